/*
 * Shows one work order passed in the launching intent and lets the user close it, cancel its
 * rescue, or close it directly. onCreate reads the serialized WorkOrder and the "type" and
 * "cancel" extras. initView fills the header (status icon, VIN, plate, tags, status text,
 * reverse-geocoded address) and wires the listeners. The submit button checks the note, then calls
 * either the cancel-rescue or the close endpoint, sometimes after a confirmation dialog; the
 * direct-close button always asks first. The fields woCode, woStatus, token, cancel and type carry
 * state from onCreate into the click handlers and the network callbacks.
 */
package com.welvivik.fax.station.modules.society.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.miriza.common.utils.LogUtils;
import com.miriza.common.utils.ToastUtils;
import com.miriza.common.utils.Utils;
import com.miriza.common.view.MyMessageDialog;
import com.welvivik.amigo.help.OutHelpPositionManager;
import com.welvivik.amigo.help.OutHelpPositionManagerImpl;
import com.welvivik.fax.station.AppBaseActivity;
import com.welvivik.fax.station.Constants;
import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.activity.MainActivity;
import com.welvivik.fax.station.activity.workorder.NewWorkOrderDetails;
import com.welvivik.fax.station.utils.DisplayUtil;
import com.welvivik.mvp.model.HttpApi;
import com.dralafen.DBLocation;
import com.dralafen.LocalStorage;
import com.common.baidu_utils.GeoCoderUtil;
import com.common.baidu_utils.GeoCorderCallback;
import com.common.baidu_utils.bean.GeoBean;
import com.sytevel.model.OuthelpPosInfo;
import com.sytevel.model.WorkOrder;
import com.infrastructure.net.ApiResponse;

import imageselector.model.RXDPictureSelectionAction;

public class SocietyWorkOrderCloseActivity extends AppBaseActivity implements View.OnClickListener {
    /**
     * Built from the runtime class, so a subclass logs under its own simple name.
     */
    private String TAG = getClass().getSimpleName();
    private LinearLayout llBack, llStatus, close_order_type;
    private EditText etOperateInfo;
    private TextView tvTitle, vinTextView, carCodeTextView, rowStatusTV, tvAddress, tvExplain;
    private ImageView imageview;
    private Button btnClose, btnDirectClose;
    private RadioButton rg1, rg2, rg3;
    private RadioGroup work_order_type;

    private ProgressBar progressBar;

