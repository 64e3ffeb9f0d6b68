/*
 * Extends the default OBD info screen and, on each resume, shows a draggable floating button
 * carrying the current order number. The button is built and attached to the window's decor view
 * once, then only shown again on later resumes.
 */
package com.privobex.fawjf.sdk.widget.shot;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresViewPnl;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.activities.obdInfo.DefaultOBDInfoActivity;
import com.privobex.fawjf.ids.helper.SdkDataHelper;

/**
 * 车况信息
 */
@RequiresViewPnl("detection$obd_info")
@RouterName("detection$obd_info")
@UmengPageTrace()
public class TestOBDInfoActivity extends DefaultOBDInfoActivity {

    /**
     * 显示工单号的可拖动浮动按钮
     */
    private DragButtonView dragButtonView;

    @Override
    protected void onResume() {
        super.onResume();
        // Created on the first resume only, so the order number is read once; a later change to it
        // is not shown while this activity lives.
        if (dragButtonView == null) {
            dragButtonView = new DragButtonView(this);
            String orderNumber = SdkDataHelper.get().getOrderNumber();
            dragButtonView.setContent1(orderNumber);
            dragButtonView.setContent2("");
            // Attaching to the decor view places the button over the whole window content.
            dragButtonView.setContentView(getWindow().getDecorView());

        }
        dragButtonView.show();
    }
}
