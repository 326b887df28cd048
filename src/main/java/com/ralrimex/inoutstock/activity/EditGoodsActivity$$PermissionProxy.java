/*
 * Routes permission results for EditGoodsActivity by request code: each of codes 1 to 6 calls one
 * success method on grant and the paired failed method on denial (1 sd card, 2 requestPermission,
 * 3 record audio, 4 camera, 5 contact, 6 call). Any other code is ignored.
 */
package com.ralrimex.inoutstock.activity;

import com.zhy.m.permission.PermissionProxy;

public class EditGoodsActivity$$PermissionProxy implements PermissionProxy<EditGoodsActivity> {
  @Override
  public void grant(EditGoodsActivity source, int requestCode) {
    // grant action
    switch(requestCode) {
      case 1:
        source.requestSdCardSuccess();
        break;
      case 2:
        source.requestPermissionSuccess();
        break;
      case 3:
        source.requestRecordAudioSuccess();
        break;
      case 4:
        source.requestCarmeraSuccess();
        break;
      case 5:
        source.requestContactSuccess();
        break;
      case 6:
        source.requestCallSuccess();
        break;
    }
  }

  @Override
  public void denied(EditGoodsActivity source, int requestCode) {
    // denied action
    switch(requestCode) {
      case 1:
        source.requestSdCardFailed();
        break;
      case 2:
        source.requestPermissionFailed();
        break;
      case 3:
        source.requestRecordAudioFailed();
        break;
      case 4:
        source.requestCarmeraFailed();
        break;
      case 5:
        source.requestContactFailed();
        break;
      case 6:
        source.requestCallFailed();
        break;
    }
  }

  /**
   * Does nothing for any code.
   */
  @Override
  public void rationale(EditGoodsActivity source, int requestCode) {
    // rationale
  }

  @Override
  public boolean needShowRationale(int requestCode) {
    // need show rationale dialog
    boolean needShow = false;
    // Always false, so no rationale is requested and rationale is left empty.
    return needShow;
  }
}
