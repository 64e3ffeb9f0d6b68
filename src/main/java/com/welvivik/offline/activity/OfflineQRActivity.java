/*
 * Runs the shared capture screen with its own layout, hides the manual input row when present, and
 * adds a flashlight toggle and a help dialog. Once a code is decoded, dealData lets the base class
 * handle it first. It then returns the text and format to the caller as the barcode and codeFormat
 * extras with RESULT_OK, and finishes the screen.
 */
package com.welvivik.offline.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvivik.fax.station.R;
import com.common.ui.MyHelpDialog;
import com.zxing.activity.CaptureActivity;
import com.zxing.camera.CameraManager;

public class OfflineQRActivity extends CaptureActivity {
    private LinearLayout llLight, llHelp;
    private ImageView ivLight;
    private TextView tvLight;
    /**
     * The back key and touches outside the dialog do not dismiss it, so it has to be closed from
     * its own controls.
     */
    View.OnClickListener OnHelpClick = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            MyHelpDialog myHelpDialog = new MyHelpDialog(OfflineQRActivity.this, R.style.myStyle, 1);
            myHelpDialog.setTip("扫码目标为您车辆的车门门缝处的二维码，您也可以扫码车门处的VIN条形码");
            myHelpDialog.setCancelable(false);
            myHelpDialog.setCanceledOnTouchOutside(false);
            myHelpDialog.show();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The input row may be absent from the custom layout, so it is hidden only when found; the
        // light and help views below are looked up without a null check.
        View input = findViewById(R.id.ll_input);
        if (input != null) {
            input.setVisibility(View.GONE);
        }

        llLight = (LinearLayout) findViewById(R.id.ll_light);
        ivLight = (ImageView) findViewById(R.id.iv_light);
        tvLight = (TextView) findViewById(R.id.tv_light);
        llLight.setOnClickListener(OnLightClick);
        llHelp = (LinearLayout) findViewById(R.id.ll_help);
        llHelp.setOnClickListener(OnHelpClick);
    }

    @Override
    protected boolean onCustomContentView() {
        // Supplies the layout that the view lookups in onCreate search.
        setContentView(R.layout.activity_offline_capture);
        return true;
    }

    @Override
    public void dealData(String result, String codeFormat) {
        super.dealData(result, codeFormat);
        onGetBarcode(result, codeFormat);
    }

    private void onGetBarcode(String result, String codeFormat) {
        Intent intent = new Intent();
        intent.putExtra("barcode", result);
        intent.putExtra("codeFormat", codeFormat);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }


    /**
     * Tap counter: an odd value means the last tap asked for the light on, an even value off.
     */
    private int ifOpenLight = 0;

    View.OnClickListener OnLightClick = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            IfOpenLight();
        }
    };

    /**
     * 判断是否打开手电筒并设置相应的图片和文字
     */
    public void IfOpenLight() {
        Log.i("info", "IfOpenLight");
        // The counter advances even when the camera call fails. Tap 1 opens and tap 2 closes;
        // after a failed open the old icon stays, and the next tap tries to close.
        ifOpenLight++;
        switch (ifOpenLight % 2) {
            case 0:
                boolean close = CameraManager.get().closeLight();
                if (close) {
                    ivLight.setImageResource(R.drawable.icon_flashlight);
                    tvLight.setText("打开手电筒");
                }
                break;
            case 1:
                boolean light = CameraManager.get().openLight();
                if (light) {
                    ivLight.setImageResource(R.drawable.icon_light_close);
                    tvLight.setText("关闭手电筒");
                }
                break;
        }
    }
}
