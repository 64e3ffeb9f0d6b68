/*
 * Writes INI info entries through the inherited controller, fills in a default success or failure
 * message when the result carries none, then reports the outcome to a loan-sync service before
 * handing the result to the caller. The sync takes its VIN from the written entries or from the
 * stored ECU info, shows a progress indicator while the request runs, and on success saves 0 under
 * a preference key built from "consumer_loans" and the stored ECU VIN. On failure it shows the
 * service's error message as a toast.
 */
package com.privobex.fawjf.ids.framework.mvp.model;

import android.content.Context;
import android.content.res.Resources;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.IniInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultIniInfoModelImpl;
import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;
import com.privobex.fawjf.ids.R;
import com.privobex.fawjf.ids.business.api.repository.action.impl.VCIActionImpl;

import java.util.List;

public class VCIDefaultIniInfoModelImpl extends DefaultIniInfoModelImpl {

    public VCIDefaultIniInfoModelImpl(Context context) {
        super(context);
    }

    @Override
    public void writeIniInfo(List<IniInfoEntity> iniInfoEntities, ExecuteConsumer<IniInfoDataModel> executeConsumer) {
        getController().writeIniInfo(iniInfoEntities).execute(dataModel -> {
            if (dataModel.isSuccessful()) {
                if (Check.isEmpty(dataModel.getMessage())) {
                    dataModel.setMessage(getContext().getString(R.string.dialog_message_info_write_success));
                }

                // A sync request is sent for both outcomes; only the revise argument differs, 0
                // here and 1 in the failure branch.
                vciLoanSyncRequest(dataModel.getInfos(), 0);
            } else {
                if (Check.isEmpty(dataModel.getMessage())) {
                    dataModel.setMessage(getContext().getString(R.string.dialog_message_info_write_failure));
                }

                vciLoanSyncRequest(dataModel.getInfos(), 1);
            }
            // The consumer gets the write result with its filled-in message; the loan-sync outcome
            // never reaches it and is handled only in the sync callback.
            executeConsumer.accept(dataModel);
        });
    }

    /**
     * Resolves the VIN to report, starts the progress indicator, then sends the sync request; both
     * callbacks dismiss the indicator.
     */
    private void vciLoanSyncRequest(List<IniInfoEntity> infos, int revise) {
        final UiHelper uiHelper = new UiHelper(getContext());
        final DiagnoseEcuInfoCompat ecuInfo = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
        String vin = ecuInfo.getVin();
        // Prefer the VIN contained in the written info, if any
        for (int i = 0; i < infos.size(); i++) {
            // The first entry named exactly "VIN" wins and ends the scan; e.g. entries [mileage,
            // VIN=ABC, VIN=XYZ] give "ABC", and with no such entry the stored ECU VIN is kept.
            if ("VIN".equals(infos.get(i).name)) {
                vin = infos.get(i).value;
                break;
            }
            // Entries met before the VIN entry are compared with the localized consumer-loan flag
            // string, and a value of "1" sets isBuy to true.
            Resources resources = getContext().getResources();
            String consumerLoan = resources.getString(R.string.consumer_loan_flag);
            if (consumerLoan.equals(infos.get(i).name)) {
                boolean isBuy = "1".equals(infos.get(i).value);
                continue;
            }
        }
        uiHelper.showProgress();
        ServiceApiManager.getInstance()
                .put(VCIActionImpl.get().vciLoanSync(vin, "2", revise))
                .execute(new Callback<ResponseResult<String>>() {
                    @Override
                    public void onSuccess(ResponseResult<String> result) {
                        uiHelper.dismissProgress();
                        // The saved key uses the VIN from the stored ECU info, which differs from
                        // the VIN sent whenever the written entries carried their own.
                        PreferenceSettings.getInstance().saveTargetInfo("consumer_loans" + ecuInfo.getVin(), 0);
                    }

                    @Override
                    public void onFailure(ErrorResult result) {
                        uiHelper.dismissProgress();
                        uiHelper.showToast(result.getMessage());
                    }
                });
    }
}
