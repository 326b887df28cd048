/*
 * Routes permission results to RobotMainActivity by request code. Codes 1 to 6 map to storage,
 * location, microphone, camera, call log and call, matching the numbers in the activity's
 * PermissionGrant and PermissionDenied annotations.
 */
package com.ralrimex.workgroup.robot.activity;

import com.zhy.m.permission.PermissionProxy;

public class RobotMainActivity$$PermissionProxy implements PermissionProxy<RobotMainActivity> {
  @Override
  public void grant(RobotMainActivity o, int requestCode) {
    // An unknown code falls to default and does nothing, so a new request code needs a case here
    // and a matching handler in the activity.
    switch(requestCode) {
      case 1:
      o.onStorageGranted();
      break;
      case 2:
      o.onLocationGranted();
      break;
      case 3:
      o.onMicrophoneGranted();
      break;
      case 4:
      o.onCameraGranted();
      break;
      case 5:
      o.onCallLogGranted();
      break;
      case 6:
      o.onCallPermissionGranted();
      break;
      default: break;
    }

  }

  @Override
  public void denied(RobotMainActivity o, int requestCode) {
    switch(requestCode) {
      case 1:
      o.showStorageDeniedDialog();
      break;
      case 2:
      o.showLocationDeniedDialog();
      break;
      case 3:
      o.showMicrophoneDeniedDialog();
      break;
      case 4:
      o.showCameraDeniedDialog();
      break;
      case 5:
      o.showCallLogDeniedDialog();
      break;
      case 6:
      o.showCallDeniedDialog();
      break;
      default: break;
    }

  }

  /**
   * Reports false for every request code, and rationale has an empty body, so no rationale is
   * shown.
   */
  @Override
  public boolean needShowRationale(int requestCode) {
    return false;
  }

  @Override
  public void rationale(RobotMainActivity o, int requestCode) {
  }
}
