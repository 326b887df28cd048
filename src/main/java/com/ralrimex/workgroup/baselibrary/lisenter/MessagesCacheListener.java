package com.ralrimex.workgroup.baselibrary.lisenter;

/**
 * 消息缓存接口回调，用于消息更新前和后的回调，一般在其中处理UI刷新之类的。
 */

public interface MessagesCacheListener {
    /**
     * 消息更新前回调
     */
    void onWorkgroupSmsCacheBeforeUpdate();

    /**
     * 消息更新后回调
     */
    void onWorkgroupSmsCacheAfterUpdated();
}
