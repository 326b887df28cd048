/*
 * Shows a single-choice set of RadioItemBean tags in a FlowLayout. setList builds one
 * SingleCheckView per bean and stores the bean on it with setObject. Each tag's click handler
 * unchecks every tag, checks the clicked one, keeps bean.object in selectObject and notifies
 * selectLisenter. setCheck picks a tag by id from code using the beans stored on the views, and
 * clearAllCheck resets the marks. Both work only on tags that setList has built.
 */
package com.ralrimex.workgroup.baselibrary.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.FlowLayout;
import com.ralrimex.workgroup.baselibrary.R;
import com.ralrimex.workgroup.baselibrary.beans.RadioItemBean;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签的行式布局单选控件控件 ------包含RadioItemBean
 */
public class FlowRadioItemView extends LinearLayout {

	private Context mContext;
	private FlowLayout mFlowLayout;
	/**
	 * Holds the object field of the chosen bean, not the bean itself; clearAllCheck leaves it set.
	 */
	private Object selectObject;
	private TextView mTitleView;
	private List<RadioItemBean> mBeans;
	private ISelectLisenter selectLisenter;
	/**
	 * Child count reused by each loop and read fresh at the start of every use.
	 */
	private int count;

	public FlowRadioItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initView();
	}

	public FlowRadioItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	public FlowRadioItemView(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	public interface SingleSelectionOnItemClick {
		public void SelectonItemClickonItemClick(RadioItemBean bean, int position);
	}

	public interface ISelectLisenter {
		public void getSelect(RadioItemBean bean);
	}

	public void setSelectLisenter(ISelectLisenter seLisenter) {
		selectLisenter = seLisenter;
	}

	public Object getSelectObject() {
		return selectObject;
	}

	public void setSelectObject(Object selectObject) {
		this.selectObject = selectObject;
	}

	public void setList(List<RadioItemBean> list) {
		// A null list returns before removeAllViews, so the previous tags stay on screen.
		mBeans = new ArrayList<RadioItemBean>();
		this.mBeans = list;
		if (mBeans == null) {
			return;
		}
		// One params object with the same margin computed from 8 on all four sides, shared by
		// every tag.
		ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
				ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
		int mYMargin = CustomViewUtil.computeDimension(mContext, 8);
		params.topMargin = mYMargin;
		params.bottomMargin = mYMargin;
		params.leftMargin = mYMargin;
		params.rightMargin = mYMargin;
		mFlowLayout.removeAllViews();
		for (final RadioItemBean bean : mBeans) {
			final SingleCheckView singleCheckView = new SingleCheckView(mContext);
			singleCheckView.getTitleTextView().setText(bean.getName());
			singleCheckView.getTitleTextView().setTextColor(
					getResources().getColor(R.color.font_color_D));
			singleCheckView.setObject(bean);
			mFlowLayout.addView(singleCheckView, params);
			singleCheckView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Clicking a tag that is already checked keeps it checked and notifies the
					// listener again; a click can't clear the choice.
					count = mFlowLayout.getChildCount();
					for (int i = 0; i < count; i++) {
						View childAt = mFlowLayout.getChildAt(i);
						if (childAt instanceof SingleCheckView) {
							SingleCheckView mcv = (SingleCheckView) childAt;
							mcv.getCheckBoxEx().setChecked(false);
							mcv.getTitleTextView().setTextColor(
									getResources().getColor(
											R.color.font_color_D));
						}
					}
					singleCheckView.getTitleTextView().setTextColor(
							getResources().getColor(R.color.font_color_orange));
					singleCheckView.getCheckBoxEx().setChecked(true);
					selectObject = bean.object;
					if (selectLisenter != null) {
						selectLisenter.getSelect(bean);
					}
				}

			});
		}
	}

	public void clearAllCheck() {
		count = mFlowLayout.getChildCount();
		for (int i = 0; i < count; i++) {
			View childAt = mFlowLayout.getChildAt(i);
			if (childAt instanceof SingleCheckView) {
				SingleCheckView mcv = (SingleCheckView) childAt;
				mcv.getCheckBoxEx().setChecked(false);
				mcv.getTitleTextView().setTextColor(
						getResources().getColor(R.color.font_color_D));
			}
		}
	}

	public void setCheck(RadioItemBean selectBean) {
		// Every tag is unchecked first, and views with no stored bean are skipped. Ids are
		// compared with equals; if several tags share the id, the last one wins. If none match,
		// all tags stay unchecked and selectObject keeps its old value.
		count = mFlowLayout.getChildCount();
		SingleCheckView willSelect = null;
		for (int i = 0; i < count; i++) {
			View childAt = mFlowLayout.getChildAt(i);
			if (childAt instanceof SingleCheckView) {
				SingleCheckView mcv = (SingleCheckView) childAt;
				Object thisbean = mcv.getObject();
				mcv.getCheckBoxEx().setChecked(false);
				mcv.getTitleTextView().setTextColor(
						getResources().getColor(R.color.font_color_D));
				if (thisbean == null) {
					continue;
				}
				RadioItemBean bean = (RadioItemBean) mcv.getObject();
				if (bean != null) {
					if (bean.id != null && bean.id.equals(selectBean.getId())) {
						willSelect = mcv;
					}
				}
			}
		}
		if (willSelect != null) {
			willSelect.getTitleTextView().setTextColor(
					getResources().getColor(R.color.font_color_orange));
			willSelect.getCheckBoxEx().setChecked(true);
			// The matched tag's title is replaced with selectBean's name parsed as HTML, so the
			// shown title comes from the argument, not the bean stored by setList.
			willSelect.getTitleTextView().setText(
					Html.fromHtml(selectBean.getName()));
			selectObject = selectBean.object;
		}
	}

	/**
	 * Every constructor calls this, inflating the single-selection layout into this view before
	 * any setter runs.
	 */
	private void initView() {
		View layout = LayoutInflater.from(mContext).inflate(
				R.layout.wc_flowlayout_single_selection_view, this);
		mFlowLayout = (FlowLayout) layout.findViewById(R.id.flow_single_selection);
		mTitleView = (TextView) layout.findViewById(R.id.title);
	}

	public TextView getTitleTextView() {
		return mTitleView;
	}

	public void setTilte(int strId) {
		mTitleView.setText(strId);
	}

	public void setTilte(String str) {
		mTitleView.setText(str);
	}
}
