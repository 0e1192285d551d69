/*
 * Accessibility service that turns start intents into system-wide navigation actions. Other
 * components start it with an intent whose action is one of the string constants. onStartCommand
 * then calls performGlobalAction for back, home, recents or quick settings. Accessibility events
 * are received but ignored. The lifecycle callbacks only log and call through to the superclass.
 */
package belbenor.easytouch.services;

import android.accessibilityservice.AccessibilityService;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;

public class BackKeyService extends AccessibilityService {
    private static final String TAG = "BackKeyService";
    /**
     * Action strings that onStartCommand compares against the incoming intent's action.
     */
    public static final String HOME_PRESSED="com.HomePress";
    public static final String BACK_PRESSED="com.BackPress";
    public static final String RECENT_PRESSED="com.RecentPress";
    /**
     * Not compared in onStartCommand; it is handled by the final else branch, like any
     * unrecognised action.
     */
    public static final String SETTING_PRESSED="com.SettingPress";


    @Override
    public void onAccessibilityEvent(AccessibilityEvent accessibilityEvent) {

    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onServiceConnected() {
        Log.d("0-0", "BackKeyService"+"---onServiceConnected");
        super.onServiceConnected();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {

            // A null intent or a null action performs no global action; the call still falls
            // through to the superclass.
            if(intent!=null&&intent.getAction()!=null) {

                if (intent.getAction().equals(BACK_PRESSED)) {
                    performGlobalAction(AccessibilityService.GLOBAL_ACTION_BACK);
                } else if (intent.getAction().equals(HOME_PRESSED)) {
                    performGlobalAction(AccessibilityService.GLOBAL_ACTION_HOME);
                } else if (intent.getAction().equals(RECENT_PRESSED)) {
                    performGlobalAction(AccessibilityService.GLOBAL_ACTION_RECENTS);
                } else {
                    // Any action that is not back, home or recents opens quick settings, including
                    // SETTING_PRESSED and unknown strings.
                    performGlobalAction(AccessibilityService.GLOBAL_ACTION_QUICK_SETTINGS);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onStartCommand(intent, flags, startId);

    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.d("0-0", "BackKeyService"+"---onUnbind");
        return super.onUnbind(intent);
    }

    @Override
    public void onInterrupt() {
        Log.d("0-0", "BackKeyService"+"---onInterrupt");
    }

    @Override
    public void onDestroy() {
        Log.d("0-0", "BackKeyService"+"---onDestroy");
        super.onDestroy();
    }

}
