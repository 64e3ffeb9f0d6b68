/*
 * Runs the vehicle diagnosis screen for four roles: a local technician, a technician in a remote
 * session, a controlling expert and an expert watching a meeting. Router parameters feed
 * `initConfig` and `checkBoxDevice`, and the presenter answers through the overridden View
 * callbacks. `updateConnectStatus` is the hub: it stores vehicle, order and technician values,
 * then starts or replays the one-key fault-code read. That read goes from `checkEcuChannelForUds`
 * through `OneKeyDiagnoseDelegate` into a shared `OneKeyDialog`; in remote modes the same steps
 * travel as remote messages to listeners that the `onDisplay*` methods register. The flags
 * `isOneKeyDiagnose` and `switchBox` block other actions, and `newInEventBus` turns box-connect
 * results and expert-join events into a re-check or a data sync.
 */
package com.privobex.fawjf.sdk.framework.mvp.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.evvania.base.util.UiHandler;
import com.evvania.router.Router;
import com.evvania.router.annotation.RouterParam;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.strategy.core.bean.DetectionMenuData;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteModeBridge;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.business.config.DetectionType;
import com.zendador.cloud.platform.strategy.core.business.menu.MenuInfo;
import com.zendador.cloud.platform.strategy.core.config.CarBoxDeviceType;
import com.zendador.cloud.platform.strategy.core.framework.controller.AssistantControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDtcController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.OneKeyDiagnoseDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.RemoteActivityFinishEvent;
import com.zendador.cloud.platform.strategy.core.framework.event.RemoteCallEvent;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.Conversation;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.ConversationCode;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.UpdateStatusMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnAssistantUpdateStatusListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnOneKeyDiagnoseReadListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnOneKeyDiagnoseSelectAssemblyListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnOneKeyDiagnoseSelectItemListener;
import com.zendador.cloud.platform.strategy.core.helper.DeviceConnectHelper;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.kit.widget.toast.Toaster;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteActivity;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteFragment;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGVehicleEntity;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.privobex.fawjf.ids.bean.VehicleEntity;
import com.privobex.fawjf.ids.event.UpdateVehicleDtcInfoEvent;
import com.privobex.fawjf.ids.framework.controller.OneKeyDiagnoseController;
import com.privobex.fawjf.ids.framework.controller.OneKeyDiagnoseControllerHandler;
import com.privobex.fawjf.ids.framework.controller.RmiVehicleDiagnoseController;
import com.privobex.fawjf.ids.framework.controller.VehicleDiagnoseControllerHandler;
import com.privobex.fawjf.ids.framework.datamodel.VehicleDiagnoseDataModel;
import com.privobex.fawjf.ids.framework.msg.listeners.OnCheckBoxDeviceListener;
import com.privobex.fawjf.ids.framework.msg.listeners.OnCheckEcuChannelsListener;
import com.privobex.fawjf.ids.framework.msg.listeners.OnPrepareFinishListener;
import com.privobex.fawjf.ids.framework.msg.listeners.OnSelectMenuListener;
import com.privobex.fawjf.ids.framework.msg.listeners.OnSyncDataListener;
import com.privobex.fawjf.ids.framework.mvp.function.IVehicleDiagnoseFunction;
import com.privobex.fawjf.ids.framework.mvp.function.UpdataMonitorFun;
import com.privobex.fawjf.ids.framework.mvp.presenter.VehicleDiagnosePresenterImpl;
import com.privobex.fawjf.ids.helper.BoxConnectHelper;
import com.privobex.fawjf.ids.helper.OnHelperCallback;
import com.privobex.fawjf.ids.helper.OneKeyDiagnoseDelegate;
import com.privobex.fawjf.ids.helper.SdkDataHelper;
import com.privobex.fawjf.ids.helper.VehicleInfoHelper;
import com.privobex.fawjf.ids.helper.VideoMeetingDelegate;
import com.privobex.fawjf.ids.helper.WriteDetectionHelper;
import com.privobex.fawjf.ids.utils.CommonUtils;
import com.privobex.fawjf.ids.utils.WebUrlHelper;
import com.privobex.fawjf.ids.widget.dialog.OneKeyDialog;
import com.privobex.fawjf.sdk.R;
import com.privobex.fawjf.sdk.aop.DetectionReminderEnable;
import com.privobex.fawjf.sdk.config.Imagepath;
import com.privobex.fawjf.sdk.framework.mvp.holder.VehicleDiagnoseViewHolder;
import com.privobex.fawjf.sdk.framework.mvp.model.UpLoadPicBean;
import com.privobex.fawjf.sdk.framework.mvp.presenter.UploadActionImpl;
import com.privobex.fawjf.sdk.helper.FawjsRouterHelper;
import com.privobex.fawjf.sdk.helper.KnowledgeRepositoryButton;
import com.privobex.fawjf.sdk.widget.DetectionReminderDialog;
import com.privobex.fawjf.sdk.widget.VehicleStatusDialog;
import com.privobex.ids.RXDClient;
import com.privobex.ids.configuration.BoxDeviceType;
import com.privobex.ids.service.UpdataMonitor;
import com.privobex.ids.service.UpdateCarBoxFirmwareHelp;
import com.privobex.ids.service.UpdateService;
import com.tencent.mmkv.MMKV;

import imageselector.utils.ImageSelector;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * The presenter comes from the RequiresPresenter factory. The overridden View callbacks receive
 * the VehicleDiagnoseDataModel that the presenter reports.
 */
@RequiresPresenter(value = VehicleDiagnosePresenterImpl.class)
public class VehicleDiagnoseFragment extends BaseRemoteFragment<VehicleDiagnosePresenterImpl, VehicleDiagnoseDataModel> implements IVehicleDiagnoseFunction.View {
    /**
     * Created in `onContentLayoutCreated`, so it is null before the content layout exists.
     * `config`, `updateConnectStatus` and `updateStyleStatus` guard for that, but the one-key
     * dialog and DTC display methods dereference it directly.
     */
    protected VehicleDiagnoseViewHolder viewHolder;
    /**
     * `disconnect` dismisses and clears it. `updateConnectStatus` also dismisses it when it is
     * showing and `reminderTips` is present.
     */
    protected DetectionReminderDialog reminderDialog;
    /**
     * `onViewCreated` hides this view and sets it back to null straight away. The visibility
     * toggle in `updateConnectStatus` therefore runs only if something else assigns it again.
     */
    protected View reminderTips;
    /**
     * Created lazily by `showVehicleStatusDialog` and reused afterwards. `updateConnectStatus`
     * auto-shows it only while this is still null, so that automatic display happens at most once
     * until `onDestroy` clears it.
     */
    protected VehicleStatusDialog statusDialog;
    /**
     * Built on the first `switchDevice` call and reused for every later switch. Each of its three
     * outcomes ends in the same `newInEventBus` signal.
     */
    protected RXDClient.OnBoxConnectListener onBoxConnectListener;
    /**
     * Set by `switchDevice` just before the switch starts. `updateConnectStatus` reads it to
     * detect a failed VCI switch and then resets it to null, so only the first status after a
     * switch is judged.
     */
    protected volatile BoxDeviceType currentSwitchType;
    /**
     * Refreshed from the data model on every status update. It decides the VHG branches (status
     * dialog, rewrite verification) and the VCI-only firmware check.
     */
    protected volatile CarBoxDeviceType currentType;
    /**
     * The router-injected fields are filled by `Router.inject` before `super.onCreate`.
     * `updateConnectStatus` may later replace them with values from the data model and mirror them
     * into SdkDataHelper.
     */
    @RouterParam(value = "vin")
    private volatile String vin;
    @RouterParam(value = "orderNumber")
    private volatile String orderNumber;
    @RouterParam(value = "technicianId")
    private volatile String technicianId;
    /**
     * 0 selects pre-diagnosis: a different title and no report action. Any other value, including
     * this default of 1, gives the vehicle-diagnose title with the report action.
     */
    @RouterParam(value = "diagnoseType")
    private volatile int diagnoseType = 1;
    @RouterParam(value = "params")
    private volatile String params;
    /**
     * True from `showReadDialog` until a read finishes or fails. While true, `isReadDtcInfo`
     * refuses other user actions with a toast.
     */
    protected volatile boolean isOneKeyDiagnose = false;
    /**
     * Lets `checkUpdate` start the firmware update service at most once per fragment instance;
     * `checkUpdate` clears it after starting.
     */
    protected boolean needCheckUpdate = true;
    /**
     * One dialog instance is reused for every one-key phase (progress, init, read, interrupt).
     * Methods below change its title and message instead of creating new dialogs.
     */
    protected OneKeyDialog dialog;
    /**
     * Looked up lazily by name in `getDtcController`. `switchDevice` clears it so the next lookup
     * after a device change fetches the controller again.
     */
    private RmiDtcController dtcController;
    private OneKeyDialog.OnClickListener clickListener;
    /**
     * Initial value comes from DeviceConnectHelper when the fragment is constructed. After that,
     * `updateConnectStatus` sets it from the data model and `switchDevice` forces it to false
     * until the next status arrives.
     */
    protected volatile boolean isConnect = DeviceConnectHelper.getInstance().isConnected();
    /**
     * Holds the delayed sync started by `syncData`; `onDestroy` disposes it so the presenter is
     * not called after the fragment is gone.
     */
    protected Disposable timerDisposable;
    /**
     * Set when a new expert joins the meeting. It makes `onResume` sync even if the bus event
     * arrived while no subscriber was attached, and `syncData` clears it.
     */
    protected volatile boolean hasNewExpertInMeeting = false;
    /*连接检测盒，能不能获取到车型信息*/
    protected volatile boolean hasCheckBoxDevice = false;
    /**
     * Null until the first `onResume` in expert mode. Later values are compared with the current
     * meeting mode to detect a switch between controlling and watching.
     */
    protected volatile Boolean isRemoteMeetingCache = null;
    /**
     * Raised by `switchDevice` and lowered by `checkBoxDevice`. In between, `isReadDtcInfo` blocks
     * user actions with a "switching" toast.
     */
    protected volatile Boolean switchBox = false;

