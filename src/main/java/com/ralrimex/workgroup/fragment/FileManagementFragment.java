/*
 * Renders one regulation document as a column of TextViews built at runtime. The RegulationsBean
 * arrives in the arguments under "regulations_bean", and its section name and detail list are
 * cached in fields. After the activity is created, initViews finds the title and the dynamic
 * container, and then showDetails fills them. Each detail is handled according to its level
 * string. Level zero becomes split rows whose second and third rows open param1 and param2 when
 * those are non-empty. Level one becomes split rows with a wider gap above the first row. Level
 * two becomes one right-aligned line with param1 tinted, and any other level adds nothing.
 */
package com.ralrimex.workgroup.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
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
import com.ralrimex.workgroup.beans.RegulationDetailBean;
import com.ralrimex.workgroup.beans.RegulationsBean;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

import java.util.List;

public class FileManagementFragment extends BaseFragment {

	@Override
	public void initDataWhenOnCreate(Bundle savedInstanceState) {
		// Arguments must be present when this runs. A missing entry is replaced by an empty
		// RegulationsBean, so regulations is never null afterwards.
		regulations = (RegulationsBean) getArguments().getSerializable(
				"regulations_bean");
		if (null == regulations) {
			regulations = new RegulationsBean();
		}
		details = regulations.getDetailist();
		sectionName = regulations.getSname();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(
				R.layout.wc_file_management_fragment, container, false);
		// Padding is applied here, not in onActivityCreated, so it still takes effect when first
		// launch skips filling the content.
		rootView.setPadding(0, getTopBarHeight(), 0, 0);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if (BaseApplication.getInstance().isFirstLaunch()) {
			return;
		}
		if (BaseApplication.getInstance().isFirstLaunch()) {
			return;
		}
		// initViews must run first, because showDetails writes to titleView and contentLayout,
		// which are null until then.
		initViews();
		showDetails();
	}

	private void initViews() {
		titleView = (TextView) rootView.findViewById(com.zenralia.phone.R.id.title);
		contentLayout = (LinearLayout) rootView
				.findViewById(R.id.dynamic_layout);
	}

	private void showDetails() {
		titleView.setText(sectionName + regulations.getName());

		for (RegulationDetailBean detail : details) {
			// Levels are compared with the resource strings zero, one and two. Because equals is
			// called on the resource string, a null level matches nothing and is skipped.
			if (ResourceUtil.getStringById(R.string.zero).equals(
					detail.getLevel())) {
				addLevelZeroItems(detail);
			} else if (ResourceUtil.getStringById(R.string.one).equals(
					detail.getLevel())) {
				addLevelOneItems(detail);
			} else if (ResourceUtil.getStringById(R.string.two).equals(
					detail.getLevel())) {
				addLevelTwoItem(detail);
			}
		}
	}

