/*
 * Runs the annual OBD inspection screen. It reads the ECU list and check options passed in through
 * the router and fills the presenter's report model. Depending on the display mode, it starts the
 * check itself, waits for a remote trigger, or mirrors check events sent from the other side, and
 * it turns each event into per-ECU progress. When the check finishes, it writes the results to a
 * CSV report after a 3-second delay, then sends an inspection record to the server or stores it
 * locally, and finally opens the report page with the model as JSON. The presenter's data model is
 * shared state that init, saveToCSVFile, uploadCheckRecord and toReportPage all read or write, and
 * init has to run before progress events arrive so that totalCheckPoint is set.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.evvania.router.Router;
import com.evvania.router.annotation.RouterParam;
import com.google.gson.reflect.TypeToken;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ContentEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.basic.BasicInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bean.AnnualSurveyEcuItemCheckResult;
import com.zendador.cloud.platform.strategy.core.bean.EcuSummary;
import com.zendador.cloud.platform.strategy.core.bean.ReadyStateItem;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.api.domain.IUserInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.repository.ServiceApiProvider;
import com.zendador.cloud.platform.strategy.core.business.config.ClientFunctionMode;
import com.zendador.cloud.platform.strategy.core.config.CarBoxDeviceType;
import com.zendador.cloud.platform.strategy.core.dao.AnnualSurveyCheckRecordDao;
import com.zendador.cloud.platform.strategy.core.domain.AnnualSurveyCheckRecordEntity;
import com.zendador.cloud.platform.strategy.core.framework.controller.AnnualSurveyCheckControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AnnualSurveyReportDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.annualSurvey.OnCheckListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.annualSurvey.OnCheckStatusChangedListener;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultAnnualSurveyCheckFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.holder.DefaultAnnualSurveyCheckViewHolder;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultAnnualSurveyCheckPresenterImpl;
import com.zendador.cloud.platform.strategy.core.helper.DeviceConnectHelper;
import com.zendador.cloud.platform.strategy.core.helper.FileTreeHelper;
import com.zendador.cloud.platform.strategy.core.kit.tools.NetworkUtils;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;
import com.zendador.cloud.platform.strategy.core.tools.GsonHelper;
import com.zendador.cloud.platform.strategy.core.tools.OBDUntil;
import com.zendador.cloud.platform.strategy.core.tools.ResourcesHelper;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteFragment;
import com.zendador.nucleus.factory.RequiresPresenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@RequiresPresenter(DefaultAnnualSurveyCheckPresenterImpl.class)
public class DefaultAnnualSurveyCheckFragment extends BaseRemoteFragment<DefaultAnnualSurveyCheckPresenterImpl, AnnualSurveyReportDataModel> implements IDefaultAnnualSurveyCheckFunction.View {
    private HashMap<String, Boolean> entitySupportMap = new HashMap<>();
    protected DefaultAnnualSurveyCheckViewHolder viewHolder;
    /**
     * Holds the save-and-upload chain started in checkFinished, so onDestroy can dispose it
     * together with anything else added here.
     */
    protected CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * totalCheckPoint is four times the number of parsed ECUs, one point per event action 0 to 3.
     * checkedPoint counts the events received since the last runCheck, and the ratio of the two
     * drives the progress bar.
     */
    protected int totalCheckPoint = 0;
    protected int checkedPoint = 0;

    /**
     * These router parameters are filled by Router.inject in onCreate. They are copied into the
     * data model only in init.
     */
    @RouterParam("ecuListJson")
    protected String ecuListJson;

    @RouterParam("carType")
    protected int carType;

    @RouterParam("vinChecked")
    protected boolean vinChecked;

    @RouterParam("fuelType")
    protected int fuelType;

    @RouterParam("mileageAfterMILLightsUp")
    protected String mileageAfterMILLightsUp;

    @RouterParam("obdChecked")
    protected boolean obdChecked;

    @RouterParam("obdMILCheck")
    protected boolean obdMILCheck;

    /**
     * 就绪状态列表
     **/
    protected List<ReadyStateItem> stateList = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection comes before super.onCreate, so the router fields already hold their values
        // during the base class's own creation steps.
        Router.inject(gainActivity(), this);

        super.onCreate(savedInstanceState);
    }

    /**
     * 自定义标题栏
     */
    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);

        titleBar.setTitle(R.string.title_annual_survey_obd);
        // The navigation click gets an empty handler, so clicking it runs no code from this class.
        titleBar.setNavigationClickListener(view -> {
        });
    }

    @Override
    protected int onBindContentLayoutId() {
        return DefaultAnnualSurveyCheckViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View contentLayout) {
        // Only the first content layout gets a holder, so a later call to this callback keeps the
        // existing holder and its state.
        if (viewHolder == null) {
            viewHolder = new DefaultAnnualSurveyCheckViewHolder(contentLayout);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear() disposes the pending CSV/upload subscription, so its callbacks, such as
        // toReportPage or the retry dialog, do not run after the fragment is gone.
        compositeDisposable.clear();
    }

    @Override
    public void updateCheckState(IDefaultAnnualSurveyCheckFunction.CheckEvent checkState) {
        // Action 0 marks the start of a new ECU: it shows the ECU name and resets the three stage
        // marks. Actions 1 to 3 mark basic info, DTC and ready state as done, and any other action
        // changes no mark. Every event, action 0 included, adds one checked point.
        int action = checkState.getAction();
        getUiHelper().showProgress();
        switch (action) {
            case 0:
                viewHolder.setCheckItemsTitle(checkState.getEcuName());
                viewHolder.setBasicInfoCheckState(false);
                viewHolder.setDtcCheckState(false);
                viewHolder.setReadyStateCheckState(false);
                break;

            case 1:
                viewHolder.setBasicInfoCheckState(true);
                break;

            case 2:
                viewHolder.setDtcCheckState(true);
                break;

            case 3:
                viewHolder.setReadyStateCheckState(true);
                break;
        }
        checkedPoint = checkedPoint + 1;
        // The cast to float avoids integer division, which would give 0 until the end. For
        // example, with 2 ECUs (total 8), the third event gives 3/8*100 = 37.5, and the bar shows
        // 37.
        float process = ((float)checkedPoint/totalCheckPoint) * 100;
        viewHolder.setCheckProgress((int) process);
    }

    @Override
    public void showFailMessage(String message) {
        // A retry-or-back dialog appears only on the expert remote side when the technician-remote
        // flag is off. Every other case gets a plain toast.
        if (!getRemoteModeBridge().isTechnicianRemote()
                && getRemoteModeBridge().isExpertRemote()) {
            getUiHelper().showTips(message, getString(R.string.text_retry), (dialog, which) -> {
                runCheck();
            }, getString(R.string.action_back), (dialog, which) -> {
                gainActivity().finish();
            });
        } else {
            getUiHelper().showToast(message);
        }
    }

    @Override
    public void checkFinished() {
        DefaultAnnualSurveyCheckPresenterImpl presenter = getPresenter();
        AnnualSurveyReportDataModel dataModel = presenter.$model().getDataModel();

        // The report result is shown right away from checkReport, before the file is written. The
        // list of ready-state rows is filled later, inside saveToCSVFile.
        viewHolder.setReportResult(dataModel.checkReport());
        // The CSV step and the upload run off the main thread, and the outcome comes back on the
        // main thread. uploadCheckRecord turns its own errors into true, so the error branch
        // mainly receives failures from saveToCSVFile, such as the IOException messages thrown
        // there.
        Disposable disposable = saveToCSVFile()
                .flatMap(this::uploadCheckRecord)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> {
                    toReportPage();
                }, throwable -> {
                    getUiHelper().showTips(null, throwable.getMessage(), getString(R.string.text_retry), (dialog, which) -> {
                        runCheck();
                    }, getString(R.string.action_cancel), (dialog, which) -> {
                        gainActivity().finish();
                    });
                });
        compositeDisposable.add(disposable);
    }

    @Override
    public void onDisplayTechnicianLocal() {
        // In local mode this device does everything: it fills the model, subscribes to its own
        // progress and starts the check at once.
        this.init();
        this.getPresenter().subjectCheckProgress();
        this.runCheck();
    }

    @Override
    public void onDisplayTechnicianRemote() {
        // In technician remote mode the check does not start here. It starts only when a remote
        // check message reaches this listener, which then calls runCheck.
        OnCheckListener checkListener = new OnCheckListener() {
            @Override
            protected void onCheck(AnnualSurveyReportDataModel model) {
                runCheck();
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(checkListener);
        AnnualSurveyCheckControllerHandler.registerCheckListener(checkListener);

        this.init();
        this.getPresenter().subjectCheckProgress();
    }

    @Override
    public void onDisplayExpertRemote() {
        // On the expert remote side, status events from the remote device drive the same progress
        // display as local events, and this side then starts the check itself.
        OnCheckStatusChangedListener checkStatusListener = new OnCheckStatusChangedListener() {
            @Override
            protected void onCheckStatusChange(IDefaultAnnualSurveyCheckFunction.CheckEvent event) {
                updateCheckState(event);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(checkStatusListener);
        AnnualSurveyCheckControllerHandler.registerSubjectCheckStatusListener(checkStatusListener);

        this.init();
        this.runCheck();
    }

    @Override
    public void onDisplayExpertPlayback() {

    }

    @Override
    public void onDisplayExpertMeeting() {
        super.onDisplayExpertMeeting();
        this.init();

        // In meeting mode no check runs here. The final item results arrive by message, are copied
        // into the local model, and then follow the normal checkFinished path. A message that is
        // not successful only shows its text as a toast.
        OnCheckListener checkListener = new OnCheckListener() {
            @Override
            protected void onCheck(AnnualSurveyReportDataModel model) {
                if (model.isSuccessful()) {
                    DefaultAnnualSurveyCheckPresenterImpl presenter = getPresenter();
                    AnnualSurveyReportDataModel dataModel = presenter.$model().getDataModel();
                    dataModel.setItemCheckResultList(model.getItemCheckResultList());
                    checkFinished();
                } else {
                    getUiHelper().showToast(model.getMessage());
                }
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(checkListener);
        AnnualSurveyCheckControllerHandler.registerCheckListener(checkListener);

        // Progress is also mirrored from remote status events, so the bar moves while the meeting
        // waits for the final result.
        OnCheckStatusChangedListener statusChangedListener = new OnCheckStatusChangedListener() {
            @Override
            protected void onCheckStatusChange(IDefaultAnnualSurveyCheckFunction.CheckEvent event) {
                updateCheckState(event);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(statusChangedListener);
        AnnualSurveyCheckControllerHandler.registerSubjectCheckStatusListener(statusChangedListener);
    }


    /**
     * 初始化
     */
    protected void init() {
        DefaultAnnualSurveyCheckPresenterImpl presenter = getPresenter();
        AnnualSurveyReportDataModel dataModel = presenter.$model().getDataModel();
        // An empty ecuListJson leaves the ECU lists unset and totalCheckPoint at its previous
        // value, 0 on first use. The JSON is read as EcuInfoEntity items for a VHG device or in
        // Assembly client mode, and as VehicleInfoEntity items otherwise. Either way, each ECU
        // counts for four progress points, for example 3 ECUs give 12.
        if(!TextUtils.isEmpty(ecuListJson)) {
            if(DeviceConnectHelper.getInstance().getCurrentDeviceType() == CarBoxDeviceType.VHG){
                List<EcuInfoEntity> list = GsonHelper.fromJson(ecuListJson, new TypeToken<List<EcuInfoEntity>>() {}.getType());
                dataModel.setAssemblyEcuList(list);
                totalCheckPoint = (list != null ? list.size() : 0) * 4;
            }else if (CommonUtils.getClientMode() == ClientFunctionMode.Assembly) {
                List<EcuInfoEntity> list = GsonHelper.fromJson(ecuListJson, new TypeToken<List<EcuInfoEntity>>() {}.getType());
                dataModel.setAssemblyEcuList(list);
                totalCheckPoint = (list != null ? list.size() : 0) * 4;
            } else {
                List<VehicleInfoEntity> list = GsonHelper.fromJson(ecuListJson, new TypeToken<List<VehicleInfoEntity>>() {}.getType());
                dataModel.setVehicleEcuList(list);
                totalCheckPoint = (list != null ? list.size() : 0) * 4;
            }
        }
        dataModel.setCarType(carType);
        dataModel.setVinChecked(vinChecked);
        dataModel.setFuelType(fuelType);
        dataModel.setMileageAfterMILLightsUp(mileageAfterMILLightsUp);
        dataModel.setObdChecked(obdChecked);
        // The diagnostic connection flag is always set to true here, with no check of its own.
        dataModel.setObdDiagnosticConnected(true);
        // A checked MIL is stored as -1 and an unchecked one as 1.
        dataModel.setObdMILCheck(obdMILCheck ? -1 : 1);

        CommonUtils commonUtils = CommonUtils.get();
        // In technician remote mode, the creator and user id come from the remote user's info.
        // Otherwise they come from the current user, and nothing is set when that info is null.
        IUserInfoEntity userInfoEntity = (getRemoteModeBridge().isTechnicianRemote()
                ? commonUtils.getRemoteUserInfo() : commonUtils.obtainCurrentUserInfo());
        if (userInfoEntity != null) {
            dataModel.setCreator(userInfoEntity.getRealName());
            dataModel.setUserId(userInfoEntity.getUserId());
        }
    }

    /**
     * 开始检测
     */
    protected void runCheck() {
        // Resetting checkedPoint makes a retry start the progress bar again from 0.
        checkedPoint = 0;
        getPresenter().check();
    }

    /**
     * 保存为 CSV 文件
     */
    protected Observable<File> saveToCSVFile() {
        // delay() moves the emission onto RxJava's computation scheduler, so the mapping below
        // runs there even though checkFinished subscribes on the io scheduler.
        return Observable.just(getPresenter().$model().getDataModel())
                .delay(3, TimeUnit.SECONDS)
                .map(dataModel -> {
                    dataModel.setCreateTime(System.currentTimeMillis());

                    StringBuilder content = new StringBuilder();
                    content.append("******** 检测报告 ********").append(',').append('\n');
                    content.append(',').append('\n');

                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss", Locale.getDefault());

                    List<AnnualSurveyEcuItemCheckResult> itemCheckResultList = dataModel.getItemCheckResultList();
                    // Each item result writes three sections, basic info, DTCs by type and ready
                    // state, each stamped with that result's creation time and followed by a blank
                    // ',' row.
                    for (AnnualSurveyEcuItemCheckResult itemCheckResult : itemCheckResultList) {
                        String createAt = format.format(itemCheckResult.getCreateTime());

                        EcuSummary ecu = itemCheckResult.getEcu();
                        content.append("[读取基本信息]").append(',').append(createAt).append('\n');
                        content.append("名称").append(',').append("值").append('\n');
                        for (BasicInfoEntity basicInfoEntity : itemCheckResult.getBasicInfo()) {
                            content.append(basicInfoEntity.name).append(',').append(basicInfoEntity.value).append('\n');
                            // CALID, CVN and VIN values are copied onto the result's ECU summary.
                            // The model's VIN is set only from the first non-empty VIN seen, so
                            // later ECUs do not replace it.
                            if ("CALID".equalsIgnoreCase(basicInfoEntity.code)) {
                                ecu.setCalId(basicInfoEntity.value);
                            }
                            if ("CVN".equalsIgnoreCase(basicInfoEntity.code)) {
                                ecu.setCvn(basicInfoEntity.value);
                            }
                            if ("VIN".equalsIgnoreCase(basicInfoEntity.code)) {
                                String vin = basicInfoEntity.value;
                                ecu.setVin(vin);

                                if (vin != null && !vin.isEmpty()) {
                                    if (dataModel.getVin() == null || dataModel.getVin().isEmpty()) {
                                        dataModel.setVin(vin);
                                    }
                                }
                            }
                        }

                        content.append(',').append('\n');

                        // Each result's ECU summary is appended to the model's ECU list, and that
                        // list goes out with the uploaded detail and the report JSON.
                        dataModel.getEcuList().add(ecu);

                        List<DtcInfoEntity> dtcInfoEntityList = new ArrayList<>();
                        Map<DtcType, List<DtcInfoEntity>> dtcInfoEntityMap = itemCheckResult.getDtcInfoMap();
                        // There is one section for each DTC type present in the map. The section
                        // title is the localized description of that type.
                        for (Map.Entry<DtcType, List<DtcInfoEntity>> dtcInfoEntitySet : dtcInfoEntityMap.entrySet()) {
                            String title = ResourcesHelper.getDtcTypeDescription(getContext(), dtcInfoEntitySet.getKey());
                            content.append('[').append(title).append(']').append(',').append(createAt).append('\n');
                            content.append("故障码").append(',').append("内容").append('\n');
                            for (DtcInfoEntity dtcInfoEntity : dtcInfoEntitySet.getValue()) {
                                content.append(dtcInfoEntity.code).append(',').append(dtcInfoEntity.content).append('\n');
                            }

                            content.append(',').append('\n');
                        }

                        content.append("[就绪状态]").append(',').append(createAt).append('\n');
                        content.append("名称").append(',').append("状态").append('\n');

                        List<IniInfoEntity> readyStates = itemCheckResult.getReadyStateList();
                        List<ReadyStateItem> list = new ArrayList<>();
                        List<ReadyStateItem> ecuStates = new ArrayList<>();
                        dataModel.getFuelType();

                        for (IniInfoEntity item : readyStates) {
                            String did = item.did;
                            String code = item.code;
                            String codeValue = item.name;
                            // Only items with DID F401 or F01 and a non-empty content list are
                            // used. The displayed text comes from the content entry whose value
                            // equals the item's value, and when several match, the last one wins.
                            if (item.content != null && item.content.size() > 0 && ("F401".equalsIgnoreCase(did) || "F01".equalsIgnoreCase(did))) {
                                String value = null;
                                for (ContentEntity contentEntity : item.content) {
                                    if (contentEntity.value.equals(item.value)) {
                                        value = contentEntity.content.trim();
                                    }
                                }

                                if (!TextUtils.isEmpty(value)) {
                                    if(OBDUntil.isContentExist(value)){
                                        // add a new item only when no existing item has the same code
                                        boolean isflag = true;
                                        // stateList is a field that persists across results and
                                        // across calls, so an item whose code was already seen for
                                        // an earlier ECU is updated in place rather than added
                                        // again. ecuStates records which items belong to the
                                        // current result, with no duplicates.
                                        for(int i = 0; i < stateList.size();i++ ){
                                            ReadyStateItem readyStateItem = stateList.get(i);
                                            if(!TextUtils.isEmpty(readyStateItem.getCode()) && !TextUtils.isEmpty(code) && readyStateItem.getCode().equals(code)){
                                                readyStateItem = OBDUntil.setData(readyStateItem,value,codeValue);
                                                if (!ecuStates.contains(readyStateItem)) ecuStates.add(readyStateItem);
                                                isflag = false;
                                            }
                                        }

                                        if(isflag){
                                            // A new item starts as "支持/未就绪" and is marked as the
                                            // default entity before OBDUntil.setData applies the
                                            // read text. It is then added both to the shared list
                                            // and to this result's list.
                                            ReadyStateItem readyStateItem = new ReadyStateItem();
                                            readyStateItem.setCode(code);
                                            readyStateItem.setName(codeValue);
                                            readyStateItem.setValue("支持/未就绪");
                                            readyStateItem.setDefEntity(true);
                                            readyStateItem = OBDUntil.setData(readyStateItem,value,codeValue);
                                            stateList.add(readyStateItem);
                                            ecuStates.add(readyStateItem);
                                        }
                                    }
                                }
                            }
                        }

                        int num = 0;
                        // Rows are written for this result's items only, in the state their flags give;
                        // the flag below still reads the whole accumulated stateList.
                        for(ReadyStateItem item : stateList){
                            if (ecuStates.contains(item)) content.append(item.getReadyname()).append(',').append(item.isSupported() ? "支持" : "不支持").append('/').append(item.isReady() ? "已就绪" : "未就绪").append('\n');
                            // An item counts as finished unless it is supported but not ready. For
                            // example, supported and not ready gives false, while unsupported
                            // gives true.
                            item.setFinished(!(item.isSupported() && !item.isReady()));
                            if(item.isSupported() && !item.isFinished()){
                                list.add(item);
                            }
                        }

                        // Every item in list was added only when unfinished, so num ends up equal
                        // to list.size().
                        for (int i = 0; i < list.size(); i++) {
                            if (!list.get(i).isFinished())
                                num++;
                        }
                        // The value is -1 when no supported item is left unready and 1 otherwise.
                        // It is rewritten for each result from the whole accumulated stateList, so
                        // the value after the last result is the one that stays.
                        dataModel.setHasNotFinishReadyState(num == 0 ? -1 : 1);


                        content.append(',').append('\n');
                    }

                    // Qualified is stored from checkReport once every result has been processed,
                    // since the loop above has just updated the VIN, the ECU list and the
                    // ready-state flag.
                    dataModel.setQualified(dataModel.checkReport());
                    content.append("[年检报告]").append(',').append(dataModel.getCreateTime()).append('\n');
                    content.append("名称").append(',').append("状态").append('\n');
                    content.append("检测到发动机OBD信息：").append(',').append(dataModel.ecuCheck() ? "合格" : "不合格").append(',').append('\n');
                    content.append("VIN：").append(',').append(dataModel.vinCheck() ? "合格" : "不合格").append(',').append('\n');
                    content.append("OBD故障指示器：").append(',').append(dataModel.isObdChecked() ? "合格" : "不合格").append(',').append('\n');
                    content.append("OBD故障码：").append(',').append(dataModel.obdDtcInfoCheck() ? "合格" : "不合格").append(',').append('\n');
                    content.append("与OBD诊断仪通讯情况：").append(',').append(dataModel.isObdDiagnosticConnected() ? "合格" : "不合格").append(',').append('\n');
                    content.append("OBD系统故障指示器点亮：").append(',').append(dataModel.obdDTCLightCheck() ? "合格" : "不合格").append(',').append('\n');
                    content.append("就绪状态未完成项目：").append(',').append(dataModel.readyStateCheck() ? "合格" : "不合格").append(',').append('\n');
                    content.append(',').append('\n');
                    content.append(',').append('\n');
                    content.append(',').append('\n');
                    content.append(',').append('\n');


                    // The report goes to the DATA inner directory under csv/annual_survey, and
                    // mkdirs creates any missing folders.
                    File savePath = new File(FileTreeHelper.getInstance().getInnerDir(FileTreeHelper.InnerDir.DATA), "csv");
                    savePath = new File(savePath, "annual_survey");
                    if (!savePath.exists()) {
                        savePath.mkdirs();
                    }

                    // The file name is the current time in milliseconds, so each finished check
                    // writes a new file instead of overwriting an earlier one.
                    String fileName = System.currentTimeMillis() + ".csv";
                    File file = new File(savePath, fileName);
                    // The three leading bytes let readers that look for a byte-order mark decode
                    // the Chinese text as UTF-8.
                    try (FileOutputStream outputStream = new FileOutputStream(file)) {
                        // UTF-8 BOM
                        outputStream.write(new byte[]{(byte) 0xEF, (byte) 0xBB, (byte) 0xBF,});
                        outputStream.write(content.toString().getBytes(Charset.forName("utf-8")));
                        outputStream.flush();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        throw new IOException("检测报告无法创建");
                    } catch (IOException e) {
                        e.printStackTrace();
                        throw new IOException("检测报告中断");
                    }

                    return file;
                });
    }

    /**
     * 上传检测记录
     */
    protected Observable<Boolean> uploadCheckRecord(File path) {
        DefaultAnnualSurveyCheckPresenterImpl presenter = getPresenter();
        AnnualSurveyReportDataModel dataModel = presenter.$model().getDataModel();
        AnnualSurveyCheckRecordEntity checkRecordEntity = new AnnualSurveyCheckRecordEntity();
        // The record stores the CSV path, the user name, the qualified result, the VIN and the
        // create time, with an empty string for any missing value. It also stores the whole model
        // as JSON in its detail.
        checkRecordEntity.setCreateTime(System.currentTimeMillis());
        checkRecordEntity.setCsvFilePath(path.getPath());
        checkRecordEntity.setSuserName(CommonUtils.get().getUserName());
        checkRecordEntity.setResult(dataModel != null && dataModel.isQualified());
        checkRecordEntity.setVin(dataModel != null ? TextUtils.isEmpty(dataModel.getVin()) ? "" : dataModel.getVin() : "");
        checkRecordEntity.setYeartime(dataModel != null ? TextUtils.isEmpty(dataModel.getCreateTime()) ? "" : dataModel.getCreateTime() : "");
        checkRecordEntity.setDetail(dataModel != null ? GsonHelper.toJson(dataModel) : "");

        // When online, the record is sent with PUT. A network error or an unsuccessful result falls
        // back to local storage and still reports true. When offline, the record is stored locally
        // straight away.
        if (NetworkUtils.isNetworkConnected(gainActivity().getApplicationContext())) {
            // The PUT call is built from the client API provider's annual survey action, with this
            // record as its body.
            return ServiceApiManager.getInstance().put(ServiceApiProvider.getInstance()
                    .clientApiProvider()
                    .annualSurveyAction()
                    .add(checkRecordEntity))
                    .get()
                    .map(result -> {
                        if (!result.isSuccessful()) {
                            AnnualSurveyCheckRecordDao.get().save(checkRecordEntity);
                        }
                        return true;
                    })
                    .onErrorReturn(throwable -> {
                        throwable.printStackTrace();

                        AnnualSurveyCheckRecordDao.get().save(checkRecordEntity);
                        return true;
                    });
        }

        // This path is reached only when there is no network connection.
        AnnualSurveyCheckRecordDao.get().save(checkRecordEntity);
        return Observable.just(true);
    }

    /**
     * 前往报告页
     **/
    protected void toReportPage() {
        AnnualSurveyReportDataModel dataModel = getPresenter().$model().getDataModel();

        // The whole model is passed to the report page as JSON under reportJson. The activity then
        // finishes, so going back does not return to this check screen.
        RouterWrapper.newBuilder(getContext())
                .setRouterName("detection$annual_survey_report")
                .setParams(RouterWrapper.ParameterBuilder.create()
                        .addParam("reportJson", GsonHelper.toJson(dataModel))
                        .build()
                )
                .build()
                .start();
        gainActivity().finish();
    }
}
