/*
 * Shows one employee's quarterly targets for three target categories, with a picker over twelve
 * quarters spanning the previous, current and next year. After the activity is created,
 * setupQuarterDates builds the quarter table and selects the current quarter, bindViews looks up
 * the views, and lazyLoad calls refreshTargets when visible. refreshTargets resets the running
 * totals, loads the quarter-type target settings, then requests the employee's records for the
 * selected range; getStartStatistics sums them and showSummary paints the rows. The totals, the
 * selected range and currentQuarterIndex are fragment fields shared by these steps, and choosing a
 * quarter or an EventBus event with id 117 starts the cycle again.
 */
package com.ralrimex.workgroup.objectives.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.apkplug.view.picker.TimePicker;
import com.ralrimex.apkplug.view.picker.TimePickerDialog;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.ContactsTextView;
import com.ralrimex.workgroup.baselibrary.view.PlayVoiceView;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.beans.TargetBean;
import com.ralrimex.workgroup.beans.TargetInstallBean;
import com.ralrimex.workgroup.beans.TotalTargetBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.utils.NumberUtil;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * 员工季度目标
 */
public class PersonQuarterTargetFragment extends BaseFragment{
	
	/**
	 * Inflated in onCreateView; bindViews reads every row view from it, so it must be set before
	 * bindViews runs.
	 */
	private View rootView;
	private LinearLayout hintItemLayout;
	private TextView headHintTextView;
	/**新增*/
	private ContactsTextView newAddedView;
	/**老卡*/
	private ContactsTextView oldCardView;
	/**开发客户*/
	private ContactsTextView openUpCustomerView;
	/**新增铺备注文字*/
	private TextView newAddedRemarkText;
	/**新增铺备注语音*/
	private PlayVoiceView newAddedRemarkVoice;
	/**老卡备注文字*/
	private TextView oldCardRemarkText;
	/**老卡备注语音*/
	private PlayVoiceView oldCardRemarkVoice;
	/**开发客户备注文字*/
	private TextView openUpCustomerRemarkText;
	/**开发客户备注语音*/
	private PlayVoiceView openUpCustomerRemarkVoice;
	
	/**
	 * Quarter-type target settings kept in the order the server returned them; positions 0, 1 and
	 * 2 feed the new-added, old-card and open-up rows. refreshTargets replaces it with a fresh
	 * list on every refresh.
	 */
	private List<TargetInstallBean> targetInstalls;
	
	/**
	 * Sums over every record of the selected quarter, across all usernames in the result. They are
	 * reset to zero at the start of each refresh and shown in the header by initPeriodPicker.
	 */
	private float newlyAddedTarget;
	private float newlyAddedComplete;
	private float oldCardTarget;
	private float oldCardComplete;
	private float openUpTarget;
	private float openUpComplete;
	
	
	
	/**
	 * Bounds of the selected quarter in yyyyMMdd form, sent with the spread request together with
	 * quarterType and yearQuarterKey.
	 */
	private String startDate;
	private String endDate;
	private String quarterType;//Stype
	/**
	 * Year followed by a two-digit quarter, built by setQuarterRange.
	 */
	private String yearQuarterKey;//Skey
	
	
	/**
	 * Parallel twelve-entry arrays filled by buildQuarterTable; the same index selects a picker
	 * title, header hint, year, quarter number and date range.
	 */
	private String[] quarterTitles;		// TimePicker Title
	private String[] quarterHints;		// 选择器显示的上面的文字
	private int[] quarterYears;			// 年
	private int[] quarterNumbers;		// 季度num
	private String[] quarterStartDates;
	private String[] quarterEndDates;
	private int currentYear;
	private int currentQuarter;
	
