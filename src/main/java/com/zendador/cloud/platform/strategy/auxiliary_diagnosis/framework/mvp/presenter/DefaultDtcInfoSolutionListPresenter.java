/*
 * Runs two paged solution searches for a fault code, each as a restartable task keyed by a
 * TaskEnum ordinal. The public search methods pass eleven filter and paging values to start. The
 * task factory unpacks them by position and wraps the model's callback in an Observable. The
 * result handler dismisses progress, passes the data model to the view, and toasts the server
 * message for failures or for empty results. The two tasks differ in the model method they call
 * and in what counts as empty.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultDtcInfoSolutionListDataModel;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.function.IDefaultDtcInfoSolutionListFunction;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.model.DefaultDtcInfoSolutionListModelImpl;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;

import io.reactivex.Observable;

/**
 * 辅助诊断
 * 故障码关联方案列表
 */
public class DefaultDtcInfoSolutionListPresenter extends DefaultPresenter< IDefaultDtcInfoSolutionListFunction.View, IDefaultDtcInfoSolutionListFunction.Model, DefaultDtcInfoSolutionListDataModel>
        implements IDefaultDtcInfoSolutionListFunction.Presenter {
    /**
     * The ordinals 0 and 1 are the task ids. Reordering the constants changes which id each search
     * starts.
     */
    protected enum TaskEnum{
        GET_SOLUTIONS_LIST,
        GET_SOLUTIONS_LIST_BY_TYPE
    }

    @Override
    protected void onCreateTask() {
        super.onCreateTask();
        restartableFirst(TaskEnum.GET_SOLUTIONS_LIST.ordinal(), args -> {
            // The indices follow the argument order in searchSolutionList. The last three values
            // arrive as boxed Integers from start and are unboxed by the int casts.
            String vehicleBrandId = (String) args[ 0 ];
            String vehicleSeriesId = (String) args[ 1 ];
            String vehicleModelId = (String) args[ 2 ];
            String assemblyId = (String) args[ 3 ];
            String elecSeriesId = (String) args[ 4 ];
            String assemblyMarkerId = (String) args[ 5 ];
            String keywords = (String) args[ 6 ];
            String solutionType = (String) args[ 7 ];
            int solutionStatus = (int) args[ 8 ];
            int pageCurrent = (int) args[ 9 ];
            int pageSize = (int) args[ 10 ];
            // Progress is shown when the Observable is subscribed. Each data model the model's
            // callback delivers is emitted with onNext.
            return Observable.<DefaultDtcInfoSolutionListDataModel>create(emitter -> {
                getUiHelper().showProgress();
                $model().searchSolutionList(vehicleBrandId, vehicleSeriesId, vehicleModelId, assemblyId, elecSeriesId,
                        assemblyMarkerId, keywords, solutionType, solutionStatus, pageCurrent,pageSize, dataModel -> {
                            emitter.onNext(dataModel);
                        });
            });

        }, (view , dataModel) -> {
            getUiHelper().dismissProgress();

            // The view receives the data model before the success check, so it is also initialised
            // with failed responses.
            view.initData(dataModel);
            if (dataModel != null && dataModel.isSuccessful()) {
                // A successful response toasts only when both records and types are null or empty.
                // For example, zero records and two types shows no toast. The message is also
                // skipped when it equals 操作成功.
                if ((dataModel.records == null || dataModel.records.size() <= 0) && (dataModel.types == null || dataModel.types.size() <= 0)) {
                    if (!"操作成功".equals(dataModel.getMessage())){
                        getUiHelper().showToast(dataModel.getMessage());
                    }
                }
            } else {
                getUiHelper().showToast(dataModel.getMessage());
            }

        });

        restartableFirst(TaskEnum.GET_SOLUTIONS_LIST_BY_TYPE.ordinal(), args -> {
            String vehicleBrandId = (String) args[ 0 ];
            String vehicleSeriesId = (String) args[ 1 ];
            String vehicleModelId = (String) args[ 2 ];
            String assemblyId = (String) args[ 3 ];
            String elecSeriesId = (String) args[ 4 ];
            String assemblyMarkerId = (String) args[ 5 ];
            String keywords = (String) args[ 6 ];
            String solutionType = (String) args[ 7 ];
            int solutionStatus = (int) args[ 8 ];
            int pageCurrent = (int) args[ 9 ];
            int pageSize = (int) args[ 10 ];
            return Observable.<DefaultDtcInfoSolutionListDataModel>create(emitter -> {
                getUiHelper().showProgress();
                $model().searchSolutionInfoList(vehicleBrandId, vehicleSeriesId, vehicleModelId, assemblyId, elecSeriesId,
                        assemblyMarkerId, keywords, solutionType, solutionStatus, pageCurrent,pageSize, dataModel -> {
                            emitter.onNext(dataModel);
                        });
            });

        }, (view , dataModel) -> {
            getUiHelper().dismissProgress();

            view.initData(dataModel);
            if (dataModel != null && dataModel.isSuccessful()) {
                // Unlike the first task, only records decide emptiness here. A response with zero
                // records but some types can therefore still toast.
                if (dataModel.records == null || dataModel.records.size() <= 0) {
                    if (!"操作成功".equals(dataModel.getMessage())){
                        getUiHelper().showToast(dataModel.getMessage());
                    }
                }
            } else {
                getUiHelper().showToast(dataModel.getMessage());
            }

        });
    }

    @Override
    protected IDefaultDtcInfoSolutionListFunction.Model onCreateModel(Context context) {
        return new DefaultDtcInfoSolutionListModelImpl(context);
    }

    @Override
    public void searchSolutionList(String vehicleBrandId, String vehicleSeriesId, String vehicleModelId,
                                   String assemblyId, String elecSeriesId, String assemblyMarkerId,
                                   String keyword, String solutionType, int solutionStatus, int pageCurrent ,int pageSize) {
        // The argument order here defines the args indices read in the factory. keyword becomes
        // args[6] and pageSize becomes args[10].
        start(TaskEnum.GET_SOLUTIONS_LIST.ordinal(),vehicleBrandId, vehicleSeriesId, vehicleModelId,
                assemblyId, elecSeriesId, assemblyMarkerId,
                keyword, solutionType, solutionStatus, pageCurrent, pageSize);
    }

    @Override
    public void searchSolutionInfoList(String vehicleBrandId, String vehicleSeriesId, String vehicleModelId,
                                       String assemblyId, String elecSeriesId, String assemblyMarkerId,
                                       String keyword, String solutionType, int solutionStatus, int pageCurrent ,int pageSize) {
        // Uses the same eleven-value order as searchSolutionList, but starts the by-type task.
        start(TaskEnum.GET_SOLUTIONS_LIST_BY_TYPE.ordinal(),vehicleBrandId, vehicleSeriesId, vehicleModelId,
                assemblyId, elecSeriesId, assemblyMarkerId,
                keyword, solutionType, solutionStatus, pageCurrent, pageSize);
    }
}
