/*
 * Serializes Java values into JSON text by hand. A builder instance holds a key/value map, and
 * toString walks it, choosing a rendering for each value by its runtime type. Arrays, lists, maps
 * and plain objects go to the static helpers, which recurse through valueToJson or new builders,
 * so nested structures become nested JSON. Dates are written as quoted yyyy-MM-dd strings, and
 * text goes through an escape helper from another package. Null map values are dropped, and key
 * order follows the HashMap rather than insertion order.
 */
package com.ralrimex.workgroup.im.utils;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class JsonBuilder {
    /**
     * Only the calendar date is written, so any two moments on the same day produce the same
     * string.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private Map<String, Object> map = new HashMap<String, Object>();

    /**
     * Returns the backing map rather than this builder, so chained calls act on the map. A second
     * put with the same key replaces the earlier value.
     */
    public Map<String, Object> put(String key, Object value) {
        map.put(key, value);
        return map;
    }

    /**
     * These boxed types are appended unquoted through their toString. Character is handled by
     * isText instead, so it is quoted.
     */
    private static boolean isPrimitive(Object obj) {
        return obj instanceof Integer || obj instanceof Boolean || obj instanceof Double || obj instanceof Float
                || obj instanceof Short || obj instanceof Long || obj instanceof Byte;
    }

    private static boolean isText(Object obj) {
        return obj instanceof String || obj instanceof Character;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("{");
        Set<Entry<String, Object>> set = this.map.entrySet();
        Iterator<Entry<String, Object>> iter = set.iterator();
        while (iter.hasNext()) {
            Entry<String, Object> element = iter.next();
            Object obj = element.getValue();
            // A key mapped to null is left out entirely rather than written as null.
            if (obj == null) {
                continue;
            }
            sb.append("\"");
            sb.append(element.getKey());
            sb.append("\":");

            // The order of these tests matters. A nested builder is checked first, the array test
            // comes before Map and List, and anything unmatched is read as a bean through its
            // getters.
            if (obj instanceof JsonBuilder) {
                sb.append(obj.toString());
            } else if (isPrimitive(obj)) {
                sb.append(obj);
            } else if (obj instanceof Date) {
                sb.append("\"");
                sb.append(dateFormat.format(obj));
                sb.append("\"");
            } else if (isText(obj)) {
                sb.append("\"");
                sb.append(com.ralrimex.workgroup.baselibrary.user.JsonBuilder.escape(obj));
                sb.append("\"");
            } else if (obj.getClass().isArray()) {
                sb.append(arrayToJson(obj));
            } else if (obj instanceof Map) {
                sb.append(mapToJson((Map<String, Object>) obj).toString());
            } else if (obj instanceof List) {
                sb.append(listToJson((List<Object>) obj));
            } else {
                sb.append(beanToJson(obj).toString());
            }
            sb.append(",");
        }
        // Drop the trailing comma
        int index = sb.length();
        // A length above 1 means at least one entry was written, so the last character is a comma.
        // For an empty or all-null map only "{" is present, nothing is removed, and the result is
        // {}.
        if (index > 1) {
            sb.delete(index - 1, index);
        }
        sb.append("}");
        return sb.toString();
    }

    @SuppressWarnings("unchecked")
    public static String arrayToJson(Object array) {
        if (!array.getClass().isArray()) {
            return "[]";
        }

        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (int i = 0, len = Array.getLength(array); i < len; i++) {
            Object obj = Array.get(array, i);
            if (obj instanceof Date) {
                sb.append("\"");
                sb.append(dateFormat.format(obj));
                sb.append("\"");
                sb.append(",");
            } else if (isText(obj)) {
                sb.append("\"");
                sb.append(com.ralrimex.workgroup.baselibrary.user.JsonBuilder.escape(obj));
                sb.append("\"");
                sb.append(",");
            } else {
                if (isPrimitive(obj)) {
                    sb.append(obj);
                    sb.append(",");
                } else {
                    // A null element goes to beanToJson, which returns an empty builder, so it is
                    // written as {}. Other elements are rendered through valueToJson.
                    sb.append(obj == null ? beanToJson(obj).toString() : valueToJson(obj));
                    sb.append(",");
                }
            }
        }

        int idx = sb.length();
        // For an empty array sb holds only "[", so nothing is trimmed and the result is [].
        if (idx > 1) {
            sb.delete(idx - 1, idx);
        }
        sb.append("]");
        return sb.toString();
    }

    /**
     * Returns null for a null list. Dates are not tested here; they fall through to valueToJson,
     * which formats them.
     */
    public static String listToJson(List<Object> list) {
        if (list == null) {
            return null;
        }

        StringBuffer sb = new StringBuffer();
        sb.append("[");
        Iterator<Object> iter = list.iterator();
        while (iter.hasNext()) {
            Object obj = iter.next();
            // Map elements are checked first. Primitive and text elements are written inline, and
            // everything else recurses.
            if (obj instanceof Map) {
                sb.append(mapToJson((Map<String, Object>) obj).toString());
                sb.append(",");
            } else {
                if (isPrimitive(obj)) {
                    sb.append(obj);
                    sb.append(",");
                } else if (isText(obj)) {
                    sb.append("\"");
                    sb.append(com.ralrimex.workgroup.baselibrary.user.JsonBuilder.escape(obj));
                    sb.append("\"");
                    sb.append(",");
                } else {
                    // As in arrayToJson, a null element becomes {} and other elements go through
                    // valueToJson.
                    sb.append(obj == null ? beanToJson(obj).toString() : valueToJson(obj));
                    sb.append(",");
                }
            }
        }
        int idx = sb.length();
        if (idx > 1) {
            sb.delete(idx - 1, idx);
        }
        sb.append("]");
        return sb.toString();
    }

    // Collects each declared field through its public getter; fields without one are skipped
    public static JsonBuilder beanToJson(Object obj) {
        JsonBuilder jb = new JsonBuilder();
        // A null object yields an empty builder, which serializes as {}.
        if (obj == null) {
            return jb;
        }
        Class<?> clazz = obj.getClass();
        // getDeclaredFields returns only this class's own fields, private and static ones
        // included, so inherited fields are never serialized.
        Field[] declaredFields = clazz.getDeclaredFields();
        for (Field field : declaredFields) {
            String fieldName = field.getName();
            Object value = null;
            try {
                // Only get-prefixed getters are tried. A boolean field active that has only
                // isActive() is therefore skipped, and so is any field whose getter throws.
                value = clazz.getMethod(toGetterName(fieldName)).invoke(obj);
            } catch (Exception e) {
                continue;
            }
            jb.put(fieldName, value);
        }
        return jb;
    }

    /**
     * Copies the entries into a fresh builder so they serialize through toString. A null map gives
     * {}. Keys are assumed to be strings, because the cast is unchecked.
     */
    public static JsonBuilder mapToJson(Map<String, Object> map) {
        JsonBuilder jb = new JsonBuilder();
        if (map == null) {
            return jb;
        }
        jb.getMap().putAll(map);
        return jb;
    }

    private static String toGetterName(String fieldName) {
        // Upper-cases only the first character. For example, userName becomes getUserName and a
        // one-letter field x becomes getX.
        return "get" + fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1, fieldName.length());
    }

    public Map<String, Object> getMap() {
        return map;
    }

    /**
     * Uses the same type dispatch as toString, but for a single value; arrayToJson and listToJson
     * call it for their elements. Returns null for null input.
     */
    public static String valueToJson(Object obj) {
        StringBuffer sb = new StringBuffer();
        if (obj == null) {
            return null;
        }
        if (obj instanceof JsonBuilder) {
            sb.append(obj.toString());
        } else if (isPrimitive(obj)) {
            sb.append(obj);
        } else if (obj instanceof Date) {
            sb.append("\"");
            sb.append(dateFormat.format(obj));
            sb.append("\"");
        } else if (isText(obj)) {
            sb.append("\"");
            sb.append(com.ralrimex.workgroup.baselibrary.user.JsonBuilder.escape(obj));
            sb.append("\"");
        } else if (obj.getClass().isArray()) {
            sb.append(arrayToJson(obj));
        } else if (obj instanceof Map) {
            sb.append(mapToJson((Map<String, Object>) obj).toString());
        } else if (obj instanceof List) {
            sb.append(listToJson((List<Object>) obj));
        } else {
            sb.append(beanToJson(obj).toString());
        }
        return sb.toString();
    }

}
