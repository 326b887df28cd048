/*
 * Shows a person's details as tickable rows and returns the ticked ones to the calling activity as
 * one text. addShareItems builds the rows from a member or a customer and gives each field a fixed
 * numeric key. A row click toggles that row's formatted text in selectedInfo under its key. The
 * bottom OK button joins the entries in key order into the result extra.
 */
package com.ralrimex.workgroup.member.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.BottomBar;
import com.ralrimex.apkplug.common.view.CheckBoxEx;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.cache.MemberCache;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

/**
 * 分享好友页面
 */
public class PersonnelInformationShareFragment extends BaseFragment {
	private MemberBean memberBean;
	private CustomerBean customerBean;
	private LinearLayout dynamicLayout;
	private View rootView;
	private LongSparseArray<String> selectedInfo;
	private SelectionChecker selectionChecker;
	private View bottomButtonView;
	private Button leftButton, rightButton;
	/**
	 * When true, the username row is left out for both members and customers.
	 */
	private boolean isSafeShare;

	@Override
	public void initDataWhenOnCreate(Bundle savedInstanceState) {
		// Arguments are read without a null check, so this fragment must be started with them.
		Bundle bundle = getArguments();
		memberBean = (MemberBean) bundle.getSerializable("member_bean");
		customerBean = (CustomerBean) bundle.getSerializable("customer_bean");
		isSafeShare = bundle.getBoolean("is_safe_share");
		selectedInfo = new LongSparseArray<String>();
		// Row clicks use it to read back, after toggling, whether a key is now selected.
		selectionChecker = new SelectionChecker() {
			@Override
			public boolean isSelected(int key) {
				return selectedInfo.get(key) != null;
			}
		};
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(
				R.layout.wc_personnel_information_share_layout, container,
				false);
		// Pads the content by the top and bottom bar heights so the rows sit between the two bars.
		rootView.setPadding(0, getTopBarHeight(), 0, getBottomBarHeight());
		dynamicLayout = (LinearLayout) rootView
				.findViewById(R.id.dynamic_layout);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// On first launch no rows and no bottom bar are created.
		if (BaseApplication.getInstance().isFirstLaunch()) {
			return;
		}
		addShareItems();
		setupBottomBar();
	}

