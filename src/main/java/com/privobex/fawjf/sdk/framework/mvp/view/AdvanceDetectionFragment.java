/*
 * Runs the vehicle-diagnosis screen. The technician enters a VIN and the presenter verifies it;
 * the returned vehicle entity then gates connecting a diagnostic box (4G VHG or VCI) and opening
 * the chosen menu route. State is shared through entity (the verified vehicle), menuData (the
 * pending menu choice) and the tri-state isConnected. Control runs verifyVin → presenter →
 * onShowVehicleInfo → connectDevice → listener onConnected → extended info or verifyLocation →
 * verifySuccessful → showFunction → router start. finish tears down the box connections and, in
 * the expert app, restarts the RXDClient and logs in again on an io thread.
 */
package com.privobex.fawjf.sdk.framework.mvp.view;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.evvania.router.Router;
import com.evvania.router.annotation.RouterParam;
import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.bean.DetectionMenuData;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.config.DetectionType;
import com.zendador.cloud.platform.strategy.core.business.menu.MenuInfo;
import com.zendador.cloud.platform.strategy.core.config.CarBoxDeviceType;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.helper.DeviceConnectHelper;
import com.zendador.cloud.platform.strategy.core.kit.tools.DateUtils;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.SearchHistoryEntiy;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGVehicleEntity;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.privobex.fawjf.ids.helper.BoxConnectHelper;
import com.privobex.fawjf.ids.helper.OnHelperCallback;
import com.privobex.fawjf.ids.helper.SdkDataHelper;
import com.privobex.fawjf.ids.helper.VideoMeetingHelper;
import com.privobex.fawjf.ids.helper.WriteDetectionHelper;
import com.privobex.fawjf.ids.utils.CommonUtils;
import com.privobex.fawjf.ids.utils.WebUrlHelper;
import com.privobex.fawjf.sdk.R;
import com.privobex.fawjf.sdk.business.api.repository.action.client.impl.WorkOrderCountActionImpl;
import com.privobex.fawjf.sdk.domain.VehicleExtendInfoEntity;
import com.privobex.fawjf.sdk.domain.WorkOrderCountEntity;
import com.privobex.fawjf.sdk.framework.datamodel.AdvanceDataModel;
import com.privobex.fawjf.sdk.framework.mvp.function.IAdvanceDetectionFunction;
import com.privobex.fawjf.sdk.framework.mvp.holder.AdvanceDetectionViewHolder;
import com.privobex.fawjf.sdk.framework.mvp.presenter.AdvanceDetectionPresenterImpl;
import com.privobex.fawjf.sdk.helper.CarBoxProtocolUpgradeHelper;
import com.privobex.ids.RXDClient;
import com.privobex.ids.configuration.BoxDeviceType;
import com.privobex.ids.configuration.UserType;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

/**
 * The base fragment builds this presenter, which answers through the
 * IAdvanceDetectionFunction.View callbacks below.
 */
