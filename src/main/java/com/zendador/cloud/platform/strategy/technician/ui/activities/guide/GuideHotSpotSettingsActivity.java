/*
 * Shows the hotspot's network name, a fixed security label and the password from the current
 * access-point configuration, along with an HTML tip that embeds the name. Its button copies the
 * name to the clipboard. A "no longer display" checkbox is loaded from and saved back to a
 * preference, so its state survives between visits. The screen always ends with RESULT_OK, because
 * the finish override sets it.
 */
package com.zendador.cloud.platform.strategy.technician.ui.activities.guide;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolderProviders;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.kit.widget.button.FancyButton;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.helper.WirelessHotspotDelegate;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.WifiApHelper;

@Deprecated
@RouterName("guide$hot_spot_settings")
public class GuideHotSpotSettingsActivity extends BaseConnectGuideActivity {

    /**
     * Holds every view of the layout; initGuide and onDestroy reach the views only through it.
     */
    protected ViewHolder mViewHolder;

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(ViewHolder.LAYOUT_ID);
        mViewHolder = ViewHolderProviders.of(this).get(ViewHolder.class);
        initGuide();
    }

    /**
     * Saves the inverse of the checkbox under IS_NEED_OPEN_HOT_SPOT_SETTINGS_UI: checked stores
     * false and unchecked stores true. It writes this before super.onDestroy, while the holder's
     * views are still in use.
     */
    @Override
    protected void onDestroy() {
        boolean checked = mViewHolder.noLongerDisplayCheckBox.isChecked();
        PreferenceSettings.getInstance().saveTargetInfo(WirelessHotspotDelegate.WirelessHotspotConfig.IS_NEED_OPEN_HOT_SPOT_SETTINGS_UI, Boolean.valueOf(!checked));
        super.onDestroy();
    }

    @Override
    protected void initGuide() {
        mViewHolder.titleBar.setNavigationClickListener(view -> onBackPressed());

        WifiConfiguration config = new WifiApHelper(this).getWifiApConfiguration();
        String networkName = config.SSID;
        // A fixed label, not read from the configuration.
        String security = "WPA2_PSK";
        String password = config.preSharedKey;
        String tipsTitle = getString(R.string.label_guide_hotspot_settings_tips_title);
        // The name is inserted into the resource's format and the result is parsed as HTML, so
        // markup in the resource is rendered.
        Spanned tipsMessage = Html.fromHtml(getString(R.string.label_guide_hotspot_settings_tips_message, networkName));

        mViewHolder.networkNameTextView.setText(networkName);
        mViewHolder.securityTextView.setText(security);
        mViewHolder.passwordTextView.setText(password);
        mViewHolder.tipsTitleTextView.setText(tipsTitle);
        mViewHolder.tipsMessageTextView.setText(tipsMessage);

        Boolean needOpenHotspot = PreferenceSettings.getInstance().obtainTargetInfo(WirelessHotspotDelegate.WirelessHotspotConfig.IS_NEED_OPEN_HOT_SPOT_SETTINGS_UI, Boolean.class);
        // The box starts checked only when the stored value is Boolean.FALSE. A null value,
        // meaning nothing was saved, or true leaves it unchecked, which matches the inverse
        // mapping in onDestroy.
        mViewHolder.noLongerDisplayCheckBox.setChecked(needOpenHotspot == Boolean.FALSE);
        // The button only copies the network name; nothing is copied if the clipboard service is
        // unavailable.
        mViewHolder.settingButton.setOnClickListener(v->{
            ClipboardManager clipboard = (ClipboardManager) v.getContext().getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
            String copyHotspotName = networkName;
            if(clipboard != null)
                clipboard.setPrimaryClip(ClipData.newPlainText("SSID", copyHotspotName));
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for request code 0 closes the screen whatever its resultCode, and the
        // override below turns that into RESULT_OK.
        if(requestCode == 0) {
            finish();
        }
    }

    /**
     * Every call to finish reports RESULT_OK, including the call from onActivityResult.
     */
    @Override
    public void finish() {
        setResult(Activity.RESULT_OK);
        super.finish();
    }

    /**
     * Binds the layout's views by id once, and gives the title bar the app title, back icon,
     * dark-theme text colour and left alignment.
     */
    public static class ViewHolder extends com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder {
        public static final int LAYOUT_ID = R.layout.activity_guide_hotspot_settings;

        public final RelativeLayout root;
        public final TitleBar titleBar;
        public final TextView networkNameTextView;
        public final TextView securityTextView;
        public final TextView passwordTextView;
        public final TextView tipsTitleTextView;
        public final TextView tipsMessageTextView;
        public final FancyButton settingButton;
        public final CheckBox noLongerDisplayCheckBox;

        public ViewHolder(View itemView) {
            super(itemView);
            root = (RelativeLayout) itemView.findViewById(R.id.root);
            titleBar = (TitleBar) itemView.findViewById(R.id.title_bar);
            networkNameTextView = (TextView) itemView.findViewById(R.id.network_name_textView);
            securityTextView = (TextView) itemView.findViewById(R.id.security_textView);
            passwordTextView = (TextView) itemView.findViewById(R.id.password_textView);
            tipsTitleTextView = (TextView) itemView.findViewById(R.id.tips_title_textView);
            tipsMessageTextView = (TextView) itemView.findViewById(R.id.tips_message_textView);
            settingButton = (FancyButton) itemView.findViewById(R.id.setting_button);
            noLongerDisplayCheckBox = (CheckBox) itemView.findViewById(R.id.no_longer_display_checkBox);

            titleBar.setTitleColor($context().getResources().getColor(R.color.theme_color_text_default_material_dark));
            titleBar.setNavigationIcon(R.drawable.nav_back);
            titleBar.setTitle(R.string.app_name);
            titleBar.setTitleGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
    }

}
