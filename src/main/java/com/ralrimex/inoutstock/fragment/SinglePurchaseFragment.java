/*
 * Shows a store's purchase records as one inflated row per record, with a title holding the summed
 * amount and a popup menu button. Once the activity is created, unless the app reports a first
 * launch, it draws the still-empty list and then starts a query. The query callback replaces the
 * list and draws again. Each draw appends rows to one container and adds each amount to a running
 * total kept in a field. The menu button shows an open image while the popup is up and a closed
 * image after it is dismissed.
 */
package com.ralrimex.inoutstock.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.PopupMenu;
import com.ralrimex.apkplug.menu.MenuHelper;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.SinglePurchaseBean;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl;
import com.ralrimex.inoutstock.utils.NavigateUtil;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class SinglePurchaseFragment extends BaseFragment {
	private LinearLayout mDynamicLayout;
	private View mView;
	private TextView mTitleTextView;
	private List<SinglePurchaseBean> mBeans;
	/**
	 * Running sum of the amounts added by setViews and shown in the title.
	 */
	private int amountTotal;
	private String Sid;
	private ImageView mFunctionMenu;

	@Override
	public void initDataWhenOnCreate(Bundle savedInstanceState) {
		// Store id read from the fragment arguments under "sid" and passed to the purchase query;
		// getArguments() must be non-null here.
		Sid = getArguments().getString("sid");
		mBeans = new ArrayList<SinglePurchaseBean>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.wc_single_purchase_layout,
				container, false);
		mView.setPadding(0, getTopBarHeight(), 0, 0);
		mDynamicLayout = (LinearLayout) mView
				.findViewById(R.id.sp_detail_dynamic);
		mTitleTextView = (TextView) mView.findViewById(R.id.sp_title_textview);
		mFunctionMenu = (ImageView) mView.findViewById(R.id.sp_function_menu);
		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// On a first launch, return before any view is filled or any query is sent.
		if (BaseApplication.getInstance().isFirstLaunch()) {
			return;
		}
		initData();
		// Draws the still-empty list. No rows are added, the title shows a total of 0, and the
		// menu button gets its listener before any data arrives.
		setViews(mBeans);
	}

	/**
	 * Starts the purchase query for the current company and store. The callback replaces mBeans
	 * and draws them only when a non-null list arrives, so a null result leaves the earlier
	 * (initially empty) list in place.
	 */
	private void initData() {
		CompanyBean mCompanyBean = PersonInfoManager.getInstance()
				.getCompanyBean();
		addHttpHandler(IInOutStockImpl.getInstance(getActivity())
				.querySingleStorePurchase(mCompanyBean.getCid(), Sid, null,
						null, true, new IInOutStockImpl.QuerySingleStorePurchaseLisenter() {

							@Override
							public void getResuilt(
									List<SinglePurchaseBean> beans) {
								if (beans != null) {
									mBeans = beans;
									setViews(mBeans);
								}
							}
						}));
	}

	/**
	 * Appends one row per bean to mDynamicLayout without clearing rows already there, adds each
	 * amount to amountTotal and rewrites the title. For example, beans with amounts 3 and 5 on a
	 * fresh fragment give two rows and a title formatted with "8".
	 */
	private void setViews(List<SinglePurchaseBean> beans) {
		if (beans == null) {
			return;
		}
		for (SinglePurchaseBean bean : beans) {
			View dynamicItemView = SinglePurchaseUtilView
					.addProductView(mDynamicLayout);
			setProductTextView(dynamicItemView, bean);
			amountTotal += bean.getAmount();
		}
		mTitleTextView.setText(ResourceUtil.getStringById(
				R.string.purchase_date_show, String.valueOf(amountTotal)));
		// Set on every call; each call replaces the previous listener, so the button keeps a
		// single handler.
		mFunctionMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showAddMenu(v);
				mFunctionMenu.setImageResource(R.drawable.wc_menu_open);
			}
		});
	}

	private void setProductTextView(View dynamicItem, SinglePurchaseBean bean) {
		TextView timeTextView = (TextView) dynamicItem
				.findViewById(R.id.sp_product_time_item);
		TextView resultTextView = (TextView) dynamicItem
				.findViewById(R.id.sp_product_result_item);
		TextView personTextView = (TextView) dynamicItem
				.findViewById(R.id.sp_product_person_item);
		timeTextView.setText(bean.getDate());
		timeTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		timeTextView.setText(bean.getDate());
		resultTextView.setText(String.valueOf(bean.getAmount()));
		personTextView.setText(bean.getOperator());
	}

	/**
	 * Each item's string resource id serves as both its item id and its title, and that id is what
	 * onMenuItemSelected compares against.
	 */
	private void showAddMenu(View toTarget) {
		PopupMenu popupMenu = new PopupMenu(getActivity());
		popupMenu.setView(toTarget);
		popupMenu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {
			@Override
			public void registerMenu(Menu menu) {
				super.registerMenu(menu);
				menu.add(0, R.string.purchase_manual, 0,
						R.string.purchase_manual);
				menu.add(0, R.string.Into_the_platform, 0,
						R.string.Into_the_platform);
			}

			@Override
			public boolean onMenuItemSelected(MenuItem sourceItem,
					MenuItem selectedItem) {
				int itemId = sourceItem.getItemId();
				// Opens the receipt screen, passing the title stored in this fragment's arguments
				// under "activity_title_key".
				if (itemId == R.string.purchase_manual) {
					NavigateUtil.startReceiptActivity(getActivity(),
							getArguments().getString("activity_title_key"));
				} else if (itemId == R.string.Into_the_platform) {
				}
				return true;
			}
		});
		popupMenu.setOrangeTheme(false);
		popupMenu.setArrowOrientation(MenuHelper.ArrowOrientation.Right_Down);
		popupMenu.show();
		// Dismissing the popup restores the closed icon that the click handler swapped out.
		popupMenu
				.setOnDismissListener(new PopupWindow.OnDismissListener() {

					@Override
					public void onDismiss() {
						mFunctionMenu.setImageResource(R.drawable.wc_menu_close);
					}
				});
	}

	private static class SinglePurchaseUtilView {
		public static View addProductView(ViewGroup container) {
			LayoutInflater inflater = LayoutInflater.from(container
					.getContext());
			// Inflated without a parent, then added as the container's last child and returned so
			// the caller can fill it.
			ViewGroup v = (ViewGroup) inflater.inflate(
					R.layout.wc_single_purchase_list_item_layout, null);
			container.addView(v);
			return v;
		}
	}
}
