/*
 * Extends the alert dialog with a progress view that it inflates in onCreate and hands over as the
 * dialog's custom view before the alert content is installed. The style, message, max, progress
 * and drawable are kept in fields, so calls made before creation are applied then; afterwards
 * setters update the bar directly. setProgress changes the bar only between onStart and onStop,
 * and onStart pushes the stored value again. In the horizontal style, onProgressChanged rewrites
 * the number and percentage texts from the bar's own values.
 */
package com.ralrimex.apkplug.dialog;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.NumberFormat;

/**
 * Waiting dialog: a turning spinner beside the message (STYLE_SPINNER), or a bar with the
 * progress as "progress/max" and a percentage (STYLE_HORIZONTAL). Values set before the dialog is
 * shown are applied when it is created.
 */
public class ProgressDialog extends AlertDialog {

	public static final int STYLE_SPINNER = 0;
	public static final int STYLE_HORIZONTAL = 1;

	/**
	 * Read only in onCreate, so setProgressStyle must be called before the dialog is first shown.
	 */
	private int mProgressStyle = STYLE_SPINNER;
	private ProgressBar mProgress;
	private TextView mMessageView;
	private TextView mProgressNumber;
	private TextView mProgressPercent;
	private String mProgressNumberFormat = "%1d/%2d";
	/**
	 * Set to zero fraction digits in both constructors, so percentages show as whole numbers.
	 */
	private NumberFormat mProgressPercentFormat = NumberFormat.getPercentInstance();

	private int mMax = 100;
	private int mProgressVal;
	private CharSequence mMessage;
	private Drawable mProgressDrawable;
	private int mProgressColor;
	/**
	 * True only between onStart and onStop.
	 */
	private boolean mHasStarted;

	public ProgressDialog(Context context) {
		super(context);
		mProgressPercentFormat.setMaximumFractionDigits(0);
	}

	public ProgressDialog(Context context, int theme) {
		super(context, theme);
		mProgressPercentFormat.setMaximumFractionDigits(0);
	}

	public static ProgressDialog show(Context context, CharSequence title, CharSequence message) {
		return show(context, title, message, 0);
	}

	/**
	 * Shows a spinner dialog whose spinner is drawn in the given color (0 keeps its own). It
	 * can't be cancelled until the caller says so.
	 */
	public static ProgressDialog show(Context context, CharSequence title, CharSequence message, int color) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.mProgressColor = color;
		dialog.setCancelable(false);
		dialog.show();
		return dialog;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The view must be built and passed to setView before super.onCreate, because
		// installContent reads the custom view only at that moment.
		LayoutInflater inflater = LayoutInflater.from(getContext());
		boolean horizontal = mProgressStyle == STYLE_HORIZONTAL;
		View view = inflater.inflate(getContext().getResources().getIdentifier(
				horizontal ? "plugcommon_alert_dialog_progress" : "plugcommon_progress_dialog", "layout",
				getContext().getPackageName()), null);
		mProgress = (ProgressBar) view.findViewById(id("progress"));
		mMessageView = (TextView) view.findViewById(id("progress_message"));
		if (horizontal) {
			mProgressNumber = (TextView) view.findViewById(id("progress_number"));
			mProgressPercent = (TextView) view.findViewById(id("progress_percent"));
			// The bar shows the progress; the message goes into the dialog's own message area.
			super.setMessage(mMessage);
		} else {
			mMessageView.setText(mMessage);
		}
		setView(view);
		super.onCreate(savedInstanceState);

		if (mProgressDrawable != null) {
			mProgress.setProgressDrawable(mProgressDrawable);
		}
		if (mProgressColor != 0) {
			Drawable spinner = mProgress.getIndeterminateDrawable();
			if (spinner != null) {
				// mutate keeps the color filter on this dialog's drawable instead of every spinner
				// sharing the same drawable state.
				spinner.mutate().setColorFilter(mProgressColor, PorterDuff.Mode.SRC_IN);
			}
		}
		// Pushes values set before creation onto the new bar.
		mProgress.setMax(mMax);
		mProgress.setProgress(mProgressVal);
		onProgressChanged();
	}

	private int id(String name) {
		return getContext().getResources().getIdentifier(name, "id", getContext().getPackageName());
	}

	@Override
	protected void onStart() {
		super.onStart();
		mHasStarted = true;
		if (mProgress != null) {
			// Reapplies the stored value because setProgress skips the bar while the dialog is not
			// started.
			mProgress.setProgress(mProgressVal);
			onProgressChanged();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		mHasStarted = false;
	}

	public void setProgressStyle(int style) {
		mProgressStyle = style;
	}

	/**
	 * Before onStart the value is only stored; onStart applies it.
	 */
	public void setProgress(int value) {
		mProgressVal = value;
		if (mHasStarted && mProgress != null) {
			mProgress.setProgress(value);
			onProgressChanged();
		}
	}

	public int getProgress() {
		// Once the bar exists, its value is returned; ProgressBar keeps it within 0 to max, so 150
		// with a max of 100 reads back as 100.
		return mProgress != null ? mProgress.getProgress() : mProgressVal;
	}

	public void setMax(int max) {
		mMax = max;
		// Unlike setProgress, this reaches the bar as soon as it exists, started or not.
		if (mProgress != null) {
			mProgress.setMax(max);
			onProgressChanged();
		}
	}

	public int getMax() {
		return mProgress != null ? mProgress.getMax() : mMax;
	}

	public void setProgressDrawable(Drawable d) {
		mProgressDrawable = d;
		if (mProgress != null) {
			mProgress.setProgressDrawable(d);
		}
	}

	/**
	 * Format of the "progress/max" text of the horizontal style, given progress and max as its
	 * two arguments, e.g. "%1d M/%2d M".
	 */
	public void setProgressNumberFormat(String format) {
		mProgressNumberFormat = format;
		// Before creation, onProgressChanged returns early and onCreate applies the format later.
		onProgressChanged();
	}

	@Override
	public void setMessage(CharSequence message) {
		mMessage = message;
		if (mProgress != null) {
			if (mProgressStyle == STYLE_HORIZONTAL) {
				super.setMessage(message);
			} else {
				mMessageView.setText(message);
			}
		}
	}

	private void onProgressChanged() {
		if (mProgressStyle != STYLE_HORIZONTAL || mProgress == null) {
			return;
		}
		int progress = mProgress.getProgress();
		int max = mProgress.getMax();
		if (mProgressNumberFormat != null) {
			// Progress and max fill the format's two placeholders in that order.
			mProgressNumber.setText(String.format(mProgressNumberFormat, progress, max));
		} else {
			mProgressNumber.setText("");
		}
		// E.g. progress 30 and max 200 give 0.15, shown as "15%" in an English locale; a max of 0
		// leaves the text empty instead of dividing by zero.
		if (max > 0) {
			mProgressPercent.setText(mProgressPercentFormat.format((double) progress / (double) max));
		} else {
			mProgressPercent.setText("");
		}
	}
}