	private void setupBottomBar() {
		bottomButtonView = getActivity().getLayoutInflater().inflate(
				R.layout.wc_bottom_button_layout, null);
		leftButton = (Button) bottomButtonView
				.findViewById(com.zenralia.phone.R.id.bottom_left_btn);
		rightButton = (Button) bottomButtonView
				.findViewById(com.zenralia.phone.R.id.bottom_right_btn);
		leftButton.setText(com.zenralia.phone.R.string.cancel);
		rightButton.setText(R.string.people_ok);
		// Only the confirm button stays visible; the cancel button and the divider are hidden.
		ViewUtil.hide(leftButton);
		bottomButtonView.findViewById(com.zenralia.phone.R.id.line).setVisibility(View.GONE);
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// With nothing ticked the tap is ignored and the screen stays open.
				if (selectedInfo.size() <= 0) {
					return;
				}
				StringBuffer sb = new StringBuffer();
				// Walks keys 1 to 7 in order, so the output follows field order, not tap order.
				// Example: ticking the address (key 6) and then the name (key 1) puts the name
				// entry first. No separator is added between entries here.
				for (int i = 0; i < 7; i++) {
					if (!TextUtils.isEmpty(selectedInfo.get(i + 1))) {
						sb.append(selectedInfo.get(i + 1));
					}
				}
				Intent intent = new Intent();
				// The caller reads the joined text under this exact key.
				intent.putExtra("share_retrun_information", sb.toString());
				getActivity().setResult(Activity.RESULT_OK, intent);
				getActivity().finish();
			}
		});
		getBottomBar().setBottomBarStyle(BottomBar.BottomBarStyle.BOTTOM_BAR_CUSTOM_STYLE);
		getBottomBar().setBottomBarCustomView(bottomButtonView);
		getBottomBar().show();
	}

	/**
	 * Member rows use keys 1 to 7 and customer rows keys 1 to 4. When both beans are given, rows
	 * that share a key write to the same selectedInfo slot. Empty fields get no row.
	 */
	private void addShareItems() {
		if (memberBean != null) {
			String name = memberBean.getName();
			String nickname = memberBean.getUsername();
			String othernum = memberBean.getOthernum();
			String duties = memberBean.getDutiename();
			String storeName = null;
			if (memberBean.getStoreBean() != null) {
				storeName = memberBean.getStoreBean().getName();// 门店名字
			}
			String address = memberBean.getAddress();
			String officeaddress = memberBean.getOfficeaddress();

			if (!TextUtils.isEmpty(name)) {
				addShareItem(name,
						ResourceUtil.getStringById(R.string.share_name), 1);
			}
			if (!TextUtils.isEmpty(nickname) && !isSafeShare) {
				addShareItem(nickname,
						ResourceUtil.getStringById(R.string.share_username), 2);
			}
			if (!TextUtils.isEmpty(othernum)) {
				addShareItem(othernum,
						ResourceUtil.getStringById(R.string.share_othernum), 3);
			}
			if (!TextUtils.isEmpty(storeName)) {
				addShareItem(storeName,
						ResourceUtil.getStringById(R.string.share_sname), 4);
			}
			if (!TextUtils.isEmpty(duties)) {
				addShareItem(duties,
						ResourceUtil.getStringById(R.string.share_duties), 5);
			}
			if (!TextUtils.isEmpty(address)) {
				addShareItem(address,
						ResourceUtil.getStringById(R.string.share_address), 6);
			}
			if (!TextUtils.isEmpty(officeaddress)) {
				addShareItem(officeaddress, ResourceUtil
						.getStringById(R.string.share_officeaddress), 7);
			}
		}
		if (customerBean != null) {
			String name = customerBean.getName();
			String nickname = customerBean.getUsername();
			String beautician = customerBean.getBeautician();// 专属美容师
			String adviser = customerBean.getAdviser();// 专属顾问
			// The beautician and adviser fields are looked up in MemberCache to show a name; a
			// failed lookup leaves the name empty.
			MemberBean mb = MemberCache.getInstance().getMemberBean(beautician);
			String beauticianName = "";
			if (mb != null) {
				beauticianName = mb.getName();
			}
			MemberBean min = MemberCache.getInstance().getMemberBean(adviser);
			String adviserName = "";
			if (min != null) {
				adviserName = min.getName();
			}
			if (!TextUtils.isEmpty(name)) {
				addShareItem(name,
						ResourceUtil.getStringById(R.string.share_name), 1);
			}
			if (!TextUtils.isEmpty(nickname) && !isSafeShare) {
				addShareItem(nickname,
						ResourceUtil.getStringById(R.string.share_username), 2);
			}
			// This row is added whenever the beautician field is set, even if the lookup failed
			// and the shown value is empty. The adviser row below instead requires the looked-up
			// name.
			if (!TextUtils.isEmpty(beautician)) {
				addShareItem(beauticianName,
						ResourceUtil.getStringById(R.string.share_beautician),
						3);
			}
			if (!TextUtils.isEmpty(adviserName)) {
				addShareItem(adviserName,
						ResourceUtil.getStringById(R.string.share_adviser), 4);
			}
		}
	}

	/**
	 * Appends one row to dynamicLayout. A click stores the share_information string built from
	 * label and value under key, or removes it when already present, then sets the checkbox from
	 * the resulting state.
	 */
	private void addShareItem(final String value, final String label,
			final int key) {
		View itemView = ShareItemInflater.inflateItem(dynamicLayout);
		final CheckBoxEx checkBox = (CheckBoxEx) itemView
				.findViewById(R.id.multi_check_checkbox);
		checkBox.setCheckedDrawable(getActivity().getResources().getDrawable(
				com.zenralia.phone.R.drawable.plugcommon_radiobutton_p));
		checkBox.setUncheckDrawable(getActivity().getResources().getDrawable(
				com.zenralia.phone.R.drawable.plugcommon_radiobutton_n));
		TextView valueTv = (TextView) itemView.findViewById(R.id.value);
		TextView nameTv = (TextView) itemView.findViewById(R.id.name);
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectedInfo.get(key) != null) {
					selectedInfo.remove(key);
				} else {
					selectedInfo.put(key, ResourceUtil.getStringById(
							R.string.share_information, label, value));
				}
				if (selectionChecker != null) {
					boolean checked = selectionChecker.isSelected(key);
					checkBox.setChecked(checked);
				}
			}
		});
		valueTv.setText(value);
		nameTv.setText(label);
	}

	private interface SelectionChecker {
		boolean isSelected(int key);
	}

	private static class ShareItemInflater {
		public static View inflateItem(ViewGroup rootContainer) {
			// Because the item is inflated with no parent, its root layout attributes are dropped,
			// and addView gives it the container's default layout parameters.
			ViewGroup itemView = (ViewGroup) LayoutInflater.from(
					rootContainer.getContext()).inflate(
					R.layout.wc_personnel_information_share_item_layout, null);
			rootContainer.addView(itemView);
			return itemView;
		}
	}
}
