/*
 * Requests the account's station through HttpApi.queryStationInfo with the token and forwards the
 * outcome to CallBack. Unlike the other presenters, it passes the whole ApiResponse on success,
 * not just its data. An expired session becomes a failure with SESSION_INVALID.
 */
package com.welvivik.mvp.presenter;

import com.infrastructure.activity.BaseActivity;
import com.infrastructure.net.ApiResponse;
import com.infrastructure.net.RequestCallback;
import com.welvivik.mvp.entry.StationInfo;
import com.welvivik.mvp.model.HttpApi;

/**
 * Loads the station of the signed-in account.
 */
public class QueryStationInfoPresenterImpl implements BasePresenter.QueryStationInfoPresenter {

    public interface CallBack {
        /**
         * Receives the full ApiResponse, so the page reads the station from its data.
         */
        void queryStationInfoSuccess(ApiResponse<StationInfo> stationInfo);

        void queryStationInfoFail(int errorCode, String msg);
    }

    private final BaseActivity activity;
    private final CallBack callBack;

    public QueryStationInfoPresenterImpl(BaseActivity activity, CallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
    }

    @Override
    public void queryStationInfo(String token) {
        // Here the token comes before the callback.
        HttpApi.queryStationInfo(activity, token, new RequestCallback<StationInfo>() {
            @Override
            public void onSuccess(ApiResponse<StationInfo> response) {
                callBack.queryStationInfoSuccess(response);
            }

            @Override
            public void onFail(int statusCode, String msg) {
                callBack.queryStationInfoFail(statusCode, msg);
            }

            @Override
            public void onCookieExpired() {
                callBack.queryStationInfoFail(ApiResponse.SESSION_INVALID, "登录失效，请重新登录");
            }
        });
    }
}
