/*
 * Stores CAN channel entities in a per-user table: each saved row is tagged with the logged-in
 * user name, reads filter by it, and save replaces that user's rows wholesale. A single lazily
 * created instance is shared. userName() is read from the login preferences on each call, so
 * results follow whoever is logged in at that moment.
 */
package com.privobex.fawjf.sdk.dao;

import com.evvania.sqlite.db.assit.QueryBuilder;
import com.evvania.sqlite.db.assit.WhereBuilder;
import com.zendador.cloud.platform.sdk.core.database.db.BusinessTableDao;
import com.zendador.cloud.platform.sdk.service.api.domain.LoginInfoEntityPreferencesFactory;
import com.privobex.fawjf.sdk.domain.CanChannelEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * can stitch缓存
 */
public class CanChannelsTableDao extends BusinessTableDao<CanChannelEntity> {
    /**
     * volatile so the double-checked locking in get() publishes a fully built instance.
     */
    private volatile static CanChannelsTableDao mInstance;

    public static CanChannelsTableDao get() {
        if (mInstance == null) {
            synchronized (CanChannelsTableDao.class) {
                if (mInstance == null) {
                    mInstance = new CanChannelsTableDao();
                }
            }
        }
        return mInstance;
    }

    /**
     * 获取当前登录用户名
     *
     * @return 用户名
     */
    protected String userName() {
        return LoginInfoEntityPreferencesFactory.get().getUserName();
    }

    public List<CanChannelEntity> queryByUserName() {
        return queryByUserName(userName());
    }

    public List<CanChannelEntity> queryByUserName(String userName) {
        // A null user name is matched as the empty string, the same tag save and deleteByUserName
        // use for null, so rows saved with no login are found again.
        WhereBuilder whereBuilder = new WhereBuilder(getEntityClass())
                .equals("username_", userName != null ? userName : "");
        ArrayList<CanChannelEntity> result = query(new QueryBuilder(getEntityClass())
                .where(whereBuilder));
        // Callers always get a list, empty when the query returns null.
        return result == null ? new ArrayList<>() : result;
    }

    /**
     * 保存多个缓存实体到缓存库
     * <p>
     * 保存前会删除当前用户名下的旧数据，新数据以当前用户名标记。
     *
     * @param modelEntities
     */
    @Override
    public int save(Collection<CanChannelEntity> modelEntities) {
        String userName = userName();
        if (userName == null) {
            userName = "";
        }
        //删除以前的保存
        deleteByUserName(userName);
        //保存新的
        if (modelEntities != null) {
            for (CanChannelEntity modelEntity : modelEntities) {
                //以userName为区分标识位
                modelEntity.setUserName(userName);
            }
        }
        // The old rows are deleted even when modelEntities is null or empty, so such a call still
        // clears the user's rows before super.save runs.
        return super.save(modelEntities);
    }

    public int deleteByUserName(String userName) {
        if (userName == null) {
            userName = "";
        }
        WhereBuilder whereBuilder = new WhereBuilder(CanChannelEntity.class);
        whereBuilder.equals("username_", userName);
        return delete(whereBuilder);
    }
}
