/*
 * Routes permission-request results to CustomerDetailActivity: grant and denied each map request
 * codes 6, 3 and 4 to the matching callback pair on the activity, and ignore any other code.
 */
package com.ralrimex.workgroup.newCustomer;

import com.zhy.m.permission.PermissionProxy;

public class CustomerDetailActivity$$PermissionProxy implements PermissionProxy<CustomerDetailActivity>{
  @Override
public void grant(CustomerDetailActivity source, int requestCode) {
    switch (requestCode){
      case 6  :    source.onCallPermissionGranted();
        break;
      case 3  :    source.onRecordPermissionGranted();
        break;
      case 4  :    source.onCameraPermissionGranted();
        break;
    }
  }

  @Override
public void denied(CustomerDetailActivity source, int requestCode) {
    switch (requestCode){
      case 6  :    source.onCallPermissionDenied();
        break;
      case 3  :    source.onRecordPermissionDenied();
        break;
      case 4  :    source.onCameraPermissionDenied();
        break;
    }
  }

  /**
   * No request code ever asks for a rationale, so rationale below is never needed and stays empty.
   */
  @Override
public boolean needShowRationale(int requestCode) {
    return false;
  }

  @Override
public void rationale(CustomerDetailActivity source, int requestCode) {
  }
}
