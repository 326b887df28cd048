/*
 * Shows a ranked list of stores for one chosen day, by sales amount or by profit, along with each
 * store's ranking on the day before and the day after. Once the activity is created, the selected
 * day is set to today, the list is built and one request is sent. Picking a date in the picker or
 * a rank type in the menu repeats setDate and loadRanks. Each response is split by each bean's
 * start time into two neighbour-day maps and the rows of the chosen day. The inner adapter renders
 * those rows between a hint row, a column header and a closing total row, and reads rankType,
 * topTimesText, company and both maps straight from the fragment.
 */
package com.ralrimex.workgroup.rank.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrimex.apkplug.view.picker.LunarCalendarPicker;
import com.ralrimex.apkplug.view.picker.LunarCalendarPickerDialog;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.IFragmentMenu;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.workgroup.beans.RankBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.manager.InitDataUtil;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.utils.NumberUtil;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 某一天排行榜
 */
public class DayRankFragment extends BaseFragment implements IFragmentMenu{
	private RecyclerView rankRecyclerView;
	private RankAdapter rankAdapter;
	private View rootView;
	private List<RankBean> rankList;
	private CompanyBean company;
	/**
	 * Selected day, with the month kept 1-based; the picker's 0-based month is shifted on the way
	 * in and on the way out.
	 */
	private int year,month,day;
	/**
	 * selectedDate, beforeDate and afterDate are yyyyMMdd strings that setDate recomputes
	 * together; topTimesText is HTML for the hint row.
	 */
	private String topTimesText,beforeDate,afterDate,selectedDate;
	private int rankType;//0--销售 1--利润

	/**
	 * Rows of the day before and the day after, keyed by ratid. They are rebuilt on each accepted
	 * response and looked up per store row while binding.
	 */
	private HashMap<String, RankBean> beforeDateRanks = new HashMap<>();
	private HashMap<String, RankBean> afterDateRanks = new HashMap<>();

	@Override
	public void initDataWhenOnCreate(Bundle savedInstanceState) {
		// The company is taken once at creation; its cid goes into every request and its name into
		// the hint row.
		company = InitDataUtil.getInstance().getCurrentCompanyBean();
		rankList = new ArrayList<RankBean>();
		rankType = 0;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// On the first launch nothing is set up or requested. Otherwise the order matters: the
		// date must be set before loadRanks reads beforeDate and afterDate, and the adapter must
		// exist before a response arrives.
		if (BaseApplication.getInstance().isFirstLaunch()) {
			return;
		}else {
			initToday();
			initRecyclerView();
			loadRanks(rankType);
			getBaseActivity().invalidateTopBar();
		}
	}

	private void initToday() {
		final Date date = new Date();
		int year = DateUtil.getYearOfNow(date);
		int month = DateUtil.getMonthOfNow(date);
		int day = DateUtil.getDayOfMonth(date);
		setDate(year, month, day);
	}

	/**
	 * Stores the day and derives everything that depends on it. The year goes inside an opening
	 * font tag, and the closing tag is passed as the last format argument, so the resource string
	 * decides where the coloured part ends. The neighbour dates come from DateUtil in yyyyMMdd,
	 * the same format that formatDate produces.
	 */
	private void setDate(int year,int month,int day){
		this.year = year;
		this.month = month;
		this.day = day;
		String datetext = "<font color='"+Color.parseColor("#39b4de")+"'>"+this.year;
		topTimesText = ResourceUtil.getStringById(R.string.day_top_times, datetext,
				this.month,this.day,"</font>");
		selectedDate = formatDate(this.year,this.month,this.day);
		beforeDate = DateUtil.getSpecifiedDayBefore(selectedDate,"yyyyMMdd");
		afterDate = DateUtil.getSpecifiedDayAfter(selectedDate,"yyyyMMdd");
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		// Kept in a field because initRecyclerView looks up the list in it later, from
		// onActivityCreated.
		rootView = inflater.inflate(R.layout.wc_objectives_fragment_layout, container, false);
		return rootView;
	}

