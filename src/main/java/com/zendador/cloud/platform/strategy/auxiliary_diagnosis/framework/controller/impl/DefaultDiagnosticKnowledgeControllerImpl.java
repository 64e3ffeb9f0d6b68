package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.impl;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.RmiDiagnosticKnowledgeController;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultDiagnosticKnowledgeDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.sdk.knife.annotation.Controller;

/**
 * 这是一个默认的车型辅助诊断页面列表对象。
 * <p>
 * 调用的接口为：
 * <p/>
 * 获取品牌列表 VehicleRelationshipApi().getVehicleBrand()
 * <p/>
 * 获取车系列表 VehicleRelationshipApi().getVehicleSeries()
 * <p/>
 * 获取车型列表 VehicleRelationshipApi().getVehicleInfoByBelongId()
 */
@RequiresDataModel(DefaultDiagnosticKnowledgeDataModel.class)
@Controller(name = "DiagnosticKnowledgeController")
public class DefaultDiagnosticKnowledgeControllerImpl
        extends BaseDefaultAuxDetectionController<DefaultDiagnosticKnowledgeDataModel>
        implements RmiDiagnosticKnowledgeController {

    /**
     * Each method here sends one request through $service(). On success it copies only the field
     * it fetched into the assigned data model, so fields filled by earlier calls stay intact.
     */
    @Override
    public DataModelObservable<DefaultDiagnosticKnowledgeDataModel> getVehicleBrand() {
        return DataModelObservable.put(emitter -> $service()
                .put($VehicleRelationshipApi()
                        .getAction()
                        .getVehicleBrand()
                )
                .execute(new RmiCallback<DefaultDiagnosticKnowledgeDataModel>(emitter) {
                    @Override
                    protected void onSucceed(DefaultDiagnosticKnowledgeDataModel dataModel, int successCode) {
                        getAssignedDataModel().setBrandBeanList(dataModel.getBrandBeanList());
                    }
                })
        );
    }

    @Override
    public DataModelObservable<DefaultDiagnosticKnowledgeDataModel> getVehicleSeries() {
        return DataModelObservable.put(emitter -> $service()
                .put($VehicleRelationshipApi()
                        .getAction()
                        .getVehicleSeries()
                )
                .execute(new RmiCallback<DefaultDiagnosticKnowledgeDataModel>(emitter) {
                    @Override
                    protected void onSucceed(DefaultDiagnosticKnowledgeDataModel dataModel, int successCode) {
                        getAssignedDataModel().setSeries(dataModel.getSeries());
                    }
                })
        );
    }

    /**
     * Only seriesId is sent to the server. type does not change the request; it only picks which
     * field of the vehicle cascade receives the reply.
     */
    @Override
    public DataModelObservable<DefaultDiagnosticKnowledgeDataModel> getVehicleInfoByBelongId(String type, String seriesId) {
        return DataModelObservable.put(emitter -> $service()
                .put($VehicleRelationshipApi()
                        .getAction()
                        .getVehicleInfoByBelongId(seriesId)
                )
                .execute(new RmiCallback<DefaultDiagnosticKnowledgeDataModel>(emitter) {
                    @Override
                    protected void onSucceed(DefaultDiagnosticKnowledgeDataModel dataModel, int successCode) {
                        // type must not be null, because a switch on a null String throws
                        // NullPointerException inside the callback. A reply for a series level
                        // fills model, a model level fills trim type, and so on down to the year
                        // list.
                        switch (type) {
                            case Constant.VehicleType.VALUE_SERIES:
                                getAssignedDataModel().setModel(dataModel.getModel());
                                break;
                            case Constant.VehicleType.VALUE_MODEL:
                                getAssignedDataModel().setTrimType(dataModel.getTrimType());
                                break;
                            case Constant.VehicleType.VALUE_TRIM_TYPE:
                                getAssignedDataModel().setEngine(dataModel.getEngine());
                                break;
                            case Constant.VehicleType.VALUE_ENGINE:
                                getAssignedDataModel().setSubModel(dataModel.getSubModel());
                                break;
                            case Constant.VehicleType.VALUE_SUB_MODEL:
                                getAssignedDataModel().setYearList(dataModel.getYearList());
                                break;
                            // Any type value not listed copies nothing into the assigned model.
                            default:
                                return;
                        }
                    }
                })
        );
    }

    /**
     * Fetches the fault codes matching kw for the chosen brand and vehicle. Only dtcList is copied
     * back.
     */
    @Override
    public DataModelObservable<DefaultDiagnosticKnowledgeDataModel> getDtcInfo(
            String brandId,
            String kw,
            String type,
            String seriesId,
            String modelId,
            String year

    ) {
        return DataModelObservable.put(emitter -> $service().put($AuxDiagnosisApi()
                        .auxDiagnosisAction()
                        .getDtcInfo(brandId, kw, type, seriesId, modelId, year)
                )
                .execute(new RmiCallback<DefaultDiagnosticKnowledgeDataModel>(emitter) {
                    @Override
                    protected void onSucceed(DefaultDiagnosticKnowledgeDataModel dataModel, int successCode) {
                        getAssignedDataModel().setDtcList(dataModel.getDtcList());
                    }
                })
        );
    }

    /**
     * The assembly list comes from the vehicle relationship action, not the diagnosis action, and
     * lands in assemblyList.
     */
    @Override
    public DataModelObservable<DefaultDiagnosticKnowledgeDataModel> getAssembly(String brandId, String modelId) {
        return DataModelObservable.put(emitter -> $service()
                .put($VehicleRelationshipApi()
                        .getAction()
                        .getAssemblyList(brandId, modelId)
                )
                .execute(new RmiCallback<DefaultDiagnosticKnowledgeDataModel>(emitter) {
                    @Override
                    protected void onSucceed(DefaultDiagnosticKnowledgeDataModel dataModel, int successCode) {
                        getAssignedDataModel().setAssemblyList(dataModel.getAssemblyList());
                    }
                })
        );
    }

    /**
     * offset and limit page the component query and are forwarded as strings unchanged.
     */
    @Override
    public DataModelObservable<DefaultDiagnosticKnowledgeDataModel> getComponents(
            String brandModelId,
            String componentPid,
            String keyword,
            String yearId,
            String offset,
            String limit
    ) {
        return DataModelObservable.put(emitter -> $service()
                .put($AuxDiagnosisApi()
                        .auxDiagnosisAction()
                        .getComponents(brandModelId, componentPid, keyword, yearId, offset, limit)
                )
                .execute(new RmiCallback<DefaultDiagnosticKnowledgeDataModel>(emitter) {
                    @Override
                    protected void onSucceed(DefaultDiagnosticKnowledgeDataModel dataModel, int successCode) {
                        getAssignedDataModel().setComponentList(dataModel.getComponentList());
                    }
                })
        );
    }

    /**
     * This request goes to the intelligent inspection API rather than the diagnosis API. The
     * result lands in intelligentKnow.
     */
    @Override
    public DataModelObservable<DefaultDiagnosticKnowledgeDataModel> getIntelligentknowDtcinfo(
            String brandId,
            String kw,
            String modulaId,
            String seriesId,
            String offset,
            String limit
    ) {
        return DataModelObservable.put(emitter -> $service()
                .put($IntelligentInspectionApi()
                        .getAction()
                        .getIntelligentDtcInfo(brandId, kw, modulaId, seriesId, offset, limit)
                )
                .execute(new RmiCallback<DefaultDiagnosticKnowledgeDataModel>(emitter) {
                    @Override
                    protected void onSucceed(DefaultDiagnosticKnowledgeDataModel dataModel, int successCode) {
                        getAssignedDataModel().setIntelligentKnow(dataModel.getIntelligentKnow());
                    }
                })
        );
    }
}
