/*
 * Binds the expert-user list screen. The constructor finds the views and, only when the recycler
 * view exists, installs an ExpertUserListAdapter with dividers. The list methods forward to that
 * adapter behind the same recycler-view check. A lazily created FilterSidebarView sits in the side
 * frame, and the DrawerLayout opens and closes it. setFilterData needs that sidebar to exist
 * already, and the drawer and button-bar methods need a layout that contains those views.
 */
package com.privobex.fawjf.sdk.framework.mvp.holder;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.privobex.fawjf.sdk.R;
import com.privobex.fawjf.sdk.business.api.domain.ExpertUserBean;
import com.privobex.fawjf.sdk.domain.HeaderItemBean;
import com.privobex.fawjf.sdk.ui.adapters.ExpertUserListAdapter;
import com.privobex.fawjf.sdk.widget.FilterSidebarView;

import java.util.List;

public class ExpertUserListViewHolder extends ViewHolder {

    public static final int LAYOUT_ID = R.layout.expert_user_list_layout;
    public RecyclerView recyclerView;
    public Button btnInvite;
    public Button btnTransfer;
    public LinearLayout llBtn;
    public ExpertUserListAdapter listAdapter;
    private final DrawerLayout drawerLayout;
    private final FrameLayout sideFrameLayout;
    private FilterSidebarView filterSidebarView;

    public ExpertUserListViewHolder(View view) {
        // Defaults the adapter's selected flag to false.
        this(view, false);
    }

    public ExpertUserListViewHolder(View view, boolean selected) {
        super(view);
        llBtn = (LinearLayout) view.findViewById(R.id.ll_btn);
        drawerLayout = (DrawerLayout) view.findViewById(R.id.drawerLayout);
        sideFrameLayout = (FrameLayout) view.findViewById(R.id.side_framelayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_expert_list);
        btnTransfer = (Button) view.findViewById(R.id.btn_transfer_remote);
        btnInvite = (Button) view.findViewById(R.id.btn_invite_consultation);
        if (recyclerView != null) {
            // listAdapter is created only here, so it stays null when the layout has no list; that
            // is why the forwarding methods check recyclerView first.
            recyclerView.setAdapter(listAdapter = new ExpertUserListAdapter(selected));
            // Orientation 1 is DividerItemDecoration.VERTICAL, which draws a divider under each
            // row.
            recyclerView.addItemDecoration(new DividerItemDecoration(view.getContext(), 1));
        }
    }

    /**
     * Both buttons share one listener, which must tell them apart by view id; the method returns
     * this for chaining.
     */
    public ExpertUserListViewHolder setOnClickListener(View.OnClickListener listener) {
        if (btnInvite != null) {
            btnInvite.setOnClickListener(listener);
        }
        if (btnTransfer != null) {
            btnTransfer.setOnClickListener(listener);
        }
        return this;
    }

    public ExpertUserListViewHolder setOnItemClickListener(ExpertUserListAdapter.OnItemClickListener listener) {
        if (recyclerView != null) {
            listAdapter.setOnItemClickListener(listener);
        }
        return this;
    }

    public void updateDataShow(int state) {
        if (recyclerView != null) {
            listAdapter.updateDataShow(state);
        }
    }

    /**
     * The argument order is swapped when forwarding: the holder takes (state, data) and the
     * adapter takes (data, state).
     */
    public void setData(int state, List<ExpertUserBean> data) {
        if (recyclerView != null) {
            listAdapter.setData(data, state);
        }
    }

    /**
     * Returns null when no adapter was created instead of throwing.
     */
    public ExpertUserBean getItemData(int position) {
        return listAdapter != null ? listAdapter.getItemData(position) : null;
    }

    private View getSideLayout() {
        // Created once and reused, so addSideLayout and removeSideLayout act on the same instance;
        // calling either one first creates it.
        if (filterSidebarView == null) {
            filterSidebarView = new FilterSidebarView($context());
        }
        return filterSidebarView;
    }

    public void addSideLayout() {
        if (sideFrameLayout != null) {
            // A second call without removeSideLayout in between would add a view that already has
            // a parent, which Android rejects with IllegalStateException.
            sideFrameLayout.addView(getSideLayout());
        }
    }

    public void removeSideLayout() {
        if (sideFrameLayout != null) {
            sideFrameLayout.removeView(getSideLayout());
        }
    }

    public void changeDrawerState() {
        // Toggles the drawer: an open drawer is closed, otherwise it is opened.
        if (drawerLayout.isDrawerOpen(sideFrameLayout)) {
            drawerLayout.closeDrawer(sideFrameLayout);
        } else {
            drawerLayout.openDrawer(sideFrameLayout);
        }
    }

    public void closeDrawer() {
        drawerLayout.closeDrawer(sideFrameLayout);
    }

    public void setDrawerEnable(boolean enable) {
        // Passing false uses LOCK_MODE_LOCKED_CLOSED, which closes the drawer and stops it from
        // being swiped open.
        drawerLayout.setDrawerLockMode(enable ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    public void setHideBtn(boolean hide) {
        // GONE also frees the button bar's space in the layout.
        llBtn.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    public void setFilterData(List<HeaderItemBean> filterData) {
        // Clearing first means each call replaces the headers instead of appending; the sidebar
        // must already exist through addSideLayout or removeSideLayout.
        filterSidebarView.clearHeaderData();
        filterSidebarView.setHeaderData(filterData);
    }
}
