/*
 * The presenter for the details of one diagnostic trouble code. The SELECT_DTC_ITEM task passes
 * four nullable arguments to the model, turns its callback into an Observable, and hands the
 * resulting entity and data model to the view. `closeItem` shows progress, asks the model to close
 * the item, then confirms to the caller and clears the stored result.
 */
package com.privobex.fawjf.sdk.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.privobex.fawjf.sdk.framework.datamodel.DtcInfosDataModel;
import com.privobex.fawjf.sdk.framework.mvp.function.IDtcItemFunction;
import com.privobex.fawjf.sdk.framework.mvp.model.DtcItemModelImpl;

import io.reactivex.Observable;

public class DtcItemPresenterImpl extends DefaultPresenter<IDtcItemFunction.View, IDtcItemFunction.Model, DtcInfosDataModel>
        implements IDtcItemFunction.Presenter {
    @Override
    protected DtcItemModelImpl onCreateModel(Context context) {
        return new DtcItemModelImpl(context);
    }

    @Override
    protected void onCreateTask() {
        super.onCreateTask();
        restartableFirst(TaskEnums.SELECT_DTC_ITEM.ordinal(), args -> {
            // The argument order must match `selectDtcItem`: code, ECU code, call type, process
            // type. Nulls stay null, and a value of the wrong type fails the cast.
            String dtcCode = args[0] == null ? null : (String) args[0];
            String ecuCode = args[1] == null ? null : (String) args[1];
            String mainCallType = args[2] == null ? null : (String) args[2];
            Integer dtcProcessType = (args[3] == null) ? null : (Integer) args[3];
            return Observable.<DtcInfosDataModel>create(emitter -> {
                $model().selectDtcItem(dtcCode, ecuCode, mainCallType, dtcProcessType, emitter::onNext);
            });
        }, (view, dataModel) -> {
            view.onShowDtcInfo(dataModel.getDtcInfosEntity());
            view.onUpdateDataModel(dataModel);
        }, IDefaultView::onError);
    }

    @Override
    public void selectDtcItem(String dtcCode, String ecuCode, String mainCallType, Integer dtcProcessType) {
        start(DtcItemPresenterImpl.TaskEnums.SELECT_DTC_ITEM.ordinal(),
                dtcCode, ecuCode, mainCallType, dtcProcessType);
    }

    @Override
    public void closeItem(ExecuteConsumer<Boolean> callback) {
        getUiHelper().showProgress();
        $model().closeItem((dataModel) -> {
            getUiHelper().dismissProgress();
            // `clearResult` runs only after the callback returns normally. Exceptions from either
            // call are swallowed, while progress has already been dismissed.
            try {
                callback.accept(true);
                dataModel.clearResult();
            } catch (Exception ignore) {
            }
        });
    }

    /**
     * The only task here; its ordinal, 0, is the task id used by both registration and `start`.
     */
    enum TaskEnums {
        SELECT_DTC_ITEM
    }
}
