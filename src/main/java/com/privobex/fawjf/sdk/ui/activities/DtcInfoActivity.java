/*
 * Adapts the default fault-code info screen. It swaps in YQDtcInfoFragment, passes the remote-mode
 * flag to FawjsRouterHelper when the activity is created, and overlays a draggable button that
 * shows the current order number. The button is built on the first onResume and shown again on
 * every resume.
 */
package com.privobex.fawjf.sdk.ui.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresViewPnl;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultDtcInfoActivity;
import com.privobex.fawjf.ids.helper.SdkDataHelper;
import com.privobex.fawjf.sdk.framework.mvp.view.YQDtcInfoFragment;
import com.privobex.fawjf.sdk.helper.FawjsRouterHelper;
import com.privobex.fawjf.sdk.widget.shot.DragButtonView;

@RouterName("detection$diagnosis$dtc_info")
@RequiresViewPnl("detection$diagnosis$dtc_info")
@UmengPageTrace
public class DtcInfoActivity extends DefaultDtcInfoActivity {

    private DragButtonView dragButtonView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passes whether the remote mode bridge reports remote mode to changeDtcRouter.
        FawjsRouterHelper.getInstance().changeDtcRouter(getRemoteModeBridge().isRemoteMode());
    }

    @Override
    protected Fragment onProvideFragment() {
        if (fragment == null) {
            fragment = new YQDtcInfoFragment();
        }
        return fragment;
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (dragButtonView == null) {
            dragButtonView = new DragButtonView(this);
            // Attached to the window's decor view, so the button floats above all of the
            // activity's content.
            dragButtonView.setContentView(getWindow().getDecorView());
            String orderNumber = SdkDataHelper.get().getOrderNumber();
            dragButtonView.setContent1(orderNumber);
            // The second content line is left empty; only the order number is shown.
            dragButtonView.setContent2("");
        }
        dragButtonView.show();
    }
}