	/**
	 * Picker position of the selected quarter; set to the current quarter by buildQuarterTable and
	 * updated when a quarter is picked in initPeriodPicker's dialog.
	 */
	private int currentQuarterIndex;
	
	
	/**
	 * Reads the current year and quarter from the clock, fills the quarter table, then makes the
	 * current quarter the selected range.
	 */
	private void setupQuarterDates(){
		currentYear =DateUtil.getYearOfNow(new Date());
		currentQuarter = DateUtil.getQuarterOfNow(new Date());
		String firstDayOfQuarter = DateUtil.getFirstDayOfQuarter(currentYear, currentQuarter, "yyyyMMdd");
		String lastDayOfQuarter = DateUtil.getLastDayOfQuarter(currentYear, currentQuarter, "yyyyMMdd");
		LogUtil.d("date", "quarterNow==>"+currentQuarter);
		LogUtil.d("date", "firstDayOfQuarter==>"+firstDayOfQuarter);
		LogUtil.d("date", "lastDayOfQuarter==>"+lastDayOfQuarter);
		quarterType = ResourceUtil.getStringById(R.string.stype_quarter);
		buildQuarterTable();
		setQuarterRange(currentYear, firstDayOfQuarter, lastDayOfQuarter, currentQuarter);
	}
	
	/**
	 * Stores the range and builds yearQuarterKey. Quarters run 1 to 4, so the zero resource string
	 * is always inserted: year Y with quarter 3 gives Y, then the zero string, then 3.
	 */
	private void setQuarterRange(int y, String startQuarter, String endQuarter, int nQuarter){
		startDate = startQuarter;
		endDate = endQuarter;
		
		StringBuffer strBuffer = new StringBuffer();
		strBuffer.append(String.valueOf(y));
		if(nQuarter<10){
			strBuffer.append(ResourceUtil.getStringById(R.string.zero));
		}
		strBuffer.append(String.valueOf(nQuarter));
		yearQuarterKey=strBuffer.toString();
	}
	
	
	
	
	/**
	 * Index i maps to quarter (i mod 4) + 1 of year currentYear - 1 for i 0-3, currentYear for
	 * 4-7, and currentYear + 1 for 8-11. For example, i = 6 gives index 7, so quarter 3 of the
	 * current year.
	 */
	private void buildQuarterTable(){
		
		
		quarterTitles = new String[12];
		quarterHints= new String[12];
		quarterYears = new int[12];
		
		quarterStartDates = new String[12];
		quarterEndDates = new String[12];
		quarterNumbers = new int[12];
		
		int index = 0;
		for(int i=0;i<quarterTitles.length;i++){
			index = i+1;
			// Picker titles get an empty string as their third format argument; hints wrap the
			// year and quarter label in a font tag whose colour is the integer from
			// Color.parseColor.
			if(i<4){
				quarterTitles[i] = ResourceUtil.getStringById(R.string.quarter_top_time,String.valueOf(currentYear-1),String.valueOf(index),
						"",
						DateUtil.getFirstDayOfQuarter(currentYear-1, index, "MM.dd"),
						DateUtil.getLastDayOfQuarter(currentYear-1, index, "MM.dd"));
				quarterHints[i] = ResourceUtil.getStringById(R.string.quarter_top_time1,
						"<font color='"+Color.parseColor("#39b4de")+"'>"+String.valueOf(currentYear-1),
						ResourceUtil.getStringById(R.string.quarter_time,String.valueOf(index)),
						"</font>",
						DateUtil.getFirstDayOfQuarter(currentYear-1, index, "MM.dd"),
						DateUtil.getLastDayOfQuarter(currentYear-1, index, "MM.dd"));
				
				quarterYears[i] = currentYear-1;
				quarterStartDates[i] = DateUtil.getFirstDayOfQuarter(currentYear-1, index, "yyyyMMdd");
				quarterEndDates[i] = DateUtil.getLastDayOfQuarter(currentYear-1, index, "yyyyMMdd");
				quarterNumbers[i] = index;
			}else if(i>=4 && i<8){
				quarterTitles[i] = ResourceUtil.getStringById(R.string.quarter_top_time,String.valueOf(currentYear),String.valueOf(index-4),
						"",
						DateUtil.getFirstDayOfQuarter(currentYear, index-4, "MM.dd"),
						DateUtil.getLastDayOfQuarter(currentYear, index-4, "MM.dd"));
				quarterHints[i] = ResourceUtil.getStringById(R.string.quarter_top_time1,
						"<font color='"+Color.parseColor("#39b4de")+"'>"+String.valueOf(currentYear),
						ResourceUtil.getStringById(R.string.quarter_time,String.valueOf(index-4)),
						"</font>",
						DateUtil.getFirstDayOfQuarter(currentYear, index-4, "MM.dd"),
						DateUtil.getLastDayOfQuarter(currentYear, index-4, "MM.dd"));
				quarterYears[i] = currentYear;
				quarterStartDates[i] = DateUtil.getFirstDayOfQuarter(currentYear, index-4, "yyyyMMdd");
				quarterEndDates[i] = DateUtil.getLastDayOfQuarter(currentYear, index-4, "yyyyMMdd");
				quarterNumbers[i] = index-4;
				
				// Only the middle band can match, so the current quarter q lands at index q + 3;
				// if no quarter matches, the field keeps its previous value, 0 on first build.
				if(index-4 == currentQuarter){
					currentQuarterIndex = i;
				}
			}else if(i>=8 && i<12){
				quarterTitles[i] = ResourceUtil.getStringById(R.string.quarter_top_time,String.valueOf(currentYear+1),String.valueOf(index-8),
						"",
						DateUtil.getFirstDayOfQuarter(currentYear+1, index-8, "MM.dd"),
						DateUtil.getLastDayOfQuarter(currentYear+1, index-8, "MM.dd"));
				quarterHints[i] = ResourceUtil.getStringById(R.string.quarter_top_time1,
						"<font color='"+Color.parseColor("#39b4de")+"'>"+String.valueOf(currentYear+1),
						ResourceUtil.getStringById(R.string.quarter_time,String.valueOf(index-8)),
						"</font>",
						DateUtil.getFirstDayOfQuarter(currentYear+1, index-8, "MM.dd"),
						DateUtil.getLastDayOfQuarter(currentYear+1, index-8, "MM.dd"));
				quarterYears[i] = currentYear+1;
				quarterStartDates[i] = DateUtil.getFirstDayOfQuarter(currentYear+1, index-8, "yyyyMMdd");
				quarterEndDates[i] = DateUtil.getLastDayOfQuarter(currentYear+1, index-8, "yyyyMMdd");
				quarterNumbers[i] = index-8;
			}
		}
	}
	
	
	/**
	 * Zeroes the totals and creates an empty settings list before any view or request exists, and
	 * registers for EventBus delivery.
	 */
	@Override
	public void initDataWhenOnCreate(Bundle savedInstanceState) {
		newlyAddedTarget = 0f;
		newlyAddedComplete = 0f;
		oldCardTarget = 0f;
		oldCardComplete = 0f;
		openUpTarget = 0f;
		openUpComplete = 0f;
		
		targetInstalls = new ArrayList<TargetInstallBean>();
		EventBus.getDefault().register(this);
	}
	
