/*
 * Shows a vehicle's latest battery readings and SOC status, and opens a location dialog for the
 * active status row. When the content layout is created, the fragment binds its value views and
 * requests the last battery SOC for the VIN held by SdkDataHelper. On success, setInfo fills the
 * reading views and stores two values, the active status row in toastTYpe and the reported
 * location, which onClick later reads to title and fill the dialog. The title bar's overflow
 * action opens the BatteryDetailInfo route. The OBD info view callbacks are empty here, and
 * showEcuList only dismisses progress.
 */
package com.privobex.fawjf.sdk.ui.activities.battery;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evvania.router.Router;
import com.evvania.router.annotation.RouterParam;
import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.OBDInfoMenuInfo;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.obdInfo.IDefaultOBDInfoFunction;
import com.zendador.cloud.platform.strategy.core.kit.tools.AlertDialogPlus;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteFragment;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.privobex.fawjf.ids.helper.SdkDataHelper;
import com.privobex.fawjf.sdk.R;
import com.privobex.fawjf.sdk.aop.DetectionReminderAspect;
import com.privobex.fawjf.sdk.ui.activities.location.DefaultLocationInfoPresenter;
import com.privobex.fawjf.sdk.widget.shot.DragButtonView;

import java.util.HashMap;
import java.util.List;

/**
 * The base fragment is typed on DefaultLocationInfoPresenter and DefaultOBDInfoDataModel, and the
 * empty contract methods below exist to satisfy IDefaultOBDInfoFunction.View.
 */
@RequiresPresenter(DefaultLocationInfoPresenter.class)
public class BatteryFragment extends BaseRemoteFragment<DefaultLocationInfoPresenter, DefaultOBDInfoDataModel> implements IDefaultOBDInfoFunction.View, View.OnClickListener {

    /**
     * Filled from the routing parameters by Router.inject in onCreate; initTitleBar reads title,
     * while the battery request takes its VIN from SdkDataHelper rather than this vin field.
     */
    @RouterParam("title")
    protected String title;
    @RouterParam("vin")
    protected String vin = "";
    @RouterParam("technicianId")
    protected String technicianId;

    @RouterParam("orderNumber")
    protected String orderNumber;
    protected View reminderTips;
    protected View reminder_details;
    protected TextView tv_param_value1;
    protected TextView tv_param_value2;
    protected TextView tv_param_value3;
    protected TextView tv_param_value4;
    protected TextView tv_param_value5;
    protected TextView tv_param_value6;
    protected TextView tv_param_value7;
    protected TextView tv_param_value8;
    protected TextView tv_param_value9;
    protected TextView tv_param_value10;
    /**
     * setInfo makes one of these three look views visible for the active status row; taps on any
     * of them go to onClick, which opens the location dialog.
     */
    protected TextView tv_param_value11Look;
    protected TextView tv_param_value12Look;
    protected TextView tv_param_value13Look;

    /**
     * Status value views; setInfo writes the valid label into the one row whose number matches
     * powerOnStatus and leaves the other two as the layout sets them.
     */
    protected TextView tv_param_value11;
    protected TextView tv_param_value12;
    protected TextView tv_param_value13;
    /**
     * onDestroy hides this view and clears the reference if it is set.
     */
    private DragButtonView dragButtonView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Routing parameters are injected from the host activity before super.onCreate runs, so
        // the annotated fields already hold their values during the base class setup.
        Router.inject(gainActivity(), this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        // A null or empty routed title falls back to the battery menu string resource.
        if (TextUtils.isEmpty(title)) {
            titleBar.setTitle(R.string.battery_menu_info);
        } else {
            titleBar.setTitle(title);
        }
        titleBar.setTitleGravity(TitleBar.TitleGravity.CENTER);
        // The overflow icon starts the BatteryDetailInfo route with an empty parameter map, so no
        // VIN or title is passed on.
        titleBar.addAction(new TitleBar.ImageAction(R.drawable.abc_ic_menu_overflow_material) {
            @Override
            public void performAction(View view) {
                HashMap<String, String> hashMap = new HashMap<>();

                RouterWrapper.newBuilder(BatteryFragment.this.getActivity()).setRouterName("BatteryDetailInfo").setParams(hashMap).build().start();
            }
        });
    }


    /**
     * Only dismisses the progress indicator; the model argument is not read.
     */
    @Override
    public void showEcuList(DefaultOBDInfoDataModel dataModel) {
        getUiHelper().dismissProgress();
    }

    @Override
    public void showMenuList(List<OBDInfoMenuInfo> menuInfoList) {

    }

    @Override
    protected int onBindContentLayoutId() {
        return R.layout.fragment_car_battery_yk;
    }

