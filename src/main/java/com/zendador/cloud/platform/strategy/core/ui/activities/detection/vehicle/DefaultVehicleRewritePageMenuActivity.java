/*
 * Vehicle rewrite menu page, which records DetectionType.Rewrite in PreferenceSettings before the
 * base activity is created and reports its own route name.
 */
package com.zendador.cloud.platform.strategy.core.ui.activities.detection.vehicle;

import android.os.Bundle;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.config.DetectionType;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;

/**
 * <pre>
 *     desc   : 整车刷写路由页面外壳
 * </pre>
 */
@RouterName(value = "detection$rewrite$vehicle")
@UmengPageTrace
public class DefaultVehicleRewritePageMenuActivity extends AbstractVehicleDetectionPageMenuActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Saved before super.onCreate so the detection type is already stored when the base set-up
        // runs.
        PreferenceSettings.getInstance().saveEnumInfo(DetectionType.Rewrite);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getRouterName() {
        // Must equal the @RouterName value, because the technician side forwards to this name.
        return "detection$rewrite$vehicle";
    }
}
