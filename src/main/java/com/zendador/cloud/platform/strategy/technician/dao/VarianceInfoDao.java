/*
 * Persists one variance record per ECU model, whose body is a JSON document holding seven lists of
 * check items: basic, INI, DTC, freeze frame, XSET, parameter and dynamic. Reads go through a
 * single cached parsed copy of that JSON, reused while the ECU model stays the same, so saveEntity
 * edits that copy, re-serializes it into the record and upserts by ecuModel_. getVarianceSize and
 * getVarianceList read the lists of the same copy, so they see edits made by earlier saves.
 */
package com.zendador.cloud.platform.strategy.technician.dao;

import android.text.TextUtils;

import com.evvania.sqlite.db.assit.QueryBuilder;
import com.evvania.sqlite.db.assit.WhereBuilder;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.core.database.db.BusinessTableDao;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.menu.VarianceCommonType;
import com.zendador.cloud.platform.strategy.core.business.menu.VarianceInfoBaseEntity;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerType;
import com.zendador.cloud.platform.strategy.core.tools.GsonHelper;
import com.zendador.cloud.platform.strategy.technician.domain.variance.VarianceInfoEntity;
import com.zendador.cloud.platform.strategy.technician.domain.variance.VarianceInfoJsonEntity;

import java.util.ArrayList;
import java.util.List;

public class VarianceInfoDao extends BusinessTableDao<VarianceInfoEntity> {

    private static volatile VarianceInfoDao mInstance;
    private VarianceInfoDao() {}
    /**
     * Lazily built shared instance, so the cached JSON copy below is shared by every caller.
     */
    public static VarianceInfoDao newInstance() {
        if (mInstance == null) {
            synchronized (VarianceInfoDao.class) {
                if (mInstance == null)
                    mInstance = new VarianceInfoDao();
            }
        }
        return mInstance;
    }

    /**
     * 根据ECU查询存储的ECU实体
     */
    public VarianceInfoEntity queryLastByEcu() {
        // Filters start from the target ECU saved in preferences: the ECU code always, then
        // series, model and assembly style only when their text is not empty.
        DiagnoseEcuInfoCompat compat = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
        QueryBuilder<VarianceInfoEntity> queryBuilder = new QueryBuilder<>(getEntityClass());
        String ecuModel = compat.getEcuCode();
        WhereBuilder whereBuilder = queryBuilder.getwhereBuilder().equals("ecuModel_", ecuModel);
        if (!TextUtils.isEmpty(compat.getVehicleSeries())) {
            whereBuilder.andEquals("vehicleSeries_", compat.getVehicleSeries());
        }
        if (!TextUtils.isEmpty(compat.getVehicleModel())) {
            whereBuilder.andEquals("vehicleModel_", compat.getVehicleModel());
        }
        if (!TextUtils.isEmpty(String.valueOf(compat.getAssemblyStyle()))) {
            whereBuilder.andEquals("assemblyModel_", String.valueOf(compat.getAssemblyStyle()));
        }
        List<VarianceInfoEntity> entityList = super.query(queryBuilder);
        if (entityList != null && !entityList.isEmpty()) {
            return entityList.get(0);
        }

        // With no stored row, an unsaved record for the ECU code is returned, so callers never get
        // null here.
        return new VarianceInfoEntity(ecuModel);
    }

