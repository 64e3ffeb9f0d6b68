/*
 * Walks the user through configuring and then switching on the device's Wi-Fi hotspot, and
 * finishes with RESULT_OK once the hotspot check is settled. initGuide fills the first stage from
 * the hotspot configuration, and its button opens the system screen with request code 3.
 * onActivityResult or onRestart then moves to the second stage through updateOpenUi, whose button
 * uses request code 4. After that, checkEnabled waits and calls checkWifiApiState, which either
 * finishes or asks the user to retry. Three static flags carry the outcome of the launched screen
 * across onRestart, onActivityResult and the dialogs.
 */
package com.zendador.cloud.platform.strategy.technician.ui.activities.guide;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.wifi.WifiConfiguration;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.kit.tools.ObservableHelper;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.WifiApHelper;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.hotspot.HotSpotManager;
import com.zendador.cloud.platform.strategy.technician.util.WiFiUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

@RouterName("guide$hot_spot_OPEN")
public class GuideHotSpotOpenActivity extends BaseConnectGuideActivity {

    /**
     * Static, so the flags outlive this instance and are shared by every instance in the process;
     * each handler that acts on a flag resets it to its default.
     */
    public static boolean isNeedOpenHotSpot = false;
    public static boolean isOpenHotSpotSuccessful = true;
    public static boolean isSetHotSpotSuccessful = true;

