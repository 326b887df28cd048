/*
 * A CommonDialog whose custom area holds one edit field inflated from a plug layout, with OK and
 * Cancel buttons. The constructor routes the positive button through a DialogListener to a
 * replaceable EditListener. show focuses the field and dismiss clears it. Delayed dismissal from
 * CommonDialog's timer also goes through this dismiss.
 */
package com.ralrimex.apkplug.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.ralrimex.apkplug.utils.PlugResourceUtil;
import com.ralrimex.apkplug.view.edittext.EditTextEx;

public class EditDialog extends CommonDialog {

	private EditListener mEditListener;
	private EditTextEx mInputView;
	// edit padding
	private int eidTextPaddingLeft;
	private int eidtTextPaddingTop;
	private int eidtTextPaddingRight;
	private int eidtTextPaddingBottom;
	
	private void initStyle(Context context) {
		eidTextPaddingLeft = PlugResourceUtil
				.getDimenHeighgtByName("edit_dialog_edittext_padding_left");
		eidtTextPaddingRight = PlugResourceUtil
				.getDimenHeighgtByName("edit_dialog_edittext_padding_right");
		eidtTextPaddingTop = PlugResourceUtil
				.getDimenHeighgtByName("edit_dialog_edittext_padding_top");
		eidtTextPaddingBottom = PlugResourceUtil
				.getDimenHeighgtByName("edit_dialog_edittext_padding_bottom");
	}
	public EditDialog(Context context) {
		super(context);
		initStyle(context);
		mInputView = (EditTextEx) LayoutInflater.from(PlugResourceUtil.getContext()).inflate(
				PlugResourceUtil.getLayoutIdByName("plugcommon_layout_edit_dialog"), null);
		// Must come before setDialogListener, which applies the current button texts; otherwise
		// the buttons would get null texts.
		setButtonType(BUTTON_TYPE_OK_CANCEL);
		setAddView(mInputView,eidTextPaddingLeft,eidtTextPaddingTop,eidtTextPaddingRight,eidtTextPaddingBottom,WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);
		// Installs a no-op listener, so the click forwarding below never reaches a null
		// mEditListener.
		setEditListener(new EditListener());
		setDialogListener(new DialogListener() {

			@Override
			public void onFirstButtonClick(View customerTitle) {
					// Only OK is forwarded. Cancel keeps DialogListener's empty default, and
					// mEditListener is read at click time, so a later setEditListener still takes
					// effect.
					mEditListener.onFinish(customerTitle);
			}
			
			@Override
			public void onAutoDismiss() {
				mEditListener.onAutoDismiss();
			}
		});
		// Keeps the keyboard shown and resizes the window for it; it is set before the first show.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}
	@Override
	public void show() {
		super.show();
		// Requested after super.show so that the field sits in an attached window when it takes
		// focus.
		mInputView.requestFocus();
	}
	@Override
	public void dismiss() {
		// Cleared first so the next show starts with an empty field.
		mInputView.setText(null);
		super.dismiss();
	}
	public EditTextEx getEditTextEx() {
		if (mInputView != null) {
			return mInputView;
		}
		return mInputView;
	}
	public void setText(CharSequence text) {
		mInputView.setText(text);
		// Puts the cursor at the end, for example at 3 for "abc".
		mInputView.setSelection(mInputView.getText().length());
	}
	public void setText(int resid) {
		mInputView.setText(resid);
		mInputView.setSelection(mInputView.getText().length());
	}
	public void setHint(CharSequence text) {
		mInputView.setHint(text);
	}
	public void setHint(int resid) {
		mInputView.setHint(resid);
	}
	public String getText() {
		return mInputView.getText().toString();
	}
	public void setInputType(int type) {
		mInputView.setInputType(type);;
	}
	public static class EditListener {
		/**override if you want..**/
		public void onAutoDismiss() {
		}
		/**need override by your self**/
		public void onFinish(View customerTitle){
		}
	}
	/**
	 * May be called at any time; passing null restores the no-op default.
	 */
	public void setEditListener(EditListener listener) {
		this.mEditListener = listener;
		// fall back to a no-op listener
		if (mEditListener==null) {
			mEditListener = new EditListener();
		}
	}
	/**
	 * you can call this method to set EditText focus
	 * **/
	public void setEditFocus() {
		if (mInputView == null) {
			return ;
		}
		mInputView.requestFocus();
	}
}
