/*
 * Shows one company's store ranking for a single calendar year, either by sales amount or by
 * profit, as a list made of a hint row, a header row, one row per store and a total row. setYear
 * must run before loadRank, because it derives the request range (first day of the previous year
 * to last day of the following year) and the date strings used to split the response. One request
 * fetches all three years: the callback keeps the neighbouring years in two maps keyed by ratid
 * and hands the selected year's entries to the adapter, which sorts them, totals them and binds
 * them. The date picker in the hint row changes the year and the options menu changes rankType;
 * both reload afterwards.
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

import com.ralrimex.apkplug.utils.LogUtil;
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
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * The adapter reads this class's fields (rankType, company, both year maps, topTimeText) at bind
 * time, so rows reflect whatever those fields hold when they are drawn.
 */
public class YearRankFragment extends BaseFragment implements IFragmentMenu {
	private View rootView;
	private RecyclerView recyclerView;
	private List<RankBean> rankList;
	private CompanyBean company;
	private RankAdapter adapter;
	private int rankType; // 0-销售额 1-利润
	private HashMap<String, RankBean> lastYearRanks = new HashMap(); // 上一年的排名
	private HashMap<String, RankBean> nextYearRanks = new HashMap(); // 下一年的排名

	private int year; // 具體年份
	private String yearStartDate;// 當年開始日期
	private String yearEndDate; // 當年結束日期
	/**
	 * yyyyMMdd strings filled by setYear; lastYearStartDate and nextYearEndDate bound the request
	 * and also identify neighbouring-year entries in the response.
	 */
	private String lastYearStartDate;
	private String lastYearEndDate;
	private String nextYearStartDate;
	private String nextYearEndDate;

	/**
	 * HTML text for the hint row, rebuilt by every setYear call.
	 */
	private String topTimeText;

