/*
 * Activity that only runs the base onCreate and sets no content view.
 */
package com.ralrimex.inoutstock.setting.activity;

import android.app.Activity;
import android.os.Bundle;

public class RebateDialogActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
