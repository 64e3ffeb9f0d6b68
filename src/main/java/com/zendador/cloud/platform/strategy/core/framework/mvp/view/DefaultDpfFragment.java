/*
 * Runs the DPF regeneration screen as the view of its presenter. It shows fault codes,
 * regeneration conditions, regeneration progress and a live data-stream list, and switches panels
 * and buttons for each stage. Taps build one-item DynamicInfoEntity commands, value "1" for the
 * condition check and "2" for start, and pass them to the presenter. Results come back through
 * updateViewWithDtc, updateDpfCondition, updateDpf and finishDpf. While the data stream is being
 * read, the next steps and leaving are held back through isNotRecorded. Rx timers kept in
 * composite drive countdowns, the elapsed-time label and repeated stop commands, and onDestroy
 * disposes them through an aspect.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.os.Looper;
import android.view.View;

import com.evvania.base.util.UiHandler;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicParameterInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.notification.ButtonConfig;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.notification.DialogConfig;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DpfDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.CurveChartTestEvent;
import com.zendador.cloud.platform.strategy.core.framework.event.DpfEvent;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultDpfFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.holder.DefaultDpfViewHolder;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultDpfPresenterImpl;
import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;
import com.zendador.cloud.platform.strategy.core.kit.tools.AlertDialogPlus;
import com.zendador.cloud.platform.strategy.core.kit.tools.ObservableHelper;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;
import com.zendador.cloud.platform.strategy.core.tools.FormatHelper;
import com.zendador.cloud.platform.strategy.core.tools.ItemStyleVerifyTools;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.dpf.DefaultDpfActivity;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteFragment;
import com.zendador.cloud.platform.strategy.core.widget.dialog.notification.NotificationDialog;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.privobex.fawjf.sdk.aop.DetectionReminderAspect;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Commands reuse the dpfDynamicInfoEntity of the DpfDataModel that the presenter's $dataModel
 * returns. When there is no model, a new DynamicInfoEntity is used instead.
 */
