/*
 * Routes runtime permission results for BusinessRegisterActivity to its handlers. Request code 2
 * goes to onLocationPermissionGranted on grant and to onLocationPermissionDenied on denial. Every
 * other code is ignored, and no rationale is ever requested.
 */
package com.ralrimex.workgroup.activity;

import com.zhy.m.permission.PermissionProxy;

public class BusinessRegisterActivity$$PermissionProxy implements PermissionProxy<BusinessRegisterActivity> {

  @Override
  public void grant(BusinessRegisterActivity source, int requestCode) {
    switch (requestCode) {
      case 2:
        source.onLocationPermissionGranted();
        break;
      default:
        break;
    }
  }

  @Override
  public void denied(BusinessRegisterActivity source, int requestCode) {
    switch (requestCode) {
      case 2:
        source.onLocationPermissionDenied();
        break;
      default:
        break;
    }
  }

  @Override
  public boolean needShowRationale(int requestCode) {
    switch (requestCode) {
      default:
        break;
    }
    return false;
  }

  @Override
  public void rationale(BusinessRegisterActivity source, int requestCode) {
    switch (requestCode) {
      default:
      break;
    }
  }
}
