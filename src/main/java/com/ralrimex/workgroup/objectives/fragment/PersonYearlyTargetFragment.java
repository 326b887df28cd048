/*
 * Shows the signed-in member's yearly figures for three target types, each with target and
 * completed amounts plus a text and voice remark, under a header that gives the year and the three
 * summed targets. Loading runs in stages: the chosen year sets a date range; a first request
 * fetches the company's target settings and keeps the yearly ones; a second request fetches the
 * member's rows for that range; the rows are summed per username and the first summary is drawn.
 * The year and the running totals are fields shared by these stages. Choosing a new year from the
 * header, or receiving event id 118, starts the same load again.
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
import com.ralrimex.apkplug.view.picker.LunarCalendarPicker;
import com.ralrimex.apkplug.view.picker.LunarCalendarPickerDialog;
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
 * 目标管理-个人年度业绩目标
 *
 */
public class PersonYearlyTargetFragment extends BaseFragment {

    /**
     * Inflated in onCreateView; initViews finds every widget below inside it.
     */
    private View rootView;
    private LinearLayout hintLayout;
	private TextView headHintText;
    private ContactsTextView newAdded;
    private ContactsTextView oldCard;
    private ContactsTextView openUpCustomer;

    private TextView newAddedRemarkText;
    private PlayVoiceView newAddedRemarkVoice;
    private TextView oldCardRemarkText;
    private PlayVoiceView oldCardRemarkVoice;
    private TextView openUpCustomerRemarkText;
    private PlayVoiceView openUpCustomerRemarkVoice;

    /**
     * Set only through updateYear, which also rebuilds the five derived strings below from it.
     */
    private int year;
    private String yearFirstDate; // 年第一天
    private String yearLastDate; // 年最后一天
    private String yearText; // 年显示
    private String yearStype; // 年类型
    private String yearTimeHint; // 时间提示

    /**
     * The first three yearly target settings in server order. Index 0 feeds the newAdded row, 1
     * the oldCard row and 2 the openUpCustomer row, and rows returned by the second request are
     * matched to them by typeid.
     */
    private List<TargetInstallBean> targetInstalls;

    /**
     * The six totals below add up every matching row across all usernames. aggregateTargets adds
     * to them without clearing, so loadData sets them back to zero before each load.
     */
    private float newAddedTotalTarget;
    private float newAddedTotalComplete;

    private float oldCardTotalTarget;
    private float oldCardTotalComplete;

    private float openUpTotalTarget;
    private float openUpTotalComplete;

    /**
     * Must run before loadData so the date range and year type sent by loadSpreadTargets match the
     * shown year.
     */
    private void updateYear(int year) {
        this.year = year;
        // The yyyyMMdd forms are query bounds; the MM.dd forms below are only for display in the
        // header hint.
        yearFirstDate = DateUtil.getYearFirst(this.year, "yyyyMMdd");
        yearLastDate = DateUtil.getYearLast(this.year, "yyyyMMdd");
        yearText = String.valueOf(this.year);
        yearStype = ResourceUtil.getStringById(R.string.stype_year);
        String startDate = DateUtil.getYearFirst(this.year, "MM.dd");
        String endDate = DateUtil.getYearLast(this.year, "MM.dd");
        // The year is wrapped in a font tag so that Html.fromHtml in bindHeader can color it.
        yearTimeHint = ResourceUtil.getStringById(R.string.year_top_time, "<font color='" + Color.parseColor("#39b4de") + "'>" +
                String.valueOf(this.year), "</font>", startDate, endDate);
    }

