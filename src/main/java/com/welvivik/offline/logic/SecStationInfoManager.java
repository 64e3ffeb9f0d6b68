/*
 * Stores offline sub service station records in a local SQLite database through xUtils and reads
 * them back. A lazily created singleton holds the database configuration. Each method opens the
 * database through x.getDb with that configuration, so all calls share one file. Reads log and
 * swallow errors, save rethrows them, and updateSecStation swallows them after rolling back.
 */
package com.welvivik.offline.logic;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.miriza.common.utils.LogUtils;
import com.welvivik.offline.entry.SecStationInfo;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 离线服务站详细数据接口管理类
 */
public class SecStationInfoManager {
    private String TAG = "SecStationInfoManager";

    private static SecStationInfoManager instance;

    private SecStationInfoManager() {

    }

    /**
     * synchronized so that two threads calling at the same moment cannot create two instances.
     */
    public static synchronized SecStationInfoManager getInstance() {
        if (instance == null) {
            instance = new SecStationInfoManager();
        }
        return instance;
    }

    /**
     * Fixes the file name SubStation.db at version 1. The upgrade listener only logs, so raising
     * the version would run no migration.
     */
    private DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
            .setDbName("SubStation.db")
            .setDbVersion(1)
            .setDbOpenListener(new DbManager.DbOpenListener() {
                // Write-ahead logging is turned on every time the database opens, which lets reads
                // proceed while a write is in progress.
                @Override
                public void onDbOpened(DbManager db) {
                    // 开启WAL
                    db.getDatabase().enableWriteAheadLogging();
                    LogUtils.logd(TAG, LogUtils.getThreadName());
                }
            }).setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                @Override
                public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                    LogUtils.logd(TAG, LogUtils.getThreadName());
                }
            });

    /**
     * 保存到本地数据库
     * SecStationInfo secStationInfo
     */
    public void save(SecStationInfo secStationInfo) {
        // Save errors are printed and rethrown unchecked, so the caller learns the row was not
        // stored.
        DbManager db = x.getDb(daoConfig);
        try {
            db.save(secStationInfo);
        } catch (DbException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        LogUtils.logd(TAG, LogUtils.getThreadName() + "offlineOrderInfo:" + secStationInfo);
    }

    /**
     * 获取全部的服务站信息
     * return List<SecStationInfo>
     */

    public List<SecStationInfo> getSecStations() {
        // Stays null if the query throws, so callers must handle a null list.
        List<SecStationInfo> list = null;
        DbManager db = x.getDb(daoConfig);
        try {
            list = db.selector(SecStationInfo.class)
                    .findAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 根据服务站名获取全部分服务站信息
     *
     * @return List<SecStationInfo>
     */
    public List<SecStationInfo> getSecStations(String serviceStationName) {
        List<SecStationInfo> list = null;
        DbManager db = x.getDb(daoConfig);
        try {
            list = db.selector(SecStationInfo.class)
                    .where("service_station_name", "=", serviceStationName)
                    .findAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 根据分服务站名查找分服务站信息
     */
    public SecStationInfo findSecStationByName(String secStationName){
        // This empty placeholder is returned only when the query throws. Otherwise it is replaced
        // by whatever findFirst returns for the first row with a matching name.
        SecStationInfo secStationInfo = new SecStationInfo();
        DbManager db = x.getDb(daoConfig);
        try {
            secStationInfo = db.selector(SecStationInfo.class)
                    .where("sec_station_name", "=", secStationName)
                    .findFirst();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return secStationInfo;
    }

    /**
     * 更新分服务站信息表
     */
    public void updateSecStation(ArrayList<SecStationInfo> secStationList) {
        DbManager db = x.getDb(daoConfig);
        // 引入事务处理
        SQLiteDatabase database = db.getDatabase();
        try {
            // Deleting every row and saving the new list run inside one transaction. If either
            // step throws, endTransaction runs without setTransactionSuccessful and rolls back, so
            // the old table is kept. The failure is only logged, so the caller is not told.
            database.beginTransaction();
            db.delete(SecStationInfo.class);
            Log.i("info", "delete");
            db.save(secStationList);
            database.setTransactionSuccessful();
            Log.i("info", "save");
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("info", "delete or save fail");
        } finally {
            database.endTransaction();
        }
    }
}
