// Stand-in for xUtils3's org.xutils.db.Selector: a query over one bean's table (where/and, order, limit, offset) read
// back as beans. As in xUtils, where(..) starts the condition anew; a table never made reads as null (findAll,
// findFirst) or 0 (count).
package org.xutils.db;

import android.database.Cursor;

import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.db.table.TableEntity;
import org.xutils.ex.DbException;

import java.util.ArrayList;
import java.util.List;

public final class Selector<T> {

    final TableEntity<T> table;
    final DbManagerImpl db;
    WhereBuilder where;
    private final List<String> orderBy = new ArrayList<>();
    private int limit;
    private int offset;

    Selector(DbManagerImpl db, TableEntity<T> table) {
        this.db = db;
        this.table = table;
    }

    public Selector<T> where(String columnName, String op, Object value) {
        where = WhereBuilder.b(columnName, op, value);
        return this;
    }

    public Selector<T> and(String columnName, String op, Object value) {
        if (where == null) where = WhereBuilder.b(columnName, op, value);
        else where.and(columnName, op, value);
        return this;
    }

    public Selector<T> orderBy(String columnName, boolean desc) {
        orderBy.add("\"" + columnName + "\"" + (desc ? " DESC" : ""));
        return this;
    }

    public Selector<T> limit(int limit) {
        this.limit = limit;
        return this;
    }

    public Selector<T> offset(int offset) {
        this.offset = offset;
        return this;
    }

    /** The rows as DbModels of these columns (expressions such as "max(date)" too). */
    public DbModelSelector select(String... columnExpressions) {
        return new DbModelSelector(this, columnExpressions);
    }

    public DbModelSelector groupBy(String columnName) {
        return new DbModelSelector(this, new String[]{"*"}).groupBy(columnName);
    }

    public T findFirst() throws DbException {
        if (!table.tableIsExist()) return null;
        // findFirst asks for LIMIT 1 without changing the selector's own limit; xUtils3's
        // findFirst sets the selector's limit to 1, which a later findAll on the same selector
        // then keeps.
        try (Cursor c = db.query(sql("*", null, 1), args())) {
            return c.moveToFirst() ? table.createEntity(c) : null;
        }
    }

    public List<T> findAll() throws DbException {
        if (!table.tableIsExist()) return null;
        List<T> result = new ArrayList<>();
        try (Cursor c = db.query(sql("*", null, limit), args())) {
            while (c.moveToNext()) result.add(table.createEntity(c));
        }
        return result;
    }

    public long count() throws DbException {
        if (!table.tableIsExist()) return 0;
        try (Cursor c = db.query(sql("count(*)", null, limit), args())) {
            return c.moveToFirst() ? c.getLong(0) : 0;
        }
    }

    String sql(String columns, String groupBy, int limit) {
        StringBuilder sb = new StringBuilder("SELECT ").append(columns)
                .append(" FROM \"").append(table.getName()).append('"');
        if (where != null && where.getSql().length() > 0) sb.append(" WHERE ").append(where.getSql());
        if (groupBy != null) sb.append(" GROUP BY \"").append(groupBy).append('"');
        if (!orderBy.isEmpty()) sb.append(" ORDER BY ").append(String.join(", ", orderBy));
        if (limit > 0) sb.append(" LIMIT ").append(limit).append(" OFFSET ").append(offset);
        return sb.toString();
    }

    String[] args() {
        return where == null ? new String[0] : where.getArgs();
    }
}
