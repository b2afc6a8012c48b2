/*
 * Stores objects as SQLite rows by reflection. save, update, delete and queryAll each wrap their
 * work in a Task, and that work calls database, which opens the helper and creates the class's
 * table once per init. toValues and readColumn convert public String, long, int and boolean fields
 * in each direction, and setId copies the row id into a public long id field. init must run before
 * any Task executes. Calling init with a different Application closes the helper and forgets which
 * tables were made.
 */
package com.synono.sdk.openapi.union;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * <p> SDK 本地数据库（SQLite） </p>
 * Each BaseBuilder subclass is a table named after the class, with one column per public instance
 * field and "id" as the row id. Tables are made on first use. Every operation is a Task: run on the
 * scheduler given to scheduleOn (else on the calling thread), answered on the main thread. The
 * database opens on the first operation, not in init.
 */
public class SdkInitializer {
    public static final String DB_NAME = "jy_sdk.db";
    /**
     * onUpgrade is empty, so changing DB_VERSION alters no existing table.
     */
    public static final int DB_VERSION = 1;

    /**
     * volatile so every thread reads the latest instance assigned here.
     */
    public static volatile SdkInitializer initializer = new SdkInitializer();

    public Application application;
    /**
     * openHelper is created lazily by database, and tables records the names created through it.
     * init clears both together, so table creation is checked again after a new Application.
     */
    public SQLiteOpenHelper openHelper;
    public final Set<String> tables = new HashSet<>();

    public static SdkInitializer getInstance() {
        return initializer;
    }

    /**
     * Synchronized with database, so the helper can't be closed while an operation is opening it.
     * Repeat calls with the same Application return early and keep the open helper.
     */
    public synchronized void init(Application application) {
        if (this.application == application) {
            return;
        }
        if (openHelper != null) {
            openHelper.close();
            openHelper = null;
        }
        tables.clear();
        this.application = application;
    }

    /**
     * insertOrThrow turns a failed insert into an exception, which reaches onFailure. On success,
     * the new row id is written into the row before onSuccess receives it.
     */
    public <T extends BaseBuilder> Task<T> save(T row) {
        return new Task<>(() -> {
            long id = database(row.getClass()).insertOrThrow(tableName(row.getClass()), null, toValues(row));
            setId(row, id);
            return row;
        });
    }

    /**
     * Overwrites every column of the row whose id matches with row's field values. Zero changed
     * rows becomes an IllegalStateException delivered to onFailure, so a missing id never looks
     * like success.
     */
    public <T extends BaseBuilder> Task<T> update(T row, long id) {
        return new Task<>(() -> {
            int count = database(row.getClass()).update(tableName(row.getClass()), toValues(row), "id = ?",
                    new String[]{String.valueOf(id)});
            if (count == 0) {
                throw new IllegalStateException("no row with id " + id);
            }
            setId(row, id);
            return row;
        });
    }

    /**
     * Deletes by id alone; row only picks the table. row is returned as it is, whether or not any
     * row matched.
     */
    public <T extends BaseBuilder> Task<T> delete(T row, long id) {
        return new Task<>(() -> {
            database(row.getClass()).delete(tableName(row.getClass()), "id = ?", new String[]{String.valueOf(id)});
            return row;
        });
    }

    /**
     * Reads all rows ordered by id, so the list keeps insertion order. Each row is built with the
     * class's no-argument constructor, then gets its column fields and id. An empty table gives an
     * empty list.
     */
    public <T extends BaseBuilder> Task<List<T>> queryAll(Class<T> type) {
        return new Task<>(() -> {
            List<T> rows = new ArrayList<>();
            // try-with-resources closes the cursor even when a constructor or field write throws
            // partway.
            try (Cursor cursor = database(type).query(tableName(type), null, null, null, null, null, "id")) {
                while (cursor.moveToNext()) {
                    T row = type.getDeclaredConstructor().newInstance();
                    for (Field field : columns(type)) {
                        readColumn(cursor, row, field);
                    }
                    setId(row, cursor.getLong(cursor.getColumnIndexOrThrow("id")));
                    rows.add(row);
                }
            }
            return rows;
        });
    }

