/*
 * Binds the detection home menu: a one-key button and a menu list whose adapter receives menu
 * entries and reports item clicks to a listener the caller supplies. The adapter comes from
 * createAdapter, called once in the constructor and then kept for the holder's life.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.holder;

import android.view.View;
import android.widget.Button;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bean.DetectionMenuData;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.business.menu.MenuInfo;
import com.zendador.cloud.platform.strategy.core.widget.detectionMenu.DefaultDetectionMenuAdapter;
import com.zendador.cloud.platform.strategy.core.widget.detectionMenu.DefaultDetectionMenuRecyclerView;

import java.util.List;

/**
 * 首页列表
 */
public class DefaultDetectionVehicleHomeViewHolder extends ViewHolder{
    public static final int LAYOUT_ID = R.layout.fragment_default_detection_menu;

    public final Button oneKeyButton;
    protected final DefaultDetectionMenuRecyclerView recyclerView;

    protected DefaultDetectionMenuAdapter adapter;

    public DefaultDetectionVehicleHomeViewHolder(View v) {
        super(v);

        oneKeyButton = v.findViewById(com.zendador.cloud.platform.strategy.core.R.id.one_key_button);
        recyclerView = v.findViewById(com.zendador.cloud.platform.strategy.core.R.id.recyclerView);
        // createAdapter runs during construction, so an override returning another adapter must
        // not rely on fields of the overriding class, which are not yet set.
        recyclerView.setAdapter(adapter = createAdapter());
    }

    //显示菜单列表
    public void showMenuList(List<MenuInfo<DetectionMenuData>> menuInfos){
        // Hands the entries straight to the adapter created at construction.
        adapter.addMenuList(menuInfos);
    }

    public void setOnMenuClickListener(DefaultDetectionMenuAdapter.OnItemClickListener onItemClickListener){
        adapter.setOnItemClickListener(onItemClickListener);
    }

    protected DefaultDetectionMenuAdapter createAdapter() {
        return new DefaultDetectionMenuAdapter();
    }
}