    /*新专家加入会话事件*/
    protected PublishSubject<Object> newInEventBus = PublishSubject.create();

    /**
     * Exists only between `onResume` and `onStop`. PublishSubject delivers only to current
     * subscribers, so events sent outside that window are lost; the `hasCheckBoxDevice` and
     * `hasNewExpertInMeeting` flags cover for that.
     */
    protected Disposable newInDisposable = null;

    /**
     * Passed to the image selector as the pre-selected list on each upload.
     */
    ArrayList<String> images = new ArrayList<>();

    /**
     * Injection runs before `super.onCreate` so the router fields already hold their values for
     * anything the base class starts there. The DTC route is then switched according to remote
     * mode, and the order number from the route is stored globally.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Router.inject(gainActivity(), this);
        super.onCreate(savedInstanceState);
        FawjsRouterHelper.getInstance().changeDtcRouter(getRemoteModeBridge().isRemoteMode());
        SdkDataHelper.get().saveOrderNumber(orderNumber);
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        // Pre-diagnosis has no report action. Any other type gets a "diagnose report" action that
        // opens the report with state 1, while the completion prompt uses state 2.
        if (diagnoseType == 0) {
            titleBar.setTitle(R.string.diagnosis_pre_diagnose);
        } else {
            titleBar.setTitle(R.string.diagnosis_vehicle_diagnose);
            getTitleBarDelegate().addAction(new TitleBar.TextAction(getString(R.string.diagnosis_diagnose_report)) {
                @Override
                public void performAction(View view) {
                    showDiagnosticReport(1);
                }
            });
        }
        titleBar.setTitleGravity(Gravity.CENTER);
    }

    /**
     * Hides the title-bar reminder tip and drops the reference, so later status updates leave the
     * tip alone.
     */
    @DetectionReminderEnable(status = DetectionReminderEnable.State.Show)
    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);
        this.reminderTips = view.findViewById(R.id.title_reminder_tips);
        if (this.reminderTips != null) {
            this.reminderTips.setVisibility(View.GONE);
            this.reminderTips = null;
        }
    }

    @Override
    protected int onBindContentLayoutId() {
        return R.layout.fragment_vehicle_diagnose;
    }

    /**
     * Any earlier subscription is disposed first, so a resume without a matching stop cannot stack
     * two subscribers on `newInEventBus`. The expert and technician branches below differ in what
     * a bus event triggers: a data sync for a controlling expert, and a box re-check for a local
     * technician.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (newInDisposable != null) {
            newInDisposable.dispose();
            newInDisposable = null;
        }
        RemoteModeBridge remoteModeBridge = getRemoteModeBridge();
        if (remoteModeBridge.isExpertRemote()) {
            boolean isRemoteMeeting = remoteModeBridge.isRemoteMettingMode();
            // Runs only once a previous mode is known. Example: the cache holds true (meeting) and
            // now `isRemoteMeeting` is false. The meeting listeners are removed, the
            // controlling-expert listeners are registered, and the box is checked. The opposite
            // change installs the meeting listeners instead.
            if (this.isRemoteMeetingCache != null) {
                if (this.isRemoteMeetingCache && !isRemoteMeeting) {
                    this.isRemoteMeetingCache = false;
                    unregisterRemoteMessageListeners();
                    onDisplayExpertRemote();
                    checkBoxDevice();
                } else if (!this.isRemoteMeetingCache && isRemoteMeeting) {
                    this.isRemoteMeetingCache = true;
                    unregisterRemoteMessageListeners();
                    onDisplayExpertMeeting();
                }
            }
            // Also records the mode on the first resume, when the cache was null and no switch
            // handling ran.
            this.isRemoteMeetingCache = isRemoteMeeting;
            // Only a controlling expert subscribes here; a watcher in a meeting gets no sync from
            // join events. Each event shows progress and schedules `syncData`.
            if (!isRemoteMeeting) {
                this.newInDisposable = this.newInEventBus
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(o -> {
                            getUiHelper().showProgress(R.string.sdk_sync_data);
                            this.syncData();
                        });
            }

            // Covers a join that arrived while the fragment was stopped and the bus had no
            // subscriber.
            if (this.hasNewExpertInMeeting) {
                getUiHelper().showProgress(R.string.sdk_sync_data);
                this.syncData();
            }
        } else {
            // Only a technician outside remote mode subscribes. Box-connect results emitted by the
            // `switchDevice` listener then trigger `checkBoxDevice`.
            if (!remoteModeBridge.isRemoteMode()) {
                this.newInDisposable = this.newInEventBus
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(o -> this.checkBoxDevice());
            }

            //强制连接车机 刷新数据
            if (this.hasCheckBoxDevice) {
                this.checkBoxDevice();
            }


        }
    }

    /**
     * Dropping the subscription here means bus events raised while the screen is not visible are
     * not delivered to it. The flags checked in `onResume` replay their effect instead.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (newInDisposable != null) {
            newInDisposable.dispose();
            newInDisposable = null;
        }
    }

    /**
     * A controlling expert starts the box check as soon as the screen displays; technicians reach
     * it through `config`.
     */
    @Override
    protected void onDisplay() {
        super.onDisplay();

        if (isMasterExpert()) {
            this.checkBoxDevice();
        }
    }

    /**
     * In advance mode the one-key reread flag is reset and the connect helper is torn down fully;
     * otherwise only the connection is closed. In both cases the cached vehicle info for the
     * knowledge button is cleared and any reminder dialog is closed.
     */
    public void disconnect() {
        if (SdkDataHelper.get().isAdvance()) {
            //重新设置重读
            OneKeyDiagnoseDelegate.get().resetReread();

            BoxConnectHelper.getInstance().onDestroy();
        } else {
            BoxConnectHelper.getInstance().disconnect();
        }

        KnowledgeRepositoryButton.get().resetVehicleInfo();
        if (reminderDialog != null) {
            reminderDialog.dismiss();
            reminderDialog = null;
        }
    }

    /**
     * Dialogs are closed and the pending sync timer is cancelled before `super.onDestroy`, so no
     * dialog outlives the window and no delayed presenter call fires afterwards.
     */
    @DetectionReminderEnable(status = DetectionReminderEnable.State.Dismiss)
    @Override
    public void onDestroy() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        if (statusDialog != null) {
            statusDialog.dismiss();
            statusDialog = null;
        }

        if (timerDisposable != null) {
            timerDisposable.dispose();
            timerDisposable = null;
        }

        super.onDestroy();
    }

    /**
     * Acts only for technicians once the one-key dialog exists. The dialog is marked as belonging
     * to the master, then shown again if a read is still running, or dismissed otherwise.
     */
    @Override
    public void dismissNetworkLatencyActionView() {
        super.dismissNetworkLatencyActionView();
        if (dialog == null || !isTechnician()) return;
        this.dialog.setMaster(true);
        if (this.isOneKeyDiagnose) {
            this.dialog.show();
        } else {
            this.dialog.dismiss();
        }
    }

    /**
     * Wires the view holder's user actions. Actions guarded by `isReadDtcInfo` do nothing while a
     * read or a device switch is in progress; actions guarded by `checkConnect` additionally
     * require a live connection and may offer to reconnect.
     */
    @Override
    protected void onContentLayoutCreated(View contentLayout) {
        viewHolder = new VehicleDiagnoseViewHolder(contentLayout);
        viewHolder.setClickListener(new VehicleDiagnoseViewHolder.ClickListener() {
            @Override
            public void onSwitchConnect(BoxDeviceType type) {
                if (isReadDtcInfo()) return;
                switchDevice(type, true);
            }

            @Override
            public void onReread() {
                // Only the master (local technician or controlling expert) can start a re-read;
                // for other roles the tap is ignored without feedback.
                if (isMaster()) {
                    readVehicleDtcInfo();
                }
            }

            @Override
            public void onSelectStyle(int styleType) {
                if (isReadDtcInfo()) return;
                getPresenter().selectStyle(styleType);
            }

            @Override
            public void onSelectDtcItem(DtcInfoEntity dtcInfoEntity) {
                if (isReadDtcInfo()) return;
                getPresenter().selectDtcItem(dtcInfoEntity);
            }

            @Override
            public void onSelectMenu(MenuInfo<DetectionMenuData> menuInfo) {
                if (!checkConnect()) return;
                DetectionMenuData menuData = menuInfo.getData();
                // The vehicle-status entry is handled inside this screen and never reaches the
                // presenter.
                if (menuData != null && "VehicleStatus".equals(menuData.getRouterName())) {
                    showVehicleStatusDialog();
                    return;
                }
                // On a VHG connection the rewrite entry must first pass the FOTA verification
                // step; the presenter call runs only from that helper's `onNext`. Every other
                // entry, and the rewrite entry on other device types, goes straight to the
                // presenter.
                if (currentType == CarBoxDeviceType.VHG && menuData != null && "detection$rewrite$vehicle".equals(menuData.getRouterName())) {
                    WriteDetectionHelper.get().showFotaVerification(getUiHelper(), new OnHelperCallback() {
                        @Override
                        public void onNext() {
                            getPresenter().selectMenu(menuInfo);
                        }
                    });
                } else {
                    getPresenter().selectMenu(menuInfo);
                }
            }

            @Override
            public void onDiagnoseComplete() {
                if (isReadDtcInfo()) return;
                // Confirming the completion prompt opens the report with state 2; cancel just
                // closes the prompt.
                getUiHelper().showTips(R.string.diagnosis_complete_tips, R.string.label_dialog_button_confirm, (di, i) -> {
                    showDiagnosticReport(2);
                }, R.string.label_dialog_button_cancel, null);
            }

            @Override
            public void onInviteExpert() {
                if (!checkConnect()) return;
                RXDClient.getInstance().toExpertList();
            }

            @Override
            public void onFinishRemote() {
                if (!checkConnect()) return;
                getPresenter().finishRemote();
            }
        });

        //取消一键诊断重读标志位
        OneKeyDiagnoseDelegate.get().resetReread();
        // Clearing `hasOneKey` makes the first connected `updateConnectStatus` start a fresh read,
        // instead of replaying a finished or failed one kept in the data model.
        getPresenter().$model().getDataModel().setHasOneKey(false);

        View iv_play = contentLayout.findViewById(R.id.iv_play);
        View tv_upload = contentLayout.findViewById(R.id.tv_upload);
        View rl_know = contentLayout.findViewById(R.id.rl_know);
        if (TextUtils.equals("qdfaw", "fawjf") && !TextUtils.isEmpty(SdkDataHelper.get().getOrderNumber())) {
            iv_play.setVisibility(View.VISIBLE);
        } else {
            iv_play.setVisibility(View.INVISIBLE);
        }


        // The play button flips its selected state and shows or hides the upload and knowledge
        // entries together with it.
        iv_play.setOnClickListener(view -> {
            boolean selected = view.isSelected();
            selected = !selected;
            view.setSelected(selected);

            tv_upload.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
            rl_know.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        });


        // Upload counts are kept per work order in MMKV, under the order number as key, with 0
        // when nothing is stored or no order number exists. `available` is `IMAGE_SIZE` minus that
        // count.
        tv_upload.setOnClickListener(v -> {
            int size = 0;
            if (SdkDataHelper.get().getOrderNumber() != null) {
                size = MMKV.defaultMMKV().decodeInt(SdkDataHelper.get().getOrderNumber(), 0);
            }
            int available = Imagepath.IMAGE_SIZE - size;
            // Only an exact zero shows the limit toast. Any other result shows the remaining count
            // and opens the selector with the current count, which the upload callback adds to.
            if (available == 0) {
                getUiHelper().showToast("该工单已上传5张图片");
            } else {
                getUiHelper().showToast(String.format(Locale.getDefault(), "该工单还可以传%d张图片", available));
                imageSelect(size);
            }
        });

        // The knowledge repository needs a live conversation; offline, only a toast appears. The
        // current VIN from CommonUtils is passed as the route parameter.
        rl_know.setOnClickListener(v -> {
            Context applicationContext = v.getContext().getApplicationContext();
            if (!Conversation.isConnected()) {
                Toaster.info(applicationContext, applicationContext.getString(R.string.repository_button_offline)).show();
                return;
            }
            RouterWrapper.newBuilder(applicationContext)
                    .setRouterName("repository$home_page")
                    .setParams(RouterWrapper.ParameterBuilder.create()
                            .addParam("vin", CommonUtils.getVin()).build())
                    .build()
                    .start();
        });

    }

    /**
     * Reuses one dialog instance; the null check here is also what `updateConnectStatus` relies on
     * to auto-show it only once.
     */
    private void showVehicleStatusDialog() {
        if (statusDialog == null) {
            statusDialog = new VehicleStatusDialog(getContext());
        }
        statusDialog.show();
    }

    /**
     * Unregistering first keeps the handler from being attached twice if this runs again. The
     * event is posted on the reading thread, so the views are updated on the UI thread.
     */
    @Override
    protected void registerEvent() {
        super.registerEvent();
        UpdateVehicleDtcInfoEvent vehicleDtcInfoEvent = UpdateVehicleDtcInfoEvent.create();
        vehicleDtcInfoEvent.unregister(this);
        vehicleDtcInfoEvent.register(this, model -> UiHandler.runOnUiThread(() -> showVehicleDtcInfo(model)));
    }

    /**
     * A technician re-checks the box device on every config. The data model's diagnose type
     * overrides the router value: a change to pre-diagnosis resets the title and removes the
     * report action, while a change to any other type only updates the field and leaves the title
     * bar as it was.
     */
    @Override
    public void config(VehicleDiagnoseDataModel dataModel) {
        int diagnoseType = dataModel.getDiagnoseType();
        boolean isPreDiagnose = diagnoseType == 0;
        if (isTechnician()) {
            this.checkBoxDevice();
        }

        if (this.diagnoseType != diagnoseType) {
            this.diagnoseType = diagnoseType;
            if (isPreDiagnose) {
                getTitleBar().setTitle(R.string.diagnosis_pre_diagnose);
                getTitleBar().removeAllActions();
            }
        }
        if (viewHolder != null) {
            viewHolder.initLayout(isPreDiagnose);
        }
    }

    /**
     * Only ends the progress shown when a sync was requested; the data itself arrives through
     * `updateConnectStatus`.
     */
    @Override
    public void syncData(VehicleDiagnoseDataModel dataModel) {
        getUiHelper().dismissProgress();
    }

    /**
     * Called for each connection status from the presenter and, in meeting mode, from the remote
     * sync listeners. It records the device type in the one-key delegate and SdkDataHelper,
     * refreshes the menu and connection views, reconciles stored identifiers, then starts, replays
     * or recovers the one-key read.
     */
    @Override
    public void updateConnectStatus(VehicleDiagnoseDataModel dataModel) {
        isConnect = dataModel.isConnect();
        currentType = dataModel.getCarBoxDeviceType();
        boolean isVhg = currentType == CarBoxDeviceType.VHG;
        OneKeyDiagnoseDelegate.get().setBoxDeviceType(isVhg);
        SdkDataHelper helper = SdkDataHelper.get().saveVhgState(isVhg);
        String orderNumber = dataModel.getOrderNumber();
        Log.e("全局的orderNum", String.valueOf(helper.getOrderNumber()));
        Log.e("dataModel", orderNumber == null ? "orderNumber is null" : orderNumber);

        // Auto-shows the vehicle status dialog once for a VHG connection outside advance mode.
        if (statusDialog == null && isVhg && !helper.isAdvance()) {
            showVehicleStatusDialog();
        }

        if (viewHolder != null) {
            List<MenuInfo<DetectionMenuData>> menuList = dataModel.getMenuList();
            if (menuList != null && menuList.size() > 0) {
                // When this guard holds, only the last menu entry is examined: it is removed if
                // its router name is "LOCATION". An entry with that name elsewhere in the list
                // stays.
                if (!TextUtils.equals("qdfaw", "fawjf") || TextUtils.isEmpty(orderNumber) || isVhg) {
                    MenuInfo<DetectionMenuData> menuInfo = menuList.get(menuList.size() - 1);
                    DetectionMenuData data = menuInfo.getData();
                    if (data != null && TextUtils.equals(data.getRouterName(), "LOCATION")) {
                        menuList.remove(menuInfo);
                    }
                }
            }

            // Reminder tips are hidden for VHG and shown for other devices. Any open reminder
            // dialog is dismissed on each status while the tips view exists.
            if (reminderTips != null) {
                reminderTips.setVisibility(isVhg ? View.GONE : View.VISIBLE);
                if (reminderDialog != null && reminderDialog.isShowing()) {
                    reminderDialog.dismiss();
                }
            }

            viewHolder.updateConnectStatus(menuList, isVhg, isConnect);
        }

        String vin = dataModel.getVin();
        // The stored VIN is kept when it already contains the reported one. For example, a stored
        // "ABC123" and a reported "123" keep "ABC123"; any other stored value, or null, is
        // replaced.
        if (this.vin == null || !this.vin.contains(vin)) {
            this.vin = vin;
        }
        helper.saveVin(this.vin);

        // A null order number or technician id from the model keeps the previous value, so an
        // earlier known value is not wiped. The kept value is still written back to SdkDataHelper.
        if (orderNumber != null && !orderNumber.equals(this.orderNumber)) {
            this.orderNumber = orderNumber;
        }
        helper.saveOrderNumber(this.orderNumber);

        String technicianId = dataModel.getTechnicianId();
        if (technicianId != null && !technicianId.equals(this.technicianId)) {
            this.technicianId = technicianId;
        }
        helper.saveUserName(this.technicianId);

        getUiHelper().dismissProgress();
        // Connected: the ECU model list is prepared for this VIN. Then either a stored one-key
        // result is replayed or, for the master, a new read starts. A stored result with no
        // progress (null or 0) and no DTC items is a failed or empty run and goes to
        // `setOneKeyComplete`; for example, the state written by the remote `onError` branch lands
        // here.
        if (isConnect) {
            OneKeyDiagnoseDelegate.get().intEcuModelList(vin);
            if (dataModel.isHasOneKey()) {
                if ((dataModel.getProgress() == null || dataModel.getProgress() == 0) && dataModel.getDtcItems() == null) {
                    setOneKeyComplete(dataModel.getTotal(), !dataModel.isNotInit(), dataModel.getMessage());
                } else {
                    onShowVehicleDtcInfo(dataModel);
                }
            } else {
                if (isMaster()) {
                    readVehicleDtcInfo();
                }
            }
        } else if (currentSwitchType == BoxDeviceType.VCI && isTechnicianLocal() && !isNotSdkVersion()) {
            getUiHelper().showTips("切换连接诊修功能专属VCI设备失败，将返回诊断仪连接...", "确定", (di, i) -> switchDevice(BoxDeviceType.VHG, true));
        }
        currentSwitchType = null;

        // Only a non-null, different value replaces the stored params, which the report page later
        // receives.
        String params = dataModel.getDiagnoseParams();
        if (params != null && !params.equals(this.params)) {
            this.params = params;
        }

        KnowledgeRepositoryButton.get().cacheVehicleInfo(dataModel.getSeries(), dataModel.getModel());
    }

    /**
     * Once the model reports reading has stopped, the read flag is cleared and the one-time
     * firmware check may run.
     */
    @Override
    public void onShowVehicleDtcInfo(VehicleDiagnoseDataModel dataModel) {
        showVehicleDtcInfo(dataModel);
        if (!dataModel.isReading()) {
            this.isOneKeyDiagnose = false;
            if (this.needCheckUpdate) checkUpdate();
        }
    }


    /**
     * `synchronized` serializes calls coming from the DTC update event and the remote read
     * listeners. While reading, the view gets the next item number out of the total. Example:
     * progress 2 of total 5 shows item 3 of 5 in the view and "2 of 5" in the dialog.
     */
    protected synchronized void showVehicleDtcInfo(OneKeyDiagnoseDataModel dataModel) {
        viewHolder.setOneKeyDiagnoseData(dataModel);
        if (!dataModel.isSuccessful()) {
            if (!TextUtils.isEmpty(dataModel.getMessage())) {
                getUiHelper().showToastError(dataModel.getMessage());
            }
        }

        boolean isReading = dataModel.isReading();
        Integer total = dataModel.getTotal();
        if (total != null && total > 0) {
            Integer progress = dataModel.getProgress();
            if (progress != null) {
                if (isReading) {
                    if (progress < total) {
                        viewHolder.setOneKeyDiagnoseReading(getString(R.string.diagnosis_one_key_dtc_reading_tips, progress + 1, total));
                    }
                    // Until the user asks to interrupt (prepare finished), progress is shown in
                    // the dialog, and the method returns before the completion step, which only
                    // applies when reading has stopped anyway.
                    if (dialog != null && !OneKeyDiagnoseDelegate.get().isPrepareFinish()) {
                        dialog.setMessage(getString(R.string.diagnosis_one_key_reading_tips, progress, total)).show();
                        return;
                    }
                } else {
                    viewHolder.setOneKeyDiagnoseComplete(getString(R.string.diagnosis_one_key_dtc_complete_tips, progress, total));
                }
            }
        }

        // On completion the DTC items go to the DTC controller so the item detail screen can use
        // them. Reread is enabled, and the read flag and dialog are cleared.
        if (!isReading) {
            getDtcController().$model().setDtcItems(dataModel.getDtcItems());
            viewHolder.showOneKeyDiagnoseComplete();
            OneKeyDiagnoseDelegate.get().reread();
            this.isOneKeyDiagnose = false;
            if (dialog != null) dialog.dismiss();
        }
    }

    /**
     * Fetched by name through ControllerSupportWrapper the first time and cached until
     * `switchDevice` clears it.
     */
    protected RmiDtcController getDtcController() {
        if (dtcController == null) {
            dtcController = ControllerSupportWrapper.getController("dtcController");
        }
        return dtcController;
    }

    /**
     * True only when vehicle info exists and its SDK version is null or blank. With no vehicle
     * info it returns false, so the VHG restrictions that depend on it do not apply.
     */
    protected boolean isNotSdkVersion() {
        boolean isNotSdkVersion = false;
        VHGVehicleEntity vehicle = VehicleInfoHelper.getInstance().getVehicle();
        if (vehicle != null) {
            String sdkVersion = vehicle.getSdkVersion();
            isNotSdkVersion = sdkVersion == null || sdkVersion.trim().isEmpty();
        }
        return isNotSdkVersion;
    }

    /**
     * Runs only once, for a local technician connected through VCI and with an attached activity.
     * The cancel/skip handler holds the activity, the carbox help is told `callCarBox(false)`, and
     * the update service is started with "check_update" set.
     */
    protected void checkUpdate() {
        if (!needCheckUpdate) return;
        if (!isTechnicianLocal()) return;
        if (currentType != CarBoxDeviceType.VCI) return;
        FragmentActivity activity = getActivity();
        if (activity == null) return;

        UpdataMonitorFun.UpdataCancelSkipImpl cancelSkipImpl = new UpdataMonitorFun.UpdataCancelSkipImpl();
        cancelSkipImpl.ac = (BaseRemoteActivity) activity;
        UpdataMonitor.get().upgradeCancel = cancelSkipImpl;
        UpdataMonitor.get().upgradeSkip = cancelSkipImpl;

        Intent intent = new Intent(activity, UpdateService.class);
        intent.putExtra("check_update", true);

        UpdateCarBoxFirmwareHelp.get().callCarBox(false);
        activity.startService(intent);

        this.needCheckUpdate = false;
    }

    @Override
    public void updateStyleStatus(int styleType) {
        if (viewHolder != null) viewHolder.updateStyleState(styleType);
    }

    @Override
    public void onSelectedDtcItem(DtcInfoEntity dtcItem) {
        if (dtcItem != null) {
            // A code that is empty, the text null, or a quoted null is replaced by the fmi and spn
            // fields joined with `+`.
            String code = Check.isEmpty(dtcItem.code)
                    || "null".equals(dtcItem.code)
                    || "\"null\"".equals(dtcItem.code)
                    ? dtcItem.fmi + dtcItem.spn : dtcItem.code;
            RouterWrapper.ParameterBuilder params = RouterWrapper.ParameterBuilder.create()
                    .addParam("code", code).addParam("id", dtcItem.id)
                    .addParam("check", dtcItem.check).addParam("showBottomBar", false)
                    .addParam("content", dtcItem.content).addParam("description", dtcItem.description);
            // When an assembly is selected in the view, its ECU model, part number, assembly style
            // and ECU code are added to the route. The DTC item is stored on the DTC controller
            // before navigation, so the target screen can read it.
            VehicleEntity vehicle = viewHolder.currentAssembly();
            getDtcController().$model().setSelectedItem(dtcItem);
            if (vehicle != null) {
                params.addParam("ecuModel", vehicle.ecuModel).addParam("partNumber", vehicle.partNumber)
                        .addParam("type", vehicle.assemblyStyle).addParam("ecuCode", vehicle.ecuCode);
            }
            RouterWrapper.newBuilder(this)
                    .setRouterName("diagnosis$yq_dtc_item")
                    .setParams(params.build())
                    .build()
                    .start();
        }
    }

    /**
     * Both the diagnosis entry and the rewrite entry open the same connect screen, with the
     * matching DetectionType saved in preferences first. An empty router name is ignored, and the
     * OBD info route opens only for technicians.
     */
    @Override
    public void onSelectedMenu(MenuInfo<DetectionMenuData> menuInfo) {
        DetectionMenuData menuData = menuInfo.getData();
        if (menuData != null) {
            String path = menuData.getRouterName();
            if (TextUtils.isEmpty(path)) return;
            if ("detection$diagnosis$vehicle".equals(path)) {
                PreferenceSettings.getInstance().saveEnumInfo(DetectionType.Diagnosis);
                path = "detection$connect$vehicle";
            } else if ("detection$rewrite$vehicle".equals(path)) {
                PreferenceSettings.getInstance().saveEnumInfo(DetectionType.Rewrite);
                path = "detection$connect$vehicle";
            }
            if ("detection$obd_info".equals(path) && !isTechnician()) return;
            RouterWrapper.newBuilder(this)
                    .setRouterName(path)
                    .setParams(menuData.getParam())
                    .build()
                    .start();
        }
    }

    /**
     * Leaves remote mode first, then closes the session screen by role: technicians post a
     * call-finish event and experts post the remote-activity finish event.
     */
    @Override
    public void onFinishedRemote(VehicleDiagnoseDataModel dataModel) {
        RemoteAgency.getInstance().setRemoteMode(false);
        getUiHelper().showToast(R.string.remote_tips_call_remote_finished);
        if (isTechnician()) {
            RemoteCallEvent.finish().post();
        } else {
            RemoteActivityFinishEvent.getInstance().post();
        }
    }

    protected boolean isTechnician() {
        return getRemoteModeBridge().obtainClientType() == ClientType.Technician;
    }

    /**
     * Master means the side that drives the device. That is a technician outside remote mode, or
     * an expert in remote mode who is not just watching a meeting.
     */
    protected boolean isMaster() {
        return isTechnicianLocal() || this.isMasterExpert();
    }

    protected boolean isTechnicianLocal() {
        return isTechnician() && !getRemoteModeBridge().isRemoteMode();
    }

    protected boolean isMasterExpert() {
        RemoteModeBridge remoteModeBridge = getRemoteModeBridge();
        return remoteModeBridge.isExpertRemote()
                && !remoteModeBridge.isRemoteMettingMode();
    }

    /**
     * Returns false while a read or a switch is running, with its toast. When disconnected, the
     * master gets a dialog whose confirm reconnects: a local technician via a VHG switch not
     * marked as user-initiated, a controlling expert via `checkBoxDevice`. Other roles only get an
     * error toast. Connected returns true.
     */
    protected boolean checkConnect() {
        if (isReadDtcInfo()) return false;

        if (!isConnect) {
            if (isMaster()) {
                getUiHelper().showTips(R.string.connection_device_not_connect, R.string.dialog_button_confirm, (dialog1, which) -> {
                    if (isTechnicianLocal()) {
                        switchDevice(BoxDeviceType.VHG, false);
                    } else {
                        this.checkBoxDevice();
                    }
                });
                return false;
            } else {
                getUiHelper().showToastError(R.string.connection_device_not_connect);
            }
        }
        return isConnect;
    }

    /**
     * Has a side effect: each blocked call shows a toast. A running read is reported before a
     * running switch.
     */
    public boolean isReadDtcInfo() {
        if (isOneKeyDiagnose) {
            getUiHelper().showToast(R.string.connection_device_read_vehicle_dtc);
            return true;
        }

        if (switchBox) {
            getUiHelper().showToast(R.string.connection_device_switch);
            return true;
        }

        return false;

    }

    /**
     * Shows progress and hands the router values to the presenter's config. The presenter's answer
     * comes back through `config` and `updateConnectStatus`, which dismisses the progress.
     */
    protected void initConfig() {
        this.getUiHelper().showProgress(R.string.sdk_check_connect_device);
        this.getPresenter().config(vin, orderNumber, technicianId, params, diagnoseType);
    }

    /**
     * Clears the join flag first so `onResume` does not sync again. Then, after one second, the
     * presenter sync runs on a new thread.
     */
    protected void syncData() {
        this.hasNewExpertInMeeting = false;
        this.timerDisposable = Observable
                .timer(1000, TimeUnit.MILLISECONDS)
                .observeOn(Schedulers.newThread())
                .subscribeOn(Schedulers.io())
                .subscribe(aLong -> getPresenter().syncData());
    }

    /**
     * `switchBox` is lowered before the read check, so a finished switch no longer blocks this
     * re-check; a running one-key read still does. `hasCheckBoxDevice` is cleared so `onResume`
     * does not repeat the check.
     */
    protected void checkBoxDevice() {
        //强制连接车机 刷新数据
        this.switchBox = false;
        if (this.isReadDtcInfo()) {
            return;
        }
        this.hasCheckBoxDevice = false;
        this.getUiHelper().showProgress(R.string.sdk_check_connect_device);
        this.getPresenter().checkBoxDevice();
    }

    /**
     * VHG needs the vehicle's SDK version. A user-initiated switch without it gets an error toast,
     * while an automatic fallback opens the connect screen with argument 0. Every other case
     * proceeds to the switch.
     */
    protected void switchDevice(BoxDeviceType type, boolean isUserActive) {
        if (type == BoxDeviceType.VHG && isNotSdkVersion()) {
            if (isUserActive) {
                getUiHelper().showToastError("此Vin暂不支持T-BOX 4G连接");
            } else {
                BoxConnectHelper.getInstance().showConnect(0);
            }
        } else {
            switchDevice(type);
        }
    }

    /**
     * Blocks user actions, marks the device disconnected and drops the cached DTC controller until
     * the box answers.
     */
    protected void switchDevice(BoxDeviceType type) {
        //强制连接车机 刷新数据
        this.switchBox = true;
        isConnect = false;
        dtcController = null;
        getUiHelper().showProgress(R.string.sdk_connect_device);
        // Connected, timeout and failure all raise `hasCheckBoxDevice` and emit on
        // `newInEventBus`. While a local technician's subscription is live, that triggers
        // `checkBoxDevice` at once; otherwise `onResume` runs it from the flag. Only a successful
        // connection also clears `hasOneKey`, so the next status starts a fresh read.
        this.onBoxConnectListener = (this.onBoxConnectListener != null) ?
                this.onBoxConnectListener : new RXDClient.OnBoxConnectListener() {
            @Override
            public void onConnected() {
                /*取消一键诊断重读标志位*/
                getPresenter().$model().getDataModel().setHasOneKey(false);

                PublishSubject<Object> newInEventBus = VehicleDiagnoseFragment.this.newInEventBus;
                VehicleDiagnoseFragment.this.hasCheckBoxDevice=true;
                newInEventBus.onNext(true);
            }

            @Override
            public void onTimeout() {
                PublishSubject<Object> newInEventBus = VehicleDiagnoseFragment.this.newInEventBus;
                VehicleDiagnoseFragment.this.hasCheckBoxDevice = true;
                newInEventBus.onNext(true);
            }

            @Override
            public void onConnectFailure(String ex) {
                PublishSubject<Object> newInEventBus = VehicleDiagnoseFragment.this.newInEventBus;
                VehicleDiagnoseFragment.this.hasCheckBoxDevice = true;
                newInEventBus.onNext(true);
            }
        };

        // Recorded so `updateConnectStatus` can tell a failed VCI switch apart from other
        // disconnects.
        this.currentSwitchType = type;
        BoxConnectHelper
                .getInstance()
                .setListener(this.onBoxConnectListener)
                .switchBoxDevice(type);
    }

    /**
     * A local technician checks ECU channels directly. Other masters (a controlling expert) send a
     * payload-less check request to the technician's device and show the progress dialog while the
     * replies arrive.
     */
    protected void readVehicleDtcInfo() {
        if (!this.checkConnect()) return;
        if (isTechnicianLocal()) {
            checkEcuChannelForUds();
        } else {
            this.sendCheckEcuChannelRemoteMessage(null);
            showOneKeyDialog();
        }
    }

    /**
     * Opens the progress dialog and asks the one-key delegate to check configuration for this VIN.
     * In remote mode each outcome is reported back as a remote message: status 0 for init, status
     * 1 with the total when ready. Locally, a ready check starts the read immediately.
     */
    protected void checkEcuChannelForUds() {
        showOneKeyDialog();
        OneKeyDiagnoseDelegate.get().checkConfig(vin, new OneKeyDiagnoseDelegate.OnCheckCallback() {
            @Override
            public void onInit() {
                if (!isTechnicianLocal()) {
                    OneKeyDiagnoseDataModel dataModel = new OneKeyDiagnoseDataModel();
                    dataModel.setStatus(0);
                    dataModel.setSuccessful(true);
                    VehicleDiagnoseFragment.this.sendCheckEcuChannelRemoteMessage(dataModel);
                }
                VehicleDiagnoseFragment.this.showInitDialog();
            }

            @Override
            public void onNext() {
                Integer total = OneKeyDiagnoseDelegate.get().getTotal();
                if (isTechnicianLocal()) {
                    readVehicleDtcInfoForUds(total);
                } else {
                    OneKeyDiagnoseDataModel dataModel = new OneKeyDiagnoseDataModel();
                    dataModel.setStatus(1);
                    dataModel.setTotal(total);
                    dataModel.setSuccessful(true);
                    VehicleDiagnoseFragment.this.sendCheckEcuChannelRemoteMessage(dataModel);
                }
            }

            // The connection state is queried again here. On the remote side the failure is
            // written into the presenter's data model, with `hasOneKey` set and progress and items
            // cleared, so a later `updateConnectStatus` replay ends in `setOneKeyComplete` for any
            // role that receives it. A lost connection re-checks the box, and the completion UI is
            // posted to the UI thread.
            @Override
            public void onError(boolean init, String message) {
                boolean isConnect = DeviceConnectHelper.getInstance().isConnected();
                Integer total = OneKeyDiagnoseDelegate.get().getTotal();
                if (isTechnicianLocal()) {
                    if (isConnect && needCheckUpdate) checkUpdate();
                } else {
                    OneKeyDiagnoseDataModel dataModel = new OneKeyDiagnoseDataModel();
                    VehicleDiagnoseDataModel diagnoseDataModel = getPresenter().$model().getDataModel();
                    diagnoseDataModel.setHasOneKey(true);
                    diagnoseDataModel.setStatus(init ? 1 : 0);
                    diagnoseDataModel.setDtcItems(null);
                    diagnoseDataModel.setProgress(null);

                    dataModel.setSuccessful(false);
                    diagnoseDataModel.setTotal(total);
                    dataModel.setStatus(init ? 1 : 0);
                    dataModel.setMessage(message);
                    dataModel.setTotal(total);
                    diagnoseDataModel.setResult(dataModel);

                    VehicleDiagnoseFragment.this.sendCheckEcuChannelRemoteMessage(dataModel);
                }

                if (!isConnect) {
                    checkBoxDevice();
                }

                UiHandler.runOnUiThread(() -> {
                    VehicleDiagnoseFragment.this.setOneKeyComplete(total, init, message);
                });
            }
        });
    }

    /**
     * A null argument sends a bare check-channels request; otherwise the model is sent as its
     * payload. Both are built with a response and go through the remote conversation.
     */
    protected void sendCheckEcuChannelRemoteMessage(OneKeyDiagnoseDataModel dataModel) {
        RemoteMessage checkEcuChannelResult = dataModel == null ? (ConversationFactory.RemoteMessageGenerator
                .create(new OneKeyDiagnoseControllerHandler.Methods.CheckEcuChannelsMethod())
                .withResponse().get()) : (ConversationFactory.RemoteMessageGenerator
                .create(new OneKeyDiagnoseControllerHandler.Methods.CheckEcuChannelsMethod(dataModel))
                .withResponse().get());
        ConversationFactory.ConversationGenerator.obtainRemote().get().send(checkEcuChannelResult);
    }

    /**
     * The dialog is set to the read state before the presenter starts reading, so the first
     * progress update finds it ready.
     */
    protected void readVehicleDtcInfoForUds(Integer total) {
        showReadDialog(total);
        getPresenter().readVehicleDtcInfo();
    }

    /**
     * Created once. The button moves the dialog to the interrupt state and, for a controlling
     * expert, also calls `prepareFinish` on the remote one-key controller. The master flag is
     * taken only at creation; `dismissNetworkLatencyActionView` can set it to true later.
     */
    protected OneKeyDialog getOneKeyDialog() {
        if (dialog == null) {
            dialog = new OneKeyDialog(getContext());
            dialog = dialog.setOnClickListener(clickListener == null ? (clickListener = () -> {
                showPrepareDialog();
                if (isMasterExpert()) {
                    ((OneKeyDiagnoseController) ControllerSupportWrapper
                            .getController("oneKeyDiagnoseController")).prepareFinish();
                }
            }) : clickListener).setMaster(isMaster()).onlyMasterShow();
        }
        return dialog;
    }

    /**
     * Resets the view's reading state and the delegate's prepare flag, so `showVehicleDtcInfo`
     * reports progress in the dialog again.
     */
    protected void showOneKeyDialog() {
        viewHolder.resetReading();
        OneKeyDiagnoseDelegate.get().resetPrepareFinish();
        getOneKeyDialog().showProgress(true)
                .showButton(false)
                .setMessage(R.string.diagnosis_one_key_progress)
                .setTitle(R.string.diagnosis_one_key_progress_reading);
        dialog.show();
    }

    protected void showInitDialog() {
        getOneKeyDialog().setTitle(getString(R.string.diagnosis_one_key_progress_first));
        dialog.show();

    }

    /**
     * Example with total 4: the view shows item 1 of 4 and the dialog "0 of 4". With a null or
     * zero total the dialog keeps the generic progress text. Once the user has asked to interrupt,
     * the dialog is left unchanged. The interrupt button is offered on VCI or when the delegate
     * allows reread.
     */
    protected void showReadDialog(Integer total) {
        if (total != null && total > 0) {
            viewHolder.setOneKeyDiagnoseReading(getString(R.string.diagnosis_one_key_dtc_reading_tips, 1, total));
        }

        OneKeyDiagnoseDelegate delegate = OneKeyDiagnoseDelegate.get();
        getOneKeyDialog().showProgress(false).setTitle(R.string.diagnosis_one_key_reading_title);
        isOneKeyDiagnose = true;

        if (!delegate.isPrepareFinish()) {
            if (total == null || total == 0) {
                dialog.setMessage(R.string.diagnosis_one_key_progress);
            } else {
                dialog.setMessage(getString(R.string.diagnosis_one_key_reading_tips, 0, total));
            }
            dialog.showButton(currentType == CarBoxDeviceType.VCI || delegate.isReread()).show();
        }
    }

    /**
     * Marking prepare as finished makes later progress updates in `showVehicleDtcInfo` skip the
     * dialog and update only the view.
     */
    protected void showPrepareDialog() {
        OneKeyDiagnoseDelegate.get().prepareFinish();
        getOneKeyDialog().setMessage(R.string.diagnosis_one_key_interrupt_tips)
                .showProgress(true)
                .showButton(false)
                .setTitle(R.string.diagnosis_one_key_interrupt_title);
        dialog.show();
    }

    /**
     * Called for failures and empty runs. `diagnosed` chooses whether the view shows the completed
     * layout. Any message is shown as an error toast, and the read flag, progress and dialog are
     * cleared.
     */
    protected void setOneKeyComplete(Integer total, boolean diagnosed, String message) {
        if (diagnosed) {
            viewHolder.showOneKeyDiagnoseComplete();
        }
        viewHolder.setOneKeyDiagnoseComplete(total, diagnosed, true);
        if (!TextUtils.isEmpty(message)) getUiHelper().showToastError(message);
        isOneKeyDiagnose = false;
        getUiHelper().dismissProgress();
        if (dialog != null) dialog.dismiss();
    }

    /**
     * The report state is appended with `?` or `&` depending on whether the URL already has a
     * query. For example, ".../report?id=1" becomes ".../report?id=1&reportState=1". The stored
     * params are passed as well.
     */
    protected void showDiagnosticReport(int reportState) {
        if (isReadDtcInfo()) return;
        String diagnosticReportUrl = WebUrlHelper.getInstance().getDiagnosticReportUrl();
        RouterWrapper.newBuilder(this)
                .setRouterName("app$comm_web_view")
                .setParams(RouterWrapper.ParameterBuilder.create()
                        .addParam("url", diagnosticReportUrl + (diagnosticReportUrl.contains("?") ? "&" : "?") + "reportState=" + reportState)
                        .addParam("params", params).build()).build()
                .start();

    }

    /**
     * Shared by both expert layouts: remote title, expert mode in the view, the default latency
     * display and video meeting setup.
     */
    protected void initRemoteLayout() {
        getTitleBar().setTitle(R.string.detection_menu_label_remote);
        if (viewHolder != null) viewHolder.setExpertRemote(true);
        showDefaultNetworkLatencyDelay();
        VideoMeetingDelegate.get().initVideoMeeting(gainActivity());
    }

    @Override
    public void onDisplayTechnicianLocal() {
        this.initConfig();
    }

    /**
     * Skips the base unregister when no remote bridge exists.
     */
    @Override
    public void unregisterRemoteMessageListeners() {
        if (getRemoteModeBridge() == null) return;
        super.unregisterRemoteMessageListeners();
    }

    /**
     * The technician side of a remote session turns each incoming request into the same local step
     * a local technician would run. Each listener is added through `addRemoteMessageListener` as
     * well as to its controller handler, which lets `unregisterRemoteMessageListeners` remove
     * them.
     */
    @Override
    public void onDisplayTechnicianRemote() {
        VideoMeetingDelegate.get().initVideoMeeting(gainActivity());

        OnCheckBoxDeviceListener checkDeviceListener = new OnCheckBoxDeviceListener() {
            @Override
            protected void onCheckDevice(VehicleDiagnoseDataModel dataModel) {
                initConfig();
            }
        };
        this.addRemoteMessageListener(checkDeviceListener);
        VehicleDiagnoseControllerHandler.registerCheckBoxDeviceListener(checkDeviceListener);

        OnSyncDataListener syncDataListener = new OnSyncDataListener() {
            @Override
            protected void onSyncData(VehicleDiagnoseDataModel dataModel) {
                syncData();
            }
        };
        this.addRemoteMessageListener(syncDataListener);
        VehicleDiagnoseControllerHandler.registerSyncDataListener(syncDataListener);

        OnSelectMenuListener selectMenuListener = new OnSelectMenuListener() {
            @Override
            protected void onSelectMenu(MenuInfo<DetectionMenuData> menuInfo) {
                getPresenter().selectMenu(menuInfo);
            }
        };
        addRemoteMessageListener(selectMenuListener);
        VehicleDiagnoseControllerHandler.registerSelectMenuListener(selectMenuListener);

        OnPrepareFinishListener prepareFinishListener = new OnPrepareFinishListener() {
            @Override
            protected void prepareFinish() {
                VehicleDiagnoseFragment.this.showPrepareDialog();
            }
        };
        addRemoteMessageListener(prepareFinishListener);
        OneKeyDiagnoseControllerHandler.registerPrepareFinishListener(prepareFinishListener);

        // The expert's check request runs the full local channel check on this device, whose
        // outcome is reported back through `sendCheckEcuChannelRemoteMessage`.
        OnCheckEcuChannelsListener checkEcuChannelsListener = new OnCheckEcuChannelsListener() {
            @Override
            protected void checkChannels(OneKeyDiagnoseDataModel dataModel) {
                checkEcuChannelForUds();
            }
        };
        addRemoteMessageListener(checkEcuChannelsListener);
        OneKeyDiagnoseControllerHandler.registerCheckEcuChannelsListener(checkEcuChannelsListener);

        OnOneKeyDiagnoseReadListener readListener = new OnOneKeyDiagnoseReadListener() {
            @Override
            protected void onReadVehicleDtcInfo(OneKeyDiagnoseDataModel dataModel) {
                // Uses the total recorded by the delegate during the last channel check.
                readVehicleDtcInfoForUds(OneKeyDiagnoseDelegate.get().getTotal());
            }
        };
        addRemoteMessageListener(readListener);

        OneKeyDiagnoseControllerHandler.registerReadVehicleDtcInfoListener(readListener);

        OnOneKeyDiagnoseSelectAssemblyListener selectAssemblyListener = new OnOneKeyDiagnoseSelectAssemblyListener() {
            @Override
            protected void onSelectAssemblyStyle(Integer styleType) {
                // A null style is treated as 0.
                updateStyleStatus(styleType == null ? 0 : styleType);
            }
        };
        addRemoteMessageListener(selectAssemblyListener);
        OneKeyDiagnoseControllerHandler.registerSelectAssemblyStyleListener(selectAssemblyListener);

        OnOneKeyDiagnoseSelectItemListener selectItemListener = new OnOneKeyDiagnoseSelectItemListener() {
            @Override
            protected void onSelectVehicleDtcItem(DtcInfoEntity dtcInfoEntity) {
                onSelectedDtcItem(dtcInfoEntity);
            }
        };
        addRemoteMessageListener(selectItemListener);
        OneKeyDiagnoseControllerHandler.registerSelectVehicleDtcItemListener(selectItemListener);
    }

    /**
     * A controlling expert drives the session. A join accepted by another expert sets
     * `hasNewExpertInMeeting` and emits on the bus, and the subscription made in `onResume` then
     * syncs data to the newcomer.
     */
    @Override
    public void onDisplayExpertRemote() {
        this.initRemoteLayout();
        OnAssistantUpdateStatusListener updateStatusListener = new OnAssistantUpdateStatusListener() {
            @Override
            public void onUpdateStatus(UpdateStatusMsg updateStatusMsg) {
                ConversationCode conversationCode = ConversationCode.parseCode(updateStatusMsg.getStatus());
                if (conversationCode == ConversationCode.TASK_STATUS_AGREE_INVITE) {
                    Log.d(VehicleDiagnoseFragment.this.TAG, "有新专家（" + updateStatusMsg.userName + "）加入会诊");
                    VehicleDiagnoseFragment.this.hasNewExpertInMeeting = true;
                    VehicleDiagnoseFragment.this.newInEventBus.onNext(true);
                }
            }
        };
        this.addRemoteMessageListener(updateStatusListener);
        AssistantControllerHandler.registerUpdateStatusListener(updateStatusListener);

        OnCheckEcuChannelsListener checkEcuChannelsListener = new OnCheckEcuChannelsListener() {
            @Override
            protected void checkChannels(OneKeyDiagnoseDataModel dataModel) {
                // A message without a result is a request echo and is ignored. A result stores its
                // total in the delegate. A successful result shows the init dialog when not
                // initialised, or starts reading; a failed one completes with the message.
                Boolean successful = dataModel.getSuccessful();
                if (successful == null) return;
                Integer total = dataModel.getTotal();
                boolean isInit = dataModel.isNotInit();
                OneKeyDiagnoseDelegate.get().setTotal(total);
                if (dataModel.isSuccessful()) {
                    if (isInit) {
                        showInitDialog();
                    } else {
                        readVehicleDtcInfoForUds(total);
                    }
                } else {
                    VehicleDiagnoseFragment.this.setOneKeyComplete(total, !isInit, dataModel.getMessage());
                }
            }
        };
        addRemoteMessageListener(checkEcuChannelsListener);
        OneKeyDiagnoseControllerHandler.registerCheckEcuChannelsListener(checkEcuChannelsListener);

        OnOneKeyDiagnoseReadListener readListener = new OnOneKeyDiagnoseReadListener() {
            @Override
            protected void onReadVehicleDtcInfo(OneKeyDiagnoseDataModel dataModel) {
                // Replies with no result are ignored; the rest update the view and dialog like a
                // local read.
                if (dataModel.getSuccessful() == null) return;
                showVehicleDtcInfo(dataModel);
            }
        };
        addRemoteMessageListener(readListener);
        OneKeyDiagnoseControllerHandler.registerReadVehicleDtcInfoListener(readListener);
    }

    @Override
    public void onDisplayExpertPlayback() {

    }

    /**
     * A watching expert only mirrors state. Sync and check requests fetch the data model
     * synchronously through the remote vehicle controller. On an exception the trace is printed
     * and the incoming model is used for the status update instead.
     */
    @Override
    public void onDisplayExpertMeeting() {
        this.initRemoteLayout();

        OnSyncDataListener syncDataListener = new OnSyncDataListener() {
            @Override
            protected void onSyncData(VehicleDiagnoseDataModel dataModel) {
                dataModel.setMessageType(DataModel.MessageType.Toast);
                try {
                    dataModel = ((RmiVehicleDiagnoseController) ControllerSupportWrapper
                            .getController("vehicleDiagnoseController")).syncData(dataModel).execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateConnectStatus(dataModel);
            }
        };
        this.addRemoteMessageListener(syncDataListener);
        VehicleDiagnoseControllerHandler.registerSyncDataListener(syncDataListener);

        OnCheckBoxDeviceListener checkDeviceListener = new OnCheckBoxDeviceListener() {
            @Override
            protected void onCheckDevice(VehicleDiagnoseDataModel dataModel) {
                dataModel.setMessageType(DataModel.MessageType.Toast);
                try {
                    dataModel = ((RmiVehicleDiagnoseController) ControllerSupportWrapper
                            .getController("vehicleDiagnoseController")).syncData(dataModel).execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateConnectStatus(dataModel);
            }
        };
        addRemoteMessageListener(checkDeviceListener);
        VehicleDiagnoseControllerHandler.registerCheckBoxDeviceListener(checkDeviceListener);

        OnPrepareFinishListener prepareFinishListener = new OnPrepareFinishListener() {
            @Override
            protected void prepareFinish() {
                VehicleDiagnoseFragment.this.showPrepareDialog();
            }
        };
        addRemoteMessageListener(prepareFinishListener);
        OneKeyDiagnoseControllerHandler.registerPrepareFinishListener(prepareFinishListener);

        OnCheckEcuChannelsListener checkEcuChannelsListener = new OnCheckEcuChannelsListener() {
            @Override
            protected void checkChannels(OneKeyDiagnoseDataModel dataModel) {
                // Unlike the controlling expert, a bare request here means a read has started, so
                // the progress dialog opens. A successful result only moves the dialog to the read
                // state and does not start reading on this side.
                Boolean successful = dataModel.getSuccessful();
                if (successful == null) {
                    showOneKeyDialog();
                    return;
                }
                Integer total = dataModel.getTotal();
                boolean isInit = dataModel.isNotInit();
                OneKeyDiagnoseDelegate.get().setTotal(total);
                if (dataModel.isSuccessful()) {
                    if (isInit) {
                        showInitDialog();
                    } else {
                        showReadDialog(total);
                    }
                } else {
                    VehicleDiagnoseFragment.this.setOneKeyComplete(total, !isInit, dataModel.getMessage());
                }
            }
        };
        addRemoteMessageListener(checkEcuChannelsListener);
        OneKeyDiagnoseControllerHandler.registerCheckEcuChannelsListener(checkEcuChannelsListener);

        OnOneKeyDiagnoseReadListener readListener = new OnOneKeyDiagnoseReadListener() {
            @Override
            protected void onReadVehicleDtcInfo(OneKeyDiagnoseDataModel dataModel) {
                if (dataModel.getSuccessful() == null) return;
                showVehicleDtcInfo(dataModel);
            }
        };
        addRemoteMessageListener(readListener);
        OneKeyDiagnoseControllerHandler.registerReadVehicleDtcInfoListener(readListener);

        OnOneKeyDiagnoseSelectAssemblyListener selectAssemblyListener = new OnOneKeyDiagnoseSelectAssemblyListener() {
            @Override
            protected void onSelectAssemblyStyle(Integer styleType) {
                updateStyleStatus(styleType == null ? 0 : styleType);
            }
        };
        addRemoteMessageListener(selectAssemblyListener);
        OneKeyDiagnoseControllerHandler.registerSelectAssemblyStyleListener(selectAssemblyListener);

        OnOneKeyDiagnoseSelectItemListener selectItemListener = new OnOneKeyDiagnoseSelectItemListener() {
            @Override
            protected void onSelectVehicleDtcItem(DtcInfoEntity dtcInfoEntity) {
                onSelectedDtcItem(dtcInfoEntity);
            }
        };
        addRemoteMessageListener(selectItemListener);
        OneKeyDiagnoseControllerHandler.registerSelectVehicleDtcItemListener(selectItemListener);
    }

    /**
     * One picture at a time. The first selected file is uploaded with the stored user name and
     * order number, and the result is broadcast whether it succeeds or fails.
     */
    private void imageSelect(int size) {
        ImageSelector.builder()
                .setSingle(false)
                .setMaxSelectCount(1)
                .setSelected(images)
                .canPreview(true)
                .setIsCross(true)
                .setOrderNum(SdkDataHelper.get().getOrderNumber())
                .setImagesSelectResultListener(list -> {
                    if (list != null && list.size() > 0) {
                        Log.e(TAG, "imageSelect: " + list);
                        getUiHelper().showProgress();
                        SdkDataHelper helper = SdkDataHelper.get();
                        ServiceApiManager.getInstance()
                                .put(UploadActionImpl.get().uploadPic(list.get(0), helper.getUserName(), helper.getOrderNumber()))

                                .execute(new Callback<UpLoadPicBean>() {
                                    @Override
                                    public void onSuccess(UpLoadPicBean upLoadPicBean) {
                                        getUiHelper().dismissProgress();

                                        // A status of 1 counts as success; anything else shows the
                                        // server's error message and broadcasts an empty picture
                                        // id.
                                        boolean isSuccess = upLoadPicBean.getvStatus() == 1;
                                        if (isSuccess) {
                                            getUiHelper().showToast(R.string.upload_success);
                                            Log.e(TAG, "onSuccess: " + upLoadPicBean.getnPicId());
                                            MMKV mmkv = MMKV.defaultMMKV();
                                            // The stored count grows by the number of pictures
                                            // picked. With one picture and a count of 2, the
                                            // order's entry becomes 3.
                                            mmkv.encode(SdkDataHelper.get().getOrderNumber(), size + list.size());
                                        } else {
                                            getUiHelper().showToast(upLoadPicBean.getvErrMsg());
                                        }

                                        sendUploadPicBroadcast(isSuccess, isSuccess ? upLoadPicBean.getnPicId() : "");
                                    }

                                    @Override
                                    public void onFailure(ErrorResult error) {
                                        getUiHelper().dismissProgress();
                                        getUiHelper().showToast(R.string.upload_failure);

                                        sendUploadPicBroadcast(false, "");
                                    }
                                });
                    }
                }).start(this, 4727);
    }

    /**
     * Broadcasts the upload outcome with its success flag and picture id; nothing is sent when the
     * fragment has no context.
     */
    protected void sendUploadPicBroadcast(boolean isSuccess, String picId) {
        if (getContext() != null) {
            Intent intent = new Intent("android.net.conn.UPLOAD_PIC_SUCCESS");
            intent.putExtra("PIC_IS_SUCCESS", isSuccess);
            intent.putExtra("PIC_URL", picId);
            getContext().sendBroadcast(intent);
        }
    }

}
