// Part of the xUtils3 stand-in: the DbManager over android's SQLiteDatabase, one per database file.
package org.xutils.db;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.db.table.ColumnEntity;
import org.xutils.db.table.TableEntity;
import org.xutils.ex.DbException;
import org.xutils.x;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DbManagerImpl implements DbManager {

    private static final Map<String, DbManagerImpl> INSTANCES = new HashMap<>();

    private final SQLiteDatabase database;
    private final Map<Class<?>, TableEntity<?>> tables = new HashMap<>();

    private DbManagerImpl(SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * A null config fails here with a NullPointerException at config.getDbDir(), unlike xUtils3,
     * whose getInstance falls back to a default DaoConfig.
     */
    public static synchronized DbManager getInstance(DaoConfig config) {
        File file = config.getDbDir() != null ? new File(config.getDbDir(), config.getDbName())
                : x.app().getDatabasePath(config.getDbName());
        DbManagerImpl db = INSTANCES.get(file.getAbsolutePath());
        if (db != null && db.database.isOpen()) return db;
        file.getParentFile().mkdirs();
        db = new DbManagerImpl(SQLiteDatabase.openOrCreateDatabase(file, null));
        INSTANCES.put(file.getAbsolutePath(), db);
        try {
            int old = db.database.getVersion();
            if (old != config.getDbVersion()) {
                if (old != 0) {
                    if (config.getDbUpgradeListener() != null) {
                        config.getDbUpgradeListener().onUpgrade(db, old, config.getDbVersion());
                    } else {
                        // If dropping the tables fails, this stub turns the DbException into an
                        // IllegalStateException and never sets the new version, whereas xUtils3
                        // logs the failure and still sets the version.
                        db.dropAllTables();
                    }
                }
                db.database.setVersion(config.getDbVersion());
            }
            if (config.getDbOpenListener() != null) config.getDbOpenListener().onDbOpened(db);
        } catch (DbException e) {
            throw new IllegalStateException(e);
        }
        return db;
    }

    private void dropAllTables() throws DbException {
        List<String> names = new ArrayList<>();
        try (Cursor c = query("SELECT name FROM sqlite_master WHERE type='table'"
                + " AND name NOT IN ('sqlite_sequence','android_metadata')", new String[0])) {
            while (c.moveToNext()) names.add(c.getString(0));
        }
        for (String name : names) exec("DROP TABLE \"" + name + "\"");
        synchronized (tables) {
            tables.clear();
        }
    }

    @Override
    public SQLiteDatabase getDatabase() {
        return database;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> TableEntity<T> getTable(Class<T> entityType) throws DbException {
        synchronized (tables) {
            TableEntity<T> table = (TableEntity<T>) tables.get(entityType);
            if (table == null) tables.put(entityType, table = new TableEntity<>(database, entityType));
            return table;
        }
    }

    /** The beans of a list (each one), else the bean itself. */
    private static List<?> items(Object entity) {
        if (entity instanceof List) return (List<?>) entity;
        return entity == null ? Collections.emptyList() : Collections.singletonList(entity);
    }

    private interface Work {
        void run(Object entity) throws DbException;
    }

    /** Runs work on each bean in one transaction. */
    private void each(Object entity, Work work) throws DbException {
        List<?> list = items(entity);
        if (list.isEmpty()) return;
        database.beginTransaction();
        try {
            for (Object o : list) work.run(o);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void save(Object entity) throws DbException {
        each(entity, o -> insert(o, false));
    }

    @Override
    public boolean saveBindingId(Object entity) throws DbException {
        final boolean[] saved = {false};
        each(entity, o -> saved[0] |= insert(o, true));
        return saved[0];
    }

    @Override
    public void saveOrUpdate(Object entity) throws DbException {
        each(entity, o -> {
            TableEntity<?> table = table(o, true);
            ColumnEntity id = table.getId();
            if (id == null) {
                insert(o, false);
            } else if (id.isAutoId) {
                if (id.dbValue(o) == null) insert(o, true);
                else updateRow(table, o, null);
            } else {
                write("REPLACE", table, o);
            }
        });
    }

    @Override
    public void update(Object entity, final String... updateColumnNames) throws DbException {
        each(entity, o -> {
            TableEntity<?> table = table(o, false);
            if (table.tableIsExist()) updateRow(table, o, updateColumnNames);
        });
    }

    @Override
    public void delete(Object entity) throws DbException {
        each(entity, o -> {
            TableEntity<?> table = table(o, false);
            if (!table.tableIsExist()) return;
            exec("DELETE FROM \"" + table.getName() + "\" WHERE \"" + id(table).name + "\" = ?", id(table).dbValue(o));
        });
    }

    @Override
    public void delete(Class<?> entityType) throws DbException {
        delete(entityType, null);
    }

    @Override
    public int delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
        TableEntity<?> table = getTable(entityType);
        if (!table.tableIsExist()) return 0;
        String sql = "DELETE FROM \"" + table.getName() + "\"";
        Object[] args = new Object[0];
        if (whereBuilder != null && whereBuilder.getSql().length() > 0) {
            sql += " WHERE " + whereBuilder.getSql();
            args = whereBuilder.getArgs();
        }
        try {
            SQLiteStatement statement = database.compileStatement(sql);
            for (int i = 0; i < args.length; i++) DatabaseUtils.bindObjectToProgram(statement, i + 1, args[i]);
            return statement.executeUpdateDelete();
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    @Override
    public void deleteById(Class<?> entityType, Object idValue) throws DbException {
        TableEntity<?> table = getTable(entityType);
        if (!table.tableIsExist()) return;
        exec("DELETE FROM \"" + table.getName() + "\" WHERE \"" + id(table).name + "\" = ?",
                ColumnEntity.toDb(idValue, false));
    }

    @Override
    public <T> T findById(Class<T> entityType, Object idValue) throws DbException {
        TableEntity<T> table = getTable(entityType);
        return selector(entityType).where(id(table).name, "=", idValue).findFirst();
    }

    @Override
    public <T> T findFirst(Class<T> entityType) throws DbException {
        return selector(entityType).findFirst();
    }

    @Override
    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return selector(entityType).findAll();
    }

    @Override
    public <T> Selector<T> selector(Class<T> entityType) throws DbException {
        return new Selector<>(this, getTable(entityType));
    }

    @Override
    public void dropTable(Class<?> entityType) throws DbException {
        TableEntity<?> table = getTable(entityType);
        if (!table.tableIsExist()) return;
        exec("DROP TABLE \"" + table.getName() + "\"");
        table.setExists(false);
    }

    Cursor query(String sql, String[] args) throws DbException {
        try {
            return database.rawQuery(sql, args);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    private void exec(String sql, Object... args) throws DbException {
        try {
            database.execSQL(sql, args);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    private TableEntity<?> table(Object entity, boolean create) throws DbException {
        TableEntity<?> table = getTable(entity.getClass());
        if (create) table.createTableIfNotExist();
        return table;
    }

    private static ColumnEntity id(TableEntity<?> table) throws DbException {
        if (table.getId() == null) throw new DbException("table " + table.getName() + " has no id column");
        return table.getId();
    }

    /** INSERT (an auto id left to SQLite); bindId sets the new id into the bean. */
    private boolean insert(Object entity, boolean bindId) throws DbException {
        TableEntity<?> table = table(entity, true);
        long rowId = write("INSERT", table, entity);
        ColumnEntity id = table.getId();
        if (rowId == -1) return false;
        if (bindId && id != null && id.isAutoId) {
            Class<?> t = id.field.getType();
            id.setValue(entity, t == int.class || t == Integer.class ? (Object) (int) rowId : (Object) rowId);
        }
        return true;
    }

    /** INSERT or REPLACE of every column (an auto id without a value left out); returns the row id. */
    private long write(String verb, TableEntity<?> table, Object entity) throws DbException {
        List<String> names = new ArrayList<>();
        List<Object> values = new ArrayList<>();
        for (ColumnEntity c : table.getColumnMap().values()) {
            Object v = c.dbValue(entity);
            if (c.isAutoId && v == null) continue;
            names.add("\"" + c.name + "\"");
            values.add(v);
        }
        String[] marks = new String[names.size()];
        Arrays.fill(marks, "?");
        String sql = verb + " INTO \"" + table.getName() + "\" (" + String.join(",", names) + ") VALUES ("
                + String.join(",", marks) + ")";
        try {
            SQLiteStatement statement = database.compileStatement(sql);
            for (int i = 0; i < values.size(); i++) DatabaseUtils.bindObjectToProgram(statement, i + 1, values.get(i));
            return statement.executeInsert();
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    /** UPDATE of the named columns (all but the id when none are named) in the row of the bean's id. */
    private void updateRow(TableEntity<?> table, Object entity, String[] columnNames) throws DbException {
        ColumnEntity id = id(table);
        List<String> wanted = columnNames == null || columnNames.length == 0 ? null : Arrays.asList(columnNames);
        List<String> sets = new ArrayList<>();
        List<Object> values = new ArrayList<>();
        for (ColumnEntity c : table.getColumnMap().values()) {
            if (c.isId || (wanted != null && !wanted.contains(c.name))) continue;
            sets.add("\"" + c.name + "\" = ?");
            values.add(c.dbValue(entity));
        }
        if (sets.isEmpty()) return;
        values.add(id.dbValue(entity));
        exec("UPDATE \"" + table.getName() + "\" SET " + String.join(", ", sets) + " WHERE \"" + id.name + "\" = ?",
                values.toArray());
    }
}
