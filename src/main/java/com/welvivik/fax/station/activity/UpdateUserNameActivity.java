/*
 * Lets the signed-in user change their account name. The screen fills the field from the UserInfo
 * held by the application, checks the trimmed input on commit, and sends it through
 * HttpApi.updateUserInfo with the stored token. A success updates the local UserInfo and writes it
 * back to the application cache as the screen closes. A failure re-enables the commit button and
 * shows the server's message or a generic one.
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

public class UpdateUserNameActivity extends AppBaseActivity implements View.OnClickListener {

    private static final String TAG = "UpdateUserNameActivity";
    private Button btnCommit;
    private EditText etName;
    private MyApplication myApplication;
    private UserInfo userInfo;
    private ProgressBar progressBar;

    @Override
    protected void initVariables() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_page_update_username);
        super.onCreate(savedInstanceState);
        myApplication = (MyApplication) getApplication();
        // userInfo may be null here, so initView and onClick both check it before use.
        userInfo = myApplication.getUserInfo();
        LogUtils.logd(TAG,LogUtils.getThreadName()+"userInfo:"+userInfo);
        initView();
        initStateBar(R.color.title_bar_color);
    }


    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    private void initView() {
        btnCommit = (Button) findViewById(R.id.btn_commit);
        etName = (EditText) findViewById(R.id.et_name);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        btnCommit.setOnClickListener(this);
        if (userInfo != null)
            etName.setText(userInfo.getAccountName());
    }

    @Override
    protected void loadData() {
    }

    /**
     * The password is passed through unchanged; the only caller sends an empty string, so only the
     * name is meant to change.
     */
    private void requestUpdateUserInfo(final String username, String password, String token) {
        HttpApi.updateUserInfo(UpdateUserNameActivity.this, new AbstractRequestCallback() {
            @Override
            public void onSuccess(ApiResponse object) {
                progressBar.setVisibility(View.GONE);
                // finish() only schedules the screen to close, so the rest of this callback still
                // runs; the toast uses the application context, so it does not depend on the
                // closing activity.
                finish();
                ToastUtils.getToast(getApplicationContext(), "个人信息修改成功");
                // The new name goes into the shared UserInfo object, which is then stored again
                // under its account id, so later reads of the application cache see it.
                userInfo.setAccountName(username);
                LogUtils.logd(TAG,"uerInfo:" + userInfo);
                //将用户信息同步到缓存中
                myApplication.setUserInfo(userInfo.getAccountId(), userInfo);
            }

            @Override
            public void onFail(int errCode, String msg) {
                progressBar.setVisibility(View.GONE);
                // Re-enabling is needed because onClick disabled the button before sending; a
                // blank msg falls back to the generic failure text.
                btnCommit.setEnabled(true);
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.getToast(getApplicationContext(), msg);
                } else {
                    ToastUtils.getToast(getApplicationContext(), "个人信息修改失败");
                }
            }
        }, token, username, password);
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        int i = v.getId();
        if (i == R.id.btn_commit) {
            String username = etName.getText().toString().trim();
            // Trimming first makes input of only spaces count as empty: "  " becomes "" and gets
            // the prompt to enter a name.
            if (TextUtils.isEmpty(username)) {
                ToastUtils.getToast(getApplicationContext(), "请输入姓名");
            } else if (userInfo == null) {
                ToastUtils.getToast(getApplicationContext(), "个人信息修改失败");
            } else {
                // The button stays disabled until onFail runs, so repeated taps cannot send
                // duplicate requests while one is in flight; on success the screen closes instead.
                progressBar.setVisibility(View.VISIBLE);
                btnCommit.setEnabled(false);
                requestUpdateUserInfo(username, "", userInfo.getToken());
            }
        }
    }
}
