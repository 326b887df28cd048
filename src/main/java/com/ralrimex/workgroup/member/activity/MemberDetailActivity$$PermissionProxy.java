package com.ralrimex.workgroup.member.activity;

import com.zhy.m.permission.PermissionProxy;

/**
 * Routes permission results to MemberDetailActivity by request code (as MPermissions' generated
 * proxies do): 3 to the recording handlers, 6 to the call handlers; other codes are ignored.
 */
public class MemberDetailActivity$$PermissionProxy implements PermissionProxy<MemberDetailActivity> {
  @Override
  public void grant(MemberDetailActivity target, int requestCode) {
    switch (requestCode) {
      case 3:
        target.onRecordPermissionGranted();
        break;
      case 6:
        target.onCallPermissionGranted();
        break;
      default:
        break;
    }
  }

  @Override
  public void rationale(MemberDetailActivity target, int requestCode) {
  }

  @Override
  public void denied(MemberDetailActivity target, int requestCode) {
    switch (requestCode) {
      case 3:
        target.onRecordPermissionDenied();
        break;
      case 6:
        target.onCallPermissionDenied();
        break;
      default:
        break;
    }
  }

  @Override
  public boolean needShowRationale(int requestCode) {
    return false;
  }
}
