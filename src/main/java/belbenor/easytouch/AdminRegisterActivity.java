package belbenor.easytouch;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import belbenor.easytouch.recievers.AdminReceiver;

/**
 * Asks the user to make AdminReceiver a device admin, then closes.
 */
public class AdminRegisterActivity extends AppCompatActivity {

    private static final int ADMIN_REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, new ComponentName(this, AdminReceiver.class));
        intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, getString(R.string.admin_explanation));
        // Started for a result so the system screen knows the calling package; the answer itself
        // is not needed.
        startActivityForResult(intent, ADMIN_REQUEST_CODE);
        finish();
    }
}
