/*
 * Gives one shared table access object for login records, adding lookups by user name alone or by
 * user name and password on top of the operations from BusinessTableDao.
 */
package com.zendador.cloud.platform.strategy.core.business.api.dao;

import com.evvania.sqlite.db.assit.QueryBuilder;
import com.evvania.sqlite.db.assit.WhereBuilder;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.database.db.BusinessTableDao;
import com.zendador.cloud.platform.strategy.core.business.api.domain.LoginInfoEntity;

import java.util.List;

public class LoginInfoTableDao extends BusinessTableDao<LoginInfoEntity> {

    private static volatile LoginInfoTableDao mInstance;

    public static LoginInfoTableDao get() {
        // Lazily built once; the volatile field and the second check under the lock stop two
        // threads from each creating an instance.
        if(null == mInstance){
            synchronized (LoginInfoTableDao.class){
                if(null == mInstance){
                    mInstance = new LoginInfoTableDao();
                }
            }
        }
        return mInstance;
    }

    /**
     * Matches the userName column exactly and returns the first row, or null when nothing matches;
     * if several rows share the name, the query's order decides which one is returned.
     */
    public LoginInfoEntity queryByUserName(String userName) {
        QueryBuilder queryBuilder = new QueryBuilder(LoginInfoEntity.class)
                .where(new WhereBuilder(LoginInfoEntity.class)
                        .equals("userName", userName));
        List<LoginInfoEntity> entities = super.query(queryBuilder);
        return Check.isEmpty(entities) ? null : entities.get(0);
    }

    /**
     * Both columns must match; null means no record holds this name and password pair.
     */
    public LoginInfoEntity queryByUserNameAndPaddword(String userName, String password) {
        QueryBuilder queryBuilder = new QueryBuilder(LoginInfoEntity.class)
                .where(new WhereBuilder(LoginInfoEntity.class)
                        .equals("userName", userName)
                        .andEquals("password", password));
        List<LoginInfoEntity> entities = super.query(queryBuilder);
        return Check.isEmpty(entities) ? null : entities.get(0);
    }

}
