/*
 * Stand-in for the LiteOrm ORM on SQLite. A class maps to the table named by @Table; every
 * instance field that is not static, final, transient or @Ignore and has a plain type (numbers,
 * boolean, String, byte[]) is a column, named by @Column or else by the field. The table is made on
 * first use, and columns that a class gained later are added. The @PrimaryKey field is the key; an
 * AUTO_INCREMENT key is numbered by SQLite on save and written back into the object.
 */
package com.litesuits.orm;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.litesuits.orm.db.DataBaseConfig;
import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.Ignore;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.assit.SQLiteHelper;
import com.litesuits.orm.db.enums.AssignType;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class LiteOrm {
    private static final String TAG = "LiteOrm";
    private final SQLiteHelper helper;
    private final Map<Class<?>, TableInfo> tables = new HashMap<>();
    private volatile boolean debugged;

    private LiteOrm(DataBaseConfig config) {
        helper = new SQLiteHelper(config.context, config.dbName, config.dbVersion, config.onUpdateListener);
    }

    public static LiteOrm newSingleInstance(DataBaseConfig config) {
        return new LiteOrm(config);
    }

    /** Logs each statement. */
    public void setDebugged(boolean debugged) {
        this.debugged = debugged;
    }

    public void close() {
        helper.close();
    }

    /** Inserts the object, or replaces the row with its key; returns the row id. */
    public long save(Object entity) {
        TableInfo table = table(entity.getClass());
        ContentValues values = table.values(entity);
        long rowId;
        if (table.autoIncrement && isUnset(table.get(table.key, entity))) {
            values.remove(quote(table.keyColumn));
            rowId = db().insertOrThrow(table.quoted, null, values);
            table.setKey(entity, rowId);
        } else {
            rowId = db().insertWithOnConflict(table.quoted, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
        log("save " + table.name + " " + values);
        return rowId;
    }

    /** Writes the object into the row with its key; returns the number of rows changed. */
    public int update(Object entity) {
        TableInfo table = table(entity.getClass());
        ContentValues values = table.values(entity);
        int rows = db().update(table.quoted, values, table.keyWhere(), table.keyArgs(entity));
        log("update " + table.name + " " + values + ": " + rows);
        return rows;
    }

    /** Deletes the row with the object's key; returns the number of rows deleted. */
    public int delete(Object entity) {
        TableInfo table = table(entity.getClass());
        int rows = db().delete(table.quoted, table.keyWhere(), table.keyArgs(entity));
        log("delete " + table.name + ": " + rows);
        return rows;
    }

    /** All rows of the class's table. */
    public <T> ArrayList<T> query(Class<T> claxx) {
        TableInfo table = table(claxx);
        ArrayList<T> list = new ArrayList<>();
        try (Cursor cursor = db().query(table.quoted, null, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                list.add(claxx.cast(table.read(cursor)));
            }
        }
        log("query " + table.name + ": " + list.size());
        return list;
    }

    private SQLiteDatabase db() {
        return helper.getWritableDatabase();
    }

    private synchronized TableInfo table(Class<?> claxx) {
        TableInfo table = tables.get(claxx);
        if (table == null) {
            table = new TableInfo(claxx);
            table.create(db());
            tables.put(claxx, table);
        }
        return table;
    }

    private void log(String message) {
        if (debugged) {
            Log.d(TAG, message);
        }
    }

    private static boolean isUnset(Object key) {
        return key == null || (key instanceof Number && ((Number) key).longValue() == 0);
    }

    private static String quote(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    /** The columns of one class. */
    private static final class TableInfo {
        final Class<?> claxx;
        final String name;
        final String quoted;
        final Map<String, Field> columns = new LinkedHashMap<>();
        Field key;
        String keyColumn;
        boolean autoIncrement;

        TableInfo(Class<?> claxx) {
            this.claxx = claxx;
            Table table = claxx.getAnnotation(Table.class);
            name = table != null ? table.value() : claxx.getSimpleName();
            quoted = quote(name);
            for (Class<?> c = claxx; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int mod = field.getModifiers();
                    // Fields whose type sqlType does not map, such as a char or a Serializable
                    // object, are skipped without error in this stub and are never stored, whereas
                    // LiteOrm also keeps such fields and writes a Serializable one as a serialized
                    // blob.
                    if (Modifier.isStatic(mod) || Modifier.isFinal(mod) || Modifier.isTransient(mod)
                            || field.isSynthetic() || field.isAnnotationPresent(Ignore.class)
                            || sqlType(field.getType()) == null) {
                        continue;
                    }
                    field.setAccessible(true);
                    Column column = field.getAnnotation(Column.class);
                    String columnName = column != null ? column.value() : field.getName();
                    if (columns.containsKey(columnName)) {
                        continue; // a subclass field of the same name wins
                    }
                    columns.put(columnName, field);
                    PrimaryKey primaryKey = field.getAnnotation(PrimaryKey.class);
                    if (primaryKey != null && key == null) {
                        key = field;
                        keyColumn = columnName;
                        autoIncrement = primaryKey.value() == AssignType.AUTO_INCREMENT;
                    }
                }
            }
            if (key == null) {
                throw new IllegalArgumentException(claxx.getName() + " has no @PrimaryKey field");
            }
        }

        void create(SQLiteDatabase db) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quoted).append(" (");
            sql.append(quote(keyColumn)).append(' ').append(sqlType(key.getType())).append(" PRIMARY KEY");
            if (autoIncrement) {
                sql.append(" AUTOINCREMENT");
            }
            for (Map.Entry<String, Field> column : columns.entrySet()) {
                if (column.getValue() != key) {
                    sql.append(", ").append(quote(column.getKey())).append(' ').append(sqlType(column.getValue().getType()));
                }
            }
            db.execSQL(sql.append(')').toString());
            Set<String> existing = new HashSet<>();
            try (Cursor cursor = db.rawQuery("PRAGMA table_info(" + quoted + ")", null)) {
                int nameIndex = cursor.getColumnIndexOrThrow("name");
                while (cursor.moveToNext()) {
                    existing.add(cursor.getString(nameIndex));
                }
            }
            for (Map.Entry<String, Field> column : columns.entrySet()) {
                if (!existing.contains(column.getKey())) {
                    db.execSQL("ALTER TABLE " + quoted + " ADD COLUMN " + quote(column.getKey()) + ' '
                            + sqlType(column.getValue().getType()));
                }
            }
        }

        ContentValues values(Object entity) {
            ContentValues values = new ContentValues();
            for (Map.Entry<String, Field> column : columns.entrySet()) {
                Object value = get(column.getValue(), entity);
                String name = quote(column.getKey()); // SQLiteDatabase writes the keys into the SQL as they are
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof Boolean) {
                    values.put(name, (Boolean) value ? 1 : 0);
                } else if (value instanceof byte[]) {
                    values.put(name, (byte[]) value);
                } else if (value instanceof Double || value instanceof Float) {
                    values.put(name, ((Number) value).doubleValue());
                } else if (value instanceof Number) {
                    values.put(name, ((Number) value).longValue());
                } else {
                    values.put(name, value.toString());
                }
            }
            return values;
        }

        Object read(Cursor cursor) {
            Object entity;
            try {
                Constructor<?> constructor = claxx.getDeclaredConstructor();
                constructor.setAccessible(true);
                entity = constructor.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(claxx.getName() + " needs a constructor without arguments", e);
            }
            for (Map.Entry<String, Field> column : columns.entrySet()) {
                int index = cursor.getColumnIndex(column.getKey());
                if (index >= 0) {
                    set(column.getValue(), entity, cursorValue(cursor, index, column.getValue().getType()));
                }
            }
            return entity;
        }

        String keyWhere() {
            return quote(keyColumn) + "=?";
        }

        String[] keyArgs(Object entity) {
            return new String[]{String.valueOf(get(key, entity))};
        }

        void setKey(Object entity, long rowId) {
            Class<?> type = key.getType();
            set(key, entity, type == int.class || type == Integer.class ? (Object) (int) rowId : (Object) rowId);
        }

        Object get(Field field, Object entity) {
            try {
                return field.get(entity);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        private static void set(Field field, Object entity, Object value) {
            if (value == null && field.getType().isPrimitive()) {
                return;
            }
            try {
                field.set(entity, value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        private static Object cursorValue(Cursor cursor, int index, Class<?> type) {
            if (cursor.isNull(index)) {
                return null;
            }
            if (type == String.class) {
                return cursor.getString(index);
            } else if (type == int.class || type == Integer.class) {
                return cursor.getInt(index);
            } else if (type == long.class || type == Long.class) {
                return cursor.getLong(index);
            } else if (type == boolean.class || type == Boolean.class) {
                return cursor.getInt(index) != 0;
            } else if (type == float.class || type == Float.class) {
                return cursor.getFloat(index);
            } else if (type == double.class || type == Double.class) {
                return cursor.getDouble(index);
            } else if (type == short.class || type == Short.class) {
                return cursor.getShort(index);
            } else if (type == byte.class || type == Byte.class) {
                return (byte) cursor.getInt(index);
            } else {
                return cursor.getBlob(index);
            }
        }

        private static String sqlType(Class<?> type) {
            if (type == String.class) {
                return "TEXT";
            } else if (type == byte[].class) {
                return "BLOB";
            } else if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
                return "REAL";
            } else if (type.isPrimitive() && type != char.class || type == Integer.class || type == Long.class
                    || type == Short.class || type == Byte.class || type == Boolean.class) {
                return "INTEGER";
            }
            return null;
        }
    }
}
