/*
 * Opens a one-to-one customer-service chat. On creation it shows a progress dialog and asks the
 * backend, through WorkReportLogic.createDialogStation, for a ServerInfo holding the service
 * account, an IM token and a dialog id. It then logs into the NIM SDK with the user's account id
 * and that token. After a successful login it starts CustomService if it is not running, places a
 * ChatFragment for the service account in the container, and registers the custom-notification and
 * online-state observers. Each failure (no user, null body, non-200 code, network error, login
 * failure or exception) goes through callCustomServiceError, which shows a toast and finishes the
 * activity a second later.
 */
package com.welvivik.customservice;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.welvivik.customservice.entity.DemoCache;
import com.welvivik.customservice.entity.ServerInfo;
import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.activity.repair.logic.WorkReportLogic;
import com.welvivik.foundation.log.LogUtil;
import com.welvivik.mvp.utils.ProgressDialogIndicator;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.common.utils.ToastUtils;
import com.example.updatelibrary.utils.SystemUtil;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.main.LoginSyncDataStatusObserver;
import com.netease.nim.uikit.api.model.main.OnlineStateChangeObserver;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class P2PCustomMessageActivity extends UI {

    private static final String TAG = "P2PCustomMessageActivity";
    private final String type = "1";
    /**
     * NIM account of the logged-in user, copied from the application's user info once the backend
     * call succeeds.
     */
    private String userId;
    /**
     * Set from ServerInfo.getServerId(); used as the chat peer account, as the filter for custom
     * notifications and as the key for online-state updates.
     */
    private String sessionId;  //唯一id
    private ProgressDialogIndicator progressDialogIndicator;
    private MyApplication myApplication;
    /**
     * IM login token from the backend response; it is paired with userId for the NIM login and
     * saved through Preferences on success.
     */
    private String nimToken;
    /**
     * Dialog id from the backend, also handed to ChatFragment through its static setter.
     */
    private String dialogId;
    private ServerInfo serverInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nim_message_activity);

        // The cast is needed because initSessinInfo reads the logged-in user's info from the
        // application object.
        myApplication = (MyApplication) getApplication();

        Toast.makeText(this, "正在启动客服,请稍后", Toast.LENGTH_SHORT).show();
        progressDialogIndicator = new ProgressDialogIndicator(this);
        // The dialog stays up until startIM ends it on success or callCustomServiceError ends it
        // on failure.
        progressDialogIndicator.onProgressStart();

        initToolBar();
        // Starts the asynchronous chain createDialogStation, prepare, startLogin, startIM, so the
        // chat screen is only built after both the backend call and the login succeed.
        initSessinInfo();
    }


    /**
     * Requires a logged-in user in the application; without one it goes straight to the error
     * path.
     */
    private void initSessinInfo() {
        if (myApplication.getUserInfo() == null) {
            callCustomServiceError();
            return;
        }
        String token = null;
        // The token is URL-encoded as UTF-8 before it is sent; if that encoding is rejected, the
        // raw token is sent instead.
        try {
            token = URLEncoder.encode(myApplication.getUserInfo().getToken(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            token = myApplication.getUserInfo().getToken();
        }
        WorkReportLogic.createDialogStation(token, myApplication.getUserInfo().getAccountId(), myApplication.getUserInfo().getRoleCode(), new Callback<ServerInfo>() {
            @Override
            public void onResponse(Call<ServerInfo> call, Response<ServerInfo> response) {
                ServerInfo serverInfoTem = response.body();
                if (serverInfoTem == null) {
                    callCustomServiceError();
                    return;
                }
                // Only resultCode 200 continues. For example, a body with resultCode 500 shows its
                // own message, then the generic failure toast one second later, and the activity
                // finishes.
                if (serverInfoTem.getResultCode() == 200) {
                    serverInfo = serverInfoTem.getData();
                    LogUtil.d(TAG, "onSuccess: serverInfo:" + serverInfo.toString());
                    userId = myApplication.getUserInfo().getAccountId();
                    sessionId = serverInfo.getServerId();
                    nimToken = serverInfo.getToken();
                    dialogId = serverInfo.getDialogId();
                    // The dialog id is stored in ChatFragment before startIM creates the fragment.
                    ChatFragment.setDialogId(dialogId);
                    prepare();
                } else {
                    ToastUtils.showShort(serverInfoTem.getMessage());
                    callCustomServiceError();
                }
            }

            @Override
            public void onFailure(Call<ServerInfo> call, Throwable t) {
                Log.i("info", "requestSecStations onError");
                callCustomServiceError();
            }
        });

    }


    /**
     * Runs only after a successful NIM login. It starts CustomService once, ends the progress
     * dialog, swaps in the chat fragment for sessionId, then registers the observers, so sessionId
     * is already set when they fire.
     */
    private void startIM() {
        if (!SystemUtil.isServiceWork(CustomService.class.getName(), this)) {
            startService(new Intent(this, CustomService.class));
        }
        progressDialogIndicator.onProgressEnd();
        // The result of switchContent is cast to ChatFragment, which is the type fragment()
        // builds; messageFragment then serves back presses and activity results.
        messageFragment = (ChatFragment) switchContent(fragment());
        displayOnlineState();

        registerObservers(true);
        registerOnlineStateChangeListener(true);
    }


    /**
     * ***************************************** 登录 ********************************************
     */

    private void prepare() {
        // Both observers are registered before login, so status changes during the login itself
        // are seen; onDestroy removes both.
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(userStatusObserver, true);
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(messageObserver, true); //观察最近联系人变化(获取未读数)
        startLogin();
    }

    @Override
    protected void onDestroy() {
        // Every observer this activity may have added is removed here, whether or not setup got as
        // far as registering it.
        super.onDestroy();
        progressDialogIndicator.release();
        registerObservers(false);
        registerOnlineStateChangeListener(false);
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(userStatusObserver, false);
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(messageObserver, false);
    }

    /**
     * True between onResume and onStop; showCommandMessage drops notifications while it is false.
     */
    private boolean isResume = false;

    @Override
    protected void onResume() {
        super.onResume();
        isResume = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isResume = false;
    }

    private void registerObservers(boolean register) {
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(commandObserver, register);
    }

    /**
     * Receives every custom notification; only P2P ones whose session id equals sessionId reach
     * showCommandMessage.
     */
    Observer<CustomNotification> commandObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification message) {
            // 在这里处理自定义消息。
            if (!sessionId.equals(message.getSessionId()) || message.getSessionType() != SessionTypeEnum.P2P) {
                return;
            }
            showCommandMessage(message);
        }
    };

    /**
     * Returns early when the UIKit online-state feature is disabled, for both registering and
     * unregistering.
     */
    private void registerOnlineStateChangeListener(boolean register) {
        if (!NimUIKit.enableOnlineState()) {
            return;
        }
        NimUIKitImpl.getOnlineStateChangeObservable().registerOnlineStateChangeListeners(onlineStateChangeObserver, register);
    }


    private void displayOnlineState() {
        if (!NimUIKit.enableOnlineState()) {
            return;
        }
        // The subtitle shows the provider's description of the service account's online state.
        String detailContent = NimUIKit.getOnlineStateContentProvider().getDetailDisplay(sessionId);
        setSubTitle(detailContent);
    }

    /**
     * Refreshes the subtitle only when the set of changed accounts contains the service account.
     */
    private OnlineStateChangeObserver onlineStateChangeObserver = new OnlineStateChangeObserver() {
        @Override
        public void onlineStateChange(Set<String> accounts) {
            // 更新 p2p对方 混合在线状态
            if (accounts.contains(sessionId)) {
                P2PCustomMessageActivity.this.displayOnlineState();
            }
        }
    };


    /**
     * Parses the content as JSON. An id of 1 shows a typing toast and any other id shows the raw
     * content, so {"id":1} shows the typing toast and {"id":2} shows "command: {"id":2}". Parse
     * errors are swallowed.
     */
    protected void showCommandMessage(CustomNotification message) {
        if (!isResume) {
            return;
        }
        String content = message.getContent();
        try {
            JSONObject json = JSON.parseObject(content);
            // getIntValue yields 0 when the key is absent, so such messages fall into the
            // raw-content branch.
            int id = json.getIntValue("id");
            if (id == 1) {
                Toast.makeText(this, "对方正在输入...", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "command: " + content, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {

        }
    }


    protected void initToolBar() {
        findViewById(com.netease.nim.uikit.R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls this class's onBackPressed so the chat fragment can consume the press
                // first.
                P2PCustomMessageActivity.this.onBackPressed();
            }
        });
    }

    private ChatFragment messageFragment;

    /**
     * Builds a P2P chat fragment with sessionId as its account, hosted in the activity's message
     * container.
     */
    protected ChatFragment fragment() {
        Bundle arguments = new Bundle();
        arguments.putString("account", sessionId);
        arguments.putSerializable("type", SessionTypeEnum.P2P);
        ChatFragment fragment = new ChatFragment();
        fragment.setArguments(arguments);
        fragment.setContainerId(R.id.message_fragment_container);
        return fragment;
    }


    /**
     * Registers a completion listener for login data sync; the listener does nothing when the
     * event arrives.
     */
    private void syncData() {
        /*
         * 监听登录同步数据完成事件
         */
        Observer<Void> syncCompleted = new Observer<Void>() {
            @Override
            public void onEvent(Void aVoid) {
            }
        };

        LoginSyncDataStatusObserver.getInstance().observeSyncDataCompletedEvent(syncCompleted);
    }

    /**
     * 消息接收观察者
     */
    Observer<List<RecentContact>> messageObserver = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> messages) {
            onRecentContactChanged(messages);
        }
    };

    private void onRecentContactChanged(List<RecentContact> recentContacts) {
        NIMClient.getService(MsgService.class).getTotalUnreadCount();
    }


    /**
     * Codes that will not auto-login lead to kickOut, NET_BROKEN shows a toast, and all other
     * codes are ignored.
     */
    Observer<StatusCode> userStatusObserver = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode code) {
            if (code.wontAutoLogin()) {
                kickOut(code);
            } else {
                if (code == StatusCode.NET_BROKEN) {
                    Toast.makeText(P2PCustomMessageActivity.this, "当前网络不可用", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };


    /**
     * Clears only the saved token; the activity stays open.
     */
    private void kickOut(StatusCode code) {
        Preferences.saveUserToken("");
    }


    /**
     * Persists the NIM account and token that have just logged in successfully.
     */
    private void saveLoginInfo(final String account, final String token) {
        Preferences.saveUserAccount(account);
        Preferences.saveUserToken(token);
    }

    private void refreshToken() {

    }

    private boolean isRefreshToken = false;


    /**
     * Logs in with userId and nimToken from the backend response. On success it records the
     * account, saves the credentials, subscribes to sync completion and builds the chat screen; a
     * failure or exception takes the error path.
     */
    private void startLogin() {
        String account = userId;
        String token = nimToken;
        NIMClient.getService(AuthService.class).login(new LoginInfo(account, token)).setCallback(new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                DemoCache.setAccount(userId);
                saveLoginInfo(userId, nimToken);
                // 同步数据
                syncData();
                startIM();
            }

            @Override
            public void onFailed(int code) {
                callCustomServiceError();
            }

            @Override
            public void onException(Throwable exception) {
                callCustomServiceError();
            }
        });

    }

    /**
     * Everything here runs 1000 ms later through the handler from getHandler(). It is reached from
     * callbacks of both the backend call and the login, and it ends in finish().
     */
    private void callCustomServiceError() {
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(P2PCustomMessageActivity.this, "联系客服失败,请稍后重试", Toast.LENGTH_SHORT).show();
                P2PCustomMessageActivity.this.progressDialogIndicator.onProgressEnd();
                finish();
            }
        }, 1000);
    }

    @Override
    public void onBackPressed() {
        // When the fragment handles the back press and returns true, the activity stays open;
        // otherwise the default back handling runs.
        if (messageFragment != null && messageFragment.onBackPressed()) {

        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the chat fragment once startIM has created it; before that, only the
        // default handling runs.
        if (messageFragment != null) {
            messageFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

}
