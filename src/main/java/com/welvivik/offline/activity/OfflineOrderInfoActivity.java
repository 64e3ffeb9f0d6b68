/*
 * Shows one offline work order and lets staff record its departure while the device has no
 * network. onCreate starts NetWorkService and then must run initData, initInfoView and setView in
 * that order: initData loads the order and builds its service records, initInfoView binds the
 * views, and setView fills them in. The order comes either as a serialized extra from the list or
 * from the database by scanned barcode within the current session batch. Departure either needs a
 * camera scan that must match the order's own code or, when the order came from a scan, is saved
 * at once. Saving then posts an event and closes the screen; a true OnLineNotifyMsgEvent shows a
 * banner that leads out of offline mode.
 */
package com.welvivik.offline.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miriza.common.utils.ToastUtils;
import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.activity.LoginActivity;
import com.welvivik.fax.station.activity.event.OnLineNotifyMsgEvent;
import com.welvivik.fax.station.activity.workorder.BaseWorkOrderInfo;
import com.welvivik.fax.station.permission.PermissionActivity;
import com.welvivik.mvp.entry.UserInfo;
import com.welvivik.offline.entry.OfflineOrderInfo;
import com.welvivik.offline.entry.OfflineSession;
import com.welvivik.offline.logic.OfflineOrderCreatedEvent;
import com.welvivik.offline.service.NetWorkService;
import com.welvivik.offline.utils.OrderBarcodeFormat;
import com.welvivik.offline.utils.TimeStampUtil;
import com.welvivik.offline.utils.eventbus.EventBusManager;
import com.dralafen.DB4OfflineOrderInfo;
import com.sytevel.model.ServiceRecord;
import com.sytevel.model.ServiceRecordInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 离线模式工单详情页
 */
public class OfflineOrderInfoActivity extends BaseWorkOrderInfo {

    private static final String TAG = "OfflineOrderInfo";
    /**
     * Request code that links the OfflineQRActivity launch in onBtnConfirmClick to the check in
     * onActivityResult.
     */
    private static final int RESULT_CODE_QR = 1;
    private Button btn_comfirm;
    private LinearLayout layout_nonet_basicinfo;

    //详情来自于点击列表
    private OfflineOrderInfo orderInfo;

