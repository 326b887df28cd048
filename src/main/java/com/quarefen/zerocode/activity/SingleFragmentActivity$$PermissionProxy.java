/*
 * Routes permission results from the permission library to SingleFragmentActivity. grant and
 * denied each map a request code to the activity's matching handler, so these case values must
 * stay equal to the @PermissionGrant and @PermissionDenied values on those methods.
 * needShowRationale returns false for every code, and rationale does nothing.
 */
package com.quarefen.zerocode.activity;

import com.zhy.m.permission.PermissionProxy;

public class SingleFragmentActivity$$PermissionProxy implements PermissionProxy<SingleFragmentActivity> {

    @Override
    public void denied(SingleFragmentActivity o, int i) {
        // Only codes 1, 3, 4, 5 and 6 have cases; code 2 and any other unlisted code fall to the
        // empty default and are ignored.
        switch (i){
            case 3:
                o.onMicPermissionDenied();
                break;
            case 5:
                o.onCallLogPermissionDenied();
                break;
            case 4:
                o.onCameraPermissionDenied();
                break;
            case 1:
                o.onStorageReadDenied();
                break;
            case 6:
                o.onStorageWriteDenied();
                break;
            default:;
        }
    }

    @Override
    public void grant(SingleFragmentActivity o, int i) {
        switch (i){
            case 3:
                o.onMicPermissionGranted();
                break;
            case 5:
                o.onCallLogPermissionGranted();
                break;
            case 4:
                o.onCameraPermissionGranted();
                break;
            case 1:
                o.onStorageReadGranted();
                break;
            case 6:
                o.onStorageWriteGranted();
                break;
            default:;
        }
    }

    @Override
    public boolean needShowRationale(int i) {
        return false;
    }

    @Override
    public void rationale(SingleFragmentActivity o, int i) {

    }
}