	/**
	 * Unregisters the registration made in initDataWhenOnCreate so events stop reaching a
	 * destroyed fragment.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.wc_objectives_person_fragment_layout, container, false);
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// When BaseApplication reports a first launch, nothing is set up: no quarter table, no
		// bound views, no request.
		if(BaseApplication.getInstance().isFirstLaunch()){
			return;
		}
		// Order matters: initPeriodPicker reads quarterHints, and refreshTargets writes into the
		// views that bindViews looks up.
		setupQuarterDates();
		bindViews();
		lazyLoad();
	}
	
	
	/**
	 * Called by EventBus on the main thread; only events with id 117 trigger a reload, all others
	 * are ignored.
	 */
	public void onEventMainThread(EventBusBean event){
		if(event.getId() ==117){
			refreshTargets();
		}
	}
	
	@Override
	protected boolean lazyLoad() {
		LogUtil.d("lazyLoad", "lazyLoad--start");
		// Returns false without loading while isVisible is false.
		if(!isVisible){
			return false;
		}
		LogUtil.d("lazyLoad", "lazyLoad--ing");
		refreshTargets();
		return true;
	}
	
	private void bindViews() {
		
		hintItemLayout = (LinearLayout)rootView.findViewById(R.id.hint_item_layout);
		headHintTextView = (TextView)hintItemLayout.findViewById(R.id.head_hint_textview);
		
		newAddedView = (ContactsTextView)rootView.findViewById(R.id.new_added);
		oldCardView = (ContactsTextView)rootView.findViewById(R.id.old_card);
		openUpCustomerView = (ContactsTextView)rootView.findViewById(R.id.open_up_customer);
		
		newAddedRemarkText = (TextView)rootView.findViewById(R.id.new_added_remark_text);
		newAddedRemarkVoice = (PlayVoiceView)rootView.findViewById(R.id.new_added_remark_voice);
		
		oldCardRemarkText = (TextView)rootView.findViewById(R.id.old_card_remark_text);
		oldCardRemarkVoice = (PlayVoiceView)rootView.findViewById(R.id.old_card_remark_voice);
		
		openUpCustomerRemarkText = (TextView)rootView.findViewById(R.id.open_up_customer_remark_text);
		openUpCustomerRemarkVoice = (PlayVoiceView)rootView.findViewById(R.id.open_up_customer_remark_voice);
		
		// The three target rows are shown without their bottom divider lines.
		ViewUtil.hide(newAddedView.getBottomLine());
		ViewUtil.hide(oldCardView.getBottomLine());
		ViewUtil.hide(openUpCustomerView.getBottomLine());
		
	}
	
