// Stand-in for the ActiveAndroid ORM, which no registry here serves: stores models in SQLite as the
// app's models call it, one table per @Table class with one column per @Column field.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteProgram;
import android.database.sqlite.SQLiteQuery;
import android.database.sqlite.SQLiteStatement;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Unlike ActiveAndroid's Model, which is abstract, does not implement Serializable, and overrides
 * equals and hashCode to compare table and id, this stub is concrete and Serializable and keeps
 * identity equality. This is why models can travel as Serializable extras here.
 */
public class Model implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final Map<Class<?>, List<Field>> COLUMNS = new ConcurrentHashMap<Class<?>, List<Field>>();

    /** Row id in the "id" column; null until the model is first saved. */
    private Long id;

    public Long getId() {
        return id;
    }

    /** Inserts the row when new, otherwise replaces the row with this id. Returns the id. */
    public Long save() {
        synchronized (ActiveAndroid.class) {
            SQLiteDatabase db = ActiveAndroid.database(getClass());
            ContentValues values = new ContentValues();
            for (Field field : columns(getClass())) {
                put(values, columnName(field), toSqlValue(get(field, this)));
            }
            if (id != null) {
                values.put("id", id);
            }
            id = db.insertWithOnConflict(tableName(getClass()), "id", values,
                    SQLiteDatabase.CONFLICT_REPLACE);
            return id;
        }
    }

    /** Loads the model of the given class with this id, or null when there is no such row. */
    public static <T extends Model> T load(Class<T> type, long id) {
        List<T> rows = queryRows(type, "id = ?", new Object[]{id});
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Used by query.Select: rows matching where (all rows when null), ordered by id. */
    public static <T extends Model> List<T> queryRows(Class<T> type, String where, Object[] args) {
        final String[] bindArgs = toSelectionArgs(args);
        String sql = "SELECT * FROM \"" + tableName(type) + "\""
                + (where != null ? " WHERE (" + where + ")" : "") + " ORDER BY id";
        synchronized (ActiveAndroid.class) {
            SQLiteDatabase db = ActiveAndroid.database(type);
            Cursor cursor = db.rawQueryWithFactory(new SQLiteDatabase.CursorFactory() {
                @Override
                public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver,
                                        String editTable, SQLiteQuery query) {
                    bind(query, bindArgs);
                    return new SQLiteCursor(driver, editTable, query);
                }
            }, sql, null, null);
            try {
                List<T> result = new ArrayList<T>();
                while (cursor.moveToNext()) {
                    Model model = type.getConstructor().newInstance();
                    model.id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                    for (Field field : columns(type)) {
                        int index = cursor.getColumnIndex(columnName(field));
                        Object value = (index < 0) ? null : read(cursor, index, field.getType());
                        if (value != null || !field.getType().isPrimitive()) {
                            field.set(model, value);
                        }
                    }
                    result.add(type.cast(model));
                }
                return result;
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Cannot load " + type.getName(), e);
            } finally {
                cursor.close();
            }
        }
    }

    /** Used by query.Delete: deletes rows matching where (all rows when null). */
    public static int deleteRows(Class<? extends Model> type, String where, Object[] args) {
        String sql = "DELETE FROM \"" + tableName(type) + "\"" + (where != null ? " WHERE (" + where + ")" : "");
        synchronized (ActiveAndroid.class) {
            SQLiteStatement statement = ActiveAndroid.database(type).compileStatement(sql);
            try {
                bind(statement, toSelectionArgs(args));
                return statement.executeUpdateDelete();
            } finally {
                statement.close();
            }
        }
    }

    static String tableName(Class<?> type) {
        Table table = type.getAnnotation(Table.class);
        return (table != null) ? table.name() : type.getSimpleName();
    }

    static String columnName(Field field) {
        return field.getAnnotation(Column.class).name();
    }

    /** The @Column fields of the class and its superclasses, made accessible. */
    static List<Field> columns(Class<?> type) {
        List<Field> fields = COLUMNS.get(type);
        if (fields == null) {
            fields = new ArrayList<Field>();
            for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (field.isAnnotationPresent(Column.class)) {
                        field.setAccessible(true);
                        fields.add(field);
                    }
                }
            }
            COLUMNS.put(type, fields);
        }
        return fields;
    }

    static String sqlType(Class<?> t) {
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        if (t == String.class || t.isEnum()) {
            return "TEXT";
        }
        if (t == long.class || t == Long.class || t == int.class || t == Integer.class
                || t == boolean.class || t == Boolean.class || t == Date.class
                || Model.class.isAssignableFrom(t)) {
            return "INTEGER";
        }
        throw new IllegalArgumentException("Unsupported column type " + t.getName());
    }

    /** Value as stored: Boolean as 1/0, Date as millis, enum by name(), Model by its id. */
    private static Object toSqlValue(Object value) {
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1L : 0L;
        } else if (value instanceof Date) {
            return ((Date) value).getTime();
        } else if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        } else if (value instanceof Model) {
            return ((Model) value).id;
        }
        return value;
    }

    private static String[] toSelectionArgs(Object[] args) {
        String[] result = new String[(args != null) ? args.length : 0];
        for (int i = 0; i < result.length; i++) {
            Object value = toSqlValue(args[i]);
            result[i] = (value != null) ? String.valueOf(value) : null;
        }
        return result;
    }

    /** Binds the arguments as text; a null argument binds SQL NULL. */
    private static void bind(SQLiteProgram program, String[] args) {
        for (int i = 0; i < args.length; i++) {
            if (args[i] == null) {
                program.bindNull(i + 1);
            } else {
                program.bindString(i + 1, args[i]);
            }
        }
    }

    private static void put(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Long) {
            values.put(column, (Long) value);
        } else if (value instanceof Integer) {
            values.put(column, (Integer) value);
        } else if (value instanceof Float) {
            values.put(column, (Float) value);
        } else if (value instanceof Double) {
            values.put(column, (Double) value);
        } else {
            values.put(column, value.toString());
        }
    }

    private static Object read(Cursor cursor, int index, Class<?> t) {
        if (cursor.isNull(index)) {
            return null;
        } else if (t == long.class || t == Long.class) {
            return cursor.getLong(index);
        } else if (t == int.class || t == Integer.class) {
            return cursor.getInt(index);
        } else if (t == boolean.class || t == Boolean.class) {
            return cursor.getInt(index) != 0;
        } else if (t == float.class || t == Float.class) {
            return cursor.getFloat(index);
        } else if (t == double.class || t == Double.class) {
            return cursor.getDouble(index);
        } else if (t == Date.class) {
            return new Date(cursor.getLong(index));
        } else if (t.isEnum()) {
            String name = cursor.getString(index);
            for (Object constant : t.getEnumConstants()) {
                if (((Enum<?>) constant).name().equals(name)) {
                    return constant;
                }
            }
            return null;
        } else if (Model.class.isAssignableFrom(t)) {
            return load(t.asSubclass(Model.class), cursor.getLong(index));
        }
        return cursor.getString(index);
    }

    private static Object get(Field field, Object target) {
        try {
            return field.get(target);
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Cannot read " + field, e);
        }
    }
}
