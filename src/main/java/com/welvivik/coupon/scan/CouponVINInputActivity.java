/*
 * Lets the user type a code and submits it for one of two coupon flows, chosen by the "flag"
 * intent extra. In "coupon_exchange" mode the input must be 16 digits; in "coupon_pay" mode it
 * must be 17 letters or digits. A valid entry goes to requestNetWork, which disables the button,
 * shows the progress bar and picks a request: a grant query through AppAction, or an exchange
 * through AppAction or a direct HTTP call, depending on mIntoSource. A success opens the next
 * coupon screen and closes this one. Error code 507 opens CouponConfirmActivity with the server
 * message instead.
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

import com.miriza.common.utils.LogUtils;
import com.miriza.common.utils.ToastUtils;
import com.welvivik.fax.station.AppBaseActivity;
import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.R;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.welvivik.oknet2.DialogProgressIndicator;
import com.welvivik.oknet2.RequestBuilder;
import com.sytevel.Configuration;
import com.sytevel.core.ActionCallbackListener;
import com.sytevel.core.AppAction;
import com.sytevel.model.Grant;
import com.sytevel.model.QueryBox;
import com.sytevel.model.middata.QueryGrantData;
import com.google.gson.reflect.TypeToken;

/**
 * The mode, source and codes below are read once from the launching intent in onCreate, and every
 * later step branches on them.
 */
public class CouponVINInputActivity extends AppBaseActivity implements View.OnClickListener {
    private static final String TAG = "CouponVINInputActivity";
    private EditText etVin;
    private Button btnConfirm;
    private ProgressBar progressBar;
    /**
     * Only "coupon_exchange" and "coupon_pay" are recognised; any other value, including null,
     * leaves the title and hint at their layout defaults.
     */
    private String flag;

    private AppAction appAction;
    private static final String INTO_SOURCE = "intoSource";
    /**
     * Read with a default of 0 and consulted only in exchange mode; a value other than 0 or 1
     * shows the unknown-source toast and sends no request.
     */
    private int mIntoSource = 0; // 0：直接调用兑换接口；1：调用 reqExchangeScanCode
    private static final String VIN_CODE = "vinCode";
    private static final String WO_CODE = "woCode";
    /**
     * Used only by reqExchangeScanCode, which puts them in the URL and forwards them; a missing
     * extra leaves them null, and String.format writes null as the text "null".
     */
    private String mVinCode, mWoCode;

    /**
     * These base-class setup hooks stay empty; all view and intent setup happens in onCreate
     * instead.
     */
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
        setContentView(R.layout.coupon_input_vin_activity);
        super.onCreate(savedInstanceState);
        initStateBar(R.color.title_bar_color);

        // myApplication and userInfo are fields inherited from the base class; userInfo later
        // supplies the token and account id for every request.
        myApplication = (MyApplication) getApplication();
        appAction = myApplication.getAppAction();
        userInfo = myApplication.getUserInfo();
        flag = getIntent().getStringExtra("flag");
        mIntoSource = getIntent().getIntExtra(INTO_SOURCE, 0);
        mVinCode = getIntent().getStringExtra(VIN_CODE);
        mWoCode = getIntent().getStringExtra(WO_CODE);

        LogUtils.logd(TAG, LogUtils.getThreadName() + "userInfo:" + userInfo);
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>>flag:" + flag);
        etVin = (EditText) findViewById(R.id.et_vin);
        // These two view ids come from other modules' R classes rather than this package's.
        TextView tv_coupon_type = (TextView) findViewById(com.example.updatelibrary.R.id.tv_title);
        TextView tv_tip = (TextView) findViewById(com.privobex.fawjf.ids.R.id.tv_tip);

        // Title text per mode; an unrecognised flag keeps the layout's default title.
        if ("coupon_exchange".equals(flag)) {
            tv_coupon_type.setText("兑换扫码");
        } else if ("coupon_pay".equals(flag)) {
            tv_coupon_type.setText("发券扫码");
        }

        if ("coupon_exchange".equals(flag)) {
            etVin.setHint("请输入16位消费码");
        } else if ("coupon_pay".equals(flag)) {
            // The tip view is hidden only in pay mode and stays visible otherwise.
            etVin.setHint("请输入车辆17位VIN号码");
            tv_tip.setVisibility(View.GONE);
        }
        btnConfirm = (Button) findViewById(R.id.btn_vinLogin);
        progressBar = (ProgressBar) findViewById(R.id.vin_ProgressBar);

