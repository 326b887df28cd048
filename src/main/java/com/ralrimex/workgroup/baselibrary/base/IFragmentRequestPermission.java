package com.ralrimex.workgroup.baselibrary.base;

/**
 * A fragment that is told when a runtime permission its host requested was granted.
 */
public interface IFragmentRequestPermission {

    /**
     * @param requestCode the request code of the granted permission (RequestPermissionCode)
     */
    void onSuccess(int requestCode);
}
