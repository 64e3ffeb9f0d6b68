/*
 * Wires two background tasks, reading common variance info from the ECU and updating a stored
 * variance entry, to a view through the base presenter's restartable mechanism. onCreateTask
 * registers each task under an enum ordinal with a factory that calls the model and a consumer
 * that delivers the result to the view. The public methods only call start with the same ordinal
 * and their argument, so onCreateTask must have registered the tasks before either method is
 * called. Both tasks end by handing the whole VarianceCommonDataModel to the view.
 */
package com.zendador.cloud.platform.strategy.technician.framework.mvp.presenter.variance;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.business.menu.VarianceCommonType;
import com.zendador.cloud.platform.strategy.core.business.menu.VarianceInfoBaseEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.technician.framework.datamodel.VarianceCommonDataModel;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.function.variance.IVarianceCommonFunction;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.model.variance.DefaultVarianceCommonModeImpl;
import com.zendador.nucleus.presenter.Factory;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

/**
 * The generic arguments fix the view, the model and the data model types that flow through every
 * task registered here.
 */
public class DefaultVarianceCommonPresenterImpl
        extends DefaultPresenter
                <
                    IVarianceCommonFunction.View,
                    IVarianceCommonFunction.Model,
                    VarianceCommonDataModel
                >
        implements IVarianceCommonFunction.Presenter
{
    @Override
    protected IVarianceCommonFunction.Model onCreateModel(Context context) {
        return new DefaultVarianceCommonModeImpl(context);
    }

    @Override
    protected void onCreateTask() {
        // The task id is the enum ordinal, which matches the ordinal passed to start in
        // getCommonFromECU, so reordering the enum keeps the two sides in step.
        restartableFirst(
                TaskEnums.GET_COMMON_INFO.ordinal(),
                new Factory<Observable<VarianceCommonDataModel>>()
                {

                    @Override
                    @SuppressWarnings("unchecked.")
                    public Observable<VarianceCommonDataModel> create(Object... objects) {
                        // objects[0] is the VarianceCommonType given to getCommonFromECU; any
                        // other argument type would fail this cast. Only this task applies
                        // withScheduler() before get().
                        return $model().getCommonFromECU((VarianceCommonType) objects[0])
                                .withScheduler()
                                .get();
                    }
                },
                new BiConsumer<IVarianceCommonFunction.View, VarianceCommonDataModel>() {
                    @Override
                    public void accept(IVarianceCommonFunction.View view, VarianceCommonDataModel dataModel) {
                        // The common info list goes to the view only on success, but
                        // onUpdateDataModel below runs in every case, so the view still receives
                        // failed results and their state.
                        if (dataModel.isSuccessful()) {
                            view.showCommonInfo(dataModel.getCommonInfoList());
                        }
                        view.onUpdateDataModel(dataModel);
                    }
                });

        restartableFirst(
                TaskEnums.UPDATE_VARIANCE.ordinal(),
                new Factory<Observable<VarianceCommonDataModel>>() {

                    @Override
                    @SuppressWarnings("unchecked.")
                    public Observable<VarianceCommonDataModel> create(Object... objects) {
                        // objects[0] must be the VarianceInfoBaseEntity passed to
                        // updateVarianceDao; unlike the ECU read, no withScheduler() call is made
                        // here.
                        return $model().updateVarianceDao((VarianceInfoBaseEntity) objects[0])
                                .get();
                    }
                },
                new BiConsumer<IVarianceCommonFunction.View, VarianceCommonDataModel>() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void accept(IVarianceCommonFunction.View view, VarianceCommonDataModel dataModel) {
                        // The update result is delivered unchanged, whether or not it succeeded.
                        view.onUpdateDataModel(dataModel);
                    }
                }
        );
    }

    @Override
    public void getCommonFromECU(VarianceCommonType type) {
        start(TaskEnums.GET_COMMON_INFO.ordinal(), type);
    }

    @Override
    public void updateVarianceDao(VarianceInfoBaseEntity infoEntity) {
        start(TaskEnums.UPDATE_VARIANCE.ordinal(), infoEntity);
    }

    /**
     * The ordinals 0 and 1 serve as task ids for registration and start.
     */
    protected enum TaskEnums{
        GET_COMMON_INFO,
        UPDATE_VARIANCE,
    }
}