        LinearLayout ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back: {
                finish();
                break;
            }

            case R.id.btn_vinLogin: {
                // Trimming first means surrounding spaces don't count toward the required length,
                // so " 1234567890123456 " passes as 16 digits.
                String Vin = etVin.getText().toString().trim();
                if (!TextUtils.isEmpty(Vin)) {
                    // Example: "123456789012345A" has length 16 but fails the digits-only pattern,
                    // so it shows the format error and no request is sent.
                    if ("coupon_exchange".equals(flag) && (Vin.length() != 16 || !Vin.matches("^[0-9]+$"))) { // 根据条件判断是否调用网络请求
                        ToastUtils.showToast(getApplicationContext(), "输入格式错误"); // 消费码格式不正确
                    } else if ("coupon_pay".equals(flag) && (Vin.length() != 17 || !Vin.matches("^[0-9a-zA-Z]+$"))) {
                        ToastUtils.showToast(getApplicationContext(), "输入格式错误"); // VIN码格式不正确
                    } else {
                        // The account id is passed as the account argument; on the intoSource 1
                        // path it becomes the stationId query parameter.
                        requestNetWork(userInfo.getToken(), userInfo.getAccountId(), Vin);
                    }
                } else {
                    if ("coupon_exchange".equals(flag)) {
                        ToastUtils.showToast(getApplicationContext(), "请输入16位消费码");
                    } else if ("coupon_pay".equals(flag)) {
                        ToastUtils.showToast(getApplicationContext(), "请输入17位车辆VIN号");
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * The button is disabled and the spinner shown before any request, so repeated taps can't send
     * duplicates; each callback below restores both.
     */
    private void requestNetWork(String token, String account, final String consumerCode) {
        btnConfirm.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);

        if ("coupon_pay".equals(flag)) { // 发券

            // Asks for the first page of at most five grant records for the VIN. The same QueryBox
            // is forwarded to CouponPayActivity along with the result.
            final QueryBox queryBox = new QueryBox("");
            queryBox.setVin(consumerCode);
            queryBox.setPage_number(1);
            queryBox.setPage_size(5);
            appAction.grantScanCode(token, account, queryBox, new ActionCallbackListener<QueryGrantData>() {
                @Override
                public void onSuccess(QueryGrantData queryGrantData) {
                    progressBar.setVisibility(View.GONE);
                    btnConfirm.setEnabled(true);
                    LogUtils.logd(TAG, LogUtils.getThreadName() + "queryGrantData:" + queryGrantData);
                    // A null result is replaced with an empty QueryGrantData, so the pay screen
                    // still opens; the "no data" toast appears only when LogUtils.sIsSaveLog is
                    // set.
                    if (queryGrantData == null) {
                        queryGrantData = new QueryGrantData();
                        if (LogUtils.sIsSaveLog) {
                            ToastUtils.showToast(CouponVINInputActivity.this, "没有相关数据");
                        }
                    }
                    Intent intentData = new Intent(getApplicationContext(), CouponPayActivity.class);
                    intentData.putExtra("GrantData", queryGrantData);
                    intentData.putExtra("QueryBox", queryBox);
                    startActivity(intentData);
                    finish();
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    progressBar.setVisibility(View.GONE);
                    btnConfirm.setEnabled(true);
                    // Code 507 hands the server message to CouponConfirmActivity and closes this
                    // screen; any other code only shows the message, leaving the user here to
                    // retry.
                    if (507 == errorCode) {
                        Intent intent1 = new Intent(getApplicationContext(), CouponConfirmActivity.class);
                        intent1.putExtra("flag", flag);
                        intent1.putExtra("message", msg);
                        startActivity(intent1);
                        finish();
                    } else {
                        ToastUtils.getToast(getApplicationContext(), msg);
                    }
                }
            });
        } else if ("coupon_exchange".equals(flag)) { // 兑换
            if (mIntoSource == 0) {
                appAction.exchangeScanCode(token, account, consumerCode, new ActionCallbackListener<Grant>() {
                    @Override
                    public void onSuccess(Grant grant) {
                        progressBar.setVisibility(View.GONE);
                        btnConfirm.setEnabled(true);

                        LogUtils.logd(TAG, LogUtils.getThreadName() + "Grant:" + grant);

                        // A null grant restores the button and spinner but shows nothing and stays
                        // on this screen.
                        if (grant != null) {
                            Intent intent1 = new Intent(getApplicationContext(), CouponExchangeActivity.class);
                            intent1.putExtra("Grant", grant);
                            intent1.putExtra("consumerCode", consumerCode);
                            // Forwards the source value, which is always 0 on this path.
                            intent1.putExtra(INTO_SOURCE, mIntoSource);
                            startActivity(intent1);
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        progressBar.setVisibility(View.GONE);
                        btnConfirm.setEnabled(true);
                        if (507 == errorCode) {
                            Intent intent1 = new Intent(getApplicationContext(), CouponConfirmActivity.class);
                            intent1.putExtra("flag", flag);
                            intent1.putExtra("message", msg);
                            startActivity(intent1);
                            finish();
                        } else {
                            ToastUtils.getToast(getApplicationContext(), msg);
                        }
                    }
                });
            } else if (mIntoSource == 1) {
                // The caller's token isn't passed on; reqExchangeScanCode reads its own from the
                // application.
                reqExchangeScanCode(account, consumerCode);
            } else {
                ToastUtils.getToast(getApplicationContext(), "未知来源！");
            }
        }

    }

    /**
     * 兑换，mIntoSource==1 时调用
     *
     * @param consumerCode 消费码
     */
    private void reqExchangeScanCode(final String stationId, final String consumerCode) {
        // The anonymous TypeToken subclass keeps the Grant type argument at runtime, so
        // CommonCallback can have Gson deserialize the response into a Grant.
        TypeToken<Grant> type = new TypeToken<Grant>() {
        };
        // A dialog indicator is started here and handed to the builder through progress(), in
        // addition to the inline progress bar shown by requestNetWork.
        DialogProgressIndicator lProgressIndicator = new DialogProgressIndicator(this);
        lProgressIndicator.onProgressStart();
        // The token is re-read from the application's user info rather than taken from the
        // requestNetWork argument.
        final String token = MyApplication.getMyApplication().getUserInfo().getToken();
        // stationType is fixed to "2". Example: stationId "S1" and code "1234567890123456" give
        // "...?token=<token>&stationId=S1&stationType=2&consumerCode=1234567890123456&vinCode=...&woCode=...".
        RequestBuilder.with(this)
                .URL(String.format("%s?token=%s&stationId=%s&stationType=%s&consumerCode=%s&vinCode=%s&woCode=%s",
                        Configuration.protectExchangeScanCode, token, stationId, "2", consumerCode, mVinCode, mWoCode))
                .progress(lProgressIndicator)
                .onSuccess(new CommonCallback<Grant>(type) {
                    @Override
                    public void onSuccess(Grant grant, CommonMessage responseMessage, String
                            rawData) {
                        // runOnUiThread runs the view updates at once on the main thread, or
                        // queues them there when called from another thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setVisibility(View.GONE);
                                btnConfirm.setEnabled(true);
                            }
                        });
                        // Unlike the AppAction path, this success also forwards the VIN and
                        // work-order codes to CouponExchangeActivity.
                        if (grant != null) {
                            Intent intent1 = new Intent(getApplicationContext(), CouponExchangeActivity.class);
                            intent1.putExtra("Grant", grant);
                            intent1.putExtra("consumerCode", consumerCode);
                            intent1.putExtra(INTO_SOURCE, mIntoSource);
                            intent1.putExtra(VIN_CODE, mVinCode);
                            intent1.putExtra(WO_CODE, mWoCode);
                            startActivity(intent1);
                            finish();
                        }
                    }

                    @Override
                    public boolean onFailure(int errorCode, Exception ex, final CommonMessage
                            responseMessage, String rawData) {
                        // All failure handling, including the view resets and any navigation, is
                        // posted to the main thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // 509 sends the user through sessionInvalidAgainLogin and 507
                                // opens the confirmation screen. Other codes only restore the
                                // button and progress bar.
                                // responseMessage is dereferenced without a null check.
                                progressBar.setVisibility(View.GONE);
                                btnConfirm.setEnabled(true);
                                if (responseMessage.code == 509) {
                                    sessionInvalidAgainLogin();
                                } else if (responseMessage.code == 507) {
                                    Intent intent1 = new Intent(getApplicationContext(), CouponConfirmActivity.class);
                                    intent1.putExtra("flag", flag);
                                    intent1.putExtra("message", responseMessage.message);
                                    startActivity(intent1);
                                    finish();
                                }
                            }
                        });
                        return false;
                    }
                }).excute();
    }

}
