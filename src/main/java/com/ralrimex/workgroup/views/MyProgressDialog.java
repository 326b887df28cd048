/*
 * Builds a dialog from a given layout and theme, sizes its window in density-independent units,
 * centres it, and shows the message in the layout's message view when one exists.
 */
package com.ralrimex.workgroup.views;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.quarefen.zerocode.R;

public class MyProgressDialog extends Dialog {

	/**
	 * Default size in dp, used by the four-argument constructor.
	 */
	private static int default_width = 100;
	private static int defualt_heigth = 60;

	public MyProgressDialog(Context context, int layout, int style, String msg) {
		this(context, default_width, defualt_heigth, layout, style, msg);
	}

	public MyProgressDialog(Context context, int width, int height, int layout,
			int style, String msg) {
		super(context, style);
		this.setContentView(layout);
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		float density = getDensity(context);
		// Converts dp to pixels with truncation: 100 by 60 at density 1.5 becomes 150 by 90.
		lp.width = (int) (width * density);
		lp.height = (int) (height * density);
		lp.gravity = Gravity.CENTER;
		window.setAttributes(lp);
		TextView mMsg = (TextView) findViewById(R.id.message);
		// Layouts without a message view are allowed; the text is then dropped.
		if (mMsg != null) {
			mMsg.setText(msg);
		}
	}

	/**
	 * 得到设备屏幕的密度
	 */
	private float getDensity(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.density;
	}
}
