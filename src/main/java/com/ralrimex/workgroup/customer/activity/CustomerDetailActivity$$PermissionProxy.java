/*
 * Routes the results of runtime permission requests to the customer detail screen. Both grant and
 * denied switch on the request code and send 6, 3 and 4 to the activity's call, record and camera
 * handlers. These codes match the activity's request-code constants, and any other code is
 * ignored.
 */
package com.ralrimex.workgroup.customer.activity;

import com.zhy.m.permission.PermissionProxy;

public class CustomerDetailActivity$$PermissionProxy implements PermissionProxy<CustomerDetailActivity> {
    @Override
    public void grant(CustomerDetailActivity target, int requestCode) {
        switch (requestCode){
            case 6:
                target.onCallPermissionGranted();
                break;
            case 3:
                target.onRecordPermissionGranted();
                break;
            case 4:
                target.onCameraPermissionGranted();
                break;
        }
    }

    @Override
    public boolean needShowRationale(int requestCode) {
        // The proxy never asks for a rationale, so rationale has nothing to do and stays empty.
        return false;
    }

    @Override
    public void rationale(CustomerDetailActivity target, int requestCode) {
    }

    @Override
    public void denied(CustomerDetailActivity target, int requestCode) {
        switch (requestCode){
            case 6:
                target.onCallPermissionDenied();
                break;
            case 3:
                target.onRecordPermissionDenied();
                break;
            case 4:
                target.onCameraPermissionDenied();
                break;
        }
    }
}
