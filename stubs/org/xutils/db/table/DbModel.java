// Stand-in for xUtils3's org.xutils.db.table.DbModel: one row of a select(..)/groupBy(..) query, column name -> text.
package org.xutils.db.table;

import android.database.Cursor;
import android.text.TextUtils;

import java.util.HashMap;

public final class DbModel {

    private final HashMap<String, String> values = new HashMap<>();

    /**
     * xUtils3 builds a DbModel empty and fills it with add(..); this stub reads the cursor's
     * current row itself.
     */
    public DbModel(Cursor c) {
        for (int i = 0; i < c.getColumnCount(); i++) values.put(c.getColumnName(i), c.getString(i));
    }

    public String getString(String columnName) {
        return values.get(columnName);
    }

    public int getInt(String columnName, int defaultValue) {
        String v = values.get(columnName);
        return TextUtils.isEmpty(v) ? defaultValue : Integer.parseInt(v);
    }

    public long getLong(String columnName, long defaultValue) {
        String v = values.get(columnName);
        return TextUtils.isEmpty(v) ? defaultValue : Long.parseLong(v);
    }

    /** "1" (or "true") is true; a missing value is false. */
    public boolean getBoolean(String columnName) {
        String v = values.get(columnName);
        return v != null && (v.length() == 1 ? "1".equals(v) : Boolean.parseBoolean(v));
    }

    public boolean isEmpty(String columnName) {
        return TextUtils.isEmpty(values.get(columnName));
    }
}
