/*
 * Keeps search-history keywords per user name, accessed through one shared instance. Rows are
 * matched on the username_ column, where a null name is stored and queried as an empty string.
 * Ordering by ctime_ puts the newest first, so recording a keyword again moves it to the top.
 */
package com.privobex.fawjf.sdk.dao;

import com.evvania.sqlite.db.assit.QueryBuilder;
import com.evvania.sqlite.db.assit.WhereBuilder;
import com.zendador.cloud.platform.sdk.core.database.db.BusinessTableDao;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.SearchHistoryEntiy;

import java.util.ArrayList;
import java.util.List;

public class AdvanceHistoryDao extends BusinessTableDao<SearchHistoryEntiy> {

    protected AdvanceHistoryDao() {
    }

    public static AdvanceHistoryDao get() {
        return Inner.sInstance;
    }

    /**
     * Holder class: the instance is created the first time get() touches Inner, and JVM class
     * initialisation allows only one.
     */
    protected static class Inner {
        protected static AdvanceHistoryDao sInstance = new AdvanceHistoryDao();
    }

    public List<SearchHistoryEntiy> queryByUserName(String userName) {
        WhereBuilder whereBuilder = new WhereBuilder(getEntityClass()).equals("username_", userName == null ? "" : userName);
        ArrayList<SearchHistoryEntiy> list = query(new QueryBuilder(getEntityClass()).where(whereBuilder).appendOrderDescBy("ctime_"));
        // Callers always get a list, which is empty when the query yields null.
        return list == null ? new ArrayList<SearchHistoryEntiy>() : list;
    }

    public void updateKeyByUserName(String userName, String his_keyword) {
        userName = userName == null ? "" : userName;
        WhereBuilder whereBuilder = new WhereBuilder(getEntityClass()).equals("username_", userName).andEquals("his_keyword_",his_keyword);
        List<SearchHistoryEntiy> list = query(new QueryBuilder(getEntityClass()).where(whereBuilder).appendOrderDescBy("ctime_"));
        // When the keyword is absent it is inserted with the current time. Otherwise only the
        // newest matching row has its time refreshed.
        if (list == null || list.size() == 0){
            SearchHistoryEntiy entiy = new SearchHistoryEntiy();
            entiy.setUserName(userName);
            entiy.setHis_keyword(his_keyword);
            entiy.setcTime(System.currentTimeMillis());
            save(entiy);
        }else {
            SearchHistoryEntiy entiy = list.get(0);
            entiy.setcTime(System.currentTimeMillis());
            update(entiy);
        }
    }

    public void deleteByUserName(String userName) {
        // Removes every history row for that user.
        delete(new WhereBuilder(getEntityClass()).equals("username_", userName == null ? "" : userName));
    }
}
