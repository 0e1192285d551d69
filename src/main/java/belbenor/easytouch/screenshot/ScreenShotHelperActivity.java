package belbenor.easytouch.screenshot;

import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import belbenor.easytouch.easytouch.services.EasyTouchService;

/**
 * Asks the user for screen-capture consent and passes the result to EasyTouchService.
 */
public class ScreenShotHelperActivity extends FragmentActivity {

    public static final int REQUEST_MEDIA_PROJECTION = 0x12;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestCapturePermission();

    }

    /**
     * This can NOT be in the service because it requires the startActivityForResult method
     * which resides in the Activity only
     */
    public void requestCapturePermission() {
        // MediaProjection exists only from API 21. Below that this returns without prompting and
        // without finishing the activity.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            //5.0 之前不执行任何方法
            return;
        }
        //保证5.0 以上才执行
        MediaProjectionManager mediaProjectionManager =
                (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
        //This initiates a prompt dialog for the user to confirm screen projection.
        startActivityForResult(
                mediaProjectionManager.createScreenCaptureIntent(),
                REQUEST_MEDIA_PROJECTION);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_MEDIA_PROJECTION) {

            // The consent data is stored before the service is started with the SCREEN_SHOT
            // action. Then the activity finishes, so it does not cover the screen.
            if (resultCode == RESULT_OK&&data!=null) {
                EasyTouchService.setResultData(data);
                Intent intent=new Intent(ScreenShotHelperActivity.this,EasyTouchService.class);
                intent.setAction("com.droidudes.action.free.SCREEN_SHOT");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(intent);
                }else {
                    startService(intent);
                }
                finish();
            }else {
                Toast.makeText(this,"You have to give permission in order to " +
                        " take Screen shot",Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }

}
