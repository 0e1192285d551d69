package belbenor.easytouch.utils;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import java.io.IOException;

/**
 * The torch through the old Camera API, for versions without CameraManager's torch mode. The
 * camera is held while the torch is on and released when it goes off.
 */
public class FlashLightUtil {
    private static FlashLightUtil instance;
    private Camera camera;

    public static FlashLightUtil getInstance() {
        if (instance == null) {
            instance = new FlashLightUtil();
        }
        return instance;
    }

    /**
     * 1 while the torch is on, 0 while it is off.
     */
    public int getStatusOfFlashLight() {
        return camera != null ? 1 : 0;
    }

    public void torchOn() throws IOException {
        if (camera != null) {
            return;
        }
        camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        camera.setParameters(parameters);
        // Some devices light the torch only while a preview runs.
        camera.setPreviewTexture(new SurfaceTexture(0));
        camera.startPreview();
    }

    public void torchOff() {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
        camera.stopPreview();
        camera.release();
        camera = null;
    }
}
