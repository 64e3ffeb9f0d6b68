/*
 * Runs vehicle ECU selection on top of the base ECU-switch presenter by registering extra
 * restartable tasks. Choices cascade: choosing an assembly loads its config list and may
 * auto-choose a config, and choosing a config auto-chooses the first protocol. Each step pushes
 * the selection and option lists to the view. Every model method reports through a callback, which
 * is wrapped in Observable.create and forwarded with onNext. Connecting first redisplays the model
 * data and then calls the base class's no-argument connectEcu.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultEcuSwitchFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultVehicleEcuSwitchModelImpl;

import io.reactivex.Observable;

import java.util.List;

public class DefaultVehicleEcuSwitchPresenterImpl
        extends DefaultEcuSwitchPresenterImpl<IDefaultEcuSwitchFunction.View.Vehicle,IDefaultEcuSwitchFunction.Model.Vehicle>
        implements IDefaultEcuSwitchFunction.Presenter.Vehicle {

    @Override
    protected IDefaultEcuSwitchFunction.Model.Vehicle onCreateModel(Context context) {
        return new DefaultVehicleEcuSwitchModelImpl(context);
    }

    @Override
    protected void onCreateTask() {
        // The base class registers its own tasks before these are added.
        super.onCreateTask();

        // 初始化数据
        restartableFirst(DefaultEcuSwitchPresenterImpl.TaskEnums.INIT_DATA.ordinal(), objects -> {
                    return Observable.create(subscribe -> {
                        // The model's callback result is emitted as the task's value.
                        $model().initData(subscribe::onNext);
                    });
                },
                IDefaultEcuSwitchFunction.View::onDisplayData,
                IDefaultView::onError);

        // 选择Ecu
        restartableFirst(TaskEnums.SELECT_ASSEMBLY.ordinal(), objects -> {
                    // objects[0] is the string given to selectAssembly.
                    String assembly = (String) objects[0];
                    return Observable.<CarBoxDataModel>create(subscribe -> $model().selectAssembly(assembly,subscribe::onNext));
                },
                (view, carBoxDataModel) -> {
                    view.onSelectedAssembly(carBoxDataModel.getAssembly());

                    String defaultConfig = carBoxDataModel.getConfig();
                    // Config options are stored in the select-list map under the "config" key.
                    List<String> configList = carBoxDataModel.getSelectListMap().get("config");
                    view.onShowConfigList(configList);
                    // With no default config, the first option is chosen only when there are more
                    // than one. A list of three selects its first entry, while a single-entry list
                    // selects nothing automatically.
                    if(TextUtils.isEmpty(defaultConfig)){
                        if(configList != null && configList.size() > 1){
                            selectConfig(configList.get(0));
                        }
                    }else{
                        // A non-empty default is selected without checking that it appears in
                        // configList.
                        selectConfig(defaultConfig);
                    }
                },
                IDefaultView::onError);

        // 选择Config
        restartableFirst(TaskEnums.SELECT_CONFIG.ordinal(), objects -> {
                    String config = (String) objects[0];
                    return Observable.<CarBoxDataModel>create(subscribe -> $model().selectConfig(config,subscribe::onNext));
                },
                (view, carBoxDataModel) -> {
                    view.onSelectedConfig(carBoxDataModel.getConfig());

                    // The first protocol is chosen whenever the list has any entries, and that
                    // selection is started before the list reaches the view.
                    List<String> protocolList = carBoxDataModel.getSelectListMap().get("protocol");
                    if(protocolList != null && protocolList.size() > 0){
                        selectProtocol(protocolList.get(0));
                    }
                    view.onShowProtocolList(protocolList);
                },
                IDefaultView::onError);

        // 选择Protocol
        restartableFirst(TaskEnums.SELECT_PROTOCOL.ordinal(), objects -> {
                    String protocol = (String) objects[0];
                    return Observable.<CarBoxDataModel>create(subscribe -> $model().selectProtocol(protocol,subscribe::onNext));
                },
                (view, carBoxDataModel) -> view.onSelectedProtocol(carBoxDataModel.getProtocol()),
                IDefaultView::onError);

        // 连接Ecu
        restartableFirst(TaskEnums.CONNECT_ECU_BY_MODEL.ordinal(), objects -> {
                    return Observable.<CarBoxDataModel>create(subscribe -> {
                        // The cast runs when the observable is subscribed, not when the task is
                        // created.
                        CarBoxDataModel dataModel = (CarBoxDataModel) objects[0];
                        $model().displayConnect(dataModel,subscribe::onNext);
                    });
                },
                (view, carBoxDataModel) -> {
                    // The view is refreshed before the base class's no-argument connectEcu is
                    // called.
                    view.onDisplayData(carBoxDataModel);
                    connectEcu();
                },
                IDefaultView::onError);

        // 重置数据显示
        restartableFirst(TaskEnums.DISPLAY_CONNECT.ordinal(), objects -> {
                    // Makes the same model call as the connect task but does not connect.
                    return Observable.<CarBoxDataModel>create(subscribe -> {
                        CarBoxDataModel dataModel = (CarBoxDataModel) objects[0];
                        $model().displayConnect(dataModel,subscribe::onNext);
                    });
                },
                (view, carBoxDataModel) -> {
                    // Marking the data model as a toast makes onUpdateDataModel show its message.
                    carBoxDataModel.setMessageType(DataModel.MessageType.Toast);
                    view.onDisplayData(carBoxDataModel);
                    view.onUpdateDataModel(carBoxDataModel);
                },
                IDefaultView::onError);
    }

    @Override
    public void selectAssembly(String assembly) {
        // Starts the assembly task, whose result may start the config and protocol tasks in turn.
        start(TaskEnums.SELECT_ASSEMBLY.ordinal(),assembly);
    }

    @Override
    public void selectConfig(String config) {
        start(TaskEnums.SELECT_CONFIG.ordinal(),config);
    }

    @Override
    public void connectEcu(CarBoxDataModel dataModel) {
        start(TaskEnums.CONNECT_ECU_BY_MODEL.ordinal(),dataModel);
    }

    @Override
    public void displayConnect(CarBoxDataModel dataModel) {
        // Refreshes the display only; use connectEcu to also connect.
        start(TaskEnums.DISPLAY_CONNECT.ordinal(),dataModel);
    }
}
