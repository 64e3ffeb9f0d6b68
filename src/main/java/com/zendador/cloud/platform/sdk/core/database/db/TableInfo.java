/*
 * Maps entity classes to SQLite tables by reflection. of() builds and caches one description per
 * class, and createSql() turns it into a CREATE TABLE statement. toValues() reads an entity into
 * ContentValues, and fromCursor() fills a new entity from a row. fields and columns are parallel
 * lists, and the primary key fields decide whether toValues leaves the key out. setKey() writes a
 * given long id into the key field, converted to the field's type.
 */
package com.zendador.cloud.platform.sdk.core.database.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.evvania.sqlite.db.annotation.Column;
import com.evvania.sqlite.db.annotation.Default;
import com.evvania.sqlite.db.annotation.Ignore;
import com.evvania.sqlite.db.annotation.Mapping;
import com.evvania.sqlite.db.annotation.PrimaryKey;
import com.evvania.sqlite.db.annotation.Table;
import com.evvania.sqlite.db.annotation.Unique;
import com.evvania.sqlite.db.enums.AssignType;
import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * How an entity class is stored: its table (@Table, else the class name) and one column per
 * field (@Column, else the field name), fields of super classes first. @Ignore, @Mapping, static
 * and transient fields are not stored. Numbers and booleans are stored as numbers, enums by name,
 * other objects as JSON.
 */
final class TableInfo {

    /**
     * One description per class, filled on demand by of(); access is guarded because of() is
     * synchronized.
     */
    private static final Map<Class<?>, TableInfo> CACHE = new HashMap<>();

    final String name;
    /**
     * Kept in step with columns: both are appended together in the constructor, so one index names
     * a field and its column.
     */
    final List<Field> fields = new ArrayList<>();
    final List<String> columns = new ArrayList<>();
    Field primaryKey;
    String primaryKeyColumn;
    boolean autoIncrement;

