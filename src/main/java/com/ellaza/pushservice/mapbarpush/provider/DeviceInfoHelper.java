/*
 * Supplies a device id and an API key, each stored in the private preferences file
 * mapbarpush_preferences after the first lookup. On a miss, the API key comes from the apiKey
 * meta-data entry in the manifest, or PushConfigs.DEFAULT_APIKEY when that is empty or the lookup
 * throws. The device id comes from GUIDController with dashes removed. getInstance shares one
 * instance, though the public constructor also allows separate ones.
 */
package com.ellaza.pushservice.mapbarpush.provider;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.ellaza.android.guid.GUIDController;
import com.ellaza.pushservice.mapbarpush.PushConfigs;
import com.ellaza.pushservice.mapbarpush.utils.LogUtil;

public class DeviceInfoHelper {
  private static final String TAG = "DeviceInfoHelper";
  private SharedPreferences sp;
  private Context mContext;
  private static DeviceInfoHelper instance;

  /**
   * Synchronized so two threads cannot both create the instance; the Context from the first call
   * is kept, and later callers' contexts are ignored.
   */
  public synchronized static DeviceInfoHelper getInstance(Context context) {
    if (instance == null) {
      instance = new DeviceInfoHelper(context);
    }
    return instance;
  }

  public DeviceInfoHelper(Context context) {
    this.mContext = context;
    sp = context.getSharedPreferences("mapbarpush_preferences", Context.MODE_PRIVATE);
  }

  public String getDeviceInfo() {
    String deviceId = sp.getString("deviceId", "");
    // An empty stored value counts as missing, so an empty id from GUIDController is looked up
    // again on every call.
    if (TextUtils.isEmpty(deviceId)) {
      deviceId = getDeviceID(mContext);
      // commit writes synchronously; MapbarPushServiceReceiver reads this same deviceId key from
      // the same preferences file.
      sp.edit().putString("deviceId", deviceId).commit();
    }
    return deviceId;
  }

  public String getApiKey() {
    // The local is named deviceId but holds the API key.
    String deviceId = sp.getString("apiKey", "");
    if (TextUtils.isEmpty(deviceId)) {
      deviceId = getApiKey(mContext);
      sp.edit().putString("apiKey", deviceId).commit();
    }
    return deviceId;
  }

  private String getApiKey(Context mContext) {
    String apikey = "";
    try {
      String packageName = mContext.getPackageName();
      ApplicationInfo ai =
          mContext.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
      // If the manifest has no meta-data, metaData is null and this throws; the catch then falls
      // back to the default key.
      apikey = ai.metaData.getString("apiKey");
      if (TextUtils.isEmpty(apikey)) {
        apikey = PushConfigs.DEFAULT_APIKEY;
      }
    } catch (Exception e) {
      e.printStackTrace();
      apikey = PushConfigs.DEFAULT_APIKEY;
    }
    return apikey;
  }

  private static final String getDeviceID(Context mContext) {
    // First use is registered with GUIDController before a GUID is requested.
    boolean isFirstUsed = GUIDController.isFirstUsed(mContext, mContext.getPackageName());
    if (isFirstUsed) {
      GUIDController.firstUse(mContext, mContext.getPackageName());
    }
    String deviceId = GUIDController.getRandomGUID(mContext);
    // A null GUID becomes an empty string, which getDeviceInfo then treats as missing.
    if (null == deviceId) {
      deviceId = "";
    }
    // Dashes are removed, so for example a-b-c becomes abc.
    deviceId = deviceId.replaceAll("-", "");
    if (LogUtil.isLoggable()) {
      LogUtil.e(TAG, "getDeviceID()=" + deviceId);
    }
    return deviceId;
  }
}
