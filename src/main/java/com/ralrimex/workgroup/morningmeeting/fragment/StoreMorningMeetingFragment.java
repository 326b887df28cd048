/*
 * Shows one store's morning-meeting schedule as a list and lets the user filter it by year and
 * round. initDataWhenOnCreate reads the meeting bean, role flags and authorities, and
 * onActivityCreated builds the list (plus a custom top bar for employees) before calling
 * loadMeetings. Loading has two stages: when no time range or filter key is known, it first
 * fetches the arrangement to learn the range, and loadActualMeetings then fetches actual meetings
 * and the arrangement for that range and merges them by date. The fields startTime, endTime,
 * filterKey, selectedDateText and highlightText steer every request, and both event-bus messages
 * and the clickable year and round spans in the hint row reset them and reload.
 */
package com.ralrimex.workgroup.morningmeeting.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.apkplug.common.view.PopupMenu;
import com.ralrimex.apkplug.common.view.TopBar;
import com.ralrimex.apkplug.menu.MenuHelper;
import com.ralrimex.apkplug.view.picker.LunarCalendarPicker;
import com.ralrimex.apkplug.view.picker.LunarCalendarPickerDialog;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.SingleBean;
import com.ralrimex.workgroup.baselibrary.beans.AuthorityBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.morningmeeting.beans.MorningMeetingBean;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.xutils.common.Callback;

public class StoreMorningMeetingFragment extends BaseFragment{
	private View rootView;
	/**
	 * Read from the arguments; supplies the store id, name, remark and initial time range, and is
	 * passed to the add, time-setting and change-content dialogs.
	 */
	private MorningMeetingBean meetingBean;

	private TextView emptyView;
	private View customTopBarView;
	private TextView midMenuView;
	private RecyclerView recyclerView;

	/**
	 * Range sent with both requests; when it is empty and filterKey is also empty, loadMeetings
	 * first asks for the arrangement to fill it in.
	 */
	private String startTime;
	private String endTime;
	/**
	 * Filter sent with both requests; set from event 119, or rebuilt by loadMeetings as
	 * selectedDateText followed by highlightText.
	 */
	private String filterKey;
	/**
	 * Year picked in the calendar dialog; loadMeetings rebuilds filterKey only when this and
	 * highlightText are both non-empty.
	 */
	private String selectedDateText;
	/**
	 * Round text typed in the edit dialog, or the current round when only a year was picked.
	 */
	private String highlightText;
	private String todayDate;
	private int currentYear;

