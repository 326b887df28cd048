/*
 * Dispatches permission results for GoodsFunctionFragmentActivity by request code. Code 3 sends a
 * grant to requestRecordAudioSuccess and a denial to requestRecordAudioFailed, and all other codes
 * are ignored. No rationale is ever shown: needShowRationale returns false for every code, and
 * rationale does nothing.
 */
package com.ralrimex.inoutstock.activity;

import com.zhy.m.permission.PermissionProxy;

public class GoodsFunctionFragmentActivity$$PermissionProxy implements PermissionProxy<GoodsFunctionFragmentActivity> {
  @Override
  public void grant(GoodsFunctionFragmentActivity p, int requestCode) {
    switch (requestCode) {
      case 3:
        p.requestRecordAudioSuccess();
        break;
      default:
        break;
    }
  }

  @Override
  public void denied(GoodsFunctionFragmentActivity p, int requestCode) {
    switch (requestCode) {
      case 3:
        p.requestRecordAudioFailed();
        break;
      default:
        break;
    }
  }

  @Override
  public void rationale(GoodsFunctionFragmentActivity p, int requestCode) {
    switch (requestCode) {
      case 3:
        break;
      default:
        break;
    }
  }

  @Override
  public boolean needShowRationale(int requestCode) {
    switch (requestCode) {
      case 3: return false;
      default: return false;
    }
  }
}
