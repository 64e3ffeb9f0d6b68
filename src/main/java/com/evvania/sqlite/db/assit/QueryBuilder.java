package com.evvania.sqlite.db.assit;

/**
 * Describes a query on the table of an entity class: its WHERE clause and its ORDER BY.
 */
public class QueryBuilder<T> {

    private final Class<T> queryClass;
    private WhereBuilder whereBuilder;
    private final StringBuilder orderBy = new StringBuilder();

    public QueryBuilder(Class<T> queryClass) {
        this.queryClass = queryClass;
        this.whereBuilder = new WhereBuilder(queryClass);
    }

    public static <T> QueryBuilder<T> create(Class<T> queryClass) {
        return new QueryBuilder<>(queryClass);
    }

    public Class<T> getQueryClass() {
        return queryClass;
    }

    /** The live where builder of this query: conditions added to it narrow this query. */
    public WhereBuilder getwhereBuilder() {
        return whereBuilder;
    }

    public QueryBuilder<T> where(WhereBuilder builder) {
        this.whereBuilder = builder == null ? new WhereBuilder(queryClass) : builder;
        return this;
    }

    /**
     * A condition with parameters; a bare column name with one value means column = value.
     */
    public QueryBuilder<T> where(String where, Object... whereArgs) {
        if (where.indexOf('?') < 0 && whereArgs != null && whereArgs.length == 1) {
            whereBuilder.equals(where, whereArgs[0]);
        } else {
            whereBuilder.where(where, whereArgs);
        }
        return this;
    }

    public QueryBuilder<T> whereEquals(String column, Object value) {
        whereBuilder.equals(column, value);
        return this;
    }

    public QueryBuilder<T> appendOrderAscBy(String column) {
        return appendOrder(column + " ASC");
    }

    public QueryBuilder<T> appendOrderDescBy(String column) {
        return appendOrder(column + " DESC");
    }

    private QueryBuilder<T> appendOrder(String order) {
        if (orderBy.length() > 0) {
            orderBy.append(", ");
        }
        orderBy.append(order);
        return this;
    }

    /** The ORDER BY clause without the keyword, null when unordered. */
    public String getOrderBy() {
        return orderBy.length() == 0 ? null : orderBy.toString();
    }
}
