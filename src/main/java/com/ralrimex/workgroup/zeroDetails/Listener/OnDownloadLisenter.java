/*
 * Callback interface that reports either an error or a success, with no arguments.
 */
package com.ralrimex.workgroup.zeroDetails.Listener;

public interface OnDownloadLisenter {

  public void onError();
  public void onSuccess();
}
