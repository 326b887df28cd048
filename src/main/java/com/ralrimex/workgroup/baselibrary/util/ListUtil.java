/*
 * Static helpers for building lists and arrays: they wrap a collection or varargs in a new
 * ArrayList, convert between primitive long arrays and boxed lists or sets, check lists for null
 * or empty, merge two strings into their sorted distinct characters, and return varargs as arrays.
 * The methods share no state and can be called in any order. Null input is handled per method: the
 * list builders return an empty list, while the long-array converters return null.
 */
package com.ralrimex.workgroup.baselibrary.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * List相关操作
 *
 */
public final class ListUtil {
    /**
     * Private, so the class is used only through its static methods.
     */
    private ListUtil() {
    }

    /**
     * 新建列表
     *
     * @param <E> 类型
     */
    public static <E> ArrayList<E> newList() {
        return new ArrayList();
    }

    /**
     * 新建列表并添加集合数据
     *
     * @param collection 集合数据
     */
    public static <E> ArrayList<E> newList(Collection<E> collection) {
        // A null collection yields an empty list instead of an exception. Otherwise the elements
        // are copied into a new list in the collection's iteration order, so later changes to the
        // list do not touch the source.
        return collection == null ? new ArrayList<E>() : new ArrayList<E>(collection);
    }

    /**
     * 新建列表并添加数据
     *
     * @param es 要添加的数据
     */
    public static <E> ArrayList<E> newList(E... es) {
        ArrayList<E> as = new ArrayList();
        // Elements keep their argument order; for example, newList("a", "b") gives [a, b].
        Collections.addAll(as, es);
        return as;
    }

    /**
     * Boxes each value in array order; a null array gives an empty list, not null.
     */
    public static List<Long> toList(long[] longs) {
        List<Long> result = new ArrayList<>();
        if (longs == null) {
            return result;
        }
        for (long l : longs) {
            result.add(l);
        }
        return result;
    }

    /**
     * Copies references in array order, including any null entries; a null array gives an empty
     * list.
     */
    public static List<String> toList(String[] strings) {
        List<String> result = new ArrayList<>();
        if (strings == null) {
            return result;
        }
        for (String string : strings) {
            result.add(string);
        }
        return result;
    }

    /**
     * Unlike toList, a null list gives null here, and a null element makes the unboxing in the
     * loop throw NullPointerException.
     */
    public static long[] toArray(List<Long> list) {
        if (list == null) {
            return null;
        }
        long[] result = new long[list.size()];
        for (int i = 0; i < list.size(); i++) {
            result[i] = list.get(i).longValue();
        }
        return result;
    }

    /**
     * The element order follows the set's iterator, so it is predictable only for ordered sets.
     * The values are first copied into a boxed Long[] and then unboxed into the long[]; a null
     * element throws when it is assigned to t.
     */
    public static long[] toArray(Set<Long> list) {
        if (list == null) {
            return null;
        }
        Long[] array = new Long[list.size()];
        Iterator<Long> iterator = list.iterator();
        int i = 0;
        while (iterator.hasNext()) {
            long t = iterator.next();
            array[i] = t;
            i++;

        }
        final int n = list.size();
        long[] result = new long[n];
        for (int j = 0; j < n; ++j) {
            result[j] = array[j];
        }
        return result;
    }


    /**
     * True for null as well as for a list of size zero.
     */
    public static <T> boolean isEmpty(List<T> list) {
        return list == null || list.size() == 0;
    }

    public static <T> boolean isNotEmpty(List<T> list) {
        return !isEmpty(list);
    }

    /**
     * Orders strings by their natural compareTo order; a null first argument throws.
     */
    class DataSortUitl implements Comparator<String> {
        @Override
        public int compare(String o1, String o2) {
            return o1.compareTo(o2);
        }
    }

    /**
     * 去除重复字符
     *
     * @param init   初始字符
     * @param target 目标字符
     */
    public static String reduplicated(String init, String target) {
        // TextUtils.isEmpty counts both null and "" as empty, so two empty inputs give "" rather
        // than null.
        if (TextUtils.isEmpty(init) && TextUtils.isEmpty(target)) {
            return "";
        } else if (TextUtils.isEmpty(init) && !TextUtils.isEmpty(target)) {
            // When only one input is non-empty, that input is returned as is, without removing
            // duplicates or sorting.
            return target;
        } else if (!TextUtils.isEmpty(init) && TextUtils.isEmpty(target)) {
            return init;
        } else {
            // The strings are concatenated, and then the regex drops each character that occurs
            // again later, keeping its last occurrence; (?s) lets . match line breaks too. The
            // characters are then sorted as one-character strings, that is, by char value. For
            // example, "cab" + "bd" gives "cabbd", dropping the first b gives "cabd", and sorting
            // gives "abcd".
            init += target;
            //去重
            init = init.replaceAll("(?s)(.)(?=.*\\1)", "");
            //排序
            char[] chars = init.toCharArray();
            List<String> dataSourceList = new ArrayList<>();
            for (int i = 0; i < chars.length; i++) {
                dataSourceList.add(String.valueOf(chars[i]));
            }
            //集合排序
            Collections.sort(dataSourceList);

            StringBuffer stringBuffer = new StringBuffer();
            for (String s : dataSourceList) {
                stringBuffer.append(s);
            }
            return stringBuffer.toString();
        }
    }


    /**
     * Each overload returns the array Java built for the varargs call, or the very array passed in
     * when the caller passes one directly, without copying.
     */
    public static byte[] newArray(byte... array) {
        return array;
    }

    public static char[] newArray(char... array) {
        return array;
    }

    public static double[] newArray(double... array) {
        return array;
    }

    public static float[] newArray(float... array) {
        return array;
    }

    public static int[] newArray(int... array) {
        return array;
    }

    public static long[] newArray(long... array) {
        return array;
    }

    public static short[] newArray(short... array) {
        return array;
    }

    public static boolean[] newArray(boolean... array) {
        return array;
    }

    public static <T> T[] newArray(T... array) {
        return array;
    }
}
