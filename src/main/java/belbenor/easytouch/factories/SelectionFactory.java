/*
 * Builds two flat, ordered lists of ButtonSelectionBO entries: getListOfItems groups actions under
 * seven titled sections, and getListOfGestures holds a smaller set under two. Each list mixes
 * three kinds of entry: a header with a title, a button entry wrapping a new ButtonBO made with
 * false, and a header with an empty title used as padding. Fillers bring every section to a
 * multiple of three entries, so each titled header sits at an index divisible by three. Both
 * methods build fresh lists and fillers on each call and share nothing between calls.
 */
package belbenor.easytouch.factories;

import java.util.ArrayList;
import java.util.List;

import belbenor.easytouch.easytouch.actionenum.ActionType;
import belbenor.easytouch.easytouch.models.ButtonBO;
import belbenor.easytouch.easytouch.models.ButtonSelectionBO;

public class SelectionFactory {

    /**
     * The class has no fields and both methods are static, so no instance is needed to call them.
     */
    public SelectionFactory() {
    }

    /**
     * Returns 60 entries in seven titled sections, Apps, Features, Root, Settings, ToolBox,
     * Photograph and Phone, made of 7 headers, 28 buttons and 25 filler positions.
     */
    public static List<ButtonSelectionBO> getListOfItems() {
        List<ButtonSelectionBO> businessBOList = new ArrayList<>();
        ButtonSelectionBO buttonSelectionBO;
        ButtonBO buttonBO;
        // One filler object sits at all 25 padding positions, so the list holds the same reference
        // many times; changing it through any position changes every one.
        ButtonSelectionBO fillerBO = new ButtonSelectionBO();
        fillerBO.setHeader(true);
        // A header with an empty title is what marks an entry as padding; titled headers differ
        // from it only in their text.
        fillerBO.setHeaderTitle("");

        // Assigning a new object to buttonSelectionBO before every header or button keeps those
        // entries distinct; reusing one object would make all those positions carry the last
        // values set.
        buttonSelectionBO = new ButtonSelectionBO();
        buttonSelectionBO.setHeader(true);
        // The Apps section fills indices 0 to 5: header, two fillers, the single APPS entry at
        // index 3, then two more fillers.
        buttonSelectionBO.setHeaderTitle("Apps");
        businessBOList.add(buttonSelectionBO);
        businessBOList.add(fillerBO);
        businessBOList.add(fillerBO);
        buttonBO = new ButtonBO(ActionType.APPS, false);
        buttonSelectionBO = new ButtonSelectionBO();
        buttonSelectionBO.setButtonBO(buttonBO);
        businessBOList.add(buttonSelectionBO);
        businessBOList.add(fillerBO);
        businessBOList.add(fillerBO);


        buttonSelectionBO = new ButtonSelectionBO();
        buttonSelectionBO.setHeader(true);
        // The Features header lands at index 6; its seven buttons and two closing fillers bring
        // the section to nine entries, ending at index 17.
        buttonSelectionBO.setHeaderTitle("Features");
        businessBOList.add(buttonSelectionBO);
        businessBOList.add(fillerBO);
        businessBOList.add(fillerBO);

        buttonBO = new ButtonBO(ActionType.LOCK, false);
        buttonSelectionBO = new ButtonSelectionBO();
        buttonSelectionBO.setButtonBO(buttonBO);
        businessBOList.add(buttonSelectionBO);

        buttonBO = new ButtonBO(ActionType.NOTIFICATION, false);
        buttonSelectionBO = new ButtonSelectionBO();
        buttonSelectionBO.setButtonBO(buttonBO);
        businessBOList.add(buttonSelectionBO);

        buttonBO = new ButtonBO(ActionType.BACK, false);
        buttonSelectionBO = new ButtonSelectionBO();
        buttonSelectionBO.setButtonBO(buttonBO);
        businessBOList.add(buttonSelectionBO);

        buttonBO = new ButtonBO(ActionType.HOME, false);
        buttonSelectionBO = new ButtonSelectionBO();
        buttonSelectionBO.setButtonBO(buttonBO);
        businessBOList.add(buttonSelectionBO);

        buttonBO = new ButtonBO(ActionType.MEMORY_BOOST, false);
        buttonSelectionBO = new ButtonSelectionBO();
        buttonSelectionBO.setButtonBO(buttonBO);
        businessBOList.add(buttonSelectionBO);

        buttonBO = new ButtonBO(ActionType.RECENT, false);
        buttonSelectionBO = new ButtonSelectionBO();
        buttonSelectionBO.setButtonBO(buttonBO);
        businessBOList.add(buttonSelectionBO);

        buttonBO = new ButtonBO(ActionType.BATTERY, false);
        buttonSelectionBO = new ButtonSelectionBO();
        buttonSelectionBO.setButtonBO(buttonBO);
        businessBOList.add(buttonSelectionBO);
        // Seven buttons plus these two fillers make nine, a multiple of three.
        businessBOList.add(fillerBO);
        businessBOList.add(fillerBO);


        buttonSelectionBO = new ButtonSelectionBO();
        buttonSelectionBO.setHeader(true);
        // The Root header sits at index 18; its two buttons at 21 and 22 and a single filler at 23
        // complete the section.
        buttonSelectionBO.setHeaderTitle("Root");
        businessBOList.add(buttonSelectionBO);
        businessBOList.add(fillerBO);
        businessBOList.add(fillerBO);


        buttonBO = new ButtonBO(ActionType.POWER, false);
        buttonSelectionBO = new ButtonSelectionBO();
        buttonSelectionBO.setButtonBO(buttonBO);
        businessBOList.add(buttonSelectionBO);

        buttonBO = new ButtonBO(ActionType.SCREENSHOT, false);
        buttonSelectionBO = new ButtonSelectionBO();
        buttonSelectionBO.setButtonBO(buttonBO);
        businessBOList.add(buttonSelectionBO);

        // One filler suffices here because the two buttons already fill two of the three places.
        businessBOList.add(fillerBO);

        buttonSelectionBO = new ButtonSelectionBO();
        buttonSelectionBO.setHeader(true);
        // The Settings header sits at index 24, followed by seven buttons and two fillers that end
        // at index 35.
        buttonSelectionBO.setHeaderTitle("Settings");
        businessBOList.add(buttonSelectionBO);
        businessBOList.add(fillerBO);
        businessBOList.add(fillerBO);


        // DISPLAY has no case of its own in PanelFactory's getStateOfButton, which returns -1 for
        // it.
        buttonBO = new ButtonBO(ActionType.DISPLAY, false);
        buttonSelectionBO = new ButtonSelectionBO();
        buttonSelectionBO.setButtonBO(buttonBO);
        businessBOList.add(buttonSelectionBO);

        buttonBO = new ButtonBO(ActionType.VOLUME, false);
        buttonSelectionBO = new ButtonSelectionBO();
        buttonSelectionBO.setButtonBO(buttonBO);
        businessBOList.add(buttonSelectionBO);

        buttonBO = new ButtonBO(ActionType.ROTATION, false);
        buttonSelectionBO = new ButtonSelectionBO();
        buttonSelectionBO.setButtonBO(buttonBO);
        businessBOList.add(buttonSelectionBO);

        buttonBO = new ButtonBO(ActionType.BLUETOOTH, false);
        buttonSelectionBO = new ButtonSelectionBO();
        buttonSelectionBO.setButtonBO(buttonBO);
        businessBOList.add(buttonSelectionBO);

        buttonBO = new ButtonBO(ActionType.WIFI, false);
        buttonSelectionBO = new ButtonSelectionBO();
        buttonSelectionBO.setButtonBO(buttonBO);
        businessBOList.add(buttonSelectionBO);

        buttonBO = new ButtonBO(ActionType.RING_MODE, false);
        buttonSelectionBO = new ButtonSelectionBO();
        buttonSelectionBO.setButtonBO(buttonBO);
        businessBOList.add(buttonSelectionBO);


        buttonBO = new ButtonBO(ActionType.SCREEN_LIGHT, false);
        buttonSelectionBO = new ButtonSelectionBO();
        buttonSelectionBO.setButtonBO(buttonBO);
        businessBOList.add(buttonSelectionBO);
        businessBOList.add(fillerBO);
        businessBOList.add(fillerBO);


        buttonSelectionBO = new ButtonSelectionBO();
        buttonSelectionBO.setHeader(true);
        // The ToolBox header sits at index 36; four buttons and two fillers run to index 44.
        buttonSelectionBO.setHeaderTitle("ToolBox");
        businessBOList.add(buttonSelectionBO);
        businessBOList.add(fillerBO);
        businessBOList.add(fillerBO);


        buttonBO = new ButtonBO(ActionType.ALARM, false);
        buttonSelectionBO = new ButtonSelectionBO();
        buttonSelectionBO.setButtonBO(buttonBO);
        businessBOList.add(buttonSelectionBO);

        buttonBO = new ButtonBO(ActionType.FLASHLIGHT, false);
        buttonSelectionBO = new ButtonSelectionBO();
        buttonSelectionBO.setButtonBO(buttonBO);
        businessBOList.add(buttonSelectionBO);

        buttonBO = new ButtonBO(ActionType.CALENDAR, false);
        buttonSelectionBO = new ButtonSelectionBO();
        buttonSelectionBO.setButtonBO(buttonBO);
        businessBOList.add(buttonSelectionBO);

        buttonBO = new ButtonBO(ActionType.CALCULATOR, false);
        buttonSelectionBO = new ButtonSelectionBO();
        buttonSelectionBO.setButtonBO(buttonBO);
        businessBOList.add(buttonSelectionBO);
        businessBOList.add(fillerBO);
        businessBOList.add(fillerBO);


        buttonSelectionBO = new ButtonSelectionBO();
        buttonSelectionBO.setHeader(true);
        // The Photograph header sits at index 45; its three buttons at 48 to 50 fill a triple
        // exactly, so no fillers follow them.
        buttonSelectionBO.setHeaderTitle("Photograph");
        businessBOList.add(buttonSelectionBO);
        businessBOList.add(fillerBO);
        businessBOList.add(fillerBO);


        buttonBO = new ButtonBO(ActionType.GALLERY, false);
        buttonSelectionBO = new ButtonSelectionBO();
        buttonSelectionBO.setButtonBO(buttonBO);
        businessBOList.add(buttonSelectionBO);

        buttonBO = new ButtonBO(ActionType.VIDEO, false);
        buttonSelectionBO = new ButtonSelectionBO();
        buttonSelectionBO.setButtonBO(buttonBO);
        businessBOList.add(buttonSelectionBO);

        buttonBO = new ButtonBO(ActionType.CAMERA, false);
        buttonSelectionBO = new ButtonSelectionBO();
        buttonSelectionBO.setButtonBO(buttonBO);
        businessBOList.add(buttonSelectionBO);


        buttonSelectionBO = new ButtonSelectionBO();
        buttonSelectionBO.setHeader(true);
        // The Phone header sits at index 51; four buttons and the two closing fillers end the list
        // at index 59, a size of 60.
        buttonSelectionBO.setHeaderTitle("Phone");
        businessBOList.add(buttonSelectionBO);
        businessBOList.add(fillerBO);
        businessBOList.add(fillerBO);


        buttonBO = new ButtonBO(ActionType.CONTACTS, false);
        buttonSelectionBO = new ButtonSelectionBO();
        buttonSelectionBO.setButtonBO(buttonBO);
        businessBOList.add(buttonSelectionBO);

        buttonBO = new ButtonBO(ActionType.DIAL, false);
        buttonSelectionBO = new ButtonSelectionBO();
        buttonSelectionBO.setButtonBO(buttonBO);
        businessBOList.add(buttonSelectionBO);

        buttonBO = new ButtonBO(ActionType.MESSAGE, false);
        buttonSelectionBO = new ButtonSelectionBO();
        buttonSelectionBO.setButtonBO(buttonBO);
        businessBOList.add(buttonSelectionBO);

        buttonBO = new ButtonBO(ActionType.RECENT_CALL, false);
        buttonSelectionBO = new ButtonSelectionBO();
        buttonSelectionBO.setButtonBO(buttonBO);
        businessBOList.add(buttonSelectionBO);
        businessBOList.add(fillerBO);
        businessBOList.add(fillerBO);

        // A fresh list is built on every call, so callers may change the returned list without
        // affecting later calls.
        return businessBOList;
    }

