/*
 * Extends the shared home page for this module. After the base onCreate it registers local support
 * for auxiliaryDiagnosis under the rxd/vehicleNavPage/ path. Each toolbar passed to
 * setSupportActionBar also gets a white text label on its right side. Tapping that label starts
 * the route app$model_info, which is the route name of DefaultAuxModelInfoListActivity.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.R;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.kit.common.autosize.utils.AutoSizeUtils;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.activities.DefaultHomePageActivity;

@UmengPageTrace
@RouterName("app$home")
public class DefaultAuxHomePageActivity extends DefaultHomePageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setModuleSupportLocal("rxd/vehicleNavPage/", "auxiliaryDiagnosis", true);
    }

    @Override
    public void setSupportActionBar(Toolbar toolbar) {
        // The base call runs first and the label is added after it. This runs on every call, so
        // each call adds one more text view to the toolbar it is given.
        super.setSupportActionBar(toolbar);
        setAction(toolbar);
    }

    public void setAction(Toolbar toolbar){
        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(
                Toolbar.LayoutParams.WRAP_CONTENT,
                Toolbar.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.RIGHT;
        layoutParams.rightMargin = AutoSizeUtils.dp2px(this,10);
        TextView textView = new TextView(this);
        textView.setLayoutParams(layoutParams);
        textView.setText(getString(R.string.title_home_model_info));
        textView.setTextColor(Color.WHITE);
        // With one argument, setTextSize takes scaled pixels, so this is 15sp.
        textView.setTextSize(15);
        textView.setOnClickListener(listerner ->{
            RouterWrapper.newBuilder(this)
                    .setRouterName("app$model_info")
                    .build().start();
        });
        toolbar.addView(textView);
    }
}
