/*
 * Base presenter that owns one model, created by the subclass in onCreateModel and held in a
 * MutableData. onCreate injects dependencies and lets subclasses register events, then creates the
 * model and initialises its data model. onDestroy unregisters events before the base teardown.
 * $model, $dataModel and setDataModel all read the held model, so they are only usable after
 * onCreate.
 */
package com.zendador.cloud.platform.strategy.core.framework.base;

import android.content.Context;
import android.os.Bundle;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.MutableData;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.strategy.core.kit.base.presenter.BasePresenter;
import com.zendador.sdk.knife.Knife;

public abstract class DefaultPresenter<V extends IDefaultView<DM>, M extends IDefaultModel<DM>, DM extends DataModel>
        extends BasePresenter<V> {

    /**
     * Holds nothing until onCreate stores the model created by the subclass.
     */
    protected final MutableData<M> model = new MutableData<>();

    public M $model() {
        return model.getValue();
    }

    public DM $dataModel() {
        return model.getValue().getDataModel();
    }

    public void setDataModel(DM dataModel) {
        model.getValue().setDataModel(dataModel);
    }

    @Override
    protected void onCreate(Bundle savedState) {
        Knife.inject(this);
        super.onCreate(savedState);
        onRegisterEvent();

        // Events are registered before the model exists, so handlers that fire this early see no
        // model yet.
        this.model.setValue(onCreateModel(getContext()));
        this.model.getValue().initDataModel();
    }


    @Override
    protected void onDestroy() {
        onUnregisterEvent();
        super.onDestroy();
    }

    protected abstract M onCreateModel(Context context);

    protected void onRegisterEvent() {

    }

    protected void onUnregisterEvent() {

    }

    /**
     * Fallback presenter named by the views' RequiresPresenter annotation; its model and
     * $dataModel answer with a fresh empty DataModel on every call, so no data state is kept
     * between calls.
     */
    public static final class Default extends DefaultPresenter {
        @Override
        protected IDefaultModel onCreateModel(Context context) {
            return new DefaultModel(context) {
                @Override
                public DataModel initDataModel() {
                    return new DataModel();
                }

                @Override
                public DataModel getDataModel() {
                    return new DataModel();
                }

                @Override
                public RmiController getController() {
                    return null;
                }
            };
        }

        @Override
        public DataModel $dataModel() {
            return new DataModel();
        }

    }
}
