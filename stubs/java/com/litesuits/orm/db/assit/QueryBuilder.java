// Stand-in for LiteOrm, which is not served: see com.litesuits.orm.LiteOrm.
package com.litesuits.orm.db.assit;

public class QueryBuilder<T> {

    private WhereBuilder where;

    public QueryBuilder(Class<T> claxx) {
        where = WhereBuilder.create(claxx);
    }

    public QueryBuilder<T> whereEquals(String column, Object value) {
        where.where(column + "=?", value);
        return this;
    }

    public WhereBuilder getWhereBuilder() {
        return where;
    }
}
