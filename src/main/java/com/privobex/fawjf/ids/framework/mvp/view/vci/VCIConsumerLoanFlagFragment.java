/*
 * Shows the VCI consumer-loan flag application form or its result for the current vehicle, with
 * VCIConsumerLoanFlagApplyAndResultHolder owning the views. On layout creation the target ECU info
 * is read, and requestVciLoanQuery fetches the loan status by VIN. The holder renders the returned
 * data. A vciStatus of 0 keeps the apply title with the overflow menu disabled, and any other
 * value switches to the result title with a refresh entry. Submitting validates the form, posts
 * the application and queries again, so the server's answer decides which view follows. Re-apply
 * resets the holder and title to apply mode.
 */
package com.privobex.fawjf.ids.framework.mvp.view.vci;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.evvania.router.Router;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu.PopMenuItem;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.privobex.fawjf.ids.R;
import com.privobex.fawjf.ids.bean.VCILoanQueryBean;
import com.privobex.fawjf.ids.business.api.repository.action.impl.VCIActionImpl;
import com.privobex.fawjf.ids.framework.mvp.holder.VCIConsumerLoanFlagApplyAndResultHolder;

import java.util.Objects;

public class VCIConsumerLoanFlagFragment extends DefaultTitleBarFragment implements View.OnClickListener {

