/*
 * Shows live CAN bus data in a fragment with two indicator tabs, a CAN data page at index 0 and a
 * DBC page at index 1. Local user actions arrive as CanBusEvent posts, which registerEvent turns
 * into presenter calls and view-holder updates. Each display-mode hook registers message listeners
 * twice, once with the remote mode bridge and once with a controller handler. The meeting mode
 * gets the full set of listeners, the remote mode gets a recording listener that also feeds the
 * controller delegate, and the other modes register nothing. onDestroy is routed through an
 * aspect's around advice, which calls back into the real destroy.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.content.Intent;
import android.os.Bundle;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.CanBusType;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolderProviders;
import com.zendador.cloud.platform.strategy.core.framework.controller.CanBusControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.DbcFileControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCanBusController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanBusDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.CanBusEvent;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.CanBusMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCanBusChangeTabListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCanBusCloseChannelListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCanBusOpenChannelListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCanBusPauseDisplayingListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCanBusRecordingListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCanBusSelectDbcFileListener;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultCanDataFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.holder.DefaultCanDataViewHolder;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultCanDataPresenterImpl;
import com.zendador.cloud.platform.strategy.core.kit.widget.indicator.IndicatorViewPager;
import com.zendador.cloud.platform.strategy.core.modules.components.support.controller.impl.DefaultCanBusControllerDelegate;
import com.zendador.cloud.platform.strategy.core.modules.umeng.UmengBehaviorCollector;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.detection.diagnosis.ICanBusBehaviorHandler;
import com.zendador.cloud.platform.strategy.core.tools.FilePickerHelper;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultCanDataModePagerAdapter;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteLazyFragment;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.privobex.fawjf.sdk.aop.DetectionReminderAspect;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * The annotation binds DefaultCanDataPresenterImpl as this view's presenter, which getPresenter()
 * returns throughout.
 */
