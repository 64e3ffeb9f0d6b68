/*
 * Stores known Wi-Fi networks through one lazily created shared DAO, looked up by BSSID or by SSID
 * with an optional BSSID. Saving reuses the entity id of a matching stored network, and deletes
 * that stored row instead when the incoming entry has no Wi-Fi name.
 */
package com.zendador.cloud.platform.strategy.technician.dao;

import com.evvania.sqlite.db.assit.QueryBuilder;
import com.evvania.sqlite.db.assit.WhereBuilder;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.database.db.BusinessTableDao;
import com.zendador.cloud.platform.strategy.technician.domain.wifi.WifiInfoEntity;

import java.util.List;

public class WifiInfoTableDao extends BusinessTableDao<WifiInfoEntity> {

    private static volatile WifiInfoTableDao mInstance;

    public static WifiInfoTableDao get() {
        if (mInstance == null) {
            synchronized (WifiInfoTableDao.class) {
                if (mInstance == null) {
                    mInstance = new WifiInfoTableDao();
                }
            }
        }

        return mInstance;
    }

    public WifiInfoEntity queryByMac(String macAddress) {
        //校验查询条件是否合法
        if (Check.isEmpty(macAddress)) return null;
        //条件查询
        QueryBuilder<WifiInfoEntity> queryBuilder = new QueryBuilder<>(getEntityClass());
        queryBuilder.where("b_ssid_", macAddress);
        //返回查询内容
        List<WifiInfoEntity> queryResults = query(queryBuilder);
        // When several rows share one BSSID only the first is returned; no row gives null.
        return Check.isEmpty(queryResults) ? null : queryResults.get(0);
    }

    public WifiInfoEntity queryBySSID(String macAddress, String hotspotId) {
        //校验查询条件是否合法
        if (hotspotId != null && hotspotId.length() == 0) return null;
        QueryBuilder<WifiInfoEntity> queryBuilder = new QueryBuilder<>(getEntityClass());
        WhereBuilder whereBuilder = queryBuilder.getwhereBuilder().equals("ssid_", hotspotId);
        if (macAddress != null && macAddress.length() > 0)
            whereBuilder.andEquals("b_ssid_", macAddress);
        List<WifiInfoEntity> queryResults = query(queryBuilder);
        return queryResults != null && queryResults.size() > 0 ? queryResults.get(0) : null;
    }

    @Override
    public long save(WifiInfoEntity entity) {
        if (entity == null) return -1L;
        WifiInfoEntity dataset = queryBySSID(entity.getBssid(), entity.getSsid());
        if (dataset != null) {
            // A match on BSSID and SSID hands its entity id to the incoming entity, so the save
            // below carries the stored row's id.
            entity.setEntityId(dataset.getEntityId());
        }
        if (Check.isEmpty(entity.getWifiName()) && dataset != null) {
            // An entry with an empty Wi-Fi name removes the stored match and returns the delete
            // result; with no match it is still saved.
            return delete(dataset);
        }
        return super.save(entity);
    }
}
