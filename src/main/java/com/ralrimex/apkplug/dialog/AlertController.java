/*
 * Holds the values of an alert dialog in fields and builds its views from the layout
 * "plugcommon_alert_dialog" once installContent runs, finding each view by resource name in the
 * context's package. Every setter stores its value and then calls an apply method; each apply
 * method returns at once while its views are still null, so values set earlier are only stored and
 * installContent applies them all. The custom title, custom view and adapter are read by
 * installContent alone. Buttons and list rows call their listener with the dialog interface and
 * then dismiss the dialog.
 */
package com.ralrimex.apkplug.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Builds and keeps the content of an AlertDialog from the layout "plugcommon_alert_dialog": the
 * title row (icon and title, or a custom title view), the message, a list or a custom view, and
 * up to three buttons. Everything set before installContent is applied there; setters called
 * afterwards update the views at once. A button without text stays hidden, and the button bar is
 * hidden when all three are.
 */
public class AlertController {

	/**
	 * Told which row a list dialog is binding, so an adapter can mark the checked row.
	 */
	public interface ICheckViewListener {
		void setCheckView(int position);
	}

	/**
	 * Used for every resource lookup and for creating the list view.
	 */
	private final Context mContext;
	/**
	 * Passed to every button and list listener, and dismissed after each click.
	 */
	private final DialogInterface mDialogInterface;
	/**
	 * Receives the inflated layout as its content in installContent.
	 */
	private final Window mWindow;

	private CharSequence mTitle;
	private CharSequence mMessage;
	/**
	 * 0 keeps the layout's sizes; installContent applies these only when they are above 0.
	 */
	private float mTitleSize;
	private float mMessageSize;
	private View mCustomTitleView;
	private View mView;
	/**
	 * Values of 0 or below mean no resource icon; applyIcon shows a resource only for an id above
	 * 0.
	 */
	private int mIconId = -1;
	private Drawable mIcon;
	private Drawable mTitleBackground;
	private Drawable mButtonBackground;
	private boolean mOrangeTheme;

	private ListAdapter mAdapter;
	private DialogInterface.OnClickListener mListClickListener;
	private ListView mListView;

	/**
	 * The three arrays are indexed by slot(), so index 0 is positive, 1 negative and 2 neutral.
	 */
	private final CharSequence[] mButtonTexts = new CharSequence[3];
	private final DialogInterface.OnClickListener[] mButtonListeners = new DialogInterface.OnClickListener[3];
	/**
	 * Stays null until installContent, so getButton returns null before the dialog is created.
	 */
	private final Button[] mButtons = new Button[3];

	private View mTitleTemplate;
	private TextView mTitleView;
	private ImageView mIconView;
	private TextView mMessageView;
	private View mScrollView;
	private View mButtonPanel;
	private View mTopPanel;

	public AlertController(Context context, DialogInterface di, Window window) {
		mContext = context;
		mDialogInterface = di;
		mWindow = window;
	}

	/**
	 * Looks a resource up by name and type at runtime; getIdentifier returns 0 when no resource
	 * has that name.
	 */
	private int id(String name, String type) {
		return mContext.getResources().getIdentifier(name, type, mContext.getPackageName());
	}

	private View find(View root, String name) {
		return root.findViewById(id(name, "id"));
	}

	/**
	 * 0 is BUTTON_POSITIVE (-1), 1 BUTTON_NEGATIVE (-2), 2 BUTTON_NEUTRAL (-3).
	 */
	private static int slot(int whichButton) {
		switch (whichButton) {
		case DialogInterface.BUTTON_POSITIVE:
			return 0;
		case DialogInterface.BUTTON_NEGATIVE:
			return 1;
		case DialogInterface.BUTTON_NEUTRAL:
			return 2;
		default:
			// Any other value throws, so setButton and getButton reject unknown buttons.
			throw new IllegalArgumentException("Button does not exist");
		}
	}