@RequiresPresenter(value = DefaultCanDataPresenterImpl.class)
public class DefaultCanDataFragment extends BaseRemoteLazyFragment<DefaultCanDataPresenterImpl, CanBusDataModel>
        implements IDefaultCanDataFunction.View {
    // Join point of onDestroy, advised by DetectionReminderAspect
    private static JoinPoint.StaticPart onDestroyJoinPoint = null;
    /**
     * Null until onCreateViewLazy runs, so the event handlers below return early while it is
     * unset.
     */
    protected DefaultCanDataViewHolder viewHolder;
    /**
     * Links the tab indicator to the sliding pager; also set in onCreateViewLazy and checked for
     * null by the changeTab handler.
     */
    protected IndicatorViewPager indicatorViewPager;

    static {
        // Runs once when the class loads, so the join point exists before any instance can be
        // destroyed.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        // The factory is keyed to the source file name and this class, and every join point static
        // part below comes from it.
        Factory factory = new Factory("DefaultCanDataFragment.java", DefaultCanDataFragment.class);
        // Describes the execution of onDestroy as a public ("1" is the public modifier bit),
        // no-argument, void method of this class.
        onDestroyJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onDestroy",
                        "com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultCanDataFragment", "", "", "",
                        "void"), 203);
    }

    @Override
    protected int onBindLayoutId() {
        return DefaultCanDataViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        // Must run before anything reads viewHolder, because every later step depends on its
        // views.
        this.viewHolder = ViewHolderProviders.of(getCreatedView()).get(DefaultCanDataViewHolder.class);
        this.indicatorViewPager = new IndicatorViewPager(this.viewHolder.dataTypeIndicatorView, this.viewHolder.dataContainerSlideViewPager);
        // Pages are built with the child fragment manager, so the mode pages live inside this
        // fragment.
        this.indicatorViewPager.setAdapter(new DefaultCanDataModePagerAdapter(getActivity(), getChildFragmentManager()));
        // Index 0 records a CAN-tab behavior and index 1 a DBC-tab behavior; any other index
        // records nothing.
        this.indicatorViewPager.setOnIndicatorPageChangeListener((preItem, currentItem) -> {
            if (currentItem == 0) {
                UmengBehaviorCollector.create(gainActivity())
                        .setBehavior(ICanBusBehaviorHandler.SelectCanDataTab.create())
                        .exec();
            } else if (currentItem == 1) {
                UmengBehaviorCollector.create(gainActivity())
                        .setBehavior(ICanBusBehaviorHandler.SelectDbcDataTab.create())
                        .exec();
            }
            // The presenter hears about every page change, whatever the index.
            getPresenter().changeTab(currentItem);
        });
    }

    @Override
    protected void registerEvent() {
        // The base registrations run first, before this fragment adds its own.
        super.registerEvent();
        //打开can通道点击
        CanBusEvent openCanChannelEvent = CanBusEvent.openCanChannel();
        // Each event is unregistered for this subscriber before registering, and the same pair
        // repeats for every event below.
        openCanChannelEvent.unregister(this);
        openCanChannelEvent.register(this, (Consumer<CanBusDataModel>) dataModel -> {
            if (this.viewHolder == null) {
                return;
            }
            // Both stay null when dataModel is null, which leads to the combined channel-and-baud
            // tip.
            CanBusType.Channel selectedChannel = null;
            CanBusType.Baud selectedBaud = null;
            if (dataModel != null) {
                int canIndex = dataModel.getCanIndex();
                // Linear search for the first channel whose id equals canIndex; the baud search
                // below works the same way.
                for (CanBusType.Channel channel : CanBusType.Channel.values()) {
                    if (channel.getChannelId() == canIndex) {
                        selectedChannel = channel;
                        break;
                    }
                }
                int baud = dataModel.getBaud();
                for (CanBusType.Baud baudType : CanBusType.Baud.values()) {
                    if (baudType.getBaud() == baud) {
                        selectedBaud = baudType;
                        break;
                    }
                }
            }
            // For example, a known channel with an unknown baud shows only the invalid-baud tip,
            // and no channel is opened.
            if (selectedChannel == null && selectedBaud == null) {
                getUiHelper().showTips(R.string.detection_can_data_tips_invalid_can_channel_and_baud);
            } else if (selectedChannel == null) {
                getUiHelper().showTips(R.string.detection_can_data_tips_invalid_can_channel);
            } else if (selectedBaud == null) {
                getUiHelper().showTips(R.string.detection_can_data_tips_invalid_can_baud);
            } else {
                // The chosen channel and baud are shown before the progress indicator appears and
                // the presenter is asked to open.
                this.onSelectedCanChannel(selectedChannel);
                this.onSelectedCanBaud(selectedBaud);
                getUiHelper().showProgress();
                getPresenter().openCanChannel(selectedChannel, selectedBaud);
            }
        });
        //关闭can通道点击
        CanBusEvent closeCanChannelEvent = CanBusEvent.closeCanChannel();
        closeCanChannelEvent.unregister(this);
        closeCanChannelEvent.register(this, (Consumer<Void>) aVoid -> {
            if (viewHolder == null) {
                return;
            }
            getUiHelper().showProgress();
            getPresenter().closeCanChannel();
        });
        //暂停显示
        CanBusEvent pauseDisplayEvent = CanBusEvent.pauseDisplay();
        pauseDisplayEvent.unregister(this);
        pauseDisplayEvent.register(this, (Consumer<Boolean>) isPauseDisplaying -> {
            if (viewHolder == null) {
                return;
            }
            // Only Boolean.TRUE pauses; null or FALSE leaves the view in monitoring mode.
            boolean isMonitoring = !Boolean.TRUE.equals(isPauseDisplaying);
            this.viewHolder.setMonitorOperation(isMonitoring);
        });

        //总条数统计
        CanBusEvent dataTotalNumberEvent = CanBusEvent.dataTotalNumber();
        dataTotalNumberEvent.unregister(this);
        dataTotalNumberEvent.register(this, (Consumer<Integer>) integer -> {
            if (viewHolder != null) {
                // The count is formatted into the total-number string resource.
                this.viewHolder.dataTotalNumberTextView.setText(getString(R.string.detection_can_bus_label_total_number, integer));
            }
        });

        //Tab页切换
        CanBusEvent changeTabEvent = CanBusEvent.changeTab();
        changeTabEvent.unregister(this);
        changeTabEvent.register(this, (Consumer<Integer>) dataModel -> {
            if (this.indicatorViewPager != null) {
                // A null index falls back to the first page.
                this.indicatorViewPager.setCurrentItem(dataModel != null ? dataModel : 0, false);
            }
        });
        //dbc文件 显示文件选择弹窗
        CanBusEvent openSelectDbcFileEvent = CanBusEvent.openSelectDbcFile();
        openSelectDbcFileEvent.unregister(this);
        openSelectDbcFileEvent.register(this, (Consumer<Void>) aVoid -> {
            if (viewHolder == null) {
                return;
            }
            // The picker result comes back through onActivityResult, which posts selectDbcFile.
            FilePickerHelper.openDbcFilePicker(this);
        });
        //dbc文件 选择文件结果
        CanBusEvent selectDbcFileEvent = CanBusEvent.selectDbcFile();
        selectDbcFileEvent.unregister(this);
        selectDbcFileEvent.register(this, (Consumer<String>) dbcPath -> {
            if (viewHolder == null) {
                return;
            }
            this.getUiHelper().showProgress();
            // Only the file name is shown; for example, a path ending in engine.dbc displays
            // "engine.dbc", while the presenter gets the full path.
            File file = new File(dbcPath);
            String fileName = file.getName();
            this.viewHolder.selectDbcFileTextView.setText(fileName);
            this.getPresenter().selectDbcFile(dbcPath);
        });
    }

    @Override
    public void onDisplayExpertMeeting() {
        // Handles the open-channel result. It syncs the presenter's model and the selectors with
        // the reported channel and baud, then shows success or failure.
        OnCanBusOpenChannelListener openChannelListener = new OnCanBusOpenChannelListener() {
            @Override
            protected void onOpenCanChannel(CanBusDataModel data) {
                boolean successful = data.isSuccessful();
                onUpdateDataModel(data);
                // A null index or baud is stored as -1. When no enum value matches, null is passed
                // to the view holder.
                int canIndex = data.getCanIndex() != null ? data.getCanIndex() : -1;
                int baud = data.getBaud() != null ? data.getBaud() : -1;
                // The reported values are written back into the presenter's data model, so later
                // local opens start from them.
                getPresenter().$model().getDataModel().setCanIndex(canIndex);
                getPresenter().$model().getDataModel().setBaud(baud);
                CanBusType.Channel selectedChannel = null;
                for (CanBusType.Channel channel : CanBusType.Channel.values()) {
                    if (channel.getChannelId() == canIndex) {
                        selectedChannel = channel;
                        break;
                    }
                }
                CanBusType.Baud selectedBaud = null;
                for (CanBusType.Baud baudType : CanBusType.Baud.values()) {
                    if (baudType.getBaud() == baud) {
                        selectedBaud = baudType;
                        break;
                    }
                }
                onSelectedCanChannel(selectedChannel);
                onSelectedCanBaud(selectedBaud);
                onShowCanChannelStatus(successful);
            }
        };
        // Each listener in this method is added to the remote bridge and also to the controller
        // handler, so both sources reach the same code.
        getRemoteModeBridge().addRemoteMessageListener(openChannelListener);
        CanBusControllerHandler.registerOpenCanChannelListener(openChannelListener);

        //CAN关闭通道事件
        OnCanBusCloseChannelListener closeChannelListener = new OnCanBusCloseChannelListener() {
            @Override
            protected void onCloseCanChannel() {
                onShowCanChannelStatus(false);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(closeChannelListener);
        CanBusControllerHandler.registerCloseCanChannelListener(closeChannelListener);

        //CAN记录事件
        OnCanBusRecordingListener recordingOnlyListener = new OnCanBusRecordingListener() {
            @Override
            protected void onRecording(CanBusMsg.Recording data) {
                // A recording without payload is ignored.
                if (data.data == null)
                    return;
                // The payload is split into one entry per line; for example, "a\nb" becomes ["a",
                // "b"], in a fixed-size list.
                List<String> dataList = Arrays.asList(data.data.split("\n"));
                getPresenter().parseCanData(dataList);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(recordingOnlyListener);
        CanBusControllerHandler.registerRecordingListener(recordingOnlyListener);
        //CAN暂停显示消息
        OnCanBusPauseDisplayingListener pauseListener = new OnCanBusPauseDisplayingListener() {
            @Override
            protected void onPauseDisplaying(CanBusMsg.PauseDisplaying data) {
                // Unlike the local pause handler, this one uses viewHolder without a null check.
                boolean isMonitoring = !Boolean.TRUE.equals(data.flag);
                viewHolder.setMonitorOperation(isMonitoring);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(pauseListener);
        CanBusControllerHandler.registerPauseDisplayingListener(pauseListener);

        //CAN Tab切换事件
        OnCanBusChangeTabListener changeTabListener = new OnCanBusChangeTabListener() {

            @Override
            protected void onChangeTab(CanBusMsg.ChangeTab data) {
                // Stores the selected tab, then posts changeTab, which the handler in
                // registerEvent turns into a pager move.
                getPresenter().$model().getDataModel().setSelectedTab(data.index);
                CanBusEvent.changeTab().post(data.index);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(changeTabListener);
        CanBusControllerHandler.registerChangeTabListener(changeTabListener);

        OnCanBusSelectDbcFileListener selectDbcListener = new OnCanBusSelectDbcFileListener() {
            @Override
            protected void onSelectDbcFile(CanBusDataModel data) {
                boolean successful = data.isSuccessful();
                // The controller is fetched by its registered name "canBusController" and cast to
                // its RMI type.
                RmiCanBusController controller = (RmiCanBusController) ControllerSupportWrapper.getController("canBusController");
                // The dbc info is stored even on failure; a failure then clears dbcInfos and
                // leaves the view unchanged.
                controller.$model().setDbcInfo(data.getDbcInfo());
                if (!successful) {
                    controller.$model().setDbcInfos(null);
                    return;
                }
                String dbcFileName = data.getDbcFileName();
                String dbcInfo = data.getDbcInfo();
                viewHolder.selectDbcFileTextView.setText(dbcFileName);
                controller.$model().setSelectedDbcFileName(dbcFileName);
                // Passes the reported dbc info string to the presenter, where the local selection
                // handler passes a file path.
                getPresenter().selectDbcFile(dbcInfo);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(selectDbcListener);
        DbcFileControllerHandler.registerOpenListener(selectDbcListener);
    }

    /**
     * No listeners are registered in expert playback mode.
     */
    @Override
    public void onDisplayExpertPlayback() {

    }

    @Override
    public void onDisplayExpertRemote() {
        // The delegate is looked up once here and captured by the listener below.
        DefaultCanBusControllerDelegate delegate = (DefaultCanBusControllerDelegate) ((RmiCanBusController) ControllerSupportWrapper.getController("canBusController")).getDelegate();
        OnCanBusRecordingListener recordingListener = new OnCanBusRecordingListener() {
            @Override
            protected void onRecording(CanBusMsg.Recording data) {
                if (data.data == null)
                    return;
                List<String> dataList = Arrays.asList(data.data.split("\n"));
                getPresenter().parseCanData(dataList);
                // The same parsed lines also go to the controller delegate after the presenter
                // parses them.
                delegate.acceptRecording(dataList);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(recordingListener);
        CanBusControllerHandler.registerRecordingListener(recordingListener);
    }

    /**
     * No listeners are registered in technician local mode.
     */
    @Override
    public void onDisplayTechnicianLocal() {

    }

    /**
     * No listeners are registered in technician remote mode.
     */
    @Override
    public void onDisplayTechnicianRemote() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the first picked path is used. It is posted to selectDbcFile, whose handler updates
        // the label and calls the presenter.
        FilePickerHelper.onActivityResult(requestCode, resultCode, data, filePaths -> {
            String dbcPath = filePaths.get(0);
            CanBusEvent.selectDbcFile().post(dbcPath);
        });

    }

    @Override
    public void onSelectedCanChannel(CanBusType.Channel selectedChannel) {
        // Uses viewHolder directly, so the view must already be created.
        this.viewHolder.setSelectedChannel(selectedChannel);
    }

    @Override
    public void onSelectedCanBaud(CanBusType.Baud selectedBaud) {
        this.viewHolder.setSelectedBaud(selectedBaud);
    }


    @Override
    public void onShowCanChannelStatus(boolean active) {
        if (active) {
            // An active channel clears the shown data first, so a newly opened channel starts from
            // an empty list.
            CanBusEvent.dataClear().post();
        }
        this.viewHolder.setCanChannelStatus(active);
    }

    // Runs the original onDestroy through DetectionReminderAspect's around advice
    @Override
    public void onDestroy() {
        try {
            // A fresh join point is made for each call, with this fragment as both the executing
            // object and the target.
            JoinPoint joinPoint = Factory.makeJP(onDestroyJoinPoint, this, this);
            DetectionReminderAspect aspect = DetectionReminderAspect.aspectOf();
            // The closure state order {fragment, join point} is the order DestroyClosure.run reads
            // back.
            Object[] args = {this, joinPoint};
            // The advice decides whether to proceed; proceeding runs the closure, which calls
            // onDestroyAroundBody.
            aspect.onDestroy(new DestroyClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable from the advice, checked ones included, is rethrown unchanged instead
            // of being wrapped.
            throw rethrow(throwable);
        }
    }

    /**
     * The real destroy body, reached only through DestroyClosure.run.
     */
    static final void onDestroyAroundBody(DefaultCanDataFragment fragment, JoinPoint joinPoint) {
        fragment.superOnDestroy();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private void superOnDestroy() {
        // Runs the base class destroy. This private bridge exists because the static body method
        // cannot call super.
        super.onDestroy();
    }
}
