/*
 * Loads work order counts per status through HttpApi.countWithStatus and passes the list or the
 * error to the page's CallBack. An expired session is reported as a failure with
 * ApiResponse.SESSION_INVALID and a fixed Chinese message asking the user to sign in again.
 */
package com.welvivik.mvp.presenter;

import com.infrastructure.activity.BaseActivity;
import com.infrastructure.net.ApiResponse;
import com.infrastructure.net.RequestCallback;
import com.sytevel.model.CountWithStatus;
import com.welvivik.mvp.model.HttpApi;

import java.util.List;

/**
 * Loads the work order counts per status for the home page.
 */
public class CountWithStatusPresenterImpl implements BasePresenter.CountWithStatusPresenter {

    /**
     * Implemented by the page; both methods are called from the request callback.
     */
    public interface CallBack {
        void countWithStatusSuccess(List<CountWithStatus> list);

        void countWithStatusFail(int errorCode, String msg);
    }

    private final BaseActivity activity;
    private final CallBack callBack;

    public CountWithStatusPresenterImpl(BaseActivity activity, CallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
    }

    @Override
    public void countWithStatus(String token, String type) {
        // Token and type come last in the call, after the callback.
        HttpApi.countWithStatus(activity, new RequestCallback<List<CountWithStatus>>() {
            @Override
            public void onSuccess(ApiResponse<List<CountWithStatus>> response) {
                callBack.countWithStatusSuccess(response.getData());
            }

            @Override
            public void onFail(int statusCode, String msg) {
                callBack.countWithStatusFail(statusCode, msg);
            }

            @Override
            public void onCookieExpired() {
                callBack.countWithStatusFail(ApiResponse.SESSION_INVALID, "登录失效，请重新登录");
            }
        }, token, type);
    }
}
