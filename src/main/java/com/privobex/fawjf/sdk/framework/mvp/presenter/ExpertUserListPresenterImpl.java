/*
 * Connects the expert-user list screen to its model through seven tasks, each registered in
 * onCreateTask and started by the public method of the same name. A started task wraps one model
 * call in an Observable whose emitter receives each callback result. The result handler then
 * passes list items, filter headers, or the transfer, invite or host-replacement outcome to the
 * view. List and filter tasks toast the model's message on failure and clear the result either
 * way, while transfer and replace clear it only on success. Filter confirm and cancel events from
 * the bus are relayed to the view while one is attached.
 */
package com.privobex.fawjf.sdk.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.sdk.rxbus.BusProvider;
import com.privobex.fawjf.sdk.business.api.domain.ExpertListReq;
import com.privobex.fawjf.sdk.business.api.domain.ExpertUserBean;
import com.privobex.fawjf.sdk.event.ExpertUserListEvent;
import com.privobex.fawjf.sdk.framework.datamodel.ExpertUserListDataModel;
import com.privobex.fawjf.sdk.framework.mvp.function.IExpertUserListFunction;
import com.privobex.fawjf.sdk.framework.mvp.model.ExpertUserListModelImpl;

import io.reactivex.Observable;

public class ExpertUserListPresenterImpl extends DefaultPresenter<IExpertUserListFunction.View, IExpertUserListFunction.Model, ExpertUserListDataModel> implements IExpertUserListFunction.Presenter {
    @Override
    protected IExpertUserListFunction.Model onCreateModel(Context context) {
        return new ExpertUserListModelImpl(context);
    }

    @Override
    protected void onCreateTask() {
        super.onCreateTask();
        // Takes no arguments; the model's callback is passed straight to emitter.onNext, so
        // whatever result it reports becomes the model this handler receives.
        restartableFirst(TaskEnums.GET_ASSISTSTATE_LIST.ordinal(), objects -> Observable.<ExpertUserListDataModel>create(
                emitter -> $model().getassiststateList(emitter::onNext)
        ), (view, model) -> {
            // The items are shown before the success check, so a failed call still updates the
            // list with whatever the model holds.
            view.onShowExpertList(model.getItems());
            if (!model.isSuccessful()) {
                getUiHelper().showToastError(model.getMessage());
            }
            // Runs on success and failure alike, after the view and the toast have read the
            // result.
            model.clearResult();
        });
        restartableFirst(TaskEnums.QUERY_EXPERT_USER_LIST.ordinal(), objects -> Observable.<ExpertUserListDataModel>create(
                emitter -> $model().queryExpertUserList(emitter::onNext)
        ), (view, model) -> {
            view.onShowExpertList(model.getItems());
            if (!model.isSuccessful()) {
                getUiHelper().showToastError(model.getMessage());
            }
            model.clearResult();
        });
        restartableFirst(TaskEnums.QUERY_EXPERT_USER_LIST_BY_PROVINCE.ordinal(), objects -> Observable.<ExpertUserListDataModel>create(
                emitter -> {
                    // objects[0] is the ExpertListReq handed to start by
                    // queryExpertUserListByProvince; a value of any other type throws
                    // ClassCastException inside the emitter.
                    ExpertListReq body = (ExpertListReq) objects[0];
                    $model().queryUserListByProvince(body, emitter::onNext);
                }
        ), (view, model) -> {
            view.onShowExpertList(model.getItems());
            if (!model.isSuccessful()) {
                getUiHelper().showToastError(model.getMessage());
            }
            model.clearResult();
        });
        restartableFirst(TaskEnums.GET_FILTER_DATAS.ordinal(), objects -> Observable.<ExpertUserListDataModel>create(
                emitter -> $model().getFilterDatas(emitter::onNext)
        ), (view, model) -> {
            // Unlike the list tasks, this one gives the view the header items rather than the list
            // items.
            view.onShowFilterData(model.getHeaderItems());
            if (!model.isSuccessful()) {
                getUiHelper().showToastError(model.getMessage());
            }
            model.clearResult();
        });
        restartableFirst(TaskEnums.TRANSFER_REMOTE.ordinal(), objects -> Observable.<ExpertUserListDataModel>create(
                emitter -> {
                    ExpertUserBean body = (ExpertUserBean) objects[0];
                    $model().transferRemote(body, emitter::onNext);
                }
        ), (view, model) -> {
            // On failure the result is not cleared, and the whole model goes to onUpdateDataModel
            // instead of a toast.
            if (model.isSuccessful()) {
                view.onTransferredRemote();
                model.clearResult();
            } else {
                view.onUpdateDataModel(model);
            }
        });
        // The view's onInvitedRemote is used directly as the handler, so success and failure both
        // reach it with the result uncleared and no toast.
        restartableFirst(TaskEnums.INVITE_REMOTE.ordinal(), objects -> Observable.<ExpertUserListDataModel>create(
                emitter -> {
                    ExpertUserBean body = (ExpertUserBean) objects[0];
                    $model().inviteRemote(body, emitter::onNext);
                }
        ), IExpertUserListFunction.View::onInvitedRemote);
        restartableFirst(TaskEnums.REPLACE_HOST.ordinal(), objects -> Observable.<ExpertUserListDataModel>create(
                emitter -> {
                    ExpertUserBean body = (ExpertUserBean) objects[0];
                    $model().replaceHost(body, emitter::onNext);
                }
        ), (view, model) -> {
            if (model.isSuccessful()) {
                view.onReplacedHost();
                model.clearResult();
            } else {
                view.onUpdateDataModel(model);
            }
        });
    }
    @Override
    public void getassiststateList() {
        start(TaskEnums.GET_ASSISTSTATE_LIST.ordinal());
    }

