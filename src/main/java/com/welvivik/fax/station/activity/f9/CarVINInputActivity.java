/*
 * A screen for entering a VIN by hand, used as the manual alternative to CarCaptureActivity. The
 * button handler reads the PasswordView text, trims it and upper-cases it. It then disables the
 * button and shows a spinner before calling requestF9CarInfo. A lookup that returns data opens
 * TerminalDetectActivity and closes this screen. Missing data leaves the user here to correct the
 * input, and a failed request closes the screen. Every outcome of the request, including the
 * offline case, hides the spinner and enables the button again.
 */
package com.welvivik.fax.station.activity.f9;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.miriza.common.utils.LogUtils;
import com.miriza.common.utils.NetUtils;
import com.miriza.common.utils.ToastUtils;
import com.miriza.common.view.PasswordView;
import com.welvivik.fax.station.AppBaseActivity;
import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.R;
import com.welvivik.mvp.entry.UserInfo;
import com.common.ui.MyHelpDialog;
import com.sytevel.model.ProcessInfoData;
import com.infrastructure.net.ApiResponse;

public class CarVINInputActivity extends AppBaseActivity implements View.OnClickListener {

    private static final String TAG = "CarVINInputActivity";

    private PasswordView pwdView;
    private ProgressBar progressBar;
    private Button btnVinLogin;
    private UserInfo userInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtils.log(TAG, LogUtils.getThreadName() + ">>>>>>>>>>>>>>>>>>>>>>>>>");
        setContentView(R.layout.activity_input_vin);
        super.onCreate(savedInstanceState);
        initStateBar(R.color.title_bar_color);
    }

    public void setHelpListener(LinearLayout ll_help) {
        // The help dialog uses the myStyle theme and the value 2 as given. It can only be
        // dismissed from inside the dialog, because back and outside touches are both disabled.
        ll_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳出提示框页面
                MyHelpDialog helpDialog = new MyHelpDialog(CarVINInputActivity.this, R.style.myStyle, 2);
                helpDialog.setTip("底盘号是您车辆VIN号的后8位，可在车门处的条形码或购车发票上得到");
                helpDialog.setCancelable(false);
                helpDialog.setCanceledOnTouchOutside(false);
                helpDialog.show();
            }
        });
    }

    @Override
    protected void initVariables() {
        // The user comes from MyApplication. Its token is sent with each lookup.
        userInfo = ((MyApplication) getApplication()).getUserInfo();
        LogUtils.logd(TAG, LogUtils.getThreadName() + "userInfo:" + userInfo);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        pwdView = findViewById(R.id.view_pwdView);
        progressBar = findViewById(R.id.vin_ProgressBar);
        LinearLayout ll_back = findViewById(R.id.ll_back);
        LinearLayout ll_help = findViewById(R.id.ll_help);
        btnVinLogin = findViewById(R.id.btn_vinLogin);
        btnVinLogin.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        ll_help.setVisibility(View.VISIBLE);
        setHelpListener(ll_help);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_vinLogin:
                // Only emptiness is checked. Text of any non-empty length is upper-cased and sent
                // as it stands, with no eight-character cut as in the scanner.
                String vinCode = pwdView.getText().toString().trim();
                if (!TextUtils.isEmpty(vinCode)) {
                    String currentVin = vinCode.toUpperCase();
                    Log.d(TAG, "currentVin-->" + currentVin);
                    // The button stays disabled until a callback or the offline branch enables it
                    // again, which blocks repeated submits while a request is running.
                    btnVinLogin.setEnabled(false);
                    progressBar.setVisibility(View.VISIBLE);
                    requestF9CarInfo(userInfo.getToken(), currentVin);
                } else {
                    ToastUtils.showToast(getApplicationContext(), "请输入8位底盘号码");
                }
                break;
        }
    }

    public void requestF9CarInfo(String token, final String currentVin) {
        // Connectivity is checked first. When offline, no request is made and the controls are
        // restored at once.
        boolean isConnected = NetUtils.isConnected(getApplicationContext());
        if (isConnected) {
            F9HttpApi.carScan(this,new AbstractRequestCallback<ProcessInfoData>() {
                @Override
                public void onSuccess(ApiResponse<ProcessInfoData> response) {
                    // INVISIBLE keeps the spinner's layout space, whereas the scanner screen uses
                    // GONE.
                    progressBar.setVisibility(View.INVISIBLE);
                    btnVinLogin.setEnabled(true);
                    ProcessInfoData processInfoData = response.getData();
                    if (processInfoData != null) {
                        LogUtils.logd(TAG, "processInfoData:" + processInfoData);
                        Intent intent = new Intent(getApplicationContext(), TerminalDetectActivity.class);
                        intent.putExtra("processInfo", processInfoData);
                        intent.putExtra("vin", currentVin);
                        startActivity(intent);
                        finish();
                    } else {
                        // When no vehicle data comes back, the screen stays open and the input is
                        // kept for correction.
                        ToastUtils.getToast(getApplicationContext(), "系统中未发现您输入的VIN号对应的车辆，请确认后重新输入。");
                    }
                }

                @Override
                public void onFail(int result, String msg) {
                    progressBar.setVisibility(View.INVISIBLE);
                    btnVinLogin.setEnabled(true);
                    if (!TextUtils.isEmpty(msg)){
                        ToastUtils.getToast(getApplicationContext(), msg);
                    }
                    // A failed request closes the input screen after showing any non-empty
                    // message.
                    finish();
                }
            }, currentVin, token);

        } else {
            progressBar.setVisibility(View.INVISIBLE);
            btnVinLogin.setEnabled(true);
            ToastUtils.showToast(getApplicationContext(), "网络未连接");
        }
    }
}
