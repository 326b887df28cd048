/*
 * A progress dialog that applies a named theme and default icon, chooses up to three button labels
 * from a numeric button-type code, and routes each button click to a shared listener. Labels are
 * only pushed to the buttons inside setDialogListener, so setButtonType must be called first.
 * After each click the dialog dismisses itself when the listener's cancel index matches that
 * button, or when that button's flag in mTitleSetting is positive.
 */
package com.ralrimex.apkplug.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;

import com.ralrimex.apkplug.utils.PlugResourceUtil;

public class AnimatedDialog extends ProgressDialog{
	private int mButtonType;
	private Context mContext=null;
	private CharSequence mButtonNegativeText;
	private CommonDialog.DialogListener mDialogListener = null;
	private DialogInterface.OnClickListener   mNeutralButtonListener;
	private CharSequence                      mButtonNeutralText;
    private DialogInterface.OnClickListener   mPositiveButtonListener;
    private CharSequence                      mButtonPositiveText;
    private DialogInterface.OnClickListener   mNegativeButtonListener;
    /**
     * Row 0, 1 and 2 belong to the positive, negative and neutral buttons; a positive value in
     * column 1 makes that button dismiss the dialog whatever the cancel index is.
     */
    private int mTitleSetting[][] = new int[3][2];

	public AnimatedDialog(Context context) {
		// The theme and the default icon are looked up by resource name when the dialog is built.
		super(context, PlugResourceUtil.getStyleIdByName("Theme_DeviceDefault_Light_Yulong"));
		mContext = context;
		this.setIcon(PlugResourceUtil.getDrawableByName("plugcommon_image_icon_normal"));
	}
	public void setTitle(CharSequence title) {
		super.setTitle(title);
	}
	public void setMessage(CharSequence message){
		super.setMessage(message);
	}
	public void setMessageIcon(Drawable icon) {
		super.setIcon(icon);
	}

	public void setMessageIcon(int icon) {
		super.setIcon(icon);
	}
	
    /**
     * Only codes 1 to 6 fill labels; any other code, including 7, leaves earlier labels as they
     * were but is still stored. For example, type 5 gives positive "abort", negative "retry" and
     * neutral "ignore".
     */
    public final void setButtonType(int type) {
    	switch(type) {
    	case 3: // OK
    		mButtonPositiveText = PlugResourceUtil.getStringByName("button_ok_text");
    		break;
    	case 4: // OK / Cancel
    		mButtonPositiveText = PlugResourceUtil.getStringByName("button_ok_text");
    		mButtonNegativeText = PlugResourceUtil.getStringByName("button_cancel_text");
    		break;
    	case 2: // Yes / No / Cancel
    		mButtonPositiveText = PlugResourceUtil.getStringByName("button_yes_text");
    		mButtonNegativeText = PlugResourceUtil.getStringByName("button_no_text");
    		mButtonNeutralText = PlugResourceUtil.getStringByName("button_cancel_text");
    		break;
    	case 1: // Yes / No
    		mButtonPositiveText = PlugResourceUtil.getStringByName("button_yes_text");
    		mButtonNegativeText = PlugResourceUtil.getStringByName("button_no_text");
    		break;
    	case 5: // Abort / Retry / Ignore
    		mButtonPositiveText = PlugResourceUtil.getStringByName("button_abort_text");
    		mButtonNegativeText = PlugResourceUtil.getStringByName("button_retry_text");
    		mButtonNeutralText = PlugResourceUtil.getStringByName("button_ignore_text");
    		break;
    	case 6: // Retry / Cancel
    		mButtonPositiveText = PlugResourceUtil.getStringByName("button_retry_text");
    		mButtonNegativeText = PlugResourceUtil.getStringByName("button_cancel_text");
    		break;
    	default:
    		break;
    	}
		mButtonType = type;
    }
    /**
     * A null listener is stored, and the buttons are left unchanged.
     */
    public final void setDialogListener(CommonDialog.DialogListener listener){
    	mDialogListener = listener;
    	
    	if(mDialogListener!=null){
    		mPositiveButtonListener = new DialogInterface.OnClickListener(){
    			public void onClick(DialogInterface dialog, int which){
    				mDialogListener.onFirstButtonClick(getButton(BUTTON_POSITIVE));
    				// If setCancelBtnIndex returns 0, a positive click runs the callback and then
    				// dismisses; if it returns 1, the dialog stays open unless mTitleSetting[0][1]
    				// is positive.
    				if(mDialogListener.setCancelBtnIndex() == 0 || mTitleSetting[0][1] > 0){
    					dismiss();
    				}
    			}
    		};
    		mNegativeButtonListener = new DialogInterface.OnClickListener(){
    			public void onClick(DialogInterface dialog, int which){
    				mDialogListener.onSecondButtonClick(getButton(BUTTON_NEGATIVE));
    				if(mDialogListener.setCancelBtnIndex() == 1 || mTitleSetting[1][1] > 0){
    					dismiss();
    				}
    			}
    		};
    		mNeutralButtonListener = new DialogInterface.OnClickListener(){
    			public void onClick(DialogInterface dialog, int which){
    				mDialogListener.onThirdButtonClick(getButton(BUTTON_NEUTRAL));
    				if(mDialogListener.setCancelBtnIndex() == 2 || mTitleSetting[2][1] > 0){
    					dismiss();
    				}
    			}
    		};
    		
    		// custom type: button titles come from the listener's resource ids
    		if(mButtonType == 7) {
        		// The button count is clamped to the number of ids. For example, a count of 3 with
        		// two ids reads only the positive and negative labels. An id of 0 or below skips
        		// its slot, keeping the label from setButtonType.
        		int numberButtons = mDialogListener.setButtonCount();
        		int ids[] = mDialogListener.setButtonsTitleByResid();
        		if(ids!=null && ids.length>0 && numberButtons > 0){
        			if(numberButtons>ids.length)
        				numberButtons=ids.length;
        			if(ids[0]>0)
        				mButtonPositiveText = mContext.getResources().getString(ids[0]);
        			if(numberButtons>1 && ids[1]>0)
    	    			mButtonNegativeText = mContext.getResources().getString(ids[1]);
        			if(numberButtons>2 && ids[2]>0)
    	    			mButtonNeutralText = mContext.getResources().getString(ids[2]);
        		}
    		}
    	    // The buttons are set only after any type-7 labels have been resolved, so those labels
    	    // replace the preset ones.
    	    super.setButton(BUTTON_POSITIVE, mButtonPositiveText, mPositiveButtonListener);
    	    super.setButton(BUTTON_NEGATIVE, mButtonNegativeText, mNegativeButtonListener);
    	    super.setButton(BUTTON_NEUTRAL, mButtonNeutralText, mNeutralButtonListener);
    	}
    }
}
