package belbenor.easytouch.easytouch.models;

/**
 * One cell of a selection grid: either a header (titled, or an untitled filler) or a button.
 */
public class ButtonSelectionBO {
    private boolean isHeader;
    private String headerTitle;
    private ButtonBO buttonBO;

    public boolean isHeader() {
        return isHeader;
    }

    public void setHeader(boolean header) {
        isHeader = header;
    }

    public String getHeaderTitle() {
        return headerTitle;
    }

    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
    }

    public ButtonBO getButtonBO() {
        return buttonBO;
    }

    public void setButtonBO(ButtonBO buttonBO) {
        this.buttonBO = buttonBO;
    }
}
