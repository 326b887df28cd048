/*
 * Sends permission results for request code 1 to WelcomeActivity: a grant calls
 * onPermissionGranted and a denial calls onPermissionDenied. Any other code is ignored. No
 * rationale is ever shown, because needShowRationale returns false for every code and rationale
 * does nothing.
 */
package com.ralrimex.workgroup.main;

import com.zhy.m.permission.PermissionProxy;

public class WelcomeActivity$$PermissionProxy implements PermissionProxy<WelcomeActivity> {

    @Override
    public void grant(WelcomeActivity source, int requestCode) {
        switch (requestCode) {
        case 1:
            source.onPermissionGranted();
            break;
        default:
            break;
        }
    }

    @Override
    public void denied(WelcomeActivity source, int requestCode) {
        switch (requestCode) {
        case 1:
            source.onPermissionDenied();
            break;
        default:
            break;
        }
    }

    @Override
    public boolean needShowRationale(int requestCode) {
        switch (requestCode) {
        case 1:
            break;
        default:
            break;
        }
        return false;
    }

    @Override
    public void rationale(WelcomeActivity source,int requestCode) {
        switch (requestCode) {
        case 1:
            break;
        default:
            break;
        }
    }
}
