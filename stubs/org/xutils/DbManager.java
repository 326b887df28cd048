// Stand-in for xUtils3's org.xutils.DbManager: keeps @Table beans in an SQLite database (x.getDb(DaoConfig)); a list
// is saved in one transaction. Implemented by db.DbManagerImpl.
package org.xutils;

import android.database.sqlite.SQLiteDatabase;

import org.xutils.db.Selector;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.db.table.TableEntity;
import org.xutils.ex.DbException;

import java.io.File;
import java.util.List;

public interface DbManager {

    SQLiteDatabase getDatabase();

    <T> TableEntity<T> getTable(Class<T> entityType) throws DbException;

    /** Inserts the bean, or each bean of a list (making the table first). */
    void save(Object entity) throws DbException;

    /** Inserts the bean and sets its generated id into it; false if nothing was inserted. */
    boolean saveBindingId(Object entity) throws DbException;

    /** Updates the row of the bean's id, or inserts the bean when it has no row yet (also for each of a list). */
    void saveOrUpdate(Object entity) throws DbException;

    /** Writes these columns (all but the id when none are named) of the bean, or of each of a list, to its row. */
    void update(Object entity, String... updateColumnNames) throws DbException;

    /** Deletes the row of the bean, or of each of a list. */
    void delete(Object entity) throws DbException;

    /** Deletes every row of this bean type. */
    void delete(Class<?> entityType) throws DbException;

    /** Deletes the rows the condition selects (all rows if it is null); returns how many. */
    int delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException;

    void deleteById(Class<?> entityType, Object idValue) throws DbException;

    <T> T findById(Class<T> entityType, Object idValue) throws DbException;

    <T> T findFirst(Class<T> entityType) throws DbException;

    <T> List<T> findAll(Class<T> entityType) throws DbException;

    <T> Selector<T> selector(Class<T> entityType) throws DbException;

    void dropTable(Class<?> entityType) throws DbException;

    interface DbUpgradeListener {
        void onUpgrade(DbManager db, int oldVersion, int newVersion) throws DbException;
    }

    interface DbOpenListener {
        void onDbOpened(DbManager db) throws DbException;
    }

    /** Which database: its name, folder (default: the app's databases folder) and version. */
    class DaoConfig {
        private String dbName = "xUtils.db";
        private File dbDir;
        private int dbVersion = 1;
        private DbUpgradeListener dbUpgradeListener;
        private DbOpenListener dbOpenListener;

        public DaoConfig setDbName(String dbName) {
            if (dbName != null && !dbName.isEmpty()) this.dbName = dbName;
            return this;
        }

        public DaoConfig setDbDir(File dbDir) {
            this.dbDir = dbDir;
            return this;
        }

        public DaoConfig setDbVersion(int dbVersion) {
            this.dbVersion = dbVersion;
            return this;
        }

        /** Called when the database has another version than the config; without one, its tables are dropped. */
        public DaoConfig setDbUpgradeListener(DbUpgradeListener dbUpgradeListener) {
            this.dbUpgradeListener = dbUpgradeListener;
            return this;
        }

        public DaoConfig setDbOpenListener(DbOpenListener dbOpenListener) {
            this.dbOpenListener = dbOpenListener;
            return this;
        }

        public String getDbName() {
            return dbName;
        }

        public File getDbDir() {
            return dbDir;
        }

        public int getDbVersion() {
            return dbVersion;
        }

        public DbUpgradeListener getDbUpgradeListener() {
            return dbUpgradeListener;
        }

        public DbOpenListener getDbOpenListener() {
            return dbOpenListener;
        }
    }
}
