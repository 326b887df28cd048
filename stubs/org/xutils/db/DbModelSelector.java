// Stand-in for xUtils3's org.xutils.db.DbModelSelector: a Selector that reads chosen columns or aggregates (grouped
// or not) as DbModel rows.
package org.xutils.db;

import android.database.Cursor;

import org.xutils.db.table.DbModel;
import org.xutils.ex.DbException;

import java.util.ArrayList;
import java.util.List;

public final class DbModelSelector {

    private final Selector<?> selector;
    private final String[] columns;
    private String groupBy;

    DbModelSelector(Selector<?> selector, String[] columnExpressions) {
        this.selector = selector;
        this.columns = columnExpressions;
    }

    public DbModelSelector where(String columnName, String op, Object value) {
        selector.where(columnName, op, value);
        return this;
    }

    public DbModelSelector and(String columnName, String op, Object value) {
        selector.and(columnName, op, value);
        return this;
    }

    public DbModelSelector groupBy(String columnName) {
        this.groupBy = columnName;
        return this;
    }

    public DbModel findFirst() throws DbException {
        if (!selector.table.tableIsExist()) return null;
        try (Cursor c = selector.db.query(sql(1), selector.args())) {
            return c.moveToFirst() ? new DbModel(c) : null;
        }
    }

    public List<DbModel> findAll() throws DbException {
        if (!selector.table.tableIsExist()) return null;
        List<DbModel> result = new ArrayList<>();
        // findAll runs the query with no LIMIT or OFFSET, so a limit set on the selector before
        // select(..) is dropped here; xUtils3's DbModelSelector adds the selector's LIMIT and
        // OFFSET to its query.
        try (Cursor c = selector.db.query(sql(0), selector.args())) {
            while (c.moveToNext()) result.add(new DbModel(c));
        }
        return result;
    }

    private String sql(int limit) {
        return selector.sql(String.join(", ", columns), groupBy, limit);
    }
}