    @Override
    public void queryExpertUserList() {
        start(TaskEnums.QUERY_EXPERT_USER_LIST.ordinal());
    }

    @Override
    public void queryExpertUserListByProvince(ExpertListReq body) {
        // The request body is the single argument, read back as objects[0] by the province task.
        start(TaskEnums.QUERY_EXPERT_USER_LIST_BY_PROVINCE.ordinal(), body);
    }

    @Override
    public void getFilterDatas() {
        start(TaskEnums.GET_FILTER_DATAS.ordinal());
    }

    @Override
    public void transferRemote(ExpertUserBean expertUserBean) {
        start(TaskEnums.TRANSFER_REMOTE.ordinal(), expertUserBean);
    }

    @Override
    public void inviteRemote(ExpertUserBean expertUserBean) {
        start(TaskEnums.INVITE_REMOTE.ordinal(), expertUserBean);
    }

    @Override
    public void replaceHost(ExpertUserBean expertUserBean) {
        start(TaskEnums.REPLACE_HOST.ordinal(), expertUserBean);
    }


    /**
     * Each constant's ordinal is the task id used by both restartableFirst and start, e.g.
     * GET_ASSISTSTATE_LIST is 0 and REPLACE_HOST is 6.
     */
    protected enum TaskEnums {
        GET_ASSISTSTATE_LIST,
        QUERY_EXPERT_USER_LIST,
        QUERY_EXPERT_USER_LIST_BY_PROVINCE,
        GET_FILTER_DATAS,
        TRANSFER_REMOTE,
        INVITE_REMOTE,
        REPLACE_HOST,
    }

    @Override
    protected void onRegisterEvent() {
        super.onRegisterEvent();
        ExpertUserListEvent confirm = ExpertUserListEvent.confirm();
        // Removes any confirm subscription this presenter already holds before adding a new one,
        // so a repeated onRegisterEvent does not stack handlers.
        confirm.unregister(this);
        confirm.register(this, data -> {
            // The view may be detached when the event arrives, so it is fetched for each event and
            // null-checked.
            IExpertUserListFunction.View view = getViewType();
            if (view != null) {
                view.onFilterConfirm(data);
            }
        });
        ExpertUserListEvent cancel = ExpertUserListEvent.cancel();
        cancel.unregister(this);
        cancel.register(this, data -> {
            IExpertUserListFunction.View view = getViewType();
            if (view != null) {
                view.onFilterCancel(data);
            }
        });
    }

    @Override
    protected void onUnregisterEvent() {
        super.onUnregisterEvent();
        // Unregisters this presenter from the bus instance as a whole, after the parent's own
        // teardown.
        BusProvider.getInstance().unregister(this);
    }
}
