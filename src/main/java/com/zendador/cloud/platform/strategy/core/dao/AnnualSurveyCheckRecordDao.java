/*
 * Gives lazily created shared access to the annual inspection record table and looks up its rows
 * by user name.
 */
package com.zendador.cloud.platform.strategy.core.dao;

import com.evvania.sqlite.db.assit.QueryBuilder;
import com.zendador.cloud.platform.sdk.core.database.db.BusinessTableDao;
import com.zendador.cloud.platform.strategy.core.domain.AnnualSurveyCheckRecordEntity;

import java.util.List;

/***
 * 年检
 * 记录表
 */
public class AnnualSurveyCheckRecordDao extends BusinessTableDao<AnnualSurveyCheckRecordEntity> {

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the second check inside the lock keeps two threads from each creating one.
     */
    public static AnnualSurveyCheckRecordDao get() {
        if (mInstance == null) {
            synchronized (AnnualSurveyCheckRecordDao.class) {
                if (mInstance == null) {
                    mInstance = new AnnualSurveyCheckRecordDao();
                }
            }
        }
        return mInstance;
    }

    private static volatile AnnualSurveyCheckRecordDao  mInstance;

    public List<AnnualSurveyCheckRecordEntity> queryByUsername(String username) {
        QueryBuilder builder = new QueryBuilder(AnnualSurveyCheckRecordEntity.class);
        builder.whereEquals("suser_name_", username);
        return query(builder);
    }

}
