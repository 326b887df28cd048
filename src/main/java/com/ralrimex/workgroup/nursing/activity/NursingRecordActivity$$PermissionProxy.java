/*
 * Maps the permission library's results for NursingRecordActivity onto its handlers: request code
 * 3 goes to the record callbacks and code 4 to the image callbacks, and any other code is ignored.
 */
package com.ralrimex.workgroup.nursing.activity;

import com.zhy.m.permission.PermissionProxy;

public class NursingRecordActivity$$PermissionProxy implements PermissionProxy<NursingRecordActivity> {
  @Override
  public void grant(NursingRecordActivity subject, int requestCode) {
    switch(requestCode) {
      case 3: subject.onRecordGranted();
     break;
      case 4: subject.onImageGranted();
     break;
    }
  }

  @Override
  public void denied(NursingRecordActivity subject, int requestCode) {
    switch(requestCode) {
      case 3: subject.onRecordDenied();
     break;
      case 4: subject.onImageDenied();
     break;
    }
  }

  @Override
  public boolean needShowRationale(int requestCode) {
    // Returning false for every request code means no rationale step is asked for.
    return false;
  }

  @Override
  public void rationale(NursingRecordActivity subject, int requestCode) {
    switch(requestCode) {
    }
  }
}
