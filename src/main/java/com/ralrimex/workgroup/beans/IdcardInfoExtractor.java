package com.ralrimex.workgroup.beans;

import java.util.Calendar;

/**
 * Reads the birth date, and from it the age, out of a resident identity card number (18 or 15
 * digits). Call getIdcardInfo first; the age is 0 until a number of either length is given.
 */
public class IdcardInfoExtractor {

    private int year;
    private int month;
    private int day;

    public void getIdcardInfo(String idcard) {
        String id = idcard == null ? "" : idcard.trim();
        String birth;
        if (id.length() == 18) {
            birth = id.substring(6, 14);
        } else if (id.length() == 15) {
            birth = "19" + id.substring(6, 12);
        } else {
            year = 0;
            return;
        }
        try {
            year = Integer.parseInt(birth.substring(0, 4));
            month = Integer.parseInt(birth.substring(4, 6));
            day = Integer.parseInt(birth.substring(6, 8));
        } catch (NumberFormatException e) {
            year = 0;
        }
    }

    /**
     * Full years from the birth date to today; 0 when no birth date was read.
     */
    public int getAge() {
        if (year == 0) {
            return 0;
        }
        Calendar today = Calendar.getInstance();
        int age = today.get(Calendar.YEAR) - year;
        int thisMonth = today.get(Calendar.MONTH) + 1;
        if (thisMonth < month || (thisMonth == month && today.get(Calendar.DAY_OF_MONTH) < day)) {
            age--;
        }
        return age;
    }
}
