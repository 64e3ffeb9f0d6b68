/*
 * Keeps OuthelpPosInfo position records in a local SQLite database through xUtils. Rows are
 * grouped by the woCode column, told apart inside a group by the index column, and carry a status
 * in the success column. A lazily created shared instance owns one DaoConfig; each method opens
 * the database from it, runs its queries, and swallows any exception after logging it. Writers
 * such as save and update read rows back through queryOrderSingle only to log them, and the list
 * readers return an empty list rather than null when a query fails. Deletions can target a whole
 * woCode, only the rows of a woCode whose success is 2, or all rows up to a locationTime.
 */
package com.dralafen;

import com.miriza.common.utils.LogUtils;
import com.sytevel.model.OuthelpPosInfo;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.db.table.TableEntity;
import org.xutils.x;

public class DBLocation {
    private String TAG = "LocationDB";
    /**
     * The upgrade listener for this version only logs, so a version bump alone does not alter
     * existing tables.
     */
    private DbManager.DaoConfig daoConfig = new DbManager.DaoConfig().setDbName("location01.db")
            .setDbVersion(2)
            .setDbOpenListener(new DbManager.DbOpenListener() {
                @Override
                public void onDbOpened(DbManager db) {
                    db.getDatabase().enableWriteAheadLogging();
                }
            })
            .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                @Override
                public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                    LogUtils.logd(TAG, "修改了数据库");
                }
            })
            .setTableCreateListener(new DbManager.TableCreateListener() {
                @Override
                public void onTableCreated(DbManager db, TableEntity<?> table) {
                    // Called when xUtils first creates a table for an entity class; it only logs
                    // the table name.
                    LogUtils.logd(TAG, "创建了表" + table.getName());
                }
            });


    private static DBLocation instance;

    /**
     * Singleton
     */
    public

    static

    synchronized

    DBLocation getInstance() {
        // The method is synchronized, so concurrent first calls cannot create two instances.
        if (instance == null) {
            instance = new DBLocation();
        }
        return instance;
    }

    /**
     * 增
     *
     * @param outhelpPosInfo
     */
    public void save(OuthelpPosInfo outhelpPosInfo) {
        try {
            DbManager db = x.getDb(daoConfig);
            db.save(outhelpPosInfo);
            // Both the count and the re-read below exist only for the log line, and they cost two
            // extra queries on every insert.
            long size = db.selector(OuthelpPosInfo.class).count();
            // queryOrderSingle returns the first row with this woCode and index, which may be an
            // older row if the same pair was saved before.
            LogUtils.logd(TAG, "增====size===" + size + "===OuthelpPosInfo:" + queryOrderSingle(outhelpPosInfo.getWoCode(), outhelpPosInfo.getIndex()));
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.loge(TAG, LogUtils.getThreadName(), e);
        }
    }

    /**
     * @param woCode
     */
    public void deleteOrder(String woCode) {
        try {

            // The matching rows are selected once to keep a copy for logging and a second time to
            // hand to delete. The copy is what gets logged after the rows are gone.
            List<OuthelpPosInfo> outhelpPosInfoList = new ArrayList<>();
            DbManager db = x.getDb(daoConfig);
            outhelpPosInfoList.addAll(db.selector(OuthelpPosInfo.class).where("woCode", "=", woCode).findAll());
            db.delete(db.selector(OuthelpPosInfo.class).where("woCode", "=", woCode).findAll());
            for (OuthelpPosInfo outhelpPosInfo : outhelpPosInfoList) {
                LogUtils.logd(TAG, "删====woCode:" + woCode + ",OuthelpPosInfo:" + outhelpPosInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.loge(TAG, LogUtils.getThreadName(), e);
        }
    }

    public void deleteOrderFail(String woCode) {
        try {

            List<OuthelpPosInfo> outhelpPosInfoList = new ArrayList<>();
            DbManager db = x.getDb(daoConfig);
            // Only rows of this woCode whose success column equals 2 are selected and removed; the
            // order's other rows stay.
            outhelpPosInfoList.addAll(db.selector(OuthelpPosInfo.class).where("woCode", "=", woCode).and("success", "=", "2").findAll());
            db.delete(db.selector(OuthelpPosInfo.class).where("woCode", "=", woCode).and("success", "=", "2").findAll());
            for (OuthelpPosInfo outhelpPosInfo : outhelpPosInfoList) {
                LogUtils.logd(TAG, "删====woCode:" + woCode + ",OuthelpPosInfo:" + outhelpPosInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.loge(TAG, LogUtils.getThreadName(), e);
        }
    }

    /**
     * 删除 locationTime 不晚于给定值的记录
     *
     * @param locationTime
     */
    public void deleteOrderFail(int locationTime) {
        // Millisecond timestamps at the start and end bracket the whole select-and-delete, so
        // their difference shows how long the cleanup took.
        LogUtils.logd("ssss" + " start ---", "" + System.currentTimeMillis());
        try {

            List<OuthelpPosInfo> outhelpPosInfoList = new ArrayList<>();
            DbManager db = x.getDb(daoConfig);

            // The bound is inclusive: with locationTime 100, rows at 99 and 100 are deleted and a
            // row at 101 is kept. Rows of every woCode are affected.
            outhelpPosInfoList.addAll(db.selector(OuthelpPosInfo.class).where("locationTime", "<=", locationTime).findAll());

            db.delete(db.selector(OuthelpPosInfo.class).where("locationTime", "<=", locationTime).findAll());
            for (OuthelpPosInfo outhelpPosInfo : outhelpPosInfoList) {
                LogUtils.logd(TAG, "删====" + ",OuthelpPosInfo:" + outhelpPosInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.loge(TAG, LogUtils.getThreadName(), e);
        }
        LogUtils.logd("ssss" + " end ---", "" + System.currentTimeMillis());
    }

    /**
     * 改
     *
     * @param woCode
     * @param index
     * @param success
     */

    public void update(String woCode, int index, int success) {
        try {
            DbManager db = x.getDb(daoConfig);
            // The result of this first read is overwritten after the update; only the second read
            // reaches the log.
            OuthelpPosInfo outhelpPosInfo = queryOrderSingle(woCode, index);
            /**
             * 创建一个匹配器
             */
            WhereBuilder whereBuilder = WhereBuilder.b();
            whereBuilder.and("woCode", "=", woCode);
            // Both conditions must hold, so only rows of this woCode with this index change. If
            // several rows share the pair, all of them get the new success value, and if none do,
            // nothing is written.
            whereBuilder.and("index", "=", index);
            /**
             * 根据whereBuilder的条件更新 success
             */
            db.update(OuthelpPosInfo.class, whereBuilder, new KeyValue("success", success));

            outhelpPosInfo = queryOrderSingle(woCode, index);
            LogUtils.logd(TAG, "改==== index ===" + index + ",outhelpPosInfo:" + outhelpPosInfo);
        } catch (Exception e) {
            e.printStackTrace();
            // Only the exception text is logged here, without the thread name the other methods
            // add.
            LogUtils.loge(TAG, e.toString());
        }

    }

    public List<OuthelpPosInfo> queryAll() {
        List<OuthelpPosInfo> outhelpPosInfoList = new ArrayList<OuthelpPosInfo>() {
        };
        try {
            //得到数据库管理器
            DbManager db = x.getDb(daoConfig);

            //查询所有记录 插入链表
            outhelpPosInfoList.addAll(db.selector(OuthelpPosInfo.class).findAll());

            // This is the row count of the whole table, repeated in each log line.
            long size = db.selector(OuthelpPosInfo.class).count();
            for (OuthelpPosInfo outhelpPosInfo : outhelpPosInfoList) {
                LogUtils.logd(TAG, "查====" + size + ",outhelpPosInfo:" + outhelpPosInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.loge(TAG, LogUtils.getThreadName(), e);
        }
        // The list is created before the try block, so on failure callers get an empty list, not
        // null.
        return outhelpPosInfoList;
    }

    public List<OuthelpPosInfo> queryOrderAll(String woCode) {
        List<OuthelpPosInfo> outhelpPosInfoList = new ArrayList<>();
        try {
            DbManager db = x.getDb(daoConfig);

            outhelpPosInfoList.addAll(db.selector(OuthelpPosInfo.class).where("woCode", "=", woCode).findAll());

            // This counts every row in the table, not only this woCode's rows, so the logged size
            // can exceed the length of the returned list.
            long size = db.selector(OuthelpPosInfo.class).count();
            for (OuthelpPosInfo outhelpPosInfo : outhelpPosInfoList) {
                LogUtils.logd(TAG, "查====" + size + ",outhelpPosInfo:" + outhelpPosInfo);
            }

        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.loge(TAG, LogUtils.getThreadName(), e);
        }
        return outhelpPosInfoList;
    }

    public List<OuthelpPosInfo> queryOrderFail(String woCode) {
        List<OuthelpPosInfo> outhelpPosInfoList = new ArrayList<>();
        try {
            DbManager db = x.getDb(daoConfig);
            // Gives the rows of this woCode whose success column equals 2; the logged size is the
            // length of this list.
            outhelpPosInfoList.addAll(db.selector(OuthelpPosInfo.class).where("woCode", "=", woCode).and("success", "=", "2").findAll());

            for (OuthelpPosInfo outhelpPosInfo : outhelpPosInfoList) {
                LogUtils.logd(TAG, "查====" + outhelpPosInfoList.size() + ",outhelpPosInfo:" + outhelpPosInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.loge(TAG, LogUtils.getThreadName(), e);
        }
        return outhelpPosInfoList;
    }

    public ArrayList<OuthelpPosInfo> queryOrderFail(String woCode, int size) {
        ArrayList<OuthelpPosInfo> outhelpPosInfoList = new ArrayList<>();
        try {
            DbManager db = x.getDb(daoConfig);
            // limit caps the result: with size 10 and 25 matching rows, 10 come back. No ordering
            // is set, so SQLite decides which 10 are returned.
            outhelpPosInfoList.addAll(db.selector(OuthelpPosInfo.class).where("woCode", "=", woCode).and("success", "=", "2").limit(size).findAll());

            for (OuthelpPosInfo outhelpPosInfo : outhelpPosInfoList) {
                LogUtils.logd(TAG, "查====" + outhelpPosInfoList.size() + ",outhelpPosInfo:" + outhelpPosInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.loge(TAG, LogUtils.getThreadName(), e);
        }
        return outhelpPosInfoList;
    }

    public OuthelpPosInfo queryOrderSingle(String woCode, int index) {
        OuthelpPosInfo outhelpPosInfo = null;
        try {
            //得到数据库管理器
            DbManager db = x.getDb(daoConfig);
            // Returns null when no row has both values or when the query fails; with several
            // matches, only the first one found is returned.
            outhelpPosInfo = db.selector(OuthelpPosInfo.class).where("woCode", "=", woCode).and("index", "=", index).findFirst();
            LogUtils.logd(TAG, "查====" + ",outhelpPosInfo:" + outhelpPosInfo);


        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.loge(TAG, LogUtils.getThreadName(), e);
        }
        return outhelpPosInfo;
    }


}
