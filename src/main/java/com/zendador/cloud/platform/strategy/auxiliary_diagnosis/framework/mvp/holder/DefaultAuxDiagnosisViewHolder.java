/*
 * Binds the auxiliary diagnosis screen: it looks up the views, ties a tab strip to a pager that
 * fills its pages lazily, and builds a category popup that lists the same entries as the tabs.
 * setDatas rebuilds the tab titles and one web page fragment per entity, attaches a fresh pager
 * adapter, and then shows either the category control or the empty text. Selecting a tab bolds its
 * label and asks the adapter to add the page at that position. A click on a popup item selects the
 * tab at the same index, so the popup list and the tabs must stay in the same order. Both are
 * filled from the one list passed to setDatas.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.holder;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.R;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultDtcKnowledgeTabEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.event.OpenDrawerEvent;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.view.DefaultLazyWebViewFragment;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.adapters.DefaultAuxDiagnosisPopAdapter;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.widget.lazy.DefaultLazyFragmentPagerAdapter;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.widget.lazy.LazyViewPager;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.widget.CustomTabLayout;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.api.domain.LoginInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class DefaultAuxDiagnosisViewHolder extends ViewHolder {

    public static int LAYOUT_ID = R.layout.fragment_default_aux_diagnosis;
    public TextView mEmptyTv, mDescTv, mSearchTv;
    public CustomTabLayout mTabLayout;
    public LazyViewPager mViewPager;
    public DefaultLazyFragmentPagerAdapter mVpAdapter;
    /**
     * mTitles and mFragments are parallel lists: index i holds the name and the fragment built
     * from entity i. The same list objects are cleared and refilled by setDatas, not replaced.
     */
    public List<String> mTitles = new ArrayList<>();
    public List<Fragment> mFragments = new ArrayList<>();
    private List<DefaultDtcKnowledgeTabEntity> mList;
    private View view;
    public FragmentManager mFragmentManager;

    /**
     * Created once and reused by every popup that setupPopupwindowCategory builds; setDatas gives
     * it the same entity list as the tabs.
     */
    public DefaultAuxDiagnosisPopAdapter popAdapter;
    public View mSearchLayout,mDtcPartsCheckView,mCategoryView;

    public DefaultAuxDiagnosisViewHolder(FragmentManager fragmentManager, View view) {
        super(view);
        this.view = view;
        this.mFragmentManager = fragmentManager;

        mEmptyTv = view.findViewById(R.id.empty_tv);
        mDescTv = view.findViewById(R.id.desc_tv);
        mTabLayout = view.findViewById(R.id.tab_layout);
        mViewPager = view.findViewById(R.id.view_pager);
        mSearchLayout = view.findViewById(R.id.dtc_search_layout);
        mSearchTv = view.findViewById(R.id.search_tv);
        mDtcPartsCheckView = view.findViewById(R.id.dtc_parts_view);
        mCategoryView =  view.findViewById(R.id.category_view);

        /* 点击故障件检测，显示边栏 */
        mDtcPartsCheckView.setOnClickListener((v)->
                OpenDrawerEvent.open().post(true));

        // Until setDatas runs, the pager gets an adapter over the still-empty title and fragment
        // lists.
        mVpAdapter = new DefaultLazyFragmentPagerAdapter(fragmentManager, mTitles, mFragments);
        mViewPager.setAdapter(mVpAdapter);
        mViewPager.setScroll(false);
        mViewPager.setOffscreenPageLimit(1);

        popAdapter = new DefaultAuxDiagnosisPopAdapter();

        mTabLayout.addOnTabSelectedListener(new CustomTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(CustomTabLayout.Tab tab) {
                // The custom tab view is set on first use in either callback, so both callbacks
                // check for null. The view_tab_item layout must contain android.R.id.text1, or
                // tab_tv is null.
                if (tab.getCustomView() == null) {
                    tab.setCustomView(R.layout.view_tab_item);
                }
                TextView tab_tv = tab.getCustomView().findViewById(android.R.id.text1);
                tab_tv.setTextColor(mTabLayout.getTabTextColors());
                tab_tv.setTypeface(Typeface.DEFAULT_BOLD);
                // The page for the selected position is added only on selection, inside the
                // startUpdate/finishUpdate pair that a PagerAdapter uses to group page changes.
                mVpAdapter.startUpdate(mViewPager);
                mVpAdapter.addLazyItem(mViewPager, tab.getPosition());
                mVpAdapter.finishUpdate(mViewPager);
            }

            @Override
            public void onTabUnselected(CustomTabLayout.Tab tab) {
                if (tab.getCustomView() == null) {
                    tab.setCustomView(R.layout.view_tab_item);
                }
                TextView tab_tv = tab.getCustomView().findViewById(android.R.id.text1);
                tab_tv.setTypeface(Typeface.DEFAULT);
            }

            @Override
            public void onTabReselected(CustomTabLayout.Tab tab) {

            }
        });
        mTabLayout.setupWithViewPager(mViewPager);
    }

    /**
     * Example: for entities A and B the titles become [A, B] and the fragments [fA, fB], page 0 is
     * shown, the category view is visible and the empty text is gone. An empty list leaves both
     * lists empty and shows the empty text. A null list throws at list.size().
     */
    public void setDatas(List<DefaultDtcKnowledgeTabEntity> list) {
        this.mList = list;
        mTitles.clear();
        mFragments.clear();
        // A new adapter is built and attached on every call over the just-cleared lists, so pages
        // from an earlier call are not kept.
        mVpAdapter = new DefaultLazyFragmentPagerAdapter(mFragmentManager, mTitles, mFragments);
        mViewPager.setAdapter(mVpAdapter);
        mViewPager.setScroll(false);
        mViewPager.setOffscreenPageLimit(1);

        if (list.size()>0 ) {
            for (int i = 0; i < list.size(); i++) {
                DefaultDtcKnowledgeTabEntity dtcKnowledgeTabEntity = list.get(i);
                mTitles.add(dtcKnowledgeTabEntity.name);
                mFragments.add(getFragment(dtcKnowledgeTabEntity));
            }
            mVpAdapter.setTitles(mTitles, mFragments);
            popAdapter.setList(list);

            if (mFragments != null && mFragments.size() > 0) {
                mVpAdapter.notifyDataSetChanged();
                // Runs after notifyDataSetChanged so that the first page is selected once the
                // adapter reports the new count.
                mViewPager.setCurrentItem(0);
            }

            mCategoryView.setVisibility(View.VISIBLE);
            mEmptyTv.setVisibility(View.GONE);
        } else {
            //顶部tab与ViewPager添加了页面或动态添加页面需调用此方法刷新引用关系
            mVpAdapter.setTitles(mTitles, mFragments);
            popAdapter.setList(list);

            // INVISIBLE rather than GONE, so the category control still keeps its space in the
            // layout while the empty text shows.
            mCategoryView.setVisibility(View.INVISIBLE);
            mEmptyTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * True removes the search bar from the layout (GONE), and false shows it.
     */
    public void setSearchLayout(boolean hide) {
        if (hide) {
            mSearchLayout.setVisibility(View.GONE);
        } else {
            mSearchLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each call builds a new popup; because a background drawable is set, outside touches can
     * dismiss it. The Flexbox manager lays the category items in rows and wraps them onto new
     * lines as needed.
     */
    public PopupWindow setupPopupwindowCategory() {

        PopupWindow pop = new PopupWindow($context());
        pop.setOutsideTouchable(true);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setBackgroundDrawable($context().getResources().getDrawable(R.color.theme_color_white));
        View popupView = LayoutInflater.from($context()).inflate(R.layout.view_pop_aux_diagnosis_category, null);
        RecyclerView recyclerView = popupView.findViewById(R.id.popupwindow_category_gv);

        FlexboxLayoutManager manager  = new FlexboxLayoutManager($context());
        manager.setFlexDirection(FlexDirection.ROW);
        manager.setFlexWrap(FlexWrap.WRAP);
        recyclerView.setLayoutManager(manager);

        recyclerView.setAdapter(popAdapter);
        pop.setContentView(popupView);

        /*设置适配器内的监听*/
        popAdapter.setOnItemOnClickListener((position) -> {
            /*redirect to tab selected*/
            mTabLayout.getTabAt(position).select();
            pop.dismiss();
        });


        return pop;
    }

    /**
     * Reads the stored login info afresh for each fragment and passes the user name to setUserId
     * together with the token and the entity's URL.
     */
    public Fragment getFragment(DefaultDtcKnowledgeTabEntity defaultDtcKnowledgeTabEntity) {
        DefaultLazyWebViewFragment fragment = new DefaultLazyWebViewFragment();
        LoginInfoEntity loginInfoEntity = PreferenceSettings.getInstance().obtainTargetInfo(LoginInfoEntity.class);
        String userName = loginInfoEntity.userName;
        fragment.setUrl(defaultDtcKnowledgeTabEntity.url);
        fragment.setUserId(userName);
        fragment.setToken(loginInfoEntity.token);
        fragment.setNeedRefresh(false);
        return fragment;
    }
}
