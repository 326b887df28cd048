/*
 * Routes permission results for request code 3 to CustomerRebateDialogActivity: a grant calls
 * onRecordPermissionGranted, a denial calls onRecordPermissionDenied, and any other code is
 * ignored. No rationale is ever shown, because needShowRationale returns false for every code and
 * rationale does nothing.
 */
package com.ralrimex.workgroup.activity;

import com.zhy.m.permission.PermissionProxy;

public class CustomerRebateDialogActivity$$PermissionProxy implements PermissionProxy<CustomerRebateDialogActivity> {

    @Override
    public void grant(CustomerRebateDialogActivity target, int requestCode) {
        switch (requestCode) {
            case 3:
                target.onRecordPermissionGranted();
                break;
        }

    }

    @Override
    public void denied(CustomerRebateDialogActivity target, int requestCode) {
        switch (requestCode) {
            case 3:
                target.onRecordPermissionDenied();
                break;
        }

    }

    @Override
    public void rationale(CustomerRebateDialogActivity target, int requestCode) {
    }

    @Override
    public boolean needShowRationale(int requestCode) {

        return false;
    }
}
