/*
 * Hosts the annual survey report fragment on a remote-aware activity and syncs page closing across
 * a remote session. For an Expert client in remote mode, finish sends the peer a finish message
 * for this route on an IO thread, then closes locally. In the technician-remote and expert-meeting
 * modes, a listener closes this page when a finish for the same route arrives. The
 * technician-local, expert-playback and expert-remote modes are overridden with empty bodies and
 * do not call super.
 */
package com.zendador.cloud.platform.strategy.core.ui.activities.annualSurvey;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.framework.controller.RouterControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RouterDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnRouterFinishListener;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultAnnualSurveyReportFragment;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteActivity;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

@RouterName("detection$annual_survey_report")
@UmengPageTrace
public class AnnualSurveyReportActivity extends BaseRemoteActivity {

    private DefaultAnnualSurveyReportFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        // Lazily created and cached, so later calls return the same fragment.
        if (fragment == null) {
            fragment = new DefaultAnnualSurveyReportFragment();
        }
        return fragment;
    }

    @Override
    public void finish() {
        // Only an expert in remote mode notifies the peer; otherwise finish just closes this page.
        if (ClientType.Expert == CommonUtils.getClientType() && RemoteAgency.getInstance().isRemoteMode()) {
            // The send is queued on an IO thread and not awaited; super.finish below runs at once.
            Observable.just("detection$annual_survey_report")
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

    /**
     * Empty and without a super call, so no setup runs here for the local technician mode.
     */
    @Override
    public void onDisplayTechnicianLocal() {

    }

    @Override
    public void onDisplayTechnicianRemote() {

        // The listener acts only on finishes whose route name matches this page. It is added to
        // the remote bridge for peer messages and to RouterControllerHandler for local finishes.
        OnRouterFinishListener onRouterFinishListener = new OnRouterFinishListener() {
            @Override
            public void onFinish(final RouterDataModel routerDataModel) {
                if (!"detection$annual_survey_report".equals(routerDataModel.getRouterName())) {
                    return;
                }
                AnnualSurveyReportActivity.this.finish();
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(onRouterFinishListener);
        RouterControllerHandler.registerFinishListener(onRouterFinishListener);
    }

    @Override
    public void onDisplayExpertPlayback() {

    }

    @Override
    public void onDisplayExpertMeeting() {
        // super goes first so the base meeting setup is done before the finish listener is
        // registered.
        super.onDisplayExpertMeeting();
        OnRouterFinishListener onRouterFinishListener = new OnRouterFinishListener() {
            @Override
            public void onFinish(final RouterDataModel routerDataModel) {
                if (!"detection$annual_survey_report".equals(routerDataModel.getRouterName())) {
                    return;
                }
                AnnualSurveyReportActivity.this.finish();
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(onRouterFinishListener);
        RouterControllerHandler.registerFinishListener(onRouterFinishListener);
    }

    @Override
    public void onDisplayExpertRemote() {

    }
}
