/*
 * Keeps the most recent LocationData in a local xUtils database. One lazily created instance holds
 * a DaoConfig built when the instance is constructed. save clears the table before inserting, and
 * query reads back the first row. Both methods open the database through x.getDb with that config,
 * and both swallow any exception after logging it.
 */
package com.dralafen;

import com.miriza.common.utils.LogUtils;
import com.welvivik.fax.station.entry.LocationData;

import org.xutils.DbManager;
import org.xutils.x;

/**
 * 定位信息存储数据库
 */

public class DB4LocationData {

    private String TAG = getClass().getSimpleName();
    private static DB4LocationData instance;
    private DbManager.DaoConfig daoConfig;

    private DB4LocationData() {
    }

    /**
     * Synchronized so that two first callers cannot create two instances, each with its own
     * DaoConfig.
     */
    public static synchronized DB4LocationData getInstance() {
        if (instance == null)
            instance = new DB4LocationData();
        return instance;
    }

    {
        // This instance initializer runs on construction, after TAG is set because TAG is declared
        // first, so the callbacks can log with it; the upgrade listener only logs, so a version
        // change gets no migration here.
        daoConfig = new DbManager.DaoConfig()
                .setDbName("locationData.db")
                .setDbVersion(1)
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
                    }
                });
    }

    public void save(LocationData locationData) {
        LogUtils.logd(TAG, LogUtils.getThreadName() + "locationData:" + locationData);
        try {
            DbManager mDbManager = x.getDb(daoConfig);

            //删除所有旧的数据
            mDbManager.delete(LocationData.class);

            // All rows are deleted first, so at most one row remains after a successful save; if
            // save throws after the delete, the table stays empty and the error is only logged.
            mDbManager.save(locationData);
            LogUtils.logd(TAG, LogUtils.getThreadName() + "locationData:" + locationData);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.loge(TAG, LogUtils.getThreadName(), e);
        }
    }

    public LocationData query() {
        LocationData locationData = null;
        try {
            DbManager mDbManager = x.getDb(daoConfig);
            // findFirst gives null when the table is empty; the count is only logged, and on any
            // exception null is returned.
            locationData = mDbManager.selector(LocationData.class).findFirst();

            long size = mDbManager.selector(LocationData.class).count();
            LogUtils.logd(TAG, LogUtils.getThreadName() + "size:" + size + ",locationData:" + locationData);

        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.loge(TAG, LogUtils.getThreadName(), e);
        }
        LogUtils.logd(TAG, LogUtils.getThreadName() + ",locationData:" + locationData);
        return locationData;
    }

}
