/*
 * Panel layouts with a helper that converts each layout into its button count: six, seven or nine.
 */
package belbenor.easytouch.easytouch.actionenum;

public enum PanelViewType {
    SIX_BUTTON, SEVEN_BUTTON, NINE_BUTTON;

    public static int getNumberOfButtons(PanelViewType panelViewType) {
        switch (panelViewType) {
            case SIX_BUTTON:
                return 6;
            case SEVEN_BUTTON:
                return 7;
            case NINE_BUTTON:
                return 9;
            // Only a constant added later reaches this default, which gives six. A null argument
            // throws instead.
            default:
                return 6;
        }
    }
}
