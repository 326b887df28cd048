/*
 * Callback with a single no-argument method, stored statically through AppAlive.
 */
package com.ralrimex.apkplug.common.app;

public interface BadgeNumberLisenter {
    void setBadgeNumber();
}
