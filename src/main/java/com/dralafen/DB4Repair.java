/*
 * Keeps repair photo records in one local SQLite database and exposes save, update, query and
 * delete operations on them. Every method fetches a DbManager built from the single daoConfig and
 * filters rows with WhereBuilder or hand-written SQL. The isSubmit column is the state that most
 * methods share: some filter on '0', some on '1' or anything not '0', and several updates move
 * rows from '0' to '1'. Failures are caught inside each method and reported as false, an empty
 * list or null, so callers never see a database exception from this class except in getPhotoById.
 */
package com.dralafen;

import android.database.Cursor;
import android.util.Log;

import com.miriza.common.utils.LogUtils;
import com.welvivik.fax.station.activity.repair.beans.TSRepairPhotosInfo;
import com.sytevel.model.ServiceRecord;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.SqlInfo;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * Singleton data-access helper. Every public method opens or reuses the same database through
 * daoConfig, so callers should go through getInstance rather than build their own config.
 */
public class DB4Repair {

    /**
     * An instance field, not a constant, because the anonymous open and upgrade listeners inside
     * daoConfig read it from the enclosing object.
     */
    private String TAG = "DB4Repair";
    /**
     * Created lazily by getInstance and never cleared afterwards.
     */
    private static DB4Repair instance = null;

