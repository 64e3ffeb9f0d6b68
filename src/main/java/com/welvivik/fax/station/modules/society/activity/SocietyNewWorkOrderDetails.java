/*
 * Shows one work order and wires the buttons for its next step, rebuilding the page on every
 * onStart. The order comes either straight from the intent (flag "main") or from a fetch by the
 * list job's code. setWoData then settles the type string and picks a WorkOrderState from the
 * status and declaration flag. InOutStation or OutHelp calls that state's data step and then its
 * listener step, so the behaviour depends on both type and state. Service records fill llService,
 * can start the photo upload service and schedule a 30-second refresh on the shared handler. A
 * location fix feeds the second-level station query, whose chosen station ends up in
 * currentStationAddressInfo and the application object.
 */
package com.welvivik.fax.station.modules.society.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miriza.common.utils.DateUtils;
import com.miriza.common.utils.LogUtils;
import com.miriza.common.utils.ToastUtils;
import com.welvivik.amigo.help.OutHelpPositionManagerImpl;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.activity.SelectStationAddressActivity;
import com.welvivik.fax.station.activity.UserInfoActivity;
import com.welvivik.fax.station.activity.WorkOrderNoDeclarationCloseActivity;
import com.welvivik.fax.station.activity.repair.ReportOrderActivity;
import com.welvivik.fax.station.activity.repair.UploadPhotoService;
import com.welvivik.fax.station.activity.repair.beans.ReportRepairBundle;
import com.welvivik.fax.station.activity.repair.logic.WorkReportLogic;
import com.welvivik.fax.station.mapview.MapActivity;
import com.welvivik.fax.station.permission.PermissionActivity;
import com.welvivik.fax.station.utils.DialogUtils;
import com.miriza.common.utils.SystemUtils;
import com.welvivik.location.ZhLocationCallback;
import com.welvivik.location.ZhLocationUtils;
import com.welvivik.location.bean.ZhLocationBean;
import com.welvivik.mvp.entry.StationAddressInfo;
import com.welvivik.mvp.entry.StationAddressInfoData;
import com.welvivik.mvp.model.HttpApi;
import com.dralafen.DB4Repair;
import com.sytevel.core.ActionCallbackListener;
import com.sytevel.core.AppAction;
import com.sytevel.model.PositionInfo;
import com.sytevel.model.ServiceRecord;
import com.sytevel.model.ServiceRecordInfo;
import com.sytevel.model.WorkOrder;
import com.sytevel.model.WorkOrderInfo;
import com.infrastructure.net.ApiResponse;

import java.io.Serializable;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 工单详情界面
 *
 */
public class SocietyNewWorkOrderDetails extends SocietyBaseWorkOrderInfo {
    /**
     * Declaration-status value that marks an order as ready to be reported. It is compared with
     * TextUtils.equals, so a null status simply does not match.
     */
    private static final String FLAG_CANREPORT = "1";//可报单
    /**
     * Built from the runtime class name, so the log tag follows the concrete activity class.
     */
    private String TAG = getClass().getSimpleName();
    /**
     * Set from the intent in onCreate, or replaced by the fetched order in requestWorkOrderInfo.
     * Together with info, it must be non-null before weixiuzhong opens the repair screen.
     */
    private WorkOrderInfo workOrderInfo;
    /**
     * Copied from the current order and handed to SocietyWorkRepairActivity as the "vinCode"
     * extra.
     */
    private String vinCode;
    /**
     * Only requestBackToStation uses it.
     */
    private AppAction appAction;
    /**
     * The activity itself. DialogUtils.showSingleDialog gets this instead of the application
     * context because Android dialogs need an activity window.
     */
    private Context mContext;
    /**
     * Latest ServiceRecordInfo from either records callback. It stays null until one succeeds, so
     * weixiuzhong's confirm button only shows a toast before then.
     */
    private ServiceRecordInfo info;
    /**
     * Created when the activity is constructed, so it posts to the main thread. It carries the
     * delayed records refresh. onPause and onDestroy clear it, and onDestroy sets it to null,
     * which refreshRecord checks for.
     */
    private Handler handler = new Handler();
    /**
     * Device longitude from the latest successful ZhLocationUtils fix, 0.0 before any fix.
     * querySecondLevelStationList sends it; startOutHelp only logs it.
     */
    private double stationLon;
    /**
     * Device latitude, paired with stationLon and filled by the same location callbacks.
     */
    private double stationLat;

    /**
     * Only reads the intent here. Nothing is drawn yet because onStart redraws the page each time
     * the activity becomes visible. Either of workOrderInfo and job can be missing, depending on
     * where the screen was opened from.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken once from the application; later used for the back-to-station call.
        appAction = myApplication.getAppAction();
        // Present when the screen is opened from the home page, which also passes flag "main".
        workOrderInfo = (WorkOrderInfo) getIntent().getSerializableExtra("workOrderInfo");
        mContext = this;
        LogUtils.log(TAG, "详情页面::" + workOrderInfo);
        // List entries pass a WorkOrder; only its code is used to fetch the full order.
        job = (WorkOrder) getIntent().getSerializableExtra("job");
        flag = getIntent().getStringExtra("flag");
        // The initial type. setWoData may rewrite "3", and the list fetch replaces it with "1" or
        // "2".
        type = getIntent().getStringExtra("type");
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>> flag:" + flag);
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>> type:" + type);
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>>首页workOrderInfo:" + workOrderInfo);
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>>列表job:" + job);

    }

    @Override
    protected void loadData() {
        super.loadData();
    }

    /**
     * Runs on the first show and on every return from a launched screen, so the page is reset to a
     * loading state and then filled again. On the list path this means the order is fetched again
     * each time. On the home path the intent's copy is reused.
     */
    @Override
    protected void onStart() {
        super.onStart();
        LogUtils.logd(TAG, LogUtils.getThreadName());
        // The spinner stays up until a records response or a failure hides it.
        if (progressBar.getVisibility() == View.GONE) {
            progressBar.setVisibility(View.VISIBLE);
        }
        llContent.setVisibility(View.GONE);
        // Clears the previously inflated service layout so that a second onStart does not stack
        // another copy.
        llService.removeAllViews();
        // Home path: the intent already holds the full order, so there is no network call and the
        // page is drawn right away.
        if ("main".equals(flag) && workOrderInfo != null) {
            LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>>首页woId:" + woId);
            // woId must be set before setWoData, which uses it for the photo cleanup and the
            // records request.
            woId = workOrderInfo.getWoCode();
            vinCode = workOrderInfo.getVinCode();
            setWoData(workOrderInfo);
        } else if (job != null) {
            woId = job.getWoCode();
            LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>>列表woId:" + woId);
            requestWorkOrderInfo(userInfo.getToken(), woId);
        }
    }

