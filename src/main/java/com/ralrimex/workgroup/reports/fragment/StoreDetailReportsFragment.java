/*
 * Shows one store's report figures for a chosen period, grouped into projects, and in modify mode
 * lets the user edit remarks, record voice notes and submit the rows. onActivityCreated seeds the
 * period fields with today, binds the header views, calls loadReports, then builds the top bar
 * and, in modify mode, the bottom bar. loadReports requests rows for sid, statisticType, startTime
 * and endTime, groups them by the first four characters of each row's iid into reportProjects, and
 * showReportProjects picks a row layout and a bind method per project key. The period lives in
 * shared fields (statisticType, year, quarter, month, week, day); applyPeriod and the set*Period
 * methods turn them into startTime, endTime and the HTML displayTime. Week and quarter choices
 * come from parallel option arrays, built by buildWeekOptions and buildQuarterOptions and read
 * through selectedIndex.
 */
package com.ralrimex.workgroup.reports.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.BottomBar;
import com.ralrimex.apkplug.common.view.PopupMenu;
import com.ralrimex.apkplug.common.view.TopBar;
import com.ralrimex.apkplug.menu.MenuHelper;
import com.ralrimex.apkplug.view.picker.LunarCalendarPicker;
import com.ralrimex.apkplug.view.picker.LunarCalendarPickerDialog;
import com.ralrimex.apkplug.view.picker.TimePicker;
import com.ralrimex.apkplug.view.picker.TimePickerDialog;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.RecordVoiceUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.ContactsTextView;
import com.ralrimex.workgroup.baselibrary.view.PlayVoiceView;
import com.ralrimex.workgroup.baselibrary.view.RecordDiallog;
import com.ralrimex.workgroup.beans.ReminderBean;
import com.ralrimex.workgroup.beans.StoreReportsBean;
import com.ralrimex.workgroup.beans.StoreReportsDetailBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.reports.beans.ReportProjectBean;
import com.ralrimex.workgroup.reports.beans.ReportsBean;
import com.ralrimex.workgroup.utils.NumberUtil;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

/**
 * Period state is kept in mutable fields that the period menu, both pickers and loadReports all
 * read and write. A period change from the menu or a picker recomputes these fields first and then
 * reloads, so the request always sees the updated range.
 */
public class StoreDetailReportsFragment extends BaseFragment {
    private View topBarView;
    private TextView midMenuView;
    /**
     * Compared against the R.string.stype_* resource strings everywhere except
     * initDataWhenOnCreate, which tests the literal "D".
     */
    private String statisticType;// 发布范围:D:日 W:周 M:月 Q:季 Y:年（必输）
    /**
     * Passed unchanged to selectActualReportRanking. After creation it is replaced by the
     * set*Period methods, or by formatDate for a day period.
     */
    private String startTime;// 开始时间(yyyymmdd日、月)
    private String endTime;// 结束时间(yyyymmdd日、月)
    /**
     * Rendered through Html.fromHtml, because the set*Period methods wrap part of the text in font
     * tags. The modify branch of initDataWhenOnCreate builds it as plain text instead.
     */
    private String displayTime;
    private View rootView;
    /**
     * Stays null until the first loadReports response arrives, and each response replaces it with
     * a new list. The submit button reads whichever list is current at click time.
     */
    private List<ReportProjectBean> reportProjects;
    private StoreReportsBean reportsBean;
    /**
     * Selects between read-only viewing and editing. It controls padding, the bottom bar, the
     * period menu, the header colour, remark focus and whether a voice recording starts at bind
     * time.
     */
    private boolean isModify;
    private String cid;
    private String sid;
    private LinearLayout itemContainer;
    private TextView hintView;
    private String sname;
    private TextView tableNameView;
    private TextView tableCreateTimeView;
    /**
     * True when the member's aid is "1". Non-admins get project key "0001" hidden in
     * bindDynamicProject.
     */
    private boolean isAdmin;
    /**
     * titles, htmlTitles, years, startTimes and endTimes are parallel arrays of one length. The
     * position chosen in the list picker indexes all of them. Each rebuild replaces all of them at
     * once.
     */
    private String[] titles;
    private String[] htmlTitles;
    private int[] years;
    /**
     * Filled only by buildQuarterOptions, while weeks is filled only by buildWeekOptions, so each
     * is read only in its own statistic type.
     */
    private int[] quarters;
    private int[] weeks;
    private String startTimes[];
    private String endTimes[];
    /**
     * Period components start at today's date. month is 1-based here and is converted to 0-based
     * only when it is handed to the calendar dialog.
     */
    private int year;
    private int quarter;
    private int month;
    private int week;
    private int day;
    /**
     * Index into the option arrays. The picker sets it to the chosen position, and the build
     * methods move it to the current-year entry that matches quarter or week.
     */
    private int selectedIndex = 0;

