/*
 * Binds the container screen: a tab pager of up to two fragments alongside a left-side drawer that
 * holds a tree list. The constructor looks up the views, turns off pager swiping and wires the
 * tree adapter, so picking a node closes the drawer and posts that node as a DtcTreeSelectEvent. A
 * caller then runs initPageType with the fragments keyed by page type. That fills titles and
 * fragments, builds the pager adapter over them and links the tabs. setDtcTreeList refreshes the
 * tree afterwards, and the drawer methods open, close or lock the drawer.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.holder;

import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.tabs.TabLayout;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.R;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.config.DtcItemPageType;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultTreeNodeEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.event.DtcTreeSelectEvent;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.adapters.SimpleTreeAdapter;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.widget.NoScrollViewPager;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.ui.adapters.MyVPAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 辅助功能和故障码包含ViewHoller
 */
public class DefaultAuxDiagnosisContainerViewHolder extends ViewHolder {


    static public int LAYOUT_ID         = R.layout.fragment_default_aux_diagnosis_container;
    //------------------------------成员属性开始---------------------------------
    public MyVPAdapter myVPAdapter;
    /**
     * Tab titles and pages stay index-aligned, because initFragment adds to both together and
     * MyVPAdapter receives both lists.
     */
    public List<String> titles = new ArrayList<>();
    public List<Fragment> fragments = new ArrayList<>();

    /**
     * Set by initPageType, where a null type is replaced by the detail type.
     */
    public String mDtcItemPageType;  //当前页面类型
    protected List<DefaultTreeNodeEntity> mDatas=new ArrayList<>();
    public FragmentManager fm;

    /**
     * Records only the last value passed to setDrawerEnable; setDrawerPageEnable changes the lock
     * without touching it.
     */
    public boolean isEnableDrawer = true;


    //------------------------------成员属性结束---------------------------------


    //------------------------------成员组件UI开始---------------------------------

    public TextView mDtcTreeIdTv;           //标题
    public TabLayout mTabLayout;                         //tab布局
    public NoScrollViewPager mViewPager;                 //viewpager布局

    public DrawerLayout mDrawerLayout;      // 侧滑布局
    protected ListView mDtcTreeListView;    // Dtc树列表

    public View mBackView;                  // 返回键

    protected SimpleTreeAdapter mDtcTreeListAdapter;


    //------------------------------成员组件UI结束---------------------------------

    public DefaultAuxDiagnosisContainerViewHolder(FragmentManager fm, View view) {
        super(view);
        this.fm = fm;
        mDtcTreeIdTv = view.findViewById(R.id.dtc_tree_id_tv);
        mTabLayout = view.findViewById(R.id.tab_layout);
        mViewPager = view.findViewById(R.id.view_pager);
        mDrawerLayout = view.findViewById(R.id.drawer_layout);
        mDtcTreeListView = view.findViewById(R.id.dtc_tree);
        mBackView = view.findViewById(R.id.iv_back);
        mViewPager.setScroll(false);

        try {
            // The adapter works on mDatas, which starts empty. Its constructor can throw
            // IllegalAccessException, which is only printed, leaving mDtcTreeListAdapter null and
            // the list without an adapter.
            mDtcTreeListAdapter = new SimpleTreeAdapter<DefaultTreeNodeEntity>(mDtcTreeListView, $context(), mDatas);
            // A selection first closes the drawer, then posts the chosen node; the item is cast,
            // so the tree must hold DefaultTreeNodeEntity nodes.
            mDtcTreeListAdapter.setOnItemSelectedListener(item -> {
                mDrawerLayout.closeDrawer(Gravity.LEFT);
                DefaultTreeNodeEntity entity = (DefaultTreeNodeEntity) item;
                DtcTreeSelectEvent.select().post(entity);
            });
            mDtcTreeListView.setAdapter(mDtcTreeListAdapter);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化页面Type 用于区分是：Dtc详情（辅助功能|AD）
     */
    public void initPageType(String pageType, Map<String, Fragment> map){
        // A null type falls back to the detail page, which also locks the drawer closed further
        // down.
        if (pageType==null){
            pageType = DtcItemPageType.DTC_DETAIL.getValue();
        }
        mDtcItemPageType = pageType;
        // initFragment must fill titles and fragments before MyVPAdapter is built from them.
        initFragment(map);
        myVPAdapter = new MyVPAdapter(fm, titles, fragments);
        mViewPager.setAdapter(myVPAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        // Only the detail type locks the drawer; any other type leaves the lock mode as it was.
        if (pageType.equals(DtcItemPageType.DTC_DETAIL.getValue())){
            setDrawerPageEnable(false);
        }
    }

    public void setDtcTreeList(List<DefaultTreeNodeEntity> list){
        // Delegates to the adapter built in the constructor.
        mDtcTreeListAdapter.updateList(list);
    }

    /**
     * Adds the detail page first and the auxiliary page second when each is present, so with both
     * the tabs read detail then auxiliary; absent keys add nothing.
     */
    protected void initFragment(Map<String, Fragment> map) {
        Fragment fragment1 = map.get(DtcItemPageType.DTC_DETAIL.getValue());
        Fragment fragment2 = map.get(DtcItemPageType.AUX_DIAGNOSIS.getValue());
        if (fragment1!=null){
            titles.add($context().getResources().getString(R.string.dtc_info_detail));
            fragments.add(fragment1);
        }
        if (fragment2!=null){
            titles.add($context().getResources().getString(R.string.auxiliary_diagnosis));
            fragments.add(fragment2);
        }
        // The check counts map entries, not pages added: a one-entry map hides the tab indicator,
        // and an empty map adds no pages at all.
        if (map.size() == 1){
            mTabLayout.setSelectedTabIndicatorHeight(0);
        }
    }



    public void setDrawerState(boolean isOpen){
        if (isOpen){
            mDrawerLayout.openDrawer(Gravity.LEFT);
        }else {
            mDrawerLayout.closeDrawer(Gravity.LEFT);
        }
    }

    /**
     * LOCK_MODE_LOCKED_CLOSED keeps the drawer shut and blocks swipe-open; unlike setDrawerEnable,
     * this does not update isEnableDrawer.
     */
    public void setDrawerPageEnable(boolean isEnable){
        if (isEnable){
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }else {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }
    public void setDrawerEnable(boolean isEnable){
        isEnableDrawer = isEnable;
        if (isEnable){
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }else {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }
}
