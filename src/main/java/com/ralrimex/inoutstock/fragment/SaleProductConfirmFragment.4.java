package com.ralrimex.inoutstock.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.ralrimex.apkplug.common.view.PopupMenu;
import com.ralrimex.apkplug.menu.MenuHelper;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.CommissionSchemeBean;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl;
import com.ralrimex.inoutstock.utils.CustomViewUtil;
import com.ralrimex.inoutstock.utils.NavigateUtil;
import com.ralrimex.inoutstock.utils.NumberUtil;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.ChooseBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.RecordVoiceUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.workgroup.baselibrary.view.PlayVoiceView;
import com.ralrimex.workgroup.baselibrary.view.RecordDiallog;
import java.util.List;

public class SaleProductConfirmFragment extends BaseFragment {

	private TextView mCustomerView;
	private TextView mOriginatorTextView;
	private TextView mSalesmanTextView;
	private ImageView mSalesmanImg;
	private TextView mApprovaerView;
	private TextView mOrderTextView;
	private TextView mStatisticsTextview;
	private LinearLayout mAddImag;

	private TextView mGiewCoinEt;
	private PlayVoiceView mRemarkVoice;
	private TextView mRemarkTextview;
	private EditText mRemarkEditText;
	private TextView mAuditPersonView;
	private TextView mApprovaerAuditPersonView;
	private TextView mCustomerReminderView;
	private EditText mArrearsTextView;

	private LinearLayout mHeadViewLayout;
	private LinearLayout mPayWayLayout;
	private LinearLayout mProductLayout;
	private LinearLayout mBottomLayout;

	private CustomerBean mCustomerBean;
	private CompanyBean companyBean;
	private String sname;
	private String salesperson;
	private MemberBean salerBean;

	private String mRemarkUrl;
	private String mGiveCoin;
	private String mRole;
	private View mView;

	private String Sid;
	private String operator;
	private String oname;

	private String mApproval;

	/**
	 * Saves the commission schemes and, on success, applies the rebate text to the chosen stock or
	 * card item and refreshes its discount, subtotal and commission views.
	 */
	private void insertCommisionSchemeToSever(final TextView dicountTextView,
											  final TextView subtotalTextView,
											  final TextView commissionTextView,
											  final ChooseBean chooseBean, boolean isUseVipPrice,
											  final String text, List<CommissionSchemeBean> list1) {

		// This final copy lets the listener read the same list when the result arrives.
		final List<CommissionSchemeBean> list = list1;
		addHttpHandler(IInOutStockImpl.getInstance(getActivity())
				.insertCommisionScheme(list, false,
						new IInOutStockImpl.IInsertCommisionSchemeListener() {
							@Override
							public void getResult(int status) {
								// Only status 1 updates the bean and the three views. Any other
								// status leaves them unchanged and shows a toast.
								if (status == 1) {
									// Commission is the float sum of every scheme's commission,
									// and an empty list gives 0. It is stored as a string such as
									// "12.5".
									float commission = 0f;
									for (CommissionSchemeBean bean : list) {
										commission += Float.valueOf(bean
												.getCommision());
									}
									dicountTextView
											.setText(ResourceUtil
													.getStringById(
															R.string.list_item_item_discount,
															NumberUtil
																	.numBerUnit(text)));

									if (chooseBean.isStockBean()) {

										// The rebate must be stored before the subtotal below,
										// because the subtotal reads it back from the bean.
										chooseBean.getStockBean()
												.setCustomerRebate(text);

										// The rebate is on a scale of ten, so subtotal = count ×
										// unit price × rebate / 10; for example 2 × 50.0 × 8 / 10
										// = 80.0. If any of the three strings is empty or not
										// numeric, Float.valueOf throws inside this callback.
										float price = Float
												.valueOf(chooseBean
														.getStockBean()
														.getChooseCount())
												* Float.valueOf(chooseBean
														.getStockBean()
														.getUnitprice())
												* Float.valueOf(chooseBean
														.getStockBean()
														.getCustomerRebate())
												/ 10;

										subtotalTextView
												.setText(ResourceUtil
														.getStringById(
																R.string.RMB_unit_s,
																NumberUtil
																		.numBerUnit(price)));

										chooseBean.getStockBean().setCommission(
												"" + commission);
										commissionTextView
												.setText(ResourceUtil
														.getStringById(
																R.string.RMB_unit_s,
																NumberUtil
																		.numBerUnit(chooseBean
																				.getStockBean()
																				.getCommission())));

										// This runs after the bean is updated, so the total
										// includes this line's new subtotal and commission.
										conculateTotalPrice();

									} else {
										// Card items use the same formula but keep commission
										// through setCommissions rather than setCommission.
										chooseBean.getCardItemBean()
												.setCustomerRebate(text);

										float price = Float
												.valueOf(chooseBean
														.getCardItemBean()
														.getChooseCount())
												* Float.valueOf(chooseBean
														.getCardItemBean()
														.getUnitprice())
												* Float.valueOf(chooseBean
														.getCardItemBean()
														.getCustomerRebate())
												/ 10;

										subtotalTextView
												.setText(ResourceUtil
														.getStringById(
																R.string.RMB_unit_s,
																NumberUtil
																		.numBerUnit(price)));
										chooseBean.getCardItemBean()
												.setCommissions("" + commission);
										commissionTextView
												.setText(ResourceUtil
														.getStringById(
																R.string.RMB_unit_s,
																NumberUtil
																		.numBerUnit(chooseBean
																				.getCardItemBean()
																				.getCommissions())));

										conculateTotalPrice();
									}

								} else {
									Toast.makeText(getActivity(), "新增失败",
											Toast.LENGTH_SHORT).show();
								}
							}
						}));
	}

