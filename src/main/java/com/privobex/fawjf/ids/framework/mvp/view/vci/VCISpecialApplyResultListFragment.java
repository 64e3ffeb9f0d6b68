/*
 * Lists the current user's special brush package applications and offers an edit mode for batch
 * deletion. The list is fetched once by user name into resultDataList, the same list the adapter
 * is given, so selection flags set here are what the adapter displays. The title-bar edit item
 * turns on checkboxes for items whose status is not 1. The select-all box and the per-item
 * callbacks then set selected flags, and delete sends the selected ids joined by commas and
 * removes them locally on success. Tapping an item routes to the detail screen with its id and
 * status.
 */
package com.privobex.fawjf.ids.framework.mvp.view.vci;

import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvania.router.Router;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu.PopMenuItem;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.privobex.fawjf.ids.R;
import com.privobex.fawjf.ids.bean.VciPackageInfoBean;
import com.privobex.fawjf.ids.business.api.repository.action.impl.VCIActionImpl;
import com.privobex.fawjf.ids.ui.adapters.vci.VCISpecialApplyResultListAdapter;
import com.privobex.fawjf.ids.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: [ 申请结果列表 ]
 */
public class VCISpecialApplyResultListFragment extends DefaultTitleBarFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, VCISpecialApplyResultListAdapter.ItemClickListener {

    private RecyclerView rvResult;
    private VCISpecialApplyResultListAdapter resultAdapter;
    private LinearLayout llEmptyLayout;
    private ConstraintLayout clWriteDeleteLayout;
    private CheckBox cbWhiteAllSelect;

