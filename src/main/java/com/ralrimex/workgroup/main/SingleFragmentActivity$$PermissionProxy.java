/*
 * Maps permission request codes to SingleFragmentActivity's handlers. grant calls the host's grant
 * method for codes 1 through 6, and denied calls the matching deny method; both ignore any other
 * code. rationale does nothing, and needShowRationale returns false for every code, so no
 * rationale step is ever offered.
 */
package com.ralrimex.workgroup.main;

import com.zhy.m.permission.PermissionProxy;

public class SingleFragmentActivity$$PermissionProxy implements PermissionProxy<SingleFragmentActivity> {


  @Override
  public void grant(SingleFragmentActivity host, int requestCode) {
    switch (requestCode) {
      // These codes match the @PermissionGrant and @PermissionDenied values on the host's methods.
      // For example, 3 reaches grantMicrophone here and denyMicrophone below.
      case 3:
        host.grantMicrophone();
        break;
      case 1:
        host.grantStorage();
        break;
      case 4:
        host.grantCamera();
        break;
      case 5:
        host.grantPhoneRecord();
        break;
      case 2:
        host.grantLocation();
        break;
      case 6:
        host.grantCall();
        break;
      default:
        break;
    }
  }


  @Override
  public void rationale(SingleFragmentActivity host, int requestCode) {
    switch (requestCode) {
      default:
        break;
    }
  }


  @Override
  public boolean needShowRationale(int requestCode) {
    switch (requestCode) {
      default:
        return false;
    }
  }


  @Override
  public void denied(SingleFragmentActivity host, int requestCode) {
    switch (requestCode) {
      case 3:
        host.denyMicrophone();
        break;
      case 1:
        host.denyStorage();
        break;
      case 4:
        host.denyCamera();
        break;
      case 5:
        host.denyPhoneRecord();
        break;
      case 2:
        host.denyLocation();
        break;
      case 6:
        host.denyCall();
        break;
      default:
        break;
    }
  }
}