	private void initRecyclerView() {
		rankRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
		rankRecyclerView.setHasFixedSize(true);
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
		rankRecyclerView.setLayoutManager(mLayoutManager);
		rankAdapter = new RankAdapter(getActivity());
		rankRecyclerView.setAdapter(rankAdapter);
	}

	/**
	 * Requests the ranking with the day before and the day after as the range bounds. Only the
	 * sales or profit call differs; both callbacks do the same work. The dates are captured at
	 * call time so that a late response for an earlier date can be recognised.
	 */
	public void loadRanks(final int rankType) {
		final String requestBefore = beforeDate;
		final String requestAfter = afterDate;
		if (rankType == 1) {
			addHttpHandler(LogicHttpImpl.create(getActivity()).selectProfitTotalRated(company.getCid(), null,
					"D", "S", beforeDate, afterDate, false, new IInterFace.IRankLisenter() {
						@Override
						public void getResult(List<RankBean> date) {
							// Drops a stale response. If the type or the date changed while this
							// request was in flight, the fields no longer match the captured
							// values, and only the newer request's result is shown.
							if (rankType != DayRankFragment.this.rankType || !requestBefore.equals(beforeDate)
									|| !requestAfter.equals(afterDate)) {
								return;
							}
							// A null result is treated as an empty list, which leaves both maps
							// empty and shows only the hint, the header and a zero total.
							if (date == null) {
								date = new ArrayList<>();
							}
							beforeDateRanks.clear();
							afterDateRanks.clear();
							List<RankBean> convert = new ArrayList<>();
							for (RankBean rankBean : date) {
								// Beans of the neighbour days go into the maps, where a later bean
								// replaces an earlier one with the same ratid. Every other bean is
								// a row of the selected day, kept in the order received.
								if (beforeDate.equals(rankBean.getStarttime())) {
									beforeDateRanks.put(rankBean.getRatid(), rankBean);
									continue;
								}else if (afterDate.equals(rankBean.getStarttime())) {
									afterDateRanks.put(rankBean.getRatid(), rankBean);
									continue;
								}
								convert.add(rankBean);
							}
							rankAdapter.setRankData(convert);
						}
					}));
		}else {
			addHttpHandler(LogicHttpImpl.create(getActivity()).selectAmountTotalRated(company.getCid(), null,
					"D", "S", beforeDate, afterDate, false, new IInterFace.IRankLisenter() {
						@Override
						public void getResult(List<RankBean> date) {
							// Same staleness check as the profit branch, against the captured type
							// and dates.
							if (rankType != DayRankFragment.this.rankType || !requestBefore.equals(beforeDate)
									|| !requestAfter.equals(afterDate)) {
								return;
							}
							if (date == null) {
								date = new ArrayList<>();
							}
							beforeDateRanks.clear();
							afterDateRanks.clear();
							List<RankBean> convert = new ArrayList<>();
							for (RankBean rankBean : date) {
								if (beforeDate.equals(rankBean.getStarttime())) {
									beforeDateRanks.put(rankBean.getRatid(), rankBean);
									continue;
								}else if (afterDate.equals(rankBean.getStarttime())) {
									afterDateRanks.put(rankBean.getRatid(), rankBean);
									continue;
								}
								convert.add(rankBean);
							}
							rankAdapter.setRankData(convert);
						}
					}));
		}
	}

	/**
	 * Positions run as follows: 0 is the hint, 1 is the column header, 2 through ranks.size()+1
	 * hold one row per store, and the last position is the total. View types 0, 1, 2 and 3 map to
	 * these holders in onCreateViewHolder.
	 */
	private class RankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		private List<RankBean> ranks;
		private Context context;
		private float total = 0;

		public RankAdapter(Context context) {
			this.context = context;
			this.ranks = new ArrayList<>();
		}

