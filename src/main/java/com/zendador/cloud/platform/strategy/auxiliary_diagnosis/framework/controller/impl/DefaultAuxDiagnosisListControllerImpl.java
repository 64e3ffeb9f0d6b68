/*
 * Loads the auxiliary-diagnosis list screen in two separate requests through ServiceApiManager:
 * the solution type tabs, and the solutions of a chosen type. Each method wraps its request in a
 * DataModelObservable and hands it an RmiCallback. On success that callback copies only its own
 * fields from the response model into the model assigned to this controller. The tab data and the
 * solution data can therefore be loaded in any order without one answer overwriting the other.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.impl;

import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.RmiAuxDiagnosisListController;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultAuxDiagnosisListDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.sdk.knife.annotation.Controller;

/**
 * 这是一个默认的辅助诊断页面列表对象。
 * <p/>
 * 诊断类别列表 DiagnosisList
 * <p>
 * 调用的接口为：
 * <p>
 * 获取方案类别列表 AuxDiagnosisApi().getSolutionTypesTabList()
 * <p>
 * 获取方案及方案ItemList列表 AuxDiagnosisApi().getSolutionsList()
 */

@RequiresDataModel(DefaultAuxDiagnosisListDataModel.class)
@Controller(name = "auxiliaryDiagnosisListController")
public class DefaultAuxDiagnosisListControllerImpl
        extends BaseDefaultAuxDetectionController<DefaultAuxDiagnosisListDataModel>
        implements RmiAuxDiagnosisListController {

    @Override
    public DataModelObservable<DefaultAuxDiagnosisListDataModel> initData(
            String pageno,
            String rows,
            String sidx,
            String sort,
            String brandID,
            String version
    ) {
        // The paging and sort arguments (pageno, rows, sidx, sort) go to the action unchanged,
        // together with brandID and version; no checks or defaults are applied here.
        return DataModelObservable.put(emitter -> ServiceApiManager.getInstance()
                .put($AuxDiagnosisApi().auxDiagnosisAction()
                        .getSolutionTypesTabList(pageno, rows, sidx, sort, brandID, version)
                )
                .execute(new RmiCallback<DefaultAuxDiagnosisListDataModel>(emitter) {
                    @Override
                    protected void onSucceed(DefaultAuxDiagnosisListDataModel dataModel, int successCode) {
                        // The label and list beans are copied into the assigned model instead of
                        // passing the response model on, so the fields that getSolutionsList set
                        // on the assigned model stay in place.
                        getAssignedDataModel().setAuxiliaryDiagnosisLabelBean(dataModel.getAuxiliaryDiagnosisLabelBean());
                        getAssignedDataModel().setAuxiliaryDiagnosisListBeanList(dataModel.getAuxiliaryDiagnosisListBeanList());
                    }
                })
        );
    }

    @Override
    public DataModelObservable<DefaultAuxDiagnosisListDataModel> getSolutionsList(
            String pageno,
            String rows,
            String sidx,
            String sort,
            String solutionTypeId,
            String keyWord,
            String brandID,
            String version,
            String typeID
    ) {
        // All nine arguments are forwarded in the order they arrive, with typeID last.
        return DataModelObservable.put(emitter -> ServiceApiManager.getInstance()
                .put($AuxDiagnosisApi().auxDiagnosisAction()
                        .getSolutionsList(pageno, rows, sidx, sort, solutionTypeId, keyWord, brandID, version,typeID)
                )
                .execute(new RmiCallback<DefaultAuxDiagnosisListDataModel>(emitter) {
                    @Override
                    protected void onSucceed(DefaultAuxDiagnosisListDataModel dataModel, int successCode) {
                        // Only the intelligent list and the diagnosis bean list are replaced; the
                        // tab fields written by initData stay as they were.
                        getAssignedDataModel().setIntelligentList(dataModel.getIntelligentList());
                        getAssignedDataModel().setDiagnosisBeanList(dataModel.getDiagnosisBeanList());
                    }
                })
        );
    }


}
