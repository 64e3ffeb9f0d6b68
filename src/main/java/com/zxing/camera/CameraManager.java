package com.zxing.camera;

import android.hardware.Camera;
import android.view.SurfaceHolder;

/**
 * Plain stand-in for the scanner's camera (a device): it opens the back camera for the preview
 * and switches its torch; it does not decode frames, so a code reaches the capture screen only
 * through CaptureActivity.handleDecode.
 */
public final class CameraManager {

    private static final CameraManager INSTANCE = new CameraManager();

    private Camera camera;

    private CameraManager() {
    }

    public static CameraManager get() {
        return INSTANCE;
    }

    /** Shows the camera preview in holder; false when there is no camera. */
    public synchronized boolean openDriver(SurfaceHolder holder) {
        try {
            if (camera == null) {
                camera = Camera.open();
            }
            if (camera == null) {
                return false;
            }
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            return true;
        } catch (Exception e) {
            closeDriver();
            return false;
        }
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            try {
                camera.stopPreview();
            } catch (Exception ignored) {
                // the preview may not have started
            }
            camera.release();
            camera = null;
        }
    }

    public boolean openLight() {
        return setTorch(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public boolean closeLight() {
        return setTorch(Camera.Parameters.FLASH_MODE_OFF);
    }

    private synchronized boolean setTorch(String mode) {
        if (camera == null) {
            return false;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