@RequiresPresenter(AdvanceDetectionPresenterImpl.class)
public class AdvanceDetectionFragment extends DefaultTitleBarFragment<AdvanceDetectionPresenterImpl, AdvanceDataModel>
        implements IAdvanceDetectionFunction.View {

    /**
     * Filled by Router.inject in onCreate. It is the key for search history, the work-order count
     * and the work-order web page.
     */
    @RouterParam("technicianId")
    protected String technicianId;

    /**
     * Starting VIN from the route. verifyVin can replace it, and getVin falls back to it when the
     * entity has no VIN.
     */
    @RouterParam("vin")
    protected String vin;

    /**
     * Created again on each content layout and nulled in finish, after which checkUpdate returns
     * at once.
     */
    protected CarBoxProtocolUpgradeHelper carBoxUpgradeHelper;

    protected AdvanceDetectionViewHolder viewHolder;

    /**
     * isConnected starts null and is reset to null on every verify or disconnect; isConnected()
     * reads null as false. isShowFunction marks that a route was launched, so onResume refreshes
     * the connection status once on return.
     */
    protected Boolean isConnected, isShowFunction = false;
    /**
     * Built lazily by getBoxConnectListener and reused for every connect and switch. It stays null
     * until the first such call.
     */
    protected BoxConnectHelper.BoxConnectListener onBoxConnectListener;

    /**
     * Null until the presenter reports a verified vehicle. isNotVerify checks it before any
     * connection or route that needs a vehicle.
     */
    protected VHGVehicleEntity entity;
    /**
     * Menu item picked last. It is read again after an asynchronous connect completes, so it must
     * outlive the click.
     */
    protected DetectionMenuData menuData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so technicianId and vin are set before any later
        // lifecycle step reads them.
        Router.inject(gainActivity(), this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(R.string.vhg_diagnostic_device_title);
    }

    @Override
    protected int onBindContentLayoutId() {
        return R.layout.fragment_advance_detection;
    }

    @Override
    protected void onContentLayoutCreated(View contentLayout) {
        // The upgrade helper is recreated on every layout, but the view holder and its listener
        // are built only once.
        carBoxUpgradeHelper = new CarBoxProtocolUpgradeHelper(contentLayout.getContext());
        if (null == viewHolder) {
            viewHolder = new AdvanceDetectionViewHolder(contentLayout, technicianId);
            viewHolder.setListener(new AdvanceDetectionViewHolder.ClickListener() {
                @Override
                public void onVerify(String verifyVin) {
                    verifyVin(verifyVin);
                }

                @Override
                public void onSelectMenu(MenuInfo<DetectionMenuData> item) {
                    // A null item clears menuData, so showFunction later does nothing.
                    menuData = null != item ? item.getData() : null;
                    getUiHelper().showProgress();
                    // These two routes need no connection. They go through verifyLocation to
                    // showFunction, which also exempts them from the vehicle check.
                    if (null != menuData && ("diagnosis$battery_param_yq".equals(menuData.getRouterName()) || "app$comm_web_view".equals(menuData.getRouterName()))) {
                        verifyLocation();
                        return;
                    } else if (null != item && R.string.vci_diagnosis == item.getNameResId() && null == entity) {
                        if (null != onBoxConnectListener)
                            onBoxConnectListener.setToastTips(false);
                        else {
                            switchDevice(BoxDeviceType.VCI);
                            if (null != onBoxConnectListener)
                                onBoxConnectListener.setToastTips(false);
                        }
                        BoxConnectHelper.getInstance().showConnect(0);
                    } else if (checkConnect()) {
                        // A CAN bus route is refused over a VHG link; the connection is switched
                        // to VCI instead.
                        if (null != menuData && "detection$diagnosis$can_bus".equals(menuData.getRouterName())
                                && SdkDataHelper.get().isVhg()) {
                            getUiHelper().showToast("CAN总线暂不支持T-BOX 4G连接");
                            switchDevice(BoxDeviceType.VCI);
                        } else
                            verifyLocation();
                    }
                }

                @Override
                public void onSwitchConnect(BoxDeviceType connectType) {
                    // Switching is allowed only on a verified, connected vehicle; otherwise
                    // checkConnect starts a fresh connect.
                    if (checkConnect())
                        switchDevice(connectType);
                }

                @Override
                public void queryHistory() {
                    getPresenter().queryHistory(technicianId);
                }

                @Override
                public void onClearHistory() {
                    getPresenter().clearHistory(technicianId);
                }
            });
        }
        // Applied on every layout creation, so a recreated view shows the current vin field.
        viewHolder.setVin(vin);
        // Runs the box update check first; only its callback queries the work-order count.
        checkUpdate();
    }

    @Override
    public void onResume() {
        // Returning from a launched route refreshes the status from the device type that
        // DeviceConnectHelper currently reports.
        if (isShowFunction) {
            isShowFunction = false;
            updateConnectStatus(DeviceConnectHelper.getInstance().getCurrentDeviceType());
        }
        super.onResume();
    }

    /**
     * Connected means a non-null device type. For example, null gives is4G=false and
     * isConnected=false and hides stateLayout. The view holder's boolean result decides in
     * onConnected whether extended vehicle info is fetched.
     */
    protected boolean updateConnectStatus(CarBoxDeviceType carBoxDeviceType) {
        boolean is4G = CarBoxDeviceType.VHG == carBoxDeviceType;
        if (!is4G) {
            viewHolder.stateLayout.setVisibility(View.GONE);
        }
        boolean isConnected = carBoxDeviceType != null;
        this.isConnected = isConnected;
        return viewHolder.updateConnectStatus(is4G, this.isConnected);
    }

    @Override
    protected void onDisplay() {
        // Marks the advance state on and clears the order number and the stored diagnose data
        // model. A logged-in expert is reported with status 1; finish reports 0.
        SdkDataHelper sdkDataHelper = SdkDataHelper.get().saveAdvanceState(true).saveOrderNumber("");
        PreferenceSettings.getInstance().saveTargetInfo("vehicle-diagnose-data-model", "");
        if (sdkDataHelper.isExpertApp() && sdkDataHelper.isLogin())
            getPresenter().updateExpertStatus(sdkDataHelper.getUserId(), 1);
    }

    protected void checkUpdate() {
        if (null == carBoxUpgradeHelper)
            return;

        getUiHelper().showProgress();
        // Progress stays up until the update check calls back. The count query then runs whatever
        // the update result was.
        carBoxUpgradeHelper.checkUpdate((result) -> {
            getUiHelper().dismissProgress();
            android.util.Log.d("TAG 888", "检查更新结束");
            ServiceApiManager
                    .getInstance()
                    .put(WorkOrderCountActionImpl.get().getWorkOrderCount(technicianId))
                    .execute(new Callback<ResponseResult<WorkOrderCountEntity>>() {
                        @Override
                        public void onSuccess(ResponseResult<WorkOrderCountEntity> result) {
                            // The dialog appears only for a count above zero. A response without
                            // data shows its message, and a request failure is ignored.
                            if (null != result.getData()) {
                                if (result.getData().getCount() > 0) {
                                    android.util.Log.d("TAG 888", "查询到待处理工单数目：" + result.getData().getCount());
                                    showWorkOrderDialog(result.getData().getCount());
                                }
                            } else
                                getUiHelper().showToastError(result.getMsg());
                        }

                        @Override
                        public void onFailure(ErrorResult error) {
                        }
                    });
        });
    }

    /**
     * The dialog cannot be cancelled from outside. "View" opens the work-order page in the generic
     * web-view route with account=technicianId appended.
     */
    final void showWorkOrderDialog(int count) {
        new AlertDialog.Builder(getContext())
                .setCancelable(false)
                .setTitle("温馨提示")
                .setMessage("今日收到待处理工单 " + count + " 条，请" + "及时查看处理。")
                .setNegativeButton("关闭", (dialog, which) -> dialog.cancel())
                .setPositiveButton("查看", (dialog, which) -> {
                    dialog.cancel();
                    String webUrl = WebUrlHelper.getInstance().getServiceWorkOrder() + "?account=" + technicianId;
                    RouterWrapper
                            .newBuilder(this)
                            .setRouterName("app$comm_web_view")
                            .setParams(RouterWrapper.ParameterBuilder.create().addParam("url", webUrl).build())
                            .build()
                            .start();
                })
                .show();
    }

    /**
     * Null and empty input are rejected with one message, and fewer than eight characters with
     * another. For example, a seven-character "LFV1234" stops here and the presenter is not
     * called.
     */
    protected void verifyVin(String verifyVin) {
        int length = null != verifyVin ? verifyVin.length() : 0;
        if (0 == length) {
            getUiHelper().showToast(R.string.please_input_vin);
            return;
        }
        if (length < 8) {
            getUiHelper().showToast(R.string.please_input_8_vin);
            return;
        }

        getUiHelper().showProgress();
        hideSoftInput();
        // A live connection goes through disconnect(false), which clears the same fields and drops
        // only the device. Otherwise the state is reset locally.
        if (isConnected()) {
            disconnect(false);
        } else {
            entity = null;
            menuData = null;
            isConnected = null;
            viewHolder.tvBrand.setText("");
            viewHolder.tvModel.setText("");
        }
        // The stored vin is kept when it already contains the input. For example, vin
        // "LFV123456789" with input "23456789" keeps the full VIN for verification, while the
        // history still records the typed part.
        if (null == vin || !vin.contains(verifyVin))
            vin = verifyVin;
        // Asynchronous. Success arrives in onShowVehicleInfo and failure in onUpdateDataModel,
        // both of which dismiss the progress shown above.
        getPresenter().verifyVehicle(vin);
        getPresenter().saveHistory(technicianId, verifyVin);
    }

    /**
     * Returns true when no vehicle is verified, and as a side effect dismisses progress and shows
     * the verify-first tip. Callers just return.
     */
    protected boolean isNotVerify() {
        if (null == entity) {
            getUiHelper().dismissProgress();
            getUiHelper().showTips(R.string.please_verify_the_vehicle_model_before_performing_diagnosis);
            return true;
        }
        return false;
    }

    protected boolean checkConnect() {
        if (isNotVerify())
            return false;

        boolean connected = isConnected();
        if (!connected)
            connectDevice(true);
        return connected;
    }

    protected boolean isConnected() {
        return null != isConnected && isConnected;
    }

    /**
     * Prefers the verified entity's VIN and falls back to the field when the entity is null or its
     * VIN is empty.
     */
    protected String getVin() {
        String newVin = null;
        if (null != entity)
            newVin = entity.getVin();
        return TextUtils.isEmpty(newVin) ? vin : newVin;
    }

    /**
     * A CAN bus menu choice connects through VCI. Everything else connects a VHG box, with the
     * router tips flag controlling extra prompts. Both paths report to the shared listener.
     */
    protected void connectDevice(boolean showTips) {
        if (isNotVerify())
            return;

        getUiHelper().showProgress(R.string.sdk_connect_device);
        BoxConnectHelper helper = BoxConnectHelper.getInstance(1);
        if (null != menuData && "detection$diagnosis$can_bus".equals(menuData.getRouterName())) {
            helper.vciConnect(entity, getBoxConnectListener());
            return;
        }
        helper.setNeedRouterTips(showTips)
                .connectBox(BoxDeviceType.VHG, entity, getBoxConnectListener());
    }

    /**
     * Shows progress and registers the shared listener before switching, so the switch result
     * arrives in onConnected, onTimeout or onConnectFailure.
     */
    protected void switchDevice(BoxDeviceType connectType) {
        getUiHelper().showProgress(R.string.sdk_connect_device);
        BoxConnectHelper.getInstance()
                .setListener(getBoxConnectListener())
                .switchBoxDevice(connectType);
    }

    /**
     * On connect, a true result from updateConnectStatus fetches extended info, whose handler then
     * calls verifyLocation; a false result goes straight to verifyLocation. Timeout and failure
     * both dismiss progress and mark the status disconnected.
     */
    protected BoxConnectHelper.BoxConnectListener getBoxConnectListener() {
        if (null == onBoxConnectListener) {
            onBoxConnectListener = new BoxConnectHelper.BoxConnectListener() {
                @Override
                public void onConnected() {
                    if (updateConnectStatus(DeviceConnectHelper.getInstance().getCurrentDeviceType()))
                        getPresenter().getVehicleExtendInfo();
                    else
                        verifyLocation();
                }

                @Override
                public void onTimeout() {
                    getUiHelper().dismissProgress();
                    updateConnectStatus(null);
                }

                @Override
                public void onConnectFailure(String msg) {
                    onTimeout();
                }
            };
        }
        return onBoxConnectListener;
    }

    /**
     * Clears the vehicle, menu choice and status first. True disconnects every box through
     * disconnect(); false drops the current device only and shows the 4G link as disconnected.
     */
    protected void disconnect(boolean allCarBoxDevice) {
        entity = null;
        menuData = null;
        isConnected = null;
        viewHolder.tvBrand.setText("");
        viewHolder.tvModel.setText("");
        if (allCarBoxDevice) {
            BoxConnectHelper.getInstance().disconnect();
        } else {
            BoxConnectHelper.getInstance().disconnectDevice();
            viewHolder.updateConnectStatus(true, false);
        }
    }

    /**
     * Boxes are disconnected before the listener is released. The advance state is always saved as
     * false; the client restart happens only in the expert app.
     */
    public void finish() {
        disconnect(true);
        carBoxUpgradeHelper = null;
        onBoxConnectListener = null;

        if (SdkDataHelper.get().saveAdvanceState(false).isExpertApp()) {
            // The block runs on an io thread because it shuts the client down, restarts it and may
            // log in. Exceptions from shutdown or startup are only logged, and anything else
            // thrown reaches the error logger below.
            Observable.create(emitter -> {
                RXDClient client = RXDClient.getInstance();
                try {
                    client.shutdown();
                    client.setUserType(UserType.EXPERT).startup();
                } catch (Exception e) {
                    android.util.Log.e("RXDClient", "当前场景SDK初始化异常：" + e.getMessage());
                }
                SdkDataHelper dataHelper = SdkDataHelper.get();
                // A logged-in expert is reported as status 0. Otherwise a non-blank stored user id
                // is logged in again with an empty second argument, and the result is saved as the
                // login state.
                if (dataHelper.isLogin())
                    getPresenter().updateExpertStatus(dataHelper.getUserId(), 0);
                else {
                    String userId = dataHelper.getUserId();
                    if (!TextUtils.isEmpty(userId.trim())) {
                        boolean isLogin = client.login(userId, "", true);
                        dataHelper.saveLoginState(isLogin);
                        if (isLogin) { // 启动音视屏 SDK
                            // After a successful login, a token refresh is flagged, incoming
                            // answers are routed home and the video connection is reopened.
                            CommonUtils.isNeedReqToken = true; // 刷新 Token
                            client.setAnswerRouterName("app$home");
                            VideoMeetingHelper.get().connectRongCloud(getContext(), null);
                        }
                        android.util.Log.i("RXDClient", isLogin ? "SDK重登成功" + userId : "SDK重登失败" + userId);
                    }
                }
            }).firstOrError().observeOn(Schedulers.newThread()).subscribeOn(Schedulers.io())
                    .subscribe((result) -> {
                    }, (error) -> android.util.Log.w("RXDClient", "退出手机诊断仪功能异常：" + error.getMessage(), error));
        }
    }

    /**
     * Forwards straight to verifySuccessful; onShowLocation also leads there when a location
     * result succeeds.
     */
    protected void verifyLocation() {
        verifySuccessful();
    }

    /**
     * On a VHG setup, CAN bus is refused. Rewrite needs FOTA verification first, and its onNext
     * continues to showFunction; every other case opens the function at once.
     */
    protected void verifySuccessful() {
        getUiHelper().dismissProgress();
        if (null != menuData && SdkDataHelper.get().isVhg()) {
            if ("detection$diagnosis$can_bus".equals(menuData.getRouterName())) {
                getUiHelper().showToastError("CAN总线暂不支持T-BOX 网络连接");
                return;
            }
            if ("detection$rewrite$vehicle".equals(menuData.getRouterName())) {
                WriteDetectionHelper.get().showFotaVerification(getUiHelper(), new OnHelperCallback() {
                    @Override
                    public void onNext() {
                        showFunction();
                    }
                });
                return;
            }
        }
        showFunction();
    }

    @Override
    public void onChangedDataModel(AdvanceDataModel dataModel) {
    }

    @Override
    public void onUpdateDataModel(AdvanceDataModel dataModel) {
        // the failed verification that the presenter hands on, with the platform's message
        getUiHelper().dismissProgress();
        getUiHelper().showToastError(dataModel.getMessage());
    }

    /**
     * The entity is stored before the check, so a null result shows the verify-first tip and
     * stops.
     */
    @Override
    public void onShowVehicleInfo(VHGVehicleEntity entity) {
        this.entity = entity;
        if (isNotVerify())
            return;

        // Connects without router tips. The toast and brand/model labels are set right away, while
        // the connection result arrives later in the listener.
        connectDevice(false);
        getUiHelper().showToast(R.string.vhg_check_success);
        SdkDataHelper.get().saveVin(getVin());
        viewHolder.tvBrand.setText(entity.getVehicleBrand());
        viewHolder.tvModel.setText(entity.getVehicleModel());
    }

    @Override
    public void onShowVehicleExtendInfo(AdvanceDataModel dataModel) {
        // The pending menu route opens whether or not the extended info succeeded. A failure then
        // clears the info and shows the message instead of filling the fields.
        verifyLocation();
        if (!dataModel.isSuccessful()) {
            dataModel.setExtendInfo(null);
            getUiHelper().showToastError(dataModel.getMessage());
            return;
        }

        VehicleExtendInfoEntity entity = dataModel.getExtendInfo();
        viewHolder.signalIntensity.setText(null == entity ? "" : entity.getSignalIntensity());
        viewHolder.temperature.setText(null == entity ? "" : entity.getWaterTemperatureStr());
        viewHolder.accStatus.setText(null == entity ? "" : entity.getAccStatusStr());
        viewHolder.softVersion.setText(null == entity ? "" : entity.getSoftVersion());
        viewHolder.carbonLoad.setText(null == entity ? "" : entity.getCarbonLoad());
        viewHolder.torqueState.setText(null == entity ? "" : entity.getTorqueState());
        viewHolder.location.setText(null == entity ? "" : entity.getLastLocation());

        // The state panel is shown only after a successful fetch, stamped with the current time.
        String stateUpdateTips = "（更新时间：" + DateUtils.getNowTime() + "）";
        viewHolder.stateLayout.setVisibility(View.VISIBLE);
        viewHolder.stateTips.setText(stateUpdateTips);
    }

    @Override
    public void onShowLocation(AdvanceDataModel dataModel) {
        // A failed location result keeps the route closed and shows an out-of-scope tip.
        if (dataModel.isSuccessful())
            verifySuccessful();
        else {
            getUiHelper().dismissProgress();
            getUiHelper().showTips(R.string.diagnosis_three_point_out_scope_tips);
        }
    }

    @Override
    public void onShowHistory(List<SearchHistoryEntiy> data) {
        viewHolder.setHistoryData(data);
    }

    /**
     * Without a pending menu choice nothing opens.
     */
    protected void showFunction() {
        if (null == menuData)
            return;

        // The web-view and battery-parameter routes may open without a verified vehicle. Every
        // other route needs entity.
        if (!"app$comm_web_view".equals(menuData.getRouterName())
                && !"diagnosis$battery_param_yq".equals(menuData.getRouterName()) && isNotVerify())
            return;
        String routerName = menuData.getRouterName();
        // An empty route name drops the menu choice so later callbacks cannot reopen it.
        if (TextUtils.isEmpty(routerName)) {
            menuData = null;
            return;
        }

        // addParam writes into the menu's own parameter map before routing.
        Map<String, String> params = menuData.getParam();
        // Set before routing so onResume refreshes the connection status when the user returns.
        isShowFunction = true;
        // The home route gets the technician, the VIN when verified, and diagnoseType "0".
        if ("app$home".equals(routerName)) {
            addParam(params, "technicianId", technicianId);
            if (null != entity)
                addParam(params, "vin", entity.getVin());
            addParam(params, "diagnoseType", 0);
        } else {
            if (null != entity) {
                addParam(params, "series", entity.getVehicleSeries());
                addParam(params, "model", entity.getVehicleModel());
            }
            // Diagnosis and rewrite both open the shared connect route. The chosen DetectionType
            // is saved so the connect route knows which mode it is in.
            if ("detection$diagnosis$vehicle".equals(routerName)) {
                PreferenceSettings.getInstance().saveEnumInfo(DetectionType.Diagnosis);
                routerName = "detection$connect$vehicle";
            } else if ("detection$rewrite$vehicle".equals(routerName)) {
                PreferenceSettings.getInstance().saveEnumInfo(DetectionType.Rewrite);
                routerName = "detection$connect$vehicle";
            }
        }
        RouterWrapper.newBuilder(this)
                .setRouterName(routerName)
                .setParams(params)
                .build()
                .start();
    }

    /**
     * A null map or name is ignored, and a null value is stored as "". Other values are stored
     * with String.valueOf, so 0 becomes "0".
     */
    protected void addParam(Map<String, String> params, String name, Object value) {
        if (null == params || null == name) return;
        params.put(name, null != value ? String.valueOf(value) : "");
    }
}
