/*
 * Lists cached rewrite packages and lets the user delete them in an edit mode. The presenter
 * supplies the list on each resume and on refresh, and onObtainRewritePkgCacheListSuccess puts it
 * into the holder. A download-success event reads the cache table directly instead and feeds the
 * same method. The title-bar menu opens the apply and apply-result screens and switches edit mode.
 * A confirmed delete removes the checked entries from both the cache table and the adapter, then
 * reloads the list and leaves edit mode.
 */
package com.privobex.fawjf.ids.framework.mvp.view.rewrite;

import android.util.SparseArray;
import android.view.View;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu.PopMenuItem;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.tools.GsonHelper;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.privobex.fawjf.ids.R;
import com.privobex.fawjf.ids.bean.EolRewriteCacheEntity;
import com.privobex.fawjf.ids.dao.YQRewritePkgCacheTableDao;
import com.privobex.fawjf.ids.event.YQEolRewriteEvent;
import com.privobex.fawjf.ids.framework.datamodel.YQRewriteCacheDataModel;
import com.privobex.fawjf.ids.framework.mvp.function.YQIRewriteCacheFunction;
import com.privobex.fawjf.ids.framework.mvp.holder.rewrite.YQRewritePkgCacheListHolder;
import com.privobex.fawjf.ids.framework.mvp.presenter.YQRewriteCachePresenter;
import com.privobex.fawjf.ids.ui.adapters.rewite.YQRewriteCacheListAdapter;

import java.util.List;

/**
 * 重写包缓存列表
 */
