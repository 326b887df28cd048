/*
 * Names the role codes as string constants and tests one role code against groups of them.
 */
package com.ralrimex.inoutstock.utils;

import android.text.TextUtils;

public class RoleUtil {

    public static final String BOSS = "1";
    public static final String SHOP_MANAGER = "3";
    public static final String SHOP_OWNER = "2";
    public static final String BEAUTICIAN = "4";
    public static final String ADVISER = "5";
    public static final String CASHIER = "6";
    public static final String WAREHOUSE_KEEPER = "7";
    public static final String APPRENTICE = "8";
    public static final String ORDINARY_EMPLOYEES = "9";

    /**
     * Returns true only for the codes "1", "3" and "2". Null or empty input gives false, and so
     * does any string holding more than one code, such as "1,4", because the whole string must
     * equal a single code.
     */
    public static boolean isManagement(String roles){
        if(TextUtils.isEmpty(roles))
            return false;
        if(roles.equals(BOSS) || roles.equals(SHOP_MANAGER) || roles.equals(SHOP_OWNER))
            return true;
        else
            return false;
    }
    /**
     * Same as isManagement but without SHOP_OWNER, so "2" gives false.
     */
    public static boolean isBoosOrShopManager(String roles){
        if(TextUtils.isEmpty(roles))
            return false;
        if(roles.equals(BOSS) || roles.equals(SHOP_MANAGER) )
            return true;
        else
            return false;
    }
}
