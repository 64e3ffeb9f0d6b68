/*
 * Shows the offline work orders of the session's user and batch, loaded from DB4OfflineOrderInfo
 * into a pull-to-refresh list. While the screen lives it keeps NetWorkService and a location
 * service running and stays registered on the event bus: events for uploaded or newly created
 * orders reload the list, a need-authentication event opens AuthenticationDialog, and an
 * online-status event shows or hides the bar leading back to online mode. A scanned code opens
 * either an unfinished order or a new-order screen, and leaving offline mode always passes a
 * confirmation dialog that opens LoginActivity.
 */
package com.welvivik.offline.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miriza.common.utils.LogUtils;
import com.welvivik.amigo.help.OutHelpPositionManagerImpl;
import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.activity.LoginActivity;
import com.welvivik.fax.station.activity.event.OnLineNotifyMsgEvent;
import com.welvivik.fax.station.permission.PermissionActivity;
import com.welvivik.mvp.entry.UserInfo;
import com.welvivik.offline.adapter.OffLineWorkListAdapter;
import com.welvivik.offline.base.MyBaseActivity;
import com.welvivik.offline.entry.OfflineJonListData;
import com.welvivik.offline.entry.OfflineOrderInfo;
import com.welvivik.offline.entry.OfflineSession;
import com.welvivik.offline.entry.SecStationInfo;
import com.welvivik.offline.logic.OfflineOrderCreatedEvent;
import com.welvivik.offline.logic.OrderUploadSuccessEvent;
import com.welvivik.offline.logic.SecStationInfoManager;
import com.welvivik.offline.logic.UploadNeeduthenticationEvent;
import com.welvivik.offline.service.NetWorkService;
import com.welvivik.offline.utils.OrderBarcodeFormat;
import com.welvivik.offline.utils.eventbus.EventBusManager;
import com.dralafen.DB4OfflineOrderInfo;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 离线订单列表
 */
public class OfflineListActivity extends MyBaseActivity {

    /**
     * Class constants
     */
    private static final String TAG = "OfflineListActivity";
    /*
     * 扫码请求码
     */
    private static final int RESULT_CODE_QR = 1;

