/*
 * Adds an ECU series, model and protocol picker to the base ECU connect screen, and sends some
 * connects to an OBD info screen instead of the normal connect. The presenter hands in each list
 * through onShowSeriesList, onShowModelList and onShowProtocolList. Each of these stores its list
 * and posts the first entry as an EcuSelectEvent. The handlers set up in registerEvent write each
 * choice into the picker fields and clear the levels below it, so a new series clears model and
 * protocol. onConnectEcu requires all three fields to be filled, then either runs toOBDInfo or
 * falls back to the base connect; the background work toOBDInfo starts is held in
 * obdInfoDisposable and disposed in onDestroyView.
 */
package com.zendador.cloud.platform.strategy.technician.framework.mvp.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.config.DetectionType;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.EcuSelectEvent;
import com.zendador.cloud.platform.strategy.core.framework.functions.EcuSelectNodeModelWrapper;
import com.zendador.cloud.platform.strategy.core.tools.EcuUtil;
import com.zendador.cloud.platform.strategy.core.tools.GsonHelper;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.function.IDefaultEcuConnectFunction;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.holder.DefaultAssemblyEcuConnectViewHolder;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.presenter.DefaultAssemblyEcuConnectPresenterImpl;
import com.zendador.nucleus.factory.RequiresPresenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

