/*
 * Presenter for the one-key diagnose DTC list: choosing an assembly style loads its DTC items, and
 * choosing an item marks it selected. Each public method starts a task whose factory passes the
 * argument to a callback-based model call and emits the model's data model. The result handler
 * updates the view's data model before showing the items or the selection, so the view reads the
 * new state.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.OneKeyDiagnoseDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultOneKeyDiagnoseDtcsFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultOneKeyDiagnoseDtcsModelImpl;

import io.reactivex.Observable;

public class DefaultOneKeyDiagnoseDtcsPresenterImpl
        extends DefaultPresenter<IDefaultOneKeyDiagnoseDtcsFunction.View, IDefaultOneKeyDiagnoseDtcsFunction.Model, OneKeyDiagnoseDataModel>
        implements IDefaultOneKeyDiagnoseDtcsFunction.Presenter{

    @Override
    protected IDefaultOneKeyDiagnoseDtcsFunction.Model onCreateModel(Context context) {
        return new DefaultOneKeyDiagnoseDtcsModelImpl(context);
    }

    @Override
    protected void onCreateTask() {
        restartableFirst(TaskEnums.LOAD_DTC_ITEMS.ordinal(),
                args->{
                    // The int from selectAssemblyStyle arrives boxed as an Integer in args[0].
                    Integer assemblyStyle = (Integer)args[0];
                    return Observable.<OneKeyDiagnoseDataModel>create(result->{
                        $model().selectAssemblyStyle(assemblyStyle, result::onNext);
                    });
                },
                (view, dataModel) -> {
                    view.onUpdateDataModel(dataModel);
                    // Shows the DTC items the model selected for the chosen style, after the data
                    // model is updated.
                    view.onShowDtcItems(dataModel.getSelectedDtcItems());
                });


        restartableFirst(TaskEnums.SELECT_DTC_ITEM.ordinal(),
                args->{
                    // args[0] is the item passed to selectDtcItem.
                    DtcInfoEntity dtcInfo = (DtcInfoEntity)args[0];
                    return Observable.<OneKeyDiagnoseDataModel>create(result->{
                        $model().selectDtcItem(dtcInfo, result::onNext);
                    });
                },
                (view, dataModel) -> {
                    view.onUpdateDataModel(dataModel);
                    view.onSelectedDtcItem(dataModel.getSelectedDtcItem());
                });
    }

    @Override
    public void selectAssemblyStyle(int assemblyStyle) {
        start(TaskEnums.LOAD_DTC_ITEMS.ordinal(),assemblyStyle);
    }

    @Override
    public void selectDtcItem(DtcInfoEntity item) {
        start(TaskEnums.SELECT_DTC_ITEM.ordinal(),item);
    }

    /**
     * Ordinals serve as task ids, so each constant keeps one id for both registration and start.
     */
    protected enum TaskEnums {

        LOAD_DTC_ITEMS,
        SELECT_DTC_ITEM
    }
}