@RequiresPresenter(YQRewriteCachePresenter.class)
public class YQRewritePkgCacheListFragment extends DefaultTitleBarFragment<YQRewriteCachePresenter, YQRewriteCacheDataModel>
        implements YQRewriteCacheListAdapter.HandleListener, YQIRewriteCacheFunction.View {

    /**
     * Built once in onContentLayoutCreated and used afterwards by every list, menu and delete
     * step.
     */
    protected YQRewritePkgCacheListHolder mHolder;
    /**
     * Changed only in changeEditModeAndMenuLabel, which passes it to initMoreMenu to choose the
     * label.
     */
    protected boolean isEdit = false;
    private boolean isDebugModeByTestData = false;

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(R.string.rewrite_pkg_cache_list);
        initMoreMenu(isEdit);
    }

    /**
     * Builds three items and adds them in this order: apply, apply result list, edit toggle. Only
     * the third item's label depends on isEdit.
     */
    private void initMoreMenu(boolean isEdit) {
        getTitleBarDelegate().enableMoreMenuAction();
        PopMenuItem<String> menuItem1 = new PopMenuItem<>();
        menuItem1.setContent(getResources().getString(R.string.rewrite_apply));
        menuItem1.setAction(new ExecuteConsumer<PopMenuItem>() {
            @Override
            public void accept(PopMenuItem item) throws Exception {
                // Starts the activity for the route rewrite_apply from this fragment's context.
                RouterWrapper.startActivity(YQRewritePkgCacheListFragment.this.getContext(), "rewrite_apply");
            }
        });
        PopMenuItem<String> menuItem3 = new PopMenuItem<>();
        menuItem3.setContent(getResources().getString(R.string.rewrite_apply_result_list));
        menuItem3.setAction(new ExecuteConsumer<PopMenuItem>() {
            @Override
            public void accept(PopMenuItem item) throws Exception {
                RouterWrapper.startActivity(YQRewritePkgCacheListFragment.this.getContext(), "rewrite_apply_result_list");
            }
        });
        PopMenuItem<String> menuItem2 = new PopMenuItem<>();
        // Shows the edit label when not editing and the complete label while editing.
        if (!isEdit) {
            menuItem2.setContent(getResources().getString(R.string.rewrite_pkg_edit));
        } else {
            menuItem2.setContent(getResources().getString(R.string.rewrite_rewrite_cache_complete));
        }
        menuItem2.setAction(new ExecuteConsumer<PopMenuItem>() {
            @Override
            public void accept(PopMenuItem item) throws Exception {
                changeEditModeAndMenuLabel();
            }
        });
        getTitleBarDelegate().getMenuWrapper().addMenuItem(menuItem1);
        getTitleBarDelegate().getMenuWrapper().addMenuItem(menuItem3);
        getTitleBarDelegate().getMenuWrapper().addMenuItem(menuItem2);
    }

    @Override
    protected int onBindContentLayoutId() {
        return YQRewritePkgCacheListHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View view) {
        // Keeps the first holder if the layout callback runs again.
        if (mHolder == null) {
            mHolder = new YQRewritePkgCacheListHolder(view, this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume brings the list up to date when the user returns from the
        // apply, result or detail screens.
        requestRwPkgCacheList();
    }

    @Override
    protected void onDisplay() {
        // onDisplay only wires listeners; loading is left to onResume and to refresh.
        mHolder.setOnRefreshListener(this::requestRwPkgCacheList);
        mHolder.setOnDeleteListener(v -> {
            doDelete();
        });
    }

    @Override
    protected void registerEvent() {
        super.registerEvent();
        //下载重写包成功,更新界面
        YQEolRewriteEvent downloadSuccess = YQEolRewriteEvent.downloadSuccess();
        // Unregistering first keeps a repeated registerEvent call from stacking a second listener
        // for this fragment.
        downloadSuccess.unregister(this);
        // On download success, the list is read straight from the cache table rather than through
        // the presenter.
        downloadSuccess.register(this, v -> requestRwPkgCacheList2());
    }

    private void doDelete() {
        // With nothing checked, only a tip appears and no dialog opens.
        if (mHolder.mAdapter.getCheckArray().size() == 0) {
            getUiHelper().showTips(getString(R.string.hint_no_item_checked));
            return;
        }
        getUiHelper().showTips(null,
                getString(R.string.hint_confirm_checked_item),
                getString(R.string.label_cancel), null, getString(R.string.label_sure), (dialog, which) -> {
                    SparseArray<EolRewriteCacheEntity> checkArray = mHolder.mAdapter.getCheckArray();
                    int size = checkArray.size();
                    // Each checked entity is deleted from the cache table and from the adapter in
                    // the same pass, so the stored rows and the shown list change together.
                    if (size > 0) {
                        YQRewritePkgCacheTableDao cacheRewritePkgDao = YQRewritePkgCacheTableDao.get();
                        for (int i = 0; i < size; i++) {
                            EolRewriteCacheEntity cacheRewritePkgBean = checkArray.valueAt(i);
                            cacheRewritePkgDao.delete(cacheRewritePkgBean);
                            mHolder.mAdapter.delete(cacheRewritePkgBean);
                        }
                    }
                    // After deleting, the list is reloaded through the presenter, edit mode is
                    // left, and a toast confirms the delete.
                    requestRwPkgCacheList();
                    changeEditModeAndMenuLabel();

                    getUiHelper().showToast(R.string.rewrite_pkg_delete_success);
                });
    }

    /**
     * Switches the mode and updates the holder, then clears the menu before rebuilding it.
     * initMoreMenu only adds items, so without the clear each switch would append three more.
     */
    private void changeEditModeAndMenuLabel() {
        isEdit = !isEdit;
        mHolder.setEdit(isEdit);
        getTitleBarDelegate().getMenuWrapper().setMenuItems(null);
        initMoreMenu(isEdit);
    }

    /**
     * 跳转详情
     *
     * @param cacheRewritePkgBean 当前item数据
     */
    @Override
    public void showItemDetail(EolRewriteCacheEntity cacheRewritePkgBean) {
        // Opens the detail route with the entity serialized to JSON under the key
        // cacheRewritePkgBean.
        RouterWrapper.newBuilder(this).setRouterName("rewrite_pkg_detail")
                .setParams(RouterWrapper.ParameterBuilder.create()
                        .addParam("cacheRewritePkgBean", GsonHelper.toJson(cacheRewritePkgBean))
                        .build()).build().start();
    }

    @Override
    public void setCheckAll(boolean isCheckAll) {
        // Called through the adapter's listener to show the selection state on the holder's
        // select-all checkbox.
        if (isCheckAll) {
            mHolder.mCbCheckAll.setChecked(true);
        } else {
            mHolder.mCbCheckAll.setChecked(false);
        }
    }


    @Override
    public void onObtainRewritePkgCacheListSuccess(List<EolRewriteCacheEntity> rewriteCacheEntityList) {
        // Both the presenter path and requestRwPkgCacheList2 end here to fill the holder.
        mHolder.setRecyclerViewData(rewriteCacheEntityList);
    }

    public void requestRwPkgCacheList() {
        // The loaded list comes back through onObtainRewritePkgCacheListSuccess.
        getPresenter().obtainRewritePkgCacheList();
    }

    /**
     * Skips the presenter: reads all rows from the cache table within this call and hands them to
     * onObtainRewritePkgCacheListSuccess.
     */
    public void requestRwPkgCacheList2() {
        //数据库查询
        List<EolRewriteCacheEntity> cacheRewriteEntities = YQRewritePkgCacheTableDao.get().queryAllData();
        onObtainRewritePkgCacheListSuccess(cacheRewriteEntities);
    }
}
