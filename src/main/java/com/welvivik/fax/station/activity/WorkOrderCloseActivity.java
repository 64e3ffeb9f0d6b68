/*
 * Closes a work order, or cancels a rescue when the "cancel" extra equals "cancel". onCreate reads
 * the order and mode from the intent and fills a read-only summary, and a category picker appears
 * for order status 5 or status extra 1. The reason must be at least five characters. A normal
 * close adds recLon and recLat only for status 5 or 6, and a status below 5 asks for confirmation
 * first. Each request shows the progress bar and disables its button. A failure re-enables the
 * button, while a successful cancel also clears the locally stored tracking state of the order.
 */
package com.welvivik.fax.station.activity;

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

/**
 * 工单关闭
 */
public class WorkOrderCloseActivity extends AppBaseActivity implements View.OnClickListener {

    private String TAG = this.getClass().getSimpleName();

    private EditText etOperateInfo;
    private Button btnClose;
    private Button btnDirectClose;

    /**
     * Serialized order from the "job" extra; when absent, woCode stays "" and woStatus stays 0, so
     * a close goes through the confirmation path for statuses below 5.
     */
    private WorkOrder job;
    private String woCode = "";
    private String token;
    private String recLat = "";
    private String recLon = "";

    /**
     * From the "status" extra; a value of 1 shows the category picker even when the order status
     * is not 5.
     */
    private int mStatus = 0;
    /**
     * Only the exact value "cancel" switches the screen into rescue-cancel mode, for both the
     * labels and the request sent.
     */
    private String cancel;
    private String type;
    private TextView tvAddress;
    private RadioGroup work_order_type; //选择工单类型
    private RadioButton rg1, rg2, rg3;
    private ProgressBar progressBar;//进度条
    private int woStatus;
    private LinearLayout close_order_type;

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
    public void onCreate(Bundle savedInstanceState) {

        setContentView(R.layout.activity_workorder_close);
        // The layout is set before the base onCreate runs, and userInfo is read only after it, as
        // token and in initView.
        super.onCreate(savedInstanceState);
        //接收订单信息
        job = (WorkOrder) getIntent().getSerializableExtra("job");
        type = getIntent().getStringExtra("type");
        cancel = getIntent().getStringExtra("cancel");
        mStatus = getIntent().getIntExtra("status", 0);
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>> job:" + job);
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>> type:" + type);
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>> cancel:" + cancel);
        initView();
        //接收用户信息
        token = userInfo.getToken();

        //订单经纬度
        recLat = getIntent().getStringExtra("recLat");
        // Either coordinate may be null when the extra is missing; they are sent only when closing
        // an order of status 5 or 6.
        recLon = getIntent().getStringExtra("recLon");
    }


