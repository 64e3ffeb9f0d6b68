/*
 * Shows the current user's rewrite apply results as a list, with an edit mode for deleting several
 * entries at once. The presenter loads the list and returns it through
 * OnObtainRewriteApplyListSuccess, which fills the holder. onDisplay wires the holder's refresh
 * and delete listeners to the same load request and to doDelete. A title-bar menu item switches
 * edit mode on and off, and a confirmed delete sends the checked ids to the presenter, whose
 * success callback with type 1 reloads the list. A download-success event closes the screen, and
 * an apply-success event reloads it.
 */
package com.privobex.fawjf.ids.framework.mvp.view.rewrite;

import android.util.SparseArray;
import android.view.View;

import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu.PopMenuItem;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.tools.GsonHelper;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.privobex.fawjf.ids.R;
import com.privobex.fawjf.ids.bean.EolRewriteCacheEntity;
import com.privobex.fawjf.ids.bean.RewriteApplyBean;
import com.privobex.fawjf.ids.event.YQEolRewriteEvent;
import com.privobex.fawjf.ids.framework.datamodel.YQRewriteApplyDataModel;
import com.privobex.fawjf.ids.framework.mvp.function.YQIRewriteApplyFunction;
import com.privobex.fawjf.ids.framework.mvp.holder.rewrite.YQRewriteApplyResultListHolder;
import com.privobex.fawjf.ids.framework.mvp.presenter.YQRewriteApplyPresenter;
import com.privobex.fawjf.ids.helper.SdkDataHelper;
import com.privobex.fawjf.ids.ui.adapters.rewite.YQRewriteApplyResultListAdapter;

import java.util.List;

