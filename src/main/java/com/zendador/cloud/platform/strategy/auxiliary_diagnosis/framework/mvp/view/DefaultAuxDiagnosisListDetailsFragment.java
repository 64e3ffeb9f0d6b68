/*
 * Web view page for one DTC list entry: it left-aligns the title bar title, shows dtcTitle in a
 * header when one was routed in, and then loads the base class's url.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.view;

import android.view.Gravity;
import android.view.View;

import com.evvania.router.annotation.RouterParam;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.holder.DefaultAuxDiagnosisListDetialsViewHolder;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;

public class DefaultAuxDiagnosisListDetailsFragment extends DefaultAuxCommWebViewFragment {

    public DefaultAuxDiagnosisListDetialsViewHolder viewHolder;
    /**
     * Router parameter; when null, llTitle keeps the visibility set by the layout.
     */
    @RouterParam("dtcTitle")
    protected String dtcTitle;

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        if (isNeedTitleBar()) {
            titleBar.setTitleGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
    }

    @Override
    protected void onDisplay() {

    }

    @Override
    protected int getContentLayoutId() {
        return DefaultAuxDiagnosisListDetialsViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayout(View layoutView) {
        super.onContentLayout(layoutView);
        // A new holder is built every time the content layout is created.
        viewHolder = new DefaultAuxDiagnosisListDetialsViewHolder(layoutView);

        // The header is shown only when there is a title and the layout has the description view.
        if (dtcTitle != null && viewHolder.mTvDesc != null) {
            viewHolder.llTitle.setVisibility(View.VISIBLE);
            viewHolder.mTvDesc.setText(dtcTitle);
        }
        // Loads after the header is set; url is the base class's field.
        loadUrl(url);
    }
}
