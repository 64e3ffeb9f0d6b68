/*
 * Fragment for the detection menu page: it sets up the title bar by detection type, then lists
 * menu entries in a RecyclerView. Each resume asks the presenter to check ECU info. When car box
 * data arrives it asks the presenter for menu infos, and onShowMenuInfos hands the result to the
 * adapter, picking a grid or a list layout. The view holder, adapter and layout managers are
 * rebuilt whenever the content layout is created.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.LayoutManager;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.business.config.DetectionType;
import com.zendador.cloud.platform.strategy.core.business.menu.MenuInfo;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.MenuInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultSimpleDetectionMenuPageFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.holder.DefaultSimpleDetectionPageMenuViewHolder;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultSimpleDetectionMenuPagePresenterImpl;
import com.zendador.cloud.platform.strategy.core.helper.CsvFileHelper;
import com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu.PopMenuItem;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultDetectionMenuInfoAdapter;
import com.zendador.nucleus.factory.RequiresPresenter;

import java.util.List;
import java.util.Optional;

/**
 * The annotation names the presenter class paired with this view.
 */
@RequiresPresenter(DefaultSimpleDetectionMenuPagePresenterImpl.class)
public class DefaultSimpleDetectionPageMenuFragment<P extends DefaultSimpleDetectionMenuPagePresenterImpl>
        extends DefaultTitleBarFragment<P, MenuInfoDataModel>
        implements IDefaultSimpleDetectionMenuPageFunction.View{

    protected DefaultSimpleDetectionPageMenuViewHolder viewHolder;
    protected DefaultDetectionMenuInfoAdapter adapter;

    /**
     * Both managers stay null until the first menu list is shown, and only one of them is attached
     * to the RecyclerView at a time.
     */
    protected LinearLayoutManager linearManager;
    protected GridLayoutManager gridManager;

    @Override
    protected void initTitleBar(TitleBar titleBar){
        super.initTitleBar(titleBar);

        titleBar.setNavigationText(R.string.label_action_exit);
        titleBar.setTitleGravity(Gravity.CENTER);
        // Any type other than Diagnosis or Rewrite, including null, falls through to the remote
        // title.
        DetectionType type = ClientSettingsAgency.INSTANCE.get_detection_type();
        if (type == DetectionType.Diagnosis) {
            titleBar.setTitle(R.string.detection_menu_label_diagnosis);

            // Only technician clients get the extra menu with the CSV share entry, and only in
            // Diagnosis mode.
            if (CommonUtils.getClientType() == ClientType.Technician) {
                getTitleBarDelegate().enableMoreMenuAction();
                addShareCsvMenuItem();
            }
        } else if (type == DetectionType.Rewrite) {
            // Entering rewrite mode overwrites the stored approver name and order id, so values
            // from an earlier session are not reused.
            PreferenceSettings.getInstance().saveTargetInfo("ApproverUserName", "");
            PreferenceSettings.getInstance().saveTargetInfo("eolOrderId", "");
            titleBar.setTitle(R.string.detection_menu_label_rewrite);
        } else {
            titleBar.setTitle(R.string.detection_menu_label_remote);
        }
    }

    /**
     * Requires the title bar delegate's more-menu to be enabled first, as initTitleBar does before
     * calling it.
     */
    protected void addShareCsvMenuItem(){
        PopMenuItem menuItem = new PopMenuItem<>();
        menuItem.setContent(getString(R.string.collector_csv_title_action_detection_menu_page));
        menuItem.setAction((ExecuteConsumer<PopMenuItem>) item -> {
            // The fragment itself is passed so the helper can start sharing from this screen.
            CsvFileHelper.get().shareEcuCsvFile(DefaultSimpleDetectionPageMenuFragment.this);
        });
        getTitleBarDelegate().getMenuWrapper().addMenuItem(menuItem);
    }

    @Override
    protected boolean isShowNetworkLatency(){
        // Latency is shown only while remote mode is active.
        return RemoteAgency.getInstance().isRemoteMode();
    }

    @Override
    protected int onBindContentLayoutId() {
        return DefaultSimpleDetectionPageMenuViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View contentLayout) {
        this.viewHolder = new DefaultSimpleDetectionPageMenuViewHolder(contentLayout);
        this.adapter = new DefaultDetectionMenuInfoAdapter();
        // The managers are reset because a LayoutManager may be attached to only one RecyclerView;
        // a new content layout needs fresh ones.
        this.gridManager = null;
        this.linearManager = null;
        this.viewHolder.menuRecycleView.setAdapter(adapter);
    }

    @Override
    public P getPresenter() {
        return super.getPresenter();
    }

    /**
     * Nothing happens here; content loading is driven from onResume instead.
     */
    @Override
    protected void onDisplay() {

    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so coming back to the page re-checks the ECU and can rebuild the
        // menu.
        getPresenter().checkEcuInfo();
    }

    @Override
    public void onShowCarBoxData(CarBoxDataModel dataModel) {
        // The car box data itself is unused; any update just triggers a menu reload.
        getPresenter().initMenuInfos();
    }

    @Override
    public void onShowMenuInfos(List<MenuInfo> menuInfos) {
        // A null list marks the adapter disconnected, while an empty but non-null list still
        // counts as connected.
        adapter.setConnected(menuInfos != null);

        RecyclerView recyclerView = viewHolder.menuRecycleView;
        // Grid for menu entries, plain list for the empty state; managers are created lazily and reused
        LayoutManager layoutManager;
        if (!Check.isEmpty(menuInfos)) {
            // Non-empty menus use three columns, so seven entries give rows of 3, 3 and 1.
            // orElseGet stores the new manager in the field on first use.
            layoutManager = Optional.ofNullable(gridManager)
                    .orElseGet(() -> this.gridManager = new GridLayoutManager(getContext(), 3));
        } else {
            layoutManager = Optional.ofNullable(linearManager)
                    .orElseGet(() -> this.linearManager = new LinearLayoutManager(getContext()));
        }
        recyclerView.setLayoutManager(layoutManager);
        // The adapter gets the list only after the layout manager is set, so it is drawn with the
        // chosen layout.
        adapter.set(menuInfos);
    }
}
