/*
 * Starts EasyTouchService after a broadcast, when either the "bootEnable" preference is true
 * (default true) or the action contains "belbenor.easytouch". On Android M and later the service
 * starts only if overlay drawing is allowed. On Android O and later it starts as a foreground
 * service.
 */
package belbenor.easytouch.recievers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import belbenor.easytouch.easytouch.services.EasyTouchService;
import belbenor.easytouch.easytouch.ui.HomeActivity;
import belbenor.easytouch.sharedprefs.SharedPrefs;

public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Short-circuit evaluation means the action string is read only when the preference is
        // false.
        if(SharedPrefs.read("bootEnable",true)||intent.getAction().contains("belbenor.easytouch")){

            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                // When overlay drawing is not allowed, the broadcast is ignored and nothing is
                // started.
                if (HomeActivity.canDrawOverlayViews(context))

                {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        context.startForegroundService(new Intent(context, EasyTouchService.class));
                    }else {
                        context.startService(new Intent(context,EasyTouchService.class));
                    }


                }
            }else {

                context.startService(new Intent(context,EasyTouchService.class));
            }
        }
    }
}
