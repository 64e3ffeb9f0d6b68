/*
 * Shows basic info as a two-column name/value table: a header row styled in code above a ListView
 * whose rows come from an adapter. The constructor styles the header, then creates the adapter and
 * attaches it to the list. setBasicInfos depends on that order, because it only hands the new list
 * to the adapter that the constructor created.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.holder;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.basic.BasicInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.kit.widget.form.FormSimpleItemView;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultBasicInfoListAdapter;

import java.util.List;

public class DefaultBasicInfoViewHolder extends ViewHolder {

    public static final int LAYOUT_ID = R.layout.fragment_default_basic_info;

    /**
     * Kept from the constructor argument rather than taken from itemView, and used only to build
     * the adapter.
     */
    private Context context;

    private DefaultBasicInfoListAdapter basicInfoListAdapter;

    private FormSimpleItemView basicClassify;
    private ListView          basicContentListView;

    public DefaultBasicInfoViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        this.basicClassify = itemView.findViewById(R.id.basic_classify);
        this.basicContentListView = itemView.findViewById(R.id.basic_content_listView);
        initView();
        initData();
    }

    /**
     * Name and value columns both get weight 1.0 and centred text, so the header splits its width
     * evenly across the two columns.
     */
    private void initView() {
        basicClassify.setItemName(R.string.label_basic_name);
        basicClassify.setItemNameColor(R.color.theme_color_text_black);
        basicClassify.setItemNameBackgroundColor(R.color.theme_color_background_normal);
        basicClassify.setItemNameGravity(Gravity.CENTER);
        basicClassify.setItemNameWeight(1.0f);
        basicClassify.setItemValue(R.string.label_basic_value);
        basicClassify.setItemValueColor(R.color.theme_color_text_black);
        basicClassify.setItemValueBackgroundColor(R.color.theme_color_background_normal);
        basicClassify.setItemValueGravity(Gravity.CENTER);
        basicClassify.setItemValueWeight(1.0f);
    }

    /**
     * Runs once per holder; later data changes go through setBasicInfos to this same adapter
     * instead of creating a new one.
     */
    private void initData() {
        this.basicInfoListAdapter = new DefaultBasicInfoListAdapter(context);
        basicContentListView.setAdapter(basicInfoListAdapter);
    }

    public void setBasicInfos(List<BasicInfoEntity> basicInfos) {
        basicInfoListAdapter.setList(basicInfos);
    }
}
