/*
 * Passes permission results for request code 2 to GeoBaiduLocationActivity: a grant calls
 * startLocation, a denial calls onLocationPermissionDenied, any other code is ignored, and
 * rationale is never requested, so the rationale hook does nothing.
 */
package com.ralrimex.workgroup.amap;

import com.zhy.m.permission.PermissionProxy;

public class GeoBaiduLocationActivity$$PermissionProxy implements PermissionProxy<GeoBaiduLocationActivity> {
    @Override
    public void grant(GeoBaiduLocationActivity instance, int requestCode) {
        if (requestCode == 2)
            instance.startLocation();
    }

    @Override
    public void rationale(GeoBaiduLocationActivity instance, int requestCode) {

    }

    @Override
    public void denied(GeoBaiduLocationActivity instance, int requestCode) {
        if (requestCode == 2)
            instance.onLocationPermissionDenied();
    }

    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }
}
