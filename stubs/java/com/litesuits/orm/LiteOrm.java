// Stand-in for LiteOrm, which is not served: the calls the app makes, over Android's own SQLite.
package com.litesuits.orm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * One table a class, made on first use, with a column for each instance field: INTEGER for whole
 * numbers, TEXT for the rest. Values always go to SQLite as parameters.
 */
public class LiteOrm {

    private final SQLiteDatabase database;
    private final Set<Class<?>> tables = new HashSet<Class<?>>();

    private LiteOrm(SQLiteDatabase database) {
        this.database = database;
    }

    public static LiteOrm newSingleInstance(Context context, String name) {
        return new LiteOrm(context.openOrCreateDatabase(name, Context.MODE_PRIVATE, null));
    }

    public <T> ArrayList<T> query(Class<T> claxx) {
        return query(new QueryBuilder<T>(claxx));
    }

    public <T> ArrayList<T> query(QueryBuilder<T> builder) {
        WhereBuilder where = builder.getWhereBuilder();
        @SuppressWarnings("unchecked")
        Class<T> claxx = (Class<T>) where.getTableClass();
        ArrayList<T> list = new ArrayList<T>();
        Cursor cursor = database.query(table(claxx), null, where.getWhere(), where.getWhereArgs(), null, null, null);
        try {
            Constructor<T> constructor = claxx.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T entity = constructor.newInstance();
                for (Field field : fields(claxx)) {
                    int index = cursor.getColumnIndexOrThrow(field.getName());
                    if (cursor.isNull(index)) {
                        continue;
                    }
                    Class<?> type = field.getType();
                    if (type == int.class || type == Integer.class) {
                        field.set(entity, cursor.getInt(index));
                    } else if (type == long.class || type == Long.class) {
                        field.set(entity, cursor.getLong(index));
                    } else {
                        field.set(entity, cursor.getString(index));
                    }
                }
                list.add(entity);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Always inserts a new row and stores each non-null value as its String.valueOf text, while
     * LiteOrm's save updates the row with the same primary key instead of adding another.
     */
    public long save(Object entity) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields(entity.getClass())) {
                Object value = field.get(entity);
                if (value == null) {
                    values.putNull(field.getName());
                } else {
                    values.put(field.getName(), String.valueOf(value));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return database.insert(table(entity.getClass()), null, values);
    }

    public int delete(WhereBuilder where) {
        return database.delete(table(where.getTableClass()), where.getWhere(), where.getWhereArgs());
    }

    private synchronized String table(Class<?> claxx) {
        // Table and column names come only from the class name and the field names; LiteOrm's
        // @Table and @Column annotations are not read.
        String name = claxx.getName().replace('.', '_');
        if (tables.add(claxx)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name).append(" (");
            List<Field> fields = fields(claxx);
            for (int i = 0; i < fields.size(); i++) {
                Class<?> type = fields.get(i).getType();
                boolean whole = type == int.class || type == Integer.class || type == long.class || type == Long.class;
                sql.append(i > 0 ? ", " : "").append(fields.get(i).getName()).append(whole ? " INTEGER" : " TEXT");
            }
            database.execSQL(sql.append(")").toString());
        }
        return name;
    }

    private static List<Field> fields(Class<?> claxx) {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = claxx; c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }
}