	private void addLevelZeroItems(RegulationDetailBean levelZeroBean) {
		layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Null params become "", so neither the replacements nor the later click lookup ever see
		// null.
		String param1 = levelZeroBean.getParam1() == null ? "" : levelZeroBean
				.getParam1();
		String param2 = levelZeroBean.getParam2() == null ? "" : levelZeroBean
				.getParam2();
		// Placeholders are replaced in this order: "sname", then "param1", then "param2". Finally
		// the escaped backslash-r backslash-n text becomes the marker "split". Example: "Rules"
		// followed by that escape and then "see param1", with param1 set to "Doc", yields the rows
		// "Rules" and "see Doc".
		String itemContent = levelZeroBean.getItemcontent()
				.replace("sname", sectionName).replace("param1", param1)
				.replace("param2", param2).replace("\\r\\n", "split");
		String[] itemContents = itemContent.split("split");
		// split never returns null, and it drops trailing empty strings. This branch therefore
		// runs only when the text holds nothing but markers, and the converted text then goes into
		// a single font_color_Y row.
		if (null == itemContents || itemContents.length <= 0) {
			TextView textView = new TextView(getActivity());
			ViewUtil.setTextViewSize(getActivity(), textView,
					R.dimen.BASIC_FONT_SIZE_FIXED_ITEM);
			layoutParams.topMargin = CustomViewUtil.computeDimension(
					getActivity(), 25);
			textView.setTextColor(ResourceUtil
					.getColorById(com.zenralia.phone.R.color.font_color_Y));
			textView.setText(itemContent);
			contentLayout.addView(textView, layoutParams);
		} else {
			for (int i = 0, length = itemContents.length; i < length; i++) {
				TextView textView = new TextView(getActivity());
				ViewUtil.setTextViewSize(getActivity(), textView,
						R.dimen.BASIC_FONT_SIZE_FIXED_ITEM);
				textView.setText(itemContents[i]);
				layoutParams.topMargin = CustomViewUtil.computeDimension(
						getActivity(), 25);
				// Row 0 is a plain heading in font_color_Z. Every later row is tinted font_color_L
				// and made clickable.
				if (i == 0) {
					textView.setTextColor(ResourceUtil
							.getColorById(com.zenralia.phone.R.color.font_color_Z));
				} else {
					textView.setTextColor(ResourceUtil
							.getColorById(com.zenralia.phone.R.color.font_color_L));
					final int index = i;

					// 首行以外的文字点击后打开对应的链接
					textView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							String url = "";
							// Only rows 1 and 2 map to a URL, param1 and param2 respectively. Rows
							// 3 and beyond keep url empty and the tap does nothing, and so does a
							// row whose param is empty.
							if (index == 1) {
								url = param1;
							} else if (index == 2) {
								url = param2;
							}
							if (url.isEmpty()) {
								return;
							}
							// The param string is opened unchanged with ACTION_VIEW, so it must be
							// a complete URI that some installed app can view.
							Uri uri = Uri.parse(url);
							Intent it = new Intent(Intent.ACTION_VIEW, uri);
							getActivity().startActivity(it);
						}
					});
				}
				contentLayout.addView(textView, layoutParams);
			}
		}
	}

	private void addLevelOneItems(RegulationDetailBean levelOneBean) {
		layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		String param1 = levelOneBean.getParam1() == null ? "" : levelOneBean
				.getParam1();
		String param2 = levelOneBean.getParam2() == null ? "" : levelOneBean
				.getParam2();
		String itemContent = levelOneBean.getItemcontent()
				.replace("sname", sectionName).replace("param1", param1)
				.replace("param2", param2).replace("\\r\\n", "split");
		String[] itemContents = itemContent.split("split");
		if (null == itemContents || itemContents.length <= 0) {
			TextView textView = new TextView(getActivity());
			ViewUtil.setTextViewSize(getActivity(), textView,
					R.dimen.BASIC_FONT_SIZE_FIXED_ITEM);
			layoutParams.topMargin = CustomViewUtil.computeDimension(
					getActivity(), 25);
			textView.setTextColor(ResourceUtil
					.getColorById(com.zenralia.phone.R.color.font_color_Y));
			textView.setText(itemContent);
			contentLayout.addView(textView, layoutParams);
		} else {
			for (int i = 0, length = itemContents.length; i < length; i++) {
				TextView textView = new TextView(getActivity());
				ViewUtil.setTextViewSize(getActivity(), textView,
						R.dimen.BASIC_FONT_SIZE_FIXED_ITEM);
				textView.setText(itemContents[i]);
				// Unlike level zero, each row gets its own LayoutParams. Sharing one object would
				// leave every row with the last margin that was set.
				layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// The first row gets 25 above it in font_color_Y, and each following row gets 15
				// above it in font_color_Z. None of these rows handle clicks.
				if (i == 0) {
					layoutParams.topMargin = CustomViewUtil.computeDimension(
							getActivity(), 25);
					textView.setTextColor(ResourceUtil
							.getColorById(com.zenralia.phone.R.color.font_color_Y));
				} else {
					layoutParams.topMargin = CustomViewUtil.computeDimension(
							getActivity(), 15);
					textView.setTextColor(ResourceUtil
							.getColorById(com.zenralia.phone.R.color.font_color_Z));
				}
				contentLayout.addView(textView, layoutParams);
			}
		}
	}

	private void addLevelTwoItem(RegulationDetailBean levelTwoBean) {
		layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// RIGHT gravity inside the vertical container pushes this single line to the right edge.
		// No marker splitting is done here.
		layoutParams.gravity = Gravity.RIGHT;
		layoutParams.topMargin = CustomViewUtil.computeDimension(
				getActivity(), 15);

		TextView textView = new TextView(getActivity());
		textView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
		ViewUtil.setTextViewSize(getActivity(), textView,
				R.dimen.BASIC_FONT_SIZE_FIXED_ITEM);

		String param1 = levelTwoBean.getParam1() == null ? "" : levelTwoBean
				.getParam1();
		String param2 = levelTwoBean.getParam2() == null ? "" : levelTwoBean
				.getParam2();
		String draggedText = levelTwoBean.getItemcontent()
				.replace("sname", sectionName).replace("param1", param1)
				.replace("param2", param2);

		// 获取需要设置点击事件的起始位置
		int start = draggedText.indexOf(param1);
		SpannableString spannableString = new SpannableString(draggedText);

		// 给替换进来的 param1 文字设置颜色
		if (start != -1) {
			// Only the first occurrence of param1 is tinted. An empty param1 gives start 0 and a
			// zero-length span, so nothing is coloured.
			spannableString.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
				}

				@Override
				public void updateDrawState(TextPaint ds) {
					super.updateDrawState(ds);
					ds.setColor(ResourceUtil
							.getColorById(com.zenralia.phone.R.color.font_color_L));

					// 去掉下划线
					ds.setUnderlineText(false);
				}
			}, start, start + param1.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		// LinkMovementMethod routes touches to the ClickableSpan, whose onClick is empty, so a tap
		// has no effect beyond the span's styling.
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		textView.setText(spannableString);

		contentLayout.addView(textView, layoutParams);
	}

	private View rootView;

	private TextView titleView;

	private LinearLayout contentLayout;

	/**
	 * Never null after initDataWhenOnCreate, because of the empty-bean fallback.
	 */
	private RegulationsBean regulations;

	private List<RegulationDetailBean> details;

	private String sectionName;

	/**
	 * One instance is replaced per detail, and per row in a level-one detail. Inside any other
	 * detail, every row added is given this same object.
	 */
	private LinearLayout.LayoutParams layoutParams;
}
