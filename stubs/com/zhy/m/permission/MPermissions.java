// Stand-in for MPermissions' MPermissions: asks the system for the permissions an activity lacks and, when all are
// granted (at once or in onRequestPermissionsResult), calls grant on the activity's X$$PermissionProxy (found by
// name), else denied.
package com.zhy.m.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public final class MPermissions {

    private static final String SUFFIX = "$$PermissionProxy";

    private MPermissions() {
    }

    /** Asks for the permissions not yet granted; with none missing (or before Android 6) grants at once. */
    public static void requestPermissions(Activity activity, int requestCode, String... permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            proxy(activity).grant(activity, requestCode);
            return;
        }
        List<String> denied = new ArrayList<>();
        for (String p : permissions) {
            if (activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) denied.add(p);
        }
        if (denied.isEmpty()) proxy(activity).grant(activity, requestCode);
        else activity.requestPermissions(denied.toArray(new String[0]), requestCode);
    }

    /**
     * True (after calling the proxy's rationale) when the proxy has a rationale step for this code and the system
     * says to explain the permission first.
     */
    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission, int requestCode) {
        PermissionProxy<Activity> proxy = proxy(activity);
        if (!proxy.needShowRationale(requestCode)) return false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity.shouldShowRequestPermissionRationale(permission)) {
            proxy.rationale(activity, requestCode);
            return true;
        }
        return false;
    }

    /** Hands the system's answer on: grant if every permission was granted, else denied. */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                  int[] grantResults) {
        boolean allGranted = true;
        for (int r : grantResults) allGranted &= r == PackageManager.PERMISSION_GRANTED;
        if (allGranted) proxy(activity).grant(activity, requestCode);
        else proxy(activity).denied(activity, requestCode);
    }

    @SuppressWarnings("unchecked")
    private static PermissionProxy<Activity> proxy(Object source) {
        String name = source.getClass().getName() + SUFFIX;
        try {
            return (PermissionProxy<Activity>) Class.forName(name, true, source.getClass().getClassLoader())
                    .getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("can not find " + name, e);
        }
    }
}
