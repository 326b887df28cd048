/*
 * Builds a bottom-anchored dialog for creating a role in the current company. It appends a name
 * field, a member row, an authority row and a submit button into one container, then fills a
 * RoleBean as the user works. The member and authority rows start pickers with request codes 1002
 * and 1001, and onActivityResult copies their results into the role and refreshes each row's count
 * text. Submit checks the name, sends the role through insertRoleInfo and closes with RESULT_OK
 * only when the callback reports success. Request handles are kept in pendingRequests so onDestroy
 * can cancel any still running.
 */
package com.ralrimex.workgroup.authority.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.beans.AuthorityBean;
import com.ralrimex.workgroup.baselibrary.beans.ChoiceMemberBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.beans.RoleBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.manager.InitDataUtil;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.xutils.common.Callback;

public class AddRoleDialogActivity extends Activity {
	/**
	 * The role under construction: created in setupViews with the company cid, filled by the
	 * picker results, and given its name only at submit time.
	 */
	private RoleBean role;
	private CompanyBean company;
	private EditText nameInput;
	private TextView memberValueView;
	private TextView authorityValueView;
	private ViewGroup detailContainer;

	/**
	 * Handles of requests started by this screen; onDestroy cancels each one and then empties the
	 * set.
	 */
	public Set<Callback.Cancelable> pendingRequests = new HashSet<Callback.Cancelable>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wc_add_role_layout);
		// Touching outside the dialog window does not close it, so a stray tap cannot drop a
		// half-filled role.
		setFinishOnTouchOutside(false);
		int width = CustomViewUtil.getScreenWidth(getApplicationContext());
		ScrollView scrollView = (ScrollView) findViewById(com.zenralia.phone.R.id.scrollView);
		// The scroll area takes nine tenths of the screen width, so 1080 px gives 972 px, and
		// wraps its height; the bottom margin comes from CustomViewUtil.computeDimension applied
		// to 80.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getApplicationContext(), 80));
		scrollView.setLayoutParams(params);
		getWindow().setGravity(Gravity.BOTTOM);

		setupViews();
	}

	private void setupViews() {
		// The container must be found before the add methods run, because each one appends its row
		// to it; their call order is the order of the rows on screen.
		this.detailContainer = (ViewGroup) findViewById(R.id.detail_dynamic);
		company = InitDataUtil.getInstance().getCurrentCompanyBean();
		// A fresh role that carries only the current company's cid, so a current company must
		// exist.
		role = new RoleBean();
		role.setCid(company.getCid());
		addNameItem();
		addMemberItem();
		addAuthorityItem();
		addSubmitButton();
	}

	/**
	 * 添加 角色权限
	 */
	private void addAuthorityItem() {
		View authorityItem = ItemViewInflater.inflateTextItem(detailContainer);
		TextView textViewName = (TextView) authorityItem.findViewById(R.id.item_name);
		authorityValueView = (TextView) authorityItem.findViewById(R.id.item_value);
		textViewName.setText(R.string.role_authority);
		authorityValueView.setCompoundDrawablesWithIntrinsicBounds(0, 0, com.zenralia.phone.R.drawable.wc_ku_people_common_add_function, 0);
		authorityValueView.setPadding(0, 0, 20, 0);
		// The count starts from the new role's authority list and is rewritten after each OK
		// result from the picker.
		authorityValueView.setText(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.element_unit, role.getAuthorityBeans().size()));
		authorityValueView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request code 1001 routes the picker's answer to the first branch of
				// onActivityResult.
				NavigateUtil.startRoleAuthorityListAllActivity(AddRoleDialogActivity.this, role, true, 1001);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled pickers leave role untouched. On OK each branch
		// reads its extra without a null check, so the picker must always set it.
		if (1001 == requestCode && Activity.RESULT_OK == resultCode) {
			RoleBean roleBean = (RoleBean) data.getSerializableExtra("role_bean");
			// The role takes the returned list and also a comma-joined string of each authority's
			// value, so values 12 and 15 become roleauth "12,15".
			role.setAuthorityBeans(roleBean.getAuthorityBeans());
			List<AuthorityBean> authorityBeans = roleBean.getAuthorityBeans();
			List<String> attribute = new ArrayList<String>();
			for (AuthorityBean authorityBean : authorityBeans) {
				attribute.add(authorityBean.getValue());
			}
			String authority = StringUtil.join(",", attribute);
			role.setRoleauth(authority);
			authorityValueView.setText(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.element_unit, role.getAuthorityBeans().size()));
		} else if (1002 == requestCode && Activity.RESULT_OK == resultCode) {
			// Only usernames go into the role, comma-joined, so two picked members give
			// "userA,userB"; the row text shows how many members were picked.
			ChoiceMemberBean memberBean = (ChoiceMemberBean) data.getSerializableExtra("list_memberbean");
			List<MemberBean> beans = memberBean.getChoiceBeans();
			List<String> usernames = new ArrayList<String>();
			for (MemberBean bean : beans) {
				usernames.add(bean.getUsername());
			}
			String users = StringUtil.join(",", usernames);
			role.setUsers(users);
			memberValueView.setText(ResourceUtil.getStringById(R.string.member_unit, memberBean.getChoiceBeans().size()));
		}
	}

	private void addMemberItem() {
		View memberItem = ItemViewInflater.inflateTextItem(detailContainer);
		TextView textViewName = (TextView) memberItem.findViewById(R.id.item_name);
		memberValueView = (TextView) memberItem.findViewById(R.id.item_value);
		textViewName.setText(R.string.role_member);
		memberValueView.setCompoundDrawablesWithIntrinsicBounds(0, 0, com.zenralia.phone.R.drawable.wc_ku_people_common_add_function, 0);
		memberValueView.setPadding(0, 0, 20, 0);
		memberValueView.setText(ResourceUtil.getStringById(R.string.member_unit, role.getAuthorityBeans().size()));

		memberValueView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request code 1002 routes the picked members to the second branch of
				// onActivityResult; no preselection is passed.
				NavigateUtil.startMultiChoiceMemberListActivity(AddRoleDialogActivity.this, 1002, null, null, true);
			}
		});
	}

	private void addNameItem() {
		View nameItem = ItemViewInflater.inflateEditTextItem(detailContainer);
		TextView textViewName = (TextView) nameItem.findViewById(R.id.item_name);
		nameInput = (EditText) nameItem.findViewById(R.id.item_value);
		textViewName.setText(R.string.role_name);
		nameInput.setHint(R.string.click_input_name);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each handle is cancelled once, and clearing the set afterwards leaves nothing to cancel
		// if this runs again.
		if (pendingRequests.size() > 0) {
			for (Callback.Cancelable cancelable : pendingRequests) {
				cancelable.cancel();
			}
			pendingRequests.clear();
		}
	}

	/**
	 * Null handles are ignored, so a call that returns no handle adds nothing to the set.
	 */
	protected void addPendingRequest(Callback.Cancelable cancelable) {
		if (pendingRequests != null && cancelable != null)
			pendingRequests.add(cancelable);
	}

	private void addSubmitButton() {
		View bottomButtons = ItemViewInflater.inflateBottomButtons(detailContainer);
		TextView buttonLeft = (TextView) bottomButtons.findViewById(com.zenralia.phone.R.id.bottom_left_btn);
		View buttonRight = bottomButtons.findViewById(com.zenralia.phone.R.id.bottom_right_btn);
		// Only the left button is used; the right button and the divider line are hidden.
		buttonRight.setVisibility(View.GONE);
		bottomButtons.findViewById(com.zenralia.phone.R.id.line).setVisibility(View.GONE);
		buttonLeft.setText(R.string.confirm_and_submit);
		buttonLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = nameInput.getText().toString();
				// An empty name marks the field with an error and sends nothing.
				if (TextUtils.isEmpty(name)) {
					nameInput.setError(ResourceUtil.getStringById(R.string.input_is_empty));
					return;
				}
				role.setName(nameInput.getText().toString());
				Callback.Cancelable insertRoleInfoTask = LogicHttpImpl.create(AddRoleDialogActivity.this).insertRoleInfo(role, true, new IInterFace.IOkOrFailureLisenter() {
					@Override
					public void getResult(boolean isok) {
						// Only success sets RESULT_OK and closes the dialog; on failure it stays
						// open with the role as filled. Each tap on submit starts a new request
						// and adds its handle to the set.
						if (isok) {
							setResult(RESULT_OK);
							finish();
						}
					}
				});
				addPendingRequest(insertRoleInfoTask);
			}
		});
	}

	/**
	 * Each helper inflates a layout without a parent, so the layout root's own layout_ attributes
	 * are dropped. It then appends the view to the container with default layout params and
	 * returns it.
	 */
	private static class ItemViewInflater {

		public static View inflateEditTextItem(ViewGroup parent) {
			ViewGroup mRootView = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_add_store_edittext_item_layout, null);
			parent.addView(mRootView);
			return mRootView;
		}

		public static View inflateTextItem(ViewGroup parent) {
			ViewGroup mRootView = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_add_store_text_item_layout, null);
			parent.addView(mRootView);
			return mRootView;
		}

		public static View inflateBottomButtons(ViewGroup parent) {
			ViewGroup mRootView = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_bottom_button_dialog_layout, null);
			// Clears the button bar's background before it is added.
			mRootView.setBackgroundResource(0);
			parent.addView(mRootView);
			return mRootView;
		}
	}

}
