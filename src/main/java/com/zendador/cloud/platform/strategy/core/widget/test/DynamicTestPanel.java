/*
 * Runs the dynamic test screen: it inflates its layout into a DynamicTestViewHolder, wires the
 * holder's spinner, buttons and content-view listeners, and sends user actions to the presenter.
 * The presenter answers through onShowTestInfos, onShowDynamicInfo, onShowTestStatus and
 * showNotification. Progress notifications become either a FakeDialog or a single reused
 * NotificationDialog, attached to this panel when isMonitor is set and to the activity's
 * fragmentContainer otherwise. Answers go back through setNotificationCallback, where action 255
 * sets stopNotification: later shared-dialog notifications are dropped and 255 is resent
 * periodically until a test status arrives or a new setting starts.
 */
package com.zendador.cloud.platform.strategy.core.widget.test;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.evvania.base.util.UiHandler;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.CylinderTestType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.notification.ButtonConfig;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.notification.DialogConfig;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFrameLayout;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDynamicTestController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DynamicTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.DynamicTestEvent;
import com.zendador.cloud.platform.strategy.core.framework.event.TestTemplateParameterEvent;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultDynamicTestFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultDynamicTestPresenterImpl;
import com.zendador.cloud.platform.strategy.core.kit.tools.ActionHelper;
import com.zendador.cloud.platform.strategy.core.kit.tools.ObservableHelper;
import com.zendador.cloud.platform.strategy.core.modules.umeng.UmengBehaviorCollector;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.detection.diagnosis.IDynamicTestBehaviorHandler;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;
import com.zendador.cloud.platform.strategy.core.tools.ItemStyleVerifyTools;
import com.zendador.cloud.platform.strategy.core.widget.dialog.FakeDialog;
import com.zendador.cloud.platform.strategy.core.widget.dialog.notification.NotificationDialog;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.privobex.fawjf.sdk.aop.DynamicTestAspect;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

@RequiresPresenter(DefaultDynamicTestPresenterImpl.class)
public class DynamicTestPanel extends DefaultFrameLayout<DefaultDynamicTestPresenterImpl, DynamicTestDataModel> implements IDefaultDynamicTestFunction.View {

    /**
     * Shared by every panel: the action sent automatically once a table dialog's one-second timer
     * fires.
     */
    public static int responseValue = 3;
    /**
     * Static, so it holds whatever the last panel set: true when a NotificationDialog is shown,
     * false after dismissNotification.
     */
    public static boolean isShowNotification = false;
    public DynamicTestViewHolder mViewHolder;
    /**
     * Created lazily by getNotificationDialog and reused. dismissDialog hides it but keeps the
     * object.
     */
    public NotificationDialog notificationDialog = null;
    /**
     * Holds the notification dialog's countdown. It is created lazily and cleared by
     * dismissNotification.
     */
    public CompositeDisposable composite;
    public boolean isMonitor = false;
    /**
     * Repeating resend of action 255, started by setNotificationCallback and disposed in
     * onShowTestStatus and doSetting.
     */
    protected Disposable notificationCallbackTimer;
    /**
     * Auto-answer timer for table dialogs. It is disposed when replaced or when a table-dialog
     * button is clicked.
     */
    protected Disposable tableDialogTimer;
    protected FakeDialog fakeDialog = null;
    protected List<DynamicInfoEntity> mDynamicInfos;
    protected Boolean isShowStartCylinderDeactivationTips;
    /**
     * Volatile because timer callbacks read it as well as the UI thread. It is true from action
     * 255 until a status arrives or a new setting starts.
     */
    protected volatile boolean stopNotification = false;

    public DynamicTestPanel(Context context) {
        super(context);
        initView(context);
    }

