/*
 * Keeps a set of active work orders in memory and, on a repeating 30-second alarm, stamps each one
 * with the application's latest location fix and posts them to the server. Start commands arrive
 * as intent actions, are translated in onStartCommand into message codes, and are handled by one
 * Handler that owns the order map. Each START tick first schedules the next alarm, then uploads
 * only while a stored order end time has not passed; otherwise it stops the location services.
 * Upload results are saved to the local location database with a per-point status, and the last
 * saved order code and index are kept in local storage.
 */
package com.welvivik.amigo;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.welvivik.amigo.help.OutHelpPositionManager;
import com.welvivik.amigo.help.OutHelpPositionManagerImpl;
import com.welvivik.fax.station.MyApplication;
import com.miriza.common.utils.LogUtils;
import com.miriza.common.utils.SystemUtils;
import com.welvivik.mvp.GlobalAddress;
import com.welvivik.mvp.entry.UserInfo;
import com.dralafen.DBLocation;
import com.dralafen.LocalStorage;
import com.common.utils.AppUtil;
import com.sytevel.api.ApiResponse;
import com.sytevel.model.OuthelpData;
import com.sytevel.model.OuthelpInfo;
import com.sytevel.model.OuthelpPosInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.http.body.StringBody;
import org.xutils.x;

public class BackgroundService extends Service {
    private static final String TAG = "BackgroundService";
    /**
     * Kept together with am so that onDestroy can cancel the alarm that is still pending.
     */
    private PendingIntent sender;
    /**
     * Given in seconds; startRTCTimer adds it to the current clock time.
     */
    private static final int INTERVAL = 30;  //上报的时间间隔 30s
    /**
     * Keyed by woCode, so adding an order whose code is already present replaces the earlier
     * entry. After each add or remove, myApplication.size is set to this map's size.
     */
    private HashMap<String, OuthelpPosInfo> hashMap = new HashMap<>();   //保存工单的HashMap
    /**
     * Set from userInfo on every start command and sent with every upload. It stays empty if no
     * user info is available.
     */
    private String token = "";
    /**
     * Not a running total: after the update loop it holds the incremented index of whichever entry
     * was visited last.
     */
    private int index = 0;   //上报的次数
    private Handler mhandler;
    // alarm manager
    private AlarmManager am;
    private UserInfo userInfo;
    private MyApplication myApplication;
    private LocalStorage localStorage;

