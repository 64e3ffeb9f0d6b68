/*
 * A screen that reads live battery or vehicle parameters, picking which set by the classify value
 * and titling itself to match. A local start shows progress, then passes classify to the
 * presenter. Live readings come back through the CurveChartTestEvent recording event and go to the
 * view holder, while parameter lists come through onShowParams. In technician remote mode, start
 * and stop messages from the controller handler trigger startRead and stopRead. In expert meeting
 * mode, the same messages instead carry results, which are copied into the presenter's data model
 * and shown.
 */
package com.privobex.fawjf.sdk.framework.mvp.view;

import android.text.TextUtils;
import android.view.View;

import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.CurveChartTestEvent;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteFragment;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.privobex.fawjf.sdk.R;
import com.privobex.fawjf.sdk.framework.controller.CarBatteryParamControllerHandler;
import com.privobex.fawjf.sdk.framework.datamodel.ParamDataModel;
import com.privobex.fawjf.sdk.framework.msg.listeners.param.OnStartReadListener;
import com.privobex.fawjf.sdk.framework.msg.listeners.param.OnStopReadListener;
import com.privobex.fawjf.sdk.framework.mvp.function.ICarBatteryParamFunction;
import com.privobex.fawjf.sdk.framework.mvp.holder.CarBatteryParamViewHolder;
import com.privobex.fawjf.sdk.framework.mvp.presenter.CarBatteryParamPresenterImpl;

import io.reactivex.functions.Consumer;

import java.util.List;

@RequiresPresenter(CarBatteryParamPresenterImpl.class)
public class CarBatteryParamFragment extends BaseRemoteFragment<CarBatteryParamPresenterImpl, ParamDataModel> implements ICarBatteryParamFunction.View {

    /**
     * Compared against the battery type in initTitleBar. Any other value selects vehicle
     * parameters, and null or empty is replaced with the vehicle type there, so set it before the
     * title bar is built.
     */
    protected String classify;

    public void setClassify(String classify) {
        this.classify = classify;
    }

    protected CarBatteryParamViewHolder viewHolder;

    /**
     * Progress is shown before the presenter is asked to read, and the current classify is sent.
     * That value is only defaulted once initTitleBar has run.
     */
    public void startRead() {
        getUiHelper().showProgress();
        this.getPresenter().startRead(classify);
    }

    /**
     * With no presenter attached, this reports that nothing is recording.
     */
    public boolean isRecording() {
        CarBatteryParamPresenterImpl presenter = getPresenter();
        if (presenter != null) {
            return presenter.isRecording();
        }
        return false;
    }

    /**
     * With a presenter, stopping is left to it. Without one, the finish event is posted here so
     * chart listeners still end.
     */
    public void stopRead() {
        CarBatteryParamPresenterImpl presenter = getPresenter();
        if (presenter != null) {
            presenter.stopRead();
            return;
        }
        CurveChartTestEvent.finish().post();
    }

    @Override
    protected void initTitleBar(TitleBar titlebar) {
        super.initTitleBar(titlebar);
        titlebar.setTitleGravity(TitleBar.TitleGravity.CENTER);
        // getType() is the receiver of equals, so a null classify simply falls through to the
        // vehicle branch.
        if (ICarBatteryParamFunction.Classify.BATTERY_PARAM.getType().equals(this.classify)) {
            titlebar.setTitle(R.string.detection_battery_param_title);
        } else {
            if (TextUtils.isEmpty(this.classify)) {
                this.classify = ICarBatteryParamFunction.Classify.CAR_PARAM.getType();
            }
            titlebar.setTitle(R.string.detection_car_param_title);
        }
    }

    @Override
    protected int onBindContentLayoutId() {
        return R.layout.fragment_car_battery_param;
    }

    @Override
    protected void onContentLayoutCreated(View contentLayout) {
        // The holder is created only once, and a later layout creation keeps the first holder.
        if (this.viewHolder == null) {
            this.viewHolder = new CarBatteryParamViewHolder(contentLayout);
        }
        // Progress starts when the layout exists. Expert meeting mode dismisses it, and other
        // modes rely on their own flow.
        getUiHelper().showProgress();
    }

    @Override
    protected void registerEvent() {
        super.registerEvent();
        CurveChartTestEvent event = CurveChartTestEvent.recording();
        // Unregistering before registering keeps repeated registerEvent calls from stacking a
        // second consumer for this fragment.
        event.unregister(this);
        event.register(this, (Consumer<ParameterMonitorDataModel>) this::updateData);
    }

    @Override
    public void onShowParams(List<ParameterItemModel> parameterItems) {
        // Parameter lists can arrive before the layout exists, so they are dropped while there is
        // no holder.
        if (viewHolder != null)
            this.viewHolder.setParams(parameterItems);
    }

    public void updateData(ParameterMonitorDataModel data) {
        if (viewHolder != null) viewHolder.updateData(data);
    }

    @Override
    public void onDisplayTechnicianLocal() {
        startRead();
    }

    @Override
    public void onDisplayExpertRemote() {
        startRead();
    }

    @Override
    public void onDisplayTechnicianRemote() {
        // 专家端开始采集信号
        OnStartReadListener remoteStartReadListener = new OnStartReadListener() {
            @Override
            protected void onStartRead(ParamDataModel model) {
                startRead();
            }
        };
        this.addRemoteMessageListener(remoteStartReadListener);
        CarBatteryParamControllerHandler.registerStartReadListener(remoteStartReadListener);

        // 专家端结束采集信号
        OnStopReadListener remoteStopReadListener = new OnStopReadListener() {
            @Override
            protected void onStopRead(ParamDataModel model) {
                stopRead();
            }
        };
        this.addRemoteMessageListener(remoteStopReadListener);
        CarBatteryParamControllerHandler.registerStopReadListener(remoteStopReadListener);
    }

    @Override
    public void onDisplayExpertMeeting() {
        // The meeting side does not read by itself, so the initial progress is dismissed and
        // results are taken from incoming messages.
        getUiHelper().dismissProgress();
        super.onDisplayExpertMeeting();
        // 开始采集信号
        OnStartReadListener remoteStartReadListener = new OnStartReadListener() {
            @Override
            protected void onStartRead(ParamDataModel model) {
                // Only a successful start copies classify, items and the recording flag into the
                // presenter's data model and refreshes the list. onUpdateDataModel runs in either
                // case.
                if (model.isSuccessful()) {
                    List<ParameterItemModel> parameterItems = model.getParameterItems();
                    ParamDataModel dataModel = getPresenter().$dataModel();
                    if (dataModel != null)
                        dataModel.setClassify(model.getClassify())
                                .setParameterItems(parameterItems)
                                .setRecording(model.getRecording());
                    onShowParams(parameterItems);
                }
                onUpdateDataModel(model);
            }
        };
        this.addRemoteMessageListener(remoteStartReadListener);
        CarBatteryParamControllerHandler.registerStartReadListener(remoteStartReadListener);

        // 结束采集信号
        OnStopReadListener remoteStopReadListener = new OnStopReadListener() {
            @Override
            protected void onStopRead(ParamDataModel model) {
                // The model is applied first, and the chart finish event fires only when the stop
                // succeeded.
                boolean successful = model.isSuccessful();
                onUpdateDataModel(model);
                if (successful) CurveChartTestEvent.finish().post();
            }
        };
        this.addRemoteMessageListener(remoteStopReadListener);
        CarBatteryParamControllerHandler.registerStopReadListener(remoteStopReadListener);
    }

    @Override
    public void onDisplayExpertPlayback() {
        // unsupported
    }
}
