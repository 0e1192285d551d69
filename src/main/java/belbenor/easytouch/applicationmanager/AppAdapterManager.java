/*
 * Shows AppManagerInfo entries in a RecyclerView, one row per app with icon, label, formatted size
 * and install location, and narrows them by a case-insensitive name search. The adapter keeps two
 * list references: items, which every bind, count and click lookup reads, and copyOfItems, the
 * constructor's list that filterList filters from. Row clicks go from each AppViewHolder to the
 * listener set with setOnRecyclerItemClickListener, passing the row's layout position.
 * getHeaderView builds a separate count label from the same items list.
 */
package belbenor.easytouch.applicationmanager;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import belbenor.easytouch.R;
import belbenor.easytouch.interfaces.OnRecyclerItemClick;

public class AppAdapterManager extends RecyclerView.Adapter<AppAdapterManager.AppViewHolder> {

    /**
     * The list currently on screen; filterList and setItems replace it, so positions passed to the
     * click listener index this list.
     */
    private List<AppManagerInfo> items;
    private Context context;
    private OnRecyclerItemClick onRecyclerItemClick;
    /**
     * Same object as the constructor's list, not a copy, so changes the caller makes to that list
     * appear in later filter results.
     */
    private List<AppManagerInfo> copyOfItems ;

    public void setOnRecyclerItemClickListener(OnRecyclerItemClick rListener) {
        this.onRecyclerItemClick = rListener;
    }

    public AppAdapterManager(Context context, List<AppManagerInfo> list) {
        this.context = context;
        this.items = list;
        copyOfItems = list ;
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_appmanager, parent, false);
        return new AppViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, int position) {

        // Any exception while binding is printed and swallowed, so the recycled row keeps whatever
        // it showed before.
        try {
            AppManagerInfo appDataItem = items.get(position);

            holder.ivIcon.setImageDrawable(appDataItem.icon);
            holder.tvAppName.setText(appDataItem.appName);
            // appSize is a byte count, and Formatter turns it into a short size string for the
            // current locale.
            holder.tvAppSize.setText(Formatter.formatFileSize(context, appDataItem.appSize));
            if (appDataItem.isInstallSD) {
                holder.tvAppRom.setText(context.getString(R.string.mobile_sd_card_installation));
            } else {
                holder.tvAppRom.setText(context.getString(R.string.phone_memory));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void filterList(String character){

        this.items = copyOfItems;

        List<AppManagerInfo> list= new ArrayList<>();
        // Empty text restores the full list; otherwise each app whose label contains the text,
        // both lower-cased, is kept in its original order, so "cam" matches "Camera".
        if (!character.isEmpty()) {


            for (AppManagerInfo i : copyOfItems) {
                if (i.appName.toLowerCase().contains(character.toLowerCase())) {
                    list.add(i);
                }
            }
            this.items = list;

            notifyDataSetChanged();
        }else
        {

            this.items = copyOfItems;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public List<AppManagerInfo> getItems() {
        return items;
    }

    /**
     * copyOfItems is left unchanged, so the next filterList call starts again from the
     * constructor's list.
     */
    public void setItems(List<AppManagerInfo> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public class AppViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        ImageView ivIcon;
        TextView tvAppName;

        TextView tvAppRom;

        TextView tvAppSize;

        public AppViewHolder(View itemView) {
            super(itemView);
            ivIcon = (ImageView) itemView.findViewById(R.id.item_app_iv_icon);
            tvAppName = (TextView) itemView.findViewById(R.id.item_app_tv_appname);
            tvAppRom = (TextView) itemView.findViewById(R.id.item_app_tv_memory);
            tvAppSize = (TextView) itemView.findViewById(R.id.item_app_tv_appsize);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (onRecyclerItemClick != null) {
                // Reports the row's layout position, which the listener has to resolve against
                // getItems() rather than the unfiltered list.
                onRecyclerItemClick.onItemClicked(v, getLayoutPosition());
            }
        }
    }

    /**
     * To head view
     *
     * @param position
     * @param convertView
     * @param parent
     * @return
     */
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        // Reuses convertView when one is given, and styles a new TextView only when there is none.
        if (convertView == null) {
            textView = new TextView(context);
            textView.setBackgroundColor(Color.parseColor("#66000000"));
            textView.setPadding(8, 8, 9, 9);
            textView.setTextColor(Color.parseColor("#ffffff"));
            textView.setTextSize(17);
            convertView = textView;
        } else {
            textView = (TextView) convertView;
        }

        // The label includes items.size(), so after a filter it counts only the matching apps.
        textView.setText(context.getString(R.string.user_program) + items.size() + ")个");
        return convertView;
    }

}
