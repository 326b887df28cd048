package com.ralrimex.apkplug.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.apkplug.utils.PlugResourceUtil;

/**
 * Dialog with a message, an optional custom view and up to three buttons.
 */
public class CommonDialog extends AlertDialog {
	/**
	 * dialogMessage document:dialogMessage
	 * Note:if dialogMessage's document is blank,dialogMessage will be set GONE
	 * **/
	private CharSequence mMessages;
	private int mMessageId;
	/**
	 * dialogMessage's icon id:dialogMessageIconId
	 * **/
	private int mMessageIconId;
	private Drawable mMessageIconDrawable;
	private int mMessageTextColor;
	private float mMessageTextSize;
	/**
	 * positive button document:dialogPositiveButtonContent
	 * **/
	private CharSequence mButtonPositiveText;
	/**
	 * negative button document:dialogNegativeButtonContent
	 * **/
	private CharSequence mButtonNegativeText;
	/**
	 * neutral button text
	 */
	private CharSequence mButtonNeutralText;
	/**
	 * customer addView
	 */
	private View mView;
	/**
	 * message text view
	 */
	private TextView mMessageView;
	public static final int BUTTON_TYPE_YES_NO = 1;
	public static final int BUTTON_TYPE_YES_NO_CANCEL = 2;
	public static final int BUTTON_TYPE_OK = 3;
	public static final int BUTTON_TYPE_OK_CANCEL = 4;
	public static final int BUTTON_TYPE_ABORT_RETRY_IGNORE = 5;
	public static final int BUTTON_TYPE_RETRY_CANCEL = 6;
	/**
	 * You can set buttonTitle by calling setButtonsTitleByResid() in DialogListener after use yourself-setDialogListener()
	 */
	public static final int BUTTON_TYPE_CUSTOMIZED = 7;
	/**
	 * No button. You can set buttonTitle by setPositiveButton, setNegativeButton, setNeutralButton
	 */
	public static final int BUTTON_TYPE_NO_BUTTON = 8;
	/**
	 * Button type
	 **/
	private int mButtonType;
	private DialogListener mDialogListener;
	private DialogTimer mDialogTimer;
	/**
	 * parent view
	 * NOTE:This view contains MessageView and ViewForAdd
	 * */
	private View mParentView;
	/**
	 * View Spacing
	 * */
	private boolean mViewSpacingSpecified;
	private int mViewSpacingLeft;
	private int mViewSpacingTop;
	private int mViewSpacingRight;
	private int mViewSpacingBottom;
	/**
	 * View Size
	 * NOTE:default value = MATCH_PARENT
	 * */
	private int mViewWidth = ViewGroup.LayoutParams.MATCH_PARENT;
	private int mViewHeight = ViewGroup.LayoutParams.MATCH_PARENT;
	/**
	 * Button click listeners
	 * */
	private DialogInterface.OnClickListener mPositiveButtonListener;
	private DialogInterface.OnClickListener mNegativeButtonListener;
	private DialogInterface.OnClickListener mNeutralButtonListener;
	private ViewGroup mCustom;
	private Context mContext;

	public CommonDialog(Context context) {
		super(context);
		mContext = context;
	}

	public CommonDialog(Context context, boolean cancelable) {
		super(context, cancelable);
		mContext = context;
	}

