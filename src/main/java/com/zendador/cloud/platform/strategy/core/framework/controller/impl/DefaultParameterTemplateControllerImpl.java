/*
 * Serves parameter templates for the current vehicle and ECU. Each operation wraps its work in the
 * subscribe callback of a DataModelObservable, and that callback emits the
 * ParameterTemplateDataModel after the work is done. Local templates come from
 * ParameterTemplateTableDao. Online templates come from a remote listTemplate call, filtered by
 * the target info that PreferenceSettings holds. Saving, downloading and deleting change table
 * rows and then emit the model without reloading its template lists, so callers must query again
 * to see the change.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ParameterTemplateCategory;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TemplateEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.dao.ParameterTemplateTableDao;
import com.zendador.cloud.platform.strategy.core.domain.ParameterTemplateItemEntity;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiParameterTemplateController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterTemplateDataModel;
import com.zendador.sdk.knife.annotation.Controller;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * The annotation and the generic parameter bind this controller to ParameterTemplateDataModel.
 * Every operation writes its result into the model returned by $model() and emits that model
 * rather than a fresh value.
 */
@RequiresDataModel( ParameterTemplateDataModel.class)
@Controller(name = "parameterTemplateController")
public class DefaultParameterTemplateControllerImpl extends DefaultController<ParameterTemplateDataModel> implements RmiParameterTemplateController {

    @Override
    public DataModelObservable<ParameterTemplateDataModel> getLocalTemplates(final ParameterTemplateCategory category) {
        return DataModelObservable.put(new ObservableOnSubscribe<ParameterTemplateDataModel>() {
            @Override
            public void subscribe(ObservableEmitter<ParameterTemplateDataModel> e) throws Exception {
                List<ParameterTemplateItemEntity> localParameterTemplates = ParameterTemplateTableDao.get().queryLocalParameterTemplates(category);
                // A null query result becomes an empty list, so this path never puts a null local
                // list into the model.
                if(localParameterTemplates == null) localParameterTemplates = new ArrayList<>();
                $model().setLocalTemplates(localParameterTemplates);
                e.onNext($model());
            }
        });
    }

    @Override
    public DataModelObservable<ParameterTemplateDataModel> getOnlineTemplates(final ParameterTemplateCategory category) {
        // The category is read when the method is called, not when the observable is subscribed.
        // String.valueOf turns a category of 3 into "3", and a null Integer from getCategory would
        // become the text "null".
        final String categoryString = String.valueOf(category.getCategory());
        return DataModelObservable.put(new ObservableOnSubscribe<ParameterTemplateDataModel>() {
            @Override
            public void subscribe(ObservableEmitter<ParameterTemplateDataModel> e) throws Exception {
                // The vehicle series, model and config and the ECU series and model of the stored
                // target info become the remote filters. The online list therefore follows
                // whichever target was last saved in preferences.
                DiagnoseEcuInfoCompat compat = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
                ServiceApiManager.getInstance().put( getClientApiProvider().testTemplateAction().listTemplate(compat.getVehicleSeries(), compat.getVehicleModel(), compat.getVehicleConfig(), compat.getEcuSeries(), compat.getEcuModel(), categoryString) )
                        .execute( new ResponseResultCallback<ResponseResult<List<TemplateEntity>>>(e) {
                            @Override
                            protected void onSuccessResult(ResponseResult<List<TemplateEntity>> result) {
                                // result.getData() is passed through unchanged. Unlike the error
                                // path, it is not replaced by an empty list when it is null.
                                $model().setOnlineTemplates(result.getData());
                            }

                            @Override
                            protected void onErrorResult(ErrorResult errorResult) {
                                // The base handling runs first. The online list is then set to
                                // empty, so the model shows no online templates after a failed
                                // fetch.
                                super.onErrorResult(errorResult);
                                $model().setOnlineTemplates(new ArrayList<TemplateEntity>());
                            }
                        });
            }
        });
    }