    /**
     * Sets the totals and the list before any view exists, so onEventMainThread is never handed a
     * null list.
     */
    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        newAddedTotalTarget = 0;
        newAddedTotalComplete = 0;
        oldCardTotalTarget = 0;
        oldCardTotalComplete = 0;
        openUpTotalTarget = 0;
        openUpTotalComplete = 0;
        targetInstalls = new ArrayList<TargetInstallBean>();
        // Registering here pairs with unregistering in onDestroy; without that pairing the bus
        // would keep delivering to a destroyed fragment.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.wc_objectives_person_fragment_layout, container, false);
        return rootView;
    }

    /**
     * Views are found here rather than in onCreateView, and lazyLoad runs only after they are
     * bound, because loadData writes to them.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On first launch neither initViews nor the load runs, so headHintText stays null; the
        // null check in onEventMainThread relies on this.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        // Starts on the current calendar year; the header picker can change it later.
        updateYear(DateUtil.getYearOfNow(new Date()));
        initViews();
        lazyLoad();
    }

    /**
     * Called on the main thread by EventBus. The headHintText check skips the reload until
     * initViews has run, because loadData writes to views.
     */
    public void onEventMainThread(EventBusBean eventBean) {
        if (eventBean.getId() == 118 && headHintText != null) {
            loadData();
        }
    }

    /**
     * Finds every widget once. headHintText is looked up inside hintLayout, not rootView, so it
     * must belong to that layout.
     */
    private void initViews() {


        hintLayout = rootView.findViewById(R.id.hint_item_layout);
        headHintText = hintLayout.findViewById(R.id.head_hint_textview);
        newAdded = rootView.findViewById(R.id.new_added);
        oldCard = rootView.findViewById(R.id.old_card);
        openUpCustomer = rootView.findViewById(R.id.open_up_customer);

        newAddedRemarkText = rootView.findViewById(R.id.new_added_remark_text);
        newAddedRemarkVoice = rootView.findViewById(R.id.new_added_remark_voice);
        oldCardRemarkText = rootView.findViewById(R.id.old_card_remark_text);
        oldCardRemarkVoice = rootView.findViewById(R.id.old_card_remark_voice);
        openUpCustomerRemarkText = rootView.findViewById(R.id.open_up_customer_remark_text);
        openUpCustomerRemarkVoice = rootView.findViewById(R.id.open_up_customer_remark_voice);

    
        // The bottom divider of each of the three rows is hidden.
        ViewUtil.hide(newAdded.getBottomLine());
        ViewUtil.hide(oldCard.getBottomLine());
        ViewUtil.hide(openUpCustomer.getBottomLine());

    }

    /**
     * Returns true only when a load was started; when isVisible is false nothing is requested and
     * false is returned.
     */
    @Override
    protected boolean lazyLoad() {
        LogUtil.d("lazyLoad", "lazyLoad--start");
        if (!isVisible)
            return false;
        LogUtil.d("lazyLoad", "lazyLoad--ing");
        loadData();
        return true;
    }


    /**
     * 加载数据
     */
    private void loadData() {
        //初始化数据======================
        newAddedTotalTarget = 0;
        // These resets stop a second load from adding to the totals of the first; the list is
        // replaced for the same reason.
        newAddedTotalComplete = 0;
        oldCardTotalTarget = 0;
        oldCardTotalComplete = 0;
        openUpTotalTarget = 0;
        openUpTotalComplete = 0;
        targetInstalls = new ArrayList<TargetInstallBean>();

        // Draws the header right away with zero totals; showTotals draws it again once the figures
        // arrive.
        bindHeader(headHintText);
        // The company id scopes the settings request; a missing company bean would fail here
        // before any request is sent.
        CompanyBean  companyBean = PersonInfoManager.getInstance().getCompanyBean();
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectTargetInstall(
                companyBean.getCid(), null, null, null, true, new IInterFace.ISelectTargetInstallListener() {
                    @Override
                    public void getResult(List<TargetInstallBean> targetInstallList) {
                        // Fewer than three settings in the raw reply means nothing is drawn and
                        // the second request is never made.
                        if (targetInstallList != null && targetInstallList.size() > 2) {
                            for (TargetInstallBean targetInstall : targetInstallList) {
                                // Only settings whose stype equals the yearly type string are
                                // kept, in reply order. If fewer than three remain the load stops,
                                // because indexes 0 to 2 are read below.
                                if (ResourceUtil.getStringById(R.string.stype_year).equals(targetInstall.getStype())) {
                                    targetInstalls.add(targetInstall);
                                }
                            }
                            if (targetInstalls.size() < 3) {
                                return;
                            }

                            //1.新增人数
                            if (!TextUtils.isEmpty(targetInstalls.get(0).getName())) {
                                // Placeholder label showing zero completed, so the row has a
                                // caption before the second request answers. The first two rows
                                // use the money unit and the third uses the person count.
                                newAdded.setText(ResourceUtil.getStringById(R.string.rp_top_title, targetInstalls.get(0).getName(),
                                        ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.complete,ResourceUtil.getStringById(R.string.RMB_unit, 0))));
                                newAdded.getTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                            }
                            //2.老卡复充
                            if (!TextUtils.isEmpty(targetInstalls.get(1).getName())) {
                                oldCard.setText(ResourceUtil.getStringById(R.string.rp_top_title, targetInstalls.get(1).getName(),
                                        ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.complete,ResourceUtil.getStringById(R.string.RMB_unit,0))));
                                oldCard.getTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                            }
                            //3.开通定制
                            if (!TextUtils.isEmpty(targetInstalls.get(2).getName())) {
                                openUpCustomer.setText(ResourceUtil.getStringById(R.string.rp_top_title, targetInstalls.get(2).getName(),
                                        ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.complete,ResourceUtil.getStringById(R.string.person_amount, 0))));
                                openUpCustomer.getTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                            }
                            // The member's store id and username narrow the second request to this
                            // one person.
                            loadSpreadTargets(targetInstalls, PersonInfoManager.getInstance().getStoreBean().getSid(),
                                    PersonInfoManager.getInstance().getMemberBean().getUsername());
                        }
                    }
                }));

    }

    /**
     * 查询当前人年度信息
     */
    private void loadSpreadTargets(List<TargetInstallBean> targetInstalls, String sid, String username) {
        // The targetInstalls parameter is not read; aggregateTargets uses the field instead. The
        // year fields must already hold the chosen year.
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectTargetSpreadEpm(null, username, sid,
            PersonInfoManager.getInstance().getCompanyBean().getCid() , null, yearFirstDate, yearLastDate, yearStype, yearText,
                false, new IInterFace.ISelectTargetSpreadStoreListener() {
                    @Override
                    public void getResult(List<TargetBean> targetList) {
                        // An empty or null reply leaves the placeholder labels and the zero header
                        // unchanged.
                        if (targetList != null && targetList.size() > 0) {
                            aggregateTargets(targetList);
                        }
                    }
                }));
    }

    /**
     * 数据聚合
     */
    private void aggregateTargets(List<TargetBean> targetList) {
        // Builds one TotalTargetBean per distinct username, while also adding to the fragment-wide
        // totals that bindHeader shows.
        List<TotalTargetBean> targets = new ArrayList<TotalTargetBean>();

        if (targetList != null) {
            // The set removes duplicate usernames, so each person gets one summary however many
            // rows they have. It gives no fixed order, so with several usernames, which one
            // reaches index 0 is not defined.
            HashSet<String> usernames = new HashSet<String>();
            for (TargetBean target : targetList) {
                usernames.add(target.getUsername());
            }

            float totalNewlyAdded;
            float totalNewlyAddedRemark;
            float totalOldCard;
            float totalOldCardRemark;
            float totalOpenUp;
            float totalOpenUpRemark;

            // Every row is scanned once per username, so the work grows with usernames times rows.
            for (String username : usernames) {
                TotalTargetBean total = new TotalTargetBean();
                total.setUsername(username);
                total.setStore(false);
                String sid = null;
                totalNewlyAdded = 0;
                totalNewlyAddedRemark = 0;
                totalOldCard = 0;
                totalOldCardRemark = 0;
                totalOpenUp = 0;
                totalOpenUpRemark = 0;
                for (TargetBean target : targetList) {
                    // The name comes from the last row for this username, whatever its type.
                    if (username.equals(target.getUsername())) {
                        total.setName(target.getEpmname());
                    }
                    // A row counts toward at most one type, checked in order 0, 1, 2. Rows whose
                    // typeid matches none of the three are skipped apart from the name above.
                    if (target.getTypeid().equals(targetInstalls.get(0).getTypeid())) {
                        if (target.getUsername().equals(username)) {
                            // Targets and completed amounts come as strings. A non-numeric value
                            // throws NumberFormatException and a null throws NullPointerException,
                            // which stops the whole aggregation. Example: two rows for this type
                            // with targets "100" and "50" and completed "30" and "20" give 150 and
                            // 50.
                            totalNewlyAdded += Float.valueOf(target.getEpmtarget());
                            totalNewlyAddedRemark += Float.valueOf(target.getEpmcomplete());
                            newAddedTotalTarget += Float.valueOf(target.getEpmtarget());
                            newAddedTotalComplete += Float.valueOf(target.getEpmcomplete());
                            total.setNewlyAddedMemo(target.getRemark());
                            total.setNewlyAddedVoice(target.getRemarkvoice());
                            sid = target.getSid();
                        }
                    } else if (target.getTypeid().equals(targetInstalls.get(1).getTypeid())) {
                        if (target.getUsername().equals(username)) {
                            totalOldCard += Float.valueOf(target.getEpmtarget());
                            totalOldCardRemark += Float.valueOf(target.getEpmcomplete());
                            oldCardTotalTarget += Float.valueOf(target.getEpmtarget());
                            oldCardTotalComplete += Float.valueOf(target.getEpmcomplete());
                            total.setOldCardMemo(target.getRemark());
                            total.setOldCardVoice(target.getRemarkvoice());
                            sid = target.getSid();
                        }
                    } else if (target.getTypeid().equals(targetInstalls.get(2).getTypeid())) {
                        if (target.getUsername().equals(username)) {
                            totalOpenUp += Float.valueOf(target.getEpmtarget());
                            totalOpenUpRemark += Float.valueOf(target.getEpmcomplete());
                            openUpTotalTarget += Float.valueOf(target.getEpmtarget());
                            openUpTotalComplete += Float.valueOf(target.getEpmcomplete());
                            total.setOpenUpMemo(target.getRemark());
                            total.setOpenUpVoice(target.getRemarkvoice());
                            sid = target.getSid();
                        }
                    }
                }
                // sid, memo and voice come from the last matching row of each type, so later rows
                // overwrite earlier ones.
                total.setSid(sid);
                // Sums are kept as float strings, so 150 becomes "150.0"; NumberUtil.numBerUnit
                // formats them when shown. The Remark fields hold completed amounts, not targets.
                total.setNewlyAdded(String.valueOf(totalNewlyAdded));
                total.setNewlyAddedRemark(String.valueOf(totalNewlyAddedRemark));
                total.setOldCard(String.valueOf(totalOldCard));
                total.setOldCardRemark(String.valueOf(totalOldCardRemark));
                total.setOpenUp(String.valueOf(totalOpenUp));
                total.setOpenUpRemark(String.valueOf(totalOpenUpRemark));
                targets.add(total);
            }

        }
        // Only the first summary is drawn; with no rows nothing is drawn.
        if (targets.size() > 0) {
            showTotals(targets.get(0));
        }
    }

    /**
     * 显示员工年度信息
     */
    private void showTotals(TotalTargetBean total) {
        // Runs after aggregation, so the header now shows the summed targets instead of the zeros
        // from loadData.
        bindHeader(headHintText);
        newAddedRemarkText.setText(total.getNewlyAddedMemo());
        oldCardRemarkText.setText(total.getOldCardMemo());
        openUpCustomerRemarkText.setText(total.getOpenUpMemo());
        // An empty voice path hides that player instead of initialising it with nothing to play.
        if (!TextUtils.isEmpty(total.getNewlyAddedVoice())) {
            newAddedRemarkVoice.init(getActivity(), total.getNewlyAddedVoice());
        } else {
            ViewUtil.hide(newAddedRemarkVoice);
        }

        if (!TextUtils.isEmpty(total.getOldCardVoice())) {
            oldCardRemarkVoice.init(getActivity(), total.getOldCardVoice());
        } else {
            ViewUtil.hide(oldCardRemarkVoice);
        }

        if (!TextUtils.isEmpty(total.getOpenUpVoice())) {
            openUpCustomerRemarkVoice.init(getActivity(), total.getOpenUpVoice());
        } else {
            ViewUtil.hide(openUpCustomerRemarkVoice);
        }

        //1.新增人数
        if (!TextUtils.isEmpty(targetInstalls.get(0).getName())) {
            // Rewrites each row label with its completed sum, in the same format and units as the
            // placeholder in loadData.
            newAdded.setText(ResourceUtil.getStringById(R.string.rp_top_title, targetInstalls.get(0).getName(),
                    ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.complete,ResourceUtil.getStringById(R.string.RMB_unit
                            , NumberUtil.numBerUnit(total.getNewlyAddedRemark())))));
            newAdded.getTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
        }
        //2.老卡复充
        if (!TextUtils.isEmpty(targetInstalls.get(1).getName())) {
            oldCard.setText(ResourceUtil.getStringById(R.string.rp_top_title, targetInstalls.get(1).getName(),
                    ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.complete,ResourceUtil.getStringById(R.string.RMB_unit, NumberUtil.numBerUnit(total.getOldCardRemark())))));
            oldCard.getTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
        }
        //3.开通定制
        if (!TextUtils.isEmpty(targetInstalls.get(2).getName())) {
            openUpCustomer.setText(ResourceUtil.getStringById(R.string.rp_top_title, targetInstalls.get(2).getName(),
                    ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.complete,ResourceUtil.getStringById(R.string.person_amount, NumberUtil.numBerUnit(total.getOpenUpRemark())))));
            openUpCustomer.getTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
        }
    }

    /**
     * Builds the header from yearTimeHint and the three current target totals, then sets a click
     * listener that opens a year picker. Because the totals are read now, the header is right only
     * if called after aggregateTargets has filled them.
     */
    private void bindHeader(final TextView header) {
        header.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
        String preWeek = yearTimeHint;
        // Each total goes in its own font tag so the amounts show in a separate color once parsed
        // by Html.fromHtml.
        final String hintText = ResourceUtil.getStringById(R.string.week_top_hint_total
                , "<font color='" + Color.parseColor("#FF3824") + "'>" + NumberUtil.numBerUnit(newAddedTotalTarget) + "</font>"
                , "<font color='" + Color.parseColor("#FF3824") + "'>" + NumberUtil.numBerUnit(oldCardTotalTarget) + "</font>"
                , "<font color='" + Color.parseColor("#FF3824") + "'>" + NumberUtil.numBerUnit(openUpTotalTarget) + "</font>");
        // The two br tags put a blank line between the period line and the totals line.
        header.setText(Html.fromHtml(ResourceUtil.getStringById(R.string.target_top_hint_time, preWeek) +
                "<br /><br />" +
                hintText));
        ViewUtil.setTextViewSize(getActivity(), header, com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_B);
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the year shown now; only the chosen year is used, and month
                // and day are ignored.
                LunarCalendarPickerDialog datePickerDialog = new LunarCalendarPickerDialog(getActivity(),
                        3,
                        new LunarCalendarPickerDialog.OnDateSetListener() {
                            // The date range and hint are rebuilt for the chosen year before
                            // anything reads them.
                            public void onDateSet(LunarCalendarPicker view, int year, int month, int day, boolean isLeapmonth,
                                                  boolean isAppointUnShow) {
                                PersonYearlyTargetFragment.this.year = year;
                                updateYear(year);
                                // Shows the new period at once, still with the old totals captured
                                // in hintText; the loadData call below then redraws the header
                                // with zeros and later with the new figures.
                                bindHeaderText(header, hintText);
                                loadData();
                            }
                        }, year, 0, 0, false, true, false, false, 1);
                datePickerDialog.setOrangeTheme(true);
                datePickerDialog.show();
            }
        });
    }

    /**
     * Same layout and listener as bindHeader, but it keeps the given totals text and leaves the
     * text color unchanged. It is only called from bindHeader's picker, and the loadData that
     * follows replaces this listener again.
     */
    private void bindHeaderText(final TextView header, final String hintText) {
            header.setText(Html.fromHtml(ResourceUtil.getStringById(R.string.target_top_hint_time, yearTimeHint) +
                    "<br /><br />" +
                    hintText));
            ViewUtil.setTextViewSize(getActivity(), header, com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_B);
            header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LunarCalendarPickerDialog datePickerDialog = new LunarCalendarPickerDialog(getActivity(),
                            3,
                            new LunarCalendarPickerDialog.OnDateSetListener() {
                                public void onDateSet(LunarCalendarPicker view, int year, int month, int day, boolean isLeapmonth,
                                                      boolean isAppointUnShow) {
                                    // Unlike bindHeader's listener, this one does not redraw the
                                    // header before loading; loadData's own call to bindHeader
                                    // does that.
                                    PersonYearlyTargetFragment.this.year = year;
                                    updateYear(year);
                                    loadData();
                                }
                            }, year, 0, 0, false, true, false, false, 1);
                    datePickerDialog.setOrangeTheme(true);
                    datePickerDialog.show();
                }
            });

    }
}
