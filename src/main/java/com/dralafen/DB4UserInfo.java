/*
 * Caches the logged-in user's UserInfo in its own SQLite database via xUtils, behind a lazily
 * created singleton. save replaces the whole table with one record, so query() without arguments
 * reads that record back. query(userName) and queryAll filter or list the stored rows instead.
 * Every call opens the database from the shared DaoConfig, catches and logs its own exceptions,
 * and yields null instead of throwing when a read fails. Schema version 2 relies on the columns
 * added in the upgrade listener.
 */
package com.dralafen;

import com.miriza.common.utils.LogUtils;
import com.welvivik.mvp.entry.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.x;

/**
 * 用户信息 数据库缓存
 */

public class DB4UserInfo {
    private String TAG = "DB4UserInfo";
    /**
     * Version 2 together with the upgrade listener decides which columns an existing database
     * gains when it is opened by this code.
     */
    private DbManager.DaoConfig daoConfig = new DbManager.DaoConfig().setDbName("userinfo0707.db")
            .setDbVersion(2)
            .setDbOpenListener(new DbManager.DbOpenListener() {
                @Override
                public void onDbOpened(DbManager db) {
                    db.getDatabase().enableWriteAheadLogging();
                    LogUtils.logd(TAG, LogUtils.getThreadName());
                }
            })
            .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                @Override
                public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                    LogUtils.logd(TAG, LogUtils.getThreadName());
                    // Any step from a lower version, such as 1 to 2, adds all seven columns.
                    // Because they share one try block, an exception on one addColumn leaves the
                    // columns after it unadded, and the error is only printed.
                    if (oldVersion < newVersion) {
                        try {
                            db.addColumn(UserInfo.class, "stationEnable");
                            db.addColumn(UserInfo.class, "uuid");
                            db.addColumn(UserInfo.class, "secServiceId");
                            db.addColumn(UserInfo.class, "secServiceCode");
                            db.addColumn(UserInfo.class, "secStationName");
                            db.addColumn(UserInfo.class, "virtualFlag");
                            db.addColumn(UserInfo.class, "serviceId");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            });

    private static DB4UserInfo instance;

    /**
     * Singleton
     */
    public

    static

    synchronized

    DB4UserInfo getInstance() {
        // The method is synchronized, so concurrent first calls cannot create two instances.
        if (instance == null) {
            instance = new DB4UserInfo();
        }
        return instance;
    }

    private DB4UserInfo() {
    }


    /**
     * userName is used only in the log output; the stored row comes entirely from userInfo.
     */
    public void save(String userName, UserInfo userInfo) {
        LogUtils.logd(TAG, LogUtils.getThreadName() + "userInfo:" + userInfo);
        try {
            DbManager db = x.getDb(daoConfig);
            // Clearing every row first keeps the table at one user, so query() cannot return an
            // earlier user's record.
            db.delete(UserInfo.class);
            db.save(userInfo);
            LogUtils.logd(TAG, LogUtils.getThreadName() + "userName:" + userName + ",userInfo:" + userInfo);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.loge(TAG, LogUtils.getThreadName(), e);
        }
    }


    public List<UserInfo> queryAll() {
        try {
            List<UserInfo> userInfoList = new ArrayList<UserInfo>();
            DbManager db = x.getDb(daoConfig);
            userInfoList.addAll(db.selector(UserInfo.class).findAll());
            for (UserInfo userInfo : userInfoList) {
                LogUtils.log("userInfo", userInfoList.size() + userInfo.toString());
            }
            // On success the caller gets a new list holding every stored row.
            return userInfoList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, so callers must handle null here as well as an empty
        // list.
        return null;
    }


    public UserInfo query() {
        UserInfo userInfo = null;
        try {
            DbManager db = x.getDb(daoConfig);
            userInfo = db.selector(UserInfo.class).findFirst();
            // The count is read only for the log line and does not affect the returned value.
            long size = db.selector(UserInfo.class).count();
            LogUtils.logd(TAG, LogUtils.getThreadName() + size + ",userInfo:" + userInfo);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.loge(TAG, LogUtils.getThreadName(), e);
        }
        LogUtils.logd(TAG, LogUtils.getThreadName() + ",userInfo:" + userInfo);
        return userInfo;
    }

    public UserInfo query(String userName) {
        UserInfo userInfo = null;
        try {
            DbManager db = x.getDb(daoConfig);
            // Matches the userName column exactly; the result is null if no row has it or the
            // query fails.
            userInfo = db.selector(UserInfo.class).where("userName", "=", userName).findFirst();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.loge(TAG, LogUtils.getThreadName(), e);
        }
        LogUtils.logd(TAG, LogUtils.getThreadName() + "userName:" + userName + ",userInfo:" + userInfo);
        return userInfo;
    }

}
