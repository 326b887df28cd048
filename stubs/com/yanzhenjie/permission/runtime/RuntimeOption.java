// Stand-in for AndPermission's runtime option: names the permissions to ask for (permission(...), alias a(...)).
package com.yanzhenjie.permission.runtime;

import android.content.Context;

public class RuntimeOption {

    private final Context context;

    public RuntimeOption(Context context) {
        this.context = context;
    }

    public PermissionRequest permission(String... permissions) {
        return new PermissionRequest(context, permissions);
    }

    /** Alias of permission(...). */
    public PermissionRequest a(String... permissions) {
        return permission(permissions);
    }
}
