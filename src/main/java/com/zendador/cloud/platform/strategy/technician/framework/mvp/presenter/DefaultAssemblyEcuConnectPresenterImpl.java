/*
 * Drives the assembly variant of the ECU connect screen, from loading an ECU tree to connecting to
 * the chosen ECU. LOAD_DATA fills the shared $dataModel() with a NodeModel tree whose levels are
 * series, model and protocol. Event-bus selections then start tasks that record each choice in the
 * data model's selected map and walk that tree one level deeper. LOAD_DATA has to finish before
 * any selection or connect task, because those read getSelectNode from the same data model.
 * CONNECT_ECU resolves the selected ECU, saves it as the target, connects, and on success sends
 * the view to the rewrite or diagnose screen.
 */
package com.zendador.cloud.platform.strategy.technician.framework.mvp.presenter;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuProtocolEntity;
import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.config.DetectionType;
import com.zendador.cloud.platform.strategy.core.domain.model.NodeModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.EcuSelectEvent;
import com.zendador.cloud.platform.strategy.core.framework.functions.EcuSelectNodeModelWrapper;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.function.IDefaultEcuConnectFunction;
import com.zendador.nucleus.presenter.Factory;
import com.zendador.sdk.rxbus.BusProvider;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * The view type is narrowed to the Assembly view, which adds series and protocol list callbacks.
 */
public class DefaultAssemblyEcuConnectPresenterImpl extends DefaultEcuConnectPresenterImpl<IDefaultEcuConnectFunction.View.Assembly> {

