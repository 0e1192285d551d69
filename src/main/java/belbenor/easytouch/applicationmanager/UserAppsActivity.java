/*
 * Lists the device's non-system apps so the user can pick one, with a search box to filter them.
 * Loading runs once, 300 ms after onCreate, through a Handler; it fills mUser and creates the
 * adapter around it. The search watcher, the uninstall receiver and row clicks act only after
 * that. Depending on the launch extras, a click either returns the chosen package with panel and
 * button indices, or stores it for the selected gesture and returns it; both paths finish the
 * activity.
 */
package belbenor.easytouch.applicationmanager;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import belbenor.easytouch.R;
import belbenor.easytouch.easytouch.actionenum.ActionType;
import belbenor.easytouch.interfaces.OnRecyclerItemClick;
import belbenor.easytouch.sharedprefs.SettingPrefs;
import belbenor.easytouch.sharedprefs.SharedPrefs;
import belbenor.easytouch.utils.GoogleAdOp;
import belbenor.easytouch.utils.SnackBarUtils;

public class UserAppsActivity extends AppCompatActivity {
    private static final String TAG = "UserAppsActivity";
    /**
     * All installed apps, with user apps first, as returned by getAllApps.
     */
    private List<AppManagerInfo> mList;

    /**
     * Non-system apps only; the adapter holds this same list, and the uninstall receiver removes
     * entries from it directly.
     */
    private List<AppManagerInfo> mUser;
    private Context mContext;

    private AppAdapterManager mAdapter;

    private RecyclerView mRecyclerView;

    private ProgressDialog progressDialog;
    private Handler handler;
    private EditText etSearch;

