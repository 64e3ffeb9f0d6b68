/*
 * Variant of the DTC item fragment that hides its title bar and shows each DTC entry exactly as
 * the parent does.
 */
package com.privobex.fawjf.sdk.framework.mvp.view;

import android.view.View;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;

public class YqAuxDtcItemFragment extends YqDtcItemFragment {

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        // GONE also frees the bar's layout space, unlike INVISIBLE.
        titleBar.setVisibility(View.GONE);
    }

    @Override
    public void showDtcItem(DtcInfoEntity dtcInfo) {
        // Passes the entry on unchanged.
        super.showDtcItem(dtcInfo);
    }

}
