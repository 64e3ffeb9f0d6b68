/*
 * Shows a list of DTC entries under a custom title view that can open a dropdown of DTC types.
 * Clicking the title toggles a TitleDialog, and choosing a type there posts a readDtcInfo event
 * carrying that DtcType and closes the dialog. setDtcTypes decides whether the dropdown may open
 * at all, based on whether the type list is non-empty, and shows or hides the title's arrow to
 * match.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.framework.event.DtcInfoEvent;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleDialog;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultDtcInfoListAdapter;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultDtcTypeListAdapter;

import java.util.List;

public class DefaultDtcInfoViewHolder extends ViewHolder{
    public static final int LAYOUT_ID = R.layout.fragment_default_dtc_info;

    protected DefaultDtcInfoListAdapter dtcInfoListAdapter;
    private DefaultDtcTypeListAdapter dtcTypeListAdapter;

    private TitleDialog titleDialog;
    private View customTitleView;
    private TextView titleTextView;
    private View markArrowView;
    /**
     * False until setDtcTypes gets a non-empty list; until then a title click can only close a
     * dialog that is already open.
     */
    private boolean isCanShowDialog = false;

    public DefaultDtcInfoViewHolder(Context context, View v) {
        super(v);
        // Inflated with no parent, so layout parameters on that layout's root are not applied; the
        // caller gets the view from getCustomTitleView and places it.
        customTitleView = LayoutInflater.from(context).inflate(R.layout.widget_view_multi_title, null);
        titleTextView = customTitleView.findViewById(R.id.multi_title_name);
        markArrowView = customTitleView.findViewById(R.id.multi_title_mark_arrow);

        ListView dtcInfoListView = v.findViewById(R.id.dtc_info_list_view);
        dtcInfoListView.setAdapter(dtcInfoListAdapter = new DefaultDtcInfoListAdapter(context));
        dtcTypeListAdapter = new DefaultDtcTypeListAdapter(context);
        titleDialog = new TitleDialog(context);
        titleDialog.setAdapter(dtcTypeListAdapter);
        // The anchor starts as the title view itself and is replaced by whatever view setDtcTypes
        // receives.
        titleDialog.setAnchorView(customTitleView);
        titleDialog.setOnItemClickListener((parent, view1, position, id) -> {
            DtcType dtcType = dtcTypeListAdapter.getItem(position);
            DtcInfoEvent.readDtcInfo().post(dtcType);
            titleDialog.dismiss();
        });

        customTitleView.setOnClickListener(v1 -> {
            if(null != titleDialog){
                if(titleDialog.isShowing()){
                    titleDialog.dismiss();
                }else if (isCanShowDialog){
                    titleDialog.show();
                }
            }
        });
    }

    public View getCustomTitleView(){
        return customTitleView;
    }

    public void setText(int resId){
        titleTextView.setText(resId);
    }

    public void setTitle(String title){
        titleTextView.setText(title);
    }

    public void setDtcInfos(List<DtcInfoEntity> dtcInfos){
        dtcInfoListAdapter.setList(dtcInfos);
    }

    public List<DtcInfoEntity> getDtcInfos(){
        return dtcInfoListAdapter.getList();
    }

    /**
     * Example: two types make the flag true, show the arrow and let the next title click open the
     * dialog; an empty or null list hides the arrow and blocks opening. The anchor is updated on
     * every call.
     */
    public void setDtcTypes(View titleView,List<DtcType> dtcTypeList){
        isCanShowDialog = dtcTypeList != null && dtcTypeList.size() > 0;
        markArrowView.setVisibility(isCanShowDialog ? View.VISIBLE : View.GONE);
        titleDialog.setAnchorView(titleView);
        dtcTypeListAdapter.setList(dtcTypeList);
    }
}