	public void installContent() {
		// Must run once, before any view field is used; the dialog calls it from onCreate.
		View root = LayoutInflater.from(mContext).inflate(id("plugcommon_alert_dialog", "layout"), null);
		mWindow.setContentView(root);
		// With a transparent window background, the dialog's visible frame comes only from the
		// inflated layout.
		mWindow.setBackgroundDrawableResource(android.R.color.transparent);

		mTopPanel = find(root, "topPanel");
		mTitleTemplate = find(root, "title_template");
		mTitleView = (TextView) find(root, "alertTitle");
		mIconView = (ImageView) find(root, "icon");
		mMessageView = (TextView) find(root, "message");
		mScrollView = find(root, "scrollView");
		ViewGroup contentPanel = (ViewGroup) find(root, "contentPanel");
		FrameLayout customPanel = (FrameLayout) find(root, "customPanel");
		FrameLayout custom = (FrameLayout) find(root, "custom");
		mButtonPanel = find(root, "buttonPanel");
		mButtons[0] = (Button) find(root, "button1");
		mButtons[1] = (Button) find(root, "button2");
		mButtons[2] = (Button) find(root, "button3");

		// title
		if (mCustomTitleView != null) {
			// Index 0 puts the custom title first in the top panel; hiding the template keeps the
			// built-in icon and title out of view.
			ViewGroup topPanel = (ViewGroup) mTopPanel;
			topPanel.addView(mCustomTitleView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			mTitleTemplate.setVisibility(View.GONE);
		}
		applyTitle();
		applyIcon();
		// This overload uses scaled pixels, the same unit setTitleSize passes explicitly after
		// installation.
		if (mTitleSize > 0) {
			mTitleView.setTextSize(mTitleSize);
		}
		applyTitleBackground();

		// content: a list replaces the message area
		if (mAdapter != null) {
			// Created only here, so getListView stays null until the dialog is created with an
			// adapter.
			mListView = new ListView(mContext);
			mListView.setAdapter(mAdapter);
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position, long rowId) {
					if (mListClickListener != null) {
						// The listener gets the row's position as its "which" argument, e.g. 2 for
						// the third row, before the dialog closes.
						mListClickListener.onClick(mDialogInterface, position);
					}
					mDialogInterface.dismiss();
				}
			});
			// The list takes the message area's place, so a message set together with an adapter
			// is not shown.
			mScrollView.setVisibility(View.GONE);
			contentPanel.addView(mListView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		} else {
			applyMessage();
		}
		if (mMessageSize > 0) {
			mMessageView.setTextSize(mMessageSize);
		}

