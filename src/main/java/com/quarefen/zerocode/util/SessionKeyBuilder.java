/*
 * Returns the prefix followed by the current member's username and the current time in
 * milliseconds, with no separators.
 */
package com.quarefen.zerocode.util;

import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;

public class SessionKeyBuilder {
    public static String build(String prefix) {
        return prefix + PersonInfoManager.getInstance().getMemberBean().getUsername() + System.currentTimeMillis();
    }
}
