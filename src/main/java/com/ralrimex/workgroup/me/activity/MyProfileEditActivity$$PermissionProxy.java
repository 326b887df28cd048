/*
 * Routes permission results to MyProfileEditActivity. For request code 4, a grant calls
 * onCameraGranted and a denial calls onCameraDenied. Any other code is ignored, and no rationale
 * is ever requested or shown.
 */
package com.ralrimex.workgroup.me.activity;

import com.zhy.m.permission.PermissionProxy;

public class MyProfileEditActivity$$PermissionProxy implements PermissionProxy<MyProfileEditActivity> {

    @Override
    public void grant(MyProfileEditActivity source, int requestCode) {
        if (requestCode == 4)
            source.onCameraGranted();
    }

    @Override
    public void denied(MyProfileEditActivity source, int requestCode) {
        if (requestCode == 4)
            source.onCameraDenied();
    }

    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }

    @Override
    public void rationale(MyProfileEditActivity source, int requestCode) {

    }

}
