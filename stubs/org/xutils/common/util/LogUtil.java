// Stand-in for xUtils3's org.xutils.common.util.LogUtil: android.util.Log under the caller's class.method(line) as the
// tag, written only when x.Ext.setDebug(true).
package org.xutils.common.util;

import android.util.Log;

import org.xutils.x;

/**
 * Unlike xUtils3's LogUtil, this stub has no v, i or wtf methods and no overloads taking a
 * Throwable.
 */
public final class LogUtil {

    private LogUtil() {
    }

    public static void d(String content) {
        if (x.isDebug()) Log.d(tag(), content);
    }

    public static void w(String content) {
        if (x.isDebug()) Log.w(tag(), content);
    }

    public static void e(String content) {
        if (x.isDebug()) Log.e(tag(), content);
    }

    private static String tag() {
        StackTraceElement caller = new Throwable().getStackTrace()[2];
        String cls = caller.getClassName();
        return cls.substring(cls.lastIndexOf('.') + 1) + "." + caller.getMethodName()
                + "(L:" + caller.getLineNumber() + ")";
    }
}
