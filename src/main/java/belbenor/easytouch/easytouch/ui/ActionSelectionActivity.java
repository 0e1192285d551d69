package belbenor.easytouch.easytouch.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import belbenor.easytouch.R;
import belbenor.easytouch.applicationmanager.UserAppsActivity;
import belbenor.easytouch.easytouch.actionenum.ActionType;
import belbenor.easytouch.easytouch.adapters.ButtonControlAdapter;
import belbenor.easytouch.easytouch.interfaces.OnRecyclerItemClickListener;
import belbenor.easytouch.easytouch.models.ButtonSelectionBO;
import belbenor.easytouch.factories.SelectionFactory;
import belbenor.easytouch.utils.GoogleAdOp;

/**
 * Lets the user pick the action for one panel button and returns it to the caller, together with
 * the panel and button index it was opened for. Choosing an app goes through UserAppsActivity.
 */
public class ActionSelectionActivity extends AppCompatActivity {

    private static final int APP_SELECTION_CODE = 1099;
    private List<ButtonSelectionBO> btnList;
    private int panelIndex = -1;
    private int buttonIndex = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.action_selection_activity);

        new GoogleAdOp(ActionSelectionActivity.this).showAdView();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            panelIndex = bundle.getInt("panelIndex", -1);
            buttonIndex = bundle.getInt("buttonIndex", -1);
        }

        ((TextView) findViewById(R.id.tv_header)).setText(getString(R.string.choose_action_for_button));

        btnList = SelectionFactory.getListOfItems();

        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Three columns per row, as in the gesture picker.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setHasFixedSize(true);

        ButtonControlAdapter mAdapter = new ButtonControlAdapter(this, btnList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClicked(View view, int position) {
                ActionType actionType = btnList.get(position).getButtonBO().getActionType();
                if (actionType == ActionType.APPS) {
                    // UserAppsActivity returns the package for a set panelIndex.
                    Intent appSelectionIntent = new Intent(ActionSelectionActivity.this, UserAppsActivity.class);
                    appSelectionIntent.putExtra("panelIndex", panelIndex);
                    appSelectionIntent.putExtra("buttonIndex", buttonIndex);
                    startActivityForResult(appSelectionIntent, APP_SELECTION_CODE);
                } else {
                    returnSelection(actionType, null);
                }
            }
        });
    }

    /**
     * A cancelled app pick leaves the user on the grid.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == APP_SELECTION_CODE && resultCode == RESULT_OK && data != null) {
            returnSelection(ActionType.APPS, data.getStringExtra("appPackageName"));
        }
    }

    /**
     * The ActionType goes back as a Serializable extra under "buttonActionType"; the package
     * name is added only for APPS.
     */
    private void returnSelection(ActionType actionType, String appPackageName) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("buttonActionType", actionType);
        returnIntent.putExtra("buttonIndex", buttonIndex);
        returnIntent.putExtra("panelIndex", panelIndex);
        if (appPackageName != null) {
            returnIntent.putExtra("appPackageName", appPackageName);
        }
        setResult(RESULT_OK, returnIntent);
        finish();
    }
}
