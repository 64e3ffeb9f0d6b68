/*
 * Web view fragment for fault-code details. It takes its title from the router parameter dtcTitle,
 * aligns the title bar left when one is needed, and inflates the detail view holder's layout. It
 * loads the inherited url on display.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.view;

import android.view.Gravity;
import android.view.View;

import com.evvania.router.annotation.RouterParam;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.holder.DefaultAuxDiagnosisListDetialsViewHolder;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;

public class CommWebViewFragment extends DefaultAuxCommWebViewFragment {

    @RouterParam( "dtcTitle" )
    protected String dtcTitle;

    public DefaultAuxDiagnosisListDetialsViewHolder viewHolder;

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);

        if (isNeedTitleBar()) {
            titleBar.setTitleGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
    }

    @Override
    protected int getContentLayoutId() {
        return DefaultAuxDiagnosisListDetialsViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayout(View view) {
        super.onContentLayout(view);
        viewHolder = new DefaultAuxDiagnosisListDetialsViewHolder(view);
        // The description is set only when the router supplied a title and the layout contains the
        // description view.
        if (dtcTitle != null && viewHolder.mTvDesc != null) {
            viewHolder.mTvDesc.setText(dtcTitle);
        }
    }

    @Override
    protected void onDisplay() {
        // Loading is deferred to display time and uses the inherited url field.
        this.loadUrl(url);
    }

}
