/*
 * Routes permission results to the customer-profile screen by request code: on grant or denial,
 * codes 2, 3 and 4 call the screen's location, recording and camera handlers, and any other code
 * is ignored. No code asks for a rationale, so rationale has nothing to do.
 */
package com.ralrimex.workgroup.newCustomer;

import com.zhy.m.permission.PermissionProxy;

public class AddCustomerProfileActivity$$PermissionProxy implements PermissionProxy<AddCustomerProfileActivity> {


  @Override
  public void grant(AddCustomerProfileActivity source, int requestCode) {
    switch (requestCode) {

      case 2:
        source.onLocationPermissionGranted();
        break;

      case 3:
        source.onRecordPermissionGranted();
        break;

      case 4:
        source.onCameraPermissionGranted();
        break;

      default:
        break;
    }
  }

  @Override
  public void denied(AddCustomerProfileActivity source, int requestCode) {
    switch (requestCode) {

      case 2:
        source.onLocationPermissionDenied();
        break;

      case 3:
        source.onRecordPermissionDenied();
        break;

      case 4:
        source.onCameraPermissionDenied();
        break;

      default:
        break;
    }
  }

  @Override
  public boolean needShowRationale(int requestCode) {
    // Each listed code and the default case all return false, so this proxy never asks for a
    // rationale to be shown before a request.
    switch (requestCode) {

      case 2:
        return false;

      case 3:
        return false;

      case 4:
        return false;

      default:
        break;
    }
    return false;
  }

  @Override
  public void rationale(AddCustomerProfileActivity source, int requestCode) {
    switch (requestCode) {

      case 2:
        break;

      case 3:
        break;

      case 4:
        break;

      default:
        break;
    }
  }
}
