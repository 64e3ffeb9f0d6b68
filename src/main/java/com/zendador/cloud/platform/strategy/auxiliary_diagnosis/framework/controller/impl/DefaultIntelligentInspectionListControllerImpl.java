package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.impl;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.RmiIntelligentInspectionListController;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultDiagnosisKnowledgeDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.sdk.knife.annotation.Controller;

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
     * Loads one page of projects by forwarding the filters and the paging ints. Both the list and
     * its total count are copied, so paging can be worked out from the count.
     */
    @Override
    public DataModelObservable<DefaultDiagnosisKnowledgeDataModel> initData(String asc, String func, String year, String vehicleTypeID, String comp, String offLine, String isSearch, int page, int total, int totalPage
    ) {
        return DataModelObservable.put(emitter -> $service().put($AuxDiagnosisApi()
                .auxDiagnosisAction()
                        .initData(asc,func,year,vehicleTypeID,comp,offLine,isSearch,page,total,totalPage)
                )
                .execute(new RmiCallback<DefaultDiagnosisKnowledgeDataModel>(emitter) {
                    @Override
                    protected void onSucceed(DefaultDiagnosisKnowledgeDataModel dataModel, int successCode) {
                        getAssignedDataModel().setProjectBeanList(dataModel.getProjectBeanList());
                        getAssignedDataModel().setTotalCount(dataModel.getTotalCount());
                    }
                })
        );
    }

    /**
     * Fills the inspection project list for one vehicle. Results go into projectList and
     * iltTotalCount, which are separate from the fields initData fills, so both lists can live in
     * the same model.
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
                .execute(new RmiCallback<DefaultDiagnosisKnowledgeDataModel>(emitter) {
                    @Override
                    protected void onSucceed(DefaultDiagnosisKnowledgeDataModel dataModel, int successCode) {
                        getAssignedDataModel().setProjectList(dataModel.getProjectList());
                        getAssignedDataModel().setIltTotalCount(dataModel.getIltTotalCount());
                    }
                })
        );
    }
}