    /**
     * Shared by every Task. It checks that init ran, then creates the helper and the table on
     * first need. Later calls only return the writable database.
     */
    private synchronized SQLiteDatabase database(Class<?> type) {
        if (application == null) {
            throw new IllegalStateException("SdkInitializer.init has not been called");
        }
        if (openHelper == null) {
            // onCreate is empty because tables are made per class on demand below, not when the
            // file is created.
            openHelper = new SQLiteOpenHelper(application, DB_NAME, null, DB_VERSION) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        SQLiteDatabase db = openHelper.getWritableDatabase();
        String table = tableName(type);
        // The SQL is built from the class's fields, for example "CREATE TABLE IF NOT EXISTS
        // com_a_Role (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, level INTEGER)". IF NOT
        // EXISTS keeps a table from an earlier run exactly as it was.
        if (!tables.contains(table)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table)
                    .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : columns(type)) {
                sql.append(", ").append(field.getName()).append(' ').append(columnType(field.getType()));
            }
            db.execSQL(sql.append(')').toString());
            tables.add(table);
        }
        return db;
    }

    private static String tableName(Class<?> type) {
        // Every character that is not a letter or digit becomes an underscore. For example,
        // com.a.Role becomes com_a_Role, and a nested Outer$Inner becomes Outer_Inner.
        return type.getName().replaceAll("[^A-Za-z0-9]", "_");
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        // getFields lists public fields, inherited ones included, in no fixed order, so columns
        // are always matched by name and never by position.
        for (Field field : type.getFields()) {
            if (isColumn(field)) {
                fields.add(field);
            }
        }
        return fields;
    }

    private static boolean isColumn(Field field) {
        int modifiers = field.getModifiers();
        // id is left out because the table's own id column holds it. Static and final fields are
        // skipped, as are types with no column type, such as double or Integer.
        return !Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && !"id".equals(field.getName())
                && columnType(field.getType()) != null;
    }

    private static String columnType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        // boolean is stored as 1 or 0 in an INTEGER column.
        if (type == long.class || type == int.class || type == boolean.class) {
            return "INTEGER";
        }
        return null;
    }

    private static ContentValues toValues(Object row) throws IllegalAccessException {
        ContentValues values = new ContentValues();
        for (Field field : columns(row.getClass())) {
            Object value = field.get(row);
            Class<?> type = field.getType();
            // Only a String field can be null here; primitive fields come back boxed and non-null,
            // so they always store a number.
            if (value == null) {
                values.putNull(field.getName());
            } else if (type == String.class) {
                values.put(field.getName(), (String) value);
            } else if (type == boolean.class) {
                values.put(field.getName(), (Boolean) value ? 1 : 0);
            } else {
                // long and int fields both land here and are stored as long.
                values.put(field.getName(), ((Number) value).longValue());
            }
        }
        return values;
    }

    private static void readColumn(Cursor cursor, Object row, Field field) throws IllegalAccessException {
        // A field with no column in the table, such as one added after the table was made, gives
        // -1. That field keeps the value the constructor set.
        int index = cursor.getColumnIndex(field.getName());
        if (index < 0) {
            return;
        }
        Class<?> type = field.getType();
        if (type == String.class) {
            field.set(row, cursor.isNull(index) ? null : cursor.getString(index));
        } else if (type == long.class) {
            field.setLong(row, cursor.getLong(index));
        } else if (type == int.class) {
            field.setInt(row, cursor.getInt(index));
        } else if (type == boolean.class) {
            field.setBoolean(row, cursor.getInt(index) != 0);
        }
    }

    /**
     * Rows with no public id field are left unchanged, and so is an id field of any type but long.
     */
    private static void setId(Object row, long id) throws IllegalAccessException {
        try {
            Field field = row.getClass().getField("id");
            if (field.getType() == long.class) {
                field.setLong(row, id);
            }
        } catch (NoSuchFieldException ignored) {
        }
    }

    /**
     * <p> 一次数据库操作 </p>
     */
    public static class Task<T> {
        /**
         * The work runs only inside execute, once per call, so executing one Task twice repeats
         * the database operation.
         */
        public final Callable<T> work;
        public ThreadScheduler scheduler;

        public Task(Callable<T> work) {
            this.work = work;
        }

        /**
         * Returns this so it can chain before execute. Without it, execute runs the work on the
         * calling thread.
         */
        public Task<T> scheduleOn(ThreadScheduler scheduler) {
            this.scheduler = scheduler;
            return this;
        }

        /**
         * Any Throwable from the work, whether SQL, reflection or the IllegalStateException from
         * update, goes to onFailure. A null callback still runs the work but hears nothing.
         */
        public void execute(DataCallback<T> callback) {
            Runnable run = () -> {
                try {
                    T data = work.call();
                    deliver(() -> callback.onSuccess(data), callback);
                } catch (Throwable throwable) {
                    deliver(() -> callback.onFailure(throwable), callback);
                }
            };
            if (scheduler != null) {
                scheduler.schedule(run);
            } else {
                run.run();
            }
        }

        /**
         * Always posts, even on the main thread, so the callback never runs inside execute itself.
         */
        private static void deliver(Runnable answer, DataCallback<?> callback) {
            if (callback != null) {
                new Handler(Looper.getMainLooper()).post(answer);
            }
        }
    }
}
