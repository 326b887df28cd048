/*
 * Maps permission request codes to ChattingActivity callbacks for the permission library. grant
 * and denied send codes 1, 3, 4 and 6 to the matching onPermissionNGranted or onPermissionNDenied
 * method, and ignore any other code. needShowRationale returns false for every code, and rationale
 * takes no action.
 */
package com.ralrimex.workgroup.message.base;

import com.zhy.m.permission.PermissionProxy;

public class ChattingActivity$$PermissionProxy implements PermissionProxy<ChattingActivity> {
  @Override
  public void grant(ChattingActivity source, int requestCode) {
    // Codes match the @PermissionGrant and @PermissionDenied values on ChattingActivity; for
    // example, code 3 calls onPermission3Granted, which passes 3 on to the fragment.
    switch (requestCode) {
      case 1: {
        source.onPermission1Granted();
        break;
      }
      case 3: {
        source.onPermission3Granted();
        break;
      }
      case 4: {
        source.onPermission4Granted();
        break;
      }
      case 6: {
        source.onPermission6Granted();
        break;
      }
      default: {
        break;
      }
    }
  }

  @Override
  public void denied(ChattingActivity source, int requestCode) {
    switch (requestCode) {
      case 1: {
        source.onPermission1Denied();
        break;
      }
      case 3: {
        source.onPermission3Denied();
        break;
      }
      case 4: {
        source.onPermission4Denied();
        break;
      }
      case 6: {
        source.onPermission6Denied();
        break;
      }
      default: {
        break;
      }
    }
  }

  @Override
  public void rationale(ChattingActivity source, int requestCode) {
  }

  @Override
  public boolean needShowRationale(int requestCode) {
    boolean needShow = false;
    return needShow;
  }
}