	/**
	 * Everything set through the setters before creation is applied here in one pass. The layout
	 * is inflated from the plugin context, while an icon resid is resolved through the context
	 * given to the constructor.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mParentView = LayoutInflater.from(PlugResourceUtil.getContext()).inflate(
				PlugResourceUtil.getLayoutIdByName("plugcommon_dialog_3_buttons"), null);
		mMessageView = (TextView) mParentView.findViewById(PlugResourceUtil
				.getIdByName("commondialog_message"));
		mCustom = (ViewGroup) mParentView.findViewById(PlugResourceUtil
				.getIdByName("commondialog_custom"));

		// A size of 0 and a color of 0 both count as "not set", so a color value of exactly 0 is
		// never applied here. setMessageColor() applies any value directly once the view exists.
		if (mMessageTextSize > 0) {
			mMessageView.setTextSize(mMessageTextSize);
		}
		if (mMessageTextColor != 0) {
			mMessageView.setTextColor(mMessageTextColor);
		}
		// Text wins over a resid. The view is hidden only when there is neither text nor icon; an
		// icon alone keeps it visible through the block below.
		if (mMessages != null) {
			mMessageView.setVisibility(View.VISIBLE);
			mMessageView.setText(mMessages);
		}else if (mMessageId > 0) {
			mMessageView.setVisibility(View.VISIBLE);
			mMessageView.setText(mMessageId);
		}else if (mMessageIconDrawable == null && mMessageIconId <= 0){
			mMessageView.setVisibility(View.GONE);
		}
		if (mMessageIconDrawable != null) {
			mMessageView.setVisibility(View.VISIBLE);
			mMessageView.setCompoundDrawablesWithIntrinsicBounds(
					mMessageIconDrawable, null, null, null);
		}else if (mMessageIconId > 0) {
			mMessageView.setVisibility(View.VISIBLE);
			mMessageView.setCompoundDrawablesWithIntrinsicBounds(mContext
					.getResources().getDrawable(mMessageIconId), null, null,
					null);
		}
		// The custom view is attached only here, so setAddView() takes effect only when called
		// before the dialog is created. The padding goes on the container, not on the added view.
		if (mView != null) {
			mCustom.removeAllViews();
			mCustom.addView(mView, new ViewGroup.LayoutParams(mViewWidth,
					mViewHeight));
			if (mViewSpacingSpecified) {
				mCustom.setPadding(mViewSpacingLeft, mViewSpacingTop,
						mViewSpacingRight, mViewSpacingBottom);
			}
		}
		// With a DialogListener, setDialogListener() has already installed the buttons, so texts
		// changed after that call are not applied here.
		if (mDialogListener == null) {
			setButton(DialogInterface.BUTTON_POSITIVE, mButtonPositiveText,
					mPositiveButtonListener);
			setButton(DialogInterface.BUTTON_NEGATIVE, mButtonNegativeText,
					mNegativeButtonListener);
			setButton(DialogInterface.BUTTON_NEUTRAL, mButtonNeutralText,
					mNeutralButtonListener);
		}
		setView(mParentView);
		super.onCreate(savedInstanceState);
	}

	/**
	 * Created lazily, so the Handler binds to the looper of the thread that makes the first
	 * delayed call.
	 */
	private void initDialogTimer() {
		if (mDialogTimer == null) {
			mDialogTimer = new DialogTimer();
		}
	}

	/**
	 * Delayed call Dialog.show()
	 * 
	 * @param displayDelayMillis
	 *            The delay millis seconds of Dialog.show(). If <= 0, shows at once.
	 * **/
	public final void delayedShow(long displayDelayMillis) {
		initDialogTimer();
		// Only one delayed action is ever outstanding, and a new call replaces a pending show or
		// dismiss. For example, delayedShow(500) followed by delayedDismiss(0) cancels the show.
		if (mDialogTimer.isPending()) {
			mDialogTimer.removeTimer();
		}
		if (displayDelayMillis <= 0) {
			show();
		} else {
			mDialogTimer.startTimer(displayDelayMillis,
					DialogTimer.ACTION_SHOW);
		}
	}

	/**
	 * Delayed call Dialog.dismiss()
	 * 
	 * @param hideDelayMillis
	 *            The delay millis seconds of Dialog.dismiss(). If <= 0, dismisses at once.
	 * **/
	public final void delayedDismiss(long hideDelayMillis) {
		initDialogTimer();
		if (mDialogTimer.isPending()) {
			mDialogTimer.removeTimer();
		}
		if (hideDelayMillis <= 0) {
			dismiss();
		} else {
			mDialogTimer.startTimer(hideDelayMillis,
					DialogTimer.ACTION_HIDE);
		}
	}