    /**
     * Only the first matching branch runs, so the flags are handled in priority order. Pending
     * retry comes first, then a failed open (re-check after 3 s), then a failed set (advance to
     * the open stage).
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if(isNeedOpenHotSpot) {
            Log.d("test", "restart check");
            checkEnabled(3000);
            isNeedOpenHotSpot = false;
        } else if(!isOpenHotSpotSuccessful){
            Log.d("test", "restart open check");
            checkEnabled(3000);
            isOpenHotSpotSuccessful = true;
        } else if(!isSetHotSpotSuccessful) {
            Log.d("test", "restart update");
            updateOpenUi();
            isSetHotSpotSuccessful = true;
        }
    }

    /**
     * The views must be bound before initGuide runs, because initGuide writes into them.
     */
    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_carbox_wifi_connect_setting);
        int titleTextColor = getResources().getColor(R.color.theme_color_text_default_material_dark);
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);

        mTitleBar.setTitleColor(titleTextColor);
        mTitleBar.setNavigationIcon(R.drawable.nav_back);
        mTitleBar.setNavigationClickListener(v-> onBackPressed());
        mTitleBar.setTitle(R.string.app_name);
        mTitleBar.setTitleGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        tvHotSpotSSID = (TextView) findViewById(R.id.tv_wifi_ssid);
        tvHotSpotPassword = (TextView) findViewById(R.id.tv_wifi_password);
        tvHotSpotSettingTip = (TextView) findViewById(R.id.tv_wifi_setting_tip);

        tvHotSpotGuideTitle = (TextView) findViewById(R.id.tv_label_guide);
        tvSettingFirstStep = (TextView) findViewById(R.id.tv_setting_first_step);
        tvSettingSecondStep = (TextView) findViewById(R.id.tv_setting_second_step);
        tvSettingThirdStep = (TextView) findViewById(R.id.tv_setting_third_step);

        imgProcess = (ImageView) findViewById(R.id.img_process);
        imgFirstStep = (ImageView) findViewById(R.id.img_first_step);
        imgSecondStep = (ImageView) findViewById(R.id.img_second_step);
        imgThirdStep = (ImageView) findViewById(R.id.img_third_step);

        btnSetting = (Button) findViewById(R.id.btn_hotspot);

        initGuide();
    }

    private WifiApHelper helper;

    /**
     * Creates the helper lazily on first use and reuses it for later hotspot queries.
     */
    public WifiApHelper getHelper() {
        if (helper == null)
            helper = new WifiApHelper(this);
        return helper;
    }

    protected TextView tvHotSpotSSID;
    protected TextView tvHotSpotPassword;
    protected TextView tvHotSpotSettingTip;

    protected TextView tvHotSpotGuideTitle;
    protected TextView tvSettingFirstStep;
    protected TextView tvSettingSecondStep;
    protected TextView tvSettingThirdStep;

    protected ImageView imgProcess;
    protected ImageView imgFirstStep;
    protected ImageView imgSecondStep;
    protected ImageView imgThirdStep;

    protected Button btnSetting;

    /**
     * One builder is shared by initGuide and updateOpenUi; each use clears it after setText, so
     * every method can rely on finding it empty.
     */
    protected SpannableStringBuilder builder = new SpannableStringBuilder();

    @Override
    protected void initGuide() {
        WifiConfiguration config = getHelper().getWifiApConfiguration();

        // The SSID is put on the clipboard so the user can paste it on the system settings screen;
        // nothing is copied if the clipboard service is unavailable.
        ClipboardManager clipboard = (ClipboardManager) getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        String copyHotSpotName = config.SSID;
        if(clipboard != null)
            clipboard.setPrimaryClip(ClipData.newPlainText("SSID", copyHotSpotName));

        tvHotSpotSSID.setText(String.format(getString(R.string.label_hotspot_SSID), config.SSID));
        tvHotSpotPassword.setText(String.format(getString(R.string.label_hotspot_password), config.preSharedKey));

        // The spans use fixed character ranges [4,11) and [14,18) of the formatted tip. These
        // offsets do not shift with the SSID's length or a change to the string resource.
        builder.append(String.format(getString(R.string.tip_hotspot_setting_set), config.SSID));
        // This one span object is set on each of the three step texts in turn, and the builder is
        // cleared between them.
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.parseColor("#506BAE"));
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#506BAE")), 4, 11, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#506BAE")), 14, 18, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvHotSpotSettingTip.setText(builder);

        builder.clear();
        tvHotSpotGuideTitle.setText(getString(R.string.title_hotspot_guide));
        builder.append(getString(R.string.tip_hotspot_setting_first_step));
        builder.setSpan(blueSpan, 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvSettingFirstStep.setText(builder);
        builder.clear();
        builder.append(getString(R.string.tip_hotspot_setting_second_step));
        builder.setSpan(blueSpan, 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvSettingSecondStep.setText(builder);
        builder.clear();
        builder.append(getString(R.string.tip_hotspot_setting_third_step_set));
        builder.setSpan(blueSpan, 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvSettingThirdStep.setText(builder);

        builder.clear();

        imgProcess.setImageResource(R.drawable.img_process_first_step);
        btnSetting.setText(getString(R.string.label_to_set_hotspot));
        // Request code 3 marks the "set" stage; onActivityResult and the callback in openHotSpotUI
        // both key on it.
        btnSetting.setOnClickListener(v -> {
            openHotSpotUI(3, R.string.wifi_connect_tips_hot_spot_open_guide);
        });
    }

    /**
     * Code 3 advances to the open stage and code 4 schedules a state check after 3 s. Either step
     * is skipped when the callback in openHotSpotUI has cleared its flag, and onRestart handles
     * that case instead.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(isSetHotSpotSuccessful && requestCode == 3) {
            updateOpenUi();
        }
        if(isOpenHotSpotSuccessful && requestCode == 4){
            checkEnabled(3000);
        }
    }

    protected Disposable observable;
    /**
     * Shows progress and then runs checkWifiApiState on the main thread after duration ms, for
     * example 3000 → 3 s. Any earlier pending timer is disposed first, so at most one check is
     * outstanding. checkWifiApiState dismisses the progress.
     */
    protected void checkEnabled(long duration) {
        getUiHelper().showProgress(R.string.wifi_connect_tips_connecting);
        if(observable != null) {
            observable.dispose();
        }
        observable = ObservableHelper.timer(duration, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(this::checkWifiApiState)
                .subscribe();
    }

    /**
     * Moves the guide to its second stage. It replaces the tip, the process image, the third step
     * text and icon, and rebinds the button to request code 4. It expects the shared builder to be
     * empty on entry.
     */
    public void updateOpenUi() {
        builder.append(getString(R.string.tip_hotspot_setting_open));
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#506BAE")), 4, 11, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvHotSpotSettingTip.setText(builder);

        builder.clear();
        imgProcess.setImageResource(R.drawable.img_process_second_step);

        ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.parseColor("#506BAE"));
        builder.append(getString(R.string.tip_hotspot_setting_third_step_open));
        builder.setSpan(blueSpan, 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvSettingThirdStep.setText(builder);
        builder.clear();
        imgThirdStep.setImageResource(R.drawable.img_open_hotspot);
        btnSetting.setText(R.string.label_to_open_hotspot);
        btnSetting.setOnClickListener(v -> {
            openHotSpotUI(4, R.string.wifi_connect_tips_hot_spot_open_guide);
        });
    }

    /**
     * Callback code 3 clears isSetHotSpotSuccessful and code 4 clears isOpenHotSpotSuccessful; any
     * code also shows the given message with a confirm button that does nothing. The flags steer
     * the later onActivityResult and onRestart handling.
     */
    protected void openHotSpotUI(int requestCode, int message) {
        HotSpotManager.openHotSpotUI(this, requestCode, code->{
            if(code == 3) {
                isSetHotSpotSuccessful = false;
            }
            if(code == 4){
                isOpenHotSpotSuccessful = false;
            }
            getUiHelper().showTips(message, R.string.wifi_connect_tips_hot_spot_open_confirm, (dialog, which) -> {});
        });
    }

    /**
     * super is never called, so back does not close the screen directly. It cancels any pending
     * timed check and evaluates the hotspot state at once, and only checkWifiApiState decides
     * whether to finish.
     */
    @Override
    public void onBackPressed() {
        if(observable != null) {
            if(!observable.isDisposed())
                observable.dispose();
            observable = null;
        }
        checkWifiApiState();
    }

    protected void checkWifiApiState() {
        getUiHelper().dismissProgress();
        // With the hotspot on, the activity finishes with RESULT_OK. When WiFiUtil.isCarBoxWiFi
        // reports true, it first shows a dialog and finishes only from that dialog's button.
        if(getHelper().isWifiApEnabled()) {
            if(WiFiUtil.isCarBoxWiFi(this)) {
                getUiHelper().showTips(R.string.wifi_connect_tips_hot_spot_close_wifi_message, R.string.wifi_connect_tips_hot_spot_close_wifi_positive, (dialog, which) -> {
                    setResult(RESULT_OK);
                    finish();
                });
            } else {
                setResult(RESULT_OK);
                finish();
            }
        } else {
            getUiHelper().showTips(R.string.wifi_connect_tips_hot_spot_open_title
                                    , R.string.wifi_connect_tips_hot_spot_open_message
                                    , R.string.wifi_connect_tips_hot_spot_open_confirm, (dialog, which) -> {
                // Confirm arms isNeedOpenHotSpot, so the next onRestart re-runs
                // checkEnabled(3000).
                isNeedOpenHotSpot = true;
                    }
                                    , R.string.wifi_connect_tips_hot_spot_open_neutral, (dialog, which) -> {
                // Neutral gives up. All three flags go back to their defaults so a later instance
                // starts clean, and the activity still finishes with RESULT_OK.
                isNeedOpenHotSpot = false;
                isSetHotSpotSuccessful = true;
                isOpenHotSpotSuccessful = true;
                setResult(RESULT_OK);
                finish();
            });
        }
    }

}
