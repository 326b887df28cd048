// Stand-in for AndPermission's entry point: AndPermission.with(context or fragment).runtime().permission(...)
// .onGranted(..).onDenied(..).start() asks for Android runtime permissions (see runtime.PermissionRequest).
package com.yanzhenjie.permission;

import android.content.Context;
import android.support.v4.app.Fragment;

public final class AndPermission {

    private AndPermission() {
    }

    public static a_2 with(Context context) {
        return a_2.a(context);
    }

    public static a_2 with(Fragment fragment) {
        return a_2.a(fragment.getActivity());
    }
}
