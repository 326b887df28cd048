/*
 * Callbacks that the member cache fires before and after it rebuilds its contents.
 */
package com.ralrimex.workgroup.baselibrary.cache;

public interface IMemberCacheListener {

    void onMembersCacheAfterUpdated();

    void onMembersCacheBeforeUpdate();

}
