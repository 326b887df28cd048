// Stand-in for xUtils3's org.xutils.db.sqlite.WhereBuilder: a WHERE clause of "column op value" terms joined by AND,
// the values passed as parameters ("=" / "!=" with null become IS NULL / IS NOT NULL; a boolean is 1 or 0).
package org.xutils.db.sqlite;

import org.xutils.db.table.ColumnEntity;

import java.util.ArrayList;
import java.util.List;

public class WhereBuilder {

    private final StringBuilder sql = new StringBuilder();
    private final List<String> args = new ArrayList<>();

    private WhereBuilder() {
    }

    public static WhereBuilder b(String columnName, String op, Object value) {
        return new WhereBuilder().and(columnName, op, value);
    }

    public WhereBuilder and(String columnName, String op, Object value) {
        if (sql.length() > 0) sql.append(" AND ");
        sql.append('"').append(columnName).append('"');
        if (value == null && ("=".equals(op) || "IS".equalsIgnoreCase(op))) {
            sql.append(" IS NULL");
        } else if (value == null && ("!=".equals(op) || "<>".equals(op) || "IS NOT".equalsIgnoreCase(op))) {
            sql.append(" IS NOT NULL");
        } else {
            sql.append(' ').append(op).append(" ?");
            args.add(String.valueOf(ColumnEntity.toDb(value, false)));
        }
        return this;
    }

    public String getSql() {
        return sql.toString();
    }

    public String[] getArgs() {
        return args.toArray(new String[0]);
    }

    @Override
    public String toString() {
        return sql.toString();
    }
}
