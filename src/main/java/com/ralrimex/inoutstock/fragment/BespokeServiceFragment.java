/*
 * Lists one store's bookings for one day, keeping only those whose status matches the
 * "bespoke_status" argument. Creation reads the store, status, query type and date (defaulting to
 * today) and registers on EventBus. After the activity is created, the list and its adapter are
 * built, the date strings are set and the query runs. The result is filtered and handed to the
 * adapter. An event with id 1007 reruns the query, and a menu button opens a popup that starts
 * picking a customer.
 */
package com.ralrimex.inoutstock.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.PopupMenu;
import com.ralrimex.apkplug.menu.MenuHelper;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.EventBusBean;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl;
import com.ralrimex.inoutstock.utils.DateUtil;
import com.ralrimex.inoutstock.utils.NavigateUtil;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.BespokingBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BespokeServiceFragment extends BaseFragment {
	/**
	 * Request code passed to the customer picker started from the popup menu.
	 */
	private static final int CHOOSE_CUSTOMER_FOR_OPEN_CARD = 10203;

	/**
	 * Latest non-empty query result, before the status filter is applied.
	 */
	private List<BespokingBean> mBespokingBeans;
	private View mView;
	private ImageView mFunctionMenu;
	private StoreBean mStoreBean;
	private String queryType;
	private int mYear;
	private int mMonth;
	private int mDay;
	private Date mDate;
	private String mEndTime;
	private String mStartTime;
	private String mCurrentTime;
	private String Sid;
	private String status = "0";
	private int bespoked;
	private int serviced;
	private ListviewAdapter mAdapter;
	private ListView mListView;

	@Override
	public void initDataWhenOnCreate(Bundle savedInstanceState) {
		Bundle mBundle = getArguments();
		mDate = new Date();
		mStoreBean = (StoreBean) mBundle.getSerializable("store_bean");
		Sid = mStoreBean.getSid();
		// Overwrites the "0" default; if the key is absent getString gives null, and since
		// equals(null) is false no booking passes the filter.
		status = mBundle.getString("bespoke_status");
		// Each key falls back to a default: the day query type, and the year, month and day of
		// mDate, which is now.
		queryType = mBundle.getString("time_query_type", ResourceUtil
				.getStringById(R.string.query_type_day));
		mYear = mBundle.getInt("year", DateUtil.getYearOfNow(mDate));
		mMonth = mBundle.getInt("month", DateUtil.getMonthOfNow(mDate));
		mDay = mBundle.getInt("day", DateUtil.getDayOfMonth(mDate));
		// Registered here and unregistered in onDestroy, so events can arrive while the view is
		// torn down; onEventMainThread checks mAdapter before acting.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.wc_store_brokeservice_layout, null,
				false);
		return mView;
	}

	public void onEventMainThread(EventBusBean ev) {
		// mAdapter is non-null only after initView, so events arriving earlier, or on a first
		// launch, are ignored.
		if(ev.getId() == 1007 && mAdapter != null){
			selectBespokeByDate(true);
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// On first launch neither the list nor the query is set up.
		if(BaseApplication.getInstance().isFirstLaunch()){
			return;
		}
		initView();
		initData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Stores the date, builds the highlighted HTML date line shown in the hint header, and sets
	 * the start and end strings to the same single day.
	 */
	private void initDayTime(int year, int month, int day) {
		this.mYear = year;
		this.mMonth = month;
		this.mDay = day;
		String mColor = Color.parseColor("#39b4de") + "";
		mCurrentTime = "<font color='" + mColor + "'>"
				+ ResourceUtil.getStringById(R.string.day_hint_time,
						String.valueOf(mYear), String.valueOf(mMonth),
						String.valueOf(mDay)) + "</font>" + "<br /><br />";
		mStartTime = mEndTime = getTimeString(mYear, mMonth, mDay);
	}

	/**
	 * Zero-pads the month and day to two digits and leaves the year as given, so month 3 and day 7
	 * give "03" and "07" after the year and a dash. Values are used as passed, with no shifting.
	 */
	private String getTimeString(int year, int month, int day) {
		StringBuffer mBuffer = new StringBuffer();
		mBuffer.append(year);
		mBuffer.append("-");
		if (month < 10) {
			mBuffer.append("0");
		}
		mBuffer.append(month);
		mBuffer.append("-");
		if (day < 10) {
			mBuffer.append("0");
		}
		mBuffer.append(day);
		return mBuffer.toString();
	}

	private void initView() {
		// The adapter must exist before the list is given it, and its presence is what enables
		// event refreshes.
		mAdapter = new ListviewAdapter(getActivity());
		mListView = (ListView) mView.findViewById(R.id.listView);
		mListView.setAdapter(mAdapter);
		mFunctionMenu = (ImageView) mView.findViewById(R.id.function_menu);
		mFunctionMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showAddMenu(v);
				// The icon switches to the open state here and is switched back by the popup's
				// dismiss listener.
				mFunctionMenu.setImageResource(R.drawable.wc_menu_open);
			}
		});
	}

	private void initData() {
		if (ResourceUtil.getStringById(R.string.query_type_day).equals(
				queryType)) {
			// Only the day type fills mStartTime and mCurrentTime, which the query and the header
			// hint read.
			initDayTime(mYear, mMonth, mDay);
		} else if (ResourceUtil.getStringById(R.string.query_type_month)
				.equals(queryType)) {

		} else if (ResourceUtil.getStringById(R.string.query_type_quarter)
				.equals(queryType)) {

		} else if (ResourceUtil.getStringById(R.string.query_type_year).equals(
				queryType)) {

		}
		selectBespokeByDate(false);
	}

	private void selectBespokeByDate(boolean startServiceOrCharge) {
		// The request sends the company id, this store's Sid, mStartTime and true. addHttpHandler
		// registers it, and the listener receives the booking list.
		CompanyBean company = PersonInfoManager.getInstance().getCompanyBean();
		addHttpHandler(IInOutStockImpl.getInstance(getActivity())
				.selectBespokeByDate(company.getCid(),
						Sid,mStartTime,true,
						new IInOutStockImpl.IBespokeListener() {
							@Override
							public void getResult(List<BespokingBean> mList) {
								// A non-empty result is kept and filtered by status. With statuses
								// "0", "1", "0" and status "0", two rows are shown. A null or
								// empty result shows no booking rows and leaves mBespokingBeans
								// unchanged.
								if (mList != null && mList.size() > 0) {
									mBespokingBeans = mList;
									List<BespokingBean> mDatas = new ArrayList<BespokingBean>();
									for (BespokingBean k : mBespokingBeans) {
										// getStatus() is called on every bean, so each returned
										// booking needs a non-null status.
										if (k.getStatus().equals(status)) {
											mDatas.add(k);
										}
									}
									mAdapter.setData(mDatas);
								} else {
									mAdapter.setData(new ArrayList<BespokingBean>());
								}
							}
						}));
	}

	protected void showAddMenu(View anchor) {
		PopupMenu popupMenu = new PopupMenu(getActivity());
		popupMenu.setView(anchor);
		popupMenu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {
			@Override
			public void registerMenu(Menu menu) {
				super.registerMenu(menu);
				// The string resource id doubles as the item id, which is what onMenuItemSelected
				// compares against.
				menu.add(0, R.string.new_arrangement, 0,
						R.string.new_arrangement).setIcon(
						R.drawable.wc_yuyue);
			}

			@Override
			public boolean onMenuItemSelected(MenuItem menuItem,
					MenuItem subMenuItem) {
				int id = menuItem.getItemId();
				// Starts the customer picker for this store with the request code, and always
				// reports the selection as handled.
				if (id == R.string.new_arrangement) {
					NavigateUtil.startSingleChoiceCardCustomer(getActivity(),
							CHOOSE_CUSTOMER_FOR_OPEN_CARD,mStoreBean.getSid());
				}

				return true;
			}
		});
		popupMenu.setOrangeTheme(false);
		popupMenu.setArrowOrientation(MenuHelper.ArrowOrientation.Right_Down);
		popupMenu.show();
		// Attached after show(); closing the popup resets the menu icon to the closed state.
		popupMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				mFunctionMenu.setImageResource(R.drawable.wc_menu_close);
			}
		});
	}
	
	/**
	 * Rows are laid out as position 0 hint header, 1 column header, 2 to n+1 bookings, and n+2
	 * footer, so the count is n + 3. With two bookings the count is 5, positions 2 and 3 are
	 * bookings and position 4 is the footer.
	 */
	private class ListviewAdapter extends BaseAdapter {
		private Context mContext;
		private List<BespokingBean> mBeans;
		private static final int TYPE_HEAD_HINT = 0;
		private static final int TYPE_HEAD = 1;
		private static final int TYPE_ITEM = 2;
		private static final int TYPE_BOTTOM = 3;
		private static final int TYPE_COUNT = 4;
		/**
		 * Shown as text in the footer row.
		 */
		private int saleCount;
		private int profitCount;

		public ListviewAdapter(Context context) {
			this.mContext = context;
			mBeans = new ArrayList<BespokingBean>();
		}

		public void setData(List<BespokingBean> datas) {
			// Keeps the given list reference itself and redraws the rows.
			this.mBeans = datas;
			notifyDataSetChanged();
		}

		public int getCount() {
			return mBeans.size() + 3;
		}

		public Object getItem(int position) {
			return getContact(position);
		}

		public int getItemViewType(int position) {
			if (position == 0) {
				return TYPE_HEAD_HINT;
			} else if (position == 1) {
				return TYPE_HEAD;
			} else if (position == mBeans.size() + 2) {
				return TYPE_BOTTOM;
			}
			return TYPE_ITEM;
		}

		/**
		 * Returns null for the three non-booking rows; a booking row maps to index position - 2.
		 */
		private BespokingBean getContact(int position) {
			if (getItemViewType(position) == TYPE_HEAD_HINT) {
				return null;
			} else if (getItemViewType(position) == TYPE_HEAD) {
				return null;
			} else if (getItemViewType(position) == TYPE_BOTTOM) {
				return null;
			}
			return mBeans.get(position - 2);
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View itemView = null;
			ViewHolder item = null;
			int type = getItemViewType(position);
			if (type == TYPE_HEAD_HINT) {
				if (convertView == null) {
					item = new ViewHolder();
					itemView = LayoutInflater.from(mContext).inflate(
							R.layout.wc_bespoke_head_hint_layout, null);
					item.mHeadHinTextView = (TextView)itemView.findViewById(R.id.head_hint_textview);
					itemView.setTag(item);
				} else {
					itemView = convertView;
					Object tag = convertView.getTag();
					if (tag instanceof ViewHolder) {
						item = (ViewHolder) tag;
					}
				}
				// Fills the bespoke_store_show template with the store name, the HTML date line,
				// and the booked and served counts from the store's daily bean, each count wrapped
				// in a font tag; Html.fromHtml then renders the tags.
				String json =ResourceUtil.getStringById(
						R.string.bespoke_store_show,
						mStoreBean.getName(),mCurrentTime,
						"<font color='" + Color.parseColor("#FF3824")+ "'>"
								+ mStoreBean.getDailyBean().getBespokeamount()
								+ "人" + "</font>",
						"<font color='" + Color.parseColor("#FF3824") + "'>"
								+ mStoreBean.getDailyBean().getServered()
								+ "人" + "</font>");
				item.mHeadHinTextView.setText(Html.fromHtml(json));
				
				item.mHeadHinTextView.setOnClickListener((new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}));
				return itemView;
			} else if (getItemViewType(position) == TYPE_HEAD) {
				if (convertView == null) {
					item = new ViewHolder();
					itemView = LayoutInflater.from(mContext).inflate(
							R.layout.wc_head_bespoke_service_item_layout, null);
					item.mHeadCustomerTextView = (TextView) itemView
							.findViewById(R.id.item_name);
					item.mHeadProjectTextView = (TextView) itemView
							.findViewById(R.id.item_sales);

					item.mHeadTimeTextView = (TextView) itemView
							.findViewById(R.id.item_time);
					item.mHeadTimeLine = itemView
							.findViewById(R.id.item_time_line);
					// The time column and its divider are made visible in the header so it lines
					// up with the booking rows' time cells.
					ViewUtil.show(item.mHeadTimeTextView);
					ViewUtil.show(item.mHeadTimeLine);

					item.mHeadRoomTextView = (TextView) itemView
							.findViewById(R.id.item_already_service);
					item.mHeadButificanTextView = (TextView) itemView
							.findViewById(R.id.item_beautician);
					itemView.setTag(item);
				} else {
					itemView = convertView;
					Object tag = convertView.getTag();
					if (tag instanceof ViewHolder) {
						item = (ViewHolder) tag;
					}
				}
				item.mHeadCustomerTextView
						.setText(ResourceUtil.getStringById(R.string.customer));
				item.mHeadProjectTextView
						.setText(ResourceUtil.getStringById(R.string.project));
				item.mHeadTimeTextView
						.setText(ResourceUtil.getStringById(R.string.time));
				item.mHeadRoomTextView
						.setText(ResourceUtil
								.getStringById(R.string.room_bednumber));
				item.mHeadButificanTextView
						.setText(ResourceUtil
								.getStringById(R.string.beautician_name));
				return itemView;
			}  else if (getItemViewType(position) == TYPE_BOTTOM) {
				if (convertView == null) {
					item = new ViewHolder();
					itemView = LayoutInflater.from(mContext).inflate(
							R.layout.wc_tail_bespoke_item_layout, null);
					item.mTotalTextView = (TextView) itemView
							.findViewById(R.id.item_name);
					item.mBottomSaleTextView = (TextView) itemView
							.findViewById(R.id.item_sales);
					item.mBottomProfiTextView = (TextView) itemView
							.findViewById(R.id.item_profit);
					itemView.setTag(item);
				} else {
					itemView = convertView;
					Object tag = convertView.getTag();
					if (tag instanceof ViewHolder) {
						item = (ViewHolder) tag;
					}
				}
				item.mTotalTextView.setText(R.string.csm_total);
				item.mBottomSaleTextView.setText(String.valueOf(saleCount));
				item.mBottomProfiTextView.setText(String.valueOf(profitCount));
				// The footer row is still built and filled, but GONE hides it.
				itemView.setVisibility(View.GONE);
				return itemView;
			} else if(getItemViewType(position) == TYPE_ITEM ){
				// A recycled view is reused only when it carries a ViewHolder. Because ListView
				// recycles views only within the same type reported by getItemViewType, that
				// holder has this row type's fields set.
				if (convertView != null) {
					Object tag = convertView.getTag();
					if (tag instanceof ViewHolder) {
						item = (ViewHolder) tag;
						itemView = convertView;
					} else {
						item = null;
						itemView = null;
					}
				} else {
					item = null;
					itemView = null;
				}

				if (item == null) {
					item = new ViewHolder();
					itemView = LayoutInflater.from(mContext).inflate(
							R.layout.wc_bespoke_service_item_layout, null);
					item.mConsumerTextView = (TextView) itemView
							.findViewById(R.id.item_id);
					item.mConsumerTextView.setGravity(Gravity.CENTER);
					if (item.mConsumerTextView instanceof MarqueeControllableTextView) {
						((MarqueeControllableTextView) item.mConsumerTextView)
								.setControllable(true);
					}
					item.mProjectTextView = (TextView) itemView
							.findViewById(R.id.item_name);
					item.mTimeView = (TextView) itemView
							.findViewById(R.id.item_sales);
					item.mRoombedTextView = (TextView) itemView
							.findViewById(R.id.item_profit);
					item.mBeauticianView = (TextView) itemView
							.findViewById(R.id.item_beautician);
					itemView.setTag(item);
				}

				BespokingBean contact = getContact(position);
				if (contact == null) {
					return itemView;
				}
				item.mConsumerTextView.setEllipsize(TextUtils.TruncateAt.END);
				// Falls back from the consumer name to the consumer field; the explicit empty
				// string clears text left over from a recycled row.
				if(!TextUtils.isEmpty(contact.getConsumername())){
					item.mConsumerTextView.setText(contact.getConsumername());
				}else if(!TextUtils.isEmpty(contact.getConsumer())){
					item.mConsumerTextView.setText(contact.getConsumer());
				}else{
					item.mConsumerTextView.setText("");
				}
				item.mConsumerTextView.setTextColor(ResourceUtil
						.getColorById(R.color.font_color_Y));
				item.mProjectTextView.setText(contact.getItemsname());
				item.mProjectTextView.setTextColor(ResourceUtil
						.getColorById(R.color.font_color_Y));
				item.mTimeView.setTextColor(ResourceUtil
						.getColorById(R.color.font_color_Y));
				item.mRoombedTextView.setTextColor(ResourceUtil
						.getColorById(R.color.font_color_Y));
				item.mBeauticianView.setTextColor(ResourceUtil
						.getColorById(R.color.font_color_Y));

				item.mConsumerTextView
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						});
				item.mProjectTextView
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						});
				// The time cell shows the start time on one line and, below it, the time_hour_unit
				// string formatted with the item's hours.
				String json = contact.getStime()+"\n"+ResourceUtil.getStringById(R.string.time_hour_unit, contact.getItemtimes());
				item.mTimeView.setText(json);
				// Room name above bed name, on two lines.
				String address = contact.getRoomname() + "\n" +contact.getRoombedname();
				item.mRoombedTextView.setText(address);
				item.mBeauticianView.setText(contact.getBeauticianname());
			}
			return itemView;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			// Must cover the four TYPE_ constants, whose values 0 to 3 fall within the range
			// ListView requires.
			return TYPE_COUNT;
		}

		/**
		 * One holder class serves every row type; each inflation fills only the fields its own
		 * layout has.
		 */
		class ViewHolder {
			TextView mHeadHinTextView;
			TextView mHeadCustomerTextView;
			TextView mHeadProjectTextView;
			TextView mHeadTimeTextView;
			View mHeadTimeLine;

			TextView mHeadRoomTextView;
			TextView mHeadButificanTextView;

			TextView mTotalTextView;
			TextView mBottomSaleTextView;
			TextView mBottomProfiTextView;

			TextView mConsumerTextView;
			TextView mProjectTextView;
			TextView mTimeView;
			TextView mRoombedTextView;
			TextView mBeauticianView;
		}
	}
}
