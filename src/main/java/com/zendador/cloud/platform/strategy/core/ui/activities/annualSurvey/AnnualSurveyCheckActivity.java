/*
 * Hosts the annual survey check fragment on a detection activity and keeps a remote session in
 * step when the page closes. When the client type is Expert and RemoteAgency reports remote mode,
 * finish sends the peer a finish message naming this route on an IO thread before closing locally.
 * In the technician-remote and expert-meeting display modes, a listener closes this page when a
 * finish for the same route arrives, so closing on one side closes the other. Back presses are
 * ignored.
 */
package com.zendador.cloud.platform.strategy.core.ui.activities.annualSurvey;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.framework.controller.RouterControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AnnualSurveyReportDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RouterDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnRouterFinishListener;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultAnnualSurveyCheckPresenterImpl;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultAnnualSurveyCheckFragment;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;
import com.zendador.cloud.platform.strategy.core.ui.base.BaseDetectionActivity;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

@RouterName("detection$annual_survey_check")
@UmengPageTrace
public class AnnualSurveyCheckActivity extends BaseDetectionActivity<DefaultAnnualSurveyCheckPresenterImpl, AnnualSurveyReportDataModel> {

    private DefaultAnnualSurveyCheckFragment fragment = null;

    @Override
    protected Fragment onProvideFragment() {
        // Created once on first request and reused afterwards.
        if(fragment == null){
            fragment = new DefaultAnnualSurveyCheckFragment();
        }
        return fragment;
    }

    /**
     * Left empty, so the back key cannot close the check page; it closes only through finish.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void finish() {
        // Both conditions must hold: an expert client that is not in remote mode, or any other
        // client type, just closes locally without notifying a peer.
        if (ClientType.Expert == CommonUtils.getClientType() && RemoteAgency.getInstance().isRemoteMode()) {
            Observable.just("detection$annual_survey_check")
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
    public void onDisplayTechnicianRemote() {

        // The route-name check keeps finishes for other pages from closing this one. Registering
        // with both the remote bridge and RouterControllerHandler covers finishes from the peer
        // and from local dispatch.
        OnRouterFinishListener onRouterFinishListener = new OnRouterFinishListener() {
            @Override
            public void onFinish(final RouterDataModel routerDataModel) {
                if (!"detection$annual_survey_check".equals(routerDataModel.getRouterName())) {
                    return;
                }
                AnnualSurveyCheckActivity.this.finish();
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(onRouterFinishListener);
        RouterControllerHandler.registerFinishListener(onRouterFinishListener);
    }

    @Override
    public void onDisplayExpertMeeting() {
        // super runs before adding the listener, so the base meeting setup comes first.
        super.onDisplayExpertMeeting();
        OnRouterFinishListener onRouterFinishListener = new OnRouterFinishListener() {
            @Override
            public void onFinish(final RouterDataModel routerDataModel) {
                if (!"detection$annual_survey_check".equals(routerDataModel.getRouterName())) {
                    return;
                }
                AnnualSurveyCheckActivity.this.finish();
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(onRouterFinishListener);
        RouterControllerHandler.registerFinishListener(onRouterFinishListener);
    }
}
