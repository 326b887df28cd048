// Stand-in for AndPermission's Options (obfuscated "a_2"): what to ask a context for; runtime() (alias a()) leads to
// the runtime permission request.
package com.yanzhenjie.permission;

import android.content.Context;

import com.yanzhenjie.permission.runtime.RuntimeOption;

public class a_2 {

    private final Context context;

    private a_2(Context context) {
        this.context = context;
    }

    public static a_2 a(Context context) {
        return new a_2(context);
    }

    public RuntimeOption runtime() {
        return new RuntimeOption(context);
    }

    /** Alias of runtime(). */
    public RuntimeOption a() {
        return runtime();
    }
}
