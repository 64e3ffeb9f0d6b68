/*
 * Loads the expert user list for display. queryExpertUserList starts the single task; the model's
 * result is forced to toast-style messages, handed to the view, and then its items are shown. If
 * the query failed or returned no item list, the view is shown an empty list instead.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ExpertUserDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultExpertUserListFunction.Model;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultExpertUserListFunction.Presenter;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultExpertUserListFunction.View;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultExpertUserListModelImpl;

import io.reactivex.Observable;

import java.util.ArrayList;

public class DefaultExpertUserListPresenterImpl
        extends DefaultPresenter<View, Model, ExpertUserDataModel>
        implements Presenter {

    @Override
    protected void onCreateTask() {
        restartableFirst(TaskEnums.QUERY_EXPERT_USER_LIST.ordinal(),
                objects -> Observable.<ExpertUserDataModel>create(emitter -> $model().queryExpertUserList(emitter::onNext)),
                (view, dataModel) -> {
                    boolean successful = dataModel.isSuccessful();

                    // Set before onUpdateDataModel so the view receives the data model with its
                    // message type already set to Toast.
                    dataModel.setMessageType(DataModel.MessageType.Toast);

                    view.onUpdateDataModel(dataModel);

                    // A failed query or a null item list both produce a new empty ArrayList, so
                    // onShowExpertList is never given null and a failure clears the displayed
                    // list.
                    if (successful && dataModel.getItems() != null) {
                        view.onShowExpertList(dataModel.getItems());
                    } else {
                        view.onShowExpertList(new ArrayList<>());
                    }
                });
    }

    @Override
    protected Model onCreateModel(Context context) {
        return new DefaultExpertUserListModelImpl(context);
    }

    @Override
    public void queryExpertUserList() {
        start(TaskEnums.QUERY_EXPERT_USER_LIST.ordinal());
    }

    /**
     * The single constant's ordinal is the id passed to restartableFirst and to start.
     */
    protected enum TaskEnums {
        QUERY_EXPERT_USER_LIST;
    }
}
