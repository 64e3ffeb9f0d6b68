/*
 * Shows one work order's details and sets its buttons, listeners and service-record panel from the
 * order's numeric status and its type. onStart picks the data source. With flag "main" it uses the
 * workOrderInfo extra. Otherwise it fetches the order by the job extra's code. Both paths end in
 * setWoData. setWoData turns the status into a WorkOrderState subclass and the type string into
 * InOutStation or OutHelp. That type object then runs the state's data hook and listener hook for
 * its kind. States that show service history call requestWoOperatRecord. Its response fills the
 * shared info field that later button handlers read. While photo uploads are still pending, it
 * schedules a refetch every 30 seconds.
 */
package com.welvivik.fax.station.activity.workorder;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miriza.common.utils.DateUtils;
import com.miriza.common.utils.LogUtils;
import com.miriza.common.utils.ToastUtils;
import com.welvivik.amigo.help.OutHelpPositionManagerImpl;
import com.welvivik.coupon.scan.CouponCaptureActivity;
import com.welvivik.fax.station.AppBaseActivity;
import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.activity.RxdUtils;
import com.welvivik.fax.station.activity.SelectStationAddressActivity;
import com.welvivik.fax.station.activity.UserInfoActivity;
import com.welvivik.fax.station.activity.WorkOrderCloseActivity;
import com.welvivik.fax.station.activity.WorkOrderFinishActivity;
import com.welvivik.fax.station.activity.WorkOrderNoDeclarationCloseActivity;
import com.welvivik.fax.station.activity.WorkOrderOperateActivity;
import com.welvivik.fax.station.activity.qrcode.HomeCaptureActivity;
import com.welvivik.fax.station.activity.repair.EmergentSwitchRepairActivity2;
import com.welvivik.fax.station.activity.repair.ReportOrderActivity;
import com.welvivik.fax.station.activity.repair.SwtichRepairActivity2;
import com.welvivik.fax.station.activity.repair.UploadPhotoService;
import com.welvivik.fax.station.activity.repair.WorkRepairActivity;
import com.welvivik.fax.station.activity.repair.adapter.MaintenReq;
import com.welvivik.fax.station.activity.repair.beans.OrderSupportBean;
import com.welvivik.fax.station.activity.repair.beans.ReportRepairBundle;
import com.welvivik.fax.station.activity.repair.logic.WorkReportLogic;
import com.welvivik.fax.station.external_project.activity.ExternalProjectActivity;
import com.welvivik.fax.station.external_project.bean.ExternalData;
import com.welvivik.fax.station.external_project.net.ExternalProjectApi;
import com.welvivik.fax.station.external_project.net.ResultCallback;
import com.welvivik.fax.station.mapview.MapActivity;
import com.welvivik.fax.station.modules.technicl.activity.ApplyTechnicalSupportActivity;
import com.welvivik.fax.station.modules.technicl.activity.TechnicalDetailsActivity;
import com.welvivik.fax.station.permission.PermissionActivity;
import com.welvivik.fax.station.utils.DialogUtils;
import com.miriza.common.utils.SystemUtils;
import com.welvivik.location.ZhLocationCallback;
import com.welvivik.location.ZhLocationUtils;
import com.welvivik.location.bean.ZhLocationBean;
import com.welvivik.mvp.entry.StationAddressInfo;
import com.welvivik.mvp.entry.StationAddressInfoData;
import com.welvivik.mvp.model.HttpApi;
import com.welvivik.request.HttpCallback;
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

public class NewWorkOrderDetails extends BaseWorkOrderInfo {

    private String TAG = getClass().getSimpleName();
    private static final int REQ_CODE_OPEN_SETTING = 2;
    private AppAction appAction;

    /**
     * Runs the delayed service-record refresh posted by refreshRecord. onPause and onDestroy clear
     * its queue. onDestroy also sets it to null, and refreshRecord checks for null before posting.
     */
    private Handler handler = new Handler();
    /**
     * Set from whichever WorkOrderInfo was loaded. It goes to the coupon scanner and, for ordinary
     * repairs, to WorkRepairActivity.
     */
    private String vinCode;
    private Context mContext;
    /**
     * Filled by the ifWoSupported response and null until then. The ll_tec_left handler checks for
     * null and opens a new application instead of an existing one.
     */
    private OrderSupportBean orderSupportBean;
    private static final String FLAG_CANREPORT = "1";
    /**
     * Comes either from the intent extra or from the requestWorkOrderInfo response. The button
     * logic reads its declaration type and activityExchange flag.
     */
    private WorkOrderInfo workOrderInfo;
    /**
     * Latest ServiceRecordInfo from woOperateRecord. It stays null until that call succeeds, so
     * the start-repair handler checks it before calling weixiuzhongConfirmBtn.
     */
    private ServiceRecordInfo info;
    /**
     * Device coordinates from ZhLocationUtils, used as the query point for the second-level
     * station list. Both stay 0.0 until a location fix succeeds.
     */
    private double stationLon;
    private double stationLat;

    /**
     * Only reads intent extras and wires the coupon button. The screen itself is filled in
     * onStart, so the order is reloaded each time the activity becomes visible again, for example
     * after returning from a repair or close screen.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // appAction is used only by requestBackToStation.
        appAction = myApplication.getAppAction();
        Serializable workobj = getIntent().getSerializableExtra("workOrderInfo");
        workOrderInfo = (WorkOrderInfo) workobj;
        mContext = this;
        LogUtils.log(TAG, "详情页面::" + workobj);
        // job, flag and type are inherited fields. In setWoData, type "1" selects InOutStation and
        // any other value selects OutHelp.
        job = (WorkOrder) getIntent().getSerializableExtra("job");
        flag = getIntent().getStringExtra("flag");
        type = getIntent().getStringExtra("type");
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>> flag:" + flag);
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>> type:" + type);
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>>首页workOrderInfo:" + workobj);
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>>列表job:" + job);

        // No state wires the coupon button, so it is wired once here. The camera permission is
        // requested first. vinCode and woId are read at click time, when onStart or the fetch
        // callback has already set them.
        mBtnCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionActivity.startActivityForResult(NewWorkOrderDetails.this, (isGrant) -> {
                    if (isGrant) {
                        Intent intent = new Intent(NewWorkOrderDetails.this, CouponCaptureActivity.class);
                        intent.putExtra("flag", "coupon_exchange");
                        intent.putExtra("fromFlag", "coupon");
                        intent.putExtra("intoSource", 1);
                        intent.putExtra("vinCode", vinCode);
                        intent.putExtra("woCode", woId);
                        startActivity(intent);
                    }
                }, new String[]{Manifest.permission.CAMERA});
            }
        });
    }

    /**
     * Picks the repair screen from info's isShippingPart. "1" opens SwtichRepairActivity2, "2"
     * opens EmergentSwitchRepairActivity2, and any other value, including null, opens
     * WorkRepairActivity. Only WorkRepairActivity also gets vinCode. The only caller checks that
     * info and workOrderInfo are non-null first.
     */
    private void weixiuzhongConfirmBtn() {
        ToastUtils.showToast(getApplicationContext(), "请不要更换手机，更换手机会导致信息丢失，影响报单！");
        Intent reportOrderIntent = null;
        if (info.getIsShippingPart() != null && info.getIsShippingPart().equals("1")) {
            reportOrderIntent = new Intent(getApplicationContext(), SwtichRepairActivity2.class);
        } else if (info.getIsShippingPart() != null && info.getIsShippingPart().equals("2")) {
            reportOrderIntent = new Intent(getApplicationContext(), EmergentSwitchRepairActivity2.class);
        } else {
            reportOrderIntent = new Intent(getApplicationContext(), WorkRepairActivity.class);
            reportOrderIntent.putExtra("vinCode", vinCode);
        }
        // Whichever screen is chosen receives the same four extras: job, type, the service record
        // and the order.
        reportOrderIntent.putExtra("job", job);
        reportOrderIntent.putExtra("type", type);
        reportOrderIntent.putExtra("ServiceRecordInfo", info);
        reportOrderIntent.putExtra("WorkOrderInfo", workOrderInfo);
        startActivity(reportOrderIntent);
    }

    @Override
    protected void loadData() {
        super.loadData();

    }


