/*
 * Presenter that loads a list of EOL files from a model and hands it to the view. The model is
 * built in onCreate through the overridable createModel. The query task, started by queryItems,
 * turns the model's success and failure callbacks into an Observable. The view gets onShowItems in
 * every case: the result's data on success, or an empty list plus a tip when the result is
 * unsuccessful or the call fails.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import android.content.Context;
import android.os.Bundle;

import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.domain.EolFileEntity;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultEolFilePickerFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultEolFilePickerModelImpl;
import com.zendador.cloud.platform.strategy.core.kit.base.presenter.BasePresenter;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class DefaultEolFilePickerPresenterImpl
        extends BasePresenter<IDefaultEolFilePickerFunction.View>
        implements IDefaultEolFilePickerFunction.Presenter {

    private IDefaultEolFilePickerFunction.Model   mModel;

    /** {@inheritDoc} */
    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        // The task factory reads mModel only when the query runs, so the model must be in place
        // before queryItems is first called.
        mModel = createModel(getContext());
    }

    /** {@inheritDoc} */
    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onCreateTask() {
        restartableFirst(
                TaskEnums.QUERY_ITEMS.ordinal(),
                data -> Observable.<ResponseResult<List<EolFileEntity>>>create(emitter -> mModel.queryItems(new Callback<ResponseResult<List<EolFileEntity>>>() {
                    @Override
                    public void onSuccess(ResponseResult<List<EolFileEntity>> result) {
                        emitter.onNext(result);
                    }

                    @Override
                    public void onFailure(ErrorResult result) {
                        // The ErrorResult's message is carried in a plain Throwable, so the error
                        // handler below can show it as a tip.
                        emitter.onError(new Throwable(result.getMessage()));
                    }
                })),
                (view, result) -> {
                    if (result.isSuccessful()) {
                        view.onShowItems(result.getData());
                    } else {
                        view.onShowItems(new ArrayList<>());
                        view.getUiHelper().showTips(result.getMsg());
                    }
                },
                (view, throwable) -> {
                    view.onShowItems(new ArrayList<>());
                    view.getUiHelper()
                            .showTips(throwable.getMessage());
                }
        );
    }

    /**
     * Subclasses override this to supply a different model; it receives the presenter's context.
     */
    protected IDefaultEolFilePickerFunction.Model createModel(Context context) {
        return new DefaultEolFilePickerModelImpl(context);
    }

    @Override
    public void queryItems() {
        start(TaskEnums.QUERY_ITEMS.ordinal());
    }

    /**
     * QUERY_ITEMS's ordinal is the id shared by the registration in onCreateTask and the start in
     * queryItems.
     */
    protected enum TaskEnums {
        QUERY_ITEMS
    }
}
