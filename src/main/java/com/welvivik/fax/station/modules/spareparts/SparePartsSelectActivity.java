/*
 * Shows a two-tab screen: a TabLayout over a ViewPager whose pages come from
 * SparePartsFragmentAdapter, with each tab drawn through a custom view. onCreate inflates the
 * layout, runs initView, then initTitleBarId. initView links the tabs to the pager, gives every
 * tab a custom view in getView, then styles the tabs with setStatus. Both selecting and
 * reselecting a tab call setStatus with that tab's position. The chosen tab gets blue 16sp text
 * and a visible underline image; the others get grey 14sp text with the image hidden.
 */
package com.welvivik.fax.station.modules.spareparts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.welvivik.fax.station.AppBaseActivity;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.modules.spareparts.adapter.SparePartsFragmentAdapter;
import com.google.android.material.tabs.TabLayout;

public class SparePartsSelectActivity extends AppBaseActivity {

    private TabLayout mTbaLayout;
    /**
     * Tab labels. getView indexes this array by tab position, so the pager must have no more pages
     * than it has entries, or title[i] throws.
     */
    private String[] title = new String[]{"查备品","看价格"};

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spare_part_select);
        initView();
        initTitleBarId();
    }

    @Override
    protected void initTitleBarId() {
        ImageView tLeftBack = (ImageView) findViewById(R.id.title_left_back_btn);
        // tTitle, tRightIvBtn and tRightTvBtn are fields inherited from AppBaseActivity.
        tTitle = (TextView) findViewById(R.id.title_bar_title);
        tRightIvBtn = (ImageView) findViewById(R.id.title_right_iv_btn);
        tRightTvBtn = (TextView) findViewById(R.id.title_right_tv_btn);

        tLeftBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tTitle.setText("备品库存查询");
    }

    protected void initView(){
        mTbaLayout = findViewById(R.id.sps_tab_layout);
        ViewPager vp = findViewById(R.id.sps_viewpager);
        vp.setAdapter(new SparePartsFragmentAdapter(getSupportFragmentManager(),title));

        // setupWithViewPager creates one tab per pager page. No tabs exist before this line, so
        // getView and setStatus must follow it.
        mTbaLayout.setupWithViewPager(vp);

        // Must come before setStatus, which reads every tab's custom view; without this step
        // getCustomView() would return null there.
        getView();
        setTabSelectedListener();
        // Applies the full selected and unselected styling at start, including the text sizes that
        // getView never sets.
        setStatus(0);
    }

    private void setTabSelectedListener() {
        mTbaLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setStatus(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                setStatus(tab.getPosition());
            }
        });
    }

    private void getView() {
        for (int i = 0; i < mTbaLayout.getTabCount(); i++) {
            // Inflated with a null root, so the layout's own root layout parameters are not
            // applied against a parent.
            View view = LayoutInflater.from(this).inflate(R.layout.activity_spare_part_track_tab2, null);
            TextView tv = view.findViewById(R.id.sst_tab_text);
            tv.setText(title[i]);
            mTbaLayout.getTabAt(i).setCustomView(view);
        }
        // Colours the first tab and shows its underline straight away; setStatus(0) in initView
        // then reapplies the complete style.
        TextView tv = mTbaLayout.getTabAt(0).getCustomView().findViewById(R.id.sst_tab_text);
        tv.setTextColor(getResources().getColor(R.color.blue_4171C3));
        View tvLine = mTbaLayout.getTabAt(0).getCustomView().findViewById(R.id.sst_tab_image);
        tvLine.setVisibility(View.VISIBLE);
    }

    /**
     * Restyles every tab from the position passed in. Example with two tabs and position 1: tab 0
     * gets grey 14sp text with its image INVISIBLE, and tab 1 gets blue 16sp text with its image
     * VISIBLE. INVISIBLE keeps the image's space, so tab height does not change.
     */
    private void setStatus(int position) {
        for (int i = 0; i < mTbaLayout.getTabCount(); i++) {
            if (i == position) {
                //选中状态
                TextView tv = mTbaLayout.getTabAt(i).getCustomView().findViewById(R.id.sst_tab_text);
                tv.setTextColor(getResources().getColor(R.color.blue_4171C3));
                tv.setTextSize(16);
                View tvLine = mTbaLayout.getTabAt(i).getCustomView().findViewById(R.id.sst_tab_image);
                tvLine.setVisibility(View.VISIBLE);
            } else {
                //未选中状态
                TextView tv = mTbaLayout.getTabAt(i).getCustomView().findViewById(R.id.sst_tab_text);
                tv.setTextSize(14);
                tv.setTextColor(getResources().getColor(R.color.grey_8D8D8D));
                View tvLine = mTbaLayout.getTabAt(i).getCustomView().findViewById(R.id.sst_tab_image);
                tvLine.setVisibility(View.INVISIBLE);
            }
        }
    }
}
