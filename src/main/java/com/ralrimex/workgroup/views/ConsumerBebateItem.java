/*
 * Compound row that inflates its layout into itself and exposes a name label, a discount label, a
 * rebate input and a sign label. Callers pick a display mode with setType and fill text through
 * setItemName and setRebate. They read or wire the child views through the getters.
 */
package com.ralrimex.workgroup.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.utils.NumberUtil;
import com.ralrimex.wq.message.R;

/***
 * 消费水平折扣item
 */
public class ConsumerBebateItem extends LinearLayout {

	private Context mContext;
	private TextView mItemName;
	private TextView mItemBebate;
	private EditText mItemEdit;
	private TextView mItemImg;
	private int type;
	public static final int normal = 0;
	public static final int specical = 1;
	public static final int addspecical = 2;

	public ConsumerBebateItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		initView();
	}

	public ConsumerBebateItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initView();
	}

	public ConsumerBebateItem(Context context) {
		super(context);
		this.mContext = context;
		initView();
	}

	/**
	 * The layout must contain all four ids; a missing id leaves its field null, and later calls on
	 * that field throw.
	 */
	private void initView() {
		LayoutInflater.from(mContext).inflate(
				R.layout.wc_consumer_level_bebate_item, this);

		mItemName = (TextView) findViewById(R.id.item_name);
		mItemBebate = (TextView) findViewById(R.id.item_zhekou);
		mItemImg = (TextView) findViewById(R.id.item_img);
		mItemEdit = (EditText) findViewById(R.id.item_edit);
	}

	/**
	 * 设置类型
	 * 
	 * @param itemType
	 *            normal specical
	 */
	public void setType(int itemType) {
		this.type = itemType;
		// Only normal and specical change the views; addspecical or any other value is stored but
		// leaves visibility and text as they were.
		switch (itemType) {
		case normal:
			ViewUtil.show(mItemName);
			ViewUtil.show(mItemEdit);
			ViewUtil.show(mItemBebate);
			// In normal mode the sign label is hidden with hideInvisible, where the read-only row
			// uses hide.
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

	public void setRebate(String rebate) {
		// Only the exact string "0" is skipped and leaves the input's current text in place, so
		// "0.0" is still formatted; a null rebate throws.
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
