/*
 * Login screen for the station app: it reads the account and password, checks that a station type
 * was chosen, and hands the credentials to LoginPresenterImpl, which answers through loginSuccess
 * or loginFail. Each attempt first asks for the phone-state permission, then pings the network on
 * a background thread and posts the result over EventBus to onNetMsgResultAndLogin on the main
 * thread. The "LoginType" preference, "release" by default, chooses between two failure paths. In
 * release mode a network or server failure shows a top banner with a 100-second countdown that
 * polls a test endpoint every 15 seconds. Once the countdown ends, further failures open the
 * offline list instead. The keyboard listener shifts or hides parts of the layout while the soft
 * keyboard is open.
 */
package com.welvivik.fax.station.activity;

import android.Manifest;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miriza.common.utils.DateUtils;
import com.miriza.common.utils.KeyBoardHelper;
import com.miriza.common.utils.LogUtils;
import com.miriza.common.utils.NetUtils;
import com.miriza.common.utils.ToastUtils;
import com.welvivik.fax.station.AppBaseActivity;
import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.activity.event.NetResultMsgEvent;
import com.welvivik.fax.station.permission.PermissionActivity;
import com.welvivik.mvp.GlobalAddress;
import com.welvivik.mvp.entry.UserInfo;
import com.welvivik.mvp.presenter.BasePresenter;
import com.welvivik.mvp.presenter.LoginPresenterImpl;
import com.welvivik.offline.activity.OfflineListActivity;
import com.welvivik.offline.utils.TimeStampUtil;
import com.common.update.utils.NetWorkUtils;
import com.common.utils.AppUtil;
import com.common.utils.PreferenceUtils;
import com.infrastructure.urlparser.URLData;
import com.infrastructure.urlparser.UrlConfigManager;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 登录Activity
 */