    //初始化界面
    private void initView() {
        LinearLayout llBack = (LinearLayout) findViewById(R.id.ll_back);// 关闭
        LinearLayout llStatus = (LinearLayout) findViewById(R.id.ll_status);// 跳转其他页面
        etOperateInfo = (EditText) findViewById(R.id.et_operateInfo);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        ImageView tvStatus = (ImageView) findViewById(R.id.imageview);
        TextView tvVin = (TextView) findViewById(R.id.vin);
        TextView tvCarCode = (TextView) findViewById(R.id.carCode);//车牌号
        LinearLayout llServiceType = (LinearLayout) findViewById(R.id.ll_item_service_type);
        tvAddress = (TextView) findViewById(R.id.row_location);
        TextView tvDataTime = (TextView) findViewById(R.id.dataTime);
        TextView tvRowStatus = (TextView) findViewById(R.id.row_status);
        TextView tv_userid = (TextView) findViewById(R.id.tv_userid);
        TextView tvExplain = (TextView) findViewById(R.id.tv_explain);//描述
        //选择工单类别
        work_order_type = (RadioGroup) findViewById(R.id.work_order_type);
        rg1 = (RadioButton) findViewById(R.id.rg1);
        rg2 = (RadioButton) findViewById(R.id.rg2);
        rg3 = (RadioButton) findViewById(R.id.rg3);
        close_order_type = (LinearLayout) findViewById(R.id.close_order_type); //选择工单类别 LinearLayout

        btnClose = (Button) findViewById(R.id.btn_close);
        btnDirectClose = (Button) findViewById(R.id.btn_direct_close);
        // Rescue-cancel mode relabels the title, the submit button and the reason caption; every
        // other view is filled the same way.
        if ("cancel".equals(cancel)) {
            tvTitle.setText("取消救援");
            btnClose.setText("确认提交");
            tvExplain.setText("取消救援说明");

        }
        tv_userid.setText(userInfo.getAccountId());
        // With no order, the summary keeps the layout's own content and only the account id and
        // listeners are set.
        if (job != null) {

            woCode = job.getWoCode();
            woStatus = job.getStatus();
            //工单状态
            String iconStatus = job.getIconStatus();
            tvStatus.setImageResource(Constants.iconStatusResMap.get(iconStatus));
            tvVin.setText("（" + job.getVin() + "）");
            tvCarCode.setText(job.getCarCode());
            tvDataTime.setText("接车时间：" + job.getDataTime());

            String woType = "";
            //工单预约类型
            if ("1".equals(job.getWoType())) {
                woType = "400电话预约";
            } else if ("2".equals(job.getWoType())) {
                woType = "APP预约";
            } else if ("3".equals(job.getWoType())) {
                woType = "自主进站";
            }

            // For example, service type "A、B" with woType "APP预约" gives the string "A、B、APP预约",
            // which splits into three chips; when woType is "", String.split drops the trailing
            // empty piece, so no booking chip appears.
            String serviceType = job.getServiceType() + "、" + woType;  //这里组装数据

            String[] array = serviceType.split("、");
            // Clears any children the layout already holds, so only the chips built here are
            // shown.
            llServiceType.removeAllViews();
            for (String value : array) {
                TextView text = new TextView(this);
                text.setText(value);
                text.setTextSize(12);
                text.setPadding(DisplayUtil.dip2px(7), 0, DisplayUtil.dip2px(7), 0);
                // The chip whose text equals the booking type is drawn yellow, and all service
                // chips are green.
                if (value.equals(woType)) {
                    text.setTextColor(getResources().getColor(R.color.shape_test_yellow));
                    text.setBackgroundResource(R.drawable.shape_text_yellow);
                } else {
                    text.setTextColor(getResources().getColor(R.color.shape_test_green));
                    text.setBackgroundResource(R.drawable.shape_text_green);
                }
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 0, DisplayUtil.dip2px(6), 0);
                text.setLayoutParams(layoutParams);
                llServiceType.addView(text);
            }

            // String concatenation turns whatever the status lookup returns into text for the row.
            tvRowStatus.setText("" + Constants.rowStatusArray.get(woStatus));
            // Both coordinates must be non-empty to geocode; if only one is present, neither the
            // geocoder nor the fallback text runs.
            if (!TextUtils.isEmpty(job.getLat()) && !TextUtils.isEmpty(job.getLon())) {
                Double lon = Utils.parseDoubleStr(job.getLon());
                Double lat = Utils.parseDoubleStr(job.getLat());
                // Coordinates that parse to 0 are skipped, leaving the address view unchanged.
                if (lon != 0 && lat != 0) {
                    // The reverse-geocode result is written into tvAddress through the callback
                    // field, which is already set because field initializers run before onCreate.
                    new GeoCoderUtil().startGeoCoderAndBindView(lat, lon, tvAddress, callback);
                }
            } else {
                tvAddress.setText("当前未收到车辆上报的最新位置");
            }
        }



        llBack.setOnClickListener(this);
        llStatus.setOnClickListener(this);
        btnClose.setOnClickListener(this);
        btnDirectClose.setOnClickListener(this);
        //关闭工单方式RadioGroup监听器
        work_order_type.setOnCheckedChangeListener(changeListener);