		// custom view
		if (mView != null) {
			custom.addView(mView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		} else {
			customPanel.setVisibility(View.GONE);
		}

		// buttons
		for (int i = 0; i < 3; i++) {
			// Maps indexes 0, 1, 2 to BUTTON_POSITIVE, BUTTON_NEGATIVE and BUTTON_NEUTRAL, the
			// reverse of slot().
			final int which = i == 0 ? DialogInterface.BUTTON_POSITIVE
					: (i == 1 ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_NEUTRAL);
			final int index = i;
			mButtons[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener is read at click time, so a setButton call after installation
					// changes what the click does.
					if (mButtonListeners[index] != null) {
						mButtonListeners[index].onClick(mDialogInterface, which);
					}
					mDialogInterface.dismiss();
				}
			});
		}
		applyButtons();
	}

	private void applyTitle() {
		if (mTitleView == null) {
			return;
		}
		mTitleView.setText(mTitle);
		// With a custom title, the template stays hidden and the top panel stays visible whatever
		// the title text is.
		if (mCustomTitleView == null) {
			// Without a title the whole title bar, divider included, is left out.
			boolean hasTitle = !TextUtils.isEmpty(mTitle);
			mTitleTemplate.setVisibility(hasTitle ? View.VISIBLE : View.GONE);
			mTopPanel.setVisibility(hasTitle ? View.VISIBLE : View.GONE);
		}
	}

	private void applyIcon() {
		if (mIconView == null) {
			return;
		}
		// A drawable wins over a resource id; the two setIcon overloads clear each other, so the
		// last call decides.
		if (mIcon != null) {
			mIconView.setImageDrawable(mIcon);
			mIconView.setVisibility(View.VISIBLE);
		} else if (mIconId > 0) {
			mIconView.setImageResource(mIconId);
			mIconView.setVisibility(View.VISIBLE);
		} else {
			mIconView.setVisibility(View.GONE);
		}
	}

	private void applyMessage() {
		if (mMessageView == null) {
			return;
		}
		mMessageView.setText(mMessage);
		// A null or empty message hides the whole scroll area rather than leaving an empty gap.
		mScrollView.setVisibility(TextUtils.isEmpty(mMessage) ? View.GONE : View.VISIBLE);
	}

	private void applyTitleBackground() {
		if (mTopPanel == null) {
			return;
		}
		Drawable background = mTitleBackground;
		// An explicit title background wins over the orange theme; if the orange drawable has no
		// resource, the layout's background stays.
		if (background == null && mOrangeTheme) {
			int resId = id("plugcommon_alert_dialog_origen_top", "drawable");
			if (resId != 0) {
				background = mContext.getResources().getDrawable(resId);
			}
		}
		if (background != null) {
			mTopPanel.setBackgroundDrawable(background);
			// White text is set only together with a replaced background, so the default title
			// keeps the layout's color.
			mTitleView.setTextColor(Color.WHITE);
		}
	}

	private void applyButtons() {
		if (mButtons[0] == null) {
			return;
		}
		boolean any = false;
		for (int i = 0; i < 3; i++) {
			Button button = mButtons[i];
			// A null or empty text hides the button; e.g. only positive text set leaves one
			// visible button and the panel shown.
			if (TextUtils.isEmpty(mButtonTexts[i])) {
				button.setVisibility(View.GONE);
			} else {
				button.setText(mButtonTexts[i]);
				button.setVisibility(View.VISIBLE);
				any = true;
			}
			Drawable background = mButtonBackground;
			if (background == null && mOrangeTheme) {
				int resId = id("plugcommon_alertdialog_button_background_selector_orange", "drawable");
				if (resId != 0) {
					background = mContext.getResources().getDrawable(resId);
				}
			}
			if (background != null) {
				// Each button needs its own drawable instance for its own pressed state.
				Drawable.ConstantState state = background.getConstantState();
				// A drawable shared by three views would share one pressed state; newDrawable
				// gives each button its own copy.
				button.setBackgroundDrawable(state != null ? state.newDrawable() : background);
			}
		}
		// When all three texts are empty, the button bar is hidden too.
		mButtonPanel.setVisibility(any ? View.VISIBLE : View.GONE);
	}

	public void setTitle(CharSequence title) {
		mTitle = title;
		applyTitle();
	}

	/**
	 * Read only by installContent; a call after the dialog is created has no effect on the views.
	 */
	public void setCustomTitle(View customTitleView) {
		mCustomTitleView = customTitleView;
	}

	public void setMessage(CharSequence message) {
		mMessage = message;
		applyMessage();
	}

	public void setTitleSize(float size) {
		mTitleSize = size;
		if (mTitleView != null) {
			// Before installation the size is only stored and installContent applies it.
			mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
		}
	}

	public void setMessageSize(float size) {
		mMessageSize = size;
		if (mMessageView != null) {
			mMessageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
		}
	}

	public void setView(View view) {
		mView = view;
	}

	public void setIcon(int resId) {
		mIconId = resId;
		mIcon = null;
		applyIcon();
	}

	public void setIcon(Drawable icon) {
		mIcon = icon;
		mIconId = 0;
		applyIcon();
	}

	public void setTitleBackgroudDrawable(Drawable drawable) {
		mTitleBackground = drawable;
		applyTitleBackground();
	}

	public void setButtonBackgroup(Drawable drawable) {
		mButtonBackground = drawable;
		applyButtons();
	}

	public void setOrangeTheme(boolean isOrange) {
		mOrangeTheme = isOrange;
		applyTitleBackground();
		applyButtons();
	}

	/**
	 * A null listener is allowed; the button then only dismisses the dialog.
	 */
	public void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener) {
		int i = slot(whichButton);
		mButtonTexts[i] = text;
		mButtonListeners[i] = listener;
		applyButtons();
	}

	public Button getButton(int whichButton) {
		return mButtons[slot(whichButton)];
	}

	/**
	 * Read only by installContent, so it must be called before the dialog is first shown.
	 */
	public void setAdapter(ListAdapter adapter, DialogInterface.OnClickListener listener) {
		mAdapter = adapter;
		mListClickListener = listener;
	}

	public ListView getListView() {
		return mListView;
	}
}
