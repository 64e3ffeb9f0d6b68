/*
 * Reads device and app details from the platform without caching them. It returns the API key from
 * manifest meta-data, falling back to PushConfigs.DEFAULT_APIKEY, and a dashless GUID from
 * GUIDController. It also gives the app's version code and a brand plus model string taken from
 * Build. Unlike DeviceInfoHelper, each call repeats the lookup and stores nothing in preferences.
 */
package com.ellaza.pushservice.mapbarpush.provider;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.ellaza.android.guid.GUIDController;
import com.ellaza.pushservice.mapbarpush.PushConfigs;
import com.ellaza.pushservice.mapbarpush.utils.LogUtil;

import java.lang.reflect.Field;

/**
 *   如：设备ID，版本号，Apikey等信息
 */
public class DeviceInfoProvider {
  private static final String LOGTAG = LogUtil.makeLogTag(DeviceInfoProvider.class);
  private Context mContext;


  public DeviceInfoProvider(Context context) {
    this.mContext = context;
  }

  /**
   * 获取APIKEY
   * 
   * @return
   */
  public String getApiKey() {
    String apikey = "";
    try {
      String packageName = mContext.getPackageName();
      ApplicationInfo ai =
          mContext.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
      // Missing meta-data makes metaData null and this throws; both that case and an empty value
      // end with the default key.
      apikey = ai.metaData.getString("apiKey");
      if (TextUtils.isEmpty(apikey))
        apikey = PushConfigs.DEFAULT_APIKEY;
    } catch (Exception e) {
      e.printStackTrace();
      apikey = PushConfigs.DEFAULT_APIKEY;
    }
    return apikey;
  }

  /**
   * 获取设备唯一标识
   */
  public String getDeviceID() {
    boolean isFirstUsed = GUIDController.isFirstUsed(mContext, mContext.getPackageName());
    if (isFirstUsed) {
      GUIDController.firstUse(mContext, mContext.getPackageName());
    }
    String deviceId = GUIDController.getRandomGUID(mContext).replaceAll("-", "");
    if (LogUtil.isLoggable()) {
      LogUtil.d(LOGTAG, "getDeviceID()=" + deviceId);
    }
    return deviceId;
  }

  public String getVersionName() {
    String versionName = null;
    PackageManager pm = mContext.getPackageManager();
    try {
      PackageInfo packageInfo = pm.getPackageInfo(mContext.getPackageName(), 0);
      // Returns the integer versionCode as text rather than versionName, for example code 12 gives
      // "12"; the value stays null if the package is not found.
      versionName = packageInfo.versionCode + "";
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return versionName;
  }

  /**
   * Scans Build's declared fields by reflection, matching the names BRAND and MODEL without regard
   * to case. Once both are non-empty it returns "brand model", for example BRAND=abc and MODEL=x1
   * give "abc x1". It returns an empty string if either one stays empty.
   */
  public String collectDeviceInfo() {
    String BrandInfo = "";
    String ModelInfo = "";
    String info = "";

    // 获取设备信息
    Field[] fields = Build.class.getDeclaredFields();
    for (Field field : fields) {
      try {
        field.setAccessible(true);
        if ("BRAND".equalsIgnoreCase(field.getName())) {
          // get(null) works because these are static fields; a null value throws in toString,
          // which the catch logs, and the loop goes on.
          BrandInfo = field.get(null).toString();
          System.out.println(BrandInfo);
        }
        if ("MODEL".equalsIgnoreCase(field.getName())) {
          ModelInfo = field.get(null).toString();
          System.out.println(ModelInfo);
        }
        // Checked after each field so the loop stops as soon as both values are found.
        if (!TextUtils.isEmpty(BrandInfo) && !TextUtils.isEmpty(ModelInfo)) {
          info = BrandInfo + " " + ModelInfo;
          break;
        }
      } catch (Exception e) {
        if (LogUtil.isLoggable()) {
          LogUtil.e(LOGTAG, "an error occured when collect crash info", e);
        }
      }
    }

    return info;
  }

}
