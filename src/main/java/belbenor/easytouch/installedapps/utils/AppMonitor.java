/*
 * Tracks installed and running apps in two static maps keyed by process name, shared by every
 * caller in the process. updateAppStatus must run the installed-app pass before the
 * running-process pass, because only processes that already have an AppStatus entry get marked
 * running or closed. Each running pass compares the current process list with the previous
 * snapshot to set opened and closed times. Opened times come from the process start time in
 * /proc/<pid>/stat, scaled by a clock-tick rate read once in the static initializer. Thin wrappers
 * also expose the app lists and the device-wide traffic totals.
 */
package belbenor.easytouch.installedapps.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.TrafficStats;
import android.os.Build;
import android.os.SystemClock;
import android.system.Os;
import android.system.OsConstants;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Monitors the installed and running apps.
 *
 */

public class AppMonitor
{
    private static final String TAG = "AppMonitor";
    /**
     * Keyed by ApplicationInfo.processName; this class only ever adds entries, so apps that
     * disappear from the installed list keep their status here.
     */
    private static HashMap<String, AppStatus> mAppStatus = new HashMap<String, AppStatus>();

    /**
     * Snapshot of the previous running-process list, used to detect which processes started or
     * stopped since the last update.
     */
    private static HashMap<String, ActivityManager.RunningAppProcessInfo> mRunningAppProcessInfo = new HashMap<String, ActivityManager.RunningAppProcessInfo>();

    /**
     * Set once by the static initializer; it stays 0 if that lookup fails.
     */
    private static long clockTicksPerSecond;

    /**
     * Returns the status of all known apps, running apps first.
     * @return List of app statuses
     */
    public static List<AppStatus> getAppStatus()
    {
        // A copy is taken, so the reordering below never touches the map.
        List<AppStatus> allApps =
                new ArrayList<AppStatus>(mAppStatus.values());
        // Each running app is moved to the front. For example, [A, B(run), C(run)] becomes [B, A,
        // C] and then [C, B, A], so running apps end up first in reverse order. Elements shifted
        // by the move were already checked, so none is skipped.
        for (int i = 0; i < allApps.size(); i++)
        {
            AppStatus app = allApps.get(i);
            if (app.getIsRunning())
            {
                allApps.remove(i);
                allApps.add(0,app);
            }
        }
        return allApps;
    }

    /**
     * Get all running applications.
     * @param context
     * @return running apps
     */
    public static List<ActivityManager.RunningAppProcessInfo> getRunningApps(Context context)
    {
        return ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
    }

    /**
     * Get all installed applications.
     * @param context
     * @return installed apps
     */
    public static List<ApplicationInfo> getInstalledApps(Context context)
    {
        return context.getPackageManager().getInstalledApplications(
                PackageManager.GET_META_DATA);
    }

    /**
     * Returns total received size in bytes.
     * @return
     */
    public static long getTotalRxBytes()
    {
        // The logged value comes from a separate call, so it can differ from the value returned.
        Log.d(TAG, "Total Rx:" + TrafficStats.getTotalRxBytes());
        return TrafficStats.getTotalRxBytes();
    }

    /**
     * Returns total sent size in bytes.
     *
     * @return
     */
    public static long getTotalTxBytes()
    {
        Log.d(TAG, "Total Tx:" + TrafficStats.getTotalTxBytes());
        return TrafficStats.getTotalTxBytes();
    }

    /**
     * Returns start date of an application given the pid.
     * @param pid
     * @return
     * @throws IOException
     */
    private static String getStartDate(int pid) throws IOException
    {
        long ms = getStartTimeMills(pid);
        // Turns a time since boot into wall-clock time: now minus elapsedRealtime gives the boot
        // moment. For example, now=1,000,000, elapsed=300,000 and start=100,000 give 800,000.
        long startTime = System.currentTimeMillis() + ms - SystemClock.elapsedRealtime();
        Log.d(TAG, "Start time:" + ms);
        return getFormattedDate(startTime);
    }

    public static String getFormattedDate(long startTime)
    {
        Date date = new Date();
        date.setTime(startTime);
        // Uses the default locale and time zone, and creates a new formatter on every call.
        return new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy").format(date);
    }

    /**
     * Returns the start time of a process in milliseconds since boot, given its pid.
     * @param pid
     * @return start time in milliseconds since boot
     * @throws IOException
     */
    public static long getStartTimeMills(int pid) throws IOException
    {
        String statFile = "/proc/" + pid + "/stat";
        BufferedReader reader = new BufferedReader(new FileReader(statFile));
        String line;
        try
        {
            line = reader.readLine();
        } finally
        {
            reader.close();
        }
        try
        {
            // The process name inside the parentheses may contain spaces, so splitting starts
            // after the last ") ". Then items[0] is ")" and items[1] is the state field.
            String cmd = line.substring(line.lastIndexOf(") ")); // Skip past the process name
            String[] items = cmd.split(" "); // Split to columns
            // items[20] is the start-time field, in clock ticks since boot. Multiplying before
            // dividing keeps millisecond precision: 12,345 ticks at 100 per second gives 123,450
            // ms.
            return Long.parseLong(items[20]) * 1000 / clockTicksPerSecond;
        } catch (NumberFormatException e)
        {
            // Parse and index errors are wrapped as IOException, so callers handle a single
            // failure type.
            throw new IOException(e);
        } catch (IndexOutOfBoundsException e)
        {
            throw new IOException(e);
        }
    }