    private TableInfo(Class<?> entityClass) {
        Table table = entityClass.getAnnotation(Table.class);
        name = table != null ? table.value() : entityClass.getSimpleName();
        List<Class<?>> hierarchy = new ArrayList<>();
        // Collects the chain root first, so a subclass Foo of BaseTableEntity yields
        // [BaseTableEntity, Foo], and entity_id_ and c_time_ lead the columns.
        for (Class<?> c = entityClass; c != null && c != Object.class; c = c.getSuperclass()) {
            hierarchy.add(0, c);
        }
        for (Class<?> c : hierarchy) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) continue;
                if (field.getAnnotation(Ignore.class) != null || field.getAnnotation(Mapping.class) != null) continue;
                // Lets get and set also work on private fields.
                field.setAccessible(true);
                Column column = field.getAnnotation(Column.class);
                String columnName = column != null ? column.value() : field.getName();
                PrimaryKey key = field.getAnnotation(PrimaryKey.class);
                // Only the first key found counts; a later @PrimaryKey field is stored as an
                // ordinary column.
                if (key != null && primaryKey == null) {
                    primaryKey = field;
                    primaryKeyColumn = columnName;
                    autoIncrement = key.value() == AssignType.AUTO_INCREMENT;
                }
                fields.add(field);
                columns.add(columnName);
            }
        }
    }

    /**
     * Builds the description on the first call for a class and returns that same instance
     * afterwards.
     */
    static synchronized TableInfo of(Class<?> entityClass) {
        TableInfo info = CACHE.get(entityClass);
        if (info == null) {
            info = new TableInfo(entityClass);
            CACHE.put(entityClass, info);
        }
        return info;
    }

    /**
     * Each column gets its name, its SQL type and any key, UNIQUE and DEFAULT clauses. For
     * BaseTableEntity alone this gives CREATE TABLE IF NOT EXISTS BaseTableEntity (entity_id_
     * INTEGER PRIMARY KEY AUTOINCREMENT, c_time_ INTEGER).
     */
    String createSql() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name).append(" (");
        for (int i = 0; i < fields.size(); i++) {
            Field field = fields.get(i);
            if (i > 0) sql.append(", ");
            sql.append(columns.get(i)).append(' ').append(sqlType(field.getType()));
            if (field == primaryKey) {
                sql.append(autoIncrement ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            }
            if (field.getAnnotation(Unique.class) != null) sql.append(" UNIQUE");
            Default defaultValue = field.getAnnotation(Default.class);
            if (defaultValue != null) {
                // Doubles single quotes so the default stays one SQL string literal: a default of
                // it's becomes 'it''s'.
                sql.append(" DEFAULT '").append(defaultValue.value().replace("'", "''")).append('\'');
            }
        }
        return sql.append(")").toString();
    }

    /**
     * Integral numbers and booleans map to INTEGER, float and double to REAL, and byte[] to BLOB.
     * Every other type, including String, enums and JSON-stored objects, maps to TEXT.
     */
    private static String sqlType(Class<?> type) {
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        if (type == byte[].class) return "BLOB";
        return "TEXT";
    }

    /**
     * True when the key looks unassigned: no key field, a null value, or a number of zero or less,
     * such as the 0 a new BaseTableEntity holds. A set non-numeric key counts as assigned.
     */
    boolean hasAutoKey(Object entity) {
        Object value = keyValue(entity);
        return value == null || (value instanceof Number && ((Number) value).longValue() <= 0);
    }

    Object keyValue(Object entity) {
        try {
            return primaryKey == null ? null : primaryKey.get(entity);
        } catch (IllegalAccessException e) {
            return null;
        }
    }

    /**
     * An int key keeps only the low 32 bits of the id, so 4294967301 becomes 5. Keys of other
     * types are left unchanged.
     */
    void setKey(Object entity, long id) {
        if (primaryKey == null) return;
        try {
            Class<?> type = primaryKey.getType();
            if (type == long.class || type == Long.class) primaryKey.set(entity, id);
            else if (type == int.class || type == Integer.class) primaryKey.set(entity, (int) id);
            else if (type == String.class) primaryKey.set(entity, String.valueOf(id));
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * The entity's values; an unassigned auto-increment key is left out so that SQLite assigns it.
     */
    ContentValues toValues(Object entity) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < fields.size(); i++) {
            Field field = fields.get(i);
            // An unassigned auto-increment key leaves the column out entirely rather than writing
            // 0 or null.
            if (field == primaryKey && autoIncrement && hasAutoKey(entity)) continue;
            String column = columns.get(i);
            Object value;
            try {
                value = field.get(entity);
            } catch (IllegalAccessException e) {
                continue;
            }
            // Booleans become 1 or 0, short and byte widen to int, and float widens to double.
            // Enums are written by name, and anything else unmatched goes to JSON through the
            // shared Gson instance. Fields that could not be read were skipped above.
            if (value == null) values.putNull(column);
            else if (value instanceof Boolean) values.put(column, (Boolean) value ? 1 : 0);
            else if (value instanceof Integer || value instanceof Short || value instanceof Byte) values.put(column, ((Number) value).intValue());
            else if (value instanceof Long) values.put(column, (Long) value);
            else if (value instanceof Float || value instanceof Double) values.put(column, ((Number) value).doubleValue());
            else if (value instanceof String) values.put(column, (String) value);
            else if (value instanceof byte[]) values.put(column, (byte[]) value);
            else if (value instanceof Enum) values.put(column, ((Enum<?>) value).name());
            else values.put(column, GsonConvertFactory.getInstance().gson().toJson(value));
        }
        return values;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    <T> T fromCursor(Cursor cursor, Class<T> entityClass) throws Exception {
        // Gson takes the no-argument constructor where there is one, else makes the entity without
        // a constructor (CanChannelEntity has none without arguments)
        T entity = GsonConvertFactory.getInstance().gson().fromJson("{}", entityClass);
        for (int i = 0; i < fields.size(); i++) {
            int index = cursor.getColumnIndex(columns.get(i));
            // A column missing from the cursor, or holding NULL, leaves the field as Gson
            // constructed it.
            if (index < 0 || cursor.isNull(index)) continue;
            Field field = fields.get(i);
            Class<?> type = field.getType();
            Object value;
            // Reads by the field's declared type, mirroring toValues. A nonzero integer gives
            // true, and an enum is looked up by its stored name, so an unknown name makes
            // Enum.valueOf throw. Other types are parsed from JSON with the field's generic type,
            // which keeps type arguments of lists and maps.
            if (type == int.class || type == Integer.class) value = cursor.getInt(index);
            else if (type == long.class || type == Long.class) value = cursor.getLong(index);
            else if (type == short.class || type == Short.class) value = cursor.getShort(index);
            else if (type == byte.class || type == Byte.class) value = (byte) cursor.getInt(index);
            else if (type == boolean.class || type == Boolean.class) value = cursor.getInt(index) != 0;
            else if (type == float.class || type == Float.class) value = cursor.getFloat(index);
            else if (type == double.class || type == Double.class) value = cursor.getDouble(index);
            else if (type == String.class) value = cursor.getString(index);
            else if (type == byte[].class) value = cursor.getBlob(index);
            else if (type.isEnum()) value = Enum.valueOf((Class<Enum>) type, cursor.getString(index));
            else value = GsonConvertFactory.getInstance().gson().fromJson(cursor.getString(index), field.getGenericType());
            field.set(entity, value);
        }
        return entity;
    }
}
