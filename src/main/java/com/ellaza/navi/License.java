/*
 * Wraps a native license checker: it reads the device id, model and license header from native
 * code, and limits data-authorization queries to an open checker session. initChecker classifies
 * the device id, hands it to nativeInit and starts the checker, and cleanupChecker ends the
 * session. While a session is open the static flag mInited is true. Every query method reads that
 * flag and, with no session, logs an error and returns a fixed fallback of 0, 1 or null instead of
 * calling native code.
 */
package com.ellaza.navi;

import com.ellaza.mapdal.Logger;
import com.ellaza.mapdal.NaviCoreUtil;

/**
 * 该类定义lc检测接口。
 */
public class License {
    /**
     * The License is built only when getInstance first touches this nested class, because the JVM
     * initializes a nested class on first use.
     */
    private static class SingletonHolder {
        public static final License instance = new License();
    }

    private static final String TAG = "[License]";

    /**
     * Static and shared by every caller of getInstance; set by initChecker, cleared by
     * cleanupChecker, and read by each query before it reaches native code.
     */
    private static boolean mInited = false;

    public class RightType {
        public static final int invalid = 0;    // 无效许可
        public static final int use = 1;        // 使用许可
        public static final int update = 2;     // 更新许可
    }

    /**
     * None of these codes is used elsewhere in this file, though the 100 that initChecker returns
     * on a repeat call has the same value as general.
     */
    public class Error {
        public static final int none = 0;
        public static final int general = 100;  // 未知错误
        public static final int baseDataVendorMismatch = 101;
        public static final int baseDataExpired = 102;
        public static final int ioError = 103;
        public static final int deviceAuthError = 104;
        public static final int baseDataReadError = 105;
        public static final int comeraDataReadError = 106;
        public static final int cameraDataVendorMismathc = 107;
        public static final int cameraDataExpired = 108;
        public static final int cameraDataAuthError = 109;
        public static final int baseDataAuthError = 110;
        public static final int licenseFileError = 111;
        public static final int deviceIdReadError = 112;
        public static final int cameraGuidMismatch = 113;
        public static final int appNameError = 114;
        public static final int expired = 115;
    }

    /**
     * A state value can combine these bits: allDoNotUseIt is 0x001F, the OR of the five flags
     * (1+2+4+8+16 = 31), while ready is -1, which has every bit set in two's complement.
     */
    public class NaviDataState {
        public static final int ready = -1;                 // 默认值
        public static final int exist = 0x0001;             // 数据已经存在
        public static final int valid = 0x0002;             // 数据有效
        public static final int vendorAuthorized = 0x0004;  // 数据经过厂商授权
        public static final int versionAuthorized = 0x0008; // 数据经过版本授权
        public static final int districtAuthorized = 0x0010;// 该行政区域有效
        public static final int allDoNotUseIt = 0x001F;
    }

    private License() {
    }

    public static License getInstance() { 
        return SingletonHolder.instance; 
    }

    //---------------------------------------------------------------------

    /**
     * 返回硬件唯一标识符
     * @return 设备唯一标识
     */
    public String getDeviceId() {
        String deviceId = nativeGetDeviceId();
        Logger.i(4, TAG, "[getDeviceId] -> deviceId = " + deviceId);

        return deviceId;
    }

    /**
     * @breif 返回设备的型号
     * @return 设备的型号 
     */
    public String getDeviceModel() {
        String deviceModel = nativeGetDeviceModel();
        Logger.i(4, TAG, "[getDeviceModel] -> deviceModel = " + deviceModel);

        return deviceModel;        
    }
   
    /**
     * @breif 配置手机号码，已废弃
     * @return 设置是否成功
     */
    public boolean activateMobile(String mobile) {
        // Despite the deprecation log, the call still goes to native code, and its result is
        // returned.
        Logger.i(4, TAG, "[activateMobile] -> deprecated");

        return nativeActivateMobile(mobile);
    }

    /**
     * 获得License文件头信息
     * @return 返回 lc 文件的auth
     */
    public String getLicenseHeader() {
        String header = nativeGetLicenseHeader();
        Logger.i(4, TAG, "[getLicenseHeader] -> header = " + header);

        return header;
    }

    //---------------------------------------------------------------------
    /**
     * @brief 初始化checker
     * @param deviceId 要检测的设备唯一标识
     * @param model 设备的型号 
     * @return 初始化结果，已初始化过时返回 100
     * 
     * 这个函数的作用是：
     * 1. 设置设备唯一标识符
     * 2. 启动检测模块
     */
    public int initChecker(String deviceId, String model) {
        // Both branches below overwrite this, so 3 is never returned.
        int result = 3;
        // Only the first call, or the first after cleanupChecker, runs native setup; the flag is
        // set before the native calls, so any later call returns 100 whatever nativeCheckerInit
        // reported.
        if (mInited == false) {
            mInited = true;

            //确认设备唯一标识格式是否正确
            boolean flag = false;
            if (deviceId != null) {
                // The id must split on "-" into exactly three parts of length 2, 6 and 6:
                // "AB-123456-654321" yields type 3, while "AB-123456" or a null id yields type 1.
                String[] head = deviceId.split("-");
                if ((head.length == 3) && (head[0].length() == 2) && (head[1].length() == 6) && (head[2].length() == 6))
                    flag = true;
            }

            int type;
            if (flag)
                type = 3;
            else
                type = 1;

            // The id, type and model are handed to native code before the checker is started, and
            // the checker's start status becomes the method's result.
            nativeInit(deviceId, type, model);
            result = nativeCheckerInit();

            Logger.i(4, TAG, "[initChecker] -> deviceId = " + deviceId + ", model = " + model + ", result = " + result);
        } else {
            Logger.e(TAG, "[initChecker] -> Checker has initialized somewhere!");
            result = 100;
        }

        return result;
    }
    
