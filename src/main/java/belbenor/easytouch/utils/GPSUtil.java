/*
 * Turns GPS on or off by sending a broadcast to the settings app's widget provider, and each
 * broadcast flips the setting. turnGPSOn and turnGPSOff first read the allowed location providers,
 * so the flip is sent only when the current state differs from the wanted one. canToggleGPS lets
 * callers check beforehand that the provider exists and is exported.
 */
package belbenor.easytouch.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

/**
 * Switches GPS through the settings app's power control widget, on the devices whose settings app
 * still exports it.
 */
public class GPSUtil {
    private static final String SETTINGS_PACKAGE = "com.android.settings";
    private static final String WIDGET_PROVIDER = "com.android.settings.widget.SettingsAppWidgetProvider";

    public static boolean canToggleGPS(Context context) {
        try {
            // GET_RECEIVERS is needed to fill packageInfo.receivers; without the flag the array
            // stays null and the loop is skipped.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(SETTINGS_PACKAGE, PackageManager.GET_RECEIVERS);
            if (packageInfo.receivers != null) {
                for (ActivityInfo receiver : packageInfo.receivers) {
                    if (WIDGET_PROVIDER.equals(receiver.name) && receiver.exported) {
                        return true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A missing settings package ends in false.
            e.printStackTrace();
        }
        return false;
    }

    public static void turnGPSOn(Context context) {
        // The check matters because the broadcast inverts the state: sent while GPS is already on,
        // it would turn GPS off.
        if (!isGPSOn(context)) {
            toggleGPS(context);
        }
    }

    public static void turnGPSOff(Context context) {
        if (isGPSOn(context)) {
            toggleGPS(context);
        }
    }

    private static boolean isGPSOn(Context context) {
        String providers = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
        // The setting is a comma-separated list such as "network,gps"; a null value counts as off.
        return providers != null && providers.contains("gps");
    }

    /**
     * Button 3 of the power control widget is GPS.
     */
    private static void toggleGPS(Context context) {
        Intent intent = new Intent();
        intent.setClassName(SETTINGS_PACKAGE, WIDGET_PROVIDER);
        intent.addCategory(Intent.CATEGORY_ALTERNATIVE);
        intent.setData(Uri.parse("3"));
        context.sendBroadcast(intent);
    }
}
