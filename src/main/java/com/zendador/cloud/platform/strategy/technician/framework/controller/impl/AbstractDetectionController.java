package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.sdk.carbox.core.functions.CarBoxResultConsumer;
import com.zendador.cloud.platform.sdk.carbox.core.result.JsonResult;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiAssistantController;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.AbstractController;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import io.reactivex.ObservableEmitter;

/**
 * Base for the controllers that drive the diagnosis box: $carbox() reaches the box actions and
 * DefaultCarBoxResultConsumer turns a box result into the held data model.
 */
public abstract class AbstractDetectionController<M extends DataModel> extends AbstractController<M> {

    private RmiAssistantController assistantController;

    public CarBoxManager $carbox() {
        return CarBoxManager.getInstance();
    }

    /**
     * The registered assistant controller, looked up on first use and kept; a failed lookup is
     * tried again on the next call.
     */
    public RmiAssistantController getAssistantController() {
        if (assistantController == null) {
            assistantController = ControllerSupportWrapper.getController(RmiAssistantController.ControllerName);
        }
        return assistantController;
    }

    /**
     * Marks the model from the box result (enOK decides onSuccessful or onFailure), lets
     * onExtendModel add to it, then emits it once and completes.
     */
    public class DefaultCarBoxResultConsumer<Result extends JsonResult> implements CarBoxResultConsumer<Result> {

        protected ObservableEmitter<M> emitter;

        public DefaultCarBoxResultConsumer(ObservableEmitter<M> emitter) {
            this.emitter = emitter;
        }

        @Override
        public void accept(Result result) {
            M model = $model();
            if (result != null && result.enOK) {
                onSuccessful(result);
            } else {
                onFailure(result);
            }
            onExtendModel(model);
            emitter.onNext(model);
            emitter.onComplete();
        }

        public void onSuccessful(Result data) {
            $model().setSuccessful(true);
        }

        /**
         * The box's message, resolved from its error code when empty, becomes the alert text.
         */
        public void onFailure(Result data) {
            M model = $model();
            model.setSuccessful(false);
            model.setMessageAlert(true);
            model.setMessage(data == null ? null : data.getMessage(getContext()));
        }

        /**
         * Runs after onSuccessful or onFailure, just before the model is emitted.
         */
        public void onExtendModel(M dataModel) {
        }
    }
}