    /**
     * 查询当前ecu，当前检测项配置的检测项个数
     */
    public int getVarianceSize(VarianceInfoEntity jsonEntity, PowerType powerType) {
        // A null record gives -1, distinct from 0 for a category with no items.
        if (jsonEntity == null) return -1;
        VarianceInfoJsonEntity entity = getVarianceJsonEntity(jsonEntity);
        List<VarianceInfoBaseEntity> baseEntityList = null;
        int dtcSize = 0;
        switch (powerType) {
            case EngineCar:
                baseEntityList = entity.getBaseInfos();
                break;
            case Ini:
                baseEntityList = entity.getIniInfos();
                break;
            case DtcCode:
                // The DTC size counts only DTC items whose sign is set, plus every freeze frame
                // and XSET item; for example two signed of three DTC items, one frame and no XSET
                // list give 3.
                List<VarianceInfoBaseEntity> dtcList = entity.getDctInfos();
                if (dtcList != null && dtcList.size() > 0) {
                    for (VarianceInfoBaseEntity variance : dtcList)
                        if (variance != null && variance.sign) dtcSize += 1;
                }
                dtcList = entity.getFrameInfos();
                if (dtcList != null) dtcSize += dtcList.size();
                dtcList = entity.getXsetInfos();
                if (dtcList != null) dtcSize += dtcList.size();
                return dtcSize;
            case ParameterTest:
                baseEntityList = entity.getParameterInfos();
                break;
            case DynamicTest:
                baseEntityList = entity.getDynamicInfos();
                break;
        }
        // Categories without a list, and power types not handled above, yield 0 since dtcSize is
        // still 0 here.
        return baseEntityList != null ? baseEntityList.size() : dtcSize;
    }

    /**
     * 缓存初始的对象，保存数据的时候，切换View缓存的实体会变成切换View后的实体
     */
    private volatile VarianceInfoJsonEntity jsonEntity;
    /**
     * Parses the record only when the cache is empty or holds another ECU model; a record with a
     * null ECU model always replaces the cache. Because the same object is returned for the same
     * model, later lookups keep the edits made by saveEntity even when the caller passes a
     * different record instance.
     */
    public VarianceInfoJsonEntity getVarianceJsonEntity(VarianceInfoEntity jsonEntity) {
        if (this.jsonEntity == null) {
            this.jsonEntity = jsonEntity.getVarianceJsonEntity();
        }
        else {
            String ecuCode = jsonEntity.getEcuModel();
            if (ecuCode != null && ecuCode.equals(this.jsonEntity.getEcuModel()))
                return this.jsonEntity;
            this.jsonEntity = jsonEntity.getVarianceJsonEntity();
        }
        return this.jsonEntity;
    }

        /**
         * 无论传递什么参数，都只在方法中执行一个对象
         */
    public List<VarianceInfoBaseEntity> getVarianceList(VarianceInfoEntity jsonEntity, VarianceCommonType type) {
        // Returns the matching list of the cached parsed copy; a null record or an unhandled type
        // gives null.
        if (jsonEntity == null) return null;
        VarianceInfoJsonEntity variance = getVarianceJsonEntity(jsonEntity);
        switch (type) {
            case BASIC:
                return variance.getBaseInfos();
            case INI:
                return variance.getIniInfos();
            case DTC:
                return variance.getDctInfos();
            case FREEZEFRAME:
                return variance.getFrameInfos();
            case XSET:
                return variance.getXsetInfos();
            case PARAMETER:
                return variance.getParameterInfos();
            case DYNAMIC:
                return variance.getDynamicInfos();
        }
        return null;
    }

