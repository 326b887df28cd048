/*
 * Read-only twin of the editable discount row: it inflates its own layout into itself and shows
 * the rebate in a TextView instead of an EditText. setType switches which children are shown, and
 * setItemName and setRebate fill their text. The getters hand the child views to callers.
 */
package com.ralrimex.workgroup.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.utils.NumberUtil;
import com.ralrimex.wq.message.R;

/***
 * 消费水平折扣item-textview
 */
public class ConsumerBebateItemTextView extends LinearLayout {

	private Context mContext;
	private TextView mItemName;
	private TextView mItemBebate;
	private TextView mItemEdit;
	private TextView mItemImg;
	private int type;
	public static final int normal = 0;
	public static final int specical = 1;
	public static final int addspecical = 2;

	public ConsumerBebateItemTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		initView();
	}

	public ConsumerBebateItemTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initView();
	}

	public ConsumerBebateItemTextView(Context context) {
		super(context);
		this.mContext = context;
		initView();
	}

	private void initView() {
		LayoutInflater.from(mContext).inflate(
				R.layout.wc_consumer_level_bebate_item_text_layout, this);

		mItemName = (TextView) findViewById(R.id.item_name);
		mItemBebate = (TextView) findViewById(R.id.item_zhekou);
		mItemImg = (TextView) findViewById(R.id.item_img);
		// item_edit is read as a plain TextView, so the layout may hold a TextView or any subclass
		// of it.
		mItemEdit = (TextView) findViewById(R.id.item_edit);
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
			// The sign label is hidden with ViewUtil.hide here, where the editable row uses
			// hideInvisible.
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

	public TextView geReBateText() {
		return mItemEdit;
	}

	public void setRebate(String rebate) {
		// Only the exact string "0" is skipped and leaves the current text in place, so "0.0" is
		// still formatted; a null rebate throws.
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
