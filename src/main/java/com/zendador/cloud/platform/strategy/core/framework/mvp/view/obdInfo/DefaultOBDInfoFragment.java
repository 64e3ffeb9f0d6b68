/*
 * Hosts the OBD information screen. A radio group picks between the ECU and DCU devices, a menu
 * list picks a module, and loadModule swaps the matching child fragment into the frame layout.
 * User actions and remote-session messages both go to the presenter, and its results come back
 * through showEcuList, showMenuList, switchDevice and loadModule. fragmentId and lastCheckedId
 * record what is already shown, so a repeated request does nothing. Each onDisplay variant
 * registers its own set of message listeners for its remote role, and in assembly mode the expert
 * side reloads the ECU list when a new expert joins. While the current module reads in a loop,
 * switching device or module is refused.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view.obdInfo;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evvania.router.Router;
import com.evvania.router.annotation.RouterParam;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleProtocolEntity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.config.ClientFunctionMode;
import com.zendador.cloud.platform.strategy.core.config.EmissionRegulation;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.OBDInfoMenuInfo;
import com.zendador.cloud.platform.strategy.core.framework.controller.AssistantControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.controller.TaskFinishControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.obdInfo.ObdInfoControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.UpdateBottomEcuInfoEvent;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.ConversationCode;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.TaskFinishMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.UpdateStatusMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnAssistantUpdateStatusListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnTaskFinishListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo.OnInitEcuListListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo.OnLoadMenuListListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo.OnLoadModuleListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo.OnSwitchDeviceListener;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.obdInfo.IDefaultOBDInfoBaseFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.obdInfo.IDefaultOBDInfoFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.obdInfo.DefaultOBDInfoPresenter;
import com.zendador.cloud.platform.strategy.core.helper.obdInfo.EcuSwitchEnvChangeHelper;
import com.zendador.cloud.platform.strategy.core.helper.obdInfo.ExportHelper;
import com.zendador.cloud.platform.strategy.core.kit.tools.ObservableHelper;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.modules.picker.FileBrowser;
import com.zendador.cloud.platform.strategy.core.tools.EcuUtil;
import com.zendador.cloud.platform.strategy.core.tools.GsonHelper;
import com.zendador.cloud.platform.strategy.core.ui.adapters.obdInfo.DefaultOBDInfoMenuListAdapter;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteFragment;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.privobex.fawjf.sdk.aop.DetectionReminderAspect;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * OBD信息
 */
@RequiresPresenter(DefaultOBDInfoPresenter.class)
public class DefaultOBDInfoFragment extends BaseRemoteFragment<DefaultOBDInfoPresenter, DefaultOBDInfoDataModel> implements IDefaultOBDInfoFunction.View {

    /**
     * Holds the ECU and DCU radio buttons; its listener turns an accepted check into a device
     * switch on the presenter.
     */
    protected RadioGroup radioGroup;
    /**
     * Menu list adapter; its clicks request a module load, and loadModule marks the selected
     * entry.
     */
    protected DefaultOBDInfoMenuListAdapter adapter;
    /**
     * Child fragment currently placed in the frame layout, or null before the first load;
     * isModuleRunLoop, stopRead and syncDtcPage act on it.
     */
    protected Fragment moduleFragment;
    /**
     * Id of the module last loaded. loadModule skips a request with the same id, and setting this
     * to null makes the next request rebuild the module even when the id is unchanged.
     */
    protected String fragmentId;
    /**
     * Radio id last accepted by the group listener; used to ignore re-checks of the same button
     * and to restore the previous check when a switch is refused.
     */
    protected int lastCheckedId;
    /**
     * Time in milliseconds of the last accepted menu click, used for the one-second click guard.
     */
    protected long lastTimeMillis;

    /**
     * JSON array of EcuInfoEntity passed through the router; parsed only in
     * onDisplayTechnicianLocal, in assembly mode, when no fuel type is known yet.
     */
    @RouterParam("ecuModels")
    protected String ecuListJson;

    /**
     * Router-supplied index into the parsed ECU list that picks the initial device type; ignored
     * unless the list has more than one entry and the index is in range.
     */
    @RouterParam("selected")
    protected int selectIndex;