	/**
	 * Runs before the view exists; rankType starts at 0, so the sales ranking is shown first.
	 */
	@Override
	public void initDataWhenOnCreate(Bundle savedInstanceState) {
		company = InitDataUtil.getInstance().getCurrentCompanyBean();
		rankList = new ArrayList<>();
		rankType = 0;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.wc_objectives_fragment_layout, container, false);
		return rootView;
	}

	/**
	 * On first launch the method returns before setYear, initRecyclerView and lazyLoad, so nothing
	 * is set up here. Otherwise the order matters: setYear fills the range that loadRank reads,
	 * and initRecyclerView creates the adapter that the response callback writes to.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (BaseApplication.getInstance().isFirstLaunch())
			return;
		setYear(DateUtil.getYearOfNow(new Date())); // 初始化日期
		initRecyclerView();
		lazyLoad();
	}

	/**
	 * Requests data only while the inherited isVisible flag is set, and returns whether a request
	 * was made.
	 */
	@Override
	protected boolean lazyLoad() {
		LogUtil.d("lazyLoad", "lazyLoad--start");
		if (!isVisible)
			return false;
		LogUtil.d("lazyLoad", "lazyLoad--ing");
		loadRank(rankType);
		return true;
	}

	private void initRecyclerView() {
		recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
		recyclerView.setHasFixedSize(true);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(linearLayoutManager);
		adapter = new RankAdapter(getActivity());
		recyclerView.setAdapter(adapter);
	}

	/**
	 * 從服務器加載数据
	 *
	 * @param rankType
	 */
	public void loadRank(int rankType) {
		// The range is captured at request time so the callback can tell whether setYear has moved
		// it since. Together with the rankType check, this drops replies for a superseded year or
		// ranking, for example a sales reply arriving after the user switched to profit.
		final String requestStart = lastYearStartDate;
		final String requestEnd = nextYearEndDate;
		if (rankType == 1) { // 利润
			addHttpHandler(LogicHttpImpl.create(getActivity()).selectProfitTotalRated(company.getCid(), null, "Y", "S", lastYearStartDate, nextYearEndDate, false, new IInterFace.IRankLisenter() {
				@Override
				public void getResult(List<RankBean> rankBeans) {
					// Here rankType is the method parameter (the type requested), compared with
					// the field (the type selected now).
					if (rankType != YearRankFragment.this.rankType || !requestStart.equals(lastYearStartDate)
							|| !requestEnd.equals(nextYearEndDate)) {
						return;
					}
					// A null result is treated as empty, so the list still shows the hint, the
					// header and a zero total.
					if (rankBeans == null)
						rankBeans = new ArrayList<>();
					// Both maps are cleared before refilling, so no row can show a neighbouring
					// rank left from an earlier response.
					lastYearRanks.clear();
					nextYearRanks.clear();
					List<RankBean> list = new ArrayList<>();
					// Entries are split by date. A starttime equal to the previous year's first
					// day goes to lastYearRanks; otherwise an endtime equal to the following
					// year's last day goes to nextYearRanks; anything else belongs to the selected
					// year. Keys are ratid, so a duplicate ratid keeps the later entry.
					for (RankBean rank : rankBeans) {
						if (lastYearStartDate.equals(rank.getStarttime())) { // 去年的
							lastYearRanks.put(rank.getRatid(), rank);
						} else if (nextYearEndDate.equals(rank.getEndtime())) { // 明年的
							nextYearRanks.put(rank.getRatid(), rank);
						} else { // 今年的
							list.add(rank);
						}
					}
					adapter.setData(list);
				}
			}));
		} else {
			// Same splitting as the profit branch; only the request method differs.
			addHttpHandler(LogicHttpImpl.create(getActivity()).selectAmountTotalRated(company.getCid(), null, "Y", "S", lastYearStartDate, nextYearEndDate, false, new IInterFace.IRankLisenter() {
				@Override
				public void getResult(List<RankBean> rankBeans) {
					if (rankType != YearRankFragment.this.rankType || !requestStart.equals(lastYearStartDate)
							|| !requestEnd.equals(nextYearEndDate)) {
						return;
					}
					if (rankBeans == null)
						rankBeans = new ArrayList<>();
					lastYearRanks.clear();
					nextYearRanks.clear();
					List<RankBean> list = new ArrayList<>();
					for (RankBean rank : rankBeans) {
						if (lastYearStartDate.equals(rank.getStarttime())) { // 去年的
							lastYearRanks.put(rank.getRatid(), rank);
						} else if (nextYearEndDate.equals(rank.getEndtime())) { // 明年的
							nextYearRanks.put(rank.getRatid(), rank);
						} else { // 今年的
							list.add(rank);
						}
					}
					adapter.setData(list);
				}
			}));
		}
	}

	/**
	 * Recomputes every date string from one year: yyyyMMdd bounds for the year and both
	 * neighbours, plus the header text. For year Y the later request covers the first day of Y-1
	 * to the last day of Y+1. It issues no request itself, so callers reload afterwards.
	 */
	private void setYear(int year) {
		this.year = year;
		yearStartDate = DateUtil.getYearFirst(this.year, "yyyyMMdd");
		yearEndDate = DateUtil.getYearLast(this.year, "yyyyMMdd");
		String start = DateUtil.getYearFirst(this.year, "MM.dd");
		String end = DateUtil.getYearLast(this.year, "MM.dd");
		int lastYear = year - 1;
		int nextYear = year + 1;
		int color = Color.parseColor("#39b4de");
		// topTimeText holds HTML: a font tag around the year, then the MM.dd start and end. It is
		// rendered with Html.fromHtml when the hint row binds or when the picker changes the year.
		topTimeText = ResourceUtil.getStringById(R.string.year_top_time, "<font color='" + color + "'>" + String.valueOf(this.year), "</font>", start, end);
		lastYearStartDate = DateUtil.getYearFirst(lastYear, "yyyyMMdd");
		lastYearEndDate = DateUtil.getYearLast(lastYear, "yyyyMMdd");
		nextYearStartDate = DateUtil.getYearFirst(nextYear, "yyyyMMdd");
		nextYearEndDate = DateUtil.getYearLast(nextYear, "yyyyMMdd");
	}

	/**
	 * 按排名比较
	 */
	class AmountRankComparator implements Comparator {
		/**
		 * This is a raw Comparator, so each element is cast to RankBean, and any other element
		 * type throws ClassCastException. The ordering itself comes from
		 * MonthRankFragment.compareRank applied to the amount rankings converted to text.
		 */
		public int compare(Object arg0, Object arg1) {
			RankBean item1 = (RankBean) arg0;
			RankBean item2 = (RankBean) arg1;
			return compareAmountRanking(item1, item2);
		}

		public int compareAmountRanking(RankBean item1, RankBean item2) {
			return MonthRankFragment.compareRank(String.valueOf(item1.getAmountranking()), String.valueOf(item2.getAmountranking()));
		}

	}

	/**
	 * Works like AmountRankComparator but orders by profit ranking; setData picks it when rankType
	 * is 1.
	 */
	class ProfitRankComparator implements Comparator {
		public int compare(Object arg0, Object arg1) {
			RankBean item1 = (RankBean) arg0;
			RankBean item2 = (RankBean) arg1;
			return compareProfitRanking(item1, item2);
		}

		public int compareProfitRanking(RankBean item1, RankBean item2) {
			return MonthRankFragment.compareRank(String.valueOf(item1.getProfitranking()), String.valueOf(item2.getProfitranking()));
		}

	}

	private class RankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		private Context context;
		private List<RankBean> rankItems;
		/**
		 * Sum of the current list's amount or profit, recomputed in setData and shown in the total
		 * row.
		 */
		private float total = 0;

		public RankAdapter(Context context) {
			this.context = context;
			rankItems = new ArrayList();
		}

		/**
		 * Sorts the given list in place, then keeps that list itself and recalculates total. Empty
		 * amount or profit strings are skipped; all others are parsed with Float.valueOf, which
		 * throws NumberFormatException on non-numeric text. Example: amounts "100", "" and "250.5"
		 * give a total of 350.5.
		 */
		public void setData(List<RankBean> rankItems) {
			if (rankType == 0)
				Collections.sort(rankItems, new AmountRankComparator());
			else
				Collections.sort(rankItems, new ProfitRankComparator());
			this.rankItems = rankItems;
			total = 0;
			for (RankBean rank : rankItems) {
				if (rankType == 0) {
					if (!TextUtils.isEmpty(rank.getAmount()))
						total += Float.valueOf(rank.getAmount());
				} else {
					if (!TextUtils.isEmpty(rank.getProfit()))
						total += Float.valueOf(rank.getProfit());
				}
			}
			notifyDataSetChanged();
		}

		@Override
		public int getItemCount() {
			// There are three fixed rows besides the stores: hint at 0, header at 1 and total
			// last. With 4 stores there are 7 rows, with stores at positions 2 to 5 and the total
			// at 6; with no stores there are 3 rows and the total is at 2.
			return rankItems.size() + 3;
		}

		@Override
		public int getItemViewType(int position) {
			// View types are 0 for hint, 1 for header, 3 for total and 2 for a store row;
			// onCreateViewHolder maps each type to its layout and holder.
			if (position == 0)
				return 0;
			if (position == 1)
				return 1;
			if (position == rankItems.size() + 2)
				return 3;
			else
				return 2;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View itemView;
			if (viewType == 0) {
				itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_ranks_fragment_hint_item_layout, null);
				return new HintViewHolder(itemView);
			} else if (viewType == 1) {
				itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_ranks_fragment_head_item_layout, null);
				return new HeadViewHolder(itemView);
			} else if (viewType == 3) {
				itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_rank_fragment_bottom_item_layout, null);
				return new TotalViewHolder(itemView);
			} else {
				itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_ranks_fragment_item_item_layout, null);
				return new ItemViewHolder(itemView);
			}
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
			// Binding dispatches on the holder class, which matches the view type chosen in
			// getItemViewType.
			if (holder instanceof HintViewHolder) {
				HintViewHolder hitHolder = (HintViewHolder) holder;
				if (rankType == 0)
					hitHolder.hintView.setText(ResourceUtil.getStringById(R.string.ranks_workgroup_name_hint, company.getName(), ResourceUtil.getStringById(R.string.store_sale_rank)));
				else
					hitHolder.hintView.setText(ResourceUtil.getStringById(R.string.ranks_workgroup_name_hint, company.getName(), ResourceUtil.getStringById(R.string.store_profit_rank)));
				hitHolder.createTimeView.setText(Html.fromHtml(topTimeText));
			} else if (holder instanceof HeadViewHolder) {
				HeadViewHolder hitHolder = (HeadViewHolder) holder;
				hitHolder.storeLabel.setText(ResourceUtil.getStringById(R.string.store));
				if (rankType == 0)
					hitHolder.valueLabel.setText(ResourceUtil.getStringById(R.string.rank_sales));
				else
					hitHolder.valueLabel.setText(ResourceUtil.getStringById(R.string.reports_profits));
				hitHolder.nextYearLabel.setText(ResourceUtil.getStringById(R.string.rank_nextyear));
				hitHolder.lastYearLabel.setText(ResourceUtil.getStringById(R.string.rank_lastyear));
			} else if (holder instanceof TotalViewHolder) {
				TotalViewHolder itemHolder = (TotalViewHolder) holder;
				itemHolder.titleView.setText(ResourceUtil.getStringById(R.string.rank_total));
				itemHolder.numberView.setText(NumberUtil.numBerUnit(String.valueOf(total)));
			} else if (holder instanceof ItemViewHolder) {
				ItemViewHolder itemHolder = (ItemViewHolder) holder;
				// The bounds check guards the position-2 index into rankItems, so only positions 2
				// to size+1 read a store.
				if (position < rankItems.size() + 2 && position > 1) {
					final RankBean rankBean = rankItems.get(position - 2);
					itemHolder.nameView.setText(rankBean.getRatname());
					// The rank columns follow rankType. Neighbouring-year ranks are looked up by
					// the store's ratid, and a store missing from that year shows "0".
					if (rankType == 0) {
						itemHolder.amountView.setText(NumberUtil.numBerUnit(rankBean.getAmount()));
						itemHolder.rankView.setText(rankBean.getAmountranking());
						// 上一年的排名
						RankBean last = lastYearRanks.get(rankBean.getRatid());
						if (last != null)
							itemHolder.lastYearRankView.setText(last.getAmountranking());
						else
							itemHolder.lastYearRankView.setText("0"); // 无记录
						// 下一年的排名
						RankBean next = nextYearRanks.get(rankBean.getRatid());
						if (next != null)
							itemHolder.nextYearRankView.setText(next.getAmountranking());
						else
							itemHolder.nextYearRankView.setText("0"); // 无记录
					} else {
						// Profit goes through the RMB_unit format string, whereas the sales amount
						// is shown as plain numBerUnit output.
						itemHolder.amountView.setText(ResourceUtil.getStringById(R.string.RMB_unit, NumberUtil.numBerUnit(String.valueOf(rankBean.getProfit()))));
						itemHolder.rankView.setText(rankBean.getProfitranking());
						// 上一年的排名
						RankBean last = lastYearRanks.get(rankBean.getRatid());
						if (last != null)
							itemHolder.lastYearRankView.setText(last.getProfitranking());
						else
							itemHolder.lastYearRankView.setText("0"); // 无记录
						// 下一年的排名
						RankBean next = nextYearRanks.get(rankBean.getRatid());
						if (next != null)
							itemHolder.nextYearRankView.setText(next.getProfitranking());
						else
							itemHolder.nextYearRankView.setText("0"); // 无记录
					}
					// The listener is set again on every bind, so a recycled row opens the
					// RankBean it currently shows.
					itemHolder.nameView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							NavigateUtil.startStoreDetailsRankActivity(getActivity(), rankBean);
						}
					});
				}
			}
		}

		class HeadViewHolder extends RecyclerView.ViewHolder {
			TextView storeLabel;
			TextView valueLabel;
			TextView nextYearLabel;
			TextView lastYearLabel;

			public HeadViewHolder(View itemView) {
				super(itemView);
				this.storeLabel = (TextView) itemView.findViewById(R.id.item_data1);
				this.valueLabel = (TextView) itemView.findViewById(R.id.item_data2);
				this.nextYearLabel = (TextView) itemView.findViewById(R.id.item_data3);
				this.lastYearLabel = (TextView) itemView.findViewById(R.id.item_data4);
				// The header fills only four columns, so the fifth column and the line are hidden.
				itemView.findViewById(R.id.item_data5).setVisibility(View.GONE);
				itemView.findViewById(R.id.item_line).setVisibility(View.GONE);
			}
		}

		class HintViewHolder extends RecyclerView.ViewHolder {
			TextView hintView;
			TextView createTimeView;

			public HintViewHolder(View itemView) {
				super(itemView);
				this.hintView = (TextView) itemView.findViewById(R.id.head_hint_textview);
				this.createTimeView = (TextView) itemView.findViewById(R.id.head_create_time);
				// The picker is seeded with the current year field; onDateSet uses only its year
				// argument.
				createTimeView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 创建时间选择控件
						LunarCalendarPickerDialog picker = new LunarCalendarPickerDialog(
								getActivity(),
								3,
								new LunarCalendarPickerDialog.OnDateSetListener() {
									@Override
									public void onDateSet(LunarCalendarPicker picker, int year, int monthOfYear, int dayOfMonth, boolean is2099, boolean is1582) {
										YearRankFragment.this.year = year;
										// setYear must run before loadRank so that the request and
										// the stale-reply check both use the new range. The text
										// is updated straight away rather than waiting for the
										// rebind that follows the response.
										setYear(year);
										YearRankFragment.this.loadRank(rankType);
										createTimeView.setText(Html.fromHtml(topTimeText));
									}
								}, year, 0, 0, false, true, false, false, 1);
						picker.setOrangeTheme(true);
						picker.show();
					}
				});
			}
		}

		class TotalViewHolder extends RecyclerView.ViewHolder {
			TextView titleView;
			TextView numberView;

			public TotalViewHolder(View itemView) {
				super(itemView);
				this.titleView = (TextView) itemView.findViewById(R.id.rank_total);
				this.numberView = (TextView) itemView.findViewById(R.id.rank_total_number);
			}
		}

		class ItemViewHolder extends RecyclerView.ViewHolder {
			TextView rankView;
			TextView nameView;
			TextView amountView;
			TextView nextYearRankView;
			TextView lastYearRankView;

			public ItemViewHolder(View itemView) {
				super(itemView);

				this.rankView = (TextView) itemView.findViewById(R.id.item_data0);
				this.nameView = (TextView) itemView.findViewById(R.id.item_data1);
				// setControllable(true) is called only when the name view is a
				// MarqueeControllableTextView; a plain TextView is left as it is.
				if (nameView instanceof MarqueeControllableTextView)
					((MarqueeControllableTextView) nameView).setControllable(true);
				this.amountView = (TextView) itemView.findViewById(R.id.item_data2);
				this.nextYearRankView = (TextView) itemView.findViewById(R.id.item_data3);
				nextYearRankView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
				this.lastYearRankView = (TextView) itemView.findViewById(R.id.item_data4);
				lastYearRankView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
				itemView.findViewById(R.id.item_data2_remark);
				itemView.findViewById(R.id.item_data3_remark);
				itemView.findViewById(R.id.item_data4_remark);
			}
		}

	}

	@Override
	public void onCreateMenu(Menu menu) {

	}

	/**
	 * Items are added here, with string resource ids doubling as item ids so that
	 * onMenuItemSelected can match them. The profit item appears only when AuthorityManager
	 * returns a bean for 302.
	 */
	@Override
	public void onPrepareMenu(Menu menu) {
		MenuItem menuItem = menu.add(0, R.string.store_sale_rank, 0, R.string.store_sale_rank);
		menuItem.setIcon(R.drawable.wc_people_dialog_vp_left_oragne);
		if (AuthorityManager.getInstance().getMyAuthorityBean(302) != null) {
			menuItem = menu.add(0, R.string.store_profit_rank, 0, R.string.store_profit_rank);
			menuItem.setIcon(R.drawable.wc_people_dialog_vp_left_oragne);
		}
	}

	/**
	 * Sets rankType and reloads; the callback's rankType check discards any reply still pending
	 * for the other type. Any other id changes nothing, and the method always returns false.
	 */
	@Override
	public boolean onMenuItemSelected(MenuItem selectedMenuItem, MenuItem menuParent) {
		int id = selectedMenuItem.getItemId();
		if (id == R.string.store_sale_rank) {
			rankType = 0;
			loadRank(rankType);
		} else if (id == R.string.store_profit_rank) {
			rankType = 1;
			loadRank(rankType);
		}
		return false;
	}

}
