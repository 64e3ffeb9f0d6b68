package com.zxing.activity;

import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvivik.fax.station.R;
import com.welvivik.fax.station.activity.qrcode.QRCodeActivity;
import com.zxing.camera.CameraManager;

/**
 * The QR / barcode (VIN) scanner screen. A decoded code goes to dealData(text, format) once per
 * initCapture; "input by hand" calls dealVin; the light button switches the torch; confirming a
 * showDialog calls dealButton. Subclasses may set their own layout in onCustomContentView (it
 * needs the same view ids for the parts it offers).
 */
public class CaptureActivity extends QRCodeActivity implements SurfaceHolder.Callback {

    protected RelativeLayout rlProgressBar;
    protected TextView tvTitle;
    protected TextView tvName;
    protected TextView tvContent;
    private ImageView ivLight;
    private TextView tvLight;
    private SurfaceHolder surfaceHolder;
    private boolean lightOn;
    /** True between initCapture and the next decoded code. */
    private boolean capturing;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!onCustomContentView()) {
            setContentView(R.layout.activity_capture);
            initTitleBarId();
        }
        rlProgressBar = (RelativeLayout) findViewById(R.id.rl_progress_bar);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvContent = (TextView) findViewById(R.id.tv_content);
        ivLight = (ImageView) findViewById(R.id.iv_light);
        tvLight = (TextView) findViewById(R.id.tv_light);
        View input = findViewById(R.id.ll_input);
        if (input != null) {
            input.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dealVin();
                }
            });
        }
        View light = findViewById(R.id.ll_light);
        if (light != null) {
            light.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchLight();
                }
            });
        }
        SurfaceView preview = (SurfaceView) findViewById(R.id.preview_view);
        if (preview != null) {
            preview.getHolder().addCallback(this);
        }
        setListener(new CustomInterface() {
            @Override
            public void customMethod() {
                dealButton();
            }
        });
        capturing = true;
    }

    /** Sets the screen's own layout and returns true; false keeps activity_capture. */
    protected boolean onCustomContentView() {
        return false;
    }

    /** Scans again: the next decoded code goes to dealData. */
    public void initCapture() {
        capturing = true;
        if (rlProgressBar != null) {
            rlProgressBar.setVisibility(View.GONE);
        }
        if (surfaceHolder != null) {
            CameraManager.get().openDriver(surfaceHolder);
        }
    }

    /** What the decoder calls with a code's text and its format name ("QR_CODE", "CODE_128", ...). */
    public void handleDecode(String text, String format) {
        if (!capturing) {
            return;
        }
        capturing = false;
        dealData(text, format);
    }

    /** A code was read; subclasses handle it and call initCapture to scan again. */
    public void dealData(String result, String barcodeFormat) {
        capturing = false;
    }

    /** The user chose to type the VIN in; subclasses open their input screen. */
    public void dealVin() {
        capturing = false;
    }

    private void switchLight() {
        boolean done = lightOn ? CameraManager.get().closeLight() : CameraManager.get().openLight();
        if (!done) {
            return;
        }
        lightOn = !lightOn;
        if (ivLight != null) {
            ivLight.setImageResource(lightOn ? R.drawable.icon_light_close : R.drawable.icon_flashlight);
        }
        if (tvLight != null) {
            tvLight.setText(lightOn ? "关闭手电筒" : "打开手电筒");
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        CameraManager.get().openDriver(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
        CameraManager.get().closeDriver();
    }

    @Override
    protected void onPause() {
        super.onPause();
        CameraManager.get().closeDriver();
        lightOn = false;
        if (ivLight != null) {
            ivLight.setImageResource(R.drawable.icon_flashlight);
        }
        if (tvLight != null) {
            tvLight.setText("打开手电筒");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (surfaceHolder != null) {
            CameraManager.get().openDriver(surfaceHolder);
        }
    }
}