    @Override
    protected void onCreateTask() {
        // The parent's tasks are set up first, and the tasks below are added after them.
        super.onCreateTask();

        restartableFirst(TaskEnums.LOAD_DATA.ordinal(),
                new Factory<Observable<CarBoxDataModel>>() {
                    @Override
                    public Observable<CarBoxDataModel> create(Object... params) {
                        return Observable.create(new ObservableOnSubscribe<CarBoxDataModel>() {
                            @Override
                            public void subscribe(final ObservableEmitter<CarBoxDataModel> emitter) throws Exception {
                                // The callback-based initEcuInfos is wrapped so its completed data
                                // model becomes the task's emitted item.
                                $model().initEcuInfos(new IDefaultEcuConnectFunction.Model.OnInitCallback() {
                                    @Override
                                    public void onInitCompleted(CarBoxDataModel dataModel) {
                                        emitter.onNext(dataModel);
                                    }
                                });
                            }
                        });
                    }
                },
                new BiConsumer<IDefaultEcuConnectFunction.View.Assembly, CarBoxDataModel>() {
                    @Override
                    public void accept(IDefaultEcuConnectFunction.View.Assembly carboxView,
                                       CarBoxDataModel dataModel) throws Exception {
                        // The select node's top-level keys are the series names. The view gets
                        // this list before it gets the updated data model.
                        carboxView.onShowSeriesList(dataModel.getSelectNode().getKeys());
                        carboxView.onUpdateDataModel(dataModel);
                    }
                },
                new BiConsumer<IDefaultEcuConnectFunction.View.Assembly, Throwable>() {
                    @Override
                    public void accept(IDefaultEcuConnectFunction.View.Assembly carboxView,
                                       Throwable throwable) throws Exception {
                        carboxView.onError(throwable);
                    }
                });

        restartableFirst(TaskEnums.CONNECT_ECU.ordinal(),
                new Factory<Observable<CarBoxDataModel>>() {
                    @Override
                    public Observable<CarBoxDataModel> create(Object... params) {
                        return Observable.create(new ObservableOnSubscribe<CarBoxDataModel>() {
                            @Override
                            public void subscribe(final ObservableEmitter<CarBoxDataModel> emitter) throws Exception {
                                // This task expects start to have been called with a DetectionType
                                // as its first argument.
                                DetectionType type = (DetectionType) params[0];

                                CarBoxDataModel dataModel = ($dataModel());
                                // The ECU is resolved from the current selection held in the data
                                // model. It is final because the connect callback below uses it.
                                final EcuInfoEntity ecuInfo = EcuSelectNodeModelWrapper.obtainEcuInfo(dataModel);
                                ClientSettingsAgency.save_target_info(type);

                                // The first entry of ecuInfo.protocols is used both for the saved
                                // target and for the connect call. An empty list throws inside
                                // subscribe, which Observable.create reports to the error handler,
                                // so the view gets onError.
                                DiagnoseEcuInfoCompat targetInfoCompat = DiagnoseEcuInfoCompat.create(ecuInfo, ecuInfo.protocols.get(0));
                                PreferenceSettings.getInstance().saveTargetInfo(targetInfoCompat);

                                // The Rewrite type adds a suffix to the model name. For example,
                                // an ecuModel of "ABC" becomes "ABC_EOL" for Rewrite, and any
                                // other type keeps "ABC".
                                String ecuModel = ecuInfo.ecuModel + (type == DetectionType.Rewrite ? "_EOL" : "");
                                int protocol = ecuInfo.protocols.get(0).id;
                                $model().connectEcu(ecuModel, protocol, new IDefaultEcuConnectFunction.Model.OnEcuConnectCallback() {
                                    @Override
                                    public void onEcuConnectCompleted(CarBoxDataModel dataModel) {
                                        // The ECU info is attached to the model that the callback
                                        // returns, so the view receives it with the connect
                                        // result.
                                        dataModel.setEcuInfo(ecuInfo);
                                        emitter.onNext(dataModel);
                                    }
                                });
                            }
                        });
                    }
                },
                new BiConsumer<IDefaultEcuConnectFunction.View.Assembly, CarBoxDataModel>() {
                    @Override
                    public void accept(IDefaultEcuConnectFunction.View.Assembly carboxView,
                                       CarBoxDataModel dataModel) throws Exception {
                        // A failed connect only updates the view. A successful one then reads the
                        // detection type from ClientSettingsAgency to choose between the rewrite
                        // and diagnose screens.
                        boolean success = dataModel.isSuccessful();
                        carboxView.onUpdateDataModel(dataModel);
                        if (success) {
                            DetectionType type = ClientSettingsAgency.INSTANCE.get_detection_type();
                            if(type == DetectionType.Rewrite) {
                                carboxView.forwardRewrite();
                            } else {
                                carboxView.forwardDiagnose();
                            }
                        }
                    }
                },
                new BiConsumer<IDefaultEcuConnectFunction.View.Assembly, Throwable>() {
                    @Override
                    public void accept(IDefaultEcuConnectFunction.View.Assembly carboxView,
                                       Throwable throwable) throws Exception {
                        carboxView.onError(throwable);
                    }
                });

        restartableFirst(TaskEnums.SELECT_MODEL.ordinal(),
                new Factory<Observable<List<String>>>() {
                    @Override
                    public Observable<List<String>> create(Object... params) {
                        return Observable.create(new ObservableOnSubscribe<List<String>>() {
                            @Override
                            public void subscribe(final ObservableEmitter<List<String>> emitter) throws Exception {
                                CarBoxDataModel dataModel = $dataModel();
                                // The series is read from the selected map, where an earlier
                                // series selection is expected to have stored it.
                                String series = dataModel.getSelectedMap().get("series");

                                String model = (String) params[0];
                                // A new model choice removes the assembly and protocol choices, so
                                // a protocol picked under the old model does not stay selected.
                                dataModel.getSelectedMap().remove("assembly");
                                dataModel.getSelectedMap().remove("protocol");
                                dataModel.getSelectedMap().put("model", model);

                                // This stays null unless both the series node and the model node
                                // exist in the tree.
                                List<String> protocolList = null;
                                NodeModel nodeSel1 = dataModel.getSelectNode().getNode(series);
                                if (nodeSel1 != null) {
                                    NodeModel assemblyNode = nodeSel1.getNode(model);
                                    if(assemblyNode != null) {
                                        protocolList = assemblyNode.getKeys();
                                    }
                                }

                                // The emitted list holds the protocol keys under the chosen series
                                // and model.
                                emitter.onNext(protocolList);
                            }
                        });
                    }
                },
                new BiConsumer<IDefaultEcuConnectFunction.View.Assembly, List<String>>() {
                    @Override
                    public void accept(IDefaultEcuConnectFunction.View.Assembly carboxView,
                                       List<String> protocolList) throws Exception {
                        carboxView.onShowProtocolList(protocolList);
                    }
                });

        restartableFirst(TaskEnums.SELECT_PROTOCOL.ordinal(),
                new Factory<Observable<EcuProtocolEntity>>() {
                    @Override
                    public Observable<EcuProtocolEntity> create(Object... params) {
                        return Observable.create(new ObservableOnSubscribe<EcuProtocolEntity>() {
                            @Override
                            public void subscribe(final ObservableEmitter<EcuProtocolEntity> emitter) throws Exception {
                                CarBoxDataModel dataModel = $dataModel();

                                String series = dataModel.getSelectedMap().get("series");
                                String model = dataModel.getSelectedMap().get("model");
                                // The chosen protocol key is recorded before the lookup, even if
                                // the tree has no node for it.
                                String protocol = (String)params[0];
                                dataModel.getSelectedMap().put("protocol", protocol);

                                // This stays null unless the series, model and protocol nodes all
                                // exist.
                                EcuProtocolEntity selectedProtocolEntity = null;
                                NodeModel nodeModel = dataModel.getSelectNode().getNode(series);
                                if(nodeModel != null){
                                    NodeModel assemblyNode = nodeModel.getNode(model);
                                    if(assemblyNode != null){
                                        NodeModel protocolNode = assemblyNode.getNode(protocol);
                                        if(protocolNode != null){
                                            // The protocol leaf's value must be an
                                            // EcuProtocolEntity, or this cast throws a
                                            // ClassCastException.
                                            selectedProtocolEntity = (EcuProtocolEntity)protocolNode.getValue();
                                        }
                                    }
                                }

                                emitter.onNext(selectedProtocolEntity);
                            }
                        });
                    }
                },
                new BiConsumer<IDefaultEcuConnectFunction.View.Assembly, EcuProtocolEntity>() {
                    @Override
                    public void accept(IDefaultEcuConnectFunction.View.Assembly carboxView,
                                       EcuProtocolEntity protocolEntity) throws Exception {
                    }
                });
    }

