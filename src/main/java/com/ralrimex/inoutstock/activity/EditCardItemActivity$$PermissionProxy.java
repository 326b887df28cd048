/*
 * Routes permission results for EditCardItemActivity by request code: grant and denied each handle
 * only code 4, calling the activity's camera success or failure method, and ignore any other code.
 */
package com.ralrimex.inoutstock.activity;

import com.zhy.m.permission.PermissionProxy;

public class EditCardItemActivity$$PermissionProxy implements PermissionProxy<EditCardItemActivity> {
  @Override
  public void grant(EditCardItemActivity source, int requestCode) {
    // grant action
    switch(requestCode) {
      case 4:
        source.requestCarmeraSuccess();
        break;
    }
  }

  @Override
  public void denied(EditCardItemActivity source, int requestCode) {
    // denied action
    switch(requestCode) {
      case 4:
        source.requestCarmeraFailed();
        break;
    }
  }

  @Override
  public void rationale(EditCardItemActivity source, int requestCode) {
    // rationale
  }

  @Override
  public boolean needShowRationale(int requestCode) {
    // need show rationale dialog
    boolean needShow = false;
    // Always false, so the rationale step is never asked for.
    return needShow;
  }
}
