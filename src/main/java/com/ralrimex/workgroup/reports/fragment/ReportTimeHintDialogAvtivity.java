/*
 * Shows a bottom-anchored panel for setting when daily, weekly, monthly, quarterly and yearly
 * report reminders fire for one store, passed in as the "store_bean" extra. onCreate sizes the
 * panel and starts loadRemind, whose callback fills the reminder fields and calls buildItems,
 * which turns them into five SingleBean rows that addItemViews and bindItemText render. Each row's
 * text has one or two clickable regions that open pickers. A picker writes back to both the row
 * bean and the matching field, then re-renders. The right button copies the fields into remindBean
 * and either updates or inserts it, closing on success. Pending requests are kept in cancelables
 * and cancelled in onDestroy.
 */
package com.ralrimex.workgroup.reports.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.apkplug.view.picker.LunarCalendarPicker;
import com.ralrimex.apkplug.view.picker.LunarCalendarPickerDialog;
import com.ralrimex.apkplug.view.picker.TimePicker;
import com.ralrimex.apkplug.view.picker.TimePickerDialog;
import com.ralrimex.workgroup.baselibrary.base.SingleBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.manager.InitDataUtil;
import com.ralrimex.workgroup.reports.beans.ReportRemindBean;
import com.ralrimex.wq.message.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.xutils.common.Callback;

public class ReportTimeHintDialogAvtivity extends Activity {
	private LinearLayout hintLayout;
	private TextView leftButton;
	private TextView rightButton;
	private StoreBean storeBean;
	private ReportRemindBean remindBean;
	/**
	 * Every request started here is added through addCancelable, so onDestroy can cancel any still
	 * pending.
	 */
	public Set<Callback.Cancelable> cancelables = new HashSet<Callback.Cancelable>();
	
