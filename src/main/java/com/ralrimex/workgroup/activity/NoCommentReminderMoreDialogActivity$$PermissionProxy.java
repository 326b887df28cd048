/*
 * Routes runtime-permission results for request code 6 to the activity's granted and denied
 * handlers. Other codes are ignored, and needShowRationale always returns false, so rationale
 * never has work to do.
 */
package com.ralrimex.workgroup.activity;

import com.zhy.m.permission.PermissionProxy;

public class NoCommentReminderMoreDialogActivity$$PermissionProxy implements PermissionProxy<NoCommentReminderMoreDialogActivity> {
  @Override public void grant(NoCommentReminderMoreDialogActivity source, int requestCode) {
    switch (requestCode) {
      case 6:
        source.onCallPermissionGranted();
        break;
    }
  }

  @Override public void denied(NoCommentReminderMoreDialogActivity source, int requestCode) {
    switch (requestCode) {
      case 6:
        source.onCallPermissionDenied();
        break;
    }
  }

  @Override public boolean needShowRationale(int requestCode) {
    switch (requestCode) {
      case 6:
    }
    return false;
  }

  @Override public void rationale(NoCommentReminderMoreDialogActivity source, int requestCode) {
    switch (requestCode) {
      case 6:
        break;
    }
  }
}
