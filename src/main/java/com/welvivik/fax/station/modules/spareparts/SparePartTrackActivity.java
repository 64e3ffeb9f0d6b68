/*
 * Shows one sale order's number with a copy action, above four status tabs backed by a ViewPager.
 * PartTrackFragmentAdapter receives the tab titles and the car type, service code and order number
 * taken from the intent. Each tab gets a custom view, and setStatus restyles those views whenever
 * a tab is selected or reselected. The calls in initViewId must keep their order: the pager is
 * attached before getView builds the custom views, and those views must exist before setStatus or
 * the listener touches them.
 */
package com.welvivik.fax.station.modules.spareparts;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.welvivik.fax.station.AppBaseActivity;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.modules.spareparts.adapter.PartTrackFragmentAdapter;
import com.welvivik.fax.station.utils.TextCopyUtil;
import com.google.android.material.tabs.TabLayout;

public class SparePartTrackActivity extends AppBaseActivity implements View.OnClickListener {
    private TabLayout mTbaLayout;

    private int carType = 0;
    private String mServiceCode = "";
    private String mSystemOrder = "";
    /**
     * The tab titles in display order. getView indexes this array by tab position, so the pager
     * cannot produce more tabs than there are entries.
     */
    private String[] title = {"全部", "已审核", "待发货", "已发货"};

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_spare_part_track);
        initTitleBarId();
        getIntentData();
        initViewId();
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void loadData() {

    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            carType = intent.getIntExtra(SaleOrderListActivity.CAR_TYPE_KEY, 0);
            mServiceCode = intent.getStringExtra(SaleOrderListActivity.SERVICE_CODE);
            mSystemOrder = intent.getStringExtra(SaleOrderListActivity.SYSTEM_ORDER);
        }
    }

    private void initViewId() {
        TextView mPartsNumber = findViewById(R.id.sst_parts_number);
        View mPartsNumberCopy = findViewById(R.id.sst_parts_number_copy);
        mPartsNumberCopy.setOnClickListener(this);
        mTbaLayout = findViewById(R.id.sst_tab_layout);
        ViewPager viewPager = findViewById(R.id.sst_viewpager);
        viewPager.setAdapter(new PartTrackFragmentAdapter(getSupportFragmentManager(), title, carType,
                mServiceCode, mSystemOrder));
        // This creates the tabs from the pager adapter's pages, so getView must run after it.
        mTbaLayout.setupWithViewPager(viewPager);

        tTitle.setText(R.string.part_track);
        // Without an order number, only the label prefix is shown.
        mPartsNumber.setText(!TextUtils.isEmpty(mSystemOrder) ? "销售单号：" + mSystemOrder : "销售单号：");

        getView();

        setTabSelectedListener();

        // Applies the selected style to the first tab at start-up.
        setStatus(0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sst_parts_number_copy) {
            TextCopyUtil.copyNumber(this, mSystemOrder);
        }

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
                // Reselecting reapplies the same style, which leaves the tab unchanged.
                setStatus(tab.getPosition());
            }
        });
    }

    /**
     * Inflates one custom view per tab, titled from title, and then highlights tab 0 by colouring
     * its text and showing its indicator image.
     */
    private void getView() {
        for (int i = 0; i < mTbaLayout.getTabCount(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.activity_spare_part_track_tab, null);
            TextView mTabText = view.findViewById(R.id.sst_tab_text);
            mTabText.setText(title[i]);
            mTbaLayout.getTabAt(i).setCustomView(view);
        }
        TextView textView = mTbaLayout.getTabAt(0).getCustomView().findViewById(R.id.sst_tab_text);
        textView.setTextColor(getResources().getColor(R.color.blue_4171C3));
        View view = mTbaLayout.getTabAt(0).getCustomView().findViewById(R.id.sst_tab_image);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Styles the tab at position as selected (blue 16sp text, indicator visible) and all other
     * tabs as unselected (grey 14sp text, indicator INVISIBLE, so it still takes up space). For
     * example, setStatus(2) highlights the third tab only.
     */
    private void setStatus(int position) {
        for (int i = 0; i < mTbaLayout.getTabCount(); i++) {
            if (i == position) {
                //选中状态
                TextView textView = mTbaLayout.getTabAt(i).getCustomView().findViewById(R.id.sst_tab_text);
                textView.setTextColor(getResources().getColor(R.color.blue_4171C3));
                TextView textView2 = mTbaLayout.getTabAt(i).getCustomView().findViewById(R.id.sst_tab_text);
                textView2.setTextSize(16);
                View view = mTbaLayout.getTabAt(i).getCustomView().findViewById(R.id.sst_tab_image);
                view.setVisibility(View.VISIBLE);
            } else {
                TextView textView2 = mTbaLayout.getTabAt(i).getCustomView().findViewById(R.id.sst_tab_text);
                textView2.setTextSize(14);
                TextView textView = mTbaLayout.getTabAt(i).getCustomView().findViewById(R.id.sst_tab_text);
                textView.setTextColor(getResources().getColor(R.color.grey_8D8D8D));
                View view = mTbaLayout.getTabAt(i).getCustomView().findViewById(R.id.sst_tab_image);
                view.setVisibility(View.INVISIBLE);

            }
        }
    }

    /**
     * Passes the car type and service code under the keys SaleOrderListActivity defines, the same
     * keys used when launching search from the order list.
     */
    private void toSearchIntent() {
        Intent intent = new Intent(this, SparePartTrackSearchActivity.class);
        intent.putExtra(SaleOrderListActivity.CAR_TYPE_KEY, carType);
        intent.putExtra(SaleOrderListActivity.SERVICE_CODE, mServiceCode);
        startActivity(intent);
    }
}