	/**
	 * Entry order matches the row ids 1 to 5 built in buildItems; addItemViews pairs row i with
	 * entry i.
	 */
	private int[] reportTypeNames = new int[]{R.string.day_reports,R.string.weekly_reports,R.string.monthly_reports,R.string.seasonal_reports,R.string.yearly_reports};
	private List<SingleBean> items;
	private String weekdayLabel;
	/**
	 * Indexed 0 to 6, while weekDay holds the 1-based number. For example, weekDay "7" maps to
	 * index 6, the last entry.
	 */
	private String[] weekdayNames = new String[]{"一","二","三","四","五","六","日"};
	/**
	 * The defaults below stay in use when no stored reminder exists, because buildItems only
	 * overwrites them when remindBean has a non-empty id.
	 */
	private String dayTime = "19:00"; // 填入日报提醒时间
	private String days = "";
	private String weekDay="7";// 填入周报周几数字
	private String weekTime = "19:00";// 填入周报提醒周报时间
	private String monthDay = "28"; // 填入月报的日期
	private String monthTime = "19:00";// 填入月报提醒时间
	private String quarterDay="28"; // 填入季报的日期
	private String quarterTime = "19:00";// 填入季报提醒季报时间
	private String yearDay = "28";// 填入年报的日期
	private String yearTime = "19:00";  // 填入年报提醒年报时间

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wc_report_time_hint_dialog_layout);
		// The sid of this bean is sent with both the load and the save, so the extra must be
		// present.
		this.storeBean = (StoreBean) getIntent().getSerializableExtra("store_bean");
		int screenWidth = CustomViewUtil.getScreenWidth(getApplicationContext());
		LinearLayout layout = (LinearLayout) findViewById(com.zenralia.phone.R.id.layout);
		// The panel is 90% of the screen wide, for example 972 px on a 1080 px screen. Together
		// with the bottom margin and the bottom window gravity, it sits near the bottom edge.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth * 9/10, FrameLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getApplicationContext(), 80));
		layout.setLayoutParams(layoutParams);
		getWindow().setGravity(Gravity.BOTTOM);
		// This empty bean is in place until loadRemind replaces it. A save before then has a null
		// id and goes down the insert branch.
		remindBean = new ReportRemindBean();
		// initViews must run first: it looks up hintLayout, which buildItems later fills with rows
		// when the load callback fires.
		initViews();
		loadRemind();
	}

	private void initViews() {
		hintLayout = (LinearLayout) findViewById(R.id.report_time_hint_layout);
		leftButton = (TextView) findViewById(R.id.button_left);
		rightButton = (TextView) findViewById(R.id.button_right);
		leftButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ReportTimeHintDialogAvtivity.this.finish();
			}
		});
		rightButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Every field except days is copied, so the last picker choices are what gets
				// saved.
				remindBean.setDaye(dayTime);
				remindBean.setMonthe(monthTime);
				remindBean.setMonths(monthDay);
				remindBean.setWeeke(weekTime);
				remindBean.setWeeks(weekDay);
				remindBean.setQuartere(quarterTime);
				remindBean.setQuarters(quarterDay);
				remindBean.setYeare(yearTime);
				remindBean.setYears(yearDay);
				
				// A non-empty id means a stored reminder was loaded, so it is updated. Otherwise a
				// new one is inserted under the current company's cid. Either way the dialog
				// closes only when the result is true, and stays open with a toast otherwise.
				if (!TextUtils.isEmpty(remindBean.getId())) {
					remindBean.setId(remindBean.getId());
					remindBean.setCid(remindBean.getCid());
					remindBean.setSid(storeBean.getSid());
					 Callback.Cancelable cancelable = LogicHttpImpl.create(ReportTimeHintDialogAvtivity.this).updatetReportRemind(remindBean, false, new IInterFace.IOkOrFailureLisenter() {
						
						@Override
						public void getResult(boolean result) {
							if (result) {
								finish();
							}else {
								Toast.makeText(ReportTimeHintDialogAvtivity.this,ResourceUtil.getStringById(R.string.updata_faile), Toast.LENGTH_LONG).show();
							}
						}
					});
					 addCancelable(cancelable);
				}else {
					remindBean.setCid(InitDataUtil.getInstance().getCurrentCompanyBean().getCid());
					remindBean.setSid(storeBean.getSid());
					Callback.Cancelable cancelable = LogicHttpImpl.create(ReportTimeHintDialogAvtivity.this).insertReportRemind(remindBean, false, new IInterFace.IOkOrFailureLisenter() {
						
						@Override
						public void getResult(boolean result) {
							if (result) {
								finish();
							}else {
								Toast.makeText(ReportTimeHintDialogAvtivity.this,ResourceUtil.getStringById(R.string.insert_faile), Toast.LENGTH_LONG).show();
							}
						}
					});
					addCancelable(cancelable);
				}
			}
		});
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops callbacks such as finish or Toast from running after the activity is
		// gone. Clearing leaves the set empty.
		if (cancelables.size() > 0) {
			for (Callback.Cancelable cancelable : cancelables) {
				cancelable.cancel();
			}
			cancelables.clear();
		}
	}
	protected void addCancelable(Callback.Cancelable cancelable) {
		// Null handles are silently ignored.
		if (cancelables != null && cancelable != null) {
			this.cancelables.add(cancelable);
		}
	}
	
	private void loadRemind() {
		// The query uses the current company's cid and the store's sid. A null result sets the id
		// to "", so buildItems keeps the defaults and a later save inserts.
		Callback.Cancelable cancelable = LogicHttpImpl.create(ReportTimeHintDialogAvtivity.this).selectReportRemind(null, InitDataUtil.getInstance().getCurrentCompanyBean().getCid(), storeBean.getSid(), false, new IInterFace.IReportRemindLisenter() {
			
			@Override
			public void getResult(ReportRemindBean object) {
				if (object != null) {
					remindBean = object;
					buildItems();
				}else {
					remindBean.setId("");
					buildItems();
				}
			}
		});
		addCancelable(cancelable);
	}
	
	/**
	 * Rebuilds all five rows from the fields. Each row carries its id (1 day, 2 week, 3 month, 4
	 * quarter, 5 year), a string resource id as decimal text, the first format argument
	 * (highlight) and the second (spannable). The daily row has an empty spannable, so it gets a
	 * single clickable region.
	 */
	protected void buildItems() {
		items = new  ArrayList<SingleBean>();
		if(!TextUtils.isEmpty(remindBean.getId())){
			days = remindBean.getDays();
			dayTime = remindBean.getDaye();
			weekDay = remindBean.getWeeks();
			weekTime = remindBean.getWeeke();
			monthDay = remindBean.getMonths();
			monthTime = remindBean.getMonthe();
			quarterDay = remindBean.getQuarters();
			quarterTime = remindBean.getQuartere();
			yearDay = remindBean.getYears();
			yearTime = remindBean.getYeare();
		}
		
		// weekDay must parse to 1 to 7, or the array index goes out of range.
		weekdayLabel = weekdayNames[Integer.valueOf(weekDay) - 1];
		//日报
		SingleBean singleBean = new SingleBean();
		singleBean.setId(1L);
		// The resource id is stored as text and parsed back with Integer.valueOf in bindItemText.
		singleBean.setName(R.string.set_day_hint_time + "");
		singleBean.setHighlightStr(dayTime);
		singleBean.setSpannable("");
		items.add(singleBean);
		//周报
		singleBean = new SingleBean();
		singleBean.setId(2L);
		singleBean.setName(R.string.set_week_hint_time + "");
		singleBean.setHighlightStr(weekdayLabel);
		singleBean.setSpannable(weekTime);
		items.add(singleBean);
		//月报
		singleBean = new SingleBean();
		singleBean.setId(3L);
		singleBean.setName(R.string.set_month_hint_time + "");
		singleBean.setHighlightStr(monthDay);
		singleBean.setSpannable(monthTime);
		items.add(singleBean);
		//season
		singleBean = new SingleBean();
		singleBean.setId(4L);
		singleBean.setName(R.string.set_season_hint_time + "");
		singleBean.setHighlightStr(quarterDay);
		singleBean.setSpannable(quarterTime);
		items.add(singleBean);
		//年报
		singleBean = new SingleBean();
		singleBean.setId(5L);
		singleBean.setName(R.string.set_year_hint_time + "");
		singleBean.setHighlightStr(yearDay);
		singleBean.setSpannable(yearTime);
		items.add(singleBean);
		addItemViews();
	}
	/** 绑定文本 适配几种情况 */
	private void bindItemText(final SingleBean bean,final TextView textView){
		textView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
		String totalStr = null;
		try {
			totalStr = ResourceUtil.getStringById(Integer.valueOf(bean.getName()),bean.getHighlightStr(),bean.getSpannable());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		// The span covers the first occurrence of the highlight in the formatted text. For
		// example, "28" in a month row spans its two characters.
		int start = totalStr.indexOf(bean.getHighlightStr());
		int end = start + bean.getHighlightStr().length();
		
		SpannableString spannableString = new SpannableString(ResourceUtil.getStringById(Integer.valueOf(bean.getName()), bean.getHighlightStr(), bean.getSpannable()));
        //1 热点句柄
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_L));
                ds.setUnderlineText(false);
            }
            @Override
            public void onClick(View widget) {
            	// The weekday picker reuses TimePickerDialog with weekdayNames as its labels,
            	// starting from the 1-based weekDay value.
            	if (bean.getId() == 2) {//周报 dialog picker
            		TimePickerDialog dialog = new TimePickerDialog(ReportTimeHintDialogAvtivity.this, new TimePickerDialog.OnTimeSetListener() {
            			
            			@Override
            			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            				// The hour and minute digits are joined as text and their last digit
            				// becomes the index. For example, 0 and 3 give "03", so index 3.
            				// weekDay then stores 4.
            				int currentDay = Integer.valueOf(hourOfDay +""+ minute)%10;
            				bean.setHighlightStr(weekdayNames[currentDay]);
            				bindItemText(bean, textView);
            				weekDay = String.valueOf(currentDay + 1);
            				weekdayLabel = weekdayNames[currentDay];
            			}
            		},weekdayNames, Integer.valueOf(weekDay),true);
            		dialog.setOrangeTheme(true);			// 设置为橙色主题
            		dialog.show();
				}else if (bean.getId() == 1) {//日报 dialogpicker
					// dayTime must be in "HH:mm" form for this split and parse to succeed.
					String[] split = dayTime.split(":");
					int hour = Integer.valueOf(split[0]);
					int minute = Integer.valueOf(split[1]);
					TimePickerDialog dialog = new TimePickerDialog(ReportTimeHintDialogAvtivity.this, 3, new TimePickerDialog.OnTimeSetListener() {
						
						@Override
						public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
							String hourStr;
							String miniteStr;
							// Both parts are zero-padded to two digits. For example, 9 and 5
							// become "09:05", matching the "HH:mm" form the split code expects.
							if(hourOfDay >= 10){
								hourStr = String.valueOf(hourOfDay);
							}else {
								hourStr = "0"+String.valueOf(hourOfDay);
							}
							if(minute >= 10){
								miniteStr = String.valueOf(minute);
							}else {
								miniteStr = "0"+String.valueOf(minute);
							}
							// The bean is updated before rebinding so the new time is shown.
							// dayTime is updated so the save sends it.
							bean.setHighlightStr(hourStr + ":" + miniteStr);
							bindItemText(bean, textView);
							dayTime = hourStr + ":" + miniteStr;
						}
					},hour,minute, true, true);
					dialog.setOrangeTheme(true);			// 设置为橙色主题
					dialog.show();
				}else {//月报 季报 年报   dialog picker
					// The highlight of rows 3 to 5 is a day number, so it parses directly and
					// seeds the picker.
					int currentDay = Integer.valueOf(bean.getHighlightStr());
					LunarCalendarPickerDialog dialog = new LunarCalendarPickerDialog(ReportTimeHintDialogAvtivity.this, 3, new LunarCalendarPickerDialog.OnDateSetListener() {
						
						@Override
						public void onDateSet(LunarCalendarPicker view, int year, int monthOfYear, int dayOfMonth,
								boolean isLeapMonth, boolean isLunar) {
							// Only the day of month is kept. The chosen year and month are
							// discarded.
							bean.setHighlightStr(""+dayOfMonth);				//记录重属性设置内容 record Attribute modification information
							bindItemText(bean, textView);
							if (bean.getId() == 3) {// 月报
								monthDay = ""+dayOfMonth;
							}else if (bean.getId() == 4) { // 季报
								quarterDay = ""+dayOfMonth;
							}else if(bean.getId() == 5){//年报
								yearDay =""+dayOfMonth;
							}
						}
					}, 0, 0, Integer.valueOf(currentDay), false, false, false, true, 1);
					dialog.setOrangeTheme(true);
					dialog.show();
				}
            }
        };
        // Exclusive bounds stop text typed at either edge from joining the span.
        spannableString.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//3 应用点击事件  如果前后都有可点击区域 需要分两步
        // A ClickableSpan receives taps only when the TextView uses LinkMovementMethod.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        if (TextUtils.isEmpty(bean.getSpannable())) {
			textView.setText(spannableString);
		}else {
			// The search starts after the highlight, so a time that also appears earlier in the
			// text is not matched there.
			int spanableStart = spannableString.toString().indexOf(bean.getSpannable(),end);
			if (spanableStart < 1) {
				textView.setText(spannableString);
			}
			int spanableend = spanableStart + bean.getSpannable().length();
			// The copy keeps the highlight span already set, so both regions stay clickable.
			spannableString = new SpannableString(spannableString);
			spannableString.setSpan(new ClickableSpan() {
				
				@Override
				public void updateDrawState(TextPaint ds) {
					super.updateDrawState(ds);
					ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_L));
	                ds.setUnderlineText(false);
				}
				
				@Override
				public void onClick(View widget) {
					// The 8:00 start is used only when the id is none of 2 to 5. Otherwise the
					// stored time for that report type seeds the picker.
					int hour = 8;
					int minute = 0;
					if (bean.getId() == 2) {//周报
						String[] split = weekTime.split(":");
						hour = Integer.valueOf(split[0]);
						minute = Integer.valueOf(split[1]);
					}else if (bean.getId() == 3) {//月报
						String[] split = monthTime.split(":");
						hour = Integer.valueOf(split[0]);
						minute = Integer.valueOf(split[1]);
					}else if (bean.getId() == 4) {//季报
						String[] split = quarterTime.split(":");
						hour = Integer.valueOf(split[0]);
						minute = Integer.valueOf(split[1]);
					}else if (bean.getId() == 5) {//年报
						String[] split = yearTime.split(":");
						hour = Integer.valueOf(split[0]);
						minute = Integer.valueOf(split[1]);
					}
					TimePickerDialog dialog = new TimePickerDialog(ReportTimeHintDialogAvtivity.this, 3, new TimePickerDialog.OnTimeSetListener() {
						
						@Override
						public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
							String hourStr;
							String miniteStr;
							if(hourOfDay >= 10){
								hourStr = String.valueOf(hourOfDay);
							}else {
								hourStr = "0"+String.valueOf(hourOfDay);
							}
							if(minute >= 10){
								miniteStr = String.valueOf(minute);
							}else {
								miniteStr = "0"+String.valueOf(minute);
							}
							// The new time goes into spannable, not highlight, because this span
							// covers the second format argument.
							bean.setSpannable(hourStr + ":" + miniteStr);
							bindItemText(bean, textView);
							if (bean.getId() == 2) {//周报
								weekTime = hourStr + ":" + miniteStr;
							}else if (bean.getId() == 3) {//月报
								monthTime = hourStr + ":" + miniteStr;
							}else if (bean.getId() == 4) {//季报
								quarterTime = hourStr + ":" + miniteStr;
							}else if (bean.getId() == 5) {//年报
								yearTime = hourStr + ":" + miniteStr;
							}
						}
					},hour,minute, true, true);
					dialog.setOrangeTheme(true);			// 设置为橙色主题
					dialog.show();
				}
			}, spanableStart, spanableend, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			textView.setMovementMethod(LinkMovementMethod.getInstance());
			textView.setText(spannableString);
		}
	}
	/** 添加条目  */
	private void addItemViews() {
		// items and reportTypeNames both hold five entries. Each pass inflates a new row into
		// hintLayout.
		for (int i=0;i < items.size();i++) {
			bindItemView(ItemViewCreator.createItemView(hintLayout),ResourceUtil.getStringById(reportTypeNames[i]),items.get(i),i);
		}
	}

	/**
	 * The parameter items is the single row bean, and this.items is the full list. The divider is
	 * hidden only on the last row.
	 */
	private void bindItemView(View view, final String name, final SingleBean items, final int pos) {
		TextView textViewName = (TextView) view.findViewById(R.id.item_name);
		final TextView textViewvalue = (TextView) view.findViewById(R.id.item_value);
        textViewName.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
		bindItemText(items, textViewvalue);
		if (pos == this.items.size() - 1) {
			view.findViewById(com.zenralia.phone.R.id.bottom_line).setVisibility(View.GONE);
		}
		textViewName.setText(name);
	}
	static class ItemViewCreator {
		public static View createItemView(ViewGroup parent) {
			// Inflating with no parent drops the root's layout attributes. addView then gives the
			// row the parent's default layout params.
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_report_time_hint_dialog_item_view_layout,null);
			parent.addView(view);
			return view;
		}
	}
	
}
