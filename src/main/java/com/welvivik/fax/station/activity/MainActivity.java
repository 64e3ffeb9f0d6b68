package com.welvivik.fax.station.activity;

import android.Manifest;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.FragmentTabHost;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.miriza.common.utils.LogUtils;
import com.miriza.common.utils.SystemUtils;
import com.miriza.common.utils.ToastUtils;
import com.welvivik.amigo.help.OutHelpPositionManagerImpl;
import com.welvivik.fax.station.AppBaseActivity;
import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.activity.event.ContectNetMsgEvent;
import com.welvivik.fax.station.activity.event.OutContectNetMsgEvent;
import com.welvivik.fax.station.activity.message.MessageReq;
import com.welvivik.fax.station.activity.message.PushMsgEvent;
import com.welvivik.fax.station.activity.message.bean.MessageCountBean;
import com.welvivik.fax.station.activity.repair.UploadPhotoService;
import com.welvivik.fax.station.fragment.MyCenterFragment;
import com.welvivik.fax.station.fragment.OrderHistoryFragment;
import com.welvivik.fax.station.fragment.TestFragment;
import com.welvivik.fax.station.fragment.WorkOrderFragment;
import com.welvivik.fax.station.modules.society.fragment.SocietyMyCenterFragment;
import com.welvivik.fax.station.modules.society.fragment.SocietyOrderHistoryFragment;
import com.welvivik.fax.station.modules.society.fragment.SocietyWorkOrderFragment;
import com.welvivik.fax.station.service.LocationService;
import com.welvivik.fax.station.service.LocationServiceBaidu;
import com.welvivik.fax.station.service.NetMonitorReceiver;
import com.welvivik.fax.station.service.UpLoadLocationService;
import com.welvivik.foundation.permissioncheck.PermissionCheckUtils;
import com.welvivik.location.ZhLocationCallback;
import com.welvivik.location.ZhLocationUtils;
import com.welvivik.location.bean.ZhLocationBean;
import com.welvivik.mvp.GlobalAddress;
import com.welvivik.mvp.entry.UserInfo;
import com.welvivik.mvp.model.HttpApi;
import com.welvivik.offline.activity.OfflineListActivity;
import com.welvivik.offline.entry.SecStationInfo;
import com.welvivik.offline.logic.SecStationInfoManager;
import com.welvivik.offline.utils.TimeStampUtil;
import com.welvivik.push.PushContext;
import com.welvivik.request.HttpCallback;
import com.dralafen.DB4UserInfo;
import com.dralafen.DBLocation;
import com.dralafen.LocalStorage;
import com.common.ui.CustomDialog;
import com.common.update.utils.NetWorkUtils;
import com.common.utils.BrandUtils;
import com.common.utils.PreferenceUtils;
import com.common.utils.Urls;
import com.example.updatelibrary.AppInfo;
import com.example.updatelibrary.FileBreakpointLoadManager;
import com.example.updatelibrary.UpdateDialogActivity;
import com.sytevel.model.OuthelpPosInfo;
import com.sytevel.model.WorkOrderInfo;
import com.sytevel.model.warn.WarningCar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.infrastructure.net.ApiResponse;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.Config;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MainActivity extends AppBaseActivity {

    public static final String KEY_TAB = "tab";
    public static final String KEY_INDEX = "index";
    private FragmentTabHost mTabHost;
    private LayoutInflater layoutInflater;
    private NetMonitorReceiver netMonitorReceiver;
    private PushContext pushContext;

    //图标数组
    private int[] mImageViewArray;
    //文字描述数组
    private String[] tabs;
    //Fragment数组
    private Class<?> fragmentArray[];
    //文字数组
    private String[] mTextviewArray;
    private ImageView iv_message;
    private ScheduledThreadPoolExecutor threadPoolExecutor;

    int countDown = 100;
    private RelativeLayout rel_error;
    private TextView tv_error;
    boolean isShowTopError = false;

    private String TAG = getClass().getSimpleName();
    private ArrayList<TextView> titles = new ArrayList<>();
    private boolean isBack = false;
    private CustomDialog customDialog = null;

    private FileBreakpointLoadManager fileBreakpointLoadManager;
    //页面上的控件一般在onCreate里面进行初始化
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
        super.onCreate(savedInstanceState);

        checkAppUpdate();//检查更新
        initStateBar(R.color.title_bar_color);

        UserInfo userInfo = ((MyApplication) getApplication()).getUserInfo();
        LogUtils.log(TAG, LogUtils.getThreadName() + "userInfo:" + userInfo);

        umengInit();

        initTab();
        initNetAlertView();

        pushContext = PushContext.getInstance();
        pushContext.onInit(this);

        registerNetReciver();

        threadPoolExecutor = new ScheduledThreadPoolExecutor(1);
        //循环定时
        Task task = new Task();
        threadPoolExecutor.scheduleAtFixedRate(task, 60L, 60L, TimeUnit.SECONDS);

        checkFailLocation();//检查是否获取到经纬度
        requestCheckWeakPwd();//检查账号密码强度
    }


    public void initTab() {

        String role = PreferenceUtils.getPrefString(MyApplication.getMyApplication(),
                "LoginType", "release");
        if ("release".equals(role)) {
            fragmentArray = new Class[5];
            fragmentArray[0] = WorkOrderFragment.class;//进出站
            fragmentArray[1] = WorkOrderFragment.class;//外出救援
            fragmentArray[2] = TestFragment.class;//站内车辆
            fragmentArray[3] = OrderHistoryFragment.class;//历史工单
            fragmentArray[4] = MyCenterFragment.class;//个人中心

            mTextviewArray = new String[5];
            mTextviewArray[0] = "进出站";
            mTextviewArray[1] = "外出救援";
            mTextviewArray[2] = "站内车辆";//通过附近车辆实现
            mTextviewArray[3] = "历史工单";
            mTextviewArray[4] = "个人中心";

            mImageViewArray = new int[5];
            mImageViewArray[0] = R.drawable.tab_home;
            mImageViewArray[1] = R.drawable.tab_car;
            mImageViewArray[2] = R.drawable.icon_car;
            mImageViewArray[3] = R.drawable.tab_history;
            mImageViewArray[4] = R.drawable.tab_mycenter;

            requestSecStations();

        } else {
            fragmentArray = new Class[3];
            fragmentArray[0] = SocietyWorkOrderFragment.class;
            fragmentArray[1] = SocietyOrderHistoryFragment.class;
            fragmentArray[2] = SocietyMyCenterFragment.class;

            mTextviewArray = new String[3];
            mTextviewArray[0] = "首页";
            mTextviewArray[1] = "历史工单";
            mTextviewArray[2] = "我的";

            mImageViewArray = new int[3];
            mImageViewArray[0] = R.drawable.tab_home;
            mImageViewArray[1] = R.drawable.tab_history;
            mImageViewArray[2] = R.drawable.tab_mycenter;
        }

        tabs = mTextviewArray;

        /**
         * 初始化界面
         */
        initView();
    }

    /**
     * 检查更新
     */
    private void checkAppUpdate() {
        fileBreakpointLoadManager= new FileBreakpointLoadManager(this, "http://upgrade.vendor.example:5247/v1/app_version_update", getPackageName(), 2450);
        fileBreakpointLoadManager.checkAppVersion(new FileBreakpointLoadManager.OnCheckAppVersionLinstener() {
            @Override
            public void prepareUpdate(AppInfo app) {
                //启动更新页面
                startActivity(new Intent(MainActivity.this, UpdateDialogActivity.class).putExtra("appInfo", app));
            }

            @Override
            public void noNewVersions() {
            }

            @Override
            public void error() {

            }
        });
    }

    /**
     * vivo手机需要检查GPS权限
     */
    private void checkGPSPerisson() {
        if (PermissionCheckUtils.getDeviceBrand().equals("vivo") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //获取经纬度，判断是否有获取定位信息的权限
            zhLocationUtils = new ZhLocationUtils();
            zhLocationUtils.startLocation(getApplicationContext(), new ZhLocationCallback() {
                @Override
                public void onSuccess(ZhLocationBean zhLocationBean) {
                    Log.d(TAG, "checkGPSPerisson: " + zhLocationBean.lon + "===" + zhLocationBean.lat + "===" + zhLocationBean.locType);
                    //设备是否禁用获取定位信息的权限

                    if (zhLocationBean.locType != 0 && zhLocationBean.lon == 0 && zhLocationBean.lat == 0) {
                        if (zhLocationBean.locType == 167) {
                            showMissingPermissionDialog("请您检查是否禁用获取位置信息权限，尝试重新请求定位!");
                        }
                    } else {
                        if (customDialog != null) {
                            customDialog.dismiss();
                        }
                    }
                }

                @Override
                public void onFailure() {
                    ToastUtils.showToast(getApplicationContext(), "获取经纬度失败");
                }
            });
        }
    }

    /**
     * 没有权限的提示框
     *
     * @param content 提示框内容
     */
    private void showMissingPermissionDialog(String content) {
        if (customDialog == null) {
            customDialog = new CustomDialog(this, "提示", content, "", "设置");
        }
        customDialog.setCancelable(false);
        customDialog.setOnDiaLogListener(new CustomDialog.OnDialogListener() {
            @Override
            public void dialogNegativeListener() {
                BrandUtils.settingPermissionActivity(MainActivity.this);
                customDialog.dismiss();
            }

            @Override
            public void dialogPositiveListener() {

            }

        });
        customDialog.showDialog();
    }

    //历史缓存起来的未传送的工单失败的数据
    private void checkFailLocation() {
        String woCode = new LocalStorage(myApplication.getApplicationContext()).getString("woCode");
        int index = new LocalStorage(myApplication.getApplicationContext()).getInt("index");

        if (woCode != null && !woCode.equals("") && index != 0) {
            requestWorkOrderInfo(userInfo.getToken(), woCode, index);
        }
    }

    private void requestWorkOrderInfo(String token, final String woId, final int index) {

        HttpApi.queryWoInfoList(this, new AbstractRequestCallback<WorkOrderInfo>() {
            @Override
            public void onSuccess(ApiResponse<WorkOrderInfo> response) {

                if (response.getData() != null) {
                    WorkOrderInfo workOrderInfo = response.getData();
                    ArrayList<OuthelpPosInfo> outHelps = DBLocation.getInstance().queryOrderFail(woId, 1); //未上传处理
                    if (outHelps.size() > 0) {
                        startService(new Intent(MainActivity.this, LocationService.class)
                                .putExtra("woCode", woId)
                                .putExtra("index", index)
                        );
                    }

                    if (workOrderInfo.getWoStatus() == 2) {
                        OuthelpPosInfo outHelp = new OuthelpPosInfo();
                        outHelp.setWoCode(woId);
                        outHelp.setIndex(index);
                        new OutHelpPositionManagerImpl().startService(MainActivity.this);
                        new OutHelpPositionManagerImpl().addWorkOrder(MainActivity.this, outHelp);
                    }
                }
            }

            @Override
            public void onFail(int status, String message) {

            }
        }, token, woId);
    }

    private void registerNetReciver() {
        netMonitorReceiver = new NetMonitorReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(netMonitorReceiver, intentFilter);
    }

    private void umengInit() {
        MobclickAgent.setCatchUncaughtExceptions(true);
        //友盟崩溃后自动发送错误日志
        MobclickAgent.setDebugMode(true);
        Config.DEBUG = true;//umeng 日志
        MobclickAgent.openActivityDurationTrack(false);
        //使用具体场景类型，可以快捷开启某些场景下统计的优化策略。E_UM_GAME游戏场景类型。
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Urls.check();
        MobclickAgent.onPageStart(this.getClass().getSimpleName()); //统计页面
        MobclickAgent.onResume(this);          //统计时长

        try {
            if (!SystemUtils.isServiceRunning(this, UploadPhotoService.class.getName())) {
                UploadPhotoService.startActionUploadImage(this, 106);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        isBack = false;
        getWarningCar();

        if (PermissionCheckUtils.checkPerissonIntent(this,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION)) {
            //已经判断过权限，再启动
            new OutHelpPositionManagerImpl().startLocationService(myApplication.getApplicationContext());
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                checkGPSPerisson();
            }
        }, 2000);
        if (userInfo != null) {
            String token = userInfo.getToken();
            queryUnreadMessageCount(token);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
    }

    @Override
    protected void loadData() {
    }

    private void initView() {
        layoutInflater = LayoutInflater.from(this);
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        mTabHost.getTabWidget().setDividerDrawable(null);
        //循环加入选项卡
        int count = fragmentArray.length;
        for (int i = 0; i < count; i++) {    //每个选项卡新建一个fragment 并转一个type过去
            Bundle bundle = new Bundle();

            switch (i) {
                case 0://进出站
                    bundle.putString("title", "进出站");
                    bundle.putString("type", "1");
                    break;
                case 1://外出救援
                    bundle.putString("title", "外出救援");
                    bundle.putString("type", "2");
                    break;
                default:
                    break;
            }
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(tabs[i]).setIndicator(getTabItemView(i));
            mTabHost.addTab(tabSpec, fragmentArray[i], bundle);
        }
        String role = PreferenceUtils.getPrefString(MyApplication.getMyApplication(),
                "LoginType", "release");
        if ("release".equals(role)) {
            //站内车辆按钮事件
            mTabHost.getTabWidget().getChildTabViewAt(2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(MainActivity.this, NearbyCarsActivity.class));
                }
            });
        }
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            public void onTabChanged(String tabId) {
                for (int i = 0; i < tabs.length; i++) {
                    if (tabId != null && tabId.equals(tabs[i])) {
                        titles.get(i).setTextColor(getResources().getColor(R.color.tab_text_color_selected));
                    } else {
                        titles.get(i).setTextColor(getResources().getColor(R.color.tab_text_color_normal));
                    }
                }
            } });

        //获取跳转数据
        readIntentData();
    }

    private void readIntentData() {
        try {
            Intent intent = getIntent();
            if (intent != null) {
                int index = intent.getIntExtra(KEY_INDEX, -1);
                int tab = intent.getIntExtra(KEY_TAB, -1);
                LogUtils.logd(TAG, LogUtils.getThreadName() + "index:" + index + ",tab:" + tab);
                if (index != -1) {
                    mTabHost.setCurrentTab(index);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mTabHost.setCurrentTab(0);
    }


    private View getTabItemView(int index) {
        View view = layoutInflater.inflate(R.layout.main_tab_item_view, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
        TextView content = (TextView) view.findViewById(R.id.item_title);
        titles.add(content);
        imageView.setImageResource(mImageViewArray[index]);
        content.setText(tabs[index]);

        return view;
    }

    //在MainActivity中找指定位置的ImageView iv_message
    private ImageView getIv_message(int index) {
        View child = mTabHost.getTabWidget().getChildTabViewAt(index);
        iv_message = (ImageView) child.findViewById(R.id.iv_message);
        return iv_message;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.logd(TAG, LogUtils.getThreadName());
        fileBreakpointLoadManager.recycle();
        myApplication.stopCheckNetService();
        Intent locationService = new Intent(getApplicationContext(), LocationServiceBaidu.class);
        Intent upLoadLocationService = new Intent(getApplicationContext(), UpLoadLocationService.class);
        stopService(locationService);
        stopService(upLoadLocationService);


        unregisterReceiver(netMonitorReceiver);
        if (threadPoolExecutor != null) {
            threadPoolExecutor.shutdown();
            threadPoolExecutor = null;
        }
    }

    @Subscribe
    public void onPushMsgEvent(PushMsgEvent event) {
        LogUtils.logd(TAG, LogUtils.getThreadName() + "event:" + event.toString());
        String message = event.getMessage();
        if ("gone".equals(message)) {
            getIv_message(fragmentArray.length - 1).setVisibility(View.GONE);
        } else if ("visible".equals(message)) {
            getIv_message(fragmentArray.length - 1).setVisibility(View.VISIBLE);
        }
    }

    //获取二级站列表
    private void requestSecStations() {
        Log.i("info", "requestSecStations");
        String url = GlobalAddress.server_url + "/qingqi/servicestation/getSecondServiceStationList?token=" + userInfo.getToken();
        RequestParams params = new RequestParams(url);

        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String json) {
                Log.i("info", "requestSecStations onSuccess");
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int code = jsonObject.getInt("resultCode");
                    String msg = jsonObject.getString("message");
                    if (code == 200) {
                        String data = jsonObject.getString("data");
                        List<SecStationInfo> secStationInfos = new Gson().fromJson(data, new TypeToken<List<SecStationInfo>>() {
                        }.getType());
                        //存到数据库
                        SecStationInfoManager.getInstance().updateSecStation((ArrayList<SecStationInfo>) secStationInfos);
                    } else {
                        Toast.makeText(MainActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("info", "requestSecStations onError");
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                Log.i("info", "requestSecStations onCancelled");
            }

            @Override
            public void onFinished() {
                Log.i("info", "requestSecStations onFinished");
            }
        });
    }

    private String getJsonArr() {
        ArrayList<SecStationInfo> secStationInfoArr = new ArrayList<SecStationInfo>();
        for (int i = 0; i < 6; i++) {
            secStationInfoArr.add(new SecStationInfo("code" + i, "name" + i, "simple_name" + i));
        }
        String jsonStr = new Gson().toJson(secStationInfoArr);
        Log.i("info", jsonStr);
        return jsonStr;
    }


    //网络异常提示框
    void initNetAlertView() {

        rel_error = (RelativeLayout) findViewById(R.id.rel_error);
        tv_error = (TextView) findViewById(R.id.tv_error);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ReConnectNet(ContectNetMsgEvent msgEvent) {
        Log.i("info", "ReConnectNet");
        myApplication.stopCheckNetService();
        rel_error.setVisibility(View.GONE);
        isShowTopError = false;
        countDown = 100;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ShowNetError(OutContectNetMsgEvent msgEvent) {
        Log.i("info", "ShowNetError");
        //移动网络和wifi都处于关闭状态时
        if (!NetWorkUtils.isWifi(this) && !NetWorkUtils.isMobileEnabled(this)) {
            ToastUtils.showToast(this, "请打开wifi或移动网络。");
        } else {
            //无法连接服务器
            if (rel_error.getVisibility() != View.VISIBLE) {
                //启动网络轮询
                myApplication.startCheckNetService();
                showNetErrorTips();
            }
        }
    }

    public void showNetErrorTips() {
        if (!isShowTopError) {
            rel_error.setVisibility(View.VISIBLE);
            Animation inAnim = AnimationUtils.makeInAnimation(this, true);
            rel_error.setAnimation(inAnim);

            rel_error.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isShowTopError) {
                        if (countDown > 0) {
                            Log.i("info", "postDelay : " + countDown);
                            tv_error.setText("网络或服务异常 " + countDown + "秒");
                            rel_error.postDelayed(this, 1000);
                            countDown--;
                        } else {
                            countDown = 100;
                            tv_error.setText("网络或服务异常，点击进入离线模式");
                            rel_error.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    //保存账号信息到会话
                                    saveToSession(userInfo.getAccountId(), true);
                                    //启动OfflineListActivity
                                    Intent intent = new Intent(MainActivity.this, OfflineListActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            });
                        }
                    }
                }
            }, 0);
            isShowTopError = true;
        }
    }

    private void saveToSession(String accountId, boolean isChecked) {
        MyApplication.getMyApplication().getSession().setUserName(accountId);
        MyApplication.getMyApplication().getSession().setPwdChecked(isChecked);
        MyApplication.getMyApplication().getSession().setBatchTimestamp(TimeStampUtil.getTimeInMillisString());
    }


    @Override
    public void onBackPressed() {
        LogUtils.logd(TAG, LogUtils.getThreadName());
        if (!isBack) {
            ToastUtils.showToast(getApplicationContext(), "再按一次退出程序");
            isBack = true;
        } else {
            finish();
        }
    }


    private class Task implements Runnable {

        public void run() {
            if (userInfo.getIsAuto().equals("true")) {
                getWarningCar();
            }

        }
    }

    private void getWarningCar() {
        OkHttpClient client;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.writeTimeout(15, TimeUnit.SECONDS);
        builder.readTimeout(15, TimeUnit.SECONDS);
        builder.connectTimeout(15, TimeUnit.SECONDS);
        client = builder.build();
        String url = "http://jfx.client.example:8081/api/qingqi/servicestation/stationWarning";
        final String fullUrl = String.format("%s?token=%s", url, userInfo.getToken());
        LogUtils.log("getWarningCar", "userInfo==" + userInfo.toString());
        LogUtils.log("getWarningCar", "userinfo==" + DB4UserInfo.getInstance().queryAll());
        LogUtils.log("getWarningCar", "url==" + url);
        Request request = new Request.Builder()
                .url(fullUrl)
                .build();
        Call call = client.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response != null)
                    if (response.code() == 200) {
                        ResponseBody body = response.body();
                        if (body != null) {
                            String json = body.string();
                            Gson gson = new Gson();
                            Type type = new TypeToken<ApiResponse<WarningCar>>() {
                            }.getType();
                            LogUtils.logd(TAG, LogUtils.getThreadName() + "json:" + json);
                            ApiResponse<WarningCar> apiResponse = gson.fromJson(json, type);
                            if (apiResponse != null) {
                                WarningCar warningCar = apiResponse.getData();
                                if (warningCar != null) {
                                    final String warningCarCnt = warningCar.getWarningCarCnt();
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (!"0".equals(warningCarCnt)) {
                                                getIv_message(2).setVisibility(View.VISIBLE);
                                            } else {
                                                getIv_message(2).setVisibility(View.GONE);

                                            }

                                        }
                                    });
                                }
                            }

                        }

                    }
            }
        });
    }

    //获取未读消息个数
    public void queryUnreadMessageCount(final String token) {
        MessageReq.queryUnreadMessageCount(this, new HttpCallback<MessageCountBean>() {
            @Override
            public void onSuccess(retrofit2.Call call, MessageCountBean messageBody) {
                if (messageBody == null) return;
                MessageCountBean messageCountBean = messageBody.getData();
                if (messageCountBean != null) {
                    if ((!TextUtils.isEmpty(messageCountBean.getCnt()) && TextUtils.equals(messageCountBean.getCnt(), "1"))
                            || messageCountBean.getLogisticsRemind() == 1//是否有物流需要提醒的消息
                            || messageCountBean.getLogisticsRemindQk() == 1//是否有物流general提醒的消息
                            ) {
                        EventBus.getDefault().post(new PushMsgEvent("visible"));
                    } else {
                        EventBus.getDefault().post(new PushMsgEvent("gone"));
                    }
                } else {
                    EventBus.getDefault().post(new PushMsgEvent("gone"));
                }
            }

            @Override
            public void onFailed(retrofit2.Call call, Throwable t) {
                ToastUtils.getToast(MainActivity.this, t.getMessage());
            }
        }, token);
    }

}
