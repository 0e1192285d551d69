package belbenor.easytouch;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import java.util.List;

import belbenor.easytouch.installedapps.utils.AppMonitor;

/**
 * Boost Phone: kills the background processes of the other running apps, tells how many, and
 * closes.
 */
public class RocketActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        int killed = 0;
        List<ActivityManager.RunningAppProcessInfo> runningApps = AppMonitor.getRunningApps(this);
        // The list is null when the system reports no running processes.
        if (runningApps != null) {
            for (ActivityManager.RunningAppProcessInfo processInfo : runningApps) {
                for (String packageName : processInfo.pkgList) {
                    if (!packageName.equals(getPackageName())) {
                        activityManager.killBackgroundProcesses(packageName);
                        killed++;
                    }
                }
            }
        }
        Toast.makeText(this, getString(R.string.boost_result, killed), Toast.LENGTH_LONG).show();
        finish();
    }
}
