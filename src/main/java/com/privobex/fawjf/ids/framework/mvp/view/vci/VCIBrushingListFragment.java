/*
 * Lists cached VCI rewrite packages for the current vehicle and user, and lets them be opened,
 * bulk-selected and deleted. Each onResume reloads rows from VCIPackageCacheTableDao into
 * cacheEntityList. It keeps only rows whose VIN matches the stored target info and whose user name
 * matches CommonUtils.getUserName(). Normal mode shows the bottom buttons and a title-bar menu
 * with apply, result-list and edit actions. Edit mode hides both, shows the delete bar and turns
 * on per-item checkboxes. The adapter, the select-all box and the delete path all share the
 * selected flag on each entry's detail bean, and tv_complete returns to normal mode.
 */
package com.privobex.fawjf.ids.framework.mvp.view.vci;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvania.router.Router;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu.PopMenuItem;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.tools.GsonHelper;
import com.privobex.fawjf.ids.R;
import com.privobex.fawjf.ids.bean.VCICacheEntity;
import com.privobex.fawjf.ids.dao.VCIPackageCacheTableDao;
import com.privobex.fawjf.ids.ui.adapters.vci.VCIBrushingListAdapter;
import com.privobex.fawjf.ids.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class VCIBrushingListFragment extends DefaultTitleBarFragment
        implements VCIBrushingListAdapter.ItemClickListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private RecyclerView rvPackage;
    private VCIBrushingListAdapter mAdapter;
    private LinearLayout llBottomButtonLayout, llEmptyLayout;
    private ConstraintLayout clDeleteLayout;
    private CheckBox cbAllSelect;
    private TextView tvComplete, tvDelete;
    /**
     * Holds only the entries that passed the VIN and user filter in setData; adapter positions
     * index into it, and it is the list handed to the adapter on every refresh.
     */
    private List<VCICacheEntity> cacheEntityList = new ArrayList<>();

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(R.string.rewrite_pkg_cache_list);
        initMoreMenu();
    }


    @Override
    protected int onBindContentLayoutId() {
        return R.layout.fragment_brush_writing_home;
    }

    /**
     * Builds the three-entry overflow menu. The apply and result entries open the same routes as
     * btn_apply and btn_result, and the edit entry enters edit mode like btn_rewrite. The items
     * are reset first, and tv_complete calls this again to restore the menu that edit mode
     * disables.
     */
    private void initMoreMenu() {
        getTitleBarDelegate().enableMoreMenuAction();
        getTitleBarDelegate().getMenuWrapper().setMenuItems(null);
        PopMenuItem apply = new PopMenuItem();
        apply.setContent(getResources().getString(R.string.rewrite_apply));
        apply.setAction(new ExecuteConsumer<PopMenuItem>() {
            @Override
            public void accept(PopMenuItem item) throws Exception {
                RouterWrapper.startActivity(getContext(), "vci_special_brush_apply");
            }
        });
        PopMenuItem result = new PopMenuItem();
        result.setContent(getResources().getString(R.string.rewrite_apply_result_list));
        result.setAction(new ExecuteConsumer<PopMenuItem>() {
            @Override
            public void accept(PopMenuItem item) throws Exception {
                RouterWrapper.newBuilder(getContext())
                        .setRouterName("vci_special_apply_result_list")
                        .build()
                        .start();
            }
        });
        PopMenuItem delete = new PopMenuItem();
        delete.setContent(getResources().getString(R.string.rewrite_pkg_edit));
        delete.setAction(new ExecuteConsumer<PopMenuItem>() {
            @Override
            public void accept(PopMenuItem item) throws Exception {
                changeEditModeAndMenuLabel();
            }
        });
        getTitleBarDelegate().getMenuWrapper().addMenuItem(apply);
        getTitleBarDelegate().getMenuWrapper().addMenuItem(result);
        getTitleBarDelegate().getMenuWrapper().addMenuItem(delete);
    }

    /**
     * Switches to edit mode: the overflow menu is disabled and every entry gets a visible, cleared
     * checkbox. With an empty list only the layouts change.
     */
    private void changeEditModeAndMenuLabel() {
        getTitleBarDelegate().disableMoreActionMenu();
        clDeleteLayout.setVisibility(View.VISIBLE);
        llBottomButtonLayout.setVisibility(View.GONE);
        if (cacheEntityList != null && cacheEntityList.size() > 0) {
            for (int i = 0; i < cacheEntityList.size(); i++) {
                cacheEntityList.get(i).getDetailBean().setShowCheckBox(true);
                cacheEntityList.get(i).getDetailBean().setSelected(false);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onContentLayoutCreated(View contentLayout) {
        Router.inject(getActivity(), this);
        rvPackage = contentLayout.findViewById(R.id.rv_write);
        llEmptyLayout = contentLayout.findViewById(R.id.ll_empty_layout);
        clDeleteLayout = contentLayout.findViewById(R.id.cl_delete_layout);
        cbAllSelect = contentLayout.findViewById(R.id.cb_all_select);
        tvComplete = contentLayout.findViewById(R.id.tv_complete);
        tvDelete = contentLayout.findViewById(R.id.tv_delete);
        llBottomButtonLayout = contentLayout.findViewById(R.id.ll_bottom_button_layout);
        llBottomButtonLayout.setVisibility(View.VISIBLE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rvPackage.setLayoutManager(layoutManager);
        mAdapter = new VCIBrushingListAdapter(getContext());
        rvPackage.setAdapter(mAdapter);
        mAdapter.setItemClickListener(this);
        tvDelete.setOnClickListener(this);
        tvComplete.setOnClickListener(this);
        // The select-all box drives onCheckedChanged, which sets every entry's selected flag at
        // once.
        cbAllSelect.setOnCheckedChangeListener(this);

        contentLayout.findViewById(R.id.btn_apply).setOnClickListener(this);
        contentLayout.findViewById(R.id.btn_result).setOnClickListener(this);
        contentLayout.findViewById(R.id.btn_rewrite).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume refreshes the list after returning from the apply, result or
        // detail screens opened from here.
        setData();
    }

    private void setData() {
        if (cacheEntityList != null) {
            // Clearing first means a failed filter below leaves an empty list rather than stale
            // rows.
            cacheEntityList.clear();
        }
        DiagnoseEcuInfoCompat ecuInfo = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
        String userName = CommonUtils.getUserName();
        List<VCICacheEntity> data = VCIPackageCacheTableDao.get().queryAllData();
        // All conditions must hold, so a missing target, a blank VIN or a blank user name keeps
        // the list empty and the empty view shown. Example: three cached rows, two with the
        // current VIN but only one of those two with this user, yields one entry.
        if (data != null && ecuInfo != null && !TextUtils.isEmpty(ecuInfo.getVin()) && userName != null && !TextUtils.isEmpty(userName)) {
            for (int i = 0; i < data.size(); i++) {
                if (ecuInfo.getVin().equals(data.get(i).getDetailBean().getVin()) &&
                        userName.equals(data.get(i).getDetailBean().getUserName())) {
                    cacheEntityList.add(data.get(i));
                }
            }
        }

        // Both branches hand the list to the adapter, so an emptied list also clears the shown
        // rows; only the empty view's visibility differs.
        if (cacheEntityList != null && cacheEntityList.size() > 0) {
            mAdapter.setDataList(cacheEntityList);
            llEmptyLayout.setVisibility(View.GONE);
        } else {
            mAdapter.setDataList(cacheEntityList);
            llEmptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void itemClick(int position) {
        // The detail screen receives the whole entity serialized to JSON under detailBeanJson,
        // picked by the adapter position.
        RouterWrapper.newBuilder(getContext())
                .setRouterName("vci_special_brushing_detail")
                .setParams(RouterWrapper.ParameterBuilder.create()
                        .addParam("detailBeanJson", GsonHelper.toJson(cacheEntityList.get(position)))
                        .build())
                .build()
                .start();
    }

    @Override
    public void itemCheckedChanged(boolean isChecked, int position) {
        // Positions at or beyond the list size are ignored rather than throwing.
        if (position < cacheEntityList.size()) {
            cacheEntityList.get(position).getDetailBean().setSelected(isChecked);
        }
    }

    @Override
    public void onClick(View v) {
        if (R.id.tv_delete == v.getId()) {
            if (cacheEntityList != null && cacheEntityList.size() > 0) {
                // Iterating a copy lets entries be removed from cacheEntityList without shifting
                // the indices still being walked.
                List<VCICacheEntity> list = new ArrayList<>(cacheEntityList);
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getDetailBean().isSelected()) {
                        for (int j = 0; j < cacheEntityList.size(); j++) {
                            // Deletes from the database at most once per selected entry, and only
                            // when some listed entry's packageId equals the detail bean's
                            // packageId parsed as a long; a non-numeric detail packageId throws
                            // NumberFormatException.
                            if (cacheEntityList.get(j).getPackageId() == Long.parseLong(list.get(i).getDetailBean().getPackageId())) {
                                VCIPackageCacheTableDao.get().delete(list.get(i));
                                Log.e("2333", "删除数据库");
                                break;
                            }
                        }
                        // Removal from the in-memory list happens whether or not a database match
                        // was found.
                        cacheEntityList.remove(list.get(i));
                    }

                }
                mAdapter.setDataList(cacheEntityList);
                // The empty view is only turned on here; a non-empty result leaves its visibility
                // as it was.
                if (cacheEntityList.isEmpty()) {
                    llEmptyLayout.setVisibility(View.VISIBLE);
                }
            }
            // Unchecking select-all fires onCheckedChanged when the box was checked, which clears
            // the selected flag on the remaining entries.
            cbAllSelect.setChecked(false);
        } else if (R.id.tv_complete == v.getId()) {
            // Leaves edit mode: restores the bottom buttons and overflow menu, then hides and
            // clears every checkbox.
            clDeleteLayout.setVisibility(View.GONE);
            llBottomButtonLayout.setVisibility(View.VISIBLE);
            cbAllSelect.setChecked(false);
            initMoreMenu();
            if (cacheEntityList != null && cacheEntityList.size() > 0) {
                for (int i = 0; i < cacheEntityList.size(); i++) {
                    cacheEntityList.get(i).getDetailBean().setShowCheckBox(false);
                    cacheEntityList.get(i).getDetailBean().setSelected(false);
                }
                mAdapter.setDataList(cacheEntityList);
            }
        } else if (R.id.btn_apply == v.getId()) {
            RouterWrapper.startActivity(getContext(), "vci_special_brush_apply");
        } else if (R.id.btn_result == v.getId()) {
            RouterWrapper.newBuilder(getContext())
                    .setRouterName("vci_special_apply_result_list")
                    .build()
                    .start();
        } else if (R.id.btn_rewrite == v.getId()) {
            changeEditModeAndMenuLabel();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Applies the select-all state to every entry and redraws. This also runs when delete or
        // complete unchecks the box in code.
        if (cacheEntityList != null && cacheEntityList.size() > 0) {
            for (int i = 0; i < cacheEntityList.size(); i++) {
                cacheEntityList.get(i).getDetailBean().setSelected(isChecked);
            }
            mAdapter.setDataList(cacheEntityList);
        }
    }

    @Override
    protected void onDisplay() {

    }
}
