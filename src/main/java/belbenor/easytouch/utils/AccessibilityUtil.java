package belbenor.easytouch.utils;

import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

public class AccessibilityUtil {

    /**
     * True when the enabled accessibility services setting lists the given service. Entries are
     * compared as components, so "pkg/.Service" matches "pkg/pkg.Service".
     */
    public static boolean isAccessibilityEnabled(Context context, String accessibilityId) {
        String enabledServices = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (TextUtils.isEmpty(enabledServices)) {
            return false;
        }
        ComponentName wanted = ComponentName.unflattenFromString(accessibilityId);
        for (String service : enabledServices.split(":")) {
            if (wanted != null && wanted.equals(ComponentName.unflattenFromString(service))) {
                return true;
            }
        }
        return false;
    }
}
