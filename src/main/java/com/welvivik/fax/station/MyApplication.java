/*
 * Holds process-wide state: the logged-in user (cached in memory and backed by DB4UserInfo),
 * station info, the last known location, work order counts and the history filter options.
 * onCreate stores the instance in a static field, prepares the picture directory, starts the
 * libraries and creates the shared AppAction, offline session and message database helper. Other
 * code reaches all of this through getMyApplication(), which returns the instance only once
 * onCreate has begun. A lifecycle callback keeps currentActivity pointing at the page that was
 * most recently resumed.
 */
package com.welvivik.fax.station;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.TextView;

import com.dralafen.DB4UserInfo;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sytevel.core.AppAction;
import com.sytevel.core.AppActionImpl;
import com.sytevel.model.CountWithStatus;
import com.sytevel.model.PositionInfo;
import com.sytevel.model.selection.CommonType;
import com.sytevel.model.selection.Options;
import com.welvivik.fax.station.activity.message.MyMessageOpenHelper;
import com.welvivik.mvp.entry.StationInfo;
import com.welvivik.mvp.entry.UserInfo;
import com.welvivik.mvp.entry.UserInfoTemp;
import com.welvivik.offline.entry.OfflineSession;
import com.welvivik.offline.logic.OrderType;
import com.welvivik.offline.logic.OrderTypeManager;
import com.welvivik.offline.service.CheckNetService;
import com.welvivik.zh_map.ZHSDKInitializer;

import java.io.File;
import java.math.BigDecimal;
import java.util.List;

import org.xutils.x;

/**
 * 应用入口：保存登录用户、站点信息、当前位置等全局状态
 */
public class MyApplication extends Application {

    /**
     * Null until onCreate assigns it, so anything that calls getMyApplication earlier, such as a
     * static initializer, gets null.
     */
    private static MyApplication myApplication;

