/*
 * Shows the details of one coupon grant passed in through the launching Intent, labelling and
 * filling the screen differently for the "pay" and "exchange" grant types. onCreate reads the
 * Grant and grantType extras, sets up the top bar, binds the views in initViews(), then fills them
 * in setValues(). initViews() must run before setValues() and before the car-type click listener
 * is attached, because both use the view fields it assigns. The top bar's right button opens
 * ExchangeHistoryActivity, and the car-type row opens CouponCarTypeActivity, each with ids taken
 * from the same Grant.
 */
package com.welvivik.coupon.manager;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miriza.common.utils.LogUtils;
import com.miriza.common.view.TopBar;
import com.welvivik.fax.station.AppBaseActivity;
import com.welvivik.fax.station.R;
import com.sytevel.model.Grant;

public class CouponDetailActivity extends AppBaseActivity {

    private static final String TAG = "CouponDetailActivity";

    private TextView item_title,item_content,item_quota,item_remainingQuota,item_quota_name,item_remainingQuota_name,item_activity_name,item_start_end_data;
    private TextView carCount,item_expirationDate;
    //是否无限制,余额显示
    private TextView item_quota_isInfinite,item_remainingQuota_isInfinite;

    private LinearLayout ll_grant_car_type;
    private TextView tv_grant_instruction1,tv_grant_instruction2,tv_message;

    /**
     * Read from the "grantType" extra in onCreate. setValues and the right-button listener both
     * use it, so it must be set before either runs.
     */
    private String grantType;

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

        setContentView(R.layout.coupon_detail_activity);
        super.onCreate(savedInstanceState);

