/*
 * Holds one button's settings (its action type, an enabled flag, a function-attached flag, a
 * numeric state and an app package name) and can be written to and rebuilt from a Parcel.
 */
package belbenor.easytouch.easytouch.models;

import android.os.Parcel;
import android.os.Parcelable;

import belbenor.easytouch.easytouch.actionenum.ActionType;

public class ButtonBO implements Parcelable {
    private ActionType actionType;
    private boolean isFunctionAttached;
    private boolean isEnable;
    /**
     * Defaults are state 0 and an empty package name; the public constructor sets only the action
     * type and the enabled flag.
     */
    private int buttonState = 0;
    private String appPackageName = "";

    public ButtonBO(ActionType actionType, boolean isEnable) {
        this.actionType = actionType;
        this.isEnable = isEnable;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: action, attached flag, enabled
     * flag, state, package name. Changing one side without the other shifts every later field.
     */
    protected ButtonBO(Parcel in) {
        int tmpActionType = in.readInt();
        // The action type travels as its enum ordinal, with -1 standing for null; for example, 2
        // decodes to ActionType.values()[2], so reordering the ActionType constants changes what a
        // written ordinal means.
        actionType = tmpActionType == -1 ? null : ActionType.values()[tmpActionType];
        // Booleans travel as single bytes, 1 for true and 0 for false, and any non-zero byte reads
        // back as true.
        isFunctionAttached = in.readByte() != 0;
        isEnable = in.readByte() != 0;
        buttonState = in.readInt();
        appPackageName = in.readString();
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public int getButtonState() {
        return buttonState;
    }

    public void setButtonState(int buttonState) {
        this.buttonState = buttonState;
    }

    public ActionType getActionType() {
        return actionType;
    }

    public void setActionType(ActionType actionType) {
        this.actionType = actionType;
    }

    public boolean isFunctionAttached() {
        return isFunctionAttached;
    }

    public void setFunctionAttached(boolean functionAttached) {
        isFunctionAttached = functionAttached;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.actionType == null ? -1 : this.actionType.ordinal());
        dest.writeByte(this.isFunctionAttached ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isEnable ? (byte) 1 : (byte) 0);
        dest.writeInt(this.buttonState);
        dest.writeString(this.appPackageName);
    }

    /**
     * Rebuilds ButtonBO instances from a Parcel; MyBO also uses it when reading its typed button
     * list.
     */
    public static final Parcelable.Creator<ButtonBO> CREATOR = new Parcelable.Creator<ButtonBO>() {
        @Override
        public ButtonBO createFromParcel(Parcel source) {
            return new ButtonBO(source);
        }

        @Override
        public ButtonBO[] newArray(int size) {
            return new ButtonBO[size];
        }
    };
}
