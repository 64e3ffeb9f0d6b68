/*
 * Stores offline orders as OfflineOrderInfo rows in the xUtils database offlineOrderInfo.db
 * through a lazily created singleton. Every method gets its DbManager from x.getDb with the one
 * shared daoConfig and filters rows by account, batchTimestamp, qrCode, isReport or woStatus.
 * isReport 0 marks a row not yet reported: getNeedUploadOrderCount and getNeedUploadOrder read
 * such rows, and updateReportState sets them to HAS_REPORT with a report time inside one SQLite
 * transaction. Apart from save(OfflineOrderInfo), which throws DbException, the methods catch and
 * log errors, returning null, false, 0 or an empty list where they return anything.
 */
package com.dralafen;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.miriza.common.utils.LogUtils;
import com.welvivik.offline.entry.OfflineOrderInfo;
import com.welvivik.offline.utils.TimeStampUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class DB4OfflineOrderInfo {
    private String TAG = DB4OfflineOrderInfo.class.getSimpleName();
    private static DB4OfflineOrderInfo instance;

    /**
     * Value written to isReport when a row is marked reported; the queries look for 0 to find
     * unreported rows.
     */
    private static final int HAS_REPORT = 1;

    /**
     * Synchronized so two threads cannot each create an instance on first use.
     */
    public static synchronized DB4OfflineOrderInfo getInstance() {
        if (instance == null) {
            instance = new DB4OfflineOrderInfo();
        }
        return instance;
    }

    /**
     * One config for every call, so all methods open the same database file, at version 3.
     */
    private DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
            .setDbName("offlineOrderInfo.db")
            .setDbVersion(3) // 数据库的版本
            .setDbOpenListener(new DbManager.DbOpenListener() {
                @Override
                public void onDbOpened(DbManager db) {
                    // Write-ahead logging lets readers run while a write is in progress.
                    db.getDatabase().enableWriteAheadLogging();
                    LogUtils.logd(TAG, LogUtils.getThreadName());
                }
            }).setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                @Override
                public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                    // Only logs on a version change; no table is altered or migrated here.
                    LogUtils.logd(TAG, LogUtils.getThreadName() + "##数据库更新");
                }
            });

    private DB4OfflineOrderInfo() {

    }

    /**
     * 添加数据
     *
     * @param offlineOrderInfo
     * @throws DbException
     */
    public void save(OfflineOrderInfo offlineOrderInfo) throws DbException {
        // Unlike the other methods, a failed insert reaches the caller as DbException.
        LogUtils.logd(TAG, LogUtils.getThreadName() + "offlineOrderInfo:" + offlineOrderInfo);
        DbManager db = x.getDb(daoConfig);
        db.save(offlineOrderInfo);
        Log.i("mytest", ">>>>>>>>>>>>>>>db save : " + offlineOrderInfo.getAccount() + " ; temp : " + offlineOrderInfo.getBatchTimestamp());
    }

    public void deleteAll() {
        try {
            DbManager db = x.getDb(daoConfig);
            // Deletes every stored order, for all accounts and batches.
            db.delete(OfflineOrderInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.loge(TAG, LogUtils.getThreadName(), e);
        }
    }

    /**
     * 查询数据
     *
     * @return
     */
    public List<OfflineOrderInfo> query() {
        // All rows in the table, or null if the query throws.
        List<OfflineOrderInfo> list = null;
        try {
            DbManager db = x.getDb(daoConfig);
            list = db.selector(OfflineOrderInfo.class)
                    .findAll();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.loge(TAG, LogUtils.getThreadName(), e);
        }
        return list;
    }

    public OfflineOrderInfo queryByBarCode(String barcode, String timestamp) {
        OfflineOrderInfo list = null;
        try {
            DbManager db = x.getDb(daoConfig);
            // First row whose qrCode and batchTimestamp both match; null when none matches or the
            // query throws.
            list = db.selector(OfflineOrderInfo.class).where("qrCode", "=", barcode).and("batchTimestamp", "=", timestamp)
                    .findFirst();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.loge(TAG, LogUtils.getThreadName(), e);
        }
        return list;
    }

    /**
     * 更新数据
     *
     * @param offlineOrderInfo
     */
    public void modify(OfflineOrderInfo offlineOrderInfo) {
        try {
            DbManager db = x.getDb(daoConfig);
            // saveOrUpdate updates the row with the same id, or inserts it when no such row
            // exists.
            db.saveOrUpdate(offlineOrderInfo);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.loge(TAG, LogUtils.getThreadName(), e);
        }
    }

    public List<OfflineOrderInfo> queryList(String accountName) {
        List<OfflineOrderInfo> list = null;
        try {
            DbManager db = x.getDb(daoConfig);
            // Every row of the account, whatever its batch or report state.
            list = db.selector(OfflineOrderInfo.class)
                    .where("account", "=", accountName)
                    .findAll();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.loge(TAG, LogUtils.getThreadName(), e);
        }
        return list;
    }

    /**
     * @param accountName 账号名称
     * @param timestamp   时间戳
     * @return
     */
    public List<OfflineOrderInfo> queryList(String accountName, String timestamp) {
        // Result is the account's rows from the given batch first, then unreported rows from other
        // batches. Example: rows (T2, reported), (T2, unreported), (T1, unreported), (T1,
        // reported) with timestamp T2 give the two T2 rows followed by the unreported T1 row.
        List<OfflineOrderInfo> finalList = new ArrayList<>();
        Log.i("mytest", ">>>>>>>>>>>>>>.accountName : " + accountName + " ; timestamp : " + timestamp);

        try {
            DbManager db = x.getDb(daoConfig);
            List<OfflineOrderInfo> list = db.selector(OfflineOrderInfo.class)
                    .where("account", "=", accountName)
                    .findAll();

            List<OfflineOrderInfo> listCurrentAll = db.selector(OfflineOrderInfo.class)
                    .where("account", "=", accountName)
                    .and("batchTimestamp", "=", timestamp)
                    .findAll();

            // The <> on the batch keeps current-batch rows out of this list, so no row appears
            // twice in the result.
            List<OfflineOrderInfo> listUnfinishOrders = db.selector(OfflineOrderInfo.class)
                    .where("account", "=", accountName)
                    .and("batchTimestamp", "<>", timestamp)
                    .and("isReport", "=", 0)
                    .findAll();
            // Null checks keep a missing result from breaking addAll; either list may be absent.
            if (listCurrentAll != null) {
                finalList.addAll(listCurrentAll);
            }

            if (listUnfinishOrders != null) {
                finalList.addAll(listUnfinishOrders);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.loge("mytest", LogUtils.getThreadName(), e);
        }
        return finalList;
    }

    /**
     * True only when the given batch of this account still has a row with isReport 0; unlike
     * hasUnfinishOrder below, this checks the report flag, not woStatus.
     */
    public boolean hasUnFinishOrder(String accountName, String timestamp) {
        boolean hasUnfinishOrder = false;
        Log.i("mytest", ">>>>>>>>>>>>>>.accountName : " + accountName + " ; timestamp : " + timestamp);

        try {
            DbManager db = x.getDb(daoConfig);
            List<OfflineOrderInfo> list = db.selector(OfflineOrderInfo.class)
                    .where("account", "=", accountName)
                    .and("batchTimestamp", "=", timestamp)
                    .and("isReport", "=", 0)
                    .findAll();

            if (list != null && list.size() > 0) {
                hasUnfinishOrder = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.loge("mytest", LogUtils.getThreadName(), e);
        }
        return hasUnfinishOrder;
    }

    public void save(List<OfflineOrderInfo> data) {
        DbManager db = null;
        try {
            db = x.getDb(daoConfig);
            db.save(data);
            // With an empty list, get(0) throws after the save, and the catch logs it as a failed
            // save.
            Log.i("mytest", ">>>>>>>>>>>>>save保存成功<<<<<<<<<<<<<<<" + data.get(0).getBatchTimestamp());
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("info", "保存失败");
        }
    }

    /**
     * @return 未上报的订单数量
     */
    public long getNeedUploadOrderCount() {
        // Counts unreported rows across every account and batch.
        long unReportCount = 0;
        DbManager db = null;
        try {
            db = x.getDb(daoConfig);
            unReportCount = db.selector(OfflineOrderInfo.class)
                    .where("isReport", "=", 0)
                    .count();


        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.loge(TAG, LogUtils.getThreadName(), e);
        }
        return unReportCount;
    }

    /**
     * @return 需要上传的订单，最多10条
     */
    public List<OfflineOrderInfo> getNeedUploadOrder() {
        List<OfflineOrderInfo> offlineOrderList = null;
        DbManager db = null;
        try {
            db = x.getDb(daoConfig);
            // Returns at most 10 unreported rows with no ordering given. Marking them with
            // updateReportState between calls moves on to the next ones: 25 unreported rows come
            // back as 10, 10 and 5.
            offlineOrderList = db.selector(OfflineOrderInfo.class)
                    .where("isReport", "=", 0)
                    .offset(0).limit(10).findAll();


        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.loge(TAG, LogUtils.getThreadName(), e);
        }
        return offlineOrderList;
    }

    public boolean hasUnfinishOrderByQrcode(String timeStamp, String code) {
        DbManager db = x.getDb(daoConfig);
        boolean hasUnfinish = false;
        try {
            // Compares woStatus with the string "4"; true when a row with this batch, qrCode and
            // that status exists.
            OfflineOrderInfo offlineOrderInfo = db.selector(OfflineOrderInfo.class)
                    .where("batchTimestamp", "=", timeStamp).and("qrCode", "=", code).and("woStatus", "=", "4").findFirst();
            if (offlineOrderInfo != null) {
                hasUnfinish = true;
            } else {
                hasUnfinish = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasUnfinish;
    }

    public OfflineOrderInfo findUnfinishOrderByQrcode(String timeStamp, String code) {
        DbManager db = x.getDb(daoConfig);
        OfflineOrderInfo offlineOrderInfo = null;
        try {
            // Same filter as hasUnfinishOrderByQrcode but returns the row itself, or null.
            offlineOrderInfo = db.selector(OfflineOrderInfo.class)
                    .where("batchTimestamp", "=", timeStamp).and("qrCode", "=", code).and("woStatus", "=", "4").findFirst();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return offlineOrderInfo;
    }

    public boolean hasUnfinishOrder(String batchTimeStamp) {
        DbManager db = x.getDb(daoConfig);
        boolean hasUnfinish = false;
        try {
            // Checks the whole batch for any row with woStatus "4", across all accounts and
            // qrCodes.
            List<OfflineOrderInfo> list = db.selector(OfflineOrderInfo.class)
                    .where("batchTimestamp", "=", batchTimeStamp).and("woStatus", "=", "4").findAll();
            if (list != null && list.size() > 0) {
                hasUnfinish = true;
            } else {
                hasUnfinish = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasUnfinish;
    }

    public void updateReportState(List<OfflineOrderInfo> offlineOrderList) {
        // A null or empty list does nothing and opens no database.
        if (offlineOrderList != null && offlineOrderList.size() != 0) {
            DbManager db = null;
            SQLiteDatabase sqLiteDatabase = null;
            try {
                db = x.getDb(daoConfig);
                sqLiteDatabase = db.getDatabase();
                // One transaction makes all updates commit together; if any saveOrUpdate throws,
                // setTransactionSuccessful is skipped and endTransaction rolls them back, though
                // the objects passed in keep the new report time and flag.
                sqLiteDatabase.beginTransaction();
                for (OfflineOrderInfo offlineOrder : offlineOrderList) {
                    offlineOrder.setReportTime(TimeStampUtil.nowTime());
                    offlineOrder.setIsReport(HAS_REPORT);
                    db.saveOrUpdate(offlineOrder);
                }
                sqLiteDatabase.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.loge(TAG, LogUtils.getThreadName(), e);
            } finally {
                if (sqLiteDatabase != null) {
                    // Ends the transaction whether or not an update failed; it commits only if
                    // marked successful.
                    sqLiteDatabase.endTransaction();
                }
            }
        }
    }
}
