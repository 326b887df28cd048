/*
 * Reports whether the system currently lets this app show notifications, asking
 * NotificationManagerCompat for the answer.
 */
package com.ralrimex.workgroup.utils;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

/**
 * 系统通知权限
 */
public class NotifacationUtils {

    /**
     * 本应用的通知是否被系统允许显示
     */
    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
