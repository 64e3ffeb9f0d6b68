/*
 * Drives the screen for one work order passed in the intent as "job", with "type" choosing between
 * the repair flow ("1") and the outside-help flow ("2"). onCreate reads the extras, and initView
 * fills the header, service-type chips, status text and address from the order. initView then
 * picks the buttons that are wired, and the value of repairType, from the type combined with order
 * status 2 or 3. The repair, replace and fitting buttons plus the expert toggle set flag1–flag3
 * and isExpert; getMaintainWay turns these into a code list, and setOperateStatus uses them to
 * enable the start button. Start, back and finish clicks go through startRepair, repair or
 * requestBackToStation. Each request shows the progress bar and disables buttons until
 * repairSuccess, repairFail or dialogCancel restores them.
 */
package com.welvivik.fax.station.modules.society.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miriza.common.utils.DateUtils;
import com.miriza.common.utils.LogUtils;
import com.miriza.common.utils.ToastUtils;
import com.miriza.common.utils.Utils;
import com.welvivik.fax.station.AppBaseActivity;
import com.welvivik.fax.station.Constants;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.activity.workorder.SpinnerBean;
import com.welvivik.fax.station.mapview.MapActivity;
import com.welvivik.fax.station.utils.DisplayUtil;
import com.welvivik.fax.station.widget.CarNumUsedDialog;
import com.welvivik.location.ZhLocationCallback;
import com.welvivik.location.ZhLocationUtils;
import com.welvivik.location.bean.ZhLocationBean;
import com.welvivik.mvp.model.HttpApi;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.common.baidu_utils.GeoCoderUtil;
import com.common.baidu_utils.GeoCorderCallback;
import com.common.baidu_utils.bean.GeoBean;
import com.sytevel.core.ActionCallbackListener;
import com.sytevel.core.AppAction;
import com.sytevel.model.PositionInfo;
import com.sytevel.model.WorkOrder;
import com.infrastructure.net.ApiResponse;

import java.util.ArrayList;

/**
 * Implements View.OnClickListener so that one onClick switch on view id handles the header, the
 * bottom buttons and the address row.
 */
public class SocietyWorkOrderOperateActivity extends AppBaseActivity implements View.OnClickListener{
    private AppAction appAction;

    private EditText et_operateInfo;
    private ProgressBar progressBar;

    private LinearLayout line_main ; // 提交内容
    private LinearLayout dealType_one;
    private LinearLayout dealType_two;
    private TextView deal_title;// 检查记录
    /**
     * 底部按钮
     */
    private Button btnRepair;
    private Button btnReplace;
    private Button btnFitting;
    private Button btnExpert;
    private Button btnStartOperate;
    private Button btnBackOperate;
    private Button btnOutHelpOver;

    private String TAG = getClass().getSimpleName();
    private WorkOrder job;
    private String type;
    private PositionInfo carPosition;
    private String carCode;
    private String vin;
    private String content;
    /**
     * Copy of job.getStatus(). The button logic only branches on 2 and 3, and 1 or 3 also hides
     * the close link. It stays 0 when no job was passed.
     */
    private int woStatus;
    /**
     * flag1, flag2 and flag3 track whether the repair, replace and fitting buttons are selected.
     * At most one is true, because each click handler clears the other two before toggling.
     */
    private boolean flag1;
    private boolean flag2;
    private boolean flag3;
    /**
     * Toggled independently of the three flags by the expert button; adds code 4 to the handling
     * list.
     */
    private boolean isExpert = false;
    /**
     * Set in initView to "1" for status 2 and "2" for status 3, and stays null for other
     * combinations. The finish paths pass "3" directly rather than reading this field.
     */
    private String repairType;