    /**
     * Signals that a new expert joined; emitted by the expert-remote status listener and received
     * only while subscribed, between onResume and onPause.
     */
    protected PublishSubject<Object> newExpertInEventBus = PublishSubject.create();
    /**
     * Subscription to newExpertInEventBus, created in onResume in assembly mode and disposed in
     * onPause.
     */
    protected Disposable newExpertInDisposable = null;
    /**
     * Disposed and cleared during destroy in onDestroyAroundBody.
     */
    protected Disposable lightStateDisposable = null;
    /**
     * Set when a new expert joins, so onResume can still reload if the event fired while no
     * subscription existed; cleared once a reload starts.
     */
    protected boolean hasNewExpertInMeeting = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injects the router params before super.onCreate, so ecuListJson and selectIndex are
        // already set when the base class creation runs.
        Router.inject(gainActivity(), this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int onBindContentLayoutId() {
        return R.layout.fragment_obd_info;
    }

    @Override
    protected void onContentLayoutCreated(View view) {
        radioGroup = (RadioGroup) view.findViewById(R.id.radio_group);
        // Fires for user taps and also for programmatic checks from switchDevice, so every
        // accepted change reaches the presenter.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // Re-checking lastCheckedId, including the revert below, passes through with no
            // effect.
            if (checkedId != lastCheckedId) {
                if (isModuleRunLoop()) {
                    getUiHelper().showTips(R.string.tips_stop_cycle_reading);
                    // Restores the previous button; the listener fires again with lastCheckedId
                    // and stops at the check above.
                    group.check(lastCheckedId);
                    return;
                }
                getUiHelper().showProgress();
                lastCheckedId = checkedId;
                // Cleared so the module for the new device is rebuilt even if its menu id matches
                // the current one.
                fragmentId = null;
                // Any id other than rb_ecu maps to DCU.
                getPresenter().switchDevice(checkedId == R.id.rb_ecu ? DefaultOBDInfoDataModel.DeviceType.ECU : DefaultOBDInfoDataModel.DeviceType.DCU);
            }
        });
        adapter = new DefaultOBDInfoMenuListAdapter();
        // Module clicks are refused while the current module reads in a loop, and are limited so
        // at most one load starts per second.
        adapter.setOnItemClickListener(info -> {
            if (isModuleRunLoop()) {
                getUiHelper().showTips(R.string.tips_stop_cycle_reading);
                return;
            }

            long currentTimeMillis = System.currentTimeMillis();
            // Accepts a click only when more than 999 ms passed since the last accepted one.
            // Example: after a click accepted at 1000, a click at 1500 (difference 500) is
            // dropped, and one at 2100 (difference 1100) loads.
            if (currentTimeMillis - lastTimeMillis > 999) {
                getUiHelper().showProgress();
                lastTimeMillis = currentTimeMillis;
                getPresenter().loadModule(info);
            }
        });

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(R.string.detection_main_menu_label_obd_info);
        // The share action opens the file browser preset with the exported Excel files, with
        // delete mode on.
        titleBar.addAction(new TitleBar.ImageAction(R.drawable.icon_share) {
            @Override
            public void performAction(View view) {
                File[] excelFile = ExportHelper.getExcelFile();
                // Converts the File array into absolute path strings for withDefaultFiles; an
                // empty array gives an empty preset list.
                String[] absolutePaths = new String[excelFile.length];
                for (int i = 0; i < excelFile.length; i++) {
                    absolutePaths[i] = excelFile[i].getAbsolutePath();
                }
                FileBrowser.create().withV4SupportFragment(DefaultOBDInfoFragment.this)
                        // 默认文件
                        .withDefaultFiles(absolutePaths)
                        // 删除模式
                        .withDeleteMode(true)
                        // 显示
                        .start();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only assembly mode listens for new experts. Each event clears the flag, reloads the ECU
        // list at once and, after a 2000 ms delay, reloads the DTC page if it is current.
        if (getDataModel().getClientFunctionMode() == ClientFunctionMode.Assembly) {
            // 新专家加入会诊监听
            newExpertInDisposable = newExpertInEventBus.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(o -> {
                        /*
                         * 1、标记状态
                         * 2、加载数据
                         */
                        hasNewExpertInMeeting = false;
                        getPresenter().initEcuList();
                    }).delay(2000, TimeUnit.MILLISECONDS)
                    .doOnNext(o -> syncDtcPage())
                    .subscribe();
            // 是否有新专家加入
            if (hasNewExpertInMeeting) {
                // Catches up on a join signalled while paused, with the same reload and the same
                // delayed DTC sync as the subscription.
                hasNewExpertInMeeting = false;
                getPresenter().initEcuList();
                ObservableHelper.timer(2000, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .doOnNext(aLong -> syncDtcPage())
                        .subscribe();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Once disposed here, events emitted while paused are not received; hasNewExpertInMeeting
        // covers that gap on the next resume.
        if (newExpertInDisposable != null) {
            newExpertInDisposable.dispose();
            newExpertInDisposable = null;
        }
    }

    /**
     * Static description of onDestroy's execution, built once in the static initializer and passed
     * to Factory.makeJP on each destroy.
     */
    private static JoinPoint.StaticPart onDestroyJoinPoint = null;

    /**
     * Builds onDestroyJoinPoint with the AspectJ runtime Factory as a method-execution join point
     * for this class's onDestroy.
     */
    private static void initAspectJoinPoints() {
        Factory factory = new Factory("DefaultOBDInfoFragment.java", DefaultOBDInfoFragment.class);
        onDestroyJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onDestroy", "com.zendador.cloud.platform.strategy.core.framework.mvp.view.obdInfo.DefaultOBDInfoFragment", "", "", "", "void"), 195);
    }

    static {
        // Runs at class load, so the static part exists before any instance can be destroyed.
        initAspectJoinPoints();
    }

    /**
     * Lets the static onDestroyAroundBody reach the superclass onDestroy, which a static method
     * cannot call through super.
     */
    private void superOnDestroy() {
        super.onDestroy();
    }

    /**
     * Performs the actual teardown: calls the superclass onDestroy, then disposes
     * lightStateDisposable. Reached only through DefaultOBDInfoFragmentOnDestroyClosure.run.
     */
    static final void onDestroyAroundBody(DefaultOBDInfoFragment fragment, JoinPoint joinPoint) {
        fragment.superOnDestroy();
        if (fragment.lightStateDisposable != null) {
            fragment.lightStateDisposable.dispose();
            fragment.lightStateDisposable = null;
        }
    }

    @Override
    public void onDestroy() {
        // Hands a closure holding this fragment and its join point to the onDestroy advice of
        // DetectionReminderAspect; the teardown in onDestroyAroundBody runs when that closure is
        // run.
        try {
            JoinPoint joinPoint = Factory.makeJP(onDestroyJoinPoint, this, this);
            DetectionReminderAspect aspect = DetectionReminderAspect.aspectOf();
            aspect.onDestroy(new DefaultOBDInfoFragmentOnDestroyClosure(new Object[]{this, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows whatever the advice throws, checked exceptions included, unchanged and
            // without declaring them.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * The cast to T is unchecked and erased at run time, so any Throwable propagates as is with no
     * throws clause needed; the return type only lets callers write throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    @Override
    public void showEcuList(DefaultOBDInfoDataModel dataModel) {
        // Shows the radio buttons for the listed devices. Assembly entries are checked directly,
        // vehicle entries by their first protocol only, and vehicles without protocols are
        // skipped.
        if (dataModel.getClientFunctionMode() == ClientFunctionMode.Assembly) {
            for (EcuInfoEntity ecuInfoEntity : dataModel.getEcuListOnAssembly()) {
                updateECUListRadioButton(ecuInfoEntity);
            }
        } else {
            for (VehicleInfoEntity vehicleInfoEntity : dataModel.getEcuListOnVehicle()) {
                List<VehicleProtocolEntity> protocols = vehicleInfoEntity.protocols;
                if (protocols == null || protocols.size() <= 0) {
                    continue;
                }
                updateECUListRadioButton(protocols.get(0));
            }
        }

        // The device button is synced everywhere except on a technician-remote side that is not
        // also expert-remote.
        if (!getRemoteModeBridge().isTechnicianRemote() || getRemoteModeBridge().isExpertRemote()) {
            switchDevice(dataModel.getDeviceType());
        }
    }

    @Override
    public void switchDevice(DefaultOBDInfoDataModel.DeviceType deviceType) {
        // Reset so the module load that follows the device change rebuilds even if the menu id is
        // unchanged.
        fragmentId = null;
        // Any type other than DCU selects the ECU button. If this changes the checked button, the
        // group listener runs and asks the presenter to switch; if that button is already checked,
        // nothing fires.
        RadioButton radioButton = (RadioButton) radioGroup.findViewById(deviceType == DefaultOBDInfoDataModel.DeviceType.DCU ? R.id.rb_dcu : R.id.rb_ecu);
        if (radioButton != null) {
            radioButton.setChecked(true);
        }
    }

    @Override
    public void showMenuList(List<OBDInfoMenuInfo> list) {
        adapter.setMenuList(list);

        // The module load below is skipped only when this side is both technician-remote and in
        // meeting mode.
        UpdateBottomEcuInfoEvent.updateEcu();

        // 非被远程端或非会诊模式时加载模块
        if (!getRemoteModeBridge().isTechnicianRemote() || !getRemoteModeBridge().isRemoteMettingMode()) {
            // 无当前菜单时加载第一个菜单
            OBDInfoMenuInfo currentMenu = getDataModel().getCurrentMenu();
            if (currentMenu == null && list != null && list.size() > 0) {
                currentMenu = list.get(0);
            }
            // With no current menu and a null or empty list, null reaches the presenter.
            getPresenter().loadModule(currentMenu);
        }
    }

    /**
     * Runs under the fragment's lock. Highlights the menu entry, creates the child fragment for a
     * known id, gives it the fuel type and emission stage, and replaces the frame layout content;
     * every exit path dismisses the progress indicator.
     */
    @Override
    public synchronized void loadModule(OBDInfoMenuInfo info) {
        if (info == null) {
            getUiHelper().dismissProgress();
            return;
        }
        String id = info.getId();
        // The selection is updated before the duplicate check, so a repeated request still
        // highlights its entry.
        adapter.setSelected(info);

        // 无ID或重复加载无需继续
        if (id == null || id.equals(fragmentId)) {
            getUiHelper().dismissProgress();
            return;
        }

        // Assigned before the switch, so an unrecognised id is also recorded, and a later request
        // with that same id returns early.
        fragmentId = id;
        AbsBaseFragment fragment;
        switch (id) {
            case "basicInfo":
                fragment = new DefaultOBDInfoBasicInfoFragment();
                break;
            case "readyState":
                fragment = new DefaultOBDInfoReadyStateFragment();
                break;
            case "dataStream":
                fragment = new DefaultOBDInfoDataStreamFragment();
                break;
            case "iupr":
                fragment = new DefaultOBDInfoIuprFragment();
                break;
            case "track":
                fragment = new DefaultOBDInfoTrackFragment();
                break;
            case "testResult":
                fragment = new DefaultOBDInfoTestResultsFragment();
                break;
            case "dtc":
                fragment = new DefaultOBDInfoDtcFragment();
                break;
            default:
                getUiHelper().dismissProgress();
                return;
        }

        // Every module fragment created above must implement IDefaultOBDInfoBaseFunction.View, or
        // this cast throws.
        IDefaultOBDInfoBaseFunction.View baseView = (IDefaultOBDInfoBaseFunction.View) fragment;
        baseView.setFuelType(getDataModel().getFuelType());
        // The stage comes from the model of the first ECU entry; see getStageByEcuList.
        baseView.setStageOfEmissionRegulation(getStageByEcuList(getDataModel()));

        // Replace drops the previous module fragment; moduleFragment then points at the new one
        // for the loop checks and stopRead.
        getChildFragmentManager().beginTransaction().replace(R.id.frame_layout, fragment).commit();
        moduleFragment = fragment;

        getUiHelper().dismissProgress();
    }

    /**
     * On the local technician side in assembly mode with no fuel type yet, the router-supplied ECU
     * JSON seeds the model's ECU list and device type before initEcuList runs. A parse error is
     * printed, and loading goes on with the model unchanged.
     */
    @Override
    public void onDisplayTechnicianLocal() {
        /*
         * 组装端,本地数据未获取到
         * 1、获取传递的ecuModels和selected
         * 2、从ecuModels中取ecuType，1为ECU、其他为DCU
         */
        if (getDataModel().getClientFunctionMode() == ClientFunctionMode.Assembly
                && getDataModel().getFuelType().isEmpty()) {
            if (ecuListJson != null && !ecuListJson.isEmpty()) {
                try {
                    List<EcuInfoEntity> ecuInfoEntities = GsonHelper.fromJson(ecuListJson, new TypeToken<List<EcuInfoEntity>>() {
                    }.getType());
                    if (ecuInfoEntities != null) {
                        DefaultOBDInfoDataModel dataModel = getDataModel();
                        dataModel.setEcuListOnAssembly(ecuInfoEntities);
                        if (!ecuInfoEntities.isEmpty()) {
                            // Index choice: with entries [A, B] and selectIndex 1, B is used; with
                            // a single entry or an out-of-range index, entry 0 is used.
                            dataModel.setDeviceType(ecuInfoEntities.get(ecuInfoEntities.size() > 1 && selectIndex >= 0 && selectIndex < ecuInfoEntities.size() ? selectIndex : 0)
                                    .ecuType == 1 ? DefaultOBDInfoDataModel.DeviceType.ECU : DefaultOBDInfoDataModel.DeviceType.DCU);
                        }
                    }
                } catch (JsonParseException e) {
                    e.printStackTrace();
                }
            }
        }

        // Runs whether or not the JSON was used.
        getUiHelper().showProgress();
        getPresenter().initEcuList();
    }

    /**
     * On the technician-remote side, registers listeners that turn remote commands into presenter
     * calls. Each listener is added both to this fragment's remote message list and to its
     * controller handler. In assembly mode, a finished task, the assistant losing the expert, or
     * the assistant leaving the consultation triggers refresh.
     */
    @Override
    public void onDisplayTechnicianRemote() {
        /*
         * 结束诊断、助手端退出会诊
         * 刷新界面
         */
        if (getDataModel().getClientFunctionMode() == ClientFunctionMode.Assembly) {
            OnTaskFinishListener onTaskFinishListener = new OnTaskFinishListener() {
                @Override
                protected void onTaskFinish(TaskFinishMsg data) {
                    refresh();
                }
            };
            addRemoteMessageListener(onTaskFinishListener);
            TaskFinishControllerHandler.registerFinishListener(onTaskFinishListener);

            OnAssistantUpdateStatusListener onAssistantUpdateStatusListener = new OnAssistantUpdateStatusListener() {
                @Override
                public void onUpdateStatus(UpdateStatusMsg data) {
                    // Any other status code is ignored.
                    ConversationCode conversationCode = ConversationCode.parseCode(data.getStatus());
                    if (conversationCode == ConversationCode.ASSISTANT_EXPERT_OFFLINE /*助手连接专家离线*/
                            || conversationCode == ConversationCode.TASK_STATUS_HOST_CANCELED /*助手端退出会诊*/) {
                        refresh();
                    }
                }
            };
            addRemoteMessageListener(onAssistantUpdateStatusListener);
            AssistantControllerHandler.registerUpdateStatusListener(onAssistantUpdateStatusListener);
        }

        /*
         * 初始化已选中ecu列表listener
         * 初始化已选中ecu列表（数据 + 选框）
         */
        OnInitEcuListListener onInitEcuListListener = new OnInitEcuListListener() {
            @Override
            protected void onInitEcuList(DefaultOBDInfoDataModel data) {
                Log.d("OBD_INFO", "onInitEcuListListener：" + this.toString());
                getPresenter().initEcuList();
            }
        };
        // Every listener here calls the presenter, so the technician side reloads its own data for
        // each remote command.
        addRemoteMessageListener(onInitEcuListListener);
        ObdInfoControllerHandler.registerInitEcuListListener(onInitEcuListListener);

        /*
         * 刷新菜单列表listener
         * 刷新菜单列表
         */
        OnLoadMenuListListener onLoadMenuListListener = new OnLoadMenuListListener() {
            @Override
            protected void onLoadMenuList(List<OBDInfoMenuInfo> data) {
                Log.d("OBD_INFO", "onLoadMenuListListener：" + this.toString());
                getPresenter().loadMenuList();
            }
        };
        addRemoteMessageListener(onLoadMenuListListener);
        ObdInfoControllerHandler.registerLoadMenuListListener(onLoadMenuListListener);

        /*
         * 刷新界面模块listener
         * 刷新界面模块
         */
        OnLoadModuleListener onLoadModuleListener = new OnLoadModuleListener() {
            @Override
            protected void onLoadModule(OBDInfoMenuInfo data) {
                Log.d("OBD_INFO", "onLoadModuleListener(" + data.getId() + ")：" + this.toString());
                getUiHelper().showProgress();
                getPresenter().loadModule(data);
            }
        };
        addRemoteMessageListener(onLoadModuleListener);
        ObdInfoControllerHandler.registerLoadModuleListener(onLoadModuleListener);

        /*
         * 刷新设备（ECU、DCU）listener
         * 刷新设备（ECU、DCU）
         */
        OnSwitchDeviceListener onSwitchDeviceListener = new OnSwitchDeviceListener() {
            @Override
            protected void onSwitchDevice(DefaultOBDInfoDataModel data) {
                Log.d("OBD_INFO", "onSwitchDeviceListener(" + data.getDeviceType().name() + ")：" + this.toString());
                switchDevice(data.getDeviceType());
            }
        };
        addRemoteMessageListener(onSwitchDeviceListener);
        ObdInfoControllerHandler.registerSwitchDeviceListener(onSwitchDeviceListener);
    }

    /**
     * On the expert-remote side, in assembly mode, watches for accepted invites. It then loads the
     * ECU list and applies the data that comes back from the technician side.
     */
    @Override
    public void onDisplayExpertRemote() {
        /*
         * 新专家加入会诊时标记状态并通知刷新
         */
        if (getDataModel().getClientFunctionMode() == ClientFunctionMode.Assembly) {
            OnAssistantUpdateStatusListener onAssistantUpdateStatusListener = new OnAssistantUpdateStatusListener() {
                @Override
                public void onUpdateStatus(UpdateStatusMsg data) {
                    if (ConversationCode.parseCode(data.getStatus()) == ConversationCode.TASK_STATUS_AGREE_INVITE) {// 新的专家加入会诊
                        Log.d("OBD_INFO", "有新专家（" + data.userName + "）加入会诊");
                        hasNewExpertInMeeting = true;
                        // The flag is set before emitting, so onResume can still catch up if no
                        // subscriber is active.
                        newExpertInEventBus.onNext(true);
                    }
                }
            };
            addRemoteMessageListener(onAssistantUpdateStatusListener);
            AssistantControllerHandler.registerUpdateStatusListener(onAssistantUpdateStatusListener);
        }

        /*
         * 初始化已选中ecu列表data、设备类型
         * 初始化已选中ecu列表（数据 + 选框）
         * 初始化设备类型（根据助手端的数据初始设备类型按钮）
         * 显示菜单列表
         */
        OnInitEcuListListener onInitEcuListListener = new OnInitEcuListListener() {
            @Override
            protected void onInitEcuList(DefaultOBDInfoDataModel data) {

                // A successful result replaces the whole data model, prepares the car box and
                // export when parameters exist, then redraws the device buttons, menu and module
                // from that data. A failure is flagged for an alert and passed to
                // onUpdateDataModel.
                if (data.isSuccessful()) {
                    DefaultOBDInfoDataModel.DeviceType deviceType = data.getDeviceType();
                    // update model
                    getPresenter().$model().setDataModel(data);
                    if (data.getParamList() != null) {
                        updateInfo(data, deviceType);
                    }
                    // update view
                    showEcuList(data);
                    switchDevice(deviceType);
                    showMenuList(data.getMenuList());
                    loadModule(data.getCurrentMenu());

                } else {
                    data.setMessageAlert(true);
                    onUpdateDataModel(data);
                }
            }
        };
        addRemoteMessageListener(onInitEcuListListener);
        ObdInfoControllerHandler.registerInitEcuListListener(onInitEcuListListener);

        getUiHelper().showProgress();
        getPresenter().initEcuList();
    }

    /**
     * Points the car box at the selected device and prepares the Excel export. With more than one
     * entry, DCU picks index 1 and any other type index 0; for example, two entries with DCU give
     * the second, and one entry always gives the first. When the entry has a protocol, a diagnose
     * ECU info is built from its first protocol and applied through EcuSwitchEnvChangeHelper.
     */
    protected void updateInfo(DefaultOBDInfoDataModel data, DefaultOBDInfoDataModel.DeviceType deviceType) {
        // Looks up the controller registered as "carBoxController" and reads its data model
        // synchronously through execute.
        RmiCarBoxController carBoxController = (RmiCarBoxController) ControllerSupportWrapper.getController("carBoxController");
        CarBoxDataModel carBoxDataModel = carBoxController.getDataModel().execute();
        DiagnoseEcuInfoCompat ecuInfo = null;
        if (data.getClientFunctionMode().equals(ClientFunctionMode.Assembly)) {
            List<EcuInfoEntity> ecuListOnAssembly = data.getEcuListOnAssembly();
            if (ecuListOnAssembly != null && ecuListOnAssembly.size() > 0) {
                EcuInfoEntity ecuInfoEntity = ecuListOnAssembly.get(ecuListOnAssembly.size() > 1 && deviceType == DefaultOBDInfoDataModel.DeviceType.DCU ? 1 : 0);
                carBoxDataModel.setEcuInfo(ecuInfoEntity);
                if (ecuInfoEntity.protocols != null && !ecuInfoEntity.protocols.isEmpty()) {
                    ecuInfo = DiagnoseEcuInfoCompat.create(ecuInfoEntity, ecuInfoEntity.protocols.get(0));
                }
            }
        } else {
            List<VehicleInfoEntity> ecuListOnVehicle = data.getEcuListOnVehicle();
            if (ecuListOnVehicle != null && ecuListOnVehicle.size() > 0) {
                VehicleInfoEntity vehicleInfoEntity = ecuListOnVehicle.get(ecuListOnVehicle.size() > 1 && deviceType == DefaultOBDInfoDataModel.DeviceType.DCU ? 1 : 0);
                carBoxDataModel.setVehicleInfo(vehicleInfoEntity);
                if (vehicleInfoEntity.protocols != null && !vehicleInfoEntity.protocols.isEmpty()) {
                    ecuInfo = DiagnoseEcuInfoCompat.create(vehicleInfoEntity, vehicleInfoEntity.protocols.get(0));
                }
            }
        }

        // Skipped when the list is null or empty, or the chosen entry has no protocols.
        if (ecuInfo != null) {
            EcuSwitchEnvChangeHelper.changeDiagnoseEcuInfoCompat(ecuInfo);
        }

        // 初始化导出excel
        ExportHelper.createDataWriterFactory(data.getParamList());
        // A failed writer creation is printed and ignored; the car box changes above stay in
        // effect.
        try {
            ExportHelper.createDataWriter(ExportHelper.getSaveDirPath().getPath(), ExportHelper.getSaveFilename());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The playback side registers no listeners and loads nothing.
     */
    @Override
    public void onDisplayExpertPlayback() {

    }

    /**
     * The meeting side mirrors the host's data and sends no device commands of its own.
     */
    @Override
    public void onDisplayExpertMeeting() {
        /*
         * 初始化已选中ecu列表data、设备类型
         * 初始化已选中ecu列表（数据 + 选框）
         * 初始化设备类型（根据助手端的数据初始设备类型按钮，不发送命令）
         */
        OnInitEcuListListener onInitEcuListListener = new OnInitEcuListListener() {
            @Override
            protected void onInitEcuList(DefaultOBDInfoDataModel data) {

                // 如果承载模式为空，不更新
                if (data.getClientFunctionMode() == null) {
                    // Messages with no client function mode are dropped before they touch the
                    // model.
                    return;
                }

                // Unlike the expert-remote listener, this one makes no success check.
                DefaultOBDInfoDataModel.DeviceType deviceType = data.getDeviceType();
                // update model
                getPresenter().$model().setDataModel(data);
                if (data.getParamList() != null) {
                    updateInfo(data, deviceType);
                }
                // update view
                showEcuList(data);
                switchDevice(deviceType);
                showMenuList(data.getMenuList());
                loadModule(data.getCurrentMenu());
            }
        };
        addRemoteMessageListener(onInitEcuListListener);
        ObdInfoControllerHandler.registerInitEcuListListener(onInitEcuListListener);

        /*
         * 刷新菜单listener
         * 显示菜单
         */
        OnLoadMenuListListener onLoadMenuListListener = new OnLoadMenuListListener() {
            @Override
            protected void onLoadMenuList(List<OBDInfoMenuInfo> data) {
                // Stored in the model as well as shown.
                getDataModel().setMenuList(data);
                showMenuList(data);
            }
        };
        addRemoteMessageListener(onLoadMenuListListener);
        ObdInfoControllerHandler.registerLoadMenuListListener(onLoadMenuListListener);

        /*
         * 刷新界面模块listener
         * 刷新界面模块
         */
        OnLoadModuleListener onLoadModuleListener = new OnLoadModuleListener() {
            @Override
            protected void onLoadModule(OBDInfoMenuInfo data) {
                // Calls this fragment's own loadModule directly, not the presenter.
                loadModule(data);
            }
        };
        addRemoteMessageListener(onLoadModuleListener);
        ObdInfoControllerHandler.registerLoadModuleListener(onLoadModuleListener);

        /*
         * 会诊端不主动刷新OBD信息的设备界面
         * 切换设备后完成的命令
         */
        OnSwitchDeviceListener onSwitchDeviceListener = new OnSwitchDeviceListener() {
            @Override
            protected void onSwitchDevice(DefaultOBDInfoDataModel data) {
                // Only successful switches that carry parameters are applied; the car box is
                // updated from the current model's ECU list with the incoming device type.
                if (data.isSuccessful() && data.getParamList() != null) {
                    updateInfo(getDataModel(), data.getDeviceType());
                    switchDevice(data.getDeviceType());
                }
            }
        };
        addRemoteMessageListener(onSwitchDeviceListener);
        ObdInfoControllerHandler.registerSwitchDeviceListener(onSwitchDeviceListener);
    }

    /**
     * 刷新
     */
    public void refresh() {
        Log.d("OBD_INFO", "refresh");
        // Runs the remote mode bridge's onDisplay again.
        getRemoteModeBridge().onDisplay();
    }

    /**
     * 模块是否循环读取
     */
    public boolean isModuleRunLoop() {
        // False when no module is loaded or the module lacks the base view interface.
        if (moduleFragment instanceof IDefaultOBDInfoBaseFunction.View) {
            IDefaultOBDInfoBaseFunction.View view = (IDefaultOBDInfoBaseFunction.View) moduleFragment;
            return view.isLoop();
        }
        return false;
    }

    /**
     * 停止读取
     */
    public void stopRead() {
        // Does nothing under the same conditions as isModuleRunLoop.
        if (moduleFragment instanceof IDefaultOBDInfoBaseFunction.View) {
            IDefaultOBDInfoBaseFunction.View baseView = (IDefaultOBDInfoBaseFunction.View) moduleFragment;
            baseView.stopRead();
        }
    }

    protected void syncDtcPage() {
        // Acts only when the DTC module is current.
        if (moduleFragment instanceof DefaultOBDInfoDtcFragment) {
            DefaultOBDInfoDtcFragment dtcFragment = (DefaultOBDInfoDtcFragment) moduleFragment;
            // Builds the DTC controller's loadData call and executes it.
            dtcFragment.getPresenter().getController().loadData().execute();
        }
    }

    /**
     * Only shows buttons and never hides them. A code containing "_S" shows DCU; otherwise a code
     * that EcuUtil reports as an ECU type shows ECU. A null code skips the DCU test and goes
     * straight to EcuUtil.isEcuType.
     */
    protected void updateECUListRadioButton(EcuInfoEntity ecuInfoEntity) {
        String ecuCode = ecuInfoEntity.ecuCode;
        if (ecuCode != null && ecuCode.contains("_S")) {
            ((RadioButton)radioGroup.findViewById(R.id.rb_dcu)).setVisibility(View.VISIBLE);
            return;
        }

        if (EcuUtil.isEcuType(ecuCode)) {
            ((RadioButton)radioGroup.findViewById(R.id.rb_ecu)).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same rule as the EcuInfoEntity overload, applied to a vehicle protocol.
     */
    protected void updateECUListRadioButton(VehicleProtocolEntity vehicleProtocolEntity) {
        String ecuCode = vehicleProtocolEntity.ecuCode;
        if (ecuCode != null && ecuCode.contains("_S")) {
            ((RadioButton)radioGroup.findViewById(R.id.rb_dcu)).setVisibility(View.VISIBLE);
            return;
        }

        if (EcuUtil.isEcuType(ecuCode)) {
            ((RadioButton)radioGroup.findViewById(R.id.rb_ecu)).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Always reads the presenter's current model, so it reflects any setDataModel made by the
     * remote listeners.
     */
    protected DefaultOBDInfoDataModel getDataModel() {
        return getPresenter().$model().getDataModel();
    }

    /**
     * Chooses the emission stage from the ecuModel of the first entry in the list for the current
     * mode: G6 when EcuUtil.isG6 accepts the name, otherwise G5. For a null or empty list the name
     * stays null and is still passed to isG6.
     */
    protected EmissionRegulation getStageByEcuList(DefaultOBDInfoDataModel data) {
        String name = null;
        if (data.getClientFunctionMode() == ClientFunctionMode.Assembly) {
            List<EcuInfoEntity> ecuList = data.getEcuListOnAssembly();
            if (ecuList != null && ecuList.size() > 0) {
                name = ecuList.get(0).ecuModel;
            }
        } else {
            List<VehicleInfoEntity> ecuList = data.getEcuListOnVehicle();
            if (ecuList != null && ecuList.size() > 0) {
                name = ecuList.get(0).ecuModel;
            }
        }

        return EcuUtil.isG6(name) ? EmissionRegulation.STAGE_G6 : EmissionRegulation.STAGE_G5;
    }
}