    //当前显示的工单，出站后状态在此修改并保存
    private OfflineOrderInfo offlineOrderInfo;
    //详情来自于二维码扫描
    private String barcode;
    private TextView tv_serverstation_name;
    private TextView tv_sec_name;
    private TextView tv_createOrderTime;
    private LinearLayout serviceTimeView;
    private TextView tv_serviceType;
    private TextView tv_woType;
    private UserInfo userInfo;
    private LinearLayout ll_servicepoint;
    private LinearLayout ll_service_time;
    private ServiceRecordInfo serviceRecordInfo;
    private ArrayList<ServiceRecord> serviceRecords;
    private LinearLayout offline_ll_online;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_order_info);
        // NetWorkService is started here (the list's running one, if any) and stopped where this
        // screen leaves offline mode; the list stops it in its own onDestroy.
        Intent intent = new Intent(OfflineOrderInfoActivity.this, NetWorkService.class);
        startService(intent);
        // Every stored offline order is read here only to be logged; nothing below uses the list.
        List<OfflineOrderInfo> query1 = DB4OfflineOrderInfo.getInstance().query();
        for (OfflineOrderInfo info : query1) {
            Log.d(TAG, "onCreate: info" + info);
        }
        initData();
        initInfoView();
        setView();
    }

    private void initData() {
        // A non-null orderInfo means the screen was opened from the list, and onBtnConfirmClick
        // later relies on that to demand a confirming scan before departure.
        orderInfo = (OfflineOrderInfo) getIntent().getSerializableExtra("orderinfo");
        if (orderInfo != null) {
            Log.d(TAG, "initData: 详情来自于点击列表");
            offlineOrderInfo = orderInfo;
        } else {
            Log.d(TAG, "initData: 详情来自于二维码扫描");
            barcode = getIntent().getStringExtra("barcode");
            // Only orders from the current session batch are found, so a barcode from an earlier
            // batch yields no order here.
            offlineOrderInfo = DB4OfflineOrderInfo.getInstance().queryByBarCode(barcode, MyApplication.getMyApplication().getSession().getBatchTimestamp());
        }
        Log.d(TAG, "initData: " + offlineOrderInfo);
        userInfo = ((MyApplication) getApplication()).getUserInfo();

        //服务记录

        serviceRecordInfo = new ServiceRecordInfo();
        // The records below depend on the status: "4" adds only the pick-up scan, "7" adds the
        // pick-up and departure scans, and any other status adds neither.
        serviceRecordInfo.setWoState(offlineOrderInfo.getWoStatus());//工单状态
        serviceRecords = new ArrayList<>();

        //扫码
        if ("4".equals(offlineOrderInfo.getWoStatus())) {
            // For an order still on site, the pick-up record's duration runs from the meet time to
            // now; getServiceTime reads the difference as milliseconds.
            serviceRecords.add(new ServiceRecord("接车扫码", "1",
                    getServiceTime(System.currentTimeMillis() - Long.valueOf(TimeStampUtil.formatDate(offlineOrderInfo.getMeetDateTime())), 0),
                    offlineOrderInfo.getMeetDateTime(), offlineOrderInfo.getAccount(), TextUtils.isEmpty(offlineOrderInfo.getMeetComment()) ? "无" : offlineOrderInfo.getMeetComment(), null, null, null, "15"));
        }


        if ("7".equals(offlineOrderInfo.getWoStatus())) {
            // For a departed order, the duration is departure minus meet time, so it stays fixed
            // instead of growing with the clock.
            serviceRecords.add(new ServiceRecord("接车扫码", "1",
                    getServiceTime(Long.valueOf(TimeStampUtil.formatDate(offlineOrderInfo.getDepartDateTime())) - Long.valueOf(TimeStampUtil.formatDate(offlineOrderInfo.getMeetDateTime())), 0),
                    offlineOrderInfo.getMeetDateTime(), offlineOrderInfo.getAccount(), TextUtils.isEmpty(offlineOrderInfo.getMeetComment()) ? "无" : offlineOrderInfo.getMeetComment(), null, null, null, "15"));

            serviceRecords.add(new ServiceRecord("扫码出站", "1", "0分", null,
                    null, null, offlineOrderInfo.getDepartDateTime(), offlineOrderInfo.getAccount(), "无", "16"));
        }
        // The upload record is added whenever the reported flag is 1, whatever the status, with
        // its duration measured from the meet time to reportTime.
        if (offlineOrderInfo.getIsReport() == 1) {
            serviceRecords.add(new ServiceRecord("工单上传", "2",
                    getServiceTime(offlineOrderInfo.getReportTime() - Long.valueOf(TimeStampUtil.formatDate(offlineOrderInfo.getMeetDateTime())), 0),
                    null, null, null, TimeStampUtil.getTimeYYYYMMDDHHMM(offlineOrderInfo.getReportTime()), userInfo.getAccountId(), null, "17"));
        }

        serviceRecordInfo.setRecord(serviceRecords);
    }


    private void initInfoView() {
        layout_nonet_basicinfo = (LinearLayout) findViewById(R.id.layout_nonet_basicinfo);
        layout_nonet_basicinfo.setVisibility(View.VISIBLE);

        offline_ll_online = (LinearLayout) findViewById(R.id.offline_ll_online);
        offline_ll_online.setVisibility(View.GONE);
        // The banner is hidden at start and only becomes visible through onEventMainThread; its
        // click opens the exit dialog.
        offline_ll_online.setOnClickListener(OnHasLineClick);

        serviceTimeView = (LinearLayout) findViewById(R.id.service_time);
        ll_service_time = (LinearLayout) findViewById(R.id.ll_service_time);
        tv_sec_name = (TextView) findViewById(R.id.tv_sec_name);
        tv_serverstation_name = (TextView) findViewById(R.id.tv_serverstation_name);
        tv_createOrderTime = (TextView) findViewById(R.id.tv_createOrderTime);
        tv_serviceType = (TextView) findViewById(R.id.tv_serviceType);
        tv_woType = (TextView) findViewById(R.id.tv_woType);

        tvExit = (TextView) findViewById(R.id.tv_service_exit);

        llServiceInfo = (LinearLayout) findViewById(R.id.ll_service_info);
        llExit = (LinearLayout) findViewById(R.id.ll_exit);
        llServiceTime = (LinearLayout) findViewById(R.id.ll_service_time);
        btn_comfirm = (Button) findViewById(R.id.btn_out);

        ll_servicepoint = (LinearLayout) findViewById(R.id.ll_servicepoint);
        ll_servicepoint.setVisibility(View.VISIBLE);

    }

    private void setView() {
        // The fallback "00,00,00" is shown when the status is neither "4" nor "7", or when a "4"
        // order belongs to another batch.
        String serviceStateText = "00,00,00";
        //出站按钮点击
        if ("4".equals(offlineOrderInfo.getWoStatus()) && MyApplication.getMyApplication().getSession().getBatchTimestamp().equals(offlineOrderInfo.getBatchTimestamp())) {
            btn_comfirm.setVisibility(View.VISIBLE);
            btn_comfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBtnConfirmClick();
                }
            });

            // The flag 1 form gives comma-separated day, hour and minute fields, which is the form
            // passed to setServiceTime.
            serviceStateText = getServiceTime((System.currentTimeMillis() - Long.valueOf(TimeStampUtil.formatDate(offlineOrderInfo.getMeetDateTime()))), 1);
        } else if ("7".equals(offlineOrderInfo.getWoStatus())) {
            btn_comfirm.setVisibility(View.GONE);
            serviceStateText = getServiceTime(Long.valueOf(TimeStampUtil.formatDate(offlineOrderInfo.getDepartDateTime())) - Long.valueOf(TimeStampUtil.formatDate(offlineOrderInfo.getMeetDateTime())), 1);
        }
        //设置字段
        String serviceType = offlineOrderInfo.getServiceType();
        // Any comma in serviceType means both services; a single value "1" means repair and any
        // other single value means maintenance.
        String[] split = serviceType.trim().split(",");
        if (split.length > 1) {
            tv_serviceType.setText("车辆保养,车辆维修");
        } else {
            if (split[0].equals("1")) {
                tv_serviceType.setText("车辆维修");
            } else {
                tv_serviceType.setText("车辆保养");
            }
        }
        // Only work order type "2" is shown as outside rescue; every other value, null included,
        // shows as in and out of the station.
        if ("2".equals(offlineOrderInfo.getWoType())) {
            tv_woType.setText("外出救援");
        } else {
            tv_woType.setText("进出站");
        }
        tv_createOrderTime.setText(offlineOrderInfo.getMeetDateTime());
        if (userInfo != null && userInfo.getServiceStationName() != null) {
            tv_serverstation_name.setText(userInfo.getServiceStationName());
        } else {
            tv_serverstation_name.setText("暂无");
        }
        if (TextUtils.isEmpty(offlineOrderInfo.getServiceStationName())) {
            tv_sec_name.setText("暂无");
        } else {
            tv_sec_name.setText(offlineOrderInfo.getServiceStationName());
        }
        ArrayList<ServiceRecord> serviceRecords = serviceRecordInfo.getRecord();

        if (!TextUtils.isEmpty(serviceStateText)) {
            ll_service_time.setVisibility(View.VISIBLE);
            setServiceTime(serviceStateText, serviceTimeView);
        }
        setServiceData(serviceRecords);
    }

    //出站
    private void onBtnConfirmClick() {
        //点击列表进来 --> 扫码出站
        if (orderInfo != null) {
            // The scanner opens only once camera permission is granted; if it is refused, nothing
            // happens and the button stays visible.
            PermissionActivity.startActivityForResult(this, z -> {
                if (z) {
                    Intent intent = new Intent(OfflineOrderInfoActivity.this, OfflineQRActivity.class);
                    startActivityForResult(intent, RESULT_CODE_QR);
                }
            }, new String[]{Manifest.permission.CAMERA});
        } else {
            saveOrderInfo();
        }


    }

    //保存到数据库
    private void saveOrderInfo() {
        // Clearing the reported flag makes a previously uploaded order count as not reported again
        // after its status changes to "7".
        if (offlineOrderInfo.getIsReport() == 1) {
            offlineOrderInfo.setIsReport(0);
        }
        offlineOrderInfo.setDepartDateTime(TimeStampUtil.getTimeYYYYMMDDHHMM());
        offlineOrderInfo.setWoStatus("7");

        DB4OfflineOrderInfo.getInstance().modify(offlineOrderInfo);
        Log.d(TAG, "onBtnConfirmClick: 修改后" + DB4OfflineOrderInfo.getInstance().queryByBarCode(offlineOrderInfo.getQrCode(), offlineOrderInfo.getBatchTimestamp()));
        // The departure record is appended to the same list built in initData, and llServiceInfo
        // is cleared first so setServiceData does not draw the earlier records twice.
        serviceRecords.add(new ServiceRecord("扫码出站", "1", "0分", null,
                null, null, offlineOrderInfo.getDepartDateTime(), offlineOrderInfo.getAccount(), "无", "16"));

        serviceRecordInfo.setRecord(serviceRecords);
        llServiceInfo.removeAllViews();
        setServiceData(serviceRecordInfo.getRecord());
        btn_comfirm.setVisibility(View.GONE);
        EventBusManager.post(new OfflineOrderCreatedEvent());
        ToastUtils.showToast(getApplicationContext(),"出站成功");
        // This screen is closed, back to the list below, which reloads on the event above.
        finish();
    }


    //时间计算
    private String getServiceTime(long serviceTime, int flag) {
        Log.d(TAG, "getServiceTime: " + serviceTime);

        String day = getFormatTime(serviceTime / (24 * 60 * 60 * 1000));
        Log.d(TAG, "day: " + day);
        String hour = getFormatTime(serviceTime / (60 * 60 * 1000) % 24);
        Log.d(TAG, "hour: " + hour);
        String minute = getFormatTime(serviceTime / (60 * 1000) % 60);
        Log.d(TAG, "minute: " + minute);
        if (flag == 1) {
            return day + "," + hour + "," + minute;
        } else {
            // The int products such as 86,400,000 fit in an int and are widened to long for each
            // comparison.
            if (serviceTime >= (24 * 60 * 60 * 1000)) {
                return day + "天" + hour + "时" + minute + "分";
            } else if (serviceTime < (24 * 60 * 60 * 1000) && serviceTime >= (60 * 60 * 1000)) {
                return hour + "时" + minute + "分";
            } else {
                return minute + "分";
            }
        }

    }

    /**
     * The "00" pattern pads to two digits, so 5 becomes "05" while 123 stays "123".
     */
    private String getFormatTime(long time) {
        return new DecimalFormat("00").format(time);
    }


    @Override
    public void initView() {
        Log.d(TAG, "执行了 OfflineOrderInfoActivity initView: ");
    }


    /**
     * A true message shows the back-online banner; a false one leaves it as it is, so nothing here
     * ever hides it again.
     */
    @Subscribe
    public void onEventMainThread(OnLineNotifyMsgEvent event) {
        String msg = "onEventMainThread收到了消息：" + event.getMessage();
        Log.i("info", "onEventMainThread : " + msg);
        if (event.getMessage())
            offline_ll_online.setVisibility(View.VISIBLE);
    }


    View.OnClickListener OnHasLineClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {


            //先判断有无未完成工单
            OfflineSession offlineSession = MyApplication.getMyApplication().getSession();
            // Only orders of the current session batch count; the answer changes just the dialog
            // wording, and both dialogs lead to the same exit.
            boolean hasUnFinish = DB4OfflineOrderInfo.getInstance().hasUnfinishOrder(offlineSession.getBatchTimestamp());
            Log.i("info", "hasUnFinish : " + hasUnFinish);

            if (hasUnFinish) {
                createDialog("您有未完成工单，退出后将不能报单，建议完成出站操作后在退出。", "坚持退出", "暂不退出");
            } else {
                createDialog("确认退出离线模式，进入正常模式？", "确定", "取消");
            }

        }
    };


    private void createDialog(String msg, String postive, String negative) {
        AlertDialog.Builder builder = new AlertDialog.Builder(OfflineOrderInfoActivity.this);
        builder.setMessage(msg);
        // The positive choice hides the banner, stops NetWorkService, opens login and closes this
        // screen. The negative choice only dismisses the dialog.
        builder.setPositiveButton(postive, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                offline_ll_online.setVisibility(View.GONE);
                stopService(new Intent(OfflineOrderInfoActivity.this, NetWorkService.class));
                Intent intent = new Intent(OfflineOrderInfoActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });
        builder.setNegativeButton(negative, null);
        builder.create();
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled scan, a different request code or missing extras falls through to the super
        // call with nothing saved.
        if (RESULT_CODE_QR == requestCode && resultCode == Activity.RESULT_OK && data != null) {
            if (data.hasExtra("barcode")) {
                String qrCode = data.getStringExtra("barcode");
                if (data.hasExtra("codeFormat")) {
                    String codeFormat = data.getStringExtra("codeFormat");
                    // A QR_CODE result is checked with verify, and every other format with
                    // verifyLineCode; a failed check stops here without saving.
                    if (codeFormat.equals("QR_CODE")) {
                        if (!OrderBarcodeFormat.verify(qrCode)) {
                            ToastUtils.showToast(getApplicationContext(), "该车辆不在服务范围！");
                            return;
                        }
                    } else if (!OrderBarcodeFormat.verifyLineCode(qrCode)) {
                        ToastUtils.showToast(getApplicationContext(), "该车辆不在服务范围！");
                        return;
                    }

                    // orderInfo is non-null here because the scanner is launched only for orders
                    // opened from the list; the scanned code must equal this order's own code.
                    if (!TextUtils.equals(qrCode, orderInfo.getQrCode())) {
                        ToastUtils.showToast(getApplicationContext(), "您扫描的二维码不是当前车辆的二维码，请重新扫码！");
                        return;
                    }

                    saveOrderInfo();

                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBack(View view) {
        onBackPressed();
    }
}