@RequiresPresenter(YQRewriteApplyPresenter.class)
public class YQRewriteApplyResultListFragemnt extends DefaultTitleBarFragment<YQRewriteApplyPresenter, YQRewriteApplyDataModel> implements YQIRewriteApplyFunction.View, YQRewriteApplyResultListAdapter.HandleListener {
    /**
     * Created once from the content view. onDisplay, the event handlers and the presenter
     * callbacks all use it, so the layout must be created before any of them runs.
     */
    private YQRewriteApplyResultListHolder mHolder;
    private boolean isDebugModeByTestData = false;
    /**
     * Changed only by changeEditModeAndMenuLabel; it decides both the menu label and the holder's
     * edit state.
     */
    protected boolean isEdit = false;

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(R.string.rewrite_apply_result_list);
        initMoreMenu(isEdit);
    }

    @Override
    protected int onBindContentLayoutId() {
        return YQRewriteApplyResultListHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View view) {
        // The null check keeps the first holder if the content layout callback runs again.
        if (mHolder == null) {
            mHolder = new YQRewriteApplyResultListHolder(view, this);
        }
    }

    /**
     * Adds one menu item whose label follows the given mode: the edit label when not editing, the
     * complete label while editing. Tapping it switches the mode.
     */
    private void initMoreMenu(boolean isEdit) {
        getTitleBarDelegate().enableMoreMenuAction();
        PopMenuItem<String> menuItem2 = new PopMenuItem<>();
        if (!isEdit) {
            menuItem2.setContent(getResources().getString(R.string.rewrite_rewrite_apply_edit));
        } else {
            menuItem2.setContent(getResources().getString(R.string.rewrite_rewrite_apply_complete));
        }
        menuItem2.setAction(
                menuItem -> {
                    changeEditModeAndMenuLabel();
                });
        getTitleBarDelegate().getMenuWrapper().addMenuItem(menuItem2);
    }

    @Override
    protected void onDisplay() {
        // Loads once on display and reuses the same request for the holder's refresh listener.
        requestRewriteApplyList();
        mHolder.setOnRefreshListener(this::requestRewriteApplyList);
        mHolder.setOnDeleteListener(v -> {
            doDelete();
        });
    }

    @Override
    protected void registerEvent() {
        super.registerEvent();
        //下载成功清除界面
        YQEolRewriteEvent downloadSuccess = YQEolRewriteEvent.downloadSuccess();
        // Unregistering this fragment before registering keeps a repeated registerEvent call from
        // stacking listeners.
        downloadSuccess.unregister(this);
        // A successful download leaves this screen through onBackPressed.
        downloadSuccess.register(this, v -> onBackPressed());
        //更新刷新界面
        YQEolRewriteEvent applySuccess = YQEolRewriteEvent.applySuccess();
        applySuccess.unregister(this);
        // On apply success, the refresh listener is set again and the list reloads.
        applySuccess.register(this, v -> { mHolder.setOnRefreshListener(this::requestRewriteApplyList); requestRewriteApplyList(); });
    }

    private void doDelete() {
        // With nothing checked, only a tip is shown and no dialog opens.
        if (mHolder.mAdapter.getCheckArray().size() == 0) {
            getUiHelper().showTips(getString(R.string.hint_no_item_checked));
            return;
        }
        getUiHelper().showTips(null,
                getString(R.string.hint_confirm_checked_item),
                getString(R.string.label_cancel), null, getString(R.string.label_sure), (dialog, which) -> {
                    SparseArray<Object> checkArray = mHolder.mAdapter.getCheckArray();
                    // Joins the checked beans' ids with commas and adds none after the last index;
                    // for ids 5 and 9 the result is "5,9".
                    StringBuilder ids = new StringBuilder();
                    for (int i = 0; i < checkArray.size(); i++) {
                        Object bean = mHolder.mAdapter.getCheckArray().valueAt(i);
                        if (bean instanceof RewriteApplyBean) {
                            if (i == checkArray.size() - 1) {
                                ids.append(((RewriteApplyBean) bean).getId());
                            } else {
                                ids.append(((RewriteApplyBean) bean).getId()).append(",");
                            }
                        }
                    }
                    // Type 1 marks this request as a delete; onUpdateRewriteApplyOrderSuccess uses
                    // the same value to show the delete toast and reload.
                    getPresenter().updateRewriteApplyOrder(ids.toString(), 1);
                    // Leaves edit mode as soon as the request is sent, without waiting for the
                    // result.
                    changeEditModeAndMenuLabel();
                });
    }

    @Override
    public void OnObtainRewriteApplyListSuccess(List<RewriteApplyBean> applyEntities) {
        mHolder.setRecyclerViewData(applyEntities);
    }

    /**
     * Switches the mode and updates the holder, then clears the menu before rebuilding it.
     * initMoreMenu only adds items, so without the clear the old label would stay beside the new
     * one.
     */
    private void changeEditModeAndMenuLabel() {
        isEdit = !isEdit;
        mHolder.setEdit(isEdit);
        getTitleBarDelegate().getMenuWrapper().setMenuItems(null);
        initMoreMenu(isEdit);
    }

    @Override
    public void onUpdateRewriteApplyOrderSuccess(int type) {
        // Type 0 only shows a download tip; type 1 is the delete path started by doDelete.
        if (type == 0) {//下载成功提示
            getUiHelper().showTips(R.string.label_download_success);
        } else if (type == 1) {//删除成功刷新页面
            getUiHelper().showToast(R.string.rewrite_pkg_delete_success);
            mHolder.mAdapter.notifyDataSetChanged();
            requestRewriteApplyList();
        }
    }


    @Override
    public void submitRewriteApplySuccess() {
    }

    public void requestRewriteApplyList() {
        // Passes the current user name with 0 and 100 to the presenter; the result arrives in
        // OnObtainRewriteApplyListSuccess.
        getPresenter().obtainRewriteApplyList(SdkDataHelper.get().getUserName(), 0, 100);
    }

    @Override
    public void showItemDetail(RewriteApplyBean applyBean) {
        // Opens the detail route with the bean serialized to JSON under the key rewriteApplyBean.
        RouterWrapper.newBuilder(this).setRouterName("rewrite_apply_result_detail")
                .setParams(RouterWrapper.ParameterBuilder.create().addParam("rewriteApplyBean", GsonHelper.toJson(applyBean))
                        .build()).build().start();
    }


    @Override
    public void setCheckAll(boolean checked) {
        // Called through the adapter's listener to set the holder's select-all checkbox.
        mHolder.mCbCheckAll.setChecked(checked);
    }

    @Override
    public void onCacheEolFileSuccess(EolRewriteCacheEntity cacheRewritePkgBean) {

    }
}
