/*
 * Asks the user to log in again before offline work orders are re-uploaded. The login button's
 * handler first obtains READ_PHONE_STATE through PermissionActivity; _login then validates the
 * fields, checks the network and passes the credentials with the device id and phone number to
 * LoginPresenterImpl. The presenter answers through loginSuccess or loginFail. On success the
 * account id and token are wrapped in a CredentialPara, stored in the application session, sent to
 * the upload service, and the activity finishes.
 */
package com.welvivik.offline.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.miriza.common.utils.NetUtils;
import com.miriza.common.utils.ToastUtils;
import com.welvivik.fax.station.AppBaseActivity;
import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.permission.PermissionActivity;
import com.welvivik.foundation.log.LogUtil;
import com.welvivik.mvp.entry.UserInfo;
import com.welvivik.mvp.presenter.BasePresenter;
import com.welvivik.mvp.presenter.LoginPresenterImpl;
import com.welvivik.offline.logic.CredentialPara;
import com.common.utils.AppUtil;

/**
 * 离线工单重新上传前，需要用户输入账号密码
 */

public class AuthenticationDialog extends AppBaseActivity implements LoginPresenterImpl.LoginCallBack {
    private static final String TAG = AuthenticationDialog.class.getSimpleName();
    private EditText et_username;
    private EditText et_password;
    /**
     * Filled by _login from the trimmed inputs and read again in loginSuccess, so they hold the
     * values of the request in flight.
     */
    private String userName;
    private String password;
    private Button btn_login;
    private ProgressBar progressBar;

    private BasePresenter.LoginPresenter loginPresenter;

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_authentication_dialog);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        et_username = (EditText) findViewById(R.id.et_username);
        et_password = (EditText) findViewById(R.id.et_password);
        btn_login = (Button) findViewById(R.id.btn_login);
        // This activity implements LoginPresenterImpl.LoginCallBack; the outcome of a request
        // arrives in loginSuccess or loginFail below.
        loginPresenter = new LoginPresenterImpl(this, this);
    }


    private void onAuthenticateSuccess(String token, String accountId) {
        String userName = et_username.getText().toString();
        CredentialPara credential = new CredentialPara(accountId, token);
        // The credential is kept in the session under this key as well as sent with the upload
        // intent.
        MyApplication.getMyApplication().getSession().put("last_used_credential_para", credential);

        Intent intent = new Intent("com.welvivik.offline.action.UPLOAD");
        intent.putExtra("credential", credential);
        // Restricting the implicit upload action to the app's own package lets startService
        // resolve it, since newer Android versions reject implicit service intents.
        intent.setPackage("com.welvivik.fax.station");
        startService(intent);
        // The screen closes right after handing the credential to the service; the upload itself
        // runs there.
        finish();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so back does not close this screen; every other
        // key keeps the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 授权登录按钮点击事件响应
     *
     * @param view
     */
    public void login(View view) {
        // Login goes ahead only once READ_PHONE_STATE is granted; on refusal the result is only
        // logged and the form stays as it was.
        PermissionActivity.startActivityForResult(this, isGranted -> {
            if (isGranted) {
                _login();
            } else {
                LogUtil.i(TAG, "没有获取手机信息的权限，不能正常登录");
            }
        }, new String[]{Manifest.permission.READ_PHONE_STATE});
    }

    private void _login() {
        userName = et_username.getText().toString().trim();
        password = et_password.getText().toString().trim();

        // The values are trimmed first, so input made only of spaces counts as empty and no
        // request is sent.
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            ToastUtils.showToast(getApplicationContext(), "用户名或密码不能为空");
            return;
        }
        if (NetUtils.isConnected(getApplicationContext())) {
            // The progress bar stays visible until loginFail hides it or a successful login
            // finishes the activity.
            progressBar.setVisibility(View.VISIBLE);
            // 登录请求期间禁用按钮
            btn_login.setEnabled(false);
            String deviceId = AppUtil.getDeviceId(getApplicationContext());
            String phoneNum = AppUtil.getPhoneNum(this);
            loginPresenter.login(this, userName, password, deviceId, phoneNum);
        } else {
            ToastUtils.showToast(getApplicationContext(), "网络未连接");
        }
    }

    @Override
    public void loginSuccess(UserInfo userInfo) {
        if (userInfo != null) {
            Log.i("info", "success save info not null");
            // The password kept from _login is set on the returned user info before the
            // application stores it under the user name.
            userInfo.setPassword(password);
            ((MyApplication) (getApplication())).setUserInfo(userName, userInfo);
            btn_login.setEnabled(true);
            onAuthenticateSuccess(userInfo.getToken(), userInfo.getAccountId());

        }

    }

    @Override
    public void loginFail(int failCode, String failMessage) {
        // Failure restores the form: the presenter's message is toasted, the progress bar hidden
        // and the button enabled for another try.
        ToastUtils.showToast(getApplicationContext(), failMessage);
        progressBar.setVisibility(View.GONE);
        btn_login.setEnabled(true);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initVariables() {

    }
}
