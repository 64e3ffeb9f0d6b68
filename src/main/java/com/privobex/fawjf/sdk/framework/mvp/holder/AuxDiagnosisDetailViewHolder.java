/*
 * Binds a tabbed knowledge view: a list of tab entities becomes one web-page fragment per tab in a
 * swipeable pager, with a styled tab strip and a category popup listing the same entities.
 * showTabList is the entry point. It clears and refills the mTitles and mFragments lists the pager
 * adapter was built with, adds a connection status parameter to each URL, and switches between the
 * content and the empty tip. The category adapter holds the same entities in the same order, so
 * tapping item n selects tab n.
 */
package com.privobex.fawjf.sdk.framework.mvp.holder;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.zendador.cloud.platform.sdk.service.api.domain.LoginInfoEntityPreferencesFactory;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultDtcKnowledgeTabEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.widget.lazy.DefaultLazyFragmentPagerAdapter;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.widget.CustomTabLayout;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.kit.widget.viewpager.SlideViewPager;
import com.zendador.cloud.platform.strategy.core.modules.repository.ui.adapter.BasePopCategoryAdapter;
import com.privobex.fawjf.sdk.R;
import com.privobex.fawjf.sdk.framework.mvp.view.knowledge.KnowledgeWebBookFragment;

import java.util.ArrayList;
import java.util.List;

public class AuxDiagnosisDetailViewHolder extends ViewHolder {
    public BasePopCategoryAdapter<DefaultDtcKnowledgeTabEntity> categoryAdapter;

    public CustomTabLayout tabLayout;
    public SlideViewPager viewPager;
    /**
     * These lists are passed to vpAdapter in the constructor, and showTabList clears and refills
     * them in place.
     */
    public List<String> mTitles = new ArrayList<>();
    public List<Fragment> mFragments = new ArrayList<>();
    public DefaultLazyFragmentPagerAdapter vpAdapter;
    private ImageView tabCategory;
    private LinearLayout container;

    private TextView desc;
    private TextView noDataTips;
    /**
     * Built on the first open and reused afterwards.
     */
    private PopupWindow categoryPopup;

    public AuxDiagnosisDetailViewHolder(View view, FragmentManager fragmentManager) {
        super(view);

        desc = (TextView) view.findViewById(R.id.tv_desc);
        container = (LinearLayout) view.findViewById(R.id.container_layout);
        noDataTips = (TextView) view.findViewById(R.id.tv_no_data_tips);
        tabCategory = (ImageView) view.findViewById(R.id.tab_category);
        tabCategory.setOnClickListener(v -> {
            // The popup opens under the category icon, shifted up by 25 pixels.
            setupCategoryPopup().showAsDropDown(v, 0, -25);
        });
        viewPager = (SlideViewPager) view.findViewById(R.id.view_pager);
        vpAdapter = new DefaultLazyFragmentPagerAdapter(fragmentManager, mTitles, mFragments);
        viewPager.setAdapter(vpAdapter);

        tabLayout = (CustomTabLayout) view.findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(viewPager);

        // Drops the listeners already registered, so the styled listener below is the one that
        // reacts to selection.
        tabLayout.clearOnTabSelectedListeners();
        // selected tab text is bold, unselected tabs use the default typeface
        tabLayout.addOnTabSelectedListener(new CustomTabLayout.ViewPagerOnTabSelectedListener(viewPager) {
            @Override
            public void onTabSelected(CustomTabLayout.Tab tab) {

                View customView = tab.getCustomView();
                // A tab without a custom view gets the text item layout on first use, so the text1
                // lookup below can find a view.
                if (customView == null) {
                    tab.setCustomView(R.layout.adapter_text_tab_item);
                    customView = tab.getCustomView();
                }
                TextView tabTextView = (TextView) customView.findViewById(android.R.id.text1);
                if (tabTextView != null) {
                    tabTextView.setTextColor(AuxDiagnosisDetailViewHolder.this.tabLayout.getTabTextColors());
                    tabTextView.setTypeface(Typeface.DEFAULT_BOLD);
                }
                // Passes the selection on to the base listener, which was built with the pager.
                super.onTabSelected(tab);
            }

            @Override
            public void onTabUnselected(CustomTabLayout.Tab tab) {
                View customView = tab.getCustomView();
                if (customView == null) {
                    tab.setCustomView(R.layout.adapter_text_tab_item);
                    customView = tab.getCustomView();
                }
                TextView tabTextView = (TextView) customView.findViewById(android.R.id.text1);
                if (tabTextView != null) {
                    tabTextView.setTypeface(Typeface.DEFAULT);
                }
            }
        });

        // Swipe paging is on by default.
        setScroll(true);
    }