        // Opening the picker checks rg1, so a category is already selected unless the user clears
        // it.
        if (mStatus == 1 || woStatus == 5) {
            showReportType();
        }


    }

    /**
     * Radio 监听器
     */
    private RadioGroup.OnCheckedChangeListener changeListener = new RadioGroup.OnCheckedChangeListener() {
        // Greys all three buttons and then whitens only the one that is now checked, so exactly
        // one highlight follows the selection; a cleared group (checkedId -1) leaves all grey.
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
     * 显示工单类别选择
     */
    private void showReportType() {
        // Makes the category row visible and preselects rg1, so getWorkTypeValue returns its text
        // by default.
        close_order_type.setVisibility(View.VISIBLE);
        rg1.setChecked(true);

    }


    public String getWorkTypeValue() {
        // Despite its name, radioButtonId holds the child count; each child is cast to
        // RadioButton, so the group must contain only those.
        int radioButtonId = work_order_type.getChildCount();
        RadioButton radioButton;
        for (int i = 0; i < radioButtonId; i++) {
            radioButton = (RadioButton) work_order_type.getChildAt(i);
            if (radioButton.isChecked()) {
                return radioButton.getText().toString();
            }
        }
        // An empty string means nothing is checked; for status 5 onClick rejects this with a
        // toast.
        return "";
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_status:
                // Routes by order status: 2 or 4 to the detail screen, 3 to the operate screen, 5
                // or 6 to the finish screen. Each of these closes this screen, and any other
                // status does nothing.
                if (woStatus == 2 || woStatus == 4) {
                    Intent intent = new Intent(getApplicationContext(), NewWorkOrderDetails.class);
                    intent.putExtra("job", job);
                    intent.putExtra("type", type);
                    startActivity(intent);
                    this.finish();


                } else if (woStatus == 3) {
                    Intent intent = new Intent(this, WorkOrderOperateActivity.class);
                    intent.putExtra("job", job);
                    intent.putExtra("type", type);
                    startActivity(intent);
                    this.finish();
                } else if (woStatus == 5 || woStatus == 6) {
                    Intent intent = new Intent(this, WorkOrderFinishActivity.class);
                    intent.putExtra("job", job);
                    intent.putExtra("type", type);
                    startActivity(intent);
                    this.finish();
                }
                break;
            //直接关闭
            case R.id.btn_direct_close:
                MyMessageDialog myDialog2 = new MyMessageDialog(this, R.style.myStyle);
                myDialog2.setCancelable(false);
                myDialog2.setOnKeyListener(keylistener);
                // The direct close sends the reason as typed, with no length or empty check,
                // unlike the normal close.
                myDialog2.setMessage("关闭提示", "工单将直接关闭，不可报单，是否确认？", "确定", "取消", true);
                myDialog2.show();
                myDialog2.setListener(new MyMessageDialog.CustomInterface() {
                    @Override
                    public void confirmMethod() {
                        progressBar.setVisibility(View.VISIBLE);
                        // Disabling the button keeps a second tap from sending a duplicate
                        // request; only the failure callback enables it again.
                        btnDirectClose.setEnabled(false);
                        requestWorkOrderdirectclose(token, woCode, etOperateInfo.getText().toString().trim());
                        myDialog2.dismiss();
                    }

                    @Override
                    public void cancelMethod() {
                        myDialog2.dismiss();
                    }
                });
                break;
            case R.id.btn_close:
                final String content = etOperateInfo.getText().toString().trim();
                final String workType = getWorkTypeValue();
                // The checks run in this order: empty reason, then a missing category for status
                // 5, then length.
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showToast(this.getApplicationContext(), "请输入关闭说明");
                    return;
                }
                final String lon = recLon;
                final String lat = recLat;

                if (woStatus == 5 && TextUtils.isEmpty(workType)) {
                    ToastUtils.showToast(this.getApplicationContext(), "请选择工单类别");
                    return;
                }
                if (!TextUtils.isEmpty(content)) {
                    // length() counts characters of any kind, so five letters pass even though the
                    // message asks for Chinese ones.
                    if (content.length() < 5) {
                        ToastUtils.showToast(this.getApplicationContext(), "关闭说明不能少于5个汉字");
                        return;
                    }

                    // Rescue cancel skips the confirmation dialog and coordinates;
                    // requestWorkOrderClose picks the cancelRescue call because of the same mode.
                    if ("cancel".equals(cancel)) {
                        progressBar.setVisibility(View.VISIBLE);
                        btnClose.setEnabled(false);
                        requestWorkOrderClose(token, woCode, content, "", "", workType);
                        return;
                    }
                    // Closing before status 5 needs explicit confirmation, because the dialog
                    // warns that the order can then no longer be reported.
                    if (woStatus < 5) {
                        MyMessageDialog myDialog = new MyMessageDialog(this, R.style.myStyle);
                        myDialog.setCancelable(false);
                        myDialog.setOnKeyListener(keylistener);
                        myDialog.setMessage("关闭提示", "该状态下关闭工单将不能报单，确认关闭？", "确定", "取消", true);
                        myDialog.show();
                        myDialog.setListener(new MyMessageDialog.CustomInterface() {
                            @Override
                            public void confirmMethod() {
                                progressBar.setVisibility(View.VISIBLE);
                                btnClose.setEnabled(false);
                                requestWorkOrderClose(token, woCode, content, "", "", workType);
                                myDialog.dismiss();
                            }

                            @Override
                            public void cancelMethod() {
                                myDialog.dismiss();
                            }
                        });
                    } else if (woStatus == 5 || woStatus == 6) {
                        progressBar.setVisibility(View.VISIBLE);
                        btnClose.setEnabled(false);
                        requestWorkOrderClose(token, woCode, content, lon, lat, workType);
                    }

                }
                break;
        }
    }

    //工单直接关闭
    private void requestWorkOrderdirectclose(String accountId, final String woId, String reason) {

        AbstractRequestCallback callback = new AbstractRequestCallback() {
            @Override
            public void onSuccess(ApiResponse response) {
                progressBar.setVisibility(View.GONE);
                // On success the cached photos of this order are deleted, and the app returns to
                // MainActivity while this screen finishes, so the disabled button is never
                // re-enabled.
                RXDPictureSelectionAction.deleteImageForSDCard(WorkOrderCloseActivity.this, null, woId);//删除照片缓存
                ToastUtils.showToast(WorkOrderCloseActivity.this, "关闭成功");
                startActivity(new Intent(WorkOrderCloseActivity.this, MainActivity.class));
                WorkOrderCloseActivity.this.finish();
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                progressBar.setVisibility(View.GONE);
                // Failure re-enables the direct-close button and shows the server message.
                btnDirectClose.setEnabled(true);
                ToastUtils.showToast(WorkOrderCloseActivity.this, errorMsg);
            }

        };

        HttpApi.directCloseOrder(this, callback, accountId, woId, reason);
    }

    private void requestWorkOrderClose(String accountId, final String woId, String reason, String lon, String lat, String woCategory) {

        // The branch follows the activity's mode, not the arguments; in cancel mode lon, lat and
        // woCategory are ignored.
        if ("cancel".equals(cancel)) {

            AbstractRequestCallback callback = new AbstractRequestCallback() {
                @Override
                public void onSuccess(ApiResponse response) {

                    OuthelpPosInfo outHelpPositionInfo = new OuthelpPosInfo();
                    outHelpPositionInfo.setWoCode(woId);
                    OutHelpPositionManager outHelpPositionManager = new OutHelpPositionManagerImpl();
                    // Removes this order from the rescue position tracker and stops its service
                    // before the local state is reset.
                    outHelpPositionManager.delWorkOrder(getApplicationContext(), outHelpPositionInfo);//删除取消救援工单号
                    outHelpPositionManager.stopService(getApplicationContext());
                    new LocalStorage(getApplicationContext()).putBoolean("key_in_foreground", false);
                    //取消救援成功后停止定位服务
                    new OutHelpPositionManagerImpl().stopLocationService(getApplicationContext());
                    //清空缓存数据
                    new LocalStorage(MyApplication.getMyApplication()).putString("woCode", "");
                    new LocalStorage(MyApplication.getMyApplication()).putInt("index", 0);
                    // Resets the stored order code, index and end time, so no tracking state for
                    // this order remains in local storage.
                    new LocalStorage(MyApplication.getMyApplication()).putString("orderEndTime", "");
                    //数据库清除当前工单号位置信息
                    DBLocation.getInstance().deleteOrder(woId);

                    // After a rescue cancel, the detail screen opens with the same job and type
                    // extras this screen received.
                    Intent intent = new Intent(getApplicationContext(), NewWorkOrderDetails.class);
                    intent.putExtra("job", job);
                    intent.putExtra("type", type);
                    startActivity(intent);
                    WorkOrderCloseActivity.this.finish();
                }

                @Override
                public void onFail(int errorCode, String errorMsg) {
                    cancelWorkOrderFail(errorMsg);
                    LogUtils.logd(TAG, LogUtils.getThreadName());
                }

            };

            HttpApi.cancelRescue(this, callback, accountId, woId, reason);


        } else {
            AbstractRequestCallback callback = new AbstractRequestCallback() {
                @Override
                public void onSuccess(ApiResponse response) {
                    LogUtils.log(TAG, LogUtils.getThreadName());
                    cancelWorkOrderSuccess();
                }

                @Override
                public void onFail(int errorCode, String errorMsg) {
                    LogUtils.log(TAG, LogUtils.getThreadName());
                    cancelWorkOrderFail(errorMsg);
                }
            };
            // The normal close passes the coordinates and category as given by onClick; they are
            // "" for statuses below 5.
            HttpApi.cancelWorkOrder(this, callback, accountId, woId, reason, lon, lat, woCategory);
        }
    }


    private void cancelWorkOrderFail(String msg) {
        progressBar.setVisibility(View.GONE);
        // Shared by both request paths; it re-enables only btnClose, which is the button that
        // started either of them.
        btnClose.setEnabled(true);
        ToastUtils.showToast(getApplicationContext(), msg);
    }

    /**
     * 按工单状态刷新页面
     */
    private void cancelWorkOrderSuccess() {
        progressBar.setVisibility(View.GONE);

        //直接刷新详情页面
        setPage(woStatus, type);
        // btnClose stays disabled after success; setPage, from the base class, gets the status
        // read when the screen opened, not a refreshed one.
        LogUtils.logd(TAG, LogUtils.getThreadName() + "woStatus" + woStatus + " ===== " + type);

    }


    GeoCorderCallback callback = new GeoCorderCallback() {
        @Override
        public void onSuccess(GeoBean geoBean, View v) {
            // Writes only into a non-null TextView; an empty address falls back to the same
            // no-location text used in initView.
            if (v != null && v instanceof TextView && geoBean != null) {
                ((TextView) v).setText(TextUtils.isEmpty(geoBean.address) ? "当前未收到车辆上报的最新位置" : geoBean.address);
            }
        }
    };


}