    public DynamicTestPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    protected void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);

        // The layout is attached to this panel before the holder is built from it.
        inflater.inflate(DynamicTestViewHolder.LAYOUT_ID, this, true);
        DynamicTestViewHolder viewHolder = new DynamicTestViewHolder(this);
        initViewHolder(viewHolder);
    }

    public void initViewHolder(DynamicTestViewHolder viewHolder) {
        mViewHolder = viewHolder;

        mViewHolder.testTermSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                final DynamicInfoEntity item = (DynamicInfoEntity) mViewHolder.testTermSpinner.getSelectedItem();
                // An item with sid above zero is recorded and reloaded through the presenter. A
                // null item, or one with sid zero or below, is shown directly with no request.
                if(item != null && item.sid > 0) {
                    UmengBehaviorCollector.create(getContext())
                            .setBehavior(IDynamicTestBehaviorHandler.ChangeTestTerm.create(item))
                            .exec();

                    getPresenter().changeTestTerm(item.sid);
                } else {
                    onShowDynamicInfo(item);
                }
            }
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mViewHolder.settingButton.setOnClickListener(v->{
            setting();
        });
        mViewHolder.setOnCylinderStatusChangeListener(info->{
            // A technician in remote mode does not start a setting from a cylinder status change.
            if (CommonUtils.getClientType() == ClientType.Technician && RemoteAgency.getInstance().isRemoteMode())
                return;

            setting();
        });

        mViewHolder.setOnActionClickListener(info->{
            setting();
        });
        mViewHolder.setOnExecuteListener(info->{
            setting();
        });
        // Routes the content view's answers and messages into this panel's setNotificationCallback
        // and showNotificationMessage.
        mViewHolder.setOnNotificationCallback(new DynamicTestContentView.OnNotificationCallback(){
            @Override
            public void onCallback(int action, String input, boolean isDismissNotification) {
                setNotificationCallback(action, input, isDismissNotification);
            }

            @Override
            public void showMessage(UpdateProgressInfoEntity progress) {
                DynamicTestPanel.this.showNotificationMessage(progress);
            }
        });
    }

    @Override
    public void onShowTestInfos(DynamicTestDataModel viewData) {
        // A null model is ignored, and a null list becomes an empty list, so the holder is always
        // given a list.
        if(viewData != null) {
            mDynamicInfos = viewData.getInfos();
            if (mDynamicInfos == null) {
                mDynamicInfos = new ArrayList<>();
            }
            mViewHolder.setDynamicInfos(mDynamicInfos);
        }
    }

    @Override
    public void onShowDynamicInfo(DynamicInfoEntity dynamicInfo) {
        mViewHolder.showDynamicInfo(dynamicInfo);

        // The parameter filtering event is posted only while the test controller's model is not
        // recording.
        if(!((RmiDynamicTestController)ControllerSupportWrapper.getController("dynamicTestController")).$model().isRecording()){
            TestTemplateParameterEvent.filtrateDynamicTestParameters()
                    .post(dynamicInfo);
        }

        DynamicTestAspect.aspectOf().getTestInfo(dynamicInfo);
    }

    @Override
    public void onShowTestStatus(boolean isSuccessful, String status) {
        // Passes the status to the aspect with a join point built from methodJoinPoint, which
        // preClinit prepares, before the view is updated.
        DynamicTestAspect.aspectOf().getTestResult(Factory.makeJP(methodJoinPoint,this, this, Conversions.booleanObject(isSuccessful), status),isSuccessful,status);
        if (mViewHolder.cylinderDeactivationTestView != null) {

            boolean isStopTest = mViewHolder.getCylinderTestType() == CylinderTestType.Stop;
            // With a cylinder test view, a successful stop test posts true, any non-stop test
            // posts false, and a failed stop test posts nothing.
            if ((isSuccessful && isStopTest))
                DynamicTestEvent.startCylinderDeactivationTips()
                        .post(true);
            else if (!isStopTest)
                DynamicTestEvent.startCylinderDeactivationTips()
                        .post(false);
            mViewHolder.cylinderDeactivationTestView.setCylinderTestStatus(isSuccessful);
        } else if (mViewHolder.dynamicTestContentView != null) {
            // The result is built without data.
            mViewHolder.dynamicTestContentView.setResult(new DynamicTestContentView.ExecuteResult(isSuccessful, status));
        }
        mViewHolder.testStatusItemView.setItemValue(status);

        // In stop mode the resend timer is disposed at once, while the progress stays up for a
        // delay of 1500 before it is dismissed and the stop flag cleared.
        if(this.stopNotification) {
            CommonUtils.get().dispose(this.notificationCallbackTimer);
            UiHandler.runOnUiThreadDelayed(()->{
                getUiHelper().dismissProgress();
                this.stopNotification = false;
            }, 1500);
        } else {
            getUiHelper().dismissProgress();
        }
    }

    /**
     * Describes onShowTestStatus with its boolean and String parameters. The static initializer
     * builds it once.
     */
    private static JoinPoint.StaticPart methodJoinPoint = null;
    private static void preClinit(){
        Factory factory = new Factory("DynamicTestPanel.java",DynamicTestPanel.class);
        methodJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1","onShowTestStatus","com.zendador.cloud.platform.strategy.core.widget.test.DynamicTestPanel","boolean:java.lang.String","isSuccessful:status","","void"),210);
    }

    static{
        preClinit();
    }

    @Override
    public void onUpdateValues(Map<Integer, String> values) {
        mViewHolder.updateValues(values);
    }

    @Override
    public void readTestInfos() {
        // Without a context or presenter nothing is requested, and no progress is shown.
        if(getContext() == null
                || getPresenter() == null) return;

        getUiHelper().showProgress();
        getPresenter().readTestInfos();
    }

    @Override
    public void changeTestTerm(Integer testTermSID) {
        // The holder switches the term itself when it can, and the presenter is asked only when
        // that returns false.
        if(!mViewHolder.changeTestTerm(testTermSID)) {
            getPresenter().changeTestTerm(testTermSID);
        }
    }

    @Override
    public void showNotification(DynamicTestDataModel viewData) {
        // With a content view, progress goes through its setNotification hook; otherwise it is
        // shown here directly.
        if (this.mViewHolder.dynamicTestContentView != null) {
            mViewHolder.dynamicTestContentView.setNotification(viewData.getProgress());
        } else {
            showNotificationMessage(viewData.getProgress());
        }
    }

    protected void showNotificationMessage(UpdateProgressInfoEntity updateProgressInfo) {
        // Synchronized on the panel so that concurrent calls do not interleave replacing
        // fakeDialog and setting up the shared dialog.
        synchronized (this) {
            // Codes 3 and 6 replace any shown dialog with two buttons: positive sends action 2 and
            // negative sends action 1, and both ask for dismissal. Blank texts fall back to the
            // confirm and cancel strings.
            if (updateProgressInfo.statusCode == 3 || updateProgressInfo.statusCode == 6) {
                dismissNotification();

                String positiveText = updateProgressInfo.positiveText;
                String negativeText = updateProgressInfo.negativeText;

                if (positiveText == null || positiveText.isEmpty()) {
                    positiveText = getResources().getString(R.string.dialog_button_confirm);
                }

                if (negativeText == null || negativeText.isEmpty()) {
                    negativeText = getResources().getString(R.string.dialog_button_cancel);
                }

                getUiHelper().dismissProgress();

                fakeDialog = new FakeDialog(getActivity())
                        .setMessage(updateProgressInfo.message)
                        .setPositiveText(positiveText)
                        .setPositiveListener(v -> {
                            setNotificationCallback(2, "", true);
                        })
                        .setNegativeText(negativeText)
                        .setNegativeListener(v -> {
                            setNotificationCallback(1, "", true);
                        });
                if (isMonitor) {
                    fakeDialog.show(this);
                } else {
                    fakeDialog.show(getActivity(), R.id.fragmentContainer);
                }
            } else if (updateProgressInfo.statusCode == 4) {
                // Code 4 gets a single confirm button that sends action 2.
                dismissNotification();

                String positiveText = updateProgressInfo.positiveText;
                if (positiveText == null || positiveText.isEmpty()) {
                    positiveText = getResources().getString(R.string.dialog_button_confirm);
                }

                getUiHelper().dismissProgress();
                fakeDialog = new FakeDialog(getActivity())
                        .setMessage(updateProgressInfo.message)
                        .setPositiveText(positiveText)
                        .setPositiveListener(v -> {
                            setNotificationCallback(2, "", true);
                        });
                if (isMonitor) {
                    fakeDialog.show(this);
                } else {
                    fakeDialog.show(getActivity(), R.id.fragmentContainer);
                }
            } else {
                // Every other code uses the shared NotificationDialog, and in stop mode it is
                // dropped without showing anything.
                if (stopNotification) return;

                NotificationDialog dialog = getNotificationDialog();
                // The dialog object is reused, so content from the previous notification is
                // cleared first.
                dialog.clear();
                dialog.setMessage(updateProgressInfo.message);

                DialogConfig dialogConfig = updateProgressInfo.dialogConfig;
                if (dialogConfig != null) {
                    // Any countdown left from an earlier configuration is stopped before the new
                    // config is applied.
                    dialog.stopCountdown(getComposite());
                    // Table dialogs answer with the response value after one second
                    boolean isTableDialog = (dialogConfig.table !=null && dialogConfig.table.size() > 0);

                    if(isTableDialog){
                        // Disposing the previous timer first leaves only one automatic answer
                        // pending. That answer sends responseValue with no dismissal.
                        CommonUtils.get().dispose(this.tableDialogTimer);

                        this.tableDialogTimer = ObservableHelper.timer(1, TimeUnit.SECONDS)
                                .doOnNext(i->{
                                    getPresenter().setNotificationCallback(responseValue, "",false);
                                }).subscribe();
                    }
                    dialog.setConfig(dialogConfig, view -> {
                        Object o = view.getTag(R.id.btn_data);
                        if (o instanceof ButtonConfig) {
                            ButtonConfig button = (ButtonConfig) o;
                            getUiHelper().showProgress();
                            String dataJson = "";
                            // For a table dialog, a click cancels the automatic answer and keeps
                            // the dialog open with its progress bar, sending empty input.
                            // Otherwise the form data is collected; on a verify error the dialog
                            // stays open, the error is shown and nothing is sent.
                            if(isTableDialog){
                                CommonUtils.get().dispose(this.tableDialogTimer);
                                dialog.progressBar.setVisibility(View.VISIBLE);
                            } else {
                                try {
                                    dataJson = dialog.getDataJson();
                                } catch (ItemStyleVerifyTools.VerifyException e) {
                                    CommonUtils.get().showMessage(getUiHelper(), e.getError(), CommonUtils.isMaster(), false);
                                    getUiHelper().dismissProgress();
                                    return;
                                }
                                dialog.dismiss();
                            }

                            // Only button value 255 asks for dismissal, and a null JSON is sent as
                            // an empty string.
                            setNotificationCallback(button.value, dataJson == null ? "" : dataJson, button.value == 255);
                        }
                    });

                    if (dialogConfig.timer != null) {
                        // On expiry the dialog closes and 255 is sent, which also enters stop
                        // mode, then a timeout tip appears.
                        dialog.startCountdown(getComposite(), ()->{
                            dialog.dismiss();
                            setNotificationCallback(255, "", true);
                            getUiHelper().showTips(R.string.tips_dynamic_test_time_out);
                        });
                    }
                }

                // Checked again because other callers can set stop mode while this runs. A dialog
                // that is already showing is updated in place rather than shown again.
                if (!stopNotification) {
                    getUiHelper().dismissProgress();
                    if (!dialog.isShowing()) {
                        if (isMonitor) {
                            dialog.show(this);
                        } else {
                            dialog.show(getActivity(), R.id.fragmentContainer);
                        }
                    }

                    isShowNotification = true;
                }
            }
        }
    }

    protected CompositeDisposable getComposite() {
        if (composite == null) {
            composite = new CompositeDisposable();
        }

        return composite;
    }

    protected NotificationDialog getNotificationDialog() {
        if (notificationDialog == null) {
            notificationDialog = new NotificationDialog(getContext());
        }

        return notificationDialog;
    }

    /**
     * Looks at the actual dialogs rather than the static flag.
     */
    public boolean isShowNotification() {
        boolean isShow = false;

        if (fakeDialog != null && fakeDialog.isShowing()) {
            return true;
        }

        if (notificationDialog != null && notificationDialog.isShowing()) {
            return true;
        }

        return isShow;
    }

    public void dismissNotification() {
        if (fakeDialog != null || notificationDialog != null) {
            // Dialogs must be dismissed on the main thread. From another thread the dismissal is
            // posted and may finish after this returns, while the countdowns are cleared at once.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                UiHandler.runOnUiThread(() -> dismissDialog());
            } else {
                dismissDialog();
            }
        }

        if (composite != null) {
            composite.clear();
        }

        isShowNotification = false;
    }

    protected void dismissDialog(){
        if (fakeDialog != null){
            // fakeDialog is dropped here, but notificationDialog is only hidden so it can be
            // reused.
            fakeDialog.dismiss();
            fakeDialog = null;
        }

        if (notificationDialog != null){
            notificationDialog.dismiss();
        }
    }

    public void setNotificationCallback(int action, String input, boolean isDismissNotification) {

        // Action 255 enters stop mode: a stopping progress appears, and any earlier resend timer
        // is replaced by one that resends 255 with the same input every 5 * 1000 while the flag
        // holds.
        if(action == 255) {
            this.stopNotification = true;
            getUiHelper().showProgress(R.string.tips_dpf_stop_test);

            CommonUtils.get().dispose(this.notificationCallbackTimer);

            this.notificationCallbackTimer = ObservableHelper.interval(5 * 1000, 5 * 1000)
                    .filter(i -> this.stopNotification)
                    .doOnNext(i -> getPresenter().setNotificationCallback(action, input, this.stopNotification))
                    .subscribe();

        } else {
            getUiHelper().showProgress();
        }

        // Every action, including 255, is also sent once right away with the caller's dismiss
        // flag.
        getPresenter().setNotificationCallback(action, input, isDismissNotification);
    }

    public void setting() {
        // setting records a behavior event; doSetting() does the same work without recording it.
        doSetting(true);
    }

    public void doSetting() {
        doSetting(false);
    }

    public void doSetting(boolean isBehavior) {
        // When restricted, it returns before the status value is cleared.
        if (ActionHelper.get().isRestricted())
            return;

        mViewHolder.testStatusItemView.setItemValue(null);

        DynamicInfoEntity dynamicInfo = null;
        try {
            dynamicInfo = mViewHolder.getDynamicInfo();
        } catch (ItemStyleVerifyTools.VerifyException e) {
            getUiHelper().showTips(e.getError());
            return;
        }

        // Sid zero passes this check, unlike the spinner, which reloads only for sid above zero.
        // For example, sid 0 starts a setting, while sid -1 shows the no-project tip.
        if (dynamicInfo == null || dynamicInfo.sid < 0) {
            getUiHelper().showTips(R.string.dynamic_test_label_no_project);
            return;
        }

        getUiHelper().showProgress(R.string.tips_dpf_start_test);

        if(isBehavior == true) {
            UmengBehaviorCollector.create(getContext())
                    .setBehavior(IDynamicTestBehaviorHandler.Setting.create(dynamicInfo))
                    .exec();
        }

        // Starting a new setting leaves stop mode, so notifications show again and any retry timer
        // is disposed.
        if(this.stopNotification) {
            this.stopNotification = false;
            CommonUtils.get().dispose(this.notificationCallbackTimer);
        }
        getPresenter().setting(dynamicInfo);
    }

    public DynamicInfoEntity getDynamicInfo() throws ItemStyleVerifyTools.VerifyException {
        return mViewHolder.getDynamicInfo();
    }

    protected boolean isMaster() {
        return CommonUtils.isMaster();
    }

    public void setCylinderDeactivationTips(Boolean isTestShow) {
        this.isShowStartCylinderDeactivationTips = isTestShow;

        // Only Boolean.TRUE disables the spinner and shows the restore tip. Null or false enable
        // it and hide the tip.
        boolean isEnable = !(this.isShowStartCylinderDeactivationTips == Boolean.TRUE);
        mViewHolder.testTermSpinner.getSelectedView().setEnabled(isEnable);
        mViewHolder.testTermSpinner.setEnabled(isEnable);

        if (!isEnable) {
            mViewHolder.showTips(getResources().getString(R.string.detection_dynamic_test_please_first_restore_the_stopped_cylinder));
        } else {
            mViewHolder.dismissTips();
        }
    }
}
