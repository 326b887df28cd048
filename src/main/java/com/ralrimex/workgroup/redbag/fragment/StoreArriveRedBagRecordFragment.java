/*
 * Shows one store's red-bag taste records for a chosen day, week, month or year, and offers
 * actions to send a red bag or record a store arrival. initDataWhenOnCreate resolves the record
 * bean and the store. onCreateView inflates the content and a custom top bar. onActivityCreated
 * then runs initDateRange, initRecyclerView, loadRecords and initTopBar in that order. The period
 * fields (year, month, week, day, quarter, dateType) set startDate, endDate and titleHtml, which
 * the request and the list header both read. "New" badges come from a SystemPreferences string
 * keyed by username and store sid, and onDestroy or the mark-read action empties it.
 */
package com.ralrimex.workgroup.redbag.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.PopupMenu;
import com.ralrimex.apkplug.common.view.TopBar;
import com.ralrimex.apkplug.menu.MenuHelper;
import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.apkplug.view.picker.LunarCalendarPicker;
import com.ralrimex.apkplug.view.picker.LunarCalendarPickerDialog;
import com.ralrimex.apkplug.view.picker.TimePicker;
import com.ralrimex.apkplug.view.picker.TimePickerDialog;
import com.ralrimex.share.ShareResultLisenter;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.ChooseBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.message.util.SystemPreferences;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.im.lisenter.SendJIMResultLisenter;
import com.ralrimex.workgroup.redbag.beans.RedBagsBasicBean;
import com.ralrimex.workgroup.redbag.beans.RedBagsTasteBean;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.utils.NumberUtil;
import com.ralrimex.workgroup.utils.ShareUtils;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Most methods share state through the fields below instead of passing values, so the order of
 * calls decides what the request and the header row see.
 */
public class StoreArriveRedBagRecordFragment extends BaseFragment {



    /**
     * Set once in initDataWhenOnCreate from PersonInfoManager. Together with isRootUser it decides
     * whether the default store comes from the store list or the single store.
     */
    private boolean isStoreManager;
    /**
     * True only when the member's rid is exactly "1". It also decides whether the top bar's right
     * settings menu stays visible.
     */
    private boolean isRootUser;
    /**
     * Starts false and is set true only when authority entry 1001 exists. It gates the
     * send-red-bag item of the function menu.
     */
    private boolean canSendRedBag;
    /**
     * Default store resolved on create. Each function or period menu selection replaces it with a
     * bean that holds only sid and name, and that bean is used for the send, arrive and
     * card-choice navigations.
     */
    private StoreBean store;
    /**
     * Customer returned under request 6666. Its username is forwarded to the unused-card choice.
     */
    private CustomerBean customer;
    /**
     * Filled from the "list_stock_bean" extra returned under request 5555.
     */
    private List<ChooseBean> stockBeans;


    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // The literal's equals is used, so a null rid gives false instead of throwing.
        isRootUser = "1".equals(PersonInfoManager.getInstance().getMemberBean().getRid());
        isStoreManager = PersonInfoManager.getInstance().isStoreManager();
        // This is the only place canSendRedBag is ever set to true.
        if(AuthorityManager.getInstance().getMyAuthorityBean(1001) != null){
            canSendRedBag = true;
        }

        tasteRecords = new ArrayList<>();
        member = PersonInfoManager.getInstance().getMemberBean();

        // getArguments() must be non-null. When the "RedBagsArriveBean" entry is absent, a fresh
        // bean is built from the user's store below.
        arriveBean = (RedBagsTasteBean) getArguments().getSerializable("RedBagsArriveBean");

        if(arriveBean == null){
            arriveBean = new RedBagsTasteBean();
            // Root users and store managers take index 0 of the store list, so that list must not
            // be empty. Other users use their single store bean.
            if(isRootUser || isStoreManager){
                store = PersonInfoManager.getInstance().getStoreBeans().get(0);
            }else{
                store = PersonInfoManager.getInstance().getStoreBean();
            }
            // A null store leaves the fresh bean's cid, sid and name unset, and the title and
            // preference key then read those empty values.
            if(store != null){
                // cid and the basic bean's sid and name are copied because the title, the
                // preference key, the request and the settings navigation all read them from
                // arriveBean.
                arriveBean.setCid(store.getCid());
                arriveBean.getBasicBean().setSid(store.getSid());
                arriveBean.getBasicBean().setSname(store.getName());
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Empties the stored new-record string for this sid, so no item is flagged new when
        // records for this store next load.
        SystemPreferences.save("copy" + member.getUsername() + "RedBagTaste" + arriveBean.getBasicBean().getSid(), "");
        // Posts two events to the default EventBus, then unregisters this fragment from it.
        EventBus.getDefault().post(new EventBusBean(210));
        EventBus.getDefault().post(new EventBusBean(208));
        EventBus.getDefault().unregister(this);
    }

    private View contentView;
    private List<RedBagsTasteBean> tasteRecords;


    private View topBarView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent and returned as the fragment's root view. The list views are
        // looked up from it later in initRecyclerView.
        contentView = inflater.inflate(R.layout.wc_store_red_bag_fragment_layout, null);

        // The bar is switched to custom style and given its own layout. initTopBar later finds its
        // views by id, so topBarView must exist first.
        getTopBar().setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_CUSTOM_STYLE);
        topBarView = inflater.inflate(R.layout.wc_custom_topbar_layout, container, false);
        getTopBar().setTopBarCustomView(topBarView);

        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On first launch the method returns before any step below runs, leaving the date range,
        // list and top bar uninitialised.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }

        // Order matters: initDateRange sets startDate, endDate and titleHtml, and initRecyclerView
        // creates loadingLayout, hintText and the adapter. loadRecords needs all of these.
        initDateRange();

        initRecyclerView();

        loadRecords();

