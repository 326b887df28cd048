/*
 * Routes permission results to WeChatFunsDetailActivity: grant and denied send request code 3 to
 * its record handlers and code 6 to its call handlers, and any other code is ignored.
 */
package com.ralrimex.workgroup.member.activity;

import com.zhy.m.permission.PermissionProxy;

public class WeChatFunsDetailActivity$$PermissionProxy implements PermissionProxy<WeChatFunsDetailActivity> {
  @Override
  public void grant(WeChatFunsDetailActivity target, int requestCode) {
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
  public void rationale(WeChatFunsDetailActivity target, int requestCode) {
  }

  @Override
  public void denied(WeChatFunsDetailActivity target, int requestCode) {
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

  /**
   * Reports that no request code needs a rationale, which fits the empty rationale method above.
   */
  @Override
  public boolean needShowRationale(int requestCode) {
    return false;
  }
}