	/**
	 * Resets the totals before the request so the header drawn by initPeriodPicker below shows
	 * zeros until new records arrive.
	 */
	private void refreshTargets(){
		newlyAddedTarget = 0f;
		newlyAddedComplete = 0f;
		oldCardTarget = 0f;
		oldCardComplete = 0f;
		openUpTarget = 0f;
		openUpComplete = 0f;
		targetInstalls = new ArrayList<TargetInstallBean>();
		
		initPeriodPicker(headHintTextView);
		
		CompanyBean companyBean = PersonInfoManager.getInstance().getCompanyBean();
		// Asks for the company's target settings; the three nulls and the true flag are passed
		// exactly as given.
		addHttpHandler(LogicHttpImpl.create(getActivity()).selectTargetInstall(companyBean.getCid(), null, 
				null, null, true,new IInterFace.ISelectTargetInstallListener() {
			
			@Override
			public void getResult(List<TargetInstallBean> list) {
				// The list must hold more than two settings before filtering, and at least three
				// quarter-type ones after it; otherwise the rows are left unchanged and no spread
				// request is sent.
				if(list != null && list.size()>2){
					for(TargetInstallBean b:list){
						if(ResourceUtil.getStringById(R.string.stype_quarter).equals(b.getStype())){
							targetInstalls.add(b);
						}
					}
					if(targetInstalls.size()<3){
						return;
					}
					// A row whose setting has an empty name keeps its previous text and colour.
					// Until figures arrive each row shows a completion of 0; the first two use the
					// RMB unit string and the third uses the person-amount string.
					if(!TextUtils.isEmpty(targetInstalls.get(0).getName())){
						newAddedView.setText(ResourceUtil.getStringById(
								R.string.rp_top_title,targetInstalls.get(0).getName(),
								ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.complete,
										ResourceUtil.getStringById(R.string.RMB_unit,0))
								));
						newAddedView.getTextView().setTextColor(
								ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
					}
					
					if(!TextUtils.isEmpty(targetInstalls.get(1).getName())){
						oldCardView.setText(ResourceUtil.getStringById(
								R.string.rp_top_title,targetInstalls.get(1).getName(),
								ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.complete,
										ResourceUtil.getStringById(R.string.RMB_unit,0))
								));
						oldCardView.getTextView().setTextColor(
								ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
					}
					
					if(!TextUtils.isEmpty(targetInstalls.get(2).getName())){
						openUpCustomerView.setText(ResourceUtil.getStringById(
								R.string.rp_top_title,targetInstalls.get(2).getName(),
								ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.complete,
										ResourceUtil.getStringById(R.string.person_amount,0))
								));
						openUpCustomerView.getTextView().setTextColor(
								ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
					}
					// The store's sid and the member's username select whose records are fetched
					// for the current range.
					craeteMainLayout(targetInstalls, PersonInfoManager.getInstance().getStoreBean().getSid(),
							PersonInfoManager.getInstance().getMemberBean().getUsername());
				}
			}
		}));
	}
	