    /**
     * The one database description shared by all methods. Its name and version decide which file
     * is opened, so changing either points every method at a different or upgraded database.
     */
    private DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
            .setDbName("DB4Repair.db")  //创建数据库的名称
            .setDbVersion(1)
            .setDbOpenListener(new DbManager.DbOpenListener() {
                // Runs when the database is opened. Write-ahead logging lets reads go on while a
                // write is in progress, which matters because the query methods may run on other
                // threads than the saves.
                @Override
                public void onDbOpened(DbManager db) {
                    // 开启WAL
                    db.getDatabase().enableWriteAheadLogging();
                    LogUtils.logd(TAG, LogUtils.getThreadName());
                }
            })
            .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                // Only logs the thread name and alters no tables, so raising setDbVersion leaves
                // the existing schema exactly as it was.
                @Override
                public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                    LogUtils.logd(TAG, LogUtils.getThreadName() + "##数据库更新");
                }
            });

    /**
     * Private so that getInstance is the only way to get an object.
     */
    private DB4Repair() {
    }

    /**
     * Synchronized, so two threads calling at the same moment still share one object instead of
     * each creating one.
     */
    public static synchronized DB4Repair getInstance() {
        if (instance == null) {
            instance = new DB4Repair();
        }
        return instance;
    }

    /**
     * 存储单个图片照片
     *
     * @param photos
     * @return
     */
    public boolean savePhoto(TSRepairPhotosInfo photos) {
        // Starts as false and is set to true only after save returns without throwing. Any
        // exception, including a null argument, therefore yields false.
        boolean isSave = false;
        try {
            DbManager dbManager = x.getDb(daoConfig);
            dbManager.save(photos);
            LogUtils.log(TAG, "保存单个照片成功");
            isSave = true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("info", "保存单个照片失败");
        }
        return isSave;
    }

    /**
     * 存储单个图片照片
     *
     * @param photos
     * @return
     */
    public boolean savePhotoAndBindId(TSRepairPhotosInfo photos) {
        boolean isSave = false;
        // The size check below uses integer division. 1,048,576 bytes gives 1024 and is accepted,
        // 1,049,599 bytes also gives 1024 and is accepted, and 1,049,600 bytes gives 1025 and is
        // refused. A null object, a null array or an empty array is refused too, and the method
        // then returns false without touching the database.
        try {
            // 限制最大图片
            if (photos != null && photos.getPhotoData() != null && photos.getPhotoData().length > 0
                    && photos.getPhotoData().length / 1024 <= 1024) {
                DbManager dbManager = x.getDb(daoConfig);
                // Unlike savePhoto, the result comes from saveBindingId itself, which in xUtils
                // also writes the generated id back onto the passed object.
                isSave = dbManager.saveBindingId(photos);
                LogUtils.log(TAG, "保存单个照片成功");
                // Logs the size in whole KiB, rounded down by the same integer division as the
                // check.
                LogUtils.log(TAG, "图片大小：" + photos.getPhotoData().length / 1024);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("info", "保存单个照片失败");
        }
        return isSave;
    }

    /**
     * 存储照片
     *
     * @param photos
     * @return
     */
    public boolean savePhotos(List<TSRepairPhotosInfo> photos) {
        // Hands the whole list to a single save call. The result is true only if that call returns
        // without throwing, and a null list ends in the catch and yields false.
        boolean isSave = false;
        try {
            DbManager dbManager = x.getDb(daoConfig);
            dbManager.save(photos);
            LogUtils.log(TAG, "保存单个照片成功");
            isSave = true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("info", "保存单个照片失败");
        }
        return isSave;
    }

    /**
     * Flips every row of this repairID whose isSubmit is still '0' to '1'. Rows holding any other
     * value stay as they are. It returns true even when no row matched, because only an exception
     * sets false.
     */
    public boolean updateSubmitStateByepairID(String repairID) {
        boolean isSuccess = true;
        try {
            DbManager dbManager = x.getDb(daoConfig);
            WhereBuilder whereBuilder = WhereBuilder.b();
            whereBuilder.and("repairID", "=", repairID);
            whereBuilder.and("isSubmit", "=", "0");
            dbManager.update(TSRepairPhotosInfo.class, whereBuilder, new KeyValue("isSubmit", "1"));

            LogUtils.log("xxxxxx", "updateSubmitStateByepairID 成功");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("xxxxxx", "updateSubmitStateByepairID 失败");
            isSuccess = false;
        }
        return isSuccess;
    }

    /**
     * Writes pointCount into the reverseGeocodingTimes column of every row with this repairID,
     * whatever their isSubmit value is.
     */
    public boolean updatePointCountByepairID(String repairID, int pointCount) {
        boolean isSuccess = true;
        try {
            DbManager dbManager = x.getDb(daoConfig);
            WhereBuilder whereBuilder = WhereBuilder.b();
            whereBuilder.and("repairID", "=", repairID);
            dbManager.update(TSRepairPhotosInfo.class, whereBuilder, new KeyValue("reverseGeocodingTimes", pointCount));
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.loge(TAG, LogUtils.getThreadName(), e);
            isSuccess = false;
        }
        return isSuccess;
    }

    /**
     * Stores whatever string the caller passes, so values other than '0' and '1' can reach the
     * table. getPhotosBySubmitStates later returns such rows through its <>'0' filter, while
     * getAllUnuploadPhotos does not return them.
     */
    public boolean updateSubmitStateByID(int photoID, String isSubmit) {
        boolean isSuccess = true;
        try {
            DbManager dbManager = x.getDb(daoConfig);
            WhereBuilder whereBuilder = WhereBuilder.b();
            whereBuilder.and("photoID", "=", photoID);
            dbManager.update(TSRepairPhotosInfo.class, whereBuilder, new KeyValue("isSubmit", isSubmit));
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.loge(TAG, LogUtils.getThreadName(), e);
            isSuccess = false;
        }
        return isSuccess;
    }

    /**
     * Replaces only the photoData bytes of the row with this photoID. No size check runs here,
     * unlike in savePhotoAndBindId.
     */
    public boolean updateWaterMarkPhoto(TSRepairPhotosInfo photos) {
        boolean isSuccess = true;
        try {
            DbManager dbManager = x.getDb(daoConfig);
            WhereBuilder whereBuilder = WhereBuilder.b();
            whereBuilder.and("photoID", "=", photos.getPhotoID());
            dbManager.update(TSRepairPhotosInfo.class, whereBuilder, new KeyValue("photoData", photos.getPhotoData()));
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.loge(TAG, LogUtils.getThreadName(), e);
            isSuccess = false;
        }
        return isSuccess;
    }

    /**
     * Same pattern as updateWaterMarkPhoto, but only the location column of the matching photoID
     * changes.
     */
    public boolean updateLocationPhoto(TSRepairPhotosInfo photos) {
        boolean isSuccess = true;
        try {
            DbManager dbManager = x.getDb(daoConfig);
            WhereBuilder whereBuilder = WhereBuilder.b();
            whereBuilder.and("photoID", "=", photos.getPhotoID());
            dbManager.update(TSRepairPhotosInfo.class, whereBuilder, new KeyValue("location", photos.getLocation()));
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.loge(TAG, LogUtils.getThreadName(), e);
            isSuccess = false;
        }
        return isSuccess;
    }

    /**
     * Copies the object's reverseGeocodingTimes onto the stored row with the same photoID and
     * changes no other column.
     */
    public boolean updateReverseGeocodingTimes(TSRepairPhotosInfo photos) {
        boolean isSuccess = true;
        try {
            DbManager dbManager = x.getDb(daoConfig);
            WhereBuilder whereBuilder = WhereBuilder.b();
            whereBuilder.and("photoID", "=", photos.getPhotoID());
            dbManager.update(TSRepairPhotosInfo.class, whereBuilder, new KeyValue("reverseGeocodingTimes", photos.getReverseGeocodingTimes()));
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.loge(TAG, LogUtils.getThreadName(), e);
            isSuccess = false;
        }
        return isSuccess;
    }

    /**
     * A row must match all four conditions before it moves from '0' to '1'. A null tsRecordInfo
     * throws inside the try block and the method returns false.
     */
    public boolean updateSubmittedErrorState(ServiceRecord tsRecordInfo, String serviceOrderID) {
        boolean isSuccess = true;
        try {
            DbManager dbManager = x.getDb(daoConfig);
            WhereBuilder whereBuilder = WhereBuilder.b();
            whereBuilder.and("serviceOrderID", "=", serviceOrderID);
            whereBuilder.and("repairID", "=", tsRecordInfo.getOpRecordKey());
            whereBuilder.and("repairType", "=", tsRecordInfo.getTreatment());
            whereBuilder.and("isSubmit", "=", "0");
            dbManager.update(TSRepairPhotosInfo.class, whereBuilder, new KeyValue("isSubmit", "1"));
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.loge(TAG, LogUtils.getThreadName(), e);
            isSuccess = false;
        }
        return isSuccess;
    }

    /**
     * 通过photoID获取照片
     *
     * @param photoID
     * @return
     */
    public TSRepairPhotosInfo getPhotoById(int photoID) {
        // The blank entity is returned only when DbException is thrown. Otherwise the result is
        // whatever findFirst yields, so callers must handle a missing row. Getting the DbManager
        // sits outside the try block, so its exceptions reach the caller.
        TSRepairPhotosInfo entity = new TSRepairPhotosInfo();
        DbManager dbManager = x.getDb(daoConfig);
        WhereBuilder whereBuilder = WhereBuilder.b();
        whereBuilder.and("photoID", "=", photoID);
        try {
            entity = dbManager.selector(TSRepairPhotosInfo.class).where(whereBuilder).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * 删除单个照片
     *
     * @param photoID
     * @return
     */
    public boolean deletePhotoById(int photoID) {
        // True means the delete ran without throwing, not that a row existed. Deleting an unknown
        // photoID still returns true.
        boolean success = false;
        try {
            LogUtils.log("xxxxxx", "deletePhotoById : " + photoID);

            DbManager dbManager = x.getDb(daoConfig);
            WhereBuilder whereBuilder = WhereBuilder.b();
            whereBuilder.and("photoID", "=", photoID);
            dbManager.delete(TSRepairPhotosInfo.class, whereBuilder);
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.loge(TAG, LogUtils.getThreadName(), e);
        }
        return success;
    }

    /**
     * 删除单个照片
     *
     * @param timestamp
     * @return
     */
    public boolean deletePhotoByimestamp(long timestamp) {
        // Deletes every row whose timestamp is exactly this value, so two photos saved with the
        // same timestamp are both removed.
        boolean success = false;
        try {
            DbManager dbManager = x.getDb(daoConfig);
            WhereBuilder whereBuilder = WhereBuilder.b();
            whereBuilder.and("timestamp", "=", timestamp);
            dbManager.delete(TSRepairPhotosInfo.class, whereBuilder);
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.loge(TAG, LogUtils.getThreadName(), e);
        }
        return success;
    }

    /**
     * 删除RepairID照片
     *
     * @param repairID
     * @return
     */
    public boolean deletePhotoByRepairID(String repairID) {
        // Removes all rows of this repairID regardless of isSubmit, including rows already moved
        // to '1'.
        boolean success = false;
        try {
            DbManager dbManager = x.getDb(daoConfig);
            WhereBuilder whereBuilder = WhereBuilder.b();
            whereBuilder.and("repairID", "=", repairID);
            dbManager.delete(TSRepairPhotosInfo.class, whereBuilder);
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.loge(TAG, LogUtils.getThreadName(), e);
        }
        return success;
    }

    /**
     * 删除ServiceOrderID照片
     *
     * @param serviceOrderID
     * @return
     */
    public boolean deletePhotoByServiceOrderID(String serviceOrderID) {
        // Broadest delete here: every row of the service order goes, whatever its repairID, type
        // or submit state.
        boolean success = false;
        try {
            DbManager dbManager = x.getDb(daoConfig);
            WhereBuilder whereBuilder = WhereBuilder.b();
            whereBuilder.and("serviceOrderID", "=", serviceOrderID);
            dbManager.delete(TSRepairPhotosInfo.class, whereBuilder);
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.loge(TAG, LogUtils.getThreadName(), e);
        }
        return success;
    }


    /**
     * 删除ServiceOrderID下isSubmit为0的照片
     *
     * @param serviceOrderID
     * @return
     */
    public boolean deleteCloseOrderPhoto(String serviceOrderID) {
        // Only rows still at '0' are removed, so rows of this order already set to '1' or any
        // other value survive.
        boolean success = false;
        try {
            DbManager dbManager = x.getDb(daoConfig);
            WhereBuilder whereBuilder = WhereBuilder.b();
            whereBuilder.and("serviceOrderID", "=", serviceOrderID);
            whereBuilder.and("isSubmit", "=", "0");
            dbManager.delete(TSRepairPhotosInfo.class, whereBuilder);
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.loge(TAG, LogUtils.getThreadName(), e);
        }
        return success;
    }

    /**
     * 通过repairID获取isSubmit为0的照片（不含照片数据）
     *
     * @param repairID
     * @return
     */
    public List<TSRepairPhotosInfo> getPhotosByRepairID(String repairID) {

        // Returned empty rather than null when the cursor is null or the query throws, so callers
        // can iterate it directly.
        List<TSRepairPhotosInfo> entities = new ArrayList<>();
        try {
            LogUtils.log("getPhotosByRepairID", "getPhotosByRepairID repairId : " + repairID);

            DbManager dbManager = x.getDb(daoConfig);
            // The select list leaves out photoData, so the returned items carry metadata only and
            // the photo bytes must be fetched by id, for example with getPhotoById.
            SqlInfo sqlInfo = new SqlInfo("select photoID,serviceOrderID,repairID,repairType,photoTypeCode,photoLineIndex,photoIndex,timestamp,longitude,latitude,reverseGeocodingTimes,location,isSubmit from " +
                    "TSRepairPhotosInfo " +
                    "where repairID=? and isSubmit='0'");
            // String.valueOf turns a null repairID into the text "null". Such a call matches only
            // rows whose repairID is literally that text, never SQL NULL.
            sqlInfo.addBindArg(new KeyValue("repairID", String.valueOf(repairID)));
            Cursor cursor = dbManager.execQuery(sqlInfo);
            if (cursor != null) {
                // Each column read here must be in the select list above. A missing one makes
                // getColumnIndex return -1, the getter then throws, and the catch returns whatever
                // was collected so far.
                while (cursor.moveToNext()) {
                    TSRepairPhotosInfo item = new TSRepairPhotosInfo();
                    item.setPhotoID(cursor.getInt(cursor.getColumnIndex("photoID")));
                    item.setServiceOrderID(cursor.getString(cursor.getColumnIndex("serviceOrderID")));
                    item.setRepairID(cursor.getString(cursor.getColumnIndex("repairID")));
                    item.setRepairType(cursor.getString(cursor.getColumnIndex("repairType")));
                    item.setPhotoTypeCode(cursor.getString(cursor.getColumnIndex("photoTypeCode")));
                    item.setPhotoLineIndex(cursor.getInt(cursor.getColumnIndex("photoLineIndex")));
                    item.setPhotoIndex(cursor.getInt(cursor.getColumnIndex("photoIndex")));
                    item.setTimestamp(cursor.getLong(cursor.getColumnIndex("timestamp")));
                    item.setLongitude(cursor.getDouble(cursor.getColumnIndex("longitude")));
                    item.setLatitude(cursor.getDouble(cursor.getColumnIndex("latitude")));
                    item.setReverseGeocodingTimes(cursor.getInt(cursor.getColumnIndex("reverseGeocodingTimes")));
                    item.setLocation(cursor.getString(cursor.getColumnIndex("location")));
                    item.setIsSubmit(cursor.getString(cursor.getColumnIndex("isSubmit")));
                    entities.add(item);
                }
                // Closed only after the loop has read every row, because the loop needs the cursor
                // open.
                cursor.close();
            } else {
                com.miriza.common.utils.LogUtils.log(TAG, "数据为空");
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("getPhotosByRepairID", "getPhotosByRepairID repairId : " + repairID + " , " + e.getMessage());
        }
        return entities;

    }

    /**
     * 获取数据库里对应repairID和repairType、isSubmit为0的照片
     *
     * @param serviceOrderId
     * @return
     */
    public List<TSRepairPhotosInfo> getReportPhotos(String serviceOrderId, String repairType) {
        // Stays null if the query throws, so unlike the cursor-based readers this method can hand
        // null to the caller.
        List<TSRepairPhotosInfo> list = null;
        try {
            LogUtils.log("xxxxxx", "DB repairId : " + serviceOrderId);
            // The serviceOrderId argument is compared with the repairID column, and only rows
            // still at '0' of the given repairType come back, with photoData loaded.
            list = x.getDb(daoConfig).selector(TSRepairPhotosInfo.class)
                    .where("repairID", "=", serviceOrderId)
                    .and("isSubmit", "=", "0")
                    .and("repairType", "=", repairType)
                    .findAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Looks only at the first row that is still at '0'. The answer is true only if that row has a
     * non-empty photoData, and later rows are never checked.
     */
    public boolean hasCachePhoto(String serviceOrderId) {
        try {
            TSRepairPhotosInfo photo = x.getDb(daoConfig).selector(TSRepairPhotosInfo.class)
                    .where("repairID", "=", serviceOrderId)
                    .and("isSubmit", "=", "0")
                    .findFirst();
            if (photo != null) {
                if (photo.getPhotoData() != null && photo.getPhotoData().length > 0) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the repairType of the first row still at '0', or null when no row matches or the
     * query throws.
     */
    public String getCacheTab(String serviceOrderId) {
        try {
            TSRepairPhotosInfo photo = x.getDb(daoConfig).selector(TSRepairPhotosInfo.class)
                    .where("repairID", "=", serviceOrderId)
                    .and("isSubmit", "=", "0")
                    .findFirst();
            if (photo != null) {
                return photo.getRepairType();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * No isSubmit filter here, so rows in every state come back. photoData is left out as in the
     * other raw queries.
     */
    public List<TSRepairPhotosInfo> getPhotosByServiceOrderIDAndType(String serviceOrderID, String photoTypeCode) {
        List<TSRepairPhotosInfo> entities = new ArrayList<>();
        try {
            DbManager dbManager = x.getDb(daoConfig);
            LogUtils.log("getPhotosByServiceOrderIDAndType", "getPhotosByServiceOrderIDAndType");


            SqlInfo sqlInfo = new SqlInfo("select photoID,serviceOrderID,repairID,repairType,photoTypeCode,photoLineIndex,photoIndex,timestamp,longitude,latitude,reverseGeocodingTimes,location,isSubmit from " +
                    "TSRepairPhotosInfo " +
                    "where serviceOrderID=? and photoTypeCode=?");
            // Both arguments go through String.valueOf, so either one being null is bound as the
            // text "null".
            sqlInfo.addBindArg(new KeyValue("serviceOrderID", String.valueOf(serviceOrderID)));
            sqlInfo.addBindArg(new KeyValue("photoTypeCode", String.valueOf(photoTypeCode)));
            Cursor cursor = dbManager.execQuery(sqlInfo);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    TSRepairPhotosInfo item = new TSRepairPhotosInfo();
                    item.setPhotoID(cursor.getInt(cursor.getColumnIndex("photoID")));
                    item.setServiceOrderID(cursor.getString(cursor.getColumnIndex("serviceOrderID")));
                    item.setRepairID(cursor.getString(cursor.getColumnIndex("repairID")));
                    item.setRepairType(cursor.getString(cursor.getColumnIndex("repairType")));
                    item.setPhotoTypeCode(cursor.getString(cursor.getColumnIndex("photoTypeCode")));
                    item.setPhotoLineIndex(cursor.getInt(cursor.getColumnIndex("photoLineIndex")));
                    item.setPhotoIndex(cursor.getInt(cursor.getColumnIndex("photoIndex")));
                    item.setTimestamp(cursor.getLong(cursor.getColumnIndex("timestamp")));
                    item.setLongitude(cursor.getDouble(cursor.getColumnIndex("longitude")));
                    item.setLatitude(cursor.getDouble(cursor.getColumnIndex("latitude")));
                    item.setReverseGeocodingTimes(cursor.getInt(cursor.getColumnIndex("reverseGeocodingTimes")));
                    item.setLocation(cursor.getString(cursor.getColumnIndex("location")));
                    item.setIsSubmit(cursor.getString(cursor.getColumnIndex("isSubmit")));
                    entities.add(item);
                }
                cursor.close();
            } else {
                com.miriza.common.utils.LogUtils.log(TAG, "数据为空");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entities;
    }


    /**
     * 通过serviceOrderID获取所有未上传的照片
     *
     * @param repairID
     * @return
     */
    public List<TSRepairPhotosInfo> getAllUnuploadPhotos(String repairID) {

        // The repairID parameter is bound against the serviceOrderID column, and only rows whose
        // isSubmit is exactly '1' are returned, without photoData.
        List<TSRepairPhotosInfo> entities = new ArrayList<>();
        try {

            DbManager dbManager = x.getDb(daoConfig);
            SqlInfo sqlInfo = new SqlInfo("select photoID,serviceOrderID,repairID,repairType,photoTypeCode,photoLineIndex,photoIndex,timestamp,longitude,latitude,reverseGeocodingTimes,location,isSubmit from " +
                    "TSRepairPhotosInfo " +
                    "where serviceOrderID=? " +
                    "and isSubmit='1'");
            sqlInfo.addBindArg(new KeyValue("serviceOrderID", String.valueOf(repairID)));
            Cursor cursor = dbManager.execQuery(sqlInfo);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    TSRepairPhotosInfo item = new TSRepairPhotosInfo();
                    item.setPhotoID(cursor.getInt(cursor.getColumnIndex("photoID")));
                    item.setServiceOrderID(cursor.getString(cursor.getColumnIndex("serviceOrderID")));
                    item.setRepairID(cursor.getString(cursor.getColumnIndex("repairID")));
                    item.setRepairType(cursor.getString(cursor.getColumnIndex("repairType")));
                    item.setPhotoTypeCode(cursor.getString(cursor.getColumnIndex("photoTypeCode")));
                    item.setPhotoLineIndex(cursor.getInt(cursor.getColumnIndex("photoLineIndex")));
                    item.setPhotoIndex(cursor.getInt(cursor.getColumnIndex("photoIndex")));
                    item.setTimestamp(cursor.getLong(cursor.getColumnIndex("timestamp")));
                    item.setLongitude(cursor.getDouble(cursor.getColumnIndex("longitude")));
                    item.setLatitude(cursor.getDouble(cursor.getColumnIndex("latitude")));
                    item.setReverseGeocodingTimes(cursor.getInt(cursor.getColumnIndex("reverseGeocodingTimes")));
                    item.setLocation(cursor.getString(cursor.getColumnIndex("location")));
                    item.setIsSubmit(cursor.getString(cursor.getColumnIndex("isSubmit")));
                    entities.add(item);
                }
                cursor.close();
            } else {
                com.miriza.common.utils.LogUtils.log(TAG, "数据为空");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entities;
    }

    /**
     * 通过serviceOrderID获取所有已上传的照片
     *
     * @param repairID
     * @return
     */
    public List<TSRepairPhotosInfo> getPhotosBySubmitStates(String repairID) {
        // Because of <>'0', rows at '1' and at any other non-'0' value are returned. Rows whose
        // isSubmit is NULL are left out, since NULL <> '0' is not true in SQL.
        List<TSRepairPhotosInfo> entities = new ArrayList<>();
        try {
            DbManager dbManager = x.getDb(daoConfig);
            SqlInfo sqlInfo = new SqlInfo("select photoID,serviceOrderID,repairID,repairType,photoTypeCode,photoLineIndex,photoIndex,timestamp,longitude,latitude,reverseGeocodingTimes,location,isSubmit from " +
                    "TSRepairPhotosInfo " +
                    "where serviceOrderID=? " +
                    "and isSubmit<>'0'");
            sqlInfo.addBindArg(new KeyValue("serviceOrderID", String.valueOf(repairID)));
            Cursor cursor = dbManager.execQuery(sqlInfo);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    TSRepairPhotosInfo item = new TSRepairPhotosInfo();
                    item.setPhotoID(cursor.getInt(cursor.getColumnIndex("photoID")));
                    item.setServiceOrderID(cursor.getString(cursor.getColumnIndex("serviceOrderID")));
                    item.setRepairID(cursor.getString(cursor.getColumnIndex("repairID")));
                    item.setRepairType(cursor.getString(cursor.getColumnIndex("repairType")));
                    item.setPhotoTypeCode(cursor.getString(cursor.getColumnIndex("photoTypeCode")));
                    item.setPhotoLineIndex(cursor.getInt(cursor.getColumnIndex("photoLineIndex")));
                    item.setPhotoIndex(cursor.getInt(cursor.getColumnIndex("photoIndex")));
                    item.setTimestamp(cursor.getLong(cursor.getColumnIndex("timestamp")));
                    item.setLongitude(cursor.getDouble(cursor.getColumnIndex("longitude")));
                    item.setLatitude(cursor.getDouble(cursor.getColumnIndex("latitude")));
                    item.setReverseGeocodingTimes(cursor.getInt(cursor.getColumnIndex("reverseGeocodingTimes")));
                    item.setLocation(cursor.getString(cursor.getColumnIndex("location")));
                    item.setIsSubmit(cursor.getString(cursor.getColumnIndex("isSubmit")));
                    entities.add(item);
                }
                cursor.close();
            } else {
                com.miriza.common.utils.LogUtils.log(TAG, "数据为空");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entities;
    }

    /**
     * 获取所有未上传的照片
     *
     * @return
     */
    public List<TSRepairPhotosInfo> getAllUnuploadPhotos() {
        // Has no bind arguments and covers every service order, so the result holds each row in
        // the table whose isSubmit is exactly '1', without photoData.
        List<TSRepairPhotosInfo> entities = new ArrayList<>();
        try {
            DbManager dbManager = x.getDb(daoConfig);
            Cursor cursor = dbManager.execQuery(new SqlInfo("select photoID,serviceOrderID,repairID,repairType,photoTypeCode,photoLineIndex,photoIndex,timestamp,longitude,latitude,reverseGeocodingTimes,location,isSubmit from " +
                    "TSRepairPhotosInfo " +
                    "where " +
                    "isSubmit='1'"));
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    TSRepairPhotosInfo item = new TSRepairPhotosInfo();
                    item.setPhotoID(cursor.getInt(cursor.getColumnIndex("photoID")));
                    item.setServiceOrderID(cursor.getString(cursor.getColumnIndex("serviceOrderID")));
                    item.setRepairID(cursor.getString(cursor.getColumnIndex("repairID")));
                    item.setRepairType(cursor.getString(cursor.getColumnIndex("repairType")));
                    item.setPhotoTypeCode(cursor.getString(cursor.getColumnIndex("photoTypeCode")));
                    item.setPhotoLineIndex(cursor.getInt(cursor.getColumnIndex("photoLineIndex")));
                    item.setPhotoIndex(cursor.getInt(cursor.getColumnIndex("photoIndex")));
                    item.setTimestamp(cursor.getLong(cursor.getColumnIndex("timestamp")));
                    item.setLongitude(cursor.getDouble(cursor.getColumnIndex("longitude")));
                    item.setLatitude(cursor.getDouble(cursor.getColumnIndex("latitude")));
                    item.setReverseGeocodingTimes(cursor.getInt(cursor.getColumnIndex("reverseGeocodingTimes")));
                    item.setLocation(cursor.getString(cursor.getColumnIndex("location")));
                    item.setIsSubmit(cursor.getString(cursor.getColumnIndex("isSubmit")));
                    entities.add(item);
                }
                // As in the other readers, the cursor is closed only on the normal path, after
                // every row has been copied into entities.
                cursor.close();
            } else {
                com.miriza.common.utils.LogUtils.log(TAG, "数据为空");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entities;
    }
}