public class LoginActivity extends AppBaseActivity implements LoginPresenterImpl.LoginCallBack {
    private static final String TAG = "LoginActivity";
    private EditText etUsername;
    private EditText etPassword;
    private Button btnLogin;
    /**
     * Filled by _login and sent along with the credentials; phone is read only in release mode and
     * set to "" when it fails isValid.
     */
    private String device_id, phone;
    private KeyBoardHelper boardHelper;
    private View layoutContent;
    private View layoutBottom;
    /**
     * Height of the bottom area, measured after the first layout pass; it stays 0 until then.
     */
    private int bottomHeight;
    private BasePresenter.LoginPresenter loginPresenter;
    private String userName;
    private String password;
    private MyApplication myApplication;
    private TextView tv_error;
    /**
     * Made visible while a login attempt is running and hidden again by the result handlers.
     */
    private ViewStub progressViewStub;
    private TextView tv_clock;
    private RadioGroup rg_login;
    private TextView tv_register;
    private URLData urlData;
    /**
     * Keeps showNetErrorTips from starting a second polling runnable while one is already running;
     * it is cleared when the network recovers.
     */
    private boolean isShowTopError;
    private RelativeLayout rel_error;
    /**
     * Becomes true when the banner countdown reaches 0. After that, release-mode failures go to
     * goToOfflineMode instead of showing the banner again.
     */
    private boolean isOverTime;
    /**
     * Seconds left on the banner clock, lowered by one on each tick and reset to 100 on recovery.
     */
    private int countDown = 100;
    /**
     * Set to true when the test endpoint answers 200, which stops the polling runnable at its next
     * tick.
     */
    private boolean isNetConnect;
    /**
     * Set in onDestroy so the polling runnable stops rescheduling itself after the screen is gone.
     */
    private boolean isFinish;
    /**
     * Empty until a radio button is chosen, and _login refuses to proceed while it is empty.
     */
    private String loginType = "";

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);
        super.onCreate(savedInstanceState);
        // Only a toast; the login flow still runs its own ping when the user tries to log in.
        if (!NetUtils.isConnected(getApplicationContext())) {
            ToastUtils.showToast(getApplicationContext(), "网络未连接");
        }

        LogUtils.log(TAG, LogUtils.getThreadName() + "自己框架");
        myApplication = (MyApplication) getApplication();

        //获取用户信息
        UserInfo userInfo = myApplication.getUserInfo();

        etUsername = (EditText) findViewById(R.id.et_username);
        etPassword = (EditText) findViewById(R.id.et_password);
        btnLogin = (Button) findViewById(R.id.btn_login);
        layoutContent = findViewById(R.id.layout_content);
        layoutBottom = findViewById(R.id.layout_bottom);
        tv_error = (TextView) findViewById(R.id.tv_error);
        rel_error = (RelativeLayout) findViewById(R.id.rel_error);
        tv_clock = (TextView) findViewById(R.id.tv_clock);
        rg_login = (RadioGroup) findViewById(R.id.rg_login);
        tv_register = (TextView) findViewById(R.id.tv_register);
        boardHelper = new KeyBoardHelper(this);
        boardHelper.onCreate();
        boardHelper.setOnKeyBoardStatusChangeListener(onKeyBoardStatusChangeListener);
        // Posting defers the read until after layout; reading getHeight directly in onCreate would
        // return 0.
        layoutBottom.post(new Runnable() {
            @Override
            public void run() {
                bottomHeight = layoutBottom.getHeight();
            }
        });
        progressViewStub = (ViewStub) findViewById(R.id.progress_view_stub);
        // Pre-fills the account of the user stored in the application, if there is one.
        if (userInfo != null) {
            etUsername.setText(userInfo.getAccountId());
        }

        // The flag is cleared just before initTest, and initTest acts only when the flag is true.
        LogUtils.sIsSaveLog = false;
        initTest();
        urlData = UrlConfigManager.findURL(this, "login");
        // This activity is the LoginCallBack, so the presenter's results arrive in loginSuccess
        // and loginFail.
        loginPresenter = new LoginPresenterImpl(this, this);

        //设置标签外观改变时监听器
        rg_login.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_release:
                        loginType = "release";
                        PreferenceUtils.setPrefString(LoginActivity.this, "LoginType", "release");
                        break;
                    case R.id.rb_society:
                        loginType = "society";
                        // Society mode never uses the network banner, so switching to it hides any
                        // banner that is showing.
                        if (rel_error != null) {
                            rel_error.setVisibility(View.GONE);
                        }
                        PreferenceUtils.setPrefString(LoginActivity.this, "LoginType", "society");
                        break;
                }
            }
        });

        tv_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the registration page in WebViewActivity, passing its address in the "url"
                // extra.
                Intent intent = new Intent(LoginActivity.this, WebViewActivity.class);
                intent.putExtra("url","http://register.example/driver4/server-register/server-register.html?status=");
                startActivity(intent);
            }
        });

        // Gives the password field the default typeface so it matches the username field.
        etPassword.setTypeface(Typeface.DEFAULT);

    }


    /**
     * Fills the form and starts a login only when LogUtils.sIsSaveLog is true. Each later setText
     * overwrites the earlier one, so only the last account and password remain.
     */
    private void initTest() {
        if (LogUtils.sIsSaveLog) {
        etUsername.setText("test_user_1");
        etUsername.setText("test_user_2");
        etPassword.setText("PASSWORD_PLACEHOLDER");
            etUsername.setText("test_user_3");
            etPassword.setText("PASSWORD_PLACEHOLDER");
            login(btnLogin);
        }
    }

    /**
     * Takes a View so it can act as a click handler; the view is never read, which is why callers
     * pass btnLogin, tv_error or null. Every attempt goes through the READ_PHONE_STATE request
     * first.
     */
    public void login(View view) {
        PermissionActivity.startActivityForResult(LoginActivity.this, granted -> {
            if (granted) {
                _login();
            } else {
                ToastUtils.getToast(getApplicationContext(), "请允许我们访问您的手机信息权限，否则程序将不能正常运行");
            }
        }, new String[]{Manifest.permission.READ_PHONE_STATE});
    }

    /**
     * The button is disabled at the start. Every early return enables it again; otherwise it stays
     * disabled until onNetMsgResultAndLogin or a presenter callback enables it.
     */
    private void _login() {
        btnLogin.setEnabled(false);
        userName = etUsername.getText().toString().trim();
        password = etPassword.getText().toString().trim();
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {

            if (TextUtils.isEmpty(loginType)) {
                ToastUtils.getToast(getApplicationContext(), "请选择服务站类型！");
                btnLogin.setEnabled(true);
                return;
            }

            // An empty device id ends the attempt without any message to the user.
            device_id = AppUtil.getDeviceId(this);
            if (TextUtils.isEmpty(device_id)) {
                btnLogin.setEnabled(true);
                return;
            }

            // Only release mode reads the phone number. For example, a value that fails isValid is
            // sent as "".
            if (!TextUtils.isEmpty(loginType) && "release".equals(loginType)) {
                phone = AppUtil.getPhoneNum(this);
                if (!isValid(phone)) {
                    phone = "";
                }
            }

            progressViewStub.setVisibility(View.VISIBLE);

            login();

        } else {
            ToastUtils.getToast(getApplicationContext(), "用户名或密码不能为空！");
            btnLogin.setEnabled(true);
        }

    }

    /**
     * Runs the ping on a new thread so the blocking check stays off the main thread. The result
     * reaches this activity again only through the EventBus event.
     */
    private void login() {

        progressViewStub.setVisibility(View.VISIBLE);

        new Thread(new Runnable() {
            @Override
            public void run() {

                boolean messageOkByPing = NetWorkUtils.isAvailableByPing();

                EventBus.getDefault().post(new NetResultMsgEvent(messageOkByPing));

            }
        }).start();
    }

    /**
     * Receives the ping result on the main thread and decides whether to call the presenter or to
     * show the failure path.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetMsgResultAndLogin(NetResultMsgEvent event) {

        LogUtils.logd(TAG, LogUtils.getThreadName() + "event:" + event.getMessage());

        // Reads the preference rather than the field; this local variable shadows the loginType
        // field.
        String loginType = PreferenceUtils.getPrefString(MyApplication.getMyApplication(), "LoginType", "release");

        // Society mode ignores the ping result and always tries the server.
        if (!"release".equals(loginType)) {
            loginPresenter.login(this, userName, password, device_id, phone);
            return;
        }


        if (event.getMessage()) {
            loginPresenter.login(this, userName, password, device_id, phone);
        } else {

            btnLogin.setEnabled(true);
            progressViewStub.setVisibility(View.GONE);

            // When Wi-Fi is off but mobile data is on, the banner starts counting. If the
            // countdown has already ended (isOverTime), the app goes straight to offline mode.
            if (!NetWorkUtils.isWifi(this) && NetWorkUtils.isMobileEnabled(this)) {
                isNetConnect = false;
                showNetErrorTips();
                ToastUtils.getToast(getApplicationContext(), "移动网络异常");
                //连接超时能登录相同账号就进入离线列表
                if (isOverTime) {
                    ToastUtils.getToast(getApplicationContext(), "网络异常,进入离线模式");
                    goToOfflineMode();
                }
            } else {
                NetWorkUtils.isNoEnabledNet(this);
                // The banner's click handler disables it before retrying, so it is enabled again
                // here.
                rel_error.setEnabled(true);
            }
        }
    }

    /**
     * Resets the configuration to its defaults on every call. For example, fontScale returns to 1,
     * so the system font-size setting does not change this screen's layout.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    //监听键盘的弹出和收起
    private KeyBoardHelper.OnKeyBoardStatusChangeListener onKeyBoardStatusChangeListener = new KeyBoardHelper.OnKeyBoardStatusChangeListener() {
        @Override
        public void OnKeyBoardPop(int keyboardheight) {
            // Hides the bottom area when it is taller than the keyboard. Otherwise it moves the
            // content up by a negative top margin; for example, with bottom 300 and keyboard 800
            // the margin becomes -500.
            if (bottomHeight > keyboardheight) {
                layoutBottom.setVisibility(View.GONE);
            } else {
                int weight = bottomHeight - keyboardheight;
                ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) layoutContent.getLayoutParams();
                margin.topMargin = weight;
                layoutContent.setLayoutParams(margin);
            }
        }

        @Override
        public void OnKeyBoardClose(int oldKeyboardheight) {
            // Undoes both effects of OnKeyBoardPop: it shows the bottom area again and resets the
            // top margin to 0.
            if (layoutBottom.getVisibility() != View.VISIBLE) {
                layoutBottom.setVisibility(View.VISIBLE);
            }
            ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) layoutContent.getLayoutParams();
            if (margin.topMargin != 0) {
                margin.topMargin = 0;
                layoutContent.setLayoutParams(margin);
            }
        }
    };

    /**
     * From KitKat on, makes the status and navigation bars translucent and tints the status bar
     * with the given color resource; on older versions it does nothing.
     */
    @Override
    public void initStateBar(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(color);//通知栏背景色
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy: LoginActivity");
        isFinish = true;
        // Counterpart of the boardHelper.onCreate call made in onCreate.
        boardHelper.onDestory();
    }

    /**
     * A null userInfo changes nothing on screen: the progress view stays visible and the button
     * stays disabled.
     */
    @Override
    public void loginSuccess(UserInfo userInfo) {

        LogUtils.log(TAG, LogUtils.getThreadName());

        if (userInfo != null) {
            MobclickAgent.onProfileSignIn(userInfo.getAccountId());
            userInfo.setTime(DateUtils.getDay());
            userInfo.setIsAuto("true");
            // Replaces the account and password with the values typed on this screen, so the
            // record passed to setUserInfo holds those credentials.
            userInfo.setAccountId(userName);
            userInfo.setPassword(password);
            // In society mode the role code is saved under "SocietyUserRole".
            if ("society".equals(PreferenceUtils.getPrefString(MyApplication.getMyApplication(), "LoginType", "release"))) {
                PreferenceUtils.setPrefString(this, "SocietyUserRole", userInfo.getRoleCode());
            }
            progressViewStub.setVisibility(View.GONE);
            LogUtils.logd(TAG, "UserInfo:" + userInfo.toString());
            startActivity(new Intent(this, MainActivity.class));
            // finish only schedules the activity to close, so setUserInfo on the next line still
            // runs.
            finish();
            ((MyApplication) getApplication()).setUserInfo(userName, userInfo);
        }
    }

    /**
     * Society mode handles every error inline and returns. Release mode may switch to a backup
     * address and retry, or start the banner or the offline path.
     */
    @Override
    public void loginFail(int errorCode, String errorMsg) {

        LogUtils.log(TAG, LogUtils.getThreadName());


        String loginType = PreferenceUtils.getPrefString(MyApplication.getMyApplication(), "LoginType", "release");

        if (!"release".equals(loginType)) {
            progressViewStub.setVisibility(View.GONE);
            btnLogin.setEnabled(true);
            if (rel_error != null) {
                rel_error.setVisibility(View.GONE);
            }
            // Error code 507 shows the server's message; when that message mentions the password,
            // the password field is also cleared. Error code 506 shows nothing.
            if (errorCode == 507) {
                if (!TextUtils.isEmpty(errorMsg) && errorMsg.contains("密码")) {
                    ToastUtils.getToast(getApplicationContext(), errorMsg);
                    etPassword.setText("");
                } else {
                    ToastUtils.getToast(getApplicationContext(), errorMsg);
                }
            } else if (errorCode == 506) {
            } else {
                // For any other error code, shows a server-error toast when Wi-Fi or mobile data
                // is on, and otherwise passes control to NetWorkUtils.isNoEnabledNet.
                if (NetWorkUtils.isWifi(this) || NetWorkUtils.isMobileEnabled(this)) {
                    ToastUtils.getToast(getApplicationContext(), "服务器异常,请重试");
                } else {
                    NetWorkUtils.isNoEnabledNet(this);
                }
            }
            return;
        }

        // While logging is saved and testFlag is set, forces the -1 path once and then clears the
        // flag.
        if (LogUtils.sIsSaveLog && testFlag) {
            errorCode = -1;
            testFlag = false;
        }
        // For error -1, if changeToBackUpAddress returns true the whole attempt restarts through
        // login(null), including the permission request. The progress view stays visible during
        // the retry.
        if (errorCode == -1) {
            if (changeToBackUpAddress()) {
                login(null);
                return;
            }
        }

        progressViewStub.setVisibility(View.GONE);
        btnLogin.setEnabled(true);
        Log.i("info", "login fail" + errorCode);
        if (errorCode == 507) {
            if (!TextUtils.isEmpty(errorMsg) && errorMsg.contains("密码")) {
                ToastUtils.getToast(getApplicationContext(), errorMsg);
                etPassword.setText("");
            } else {
                ToastUtils.getToast(getApplicationContext(), errorMsg);
            }
        } else if (errorCode == 506) {
        } else {
            // Before the countdown has ended, shows the banner and starts polling. After it has
            // ended, the same failure opens offline mode.
            if (!isOverTime) {
                isNetConnect = false;
                ToastUtils.getToast(getApplicationContext(), "服务器异常,请重试");
                showNetErrorTips();
            } else {
                ToastUtils.getToast(getApplicationContext(), "服务器异常,进入离线模式");
                goToOfflineMode();
            }
        }
    }

    /**
     * Shows the banner once and starts a self-rescheduling runnable. The runnable stops only when
     * isNetConnect or isFinish becomes true.
     */
    public void showNetErrorTips() {
        if (!isShowTopError) {
            rel_error.setVisibility(View.VISIBLE);
            rel_error.setAnimation(AnimationUtils.makeInAnimation(this, true));

            // The first run starts right away (delay 0), and each run then posts itself again 1000
            // ms later.
            rel_error.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isNetConnect || isFinish) {
                        return;
                    }
                    Log.d(TAG, "run: 开始轮询");
                    // Polls on ticks where countDown is a multiple of 15: 90, 75 and so on down to
                    // 0. Because Java's % keeps the sign, -15 % 15 is 0, so polling goes on at
                    // -15, -30 and beyond.
                    if (countDown % 15 == 0) {
                        Log.d(TAG, "checkIsHaveNet: 轮询检测服务器测试接口");
                        // POSTs to the server's test endpoint under GlobalAddress.server_url.
                        RequestParams params = new RequestParams(GlobalAddress.server_url + "/qingqi/servicestation/test");
                        x.http().post(params, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {

                                JSONObject jsonObject = null;

                                try {

                                    jsonObject = new JSONObject(result);

                                    if (jsonObject.has("resultCode")) {
                                        int resultCode = jsonObject.getInt("resultCode");
                                        // Only resultCode 200 counts as recovery. It hides the
                                        // banner and resets the countdown and every related flag,
                                        // so the next failure starts a new 100-second cycle.
                                        if (resultCode == 200) {

                                            ToastUtils.showToast(getApplicationContext(), "网络已恢复");

                                            rel_error.setVisibility(View.GONE);
                                            rel_error.setAnimation(AnimationUtils.makeOutAnimation(LoginActivity.this, true));
                                            isNetConnect = true;
                                            isOverTime = false;
                                            isShowTopError = false;
                                            countDown = 100;
                                            tv_clock.setText("");
                                        }
                                    } else {
                                        Log.i(TAG, "访问服务器失败");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                // Failures are only logged; the next poll happens 15 ticks later.
                                Log.i(TAG, "访问服务器失败");
                            }

                            @Override
                            public void onCancelled(CancelledException cex) {

                            }

                            @Override
                            public void onFinished() {

                            }
                        });
                    }

                    if (countDown > 0) {
                        tv_clock.setText(String.format("%sS", String.valueOf(countDown)));
                    } else if (countDown == 0) {
                        // At 0 the banner becomes clickable. A tap disables it and retries the
                        // login, and because isOverTime is now true, a failed retry leads to
                        // offline mode.
                        rel_error.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                rel_error.setEnabled(false);
                                login(tv_error);
                            }
                        });
                        tv_clock.setText("");
                        isOverTime = true;
                        tv_error.setText("网络或服务器异常,点击进入离线模式");
                    }

                    rel_error.postDelayed(this, 1000);
                    // The decrement comes after the reschedule, so the first tick shows "100S" and
                    // 0 is reached on the 101st tick.
                    countDown--;

                }
            }, 0);
            isShowTopError = true;
        }
    }

    /**
     * Lets the user into the offline list without the server. A saved user must match the typed
     * account and password exactly, while with no saved user entry is allowed but marked
     * unchecked.
     */
    public void goToOfflineMode() {
        //用户不为空且输入登录账号密码和保存用户名密码相同时进入离线列表
        if (userInfo != null) {
            if (userName.equals(userInfo.getAccountId()) && password.equals(userInfo.getPassword())) {
                saveToSession(userName, true);
                startActivity(new Intent(this, OfflineListActivity.class));
                finish();
            } else {
                // A mismatch clears only the password field and stays on this screen.
                etPassword.setText("");
                ToastUtils.showToast(getApplicationContext(), "账号或密码错误,请用本机常用账号密码登录");
            }
        } else if (userInfo == null) { //用户为空时允许进入离线列表
            saveToSession(userName, false);
            startActivity(new Intent(this, OfflineListActivity.class));
            finish();
        }
        // Enables the banner again in every branch, since tapping it disabled it.
        rel_error.setEnabled(true);

    }

    /**
     * Records who entered offline mode, whether their password was checked, and a batch timestamp
     * in milliseconds, all on the application's session.
     */
    private void saveToSession(String userName, boolean isPwdChecked) {
        MyApplication.getMyApplication().getSession().setUserName(userName);
        MyApplication.getMyApplication().getSession().setPwdChecked(isPwdChecked);
        MyApplication.getMyApplication().getSession().setBatchTimestamp(TimeStampUtil.getTimeInMillisString());
    }

    /**
     * Accepts 11 digits that start with 1, such as "12345678901", or a plus sign, two digits, 1
     * and ten more digits, such as "+00" + "1" + "0123456789". Null or empty input returns false.
     */
    public static boolean isValid(String mobiles) {
        if (TextUtils.isEmpty(mobiles))
            return false;
        String regex = "^(1|\\+[0-9]{2}[1]{1})[0-9]{10}$";
        return match(regex, mobiles);
    }

    /**
     * Compiles the pattern on every call, and matches() requires the whole string to match.
     */
    private static boolean match(String regex, String str) {
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }
}
