/*
 * Builds the JSON text messages the device reports upward: its app list, its province-level
 * region, and a receipt for a pushed message. Each builder first reads the device id from
 * DeviceInfoHelper and returns an empty string when that id is missing. It also returns an empty
 * string when JSON building fails, so callers must treat an empty result as nothing to send. One
 * shared instance, created by getInstance, holds the context and the mapbarpush_preferences store.
 */
package com.ellaza.pushservice.mapbarpush.mannger;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ellaza.pushservice.mapbarpush.bean.AppBean;
import com.ellaza.pushservice.mapbarpush.bean.MessageBean;
import com.ellaza.pushservice.mapbarpush.provider.DeviceInfoHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回调信息生成管理类
 */
public class MessageCallbackManager {

    // 上下文
    private Context mContext;
    // 存取类
    private SharedPreferences sharedPreferences;

    MessageCallbackManager(Context context) {
        mContext = context;
        sharedPreferences = context.getSharedPreferences(
                "mapbarpush_preferences",
                Context.MODE_PRIVATE);
    }

    private static MessageCallbackManager instance;


    /**
     * Synchronized so that concurrent first calls create only one instance; the context of the
     * first call is kept and later contexts are ignored.
     */
    public static synchronized MessageCallbackManager getInstance(Context context) {
        if (instance == null)
            instance = new MessageCallbackManager(context);
        return instance;
    }


    /**
     * APP应用列表更新
     */
    public String createAppListMessage(List<AppBean> appList) {
        String jsonstr = "";
        String deviceId = DeviceInfoHelper.getInstance(mContext)
                .getDeviceInfo();
        // No device id means no message: the empty string set above is returned.
        if (TextUtils.isEmpty(deviceId))
            return jsonstr;
        // Reads the device name saved in preferences, falling back to an empty string when none is
        // stored.
        String deviceName = sharedPreferences.getString("deviceName", "");
        {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject();
                jsonObject.put("type", 5);//通知类型 5-APP列表更新
                jsonObject.put("deviceId", deviceId);//设备ID
                jsonObject.put("deviceName", deviceName);//设备名称

                JSONArray jsonArray = new JSONArray();//APP列表
                JSONObject jsonApp = null;
                // An empty list yields an appList of []; a null list throws NullPointerException,
                // which the JSONException catch below does not handle.
                for (AppBean appBean : appList) {
                    jsonApp = new JSONObject();
                    jsonApp.put("apiKey", appBean.getApiKey());//APIKEY
                    jsonApp.put("status", appBean.getStatus());//0-关闭  1-开启
                    jsonApp.put("versionCode", appBean.getVersionCode());//版本号
                    jsonArray.put(jsonApp);
                }
                jsonObject.put("appList", jsonArray);

                // Only reached when every put succeeded; after a JSONException, jsonstr keeps its
                // empty value.
                jsonstr = jsonObject.toString();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonstr;
    }

    /**
     * 省级区域名更新
     */
    public String createLocationMessage(String province) {
        String jsonstr = "";
        String deviceId = DeviceInfoHelper.getInstance(mContext).getDeviceInfo();
        if (TextUtils.isEmpty(deviceId)) return jsonstr;
        {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject();
                jsonObject.put("type", 6);//通知类型 6-省级区域名更新
                jsonObject.put("deviceId", deviceId);//设备ID
                jsonObject.put("regionName", province);//区域名
                jsonstr = jsonObject.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return jsonstr;
    }


    /**
     * 通知应答信息接收回调
     */
    public String createReceivedMessage(MessageBean messageBean) {
        String jsonstr = "";
        String deviceId = DeviceInfoHelper.getInstance(mContext)
                .getDeviceInfo();
        if (TextUtils.isEmpty(deviceId))
            return jsonstr;

        JSONObject rootObject = new JSONObject();
        // Inside the try, the current time is formatted with DATE_FORMAT as year-month-day
        // hours:minutes:seconds on a 24-hour clock.
        try {
            //获取系统时间
            String date = transferLongToDate(DATE_FORMAT, System.currentTimeMillis());

            rootObject.put("type", messageBean.getResponseType());//通知类型
            rootObject.put("apiKey", messageBean.getApiKey());
            rootObject.put("messageId", messageBean.getMessageId());//消息ID
            rootObject.put("deviceId", deviceId);//设备ID
            rootObject.put("time", date);//时间
            jsonstr = rootObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonstr;
    }

    private String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    //将长型时间按指定格式转换为时间字符串
    private String transferLongToDate(String dateFormat, Long millSec) {
        // A new formatter per call, in the default locale and time zone, avoids sharing one
        // SimpleDateFormat between threads.
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        Date date = new Date(millSec);
        return sdf.format(date);
    }

}
