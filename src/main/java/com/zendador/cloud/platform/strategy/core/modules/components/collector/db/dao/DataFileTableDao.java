/*
 * A singleton DAO for the data-file table. It stamps saved records with the last cached VIN and
 * answers queries by task code, by upload state, by VIN or by the current target vehicle and ECU.
 * The VIN from cacheVin is shared instance state that save reads, so it has to be cached before
 * the saves that should carry it. queryByVin and queryByEcu build optional equality filters and
 * pass them to queryDataFiles. That method returns only records whose path names an existing
 * regular file and deletes the rest from the table.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.db.dao;

import android.text.TextUtils;

import com.evvania.sqlite.db.assit.QueryBuilder;
import com.evvania.sqlite.db.assit.WhereBuilder;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.database.db.BusinessTableDao;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.db.entity.DataFileEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 数据文件表 数据访问类
 */
public class DataFileTableDao extends BusinessTableDao<DataFileEntity> {
    /**
     * This uses the same double-checked locking as DataFileDao. The volatile mInstance below means
     * a thread never sees a half-built instance.
     */
    public static DataFileTableDao getInstance() {
        if (mInstance == null) {
            synchronized (DataFileTableDao.class) {
                if (mInstance == null) {
                    mInstance = new DataFileTableDao();
                }
            }
        }
        return mInstance;
    }

    private static volatile DataFileTableDao mInstance;
    /**
     * Null until cacheVin runs; while it is null or empty, save leaves the entity's own VIN as it
     * is.
     */
    protected String vin;
    
    public void cacheVin(String vin) {
        /**
         * 业务存在相同车辆反复切换,这里过滤为做变化的处理
         */
        if (this.vin != null && this.vin.equals(vin))
            return;
        this.vin = vin;
    }

    @Override
    public long save(DataFileEntity entity) {
        // Only a non-empty cached VIN overwrites the entity's VIN, and a null entity still goes to
        // super.save.
        if (entity != null &&
                !TextUtils.isEmpty(vin)) {
            entity.setVin(vin);
        }
        return super.save(entity);
    }

    /**
     * 根据 TaskCode 查找
     */
    public List<DataFileEntity> queryByTaskCode(String taskCode) {
        WhereBuilder whereBuilder = WhereBuilder.create(getEntityClass());
        // A null or empty taskCode adds no condition, so the query is not limited by task code.
        if (!Check.isEmpty(taskCode))
            whereBuilder.equals("task_code_", taskCode);

        return query(QueryBuilder.create(getEntityClass()).where(whereBuilder));
    }

    /**
     * 查找未上传的文件
     */
    public List<DataFileEntity> queryToUpload(String taskCode) {
        WhereBuilder whereBuilder = WhereBuilder.create(getEntityClass());
        if (!Check.isEmpty(taskCode))
            whereBuilder.andEquals("task_code_", taskCode);

        List<DataFileEntity> results = query(QueryBuilder.create(getEntityClass()).where(whereBuilder));
        List<DataFileEntity> uploadList = new ArrayList<>();
        // Upload state is filtered in memory after the query, and the result is an empty list,
        // never null, when no rows match.
        if (results != null && !results.isEmpty()) {
            for (DataFileEntity dataFileEntity : results) {
                if (!dataFileEntity.isUploaded()) {
                    uploadList.add(dataFileEntity);
                }
            }
        }

        return uploadList;
    }

    public List<DataFileEntity> queryByVin(String vin) {
        WhereBuilder whereBuilder = WhereBuilder.create(getEntityClass());
        // A null or blank VIN such as "  " adds no filter. This method uses its argument, not the
        // cached vin field.
        if (vin != null && vin.trim().length() > 0) {
            whereBuilder.andEquals("vin_", vin);
        }

        return queryDataFiles(whereBuilder);
    }

    public List<DataFileEntity> queryDataFiles(WhereBuilder whereBuilder) {
        List<DataFileEntity> results = query(QueryBuilder.create(getEntityClass()).where(whereBuilder));

        List<DataFileEntity> dataFileEntityList = new ArrayList<>();
        // Each row's file is checked on disk. For example, with three rows where one file is gone,
        // two rows are returned and one is deleted.
        if (results != null && results.size() > 0) {
            for (DataFileEntity entity : results) {
                String filePath = entity.getFilePath();
                boolean isHasFile = false;
                try {
                    // new File(null) throws NullPointerException, which is caught here, so a row
                    // with a null path counts as missing and is deleted.
                    File file = new File(filePath);
                    // A path that names a directory also counts as missing.
                    if (file.exists() && file.isFile()) {
                        isHasFile = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Records whose file is gone are removed from the table
                if (isHasFile) {
                    dataFileEntityList.add(entity);
                } else {
                    // The delete goes to the table, not to the results list being iterated, so the
                    // loop goes on to the next row.
                    delete(entity);
                }
            }
        }
        return dataFileEntityList;
    }

    public List<DataFileEntity> queryByEcu() {
        DiagnoseEcuInfoCompat ecuInfoCompat = PreferenceSettings.getInstance()
                .obtainTargetInfo(DiagnoseEcuInfoCompat.class);
        // Each non-empty vehicle or ECU attribute adds one AND equality. If only series and model
        // are set, that gives two conditions, and with none set every row is checked.
        WhereBuilder whereBuilder = WhereBuilder.create(getEntityClass());

        String vehicleSeries = ecuInfoCompat.getVehicleSeries();
        if (vehicleSeries != null && vehicleSeries.length() > 0) {
            whereBuilder.andEquals("vehicle_series_", vehicleSeries);
        }

        String vehicleModel = ecuInfoCompat.getVehicleModel();
        if (vehicleModel != null && vehicleModel.length() > 0) {
            whereBuilder.andEquals("vehicle_model_", vehicleModel);
        }

        String configName = ecuInfoCompat.getVehicleConfig();
        if (configName != null && configName.length() > 0) {
            whereBuilder.andEquals("vehicle_config_", configName);
        }

        String ecuSeries = ecuInfoCompat.getEcuSeries();
        if (ecuSeries != null && ecuSeries.length() > 0) {
            whereBuilder.andEquals("ecu_series_", ecuSeries);
        }

        String ecuModel = ecuInfoCompat.getEcuModel();
        if (ecuModel != null && ecuModel.length() > 0) {
            whereBuilder.andEquals("ecu_model_", ecuModel);
        }

        return queryDataFiles(whereBuilder);
    }
}
