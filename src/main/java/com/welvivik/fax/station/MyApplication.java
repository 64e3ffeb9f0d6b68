package com.welvivik.fax.station;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.provider.MediaStore;
import android.widget.TextView;

import com.dralafen.DB4UserInfo;
import com.sytevel.core.AppAction;
import com.sytevel.core.AppActionImpl;
import com.sytevel.model.CountWithStatus;
import com.welvivik.fax.station.activity.message.MyMessageOpenHelper;
import com.welvivik.mvp.entry.StationInfo;
import com.welvivik.mvp.entry.UserInfo;
import com.welvivik.mvp.entry.UserInfoTemp;
import com.welvivik.offline.entry.OfflineSession;
import com.welvivik.offline.service.CheckNetService;
import com.welvivik.zh_map.ZHSDKInitializer;

import java.math.BigDecimal;
import java.util.List;

import org.xutils.x;

/**
 * 应用入口：保存登录用户、站点信息、当前位置等全局状态
 */
public class MyApplication extends Application {

    private static MyApplication myApplication;

    /**
     * 诊断平台分配给应用的管道秘钥。这里不附带秘钥，诊断SDK的注册因此不会通过。
     */
    public static String appId = "";

    /**
     * 系统相机应用的包名，启动时查找；找不到时为null，拍照工具改用默认相机。
     */
    public static String cameraPhoneAppInfos;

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
        myApplication = this;
        x.Ext.init(this);
        ZHSDKInitializer.init(this);
        appAction = new AppActionImpl(this);
        session = new OfflineSession();
        openHelper = new MyMessageOpenHelper(this);
        cameraPhoneAppInfos = findCameraPackage();
    }

    private String findCameraPackage() {
        ResolveInfo info = getPackageManager().resolveActivity(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 0);
        return info != null && info.activityInfo != null ? info.activityInfo.packageName : null;
    }

    /**
     * 列表为空时显示“暂无数据”，否则清空提示
     */
    public static void emptyListCheck(List<?> dataList, TextView emptyView) {
        if (dataList != null && dataList.size() > 0) {
            emptyView.setText("");
        } else {
            emptyView.setText(R.string.list_no_message);
        }
    }

    /**
     * 登录用户，内存里没有时从数据库缓存读取
     */
    public UserInfo getUserInfo() {
        if (userInfo == null) {
            userInfo = DB4UserInfo.getInstance().query();
        }
        return userInfo;
    }

    public void setUserInfo(String userName, UserInfo userInfo) {
        this.userInfo = userInfo;
        DB4UserInfo.getInstance().save(userName, userInfo);
    }

    public String getAccountId() {
        UserInfo info = getUserInfo();
        return info != null ? info.getAccountId() : null;
    }

    public String getToken() {
        UserInfo info = getUserInfo();
        return info != null ? info.getToken() : null;
    }

    public UserInfoTemp getUserInfoTemp() {
        if (userInfoTemp == null) {
            userInfoTemp = new UserInfoTemp();
        }
        return userInfoTemp;
    }

    public StationInfo getStationInfo() {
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
        startService(new Intent(this, CheckNetService.class));
    }

    public void stopCheckNetService() {
        stopService(new Intent(this, CheckNetService.class));
    }

    /**
     * 经纬度保留6位小数
     */
    public double getDoubleLocationFormat(double value) {
        return new BigDecimal(value).setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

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
