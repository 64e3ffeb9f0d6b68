/*
 * Implements the remote annual survey check controller. check() returns a DataModelObservable
 * whose body builds a CheckMethod remote message from $model(), obtains the remote conversation
 * and sends the message with a callback that holds this controller and the emitter. The emitter is
 * not used in this class, so any result reaches subscribers only through that callback.
 * subjectCheckStatus() exposes a status stream that emits nothing.
 */
package com.zendador.cloud.platform.strategy.expert.framework.controller.impl;

import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.core.executor.MutableObservable;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.AnnualSurveyCheckControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiAnnualSurveyCheckController;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.DefaultController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AnnualSurveyReportDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultAnnualSurveyCheckFunction;
import com.zendador.sdk.knife.annotation.Controller;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

/**
 * The controller is registered under the name annualSurveyCheckController and is bound to
 * AnnualSurveyReportDataModel, which is the model type $model() yields.
 */
@Controller(name = "annualSurveyCheckController")
@RequiresDataModel(AnnualSurveyReportDataModel.class)
public class DefaultAnnualSurveyCheckControllerImpl
        extends DefaultController<AnnualSurveyReportDataModel>
        implements RmiAnnualSurveyCheckController {

    @Override
    public DataModelObservable<AnnualSurveyReportDataModel> check() {
        return DataModelObservable.put(emitter -> {
            // The request carries the current model from $model().
            RemoteMessage message = ConversationFactory.RemoteMessageGenerator
                    .create(new AnnualSurveyCheckControllerHandler.Methods.CheckMethod(
                            $model()
                    )).get();

            // The timeout is given in milliseconds: TimeUnit.MINUTES.toMillis(15) is 900000.
            ConversationFactory.ConversationGenerator
                    .obtainRemote().get()
                    .send(message, new DefaultAnnualSurveyCheckControllerCallback(this, emitter), TimeUnit.MINUTES.toMillis(15));
        });
    }


    @Override
    public MutableObservable<IDefaultAnnualSurveyCheckFunction.CheckEvent> subjectCheckStatus() {
        // Observable.empty() completes at once without emitting an item, so subscribers never
        // receive a CheckEvent from this controller.
        return MutableObservable.create(Observable.empty());
    }

}