    /**
     * 根据workOrderInfo 设置界面
     */
    private void setWoData(WorkOrderInfo workOrderInfo) {
        // Clears local photos, settles type, picks the state, then lets the type object drive it.
        // Example: type "3" with a woType containing "外出救援" becomes "2", so OutHelp is used. For
        // status 10 without the report flag, the close-order photos stored in DB4Repair under woId
        // are deleted; both callers assign woId before calling.
        if (workOrderInfo.getWoStatus() == 10) {
            if (!TextUtils.equals(workOrderInfo.getIsDeclarationStatus(), FLAG_CANREPORT)) {
                DB4Repair.getInstance().deleteCloseOrderPhoto(woId);
            }
        }
        // Only "3" is rewritten, by keyword match on woType, with an empty woType falling back to
        // "1". A woType matching none of the keywords leaves "3" in place.
        if ("3".equals(type)) {
            String woType = workOrderInfo.getWoType();
            if (!TextUtils.isEmpty(woType)) {
                if (woType.contains("进出站") || woType.contains("自主进站")) {
                    type = "1";
                } else if (woType.contains("外出救援")) {
                    type = "2";
                }
            } else { // 没有类型默认为 "进出站"
                type = "1";
            }
        }
        WorkOrderState state = getState(workOrderInfo);
        WorkOrderType workOrderType = null;
        // Only "1" selects InOutStation. Any other value, including "2" and a leftover "3",
        // selects OutHelp.
        if ("1".equals(type)) {
            workOrderType = new InOutStation(workOrderInfo);
        } else {
            workOrderType = new OutHelp(workOrderInfo);
        }
        // The type object runs the shared setup first, then the state's data step, then its
        // listener step.
        workOrderType.setWorkOrderState(state);
    }

    /**
     * 获取 工单状态
     *
     * @param workOrderInfo
     * @return WorkOrderState
     */
    private WorkOrderState getState(WorkOrderInfo workOrderInfo) {
        // Starts as DaiJieChe, so a status outside 1 to 6 (for example 0 or 10) is shown as the
        // first step.
        WorkOrderState state = new DaiJieChe();
        int woStatus = workOrderInfo.getWoStatus();
        if (woStatus == 1) {
            //待接车
            state = new DaiJieChe();
        } else if (woStatus == 2) {
            //检查中
            state = new JianChaZhong();
        } else if (woStatus == 3) {
            //维修中
            state = new weixiuzhong();
        } else if (woStatus == 4) {
            //待确认
            state = new DaiQueRen();
        } else if (woStatus == 5 || woStatus == 6) {
            //已出站
            state = new YiChuZhan();
        }
        //判断默认申报状态
        if (TextUtils.equals(workOrderInfo.getIsDeclarationStatus(), FLAG_CANREPORT)) {
            // The report flag overrides any status. Example: woStatus 3 with declaration status
            // "1" gives WaitingReportOrder, not weixiuzhong.
            state = new WaitingReportOrder();
        }
        return state;
    }

    /**
     * Fetches the full order for the list path. The page is filled only when the response carries
     * data; onFail hides the spinner and shows the server message as a toast, while llContent
     * stays hidden.
     */
    private void requestWorkOrderInfo(String token, String woCode) {
        HttpApi.queryWoInfoList(this, new AbstractRequestCallback<WorkOrderInfo>() {
            @Override
            public void onSuccess(ApiResponse<WorkOrderInfo> response) {
                LogUtils.logd(TAG, LogUtils.getFunctionName() + ">>>>>>>>>>onSuccess");
                if (response.getData() != null) {
                    LogUtils.logd(TAG, LogUtils.getFunctionName() + ">>>>>>>>>>>>列表workOrderInfo:" + String.valueOf(response.getData()));
                    workOrderInfo = response.getData();
                    if (workOrderInfo == null) return;
                    // The type is set by exact match on woType: "外出救援" gives "2" and anything else
                    // gives "1". So setWoData's "3" branch never runs on this path.
                    if ("外出救援".equals(workOrderInfo.getWoType())) {
                        type = "2";
                    } else {
                        type = "1";
                    }
                    vinCode = workOrderInfo.getVinCode();
                    setWoData(workOrderInfo);
                    // The station name is set after the state setup, on top of whatever the shared
                    // setup put there.
                    tvStationName.setText(workOrderInfo.getStationName());
                }
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                LogUtils.logd(TAG, LogUtils.getFunctionName());
                progressBar.setVisibility(View.GONE);
                ToastUtils.showToast(getApplicationContext(), errorMessage);
            }
        }, token, woCode);
    }

    /**
     * requestCode is not checked. Any RESULT_OK result is read as a station chosen in
     * SelectStationAddressActivity, which DaiFenPai opens with request code 0, and the "item"
     * extra becomes the current station.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            StationAddressInfo info = (StationAddressInfo) bundle.getSerializable("item");
            update2rdStationAddress(info);
        }
    }

    /**
     * One axis of the dispatch. Its subclasses differ only in which pair of WorkOrderState methods
     * they call.
     */
    abstract class WorkOrderType {
        public abstract void setWorkOrderState(WorkOrderState workOrderState);
    }

    /**
     * Used for every type other than "1". It routes the state's out-help data and listener steps.
     */
    class OutHelp extends WorkOrderType {
        private WorkOrderInfo workOrderInfo;

        public OutHelp(WorkOrderInfo workOrderInfo) {
            this.workOrderInfo = workOrderInfo;
        }

        @Override
        public void setWorkOrderState(WorkOrderState workOrderState) {
            // The order matters. Listener steps run after data steps, so a listener set in the
            // data step can be replaced. For example, DaiJieChe first sets btnConfirm to itself
            // and then to the GPS/permission handler.
            setCommonWorkOrderInfo(workOrderInfo);
            workOrderState.setOutHelpData(workOrderInfo);
            workOrderState.setOutHelpListener(workOrderInfo);
        }
    }

    /**
     * Used only for type "1". It routes the state's in/out-station data and listener steps.
     */
    class InOutStation extends WorkOrderType {
        private WorkOrderInfo workOrderInfo;

        public InOutStation(WorkOrderInfo workOrderInfo) {
            this.workOrderInfo = workOrderInfo;
        }

        @Override
        public void setWorkOrderState(WorkOrderState workOrderState) {
            // Same order as in OutHelp: shared fields, then the state's views, then its listeners.
            setCommonWorkOrderInfo(workOrderInfo);
            workOrderState.setInOutStationData(workOrderInfo);
            workOrderState.setInOutStationListener(workOrderInfo);
        }
    }

    /**
     * The other axis of the dispatch. Each state fills views and starts requests in its data
     * methods and attaches click handlers in its listener methods. An empty body leaves whatever
     * the data step set.
     */
    abstract class WorkOrderState {
        abstract void setInOutStationData(WorkOrderInfo workOrderInfo);

        abstract void setInOutStationListener(WorkOrderInfo workOrderInfo);

        abstract void setOutHelpData(WorkOrderInfo workOrderInfo);

        abstract void setOutHelpListener(WorkOrderInfo workOrderInfo);
    }

    /**
     * Reuses DaiFenPai's station-type behaviour and its onClick (map, station picker, close), and
     * adds the out-help behaviour that DaiFenPai leaves empty.
     */
    class DaiJieChe extends DaiFenPai {
        @Override
        void setInOutStationData(WorkOrderInfo workOrderInfo) {
            super.setInOutStationData(workOrderInfo);
        }

        @Override
        void setInOutStationListener(WorkOrderInfo workOrderInfo) {
            super.setInOutStationListener(workOrderInfo);
        }