        Intent extra = this.getIntent();
        // The Grant is captured as final so both click listeners can use it. A missing "grant"
        // extra leaves it null, and setValues then fails on its first getter.
        final Grant grant = (Grant) extra.getSerializableExtra("grant");
        grantType = extra.getStringExtra("grantType");
        LogUtils.logd(TAG, LogUtils.getThreadName() + "grantType:" + grantType);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "grant:" + grant);
        TopBar topBar = (TopBar) findViewById(R.id.topbar);

        // Any grantType other than "pay" or "exchange" leaves the right text unset, but the
        // right-button listener is still attached below.
        if("pay".equals(grantType)){
            topBar.setRightText("发放记录");
        }else if("exchange".equals(grantType)){
            topBar.setRightText("兑换记录");
        }

        topBar.setOnLeftOnClickListener(new TopBar.OnLeftOnClickListener() {
            @Override
            public void onClick(View view) {
                CouponDetailActivity.this.finish();
            }
        });

        topBar.setOnRightOnClickListener(new TopBar.OnRightOnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.logd(TAG, LogUtils.getThreadName() + "@@@");
                Intent intent = new Intent(CouponDetailActivity.this, ExchangeHistoryActivity.class);
                // The activity id goes out as a String here but as its raw value in the car-type
                // intent, so the two receiving screens read different extra types.
                intent.putExtra("activityId", grant.getActivityId()+"");
                intent.putExtra("grantType", grantType);
                intent.putExtra("voucherType", grant.getVoucherType());
                intent.putExtra("activityGrantType", grant.getActivityGrantType());
                startActivity(intent);
            }
        });

        initStateBar(R.color.title_bar_color);
        // Calls the private no-argument overload, not the empty initViews(Bundle) override.
        initViews();

        // Set only after initViews(), because ll_grant_car_type is null until then.
        ll_grant_car_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CouponDetailActivity.this, CouponCarTypeActivity.class);
                intent.putExtra("activityId", grant.getActivityId());
                startActivity(intent);
            }
        });

        setValues(grant);
    }

    /**
     * Sets the quota labels, quota visibility, texts and date lines from the grant. Visibility is
     * branched by grantType and voucherType.
     */
    private void setValues(Grant grant) {

        if ("pay".equals(grantType)) {
            item_remainingQuota_name.setText("我的"+"发放"+"剩余限额");
            item_quota_name.setText("我的"+ "发放"+"总限额");
        } else if ("exchange".equals(grantType)) {
            item_remainingQuota_name.setText("我的"+"兑换"+"剩余限额");
            item_quota_name.setText("我的"+ "兑换"+"总限额");
        }

        //是不无限制
        String isInfinite = grant.getIsInfinite();
        // An empty flag, or a value other than "0" or "1", leaves both unlimited markers as the
        // layout defines them.
        if(!TextUtils.isEmpty(isInfinite)){
            if("0".equals(isInfinite)){
                item_remainingQuota_isInfinite.setVisibility(View.GONE);
                item_quota_isInfinite.setVisibility(View.GONE);
            }else if("1".equals(isInfinite)){
                item_remainingQuota_isInfinite.setVisibility(View.VISIBLE);
                item_quota_isInfinite.setVisibility(View.VISIBLE);
            }
        }
        item_title.setText(grant.getTitle());
        item_content.setText(grant.getContent());
        // The quota value and unit are joined with no separator, so a quota of 50 with unit "张"
        // shows "50张".
        item_remainingQuota.setText(grant.getRemainingQuota()+grant.getUnit());
        item_quota.setText(grant.getQuota()+grant.getUnit());
        item_activity_name.setText("活动名称：" + grant.getActivityName());

        String endDate = grant.getEndDate();
        // An end date starting with "9999" is replaced by "无限" before the validity range is built.
        if (!TextUtils.isEmpty(endDate) && endDate.startsWith("9999"))
            endDate = "无限";

        // Voucher type "1" hides the validity range and shows tv_message instead. Any other type,
        // including null, shows the range from start to end date.
        if("1".equals(grant.getVoucherType())){
            item_start_end_data.setVisibility(View.GONE);
            tv_message.setVisibility(View.VISIBLE);
        }else{
            tv_message.setVisibility(View.GONE);
            item_start_end_data.setText("活动有效期：" + grant.getStartDate() + "至" + endDate);
        }

        // TextUtils.equals handles a null grantType, which falls into the else branch.
        if (TextUtils.equals("pay", grantType)) {
            //可发放车型
            carCount.setVisibility(View.VISIBLE);
            carCount.setText("单车发放数量："+grant.getCarCount() + grant.getUnit());
            ll_grant_car_type.setVisibility(View.VISIBLE);
            tv_grant_instruction2.setVisibility(View.VISIBLE);
        } else {
            carCount.setVisibility(View.GONE);
            ll_grant_car_type.setVisibility(View.GONE);
            String grant_instruction = tv_grant_instruction1.getText().toString();
            // Drops the first two characters of the instruction text from the layout. The text
            // must have at least two characters, or substring throws
            // StringIndexOutOfBoundsException.
            tv_grant_instruction1.setText(grant_instruction.substring(2));
            tv_grant_instruction2.setVisibility(View.GONE);
        }

        String expirationDate = grant.getExpirationDate();
        if (!TextUtils.isEmpty(expirationDate)) {
            // An expiration date containing "年" is shown as a range that starts with
            // getExpirationStartDate(). Otherwise the value is shown on its own. An empty date
            // leaves the view unchanged.
            if(expirationDate.contains("年")){
                item_expirationDate.setText("优惠券有效期："+grant.getExpirationStartDate() +"至" + grant.getExpirationDate());
            }else{
                item_expirationDate.setText("优惠券有效期："+ grant.getExpirationDate());
            }
        }

    }

    /**
     * Binds every view field used by setValues. Both layout lookups and casts depend on
     * coupon_detail_activity being set as the content view in onCreate first.
     */
    private void initViews() {
        item_title = (TextView) findViewById(R.id.item_title);
        item_content = (TextView) findViewById(R.id.item_content);
        item_remainingQuota = (TextView) findViewById(R.id.item_remainingQuota);
        item_remainingQuota_name = (TextView) findViewById(R.id.item_remainingQuota_name);
        item_quota = (TextView) findViewById(R.id.item_quota);
        item_quota_name = (TextView) findViewById(R.id.item_quota_name);
        item_activity_name = (TextView) findViewById(R.id.item_activity_name);
        item_start_end_data = (TextView) findViewById(R.id.item_start_end_data);
        carCount = (TextView) findViewById(R.id.carCount);
        item_expirationDate = (TextView) findViewById(R.id.expirationDate);
        ll_grant_car_type = (LinearLayout) findViewById(R.id.ll_grant_car_type);
        tv_grant_instruction1 = (TextView) findViewById(R.id.tv_grant_instruction1);
        tv_grant_instruction2 = (TextView) findViewById(R.id.tv_grant_instruction2);
        item_remainingQuota_isInfinite = (TextView) findViewById(R.id.item_remainingQuota_isInfinite);
        item_quota_isInfinite = (TextView) findViewById(R.id.item_quota_isInfinite);

        tv_message = (TextView) findViewById(R.id.tv_message);
    }


    @Override
    protected void onDestroy() {
        // Only calls the superclass, because the activity holds nothing of its own to release.
        super.onDestroy();
    }
}
