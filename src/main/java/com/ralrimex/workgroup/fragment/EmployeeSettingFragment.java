/*
 * Builds a settings screen of sixteen rows that all look alike and all open the same member-list
 * settings screen through NavigateUtil. Each row sends its own request code, from 101 to 116,
 * together with the current StoreBean. The store is first read from the fragment arguments, and
 * initViews assigns it again from PersonInfoManager when the signed-in member's rid is "2".
 * initViews sets both role flags before it builds any row, because the delete,
 * staff-entry-approval and fire rows read isAdminRole to decide whether to hide themselves. Every
 * other row is shown to every role.
 */
package com.ralrimex.workgroup.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.ContactsTextView;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

/**
 * Rows are built each time the view is created. No row field is read after its own setup method,
 * so each ContactsTextView is fully configured where it is found.
 */
public class EmployeeSettingFragment extends BaseFragment {

	private View rootView;

	/**
	 * Store passed to every row's target screen. The click listeners read this field when the row
	 * is tapped, not when the listener is attached, so the value held at tap time is the one sent.
	 * It is null when the arguments carry no "store_bean" and the member is not in the store role.
	 */
	private StoreBean storeBean;

	/**
	 * True only when rid is exactly "2". It decides whether the store is taken from
	 * PersonInfoManager.
	 */
	private boolean isStoreRole;

	/**
	 * True only when rid is exactly "1", so the two flags are never both true, and any other rid
	 * leaves both false.
	 */
	private boolean isAdminRole;

	/**
	 * One field per row. Each is found, labelled, styled and wired in its own setup method below.
	 */
	private ContactsTextView lookButton;

	private ContactsTextView editButton;

	private ContactsTextView deleteButton;

	private ContactsTextView screenshotButton;

	private ContactsTextView copyButton;

	private ContactsTextView shareButton;

	private ContactsTextView safeShareButton;

	private ContactsTextView changeBeauticianGroupButton;

	private ContactsTextView staffEntryApprovalButton;

	private ContactsTextView fireButton;

	private ContactsTextView profileApprovalButton;

	private ContactsTextView profileLookButton;

	private ContactsTextView profileEditButton;

	private ContactsTextView positionChangeButton;

	private ContactsTextView holdMeetingButton;

	private ContactsTextView massMessageButton;

