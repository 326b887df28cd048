/*
 * Shows one person's weekly targets and completions for three target kinds, under a header that
 * names the selected week, prints target totals and opens a week picker when tapped. Once the
 * activity is created, and unless this is the first launch, it builds a table of weeks spanning
 * last, this and next year, binds the views and calls loadTargets. Each load fetches the company's
 * target settings and keeps the weekly ones, then fetches the person's spread rows for the
 * selected week and folds them into per-user and fragment-wide totals. Picking a week, or an
 * EventBus message with id 115, runs loadTargets again. The week bounds and key, the selected
 * index, the settings list and the running sums are fields shared by these steps, and the settings
 * list must hold three weekly entries before any row is read.
 */
package com.ralrimex.workgroup.objectives.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.apkplug.view.picker.TimePicker;
import com.ralrimex.apkplug.view.picker.TimePickerDialog;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.IFragmentMenu;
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
 * @description 人员目标的周销售目标
 *              <p>
 *              人员查看目标，按周显示
 *              </p>
 */
public class PersonWeeklyTargetFragment extends BaseFragment implements
        IFragmentMenu {

    /**
     * Inflated in onCreateView and searched by bindViews, so bindViews only works once the view
     * exists.
     */
    private View rootView;
    private LinearLayout hintItemLayout;
    /**
     * Header text: the selected week's label followed by target totals. It is rebuilt by
     * bindWeekPicker on every load, and tapping it opens the week picker.
     */
    private TextView headHintTextView;

    /**
     * Rows for the three weekly settings in list order: position 0 here, position 1 in oldCardView
     * and position 2 in openUpCustomerView. aggregateByUser matches spread rows to these positions
     * by typeid.
     */
    private ContactsTextView newlyAddedView;
    private ContactsTextView oldCardView;
    private ContactsTextView openUpCustomerView;

    /**
     * Memo text and voice player for position 0, filled by showTotalTarget from the last matching
     * row's remark fields.
     */
    private TextView newlyAddedRemarkText;
    private PlayVoiceView newlyAddedRemarkVoice;

    /**
     * Same memo and voice pair for settings position 1.
     */
    private TextView oldCardRemarkText;
    private PlayVoiceView oldCardRemarkVoice;

    /**
     * Same memo and voice pair for settings position 2.
     */
    private TextView openUpCustomerRemarkText;
    private PlayVoiceView openUpCustomerRemarkVoice;

    /**
     * 不是数据库数据，只是用于做逻辑处理用的
     */
    private float newlyAddedTargetSum;
    /**
     * loadTargets zeroes all six sums and aggregateByUser adds to them across every user's rows.
     * The three *TargetSum values are what bindWeekPicker prints as header totals.
     */
    private float newlyAddedCompleteSum;
    private float oldCardTargetSum;
    private float oldCardCompleteSum;
    private float openUpTargetSum;
    private float openUpCompleteSum;

    /**
     * 周类型的目标设置，依次为新增、老卡、开发客户
     */
    private List<TargetInstallBean> targetInstalls;

    private Date date;// 当前日期，用于计算当前周

    /**
     * Taken from PersonInfoManager, then replaced by the copy saved in onSaveInstanceState when
     * the fragment is recreated.
     */
    private CompanyBean company;

    // ----------------显示选择_星期部份---------------------------------

    private String startDate;// 表示的是一个星期的开始
    private String endDate;// 表示的是一个星期的结束
    /**
     * Weekly stype string from resources, sent to the spread request as the period type.
     */
    private String weekType;
    private String yearWeekKey;// 前面是年，后面是周数
    // ---------------------------------------------------------

    private String[] weekLabels;
    /**
     * Parallel arrays indexed by picker position, all sized by buildWeekList. Labels are plain for
     * the dialog and HTML-colored for the header, and the start and end dates are yyyyMMdd query
     * bounds.
     */
    private String[] weekLabelsHtml;
    private int[] weekYears;
    private int[] weekNumbers;
    private String[] weekStartDates;
    private String[] weekEndDates;
    /**
     * Year and week of date. buildWeekList reads them to find the index of the current week.
     */
    private int currentYear;
    private int currentWeek;
    /**
     * Index into the week arrays for the week the header shows and the picker opens on. It starts
     * at the current week.
     */
    private int selectedWeekIndex;

    /**
     * currentYear and currentWeek are set before buildWeekList because that method reads them to
     * place selectedWeekIndex. setWeekParams then fixes the query bounds and key for the week
     * containing date. The two getDayOfWeek results in yyyyMMdd form become startDate and endDate.
     */
    private void initWeekState() {
        int yearNow = DateUtil.getYearOfNow(date);
        int weekNow = DateUtil.getWeekOfYear(date);
        String firstDayOfWeek = DateUtil.getDayOfWeek(date, 2, "yyyyMMdd");
        String lastDayOfWeek = DateUtil.getDayOfWeek(date, 1, "yyyyMMdd");
        LogUtil.e("dateNow", "weekNow ==>" + weekNow + "firstDayOfWeek ==>"
                + firstDayOfWeek + "lastDayOfWeek ==>" + lastDayOfWeek);

        currentYear = yearNow;
        currentWeek = weekNow;
        weekType = ResourceUtil.getStringById(R.string.stype_week);
        buildWeekList();
        setWeekParams(yearNow, firstDayOfWeek, lastDayOfWeek, weekNow);
    }

    /**
     * EventBus calls this on the main thread for each posted EventBusBean while the fragment is
     * registered, which is between initDataWhenOnCreate and onDestroy. Id 115 reloads targets for
     * the week already selected, and every other id is ignored.
     */
    public void onEventMainThread(EventBusBean msg) {
        switch (msg.getId()) {
        case 115:
            loadTargets();
            break;
        default:
            break;
        }
    }

    /**
     * Stores the week bounds and builds yearWeekKey as the year digits followed by the week
     * number. Week 7 gets the zero resource string before the 7, while week 23 is appended as is.
     * requestTargetSpread sends all three fields, so they must be set before loadTargets.
     */
    private void setWeekParams(int year, String firstDayOfWeek,
            String lastDayOfWeek, int weekNum) {
        this.startDate = firstDayOfWeek;
        this.endDate = lastDayOfWeek;
        StringBuffer week = new StringBuffer();
        week.append(String.valueOf(year));
        if (weekNum < 10) {
            week.append(ResourceUtil.getStringById(R.string.zero));
        }
        week.append(String.valueOf(weekNum));
        yearWeekKey = week.toString();
    }

    /**
     * 构建星期的时间线
     */
    private void buildWeekList() {
        // Index i maps to week i+1 of last year while i < lastYearWeeks, then to week
        // i+1-lastYearWeeks of this year, then to week i+1-lastYearWeeks-thisYearWeeks of next
        // year. Example with 52, 52 and 53 weeks: 157 slots, where index 51 is last year's week
        // 52, index 52 is this year's week 1 and index 104 is next year's week 1.
        int realYear = currentYear;
        int realWeek = currentWeek;
        int lastYearWeeks = DateUtil.getMaxWeekNumOfYear(realYear - 1);
        int thisYearWeeks = DateUtil.getMaxWeekNumOfYear(realYear);
        int nextYearWeeks = DateUtil.getMaxWeekNumOfYear(realYear + 1);
        // Every array below gets this length, so any index from the picker is valid for all six
        // arrays.
        int maxWeekNum = lastYearWeeks + thisYearWeeks + nextYearWeeks;
        weekLabels = new String[maxWeekNum];
        weekLabelsHtml = new String[maxWeekNum];
        weekYears = new int[maxWeekNum];
        weekStartDates = new String[maxWeekNum];
        weekEndDates = new String[maxWeekNum];
        weekNumbers = new int[maxWeekNum];
        for (int i = 0; i < weekLabels.length; i++) {
            // week is a 1-based position over the whole span. Each branch subtracts the earlier
            // years' counts to get the week within its own year.
            int week = i + 1;
            if (i < lastYearWeeks) {
                // The plain label combines the year, the two param strings, the week number and
                // the week's first and last day as MM.dd.
                weekLabels[i] = ResourceUtil.getStringById(
                        R.string.week_top_time,
                        ResourceUtil.getStringById(R.string.year_time,
                                String.valueOf(realYear - 1)),
                        ResourceUtil
                                .getStringById(R.string.week_top_time_param2),
                        String.valueOf(week),
                        ResourceUtil
                                .getStringById(R.string.week_top_time_param4),
                        DateUtil.getFirstDayOfWeek(realYear - 1, week,
                                "MM.dd"),
                        DateUtil.getLastDayOfWeek(realYear - 1, week,
                                "MM.dd"));

                // The HTML label wraps the year, both param strings and the week number in font
                // tags and leaves the MM.dd dates uncolored. The header renders it through
                // Html.fromHtml.
                weekLabelsHtml[i] = ResourceUtil.getStringById(
                        R.string.week_top_time,
                        "<font color='" + Color.parseColor("#39b4de") + "'>"
                                + ResourceUtil.getStringById(
                                        R.string.year_time,
                                        String.valueOf(realYear - 1))
                                + "</font>",
                        "<font color='" + Color.parseColor("#39b4de") + "'>"
                                + ResourceUtil
                                        .getStringById(R.string.week_top_time_param2)
                                + "</font>",
                        "<font color='" + Color.parseColor("#39b4de") + "'>"
                                + String.valueOf(week) + "</font>",
                        "<font color='" + Color.parseColor("#39b4de") + "'>"
                                + ResourceUtil
                                        .getStringById(R.string.week_top_time_param4)
                                + "</font>",
                        DateUtil.getFirstDayOfWeek(realYear - 1, week,
                                "MM.dd"),
                        DateUtil.getLastDayOfWeek(realYear - 1, week,
                                "MM.dd"));

                weekYears[i] = realYear - 1;
                // yyyyMMdd bounds that setWeekParams receives when the user picks this index.
                weekStartDates[i] = DateUtil.getFirstDayOfWeek(realYear - 1,
                        week, "yyyyMMdd");
                weekEndDates[i] = DateUtil.getLastDayOfWeek(realYear - 1, week,
                        "yyyyMMdd");
                weekNumbers[i] = week;
            } else if (i >= lastYearWeeks && i < lastYearWeeks + thisYearWeeks) {
                weekLabels[i] = ResourceUtil.getStringById(
                        R.string.week_top_time,
                        ResourceUtil.getStringById(R.string.year_time,
                                String.valueOf(realYear)),
                        ResourceUtil
                                .getStringById(R.string.week_top_time_param2),
                        String.valueOf(week - lastYearWeeks),
                        ResourceUtil
                                .getStringById(R.string.week_top_time_param4),
                        DateUtil.getFirstDayOfWeek(realYear,
                                week - lastYearWeeks, "MM.dd"),
                        DateUtil.getLastDayOfWeek(realYear, week - lastYearWeeks,
                                "MM.dd"));
                weekLabelsHtml[i] = ResourceUtil.getStringById(
                        R.string.week_top_time,
                        "<font color='" + Color.parseColor("#39b4de") + "'>"
                                + ResourceUtil.getStringById(
                                        R.string.year_time,
                                        String.valueOf(realYear)) + "</font>",
                        "<font color='" + Color.parseColor("#39b4de") + "'>"
                                + ResourceUtil
                                        .getStringById(R.string.week_top_time_param2)
                                + "</font>",
                        "<font color='" + Color.parseColor("#39b4de") + "'>"
                                + String.valueOf(week - lastYearWeeks)
                                + "</font>",
                        "<font color='" + Color.parseColor("#39b4de") + "'>"
                                + ResourceUtil
                                        .getStringById(R.string.week_top_time_param4)
                                + "</font>",
                        DateUtil.getFirstDayOfWeek(realYear,
                                week - lastYearWeeks, "MM.dd"),
                        DateUtil.getLastDayOfWeek(realYear, week - lastYearWeeks,
                                "MM.dd"));
                weekYears[i] = realYear;
                weekStartDates[i] = DateUtil.getFirstDayOfWeek(realYear, week
                        - lastYearWeeks, "yyyyMMdd");
                weekEndDates[i] = DateUtil.getLastDayOfWeek(realYear, week
                        - lastYearWeeks, "yyyyMMdd");
                weekNumbers[i] = week - lastYearWeeks;
                // Only this-year entries can become the initial selection: the index whose week
                // equals currentWeek. If no week matches, selectedWeekIndex keeps whatever value
                // it already had.
                if ((week - lastYearWeeks) == realWeek) {
                    selectedWeekIndex = i;
                }
            } else if (i >= lastYearWeeks + thisYearWeeks
                    && i < lastYearWeeks + thisYearWeeks + nextYearWeeks) {
                // Next-year branch, laid out like the others but offset by both earlier years'
                // counts.
                weekLabels[i] = ResourceUtil.getStringById(
                        R.string.week_top_time,
                        ResourceUtil.getStringById(R.string.year_time,
                                String.valueOf(realYear + 1)),
                        ResourceUtil
                                .getStringById(R.string.week_top_time_param2),
                        String.valueOf(week - lastYearWeeks - thisYearWeeks),
                        ResourceUtil
                                .getStringById(R.string.week_top_time_param4),
                        DateUtil.getFirstDayOfWeek(realYear + 1, week
                                - lastYearWeeks - thisYearWeeks,
                                "MM.dd"),
                        DateUtil.getLastDayOfWeek(realYear + 1, week
                                - lastYearWeeks - thisYearWeeks,
                                "MM.dd"));
                weekLabelsHtml[i] = ResourceUtil.getStringById(
                        R.string.week_top_time,
                        "<font color='" + Color.parseColor("#39b4de") + "'>"
                                + ResourceUtil.getStringById(
                                        R.string.year_time,
                                        String.valueOf(realYear + 1))
                                + "</font>",
                        "<font color='" + Color.parseColor("#39b4de") + "'>"
                                + ResourceUtil
                                        .getStringById(R.string.week_top_time_param2)
                                + "</font>",
                        "<font color='" + Color.parseColor("#39b4de") + "'>"
                                + String.valueOf(week - lastYearWeeks
                                        - thisYearWeeks) + "</font>",
                        "<font color='" + Color.parseColor("#39b4de") + "'>"
                                + ResourceUtil
                                        .getStringById(R.string.week_top_time_param4)
                                + "</font>",
                        DateUtil.getFirstDayOfWeek(realYear + 1, week
                                - lastYearWeeks - thisYearWeeks,
                                "MM.dd"),
                        DateUtil.getLastDayOfWeek(realYear + 1, week
                                - lastYearWeeks - thisYearWeeks,
                                "MM.dd"));
                weekYears[i] = realYear + 1;
                weekStartDates[i] = DateUtil.getFirstDayOfWeek(realYear + 1,
                        week - lastYearWeeks - thisYearWeeks, "yyyyMMdd");
                weekEndDates[i] = DateUtil.getLastDayOfWeek(realYear + 1, week
                        - lastYearWeeks - thisYearWeeks, "yyyyMMdd");
                weekNumbers[i] = week - lastYearWeeks - thisYearWeeks;
            }
        }
    }

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // Sums and list start empty so the first header draw shows zero totals. date is captured
        // once here, so the week table and the initial selection reflect the creation time.
        newlyAddedTargetSum = 0;
        newlyAddedCompleteSum = 0;
        oldCardTargetSum = 0;
        oldCardCompleteSum = 0;
        openUpTargetSum = 0;
        openUpCompleteSum = 0;
        targetInstalls = new ArrayList<TargetInstallBean>();
        date = new Date();
        company = PersonInfoManager.getInstance().getCompanyBean();
        // A saved company takes precedence over the one from PersonInfoManager.
        if (savedInstanceState != null) {
            company = (CompanyBean) (savedInstanceState
                    .getSerializable("companyBean"));
        }
        // This registration pairs with the unregister in onDestroy, and onEventMainThread only
        // fires between the two.
        EventBus.getDefault().register(PersonWeeklyTargetFragment.this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores company so initDataWhenOnCreate can restore it after recreation.
        outState.putSerializable("companyBean", company);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(PersonWeeklyTargetFragment.this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Passing false leaves attaching the inflated layout to the container to the framework.
        rootView = inflater.inflate(
                R.layout.wc_objectives_person_fragment_layout, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On first launch the method returns before anything is bound, so the view fields stay
        // null and no request is sent.
        if (BaseApplication.getInstance().isFirstLaunch() == true) {
            return;
        }
        // Order matters: loadTargets calls bindWeekPicker, which reads
        // weekLabelsHtml[selectedWeekIndex] and headHintTextView, so the week table and views must
        // exist first.
        initWeekState();
        bindViews();
        loadTargets();
    }

    private void bindViews() {
        // The header text view is looked up inside hintItemLayout rather than in rootView.
        hintItemLayout = (LinearLayout) rootView
                .findViewById(R.id.hint_item_layout);
        headHintTextView = (TextView) hintItemLayout
                .findViewById(R.id.head_hint_textview);

        newlyAddedView = (ContactsTextView) rootView
                .findViewById(R.id.new_added);
        oldCardView = (ContactsTextView) rootView.findViewById(R.id.old_card);
        openUpCustomerView = (ContactsTextView) rootView
                .findViewById(R.id.open_up_customer);

        newlyAddedRemarkText = (TextView) rootView
                .findViewById(R.id.new_added_remark_text);
        newlyAddedRemarkVoice = (PlayVoiceView) rootView
                .findViewById(R.id.new_added_remark_voice);

        oldCardRemarkText = (TextView) rootView
                .findViewById(R.id.old_card_remark_text);
        oldCardRemarkVoice = (PlayVoiceView) rootView
                .findViewById(R.id.old_card_remark_voice);

        openUpCustomerRemarkText = (TextView) rootView
                .findViewById(R.id.open_up_customer_remark_text);
        openUpCustomerRemarkVoice = (PlayVoiceView) rootView
                .findViewById(R.id.open_up_customer_remark_voice);

        // Hides the separator line under each of the three target rows.
        ViewUtil.hide(newlyAddedView.getBottomLine());
        ViewUtil.hide(oldCardView.getBottomLine());
        ViewUtil.hide(openUpCustomerView.getBottomLine());
    }

    private void loadTargets() {
        // Sums and list are reset on every load because aggregateByUser adds to these fields
        // rather than assigning them. Without the reset, a previous week's totals would be added
        // to the new week's.
        newlyAddedTargetSum = 0;
        newlyAddedCompleteSum = 0;
        oldCardTargetSum = 0;
        oldCardCompleteSum = 0;
        openUpTargetSum = 0;
        openUpCompleteSum = 0;
        targetInstalls = new ArrayList<TargetInstallBean>();
        // Draws the header immediately with zeroed totals. showTotalTarget redraws it once spread
        // rows arrive.
        bindWeekPicker(headHintTextView);
        CompanyBean companyBean = PersonInfoManager.getInstance()
                .getCompanyBean();

        // Asks for the company's target settings by cid. The result comes back later in getResult.
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectTargetInstall(
                companyBean.getCid(), null, null, null, true,
                new IInterFace.ISelectTargetInstallListener() {

                    @Override
                    public void getResult(List<TargetInstallBean> installViews) {

                        // The response needs more than two settings, and only those whose stype
                        // equals the weekly string are kept. With fewer than three weekly entries
                        // the load ends here: the rows keep their text and no spread request is
                        // made.
                        if (installViews != null && installViews.size() > 2) {
                            for (TargetInstallBean info : installViews) {
                                if (ResourceUtil
                                        .getStringById(R.string.stype_week)
                                        .equals(info.getStype())) {
                                    targetInstalls.add(info);
                                }
                            }
                            if (targetInstalls.size() < 3) {
                                return;
                            }

                            // Each row label gets its setting name and a zero completion
                            // placeholder, using a money unit for the first two rows and a person
                            // count for the third, until real totals arrive. A setting with an
                            // empty name leaves its row text unchanged.
                            if (!TextUtils.isEmpty(targetInstalls.get(0)
                                    .getName())) {
                                newlyAddedView.setText(ResourceUtil
                                        .getStringById(
                                                R.string.rp_top_title,
                                                targetInstalls.get(0).getName(),
                                                ResourceUtil
                                                        .getStringById(
                                                                com.ralrimex.inoutstock.R.string.complete,
                                                                ResourceUtil
                                                                        .getStringById(
                                                                                R.string.RMB_unit,
                                                                                0))));

                                newlyAddedView.getTextView()
                                        .setTextColor(
                                                ResourceUtil
                                                        .getColorById(com.zenralia.phone.R.color.font_color_orange));
                            }

                            if (!TextUtils.isEmpty(targetInstalls.get(1)
                                    .getName())) {
                                oldCardView.setText(ResourceUtil.getStringById(
                                        R.string.rp_top_title, targetInstalls
                                                .get(1).getName(),
                                        ResourceUtil
                                                .getStringById(
                                                        com.ralrimex.inoutstock.R.string.complete,
                                                        ResourceUtil
                                                                .getStringById(
                                                                        R.string.RMB_unit,
                                                                        0))));
                                oldCardView.getTextView().setTextColor(
                                        ResourceUtil
                                                .getColorById(com.zenralia.phone.R.color.font_color_orange));
                            }

                            if (!TextUtils.isEmpty(targetInstalls.get(2)
                                    .getName())) {
                                openUpCustomerView
                                        .setText(ResourceUtil
                                                .getStringById(
                                                        R.string.rp_top_title,
                                                        targetInstalls.get(2)
                                                                .getName(),
                                                        ResourceUtil
                                                                .getStringById(
                                                                        com.ralrimex.inoutstock.R.string.complete,
                                                                        ResourceUtil
                                                                                .getStringById(
                                                                                        R.string.person_amount,
                                                                                        0))));
                                openUpCustomerView
                                        .getTextView()
                                        .setTextColor(
                                                ResourceUtil
                                                        .getColorById(com.zenralia.phone.R.color.font_color_orange));
                            }

                            // Spread rows are requested for the current store's sid and the
                            // logged-in member's username, so the totals describe that person in
                            // that store.
                            requestTargetSpread(
                                    targetInstalls,
                                    PersonInfoManager.getInstance()
                                            .getStoreBean().getSid(),
                                    PersonInfoManager.getInstance()
                                            .getMemberBean().getUsername());
                        }
                    }
                }));
    }

    /**
     * 人员目标——周——头部显示数据总和
     */
    private void requestTargetSpread(List<TargetInstallBean> targetPersonInfos,
            String sid, String username) {

        // The query is filtered by username, store sid, company cid and the selected week's
        // startDate, endDate, weekType and yearWeekKey. setWeekParams must therefore have run for
        // the intended week before this call.
        addHttpHandler(LogicHttpImpl
                .create(getActivity())
                .selectTargetSpreadEpm(
                        null,
                        username,
                        sid,
                        PersonInfoManager.getInstance().getCompanyBean()
                                .getCid(), null, startDate, endDate, weekType,
                        yearWeekKey, false,
                        new IInterFace.ISelectTargetSpreadStoreListener() {

                            @Override
                            public void getResult(
                                    List<TargetBean> targetSpreadViews) {
                                // A null or empty result leaves the sums at zero and the header as
                                // loadTargets drew it.
                                if (targetSpreadViews != null
                                        && targetSpreadViews.size() > 0) {
                                    aggregateByUser(targetSpreadViews);
                                }
                            }
                        }));

    }

    /**
     * 
     * @description 根据用户，将数据求和，组成 TotalTargetBean 列表
     */
    private void aggregateByUser(List<TargetBean> targetSpreadViews) {

        // Collects distinct usernames, then scans every row for each one. A row whose typeid
        // matches settings position 0, 1 or 2 adds to that user's target and completion for that
        // kind and to the fragment-wide sums. Rows with any other typeid are skipped.
        List<TotalTargetBean> totalTargetBeans = new ArrayList<>();
        if (null != targetSpreadViews) {
            // The HashSet removes duplicate usernames, and its iteration order is unspecified.
            HashSet<String> usernames = new HashSet<>();
            for (TargetBean bean : targetSpreadViews) {
                usernames.add(bean.getUsername());
            }

            for (String username : usernames) {
                TotalTargetBean totalTargetBean = new TotalTargetBean();
                totalTargetBean.setUsername(username);
                totalTargetBean.setStore(false);
                String sid = null;
                float newlyAdded = 0;
                float newlyAddedRemark = 0;
                float oldCard = 0;
                float oldCardRemark = 0;
                float openUp = 0;
                float openUpRemark = 0;
                // Example: a user with two position-0 rows, epmtarget "100" and "50" and
                // epmcomplete "30" and "20", gives newlyAdded 150, newlyAddedRemark 50 and adds
                // 150 to newlyAddedTargetSum. Each row matches only one username, so across the
                // outer loop each row reaches the fragment-wide sums once.
                for (TargetBean targetBean : targetSpreadViews) {
                    if (username.equals(targetBean.getUsername())) {
                        // The display name comes from the last row with this username.
                        totalTargetBean.setName(targetBean.getEpmname());
                    }

                    // Typeid is tested against positions 0, 1 and 2 in that order. If two settings
                    // shared a typeid, only the earlier position would receive the rows.
                    if (targetBean.getTypeid().equals(
                            targetInstalls.get(0).getTypeid())) {
                        if (targetBean.getUsername().equals(username)) {
                            // Float.valueOf throws NumberFormatException on a non-numeric target
                            // or complete string, and the exception leaves this callback before
                            // anything is shown.
                            newlyAdded += Float
                                    .valueOf(targetBean.getEpmtarget());
                            newlyAddedRemark += Float.valueOf(targetBean
                                    .getEpmcomplete());
                            newlyAddedTargetSum += Float.valueOf(targetBean
                                    .getEpmtarget());
                            newlyAddedCompleteSum += Float.valueOf(targetBean
                                    .getEpmcomplete());
                            // Memo, voice and sid are overwritten by each matching row, so the
                            // last matching row wins.
                            totalTargetBean.setNewlyAddedMemo(targetBean
                                    .getRemark());
                            totalTargetBean.setNewlyAddedVoice(targetBean
                                    .getRemarkvoice());
                            sid = targetBean.getSid();
                        }
                    } else if (targetBean.getTypeid().equals(
                            targetInstalls.get(1).getTypeid())) {
                        if (targetBean.getUsername().equals(username)) {
                            oldCard += Float.valueOf(targetBean.getEpmtarget());
                            oldCardRemark += Float.valueOf(targetBean
                                    .getEpmcomplete());
                            oldCardTargetSum += Float.valueOf(targetBean
                                    .getEpmtarget());
                            oldCardCompleteSum += Float.valueOf(targetBean
                                    .getEpmcomplete());
                            totalTargetBean.setOldCardMemo(targetBean
                                    .getRemark());
                            totalTargetBean.setOldCardVoice(targetBean
                                    .getRemarkvoice());
                            sid = targetBean.getSid();
                        }
                    } else if (targetBean.getTypeid().equals(
                            targetInstalls.get(2).getTypeid())) {
                        if (targetBean.getUsername().equals(username)) {
                            openUp += Float.valueOf(targetBean.getEpmtarget());
                            openUpRemark += Float.valueOf(targetBean
                                    .getEpmcomplete());
                            openUpTargetSum += Float.valueOf(targetBean
                                    .getEpmtarget());
                            openUpCompleteSum += Float.valueOf(targetBean
                                    .getEpmcomplete());
                            totalTargetBean
                                    .setOpenUpMemo(targetBean.getRemark());
                            totalTargetBean.setOpenUpVoice(targetBean
                                    .getRemarkvoice());
                            sid = targetBean.getSid();
                        }
                    }

                }

                // Per-user floats are stored as strings such as "150.0". The *Remark fields hold
                // completion totals, not memos.
                totalTargetBean.setSid(sid);
                totalTargetBean.setNewlyAdded(String.valueOf(newlyAdded));
                totalTargetBean.setNewlyAddedRemark(String
                        .valueOf(newlyAddedRemark));
                totalTargetBean.setOldCard(String.valueOf(oldCard));
                totalTargetBean.setOldCardRemark(String.valueOf(oldCardRemark));
                totalTargetBean.setOpenUp(String.valueOf(openUp));
                totalTargetBean.setOpenUpRemark(String.valueOf(openUpRemark));
                totalTargetBeans.add(totalTargetBean);
            }
        }
        // Only the first entry is shown. With several usernames, the HashSet order decides which
        // one that is.
        if (totalTargetBeans.size() > 0) {
            showTotalTarget(totalTargetBeans.get(0));
        }
    }

    private void showTotalTarget(TotalTargetBean totalTargetBean) {
        // Redraws the header now that the target sums hold this load's totals.
        bindWeekPicker(headHintTextView);
        // 目标信息显示
        newlyAddedRemarkText.setText(totalTargetBean.getNewlyAddedMemo());
        oldCardRemarkText.setText(totalTargetBean.getOldCardMemo());
        openUpCustomerRemarkText.setText(totalTargetBean.getOpenUpMemo());

        // 语音记录播放初始化
        if (!TextUtils.isEmpty(totalTargetBean.getNewlyAddedVoice())) {
            newlyAddedRemarkVoice.init(getActivity(),
                    totalTargetBean.getNewlyAddedVoice());
        } else {
            ViewUtil.hide(newlyAddedRemarkVoice);
        }

        if (!TextUtils.isEmpty(totalTargetBean.getOldCardVoice())) {
            oldCardRemarkVoice.init(getActivity(),
                    totalTargetBean.getOldCardVoice());
        } else {
            ViewUtil.hide(oldCardRemarkVoice);
        }

        if (!TextUtils.isEmpty(totalTargetBean.getOpenUpVoice())) {
            openUpCustomerRemarkVoice.init(getActivity(),
                    totalTargetBean.getOpenUpVoice());
        } else {
            ViewUtil.hide(openUpCustomerRemarkVoice);
        }

        // Replaces the zero placeholders set in loadTargets with completion totals formatted by
        // NumberUtil.numBerUnit. Target totals appear only in the header.
        if (!TextUtils.isEmpty(targetInstalls.get(0).getName())) {
            newlyAddedView.setText(ResourceUtil.getStringById(
                    R.string.rp_top_title, targetInstalls.get(0).getName(),
                    ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.complete,
                            ResourceUtil.getStringById(R.string.RMB_unit,
                                    NumberUtil.numBerUnit(totalTargetBean
                                            .getNewlyAddedRemark())))));
            newlyAddedView.getTextView().setTextColor(
                    ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
        }

        if (!TextUtils.isEmpty(targetInstalls.get(1).getName())) {
            oldCardView.setText(ResourceUtil.getStringById(
                    R.string.rp_top_title, targetInstalls.get(1).getName(),
                    ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.complete,
                            ResourceUtil.getStringById(R.string.RMB_unit,
                                    NumberUtil.numBerUnit(totalTargetBean
                                            .getOldCardRemark())))));
            oldCardView.getTextView().setTextColor(
                    ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
        }

        if (!TextUtils.isEmpty(targetInstalls.get(2).getName())) {
            openUpCustomerView.setText(ResourceUtil.getStringById(
                    R.string.rp_top_title, targetInstalls.get(2).getName(),
                    ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.complete,
                            ResourceUtil.getStringById(R.string.person_amount,
                                    NumberUtil.numBerUnit(totalTargetBean
                                            .getOpenUpRemark())))));
            openUpCustomerView.getTextView().setTextColor(
                    ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
        }
    }

    /**
     * 绑定周选择器
     */
    private void bindWeekPicker(final TextView textView) {
        // Header layout: the selected week's HTML label, two HTML line breaks, then the totals,
        // all parsed together by Html.fromHtml.
        textView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
        String selectedDateStrHtml = weekLabelsHtml[selectedWeekIndex];
        // Built from the sums as they stand now. The click listener captures it, so
        // updateWeekPicker reuses these totals until the next bindWeekPicker call.
        final String totalHint = ResourceUtil.getStringById(
                R.string.week_top_hint_total,
                "<font color='" + Color.parseColor("#FF3824") + "'>"
                        + NumberUtil.numBerUnit(newlyAddedTargetSum) + "</font>",
                "<font color='" + Color.parseColor("#FF3824") + "'>"
                        + NumberUtil.numBerUnit(oldCardTargetSum) + "</font>",
                "<font color='" + Color.parseColor("#FF3824") + "'>"
                        + NumberUtil.numBerUnit(openUpTargetSum) + "</font>");

        String selectedDateHint = ResourceUtil.getStringById(
                R.string.target_top_hint_time, selectedDateStrHtml);
        textView.setText(Html.fromHtml(selectedDateHint + "<br /><br />"
                + totalHint));
        ViewUtil.setTextViewSize(getActivity(), textView,
                com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_B);
        // Each call replaces the earlier click listener, so only the listener from the latest
        // redraw is active.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {// 弹出周选择器
                TimePickerDialog weekDialog = new TimePickerDialog(
                        getActivity(), new TimePickerDialog.OnTimeSetListener() {

                            @Override
                            public void onTimeSet(TimePicker picker, int year,
                                    int indexOfStrings) {
                                // setWeekParams runs before loadTargets so the spread request uses
                                // the picked week's bounds and key. selectedWeekIndex is set
                                // before loadTargets because its bindWeekPicker call reads it for
                                // the label and the dialog's start position. The year argument is
                                // not used; indexOfStrings indexes the parallel arrays.
                                updateWeekPicker(textView, totalHint,
                                        indexOfStrings);
                                setWeekParams(weekYears[indexOfStrings],
                                        weekStartDates[indexOfStrings],
                                        weekEndDates[indexOfStrings],
                                        weekNumbers[indexOfStrings]);
                                selectedWeekIndex = indexOfStrings;
                                loadTargets();
                            }
                        }, weekLabels, selectedWeekIndex, true);
                // The dialog is titled with the plain label of the week currently selected.
                weekDialog.setTitle(weekLabels[selectedWeekIndex]);
                weekDialog.setOrangeTheme(true);
                weekDialog.show();
            }
        });
    }

    /**
     * 更新周选择器
     */
    private void updateWeekPicker(final TextView textView,
            final String totalHint, int indexOfStrings) {
        // Shows the label for indexOfStrings with the totalHint it was given, and installs a
        // listener whose dialog opens at that index. It is called from a picker callback just
        // before loadTargets, whose bindWeekPicker call redraws this header and replaces this
        // listener.
        textView.setText(Html.fromHtml(ResourceUtil.getStringById(
                R.string.target_top_hint_time, weekLabelsHtml[indexOfStrings])
                + "<br /><br />" + totalHint));
        ViewUtil.setTextViewSize(getActivity(), textView,
                com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_B);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {// 弹出周选择器
                TimePickerDialog weekDialog = new TimePickerDialog(
                        getActivity(), new TimePickerDialog.OnTimeSetListener() {

                            @Override
                            public void onTimeSet(TimePicker picker, int year,
                                    int indexOfString) {
                                updateWeekPicker(textView, totalHint,
                                        indexOfString);
                                // As in bindWeekPicker, the week parameters are set before
                                // loadTargets, which sends them to the spread request.
                                setWeekParams(weekYears[indexOfString],
                                        weekStartDates[indexOfString],
                                        weekEndDates[indexOfString],
                                        weekNumbers[indexOfString]);
                                loadTargets();
                            }
                        }, weekLabels, (indexOfStrings), true);
                weekDialog.setTitle(weekLabels[indexOfStrings]);
                weekDialog.setOrangeTheme(true);
                weekDialog.show();
            }
        });
    }

    /**
     * Menu hooks add no entries, and onMenuItemSelected returns false for every item.
     */
    @Override
    public void onPrepareMenu(Menu menu) {
    }

    @Override
    public void onCreateMenu(Menu menu) {
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item,
            MenuItem selectAllAndCancelItem) {
        return false;
    }

}
