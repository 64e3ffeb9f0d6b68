/*
 * Hosts a SparePartsInfoFragment in the shared layout's container and builds a title bar with a
 * back button and a visible right icon. onCreate inflates the layout, hands the launching intent's
 * extras to the fragment as its arguments, swaps the fragment into container1, and then wires the
 * title bar. getIvRightIcon and setIvRightIcon give outside code access to the right icon once the
 * title bar exists.
 */
package com.welvivik.fax.station.modules.spareparts;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.welvivik.fax.station.AppBaseActivity;
import com.welvivik.fax.station.R;

public class SparePartsInfoActivity extends AppBaseActivity {

    private LinearLayout llLeftBack, llRightBtn;
    private ImageView ivRightIcon;
    private TextView tvTitle;
    private SparePartsInfoFragment sparePartsInfoFragment;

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
        sparePartsInfoFragment = new SparePartsInfoFragment();
        // userInfo and myApplication are not declared here; both are inherited from
        // AppBaseActivity.
        userInfo = myApplication.getUserInfo();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // Extras are passed only when present, so without them the fragment's getArguments() stays
        // null.
        if (null != getIntent() && null != getIntent().getExtras()) {
            sparePartsInfoFragment.setArguments(getIntent().getExtras());
        }
        transaction.replace(R.id.container1, sparePartsInfoFragment, "sparePartsInfoFragment");
        // commitAllowingStateLoss commits even if state has already been saved; the trade-off is
        // that the transaction may be lost on a state restore.
        transaction.commitAllowingStateLoss();
        // Must run after setContentView, because initTitleBar looks up its views in the layout
        // inflated there.
        initTitleBar();
    }

    private void initTitleBar() {
        tvTitle = (TextView) findViewById(R.id.title_bar_tv_title);
        llLeftBack = (LinearLayout) findViewById(R.id.title_bar_left_layout);
        llRightBtn = (LinearLayout) findViewById(R.id.title_bar_right_layout);
        ivRightIcon = (ImageView) findViewById(R.id.title_bar_right_image);
        tvTitle.setText(R.string.title_spare_parts_info);
        ivRightIcon.setImageResource(R.mipmap.ic_map_button);
        llRightBtn.setVisibility(View.VISIBLE);
        ivRightIcon.setVisibility(View.VISIBLE);
        llLeftBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public ImageView getIvRightIcon() {
        return ivRightIcon;
    }

    /**
     * ivRightIcon is null until initTitleBar has run in onCreate, so this may only be called after
     * onCreate.
     */
    public void setIvRightIcon(int qrCodeResource) {
        ivRightIcon.setImageResource(qrCodeResource);
    }
}
