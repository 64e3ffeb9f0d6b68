/*
 * Binds a list view to an adapter that shows QR code entries and IQA parameter entries together;
 * the adapter is created with the passed context.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.holder;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.code.CodeInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.code.CodeParameterInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultQrIqaCodeInfoListAdapter;

import java.util.List;

public class DefaultQrIqaCodeInfoViewHolder extends ViewHolder {
    public static final int LAYOUT_ID = R.layout.fragment_default_qr_iqa_info;

    private DefaultQrIqaCodeInfoListAdapter listAdapter;

    private ListView listView;

    public DefaultQrIqaCodeInfoViewHolder(Context context, View rootView){
        super(rootView);

        listView = rootView.findViewById(R.id.qr_iqa_ListView);

        listAdapter = new DefaultQrIqaCodeInfoListAdapter(context);
        listView.setAdapter(listAdapter);
    }

    /**
     * Both lists are handed to the adapter in a single call, and the holder keeps no reference to
     * either of them.
     */
    public void setList(List<CodeInfoEntity> qrCodeInfos, List<CodeParameterInfoEntity> iqaCodeInfos){
        this.listAdapter.setList(qrCodeInfos, iqaCodeInfos);
    }

    /**
     * Returns the same ListView found in the constructor, so any listener set on it acts on the
     * list that shows these entries.
     */
    public ListView getListView(){
        return listView;
    }
}