    public void showTabList(boolean connectStatus, List<DefaultDtcKnowledgeTabEntity> tabEntityList) {
        mTitles.clear();
        mFragments.clear();
        getCategoryAdapter().setList(tabEntityList);
        // A null or empty list still clears the titles, fragments and category list, but does not
        // call setTitles; it shows the empty tip instead.
        boolean hasPages = tabEntityList != null && tabEntityList.size() > 0;
        if (hasPages) {
            for (DefaultDtcKnowledgeTabEntity page : tabEntityList) {
                mTitles.add(page.name);
                String url = page.getUrl();
                // append the status query parameter: 1 when connected, 2 otherwise
                if (url != null && !url.contains("status=")) {
                    // Example: when connected, "a/b" becomes "a/b?status=1"; when not connected,
                    // "a/b?x=1" becomes "a/b?x=1&status=2". The entity itself is changed, so later
                    // calls find "status=" and leave the URL alone.
                    page.setUrl(url + (url.contains("?") ? "&" : "?") + "status=" + (connectStatus ? 1 : 2));
                }
                mFragments.add(getFragment(page));
            }
            vpAdapter.setTitles(mTitles, mFragments);
            viewPager.setCurrentItem(0);
        }
        setEmptyShow(!hasPages);
    }

    /**
     * Each fragment gets the login user name and token read when it is built, plus the tab URL as
     * rewritten by showTabList.
     */
    public Fragment getFragment(DefaultDtcKnowledgeTabEntity tabEntity) {
        KnowledgeWebBookFragment fragment = new KnowledgeWebBookFragment();
        LoginInfoEntityPreferencesFactory factory = LoginInfoEntityPreferencesFactory.get();
        fragment.setUserId(factory.getUserName());
        fragment.setToken(factory.getToken());
        fragment.setNeedLoadingBar(true);
        fragment.setNeedRefresh(true);
        fragment.setUrl(tabEntity.url);

        return fragment;
    }

    /**
     * The item click listener is installed on the shared category adapter only on the first build.
     * The tapped position is used directly as the tab index.
     */
    public PopupWindow setupCategoryPopup() {
        if (null == categoryPopup) {
            Context context = $context();
            categoryPopup = new PopupWindow(context);
            categoryPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            categoryPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            categoryPopup.setBackgroundDrawable(context.getResources().getDrawable(R.color.theme_color_white));

            View popupView = LayoutInflater.from(context).inflate(R.layout.popup_aux_diagnosis_category, null);
            RecyclerView categoryRecycler = popupView.findViewById(R.id.popup_category);
            FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager($context());
            flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
            flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
            categoryRecycler.setLayoutManager(flexboxLayoutManager);
            getCategoryAdapter().setItemClickListener((holder, position) -> {
                CustomTabLayout.Tab tab = tabLayout.getTabAt(position);
                if (tab != null) {
                    tab.select();
                }
                categoryPopup.dismiss();
            });
            categoryRecycler.setAdapter(categoryAdapter);
            categoryPopup.setOutsideTouchable(true);
            categoryPopup.setContentView(popupView);
        }

        return categoryPopup;
    }

    /**
     * Created lazily so showTabList can fill it before the popup has ever been opened; each item
     * shows the entity name.
     */
    public BasePopCategoryAdapter<DefaultDtcKnowledgeTabEntity> getCategoryAdapter() {
        if (null == categoryAdapter) {
            categoryAdapter = new BasePopCategoryAdapter<DefaultDtcKnowledgeTabEntity>() {
                @Override
                protected void onBindPopupViewHolder(DefaultDtcKnowledgeTabEntity entity, PopupCategoryViewHolder viewHolder) {
                    viewHolder.setText(entity.getName());
                }
            };
        }
        return categoryAdapter;
    }

    public void setScroll(boolean isScroll) {
        if (viewPager != null) {
            viewPager.setCanSlide(isScroll);
        }
    }

    public void setDesc(String _desc) {
        if (null != desc) {
            desc.setText(_desc);
        }
    }

    public void setTips(int resid) {
        if (null != noDataTips) {
            noDataTips.setText(resid);
        }
    }

    public void setTips(String tips) {
        if (null != noDataTips) {
            noDataTips.setText(tips);
        }
    }

    /**
     * true hides the pager container and the category icon and shows the no-data tip; false does
     * the reverse.
     */
    public void setEmptyShow(boolean isShow) {
        container.setVisibility(isShow ? View.GONE : View.VISIBLE);
        tabCategory.setVisibility(isShow ? View.GONE : View.VISIBLE);
        noDataTips.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }
}
