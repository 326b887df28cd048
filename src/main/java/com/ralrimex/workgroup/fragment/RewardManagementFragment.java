/*
 * Builds a screen that lays out a store's reward and penalty rules from a RegulationsBean passed
 * in the fragment arguments. Once the activity is created, the views are looked up and a request
 * fetches the bonus/malus types for the regulation's cid and sid. The page is built only when that
 * callback fires. showContent walks the detail list in order, appending plain text lines for
 * level-one items and a right-aligned line with a styled span for level-two items. Every generated
 * view is appended to dynamicLayout, so the list order is the order on screen.
 */
package com.ralrimex.workgroup.fragment;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.beans.BonusmalustypeBean;
import com.ralrimex.workgroup.beans.RegulationDetailBean;
import com.ralrimex.workgroup.beans.RegulationsBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class RewardManagementFragment extends BaseFragment {

	private View rootView;
	private TextView titleView;
	private RegulationsBean regulations;// 基本信息
	private String storeName;// 店名

	private List<RegulationDetailBean> regulationDetails;// 详细数据
	private LinearLayout dynamicLayout;// 动态布局
	/**
	 * Scratch parameters that each add method reassigns before use, so no layout state carries
	 * from one item to the next.
	 */
	private LinearLayout.LayoutParams itemLayoutParams;// 布局参数
	/**
	 * Starts empty and is replaced only by a non-empty response, so the table may show just its
	 * header.
	 */
	private  List<BonusmalustypeBean> bonusmalusTypes;// 项目数据

	@Override
	public void initDataWhenOnCreate(Bundle savedInstanceState) {
		// Requires arguments to be set. The bean is read under the key "regulations_bean", and an
		// empty bean stands in when it is absent.
		regulations = (RegulationsBean) getArguments().getSerializable("regulations_bean");
		if (regulations == null) {
			regulations = new RegulationsBean();
		}
		// Captured once here; showContent and the add methods read these fields rather than the
		// bean.
		regulationDetails = regulations.getDetailist();
		storeName = regulations.getSname();
		bonusmalusTypes = new ArrayList<>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.wc_reward_management_fragment_layout, container, false);
		// The top padding equals the top bar height, so the content starts below the bar.
		rootView.setPadding(0, getTopBarHeight(), 0, 0);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// On first launch, no views are bound and no request is made, so the page stays empty.
		if (BaseApplication.getInstance().isFirstLaunch()) {
			return;
		}
		if (BaseApplication.getInstance().isFirstLaunch()) {
			return;
		}
		// initViews must run before the request, because its callback calls showContent, which
		// writes to titleView and dynamicLayout.
		initViews();
		//获取奖惩报表
		requestBonusmalusTypes();
	}

	/** 初始化视图 */
	private void initViews() {
		titleView=(TextView)rootView.findViewById(com.zenralia.phone.R.id.title);
		dynamicLayout=(LinearLayout)rootView.findViewById(R.id.dynamic_layout);
	}

	/**显示奖惩制度详细说明*/
	private void showContent() {
		// The store name and the regulation name are joined with no separator.
		titleView.setText(storeName+regulations.getName());
		int count=regulationDetails.size();
		for (int i = 0; i < count; i++) {
			// Levels are compared with string resources, so details whose level matches neither
			// resource are skipped.
			if (ResourceUtil.getStringById(R.string.one).equals(regulationDetails.get(i).getLevel())) {
				addDetailLine(regulationDetails.get(i), i);
				// The table is placed right after the fifth detail, and only when that detail is
				// level one. With fewer than five details, no table is added.
				if(i==4){
					addBonusmalusTable(bonusmalusTypes);
				}
			} else if (ResourceUtil.getStringById(R.string.two).equals(regulationDetails.get(i).getLevel())) {
				addClickableDetail(regulationDetails.get(i));
			}

		}
	}

	/**添加奖惩制度详细说明文本行*/
	private void addDetailLine(RegulationDetailBean detailBean, int i) {
		itemLayoutParams= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		String param1 = detailBean.getParam1() == null ? "" : detailBean.getParam1();
		String param2 = detailBean.getParam2() == null ? "" : detailBean.getParam2();
		// The placeholders are replaced by the store name and the parameters, with null parameters
		// becoming empty text. The escaped text backslash-r-backslash-n is turned into a marker
		// and then split on. For example, "A\r\nB" becomes "AsplitB", which gives the lines A and
		// B.
		String contentLiness = detailBean.getItemcontent().replace("sname", storeName).replace("param1", param1).replace("param2", param2).replace("\\r\\n","split");
		String[] contentLines = contentLiness.split("split");
		if (contentLines != null && contentLines.length > 0) {
			int count = contentLines.length;
			for (int j = 0; j < count; j++) {
				TextView textView = new TextView(getActivity());

				ViewUtil.setTextViewSize(getActivity(), textView, R.dimen.BASIC_FONT_SIZE_FIXED_ITEM);
				textView.setText(contentLines[j]);
				itemLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// The first segment acts as a heading, with a 25 margin and color Y. Later
				// segments get a 15 margin and color Z.
				if (j == 0) {
					itemLayoutParams.topMargin = CustomViewUtil.computeDimension(getActivity(), 25);
					textView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
				} else {
					itemLayoutParams.topMargin = CustomViewUtil.computeDimension(getActivity(), 15);
					textView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Z));
				}
				dynamicLayout.addView(textView, itemLayoutParams);
			}

		} else {
			// Reached when the split yields no segments, for example when the content is only
			// line-break markers. The whole replaced text is then shown as one line, with the 25
			// margin skipped for the first detail.
			TextView textView = new TextView(getActivity());

			ViewUtil.setTextViewSize(getActivity(), textView, R.dimen.BASIC_FONT_SIZE_FIXED_ITEM);
			if (i != 0) {
				itemLayoutParams.topMargin = CustomViewUtil.computeDimension(getActivity(), 25);
			}
			textView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
			textView.setText(contentLiness);
			dynamicLayout.addView(textView, itemLayoutParams);
		}
	}

	/**添加奖惩制度中带点击事件的文本行*/
	private void addClickableDetail(final RegulationDetailBean detailBean) {
		itemLayoutParams= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		itemLayoutParams.gravity = Gravity.RIGHT;
		itemLayoutParams.topMargin = CustomViewUtil.computeDimension(getActivity(), 15);
		TextView contentTextView = new TextView(getActivity());
		contentTextView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
		ViewUtil.setTextViewSize(getActivity(), contentTextView,R.dimen.BASIC_FONT_SIZE_FIXED_ITEM);

		String param1 = detailBean.getParam1() == null ? "" : detailBean.getParam1();
		String param2 = detailBean.getParam2() == null ? "" : detailBean.getParam2();
		String contentLine = detailBean.getItemcontent().replace("sname", storeName).replace("param1", param1).replace("param2", param2);
		// The span covers the first occurrence of param1's value. For example, "Fine param1 yuan"
		// with param1 "50" becomes "Fine 50 yuan", and the span runs from 5 to 7. An empty param1
		// gives a zero-length span at 0.
		int firstIndex = contentLine.indexOf(param1);
		SpannableString spannableString = new SpannableString(contentLine);
		// The span colors its text with font_color_L and removes the underline.
		ClickableSpan clickableSpan = new ClickableSpan() {

			@Override
			public void onClick(View widget) {

			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_L));
				ds.setUnderlineText(false);
			}

		};
		if (firstIndex >= 0) {
			spannableString.setSpan(clickableSpan, firstIndex, firstIndex + param1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		// ClickableSpan only receives touches when the TextView uses LinkMovementMethod.
		contentTextView.setMovementMethod(LinkMovementMethod.getInstance());
		contentTextView.setText(spannableString);
		dynamicLayout.addView(contentTextView,itemLayoutParams);
	}

	/**添加奖惩报表*/
	private void addBonusmalusTable(List<BonusmalustypeBean> bonusmalusTypes) {
		itemLayoutParams= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		itemLayoutParams.gravity = Gravity.CENTER;
		itemLayoutParams.topMargin = CustomViewUtil.computeDimension(getActivity(), 15);

		TextView contentTextView = new TextView(getActivity());
		contentTextView.setGravity(Gravity.CENTER);
		contentTextView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
		// The font size comes from another module's dimension resource.
		ViewUtil.setTextViewSize(getActivity(), contentTextView, com.ralrimex.inoutstock.R.dimen.BASIC_FONT_SIZE_FIXED_HINT);
		contentTextView.setText(storeName+ResourceUtil.getStringById(R.string.memeber_reward_detail));
		dynamicLayout.addView(contentTextView, itemLayoutParams);
		// 初始化奖惩表格
		LinearLayout.LayoutParams tableParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		tableParams.topMargin = CustomViewUtil.computeDimension(getActivity(), 25);
		LinearLayout tableLayout = new LinearLayout(getActivity());
		tableLayout.setOrientation(LinearLayout.VERTICAL);
		// 添加表头
		addTableHeader(tableLayout);
		//添加表格中数据
		for(BonusmalustypeBean bonus:bonusmalusTypes){
			addTableRow(bonus,tableLayout);
		}
		dynamicLayout.addView(tableLayout, tableParams);

	}

	/**获取奖惩项目列表*/
	private void requestBonusmalusTypes(){
		//获取奖惩报表
		addHttpHandler(LogicHttpImpl.create(getActivity()).selectBonusmalustype(regulations.getCid(), regulations.getSid(), true, new IInterFace.ISelectBonusmalustypeListener() {
			@Override
			public void getResult(List<BonusmalustypeBean> bonusmalustypeBeans) {
				// A null or empty result keeps the previous list, and showContent still runs, so
				// the text renders without table rows.
				if(bonusmalustypeBeans!=null && bonusmalustypeBeans.size()>0){
					bonusmalusTypes=bonusmalustypeBeans;
				}
				showContent();
			}
		}));
	}

	/**添加表格中的表头*/
	private void addTableHeader(LinearLayout tableLayout) {
		// inflateHeader already adds the header to tableLayout, so it only needs its texts set
		// here.
		View headerView = ItemViewInflater.inflateHeader(tableLayout);
		TextView textView1 = (TextView) headerView.findViewById(R.id.item_data1);
		TextView textView2 = (TextView) headerView.findViewById(R.id.item_data2);
		textView1.setText(ResourceUtil.getStringById(R.string.project));
		textView2.setText(ResourceUtil.getStringById(R.string.reward));
	}

	/**在表格中添加表格内容*/
	private void addTableRow(BonusmalustypeBean bonusmalusTypes, LinearLayout tableLayout) {
		View rowView = ItemViewInflater.inflateRow(tableLayout);
		TextView textView1 = (TextView) rowView.findViewById(R.id.item_data1);
		TextView textView2 = (TextView) rowView.findViewById(R.id.item_data2);
		// An empty name leaves the cell's layout default text.
		if(!TextUtils.isEmpty(bonusmalusTypes.getBmtypename())){
			textView1.setText(bonusmalusTypes.getBmtypename());
		}
		if(!TextUtils.isEmpty(bonusmalusTypes.getCash())){
			// Type zero formats the cash as a reward and type one as a punishment. Any other type,
			// or empty cash, leaves the cell unset.
			if(ResourceUtil.getStringById(R.string.zero).equals(bonusmalusTypes.getType())){
				textView2.setText(ResourceUtil.getStringById(R.string.add_reward,bonusmalusTypes.getCash()));
			}else if(ResourceUtil.getStringById(R.string.one).equals(bonusmalusTypes.getType())){
				textView2.setText(ResourceUtil.getStringById(R.string.reduce_punishment,bonusmalusTypes.getCash()));
			}
		}

	}

	/**
	 * The views are inflated with a null root and then added to the parent, so the XML root's
	 * layout attributes are dropped and the parent's default parameters apply.
	 */
	private static class ItemViewInflater {

		public static View inflateHeader(ViewGroup parent) {
			ViewGroup tableRow = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_reward_management_item_head_layout, null);
			parent.addView(tableRow);
			return tableRow;
		}

		public static View inflateRow(ViewGroup parent) {
			ViewGroup tableRow = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_reward_management_item_layout, null);
			parent.addView(tableRow);
			return tableRow;
		}
	}

}
