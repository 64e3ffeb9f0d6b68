/*
 * Loads auxiliary diagnosis data (tabs by code, reasons by play code, H5 content by reason) and
 * submits H5 content given as a JSON string. Each method builds a request with a new
 * DtcActionImpl, runs it through $service(), and passes the caller's action to an async Callback.
 * Both outcomes write into the one shared AuxiliaryDiagnosisDataModel and then hand it to the
 * action through CommonUtils.accept. A later call overwrites the message and success flag but
 * keeps list or content fields set by other methods, so a tab list from getTab stays after
 * getReasonList.
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.bean.ADTabBean;
import com.zendador.cloud.platform.strategy.core.bean.H5ContentBean;
import com.zendador.cloud.platform.strategy.core.bean.ReasonBean;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiAuxiliaryDiagnosisController;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.DefaultController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AuxiliaryDiagnosisDataModel;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.action.impl.DtcActionImpl;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;
import com.zendador.sdk.knife.annotation.Controller;

import java.util.List;

@RequiresDataModel(AuxiliaryDiagnosisDataModel.class)
@Controller(name = "auxiliaryDiagnosisController")
public class DefaultAuxiliaryDiagnosisControllerImpl
        extends DefaultController<AuxiliaryDiagnosisDataModel>
        implements RmiAuxiliaryDiagnosisController {
    /**
     * Success stores the tab list, the server message and true. Failure stores only the derived
     * error message and false, so an earlier tab list stays in place.
     */
    @Override
    public void getTab(String code, ExecuteConsumer<AuxiliaryDiagnosisDataModel> action) {
        $service()
                .put(new DtcActionImpl().getTab(code))
                .execute(new Callback<ResponseResult<List<ADTabBean>>>() {
                    @Override
                    public void onSuccess(ResponseResult<List<ADTabBean>> result) {
                        // The model is the controller's shared instance, so the action gets the
                        // same object each method fills.
                        AuxiliaryDiagnosisDataModel dataModel = $model();
                        dataModel.setAdTabBeanList(result.getData());
                        dataModel.setMessage(result.getMsg());
                        dataModel.setSuccessful(true);
                        // The action is called on both branches, so the caller always gets exactly
                        // one callback per request.
                        CommonUtils.get().accept(action, dataModel);
                    }

                    @Override
                    public void onFailure(ErrorResult result) {
                        // On failure the data fields are left as they were and only message and
                        // success flag change, so callers must check isSuccessful before using the
                        // lists.
                        AuxiliaryDiagnosisDataModel dataModel = $model();
                        dataModel.setMessage(getErrorMessage(result));
                        dataModel.setSuccessful(false);
                        CommonUtils.get().accept(action, dataModel);
                    }
                });
    }

    /**
     * Same flow as getTab, but a success fills the reason list.
     */
    @Override
    public void getReasonList(String palyCode, ExecuteConsumer<AuxiliaryDiagnosisDataModel> action) {
        $service()
                .put(new DtcActionImpl().getReasonList(palyCode))
                .execute(new Callback<ResponseResult<List<ReasonBean>>>() {
                    @Override
                    public void onSuccess(ResponseResult<List<ReasonBean>> result) {
                        AuxiliaryDiagnosisDataModel dataModel = $model();
                        dataModel.setReasonList(result.getData());
                        dataModel.setMessage(result.getMsg());
                        dataModel.setSuccessful(true);
                        CommonUtils.get().accept(action, dataModel);
                    }

                    @Override
                    public void onFailure(ErrorResult result) {
                        AuxiliaryDiagnosisDataModel dataModel = $model();
                        dataModel.setMessage(getErrorMessage(result));
                        dataModel.setSuccessful(false);
                        CommonUtils.get().accept(action, dataModel);
                    }
                });
    }

    /**
     * Both the reason code and the name go into the request; success stores the returned
     * H5ContentBean.
     */
    @Override
    public void getH5Content(String reasonCode, String reasonName, ExecuteConsumer<AuxiliaryDiagnosisDataModel> action) {
        $service()
                .put(new DtcActionImpl().getH5Content(reasonCode, reasonName))
                .execute(new Callback<ResponseResult<H5ContentBean>>() {
                    @Override
                    public void onSuccess(ResponseResult<H5ContentBean> result) {
                        AuxiliaryDiagnosisDataModel dataModel = $model();
                        dataModel.setH5ContentBean(result.getData());
                        dataModel.setMessage(result.getMsg());
                        dataModel.setSuccessful(true);
                        CommonUtils.get().accept(action, dataModel);
                    }

                    @Override
                    public void onFailure(ErrorResult result) {
                        AuxiliaryDiagnosisDataModel dataModel = $model();
                        dataModel.setMessage(getErrorMessage(result));
                        dataModel.setSuccessful(false);
                        CommonUtils.get().accept(action, dataModel);
                    }
                });
    }

    /**
     * The JSON string is passed through as given. Success updates only the message and success
     * flag, because the String payload of the result is not stored.
     */
    @Override
    public void submitH5Content(String paramsJson, ExecuteConsumer<AuxiliaryDiagnosisDataModel> action) {
        $service()
                .put(new DtcActionImpl().submitH5Content(paramsJson))
                .execute(new Callback<ResponseResult<String>>() {
                    @Override
                    public void onSuccess(ResponseResult<String> result) {
                        AuxiliaryDiagnosisDataModel dataModel = $model();
                        dataModel.setMessage(result.getMsg());
                        dataModel.setSuccessful(true);
                        CommonUtils.get().accept(action, dataModel);
                    }

                    @Override
                    public void onFailure(ErrorResult result) {
                        // Failure reports the message from getErrorMessage, which may differ from
                        // the server's msg field used on success.
                        AuxiliaryDiagnosisDataModel dataModel = $model();
                        dataModel.setMessage(getErrorMessage(result));
                        dataModel.setSuccessful(false);
                        CommonUtils.get().accept(action, dataModel);
                    }
                });
    }
}
