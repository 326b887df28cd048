/*
 * Process-wide holder of a first-launch flag, which is true until set otherwise, and a static
 * badge-number listener. getInstance creates the single instance lazily without locking. The
 * listener is static, so it is independent of the instance.
 */
package com.ralrimex.apkplug.common.app;

public class AppAlive {
    private static AppAlive mInstance;

    private boolean isFirstLaunch = true;

    private static BadgeNumberLisenter lisenter;

    public static AppAlive getInstance()
    {
        if (mInstance == null)
        {
            mInstance = new AppAlive();
        }
        return mInstance;
    }

    public boolean isFirstLaunch() {
        return isFirstLaunch;
    }

    public static BadgeNumberLisenter getLisenter() {
        return lisenter;
    }

    public static void setLisenter(BadgeNumberLisenter lisenter) {
        AppAlive.lisenter = lisenter;
    }

    public void setFirstLaunch(boolean isFirstLaunch) {
        this.isFirstLaunch = isFirstLaunch;
    }
}
