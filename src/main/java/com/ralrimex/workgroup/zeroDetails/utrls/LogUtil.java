package com.ralrimex.workgroup.zeroDetails.utrls;

import android.util.Log;

/**
 * Logging that can be switched off as a whole with debug.
 */
public class LogUtil {

    /**
     * Whether anything is logged; the app start sets it.
     */
    public static boolean debug = true;

    /**
     * Logcat cuts a line at about 4000 characters; longer messages are logged in pieces of this size.
     */
    private static final int MAX_LENGTH = 3000;

    private LogUtil() {
    }

    public static void d(String tag, String msg) {
        if (debug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (debug) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (debug) {
            Log.e(tag, String.valueOf(msg), tr);
        }
    }

    /**
     * @param isLong logs a message of any length in pieces, as eLong does
     */
    public static void e(String tag, String msg, boolean isLong) {
        if (isLong) {
            eLong(tag, msg);
        } else {
            e(tag, msg);
        }
    }

    /**
     * Logs the whole of a long message, in pieces of at most MAX_LENGTH characters.
     */
    public static void eLong(String tag, String msg) {
        if (!debug) {
            return;
        }
        String text = String.valueOf(msg);
        for (int start = 0; start < text.length(); start += MAX_LENGTH) {
            Log.e(tag, text.substring(start, Math.min(text.length(), start + MAX_LENGTH)));
        }
    }

    /**
     * Logs a step worth noting, such as a path being created.
     */
    public static void tag(String tag, String msg) {
        if (debug) {
            Log.i(tag, String.valueOf(msg));
        }
    }
}
