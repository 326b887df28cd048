/*
 * Holds the widgets of a card and hands them out through getters: a hint label, an add label, a
 * head area and a dynamic item area, all inflated once into this LinearLayout. The class adds no
 * rows and no listeners itself; callers fill and wire the widgets. It also keeps a list of card
 * beans for the caller.
 */
package com.ralrimex.inoutstock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.NoviceProductCardBean;

import java.util.ArrayList;
import java.util.List;

public class NoviceProductCardItemView extends LinearLayout {
	private View mView;
	private TextView hintTextView;
	private TextView addTextView;
	private LinearLayout headLayout;
	private LinearLayout itemLayout;

	/**
	 * Null until setBeans is called or getBeans is first called.
	 */
	private List<NoviceProductCardBean> beans;

	public NoviceProductCardItemView(Context context) {
		super(context);
		initView(context);
	}

	public NoviceProductCardItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public NoviceProductCardItemView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		mView = LayoutInflater.from(context).inflate(
				R.layout.wc_novice_product_card_item_layout, this);

		hintTextView = (TextView) mView.findViewById(R.id.hint_textview);
		addTextView = (TextView) mView.findViewById(R.id.add);
		headLayout = (LinearLayout) mView.findViewById(R.id.head_layout);
		itemLayout = (LinearLayout) mView.findViewById(R.id.dynamic_layout);
	}

	public TextView getHintTextView() {
		return hintTextView;
	}

	public TextView getAddTextView() {
		return addTextView;
	}

	public LinearLayout getHeadLayout() {
		return headLayout;
	}

	public LinearLayout getItemLayout() {
		return itemLayout;
	}

	/**
	 * Creates an empty list on first use and then returns that same list, so items a caller adds
	 * through it are kept. After setBeans(null), the next call makes a fresh empty list.
	 */
	public List<NoviceProductCardBean> getBeans() {
		if (beans == null) {
			beans = new ArrayList<NoviceProductCardBean>();
		}
		return beans;
	}

	/**
	 * Stores the caller's list reference as given, so later changes to it by the caller show up
	 * through getBeans.
	 */
	public void setBeans(List<NoviceProductCardBean> beans) {
		this.beans = beans;
	}

}
