/*
 * Runs the splash screen and decides where the app goes next: the main screen after a successful
 * automatic login, or the login screen. An advert request starts in onCreate and fills advertBean
 * when it answers. One second after each onResume, a runnable checks permissions. If they are
 * granted, it shows the advert, starts a login, or opens the login page. A PermissionEvent or
 * WebviewEvent arriving through the event bus can start the same flow. The splashHandled flag
 * keeps these paths from running the flow more than once. Login results come back through the
 * LoginCallBack methods loginSuccess and loginFail.
 */
package com.welvivik.fax.station.activity;

import android.Manifest;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.miriza.common.utils.DateUtils;
import com.miriza.common.utils.LogUtils;
import com.miriza.common.utils.NetUtils;
import com.welvivik.fax.station.AppBaseActivity;
import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.activity.message.MessageQueryHandler;
import com.welvivik.foundation.permissioncheck.PermissionEvent;
import com.welvivik.foundation.permissioncheck.PermissionCheckUtils;
import com.common.ui.PicassoScaleTransformation;
import com.welvivik.mvp.entry.AdvertBean;
import com.welvivik.mvp.entry.UserInfo;
import com.welvivik.mvp.entry.WebviewEvent;
import com.welvivik.mvp.presenter.LoginPresenterImpl;
import com.common.utils.AppUtil;
import com.common.utils.Urls;
import com.google.gson.Gson;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 *  首页 开屏页 闪屏页面，
 *  1.检测权限
 *  2.登录接口
 *  3.返回广告
 */
public class SplashActivity extends AppBaseActivity implements LoginPresenterImpl.LoginCallBack {
    private  static final String TAG = "SplashActivity";