    private WorkOrder job;
    /**
     * Starts as "" and is only replaced when a job is present, so requests send an empty code
     * rather than null when the extra is missing.
     */
    private String woCode = "";//工单号
    private String woStatusStr;
    private String token;
    /**
     * Stays 0 when no job is passed: no ll_status branch matches, the close-type group stays
     * hidden, and btn_close takes the confirmation-dialog path because 0 <= 4.
     */
    private int woStatus;
    private String cancel;
    /**
     * The "" defaults are overwritten in onCreate by getStringExtra, which yields null when the
     * extra is absent.
     */
    private String type, recLat = "", recLon = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_workorder_close_society);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        job = (WorkOrder) intent.getSerializableExtra("job");
        type = getIntent().getStringExtra("type");
        cancel = getIntent().getStringExtra("cancel");
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>> job:" + job);
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>> type:" + type);
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>> cancel:" + cancel);
        initView();
        // token is read after initView but is only used inside click handlers and callbacks, which
        // run later.
        token = userInfo.getToken();
        recLat = getIntent().getStringExtra("recLat");
        recLon = getIntent().getStringExtra("recLon");
    }

    private void initView() {
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        llStatus = (LinearLayout) findViewById(R.id.ll_status);
        etOperateInfo = (EditText) findViewById(R.id.et_operateInfo);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        imageview = (ImageView) findViewById(R.id.imageview);
        vinTextView = (TextView) findViewById(R.id.vin);
        carCodeTextView = (TextView) findViewById(R.id.carCode);
        final LinearLayout tagView = findViewById(R.id.ll_item_service_type);
        tvAddress = findViewById(R.id.row_location);
        TextView tvStartTime = findViewById(R.id.dataTime);
        rowStatusTV = findViewById(R.id.row_status);
        TextView tv_userid = findViewById(R.id.tv_userid);
        tvExplain = findViewById(R.id.tv_explain);
        work_order_type = (RadioGroup) findViewById(R.id.work_order_type);
        rg1 = findViewById(R.id.rg1);
        rg2 = findViewById(R.id.rg2);
        rg3 = findViewById(R.id.rg3);
        close_order_type = (LinearLayout) findViewById(R.id.close_order_type);
        btnClose = (Button) findViewById(R.id.btn_close);
        btnDirectClose = (Button) findViewById(R.id.btn_direct_close);
        // Cancel mode changes only the title, the button label and the note heading; the request
        // choice is made again in onClick and requestWorkOrderClose.
        if ("cancel".equals(cancel)) {
            tvTitle.setText("取消救援");
            btnClose.setText("确认提交");
            tvExplain.setText("取消救援说明");
        }
        tv_userid.setText(userInfo.getAccountId());
        if (null != job) {
            woCode = job.getWoCode();
            woStatus = job.getStatus();
            woStatusStr = job.getIconStatus();
            // An empty icon status falls back to a fixed drawable; otherwise the drawable id comes
            // from Constants.iconStatusResMap keyed by the status string.
            imageview.setImageResource(!TextUtils.isEmpty(woStatusStr) ? Constants.iconStatusResMap.get(woStatusStr) : R.drawable.status_jianchazhong);
            vinTextView.setText("（" + job.getVin() + "）");
            carCodeTextView.setText(job.getCarCode());
            tvStartTime.setText("接车时间：" + job.getDataTime());
            String labelName = "";
            // Maps the wo type codes "1", "2" and "3" to a source label; any other code leaves
            // labelName empty.
            if ("1".equals(job.getWoType())) {
                labelName = "400电话预约";
            } else if ("2".equals(job.getWoType())) {
                labelName = "APP预约";
            } else if ("3".equals(job.getWoType())) {
                labelName = "自主进站";
            }
            String midStr = "、";
            // Joins the service types and the label with "、", then splits them into tags. Example:
            // serviceType "保养、维修" with woType "2" gives "保养、维修、APP预约", so three tags. With an
            // empty label the trailing separator adds no tag, because String.split drops trailing
            // empty strings.
            String[] check = (job.getServiceType() + midStr + labelName).split(midStr);
            // Clears any tags already in the layout so that only the job's tags remain.
            tagView.removeAllViews();
            for (String tagName : check) {
                TextView tvName = new TextView(this);
                tvName.setText(tagName);
                tvName.setTextSize(12);
                tvName.setPadding(DisplayUtil.dip2px(7), 0, DisplayUtil.dip2px(7), 0);
                // A tag matching the source label is drawn yellow and the service types green; a
                // service type with the same text as the label would also turn yellow.
                if (tagName.equals(labelName)) {
                    tvName.setTextColor(getResources().getColor(R.color.shape_test_yellow));
                    tvName.setBackgroundResource(R.drawable.shape_text_yellow);
                } else {
                    tvName.setTextColor(getResources().getColor(R.color.shape_test_green));
                    tvName.setBackgroundResource(R.drawable.shape_text_green);
                }
                LinearLayout.LayoutParams tvParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                tvParam.setMargins(0, 0, DisplayUtil.dip2px(6), 0);
                tvName.setLayoutParams(tvParam);
                tagView.addView(tvName);
            }
            // Constants.rowStatusArraySociety is indexed directly by the numeric status.
            rowStatusTV.setText("" + Constants.rowStatusArraySociety.get(woStatus));

            // Geocoding starts only when both coordinates are non-empty and parse to non-zero
            // values. Non-empty coordinates that parse to zero leave the address text as the
            // layout set it.
            if (!TextUtils.isEmpty(job.getLat()) && !TextUtils.isEmpty(job.getLon())) {
                Double lon = Utils.parseDoubleStr(job.getLon());
                Double lat = Utils.parseDoubleStr(job.getLat());
                if (lon != 0 && lat != 0) {
                    // The lookup is bound to tvAddress, and the result reaches the callback field
                    // at the end of this class.
                    new GeoCoderUtil().startGeoCoderAndBindView(lat, lon, tvAddress, callback);
                }
            } else {
                tvAddress.setText("当前未收到车辆上报的最新位置");
            }
        }
        // Listeners are set whether or not a job was passed.
        llBack.setOnClickListener(this);
        llStatus.setOnClickListener(this);
        btnClose.setOnClickListener(this);
        btnDirectClose.setOnClickListener(this);
        // The listener is registered before the preselection below, so checking rg1 fires it and
        // rg1 is highlighted at once.
        work_order_type.setOnCheckedChangeListener(changeListener);
        // Only status 5 shows the close-type radio group, with the first option preselected.
        if (woStatus == 5) {
            close_order_type.setVisibility(View.VISIBLE);
            rg1.setChecked(true);
        }
    }

    //工单类型
    public String getWorkTypeValue() {
        // Casts every child to RadioButton, so the group must hold only radio buttons. It returns
        // the text of the checked one, or "" when none is checked.
        int childCount = work_order_type.getChildCount();
        for (int i = 0; i < childCount; i++) {
            RadioButton radioButton = (RadioButton) work_order_type.getChildAt(i);
            if (radioButton.isChecked()) {
                return radioButton.getText().toString();
            }
        }
        return "";
    }

    /**
     * Resets all three options to grey, then whitens the checked one. The extra isChecked test
     * skips the callback fired for the button being unchecked.
     */
    private RadioGroup.OnCheckedChangeListener changeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            rg1.setTextColor(Color.parseColor("#999999"));
            rg2.setTextColor(Color.parseColor("#999999"));
            rg3.setTextColor(Color.parseColor("#999999"));
            if (checkedId == rg1.getId() && rg1.isChecked()) {
                rg1.setTextColor(Color.parseColor("#FFFFFF"));
            } else if (checkedId == rg2.getId() && rg2.isChecked()) {
                rg2.setTextColor(Color.parseColor("#FFFFFF"));
            } else if (checkedId == rg3.getId() && rg3.isChecked()) {
                rg3.setTextColor(Color.parseColor("#FFFFFF"));
            }
        }
    };


    /**
     * Left empty; this screen does its setup in onCreate and initView.
     */
    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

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
            case R.id.ll_status:
                // Opens the screen that matches the current status: 1 or 3 go to details, 2 to
                // operate, 4 to finish. Any other status does nothing. Each branch finishes this
                // activity, so Back does not return here.
                if (woStatus == 1 || woStatus == 3) {
                    Intent intent = new Intent(getApplicationContext(), SocietyNewWorkOrderDetails.class);
                    intent.putExtra("job", job);
                    intent.putExtra("type", type);
                    startActivity(intent);
                    finish();
                } else if (woStatus == 2) {
                    Intent intent = new Intent(SocietyWorkOrderCloseActivity.this, SocietyWorkOrderOperateActivity.class);
                    intent.putExtra("job", job);
                    intent.putExtra("type", type);
                    startActivity(intent);
                    finish();
                } else if (woStatus == 4) {
                    Intent intent = new Intent(SocietyWorkOrderCloseActivity.this, SocietyWorkOrderFinishActivity.class);
                    intent.putExtra("job", job);
                    intent.putExtra("type", type);
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.btn_close:
                // The trimmed note is checked for emptiness first, then for length.
                final String content = etOperateInfo.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showToast(getApplicationContext(), "请输入关闭说明");
                } else {
                    if (!TextUtils.isEmpty(content)) {
                        // Length counts characters of any kind, so "abcd" is rejected and "abcde"
                        // passes even though the message asks for Chinese characters.
                        if (content.length() < 5) {
                            ToastUtils.showToast(getApplicationContext(), "关闭说明不能少于5个汉字");
                        } else {
                            // Cancel mode submits right away with no dialog and returns so the
                            // status checks below are skipped.
                            if ("cancel".equals(cancel)) {
                                progressBar.setVisibility(View.VISIBLE);
                                // Disabling the button blocks duplicate submissions; only
                                // cancelWorkOrderFail enables it again.
                                btnClose.setEnabled(false);
                                requestWorkOrderClose(token, woCode, content, "", "", "");
                                return;
                            }
                            // Statuses up to 4 need an explicit confirmation before closing;
                            // higher statuses submit directly.
                            if (woStatus <= 4) {
                                final MyMessageDialog myDialog = new MyMessageDialog(this, R.style.myStyle);
                                // The dialog cannot be dismissed by touching outside it, so the
                                // user must pick confirm or cancel.
                                myDialog.setCancelable(false);
                                myDialog.setOnKeyListener(keylistener);
                                myDialog.setMessage("关闭提示", "工单将直接关闭，是否确认？", "确定", "取消", true);
                                myDialog.show();
                                myDialog.setListener(new MyMessageDialog.CustomInterface() {
                                    public void confirmMethod() {
                                        progressBar.setVisibility(View.VISIBLE);
                                        btnClose.setEnabled(false);
                                        // The last three arguments are passed as empty strings;
                                        // the note and the order code are the values that reach
                                        // the request.
                                        requestWorkOrderClose(token, woCode, content, "", "", "");
                                        myDialog.dismiss();
                                    }

                                    public void cancelMethod() {
                                        myDialog.dismiss();
                                    }
                                });
                            } else {
                                progressBar.setVisibility(View.VISIBLE);
                                btnClose.setEnabled(false);
                                requestWorkOrderClose(token, woCode, content, "", "", "");

                            }
                        }
                    }
                }
                break;
            case R.id.btn_direct_close:
                // Direct close always asks for confirmation and runs no length check, so the note
                // sent may be empty.
                final MyMessageDialog myDialog = new MyMessageDialog(SocietyWorkOrderCloseActivity.this, R.style.myStyle);
                myDialog.setCancelable(false);
                myDialog.setOnKeyListener(keylistener);
                myDialog.setMessage("关闭提示", "工单将直接关闭，不可报单，是否确认？", "确定", "取消", true);
                myDialog.show();
                myDialog.setListener(new MyMessageDialog.CustomInterface() {
                    public void confirmMethod() {
                        progressBar.setVisibility(View.VISIBLE);
                        // Only the direct-close button is disabled here; the failure callback
                        // enables it again.
                        btnDirectClose.setEnabled(false);
                        requestWorkOrderdirectclose(token, woCode, etOperateInfo.getText().toString().trim());
                        myDialog.dismiss();
                    }

                    public void cancelMethod() {
                        myDialog.dismiss();
                    }
                });
                break;

        }
    }

    /**
     * 直接关闭
     */
    private void requestWorkOrderdirectclose(final String token, final String woId, String content) {

        // On success it deletes the stored pictures for this order, returns to MainActivity and
        // finishes, so the disabled button is never restored. On failure it hides the progress
        // bar, enables the button and shows the server's message.
        HttpApi.directCloseOrder(this, new AbstractRequestCallback() {
            @Override
            public void onSuccess(ApiResponse response) {
                progressBar.setVisibility(View.GONE);
                // 删除本地图片信息
                RXDPictureSelectionAction.deleteImageForSDCard(SocietyWorkOrderCloseActivity.this,
                        null, woId);
                ToastUtils.showToast(SocietyWorkOrderCloseActivity.this, "关闭成功");
                Intent intent = new Intent(SocietyWorkOrderCloseActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFail(int errorCode, String message) {
                progressBar.setVisibility(View.GONE);
                btnDirectClose.setEnabled(true);
                ToastUtils.showToast(SocietyWorkOrderCloseActivity.this, message);
            }
        }, token, woId, content);
    }

    /**
     * 请求关闭工单
     */
    private void requestWorkOrderClose(final String token, final String woId, String content,
                                       String json, String direction, String serviceType) {
        // The same flag checked in onClick picks the endpoint: cancel-rescue in cancel mode, the
        // close endpoint otherwise.
        if ("cancel".equals(cancel)) {
            HttpApi.cancelRescue(this, new AbstractRequestCallback() {
                @Override
                public void onSuccess(final ApiResponse response) {
                    //取消救援
                    OuthelpPosInfo outhelpPosInfo = new OuthelpPosInfo();
                    outhelpPosInfo.setWoCode(woId);
                    OutHelpPositionManager mOutHelpPositionManager = new OutHelpPositionManagerImpl();
                    mOutHelpPositionManager.delWorkOrder(getApplicationContext(), outhelpPosInfo);
                    mOutHelpPositionManager.stopService(getApplicationContext());
                    new LocalStorage(getApplicationContext()).putBoolean("key_in_foreground", false);
                    new OutHelpPositionManagerImpl().stopLocationService(getApplicationContext());
                    new LocalStorage(MyApplication.getMyApplication()).putString("woCode", "");
                    new LocalStorage(MyApplication.getMyApplication()).putInt("index",0);
                    new LocalStorage(MyApplication.getMyApplication()).putString("orderEndTime", "");
                    DBLocation.getInstance().deleteOrder(woId);
                    // Reopens the details screen with the same job object and type, then finishes
                    // this one.
                    Intent intent = new Intent(getApplicationContext(), NewWorkOrderDetails.class);
                    intent.putExtra("job", job);
                    intent.putExtra("type", type);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onFail(int errorCode, String message) {
                    // Uses the shared failure handler, which enables btnClose again.
                    cancelWorkOrderFail(message);
                    LogUtils.logd(TAG, LogUtils.getThreadName());

                }
            }, token, woId, content);
        } else {
            HttpApi.cancelWorkOrderBw(this, new AbstractRequestCallback() {
                @Override
                public void onSuccess(ApiResponse response) {
                    LogUtils.log(TAG, LogUtils.getThreadName());
                    // The success UI and navigation run before the pictures for this order are
                    // deleted from storage.
                    cancelWorkOrderSuccess();
                    // 删除本地图片信息
                    RXDPictureSelectionAction.deleteImageForSDCard(SocietyWorkOrderCloseActivity.this,
                            null, woId);
                }

                @Override
                public void onFail(int errorCode, String message) {
                    LogUtils.log(TAG, LogUtils.getThreadName());
                    cancelWorkOrderFail(message);
                }
            }, token, woId, content);// 这里调用的实际是一个关闭的接口
        }
    }

    /**
     * 关闭工单失败
     */
    private void cancelWorkOrderFail(String errorMessage) {
        // Shared by both branches of requestWorkOrderClose, so it enables only btnClose and leaves
        // the direct-close button alone.
        progressBar.setVisibility(View.GONE);
        btnClose.setEnabled(true);
        ToastUtils.showToast(getApplicationContext(), errorMessage);
    }

    /**
     * 关闭工单成功
     */
    private void cancelWorkOrderSuccess() {
        // Hands navigation to setPageSociety with the status and type held since initView.
        // btnClose stays disabled after success.
        progressBar.setVisibility(View.GONE);
        setPageSociety(woStatus, type);
        ToastUtils.showToast(this, "关闭成功！");
        LogUtils.logd(TAG, LogUtils.getThreadName() + "woStatus" + woStatus + " ===== " + type);
    }

    /**
     * Writes the address only when the bound view is a TextView and a result exists. An empty
     * address shows the no-position message instead, and a null result leaves the text unchanged.
     */
    GeoCorderCallback callback = new GeoCorderCallback() {
        @Override
        public void onSuccess(GeoBean geoBean, View view) {
            if (view != null) {
                if (view instanceof TextView && geoBean != null) {
                    ((TextView) view).setText(TextUtils.isEmpty(geoBean.address) ? "当前未收到车辆上报的最新位置" : geoBean.address);
                }
            }
        }
    };
}
