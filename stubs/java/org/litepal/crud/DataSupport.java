// Small replacement of LitePal's DataSupport, written for this app's calls: an ORM over SQLiteDatabase ("litepal.db").
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePalApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Table = model's simple class name; columns = its non-static, non-transient fields of simple types
 * (String, numbers, boolean and their wrappers, Date as epoch millis; lists and other objects are skipped),
 * plus an auto "id" primary key kept in baseObjId. Values go through the field's getter and setter where the
 * model has them (the models keep their lists in "...Json" columns that way), else through the field. Conditions: first string is the where clause with "?",
 * the rest are its arguments.
 */
public class DataSupport {
    private static SQLiteDatabase db;
    private static Context dbContext;
    private static final Set<String> tables = new HashSet<>();

    private long baseObjId;

    public static <T> List<T> findAll(Class<T> cls) {
        return where().find(cls);
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    public static int deleteAll(Class<?> cls, String... conditions) {
        return db(cls).delete(cls.getSimpleName(), clause(conditions), args(conditions));
    }

    /** Inserts, or updates the row of an object that was saved or loaded before (inserts again if that row is gone). */
    public boolean save() {
        ContentValues cv = values();
        String table = getClass().getSimpleName();
        if (baseObjId <= 0 || db(getClass()).update(table, cv, "id = ?", new String[]{String.valueOf(baseObjId)}) == 0) {
            baseObjId = db(getClass()).insert(table, null, cv);
        }
        return baseObjId > 0;
    }

    /**
     * Writes every mapped field of this object (not only the non-default ones as LitePal does) to the matching rows
     * (all rows with no conditions): LitePalDao's callers always pass the whole current state (a loaded or
     * newly built bean), and values like state 0 or null must be stored too.
     */
    public int updateAll(String... conditions) {
        return db(getClass()).update(getClass().getSimpleName(), values(), clause(conditions), args(conditions));
    }

    public int delete() {
        if (baseObjId <= 0) {
            return 0;
        }
        int n = db(getClass()).delete(getClass().getSimpleName(), "id = ?", new String[]{String.valueOf(baseObjId)});
        baseObjId = 0;
        return n;
    }

    public static class ClusterQuery {
        private final String[] conditions;

        ClusterQuery(String[] conditions) {
            this.conditions = conditions;
        }

        public <T> List<T> find(Class<T> cls) {
            List<T> list = new ArrayList<>();
            Cursor c = db(cls).query(cls.getSimpleName(), null, clause(conditions), args(conditions), null, null, "id");
            try {
                while (c.moveToNext()) {
                    T obj = cls.getDeclaredConstructor().newInstance();
                    ((DataSupport) obj).baseObjId = c.getLong(c.getColumnIndex("id"));
                    for (Field f : fields(cls)) {
                        int i = c.getColumnIndex(f.getName());
                        if (i < 0 || c.isNull(i)) {
                            continue;
                        }
                        Class<?> t = f.getType();
                        Object v;
                        if (t == String.class) v = c.getString(i);
                        else if (t == Date.class) v = new Date(c.getLong(i));
                        else if (t == boolean.class || t == Boolean.class) v = c.getInt(i) != 0;
                        else if (t == int.class || t == Integer.class) v = c.getInt(i);
                        else if (t == long.class || t == Long.class) v = c.getLong(i);
                        else if (t == float.class || t == Float.class) v = c.getFloat(i);
                        else v = c.getDouble(i);
                        Method set = accessor(cls, "set", f, t);
                        if (set != null) set.invoke(obj, v);
                        else f.set(obj, v);
                    }
                    list.add(obj);
                }
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            } finally {
                c.close();
            }
            return list;
        }
    }

    private static String clause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) return "TEXT";
        if (t == Date.class || t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == boolean.class || t == Boolean.class) return "INTEGER";
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) return "REAL";
        return null;
    }

    private static List<Field> fields(Class<?> cls) {
        List<Field> list = new ArrayList<>();
        for (Class<?> c = cls; c != DataSupport.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (!f.isSynthetic() && (f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0 && sqlType(f.getType()) != null) {
                    f.setAccessible(true);
                    list.add(f);
                }
            }
        }
        return list;
    }

    private ContentValues values() {
        ContentValues cv = new ContentValues();
        try {
            for (Field f : fields(getClass())) {
                Method get = accessor(getClass(), "get", f);
                Object v = get != null ? get.invoke(this) : f.get(this);
                String k = f.getName();
                if (v == null) cv.putNull(k);
                else if (v instanceof String) cv.put(k, (String) v);
                else if (v instanceof Date) cv.put(k, ((Date) v).getTime());
                else if (v instanceof Boolean) cv.put(k, (Boolean) v ? 1 : 0);
                else if (v instanceof Float || v instanceof Double) cv.put(k, ((Number) v).doubleValue());
                else cv.put(k, ((Number) v).longValue());
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return cv;
    }

    /** getX()/isX() or setX(T) of field x (a boolean field named isX keeps its name: isX(), setX(T)). */
    private static Method accessor(Class<?> cls, String kind, Field f, Class<?>... param) {
        String n = f.getName(), cap = Character.toUpperCase(n.charAt(0)) + n.substring(1);
        boolean is = n.startsWith("is") && n.length() > 2 && Character.isUpperCase(n.charAt(2));
        String[] names = kind.equals("set") ? new String[]{"set" + cap, is ? "set" + n.substring(2) : null}
                : new String[]{"get" + cap, "is" + cap, is ? n : null};
        for (String name : names) {
            try {
                if (name != null) return cls.getMethod(name, param);
            } catch (NoSuchMethodException e) {
                // try the next spelling
            }
        }
        return null;
    }

    /** Opens the database (again for a new application context) and creates the class's table on first use. */
    private static synchronized SQLiteDatabase db(Class<?> cls) {
        Context context = LitePalApplication.getContext();
        if (context != dbContext) {
            db = context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
            dbContext = context;
            tables.clear();
        }
        if (tables.add(cls.getSimpleName())) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + cls.getSimpleName() + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : fields(cls)) {
                sql.append(", ").append(f.getName()).append(' ').append(sqlType(f.getType()));
            }
            db.execSQL(sql.append(')').toString());
        }
        return db;
    }
}
