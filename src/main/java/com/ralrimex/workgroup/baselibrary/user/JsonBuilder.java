/*
 * Turns maps, beans, arrays and lists into JSON text by hand. A builder holds key/value pairs, and
 * toString writes each non-null value according to its type. Arrays, lists, maps and other objects
 * recurse through the static helpers, and objectToJson reads bean properties through public get
 * methods found by reflection. Dates become quoted yyyy-MM-dd strings through one shared
 * formatter. Because the values sit in a HashMap, the order of keys in the output is not fixed.
 */
package com.ralrimex.workgroup.baselibrary.user;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JsonBuilder {

    private Map<String, Object> values = new HashMap<String, Object>();

    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Returns the backing map, not the builder, so any chained calls are Map methods. Putting the
     * same key again replaces the earlier value.
     */
    public Map<String, Object> put(String key, Object value) {
        values.put(key, value);
        return values;
    }

    /**
     * Boxed numbers and Boolean are written without quotes. Character is handled by isString
     * instead, so it gets quoted.
     */
    private static boolean isPrimitive(Object object){

        if(object instanceof Integer
                || object instanceof Boolean
                || object instanceof Double
                || object instanceof Float
                || object instanceof Short
                || object instanceof Long
                || object instanceof Byte
                ){
            return true;
        }

        return false;
    }
    private static boolean isString(Object o){
        if(o instanceof String || o instanceof Character){
            return true;
        }
        return false;
    }

    // 转义JSON字符串中的引号、反斜杠和控制字符
    public static String escape(Object o){
        String s = String.valueOf(o);
        StringBuilder out = new StringBuilder(s.length());
        for(char ch : s.toCharArray()){
            if(ch == '"' || ch == '\\'){
                out.append('\\').append(ch);
            }else if(ch < 0x20){
                out.append(String.format("\\u%04x", (int) ch));
            }else {
                out.append(ch);
            }
        }
        return out.toString();
    }

    @Override
    public String toString(){

        StringBuffer sb  = new StringBuffer();
        sb.append("{");

        int len = 0;

        for(Map.Entry<String,Object> iter: values.entrySet()){

            Object value = iter.getValue();
            // A null value is dropped together with its key, so {a=1, b=null} serializes as
            // {"a":1}.
            if(value == null ){
                continue;
            }

            sb.append("\"").append(iter.getKey() ).append("\":");

            // The order of these checks matters. A nested builder is written as it is, and only
            // values that match none of the earlier types fall through to reflection.
            if(value instanceof JsonBuilder){
                sb.append(value.toString());

            }else if(isPrimitive(value)){
                sb.append(value);
            }else if( value instanceof Date){
                sb.append("\"").append( dateFormat.format( (Date)value )  ).append("\"");

            }else if(isString(value) ){
                sb.append("\"").append(escape(value)).append("\"");

            }else if(value.getClass().isArray()){

                sb.append( arrayToJson(value));
            }else if( value instanceof  Map){
                sb.append(fromMap( (Map)value ).toString());  // map.toString()可能不行
            }else if( value instanceof List){
                sb.append( listToJson(( List)value));

            }else {
                //从对象构建json数据
                sb.append( objectToJson(value).toString());
            }
            sb.append(",");

        }

        // Removes the comma left after the last entry. With no entries the buffer holds only "{"
        // (length 1), so nothing is removed and the result is {}.
        len = sb.length();
        if(len > 1){
            sb.delete(len - 1 , len);
        }
        sb.append("}");

        return sb.toString();
    }

    public static String arrayToJson(Object o){
        // If the argument is not an array, the result is an empty JSON array rather than an error.
        if(!o.getClass().isArray()){
            return "[]";
        }

        StringBuffer sb = new StringBuffer();
        sb.append("[");

        int len = Array.getLength(o) ;
        for(int i = 0 ;i < len; i++){
            Object value = Array.get(o,i);
            // Nested arrays, lists, maps and null elements have no branch here, so they go through
            // objectToJson. A null element therefore becomes {}.
            if(value instanceof Date){
                sb.append("\"").append( dateFormat.format( (Date)value )  ).append("\"");
                sb.append(",");
            }else if(isString(value)){
                sb.append("\"").append(escape(value)).append("\"").append(",");
            }else if(isPrimitive(value)){
                sb.append(value).append(",");
            }else {
                sb.append( objectToJson(value)).append(",");
            }
        }

        len = sb.length();
        if(len > 1){
            sb.delete(len - 1 , len);
        }
        sb.append("]");
        return sb.toString();

    }

    public static String listToJson( List<Object> array) {
        // A null list returns Java null, not the text null.
        if(array == null){
            return null;
        }
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for(Object o : array){
            // There is no Date or nested-list branch here. A null element becomes {} through
            // objectToJson.
            if(o instanceof Map){
                sb.append( fromMap( (Map)o).toString()).append(",");
            }else if(isPrimitive(o)){
                sb.append(o).append(",");
            }else if(isString(o)){
                sb.append("\"").append(escape(o)).append("\"").append(",");
            }else {
                sb.append( objectToJson(o).toString()).append(",");
            }
        }

        int len = sb.length();
        if(len > 1){
            sb.delete(len - 1 , len);
        }
        sb.append("]");

        return sb.toString();
    }

    public static JsonBuilder objectToJson(Object o) {
        JsonBuilder jb = new JsonBuilder();
        if( o == null){
            return jb;
        }
        Class c = o.getClass();
        // getDeclaredFields returns only the fields declared on the runtime class, not inherited
        // ones. Each field needs a public get method with no arguments, and fields without one are
        // skipped without any error.
        Field[] fields = c.getDeclaredFields();
        for(Field field: fields){
            String name = field.getName();
            Object value = null;
            try {
                // If the getter is missing or fails, only that field is skipped. This includes
                // boolean fields read through is-style accessors.
                value = c.getMethod( getterName(name), (Class[])null ).invoke(o, (Object[])null );
            }catch (Exception ex){
                continue;
            }
            jb.put(name, value);
        }
        return jb;
    }

    public static JsonBuilder fromMap(Map<String, Object> m) {
        JsonBuilder jb = new JsonBuilder();
        if(m == null){
            return jb;
        }
        // The entries are copied, so later changes to m do not reach the builder. A null map gives
        // an empty builder, which prints {}.
        jb.getValues().putAll(m);
        return jb;

    }

    /**
     * Only the first character is capitalized: userName becomes getUserName.
     */
    private static String getterName(String propertyName) {
        String bigName = propertyName.substring(0, 1).toUpperCase() + propertyName.substring(1, propertyName.length());
        return "get" + bigName;
    }

    public Map<String, Object> getValues() {
        return values;
    }

    /**
     * Serializes a single value with the same type checks as toString. A null value returns Java
     * null.
     */
    public static String valueToJson(Object value) {

        StringBuffer sb  = new StringBuffer();


        if(value == null ){
            return null;
        }

        if(value instanceof JsonBuilder){
            sb.append(value.toString());

        }else if(isPrimitive(value)){
            sb.append(value);
        }else if( value instanceof Date){
            sb.append("\"").append( dateFormat.format( (Date)value )  ).append("\"");

        }else if(isString(value) ){
            sb.append("\"").append(escape(value)).append("\"");

        }else if(value.getClass().isArray()){

            sb.append( arrayToJson(value));
        }else if( value instanceof  Map){
            sb.append(fromMap( (Map)value ).toString());  // map.toString()可能不行
        }else if( value instanceof List){
            sb.append( listToJson(( List)value));

        }else {
            //从对象构建json数据
            sb.append( objectToJson(value).toString());
        }

        return sb.toString();
    }

}
