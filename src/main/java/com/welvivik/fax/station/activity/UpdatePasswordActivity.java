/*
 * Lets the logged-in user change their password. The commit tap trims the three fields into member
 * strings and hides the keyboard. check then validates them locally and stops at the first
 * failure. If they pass, the token, old password and new password go to HttpApi.updatePassword,
 * with a mode of 1 or 2 chosen from the saved "LoginType" preference. The commit button stays
 * disabled until either callback runs. On success a dialog asks the user to log in again, and
 * confirming it clears the task, opens LoginActivity and turns auto login off for the stored user.
 */
package com.welvivik.fax.station.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.miriza.common.utils.LogUtils;
import com.miriza.common.utils.ToastUtils;
import com.welvivik.fax.station.AppBaseActivity;
import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.widget.MyTipsDialog;
import com.welvivik.mvp.entry.UserInfo;
import com.welvivik.mvp.model.HttpApi;
import com.common.utils.PreferenceUtils;
import com.infrastructure.net.ApiResponse;

public class UpdatePasswordActivity extends AppBaseActivity {
    private Button btnCommit;
    private EditText etOldPwd;
    private EditText etNewPwd;
    private EditText etConfirm;
    /**
     * Snapshots taken on each commit tap. check reads these strings, not the EditTexts, so the tap
     * handler must fill them first.
     */
    private String oldPwd;
    private String newPwd;
    private String confirmPwd;
    public UserInfo userInfo;
    public MyApplication myApplication;
    private String regex;
    private static final String TAG = "UpdatePasswordActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_update_password);
        super.onCreate(savedInstanceState);
        initStateBar(R.color.title_bar_color);
        myApplication = (MyApplication) getApplication();
        userInfo = myApplication.getUserInfo();
        LogUtils.logd(TAG, LogUtils.getThreadName() + "userInfo:" + userInfo);
        regex = "^(?=.*[0-9].*)(?=.*[A-Z].*)(?=.*[a-z].*).{6,16}$";
        LinearLayout llBack = (LinearLayout) findViewById(R.id.ll_back);
        btnCommit = (Button) findViewById(R.id.btn_commit);
        etOldPwd = (EditText) findViewById(R.id.et_oldPwd);
        etNewPwd = (EditText) findViewById(R.id.et_newPwd);
        etConfirm = (EditText) findViewById(R.id.et_confirm);
        llBack.setOnClickListener(v -> UpdatePasswordActivity.this.finish());
        btnCommit.setOnClickListener(v -> {
            oldPwd = etOldPwd.getText().toString().trim();
            newPwd = etNewPwd.getText().toString().trim();
            confirmPwd = etConfirm.getText().toString().trim();
            closeKeybord(UpdatePasswordActivity.this);
            if (check()) {
                LogUtils.logd(TAG, "request update password");
                // confirmPwd is sent as the new password. check has already required it to equal
                // newPwd, so either value gives the same request.
                requestUpdatePwd(userInfo.getToken(), oldPwd, confirmPwd);
            }

        });
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    //检查密码
    private boolean check() {
        // Checks run in a fixed order and return at the first failure, so only one toast appears.
        // For example, old "Abc123" and new "Abc123" pass the three emptiness checks and stop at
        // the same-password rule before the confirmation is compared.
        if (TextUtils.isEmpty(oldPwd)) {
            ToastUtils.getToast(getApplicationContext(), "请输入旧密码");
            return false;
        }
        if (TextUtils.isEmpty(newPwd)) {
            ToastUtils.getToast(getApplicationContext(), "请输入新密码");
            return false;
        }
        if (TextUtils.isEmpty(confirmPwd)) {
            ToastUtils.getToast(getApplicationContext(), "请输入确认密码");
            return false;
        }
        // The comparisons use the trimmed strings, so "abc " and "abc" count as the same password.
        if (oldPwd.equals(newPwd)) {
            ToastUtils.getToast(getApplicationContext(), "新密码不能与旧密码相同");
            return false;
        }
        if (!confirmPwd.equals(newPwd)) {
            ToastUtils.getToast(getApplicationContext(), "新密码两次输入不一致");
            return false;
        }
        return true;
    }


    private void requestUpdatePwd(String token, String oldPwd, String newPwd) {
        // Without a connection it returns before disabling the button, so the user can simply tap
        // again.
        if (!isNetworkConnected()) {
            return;
        }
        // Disabled to block repeat submissions while the request is in flight. Both onSuccess and
        // onFail re-enable it.
        btnCommit.setEnabled(false);
        AbstractRequestCallback<Object> callback = new AbstractRequestCallback<Object>() {
            @Override
            public void onSuccess(ApiResponse<Object> response) {
                btnCommit.setEnabled(true);
                //密码修改成功后退出账号,重新登录
                showSingleDialog();
            }

            @Override
            public void onFail(int i, String msg) {
                btnCommit.setEnabled(true);
                ToastUtils.getToast(getApplicationContext(), msg);
            }
        };
        // When the preference is unset the default "release" applies, giving mode 1. Any other
        // stored value sends mode 2.
        String loginType = PreferenceUtils.getPrefString(MyApplication.getMyApplication(), "LoginType", "release");
        if ("release".equals(loginType)) {
            HttpApi.updatePassword(this, callback, token, oldPwd, newPwd, 1);
        } else {
            HttpApi.updatePassword(this, callback, token, oldPwd, newPwd, 2);
        }
    }

    //重新登录
    private void showSingleDialog() {
        MyTipsDialog tipsDialog = showTipsDialog("提示", "密码修改成功，请重新登录", "确定", "", false, 2);
        tipsDialog.setListener(new MyTipsDialog.CustomInterface() {
            @Override
            public void confirmMethod(MyTipsDialog mCustomDialog) {
                // NEW_TASK combined with CLEAR_TASK removes every activity in the current task, so
                // pressing back from the login screen cannot return to logged-in screens.
                Intent intent = new Intent(UpdatePasswordActivity.this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                // Auto login is switched off and the user info is saved again under its account
                // id, so the stored record no longer has auto login enabled.
                UserInfo userInfo = ((MyApplication) getApplication()).getUserInfo();
                userInfo.setIsAuto("false");
                ((MyApplication) getApplication()).setUserInfo(userInfo.getAccountId(), userInfo);
                UpdatePasswordActivity.this.finish();
            }

            @Override
            public void cancelMethod() {

            }
        });
    }

    /**
     * Uses the decor view's window token, so the keyboard closes whichever view has focus. If the
     * input method service is unavailable, it does nothing.
     */
    public static void closeKeybord(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != imm) {
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }
}
