package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.impl;

import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.R;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.RmiIntelligentInspectionListController;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultDiagnosisKnowledgeDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.sdk.knife.annotation.Controller;

import io.reactivex.ObservableEmitter;

/**
 * 这是一个默认的智能巡检列表对象。
 * <p>
 * 调用的接口为：
 * <p>
 * 获取项目列表 IntelligentInspectionApi().getAction().getProjects()
 */
@RequiresDataModel(DefaultDiagnosisKnowledgeDataModel.class)
@Controller(name = "intelligentInspectionListController")
public class DefaultIntelligentInspectionListControllerImpl
        extends BaseDefaultAuxDetectionController<DefaultDiagnosisKnowledgeDataModel>
        implements RmiIntelligentInspectionListController {

    /**
     * Loads one page of diagnosis knowledge ("faultInfo/page") by forwarding the filters and the
     * paging ints. The page sent by the server is emitted as the data model.
     */
    @Override
    public DataModelObservable<DefaultDiagnosisKnowledgeDataModel> initData(String asc, String func, String year, String vehicleTypeID, String comp, String offLine, String isSearch, int page, int total, int totalPage
    ) {
        return DataModelObservable.put(emitter -> $service().put($AuxDiagnosisApi()
                .auxDiagnosisAction()
                        .initData(asc,func,year,vehicleTypeID,comp,offLine,isSearch,page,total,totalPage)
                )
                .execute(new PageCallback(emitter))
        );
    }

    /**
     * Loads one page of inspection projects for one vehicle and assembly. carNo to carBrand carry
     * the series, model, assembly, electrical series, marker and search value, page is not sent,
     * and total and totalPage are the page number and page size.
     */
    @Override
    public DataModelObservable<DefaultDiagnosisKnowledgeDataModel> initIltData(String carNo,
            String vin, String carTypeId, String seriesId, String carBrandId, String carBrand,
            String carNum, int page, int total, int totalPage
    ) {
        return DataModelObservable.put(emitter -> $service().put($IntelligentInspectionApi()
                .getAction()
                        .getProjects(carNo, vin, carTypeId, seriesId, carBrandId, carBrand, total, totalPage)
                )
                .execute(new PageCallback(emitter))
        );
    }

    /**
     * Emits the page sent by the server, marked successful with the server message. On failure, or
     * when no page came back, the records of the bound model are cleared and it is emitted marked
     * unsuccessful, so the list shows nothing instead of a stale page.
     */
    private class PageCallback implements Callback<ResponseResult<DefaultDiagnosisKnowledgeDataModel>> {

        private final ObservableEmitter<DefaultDiagnosisKnowledgeDataModel> emitter;

        PageCallback(ObservableEmitter<DefaultDiagnosisKnowledgeDataModel> emitter) {
            this.emitter = emitter;
        }

        @Override
        public void onSuccess(ResponseResult<DefaultDiagnosisKnowledgeDataModel> result) {
            DefaultDiagnosisKnowledgeDataModel dataModel = result.getData();
            boolean hasPage = dataModel != null;
            if (dataModel == null) {
                dataModel = $model();
                dataModel.setRecords(null);
            }
            dataModel.setSuccessful(hasPage);
            dataModel.setMessage(result.getMsg());
            emitter.onNext(dataModel);
        }

        @Override
        public void onFailure(ErrorResult errorResult) {
            DefaultDiagnosisKnowledgeDataModel dataModel = $model();
            dataModel.setRecords(null);
            dataModel.setSuccessful(false);
            dataModel.setMessage(getContext().getString(R.string.fail_request_toast));
            emitter.onNext(dataModel);
        }
    }
}
