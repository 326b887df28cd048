// Stand-in for AndPermission's Option: what AndPermission.with(..) returns, the requests a context can make; runtime()
// leads to the runtime permission request.
package com.yanzhenjie.permission.option;

import android.content.Context;

import com.yanzhenjie.permission.runtime.option.RuntimeOption;

public class Option {

    private final Context context;

    public Option(Context context) {
        this.context = context;
    }

    public RuntimeOption runtime() {
        return new RuntimeOption(context);
    }
}
