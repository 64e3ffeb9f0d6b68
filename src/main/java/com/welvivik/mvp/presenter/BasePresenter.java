package com.welvivik.mvp.presenter;

import com.infrastructure.activity.BaseActivity;

/**
 * The presenters of the login and station pages.
 */
public interface BasePresenter {

    interface LoginPresenter {
        /** Signs in; the phone number is not sent, the server identifies the device by deviceId. */
        void login(BaseActivity activity, String userName, String password, String deviceId, String phone);
    }

    interface QueryStationInfoPresenter {
        void queryStationInfo(String token);
    }

    interface CountWithStatusPresenter {
        /** Work order counts per status of the given work order type. */
        void countWithStatus(String token, String type);
    }
}
