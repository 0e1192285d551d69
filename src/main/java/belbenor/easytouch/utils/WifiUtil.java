/*
 * Reads and sets Wi-Fi and checks the active connection type; each method fetches its own system
 * service and keeps no state.
 */
package belbenor.easytouch.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

public class WifiUtil {

    /**
     * Returns whether Wi-Fi was off before the call. With statesWifi true it flips the radio: on
     * becomes off and returns false, off becomes on and returns true.
     */
    public static boolean toggleWifi(Context mContext, boolean statesWifi){
        WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);

        if(wifiManager.isWifiEnabled()){
            wifiManager.setWifiEnabled(!statesWifi);
            return false;
        }else {
            wifiManager.setWifiEnabled(statesWifi);
            return true;
        }

    }


    public static void setWifiEnable(Context mContext, boolean enable) {
        // Any exception from the service is caught and only printed, so the caller gets no failure
        // signal.
        try {
            WifiManager wifiMgr = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            wifiMgr.setWifiEnabled(enable);
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    public static boolean isWifiOn(Context mContext){
        WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        // Reports whether the radio is enabled, not whether it is connected.
        return wifiManager.isWifiEnabled();
    }

    // True only when connected through a network other than Wi-Fi
    public static boolean isNetworkAvailable(Context mContext){
        ConnectivityManager connectivityManager =  (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives a null info object, which reads as not connected.
        boolean isConnected = (activeNetworkInfo != null &&
                activeNetworkInfo.isConnected());

        if(isConnected && activeNetworkInfo.getType() != ConnectivityManager.TYPE_WIFI)
            return true;
        else
            return false;
    }
}
