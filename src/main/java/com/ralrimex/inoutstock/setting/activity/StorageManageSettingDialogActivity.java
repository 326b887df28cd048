/*
 * Storage settings screen that only inflates its layout, with no listeners or data wired up here.
 */
package com.ralrimex.inoutstock.setting.activity;

import android.app.Activity;

import com.ralrimex.inoutstock.R;

/**
 * 
 * 普通库房设置界面
 *
 */
public class StorageManageSettingDialogActivity extends Activity{
	
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wc_storage_management_setting_layout);
	};

}