    /**
     * Created on the first layout creation only and reused after that; its submit, re-apply and
     * write-in buttons all route clicks back to onClick.
     */
    VCIConsumerLoanFlagApplyAndResultHolder viewHolder;
    /**
     * Read once in onContentLayoutCreated; its VIN keys both the status query and the application.
     */
    private DiagnoseEcuInfoCompat ecuInfo;

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(R.string.vci_consumer_loan_apply_and_result_title);
    }

    /**
     * Result-mode title and menu: the menu is reset and given a single refresh entry that reruns
     * the status query.
     */
    private void initMoreMenu() {
        getTitleBar().setTitle(R.string.vci_consumer_loan_apply_result_title);
        getTitleBarDelegate().enableMoreMenuAction();
        getTitleBarDelegate().getMenuWrapper().setMenuItems(null);
        PopMenuItem item = new PopMenuItem();
        item.setContent(getResources().getString(R.string.refresh_text));
        item.setAction((ExecuteConsumer<PopMenuItem>) popMenuItem -> requestVciLoanQuery());
        getTitleBarDelegate().getMenuWrapper().addMenuItem(item);
    }

    @Override
    protected int onBindContentLayoutId() {
        return R.layout.fragment_vci_consumer_loan_flag_layout;
    }

    @Override
    protected void onContentLayoutCreated(View contentLayout) {
        Router.inject(getActivity(), this);
        if (viewHolder == null) {
            viewHolder = new VCIConsumerLoanFlagApplyAndResultHolder(contentLayout);
        }
        viewHolder.setSubmitClickListener(this);
        viewHolder.setReApplyClickListener(this);
        viewHolder.setToWriteInClickListener(this);

        // Must be set before requestVciLoanQuery, which reads its VIN right away.
        ecuInfo = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
        requestVciLoanQuery();
    }

    private void requestVciLoanQuery() {
        // The progress indicator is dismissed in both callbacks.
        getUiHelper().showProgress();
        ServiceApiManager.getInstance().put(VCIActionImpl.get().vciLoanQuery(ecuInfo.getVin()))
                .execute(new Callback<ResponseResult<VCILoanQueryBean>>() {
                    @Override
                    public void onSuccess(ResponseResult<VCILoanQueryBean> result) {
                        getUiHelper().dismissProgress();
                        // A missing result or missing data leaves the current view unchanged and
                        // only shows an error toast.
                        if (result == null || result.getData() == null) {
                            getUiHelper().showToast("数据错误！");
                            return;
                        }
                        VCILoanQueryBean data = result.getData();
                        // The holder adjusts its panels from the bean, and the title bar is set
                        // here to match the status.
                        viewHolder.setDataAndChangeUi(data);
                        if (data.getVciStatus() == 0) {
                            getTitleBarDelegate().disableMoreActionMenu();
                            getTitleBar().setTitle(R.string.vci_consumer_loan_apply_and_result_title);
                        } else {
                            initMoreMenu();
                        }
                    }

                    @Override
                    public void onFailure(ErrorResult error) {
                        getUiHelper().dismissProgress();
                        getUiHelper().showToast(error.getMessage());
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_submit) {
            submitApplyData();
        } else if (v.getId() == R.id.btn_write_in) {
            RouterWrapper.newBuilder(getContext())
                    .setRouterName("detection$diagnosis$ini_info")
                    .build()
                    .start();
            // Opens the diagnosis info screen and closes the hosting activity; requireNonNull
            // throws if the fragment is no longer attached.
            FragmentActivity activity = getActivity();
            Objects.requireNonNull(activity).finish();
        } else if (v.getId() == R.id.btn_reapply) {
            // Passing null to the holder is how re-apply resets the view. The menu and title are
            // set back to apply mode here because no query runs.
            viewHolder.setDataAndChangeUi(null);
            getTitleBarDelegate().disableMoreActionMenu();
            getTitleBar().setTitle(R.string.vci_consumer_loan_apply_and_result_title);
        }
    }

    private void submitApplyData() {
        // Every field is checked before returning, so all empty fields get their error hint at
        // once rather than only the first. Text fields are trimmed, so input made only of
        // whitespace counts as empty.
        boolean isDataperfect = true;
        String stationName = viewHolder.etServiceStationName.getText().toString().trim();
        if (TextUtils.isEmpty(stationName)) {
            viewHolder.setErrorHint(viewHolder.llServiceStationName, viewHolder.etServiceStationName);
            isDataperfect = false;
        }
        String stationCode = viewHolder.etServiceStationCode.getText().toString().trim();
        if (TextUtils.isEmpty(stationCode)) {
            viewHolder.setErrorHint(viewHolder.llServiceStationCode, viewHolder.etServiceStationCode);
            isDataperfect = false;
        }
        String applyName = viewHolder.etApplicantName.getText().toString().trim();
        if (TextUtils.isEmpty(applyName)) {
            viewHolder.setErrorHint(viewHolder.llApplicantName, viewHolder.etApplicantName);
            isDataperfect = false;
        }
        String applyPhone = viewHolder.etApplicantPhone.getText().toString().trim();
        if (TextUtils.isEmpty(applyPhone)) {
            viewHolder.setErrorHint(viewHolder.llApplicantPhone, viewHolder.etApplicantPhone);
            isDataperfect = false;
        }
        // The reason comes from the custom input's getInputText and is not trimmed here.
        String reason = viewHolder.etReason.getInputText();
        if (TextUtils.isEmpty(reason)) {
            viewHolder.etReason.setErrorBgHint();
            isDataperfect = false;
        }
        if (!isDataperfect) return;

        getUiHelper().showProgress();
        // Arguments go to vciLoanApply as VIN, station code, station name, phone, applicant name
        // and reason, an order that differs from the order the fields are read above.
        ServiceApiManager.getInstance()
                .put(VCIActionImpl.get().vciLoanApply(ecuInfo.getVin(),
                        stationCode, stationName, applyPhone, applyName, reason))
                .execute(new Callback<ResponseResult<String>>() {
                    @Override
                    public void onSuccess(ResponseResult<String> result) {
                        getUiHelper().dismissProgress();
                        getUiHelper().showToast("申请已提交，等待审核中");
                        // Querying again after a successful submit lets the server's status decide
                        // whether the result view appears.
                        requestVciLoanQuery();
                    }

                    @Override
                    public void onFailure(ErrorResult error) {
                        getUiHelper().dismissProgress();
                        getUiHelper().showToast(error.getMessage());
                    }
                });
    }

    @Override
    protected void onDisplay() {

    }

    /**
     * Fills a bean with fixed sample values, applyStatus 2 and vciStatus 1, and renders it through
     * the holder with no network call; the title bar is left unchanged.
     */
    public void setTestData() {
        VCILoanQueryBean data = new VCILoanQueryBean();
        data.setApplyName("张三");
        data.setApplyReason("张三，测试，申请输入的原因");
        data.setApplyTel("13800000000");
        data.setRefuseReason("拒绝原因描述信息");
        data.setStationName("北京第一服务站");
        data.setStationCode("J123456");
        data.setVin("LFTEST00000000001");
        data.setApplyStatus(2);
        data.setVciStatus(1);
        viewHolder.setDataAndChangeUi(data);
    }
}
