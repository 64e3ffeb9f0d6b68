/*
 * Holds values for the current session in memory: the user name, a password-check flag, a batch
 * timestamp and a free key-value map. Nothing here is persisted.
 */
package com.welvivik.offline.entry;

import java.util.HashMap;

/**
 * Description:离线存储临时key-value字典
 */
public class OfflineSession {
    private String userName;
    private boolean pwdChecked;
    private String batchTimestamp;
    /**
     * The map is a HashMap, so put replaces any earlier value under the same key.
     */
    private HashMap<String, Object> dic = new HashMap<>();

    public String getBatchTimestamp() {
        return batchTimestamp;
    }

    public void setBatchTimestamp(String batchTimestamp) {
        this.batchTimestamp = batchTimestamp;
    }

    public boolean isPwdChecked() {
        return pwdChecked;
    }

    public void setPwdChecked(boolean pwdChecked) {
        this.pwdChecked = pwdChecked;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void put(String key, Object value) {
        dic.put(key, value);
    }

    public Object getObject(String key) {
        return dic.get(key);
    }

    /**
     * Returns null both when the key is missing and when it maps to null, and hasKey tells the two
     * apart. Example: after put("n", 5), getString("n") gives "5".
     */
    public String getString(String key) {
        Object object = dic.get(key);
        if (object == null) {
            return null;
        }
        return object.toString();
    }

    public boolean hasKey(String key) {
        return dic.containsKey(key);
    }

    public void remove(String key) {
        dic.remove(key);
    }
}