	/**
	 * True when the member's rid is "1" or "2"; either one shows the top-bar menu button and the
	 * time-setting popup entry.
	 */
	private boolean isRoleOne;
	private boolean isRoleTwo;
	private boolean isEmployee;
	private ScheduleAdapter adapter;
	/**
	 * Actual meetings from the latest reply; loadActualMeetings replaces it only on a non-empty
	 * reply, so callers clear it before reloading.
	 */
	private List<MorningMeetingBean> meetingList;
	/**
	 * First entry of the list given to setData after a merge with arrangement results; the
	 * host-table entry needs it and shows a toast while it is null.
	 */
	private MorningMeetingBean firstMeeting;
	/**
	 * 是否有变更晨会内容的权限
	 */
	private AuthorityBean changeContentAuthority;
	/**
	 * 是否有晨会主持表的权限
	 */
	private AuthorityBean hostTableAuthority;
	@Override
	public void initDataWhenOnCreate(Bundle savedInstanceState) {
		Bundle bundle = this.getArguments();
		meetingBean = (MorningMeetingBean) bundle.getSerializable("morning_meeting_bean");
		isEmployee = bundle.getBoolean("is_employee");
		startTime = meetingBean.getStarttime();
		endTime = meetingBean.getEndtime();
		meetingList = new ArrayList<MorningMeetingBean>();
		todayDate = DateUtil.getDateString(new Date(), "yyyyMMdd");
		currentYear = DateUtil.getYearOfNow(new Date());
		// Carries the store's cid, sid and name to the authority-member settings screen for
		// authority 501 or 502.
		storeBean = new StoreBean();
		storeBean.setCid(meetingBean.getCid());
		storeBean.setSid(meetingBean.getSid());
		storeBean.setName(meetingBean.getSname());

		MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
		// With no member bean, both role flags stay false.
		if (null != memberBean){
			isRoleTwo = "2".equals(memberBean.getRid());
			isRoleOne = "1".equals(PersonInfoManager.getInstance().getMemberBean().getRid());
		}

		// A null result means the user lacks that authority; both the top-bar menu button and
		// registerMenu test these two fields for null.
		changeContentAuthority = AuthorityManager.getInstance()
				.getMyAuthorityBean(502);
		hostTableAuthority = AuthorityManager.getInstance()
				.getMyAuthorityBean(501);

		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		// customTopBarView is inflated only for employees, which is why onActivityCreated calls
		// setupCustomTopBar only in that case.
		rootView = inflater.inflate(R.layout.wc_morning_meeting_fragment_layout, container, false);
		//设置标题
		if (isEmployee) {
			getTopBar().setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_CUSTOM_STYLE);
			customTopBarView = inflater.inflate(R.layout.wc_custom_topbar_layout, container, false);
			getTopBar().setTopBarCustomView(customTopBarView);
		}
		// Top padding equal to the top bar height keeps the list from sitting under the bar.
		rootView.setPadding(0, getTopBarHeight(), 0, 0);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// On first launch this returns before the list and adapter are built and before any data
		// is loaded.
		if (BaseApplication.getInstance().isFirstLaunch()){
			return;
		}
		setupRecyclerView();
		if (isEmployee) {
			setupCustomTopBar();
		}
		loadMeetings();
	}


	/**
	 * Event 119 uses the event object as the new filter key and clears the range, so loadMeetings
	 * goes straight to loadActualMeetings with only the key. Events 200 and 201 reload with the
	 * current range and key. Each branch first empties the adapter and meetingList, because an
	 * empty reply keeps the old meetingList, which would otherwise be merged back in.
	 */
	public void onEventMainThread(EventBusBean eventBusBean) {
		if (eventBusBean.getId() == 119){
			filterKey = String.valueOf(eventBusBean.getObject());
			adapter.items = new ArrayList<MorningMeetingBean>();
			adapter.notifyDataSetChanged();
			ViewUtil.hide(emptyView);
			ViewUtil.show(recyclerView);
			meetingList.clear();
			startTime = null;
			endTime = null;

			loadMeetings();
		}else if (eventBusBean.getId() == 200){
			adapter.items = new ArrayList<MorningMeetingBean>();
			adapter.notifyDataSetChanged();
			meetingList.clear();
			loadMeetings();
		}else if (eventBusBean.getId() == 201){
			adapter.items = new ArrayList<MorningMeetingBean>();
			adapter.notifyDataSetChanged();
			meetingList.clear();
			loadMeetings();
		}

	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the register call in initDataWhenOnCreate.
		EventBus.getDefault().unregister(this);
	}
	/**
	 * Wires the custom top bar. The menu button is visible when any of the four role or authority
	 * checks passes; each check matches one popup entry that registerMenu can add.
	 */
	private void setupCustomTopBar() {
		ImageView backView = (ImageView) customTopBarView.findViewById(R.id.select_back_img);
		TextView titleView = (TextView) customTopBarView.findViewById(R.id.custom_topbar_title);
		LinearLayout pulldownSelectLayout = (LinearLayout) customTopBarView.findViewById(R.id.select_pulldown_layout);
		midMenuView = (TextView) customTopBarView.findViewById(R.id.custom_mid_menu);
		ImageView addView = (ImageView) customTopBarView.findViewById(R.id.custom_right_add);
		addView.setVisibility(View.VISIBLE);
		ImageView menuView = (ImageView) customTopBarView.findViewById(R.id.custom_right_menu);

		//如果没有权限
		if (!(isRoleOne || isRoleTwo || changeContentAuthority != null || hostTableAuthority != null)){
			ViewUtil.hide(menuView);
		}else{
			ViewUtil.show(menuView);
		}

		// The pulldown selector is hidden and its click listener does nothing.
		pulldownSelectLayout.setVisibility(View.GONE);

		//返回事件
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Posts event 202 before the activity finishes.
				EventBus.getDefault().post(new EventBusBean(202));
				getActivity().finish();
			}
		});
		//标题设置为晨会
		titleView.setText(ResourceUtil.getStringById(R.string.morning_conference));
		pulldownSelectLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		//设置中间文本
		midMenuView.setText(ResourceUtil.getStringIdByName("reseach"));

		addView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//start add wheel_schedule activity
				NavigateUtil.startAddOneWheelScheduleActivityDialog(getActivity(), 1005, meetingBean);
			}
		});
		menuView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Position 0 selects the role and authority entries and the Left_Up arrow in
				// showPopupMenu.
				showPopupMenu(v, 0);
			}
		});
	}
	/**
	 * 设置列表
	 */
	public void setupRecyclerView(){
		recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
		recyclerView.setVisibility(View.VISIBLE);
		recyclerView.setHasFixedSize(true);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(layoutManager);
		emptyView = (TextView) rootView.findViewById(R.id.isnull_view);
		emptyView.setVisibility(View.GONE);
		adapter = new ScheduleAdapter(getActivity());
		recyclerView.setAdapter(adapter);
	}

	/**
	 * 
	 * 加载晨会
	 */
	public void loadMeetings(){
		ViewUtil.hide(recyclerView);
		if (!TextUtils.isEmpty(highlightText) && !TextUtils.isEmpty(selectedDateText)){
			//按选定的年份和周期筛选
			adapter.items = new ArrayList<MorningMeetingBean>();
			adapter.notifyDataSetChanged();
			meetingList.clear();
			filterKey = selectedDateText + highlightText;
		}
		if (TextUtils.isEmpty(startTime)
				&& TextUtils.isEmpty(endTime)
				&& TextUtils.isEmpty(filterKey)){
			// Arrangement request using only the store id and the true flag; the first result only
			// supplies the range for the real load.
			Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).selectArrangementContent(
					null, 
					null, 
					meetingBean.getSid(), 
					null, 
					null, 
					null, 
					null, 
					true,
					new IInterFace.IArrangementContentLisenter() {
						@Override
						public void getResult(List<MorningMeetingBean> results) {
							// A non-empty reply copies its first item's start and end time into
							// the fields read by loadActualMeetings.
							if (results != null && results.size() > 0) {
								//and again request to get meetings
								startTime = results.get(0).getStarttime();
								endTime = results.get(0).getEndtime();
								loadActualMeetings();
							} else {
								//没有安排时显示空界面
								if (TextUtils.isEmpty(meetingBean.getRemark())){
									ViewUtil.hide(recyclerView);
									Drawable drawable = ResourceUtil.getDrawableById(R.drawable.wc_menu_close);
									// setCompoundDrawables uses the drawable's bounds, so they
									// must be set first.
									drawable.setBounds(1,1, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
									emptyView.setCompoundDrawables(null, drawable,null,null);
									ViewUtil.show(emptyView);
									emptyView.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											//start add wheel_schedule activity
											NavigateUtil.startAddOneWheelScheduleActivityDialog(getActivity(), 1005, meetingBean);
										}
									});
								}else {
									//加载提示
									ViewUtil.hide(recyclerView);
									ViewUtil.show(emptyView);
									emptyView.setText(meetingBean.getRemark());
								}

							}
						}
					}
					);
			addHttpHandler(cancelable);
		}else {
			loadActualMeetings();

		}
	}
	/**
	 * Chains two requests. The actual meetings for the current range and key come first. Inside
	 * that callback, the arrangement for the same range and key is requested with the false flag,
	 * so the merge always has both replies. The fields are read again when the first reply
	 * arrives, so a reset made in between changes the second request.
	 */
	protected void loadActualMeetings() {
	
		ViewUtil.show(recyclerView);
		Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity())
				.selectActualContent(
						meetingBean.getSid(),
						null,
						null,
						null,
						startTime,
						endTime,
						filterKey, null, true,
						new IInterFace.IActualContentLisenter() {
							@Override
							public void getResult(final List<MorningMeetingBean> morningMeetingBeans) {
								// An empty or null reply leaves meetingList as it was.
								if (morningMeetingBeans != null && morningMeetingBeans.size() > 0) {
									meetingList = morningMeetingBeans;
								}

								//获取安排
								Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity())
										.selectArrangementContent(
												null,
												null,
												meetingBean.getSid(),
												startTime,
												endTime,
												null,
												filterKey,
												false,
												new IInterFace.IArrangementContentLisenter() {

													@Override
													public void getResult(List<MorningMeetingBean> result) {
														// Merge step: every arrangement entry whose date
														// equals an actual meeting's date is dropped, the
														// actual meetings are added, and the list is sorted
														// by date. For example, arrangement dates d1, d2, d3
														// plus an actual meeting on d2 give d1, the actual
														// d2, then d3.
														if (result != null && result.size() != 0){
															//检查是否晨会存在
															if (result != null && result.size() > 0) {
																//用实际晨会替换同日期的安排
																if (meetingList != null && meetingList.size() != 0){
																	List<MorningMeetingBean> removeList = new ArrayList<>();
																	for (MorningMeetingBean morningMeetingBean : result){
																		for (MorningMeetingBean morningMeetingBean1 : meetingList){
																			// The inner loop stops at the first match, so each
																			// arrangement entry is added to removeList at most
																			// once.
																			if (morningMeetingBean.getDate().equals(morningMeetingBean1.getDate())){
																				removeList.add(morningMeetingBean);
																				break;
																			}
																		}
																	}
																	result.removeAll(removeList);
																	result.addAll(meetingList);
																	// removeAll and addAll change the reply list, which
																	// setData then keeps as the adapter's items.
																	Collections.sort(result, new DateComparator());
																	adapter.setData(result);
																	firstMeeting = result.get(0);
																}else {
																	// No actual meetings, so the arrangement is shown as
																	// is; the list is non-empty here, as setData needs.
																	adapter.setData(result);
																	firstMeeting = result.get(0);
																}

															}

														}else {
															// No arrangement: the actual meetings are sorted and
															// handed over as a copy, so later clearing of
															// meetingList does not empty the adapter's items.
															// firstMeeting is not set on this path.
															if (meetingList != null && meetingList.size() != 0){
																Collections.sort(meetingList, new DateComparator());
																adapter.setData(new ArrayList<MorningMeetingBean>(meetingList));
															}else {
																// Nothing from either request: only the hint and
																// header rows remain, and a toast appears if a
																// filter key was used.
																adapter.items = new ArrayList<MorningMeetingBean>();
																adapter.notifyDataSetChanged();
																if (!TextUtils.isEmpty(filterKey)){
																	Toast.makeText(getActivity(), ResourceUtil.getStringById(R.string.toast_err9), Toast.LENGTH_LONG).show();
																	return;
																}
															}
														}
													}
												});
										addHttpHandler(cancelable);

							}
						}
						);

		addHttpHandler(cancelable);
	}

	/**
	 * registerMenu adds entries only for position 0, each gated by a role or authority. Item ids
	 * are the string resource ids, so onMenuItemSelected dispatches by comparing against those
	 * same ids.
	 */
	public void showPopupMenu(View menuAnchorView, final int position) {
		PopupMenu popupMenu = new PopupMenu(getActivity());
		popupMenu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {
			@Override
			public void registerMenu(Menu menu) {
				super.registerMenu(menu);
				if (position == 0){
					//有角色时显示晨会时间设置
                    if (isRoleTwo || isRoleOne){
                        menu.add(0, R.string.morning_time_set, 0, R.string.morning_time_set);
                    }
					//有权限显示晨会主持表
					if (null != hostTableAuthority){
						menu.add(0, R.string.morning_meeting_host_table, 0, R.string.morning_meeting_host_table);
					}
					if (null != changeContentAuthority){
						menu.add(0, R.string.morning_meeting_change_text, 0, R.string.morning_meeting_change_text);
					}
				}
			}


			@Override
			public boolean onMenuItemSelected(MenuItem item, MenuItem showMenuItem) {
				int itemId = item.getItemId();
				if (itemId == R.string.morning_time_set){
					NavigateUtil.startMorningMeetingTimeSettingActivityDialog(getActivity(), 1001, meetingBean);
				}else if (itemId == R.string.morning_meeting_host_table){
					// The host-table dialog opens for firstMeeting, so it is blocked with a toast
					// until a merge with arrangement results has set it.
					if (firstMeeting == null ){
						String tips = ResourceUtil.getStringById(R.string.toast_err8);
						Toast.makeText(getActivity(), tips, Toast.LENGTH_LONG).show();
						return true;
					}
					NavigateUtil.startAddMorningMeetingScheduleActivityDialog(getActivity(), 1000, firstMeeting);

				}else if (itemId == R.string.hint_enacted_schedule_permission){
					NavigateUtil.startAuthrityAidMemberListSettingActivity(getActivity(),
							501, storeBean);
				}else if (itemId == R.string.morning_meeting_change_text){
					NavigateUtil.startMoringMeetingChangeContentActivityDialog(getActivity(), 1003, meetingBean);
				}else if (itemId == R.string.morning_meeting_change_text_permission){
					NavigateUtil.startAuthrityAidMemberListSettingActivity(getActivity(),
							502, storeBean);
				}
				return true;
			}
		});


		// Position 1 centers the arrow and position 0 puts it at the left; any other value leaves
		// the default.
		if (position == 1) {
			popupMenu.setArrowOrientation(MenuHelper.ArrowOrientation.Center_Up);
		} else if (position == 0) {
			popupMenu.setArrowOrientation(MenuHelper.ArrowOrientation.Left_Up);
		}

		//主题色
		popupMenu.setOrangeTheme(false);
		popupMenu.setView(menuAnchorView);
		popupMenu.setAutoPopup(false);
		popupMenu.show();
	}

	/**
	 * Raw Comparator that compares date strings in dictionary order; for equal-length yyyyMMdd
	 * strings this is also date order.
	 */
	class DateComparator implements Comparator {
		@Override
		public int compare(Object o1, Object o2) {
			return compareByDate((MorningMeetingBean) o1, (MorningMeetingBean) o2);
		}

		public int compareByDate(MorningMeetingBean m1, MorningMeetingBean m2){
			return String.valueOf(m1.getDate()).compareTo(String.valueOf(m2.getDate()));
		}

	}

	/**
	 * Row 0 is the hint row, row 1 is the column header, and row n at 2 or above shows items.get(n
	 * - 2); getItemViewType returns these positions as view types.
	 */
	private class ScheduleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		private List<MorningMeetingBean> items = new ArrayList<MorningMeetingBean>();
		/**
		 * These shadow the fragment's fields of the same names; setData fills them from the first
		 * item for the hint row.
		 */
		private String startTime;
		private String endTime;
		private String yearText;
		private String wheelNumber;

		public ScheduleAdapter(Context context) {
			
		}
		
		class HintViewHolder extends RecyclerView.ViewHolder{
			TextView hintView;
			TextView createTimeView;
			
			public HintViewHolder(View view) {
				super(view);
				hintView = (TextView) view.findViewById(R.id.head_hint_textview);
				createTimeView = (TextView) view.findViewById(R.id.head_create_time);
				ViewUtil.show(createTimeView);
			}
		}
		
		class HeadViewHolder extends RecyclerView.ViewHolder{
			
			TextView dateColumn;
			TextView hostColumn;
			TextView executeColumn;
			public HeadViewHolder(View view) {
				super(view);
				dateColumn = (TextView) view.findViewById(R.id.item_data1);
				hostColumn = (TextView) view.findViewById(R.id.item_data2);
				executeColumn  = (TextView) view.findViewById(R.id.item_data3);
				view.findViewById(R.id.item_data4).setVisibility(View.GONE);
				view.findViewById(R.id.item_data5).setVisibility(View.GONE);
				view.findViewById(R.id.item_line).setVisibility(View.GONE);
			}
		}


		class ItemViewHolder extends RecyclerView.ViewHolder {
			
			TextView dateView;
			TextView weekView;
			TextView hostView;
			TextView detailView;
			public ItemViewHolder(View view) {
				super(view);
				dateView = (TextView) view.findViewById(R.id.item_data1);
				if (dateView instanceof MarqueeControllableTextView) {
                    ((MarqueeControllableTextView) dateView).setControllable(true);
                }
				dateView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
				weekView = (TextView) view.findViewById(R.id.item_data1_remark);
				weekView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
				hostView = (TextView) view.findViewById(R.id.item_data2);
				hostView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
				detailView  = (TextView) view.findViewById(R.id.item_data3);
                view.findViewById(R.id.item_data4_layout).setVisibility(View.GONE);
				view.findViewById(R.id.item_data0).setVisibility(View.GONE);
				view.findViewById(R.id.item_data2_remark);
				view.findViewById(R.id.item_data3_remark);
				view.findViewById(R.id.item_data4_remark);
				view.findViewById(R.id.item_line).setVisibility(View.GONE);
				
			}
			
		}
		
		/**
		 * Precondition: itemList is non-empty, since the year, range and wheel come from its first
		 * entry. If the wheel has more digits than the year text, only its last extra digits are
		 * kept. For example, a 4-character year and wheel 123405 give difference 2, and 123405 %
		 * 100 = 5, so "5". Otherwise the wheel is incremented, so "3" becomes "4". A non-numeric
		 * wheel throws NumberFormatException.
		 */
		public void setData(List<MorningMeetingBean> itemList){
			items = itemList;
			startTime = items.get(0).getStarttime();
			endTime = items.get(0).getEndtime();
			yearText = String.valueOf(DateUtil.getYearFromDate(startTime, "yyyyMMdd"));
			String wheel = String.valueOf(itemList.get(0).getWheel());
			//轮次比年份长时，取年份之后的部分
			if (wheel.length() > yearText.length()){
				int difference = wheel.length() - yearText.length();
				int product = Integer.valueOf(wheel);
				int _10 = (int) Math.pow(10, difference);
				wheelNumber = String.valueOf(product % _10);
			}else {
				wheelNumber = wheel;
				wheelNumber = String.valueOf(Integer.valueOf(wheelNumber) + 1);
			}
			
			notifyDataSetChanged();
		}

		@Override
		public int getItemCount() {
			// Two extra rows for the hint and the column header.
			return items.size() + 2;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int row) {
			// The SingleBean carries the string resource id as text in name, the store name in
			// remake, the year in spannable and the round in highlightStr, which
			// applyClickableSpans reads back to rebuild the same text. Spans are added only when
			// year and round are both non-empty.
			if (viewHolder instanceof HintViewHolder){
				final HintViewHolder holder = (HintViewHolder) viewHolder;
				String hintStr = ResourceUtil.getStringById(R.string.store_morning_schedule, meetingBean.getSname(), yearText, String.valueOf(wheelNumber));
				holder.hintView.setText(hintStr);
				SingleBean singleBean = new SingleBean();
				singleBean.setName(String.valueOf(R.string.store_morning_schedule));
				singleBean.setRemake(meetingBean.getSname());
				singleBean.setSpannable(yearText);
				singleBean.setHighlightStr(String.valueOf(wheelNumber));
				if (!TextUtils.isEmpty(yearText) && !TextUtils.isEmpty(wheelNumber)){
					applyClickableSpans(singleBean, holder.hintView);
				}
				holder.createTimeView.setText(ResourceUtil.getStringById(R.string.starttime_endtime, startTime, endTime));
				
			}else if (viewHolder instanceof HeadViewHolder){
				HeadViewHolder itemViewHolder = (HeadViewHolder) viewHolder;
				itemViewHolder.dateColumn.setText(ResourceUtil.getStringById(R.string.morning_date));
				itemViewHolder.hostColumn.setText(ResourceUtil.getStringById(R.string.morning_host));
				itemViewHolder.executeColumn.setText(ResourceUtil.getStringById(R.string.morning_execute));
				
			}else if (viewHolder instanceof ItemViewHolder){
				final ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
				// Guards the row range before mapping row to its item at row - 2.
				if (row < items.size() +2 && row > 1){
					final MorningMeetingBean meetingBean =  items.get(row - 2);
					// Converts the yyyyMMdd date to MM-dd and shows the weekday beside it.
					itemViewHolder.dateView.setText(DateUtil.changeDateFormat(meetingBean.getDate(), "yyyyMMdd", "MM-dd"));
					itemViewHolder.weekView.setText(DateUtil.DateToWeek(meetingBean.getDate(), "yyyyMMdd"));
					itemViewHolder.hostView.setText(meetingBean.getEpmname());
					itemViewHolder.detailView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_L));
					itemViewHolder.detailView.setText(ResourceUtil.getStringById(R.string.morning_detail));
					// An item with an acid gets a detail link. Otherwise it shows a dash with its
					// listener cleared, which matters because holders are reused across rows.
					if (!TextUtils.isEmpty(meetingBean.getAcid())){
						itemViewHolder.detailView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								NavigateUtil.startMorningMeetingDetailActivityDialog(getActivity(), 1004, meetingBean);
							}
						});
						itemViewHolder.dateView.setClickable(false);
					}else {
						itemViewHolder.detailView.setText("\u2014");
						itemViewHolder.detailView.setOnClickListener(null);
						// Replaces every paint flag with anti-alias alone.
						itemViewHolder.detailView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
						itemViewHolder.detailView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
						itemViewHolder.dateView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						});
					}
				}
			}

		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
			 // The type comes from getItemViewType; the layouts are inflated with a null parent.
			 if (type == 0){
					View hint_view = LayoutInflater.from(viewGroup.getContext())
							.inflate(R.layout.wc_morning_meeting_fragment_hint_item_layout, null);
					return new HintViewHolder(hint_view);
			 }else if (type ==1){
					View head_view = LayoutInflater.from(viewGroup.getContext())
						.inflate(R.layout.wc_morning_meeting_fragment_head_item_layout, null);
					return new HeadViewHolder(head_view);
			 }else {
					View item_view = LayoutInflater.from(viewGroup.getContext())
						.inflate(R.layout.wc_morning_meeting_fragment_item_item_layout, null);
					return new ItemViewHolder(item_view);
			 }
		}
		
		@Override
		public int getItemViewType(int position) {
			if (position == 0){
				return 0;
			}else if (position == 1){
				return 1;
			}else 
				return 2;
		}
		
	}

	/**
	 * Rebuilds the hint text from singleBean and makes the year and the round clickable. The year
	 * opens a calendar picker and the round opens an edit dialog, and both reset the range, redraw
	 * the spans and reload. The year is located with indexOf. The round is searched only after the
	 * year ends, so matching digits earlier in the text are skipped. Both strings must appear in
	 * the formatted text for the span indices to be valid.
	 */
	public void applyClickableSpans(final SingleBean singleBean, final TextView textView) {
		//获取格式化后的文本
		String originText = ResourceUtil.getStringById(Integer.valueOf(singleBean.getName()).intValue(),
                singleBean.getRemake(),
                singleBean.getSpannable(),
                singleBean.getHighlightStr());
		//获取字符串在文本位置
		int dateIndex = originText.indexOf(singleBean.getSpannable());

		//年份Span
		SpannableString yearSpan = new SpannableString(ResourceUtil.getStringById(Integer.valueOf(singleBean.getName()).intValue(),
				singleBean.getRemake(),
				singleBean.getSpannable(),
                singleBean.getHighlightStr()));
		yearSpan.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_L));
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View widget) {
				LunarCalendarPickerDialog pickerDialog = new LunarCalendarPickerDialog(
						getActivity(),
						3,
						new LunarCalendarPickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(LunarCalendarPicker view, int year, int month, int day, boolean isLunar, boolean isFinal) {
								// The picked year becomes selectedDateText. If no round was set
								// yet, the current one is used so that loadMeetings sees both
								// values and rebuilds filterKey.
								selectedDateText = String.valueOf(year);
								singleBean.setSpannable(selectedDateText);
								//如果高亮文本是空的，则仍然将原周期作为高亮字段
								if (TextUtils.isEmpty(highlightText)){
									highlightText = singleBean.getHighlightStr();
								}
								applyClickableSpans(singleBean, textView);

								// The range is cleared so the reload runs by filter key alone.
								startTime = null;
								endTime = null;
								loadMeetings();
							}
						},
						currentYear,
						0,
						0,
						false, true, false, false, 1
				);
				pickerDialog.setOrangeTheme(true);
				pickerDialog.show();
			}
		}, dateIndex, dateIndex + singleBean.getSpannable().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setMovementMethod(LinkMovementMethod.getInstance());

		//高亮文本
		int highlightIndex = originText.indexOf(singleBean.getHighlightStr(), dateIndex + singleBean.getSpannable().length());
		// Copying yearSpan keeps its span, so the final text carries both clickable ranges.
		SpannableString gameValue = new SpannableString(yearSpan);
		gameValue.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_L));
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View widget) {
				// Dialog for typing a new round, with OK and cancel buttons.
				final Dialog dialog = new Dialog(getActivity(), R.style.MapShowDialog);
				dialog.setContentView(R.layout.wc_grn_change_box_dialog_layout);
				final EditText editText = (EditText) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et);
				TextView left = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
				TextView right = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);
				Editable etext = editText.getText();
				// Puts the cursor at the end of any text already in the field.
				Selection.setSelection(etext, etext.length());
				/**
				 * 取消
				 */
				left.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

				/**
				 * 确定
				 */
				right.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The typed text becomes both the shown round and highlightText. If no
						// year was picked yet, the current year fills selectedDateText.
						singleBean.setHighlightStr(editText.getText().toString());
						highlightText = editText.getText().toString();
						//如果当前周期为空则仍然将原周期作为当前周期
						if (TextUtils.isEmpty(selectedDateText)){
							selectedDateText = singleBean.getSpannable();
						}
						applyClickableSpans(singleBean, textView);
						startTime = null;
						endTime = null;
						loadMeetings();
						dialog.dismiss();
					}
				});

				/**
				 * 关闭时隐藏输入法
				 */
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						// The keyboard opens when the dialog shows and closes on any dismiss,
						// including cancel.
						ViewUtil.hideInputMethod(getActivity(), editText);
					}
				});
				dialog.setOnShowListener(new DialogInterface.OnShowListener() {
					@Override
					public void onShow(DialogInterface dialog) {
						ViewUtil.showInputMethod(getActivity(), editText);
					}
				});
				dialog.show();

			}
		}, highlightIndex, highlightIndex + singleBean.getHighlightStr().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		textView.setText(gameValue);
	}
	/**
	 * Built in initDataWhenOnCreate from the meeting bean and used only by the authority-member
	 * menu branches.
	 */
	private StoreBean storeBean;
	
}
