/*
 * A FrameLayout that stacks a full-size SurfaceView preview, a tip line and two text buttons, and
 * drives a CameraInterface through the surface's life cycle. surfaceCreated stores the holder and
 * opens the camera. onResume reopens it only while a holder is present, and onPause and
 * surfaceDestroyed release it. The shutter forwards each decoded Bitmap to captureSuccess, the
 * back button calls the left ClickListener, and a failed open reports through onError.
 */
package com.rendara.jcameralib;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rendara.jcameralib.listener.ClickListener;
import com.rendara.jcameralib.listener.ErrorListener;
import com.rendara.jcameralib.listener.JCameraListener;

/**
 * Camera screen view: the preview, a shutter, a back button and the tip. The camera is a
 * device; this view takes pictures with it (JCameraListener.captureSuccess). Video recording
 * (features 258/259, the duration, the save path and the quality) is kept but not recorded.
 */
public class JCameraView extends FrameLayout implements SurfaceHolder.Callback {

    private final CameraInterface camera = new CameraInterface();
    private final TextView tipView;
    /**
     * Non-null only between surfaceCreated and surfaceDestroyed; onResume uses it to know whether
     * a surface exists to open into.
     */
    private SurfaceHolder holder;
    /**
     * Facing passed to CameraInterface.open; a new value takes effect only at the next open, not
     * on a camera already running.
     */
    private int defaultCamera = CameraInterface.CAMERA_POST_POSITION;
    private int features = 259;
    private int duration;
    private int mediaQuality;
    private String saveVideoPath;
    private JCameraListener jCameraListener;
    private ErrorListener errorListener;
    private ClickListener leftClickListener;
    private ClickListener rightClickListener;

    public JCameraView(Context context) {
        this(context, null);
    }

    public JCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        SurfaceView preview = new SurfaceView(context);
        preview.getHolder().addCallback(this);
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        tipView = new TextView(context);
        tipView.setTextColor(Color.WHITE);
        tipView.setText("轻触拍照，长按摄像");
        // Tip and shutter share bottom-center gravity; the shutter is added later, so it draws
        // over the tip.
        addView(tipView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

        TextView shutter = button(context, "拍照", Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // takePicture returns at once when no camera is open or a capture is pending, so such a
        // tap does nothing; a null Bitmap from a failed decode is dropped as well.
        shutter.setOnClickListener(v -> camera.takePicture(bitmap -> {
            if (jCameraListener != null && bitmap != null) {
                jCameraListener.captureSuccess(bitmap);
            }
        }));
        TextView back = button(context, "返回", Gravity.BOTTOM | Gravity.START);
        back.setOnClickListener(v -> {
            if (leftClickListener != null) {
                leftClickListener.onClick();
            }
        });
    }

    private TextView button(Context context, String text, int gravity) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(18);
        // Padding is in raw pixels, not dp, so its look varies with screen density; the larger
        // bottom value lifts the text off the edge.
        view.setPadding(48, 48, 48, 120);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    public void setSaveVideoPath(String path) {
        this.saveVideoPath = path;
    }

    public void setFeatures(int features) {
        this.features = features;
    }

    public void setMediaQuality(int quality) {
        this.mediaQuality = quality;
    }

    public void setDefaultCamera(int defaultCamera) {
        this.defaultCamera = defaultCamera;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setTip(String tip) {
        tipView.setText(tip);
    }

    public void setErrorLisenter(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setJCameraLisenter(JCameraListener jCameraListener) {
        this.jCameraListener = jCameraListener;
    }

    public void setLeftClickListener(ClickListener listener) {
        this.leftClickListener = listener;
    }

    public void setRightClickListener(ClickListener listener) {
        this.rightClickListener = listener;
    }

    /**
     * Call from the host's onResume; before a surface exists, opening waits for surfaceCreated
     * instead.
     */
    public void onResume() {
        if (holder != null) {
            openCamera();
        }
    }

    /**
     * Releases the camera but keeps the holder, so a later onResume can reopen on the same
     * surface.
     */
    public void onPause() {
        camera.release();
    }

    private void openCamera() {
        // A failed open reaches the listener only when one is set; otherwise it passes silently.
        if (!camera.open(defaultCamera, holder) && errorListener != null) {
            errorListener.onError();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.holder = holder;
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared before release, so a later onResume cannot open onto a destroyed surface.
        this.holder = null;
        camera.release();
    }
}
