/*
 * Lets the user create the next wheel of a morning meeting duty schedule in a dialog-styled
 * activity. It loads the meeting's existing schedule to derive a default date range after the last
 * wheel, shows one row per day, and lets each row be given a member chosen in another activity.
 * loadSchedule's callback sets lastEndTime, startDate, endDate and wheelNumber, then
 * fillScheduleItems rebuilds the rows through bindItemView, which also fills selectedBeans.
 * Tapping the start or end date in the range text opens a calendar picker, and an accepted date
 * rebuilds the rows again; member choices survive rebuilds through beansByDate. Confirming sends
 * selectedBeans to the server, and on success posts an EventBus event and finishes.
 */
package com.ralrimex.workgroup.morningmeeting.activity;

import android.app.Activity;
import android.content.Intent;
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
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.apkplug.view.picker.LunarCalendarPicker;
import com.ralrimex.apkplug.view.picker.LunarCalendarPickerDialog;
import com.ralrimex.workgroup.baselibrary.base.SingleBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.manager.InitDataUtil;
import com.ralrimex.workgroup.morningmeeting.beans.MorningMeetingBean;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.xutils.common.Callback;

/**
 * 添加一次新的排班
 */
public class AddOneWheelScheduleActivityDialoag extends Activity {

    private TextView titleView;
    private TextView lastWheelTimeView;
    private TextView thisWheelTimeView;
    private LinearLayout itemContainer;
    private TextView negativeButton;
    private TextView positiveButton;

    /**
     * Day, month and year parsed from startDate and endDate by fillScheduleItems; they seed the
     * calendar pickers, and startYear is also the prefix of the wheel code.
     */
    private int startDay;
    private int startMonth;
    private int startYear;
    private int endDay;
    private int endMonth;
    private int endYear;

    /**
     * Schedule passed in as the "morning_meeting_bean" extra; its sid, sname and cid are copied
     * into every row bean and its sid selects the existing schedule to load.
     */
    private MorningMeetingBean meetingBean;
    /**
     * One bean per row currently shown, in display order: fillScheduleItems clears it and
     * bindItemView appends to it, so it always matches the rows on screen and is what the confirm
     * button uploads.
     */
    private List<MorningMeetingBean> selectedBeans;

    /**
     * Range of the previous wheel in yyyyMMdd form; lastStartTime stays null when no earlier wheel
     * exists, but its view is hidden in that case.
     */
    private String lastStartTime;
    private String lastEndTime;

