/*
 * Keeps a list of CAN frames to send, where the order_ column gives each frame's position. Rows
 * are matched by CAN id and data, and new frames are appended after the current count. The plain
 * query() and both move methods first call queryByOrder(), which renumbers every row 1..n in
 * ascending order and saves them. moveUp and moveDown then swap order values with the neighbouring
 * row and write both rows back.
 */
package com.zendador.cloud.platform.strategy.core.dao;

import com.evvania.sqlite.db.assit.QueryBuilder;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.database.db.BusinessTableDao;
import com.zendador.cloud.platform.strategy.core.domain.CanSendDataInfoEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CanMessageTableDao extends BusinessTableDao<CanSendDataInfoEntity> {

    public static CanMessageTableDao get() {
        if (mInstance == null) {
            synchronized (CanMessageTableDao.class) {
                if (mInstance == null) {
                    mInstance = new CanMessageTableDao();
                }
            }
        }
        return mInstance;
    }

    private static volatile CanMessageTableDao mInstance;

    /**
     * Matches only on CAN id and data, ignoring frame format and type, and returns the first hit
     * or null.
     */
    public CanSendDataInfoEntity query(CanSendDataInfoEntity entity){
        QueryBuilder builder = new QueryBuilder(getEntityClass());
        builder.getwhereBuilder().equals("can_id_", entity.getCanId())
                .andEquals("can_data_", entity.getCanData());
        List<CanSendDataInfoEntity> list=query(builder);
        if(null!=list&&list.size()>0){
            return list.get(0);
        }
        return null;
    }


    /**
     * Returns the row at the given position, or null when no row holds it.
     */
    public CanSendDataInfoEntity queryByOrder(Long order){
        QueryBuilder builder = new QueryBuilder(getEntityClass())
                .whereEquals("order_", order);
        List<CanSendDataInfoEntity> list = query(builder);
        if(null != list && list.size() > 0){
            return list.get(0);
        }
        return null;
    }

    @Override
    public long save(CanSendDataInfoEntity entity) {
        if (null == entity) { return -1; }
        // For a new entity, a stored row with the same id and data lends its entity id, so the
        // save updates that row. Otherwise the frame goes last at count + 1 and its hash code
        // becomes its id; for example, with 3 rows stored, a new frame gets order 4.
        if(entity.getEntityId() <= 0) {
            CanSendDataInfoEntity entityOld = query(entity);
            if (null != entityOld) {
                entity.setEntityId(entityOld.getEntityId());
            }else{
                entity.setOrder(queryCount() + 1);
                entity.setEntityId(entity.hashCode());
            }
        }
        return super.save(entity);
    }

    /**
     * Overridden so that every plain listing comes back sorted and renumbered.
     */
    @Override
    public ArrayList<CanSendDataInfoEntity> query() {
        return queryByOrder();
    }

    public ArrayList<CanSendDataInfoEntity> queryByOrder() {
        QueryBuilder builder = QueryBuilder.create(CanSendDataInfoEntity.class).appendOrderAscBy("order_");
        ArrayList<CanSendDataInfoEntity> list = super.query(builder);
        // Renumbers positions densely from 1 and then saves them; for example, stored orders 2, 5
        // and 9 become 1, 2 and 3.
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setOrder(i+1l);
        }
        this.save(list);
        return list;
    }

    /**
     * Unlike query(entity), this also matches frame format and frame type.
     */
    public CanSendDataInfoEntity find(CanSendDataInfoEntity entity) {
        QueryBuilder builder = QueryBuilder.create(CanSendDataInfoEntity.class);
        builder.getwhereBuilder().equals("can_id_", entity.getCanId())
                .andEquals("frame_format_", entity.getFrameFormat())
                .andEquals("frame_type_", entity.getFrameType())
                .andEquals("can_data_", entity.getCanData());

        ArrayList<CanSendDataInfoEntity> list = super.query(builder);
        return Check.isEmpty(list) ? null : list.get(0);
    }

    public long moveUp(CanSendDataInfoEntity entity){
        if (null == entity) { return -1; }
        // Renumbering first guarantees that a row exists at thisOrder - 1 for any order above 1.
        queryByOrder();
        CanSendDataInfoEntity entityOld = query(entity);
        if (null != entityOld) {
            Long thisOrder = entityOld.getOrder();
            // A row at position 1 is already first, so nothing moves and -1 is returned.
            if(null != thisOrder && thisOrder.intValue() > 1){
                Long lowerOrder = thisOrder - 1;
                CanSendDataInfoEntity lowerEntity = queryByOrder(lowerOrder);
                // Swaps the two positions, so the rows at 3 and 2 become 2 and 3, and one update
                // writes both rows.
                lowerEntity.setOrder(thisOrder);
                entityOld.setOrder(lowerOrder);

                return update(Arrays.asList(entityOld, lowerEntity));
            }
        }
        return -1;
    }

    public long moveDown(CanSendDataInfoEntity entity){
        if (null == entity) { return -1; }
        queryByOrder();
        CanSendDataInfoEntity entityOld = query(entity);
        if (null != entityOld) {
            final Long thisOrder = entityOld.getOrder();
            // After renumbering, the row count equals the highest position, so a row already last
            // returns -1.
            final long maxOrder = queryCount();
            if(null != thisOrder && thisOrder.intValue() < maxOrder){
                final Long biggerOrder = thisOrder + 1;
                CanSendDataInfoEntity biggerEntity = queryByOrder(biggerOrder);
                // Swaps the two positions, so the rows at 2 and 3 become 3 and 2.
                biggerEntity.setOrder(thisOrder);
                entityOld.setOrder(biggerOrder);

                return update(Arrays.asList(entityOld, biggerEntity));
            }
        }
        return -1;
    }

}
