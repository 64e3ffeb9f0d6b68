/*
 * Drives a cascading vehicle selection (series, model, assembly, config, protocol) over a
 * NodeModel tree, then connects to the chosen ECU. Choices in progress live in the inherited
 * mTempDataModel, while getDataModel() holds the cached state. connectEcu copies the temp choices
 * into the cache, and displayConnect merges a connect result back into the cache and rebuilds the
 * temp choices from it. initData is the entry point: it loads vehicle infos, makes sure the tree
 * exists and fills the per-level option lists, which selectAssembly and selectConfig later refine.
 * Each public call runs its work through MutableObservable and hands a result to the given
 * consumer.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.model;

import android.content.Context;
import android.text.TextUtils;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DeviceInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompatConverter;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleProtocolEntity;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.sdk.core.executor.MutableObservable;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.domain.model.NodeModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.VehicleEcuSelectNodeModelWrapper;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultEcuSwitchFunction;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Relies on the parent class for mTempDataModel, getDataModel(), getController() and getContext(),
 * none of which are defined here.
 */
public class DefaultVehicleEcuSwitchModelImpl extends DefaultEcuSwitchModelImpl
        implements IDefaultEcuSwitchFunction.Model.Vehicle {

    public DefaultVehicleEcuSwitchModelImpl(Context context) {
        super(context);
    }

    /**
     * Starts from the cached data model and fetches fresh vehicle infos from the controller. It
     * returns mTempDataModel filled with the vehicle list, the selection tree and the option
     * lists, down to the deepest level the stored choices reach.
     */
    @Override
    public void initData(ExecuteConsumer<CarBoxDataModel> consumer) {
        MutableObservable.create(Observable.just(getDataModel())
                .map(new Function<CarBoxDataModel, CarBoxDataModel>() {
                    @Override
                    public CarBoxDataModel apply(CarBoxDataModel dataModel) throws Exception {
                        // The cached list is read before dataModel is reassigned, so it can stand
                        // in when the controller returns nothing.
                        List<VehicleInfoEntity> vehicleInfos = dataModel.getVehicleInfos();
                        // From here dataModel refers to the controller's result, so every later
                        // read and write in this block targets that object, not the cached model.
                        dataModel = getController().getVehicleInfos().execute();
                        List<VehicleInfoEntity> vehicleInfoList = dataModel.getVehicleInfos();
                        // Example: the controller returns an empty list and the cache held three
                        // entries; the three cached entries are used and the selection tree is
                        // rebuilt from them.
                        if (vehicleInfoList == null || vehicleInfoList.size() == 0) {
                            vehicleInfoList = vehicleInfos;
                            dataModel.setVehicleInfos(vehicleInfoList);
                            dataModel.setSelectNode(VehicleEcuSelectNodeModelWrapper.convertVehicleInfos(vehicleInfoList));
                        }
                        mTempDataModel.setVehicleInfos(vehicleInfoList);
                        Map<String, List<String>> selectListMap = dataModel.getSelectListMap();
                        mTempDataModel.setSelectListMap(selectListMap);
                        // The map is cleared after it is handed to the temp model, so
                        // initSeriesSelectNode rebuilds the option lists from scratch and no list
                        // for a level it no longer reaches survives.
                        selectListMap.clear();
                        NodeModel rootNode = dataModel.getSelectNode();
                        // initSeriesSelectNode dereferences the root node, so it must be non-null
                        // before that call.
                        if (rootNode == null) {
                            rootNode = VehicleEcuSelectNodeModelWrapper.convertVehicleInfos(vehicleInfoList);
                            dataModel.setSelectNode(rootNode);
                        }
                        mTempDataModel.setSelectNode(rootNode);
                        initSeriesSelectNode(dataModel);
                        return mTempDataModel;
                    }
                })).execute(consumer);
    }

    /**
     * Copies the chosen values and connection settings from dataModel into mTempDataModel. It then
     * walks the tree series → model → assembly → config, and for each level whose choice is set,
     * stores the child keys in dataModel's select list map under the next level's name.
     * dataModel.getSelectNode() must be non-null.
     */
    protected void initSeriesSelectNode(CarBoxDataModel dataModel) {
        mTempDataModel.setConnectTime(dataModel.getConnectTime());
        mTempDataModel.setEnableCanResistance1(dataModel.isEnableCanResistance1());
        mTempDataModel.setEnableCanResistance2(dataModel.isEnableCanResistance2());

        Map<String, List<String>> selectListMap = dataModel.getSelectListMap();
        NodeModel rootNode = dataModel.getSelectNode();
        List<String> seriesStringList = rootNode.getKeys();
        selectListMap.put("series", seriesStringList);

        String brand = dataModel.getBrand();
        mTempDataModel.setBrand(brand);
        String series = dataModel.getSeries();
        mTempDataModel.setSeries(series);
        String model = dataModel.getModel();
        mTempDataModel.setModel(model);
        String assembly = dataModel.getAssembly();
        // The stored assembly goes through matchNameById, and that translated value, not the raw
        // one, is the key used at the assembly level below.
        assembly = BoxClientConfig.getInstance().matchNameById(assembly);
        mTempDataModel.setAssembly(assembly);
        String config = dataModel.getConfig();
        mTempDataModel.setConfig(config);
        String protocol = dataModel.getProtocol();
        mTempDataModel.setProtocol(protocol);

        // Each empty choice ends the walk. With series "S" set and model empty, only the "series"
        // and "model" lists are written, and deeper lists keep whatever they held before.
        if (TextUtils.isEmpty(series)) {
            return;
        }
        NodeModel sereisRootNode = rootNode.getNode(series);
        // A missing child is created empty and attached to the tree, so an unknown choice gives an
        // empty option list for the next level instead of a null node; the added node stays in the
        // tree.
        if (sereisRootNode == null) {
            sereisRootNode = new NodeModel();
            rootNode.putNode(series, sereisRootNode);
        }
        List<String> modelStringList = sereisRootNode.getKeys();
        selectListMap.put("model", modelStringList);

        if (TextUtils.isEmpty(model)) {
            return;
        }
        NodeModel modelRootNode = sereisRootNode.getNode(model);
        if (modelRootNode == null) {
            modelRootNode = new NodeModel();
            sereisRootNode.putNode(model, modelRootNode);
        }
        List<String> assemblyStringList = modelRootNode.getKeys();
        selectListMap.put("assembly", assemblyStringList);

        if (TextUtils.isEmpty(assembly)) {
            return;
        }
        NodeModel assemblyRootNode = modelRootNode.getNode(assembly);
        if (assemblyRootNode == null) {
            assemblyRootNode = new NodeModel();
            modelRootNode.putNode(assembly, assemblyRootNode);
        }
        List<String> configStringList = assemblyRootNode.getKeys();
        selectListMap.put("config", configStringList);

        if (TextUtils.isEmpty(config)) {
            return;
        }
        NodeModel configRootNode = assemblyRootNode.getNode(config);
        if (configRootNode == null) {
            configRootNode = new NodeModel();
            assemblyRootNode.putNode(config, configRootNode);
        }
        List<String> protocolStringList = configRootNode.getKeys();
        selectListMap.put("protocol", protocolStringList);
    }

    /**
     * Records a new assembly in the temp model and replaces the "config" option list with the keys
     * under series/model/assembly. Series and model come from the cached model, not the temp one.
     * The assembly is used as given, without the matchNameById translation, and the "protocol"
     * list is left unchanged.
     */
    @Override
    public void selectAssembly(final String assembly, ExecuteConsumer<CarBoxDataModel> consumer) {
        MutableObservable.create(new Callable<CarBoxDataModel>() {
            @Override
            public CarBoxDataModel call() throws Exception {
                mTempDataModel.setAssembly(assembly);
                CarBoxDataModel dataModel = getDataModel();
                String config = dataModel.getConfig();
                // Each assembly change resets the temp config to the cached one.
                mTempDataModel.setConfig(config);

                Map<String, List<String>> selectListMap = mTempDataModel.getSelectListMap();
                NodeModel rootNode = dataModel.getSelectNode();
                String series = dataModel.getSeries();
                String model = dataModel.getModel();

                NodeModel seriesRootNode = rootNode.getDefaultNode(series);
                NodeModel modelRootNode = seriesRootNode.getDefaultNode(model);
                NodeModel assemblyRootNode = modelRootNode.getDefaultNode(assembly);

                List<String> configStringList = assemblyRootNode.getKeys();
                selectListMap.put("config", configStringList);
                return mTempDataModel;
            }
        }).execute(consumer);
    }

    /**
     * Reads the assembly from the temp model, so a preceding selectAssembly decides which branch
     * is searched; series and model still come from the cached model. Only the "protocol" list is
     * rebuilt.
     */
    @Override
    public void selectConfig(final String config, ExecuteConsumer<CarBoxDataModel> consumer) {
        MutableObservable.create(new Callable<CarBoxDataModel>() {
            @Override
            public CarBoxDataModel call() throws Exception {
                mTempDataModel.setConfig(config);
                String assembly = mTempDataModel.getAssembly();
                CarBoxDataModel dataModel = getDataModel();

                Map<String, List<String>> selectListMap = mTempDataModel.getSelectListMap();
                NodeModel rootNode = dataModel.getSelectNode();
                String series = dataModel.getSeries();
                String model = dataModel.getModel();

                NodeModel seriesRootNode = rootNode.getDefaultNode(series);
                NodeModel modelRootNode = seriesRootNode.getDefaultNode(model);
                NodeModel assemblyRootNode = modelRootNode.getDefaultNode(assembly);
                NodeModel configRootNode = assemblyRootNode.getDefaultNode(config);

                List<String> protocolStringList = configRootNode.getKeys();
                selectListMap.put("protocol", protocolStringList);
                return mTempDataModel;
            }
        }).execute(consumer);
    }

    /**
     * Only records the choice; no option list depends on the protocol.
     */
    @Override
    public void selectProtocol(final String protocol, ExecuteConsumer<CarBoxDataModel> consumer) {
        MutableObservable.create(new Callable<CarBoxDataModel>() {
            @Override
            public CarBoxDataModel call() throws Exception {
                mTempDataModel.setProtocol(protocol);
                return mTempDataModel;
            }
        }).execute(consumer);
    }

    /**
     * Commits the temp choices to the cached model, resolves them to a VehicleInfoEntity and asks
     * the controller to connect. On success the controller's result reaches the consumer. In each
     * failure path handled here the consumer instead gets a CarBoxDataModel with an alert message.
     */
    @Override
    public void connectEcu(final ExecuteConsumer<CarBoxDataModel> consumer) {
        MutableObservable.create(new Callable<VehicleInfoEntity>() {
            @Override
            public VehicleInfoEntity call() throws Exception {
                CarBoxDataModel beforeModel = getDataModel();
                beforeModel.clearResult();
                //clear old connected model
                if (beforeModel.getDeviceInfo() != null
                        && (beforeModel.getEcuInfo() != null || beforeModel.getVehicleInfo() != null)) {
                    // Runs synchronously and only when a device is known and an ECU or vehicle is
                    // attached, so the old connection is torn down before the new choices are
                    // written into the same model.
                    getController().disconnectEcu().execute();
                    beforeModel.setDeviceInfo(null);
                    beforeModel.setEcuInfo(null);
                    beforeModel.setVehicleInfo(null);
                }
                //set current choice
                beforeModel.setBrand(mTempDataModel.getBrand());
                beforeModel.setSeries(mTempDataModel.getSeries());
                beforeModel.setModel(mTempDataModel.getModel());
                beforeModel.setEcuModel(mTempDataModel.getEcuModel());
                beforeModel.setAssembly(mTempDataModel.getAssembly());
                beforeModel.setConfig(mTempDataModel.getConfig());
                beforeModel.setProtocol(mTempDataModel.getProtocol());
                beforeModel.setSupplier(mTempDataModel.getSupplier());
                beforeModel.setConnectTime(mTempDataModel.getConnectTime());
                beforeModel.setEnableCanResistance1(mTempDataModel.isEnableCanResistance1());
                beforeModel.setEnableCanResistance2(mTempDataModel.isEnableCanResistance2());
                // obtainEcuInfo reads the choices just copied into beforeModel, so the copying
                // above must come first.
                VehicleInfoEntity vehicleInfo = VehicleEcuSelectNodeModelWrapper.obtainEcuInfo(beforeModel);
                if (vehicleInfo != null) {
                    List<VehicleProtocolEntity> protocols = vehicleInfo.protocols;
                    if (protocols != null && protocols.size() > 0) {
                        // Only the first protocol is saved as the target info.
                        DiagnoseEcuInfoCompat diagnoseEcuInfo = DiagnoseEcuInfoCompat.create(vehicleInfo, protocols.get(0));
                        PreferenceSettings.getInstance().saveTargetInfo(diagnoseEcuInfo);
                    }
                }

                // An empty entity is emitted instead of null because RxJava 2 rejects null values;
                // the protocol check in the success consumer then decides what happens.
                return vehicleInfo == null ? new VehicleInfoEntity() : vehicleInfo;
            }
        }).execute(new ExecuteConsumer<VehicleInfoEntity>() {
            @Override
            public void accept(VehicleInfoEntity vehicleInfo) throws Exception {
                List<VehicleProtocolEntity> protocols = vehicleInfo.protocols;
                // Without a protocol there is nothing to connect with, so a failure model with the
                // invalid-connect-type message is sent and the controller is not called.
                if (protocols == null || protocols.size() == 0) {
                    CarBoxDataModel resultModel = new CarBoxDataModel();
                    resultModel.setSuccessful(false);
                    resultModel.setMessageAlert(true);
                    resultModel.setMessage(getContext().getString(R.string.detection_switch_label_connect_type_invalid));
                    consumer.accept(resultModel);
                    return;
                }

                getController().connectEcu(vehicleInfo)
                        .execute(consumer, new ExecuteConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // On a controller error, the cached model is reported rather than
                                // a new one. A default message is filled in only when that model
                                // is unsuccessful and has no message of its own.
                                CarBoxDataModel resultModel = getDataModel();
                                if(!resultModel.isSuccessful()) {
                                    if (TextUtils.isEmpty(resultModel.getMessage()))
                                        resultModel.setMessage(getContext().getString(R.string.failure_of_device_connection));
                                    resultModel.setMessageAlert(true);
                                }
                                consumer.accept(resultModel);
                            }
                        });
            }
        }, new ExecuteConsumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Reached when anything in the preparation callable throws; the consumer gets a
                // fresh failure model with the generic connection-failure message.
                CarBoxDataModel resultModel = new CarBoxDataModel();
                resultModel.setSuccessful(false);
                resultModel.setMessageAlert(true);
                resultModel.setMessage(getContext().getString(R.string.failure_of_device_connection));
                consumer.accept(resultModel);
            }
        });
    }

    /**
     * Handled exactly like displayConnect.
     */
    @Override
    public void configConnect(CarBoxDataModel connectDataModel, ExecuteConsumer<CarBoxDataModel> consumer) {
        displayConnect(connectDataModel, consumer);
    }

    /**
     * Merges a connect result into the cached model and saves target info when the result is
     * successful. It then rebuilds mTempDataModel and the option lists from the cache, attaches
     * the connect result with setResult and returns the cached model.
     */
    @Override
    public void displayConnect(final CarBoxDataModel connectDataModel, ExecuteConsumer<CarBoxDataModel> consumer) {
        MutableObservable.create(new Callable<CarBoxDataModel>() {
            @Override
            public CarBoxDataModel call() throws Exception {
                CarBoxDataModel cacheModel = getDataModel();

                DeviceInfoEntity deviceInfo = connectDataModel.getDeviceInfo();

                if(connectDataModel.isSuccessful()) {
                    DiagnoseEcuInfoCompat diagnoseEcuInfo = DiagnoseEcuInfoCompatConverter.convertToDiagnoseEcuInfo(deviceInfo);
                    PreferenceSettings.getInstance().saveTargetInfo(diagnoseEcuInfo);
                }

                cacheModel.setBrand(connectDataModel.getBrand());
                cacheModel.setSeries(connectDataModel.getSeries());
                cacheModel.setModel(connectDataModel.getModel());
                cacheModel.setAssembly(connectDataModel.getAssembly());

                // Supplier, config and protocol fall back to the device's values when the result
                // leaves them empty and device info exists. For example, config "" with device
                // config "C1" stores "C1", while a null deviceInfo keeps the empty value.
                String supplier = connectDataModel.getSupplier();
                if (deviceInfo != null && TextUtils.isEmpty(supplier)) {
                    supplier = deviceInfo.getAssemblyBrandName();
                }
                cacheModel.setSupplier(supplier);

                String config = connectDataModel.getConfig();
                if (deviceInfo != null && TextUtils.isEmpty(config)) {
                    config = deviceInfo.getVehicleConfig();
                }
                cacheModel.setConfig(config);

                String protocol = connectDataModel.getProtocol();
                if (deviceInfo != null && TextUtils.isEmpty(protocol)) {
                    protocol = deviceInfo.getProtocol();
                }
                cacheModel.setProtocol(protocol);

                cacheModel.setConnectTime(connectDataModel.getConnectTime());
                cacheModel.setEnableCanResistance1(connectDataModel.isEnableCanResistance1());
                cacheModel.setEnableCanResistance2(connectDataModel.isEnableCanResistance2());

                VehicleInfoEntity vehicleInfo = connectDataModel.getVehicleInfo();

                // The vehicle info is set on both models because initSeriesSelectNode does not
                // copy it.
                mTempDataModel.setVehicleInfo(vehicleInfo);
                cacheModel.setVehicleInfo(vehicleInfo);

                // This also overwrites the temp choices with the cached ones, so later select
                // calls start from the connected selection.
                initSeriesSelectNode(cacheModel);

                cacheModel.setResult(connectDataModel);

                return cacheModel;
            }
        }).execute(consumer);
    }

}
