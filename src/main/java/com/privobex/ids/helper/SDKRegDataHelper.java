/*
 * Holds values saved after SDK registration in one process-wide map, reached through a lazily
 * created singleton. Typed helpers wrap the app type and box type keys. save and take work with
 * any key, such as the user name and token keys.
 */
package com.privobex.ids.helper;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册sdk后的数据缓存
 */
public class SDKRegDataHelper {

    public static final String DATA_APP_TYPE = "appType";
    public static final String DATA_BOX_TYPE = "boxType";

    public static final String USER_NAME = "username";
    public static final String USER_TOKEN = "token";

    private static SDKRegDataHelper INSTANCE;

    private final Map<String, Object> dataCache = new HashMap<>();

    private SDKRegDataHelper() {
    }

    public static SDKRegDataHelper getInstance() {
        // Double-checked creation: the lock is taken only while INSTANCE is still null.
        if (INSTANCE == null) {
            synchronized (SDKRegDataHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SDKRegDataHelper();
                }
            }
        }
        return INSTANCE;
    }

    public String getAppType() {
        return this.take(DATA_APP_TYPE);
    }

    public SDKRegDataHelper saveAppType(String appType) {
        this.save(DATA_APP_TYPE, appType);
        return this;
    }

    public int getBoxType() {
        Object boxType = this.take(DATA_BOX_TYPE);
        // A box type that was never saved reads as 1. A non-Integer stored under this key throws
        // ClassCastException.
        return boxType == null ? 1 : ((Integer) boxType).intValue();
    }

    public SDKRegDataHelper saveBoxType(int boxType) {
        this.save(DATA_BOX_TYPE, boxType);
        return this;
    }

    public void save(String dataType, Object data) {
        dataCache.put(dataType, data);
    }

    @SuppressWarnings("unchecked")
    public <T> T take(String dataType) {
        Object data = dataCache.get(dataType);
        // The cast is unchecked, so a wrong T fails only where the caller uses the result.
        return data == null ? null : (T) data;
    }
}
