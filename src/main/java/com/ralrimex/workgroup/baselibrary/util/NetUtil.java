package com.ralrimex.workgroup.baselibrary.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The network the device is connected to.
 */
public class NetUtil {

    /** No network. */
    public static final int NETWORN_NONE = 0;
    /** Wi-Fi. */
    public static final int NETWORN_WIFI = 1;
    /** Mobile data. */
    public static final int NETWORN_MOBILE = 2;

    /**
     * @return NETWORN_NONE (0) when there is no connected network, else NETWORN_WIFI or
     * NETWORN_MOBILE
     */
    public static int getNetworkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return NETWORN_NONE;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORN_NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORN_WIFI : NETWORN_MOBILE;
    }
}
