/*
 * A tool-box screen with one action, vehicle terminal detection. Tapping it asks for the camera
 * permission through PermissionActivity, and opens CarCaptureActivity only once that permission is
 * granted.
 */
package com.welvivik.fax.station.activity.f9;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welvivik.fax.station.AppBaseActivity;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.permission.PermissionActivity;

public class MyToolBoxActivity extends AppBaseActivity implements View.OnClickListener {

    private String TAG = getClass().getSimpleName();

    private TextView tv_car_detect;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        tv_car_detect = (TextView) findViewById(R.id.tv_car_detect);
        tv_car_detect.setOnClickListener(this);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, the same order CarVINInputActivity uses.
        setContentView(R.layout.activity_my_tool_box);
        super.onCreate(savedInstanceState);
        initStateBar(R.color.title_bar_color);
    }

    @Override
    protected void initVariables() {

    }

    /**
     * 标题栏返回按钮点击事件
     */
    @Override
    public void onBack(View v) {
        // The title-bar back button behaves the same as the system back key.
        onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //开始终端检测
            case R.id.tv_car_detect:
                // The callback receives one result for the camera request. If it is denied,
                // nothing opens and the user stays on this screen.
                PermissionActivity.startActivityForResult(this, (granted -> {
                    if (granted) {
                        startActivity(new Intent(this,CarCaptureActivity.class));
                    }
                }), new String[]{Manifest.permission.CAMERA});
                break;
        }
    }


}
