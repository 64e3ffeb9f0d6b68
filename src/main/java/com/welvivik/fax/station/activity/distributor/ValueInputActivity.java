/*
 * Edits one numeric station value. initViews reads the station id, title, label, hint and any
 * existing value from the intent extras. The submit button checks the trimmed text with checkInput
 * before sending it through ExternalProjectApi.updateStationInfo. The code argument is "2" when
 * submit_type is "technician" and "3" for any other type. A successful update closes the screen,
 * while a failure shows a toast and keeps it open.
 */
package com.welvivik.fax.station.activity.distributor;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.welvivik.fax.station.AppBaseActivity;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.external_project.net.ExternalProjectApi;
import com.welvivik.fax.station.external_project.net.ResultCallback;
import com.welvivik.foundation.log.LogUtil;
import com.common.ui.CustomToastUtil;

import java.util.Objects;

public class ValueInputActivity extends AppBaseActivity implements View.OnClickListener {
    private static final String TAG = "ValueInputActivity";
    private int stationId;
    private String submitType;
    private AppCompatEditText inputValue;
    private String activityTitle;
    private String hintText;
    private String isVirtual;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_value_input);
        initTitleBarId();
        // Defaults to -1 when the extra is absent, and that value is sent as is.
        stationId = getIntent().getIntExtra("station_id", -1);
        isVirtual = getIntent().getStringExtra("is_virtual");
        LogUtil.d(TAG, "initViews stationId = " + stationId);
        submitType = getIntent().getStringExtra("submit_type");
        activityTitle = getIntent().getStringExtra("activity_title");
        String editTitle = getIntent().getStringExtra("edit_title");
        hintText = getIntent().getStringExtra("hint_text");
        String editText = getIntent().getStringExtra("input_value");

        tTitle.setText(activityTitle);
        AppCompatTextView inputValueType = findViewById(R.id.tv_input_value_type);
        inputValueType.setText(editTitle);
        inputValue = findViewById(R.id.input_value);
        inputValue.setHint(hintText);
        findViewById(R.id.tv_submit).setOnClickListener(this);
        if (!TextUtils.isEmpty(editText)) {
            inputValue.setText(editText);
            // Puts the cursor after the pre-filled value so typing adds to the end of it.
            inputValue.setSelection(editText.length());
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_submit) {
            // The text is trimmed, so surrounding spaces never fail the digit check.
            String value = Objects.requireNonNull(inputValue.getText()).toString().trim();
            if (!checkInput(value)) {
                return;
            }
            // The two branches differ only in the code argument, "2" or "3", passed with the
            // value.
            if ("technician".equals(submitType)) {
                ExternalProjectApi.updateStationInfo(stationId, isVirtual, "2", value, new ResultCallback<Object>() {
                    @Override
                    public void onFail(String message) {
                        LogUtil.d(TAG, "onFail message = " + message);
                        CustomToastUtil.show("提交失败");
                    }

                    @Override
                    public void onSuccess(Object response) {
                        LogUtil.d(TAG, "onSuccess = ");
                        finish();
                    }
                });
            } else {
                ExternalProjectApi.updateStationInfo(stationId, isVirtual, "3", value, new ResultCallback<Object>() {
                    @Override
                    public void onFail(String message) {
                        LogUtil.d(TAG, "onFail message = " + message);
                        CustomToastUtil.show("提交失败");
                    }

                    @Override
                    public void onSuccess(Object response) {
                        LogUtil.d(TAG, "onSuccess = ");
                        finish();
                    }
                });
            }

        }

    }

    /**
     * Accepts digits-only text with no leading zero, up to 9999. For example, "9999" passes, "0"
     * and "0123" fail on the leading zero, "12a" fails as non-numeric, and "12345" fails the
     * limit. Text longer than four digits is mapped to Long.MAX_VALUE instead of being parsed, so
     * a very long digit string cannot overflow parseLong.
     */
    private boolean checkInput(String value) {
        if (!value.matches("[0-9]+")||value.startsWith("0")) {
            // Empty text, or raw text equal to the hint, skips the error and returns true, so the
            // submit goes ahead with that value.
            if (!TextUtils.isEmpty(value)&&!inputValue.getText().toString().equals(hintText)) {
                LogUtil.d(TAG, "输入不是一个有效的数字");
                CustomToastUtil.show("请填写正整数");
                return false;
            }
        }else {
            long max = value.length() > 4 ? Long.MAX_VALUE : Long.parseLong(value);
            if (max > 9999) {
                CustomToastUtil.show(activityTitle + "最大不得超过9999");
                return false;
            }
        }

        return true;
    }
}
