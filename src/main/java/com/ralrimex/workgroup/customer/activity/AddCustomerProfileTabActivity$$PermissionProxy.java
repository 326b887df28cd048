/*
 * Routes permission results for AddCustomerProfileTabActivity to its annotated methods by request
 * code: 2 goes to the location handlers and 3 to the record handlers, in granted or denied form.
 */
package com.ralrimex.workgroup.customer.activity;

import com.zhy.m.permission.PermissionProxy;

/**
 * Automatic generated finder class. DO NOT MODIFY!
 * Class used for finding callback methods which annotated with {@link PermissionGrant}
 * and {@link PermissionDenied}
 */

public class AddCustomerProfileTabActivity$$PermissionProxy implements PermissionProxy<AddCustomerProfileTabActivity> {

    @Override
    public void grant( AddCustomerProfileTabActivity source, int requestCode) {
        // Request codes other than 2 and 3 are ignored.
        switch(requestCode){
            case 2:
                source.onLocationPermissionGranted();
                break;
            case 3:
                source.onRecordPermissionGranted();
                break;

        }
    }

    @Override
    public void denied( AddCustomerProfileTabActivity source, int requestCode) {
        switch(requestCode){
            case 2:
                source.onLocationPermissionDenied();
                break;
            case 3:
                source.onRecordPermissionDenied();
                break;

        }
    }

    @Override
    public boolean needShowRationale(int requestCode) {
        // Returns false for every request code, so no rationale is reported as needed.
        return  false;
    }

    @Override
    public void rationale(AddCustomerProfileTabActivity source, int requestCode) {
    }
}