    @Override
    protected void onContentLayoutCreated(View view) {
        reminderTips = view.findViewById(R.id.title_reminder_tips);
        reminder_details = view.findViewById(R.id.reminder_details);
        tv_param_value1 = view.findViewById(R.id.tv_param_value1);
        tv_param_value2 = view.findViewById(R.id.tv_param_value2);
        tv_param_value3 = view.findViewById(R.id.tv_param_value3);
        tv_param_value4 = view.findViewById(R.id.tv_param_value4);
        tv_param_value5 = view.findViewById(R.id.tv_param_value5);
        tv_param_value6 = view.findViewById(R.id.tv_param_value6);
        tv_param_value7 = view.findViewById(R.id.tv_param_value7);
        tv_param_value8 = view.findViewById(R.id.tv_param_value8);
        tv_param_value9 = view.findViewById(R.id.tv_param_value9);
        tv_param_value10 = view.findViewById(R.id.tv_param_value10);
        tv_param_value11 = view.findViewById(R.id.tv_param_value11);
        tv_param_value12 = view.findViewById(R.id.tv_param_value12);
        tv_param_value13 = view.findViewById(R.id.tv_param_value13);
        tv_param_value11Look = view.findViewById(R.id.tv_param_value11Look);
        tv_param_value12Look = view.findViewById(R.id.tv_param_value12Look);
        tv_param_value13Look = view.findViewById(R.id.tv_param_value13Look);
        // Fires the latest-SOC request as soon as the views are bound; the result is handled in
        // the callback, so the screen shows its layout defaults until it arrives.
        ServiceApiManager.getInstance().put(BatteryInfoActionImpl.get().getLastBatterySoc(SdkDataHelper.get().getVin())).execute(new Callback<ResponseResult<BatteryInfoBean>>() {
            @Override
            public void onSuccess(ResponseResult<BatteryInfoBean> result) {
                // A response with no data counts as an error, and the server message is shown as a
                // toast instead of filling the views.
                if (result.getData() != null) {
                    setInfo(result.getData());

                } else {
                    getUiHelper().showToastError(result.getMsg());
                }
            }

            // A failed request shows an error toast, and the screen keeps its layout defaults.
            @Override
            public void onFailure(ErrorResult result) {
                getUiHelper().showToastError("获取电池信息失败");
            }
        });
        // The details view and the three look views share this fragment's onClick, which tells
        // them apart by view id.
        reminder_details.setOnClickListener(this);
        tv_param_value11Look.setOnClickListener(this);
        tv_param_value12Look.setOnClickListener(this);
        tv_param_value13Look.setOnClickListener(this);
    }

    /**
     * Each reading gets a unit suffix, and a missing value becomes "--" with the suffix kept; for
     * example, a null battery2Tem shows "--°C". The first two readings use TextUtils.isEmpty, so
     * an empty string also becomes "--". The rest test only for null, so an empty string shows
     * just the unit, such as "%".
     */
    private void setInfo(BatteryInfoBean infoBean) {
        if (infoBean.getBatteryDTO() != null) {
            tv_param_value1.setText((TextUtils.isEmpty(infoBean.getBatteryDTO().getBattery1Tem()) ? "--" : infoBean.getBatteryDTO().getBattery1Tem()) + "°C");
            tv_param_value2.setText((TextUtils.isEmpty(infoBean.getBatteryDTO().getBattery1Voltage()) ? "--" : infoBean.getBatteryDTO().getBattery1Voltage()) + "V");
            tv_param_value3.setText((infoBean.getBatteryDTO().getBattery1ChargeState() == null ? "--" : infoBean.getBatteryDTO().getBattery1ChargeState()) + "%");
            tv_param_value4.setText((infoBean.getBatteryDTO().getBattery1HealthStatus() == null ? "--" : infoBean.getBatteryDTO().getBattery1HealthStatus()) + "%");
            tv_param_value5.setText((infoBean.getBatteryDTO().getBattery2Tem() == null ? "--" : infoBean.getBatteryDTO().getBattery2Tem()) + "°C");
            tv_param_value6.setText((infoBean.getBatteryDTO().getBattery2Voltage() == null ? "--" : infoBean.getBatteryDTO().getBattery2Voltage()) + "V");
            tv_param_value7.setText((infoBean.getBatteryDTO().getBattery2ChargeState() == null ? "--" : infoBean.getBatteryDTO().getBattery2ChargeState()) + "%");
            tv_param_value8.setText((infoBean.getBatteryDTO().getBattery2HealthStatus() == null ? "--" : infoBean.getBatteryDTO().getBattery2HealthStatus()) + "%");
            tv_param_value9.setText((infoBean.getBatteryDTO().getBatteryActualMinStatus() == null ? "--" : infoBean.getBatteryDTO().getBatteryActualMinStatus()) + "%");
            tv_param_value10.setText((infoBean.getBatteryDTO().getBatteryActualMinHealthStatu() == null ? "--" : infoBean.getBatteryDTO().getBatteryActualMinHealthStatu()) + "%");
        }
        // powerOnStatus "1", "2" or "3" selects one row: its value view gets the valid label, its
        // look view becomes visible, and toastTYpe records the row for the dialog title. Any other
        // value, including null, touches no row and leaves toastTYpe as it was.
        if (infoBean.getSocResponse() != null) {
            if (TextUtils.equals(infoBean.getSocResponse().getPowerOnStatus(), "1")) {
                tv_param_value11.setText("有效");
                tv_param_value11Look.setVisibility(View.VISIBLE);
                toastTYpe = 1;
            } else if (TextUtils.equals(infoBean.getSocResponse().getPowerOnStatus(), "2")) {
                toastTYpe = 2;
                tv_param_value12.setText("有效");
                tv_param_value12Look.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals(infoBean.getSocResponse().getPowerOnStatus(), "3")) {
                toastTYpe = 3;
                tv_param_value13.setText("有效");
                tv_param_value13Look.setVisibility(View.VISIBLE);
            }
            // The location is stored whenever socResponse is present, whatever the status value
            // was.
            location = infoBean.getSocResponse().getLocation();
        }

    }

