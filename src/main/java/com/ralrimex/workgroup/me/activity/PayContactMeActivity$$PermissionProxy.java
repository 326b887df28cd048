/*
 * Routes permission results back to PayContactMeActivity by request code. Code 3 reaches its
 * record callbacks and code 1 reaches its storage callbacks, for both grant and denial. Any other
 * code is ignored.
 */
package com.ralrimex.workgroup.me.activity;

import com.zhy.m.permission.PermissionProxy;

public class PayContactMeActivity$$PermissionProxy implements PermissionProxy<PayContactMeActivity> {

    @Override
    public void grant(PayContactMeActivity source, int requestCode) {
        switch (requestCode) {
            case 3:
                source.onRecordPermissionGranted();
                break;
            case 1:
                source.onStoragePermissionGranted();
                break;
        }
    }

    @Override
    public void denied(PayContactMeActivity source, int requestCode) {
        switch (requestCode) {
            case 3:
                source.onRecordPermissionDenied();
                break;
            case 1:
                source.onStoragePermissionDenied();
                break;
        }
    }

    /**
     * Returns false for every request code, and rationale() does nothing either way.
     */
    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }

    @Override
    public void rationale(PayContactMeActivity source, int requestCode) {
    }

}
