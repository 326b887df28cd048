/*
 * Orders CountyCode entries by their sort letter, placing entries whose letter is null or # after
 * every lettered one.
 */
package com.ralrimex.workgroup.utils;

import com.ralrimex.workgroup.beans.CountyCode;

import java.util.Comparator;

/**
 * 按拼音首字母给国家区号排序，"#"（非字母开头）排在最后
 */
public class PinyinComparator implements Comparator<CountyCode> {

    @Override
    public int compare(CountyCode o1, CountyCode o2) {
        String l1 = o1.getSortLetters();
        String l2 = o2.getSortLetters();
        // Null is treated like #, so A comes before B before # or null; two such entries compare
        // equal.
        boolean other1 = l1 == null || "#".equals(l1);
        boolean other2 = l2 == null || "#".equals(l2);
        if (other1 && other2) {
            return 0;
        }
        if (other1) {
            return 1;
        }
        if (other2) {
            return -1;
        }
        return l1.compareTo(l2);
    }
}
