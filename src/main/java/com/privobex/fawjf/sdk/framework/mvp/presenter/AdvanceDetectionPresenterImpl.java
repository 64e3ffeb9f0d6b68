/*
 * The presenter for an advance detection screen. It registers three restartable tasks, for vehicle
 * verification, location verification and extended vehicle info, each running a model call on a
 * scheduler and sending the result to the view or to `onError`. The public methods only start
 * those tasks by ordinal. Per-user search history lives in a DAO and is cut to five entries
 * whenever it is read. The expert busy-status update goes through the service API, and only
 * failures give feedback, as an error toast on the UI thread.
 */
package com.privobex.fawjf.sdk.framework.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.evvania.base.util.UiHandler;
import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.tools.ServerUtil;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGVehicleEntity;
import com.privobex.fawjf.sdk.business.api.repository.action.client.impl.ExpertUserListCuserActionImpl;
import com.privobex.fawjf.sdk.dao.AdvanceHistoryDao;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.SearchHistoryEntiy;
import com.privobex.fawjf.sdk.framework.datamodel.AdvanceDataModel;
import com.privobex.fawjf.sdk.framework.mvp.function.IAdvanceDetectionFunction;
import com.privobex.fawjf.sdk.framework.mvp.model.AdvanceDetectionModelImpl;

import java.util.ArrayList;
import java.util.List;

public class AdvanceDetectionPresenterImpl extends DefaultPresenter<IAdvanceDetectionFunction.View,
        IAdvanceDetectionFunction.Model, AdvanceDataModel>
        implements IAdvanceDetectionFunction.Presenter {

    @Override
    protected IAdvanceDetectionFunction.Model onCreateModel(Context context) {
        return new AdvanceDetectionModelImpl(context);
    }

    @Override
    protected void onCreateTask() {
        super.onCreateTask();

        // `args[0]` must be the vehicle string passed by `verifyVehicle`. Only a successful result
        // with a non-null entity shows vehicle info; a success with a null entity falls through to
        // `onUpdateDataModel`.
        restartableFirst(TaskEnums.VERIFY_VEHICLE.ordinal(),
                args -> $model().verifyVehicle((String) args[0]).withScheduler().get(),
                (view, dataModel) -> {
                    VHGVehicleEntity vehicleEntity = dataModel.getVehicleEntity();
                    if (dataModel.isSuccessful() && vehicleEntity != null) {
                        view.onShowVehicleInfo(vehicleEntity);
                    } else {
                        view.onUpdateDataModel(dataModel);
                    }
                }, IDefaultView::onError);

        // This task takes no arguments, so `start` is called with the task id alone.
        restartableFirst(TaskEnums.VERIFY_LOCATION.ordinal(),
                args -> $model().verifyLocation().withScheduler().get(),
                IAdvanceDetectionFunction.View::onShowLocation, IDefaultView::onError);

        restartableFirst(TaskEnums.VEHICLE_EXTEND_INFO.ordinal(),
                args -> $model().getVehicleExtendInfo().withScheduler().get(),
                IAdvanceDetectionFunction.View::onShowVehicleExtendInfo, IDefaultView::onError);
    }


    @Override
    public void verifyVehicle(String vehicleInfo) {
        start(TaskEnums.VERIFY_VEHICLE.ordinal(), vehicleInfo);
    }

    @Override
    public void verifyLocation(String taskId) {
        start(TaskEnums.VERIFY_LOCATION.ordinal());
    }

    @Override
    public void getVehicleExtendInfo() {
        start(TaskEnums.VEHICLE_EXTEND_INFO.ordinal());
    }


    @Override
    public void queryHistory(String userName) {
        // With no attached view, nothing is queried and the stored history is not trimmed.
        IAdvanceDetectionFunction.View view = getViewType();
        if (view != null) {
            AdvanceHistoryDao dao = AdvanceHistoryDao.get();
            List<SearchHistoryEntiy> items = dao.queryByUserName(userName);
            if (items == null) {
                items = new ArrayList<>();
            } else {
                int size = items.size();
                // Trimming also deletes rows. For example, 8 stored items delete items 5–7 from
                // the DAO and show items 0–4, in the order the query returned them.
                if (size > 5) {
                    dao.delete(items.subList(5, size));
                    items = items.subList(0, 5);
                }
            }
            view.onShowHistory(items);
        }
    }

    @Override
    public void clearHistory(String userName) {
        AdvanceHistoryDao.get().deleteByUserName(userName);
    }

    @Override
    public void saveHistory(String userName, String key) {
        // A null or empty key leaves the stored history unchanged.
        if (!TextUtils.isEmpty(key)) {
            AdvanceHistoryDao.get().updateKeyByUserName(userName, key);
        }
    }

    @Override
    public void updateExpertStatus(String customerStationId, Integer status) {
        // A successful update gives no feedback. Only `onFailure` reaches the user.
        ServiceApiManager.getInstance().put(ExpertUserListCuserActionImpl.get()
                .updateIsBusy(customerStationId, status)).execute(new Callback<ResponseResult<String>>() {
            @Override
            public void onSuccess(ResponseResult<String> dataResult) {

            }

            @Override
            public void onFailure(ErrorResult errorResult) {
                // The view check happens on the callback thread. The message is resolved on the UI
                // thread, and an empty message shows no toast.
                if (getViewType() != null) {
                    UiHandler.runOnUiThread(() -> {
                        String message = ServerUtil.getErrorMessage(getContext(), errorResult);
                        if (!TextUtils.isEmpty(message)) {
                            getUiHelper().showToastError(message);
                        }
                    });
                }
            }
        });
    }
}