        // Runs last and only wires views and listeners, so it does not depend on the request's
        // result.
        initTopBar();

    }

    /**
     * Parallel arrays filled by buildWeekTitles or buildQuarterTitles. Entry i of each array
     * describes the same period: plain title, HTML title, year, start date, end date and week or
     * quarter number.
     */
    private String[] titles,highlightTitles,startDates,endDates;
    private int[] years,quarters,weeks;
    /**
     * Index into those arrays of the period now shown. It is set while the arrays are built, when
     * the middle year's entry matches week or quarter.
     */
    private int selectedIndex;

    private MemberBean member;

    private RedBagsTasteBean arriveBean;

    private TextView midMenuText;
    private TextView setIsReadView;

    /**
     * Wires the custom top bar: back finishes the activity, the pull-down opens the period menu
     * (type 1), and the right image opens red-bag settings.
     */
    public void initTopBar(){
        final ImageView backImage = (ImageView)topBarView.findViewById(R.id.select_back_img);
        final TextView titleText = (TextView)topBarView.findViewById(R.id.custom_topbar_title);
        // The marquee control is enabled only when the layout actually supplies that TextView
        // subclass.
        if(titleText instanceof MarqueeControllableTextView){
            ((MarqueeControllableTextView)titleText).setControllable(true);
        }
        LinearLayout pulldownLayout = (LinearLayout)topBarView.findViewById(R.id.select_pulldown_layout);
        midMenuText = (TextView)topBarView.findViewById(R.id.custom_mid_menu);

        ImageView rightMenuImage = (ImageView)topBarView.findViewById(R.id.custom_right_menu);

        setIsReadView = (TextView)topBarView.findViewById(com.quarefen.zerocode.R.id.set_is_read);
        // The mark-read view in the top bar is always hidden. Marking as read is offered on the
        // hint row of the list instead.
        ViewUtil.hide(setIsReadView);
        // Only root users keep the right menu visible.
        if(!isRootUser){
            ViewUtil.hide(rightMenuImage);
        }
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        // The title shows the store name only. The period text appears in the list's hint row.
        titleText.setText(arriveBean.getBasicBean().getSname());
        //拉下箭头点击事件
        pulldownLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopupMenu(view, 1);
            }
        });
        String oldRecord = SystemPreferences.getString("copy" + member.getUsername() + "RedBagTaste" + arriveBean.getBasicBean().getSname());
        // The middle menu text is looked up by resource name rather than by id.
        midMenuText.setText(ResourceUtil.getStringIdByName("reseach"));

        rightMenuImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh StoreBean carries the sid, name and cid of the store shown here to the
                // settings page.
                StoreBean bean = new StoreBean();
                bean.setSid(arriveBean.getBasicBean().getSid());
                bean.setName(arriveBean.getBasicBean().getSname());
                bean.setCid(arriveBean.getCid());
                NavigateUtil.startRedBagSetingActivity(getActivity(), bean);
            }
        });

    }


    /**
     * Captures year, quarter, month, week of year and day of month from the current time as the
     * starting period.
     */
    private void initDateRange(){
        Date now = new Date();
        year = DateUtil.getYearOfNow(now);
        quarter = DateUtil.getQuarterOfNow(now);
        month = DateUtil.getMonthOfNow(now);
        week = DateUtil.getWeekOfYear(now);
        day = DateUtil.getDayOfMonth(now);

        // Starts in month mode by calling setMonthRange directly. dateType holds the literal "M",
        // while later dispatch compares against the stype_* resource strings.
        dateType = "M";
        setMonthRange(year,month);

        // If "M" matches none of those strings, this call changes nothing and the month range set
        // just above stays in effect.
        updateDateRange(year, month, day, week, quarter);
    }


    private RecordAdapter recordAdapter;

    private RecyclerView recyclerView;
    private LinearLayout loadingLayout;
    private TextView hintText;

    private BottomTabBar bottomTabBar;

    /**
     * Builds the list with a vertical LinearLayoutManager and an empty RecordAdapter, then wires
     * the function menu button.
     */
    private void initRecyclerView(){
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);

        // Fixed size is allowed because data changes go through notifyDataSetChanged and do not
        // resize the RecyclerView itself.
        recyclerView.setHasFixedSize(true);

        loadingLayout = (LinearLayout)contentView.findViewById(R.id.loading_layout);
        hintText = (TextView)contentView.findViewById(R.id.hint_tv);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // Hides the mark-read view by its id in the content layout as well.
        contentView.findViewById(com.quarefen.zerocode.R.id.set_is_read).setVisibility(View.GONE);
        recyclerView.setLayoutManager(layoutManager);
        recordAdapter = new RecordAdapter(getActivity());

        recyclerView.setAdapter(recordAdapter);

        functionMenuButton = (ImageView)contentView.findViewById(R.id.function_menu);
        // The icon switches to the open state here, and showPopupMenu's dismiss listener switches
        // it back for menu type 0.
        functionMenuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                functionMenuButton.setImageResource(R.drawable.wc_menu_open);
                showPopupMenu(view, 0);
            }
        });


        // bottomTabBar is not assigned in this class, so the content is padded down by the top bar
        // height so it is not covered.
        if(bottomTabBar == null){
            contentView.setPadding(0,getTopBarHeight(),0,0);
        }
    }

    /**
     * Shows the loading view, then queries taste records for arriveBean's sid between startDate
     * and endDate, both in "yyyy-MM-dd" form.
     */
    private void loadRecords(){
        ViewUtil.show(loadingLayout);
        hintText.setVisibility(View.GONE);
        // The request is handed to addHttpHandler. The listener below runs with the result list,
        // which may be null.
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectRedBagsTaste(null,arriveBean.getSid(),null,null,
                startDate,endDate,false,new IInterFace.ISelectRedBagsTasteListener() {
                    @Override
                    public void getResult(List<RedBagsTasteBean> list) {
                        // The loading view is hidden on every result, including null and empty
                        // ones.
                        ViewUtil.hide(loadingLayout);
                        // A null or empty list hides the RecyclerView and shows the no-data hint.
                        // The adapter keeps its previous records in that case.
                        if(list != null && list.size() > 0){
                            hintText.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            for(RedBagsTasteBean bean:list){
                            }
                            // tasteCount is passed as 0, so the hint row fills both count slots of
                            // its text with 0.
                            recordAdapter.setRecords(list,0);
                        }else{
                            hintText.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            hintText.setText(ResourceUtil.getStringById(R.string.in_time_no_data));
                        }

                    }
                }));
    }

    /**
     * The picker reports a zero-based month, matching the month - 1 passed when the dialog is
     * built, so 1 is added back. Week and quarter are passed unchanged.
     */
    LunarCalendarPickerDialog.OnDateSetListener dateSetListener = new LunarCalendarPickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(LunarCalendarPicker view, int year, int monthOfYear, int dayOfMonth, boolean lunarSelected, boolean leapSelected) {
            updateDateRange(year, monthOfYear + 1, dayOfMonth, week, quarter);
            // Each date change triggers a new request with the recomputed range.
            loadRecords();
        }
    };

    /**
     * Opens a picker that fits dateType. Week and quarter use a list picker over the prebuilt
     * titles, and every other type uses the calendar picker.
     */
    protected void showDatePicker(final TextView typeText){
        if(dateType.equals(ResourceUtil.getStringById(R.string.stype_week)) || dateType.equals(ResourceUtil.getStringById(R.string.stype_quarter))){
            // The list picker starts at selectedIndex, so titles and highlightTitles must already
            // have been built by setWeekRange or setQuarterRange.
            TimePickerDialog dialog = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker timePicker, int i, int typeValue) {
                    if(dateType.equals(ResourceUtil.getStringById(R.string.stype_quarter))){
                        // typeValue is the chosen row. It indexes the same parallel arrays, giving
                        // the period number and its year together.
                        quarter = quarters[typeValue];
                        year = years[typeValue];
                        // Rebuilding around the chosen year moves selectedIndex into the middle
                        // year's block, so the row index changes. For example, picking week 3 of
                        // the previous year rebuilds the list around that year.
                        setQuarterRange(year, quarter);
                    }else if(dateType.equals(ResourceUtil.getStringById(R.string.stype_week))){
                        week = weeks[typeValue];
                        year = years[typeValue];
                        setWeekRange(year,week);
                    }
                    // Reloads with the range set by the setter above. The header text is then
                    // updated directly on the view that was tapped.
                    loadRecords();

                    // The HTML title is read only after the rebuild, so it matches the new
                    // selectedIndex.
                    titleHtml = highlightTitles[selectedIndex];
                    typeText.setText(Html.fromHtml(arriveBean.getBasicBean().getSname() + titleHtml));
                }
            }, titles, selectedIndex, true);
            // The dialog title is read from the arrays as they were before the choice.
            dialog.setTitle(titles[selectedIndex]);
            dialog.show();
        }else{
            LunarCalendarPickerDialog dialog;
            // The year, month and day branches differ only in two boolean arguments. Each passes
            // month - 1 because the picker counts months from zero.
            if(dateType.equals(ResourceUtil.getStringById(R.string.stype_year))){
                dialog = new LunarCalendarPickerDialog(getActivity(), 3, dateSetListener, year, month - 1, day,
                        false, true, false, false, 1);
                dialog.setOrangeTheme(true);
            }else if(dateType.equals(ResourceUtil.getStringById(R.string.stype_month))){
                dialog = new LunarCalendarPickerDialog(getActivity(), 3, dateSetListener, year, month - 1, day,
                        false, true, true, false, 1);
                dialog.setOrangeTheme(true);
            }else{
                dialog = new LunarCalendarPickerDialog(getActivity(), 3, dateSetListener, year, month - 1, day,
                        false, true, true, true, 1);
                dialog.setOrangeTheme(true);
            }
            dialog.show();
        }
    }

    //region date begin

    private int year;
    private int quarter;
    private int month;
    private int week;
    private int day;
    /**
     * Both are "yyyy-MM-dd" strings sent by loadRecords, and every range setter replaces both.
     */
    private String startDate;
    private String endDate;
    /**
     * Compared against the stype_* resource strings to choose the range setter and the picker.
     */
    private String dateType;
    /**
     * HTML fragment shown after the store name in the hint row. It wraps the highlighted part in a
     * font tag.
     */
    private String titleHtml;

    /**
     * Chooses one setter by dateType. A quarter type or any unknown value matches no branch and
     * leaves the current range unchanged.
     */
    private void updateDateRange(int year, int month, int day, int week, int quarter){

        if (dateType.equals(ResourceUtil.getStringById(R.string.stype_year))) {
            setYearRange(year);
        } else if (dateType.equals(ResourceUtil.getStringById(R.string.stype_month))) {
            setMonthRange(year, month);
        } else if (dateType.equals(ResourceUtil.getStringById(R.string.stype_week))) {
            setWeekRange(year, week);
        } else if (dateType.equals(ResourceUtil.getStringById(R.string.stype_day))) {
            setDayRange(year, month, day);
        }
    }


    /**
     * Makes a one-day range: startDate and endDate are the same formatted day.
     */
    private void setDayRange(int y, int m, int d) {
        year = y;
        month = m;
        day = d;

        // The colour value is written as the integer that Color.parseColor returns, inside the
        // font tag.
        titleHtml = "<font color='" + Color.parseColor("#39b4de") + "'>" + ResourceUtil.getStringById(R.string.day_top_time, year, month, day,"") + "</font>";

        startDate = formatDay(year, month, day);
        endDate = formatDay(year, month, day);
    }

    /**
     * Sets the range from the first to the last day of the month using DateUtil in "yyyy-MM-dd"
     * form.
     */
    private void setMonthRange(int y, int m) {
        year = y;
        month = m;

        startDate = DateUtil.getFirstDayOfMonth(year,month,"yyyy-MM-dd");
        endDate = DateUtil.getLastDayOfMonth(year,month,"yyyy-MM-dd");

        Object[] params = {DateUtil.getFirstDayOfMonth(year,month,"dd"),DateUtil.getLastDayOfMonth(year,month,"dd")};
        // The year and month go in the highlighted part and the closing tag comes after them, so
        // the resource string decides where the highlight ends.
        titleHtml = ResourceUtil.getStringById(R.string.month_top_time_s, "<font color='" + Color.parseColor("#39b4de") + "'>" + year,month, "</font>");

        if(m != 1){
            int previousMonth = m - 1;
        }
        if(m != 12){
            int nextMonth = m + 1;
        }
    }


    /**
     * Covers the whole year. The title shows the year highlighted, followed by its first and last
     * day in "MM.dd" form.
     */
    private void setYearRange(int y) {
        year = y;

        startDate = DateUtil.getYearFirst(year, "yyyy-MM-dd");
        endDate = DateUtil.getYearLast(year, "yyyy-MM-dd");

        String startDateValue = DateUtil.getYearFirst(year, "MM.dd");
        String endDateValue = DateUtil.getYearLast(year, "MM.dd");

        titleHtml = ResourceUtil.getStringById(R.string.year_top_time,"<font color='" + Color.parseColor("#39b4de") + "'>" + String.valueOf(year),"</font>",startDateValue,endDateValue);
    }



    /**
     * Rebuilds the twelve quarter entries around year, then takes the range and title from the
     * entry matching quarter.
     */
    private void setQuarterRange(int y, int q) {
        year = y;
        quarter = q;

        // selectedIndex is set only inside the build. If quarter is outside 1 to 4, it keeps its
        // old value.
        buildQuarterTitles();

        startDate = startDates[selectedIndex];
        endDate = endDates[selectedIndex];
        titleHtml = highlightTitles[selectedIndex];

    }

    /**
     * Rebuilds the week list spanning the previous, current and next year, then takes the range
     * and title from the entry matching week.
     */
    private void setWeekRange(int y, int w) {
        year = y;
        week = w;

        // As with quarters, a week number that is not found in the current year leaves
        // selectedIndex unchanged.
        buildWeekTitles();

        startDate = startDates[selectedIndex];
        endDate = endDates[selectedIndex];
        titleHtml = highlightTitles[selectedIndex];

    }


    /**
     * Zero-pads month and day to two digits before reformatting. For example, month 3 and day 7
     * give "03" and "07", so the string fits "yyyyMMdd".
     */
    private String formatDay(int year, int month, int day) {
        StringBuffer sb = new StringBuffer();
        sb.append(year);
        if (month < 10){
            sb.append("0");
        }
        sb.append(month);
        if (day < 10){
            sb.append("0");
        }
        sb.append(day);
        // Converts the compact form to "yyyy-MM-dd", the form the request expects.
        return DateUtil.changeDateFormat(sb.toString(),"yyyyMMdd","yyyy-MM-dd");
    }

    /**
     * Builds one entry per week across three consecutive years, laid out end to end, so the list
     * picker can move across year boundaries.
     */
    private void buildWeekTitles() {
        int weeks1Length = DateUtil.getMaxWeekNumOfYear(year - 1);
        int weeks2Length = DateUtil.getMaxWeekNumOfYear(year);
        int weeks3Length = DateUtil.getMaxWeekNumOfYear(year + 1);
        // totalLength marks where the next year starts, and weeks3Length becomes the full length.
        // With 52, 53 and 52 weeks, totalLength is 105 and the arrays hold 157 entries.
        int totalLength = weeks1Length + weeks2Length;
        weeks3Length += totalLength;
        titles = new String[weeks3Length];
        highlightTitles = new String[weeks3Length];
        years = new int[weeks3Length];
        startDates = new String[weeks3Length];
        endDates = new String[weeks3Length];
        weeks = new int[weeks3Length];

        // current is the one-based position. In the first block it is the week number of year - 1.
        for(int i = 0;i<titles.length;i++){
            int current = i+1;
            if(i < weeks1Length){
                titles[i] = ResourceUtil.getStringById(R.string.week_top_time,
                        ResourceUtil.getStringById(R.string.year_time,String.valueOf(year - 1)),
                        ResourceUtil.getStringById(R.string.week_top_time_param2),
                        String.valueOf(current),//current
                        ResourceUtil.getStringById(R.string.week_top_time_param4),
                        DateUtil.getFirstDayOfWeek(year - 1, current, "MM.dd"),
                        DateUtil.getLastDayOfWeek(year - 1, current, "MM.dd"));
                highlightTitles[i] = ResourceUtil.getStringById(R.string.week_top_time,
                        "<font color='" + Color.parseColor("#39b4de") + "'>" + ResourceUtil.getStringById(R.string.year_time,String.valueOf(year - 1)),
                        ResourceUtil.getStringById(R.string.week_top_time_param2),
                        String.valueOf(current),//current
                        ResourceUtil.getStringById(R.string.week_top_time_param4) + "</font>",
                        DateUtil.getFirstDayOfWeek(year - 1, current, "MM.dd"),
                        DateUtil.getLastDayOfWeek(year - 1, current, "MM.dd"));
                // These fields let a picked row set year and week without parsing its title.
                years[i] = year - 1;
                startDates[i] = DateUtil.getFirstDayOfWeek(year - 1, current, "yyyy-MM-dd");
                endDates[i] = DateUtil.getLastDayOfWeek(year - 1, current, "yyyy-MM-dd");
                weeks[i] = current;
            }else if(i >= weeks1Length && i < totalLength){
                // Converts the position to a week of the current year. With 52 weeks in the
                // previous year, i = 52 gives current 53 and index 1.
                int index = current - weeks1Length;
                titles[i] = ResourceUtil.getStringById(R.string.week_top_time,
                        ResourceUtil.getStringById(R.string.year_time,String.valueOf(year)),
                        ResourceUtil.getStringById(R.string.week_top_time_param2),
                        String.valueOf(index),
                        ResourceUtil.getStringById(R.string.week_top_time_param4),
                        DateUtil.getFirstDayOfWeek(year, index, "MM.dd"),
                        DateUtil.getLastDayOfWeek(year, index, "MM.dd"));
                highlightTitles[i] = ResourceUtil.getStringById(R.string.week_top_time,
                        "<font color='" + Color.parseColor("#39b4de") + "'>" + ResourceUtil.getStringById(R.string.year_time,String.valueOf(year)),
                        ResourceUtil.getStringById(R.string.week_top_time_param2),
                        String.valueOf(index),
                        ResourceUtil.getStringById(R.string.week_top_time_param4) + "</font>",
                        DateUtil.getFirstDayOfWeek(year, index, "MM.dd"),
                        DateUtil.getLastDayOfWeek(year, index, "MM.dd"));
                years[i] = year;
                startDates[i] = DateUtil.getFirstDayOfWeek(year, index, "yyyy-MM-dd");
                endDates[i] = DateUtil.getLastDayOfWeek(year, index, "yyyy-MM-dd");
                weeks[i] = index;
                // Only the current year's block can become selected, so the shown week always
                // belongs to year.
                if(index == week){
                    selectedIndex = i;
                }
            }else if(i >= totalLength && i < weeks3Length){
                // Subtracts both earlier blocks. With 52 and 53 weeks, i = 105 gives current 106
                // and week 1 of year + 1.
                int index = current - weeks2Length - weeks1Length;
                titles[i] = ResourceUtil.getStringById(R.string.week_top_time,
                        ResourceUtil.getStringById(R.string.year_time,String.valueOf(year + 1)),
                        ResourceUtil.getStringById(R.string.week_top_time_param2),
                        String.valueOf(index),
                        ResourceUtil.getStringById(R.string.week_top_time_param4),
                        DateUtil.getFirstDayOfWeek(year + 1, index, "MM.dd"),
                        DateUtil.getLastDayOfWeek(year + 1, index, "MM.dd"));
                highlightTitles[i] = ResourceUtil.getStringById(R.string.week_top_time,
                        "<font color='" + Color.parseColor("#39b4de") + "'>" + ResourceUtil.getStringById(R.string.year_time,String.valueOf(year + 1)),
                        ResourceUtil.getStringById(R.string.week_top_time_param2),
                        String.valueOf(index),
                        ResourceUtil.getStringById(R.string.week_top_time_param4) + "</font>",
                        DateUtil.getFirstDayOfWeek(year + 1, index, "MM.dd"),
                        DateUtil.getLastDayOfWeek(year + 1, index, "MM.dd"));
                years[i] = year + 1;
                startDates[i] = DateUtil.getFirstDayOfWeek(year + 1, index, "yyyy-MM-dd");
                endDates[i] = DateUtil.getLastDayOfWeek(year + 1, index, "yyyy-MM-dd");
                weeks[i] = index;
            }
        }
    }

    /**
     * Always builds 12 entries: four quarters for each of the previous, current and next year.
     */
    private void buildQuarterTitles() {
        titles = new String[12];
        highlightTitles = new String[12];
        years = new int[12];
        startDates = new String[12];
        endDates = new String[12];
        quarters = new int[12];

        for(int i = 0;i<titles.length;i++){
            int current = i + 1;
            if(i < 4){
                // The plain title passes an empty string where the highlighted version closes its
                // font tag, so both use the same resource format.
                titles[i] = ResourceUtil.getStringById(R.string.quarter_top_time,String.valueOf(year - 1),String.valueOf(current),"",
                        DateUtil.getFirstDayOfQuarter(year - 1, current, "MM.dd"),
                        DateUtil.getLastDayOfQuarter(year - 1, current, "MM.dd"));
                highlightTitles[i] = ResourceUtil.getStringById(R.string.quarter_top_time,"<font color='" + Color.parseColor("#39b4de") + "'>" + String.valueOf(year - 1),String.valueOf(current),"</font>",
                        DateUtil.getFirstDayOfQuarter(year - 1, current, "MM.dd"),
                        DateUtil.getLastDayOfQuarter(year - 1, current, "MM.dd"));
                years[i] = year - 1;
                startDates[i] = DateUtil.getFirstDayOfQuarter(year - 1, current, "yyyy-MM-dd");
                endDates[i] = DateUtil.getLastDayOfQuarter(year - 1, current, "yyyy-MM-dd");
                quarters[i] = current;
            }else if(i >= 4 && i < 8){
                // Entries 4 to 7 are quarters 1 to 4 of year. For example, i = 5 gives current 6
                // and quarter 2.
                int index = current - 4;

                titles[i] = ResourceUtil.getStringById(R.string.quarter_top_time,String.valueOf(year),String.valueOf(index),"",
                        DateUtil.getFirstDayOfQuarter(year, index, "MM.dd"),
                        DateUtil.getLastDayOfQuarter(year, index, "MM.dd"));
                highlightTitles[i] = ResourceUtil.getStringById(R.string.quarter_top_time,"<font color='" + Color.parseColor("#39b4de") + "'>" + String.valueOf(year),String.valueOf(index),"</font>",
                        DateUtil.getFirstDayOfQuarter(year, index, "MM.dd"),
                        DateUtil.getLastDayOfQuarter(year, index, "MM.dd"));
                years[i] = year;
                startDates[i] = DateUtil.getFirstDayOfQuarter(year, index, "yyyy-MM-dd");
                endDates[i] = DateUtil.getLastDayOfQuarter(year, index, "yyyy-MM-dd");
                quarters[i] = index;
                // selectedIndex becomes 3 + quarter, for example 5 for quarter 2, so it always
                // points into the middle block.
                if(index == quarter){
                    selectedIndex = i;
                }
            }else if(i >= 8 && i < 12){
                // Entries 8 to 11 map to quarters 1 to 4 of the next year.
                int index = current - 8;
                titles[i] = ResourceUtil.getStringById(R.string.quarter_top_time,String.valueOf(year+1),String.valueOf(index),"",
                        DateUtil.getFirstDayOfQuarter(year + 1, index, "MM.dd"),
                        DateUtil.getLastDayOfQuarter(year + 1, index, "MM.dd"));
                highlightTitles[i] = ResourceUtil.getStringById(R.string.quarter_top_time,"<font color='" + Color.parseColor("#39b4de") + "'>" + String.valueOf(year + 1),String.valueOf(index),"</font>",
                        DateUtil.getFirstDayOfQuarter(year + 1, index, "MM.dd"),
                        DateUtil.getLastDayOfQuarter(year + 1, index, "MM.dd"));
                years[i] = year + 1;
                startDates[i] = DateUtil.getFirstDayOfQuarter(year + 1, index, "yyyy-MM-dd");
                endDates[i] = DateUtil.getLastDayOfQuarter(year + 1, index, "yyyy-MM-dd");
                quarters[i] = index;
            }
        }
    }

    //endregion date end




    private ImageView functionMenuButton;

    /**
     * Builds and shows a popup anchored at view. Type 0 is the function menu from the list button,
     * and type 1 is the period menu from the top bar pull-down.
     */
    public void showPopupMenu(View view, final int menuType){
        PopupMenu popupMenu = new PopupMenu(getActivity());
        popupMenu.setPopupMenuListener(new PopupMenu.PopupMenuListener(){
            @Override
            public void registerMenu(Menu menu) {
                super.registerMenu(menu);
                // Menu item ids reuse their string resource ids, and onMenuItemSelected compares
                // against the same ids.
                if(menuType == 0){
                    // The send item appears only when authority entry 1001 was found. The arrive
                    // item is always added.
                    if(canSendRedBag){
                        menu.add(0, R.string.send_a_red_paper, 0, R.string.send_a_red_paper);
                    }
                    menu.add(0, R.string.arrive_store, 0, R.string.arrive_store);

                }else if(menuType == 1){
                    // No quarter item is offered, so the quarter picker path is reached only if
                    // dateType is set to the quarter string elsewhere.
                    menu.add(0, R.string.day, 0, R.string.day);
                    menu.add(0, R.string.weekly, 0, R.string.weekly);
                    menu.add(0, R.string.monthly, 0, R.string.monthly);
                    menu.add(0, R.string.yearly, 0, R.string.yearly);
                }

            }
            @Override
            public boolean onMenuItemSelected(MenuItem item, MenuItem subItem) {
                int id = item.getItemId();
                // store is rebuilt from arriveBean on every selection. Later navigations and the
                // 6666 result use this sid and name, which come without a cid.
                store = new StoreBean();
                store.setSid(arriveBean.getBasicBean().getSid());
                store.setName(arriveBean.getBasicBean().getSname());
                // Each period item switches dateType, recomputes the range from the current fields
                // and reloads.
                if(id == R.string.day){
                    dateType = ResourceUtil.getStringById(R.string.stype_day);
                    updateDateRange(year, month, day, week, quarter);
                    loadRecords();
                }else if(id == R.string.weekly){
                    dateType = ResourceUtil.getStringById(R.string.stype_week);
                    updateDateRange(year, month, day, week, quarter);
                    loadRecords();
                }else if(id == R.string.monthly){
                    dateType = ResourceUtil.getStringById(R.string.stype_month);
                    updateDateRange(year, month, day, week, quarter);
                    loadRecords();
                }else if(id == R.string.yearly){
                    dateType = ResourceUtil.getStringById(R.string.stype_year);
                    updateDateRange(year, month, day, week, quarter);
                    loadRecords();
                }else if(id == R.string.send_a_red_paper){
                    // The result comes back to onActivityResult under request code 8888.
                    NavigateUtil.startAwardABonusActivity(getActivity(), store, 8888, 0);
                }else if(id == R.string.arrive_store){
                    // Opens a customer choice for this store's sid. Its result returns under 6666
                    // and leads on to the card choice.
                    NavigateUtil.startSingleChoiceCustomer(getActivity(), 6666, store.getSid());
                }
                return true;
            }
        });
        // The arrow direction follows the anchor: the period menu hangs under the top bar, and the
        // function menu sits above the list button.
        if(menuType == 1){
            popupMenu.setArrowOrientation(MenuHelper.ArrowOrientation.Center_Up);
        }else if(menuType == 0){
            popupMenu.setArrowOrientation(MenuHelper.ArrowOrientation.Right_Down);
        }

        popupMenu.setOrangeTheme(false);
        popupMenu.setView(view);
        popupMenu.setAutoPopup(false);
        // The dismiss listener is attached after show(), only for the function menu, to restore
        // the closed icon.
        popupMenu.show();
        if(menuType == 0){
            popupMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    functionMenuButton.setImageResource(R.drawable.wc_menu_close);
                }
            });
        }
    }

    /**
     * Handles the three chained request codes. Results other than RESULT_OK are ignored, and data
     * must be non-null for the codes handled.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            // A red bag was sent. It is shared over the channel chosen on the send page, and the
            // result is shown as a toast.
            if (requestCode == 8888) {

                RedBagsBasicBean bean = (RedBagsBasicBean) data.getSerializableExtra("RedBagsBasicBean");
                // Defaults to channel 1 when the extra is missing.
                int share = data.getIntExtra("share", 1);
                // Swaps the fields: the bag's own name becomes the content (share title), and
                // rbname becomes the fixed red-bag title used as the blessing text.
                bean.setContent(bean.getRbname());
                bean.setRbname(ResourceUtil.getStringById(R.string.red_bag_title));
                //分享红包
                final String bleesingText = bean.getRbname();
                final String shareTitle = bean.getContent();
                // The send address is the link carried by every share channel.
                String shareBonusUrl = bean.getSendaddress();
                if(share == 1){
                    //分享到QQ
                    ShareUtils.getInstance().shareRedBagQQ(getActivity(),
                            bleesingText, shareTitle, shareBonusUrl, null,new ShareResultLisenter(){
                                @Override
                                public void getResult(boolean b) {
                                    if (!b) {
                                        showToast(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.share_failure), false);
                                    }else{
                                        showToast(ResourceUtil.getStringById(R.string.share_success), false);
                                    }
                                }
                            });
                }else if(share == 2){
                    //分享到微信
                    ShareUtils.getInstance().shareRedBagWechat(getActivity(),
                            bleesingText, shareTitle, shareBonusUrl, null,new ShareResultLisenter(){
                                @Override
                                public void getResult(boolean b) {
                                    if (!b) {
                                        showToast(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.share_failure), false);
                                    }else{
                                        showToast(ResourceUtil.getStringById(R.string.share_success), false);
                                    }
                                }
                            });
                }else if(share == 3){
                    //短信分享
                    MemberBean me = PersonInfoManager.getInstance().getMemberBean();
                    // Only the store address is kept. An empty address chooses the message
                    // template that has no address.
                    String storeInfo = "";
                    if(me != null){
                        String rid = me.getRid();
                        // Members with rid "1" or "3" look up the store by the bag's sid in their
                        // store list. Others use their single store bean, which must be non-null.
                        if(rid.equals("1") || rid.equals("3")){
                            List<StoreBean> storeBeens = PersonInfoManager.getInstance().getStoreBeans();
                            for(StoreBean store:storeBeens){
                                if(store.getSid().equals(bean.getSid())){
                                    String sname = store.getName();
                                    storeInfo = store.getAddress();
                                    break;
                                }
                            }
                        }else{
                            StoreBean store = PersonInfoManager.getInstance().getStoreBean();
                            String sname = store.getName();
                            storeInfo = store.getAddress();
                        }
                    }

                    String smsContent;
                    // Both templates take the amount and the share link. Which one is used depends
                    // only on whether an address was found.
                    if (StringUtil.isEmpty(storeInfo)) {
                        smsContent = ResourceUtil.getStringById(R.string.red_bag_title_message_noadress, bean.getAmount(),shareBonusUrl);
                    }else{
                        smsContent = ResourceUtil.getStringById(R.string.red_bag_title_message, bean.getAmount(),shareBonusUrl);
                    }
                    // The SMS path reports success through a callback that also receives a message
                    // id. The toasts match the other channels.
                    ShareUtils.getInstance().shareRedBagSms(smsContent, bleesingText, shareBonusUrl, bean.getReconsumer(), new SendJIMResultLisenter(){
                        @Override
                        public void getResult(boolean b, long msgId) {
                            if (b) {
                                showToast(ResourceUtil.getStringById(R.string.share_success), false);
                            } else {
                                showToast(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.share_failure), false);
                            }
                        }
                    });
                }else if(share == 4){
                    //分享到微信朋友圈
                    ShareUtils.getInstance().shareRedBagWechatTimeline(getActivity(),
                            bleesingText, shareTitle, shareBonusUrl, null,new ShareResultLisenter(){
                                @Override
                                public void getResult(boolean b) {
                                    if (!b) {
                                        showToast(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.share_failure), false);
                                    }else{
                                        showToast(ResourceUtil.getStringById(R.string.share_success), false);
                                    }
                                }
                            });
                }

            } else if(requestCode == 6666){
                // The chosen customer and the store from the last menu selection go to the
                // unused-card choice, which returns under 5555.
                customer = (CustomerBean)data.getSerializableExtra("CustomerBean");
                LogUtil.d("startChoiceUnusedCard", "-->");
                //选中后跳转
                NavigateUtil.startChoiceUnusedCard(getActivity(), customer.getUsername(),store,5555);
            }else if(requestCode == 5555){
                stockBeans = (List<ChooseBean>)data.getSerializableExtra("list_stock_bean");
                LogUtil.d("startStoreExperienceActivity", "--->");
            }
        }
    }

    //region record adapter

    private class RecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Rows are laid out with a hint row at position 0, a header at 1, one row per record from
         * position 2, and a total row last.
         */
        private List<RedBagsTasteBean> records;
        private Context context;
        /**
         * Shown in the hint row's count text.
         */
        private int tasteCount;
        private String receivedRecord;
        /**
         * Counted in setRecords for each item matching the stored string.
         */
        private int newCount;

        public RecordAdapter(Context context) {
            this.context = context;
            this.records = new ArrayList<>();
        }

        /**
         * Replaces the whole list and recomputes the new flags from the stored taste record for
         * this store's sid. An item is new when the stored string contains its rbgcid and consumer
         * joined by "_", for example "12_abc". The test is a substring match on the whole string,
         * not a split into entries, and a null stored value marks nothing as new.
         */
        public void setRecords(List<RedBagsTasteBean> records,int tasteCount) {
            this.tasteCount = tasteCount;
            this.records = records;
            newCount = 0;
            receivedRecord = null;
            receivedRecord = SystemPreferences.getString("copy" + member.getUsername() + "RedBagTaste" + arriveBean.getBasicBean().getSid());
            for(RedBagsTasteBean item:records){
                if(receivedRecord != null && receivedRecord.contains(item.getRbgcid() + "_" + item.getConsumer())){
                    newCount++;
                    item.setIsnew(true);
                    // The badge shows this count string, so every new item displays 1.
                    item.setCount(String.valueOf(1));
                }else{
                    item.setIsnew(false);
                }
            }

            // Rebinds all rows, including the hint and total rows that read tasteCount and
            // records.size().
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // Three fixed rows around the records. With 3 records the count is 6: record rows at 2
            // to 4 and the total row at 5.
            return records.size() + 3;
        }

        /**
         * Returns 0 for hint, 1 for header, 3 for the total row at records.size() + 2, and 2 for
         * record rows. onCreateViewHolder maps each type to a holder.
         */
        @Override
        public int getItemViewType(int position) {

            if(position == 0){
                return 0;
            }else if (position == 1){
                return 1;
            }else if(position == records.size() + 2){
                return 3;
            }else{
                return 2;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if(holder instanceof HintHolder){
                HintHolder hintHolder = (HintHolder)holder;

                // Prefixes the store name to titleHtml, so the header follows the last range
                // setter or picker choice.
                hintHolder.hintTextView.setText(Html.fromHtml(arriveBean.getBasicBean().getSname() + titleHtml));

                // The same highlighted tasteCount fills both slots of the count string.
                String hintText = ResourceUtil.getStringById(R.string.store_red_taste_count,
                        "<font color='" + Color.parseColor("#f36d2e") + "'>" + String.valueOf(tasteCount)+"</font>",
                        "<font color='" + Color.parseColor("#f36d2e") + "'>" + String.valueOf(tasteCount)+"</font>"

                        );
                hintHolder.hintTimeView.setText(Html.fromHtml(hintText));
            }else if(holder instanceof HeadHolder){
                HeadHolder headHolder = (HeadHolder)holder;
                headHolder.indexHeader.setText(ResourceUtil.getStringById(R.string.index_number));
                headHolder.peopleHeader.setText(ResourceUtil.getStringById(R.string.taste_people));
                headHolder.itemHeader.setText(ResourceUtil.getStringById(R.string.taste_item));
                headHolder.sevenPeopleHeader.setText(ResourceUtil.getStringById(R.string.sevecie_people));
                headHolder.sourceHeader.setText(ResourceUtil.getStringById(R.string.red_bag_source));
            }else if(holder instanceof BottomHolder){
                BottomHolder bottomHolder = (BottomHolder)holder;

                bottomHolder.totalLabel.setText(ResourceUtil.getStringById(R.string.total));
                // The total row shows the number of records as a people count.
                bottomHolder.peopleCountText.setText(ResourceUtil.getStringById(R.string.people_until, Integer.valueOf(records.size())));
            }else if(holder instanceof ItemHolder){
                ItemHolder itemHolder = (ItemHolder)holder;

                // This guard keeps record indexing within 0 to records.size() - 1.
                if(position > 1 && position < records.size() + 2){
                    final RedBagsTasteBean tasteBean = records.get(position-2);
                    // Numbers rows in descending order: with 3 records, position 2 shows 3 and
                    // position 4 shows 1.
                    itemHolder.indexText.setText(String.valueOf(records.size() - position + 2));
                    itemHolder.consumerText.setText(tasteBean.getConsumer());
                    itemHolder.timeText.setText(tasteBean.getModifytime());

                    // The badge is hidden explicitly when an item is not new, because holders are
                    // reused and may still show an earlier badge.
                    if(tasteBean.isIsnew()){
                        itemHolder.newBadge.setVisibility(View.VISIBLE);
                        itemHolder.newBadge.setText(tasteBean.getCount());
                    }else{
                        itemHolder.newBadge.setVisibility(View.GONE);
                    }


                    itemHolder.nameText.setText("王御医");
                    itemHolder.data3Text.setText("微微笑");
                    itemHolder.moneyText.setText( "1次");
                    // The last column shows the batch id, and tapping it opens the detail dialog.
                    itemHolder.data4Text.setText(tasteBean.getBasicBean().getBatchid());

                    // Tapping the consumer block opens that customer's detail by consumer value.
                    itemHolder.data1Layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NavigateUtil.startCustomerDetailActivity(getActivity(),tasteBean.getConsumer());
                        }
                    });

                    itemHolder.data2Layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });

                    itemHolder.data3Text.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });

                    itemHolder.data4Text.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showDetailDialog(tasteBean);
                        }
                    });

                }
            }

        }


        /**
         * Inflates without a parent, so layout parameters from the item layout root are not
         * applied.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 0) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_redbag_store_fragment_hint_item_layout, null);
                return new HintHolder(view);
            }else if (viewType == 1) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_redbag_store_expence_fragment_head_item_layout, null);
                return new HeadHolder(view);
            } else if(viewType == 3){
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_redbag_store_expence_fragment_bottom_item_layout, null);
                return new BottomHolder(view);
            }else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_redbag_store_expence_fragment_item_item_layout, null);
                return new ItemHolder(view);
            }
        }

        //region holder begin...

        class HintHolder extends RecyclerView.ViewHolder {
            TextView hintTextView;
            TextView hintTimeView;
            TextView hintSetIsReadView;

            /**
             * Listeners are set once per holder. The date picker updates the hint view passed to
             * it, and mark-read clears the stored flags.
             */
            public HintHolder(View itemView) {
                super(itemView);

                hintTextView = (TextView)itemView.findViewById(com.quarefen.zerocode.R.id.hint_textview);
                hintTimeView = (TextView)itemView.findViewById(R.id.hint_time);
                hintSetIsReadView = (TextView)itemView.findViewById(R.id.hint_set_is_read);

                hintTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDatePicker(hintTextView);
                    }
                });
                hintSetIsReadView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearNewMarks();
                    }
                });
            }
        }

        class HeadHolder extends RecyclerView.ViewHolder {
            TextView indexHeader;
            TextView peopleHeader;
            TextView itemHeader;
            TextView sevenPeopleHeader;
            TextView sourceHeader;

            public HeadHolder(View itemView) {
                super(itemView);

                indexHeader = (TextView)itemView.findViewById(R.id.head_item_data1);
                peopleHeader = (TextView)itemView.findViewById(R.id.head_item_data2);
                itemHeader = (TextView)itemView.findViewById(R.id.head_item_data3);
                sevenPeopleHeader = (TextView)itemView.findViewById(R.id.head_item_data4);
                sourceHeader = (TextView)itemView.findViewById(R.id.head_item_data5);


            }
        }

        class ItemHolder extends RecyclerView.ViewHolder {

            TextView indexText;
            LinearLayout data1Layout;
            TextView consumerText;
            TextView newBadge;
            TextView timeText;
            LinearLayout data2Layout;
            TextView nameText;
            TextView moneyText;
            TextView data3Text;
            TextView data4Text;

            public ItemHolder(View itemView) {
                super(itemView);

                indexText = (TextView)itemView.findViewById(R.id.item_id);
                data1Layout = (LinearLayout)itemView.findViewById(R.id.item_data1_layout);
                consumerText = (TextView)itemView.findViewById(R.id.item_data1);
                // The marquee control is turned on only when the layout uses that TextView
                // subclass.
                if(consumerText instanceof MarqueeControllableTextView){
                    ((MarqueeControllableTextView)consumerText).setControllable(true);
                }
                newBadge = (TextView)itemView.findViewById(R.id.index_new);

                timeText = (TextView)itemView.findViewById(R.id.item_data1_time);

                // Colours are fixed per holder at creation, since they do not vary by record.
                consumerText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                indexText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
                data2Layout = (LinearLayout)itemView.findViewById(R.id.item_data2_layout);
                nameText = (TextView)itemView.findViewById(R.id.item_data2_name);
                if(nameText instanceof MarqueeControllableTextView){
                    ((MarqueeControllableTextView)nameText).setControllable(true);
                }
                moneyText = (TextView)itemView.findViewById(R.id.item_data2_money);
                moneyText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
                data3Text = (TextView)itemView.findViewById(R.id.item_data3);
                data3Text.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                data4Text = (TextView)itemView.findViewById(R.id.item_data4);
                data4Text.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));


            }
        }

        class BottomHolder extends RecyclerView.ViewHolder {

            TextView totalLabel;
            TextView peopleCountText;

            public BottomHolder(View itemView) {
                super(itemView);

                totalLabel = (TextView)itemView.findViewById(R.id.bottom_item_data1);
                peopleCountText = (TextView)itemView.findViewById(R.id.bottom_item_data2);
            }
        }

        //endregion holder end

    }

    //endregion record adapter

    private void clearNewMarks(){
        // Empties the stored string for this sid, the same key that setRecords reads. The flags on
        // items already loaded are recomputed only on the next setRecords, so rebinding alone does
        // not clear them.
        SystemPreferences.save("copy" + member.getUsername() + "RedBagTaste" + arriveBean.getBasicBean().getSid(), "");
        if(recordAdapter != null){
            recordAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Builds a bottom-anchored dialog that summarises one record as a single text: sender and send
     * time, count and amount, then who arrived and when.
     */
    private void showDetailDialog(RedBagsTasteBean bean){
        //弹出详情界面
        final Dialog serviceDialog = new Dialog(getActivity(), R.style.MapShowDialog);
        serviceDialog.setContentView(R.layout.wc_store_detail_dialog_item_layout);
        Window window = serviceDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);

        TextView titleTv = (TextView) serviceDialog.findViewById(R.id.text_content);
        TextView dialogBnt = (TextView) serviceDialog.findViewById(R.id.dialog_bnt);

        // Empty money and amount are written back into the bean as "0", so number formatting below
        // gets a value and the bean keeps it afterwards.
        if(TextUtils.isEmpty(bean.getBasicBean().getMoney())){
            bean.getBasicBean().setMoney("0");
        }
        if(TextUtils.isEmpty(bean.getBasicBean().getAmount())){
            bean.getBasicBean().setAmount("0");
        }

        String massagecreatetime = "";

        if(!TextUtils.isEmpty(bean.getBasicBean().getCreatetime())){
            // Drops the milliseconds from the creation time. When no creation time is present, the
            // text stays empty.
            massagecreatetime= DateUtil.changeDateFormat(bean.getBasicBean().getCreatetime(), "yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss");
        }

        // Placeholders are written into the bean itself, so they remain on that record after the
        // dialog closes.
        if(TextUtils.isEmpty(bean.getBasicBean().getSendpeople())){
            bean.getBasicBean().setSendpeople("XXX");
        }
        if(TextUtils.isEmpty(bean.getModifytime())){
            bean.setModifytime("xxxx-xx-xx");
        }

        String arriveinfo = "";
        // Uses the customer name when one is present, otherwise the consumer value. Each uses its
        // own template with the reformatted time.
        if (!TextUtils.isEmpty(bean.getCname())) {
            arriveinfo = ResourceUtil.getStringById(R.string.arrive_is_at_times, bean.getCname(),
                    DateUtil.changeDateFormat(bean.getModifytime(),"yyyy-MM-dd HH:mm:ss",
                            "yyyyMMdd" + ResourceUtil.getStringById(R.string.stype_day_s) + " HH:mm"));
        } else {
            arriveinfo = ResourceUtil.getStringById(R.string.arrive_is_at_time, bean.getConsumer(),
                    DateUtil.changeDateFormat(bean.getModifytime(),"yyyy-MM-dd HH:mm:ss",
                            "yyyyMMdd" + ResourceUtil.getStringById(R.string.stype_day_s) + " HH:mm"));
        }


        // Joins the sender, the send time, the count with the formatted money, and the arrival
        // text, with no separators added here.
        String info = bean.getBasicBean().getSendpeople() +
                            massagecreatetime +

                            ResourceUtil.getStringById(R.string.trun_send_redbag,ResourceUtil.getStringById(R.string.number_until, bean.getBasicBean().getTotal()) +
                                                            ResourceUtil.getStringById(R.string.RMB_unit,
                                                                    NumberUtil.numBerUnit(bean.getBasicBean().getMoney()))
                                    ) +
                        arriveinfo;





        // The button only dismisses the dialog. Nothing else is saved.
        dialogBnt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                serviceDialog.dismiss();
            }
        } );
        titleTv.setText(info);
        serviceDialog.show();
    }


}
