/*
 * Passes permission results for request code 3 on to RobotVideoActivity. A grant calls
 * onCameraPermissionGranted, a denial calls onPermissionDenied, and any other code is ignored.
 */
package com.zenralia.phone.voip;

import com.zhy.m.permission.PermissionProxy;

public class RobotVideoActivity$$PermissionProxy implements PermissionProxy<RobotVideoActivity> {
    @Override
    public void grant(RobotVideoActivity object, int requestCode) {
        switch (requestCode) {
            case 3:
                object.onCameraPermissionGranted();
                break;
        }
    }

    @Override
    public boolean needShowRationale(int requestCode) {
        // Always false, so no rationale step is offered and the rationale callback does nothing.
        return false;
    }

    @Override
    public void rationale(RobotVideoActivity object, int requestCode) {

    }

    @Override
    public void denied(RobotVideoActivity object, int requestCode) {
        switch (requestCode) {
            case 3:
                object.onPermissionDenied();
                break;
        }
    }
}
