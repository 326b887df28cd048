/*
 * Routes runtime permission results for UpdateStoreDialogActivity by request code. Only code 2 is
 * handled: a grant calls onLocationPermissionGranted and a denial calls
 * onLocationPermissionDenied, matching the @PermissionGrant(2) and @PermissionDenied(2) methods.
 * Other codes do nothing.
 */
package com.ralrimex.workgroup.activity;

import com.zhy.m.permission.PermissionProxy;

public class UpdateStoreDialogActivity$$PermissionProxy implements PermissionProxy<UpdateStoreDialogActivity> {

  @Override
  public void grant(UpdateStoreDialogActivity source, int requestCode) {
    switch(requestCode) {
      case 2: {
        source.onLocationPermissionGranted();
        break;
      }
      default: break;
    }
  }

  @Override
  public void denied(UpdateStoreDialogActivity source, int requestCode) {
    switch(requestCode) {
      case 2: {
        source.onLocationPermissionDenied();
        break;
      }
      default: break;
    }
  }

  @Override
  public void rationale(UpdateStoreDialogActivity source, int requestCode) {
    switch(requestCode) {
      default: break;
    }
  }

  @Override
  public boolean needShowRationale(int requestCode) {
    switch(requestCode) {
      default: break;
    }
    // No code asks for a rationale, so rationale above never acts on any request.
    return false;
  }
}
