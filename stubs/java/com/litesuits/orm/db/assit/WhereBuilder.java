// Stand-in for LiteOrm, which is not served: see com.litesuits.orm.LiteOrm.
package com.litesuits.orm.db.assit;

/**
 * A where clause with ? for each value; the values are bound as parameters.
 */
public class WhereBuilder {

    private final Class<?> tableClass;
    private String where;
    private String[] whereArgs;

    private WhereBuilder(Class<?> tableClass) {
        this.tableClass = tableClass;
    }

    public static WhereBuilder create(Class<?> tableClass) {
        return new WhereBuilder(tableClass);
    }

    public WhereBuilder where(String where, Object... args) {
        this.where = where;
        whereArgs = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            whereArgs[i] = String.valueOf(args[i]);
        }
        return this;
    }

    public Class<?> getTableClass() {
        return tableClass;
    }

    public String getWhere() {
        return where;
    }

    public String[] getWhereArgs() {
        return whereArgs;
    }
}