        /**
         * Branches on the inherited iconStatus: "2a" gets a single accept button, while "2b" or
         * "2c" get confirm and cancel. Any other value leaves the button texts as they are, but
         * still hides the station view and may request records.
         */
        @Override
        void setOutHelpData(WorkOrderInfo workOrderInfo) {
            tvTimeTitle.setText("预约时间：");
            tvCarPos.setTextColor(Color.parseColor("#ff9143"));
            llPos.setClickable(true);
            llPos.setOnClickListener(this);
            carPosition = new PositionInfo();
            carPosition.setTime(DateUtils.getTime());
            // The server's per-order flag. "false" locks the buttons and shows the server message
            // instead.
            String flag = workOrderInfo.getFlag();
            if ("2a".equals(iconStatus)) {
                btnConfirm.setText("我接单！");
                if ("false".equals(flag)) {
                    tvMessage.setVisibility(View.VISIBLE);
                    tvMessage.setText(workOrderInfo.getMesg());
                    // No listener is attached in this branch, and setOutHelpListener also skips
                    // "false". Android's setOnClickListener makes a view clickable again, so
                    // adding one would undo this lock.
                    btnConfirm.setClickable(false);
                    btnConfirm.setBackgroundResource(R.drawable.button_press);
                } else {
                    btnConfirm.setOnClickListener(this);
                }
            } else if ("2b".equals(iconStatus) || "2c".equals(iconStatus)) {
                btnConfirm.setText("确认接车");
                btnCancel.setVisibility(View.VISIBLE);
                if ("false".equals(flag)) {
                    tvMessage.setVisibility(View.VISIBLE);
                    tvMessage.setText(workOrderInfo.getMesg());
                    btnConfirm.setClickable(false);
                    btnCancel.setClickable(false);
                    btnConfirm.setBackgroundResource(R.drawable.button_press);
                    btnCancel.setBackgroundResource(R.drawable.button_press);
                } else {
                    btnConfirm.setOnClickListener(this);
                    btnCancel.setOnClickListener(this);
                    // The station picker row is hidden but still wired to this state's onClick.
                    view_wodetails_2rd.setVisibility(View.GONE);
                    view_wodetails_2rd.setOnClickListener(this);
                    // A fresh location fills stationLat/stationLon and then loads the station
                    // list. That list can preselect currentStationAddressInfo, which startOutHelp
                    // later sends with the VIN.
                    new ZhLocationUtils().startLocation(getApplicationContext(), new ZhLocationCallback() {
                        @Override
                        public void onSuccess(ZhLocationBean value) {
                            if (value != null) {
                                stationLat = value.lat;
                                stationLon = value.lon;
                                //查询二级网点和4S
                                querySecondLevelStationList();
                            }
                        }

                        @Override
                        public void onFailure() {
                            ToastUtils.showToast(getApplicationContext(), "获取经纬度失败");
                        }
                    });
                }
            }
            // Records are only requested when type is "2"; see requestServiceProcessInfo below.
            view_station.setVisibility(View.GONE);
            requestServiceProcessInfo(userInfo.getToken(), woId);
        }

