/*
 * Routes the permission library's callbacks for request code 4 to RegisterActivity's camera
 * handlers: a grant calls onCameraPermissionGranted and a denial calls onCameraPermissionDenied.
 * Other codes are ignored, and needShowRationale always returns false.
 */
package com.ralrimex.workgroup.main;

import com.zhy.m.permission.PermissionProxy;

/**
 * PermissionProxy for com.ralrimex.workgroup.main.RegisterActivity.
 */
public class RegisterActivity$$PermissionProxy implements PermissionProxy<RegisterActivity> {
  @Override
  public void grant(RegisterActivity source, int requestCode) {
    switch (requestCode) {
      case 4:
        source.onCameraPermissionGranted();
        break;
    }
  }

  @Override
  public void denied(RegisterActivity source, int requestCode) {
    switch (requestCode) {
      case 4:
        source.onCameraPermissionDenied();
        break;
    }
  }

  @Override
  public boolean needShowRationale(int requestCode) {
    return false;
  }

  @Override
  public void rationale(RegisterActivity source, int requestCode) {
  }
}
