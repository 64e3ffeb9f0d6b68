/*
 * Lets the user edit their phone number, starting from the value in the application's UserInfo. On
 * a commit tap the number is validated as exactly 11 digits. The activity then shows a progress
 * bar, disables the button and calls HttpApi.updateUserInfo with an empty user name, the phone and
 * the token. On success it finishes, writes the new phone into the in-memory UserInfo and saves it
 * through MyApplication.setUserInfo. On failure it clears the busy state and shows the server
 * message or a default text.
 */
package com.welvivik.fax.station.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.miriza.common.utils.LogUtils;
import com.miriza.common.utils.ToastUtils;
import com.welvivik.fax.station.AppBaseActivity;
import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.R;
import com.welvivik.mvp.entry.UserInfo;
import com.welvivik.mvp.model.HttpApi;
import com.infrastructure.net.ApiResponse;

public class UpdatePhoneActivity extends AppBaseActivity implements View.OnClickListener {

    private Button btnCommit;
    private EditText etPhone;
    private UserInfo userInfo;
    private MyApplication myApplication;
    private ProgressBar progressBar;
    private final static String TAG = "UpdatePhoneActivity";

    @Override
    protected void loadData() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_page_update_phone);
        super.onCreate(savedInstanceState);
        myApplication = (MyApplication) getApplication();
        userInfo = myApplication.getUserInfo();
        LogUtils.logd(TAG, LogUtils.getThreadName() + "userInfo:" + userInfo);
        initView();
        initStateBar(R.color.title_bar_color);
    }

    @Override
    protected void initVariables() {

    }

    private void initView() {
        btnCommit = (Button) findViewById(R.id.btn_commit);
        etPhone = (EditText) findViewById(R.id.et_phone);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        btnCommit.setOnClickListener(this);
        // With no stored user, the field is left empty for the user to fill in.
        if (userInfo != null) {
            etPhone.setText(userInfo.getPhone());
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    private void requestUpdateUserInfo(String userName, String phone, String token) {
        AbstractRequestCallback callback = new AbstractRequestCallback() {
            @Override
            public void onSuccess(ApiResponse response) {
                // finish only schedules the close, so the lines after it still run: the toast
                // appears and the new phone is saved under the account id.
                finish();
                ToastUtils.getToast(getApplicationContext(), "个人信息修改成功");
                userInfo.setPhone(phone);
                LogUtils.logd(TAG, "uerInfo:" + userInfo);
                myApplication.setUserInfo(userInfo.getAccountId(), userInfo);
            }

            @Override
            public void onFail(int i, String msg) {
                // Undoes the busy state set in onClick so the user can correct the number and
                // retry.
                progressBar.setVisibility(View.GONE);
                btnCommit.setEnabled(true);
                // The server message takes priority. The fixed failure text appears only when msg
                // is null or empty.
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.getToast(getApplicationContext(), msg);
                } else {
                    ToastUtils.getToast(getApplicationContext(), "个人信息修改失败");
                }
            }
        };
        HttpApi.updateUserInfo(this, callback, token, userName, phone);
    }

    public void onClick(View v) {
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_commit:
                // The user name is always sent empty; only the phone comes from input.
                String userName = "";
                String phone = etPhone.getText().toString().trim();
                // Checks run in order: empty, then length, then digits only. "1380013800" has 10
                // characters and fails the length check, while "1380013800a" has 11 characters and
                // passes length but fails ^[0-9]+$.
                if (!TextUtils.isEmpty(phone)) {
                    if (phone.length() == 11) {
                        if (phone.matches("^[0-9]+$")) {
                            // The busy state is set only once validation passes, so a rejected
                            // number leaves the button enabled.
                            progressBar.setVisibility(View.VISIBLE);
                            btnCommit.setEnabled(false);
                            requestUpdateUserInfo(userName, phone, userInfo.getToken());
                        } else {
                            ToastUtils.getToast(getApplicationContext(), "手机号码必须为数字");
                        }

                    } else {
                        ToastUtils.getToast(getApplicationContext(), "手机号码必须为11位");
                    }
                } else {
                    ToastUtils.getToast(getApplicationContext(), "手机号码不能为空");
                    return;
                }
                break;
            default:
                break;
        }
    }

}
