/*
 * Base for the per-type push message handlers. The constructor loads the mapbarpush_preferences
 * store and the notification service once, and subclasses reach them through protected getters. It
 * also reads the user's notification, sound and vibration switches from that store, and offers the
 * app icon and a default PendingIntent for building notifications.
 */
package com.ellaza.pushservice.mapbarpush.notice.handle;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;

/**
 * 消息推送抽象处理类
 *
 */
public abstract class BaseMessageHandle {
	
    private Context mContext;
    private SharedPreferences sharedPreferences;
    private NotificationManager mNotificationManager;
    
    public BaseMessageHandle(Context context){
    	 mContext = context;
	       sharedPreferences = context.getSharedPreferences(
	                "mapbarpush_preferences", Context.MODE_PRIVATE);
	        mNotificationManager = (NotificationManager) context
	                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    
    protected SharedPreferences getSharedPreferences(){
    	return sharedPreferences;
    }
    
    protected NotificationManager getNotificationManager(){
    	return mNotificationManager;
    }
    /**
     * 默认的启动意图
     */
    public PendingIntent getDefalutIntent(int flags) {
        // Uses request code 1 with an empty Intent; flags are passed straight to
        // PendingIntent.getActivity.
        return PendingIntent.getActivity(mContext, 1, new Intent(), flags);
    }

    /**
     * 获得通知栏图标
     */
    public int getNotificationIcon() {
        ApplicationInfo appInfo = mContext.getApplicationInfo();
        // Uses the host application's own icon as the small notification icon.
        return appInfo.icon;
    }
    
    

    /**
     * 判断是否开启消息推送
     */
    protected boolean isNotificationEnabled() {
        // Each switch defaults to true when no value is stored, so notifications, sound and
        // vibration stay on until turned off.
        return sharedPreferences.getBoolean("SETTINGS_NOTIFICATION_ENABLED", true);
    }

    /**
     * 判断是否开启声音
     */
    protected boolean isNotificationSoundEnabled() {
        return sharedPreferences.getBoolean("SETTINGS_SOUND_ENABLED", true);
    }

    /**
     * 判断是否开启震动
     */
    protected boolean isNotificationVibrateEnabled() {
        return sharedPreferences.getBoolean("SETTINGS_VIBRATE_ENABLED", true);
    }
    
    
  
    
    /**
     * 处理消息推送
     * @param intent
     */
     public abstract void handleMessage(Intent intent) ;

}