    /**
     * Launch extras; -1 and false mean the extra was absent, and clicks then do nothing unless
     * panelIndex or appForToucher is set.
     */
    private int panelIndex = -1;
    private int buttonIndex = -1;
    private boolean appForToucher = false ;
    private int gestureTypeIndex = -1 ;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_apps_activity);
        Log.v(TAG, "onCreate");
        mContext = this;
        // Dismissed by the first UI pass of the load loop below, or in onDestroy.
        progressDialog = ProgressDialog.show(mContext, "Loading Apps", "Please wait...");
        GoogleAdOp googleAdOp = new GoogleAdOp(UserAppsActivity.this);
        googleAdOp.showAdView();
        ((TextView) findViewById(R.id.tv_header)).setVisibility(View.GONE);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        etSearch = (EditText) findViewById(R.id.et_filter);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text typed before the adapter exists is not applied, so the list appears
                // unfiltered until the text changes again.
                if (mAdapter != null) {
                    mAdapter.filterList(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            panelIndex = bundle.getInt("panelIndex", -1);
            buttonIndex = bundle.getInt("buttonIndex", -1);
            appForToucher = bundle.getBoolean("appForToucher" , false) ;
            gestureTypeIndex = bundle.getInt("gestureIndex" , -1 ) ;
        }

        final LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Tells RecyclerView that its own size does not depend on the adapter contents, so data
        // changes need not remeasure it.
        mRecyclerView.setHasFixedSize(true);

        final IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);

        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: data URI; without this scheme the filter would match
        // none of them.
        filter.addDataScheme("package");
        // Unregistered in onDestroy. The receiver reads mUser and mAdapter, which are set only
        // once the delayed load below has run; before then it leaves the removal to that load.
        registerReceiver(mBroadReceiver, filter);

        mList = new ArrayList<>();
        handler = new Handler();

        // The Handler is bound to the main looper, so getAllApps runs on the UI thread 300 ms
        // after onCreate, unless onDestroy has removed it first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mList = AppInfoProvider.getAllApps(getApplicationContext());
                // A fresh list on each load; the adapter created below keeps this reference, so
                // later additions show up without building a new adapter.
                mUser = new ArrayList<>();

                for (AppManagerInfo info : mList) {
                    if (!info.isSystem) {
                        mUser.add(info);
                    }
                    // This code already runs on the UI thread, so runOnUiThread executes the block
                    // at once, once per app. With three apps, the adapter is built on pass one and
                    // notified on passes two and three while mUser grows.
                    UserAppsActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mAdapter == null) {
                                // 取消 Dialog.
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                mAdapter = new AppAdapterManager(mContext, mUser);
                                mAdapter.setOnRecyclerItemClickListener(new OnRecyclerItemClick() {
                                    @Override
                                    public void onItemClicked(View item, int position) {
                                        // Picker mode: the caller gets the panel and button
                                        // indices back along with the chosen package.
                                        if (panelIndex !=-1) {
                                            Intent intent =new Intent() ;
                                            intent.putExtra("panelIndex" , panelIndex);
                                            intent.putExtra("buttonIndex" , buttonIndex);
                                            // getItems() is read instead of mUser because position
                                            // refers to the list on screen, which may be filtered.
                                            intent.putExtra("appPackageName" , mAdapter.getItems().get(position).appPackage);
                                           setResult(RESULT_OK,intent);
                                            finish();
                                        }
                                        else if(appForToucher)
                                        {
                                            String packageName = mAdapter.getItems().get(position).appPackage;
                                            Toast.makeText(mContext, "App Name :"+mAdapter.getItems().get(position).appName+" is Attached.",Toast.LENGTH_SHORT).show();
                                            String message="App Name :"+packageName+" is Attached." ;
                                            SnackBarUtils.showSnackBar(mContext, mRecyclerView.getRootView(), message);
                                            //check which touch event is used for this package
                                            switch (gestureTypeIndex) {
                                                case 1:
                                                    SettingPrefs.savePackageForSingleTap(packageName);
                                                    SharedPrefs.save("singleTap", ActionType.APP_ATTACHED.toString());
                                                    break;
                                                case 2:
                                                    SettingPrefs.savePackageForDoubleTap(packageName);
                                                    SharedPrefs.save("doubleTap", ActionType.APP_ATTACHED.toString());
                                                    break;
                                                case 3:
                                                    SettingPrefs.savePackageForLongPress(packageName);
                                                    SharedPrefs.save("longPress", ActionType.APP_ATTACHED.toString());
                                                    break;
                                            }
                                            Intent intent = new Intent() ;
                                            intent.putExtra("appIsAttached" , true);
                                            intent.putExtra("appPackageName", packageName);
                                            setResult(RESULT_OK ,intent);
                                            finish();
                                        }

                                    }

                                });

                            } else {
                                mAdapter.notifyDataSetChanged();

                            }
                            // Runs on every pass, attaching the same adapter instance again each
                            // time.
                            mRecyclerView.setAdapter(mAdapter);
                        }
                    });
                }
            }
        }, 300);

    }

    private BroadcastReceiver mBroadReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Before the delayed load has run there is no list to drop from. An app replaced by
            // its update stays installed, so it stays listed.
            if (mAdapter == null || intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                return;
            }
            String data = intent.getDataString();
            Log.d(TAG, "卸载程序啦...");
            // A data string such as "package:x.y" becomes the bare package name "x.y".
            String packageName = data.replace("package:", "");
            // Only the first entry with that package is removed. Because mUser is the adapter's
            // base list, a search filter showing its own separate list still holds the entry until
            // the next filter.
            ListIterator<AppManagerInfo> iterator = mUser.listIterator();
            while (iterator.hasNext()) {
                AppManagerInfo appInfo = iterator.next();
                if (appInfo.appPackage.equals(packageName)) {
                    iterator.remove();
                    break;
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending post, so the 300 ms load cannot run after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        // Covers the case where the activity ends before the load has dismissed the dialog.
        progressDialog.dismiss();
        // Pairs with the registerReceiver call in onCreate, so the receiver stops updating this
        // activity once it is destroyed.
        unregisterReceiver(mBroadReceiver);
        finish();
    }
}