    /**
     * Replaced by the server's list on success and may become null. Items with status 1 are never
     * given a checkbox, never selected and never deleted.
     */
    private List<VciPackageInfoBean> resultDataList = new ArrayList<>();

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(R.string.rewrite_apply_result_list);
        initMoreMenu();
    }

    /**
     * Clears the menu before adding its one edit item, so calling it again from the complete
     * button does not add duplicates.
     */
    private void initMoreMenu() {
        getTitleBarDelegate().enableMoreMenuAction();
        getTitleBarDelegate().getMenuWrapper().setMenuItems(null);
        PopMenuItem menuItem0 = new PopMenuItem<>();
        menuItem0.setContent(getResources().getString(R.string.rewrite_pkg_edit));
        menuItem0.setAction(new ExecuteConsumer<PopMenuItem>() {
            @Override
            public void accept(PopMenuItem menuItem) throws Exception {
                changeEditModeAndMenuLabel();
            }
        });

        getTitleBarDelegate().getMenuWrapper().addMenuItem(menuItem0);
    }

    //切换编辑状态，改变 menu 标签
    private void changeEditModeAndMenuLabel() {
        // The more menu stays disabled while edit mode is active; the complete button restores it
        // through initMoreMenu.
        getTitleBarDelegate().disableMoreActionMenu();
        clWriteDeleteLayout.setVisibility(View.VISIBLE);
        if (null == resultDataList) {
            return;
        }
        // Items with status 1 are skipped, so their checkbox stays hidden and their selected flag
        // is left unchanged.
        for (int i = 0; i < resultDataList.size(); i++) {
            if (resultDataList.get(i).getStatus() != 1) {
                resultDataList.get(i).setShowCheckBox(true);
                resultDataList.get(i).setSelected(false);
            }
        }

        resultAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDisplay() {
    }

    @Override
    protected int onBindContentLayoutId() {
        return R.layout.fragment_brush_writing_home;
    }

    @Override
    protected void onContentLayoutCreated(View contentLayout) {
        Router.inject(getActivity(), this);

        rvResult = contentLayout.findViewById(R.id.rv_write);
        llEmptyLayout = contentLayout.findViewById(R.id.ll_empty_layout);
        clWriteDeleteLayout = contentLayout.findViewById(R.id.cl_write_delete_layout);
        cbWhiteAllSelect = contentLayout.findViewById(R.id.cb_white_all_select);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rvResult.setLayoutManager(linearLayoutManager);
        resultAdapter = new VCISpecialApplyResultListAdapter(getContext());
        rvResult.setAdapter(resultAdapter);
        contentLayout.findViewById(R.id.tv_white_complete).setOnClickListener(this);
        contentLayout.findViewById(R.id.tv_white_delete).setOnClickListener(this);
        cbWhiteAllSelect.setOnCheckedChangeListener(this);

        //请求数据
        setData();

        resultAdapter.setItemClickListener(this);
    }

    /**
     * Loads the list for the current user name. A null result, an empty list or a failure shows
     * the empty layout, and no code here hides that layout again.
     */
    private void setData() {
        String userName = CommonUtils.getUserName();
        Log.e("2333", "userName" + userName);
        super.getUiHelper().showProgress();

        ServiceApiManager.getInstance()
                .put(VCIActionImpl.get().getSpecialBrushPackageList(userName))
                .execute(new Callback<ResponseResult<List<VciPackageInfoBean>>>() {
                    @Override
                    public void onSuccess(ResponseResult<List<VciPackageInfoBean>> result) {
                        Log.e("2333", "list==onSuccess" + (null == result || null == result.getData() ? 0 : result.getData().size()));
                        getUiHelper().dismissProgress();
                        if (null == result) {
                            llEmptyLayout.setVisibility(View.VISIBLE);
                            return;
                        }
                        // This list becomes the adapter's data, so later flag changes and removals
                        // act on the objects the adapter shows.
                        resultDataList = result.getData();
                        if (null != resultDataList && resultDataList.size() > 0) {
                            resultAdapter.setDataList(resultDataList);
                        } else {
                            llEmptyLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(ErrorResult throwable) {
                        Log.e("2333", "list==onFailure:" + throwable.getCode() + "....msg-->" + throwable.getMessage());
                        getUiHelper().dismissProgress();
                        getUiHelper().showToast(throwable.getMessage());
                        llEmptyLayout.setVisibility(View.VISIBLE);
                    }
                });
    }


    @Override
    public void onClick(View v) {
        // Leaves edit mode by hiding the delete bar, unchecking select-all, restoring the menu,
        // and clearing the checkbox and selected flags on every item.
        if (R.id.tv_white_complete == v.getId()) {
            clWriteDeleteLayout.setVisibility(View.GONE);
            // If select-all was checked, this change fires onCheckedChanged, which clears the
            // selection before the loop below runs.
            cbWhiteAllSelect.setChecked(false);
            initMoreMenu();
            if (null != resultDataList && resultDataList.size() > 0) {
                for (int i = 0; i < resultDataList.size(); i++) {
                    resultDataList.get(i).setShowCheckBox(false);
                    resultDataList.get(i).setSelected(false);
                }
                resultAdapter.setDataList(resultDataList);
            }


        } else if (R.id.tv_white_delete == v.getId()) {
            //删除已选中的刷写包
            if (null != resultDataList && resultDataList.size() > 0) {
                deleteBrushPackage();
            }
        }
    }

    /**
     * Joins the ids of selected items whose status is not 1. For selected ids 5 and 9 the builder
     * holds "5,9," and the trailing comma is removed, giving "5,9".
     */
    private void deleteBrushPackage() {
        StringBuilder sb = new StringBuilder();
        // The copy is a fixed snapshot to iterate over in the success callback while items are
        // removed from resultDataList.
        List<VciPackageInfoBean> temporary = new ArrayList<>(resultDataList);
        for (int i = 0; i < temporary.size(); i++) {
            if (temporary.get(i).isSelected() && temporary.get(i).getStatus() != 1) {
                sb.append(temporary.get(i).getId());
                sb.append(",");

            }
        }

        // An empty builder means nothing was selected; a tip is shown and no request is sent.
        if (sb.length() > 0) {
            //最后一个逗号删掉
            sb.deleteCharAt(sb.lastIndexOf(","));
        } else {
            getUiHelper().showTips(getString(R.string.hint_no_item_checked));
            return;
        }

        getUiHelper().showProgress();
        ServiceApiManager.getInstance()
                .put(VCIActionImpl.get().deleteSpecialBrushPackage(sb.toString()))
                .execute(new Callback<ResponseResult<Object>>() {
                    @Override
                    public void onSuccess(ResponseResult<Object> response) {
                        getUiHelper().dismissProgress();
                        Log.e("2333", "response==" + response.toString());
                        // Selection flags are read again when the response arrives, so an item
                        // whose flag changed during the request is removed or kept according to
                        // its flag at that time.
                        for (int i = 0; i < temporary.size(); i++) {
                            if (temporary.get(i).isSelected() && temporary.get(i).getStatus() != 1) {
                                resultDataList.remove(temporary.get(i));
                            }
                        }
                        resultAdapter.setDataList(resultDataList);
                        // Resets select-all after deleting. If it was checked, onCheckedChanged
                        // also clears the flags on the remaining items.
                        cbWhiteAllSelect.setChecked(false);
                        if (null == resultDataList || resultDataList.size() <= 0) {
                            llEmptyLayout.setVisibility(View.VISIBLE);
                        }

                    }

                    @Override
                    public void onFailure(ErrorResult throwable) {
                        getUiHelper().dismissProgress();
                        getUiHelper().showToast(throwable.getMessage());
                        Log.e("2333", "onFailure==>" + throwable.getCode() + "....msg==" + throwable.getMessage());
                    }
                });
    }

    /**
     * Applies the box's state to every item whose status is not 1. It also fires when the code
     * unchecks the box, which is how completing and deleting clear the selection.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (null != resultDataList && resultDataList.size() > 0) {
            for (int i = 0; i < resultDataList.size(); i++) {
                if (resultDataList.get(i).getStatus() != 1) {
                    resultDataList.get(i).setSelected(isChecked);
                }
            }
            resultAdapter.setDataList(resultDataList);
        }
    }

    @Override
    public void itemClick(int position) {
        RouterWrapper.newBuilder(getContext())
                .setRouterName("vci_special_apply_result_detail")
                .setParams(RouterWrapper.ParameterBuilder.create()
                        .addParam("packageId", resultDataList.get(position).getId())
                        .addParam("resultStatus", resultDataList.get(position).getStatus())
                        .build())
                .build()
                .start();
    }

    @Override
    public void itemCheckedChanged(boolean isChecked, int position) {
        Log.e("2333", "position==" + position + "、、isSelected --》" + isChecked);
        // Ignores out-of-range positions and items with status 1. Only the flag is updated, and
        // the adapter is not refreshed here.
        if (position < resultDataList.size() && resultDataList.get(position).getStatus() != 1) {
            resultDataList.get(position).setSelected(isChecked);
        }
    }
}
