package belbenor.easytouch.recievers;

import android.app.admin.DeviceAdminReceiver;

/**
 * The device admin component; while it is active the panel can lock the screen.
 */
public class AdminReceiver extends DeviceAdminReceiver {
}