@RequiresPresenter(DefaultAssemblyEcuConnectPresenterImpl.class)
public class DefaultAssemblyEcuConnectFragment  extends DefaultEcuConnectFragment<DefaultAssemblyEcuConnectPresenterImpl>
        implements IDefaultEcuConnectFunction.View.Assembly {

    protected DefaultAssemblyEcuConnectViewHolder viewHolder;
    /**
     * The series, model and protocol lists are each replaced as a whole by their onShow callback
     * and stay null until that first call; the click listeners treat null the same as empty.
     */
    protected List<String> seriesList;
    protected List<String> modelList;
    protected List<String> protocolList;
    /**
     * Holds the running connect sequence started by toOBDInfo so onDestroyView can cancel it; only
     * the most recent subscription is kept.
     */
    private Disposable obdInfoDisposable;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }


    @Override
    protected void onContentLayoutCreated(final View parentView) {
        super.onContentLayoutCreated(parentView);
        // The assembly picker layout goes into the slot of the base holder, so this must come
        // after super, which is where defaultViewHolder is assigned.
        final View ecu_layout = defaultViewHolder.inflateEcuLayout(DefaultAssemblyEcuConnectViewHolder.LAYOUT_ID);
        viewHolder = new DefaultAssemblyEcuConnectViewHolder(ecu_layout);
        // ECU系列规格选择
        viewHolder.seriesSelectView.setOnClickListener(v -> {
            // A null or empty list shows a tip instead of an empty dialog; a pick made in the
            // dialog comes back as an EcuSelectEvent of the given type, which the handlers in
            // registerEvent receive.
            if (Check.isEmpty(seriesList)) {
                getUiHelper().showTips(R.string.detection_connect_tips_ecu_series_invalid);
            } else {
                viewHolder.showSelectDialog(R.string.detection_connect_label_ecu_series, seriesList, EcuSelectEvent.Type.SELECT_ECU_SERIES);
            }
        });
        // ECU型号选择
        viewHolder.modelSelectView.setOnClickListener(v -> {
            if (Check.isEmpty(modelList)) {
                getUiHelper().showTips(R.string.detection_connect_tips_ecu_model_invalid);
            } else {
                viewHolder.showSelectDialog(R.string.detection_connect_label_ecu_model, modelList, EcuSelectEvent.Type.SELECT_ECU_MODEL);
            }
        });
        // ECU协议选择
        viewHolder.protocolSelectView.setOnClickListener(v -> {
            if (Check.isEmpty(protocolList)) {
                getUiHelper().showTips(R.string.detection_connect_tips_ecu_protocol_invalid);
            } else {
                viewHolder.showSelectDialog(R.string.detection_connect_label_ecu_protocol, protocolList, EcuSelectEvent.Type.SELECT_ECU_PROTOCOL);
            }
        });

        getUiHelper().showProgress();
    }

    @Override
    protected void onDisplay() {
        super.onDisplay();
    }

    @Override
    public void onDestroyView() {
        // Disposed before super so the stream's main-thread callbacks stop before the view goes
        // away; setting the field to null makes a later call skip the dispose.
        if (obdInfoDisposable != null) {
            obdInfoDisposable.dispose();
            obdInfoDisposable = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onCheckStatus(CarBoxDataModel dataModel) {

    }

    @Override
    protected void registerEvent() {
        super.registerEvent();
        EcuSelectEvent event;

        event = EcuSelectEvent.selectSeries();
        // Unregistering before each register keeps repeated registerEvent calls from stacking
        // duplicate handlers for this fragment.
        event.unregister(this);
        event.register(this,  series -> {
            // viewHolder is null until onContentLayoutCreated runs, so any selection posted before
            // then is dropped.
            if (viewHolder != null) {
                viewHolder.seriesSelectView.setText(series);
                viewHolder.modelSelectView.setText(null);// 清空上次选中的型号
                viewHolder.protocolSelectView.setText(null);// 清空上次选中的协议
            }
        });

        event = EcuSelectEvent.selectModel();
        event.unregister(this);
        event.register(this, model -> {
            if (viewHolder != null) {
                viewHolder.modelSelectView.setText(model);
                viewHolder.protocolSelectView.setText(null);// 清空上次选中的协议
            }
        });

        event = EcuSelectEvent.selectProtocol();
        event.unregister(this);
        event.register(this, protocol -> {
            if (viewHolder != null) {
                viewHolder.protocolSelectView.setText(protocol);

                // The checkbox is shown only when the current ECU in the data model is a 27145 or
                // 15031 model, which is the same test onConnectEcu uses to choose the OBD info
                // path.
                EcuInfoEntity ecuInfo = EcuSelectNodeModelWrapper.obtainEcuInfo(getPresenter().$model().getDataModel());
                if (ecuInfo != null && EcuUtil.is27145or15031(ecuInfo.ecuModel)) {
                    viewHolder.autoConnectCheckBox.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.autoConnectCheckBox.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 连接ECU
     *
     * */
    @Override
    protected void onConnectEcu(DetectionType type) {
        // The checks stop at the first empty field: for example, with a series set but no model,
        // the model tip is shown and nothing connects.
        if (TextUtils.isEmpty(viewHolder.seriesSelectView.getText())) {
            getUiHelper().showTips(R.string.detection_connect_tips_ecu_series_invalid);
            return;
        }
        if (TextUtils.isEmpty(viewHolder.modelSelectView.getText())) {
            getUiHelper().showTips(R.string.detection_connect_tips_ecu_model_invalid);
            return;
        }
        if (TextUtils.isEmpty(viewHolder.protocolSelectView.getText())) {
            getUiHelper().showTips(R.string.detection_connect_tips_ecu_protocol_invalid);
            return;
        }

        // enableOBDInfo is the switch for subclasses: when it returns false, every connect takes
        // the base path, whatever the ECU model.
        if (enableOBDInfo()) {
            CarBoxDataModel dataModel = getPresenter().$model().getDataModel();
            EcuInfoEntity ecuInfo = EcuSelectNodeModelWrapper.obtainEcuInfo(dataModel);
            if (ecuInfo != null && EcuUtil.is27145or15031(ecuInfo.ecuModel)) {
                toOBDInfo(dataModel, ecuInfo, viewHolder.autoConnectCheckBox.isChecked());
                return;
            }
        }

        // The base connect shows progress and asks the presenter to connect with the given
        // detection type.
        super.onConnectEcu(type);
    }

    @Override
    public void onShowSeriesList(List<String> seriesList) {
        this.seriesList = seriesList;
        // Selects the first entry automatically. With the list ["A","B"], "A" is posted, the
        // series handler writes it into the field, and model and protocol are cleared. An empty or
        // null list is stored, but nothing is posted and the field keeps its old text.
        if (seriesList != null && seriesList.size() >= 1) {
            String series = seriesList.get(0);
            EcuSelectEvent.selectSeries().post(series);
        }
    }

    @Override
    public void onShowModelList(List<String> modelList) {
        this.modelList = modelList;
        // Same first-entry rule as the series list; posting the model also clears the protocol
        // field.
        if (modelList != null && modelList.size() >= 1) {
            String model = modelList.get(0);
            EcuSelectEvent.selectModel().post(model);
        }
    }

    @Override
    public void onShowProtocolList(List<String> protocolList) {
        this.protocolList = protocolList;
        // The first protocol is posted, which also decides whether the auto-connect checkbox is
        // shown.
        if (protocolList != null && protocolList.size() >= 1) {
            String protocol = protocolList.get(0);
            EcuSelectEvent.selectProtocol().post(protocol);
        }
    }

    /**
     * Either opens the OBD info route directly, or first connects every ECU of the same family and
     * passes the connected ones to that route.
     */
    protected void toOBDInfo(CarBoxDataModel dataModel,
                             EcuInfoEntity ecuInfo,
                             boolean isAutoConnect) {
        final String routerName = "detection$obd_info";
        if (isAutoConnect) {
            // The auto-connect branch opens the route without parameters and does no connecting
            // here.
            RouterWrapper.startActivity(getContext(), routerName);
        } else {
            getUiHelper().showProgress();

            // The selected ECU picks the family: 15031 if it is a 15031 model, otherwise 27145.
            // concatMap handles one ECU at a time: it disconnects, then connects with the ECU's
            // first protocol id. It keeps only ECUs where both steps report enOK, so an ECU that
            // fails is left out instead of failing the stream. The survivors are sorted by
            // ecuType. The work runs on the io scheduler and the result is handled on the main
            // thread.
            obdInfoDisposable = (EcuUtil.is15031(ecuInfo.ecuModel) ?
                            Observable.fromIterable(dataModel.getEcuInfos()).filter(item -> EcuUtil.is15031(item.ecuModel)) :
                            Observable.fromIterable(dataModel.getEcuInfos()).filter(item -> EcuUtil.is27145(item.ecuModel)))
                    .concatMap(item -> CarBoxManager.getInstance()
                            .getEcuAction()
                            .disconnectEcu()
                            .get()
                            .filter(result -> result.enOK)
                            .flatMap(result -> CarBoxManager.getInstance().getEcuAction().connectEcu(item.ecuModel, item.protocols.get(0).id).get())
                            .filter(result -> result.enOK)
                            .map(result -> item)
                    )
                    .toSortedList((o1, o2) -> Integer.compare(o1.ecuType, o2.ecuType))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSuccess(ecuInfos -> {
                        Log.d("OBD_INFO", "Ecu list size = " + ecuInfos.size());

                        getUiHelper().dismissProgress();
                        // Finds the connected ECU whose code matches the selected one, ignoring
                        // case, and falls back to index 0. For example, sorted codes [A1, B2] with
                        // a selected code of b2 give index 1.
                        if (!ecuInfos.isEmpty()) {
                            int selectIndex = 0;
                            for (int index = 0; index < ecuInfos.size(); index++) {
                                EcuInfoEntity ecuInfoEntity = ecuInfos.get(index);
                                if (ecuInfoEntity.ecuCode.equalsIgnoreCase(ecuInfo.ecuCode)) {
                                    selectIndex = index;
                                    break;
                                }
                            }

                            // The route receives the selected index and the whole sorted list as
                            // JSON.
                            RouterWrapper.newBuilder(DefaultAssemblyEcuConnectFragment.this)
                                    .setRouterName(routerName)
                                    .setParams(RouterWrapper.ParameterBuilder
                                            .create()
                                            .addParam("selected", selectIndex)
                                            .addParam("ecuModels", GsonHelper.toJson(ecuInfos))
                                            .build())
                                    .build()
                                    .start();

                        } else {
                            // Shown when no ECU of the family connected successfully.
                            getUiHelper().showTips(R.string.text_no_available_assembly_found);
                        }
                    })
                    .doOnError(throwable -> {
                        throwable.printStackTrace();

                        getUiHelper().dismissProgress();
                        getUiHelper().showTips(getString(R.string.text_obd_info_connect_error, throwable.getMessage()));
                    })
                    .subscribe(ecuInfos -> { }, throwable -> { });
        }
    }

    /**
     * Hook read by onConnectEcu; this class always allows the OBD info path.
     */
    protected boolean enableOBDInfo() {
        return true;
    }
}