    /**
     * Clears the flag after native cleanup so that initChecker can run native setup again; a call
     * without a session only logs an error.
     */
    public void cleanupChecker() {
        if (mInited) {
            Logger.i(4, TAG, "[cleanupChecker]");
            nativeCheckerCleanup();
            mInited = false;
        } else {
            Logger.e(TAG, "[cleanupCheck] -> Checker uninitialized!");
        }
    }

    /**
     * @return 返回支持的行政大区的个数
     */
    public int getProvinceNumber() {
        int number = 0;
        // With no session the count stays 0, so a caller looping from 0 to the count does nothing.
        if (mInited) {
            number = nativeCheckerGetProvinceNumber();
            Logger.i(4, TAG, "[getProvinceNumber] -> number = " + number);
        } else {
            Logger.e(TAG, "[getProvinceNumber] -> Checker uninitialized!");
        }

        return number;
    }

    /**
     * 获得第i个行政大区的行政区划代码
     * @param i 顺次省份索引, 在 0 - getProvinceNumber 之间
     * @return 对应的省份行政代码
     */
    public int getProvinceAdminCode(int i) {
        int adminCode = 0;
        if (mInited) {
            // The index is passed straight to native code; callers keep it between 0 and
            // getProvinceNumber() - 1.
            adminCode = nativeCheckerGetProvinceAdminCode(i);
            Logger.i(4, TAG, "[getProvinceAdminCode] -> adminCode = " + adminCode);
        } else {
            Logger.e(TAG, "[getProvinceAdminCode] -> Checker uninitialized!");
            adminCode = 0;
        }

        return adminCode;
    }

    /**
     * 查询基础数据的授权状态
     * @return 授权状态，未初始化时返回 1
     */
    public int checkBaseData() {
        int result = 1;

        if (mInited) {
            // A base data state of 1 from NaviCoreUtil skips the native check entirely, so the
            // result then carries only the 0x0010 bit.
            if (NaviCoreUtil.getBaseDataState() == 1)
                result = 16; // 见NaviDataState.districtAuthorized
            else 
                result = nativeCheckerCheckBaseData();

            Logger.i(4, TAG, "[checkBaseData] -> result state = " + result);
        } else {
            Logger.e(TAG, "[checkBaseData] -> Checker uninitialized!");
        }

        return result;
    }

    /**
     * Follows the same pattern as checkBaseData for one province code, such as one from
     * getProvinceAdminCode, and returns 1 without a session.
     */
    public int checkProvince(int provinceCode) {
        int result = 1;
        if (mInited) {
            result = nativeCheckerCheckProvince(provinceCode);
            Logger.i(4, TAG, "[checkProvince] -> adminCode = " + provinceCode + ", result state = " + result);
        } else {
            Logger.e(TAG, "[checkProvince] -> Checker uninitialized!");
        }

        return result;
    }

    /**
     * 查询电子眼数据的授权状态
     * @return 授权状态，未初始化时返回 1
     */
    public int checkCamera() {
        int result = 1;

        if (mInited) {
            result = nativeCheckerCheckCamera();
            Logger.i(4, TAG, "[checkCamera] -> result state = " + result);
        } else {
            Logger.e(TAG, "[checkCamera] -> Checker uninitialized!");
        }

        return result;
    }

    /**
     * 获取电子眼数据授权明细
     * @return 电子眼数据授权明细
     */
    public LicenseRight getCameraRight() {
        // Stays null with no session, so callers must test the returned LicenseRight before using
        // it.
        LicenseRight right = null;
        if (mInited) {
            Logger.i(4, TAG, "[getCameraRight]");
            right = nativeCheckerGetCameraRight();
        } else {
            Logger.e(TAG, "[getCameraRight] -> Checker uninitialized!");
        }

        return right;
    }

    //------------------------------------------------------------------------------
    private static native boolean nativeActivateMobile(String phoneNumber);
    private static native String nativeGetDeviceId();
    private static native String nativeGetDeviceModel();
    private static native String nativeGetLicenseHeader();
    
    private static native void nativeInit(String deviceId, int type, String model);
    
    private static native int nativeCheckerInit();
    private static native void nativeCheckerCleanup();
    private static native int nativeCheckerGetProvinceNumber();
    private static native int nativeCheckerGetProvinceAdminCode(int index);
    private static native int nativeCheckerCheckBaseData();
    private static native int nativeCheckerCheckProvince(int provinceCode);
    private static native int nativeCheckerCheckCamera();
    private static native LicenseRight nativeCheckerGetCameraRight();
}
