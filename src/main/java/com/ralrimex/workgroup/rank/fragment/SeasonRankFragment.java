/*
 * Shows a quarterly store ranking, by sales or by profit, for the current company in a
 * RecyclerView. A twelve-quarter table covering last year, this year and next year is built first.
 * The selected quarter and its two neighbours define one request range, running from the previous
 * quarter's first day to the next quarter's last day. The response is split by date into the
 * selected quarter's rows and two maps of neighbouring-quarter ranks keyed by store id, which the
 * adapter reads while binding rows. The menu changes the ranking type and the time picker in the
 * hint row changes the quarter; both reload through the shared date fields.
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
import com.ralrimex.apkplug.view.picker.TimePicker;
import com.ralrimex.apkplug.view.picker.TimePickerDialog;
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

public class SeasonRankFragment extends BaseFragment implements IFragmentMenu{
	private View rootView;
	private RecyclerView recyclerView;
	private RankAdapter adapter;
	/**
	 * Company whose id is sent with every rank request and whose name appears in the hint row; set
	 * once in initDataWhenOnCreate.
	 */
	private CompanyBean company;
	private List<RankBean> rankList;
	/**
	 * Selects the ranking shown (see loadRanks). The adapter and the stale-response check both
	 * read it, so it must be set before loadRanks is called.
	 */
	private int rankType;
	/**
	 * HTML text for the selected quarter, rendered with Html.fromHtml in the hint row.
	 */
	private String quarterLabel;
	private String selectedStartDate,selectedEndDate;//当前选择的时间
	private String lastStartDate,lastEndDate;//上一季度的时间
	private String nextStartDate,nextEndDate;//下一季度的时间
	/**
	 * The six quarter arrays below are parallel, with 12 entries each and the same index meaning,
	 * filled by buildQuarterTables.
	 */
	private String []quarterTitles;
	private String []quarterHtmlLabels;
	private int[]quarterYears;
	private int[]quarterNumbers;
	/**
	 * Dates in yyyyMMdd form, compared as plain strings against the start and end times of the
	 * returned records.
	 */
	private String[]quarterStartDates;
	private String[]quarterEndDates;
	private int currentYear;//当前年
	private int currentQuarter;//一年中的当前季度：[1-4]
	/**
	 * Ranks of the quarter before the selected one, keyed by store id. Each accepted response
	 * clears and refills this map, and rows with no entry show "0".
	 */
	private HashMap<String, RankBean> lastSeasonRanks = new HashMap<String, RankBean>();
	/**
	 * Ranks of the quarter after the selected one, keyed and refilled the same way as
	 * lastSeasonRanks.
	 */
	private HashMap<String, RankBean> nextSeasonRanks = new HashMap<String, RankBean>();
	private int selectedIndex;//当前选择的季度在数组中的下标

	@Override
	public void initDataWhenOnCreate(Bundle savedInstanceState) {
		// Read once at creation, so a company change made while this fragment lives is not picked
		// up here.
		company = InitDataUtil.getInstance().getCurrentCompanyBean();
		rankList = new ArrayList<>();
		rankType = 0;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState){
		super.onActivityCreated(savedInstanceState);		
		// On first launch the setup and load below are skipped entirely.
		if(BaseApplication.getInstance().isFirstLaunch()){
			return;
		}
		// The order matters: the quarter fields must exist before lazyLoad builds the request, and
		// the adapter must exist before a response arrives.
		initCurrentQuarter();
		initRecyclerView();
		lazyLoad();
	}
	@Override
	protected boolean lazyLoad() {
		LogUtil.d("lazyLoad", "lazyLoad--start");
		// While the fragment is not visible nothing is requested and false is returned.
		if (!isVisible) {
			return false;
		}
		loadRanks(rankType);
		return true;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.wc_objectives_fragment_layout, container, false);
		return rootView;
	}
	
	private void initRecyclerView(){
		recyclerView = (RecyclerView)rootView.findViewById(R.id.recyclerView);
		recyclerView.setHasFixedSize(true);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(layoutManager);
		adapter = new RankAdapter(getActivity());
		recyclerView.setAdapter(adapter);
	}

	//type: 0 销售排行, 1 利润排行
	public void loadRanks(int type){
		// The range is captured so a response can be recognised as stale if the quarter changes
		// before it arrives.
		final String requestStart = lastStartDate;
		final String requestEnd = nextEndDate;
		// Both branches handle the response the same way; they differ only in which query is
		// called and so whether profit or sales ranks come back.
		if(type == 1){
			addHttpHandler(LogicHttpImpl.create(getActivity()).selectProfitTotalRated(
					company.getCid(), null, "Q", "S", lastStartDate, nextEndDate, false, new IInterFace.IRankLisenter() {

						@Override
						public void getResult(List<RankBean> list) {
							// A response is dropped if the type or the date range changed after
							// the request was sent, so a slow older reply cannot overwrite newer
							// data.
							if (type != rankType || !requestStart.equals(lastStartDate)
									|| !requestEnd.equals(nextEndDate)) {
								return;
							}
							// A null list is treated as empty, which clears both neighbour maps
							// and leaves only the hint, header and total rows.
							if(list==null){
								list = new ArrayList<RankBean>();
							}
							lastSeasonRanks.clear();
							nextSeasonRanks.clear();
							List<RankBean>temlist = new ArrayList<RankBean>();
							for(RankBean ratebean:list){
								// Records are sorted by date. A record starting on the previous
								// quarter's first day is a last-season rank, and one ending on the
								// next quarter's last day is a next-season rank. Everything else
								// belongs to the selected quarter and is listed. With a duplicate
								// store id, the later record replaces the earlier one in a map.
								if (lastStartDate.equals(ratebean.getStarttime())) {
									lastSeasonRanks.put(ratebean.getRatid(), ratebean);
									continue;
								} else if (nextEndDate.equals(ratebean.getEndtime())) {
									nextSeasonRanks.put(ratebean.getRatid(), ratebean);
									continue;
								}else{
									temlist.add(ratebean);
								}
							}
							adapter.submitRanks(temlist);
						}
					}));
		}else{
			addHttpHandler(LogicHttpImpl.create(getActivity()).selectAmountTotalRated(
					company.getCid(), null, "Q","S", lastStartDate, nextEndDate, false, new IInterFace.IRankLisenter() {

						@Override
						public void getResult(List<RankBean> list) {
							if (type != rankType || !requestStart.equals(lastStartDate)
									|| !requestEnd.equals(nextEndDate)) {
								return;
							}
							if(list==null){
								list = new ArrayList<RankBean>();
							}
							lastSeasonRanks.clear();
							nextSeasonRanks.clear();
							List<RankBean>temlist = new ArrayList<RankBean>();
							for (RankBean ratebean : list) {
								if (lastStartDate.equals(ratebean.getStarttime())) {
									lastSeasonRanks.put(ratebean.getRatid(), ratebean);
									continue;
								} else if (nextEndDate.equals(ratebean.getEndtime())) {
									nextSeasonRanks.put(ratebean.getRatid(), ratebean);
									continue;
								}else{
									temlist.add(ratebean);
								}
							}
							adapter.submitRanks(temlist);
						}
					}));
		}
	}
	private void initCurrentQuarter() {
		// currentQuarter must be 1 to 4, because buildQuarterTables sets selectedIndex only when a
		// current-year quarter number matches it.
		currentYear = DateUtil.getYearOfNow(new Date());
		currentQuarter = DateUtil.getQuarterOfNow(new Date());
		buildQuarterTables();
		// selectedIndex lands in 4..7, so both neighbours stay inside the table. For example,
		// quarter 1 gives index 4, whose previous entry is index 3, the fourth quarter of last
		// year; quarter 4 gives index 7, whose next entry is index 8, the first quarter of next
		// year.
		lastStartDate = quarterStartDates[selectedIndex -1];
		lastEndDate = quarterEndDates[selectedIndex -1];
		nextStartDate = quarterStartDates[selectedIndex +1];
		nextEndDate = quarterEndDates[selectedIndex +1];
		quarterLabel = quarterHtmlLabels[selectedIndex];
	}

	//0-3: 去年, 4-7: 今年, 8-11: 明年
	private void buildQuarterTables() {
		quarterTitles = new String[12];
		quarterHtmlLabels = new String[12];
		quarterYears = new int[12];
		quarterStartDates = new String[12];
		quarterEndDates = new String[12];
		quarterNumbers = new int[12];
		for (int i = 0; i < quarterTitles.length; i++) {
			// quarter runs from 1 to 12, and 4 or 8 is subtracted to get the quarter within its
			// year. For example, i = 6 gives quarter 7, which is the third quarter of the current
			// year.
			int quarter = (i + 1);
			if (i < 4) {
				quarterTitles[i] = ResourceUtil.getStringById(R.string.quarter_top_time, String.valueOf(currentYear - 1), String.valueOf(quarter), "", DateUtil.getFirstDayOfQuarter(currentYear-1, quarter, "MM.dd"), DateUtil.getLastDayOfQuarter(currentYear-1, quarter, "MM.dd"));
				// Builds the label from the R.string.quarter_top_time1 template, with the year
				// wrapped in a font tag so it is shown coloured once rendered as HTML.
				quarterHtmlLabels[i] = ResourceUtil.getStringById(R.string.quarter_top_time1,
						"<font color='" + Color.parseColor("#39b4de")+ "'>"+String.valueOf(currentYear-1),ResourceUtil.getStringById(R.string.quarter_time, String.valueOf(quarter)),"</font>", DateUtil.getFirstDayOfQuarter(currentYear-1, quarter, "MM.dd"), DateUtil.getLastDayOfQuarter(currentYear-1, quarter, "MM.dd"));
				quarterYears[i] = currentYear - 1;
				quarterStartDates[i] = DateUtil.getFirstDayOfQuarter(currentYear-1, quarter, "yyyyMMdd");
				quarterEndDates[i] = DateUtil.getLastDayOfQuarter(currentYear-1, quarter, "yyyyMMdd");
				quarterNumbers[i] = quarter;
			} else if (i >= 4 && i < 8) {
				quarterTitles[i] = ResourceUtil.getStringById(R.string.quarter_top_time, String.valueOf(currentYear), String.valueOf(quarter - 4), "", DateUtil.getFirstDayOfQuarter(currentYear, (quarter-4), "MM.dd"), DateUtil.getLastDayOfQuarter(currentYear, (quarter-4), "MM.dd"));
				quarterHtmlLabels[i] = ResourceUtil.getStringById(R.string.quarter_top_time1,
						"<font color='" + Color.parseColor("#39b4de")+ "'>"+String.valueOf(currentYear),ResourceUtil.getStringById(R.string.quarter_time, String.valueOf(quarter - 4)),"</font>", DateUtil.getFirstDayOfQuarter(currentYear, (quarter-4), "MM.dd"), DateUtil.getLastDayOfQuarter(currentYear, (quarter-4), "MM.dd"));
				quarterYears[i] = currentYear;
				quarterStartDates[i] = DateUtil.getFirstDayOfQuarter(currentYear, (quarter-4), "yyyyMMdd");
				quarterEndDates[i] = DateUtil.getLastDayOfQuarter(currentYear, (quarter-4), "yyyyMMdd");
				quarterNumbers[i] = (quarter - 4);
				// Only the current-year block can set selectedIndex.
				if (quarterNumbers[i] == currentQuarter){
					selectedIndex = i;
				}
			}else if (i >= 8 && i<12) {
				quarterTitles[i] = ResourceUtil.getStringById(R.string.quarter_top_time, String.valueOf(currentYear+1), String.valueOf(quarter-8), "", DateUtil.getFirstDayOfQuarter(currentYear+1, quarter-8, "MM.dd"), DateUtil.getLastDayOfQuarter(currentYear+1, quarter-8, "MM.dd"));
				quarterHtmlLabels[i] = ResourceUtil.getStringById(R.string.quarter_top_time1,
						"<font color='" + Color.parseColor("#39b4de")+ "'>"+String.valueOf(currentYear+1),ResourceUtil.getStringById(R.string.quarter_time, String.valueOf(quarter - 8)),"</font>", DateUtil.getFirstDayOfQuarter(currentYear+1, (quarter-8), "MM.dd"), DateUtil.getLastDayOfQuarter(currentYear+1, (quarter-8), "MM.dd"));
				quarterYears[i] = currentYear + 1;
				quarterStartDates[i] = DateUtil.getFirstDayOfQuarter(currentYear+1, (quarter-8), "yyyyMMdd");
				quarterEndDates[i] = DateUtil.getLastDayOfQuarter(currentYear+1, (quarter-8), "yyyyMMdd");
				quarterNumbers[i] = (quarter - 8);
			}
		}
	}

	class AmountRankComparator implements Comparator<RankBean> {
		@Override
		public int compare(RankBean lhs, RankBean rhs) {
			return compareByAmountRank(lhs, rhs);
		}
		public int compareByAmountRank(RankBean rank1, RankBean rank2) {
			// Both rankings are passed to MonthRankFragment.compareRank as strings.
			return MonthRankFragment.compareRank(String.valueOf(rank1.getAmountranking()), String.valueOf(rank2.getAmountranking()));
		}
	}

	class ProfitRankComparator implements Comparator<RankBean> {
		@Override
		public int compare(RankBean lhs, RankBean rhs) {
			return compareByProfitRank(lhs, rhs);
		}
		public int compareByProfitRank(RankBean rank1, RankBean rank2) {
			return MonthRankFragment.compareRank(String.valueOf(rank1.getProfitranking()), String.valueOf(rank2.getProfitranking()));
		}
	}

	@Override
	public void onPrepareMenu(Menu menu) {
		menu.add(Menu.NONE, R.string.store_sale_rank, 0, R.string.store_sale_rank).setIcon(R.drawable.wc_people_dialog_vp_left_oragne);
		// The profit entry is added only when AuthorityManager returns a non-null authority bean
		// for 302, so without it only the sales ranking can be chosen.
		if (AuthorityManager.getInstance().getMyAuthorityBean(302) != null) {
			menu.add(Menu.NONE, R.string.store_profit_rank, 0, R.string.store_profit_rank).setIcon(R.drawable.wc_people_dialog_vp_left_oragne);
		}
	}
	@Override
	public void onCreateMenu(Menu menu) {
	}
	@Override
	public boolean onMenuItemSelected(MenuItem item, MenuItem parentMenu) {
		int itemId = item.getItemId();
		// String resource ids double as menu item ids, matching the ids given in onPrepareMenu.
		if (itemId == R.string.store_sale_rank) {
			rankType = 0;
			loadRanks(rankType);
		} else if (itemId == R.string.store_profit_rank) {
			rankType = 1;
			loadRanks(rankType);
		}

		// Returns false after handling either item.
		return false;
	}
	private class RankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

		private Context context;
		/**
		 * The adapter keeps its own list, replaced on each submitRanks call; it is separate from
		 * the fragment's rankList field.
		 */
		private List<RankBean> rankList;
		/**
		 * Sum of the selected quarter's amounts or profits, depending on rankType, shown in the
		 * total row.
		 */
		private float totalAmount = 0f;
		
		public RankAdapter(Context context){
			this.context = context;
			rankList = new ArrayList<>();
		}
		
		public void submitRanks(List<RankBean> list){
			// Sorts the given list in place by the rank field of the current type, and it becomes
			// the adapter's list without a copy.
			if (rankType == 0) {
				Collections.sort(list, new AmountRankComparator());
			} else {
				Collections.sort(list, new ProfitRankComparator());
			}
			rankList = list;
			totalAmount=0f;
			for(RankBean rankbean : list){
				if (rankType == 0) {
					// Empty strings are skipped; a non-numeric value would make Float.valueOf
					// throw NumberFormatException. For example, amounts "100", "" and "50.5" give
					// a total of 150.5.
					if(!TextUtils.isEmpty(rankbean.getAmount()))
						totalAmount += Float.valueOf(rankbean.getAmount());
				}else{
					if(!TextUtils.isEmpty(rankbean.getProfit()))
						totalAmount += Float.valueOf(rankbean.getProfit());
				}
			}
			notifyDataSetChanged();
		}
		
		//提示行 + 表头 + 列表 + 合计
		@Override
		public int getItemCount() {
			// With no ranks there are still 3 rows: hint, header and total. With 5 ranks there are
			// 8 rows.
			return rankList.size() == 0 ? 3 : rankList.size() + 3;
		}
		
		@Override
		public int getItemViewType(int position) {
			if(position == 0){
				return 0;
			}
			if(position == 1){
				return 1;
			}
			// The total row comes right after the last item. With 5 ranks, items fill positions 2
			// to 6 and the total is at 7. With no ranks the total falls at position 2.
			if(position == rankList.size()+2){
				return 3;
			}
			return 2;
		}
		
		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
			if (holder instanceof HintViewHolder) {
				HintViewHolder holderNew = (HintViewHolder) holder;
				if (rankType == 0) {
					holderNew.hintView.setText(ResourceUtil.getStringById(R.string.ranks_workgroup_name_hint, company.getName(), ResourceUtil.getStringById(R.string.store_sale_rank)));
				} else {
					holderNew.hintView.setText(ResourceUtil.getStringById(R.string.ranks_workgroup_name_hint, company.getName(), ResourceUtil.getStringById(R.string.store_profit_rank)));
				}
				holderNew.timeView.setText(Html.fromHtml(quarterLabel));
			} else if (holder instanceof HeadViewHolder) {
				HeadViewHolder holderNew = (HeadViewHolder) holder;
				holderNew.storeLabel.setText(ResourceUtil.getStringById(R.string.store));
				if (rankType == 0) {
					holderNew.salesOrProfitLabel.setText(ResourceUtil.getStringById(R.string.rank_sales));
				} else {
					holderNew.salesOrProfitLabel.setText(ResourceUtil.getStringById(R.string.reports_profits));
				}
				holderNew.nextSeasonLabel.setText(ResourceUtil.getStringById(R.string.rank_nextseason));
				holderNew.lastSeasonLabel.setText(ResourceUtil.getStringById(R.string.rank_lastseason));
			} else if (holder instanceof TotalViewHolder) {
				TotalViewHolder holderNew = (TotalViewHolder) holder;
				holderNew.titleView.setText(ResourceUtil.getStringById(R.string.rank_total));
				holderNew.valueView.setText(NumberUtil.numBerUnit(String.valueOf(totalAmount)));
			} else if (holder instanceof ItemViewHolder) {
				ItemViewHolder holderNew = (ItemViewHolder) holder;
				// Positions 2 to size+1 map to list indexes 0 to size-1.
				if(position < (rankList.size()+2) && position >1){
					final RankBean rankBean = rankList.get(position - 2);
					holderNew.nameView.setText(rankBean.getRatname());
					if (rankType == 0) {
						holderNew.amountView.setText(NumberUtil.numBerUnit(rankBean.getAmount()));
						holderNew.rankView.setText(rankBean.getAmountranking());
						// Neighbour ranks are looked up by store id in the maps filled by
						// loadRanks. A store with no record in that quarter shows "0".
						final RankBean lastSeasonRank = lastSeasonRanks.get(rankBean.getRatid());
						if (lastSeasonRank != null) {
							holderNew.lastSeasonRankView.setText(lastSeasonRank.getAmountranking());
						}else{
							holderNew.lastSeasonRankView.setText("0");
						}
						RankBean nextSeasonRank = nextSeasonRanks.get(rankBean.getRatid());
						if (nextSeasonRank != null) {
							holderNew.nextSeasonRankView.setText(nextSeasonRank.getAmountranking());
						}else{
							holderNew.nextSeasonRankView.setText("0");
						}
					} else {
							// Profit is shown with the currency unit from R.string.RMB_unit, while
							// sales amounts are shown without it.
							holderNew.amountView.setText(ResourceUtil.getStringById(R.string.RMB_unit, NumberUtil.numBerUnit(rankBean.getProfit())));
							holderNew.rankView.setText(rankBean.getProfitranking());
							final RankBean lastSeasonRank = lastSeasonRanks.get(rankBean.getRatid());
							if (lastSeasonRank != null) {
								holderNew.lastSeasonRankView.setText(lastSeasonRank.getProfitranking());
							} else {
								holderNew.lastSeasonRankView.setText("0");
							}
							RankBean nextSeasonRank = nextSeasonRanks.get(rankBean.getRatid());
							if (nextSeasonRank != null) {
								holderNew.nextSeasonRankView.setText(nextSeasonRank.getProfitranking());
							} else {
								holderNew.nextSeasonRankView.setText("0");
							}
					}
					// Tapping the store name opens the detail screen for that store's RankBean.
					holderNew.nameView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							NavigateUtil.startStoreDetailsRankActivity(getActivity(), rankBean);
						}
					});
				}
			}
		}
		
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// View type numbers match getItemViewType: 0 is the hint row, 1 the header, 3 the
			// total, and anything else a rank item.
			if(viewType == 0){
				View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_ranks_fragment_hint_item_layout, null);
				return new HintViewHolder(view);
			}
			if(viewType == 1){
				View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_ranks_fragment_head_item_layout, null);
				return new HeadViewHolder(view);
			}
			if(viewType == 3){
				View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_rank_fragment_bottom_item_layout, null);
				return new TotalViewHolder(view);
			}
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_ranks_fragment_item_item_layout, null);
			return new ItemViewHolder(view);
		}
		
		class HintViewHolder extends RecyclerView.ViewHolder{
			TextView hintView;
			TextView timeView;
			
			public HintViewHolder(View root) {
				super(root);
				hintView = (TextView) root.findViewById(R.id.head_hint_textview);
				timeView = (TextView) root.findViewById(R.id.head_create_time);
				// The quarter picker is opened from the time label. It lists all twelve
				// quarterTitles, starts at selectedIndex, and its title is the currently selected
				// quarter.
				timeView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						TimePickerDialog mTimePickerDialog = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
							@Override
							public void onTimeSet(TimePicker view, int hourOfDay, int _selectedIndex) {
								// The neighbouring quarters are taken from the same tables as in
								// initCurrentQuarter, or computed past either end of the tables.
								// They must be assigned before loadRanks,
								// which reads lastStartDate and nextEndDate when the request is
								// built.
								selectedStartDate = quarterStartDates[_selectedIndex];
								selectedEndDate = quarterEndDates[_selectedIndex];
								
								// Index 0 has no earlier entry, so the fourth quarter of the year
								// before the table's first year is computed instead. Likewise,
								// index 11 falls back to the first quarter after the table's last
								// year.
								lastStartDate = _selectedIndex > 0 ? quarterStartDates[_selectedIndex -1] : DateUtil.getFirstDayOfQuarter(quarterYears[0] - 1, 4, "yyyyMMdd");
								lastEndDate = _selectedIndex > 0 ? quarterEndDates[_selectedIndex -1] : DateUtil.getLastDayOfQuarter(quarterYears[0] - 1, 4, "yyyyMMdd");
								
								nextStartDate = _selectedIndex < quarterStartDates.length - 1 ? quarterStartDates[_selectedIndex +1] : DateUtil.getFirstDayOfQuarter(quarterYears[quarterYears.length - 1] + 1, 1, "yyyyMMdd");
								nextEndDate = _selectedIndex < quarterEndDates.length - 1 ? quarterEndDates[_selectedIndex +1] : DateUtil.getLastDayOfQuarter(quarterYears[quarterYears.length - 1] + 1, 1, "yyyyMMdd");
								
								loadRanks(rankType);
								// The label and selectedIndex are updated after loadRanks is
								// called, which reads neither; the next time the picker opens it
								// starts on this quarter.
								quarterLabel = quarterHtmlLabels[_selectedIndex];
								timeView.setText(Html.fromHtml(quarterLabel));
								selectedIndex = _selectedIndex;
								
							}
						}, quarterTitles, selectedIndex,true);
						mTimePickerDialog.setTitle(quarterTitles[selectedIndex]);
						mTimePickerDialog.show();
					}
				});
			}
		}
		class HeadViewHolder extends RecyclerView.ViewHolder{
			
			TextView storeLabel,salesOrProfitLabel,nextSeasonLabel,lastSeasonLabel;

			public HeadViewHolder(View root) {
				super(root);
				storeLabel = (TextView) root.findViewById(R.id.item_data1);
				salesOrProfitLabel = (TextView) root.findViewById(R.id.item_data2);
				nextSeasonLabel = (TextView) root.findViewById(R.id.item_data3);
				lastSeasonLabel = (TextView) root.findViewById(R.id.item_data4);
				// The header has four labels, so the fifth column and the divider line are hidden.
				root.findViewById(R.id.item_data5).setVisibility(View.GONE);
				root.findViewById(R.id.item_line).setVisibility(View.GONE);
			}
		}
		class ItemViewHolder extends RecyclerView.ViewHolder{
			TextView rankView,nameView,amountView,nextSeasonRankView,lastSeasonRankView;
			public ItemViewHolder(View root) {
				super(root);
				rankView = (TextView) root.findViewById(R.id.item_data0);
				nameView = (TextView) root.findViewById(R.id.item_data1);
				// Only when the layout uses MarqueeControllableTextView is its control turned on
				// for the store name.
				if(nameView instanceof MarqueeControllableTextView){
					((MarqueeControllableTextView)nameView).setControllable(true);
				}
				amountView = (TextView) root.findViewById(R.id.item_data2);
				nextSeasonRankView = (TextView) root.findViewById(R.id.item_data3);
				// Both neighbour-quarter rank columns use the font_color_Y colour from the
				// com.zenralia.phone resources.
				nextSeasonRankView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
				lastSeasonRankView = (TextView) root.findViewById(R.id.item_data4);
				lastSeasonRankView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
				root.findViewById(R.id.item_data2_remark);
				root.findViewById(R.id.item_data3_remark);
				root.findViewById(R.id.item_data4_remark);
			}
		}
		class TotalViewHolder extends RecyclerView.ViewHolder{
			TextView titleView,valueView;
			
			/**
			 * Holds the label and the formatted sum for the last row.
			 */
			public TotalViewHolder(View root) {
				super(root);
				titleView = (TextView) root.findViewById(R.id.rank_total);
				valueView = (TextView) root.findViewById(R.id.rank_total_number);
			}
			
		}
	}
}
