/*
 * Shows a three-column grid with two rewrite menu entries, offline and online, and opens the
 * matching routed screen when one is tapped. onContentLayoutCreated creates the adapter, fills it
 * through updateMenus and attaches it. onClick then chooses the route by the tapped entry's name
 * resource.
 */
package com.privobex.fawjf.ids.framework.mvp.view;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvania.router.Router;
import com.zendador.cloud.platform.strategy.core.bean.DetectionMenuData;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.menu.MenuInfo;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.widget.detectionMenu.DefaultDetectionMenuAdapter;
import com.privobex.fawjf.ids.R;

import java.util.ArrayList;
import java.util.List;

public class BrushWritingHomeFragment extends DefaultTitleBarFragment implements DefaultDetectionMenuAdapter.OnItemClickListener {
    /**
     * Rebuilt on each updateMenus call; it holds two entries, the offline one first.
     */
    public List<MenuInfo<DetectionMenuData>> menuList;
    private RecyclerView rvWrite;
    private DefaultDetectionMenuAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate; onContentLayoutCreated injects again using
        // getActivity.
        Router.inject(gainActivity(), this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(getResources().getString(R.string.vci_write_home_title));
    }

    @Override
    protected int onBindContentLayoutId() {
        return R.layout.fragment_brush_writing_home;
    }

    @Override
    protected void onContentLayoutCreated(View contentView) {
        Router.inject(getActivity(), this);
        rvWrite = contentView.findViewById(R.id.rv_write);
        // The 3 is the column count.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        rvWrite.setLayoutManager(layoutManager);
        adapter = new DefaultDetectionMenuAdapter();
        // Must follow the adapter's creation: updateMenus does nothing while the adapter is null.
        updateMenus();
        rvWrite.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    private void updateMenus() {
        if (adapter != null) {
            menuList = new ArrayList<>();
            menuList.add(createLocalBrushing());//离线刷写
            menuList.add(createVCIBrushing());//在线刷写
            adapter.resetMenuList(menuList);
        }
    }

    @Override
    protected void onDisplay() {

    }

    /**
     * 新增离线刷写菜单
     */
    protected MenuInfo<DetectionMenuData> createLocalBrushing() {
        // The route name stored here is not read by onClick, which matches on the name resource
        // instead, so both must change together.
        return MenuInfo.<DetectionMenuData>newBuilder()
                .withNameResId(R.string.write_local_brushing)
                .withIconResId(R.mipmap.filepicker_emptyimg)
                .withData(new DetectionMenuData().setRouterName("detection$rewrite$eol_offline"))
                .build();
    }

    /**
     * 新增在线刷写菜单
     */
    protected MenuInfo<DetectionMenuData> createVCIBrushing() {
        return MenuInfo.<DetectionMenuData>newBuilder()
                .withNameResId(R.string.write_vci_brushing)
                .withIconResId(R.mipmap.filepicker_emptyimg)
                .withData(new DetectionMenuData().setRouterName("vci_online_brush"))
                .build();
    }

    @Override
    public void onClick(MenuInfo<DetectionMenuData> detectionMenuDataMenuInfo) {
        int nameResId = detectionMenuDataMenuInfo.getNameResId();
        // Routing is keyed on the name resource id; an entry with any other id does nothing.
        if (nameResId == R.string.write_local_brushing) {
            RouterWrapper.newBuilder(getContext())
                    .setRouterName("detection$rewrite$eol_offline")
                    .build()
                    .start();
        } else if (nameResId == R.string.write_vci_brushing) {
            RouterWrapper.newBuilder(getContext())
                    .setRouterName("vci_online_brush")
                    .build()
                    .start();
        }

    }
}
