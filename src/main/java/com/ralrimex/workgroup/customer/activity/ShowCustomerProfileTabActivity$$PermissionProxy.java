/*
 * Dispatches runtime-permission results for ShowCustomerProfileTabActivity by request code. Code 3
 * sends a grant to onRecordPermissionGranted and a denial to onRecordPermissionDenied, and any
 * other code does nothing.
 */
package com.ralrimex.workgroup.customer.activity;

import com.zhy.m.permission.PermissionProxy;

public class ShowCustomerProfileTabActivity$$PermissionProxy implements PermissionProxy<ShowCustomerProfileTabActivity> {

    @Override
    public void grant(ShowCustomerProfileTabActivity host, int requestCode) {
        switch (requestCode) {
            case 3:
                host.onRecordPermissionGranted();
                break;
        }
    }

    @Override
    public void denied(ShowCustomerProfileTabActivity host, int requestCode) {
        switch (requestCode) {
            case 3:
                host.onRecordPermissionDenied();
                break;
        }
    }

    @Override
    public boolean needShowRationale(int requestCode) {
        switch (requestCode) {
            case 3:
                return false;
        }
        // No request code asks for a rationale: code 3 and every unknown code both return false,
        // so rationale() is never needed.
        return false;
    }

    @Override
    public void rationale(ShowCustomerProfileTabActivity host, int requestCode) {
        switch (requestCode) {

        }
    }
}
