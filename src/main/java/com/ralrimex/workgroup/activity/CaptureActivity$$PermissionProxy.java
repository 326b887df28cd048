/*
 * Routes MPermissions results for request code 4 to CaptureActivity: a grant calls grantCamera, a
 * denial calls denyCamera, and other codes do nothing. No rationale is shown, because
 * needShowRationale returns false and rationale is empty.
 */
package com.ralrimex.workgroup.activity;

import com.zhy.m.permission.PermissionProxy;

public class CaptureActivity$$PermissionProxy implements PermissionProxy<CaptureActivity> {

  @Override public void grant(CaptureActivity source, int requestCode) {
    switch (requestCode) {
      case 4:
        source.grantCamera();
        break;
      default:
        break;
    }
  }

  @Override public void denied(CaptureActivity source, int requestCode) {
    switch (requestCode) {
      case 4:
        source.denyCamera();
        break;
      default:
        break;
    }
  }

  @Override public void rationale(CaptureActivity source, int requestCode) {
  }

  @Override
  public boolean needShowRationale(int requestCode) {
    return false;
  }
}
