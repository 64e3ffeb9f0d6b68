/*
 * Static entry points for the push service that need only a Context. Start, stop, the push
 * permission switch and the tag calls go through the ServiceManager singleton. The sound and
 * vibration switches and the push permission read use the PushConfigs preferences file directly,
 * each read defaulting to true when the key was never written. The push permission is stored only
 * after the server answers, so getPushServicePermission can show the old value after
 * setPushServicePermission returns.
 */
package com.ellaza.pushservice.mapbarpush;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.RequiresApi;
import android.util.Log;

import com.ellaza.pushservice.mapbarpush.bean.MessageBean;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class MapbarPushInterface {

    static boolean isDbCache = true;

    /**
     * 初始化推送服务
     */

    public static void init(Context context) {
        // The first getInstance call fixes the Context the singleton keeps; startWork returns at
        // once and does its work on its own thread.
        ServiceManager serviceManager = ServiceManager.getInstance(context);
        serviceManager.startWork();

    }


    /**
     * 停止推送
     */
    public static void stop(Context context) {
        ServiceManager serviceManager = ServiceManager.getInstance(context);
        serviceManager.stopWork();
    }


    /**
     * Does nothing.
     */
    public static void setDebug(boolean flag) {
    }


    /**
     * 设置push权限
     *
     * @param isPush true表示开启，false表示 关闭
     */
    public static void setPushServicePermission(Context context, boolean isPush) {

        ServiceManager serviceManager = ServiceManager.getInstance(context);
        // Unlike init and stop, this runs the registration check and starts the request on the
        // caller's thread.
        serviceManager.setPushPermission(isPush);
    }

    /**
     * 获取手机是否开启 Push权限
     */
    public static boolean getPushServicePermission(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PushConfigs.SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);

        return preferences.getBoolean(PushConfigs.SETTINGS_NOTIFICATION_ENABLED, true);
    }

    /**
     * 设置是否开启声音权限
     *
     * @param isSound true表示开启，false表示 关闭
     */
    public static void setSoundPermission(Context context, boolean isSound) {
        SharedPreferences preferences = context.getSharedPreferences(PushConfigs.SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        // commit writes synchronously, blocking the caller until the value is stored under the key
        // getSoundPermission reads.
        preferences.edit().putBoolean(PushConfigs.SETTINGS_SOUND_ENABLED, isSound).commit();
    }

    /**
     * 获取手机是否开启 声音权限
     */

    public static boolean getSoundPermission(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PushConfigs.SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);

        return preferences.getBoolean(PushConfigs.SETTINGS_SOUND_ENABLED, true);
    }

    /**
     * 设置是否开启震动权限
     *
     * @param isVibrate true表示开启，false表示 关闭
     */
    public static void setVibratePermission(Context context, boolean isVibrate) {

        SharedPreferences preferences = context.getSharedPreferences(PushConfigs.SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        preferences.edit().putBoolean(PushConfigs.SETTINGS_VIBRATE_ENABLED, isVibrate).commit();
    }

    /**
     * 获取手机是否开启 震动权限
     */
    public static boolean getVibratePermission(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PushConfigs.SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);

        return preferences.getBoolean(PushConfigs.SETTINGS_VIBRATE_ENABLED, true);
    }


    /**
     * 设置tag
     */
    public static void setPushTag(Context context, String tag) {

        ServiceManager serviceManager = ServiceManager.getInstance(context);
        serviceManager.setTag(tag);
    }

    /**
     * 删除tag
     */
    public static void deletePushTag(Context context, String tag) {

        ServiceManager serviceManager = ServiceManager.getInstance(context);
        serviceManager.delTag(tag);
    }

    /**
     * 获取 tag列表
     */
    public static void getPushTagList(Context context) {
        ServiceManager serviceManager = ServiceManager.getInstance(context);
        // Only starts the request; no tag list is returned to the caller here.
        serviceManager.getTags();
    }

    /**
     * Sends an implicit broadcast with the delete action, carrying the bean as a Serializable
     * extra under the key messageBean; the bean must not be null, since its notice id is read for
     * the log line.
     */
    public static void deleteNotification(Context context,MessageBean messageBean){
        Intent intent = new Intent();
        intent.setAction("com.ellaza.android.pushservice.action.notification.DELETE");
        Bundle bundle=new Bundle();
        bundle.putSerializable("messageBean",messageBean);
        intent.putExtras(bundle);
        context.sendBroadcast(intent);
        Log.e("666","delete"+messageBean.getNoticeId());
    }


}
