/*
 * Runs one-key diagnosis: a button starts a fault-code sweep, the result is drawn as a grid of
 * fault codes grouped by assembly style, and tapping a group that has codes opens its detail
 * through the router. In local technician and expert remote modes the read starts directly. In
 * technician remote mode incoming read and select messages are replayed locally, and in expert
 * meeting mode incoming results are applied to the model and the grid. Each remote listener is
 * registered with both the remote bridge and OneKeyDiagnoseControllerHandler.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.view.View;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.OneKeyDiagnoseControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.OneKeyDiagnoseDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnOneKeyDiagnoseReadListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnOneKeyDiagnoseSelectAssemblyListener;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultOneKeyDiagnoseFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.holder.DefaultOneKeyDiagnoseViewHolder;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultOneKeyDiagnosePresenterImpl;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.modules.umeng.UmengBehaviorCollector;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.detection.onekey.IOneKeyDiagnoseBehaviorHandler;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteFragment;
import com.zendador.nucleus.factory.RequiresPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 一键诊断
 */
@RequiresPresenter(DefaultOneKeyDiagnosePresenterImpl.class)
public class DefaultOneKeyDiagnoseFragment
        extends BaseRemoteFragment<DefaultOneKeyDiagnosePresenterImpl, OneKeyDiagnoseDataModel>
        implements IDefaultOneKeyDiagnoseFunction.View {

    /**
     * Created in onContentLayoutCreated; every view update and both click handlers go through it.
     */
    DefaultOneKeyDiagnoseViewHolder defaultOneKeyDiagnoseViewHolder;

    @Override
    public void setDtInfos(List<DtcInfoEntity> dtcInfos, List<VehicleInfoEntity> assemblyStyleVOS) {
        // Fault codes and the vehicle entries for the assembly groups are handed to the holder's
        // grid together.
        defaultOneKeyDiagnoseViewHolder.setDtcsData(dtcInfos, assemblyStyleVOS);
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(R.string.one_key_diagnose_quick_diagnose);
    }

    @Override
    public void viewStopLoading() {
        // Ends the sweep that readVehicleDtcInfo starts.
        defaultOneKeyDiagnoseViewHolder.stopSweep();
    }

    @Override
    protected int onBindContentLayoutId() {
        return DefaultOneKeyDiagnoseViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View view) {
        defaultOneKeyDiagnoseViewHolder = new DefaultOneKeyDiagnoseViewHolder(view);
        // Listeners are attached here because the holder's views exist only from this point on.
        defaultOneKeyDiagnoseViewHolder.diagnosisButton.
                setOnClickListener(v -> readVehicleDtcInfo());
        //产品型号故障码列表点击
        defaultOneKeyDiagnoseViewHolder.assemblyDtcGridView
                .setOnItemClickListener((parent, view1, position, id) -> {
                    // A group with zero fault codes ignores the tap, so no detail screen opens for
                    // it. Otherwise the grid item at that position is cast to Integer and used as
                    // the assembly style.
                    if (defaultOneKeyDiagnoseViewHolder.diagnoseAdapter
                            .getCurrentDtcodeNum(position) ==
                            0) {
                        return;
                    }
                    selectAssemblyStyle((Integer) parent.getItemAtPosition(position));
                });
    }

    @Override
    public void onDisplayTechnicianLocal() {
        readVehicleDtcInfo();
    }

    @Override
    public void onDisplayTechnicianRemote() {
        // Technician side: a remote read request runs the same read as local mode, and a remote
        // selection opens the chosen group's detail, with a null style treated as 0.
        OnOneKeyDiagnoseReadListener readIniInfoListener = new OnOneKeyDiagnoseReadListener() {
            @Override
            protected void onReadVehicleDtcInfo(OneKeyDiagnoseDataModel data) {
                readVehicleDtcInfo();
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(readIniInfoListener);
        OneKeyDiagnoseControllerHandler.registerReadVehicleDtcInfoListener(readIniInfoListener);

        OnOneKeyDiagnoseSelectAssemblyListener selectAssemblyListener = new OnOneKeyDiagnoseSelectAssemblyListener() {
            @Override
            protected void onSelectAssemblyStyle(Integer data) {
                selectAssemblyStyle(data == null ? 0 : data);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(selectAssemblyListener);
        OneKeyDiagnoseControllerHandler.registerSelectAssemblyStyleListener(selectAssemblyListener);
    }

    @Override
    public void onDisplayExpertRemote() {
        readVehicleDtcInfo();
    }

    @Override
    public void onDisplayExpertMeeting() {
        // Expert side: the sweep is stopped for every incoming result, whether the read succeeded
        // or failed.
        OnOneKeyDiagnoseReadListener readIniInfoListener = new OnOneKeyDiagnoseReadListener() {
            @Override
            protected void onReadVehicleDtcInfo(OneKeyDiagnoseDataModel data) {
                viewStopLoading();
                // 更新读取过程信息状态
                if (data.isSuccessful()) {
                    onUpdateDataModel(data);
                    //请求成功
                    List<VehicleInfoEntity> vehicleInfoEntities = data.getVehicleInfoEntities();
                    List<DtcInfoEntity> dtcInfo = data.getDtcItems();
                    // Null lists are replaced with empty ones, so the model and the grid never
                    // hold null.
                    if (vehicleInfoEntities == null) {
                        vehicleInfoEntities = new ArrayList<>();
                    }
                    if (dtcInfo == null) {
                        dtcInfo = new ArrayList<>();
                    }
                    // Reading is marked finished and both lists are stored in the presenter's data
                    // model before the grid is redrawn.
                    getPresenter().$model().getDataModel().setReading(false);
                    getPresenter().$model().getDataModel().setDtcItems(dtcInfo);
                    getPresenter().$model().getDataModel().setVehicleInfoEntities(vehicleInfoEntities);
                    setDtInfos(dtcInfo, vehicleInfoEntities);
                } else {
                    //更新诊断信息状态
                    data.setMessage("");
                    // With the message cleared and its type set to Null, the model update carries
                    // no message and the failure toast is shown instead.
                    data.setMessageType(DataModel.MessageType.Null);
                    //请求失败,更新界面
                    onUpdateDataModel(data);
                    getUiHelper().showToast(R.string.onekeydiagnose_fail);
                }
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(readIniInfoListener);
        OneKeyDiagnoseControllerHandler.registerReadVehicleDtcInfoListener(readIniInfoListener);

        // Selections made on the other side also open the detail here, with null treated as 0.
        OnOneKeyDiagnoseSelectAssemblyListener selectAssemblyListener = new OnOneKeyDiagnoseSelectAssemblyListener() {
            @Override
            protected void onSelectAssemblyStyle(Integer data) {
                selectAssemblyStyle(data == null ? 0 : data);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(selectAssemblyListener);
        OneKeyDiagnoseControllerHandler.registerSelectAssemblyStyleListener(selectAssemblyListener);

    }

    /**
     * Playback mode registers no listeners and does nothing.
     */
    @Override
    public void onDisplayExpertPlayback() {

    }

    /**
     * 一键诊断读取故障信息
     */
    private void readVehicleDtcInfo() {
        // The sweep starts before the presenter read, and viewStopLoading ends it when a result
        // arrives.
        defaultOneKeyDiagnoseViewHolder.startSweep();
        getPresenter().readVehicleDtcInfo();
    }

    /**
     * Description：选择某个产品型号故障码
     *
     * @param ecuStyle ：产品型号分类
     */
    protected void selectAssemblyStyle(int ecuStyle) {
        // Records the selection as a behavior event first, then routes to the one-key dtc info
        // screen.
        UmengBehaviorCollector.create(getContext())
                .setBehavior(IOneKeyDiagnoseBehaviorHandler.SelectAssemblyStyle.create(ecuStyle))
                .exec();
        // Both parameters derive from the same ecuStyle: it is passed as assemblyStyle, and the
        // adapter maps it to the style value, so the adapter must already hold diagnosis data.
        RouterWrapper.newBuilder(getContext())
                .setRouterName("detection$one_key$dtc_info")
                .setParams(RouterWrapper.ParameterBuilder
                        .create()
                        .addParam("assemblyStyle", ecuStyle)
                        .addParam("style", defaultOneKeyDiagnoseViewHolder.diagnoseAdapter.getEcuStyle(ecuStyle))
                        .build())
                .build()
                .start();

    }

}
