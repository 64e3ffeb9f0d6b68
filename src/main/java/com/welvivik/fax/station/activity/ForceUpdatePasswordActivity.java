/*
 * Makes the user set a new password before going on. It shows the account name and checks that
 * both password fields are filled in and equal. It then posts the new password with the current
 * token to the modify-password endpoint. On a 200 result a dialog turns off auto-login and
 * restarts the app at the login screen in a new task. Back needs two presses and then only sends
 * the app to the home screen.
 */
package com.welvivik.fax.station.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.miriza.common.utils.LogUtils;
import com.miriza.common.utils.ToastUtils;
import com.welvivik.fax.station.AppBaseActivity;
import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.widget.MyTipsDialog;
import com.welvivik.foundation.log.LogUtil;
import com.welvivik.mvp.entry.CommonResultEntity;
import com.welvivik.mvp.entry.UserInfo;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.welvivik.oknet2.RequestBuilder;
import com.common.utils.PreferenceUtils;
import com.sytevel.Configuration;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public class ForceUpdatePasswordActivity extends AppBaseActivity {
    private static final String TAG = "ForceUpdatePasswordActivity";
    public UserInfo userInfo;
    public MyApplication myApplication;
    /**
     * Set by the first back press and cleared by the second; nothing resets it over time, so the
     * second press can come at any later point.
     */
    private boolean isBack = false;
    private String mAccountName = "";
    private String mLoginType = "";

    private EditText etNewPwd;
    private EditText etConfirmNewPwd;
    private Button btnCommit;
    private String mNewPwd;
    private String mConfirmPwd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.force_update_password_activity);
        super.onCreate(savedInstanceState);
        initStateBar(R.color.title_bar_color);

        // Must run before the account fallback below, since it fills userInfo and mAccountName.
        getIntentData();
        TextView tvAccount = findViewById(R.id.fup_account);
        etNewPwd = findViewById(R.id.fup_news_password);
        etConfirmNewPwd = findViewById(R.id.fup_confirm_news_password);
        btnCommit = findViewById(R.id.fup_btn_commit);
        // Reads the trimmed fields on each tap and hides the keyboard before validating, so the
        // toasts from check() are not covered by it.
        btnCommit.setOnClickListener(v -> {
            mNewPwd = etNewPwd.getText().toString().trim();
            mConfirmPwd = etConfirmNewPwd.getText().toString().trim();

            closeKeybord(ForceUpdatePasswordActivity.this);
            if (check()) {
                LogUtils.logd(TAG, LogUtils.getThreadName() + "password check passed");
                requestModifyPwd();
            }
        });
        // When the launching intent has no "ACCOUNT_NAME", the account id from the stored UserInfo
        // is shown instead.
        if (TextUtils.isEmpty(mAccountName)) {
            if (userInfo != null) {
                mAccountName = userInfo.getAccountId();
            }
        }
        tvAccount.setText(mAccountName);
    }

    private void getIntentData() {
        myApplication = (MyApplication) getApplication();
        userInfo = myApplication.getUserInfo();
        Intent i = getIntent();
        mAccountName = i.getStringExtra("ACCOUNT_NAME");
        // Stored login type, defaulting to "release" when the preference is unset.
        mLoginType = PreferenceUtils.getPrefString(MyApplication.getMyApplication(), "LoginType", "release");

        LogUtils.logd(TAG, LogUtils.getThreadName() + "userInfo:" + userInfo);
    }

    /**
     * Stops at the first failure: empty new password, empty confirmation, then a mismatch. For
     * example "abc" and "abd" pass the first two checks and fail the third. Comparison happens
     * after trimming, so surrounding spaces are ignored.
     */
    private boolean check() {
        if (TextUtils.isEmpty(mNewPwd)) {
            ToastUtils.getToast(getApplicationContext(), "新密码不能为空");
            return false;
        }
        if (TextUtils.isEmpty(mConfirmPwd)) {
            ToastUtils.getToast(getApplicationContext(), "确认密码不能为空");
            return false;
        }
        if (!mNewPwd.equals(mConfirmPwd)) {
            ToastUtils.getToast(getApplicationContext(), "新密码两次输入不一致");
            return false;
        }
        return true;
    }


    protected void requestModifyPwd() {
        // Without a network connection, or without a token below, it returns silently with no
        // request and no message.
        if (!isNetworkConnected()) {
            return;
        }

        final TypeToken typeToken = new TypeToken<CommonResultEntity>() {
        };

        String token = MyApplication.getMyApplication().getUserInfo().getToken();
        if (TextUtils.isEmpty(token)) {
            return;
        }

        final Gson gson = new Gson();
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", token);
        map.put("newPassword", mNewPwd);
        // orgId is "" when the LoginType preference is "release" or unset, and "1" for any other
        // stored value.
        if ("release".equals(PreferenceUtils.getPrefString(MyApplication.getMyApplication(), "LoginType", "release"))) {
            map.put("orgId", "");
        } else {
            map.put("orgId", "1");
        }

        //修改
        RequestBuilder.with(this).URL(Configuration.modifyPassword).body(gson.toJson(map))
                .onSuccess(new CommonCallback<CommonResultEntity>(typeToken) {
                    @Override
                    public void onSuccess(CommonResultEntity object, CommonMessage message, String data) {
                        //兼容协议对象有时存在缺省时
                        if (object == null) {
                            if (!TextUtils.isEmpty(data)) {
                                try {
                                    CommonResultEntity entity = gson.fromJson(data, CommonResultEntity.class);
                                    if (entity != null) {
                                        if (entity.getResultCode() == 200) {
                                            btnCommit.setEnabled(true);
                                            showSingleDialog();
                                        }
                                    }
                                } catch (JsonSyntaxException e) {
                                    e.printStackTrace();
                                    ToastUtils.showToast(getApplicationContext(), "解析异常！");
                                }
                            } else {
                                ToastUtils.showToast(getApplicationContext(), "密码修改失败");
                            }
                        } else {
                            int code = object.getResultCode();
                            // Any non-200 code shows the server's message and logs the code.
                            if (code == 200) {
                                btnCommit.setEnabled(true);
                                showSingleDialog();
                            } else {
                                ToastUtils.showToast(getApplicationContext(), object.getMessage());
                                LogUtil.e(TAG, "弱密码检查接口未知状态 code：" + code);
                            }
                        }
                    }

                    @Override
                    public boolean onFailure(int errorCode, Exception e, CommonMessage error, String errorMsg) {
                        // Toasts are posted to the UI thread. A null error gives a generic
                        // message, and code 509 goes to the session-expired flow
                        // sessionInvalidAgainLogin; every other error shows and logs its message.
                        ForceUpdatePasswordActivity.this.runOnUiThread(() -> {
                            if (error == null) {
                                ToastUtils.showToast(getApplicationContext(), "密码修改失败");
                                return;
                            }
                            if (error.code == 509) {
                                //session-id失效
                                sessionInvalidAgainLogin();
                            } else {
                                ToastUtils.showToast(getApplicationContext(), error.message);
                                LogUtil.e(TAG, "检查弱密码接口异常：" + error.message);
                            }
                        });
                        return false;
                    }
                }).excute();
    }

    /**
     * 当修改密码成功的时候，给出一个提示，从新登录
     */
    private void showSingleDialog() {
        // Only a "确定" label is given, so the dialog offers just the confirm action.
        MyTipsDialog dialog = showTipsDialog("提示", "密码修改成功，请重新登录",
                "确定", "", false, 2);
        dialog.setListener(new MyTipsDialog.CustomInterface() {
            @Override
            public void confirmMethod(MyTipsDialog myTipsDialog) {
                //跳到登录界面
                Intent loginIntent = new Intent(ForceUpdatePasswordActivity.this, LoginActivity.class);
                // NEW_TASK with CLEAR_TASK clears the current task, so this screen and the ones
                // below it cannot be reached again after login opens.
                loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(loginIntent);

                //清除 自动登录
                MyApplication myApplication = (MyApplication) getApplication();
                UserInfo userInfo = myApplication.getUserInfo();
                // Auto-login is stored as the string "false" and the UserInfo is saved back under
                // its account id, so the next start does not log in automatically with the old
                // password.
                userInfo.setIsAuto(String.valueOf(false));
                myApplication.setUserInfo(userInfo.getAccountId(), userInfo);

                finish();
            }

            @Override
            public void cancelMethod() {
            }
        });
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    public void onBackPressed() {
        LogUtils.logd(TAG, LogUtils.getThreadName());
        // The first press only warns and arms isBack; the second launches the home screen without
        // finishing this activity, so it stays on top when the app is reopened.
        if (!isBack) {
            ToastUtils.showToast(getApplicationContext(), "再按一次退回桌面");
            isBack = true;
        } else {
            isBack = false;
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
        }
    }

    @Override
    protected void loadData() {

    }

    /**
     * 关闭键盘事件
     *
     * @param mActivity
     */
    public static void closeKeybord(Activity mActivity) {
        // Uses the decor view's window token, so it hides the keyboard whichever field has focus;
        // nothing happens when the service is unavailable.
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(INPUT_METHOD_SERVICE);

        if (imm != null) {
            imm.hideSoftInputFromWindow(mActivity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }
}
