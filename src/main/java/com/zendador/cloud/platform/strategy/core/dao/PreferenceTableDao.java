package com.zendador.cloud.platform.strategy.core.dao;

import com.zendador.cloud.platform.sdk.core.database.db.BusinessTableDao;
import com.zendador.cloud.platform.strategy.core.domain.PreferenceEntity;

/**
 * The key-value table behind PreferenceSettings; rows are saved and read by their key.
 */
public class PreferenceTableDao extends BusinessTableDao<PreferenceEntity> {
}
