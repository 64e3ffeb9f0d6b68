/*
 * Routes the detection page menu to a view and reports the outcome through the shared menu model
 * from $model(). Each method asks the router controller to forward, then copies the router
 * result's success flag and message into that model and emits it. forwardMenu always targets the
 * view "detection$diagnosis", while forwardMenuItem targets whatever view name the caller passes.
 */
package com.zendador.cloud.platform.strategy.expert.framework.controller.impl;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.BaseDetectionPageMenuControllerImpl;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.MenuInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RouterDataModel;
import com.zendador.sdk.knife.annotation.Controller;

@Controller(name = "menuController")
public class DefaultDetectionPageMenuControllerImpl extends BaseDetectionPageMenuControllerImpl {

    /**
     * Same flow as forwardMenuItem with the target fixed, so the emitted model names
     * "detection$diagnosis" as its view whatever the router reports.
     */
    public DataModelObservable<MenuInfoDataModel> forwardMenu() {
        return DataModelObservable.put((emitter) ->
                getRouterController().forward("detection$diagnosis")
                        .execute((ExecuteConsumer<RouterDataModel>) (dataModel) -> {
                            MenuInfoDataModel $model = $model();
                            boolean successful = dataModel.isSuccessful();
                            $model.setMessage(dataModel.getMessage());
                            // The alert flag is the inverse of success, e.g. a failed forward
                            // gives successful=false and messageAlert=true.
                            $model.setMessageAlert(!successful);
                            $model.setSuccessful(successful);
                            $model.setViewName("detection$diagnosis");
                            emitter.onNext($model);
                        })
        );
    }

    @Override
    public DataModelObservable<MenuInfoDataModel> forwardMenuItem(String viewName) {
        return DataModelObservable.put((emitter) ->
                getRouterController().forward(viewName)
                        .execute((ExecuteConsumer<RouterDataModel>) (dataModel) -> {
                            MenuInfoDataModel $model = $model();
                            boolean successful = dataModel.isSuccessful();
                            $model.setMessage(dataModel.getMessage());
                            $model.setMessageAlert(!successful);
                            $model.setSuccessful(successful);
                            // Stores the requested view name, not one read from the router result,
                            // so the model names the target even when the forward fails.
                            $model.setViewName(viewName);
                            emitter.onNext($model);
                        })
        );
    }

}
