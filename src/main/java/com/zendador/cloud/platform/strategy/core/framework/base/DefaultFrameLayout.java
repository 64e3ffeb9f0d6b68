/*
 * Frame layout counterpart of the default activity. Instead of a lifecycle view model it keeps its
 * data model in an ObservableData and forwards each DataModel value to a DefaultViewDataObserver
 * bound to this view. The observable is created when the presenter factory is set up, so
 * onUpdateDataModel and onError rely on that having happened. Errors mark the current model as
 * failed with an Alert message type, or fall back to a tip when no model exists.
 */
package com.zendador.cloud.platform.strategy.core.framework.base;

import android.content.Context;
import android.util.AttributeSet;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.ObservableData;
import com.zendador.cloud.platform.strategy.core.kit.base.view.BaseFrameLayout;
import com.zendador.nucleus.factory.RequiresPresenter;

@RequiresPresenter(DefaultPresenter.Default.class)
public class DefaultFrameLayout<P extends DefaultPresenter, DM extends DataModel>
        extends BaseFrameLayout<P> implements IDefaultView<DM> {

    protected ObservableData<DM> mDataModelObservable;
    protected DefaultViewDataObserver<DM> mObserver;

    public DefaultFrameLayout(Context context) {
        super(context);
    }

    public DefaultFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DefaultFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * initViewModel is chained here so the observable and observer exist as soon as the presenter
     * factory does.
     */
    @Override
    protected void initPresenterFactory() {
        super.initPresenterFactory();
        initViewModel();
    }

    protected void initViewModel() {
        mDataModelObservable = new ObservableData<DM>();
        mObserver = DefaultViewDataObserver.<DM>create(this);

        mDataModelObservable.notifyObservers();
        mDataModelObservable.addObserver((observable, value) -> {
            // The instanceof check drops null and any value that is not a DataModel before the
            // cast.
            if (value instanceof DataModel) {
                mObserver.onChanged(((DM) value));
            }
        });
    }

    @Override
    public void onError(final Throwable throwable) {
        throwable.printStackTrace();

        // Unlike the activity, an empty message gets no special case here; whatever getMessage
        // returns is set on the model or shown as the tip.
        DM dataModel = mDataModelObservable.getValue();
        if (dataModel != null) {
            dataModel.setSuccessful(Boolean.FALSE);
            dataModel.setMessage(throwable.getMessage());
            dataModel.setMessageType(DataModel.MessageType.Alert);

            onUpdateDataModel(dataModel);
        } else {
            getUiHelper().dismissProgress();
            getUiHelper().showTips(throwable.getMessage());
        }
    }

    @Override
    public void onUpdateDataModel(DM dataModel) {
        mDataModelObservable.setValue(dataModel);
    }

    @Override
    public void onChangedDataModel(DM dataModel) {

    }

}