    /**
     * Each start puts the screen back in its loading state: progress visible, content hidden,
     * service panel emptied. Then it reloads. With flag "main" and an order object, it renders at
     * once. Otherwise it fetches the order by the job's code. The extra repair offer request runs
     * in either case. It is keyed by job first and by workOrderInfo when there is no job.
     */
    @Override
    protected void onStart() {
        super.onStart();
        LogUtils.logd(TAG, LogUtils.getThreadName());
        if (progressBar.getVisibility() == View.GONE) {
            progressBar.setVisibility(View.VISIBLE);
        }
        llContent.setVisibility(View.GONE);

        // Clearing here matters because each record response adds a fresh service view. Without
        // it, a restart would stack a second copy.
        llService.removeAllViews();

        if ("main".equals(flag) && workOrderInfo != null) {
            LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>>首页woId:" + woId);
            // woId and vinCode must be set before setWoData, because the state hooks and record
            // requests read woId.
            woId = workOrderInfo.getWoCode();
            vinCode = workOrderInfo.getVinCode();
            //首页
            setWoData(workOrderInfo);

        } else if (job != null) {
            woId = job.getWoCode();
            LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>>列表woId:" + woId);
            // The fetch is asynchronous. setWoData runs only in its success callback, so until
            // then the screen stays in the loading state set above.
            requestWorkOrderInfo(userInfo.getToken(), woId);
        }
        // When both exist, job takes priority for the offer request. When neither exists, no offer
        // request is made.
        if (job != null) {
            reqExtraRepairOffer(job.getWoCode());
        } else if (workOrderInfo != null) {
            reqExtraRepairOffer(workOrderInfo.getWoCode());
        }

    }

    /**
     * Applies side effects, settles the type string, then dispatches to the state and type
     * objects. The order matters: type must be final before choosing InOutStation or OutHelp,
     * because later hooks read the type field.
     */
    private void setWoData(WorkOrderInfo workOrderInfo) {
        // For status 10 without a pending declaration, the locally stored close-order photos for
        // woId are deleted from DB4Repair.
        if (workOrderInfo.getWoStatus() == 10 && !TextUtils.equals(workOrderInfo.getIsDeclarationStatus(), "1")) {
            DB4Repair.getInstance().deleteCloseOrderPhoto(woId);
        }
        // Type "3" is narrowed from the woType text. An in/out or self-entry woType gives "1", a
        // rescue woType gives "2", and an empty woType gives "1". A woType that matches no keyword
        // keeps "3". That still selects OutHelp below, because only "1" selects InOutStation.
        if ("3".equals(type)) {
            String woType = workOrderInfo.getWoType();
            if (!TextUtils.isEmpty(woType)) {
                if (woType.contains("进出站") || woType.contains("自主进站")) {
                    type = "1";
                } else if (woType.contains("外出救援")) {
                    type = "2";
                }
            } else {
                type = "1";
            }
        }
        // The state is chosen from the status alone. The type object then decides which two of the
        // state's four hooks run.
        WorkOrderState workOrderState = getState(workOrderInfo);
        WorkOrderType workOrderType = "1".equals(type) ? new InOutStation(workOrderInfo) : new OutHelp(workOrderInfo);
        workOrderType.setWorkOrderState(workOrderState);
    }

    /**
     * Maps woStatus to a state: 1 DaiFenPai, 2 DaiJieChe, 3 JianChaZhong, 4 weixiuzhong, 5
     * DaiQueRen, 6 DaiChuZhan, and 7, 9, 10, 11, 14, 16 or 17 YiChuZhan. Any other value keeps the
     * DaiFenPai default, for example 0, 8, 12, 13 or 15.
     */
    private WorkOrderState getState(WorkOrderInfo workOrderInfo) {
        WorkOrderState workOrderState = new DaiFenPai();
        int woStatus = workOrderInfo.getWoStatus();
        if (woStatus == 1) {
            workOrderState = new DaiFenPai();
        } else if (woStatus == 2) {
            workOrderState = new DaiJieChe();
        } else if (woStatus == 3) {
            workOrderState = new JianChaZhong();
        } else if (woStatus == 4) {
            workOrderState = new weixiuzhong();
        } else if (woStatus == 5) {
            workOrderState = new DaiQueRen();
        } else if (woStatus == 6) {
            workOrderState = new DaiChuZhan();
        } else if (woStatus == 7 || woStatus == 9 || woStatus == 10 || woStatus == 11 || woStatus == 14 || woStatus == 16 || woStatus == 17) {
            workOrderState = new YiChuZhan();
        }
        // A declaration status of "1" overrides every status. For example, status 4 with
        // declaration "1" shows WaitingReportOrder rather than weixiuzhong.
        if (TextUtils.equals(workOrderInfo.getIsDeclarationStatus(), "1")) {
            workOrderState = new WaitingReportOrder();
        }
        return workOrderState;
    }

