/*
 * Shows one coupon grant handed over in the intent, lets the user choose how much of it to redeem,
 * and sends the exchange through one of two request paths. onCreate reads the grant, consumer
 * code, entry source and the VIN and work-order codes from the intent before initView fills the
 * coupon card and wires the clicks, so initView depends on those fields already being set. The
 * decrease and add controls move the count field within the grant total, and confirm goes to
 * redeemCoupons. For entry source 1 that calls reqExchangeConfirm with a fixed count of 1;
 * otherwise it checks the typed amount against total and remainingQuota before calling
 * requestNetWork. Both request paths open CouponConfirmActivity with a message and finish this
 * screen on the outcomes they handle.
 */
package com.welvivik.coupon.scan;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.miriza.common.utils.LogUtils;
import com.miriza.common.utils.ToastUtils;
import com.miriza.common.view.custom.RotateTextView;
import com.welvivik.coupon.manager.CouponDetailActivity;
import com.welvivik.fax.station.AppBaseActivity;
import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.R;
import com.welvivik.mvp.entry.UserInfo;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.welvivik.oknet2.DialogProgressIndicator;
import com.welvivik.oknet2.RequestBuilder;
import com.sytevel.Configuration;
import com.sytevel.core.ActionCallbackListener;
import com.sytevel.core.AppAction;
import com.sytevel.model.Grant;
import com.google.gson.reflect.TypeToken;

public class CouponExchangeActivity extends AppBaseActivity implements View.OnClickListener {

