/*
 * Routes permission results for SoftTalkActivity by request code. Code 4 calls
 * onCameraPermissionGranted on a grant and onCameraPermissionDenied on a denial, and other codes
 * do nothing. No rationale is ever asked for, and rationale is empty.
 */
package com.ralrimex.workgroup.softtalk;

import com.zhy.m.permission.PermissionProxy;

public class SoftTalkActivity$$PermissionProxy implements PermissionProxy<SoftTalkActivity>
{
  @Override
  public void grant(SoftTalkActivity target, int requestCode)
  {
    switch(requestCode)
    {
      case 4:
        target.onCameraPermissionGranted();
        break;
    }
  }

  @Override
  public void denied(SoftTalkActivity target, int requestCode)
  {
    switch(requestCode)
    {
      case 4:
        target.onCameraPermissionDenied();
        break;
    }
  }

  @Override
  public boolean needShowRationale(int requestCode)
  {
    return false;
  }

  @Override
  public void rationale(SoftTalkActivity target, int requestCode)
  {
  }
}
