/*
 * Extends the default fault-code holder with a bottom bar of clear, read-current and read-history
 * buttons. It shows the codes through a YQDtcInfoListAdapter on dtc_info_list_view, and both
 * setting and reading the code list go through that adapter.
 */
package com.privobex.fawjf.sdk.framework.mvp.holder;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.mvp.holder.DefaultDtcInfoViewHolder;
import com.privobex.fawjf.sdk.R;
import com.privobex.fawjf.sdk.ui.adapters.YQDtcInfoListAdapter;

import java.util.List;

public class YQDtcInfoViewHolder extends DefaultDtcInfoViewHolder {
    public LinearLayout llBottomBar;
    public Button btnClearDtc;
    public Button btnReadCurrentDtc;
    public Button btnReadHistoryDtc;
    YQDtcInfoListAdapter dtcInfoListAdapter;

    public YQDtcInfoViewHolder(Context context, View view) {
        super(context, view);
        llBottomBar = (LinearLayout) view.findViewById(R.id.ll_bottom_btn);
        btnClearDtc = (Button) view.findViewById(R.id.btn_clear_dtc);
        btnReadCurrentDtc = (Button) view.findViewById(R.id.btn_read_current_dtc);
        btnReadHistoryDtc = (Button) view.findViewById(R.id.btn_read_history_dtc);
        ListView listView = (ListView) view.findViewById(R.id.dtc_info_list_view);
        listView.setAdapter(dtcInfoListAdapter = new YQDtcInfoListAdapter(context));
    }

    /**
     * Highlights the current-codes button for type A and the history button for type B; any other
     * type highlights neither. The clear button is always deselected, and each button is skipped
     * if absent from the layout.
     */
    public void setDtcType(DtcType dtcType) {
        boolean isTypeA = dtcType == DtcType.A;
        boolean isTypeB = !isTypeA && dtcType == DtcType.B;

        if (btnReadCurrentDtc != null) {
            btnReadCurrentDtc.setSelected(isTypeA);
        }
        if (btnReadHistoryDtc != null) {
            btnReadHistoryDtc.setSelected(isTypeB);
        }
        if (btnClearDtc != null) {
            btnClearDtc.setSelected(false);
        }
    }

    @Override
    public void setDtcInfos(List<DtcInfoEntity> dtcInfos) {
        // Replaces the list held by this holder's own adapter, which backs the visible ListView.
        dtcInfoListAdapter.setList(dtcInfos);
    }

    @Override
    public List<DtcInfoEntity> getDtcInfos() {
        // Returns whatever list the adapter holds, so it reflects the last setDtcInfos call.
        return dtcInfoListAdapter.getList();
    }
}
