/*
 * Stores and queries role permission rows for the user currently held in
 * LoginInfoEntityPreferencesFactory; every filter built here, except the delete by an explicit
 * name, includes username_ equal to that user. createWhereBuilder adds optional equality
 * conditions, createWhereBuilderByCurrentECU feeds it the ECU series and model saved in
 * PreferenceSettings, and the module lookups add a module_ condition on top. save replaces the
 * current user's rows, so later reads see only the newest set.
 */
package com.zendador.cloud.platform.strategy.core.business.api.dao;

import com.evvania.sqlite.db.assit.QueryBuilder;
import com.evvania.sqlite.db.assit.WhereBuilder;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.database.db.BusinessTableDao;
import com.zendador.cloud.platform.sdk.service.api.domain.LoginInfoEntityPreferencesFactory;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.api.domain.RoleUserPermissionEntity;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerType;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RoleUserPermissionTableDao extends BusinessTableDao<RoleUserPermissionEntity> implements RoleUserPermissionEntity.Columns {

    private static volatile RoleUserPermissionTableDao mInstance;

    public static RoleUserPermissionTableDao get() {
        if(null == mInstance){
            synchronized (RoleUserPermissionTableDao.class){
                if(null == mInstance){
                    mInstance = new RoleUserPermissionTableDao();
                }
            }
        }
        return mInstance;
    }

    /**
     * Read on each call, so queries follow a change of user without rebuilding this singleton.
     */
    protected String userName() {
        return LoginInfoEntityPreferencesFactory.get().getUserName();
    }

    /**
     * Example: {ecu_model_: M1, x: null} gives username_ = current user AND ecu_model_ = M1. Null
     * values are skipped, and every non-null value becomes an andEquals condition.
     */
    protected WhereBuilder createWhereBuilder(Map<String, Object> queryConditions) {
        WhereBuilder builder = WhereBuilder.create(getEntityClass())
                .equals("username_", userName());
        if(queryConditions != null){
            Set<Map.Entry<String, Object>> sets =  queryConditions.entrySet();
            for(Map.Entry<String, Object> entry : sets){
                String key = entry.getKey();
                Object value = entry.getValue();
                if(value instanceof String && !Check.isEmpty((String) value)) {
                    builder.andEquals(key, value);
                } else if(value != null) {
                    builder.andEquals(key, value);
                }
            }
        }
        return builder;
    }

    protected WhereBuilder createWhereBuilderByCurrentECU() {
        Map<String, Object> queryConditions = new HashMap<>();
        // With no stored ECU info, or with empty series and model, the map stays empty and only
        // the user filter applies.
        DiagnoseEcuInfoCompat diagnoseEcuInfo = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
        if(diagnoseEcuInfo != null){
            if(!Check.isEmpty(diagnoseEcuInfo.getEcuSeries())) {
                queryConditions.put("ecu_series_", diagnoseEcuInfo.getEcuSeries());
            }
            if(!Check.isEmpty(diagnoseEcuInfo.getEcuModel())) {
                queryConditions.put("ecu_model_", diagnoseEcuInfo.getEcuModel());
            }
        }
        return createWhereBuilder(queryConditions);
    }


    /**
     * True when the current user has at least one row with read_ above zero; rows are counted, not
     * loaded.
     */
    public boolean hasSecurityPermissions() {
        QueryBuilder queryBuilder = QueryBuilder.create(getEntityClass());
        queryBuilder.getwhereBuilder()
                .greaterThan("read_", 0)
                .andEquals("username_", userName());
        return queryCount(queryBuilder) > 0;
    }

    /**
     * Same count pattern on is_checker_ for the current user.
     */
    public boolean isChecker() {
        QueryBuilder queryBuilder = QueryBuilder.create(getEntityClass());
        queryBuilder.getwhereBuilder()
                .greaterThan("is_checker_", 0)
                .andEquals("username_", userName());
        return queryCount(queryBuilder) > 0;
    }

    /**
     * Only ecuModel narrows the match: true when the current user has any row for that model, or
     * any row at all when ecuModel is empty.
     */
    public boolean hasPermission(String ecuSeries, String ecuModel, String vehicleSeries, String vehicleModel, String vehicleConfig) {
        Map<String, Object> queryConditions = new HashMap<>();
        if(!Check.isEmpty(ecuModel)) {
            queryConditions.put("ecu_model_", ecuModel);
        }

        QueryBuilder builder = new QueryBuilder(getEntityClass()).where(createWhereBuilder(queryConditions));
        List<RoleUserPermissionEntity> roleUserPermissionEntities = query(builder);
        return !Check.isEmpty(roleUserPermissionEntities);
    }

    /**
     * A null type yields null with no query; otherwise returns the first row matching the current
     * user, the current ECU and the type's power name as module_.
     */
    public RoleUserPermissionEntity queryPowerTypePermission(PowerType type) {
        if(type == null){
            return null;
        }
        QueryBuilder queryBuilder = new QueryBuilder(getEntityClass());
        queryBuilder.where(createWhereBuilderByCurrentECU().andEquals("module_", type.getPowerName()));
        List<RoleUserPermissionEntity> roleUserPermissionEntities = query(queryBuilder);
        return Check.isEmpty(roleUserPermissionEntities) ? null : roleUserPermissionEntities.get(0);
    }

    /**
     * String form of the lookup above; an empty module yields null with no query.
     */
    public RoleUserPermissionEntity queryPowerTypePermission(String module) {
        if(Check.isEmpty(module)){
            return null;
        }
        QueryBuilder queryBuilder = new QueryBuilder(getEntityClass());
        queryBuilder.where(createWhereBuilderByCurrentECU().andEquals("module_", module));
        List<RoleUserPermissionEntity> roleUserPermissionEntities = query(queryBuilder);
        return Check.isEmpty(roleUserPermissionEntities) ? null : roleUserPermissionEntities.get(0);
    }

    public int deleteUserPermissions() {
        return deleteUserPermissions(userName());
    }

    /**
     * When Check.isEmpty holds for the name, the literal text "null" is used, so the delete still
     * carries a username_ condition and matches only rows stored under that text.
     */
    public int deleteUserPermissions(String userName) {
        return delete(new WhereBuilder(getEntityClass())
                .equals("username_", Check.isEmpty(userName) ? "null" : userName));
    }

    /**
     * Replaces rather than appends. The current user's old rows are deleted first, even when the
     * new collection is empty, then each entity is stamped with that user before the inherited
     * save, whose result is returned.
     */
    @Override
    public int save(Collection<RoleUserPermissionEntity> clientTaskEntities) {
        // 先删除当前用户之前的权限缓存
        deleteUserPermissions();

        // 配置成当前用户权限
        if(!Check.isEmpty(clientTaskEntities)){
            String userName = userName();
            for(RoleUserPermissionEntity item : clientTaskEntities){
                item.setUserName(userName);
            }
        }

        return super.save(clientTaskEntities);
    }

}
