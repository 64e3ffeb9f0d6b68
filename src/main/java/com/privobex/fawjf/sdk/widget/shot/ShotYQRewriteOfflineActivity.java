/*
 * Offline rewrite screen that overlays the draggable capture button on its own decor view.
 */
package com.privobex.fawjf.sdk.widget.shot;

import com.evvania.router.annotation.RouterName;
import com.privobex.fawjf.ids.helper.SdkDataHelper;
import com.privobex.fawjf.ids.ui.activities.rewrite.YQRewriteOfflineActivity;

@RouterName(value = {"detection$rewrite$eol_offline"})
public class ShotYQRewriteOfflineActivity extends YQRewriteOfflineActivity {
    private DragButtonView dragButtonView;

    @Override
    protected void onResume() {
        super.onResume();
        // The button is created once per activity instance, captioned with the order number held
        // at that moment. show runs on every resume, so visibility follows the current order
        // number.
        if (dragButtonView == null) {
            dragButtonView = new DragButtonView(ShotYQRewriteOfflineActivity.this);
            dragButtonView.setContentView(getWindow().getDecorView());
            String orderNo = SdkDataHelper.get().getOrderNumber();
            dragButtonView.setContent1(orderNo);
            dragButtonView.setContent2("");
        }
        dragButtonView.show();

    }
}
