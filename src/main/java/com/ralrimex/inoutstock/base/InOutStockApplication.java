/*
 * Lazily created singleton whose onCreate stores an Application and Context in static fields for
 * app-wide access.
 */
package com.ralrimex.inoutstock.base;

import android.app.Application;
import android.content.Context;

public class InOutStockApplication {
    private static InOutStockApplication mInstence;
    private static Application application;
    private static Context mContext;

    public static InOutStockApplication getInstance() {
        if (mInstence == null) {
            mInstence = new InOutStockApplication();
        }
        return mInstence;
    }

    public void onCreate(Application app, Context context) {
        application = app;
        mContext = context;
    }

    /**
     * Returns null until onCreate has been called.
     */
    public static Context getContext() {
        return mContext;
    }
}
