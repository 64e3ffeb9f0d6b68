/*
 * Defines the typed events a technician client raises about Wi-Fi, car-box scanning and Bluetooth,
 * with one event per Type constant. On its first call, each static factory builds a single
 * instance and stores it in its field, then returns that same object afterwards. So every caller
 * of, say, bluetoothSearchResult() shares one event object. The generic parameter fixes the
 * payload type of each event, such as a list of scan results, or a Pair of a String and an Integer
 * for bond changes. The constructor is private, so code outside this class gets instances only
 * through these factories.
 */
package com.zendador.cloud.platform.strategy.technician.framework.event;

import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.util.Pair;

import com.inuker.bluetooth.library.search.SearchResult;
import com.zendador.cloud.platform.sdk.core.event.BaseEventImpl;
import com.zendador.cloud.platform.strategy.core.config.CarBoxConnectType;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.WifiState;

import java.util.List;

public class ClientEvent<T> extends BaseEventImpl<T> {
    /**
     * The base event is named after the enum constant, so Type.WIFI_STATE_CHANGED gives the event
     * name WIFI_STATE_CHANGED.
     */
    private ClientEvent(Type type){
        super(type.name());
    }

    /**
     * Wifi 状态描述
     */
    protected static ClientEvent<WifiState> wifiStateChanged;


    /**
     * Wifi 连接状态描述
     */
    protected static ClientEvent<SupplicantState> wifiSupplicantStateChanged;
    /**
     * Wifi 状态描述
     */
    public static ClientEvent<WifiState> wifiStateChanged(){
        // The field is assigned inside the expression, so only the first call constructs the event
        // and later calls return the cached one.
        return (wifiStateChanged !=null ? wifiStateChanged : (wifiStateChanged =new ClientEvent<WifiState>(Type.WIFI_STATE_CHANGED)));
    }

    /**
     * Wifi 连接状态描述
     */
    public static ClientEvent<SupplicantState> wifiSupplicantStateChanged(){
        // The payload is the platform SupplicantState, the current step of the Wi-Fi supplicant's
        // association.
        return (wifiSupplicantStateChanged !=null ? wifiSupplicantStateChanged : (wifiSupplicantStateChanged =new ClientEvent<SupplicantState>(Type.SUPPLICANT_STATE_CHANGED)));
    }
    /**
     * Wifi 鉴权错误
     */
    protected static ClientEvent<Void> wifiAuthenticatingError;
    /**
     * Wifi 鉴权错误
     */
    public static ClientEvent<Void> wifiAuthenticatingError(){
        // There is no payload: Void means the event only signals that an authentication error
        // happened.
        return (wifiAuthenticatingError !=null ? wifiAuthenticatingError : (wifiAuthenticatingError =new ClientEvent<Void>(Type.WIFI_AUTHENTICATING_ERROR)));
    }

    /**
     * About:
     *  - 支持连接盒子列表
     */
    protected static ClientEvent<CarBoxConnectType> supportCarBoxListScan;
    /**
     * About:
     *  - 支持连接盒子列表
     */
    public static ClientEvent<CarBoxConnectType> supportCarBoxListScan(){
        // The payload is a single CarBoxConnectType value. Like the other factories, this one
        // builds its event once and caches it.
        return (supportCarBoxListScan !=null ? supportCarBoxListScan : (supportCarBoxListScan =new ClientEvent<CarBoxConnectType>(Type.SUPPORT_CAR_BOX_LIST_SCAN)));
    }

    /**
     * About:
     *  - 当前Wifi连接的信息
     */
    protected static ClientEvent<WifiInfo> wifiConnectionInfo;

    /**
     * About:
     *  - 当前Wifi连接的信息
     */
    public static ClientEvent<WifiInfo> wifiConnectionInfo(){
        // The payload is the platform WifiInfo snapshot of the current connection.
        return (wifiConnectionInfo !=null ? wifiConnectionInfo : (wifiConnectionInfo =new ClientEvent<WifiInfo>(Type.WIFI_CONNECTION_INFO)));
    }

    /**
     * 蓝牙状态改变的事件发送
     */
    protected static ClientEvent<Boolean> bluetoothStateChanged;
    /**
     * 蓝牙状态改变的事件发送
     */
    public static ClientEvent<Boolean> bluetoothStateChanged(){
        // The payload is a single Boolean for the Bluetooth state.
        return (bluetoothStateChanged !=null ? bluetoothStateChanged : (bluetoothStateChanged =new ClientEvent<Boolean>(Type.BLUETOOTH_STATE_CHANGED)));
    }

    /**
     * 蓝牙配对状态改变的事件发送
     */
    protected static ClientEvent<Pair<String,Integer>> bluetoothBondStateChanged;
    /**
     * 蓝牙配对状态改变的事件发送
     */
    public static ClientEvent<Pair<String,Integer>> bluetoothBondStateChanged(){
        // The payload pairs a String with an Integer bond-state value, both carried in one
        // android.util.Pair.
        return (bluetoothBondStateChanged !=null ? bluetoothBondStateChanged : (bluetoothBondStateChanged =new ClientEvent<Pair<String,Integer>>(Type.BLUETOOTH_BOND_STATE_CHANGED)));
    }

    /**
     * 蓝牙搜索到设备信息的事件发送
     */
    protected static ClientEvent<List<SearchResult>> bluetoothSearchResult;
    /**
     * 蓝牙搜索到设备信息的事件发送
     */
    public static ClientEvent<List<SearchResult>> bluetoothSearchResult(){
        // The payload is the whole list of scan results, so each send delivers a batch rather than
        // one device.
        return (bluetoothSearchResult !=null ? bluetoothSearchResult : (bluetoothSearchResult =new ClientEvent<List<SearchResult>>(Type.BLUETOOTH_SEARCH_RESULT)));
    }

    /**
     * Each constant's name becomes its event's name through the constructor, so renaming a
     * constant changes that event's name string.
     */
    public enum Type {
        /**
         * Wifi 状态变化的事件类型
         */
        WIFI_STATE_CHANGED,

        /**
         * Wifi连接 状态变化的事件类型
         */
        SUPPLICANT_STATE_CHANGED,

        /**
         * Wifi 连接盒子事件类型
         */
        SUPPORT_CAR_BOX_LIST_SCAN,

        /**
         * 当前Wifi连接信息事件类型
         */
        WIFI_CONNECTION_INFO,
        /**
         * Wifi 鉴权错误事件类型
         */
        WIFI_AUTHENTICATING_ERROR,
        /**
         * 蓝牙状态改变的事件类型
         */
        BLUETOOTH_STATE_CHANGED,
        /**
         * 蓝牙配对状态改变的事件类型
         */
        BLUETOOTH_BOND_STATE_CHANGED,
        /**
         * 蓝牙搜索到设备信息的事件发送
         */
        BLUETOOTH_SEARCH_RESULT
    }
}
