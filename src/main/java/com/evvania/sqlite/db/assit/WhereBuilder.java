package com.evvania.sqlite.db.assit;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the WHERE clause of a query or delete on the table of an entity class; values are
 * bound as parameters.
 */
public class WhereBuilder {

    private final Class<?> tableClass;
    private final StringBuilder where = new StringBuilder();
    private final List<Object> args = new ArrayList<>();

    public WhereBuilder(Class<?> tableClass) {
        this.tableClass = tableClass;
    }

    public static WhereBuilder create(Class<?> tableClass) {
        return new WhereBuilder(tableClass);
    }

    public Class<?> getTableClass() {
        return tableClass;
    }

    /**
     * Appends a raw condition with its parameters, joined by AND to what is there.
     */
    public WhereBuilder where(String condition, Object... whereArgs) {
        if (where.length() > 0) {
            where.append(" AND ");
        }
        where.append(condition);
        if (whereArgs != null) {
            for (Object arg : whereArgs) {
                args.add(arg);
            }
        }
        return this;
    }

    private WhereBuilder append(String connector, String column, String operator, Object value) {
        if (where.length() > 0) {
            where.append(connector);
        }
        where.append(column).append(operator).append('?');
        args.add(value);
        return this;
    }

    public WhereBuilder equals(String column, Object value) {
        return append(" AND ", column, "=", value);
    }

    public WhereBuilder andEquals(String column, Object value) {
        return append(" AND ", column, "=", value);
    }

    public WhereBuilder greaterThan(String column, Object value) {
        return append(" AND ", column, ">", value);
    }

    public boolean isEmpty() {
        return where.length() == 0;
    }

    /** The clause without the WHERE keyword, null when there is no condition. */
    public String getWhere() {
        return where.length() == 0 ? null : where.toString();
    }

    /** The parameters in clause order, as SQLite binds them (true/false as 1/0). */
    public String[] getWhereArgs() {
        String[] result = new String[args.size()];
        for (int i = 0; i < result.length; i++) {
            Object arg = args.get(i);
            if (arg instanceof Boolean) {
                arg = ((Boolean) arg) ? 1 : 0;
            }
            result[i] = arg == null ? null : String.valueOf(arg);
        }
        return result;
    }
}
