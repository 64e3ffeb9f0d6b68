/*
 * Collects a driver's name, phone, optional ID number and a service type for the VIN passed in,
 * then opens the work-order detail screen for that VIN. A tap on confirm validates the form,
 * builds a QueryWoInfoByVinRequestParam, and starts a location lookup. On a location fix it adds
 * longitude and latitude to the request. For service type "4" it first runs checkWoProtectMaintain
 * and only calls requestWoInfo when that check returns 200; other types call requestWoInfo
 * directly. setButtonEnabled keeps the confirm button and progress bar in step while this chain is
 * pending, and each failure path re-enables the button.
 */
package com.welvivik.fax.station.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.miriza.common.utils.LogUtils;
import com.miriza.common.utils.ToastUtils;
import com.miriza.common.view.MyMessageDialog;
import com.welvivik.fax.station.AppBaseActivity;
import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.activity.qrcode.HomeCaptureActivity;
import com.welvivik.fax.station.activity.repair.logic.WorkReportLogic;
import com.welvivik.fax.station.activity.workorder.NewWorkOrderDetails;
import com.welvivik.fax.station.modules.spareparts.beans.MessageStatus;
import com.welvivik.fax.station.permission.PermissionActivity;
import com.welvivik.location.ZhLocationCallback;
import com.welvivik.location.ZhLocationUtils;
import com.welvivik.location.bean.ZhLocationBean;
import com.welvivik.mvp.entry.UserInfo;
import com.welvivik.mvp.entry.request.QueryWoInfoByVinRequestParam;
import com.welvivik.mvp.model.HttpApi;
import com.sytevel.model.WorkOrderInfo;
import com.infrastructure.net.ApiResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 编辑司机信息
 */
public class EditDriverInfoActivity extends AppBaseActivity implements View.OnClickListener {
    private final static String TAG = "EditDriverInfoActivity";

    private EditText driverNameEt;
    private EditText driverPhoneEt;
    private EditText driverIdEt;
    private Button confirmBtn;
    private ProgressBar progressBar;

    private RadioGroup rg_service_type;

