/*
 * Fills a list view with installed applications, one row per ApplicationInfo, showing its label,
 * package name and icon. The count and the items come from the list passed to the constructor. A
 * null list yields zero rows. Labels and icons are loaded through the package manager each time a
 * row is bound, not cached.
 */
package belbenor.easytouch.installedapps.adapters;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import belbenor.easytouch.R;

/**
 * The adapter for the list of applications.
 *
 */
public class ApplicationAdapter extends ArrayAdapter<ApplicationInfo> {

    private Context context;
    private List<ApplicationInfo> appsList = null;
    /**
     * Fetched once in the constructor and reused by getView for every label and icon lookup.
     */
    private PackageManager packageManager;

    /**
     * Constructor.
     * @param context
     * @param textViewResourceId
     * @param appsList
     */
    public ApplicationAdapter(Context context, int textViewResourceId,
                              List<ApplicationInfo> appsList)
    {
        super(context, textViewResourceId, appsList);
        this.context = context;
        this.appsList = appsList;
        packageManager = context.getPackageManager();
    }

    /**
     * @see android.widget.ArrayAdapter#getCount()
     */
    @Override
    public int getCount() {
        // A null list gives a count of 0, so the list view shows no rows instead of failing.
        return ((null != appsList) ? appsList.size() : 0);
    }

    /**
     * @see android.widget.ArrayAdapter#getItem(int)
     */
    @Override
    public ApplicationInfo getItem(int position) {
        return ((null != appsList) ? appsList.get(position) : null);
    }

    /**
     * @see android.widget.ArrayAdapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when the list contents change.
        return position;
    }

    /**
     * @see android.widget.ArrayAdapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        // A recycled row is reused when available; otherwise a new one is inflated without a
        // parent, so the XML root's layout parameters are not applied.
        if (null == view) {
            LayoutInflater layoutInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.installed_apps_item, null);
        }

        // A null entry leaves the row unchanged, so a recycled row would still show the app it
        // held before.
        final ApplicationInfo data = appsList.get(position);
        if (null != data) {
            TextView appName = (TextView) view.findViewById(R.id.app_name);
            TextView packageName = (TextView) view.findViewById(R.id.app_paackage);
            ImageView iconview = (ImageView) view.findViewById(R.id.app_icon);

            // loadLabel and loadIcon query the package manager on every bind, which repeats the
            // work each time a row scrolls into view.
            appName.setText(data.loadLabel(packageManager));
            packageName.setText(data.packageName);
            iconview.setImageDrawable(data.loadIcon(packageManager));
        }
        return view;
    }
}
