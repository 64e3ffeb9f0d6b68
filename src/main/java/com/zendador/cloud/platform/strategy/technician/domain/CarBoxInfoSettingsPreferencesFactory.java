/*
 * Stores the box's display details (Wi-Fi name, software and hardware versions, a BoxInfoEntity,
 * Bluetooth name and address) in a preferences store named through
 * getRealName("carbox-info-settings", false), one key per value. Each setter writes straight to
 * the store with applyTargetInfo. Each getter reads back with obtainTargetInfo, copies the value
 * into the settings holder and returns it. get() hands out a lazily created shared instance. The
 * update options read the hardware version from that instance to decide on firmware updates.
 */
package com.zendador.cloud.platform.strategy.technician.domain;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.BoxInfoEntity;
import com.zendador.sdk.knife.preferences.AbstractPreferencesFactory;

/**
 * 设备显示信息设置
 */
public final class CarBoxInfoSettingsPreferencesFactory extends AbstractPreferencesFactory {

    /**
     * WIFI名称
     */
    private static final String KEY_WIFI_NAME = "KEY_WIFI_NAME";

    /**
     * 软件版本
     */
    private static final String KEY_SOFTWARE_VERSION = "KEY_SOFTWARE_VERSION";

    /**
     * 硬件版本
     */
    private static final String KEY_HARDWARE_VERSION = "KEY_HARDWARE_VERSION";

    /**
     * 设备信息
     */
    private static final String KEY_BOX_INFO = "KEY_BOX_INFO";

    /**
     * 蓝牙名称
     */
    private static final String KEY_BLUETOOTH_NAME = "KEY_BLUETOOTH_NAME";

    /**
     * 蓝牙MAC地址
     */
    private static final String KEY_BLUETOOTH_ADDRESS = "KEY_BLUETOOTH_ADDRESS";

    /**
     * volatile makes the double-checked locking in get() publish a fully constructed instance, so
     * a thread that skips the lock never sees a half-built object.
     */
    private static volatile CarBoxInfoSettingsPreferencesFactory sInstance = null;

    /**
     * Setters never touch this holder, so it only mirrors what the last getter read. Each getter
     * rereads the store rather than trusting it.
     */
    private final CarBoxInfoSettings settings = new CarBoxInfoSettings();

    public CarBoxInfoSettingsPreferencesFactory() {
        super(getRealName("carbox-info-settings", false));
    }


    public void setWifiName(String wifiName) {
        applyTargetInfo(KEY_WIFI_NAME, wifiName);
    }

    public String getWifiName() {
        // Gives whatever obtainTargetInfo yields for a key that was never written. No default is
        // applied here.
        settings.wifiName = obtainTargetInfo(KEY_WIFI_NAME, String.class);
        return settings.wifiName;
    }

    public void setSoftwareVersion(String softwareVersion) {
        applyTargetInfo(KEY_SOFTWARE_VERSION, softwareVersion);
    }

    public String getSoftwareVersion() {
        settings.softwareVersion = obtainTargetInfo(KEY_SOFTWARE_VERSION, String.class);
        return settings.softwareVersion;
    }

    public void setHardwareVersion(String hardwareVersion) {
        applyTargetInfo(KEY_HARDWARE_VERSION, hardwareVersion);
    }

    public String getHardwareVersion() {
        settings.hardwareVersion = obtainTargetInfo(KEY_HARDWARE_VERSION, String.class);
        return settings.hardwareVersion;
    }

    public void setBoxInfo(BoxInfoEntity boxInfo) {
        applyTargetInfo(KEY_BOX_INFO, boxInfo);
    }

    public BoxInfoEntity getBoxInfo() {
        settings.boxInfo = obtainTargetInfo(KEY_BOX_INFO, BoxInfoEntity.class);
        return settings.boxInfo;
    }

    public void setBluetoothName(String bluetoothName) {
        applyTargetInfo(KEY_BLUETOOTH_NAME, bluetoothName);
    }

    public String getBluetoothName() {
        settings.bluetoothName = obtainTargetInfo(KEY_BLUETOOTH_NAME, String.class);
        return settings.bluetoothName;
    }

    public void setBluetoothAddress(String bluetoothAddress) {
        applyTargetInfo(KEY_BLUETOOTH_ADDRESS, bluetoothAddress);
    }

    public String getBluetoothAddress() {
        settings.bluetoothAddress = obtainTargetInfo(KEY_BLUETOOTH_ADDRESS, String.class);
        return settings.bluetoothAddress;
    }

    /**
     * Checks twice, outside and inside the class lock, so only the first caller pays for locking.
     * The constructor is public, though, so other instances with the same store name can still be
     * made.
     */
    public static CarBoxInfoSettingsPreferencesFactory get() {
        if(null == sInstance) {
            synchronized(CarBoxInfoSettingsPreferencesFactory.class) {
                if(null == sInstance) {
                    sInstance = new CarBoxInfoSettingsPreferencesFactory();
                }
            }
        }
        return sInstance;
    }
}