    public long saveEntity(VarianceInfoEntity jsonEntity, VarianceInfoBaseEntity dbEntity) {
        if (dbEntity == null || jsonEntity == null) return -1;
        // Locking on the DAO serializes edits to the shared cached copy, so two saves cannot
        // interleave their merge and serialization.
        synchronized (this) {
            VarianceInfoJsonEntity entity = getVarianceJsonEntity(jsonEntity);
            // The item's own type decides which list is merged; any other type leaves the lists
            // untouched yet still rewrites and saves the record.
            VarianceCommonType type = dbEntity.type;
            if (type == VarianceCommonType.BASIC) {
                List<VarianceInfoBaseEntity> baseEntityList = entity.getBaseInfos();
                baseEntityList = checkInfos(baseEntityList, dbEntity);
                entity.setBaseInfos(baseEntityList);
            } else if (type == VarianceCommonType.INI) {
                List<VarianceInfoBaseEntity> baseEntityList = entity.getIniInfos();
                baseEntityList = checkInfos(baseEntityList, dbEntity);
                entity.setIniInfos(baseEntityList);
            } else if (type == VarianceCommonType.DTC) {
                List<VarianceInfoBaseEntity> baseEntityList = entity.getDctInfos();
                baseEntityList = checkInfos(baseEntityList, dbEntity);
                entity.setDctInfos(baseEntityList);
            } else if (type == VarianceCommonType.FREEZEFRAME) {
                List<VarianceInfoBaseEntity> baseEntityList = entity.getFrameInfos();
                baseEntityList = checkInfos(baseEntityList, dbEntity);
                entity.setFrameInfos(baseEntityList);
            } else if (type == VarianceCommonType.XSET) {
                List<VarianceInfoBaseEntity> baseEntityList = entity.getXsetInfos();
                baseEntityList = checkInfos(baseEntityList, dbEntity);
                entity.setXsetInfos(baseEntityList);
            }
            else if (type == VarianceCommonType.PARAMETER) {
                List<VarianceInfoBaseEntity> baseEntityList = entity.getParameterInfos();
                baseEntityList = checkInfos(baseEntityList, dbEntity);
                entity.setParameterInfos(baseEntityList);
            }
            else if (type == VarianceCommonType.DYNAMIC) {
                List<VarianceInfoBaseEntity> baseEntityList = entity.getDynamicInfos();
                baseEntityList = checkInfos(baseEntityList, dbEntity);
                entity.setDynamicInfos(baseEntityList);
            }
            // The whole cached copy, including edits from earlier saves, is written back as JSON
            // into the record.
            jsonEntity.setVarianceJsonInfo(GsonHelper.toJson(entity));

            // Content changed, so the record is marked not uploaded before it is stored.
            if (jsonEntity.isUploaded()) jsonEntity.setUploaded(false);
            return saveEntity(jsonEntity);
        }
    }

    /**
     * Merges one item into a list and keeps only items whose sign is set; null entries are
     * dropped. Entries sharing the item's sid take its actualValue (null becomes "") and sign, and
     * an unmatched signed item is appended. Example: list [sid 1 signed, sid 2 signed] with item
     * sid 2 unsigned gives [sid 1]; with item sid 3 signed it gives [sid 1, sid 2, sid 3]. An
     * empty or null list with an unsigned item returns null.
     */
    protected List<VarianceInfoBaseEntity> checkInfos(List<VarianceInfoBaseEntity> list, VarianceInfoBaseEntity item) {
        boolean isAdd = true;
        List<VarianceInfoBaseEntity> infos = null;
        if (list != null && list.size() > 0) {
            infos = new ArrayList<>();
            for (VarianceInfoBaseEntity base : list) {
                if (base == null)   continue;
                if (base.sid == item.sid) {
                    base.actualValue = item.actualValue == null ? "" : item.actualValue;
                    base.sign = item.sign;
                    isAdd = false;
                }
                if (base.sign) {
                    infos.add(base);
                }
            }
        }
        if (isAdd && item.sign) {
            if (infos == null) infos = new ArrayList<>();
            infos.add(item);
        }
        return infos;
    }

    /**
     * Upserts by ecuModel_: an existing row for the model is updated, otherwise the record is
     * inserted, and the result of update or save is returned.
     */
    public long saveEntity(VarianceInfoEntity entity) {
        QueryBuilder<VarianceInfoEntity> queryBuilder = new QueryBuilder<VarianceInfoEntity>(getEntityClass());
        queryBuilder.whereEquals("ecuModel_", entity.getEcuModel());
        List<VarianceInfoEntity> entityList =  super.query(queryBuilder);
        if (entityList != null && !entityList.isEmpty()) {
            return super.update(entity);
        } else {
            return super.save(entity);
        }
    }


    @Override
    public int delete(VarianceInfoEntity entity) {
        return super.delete(entity);
    }

}
