/*
 * Holds the settings for posting one Android notification: the shown texts, flag values, drawable
 * resource ids, an optional sound, values for building a PendingIntent, an id, name and importance
 * level, and two running-state switches. Every field starts with a default, so a caller only needs
 * to set the texts and whatever else it wants to change. The getters and setters copy values in
 * and out with no validation or link between fields.
 */
package com.zendador.cloud.platform.strategy.core.bean;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.net.Uri;

import com.zendador.cloud.platform.strategy.core.R;

public class NotificationBean {

    //消息内容
    String noticContentTitle;
    //通知内容
    String noticContentInfo;
    //通知简洁内容
    String noticTickerInfo;
    //标记信息类型
    int noticFlag = Notification.FLAG_AUTO_CANCEL;
    //是否自动取消
    boolean isAutoCancel = true;
    //是否常驻通知
    boolean isOpenOngoing = true;
    //提示音路径
    Uri soundPath;
    //意图管理代码
    int intentRequestCode = 0;
    //意图flags
    int intentFlags = PendingIntent.FLAG_UPDATE_CURRENT;
    //通知图标
    int noticIcon = R.drawable.phone_icon;
    //通知log
    int noticLog = R.drawable.app_icon;
    //小图标
    int smallIcon = R.drawable.app_icon_small;
    //大图标
    int largeIcon = R.drawable.app_icon;
    //是否检查runnning中的Apk
    boolean isCheckRunningApk = true;
    //是否检查前台running运行
    boolean isCheckRunningForeground = true;
    //通知ID
    String noticId = "rxd";
    //通知名称
    String noticName = "noticRxd";
    //通知重要级别
    int noticImportance = NotificationManager.IMPORTANCE_HIGH;
    //通知ID
    public static final int NOTIFICATIONID = 0x123;
    //消息管理使用ID
    int notificationId = NOTIFICATIONID;




    public String getNoticContentTitle() {
        return noticContentTitle;
    }

    public void setNoticContentTitle(String noticContentTitle) {
        this.noticContentTitle = noticContentTitle;
    }

    public String getNoticContentInfo() {
        return noticContentInfo;
    }

    public void setNoticContentInfo(String noticContentInfo) {
        this.noticContentInfo = noticContentInfo;
    }

    public String getNoticTickerInfo() {
        return noticTickerInfo;
    }

    public void setNoticTickerInfo(String noticTickerInfo) {
        this.noticTickerInfo = noticTickerInfo;
    }

    public int getNoticFlag() {
        return noticFlag;
    }

    public void setNoticFlag(int noticFlag) {
        this.noticFlag = noticFlag;
    }

    public boolean isAutoCancel() {
        return isAutoCancel;
    }

    public void setAutoCancel(boolean autoCancel) {
        isAutoCancel = autoCancel;
    }

    public boolean isOpenOngoing() {
        return isOpenOngoing;
    }

    public void setOpenOngoing(boolean openOngoing) {
        isOpenOngoing = openOngoing;
    }

    public Uri getSoundPath() {
        return soundPath;
    }

    public void setSoundPath(Uri soundPath) {
        this.soundPath = soundPath;
    }

    public int getIntentRequestCode() {
        return intentRequestCode;
    }

    public void setIntentRequestCode(int intentRequestCode) {
        this.intentRequestCode = intentRequestCode;
    }

    public int getIntentFlags() {
        return intentFlags;
    }

    public void setIntentFlags(int intentFlags) {
        this.intentFlags = intentFlags;
    }

    public int getNoticIcon() {
        return noticIcon;
    }

    public void setNoticIcon(int noticIcon) {
        this.noticIcon = noticIcon;
    }

    public int getNoticLog() {
        return noticLog;
    }

    public void setNoticLog(int noticLog) {
        this.noticLog = noticLog;
    }

    public int getSmallIcon() {
        return smallIcon;
    }

    public void setSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
    }

    public int getLargeIcon() {
        return largeIcon;
    }

    public void setLargeIcon(int largeIcon) {
        this.largeIcon = largeIcon;
    }

    public boolean isCheckRunningApk() {
        return isCheckRunningApk;
    }

    public void setCheckRunningApk(boolean checkRunningApk) {
        isCheckRunningApk = checkRunningApk;
    }

    public boolean isCheckRunningForeground() {
        return isCheckRunningForeground;
    }

    public void setCheckRunningForeground(boolean checkRunningForeground) {
        isCheckRunningForeground = checkRunningForeground;
    }

    public String getNoticId() {
        return noticId;
    }

    public void setNoticId(String noticId) {
        this.noticId = noticId;
    }

    public String getNoticName() {
        return noticName;
    }

    public void setNoticName(String noticName) {
        this.noticName = noticName;
    }

    public int getNoticImportance() {
        return noticImportance;
    }

    public void setNoticImportance(int noticImportance) {
        this.noticImportance = noticImportance;
    }

    public int getNotificationId() {
        return notificationId;
    }

    /**
     * Changing this leaves NOTIFICATIONID as it is, so code that reads the constant and code that
     * reads this getter can see different ids.
     */
    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }
}
