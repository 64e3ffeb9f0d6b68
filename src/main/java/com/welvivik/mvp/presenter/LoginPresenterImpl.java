/*
 * Turns the answer of HttpApi.login into LoginCallBack calls: the account from the answer data on
 * success, or a status code and message on failure. An expired session becomes SESSION_INVALID
 * with a fixed message.
 */
package com.welvivik.mvp.presenter;

import com.infrastructure.activity.BaseActivity;
import com.infrastructure.net.ApiResponse;
import com.infrastructure.net.RequestCallback;
import com.welvivik.mvp.entry.UserInfo;
import com.welvivik.mvp.model.HttpApi;

/**
 * Signs in through HttpApi.login and tells the page the account or why it failed.
 */
public class LoginPresenterImpl implements BasePresenter.LoginPresenter {

    public interface LoginCallBack {
        void loginSuccess(UserInfo userInfo);

        void loginFail(int errorCode, String errorMsg);
    }

    private final LoginCallBack callBack;

    /**
     * The activity is not stored; login takes its own activity on each call.
     */
    public LoginPresenterImpl(BaseActivity activity, LoginCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void login(BaseActivity activity, String userName, String password, String deviceId, String phone) {
        HttpApi.login(activity, new RequestCallback<UserInfo>() {
            @Override
            public void onSuccess(ApiResponse<UserInfo> response) {
                callBack.loginSuccess(response.getData());
            }

            @Override
            public void onFail(int statusCode, String msg) {
                callBack.loginFail(statusCode, msg);
            }

            @Override
            public void onCookieExpired() {
                // Uses the same code and message as the session handling of the other presenters.
                callBack.loginFail(ApiResponse.SESSION_INVALID, "登录失效，请重新登录");
            }
        }, userName, password, deviceId);
    }
}
