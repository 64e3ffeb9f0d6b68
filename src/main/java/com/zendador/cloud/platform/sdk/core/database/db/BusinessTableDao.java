package com.zendador.cloud.platform.sdk.core.database.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evvania.sqlite.db.assit.QueryBuilder;
import com.evvania.sqlite.db.assit.WhereBuilder;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Stores the entities of one class (the type argument of the subclass) in the app's business
 * database (see TableInfo for how a class maps to its table).
 */
public abstract class BusinessTableDao<T> {

    private Class<T> entityClass;

    @SuppressWarnings("unchecked")
    protected Class<T> getEntityClass() {
        if (entityClass == null) {
            for (Class<?> c = getClass(); c != null; c = c.getSuperclass()) {
                Type type = c.getGenericSuperclass();
                if (type instanceof ParameterizedType
                        && ((ParameterizedType) type).getRawType() == BusinessTableDao.class) {
                    entityClass = (Class<T>) ((ParameterizedType) type).getActualTypeArguments()[0];
                    break;
                }
            }
        }
        return entityClass;
    }

    private TableInfo table() {
        return TableInfo.of(getEntityClass());
    }

    private SQLiteDatabase database() {
        return BusinessDatabase.get().open(table());
    }

    /**
     * Adds the entity as a new row; an auto-increment key is written back to it. -1 on failure.
     */
    public long insert(T entity) {
        if (entity == null) return -1;
        TableInfo table = table();
        long id = database().insert(table.name, null, table.toValues(entity));
        if (id > 0 && table.autoIncrement && table.hasAutoKey(entity)) {
            table.setKey(entity, id);
        }
        return id;
    }

    /**
     * Updates the row of the entity's key, or adds the entity when it has none yet (or no such
     * row). Returns the row id, -1 on failure.
     */
    public long save(T entity) {
        if (entity == null) return -1;
        TableInfo table = table();
        if (table.primaryKey != null && !table.hasAutoKey(entity)) {
            if (update(entity) > 0) {
                Object key = table.keyValue(entity);
                return key instanceof Number ? ((Number) key).longValue() : 1;
            }
        }
        return insert(entity);
    }

    /**
     * Saves all in one transaction; returns how many were stored.
     */
    public int save(Collection<T> entities) {
        if (entities == null || entities.isEmpty()) return 0;
        SQLiteDatabase db = database();
        int count = 0;
        db.beginTransaction();
        try {
            for (T entity : entities) {
                if (save(entity) != -1) count++;
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return count;
    }

    /**
     * Updates the row of the entity's key; the number of rows changed.
     */
    public int update(T entity) {
        TableInfo table = table();
        if (entity == null || table.primaryKey == null || table.hasAutoKey(entity)) return 0;
        return database().update(table.name, table.toValues(entity),
                table.primaryKeyColumn + "=?", new String[]{String.valueOf(table.keyValue(entity))});
    }

    /**
     * Updates all in one transaction; returns how many rows changed.
     */
    public int update(Collection<T> entities) {
        if (entities == null || entities.isEmpty()) return 0;
        SQLiteDatabase db = database();
        int count = 0;
        db.beginTransaction();
        try {
            for (T entity : entities) {
                count += update(entity);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return count;
    }

    /**
     * Deletes the row of the entity's key.
     */
    public int delete(T entity) {
        TableInfo table = table();
        if (entity == null || table.primaryKey == null || table.keyValue(entity) == null) return 0;
        return database().delete(table.name, table.primaryKeyColumn + "=?",
                new String[]{String.valueOf(table.keyValue(entity))});
    }

    public int delete(Collection<T> entities) {
        if (entities == null || entities.isEmpty()) return 0;
        SQLiteDatabase db = database();
        int count = 0;
        db.beginTransaction();
        try {
            for (T entity : entities) {
                count += delete(entity);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return count;
    }

    /**
     * Deletes the rows that match; an empty condition deletes every row.
     */
    public int delete(WhereBuilder where) {
        return database().delete(table().name, where == null ? null : where.getWhere(),
                where == null ? null : where.getWhereArgs());
    }

    public int deleteAll() {
        return database().delete(table().name, null, null);
    }

    public ArrayList<T> query() {
        return query(new QueryBuilder<>(getEntityClass()));
    }

    /**
     * The rows that match, in the builder's order.
     */
    public ArrayList<T> query(QueryBuilder<T> builder) {
        TableInfo table = table();
        WhereBuilder where = builder.getwhereBuilder();
        ArrayList<T> result = new ArrayList<>();
        Cursor cursor = database().query(table.name, null, where.getWhere(), where.getWhereArgs(),
                null, null, builder.getOrderBy());
        try {
            while (cursor.moveToNext()) {
                try {
                    result.add(table.fromCursor(cursor, getEntityClass()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /**
     * The entity stored under the key, null when there is none.
     */
    public T queryById(Object id) {
        TableInfo table = table();
        if (table.primaryKey == null || id == null) return null;
        QueryBuilder<T> builder = new QueryBuilder<>(getEntityClass());
        builder.getwhereBuilder().equals(table.primaryKeyColumn, id);
        ArrayList<T> list = query(builder);
        return list.isEmpty() ? null : list.get(0);
    }

    public long queryCount() {
        return queryCount(new QueryBuilder<>(getEntityClass()));
    }

    public long queryCount(QueryBuilder<T> builder) {
        WhereBuilder where = builder.getwhereBuilder();
        String sql = "SELECT COUNT(*) FROM " + table().name
                + (where.getWhere() == null ? "" : " WHERE " + where.getWhere());
        Cursor cursor = database().rawQuery(sql, where.getWhereArgs());
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }
}