    @Override
    public void onDestroy() {
        // Close any detection reminder dialog before the fragment goes away
        DetectionReminderAspect.ajc$inlineAccessMethod$com_privobex_fawjf_sdk_aop_DetectionReminderAspect$com_privobex_fawjf_sdk_aop_DetectionReminderAspect$dismissReminderDialog(DetectionReminderAspect.aspectOf());
        super.onDestroy();
        // The reference is cleared after hiding, so a second onDestroy pass skips this block.
        if (dragButtonView != null) {
            dragButtonView.hide();
            dragButtonView = null;
        }
    }

    /**
     * onDisplay and the playback, remote and local display callbacks have no behaviour in this
     * screen.
     */
    @Override
    protected void onDisplay() {

    }

    @Override
    public void onDisplayExpertPlayback() {

    }

    @Override
    public void onDisplayTechnicianLocal() {

    }

    /**
     * Written by setInfo and shown in the alarm dialog; it stays empty until a response carrying
     * socResponse arrives.
     */
    String location = "";

    /**
     * The three look views share one dialog. Its title comes from toastTYpe, the row set by the
     * last response, not from which view was tapped.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.reminder_details) {

        } else if (v.getId() == R.id.tv_param_value11Look || v.getId() == R.id.tv_param_value12Look || v.getId() == R.id.tv_param_value13Look) {
            // The dialog is built non-cancelable, so the tv_start_make button is the way it is
            // closed.
            AlertDialogPlus dialogPlus = AlertDialogPlus.create(getContext())
                    .setView(LayoutInflater.from(getContext()).inflate(R.layout.layout_location_dialog, null))
                    .setCancelable(false);
            dialogPlus.show();
            TextView title = dialogPlus.getDialog().findViewById(R.id.title);
            TextView label = dialogPlus.getDialog().findViewById(R.id.tv_label);
            // When toastTYpe is still 0, no branch matches and the title keeps the text from the
            // dialog layout.
            if (toastTYpe == 1) {
                title.setText("SOC电量低报警");
            } else if (toastTYpe == 2) {
                title.setText("SOC电亮低告警");
            } else if (toastTYpe == 3) {
                title.setText("SOC过充报警");
            }
            // The location is concatenated as stored; before any data arrives it is the empty
            // default, so only the label prefix shows.
            label.setText("位置: " + location);
            // The start button only dismisses the dialog and triggers nothing else.
            dialogPlus.getDialog().findViewById(R.id.tv_start_make).setOnClickListener(v1 -> {
                dialogPlus.getDialog().dismiss();
            });
        }
    }


    @Override
    public void onDisplayTechnicianRemote() {
    }

    @Override
    public void onDisplayExpertRemote() {
    }

    /**
     * Device switching and module loading from the OBD info contract do nothing on this screen.
     */
    @Override
    public void switchDevice(DefaultOBDInfoDataModel.DeviceType deviceType) {

    }

    @Override
    public void loadModule(OBDInfoMenuInfo obdInfoMenuInfo) {


    }

    /**
     * Holds 1, 2 or 3 for the status row last matched by setInfo; it stays 0 until a response
     * carries one of those values.
     */
    private int toastTYpe = 0;
}
