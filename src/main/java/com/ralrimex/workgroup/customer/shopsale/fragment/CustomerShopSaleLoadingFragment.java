/*
 * Builds a menu of four rows for one customer and gates each row on flags that two server queries
 * set. initDataWhenOnCreate reads the customer from the arguments and registers with EventBus.
 * onActivityCreated, and any event with id 223, then run loadSchemeAndSaleStatus followed by
 * addMenuItems. The query callbacks write hasScheme, hasSale and saleCompleted. The click
 * listeners read those fields only when tapped, so a tap before a callback has run sees the field
 * defaults. A user who lacks authority 201 and does not manage the customer gets one no-authority
 * hint instead of the menu.
 */
package com.ralrimex.workgroup.customer.shopsale.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.customer.beans.MaketingSaleBean;
import com.ralrimex.workgroup.customer.beans.MaketingSaleDetailBean;
import com.ralrimex.workgroup.customer.beans.MaketingSchemeDetailBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CustomerShopSaleLoadingFragment extends BaseFragment {
	private View rootView;

	private LinearLayout dynamicContainer;

	private CustomerBean customerBean;

	private CompanyBean companyBean;

	/**
	 * Both flags start true, so the turnover and service rows allow navigation until a callback
	 * clears them.
	 */
	private boolean hasScheme = true;
	private boolean hasSale = true;

	/**
	 * 是否允许编辑方案
	 */
	private boolean saleCompleted = false;
	/**
	 * 最近一次销售是否没有明细记录
	 */
	private boolean hasNoSaleRecord = false;

	@Override
	public void initDataWhenOnCreate(Bundle savedInstanceState) {
		// The arguments are expected to carry the customer under the "CustomerBean" key, which is
		// how CustomerShopSaleTabFragment supplies it.
		Bundle bundle = getArguments();
		companyBean = PersonInfoManager.getInstance().getCompanyBean();
		customerBean = (CustomerBean) bundle.getSerializable("CustomerBean");
		// This registration pairs with the unregister in onDestroy, and while it is active, events
		// with id 223 rebuild the menu.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.wc_customer_shop_sale_loading_fragment_layout, container, false);
		dynamicContainer = (LinearLayout) rootView.findViewById(R.id.detail_dynamic);
		return rootView;
	}

	/**
	 * EventBus delivers onEventMainThread calls on the UI thread, so views can be changed
	 * directly. Id 223 clears the rows first so the menu is not appended twice, then re-queries so
	 * the flags reflect the server's current data.
	 */
	public void onEventMainThread(EventBusBean bean) {
		if (bean.getId() == 223) {
			dynamicContainer.removeAllViews();
			loadSchemeAndSaleStatus();
			addMenuItems();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// On a first launch neither query runs, and the container stays empty until an id 223
		// event arrives.
		if (BaseApplication.getInstance().isFirstLaunch()) {
			return;
		}
		loadSchemeAndSaleStatus();
		addMenuItems();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}



	private void addMenuItems() {
		boolean isMyCustomer = PersonInfoManager.getInstance().isCustomerManager(customerBean);
		// Either authority 201 or managing this customer is enough to see the menu. Only when both
		// fail is the hint shown and the four rows skipped.
		if (AuthorityManager.getInstance().getMyAuthorityBean(201) == null
				&& !isMyCustomer) {
			View noRecodesView = addNoRecordHint(dynamicContainer);
			((TextView) noRecodesView.findViewById(R.id.no_record_textview)).setText(R.string.no_authroty);
			return;
		}
		// Rows are added top to bottom in this order, each through addMarketItem.
		addFirstSchemeItem();
		addSecondSchemeItem();
		addTurnoverItem();
		addServiceItem();
	}

	/**
	 * 获取显示信息
	 */
	private void loadSchemeAndSaleStatus() {
		MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
		String username = null;
		// A member whose rid is "1" sends a null username filter to the scheme query, and any
		// other member sends their own username.
		if ("1".equals(memberBean.getRid())) {
			username = null;
		} else {
			username = memberBean.getUsername();
		}
		// Scheme query: hasScheme ends true if any returned scheme has status "1". It ends false
		// for a null or empty list, or when no scheme has that status. For example, statuses
		// ["0","1","0"] stop the loop at the second entry with true.
		addHttpHandler(LogicHttpImpl.create(getActivity()).selectConsumerMarkingScheme(customerBean.getSid(), null,
				customerBean.getCid(), customerBean.getUsername(), null, username, true, new IInterFace.ISchemeLisenter() {
					@Override
					public void getResult(List<MaketingSchemeDetailBean> result) {
						if (result != null && result.size() > 0) {
							for (MaketingSchemeDetailBean bean : result) {
								if ("1".equals(bean.getStatus())) {
									hasScheme = true;
									break;
								} else {
									hasScheme = false;
								}
							}
						} else {// 没有方案的
							hasScheme = false;
						}
					}
				}));

		// The sale query runs only for a customer with a non-empty sid; otherwise hasSale and
		// saleCompleted keep their current values.
		if (customerBean != null && !TextUtils.isEmpty(customerBean.getSid())) {
			addHttpHandler(LogicHttpImpl.create(getActivity()).selectConsumerVenditionAccount(customerBean.getSid(),
					companyBean.getCid(), null, (customerBean).getUsername(), memberBean.getUsername(),
					"1", false, new IInterFace.IVenditionAccountLisenter() {
						@Override
						public void getResult(List<MaketingSaleBean> result) {
							if (result != null && result.size() > 0) {
								// After the ascending sort the last element has the greatest
								// modify-time string, and it is taken as the latest sale.
								Collections.sort(result, new ModifyTimeComparator());
								MaketingSaleBean lastBean = result.get(result.size() - 1);
								final List<MaketingSaleDetailBean> dtailList = lastBean.getBeans();
								// A latest sale with no detail rows blocks both gates that depend
								// on sales: editing is locked and hasSale is false.
								if (dtailList == null || dtailList.size() == 0) {
									saleCompleted = false;
									hasNoSaleRecord = true;
									hasSale = false;
								} else {
									// hasSale is true when a single row has status "1", when the
									// first row has a non-empty dealway, or when there is more
									// than one row. Example: one row with status "0" and an empty
									// dealway gives false, while two such rows give true.
									if ((dtailList.size() == 1 && "1".equals(dtailList.get(0).getStatus()))
											|| !TextUtils.isEmpty(dtailList.get(0).getDealway())) {
										hasSale = true;
									} else if (dtailList.size() > 1) {
										hasSale = true;
									} else {
										hasSale = false;
									}

									// Any row with status "1", or exactly 8 rows, allows editing.
									// Otherwise editing stays locked.
									saleCompleted = false;
									for (MaketingSaleDetailBean bean : dtailList) {
										if ("1".equals(bean.getStatus())) {
											saleCompleted = true;
											break;
										}
									}
									if (dtailList.size() == 8) {
										saleCompleted = true;
									}
								}

							} else {// 没有销售记录的
								// With no sale at all, editing stays open but the service row is
								// blocked.
								hasSale = false;
								saleCompleted = true;
							}
						}
					}));
		}
	}

	/**
	 * Inflating with a null parent ignores the layout attributes on the layout's root, so addView
	 * gives the hint the container's default parameters. The hint view is returned so callers can
	 * change its text.
	 */
	public View addNoRecordHint(ViewGroup contianer) {
		ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(contianer.getContext()).inflate(
				R.layout.wc_no_record_hint_layout, null);
		contianer.addView(viewGroup);
		return viewGroup;
	}

	private void addFirstSchemeItem() {
		View view = addMarketItem(dynamicContainer);
		TextView textView = (TextView) view.findViewById(R.id.item_text);
		textView.setText(R.string.frist_customer_scheme);
		view.setFocusable(false);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both scheme rows share the saleCompleted gate and open the same edit screen;
				// they differ only in label and refusal message.
				if (saleCompleted) {
					NavigateUtil.startCustomerSchemeEditActivity(getActivity(), customerBean);
				} else {
					showToast(ResourceUtil.getStringById(R.string.boss_say_you_shoud_compele_sale1), false);
				}
			}
		});
	}

	private void addSecondSchemeItem() {
		View view = addMarketItem(dynamicContainer);
		TextView textView = (TextView) view.findViewById(R.id.item_text);
		textView.setText(R.string.seconde_scheme);
		view.setFocusable(false);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (saleCompleted) {
					NavigateUtil.startCustomerSchemeEditActivity(getActivity(), customerBean);
				} else {
					showToast(ResourceUtil.getStringById(R.string.boss_say_you_shoud_compele_sale2), false);
				}
			}
		});
	}

	private void addTurnoverItem() {
		View view = addMarketItem(dynamicContainer);
		TextView textView = (TextView) view.findViewById(R.id.item_text);
		textView.setText(R.string.third_turnover);
		view.setFocusable(false);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Turnover needs a scheme with status "1". Because hasScheme starts true, it also
				// opens before the scheme callback has run.
				if (hasScheme) {
					NavigateUtil.startCustomerSaleActivity(getActivity(), customerBean);
				} else {
					showToast(ResourceUtil.getStringById(R.string.boss_say_you_shoud_have_a_scheme), false);
				}
			}
		});
	}

	private void addServiceItem() {
		View view = addMarketItem(dynamicContainer);
		TextView textView = (TextView) view.findViewById(R.id.item_text);
		textView.setText(R.string.fourth_customerserver);
		// Unlike the other three rows, this one is not set non-focusable.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (hasSale) {
					NavigateUtil.startCustomerRevisitActivity(getActivity(), customerBean);
				} else {
					showToast(ResourceUtil.getStringById(R.string.boss_say_you_shoud_have_a_sale), false);
				}
			}
		});
	}

	/**
	 * Each row fills the width and wraps its height. Margins are 30 px left and right and 40 px
	 * above, given in pixels.
	 */
	private View addMarketItem(ViewGroup container) {
		ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(container.getContext()).inflate(
				R.layout.wc_customer_market_item_layout, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		params.setMargins(30, 40, 30, 0);
		container.addView(viewGroup, params);
		return viewGroup;
	}

	/**
	 * Orders sales by the string form of their modify time, so the order is lexicographic. For
	 * example, "1700" sorts before "1800", and equal strings compare as 0.
	 */
	class ModifyTimeComparator implements Comparator<MaketingSaleBean> {
		@Override
		public int compare(MaketingSaleBean lhs, MaketingSaleBean rhs) {
			return compareByModifyTime(lhs, rhs);
		}

		public int compareByModifyTime(MaketingSaleBean lhs, MaketingSaleBean rhs) {
			String lModifytime = String.valueOf(lhs.getModifytime());
			String rModifytime = String.valueOf(rhs.getModifytime());
			return lModifytime.compareTo(rModifytime);
		}
	}

}