    // Reads the clock ticks per second, through reflection before API 21
    static
    {
        try
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                clockTicksPerSecond = Os.sysconf(OsConstants._SC_CLK_TCK);
            } else
            {
                // Reads sysconf(_SC_CLK_TCK) through internal runtime classes, which API 21
                // replaced with android.system.Os; failures are only printed.
                int SC_CLK_TCK = Class.forName("libcore.io.OsConstants").getField("_SC_CLK_TCK").getInt(null);
                Object os = Class.forName("libcore.io.Libcore").getField("os").get(null);
                clockTicksPerSecond = (Long)os.getClass().getMethod("sysconf", int.class).invoke(os, SC_CLK_TCK);
            }
        } catch (IllegalAccessException e)
        {
            // Every failure branch only prints, leaving clockTicksPerSecond at its default of 0.
            e.printStackTrace();
        } catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        } catch (InvocationTargetException e)
        {
            e.printStackTrace();
        } catch (NoSuchMethodException e)
        {
            e.printStackTrace();
        } catch (NoSuchFieldException e)
        {
            e.printStackTrace();
        } catch (ClassNotFoundException e)
        {
            e.printStackTrace();
        }


    }


    /**
     * Updates the lists of installed and running apps.
     * @param context
     */
    public static void updateAppStatus(Context context)
    {
        // Installed apps go first, so processes that just started can find their AppStatus entry
        // in the running pass.
        updateInstalledAppList(context);
        updateRunningProcessList(context);
    }

    private static void updateRunningProcessList(Context context)
    {
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfo = getRunningApps(context);
        HashMap<String, ActivityManager.RunningAppProcessInfo> newRunningApps =
                new HashMap<String, ActivityManager.RunningAppProcessInfo>();

        for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcessInfo)
        {
            // Keyed by process name, so if two processes report the same name, the later one
            // replaces the earlier.
            newRunningApps.put(processInfo.processName, processInfo);
        }
        // Diffs the old snapshot against the new list. With old {a, b} and new {b, c}: a is marked
        // closed and dropped, b is removed from newRunningApps, and only c is left as newly
        // started.
        Iterator<ActivityManager.RunningAppProcessInfo> iter = mRunningAppProcessInfo.values().iterator();
        ActivityManager.RunningAppProcessInfo rProcess = null;
        while (iter.hasNext())
        {
            rProcess = iter.next();
            if (!newRunningApps.containsKey(rProcess.processName))
            {
                // A running process name may match no installed app's processName, so the status
                // update is skipped for it.
                if (mAppStatus.get(rProcess.processName) != null)
                {
                    mAppStatus.get(rProcess.processName).setIsRunning(false);
                    mAppStatus.get(rProcess.processName).setClosedTime(getFormattedDate(System.currentTimeMillis()));
                }
                iter.remove();
            } else
            {
                newRunningApps.remove(rProcess.processName);
            }
        }

        // Only processes started since the last snapshot reach this loop, so opened times are set
        // once per run and not reset on every update.
        for (ActivityManager.RunningAppProcessInfo processInfo : newRunningApps.values())
        {
            mRunningAppProcessInfo.put(processInfo.processName, processInfo);
            if (mAppStatus.get(processInfo.processName) != null)
            {
                mAppStatus.get(processInfo.processName).setIsRunning(true);
                try
                {
                    mAppStatus.get(processInfo.processName).setOpenedTime(getStartDate(processInfo.pid));
                } catch (IOException e)
                {
                    // If /proc cannot be read or parsed, the opened time becomes "N/A".
                    mAppStatus.get(processInfo.processName).setOpenedTime("N/A");
                    e.printStackTrace();
                }
                // Clears any closed time left over from the app's previous run.
                mAppStatus.get(processInfo.processName).setClosedTime("N/A");
            } else
            {
                Log.d(TAG, "Null App Status:" + processInfo.processName);
            }
        }

        Log.d(TAG, "RunningApps:" + mRunningAppProcessInfo.size());
    }


    private static void updateInstalledAppList(Context context)
    {
        List<ApplicationInfo> installedApps = getInstalledApps(context);
        for (ApplicationInfo info : installedApps)
        {
            // Existing entries are kept, so each label and icon is loaded only once per process
            // name; if two apps share a process name, the first one listed keeps the entry.
            if (!mAppStatus.containsKey(info.processName))
            {
                AppStatus app = new AppStatus();
                app.setApplicationInfo(info);
                app.setLabel(getLabel(context,info));
                app.setIcon(getIcon(context,info));
                mAppStatus.put(info.processName, app);
            }
        }
        Log.d(TAG, "Installed Apps:" + mAppStatus.size());
    }


    private static Drawable getIcon(Context context, ApplicationInfo info)
    {
        return info.loadIcon(context.getPackageManager());
    }

    private static String getLabel(Context context, ApplicationInfo info)
    {

        // The CharSequence label is flattened to a String for AppStatus.
        return info.loadLabel(context.getPackageManager()).toString();
    }


}
