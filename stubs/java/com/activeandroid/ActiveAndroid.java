// Stand-in for the ActiveAndroid ORM, which no registry here serves: holds the context and opens the
// SQLite database lazily, creating each model's table on first use.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

public final class ActiveAndroid {

    static final String DATABASE_NAME = "models.db";

    private static Context sContext;
    private static SQLiteDatabase sDatabase;
    private static final Set<String> sCreatedTables = new HashSet<String>();

    private ActiveAndroid() {
    }

    /**
     * Stores the application context. The database is not opened here but at first use; a handle
     * opened by an earlier initialize is dropped so the next use opens afresh.
     */
    public static synchronized void initialize(Context context) {
        Context app = context.getApplicationContext();
        sContext = (app != null) ? app : context;
        if (sDatabase != null) {
            try {
                sDatabase.close();
            } catch (RuntimeException ignored) {
                // The old handle may already be unusable; it is dropped either way.
            }
        }
        sDatabase = null;
        sCreatedTables.clear();
    }

    /** Opens the database if needed and makes sure the table of the given model class exists. */
    static synchronized SQLiteDatabase database(Class<? extends Model> type) {
        if (sContext == null) {
            throw new IllegalStateException("ActiveAndroid.initialize(Context) was not called");
        }
        if (sDatabase == null) {
            sDatabase = sContext.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
        }
        String table = Model.tableName(type);
        if (!sCreatedTables.contains(table)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table)
                    .append("\" (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : Model.columns(type)) {
                sql.append(", \"").append(Model.columnName(field)).append("\" ")
                        .append(Model.sqlType(field.getType()));
            }
            sDatabase.execSQL(sql.append(")").toString());
            for (Field field : Model.columns(type)) {
                if (field.getAnnotation(Column.class).index()) {
                    String column = Model.columnName(field);
                    sDatabase.execSQL("CREATE INDEX IF NOT EXISTS \"index_" + table + "_" + column
                            + "\" ON \"" + table + "\" (\"" + column + "\")");
                }
            }
            sCreatedTables.add(table);
        }
        return sDatabase;
    }
}