        /**
         * Replaces the confirm listener set in the data step, unless the flag is "false". Confirm
         * needs GPS on and then the background-location permission from PermissionActivity before
         * startOutHelp runs. Cancel opens the close screen in "cancel" mode and finishes this one.
         */
        @Override
        void setOutHelpListener(WorkOrderInfo workOrderInfo) {
            if (!"false".equals(workOrderInfo.getFlag())) {
                btnConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean isOpen = SystemUtils.isOpenGPS(myApplication);
                        if (isOpen) {
                            PermissionActivity.startActivityForResult(SocietyNewWorkOrderDetails.this, new PermissionActivity.CallBack() {
                                @Override
                                public void onPermissionResult(boolean allPermissionGranted) {
                                    if (allPermissionGranted) {
                                        startOutHelp(workOrderInfo);
                                    }
                                }
                            }, new String[]{"android.permission.ACCESS_BACKGROUND_LOCATION"});
                        } else {
                            // Without GPS, only an explanatory dialog is shown and no request is
                            // made.
                            DialogUtils.showSingleDialog(mContext, "请打开GPS，并设置GPS定位模式为：高精度定位模式（GPS、WLAN、蓝牙或移动网络）", "知道了");
                        }
                    }
                });
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The "cancel" extra marks this close as a cancellation, unlike the plain
                        // close started from tv_close.
                        Intent intent = new Intent(getApplicationContext(), SocietyWorkOrderCloseActivity.class);
                        intent.putExtra("job", job);
                        intent.putExtra("type", type);
                        intent.putExtra("cancel", "cancel");
                        startActivity(intent);
                        finish();
                    }
                });
            }
        }

        /**
         * OutHelp calls this for any type other than "1", so a leftover "3" skips the records
         * fetch.
         */
        private void requestServiceProcessInfo(String token, String woCode) {
            if ("2".equals(type)) {
                requestWoOperatRecordByDaiJieChe(token, woCode);
            }
        }
    }

    /**
     * First-step behaviour. getState never creates it directly; it is reached through DaiJieChe.
     * onClick dispatches on view id for the map row, the station picker and the close icon. Its
     * out-help methods do nothing.
     */
    class DaiFenPai extends WorkOrderState implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_pos:
                    // lat and lon here are the inherited car coordinates, not the station fields.
                    // If either is 0, the map is not opened. carPosition is created in the data
                    // step.
                    if (lat != 0 && lon != 0) {
                        carPosition.setLat(lat);
                        carPosition.setLon(lon);
                        carPosition.setTitle(carCode);
                        carPosition.setIcon(0);
                        carPosition.setVin(vin);
                        Intent intent = new Intent(getApplicationContext(), MapActivity.class);
                        intent.putExtra("carPosition", carPosition);
                        startActivity(intent);
                    }
                    break;
                case R.id.layout_wodetails_2rd:
                    LogUtils.logd(TAG, LogUtils.getThreadName() + ">>> 跳转到选择所属二级网点界面");
                    // The picker opens only after querySecondLevelStationList has stored a list.
                    // The current choice is passed as "item", and the result comes back through
                    // onActivityResult.
                    if (stationAddressInfoList != null) {
                        Intent intent = new Intent(getApplicationContext(), SelectStationAddressActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("list", (Serializable) stationAddressInfoList);
                        if (currentStationAddressInfo != null) {
                            bundle.putSerializable("item", currentStationAddressInfo);
                        }
                        intent.putExtras(bundle);
                        // Request code 0; onActivityResult does not look at it.
                        startActivityForResult(intent, 0);
                    }
                    break;
                case R.id.tv_close:
                    // Finishing here keeps Back from returning to a details page that no longer
                    // matches the order.
                    Intent intent = new Intent(getApplicationContext(), SocietyWorkOrderCloseActivity.class);
                    intent.putExtra("job", job);
                    intent.putExtra("type", type);
                    startActivity(intent);
                    finish();
                    break;
                default:
                    break;
            }
        }

        /**
         * woStatus here is the inherited field, not a value read from the parameter. The close
         * icon shows only for 1 or 3. The location fix loads the second-level station list, as in
         * the out-help path.
         */
        @Override
        void setInOutStationData(WorkOrderInfo workOrderInfo) {
            tvTimeTitle.setText("预约时间：");
            tvCarPos.setTextColor(Color.parseColor("#ff9143"));
            llPos.setClickable(true);
            llPos.setOnClickListener(this);
            carPosition = new PositionInfo();
            carPosition.setTime(DateUtils.getTime());
            if ((woStatus == 1 || woStatus == 3)) {
                //设置关闭工单图标可见
                tvClose.setVisibility(View.VISIBLE);
                tvClose.setOnClickListener(this);
            }
            view_wodetails_2rd.setVisibility(View.GONE);
            view_wodetails_2rd.setOnClickListener(this);
            new ZhLocationUtils().startLocation(getApplicationContext(), new ZhLocationCallback() {
                @Override
                public void onSuccess(ZhLocationBean value) {
                    if (value != null) {
                        stationLat = value.lat;
                        stationLon = value.lon;
                        //查询二级网点和4S
                        querySecondLevelStationList();
                    }
                }

                @Override
                public void onFailure() {
                    ToastUtils.showToast(getApplicationContext(), "获取经纬度失败");
                }
            });

            // InOutStation replaces this listener straight away in setInOutStationListener, and
            // onClick has no confirm case anyway.
            btnConfirm.setOnClickListener(this);
            view_station.setVisibility(View.GONE);
        }

        /**
         * On tap, takes a fresh location first. Home path: sends VIN, device coordinates and the
         * selected station's coordinates and code, with the button disabled so it cannot be
         * submitted twice. List path: asks for the camera permission, opens the capture screen
         * with VIN, station, type and woId, then finishes.
         */
        @Override
        void setInOutStationListener(WorkOrderInfo workOrderInfo) {
            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ZhLocationUtils().startLocation(getApplicationContext(), new ZhLocationCallback() {
                        @Override
                        public void onSuccess(ZhLocationBean value) {
                            if (value != null) {
                                // These locals shadow the inherited lat/lon that the map click
                                // uses.
                                Double lon = value.lon;
                                Double lat = value.lat;
                                if ("main".equals(flag)) { //首页点击进站，直接发送VIN和经纬度到服务器
                                    if (lat != null && lon != null) {
                                        progressBar.setVisibility(View.VISIBLE);
                                        btnConfirm.setEnabled(false);
                                        requestVinInput(userInfo.getToken(), vin, String.valueOf(lon), String.valueOf(lat), currentStationAddressInfo.getLon(), currentStationAddressInfo.getLat(), currentStationAddressInfo.getCode());
                                    }
                                } else {// 列表点击工单，先调出摄像头去识别VIN
                                    PermissionActivity.startActivityForResult(SocietyNewWorkOrderDetails.this, new PermissionActivity.CallBack() {
                                        @Override
                                        public void onPermissionResult(boolean allPermissionGranted) {
                                            if (allPermissionGranted) {
                                                Intent intent = new Intent(getApplicationContext(), SocietyHomeCaptureActivity.class);
                                                intent.putExtra("vin", vin);
                                                intent.putExtra("flag", "WorkOrderDetails");
                                                intent.putExtra("stationAddress", currentStationAddressInfo);
                                                intent.putExtra("type", type);
                                                intent.putExtra("woId", woId);
                                                startActivity(intent);
                                                finish();
                                            }
                                        }
                                    }, new String[]{"android.permission.CAMERA"});
                                }
                            }
                        }

                        @Override
                        public void onFailure() {
                            ToastUtils.showToast(getApplicationContext(), "获取经纬度失败");
                        }
                    });
                }
            });
        }

        /**
         * No out-help behaviour at this level; DaiJieChe supplies it.
         */
        @Override
        void setOutHelpData(WorkOrderInfo workOrderInfo) {

        }

        @Override
        void setOutHelpListener(WorkOrderInfo workOrderInfo) {
        }
    }

    /**
     * Inherits JianChaZhong's data step (records fetch, confirm wired to this), but confirm opens
     * SocietyWorkOrderFinishActivity instead of the operate screen. Only btn_confirm is wired, so
     * that is the only case handled.
     */
    class DaiQueRen extends JianChaZhong {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_confirm:
                    Intent intent = new Intent(getApplicationContext(), SocietyWorkOrderFinishActivity.class);
                    intent.putExtra("job", job);
                    intent.putExtra("type", type);
                    startActivity(intent);
                    finish();
                    break;
            }
        }
    }

    /**
     * Shows the service records and sends confirm to SocietyWorkOrderOperateActivity. Both types
     * share the same data step. The listener steps are empty, so the confirm listener from the
     * data step stays.
     */
    class JianChaZhong extends WorkOrderState implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_confirm:
                    Intent intent = new Intent(getApplicationContext(), SocietyWorkOrderOperateActivity.class);
                    intent.putExtra("job", job);
                    intent.putExtra("type", type);
                    startActivity(intent);
                    finish();
                    break;
            }
        }

        @Override
        void setInOutStationData(WorkOrderInfo workOrderInfo) {
            // Content stays hidden until the records callback shows it, even if that callback
            // fails.
            progressBar.setVisibility(View.VISIBLE);
            llContent.setVisibility(View.GONE);
            requestServiceProcessInfo(userInfo.getToken(), woId);
            tvTimeName.setText("服务时长：");
            btnConfirm.setText("进入工单");
            btnConfirm.setOnClickListener(this);
        }

        @Override
        void setInOutStationListener(WorkOrderInfo workOrderInfo) {

        }

        @Override
        void setOutHelpData(WorkOrderInfo workOrderInfo) {
            // Out-help orders use the same screen as station orders in this state.
            setInOutStationData(workOrderInfo);
        }

        @Override
        void setOutHelpListener(WorkOrderInfo workOrderInfo) {
        }

        /**
         * Private, but it is called from this class's own data method, so every subclass that
         * inherits that method fetches records too.
         */
        private void requestServiceProcessInfo(String token, String woCode) {
            requestWoOperatRecord(token, woCode);
        }
    }

    /**
     * Repair in progress. The texts set here are a first pass; when the records response reports
     * woState "3", it rewrites confirm, cancel and more. onClick handles four view ids.
     */
    class weixiuzhong extends WorkOrderState implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_confirm:
                    // info comes only from a records response, so tapping before that arrives just
                    // shows "数据异常".
                    if (workOrderInfo != null && info != null) {
                        PermissionActivity.startActivityForResult(SocietyNewWorkOrderDetails.this, new PermissionActivity.CallBack() {
                            @Override
                            public void onPermissionResult(boolean allPermissionGranted) {
                                if (allPermissionGranted) {
                                    // Shows a warning toast, then opens the repair screen without
                                    // finishing, so returning runs onStart and reloads everything.
                                    ToastUtils.showToast(SocietyNewWorkOrderDetails.this.getApplicationContext(), "请不要更换手机，更换手机会导致信息丢失，影响报单！");
                                    Intent intent = new Intent(getApplicationContext(), SocietyWorkRepairActivity.class);
                                    intent.putExtra("vinCode", vinCode);
                                    intent.putExtra("job", job);
                                    intent.putExtra("type", type);
                                    intent.putExtra("ServiceRecordInfo", info);
                                    intent.putExtra("WorkOrderInfo", workOrderInfo);
                                    startActivity(intent);
                                }
                            }
                        }, new String[]{"android.permission.CAMERA"});
                    } else {
                        ToastUtils.showToast(getApplicationContext(), "数据异常");
                    }
                    break;
                // Registers the back-to-station request with setListener and then shows the
                // confirmation dialog. The request is sent from that callback, not directly on
                // tap.
                case R.id.btn_cancel:
                    setListener(new CustomInterface() {
                        @Override
                        public void customMethod() {
                            requestBackToStation(userInfo.getToken(), job.getWoCode());
                        }
                    });
                    showDialog("回站维修", "车辆" + carCode + "（" + vin + "）" + "是否确认回站维修？", 1);
                    break;
                case R.id.tv_close:
                    Intent intent = new Intent(getApplicationContext(), SocietyWorkOrderCloseActivity.class);
                    intent.putExtra("job", job);
                    intent.putExtra("type", type);
                    startActivity(intent);
                    finish();
                    break;
                // Ends the repair. All three buttons are disabled and the spinner shown while
                // WorkReportLogic.repairComplete runs, and both callbacks turn them back on. A
                // body with resultCode 200 switches the page with status 4 and the current type.
                // Any other code shows the body's message. A null body, as Retrofit gives for
                // non-2xx replies, shows nothing.
                case R.id.btn_more:
                    setListener(new CustomInterface() {
                        @Override
                        public void customMethod() {
                            btnCancel.setEnabled(false);
                            btnConfirm.setEnabled(false);
                            btnMore.setEnabled(false);
                            progressBar.setVisibility(View.VISIBLE);
                            // Uses workOrderInfo's own code, not woId, though both come from the
                            // same order.
                            WorkReportLogic.repairComplete(workOrderInfo.getWoCode(), new Callback<ReportRepairBundle>() {
                                @Override
                                public void onResponse(Call<ReportRepairBundle> call, Response<ReportRepairBundle> response) {
                                    btnCancel.setEnabled(true);
                                    btnConfirm.setEnabled(true);
                                    btnMore.setEnabled(true);
                                    progressBar.setVisibility(View.GONE);
                                    if (response != null && response.body() != null) {
                                        ReportRepairBundle reportRepairBundle = response.body();
                                        LogUtils.log(TAG, "报单请求接口返回数据");
                                        if (reportRepairBundle.resultCode == 200) {
                                            setPageSociety(4, type);
                                        } else {
                                            ToastUtils.showToast(SocietyNewWorkOrderDetails.this,
                                                    reportRepairBundle.message);
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<ReportRepairBundle> call, Throwable t) {
                                    btnCancel.setEnabled(true);
                                    btnConfirm.setEnabled(true);
                                    btnMore.setEnabled(true);
                                    progressBar.setVisibility(View.GONE);
                                    ToastUtils.showToast(getApplicationContext(), "请检查网络是否通畅");
                                }
                            });
                        }
                    });
                    showDialog("维修结束", "确认结束工单？", 1);
                    break;
            }
        }

        /**
         * Cancel is hidden for the station type but still wired. The records callback makes it
         * visible when type is "2". btnMore is wired here and shown later by that callback.
         */
        @Override
        void setInOutStationData(WorkOrderInfo workOrderInfo) {
            progressBar.setVisibility(View.VISIBLE);
            llContent.setVisibility(View.GONE);
            requestServiceProcessInfo(userInfo.getToken(), woId);
            tvTimeName.setText("服务时长：");
            tvClose.setVisibility(View.VISIBLE);
            btnConfirm.setText("开始维修");
            btnCancel.setVisibility(View.GONE);
            btnCancel.setOnClickListener(this);
            btnConfirm.setOnClickListener(this);
            btnMore.setOnClickListener(this);
            tvClose.setOnClickListener(this);
        }

        @Override
        void setInOutStationListener(WorkOrderInfo workOrderInfo) {

        }

        /**
         * Out-help orders also get a visible back-to-station cancel button on top of the station
         * setup.
         */
        @Override
        void setOutHelpData(WorkOrderInfo workOrderInfo) {
            setInOutStationData(workOrderInfo);
            btnCancel.setVisibility(View.VISIBLE);
            btnCancel.setText("回站维修");
            btnCancel.setOnClickListener(this);
        }

        @Override
        void setOutHelpListener(WorkOrderInfo workOrderInfo) {

        }

        private void requestServiceProcessInfo(String token, String woCode) {
            requestWoOperatRecord(token, woCode);
        }
    }

    /**
     * Used for status 5 or 6. It reuses JianChaZhong's records view, changes the time title, shows
     * the position row and hides rlConfirm, so no action button can be reached.
     */
    class YiChuZhan extends JianChaZhong {
        @Override
        void setInOutStationData(WorkOrderInfo workOrderInfo) {
            super.setInOutStationData(workOrderInfo);
            tvTimeTitle.setText("完成时间：");
            llPos.setVisibility(View.VISIBLE);
            rlConfirm.setVisibility(View.GONE);
        }

        @Override
        void setOutHelpData(WorkOrderInfo workOrderInfo) {
            setInOutStationData(workOrderInfo);
        }
    }

    /**
     * Chosen whenever the declaration status is "1", whatever woStatus is. Confirm opens the
     * close-without-report screen with the inherited is001Account and isUploadPhoto flags. Cancel,
     * relabelled as the report button, needs the camera permission before opening
     * ReportOrderActivity. Neither finishes this screen.
     */
    class WaitingReportOrder extends JianChaZhong {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_confirm:
                    startActivity(new Intent(getApplicationContext(), WorkOrderNoDeclarationCloseActivity.class)
                            .putExtra("type", type)
                            .putExtra("job", job)
                            .putExtra("is001Account", is001Account)
                            .putExtra("isUploadPhoto", isUploadPhoto));
                    break;
                case R.id.btn_cancel:
                    PermissionActivity.startActivityForResult(SocietyNewWorkOrderDetails.this, new PermissionActivity.CallBack() {
                        @Override
                        public void onPermissionResult(boolean allPermissionGranted) {
                            if (allPermissionGranted) {
                                ToastUtils.showToast(SocietyNewWorkOrderDetails.this.getApplicationContext(), "请不要更换手机，更换手机会导致信息丢失，影响报单！");
                                Intent intent = new Intent(getApplicationContext(), ReportOrderActivity.class);
                                intent.putExtra("woCode", woId);
                                startActivity(intent);
                            }
                        }
                    }, new String[]{"android.permission.CAMERA"});
                    break;
            }
        }

        @Override
        void setInOutStationData(WorkOrderInfo workOrderInfo) {
            super.setInOutStationData(workOrderInfo);
            btnCancel.setText("确认报单");
            btnCancel.setOnClickListener(this);
            btnCancel.setVisibility(View.VISIBLE);
            btnConfirm.setText("不报单关闭");
        }

        @Override
        void setOutHelpData(WorkOrderInfo workOrderInfo) {
            setInOutStationData(workOrderInfo);
        }
    }

    /**
     * Calls workOrderGo for the order. On resultCode 200 it takes a fresh location and branches on
     * iconStatus: "2a" or "2" go to UserInfoActivity, and "2b" or "2c" follow the VIN flow. Other
     * values do nothing. Codes 507 and 509 show the server message, other codes are silent, and
     * onFail always logs.
     */
    private void startOutHelp(WorkOrderInfo workOrderInfo) {
        // These station fields are only logged here; the request sends the token and the work
        // order code.
        double lon = stationLon;
        double lat = stationLat;
        LogUtils.logd(TAG, LogUtils.getThreadName() + "### lon:" + lon + ",lat:" + lat);
        HttpApi.workOrderGo(this, new AbstractRequestCallback<String>() {
            @Override
            public void onSuccess(ApiResponse<String> response) {
                if (response != null) {
                    int resultCode = response.getResultCode();
                    switch (resultCode) {
                        case 200:
                            new ZhLocationUtils().startLocation(getApplicationContext(), new ZhLocationCallback() {
                                @Override
                                public void onSuccess(ZhLocationBean value) {
                                    if (value != null) {
                                        Double lon = value.lon;
                                        Double lat = value.lat;
                                        // The double negative sends "2a" and "2" to the else
                                        // branch. Only "2b" and "2c" reach the VIN paths, and
                                        // anything else falls through untouched.
                                        if (!"2a".equals(iconStatus) && !"2".equals(iconStatus)) {
                                            if ("2b".equals(iconStatus) || "2c".equals(iconStatus)) {
                                                if ("main".equals(flag)) { //首页进入，直接发送VIN和经纬度到服务器
                                                    if (lat != null && lon != null) {
                                                        progressBar.setVisibility(View.VISIBLE);
                                                        btnConfirm.setEnabled(false);
                                                        requestVinInput(userInfo.getToken(), vin, String.valueOf(lon), String.valueOf(lat), currentStationAddressInfo.getLon(), currentStationAddressInfo.getLat(), currentStationAddressInfo.getCode());
                                                    }
                                                } else {// 列表点击工单，先调出摄像头去识别VIN
                                                    PermissionActivity.startActivityForResult(SocietyNewWorkOrderDetails.this, new PermissionActivity.CallBack() {
                                                        @Override
                                                        public void onPermissionResult(boolean allPermissionGranted) {
                                                            if (allPermissionGranted) {
                                                                // Stops the out-help location service and then
                                                                // starts it through a new instance, so it is running
                                                                // afresh before the capture screen opens.
                                                                OutHelpPositionManagerImpl manager = new OutHelpPositionManagerImpl();
                                                                manager.stopLocationService(SocietyNewWorkOrderDetails.this);
                                                                new OutHelpPositionManagerImpl().startLocationService(SocietyNewWorkOrderDetails.this);
                                                                Intent intent = new Intent(getApplicationContext(), SocietyHomeCaptureActivity.class);
                                                                intent.putExtra("vin", vin);
                                                                intent.putExtra("flag", "WorkOrderDetails");
                                                                intent.putExtra("stationAddress", currentStationAddressInfo);
                                                                intent.putExtra("type", type);
                                                                intent.putExtra("woId", woId);
                                                                startActivity(intent);
                                                                finish();
                                                            }
                                                        }
                                                    }, new String[]{"android.permission.CAMERA"});
                                                }
                                            }
                                        } else {
                                            // Spinner and disabled button cover the short moment
                                            // before this screen finishes.
                                            progressBar.setVisibility(View.VISIBLE);
                                            btnConfirm.setEnabled(false);

                                            Intent intent = new Intent(getApplicationContext(), UserInfoActivity.class);
                                            intent.putExtra("job", job);
                                            intent.putExtra("type", type);
                                            startActivity(intent);
                                            finish();
                                        }
                                    }

                                }

                                @Override
                                public void onFailure() {
                                    ToastUtils.showToast(getApplicationContext(), "获取经纬度失败");
                                }
                            });
                            break;
                        case 507:
                        case 509:
                            String message = response.getMessage();
                            ToastUtils.showToast(getBaseContext(), message);
                            break;
                    }
                }
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                switch (errorCode) {
                    case 507:
                    case 509:
                        ToastUtils.showToast(getBaseContext(), errorMessage);
                        break;
                }
                LogUtils.logd(TAG, LogUtils.getThreadName() + "########### errorMessage:" + errorMessage);
            }
        }, userInfo.getToken(), workOrderInfo.getWoCode());
    }

    /**
     * Fetches the service records and draws them. Late callbacks after finish are dropped.
     * Otherwise it clears llService, stores info, updates the repair buttons when woState is "3",
     * inflates the station or out-help layout based on info's woType, moves header records out of
     * the list, formats the service time and passes what is left to setServiceData.
     */
    private void requestWoOperatRecord(String token, String woCode) {
        HttpApi.woOperateRecord(this, new AbstractRequestCallback<ServiceRecordInfo>() {
            @Override
            public void onSuccess(ApiResponse<ServiceRecordInfo> response) {
                // Confirm handlers often finish the activity, so a response can arrive after that;
                // touching views then is skipped.
                if (isFinishing()) return;
                progressBar.setVisibility(View.GONE);
                llContent.setVisibility(View.VISIBLE);
                LogUtils.logv(TAG, "获取到的工单详情" + LogUtils.getThreadName() + response);
                if (response != null) {
                    llService.removeAllViews();
                    info = response.getData();
                    if (llService.getVisibility() != View.VISIBLE) {
                        llService.setVisibility(View.VISIBLE);
                    }
                    String woType = info != null ? info.getWoType() : null;
                    if (info != null) {
                        ArrayList<ServiceRecord> recods = info.getRecord();
                        // Button rules for woState "3". With no state "7" record, confirm reads
                        // "开始维修". isShippingPart "1" or "2" gives "开始换件" and hides btnMore.
                        // Otherwise there is a continue button plus an end button, cancel only for
                        // type "2", and confirm hidden when the declaration type is "03".
                        if (TextUtils.equals(info.getWoState(), String.valueOf(3))) {     //工单状态为3则为维修
                            if (!checkIsHasRepair(info.getRecord())) {
                                btnConfirm.setText("开始维修");
                            } else {
                                if (TextUtils.equals(info.getIsShippingPart(), "1")) {
                                    btnConfirm.setText("开始换件");
                                    btnMore.setVisibility(View.GONE);
                                } else if (TextUtils.equals(info.getIsShippingPart(), "2")) {
                                    btnConfirm.setText("开始换件");
                                    btnMore.setVisibility(View.GONE);
                                } else {
                                    if (type.equals("2")) {
                                        btnCancel.setVisibility(View.VISIBLE);
                                        btnCancel.setText("回站维修");
                                    } else {
                                        btnCancel.setVisibility(View.GONE);
                                    }
                                    btnMore.setVisibility(View.VISIBLE);
                                    btnConfirm.setText("继续维修");
                                    //零单维修不允许继续维修
                                    if (TextUtils.equals(workOrderInfo.getDeclarationType(), "03")) {
                                        btnConfirm.setVisibility(View.GONE);
                                    }
                                    btnMore.setBackgroundResource(R.drawable.selector_button_yellow);
                                    btnMore.setText("维修结束");
                                }
                            }
                            // Checked only in the repair state. It may start the upload service
                            // and schedule the 30-second refresh.
                            refreshRecord(recods);
                        }
                        View inflate = null;
                        // The layout is chosen by the woType in the records response, not by the
                        // activity's type string.
                        if ("1".equals(woType)) {
                            inflate = View.inflate(getApplicationContext(), R.layout.workorder_service_station, null);
                            llStationTitle = (LinearLayout) inflate.findViewById(R.id.view_station_title);
                            //如果服务记录为空 则直接返回
                            if (recods == null || recods.size() == 0) return;
                            ServiceRecord serviceRecord = recods.get(0);
                            // A first record in state "0" fills the appointment header. It and
                            // every state "3" record are taken out of the list, so they are not
                            // passed on to setServiceData.
                            if ("0".equals(serviceRecord.getState())) {
                                llStationTitle.setVisibility(View.VISIBLE);
                                tvServiceAppointmentTime = (TextView) inflate.findViewById(R.id.tv_service_appointment_time);
                                tvServiceOrderTime = (TextView) inflate.findViewById(R.id.tv_service_order_time);
                                tvServiceDealAccount = (TextView) inflate.findViewById(R.id.tv_service_deal_account);
                                tvServiceUseTime = (TextView) inflate.findViewById(R.id.tv_service_use_time);
                                tvServiceUseTime.setText(serviceRecord.getUseTime());
                                tvServiceAppointmentTime.setText(serviceRecord.getOrderTime());
                                if (recods.size() >= 2) {
                                    View viewSetOder = inflate.findViewById(R.id.view_setOrder);
                                    View lineView = inflate.findViewById(R.id.view_line);
                                    TextView tvOrderTitle = (TextView) inflate.findViewById(R.id.tv_order_tile);
                                    // Removes items while walking by index, and i-- revisits the
                                    // slot that shifted down. Example: [h, a3, b3, x]. At i=1, a3
                                    // is removed, b3 moves to 1, i-- brings the loop back to 1,
                                    // and b3 is handled too. With several state "3" records, the
                                    // last one wins the header text.
                                    for (int i = 0; i < recods.size(); i++) {
                                        ServiceRecord recordsRecord = recods.get(i);
                                        if ("3".equals(recordsRecord.getState())) {
                                            viewSetOder.setVisibility(View.VISIBLE);
                                            lineView.setVisibility(View.VISIBLE);
                                            if (!TextUtils.isEmpty(recordsRecord.getTitle())) {
                                                tvOrderTitle.setText(recordsRecord.getTitle());
                                            }
                                            tvServiceOrderTime.setText(recordsRecord.getServiceSetOrder());
                                            tvServiceDealAccount.setText(recordsRecord.getHandleAccount());
                                            recods.remove(recordsRecord);
                                            i--;
                                        }
                                    }
                                }
                                // The head record is removed after the loop, so the loop still saw
                                // it at index 0.
                                recods.remove(serviceRecord);
                            }

                        } else {
                            inflate = View.inflate(getApplicationContext(), R.layout.workorder_service_outhelp, null);

                        }
                        //关闭工单
                        tvExit = (TextView) inflate.findViewById(R.id.tv_service_exit);
                        llServiceInfo = (LinearLayout) inflate.findViewById(R.id.ll_service_info);
                        llExit = (LinearLayout) inflate.findViewById(R.id.ll_exit);
                        llServiceTime = (LinearLayout) inflate.findViewById(R.id.ll_service_time);
                        llService.addView(inflate);
                        String serviceTime = info.getServiceTime();
                        if (!TextUtils.isEmpty(serviceTime)) {
                            // The service time is expected as "days,hours,minutes". For example,
                            // "1,2,30" becomes "1天2时30分". At least three comma-separated parts are
                            // needed.
                            String[] split = serviceTime.split(",");
                            tvServiceTime.setText(split[0] + "天" + split[1] + "时" + split[2] + "分");
                            llServiceTime.setVisibility(View.VISIBLE);
                            LinearLayout linearLayout = (LinearLayout) inflate.findViewById(R.id.service_time);
                            setServiceTime(serviceTime, linearLayout);
                        }

                        // Gets the list after the header records were removed.
                        setServiceData(recods);
                    }

                }
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                // On failure the content is shown without a service section, and nothing retries.
                progressBar.setVisibility(View.GONE);
                llContent.setVisibility(View.VISIBLE);
                LogUtils.logv(TAG, LogUtils.getThreadName() + errorCode + "=====" + errorMessage);
            }
        }, token, woCode);
    }

    /**
     * For each record, a state "7" record with an opRecordKey is marked as a failed upload in
     * DB4Repair. Any record with fewer uploaded images than its total, for example 2 of 5, means
     * work is pending. Then the upload service is started if it is not already running, and a
     * records refetch is queued after 30000 ms. While uploads stay pending and woState stays "3",
     * this repeats every 30 seconds.
     */
    private void refreshRecord(ArrayList<ServiceRecord> recods) {
        // 开启上传服务，处理报错工单
        if (recods != null && recods.size() > 0) {
            // This local shadows the inherited isUploadPhoto that WaitingReportOrder passes on, so
            // that field is not changed here.
            boolean isUploadPhoto = false;
            for (ServiceRecord serviceRecord : recods) {
                if (TextUtils.equals(serviceRecord.getState(), String.valueOf(7)) && !TextUtils.isEmpty(serviceRecord.getOpRecordKey())) {
                    //更新上传失败的维修工单
                    DB4Repair.getInstance().updateSubmittedErrorState(serviceRecord, woId);
                }
                if (serviceRecord.getImgCntUploaded() < serviceRecord.getImgCntTotal()) {
                    isUploadPhoto = true;
                }
            }
            if (isUploadPhoto) {
                // Compared by class name, so a service that is already running is not started
                // again.
                if (!SystemUtils.isServiceRunning(this, UploadPhotoService.class.getName())) {
                    LogUtils.logd(TAG, "开启上传服务");
                    if (TextUtils.isEmpty(woId)) {
                        // The same 105 is passed either way; woId is added only when it is known.
                        UploadPhotoService.startActionUploadImage(this, 105);
                    } else {
                        UploadPhotoService.startActionUploadImage(this, 105, woId);
                    }
                }
                //延迟刷新服务流程
                if (handler != null) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LogUtils.logd(TAG, "刷新服务流程");
                            // The delayed refresh always goes through requestWoOperatRecord, even
                            // when the first load used the DaiJieChe variant.
                            requestWoOperatRecord(userInfo.getToken(), woId);
                        }
                    }, 30000);
                }
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Drops the pending refresh when the screen leaves the foreground. onStart reloads, and
        // polling resumes only if the new records still show pending uploads.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears pending runnables and drops the handler; refreshRecord checks it for null.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    /**
     * 检测服务记录中是否有维修记录（状态为7）
     */
    private boolean checkIsHasRepair(ArrayList<ServiceRecord> record) {
        // True when any record has state "7", the same state refreshRecord treats as failed
        // uploads. An empty list gives false. The loop does not stop at the first match.
        boolean isHasRepair = false;
        for (ServiceRecord serviceRecord : record) {
            if (TextUtils.equals(serviceRecord.getState(), String.valueOf(7))) {
                isHasRepair = true;
            }
        }
        return isHasRepair;
    }

    /**
     * Sends the back-to-station request through AppAction with btnMore disabled and the spinner
     * shown. On success the page switches using the inherited woStatus with type forced to "2". On
     * failure the message is shown as a toast. Both paths turn btnMore back on.
     */
    private void requestBackToStation(String token, String woCode) {
        progressBar.setVisibility(View.VISIBLE);
        btnMore.setEnabled(false);
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>>>>>>");
        appAction.backToStation(token, woCode, new ActionCallbackListener() {
            @Override
            public void onSuccess(Object data) {
                progressBar.setVisibility(View.GONE);
                btnMore.setEnabled(true);
                LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>>>>>>woStatus:" + woStatus);
                setPageSociety(woStatus, "2");
            }

            @Override
            public void onFailure(int errorEvent, String message) {
                progressBar.setVisibility(View.GONE);
                btnMore.setEnabled(true);
                ToastUtils.showToast(getApplicationContext(), message);
            }
        });
    }

    /**
     * Same as requestWoOperatRecord except for the final renderer, setServiceDataByDaiJieChe. Only
     * DaiJieChe calls it, for type "2". A change to one copy usually needs the same change in the
     * other.
     */
    private void requestWoOperatRecordByDaiJieChe(String token, String woCode) {
        HttpApi.woOperateRecord(this, new AbstractRequestCallback<ServiceRecordInfo>() {
            @Override
            public void onSuccess(ApiResponse<ServiceRecordInfo> response) {
                if (isFinishing()) return;
                progressBar.setVisibility(View.GONE);
                llContent.setVisibility(View.VISIBLE);
                LogUtils.logv(TAG, "获取到的工单详情" + LogUtils.getThreadName() + response);
                if (response != null) {
                    llService.removeAllViews();
                    info = response.getData();
                    if (llService.getVisibility() != View.VISIBLE) {
                        llService.setVisibility(View.VISIBLE);
                    }
                    String woType = info != null ? info.getWoType() : null;
                    if (info != null) {
                        ArrayList<ServiceRecord> recods = info.getRecord();
                        if (TextUtils.equals(info.getWoState(), String.valueOf(3))) {     //工单状态为3则为维修
                            if (!checkIsHasRepair(info.getRecord())) {
                                btnConfirm.setText("开始维修");
                            } else {
                                if (TextUtils.equals(info.getIsShippingPart(), "1")) {
                                    btnConfirm.setText("开始换件");
                                    btnMore.setVisibility(View.GONE);
                                } else if (TextUtils.equals(info.getIsShippingPart(), "2")) {
                                    btnConfirm.setText("开始换件");
                                    btnMore.setVisibility(View.GONE);
                                } else {
                                    if (type.equals("2")) {
                                        btnCancel.setVisibility(View.VISIBLE);
                                        btnCancel.setText("回站维修");
                                    } else {
                                        btnCancel.setVisibility(View.GONE);
                                    }
                                    btnMore.setVisibility(View.VISIBLE);
                                    btnConfirm.setText("继续维修");
                                    //零单维修不允许继续维修
                                    if (TextUtils.equals(workOrderInfo.getDeclarationType(), "03")) {
                                        btnConfirm.setVisibility(View.GONE);
                                    }
                                    btnMore.setBackgroundResource(R.drawable.selector_button_yellow);
                                    btnMore.setText("维修结束");
                                }
                            }
                            refreshRecord(recods);
                        }
                        View inflate = null;
                        if ("1".equals(woType)) {
                            inflate = View.inflate(getApplicationContext(), R.layout.workorder_service_station, null);
                            llStationTitle = (LinearLayout) inflate.findViewById(R.id.view_station_title);
                            //如果服务记录为空 则直接返回
                            if (recods == null || recods.size() == 0) return;
                            ServiceRecord serviceRecord = recods.get(0);
                            if ("0".equals(serviceRecord.getState())) {
                                llStationTitle.setVisibility(View.VISIBLE);
                                tvServiceAppointmentTime = (TextView) inflate.findViewById(R.id.tv_service_appointment_time);
                                tvServiceOrderTime = (TextView) inflate.findViewById(R.id.tv_service_order_time);
                                tvServiceDealAccount = (TextView) inflate.findViewById(R.id.tv_service_deal_account);
                                tvServiceUseTime = (TextView) inflate.findViewById(R.id.tv_service_use_time);
                                tvServiceUseTime.setText(serviceRecord.getUseTime());
                                tvServiceAppointmentTime.setText(serviceRecord.getOrderTime());
                                if (recods.size() >= 2) {
                                    View viewSetOder = inflate.findViewById(R.id.view_setOrder);
                                    View lineView = inflate.findViewById(R.id.view_line);
                                    TextView tvOrderTitle = (TextView) inflate.findViewById(R.id.tv_order_tile);
                                    for (int i = 0; i < recods.size(); i++) {
                                        ServiceRecord recordsRecord = recods.get(i);
                                        if ("3".equals(recordsRecord.getState())) {
                                            viewSetOder.setVisibility(View.VISIBLE);
                                            lineView.setVisibility(View.VISIBLE);
                                            if (!TextUtils.isEmpty(recordsRecord.getTitle())) {
                                                tvOrderTitle.setText(recordsRecord.getTitle());
                                            }
                                            tvServiceOrderTime.setText(recordsRecord.getServiceSetOrder());
                                            tvServiceDealAccount.setText(recordsRecord.getHandleAccount());
                                            recods.remove(recordsRecord);
                                            i--;
                                        }
                                    }
                                }
                                recods.remove(serviceRecord);
                            }

                        } else {
                            inflate = View.inflate(getApplicationContext(), R.layout.workorder_service_outhelp, null);
                        }
                        //关闭工单
                        tvExit = (TextView) inflate.findViewById(R.id.tv_service_exit);
                        llServiceInfo = (LinearLayout) inflate.findViewById(R.id.ll_service_info);
                        llExit = (LinearLayout) inflate.findViewById(R.id.ll_exit);
                        llServiceTime = (LinearLayout) inflate.findViewById(R.id.ll_service_time);
                        llService.addView(inflate);
                        String serviceTime = info.getServiceTime();
                        if (!TextUtils.isEmpty(serviceTime)) {
                            String[] split = serviceTime.split(",");
                            tvServiceTime.setText(split[0] + "天" + split[1] + "时" + split[2] + "分");
                            llServiceTime.setVisibility(View.VISIBLE);
                            LinearLayout linearLayout = (LinearLayout) inflate.findViewById(R.id.service_time);
                            setServiceTime(serviceTime, linearLayout);
                        }
                        setServiceDataByDaiJieChe(recods);
                    }
                }
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                progressBar.setVisibility(View.GONE);
                llContent.setVisibility(View.VISIBLE);
                LogUtils.logv(TAG, LogUtils.getThreadName() + errorCode + "=====" + errorMessage);
            }
        }, token, woCode);
    }

    /**
     * Loads the second-level stations near the last location fix and stores the list, which
     * enables the picker. A first station is picked only while the current one has an empty name,
     * so a manual choice survives later location fixes. currentStationAddressInfo must already
     * hold an object here, because its name is read.
     */
    public void querySecondLevelStationList() {
        double lon = stationLon;
        double lat = stationLat;
        LogUtils.logd(TAG, LogUtils.getThreadName() + "### lon:" + lon + ",lat:" + lat);
        HttpApi.querySecondLevelStationList(this, new AbstractRequestCallback<StationAddressInfoData>() {
            @Override
            public void onSuccess(ApiResponse<StationAddressInfoData> response) {
                if (response != null) {
                    StationAddressInfoData stationAddressInfoData = response.getData();
                    // Replaced on every response, so the picker always shows the list from the
                    // latest fix.
                    stationAddressInfoList = stationAddressInfoData.getList();
                    LogUtils.logd(TAG, LogUtils.getThreadName() + "stationAddressInfoData:" + stationAddressInfoData);
                    LogUtils.logd(TAG, LogUtils.getThreadName() + "stationAddressInfoList.size():" + stationAddressInfoList.size());
                    if (stationAddressInfoList.size() > 0) {
                        StationAddressInfo stationInfo = stationAddressInfoList.get(0);
                        if (TextUtils.isEmpty(currentStationAddressInfo.getName())) {
                            //设置当前 所选择的服务站
                            update2rdStationAddress(stationInfo);
                        }
                    }
                }
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                LogUtils.logd(TAG, LogUtils.getThreadName() + "########### errorMessage:" + errorMessage);
            }
        }, userInfo.getToken(), String.valueOf(lat), String.valueOf(lon));

    }

    //更新二级网点地址
    private void update2rdStationAddress(StationAddressInfo stationInfo) {
        // Updates the label and the current selection, then copies code, latitude and longitude
        // into the application object so that code reading those application fields sees the same
        // station. Called both for the automatic first pick and for a manual choice.
        String name = stationInfo.getName();
        LogUtils.logd(TAG, LogUtils.getThreadName() + "name:" + name);
        tv_first_2rd_station_name.setText(name);
        currentStationAddressInfo = stationInfo;
        //更新AppApplication中的二级网点信息
        myApplication.secondCode = stationInfo.getCode();
        myApplication.secondLat = stationInfo.getLat();
        myApplication.secondLon = stationInfo.getLon();
    }
}