    @Override
    public DataModelObservable<ParameterTemplateDataModel> submitTemplate(final ParameterTemplateCategory category, final ParameterTemplateItemEntity entity) {
        return DataModelObservable.put(new ObservableOnSubscribe<ParameterTemplateDataModel>() {
            @Override
            public void subscribe(ObservableEmitter<ParameterTemplateDataModel> e) throws Exception {
                DiagnoseEcuInfoCompat compat = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
                // A fresh entity is built instead of inserting the argument. Only the name, code
                // and id lists come from the caller, the category comes from the category
                // argument, and every vehicle and ECU field, including the ECU name, comes from
                // the stored target info.
                ParameterTemplateItemEntity item = new ParameterTemplateItemEntity();
                item.templateName = entity.templateName;
                item.code = entity.code;
                item.category = category.getCategory();
                item.paramIds = entity.paramIds;
                item.curveIds = entity.curveIds;
                item.vehicleSeries = compat.getVehicleSeries();
                item.vehicleModel = compat.getVehicleModel();
                item.vehicleConfig = compat.getVehicleConfig();
                item.ecuSeries = compat.getEcuSeries();
                item.ecuModel = compat.getEcuModel();
                item.ecuName = compat.getEcuName();
                ParameterTemplateTableDao.get().insert(item);
                e.onNext($model());
            }
        });
    }

    @Override
    public DataModelObservable<ParameterTemplateDataModel> deleteTemplates(final List<ParameterTemplateItemEntity> templates) {
        return DataModelObservable.put(new ObservableOnSubscribe<ParameterTemplateDataModel>() {
            @Override
            public void subscribe(ObservableEmitter<ParameterTemplateDataModel> e) throws Exception {
                ParameterTemplateTableDao.get().delete(templates);
                e.onNext($model());
            }
        });
    }

    @Override
    public DataModelObservable<ParameterTemplateDataModel> downloadTemplate(final ParameterTemplateCategory category, final TemplateEntity item) {
        return DataModelObservable.put(new ObservableOnSubscribe<ParameterTemplateDataModel>() {
            @Override
            public void subscribe(ObservableEmitter<ParameterTemplateDataModel> e) throws Exception {
                // Converts an online TemplateEntity into a local row. Unlike submitTemplate, the
                // vehicle and ECU fields come from the downloaded template rather than from
                // preferences, and no ECU name is set.
                ParameterTemplateItemEntity entity = new ParameterTemplateItemEntity();
                entity.templateName = item.templateName;
                String paramIds = "";
                String curveIds = "";
                List<TemplateEntity.TestTemplateItem> testTemplateItems = item.testTemplateItems;
                // Each item's parameterValue is appended to paramIds with a trailing comma, and
                // also to curveIds when showCurve is set. For example, items 12 (showCurve true)
                // and 7 (false) give paramIds "12,7," and curveIds "12,". A null or empty item
                // list leaves both strings empty.
                if(testTemplateItems != null && testTemplateItems.size() > 0){
                    for(TemplateEntity.TestTemplateItem testItem : testTemplateItems){
                        paramIds += testItem.parameterValue + ",";
                        if(testItem.showCurve) curveIds += testItem.parameterValue + ",";
                    }
                }
                entity.code = item.code;

                Integer categoryId = category.getCategory();
                // The category is copied only when it is non-null; otherwise the entity keeps its
                // initial value.
                if(categoryId != null) entity.category = categoryId;

                entity.paramIds = paramIds;
                entity.curveIds = curveIds;

                entity.vehicleSeries = item.vehicleSeries;
                entity.vehicleModel = item.vehicleModel;
                entity.vehicleConfig = item.vehicleConfig;
                entity.ecuSeries = item.ecuSeries;
                entity.ecuModel = item.ecuModel;
                long result = ParameterTemplateTableDao.get().insert(entity);
                // Only a positive insert result counts as success. Zero or a negative value marks
                // the download as failed in the model before the model is emitted.
                if (result > 0)
                    $model().setSuccessful(true);
                else
                    $model().setSuccessful(false);
                e.onNext($model());
            }
        });
    }
}