	/**
	 * Reads the store passed under "store_bean", and getSerializable gives null for a missing key.
	 * With no arguments at all the field is left untouched. For a store-role member, initViews
	 * assigns the field again from PersonInfoManager.
	 */
	@Override
	public void initDataWhenOnCreate(Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		if (null != bundle) {
			storeBean = (StoreBean) bundle.getSerializable("store_bean");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without attaching, because the fragment manager adds the returned view to the
		// container itself.
		rootView = inflater.inflate(R.layout.wc_employee_setting_layout, container, false);
		// rootView must be assigned before this call, because every setup method looks its row up
		// through the rootView field, not through the parameter.
		initViews(rootView);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// On first launch the method returns before it changes the padding or the top bar, so the
		// layout stays as inflated.
		if (BaseApplication.getInstance().isFirstLaunch()) {
			return;
		}
		if (BaseApplication.getInstance().isFirstLaunch()) {
			return;
		}
		// A top padding equal to the top bar height keeps the first rows out from under the bar.
		// getView() here is the rootView returned from onCreateView.
		getView().findViewById(R.id.employee_setting_layout).setPadding(0, getTopBarHeight(), 0, 0);
		getBaseActivity().invalidateTopBar();
	}

	private void initViews(View view) {
		// The role is read from the signed-in member each time the view is created, so a different
		// role shows up on the next view creation.
		MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
		// Calling equals on the literal means a null rid yields false instead of throwing.
		this.isAdminRole = "1".equals(memberBean.getRid());
		this.isStoreRole = "2".equals(memberBean.getRid());
		// For a store-role member, the member's own store replaces any store passed in the
		// arguments, so its rows act on that store.
		if (this.isStoreRole) {
			this.storeBean = PersonInfoManager.getInstance().getStoreBean();
		}
		// Each of these calls touches only its own row, so the calls are independent of one
		// another. Their order, such as share before copy, has no effect on the result.
		setupLookButton();
		setupEditButton();
		setupDeleteButton();
		setupScreenshotButton();
		setupShareButton();
		setupCopyButton();
		setupSafeShareButton();
		setupChangeBeauticianGroupButton();
		setupStaffEntryApprovalButton();
		setupFireButton();
		setupProfileApprovalButton();
		setupProfileLookButton();
		setupProfileEditButton();
		setupPositionChangeButton();
		setupHoldMeetingButton();
		setupMassMessageButton();
	}

	/**
	 * Every setup follows the same steps: find the row, set its label, apply font_color_Y and
	 * BASIC_FONT_SIZE_C, then attach a click listener. Only the view id, the label and the request
	 * code differ.
	 */
	private void setupLookButton() {
		lookButton = (ContactsTextView) rootView.findViewById(R.id.employee_look_setting);
		lookButton.setText(R.string.employee_phonebook_look);
		lookButton.getTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
		ViewUtil.setTextViewSize(getActivity(), lookButton.getTextView(), com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_C);
		lookButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Request code 101 is how the target screen tells which row opened it. The codes
				// run from 101 to 116 in the order the fields are declared, and no two rows share
				// one.
				NavigateUtil.startAuthrityAidMemberListSettingActivity(getActivity(),
						101, storeBean);
			}
		});
	}

	private void setupEditButton() {
		editButton = (ContactsTextView) rootView.findViewById(R.id.employee_modify_setting);
		editButton.setText(R.string.employee_phonebook_edit);
		editButton.getTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
		ViewUtil.setTextViewSize(getActivity(), editButton.getTextView(), com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_C);
		editButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NavigateUtil.startAuthrityAidMemberListSettingActivity(getActivity(),
						102, storeBean);
			}
		});
	}

	private void setupDeleteButton() {
		deleteButton = (ContactsTextView) rootView.findViewById(R.id.employee_delete_setting);
		deleteButton.setText(R.string.employee_phonebook_delete);
		deleteButton.getTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
		ViewUtil.setTextViewSize(getActivity(), deleteButton.getTextView(), com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_C);
		deleteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NavigateUtil.startAuthrityAidMemberListSettingActivity(getActivity(),
						103, storeBean);
			}
		});

		// 如果不是管理员身份登录
		if (!isAdminRole) {
			// The listener is attached before the row is hidden, so a non-admin gets a fully wired
			// row that is simply hidden. Admins see it exactly as set up above.
			ViewUtil.hide(deleteButton);
		}
	}

	private void setupScreenshotButton() {
		screenshotButton = (ContactsTextView) rootView.findViewById(R.id.employee_screenshot_setting);
		screenshotButton.setText(R.string.employee_phonebook_screenshot);
		screenshotButton.getTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
		ViewUtil.setTextViewSize(getActivity(), screenshotButton.getTextView(), com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_C);
		screenshotButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NavigateUtil.startAuthrityAidMemberListSettingActivity(getActivity(),
						104, storeBean);
			}
		});
	}

	private void setupCopyButton() {
		copyButton = (ContactsTextView) rootView.findViewById(R.id.employee_copy_setting);
		copyButton.setText(R.string.employee_phonebook_copy);
		copyButton.getTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
		ViewUtil.setTextViewSize(getActivity(), copyButton.getTextView(), com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_C);
		copyButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NavigateUtil.startAuthrityAidMemberListSettingActivity(getActivity(),
						105, storeBean);
			}
		});
	}

	private void setupShareButton() {
		shareButton = (ContactsTextView) rootView.findViewById(R.id.employee_share_setting);
		shareButton.setText(R.string.employee_phonebook_share);
		shareButton.getTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
		ViewUtil.setTextViewSize(getActivity(), shareButton.getTextView(), com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_C);
		shareButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Share sends 106 even though it is set up before copy in initViews. The codes
				// follow the field order, not the call order.
				NavigateUtil.startAuthrityAidMemberListSettingActivity(getActivity(),
						106, storeBean);
			}
		});
	}

	private void setupSafeShareButton() {
		safeShareButton = (ContactsTextView) rootView.findViewById(R.id.employee_safeshare_setting);
		safeShareButton.setText(R.string.employee_phonebook_safeshare);
		safeShareButton.getTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
		ViewUtil.setTextViewSize(getActivity(), safeShareButton.getTextView(), com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_C);
		safeShareButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NavigateUtil.startAuthrityAidMemberListSettingActivity(getActivity(),
						107, storeBean);
			}
		});
	}

	private void setupChangeBeauticianGroupButton() {
		changeBeauticianGroupButton = (ContactsTextView) rootView
				.findViewById(R.id.change_beautician_group_setting);
		changeBeauticianGroupButton.setText(R.string.employee_change_butification);
		changeBeauticianGroupButton.getTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
		ViewUtil.setTextViewSize(getActivity(), changeBeauticianGroupButton.getTextView(),
				com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_C);

		changeBeauticianGroupButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NavigateUtil.startAuthrityAidMemberListSettingActivity(getActivity(),
						108, storeBean);
			}
		});
	}

	private void setupStaffEntryApprovalButton() {
		staffEntryApprovalButton = (ContactsTextView) rootView
				.findViewById(R.id.approval_of_staff_entry_setting);
		staffEntryApprovalButton.setText(R.string.employee_entry_approval);
		staffEntryApprovalButton.getTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
		ViewUtil.setTextViewSize(getActivity(), staffEntryApprovalButton.getTextView(), com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_C);

		staffEntryApprovalButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NavigateUtil.startAuthrityAidMemberListSettingActivity(getActivity(),
						109, storeBean);
			}
		});

		// 如果不是管理员登录
		if (!isAdminRole) {
			// Second of the three admin-only rows. As with delete, the row is wired first and
			// hidden afterwards.
			ViewUtil.hide(staffEntryApprovalButton);
		}
	}

	private void setupFireButton() {
		fireButton = (ContactsTextView) rootView.findViewById(R.id.fire_employee_setting);
		fireButton.setText(R.string.employee_fire);
		fireButton.getTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
		ViewUtil.setTextViewSize(getActivity(), fireButton.getTextView(), com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_C);

		fireButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NavigateUtil.startAuthrityAidMemberListSettingActivity(getActivity(),
						110, storeBean);
			}
		});

		// 如果不是管理员登录
		if (!isAdminRole) {
			// Last of the admin-only rows. Every row set up after this one is shown to all roles.
			ViewUtil.hide(fireButton);
		}
	}

	private void setupProfileApprovalButton() {
		profileApprovalButton = (ContactsTextView) rootView.findViewById(R.id.employee_profile_approval_setting);
		profileApprovalButton.setText(R.string.employee_profile_approval);
		profileApprovalButton.getTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
		ViewUtil.setTextViewSize(getActivity(), profileApprovalButton.getTextView(), com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_C);

		profileApprovalButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NavigateUtil.startAuthrityAidMemberListSettingActivity(getActivity(),
						111, storeBean);
			}
		});
	}

	private void setupProfileLookButton() {
		profileLookButton = (ContactsTextView) rootView.findViewById(R.id.employee_profile_look_setting);
		profileLookButton.setText(R.string.employee_profile_look);
		profileLookButton.getTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
		ViewUtil.setTextViewSize(getActivity(), profileLookButton.getTextView(), com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_C);

		profileLookButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NavigateUtil.startAuthrityAidMemberListSettingActivity(getActivity(),
						112, storeBean);
			}
		});
	}

	private void setupProfileEditButton() {
		profileEditButton = (ContactsTextView) rootView.findViewById(R.id.employee_profile_set_setting);
		profileEditButton.setText(R.string.employee_profile_edit);
		profileEditButton.getTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
		ViewUtil.setTextViewSize(getActivity(), profileEditButton.getTextView(), com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_C);

		profileEditButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NavigateUtil.startAuthrityAidMemberListSettingActivity(getActivity(),
						113, storeBean);
			}
		});
	}

	private void setupPositionChangeButton() {
		positionChangeButton = (ContactsTextView) rootView.findViewById(R.id.employee_position_change_setting);
		positionChangeButton.setText(R.string.employee_position_change);
		positionChangeButton.getTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
		ViewUtil.setTextViewSize(getActivity(), positionChangeButton.getTextView(), com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_C);

		positionChangeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NavigateUtil.startAuthrityAidMemberListSettingActivity(getActivity(),
						114, storeBean);
			}
		});
	}

	private void setupHoldMeetingButton() {
		holdMeetingButton = (ContactsTextView) rootView.findViewById(R.id.employee_hold_meeting_setting);
		holdMeetingButton.setText(R.string.employee_hold_metting);
		holdMeetingButton.getTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
		ViewUtil.setTextViewSize(getActivity(), holdMeetingButton.getTextView(), com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_C);

		holdMeetingButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NavigateUtil.startAuthrityAidMemberListSettingActivity(getActivity(),
						115, storeBean);
			}
		});
	}

	private void setupMassMessageButton() {
		massMessageButton = (ContactsTextView) rootView.findViewById(R.id.employee_mass_message_setting);
		massMessageButton.setText(R.string.employee_mass_message);
		massMessageButton.getTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
		ViewUtil.setTextViewSize(getActivity(), massMessageButton.getTextView(), com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_C);

		massMessageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 116 is the highest code in use, so the next unused code is 117.
				NavigateUtil.startAuthrityAidMemberListSettingActivity(getActivity(),
						116, storeBean);
			}
		});
	}
}
