/*
 * Routes permission results for request code 5 to the activity's granted or denied handler and
 * ignores every other code; it never asks for a rationale.
 */
package com.ralrimex.workgroup.customer.activity;

import com.zhy.m.permission.PermissionProxy;

// Generated code. Do not modify!
public class CustomerRedBagSingleSelectActivity$$PermissionProxy implements PermissionProxy<CustomerRedBagSingleSelectActivity> {

  @Override
  public void grant(CustomerRedBagSingleSelectActivity target, int requestCode) {
    switch (requestCode) {
      case 5:
      target.onPermissionGranted();
      break;
      default:
      break;
    }
  }

  @Override
  public void denied(CustomerRedBagSingleSelectActivity target, int requestCode) {
    switch (requestCode) {
      case 5:
      target.onPermissionDenied();
      break;
      default:
      break;
    }
  }

  @Override
  public void rationale(CustomerRedBagSingleSelectActivity target, int requestCode) {
  }

  /**
   * Returns false for every request code, so rationale is never triggered by this proxy.
   */
  @Override
  public boolean needShowRationale(int requestCode) {
    switch (requestCode) {
      case 5:
      return false;
      default:
      return false;
    }
  }
}
