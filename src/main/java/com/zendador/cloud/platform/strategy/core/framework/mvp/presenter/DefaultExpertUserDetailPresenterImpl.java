/*
 * Drives an expert user detail screen. loadUser fetches one user by client id and shows it. The
 * four remote actions each read $dataModel().getSelectedItem() when their Observable runs and
 * report to a matching view callback. REQUEST_REMOTE does not call this screen's model: it hands
 * the selected user to the RmiUserInfoController registered as "loginController" and then tells
 * the view to forward to calling.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.business.api.domain.ExpertUserEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUserInfoController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ExpertUserDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultExpertUserDetailFunction.Model;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultExpertUserDetailFunction.Presenter;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultExpertUserDetailFunction.View;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultExpertUserDetailModelImpl;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import io.reactivex.Observable;

public class DefaultExpertUserDetailPresenterImpl
        extends DefaultPresenter<View, Model, ExpertUserDataModel>
        implements Presenter {

    @Override
    protected void onCreateTask() {
        restartableFirst(TaskEnums.LOAD_USER.ordinal(),
                objects -> {
                    // objects[0] must be the String given to loadUser; another type throws
                    // ClassCastException.
                    final String clientId = (String) objects[0];
                    return Observable.<ExpertUserDataModel>create(emitter -> $model().loadUser(clientId, emitter::onNext));
                },
                (view, dataModel) -> view.onShowUser(dataModel));

        restartableFirst(TaskEnums.REQUEST_REMOTE.ordinal(),
                objects -> Observable.create(emitter -> {

                    ExpertUserEntity item = $dataModel().getSelectedItem();
                    // The controller registered under "loginController" must be an
                    // RmiUserInfoController, or the cast throws ClassCastException; a null lookup
                    // result fails on the next line.
                    RmiUserInfoController rmiLogin = (RmiUserInfoController) ControllerSupportWrapper.getController("loginController");
                    rmiLogin.$model().setRemoteUserInfo(item);
                    // Emits the presenter's own data model only to trigger the view callback,
                    // which ignores it and calls onForwardCalling.
                    emitter.onNext($dataModel());
                }),
                (view, dataModel) -> view.onForwardCalling());

        restartableFirst(TaskEnums.TRANSFER_REMOTE.ordinal(),
                objects -> Observable.create(emitter -> {
                    // The selected item is read when the task runs, so a selection changed before
                    // that point is the one transferred.
                    final ExpertUserEntity item = $dataModel().getSelectedItem();
                    $model().transferRemote(item, emitter::onNext);
                }),
                View::onTransferredRemote);

        restartableFirst(TaskEnums.INVITE_REMOTE.ordinal(),
                objects -> Observable.create(emitter -> {
                    final ExpertUserEntity item = $dataModel().getSelectedItem();
                    $model().inviteRemote(item, emitter::onNext);
                }),
                View::onInvitedRemote);

        restartableFirst(TaskEnums.REPLACE_HOST.ordinal(),
                objects -> Observable.create(emitter -> {
                    final ExpertUserEntity item = $dataModel().getSelectedItem();
                    $model().replaceHost(item, emitter::onNext);
                }),
                View::onReplacedHost);
    }

    @Override
    protected Model onCreateModel(Context context) {
        return new DefaultExpertUserDetailModelImpl(context);
    }

    @Override
    public void loadUser(String clientId) {
        start(TaskEnums.LOAD_USER.ordinal(), clientId);
    }

    @Override
    public void requestRemote() {
        start(TaskEnums.REQUEST_REMOTE.ordinal());
    }

    @Override
    public void transferRemote() {
        start(TaskEnums.TRANSFER_REMOTE.ordinal());
    }

    @Override
    public void inviteRemote() {
        start(TaskEnums.INVITE_REMOTE.ordinal());
    }

    @Override
    public void replaceHost() {
        start(TaskEnums.REPLACE_HOST.ordinal());
    }

    /**
     * Task ids are these constants' ordinals; each is registered once in onCreateTask and started
     * by the public method of the same purpose.
     */
    protected enum TaskEnums {
        LOAD_USER,
        REQUEST_REMOTE,
        TRANSFER_REMOTE,
        INVITE_REMOTE,
        REPLACE_HOST;
    }
}