    public BackgroundService() {
        // Created with no Looper, so it binds to the thread that constructs the service, the main
        // thread. Its messages therefore run one at a time on the same thread as onStartCommand,
        // which also touches hashMap.
        mhandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg == null) {
                    return;
                }
                switch (msg.what) {
                    case 600:   // 启动服务定时上传位置
                        //每隔一段时间跑一次
                        startRTCTimer(INTERVAL);
                        if (hashMap.size() != 0) {
                            //取出全局变量经纬度和一些其他的参数
                            double lat = myApplication.getdLat();
                            double lon = myApplication.getdLon();
                            String locationTime = myApplication.getLocationTime();
                            // A fix with zero latitude or longitude, or with no time, is treated
                            // as not yet available, and the whole tick does nothing more.
                            if (hashMap.size() != 0 && lat != 0 && lon != 0 && !locationTime.equals("")) {
                                // Every order gets the same fix, but each keeps its own sequence
                                // index. For example, an order at index 4 is sent as 5 on this
                                // tick.
                                for (OuthelpPosInfo info : hashMap.values()) {
                                    index = info.getIndex();
                                    index++;
                                    info.setIndex(index);
                                    //设置点
                                    info.setLatitude(lat);
                                    info.setLongitude(lon);
                                    info.setTime(SystemUtils.getStringToDate(locationTime));
                                }

                                //1.获取经纬度  全局变量
                                LogUtils.log(TAG, "全局变量 myApplication.lat:" + myApplication.getdLat());
                                LogUtils.log(TAG, "全局变量 myApplication.lon:" + myApplication.getdLon());
                                LogUtils.log(TAG, "全局变量 myApplication.locationTime:" + myApplication.getLocationTime());
                                LogUtils.logd(TAG, "hashMap" + hashMap.values());            //点

                                // Created lazily, because this message can arrive before
                                // onStartCommand has set it up.
                                if (localStorage == null) {
                                    localStorage = new LocalStorage(myApplication.getApplicationContext());
                                }
                                //获取本地存储的订单结束时间
                                String orderEndTime = localStorage.getString("orderEndTime");
                                // If no end time has been stored, the order is treated as ended
                                // and the services are stopped rather than uploading.
                                if (!TextUtils.isEmpty(orderEndTime)) {
                                    //本地订单的结束时间
                                    int orderEndDay = SystemUtils.getStringToDate(orderEndTime);
                                    //当前时间
                                    int nowTime = SystemUtils.getStringToDate(new Date().toString());
                                    //订单未结束
                                    if (nowTime <= orderEndDay) {
                                        //上传点
                                        uploadPosition(token, hashMap);
                                    } else {
                                        //订单结束
                                        OutHelpPositionManager outHelpPositionManager = new OutHelpPositionManagerImpl();
                                        outHelpPositionManager.stopLocationService(myApplication.getApplicationContext());
                                        //3.停止百度上传地图服务
                                        outHelpPositionManager.stopService(myApplication.getApplicationContext());
                                    }
                                } else {
                                    OutHelpPositionManager outHelpPositionManager = new OutHelpPositionManagerImpl();
                                    outHelpPositionManager.stopLocationService(myApplication.getApplicationContext());
                                    //3.停止百度上传地图服务
                                    outHelpPositionManager.stopService(myApplication.getApplicationContext());
                                }
                            }


                        }

                        break;
                    case 601:
                        //停止百度定位并上传地图
                        stopSelf();
                        OutHelpPositionManager outHelpPositionManager = new OutHelpPositionManagerImpl();
                        outHelpPositionManager.stopLocationService(myApplication.getApplicationContext());
                        LogUtils.logd(TAG, "服务停止 == BackgroundService.this.stopSelf() + LocationServiceBaidu.this.stopSelf))");
                        break;
                    case 602:
                        OuthelpPosInfo pos = (OuthelpPosInfo) msg.obj;
                        // The key comes from the point's own woCode. The cast assumes the intent
                        // extra was an OuthelpPosInfo.
                        hashMap.put(pos.getWoCode(), pos);
                        LogUtils.logd(TAG, LogUtils.getThreadName() + hashMap.values().toString());
                        //hashMap每次调用可以获取集合的大小
                        myApplication.size = hashMap.size();
                        LogUtils.logd(TAG, LogUtils.getThreadName() + "-----添加数据");
                        break;
                    case 603:
                        OuthelpPosInfo orderInfo = (OuthelpPosInfo) msg.obj;
                        // An unknown woCode leaves the map unchanged. The size is still copied to
                        // the application afterwards.
                        if (hashMap.size() > 0 && hashMap.containsKey(orderInfo.getWoCode())) {
                            //移除该工单
                            hashMap.remove(orderInfo.getWoCode());
                        }
                        //hashMap每次调用可以获取集合的大小
                        myApplication.size = hashMap.size();
                        LogUtils.logd(TAG, LogUtils.getThreadName() + "myApplication.size==" + myApplication.size + " hashMap.size()==" + hashMap.size());

                        LogUtils.logd(TAG, LogUtils.getThreadName() + "-----移除定位数据");
                        break;
                    case 604:
                        // Used on logout. Unlike the STOP case, it leaves the location service
                        // running.
                        stopSelf();
                        LogUtils.logd(TAG, LogUtils.getThreadName() + "-----移除定位");
                        break;
                    default:
                        break;
                }
            }
        };


    }


    @Override
    public void onCreate() {
        super.onCreate();
        // The application object supplies the shared fix, the order count and the user info used
        // throughout the service.
        myApplication = (MyApplication) getApplication();
        userInfo = myApplication.getUserInfo();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Logging is set up again on each command, since onDestroy switches log saving off.
        LogUtils.init(this, "FaxStation", "FaxStation");
        try {
            if (localStorage == null) {
                localStorage = new LocalStorage(myApplication.getApplicationContext());
            }
            if (myApplication == null) {
                myApplication = (MyApplication) getApplication();
                userInfo = myApplication.getUserInfo();
            }
            // The token is refreshed on every command, so later uploads use the current user's
            // token.
            if (userInfo != null) {
                token = userInfo.getToken();
            }
            Message msg = Message.obtain();
            // When the system restarts this sticky service it passes a null intent. Then no action
            // is read, msg.what stays 0, and the handler's default case ignores the message.
            if (intent != null) {
                String action = intent.getAction();
                // Works as a watchdog: any command other than logout or delete, arriving while the
                // named location service is not running, restarts it. This only happens when the
                // user's isAuto value is exactly "false".
                if (!SystemUtils.isServiceRunning(this, "com.welvivik.fax.station.service.LocationServiceBaidu")) {
                    if (userInfo != null && userInfo.getIsAuto().equals("false")) {
                        if (!"com.welvivik.intent.action.LOGIN_OUT".equals(action)
                                && !"com.welvivik.intent.action.DEL_WORKORDER".equals(action)) {
                            LogUtils.logd(TAG, LogUtils.getThreadName() + "LocationServiceBaidud服务死掉，重启LocationBaiDu服务");
                            OutHelpPositionManager outHelpPositionManager = new OutHelpPositionManagerImpl();
                            outHelpPositionManager.stopLocationService(myApplication.getApplicationContext());
                            OuthelpPosInfo pos = new OuthelpPosInfo();
                            // Rebuilds a point from the order code and index that the last upload
                            // stored. Adding 1 continues that order's sequence; for example, a
                            // stored index 7 resumes at 8.
                            pos.setWoCode(localStorage.getString("woCode"));
                            pos.setIndex(localStorage.getInt("index") + 1);
                            //设置点
                            pos.setLatitude(myApplication.getdLat());
                            pos.setLongitude(myApplication.getdLon());
                            pos.setTime(SystemUtils.getStringToDate(myApplication.getLocationTime()));

                            // The order is re-registered before the location service is started
                            // again.
                            outHelpPositionManager.addWorkOrder(myApplication.getApplicationContext(), pos);
                            //1、开启百度定位服务
                            new OutHelpPositionManagerImpl().startLocationService(getApplicationContext());
                        }
                    }
                }

                LogUtils.logd(TAG, LogUtils.getThreadName() + "action:" + action);
                // Any action not listed below leaves msg.what at 0, and the handler then ignores
                // the message.
                if (action != null) {
                    if ("com.welvivik.intent.action.START".equals(action)) {
                        msg.what = 600;
                        LogUtils.logd(TAG, LogUtils.getThreadName() + "START_SERVICE:");
                    } else if ("com.welvivik.intent.action.STOP".equals(action)) {
                        msg.what = 601;
                        LogUtils.logd(TAG, LogUtils.getThreadName() + "STOP_WORKORDER:");
                    } else if ("com.welvivik.intent.action.ADD_WORKORDER".equals(action)) {
                        msg.what = 602;
                        OuthelpPosInfo pos = (OuthelpPosInfo) intent.getSerializableExtra("OuthelpPosInfo");
                        msg.obj = pos;
                        LogUtils.logd(TAG, LogUtils.getThreadName() + "ADD_WORKORDER:" + pos);
                    } else if ("com.welvivik.intent.action.DEL_WORKORDER".equals(action)) {
                        msg.what = 603;
                        OuthelpPosInfo orderInfo = (OuthelpPosInfo) intent.getSerializableExtra("OuthelpPosInfo");
                        //取出要移除的工单号
                        msg.obj = orderInfo;
                        // Removing the order here, on the spot, means myApplication.size is
                        // already correct before the queued 603 message runs.
                        if (hashMap.size() > 0 && hashMap.containsKey(orderInfo.getWoCode())) {
                            //移除该工单
                            hashMap.remove(orderInfo.getWoCode());
                        }
                        //hashMap每次调用可以获取集合的大小
                        myApplication.size = hashMap.size();
                        LogUtils.logd(TAG, LogUtils.getThreadName() + "myApplication.size==" + myApplication.size + " hashMap.size()==" + hashMap.size());
                        LogUtils.logd(TAG, LogUtils.getThreadName() + "DEL_WORKORDER:" + orderInfo);

                    } else if ("com.welvivik.intent.action.LOGIN_OUT".equals(action)) {
                        msg.what = 604;
                        LogUtils.logd(TAG, LogUtils.getThreadName() + "LOGIN_OUT:");
                    } else if ("com.welvivik.intent.action.REPAIR_WORKORDER".equals(action)) {
                        msg.what = 605;
                        msg.obj = (OuthelpPosInfo) intent.getSerializableExtra("OuthelpPosInfo");
                    }
                }
            }

            // Every path that reaches this line sends exactly one message, even one with no action
            // set.
            mhandler.sendMessage(msg);
            // Asks the system to recreate the service after it is killed. The recreated instance
            // starts with an empty order map.
            return START_STICKY;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Once the handler is nulled, any later call that sends through it would fail, so this
        // runs only on teardown.
        if (mhandler != null) {
            // 移除队列中的所有消息，这样就无法处理已释放的对象
            mhandler.removeCallbacksAndMessages(null);
            mhandler = null;
        }
        // Both fields stay null if no START tick ever ran, so there may be no alarm to cancel.
        if (am != null && sender != null) {
            am.cancel(sender);
        }
        // Turns off file logging until the next onStartCommand calls init again.
        LogUtils.sIsSaveLog = false;
        LogUtils.logd(TAG, LogUtils.getThreadName() + "上传服务停止");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * start rtc timer, sends the START broadcast after the given interval.
     *
     * @param interval seconds
     */
    public void startRTCTimer(int interval) {
        // An explicit intent aimed at BackgroundAlarmReceiver, carrying the same START action that
        // onStartCommand maps to code 600.
        Intent i = new Intent(this, BackgroundAlarmReceiver.class);
        String action = "com.welvivik.intent.action.START";
        i.setAction(action);
        // Request code 0 with the same intent yields the same PendingIntent on every call.
        // Scheduling it again therefore moves the single pending alarm instead of adding a second
        // one.
        sender = PendingIntent.getBroadcast(this, 0, i, 0);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // 时间加上间隔
        calendar.add(Calendar.SECOND, interval);

        am = (AlarmManager) getSystemService(ALARM_SERVICE);
        // schedule
        am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                sender);
    }


    /**
     * 上报定位点到服务端
     *
     * @param token
     * @param tempMap
     */
    private void uploadPosition(final String token, final HashMap<String, OuthelpPosInfo> tempMap) {
        //添加上传的集合
        final ArrayList<OuthelpPosInfo> list = new ArrayList<>();
        //从hashmap中取出所有工单的定位点
        list.addAll(tempMap.values());

        // The request body bundles the user token, every order's current point, and the device
        // identifier.
        OuthelpData entity = new OuthelpData();
        entity.setToken(token);
        entity.setPointList(list);
        //设置手机唯一标识
        entity.setDeviceId(AppUtil.getDeviceId(MyApplication.getMyApplication()));

        final Gson gson = new Gson();
        //通过实体类转json字符串
        final String json = gson.toJson(entity);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy/MM/dd HH:mm:ss", Locale.getDefault());
        RequestParams requestParams = null;
        try {
            String url = GlobalAddress.server_url + "/qingqi/servicestation/uploadRescueRoutePoint";
            requestParams = new RequestParams(url);
            // The JSON is posted as a raw UTF-8 string body rather than as form fields.
            requestParams.setRequestBody(new StringBody(json, "utf-8"));
            String STRTime = simpleDateFormat.format(new Date(System
                    .currentTimeMillis()));
            String trackDataPti = "参数==：" + STRTime + "\n" + json + "\n";
            // A timestamped copy of the exact request is saved to a log file before sending.
            LogUtils.saveSingleLog(this, "UpLoadPosition", trackDataPti);
            LogUtils.logd(TAG, trackDataPti);
            // The post is asynchronous and this method returns at once. tempMap is the live order
            // map, so the callbacks save the entries as they stand when the response arrives.
            x.http().post(requestParams, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    LogUtils.logd(TAG, LogUtils.getThreadName() + "上报位置onSuccess====" + result);
                    Type type = new TypeToken<ApiResponse<List<OuthelpInfo>>>() {
                    }.getType();
                    // Parses the body as an ApiResponse whose data is a list of OuthelpInfo.
                    ApiResponse<List<OuthelpInfo>> apiResponse = gson.fromJson(result, type);
                    //获取返回对象的集合
                    ArrayList<OuthelpInfo> data = (ArrayList<OuthelpInfo>) apiResponse.getData();
                    //把所有点存入数据库
                    for (OuthelpPosInfo ownErpostion : tempMap.values()) {
                        //把每个点的工单号和 次序 存到变量
                        localStorage.putString("woCode", ownErpostion.getWoCode());
                        localStorage.putInt("index", ownErpostion.getIndex());
                        //把点保存到数据库
                        DBLocation.getInstance().save(ownErpostion);
                        String resultCode = String.valueOf(apiResponse.getResultCode());
                        String message = apiResponse.getMessage();
                        String woCode = ownErpostion.getWoCode();
                        int index = ownErpostion.getIndex();
                        // The result code is compared as text, after String.valueOf converts it.
                        if (resultCode.equals("509")) {
                            OutHelpPositionManager outHelpPositionManager = new OutHelpPositionManagerImpl();
                            outHelpPositionManager.stopLocationService(myApplication.getApplicationContext());
                            outHelpPositionManager.stopService(myApplication.getApplicationContext());
                            //上传不成功把点置成未上传2
                            DBLocation.getInstance().update(woCode, index, 2);
                        } else if (resultCode.equals("200") || message == null || message.equals("")) {
                            //返回线上工单得集合
                            if (data != null) {
                                // Each order code the server returns is marked with status 1 at
                                // the index of the point currently being processed, not at an
                                // index of its own.
                                if (data.size() > 0 && resultCode.equals("200")) {
                                    for (OuthelpInfo datum : apiResponse.getData()) {
                                        String workorderno = datum.getWoCode();
                                        DBLocation.getInstance().update(workorderno, index, 1);
                                    }
                                }
                            }
                        } else {
                            //上传不成功把点置成未上传2
                            DBLocation.getInstance().update(woCode, index, 2);
                        }
                    }
                    // Only the first returned order's status is checked, and only after all points
                    // have been processed.
                    if (data != null) {
                        if (data.size() > 0) {
                            OuthelpInfo datum = data.get(0);
                            //线上工单状态大于2时，关闭软件定位
                            if (datum != null) {
                                // When that status is greater than 2, both the location service
                                // and this upload service are stopped.
                                if (datum.getWoStatus() > 2) {
                                    OutHelpPositionManager outHelpPositionManager = new OutHelpPositionManagerImpl();
                                    outHelpPositionManager.stopLocationService(myApplication.getApplicationContext());
                                    outHelpPositionManager.stopService(myApplication.getApplicationContext());
                                }
                            }
                        }

                    }

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // On a network error every point is saved and marked with status 2, and the
                    // local storage keys are updated the same way as on success.
                    ArrayList<OuthelpPosInfo> list = new ArrayList<>();
                    list.addAll(tempMap.values());
                    for (OuthelpPosInfo ownErpostion : list) {
                        //把点存到数据库
                        DBLocation.getInstance().save(ownErpostion);
                        //把每个点的工单号和 次序 存到变量
                        localStorage.putString("woCode", ownErpostion.getWoCode());
                        localStorage.putInt("index", ownErpostion.getIndex());
                        String woCode = ownErpostion.getWoCode();
                        //上传不成功把所有的点置成未上传2
                        LogUtils.logd(TAG, LogUtils.getThreadName() + "断网修改数据库数据====success==2");
                        DBLocation.getInstance().update(woCode, ownErpostion.getIndex(), 2);
                    }
                    // Logs the error only after all points have been stored.
                    LogUtils.logd(TAG, LogUtils.getThreadName() + "上报位置onError====" + ex.toString());
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                    LogUtils.logd(TAG, LogUtils.getThreadName() + "上报位置onCancelled====" + " 取消");
                }

                @Override
                public void onFinished() {
                    LogUtils.logd(TAG, LogUtils.getThreadName() + "上报位置onFinishedr====" + " 结束");

                }
            });
        } catch (Exception e) {
            // An exception while building or sending the request skips both callbacks, so these
            // points are neither saved nor marked.
            e.printStackTrace();
            LogUtils.logd(TAG, LogUtils.getThreadName() + "上报位置Exception异常====" + e);
        }
    }
}
