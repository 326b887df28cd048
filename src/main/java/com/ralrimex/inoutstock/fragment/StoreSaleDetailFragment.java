/*
 * Shows one store's sales orders for the stored day as a list, with a summary hint row, a column
 * header and a total footer, and starts the store's sale, recharge, card, booking and experience
 * flows. Arguments read at creation give the store, the query type and the day. onActivityCreated
 * builds the top bar and the list, then runs the performance query. The query callback sums sales
 * and profit into fields that the adapter reads while binding. Picking a date in the hint row
 * changes the day fields and queries again. The add menu starts pickers with request codes, and
 * onActivityResult routes each returned choice to the next screen, keeping the chosen customer in
 * a field between steps.
 */
package com.ralrimex.inoutstock.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralrimex.apkplug.common.internal.widget.TopBarDropView;
import com.ralrimex.apkplug.common.view.PopupMenu;
import com.ralrimex.apkplug.common.view.TopBar;
import com.ralrimex.apkplug.menu.MenuHelper;
import com.ralrimex.apkplug.view.picker.LunarCalendarPicker;
import com.ralrimex.apkplug.view.picker.LunarCalendarPickerDialog;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.ConsumerVipTypeBean;
import com.ralrimex.inoutstock.beans.VenditionAccountBean;
import com.ralrimex.inoutstock.beans.VenditionBean;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl;
import com.ralrimex.apkplug.utils.CustomViewUtil;
import com.ralrimex.inoutstock.utils.DateUtil;
import com.ralrimex.inoutstock.utils.NavigateUtil;
import com.ralrimex.inoutstock.utils.NumberUtil;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.ChooseBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;