    /**
     * 车牌号输入
     */
    private TextView tv_carNumber_title;
    private LinearLayout show_carNumber;
    private LinearLayout show_certification; //认证
    private LinearLayout show_maintain; //维修
    private EditText edittext_car_number;
    private TextView text_car;
    private LinearLayout ll_picker;
    private TextView tv_first_maintain; //首次维修
    private OptionsPickerView pvOptionsCar;
    /**
     * Prefilled from job.getCarCode(). getCarOptionData splits its first character into the
     * province label and the rest into the edit field.
     */
    String carNumber = "";
    /**
     * Parsed from the order. A value of 0 means unknown, and both the reverse geocode and the map
     * launch need both values to be non-zero.
     */
    private double lat;
    private double lon;
    /**
     * Device location stored by the location callback in startRepair.
     */
    private Double dLon;
    private Double dLat;
    private TextView tvAddress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_workorder_operate_society);
        super.onCreate(savedInstanceState);
        //调整输入框显示
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        appAction = myApplication.getAppAction();
        Intent intent = getIntent();
        type = intent.getStringExtra("type"); // 页面类型：1：维修 2：外援
        job = (WorkOrder) getIntent().getSerializableExtra("job");
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>>job:" + job);
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>>type:" + type);
        // Replaces the mode set just above, adding STATE_HIDDEN so the keyboard stays closed on
        // entry while pan adjustment is kept.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // initView depends on job and type having been read just above.
        initView();
    }

    /**
     * Kept so that onResume adds the upper-casing watcher only once, however many times the
     * activity resumes.
     */
    private TextWatcher carNumberWatcher;

    @Override
    protected void onResume() {
        super.onResume();
        // Non-null means an earlier resume already attached the watcher.
        if (carNumberWatcher != null) {
            return;
        }
        edittext_car_number.addTextChangedListener(carNumberWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The watcher is removed before setText and added back afterwards, because setText
                // would otherwise call afterTextChanged again and recurse without end. For
                // example, typing "ab12" becomes "AB12".
                edittext_car_number.removeTextChangedListener(this);
                String mStr = edittext_car_number.getText().toString().toUpperCase();
                edittext_car_number.setText(mStr);
                // setText puts the cursor at the start, so it is moved back to the end to keep
                // typing natural.
                edittext_car_number.setSelection(mStr.length());
                edittext_car_number.addTextChangedListener(this);
            }
        });
    }

    /**
     * Base-class hooks left empty; all setup happens in initView, which onCreate calls.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void loadData() {
    }

    /**
     * Binds the views, then fills the header and chooses the button set only when a job is
     * present. Listeners for the header, the three handling buttons, expert and the address row
     * are attached either way.
     */
    private void initView() {
        // 头部
        LinearLayout ll_back = (LinearLayout) findViewById(R.id.ll_back);
        TextView tv_close = (TextView) findViewById(R.id.tv_close);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        LinearLayout ll_status = (LinearLayout) findViewById(R.id.ll_status);
        LinearLayout ll_item_service_type = (LinearLayout) findViewById(R.id.ll_item_service_type);
        et_operateInfo = (EditText) findViewById(R.id.et_operateInfo);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // 状态
        ImageView imageview = (ImageView) findViewById(R.id.imageview);
        TextView tvVin = (TextView) findViewById(R.id.vin);
        TextView tvCarCode = (TextView) findViewById(R.id.carCode);
        tvAddress = (TextView) findViewById(R.id.row_location);
        TextView dataTime = (TextView) findViewById(R.id.dataTime);
        TextView row_status = (TextView) findViewById(R.id.row_status);

        // 车牌号输入
        edittext_car_number = (EditText) findViewById(R.id.edittext_car_number);
        text_car = (TextView) findViewById(R.id.text_car);
        ll_picker = (LinearLayout) findViewById(R.id.ll_picker);
        show_carNumber = (LinearLayout) findViewById(R.id.show_carNumber);
        tv_carNumber_title = (TextView) findViewById(R.id.tv_carNumber_title);
        show_certification = (LinearLayout) findViewById(R.id.show_certification);
        show_maintain = (LinearLayout) findViewById(R.id.show_maintain);
        line_main = (LinearLayout) findViewById(R.id.line_main);
        tv_first_maintain = (TextView) findViewById(R.id.tv_first_maintain);

        // 处理方式
        dealType_one = (LinearLayout) findViewById(R.id.dealType_one);
        dealType_two = (LinearLayout) findViewById(R.id.dealType_two);
        deal_title = (TextView) findViewById(R.id.deal_title);

        // 底部按钮
        btnRepair = (Button) findViewById(R.id.btn_repair);
        btnReplace = (Button) findViewById(R.id.btn_replace);
        btnFitting = (Button) findViewById(R.id.btn_fitting);
        btnExpert = (Button) findViewById(R.id.btn_expert);
        btnStartOperate = (Button) findViewById(R.id.btn_start_operate);
        btnBackOperate = (Button) findViewById(R.id.btn_back_operate);
        btnOutHelpOver = (Button) findViewById(R.id.btn_outhelp_over);

        // Everything that reads the order is inside this check; without an order the views keep
        // their layout defaults.
        if (job != null) {
            // Created here with the current time; its coordinates, title and VIN are filled in
            // only when the address row is tapped.
            carPosition = new PositionInfo();
            carPosition.setTime(DateUtils.getTime());

            // 状态
            int iconRes = R.drawable.status_jianchazhong;
            if (!TextUtils.isEmpty(job.getIconStatus())) {
                iconRes = Constants.iconStatusResMap.get(job.getIconStatus());
            }
            woStatus = job.getStatus();
            imageview.setImageResource(iconRes);
            vin = job.getVin();
            carCode = job.getCarCode();
            if (!TextUtils.isEmpty(carCode)) {
                carNumber = carCode;
            }
            tvVin.setText("（" + vin + "）");
            tvCarCode.setText(carCode);

            dataTime.setText("接车时间：" + job.getDataTime());
            // Maps the order source code 1/2/3 to a label; any other code leaves the label empty.
            String woTypeStr = "";
            if ("1".equals(job.getWoType())) {
                woTypeStr = "400电话预约";
            } else if ("2".equals(job.getWoType())) {
                woTypeStr = "APP预约";
            } else if ("3".equals(job.getWoType())) {
                woTypeStr = "自主进站";
            }
            // Service types arrive joined by "、", and the source label is appended with the same
            // separator so that a single split yields every chip. Example: "保养、维修" with woType "2"
            // gives three chips, the last being "APP预约". When the label is empty, split drops the
            // trailing empty piece, so no blank chip is made.
            String serviceTypeArrStr = job.getServiceType() + "、" + woTypeStr;
            String[] serviceTypeArr = serviceTypeArrStr.split("、");
            // Cleared first so that chips do not pile up if this code runs again.
            ll_item_service_type.removeAllViews();
            for (String s : serviceTypeArr) {
                TextView itemTextView = new TextView(this);
                itemTextView.setText(s);
                itemTextView.setTextSize(12f);
                itemTextView.setPadding(DisplayUtil.dip2px(7), 0, DisplayUtil.dip2px(7), 0);
                // The chip matching the source label is styled yellow; every service-type chip is
                // green.
                if (s.equals(woTypeStr)) {
                    itemTextView.setTextColor(getResources().getColor(R.color.shape_test_yellow));
                    itemTextView.setBackgroundResource(R.drawable.shape_text_yellow);
                } else {
                    itemTextView.setTextColor(getResources().getColor(R.color.shape_test_green));
                    itemTextView.setBackgroundResource(R.drawable.shape_text_green);
                }
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 0, DisplayUtil.dip2px(6), 0);
                itemTextView.setLayoutParams(layoutParams);
                ll_item_service_type.addView(itemTextView);
            }
            // The same status string serves as both the status row text and the page title.
            StringBuilder row_status_str = new StringBuilder();
            String statusStr = Constants.rowStatusArraySociety.get(job.getStatus());
            row_status_str.append(statusStr);
            row_status.setText(row_status_str.toString());
            tv_title.setText(row_status_str.toString());

            // 车辆位置
            if (!TextUtils.isEmpty(job.getLat()) && !TextUtils.isEmpty(job.getLon())) {
                lon = Utils.parseDoubleStr(job.getLon());
                lat = Utils.parseDoubleStr(job.getLat());
                if (lon != 0 && lat != 0) {
                    GeoCoderUtil geoCoderUtil = new GeoCoderUtil();
                    geoCoderUtil.startGeoCoderAndBindView(lat, lon, tvAddress, callback);
                }
            } else {
                tvAddress.setText("当前未收到车辆上报的最新位置");
            }
            // Buttons per type and status. Type 1 with status 2 hides the back button and labels
            // start 开始维修. Type 1 with status 3 wires the back button as a finish action. Type 2
            // with status 2 offers back-to-station. Type 2 with status 3 also shows the
            // outside-help finish button. The start button's listener is attached later, by
            // setOperateStatus.
            if ("1".equals(type) && woStatus == 2) {
                //进入维修流程作业
                btnStartOperate.setText("开始维修");
                repairType = "1";
                btnBackOperate.setVisibility(View.GONE);
            } else if ("1".equals(type) && woStatus == 3) {
                btnBackOperate.setOnClickListener(this);//回站维修
                repairType = "2";
            } else if ("2".equals(type) && woStatus == 2) {
                btnStartOperate.setText("开始维修");
                btnBackOperate.setText("回站维修");
                btnBackOperate.setOnClickListener(this);
                repairType = "1";
            } else if ("2".equals(type) && woStatus == 3) {
                btnBackOperate.setText("回站维修");
                btnOutHelpOver.setVisibility(View.VISIBLE);//外援结束
                btnBackOperate.setOnClickListener(this);
                btnOutHelpOver.setOnClickListener(this);
                repairType = "2";
            }
            // 状态为1或3时隐藏关闭按钮
            if (woStatus == 1 || woStatus == 3) {
                tv_close.setVisibility(View.GONE);
            }
        }


        // 头部
        ll_back.setOnClickListener(this);
        tv_close.setOnClickListener(this);
        ll_status.setOnClickListener(this);

        // 底部
        btnRepair.setOnClickListener(this);
        btnReplace.setOnClickListener(this);
        btnFitting.setOnClickListener(this);
        btnExpert.setOnClickListener(this);

        //row_location
        tvAddress.setOnClickListener(this);

        // Status 2 is the inspection step; plate entry, the province picker and the preselected
        // repair button apply only here.
        if (woStatus == 2) {
            // 判断是否是商品车：非商品车（commodityCar='0'）显示车牌号输入，商品车（commodityCar='1'）隐藏
            if ("0".equals(job.getCommodityCar())) {
                show_carNumber.setVisibility(View.VISIBLE);
                tv_carNumber_title.setVisibility(View.VISIBLE);
            } else if ("1".equals(job.getCommodityCar())) {
                show_carNumber.setVisibility(View.GONE);
                tv_carNumber_title.setVisibility(View.GONE);
            }
            // The picker is built and the province list and current plate are loaded before the
            // tap listener exists; the list itself is handed to the picker each time it opens.
            initOptionPickerCarNumber(this);
            getCarOptionData();
            ll_picker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCarOption();
                }
            });
            // 隐藏处理方式类型，标题显示检查记录
            dealType_one.setVisibility(View.GONE);
            dealType_two.setVisibility(View.GONE);
            deal_title.setText("检查记录");
            // Preselects repair. With flag1 false, setButtonStatus marks btnRepair checked and
            // returns true, and setOperateStatus then enables start, so the handling list defaults
            // to "1".
            flag2 = false;
            flag3 = false;
            flag1 = setButtonStatus(btnRepair, btnReplace, btnFitting, flag1);
            setOperateStatus();
            // Hides the content area for the inspection step.
            line_main.setVisibility(View.GONE);
        }
    }


    /**
     * Disables the three action buttons and shows progress so a second tap cannot resend the
     * request; both callbacks restore them through repairSuccess or repairFail. lon and lat are
     * strings, and they are empty when no location was taken.
     */
    private void requestRepair(String token, String woCode, final String repairType, final String serviceType, String content,
                               String lon, String lat) {

        btnStartOperate.setEnabled(false);
        btnBackOperate.setEnabled(false);
        btnOutHelpOver.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        LogUtils.logd(TAG, LogUtils.getThreadName());
        HttpApi.repair(this, new AbstractRequestCallback<Object>() {
            @Override
            public void onSuccess(ApiResponse<Object> response) {
                LogUtils.log(TAG, LogUtils.getThreadName() + response);
                // Uses the parameter rather than the field, so a finish request sent with "3"
                // moves the page to status 4.
                repairSuccess(repairType);
            }

            @Override
            public void onFail(int code, String msg) {
                LogUtils.log(TAG, LogUtils.getThreadName() + msg);
                repairFail(msg);
            }
        }, token, woCode, repairType, serviceType, content, lon, lat);
    }

    /**
     * Undoes the busy state set by requestRepair or repairCardNumber and shows the server message
     * as a toast.
     */
    private void repairFail(String msg) {
        LogUtils.loge(TAG, LogUtils.getThreadName() + "message:" + msg);
        progressBar.setVisibility(View.GONE);
        btnStartOperate.setEnabled(true);
        btnBackOperate.setEnabled(true);
        btnOutHelpOver.setEnabled(true);
        ToastUtils.showToast(getApplicationContext(), msg);
    }

    /**
     * A repairType of "3" (finish) passes status 4 to setPageSociety; anything else passes 3. The
     * current type is kept in both cases.
     */
    private void repairSuccess(String repairType) {
        progressBar.setVisibility(View.GONE);
        btnStartOperate.setEnabled(true);
        btnBackOperate.setEnabled(true);
        btnOutHelpOver.setEnabled(true);
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>>>>>>woStatus:" + woStatus);
        if ("3".equals(repairType)) {
            setPageSociety(4, type);
        } else {
            setPageSociety(3, type);
        }
    }

    /**
     * Only the back button is disabled here, unlike in the repair requests.
     */
    private void requestBackToStation(String accessToken, String workOrderCode) {
        progressBar.setVisibility(View.VISIBLE);
        btnBackOperate.setEnabled(false);
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>>>>>>");
        appAction.backToStation(accessToken, workOrderCode, new ActionCallbackListener() {

            @Override
            public void onSuccess(Object data) {
                progressBar.setVisibility(View.GONE);
                btnBackOperate.setEnabled(true);
                LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>>>>>>woStatus:" + woStatus);
                // Passes the unchanged woStatus to setPageSociety, with type fixed to "2".
                setPageSociety(woStatus, "2");
            }

            @Override
            public void onFailure(final int code, final String errorDesc) {
                progressBar.setVisibility(View.GONE);
                btnBackOperate.setEnabled(true);
                ToastUtils.showToast(getApplicationContext(), errorDesc);
            }
        });
    }



    /**
     * The note text and the current handling list are read on every click, before the switch, so
     * repair branches send exactly what was on screen at tap time.
     */
    @Override
    public void onClick(View v) {
        content = et_operateInfo.getText().toString().trim();
        String serviceType = getMaintainWay();
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_close:
                Intent intentClose = new Intent(this, SocietyWorkOrderCloseActivity.class);
                intentClose.putExtra("job", job);
                intentClose.putExtra("type", type);
                startActivity(intentClose);
                finish();
                break;
            case R.id.ll_status:
                Intent intent = new Intent(getApplicationContext(), SocietyNewWorkOrderDetails.class);
                intent.putExtra("job", job);
                intent.putExtra("type", type);
                startActivity(intent);
                finish();
                break;
            // The three handling buttons are mutually exclusive. The other two flags are cleared
            // and setButtonStatus toggles the tapped one, so a second tap on the same button
            // deselects it.
            case R.id.btn_repair:
                flag2 = false;
                flag3 = false;
                flag1 = setButtonStatus(btnRepair, btnReplace, btnFitting, flag1);
                setOperateStatus();
                break;
            case R.id.btn_replace:
                flag1 = false;
                flag3 = false;
                flag2 = setButtonStatus(btnReplace, btnRepair, btnFitting, flag2);
                setOperateStatus();
                break;
            case R.id.btn_fitting:
                flag1 = false;
                flag2 = false;
                flag3 = setButtonStatus(btnFitting, btnRepair, btnReplace, flag3);
                setOperateStatus();
                break;
            // The expert button toggles on its own, without clearing the three handling flags.
            case R.id.btn_expert:
                setButtonStatus();
                setOperateStatus();
                break;
            // Status 2 with repairType "1" goes through startRepair (locate, then plate
            // submission). Otherwise, status 2 or 3 calls repair with the stored repairType. Any
            // other status ignores the tap.
            case R.id.btn_start_operate:
                if (woStatus == 2 && "1".equals(repairType)) {
                    startRepair(serviceType, content, repairType);
                } else if (woStatus == 2 || woStatus == 3) {
                    repair(serviceType, content, repairType);
                }
                break;
            case R.id.btn_back_operate:
                // For type 2, the back button asks for confirmation and then requests
                // back-to-station. For type 1 in status 3, it acts as finish and submits
                // repairType "3", but only once a handling method has been chosen.
                if (userInfo != null && job != null && "2".equals(type)) {
                    /**
                     * 回站维修
                     */
                    setListener(new CustomInterface() {
                        @Override
                        public void customMethod() {
                            requestBackToStation(userInfo.getToken(), job.getWoCode());
                        }
                    });
                    showDialog("回站维修", "车辆" + carCode + "（" + vin + "）是否确认回站维修？", 1);
                } else if ("1".equals(type) && woStatus == 3) {
                    if (!TextUtils.isEmpty(serviceType)) {
                        repair(serviceType, content, "3");
                    } else {
                        ToastUtils.showToast(getApplicationContext(), "请选择处理方式");
                    }
                }
                break;
            case R.id.btn_outhelp_over:   //外援结束
                // Finishing outside help needs status 3 and at least one handling method. It
                // submits repairType "3", which repairSuccess maps to status 4.
                if (woStatus == 3) {
                    if (!TextUtils.isEmpty(serviceType)) {
                        repair(serviceType, content, "3");
                    } else {
                        ToastUtils.showToast(getApplicationContext(), "请选择处理方式");
                    }
                }
                break;
            case R.id.row_location:// 车辆位置
                // The map opens only when coordinates are known and non-zero; carPosition exists
                // only because initView created it for a job.
                if (lat != 0 && lon != 0) {
                    carPosition.setLat(lat);
                    carPosition.setLon(lon);
                    carPosition.setTitle(carCode);
                    carPosition.setIcon(0);
                    carPosition.setVin(vin);
                    Intent startMap = new Intent(this, MapActivity.class);
                    startMap.putExtra("carPosition", carPosition);
                    startActivity(startMap);
                }
                break;
        }
    }


    /**
     * Does nothing without a logged-in user and an order. Only repairType "1" fetches the device
     * location first and sends it; other types send empty coordinates. If locating fails, a toast
     * is shown and no request goes out; a null location bean sends nothing.
     */
    private void repair(final String serviceType, final String content, final String repairType) {
        if (userInfo != null && job != null) {
            if ("1".equals(repairType)) {
                ZhLocationUtils zhLocationUtils = new ZhLocationUtils();
                zhLocationUtils.startLocation(getApplicationContext(), new ZhLocationCallback() {
                    @Override
                    public void onSuccess(ZhLocationBean zhLocationBean) {
                        if (zhLocationBean != null) {
                            Double lon = zhLocationBean.lon;
                            Double lat = zhLocationBean.lat;
                            requestRepair(userInfo.getToken(), job.getWoCode(), repairType, serviceType, content, String.valueOf(lon), String.valueOf(lat));
                        }
                    }

                    @Override
                    public void onFailure() {
                        ToastUtils.showToast(getApplicationContext(), "获取经纬度失败");

                    }
                });
            } else {
                requestRepair(userInfo.getToken(), job.getWoCode(), repairType, serviceType, content, "", "");
            }
        }
    }

    // GeoCoderUtil的监听
    GeoCorderCallback callback = new GeoCorderCallback() {
        @Override
        public void onSuccess(GeoBean geoBean, View view) {
            if (view != null && view instanceof TextView && geoBean != null) {
                TextView textView = (TextView) view;
                String adress = TextUtils.isEmpty(geoBean.address) ? "当前未收到车辆上报的最新位置" : geoBean.address;
                textView.setText(adress);
            }
        }
    };

    /**
     * 开始维修：定位后提交车牌号
     */
    public void startRepair(final String serviceType, final String content, final String repairType) {
        // 获取车牌地址，车牌号
        final String loadCityAddres = text_car.getText().toString().trim();
        // The plate prefix and number are read now, on the UI thread, before the asynchronous
        // location request. The number is upper-cased the same way the watcher does it.
        final String loadCarCode = edittext_car_number.getText().toString().trim().toUpperCase();
        // 经纬度
        ZhLocationUtils zhLocationUtils = new ZhLocationUtils();
        // When a location arrives, the coordinates are saved to dLon and dLat, and the plate
        // submission is sent with the token, the order code and the note text. A location failure
        // only shows a toast.
        zhLocationUtils.startLocation(getApplicationContext(), new ZhLocationCallback() {
            @Override
            public void onSuccess(ZhLocationBean zhLocationBean) {
                if (zhLocationBean != null) {
                    dLon = zhLocationBean.lon;
                    dLat = zhLocationBean.lat;
                    if (!TextUtils.isEmpty(loadCityAddres) && !TextUtils.isEmpty(loadCarCode)) {
                        repairCardNumber(userInfo.getToken(), job.getWoCode(), content);
                    } else {
                        repairCardNumber(userInfo.getToken(), job.getWoCode(), content);
                    }
                }
            }
            @Override
            public void onFailure() {
                ToastUtils.showToast(getApplicationContext(), "获取经纬度失败");
            }
        });
    }

    /**
     * Starts as "0" and is overwritten by againRepair with the choice made in the dialog.
     */
    private String isForce = "0";

    /**
     * 提交车牌号维修
     */
    private void repairCardNumber(String token, String woCode, final String maintainContent) {
        // Same busy state as requestRepair. On success it reuses repairSuccess with the field
        // repairType, which is "1" in status 2, so the page moves to status 3.
        btnStartOperate.setEnabled(false);
        btnBackOperate.setEnabled(false);
        btnOutHelpOver.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        LogUtils.logd(TAG, LogUtils.getThreadName());
        HttpApi.repairCardNumberSociety(this, new AbstractRequestCallback<Object>() {
            @Override
            public void onSuccess(ApiResponse<Object> response) {
                LogUtils.log(TAG, LogUtils.getThreadName() + response);
                repairSuccess(repairType);
            }

            @Override
            public void onFail(int code, String msg) {
                LogUtils.log(TAG, LogUtils.getThreadName() + msg);
                // Code 619 opens CarNumUsedDialog with the server message and the note text
                // instead of failing. Buttons stay disabled and progress stays visible until the
                // dialog calls againRepair or dialogCancel.
                if (code == 619) {
                    CarNumUsedDialog carDialog = new CarNumUsedDialog();
                    Bundle args = new Bundle();
                    args.putString("message", msg);
                    args.putString("content", maintainContent);
                    carDialog.setArguments(args);
                    carDialog.show(getSupportFragmentManager(), "CarNumUsedDialog");
                } else {
                    repairFail(msg);
                }
            }
        }, token, woCode, maintainContent);
    }

    /**
     * "是否继续"回调
     */
    public void againRepair(String token, String woCode, String maintainContent, String serviceType, String forcedInputing) {
        // Stores the dialog's force choice, then resubmits the plate request using the logged-in
        // user's token and this order's code.
        this.isForce = forcedInputing;
        repairCardNumber(userInfo.getToken(), job.getWoCode(), maintainContent);
    }

    /**
     * "是否继续"回调：取消
     */
    public void dialogCancel() {
        // Clears the busy state left behind by a 619 response when the dialog is cancelled.
        progressBar.setVisibility(View.GONE);
        btnStartOperate.setEnabled(true);
        btnBackOperate.setEnabled(true);
        btnOutHelpOver.setEnabled(true);
    }

    /**
     * 获取处理方式
     */
    private String getMaintainWay() {
        // Adds codes in a fixed order (1 repair, 2 replace, 3 fitting, 4 expert), joins them with
        // commas and drops the trailing comma. Example: flag2 and isExpert give "2,4". With
        // nothing selected the result is "", which the finish paths reject with a toast.
        StringBuilder maintainWayBuilder = new StringBuilder();
        if (flag1) {
            maintainWayBuilder.append("1").append(",");
        }
        if (flag2) {
            maintainWayBuilder.append("2").append(",");
        }
        if (flag3) {
            maintainWayBuilder.append("3").append(",");
        }
        if (isExpert) {
            maintainWayBuilder.append("4").append(",");
        }
        if (maintainWayBuilder.length() > 0) {
            return maintainWayBuilder.toString().substring(0, maintainWayBuilder.length() - 1);
        }
        return "";
    }

    /**
     * Flips isExpert and restyles btnExpert to match, leaving the other three flags alone.
     */
    private void setButtonStatus() {
        if (isExpert) {
            btnExpert.setBackgroundResource(R.drawable.button_uncheck);
            btnExpert.setTextColor(Color.parseColor("#999999"));
            isExpert = false;
        } else {
            btnExpert.setBackgroundResource(R.drawable.button_check);
            btnExpert.setTextColor(Color.parseColor("#ffffff"));
            isExpert = true;
        }
    }

    /**
     * Styles btn1 and btn2 as unchecked, then toggles btn and returns its new state. Callers store
     * the return value in the tapped button's flag and clear the other two flags themselves, which
     * keeps the styling and the flags in step.
     */
    private boolean setButtonStatus(Button btn, Button btn1, Button btn2, boolean flag) {
        btn1.setBackgroundResource(R.drawable.button_uncheck);
        btn1.setTextColor(Color.parseColor("#999999"));
        btn2.setBackgroundResource(R.drawable.button_uncheck);
        btn2.setTextColor(Color.parseColor("#999999"));
        if (flag) {
            btn.setBackgroundResource(R.drawable.button_uncheck);
            btn.setTextColor(Color.parseColor("#999999"));
            flag = false;
        } else {
            btn.setBackgroundResource(R.drawable.button_check);
            btn.setTextColor(Color.parseColor("#ffffff"));
            flag = true;
        }
        return flag;
    }

    private void setOperateStatus() {
        // Start is enabled as soon as any handling is picked. Only this branch attaches the click
        // listener, so start has no effect before the first selection; once attached, the listener
        // is not removed, and start is made unclickable instead.
        if (isExpert || flag1 || flag2 || flag3) {
            btnStartOperate.setOnClickListener(this);
            btnStartOperate.setClickable(true);
            btnStartOperate.setBackgroundResource(R.drawable.selector_button);
        } else {
            btnStartOperate.setClickable(false);
            btnStartOperate.setBackgroundResource(R.drawable.button_press);
        }
    }

    /**
     * 初始化车牌省份选择器
     *
     * @param context
     */
    public void initOptionPickerCarNumber(Context context) {
        // On confirm, the chosen province string, or "京" if it is empty, becomes the label and
        // updates carIndex for the next opening.
        pvOptionsCar = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String carCode = options1Items.get(options1);
                carCode = TextUtils.isEmpty(carCode) ? "京" : carCode;
                setSelection(carCode);
                text_car.setText(carCode);
            }
        }).setLayoutRes(R.layout.pickerview_custom_car, new CustomListener() {
            @Override
            public void customLayout(View v) {
                final TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                tvFinish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData hands the current wheel position to the select listener above
                        // before the picker is closed.
                        pvOptionsCar.returnData();
                        pvOptionsCar.dismiss();
                    }
                });
                // The first wheel in the optionspicker row gets weight 2 and every later wheel
                // gets 1.1.
                setTimePickerChildWeight(v, 2f, 1.1f);
            }

            public void setTimePickerChildWeight(View v, float year, float month) {
                ViewGroup timePickerView = (ViewGroup) v.findViewById(R.id.optionspicker);
                View month2 = timePickerView.getChildAt(0);
                LinearLayout.LayoutParams monthParam = (LinearLayout.LayoutParams) month2.getLayoutParams();
                monthParam.weight = year;
                month2.setLayoutParams(monthParam);
                for (int i = 1; i < timePickerView.getChildCount(); i++) {
                    View v2 = timePickerView.getChildAt(i);
                    LinearLayout.LayoutParams vParam = (LinearLayout.LayoutParams) v2.getLayoutParams();
                    vParam.weight = month;
                    v2.setLayoutParams(vParam);
                }
            }

        }).setContentTextSize(18).setDividerColor(Color.GRAY)
                .setBgColor(Color.WHITE).setTitleBgColor(Color.parseColor("#EEEEEE"))
                .setCancelColor(Color.parseColor("#999999")).setSubmitColor(Color.parseColor("#4f77db"))
                .setTextColorCenter(Color.parseColor("#333333")).isRestoreItem(true)
                .isCenterLabel(false)
                .setLabels("", "", "")// 设置选择的三级单位
                .build();
    }

    // 车牌省份选项
    private ArrayList<String> options1Items = new ArrayList<>();
    /**
     * A parallel list of SpinnerBean built from the same strings, used only for indexOf lookups in
     * setSelection, which depend on SpinnerBean.equals.
     */
    private ArrayList<SpinnerBean> options2Items = new ArrayList<>();


    /**
     * 获取车牌下拉数据
     */
    public void getCarOptionData() {
        // Appends every string of the content_cities array to both lists, keeping their indexes
        // aligned.
        String[] allCity = getResources().getStringArray(R.array.content_cities);
        if (allCity != null && allCity.length > 0) {
            for (String str : allCity) {
                options1Items.add(str);
                options2Items.add(new SpinnerBean(str));
            }
        }
        // With a stored plate, the first character becomes the province and the rest becomes the
        // number, e.g. "沪A12345" gives "沪" and "A12345". With no plate, the province is "京" and
        // the field is empty. This runs from onCreate, before onResume adds the watcher, so the
        // text is set as is.
        setSelection(!TextUtils.isEmpty(carNumber) ? carNumber.substring(0, 1) : "京");
        text_car.setText(!TextUtils.isEmpty(carNumber) ? carNumber.substring(0, 1) : "京");
        edittext_car_number.setText(!TextUtils.isEmpty(carNumber) ? carNumber.substring(1, carNumber.length()) : "");
    }

    /**
     * Wheel position applied when the picker opens; 0 when the province is not found.
     */
    private int carIndex = 0;

    /**
     * Finds the key's position in options2Items. An unknown key or an empty list falls back to
     * position 0.
     */
    public void setSelection(String spinnerKey) {
        if (options1Items != null && options1Items.size() > 0) {
            SpinnerBean spinnerBean = new SpinnerBean(spinnerKey);
            int position = options2Items.indexOf(spinnerBean);
            if (position != -1) {
                carIndex = position;
            } else {
                carIndex = 0;
            }
        } else {
            carIndex = 0;
        }
    }

    /**
     * 打开车牌界面
     */
    public void showCarOption() {
        // The saved index is applied and the province list is set on every opening, just before
        // the picker is shown.
        if (pvOptionsCar != null) {
            pvOptionsCar.setSelectOptions(carIndex);
            pvOptionsCar.setPicker(options1Items);
            pvOptionsCar.show();
        }
    }
}
