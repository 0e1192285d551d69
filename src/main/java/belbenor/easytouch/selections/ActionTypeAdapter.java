/*
 * Adapter that shows a fixed list of button selections from SelectionFactory in a RecyclerView,
 * mixing header rows and button rows. Each item's isHeader flag picks its view type. That type
 * decides which holder class is created. Binding then checks the holder class: headers get a
 * title, and button rows get a label and icon derived from the button's action type.
 */
package belbenor.easytouch.selections;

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
import belbenor.easytouch.easytouch.models.ButtonSelectionBO;
import belbenor.easytouch.factories.SelectionFactory;

public class ActionTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TAG = "ActionTypeAdapter";

    /**
     * View type values that getItemViewType returns and onCreateViewHolder compares against.
     */
    public static final int ItemHeader = 0;
    public static final int ItemCustomType = 1;

    private Context mContext;

    private  List<ButtonSelectionBO> btnList = new ArrayList<>();


    public ActionTypeAdapter(Context context) {
        mContext = context;
        // The field's initial empty list is replaced, so the item count is the factory list's
        // size.
        btnList = SelectionFactory.getListOfItems();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View v = LayoutInflater.from(mContext).inflate(R.layout.item_btn_control, viewGroup, false);

        if (getItemViewType(i) == ItemHeader) {
            View headerView = LayoutInflater.from(mContext).inflate(R.layout.item_btn_type_header, viewGroup, false);
            return new HeaderViewHolder(headerView);
        }

        return new BtnControlViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The branch is chosen by the holder's class, not by asking for the view type again.
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            // Header rows only use the header title and never read getButtonBO().
            headerHolder.tvHeaderTitle.setText(btnList.get(position).getHeaderTitle());
        } else if (holder instanceof BtnControlViewHolder) {
            BtnControlViewHolder btnHolder = (BtnControlViewHolder) holder;

            // The label and icon both come from the same ActionType, so a button row's text and
            // image always refer to one action.
            btnHolder.tvControllerName.setText(ActionType.getTextOnButton(btnList.get(position).getButtonBO().getActionType()));
            btnHolder.ivControllerIcon.setImageResource(ActionType.getIcon(mContext,btnList.get(position).getButtonBO().getActionType()));
        }
    }

    @Override
    public int getItemCount() {
        return btnList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // For example, an item whose isHeader() returns true yields 0 (ItemHeader), and all other
        // items yield 1 (ItemCustomType).
        if (btnList.get(position).isHeader()) {
            return ItemHeader;
        } else {
            return ItemCustomType;
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView tvHeaderTitle;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            tvHeaderTitle=itemView.findViewById(R.id.tv_item_header);
        }
    }

    public class BtnControlViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivControllerIcon;
        private TextView tvControllerName;

        public BtnControlViewHolder(View itemView) {
            super(itemView);

            ivControllerIcon = itemView.findViewById(R.id.iv_btn_icon);

            tvControllerName = itemView.findViewById(R.id.tv_controller_name);

        }
    }
}
