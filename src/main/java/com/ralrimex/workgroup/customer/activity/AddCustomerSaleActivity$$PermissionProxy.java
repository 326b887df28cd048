package com.ralrimex.workgroup.customer.activity;

import com.zhy.m.permission.PermissionProxy;

/**
 * Automatic generated finder class. DO NOT MODIFY!
 * Class used for finding callback methods which annotated with {@link PermissionGrant}
 * and {@link PermissionDenied}
 */

public class AddCustomerSaleActivity$$PermissionProxy implements PermissionProxy<AddCustomerSaleActivity> {

    @Override
    public void grant( AddCustomerSaleActivity source, int requestCode) {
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
    public void denied( AddCustomerSaleActivity source, int requestCode) {
    }

    @Override
    public boolean needShowRationale(int requestCode) {
        return  false;
    }

    @Override
    public void rationale(AddCustomerSaleActivity source, int requestCode) {
    }
}