	/**
	 * Binds views from mView, so mView must already be inflated. mCustomerBean and mRemarkUrl are
	 * read here, so they must be set before this runs.
	 */
	private void initView() {

		mApprovaerAuditPersonView = (TextView) mView
				.findViewById(R.id.approver_audit_person);
		mApprovaerView = (TextView) mView.findViewById(R.id.approver_tv);
		mAuditPersonView = (TextView) mView.findViewById(R.id.audit_person);
		mAuditPersonView.setTextColor(ResourceUtil
				.getColorById(R.color.font_color_orange));
		mCustomerView = (TextView) mView.findViewById(R.id.customer_tv);
		mCustomerReminderView = (TextView) mView
				.findViewById(R.id.customer_level);
		mCustomerReminderView
				.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));

		mAddImag = (LinearLayout) mView.findViewById(R.id.add_imag_layout);
		mGiewCoinEt = (TextView) mView.findViewById(R.id.give_coin_edittext);
		mRemarkTextview = (TextView) mView.findViewById(R.id.remark_textview);
		mRemarkEditText = (EditText) mView.findViewById(R.id.remark_edittext);
		mRemarkVoice = (PlayVoiceView) mView.findViewById(R.id.remark_voice);

		mOriginatorTextView = (TextView) mView
				.findViewById(R.id.originator_name);
		mOrderTextView = (TextView) mView.findViewById(R.id.saler_order_number);
		// Only the marquee subclass supports setControllable. A plain TextView from the layout is
		// left as it is.
		if (mOrderTextView instanceof MarqueeControllableTextView)
			((MarqueeControllableTextView) mOrderTextView).setControllable(true);
		mStatisticsTextview = (TextView) mView
				.findViewById(R.id.statistics_textview);

		mHeadViewLayout = (LinearLayout) mView
				.findViewById(R.id.head_view_layout);
		mProductLayout = (LinearLayout) mView
				.findViewById(R.id.product_detail_layout);
		mBottomLayout = (LinearLayout) mView
				.findViewById(R.id.saler_and_bottom_layout);
		mPayWayLayout = (LinearLayout) mView.findViewById(R.id.pay_way_lauout);

		mArrearsTextView = (EditText) mView.findViewById(R.id.arrears);

		mRemarkTextview.setText(ResourceUtil.getStringById(R.string.remark_text));
		mApprovaerView.setText(R.string.approvaer_star);
		mCustomerView.setText(R.string.customer);
		// The total starts at zero until items are priced.
		mStatisticsTextview
				.setText(Html.fromHtml(ResourceUtil.getStringById(
						R.string.RMB_unit_s,
						ResourceUtil.getStringById(R.string.zero))));

		setHeadView(mHeadViewLayout);
		setBottomView(mBottomLayout);
		setPayView(mPayWayLayout);

		mAuditPersonView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mCustomerBean != null) {
					NavigateUtil.startCustomerDetailActivity(getActivity(),
							mCustomerBean.getUsername());
				}
			}
		});

		mApprovaerAuditPersonView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The chosen approver comes back under request code 1005.
				NavigateUtil.startApprovalMemberChooseFragment(getActivity(),
						Sid, String.valueOf(308), 1005);
			}
		});
		mGiewCoinEt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				editTextDialog();
			}
		});

		mRemarkVoice.init(getActivity(), mRemarkUrl);
		// With a customer chosen, this plays the existing recording, or records a new one tied to
		// the customer's username when there is none. Without a customer it only shows a hint.
		mRemarkVoice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCustomerBean != null) {
					if (!TextUtils.isEmpty(mRemarkUrl)) {
						mRemarkVoice.play();
					} else {
						RecordVoiceUtil
								.StartRecord(
										getActivity(),
										mCustomerBean.getUsername(),
										new RecordDiallog.RecordAudioLisenter() {

											@Override
											public void getServerPath(String path) {
												mRemarkUrl = path;
												mRemarkVoice.init(
														getActivity(), path);
											}
										});
					}
				} else {
					showToast(
							ResourceUtil
									.getStringById(R.string.choice_consumer_hint),
							false);
				}
			}
		});

		mRemarkVoice.setOnLongClickLisenter(new PlayVoiceView.onPlayViewOnLongClickLisenter() {

			@Override
			public void onLongClick(View v) {
				showPopUpMenu(v, true);
			}
		});

		// The label shows the name, or the username when the name is empty, with the level in
		// parentheses when there is one.
		if (mCustomerBean != null) {
			String name = mCustomerBean.getName();
			String phone = mCustomerBean.getUsername();
			String str = "";
			if (!TextUtils.isEmpty(name)) {
				if (!TextUtils.isEmpty(mCustomerBean.getLevelname())) {
					str = "<font color='"+Color.parseColor("#39b4de")+"'>" +name + "(" + mCustomerBean.getLevelname()
							+ ")</font>"
							+ ResourceUtil
									.getStringById(R.string.consumption_order);
				}else {
					str = "<font color='"+Color.parseColor("#39b4de")+"'>" +name
							+ ResourceUtil
							.getStringById(R.string.consumption_order);
				}
			} else {
				if (!TextUtils.isEmpty(mCustomerBean.getLevelname())) {
					str= "<font color='"+Color.parseColor("#39b4de")+"'>" +phone + "(" + mCustomerBean.getLevelname()
							+ ")</font>"
							+ ResourceUtil
							.getStringById(R.string.consumption_order);
				}else {
					str= "<font color='"+Color.parseColor("#39b4de")+"'>" +phone
							+ ResourceUtil
							.getStringById(R.string.consumption_order);
				}
				
			}

			mAuditPersonView.setText(Html.fromHtml(str));

			// An empty balance is shown as "0".
			if (!TextUtils.isEmpty(mCustomerBean.getRemainder())) {
				mCustomerReminderView.setText(ResourceUtil.getStringById(R.string.card_balance_s, NumberUtil.numBerUnit(mCustomerBean.getRemainder())));
			} else {
				mCustomerReminderView.setText(ResourceUtil.getStringById(R.string.card_balance_s, "0"));
			}
		}

		mAddImag.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				StoreBean storeBean = new StoreBean();
				storeBean.setSid(Sid);
				NavigateUtil.startChoiceUnusedCard(getActivity(),
						mCustomerBean.getUsername(), storeBean, 1200);

			}
		});

		// 操作人信息
		MemberBean bean = PersonInfoManager.getInstance().getMemberBean();
		// The operator is the signed-in member, not the customer.
		operator = bean.getUsername();
		oname = bean.getName();

		mOriginatorTextView.setText(bean.getName());

		// Runs last, so the salesman defaults from the customer after all views are bound.
		setSalerInfo();

	}

	/**
	 * 弹出菜单
	 */
	protected void showPopUpMenu(View v, final boolean isVoice) {
		// Menu for the voice remark: replace records again, and delete clears it. When isVoice is
		// false, both items do nothing.
		PopupMenu menu = new PopupMenu(getActivity());
		menu.setView(v);
		menu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {

			@Override
			public void registerMenu(Menu menu) {
				super.registerMenu(menu);
				// The item ids reuse the string resource ids, and onMenuItemSelected compares
				// against those ids.
				menu.add(1, R.string.replace, 1, R.string.replace);
				menu.add(2, R.string.delete, 2, R.string.delete);
			}

			@Override
			public boolean onMenuItemSelected(MenuItem item, MenuItem menuItem) {
				int itemId = item.getItemId();
				if (itemId == R.string.replace) {
					if (isVoice) {

						if (mCustomerBean == null) {
							showToast(
									ResourceUtil
											.getStringById(R.string.please_select_customer),
									false);
						} else {
							RecordVoiceUtil
									.StartRecord(
											getActivity(),
											mCustomerBean.getUsername(),
											new RecordDiallog.RecordAudioLisenter() {

												@Override
												public void getServerPath(
														String path) {
													mRemarkUrl = path;
													mRemarkVoice
															.init(getActivity(),
																	mRemarkUrl);
												}
											});
						}

					}
				} else if (itemId == R.string.delete) {

					if (isVoice) {
						// Clears the stored URL and the player, then attaches the same
						// play-or-record click handler used in initView.
						mRemarkUrl = "";
						mRemarkVoice.init(getActivity(), null);
						mRemarkVoice.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								if (mCustomerBean != null) {
									if (!TextUtils.isEmpty(mRemarkUrl)) {
										mRemarkVoice.play();
									} else {
										RecordVoiceUtil
												.StartRecord(
														getActivity(),
														mCustomerBean
																.getUsername(),
														new RecordDiallog.RecordAudioLisenter() {

															@Override
															public void getServerPath(
																	String path) {
																mRemarkUrl = path;
																mRemarkVoice
																		.init(getActivity(),
																				path);
															}
														});
									}
								} else {
									showToast(
											ResourceUtil
													.getStringById(R.string.choice_consumer_hint),
											false);
								}
							}
						});
					}
				}
				// The selection is always consumed, whichever item was picked.
				return true;
			}
		});
		menu.setOrangeTheme(false);
		menu.setArrowOrientation(MenuHelper.ArrowOrientation.None);
		menu.showAsDialogNoTitle();
	}

	/**
	 * Asks for the gift coin amount in a bottom dialog. The dialog is not cancelable, so only its
	 * two buttons close it.
	 */
	private void editTextDialog() {
		final Dialog dialog = new Dialog(getActivity(), R.style.MapShowDialog);
		dialog.setContentView(R.layout.wc_grn_change_box_dialog_layout);
		dialog.setCancelable(false);
		int mScreenWidth = CustomViewUtil.getScreenWidth(getActivity());
		LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.layout);
		// Width is 90% of the screen using integer division, for example 1080 → 972.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				mScreenWidth * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(
				0,
				0,
				0,
				CustomViewUtil.computeDimension(getActivity(),
						80));
		layout.setLayoutParams(lp);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		TextView confirmDialogTextView = (TextView) dialog
				.findViewById(R.id.grn_change_dialog_right);
		TextView cancelDialogTextView = (TextView) dialog
				.findViewById(R.id.grn_change_dialog_left);
		final EditText editText = (EditText) dialog
				.findViewById(R.id.grn_change_dialog_et);
		dialog.findViewById(R.id.title).setVisibility(View.GONE);

		confirmDialogTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String etString = editText.getText().toString();
				// Input with a leading or trailing dot is rejected, and the dialog stays open.
				if (etString.startsWith(".") || etString.endsWith(".")) {

					showToast(R.string.input_error, false);
				} else {
					// Empty input or exactly "0" closes the dialog without changing mGiveCoin, so
					// the earlier amount stays.
					if (!TextUtils.isEmpty(etString) && !"0".equals(etString)) {
						mGiveCoin = etString;
						mGiewCoinEt.setText(etString
								+ ResourceUtil.getStringById(R.string.number_unit));
					}
					dialog.dismiss();
				}
			}
		});

		cancelDialogTextView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				dialog.dismiss();
			}
		});

		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// 设置输入法不显示
				ViewUtil.hideInputMethod(getActivity(), editText);
			}
		});
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				// The keyboard opens 300 ms after the dialog is shown, and the dismiss listener
				// hides it again.
				editText.postDelayed(new Runnable() {
					@Override
					public void run() {
						ViewUtil.showInputMethod(getActivity(), editText);
					}
				}, 300);
			}
		});

		dialog.show();
	}

	/**
	 * 根据consumer 数据设置salerInfo
	 **/
	private void setSalerInfo() {

		// The adviser takes precedence over the beautician. With neither, or with no customer,
		// nothing changes. Name and username are copied only when non-empty, so earlier sname or
		// salesperson values otherwise remain.
		if (mCustomerBean != null) {

			if (!TextUtils.isEmpty(mCustomerBean.getAdviser())) {
				MemberBean memberBean = new MemberBean();
				memberBean.setName(mCustomerBean.getAdvisername());
				memberBean.setUsername(mCustomerBean.getAdviser());
				salerBean = memberBean;

				String name = salerBean.getName();
				String userName = salerBean.getUsername();

				if (!TextUtils.isEmpty(name)) {
					sname = name;
					mSalesmanTextView.setText(name);
					ViewUtil.show(mSalesmanTextView);
					ViewUtil.hide(mSalesmanImg);
				}
				if (!TextUtils.isEmpty(userName)) {
					salesperson = userName;
				}
			} else if (!TextUtils.isEmpty(mCustomerBean.getBeautician())) {
				MemberBean memberBean = new MemberBean();
				memberBean.setName(mCustomerBean.getBeautyname());
				memberBean.setUsername(mCustomerBean.getBeautician());
				salerBean = memberBean;

				String name = salerBean.getName();
				String userName = salerBean.getUsername();
				if (!TextUtils.isEmpty(name)) {
					sname = name;
					mSalesmanTextView.setText(name);
					ViewUtil.show(mSalesmanTextView);
					ViewUtil.hide(mSalesmanImg);
				}
				if (!TextUtils.isEmpty(userName)) {
					salesperson = userName;
				}
			}
		}
	}

	/**
	 * Picks the approver and the role, then builds the bottom view. A signed-in member with rid
	 * "1" approves their own order as role "0" without any request.
	 */
	private void qureyApprove() {
		MemberBean bean = PersonInfoManager.getInstance().getMemberBean();
		if ("1".equals(bean.getRid())) {
			mApprovaerAuditPersonView.setText(bean.getName());
			mApproval = bean.getUsername();
			mRole = "0";
			initBottomView();
		} else {
			CompanyBean cBean = PersonInfoManager.getInstance()
					.getCompanyBean();
			addHttpHandler(IInOutStockImpl
					.getInstance(getActivity())
					.selectEnterpriseMemberByAid(cBean.getCid(), Sid,
							String.valueOf(308), false,
							new IInOutStockImpl.IQueryMemberBeanLisenter() {

								@Override
								public void getResult(List<MemberBean> us) {

									// Prefers the first member with rid "2" (role "1"), then the
									// first with rid "1" (role "0"). A missing name falls back to
									// the username. If neither rid is present, the approver and
									// role stay unchanged.
									if (us != null && us.size() > 0) {
										// 优先取 rid 为 2 的成员，否则取 rid 为 1 的成员
										boolean isSchooled = false;
										for (MemberBean mBean : us) {
											if (mBean.getRid().equals("2")) {
												isSchooled = true;
												mRole = "1";
												String name = mBean.getName();
												String phone = mBean
														.getUsername();
												if (TextUtils.isEmpty(name)) {
													name = phone;
												}
												mApproval = phone;
												mApprovaerAuditPersonView
														.setText(name);
												break;
											}
										}

										if (!isSchooled) {
											for (MemberBean mBean : us) {
												if (mBean.getRid().equals("1")) {
													isSchooled = true;
													mRole = "0";
													String name = mBean
															.getName();
													String phone = mBean
															.getUsername();
													if (TextUtils
															.isEmpty(name)) {
														name = phone;
													}
													mApproval = phone;
													mApprovaerAuditPersonView
															.setText(name);
													break;
												}
											}
										}

									} else {
										// With no members, the company's responsible person
										// approves as role "0". If there is no company bean,
										// nothing is set.
										CompanyBean mBean = PersonInfoManager
												.getInstance().getCompanyBean();
										if (mBean != null) {
											mApproval = mBean.getResponsible();
											mApprovaerAuditPersonView
													.setText(mBean
															.getResponsible());
											mRole = "0";
										}
									}
									// Runs on every result, including when no approver was found.
									initBottomView();
								}
							}));
		}
	}

}
