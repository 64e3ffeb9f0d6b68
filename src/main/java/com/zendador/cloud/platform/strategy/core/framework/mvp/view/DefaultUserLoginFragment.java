/*
 * Drives the login screen. The title bar gets an about action, plus a language action when
 * multi-language is enabled. Submitting the form validates input, then logs in online through the
 * presenter when the conversation is connected, or offline after closing the Mina connection.
 * Expert clients are refused offline login and see a network diagnosis toast instead. On display,
 * stored credentials are loaded into the fields, a successful login routes to the home page and
 * finishes the activity, and a confirmed language change recreates the activity.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.msg.mina.MinaClientManager;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.api.domain.LoginInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolderProviders;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.business.config.ConnectionMode;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.UserInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.Conversation;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultUserLoginFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.holder.DefaultUserLoginViewHolder;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultUserLoginPresenterImpl;
import com.zendador.cloud.platform.strategy.core.kit.common.language.LanguageManager;
import com.zendador.cloud.platform.strategy.core.kit.common.language.LanguageSettingsActivity;
import com.zendador.cloud.platform.strategy.core.kit.tools.NetworkUtils;
import com.zendador.cloud.platform.strategy.core.kit.tools.TitleBarSupportDelegate;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;
import com.zendador.nucleus.factory.RequiresPresenter;

@RequiresPresenter(DefaultUserLoginPresenterImpl.class)
public class DefaultUserLoginFragment
        extends DefaultTitleBarFragment<DefaultUserLoginPresenterImpl, UserInfoDataModel>
        implements IDefaultUserLoginFunction.View {

    private DefaultUserLoginViewHolder viewHolder;

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        // The base setup runs first; hiding navigation, adding actions and clearing the title are
        // applied on top of it.
        super.initTitleBar(titleBar);

        titleBar.setNavigationVisible(false);
        TitleBarSupportDelegate titleBarSupport = getTitleBarDelegate();
        // The language action exists only when the client config enables multiple languages.
        if(BoxClientConfig.getInstance().getMultiLanguage()){
            titleBarSupport.addAction(new TitleBar.TextAction(getResources().getString(R.string.user_login_label_setting_language)) {
                @Override
                public void performAction(View view) {
                    Intent settingsIntent = new Intent(DefaultUserLoginFragment.this.getContext(), LanguageSettingsActivity.class);
                    // The request code launched here is the one `onActivityResult` later tests
                    // through `LanguageManager.isLanguageRequestCode`.
                    DefaultUserLoginFragment.this.startActivityForResult(settingsIntent, LanguageManager.REQUEST_CODE);
                }
            });
        }

        titleBar.setTitle("");
        titleBarSupport.addAction(new TitleBar.Action() {
            @Override
            public int getDrawable() {
                return R.drawable.icon_about;
            }

            @Override
            @UmengBehaviorTrace(eventId = "user.login.forward.app_about")
            public void performAction(View view) {
                RouterWrapper.newBuilder(DefaultUserLoginFragment.this.getContext())
                        .setRouterName("app$about")
                        .build()
                        .start();
            }

            @Override
            public String getText() {
                // No text is supplied, so this action carries only its drawable.
                return null;
            }
        });
    }

    @Override
    protected int onBindContentLayoutId() {
        return DefaultUserLoginViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View contentView) {
        viewHolder = ViewHolderProviders.of(contentView).get(DefaultUserLoginViewHolder.class);
        viewHolder.setUserLoginListener((name, pwd) -> {
            // `checkInput` has already shown its own message when it returns false, so an invalid
            // submission does nothing more.
            if (checkInput(name, pwd)) {
                // Progress is shown before branching. Both offline branches dismiss it right here,
                // while the online path dismisses it in `onLoginSuccess`.
                getUiHelper().showProgress();

                LoginInfoEntity loginInfo = new LoginInfoEntity();
                loginInfo.userName = name;
                loginInfo.password = pwd;
                //判断是否需要走离线登录操作
                if (Conversation.isConnected()) {//在线模式
                    // The online mode is saved before the presenter's login call starts.
                    PreferenceSettings.getInstance().saveEnumInfo(ConnectionMode.ONLINE_CONNECTION_MODE);
                    getPresenter().login(loginInfo);
                } else {
                    // Expert clients are stopped here: no connection mode is saved, the Mina
                    // connection is left as is, and `showNetWorkError` explains why.
                    if (CommonUtils.getClientType() == ClientType.Expert) {//专家端离线登录拦截
                        getUiHelper().dismissProgress();
                        showNetWorkError();
                        return;
                    }
                    getUiHelper().dismissProgress();
                    // The offline mode is saved and the Mina connection is closed before the
                    // offline login is requested.
                    PreferenceSettings.getInstance().saveEnumInfo(ConnectionMode.OFFLINE_CONNECTION_MODE);
                    MinaClientManager.getInstance().closeConnect();//关闭连接状态
                    getPresenter().offlineLogin(loginInfo);
                }
            }
        });
    }

    /**
     * 展示网络错误提示信息（包括未连接Wifi以及对应Wifi未连接车机盒）
     */
    protected void showNetWorkError() {
        // Picks one of three toasts. With no context or no network it shows NOT_CONNECTED. With a
        // network and a Wi-Fi SSID starting with "ESP" it shows NOT_AVIBILE. Every other case,
        // including a missing WifiManager, shows NETWORK_ERROR.
        Context context = getContext();
        if(context != null && NetworkUtils.isNetworkConnected(context)) {
            //表示当前网络可用
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if(wifiManager != null) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                String ssidName = null;
                if(wifiInfo != null) {
                    String ssid = wifiInfo.getSSID();
                    // 只识别带引号的SSID
                    if (ssid.length() > 2 && ssid.charAt(0) == '"' && ssid.charAt(ssid.length() - 1) == '"') {
                        ssidName = ssid.substring(1, ssid.length() - 1);
                    }
                }

                // The prefix test is case-sensitive, so "esp..." does not match.
                if(ssidName != null && ssidName.startsWith("ESP")) {
                    getUiHelper().showToast(R.string.conversation_code_NETWORK_NOT_AVIBILE);
                } else {
                    getUiHelper().showToast(R.string.conversation_code_NETWORK_ERROR);
                }
            } else {
                getUiHelper().showToast(R.string.conversation_code_NETWORK_ERROR);
            }
        } else {
            getUiHelper().showToast(R.string.conversation_code_NETWORK_NOT_CONNECTED);
        }
    }

    @Override
    protected void onDisplay() {
        // 加载登入信息
        getPresenter().loadLoginInfo();
    }

    /**
     * 展示登入信息
     *
     * @param loginInfo 登入信息
     */
    @Override
    public void onShowLoginInfo(LoginInfoEntity loginInfo) {
        // A null entity clears both fields to empty strings rather than leaving earlier text in
        // place.
        viewHolder.accountEditText.setText(loginInfo != null ? loginInfo.userName : "");
        viewHolder.passwordEditText.setText(loginInfo != null ? loginInfo.password : "");
    }

    /**
     * 登录成功回调
     */
    @Override
    public void onLoginSuccess() {
        getUiHelper().dismissProgress();
        RouterWrapper.newBuilder(this)
                .setRouterName("app$home")
                .build()
                .start();
        // Finishing the hosting activity removes the login screen once the home route has been
        // started.
        gainActivity().finish();
    }

    /**
     * 检查输入
     *
     * @param userName 账户
     * @param password 密码
     * @return 输入是否有效，无效时显示提示
     * 登入输入检查
     */
    private boolean checkInput(String userName, String password) {
        // The checks run in order. Both empty shows an error toast, and only one empty shows that
        // field's tip. For example, name "a" with password "" shows the password tip and returns
        // false.
        if (Check.isEmpty(userName) && Check.isEmpty(password)) {
            getUiHelper().showToastError(R.string.user_login_tips_login_info_invalid);
            return false;
        } else if (Check.isEmpty(userName)) {
            getUiHelper().showTips(R.string.user_login_tips_account_invalid);
            return false;
        } else if (Check.isEmpty(password)) {
            getUiHelper().showTips(R.string.user_login_tips_password_invalid);
            return false;
        } else {
            return true;
        }
    }

    /**
     * 获取语言切换请求处理
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both an OK result and a language request code are required; other results are only
        // passed to the superclass.
        if(resultCode == Activity.RESULT_OK && LanguageManager.isLanguageRequestCode(requestCode)) {
            // The dialog strings are read from the context returned by
            // `LanguageManager.attachBaseContext`, not from the fragment's own context.
            final Context context = LanguageManager.attachBaseContext(getContext());
            getUiHelper().showTips(
                    context.getString(R.string.dialog_title_warm_prompt),
                    context.getString(R.string.dialog_message_language_update_and_restart_app),
                    context.getString(R.string.dialog_button_confirm),
                    (dialog, which) -> {
                        try {
                            // Recreation happens only when the confirm button is pressed. Any
                            // exception is printed and otherwise ignored.
                            gainActivity().recreate();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
        }
    }

}
