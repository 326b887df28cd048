/*
 * Defines string codes for staff roles and checks whether a code belongs to a management role.
 */
package com.ralrimex.workgroup.baselibrary.util;

import android.text.TextUtils;

/**
 * 角色
 */
public class RoleUtil {
    /**
     * Role codes are compared with equals, so "01" or " 1" matches no role.
     */
    public static final String ALL = "0";//全部
    public static final String BOSS = "1";//老板

    public static final String SHOP_OWNER = "2";//店主

    public static final String SHOP_MANAGER = "3";//店长
    public static final String BEAUTICIAN = "4";//美容师
    public static final String ADVISER = "5";//导购
    public static final String CASHIER = "6";//收银员
    public static final String WAREHOUSE_KEEPER = "7";//仓库管理员

    public static final String APPRENTICE = "8";//学徒

    public static final String ORDINARY_EMPLOYEES = "9";//普通员工

    public static final String AGENT = "10";//经纪人

    /**
     * 老板、店主、店长（综合看）
     */
    public static boolean isManagement(String role) {
        if (TextUtils.isEmpty(role)) {
            return false;
        }
        // Only codes 1, 2 and 3 count as management. The ALL code "0", every other role, and an
        // empty or null role return false.
        if (role.equals(BOSS) || role.equals(SHOP_MANAGER) || role.equals(SHOP_OWNER)) {
            return true;
        }
        return false;
    }

    /**
     * 是否老板或店长
     */
    public static boolean isBoosOrShopManager(String role) {
        if (TextUtils.isEmpty(role)) {
            return false;
        }
        // Works like isManagement but without SHOP_OWNER, so code 2 returns false here.
        if (role.equals(BOSS) || role.equals(SHOP_MANAGER)) {
            return true;
        }
        return false;
    }

}