	/**
	 * Show() and then delayedDismiss(). Cancels any pending delayed action.
	 * 
	 * @param displayDelayMillis
	 *            The delay millis seconds of Dialog.dismiss()
	 * **/
	public final void showAfterDelayedDismiss(long displayDelayMillis) {
		initDialogTimer();
		if (mDialogTimer.isPending()) {
			mDialogTimer.removeTimer();
		}
		show();
		// With 0 or less the dialog is shown and stays up, though any pending action was still
		// cancelled above.
		if (displayDelayMillis > 0) {
			mDialogTimer.startTimer(displayDelayMillis, DialogTimer.ACTION_HIDE);
		}
	}

	/**
	 * set View no spacing
	 * */
	public final void setAddView(View view) {
		// Width and height keep whatever an earlier spaced call set; both start as MATCH_PARENT.
		mView = view;
		mViewSpacingSpecified = false;
	}

	/**
	 * set View with spacing
	 * */
	public void setAddView(View view, int spacingLeft, int spacingTop,
			int spacingRight, int spacingBottom, int width, int height) {
		mView = view;
		mViewSpacingSpecified = true;
		mViewSpacingLeft = spacingLeft;
		mViewSpacingTop = spacingTop;
		mViewSpacingRight = spacingRight;
		mViewSpacingBottom = spacingBottom;
		mViewWidth = width;
		mViewHeight = height;
	}

