/*
 * Shows a guide asking the user to turn on location services so WiFi scanning can work. It reports
 * RESULT_OK once the WiFi-scan permission check passes, or when the guide button is pressed. It
 * reports RESULT_CANCELED on any other exit. The guide image comes from a stored file when one
 * exists.
 */
package com.zendador.cloud.platform.strategy.technician.ui.activities.guide;

import android.app.Activity;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.api.domain.GuideInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.tools.PermissionRequestConfigs;
import com.zendador.cloud.platform.strategy.technician.R;

import java.io.File;

@RouterName("guide$location_settings")
public class GuideLocationSettingsActivity extends BaseConnectGuideActivity {

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checks on each resume, including the return from system settings. It closes with
        // RESULT_OK through super.finish(), which skips the override below that would replace the
        // result with RESULT_CANCELED.
        if (PermissionRequestConfigs.checkWiFiScanPermission(this)) {
            setResult(Activity.RESULT_OK);
            super.finish();
        }
    }

    @Override
    public void finish() {
        // Every exit through this override reports cancellation. Success paths call super.finish()
        // directly.
        setResult(Activity.RESULT_CANCELED);
        super.finish();
    }

    @Override
    protected void initGuide() {
        mGuideTextView.setText("手机的地理位置服务未打开，无法扫描附近的WiFi，建议开启后返回重试!");

        mTitleBar.setNavigationClickListener(v -> onBackPressed());

        setGuideListener(v -> {
            if (!PermissionRequestConfigs.checkWiFiScanPermission(this)) {
                PermissionRequestConfigs.startLocationSettings(this);
            }
            setResult(Activity.RESULT_OK);
            super.finish();
        });

        GuideInfoEntity info = PreferenceSettings.getInstance().obtainTargetInfo(GuideInfoEntity.class);
        if (info != null) {
            // Uses the image path held in the stored guide info. It falls back to the bundled
            // drawable when no info is stored or the file is absent.
            File file = new File(info.getLocationGuidanceImg());
            if (file.exists()) {
                showGuide(file);
                return;
            }
        }

        showGuide(R.drawable.guide_location_settings);
    }

    @Override
    public void onBackPressed() {
        // Back is refused with a toast while the check fails.
        if (!PermissionRequestConfigs.checkWiFiScanPermission(this)) {
            getUiHelper().showToast(R.string.please_open_location_permission);
        } else {
            finish();
        }
    }
}
