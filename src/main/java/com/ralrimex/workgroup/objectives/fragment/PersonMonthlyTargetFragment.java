/*
 * Shows the signed-in member's monthly targets in three rows, under a header that also works as a
 * month picker. After the activity is created, initMonthRange builds 36 selectable months (last,
 * this and next year) and sets the query range, bindViews finds the widgets, and lazyLoad starts
 * loadTargetInstalls. That call fetches the company's target settings and keeps the monthly ones.
 * loadTargetSpread then fetches per-member figures for the chosen range, and aggregateTargets sums
 * them into shared total fields before showTotals paints the rows and header. Picking a month
 * resets the range and repeats the whole load, and an EventBus event with id 116 does the same.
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
import java.util.List;

/**
 * EventBus registration happens in initDataWhenOnCreate and is undone in onDestroy, and
 * onEventMainThread receives events while the fragment is registered.
 */
public class PersonMonthlyTargetFragment extends BaseFragment{

	private View rootView;
	private LinearLayout hintLayout;
	private ContactsTextView newAddedView,oldCardView,openUpCustomerView;
	private TextView headHintTextView;
	/**
	 * Monthly target settings from the last load; positions 0, 1 and 2 map to the new-added,
	 * old-card and open-up rows, and aggregateTargets and showTotals read exactly those three
	 * positions.
	 */
	private List<TargetInstallBean> targetInstalls;
	/**
	 * Target and completion totals per row, summed over every matching bean of every username;
	 * loadTargetInstalls zeroes them, aggregateTargets adds to them, and bindMonthPicker shows the
	 * target values in the header.
	 */
	private float newlyAddedComplete,newlyAddedTarget;
	private float oldCardComplete,oldCardTarget;
	private float openUpComplete,openUpTarget;
	/**
	 * These six arrays are parallel with 36 slots each, filled by buildMonthOptions: slot i holds
	 * the plain label, the label with a font tag around the year, the year, the first and last day
	 * as yyyyMMdd, and the month number 1 to 12.
	 */
	private String[] monthLabels;
	private String[] highlightedMonthLabels;
	private int[] monthYears;
	private String[] monthStartDates;
	private String[] monthEndDates;
	private int[] monthNumbers;
	private int currentYear;
	private int currentMonth;
	/**
	 * Slot of the chosen month in the arrays above; buildMonthOptions points it at the current
	 * month inside the this-year block (slots 12 to 23), and the picker callback in
	 * bindMonthPicker moves it.
	 */
	private int currentMonthIndex;
	private String startDate;
	private String endDate;
	/**
	 * Monthly period name from the stype_month resource; loadTargetInstalls uses the same resource
	 * to keep only monthly settings.
	 */
	private String periodType;
	/**
	 * Year-and-month key sent with the spread query, built by setQueryRange.
	 */
	private String yearMonthKey;
	private TextView newAddedRemarkText,oldCardRemarkText,openUpCustomerRemarkText;
	private PlayVoiceView newAddedRemarkVoice,oldCardRemarkVoice,openUpCustomerRemarkVoice;

	/**
	 * Must run before bindMonthPicker, which indexes highlightedMonthLabels. currentYear and
	 * currentMonth are set first because buildMonthOptions builds all 36 slots relative to them
	 * and finds currentMonthIndex by comparing with currentMonth.
	 */
	private void initMonthRange(){
		currentYear = DateUtil.getYearOfNow(new Date());
		currentMonth = DateUtil.getMonthOfNow(new Date());
		String firstDayOfMonth = DateUtil.getFirstDayOfMonth(currentYear, currentMonth, "yyyyMMdd");
		String lastDayOfMonth = DateUtil.getLastDayOfMonth(currentYear, currentMonth, "yyyyMMdd");
		LogUtil.d("date", "monthNow==>" + currentMonth);
		LogUtil.d("date", "firstDayOfMonth==>" + firstDayOfMonth);
		LogUtil.d("date", "lastDayOfMonth==>" + lastDayOfMonth);
		periodType = ResourceUtil.getStringById(R.string.stype_month);
		buildMonthOptions();
		// Starts on the current month, the same month that slot currentMonthIndex describes.
		setQueryRange(currentYear, firstDayOfMonth, lastDayOfMonth, currentMonth);
	    
	}
	
