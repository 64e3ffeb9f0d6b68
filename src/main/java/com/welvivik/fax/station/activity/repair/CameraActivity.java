/*
 * Runs a full-screen camera screen around JCameraView and returns the captured file to the caller
 * through the activity result. Intent extras choose the camera side, the recording duration and a
 * feature code that also selects the on-screen tip. A photo is written as JPEG to
 * SelectImageDialog.FILEPATH_CAMERA and returned as "path". A video returns its url as "path",
 * plus a saved bitmap as "picPath". The activity's resume and pause are forwarded to the view.
 */
package com.welvivik.fax.station.activity.repair;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.welvivik.fax.station.R;
import com.welvivik.foundation.log.LogUtil;
import com.common.ui.SelectImageDialog;
import com.rendara.jcameralib.CameraInterface;
import com.rendara.jcameralib.JCameraView;
import com.rendara.jcameralib.listener.ClickListener;
import com.rendara.jcameralib.listener.ErrorListener;
import com.rendara.jcameralib.listener.JCameraListener;
import com.rendara.jcameralib.util.FileUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CameraActivity extends AppCompatActivity {

    /**
     * Keys for the intent extras read in initView.
     */
    public static final String DEFAULT_CAMERA = "default_camera";
    public static final String RECORD_DURATION = "record_duration";// 总共允许录像的的最长时间
    public static final String FEATURES = "features";
    private JCameraView jCameraView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_new);

        initView();
    }

    private void initView() {
        jCameraView = (JCameraView) findViewById(R.id.jcameraview);
        // 设置视频保存路径
        jCameraView.setSaveVideoPath(Environment.getExternalStorageDirectory().getPath() + File.separator +
                "JCamera");

        // Feature code and bitrate applied before the intent is read; an intent carrying FEATURES
        // replaces the feature code.
        jCameraView.setFeatures(259);
        jCameraView.setMediaQuality(2000000);
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra defaults to 1, the rear camera; any other value selects the front
            // camera.
            int defaultCamera = intent.getIntExtra(DEFAULT_CAMERA, 1);
            if (defaultCamera == 1) { // 后置摄像头
                jCameraView.setDefaultCamera(CameraInterface.CAMERA_POST_POSITION);
            } else { // 前置摄像头
                jCameraView.setDefaultCamera(CameraInterface.CAMERA_FRONT_POSITION);
            }

            // A missing extra falls back to 10 * 1000 = 10000.
            int duration = intent.getIntExtra(RECORD_DURATION, 10 * 1000);
            jCameraView.setDuration(duration);

            int features = intent.getIntExtra(FEATURES, 259);
            jCameraView.setFeatures(features);
            // Codes 257 and 258 set their own tip strings; 259 and any other code keep the view's
            // existing tip.
            switch (features) {
                case 257:
                    jCameraView.setTip("点击拍照");
                    break;
                case 259:
                    break;
                case 258:
                    jCameraView.setTip("长按摄像");
                    break;
            }

        } else {
            jCameraView.setDefaultCamera(CameraInterface.CAMERA_POST_POSITION);
        }

        //错误监听
        jCameraView.setErrorLisenter(new ErrorListener() {
            @Override
            public void onError() {
            }

            @Override
            public void AudioPermissionError() {
            }
        });
        //JCameraView监听
        jCameraView.setJCameraLisenter(new JCameraListener() {
            @Override
            public void captureSuccess(Bitmap bitmap) {
                //获取图片bitmap
                String path = saveBitmap(SelectImageDialog.FILEPATH_CAMERA, bitmap);
                Intent i = new Intent();
                i.putExtra("path", path);
                setResult(RESULT_OK, i);
                finish();
            }

            @Override
            public void recordSuccess(String url, Bitmap bitmap) {
                // 获取视频路径和bitmap
                String bitmapPath = FileUtil.saveBitmap("JCamera", bitmap);
                LogUtil.i("CJT", "url = " + url + ", Bitmap = " + bitmapPath);
                Intent i = new Intent();
                i.putExtra("path", url);
                i.putExtra("picPath", bitmapPath);
                setResult(RESULT_OK, i);
                finish();
            }

        });
        jCameraView.setLeftClickListener(new ClickListener() {
            @Override
            public void onClick() {
                // Finishes without calling setResult, so the caller receives RESULT_CANCELED with
                // no data.
                CameraActivity.this.finish();
            }
        });

        jCameraView.setRightClickListener(new ClickListener() {
            @Override
            public void onClick() {

            }
        });
    }

    /**
     * Compresses the bitmap to JPEG at quality 100 through a buffered stream. The underlying file
     * stream is closed in finally even if compression throws. Returns the given file name on
     * success, or an empty string after any IOException.
     */
    public static String saveBitmap(String mFileName, Bitmap mBitmap) {

        try {
            FileOutputStream outStream;
            outStream = new FileOutputStream(mFileName);
            BufferedOutputStream bos = new BufferedOutputStream(outStream);
            try {
                Bitmap bitmap = mBitmap;
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bos.flush();
                bos.close();
            } finally {
                outStream.close();
            }
            return mFileName;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    protected void onStart() {
        super.onStart();
        // On KitKat and later, sticky immersive flags hide both the status and navigation bars
        // while keeping the layout stable; older versions only hide the status bar. This runs in
        // onStart, so the flags are reapplied each time the screen becomes visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //沉浸模式
            //隐藏虚拟按键
            //保持布局状态
            //布局位于状态栏下方
            //全屏
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // JCameraView follows the activity's resume and pause through these two forwards.
        jCameraView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        jCameraView.onPause();
    }
}
