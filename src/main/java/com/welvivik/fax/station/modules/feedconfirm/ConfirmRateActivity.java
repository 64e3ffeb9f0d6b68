/*
 * Collects a user's confirmation rating for a support request identified by the "applyCode" intent
 * extra and sends it to the server. The user picks one of three solution options, gives a star
 * rating and may type up to 200 characters of description. Picking an option stores a string code
 * and restyles the three option views. Submitting checks the star rating and locks the submit
 * button behind a progress overlay. It then sends the token, apply code, integer rating, trimmed
 * description and option code through MaintenReq.confirm. On success the screen closes and an
 * EventBus message is posted; on failure the button is unlocked again.
 */
package com.welvivik.fax.station.modules.feedconfirm;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.miriza.common.utils.ToastUtils;
import com.welvivik.fax.station.AppBaseActivity;
import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.activity.repair.adapter.MaintenReq;
import com.welvivik.fax.station.activity.repair.beans.OrderSupportBean;
import com.welvivik.fax.station.eventbus.MessageEvent1;
import com.welvivik.request.HttpCallback;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class ConfirmRateActivity extends AppBaseActivity implements View.OnClickListener {
    private TextView tv_question_one, tv_question_two, tv_question_three, tv_submit;
    private EditText et_description;
    private TextView tv_percent_indicator;
    private RatingBar rating_rate;
    private LinearLayout progressBar;
    /**
     * Stays null when the activity is started without an intent or without this extra, and is
     * passed as is into the confirm request.
     */
    private String applyCode;
    /**
     * Begins at the first option's code, so submitting without tapping any option sends
     * HELP_SOLVE.
     */
    private String rateValue = "HELP_SOLVE";//评价结果
    private ImageView btn_back;

    @Override
    protected void initVariables() {
        Intent intent = getIntent();
        if (intent != null) {
            applyCode = intent.getStringExtra("applyCode");
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        progressBar = (LinearLayout) findViewById(R.id.progressBar);
        tv_question_one = (TextView) findViewById(R.id.tv_question_one);
        tv_question_two = (TextView) findViewById(R.id.tv_question_two);
        tv_question_three = (TextView) findViewById(R.id.tv_question_three);
        tv_percent_indicator = (TextView) findViewById(R.id.tv_percent_indicator);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        rating_rate = (RatingBar) findViewById(R.id.rating_rate);
        et_description = (EditText) findViewById(R.id.et_description);
        btn_back = (ImageView) findViewById(R.id.btn_back);
        initET();
        tv_question_one.setOnClickListener(this);
        tv_question_two.setOnClickListener(this);
        tv_question_three.setOnClickListener(this);
        rating_rate.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        initListener();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is inflated before super.onCreate, so any findViewById made during the base
        // class's creation step can resolve these views.
        setContentView(R.layout.activity_confirm_rate);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void loadData() {
    }

    private void initET() {
        et_description.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Truncating calls setText, which runs this watcher again. For example, pasting up
                // to 205 characters shows the toast and cuts the text to the first 200. The second
                // pass then reaches the else branch and shows 200/200. Length is counted in UTF-16
                // chars, not visible characters.
                if (editable.length() > 200) {
                    ToastUtils.showToast(ConfirmRateActivity.this, "其他建议最多输入200个字");
                    et_description.setText(editable.toString().substring(0, 200));
                    //光标移动到末尾
                    et_description.setSelection(200);
                } else {
                    int currentPercent = editable.length();
                    // The counter shows the current length against the limit, e.g. 37 typed
                    // characters give 37/200.
                    tv_percent_indicator.setText(String.format("%d/200", currentPercent));
                }
            }
        });
    }


    private void initListener() {

    }

    @Override
    public void onClick(View v) {
        // The three option cases are mutually exclusive. Each stores its own code, paints itself
        // with the selected background and blue text, and resets the other two to unselected gray.
        // The rating bar also routes clicks here but has no case, so it falls to default.
        switch (v.getId()) {
            case R.id.tv_question_one:
                rateValue = "HELP_SOLVE";
                tv_question_one.setBackgroundResource(R.drawable.bg_confirm_question_selected);
                tv_question_one.setTextColor(Color.parseColor("#004BB1"));
                tv_question_two.setBackgroundResource(R.drawable.bg_confirm_question_unselected);
                tv_question_two.setTextColor(Color.parseColor("#7C7C7C"));
                tv_question_three.setBackgroundResource(R.drawable.bg_confirm_question_unselected);
                tv_question_three.setTextColor(Color.parseColor("#7C7C7C"));
                break;
            case R.id.tv_question_two:
                rateValue = "SOLO_SOLVE";
                tv_question_one.setBackgroundResource(R.drawable.bg_confirm_question_unselected);
                tv_question_one.setTextColor(Color.parseColor("#7C7C7C"));
                tv_question_two.setBackgroundResource(R.drawable.bg_confirm_question_selected);
                tv_question_two.setTextColor(Color.parseColor("#004BB1"));
                tv_question_three.setBackgroundResource(R.drawable.bg_confirm_question_unselected);
                tv_question_three.setTextColor(Color.parseColor("#7C7C7C"));
                break;
            case R.id.tv_question_three:
                rateValue = "OTHERS";
                tv_question_one.setBackgroundResource(R.drawable.bg_confirm_question_unselected);
                tv_question_one.setTextColor(Color.parseColor("#7C7C7C"));
                tv_question_two.setBackgroundResource(R.drawable.bg_confirm_question_unselected);
                tv_question_two.setTextColor(Color.parseColor("#7C7C7C"));
                tv_question_three.setBackgroundResource(R.drawable.bg_confirm_question_selected);
                tv_question_three.setTextColor(Color.parseColor("#004BB1"));
                break;
            case R.id.tv_submit:
                float rate = rating_rate.getRating();
                String description = et_description.getText().toString().trim();
                if (TextUtils.isEmpty(rateValue)) {
                    com.common.utils.ToastUtils.showShort("请选择解决方式");
                    return;
                }
                // getRating returns 0 when no star is chosen, so an unrated submit stops here
                // before any request or progress display.
                if (rate == 0) {
                    com.common.utils.ToastUtils.showShort("请对本次技术支持进行评价");
                    return;
                }
                // Disabling the submit view here prevents double submission until the login check
                // or a request callback calls hideProgress.
                showProgress();
                confirm(rate, description, rateValue);
                break;
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
    }

    private void confirm(float rate, String description, String rateValue) {
        // A missing login must still undo showProgress; without hideProgress the submit button
        // would stay disabled and the overlay visible.
        if (MyApplication.getMyApplication().getUserInfo() == null) {
            com.common.utils.ToastUtils.showShort("登录失效，请重新登录!");
            hideProgress();
            return;
        }

        String token = MyApplication.getMyApplication().getUserInfo().getToken();

        // The float rating is cast to int, which truncates, so a half-star value such as 3.5 would
        // be sent as 3.
        MaintenReq.confirm(this, new HttpCallback<OrderSupportBean>() {
            @Override
            public void onSuccess(Call call, OrderSupportBean orderSupportBean) {
                hideProgress();
                finish();
                // Posted after finish with an empty string and "type", letting MessageEvent1
                // subscribers learn that the confirmation succeeded.
                EventBus.getDefault().post(new MessageEvent1("", "type"));
            }

            @Override
            public void onFailed(Call call, Throwable throwable) {
                // Failure only restores the button and hides the overlay, and no message is shown
                // here, so the user can submit again.
                hideProgress();
            }
        }, token, applyCode, (int) rate, description, rateValue);
    }


    /**
     * Counterpart of showProgress. It is called on every exit path after a submit has started, so
     * the button becomes usable again.
     */
    private void hideProgress() {
        tv_submit.setClickable(true);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Makes the submit view unclickable while the overlay is shown, so only one confirm request
     * runs at a time.
     */
    private void showProgress() {
        tv_submit.setClickable(false);
        progressBar.setVisibility(View.VISIBLE);
    }

}
