/*
 * Pair of hooks called before and after the list message cache updates.
 */
package com.ralrimex.workgroup.baselibrary.lisenter;

public interface ListCacheListener {
    /**
     * 列表缓存更新前回调
     */
    void onListSmsCacheBeforeUpdate();

    /**
     * 列表缓存更新后回调
     */
    void onListSmsCacheAfterUpdated();
}
