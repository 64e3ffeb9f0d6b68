/*
 * Constants and a few mutable static settings shared by the push package: the preferences file
 * name and its key names, broadcast actions, the push service class names that ServiceManager
 * looks up and stops, and HTTP endpoints built from HOST_ADDRESS.
 */
package com.ellaza.pushservice.mapbarpush;

/**
 * @Title: PushConfigs.java
 * @Package com.ellaza.pushservice.mapbarpush
 */
public class PushConfigs {

    public static final String ESB_SERVICE_ADDRESS = "push-gateway.example:6001";


    public static final boolean isDebug = false;
    public static boolean isEsb = true;

    public static String DEFAULT_APIKEY = "";
    public static  String WHAT_ACTIVITY_NAME="what_activity_name";
    public static String PUSH_CITY = "";

    public static String ESB_ADDRESS = PushConfigs.ESB_SERVICE_ADDRESS;
    /**
     * 60 × 30 × 1000 = 1,800,000 milliseconds, that is 30 minutes; the product is computed as int,
     * fits, then widens to long.
     */
    public static long DEFAULT_LOCATION_TIME = 60 * 30  * 1000;

    public static String HOST_ADDRESS = "http://push-gateway.example/pushapi/";
    public static final String SHARED_PREFERENCE_NAME = "mapbarpush_preferences";

    //发送应用列表广播
    public static final String SEND_APP_LIST_ACTION = "com.ellaza.android.pushservice.action.APPLIST";

    public static final String NET_CHANGED_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

    public static final String SUCCEED_RECEIVED_ACTION = "com.ellaza.android.pushservice.action.SUCCEED";

    /**
     * Fully qualified names, matched against running services by ServiceUtil when ServiceManager
     * starts or stops the push service.
     */
    public static final String PUSH_SERVICE_NAME = "com.ellaza.pushservice.mapbarpush.service.MapbarPushService";

    public static final String PUSH_DAEMON_SERVICE_NAME = "com.ellaza.pushservice.mapbarpush.service.MapbarPushDaemonService";

    // 用于设置push权限
    public static final String SETTING_PERMISSION_URL = PushConfigs.HOST_ADDRESS + "device/permission?";

    //设置Push tag
    public static final String SETTING_TAG_URL = PushConfigs.HOST_ADDRESS + "tag/setAppTag?";

    /**
     * Like the other endpoint URLs, built once from HOST_ADDRESS when the class initializes; being
     * final, it keeps that value even if HOST_ADDRESS is reassigned later.
     */
    public static final String DELETE_TAG_URL = PushConfigs.HOST_ADDRESS + "tag/deleteAppTag?";

    public static final String GET_TAGS_URL = PushConfigs.HOST_ADDRESS + "tag/getAppTags?";

    /**
     * Key names inside the SHARED_PREFERENCE_NAME file, shared by the interface reads and the
     * manager's writes.
     */
    public static final String SETTINGS_NOTIFICATION_ENABLED= "SETTINGS_NOTIFICATION_ENABLED";

    public static final String SETTINGS_SOUND_ENABLED= "SETTINGS_SOUND_ENABLED";

    public static final String SETTINGS_VIBRATE_ENABLED= "SETTINGS_VIBRATE_ENABLED";

    public static final String SETTINGS_SERVER_ADDR = "SETTINGS_SERVER_ADDR";




}
