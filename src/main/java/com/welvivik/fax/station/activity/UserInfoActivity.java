/*
 * Collects a contact name and phone number for a work order, checks them, gets the device's
 * location and sends all of it to the server through HttpApi.robingOrder. The work order and a
 * type string come from the launching intent; the order's status and code are kept in fields for
 * later calls. A successful reply sets the point-upload end time and shows a dialog with the
 * arrival deadline. Dismissing that dialog restarts location tracking, registers the work order
 * with the position manager and moves on through setPage. The order is fixed: location fix, then
 * request, then dialog.
 */
package com.welvivik.fax.station.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.miriza.common.utils.LogUtils;
import com.miriza.common.utils.ToastUtils;
import com.welvivik.amigo.help.OutHelpPositionManager;
import com.welvivik.amigo.help.OutHelpPositionManagerImpl;
import com.welvivik.fax.station.AppBaseActivity;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.activity.message.DepartBean;
import com.welvivik.location.ZhLocationCallback;
import com.welvivik.location.ZhLocationUtils;
import com.welvivik.location.bean.ZhLocationBean;
import com.welvivik.mvp.model.HttpApi;
import com.dralafen.LocalStorage;
import com.common.ui.CustomDialog;
import com.sytevel.model.OuthelpPosInfo;
import com.sytevel.model.WorkOrder;
import com.infrastructure.net.ApiResponse;

//信息采集界面
public class UserInfoActivity extends AppBaseActivity implements View.OnClickListener {

    /**
     * Instance tag taken from the runtime class's simple name and used for every log line here.
     */
    private String TAG = getClass().getSimpleName();
    private String type;
    /**
     * Stays 0 if the intent carries no job; it is passed to setPage together with type.
     */
    private int woStatus;
    private String woId;
    private Button btnConfirm;
    private EditText etUserName;
    private EditText etPhone;
    /**
     * Null until robingOrder succeeds; the dialog's button later writes it to local storage under
     * "orderEndTime".
     */
    private String uploadRescuePointEndTime;
    /**
     * The coordinates are filled only by a successful location fix and sent to the server as
     * strings.
     */
    private double stationLat;
    private double stationLon;