	/**
	 * @param message
	 *            The message take effect anytime.
	 * 
	 * **/
	@Override
	public void setMessage(CharSequence message) {
		mMessages = message;
		// Clearing the resid keeps onCreate() from falling back to it.
		mMessageId = 0;
		if (mMessageView != null) {
			mMessageView.setText(message);
			// Hidden only when neither text nor any icon is left.
			if (message == null && mMessageIconDrawable == null && mMessageIconId <= 0) {
				mMessageView.setVisibility(View.GONE);
			}else {
				mMessageView.setVisibility(View.VISIBLE);
			}
		}
	}
	/**
	 * @param resid
	 *            The message id of Textview take effect anytime.
	 * **/
	public void setMessage(int resid) {
		mMessageId = resid;
		mMessages = null;
		if (mMessageView != null) {
			mMessageView.setText(resid > 0 ? mMessageView.getContext().getText(resid) : null);
			if (resid <= 0 && mMessageIconDrawable == null && mMessageIconId <= 0) {
				mMessageView.setVisibility(View.GONE);
			}else {
				mMessageView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * @param icon
	 *            The icon of Textview take effect anytime.
	 * 
	 * **/
	public void setMessageIcon(Drawable icon) {
		mMessageIconDrawable = icon;
		mMessageIconId = 0;
		if (mMessageView != null) {
			mMessageView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null,
					null);
			// A null icon never hides the view, even when no message is shown.
			if (mMessageView.getVisibility() == View.GONE && icon != null) {
				mMessageView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * @param iconId
	 *            The icon resid of Textview take effect anytime.
	 * **/
	public void setMessageIcon(int iconId) {
		mMessageIconId = iconId;
		mMessageIconDrawable = null;
		if (mMessageView != null) {
			mMessageView.setCompoundDrawablesWithIntrinsicBounds(iconId > 0 ? mContext
					.getResources().getDrawable(mMessageIconId) : null, null, null,
					null);
			if (mMessageView.getVisibility() == View.GONE && iconId > 0) {
				mMessageView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Set CommonDialog's button texts, call this method before the Dialog
	 * is shown.
	 * 
	 * @param buttonType
	 *            Type of button1--yes&no ,2--yes ,no&cancel,3--ok,4--ok&cancel,
	 *            5--abort,retry&ignore,6--retry&cancel.
	 * **/
	public final void setButtonType(int buttonType) {
		// Only the listed types assign texts. Other types, including BUTTON_TYPE_CUSTOMIZED and
		// BUTTON_TYPE_NO_BUTTON, keep earlier texts, and a slot a type leaves out keeps its
		// previous text.
		switch (buttonType) {
			case BUTTON_TYPE_YES_NO:
				mButtonPositiveText = PlugResourceUtil
						.getStringByName("button_yes_text");
				mButtonNegativeText = PlugResourceUtil
						.getStringByName("button_no_text");
				break;
			case BUTTON_TYPE_YES_NO_CANCEL:
				mButtonPositiveText = PlugResourceUtil
						.getStringByName("button_yes_text");
				mButtonNegativeText = PlugResourceUtil
						.getStringByName("button_no_text");
				mButtonNeutralText = PlugResourceUtil
						.getStringByName("button_cancel_text");
				break;
			case BUTTON_TYPE_OK:
				mButtonPositiveText = PlugResourceUtil
						.getStringByName("button_ok_text");
				break;
			case BUTTON_TYPE_OK_CANCEL:
				mButtonPositiveText = PlugResourceUtil
						.getStringByName("button_ok_text");
				mButtonNegativeText = PlugResourceUtil
						.getStringByName("button_cancel_text");
				break;
			case BUTTON_TYPE_ABORT_RETRY_IGNORE:
				mButtonPositiveText = PlugResourceUtil
						.getStringByName("button_abort_text");
				mButtonNegativeText = PlugResourceUtil
						.getStringByName("button_retry_text");
				mButtonNeutralText = PlugResourceUtil
						.getStringByName("button_ignore_text");
				break;
			case BUTTON_TYPE_RETRY_CANCEL:
				mButtonPositiveText = PlugResourceUtil
						.getStringByName("button_retry_text");
				mButtonNegativeText = PlugResourceUtil
						.getStringByName("button_cancel_text");
				break;
		}
		// Read by setDialogListener(), so set the type before the listener.
		mButtonType = buttonType;
	}
	/**
	 * Routes the three button clicks to the given listener and applies the
	 * button texts. With BUTTON_TYPE_CUSTOMIZED the texts come from the listener.
	 * 
	 * **/
	public final void setDialogListener(final DialogListener listener) {
		// Null stores no listener and leaves the current buttons as they are.
		this.mDialogListener = listener;
		if (mDialogListener != null) {
			// The wrappers read mDialogListener at click time and pass the clicked button view.
			mPositiveButtonListener = new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (mDialogListener != null) {
						mDialogListener.onFirstButtonClick(getButton(DialogInterface.BUTTON_POSITIVE));
					}
				}
			};
			mNegativeButtonListener = new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (mDialogListener != null) {
						mDialogListener
								.onSecondButtonClick(getButton(DialogInterface.BUTTON_NEGATIVE));
					}
				}
			};
			mNeutralButtonListener = new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (mDialogListener != null) {
						mDialogListener.onThirdButtonClick(getButton(DialogInterface.BUTTON_NEUTRAL));
					}
				}
			};
			
			// with BUTTON_TYPE_CUSTOMIZED the button titles come from
			// setButtonsTitleByResid()
			if (mButtonType == BUTTON_TYPE_CUSTOMIZED) {
				// The count is clamped to the number of resids. For example, a count of 3 with two
				// resids titles only positive and negative. A resid <= 0 keeps that slot's current
				// text, and resids resolve through the constructor's context.
				int buttonCount = mDialogListener.setButtonCount();
				int[] titleIds = mDialogListener.setButtonsTitleByResid();
				if (titleIds != null && titleIds.length > 0 && buttonCount > 0) {
					// no more buttons than title resids given
					if (buttonCount > titleIds.length) {
						buttonCount = titleIds.length;
					}
					
					if (titleIds[0] > 0) {
						mButtonPositiveText = mContext.getResources()
								.getString(titleIds[0]);
					}
					if (buttonCount > 1 && titleIds[1] > 0) {
						mButtonNegativeText = mContext.getResources()
								.getString(titleIds[1]);
					}
					if (buttonCount > 2 && titleIds[2] > 0) {
						mButtonNeutralText = mContext.getResources().getString(
								titleIds[2]);
					}
				}
			}
			// reset...
			setButton(DialogInterface.BUTTON_POSITIVE, mButtonPositiveText,
					mPositiveButtonListener);
			setButton(DialogInterface.BUTTON_NEGATIVE, mButtonNegativeText,
					mNegativeButtonListener);
			setButton(DialogInterface.BUTTON_NEUTRAL, mButtonNeutralText,
					mNeutralButtonListener);
		}
	}

	/**
	 * You can set Button and TextView style after call this method
	 * **/
	public TextView getMessageView() {
		return mMessageView;
	}
	public TextView getTitleView(){
		LogUtil.i("User call getTitleView()");
		// Looked up in the dialog window; the result is null if the window has no view with that
		// id.
		return (TextView) getWindow().findViewById(PlugResourceUtil.getIdByName("alertTitle"));
	}

	// Weed obsolete methods,Keep method's name
	@Override
	public void setMessageSize(float size) {
		mMessageTextSize =size;
		if (mMessageView != null) {
			mMessageView.setTextSize(mMessageTextSize);
		}
	}
	public void setMessageColor(int color){
		mMessageTextColor = color;
		if (mMessageView != null) {
			mMessageView.setTextColor(mMessageTextColor);
		}
	}
	public void setButtonFocus(int which) {
		
	}
	
	public void setTitleColor(int color) {
	}
	
	@Override
	public void setTitleSize(float size) {
		super.setTitleSize(size);
	}
	public void setButtonFontSize(int mButtonType, float size) {
	}

	/**
	 * [common dialog delay]
	 * 
	 */
	public class DialogTimer extends Handler implements Runnable {
		/**
		 * Cleared when the posted action runs or is removed, so it tells whether run() is still
		 * due.
		 */
		private boolean mTimerPending = false;
		private int mAction;
		/** delay action show()&hide() */
		public static final int ACTION_SHOW = 1;
		public static final int ACTION_HIDE = 2;

		/**
		 * The Handler posts itself and callers remove any pending run first, so at most one action
		 * is queued and mAction belongs to it.
		 */
		public void startTimer(long delayMillis, int action) {
			mAction = action;
			postDelayed(this, delayMillis);
			mTimerPending = true;
		}

		public boolean isPending() {
			return mTimerPending;
		}

		public boolean removeTimer() {
			if (mTimerPending) {
				mTimerPending = false;
				removeCallbacks(this); // remove pending notifications, if any
				return true;
			}
			return false;
		}

		@Override
		public void run() {
			// Only the two ACTION values do anything; the pending flag is cleared either way.
			switch (mAction) {
			case ACTION_SHOW:
				CommonDialog.this.show();
				break;
			case ACTION_HIDE:
				CommonDialog.this.dismiss();
				break;
			}
			mTimerPending = false;
		}
	}

	/**
	 * Every callback defaults to a no-op, so a subclass overrides only what it needs.
	 */
	public static class DialogListener {
		/**
		 * Called when the positive button is clicked.
		 * 
		 * @param customerTitle
		 *            the clicked button.**/
		public void onFirstButtonClick(View customerTitle) {
		}

		/**
		 * @param customerTitle
		 *            the clicked button.**/
		public void onSecondButtonClick(View customerTitle) {
		}

		/**
		 * @param customerTitle
		 *            the clicked button.**/
		public void onThirdButtonClick(View customerTitle) {
		}

		public void onAutoDismiss() {
		}

		/**
		 * Override if you want to receive a notification of BackKeyPress
		 * **/
		public void onBackClick() {
		}
		/**
		 * Index of the cancel button among the customer buttons.
		 * @return -1 by default: no cancel button
		 * **/
		public int setCancelBtnIndex() {
			return -1;
		}
		/**
		 * Button title resids for BUTTON_TYPE_CUSTOMIZED, in the order
		 * positive, negative, neutral.
		 * 
		 * @return resids, or null to keep the current titles
		 * */
		public int[] setButtonsTitleByResid() {
			return null;
		}

		/**
		 * Set customer dialog buttons count. Maybe 1,2,3 this is maybe not
		 * equal count of your Resid titles
		 * 
		 * @return Dialog buttons count. If <= 0, no customer titles are applied.
		 * **/
		public int setButtonCount() {
			return 0;
		}
	}
}
