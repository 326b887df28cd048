package com.ralrimex.apkplug.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * 桌面图标角标: sends the unread count to the launcher with the badge broadcast that launchers
 * supporting icon badges listen for. A count of 0 clears the badge.
 */
public final class BadgeNumberUtils {

	public static final String ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";

	private BadgeNumberUtils() {
	}

	public static void sendBadgeNumber(Context context, int number) {
		Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		ComponentName launcher = launchIntent != null ? launchIntent.getComponent() : null;
		if (launcher == null) {
			// Without a launcher activity there is no icon to badge.
			return;
		}
		Intent intent = new Intent(ACTION_BADGE_COUNT_UPDATE);
		intent.putExtra("badge_count", number);
		intent.putExtra("badge_count_package_name", context.getPackageName());
		intent.putExtra("badge_count_class_name", launcher.getClassName());
		context.sendBroadcast(intent);
	}
}
