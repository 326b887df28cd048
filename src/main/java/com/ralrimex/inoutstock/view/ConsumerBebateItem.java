/*
 * Shows one editable rebate row made of a name label, an input field, a discount label and a small
 * marker text. setType chooses which of these are visible, and setRebate prefills the input with a
 * formatted value. The getters hand the inner views to the caller, which reads or styles them
 * directly.
 */
package com.ralrimex.inoutstock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.utils.NumberUtil;
import com.ralrimex.inoutstock.utils.ViewUtil;

public class ConsumerBebateItem extends LinearLayout {

	private TextView mItemName;
	private EditText mItemEdit;
	private TextView mItemBebate;
	private TextView mItemImg;
	private Context mContext;
	/**
	 * Row kinds for setType; addspecical has no case there, so passing it stores the value but
	 * changes no visibility.
	 */
	public final static int normal = 0;
	public final static int specical = 1;
	public final static int addspecical = 2;
	private int type;

	public ConsumerBebateItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initView();
	}

	public ConsumerBebateItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	public ConsumerBebateItem(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	private void initView() {
		LayoutInflater.from(mContext).inflate(
				R.layout.wc_consumer_level_bebate_item, this);
		mItemName = (TextView) findViewById(R.id.item_name);
		mItemBebate = (TextView) findViewById(R.id.item_zhekou);
		mItemImg = (TextView) findViewById(R.id.item_img);
		mItemEdit = (EditText) findViewById(R.id.item_edit);
	}

	/**
	 * normal hides the marker with hideInvisible, and specical shows it with a "-" text; any other
	 * value only updates the stored type.
	 */
	public void setType(int t) {
		this.type = t;
		switch (t) {
		case normal:
			ViewUtil.show(mItemName);
			ViewUtil.show(mItemEdit);
			ViewUtil.show(mItemBebate);
			ViewUtil.hideInvisible(mItemImg);
			break;
		case specical:
			ViewUtil.show(mItemName);
			ViewUtil.show(mItemBebate);
			ViewUtil.show(mItemEdit);
			ViewUtil.show(mItemImg);
			mItemImg.setText("-");
			break;
		}
	}

	public void setItemName(String name) {
		mItemName.setText(name);
	}

	public EditText geEditText() {
		return mItemEdit;
	}

	/**
	 * Only the exact string "0" is skipped, leaving the field as it was; "0.0" is still formatted
	 * and written, and a null rebate throws a NullPointerException.
	 */
	public void setRebate(String rebate) {
		if (!rebate.equals("0"))
			mItemEdit.setText(NumberUtil.numBerUnit(rebate));
	}

	public TextView getZhekouView() {
		return mItemBebate;
	}

	public TextView getImageView() {
		return mItemImg;
	}

}