    private ProgressBar progressBar;
    /**
     * Built on the first showDialog call and reused afterwards.
     */
    private CustomDialog customDialog = null;


    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }



    @Override
    protected void loadData() {

    }

    /**
     * If the "job" extra is absent, woStatus stays 0 and woId stays null, and that null code goes
     * into the request.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_userinfo);
        super.onCreate(savedInstanceState);

        type = getIntent().getStringExtra("type");
        WorkOrder job = (WorkOrder) getIntent().getSerializableExtra("job");

        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>> job:" + job);
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>> type:" + type);
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>> woId:" + woId);

        if (job != null) {
            woStatus = job.getStatus();
            woId = job.getWoCode();
        }

        btnConfirm = (Button) findViewById(R.id.btn_confirm);
        etUserName = (EditText) findViewById(R.id.et_username);
        etPhone = (EditText) findViewById(R.id.et_phone);
        LinearLayout llBack = (LinearLayout) findViewById(R.id.ll_back);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        btnConfirm.setOnClickListener(this);
        llBack.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {

        // The confirm button validates and submits, and the back area leaves the screen.
        switch (v.getId()) {
            case R.id.btn_confirm:
                final String userName = etUserName.getText().toString().trim();
                String phone1 = etPhone.getText().toString().trim();

                // Checks run in order and stop at the first failure, each with its own toast.
                if (TextUtils.isEmpty(userName)) {
                    ToastUtils.showToast(getApplicationContext(), "请输入姓名");
                    return;
                }

                if (TextUtils.isEmpty(phone1)) {
                    ToastUtils.showToast(getApplicationContext(), "请输入联系电话");
                    return;
                }
                //判断手机号码的位数
                if (phone1.length() != 11) {
                    ToastUtils.getToast(getApplicationContext(), "手机号码位数必须为11位");
                    return;
                }

                //判断是否为纯数字
                if (!phone1.matches("^[0-9]+$")) {
                    ToastUtils.getToast(getApplicationContext(), "手机号码必须为数字");
                    return;
                }

                //判断是否以1开头
                String phone2 = phone1.substring(0, 1);
                if (!phone2.equals("1")) {
                    ToastUtils.getToast(getApplicationContext(), "手机号格式不正确，应为11位手机号");
                    return;
                }

                // The button stays disabled until a failure path turns it back on, so a second tap
                // cannot send a second request. Success never re-enables it.
                progressBar.setVisibility(View.VISIBLE);
                btnConfirm.setEnabled(false);
                // The fields are read and trimmed again, which gives the same values that were
                // just checked.
                requestNetwork(userInfo.getToken(),woId, etUserName.getText().toString().trim(), etPhone.getText().toString().trim());
                break;
            case R.id.ll_back:
                cancel();
                break;
        }
    }
    /// 显示只确定的对话框。

    private void showDialog(final String message) {
        // The message is used only when the dialog is built, so only the first call's text is
        // shown.
        if (customDialog == null)
            customDialog = new CustomDialog(this, "提示", message, "", "知道了");
        customDialog.setCancelable(false);
        // The listener is replaced on every call. The positive label is empty, so the work runs
        // from the negative listener behind the "知道了" button.
        customDialog.setOnDiaLogListener(new CustomDialog.OnDialogListener() {
            @Override
            public void dialogPositiveListener() {
            }

            @Override
            public void dialogNegativeListener() {

                new LocalStorage(getApplicationContext()).putBoolean("key_in_foreground", true);

                // Stopping and then starting the location service restarts it for this order.
                OutHelpPositionManager positionManager = new OutHelpPositionManagerImpl();
                positionManager.stopLocationService(UserInfoActivity.this);
                positionManager.startLocationService(UserInfoActivity.this);
                // The record sent to the position manager carries only the work-order code. Its
                // index, coordinates and time are all zero.
                OuthelpPosInfo outhelpPosInfo = new OuthelpPosInfo();
                outhelpPosInfo.setWoCode(woId);
                outhelpPosInfo.setIndex(0);
                outhelpPosInfo.setLatitude(0);
                outhelpPosInfo.setLongitude(0);
                outhelpPosInfo.setTime(0);
                new LocalStorage(myApplication.getApplicationContext()).putString("orderEndTime", uploadRescuePointEndTime);
                positionManager.startService(UserInfoActivity.this);
                positionManager.addWorkOrder(UserInfoActivity.this, outhelpPosInfo);

                // After tracking is set up, the screen moves on using the stored status and type.
                setPage(woStatus, type);


                customDialog.dismiss();
            }
        });
        customDialog.showDialog();
    }

    /**
     * The server call is made only inside the location callback, so a failed fix never reaches the
     * server.
     */
    private void requestNetwork(final String token, final String woId, final String userName, final String phone) {

        ZhLocationUtils mLocationUtil = new ZhLocationUtils();
        mLocationUtil.startLocation(getApplicationContext(), new ZhLocationCallback() {
            @Override
            public void onSuccess(ZhLocationBean zhLocationBean) {
                // A success callback with a null location bean is handled like a failed fix by
                // calling onFailure directly.
                if (zhLocationBean != null) {
                    stationLat = zhLocationBean.lat;
                    stationLon = zhLocationBean.lon;

                    HttpApi.robingOrder(UserInfoActivity.this, new AbstractRequestCallback<DepartBean>() {
                        @Override
                        public void onSuccess(ApiResponse<DepartBean> response) {
                            // The button is not re-enabled on success, so the user continues only
                            // through the dialog.
                            progressBar.setVisibility(View.GONE);
                            if (response != null) {
                                DepartBean departBean = response.getData();
                                // This must be stored before showDialog, because the dialog's
                                // button later writes it to local storage.
                                uploadRescuePointEndTime = departBean.getUploadRescuePointEndTime();
                                String receiveTime = departBean.getReceiveTime();

                                String message = "请务必于" + receiveTime + "前到达现场接车，为保证救援轨迹正常" +
                                        "请不要关闭APP或者长时间将APP置于后台！";
                                showDialog(message);
                            }
                        }

                        @Override
                        public void onFail(int code, String msg) {
                            LogUtils.logd(TAG, LogUtils.getThreadName());
                            progressBar.setVisibility(View.GONE);
                            btnConfirm.setEnabled(true);
                            // Failure code 507 shows the base class's dialog, and its callback
                            // also leads to setPage. Other codes only show the server's message in
                            // a toast.
                            if (code == 507) {
                                setListener(new CustomInterface() {
                                    @Override
                                    public void customMethod() {
                                        setPage(woStatus, type);
                                    }
                                });
                                showDialog("提示", msg, -1);
                            } else {
                                ToastUtils.showToast(UserInfoActivity.this.getApplicationContext(), msg);
                            }

                        }
                    }, token, woId, userName, phone, "1.10.7", stationLon + "", stationLat + "");
                } else {
                    onFailure();
                }
            }

            // Clears the busy state so that the user can submit again after a failed fix.
            @Override
            public void onFailure() {
                progressBar.setVisibility(View.GONE);
                btnConfirm.setEnabled(true);
                ToastUtils.showToast(UserInfoActivity.this.getApplicationContext(), "获取经纬度失败");
            }
        });

    }

    /**
     * Leaving the screen sends nothing to the server; it only finishes the activity.
     */
    private void cancel() {
        finish();
    }

    private void requestCancel(String token, String woCode) {
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>>>>>>>");
        progressBar.setVisibility(View.VISIBLE);

        HttpApi.rushWoUserInfoCancel(this, new AbstractRequestCallback() {
            @Override
            public void onSuccess(ApiResponse response) {
                progressBar.setVisibility(View.GONE);
                LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>>>>>>>onSuccess");

                finish();
            }

            @Override
            public void onFail(int code, String msg) {
                LogUtils.logd(TAG, LogUtils.getThreadName());
                progressBar.setVisibility(View.GONE);
            }
        }, token, woCode);
    }

    /**
     * The system back key takes the same path as the back area on the screen.
     */
    @Override
    public void onBackPressed() {
        LogUtils.logd(TAG, LogUtils.getThreadName());
        cancel();
    }
}
