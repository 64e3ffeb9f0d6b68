/*
 * Stores and reads repair description records of type TSRepairBaseInfo in a local SQLite database
 * through xUtils, keyed by the repairID column. A single lazily created instance holds one
 * DaoConfig, and each method opens the database from it with x.getDb and runs one insert, update,
 * select or delete. Each method catches its own exceptions and only logs them, so callers never
 * see a failure. getDescription returns null both when no row matches and when the read fails.
 */
package com.dralafen;

import android.util.Log;

import com.miriza.common.utils.LogUtils;
import com.welvivik.fax.station.activity.repair.beans.TSRepairBaseInfo;

import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.x;

/**
 * 维修描述
 */

public class DB4RepairBase {
    private String TAG = "DB4RepairBase";
    /**
     * The config fixes the file name and schema version at 1; the upgrade listener below only
     * logs, so raising the version alone would not change any existing table.
     */
    private DbManager.DaoConfig daoConfig = new DbManager.DaoConfig().setDbName("DB4RepairBase.db")
            .setDbVersion(1)
            .setDbOpenListener(new DbManager.DbOpenListener() {
                @Override
                public void onDbOpened(DbManager db) {
                    // Write-ahead logging lets reads on this database run while a write is in
                    // progress.
                    db.getDatabase().enableWriteAheadLogging();
                    LogUtils.logd(TAG, LogUtils.getThreadName());
                }
            })
            .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                @Override
                public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                    LogUtils.logd(TAG, LogUtils.getThreadName() + "##" + "数据库更新");
                }
            });

    private static DB4RepairBase instance;

    /**
     * Singleton
     */
    public

    static

    synchronized

    DB4RepairBase getInstance() {
        // The method is synchronized, so two threads calling at once cannot both see null and
        // build two instances.
        if (instance == null) {
            instance = new DB4RepairBase();
        }
        return instance;
    }

    private DB4RepairBase() {
    }

    //保存描述
    public void saveDescription(TSRepairBaseInfo repairBaseInfo) {
        try {
            DbManager db = x.getDb(daoConfig);
            // save inserts the bean as a new row; if it fails, the exception is printed and logged
            // and the caller is not told.
            db.save(repairBaseInfo);
            LogUtils.log(TAG , "保存描述成功");
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, "保存描述失败");
        }
    }

    //更新描述
    public void updateDescription(TSRepairBaseInfo repairBaseInfo) {
        try {
            DbManager db = x.getDb(daoConfig);
                //创建一个匹配器
                WhereBuilder whereBuilder = WhereBuilder.b();
                // Only rows whose repairID equals the bean's repairID are touched, and only their
                // repairDescription column changes; if no row matches, nothing is written and no
                // new row is created.
                whereBuilder.and("repairID", "=", repairBaseInfo.getRepairID());
                //根据whereBuilder的条件更新 repairDescription
                db.update(TSRepairBaseInfo.class, whereBuilder, new KeyValue("repairDescription", repairBaseInfo.getRepairDescription()));
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.loge(TAG , LogUtils.getThreadName() , e);
        }
    }

    //查询描述
    public TSRepairBaseInfo getDescription(String repairID) {
        TSRepairBaseInfo repairBaseInfo = null;
        try {
            DbManager db = x.getDb(daoConfig);
            //查询 repairID 对应的第一条记录
            repairBaseInfo = db.selector(TSRepairBaseInfo.class).where("repairID", "=", repairID).findFirst();
            if(repairBaseInfo != null){
                LogUtils.log(TAG , "获取描述缓存 ： " + repairBaseInfo.getRepairDescription());
            }else {
                LogUtils.log(TAG , "获取描述缓存 ： null");
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.loge(TAG , LogUtils.getThreadName() , e);
        }
        return repairBaseInfo;
    }

    //根据主键删除描述
    public void deleteDescriptionByRepairID(String repairID) {
        try {
            DbManager db = x.getDb(daoConfig);
            WhereBuilder whereBuilder = WhereBuilder.b();
            whereBuilder.and("repairID" , "=" , repairID);
            // Every row with this repairID is removed, not just one.
            db.delete(TSRepairBaseInfo.class, whereBuilder);
            LogUtils.log(TAG , "删除描述成功");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log(TAG , "删除描述失败");
        }
    }

}