	/**
	 * Requests the records for this username, store and company within startDate to endDate, using
	 * the quarter type and year-quarter key set by setQuarterRange.
	 */
	private void craeteMainLayout(List<TargetInstallBean> list, String sid, String username){
		addHttpHandler(LogicHttpImpl.create(getActivity()).selectTargetSpreadEpm(null, username, sid, PersonInfoManager.getInstance().getCompanyBean().getCid(),
				null,startDate, endDate,
				quarterType, yearQuarterKey, 
				false, new IInterFace.ISelectTargetSpreadStoreListener() {
			
			@Override
			public void getResult(final List<TargetBean> list) {
				// An empty or null result leaves the placeholders and the zero totals shown, with
				// the memos cleared and the voice players hidden.
				if(list!=null && list.size()>0){
					getStartStatistics(list);
				}else{
					newAddedRemarkText.setText("");
					oldCardRemarkText.setText("");
					openUpCustomerRemarkText.setText("");
					ViewUtil.hide(newAddedRemarkVoice);
					ViewUtil.hide(oldCardRemarkVoice);
					ViewUtil.hide(openUpCustomerRemarkVoice);
				}
			}
		}));
	}
	
	/**
	 * Groups records by username through a HashSet, then scans the whole list once per username,
	 * adding to that user's sums and to the fragment-wide totals.
	 */
	private void getStartStatistics(final List<TargetBean> list){
		List<TotalTargetBean> totalList = new ArrayList<TotalTargetBean>();
		if(list!=null){
			HashSet<String> hashSet = new HashSet<String>();
			for(TargetBean t:list){
				hashSet.add(t.getUsername());
			}
			Iterator<String> iterator = hashSet.iterator();
			while(iterator.hasNext()){
				String userName = iterator.next();
				TotalTargetBean b = new TotalTargetBean();
				b.setUsername(userName);
				b.setStore(false);
				float newlyAdded = 0;
				float newlyAddedRemark = 0;
				float oldCard = 0;
				float oldCardRemark = 0;
				float openUp = 0;
				float openUpRemark = 0;
				String sid = null;
				for(TargetBean tb:list){
					// The display name comes from the last record carrying this username, whatever
					// its type.
					if(userName.equals(tb.getUsername())){
						b.setName(tb.getEpmname());
					}
					// The else-if chain checks the typeid against settings 0, 1 and 2 in that
					// order, so a record counts under the first match only and records matching
					// none are skipped.
					if(tb.getTypeid().equals(targetInstalls.get(0).getTypeid())){
						if(tb.getUsername().equals(userName)){
							// Every matching record also adds to the fragment-wide totals;
							// Float.valueOf throws NumberFormatException if the target or
							// completion string is not a number.
							newlyAddedTarget+=Float.valueOf(tb.getEpmtarget());
							newlyAddedComplete+=Float.valueOf(tb.getEpmcomplete());
							
							// Per-user sums: two type-0 records with targets "100" and "50" give
							// newlyAdded 150; memo, voice and sid are overwritten, so the last
							// matching record wins.
							newlyAdded += Float.valueOf(tb.getEpmtarget()).floatValue();
							newlyAddedRemark += Float.valueOf(tb.getEpmcomplete()).floatValue();
							b.setNewlyAddedMemo(tb.getRemark());
							b.setNewlyAddedVoice(tb.getRemarkvoice());
							sid = tb.getSid();
						}
					}else if(tb.getTypeid().equals(targetInstalls.get(1).getTypeid())){
						if(tb.getUsername().equals(userName)){
							
							oldCardTarget+=Float.valueOf(tb.getEpmtarget());
							oldCardComplete+=Float.valueOf(tb.getEpmcomplete());
							
							oldCard += Float.valueOf(tb.getEpmtarget()).floatValue();
							oldCardRemark += Float.valueOf(tb.getEpmcomplete()).floatValue();
							b.setOldCardMemo(tb.getRemark());
							b.setOldCardVoice(tb.getRemarkvoice());
							sid = tb.getSid();
						}
					}else if(tb.getTypeid().equals(targetInstalls.get(2).getTypeid())){
						if(tb.getUsername().equals(userName)){
							
							openUpTarget+=Float.valueOf(tb.getEpmtarget());
							openUpComplete+=Float.valueOf(tb.getEpmcomplete());
							
							openUp += Float.valueOf(tb.getEpmtarget()).floatValue();
							openUpRemark += Float.valueOf(tb.getEpmcomplete()).floatValue();
							b.setOpenUpMemo(tb.getRemark());
							b.setOpenUpVoice(tb.getRemarkvoice());
							sid = tb.getSid();
						}
					}
				}
				// sid stays null when none of this user's records matched a setting.
				b.setSid(sid);
				// Sums are stored as strings, so 150f becomes "150.0"; showSummary formats them
				// again through NumberUtil.numBerUnit.
				b.setNewlyAdded(String.valueOf(newlyAdded));
				b.setNewlyAddedRemark(String.valueOf(newlyAddedRemark));
				b.setOldCard(String.valueOf(oldCard));
				b.setOldCardRemark(String.valueOf(oldCardRemark));
				b.setOpenUp(String.valueOf(openUp));
				b.setOpenUpRemark(String.valueOf(openUpRemark));
				
				totalList.add(b);
			}
		}
		
		// Only the first aggregated entry is shown, and HashSet iteration order decides which one
		// it is.
		if(totalList.size()>0){
			showSummary(totalList.get(0));
		}
	}

