/*
 * Shows a three-column grid of selectable actions for one gesture and hands the chosen action back
 * to the activity that started it through setResult. The gesture index comes in with the launching
 * intent, picks the header text, and is echoed back in every result. Picking the APPS action first
 * opens UserAppsActivity with request code 1099. When that screen returns RESULT_OK, this activity
 * finishes as well.
 */
package belbenor.easytouch.gestures;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import belbenor.easytouch.R;
import belbenor.easytouch.applicationmanager.UserAppsActivity;
import belbenor.easytouch.easytouch.actionenum.ActionType;
import belbenor.easytouch.easytouch.adapters.ButtonControlAdapter;
import belbenor.easytouch.easytouch.interfaces.OnRecyclerItemClickListener;
import belbenor.easytouch.easytouch.models.ButtonSelectionBO;
import belbenor.easytouch.factories.SelectionFactory;

public class GestureSelectionActivity extends AppCompatActivity
{
    private RecyclerView mRecyclerView;
    private ButtonControlAdapter mAdapter;
    /**
     * Stays -1 when the launching intent has no extras, and becomes 0 when extras exist but lack
     * "gestureIndex"; either value is passed back unchanged in the results.
     */
    private int gestureType = -1;
    private Context mContext;
    private List<ButtonSelectionBO> btnList = new ArrayList<>();

    /**
     * Method onCreate is to assign required parameters.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.action_selection_activity);
        mContext = this;

        // Builds a default ad request and loads it into the banner declared in the layout.
        AdRequest adRequest = new AdRequest.Builder().build();
        AdView mAdView = (AdView) findViewById(R.id.adView);
        mAdView.loadAd(adRequest);

        // The adapter and the click handler both index into this same list, so a clicked position
        // always maps to the item drawn at that position.
        btnList = SelectionFactory.getListOfGestures();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
            gestureType = bundle.getInt("gestureIndex", 0);

        TextView tvHeader = (TextView) findViewById(R.id.tv_header);
        // Only 1, 2 and 3 change the header; any other value, such as the default -1 or 0, leaves
        // the text the layout sets.
        switch (gestureType)
        {
            case 1:
                tvHeader.setText(mContext.getString(R.string.add_event_on_single_tap));
                break;

            case 2:
                tvHeader.setText(mContext.getString(R.string.add_event_on_double_tap));
                break;

            case 3:
                tvHeader.setText(mContext.getString(R.string.add_event_on_long_tap));
                break;
        }

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // With three columns, position 4 lands in the second row, second column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);

        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Tells the RecyclerView that changes to its items do not change its own size, so it can
        // skip re-measuring itself on updates.
        mRecyclerView.setHasFixedSize(true);


        if (mAdapter == null)
        {
            // The listener is attached right after the adapter is created, so each click goes
            // through the handler below.
            mAdapter = new ButtonControlAdapter(mContext, btnList);
            mRecyclerView.setAdapter(mAdapter);
            // set listener on click of item's on recyclerview
            mAdapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener()
            {
                @Override
                public void onItemClicked(View view, int position)
                {

                    // An APPS action needs a concrete app, so the choice is delegated to the app
                    // picker instead of being returned here.
                    if (btnList.get(position).getButtonBO().getActionType() == ActionType.APPS)
                    {
                        Intent appSelectionIntent = new Intent(GestureSelectionActivity.this, UserAppsActivity.class);
                        appSelectionIntent.putExtra("gestureIndex", gestureType);
                        // The gesture index and the "appForToucher" flag go to UserAppsActivity;
                        // request code 1099 is the value onActivityResult checks for.
                        appSelectionIntent.putExtra("appForToucher", true);
                        startActivityForResult(appSelectionIntent, 1099);
                    } else
                    {
                        // Any other action is returned at once: the result carries the gesture
                        // index and the item's ActionType.
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("gestureIndex", gestureType);
                        returnIntent.putExtra("buttonActionType", btnList.get(position).getButtonBO().getActionType());
                        setResult(RESULT_OK, returnIntent);
                        finish();
                    }


                }
            });

        }
        else
            mRecyclerView.setAdapter(mAdapter);

    }

    /**
     * Method onActivityResult of the parent activity. if the result is ok then the parent activity will also finish
     * @param requestCode request code
     * @param resultCode result code
     * @param data       the intent
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the app-picker request is handled; if the picker is cancelled, this grid stays open
        // so another action can be chosen.
        if (requestCode == 1099)
        {
            if (resultCode == RESULT_OK)
            {
                // Once an app was picked, the grid is closed as well, returning control to the
                // caller.
                finish();
            }
        }
    }
}