    /**
     * Credentials of the current login attempt, copied from userInfo before each login call and
     * written back into the stored user by loginSuccess.
     */
    private String userName;
    private String password;
    private LoginPresenterImpl loginPresenter;
    /**
     * Set to true by loginSuccess and to false by loginFail once the login is given up.
     */
    private AtomicBoolean loginState =new AtomicBoolean(false);
    private MyApplication myApplication;
    private ImageView imageView;
    /**
     * Stays null until the advert request answers with resultCode 200 and its data parses. Every
     * branch shows the advert only if this is non-null and has a non-empty image URL.
     */
    private AdvertBean advertBean;//广告
    /**
     * Set to true by whichever path (delayed onResume check, permission event, webview event)
     * first starts the post-splash flow, so the others return without acting. Reset to false when
     * the advert timer fires while this screen is not in front, so the next onResume can run the
     * flow again.
     */
    private boolean splashHandled;//闪屏后续流程已开始
    public static final int FLAG_DELAYED_LOGIN = 1;//跳转登录
    /**
     * Carries the delayed runnables posted in onResume. A message with what equal to
     * FLAG_DELAYED_LOGIN goes straight to the login page.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case FLAG_DELAYED_LOGIN: {
                    jumpToLogin();
                    break;
                }
                default:
                    break;
            }
        }
    };
    /**
     *检测权限
     */
    private String[] checkPermission = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_PHONE_STATE

     };
    @Override
    protected void initVariables() {

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_page_splash);
        super.onCreate(savedInstanceState);
        Urls.check();
        imageView = (ImageView) findViewById(R.id.splash);
        loginPresenter = new LoginPresenterImpl(this,this);
        myApplication =(MyApplication)getApplication();
        // When launched with the extra "restart" set to "restart", all posted notifications are
        // cancelled and the message store is updated for the cached account before the normal
        // start-up continues.
        String msgIntent = getIntent().getStringExtra("restart");
        if ("restart".equals(msgIntent)) {//重启，清除通知
            NotificationManager nmg = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            nmg.cancelAll();
            new MessageQueryHandler(myApplication.getOpenHelper()).update(userInfo.getAccountId());
        }
        LogUtils.logd(TAG, LogUtils.getThreadName());
        umengInit();
        // The request is asynchronous. If it has not answered when the one-second check in
        // onResume runs, advertBean is still null and that check skips the advert.
        loadAd();
        UserInfo userInfo1= myApplication.getUserInfo();
        LogUtils.logd(TAG, LogUtils.getThreadName()+"userInfo:"+userInfo1);
    }
    @Override
    protected void initViews(Bundle savedInstanceState) {
    }
    @Override
    protected void loadData() {
    }
    /**
     * 请求广告
     */
    private void loadAd(){
        // Any answer other than resultCode 200 shows the server's message as a toast and leaves
        // advertBean null. A JSON or Gson failure is only printed, with the same effect, so
        // start-up falls back to the login path.
        RequestParams params = new RequestParams("https://iov-ec.example/app/api/vendor/wechat/ad?appType=2");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("info","requestSecStations onSuccess");
                try {
                    JSONObject object = new JSONObject(result);
                    int resultCode=object.getInt("resultCode");
                    String message=object.getString("message");
                    if (resultCode==200){
                        String data = object.getString("data");
                        Gson gson = new Gson();
                        advertBean = gson.fromJson(data, AdvertBean.class);
                    }else {
                        Toast.makeText(SplashActivity.this,message,Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("info","requestSecStations onError");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.i("info","requestSecStations onCancelled");
            }

            @Override
            public void onFinished() {
                Log.i("info","requestSecStations onFinished");
            }
        });
    }

    /**
     * 展示广告
     */
    public void showAdvert(final AdvertBean advertBean){
        // The image loads only when a URL is present. The splash drawable is both the placeholder
        // and the error image, so a failed download still shows the default splash. RGB_565 uses 2
        // bytes per pixel instead of 4, and NO_CACHE skips Picasso's memory cache.
        if (!TextUtils.isEmpty(advertBean.getImgUrl()))
        Picasso.with(this).load(advertBean.getImgUrl())
                .placeholder(R.drawable.my_splash)
                .error(R.drawable.my_splash)
                .config(Bitmap.Config.RGB_565)
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .transform(new PicassoScaleTransformation()).into(imageView);

        // Tapping the advert opens it in a web view only when a target address is present. With no
        // target, the image has no click action and the timer below still runs.
        if (!TextUtils.isEmpty(advertBean.getAccTarget()))
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SplashActivity.this,AdvertWebviewActivity.class).
                        putExtra("url",advertBean.getAccTarget()).
                        putExtra("title","广告页面"));
            }
        });
        // The display time comes in seconds: a tm of 3 gives a 3000 ms delay. When it ends, the
        // login flow starts only if this activity is still the top one. If the user has opened the
        // advert page, the flag is cleared so a later onResume can run the flow.
        imageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isForeground(SplashActivity.this, SplashActivity.class.getName())){
                    gotoLogin();
                } else {
                    splashHandled = false;
                }
            }
        }, advertBean.getTm()*1000);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final WebviewEvent webviewEvent){
       // A WebviewEvent with a non-empty tag marks the splash as handled and starts the login
       // flow, whatever the tag's value.
       if (webviewEvent!=null&&!TextUtils.isEmpty(webviewEvent.getTag())){
           splashHandled = true;
           gotoLogin();
       }

    }
    /**
     * logic 登录逻辑入口
     */
    public void gotoLogin() {
        // The check uses the user cached in MyApplication, while the credentials are read from
        // userInfo. If the check fails, the flow goes straight to the login page.
        if(canAutoLogin(myApplication.getUserInfo())){
            LogUtils.log(TAG, LogUtils.getThreadName()+">>>>>>>>>>>>>>>>>> 自动登录");
            userName = userInfo.getAccountId();
            password= userInfo.getPassword();
            login(userName, password);

        }else { //1. 没有缓存的用户信息，则进入登陆页面 2. 如果缓存的用户信息不满足，自动登陆的条件，则进入登陆页面
            LogUtils.log(TAG, LogUtils.getThreadName()+">>>>>>>>>>>>>>>>>> 非自动登陆.3秒闪屏");
            jumpToLogin();
        }
    }
    public static boolean isForeground(Context context, String className) {
        // Returns false for a null context or an empty class name without asking the system.
        if (context == null || TextUtils.isEmpty(className)) {
            return false;
        }

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks only for the single most recent task and compares its top activity's class name
        // with the given one.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            if (className.equals(cpn.getClassName())) {
                return true;
            }
        }

        return false;
    }
    @Subscribe
    public void onPushMsgEvent(PermissionEvent permissionEvent) {//权限申请成功
        // A failed permission check does nothing here. On success, the advert takes priority, then
        // automatic login, then the login page. Unlike onResume, this path sets the flag without
        // checking it first.
        if (permissionEvent.isCheckSuccess()) {
            splashHandled = true;
            LogUtils.logd(TAG, LogUtils.getThreadName()+"权限请求成功:" + permissionEvent.toString());
            if (advertBean!=null&&!TextUtils.isEmpty(advertBean.getImgUrl())){//有广告
                LogUtils.logd(TAG, LogUtils.getThreadName()+"权限请求成功: 广告");
                showAdvert(advertBean);
            }else if (canAutoLogin(userInfo)) {//可以自动登录
                userName = userInfo.getAccountId();
                password= userInfo.getPassword();
                LogUtils.logd(TAG, LogUtils.getThreadName()+"权限请求成功:自动登录");
                login(userName, password);
            } else {//跳登录页
                LogUtils.logd(TAG, LogUtils.getThreadName()+"权限请求成功:登录页");
                jumpToLogin();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
        // The credentials are copied now, before the one-second delay, so the runnable logs in
        // with the values seen at this onResume.
        if (canAutoLogin(userInfo)) {
            LogUtils.log(TAG, LogUtils.getThreadName()+">>>>>>>>>>>>>>>>>> 自动登录");
            userName = userInfo.getAccountId();
            password= userInfo.getPassword();
            handler.postDelayed(new Runnable() {//延时1秒
                @Override
                public void run() {
                    // Proceeds only if no other path has handled the splash and every permission
                    // in checkPermission is granted. Otherwise it waits for the next onResume or a
                    // PermissionEvent.
                    if (!splashHandled && PermissionCheckUtils.checkPerissonIntent(SplashActivity.this, checkPermission)){
                        splashHandled = true;
                        if (advertBean!=null&&!TextUtils.isEmpty(advertBean.getImgUrl())){//有广告
                            showAdvert(advertBean);
                        }else {
                            login(userName, password);
                        }
                    }

                }
            },1000);

        } else {
            LogUtils.log(TAG, LogUtils.getThreadName()+">>>>>>>>>>>>>>>>>> 非自动登陆.3秒闪屏");
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Returns early when another path already ran the flow. Without automatic
                    // login, the choice is only between the advert and the login page.
                    if (splashHandled) {
                        return;
                    }
                    if (PermissionCheckUtils.checkPerissonIntent(SplashActivity.this, checkPermission)){
                        splashHandled = true;
                        LogUtils.log(TAG, LogUtils.getThreadName()+">>>>>>>>>>>>>>>>>> 权限检测成功");
                        if (advertBean!=null&&!TextUtils.isEmpty(advertBean.getImgUrl())){//有广告
                            showAdvert(advertBean);
                        }else {
                            jumpToLogin();
                        }

                    }else {
                        LogUtils.log(TAG, LogUtils.getThreadName()+">>>>>>>>>>>>>>>>>> 权限检测不成功");
                    }
                }
            }, 1000);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The stored flag must be exactly the string "true" ("TRUE" fails the case-sensitive equals).
     * The account id and password must both be non-empty.
     */
    private boolean canAutoLogin(UserInfo userInfo) {
        if(userInfo == null)
            return false;
        return "true".equals(userInfo.getIsAuto()) && !TextUtils.isEmpty(userInfo.getAccountId()) && !TextUtils.isEmpty(userInfo.getPassword());
    }
    /**
     *
     * jump to LoginActivity 跳转登录页面
     */
    private void jumpToLogin(){
        // Finishing here removes the splash from the back stack, so pressing back on the login
        // page does not return to it.
        openActivity(LoginActivity.class);
        finish();
    }
    /**
     * 友盟统计
     */
    private void umengInit(){
        MobclickAgent.setCatchUncaughtExceptions(true);
        MobclickAgent.setDebugMode(true);
        MobclickAgent.openActivityDurationTrack(false); //禁止默认的页面统计方式
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
    }
    public void login(final String userName, final String password){
        // Empty credentials or no network lead straight to the login page. Only with both present
        // does the presenter send the request, along with the device id and phone number.
        if (!TextUtils.isEmpty(userName)&&!TextUtils.isEmpty(password)){
            if (NetUtils.isConnected(getApplicationContext())){
                String deviceId = AppUtil.getDeviceId(this.getApplicationContext(), getSupportFragmentManager());
                String phoneNum = AppUtil.getPhoneNum(this.getApplicationContext(),getSupportFragmentManager());
                LogUtils.logd(TAG, LogUtils.getThreadName());
                loginPresenter.login(this,userName,password,deviceId,phoneNum);
            }else{
                LogUtils.logd(TAG, LogUtils.getThreadName()+"网络未连接");
                jumpToLogin();//到登陆
            }
        }else {//用户名或密码为空
            jumpToLogin();
            LogUtils.logd(TAG, LogUtils.getThreadName()+"用户名或密码不能为空");
        }
    }
    @Override
    public void loginSuccess(UserInfo userInfo) {
        LogUtils.logd(TAG, LogUtils.getThreadName()+"####### userInfo:"+userInfo);
        // The returned user gets today's date, the auto-login flag and the credentials used for
        // this attempt. It is then saved under the account name, so the next start can log in
        // automatically. A null result goes to the login page.
        if (userInfo!=null){
            userInfo.setTime(DateUtils.getDay());
            userInfo.setIsAuto("true");
            userInfo.setAccountId(userName);
            userInfo.setPassword(password);
            ((MyApplication)getApplication()).setUserInfo(this.userName, userInfo);
            LogUtils.logd(TAG, "UserInfo:" + userInfo.toString());
            loginState.set(true);
            openActivity(MainActivity.class);
            finish();
        }else{
            jumpToLogin();
        }
    }

    @Override
    public void loginFail(int errorCode, String message) {
        LogUtils.logd(TAG, LogUtils.getThreadName()+"#######登录失败");
        // An error code of -1 retries the login with userInfo's credentials when
        // changeToBackUpAddress returns true. Any other failure, or a false result there, gives up
        // and opens the login page.
        if (errorCode == -1) {
            if (changeToBackUpAddress()) {
                userName = userInfo.getAccountId();
                password= userInfo.getPassword();
                login(userName, password);
                return;
            }
        }
        loginState.set(false);
        jumpToLogin();
    }
}
