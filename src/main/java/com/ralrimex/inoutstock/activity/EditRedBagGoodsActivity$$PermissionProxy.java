/*
 * Routes permission results for EditRedBagGoodsActivity: code 3 calls the record-audio success or
 * failed method, code 4 the camera pair, and any other code is ignored.
 */
package com.ralrimex.inoutstock.activity;

import com.zhy.m.permission.PermissionProxy;

public class EditRedBagGoodsActivity$$PermissionProxy implements PermissionProxy<EditRedBagGoodsActivity> {
  @Override
  public void grant(EditRedBagGoodsActivity source, int requestCode) {
    // grant action
    switch(requestCode) {
      case 3:
        source.requestRecordAudioSuccess();
        break;
      case 4:
        source.requestCarmeraSuccess();
        break;
    }
  }

  @Override
  public void denied(EditRedBagGoodsActivity source, int requestCode) {
    // denied action
    switch(requestCode) {
      case 3:
        source.requestRecordAudioFailed();
        break;
      case 4:
        source.requestCarmeraFailed();
        break;
    }
  }

  /**
   * Left empty for every code.
   */
  @Override
  public void rationale(EditRedBagGoodsActivity source, int requestCode) {
    // rationale
  }

  @Override
  public boolean needShowRationale(int requestCode) {
    // need show rationale dialog
    boolean needShow = false;
    // Always false, so no rationale dialog is requested for code 3 or 4.
    return needShow;
  }
}
