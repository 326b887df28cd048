/*
 * Routes runtime-permission results to WebViewActivity. Request code 6 sends a grant to
 * onCallPermissionGranted and a denial to onCallPermissionDenied. Other codes are ignored,
 * rationale does nothing, and needShowRationale always returns false, so no rationale step is
 * asked for.
 */
package com.ralrimex.workgroup.activity;

import com.zhy.m.permission.PermissionProxy;

public class WebViewActivity$$PermissionProxy implements PermissionProxy<WebViewActivity> {

  @Override public void grant(WebViewActivity source, int requestCode) {
    switch (requestCode) {
      case 6:
        source.onCallPermissionGranted();
        break;
      default:
        break;
    }
  }

  @Override public void denied(WebViewActivity source, int requestCode) {
    switch (requestCode) {
      case 6:
        source.onCallPermissionDenied();
        break;
      default:
        break;
    }
  }

  @Override public void rationale(WebViewActivity source, int requestCode) {
  }

  @Override
  public boolean needShowRationale(int requestCode) {
    return false;
  }
}
