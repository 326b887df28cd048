/*
 * Settings screen for viewing records that only inflates its layout, with no listeners or data
 * wired up here.
 */
package com.ralrimex.inoutstock.setting.activity;

import android.app.Activity;

import com.ralrimex.inoutstock.R;

/**
 * 
 * 查看资料设置界面
 *
 */
public class ViewDataSettingDialogActivity extends Activity {

	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wc_view_data_setting_layout);
	};

}
