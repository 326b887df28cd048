/*
 * Static helpers that build lists and primitive arrays, convert between them, and parse
 * list-shaped strings returned by a server. The parsing methods all strip every '[' and ']' first
 * and then split on commas. They differ in whether they remove whitespace, drop duplicates, or
 * split each item into a name and a phone on ';'. reduplicated merges two strings into the sorted
 * set of their distinct characters.
 */
package com.ralrimex.workgroup.utils;

import android.text.TextUtils;

import com.ralrimex.workgroup.beans.UserTemp;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class ListUtil {
    private ListUtil() {
    }

    public static <E> ArrayList<E> newList() {
        return new ArrayList<>();
    }

    public static <E> ArrayList<E> newList(Collection<E> collection) {
        // A null collection yields an empty list. Otherwise the result is a new list holding the
        // same element references.
        return collection == null ? new ArrayList<E>() : new ArrayList<>(collection);
    }

    public static <E> ArrayList<E> newList(E... elements) {
        ArrayList<E> list = new ArrayList<E>();
        Collections.addAll(list, elements);
        return list;
    }

    public static List<Long> toList(long[] array) {
        List<Long> list = new ArrayList<>();
        if (array == null) return list;
        for (int i = 0; i < array.length; i++) {
            list.add(array[i]);
        }
        return list;
    }

    public static List<String> toList(String[] list1){
        List<String> list = new ArrayList<>();
        if (list1 ==null) return list;
        for (int i = 0;i<list1.length;i++){
            list.add(list1[i]);
        }
        return list;
    }
    public static long[] toArray(List<Long> list) {
        // Null in gives null out, unlike toList, which returns an empty list. A null element fails
        // with a NullPointerException when it is unboxed.
        if (list == null) return null;
        long[] array = new long[list.size()];
        for (int i = 0; i < list.size(); i++) {
            array[i] = list.get(i);
        }
        return array;
    }

    public static long[] toArray(Set<Long> set) {
        if (set == null) return null;
        // The elements are copied in the set's iteration order, which for a HashSet follows
        // neither insertion nor numeric order.
        Long[] temp = new Long[set.size()];
        int i = 0;
        for (Long s : set) {
            temp[i++] = s;
        }
        long[] array = new long[temp.length];
        for (int j = 0; j < array.length; j++) {
            array[j] = temp[j];
        }
        return array;
    }

    public static boolean[] newArray(boolean... elements) {
        // Each newArray returns the array the varargs call built, or the caller's own array if one
        // is passed directly; no copy is made.
        return elements;
    }

    public static byte[] newArray(byte... elements) {
        return elements;
    }

    public static char[] newArray(char... elements) {
        return elements;
    }

    public static int[] newArray(int... elements) {
        return elements;
    }

    public static short[] newArray(short... elements) {
        return elements;
    }

    public static long[] newArray(long... elements) {
        return elements;
    }

    public static float[] newArray(float... elements) {
        return elements;
    }

    public static double[] newArray(double... elements) {
        return elements;
    }

    @SafeVarargs
    public static <T> T[] newArray(T... elements) {
        return elements;
    }

    public static <T> boolean isEmpty(List<T> list) {
        return list == null || list.size() == 0;
    }

    public static <T> boolean isNotEmpty(List<T> list) {
        return !isEmpty(list);
    }

    /**
     * @param original 原始工作组的搜索字段
     * @param news     新获得的搜索字段
     * @return 去重处理 两字段后 返回 去重的结果
     */
    public static String reduplicated(String original, String news) {

        // TextUtils.isEmpty is true for both null and "", so a null side is treated like an empty
        // one and never reaches the concatenation.
        if (TextUtils.isEmpty(original) && TextUtils.isEmpty(news)) {
            return "";
        } else if (TextUtils.isEmpty(original) && !TextUtils.isEmpty(news)) {
            return news;
        } else if (!TextUtils.isEmpty(original) && TextUtils.isEmpty(news)) {
            return original;
        } else {
            //去掉重复字符（只保留最后一次出现的），再按字符排序拼接

            char c[] = (original + news).replaceAll("(?s)(.)(?=.*\\1)", "").toCharArray();
            List<String> list = new ArrayList<String>();
            for (int i = 0; i < c.length; i++) {
                list.add(String.valueOf(c[i]));
            }
            // Single-character strings sort by char code, so digits and upper-case letters come
            // before lower-case letters.
            Collections.sort(list);
            StringBuffer sb = new StringBuffer();
            for (String s : list) {
                sb.append(s);
            }
            return sb.toString();
        }
    }

    class DataSortUitl implements Comparator<String> {

        @Override
        public int compare(String s1, String s2) {
            return s1.compareTo(s2);
        }
    }

    /**
     * 将后台返回的字符串处理成集合, 并去掉每项中的空白字符
     */
    public static List<String> listToStringToList(String values) {
        List<String> strings = new ArrayList<String>();
        List<String> stringslist = new ArrayList<>();
        // values must not be null, because replace is called on it directly. Every bracket is
        // removed, including ones inside items. Example: "[a, b c]" gives ["a", "bc"], since \s*
        // also removes inner spaces.
        String s1 = values.replace("[", "").replace("]", "");
        // The split runs only when the first comma is past index 0. For ",a" or input with no
        // comma, the whole string becomes one item, and "" gives a list holding one empty string.
        // split also drops trailing empty items, so "a,b," gives two items.
        if ((s1.indexOf(",") > 0)) {
            String[] splitstring = s1.split(",");
            for (int i = 0; i < splitstring.length; i++) {
                strings.add(splitstring[i].replaceAll("\\s*", ""));
            }
            stringslist = new ArrayList<>(strings);
        } else {
            stringslist.add(s1.replaceAll("\\s*", ""));
        }
        return stringslist;
    }
    /**
     * 将后台返回的字符串处理成去重后的集合
     */
    public static List<String> listToStringToListRemoveCame(String values) {
        List<String> strings = new ArrayList<String>();
        List<String> stringslist = new ArrayList<>();
        String s1 = values.replace("[", "").replace("]", "");
        // Items are not trimmed here, so "a" and " a" count as different. Example: "[a,b,a]" gives
        // ["a","b"], keeping first-seen order.
        if ((s1.indexOf(",") > 0)) {
            String[] splitstring = s1.split(",");
            for (int i = 0; i < splitstring.length; i++) {
                if(!strings.contains(splitstring[i])){
                    strings.add(splitstring[i]);
                }
            }
            stringslist = new ArrayList<>(strings);
        } else {
            stringslist.add(s1);
        }
        return stringslist;
    }

    /**
     * 将后台返回的字符串处理成集合, 每项格式为 名字;电话
     */
    public static List<UserTemp> stringToList(String values) {
        // Every item needs a phone after ';'. An item without one, such as "a" or "a;", is skipped,
        // and empty input gives an empty list. For example, "[a;1, b;2]" gives two
        // entries.
        List<UserTemp> tempList = new ArrayList<UserTemp>();
        // Whitespace is removed everywhere before splitting, so "a b;1 2" yields name "ab" and
        // phone "12".
        String s1 = values.replace("[", "").replace("]", "").replaceAll("\\s*", "");
        String[] splitstring;
        // This single-item branch gives the same entry the loop below would. In both, parts after
        // the second ';' are ignored, so "a;1;x" has phone "1".
        if (s1.indexOf(",") < 0 && !s1.isEmpty() && s1.indexOf(";") >= 0 && s1.split(";").length > 1) {
            splitstring = s1.split(";");
            UserTemp t = new UserTemp();
            t.setName(splitstring[0]);
            t.setPhone(splitstring[1]);
            tempList.add(t);
        } else {
            splitstring = s1.split(",");
            for (int i = 0; i < splitstring.length; i++) {
                String[] rsplitstring = splitstring[i].split(";");
                if (rsplitstring.length < 2) continue;
                UserTemp t = new UserTemp();
                t.setName(rsplitstring[0]);
                t.setPhone(rsplitstring[1]);
                tempList.add(t);
            }
        }
        return tempList;
    }
}
