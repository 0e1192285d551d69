package belbenor.easytouch.utils;

import android.content.Context;

/**
 * The torch on Lollipop, where CameraManager has no torch mode yet: it goes through the camera
 * that FlashLightUtil holds.
 */
public class FlashLightUtilForL {

    public FlashLightUtilForL(Context context) {
    }

    public void turnOnFlashLight() throws Exception {
        FlashLightUtil.getInstance().torchOn();
    }

    public void turnOffFlashLight() {
        FlashLightUtil.getInstance().torchOff();
    }
}
