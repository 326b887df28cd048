/*
 * Dispatches permission callbacks to GoodsDetailActivity by request code. For code 4, a denial
 * calls onCameraPermissionDenied and a grant calls onCameraPermissionGranted on the target. Any
 * other code does nothing.
 */
package com.ralrimex.workgroup.activity;

import com.zhy.m.permission.PermissionProxy;

public class GoodsDetailActivity$$PermissionProxy implements PermissionProxy<GoodsDetailActivity> {

    @Override
    public void denied(GoodsDetailActivity target, int requestCode) {
        switch(requestCode) {
            case 4:
                target.onCameraPermissionDenied();
                break;
        }
    }

    @Override
    public boolean needShowRationale(int requestCode) {
            return false;
    }

    @Override
    public void rationale(GoodsDetailActivity target, int requestCode) {
        switch(requestCode){
            case 4:

                break;
        }
    }

    @Override
    public void grant(GoodsDetailActivity target, int requestCode) {
        switch(requestCode) {
            case 4:
                target.onCameraPermissionGranted();
                break;
        }
    }

}
