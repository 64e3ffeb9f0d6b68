/*
 * Disconnects the ECU before the assembly detection menu finishes, showing progress until the
 * disconnect result returns.
 */
package com.zendador.cloud.platform.strategy.technician.ui.activities;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.assembly.DefaultAssemblyDetectionPageMenuActivity;

@UmengPageTrace
@RouterName({"detection$diagnosis$assembly", "detection$rewrite$assembly"})
public class DefaultClientDetectionPageMenuActivity extends DefaultAssemblyDetectionPageMenuActivity {

    @Override
    protected void onFinish() {
        getUiHelper().showProgress();
        // Finishing waits for the disconnect callback. super.onFinish is called there, after the
        // progress indicator is dismissed.
        CarBoxManager.getInstance()
                .getEcuAction()
                .disconnectEcu()
                .execute(jsonResult -> {
                    getUiHelper().dismissProgress();
                    super.onFinish();
                });

    }
}