	/**
	 * Redraws the header first so it shows the totals just accumulated, then fills memos, voice
	 * players and completion figures from one user's summary.
	 */
	private void showSummary(TotalTargetBean b){
		initPeriodPicker(headHintTextView);
		newAddedRemarkText.setText(b.getNewlyAddedMemo());
		oldCardRemarkText.setText(b.getOldCardMemo());
		openUpCustomerRemarkText.setText(b.getOpenUpMemo());
		
		// A voice player is set up only when a voice value exists; otherwise it is hidden.
		if(!TextUtils.isEmpty(b.getNewlyAddedVoice())){
			newAddedRemarkVoice.init(getActivity(), b.getNewlyAddedVoice());
		}else{
			ViewUtil.hide(newAddedRemarkVoice);
		}
		
		if(!TextUtils.isEmpty(b.getOldCardVoice())){
			oldCardRemarkVoice.init(getActivity(), b.getOldCardVoice());
		}else{
			ViewUtil.hide(oldCardRemarkVoice);
		}
		
		if(!TextUtils.isEmpty(b.getOpenUpVoice())){
			openUpCustomerRemarkVoice.init(getActivity(), b.getOpenUpVoice());
		}else{
			ViewUtil.hide(openUpCustomerRemarkVoice);
		}
		
		
		
		// Rows use the user's summed completion, not the target; the open-up row formats it with
		// the person-amount string instead of the RMB unit string.
		if(!TextUtils.isEmpty(targetInstalls.get(0).getName())){
			newAddedView.setText(ResourceUtil.getStringById(
					R.string.rp_top_title,targetInstalls.get(0).getName(),
					ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.complete,
							ResourceUtil.getStringById(R.string.RMB_unit,
									NumberUtil.numBerUnit(b.getNewlyAddedRemark())))
					));
			newAddedView.getTextView().setTextColor(
					ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
		}
		
		if(!TextUtils.isEmpty(targetInstalls.get(1).getName())){
			oldCardView.setText(ResourceUtil.getStringById(
					R.string.rp_top_title,targetInstalls.get(1).getName(),
					ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.complete,
							ResourceUtil.getStringById(R.string.RMB_unit,
									NumberUtil.numBerUnit(b.getOldCardRemark())))
					));
			oldCardView.getTextView().setTextColor(
					ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
		}
		
		if(!TextUtils.isEmpty(targetInstalls.get(2).getName())){
			openUpCustomerView.setText(ResourceUtil.getStringById(
					R.string.rp_top_title,targetInstalls.get(2).getName(),
					ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.complete,
							ResourceUtil.getStringById(R.string.person_amount,
									NumberUtil.numBerUnit(b.getOpenUpRemark())))
					));
			openUpCustomerView.getTextView().setTextColor(
					ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
		}
	}
	
	
	
