/*
 * Hosts a simpler detection menu page with one lazily created fragment and reads the detection
 * type before the superclass onCreate runs. On Android 11 and later, when all-files storage access
 * is missing, it prompts the user and either opens system settings or, on cancel, calls
 * onRequestPermissions. Light status is registered on every resume and unregistered in animFinish.
 * finish() only shows a quit dialog whose wording depends on the detection type; confirming
 * reaches onFinish, which does the real close, while a remote back menu opens the remote calling
 * screen instead.
 */
package com.zendador.cloud.platform.strategy.core.ui.activities.detection;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;

import androidx.fragment.app.Fragment;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.config.DetectionType;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultSimpleDetectionPageMenuFragment;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.base.BaseDetectionActivity;

@UmengPageTrace
public class DefaultSimpleDetectionPageMenuActivity extends BaseDetectionActivity {

    protected DefaultSimpleDetectionPageMenuFragment fragment;

    protected DetectionType detectionType = DetectionType.NONE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so that code run during the superclass creation already sees
        // the configured type instead of NONE.
        this.detectionType = ClientSettingsAgency.INSTANCE.get_detection_type();
        super.onCreate(savedInstanceState);

        // VERSION_CODES.R is API 30, the level that introduced isExternalStorageManager; on older
        // devices the check is skipped and no dialog appears.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
            getUiHelper().showTips(
                    getString(R.string.app_info_permission_tips),
                    getString(R.string.app_info_splash_tips_all_files_permission),
                    getString(R.string.app_info_splash_tips_permission_setting),
                    (dialog, which) -> {
                        Intent allFilesIntent;
                        // First tries the per-app settings page addressed by a package: URI; if
                        // starting it throws, it falls back to the general all-files access list.
                        // Both paths use the same request code.
                        allFilesIntent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                        try {
                            Uri uri = Uri.parse("package:" + getPackageName());
                            allFilesIntent.setData(uri);
                            startActivityForResult(allFilesIntent, 4099);
                        } catch (Exception e) {
                            allFilesIntent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                            startActivityForResult(allFilesIntent, 4099);
                        }
                    },
                    null,
                    null,
                    getString(R.string.app_info_permission_tips_cancel),
                    (dialog, which) -> {
                        // Cancelling does not just dismiss the dialog; it continues to the
                        // ordinary permission request path.
                        onRequestPermissions();
                    });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, including the first, unlike the menu activity that posts a config
        // event on its first resume.
        registerLightStatus();
    }

    @Override
    public void animFinish() {
        unregisterLightStatus();
        super.animFinish();
    }

    @Override
    protected Fragment onProvideFragment() {
        if (fragment == null) {
            fragment = new DefaultSimpleDetectionPageMenuFragment();
        }
        return fragment;
    }

    @Deprecated
    @Override
    public void finish() {
        // Picks the rewrite quit message only for DetectionType.Rewrite; every other type, NONE
        // included, gets the diagnosis message.
        int titleResId = R.string.detection_connect_label_title;
        int messageResId = this.detectionType == DetectionType.Rewrite ?
                R.string.detection_connect_tips_quit_rewrite : R.string.detection_connect_tips_quit_diagnosis;
        getUiHelper()
                .showTips(
                        titleResId,
                        messageResId,
                        R.string.label_dialog_button_confirm, (dialog, which) -> {
                            // Only confirmation reaches onFinish; cancel keeps the page open.
                            onFinish();
                        },
                        R.string.label_dialog_button_cancel, (dialog, which) -> {
                        });
    }

    /**
     * The only route here to the framework finish, bypassing the dialog in the overridden
     * finish(); subclasses can override it to change what confirming does.
     */
    protected void onFinish() {
        super.finish();
    }

    @Override
    protected void onRemoteBackMenu() {
        RouterWrapper.startActivity(this, "remote$calling");
    }
}
