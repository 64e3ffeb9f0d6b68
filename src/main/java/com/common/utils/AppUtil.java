/*
 * Gathers device and app identity: a device id, the phone line number, version name and code,
 * build number and a channel value from manifest meta-data. A device id comes from the telephony
 * service when READ_PHONE_STATE is granted, or else from getUUID's hash of Build fields. The
 * chosen id is cached in preferences under "imeiNum", so later calls return the same string. The
 * overloads that take a FragmentManager show a PermissionDialog instead of reading when the
 * permission is missing, which needs the context to be an Activity.
 */
package com.common.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.welvivik.fax.station.BuildConfig;
import com.welvivik.fax.station.permission.PermissionDialog;

import java.util.UUID;

/**
 * 系统方法（AppUtil）
 */
public class AppUtil {

    /**
     * 获取设备标识，优先使用已保存的值，没有则生成UUID并保存
     *
     * @param mContext
     * @return
     */
    @SuppressLint("MissingPermission")
    public static String getDeviceId(Context mContext) {
        String imeiNum = "";
        // The first non-empty stored id wins, so the id changes only if the preferences are
        // cleared.
        if (TextUtils.isEmpty(PreferenceUtils.getPrefString(mContext, "imeiNum", ""))) {
            imeiNum = getUUID(mContext);
            PreferenceUtils.setPrefString(mContext, "imeiNum", imeiNum);
        } else {
            imeiNum = PreferenceUtils.getPrefString(mContext, "imeiNum", "");
        }
        return imeiNum;
    }

