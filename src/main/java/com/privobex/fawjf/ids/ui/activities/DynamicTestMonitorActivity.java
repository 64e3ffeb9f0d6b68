/*
 * Router-registered screen that reuses the default dynamic-test monitor and keeps itself
 * registered with the DynamicTestContentHelper singleton while it lives.
 */
package com.privobex.fawjf.ids.ui.activities;

import android.os.Bundle;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultDynamicTestMonitorActivity;
import com.privobex.fawjf.ids.helper.DynamicTestContentHelper;

@RouterName("detection$diagnosis$dynamic_test_monitor")
@UmengPageTrace
public class DynamicTestMonitorActivity extends DefaultDynamicTestMonitorActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering after super.onCreate means the base screen is already set up when the helper
        // receives it.
        DynamicTestContentHelper.getInstance().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DynamicTestContentHelper.getInstance().unregister();
    }

}
