/*
 * Hosts the annual survey car info form fragment on a detection activity and keeps a remote
 * session in step when the page closes. When this side is the expert in a remote session, finish
 * first sends the peer a finish message naming this route. In the technician-remote and
 * expert-meeting display modes, a listener closes this activity when a finish for the same route
 * arrives. When a notify is forwarded to a remote technician, it forwards to this route and clears
 * that route's result.
 */
package com.zendador.cloud.platform.strategy.core.ui.activities.annualSurvey;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.bridge.RouterControllerBridge;
import com.zendador.cloud.platform.strategy.core.framework.controller.RouterControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AnnualSurveyCarInfoFormDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RouterDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnRouterFinishListener;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultAnnualSurveyCarInfoFormPresenterImpl;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultAnnualSurveyCarInfoFormFragment;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.base.BaseDetectionActivity;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

@RouterName("detection$annual_survey")
@UmengPageTrace
public class AnnualSurveyCarInfoFormActivity extends BaseDetectionActivity<DefaultAnnualSurveyCarInfoFormPresenterImpl, AnnualSurveyCarInfoFormDataModel> {

    private DefaultAnnualSurveyCarInfoFormFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        // Created once and cached, so repeated calls return the same fragment instance.
        if(fragment == null) {
            fragment = new DefaultAnnualSurveyCarInfoFormFragment();
        }
        return fragment;
    }

    @Override
    public void finish() {
        if (getRemoteModeBridge().isExpertRemote()) {
            // Building and sending the finish message runs on an IO thread; super.finish below
            // runs at once without waiting for the send.
            Observable.just("detection$annual_survey")
                    .doOnNext(routerName -> {
                        RouterDataModel dataModel = new RouterDataModel();
                        dataModel.setRouterName(routerName);

                        RouterControllerHandler.Methods.FinishMethod method = new RouterControllerHandler.Methods.FinishMethod(dataModel);
                        RemoteMessage message = ConversationFactory.RemoteMessageGenerator.create(method).get();

                        ConversationFactory.ConversationGenerator.obtainRemote()
                                .get()
                                .send(message);
                    })
                    .subscribeOn(Schedulers.io())
                    .subscribe();
        }
        super.finish();
    }

    @Override
    public void onRemoteNotifyForwarded() {
        if(getRemoteModeBridge().isTechnicianRemote()) {
            RouterControllerBridge.router()
                    .forward("detection$annual_survey")
                    .execute((ExecuteConsumer<RouterDataModel>) RouterDataModel::clearResult);
        }
    }

    @Override
    public void onDisplayTechnicianRemote() {

        // The listener ignores finishes for other route names. It is added both to the remote
        // bridge, for peer messages, and to RouterControllerHandler, for locally dispatched
        // finishes, so either source closes this page.
        OnRouterFinishListener onRouterFinishListener = new OnRouterFinishListener() {
            @Override
            public void onFinish(final RouterDataModel routerDataModel) {
                if (!"detection$annual_survey".equals(routerDataModel.getRouterName())) {
                    return;
                }
                AnnualSurveyCarInfoFormActivity.this.finish();
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(onRouterFinishListener);
        RouterControllerHandler.registerFinishListener(onRouterFinishListener);
    }

    @Override
    public void onDisplayExpertMeeting() {
        // super runs first so the base meeting setup happens before this route's finish listener
        // is added.
        super.onDisplayExpertMeeting();
        OnRouterFinishListener onRouterFinishListener = new OnRouterFinishListener() {
            @Override
            public void onFinish(final RouterDataModel routerDataModel) {
                if (!"detection$annual_survey".equals(routerDataModel.getRouterName())) {
                    return;
                }
                AnnualSurveyCarInfoFormActivity.this.finish();
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(onRouterFinishListener);
        RouterControllerHandler.registerFinishListener(onRouterFinishListener);
    }
}