    /**
     * Returns 21 entries: a SelectApp section at indices 0 to 5 holding one APPS entry, then a
     * Features section from index 6 whose twelve actions fill four triples, so no fillers close
     * the list.
     */
    public static List<ButtonSelectionBO> getListOfGestures() {
        List<ButtonSelectionBO> businessBOList = new ArrayList<>();
        ButtonSelectionBO buttonSelectionBO;
        ButtonBO buttonBO;
        // This filler is separate from the one in getListOfItems but is likewise shared by every
        // padding position in this list.
        ButtonSelectionBO fillerBO = new ButtonSelectionBO();
        fillerBO.setHeader(true);
        fillerBO.setHeaderTitle("");

        buttonSelectionBO = new ButtonSelectionBO();
        buttonSelectionBO.setHeader(true);
        // The title here is SelectApp, while getListOfItems titles the same kind of section Apps.
        buttonSelectionBO.setHeaderTitle("SelectApp");
        businessBOList.add(buttonSelectionBO);
        businessBOList.add(fillerBO);
        businessBOList.add(fillerBO);
        buttonBO = new ButtonBO(ActionType.APPS, false);
        buttonSelectionBO = new ButtonSelectionBO();
        buttonSelectionBO.setButtonBO(buttonBO);
        businessBOList.add(buttonSelectionBO);
        businessBOList.add(fillerBO);
        businessBOList.add(fillerBO);


        buttonSelectionBO = new ButtonSelectionBO();
        buttonSelectionBO.setHeader(true);
        buttonSelectionBO.setHeaderTitle("Features");
        businessBOList.add(buttonSelectionBO);
        businessBOList.add(fillerBO);
        businessBOList.add(fillerBO);

        // NONE opens the actions at index 9; it, FLOATING_PANEL, HIDE_BUTTON and LAST_APP_SWITCH
        // appear only in this list, not in getListOfItems.
        buttonBO = new ButtonBO(ActionType.NONE, false);
        buttonSelectionBO = new ButtonSelectionBO();
        buttonSelectionBO.setButtonBO(buttonBO);
        businessBOList.add(buttonSelectionBO);

        buttonBO = new ButtonBO(ActionType.FLOATING_PANEL, false);
        buttonSelectionBO = new ButtonSelectionBO();
        buttonSelectionBO.setButtonBO(buttonBO);
        businessBOList.add(buttonSelectionBO);

        // HIDE_BUTTON, like NONE and FLOATING_PANEL, has a case in PanelFactory's getStateOfButton
        // that breaks to -1.
        buttonBO = new ButtonBO(ActionType.HIDE_BUTTON, false);
        buttonSelectionBO = new ButtonSelectionBO();
        buttonSelectionBO.setButtonBO(buttonBO);
        businessBOList.add(buttonSelectionBO);

        buttonBO = new ButtonBO(ActionType.RECENT, false);
        buttonSelectionBO = new ButtonSelectionBO();
        buttonSelectionBO.setButtonBO(buttonBO);
        businessBOList.add(buttonSelectionBO);

        buttonBO = new ButtonBO(ActionType.LOCK, false);
        buttonSelectionBO = new ButtonSelectionBO();
        buttonSelectionBO.setButtonBO(buttonBO);
        businessBOList.add(buttonSelectionBO);

        buttonBO = new ButtonBO(ActionType.HOME, false);
        buttonSelectionBO = new ButtonSelectionBO();
        buttonSelectionBO.setButtonBO(buttonBO);
        businessBOList.add(buttonSelectionBO);

        buttonBO = new ButtonBO(ActionType.BACK, false);
        buttonSelectionBO = new ButtonSelectionBO();
        buttonSelectionBO.setButtonBO(buttonBO);
        businessBOList.add(buttonSelectionBO);

        buttonBO = new ButtonBO(ActionType.LAST_APP_SWITCH, false);
        buttonSelectionBO = new ButtonSelectionBO();
        buttonSelectionBO.setButtonBO(buttonBO);
        businessBOList.add(buttonSelectionBO);

        // FLASHLIGHT and CAMERA appear in both lists, each time as a new ButtonBO.
        buttonBO = new ButtonBO(ActionType.FLASHLIGHT, false);
        buttonSelectionBO = new ButtonSelectionBO();
        buttonSelectionBO.setButtonBO(buttonBO);
        businessBOList.add(buttonSelectionBO);

        buttonBO = new ButtonBO(ActionType.CAMERA, false);
        buttonSelectionBO = new ButtonSelectionBO();
        buttonSelectionBO.setButtonBO(buttonBO);
        businessBOList.add(buttonSelectionBO);

        buttonBO = new ButtonBO(ActionType.MEMORY_BOOST, false);
        buttonSelectionBO = new ButtonSelectionBO();
        buttonSelectionBO.setButtonBO(buttonBO);
        businessBOList.add(buttonSelectionBO);

        // SCREENSHOT is the last entry, at index 20, completing the fourth triple of the section.
        buttonBO = new ButtonBO(ActionType.SCREENSHOT, false);
        buttonSelectionBO = new ButtonSelectionBO();
        buttonSelectionBO.setButtonBO(buttonBO);
        businessBOList.add(buttonSelectionBO);

        return businessBOList;
    }
}
