package com.ralrimex.apkplug.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Dialog with a title, a message, a list or a custom view and up to three buttons, laid out by
 * AlertController. A button click calls its listener and then closes the dialog; a list click
 * likewise. The orange theme gives the title bar and the buttons the orange look.
 */
public class AlertDialog extends Dialog implements DialogInterface {

	protected AlertController mAlert;

	public AlertDialog(Context context) {
		this(context, 0);
	}

	/**
	 * @param theme a style resource; the small theme constants of the platform dialogs (such as
	 *              3 for the light theme) select the default dialog theme
	 */
	public AlertDialog(Context context, int theme) {
		super(context, resolveDialogTheme(theme));
		init();
	}

	public AlertDialog(Context context, boolean cancelable) {
		super(context, 0);
		setCancelable(cancelable);
		init();
	}

	private void init() {
		// The title is part of the content, so the window has none of its own.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mAlert = new AlertController(getContext(), this, getWindow());
	}

	static int resolveDialogTheme(int theme) {
		return theme >= 0x01000000 ? theme : 0;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAlert.installContent();
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		mAlert.setTitle(title);
	}

	public void setCustomTitle(View customTitleView) {
		mAlert.setCustomTitle(customTitleView);
	}

	public void setMessage(CharSequence message) {
		mAlert.setMessage(message);
	}

	public void setTitleSize(float size) {
		mAlert.setTitleSize(size);
	}

	public void setMessageSize(float size) {
		mAlert.setMessageSize(size);
	}

	/**
	 * Takes effect when set before the dialog is first shown.
	 */
	public void setView(View view) {
		mAlert.setView(view);
	}

	public void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener) {
		mAlert.setButton(whichButton, text, listener);
	}

	/**
	 * The button view, once the dialog has been shown; null before.
	 */
	public Button getButton(int whichButton) {
		return mAlert.getButton(whichButton);
	}

	public void setIcon(int resId) {
		mAlert.setIcon(resId);
	}

	public void setIcon(Drawable icon) {
		mAlert.setIcon(icon);
	}

	public void setTitleBackgroudDrawable(Drawable drawable) {
		mAlert.setTitleBackgroudDrawable(drawable);
	}

	public void setButtonBackgroup(Drawable drawable) {
		mAlert.setButtonBackgroup(drawable);
	}

	public void setOrangeTheme(boolean isOrange) {
		mAlert.setOrangeTheme(isOrange);
	}

	/**
	 * The list of a dialog made with Builder.setAdapter, once shown; null otherwise.
	 */
	public ListView getListView() {
		return mAlert.getListView();
	}

	public static class Builder {
		private final Context mContext;
		private CharSequence mTitle;
		private CharSequence mMessage;
		private int mIconId;
		private Drawable mIcon;
		private View mView;
		private boolean mOrangeTheme;
		private Drawable mTitleBackground;
		private boolean mCancelable = true;
		private CharSequence mPositiveText;
		private DialogInterface.OnClickListener mPositiveListener;
		private CharSequence mNegativeText;
		private DialogInterface.OnClickListener mNegativeListener;
		private ListAdapter mAdapter;
		private DialogInterface.OnClickListener mAdapterListener;

		public Builder(Context context) {
			mContext = context;
		}

		public Context getContext() {
			return mContext;
		}

		public Builder setTitle(CharSequence title) {
			mTitle = title;
			return this;
		}

		public Builder setTitle(int titleId) {
			mTitle = mContext.getText(titleId);
			return this;
		}

		public Builder setMessage(CharSequence message) {
			mMessage = message;
			return this;
		}

		public Builder setMessage(int messageId) {
			mMessage = mContext.getText(messageId);
			return this;
		}

		public Builder setIcon(int iconId) {
			mIconId = iconId;
			return this;
		}

		public Builder setIcon(Drawable icon) {
			mIcon = icon;
			return this;
		}

		public Builder setView(View view) {
			mView = view;
			return this;
		}

		public Builder setOrangeTheme(boolean isOrange) {
			mOrangeTheme = isOrange;
			return this;
		}

		public Builder setTitleBackgroudDrawable(Drawable drawable) {
			mTitleBackground = drawable;
			return this;
		}

		public Builder setCancelable(boolean cancelable) {
			mCancelable = cancelable;
			return this;
		}

		public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
			mPositiveText = text;
			mPositiveListener = listener;
			return this;
		}

		public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
			return setPositiveButton(mContext.getText(textId), listener);
		}

		public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
			mNegativeText = text;
			mNegativeListener = listener;
			return this;
		}

		public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
			return setNegativeButton(mContext.getText(textId), listener);
		}

		/**
		 * The rows of the dialog; a click on a row tells the listener its position and closes the
		 * dialog.
		 */
		public Builder setAdapter(ListAdapter adapter, DialogInterface.OnClickListener listener) {
			mAdapter = adapter;
			mAdapterListener = listener;
			return this;
		}

		public AlertDialog create() {
			AlertDialog dialog = new AlertDialog(mContext);
			if (mTitle != null) {
				dialog.setTitle(mTitle);
			}
			if (mIcon != null) {
				dialog.setIcon(mIcon);
			} else if (mIconId > 0) {
				dialog.setIcon(mIconId);
			}
			if (mMessage != null) {
				dialog.setMessage(mMessage);
			}
			if (mView != null) {
				dialog.setView(mView);
			}
			if (mPositiveText != null) {
				dialog.setButton(BUTTON_POSITIVE, mPositiveText, mPositiveListener);
			}
			if (mNegativeText != null) {
				dialog.setButton(BUTTON_NEGATIVE, mNegativeText, mNegativeListener);
			}
			if (mAdapter != null) {
				dialog.mAlert.setAdapter(mAdapter, mAdapterListener);
			}
			dialog.setOrangeTheme(mOrangeTheme);
			if (mTitleBackground != null) {
				dialog.setTitleBackgroudDrawable(mTitleBackground);
			}
			dialog.setCancelable(mCancelable);
			return dialog;
		}

		public AlertDialog show() {
			AlertDialog dialog = create();
			dialog.show();
			return dialog;
		}
	}
}
