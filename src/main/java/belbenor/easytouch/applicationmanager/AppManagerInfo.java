/*
 * Mutable record of one installed app's icon, label, package, APK size in bytes, and its system
 * and install-location flags.
 */
package belbenor.easytouch.applicationmanager;

import android.graphics.drawable.Drawable;

public class AppManagerInfo {

    public Drawable icon ;

    public String appName ;

    public String appPackage ;

    public long appSize ;

    public boolean isSystem;

    public boolean isInstallSD;
}