    /**
     * Reads either a report bean (view mode) or a reminder bean (modify mode) from the arguments.
     * If the matching bean is absent, the period fields and sid stay null, and later string
     * comparisons on statisticType would throw. For a reminder that is not daily, displayTime
     * becomes the two raw range strings joined by a hyphen.
     */
    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        reportsBean = (StoreReportsBean) arguments.getSerializable("reports_bean");
        ReminderBean reminderBean = (ReminderBean) arguments.getSerializable("reminder_bean");
        isModify = arguments.getBoolean("is_modify", false);
        if ((!isModify) && reportsBean != null) {
            statisticType = reportsBean.getStype();
            startTime = reportsBean.getStarttime();
            endTime = reportsBean.getEndtime();
            displayTime = reportsBean.getCurruntTime();
            cid = reportsBean.getCid();
            sid = reportsBean.getSid();
            sname = reportsBean.getSname();
        } else if (isModify && reminderBean != null) {// 跳转过来 修改的
            cid = reminderBean.getCid();
            sid = reminderBean.getSid();
            statisticType = reminderBean.getSpread();
            startTime = reminderBean.getStarttime();
            endTime = reminderBean.getEndtime();
            sname = reminderBean.getSname();
            if ("D".equals(statisticType)) {
                displayTime = reminderBean.getStarttime();
            } else {
                displayTime = startTime + "-" + endTime;
            }
        }
        // Computed once at creation. The member bean and its aid must be non-null here, or this
        // line throws a NullPointerException.
        isAdmin = PersonInfoManager.getInstance().getMemberBean().getAid().equals("1");
    }

    /**
     * The layout is inflated without a parent. The custom top bar view is kept in topBarView so
     * initTopBar can wire it after the activity exists.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.wc_store_detail_report_layout, null);
        hintView = (TextView) rootView.findViewById(R.id.report_hint);
        hintView.setVisibility(View.GONE);
        getTopBar().setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_CUSTOM_STYLE);
        topBarView = inflater.inflate(R.layout.wc_custom_topbar_layout, container, false);
        getTopBar().setTopBarCustomView(topBarView);

        if (isModify) { // 修改的
            // Only modify mode reserves bottom padding, because initBottomBar shows the bottom bar
            // only in that mode.
            rootView.setPadding(0, getTopBarHeight(), 0, getBottomBarHeight());
        } else {
            rootView.setPadding(0, getTopBarHeight(), 0, 0);
        }
        return rootView;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On first launch the method returns before any view is bound or data loaded.
        // reportProjects then stays null and the header keeps its inflated state.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        // initCurrentDate and initViews must run before loadReports. loadReports writes into
        // tableNameView and tableCreateTimeView, and it installs a click handler that reads the
        // date fields.
        initCurrentDate();
        initViews();
        loadReports();
        initTopBar();
        if (isModify) {// 修改的
            initBottomBar();
        }
    }

    /**
     * Wires the custom top bar. Back finishes the host activity. The title comes from a string
     * resource. The pull-down area, shown only outside modify mode, opens the period-type menu
     * with periodType 1.
     */
    private void initTopBar() {
        ImageView back = (ImageView) topBarView.findViewById(R.id.select_back_img);
        TextView title = (TextView) topBarView.findViewById(R.id.custom_topbar_title);
        LinearLayout selectLayout = (LinearLayout) topBarView.findViewById(R.id.select_pulldown_layout);
        midMenuView = (TextView) topBarView.findViewById(R.id.custom_mid_menu);
        ImageView rightMenu = (ImageView) topBarView.findViewById(R.id.custom_right_menu);
        rightMenu.setVisibility(View.GONE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Closes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });
        title.setText(ResourceUtil.getStringById(R.string.store_report_detail));
        if (isModify) {// 修改的
            // A modify session keeps the period that came from the reminder, so the period-type
            // menu is not offered.
            ViewUtil.hide(selectLayout);
        } else {
            ViewUtil.show(selectLayout);
        }
        // 下拉菜单 显示时间范围
        selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPeriodMenu(v, 1);
            }
        });
        midMenuView.setText(ResourceUtil.getStringIdByName("reseach"));
        rightMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPeriodMenu(v,0);
            }
        });
    }

    /**
     * Today seeds the date fields, not the incoming startTime. The first period switch or picker
     * therefore starts from the current date, whatever range was passed in the arguments.
     */
    private void initCurrentDate() {
        // 初始化当前日历
        Date now = new Date();
        year = DateUtil.getYearOfNow(now);// 设置初始年
        quarter = DateUtil.getQuarterOfNow(now);// 设置初始季度
        month = DateUtil.getMonthOfNow(now);// 设置初始月份
        week = DateUtil.getWeekOfYear(now);// 设置初始周
        day = DateUtil.getDayOfMonth(now);// 设置初始天
    }

    private void initViews() {
        tableNameView = (TextView) rootView.findViewById(R.id.table_name);
        tableCreateTimeView = (TextView) rootView.findViewById(R.id.table_create_time);
        itemContainer = (LinearLayout) rootView.findViewById(R.id.sdrf_item_layout);
    }

    /**
     * Builds the modify-mode bottom bar with four buttons. The first button's label depends on
     * whether aid is "1". It submits every row held in reportProjects with the current member
     * recorded as modifier.
     */
    private void initBottomBar() {
        View customView = getActivity().getLayoutInflater().inflate(R.layout.wc_report_detail_bottom_button_layout,
                null);
        Button f = (Button) customView.findViewById(R.id.frist_button);
        Button s = (Button) customView.findViewById(R.id.second_button);
        Button t = (Button) customView.findViewById(R.id.third_button);
        Button fo = (Button) customView.findViewById(R.id.fourth_button);
        if (PersonInfoManager.getInstance().getMemberBean().getAid().equals("1")) {
            f.setText(ResourceUtil.getStringById(R.string.people_submit));
        } else {
            f.setText(ResourceUtil.getStringById(R.string.submit_and_appvorle));
        }

        s.setText(ResourceUtil.getStringById(R.string.delayed_submit));
        t.setText(ResourceUtil.getStringById(R.string.today_me_is_holiday));
        fo.setText(ResourceUtil.getStringById(R.string.today_no_business));

        // Collects the row beans the bind methods edited in place, because the remark watchers and
        // recording callbacks write straight into these same ReportsBean objects.
        f.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<ReportsBean> reportsFor = new ArrayList<ReportsBean>();
                // Nothing is submitted until the loadReports callback has filled reportProjects. Only
                // projects with items contribute, so items dropped during grouping are never sent.
                if (reportProjects == null) {
                    return;
                }
                for (ReportProjectBean reportProjectBean : reportProjects) {
                    if (reportProjectBean.getItemBeans() != null && reportProjectBean.getItemBeans().size() > 0) {
                        reportsFor.addAll(reportProjectBean.getItemBeans());
                    }
                }
                // Every collected row is stamped with the current member's aid before sending.
                for (ReportsBean bean : reportsFor) {
                    bean.setModifyduty(PersonInfoManager.getInstance().getMemberBean().getAid());
                }
                // On success the user sees a success toast and the activity finishes. On failure a
                // failure toast is shown and the screen stays open for another try.
                Callback.Cancelable ca = LogicHttpImpl.create(getActivity()).updateActualReportRanking(reportsFor, true,
                        new IInterFace.IOkOrFailureLisenter() {
                            @Override
                            public void getResult(boolean suc) {
                                if (suc) {
                                    showToast(ResourceUtil.getStringById(R.string.modify_success), false);
                                    getActivity().finish();
                                } else {
                                    showToast(ResourceUtil.getStringById(R.string.modify_failure), false);
                                }
                            }
                        });
                // The request is handed to the base fragment's addHttpHandler together with its
                // Cancelable.
                addHttpHandler(ca);
            }
        });

        s.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        t.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        fo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The custom style has to be set before the custom view is attached and the bar is shown.
        getBottomBar().setBottomBarStyle(BottomBar.BottomBarStyle.BOTTOM_BAR_CUSTOM_STYLE);
        getBottomBar().setBottomBarCustomView(customView);
        getBottomBar().show();
    }

    /**
     * Refreshes the header and requests rows for the current period. It runs on first display and
     * after each period change, so the click handler on the header is re-attached on every call.
     */
    private void loadReports() {

        tableNameView.setText(ResourceUtil.getStringById(R.string.repart_name,sname));
        // displayTime may carry font tags from the set*Period methods, so it is parsed as HTML
        // rather than set as plain text.
        tableCreateTimeView.setText(Html.fromHtml(displayTime));
        if (isModify) {// 修改的
            // The two modes use different header colours.
            tableCreateTimeView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
            tableCreateTimeView.setClickable(false);
        } else {
            tableCreateTimeView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
            tableCreateTimeView.setClickable(true);
        }

        // 时间项设置
        tableCreateTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // applyPeriod runs before the picker opens. For week and quarter types this builds
                // titles, htmlTitles and selectedIndex, which the list picker reads immediately.
                // Without it the arrays could still be null on the first tap.
                applyPeriod(year, month, day, week, quarter);
                showDatePicker();
            }
        });

        // The request uses the company id from PersonInfoManager, not the cid field read from the
        // arguments.
        final CompanyBean cbean = PersonInfoManager.getInstance().getCompanyBean();

        Callback.Cancelable ca = LogicHttpImpl.create(getActivity()).selectActualReportRanking(cbean.getCid(), null, sid,
                statisticType, startTime, endTime, true, new IInterFace.IActualReportRankingLisenter() {
                    @Override
                    public void getResult(List<ReportsBean> beans) {
                        // A fresh list replaces the previous one on every response, including
                        // empty ones. After an empty response, submit sends nothing.
                        reportProjects = new ArrayList<ReportProjectBean>();
                        if (beans != null && beans.size() > 0) {
                            hintView.setVisibility(View.GONE);
                            ViewUtil.show(itemContainer);
                            rootView.findViewById(R.id.sdrl_bottom_line).setVisibility(View.VISIBLE);
                            Map<String, ReportProjectBean> mapReport = new HashMap<String, ReportProjectBean>();
                            for (ReportsBean bean : beans) {
                                ReportProjectBean projectBean = null;
                                StoreReportsDetailBean detailBean = bean.getDetailBean();
                                if (detailBean == null) {
                                    continue;
                                }
                                // The project key is the first four characters of the row's iid;
                                // for example, "000312" groups under "0003". An iid shorter than
                                // four characters throws StringIndexOutOfBoundsException.
                                String iid = detailBean.getIid().substring(0, 4);
                                // Rows under keys "0006", "0009" and "0010" are skipped here. They
                                // are neither displayed nor included in a later submit.
                                if (iid.equals("0006")) {
                                    continue;
                                }
                                if (iid.equals("0009")) {
                                    continue;
                                }
                                if (iid.equals("0010")) {
                                    continue;
                                }
                                // The map only finds the existing project for a key. Display order
                                // comes from reportProjects, which receives each project when its
                                // key is first seen in the response.
                                projectBean = mapReport.get(iid);
                                if (projectBean == null) {
                                    projectBean = new ReportProjectBean();
                                    // A new project takes its name from the first row seen with
                                    // that key.
                                    projectBean.setIname(bean.getDetailBean().getIname());
                                    projectBean.setIid(iid);
                                    reportProjects.add(projectBean);
                                }

                                // A row with an empty ciid is the project-level row, so its total
                                // becomes the project total. If several such rows share a key, the
                                // last one wins.
                                if (TextUtils.isEmpty(detailBean.getCiid())) {
                                    projectBean.setTotal(bean.getTotal());
                                }

                                // Rows are appended to the bean's own list. This relies on
                                // getItemBeans returning a usable list for a newly created
                                // ReportProjectBean.
                                List<ReportsBean> itemBeans = projectBean.getItemBeans();
                                itemBeans.add(bean);
                                mapReport.put(iid, projectBean);
                            }
                            showReportProjects(reportProjects);
                        } else {
                            // An empty or null response clears the rows from the previous period
                            // and shows the hint in their place.
                            itemContainer.removeAllViews();
                            ViewUtil.hide(itemContainer);
                            hintView.setVisibility(View.VISIBLE);
                            rootView.findViewById(R.id.sdrl_bottom_line).setVisibility(View.GONE);
                        }
                    }
                });
        addHttpHandler(ca);
    }

    /**
     * Clears the container, then adds one view per project in list order. Keys "0006", "0011" and
     * "0008" use the remind layout with bindClassifyProject. Keys "0007" and "0010" use the
     * constant layout with bindSimpleProject. All other keys use the item layout with
     * bindDynamicProject. Each ReportItemViews factory has already added the view to
     * itemContainer.
     */
    public void showReportProjects(List<ReportProjectBean> projectBeans) {
        itemContainer.removeAllViews();
        if (projectBeans != null && projectBeans.size() > 0) {
            for (ReportProjectBean reportProjectBean : projectBeans) {
                if ("0006".equals(reportProjectBean.getIid())
                        || "0011".equals(reportProjectBean.getIid()) || "0008".equals(reportProjectBean.getIid())) {
                    View itemView = ReportItemViews.createRemindItemView(itemContainer);
                    bindClassifyProject(itemView, reportProjectBean);
                } else if ("0007".equals(reportProjectBean.getIid()) || "0010".equals(reportProjectBean.getIid())) {
                    View itemView = ReportItemViews.createConstantItemView(itemContainer);
                    bindSimpleProject(itemView, reportProjectBean);
                } else {
                    View itemView = ReportItemViews.createItemView(itemContainer);
                    bindDynamicProject(itemView, reportProjectBean);
                }
            }
        }
    }

    /**
     * Shows the first row's content as one centered value. The value is raw for "0007" and
     * formatted with R.string.people_until for "0010".
     */
    public void bindSimpleProject(View view, ReportProjectBean reportProjectBean) {
        TextView projectName = (TextView) view.findViewById(R.id.report_project);
        ContactsTextView detailData = (ContactsTextView) view.findViewById(R.id.contacts_textview);
        projectName.setText(reportProjectBean.getIname());
        detailData.getCenterTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
        ViewUtil.hide(detailData.getBottomLine());
        List<ReportsBean> itemBeans = reportProjectBean.getItemBeans();
        if (itemBeans != null && itemBeans.size() > 0) {
            // An empty content is replaced by "0" on the bean itself, not just in the view. The
            // change persists into reportProjects and into a later submit.
            if (TextUtils.isEmpty(itemBeans.get(0).getContent())) {
                itemBeans.get(0).setContent("0");
            }
            if ("0007".equals(reportProjectBean.getIid())) {
                detailData.getCenterTextView().setText(itemBeans.get(0).getContent());
            } else if ("0008".equals(reportProjectBean.getIid())) {
                detailData.getCenterTextView()
                        .setText(ResourceUtil.getStringById(R.string.RMB_unit_s, itemBeans.get(0).getContent()));

            } else if ("0010".equals(reportProjectBean.getIid())) {
                detailData.getCenterTextView().setText(ResourceUtil.getStringById(R.string.people_until, itemBeans.get(0).getContent()));
            }

        }

    }

    /**
     * Binds a remind-style project from its first row only: a formatted count, a remark box and a
     * voice view. Further rows in the project are not shown.
     */
    public void bindClassifyProject(View view, ReportProjectBean reportProjectBean) {
        if (reportProjectBean == null) {
            return;
        }
        TextView projectName = (TextView) view.findViewById(R.id.report_project);
        TextView detailData = (TextView) view.findViewById(R.id.classify_data);
        EditText detailRemark = (EditText) view.findViewById(R.id.classify_remake);
        PlayVoiceView voiceView = (PlayVoiceView) view.findViewById(R.id.classify_remake_voice);
        // "0011" drops the count text and its divider, keeping only name, remark and voice.
        if ("0011".equals(reportProjectBean.getIid())) {
            ViewUtil.hide(detailData);
            view.findViewById(com.zenralia.phone.R.id.line).setVisibility(View.GONE);
        } else {
            ViewUtil.show(detailData);
            view.findViewById(com.zenralia.phone.R.id.line).setVisibility(View.VISIBLE);
        }

        // For "0008" the divider is hidden in both modes. In modify mode the count is hidden too
        // and the remark box gets an input hint.
        if ("0008".equals(reportProjectBean.getIid())) {
            if (isModify) { // 如果是修改的，只显示文字
                ViewUtil.hide(detailData);
                view.findViewById(com.zenralia.phone.R.id.line).setVisibility(View.GONE);
                detailRemark.setHint("请输入");
            } else {
                ViewUtil.show(detailData);
                view.findViewById(com.zenralia.phone.R.id.line).setVisibility(View.GONE);
            }
        }

        final List<ReportsBean> itemBeans = reportProjectBean.getItemBeans();
        if (itemBeans != null && itemBeans.size() > 0) {
            // As in bindSimpleProject, an empty content is written back as "0" before it is
            // formatted with R.string.item_until.
            if (TextUtils.isEmpty(itemBeans.get(0).getContent())) {
                itemBeans.get(0).setContent("0");
            }
            detailData.setText(ResourceUtil.getStringById(R.string.item_until, itemBeans.get(0).getContent()));
            voiceView.init(getActivity(), itemBeans.get(0).getVoice());
            detailRemark.setText(itemBeans.get(0).getText());

        }

        // In view mode the remark cannot take focus. In modify mode each edit is copied into the
        // first row's text, which the submit button later sends.
        if (!isModify) {
            detailRemark.setFocusable(false);
            detailRemark.setFocusableInTouchMode(false);
        } else {
            detailRemark.setFocusable(true);
            detailRemark.setFocusableInTouchMode(true);
            detailRemark.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String temp = s.toString();
                    itemBeans.get(0).setText(temp);
                }
            });
        }
        // A stored voice path is played as soon as the row is bound. In modify mode, a row without
        // a voice path starts a recording at bind time. A non-empty server path is then saved on
        // the first row and loaded into the voice view.
        if (!isModify) {// 如果不是修改
            if (!TextUtils.isEmpty(voiceView.getVoicePath())) {
                voiceView.play();
            }
        } else {
            if (!TextUtils.isEmpty(voiceView.getVoicePath())) {
                voiceView.play();
            } else {
                RecordVoiceUtil.StartRecord(getActivity(), null, new RecordDiallog.RecordAudioLisenter() {
                    @Override
                    public void getServerPath(String path) {
                        if (!TextUtils.isEmpty(path)) {
                            itemBeans.get(0).setVoice(path);
                            voiceView.init(getActivity(), path);
                        }
                    }
                });
            }
        }
        projectName.setText(reportProjectBean.getIname());
    }

    /**
     * Binds a project that may hold several child rows. Key "0001" gets its own name colour and is
     * hidden for non-admins. For a project with more than one row, a sub-view is added under the
     * project for each row that has a ciid.
     */
    public void bindDynamicProject(View view, ReportProjectBean reportProjectBean) {
        if (reportProjectBean == null) {
            return;
        }
        TextView projectName = (TextView) view.findViewById(R.id.report_project);
        LinearLayout detailLayout = (LinearLayout) view.findViewById(R.id.report_detail_dynamic);
        if ("0001".equals(reportProjectBean.getIid())) {
            projectName.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_S));
        }

        if (!isAdmin && "0001".equals(reportProjectBean.getIid())) {
            ViewUtil.hide(view);
        } else {
            ViewUtil.show(view);
        }

        projectName.setText(reportProjectBean.getIname());
        final List<ReportsBean> itemBeans = new ArrayList<ReportsBean>();
        List<ReportsBean> array = reportProjectBean.getItemBeans();

        if (array != null && array.size() > 0) {
            if (array.size() == 1) {// 只有一级
                // A single row is only the project-level entry, so the child area is made
                // INVISIBLE, which keeps its space.
                detailLayout.setVisibility(View.INVISIBLE);
            } else {
                itemBeans.addAll(array);
                int index = 0;
                for (ReportsBean reportsBean : itemBeans) {
                    index++;
                    // Each row without a ciid hides the child area, and a later child row shows it
                    // again. The final visibility therefore follows the last row processed.
                    if (TextUtils.isEmpty(reportsBean.getDetailBean().getCiid())) {
                        ViewUtil.hide(detailLayout);
                    } else {
                        ViewUtil.show(detailLayout);
                        View itemView = ReportItemViews.createItemItemView(detailLayout);
                        // index counts every row, project-level ones included. For rows [project,
                        // childA, childB], index 2 binds childA with false and index 3 equals
                        // size, so childB gets true and loses its bottom line. If the last row has
                        // no ciid, no child gets the flag.
                        if (index == itemBeans.size()) { // 最后一项隐藏底部分隔线
                            bindClassifyItem(itemView, reportsBean, reportProjectBean, true);
                        } else {
                            bindClassifyItem(itemView, reportsBean, reportProjectBean, false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Fills one child row. isNotBottomLine true hides the row's bottom divider. The value shown is
     * the first non-empty of content, total and proportion.
     */
    public void bindClassifyItem(View view, final ReportsBean itemBean, final ReportProjectBean item,
            boolean isNotBottomLine) {
        TextView detailName = (TextView) view.findViewById(R.id.classify_name);
        TextView detailName_dian = (TextView) view.findViewById(R.id.classify_name_dian);

        TextView detailData = (TextView) view.findViewById(R.id.classify_proportion);
        // Isleave "0" and "1" both show the ciname but with different colours, and "1" also shows
        // the dot view. Any other value leaves the name unset.
        if ("0".equals(itemBean.getDetailBean().getIsleave())) {
            detailName.setText(itemBean.getDetailBean().getCiname());
            detailName.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
        } else if ("1".equals(itemBean.getDetailBean().getIsleave())) {
            detailName_dian.setVisibility(View.VISIBLE);
            detailName.setText(itemBean.getDetailBean().getCiname());
            detailName.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
        }
        // Rows under project "0001" override the colour set above and are centered with no
        // padding.
        if ("0001".equals(item.getIid())) {
            detailName.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_S));
            detailName.setGravity(Gravity.CENTER);
            detailName.setPadding(0, 0, 0, 0);
        }
        EditText remark = (EditText) view.findViewById(R.id.classify_remake);
        final PlayVoiceView voiceView = (PlayVoiceView) view.findViewById(R.id.classify_remake_voice);
        // Same focus rule as bindClassifyProject. In modify mode, edits are written to this child
        // row's own text, which the submit button sends.
        if (!isModify) {
            remark.setFocusable(false);
            remark.setFocusableInTouchMode(false);
        } else {
            remark.setFocusable(true);
            remark.setFocusableInTouchMode(true);
            remark.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String temp = s.toString();
                    itemBean.setText(temp);
                }
            });
        }

        itemBean.getDetailBean().getCiid();
        // The flag is set for the last row, so this line removes the divider under the final
        // entry.
        if (isNotBottomLine) {
            view.findViewById(com.zenralia.phone.R.id.bottom_line).setVisibility(View.GONE);
        }
        // Value priority: non-empty content with the R.string.report_content_unti format;
        // otherwise total via NumberUtil.numBerUnit and R.string.RMB_unit_s; otherwise proportion
        // via NumberUtil.floatNumberManages plus the proportion unit; otherwise the no-data text.
        // For example, empty content and total "1200" take the second branch.
        if (!TextUtils.isEmpty(itemBean.getContent())) {
            detailData.setText(ResourceUtil.getStringById(R.string.report_content_unti, itemBean.getContent()));
        } else if (!TextUtils.isEmpty(itemBean.getTotal())) {// 金额
            detailData.setText(ResourceUtil.getStringById(R.string.RMB_unit_s,
                    NumberUtil.numBerUnit(itemBean.getTotal())));
        } else if (!TextUtils.isEmpty(itemBean.getProportion())) {// 比例
            detailData.setText(ResourceUtil.getStringById(R.string.reports_name,
                    NumberUtil.floatNumberManages(itemBean.getProportion()),
                    ResourceUtil.getStringById(R.string.report_proportion_unti)));
        } else {
            detailData.setText(ResourceUtil.getStringById(R.string.report_no_data));
        }
        // The remark is set only when the row has text, so an empty text leaves the layout's
        // remark untouched.
        if (!TextUtils.isEmpty(itemBean.getText())) {// 备注
            remark.setText(itemBean.getText());
        }

        // Voice handling matches bindClassifyProject. Playback starts at bind time when a path
        // exists. In modify mode a missing path starts a recording that saves its server path onto
        // this row.
        voiceView.init(getActivity(), itemBean.getVoice());
        if (!isModify) {
            if (!TextUtils.isEmpty(voiceView.getVoicePath())) {
                voiceView.play();
            }
        } else {
            if (!TextUtils.isEmpty(voiceView.getVoicePath())) {
                voiceView.play();
            } else {
                RecordVoiceUtil.StartRecord(getActivity(), null, new RecordDiallog.RecordAudioLisenter() {
                    @Override
                    public void getServerPath(String path) {
                        if (!TextUtils.isEmpty(path)) {
                            itemBean.setVoice(path);
                            voiceView.init(getActivity(), path);
                        }
                    }
                });
            }
        }
    }

    /**
     * Week and quarter types use TimePickerDialog as a list picker over titles, starting at
     * selectedIndex. Its last callback argument is the chosen index, and hour is unused. The other
     * types open the calendar dialog seeded with year, 0-based month and day. Callers run
     * applyPeriod first so the list arrays exist.
     */
    protected void showDatePicker() {
        if (statisticType.equals(ResourceUtil.getStringById(R.string.stype_week))
                || statisticType.equals(ResourceUtil.getStringById(R.string.stype_quarter))) {
            TimePickerDialog timePicker = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hour, int min) {
                    // Example: in quarter mode at year Y, choosing index 9 gives years[9] = Y+1
                    // and quarters[9] = 2. setQuarterPeriod then rebuilds the arrays around Y+1,
                    // moving selectedIndex to 5. startTime, endTime and displayTime come from that
                    // entry, which describes the same quarter.
                    displayTime = htmlTitles[min];
                    selectedIndex = min;

                    if (statisticType.equals(ResourceUtil.getStringById(R.string.stype_quarter))) {
                        quarter = quarters[min];
                        year = years[min];
                        setQuarterPeriod(year, quarter);
                    } else if (statisticType.equals(ResourceUtil.getStringById(R.string.stype_week))) {
                        week = weeks[min];
                        year = years[min];
                        setWeekPeriod(year, week);
                    }
                    // loadReports already writes displayTime into the header, and the next line
                    // writes the same value again.
                    loadReports();
                    tableCreateTimeView.setText(Html.fromHtml(displayTime));
                }
            }, titles, selectedIndex, true);
            // The dialog title shows the plain-text label of the entry that is selected when it
            // opens.
            timePicker.setTitle(titles[selectedIndex]);
            timePicker.show();
        } else {
            LunarCalendarPickerDialog dialog = null;
            // The three calendar variants differ only in the boolean flags passed. Day and any
            // unmatched statistic type share the final branch.
            if (statisticType.equals(ResourceUtil.getStringById(R.string.stype_year))) {// Y
                dialog = new LunarCalendarPickerDialog(getActivity(), 3, dateSetListener, year, month - 1, day, false,
                        true, false, false, 1);
                dialog.setOrangeTheme(true);
            } else if (statisticType.equals(ResourceUtil.getStringById(R.string.stype_month))) {// M
                dialog = new LunarCalendarPickerDialog(getActivity(), 3, dateSetListener, year, month - 1, day, false,
                        true, true, false, 1);
                dialog.setOrangeTheme(true);
            } else {
                dialog = new LunarCalendarPickerDialog(getActivity(), 3, dateSetListener, year, month - 1, day, false,
                        true, true, true, 1);
                dialog.setOrangeTheme(true);
            }
            dialog.show();
        }

    }

    /**
     * Converts the dialog's 0-based month back to 1-based. It reuses the current week and quarter
     * fields, applies the period for the current statistic type, refreshes the header and reloads.
     * The parameters shadow the year and month fields, which is why the outer instance is named
     * explicitly.
     */
    LunarCalendarPickerDialog.OnDateSetListener dateSetListener = new LunarCalendarPickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(LunarCalendarPicker view, int year, int month, int date, boolean lunar,
                boolean bEdited) {
            StoreDetailReportsFragment.this.applyPeriod(year, month + 1, date, week, quarter);
            StoreDetailReportsFragment.this.tableCreateTimeView.setText(Html.fromHtml(displayTime));
            loadReports();
        }
    };

    /**
     * 应用当前查询年份和月份的应用
     */
    private void applyPeriod(int year, int month, int date, int week, int quarter) {
        // Dispatches on statisticType against the stype resource strings, so statisticType must be
        // non-null. A type that matches none of the five changes nothing and keeps the previous
        // range.
        if (statisticType.equals(ResourceUtil.getStringById(R.string.stype_year))) {// y
            setYearPeriod(year);
        } else if (statisticType.equals(ResourceUtil.getStringById(R.string.stype_quarter))) {// q
            setQuarterPeriod(year, quarter);
        } else if (statisticType.equals(ResourceUtil.getStringById(R.string.stype_month))) {// m
            setMonthPeriod(year, month);
        } else if (statisticType.equals(ResourceUtil.getStringById(R.string.stype_week))) {// W
            setWeekPeriod(year, week);
        } else if (statisticType.equals(ResourceUtil.getStringById(R.string.stype_day))) {// D
            setDayPeriod(year, month, date);
        }
    }

    /**
     * 设置当前查询为指定日期
     */
    private void setDayPeriod(int y, int m, int d) {
        // The day sets one-day range, where start and end are the same formatDate string. In
        // displayTime, the opening font tag is joined onto the year argument and the closing tag
        // is passed separately, so R.string.day_top_times decides which parts are highlighted.
        this.year = y;
        this.month = m;
        this.day = d;

        // Color.parseColor returns an int, so the color attribute holds that int written in
        // decimal.
        displayTime = ResourceUtil.getStringById(R.string.day_top_times, "<font color='" + Color.parseColor("#39b4de")
                + "'>" + this.year, this.month, this.day, "</font>");
        startTime = endTime = formatDate(this.year, this.month, this.day);
    }

    /**
     * 设置当前查询月份
     */
    private void setMonthPeriod(int year, int month) {
        // startTime and endTime span the whole month as yyyyMMdd, while sday and fday are only the
        // day numbers shown in the header text.
        this.year = year;
        this.month = month;

        startTime = DateUtil.getFirstDayOfMonth(this.year, this.month, "yyyyMMdd");
        endTime = DateUtil.getLastDayOfMonth(this.year, this.month, "yyyyMMdd");
        String sday = DateUtil.getFirstDayOfMonth(this.year, this.month, "dd");
        String fday = DateUtil.getLastDayOfMonth(this.year, this.month, "dd");

        displayTime = ResourceUtil.getStringById(R.string.month_top_time, "<font color='" + Color.parseColor("#39b4de")
                + "'>" + this.year, this.month, "</font>", sday, fday);

        if (month != 1) {
            int prev = month - 1;
        }
        if (month != 12) {
            int next = month + 1;
        }
    }

    /**
     * 设置当前查询为指定年
     */
    private void setYearPeriod(int year) {
        // The range runs from the first to the last day of the year. The header shows the
        // highlighted year with those days as MM.dd.
        this.year = year;

        startTime = DateUtil.getYearFirst(this.year, "yyyyMMdd");
        endTime = DateUtil.getYearLast(this.year, "yyyyMMdd");

        String sdate = DateUtil.getYearFirst(this.year, "MM.dd");
        String edate = DateUtil.getYearLast(this.year, "MM.dd");

        displayTime = ResourceUtil.getStringById(R.string.year_top_time, "<font color='" + Color.parseColor("#39b4de")
                + "'>" + String.valueOf(this.year), "</font>", sdate, edate);
    }

    /**
     * 设置当前查询季
     */
    private void setQuarterPeriod(int year, int quarter) {
        // The fields must be assigned before buildQuarterOptions, which reads year and quarter to
        // lay out the twelve entries and to choose selectedIndex. The range and header are then
        // read from that index.
        this.year = year;
        this.quarter = quarter;

        buildQuarterOptions();
        startTime = startTimes[selectedIndex];
        endTime = endTimes[selectedIndex];
        displayTime = htmlTitles[selectedIndex];
    }

    /**
     * 设置当前查询周
     */
    private void setWeekPeriod(int year, int week) {
        // Same order as the quarter case: assign year and week, rebuild the week arrays around
        // year, then read the range and header at selectedIndex. If no current-year entry matches
        // week, selectedIndex keeps its earlier value.
        this.year = year;
        this.week = week;

        buildWeekOptions();
        startTime = startTimes[selectedIndex];
        endTime = endTimes[selectedIndex];
        displayTime = htmlTitles[selectedIndex];
    }

    /**
     * 格式化日期
     */
    private String formatDate(int year, int month, int day) {
        // Zero-pads month and day below 10 but appends the year as is. Month 3 and day 7 give the
        // year followed by "0307".
        StringBuffer stringDateTime = new StringBuffer();
        stringDateTime.append(year);
        if (month < 10) {
            stringDateTime.append("0");
        }
        stringDateTime.append(month);
        if (day < 10) {
            stringDateTime.append("0");
        }
        stringDateTime.append(day);
        return stringDateTime.toString();
    }

    /**
     * 创建周查看下拉选项，给定日期的前一年，今年和后一年的周查看选项都在这里完成创建
     */
    private void buildWeekOptions() {
        // Entries are laid out as all weeks of year-1, then year, then year+1. Example: with 52,
        // 53 and 52 weeks the total is 157. Index 60 maps to week 61-52 = 9 of year, and index 110
        // maps to week 111-105 = 6 of year+1.
        int prevYearMaxWeek = DateUtil.getMaxWeekNumOfYear(year - 1);
        int currentYearMaxWeek = DateUtil.getMaxWeekNumOfYear(year);
        int nextYearMaxWeek = DateUtil.getMaxWeekNumOfYear(year + 1);

        int prevYearTotalWeek = currentYearMaxWeek + prevYearMaxWeek;
        int totalWeekSize = nextYearMaxWeek + prevYearTotalWeek;

        titles = new String[totalWeekSize];
        htmlTitles = new String[totalWeekSize];
        years = new int[totalWeekSize];
        startTimes = new String[totalWeekSize];
        endTimes = new String[totalWeekSize];
        weeks = new int[totalWeekSize];
        for (int i = 0; i < titles.length; i++) {
            int weekNum = i + 1;
            // titles hold plain text for the list picker. htmlTitles hold the same parts with the
            // year, the two fixed labels and the week number each wrapped in font tags, leaving
            // the MM.dd range unwrapped.
            if (i < prevYearMaxWeek) {
                titles[i] = ResourceUtil.getStringById(R.string.week_top_time,
                        ResourceUtil.getStringById(R.string.year_time, String.valueOf(year - 1)),
                        ResourceUtil.getStringById(R.string.week_top_time_param2),
                        String.valueOf(weekNum), ResourceUtil
                                .getStringById(R.string.week_top_time_param4), DateUtil.getFirstDayOfWeek(
                                year - 1, weekNum, "MM.dd"), DateUtil.getLastDayOfWeek(year - 1, weekNum, "MM.dd"));
                htmlTitles[i] = ResourceUtil.getStringById(R.string.week_top_time, "<font color='"
                        + Color.parseColor("#39b4de") + "'>"
                        + ResourceUtil.getStringById(R.string.year_time, String.valueOf(year - 1)) + "</font>",
                        "<font color='" + Color.parseColor("#39b4de") + "'>"
                                + ResourceUtil.getStringById(R.string.week_top_time_param2) + "</font>", "<font color='"
                                + Color.parseColor("#39b4de") + "'>" + String.valueOf(weekNum) + "</font>",
                        "<font color='" + Color.parseColor("#39b4de") + "'>"
                                + ResourceUtil.getStringById(R.string.week_top_time_param4) + "</font>",
                        DateUtil.getFirstDayOfWeek(year - 1, weekNum, "MM.dd"),
                        DateUtil.getLastDayOfWeek(year - 1, weekNum, "MM.dd"));
                years[i] = year - 1;
                startTimes[i] = DateUtil.getFirstDayOfWeek(year - 1, weekNum, "yyyyMMdd");
                endTimes[i] = DateUtil.getLastDayOfWeek(year - 1, weekNum, "yyyyMMdd");
                weeks[i] = weekNum;
            } else if (i >= prevYearMaxWeek && i < prevYearTotalWeek) {
                titles[i] = ResourceUtil.getStringById(R.string.week_top_time,
                        ResourceUtil.getStringById(R.string.year_time, String.valueOf(year)),
                        ResourceUtil.getStringById(R.string.week_top_time_param2),
                        String.valueOf(weekNum - prevYearMaxWeek),
                        ResourceUtil.getStringById(R.string.week_top_time_param4),
                        DateUtil.getFirstDayOfWeek(year, weekNum - prevYearMaxWeek, "MM.dd"),
                        DateUtil.getLastDayOfWeek(year, weekNum - prevYearMaxWeek, "MM.dd"));
                htmlTitles[i] = ResourceUtil.getStringById(R.string.week_top_time, "<font color='"
                        + Color.parseColor("#39b4de") + "'>"
                        + ResourceUtil.getStringById(R.string.year_time, String.valueOf(year)) + "</font>",
                        "<font color='" + Color.parseColor("#39b4de") + "'>"
                                + ResourceUtil.getStringById(R.string.week_top_time_param2) + "</font>", "<font color='"
                                + Color.parseColor("#39b4de") + "'>" + String.valueOf(weekNum - prevYearMaxWeek)
                                + "</font>", "<font color='" + Color.parseColor("#39b4de") + "'>"
                                + ResourceUtil.getStringById(R.string.week_top_time_param4) + "</font>",
                        DateUtil.getFirstDayOfWeek(year, weekNum - prevYearMaxWeek, "MM.dd"),
                        DateUtil.getLastDayOfWeek(year, weekNum - prevYearMaxWeek, "MM.dd"));
                years[i] = year;
                startTimes[i] = DateUtil.getFirstDayOfWeek(year, weekNum - prevYearMaxWeek, "yyyyMMdd");
                endTimes[i] = DateUtil.getLastDayOfWeek(year, weekNum - prevYearMaxWeek, "yyyyMMdd");
                weeks[i] = weekNum - prevYearMaxWeek;
                // selectedIndex is moved only within the current-year block, to the entry whose
                // week equals the week field.
                if (weekNum - prevYearMaxWeek == week) {
                    selectedIndex = i;
                }
            } else if (i >= prevYearTotalWeek && i < totalWeekSize) {
                // The next-year week number subtracts both earlier blocks from the 1-based
                // position.
                titles[i] = ResourceUtil.getStringById(R.string.week_top_time,
                        ResourceUtil.getStringById(R.string.year_time, String.valueOf(year + 1)),
                        ResourceUtil.getStringById(R.string.week_top_time_param2), String.valueOf(weekNum
                                - currentYearMaxWeek - prevYearMaxWeek), ResourceUtil
                                .getStringById(R.string.week_top_time_param4), DateUtil.getFirstDayOfWeek(year + 1,
                                weekNum - currentYearMaxWeek - prevYearMaxWeek, "MM.dd"), DateUtil.getLastDayOfWeek(
                                year + 1, weekNum - currentYearMaxWeek - prevYearMaxWeek, "MM.dd"));

                htmlTitles[i] = ResourceUtil.getStringById(R.string.week_top_time, "<font color='"
                        + Color.parseColor("#39b4de") + "'>"
                        + ResourceUtil.getStringById(R.string.year_time, String.valueOf(year + 1)) + "</font>",
                        "<font color='" + Color.parseColor("#39b4de") + "'>"
                                + ResourceUtil.getStringById(R.string.week_top_time_param2) + "</font>", "<font color='"
                                + Color.parseColor("#39b4de") + "'>"
                                + String.valueOf(weekNum - currentYearMaxWeek - prevYearMaxWeek) + "</font>",
                        "<font color='" + Color.parseColor("#39b4de") + "'>"
                                + ResourceUtil.getStringById(R.string.week_top_time_param4) + "</font>",
                        DateUtil.getFirstDayOfWeek(year + 1, weekNum - currentYearMaxWeek - prevYearMaxWeek, "MM.dd"),
                        DateUtil.getLastDayOfWeek(year + 1, weekNum - currentYearMaxWeek - prevYearMaxWeek, "MM.dd"));
                years[i] = year + 1;
                startTimes[i] = DateUtil
                        .getFirstDayOfWeek(year + 1, weekNum - currentYearMaxWeek - prevYearMaxWeek, "yyyyMMdd");
                endTimes[i] = DateUtil
                        .getLastDayOfWeek(year + 1, weekNum - currentYearMaxWeek - prevYearMaxWeek, "yyyyMMdd");
                weeks[i] = weekNum - currentYearMaxWeek - prevYearMaxWeek;
            }
        }
    }

    /**
     * 创建季度查询下拉选项，给定日期的前一年，今年和后一年的季度选项都在这里完成创建
     */
    private void buildQuarterOptions() {
        // Twelve entries: indexes 0-3 are quarters 1-4 of year-1, 4-7 of year and 8-11 of year+1.
        // Example: index 6 gives qua 7, which is quarter 3 of year.
        titles = new String[12];
        htmlTitles = new String[12];
        years = new int[12];
        startTimes = new String[12];
        endTimes = new String[12];
        quarters = new int[12];
        for (int i = 0; i < titles.length; i++) {
            int qua = i + 1;
            if (i < 4) {
                // In the plain title the empty string fills the slot where the HTML title puts the
                // closing font tag, so both use the same format resource.
                titles[i] = ResourceUtil.getStringById(R.string.quarter_top_time, String.valueOf(year - 1),
                        String.valueOf(qua), "", DateUtil.getFirstDayOfQuarter(year - 1, qua, "MM.dd"),
                        DateUtil.getLastDayOfQuarter(year - 1, qua, "MM.dd"));
                htmlTitles[i] = ResourceUtil.getStringById(R.string.quarter_top_time, "<font color='"
                        + Color.parseColor("#39b4de") + "'>" + String.valueOf(year - 1), String.valueOf(qua),
                        "</font>", DateUtil.getFirstDayOfQuarter(year - 1, qua, "MM.dd"),
                        DateUtil.getLastDayOfQuarter(year - 1, qua, "MM.dd"));
                years[i] = year - 1;
                startTimes[i] = DateUtil.getFirstDayOfQuarter(year - 1, qua, "yyyyMMdd");
                endTimes[i] = DateUtil.getLastDayOfQuarter(year - 1, qua, "yyyyMMdd");
                quarters[i] = qua;
            } else if (i >= 4 && i < 8) {
                titles[i] = ResourceUtil.getStringById(R.string.quarter_top_time, String.valueOf(year),
                        String.valueOf(qua - 4), "", DateUtil.getFirstDayOfQuarter(year, qua - 4, "MM.dd"),
                        DateUtil.getLastDayOfQuarter(year, qua - 4, "MM.dd"));
                htmlTitles[i] = ResourceUtil.getStringById(R.string.quarter_top_time, "<font color='"
                        + Color.parseColor("#39b4de") + "'>" + String.valueOf(year), String.valueOf(qua - 4),
                        "</font>", DateUtil.getFirstDayOfQuarter(year, qua - 4, "MM.dd"),
                        DateUtil.getLastDayOfQuarter(year, qua - 4, "MM.dd"));
                years[i] = year;
                startTimes[i] = DateUtil.getFirstDayOfQuarter(year, qua - 4, "yyyyMMdd");
                endTimes[i] = DateUtil.getLastDayOfQuarter(year, qua - 4, "yyyyMMdd");
                quarters[i] = qua - 4;
                // For a quarter from 1 to 4, the match falls at index 3 + quarter, inside the
                // current-year block.
                if (qua - 4 == quarter) {
                    selectedIndex = i;
                }
            } else if (i >= 8 && i < 12) {
                titles[i] = ResourceUtil.getStringById(R.string.quarter_top_time, String.valueOf(year + 1),
                        String.valueOf(qua - 8), "", DateUtil.getFirstDayOfQuarter(year + 1, qua - 8, "MM.dd"),
                        DateUtil.getLastDayOfQuarter(year + 1, qua - 8, "MM.dd"));
                htmlTitles[i] = ResourceUtil.getStringById(R.string.quarter_top_time, "<font color='"
                        + Color.parseColor("#39b4de") + "'>" + String.valueOf(year + 1), String.valueOf(qua - 8),
                        "</font>", DateUtil.getFirstDayOfQuarter(year + 1, qua - 8, "MM.dd"),
                        DateUtil.getLastDayOfQuarter(year + 1, qua - 8, "MM.dd"));
                years[i] = year + 1;
                startTimes[i] = DateUtil.getFirstDayOfQuarter(year + 1, qua - 8, "yyyyMMdd");
                endTimes[i] = DateUtil.getLastDayOfQuarter(year + 1, qua - 8, "yyyyMMdd");
                quarters[i] = qua - 8;
            }
        }
    }

    /**
     * periodType 1 fills the menu with the five period types, using each string id as its item id,
     * and points the arrow center-up. periodType 0 points it left-up. A selection sets
     * statisticType, recomputes the range from the current date fields and reloads.
     */
    public void showPeriodMenu(View view,final int periodType) {
        PopupMenu menu = new PopupMenu(getActivity());
        menu.setOrangeTheme(false);
        menu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {
            @Override
            public void registerMenu(Menu menu) {
                super.registerMenu(menu);
                if (periodType==1) {
                    menu.add(Menu.NONE, R.string.day, Menu.NONE, R.string.day);
                    menu.add(Menu.NONE, R.string.weekly, Menu.NONE, R.string.weekly);
                    menu.add(Menu.NONE, R.string.monthly, Menu.NONE, R.string.monthly);
                    menu.add(Menu.NONE, R.string.seasonal, Menu.NONE, R.string.seasonal);
                    menu.add(Menu.NONE, R.string.yearly, Menu.NONE, R.string.yearly);
                }
            }

            @Override
            public boolean onMenuItemSelected(MenuItem menuItem, MenuItem menuItem2) {
                final int itemId = menuItem.getItemId();
                // Each branch has the same effect. The day branch returns early, and the others
                // fall through to the common return true.
                if (itemId == R.string.day) {
                    statisticType = ResourceUtil.getStringById(R.string.stype_day);
                    applyPeriod(year, month, day, week, quarter);
                    loadReports();
                    return true;
                } else if (itemId == R.string.weekly) {
                    statisticType = ResourceUtil.getStringById(R.string.stype_week);
                    applyPeriod(year, month, day, week, quarter);
                    loadReports();
                } else if (itemId == R.string.monthly) {
                    statisticType = ResourceUtil.getStringById(R.string.stype_month);
                    applyPeriod(year, month, day, week, quarter);
                    loadReports();
                } else if (itemId == R.string.seasonal) {
                    statisticType = ResourceUtil.getStringById(R.string.stype_quarter);
                    applyPeriod(year, month, day, week, quarter);
                    loadReports();
                } else if (itemId == R.string.yearly) {
                    statisticType = ResourceUtil.getStringById(R.string.stype_year);
                    applyPeriod(year, month, day, week, quarter);
                    loadReports();
                }
                return true;
            }
        });
        if (periodType==1) {
            menu.setArrowOrientation(MenuHelper.ArrowOrientation.Center_Up);
        } else if (periodType ==0) {
            menu.setArrowOrientation(MenuHelper.ArrowOrientation.Left_Up);
        }
        menu.setOrangeTheme(false);
        menu.setView(view);
        menu.setAutoPopup(false);
        menu.show();
    }

    /**
     * Each factory inflates with a null root and then adds the view to the given parent itself, so
     * callers must not add it again. With a null root, the layout_ attributes on the item's root
     * element are not applied at inflation time.
     */
    public static class ReportItemViews {
        public static View createItemView(ViewGroup parent) {
            View ret = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_detail_reports_item_view_layout,
                    null);
            parent.addView(ret);
            return ret;
        }
        
        public static View createRemindItemView(ViewGroup parent) {
            View ret = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.wc_detail_reports_remaind_item_view_layout,
                    null);
            parent.addView(ret);
            return ret;
        }
        public static View createConstantItemView(ViewGroup parent) {
            View ret = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.wc_detail_reports_contanst_item_view_layout,
                    null);
            parent.addView(ret);
            return ret;
        }

        public static View createItemItemView(ViewGroup parent) {
            View ret = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.wc_detail_reports_item_item_view_layout,
                    null);
            parent.addView(ret);
            return ret;
        }
    }
}
