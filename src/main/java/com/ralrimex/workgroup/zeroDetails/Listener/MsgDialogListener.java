/*
 * Callback interface with two no-argument methods, one to affirm, one to cancel.
 */
package com.ralrimex.workgroup.zeroDetails.Listener;

public interface MsgDialogListener {
   public void onAffirm();
   public void onCancel();
}
