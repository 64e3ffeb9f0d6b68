/*
 * Checks and prepares one vehicle's ECU channel configuration for one-key diagnosis, shared as a
 * single instance. checkConfig is the entry point: it resets cached state when the VIN changes,
 * loads the vehicle from VehicleInfoHelper and indexes its ECU models and configured channels. It
 * then either reports success at once or builds channel entries on an IO thread and reports on the
 * main thread through OnCheckCallback. Lookup tables from the protocol library are loaded once and
 * kept until reset(). Error messages that start with REGEX reach the callback without that prefix,
 * and other errors become fixed messages.
 */
package com.privobex.fawjf.ids.helper;

import androidx.collection.ArrayMap;

import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.sdk.carbox.core.result.EcuInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.VehicleInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ChannelInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.config.CarBoxDeviceType;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.OneKeyDiagnoseDataModel;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.EcuChannelEntity;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.EcuChannelListEntity;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.EcuModelEntity;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGVehicleEntity;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.VHGServiceApiProvider;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.privobex.fawjf.ids.framework.controller.OneKeyDiagnoseController;
import com.privobex.fawjf.ids.utils.CommonUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class OneKeyDiagnoseDelegate {
    /**
     * Prefix that marks exception messages meant for the callback; it is stripped before onError
     * is called.
     */
    protected static final String REGEX = "校验";
    /**
     * Channel entries from the latest setup; cleared before each rebuild.
     */
    protected final List<ChannelInfoEntity> channelInfos = new ArrayList<>();
    /***全部通道集合*/
    protected final ArrayMap<String, EcuModelEntity> codeModelMap = new ArrayMap<>();
    /**已配置通道集合*/
    protected final ArrayMap<String, EcuChannelEntity> codeChannelMap = new ArrayMap<>();
    /**
     * Protocol-library table from ECU code to ECU model, filled once by initEcuConfig and cleared
     * only by reset().
     */
    protected final ArrayMap<String, String> ecuCodeModelMap = new ArrayMap<>();
    /**
     * ECU model to assembly style, holding only styles that BoxClientConfig matches; read by
     * getAssemblyStyle.
     */
    protected final ArrayMap<String, Integer> modelAssemblyMap = new ArrayMap<>();
    /**
     * 选择通道总数
     */
    private volatile Integer total;
    /**
     * 是否通讯盒子初始化、获取车辆ECU/通道等信息完成（true完成）
     */
    private volatile boolean isPrepareFinish = true;
    /**
     * 是否重新校验通道配置
     */
    private volatile boolean isReread = false;
    /**
     * True reads ECU and vehicle data from the VHG service, false reads it from CarBoxManager.
     */
    private volatile boolean isVhg = false;
    private CarBoxDeviceType deviceType;
    /**
     * VHG车辆信息
     */
    private VHGVehicleEntity vehicle;
    /**
     * VIN that the cached state belongs to; a requested VIN counts as the same vehicle when this
     * string contains it.
     */
    private volatile String vin;

    public static OneKeyDiagnoseDelegate get() {
        return Inner.sInstance;
    }

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    /**
     * A null list is ignored. total follows the list size except in VHG mode without reread, so
     * three entries in non-VHG mode set total to 3.
     */
    public void setChannelInfos(List<ChannelInfoEntity> infoList) {
        if (infoList != null) {
            channelInfos.clear();
            if (!isVhg || isReread) total = infoList.size();
            channelInfos.addAll(infoList);
        }
    }

    public List<ChannelInfoEntity> getChannelInfos() {
        return channelInfos;
    }

    /**
     * Returns 0 when the model has no stored style or the lookup fails.
     */
    public int getAssemblyStyle(String ecuModel) {
        try {
            if (modelAssemblyMap.containsKey(ecuModel))
                return modelAssemblyMap.get(ecuModel);
        } catch (Exception ignored) {
        }
        return 0;
    }

    /**
     * Falls back to CommonUtils.getVin() when no VIN is stored; returns null when the codes belong
     * to another vehicle or none are loaded.
     */
    public EcuModelEntity getEcuModelEntity(String procedureCode) {
        String currentVin = vin == null ? CommonUtils.getVin() : vin;
        ArrayMap<String, EcuModelEntity> map = getCodeModelMap(currentVin);
        if (map != null && map.size() > 0) return map.get(procedureCode);
        return null;
    }

    public OneKeyDiagnoseDelegate prepareFinish() {
        this.isPrepareFinish = true;
        return this;
    }

    public boolean isPrepareFinish() {
        return isPrepareFinish;
    }

    public OneKeyDiagnoseDelegate resetPrepareFinish() {
        this.isPrepareFinish = false;
        return this;
    }

    public boolean isVhg() {
        return isVhg;
    }

    /**
     * Changing mode clears everything, since each mode fills the tables from a different source.
     */
    public OneKeyDiagnoseDelegate setBoxDeviceType(boolean isVhg) {
        if (this.isVhg != isVhg) {
            this.isVhg = isVhg;
            reset();
        }
        return this;
    }


    public OneKeyDiagnoseDelegate reread() {
        isReread = true;
        return this;
    }

    public boolean isReread() {
        return isReread;
    }

    /**
     * Clears per-vehicle channel data and the reread flag but keeps the VIN and the
     * protocol-library tables.
     */
    public OneKeyDiagnoseDelegate resetReread() {
        total = null;
        vehicle = null;
        isReread = false;
        channelInfos.clear();
        codeModelMap.clear();
        codeChannelMap.clear();
        return this;
    }

    /**
     * Full reset: also forgets the VIN and both library tables, so they are fetched again on next
     * use.
     */
    public OneKeyDiagnoseDelegate reset() {
        vin = null;
        resetReread();
        ecuCodeModelMap.clear();
        modelAssemblyMap.clear();
        return this;
    }

    /**
     * The vehicle is fetched on every call. The first non-null entity is kept and only its ECU and
     * channel lists are refreshed, so callers keep one object.
     */
    public VHGVehicleEntity getVehicle(String vin) {
        VHGVehicleEntity vEntity = VehicleInfoHelper.getInstance().getVehicle(vin);
        //更新VHG车辆信息
        if (vehicle != null && vEntity != null) {
            vehicle.setEcuList(vEntity.getEcuList());
            vehicle.setChannelList(vEntity.getChannelList());
        }
        return vehicle == null ? vehicle = vEntity : vehicle;
    }

    /**
     * With no stored VIN the table is loaded for this one; a different VIN yields null, and a
     * matching one yields the current table, which may be empty.
     */
    public ArrayMap<String, EcuModelEntity> getCodeModelMap(String vin) {
        if (this.vin == null)
            intEcuModelList(vin);
        else if (!this.vin.contains(vin)) return null;
        return codeModelMap;
    }

    /**
     * A null VIN does nothing; otherwise the state switches to this VIN if needed and codeModelMap
     * is rebuilt from the vehicle's ECU list.
     */
    public void intEcuModelList(String vin) {
        if (vin == null) return;
        if (this.vin == null || !this.vin.contains(vin)) {
            reset();
            this.vin = vin;
        }
        VHGVehicleEntity vEntity = getVehicle(vin);
        if (vEntity != null) checkEcuModelList(vEntity.getEcuList());
    }

    /**
     * Outcomes: onNext when VHG mode needs no reread or stored channels already match;
     * onError(false, …) for a null VIN, a missing vehicle or no usable ECU code; otherwise a
     * background setup ending in onNext or onError.
     */
    public void checkConfig(String vin, OnCheckCallback callback) {
        if (vin == null) {
            if (callback != null)
                callback.onError(false, "VIN信息异常！");
            return;
        }
        if (this.vin == null || !this.vin.contains(vin)) {
            reset();
            this.vin = vin;
        }
        // In VHG mode the existing configuration is accepted until reread() is requested.
        if (isVhg && !isReread) {
            if (callback != null)
                callback.onNext();
            return;
        }
        isPrepareFinish = false;
        VHGVehicleEntity vEntity = getVehicle(vin);
        //获取车辆信息异常
        if (vEntity == null) {
            if (callback != null)
                callback.onError(false, "获取车辆信息异常！");
            return;
        }
        //获取EcuModel配置集合
        int ecuModelCount = checkEcuModelList(vEntity.getEcuList());
        //获取EcuModel集合大小为空
        if (ecuModelCount == 0) {
            if (callback != null)
                callback.onError(false, null);
            return;
        }
        //获取EcuChannel配置集合并校验通道配置是否与EcuModel集合一致
        EcuChannelListEntity channelList = vEntity.getChannelList();
        //VHG配置，通道集合大小为0需要重新配置
        if (isVhg) {
            // total is cleared when no TBOX channel matches, but setup still runs from whatever
            // codeChannelMap holds.
            if (channelList == null || checkEcuChannelList(channelList.getTboxList()) <= 0) total = null;
            setEcuChannels(callback);
            return;
        }
        //车辆配置信息不为空
        if (channelList != null) {
            //选择对应终端通道集合
            List<EcuChannelEntity> channelEntities =
                    SdkDataHelper.get().isTbox() ?
                            channelList.getTboxList() :
                            channelList.getVciList();
            //校验通道集合是否于ECU集合一致
            int channelCount = checkEcuChannelList(channelEntities);
            //通道集合校验成功
            if (channelCount == ecuModelCount) {
                //检查已配置通道信息
                if (channelInfos.size() == channelCount) {
                    if (callback != null)
                        callback.onNext();
                    return;
                }
                //未检查过直接配置
                setEcuChannels(callback);
                return;
            }
        }
        //校验异常回调
        if (callback != null)
            callback.onInit();
        //初始化通道信息
        initEcuChannels(callback);
    }

    /**
     * Rebuilds codeModelMap keyed by protocol code and skips blank codes; returns the number kept,
     * so a duplicate code counts once.
     */
    private int checkEcuModelList(List<EcuModelEntity> modelList) {
        codeModelMap.clear();
        if (modelList == null || modelList.size() == 0) return 0;
        for (EcuModelEntity modelEntity : modelList) {
            String procedureCode = modelEntity.getProtocolCode();
            if (procedureCode != null && !procedureCode.trim().isEmpty())
                codeModelMap.put(procedureCode, modelEntity);
        }
        return codeModelMap.size();
    }

    /**
     * Keeps only channels whose ECU code is in codeModelMap. An empty list returns 0 and leaves
     * the map as it was, and a list whose size already equals the map size is returned unfiltered:
     * 5 channels with 5 stored entries return 5 with no rebuild.
     */
    private int checkEcuChannelList(List<EcuChannelEntity> channelList) {
        if (channelList == null) {
            codeChannelMap.clear();
            return 0;
        }
        int count = channelList.size();
        if (count == 0 || count == codeChannelMap.size())
            return count;
        codeChannelMap.clear();
        for (EcuChannelEntity channelEntity : channelList) {
            if (codeModelMap.get(channelEntity.getEcuCode()) != null)
                codeChannelMap.put(channelEntity.getEcuCode(), channelEntity);
        }
        return codeChannelMap.size();
    }

    /**
     * Rebuilds from scratch: known channels are used directly, ECU models without a channel are
     * looked up through the controller, and all results are sent as one set.
     */
    private void initEcuChannels(OnCheckCallback callback) {
        // Cleared first, so a later error counts as partial only if total was set again
        // afterwards, as setChannelInfos does.
        total = null;
        channelInfos.clear();
        Observable.create(emitter -> {
            initEcuConfig();
            List<ChannelInfoEntity> infoList = new ArrayList<>();
            List<String> models = new ArrayList<>();
            for (String code : codeModelMap.keySet()) {
                String model = ecuCodeModelMap.get(code);
                // Codes the protocol library does not know are skipped entirely.
                if (model != null) {
                    EcuChannelEntity entity = codeChannelMap.get(code);
                    if (entity == null)
                        models.add(model);
                    else {
                        ChannelInfoEntity info = new ChannelInfoEntity();
                        info.channel = entity.getChannel();
                        info.ecuCode = entity.getEcuCode();
                        info.baud = entity.getBaud();
                        info.ecuModel = model;
                        infoList.add(info);
                    }
                }
            }
            int modelSize = models.size();
            // Fails only when no code maps to a known model.
            if (modelSize == 0 && infoList.size() == 0)
                throw new Exception("校验车辆控制器信息与协议库不匹配！");

            OneKeyDiagnoseController controller = (OneKeyDiagnoseController) ControllerSupportWrapper.getController("oneKeyDiagnoseController");
            // The same controller is reused for the final send.
            if (modelSize > 0) syncEcuChannels(infoList, models, modelSize, controller);

            initVehicleEcuConfig();
            setEcuChannels(emitter, infoList, controller);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .firstOrError()
                .subscribe(model -> {
                    if (callback != null)
                        callback.onNext();
                }, throwable -> {
                    if (callback != null) {
                        String msg = throwable.getMessage();
                        // Partial means channel entries were already stored, such as total 3; then
                        // a message without the prefix becomes null instead of the fixed text.
                        boolean isPartial = total != null && total > 0;
                        boolean isCheck = msg != null && msg.startsWith(REGEX);
                        callback.onError(isPartial, isCheck ? msg.replaceFirst(REGEX, "") : isPartial ? null : "校验通道配置异常！");
                    }
                    throwable.printStackTrace();
                });
    }

    /**
     * Builds entries only from already configured channels, with no lookup; every failure is
     * reported with hasChannel true.
     */
    private void setEcuChannels(OnCheckCallback callback) {
        channelInfos.clear();
        Observable.create(emitter -> {
            Collection<EcuChannelEntity> collection = codeChannelMap.values();
            int count = collection.size();
            // Fails before the library table is loaded when no channel matched an ECU code.
            if (count == 0) throw new Exception("校验未获取到控制器通道信息！");
            initEcuConfig();
            List<ChannelInfoEntity> infoList = new ArrayList<>();
            for (EcuChannelEntity entity : collection) {
                String ecuCode = entity.getEcuCode();
                String ecuModel = ecuCodeModelMap.get(ecuCode);
                if (ecuModel != null) {
                    ChannelInfoEntity info = new ChannelInfoEntity();
                    info.channel = entity.getChannel();
                    info.baud = entity.getBaud();
                    info.ecuModel = ecuModel;
                    info.ecuCode = ecuCode;
                    infoList.add(info);
                }
            }
            if (infoList.size() == 0)
                throw new Exception("校验车辆控制器通道信息与协议库不匹配！");
            initVehicleEcuConfig();
            setEcuChannels(emitter, infoList, null);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .firstOrError()
                .subscribe(model -> {
                    if (callback != null)
                        callback.onNext();
                }, throwable -> {
                    if (callback != null) {
                        String msg = throwable.getMessage();
                        boolean isCheck = msg != null && msg.startsWith(REGEX);
                        callback.onError(true, isCheck ? msg.replaceFirst(REGEX, "") : "设置通道配置异常！");
                    }
                    throwable.printStackTrace();
                });
    }

    /**
     * Joins the models with commas, so [A, B] gives "A,B", then asks the controller for their
     * channels and blocks until it answers.
     */
    private void syncEcuChannels(List<ChannelInfoEntity> infoList, List<String> models, int size, OneKeyDiagnoseController controller) throws Exception {
        StringBuilder modelBuilder = new StringBuilder();
        for (int i = 0; i < size; i++) {
            if (i > 0) modelBuilder.append(",");
            modelBuilder.append(models.get(i));
        }
        OneKeyDiagnoseDataModel dataModel = controller
                .checkEcuChannels(modelBuilder.toString())
                .observeOn(Schedulers.newThread())
                .subscribeOn(Schedulers.io())
                .execute();
        // Found channels are appended to infoList and also uploaded.
        if (dataModel.isSuccessful()) {
            List<ChannelInfoEntity> entityList = dataModel.getChannelInfos();
            if (entityList != null && entityList.size() > 0) {
                infoList.addAll(entityList);
                syncChannelInfo(entityList);
            }
        } else if (infoList.size() == 0)
            throw new Exception(REGEX + dataModel.getMessage());
    }

    /**
     * Uploads the found channels tagged with the vehicle model and the current terminal type; the
     * result and any exception are ignored, so a failed upload does not stop setup.
     */
    private void syncChannelInfo(List<ChannelInfoEntity> entityList) {
        List<EcuChannelEntity> ecuChannelList = new ArrayList<>();
        String terminalType = SdkDataHelper.get().isTbox() ? "TBOX" : "VCI";
        for (ChannelInfoEntity entity : entityList) {
            EcuChannelEntity channelEntity = new EcuChannelEntity();
            channelEntity.setModelId(vehicle.getVehicleModelId());
            channelEntity.setTerminalType(terminalType);
            channelEntity.setChannel(entity.channel);
            channelEntity.setEcuCode(entity.ecuCode);
            channelEntity.setBaud(entity.baud);
            ecuChannelList.add(channelEntity);
        }
        try {
            ResponseResult result = VHGServiceApiProvider.getInstance().vhgApiProvider()
                    .channelInfoAction()
                    .add(ecuChannelList)
                    .subscribeOn(Schedulers.io())
                    .blockingFirst();
        } catch (Exception ignored) {
        }
    }

    /**
     * Stores the entries first, which may update total. VHG mode then emits them at once;
     * otherwise they go to the controller, whose success is emitted and whose failure is raised
     * with the REGEX prefix.
     */
    private void setEcuChannels(ObservableEmitter<Object> emitter,
                                List<ChannelInfoEntity> infoList,
                                OneKeyDiagnoseController controller) throws Exception {
        setChannelInfos(infoList);
        if (isVhg) {
            emitter.onNext(infoList);
            emitter.onComplete();
        } else
            (controller == null ? (OneKeyDiagnoseController) ControllerSupportWrapper.getController("oneKeyDiagnoseController") : controller)
                    .setEcuChannels(infoList)
                    .observeOn(Schedulers.newThread())
                    .subscribeOn(Schedulers.io())
                    .execute(model -> {
                        if (model.isSuccessful()) {
                            emitter.onNext(model);
                        } else
                            throw new Exception(REGEX + model.getMessage());
                        emitter.onComplete();
                    });
    }

    /**
     * Loads the ECU code to model table once; it stays cached until reset().
     */
    private void initEcuConfig() throws Exception {
        if (ecuCodeModelMap.size() > 0) return;
        List<EcuInfoEntity> modelList = getEcuInfos();
        if (modelList == null || modelList.size() <= 0)
            throw new Exception("校验未获取到协议库控制器信息！");
        //更新协议库配置
        for (EcuInfoEntity ecuInfoEntity : modelList) {
            ecuCodeModelMap.put(ecuInfoEntity.ecuCode, ecuInfoEntity.ecuModel);
        }
    }

    /**
     * VHG mode reads from the server, otherwise from CarBoxManager; in VHG mode any failure, an
     * unsuccessful response included, ends as one fixed message.
     */
    private List<EcuInfoEntity> getEcuInfos() throws Exception {
        if (isVhg) {
            try {
                ResponseResult<List<EcuInfoEntity>> result = VHGServiceApiProvider.getInstance().vhgApiProvider()
                        .ecuAction()
                        .getAllEcu()
                        .subscribeOn(Schedulers.io())
                        .blockingFirst();
                if (!result.isSuccessful())
                    throw new Exception("校验获取Ecu信息失败：" + result.getMsg());
                return result.getData();
            } catch (Exception ignored) {
                throw new Exception("校验获取Ecu信息失败！");
            }
        }
        EcuInfoJsonResult jsonResult = CarBoxManager.getInstance().getAssistantAction()
                .initEcuConfig()
                .observeOn(Schedulers.newThread())
                .subscribeOn(Schedulers.io())
                .execute();
        // The REGEX prefix lets the callback show the device's own message.
        if (!jsonResult.enOK)
            throw new Exception(REGEX + jsonResult.message);
        return jsonResult.infos;
    }

    /**
     * Skipped in VHG mode and when already loaded; only styles that BoxClientConfig matches are
     * stored.
     */
    private void initVehicleEcuConfig() throws Exception {
        if (isVhg || modelAssemblyMap.size() > 0) return;
        List<VehicleInfoEntity> infoEntityList = getVehicleInfos();
        if (infoEntityList != null && infoEntityList.size() > 0) {
            BoxClientConfig config = BoxClientConfig.getInstance();
            for (VehicleInfoEntity infoEntity : infoEntityList) {
                if (config.getMatchById(infoEntity.assemblyStyle)) {
                    modelAssemblyMap.put(infoEntity.ecuModel, infoEntity.assemblyStyle);
                }
            }
        }
    }

    /**
     * Same two sources as getEcuInfos, for vehicle assembly data.
     */
    private List<VehicleInfoEntity> getVehicleInfos() throws Exception {
        if (isVhg) {
            try {
                ResponseResult<List<VehicleInfoEntity>> result = VHGServiceApiProvider.getInstance().vhgApiProvider()
                        .ecuAction()
                        .getAllVehicle()
                        .subscribeOn(Schedulers.io())
                        .blockingFirst();
                if (!result.isSuccessful())
                    throw new Exception("校验获取Vehicle信息失败：" + result.getMsg());
                return result.getData();
            } catch (Exception ignored) {
                throw new Exception("校验获取Vehicle信息失败！");
            }
        }
        VehicleInfoJsonResult jsonResult = CarBoxManager.getInstance().getAssistantAction()
                .initVehicleEcuConfig()
                .observeOn(Schedulers.newThread())
                .subscribeOn(Schedulers.io())
                .execute();
        if (!jsonResult.enOK)
            throw new Exception(REGEX + jsonResult.message);
        return jsonResult.infos;
    }

    /**
     * onInit announces a full rebuild, onError reports a failure and whether channels were already
     * stored, and onNext reports a ready configuration.
     */
    public interface OnCheckCallback {
        void onInit();

        void onError(boolean hasChannel, String message);

        void onNext();
    }

    /**
     * Holder class whose instance is created on first access from get().
     */
    private static class Inner {
        static OneKeyDiagnoseDelegate sInstance = new OneKeyDiagnoseDelegate();
    }
}
