// Part of the xUtils3 stand-in: one @Column field of a bean, its SQLite type and the conversion of its value.
package org.xutils.db.table;

import android.database.Cursor;

import org.xutils.db.annotation.Column;

import java.lang.reflect.Field;
import java.util.Date;

public final class ColumnEntity {

    public final String name;
    public final Field field;
    public final boolean isId;
    public final boolean isAutoId;
    final String property;

    ColumnEntity(Field field, Column column) {
        field.setAccessible(true);
        this.field = field;
        this.name = column.name();
        this.isId = column.isId();
        Class<?> t = field.getType();
        this.isAutoId = isId && column.autoGen()
                && (t == int.class || t == Integer.class || t == long.class || t == Long.class);
        this.property = column.property();
    }

    public String getName() {
        return name;
    }

    String dbType() {
        Class<?> t = field.getType();
        // char and Character are kept here as TEXT holding the character; xUtils3 keeps them as
        // INTEGER holding the char's code.
        if (t == String.class || t == char.class || t == Character.class) return "TEXT";
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) return "REAL";
        if (t == byte[].class) return "BLOB";
        return "INTEGER";
    }

    /** The field's value as SQLite keeps it (null for an autoId not yet given). */
    public Object dbValue(Object entity) {
        Object v;
        try {
            v = field.get(entity);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return toDb(v, isAutoId);
    }

    public static Object toDb(Object v, boolean zeroIsNull) {
        if (zeroIsNull && v instanceof Number && ((Number) v).longValue() == 0) return null;
        if (v instanceof Boolean) return (Boolean) v ? 1L : 0L;
        if (v instanceof Date) return ((Date) v).getTime();
        if (v instanceof Character) return v.toString();
        return v;
    }

    public void setValue(Object entity, Object value) {
        try {
            field.set(entity, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sets the field from the cursor's column index (a null column leaves it as it is). */
    void setFromCursor(Object entity, Cursor c, int index) {
        if (c.isNull(index)) return;
        Class<?> t = field.getType();
        Object v;
        if (t == String.class) v = c.getString(index);
        else if (t == int.class || t == Integer.class) v = c.getInt(index);
        else if (t == long.class || t == Long.class) v = c.getLong(index);
        else if (t == boolean.class || t == Boolean.class) v = c.getInt(index) != 0;
        else if (t == short.class || t == Short.class) v = c.getShort(index);
        else if (t == byte.class || t == Byte.class) v = (byte) c.getInt(index);
        else if (t == float.class || t == Float.class) v = c.getFloat(index);
        else if (t == double.class || t == Double.class) v = c.getDouble(index);
        else if (t == char.class || t == Character.class) v = firstChar(c.getString(index));
        else if (t == byte[].class) v = c.getBlob(index);
        else if (t == java.sql.Date.class) v = new java.sql.Date(c.getLong(index));
        else if (t == Date.class) v = new Date(c.getLong(index));
        else throw new IllegalStateException("no column type for " + t.getName() + " " + field.getName());
        if (v != null) setValue(entity, v);
    }

    private static Character firstChar(String s) {
        return s.isEmpty() ? null : s.charAt(0);
    }
}