    @Override
    protected void onRegisterEvent() {
        // Each of the three events is unregistered for this presenter before it registers again. A
        // repeat call to onRegisterEvent therefore replaces this presenter's handler instead of
        // adding another one.
        EcuSelectEvent selectEvent = EcuSelectEvent.selectSeries();
        selectEvent.unregister(this);
        selectEvent.register(this, new Consumer<String>() {
            @Override
            public void accept(String series) throws Exception {
                // Each event's string payload, the chosen key, becomes params[0] of the matching
                // task.
                start(TaskEnums.SELECT_SERIES.ordinal(), series);
            }
        });

        selectEvent = EcuSelectEvent.selectModel();
        selectEvent.unregister(this);
        selectEvent.register(this, new Consumer<String>() {
            @Override
            public void accept(String series) throws Exception {
                start(TaskEnums.SELECT_MODEL.ordinal(), series);
            }
        });

        selectEvent = EcuSelectEvent.selectProtocol();
        selectEvent.unregister(this);
        selectEvent.register(this, new Consumer<String>() {
            @Override
            public void accept(String series) throws Exception {
                start(TaskEnums.SELECT_PROTOCOL.ordinal(), series);
            }
        });
    }

    @Override
    protected void onUnregisterEvent() {
        // Teardown is one call on the shared bus instance, rather than the per-event calls used in
        // onRegisterEvent.
        BusProvider.getInstance().unregister(this);
    }
}
