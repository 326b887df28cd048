/*
 * Renders one receipt view, chosen by the "extendtype" extra ("openVIP", "recharge" or
 * "salesApply") and filled from the passed VenditionAccountBean, inside a bottom-anchored
 * dialog-style window. Once the receipt is laid out, a posted task saves it to an image and stores
 * the path in photoPath. The two share buttons hand that path to ShareUtils and close the
 * activity, but do nothing until the path exists.
 */
package com.ralrimex.inoutstock.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.VenditionAccountBean;
import com.ralrimex.apkplug.utils.CustomViewUtil;
import com.ralrimex.inoutstock.utils.ShareUtils;
import com.ralrimex.inoutstock.utils.ViewTurnBitmipUtil;
import com.ralrimex.inoutstock.view.CustomerConsumptionRecordView;
import com.ralrimex.inoutstock.view.CustomerOpenCardRecordView;
import com.ralrimex.inoutstock.view.CustomerRechargeRecordView;

public class CustomerReceiptsDialogActivity extends Activity {

	private FrameLayout mFrameLayout;
	private TextView mSendWechat, mSendQQ, mSendMeg;
	private ImageView mCancelView;
	private VenditionAccountBean mAccountBean;
	private LinearLayout mLayout;
	private String type;
	/**
	 * Null until the posted save runs, and stays null for an unrecognised type.
	 */
	private String photoPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wc_sale_order_send_customer_dialog_layout);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			type = bundle.getString("extendtype");
			mAccountBean = (VenditionAccountBean) bundle
					.getSerializable("venditionaccountbean");
		}
		// A missing bundle or bean falls back to an empty bean so the receipt views still get data
		// to bind.
		if (mAccountBean == null) {
			mAccountBean = new VenditionAccountBean();
		}
		setFinishOnTouchOutside(false);
		// 90% of the screen width, with a scaled 80-unit bottom margin, pinned to the bottom of
		// the window.
		int screenwidth = CustomViewUtil.getScreenWidth(this);
		FrameLayout frameLayout = (FrameLayout) findViewById(R.id.frame_layout);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenwidth * 9 / 10,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 0,
				CustomViewUtil.computeDimension(getApplicationContext(), 80));
		frameLayout.setLayoutParams(params);
		getWindow().setGravity(Gravity.BOTTOM);

		initView();
	}

	private void initView() {
		mCancelView = (ImageView) findViewById(R.id.cancel_imag);
		mSendWechat = (TextView) findViewById(R.id.send_weixin);
		mSendQQ = (TextView) findViewById(R.id.send_QQ);
		mSendMeg = (TextView) findViewById(R.id.send_msg);
		mLayout = (LinearLayout) findViewById(R.id.layout);
		// Clears any children from the layout so it holds only the receipt added by setView.
		if (mLayout != null && mLayout.getChildCount() > 0) {
			mLayout.removeAllViews();
		}
		setView();
		mCancelView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mSendWechat.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A tap before the image is saved is ignored and leaves the activity open.
				if (TextUtils.isEmpty(photoPath))
					return;
				// 分享
				ShareUtils.getInstance().shareImageToWechatOrQQ(
						CustomerReceiptsDialogActivity.this, photoPath, 1);
				finish();
			}
		});
		mSendQQ.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(photoPath))
					return;
				// Same flow as the button above, with a different share target argument.
				ShareUtils.getInstance().shareImageToWechatOrQQ(
						CustomerReceiptsDialogActivity.this, photoPath, 3);
				finish();
			}
		});
		mSendMeg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
	}

	private void setView() {

		// An unknown or missing type adds no view and schedules no save, so photoPath stays empty
		// and sharing never starts.
		if ("openVIP".equals(type)) {
			final CustomerOpenCardRecordView view = new CustomerOpenCardRecordView(this);
			view.setData(mAccountBean);
			mLayout.addView(view);
			// Posting waits until the view is attached and laid out, so it has a size when drawn
			// to the image.
			view.post(new Runnable() {
				
				@Override
				public void run() {
					photoPath = ViewTurnBitmipUtil.viewSaveToImage("开卡单", view);
				}
			});
			
		} else if ("recharge".equals(type)) {
			final CustomerRechargeRecordView view = new CustomerRechargeRecordView(this);
			view.setData(mAccountBean);
			mLayout.addView(view);
			view.post(new Runnable() {
				
				@Override
				public void run() {
					photoPath = ViewTurnBitmipUtil.viewSaveToImage("充值单", view);
				}
			});
		} else if ("salesApply".equals(type)) {
			final CustomerConsumptionRecordView view = new CustomerConsumptionRecordView(this);
			view.setData(mAccountBean);
			mLayout.addView(view);
			view.post(new Runnable() {
				
				@Override
				public void run() {
					photoPath = ViewTurnBitmipUtil.viewSaveToImage("销售单", view);
				}
			});
		}
	}
}
