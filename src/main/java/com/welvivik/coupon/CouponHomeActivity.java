/*
 * Coupon menu screen that sends each of four tapped views to its own screen: exchange management,
 * exchange scanning, pay scanning and pay management. The two scanning entries first ask for
 * CAMERA through PermissionActivity and open CouponCaptureActivity only when it is granted. The
 * extra "flag" tells the capture screen which flow to run, and "fromFlag" is "coupon" in both
 * cases. The template hooks are empty, so all setup happens in onCreate, and the top bar's left
 * button closes the screen.
 */
package com.welvivik.coupon;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.miriza.common.utils.LogUtils;
import com.miriza.common.view.TopBar;
import com.welvivik.coupon.manager.CouponExchangeManagerActivity;
import com.welvivik.coupon.manager.CouponPayManagerActivity;
import com.welvivik.coupon.scan.CouponCaptureActivity;
import com.welvivik.fax.station.AppBaseActivity;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.permission.PermissionActivity;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.coupon_home_activity)
public class CouponHomeActivity extends AppBaseActivity implements View.OnClickListener {
    private final static String TAG = "CouponHomeActivity";

    @Override
    protected void initVariables() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set here, before any view lookup; the findViewById calls below depend on
        // it being in place.
        setContentView(R.layout.coupon_home_activity);
        super.onCreate(savedInstanceState);
        LogUtils.logd(TAG, LogUtils.getThreadName());

        // All four ids must exist in coupon_home_activity, or the setOnClickListener calls below
        // throw a NullPointerException.
        View couponExchangeManagerView = findViewById(R.id.coupon_exchange_manager);
        View couponExchangeView = findViewById(R.id.coupon_exchange);
        View couponPayView = findViewById(R.id.coupon_pay);
        View couponPayManagerView = findViewById(R.id.coupon_pay_manager);

        // The activity itself is the single listener, and onClick tells the four views apart by
        // id.
        couponExchangeManagerView.setOnClickListener(this);
        couponExchangeView.setOnClickListener(this);
        couponPayView.setOnClickListener(this);
        couponPayManagerView.setOnClickListener(this);

        final TopBar topBar = (TopBar) findViewById(R.id.topbar);

        // The left button only calls finish, so it goes back to whatever screen opened this menu.
        topBar.setOnLeftOnClickListener(new TopBar.OnLeftOnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initStateBar(R.color.title_bar_color);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.logd(TAG, LogUtils.getThreadName());
    }

    @Override
    public void onClick(View view) {
        // Any id that is not one of the four cases falls through and does nothing.
        switch (view.getId()) {
            case R.id.coupon_exchange_manager:{
                //优惠券兑换管理
                LogUtils.logd(TAG, LogUtils.getThreadName() + "ttt_coupon_exchange_manager");
                // The management screens open straight away because they need no camera
                // permission.
                Intent exchangeManagerIntent = new Intent(this, CouponExchangeManagerActivity.class);
                startActivity(exchangeManagerIntent);
                break;
            }
            case R.id.coupon_exchange: {
                //优惠券兑换
                LogUtils.logd(TAG, LogUtils.getThreadName() + "ttt_coupon_exchange");
                // When the permission is denied, the callback gets false and nothing opens, so the
                // user stays on this menu.
                PermissionActivity.startActivityForResult(this, new PermissionActivity.IPermissionCallback() {
                    @Override
                    public void onPermission(boolean b) {
                        if(b) {
                            Intent intent = new Intent(CouponHomeActivity.this, CouponCaptureActivity.class);
                            // "coupon_exchange" here and "coupon_pay" in the pay branch are the
                            // only difference between the two scan launches.
                            intent.putExtra("flag", "coupon_exchange");
                            intent.putExtra("fromFlag", "coupon");
                            startActivity(intent);
                        }
                    }
                }, new String[]{Manifest.permission.CAMERA});
                break;
            }
            case R.id.coupon_pay:{
                //优惠券发放
                LogUtils.logd(TAG, LogUtils.getThreadName() + "ttt_coupon_pay");
                // Same permission flow as the exchange branch, with the "coupon_pay" flag.
                PermissionActivity.startActivityForResult(this, new PermissionActivity.IPermissionCallback() {
                    @Override
                    public void onPermission(boolean b) {
                        if(b) {
                            Intent intent = new Intent(CouponHomeActivity.this, CouponCaptureActivity.class);
                            intent.putExtra("flag", "coupon_pay");
                            intent.putExtra("fromFlag", "coupon");
                            startActivity(intent);
                        }
                    }
                }, new String[]{Manifest.permission.CAMERA});
                break;
            }
            case R.id.coupon_pay_manager:{
                //优惠券发放管理
                LogUtils.logd(TAG, LogUtils.getThreadName() + "ttt_coupon_pay_manager");
                // The pay-management screen opens with no extras, like the exchange-management
                // screen.
                Intent payManagerIntent = new Intent(this, CouponPayManagerActivity.class);
                startActivity(payManagerIntent);
                break;
            }
        }
    }
}
