package com.zendador.cloud.platform.strategy.core.ui.activities.detection.assembly;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.business.config.DetectionType;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.vehicle.AbstractVehicleDetectionPageMenuActivity;

/**
 * <pre>
 *     desc   : 总成诊断/刷写路由页面外壳
 * </pre>
 * The same page serves assembly diagnosis and assembly rewrite; the detection type saved before
 * it was opened tells which.
 */
@RouterName(value = {"detection$diagnosis$assembly", "detection$rewrite$assembly"})
@UmengPageTrace
public class DefaultAssemblyDetectionPageMenuActivity extends AbstractVehicleDetectionPageMenuActivity {

    @Override
    protected String getRouterName() {
        return ClientSettingsAgency.INSTANCE.get_detection_type() == DetectionType.Rewrite
                ? "detection$rewrite$assembly"
                : "detection$diagnosis$assembly";
    }
}
