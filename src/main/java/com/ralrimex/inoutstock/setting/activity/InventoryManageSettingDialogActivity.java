/*
 * Settings screen whose single clickable row opens a dialog with a fixed layout. onDestroy
 * dismisses that dialog if it is still showing, so it does not outlive the activity.
 */
package com.ralrimex.inoutstock.setting.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralrimex.inoutstock.R;

/**
 * 
 * 进销存Dialog设置界面
 *
 */
public class InventoryManageSettingDialogActivity extends Activity implements View.OnClickListener {

	private TextView mSelfReturnReminderView;
	private Dialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wc_inventory_management_setting_layout);
		initView();
	}

	@Override
	protected void onDestroy() {
		// Dismissing before super.onDestroy avoids leaking the dialog's window when the activity
		// closes with the dialog open.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		super.onDestroy();
	}

	private void initView() {
		mSelfReturnReminderView = (TextView) findViewById(R.id.self_return_reminder);
		mSelfReturnReminderView.setOnClickListener(this);
	}
	// 录入退货数据的弹框
		private void showDialogView() {
			// Each tap makes a new Dialog and overwrites mDialog, so onDestroy can only dismiss
			// the most recent one.
			mDialog = new Dialog(this, R.style.MapShowDialog);
			mDialog.setContentView(R.layout.wc_self_return_reminder_dialog_layout);
			mDialog.show();
		}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.self_return_reminder:
			showDialogView();
			break;

		default:
			break;
		}
		
	}
	
	
}
