// Stand-in for xUtils3's org.xutils.db.table.TableEntity: the table of a @Table bean (its @Column fields, its own and
// its superclasses'), made on the first save.
package org.xutils.db.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.ex.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

public final class TableEntity<T> {

    private final SQLiteDatabase db;
    private final Class<T> type;
    private final String name;
    private final Map<String, ColumnEntity> columns = new LinkedHashMap<>();
    private ColumnEntity id;
    private volatile boolean exists;

    public TableEntity(SQLiteDatabase db, Class<T> type) throws DbException {
        this.db = db;
        this.type = type;
        Table table = type.getAnnotation(Table.class);
        if (table == null) throw new DbException(type.getName() + " has no @Table");
        this.name = table.name();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                Column column = f.getAnnotation(Column.class);
                if (column == null || columns.containsKey(column.name())) continue;
                ColumnEntity ce = new ColumnEntity(f, column);
                columns.put(ce.name, ce);
                if (ce.isId && id == null) id = ce;
            }
        }
    }

    public String getName() {
        return name;
    }

    public ColumnEntity getId() {
        return id;
    }

    public Map<String, ColumnEntity> getColumnMap() {
        return columns;
    }

    public boolean tableIsExist() throws DbException {
        if (exists) return true;
        try (Cursor c = db.rawQuery("SELECT 1 FROM sqlite_master WHERE type='table' AND name=?", new String[]{name})) {
            exists = c.moveToFirst();
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
        return exists;
    }

    public void createTableIfNotExist() throws DbException {
        if (tableIsExist()) return;
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(name).append("\" (");
        boolean first = true;
        for (ColumnEntity c : columns.values()) {
            if (!first) sql.append(", ");
            first = false;
            sql.append('"').append(c.name).append("\" ");
            if (c.isAutoId) sql.append("INTEGER PRIMARY KEY AUTOINCREMENT");
            else sql.append(c.dbType()).append(c.isId ? " PRIMARY KEY" : "");
            if (!c.property.isEmpty()) sql.append(' ').append(c.property);
        }
        try {
            db.execSQL(sql.append(')').toString());
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
        // After making the table this stub runs nothing more; xUtils3 then executes the @Table
        // onCreated statement and calls the configured table-create listener.
        exists = true;
    }

    /** The table was dropped. */
    public void setExists(boolean exists) {
        this.exists = exists;
    }

    /** A bean made from the cursor's current row (columns the bean doesn't have are skipped). */
    public T createEntity(Cursor c) throws DbException {
        try {
            Constructor<T> ctor = type.getDeclaredConstructor();
            ctor.setAccessible(true);
            T entity = ctor.newInstance();
            for (int i = 0; i < c.getColumnCount(); i++) {
                ColumnEntity ce = columns.get(c.getColumnName(i));
                if (ce != null) ce.setFromCursor(entity, c, i);
            }
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new DbException(e);
        }
    }
}
