/*
 * Wraps one android.hardware.Camera instance. open picks the first camera whose facing matches and
 * shows a 90-degree-rotated preview on the given SurfaceHolder. takePicture decodes the JPEG
 * callback data to a Bitmap, and release frees the camera. The camera and the taking flag are the
 * shared state; open and release both reset them, so the calls may come in any order.
 */
package com.rendara.jcameralib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.view.SurfaceHolder;

/**
 * The device camera of JCameraView (android.hardware.Camera): open one facing, show its preview,
 * take a picture.
 */
public class CameraInterface {

    public static final int CAMERA_POST_POSITION = Camera.CameraInfo.CAMERA_FACING_BACK;
    public static final int CAMERA_FRONT_POSITION = Camera.CameraInfo.CAMERA_FACING_FRONT;

    public interface TakePictureCallback {
        void captureResult(Bitmap bitmap);
    }

    private Camera camera;
    private boolean taking;

    /** Opens the camera facing this way and shows its preview in holder; false without one. */
    public boolean open(int facing, SurfaceHolder holder) {
        // Drops any camera already held, so reopening never keeps the previous one open.
        release();
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == facing) {
                    camera = Camera.open(i);
                    break;
                }
            }
            if (camera == null) {
                return false;
            }
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            return true;
        } catch (Exception e) {
            release();
            return false;
        }
    }

    public void takePicture(final TakePictureCallback callback) {
        // A second tap while a capture is pending is ignored until the callback clears taking.
        if (camera == null || taking) {
            return;
        }
        taking = true;
        camera.takePicture(null, null, (data, cam) -> {
            callback.captureResult(BitmapFactory.decodeByteArray(data, 0, data.length));
            // Preview stops after a capture, so it is restarted before taking is cleared and new
            // shots are allowed.
            cam.startPreview();
            taking = false;
        });
    }

    public void release() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
            taking = false;
        }
    }
}
