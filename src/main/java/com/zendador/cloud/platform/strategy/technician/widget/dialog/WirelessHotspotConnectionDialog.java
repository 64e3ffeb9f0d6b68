/*
 * Non-cancelable progress dialog that shows up to four step rows: initialise, open the Wi-Fi
 * hotspot, wait for the box, and finish. The constructor inflates the layout and builds a
 * ViewHolder, which starts the loading animation and hides every row. show hides the rows again,
 * so each showing starts empty. Each start method reveals its row with a progress indicator and a
 * message, and each stop method marks the row complete or failed. The methods keep no state and
 * check no order, so the caller's sequence of calls alone decides what is shown.
 */
package com.zendador.cloud.platform.strategy.technician.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.widget.ConnectTipsView;

public class WirelessHotspotConnectionDialog extends AppCompatDialog {

    /**
     * 连接步骤
     */
    public enum Step {
        /**
         * Names the start and stop of each stage, plus DISMISS. No method of the dialog itself
         * takes this enum.
         */
        START_INIT,
        STOP_INIT,
        START_OPEN_WIFI_AP,
        STOP_OPEN_WIFI_AP,
        START_WAIT_CONNECT,
        STOP_WAIT_CONNECT,
        START_FINISH,
        DISMISS

    }

    private ViewHolder mViewHolder;

    public WirelessHotspotConnectionDialog(Context context) {
        // Uses the app's no-title alert style. The three-argument constructor passes no theme.
        super(context, R.style.StrategyTheme_Dialog_Alert_NoTitle);
        initView(context);
    }

    public WirelessHotspotConnectionDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        // The cancelable flag given here does not last, because initView then calls
        // setCancelable(false). The cancel listener stays registered.
        super(context, cancelable, cancelListener);
        initView(context);
    }

    private void initView(Context context) {
        this.setContentView(R.layout.dialog_wireless_hotspot_connection);

        // The ViewHolder looks up every row inside this root, so the layout must contain
        // connect_dialog_root_layout.
        View rootView = findViewById(R.id.connect_dialog_root_layout);

        setTitle(context.getString(R.string.wifi_connect_tips_connect_title));

        mViewHolder = new WirelessHotspotConnectionDialog.ViewHolder(rootView);

        // Neither the back press nor an outside touch closes the dialog, so closing it is left to
        // code.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

    }

    @Override
    public void show() {
        // Hides all rows before each show, so a dialog reused after an earlier run does not keep
        // old results.
        mViewHolder.initUI();
        super.show();
    }

    private ConnectTipsView getInitStep() {
        return mViewHolder.connectDialogStepInit;
    }

    private ConnectTipsView getOpenWifiApStep() {
        return mViewHolder.connectDialogStepOpenWifiAp;
    }

    private ConnectTipsView getWaitConnectStep() {
        return mViewHolder.connectDialogStepWaitConnect;
    }

    private ConnectTipsView getFinishStep() {
        return mViewHolder.connectDialogStepFinish;
    }


    //初始化环境
    public void startInitStep() {
        getInitStep().setVisibility(View.VISIBLE);
        getInitStep().showProgress();
        getInitStep().setTipsMessage(getContext().getResources().getString(R.string.wifi_connect_tips_init));
    }

    /**
     * Also makes the row visible, so a stop call shows its result even without a matching start
     * call.
     */
    public void stopInitStep(boolean isComplete) {
        getInitStep().setVisibility(View.VISIBLE);
        if (isComplete) {
            getInitStep().showStatusComplete();
            getInitStep().setTipsMessage(getContext().getResources().getString(R.string.wifi_connect_tips_init_finish));
        } else {
            getInitStep().showStatusFailure();
            getInitStep().setTipsMessage(getContext().getResources().getString(R.string.wifi_connect_tips_init_error));
        }
    }

    //开启Wifi热点
    public void startOpenWifiApStep() {
        getOpenWifiApStep().setVisibility(View.VISIBLE);
        getOpenWifiApStep().showProgress();
        getOpenWifiApStep().setTipsMessage(getContext().getResources().getString(R.string.wifi_connect_tips_open_hot_spot));
    }

    public void stopOpenWifiApStep(boolean isComplete) {
        getOpenWifiApStep().setVisibility(View.VISIBLE);
        if (isComplete) {
            getOpenWifiApStep().showStatusComplete();
            getOpenWifiApStep().setTipsMessage(getContext().getResources().getString(R.string.wifi_connect_tips_open_hot_spot_finish));
        } else {
            getOpenWifiApStep().showStatusFailure();
            getOpenWifiApStep().setTipsMessage(getContext().getResources().getString(R.string.wifi_connect_tips_open_hot_spot_error));
        }
    }

    //等待连接车盒
    public void startWaitConnectStep() {
        getWaitConnectStep().setVisibility(View.VISIBLE);
        getWaitConnectStep().showProgress();
        getWaitConnectStep().setTipsMessage(getContext().getResources().getString(R.string.wifi_connect_tips_waiting_box_connect));
    }

    public void stopWaitConnectStep(boolean isComplete) {
        getWaitConnectStep().setVisibility(View.VISIBLE);
        if (isComplete) {
            getWaitConnectStep().showStatusComplete();
            getWaitConnectStep().setTipsMessage(getContext().getResources().getString(R.string.wifi_connect_tips_box_connect_success));
        } else {
            getWaitConnectStep().showStatusFailure();
            getWaitConnectStep().setTipsMessage(getContext().getResources().getString(R.string.wifi_connect_tips_box_connect_error));
        }
    }

    //连接车盒
    public void startFinishStep() {
        getFinishStep().setVisibility(View.VISIBLE);
        getFinishStep().showProgress();
        getFinishStep().setTipsMessage(getContext().getResources().getString(R.string.wifi_connect_tips_connecting));
    }

    /**
     * Holds the loading view and the four step rows, found once in the constructor, so the step
     * methods do not search the layout each time.
     */
    private static class ViewHolder {
        private View connectDialogLoadingView;
        private ConnectTipsView connectDialogStepInit;
        private ConnectTipsView connectDialogStepOpenWifiAp;
        private ConnectTipsView connectDialogStepWaitConnect;
        private ConnectTipsView connectDialogStepFinish;

        public ViewHolder(View view){
            connectDialogLoadingView = view.findViewById(R.id.connect_dialog_loading_view);
            connectDialogStepInit = view.findViewById(R.id.connect_dialog_step_init);
            connectDialogStepOpenWifiAp = view.findViewById(R.id.connect_dialog_step_openWifiAp);
            connectDialogStepWaitConnect = view.findViewById(R.id.connect_dialog_step_waitConnect);
            connectDialogStepFinish = view.findViewById(R.id.connect_dialog_step_finish);

            ((AnimationDrawable)connectDialogLoadingView.getBackground()).start();

            initUI();

        }

        private void initUI() {
            // INVISIBLE keeps each row's space in the layout, so rows that appear later do not
            // shift the others.
            connectDialogStepInit.setVisibility(View.INVISIBLE);
            connectDialogStepOpenWifiAp.setVisibility(View.INVISIBLE);
            connectDialogStepWaitConnect.setVisibility(View.INVISIBLE);
            connectDialogStepFinish.setVisibility(View.INVISIBLE);
        }


    }
}