	/**
	 * Stores the range that loadTargetSpread sends and builds yearMonthKey. For month 3 of year Y
	 * the key is Y, then the R.string.zero text, then 3; months 10 to 12 are appended directly, so
	 * month 11 gives Y followed by 11.
	 */
	private void setQueryRange(int year, String beginDate, String endDate, int month) {
        this.startDate = beginDate;
        this.endDate = endDate;

        StringBuffer sb = new StringBuffer();
        sb.append(String.valueOf(year));
        if (month < 10) {
            sb.append(ResourceUtil.getStringById(R.string.zero));
        }

        sb.append(String.valueOf(month));
        this.yearMonthKey = sb.toString();
    }
	
	/**
	 * Slot i maps to month i+1 of last year for 0 to 11, month i−11 of this year for 12 to 23, and
	 * month i−23 of next year for 24 to 35. With currentMonth 5, slot 16 has month = 17, and 17 −
	 * 12 = 5 matches, so currentMonthIndex becomes 16.
	 */
	private void buildMonthOptions() {
        monthLabels = new String[36];
        highlightedMonthLabels = new String[36];
        monthYears = new int[36];
        monthStartDates = new String[36];
        monthEndDates = new String[36];
        monthNumbers = new int[36];

        int month;
        // Setting i to month advances by one, since month is always i + 1.
        for(int i = 0; i < monthLabels.length; i = month) {
            month = i + 1;
            if(i < 12) {
                // 上一年
            	monthLabels[i] = ResourceUtil.getStringById(R.string.month_top_time, String.valueOf(currentYear - 1), String.valueOf(month), "", DateUtil.getFirstDayOfMonth(currentYear - 1, month, "MM.dd"), DateUtil.getLastDayOfMonth(currentYear - 1, month, "MM.dd"));
            	// Same format as the plain label, but the opening font tag is prefixed to the year
            	// argument and the closing tag fills the third argument, which is empty in the
            	// plain label. The tag's color value is the int returned by Color.parseColor.
            	highlightedMonthLabels[i] = ResourceUtil.getStringById(R.string.month_top_time, "<font color='"+Color.parseColor("#39b4de")+"'>"+String.valueOf(currentYear - 1), String.valueOf(month), "</font>", DateUtil.getFirstDayOfMonth(currentYear - 1, month, "MM.dd"), DateUtil.getLastDayOfMonth(currentYear - 1, month, "MM.dd"));
                monthYears[i] = currentYear - 1;
                monthStartDates[i] = DateUtil.getFirstDayOfMonth(currentYear - 1, month, "yyyyMMdd");
                monthEndDates[i] = DateUtil.getLastDayOfMonth(currentYear - 1, month, "yyyyMMdd");
                monthNumbers[i] = month;
            } else if (i >= 12 && i < 24) {
                // 今年
            	monthLabels[i] = ResourceUtil.getStringById(R.string.month_top_time, String.valueOf(currentYear), String.valueOf(month-12), "", DateUtil.getFirstDayOfMonth(currentYear, month-12, "MM.dd"), DateUtil.getLastDayOfMonth(currentYear, month-12, "MM.dd"));
            	highlightedMonthLabels[i] = ResourceUtil.getStringById(R.string.month_top_time, "<font color='"+Color.parseColor("#39b4de")+"'>"+String.valueOf(currentYear), String.valueOf(month-12), "</font>", DateUtil.getFirstDayOfMonth(currentYear, month-12, "MM.dd"), DateUtil.getLastDayOfMonth(currentYear, month-12, "MM.dd"));
                monthYears[i] = currentYear;
                monthStartDates[i] = DateUtil.getFirstDayOfMonth(currentYear, month-12, "yyyyMMdd");
                monthEndDates[i] = DateUtil.getLastDayOfMonth(currentYear, month-12, "yyyyMMdd");
                monthNumbers[i] = month-12;

                if (month-12 == currentMonth) {
                    currentMonthIndex = i;
                }
            } else if (i >= 24 && i < 36) {
                // 下一年份
            	monthLabels[i] = ResourceUtil.getStringById(R.string.month_top_time, String.valueOf(currentYear + 1), String.valueOf(month-24), "", DateUtil.getFirstDayOfMonth(currentYear + 1, month-24, "MM.dd"), DateUtil.getLastDayOfMonth(currentYear + 1, month-24, "MM.dd"));
            	highlightedMonthLabels[i] = ResourceUtil.getStringById(R.string.month_top_time, "<font color='"+Color.parseColor("#39b4de")+"'>"+String.valueOf(currentYear + 1), String.valueOf(month-24), "</font>", DateUtil.getFirstDayOfMonth(currentYear + 1, month-24, "MM.dd"), DateUtil.getLastDayOfMonth(currentYear + 1, month-24, "MM.dd"));
                monthYears[i] = currentYear + 1;
                monthStartDates[i] = DateUtil.getFirstDayOfMonth(currentYear + 1, month-24, "yyyyMMdd");
                monthEndDates[i] = DateUtil.getLastDayOfMonth(currentYear + 1, month-24, "yyyyMMdd");
                monthNumbers[i] = month-24;
            }
        }

    }
	
