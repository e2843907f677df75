// Small replacement of the unavailable LitePal library: models kept in SQLite, one table per class.
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.litepal.LitePalApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Base of the stored models. Each model class gets a table named after it, with a column per
 * declared non-static field (String, int, boolean, or List&lt;String&gt; kept as JSON array
 * text). Rows come back in insertion order. Conditions are an SQL where clause followed by its
 * parameter values.
 */
public class DataSupport {

    /**
     * Keeps models in SQLite with a table per class made on first use; unlike LitePal, which gives
     * each model an auto-increment id column and has save() update the row of an object already
     * saved, this stub makes no id column and every save() inserts a new row.
     */
    private static final String DB_NAME = "litepal.db";

    private static SQLiteDatabase db;
    private static Context dbContext;
    private static final Set<Class<?>> created = new HashSet<>();

    public static Query where(String... conditions) {
        return new Query(conditions);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return new Query(new String[0]).find(modelClass);
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return open(modelClass).delete(table(modelClass), clause(conditions), args(conditions));
    }

    /** Inserts this object as a new row; true when the row was written. */
    public boolean save() {
        ContentValues values = new ContentValues();
        for (Field field : fields(getClass())) {
            put(values, field.getName(), get(field, this));
        }
        return open(getClass()).insert(table(getClass()), null, values) != -1;
    }

    /** Writes the fields of this object that are set (not 0, null or false) to every matching row. */
    public int updateAll(String... conditions) {
        ContentValues values = new ContentValues();
        for (Field field : fields(getClass())) {
            Object value = get(field, this);
            if (value == null || Boolean.FALSE.equals(value) || Integer.valueOf(0).equals(value)) {
                continue;
            }
            put(values, field.getName(), value);
        }
        if (values.size() == 0) {
            return 0;
        }
        return open(getClass()).update(table(getClass()), values, clause(conditions), args(conditions));
    }

    /** The result of where(): its find() runs the query for one model class. */
    public static class Query {
        private final String[] conditions;

        Query(String[] conditions) {
            this.conditions = conditions;
        }

        public <T> List<T> find(Class<T> modelClass) {
            List<T> result = new ArrayList<>();
            List<Field> fields = fields(modelClass);
            try (Cursor cursor = open(modelClass).query(table(modelClass), null, clause(conditions),
                    args(conditions), null, null, "rowid")) {
                while (cursor.moveToNext()) {
                    T model = modelClass.getDeclaredConstructor().newInstance();
                    for (Field field : fields) {
                        field.set(model, read(cursor, cursor.getColumnIndexOrThrow(field.getName()), field.getType()));
                    }
                    result.add(model);
                }
            } catch (ReflectiveOperationException | JSONException e) {
                throw new IllegalStateException("Cannot build " + modelClass.getName(), e);
            }
            return result;
        }
    }

    private static synchronized SQLiteDatabase open(Class<?> modelClass) {
        Context context = LitePalApplication.getContext();
        if (db == null || !db.isOpen() || dbContext != context) {
            if (db != null) {
                db.close();
            }
            db = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
            dbContext = context;
            created.clear();
        }
        if (created.add(modelClass)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table(modelClass)).append(" (");
            List<Field> fields = fields(modelClass);
            for (int i = 0; i < fields.size(); i++) {
                Class<?> type = fields.get(i).getType();
                String column = type.isPrimitive() ? "INTEGER" : "TEXT";
                sql.append(i == 0 ? "" : ", ").append('"').append(fields.get(i).getName()).append("\" ").append(column);
            }
            db.execSQL(sql.append(')').toString());
        }
        return db;
    }

    private static String table(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase();
    }

    private static String clause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    private static List<Field> fields(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Field field : modelClass.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static Object get(Field field, Object model) {
        try {
            return field.get(model);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void put(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof List) {
            values.put(column, new JSONArray((List<?>) value).toString());
        } else if (value instanceof Boolean) {
            values.put(column, (Boolean) value ? 1 : 0);
        } else if (value instanceof Integer) {
            values.put(column, (Integer) value);
        } else {
            values.put(column, value.toString());
        }
    }

    private static Object read(Cursor cursor, int index, Class<?> type) throws JSONException {
        if (type == int.class) {
            return cursor.getInt(index);
        }
        if (type == boolean.class) {
            return cursor.getInt(index) != 0;
        }
        if (cursor.isNull(index)) {
            return null;
        }
        if (List.class.isAssignableFrom(type)) {
            JSONArray array = new JSONArray(cursor.getString(index));
            List<String> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
            return list;
        }
        return cursor.getString(index);
    }
}