		/**
		 * Replaces the rows and recomputes the total from the amount or the profit field, chosen
		 * by the fragment's current rankType; empty values are skipped. A non-empty value that is
		 * not a number makes Float.valueOf throw NumberFormatException.
		 */
		public void setRankData(List<RankBean> ranks) {
			this.ranks = ranks;
			total = 0;
			for (RankBean rankBean : ranks) {
				if (rankType == 0) {
					if (!TextUtils.isEmpty(rankBean.getAmount())) {
						total += Float.valueOf(rankBean.getAmount());
					}
				}else {
					if (!TextUtils.isEmpty(rankBean.getProfit())) {
						total += Float.valueOf(rankBean.getProfit());
					}
				}
			}
			notifyDataSetChanged();
		}

		@Override
		public int getItemCount() {
			// There are three fixed rows besides the stores. With 4 stores the count is 7 and
			// position 6 is the total; with none the count is 3 and position 2 is the total.
			return ranks.size() + 3;
		}

		@Override
		public int getItemViewType(int position) {
			if (position == 0) {
				return 0;
			} else if (position == 1) {
				return 1;
			} else if (position == ranks.size() + 2) {
				return 3;
			}
			return 2;
		}

		@Override
		public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
			if (holder instanceof HintViewHolder) {
				HintViewHolder viewHolder = (HintViewHolder) holder;
				if (rankType == 0) {
					viewHolder.hintView.setText(ResourceUtil.getStringById(R.string.ranks_workgroup_name_hint, 
							company.getName(), ResourceUtil.getStringById(R.string.store_sale_rank)));
				}else {
					viewHolder.hintView.setText(ResourceUtil.getStringById(R.string.ranks_workgroup_name_hint, 
							company.getName(),ResourceUtil.getStringById(R.string.store_profit_rank)));
				}
				// Set from HTML so that the year keeps the colour given in setDate.
				viewHolder.timeView.setText(Html.fromHtml(topTimesText));
			}else if (holder instanceof HeaderViewHolder) {
				HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
				viewHolder.titleView.setText(ResourceUtil.getStringById(R.string.store));
				if (rankType == 0) {
					viewHolder.valueView.setText(ResourceUtil.getStringById(R.string.rank_sales));
				}else {
					viewHolder.valueView.setText(ResourceUtil.getStringById(R.string.reports_profits));
				}
				viewHolder.nextDayView.setText(ResourceUtil.getStringById(R.string.rank_nextday));
				viewHolder.yesterdayView.setText(ResourceUtil.getStringById(R.string.rank_yesterday));
			}else if (holder instanceof TotalViewHolder) {
				TotalViewHolder totalViewHolder = (TotalViewHolder)holder;
				totalViewHolder.totalLabel.setText(ResourceUtil.getStringById(R.string.rank_total));
				totalViewHolder.totalValue.setText(NumberUtil.numBerUnit(String.valueOf(total)));
			}else if (holder instanceof RankItemViewHolder) {
				final RankItemViewHolder itemViewHolder = (RankItemViewHolder) holder;
				// Guards the store range. Position minus 2 is the index into ranks, so position 2
				// is the first store.
				if (position < ranks.size() + 2 && position > 1) {
					final RankBean rankBean = ranks.get(position -2);
					itemViewHolder.nameView.setText(rankBean.getRatname());
					if (rankType == 0) {
						itemViewHolder.amountView.setText(NumberUtil.numBerUnit(String.valueOf(rankBean.getAmount())));
						itemViewHolder.rankView.setText(rankBean.getAmountranking());
						// Neighbour-day rankings are looked up by the same ratid. The yesterday
						// column shows the previous day's ranking and the next-day column shows
						// the following day's, or "0" when that store has no bean for the day.
						RankBean beforDate = beforeDateRanks.get(rankBean.getRatid());
						if (beforDate != null) {
							itemViewHolder.yesterdayChangeView.setText(beforDate.getAmountranking());
						}else {
							itemViewHolder.yesterdayChangeView.setText("0");
						}
						RankBean afterDate = afterDateRanks.get(rankBean.getRatid());
						if (afterDate != null) {
							itemViewHolder.nextDayChangeView.setText(afterDate.getAmountranking());
						}else {
							itemViewHolder.nextDayChangeView.setText("0");
						}
					}else {
						itemViewHolder.amountView.setText(ResourceUtil.getStringById(R.string.RMB_unit,
								NumberUtil.numBerUnit(String.valueOf(rankBean.getProfit()))));
						itemViewHolder.rankView.setText(rankBean.getProfitranking());
						RankBean beforDate = beforeDateRanks.get(rankBean.getRatid());
						if (beforDate != null) {
							itemViewHolder.yesterdayChangeView.setText(beforDate.getProfitranking());
						}else {
							itemViewHolder.yesterdayChangeView.setText("0");
						}
						RankBean afterDate = afterDateRanks.get(rankBean.getRatid());
						if (afterDate != null) {
							itemViewHolder.nextDayChangeView.setText(afterDate.getProfitranking());
						}else {
							itemViewHolder.nextDayChangeView.setText("0");
						}
						itemViewHolder.amountView.setText(ResourceUtil.getStringById(R.string.RMB_unit,
								NumberUtil.numBerUnit(String.valueOf(rankBean.getProfit()))));
					}

					// The listener captures this row's bean, so a recycled holder gets a fresh
					// listener on each bind.
					itemViewHolder.nameView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							NavigateUtil.startStoreDetailsRankActivity(getActivity(), rankBean);
						}
					});
				}
			}
		}
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
			if (viewType == 0) {
				View v = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.wc_ranks_fragment_hint_item_layout, null);
				return new HintViewHolder(v);
			} else if (viewType == 1) {
				View v = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.wc_ranks_fragment_head_item_layout, null);
				return new HeaderViewHolder(v);
			} else if(viewType == 3){
				View v = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.wc_rank_fragment_bottom_item_layout, null);
				return new TotalViewHolder(v);
			} else {
				View v = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.wc_ranks_fragment_item_item_layout, null);
				return new RankItemViewHolder(v);
			}
		}

		class RankItemViewHolder extends RecyclerView.ViewHolder {
			TextView rankView;
			TextView nameView;
			TextView amountView;
			TextView nextDayChangeView;
			TextView yesterdayChangeView;

			/**
			 * Columns item_data0 to item_data4 hold the rank, name, value, next-day ranking and
			 * previous-day ranking; both neighbour columns use the same colour resource.
			 */
			public RankItemViewHolder(View view) {
				super(view);
				rankView = (TextView) view.findViewById(R.id.item_data0);
				nameView = (TextView) view.findViewById(R.id.item_data1);
				if (nameView instanceof MarqueeControllableTextView) {
					((MarqueeControllableTextView) nameView).setControllable(true);
				}
				amountView = (TextView) view.findViewById(R.id.item_data2);
				nextDayChangeView = (TextView) view.findViewById(R.id.item_data3);
				nextDayChangeView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
				yesterdayChangeView = (TextView) view.findViewById(R.id.item_data4);
				yesterdayChangeView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
				view.findViewById(R.id.item_data2_remark);
				view.findViewById(R.id.item_data3_remark);
				view.findViewById(R.id.item_data4_remark);
			}
		}

		class TotalViewHolder extends RecyclerView.ViewHolder {
			TextView totalLabel, totalValue;

			public TotalViewHolder(View view) {
				super(view);
				totalLabel = (TextView) view.findViewById(R.id.rank_total);
				totalValue = (TextView) view.findViewById(R.id.rank_total_number);
			}
		}

		class HeaderViewHolder extends RecyclerView.ViewHolder {
			TextView titleView, valueView, nextDayView, yesterdayView;
			/**
			 * Reuses the store row's column ids, but hides the fifth column and the divider line.
			 */
			public HeaderViewHolder(View view) {
				super(view);
				titleView = (TextView) view.findViewById(R.id.item_data1);
				valueView = (TextView) view.findViewById(R.id.item_data2);
				nextDayView = (TextView) view.findViewById(R.id.item_data3);
				yesterdayView = (TextView) view.findViewById(R.id.item_data4);
				View itemData5 = view.findViewById(R.id.item_data5);
				itemData5.setVisibility(View.GONE);
				View lineView = view.findViewById(R.id.item_line);
				lineView.setVisibility(View.GONE);
			}
		}

		class HintViewHolder extends RecyclerView.ViewHolder {
			TextView hintView, timeView;
			public HintViewHolder(View view) {
				super(view);
				hintView = (TextView) view.findViewById(R.id.head_hint_textview);
				timeView = (TextView) view.findViewById(R.id.head_create_time);
				// Tapping the date opens the picker preset to the selected day. The month is
				// passed as month - 1 because onDateSet reports a 0-based month.
				timeView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						LunarCalendarPickerDialog dialog = new LunarCalendarPickerDialog(getActivity(), 
								3,
								new LunarCalendarPickerDialog.OnDateSetListener() {

							@Override
							public void onDateSet(LunarCalendarPicker view, int year, int monthOfYear, int dayOfMonth,
									boolean isLeapMonth, boolean isLunar) {
								DayRankFragment.this.year = year;
								// The picker's month is 0-based, so 2 for the third month becomes
								// 3 here. setDate recomputes the dependent strings and neighbour
								// dates before loadRanks reads them, and the label is then updated
								// directly.
								DayRankFragment.this.month = monthOfYear+1;
								DayRankFragment.this.day = dayOfMonth;
								setDate(DayRankFragment.this.year,DayRankFragment.this.month,DayRankFragment.this.day);
								loadRanks(rankType);
								HintViewHolder.this.timeView.setText(Html.fromHtml(topTimesText));
							}
						}, year, month -1, day, false,true,
								1);
						dialog.setOrangeTheme(true);
						dialog.show();
					}
				});
			}
		}
	}

	/**
	 * Builds yyyyMMdd by zero-padding month and day when they are below 10; month 3 and day 5
	 * become 03 and 05 after the year. The month must already be 1-based.
	 */
	private String formatDate(int year,int month,int day){
		StringBuffer buffer = new StringBuffer();
		buffer.append(year);
		if (month < 10) {
			buffer.append("0");
		}
		buffer.append(month);
		if (day < 10) {
			buffer.append("0");
		}
		buffer.append(day);
		return buffer.toString();
	}

	@Override
	public void onCreateMenu(Menu menu) {
	}

	@Override
	public void onPrepareMenu(Menu menu) {
		// Item ids reuse the string resource ids, which is how onMenuItemSelected tells the two
		// items apart.
		final MenuItem menuItem = menu.add(0, R.string.store_sale_rank, 0, R.string.store_sale_rank);
		menuItem.setIcon(R.drawable.wc_people_dialog_vp_left_oragne);

		// The profit item is offered only when AuthorityManager returns a bean for 302.
		if (AuthorityManager.getInstance().getMyAuthorityBean(302) != null) {
			final MenuItem amountItem = menu.add(0, R.string.store_profit_rank, 0, R.string.store_profit_rank);
			amountItem.setIcon(R.drawable.wc_people_dialog_vp_left_oragne);
		}
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item, MenuItem overflowMenu) {
		// Sets the type field before reloading, because the callback compares its captured type
		// with this field and the adapter reads it when summing and binding. Returns false in
		// every case.
		final int itemId = item.getItemId();
		if (itemId == R.string.store_sale_rank) {
			rankType = 0;
			loadRanks(rankType);
		}else if (itemId == R.string.store_profit_rank) {
			rankType = 1;
			loadRanks(rankType);
		}
		return false;
	}
}
