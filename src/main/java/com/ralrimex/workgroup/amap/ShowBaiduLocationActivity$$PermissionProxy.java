/*
 * Passes permission results for request code 2 to ShowBaiduLocationActivity: a grant reads and
 * shows the intent's address, a denial calls onLocationPermissionDenied, any other code is
 * ignored, and rationale is never requested, so the rationale hook stays empty.
 */
package com.ralrimex.workgroup.amap;

import com.zhy.m.permission.PermissionProxy;

public class ShowBaiduLocationActivity$$PermissionProxy implements PermissionProxy<ShowBaiduLocationActivity> {
    @Override
    public void grant(ShowBaiduLocationActivity instance, int requestCode) {
        if (requestCode == 2)
            instance.showAddressFromIntent();
    }

    @Override
    public void rationale(ShowBaiduLocationActivity instance, int requestCode) {

    }

    @Override
    public void denied(ShowBaiduLocationActivity instance, int requestCode) {
        if (requestCode == 2)
            instance.onLocationPermissionDenied();
    }

    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }
}
