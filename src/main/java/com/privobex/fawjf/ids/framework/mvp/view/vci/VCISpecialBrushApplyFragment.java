/*
 * Builds the form for a special rewrite application: name, phone and service station are prefilled
 * from the logged-in user, and VIN, module type and module model from the stored diagnose ECU
 * info. A field with a stored value is shown as read-only text. Without one, an editable field is
 * shown and a boolean flag records that the user must type it. Submitting checks every flagged
 * field, collects the trimmed values from whichever view is showing and sends them through
 * ServiceApiManager. On success the result list opens and the activity finishes; on failure the
 * error message is toasted. The four flags are set by fullData and read by submitApply, so
 * fullData must run before the user can submit.
 */
package com.privobex.fawjf.ids.framework.mvp.view.vci;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evvania.router.Router;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.api.domain.IUserInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ServiceStationEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TechnicianUserEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUserInfoController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.UserInfoDataModel;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.privobex.fawjf.ids.R;
import com.privobex.fawjf.ids.business.api.repository.action.impl.VCIActionImpl;
import com.privobex.fawjf.ids.utils.CommonUtils;

import java.util.Objects;

/**
 * Each editable row has both a TextView and an EditText in the layout, and only one of them is
 * visible at a time.
 */
public class VCISpecialBrushApplyFragment extends DefaultTitleBarFragment
        implements View.OnClickListener {

    private TextView tvName, tvPhone, tvServiceStation, tvControlUnitType, tvRewriteNum, tvRewriteVin;
    /**
     * The remark EditText is always editable and its text is sent as typed, trimmed, with no
     * emptiness check.
     */
    private EditText etName, etPhone, etServiceStation, etRewriteVin, etInputRemark;
    /**
     * A flag is true when no stored value existed, so the EditText is visible, must be non-empty
     * on submit and supplies the value. When false, the TextView holds the value.
     */
    private boolean booName, booPhone, booServiceStation, booVin;
    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(R.string.rewrite_apply);
    }

    @Override
    protected int onBindContentLayoutId() {
        return R.layout.fragment_special_brush_apply_layout;
    }

    @Override
    protected void onContentLayoutCreated(View contentLayout) {
        // Router.inject is called with the host activity before any view is looked up or filled.
        Router.inject(getActivity(), this);
        // Each row container is made visible explicitly here, so the layout's own visibility for
        // these rows does not decide what appears.
        contentLayout.findViewById(R.id.ll_name_layout).setVisibility(View.VISIBLE);
        tvName = contentLayout.findViewById(R.id.tv_name);
        etName = contentLayout.findViewById(R.id.et_name);
        contentLayout.findViewById(R.id.ll_phone_layout).setVisibility(View.VISIBLE);
        tvPhone = contentLayout.findViewById(R.id.tv_phone);
        etPhone = contentLayout.findViewById(R.id.et_phone);
        contentLayout.findViewById(R.id.ll_service_station_layout).setVisibility(View.VISIBLE);
        tvServiceStation = contentLayout.findViewById(R.id.tv_service_station);
        etServiceStation = contentLayout.findViewById(R.id.et_service_station);
        contentLayout.findViewById(R.id.ll_control_unit_type_layout).setVisibility(View.VISIBLE);
        tvControlUnitType = contentLayout.findViewById(R.id.tv_control_unit_type);
        contentLayout.findViewById(R.id.ll_rewrite_num_layout).setVisibility(View.VISIBLE);
        tvRewriteNum = contentLayout.findViewById(R.id.tv_rewrite_num);
        contentLayout.findViewById(R.id.ll_rewrite_vin_layout).setVisibility(View.VISIBLE);
        etRewriteVin = contentLayout.findViewById(R.id.et_vin);
        tvRewriteVin = contentLayout.findViewById(R.id.tv_rewrite_vin);
        contentLayout.findViewById(R.id.ll_label_remark_layout).setVisibility(View.VISIBLE);
        etInputRemark=contentLayout.findViewById(R.id.et_input);
        etInputRemark.setVisibility(View.VISIBLE);
        contentLayout.findViewById(R.id.tv_apply).setOnClickListener(this);
        // Runs only after every view reference above is assigned, because fullData writes into
        // those views.
        fullData();
    }

    @Override
    protected void onDisplay() {

    }

    /**
     * Sets the visibility of each TextView/EditText pair and the matching flag. The user part
     * comes from the controller's UserInfoDataModel consumer; the vehicle part comes from
     * PreferenceSettings.
     */
    public void fullData() {
        ((RmiUserInfoController) ControllerSupportWrapper.getController("loginController"))
                .get().execute((ExecuteConsumer<UserInfoDataModel>) dataModel -> {
            IUserInfoEntity userInfoEntity = dataModel.getUserInfo();
            // A null user info is replaced by a fresh TechnicianUserEntity so the getters below
            // can be called without null checks. If those getters return empty values, all three
            // rows fall into the editable branch.
            if (userInfoEntity == null) {
                userInfoEntity = new TechnicianUserEntity();
            }
            String userName = userInfoEntity.getDisplayName();
            if (!TextUtils.isEmpty(userName)) {
                booName = false;
                tvName.setText(userName);
                tvName.setVisibility(View.VISIBLE);
                etName.setVisibility(View.GONE);
            } else {
                booName = true;
                tvName.setVisibility(View.GONE);
                etName.setVisibility(View.VISIBLE);
            }
            String userPhone = userInfoEntity.getPhone();
            if (!TextUtils.isEmpty(userPhone)) {
                booPhone = false;
                tvPhone.setText(userPhone);
                tvPhone.setVisibility(View.VISIBLE);
                etPhone.setVisibility(View.GONE);
            } else {
                booPhone = true;
                tvPhone.setVisibility(View.GONE);
                etPhone.setVisibility(View.VISIBLE);
            }
            ServiceStationEntity serviceStationEntity = userInfoEntity.getServiceStation();
            // The station is treated as known only when both the entity and its name are present.
            // A station with an empty name still asks the user to type one.
            if (serviceStationEntity != null && !TextUtils.isEmpty(serviceStationEntity.getName())) {
                booServiceStation = false;
                tvServiceStation.setText(serviceStationEntity.getName());
                tvServiceStation.setVisibility(View.VISIBLE);
                etServiceStation.setVisibility(View.GONE);
            } else {
                booServiceStation = true;
                tvServiceStation.setVisibility(View.GONE);
                etServiceStation.setVisibility(View.VISIBLE);
            }
        });
        DiagnoseEcuInfoCompat infoCompat = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
        // Empty or missing VIN shows the VIN EditText and sets booVin, so submit will require the
        // user to enter one.
        if (infoCompat != null && !TextUtils.isEmpty(infoCompat.getVin())) {
            booVin = false;
            tvRewriteVin.setText(infoCompat.getVin());
            tvRewriteVin.setVisibility(View.VISIBLE);
            etRewriteVin.setVisibility(View.GONE);
        } else {
            booVin = true;
            tvRewriteVin.setVisibility(View.GONE);
            etRewriteVin.setVisibility(View.VISIBLE);
        }
        DiagnoseEcuInfoCompat vehicleInfo = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
        Log.d("rewrite", "vehicleConfig:" + (vehicleInfo == null ? null : vehicleInfo.getVehicleConfig()));
        // When no ECU info is stored, both labels keep whatever text the layout gives them, and
        // submitApply later reads that text as the module type and model.
        if (vehicleInfo != null) {
            // The stored assembly style id is mapped to a display name through BoxClientConfig. A
            // null or empty name is shown as an empty label.
            String assemblyStyleName = BoxClientConfig.getInstance().matchNameById(vehicleInfo.getAssemblyStyle());
            String vehicleConfig = vehicleInfo.getVehicleConfig();
            tvControlUnitType.setText(TextUtils.isEmpty(assemblyStyleName) ? "" : assemblyStyleName);
            tvRewriteNum.setText(TextUtils.isEmpty(vehicleConfig) ? "" : vehicleConfig);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the apply button is registered with this listener, so any other id is ignored.
        if (R.id.tv_apply == v.getId()) {
            submitApply();
        }
    }

    /**
     * Validates in the order name, phone, station, VIN. The first failing check toasts its hint
     * and returns, so at most one message shows and nothing is sent. Whitespace-only input counts
     * as empty because it is trimmed first; for example, booPhone true with "   " typed gives the
     * phone hint.
     */
    private void submitApply() {
        if (booName && TextUtils.isEmpty(etName.getText().toString().trim())) {
            getUiHelper().showToast(R.string.vci_input_user_name_hint);
            return;
        }
        if (booPhone && TextUtils.isEmpty(etPhone.getText().toString().trim())) {
            getUiHelper().showToast(R.string.vci_input_phone_hint);
            return;
        }
        if (booServiceStation && TextUtils.isEmpty(etServiceStation.getText().toString().trim())) {
            getUiHelper().showToast(R.string.hint_input_service_station);
            return;
        }
        if (booVin && TextUtils.isEmpty(etRewriteVin.getText().toString().trim())) {
            getUiHelper().showToast(R.string.vci_input_vin_hint);
            return;
        }
        // Each value comes from the EditText when its flag is true, otherwise from the prefilled
        // TextView, and is then trimmed.
        String userName = booName ? etName.getText().toString() : tvName.getText().toString();
        userName = userName.trim();
        String userPhone = booPhone ? etPhone.getText().toString() : tvPhone.getText().toString();
        userPhone = userPhone.trim();
        String serviceStation = booServiceStation ? etServiceStation.getText().toString() : tvServiceStation.getText().toString();
        serviceStation = serviceStation.trim();
        String vin = booVin ? etRewriteVin.getText().toString() : tvRewriteVin.getText().toString();
        vin = vin.trim();
        // Module type and model are read back from the labels filled by fullData, not reloaded
        // from preferences.
        String moduleType = tvControlUnitType.getText().toString().trim();
        String moduleModel = tvRewriteNum.getText().toString().trim();
        String remark =etInputRemark.getText().toString().trim();
        String uuid = CommonUtils.getUserName();
        Log.e("2333", "userName" + uuid);
        // The progress indicator is dismissed in both onSuccess and onFailure, so every request
        // path closes it.
        getUiHelper().showProgress();
        // The request object built by specialVciApplicationAdd is queued on ServiceApiManager and
        // executed with this callback. The argument order is VIN, name, phone, station, module
        // type, module model, remark, user name.
        ServiceApiManager.getInstance().put(VCIActionImpl.get().specialVciApplicationAdd(vin, userName, userPhone, serviceStation, moduleType, moduleModel, remark, uuid)).execute(new Callback<ResponseResult<Object>>() {
            @Override
            public void onSuccess(ResponseResult<Object> result) {
                getUiHelper().dismissProgress();
                Log.e("2333", "responseResult==" + result.toString());
                // The result list is opened before this activity finishes, so the user lands on
                // the list. Nothing is opened if the fragment is no longer attached to an
                // activity.
                if (getActivity() == null) {
                    return;
                }
                RouterWrapper.newBuilder(getContext()).setRouterName("vci_special_apply_result_list").build().start();
                Objects.requireNonNull(getActivity()).finish();
            }

            @Override
            public void onFailure(ErrorResult error) {
                getUiHelper().dismissProgress();
                // On failure the form is left as filled, so the user can press apply again after
                // reading the message.
                getUiHelper().showToast(error.getMessage());
                Log.e("2333", "errorCode==" + error.getCode() + "..///msg-->" + error.getMessage());
            }
        });
    }
}