    /**
     * 通过工单号获得工单详情
     */
    private void requestWorkOrderInfo(String token, String woId) {
        // On success, type is recomputed from the fetched woType and replaces the intent's type
        // before setWoData. Exactly the rescue woType gives "2", and anything else gives "1". Type
        // "3" therefore never reaches setWoData on this path. A null data body skips rendering.
        // onFail hides the progress bar and shows the server message.
        HttpApi.queryWoInfoList(this, new AppBaseActivity.AbstractRequestCallback<WorkOrderInfo>() {
            @Override
            public void onSuccess(ApiResponse<WorkOrderInfo> response) {
                LogUtils.logd(TAG, LogUtils.getFunctionName() + ">>>>>>>>>>onSuccess");
                if (response.getData() != null) {
                    LogUtils.logd(TAG, LogUtils.getFunctionName() + ">>>>>>>>>>>>列表workOrderInfo:" + String.valueOf(response.getData()));
                    workOrderInfo = response.getData();

                    if ("外出救援".equals(workOrderInfo.getWoType())) {
                        type = "2";
                    } else {
                        type = "1";
                    }
                    vinCode = workOrderInfo.getVinCode();
                    setWoData(workOrderInfo);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                LogUtils.logd(TAG, LogUtils.getFunctionName());
                progressBar.setVisibility(View.GONE);
                ToastUtils.showToast(getApplicationContext(), errorMessage);
            }


        }, token, woId);
    }

    /**
     * Dispatches on resultCode, not requestCode. RESULT_OK is handled as the reply from
     * SelectStationAddressActivity, started with request code 0, which carries the chosen
     * StationAddressInfo under "item". ExternalProjectActivity.RESULT_CODE carries "result" and
     * "disposeType". Missing extras default to 0 and TYPE_PICK_UP_THE_CAR.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case Activity.RESULT_OK:
                /*出站地址请求*/
                Bundle bundle = data.getExtras();
                StationAddressInfo item = (StationAddressInfo) bundle.getSerializable("item");
                update2rdStationAddress(item);
                break;
            case ExternalProjectActivity.RESULT_CODE:
                if (data == null) {
                    break;
                }
                int result = data.getIntExtra("result", 0);
                int disposeType = data.getIntExtra("disposeType", ExternalProjectActivity.TYPE_PICK_UP_THE_CAR);
                Log.i(TAG, "----->result:" + result + ",disposeType:" + disposeType);
                // Only result 2 changes the UI. For the repair-completed flow it re-enables the
                // three buttons and hides the progress bar, both set by the btn_more handler. Any
                // other dispose type only re-enables confirm.
                if (result == 2) {
                    if (disposeType == ExternalProjectActivity.TYPE_REPAIR_COMPLETED) {
                        btnCancel.setEnabled(true);
                        btnConfirm.setEnabled(true);
                        btnMore.setEnabled(true);
                        progressBar.setVisibility(View.GONE);
                    } else {
                        btnConfirm.setEnabled(true);
                    }
                }
                break;
        }
    }

    /**
     * Calls WorkReportLogic.repairComplete for the current order. Both callbacks first undo the
     * disabling done before ExternalProjectApi was called, so the buttons are usable again
     * whatever the outcome.
     */
    private void repairCompleted() {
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
                    // A resultCode of 200 redraws the page as status 5 with the current type.
                    // Other codes show the server message. A null response or body changes nothing
                    // beyond re-enabling the buttons.
                    if (reportRepairBundle.resultCode == 200) {
                        setPage(5, type);
                    } else {
                        ToastUtils.showToast(NewWorkOrderDetails.this, reportRepairBundle.message);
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

    /**
     * Queries second-level stations around stationLat and stationLon, sending the token, latitude
     * and longitude as strings. The response replaces stationAddressInfoList, which the station
     * picker in DaiFenPai.onClick reads.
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
                    stationAddressInfoList = stationAddressInfoData.getList();
                    LogUtils.logd(TAG, LogUtils.getThreadName() + "stationAddressInfoData:" + stationAddressInfoData);
                    LogUtils.logd(TAG, LogUtils.getThreadName() + "stationAddressInfoList.size():" + stationAddressInfoList.size());
                    if (stationAddressInfoList.size() > 0) {
                        StationAddressInfo stationAddressInfo = stationAddressInfoList.get(0);
                        // The first station is applied only while the current selection has an
                        // empty name. A station already picked, for example through
                        // onActivityResult, is therefore not overwritten by a later location fix.
                        if (TextUtils.isEmpty(currentStationAddressInfo.getName())) {
                            update2rdStationAddress(stationAddressInfo);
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

    /**
     * Shows the station name, keeps it as the current selection, and copies its code and
     * coordinates onto the application object, where they outlive this activity.
     */
    private void update2rdStationAddress(StationAddressInfo stationAddressInfo) {
        String name = stationAddressInfo.getName();
        LogUtils.logd(TAG, LogUtils.getThreadName() + "name:" + name);
        tv_first_2rd_station_name.setText(name);
        currentStationAddressInfo = stationAddressInfo;
        myApplication.secondCode = stationAddressInfo.getCode();
        myApplication.secondLat = stationAddressInfo.getLat();
        myApplication.secondLon = stationAddressInfo.getLon();
    }

    /**
     * 外出救援接单
     */
    private void startOutHelp(WorkOrderInfo workOrderInfo) {
        // stationLon and stationLat are only logged here. The request itself sends the token and
        // the order code.
        double lon = stationLon;
        double lat = stationLat;
        LogUtils.logd(TAG, LogUtils.getThreadName() + "### lon:" + lon + ",lat:" + lat);
        HttpApi.workOrderGo(this, new AbstractRequestCallback<String>() {
            @Override
            public void onSuccess(ApiResponse<String> response) {
                if (response != null) {
                    int resultCode = response.getResultCode();
                    if (resultCode == 200) {
                        Log.i("------------->", "待分派：flag:" + flag + ",iconStatus:" + iconStatus);
                        // After a 200 result, iconStatus picks the next step. "2a" or "2" opens
                        // UserInfoActivity and closes this screen. "2b" or "2c" with flag "main"
                        // calls requestVinInput with confirm disabled. "2b" or "2c" from the list
                        // opens the VIN scanner after the camera permission. Any other iconStatus
                        // does nothing.
                        if ("2a".equals(iconStatus) || "2".equals(iconStatus)) {
                            progressBar.setVisibility(View.VISIBLE);
                            btnConfirm.setEnabled(false);
                            Intent intent = new Intent(getApplicationContext(), UserInfoActivity.class);
                            intent.putExtra("job", job);
                            intent.putExtra("type", type);
                            startActivity(intent);
                            finish();
                        } else if (("2b".equals(iconStatus) || "2c".equals(iconStatus)) && "main".equals(flag)) {
                            progressBar.setVisibility(View.VISIBLE);
                            btnConfirm.setEnabled(false);
                            requestVinInput();
                        } else if ("2b".equals(iconStatus) || "2c".equals(iconStatus)) {
                            PermissionActivity.startActivityForResult(NewWorkOrderDetails.this, (isGrant) -> {
                                if (isGrant) {
                                    // The out-help location service is stopped and then started,
                                    // so it runs fresh before scanning begins.
                                    new OutHelpPositionManagerImpl().stopLocationService(NewWorkOrderDetails.this);
                                    new OutHelpPositionManagerImpl().startLocationService(NewWorkOrderDetails.this);
                                    Intent intent = new Intent(getApplicationContext(), HomeCaptureActivity.class);
                                    intent.putExtra("vin", vin);
                                    intent.putExtra("flag", "WorkOrderDetails");
                                    intent.putExtra("stationAddress", currentStationAddressInfo);
                                    intent.putExtra("type", type);
                                    intent.putExtra("woId", woId);
                                    startActivity(intent);
                                }
                            }, new String[]{Manifest.permission.CAMERA});
                        }
                    } else {
                        String message = response.getMessage();
                        // Only codes 507 and 509 show their message, both here and in onFail.
                        // Every other non-200 code is silent apart from the log.
                        if (resultCode == 507 || resultCode == 509) {
                            ToastUtils.showToast(getBaseContext(), message);
                        }
                    }
                }
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                if (errorCode == 507 || errorCode == 509) {
                    ToastUtils.showToast(getBaseContext(), errorMessage);
                }
                LogUtils.logd(TAG, LogUtils.getThreadName() + "########### errorMessage:" + errorMessage);
            }
        }, userInfo.getToken(), workOrderInfo.getWoCode());
    }


    /*进出站工单*/

    class InOutStation extends WorkOrderType {
        private WorkOrderInfo workOrderInfo;

        public InOutStation(WorkOrderInfo workOrderInfo) {
            this.workOrderInfo = workOrderInfo;
        }

        /**
         * setCommonWorkOrderInfo fills the fields shared by both kinds, then the state's data hook
         * runs, then its listener hook. Because the listener hook comes last, a button listener it
         * sets replaces one set in the data step.
         */
        @Override
        public void setWorkOrderState(WorkOrderState workOrderState) {
            setCommonWorkOrderInfo(workOrderInfo);
            workOrderState.setInOutStationData(workOrderInfo);
            workOrderState.setInOutStationListener(workOrderInfo);
        }
    }


    /*外出救援工单*/

    class OutHelp extends WorkOrderType {
        private WorkOrderInfo workOrderInfo;

        public OutHelp(WorkOrderInfo workOrderInfo) {
            this.workOrderInfo = workOrderInfo;
        }

        /**
         * Same order as InOutStation, but calls the out-help pair of hooks. A state with empty
         * out-help hooks shows only the common fields.
         */
        @Override
        public void setWorkOrderState(WorkOrderState workOrderState) {
            setCommonWorkOrderInfo(workOrderInfo);
            workOrderState.setOutHelpData(workOrderInfo);
            workOrderState.setOutHelpListener(workOrderInfo);
        }
    }

    /**
     * The type object chooses which pair of WorkOrderState hooks runs. Adding a kind means adding
     * a subclass here and a hook pair to WorkOrderState.
     */
    abstract class WorkOrderType {
        public abstract void setWorkOrderState(WorkOrderState workOrderState);
    }

    /**
     * Every state implements data and listener hooks for both kinds. An empty body means that kind
     * needs nothing beyond the common fields or inherited setup.
     */
    abstract class WorkOrderState {
        abstract void setInOutStationData(WorkOrderInfo workOrderInfo);

        abstract void setInOutStationListener(WorkOrderInfo workOrderInfo);

        abstract void setOutHelpData(WorkOrderInfo workOrderInfo);

        abstract void setOutHelpListener(WorkOrderInfo workOrderInfo);
    }

    /**
     * 待分派
     */
    class DaiFenPai extends WorkOrderState implements View.OnClickListener {

        /**
         * DaiJieChe calls this through super, so woStatus can be 1, 2, or any unmapped status that
         * fell back to DaiFenPai. The close entry appears only when woStatus is neither 1 nor 2,
         * for example an unmapped 8.
         */
        @Override
        void setInOutStationData(WorkOrderInfo workOrderInfo) {
            tvTimeTitle.setText("预约时间：");

            tvCarPos.setTextColor(Color.parseColor("#ff9143"));
            llPos.setClickable(true);
            llPos.setOnClickListener(this);
            // carPosition starts with only the current time. The ll_pos click adds coordinates,
            // title and vin just before opening the map.
            carPosition = new PositionInfo();
            carPosition.setTime(DateUtils.getTime());

            if (!(woStatus == 1 || woStatus == 2)) {
                tvClose.setVisibility(View.VISIBLE);
                tvClose.setOnClickListener(this);
            }

            // job may be null here. Diagnose is offered only when ownerFalg is "1" and the
            // status is 1 or 2.
            if (job != null && "1".equals(job.getOwnerFalg()) && (woStatus == 1 || woStatus == 2)) {
                tv_diagnose.setVisibility(View.VISIBLE);
                tv_diagnose.setOnClickListener(this);
            }
            // The station row is hidden but still gets this listener, so it responds if it is
            // shown later.
            view_wodetails_2rd.setVisibility(View.GONE);
            view_wodetails_2rd.setOnClickListener(this);
            // A location fix stores the coordinates and triggers the station query. A failure only
            // shows a toast, so the coordinates keep their previous values, initially 0.0.
            ZhLocationUtils zhLocationUtils = new ZhLocationUtils();
            zhLocationUtils.startLocation(getApplicationContext(), new ZhLocationCallback() {
                @Override
                public void onSuccess(ZhLocationBean zhLocationBean) {
                    if (zhLocationBean != null) {
                        stationLat = zhLocationBean.lat;
                        stationLon = zhLocationBean.lon;
                        querySecondLevelStationList();
                    }
                }

                @Override
                public void onFailure() {
                    ToastUtils.showToast(getApplicationContext(), "获取经纬度失败");
                }
            });
            // setInOutStationListener runs next and replaces this listener, so confirm never
            // reaches this class's onClick for in/out orders.
            btnConfirm.setOnClickListener(this);
            view_station.setVisibility(View.GONE);
        }

        @Override
        void setInOutStationListener(WorkOrderInfo workOrderInfo) {
            // With flag "main", requestVinInput handles the pickup, and the button is disabled so
            // a second tap cannot repeat it. From the list, the camera scanner opens with the
            // current vin, station selection, type and woId.
            btnConfirm.setOnClickListener(new View.OnClickListener() {//接派车
                @Override
                public void onClick(View v) {
                    if ("main".equals(flag)) {
                        progressBar.setVisibility(View.VISIBLE);
                        btnConfirm.setEnabled(false);
                        requestVinInput();
                    } else {
                        PermissionActivity.startActivityForResult(NewWorkOrderDetails.this, (isGrant) -> {
                            if (isGrant) {
                                Intent intent = new Intent(getApplicationContext(), HomeCaptureActivity.class);
                                intent.putExtra("vin", vin);
                                intent.putExtra("flag", "WorkOrderDetails");
                                intent.putExtra("stationAddress", currentStationAddressInfo);
                                intent.putExtra("type", type);
                                intent.putExtra("woId", woId);
                                startActivity(intent);
                            }
                        }, new String[]{Manifest.permission.CAMERA});

                    }
                }
            });
        }

        /**
         * Out-help orders in this state get only the common fields. DaiJieChe overrides both
         * out-help hooks.
         */
        @Override
        void setOutHelpData(WorkOrderInfo workOrderInfo) {

        }

        @Override
        void setOutHelpListener(WorkOrderInfo workOrderInfo) {
        }

        /**
         * Handles the station row, the vehicle position, close and diagnose. There is no
         * btn_confirm case, so confirm does nothing while it is still bound to this listener, for
         * example DaiJieChe's "2a" path when the order flag is "false".
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // The picker opens only after a station list has arrived. Its choice comes back
                // through onActivityResult with RESULT_OK.
                case R.id.layout_wodetails_2rd:
                    LogUtils.logd(TAG, LogUtils.getThreadName() + ">>> 跳转到选择所属二级网点界面");
                    if (stationAddressInfoList != null) {
                        Intent intent = new Intent(getApplicationContext(), SelectStationAddressActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("list", (Serializable) stationAddressInfoList);
                        if (currentStationAddressInfo != null) {
                            bundle.putSerializable("item", currentStationAddressInfo);
                        }
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 0);
                    }
                    break;
                case R.id.ll_pos:
                    // The map opens only when lat and lon are both nonzero. A position exactly 0
                    // on either axis is ignored.
                    if (lat != 0 && lon != 0) {
                        carPosition.setLat(lat);
                        carPosition.setLon(lon);
                        carPosition.setTitle(carCode);
                        carPosition.setIcon(0);
                        carPosition.setVin(vin);

                        Intent it = new Intent(getApplicationContext(), MapActivity.class);
                        it.putExtra("carPosition", carPosition);
                        startActivity(it);
                    }

                    break;
                case R.id.tv_close:
                    Intent it = new Intent(getApplicationContext(), WorkOrderCloseActivity.class);
                    it.putExtra("job", job);
                    it.putExtra("type", type);
                    startActivity(it);
                    // finish() takes this screen off the back stack, so returning lands on the
                    // screen before it rather than on a stale status.
                    finish();
                    break;

                case R.id.tv_diagnose:

                    // Without a job, empty strings are sent. Unlike the diagnose handlers in
                    // weixiuzhong, this assigns the shared vin field, so later uses of vin on this
                    // screen see the job's value.
                    String woid = job == null ? "" : job.getWoCode();
                    vin = job == null ? "" : job.getVin();
                    RxdUtils.rXDVehicleDetectionBefore(NewWorkOrderDetails.this, woid, vin);
                    break;
            }
        }
    }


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
         * For out-help orders, the button setup follows iconStatus. "2a" offers taking the order.
         * "2b" or "2c" shows confirm-pickup plus a cancel button and starts the location-driven
         * station lookup. With the order flag "false", the buttons are made unclickable, drawn
         * with button_press, and the order's message is shown instead.
         */
        @Override
        void setOutHelpData(WorkOrderInfo workOrderInfo) {
            tvTimeTitle.setText("预约时间：");

            tvCarPos.setTextColor(Color.parseColor("#ff9143"));
            llPos.setClickable(true);
            llPos.setOnClickListener(this);
            carPosition = new PositionInfo();
            carPosition.setTime(DateUtils.getTime());

            // This local is the order's own flag. Within this method it hides the activity's flag
            // field.
            String flag = workOrderInfo.getFlag();
            if ("2a".equals(iconStatus)) {
                btnConfirm.setText("我接单！");
                if ("false".equals(flag)) {
                    tvMessage.setVisibility(View.VISIBLE);
                    tvMessage.setText(workOrderInfo.getMesg());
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
                    view_wodetails_2rd.setVisibility(View.GONE);
                    view_wodetails_2rd.setOnClickListener(this);
                    // The station lookup starts only on the "2b"/"2c" path with flag not "false",
                    // the same path that binds the cancel button.
                    ZhLocationUtils zhLocationUtils = new ZhLocationUtils();
                    zhLocationUtils.startLocation(getApplicationContext(), new ZhLocationCallback() {
                        @Override
                        public void onSuccess(ZhLocationBean zhLocationBean) {
                            if (zhLocationBean != null) {
                                stationLat = zhLocationBean.lat;
                                stationLon = zhLocationBean.lon;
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

            view_station.setVisibility(View.GONE);
            // job may be null here. The diagnose entry appears only for ownerFalg "1" at
            // status 2.
            if (job != null && "1".equals(job.getOwnerFalg()) && woStatus == 2) {
                tv_diagnose.setVisibility(View.VISIBLE);
                tv_diagnose.setOnClickListener(this);
            }
            // Service records load only for type "2". A type "3" left by setWoData loads nothing
            // here.
            requestServiceProcessInfo(userInfo.getToken(), woId);
        }

        /**
         * Skipped entirely when the order flag is "false", so the buttons disabled in
         * setOutHelpData get no listeners. Otherwise these listeners replace the ones set to this
         * in the data step.
         */
        @Override
        void setOutHelpListener(WorkOrderInfo workOrderInfo) {
            if (!"false".equals(workOrderInfo.getFlag())) {
                btnConfirm.setOnClickListener(new View.OnClickListener() {//我接单！
                    @Override
                    public void onClick(View v) {
                        // GPS must be on before taking the order. Otherwise a single-button dialog
                        // asks for high-accuracy mode, and nothing is sent.
                        if (SystemUtils.isOpenGPS(myApplication)) {
                            //安卓10.0起后台定位需单独授权
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                PermissionActivity.startActivityForResult(NewWorkOrderDetails.this, (isGrant) -> {
                                    if (isGrant) {
                                        startOutHelp(workOrderInfo);
                                    }
                                }, new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION});
                            } else {
                                startOutHelp(workOrderInfo);
                            }
                        } else {
                            DialogUtils.showSingleDialog(mContext, "请打开GPS，并设置GPS定位模式为：高精度定位模式（GPS、WLAN、蓝牙或移动网络）", "知道了");
                        }
                    }
                });

                // The "cancel" extra marks this as a cancellation for WorkOrderCloseActivity. This
                // screen closes.
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getApplicationContext(), WorkOrderCloseActivity.class);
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
         * This uses requestWoOperatRecordByDaiJieChe, not the shared requestWoOperatRecord, so the
         * support and report entries are not bound in this state.
         */
        private void requestServiceProcessInfo(String token, String woId) {
            if ("2".equals(type)) {
                requestWoOperatRecordByDaiJieChe(token, woId);
            }
        }
    }


    /*待确认工单*/

    class DaiQueRen extends JianChaZhong {

        /**
         * Inherits JianChaZhong's record fetch and listener wiring. Only confirm changes: it opens
         * WorkOrderFinishActivity instead of the operate screen.
         */
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_confirm) {
                Intent intent = new Intent(getApplicationContext(), WorkOrderFinishActivity.class);
                intent.putExtra("job", job);
                intent.putExtra("type", type);
                startActivity(intent);
                finish();
            }

        }
    }

    /*待出站工单*/

    class DaiChuZhan extends JianChaZhong {

        /**
         * Keeps JianChaZhong's setup. Only the home entry relabels confirm as confirm-departure.
         */
        @Override
        void setInOutStationData(WorkOrderInfo workOrderInfo) {
            super.setInOutStationData(workOrderInfo);
            if ("main".equals(flag)) {
                btnConfirm.setText("确认出站");
            }
        }

        @Override
        void setOutHelpData(WorkOrderInfo workOrderInfo) {
            setInOutStationData(workOrderInfo);
        }

        /**
         * From the home entry, confirmPickUpCar(true) runs with confirm disabled against repeat
         * taps. From the list, the finish screen opens and this one closes.
         */
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_confirm) {
                if ("main".equals(flag)) {
                    progressBar.setVisibility(View.VISIBLE);
                    btnConfirm.setEnabled(false);
                    confirmPickUpCar(true);
                } else {
                    Intent intent = new Intent(getApplicationContext(), WorkOrderFinishActivity.class);
                    intent.putExtra("job", job);
                    intent.putExtra("type", type);
                    startActivity(intent);
                    finish();
                }
            }
        }
    }


    /*已出站工单*/

    class YiChuZhan extends JianChaZhong {

        /**
         * Builds on JianChaZhong's setup. It changes the time label, shows the position row and
         * hides the whole confirm area, so no confirm button is visible for finished orders.
         */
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


    /*维修中*/

    class weixiuzhong extends WorkOrderState implements View.OnClickListener {

        /**
         * Starts requestWoOperatRecord. Its response later relabels the buttons by repair
         * progress, so the labels set here are only the initial ones.
         */
        @Override
        void setInOutStationData(WorkOrderInfo workOrderInfo) {
            progressBar.setVisibility(View.VISIBLE);
            llContent.setVisibility(View.GONE);

            requestServiceProcessInfo(userInfo.getToken(), woId);

            tvTimeName.setText("服务时长：");
            btnConfirm.setText("开始维修");
            btnCancel.setVisibility(View.GONE);
            btnCancel.setOnClickListener(this);
            btnConfirm.setOnClickListener(this);
            btnMore.setOnClickListener(this);
            // The diagnose-report and technical-support entries appear only for ownerFalg "1" at
            // status 4. showTec reveals the collapsed rl_right panel, and its parts toggle between
            // rl_right and rl_full.
            if ("1".equals(job.getOwnerFalg()) && woStatus == 4) {
                tv_diagnose.setVisibility(View.VISIBLE);
                tv_diagnose.setText("诊修报告");
                tv_diagnose.setOnClickListener(this);
                showTec();
                rl_right.setOnClickListener(this);
                rl_top.setOnClickListener(this);
                ll_tec_left.setOnClickListener(this);
                ll_tec_right.setOnClickListener(this);

            }
        }

        @Override
        void setInOutStationListener(WorkOrderInfo workOrderInfo) {

        }

        /**
         * Out-help runs the full in/out setup first, including its ownerFalg block, which runs
         * again here. It then shows cancel as the return-to-station action bound to this listener.
         */
        @Override
        void setOutHelpData(WorkOrderInfo workOrderInfo) {
            setInOutStationData(workOrderInfo);
            btnCancel.setVisibility(View.VISIBLE);
            btnCancel.setText("回站维修");
            btnCancel.setOnClickListener(this);
            if ("1".equals(job.getOwnerFalg()) && woStatus == 4) {
                tv_diagnose.setVisibility(View.VISIBLE);
                tv_diagnose.setText("诊修报告");
                tv_diagnose.setOnClickListener(this);
                showTec();
                rl_right.setOnClickListener(this);
                rl_top.setOnClickListener(this);
                ll_tec_left.setOnClickListener(this);
                ll_tec_right.setOnClickListener(this);
            }

        }

        @Override
        void setOutHelpListener(WorkOrderInfo workOrderInfo) {

        }

        private void requestServiceProcessInfo(String token, String woId) {
            requestWoOperatRecord(token, woId);
        }

        /**
         * Handles every view this state binds: the support panel parts, diagnose, confirm, close,
         * cancel and more.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Starts a vehicle detection for the job and collapses the panel back to rl_right.
                // A missing job sends empty strings.
                case R.id.ll_tec_right: {
                    String woid = job == null ? "" : job.getWoCode();
                    String vin = job == null ? "" : job.getVin();
                    RxdUtils.rXDVehicleDetection(NewWorkOrderDetails.this, woid, vin);
                    rl_right.setVisibility(View.VISIBLE);
                    rl_full.setVisibility(View.GONE);
                    break;

                }
                case R.id.tv_diagnose: {
                    String woid = job == null ? "" : job.getWoCode();
                    String vin = job == null ? "" : job.getVin();
                    RxdUtils.rXDDetectionReport(NewWorkOrderDetails.this, woid, vin);
                    break;

                }


                case R.id.btn_confirm://开始/继续维修
                    // Both objects must be non-null to continue. weixiuzhongConfirmBtn
                    // reads info, which is only set by requestWoOperatRecord's response.
                    if (workOrderInfo != null && info != null) {
                        PermissionActivity.startActivityForResult(NewWorkOrderDetails.this, (isGrant) -> {
                            if (isGrant) {
                                weixiuzhongConfirmBtn();
                            }
                        }, new String[]{Manifest.permission.CAMERA});

                    } else {
                        ToastUtils.showToast(getApplicationContext(), "数据异常");
                    }

                    break;

                case R.id.tv_close:
                    Intent it = new Intent(getApplicationContext(), WorkOrderCloseActivity.class);
                    it.putExtra("job", job);
                    it.putExtra("type", type);
                    startActivity(it);
                    finish();
                    break;

                // The request is not sent here. It goes to setListener, and showDialog is called
                // next. requestBackToStation runs from that callback.
                case R.id.btn_cancel://回站维修
                    setListener(new AppBaseActivity.CustomInterface() {
                        @Override
                        public void customMethod() {
                            requestBackToStation(userInfo.getToken(), job.getWoCode());//请求回站维修
                        }
                    });
                    //弹出确认对话框
                    showDialog("回站维修", "车辆" + carCode + "（" + vin + "）是否确认回站维修？", 1);
                    break;
                // The stored action disables all three buttons and asks ExternalProjectApi for
                // extra items, with type "2". A non-null response whose list is null or non-empty
                // opens ExternalProjectActivity, whose result returns through onActivityResult. A
                // null response or an empty list calls repairCompleted directly.
                case R.id.btn_more://维修结束
                    setListener(new AppBaseActivity.CustomInterface() {
                        @Override
                        public void customMethod() {
                            btnCancel.setEnabled(false);
                            btnConfirm.setEnabled(false);
                            btnMore.setEnabled(false);
                            progressBar.setVisibility(View.VISIBLE);
                            // 获取车机额外维修项
                            ExternalProjectApi.getExternalProjectList("2", vin, woId, new ResultCallback<ExternalData>() {
                                @Override
                                public void onSuccess(ExternalData response) {
                                    if (response != null && (response.getList() == null || !response.getList().isEmpty())) {
                                        ExternalProjectActivity.startExternalActivity(NewWorkOrderDetails.this, response.getList(), ExternalProjectActivity.TYPE_REPAIR_COMPLETED, info.getWoCode(), null, type);
                                    } else {
                                        Log.i(TAG, "result == null or isEmpty");
                                        repairCompleted();
                                    }
                                }

                                @Override
                                public void onFail(String err) {
                                    btnCancel.setEnabled(true);
                                    btnConfirm.setEnabled(true);
                                    btnMore.setEnabled(true);
                                    progressBar.setVisibility(View.GONE);
                                }
                            });
                        }
                    });
                    // isNotEndPrice changes only the dialog text. The stored action is the same
                    // either way.
                    if (isNotEndPrice) {
                        showDialog("提示", "您继续维修的维修进程已向客户提交报价，维修结束将会清除已提交报价，确认结束工单？", 1);//弹出确认对话框
                    } else {
                        showDialog("维修结束", "确认结束工单？", 1);//弹出确认对话框

                    }
                    break;

                // rl_top and rl_right toggle between the collapsed panel (rl_right) and the
                // expanded one (rl_full).
                case R.id.rl_top:
                    rl_right.setVisibility(View.VISIBLE);
                    rl_full.setVisibility(View.GONE);
                    break;
                case R.id.rl_right:
                    rl_right.setVisibility(View.GONE);
                    rl_full.setVisibility(View.VISIBLE);
                    break;
                // The apply screen opens when no support data exists, when applyCount is 0, or
                // when the apply status is 130 or 140. Any other status with a nonzero count opens
                // the details of the existing application. The panel collapses afterwards in every
                // case.
                case R.id.ll_tec_left:
                    if (orderSupportBean != null) {
                        if (orderSupportBean.applyCount == 0) {
                            Intent it1 = new Intent(NewWorkOrderDetails.this, ApplyTechnicalSupportActivity.class);
                            it1.putExtra("applyCode", orderSupportBean.applyCode);
                            it1.putExtra("woCode", job.getWoCode());
                            it1.putExtra("content", handleDes);
                            startActivity(it1);
                        } else if (orderSupportBean.applyCount != 0) {
                            if (orderSupportBean.getApplyStatus() == 130 || orderSupportBean.getApplyStatus() == 140) {
                                Intent it1 = new Intent(NewWorkOrderDetails.this, ApplyTechnicalSupportActivity.class);
                                it1.putExtra("applyCode", orderSupportBean.applyCode);
                                it1.putExtra("woCode", job.getWoCode());
                                it1.putExtra("content", handleDes);
                                startActivity(it1);
                            } else {
                                Intent it1 = new Intent(NewWorkOrderDetails.this, TechnicalDetailsActivity.class);
                                it1.putExtra("applyCode", orderSupportBean.applyCode);
                                it1.putExtra("accountName", orderSupportBean.getAccountName());
                                startActivity(it1);
                            }
                        }

                    } else {
                        Intent it1 = new Intent(NewWorkOrderDetails.this, ApplyTechnicalSupportActivity.class);
                        it1.putExtra("woCode", job.getWoCode());
                        it1.putExtra("content", handleDes);
                        startActivity(it1);
                    }

                    rl_right.setVisibility(View.VISIBLE);
                    rl_full.setVisibility(View.GONE);
                    break;
            }
        }
    }

    public void showTec() {
        rl_right.setVisibility(View.VISIBLE);
    }

    /**
     * Fetches the service record for woId, rebuilds llService from it and updates the repair
     * buttons. The isFinishing check stops view work when a click handler has already called
     * finish().
     */
    private void requestWoOperatRecord(String token, String woId) {
        HttpApi.woOperateRecord(this, new AbstractRequestCallback<ServiceRecordInfo>() {
            @Override
            public void onSuccess(ApiResponse<ServiceRecordInfo> response) {
                if (isFinishing()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                llContent.setVisibility(View.VISIBLE);
                LogUtils.logv(TAG, "获取到的工单详情" + LogUtils.getThreadName() + response);
                if (response != null) {
                    llService.removeAllViews();
                    // info is replaced even when the data is null. The rest of the update runs
                    // only for non-null data, while the old service view has already been removed.
                    info = response.getData();
                    if (llService.getVisibility() != View.VISIBLE) {
                        llService.setVisibility(View.VISIBLE);
                    }
                    String woType = info != null ? info.getWoType() : null;
                    View serviceView = null;

                    if (info != null) {

                        ArrayList<ServiceRecord> list = info.getRecord();
                        // For woState "4", any record with state "7" (see checkIsHasRepair)
                        // switches from start to continue. isShippingPart "1" or "2" instead
                        // labels a part-swap start and hides the end button.
                        if (TextUtils.equals(info.getWoState(), String.valueOf(4))) {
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
                                    // On the plain repair path, return-to-station shows only for
                                    // type "2". Declaration types "03" and "26" hide continue.
                                    // Type "16" with activityExchange "1" swaps both buttons for
                                    // the coupon button, and "16" otherwise hides continue and the
                                    // coupon button.
                                    if (type.equals("2")) {
                                        btnCancel.setVisibility(View.VISIBLE);
                                        btnCancel.setText("回站维修");
                                    } else {
                                        btnCancel.setVisibility(View.GONE);
                                    }
                                    btnMore.setVisibility(View.VISIBLE);
                                    btnConfirm.setText("继续维修");
                                    btnMore.setBackgroundResource(R.drawable.selector_button_yellow);
                                    btnMore.setText("维修结束");
                                    if (TextUtils.equals(workOrderInfo.getDeclarationType(), "03")) {
                                        btnConfirm.setVisibility(View.GONE);
                                    } else if (TextUtils.equals(workOrderInfo.getDeclarationType(), "26")) {
                                        btnConfirm.setVisibility(View.GONE);
                                    } else if (TextUtils.equals(workOrderInfo.getDeclarationType(), "16")) {
                                        if ("1".equals(workOrderInfo.getActivityExchange())) {
                                            btnMore.setVisibility(View.GONE);
                                            btnConfirm.setVisibility(View.GONE);
                                            mBtnCoupon.setVisibility(View.VISIBLE);
                                        } else {
                                            btnConfirm.setVisibility(View.GONE);
                                            mBtnCoupon.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            }
                            // refreshRecord runs only in state 4, and it may schedule this same
                            // request again.
                            refreshRecord(list);
                        }

                        if ("1".equals(woType)) {
                            serviceView = View.inflate(getApplicationContext(), R.layout.workorder_service_station, null);
                            llStationTitle = (LinearLayout) serviceView.findViewById(R.id.view_station_title);
                            // An empty record list returns before any view is added, so llService
                            // stays visible but empty, and the support entries are not bound.
                            if (list == null || list.size() == 0) {
                                return;
                            }
                            ServiceRecord serviceRecord = list.get(0);
                            // A first record with state "0" fills the header. With two or more
                            // records, each state "3" record fills the order row and is removed,
                            // so the last one wins. The first record is then removed too. For
                            // example, states [0,3,7] leave [7] for setServiceData.
                            if ("0".equals(serviceRecord.getState())) {
                                llStationTitle.setVisibility(View.VISIBLE);
                                tvServiceAppointmentTime = (TextView) serviceView.findViewById(R.id.tv_service_appointment_time);
                                tvServiceOrderTime = (TextView) serviceView.findViewById(R.id.tv_service_order_time);
                                tvServiceDealAccount = (TextView) serviceView.findViewById(R.id.tv_service_deal_account);
                                tvServiceUseTime =   (TextView) serviceView.findViewById(R.id.tv_service_use_time);
                                tvServiceUseTime.setText(serviceRecord.getUseTime());
                                tvServiceAppointmentTime.setText(serviceRecord.getOrderTime());
                                if (list.size() >= 2) {
                                    View view_line = serviceView.findViewById(R.id.view_setOrder);
                                    View view_fg = serviceView.findViewById(R.id.view_line);
                                    TextView tv_order_tile = (TextView) serviceView.findViewById(R.id.tv_order_tile);
                                    for (int i = 0; i < list.size(); i++) {
                                        ServiceRecord serviceRecord2 = list.get(i);
                                        if ("3".equals(serviceRecord2.getState())) {
                                            view_line.setVisibility(View.VISIBLE);
                                            view_fg.setVisibility(View.VISIBLE);
                                            if (!TextUtils.isEmpty(serviceRecord2.getTitle()))
                                                tv_order_tile.setText(serviceRecord2.getTitle());
                                            tvServiceOrderTime.setText(serviceRecord2.getServiceSetOrder());
                                            tvServiceDealAccount.setText(serviceRecord2.getHandleAccount());
                                            // i-- offsets the shift caused by the removal, so the
                                            // element moved into slot i is checked next.
                                            list.remove(serviceRecord2);
                                            i--;
                                        }
                                    }
                                }
                                list.remove(serviceRecord);
                            }
                        } else {
                            serviceView = View.inflate(getApplicationContext(), R.layout.workorder_service_outhelp, null);
                        }

                        // These fields now point into the newly inflated view, replacing the
                        // references into the one removed above.
                        tvExit = (TextView) serviceView.findViewById(R.id.tv_service_exit);
                        llServiceInfo = (LinearLayout) serviceView.findViewById(R.id.ll_service_info);

                        llExit = (LinearLayout) serviceView.findViewById(R.id.ll_exit);
                        llServiceTime = (LinearLayout) serviceView.findViewById(R.id.ll_service_time);

                        tv_one = (TextView) serviceView.findViewById(R.id.tv_one);
                        tv_report = (TextView) serviceView.findViewById(R.id.tv_report);

                        llService.addView(serviceView);

                        String serviceTime = info.getServiceTime();
                        if (!TextUtils.isEmpty(serviceTime)) {
                            // serviceTime is a comma-separated triple shown as days, hours and
                            // minutes. For example, "1,2,30" shows 1天2时30分.
                            String[] timeItems = serviceTime.split(",");
                            tvServiceTime.setText(timeItems[0] + "天" + timeItems[1] + "时" + timeItems[2] + "分");
                            llServiceTime.setVisibility(View.VISIBLE);
                            LinearLayout serviceTimeLl = (LinearLayout) serviceView.findViewById(R.id.service_time);
                            setServiceTime(serviceTime, serviceTimeLl);

                        }

                        // Both calls need tv_one and tv_report, bound above, and showFwTec returns
                        // early while tv_one is null.
                        showFwTec();
                        ifWoSupported();
                        setServiceData(list);

                    }

                }
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                progressBar.setVisibility(View.GONE);
                llContent.setVisibility(View.VISIBLE);
                LogUtils.logv(TAG, LogUtils.getThreadName() + errorCode + "=====" + errorMessage);
            }
        }, token, woId);
    }

    /**
     * The report entry shows only for the statuses accepted by getOperatRecordStatus, and only
     * after a record response has bound tv_one.
     */
    public void showFwTec() {
        if (!getOperatRecordStatus()) {
            return;
        }
        if (tv_one == null) {
            return;
        }
        tv_one.setVisibility(View.VISIBLE);
        tv_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String woid = job == null ? "" : job.getWoCode();
                String vin = job == null ? "" : job.getVin();
                RxdUtils.rXDDetectionReport(NewWorkOrderDetails.this, woid, vin);
            }
        });

    }

    /**
     * Without user info, shows a toast and stops. The support bean is stored even when the status
     * check below fails, so the ll_tec_left handler can still use it. tv_report is updated only
     * for the statuses in getOperatRecordStatus.
     */
    private void ifWoSupported() {
        if (MyApplication.getMyApplication().getUserInfo() == null) {
            com.common.utils.ToastUtils.showShort("登录失效，请重新登录!");
            return;
        }
        String token = MyApplication.getMyApplication().getUserInfo().getToken();
        MaintenReq.ifWoSupported(getApplication(), new HttpCallback<OrderSupportBean>() {
            @Override
            public void onSuccess(Call call, OrderSupportBean response) {
                if (response != null) {
                    if (response.getData() != null && !TextUtils.isEmpty(response.getData().toString())) {
                        orderSupportBean = response.getData();
                        if (getOperatRecordStatus()) {
                            isShowTecButton();
                        }
                    }

                }


            }

            @Override
            public void onFailed(Call call, Throwable t) {

            }
        }, token, job.getWoCode());
    }


    /**
     * 获取接单状态
     */
    public boolean getOperatRecordStatus() {
        // True for statuses 5, 6, 7, 11, 16 and 17. Statuses 9, 10 and 14 also map to YiChuZhan
        // but return false. For example, status 10 shows no report entries.
        if (woStatus == 5 || woStatus == 6 || woStatus == 7 || woStatus == 17 || woStatus == 11 || woStatus == 16) {
            return true;
        }
        return false;
    }

    /**
     * tv_report is hidden when there are no applications, or when the apply status is 130 or 140.
     * Any other status shows it, and a click opens TechnicalDetailsActivity.
     */
    public void isShowTecButton() {
        if (orderSupportBean == null) return;
        if (orderSupportBean.applyCount == 0) {
            tv_report.setVisibility(View.GONE);
        } else if (orderSupportBean.applyCount != 0) {
            if (orderSupportBean.getApplyStatus() == 130 || orderSupportBean.getApplyStatus() == 140) {
                tv_report.setVisibility(View.GONE);

            } else {
                tv_report.setVisibility(View.VISIBLE);
                tv_report.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent it1 = new Intent(NewWorkOrderDetails.this, TechnicalDetailsActivity.class);
                        it1.putExtra("applyCode", orderSupportBean.applyCode);
                        it1.putExtra("accountName", orderSupportBean.getAccountName());
                        startActivity(it1);
                    }
                });

            }

        }


    }

    /**
     * Marks each record with state "7" and an opRecordKey as submitted in DB4Repair. Any record
     * with fewer uploaded images than its total starts the upload and the polling below. For
     * example, 2 of 5 images uploaded triggers both.
     */
    private void refreshRecord(ArrayList<ServiceRecord> list) {
        if (list != null && list.size() > 0) {
            boolean isHasReport =false;
            for (ServiceRecord record : list) {
                if (TextUtils.equals(record.getState(), "7") && !TextUtils.isEmpty(record.getOpRecordKey())) {
                    DB4Repair.getInstance().updateSubmittedErrorState(record, woId);
                }
                if (record.getImgCntUploaded() < record.getImgCntTotal()) {
                    isHasReport = true;
                }
            }
            if (isHasReport) {
                // UploadPhotoService starts only if it is not already running, with code 105. It
                // is scoped to woId when woId is known.
                if (!SystemUtils.isServiceRunning(this, UploadPhotoService.class.getName())) {
                    LogUtils.logd(TAG, "开启上传服务");
                    if (TextUtils.isEmpty(woId)) {
                        UploadPhotoService.startActionUploadImage(NewWorkOrderDetails.this, 105);
                    } else {
                        UploadPhotoService.startActionUploadImage(NewWorkOrderDetails.this, 105, woId);
                    }
                }
                // The refetch after 30 000 ms reruns refreshRecord while the order stays in state
                // 4. Polling therefore continues until every image count matches, or until onPause
                // clears the queue. handler is null after onDestroy, so a late response posts
                // nothing.
                if (handler != null) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LogUtils.logd(TAG, "刷新服务流程");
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
        // Clearing the queue stops polling while the screen is hidden. onStart reloads, and the
        // weixiuzhong path can start it again.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    /**
     * Returns true as soon as one record has state "7". An empty list gives false.
     */
    private boolean checkIsHasRepair(ArrayList<ServiceRecord> list) {
        for (ServiceRecord record : list) {
            if (TextUtils.equals(record.getState(), "7")) {
                return true;
            }
        }
        return false;
    }


    /**
     * 回站维修
     *
     * @param token  令牌
     * @param woCode 工单号
     */
    private void requestBackToStation(String token, String woCode) {
        // Shows progress and disables the end button for the duration of the call.
        progressBar.setVisibility(View.VISIBLE);
        btnMore.setEnabled(false);
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>>>>>>");
        appAction.backToStation(token, woCode, new ActionCallbackListener() {
            @Override
            public void onSuccess(Object data) {
                progressBar.setVisibility(View.GONE);
                btnMore.setEnabled(true);
                LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>>>>>>woStatus:" + woStatus);
                // On success, the page is redrawn with the unchanged woStatus but type "2". A
                // failure shows the server message.
                setPage(woStatus, "2");
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                progressBar.setVisibility(View.GONE);
                btnMore.setEnabled(true);
                ToastUtils.showToast(getApplicationContext(), errorMessage);
            }
        });
    }


    /**
     * 待接车工单请求接口
     */
    private void requestWoOperatRecordByDaiJieChe(String token, String woId) {
        // Same as requestWoOperatRecord, except for two things. tv_one and tv_report
        // are not bound. showFwTec and ifWoSupported are not called, and the list goes to
        // setServiceDataByDaiJieChe.
        HttpApi.woOperateRecord(this, new AppBaseActivity.AbstractRequestCallback<ServiceRecordInfo>() {

            // Called only from DaiJieChe's out-help path, so the woState "4" branch below rarely
            // applies. It is kept identical to requestWoOperatRecord.
            @Override
            public void onSuccess(ApiResponse<ServiceRecordInfo> response) {
                if (isFinishing()) {
                    return;
                }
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
                    View serviceView = null;

                    if (info != null) {

                        ArrayList<ServiceRecord> list = info.getRecord();
                        if (TextUtils.equals(info.getWoState(), String.valueOf(4))) {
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
                                    btnMore.setBackgroundResource(R.drawable.selector_button_yellow);
                                    btnMore.setText("维修结束");
                                    if (TextUtils.equals(workOrderInfo.getDeclarationType(), "03")) {
                                        btnConfirm.setVisibility(View.GONE);
                                    } else if (TextUtils.equals(workOrderInfo.getDeclarationType(), "26")) {
                                        btnConfirm.setVisibility(View.GONE);
                                    } else if (TextUtils.equals(workOrderInfo.getDeclarationType(), "16")) {
                                        if ("1".equals(workOrderInfo.getActivityExchange())) {
                                            btnMore.setVisibility(View.GONE);
                                            btnConfirm.setVisibility(View.GONE);
                                            mBtnCoupon.setVisibility(View.VISIBLE);
                                        } else {
                                            mBtnCoupon.setVisibility(View.GONE);
                                            btnConfirm.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            }
                            refreshRecord(list);
                        }

                        if ("1".equals(woType)) {
                            serviceView = View.inflate(getApplicationContext(), R.layout.workorder_service_station, null);
                            llStationTitle = (LinearLayout) serviceView.findViewById(R.id.view_station_title);
                            // An empty list returns before the view is added, as in
                            // requestWoOperatRecord.
                            if (list == null || list.size() == 0) {
                                return;
                            }
                            ServiceRecord serviceRecord = list.get(0);
                            if ("0".equals(serviceRecord.getState())) {
                                llStationTitle.setVisibility(View.VISIBLE);
                                tvServiceAppointmentTime = (TextView) serviceView.findViewById(R.id.tv_service_appointment_time);
                                tvServiceOrderTime = (TextView) serviceView.findViewById(R.id.tv_service_order_time);
                                tvServiceDealAccount = (TextView) serviceView.findViewById(R.id.tv_service_deal_account);
                                tvServiceUseTime =   (TextView) serviceView.findViewById(R.id.tv_service_use_time);
                                tvServiceUseTime.setText(serviceRecord.getUseTime());
                                tvServiceAppointmentTime.setText(serviceRecord.getOrderTime());
                                if (list.size() >= 2) {
                                    View view_line = serviceView.findViewById(R.id.view_setOrder);
                                    View view_fg = serviceView.findViewById(R.id.view_line);
                                    TextView tv_order_tile = (TextView) serviceView.findViewById(R.id.tv_order_tile);
                                    for (int i = 0; i < list.size(); i++) {
                                        ServiceRecord serviceRecord2 = list.get(i);
                                        if ("3".equals(serviceRecord2.getState())) {
                                            view_line.setVisibility(View.VISIBLE);
                                            view_fg.setVisibility(View.VISIBLE);
                                            if (!TextUtils.isEmpty(serviceRecord2.getTitle()))
                                                tv_order_tile.setText(serviceRecord2.getTitle());
                                            tvServiceOrderTime.setText(serviceRecord2.getServiceSetOrder());
                                            tvServiceDealAccount.setText(serviceRecord2.getHandleAccount());
                                            list.remove(serviceRecord2);
                                            i--;
                                        }
                                    }
                                }

                                list.remove(serviceRecord);
                            }


                        } else {
                            serviceView = View.inflate(getApplicationContext(), R.layout.workorder_service_outhelp, null);
                        }

                        tvExit = (TextView) serviceView.findViewById(R.id.tv_service_exit);
                        llServiceInfo = (LinearLayout) serviceView.findViewById(R.id.ll_service_info);
                        llExit = (LinearLayout) serviceView.findViewById(R.id.ll_exit);
                        llServiceTime = (LinearLayout) serviceView.findViewById(R.id.ll_service_time);

                        llService.addView(serviceView);

                        String serviceTime = info.getServiceTime();
                        if (!TextUtils.isEmpty(serviceTime)) {
                            String[] timeItems = serviceTime.split(",");
                            tvServiceTime.setText(timeItems[0] + "天" + timeItems[1] + "时" + timeItems[2] + "分");
                            llServiceTime.setVisibility(View.VISIBLE);
                            LinearLayout serviceTimeLl = (LinearLayout) serviceView.findViewById(R.id.service_time);
                            setServiceTime(serviceTime, serviceTimeLl);
                        }
                        // Receives only the records left after the header extraction above.
                        setServiceDataByDaiJieChe(list);
                    }

                }
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                progressBar.setVisibility(View.GONE);
                llContent.setVisibility(View.VISIBLE);
                LogUtils.logv(TAG, LogUtils.getThreadName() + errorCode + "=====" + errorMessage);
            }
        }, token, woId);
    }


    /**
     * 待报单
     */
    class WaitingReportOrder extends JianChaZhong {
        /**
         * Builds on JianChaZhong's setup. It then turns cancel into the confirm-declaration action
         * and confirm into close-without-declaration. Both are bound to this class's onClick.
         */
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

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // ReportOrderActivity opens only after the camera permission is granted. This
                // screen stays open underneath.
                case R.id.btn_cancel: {
                    PermissionActivity.startActivityForResult(NewWorkOrderDetails.this, (isGrant) -> {
                        if (isGrant) {
                            ToastUtils.showToast(getApplicationContext(), "请不要更换手机，更换手机会导致信息丢失，影响报单！");
                            Intent intent = new Intent(getApplicationContext(), ReportOrderActivity.class);
                            intent.putExtra("woCode", woId);
                            startActivity(intent);

                        }
                    }, new String[]{Manifest.permission.CAMERA});

                }
                break;
                // Passes is001Account and isUploadPhoto from the base class to the close screen,
                // and does not finish this one.
                case R.id.btn_confirm:
                    startActivity(new Intent(getApplicationContext(), WorkOrderNoDeclarationCloseActivity.class)
                            .putExtra("type", type)
                            .putExtra("job", job)
                            .putExtra("is001Account", is001Account)
                            .putExtra("isUploadPhoto", isUploadPhoto));

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 检查中
     */
    class JianChaZhong extends WorkOrderState implements View.OnClickListener {

        /**
         * Hides the content behind the progress bar until requestWoOperatRecord responds, then
         * binds confirm to this listener. Subclasses call this through super and change labels or
         * onClick.
         */
        @Override
        void setInOutStationData(WorkOrderInfo workOrderInfo) {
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

        /**
         * Out-help reuses the in/out setup. Through the virtual call, a subclass's
         * setInOutStationData override runs here too.
         */
        @Override
        void setOutHelpData(WorkOrderInfo workOrderInfo) {
            setInOutStationData(workOrderInfo);
        }

        @Override
        void setOutHelpListener(WorkOrderInfo workOrderInfo) {

        }

        @Override
        public void onClick(View v) {
            // Opens WorkOrderOperateActivity with the job and type, and closes this screen.
            if (v.getId() == R.id.btn_confirm) {//进入工单

                Intent intent = new Intent(getApplicationContext(), WorkOrderOperateActivity.class);
                intent.putExtra("job", job);
                intent.putExtra("type", type);
                startActivity(intent);
                finish();
            }
        }

        private void requestServiceProcessInfo(String token, String woId) {
            requestWoOperatRecord(token, woId);
        }
    }
}
