/*
 * Feeds a RecyclerView from one list of ButtonSelectionBO entries that mixes section headers with
 * button rows. getItemViewType picks each row's view type from the entry's isHeader flag, and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder then fills a header with its
 * title, or fills a button row with the label and icon that ActionType derives from the entry's
 * action type. Taps on button rows go to the listener set through setOnRecyclerItemClickListener,
 * together with the row's position.
 */
package belbenor.easytouch.easytouch.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import belbenor.easytouch.R;
import belbenor.easytouch.easytouch.actionenum.ActionType;
import belbenor.easytouch.easytouch.interfaces.OnRecyclerItemClickListener;
import belbenor.easytouch.easytouch.models.ButtonSelectionBO;

public class ButtonControlAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder; the two
     * values must stay distinct.
     */
    public static final int ItemHeader = 0;
    public static final int ItemCustomType = 1;
    private OnRecyclerItemClickListener onRecyclerItemClickListener;

    private Context mContext;
    /**
     * The constructor replaces this empty list with the caller's list by plain assignment, so
     * later changes to the caller's list are what the adapter shows once it is notified.
     */
    private List<ButtonSelectionBO> btnList = new ArrayList<>();

    public ButtonControlAdapter(Context context, List<ButtonSelectionBO> btnList) {

        this.mContext = context;
        this.btnList = btnList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Header rows get HeaderViewHolder and all other rows get BtnControlViewHolder; the casts
        // in onBindViewHolder rely on this pairing.
        if (viewType == ItemHeader) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_btn_type_header, parent, false);
            return new HeaderViewHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_btn_control, parent, false);
            return new BtnControlViewHolder(view);
        }
    }

    /**
     * Optional; while no listener is set, taps on button rows do nothing.
     */
    public void setOnRecyclerItemClickListener(OnRecyclerItemClickListener onRecyclerItemClickListener) {
        this.onRecyclerItemClickListener = onRecyclerItemClickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Dispatches on the holder's class, not the view type, so any holder that is not a
        // BtnControlViewHolder is bound as a header.
        if (holder instanceof BtnControlViewHolder) {
            ((BtnControlViewHolder) holder).tvControllerName
                    .setText(ActionType.getTextOnButton(btnList.get(position).getButtonBO().getActionType()));
            ((BtnControlViewHolder) holder).ivControllerIcon
                    .setImageResource(ActionType.getIcon(mContext, btnList.get(position).getButtonBO().getActionType()));
        } else {
            ((HeaderViewHolder) holder).tvHeaderTitle.setText(btnList.get(position).getHeaderTitle());
        }
    }

    @Override
    public int getItemCount() {
        return btnList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (btnList.get(position).isHeader())
            return ItemHeader;
        else
            return ItemCustomType;
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView tvHeaderTitle;

        public HeaderViewHolder(View view) {
            super(view);
            tvHeaderTitle = view.findViewById(R.id.tv_item_header);
        }
    }

    public class BtnControlViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView ivControllerIcon;
        private TextView tvControllerName;

        public BtnControlViewHolder(View view) {
            super(view);
            ivControllerIcon = view.findViewById(R.id.iv_btn_icon);
            tvControllerName = view.findViewById(R.id.tv_controller_name);
            // The whole row view is the click target, not only its icon or label.
            view.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            if (onRecyclerItemClickListener != null) {
                // Passes the row's position in the current layout, which the listener can use to
                // look up the matching entry in the list.
                onRecyclerItemClickListener.onItemClicked(v, getLayoutPosition());
            }
        }
    }
}
