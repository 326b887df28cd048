// Stand-in for AndPermission's entry point: AndPermission.with(context or fragment).runtime().permission(...)
// .onGranted(..).onDenied(..).start() asks for Android runtime permissions (see runtime.PermissionRequest).
package com.yanzhenjie.permission;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.yanzhenjie.permission.option.Option;

public final class AndPermission {

    private AndPermission() {
    }

    public static Option with(Context context) {
        return new Option(context);
    }

    public static Option with(Fragment fragment) {
        return new Option(fragment.getActivity());
    }
}