    /**
     * VIN the work order is queried for; comes from the "vin" extra in initVariables.
     */
    private String currentVin = "";
    private boolean isNewOrder = false;
    /**
     * Work-order type sent to the detail screen as "type"; set in queryWoInfoByVinSuccess from the
     * returned woType.
     */
    private String orderType = "";
    /**
     * Opaque value from the "flag" extra, passed on unchanged to NewWorkOrderDetails.
     */
    private String flag = "";
    /**
     * Service-type code from the radio group, "1" to "4"; the empty string means nothing is picked
     * yet and blocks confirm.
     */
    private String selectServices = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so its views already exist during the base
        // class's setup; initTitleBar then looks up title-bar views from that same layout.
        setContentView(R.layout.activity_edit_driver_info);
        super.onCreate(savedInstanceState);
        initStateBar(R.color.title_bar_color);
        initTitleBar();
        LogUtils.log(TAG, LogUtils.getThreadName());
    }

    @Override
    protected void initVariables() {
        // getStringExtra returns null for a missing extra, so an absent "vin" or "flag" replaces
        // the "" initial value with null.
        currentVin = getIntent().getStringExtra("vin");
        flag = getIntent().getStringExtra("flag");
        isNewOrder = getIntent().getBooleanExtra("isNewOrder", false);
    }

    private void initTitleBar() {
        TextView titleTv = (TextView) findViewById(R.id.title_bar_tv_title);
        titleTv.setText("司机信息");

        ImageView icon = (ImageView) findViewById(R.id.title_bar_right_image);
        icon.setImageResource(R.drawable.title_qrcode);
        icon.setVisibility(View.VISIBLE);

        LinearLayout right_layout = (LinearLayout) findViewById(R.id.title_bar_right_layout);
        LinearLayout left_layout = (LinearLayout) findViewById(R.id.title_bar_left_layout);
        // The QR icon asks for the camera permission first; only when it is granted does it open
        // the scanner with flag "main" and close this screen, otherwise the screen stays as it is.
        right_layout.setOnClickListener(v -> {
            LogUtils.logd(TAG, LogUtils.getThreadName());
            PermissionActivity.startActivityForResult(this, granted -> {
                if (granted) {
                    Intent intent = new Intent(getApplicationContext(), HomeCaptureActivity.class);
                    intent.putExtra("flag", "main");
                    startActivity(intent);
                    finish();
                }
            }, new String[]{Manifest.permission.CAMERA});

        });
        left_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
        LogUtils.log(TAG, LogUtils.getThreadName());
        driverNameEt = (EditText) findViewById(R.id.et_driver_name);
        driverPhoneEt = (EditText) findViewById(R.id.et_driver_phone);
        driverIdEt = (EditText) findViewById(R.id.et_driver_id);

        confirmBtn = (Button) findViewById(R.id.btn_comfirm);
        rg_service_type = (RadioGroup) findViewById(R.id.rg_service_type);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        confirmBtn.setOnClickListener(this);

        rg_service_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps each radio button to the code sent as selectServices; an id not listed
                // leaves the previous code in place.
                switch (checkedId) {
                    case R.id.rb_weixiu://维修
                        selectServices = "1";
                        break;
                    case R.id.rb_baoyang://保养
                        selectServices = "2";
                        break;
                    case R.id.rb_pdi://PDI检测
                        selectServices = "3";
                        break;
                    case R.id.rb_prevent://预防保养
                        selectServices = "4";
                        break;
                }

            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Checks run in a fixed order and stop at the first failure: service type, name, phone
            // present, phone length, phone digits. For example "1381234567" fails the 11-character
            // check, while "1381234567a" passes length but fails the digits-only pattern.
            case R.id.btn_comfirm: {

                if (selectServices.equals("")){
                    ToastUtils.getToast(getApplicationContext(),"请选择服务类型");
                    return;
                }

                String driverName = driverNameEt.getText().toString().trim();
                if (TextUtils.isEmpty(driverName)) {
                    ToastUtils.showToast(this, "请输入司机的真实姓名");
                    return;
                }
                String driverPhone = driverPhoneEt.getText().toString().trim();
                if (TextUtils.isEmpty(driverPhone)) {
                    ToastUtils.showToast(this, "请输入司机本人的联系方式");
                    return;
                }

                if (driverPhone.length() != 11) {
                    ToastUtils.getToast(getApplicationContext(),"手机号码必须为11位");
                    return;
                }

                //判断手机号是否为数字
                if (!driverPhone.matches("^[0-9]+$")) {
                    ToastUtils.getToast(getApplicationContext(),"手机号码必须为数字");
                    return;
                }


                // The driver ID is optional; a blank field is sent as the empty string.
                String driverIdNum = "";
                String driverId = driverIdEt.getText().toString().trim();
                if (!TextUtils.isEmpty(driverId)) {
                    driverIdNum = driverId;
                }
                LogUtils.log(TAG, LogUtils.getThreadName() + "selectServices:" + selectServices);

                // Built once here and completed in the location callback, so the same object
                // carries the form values and the coordinates to the server.
                final QueryWoInfoByVinRequestParam queryWoInfoByVinInput = new QueryWoInfoByVinRequestParam();
                queryWoInfoByVinInput.setSelectServices(selectServices);
                queryWoInfoByVinInput.setVin(currentVin);
                queryWoInfoByVinInput.setDriverName(driverName);
                queryWoInfoByVinInput.setDriverPhone(driverPhone);
                queryWoInfoByVinInput.setDriverIdNum(driverIdNum);

                // The button is disabled and the progress bar shown before the location lookup
                // starts, so further taps cannot begin a second lookup while one is pending.
                setButtonEnabled(false);

                new ZhLocationUtils().startLocation(getApplicationContext(), new ZhLocationCallback() {
                    @Override
                    public void onSuccess(ZhLocationBean bean) {

                        if (bean != null) {
                            Double lon = bean.lon;//经度
                            Double lat = bean.lat;//纬度

                            // Coordinates are sent as the string form of the Double values.
                            queryWoInfoByVinInput.setLon(String.valueOf(lon));
                            queryWoInfoByVinInput.setLat(String.valueOf(lat));


                            //预防保养判断
                            System.out.println("========1111========"+selectServices);
                            // Only preventive maintenance (code "4") needs the server check before
                            // the work-order query.
                            if (!TextUtils.isEmpty(selectServices) && selectServices.equals("4")) {//预防保养
                                checkWoProtectMaintain(new Callback<MessageStatus>() {
                                    @Override
                                    public void onResponse(Call<MessageStatus> call, Response<MessageStatus> response) {
                                        MessageStatus messageStatus = response.body();
                                        if (messageStatus != null) {
                                            // Any code other than 200 shows the server's message
                                            // in a dialog, and neither dialog button continues the
                                            // query.
                                            if (messageStatus.resultCode != 200){
                                                showDialog("提示", messageStatus.getMessage(), new MyMessageDialog.CustomInterface() {
                                                    @Override
                                                    public void confirmMethod() {

                                                    }

                                                    @Override
                                                    public void cancelMethod() {

                                                        ToastUtils.showToast(getApplicationContext(),"cancelMethod");
                                                    }
                                                },false);
                                            }else {
                                                requestWoInfo(queryWoInfoByVinInput);
                                            }
                                        }
                                        // The button is re-enabled whenever the check did not
                                        // pass, including an empty body; on 200 it stays disabled
                                        // because requestWoInfo is now running.
                                        if (messageStatus == null || messageStatus.resultCode != 200) {
                                            setButtonEnabled(true);
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call call, Throwable t) {
                                        setButtonEnabled(true);
                                        ToastUtils.showToast(getApplicationContext(),"网络请求失败");
                                    }
                                });
                            }else {
                                requestWoInfo(queryWoInfoByVinInput);
                            }
                            // Shown as soon as either request has been started; the failure and
                            // success handlers take care of hiding it or leaving the screen.
                            progressBar.setVisibility(View.VISIBLE);

                        }
                    }

                    @Override
                    public void onFailure() {
                        // Without a location no request is sent, so the form is unlocked for
                        // another try.
                        setButtonEnabled(true);
                        ToastUtils.showToast(getApplicationContext(),"获取经纬度失败");
                    }
                });

                break;

            }
            default:
                break;
        }

    }

    /**
     * Sends the VIN with the token and service id from the application's UserInfo and an empty
     * string as the fourth argument. When the application holds no UserInfo it returns without
     * sending anything.
     */
    private void checkWoProtectMaintain(Callback callback){
        UserInfo userInfo = MyApplication.getMyApplication().getUserInfo();
        if (userInfo == null) return;

        WorkReportLogic.checkWoProtectMaintain(userInfo.getToken(),userInfo.getServiceId(),currentVin,"",callback);
    }


    private void requestWoInfo(QueryWoInfoByVinRequestParam queryWoInfoByVinInput) {
        // Passes isNewOrder through to the query. On success the response data goes to
        // queryWoInfoByVinSuccess, which opens the detail screen; on failure the message goes to
        // queryWoInfoByVinFailure.
        HttpApi.queryWoInfoByVin(this, userInfo.getToken(), queryWoInfoByVinInput,
                new AbstractRequestCallback<WorkOrderInfo>() {
                    @Override
                    public void onSuccess(ApiResponse<WorkOrderInfo> apiResponse) {
                        LogUtils.log(TAG, LogUtils.getThreadName() + "apiResponse:" + apiResponse);
                        WorkOrderInfo workOrderInfo = apiResponse.getData();
                        queryWoInfoByVinSuccess(workOrderInfo);
                    }

                    @Override
                    public void onFail(int errorCode, String msg) {
                        queryWoInfoByVinFailure(msg);
                    }
                },isNewOrder);
    }

    /**
     * A woType containing "进出站" or "自主进站" maps to type "1", and one containing "外出救援" maps to "2".
     * An empty woType defaults to "1", and any other text keeps the current orderType. A null
     * workOrderInfo opens nothing and enables the button again.
     */
    private void queryWoInfoByVinSuccess(WorkOrderInfo workOrderInfo) {
        if(workOrderInfo != null){
            String woType = workOrderInfo.getWoType();
            if(!TextUtils.isEmpty(woType)){
                if(woType.contains("进出站") || woType.contains("自主进站")){
                    orderType = "1";
                } else if(woType.contains("外出救援")){
                    orderType = "2";
                }
            } else {
                orderType = "1";
            }

            // The whole WorkOrderInfo travels as an intent extra. finish() removes this screen, so
            // going back from the detail screen skips the driver form.
            Intent intent = new Intent(getApplicationContext(), NewWorkOrderDetails.class);
            intent.putExtra("workOrderInfo", workOrderInfo);
            intent.putExtra("flag", flag);
            intent.putExtra("type", orderType);
            startActivity(intent);
            finish();
        } else {
            setButtonEnabled(true);
        }
    }

    /**
     * Undoes the pending state: hides the progress bar, unlocks the button and shows the server's
     * failure message.
     */
    private void queryWoInfoByVinFailure(String msg) {
        progressBar.setVisibility(View.GONE);
        setButtonEnabled(true);
        ToastUtils.showToast(getApplicationContext(), msg);
    }

    /**
     * 按钮是否可用
     *
     * @param bln
     */
    public void setButtonEnabled(boolean bln) {
        // Enabled and clickable are always set together, and the progress bar is shown exactly
        // when the button is locked. Callers use false to mark a pending request and true to end
        // it.
        confirmBtn.setEnabled(bln);
        confirmBtn.setClickable(bln);
        if (bln == true) {
            progressBar.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The dialog cannot be dismissed by back or an outside tap, so the user must use its "确定" or
     * "取消" buttons. The listener is attached after show(), and isQRCode is passed straight to
     * setMessage.
     */
    public void showDialog(String title, String message,MyMessageDialog.CustomInterface customInterface,boolean isQRCode){
        final MyMessageDialog myMessageDialog = new MyMessageDialog(EditDriverInfoActivity.this,R.style.myStyle);
        myMessageDialog.setCancelable(false);
        myMessageDialog.setMessage(title,message,"确定","取消",isQRCode);
        myMessageDialog.show();
        myMessageDialog.setListener(customInterface);
    }

    @Override
    protected void loadData() {

    }
}
