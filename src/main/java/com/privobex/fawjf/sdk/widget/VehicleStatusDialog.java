/*
 * Modal dialog that reports extended vehicle status. Calling show does not display it at once: it
 * first asks the advance-detection controller for extended info, fills the holder's text fields
 * and an update-time tip from the result, and only then shows the dialog. A failed result produces
 * an error toast instead, and the dialog stays hidden. Cancel and outside touch are disabled, so
 * the confirm button's click handler is what closes it.
 */
package com.privobex.fawjf.sdk.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.kit.tools.DateUtils;
import com.zendador.cloud.platform.strategy.core.kit.widget.button.FancyButton;
import com.zendador.cloud.platform.strategy.core.widget.dialog.BaseAppCompatDialog;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.privobex.fawjf.ids.utils.CommonUtils;
import com.privobex.fawjf.sdk.R;
import com.privobex.fawjf.sdk.domain.VehicleExtendInfoEntity;
import com.privobex.fawjf.sdk.framework.controller.RmiAdvanceDetectionController;
import com.privobex.fawjf.sdk.framework.datamodel.AdvanceDataModel;

public class VehicleStatusDialog extends BaseAppCompatDialog implements View.OnClickListener {

    @ControllerInject(name = "advanceDetectionController")
    private RmiAdvanceDetectionController controller;

    protected VehicleStatusHolder viewHolder;

    public VehicleStatusDialog(Context context) {
        super(context);
    }


    /**
     * Returns the injected controller, falling back to a lookup under the same name when injection
     * has left the field null. Once the field is non-null, later calls reuse it.
     */
    public RmiAdvanceDetectionController getController() {
        if (null == controller) {
            this.controller = (RmiAdvanceDetectionController) ControllerSupportWrapper.getController("advanceDetectionController");
        }
        return controller;
    }

    @Override
    protected int onBindLayoutId() {
        return R.layout.dialog_vehicle_status;
    }

    @Override
    protected void onViewCreated(View view) {
        // Both calls stop back presses and taps outside the dialog from closing it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        viewHolder = new VehicleStatusHolder(view);
        viewHolder.confirmBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        this.dismiss();
    }

    @Override
    public void show() {
        getController().getVehicleExtendInfo().execute((ExecuteConsumer<AdvanceDataModel>) model -> {
            if (model.isSuccessful()) {
                VehicleExtendInfoEntity extendInfo = model.getExtendInfo();
                // The tip is stamped with the local time at which this callback runs.
                String tipsString = "（更新时间：" + DateUtils.getNowTime() + "）";
                // Each field falls back to an empty string when a successful result carries no
                // extend info, so values from an earlier show are overwritten rather than kept.
                viewHolder.signalIntensity.setText(extendInfo == null ? "" : extendInfo.getSignalIntensity());
                viewHolder.temperature.setText(extendInfo == null ? "" : extendInfo.getWaterTemperatureStr());
                viewHolder.accStatus.setText(extendInfo == null ? "" : extendInfo.getAccStatusStr());
                viewHolder.softVersion.setText(extendInfo == null ? "" : extendInfo.getSoftVersion());
                viewHolder.carbonLoad.setText(extendInfo == null ? "" : extendInfo.getCarbonLoad());
                viewHolder.torqueState.setText(extendInfo == null ? "" : extendInfo.getTorqueState());
                viewHolder.location.setText(extendInfo == null ? "" : extendInfo.getLastLocation());
                viewHolder.stateTips.setText(tipsString);
                // super.show is reached only on the success branch, after every field has been
                // set.
                super.show();
            } else {
                // On failure only the toast appears and the dialog is never shown.
                CommonUtils.get().errorToast(getContext(), model.getMessage());

            }
        });

    }

    /**
     * Holder that binds the dialog's layout views by id. show writes its text fields, and
     * onViewCreated registers the dialog as confirmBtn's click listener.
     */
    public static class VehicleStatusHolder extends ViewHolder {
        protected int gone = View.GONE;
        protected int visible = View.VISIBLE;

        public TextView accStatus;
        public TextView softVersion;
        public TextView carbonLoad;
        public TextView temperature;
        public TextView signalIntensity;
        public TextView torqueState;
        public TextView stateTips;
        public TextView location;
        public FancyButton confirmBtn;

        public VehicleStatusHolder(View view) {
            super(view);
            stateTips = view.findViewById(R.id.tv_state_tips);
            accStatus = view.findViewById(R.id.tv_acc_status);
            softVersion = view.findViewById(R.id.tv_soft_version);
            signalIntensity = view.findViewById(R.id.tv_signal_intensity);
            carbonLoad = view.findViewById(R.id.tv_carbon_load);
            temperature = view.findViewById(R.id.tv_water_temperature);
            torqueState = view.findViewById(R.id.tv_torque_state);
            location = view.findViewById(R.id.tv_location);
            confirmBtn = view.findViewById(R.id.btn_confirm);

        }
    }
}