	@Override
	public void initDataWhenOnCreate(Bundle arg0) {
		newlyAddedComplete = 0;
		newlyAddedTarget = 0;
		oldCardComplete = 0;
		oldCardTarget = 0;
		openUpComplete = 0;
		openUpTarget = 0;
		targetInstalls = new ArrayList<TargetInstallBean>();
		EventBus.getDefault().register(PersonMonthlyTargetFragment.this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(PersonMonthlyTargetFragment.this);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.wc_objectives_person_fragment_layout, container,  false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// On first launch the method returns before month setup, view binding and loading, so the
		// month arrays and view fields are not set here.
		if(BaseApplication.getInstance().isFirstLaunch())return;
		// Order matters because loadTargetInstalls calls bindMonthPicker on headHintTextView,
		// which reads highlightedMonthLabels. Both must exist before lazyLoad runs.
		initMonthRange();
		bindViews();
		lazyLoad();
	}
	
	//事件通知
	public void onEventMainThread(EventBusBean event){
		// Id 116 triggers a full reload for the current query range; other ids are ignored.
		if(event.getId() == 116){
			loadTargetInstalls();
		}
	}

	@Override
	protected boolean lazyLoad() {
		LogUtil.d("lazyLoad", "lazyLoad--start");
		if (!isVisible) {
			return false;
		}
		LogUtil.d("lazyLoad", "lazyLoad--ing");
		loadTargetInstalls();
		return true;
	}

	/**
	 * Needs rootView from onCreateView; the header text is looked up inside hintLayout, and each
	 * row's bottom line is hidden.
	 */
	private void bindViews() {
		hintLayout = (LinearLayout) rootView.findViewById(R.id.hint_item_layout);
		headHintTextView = (TextView) hintLayout.findViewById(R.id.head_hint_textview);
		newAddedView = (ContactsTextView) rootView.findViewById(R.id.new_added);
		oldCardView = (ContactsTextView) rootView.findViewById(R.id.old_card);
		openUpCustomerView = (ContactsTextView) rootView.findViewById(R.id.open_up_customer);

		newAddedRemarkText = (TextView) rootView.findViewById(R.id.new_added_remark_text);
		newAddedRemarkVoice = (PlayVoiceView) rootView.findViewById(R.id.new_added_remark_voice);
		oldCardRemarkText = (TextView) rootView.findViewById(R.id.old_card_remark_text);
		oldCardRemarkVoice = (PlayVoiceView) rootView.findViewById(R.id.old_card_remark_voice);
		openUpCustomerRemarkText = (TextView) rootView.findViewById(R.id.open_up_customer_remark_text);
		openUpCustomerRemarkVoice = (PlayVoiceView) rootView.findViewById(R.id.open_up_customer_remark_voice);
		
		ViewUtil.hide(newAddedView.getBottomLine());
		ViewUtil.hide(oldCardView.getBottomLine());
		ViewUtil.hide(openUpCustomerView.getBottomLine());
	}

	/**
	 * Each load starts from zero totals so repeated loads do not add onto earlier sums. Because
	 * the header is redrawn at once, it shows zero totals until the spread query returns.
	 */
	private void loadTargetInstalls(){
		newlyAddedComplete = 0;
		newlyAddedTarget = 0;
		oldCardComplete = 0;
		oldCardTarget = 0;
		openUpComplete = 0;
		openUpTarget = 0;
		// A new list is assigned rather than the old one cleared, and the callback below fills
		// this new list.
		targetInstalls = new ArrayList<TargetInstallBean>();
		bindMonthPicker(headHintTextView);
		CompanyBean companyBean=PersonInfoManager.getInstance().getCompanyBean();
		// The settings query uses the company cid and passes null for its three middle filters;
		// the listener runs later with the result list.
		addHttpHandler(LogicHttpImpl.create(getActivity()).selectTargetInstall(companyBean.getCid(),null, null, null, true, new IInterFace.ISelectTargetInstallListener() {
			
			@Override
			public void getResult(List<TargetInstallBean> installBeans) {
				// Three or fewer results in total, or fewer than three monthly ones, end the load
				// here. In that case the rows keep their previous text and no spread query is
				// sent.
				if(installBeans!=null&&installBeans.size()>2){
					for(TargetInstallBean installBean:installBeans){
						// Only settings whose stype equals the monthly period name are kept, in
						// the order the server returned them.
						if(ResourceUtil.getStringById(R.string.stype_month).equals(installBean.getStype()))
							targetInstalls.add(installBean);
					}
					if(targetInstalls.size()<3)return;
					if(!TextUtils.isEmpty(targetInstalls.get(0).getName())){
						// Shows the row title with a zero completion placeholder until figures
						// arrive; the third row uses the person_amount unit instead of RMB_unit.
						newAddedView.setText(ResourceUtil.getStringById(R.string.rp_top_title, targetInstalls.get(0).getName(),ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.complete, ResourceUtil.getStringById(R.string.RMB_unit,0) )));
						newAddedView.getTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
					}
					if(!TextUtils.isEmpty(targetInstalls.get(1).getName())){
						oldCardView.setText(ResourceUtil.getStringById(R.string.rp_top_title, targetInstalls.get(1).getName(),ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.complete, ResourceUtil.getStringById(R.string.RMB_unit,0) )));
						oldCardView.getTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
					}
					if(!TextUtils.isEmpty(targetInstalls.get(2).getName())){
						openUpCustomerView.setText(ResourceUtil.getStringById(R.string.rp_top_title, targetInstalls.get(2).getName(),ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.complete, ResourceUtil.getStringById(R.string.person_amount,0) )));
						openUpCustomerView.getTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
					}
					// Figures are fetched for the signed-in member's store sid and username.
					loadTargetSpread(targetInstalls,PersonInfoManager.getInstance().getStoreBean().getSid(),PersonInfoManager.getInstance().getMemberBean().getUsername());
				}
			}
		}));
		
	}
	
	/**
	 * Sends the range prepared by setQueryRange together with periodType. With figures it
	 * aggregates them; with none it clears the three remark texts and hides the voice views, so
	 * the rows keep their zero placeholders and the header keeps zero totals.
	 */
	private void loadTargetSpread(List<TargetInstallBean> installBeans,String sid,String username){
		addHttpHandler(LogicHttpImpl.create(getActivity()).selectTargetSpreadEpm(
				null,username,sid,
				PersonInfoManager.getInstance().getCompanyBean().getCid(),
				null, startDate, endDate, periodType, yearMonthKey, false,
				new IInterFace.ISelectTargetSpreadStoreListener() {
					
					@Override
					public void getResult(List<TargetBean> targetBeans) {
						if(targetBeans!=null&&targetBeans.size()>0){
							aggregateTargets(targetBeans);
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
	 * Groups beans by username and, for each user, sums target and completion per setting by
	 * matching the bean's typeid against targetInstalls positions 0 to 2. Values are strings
	 * parsed by Float.valueOf, so a non-numeric value throws NumberFormatException. For example,
	 * two first-type beans for one user with targets 100 and 50 and completions 30 and 20 give
	 * newlyAdded 150.0 and newlyAddedRemark 50.0.
	 */
	private void aggregateTargets(List<TargetBean> targetBeans){
		List<TotalTargetBean> totalTargetBeans=new ArrayList<TotalTargetBean>();
		if(targetBeans!=null){
			HashSet<String> usernames = new HashSet<String>();
			// The set drops duplicate usernames, so each user gets exactly one summary bean.
			for(TargetBean targetBean:targetBeans)usernames.add(targetBean.getUsername());
			for(String username:usernames){
				TotalTargetBean totalTargetBean=new TotalTargetBean();
				totalTargetBean.setUsername(username);
				totalTargetBean.setStore(false);
				String sid = null;
				float newlyAdded=0,newlyAddedRemark=0;
				float oldCard=0,oldCardRemark=0;
				float OpenUp=0,OpenUpRemark=0;
				for(TargetBean targetBean:targetBeans){
					// The name comes from any bean of this user, whatever its typeid, so the last
					// such bean sets it.
					if(username.equals(targetBean.getUsername()))
						totalTargetBean.setName(targetBean.getEpmname());
					// Beans whose typeid matches none of the three settings add nothing.
					if(targetBean.getTypeid().equals(targetInstalls.get(0).getTypeid())){
						if(targetBean.getUsername().equals(username)){
							newlyAdded=newlyAdded+Float.valueOf(targetBean.getEpmtarget());
							// This completion sum is what showTotals prints as the row's completed
							// amount.
							newlyAddedRemark=newlyAddedRemark+Float.valueOf(targetBean.getEpmcomplete());
							// Unlike the per-user locals, these shared totals grow across every
							// user and feed the header through bindMonthPicker.
							newlyAddedTarget = newlyAddedTarget+Float.valueOf(targetBean.getEpmtarget());
							newlyAddedComplete = newlyAddedComplete+Float.valueOf(targetBean.getEpmcomplete());
							// Remark and voice are overwritten for each matching bean, so the last
							// bean of this type wins; sid below behaves the same.
							totalTargetBean.setNewlyAddedMemo(targetBean.getRemark());
							totalTargetBean.setNewlyAddedVoice(targetBean.getRemarkvoice());
							sid = targetBean.getSid();
						}
					}else if(targetBean.getTypeid().equals(targetInstalls.get(1).getTypeid())){
						if(targetBean.getUsername().equals(username)){
							oldCard=oldCard+Float.valueOf(targetBean.getEpmtarget());
							oldCardRemark=oldCardRemark+Float.valueOf(targetBean.getEpmcomplete());
							oldCardTarget = oldCardTarget + Float.valueOf(targetBean.getEpmtarget());
							oldCardComplete = oldCardComplete + Float.valueOf(targetBean.getEpmcomplete());
							totalTargetBean.setOldCardMemo(targetBean.getRemark());
							totalTargetBean.setOldCardVoice(targetBean.getRemarkvoice());
							sid = targetBean.getSid();
						}
					}else if(targetBean.getTypeid().equals(targetInstalls.get(2).getTypeid())){
						if(targetBean.getUsername().equals(username)){
							OpenUp=OpenUp+Float.valueOf(targetBean.getEpmtarget());
							OpenUpRemark=OpenUpRemark+Float.valueOf(targetBean.getEpmcomplete());
							openUpTarget = openUpTarget + Float.valueOf(targetBean.getEpmtarget());
							openUpComplete = openUpComplete + Float.valueOf(targetBean.getEpmcomplete());
							totalTargetBean.setOpenUpMemo(targetBean.getRemark());
							totalTargetBean.setOpenUpVoice(targetBean.getRemarkvoice());
							sid = targetBean.getSid();
						}
					}
				}
				totalTargetBean.setSid(sid);
				// String.valueOf on a float keeps a decimal part, so a sum of 150 is stored as
				// 150.0.
				totalTargetBean.setNewlyAdded(String.valueOf(newlyAdded));
				totalTargetBean.setNewlyAddedRemark(String.valueOf(newlyAddedRemark));
				totalTargetBean.setOldCard(String.valueOf(oldCard));
				totalTargetBean.setOldCardRemark(String.valueOf(oldCardRemark));
				totalTargetBean.setOpenUp(String.valueOf(OpenUp));
				totalTargetBean.setOpenUpRemark(String.valueOf(OpenUpRemark));
				totalTargetBeans.add(totalTargetBean);
			}
		}
		// Only the first summary is displayed. HashSet iteration order is unspecified, so with
		// several usernames which user comes first is not fixed. An empty list leaves the screen
		// unchanged.
		if(totalTargetBeans.size()>0)
			showTotals(totalTargetBeans.get(0));
	}
	
	/**
	 * Redraws the header first so it shows the totals just summed, then fills remarks, voice
	 * players and row titles from one user's summary.
	 */
	private void showTotals(TotalTargetBean totalTargetBean){
		bindMonthPicker(headHintTextView);
		newAddedRemarkText.setText(totalTargetBean.getNewlyAddedMemo());
		oldCardRemarkText.setText(totalTargetBean.getOldCardMemo());
		openUpCustomerRemarkText.setText(totalTargetBean.getOpenUpMemo());
		// An empty voice reference hides the player; a non-empty one initialises it with the
		// activity.
		if(!TextUtils.isEmpty(totalTargetBean.getNewlyAddedVoice())){
			newAddedRemarkVoice.init(getActivity(),totalTargetBean.getNewlyAddedVoice());	
		}else{
			ViewUtil.hide(newAddedRemarkVoice);
		}
		if(!TextUtils.isEmpty(totalTargetBean.getOldCardVoice())){
			oldCardRemarkVoice.init(getActivity(),totalTargetBean.getOldCardVoice());
		}else{
			ViewUtil.hide(oldCardRemarkVoice);
		}
		if(!TextUtils.isEmpty(totalTargetBean.getOpenUpVoice())){
			openUpCustomerRemarkVoice.init(getActivity(),totalTargetBean.getOpenUpVoice());
		}else{
			ViewUtil.hide(openUpCustomerRemarkVoice);
		}
		if(!TextUtils.isEmpty(targetInstalls.get(0).getName())){
			// The completion shown is this user's summed completion string, formatted through
			// NumberUtil.numBerUnit.
			newAddedView.setText(ResourceUtil.getStringById(R.string.rp_top_title, targetInstalls.get(0).getName(),ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.complete, ResourceUtil.getStringById(R.string.RMB_unit, NumberUtil.numBerUnit(totalTargetBean.getNewlyAddedRemark())) )));
			newAddedView.getTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
		}
		if(!TextUtils.isEmpty(targetInstalls.get(1).getName())){
			oldCardView.setText(ResourceUtil.getStringById(R.string.rp_top_title, targetInstalls.get(1).getName(),ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.complete, ResourceUtil.getStringById(R.string.RMB_unit, NumberUtil.numBerUnit(totalTargetBean.getOldCardRemark())) )));
			oldCardView.getTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
		}
		if(!TextUtils.isEmpty(targetInstalls.get(2).getName())){
			openUpCustomerView.setText(ResourceUtil.getStringById(R.string.rp_top_title, targetInstalls.get(2).getName(),ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.complete, ResourceUtil.getStringById(R.string.person_amount, NumberUtil.numBerUnit(totalTargetBean.getOpenUpRemark())) )));
			openUpCustomerView.getTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
		}
		
	}
	
	/**
	 * Draws the header from the highlighted label of currentMonthIndex plus the three target
	 * totals in font tags, and makes a tap open a TimePickerDialog listing monthLabels. The totals
	 * string is built once here and captured by the listener.
	 */
	private void bindMonthPicker(final TextView textView){
        textView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
        final String rangeMsg = highlightedMonthLabels[currentMonthIndex];
        final String totals = ResourceUtil.getStringById(R.string.week_top_hint_total, "<font color='"+Color.parseColor("#FF3824")+"'>"+NumberUtil.numBerUnit(newlyAddedTarget)+"</font>", "<font color='"+Color.parseColor("#FF3824")+"'>"+NumberUtil.numBerUnit(oldCardTarget)+"</font>", "<font color='"+Color.parseColor("#FF3824")+"'>"+NumberUtil.numBerUnit(openUpTarget)+"</font>");
        textView.setText(Html.fromHtml(ResourceUtil.getStringById(R.string.target_top_hint_time, rangeMsg)+"<br /><br />"+ totals));
        ViewUtil.setTextViewSize(getActivity(), textView, com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_B);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final TimePickerDialog pickerDialog = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // The picker reports the chosen list position through its minute argument,
                        // and that value indexes every month array.
                        refreshMonthHint(textView, totals, minute);
                        setQueryRange(monthYears[minute],monthStartDates[minute],monthEndDates[minute],monthNumbers[minute]);
                        // currentMonthIndex must change before loadTargetInstalls, because its own
                        // bindMonthPicker call reads the index to redraw the header and to
                        // preselect the slot on the next tap.
                        currentMonthIndex = minute;
                        loadTargetInstalls();
                    }
                }, monthLabels, currentMonthIndex, true);
                pickerDialog.setTitle(monthLabels[currentMonthIndex]);
                pickerDialog.setOrangeTheme(true);
                pickerDialog.show();
            }
        });
    }
	
	/**
	 * Shows the label at position with the totals passed in, and installs a tap listener that
	 * preselects that position. When this is called from bindMonthPicker's callback,
	 * loadTargetInstalls runs right after and rebinds the header, replacing both the text and the
	 * listener.
	 */
	private void refreshMonthHint(final TextView textView, final String totals, int position) {
		textView.setText(Html.fromHtml(ResourceUtil.getStringById(R.string.target_top_hint_time, highlightedMonthLabels[position])+"<br /><br />"+ totals));
        ViewUtil.setTextViewSize(getActivity(), textView, com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_B);
        final int _position = position;
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final TimePickerDialog pickerDialog = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        refreshMonthHint(textView, totals, minute);
                        setQueryRange(monthYears[minute],monthStartDates[minute],monthEndDates[minute],monthNumbers[minute]);
                        loadTargetInstalls();
                    }
                }, monthLabels, _position, true);
                pickerDialog.setTitle(monthLabels[_position]);
                pickerDialog.setOrangeTheme(true);
                pickerDialog.show();
            }
        });
	}

}
