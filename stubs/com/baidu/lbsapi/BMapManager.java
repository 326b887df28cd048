// Stand-in for the Baidu panorama SDK's BMapManager: holds the app context and the key-check listener; there is no
// Baidu service here, so no key check ever runs and the listener is never told anything.
package com.baidu.lbsapi;

import android.content.Context;

public class BMapManager {

    private final Context context;
    private MKGeneralListener listener;

    public BMapManager(Context context) {
        this.context = context;
    }

    public boolean init(MKGeneralListener listener) {
        this.listener = listener;
        return true;
    }
}
