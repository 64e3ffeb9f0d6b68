/*
 * Manages the device's Wi-Fi access point and lists the clients attached to it. The hotspot
 * methods (state, on/off, configuration) reach WifiManager members through reflection via
 * getDeclaredMethod and invoke. setWifiApEnabled stores the listener, makes the reflective call,
 * then registers the inner WifiApStateReceiver, which reads state-change broadcasts and forwards
 * them to that same listener. The static scan methods build client lists from the neighbour table,
 * either from the `ip -4 neigh` command or from /proc/net/arp. The hotspot name and key come from
 * PreferenceSettings and are generated and saved on first use.
 */
package com.zendador.cloud.platform.strategy.technician.helper.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.zendador.cloud.platform.sdk.ZendaDorSDK;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.api.domain.HotspotInfoEntity;
import com.zendador.cloud.platform.strategy.core.kit.tools.Utils;
import com.zendador.cloud.platform.strategy.core.kit.tools.file.simple.FileUtils;
import com.zendador.cloud.platform.strategy.technician.domain.wifi.WifiApEntity;
import com.zendador.cloud.platform.strategy.technician.domain.wifi.WifiClientScanResultEntity;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.listener.WifiApStateListener;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Usage describe: wifi 接入点帮助类
 */
public class WifiApHelper {

    private static final String TAG = WifiApHelper.class.getSimpleName();

    private static final int CONNECT_TIMEOUT = 30;

    private final Context mContext;
    /**
     * Written by setWifiApEnabled and setWifiApStateListener and read later by the inner receiver,
     * so only the most recently supplied listener gets broadcast callbacks.
     */
    private WifiApStateListener mWifiApStateListener;
    private WifiApStateReceiver mWifiApStateReceiver;

    private WifiManager mWifiManager;

    public WifiApHelper(Context context) {
        this.mContext = context;
    }

    /**
     * Created lazily from the application context and cached; returns null only when the helper
     * was built with a null context.
     */
    public WifiManager getWifiManager(){
        if(mContext!=null && mWifiManager==null){
            mWifiManager = (WifiManager) mContext
                    .getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        }
        return mWifiManager;
    }

    /**
     * One receiver instance is kept, so the object registered in setWifiApEnabled is the same one
     * unregisterReceiver removes.
     */
    public WifiApStateReceiver getStateReceiver(){
        if(mWifiApStateReceiver==null){
            mWifiApStateReceiver = new WifiApStateReceiver();
        }
        return mWifiApStateReceiver;
    }