import debug.BaseApplication;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class StoreSaleDetailFragment extends BaseFragment {

	/**
	 * Request codes passed to the pickers started from the add menu; onActivityResult switches on
	 * them to choose the next screen, so each must stay distinct.
	 */
	private static final int CHOICE_CARDITEM_FOR_BESPOKE = 10206;
	private static final int CHOOSE_CUSTOMER_FOR_BESPOKE = 10204;
	private static final int CHOOSE_CUSTOMER_FOR_OPEN_CARD = 10203;
	private static final int CHOOSE_CUSTOMER_FOR_RECHARGE = 10202;
	private static final int CHOOSE_CUSTOMER_FOR_SALE = 10201;
	/**
	 * Current query result. The same list object is handed to the adapter, so sorting it in place
	 * reorders what the adapter shows.
	 */
	private List<VenditionAccountBean> mVenditionAccountBeans;
	private Date mDate;
	private View mView;
	/**
	 * Selected day with a 1-based month. The date picker works with a 0-based month, so the month
	 * is converted on the way in and on the way out.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	private StoreBean mStoreBean;
	private RecyclerView mRecyclerView;
	private RecyclerViewAdapter mAdapter;
	/**
	 * Compared against the localized query type resources; it defaults to the day type when the
	 * argument is absent.
	 */
	private String queryType;
	/**
	 * HTML fragment naming the selected day, inserted into the hint row's text.
	 */
	private String mCurrentTime;
	/**
	 * Query bounds written as the year digits followed by a two-digit month and a two-digit day;
	 * initDayTime sets both to the same day, and they stay null until it runs.
	 */
	private String mStartTime;
	private String mEndTime;
	/**
	 * Totals over the current result. They are reset when each query starts, summed in the query
	 * callback, and read by the hint and footer bindings.
	 */
	private float saleCount;
	private float profitCount;
	/**
	 * Customer from the last picker result. The booking flow reads it again after the card picker
	 * returns, so it must survive between the two results.
	 */
	private CustomerBean mCustomerBean;
	private ImageView mFunctionMenu;
	/**
	 * Pixel value used as the font size attribute of the currency sign in row prices.
	 */
	private int Size = CustomViewUtil.computeDimension(mApplicationContext, 7);

	@Override
	public void initDataWhenOnCreate(Bundle savedInstanceState) {
		// The fragment must be created with an arguments bundle holding "store_bean". A missing
		// year, month or day falls back to that part of the current date, and a missing query type
		// falls back to the day type.
		Bundle bundle = getArguments();
		mDate = new Date();
		mVenditionAccountBeans = new ArrayList<VenditionAccountBean>();
		mStoreBean = (StoreBean) bundle.getSerializable("store_bean");
		queryType = bundle.getString("time_query_type", ResourceUtil.getStringById(R.string.query_type_day));
		mYear = bundle.getInt("year", DateUtil.getYearOfNow(mDate));
		mMonth = bundle.getInt("month", DateUtil.getMonthOfNow(mDate));
		mDay = bundle.getInt("day", DateUtil.getDayOfMonth(mDate));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.wc_store_performance_detail_layout, container, false);
		// Top padding equal to the top bar's height keeps the list below the bar.
		mView.setPadding(0, getTopBarHeight(), 0, 0);
		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// When BaseApplication reports a first launch, the method returns before the top bar, the
		// list and the data are set up.
		if(BaseApplication.getInstance().isFirstLaunch()){
			return;
		}
		// Order matters: initView creates the adapter that the query callback in initData fills.
		initTopBar();
		initView();
		initData();
		getBaseActivity().invalidateTopBar();
	}

	/**
	 * Stores the day, builds the coloured day fragment for the hint row, and sets the start and
	 * end bounds to that same day, so the query spans one day.
	 */
	private void initDayTime(int year, int month, int day) {
		mYear = year;
		mMonth = month;
		mDay = day;
		mCurrentTime = "<font color='" + Color.parseColor("#39b4de") + "'>"
				+ ResourceUtil.getStringById(R.string.day_hint_time, String.valueOf(mYear),
						String.valueOf(mMonth), String.valueOf(mDay)) + "</font><br /><br />";
		mStartTime = mEndTime = getTimeString(mYear, mMonth, mDay);

	}

	/**
	 * Zero-pads the month and the day to two digits each. For month 3 and day 5 it appends "0305"
	 * after the year; for month 12 and day 25 it appends "1225".
	 */
	private String getTimeString(int mYear, int mMonth, int mDay) {
		StringBuffer sb = new StringBuffer();
		sb.append(mYear);
		if (mMonth < 10) {
			sb.append("0");
		}
		sb.append(mMonth);
		if (mDay < 10) {
			sb.append("0");
		}
		sb.append(mDay);
		return sb.toString();
	}

	/**
	 * Switches the top bar to its drop-list style, titles it with the store name, and turns the
	 * center drop view into a sort button. It returns early at whichever bar part is missing,
	 * leaving the later parts unset.
	 */
	private void initTopBar() {
		TopBar topBar = getTopBar();
		if (topBar == null) {
			return;
		}
		topBar.setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_DROP_LIST_STYLE);
		topBar.setTopBarBackgroundColor(ResourceUtil.getColorById(R.color.font_color_orange));
		TopBarDropView dropListView = topBar.getDropListView();
		if (dropListView == null) {
			return;
		}
		dropListView.setVisibility(View.VISIBLE);
		topBar.setTopBarTitle(mStoreBean.getName());
		topBar.setDisplayUpView(true);
		//左右按钮隐藏
		dropListView.getLeftImageView().setVisibility(View.GONE);
		dropListView.getRightImageView().setVisibility(View.GONE);
		// The title drop view serves only as a label here, so clicks on it are turned off.
		dropListView.setClickable(false);

		TopBarDropView centerDropView = topBar.getCenterDropView();
		if (centerDropView == null) {
			return;
		}
		centerDropView.setVisibility(View.VISIBLE);
		centerDropView.setTitle(ResourceUtil.getStringById(R.string.sort));
		centerDropView.getLeftImageView().setVisibility(View.GONE);
		centerDropView.getRightImageView().setVisibility(View.VISIBLE);
		centerDropView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The sort popup is anchored to the clicked center drop view.
				showSortMenu(v);
			}
		});
	}

	/**
	 * Nothing is queried without a store id. For the day type, the bounds are set from the stored
	 * day before the query runs.
	 */
	private void initData() {
		if (mStoreBean == null || TextUtils.isEmpty(mStoreBean.getSid())) {
			return;
		}

		if (ResourceUtil.getStringById(R.string.query_type_day).equals(queryType)) {
			initDayTime(mYear, mMonth, mDay);
		} else if (ResourceUtil.getStringById(R.string.query_type_month).equals(queryType)) {
		} else if (ResourceUtil.getStringById(R.string.query_type_quarter).equals(queryType)) {
		} else if (ResourceUtil.getStringById(R.string.query_type_year).equals(queryType)) {
		}
		queryStrorePerformance();
	}

	/**
	 * Both totals are reset first because the callback adds to them; without the reset, a second
	 * query would add on top of the earlier totals.
	 */
	private void queryStrorePerformance() {
		saleCount = 0;
		profitCount = 0;
		// The request is registered through addHttpHandler with the company id, the store id and
		// the day bounds.
		CompanyBean companyBean = PersonInfoManager.getInstance().getCompanyBean();
		// 加载数据
		addHttpHandler(IInOutStockImpl.getInstance(getActivity()).queryStrorePerformance(companyBean.getCid(), mStoreBean.getSid(), null, null, mStartTime, mEndTime, true,
				new IInOutStockImpl.QueryStrorePerformanceLisener() {

					@Override
					public void getResult(List<VenditionAccountBean> venditionAccountBeans) {
						// A null or empty result clears the list, so the totals below are summed
						// over the new list and the adapter is refreshed with it.
						if (venditionAccountBeans != null && venditionAccountBeans.size() > 0) {
							mVenditionAccountBeans = venditionAccountBeans;
						} else {
							mVenditionAccountBeans = new ArrayList<VenditionAccountBean>();
						}
						// An entry with an empty total or profit adds nothing to that sum.
						// Non-numeric text makes Float.valueOf throw NumberFormatException.
						for (VenditionAccountBean mVenditionAccountBean : mVenditionAccountBeans) {
							if (!TextUtils.isEmpty(mVenditionAccountBean.getTotal())) {
								saleCount += Float.valueOf(mVenditionAccountBean.getTotal());
							}
							if (!TextUtils.isEmpty(mVenditionAccountBean.getGrossprofit())) {
								profitCount += Float.valueOf(mVenditionAccountBean.getGrossprofit());
							}

						}
						// The totals are summed before setData because setData notifies the
						// adapter, and the hint and footer rows read saleCount and profitCount
						// while binding.
						mAdapter.setData(mVenditionAccountBeans);
					}
				}));
	}

	/**
	 * Creates the adapter before any query can return. The function menu icon shows its open image
	 * while the add popup is up.
	 */
	private void initView() {
		mAdapter = new RecyclerViewAdapter(getActivity());
		mRecyclerView = (RecyclerView) mView.findViewById(R.id.recycler_view);
		LinearLayoutManager m = new LinearLayoutManager(getActivity());
		mRecyclerView.setLayoutManager(m);
		mRecyclerView.setAdapter(mAdapter);

		mFunctionMenu = (ImageView) mView.findViewById(R.id.function_menu);
		mFunctionMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showAddMenu(v);
				mFunctionMenu.setImageResource(R.drawable.wc_menu_open);
			}
		});
	}

	/**
	 * Builds the add menu each time it opens. Item ids are the string resource ids, so
	 * onMenuItemSelected compares against the same ids used as titles.
	 */
	protected void showAddMenu(View v) {
		PopupMenu popupMenu = new PopupMenu(getActivity());
		popupMenu.setView(v);
		popupMenu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {

			@Override
			public void registerMenu(Menu menu) {
				super.registerMenu(menu);
				// The card, recharge and sale entries appear only when the authority manager
				// returns an entry for id 304; the booking and experience entries are added in
				// every case.
				if (AuthorityManager.getInstance().getMyAuthorityBean(304) != null) {
					menu.add(0, R.string.new_card, 0, R.string.new_card);
					menu.add(0, R.string.recharge, 0, R.string.recharge);
					menu.add(0, R.string.new_sale, 0, R.string.new_sale);
				}
				menu.add(0, R.string.new_arrangement, 0, R.string.new_arrangement);
				menu.add(0, R.string.new_service_item, 0, R.string.new_service_item);
			}

			@Override
			public boolean onMenuItemSelected(MenuItem item, MenuItem showingItem) {
				int itemId = item.getItemId();
				// Each customer picker gets the store id and a request code, and the chosen
				// customer comes back through onActivityResult.
				if (itemId == R.string.new_sale) {
					//跳转到选择客户界面
					NavigateUtil.startSingleChoiceCustomer(getActivity(), CHOOSE_CUSTOMER_FOR_SALE, mStoreBean.getSid());
				} else if (itemId == R.string.recharge) {
					//跳转到选择客户界面
					NavigateUtil.startSingleChoiceCustomer(getActivity(), CHOOSE_CUSTOMER_FOR_RECHARGE, mStoreBean.getSid());
				} else if (itemId == R.string.new_card) {
					NavigateUtil.startSingleChoiceCustomer(getActivity(), CHOOSE_CUSTOMER_FOR_OPEN_CARD, mStoreBean.getSid());
				} else if (itemId == R.string.new_arrangement) {
					//走卡项流程
					NavigateUtil.startSingleChoiceCardCustomer(getActivity(), CHOOSE_CUSTOMER_FOR_BESPOKE, mStoreBean.getSid());
				} else if (itemId == R.string.query_bespoke) {
					//查询预约
					NavigateUtil.startQueryBespokeActivity(getActivity(), mStoreBean);
				} else if (itemId == R.string.new_service_item) {
					//体验项目
					NavigateUtil.startTransferActivityForStoreExperience(getActivity(), mStoreBean, null, true);
				}
				return true;
			}
		});
		popupMenu.setOrangeTheme(false);
		popupMenu.setArrowOrientation(MenuHelper.ArrowOrientation.Right_Down);
		popupMenu.show();
		// When the popup is dismissed, the closed icon is restored.
		popupMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				mFunctionMenu.setImageResource(R.drawable.wc_menu_close);

			}
		});
	}

	/**
	 * Sort menu opened from the top bar. Each choice sorts the shared list in place, then calls
	 * setData so the rows redraw.
	 */
	private void showSortMenu(View v) {
		PopupMenu popupMenu = new PopupMenu(getActivity());
		popupMenu.setView(v);
		popupMenu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {

			@Override
			public void registerMenu(Menu menu) {
				super.registerMenu(menu);
				menu.add(0, R.string.sort_by_staff_sales, 0, R.string.sort_by_staff_sales);
				// Sorting by profit is offered only when the authority manager returns an entry
				// for id 302, the same check that decides whether the adapter shows profit.
				if (AuthorityManager.getInstance().getMyAuthorityBean(302) != null) {
					menu.add(0, R.string.sort_by_profit, 0, R.string.sort_by_profit);
				}
				menu.add(0, R.string.sort_by_sale_time, 0, R.string.sort_by_sale_time);
			}

			@Override
			public boolean onMenuItemSelected(MenuItem item, MenuItem showingItem) {
				int itemId = item.getItemId();
				if (itemId == R.string.sort_by_staff_sales) {
					Collections.sort(mVenditionAccountBeans, new PeopleSortUtil());
					mAdapter.setData(mVenditionAccountBeans);
				} else if (itemId == R.string.sort_by_profit) {
					Collections.sort(mVenditionAccountBeans, new ProfitSortUtil());
					mAdapter.setData(mVenditionAccountBeans);
				} else if (itemId == R.string.sort_by_sale_time) {
					Collections.sort(mVenditionAccountBeans, new DateSortUtil());
					mAdapter.setData(mVenditionAccountBeans);
				}
				return true;
			}
		});
		popupMenu.setOrangeTheme(false);
		popupMenu.setArrowOrientation(MenuHelper.ArrowOrientation.Center_Up);
		popupMenu.show();
	}

	// 按日期排序
	class DateSortUtil implements Comparator<VenditionAccountBean> {

		/**
		 * Sorts by date in descending order using plain string order of getDate(), so dates only
		 * order chronologically if they share one zero-padded format. A null date becomes the
		 * string "null".
		 */
		@Override
		public int compare(VenditionAccountBean lhs, VenditionAccountBean rhs) {
			return String.valueOf(rhs.getDate()).compareTo(String.valueOf(lhs.getDate()));
		}
	}

	/**
	 * Treats null or empty text as 0; any other non-numeric text throws NumberFormatException.
	 */
	private static float parseAmount(String s) {
		return TextUtils.isEmpty(s) ? 0f : Float.valueOf(s);
	}

	// 根据利润排序
	class ProfitSortUtil implements Comparator<VenditionAccountBean> {

		/**
		 * Example: the profits "12.5", "" and "30" sort to 30, then 12.5, then the empty one
		 * counted as 0.
		 */
		@Override
		public int compare(VenditionAccountBean lhs, VenditionAccountBean rhs) {
			// Numeric comparison, descending; an empty profit counts as zero.
			return Float.compare(parseAmount(rhs.getGrossprofit()), parseAmount(lhs.getGrossprofit()));
		}
	}

	// 根据销售人员排序
	class PeopleSortUtil implements Comparator<VenditionAccountBean> {

		/**
		 * Sorts by salesperson name in reverse string order; a null name compares as "null".
		 */
		@Override
		public int compare(VenditionAccountBean lhs, VenditionAccountBean rhs) {
			return String.valueOf(rhs.getSname()).compareTo(String.valueOf(lhs.getSname()));
		}
	}

	/**
	 * Wraps the order list with three fixed rows: the hint at position 0, the column header at
	 * position 1, and the total footer after the last order. It reads the fragment's totals, store
	 * and day text directly, so those must be set before setData triggers binding.
	 */
	private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		public RecyclerViewAdapter(Context applicationContext) {
		}

		private List<VenditionAccountBean> beans = new ArrayList<>();
		/**
		 * Recomputed from the authority check on each setData, so a change in authority shows up
		 * on the next data refresh.
		 */
		private boolean isShowProfit;

		private static final int TYPE_HEAD_HINT = 0;
		private static final int TYPE_HEAD = 1;
		private static final int TYPE_ITEM = 2;
		private static final int TYPE_BOTTOM = 3;

		/**
		 * Keeps a reference to the given list, so a later in-place sort of that list changes the
		 * rows.
		 */
		private void setData(List<VenditionAccountBean> mVenditionAccountBeans) {
			this.beans = mVenditionAccountBeans;
			if (AuthorityManager.getInstance().getMyAuthorityBean(302) != null) {
				isShowProfit = true;
			} else {
				isShowProfit = false;
			}
			notifyDataSetChanged();
		}

		/**
		 * Positions map as 0 for the hint, 1 for the header, 2 to size+1 for orders, and size+2
		 * for the footer. With three orders, the items sit at 2, 3 and 4 and the footer at 5; with
		 * an empty list, position 2 is the footer.
		 */
		@Override
		public int getItemViewType(int position) {
			if (position == 0) {
				return TYPE_HEAD_HINT;
			} else if (position == 1) {
				return TYPE_HEAD;
			} else if (position == beans.size() + 2) {
				return TYPE_BOTTOM;
			} else {
				return TYPE_ITEM;
			}
		}

		/**
		 * Maps a row to its order by subtracting the two leading fixed rows; the three fixed rows
		 * have no order and return null.
		 */
		private VenditionAccountBean getContact(int position) {
			if (position == 0) {
				return null;
			} else if (position == 1) {
				return null;
			} else if (position == beans.size() + 2) {
				return null;
			} else {
				return beans.get(position - 2);
			}
		}

		@Override
		public int getItemCount() {
			// The three extra rows are the hint, the header and the footer, so an empty result
			// still shows all three.
			return beans.size() + 3;
		}

		class HeadViewHolder extends RecyclerView.ViewHolder {
			TextView orderTextView;
			TextView priceTextView;
			TextView profitTextView;
			TextView salerTextView;

			public HeadViewHolder(View head) {
				super(head);
				orderTextView = (TextView) head.findViewById(R.id.item_data1);
				priceTextView = (TextView) head.findViewById(R.id.item_data2);
				profitTextView = (TextView) head.findViewById(R.id.item_data3);
				salerTextView = (TextView) head.findViewById(R.id.item_data4);
			}
		}

		/**
		 * Builds the hint HTML from the store name, the day text and the totals, each total
		 * coloured. The profit format takes profitCount as a fourth argument; the other format
		 * takes three.
		 */
		private String initContent() {
			return isShowProfit ? ResourceUtil.getStringById(R.string.sale_hint, mStoreBean.getName(), mCurrentTime,
					"<font color='" + Color.parseColor("#FF3824") + "'>" + NumberUtil.numBerUnit(saleCount) + "</font>",
					"<font color='" + Color.parseColor("#FF3824") + "'>" + NumberUtil.numBerUnit(profitCount) + "</font>")
					: ResourceUtil.getStringById(R.string.sale_hint_no_profit_authority, mStoreBean.getName(), mCurrentTime,
							"<font color='" + Color.parseColor("#FF3824") + "'>" + NumberUtil.numBerUnit(saleCount) + "</font>");
		}

		class HeadHintViewHolder extends RecyclerView.ViewHolder {

			TextView mHeadHinTextView;

			public HeadHintViewHolder(View itemView) {
				super(itemView);
				mHeadHinTextView = (TextView) itemView.findViewById(R.id.head_hint_textview);
				mHeadHinTextView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Opens the picker on the stored day, passing mMonth - 1 because the
						// picker's month is 0-based.
						LunarCalendarPickerDialog dlg = new LunarCalendarPickerDialog(getActivity(), 3, new LunarCalendarPickerDialog.OnDateSetListener() {

							@Override
							public void onDateSet(LunarCalendarPicker view, int year, int monthOfYear, int dayOfMonth, boolean leapMonth, boolean lunar) {
								mYear = year;
								// The picker's month is 0-based, so month 0 becomes 1 here.
								mMonth = monthOfYear + 1;
								mDay = dayOfMonth;
								// initDayTime updates the bounds before the query reruns, so the
								// query uses the picked day. The hint is redrawn with the earlier
								// totals until the callback refreshes the list.
								initDayTime(mYear, mMonth, mDay);
								mHeadHinTextView.setText(Html.fromHtml(initContent()));
								// 重新加载网络数据
								queryStrorePerformance();
							}
						}, mYear, mMonth - 1, mDay, false, true, 1);
						dlg.setOrangeTheme(true);
						dlg.show();
					}
				});
			}

		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			// Binds by holder class. The hint and header rows are rebuilt on every bind, so they
			// follow the current totals and authority.
			if (holder instanceof HeadHintViewHolder) {
				// 设置文字
				((HeadHintViewHolder) holder).mHeadHinTextView.setText(Html.fromHtml(initContent()));
			} else
				if (holder instanceof HeadViewHolder) {
					HeadViewHolder hold = (HeadViewHolder) holder;
					hold.orderTextView.setText(R.string.order_num);
					hold.priceTextView.setText(R.string.price);
					hold.profitTextView.setText(R.string.gross_profit);
					hold.salerTextView.setText(R.string.saler);
				} else if (holder instanceof BottomViewHolder) {
					BottomViewHolder hold = (BottomViewHolder) holder;
					hold.mTotalTextView.setText(ResourceUtil.getStringById(R.string.csm_total));
					// The footer shows only the sales total, formatted with the currency unit
					// string.
					hold.mBottomSaleTextView.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(saleCount)));
				} else if (holder instanceof ContentViewHolder) {
					ContentViewHolder hold = (ContentViewHolder) holder;
					// A null order leaves the row as it was bound before.
					final VenditionAccountBean bean = getContact(position);
					if (bean == null) {
						return;
					}
					// Tapping the order code opens that order's detail screen. getSellcode() must
					// be non-null because toString() is called on it.
					hold.nameView.setText(bean.getSellcode().toString());
					hold.nameView.setTextColor(ResourceUtil.getColorById(R.color.font_color_M));
					hold.nameView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							NavigateUtil.startSingleOrderDetailActivity(getActivity(), bean);
						}
					});
					List<VenditionBean> venditions = bean.getVenditions();//明细
					// The order total is parsed once, with empty text counted as 0, and reused for
					// both price views.
					float total = parseAmount(bean.getTotal());// 订单金额
					if (venditions != null) {
						// 仅解析明细金额，结果未使用
						for (VenditionBean mVenditionBean : venditions) {
							Float.valueOf(mVenditionBean.getTotal());
							Float.valueOf(mVenditionBean.getRebate());
						}
					}
					// 设置打折
					if (bean.getVenditions() != null && bean.getVenditions().size() > 0) {
						// Shows the rebate of the first detail line; with no detail lines, a fixed
						// value is shown instead.
						hold.rebateTextView.setText(ResourceUtil.getStringById(R.string.discount_unit, NumberUtil.numBerUnit(bean.getVenditions().get(0).getShowrebate())));
					} else {
						hold.rebateTextView.setText(ResourceUtil.getStringById(R.string.discount_unit, "10"));
					}

					// 隐藏单位利润
					hold.perProfitTextView.setVisibility(View.GONE);
					// 设置利润
					if (isShowProfit) {
						// Profit is shown behind a smaller currency sign when the profit authority
						// is present; otherwise a dash placeholder is shown.
						String s2 = "<font size='" + Size + "'>¥</font>" + NumberUtil.numBerUnit(bean.getGrossprofit());
						hold.profitTextView.setText(Html.fromHtml(s2));
					} else {
						hold.profitTextView.setText("——");
					}
					String s2 = "<font size='" + Size + "'>¥</font>" + NumberUtil.numBerUnit(total);
					hold.orignalPriceView.setText(Html.fromHtml(s2));
					// Strike-through is added to the flags already set on the paint.
					hold.orignalPriceView.getPaint().setFlags(hold.orignalPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

					// The sale price view shows the same order total as the original price view,
					// without the strike-through.
					String sp = "<font size='" + Size + "'>¥</font>" + NumberUtil.numBerUnit(total);
					hold.salerPriceTextView.setText(Html.fromHtml(sp));

					hold.salerTextView.setText(bean.getSname());

					// status 订单状态：默认-1；0:审核不通过；1：审核通过
					if (!TextUtils.isEmpty(bean.getStatus())) {
						// Integer.valueOf throws NumberFormatException on non-numeric status text.
						// Any number other than -1, 0 or 1 leaves the status view's text
						// unchanged.
						int status = Integer.valueOf(bean.getStatus());
						if (status == -1) {
							hold.statusTextView.setText(ResourceUtil.getStringById(R.string.audit));
						} else if (status == 0) {
							hold.statusTextView.setText(ResourceUtil.getStringById(R.string.audit_not_pass));
						} else if (status == 1) {
							hold.statusTextView.setText(ResourceUtil.getStringById(R.string.audit_pass));
						}

					}

					String dateStr = "";
					String timeStr = "";
					try {
						// getDate throws ParseException for an unparseable modify time. The date
						// and time strings both come from the same parsed Date.
						Date d = DateUtil.getDate(bean.getModifytime());
						dateStr = DateUtil.getDisPlayDate(d.getTime());
						timeStr = DateUtil.getTimeString(d);
					} catch (ParseException e) {
						// On a parse failure both strings stay empty and the date and time views
						// are cleared.
						e.printStackTrace();
					}
					if (dateStr != null) {
						hold.dateTextView.setText(dateStr);
					}
					if (timeStr != null) {
						hold.timeTextView.setText(timeStr);
					}
					// The bottom line colour is set on every bind because row views are reused.
					hold.itemView.findViewById(R.id.bottom_line).setBackgroundColor(ResourceUtil.getColorById(R.color.font_color_D));
				}

		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Rows are inflated with a null parent, so the RecyclerView does not supply a parent
			// for the layouts' root layout attributes.
			if (viewType == TYPE_HEAD_HINT) {
				View headHint = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_head_hint_layout, null);
				return new HeadHintViewHolder(headHint);
			} else if (viewType == TYPE_HEAD) {
				View head = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_head_store_sale_detail_item_layout, null);
				return new HeadViewHolder(head);
			} else if (viewType == TYPE_BOTTOM) {
				View bottomView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_tail_store_sale_detail_item_layout, null);
				return new BottomViewHolder(bottomView);
			} else {
				View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_store_sale_detali_item_layout, null);
				return new ContentViewHolder(v);
			}
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class ContentViewHolder extends RecyclerView.ViewHolder {
			TextView nameView;// 订单号
			TextView orignalPriceView;// 原价
			TextView salerPriceTextView;// 售价
			TextView salerTextView;// 销售员
			TextView statusTextView;// 状态
			TextView dateTextView;// 日期
			TextView timeTextView;// 时间
			TextView profitTextView;// 利润
			TextView perProfitTextView;// 单位利润
			TextView rebateTextView;// 打折

			public ContentViewHolder(View itemView) {
				super(itemView);
				nameView = (TextView) itemView.findViewById(R.id.item_name);
				// Turns on the controllable marquee when the layout uses that view class for the
				// name.
				if (nameView instanceof MarqueeControllableTextView) {
					((MarqueeControllableTextView) nameView).setControllable(true);
				}
				orignalPriceView = (TextView) itemView.findViewById(R.id.original_price);
				salerPriceTextView = (TextView) itemView.findViewById(R.id.sale_price);
				salerTextView = (TextView) itemView.findViewById(R.id.item_saler);
				statusTextView = (TextView) itemView.findViewById(R.id.status);
				dateTextView = (TextView) itemView.findViewById(R.id.item_date);
				timeTextView = (TextView) itemView.findViewById(R.id.item_timer);
				profitTextView = (TextView) itemView.findViewById(R.id.gross_profit);
				perProfitTextView = (TextView) itemView.findViewById(R.id.per_gross_profit);
				rebateTextView = (TextView) itemView.findViewById(R.id.rebate);
			}
		}

		class BottomViewHolder extends RecyclerView.ViewHolder {
			TextView mTotalTextView;// 合计
			TextView mBottomSaleTextView;// 销售额

			public BottomViewHolder(View itemView) {
				super(itemView);

				// The footer reuses the item_name id for its label.
				mTotalTextView = (TextView) itemView.findViewById(R.id.item_name);
				mBottomSaleTextView = (TextView) itemView.findViewById(R.id.item_sales);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only OK results are handled; a canceled picker leaves the fragment unchanged.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case CHOOSE_CUSTOMER_FOR_SALE:
				// Each customer picker returns its choice under the "CustomerBean" extra, and a
				// null choice stops the flow.
				mCustomerBean = (CustomerBean) data.getSerializableExtra("CustomerBean");
				if (mCustomerBean != null) {
					NavigateUtil.startStoreProductListActivity(getActivity(), mStoreBean, mCustomerBean);
				}
				break;
			case CHOOSE_CUSTOMER_FOR_RECHARGE:
				mCustomerBean = (CustomerBean) data.getSerializableExtra("CustomerBean");
				if (mCustomerBean != null) {
					//跳转到充值页面
					NavigateUtil.startRechargeActivity(getActivity(), mStoreBean, mCustomerBean);
				}
				break;
			// For a new card, the customer's VIP cards are looked up first. Any existing card
			// leads to the recharge dialog; none leads straight to the open-card screen.
			case CHOOSE_CUSTOMER_FOR_OPEN_CARD:
				mCustomerBean = (CustomerBean) data.getSerializableExtra("CustomerBean");
				if (mCustomerBean != null) {
					//请求网络查看该用户是否开卡，是，弹出界面提示是否去充值，否，直接跳转到开卡页面
					addHttpHandler(IInOutStockImpl.getInstance(getActivity()).selectConsumerVipCard(mCustomerBean.getCid(), mCustomerBean.getUsername(), true,
							new IInOutStockImpl.IselectConsumerVipCardLisener() {

								@Override
								public void getResult(List<ConsumerVipTypeBean> list) {
									if (list != null && list.size() > 0) {
										setHaveVipDialog();
									} else {
										NavigateUtil.startOpenVipCardActivity(getActivity(), mStoreBean, mCustomerBean);
									}
								}
							}));
				}
				break;
			case CHOOSE_CUSTOMER_FOR_BESPOKE:
				// The customer is stored before the card picker starts, because the card result
				// needs that customer to start the booking.
				mCustomerBean = (CustomerBean) data.getSerializableExtra("CustomerBean");
				if (mCustomerBean != null) {
					//转到选择卡项页面
					NavigateUtil.startChoiceUnusedCard(getActivity(),mCustomerBean.getUsername(), mStoreBean, CHOICE_CARDITEM_FOR_BESPOKE);
				}
				break;
			case CHOICE_CARDITEM_FOR_BESPOKE:
				// The card picker's list must hold at least one entry, since its first entry is
				// used for the booking. The host activity is finished after the booking screen
				// starts.
				@SuppressWarnings("unchecked")
				List<ChooseBean> list = (List<ChooseBean>) data.getSerializableExtra("list_stock_bean");
				//这是去预约操作
				NavigateUtil.startReservationActivity(getActivity(),mStoreBean,mCustomerBean,list.get(0));
				getActivity().finish();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Shown when the chosen customer already has a VIP card; it offers a recharge in place of a
	 * new card.
	 */
	private void setHaveVipDialog() {
		final Dialog dialog = new Dialog(getActivity(), R.style.MapShowDialog);
		dialog.setContentView(R.layout.wc_open_card_hint_have_crad_dialog_layout);
		LinearLayout contentLayout = (LinearLayout) dialog.findViewById(R.id.layout);

		int width = CustomViewUtil.getScreenWidth(getActivity());
		// The content takes 90% of the screen width. On a 1080-pixel-wide screen, that is 1080 * 9
		// / 10 = 972.
		FrameLayout.LayoutParams p = new FrameLayout.LayoutParams((width * 9) / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The bottom margin lifts the content above the bottom edge, where the window's gravity
		// places it.
		p.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity().getApplicationContext(), 80));
		contentLayout.setLayoutParams(p);

		Window w = dialog.getWindow();
		w.setGravity(Gravity.BOTTOM);
		// Not cancelable, so the back key does not close it; only the two buttons dismiss it.
		dialog.setCancelable(false);

		TextView contentView = (TextView) dialog.findViewById(R.id.content);
		TextView nagetive = (TextView) dialog.findViewById(R.id.nagetive);
		TextView goto_recharge_Btn = (TextView) dialog.findViewById(R.id.go_to_recharge);

		// 设置控件的显示文字
		contentView.setText(ResourceUtil.getStringById(R.string.have_vip_crad_hint));
		nagetive.setText(ResourceUtil.getStringById(R.string.no));
		goto_recharge_Btn.setText(ResourceUtil.getStringById(R.string.go_to_recharge));

		// 点击取消按钮
		nagetive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// 点击去充值按钮
		goto_recharge_Btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 跳转到充值界面
				NavigateUtil.startRechargeActivity(getActivity(), mStoreBean, mCustomerBean);
				// The recharge screen gets the store and the customer kept from the open-card
				// choice, and then the dialog closes.
				dialog.dismiss();
			}
		});

		dialog.show();
	}

}