    private static final String TAG = "CouponExchangeActivity";
    private ProgressBar progressBar;
    private EditText etCount;
    private Button btnConfirm;
    private AppAction appAction;
    private UserInfo userInfo;
    /**
     * The value last written into the count field; it starts at 1 so the field opens showing 1,
     * and each decrease or add tap re-reads the field first, so hand edits are honoured.
     */
    private long count = 1l;
    private Grant grant;
    /**
     * total and remainingQuota stay as the grant's strings and are parsed with Long.parseLong at
     * each check; they remain null when no grant was passed.
     */
    private String total;
    private String remainingQuota;
    private String consumerCode;
    /**
     * Intent extra keys; the calling screen must use these same keys for the entry source,
     * work-order code and VIN code to arrive.
     */
    private static final String INTO_SOURCE = "intoSource";
    private static final String WO_CODE = "woCode";
    private static final String VIN_CODE = "vinCode";
    /**
     * A value of 1 selects the fixed layout and the reqExchangeConfirm path; any other value,
     * including 0 when the extra is absent, uses the editable count path.
     */
    private int mIntoSource = 0;
    private String mVinCode;
    private String mWoCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.coupon_exchange_activity);
        super.onCreate(savedInstanceState);
        /**设置状态栏颜色*/
        initStateBar(R.color.title_bar_color);
        myApplication = (MyApplication) getApplication();
        appAction = myApplication.getAppAction();
        userInfo = myApplication.getUserInfo();
        // All extras are read here, before initView, because initView and the click handlers read
        // grant, consumerCode and mIntoSource.
        grant = (Grant) getIntent().getSerializableExtra("Grant");/** 接收信息 **/
        consumerCode = getIntent().getStringExtra("consumerCode");
        mIntoSource = getIntent().getIntExtra(INTO_SOURCE,0);
        mVinCode = getIntent().getStringExtra(VIN_CODE);
        mWoCode = getIntent().getStringExtra(WO_CODE);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "Grant:" + grant);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "consumerCode:" + consumerCode);
        initView();
    }


    @Override
    protected void initVariables() {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void loadData() {

    }


    private void initView() {
        progressBar = findViewById(R.id.progressBar);
        LinearLayout llBack = findViewById(R.id.ll_back);
        TextView titleText = findViewById(R.id.tv_content);
        TextView decrease = findViewById(R.id.tv_decrease);
        TextView add = findViewById(R.id.tv_add);
        LinearLayout llOptionalLayout = findViewById(R.id.ll_optional_layout);
        ConstraintLayout clConstraintLayout = findViewById(R.id.cl_constraint_layout);
        TextView tv_coupon_surplus_value = findViewById(R.id.tv_coupon_surplus_value);
        TextView tv_coupon_surplus_unit = findViewById(R.id.tv_coupon_surplus_unit);
        TextView tv_coupon_available_unit = findViewById(R.id.tv_coupon_available_unit);

        // Entry source 1 swaps the optional count layout for the constraint layout; other sources
        // keep the layout as inflated.
        if (mIntoSource==1){
            llOptionalLayout.setVisibility(View.GONE);
            clConstraintLayout.setVisibility(View.VISIBLE);
        }

        etCount = findViewById(R.id.et_count);
        /** 设置输入框内容 默认:1**/
        etCount.setText(String.valueOf(count));
        // Puts the cursor after the first character, which is the end of the default text "1".
        etCount.setSelection(1);
        btnConfirm = findViewById(R.id.btn_confirm);

        LinearLayout llCouponItemLayout = findViewById(R.id.ll_coupon_item_layout);

        TextView item_title = findViewById(R.id.item_title);
        TextView item_content = findViewById(R.id.item_content);
        TextView item_remainingQuota = findViewById(R.id.item_remainingQuota);
        TextView item_quota = findViewById(R.id.item_quota);
        TextView item_activity_name = findViewById(R.id.item_activity_name);
        TextView item_start_end_data = findViewById(R.id.item_start_end_data);
        RotateTextView tv_message = findViewById(R.id.tv_message);
        TextView item_remainingQuota_name = findViewById(R.id.item_remainingQuota_name);
        TextView item_quota_name = findViewById(R.id.item_quota_name);
        TextView item_remainingQuota_isInfinite = findViewById(R.id.item_remainingQuota_isInfinite);
        TextView item_quota_isInfinite = findViewById(R.id.item_quota_isInfinite);
        TextView item_offline_tv = findViewById(R.id.item_offline_tv);
        item_remainingQuota_name.setText("我的兑换剩余限额");
        item_quota_name.setText("我的兑换总限额");
        // With a null grant the card keeps its layout defaults and total stays null, so the
        // total-based checks below have nothing to parse.
        if (grant != null) {
            /**保存优惠券总额，用于输入框内容验证**/
            total = grant.getTotal();
            /**保存剩余限额，用于输入框内容验证**/
            remainingQuota = grant.getRemainingQuota();
            titleText.setText("客户优惠券余额：" + total + grant.getUnit());
            /**优惠券剩余余额**/
            tv_coupon_surplus_value.setText(total);
            /**优惠券剩余余额单位**/
            tv_coupon_surplus_unit.setText(" " + grant.getUnit());
            /**可输入优惠券单位**/
            tv_coupon_available_unit.setText(" " + grant.getUnit());
            item_title.setText("" + grant.getTitle());
            item_content.setText("" + grant.getContent());
            item_remainingQuota.setText(grant.getRemainingQuota() + grant.getUnit());
            item_quota.setText(grant.getQuota() + grant.getUnit());
            item_activity_name.setText("活动名称:" + grant.getActivityName());
            String expirationDate = grant.getExpirationDate();
            if (!TextUtils.isEmpty(expirationDate)) {
                // A date containing the year character is treated as a full date and shown as a
                // start-to-end range; any other non-empty value is shown alone, and an empty one
                // leaves the line unset.
                if (expirationDate.contains("年")) {
                    item_start_end_data.setText("优惠券有效期：" + grant.getExpirationStartDate() + "至" + grant.getExpirationDate());
                } else {
                    item_start_end_data.setText("优惠券有效期：" + grant.getExpirationDate());
                }
            }

            // Voucher type "1" shows the rotated badge; other types use INVISIBLE, so the badge
            // keeps its space in the layout.
            if ("1".equals(grant.getVoucherType())) {
                tv_message.setVisibility(View.VISIBLE);
                tv_message.setText("积分券");
            } else {
                tv_message.setVisibility(View.INVISIBLE);
            }
            String isInfinite = grant.getIsInfinite();
            // isInfinite "0" hides both unlimited markers and "1" shows them; an empty value or
            // any other value leaves them as laid out.
            if (!TextUtils.isEmpty(isInfinite)) {
                if ("0".equals(isInfinite)) {
                    item_remainingQuota_isInfinite.setVisibility(View.GONE);
                    item_quota_isInfinite.setVisibility(View.GONE);
                } else if ("1".equals(isInfinite)) {
                    item_remainingQuota_isInfinite.setVisibility(View.VISIBLE);
                    item_quota_isInfinite.setVisibility(View.VISIBLE);
                }
            }

        }
        // The offline marker shows only when a grant exists and its isOver flag is "1"; otherwise
        // it is removed with GONE.
        if (grant != null && "1".equals(grant.getIsOver())) {
            item_offline_tv.setVisibility(View.VISIBLE);
        } else {
            item_offline_tv.setVisibility(View.GONE);

        }
        decrease.setOnClickListener(this);
        add.setOnClickListener(this);
        llBack.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        llCouponItemLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_coupon_item_layout:
                // Opens the detail screen with the same grant under the key "grant" and grantType
                // "exchange".
                Intent intent = new Intent(this, CouponDetailActivity.class);
                intent.putExtra("grant", grant);
                intent.putExtra("grantType", "exchange");
                startActivity(intent);
                break;
            case R.id.ll_back:
                finish();
                break;

            case R.id.btn_confirm:
                redeemCoupons();
                break;
            case R.id.tv_decrease:
                // Decrease never goes below 1: a field of 5 becomes 4, while 1, or an empty field
                // that reads as 0, becomes 1.
                count = readCount();
                if (count <= 1) {
                    count = 1;
                } else {
                    count = count - 1;
                }
                etCount.setText(String.valueOf(count));
                // Keeps the cursor at the end of the rewritten number, for example after both
                // digits of 10.
                etCount.setSelection(String.valueOf(count).length());
                break;
            case R.id.tv_add:
                // Add stops at the grant total: with total "3", a field of 2 becomes 3, and a
                // field of 3 shows a toast and stays 3. An empty field reads as 0, so the first
                // tap gives 1.
                count = readCount();
                if (count >= Long.parseLong(total)) {
                    ToastUtils.getToast(getApplicationContext(), "超出客户优惠券余额");
                } else {
                    count = count + 1;
                }
                etCount.setText(String.valueOf(count));
                etCount.setSelection(String.valueOf(count).length());
                break;
        }
    }

    /**
     * Returns 0 for an empty or whitespace-only field; any other text goes straight to
     * Long.parseLong.
     */
    private long readCount() {
        String text = etCount.getText().toString().trim();
        return TextUtils.isEmpty(text) ? 0 : Long.parseLong(text);
    }

    /**
     * @Description: 兑换优惠券
     */
    private void redeemCoupons() {
        // Entry source 1 skips the count field and its checks entirely.
        if (mIntoSource==1) {
            reqExchangeConfirm(userInfo.getAccountId());
        }else {
            String inputCount = etCount.getText().toString().trim();
            if (!TextUtils.isEmpty(inputCount)) {
                // The checks run in order: not above 0, above the grant total, above the remaining
                // quota. With total 10, remaining 4 and input 5, the third check shows its toast
                // and nothing is sent.
                if (Long.parseLong(inputCount) <= 0) {
                    ToastUtils.getToast(getApplicationContext(), "请输入正确优惠券余额");
                } else if (Long.parseLong(inputCount) > Long.parseLong(total)) {
                    ToastUtils.getToast(getApplicationContext(), "超出客户优惠券余额");
                }else if (Long.parseLong(inputCount) > Long.parseLong(remainingQuota)) {
                    ToastUtils.getToast(getApplicationContext(), "超出您的兑换余额");
                } else {
                    // The button is disabled before sending. It is not re-enabled here because
                    // both requestNetWork callbacks finish the activity.
                    btnConfirm.setClickable(false);
                    // consumerCode fills the cusPhone parameter of requestNetWork, and the raw
                    // field text is passed as the amount.
                    requestNetWork(userInfo.getToken(), userInfo.getAccountId(), consumerCode, inputCount);
                }
            } else {
                ToastUtils.getToast(getApplicationContext(), "请输入兑换限额");
            }
        }

    }


    /**
     * Success and failure both open CouponConfirmActivity with the flag "coupon_exchange" and then
     * finish this screen. Success uses a fixed congratulation message and failure passes the
     * server's msg.
     */
    private void requestNetWork(String token, String accountId, String cusPhone, String mOrgGenAmount) {
        progressBar.setVisibility(View.VISIBLE);
        appAction.exchangeConfirm(token, accountId, cusPhone, mOrgGenAmount, new ActionCallbackListener<Object>() {
            @Override
            public void onSuccess(Object obj) {
                progressBar.setVisibility(View.GONE);
                Intent intent = new Intent(getApplicationContext(), CouponConfirmActivity.class);
                intent.putExtra("flag", "coupon_exchange");
                intent.putExtra("message", "恭喜，优惠券兑换成功！");
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                progressBar.setVisibility(View.GONE);
                Intent intent = new Intent(getApplicationContext(), CouponConfirmActivity.class);
                intent.putExtra("flag", "coupon_exchange");
                intent.putExtra("message", msg);
                startActivity(intent);
                finish();
            }
        });

    }


    /**
     * Builds the exchange URL from the configured base with token, accountId as stationId,
     * stationType "2", the consumer, VIN and work-order codes, and count 1. The token comes from
     * the application's current user info rather than the userInfo field. String.format renders a
     * null code as the text null.
     */
    private void reqExchangeConfirm( String accountId) {
            TypeToken<String> typeToken = new TypeToken<String>() {
            };
        /** 进度管理器 */
        DialogProgressIndicator progress = new DialogProgressIndicator(this);
        // The indicator is started here and handed to the builder through progress(...), so the
        // request owns its dismissal.
        progress.onProgressStart();

        String token = MyApplication.getMyApplication().getUserInfo().getToken();

        RequestBuilder.with(this)
                .URL(String.format("%s?token=%s&stationId=%s&stationType=%s&consumerCode=%s&vinCode=%s&woCode=%s&count=%s",
                        Configuration.protectExchangeConfirm, token, accountId,"2",consumerCode,mVinCode,mWoCode,1))
                        .progress(progress)
                        .onSuccess(new CommonCallback<String>(typeToken) {
                            @Override
                            public void onSuccess(String data, CommonMessage commonMessage, String rawBody) {
                                // Only a message code of 200 moves on to the confirm screen; any
                                // other code arriving in onSuccess leaves this screen open.
                                if (commonMessage.code==200){
                                    Intent intent = new Intent(getApplicationContext(), CouponConfirmActivity.class);
                                    intent.putExtra("flag", "coupon_exchange");
                                    intent.putExtra("message", "恭喜，优惠券兑换成功！");
                                    startActivity(intent);
                                    finish();
                                }

                            }


                            @Override
                            public boolean onFailure(int code, Exception e, CommonMessage errorMessage, String rawBody) {
                                // Failure handling is posted to the UI thread because it may start
                                // activities. Code 509 triggers the re-login flow, 507 shows the
                                // server message on the confirm screen, and any other code does
                                // nothing here.
                                CouponExchangeActivity.this.runOnUiThread(() -> {
                                    if (errorMessage.code == 509) {
                                        sessionInvalidAgainLogin();
                                    } else if (errorMessage.code == 507) {
                                        Intent intent = new Intent(getApplicationContext(), CouponConfirmActivity.class);
                                        intent.putExtra("flag", "coupon_exchange");
                                        intent.putExtra("message", errorMessage.message);
                                        startActivity(intent);
                                        finish();
                                    }
                                });

                                return false;
                            }
                        }).excute();
    }


}
