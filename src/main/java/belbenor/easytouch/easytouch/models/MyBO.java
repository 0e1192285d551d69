/*
 * Groups a list of ButtonBO entries with a PanelViewType and makes the pair parcelable. The list
 * is written in ButtonBO's own parcel format, followed by the panel type as an enum ordinal.
 */
package belbenor.easytouch.easytouch.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import belbenor.easytouch.easytouch.actionenum.PanelViewType;

public class MyBO implements Parcelable {
    /**
     * Stays null after the public constructor until setButtonBOs is called; a null list is written
     * as such and reads back as null.
     */
    private List<ButtonBO> buttonBOs;
    private PanelViewType panelViewType;

    public MyBO(PanelViewType panelViewType) {
        this.panelViewType = panelViewType;
    }

    public List<ButtonBO> getButtonBOs() {
        return buttonBOs;
    }

    public void setButtonBOs(List<ButtonBO> buttonBOs) {
        this.buttonBOs = buttonBOs;
    }

    public PanelViewType getPanelViewType() {
        return panelViewType;
    }

    public void setPanelViewType(PanelViewType panelViewType) {
        this.panelViewType = panelViewType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.buttonBOs);
        dest.writeInt(this.panelViewType == null ? -1 : this.panelViewType.ordinal());
    }

    /**
     * Reads the list and then the panel type, matching writeToParcel's order; -1 decodes to a null
     * panel type, and any other value indexes PanelViewType.values().
     */
    protected MyBO(Parcel in) {
        this.buttonBOs = in.createTypedArrayList(ButtonBO.CREATOR);
        int tmpPanelViewType = in.readInt();
        this.panelViewType = tmpPanelViewType == -1 ? null : PanelViewType.values()[tmpPanelViewType];
    }

    public static final Parcelable.Creator<MyBO> CREATOR = new Parcelable.Creator<MyBO>() {
        @Override
        public MyBO createFromParcel(Parcel source) {
            return new MyBO(source);
        }

        @Override
        public MyBO[] newArray(int size) {
            return new MyBO[size];
        }
    };
}