    /**
     * 获取设备标识
     * android 10 以下读取IMEI码（International Mobile Equipment Identity，国际移动设备身份码），需要权限
     *
     * @param mContext
     * @return
     */
    @SuppressLint({"MissingPermission"})
    @TargetApi(Build.VERSION_CODES.M)
    public static String getDeviceId(Context mContext, FragmentManager mFragmentManager) {
        String imeiNum = "";
        // From API 29 the cached or generated UUID is used. Below that the telephony value is read
        // and written to "imeiNum" when it is not empty; an empty value (permission dialog shown)
        // leaves the stored id as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            //android 10以上无法获取设备号
            if (TextUtils.isEmpty(PreferenceUtils.getPrefString(mContext, "imeiNum", ""))) {
                imeiNum = getUUID(mContext);
                PreferenceUtils.setPrefString(mContext, "imeiNum", imeiNum);
            } else {
                imeiNum = PreferenceUtils.getPrefString(mContext, "imeiNum", "");
            }
        } else {
            // getPhonePermission may already have stored a generated UUID itself; storing it again
            // here writes the same value.
            imeiNum = getPhonePermission(mContext, mFragmentManager);
            if (!TextUtils.isEmpty(imeiNum)) {
                PreferenceUtils.setPrefString(mContext, "imeiNum", imeiNum);
            }
        }
        return imeiNum;
    }


    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getPhonePermission(Context context, FragmentManager mFragmentManager) {
        String imeiNum = "";
        // Without the permission, the dialog is shown and "" is returned; the (Activity) cast
        // makes an Activity context a precondition.
        if (ActivityCompat.checkSelfPermission(context,
                Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            PermissionDialog.newInstance(true, (Activity) context, Manifest.permission.READ_PHONE_STATE).show(mFragmentManager, "PermissionDialog");
        } else {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(context.TELEPHONY_SERVICE);
            imeiNum = telephonyManager.getDeviceId();
            // TextUtils.isEmpty covers both a null and an empty telephony id, so either case falls
            // back to the cached or generated UUID.
            if (TextUtils.isEmpty(imeiNum)) {
                // 设备号
                if (TextUtils.isEmpty(PreferenceUtils.getPrefString(context, "imeiNum", ""))) {
                    imeiNum = getUUID(context);
                    PreferenceUtils.setPrefString(context, "imeiNum", imeiNum);
                } else {
                    imeiNum = PreferenceUtils.getPrefString(context, "imeiNum", "");
                }
            }
        }

        return imeiNum;
    }


    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getPhoneNum(Context context, FragmentManager mFragmentManager) {

        String imeiNum = "";
        // The flow is the same as getPhonePermission, but with no fallback: whatever
        // getLine1Number gives is returned as is, without the null-to-empty step of the
        // one-argument overload.
        if (ActivityCompat.checkSelfPermission(context,
                Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            PermissionDialog.newInstance(true, (Activity) context, Manifest.permission.READ_PHONE_STATE).show(mFragmentManager, "PermissionDialog");
        } else {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(context.TELEPHONY_SERVICE);
            imeiNum = telephonyManager.getLine1Number();
        }

        return imeiNum;
    }

    /**
     * The line number when READ_PHONE_STATE is granted, else "" (no permission dialog).
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getPhoneNum(Context context) {
        if (ActivityCompat.checkSelfPermission(context,
                Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String number = telephonyManager == null ? null : telephonyManager.getLine1Number();
        return number == null ? "" : number;
    }

    /**
     * 获取设备的uuid, 需要传入用于检查权限的上下文对象
     *
     * @param context
     * @return
     */
    public static String getUUID(Context context) {
        //获取设备固件版本唯一标识符
        String m_szDevIDShort = "35"
                + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10)
                + (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10)
                + (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10)
                + (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10)
                + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10)
                + (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10)
                + (Build.USER.length() % 10);

        // The most significant half of the UUID is the hash of a 15-character string: "35"
        // followed by 13 digits, each a Build string's length mod 10. For example, a BRAND of
        // "google" (6 chars) adds 6, and an 11-char MODEL adds 1.
        String serial = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Build.getSerial()需要READ_PHONE_STATE权限
                if (ActivityCompat.checkSelfPermission(
                        context, android.Manifest.permission.READ_PHONE_STATE)
                        != PackageManager.PERMISSION_GRANTED) {
                    // On API 26 and above without the permission, a fixed literal is hashed, so
                    // the id then depends only on the Build fields.
                    serial = "serial";
                } else {
                    serial = Build.getSerial();
                }
            } else {
                serial = Build.SERIAL;
            }

            // The same inputs always give the same UUID, so repeated calls on one device agree.
            return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();

        } catch (Exception exception) {
            //serial需要一个初始化
            serial = "serial"; // 随便一个初始化
            //使用硬件信息拼凑出来的15位号码
            return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
        }
    }

    /**
     * 获取当前版本名称
     */
    public static String getAppVersionName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        // Stays null if the package lookup fails.
        String versionName = null;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 获取当前版本名称 构建版本
     */
    public static String getAppBuildVersion(Context context) {
        // Returns exactly the same value as getAppVersionName.
        return getAppVersionName(context);
    }

    public static int getBuildNumber() {
        // Comes from a field generated into BuildConfig at build time.
        return BuildConfig.BUILD_NUMBER;
    }

    /**
     * get app channel
     */
    public static String getChannel(Context ctx) {
        // Returns null when the key is absent or its value is neither an Integer nor a String.
        return getAppMetaDataByKey(ctx, "UMENG_CHANNEL");
    }

    /**
     * 通过key 获取配置文件中字段的值
     *
     * @param ctx
     * @param key
     * @return
     */
    private static String getAppMetaDataByKey(Context ctx, String key) {
        try {
            PackageManager packageManager = ctx.getPackageManager();
            ApplicationInfo info = packageManager.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            // Numeric meta-data comes back as an Integer, so a value of 1001 is returned as
            // "1001", while strings pass through unchanged.
            Object channelObj = info.metaData.get(key);
            if (channelObj instanceof Integer) {
                return String.valueOf(((Integer) channelObj).longValue());
            } else if (channelObj instanceof String) {
                return String.valueOf(channelObj);
            }
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取当前版本号
     *
     * @param context
     * @return
     */
    public static int getAppVersionCode(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        // Stays 0 if the package lookup fails.
        int currentVersionCode = 0;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            currentVersionCode = packageInfo.versionCode;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return currentVersionCode;
    }
}
