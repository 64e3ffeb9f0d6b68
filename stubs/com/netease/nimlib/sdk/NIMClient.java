/* Stand-in for the NetEase NIM SDK (com.netease.nimlib; the served basesdk needs native code and NetEase's servers): login succeeds locally for a non-empty account and token, observers are kept and told of the login. */
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.List;

public class NIMClient {

    private static final Services SERVICES = new Services();

    public static <T> T getService(Class<T> clazz) {
        // Only the four implemented interfaces can be served; any other class throws
        // ClassCastException here, unlike the SDK.
        return clazz.cast(SERVICES);
    }

    /** The services of the SDK in one local object: no server, no messages. */
    private static final class Services implements AuthService, AuthServiceObserver, MsgService, MsgServiceObserve {

        private final List<Observer<StatusCode>> statusObservers = new ArrayList<>();
        private final List<Observer<List<RecentContact>>> contactObservers = new ArrayList<>();
        private final List<Observer<CustomNotification>> notificationObservers = new ArrayList<>();
        private StatusCode status = StatusCode.UNLOGIN;

        @Override
        public InvocationFuture<LoginInfo> login(final LoginInfo info) {
            return new InvocationFuture<LoginInfo>() {
                @Override
                public void setCallback(RequestCallback<LoginInfo> callback) {
                    // Decided locally and at once, with no server: a missing account or token
                    // fails, anything else logs in, where the SDK checks them with its server.
                    if (info == null || isEmpty(info.getAccount()) || isEmpty(info.getToken())) {
                        status = StatusCode.PWD_ERROR;
                        notifyStatus();
                        callback.onFailed(302);
                        return;
                    }
                    status = StatusCode.LOGINED;
                    notifyStatus();
                    callback.onSuccess(info);
                }
            };
        }

        private void notifyStatus() {
            for (Observer<StatusCode> o : new ArrayList<>(statusObservers)) {
                o.onEvent(status);
            }
        }

        private static boolean isEmpty(String s) {
            return s == null || s.isEmpty();
        }

        @Override
        public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
            register(statusObservers, observer, register);
        }

        @Override
        public int getTotalUnreadCount() {
            // Always 0 here, since no message ever arrives.
            return 0;
        }

        @Override
        public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
            register(contactObservers, observer, register);
        }

        @Override
        public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
            register(notificationObservers, observer, register);
        }

        private static <T> void register(List<T> list, T observer, boolean register) {
            if (register) {
                if (!list.contains(observer)) {
                    list.add(observer);
                }
            } else {
                list.remove(observer);
            }
        }
    }
}
