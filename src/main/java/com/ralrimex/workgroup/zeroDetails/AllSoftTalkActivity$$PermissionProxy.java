/*
 * Forwards runtime permission results to AllSoftTalkActivity. grant and denied call the activity's
 * camera granted or denied callback only when the request code is 4, and any other code is
 * ignored.
 */
package com.ralrimex.workgroup.zeroDetails;

import com.zhy.m.permission.PermissionProxy;

public class AllSoftTalkActivity$$PermissionProxy implements PermissionProxy<AllSoftTalkActivity>{
    @Override
    public void grant(AllSoftTalkActivity target, int requestCode) {
        if (requestCode == 4) {
            target.onCameraPermissionGranted();
        }
    }

    @Override
    public void denied(AllSoftTalkActivity target, int requestCode) {
        if (requestCode == 4) {
            target.onCameraPermissionDenied();
        }
    }

    /**
     * There is no rationale handling, and needShowRationale below reports false for every request
     * code.
     */
    @Override
    public void rationale(AllSoftTalkActivity target, int requestCode) {

    }

    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }
}