    /**
     * 检查当前手机扫描到的连接当前热点的设备列表
     * 通过执行Linux命令 ip -4 neigh
     *
     */
    public static List<WifiClientScanResultEntity> getWifiClientScanResultsByCommand() {
        List<WifiClientScanResultEntity> results = new ArrayList<>();

        BufferedReader reader = null;
        try {
            //linux中查看当前机器的可用设备的指令
            Process process = Runtime.getRuntime().exec("ip -4 neigh");
            // Blocks until the command exits, and only then reads its output.
            process.waitFor();

            InputStream inputStream = process.getInputStream();
            reader = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            while ((line = reader.readLine()) != null) {

                String[] arrays = line.split(" +");

                // 仅处理形如 "IP dev 设备 lladdr MAC 状态" 的行
                // arrays[0] : IP address
                // arrays[4] : mac地址
                int length = arrays.length;
                if (length != 6) continue;

                // Android 10 以下只保留热点网段内的设备
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && !isInRange(arrays[0], "192.168.43.1/24"))
                    continue;

                WifiClientScanResultEntity wifiResultEntity = new WifiClientScanResultEntity();

                String macAddress = arrays[4];
                wifiResultEntity.setHardwareAddress(macAddress);
                wifiResultEntity.setIpAddress(arrays[0]);
                results.add(wifiResultEntity);
            }
        } catch (Exception e) {
            // Any exception ends parsing, and the entries collected up to that point are still
            // returned.
            e.printStackTrace();
        } finally {
            FileUtils.closeIo(reader);
        }
        return results;
    }

    /**
     * 检查当前手机扫描到的连接当前热点的设备列表
     * 通过读取/proc/net/arp文件
     *
     */
    public static List<WifiClientScanResultEntity> getWifiClientScanResults() {
        List<WifiClientScanResultEntity> results = new ArrayList<>();
        // try-with-resources closes the file even when a line throws.
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/net/arp"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] splitted = line.split(" +");
                // The file's first row is its column header, which also has at least four
                // space-separated tokens and so is added as an entry too.
                if (splitted.length >= 4) {
                    // Basic sanity check
                    String ipAddress = splitted[0];

                    String hardwareType = splitted[1];
                    String flags = splitted[2];
                    String hardwareAddress = splitted[3];
                    String mask = "";
                    // Rows with fewer than 5 or 6 tokens throw ArrayIndexOutOfBoundsException
                    // here, which leaves mask or device as "".
                    try {
                        mask = splitted[4];
                    }catch (Exception e){}

                    String device = "";
                    try {
                        device = splitted[5];
                    }catch (Exception e){}

                    WifiClientScanResultEntity wifiResultEntity = new WifiClientScanResultEntity();
                    wifiResultEntity.setIpAddress(ipAddress);
                    wifiResultEntity.setHardwareType(hardwareType);
                    wifiResultEntity.setFlags(flags);
                    wifiResultEntity.setHardwareAddress(hardwareAddress);
                    wifiResultEntity.setDevice(device);
                    wifiResultEntity.setMask(mask);
                    results.add(wifiResultEntity);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return results;
    }

    public static boolean isInRange(String ipAddress, String cidr){
        String[] ips = ipAddress.split("\\.");
        int ipAddr = (Integer.parseInt(ips[0]) << 24)
                | (Integer.parseInt(ips[1]) << 16)
                | (Integer.parseInt(ips[2]) << 8) | Integer.parseInt(ips[3]);
        int type = Integer.parseInt(cidr.replaceAll(".*/", ""));

        // For a /24 prefix this shifts by 8, leaving the top 24 bits set.
        int mask = 0xFFFFFFFF << (32 - type);
        String cidrIp = cidr.replaceAll("/.*", "");

        String[] cidrIps = cidrIp.split("\\.");
        int cidrIpAddr = (Integer.parseInt(cidrIps[0]) << 24) | (Integer.parseInt(cidrIps[1]) << 16) | (Integer.parseInt(cidrIps[2]) << 8)
                | Integer.parseInt(cidrIps[3]);

        return (ipAddr & mask) == (cidrIpAddr & mask);
    }

    /**
     * Android throws when the receiver is not currently registered; the exception is ignored, so
     * this can be called any number of times.
     */
    public void unregisterReceiver(){
        WifiApStateReceiver stateReceiver = getStateReceiver();
        if(stateReceiver!=null) {
            try {
                mContext.unregisterReceiver(stateReceiver);
            } catch (Exception e) {
            }
        }
    }

    public void setWifiApStateListener(WifiApStateListener wifiApStateListener) {
        this.mWifiApStateListener = wifiApStateListener;
    }

    private Lock mLock;
    private Condition mCondition;

    /**
     * 初始化搜索客户端所用的锁
     *
     */
    public void scanWifiClientResults() {
        // Creates the lock and its condition once; repeat calls keep the same pair.
        if (mLock == null)
            mLock = new ReentrantLock();
        if (mCondition == null)
            mCondition = mLock.newCondition();
    }

    /**
     * 获得热点状态
     *
     * @return WifiApState
     */
    public WifiApState getWifiApState()
    {
        try
        {
            // Reflective no-arg call; a null WifiManager makes invoke throw, which leads to
            // Failed.
            Integer i = (Integer) invoke(getWifiManager(),"getWifiApState");
            // Both raw ranges map onto WifiApState codes: 3 becomes 13 (Enabled), 13 stays 13, and
            // a value outside 10..14 after the shift parses to Failed.
            if (i != null)
            {
                // 小于10的状态值统一加10后再解析
                return WifiApState.parseState(i < 10 ? i + 10 : i);
            }
            return WifiApState.Failed;
        }
        catch (Exception e)
        {
            Log.e(TAG, "getWifiApState", e);
        }
        return WifiApState.Failed;
    }

    /**
     * WIFI AP是否启动
     *
     * @return yes: AP已启动, or else.
     */
    public boolean isWifiApEnabled()
    {
        // Tries three checks in order: the reflective isWifiApEnabled, then comparing
        // getWifiApState with the WIFI_AP_STATE_ENABLED constant, then getWifiApState() == Enabled
        // if that comparison throws.
        WifiManager wifiManager = getWifiManager();
        try
        {
            Boolean wifiState = (Boolean) invoke(wifiManager, "isWifiApEnabled");
            if (Boolean.TRUE.equals(wifiState))
            {
                return true;
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        // Reached when the first call returned false or null, as well as when it threw.
        try
        {
            // 与 WifiManager.WIFI_AP_STATE_ENABLED 的值比较
            Integer i = (Integer) invoke(wifiManager, "getWifiApState");
            // The constant is read from WifiManager's own class by reflection; when the field is
            // static, the instance passed to get is ignored.
            Field field = wifiManager.getClass().getDeclaredField("WIFI_AP_STATE_ENABLED");
            field.setAccessible(true);
            Object apstate = field.get(wifiManager);
            return (i != null && i.equals(apstate));
        }
        catch(Exception e)
        {
            e.printStackTrace();
            return getWifiApState() == WifiApState.Enabled;
        }
    }

    /**
     * Returns the AP configuration stored by the system; on reflection failure or a null result it
     * returns an empty WifiConfiguration, so callers never get null.
     */
    public WifiConfiguration getWifiApDefaultConfiguration()
    {
        WifiConfiguration configuration = null;
        try
        {
            configuration = (WifiConfiguration) invoke(getWifiManager(), "getWifiApConfiguration");
        }
        catch (Exception e)
        {
            Log.e(TAG, "getWifiApConfiguration", e);
        }

        return configuration != null ? configuration : new WifiConfiguration();
    }

    /**
     * Uses the saved HotspotInfoEntity when its config flag is set; otherwise it uses WifiApEntity
     * and fills in a missing name or key. Each generated value is saved, so later calls return the
     * same SSID and key.
     */
    public WifiConfiguration getWifiApConfiguration(){
        WifiConfiguration configuration = new WifiConfiguration();

        HotspotInfoEntity localHotspot = PreferenceSettings
                .getInstance().obtainTargetInfo(HotspotInfoEntity.class);

        if(localHotspot!=null && localHotspot.isConfig()){
            configuration.SSID = localHotspot.getPortableHotspot();
            configuration.preSharedKey = localHotspot.getPassword();
        }else{
            WifiApEntity wifiApEntity = PreferenceSettings
                    .getInstance().obtainTargetInfo(WifiApEntity.class);

            String apName = wifiApEntity.getApName();
            if(Utils.isTextEmpty(apName)){
                // The SDK client id becomes the stored name before prefix handling, so the saved
                // value is the raw id, not the SSID.
                apName = ZendaDorSDK.getClientId(mContext);
                wifiApEntity.setApName(apName);
                PreferenceSettings.getInstance().saveTargetInfo(wifiApEntity);
            }
            if(Utils.isTextEmpty(wifiApEntity.getApKey())){
                // Formats a random 64-bit value as exactly 16 lowercase hex digits. Negative longs
                // print in two's-complement form, e.g. -1 gives "ffffffffffffffff".
                wifiApEntity.setApKey(String.format("%016x", new SecureRandom().nextLong()));
                PreferenceSettings.getInstance().saveTargetInfo(wifiApEntity);
            }

            // Keeps 8 characters: the "RXD_" prefix plus the next four, e.g. "RXD_12AB34" becomes
            // "RXD_12AB". The name must be at least 8 characters long, or substring throws.
            String wifiApName = getWifiApName(apName).substring(0,8);

            configuration.SSID = wifiApName;
            configuration.preSharedKey = wifiApEntity.getApKey();
        }
        // Sets bit 4 of the allowedKeyManagement BitSet (KeyManagement.WPA2_PSK).
        configuration.allowedKeyManagement.set(KeyManagement.WPA2_PSK);
        return configuration;
    }

    /**
     * Normalises a name to one "RXD_" prefix: "ESP12AB" becomes "RXD_12AB", "OTECH_X" becomes
     * "RXD_X", and "RXD_AB" stays unchanged, so applying it twice changes nothing.
     */
    public String getWifiApName(String config){
        String wifiName = config;
        // An empty name falls back to the decimal hash code of the application context.
        if(TextUtils.isEmpty(wifiName))
            wifiName = String.valueOf(mContext.getApplicationContext().hashCode()).toUpperCase();

        if(wifiName.startsWith("ESP"))
            wifiName = wifiName.substring("ESP".length());
        else if(wifiName.startsWith("OTECH_"))
            wifiName = wifiName.substring("OTECH_".length());

        if(!wifiName.startsWith("RXD_"))
            wifiName = "RXD_" + wifiName;

        return wifiName;
    }

    public void enableWifiHotspot(WifiApStateListener apStateListener) {
        setWifiApEnabled(true, apStateListener);
    }

    public void disableWifiHotspot(WifiApStateListener apStateListener) {
        setWifiApEnabled(false, apStateListener);
    }

    /**
     * 设置WiFi热点的状态
     *
     * @param enabled  是否启动 true or false
     * @param l        接入点状态变化通知接口
     */
    public void setWifiApEnabled(boolean enabled, WifiApStateListener l)
    {
        // Stored in the shared field so the receiver registered below reports to this listener.
        this.mWifiApStateListener = l;

        WifiManager wifiManager = getWifiManager();
        if (enabled){
            // Station Wi-Fi is switched off before the hotspot is started.
            if(wifiManager!=null)
                wifiManager.setWifiEnabled(false);
        }else{
            // Turning off a hotspot that is already off reports Disabled at once, and skips both
            // the reflective call and receiver registration.
            if (!isWifiApEnabled())
            {
                Log.d(TAG, " getWifiApState() ## return WifiApState.Disabled");

                if (mWifiApStateListener != null) {
                    mWifiApStateListener.onWifiApStateChanged(WifiApState.Disabled);
                }
                return;
            }
        }

        // Disabling reuses the system's current AP configuration; enabling uses the app-managed
        // SSID and key.
        WifiConfiguration apConfig;
        if(!enabled){
            apConfig = getWifiApDefaultConfiguration();
        }else{
            apConfig = getWifiApConfiguration();
        }
        if (!apConfig.allowedKeyManagement.get(KeyManagement.WPA2_PSK))
        {
            apConfig.allowedKeyManagement.set(KeyManagement.WPA2_PSK);
        }
        // Only the SSID, key and WPA2_PSK bit are passed on; other fields of the source
        // configuration are dropped.
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = apConfig.SSID;
        config.preSharedKey = apConfig.preSharedKey;
        config.allowedKeyManagement.set(KeyManagement.WPA2_PSK);

        try
        {
            // If the reflective call throws, the error goes to onWifiError and no receiver is
            // registered, so no state callback follows.
            Method mMethod = getDeclaredMethod(wifiManager,"setWifiApEnabled",WifiConfiguration.class,boolean.class);
            Boolean result = (Boolean) mMethod.invoke(wifiManager,config,enabled);
            Log.d(TAG, " setWifiApEnabled() ## return " + result);
        }
        catch (Exception e)
        {
            if (mWifiApStateListener != null)
            {
                mWifiApStateListener.onWifiError(e);
            }
            return;
        }

        try
        {
            // Registration comes after the call; the flag tells the receiver which direction was
            // requested, so it can filter out the opposite state.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(WifiApStateReceiver.WIFI_AP_STATE_CHANGED_ACTION);

            WifiApStateReceiver stateReceiver = getStateReceiver();
            stateReceiver.setEnableWifiAp(enabled);
            mContext.registerReceiver(stateReceiver, intentFilter);
        }
        catch (Exception e)
        {
            e.printStackTrace();

            if (mWifiApStateListener != null)
            {
                mWifiApStateListener.onWifiError(e);
            }
        }
    }

    /**
     * 获取到私有方法(方法名 + 参数)对应的method
     */
    private Method getDeclaredMethod(Object stub, String method, Class<?>... pareTyples)throws NoSuchMethodException  {
        // getDeclaredMethod looks only at the runtime class's own declarations, not at inherited
        // ones, and setAccessible allows non-public members to be called.
        if (stub == null){
            throw new NoSuchMethodException("stubClass is null");
        }
        Method mMethod = stub.getClass().getDeclaredMethod(method, pareTyples);
        mMethod.setAccessible(true);
        return mMethod;
    }
    /**
     * Calls the method with no arguments; the parameter types are used only to find the method, so
     * only no-arg methods can be called through here.
     */
    private <T> T invoke(Object stub, String method, Class<?>... pareTyples) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        if (stub == null) {
            throw new NoSuchMethodException("stub is null");
        }
        Method mt = getDeclaredMethod(stub, method, pareTyples);
        Object retObj = mt.invoke(stub);
        if (retObj == null) {
            return null;
        } else {
            @SuppressWarnings("unchecked")
            T obj = (T) retObj;
            return obj;
        }
    }

    /**
     * Turns hotspot state broadcasts into listener callbacks for the current enable or disable
     * request.
     */
    private class WifiApStateReceiver extends BroadcastReceiver
    {
        static final String EXTRA_WIFI_AP_STATE = "wifi_state";
        final static String WIFI_AP_STATE_CHANGED_ACTION = "android.net.wifi.WIFI_AP_STATE_CHANGED";

        private boolean enableWifiAp;

        public void setEnableWifiAp(boolean enableWifiAp) {
            this.enableWifiAp = enableWifiAp;
        }

        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            if (!WIFI_AP_STATE_CHANGED_ACTION.equals(action)) return;

            // A broadcast without the extra defaults to 14, which parses to Failed.
            WifiApState state = WifiApState.parseState(intent.getIntExtra(EXTRA_WIFI_AP_STATE, 14));
            if (mWifiApStateListener != null) {
                // When enabling, Disabled broadcasts are dropped; when disabling, Enabled
                // broadcasts are dropped. Every other state, including Failed and the transitional
                // ones, is passed on.
                if(enableWifiAp){
                    if(state!= WifiApState.Disabled){
                        mWifiApStateListener.onWifiApStateChanged(state);
                    }
                }else{
                    if(state!= WifiApState.Enabled){
                        mWifiApStateListener.onWifiApStateChanged(state);
                    }
                }
            }

            // Unregisters itself only on Enabled; after a disable request it stays registered
            // until unregisterReceiver is called.
            if(state== WifiApState.Enabled){
                try{
                    mContext.unregisterReceiver(this);
                }catch (Exception e){
                }
            }
        }
    }

    /**
     * The int constants are bit indices into WifiConfiguration.allowedKeyManagement, and strings
     * holds their names at the same positions, e.g. strings[4] is "WPA2_PSK".
     */
    private static class KeyManagement
    {
        public static final String varName = "key_mgmt";

        public static final int NONE = 0;
        public static final int WPA_PSK = 1;
        public static final int WPA_EAP = 2;
        public static final int IEEE8021X = 3;
        public static final int WPA2_PSK = 4;
        public static final int OSEN = 5;

        public static final String[] strings = new String[] { "NONE", "WPA_PSK", "WPA_EAP", "IEEE8021X", "WPA2_PSK", "OSEN" };
    }



}
