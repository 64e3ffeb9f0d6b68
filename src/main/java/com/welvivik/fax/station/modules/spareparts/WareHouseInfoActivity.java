/*
 * Hosts WareHouseInfoFragment in container1 of the shared layout and passes it the launching
 * intent's extras as arguments. It also sets a title bar whose back layout finishes the activity.
 * The fragment calls setTvTitle once its data arrives, replacing the default title set in
 * initTitleBar.
 */
package com.welvivik.fax.station.modules.spareparts;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.welvivik.fax.station.AppBaseActivity;
import com.welvivik.fax.station.R;

/**
 * 备品中心详情Act
 */
public class WareHouseInfoActivity extends AppBaseActivity {

    private LinearLayout llLeftBack;
    private TextView tvTitle;
    private WareHouseInfoFragment wareHouseInfoFragment;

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
        setContentView(R.layout.activity_webview);
        wareHouseInfoFragment = new WareHouseInfoFragment();

        userInfo = myApplication.getUserInfo();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // The fragment reads whId and whType from these arguments without a null check, so this
        // activity needs to be started with those extras.
        if (null != getIntent() && null != getIntent().getExtras()) {
            wareHouseInfoFragment.setArguments(getIntent().getExtras());
        }
        transaction.replace(R.id.container1, wareHouseInfoFragment, "wareHouseInfoFragment");
        transaction.commitAllowingStateLoss();
        // Runs after setContentView, because the title views live in that layout.
        initTitleBar();
    }

    private void initTitleBar() {
        tvTitle = findViewById(R.id.title_bar_tv_title);
        llLeftBack = findViewById(R.id.title_bar_left_layout);
        tvTitle.setText(R.string.title_spare_service_info);
        llLeftBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * tvTitle is assigned in initTitleBar, so this works only after onCreate has finished.
     */
    public void setTvTitle(String titleStr) {
        tvTitle.setText(titleStr);
    }
}
