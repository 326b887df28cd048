/*
 * Read-only counterpart of the editable rebate row: the same name, value, discount and marker
 * parts, but the value is a plain TextView taken from a text-only layout. setType toggles the
 * parts by row kind, and setRebate writes a formatted value unless it is "0".
 */
package com.ralrimex.inoutstock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.utils.NumberUtil;
import com.ralrimex.inoutstock.utils.ViewUtil;

public class ConsumerBebateItemTextView extends LinearLayout {

	private TextView mItemName;
	private TextView mItemEdit;
	private TextView mItemBebate;
	private TextView mItemImg;
	private Context mContext;
	public final static int normal = 0;
	public final static int specical = 1;
	/**
	 * addspecical is not handled in setType, so it leaves every part's visibility as it was.
	 */
	public final static int addspecical = 2;
	private int type;

	public ConsumerBebateItemTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initView();
	}

	public ConsumerBebateItemTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	public ConsumerBebateItemTextView(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	private void initView() {
		LayoutInflater.from(mContext).inflate(
				R.layout.wc_consumer_level_bebate_item_text_layout, this);
		mItemName = (TextView) findViewById(R.id.item_name);
		mItemBebate = (TextView) findViewById(R.id.item_zhekou);
		mItemImg = (TextView) findViewById(R.id.item_img);
		mItemEdit = (TextView) findViewById(R.id.item_edit);
	}

	/**
	 * For normal the marker goes through ViewUtil.hide, not the hideInvisible call the editable
	 * row uses; specical shows the marker and sets its text to "-".
	 */
	public void setType(int t) {
		this.type = t;
		switch (t) {
		case normal:
			ViewUtil.show(mItemName);
			ViewUtil.show(mItemEdit);
			ViewUtil.show(mItemBebate);
			ViewUtil.hide(mItemImg);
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

	/**
	 * Returns the view that shows the rebate value, which in this layout is a TextView and cannot
	 * be edited.
	 */
	public TextView geReBateText() {
		return mItemEdit;
	}

	/**
	 * A value of exactly "0" leaves the previous text in place, and a null rebate throws a
	 * NullPointerException.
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
