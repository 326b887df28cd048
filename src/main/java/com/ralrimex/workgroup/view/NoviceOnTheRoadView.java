/*
 * Builds a first-use checklist panel for the signed-in member. It shows up to three step rows:
 * invite staff or colleagues, upload clients, and set a red-bag product. Their labels, visibility
 * and click targets depend on the role id, and only rid "1" gets the product step and the BOSS
 * subtitle. Each step's completion is read from a per-user boolean in SystemPreferences, keyed
 * "NoviceOnTheRoad" + username + suffix; finished steps are tinted and lose their number, and the
 * remaining badges are renumbered. The done and forget buttons read the same flags and report
 * completion through insertLoginUser; on success they store "NoviceOnTheRoad" + username as true
 * and close the host activity. show() can later rebuild the steps from a message's JSON payload.
 */
package com.ralrimex.workgroup.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.utils.ToastUtils;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.MessageBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.message.util.SystemPreferences;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.beans.LoginInfoBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class NoviceOnTheRoadView extends LinearLayout {

	/**
	 * The three step labels also act as click targets, and the last two views are the buttons that
	 * end the checklist.
	 */
	private TextView firstTextView, secondTextView, thirdTextView,
			computerOperationButton, forgetItButton;
	/**
	 * Number badges of the three steps; setHightLight hides a badge once its step is flagged done,
	 * which removes that step from the numbering.
	 */
	private TextView firstIndexCountTextView, secondIndexCountTextView,
			thirdIndexCountTextView;
	private LinearLayout layout, firstStepLayout, secendStepLayout,
			thirdStepLayout;
	private Context mContext;
	private View mView;
	private TextView issueOrdersButton;
	/**
	 * Host used for step navigation and for finish(); it stays null until setActivity or show()
	 * sets it, and finish() is skipped while it is null.
	 */
	private Activity mActivity;
	/**
	 * One store shared by all step click handlers. Each handler reads this field when clicked, so
	 * setStoreBean or a later show() changes what the next click passes on.
	 */
	private StoreBean storeBean;
	private TextView mSubTitleTextView;
	private TextView firstTitleView;
	private LinearLayout fourthStepLayout;
	private TextView fourthTitleView;
	private TextView fourthTextView;
	private LinearLayout fifthStepLayout;
	private TextView secendTitleView;
	private TextView thirdTitleView;
	private TextView fifthTitleView;
	private TextView fifthTextView;
	/**
	 * Text colours for the forget button, parsed from a selector resource in initView; stays null
	 * if parsing fails.
	 */
	private ColorStateList mColorStateList;
	private LinearLayout sixthStepLayout;
	private TextView sixthTextView;
	private TextView sixthTitleView;

	/**
	 * Supplies the activity for navigation and closing; construction alone leaves it null.
	 */
	public void setActivity(Activity mActivity) {
		this.mActivity = mActivity;
	}

	public NoviceOnTheRoadView(Context context) {
		super(context);
		initView(context);
	}

	public TextView getFirstTextView() {
		return firstTextView;
	}

	public void setFirstTextView(TextView firstTextView) {
		this.firstTextView = firstTextView;
	}

	public TextView getSecondTextView() {
		return secondTextView;
	}

	public void setSecondTextView(TextView secondTextView) {
		this.secondTextView = secondTextView;
	}

	public TextView getThirdTextView() {
		return thirdTextView;
	}

	public void setThirdTextView(TextView thirdTextView) {
		this.thirdTextView = thirdTextView;
	}

	public TextView getFirstIndexCountTextView() {
		return firstIndexCountTextView;
	}

	public TextView getSecondIndexCountTextView() {
		return secondIndexCountTextView;
	}

	public TextView getThirdIndexCountTextView() {
		return thirdIndexCountTextView;
	}

	public LinearLayout getLayout() {
		return layout;
	}

	public void setLayout(LinearLayout layout) {
		this.layout = layout;
	}

	/**
	 * Member captured once in initView. The button handlers build their preference keys from this
	 * instance, while their rid check and server call use a freshly fetched member.
	 */
	private MemberBean memberBean;

	/**
	 * Runs once from the constructor. It inflates the layout and looks up every row, then applies
	 * role-dependent step text and handlers. After that it highlights finished steps and registers
	 * the done and forget handlers.
	 */
	private void initView(Context con) {
		mContext = con;
		// Passing this as the root attaches the inflated content directly under this LinearLayout,
		// and inflate then returns that root, so mView and this refer to the same view.
		mView = LayoutInflater.from(mContext).cloneInContext(mContext).inflate(
				R.layout.wc_novice_on_the_road_layout, this);
		mSubTitleTextView = (TextView) mView.findViewById(R.id.sub_title);
		firstStepLayout = (LinearLayout) mView
				.findViewById(R.id.first_step_layout);
		layout = (LinearLayout) mView.findViewById(R.id.layout);
		firstTitleView = (TextView) mView.findViewById(R.id.first_step_title);
		firstTextView = (TextView) mView.findViewById(R.id.first_step_value);
		firstIndexCountTextView = (TextView) mView
				.findViewById(R.id.first_index_count);
		secendStepLayout = (LinearLayout) mView
				.findViewById(R.id.second_step_layout);
		secendTitleView = (TextView) mView.findViewById(R.id.second_step_title);
		secondTextView = (TextView) mView.findViewById(R.id.second_step_value);
		secondIndexCountTextView = (TextView) mView
				.findViewById(R.id.second_index_count);
		thirdStepLayout = (LinearLayout) mView
				.findViewById(R.id.third_step_layout);
		thirdTitleView = (TextView) mView.findViewById(R.id.third_step_title);
		thirdTextView = (TextView) mView.findViewById(R.id.third_step_value);
		thirdIndexCountTextView = (TextView) mView
				.findViewById(R.id.third_index_count);
		issueOrdersButton = (TextView) mView
				.findViewById(R.id.issue_orders_button);
		forgetItButton = (TextView) mView.findViewById(R.id.forget_it_button);
		computerOperationButton = (TextView) mView
				.findViewById(R.id.computer_operation_button);

		// The parser is closed in finally whether or not parsing succeeds; a parse failure is
		// swallowed and leaves mColorStateList null.
		XmlResourceParser xml = getResources().getXml(
				R.color.selector_text_color);
		try {
			mColorStateList = ColorStateList.createFromXml(getResources(), xml);
		} catch (Exception e) {
		} finally {
			xml.close();
		}

		// Starts as an empty store; show() or setStoreBean may fill or replace it before any step
		// is clicked.
		storeBean = new StoreBean();
		// Only the done and forget buttons are offered; the issue-orders button and the line2
		// divider are hidden.
		ViewUtil.hide(issueOrdersButton);
		ViewUtil.show(computerOperationButton);
		computerOperationButton.setText(R.string.done);
		mView.findViewById(R.id.line2).setVisibility(View.GONE);

		memberBean = PersonInfoManager.getInstance().getMemberBean();
		// Captured now, so the done handler reports with the company known at construction,
		// whereas the forget handler re-reads the company at click time.
		final CompanyBean companyBean = PersonInfoManager.getInstance()
				.getCompanyBean();
		// With no signed-in member rid stays null, which every check treats like a non-"1" role:
		// colleague wording, no product row and no subtitle text.
		String rid = null;
		if (memberBean != null) {
			rid = memberBean.getRid();
		}

		setSubTitleView(rid);
		inviteEmployeeView(rid, null);
		uploadClientView(rid, null);
		setProductView(rid, null);
		setHightLight();
		computerOperationButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Flags are read at click time, not cached, so a flag saved after construction is
				// seen.
				boolean isEmployee = SystemPreferences
						.getBoolean(
								"NoviceOnTheRoad" + memberBean.getUsername()
										+ "NoviceAddEmployee", false);
				boolean isCustomer = SystemPreferences
						.getBoolean(
								"NoviceOnTheRoad" + memberBean.getUsername()
										+ "NoviceAddCustomer", false);
				boolean isProduct = SystemPreferences
						.getBoolean(
								"NoviceOnTheRoad" + memberBean.getUsername()
										+ "NoviceProductCard", false);

				if (isEmployee && isCustomer && isProduct) {
					isDoit = true;
				} else {
					isDoit = false;
				}
				final MemberBean memberBean = PersonInfoManager.getInstance()
						.getMemberBean();
				final CompanyBean bean = companyBean;

				// Roles other than "1" need only the invite and upload steps, since their product
				// row is hidden. When both are missing, the invite hint is shown before the upload
				// hint.
				if (!"1".equals(memberBean.getRid())) {
					if (isEmployee && isCustomer) {
						// Completion is reported to the server first. Only a true result stores
						// the "NoviceOnTheRoad" + username flag and closes the activity, so a
						// false result leaves the panel open for another try.
						LogicHttpImpl.create(mActivity).insertLoginUser(
								bean.getCid(), memberBean.getUsername(), false,
								new IInterFace.IOkOrFailureLisenter() {
									@Override
									public void getResult(boolean flag) {
										if (flag) {
											SystemPreferences.save(
													"NoviceOnTheRoad"
															+ memberBean
																	.getUsername(),
													true);
											if (null != mActivity) {
												mActivity.finish();
											}
										}

									}
								});
					} else if (!isEmployee) {
						ToastUtils
								.showLengthShort(
										mContext,
										ResourceUtil
												.getStringById(R.string.noviec_invite_employee_hint));
					} else if (!isCustomer) {
						ToastUtils
								.showLengthShort(
										mContext,
										ResourceUtil
												.getStringById(R.string.noviec_upload_customer_hint));
					}
				} else {
					// Rid "1" needs all three steps. Missing steps are reported one at a time, in
					// the order employee, customer, product. For example, with employees and
					// products flagged but no customers, the upload-customer hint is shown.
					if (isDoit) {
						LogicHttpImpl.create(mActivity).insertLoginUser(
								bean.getCid(), memberBean.getUsername(), false,
								new IInterFace.IOkOrFailureLisenter() {
									@Override
									public void getResult(boolean flag) {
										if (flag) {
											SystemPreferences.save(
													"NoviceOnTheRoad"
															+ memberBean
																	.getUsername(),
													true);
											if (null != mActivity) {
												mActivity.finish();
											}
										}

									}
								});
					} else if (!isEmployee) {
						ToastUtils.showLengthShort(mContext, ResourceUtil
								.getStringById(R.string.noviec_add_employee_hint));
					} else if (!isCustomer) {
						ToastUtils.showLengthShort(mContext, ResourceUtil
								.getStringById(R.string.noviec_upload_customer_hint));
					} else if (!isProduct) {
						ToastUtils.showLengthShort(mContext, ResourceUtil
								.getStringById(R.string.noviec_product_card_hint));
					}
				}

			}
		});
		// Skipping never shows a hint. Non-"1" roles report the checklist as finished straight
		// away. Rid "1" reports it only when all three steps are flagged, and otherwise just
		// closes the activity without saving the completion flag.
		forgetItButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean isEmployee = SystemPreferences
						.getBoolean(
								"NoviceOnTheRoad" + memberBean.getUsername()
										+ "NoviceAddEmployee", false);
				boolean isCustomer = SystemPreferences
						.getBoolean(
								"NoviceOnTheRoad" + memberBean.getUsername()
										+ "NoviceAddCustomer", false);
				boolean isProduct = SystemPreferences
						.getBoolean(
								"NoviceOnTheRoad" + memberBean.getUsername()
										+ "NoviceProductCard", false);

				if (isEmployee && isCustomer && isProduct) {
					isDoit = true;
				} else {
					isDoit = false;
				}
				final MemberBean memberBean = PersonInfoManager.getInstance()
						.getMemberBean();
				// Unlike the done handler, this one fetches the company fresh at click time.
				final CompanyBean bean = PersonInfoManager.getInstance()
						.getCompanyBean();

				if (!"1".equals(memberBean.getRid())) {
					LogicHttpImpl.create(mActivity).insertLoginUser(
							bean.getCid(), memberBean.getUsername(), false,
							new IInterFace.IOkOrFailureLisenter() {
								@Override
								public void getResult(boolean flag) {
									if (flag) {
										SystemPreferences.save(
												"NoviceOnTheRoad"
														+ memberBean
																.getUsername(),
												true);
										if (null != mActivity) {
											mActivity.finish();
										}
									}

								}
							});
				} else {
					if (isDoit) {
						LogicHttpImpl.create(mActivity).insertLoginUser(
								bean.getCid(), memberBean.getUsername(), false,
								new IInterFace.IOkOrFailureLisenter() {
									@Override
									public void getResult(boolean flag) {
										if (flag) {
											SystemPreferences.save(
													"NoviceOnTheRoad"
															+ memberBean
																	.getUsername(),
													true);
											if (null != mActivity) {
												mActivity.finish();
											}
										}
									}
								});
					} else {
						if (null != mActivity) {
							mActivity.finish();
						}
					}
				}
			}
		});

	}

	/**
	 * Set on each button click to whether all three steps are flagged, and read only within that
	 * same click.
	 */
	private boolean isDoit;

	/**
	 * Rid "1" formats the title with the fixed word BOSS. Any other rid, null included, uses the
	 * signed-in member's name and leaves the subtitle unchanged when there is no member.
	 */
	private void setSubTitleView(String rid) {
		if ("1".equals(rid)) {
			mSubTitleTextView.setText(ResourceUtil.getStringById(
					R.string.novice_on_the_road_title, "BOSS"));
		} else {
			MemberBean memberBean = PersonInfoManager.getInstance()
					.getMemberBean();
			if (memberBean != null)
				mSubTitleTextView.setText(ResourceUtil.getStringById(
						R.string.novice_on_the_road_title, memberBean.getName()));
		}

	}

	/** 设置权限 */
	private void setPermissionsView(final String rid) {
		if ("1".equals(rid)) {
			sixthTextView.setText(R.string.set_permissions);
		} else if ("3".equals(rid)) {
			ViewUtil.hide(sixthStepLayout);
		} else {
			ViewUtil.hide(sixthStepLayout);
		}
		sixthTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if ("1".equals(rid)) {
					NavigateUtil.startRoleManagerActivity(mContext);
				}
			}
		});
	}

	/**
	 * Both branches show the same label; the rid only decides the boolean passed to the
	 * add-customer screen, which is true for "1". A non-null login info overwrites the shared
	 * store's id and name.
	 */
	private void uploadClientView(final String rid, LoginInfoBean loginInfoBean) {
		if ("1".equals(rid)) {
			secondTextView.setText(R.string.upload_client);
		} else {
			secondTextView.setText(R.string.upload_client);
		}
		if (loginInfoBean != null) {
			storeBean.setSid(loginInfoBean.getSid());
			storeBean.setName(loginInfoBean.getSname());
		}
		secondTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if ("1".equals(rid)) {
					NavigateUtil.startNoviceAddCustomerActivity(mActivity,
							storeBean, true, false);
				} else {
					NavigateUtil.startNoviceAddCustomerActivity(mActivity,
							storeBean, false, false);
				}
			}
		});
	}

	/**
	 * Only rid "1" keeps the product step; any other rid hides the whole row. The row is never
	 * shown again here, so a later call with "1" leaves a row hidden by an earlier call still
	 * hidden. Clicks do nothing for other rids.
	 */
	private void setProductView(final String rid, final LoginInfoBean infoBean) {
		if ("1".equals(rid)) {
			thirdTextView.setText(R.string.set_red_bag_product);
		} else {
			ViewUtil.hide(thirdStepLayout);
		}
		if (infoBean != null) {
			storeBean.setSid(infoBean.getSid());
			storeBean.setName(infoBean.getSname());
		}
		thirdTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if ("1".equals(rid)) {
					NavigateUtil.startRedBagSetingActivity(mActivity, storeBean);
				}
			}
		});
	}

	/**
	 * Maps the rid to the third row's label and target. Rid "1" opens management-system settings
	 * for a new store carrying only the login info's id, and "3" opens the store goods screen. Any
	 * other rid gets the check label, and clicking it does nothing.
	 */
	private void managementSystemView(final String rid,
			final LoginInfoBean infoBean) {
		if ("1".equals(rid)) {
			thirdTextView.setText(R.string.management_system);
		} else if ("3".equals(rid)) {
			thirdTextView.setText(R.string.set_product);
		} else {
			thirdTextView.setText(R.string.check_management_system);
		}
		thirdTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if ("1".equals(rid)) {
					StoreBean bean = new StoreBean();
					bean.setSid(infoBean.getSid());
					NavigateUtil.startManagementSystemSettingActivity(mContext,
							bean);
				} else if ("3".equals(rid)) {
					NavigateUtil.startStoreGoodsInfoActivity(mActivity, true, 0);
				}
			}
		});
	}

	/**
	 * Rid "1" labels the first row as inviting employees and opens the add-employee screen. Every
	 * other rid, null included, gets the colleague wording and opens the invite screen. Both pass
	 * the shared store as it stands at click time.
	 */
	private void inviteEmployeeView(final String rid, LoginInfoBean infoBean) {
		if ("1".equals(rid)) {
			firstTextView.setText(R.string.invite_employees);
		} else {
			firstTextView.setText(R.string.invite_colleagues);
		}
		if (infoBean != null) {
			storeBean.setSid(infoBean.getSid());
			storeBean.setName(infoBean.getSname());
		}
		firstTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if ("1".equals(rid)) {
					NavigateUtil.startNoviceAddEmployeeActivity(mActivity,
							storeBean, true, false);
				} else {
					NavigateUtil.startNoviceInviteEmployeeActivity(mActivity,
							storeBean);
				}
			}
		});
	}

	/**
	 * Alternative setup for the first row. Rid "1" adds a store, "3" opens add-employee with null
	 * arguments, and any other rid edits the profile of the member captured in initView.
	 */
	private void addStoreView(final String rid, LoginInfoBean infoBean) {
		if ("1".equals(rid)) {
			firstTextView.setText(R.string.add_store);
		} else if ("3".equals(rid)) {
			firstTextView.setText(R.string.invite_employees);
		} else {
			firstTextView.setText(R.string.input_profile);
		}
		firstTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if ("1".equals(rid)) {
					NavigateUtil.toAddStoreActivity(mActivity);
				} else if ("3".equals(rid)) {
					NavigateUtil.startAddEmployeeActivity(mActivity, null, null);
				} else {
					NavigateUtil.startEditProfileActivity(mActivity,
							memberBean);
				}
			}
		});
	}

	public void setView() {

	}

	/**
	 * Replaces the shared store outright. Existing handlers pass the new instance on their next
	 * click, and a later show() writes the message's store into it.
	 */
	public void setStoreBean(StoreBean storeBean) {
		this.storeBean = storeBean;
	}

	/**
	 * Rebuilds the steps from a message. The JSON content is parsed into login info whose rid
	 * picks the branch, and the forget button is then recoloured by the message's read status. A
	 * JSONException is only logged and leaves the panel as initView built it, though mActivity has
	 * already been replaced.
	 */
	public void show(MessageBean messageBean, Activity activity) {
		mActivity = activity;
		String contentjsons = messageBean.getContentjsons();
		try {
			LoginInfoBean infoBean = new LoginInfoBean(contentjsons);
			int isread = messageBean.getStatus();
			// Rid "1" reruns the boss step setup with the message's store, so all three handlers
			// pass that store. Rid "3" only switches the subtitle to the BOSS form. Any other rid
			// sets up the two non-boss steps as rid "4" with the member-name subtitle.
			if ("1".equals(infoBean.getRid())) {
				inviteEmployeeView("1", infoBean);
				setProductView("1", infoBean);
				uploadClientView("1", infoBean);
			} else if ("3".equals(infoBean.getRid())) {
				setSubTitleView("1");
			} else {
				inviteEmployeeView("4", infoBean);
				uploadClientView("4", infoBean);
				setSubTitleView("4");
			}

			// Status 0 replaces the forget handler with one that does nothing, so skipping is
			// disabled for that message. Statuses 1 and 2 only recolour the button and keep the
			// initView handler, and other values leave it untouched.
			if (isread == 0) {
				forgetItButton.setTextColor(mColorStateList);
				forgetItButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

					}
				});
			} else if (isread == 1) {
				forgetItButton.setTextColor(mColorStateList);
			} else if (isread == 2) {
				forgetItButton.setTextColor(mColorStateList);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Tints finished steps in the main colour and hides their badge. The first step's flag differs
	 * by role: NoviceAddEmployee for rid "1" and EmployeeProfileEdit for others. Steps two and
	 * three use their flags for any role, and with no member every flag counts as false.
	 */
	private void setHightLight() {
		boolean is = memberBean != null && SystemPreferences.getBoolean("NoviceOnTheRoad"
				+ memberBean.getUsername() + "NoviceAddEmployee", false);
		if (is && "1".equals(memberBean.getRid())) {
			firstTextView.setTextColor(ResourceUtil
					.getColorById(R.color.xxtx_main_color));
			ViewUtil.hide(firstIndexCountTextView);
		}

		boolean isEmployee = memberBean != null && SystemPreferences.getBoolean("NoviceOnTheRoad"
				+ memberBean.getUsername() + "EmployeeProfileEdit", false);
		if (isEmployee && !"1".equals(memberBean.getRid())) {
			firstTextView.setTextColor(ResourceUtil
					.getColorById(R.color.xxtx_main_color));
			ViewUtil.hide(firstIndexCountTextView);
		}
		boolean isCustumer = memberBean != null && SystemPreferences.getBoolean("NoviceOnTheRoad"
				+ memberBean.getUsername() + "NoviceAddCustomer", false);
		if (isCustumer) {
			secondTextView.setTextColor(ResourceUtil
					.getColorById(R.color.xxtx_main_color));
			ViewUtil.hide(secondIndexCountTextView);
		}
		boolean thred = memberBean != null && SystemPreferences.getBoolean("NoviceOnTheRoad"
				+ memberBean.getUsername() + "NoviceProductCard", false);
		if (thred) {
			thirdTextView.setTextColor(ResourceUtil
					.getColorById(R.color.xxtx_main_color));
			ViewUtil.hide(thirdIndexCountTextView);
		}
		// number the steps that are still visible
		List<TextView> list = new ArrayList<TextView>();
		// Each badge's own visibility is checked, not its row's, so a badge inside a hidden row
		// still takes a number. For example, with step one done and two and three pending, badge
		// two gets "1" and badge three gets "2".
		if (firstIndexCountTextView.getVisibility() == View.VISIBLE) {
			list.add(firstIndexCountTextView);
		}
		if (secondIndexCountTextView.getVisibility() == View.VISIBLE) {
			list.add(secondIndexCountTextView);
		}
		if (thirdIndexCountTextView.getVisibility() == View.VISIBLE) {
			list.add(thirdIndexCountTextView);
		}
		for (int i = 0; i < list.size(); i++) {
			TextView textView = list.get(i);
			textView.setText((i + 1) + "");
		}
	}
}