    /**
     * Range of the wheel being created, in yyyyMMdd form; both pickers validate new dates against
     * these and lastEndTime.
     */
    private String startDate;
    private String endDate;
    /**
     * Rows that have a member assigned, keyed by their yyyyMMdd date, so a chosen member is reused
     * when the range changes and the rows are rebuilt; entries for dates that leave the range
     * remain here but are not shown or uploaded.
     */
    private HashMap<String,MorningMeetingBean> beansByDate;
    /**
     * editingTextView, editingBean and deleteView remember the row whose value was tapped, so
     * onActivityResult knows which row the picked member belongs to.
     */
    private TextView editingTextView;
    private MorningMeetingBean editingBean;
    private TextView deleteView;
    private CompanyBean companyBean; /* 当前选择的公司 */
    private ScrollView scrollView;
    /**
     * Sequence number of the new wheel within the year; combined with startYear it forms the wheel
     * code, e.g. startYear 2024 and wheelNumber 4 give "20244".
     */
    private int wheelNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Touches outside the dialog-styled window do not close it, so only the cancel button or a
        // successful save finishes the activity.
        setFinishOnTouchOutside(false);
        setContentView(R.layout.wc_add_one_wheel_schedule_activity_dialog_layout);
        scrollView = (ScrollView)findViewById(R.id.scroll_layout);
        int screenWidth = CustomViewUtil.getScreenWidth(this.getApplicationContext());
        LinearLayout mContentLayout  = (LinearLayout)findViewById(R.id.content_layout);
        // The content is sized to nine tenths of the screen width and lifted off the bottom edge,
        // and the window is anchored to the bottom of the screen.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth*9/10, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getApplicationContext(),80));
        mContentLayout.setLayoutParams(layoutParams);
        getWindow().setGravity(Gravity.BOTTOM);
        selectedBeans = new ArrayList<>();
        // May be null if the extra is missing, which would fail later in loadSchedule when getSid
        // is called.
        meetingBean = (MorningMeetingBean) getIntent().getSerializableExtra("morning_meeting_bean");
        beansByDate = new HashMap<>();
        selectedBeans = new ArrayList<>();
        // The current company's cid is the fallback for row beans whose meeting has no cid.
        companyBean = InitDataUtil.getInstance().getCurrentCompanyBean();
        initViews();
        // initViews must run before loadSchedule, because the load callback writes to views that
        // initViews looks up.
        loadSchedule();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }



    public void initViews(){

        titleView = (TextView)findViewById(R.id.dialog_title_name);

        // Only the marquee-capable subclass supports setControllable; a plain TextView title is
        // left as it is.
        if(titleView instanceof MarqueeControllableTextView){
            ((MarqueeControllableTextView)titleView).setControllable(true);
        }

        lastWheelTimeView =  (TextView)findViewById(R.id.dialog_last_wheel_time);
        thisWheelTimeView =  (TextView)findViewById(R.id.dialog_this_wheel_time);
        itemContainer = (LinearLayout)findViewById(R.id.ammad_layout);
        negativeButton = (TextView)findViewById(R.id.negative);
        positiveButton = (TextView)findViewById(R.id.positive);

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving is allowed once at least one row has both a member name and a username;
                // rows without a member are still sent with the rest.
                boolean bool = false;
                for(MorningMeetingBean bean : selectedBeans){
                    if(!TextUtils.isEmpty(bean.getEpmname()) && !TextUtils.isEmpty(bean.getUsername())){
                        bool =true;
                    }
                }

                if(!bool){
                    Toast.makeText(AddOneWheelScheduleActivityDialoag.this, ResourceUtil.getStringById(R.string.toast_err10),Toast.LENGTH_LONG).show();
                    return;
                }

                // The whole list, including rows with no member, is passed to the insert call; the
                // activity only finishes when the listener reports success, so on failure the
                // dialog stays open with its data.
                Callback.Cancelable cancelable = LogicHttpImpl.create(AddOneWheelScheduleActivityDialoag.this).insertArrangementContent(selectedBeans, false, new IInterFace.IOkOrFailureLisenter() {
                    @Override
                    public void getResult(boolean bool) {
                        if(bool){
                            EventBusBean eventBusBean = new EventBusBean(119);
                            // Key built by string concatenation, not arithmetic: startYear 2024
                            // and wheelNumber 4 give "20244", parsed to 20244, which matches the
                            // wheel code given to each row bean.
                            int key = Integer.valueOf(String.valueOf(startYear)+wheelNumber);
                            eventBusBean.setObject(key);
                            EventBus.getDefault().post(eventBusBean);
                            finish();
                        }
                    }
                });

                trackRequest(cancelable);
            }
        });
    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every tracked request so their callbacks do not run against the views of a
        // destroyed activity.
        if(pendingRequests.size()>0){
            Iterator<Callback.Cancelable> iter = pendingRequests.iterator();
            while(iter.hasNext()){
                Callback.Cancelable request = iter.next();
                request.cancel();
            }
            pendingRequests.clear();
        }
    }

    /**
     * Every request started by this activity, collected so onDestroy can cancel them; entries are
     * not removed when a request completes.
     */
    public Set<Callback.Cancelable> pendingRequests = new HashSet<>();

    /**
     * Null requests are ignored, so a call that returns no cancelable handle can be passed in
     * directly.
     */
    protected void trackRequest(Callback.Cancelable request) {
        if(pendingRequests != null && request != null) {
            pendingRequests.add(request);
        }
    }

    /**
     * Fetches the existing schedule for the meeting's sid, then derives lastEndTime, the default
     * range and wheelNumber before building the rows.
     */
    public void loadSchedule(){

        Callback.Cancelable cancelable = LogicHttpImpl.create(this).selectArrangementContent(null, null, meetingBean.getSid(), null, null, null, null, false,new IInterFace.IArrangementContentLisenter() {
            @Override
            public void getResult(List<MorningMeetingBean> morningMeetingBeans) {
                if(morningMeetingBeans !=null && morningMeetingBeans.size()>0){
                    // The first returned bean is treated as the previous wheel; its end date is
                    // the base for the default range, which starts one day after it and ends ten
                    // days after that start.
                    lastStartTime = morningMeetingBeans.get(0).getStarttime();
                    lastEndTime = morningMeetingBeans.get(0).getEndtime();
                    startDate = DateUtil.getSpecifiedDayAfter(lastEndTime,"yyyyMMdd","yyyyMMdd",1);
                    endDate = DateUtil.getSpecifiedDayAfter(startDate,"yyyyMMdd","yyyyMMdd",10);
                    String wheel = String.valueOf(morningMeetingBeans.get(0).getWheel());
                    // Wheel codes longer than four characters are taken as year plus sequence, so
                    // only the part after the first four characters is kept: "202403" gives 3, so
                    // the next wheel is 4, while a short code such as "5" gives 6.
                    if(wheel.length()>4){
                        wheelNumber = Integer.valueOf(wheel.substring(4));
                        wheelNumber = wheelNumber + 1;
                    }else{
                        wheelNumber = Integer.valueOf(wheel);
                        wheelNumber = wheelNumber +1;
                    }
                    ViewUtil.show(lastWheelTimeView);
                    fillScheduleItems();
                }else{
                    // With no earlier wheel, today's date (offset 0) takes the place of the last
                    // end date, so the default range starts one day after today, and the
                    // previous-wheel line is hidden.
                    String lastTime = DateUtil.getDateString(new Date(), "yyyyMMdd");
                    lastEndTime = DateUtil.getSpecifiedDayBefore(lastTime, "yyyyMMdd", 0);
                    ViewUtil.hide(lastWheelTimeView);
                    startDate = DateUtil.getSpecifiedDayAfter(lastEndTime,"yyyyMMdd","yyyyMMdd",1);
                    endDate = DateUtil.getSpecifiedDayAfter(startDate,"yyyyMMdd","yyyyMMdd",10);
                    wheelNumber = 1;
                    fillScheduleItems();
                }
            }
        });

        trackRequest(cancelable);
    }

    /**
     * Rebuilds the title, the range text and all day rows from startDate, endDate and wheelNumber;
     * both pickers call it again after a date is accepted.
     */
    private void fillScheduleItems(){

        startDay = DateUtil.getDayFromDate(startDate,"yyyyMMdd");
        startMonth = DateUtil.getMonthFromDate(startDate,"yyyyMMdd");
        startYear = DateUtil.getYearFromDate(startDate,"yyyyMMdd");

        endDay  = DateUtil.getDayFromDate(endDate,"yyyyMMdd");
        endMonth = DateUtil.getMonthFromDate(endDate,"yyyyMMdd");
        endYear = DateUtil.getYearFromDate(endDate,"yyyyMMdd");


        titleView.setText(ResourceUtil.getStringById(R.string.morning_meeting_host_title,meetingBean.getSname(),startYear,wheelNumber));
        lastWheelTimeView.setText(ResourceUtil.getStringById(R.string.last_starttime_endtime,lastStartTime, lastEndTime));

        // The SingleBean carries the string resource id (as text) in name, the start date in
        // spannable and the end date in highlightStr; bindDateSpan reads these fields back to find
        // and link both dates.
        SingleBean bean = new SingleBean();
        bean.setName(String.valueOf(R.string.starttime_endtime));
        bean.setSpannable(startDate);
        bean.setHighlightStr(endDate);
        thisWheelTimeView.setText(ResourceUtil.getStringById(R.string.starttime_endtime,startDate,endDate));
        bindDateSpan(bean, thisWheelTimeView);

        // The row loop runs from 0 through numDays, so both ends of the range get a row: a count
        // of 10 gives 11 rows.
        int numDays = Integer.valueOf(DateUtil.getDaysNumFromTwoDate(startDate, endDate, "yyyyMMdd"));

        MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();

        // The list and the container are cleared together so selectedBeans is refilled by
        // bindItemView in the same order as the new rows.
        selectedBeans.clear();
        itemContainer.removeAllViews();

        for (int i = 0; i < numDays + 1; i++) {

            MorningMeetingBean morningMeetingBean = new MorningMeetingBean();
            // The meeting's own cid wins; the current company's cid is used only when it is empty.
            if(!TextUtils.isEmpty(meetingBean.getCid())){
                morningMeetingBean.setCid(meetingBean.getCid());
            }else{
                morningMeetingBean.setCid(companyBean.getCid());
            }
            morningMeetingBean.setSid(meetingBean.getSid());
            morningMeetingBean.setSname(meetingBean.getSname());
            morningMeetingBean.setWheel(String.valueOf(startYear)+String.valueOf(wheelNumber));
            // The logged-in member is set as the responsible person on every row, whoever is later
            // assigned to the day.
            morningMeetingBean.setResponsible(memberBean.getUsername());
            morningMeetingBean.setResponsiblename(memberBean.getName());
            morningMeetingBean.setStarttime(startDate);
            morningMeetingBean.setEndtime(endDate);
            // Each row is dated startDate plus i days, in yyyyMMdd form, which is also the key
            // into beansByDate.
            String showDateStr = DateUtil.getSpecifiedDayAfter(startDate, "yyyyMMdd", "yyyyMMdd", i);
            morningMeetingBean.setDate(showDateStr);
            MorningMeetingBean fillBean = beansByDate.get(showDateStr);
            // A previously assigned bean for this date is reused, with its wheel and range updated
            // to the current values so the upload carries the new range.
            if(fillBean != null){
                fillBean.setWheel(String.valueOf(startYear)+String.valueOf(wheelNumber));
                fillBean.setStarttime(startDate);
                fillBean.setEndtime(endDate);
            }
            View inflateItemView = ItemViewInflater.inflateItem(itemContainer);
            bindItemView(inflateItemView,fillBean==null?morningMeetingBean:fillBean);
        }

        scrollView.invalidate();
        // Posted so the measurement happens after the new rows are laid out; the list is capped at
        // half the screen height and scrolls beyond that, otherwise it wraps its content.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                int screenHeight = CustomViewUtil.getScreenHeight(AddOneWheelScheduleActivityDialoag.this.getApplicationContext());
                int viewMeasuredHeight = scrollView.getMeasuredHeight();
                int halfScreenHeight = screenHeight / 2;
                if(viewMeasuredHeight>=halfScreenHeight){
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)scrollView.getLayoutParams();
                    layoutParams.height = halfScreenHeight;
                    scrollView.setLayoutParams(layoutParams);
                }else{
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                    scrollView.setLayoutParams(layoutParams);
                }
            }
        });
    }

    /**
     * Fills one row with its date and weekday, shows the member name or "+" with the delete button
     * hidden, and wires the delete and pick actions to the given bean.
     */
    public void bindItemView(View convertView, final MorningMeetingBean bean){

        TextView item_name = (TextView)convertView.findViewById(R.id.item_name);
        TextView item_name_remark = (TextView)convertView.findViewById(R.id.item_name_remark);
        final TextView valueView = (TextView)convertView.findViewById(R.id.item_value);
        final TextView deleteButton = (TextView)convertView.findViewById(R.id.detele);

        item_name.setText(DateUtil.changeDateFormat(bean.getDate(), "yyyyMMdd", "MM-dd"));
        item_name_remark.setText(DateUtil.DateToWeek(bean.getDate(),"yyyyMMdd"));

        if(!TextUtils.isEmpty(bean.getEpmname())){
            valueView.setText(bean.getEpmname());
            deleteButton.setVisibility(View.VISIBLE);
        }else{
            valueView.setText("+");
            deleteButton.setVisibility(View.GONE);
        }

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing removes the date from beansByDate so a later rebuild does not bring the
                // member back; the bean itself stays in selectedBeans with no member.
                beansByDate.remove(bean.getDate());
                bean.setEpmname(null);
                bean.setUsername(null);
                valueView.setText("+");
                deleteButton.setVisibility(View.GONE);
            }
        });

        valueView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's views and bean are stored before launching the picker, since the
                // result arrives later in onActivityResult; request code 1000 ties that result
                // back to this launch.
                editingTextView = valueView;
                deleteView = deleteButton;
                editingBean = bean;
                NavigateUtil.startSingleChoiceMemberListActivity(AddOneWheelScheduleActivityDialoag.this, 1000, bean.getSid(), null);
            }
        });

        // Appended in call order, which follows the loop order in fillScheduleItems.
        selectedBeans.add(bean);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the member picker launched with request code 1000 are handled;
        // cancelled picks leave the row unchanged.
        if(requestCode == 1000 && resultCode == RESULT_OK){
            MemberBean memberBean = (MemberBean) data.getSerializableExtra("memberbean");
            // editingTextView is set only by a row click, so a result that arrives with no row
            // selected is ignored.
            if(memberBean !=null && editingTextView !=null){
                editingTextView.setText(memberBean.getName());
                deleteView.setVisibility(View.VISIBLE);
                editingBean.setEpmname(memberBean.getName());
                editingBean.setUsername(memberBean.getUsername());
                final String date = editingBean.getDate();
                // Recording the bean by date lets the choice survive a later range change that
                // rebuilds the rows.
                beansByDate.put(date,editingBean);
                // the row's own views and bean, not whatever row is edited later
                final TextView rowValueView = editingTextView;
                final TextView rowDeleteView = deleteView;
                final MorningMeetingBean rowBean = editingBean;
                // Deleting removes the row's bean from beansByDate and clears its member. The bean
                // stays in selectedBeans as a row with no member.
                deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        beansByDate.remove(date);
                        rowBean.setEpmname(null);
                        rowBean.setUsername(null);
                        rowValueView.setText("+");
                        rowDeleteView.setVisibility(View.GONE);
                    }
                });
            }
        }
    }

    /**
     * Builds the range text with two clickable dates: the start date opens a picker limited to
     * dates after lastEndTime and before endDate, and the end date opens one that accepts dates 1
     * to 30 days after startDate.
     */
    public void bindDateSpan(final SingleBean singleBean, final TextView textView){
        // The resource id travels as text in name and is parsed back here; the formatted text is
        // searched for each date string to find where its span goes.
        String all = ResourceUtil.getStringById(Integer.valueOf(singleBean.getName()),singleBean.getSpannable(),singleBean.getHighlightStr());
        int startStart = all.indexOf(singleBean.getSpannable());
        SpannableString mSpannableString = new SpannableString(ResourceUtil.getStringById(Integer.valueOf(singleBean.getName()),singleBean.getSpannable(),singleBean.getHighlightStr()));;
        mSpannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_L));// 设置文字颜色
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                LunarCalendarPickerDialog picker = new LunarCalendarPickerDialog(AddOneWheelScheduleActivityDialoag.this, 3,
                        new LunarCalendarPickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(LunarCalendarPicker view, int year, int monthOfYear, int dayOfMonth, boolean isLunar, boolean isLeapMonth) {
                                // The picker reports zero-based months, matching the startMonth -
                                // 1 it was opened with, so one is added before formatting, e.g.
                                // year 2024, month 2, day 7 gives "20240307".
                                String result = formatDate(year, monthOfYear + 1, dayOfMonth);
                                int startInterval = DateUtil.getDaysNumBetweenTwoDate(lastEndTime, result, "yyyyMMdd");
                                int endInterval = DateUtil.getDaysNumBetweenTwoDate(result, endDate, "yyyyMMdd");
                                // The new start is accepted only when it falls strictly after
                                // lastEndTime and strictly before endDate; the range text and rows
                                // are then rebuilt, and other cases show an error message and keep
                                // the old date.
                                if(startInterval>0 && endInterval >0){
                                    startDate = result;
                                    singleBean.setSpannable(startDate);
                                    bindDateSpan(singleBean, textView);
                                    fillScheduleItems();
                                }else if(startInterval>0 && endInterval <0){
                                    Toast.makeText(AddOneWheelScheduleActivityDialoag.this, ResourceUtil.getStringById(R.string.toast_err3),Toast.LENGTH_LONG).show();
                                }else if(startInterval <= 0 && endInterval > 0){
                                    Toast.makeText(AddOneWheelScheduleActivityDialoag.this, ResourceUtil.getStringById(R.string.toast_err2),Toast.LENGTH_LONG).show();
                                }
                            }
                        },
                        startYear, startMonth - 1,
                        startDay, false, true, 1);
                picker.setOrangeTheme(true);
                picker.show();
            }
        }, startStart, startStart + singleBean.getSpannable().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        // Without an end date only the start span is applied; otherwise a copy of the text keeps
        // the start span and gains a second clickable span over the end date.
        if(TextUtils.isEmpty(singleBean.getHighlightStr())){
            textView.setText(mSpannableString);
            return;
        }else{
            int start = all.indexOf(singleBean.getHighlightStr());
            SpannableString spannableString = new SpannableString(mSpannableString);
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_L));// 设置文字颜色
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                    LunarCalendarPickerDialog picker = new LunarCalendarPickerDialog(AddOneWheelScheduleActivityDialoag.this, 3,
                            new LunarCalendarPickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(LunarCalendarPicker view, int year, int monthOfYear, int dayOfMonth, boolean isLunar, boolean isLeapMonth) {
                                    String result  = formatDate(year,monthOfYear+1,dayOfMonth);
                                    int endInterval = DateUtil.getDaysNumBetweenTwoDate(startDate, result, "yyyyMMdd");
                                    // The end date must be 1 to 30 days after startDate; beyond 30
                                    // and before the start each show their own message, and the
                                    // range is left unchanged.
                                    if(endInterval >0 && endInterval <=30){
                                        endDate = result;
                                        singleBean.setHighlightStr(endDate);
                                        bindDateSpan(singleBean,textView);
                                        fillScheduleItems();
                                    }else if(endInterval > 30){
                                        Toast.makeText(AddOneWheelScheduleActivityDialoag.this, ResourceUtil.getStringById(R.string.toast_err5),Toast.LENGTH_LONG).show();
                                    }else if(endInterval < 0){
                                        Toast.makeText(AddOneWheelScheduleActivityDialoag.this, ResourceUtil.getStringById(R.string.toast_err4),Toast.LENGTH_LONG).show();
                                    }
                                }
                            },
                            endYear, endMonth - 1,
                            endDay, false, true, 1);
                    picker.setOrangeTheme(true);
                    picker.show();
                }
            }, start, start + singleBean.getHighlightStr().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Formats a date as yyyyMMdd, adding a leading zero to one-digit months and days: 2024, 3, 7
     * gives "20240307".
     */
    private String formatDate (int year,int month,int day){
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(year);
        if(month<10){
            stringBuffer.append("0");
        }
        stringBuffer.append(month);

        if(day<10){
            stringBuffer.append("0");
        }

        stringBuffer.append(day);
        return stringBuffer.toString();
    }

    /**
     * Inflates one row layout and appends it to the end of the given container, returning it so
     * the caller can bind data to it.
     */
    public static class ItemViewInflater {
        public static View inflateItem(ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());

            // Inflated without a parent, then added to the container explicitly, so each call
            // appends exactly one row.
            View convertView = inflater.inflate(R.layout.wc_add_morning_meeting_schedule_activity_dialog_item_layout, null);

            parent.addView(convertView);
            return convertView;
        }
    }


}