@RequiresPresenter(DefaultDpfPresenterImpl.class)
public class DefaultDpfFragment
        extends BaseRemoteFragment<DefaultDpfPresenterImpl, DpfDataModel>
        implements IDefaultDpfFunction.View {

    /**
     * Stays null until onContentLayoutCreated, so the event consumers in registerEvent skip
     * updates that arrive before then.
     */
    public DefaultDpfViewHolder viewHolder;
    /**
     * Created lazily by getNotificationDialog; dismissNotification does nothing while it is still
     * null.
     */
    public NotificationDialog notificationDialog = null;
    /**
     * Non-null while a confirmation tip is open. Click handlers check it so repeated taps never
     * stack a second tip, and every dialog button resets it to null.
     */
    public AlertDialogPlus dpfDialogPlus = null;
    /**
     * Plays the same one-dialog-at-a-time role for the stop-reading prompt opened by
     * isNotRecorded.
     */
    public AlertDialogPlus recordDialogPlus = null;
    /**
     * timer holds the pending countdown: a condition check after an empty fault list, or a restart
     * after finishDpf. processTimer ticks the elapsed time, and callbackTimer repeats the stop
     * command. Each one is disposed before it is replaced.
     */
    public Disposable callbackTimer,timer,processTimer;
    /**
     * Text of the notification currently shown. showNotificationMessage compares against it to
     * avoid rebuilding the same dialog, and it is cleared when a run starts or the dialog is
     * closed.
     */
    public String message = null;

    public int visible = View.VISIBLE,gone = View.GONE;
    /**
     * Each listener is created on first use and then reused, so switching the button between read
     * and stop doesn't allocate new lambdas.
     */
    public View.OnClickListener stopDpf,readDataStream,stopDataStream;
    /**
     * Collects every timer subscription; onDestroyBody clears it, which also disposes
     * callbackTimer.
     */
    public CompositeDisposable composite = new CompositeDisposable();
    /**
     * stopNotification runs from the stop tap until finishDpf or dpfRestartEvent; it keeps the
     * stop progress visible and lets the resend timer fire. restart marks that dpfRestart had to
     * stop a reading. needTipsClearDtc is set when fault codes were found.
     */
    public boolean stopNotification,restart = false,needTipsClearDtc = false;


    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(getString(R.string.title_dpf_fragment));
    }

    @Override
    protected int onBindContentLayoutId() {
        return R.layout.fragment_default_dpf;
    }

    @Override
    protected void onContentLayoutCreated(View view) {
        // The holder must exist before initLayout, since every listener and visibility change goes
        // through it.
        viewHolder = new DefaultDpfViewHolder(view);
        initLayout();
    }

    @Override
    protected void onDisplay() {
        super.onDisplay();
        getPresenter().readDpfTestInfo();
    }

    protected void initLayout() {
        setReadBtn();//保持进入页面时 数据流按钮属于读取状态
        // Puts the page in its starting state, with only read-fault-code, read-data-stream and
        // parameter-setting buttons visible.
        dpfRestartEvent();
        viewHolder.btnParameterSetting.setOnClickListener(v -> settingParams());
        viewHolder.btnDpfCondition.setOnClickListener(v -> {
            // With fault codes present, continuing asks first. Confirm stops notifications and the
            // stream with isFinish true, then closes the activity after 1500 ms. Cancel runs the
            // condition check anyway.
            if (needTipsClearDtc) {
                if (dpfDialogPlus == null) {
                    dpfDialogPlus = getUiHelper().showTips(R.string.tips_dpf_clear_dtc,
                            R.string.alert_tips_confirm, (dialog, which) -> {
                                getUiHelper().showProgress();
                                dpfDialogPlus = null;
                                stopRead(true);
                                v.postDelayed(() -> {
                                    getUiHelper().dismissProgress();
                                    ((DefaultDpfActivity) gainActivity()).animFinish();
                                }, 1500);
                            }, R.string.alert_tips_cancel, (dialog, which) -> {
                                dpfDialogPlus = null;
                                dpfConditionEvent();
                            }
                    );
                }
            } else {
                dpfConditionEvent();
            }
        });
        viewHolder.btnReadDtc.setOnClickListener(v -> readDtc());
        viewHolder.btnStartDpf.setOnClickListener(v -> {
            // Starting regeneration always goes through a confirmation. Only its confirm button
            // sends the start command and starts the elapsed-time ticker.
            if (dpfDialogPlus == null) {
                dpfDialogPlus = getUiHelper().showTips(R.string.tips_dpf_start_confirm,
                        R.string.alert_tips_confirm, (dialog, which) -> {
                            dpfDialogPlus = null;
                            startDpfEvent();//开始再生
                        }, R.string.alert_tips_cancel, (dialog, which) -> dpfDialogPlus = null);
            }
        });
        // The page reads the data stream in the states that offer 取消, and is not left while it
        // reads: the reading is stopped first, as for the parameter setting.
        viewHolder.btnDpfCancel.setOnClickListener(v -> {
            // While reading, this tap only opens the stop prompt; the page is left on a later tap,
            // once reading has stopped.
            if (isNotRecorded()) onBackPressed();
        });
        viewHolder.btnRestart.setOnClickListener(v -> dpfRestart());
    }

    @Override
    protected void registerEvent() {
        super.registerEvent();
        // Unregistering this fragment before registering keeps a repeated registerEvent call from
        // stacking a second consumer on the same event.
        CurveChartTestEvent event = CurveChartTestEvent.recording();
        event.unregister(this);
        event.register(this, (Consumer<ParameterMonitorDataModel>) monitorDataModel -> {
            if (viewHolder != null) {
                updateDataStream(monitorDataModel);
            }
        });
        DpfEvent event1 = DpfEvent.updateParams();
        event1.unregister(this);
        // Reloads the whole selected parameter list from the data model, unlike the recording
        // event, which only pushes new values.
        event1.register(this, (Consumer<Void>) aVoid -> {
            DpfDataModel dataModel = getDataModel();
            if (dataModel != null && viewHolder != null) {
                showDataStream(dataModel.selectedParamItems);
            }
        });
    }


    /**
     * 是否有在读取数据流
     */
    public boolean isRecording() {
        DefaultDpfPresenterImpl presenter = getPresenter();
        // A missing presenter counts as not recording.
        return presenter != null && presenter.isRecording();//判断是否有在读取数据流
    }

    /**
     * 读完数据流后才能进入下一项操作 true无可读取数据流
     */
    public boolean isNotRecorded() {
        // Returns true only when nothing is being read, and callers go ahead only on true. When
        // reading, it opens the prompt at most once, whose confirm stops reading with isFinish
        // false, and returns false. For example, settingParams during a read shows the prompt and
        // does not navigate.
        boolean isRecording = isRecording();
        if (isRecording && recordDialogPlus == null) {
            recordDialogPlus = getUiHelper().showTips(R.string.tips_dpf_stop_read_data_stream,
                    R.string.label_dialog_button_confirm, (dialog, which) -> {
                        recordDialogPlus = null;
                        stopRead(false);
                    }, R.string.label_dialog_button_cancel,
                    (dialog, which) -> recordDialogPlus = null);
        }
        return !isRecording;
    }

    public DpfDataModel getDataModel() {
        DefaultDpfPresenterImpl presenter = getPresenter();
        if (presenter != null) {
            // Null here makes the command builders fall back to a fresh DynamicInfoEntity.
            return presenter.$dataModel();
        }
        return null;
    }

    public void stopRead(boolean isFinish) {
        DefaultDpfPresenterImpl presenter = getPresenter();
        if (presenter != null) {
            // Notifications are stopped before the stream. isFinish is true only on the
            // clear-fault-code confirm path, which then closes the page.
            presenter.stopNotification();
            presenter.stopDataStream(isFinish);
        }
    }

    /**
     * 参数设置
     */
    protected void settingParams() {
        if (isNotRecorded()) {
            RouterWrapper.startActivity(getContext(), "detection$diagnosis$dpf_parameter");
        }
    }

    /**
     * 读取故障码(DTC)
     */
    public void readDtc() {
        getPresenter().readDtc();
        // Parameter setting stays hidden from here until dpfRestartEvent shows it again.
        viewHolder.btnParameterSetting.setVisibility(gone);
    }

    @Override
    public void showDataStream(List<ParameterItemModel> list) {
        viewHolder.streamAdapter.setData(list);
    }

    /**
     * 数据显示
     */
    public void updateDataStream(ParameterMonitorDataModel content) {
        viewHolder.streamAdapter.updateDataStream(content);
    }
    
    /**
     * 更新故障码界面
     */
    @Override
    public void updateViewWithDtc(List<String> dtc) {
        boolean isEmpty = Check.isEmpty(dtc);
        viewHolder.dtcAdapter.setData(dtc);
        viewHolder.llDtc.setVisibility(visible);
        viewHolder.btnReadDtc.setVisibility(gone);
        viewHolder.btnReadDataStream.setVisibility(gone);
        // Makes the next condition-button tap ask for confirmation only when codes were returned.
        needTipsClearDtc = !isEmpty;
        if (isEmpty) {
            // Drops any earlier countdown so only one automatic condition check can be pending.
            CommonUtils.get().dispose(timer);
            viewHolder.rvDtc.setVisibility(gone);
            // The literal text matters: dpfConditionEvent sends the button's current text as the
            // command name. The automatic check that ObservableHelper.timer(5000) fires on the
            // main thread therefore carries this exact string.
            viewHolder.btnDpfCondition.setText("判断再生条件");
            viewHolder.tvDtcTips.setText(R.string.tips_dpf_has_no_dtc_and_count_down);
            composite.add(timer = ObservableHelper.timer(5000)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(t -> dpfConditionEvent()));//5秒倒计时
        } else {
            // With codes found, the user chooses between continuing, which prompts first because
            // needTipsClearDtc is now true, and cancel.
            viewHolder.tvDtcTips.setText(R.string.tips_dpf_has_dtc);
            viewHolder.btnDpfCondition.setText(R.string.label_dpf_continue_condition);
            viewHolder.btnDpfCondition.setVisibility(visible);//有故障码可继续再生条件
            viewHolder.btnDpfCancel.setVisibility(visible);
        }
    }

    /**
     * 再生条件
     */
    @Override
    public void updateDpfCondition(DpfDataModel dataModel) {
        viewHolder.llDpfCondition.setVisibility(visible);
        // Once conditions are shown, a re-check tap no longer asks about clearing fault codes.
        needTipsClearDtc = false;
        if (dataModel != null) {
            viewHolder.conditionAdapter.setData(dataModel.dpfTableConfig);
            viewHolder.tvDpfConditionTips.setText(dataModel.dpfCondition);
            if (Check.isEmpty(dataModel.dtcItems)) {//未发现故障码
                viewHolder.tvDtcTips.setText(R.string.tips_dpf_has_no_dtc);
            }
            // Conditions fully met: only the start button remains, and the return skips the retry
            // setup below.
            if (dataModel.isDpfConditionOk) {//再生条件完全满足
                viewHolder.btnDpfCondition.setVisibility(gone);
                viewHolder.btnStartDpf.setVisibility(visible);
                viewHolder.btnDpfCancel.setVisibility(gone);
                return;
            }
        }
        // A null model or unmet conditions show the retry label, which becomes the command name on
        // the next tap.
        viewHolder.btnDpfCancel.setVisibility(visible);
        viewHolder.btnDpfCondition.setVisibility(visible);
        viewHolder.btnDpfCondition.setText(R.string.label_dpf_re_condition);//继续判断再生条件
    }

    /**
     * dpf再生过程
     */
    @Override
    public void updateDpf(DpfDataModel dataModel) {
        // Hides every earlier stage panel and shows the progress panel and the stop button.
        viewHolder.llDtc.setVisibility(gone);
        viewHolder.btnStartDpf.setVisibility(gone);
        viewHolder.btnDpfCancel.setVisibility(gone);
        viewHolder.btnStopDpf.setVisibility(visible);
        viewHolder.tvStopDpfTips.setVisibility(visible);
        viewHolder.llDpfCondition.setVisibility(gone);
        viewHolder.btnDpfCondition.setVisibility(gone);
        viewHolder.llDpfProcess.setVisibility(visible);
        viewHolder.tvDpfProcessMsg.setVisibility(visible);
        viewHolder.tvDpfProcessTime.setVisibility(visible);
        if (dataModel != null) {
            viewHolder.tvDpfProcessMsg.setText(dataModel.dpfMsg);
            // A notification without status 0x21, including null, closes the dialog instead.
            showNotificationMessage(dataModel.notification);
        }
        viewHolder.btnStopDpf.setText(R.string.label_dpf_discontinue);
        // The stop listener is built once and sends action 0xff through the one-argument
        // notificationCallback.
        viewHolder.btnStopDpf.setOnClickListener(stopDpf != null ? stopDpf :
                (stopDpf = v -> notificationCallback(0xff)));//停止再生
    }

    /**
     * dpf再生完成
     */
    @Override
    public void finishDpf(boolean finish) {
        // The flag is captured before it is reset so the result text can still tell that stop was
        // tapped.
        boolean has = stopNotification;
        CommonUtils utils = CommonUtils.get();
        if (has) {//是否点击了停止再生
            stopNotification = false;
            // callbackTimer only runs after a stop tap, so it is disposed only then.
            utils.dispose(callbackTimer);
        }
        utils.dispose(timer);
        utils.dispose(processTimer);
        dismissNotification();
        getUiHelper().dismissProgress();
        viewHolder.btnStopDpf.setVisibility(gone);
        viewHolder.tvStopDpfTips.setVisibility(gone);
        viewHolder.btnRestart.setVisibility(visible);
        viewHolder.btnDpfCancel.setVisibility(visible);
        viewHolder.tvDpfProcessMsg.setVisibility(gone);
        viewHolder.tvDpfProcessTime.setVisibility(gone);
        // Worked cases: finish false gives the unsuccessful text whatever the flag; finish true
        // after a stop tap gives the discontinued text; finish true without one gives success.
        viewHolder.tvDpfProcessTips.setText(!finish ? R.string.tips_dpf_finish_unsuccessfully :
                has ? R.string.tips_dpf_finish_discontinue : R.string.tips_dpf_finish_successfully);
        // When this countdown fires, dpfRestart runs on its own unless a manual restart disposed
        // the timer first.
        composite.add(timer = ObservableHelper.timer(5000).observeOn(AndroidSchedulers.mainThread())
                .subscribe(t -> dpfRestart()));//5秒倒计时
    }

    @Override
    public void setReadBtn() {
        // Set by dpfRestart when it had to stop an active read. The stream list is cleared once
        // the read button is restored, not while values may still arrive.
        if (restart) {
            restart = false;
            updateDataStream(null);
        }
        viewHolder.btnReadDataStream.setText(R.string.label_dpf_read_data_stream);
        viewHolder.btnReadDataStream.setOnClickListener(readDataStream != null ? readDataStream :
                (readDataStream = v -> dataStream(true)));//读取数据流
    }

    @Override
    public void setStopBtn() {
        viewHolder.btnReadDataStream.setText(getString(R.string.label_dpf_stop_read_data_stream));
        viewHolder.btnReadDataStream.setOnClickListener(stopDataStream != null ? stopDataStream :
                (stopDataStream = v -> dataStream(false)));//停止读取数据流
    }

    /**
     * 再生计时
     */
    public void startTimer() {
        // Disposing first keeps a second start from running two tickers. interval(0, 1, SECONDS)
        // ticks immediately with 0, and FormatHelper.time formats the tick count.
        CommonUtils.get().dispose(processTimer);
        composite.add(processTimer = ObservableHelper.interval(0, 1, TimeUnit.SECONDS)
                .subscribe(time -> viewHolder.tvDpfProcessTime.setText(getString(
                        R.string.label_dpf_time, FormatHelper.time(time)))));
    }

    /**
     * 响应DPF提示对话框
     *
     * @param action 状态
     */
    public void notificationCallback(Integer action) {
        // Sends an empty JSON string; the stop button uses this form with 0xff.
        notificationCallback(action, "");
    }

    /**
     * 数据流读取
     */
    public void dataStream(boolean isRead) {
        if (isRead) {//读取数据流
            getPresenter().readDataStream();
        } else {//停止读取数据流
            getPresenter().stopDataStream(false);
        }
    }

    /**
     * 再试一次
     */
    public void dpfRestart() {
        // Cancels a pending automatic restart so a manual tap does not trigger a second one when
        // the countdown fires.
        CommonUtils.get().dispose(timer);
        // While reading, only a stop is requested, and restart defers the list clearing to
        // setReadBtn. Otherwise the button and list reset at once.
        if (isRecording()) {
            restart = true;
            stopRead(false);
        } else {
            setReadBtn();//未在读取数据流
            updateDataStream(null);
        }
        dpfRestartEvent();
    }

    /**
     * 再试一次 界面初始化
     */
    public void dpfRestartEvent() {
        // Clears both flags so a new run starts with no clear-fault-code prompt and no active stop
        // resend.
        needTipsClearDtc = false;
        stopNotification = false;
        viewHolder.btnRestart.setVisibility(gone);
        viewHolder.btnDpfCancel.setVisibility(gone);
        viewHolder.llDpfProcess.setVisibility(gone);

        viewHolder.btnReadDtc.setVisibility(visible);
        viewHolder.btnReadDataStream.setVisibility(visible);
        viewHolder.btnParameterSetting.setVisibility(visible);
    }

    /**
     * 再生条件事件
     */
    public void dpfConditionEvent() {
        // Builds the one-item command from the condition button's current text with value "1". It
        // overwrites the parameter list of the model's shared dpfDynamicInfoEntity, so that entity
        // always holds the last command sent.
        List<DynamicParameterInfoEntity> infoEntity = new ArrayList<>(1);
        DynamicParameterInfoEntity infoEntity1 = new DynamicParameterInfoEntity();
        infoEntity1.name = viewHolder.btnDpfCondition.getText().toString();
        DpfDataModel dataModel = getDataModel();
        infoEntity1.value = "1";//继续再生条件指令为1
        infoEntity.add(infoEntity1);
        DynamicInfoEntity infoEntityStream = dataModel == null ?
                new DynamicInfoEntity() : dataModel.dpfDynamicInfoEntity;
        infoEntityStream.dynamicParameterInfos = infoEntity;
        getPresenter().dpfCondition(infoEntityStream);
    }

    /**
     * 开始再生事件
     */
    public void startDpfEvent() {
        List<DynamicParameterInfoEntity> infoEntity = new ArrayList<>(1);
        DynamicParameterInfoEntity infoEntity1 = new DynamicParameterInfoEntity();
        infoEntity1.name = "开始再生";
        infoEntity1.value = "2";
        infoEntity.add(infoEntity1);
        // Clearing message makes the first notification of the new run always open the dialog.
        message = null;
        DpfDataModel dataModel = getDataModel();
        viewHolder.tvDpfProcessTips.setText(R.string.tips_dpf_start);//start
        DynamicInfoEntity infoEntityStream = dataModel == null ?
                new DynamicInfoEntity() : dataModel.dpfDynamicInfoEntity;
        infoEntityStream.dynamicParameterInfos = infoEntity;
        getPresenter().startDpf(infoEntityStream);
        // The elapsed-time ticker starts right after the start command is handed to the presenter.
        startTimer();
    }

    public void showNotificationMessage(final UpdateProgressInfoEntity streamInfo) {
        // Only status 0x21 keeps or rebuilds the dialog, and that branch always returns early. Any
        // other status, or null, falls through to closing it.
        if (streamInfo != null && streamInfo.statusCode == 0x21) {
            // Serializes callers on the fragment's monitor so the dialog and message are checked
            // and rebuilt together.
            synchronized (this) {
                NotificationDialog dialog = getNotificationDialog();
                // Rebuilds when there is no message yet, the text changed, or the dialog is
                // hidden. Two updates with the same text while it is showing leave the second as a
                // no-op.
                if (message == null || !message.equals(streamInfo.message) || !dialog.isShowing()) {
                    dialog.clear();
                    final DialogConfig dialogConfig = streamInfo.dialogConfig;
                    dialog.setMessage(this.message = streamInfo.message);
                    if (dialogConfig != null) {
                        // Each dialog button carries a ButtonConfig under R.id.btn_data. A
                        // VerifyException from the entered data shows its error, removes progress
                        // and leaves the dialog open. Otherwise the dialog closes and the button's
                        // value goes out with the JSON.
                        dialog.setConfig(dialogConfig, v -> {
                            Object tag = v.getTag(R.id.btn_data);
                            if (tag instanceof ButtonConfig) {
                                UiHelper uiHelper = getUiHelper();
                                uiHelper.showProgress();
                                ButtonConfig bc = (ButtonConfig) tag;
                                String json;
                                try {
                                    json = dialog.getDataJson();
                                } catch (ItemStyleVerifyTools.VerifyException e) {
                                    CommonUtils.get().showMessage(uiHelper, e.getError(),
                                            CommonUtils.isMaster(), false);
                                    uiHelper.dismissProgress();
                                    return;
                                }
                                dialog.dismiss();
                                notificationCallback(bc.value.intValue(), json != null ? json : "");
                            }
                        });
                    }
                    // Removes the progress shown by the previous callback now that the presenter
                    // has answered with new dialog content.
                    getUiHelper().dismissProgress();
                    if (!dialog.isShowing()) {
                        dialog.show(gainActivity(), R.id.fragmentContainer);
                    }
                }
                return;
            }
        }
        // After a stop tap the stop progress stays up until finishDpf dismisses it.
        if (!stopNotification) {//未点击停止再生按钮
            getUiHelper().dismissProgress();
        }
        dismissNotification();
        message = null;
    }

    public NotificationDialog getNotificationDialog() {
        if (notificationDialog == null) {
            notificationDialog = new NotificationDialog(getContext());
        }
        return notificationDialog;
    }

    public void dismissNotification() {
        if (notificationDialog != null) {
            // Off the main thread the dismissal is posted to the UI thread. The field is read
            // again when the post runs and is checked for null.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                UiHandler.runOnUiThread(() -> {
                    NotificationDialog dialog = notificationDialog;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                });
            } else {
                notificationDialog.dismiss();
            }
        }
    }

    /**
     * 通知
     *
     * @param action 操作码
     * @param json   数据
     */
    public void notificationCallback(int action, String json) {
        // Any action other than 0xff shows plain progress and is sent once.
        if (action != 0xff) {//不等于停止再生
            getUiHelper().showProgress();//显示进度提示框
        } else {//停止再生
            // For 0xff the command is sent now and then repeated by an interval with initial delay
            // and period 5000, filtered on stopNotification. It keeps repeating until finishDpf or
            // onDestroyBody disposes it.
            stopNotification = true;
            CommonUtils.get().dispose(callbackTimer);
            getUiHelper().showProgress(R.string.tips_dpf_stop_test);
            composite.add(callbackTimer = ObservableHelper.interval(5000, 5000)
                    .filter(t -> stopNotification)
                    .doOnNext(a -> getPresenter().setNotificationCallback(action, json))//发送停止再生
                    .subscribe());
        }
        getPresenter().setNotificationCallback(action, json);//发送通知
    }

    /**
     * The display-mode hooks do no work, so the screen behaves the same in each mode.
     */
    @Override
    public void onDisplayExpertPlayback() {

    }

    @Override
    public void onDisplayExpertRemote() {

    }

    @Override
    public void onDisplayTechnicianLocal() {

    }

    @Override
    public void onDisplayTechnicianRemote() {

    }

    // onDestroy 切点的静态信息
    private static JoinPoint.StaticPart onDestroyJoinPoint = null;

    /**
     * Builds, once, the static join point that describes onDestroy; its arguments are passed to
     * Factory as they stand.
     */
    private static void preClinit() {
        Factory factory = new Factory("DefaultDpfFragment.java", DefaultDpfFragment.class);
        onDestroyJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1",
                "onDestroy", "com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultDpfFragment",
                "", "", "", "void"), 155);
    }
    static {
        // Runs when the class initializes, so the join point exists before any onDestroy call.
        preClinit();
    }

    // onDestroy 的实际逻辑，由切面通过 DestroyClosure 调用
    static final void onDestroyBody(DefaultDpfFragment fragment, JoinPoint joinPoint) {
        // Disposes processTimer and timer and closes the dialog, then composite.clear disposes
        // whatever remains. The base onDestroy runs last.
        CommonUtils utils = CommonUtils.get();
        utils.dispose(fragment.processTimer);
        fragment.dismissNotification();
        utils.dispose(fragment.timer);
        fragment.composite.clear();
        fragment.callSuperOnDestroy();
    }

    // 在方法执行时加点
    @Override
    public void onDestroy() {
        try {
            // Wraps this fragment and a fresh join point in a DestroyClosure and hands it to
            // DetectionReminderAspect. When onDestroyBody runs depends on that aspect, and any
            // Throwable is rethrown unchanged.
            JoinPoint joinPoint = Factory.makeJP(onDestroyJoinPoint, this, this);
            DetectionReminderAspect aspectOf = DetectionReminderAspect.aspectOf();
            aspectOf.onDestroy(new DestroyClosure(new Object[]{this, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // 不包装地重新抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked generic cast lets a checked Throwable leave without being wrapped. The
        // method never returns normally; the throw at the call site only satisfies Java's flow
        // rules.
        throw (T) thrown;
    }

    private void callSuperOnDestroy() {
        // A static method cannot call super, so onDestroyBody reaches the base onDestroy through
        // this private instance method.
        super.onDestroy();
    }

}
