/*
 * Web view screen reachable under two router names, "knowledge_web_book" and "app$comm_web_view",
 * that supplies a KnowledgeWebBookFragment through the inherited fragment field. On every resume
 * it shows a draggable button over the window's decor view. That button is built once, with the
 * current order number and an empty second text.
 */
package com.privobex.fawjf.sdk.ui.activities.knowledge;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.ui.activities.DefaultCommWebViewActivity;
import com.privobex.fawjf.ids.helper.SdkDataHelper;
import com.privobex.fawjf.sdk.framework.mvp.view.knowledge.KnowledgeWebBookFragment;
import com.privobex.fawjf.sdk.widget.shot.DragButtonView;

@RouterName({"knowledge_web_book", "app$comm_web_view"})
public class KnowledgeWebBookActivity extends DefaultCommWebViewActivity {


    @Override
    protected Fragment onProvideFragment() {
        if (fragment == null) {
            fragment = new KnowledgeWebBookFragment();
        }
        return fragment;
    }
    private DragButtonView dragButtonView;
    @Override
    protected void onResume() {
        super.onResume();
        // The button is built only on the first resume; later resumes just show the existing one
        // again.
        if (dragButtonView == null) {
            dragButtonView = new DragButtonView(this);
            dragButtonView.setContentView(getWindow().getDecorView());
            // The order number is read once when the button is built, so a later change is not
            // shown on this button.
            String orderNumber = SdkDataHelper.get().getOrderNumber();
            dragButtonView.setContent1(orderNumber);
            dragButtonView.setContent2("");
        }
        dragButtonView.show();
    }

    @Override
    protected boolean isConfigSystemBarColor() {
        return true;
    }
}
