package belbenor.easytouch.installedapps.utils;

import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;

/**
 * What AppMonitor knows of one installed app: its info, label, icon, whether it runs, and when it
 * was last opened and closed.
 */
public class AppStatus {
    private ApplicationInfo applicationInfo;
    private String label;
    private Drawable icon;
    private boolean isRunning;
    private String openedTime;
    private String closedTime;

    public void setApplicationInfo(ApplicationInfo applicationInfo) {
        this.applicationInfo = applicationInfo;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public boolean getIsRunning() {
        return isRunning;
    }

    public void setIsRunning(boolean isRunning) {
        this.isRunning = isRunning;
    }

    public void setOpenedTime(String openedTime) {
        this.openedTime = openedTime;
    }

    public void setClosedTime(String closedTime) {
        this.closedTime = closedTime;
    }
}
