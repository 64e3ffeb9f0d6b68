/*
 * Shows a two-tab pager and keeps the String type ("0" or "1") in step with the selected page. Tab
 * taps and page swipes both update type, and each page change also posts a MessageEvent1 on the
 * default EventBus. onMessageEvent lets other screens switch the tab by posting "0" or "1". The
 * search button forwards the current type to WorkOrderSearchActivity, and the apply button opens a
 * notice dialog before ApplyTechnicalSupportActivity. EventBus registration happens in onCreate
 * and is undone in onDestroy.
 */
package com.welvivik.fax.station.modules.technicl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.welvivik.fax.station.AppBaseActivity;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.activity.WorkOrderSearchActivity;
import com.welvivik.fax.station.eventbus.MessageEvent1;
import com.welvivik.fax.station.modules.technicl.adapter.TechnicalSupportAdapter;
import com.welvivik.fax.station.modules.technicl.utils.DialogUtils;
import com.welvivik.fax.station.modules.technicl.view.MyViewPager;
import com.welvivik.fax.station.modules.technicl.view.OnTabSelectListener;
import com.welvivik.fax.station.modules.technicl.view.SlidingTabLayout;
import com.welvivik.fax.station.modules.technicl.view.TipButtonDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 技术支持页
 */

public class TechnicalSupportActivity extends AppBaseActivity implements View.OnClickListener {
    private MyViewPager viewPager;
    private SlidingTabLayout tabLayout;
    private ImageView ivBack, ivSearch;// 返回
    private TipButtonDialog tipButtonDialog;
    private TextView tv_apply_support;//申请技术支持
    /**
     * Starts at "0" to match setCurrentTab(0) in initViews. Positions other than 0 and 1 leave it
     * unchanged.
     */
    private String type = "0";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_technical_support);
        super.onCreate(savedInstanceState);
        // Guarded so that registering twice does not happen if onCreate runs again on an already
        // registered instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        viewPager = (MyViewPager) findViewById(R.id.view_pager);
        tabLayout = (SlidingTabLayout) findViewById(R.id.tab_layout);
        ivBack = findViewById(R.id.iv_back);
        ivSearch = findViewById(R.id.iv_search);
        tv_apply_support = (TextView) findViewById(R.id.tv_apply_support);

        // setViewPager must come after setAdapter so that the tab strip can read the pages.
        // setCurrentTab(0) then selects the first one.
        viewPager.setAdapter(new TechnicalSupportAdapter(getSupportFragmentManager()));
        tabLayout.setViewPager(viewPager);
        tabLayout.setCurrentTab(0);
        initListener();
    }

    private void initListener() {
        ivBack.setOnClickListener(this);
        ivSearch.setOnClickListener(this);
        tv_apply_support.setOnClickListener(this);

        // Tapping a tab moves the pager. Setting type here as well keeps it correct even before
        // onPageSelected fires.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
                if (position==0){
                    type="0";
                }else if(position==1){
                    type="1";
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Fires for both swipes and the setCurrentItem call above, so this listener is the one
            // place that sees every page change.
            @Override
            public void onPageSelected(int position) {
                if (position==0){
                    type="0";
                }else if(position==1){
                    type="1";
                }
                // Every EventBus subscriber of MessageEvent1 gets this, including this activity's
                // own onMessageEvent, since the activity is registered.
                EventBus.getDefault().post(new MessageEvent1("", type));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_search) {
            // The search screen gets the current tab as "type" and "support" as "comeFrom".
            Intent intent = new Intent(this, WorkOrderSearchActivity.class);
            intent.putExtra("type",type);
            intent.putExtra("comeFrom","support");
            startActivity(intent);
        } else if (id == R.id.tv_apply_support) {
            // The dialog is kept in a field because the click listener built inside this same
            // expression must reach it later. A local variable could not be referenced inside its
            // own initializer.
            tipButtonDialog = DialogUtils.showTipButtonDialog(this, "提示：此处申请或上报的技术支持信息无法关联工单，也不能向专家发起远程诊断,仅可申请或上报与工单无关的技术支持信息。\n如果是工单维修中需要技术支持，请进入工单检查中或维修中环节进行申请！", "知道了", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(TechnicalSupportActivity.this, ApplyTechnicalSupportActivity.class);
                    startActivity(intent);
                    // The dialog is dismissed only after the next activity has been started.
                    tipButtonDialog.dismiss();
                }
            });

        }
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops events from reaching a destroyed activity whose views are no
        // longer valid.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    //接受其他页面消息
    @Subscribe
    public void onMessageEvent(MessageEvent1 messageEvent) {
        // With EventBus's default thread mode this runs on the posting thread, and setCurrentTab
        // touches views, so posts must come from the main thread. Messages other than "0" or "1"
        // are ignored.
        String message = messageEvent.getMessage();
        if ("0".equals(message)){
            tabLayout.setCurrentTab(0);
        }else if ("1".equals(message)){
            tabLayout.setCurrentTab(1);
        }
    }
}