    /**
     * Instance variables
     */
    private ProgressBar progressBar;
    /**
     * tvOffLine is the bar leading back to online mode; hidden at start, it is shown when an
     * OnLineNotifyMsgEvent carries true.
     */
    private LinearLayout llBack, tvOffLine;
    private TextView tvTitle;
    private LinearLayout llScan;
    private PullToRefreshListView mPullRefreshListView;
    private OffLineWorkListAdapter adapter;
    private TextView tv_empty_title;
    private UserInfo mUserInfo;
    private OfflineJonListData midData;
    private int pageNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_list_layout);
        // Registered here and unregistered in onDestroy, so the subscriber methods below only
        // receive events while the activity exists.
        EventBusManager.register(this);

        // getData must run before initPullRefreshListView, which builds the adapter around
        // dataList and decides the empty text from it.
        getData();
        progressBar = (ProgressBar) findViewById(R.id.vin_ProgressBar);
        tvOffLine = (LinearLayout) findViewById(R.id.offline_ll_online);

        llBack = (LinearLayout) findViewById(R.id.ll_back);
        llBack.setOnClickListener(OnBackClick);
        tvTitle = (TextView) findViewById(R.id.ll_title_tv);
        tvTitle.setOnClickListener(OnTestClick);

        llScan = (LinearLayout) findViewById(R.id.ll_scan);
        llScan.setOnClickListener(OnScanClick);
        tvOffLine.setVisibility(View.GONE);
        tvOffLine.setOnClickListener(OnHasLineClick);


        initPullRefreshListView();

        // NetWorkService lives as long as this screen: started here and stopped in onDestroy.
        startService(new Intent(OfflineListActivity.this, NetWorkService.class));

        OutHelpPositionManagerImpl positionManager = new OutHelpPositionManagerImpl();
        // The location service is started here and stopped again in onDestroy.
        positionManager.startLocationService(getApplicationContext());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusManager.unregister(this);
        stopService(new Intent(OfflineListActivity.this, NetWorkService.class));

        OutHelpPositionManagerImpl positionManager = new OutHelpPositionManagerImpl();
        positionManager.stopLocationService(getApplicationContext());
    }

    private void saveJ() {
        List<SecStationInfo> secStations = SecStationInfoManager.getInstance().getSecStations();
        if (secStations != null) {
            for (SecStationInfo secStationInfo : secStations) {
                if (secStationInfo.getSecName() == null) {
                    Log.i("info", "null");
                }
            }
        }
    }

    /**
     * Reloads dataList from the database for the session's user name and batch timestamp,
     * replacing the list object; the query result may be null, which emptyListCheck and the item
     * click both handle.
     */
    private void getData() {
        OfflineSession session = MyApplication.getMyApplication().getSession();
        String userName = session.getUserName();
        dataList = DB4OfflineOrderInfo.getInstance().queryList(userName,session.getBatchTimestamp());
        Log.i("mytest", "getData() userName : " + userName + " ; stamp : " + session.getBatchTimestamp());
        if (dataList == null) {
            Log.i("mytest", "getData() dataList = null");

        } else {
            Log.i("mytest", "getData() dataList :" + dataList.size() + " ; username : " + userName);
        }
    }

    View.OnClickListener OnScanClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The scanner opens only once CAMERA is granted; its result comes back to
            // onActivityResult under RESULT_CODE_QR.
            PermissionActivity.startActivityForResult(OfflineListActivity.this, isGranted -> {
                if (isGranted) {
                    Intent intent = new Intent(OfflineListActivity.this, OfflineQRActivity.class);
                    startActivityForResult(intent, RESULT_CODE_QR);
                }
            }, new String[]{Manifest.permission.CAMERA});
        }
    };

    /**
     * 启动上传服务
     */
    View.OnClickListener OnTestClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Sends the same upload action as AuthenticationDialog but with no credential
            // attached; it runs when the title is tapped.
            Intent intent = new Intent("com.welvivik.offline.action.UPLOAD");
            intent.setPackage("com.welvivik.fax.station");
            startService(intent);
        }
    };

    /**
     * Instance variables
     * 离线工单列表
     */
    private List<OfflineOrderInfo> dataList = new ArrayList<>();

    /**
     * The adapter starts with the current dataList object; because getData replaces that object,
     * later reloads pass the new list through adapter.setDataList.
     */
    private void initPullRefreshListView() {
        LogUtils.logd("info", LogUtils.getThreadName() + " ; initPullRefreshListView");
        adapter = new OffLineWorkListAdapter(this, dataList);
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        // The empty view starts with a blank title; emptyListCheck puts the no-message text in
        // when the list is empty.
        View emptyView  = LayoutInflater.from(getApplicationContext()).inflate(com.welvivik.common.R.layout.empty_view,null);
        tv_empty_title = (TextView) emptyView.findViewById(com.welvivik.common.R.id.tv_empty_title);
        tv_empty_title.setText("");
        mPullRefreshListView.setEmptyView(emptyView);

        final ListView actualListView = mPullRefreshListView.getRefreshableView();

        actualListView.setAdapter(adapter);
        emptyListCheck();
        // 设置Item的点击事件
        actualListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                LogUtils.log("info", LogUtils.getThreadName() + "position:" + position);
                try {
                    // A null list ends the click without action, and any exception while building
                    // the intent is caught and printed.
                    if (dataList == null || dataList.size() < position) {
                        return;
                    } else {
                        // Example: the first order sits at position 1 behind the list header, so
                        // it is read as dataList.get(0) below.
                        Intent intent = new Intent(OfflineListActivity.this, OfflineOrderInfoActivity.class);

                        // 将信息传递到订单详细信息页，position 需减去列表头部占位
                        intent.putExtra("orderinfo", (Serializable) dataList.get(position - 1));
                        startActivity(intent);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; it asks for confirmation first, as the back
        // button in the title bar does.
        createDialog("确认退出离线模式?", "确定", "取消");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a successful scan with both a barcode and a codeFormat extra moves on; QR_CODE
        // results are checked with verify, every other format with verifyLineCode, and a code that
        // fails its check shows an alert and stops.
        if (RESULT_CODE_QR == requestCode) {// 扫码返回

            if (Activity.RESULT_OK == resultCode) {
                if (data != null && data.hasExtra("barcode")) {
                    String barcode = data.getStringExtra("barcode");
                    if (data.hasExtra("codeFormat")) {
                        String codeFormat = data.getStringExtra("codeFormat");
                        if (codeFormat.equals("QR_CODE")) {
                            boolean verifyRet = OrderBarcodeFormat.verify(barcode);
                            if (!verifyRet) {
                                alert("该车辆不在服务范围！");
                                return;
                            }
                        } else {
                            boolean verifyRet = OrderBarcodeFormat.verifyLineCode(barcode);
                            if (!verifyRet) {
                                alert("该车辆不在服务范围！");
                                return;
                            }
                        }
                        goNextView(barcode);
                    }
                }
            }
        }
        // Reached for other request codes and for scans that pass or lack extras; the two alert
        // paths return before it.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 跳转到下一个页面
     *
     * @param barcode 二维码内容
     */
    private void goNextView(String barcode) {
        // An unfinished order in the current batch for this barcode is reopened in
        // OfflineOrderInfoActivity; otherwise OfflineNewOrderActivity starts a new one. Both
        // screens receive the barcode.
        String batchTimestamp = MyApplication.getMyApplication().getSession().getBatchTimestamp();
        boolean hasUnFinished = DB4OfflineOrderInfo.getInstance().hasUnfinishOrderByQrcode(batchTimestamp, barcode);

        if (hasUnFinished) {
            Intent intent = new Intent(getActivity(), OfflineOrderInfoActivity.class);
            intent.putExtra("barcode", barcode);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), OfflineNewOrderActivity.class);
            intent.putExtra("barcode", barcode);
            startActivity(intent);
        }
    }

    /**
     * 退出确认弹窗
     *
     * @param title         提示信息
     * @param positiveText  肯定按钮文字
     * @param negativeText2 否定按钮文字
     */
    private void createDialog(String title, String positiveText, String negativeText2) {
        AlertDialog.Builder ad = new AlertDialog.Builder(OfflineListActivity.this);
        ad.setMessage(title);
        ad.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming hides the online bar, opens LoginActivity and finishes this screen,
                // whose onDestroy then stops NetWorkService and the location service.
                tvOffLine.setVisibility(View.GONE);
                Intent intent = new Intent(OfflineListActivity.this, LoginActivity.class);
                OfflineListActivity.this.startActivity(intent);
                OfflineListActivity.this.finish();
            }
        });
        // With a null listener the negative button only closes the dialog and the user stays in
        // offline mode.
        ad.setNegativeButton(negativeText2, null);
        ad.create();
        ad.show();

    }

    View.OnClickListener OnBackClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            createDialog("确认退出离线模式?", "确定", "取消");
        }
    };

    View.OnClickListener OnHasLineClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            OfflineSession session = MyApplication.getMyApplication().getSession();
            String batchTimestamp = session.getBatchTimestamp();

            // Unfinished orders in the current batch bring a warning that leaving ends reporting;
            // otherwise a plain confirmation is shown. Both dialogs share the same confirm action.
            boolean hasUnFinish = DB4OfflineOrderInfo.getInstance().hasUnfinishOrder(batchTimestamp);
            Log.i("info", "hasUnFinish : " + hasUnFinish);

            if (hasUnFinish) {
                createDialog("您有未完成工单，退出后将不能报单，建议完成出站操作后在退出。", "坚持退出", "暂不退出");
            } else {
                createDialog("确认退出离线模式，进入正常模式？", "确定", "取消");
            }


        }
    };

    /**
     * 为 true 时在 onResume 中刷新离线工单列表
     */
    private boolean hasUpload = false;

    @Override
    protected void onResume() {
        super.onResume();
        if (hasUpload) {
            Log.i("mytest", "OrderUploadSuccessEvent");
            updateView();
            hasUpload = false;
        }
    }

    /**
     * Subscribers run on the main thread, so updateView may change the adapter and views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadSuccess(OrderUploadSuccessEvent event) {
        Log.i("mytest", "OrderUploadSuccessEvent");
        updateView();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHasNewOrder(OfflineOrderCreatedEvent event) {
        Log.i("info", "OfflineOrderCreatedEvent");
        updateView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUploadNeeduthenticationEvent(UploadNeeduthenticationEvent event) {
        // Each such event opens a new AuthenticationDialog, which collects a login and restarts
        // the upload with the credential.
        startActivity(new Intent(getActivity(), AuthenticationDialog.class));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLineRecover(OnLineNotifyMsgEvent event) {
        String msg = "onEventMainThread收到了消息：" + event.getMessage();
        Log.i("info", "onEventMainThread : " + msg);
        // A true message shows the bar leading back to online mode; false hides it again.
        if (event.getMessage()) {
            tvOffLine.setVisibility(View.VISIBLE);
        } else {
            tvOffLine.setVisibility(View.GONE);
        }
    }

    /**
     * The order matters: getData replaces dataList, the adapter is given the new list object, then
     * the empty text is refreshed from it.
     */
    private void updateView() {
        getData();
        adapter.setDataList(dataList);
        emptyListCheck();
    }

    /**
     * A null or empty list sets the no-message string in the empty view; any entries clear it.
     */
    private void emptyListCheck() {
        if (dataList != null && dataList.size() > 0) {
            tv_empty_title.setText("");
        } else {
            tv_empty_title.setText(R.string.list_no_message);
        }
    }
}
