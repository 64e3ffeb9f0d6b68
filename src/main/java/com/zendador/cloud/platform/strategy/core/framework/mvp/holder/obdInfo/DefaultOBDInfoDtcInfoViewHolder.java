/*
 * Sets up a holder that binds a dtc type spinner and a dtc info list in the given view to newly
 * created adapters, which stay exposed as public fields for callers to fill and read.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.holder.obdInfo;

import android.view.View;
import android.widget.ListView;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.kit.widget.CompatSpinner;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultDtcTypeListAdapter;
import com.zendador.cloud.platform.strategy.core.ui.adapters.obdInfo.DefaultOBDInfoDtcInfoListAdapter;

public class DefaultOBDInfoDtcInfoViewHolder  extends DefaultOBDInfoBaseViewHolder {

    public DefaultDtcTypeListAdapter dtcTypeListAdapter;
    public CompatSpinner dtcTypeSpinner;

    public DefaultOBDInfoDtcInfoListAdapter dtcInfoListAdapter;

    /**
     * The view must hold a CompatSpinner with id dtc_spinner and a ListView with id
     * dtc_info_list_view, or the casts or setAdapter calls fail here.
     */
    public DefaultOBDInfoDtcInfoViewHolder(View view){
        super(view);
        showReset(true);
        showFilter(false);

        this.dtcTypeListAdapter = new DefaultDtcTypeListAdapter($context());
        dtcTypeSpinner = (CompatSpinner) view.findViewById(R.id.dtc_spinner);
        dtcTypeSpinner.setAdapter(dtcTypeListAdapter);

        // Only the adapter is kept; the ListView itself is not stored.
        dtcInfoListAdapter = new DefaultOBDInfoDtcInfoListAdapter($context());
        ListView listView = (ListView) view.findViewById(R.id.dtc_info_list_view);
        listView.setAdapter(dtcInfoListAdapter);
    }
}
