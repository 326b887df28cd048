package com.ralrimex.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Looks up, opens and offers other apps by package name.
 */
public class ApkUtils {

    private static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";
    private static final String WEIXIN_PACKAGE = "com.tencent.mm";

    private ApkUtils() {
    }

    /**
     * Whether an app with this package name is installed.
     */
    public static boolean isAvilible(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isAlipayAvilible(Context context) {
        return isAvilible(context, ALIPAY_PACKAGE);
    }

    public static boolean isWeixinAvilible(Context context) {
        return isAvilible(context, WEIXIN_PACKAGE);
    }

    /**
     * Opens the app's page in an app market; nothing happens when no market is installed.
     */
    public static void goToMarket(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the app's launcher activity; nothing happens when the app is not installed.
     */
    public static void startAPPFromPackageName(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
