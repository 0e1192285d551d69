/*
 * Reads installed packages from the PackageManager into AppManagerInfo records, and looks up a
 * single app's label or icon by package name. getAllApps builds one record per package, then
 * orders user apps before system apps. The two lookups fall back to a fixed value when the package
 * is not found.
 */
package belbenor.easytouch.applicationmanager;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import belbenor.easytouch.R;

public class AppInfoProvider {

    public static List<AppManagerInfo> getAllApps(Context context) {
        PackageManager manager = context.getPackageManager() ;
        // Flags 0 requests no extra package data; the label and icon are loaded separately from
        // each ApplicationInfo.
        List<PackageInfo> packageInfos = manager.getInstalledPackages(0) ;
        List<AppManagerInfo> list = new ArrayList<>() ;
        for(PackageInfo info : packageInfos){
            AppManagerInfo data = new AppManagerInfo() ;
            data.appPackage = info.packageName;
            ApplicationInfo appInfo = info.applicationInfo ;
            data.appName = appInfo.loadLabel(manager).toString() ;
            data.icon = appInfo.loadIcon(manager);
            String source = appInfo.sourceDir;
            // Size counts only the APK file at sourceDir; File.length() gives 0 if the file cannot
            // be read.
            data.appSize = (new File(source)).length();
            int flags = appInfo.flags;

            // 判断是系统软件还是用户程序
            if ((flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM){
                data.isSystem = true ;
            } else {
                data.isSystem = false ;
            }

            // 判断是内存还是外存
            if ((flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) == ApplicationInfo.FLAG_EXTERNAL_STORAGE) {
                data.isInstallSD = true;
            } else {
                data.isInstallSD = false;
            }
            list.add(data);
        }
        // Stable split: user apps first, then system apps, each in the order the PackageManager
        // returned, so [S1, U1, S2, U2] becomes [U1, U2, S1, S2].
        List<AppManagerInfo> sortedList = new ArrayList<>();
        List<AppManagerInfo> userProgram = new ArrayList<>();
        List<AppManagerInfo> systemProgram = new ArrayList<>() ;
        for(AppManagerInfo info : list){
            if(info.isSystem){
                systemProgram.add(info);
            } else {
                userProgram.add(info);
            }
        }
        sortedList.addAll(userProgram);
        sortedList.addAll(systemProgram);
        return sortedList ;
    }

    public static String getAppName(Context context,String packageName)
    {
        PackageManager packageManager = context.getPackageManager();
        String appName = null;

        // Tries with GET_META_DATA first, then retries with no flags; if both fail, the literal
        // "None" is returned instead of null.
        try {
            appName=packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName,PackageManager.GET_META_DATA) ).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            try {
                return packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 0)).toString();
            } catch (PackageManager.NameNotFoundException  e2) {
                e2.printStackTrace();
            }
            return "None" ;
        }
        return appName;
    }


    public static Drawable getAppIcon(Context context,String packageName){
      Drawable d = null;
        try {
            d= context.getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // An unknown package falls back to the bundled app icon drawable.
            d = ContextCompat.getDrawable(context, R.drawable.icon_of_app);
        }
        return d ;


    }
}