    static {
        // 所有下拉刷新布局（SmartRefreshLayout）没有自带头部、底部时，用经典样式
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new ClassicsHeader(context));
        // Like the header creator, this runs when the class loads, before onCreate, so every
        // SmartRefreshLayout created afterwards gets these defaults.
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context));
    }

    /**
     * 诊断平台分配给应用的管道秘钥。这里不附带秘钥，诊断SDK的注册因此不会通过。
     */
    public static String appId = "";

    /**
     * 系统相机应用的包名，启动时查找；找不到时为null，拍照工具改用默认相机。
     */
    public static String cameraPhoneAppInfos;

    /**
     * This is the application context, which lives as long as the process.
     */
    public Context context;
    /** 拍照、裁剪图片的存放目录 */
    public File file;
    /** 后台服务里待补传的位置条数 */
    public int size;
    /** 服务站位置，地图页标注用 */
    public PositionInfo stationPos;
    /** 二级服务站的编码和经纬度 */
    public String secondCode;
    public String secondLat;
    public String secondLon;
    /** 最近一个回到前台的页面，推送消息据此决定提醒方式 */
    public Activity currentActivity;

    private UserInfo userInfo;
    private UserInfoTemp userInfoTemp;
    private StationInfo stationInfo;
    private AppAction appAction;
    private OfflineSession session;
    private MyMessageOpenHelper openHelper;
    private List<CountWithStatus> inList;
    private List<CountWithStatus> outList;

    private double dLat;
    private double dLon;
    private String locationTime;
    private int locType;

    public static MyApplication getMyApplication() {
        return myApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that code run by the library initialisation below can already call
        // getMyApplication.
        myApplication = this;
        context = getApplicationContext();
        // the material-check screens draw their picture grids with Umeng's context, which Umeng itself never sets
        com.umeng.commonsdk.stateless.UMSLEnvelopeBuild.mContext = context;
        File pictures = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir returns null when shared storage is unavailable, and the fallback is
        // a Pictures folder under the internal files directory.
        file = pictures != null ? pictures : new File(getFilesDir(), Environment.DIRECTORY_PICTURES);
        // mkdirs creates any missing parents and does nothing if the directory already exists. Its
        // result is not checked.
        file.mkdirs();
        x.Ext.init(this);
        ZHSDKInitializer.init(this);
        appAction = new AppActionImpl(this);
        session = new OfflineSession();
        openHelper = new MyMessageOpenHelper(this);
        // Resolved once per process, so a camera app installed later is only picked up after a
        // restart.
        cameraPhoneAppInfos = findCameraPackage();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Never cleared on pause or destroy, so it can still refer to a page that has
                // stopped or been destroyed.
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private String findCameraPackage() {
        ResolveInfo info = getPackageManager().resolveActivity(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 0);
        // Null when no activity handles ACTION_IMAGE_CAPTURE.
        return info != null && info.activityInfo != null ? info.activityInfo.packageName : null;
    }

    /**
     * 列表为空时显示“暂无数据”，否则清空提示
     */
    public static void emptyListCheck(List<?> dataList, TextView emptyView) {
        // Null and empty lists are treated alike: both show the no-data string.
        if (dataList != null && dataList.size() > 0) {
            emptyView.setText("");
        } else {
            emptyView.setText(R.string.list_no_message);
        }
    }

    /**
     * 历史工单筛选：工单类型，取自OrderTypeManager
     */
    public Options getOptions4WorkOrderType() {
        Options options = new Options("工单类型");
        // Entries follow the order of OrderTypeManager's list, and each id is the type's numeric
        // id as a string.
        for (OrderType type : OrderTypeManager.getOrderTypeList()) {
            options.getList().add(commonType(String.valueOf(type.id), type.text));
        }
        return options;
    }

    /**
     * 历史工单筛选：时间范围，id与OrderHistoryItemFragment换算开始时间的取值一致
     */
    public Options getOptions4date() {
        Options options = new Options("时间");
        options.getList().add(commonType("1", "今天"));
        options.getList().add(commonType("2", "最近7天"));
        options.getList().add(commonType("3", "本月"));
        options.getList().add(commonType("4", "近半年"));
        return options;
    }

    /**
     * 历史工单筛选：操作人（CommonTypeSelectAdapter排版的两项）；筛选面板的确定按钮读取这一栏
     */
    public Options getOptions4user() {
        Options options = new Options("操作人");
        options.getList().add(commonType("1", "我经手工单"));
        options.getList().add(commonType("2", "服务站全部工单"));
        return options;
    }

    /**
     * 历史工单筛选：评价状态，取值同WorkOrder.rateStatus；筛选面板的确定按钮读取这一栏
     */
    public Options getOptions5user() {
        Options options = new Options("评价状态");
        options.getList().add(commonType("0", "未评价"));
        options.getList().add(commonType("1", "已评价"));
        return options;
    }

    /**
     * Builds one selectable entry in which id is the code and value is the label.
     */
    private static CommonType commonType(String id, String value) {
        CommonType type = new CommonType();
        type.setId(id);
        type.setValue(value);
        return type;
    }

    /**
     * 登录用户，内存里没有时从数据库缓存读取
     */
    public UserInfo getUserInfo() {
        // Only a non-null result is cached, so while no user is stored, every call queries the
        // database again.
        if (userInfo == null) {
            userInfo = DB4UserInfo.getInstance().query();
        }
        return userInfo;
    }

    public void setUserInfo(String userName, UserInfo userInfo) {
        // Updates memory and the database together so that later reads agree, saving under
        // userName.
        this.userInfo = userInfo;
        DB4UserInfo.getInstance().save(userName, userInfo);
    }

    public String getAccountId() {
        UserInfo info = getUserInfo();
        // Null when no user is logged in or cached, and the same holds for getToken.
        return info != null ? info.getAccountId() : null;
    }

    public String getToken() {
        UserInfo info = getUserInfo();
        return info != null ? info.getToken() : null;
    }

    public UserInfoTemp getUserInfoTemp() {
        // Created empty on first use, so this getter never returns null.
        if (userInfoTemp == null) {
            userInfoTemp = new UserInfoTemp();
        }
        return userInfoTemp;
    }

    public StationInfo getStationInfo() {
        // Null until setStationInfo is called.
        return stationInfo;
    }

    public void setStationInfo(StationInfo stationInfo) {
        this.stationInfo = stationInfo;
    }

    public AppAction getAppAction() {
        return appAction;
    }

    public OfflineSession getSession() {
        return session;
    }

    public MyMessageOpenHelper getOpenHelper() {
        return openHelper;
    }

    /**
     * Null until it is set, and the same holds for outList.
     */
    public List<CountWithStatus> getInList() {
        return inList;
    }

    public void setInList(List<CountWithStatus> inList) {
        this.inList = inList;
    }

    public List<CountWithStatus> getOutList() {
        return outList;
    }

    public void setOutList(List<CountWithStatus> outList) {
        this.outList = outList;
    }

    /**
     * 检测与服务器的连接，连上后由服务发出ContectNetMsgEvent
     */
    public void startCheckNetService() {
        // Calling this while the service is running does not create a second instance; Android
        // delivers another start to the running service.
        startService(new Intent(this, CheckNetService.class));
    }

    public void stopCheckNetService() {
        stopService(new Intent(this, CheckNetService.class));
    }

    /**
     * 经纬度保留6位小数
     */
    public double getDoubleLocationFormat(double value) {
        // new BigDecimal(double) takes the exact binary value and then rounds half up at six
        // places, so 39.9087654321 becomes 39.908765. A seventh digit written as 5 can round down
        // when the double is stored just below it.
        return new BigDecimal(value).setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 0.0 until a location is set, and the same holds for getdLon.
     */
    public double getdLat() {
        return dLat;
    }

    public void setdLat(double dLat) {
        this.dLat = dLat;
    }

    public double getdLon() {
        return dLon;
    }

    public void setdLon(double dLon) {
        this.dLon = dLon;
    }

    public String getLocationTime() {
        return locationTime;
    }

    public void setLocationTime(String locationTime) {
        this.locationTime = locationTime;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }
}