	/**
	 * 初始化季度选择器
	 * @param periodView 显示控件
	 */
	private void initPeriodPicker(TextView periodView) {
		// set view style and size
		periodView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
		
		// The header uses the hint of the selected quarter, two line breaks, then the three
		// running target totals in red font tags, rendered through Html.fromHtml.
		String topTime = quarterHints[currentQuarterIndex];
		String topHint = ResourceUtil.getStringById(R.string.week_top_hint_total,
				"<font color='"+Color.parseColor("#FF3824")+"'>"+NumberUtil.numBerUnit(Float.valueOf(newlyAddedTarget).floatValue())+"</font>",
				"<font color='"+Color.parseColor("#FF3824")+"'>"+NumberUtil.numBerUnit(Float.valueOf(oldCardTarget).floatValue())+"</font>",
				"<font color='"+Color.parseColor("#FF3824")+"'>"+NumberUtil.numBerUnit(Float.valueOf(openUpTarget).floatValue())+"</font>");
		
		periodView.setText(Html.fromHtml(ResourceUtil.getStringById(R.string.target_top_hint_time,topTime)+"<br /><br />"+
				topHint));
		ViewUtil.setTextViewSize(getActivity(), periodView, com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_B);

		// set click listener
		periodView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog lists the twelve quarter titles and preselects the currently selected
				// index.
				TimePickerDialog dialog = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {

					@Override
					public void onTimeSet(TimePicker view, int tag, int which) {
						// The third callback argument is used as the table index for hint, year,
						// dates and quarter number.
						applyPeriodSelection(periodView, topHint,which);
						setQuarterRange(quarterYears[which], quarterStartDates[which], quarterEndDates[which], quarterNumbers[which]);
						// Must be set before refreshTargets, since refreshTargets calls
						// initPeriodPicker, which reads this index to redraw the header and
						// preselect the dialog.
						currentQuarterIndex = which;
						refreshTargets();
					}
				}, quarterTitles, currentQuarterIndex, true);
				dialog.setTitle(quarterTitles[currentQuarterIndex]);
				dialog.setOrangeTheme(true);
				dialog.show();
			}
		});

	}
	
	/**
	 * Shows the hint for the chosen index with the totals text passed in, and installs a click
	 * listener whose dialog preselects that same index.
	 */
	private void applyPeriodSelection(TextView periodView, String topHint, int which) {
		periodView.setText(Html.fromHtml(ResourceUtil.getStringById(R.string.target_top_hint_time,quarterHints[which])
				+ "<br /><br />" + topHint));
		ViewUtil.setTextViewSize(getActivity(), periodView, com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_B);

		// set click listener
		periodView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TimePickerDialog dialog = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {

					@Override
					public void onTimeSet(TimePicker view, int which, int position) {
						applyPeriodSelection(periodView, topHint, position);
						setQuarterRange(quarterYears[position], quarterStartDates[position], quarterEndDates[position], quarterNumbers[position]);
						refreshTargets();
					}
				}, quarterTitles, which, true);
				dialog.setTitle(quarterTitles[which]);
				dialog.setOrangeTheme(true);
				dialog.show();
			}
		});

	}
}
