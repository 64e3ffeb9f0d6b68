/*
 * Shows the error message that the coupon scanner passes on a 507 response and titles it by the
 * same "flag" modes. Tapping either the button or the back area closes the screen and returns
 * nothing.
 */
package com.welvivik.coupon.scan;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvivik.fax.station.AppBaseActivity;
import com.welvivik.fax.station.R;

public class CouponConfirmActivity extends AppBaseActivity implements View.OnClickListener {

    private static final String TAG = CouponConfirmActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.coupon_vin_confirm_activity);
        super.onCreate(savedInstanceState);
        initStateBar(R.color.title_bar_color);

        String message = getIntent().getStringExtra("message");
        String flag = getIntent().getStringExtra("flag");
        // tv_content and tv_title are taken from com.example.updatelibrary's R class, while the
        // button and back area use this app's R.
        TextView tvContent = findViewById(com.example.updatelibrary.R.id.tv_content);
        TextView tvTitle = findViewById(com.example.updatelibrary.R.id.tv_title);

        tvContent.setText(message);
        // When the flag is unknown or missing, the layout's own title text stays.
        if ("coupon_exchange".equals(flag)) {
            tvTitle.setText("兑换扫码");
        } else if ("coupon_pay".equals(flag)) {
            tvTitle.setText("发券扫码");
        }

        Button btnLogin = findViewById(R.id.btn_vinLogin);

        LinearLayout llBack = findViewById(R.id.ll_back);
        llBack.setOnClickListener(this);
        btnLogin.setOnClickListener(this);


    }


    @Override
    public void onClick(View v) {
        // Both ids only call finish; no result is set.
        switch (v.getId()) {
            case R.id.btn_vinLogin:
                finish();
                break;
            case R.id.ll_back:
                finish();
                break;
        }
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
}
