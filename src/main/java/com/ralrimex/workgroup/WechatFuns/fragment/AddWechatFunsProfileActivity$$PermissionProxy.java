/*
 * Routes runtime-permission results for AddWechatFunsProfileActivity by request code. grant calls
 * the activity's matching granted handler and denied calls its denied handler, with 2 for
 * location, 3 for recording and 4 for camera. Any other code is ignored by both switches.
 * needShowRationale returns false for every code, and rationale does nothing.
 */
package com.ralrimex.workgroup.WechatFuns.fragment;

import com.zhy.m.permission.PermissionProxy;

public class AddWechatFunsProfileActivity$$PermissionProxy implements PermissionProxy<AddWechatFunsProfileActivity> {
    @Override
    public void grant(AddWechatFunsProfileActivity o, int requestCode) {
        // These codes match the @PermissionGrant and @PermissionDenied values on the activity's
        // handlers.
        switch (requestCode) {
            case 2:
                o.onLocationPermissionGranted();
                break;
            case 3:
                o.onRecordPermissionGranted();
                break;
            case 4:
                o.onCameraPermissionGranted();
                break;
        }
    }


    @Override
    public void denied(AddWechatFunsProfileActivity o, int requestCode) {
        switch (requestCode) {
            case 2:
                o.onLocationPermissionDenied();
                break;
            case 3:
                o.onRecordPermissionDenied();
                break;
            case 4:
                o.onCameraPermissionDenied();
                break;
        }
    }


    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }


    @Override
    public void rationale(AddWechatFunsProfileActivity o, int requestCode) {

    }
}
