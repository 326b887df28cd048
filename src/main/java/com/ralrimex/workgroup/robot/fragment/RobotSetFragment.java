package com.ralrimex.workgroup.robot.fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.ralrimex.apkplug.common.view.CheckBoxEx;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.SingleBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.NewFlowMulitSelectionView;
import com.ralrimex.workgroup.baselibrary.view.SingleCheckView;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.robot.beans.RobotSetBean;
import com.ralrimex.workgroup.utils.NavigateUtil;
import de.greenrobot.event.EventBus;
import debug.BaseApplication;
import java.util.ArrayList;
import java.util.List;
import android.text.Spanned;
import com.zenralia.phone.R;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.manager.InitDataUtil;
import com.ralrimex.workgroup.robot.beans.RobotBasis;
import com.ralrimex.workgroup.beans.BottomMenuBean;
import com.ralrimex.workgroup.views.BottomMenuDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import com.ralrimex.apkplug.view.picker.LunarCalendarPicker;
import com.ralrimex.apkplug.view.picker.LunarCalendarPickerDialog;
import com.ralrimex.apkplug.view.picker.PickerDataSet;
import com.ralrimex.apkplug.view.picker.TimePicker;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import org.xutils.common.Callback;
import android.text.InputType;
import android.widget.ImageView;


/**
 * Shows and edits one robot-manager rule. The rule type comes from the "setid" argument; the rule
 * template is loaded from the server, and each editable value is shown as a clickable span that
 * opens an edit dialog and then redraws the rule.
 */
public class RobotSetFragment extends BaseFragment {
    private View headerView;

    private TextView customerCountText;

    private TextView memberCountText;

    private TextView countText;

    private int memberCount;

    private int customerCount;

    private View middleDivider;

    private View dutyPanel;

    private View firstRuleView;

    private View dayRow;

    private View customerRow;

    private View memberRow;

    private View stepCheckRow;

    private View customMeetingRow;

    private View holidayMeetingRow;

    private View remindTimeRow;

    private View secondRemindTimeRow;

    private View basisFooter;

    private View bossNameLine;

    private TextView detailSummaryText;

    private TextView firstSectionLabel;

    private TextView hintTextView;

    private TextView confirmButton;

    private TextView cancelButton;

    private TextView stepValueText;

    private CheckBoxEx dutyCheck1;

    private NewFlowMulitSelectionView multiSelectionView;

    private CheckBoxEx dutyCheck2;

    private CheckBoxEx dutyCheck3;

    private CheckBoxEx dutyCheck4;

    private CheckBoxEx dutyCheck5;

    private CheckBoxEx dutyCheck6;

    private LinearLayout birthdaySection;

    private Bundle argumentBundle;

    private View contentView;

    private StoreBean store;

    private TextView descriptionText;

    private TextView bossNameText;

    private SingleCheckView morningCheckView;

    private SingleCheckView afternoonCheckView;

    private SingleCheckView holidayCheckView;

    private View emptyView;

    private View loadingView;

    private View contentLine;

    private RobotSetBean robotSet;

    private String ruleType;

    private String ruleName;

    private TextView tipTextView;

    private TextView valueTextView;

    private LinearLayout basisContainer;

    private LinearLayout customerLayout;

    private LinearLayout memberLayout;

    private LinearLayout timeLayout;

    private View bottomView2;

    private View countView;

    private View bottomView;

    /**
     * The array index becomes the SingleBean id in loadRobotSet, so reordering or inserting
     * entries changes the id each role name maps to.
     */
    private String[] dutyRoleNames = new String[]{"所有员工", "BOSS", "店长", "对应顾问", "对应美容师", "前台", "巡店经理", "股东"};

    /**
     * Default hint text. Rule binders overwrite this field with their own hint before showing it.
     */
    private String tipText = "亲~设置规则后，机器人店长即可自动提醒员工上班啦~";

    private String[] weekdayNames = new String[]{"周一", "周二", "周三", "周四",
            "周五", "周六", "周日"};

    private View rootView;

    private View footerView;

    private TextView statusText;

    private View optionRowEleven;

    private View optionRowTen;

    private View optionRowEight;

    private LinearLayout contentLayout;

    private View titleView;

	private View rowView;

    private View extraView;

    private TextView tvNumber;

    private TextView tvMemberNumber;

    private View headView1;

    private View headView2;

    private View headView3;

    private View bottomView1;

    private View topDivider;

    private View bottomDivider;

    private NewFlowMulitSelectionView flowSelectionView;

    private TextView secondSummaryText;

    private View step5Line;

    private TextView step4Value;

    /**
     * Receives the text entered in the edit dialog. Each rule binder writes it into robotSet and
     * into the bean it is drawing, then redraws.
     */
    public interface IEditLisenter {
        void getResult(String result);
    }

    /**
     * Receives the time string chosen in the time dialog, handled the same way as IEditLisenter
     * results.
     */
    public interface ITimeSetListener {
        void onTimeSet(String result);
    }

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // The arguments Bundle must be present. "setid" must be non-null because
        // ruleType.equals(...) is called on it, and "store_bean" is needed for store.getSid() in
        // the request. A missing "memberNum" or "consumerNum" reads as 0.
        argumentBundle = getArguments();
        store = (StoreBean) argumentBundle.getSerializable("store_bean");
        ruleName = argumentBundle.getString("setname");
        ruleType = argumentBundle.getString("setid");
        memberCount = argumentBundle.getInt("memberNum");
        customerCount = argumentBundle.getInt("consumerNum");
        RobotSetBean bean = (RobotSetBean) argumentBundle
                .getSerializable("setbean");
        // A bean passed in the arguments is kept only when present, so a null "setbean" leaves
        // robotSet null until the server answers.
        if (bean != null) {
            robotSet = bean;
        }
        // Registered here and unregistered in onDestroy. The pair must stay matched, or events
        // keep reaching a destroyed fragment.
        EventBus.getDefault().register(this);
    }

    public void onEventMainThread(EventBusBean eventBusBean) {
        if ((eventBusBean instanceof EventBusBean)) {
            EventBusBean eventBus = eventBusBean;
            // Event id 235 redraws the human-answer rule from the current robotSet, whatever rule
            // type this fragment was opened with.
            if (eventBus.getId() == 235) {
                showHumanAnswerRule(robotSet);
            }
        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // While the application is restarting, the views are not bound and nothing is loaded.
        // Every view field stays null for this fragment instance.
        if(BaseApplication.getInstance().isFirstLaunch()){
            return;
        }
        initViews();
        loadRobotSet();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void loadRobotSet() {

        // A bean passed in with setid "1000" is drawn directly. No request is made and the
        // duty-role list is not filled.
        if (robotSet != null && robotSet.getSetid().equals("1000")) {
            showTimeRule(robotSet);
            return;
        }

        List<SingleBean> sourceList = new ArrayList<SingleBean>();
        // Rebuilt on every load so the selection view always holds exactly the eight role names,
        // with ids 0 to 7.
        for (int i = 0; i < dutyRoleNames.length; i++) {
            SingleBean singleBean = new SingleBean();
            singleBean.setId(i);
            singleBean.setName(dutyRoleNames[i]);
            sourceList.add(singleBean);
        }
        multiSelectionView.setList(sourceList);

        // The template is requested for the current company, this store and the rule type.
        // Everything below runs only when the listener reports a result.
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectRobotMsgTemplte(
                PersonInfoManager.getInstance().getCompanyBean().getCid(), store.getSid(),
                ruleType, false, new IInterFace.IQueryRobotTemplteLisenter() {
                    @Override
                    public void getResult(RobotSetBean robotSetBean) {
                        // A null result leaves both the screen and robotSet as they were.
                        if (robotSetBean != null) {
                            // robotSet is replaced by the server bean before drawing. In this
                            // path, the edit callbacks write to robotSet and to the bean passed
                            // in, which are the same object.
                            robotSet = robotSetBean;
                            if (ruleType.equals("001")) {
                                showOnDutySchedule(robotSetBean);
                            } else if (ruleType.equals("002")) {
                                showOffDutySchedule(robotSetBean);
                            } else if (ruleType.equals("003")) {
                                showHandoverRules(robotSetBean);
                            } else if (ruleType.equals("004")) {
                                showMorningMeetingRule(robotSetBean);
                            } else if (ruleType.equals("005")) {
                                showMeetingSchedule(robotSetBean);
                            } else if (ruleType.equals("006")) {
                                showNoticeRule(robotSetBean);
                            } else if (ruleType.equals("007")) {
                                bindRobotSet(robotSetBean);
                            } else if (ruleType.equals("008")) {
                            } else if (ruleType.equals("009")) {
                                showHumanAnswerRule(robotSetBean);
                            } else if (ruleType.equals("010")) {
                                showScheduledCallRule(robotSetBean);
                            } else if (ruleType.equals("011")) {
                                showBirthdayCallRule(robotSetBean);
                            } else if (ruleType.equals("012")) {
                                showCustomerCall(robotSetBean);
                            } else if (ruleType.equals("013")) {
                                showRemindRule(robotSetBean);
                            } else if (ruleType.equals("014")) {
                                showCountRules(robotSetBean);
                            } else if (ruleType.equals("015")) {
                                bindCustomerReminder(robotSetBean);
                            } else if (ruleType.equals("016")) {
                                bindMemberReminder(robotSetBean);
                            } else if (ruleType.equals("017")) {
                                bindCareRule(robotSetBean);
                            } else if (ruleType.equals("018")) {
                                showConsumeRule(robotSetBean);
                            } else if (ruleType.equals("019")) {
                                bindMemberRule(robotSetBean);
                            } else if (ruleType.equals("020")) {
                                bindUnclaimedRedPacketRemindText(robotSetBean);
                            } else if (ruleType.equals("021")) {
                                bindRuleText(robotSetBean);
                            } else if (ruleType.equals("022")) {
                                showHolidayRules(robotSetBean);
                            } else if (ruleType.equals("023")) {
                                bindRuleTextWithCount(robotSetBean);
                            } else if (ruleType.equals("024")) {
                                bindRedPacketRemindText(robotSetBean);
                            } else if (ruleType.equals("025")) {
                                showRedPacketRule(robotSetBean);
                            } else if (ruleType.equals("026")) {
                                bindLimitedOfferRemindText(robotSetBean);
                            } else if (ruleType.equals("027")) {
                                showLimitDiscountRule(robotSetBean);
                            } else if (ruleType.equals("028")) {
                                showCustomerRule(robotSetBean);
                            } else if (ruleType.equals("029")) {
                                showTimeRules(robotSetBean);
                            } else if (ruleType.equals("030")) {
                                showNewCustomerRuleTips(robotSetBean);
                            } else if (ruleType.equals("031")) {
                                showDealRuleTips(robotSetBean);
                            } else if (ruleType.equals("032")) {
                                bindPlanRuleView(robotSetBean);
                            } else if (ruleType.equals("033")) {
                                bindSaleRuleView(robotSetBean);
                            } else if (ruleType.equals("034")) {
                                bindFailureReminder(robotSetBean);
                            } else if (ruleType.equals("035")) {
                                bindOrderRule(robotSetBean);
                            } else if (ruleType.equals("036")) {
                                showTimeRules2(robotSetBean);
                            } else if (ruleType.equals("037")) {
                                showOnShelfTips(robotSetBean);
                            } else if (ruleType.equals("038")) {
                                showProductRule(robotSetBean);
                            } else if (ruleType.equals("039")) {
                                showFanRule(robotSetBean);
                            } else if (ruleType.equals("040")) {
                                showNoReplyRule(robotSetBean);
                            } else if (ruleType.equals("041")) {
                                showChainRule(robotSetBean);
                            } else if (ruleType.equals("042")) {
                                showBonusRule(robotSetBean);
                            } else if (ruleType.equals("043")) {
                                showStoreRemind(robotSetBean);
                            }
                            else if (ruleType.equals("046")) {
                                showEmployeeTask(robotSetBean);
                            }else if (ruleType.equals("047")) {
                                showProductCardRule(robotSetBean);
                            }else if (ruleType.equals("048")) {
                                showOffShelfRule(robotSetBean);
                            } else if(ruleType.equals("049")){
                                showEntryRule(robotSetBean);
                            }
                            else if (ruleType.equals("1000")) {
                                showTimeRule(robotSetBean);
                            }
                            // Applied after the rule-specific binding, and only when the server
                            // sent a non-empty comma-separated duty string.
                            String msgduties = robotSetBean.getInnermsgduty();
                            if (!TextUtils.isEmpty(msgduties)) {
                                multiSelectionView.setCheck(codesToLabels(msgduties), ",");
                            }
                        }
                    }
                }));
    }

    /**
     * Reusable layout for the "1000" rule. It hides the member, count and selection views and
     * shows one clickable time line plus one clickable value.
     */
    private void showTimeRule(final RobotSetBean bean) {
        memberLayout.setVisibility(View.GONE);
        countView.setVisibility(View.GONE);
        multiSelectionView.setVisibility(View.GONE);
        final String time = bean.getTime1();
        tipText = "亲~设置规则后，短信机器人即可帮您自动管员工啦~";
        tipTextView.setText(tipText);
        // Worked example: with time "10", the text is " 周获客任务到周四未过半，10点自动提醒员工" and ind1 is 13, so
        // the span covers [13, 15). The literal holds no digits, so a numeric time is found at its
        // inserted position.
        String text = " 周获客任务到周四未过半，" + time + "点自动提醒员工";
        SpannableString spannableString = new SpannableString(text);
        int ind1 = text.indexOf(time);
        ClickableSpan clickableSpan1 = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                // The dialog opens with the time captured when this span was built. Redrawing
                // after the change rebuilds the span so the next tap starts from the new value.
                showTimeEditDialog(time, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String result) {
                        robotSet.setTime1(result);
                        bean.setTime1(result);
                        showTimeRule(bean);
                    }
                });
            }

            // Every clickable value is drawn in font_color_M without an underline, so it reads as
            // an editable field rather than a link.
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);
            }
        };
        spannableString.setSpan(clickableSpan1, ind1, ind1 + time.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The morning row's title is used as a plain text line. Its checkbox is hidden, and the
        // afternoon and holiday rows are not shown.
        morningCheckView.getTitleTextView().setText(spannableString);
        // Without LinkMovementMethod the ClickableSpan never receives taps.
        morningCheckView.getTitleTextView().setMovementMethod(
                LinkMovementMethod.getInstance());
        morningCheckView.setVisibility(View.VISIBLE);
        morningCheckView.getCheckBoxEx().setVisibility(View.GONE);
        afternoonCheckView.setVisibility(View.GONE);
        holidayCheckView.setVisibility(View.GONE);
        final String value1 = bean.getValue1();
        // Searching value1 within itself gives 0, so the span covers the whole value text. value1
        // must be non-null here, because indexOf(null) throws.
        int ind2 = value1.indexOf(value1);
        SpannableString string1 = new SpannableString(value1);
        string1.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                showEditDialog(value1, new IEditLisenter() {

                    @Override
                    public void getResult(String result) {
                        robotSet.setValue1(result);
                        bean.setValue1(result);
                        showTimeRule(bean);
                    }
                });
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);
            }
        }, ind2, ind2 + value1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Rendering the rule again replaces this text and its spans, so earlier spans are not
        // kept.
        valueTextView.setText(string1);
        valueTextView.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * 进货提醒
     */
    private void showEntryRule(final RobotSetBean setBean) {
        // The stock-entry rule shows the member count row and hides the basis, customer and bottom
        // panels. Redrawing repeats these calls without side effects.
        basisContainer.setVisibility(View.GONE);
        bottomView.setVisibility(View.GONE);
        customerLayout.setVisibility(View.GONE);
        bottomView2.setVisibility(View.GONE);

        memberLayout.setVisibility(View.VISIBLE);
        countView.setVisibility(View.VISIBLE);
        setBean.getTime1();
        memberCountText.setText(memberCount + "人");
        // Tapping the member count opens the member detail screen for this store.
        memberCountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateUtil.startMemberCallDetailActivity(getActivity(), store);
            }
        });
        tipText = "亲~设置规则后，机器人店长即可自动提醒员工进货啦~";
        tipTextView.setText(tipText);
        final String value1 = setBean.getValue1();
        final String value2 = setBean.getValue2();
        final String value3 = setBean.getValue3();
        final String value4 = setBean.getValue4();

        // The text begins with the 10-character literal "【员工名称、员工名称】", so with an ordinary value1,
        // ind1 is 10.
        String text = "【员工名称、员工名称】" + value1 + "这是小鸽子第二次/最后一次提醒你" + value2 + "【产品名称】" + value3
                +"【员工名称、员工名称】"+value4;

        // Each index is the first occurrence of the value in the whole text. If a value also
        // appears in a literal or in an earlier value, its span lands on that earlier place, and
        // equal values put two spans on one range. An empty value gives a zero-length span at its
        // first match, and a null value makes indexOf throw.
        int ind1 = text.indexOf(value1);
        int ind2 = text.indexOf(value2);
        int ind3 = text.indexOf(value3);
        int ind4 = text.indexOf(value4);
        SpannableString spannableString = new SpannableString(text);
        ClickableSpan clickableSpan1 = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                showEditDialog(value1, new IEditLisenter() {
                    @Override
                    public void getResult(String result) {
                        // robotSet and setBean are both updated, then the rule is redrawn so every
                        // span is rebuilt from the new values.
                        robotSet.setValue1(result);
                        setBean.setValue1(result);
                        showEntryRule(setBean);
                    }
                });
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan clickableSpan2 = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                showEditDialog(value2, new IEditLisenter() {
                    @Override
                    public void getResult(String result) {
                        robotSet.setValue2(result);
                        setBean.setValue2(result);
                        showEntryRule(setBean);
                    }
                });
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan clickableSpan3 = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                showEditDialog(value3, new IEditLisenter() {
                    @Override
                    public void getResult(String result) {
                        robotSet.setValue3(result);
                        setBean.setValue3(result);
                        showEntryRule(setBean);
                    }
                });
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan clickableSpan4 = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                showEditDialog(value4, new IEditLisenter() {
                    @Override
                    public void getResult(String result) {
                        robotSet.setValue4(result);
                        setBean.setValue4(result);
                        showEntryRule(setBean);
                    }
                });
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);
            }
        };
        spannableString.setSpan(clickableSpan1, ind1, ind1 + value1.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(clickableSpan2, ind2, ind2 + value2.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(clickableSpan3, ind3, ind3 + value3.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(clickableSpan4, ind4, ind4 + value4.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        valueTextView.setText(spannableString);

        valueTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 下架通知
     */
    private void showOffShelfRule(final RobotSetBean setBean) {
        // This time is the number of minutes after an item goes off the shelf when the notice is
        // sent.
        final String time = setBean.getTime1();
        tipText = "亲~设置规则后，机器人店长即可自动提醒员工查看新下架的产品卡项啦~";
        tipTextView.setText(tipText);
        String text = "产品卡项下架后的" + time + "分钟";
        SpannableString spannableString = new SpannableString(text);
        // Worked example: the literal "产品卡项下架后的" is 8 characters, so with time "30", ind1 is 8 and
        // the span covers [8, 12), which is "30分钟".
        int ind1 = text.indexOf(time);
        ClickableSpan clickableSpan1 = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                showTimeEditDialog(time, new ITimeSetListener() {

                    @Override
                    public void onTimeSet(String result) {
                        robotSet.setTime1(result);
                        setBean.setTime1(result);
                        showOffShelfRule(setBean);
                    }
                });
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);
            }
        };
        // the span also covers the "分钟" unit after the time
        spannableString.setSpan(clickableSpan1, ind1, ind1 + time.length() + 2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        morningCheckView.getTitleTextView().setText(spannableString);
        morningCheckView.getTitleTextView().setMovementMethod(
                LinkMovementMethod.getInstance());
        morningCheckView.setVisibility(View.VISIBLE);
        morningCheckView.getCheckBoxEx().setVisibility(View.GONE);
        afternoonCheckView.setVisibility(View.GONE);


        final String value1 = setBean.getValue1();
        final String value2 = setBean.getValue2();
        holidayCheckView.setVisibility(View.GONE);
        final String value3 = setBean.getValue3();


        // value1 starts the text, so ind4 is 0. The same first-occurrence rule applies: if value2
        // or value3 also appear inside value1 or a literal, their spans land on the earlier match.
        String text2 = value1 + "【门店名称】" + value2 + "【产品名称】" + value3;

        int ind4 = text2.indexOf(value1);
        int ind5 = text2.indexOf(value2);
        int ind6 = text2.indexOf(value3);
        SpannableString spannableString2 = new SpannableString(text2);
        ClickableSpan clickableSpan2 = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                showEditDialog(value1, new IEditLisenter() {

                    @Override
                    public void getResult(String result) {
                        robotSet.setValue1(result);
                        setBean.setValue1(result);
                        showOffShelfRule(setBean);
                    }
                });
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan clickableSpan3 = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                showEditDialog(value2, new IEditLisenter() {

                    @Override
                    public void getResult(String result) {
                        robotSet.setValue2(result);
                        setBean.setValue2(result);
                        showOffShelfRule(setBean);
                    }
                });
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan clickableSpan4 = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                showEditDialog(value3, new IEditLisenter() {

                    @Override
                    public void getResult(String result) {
                        robotSet.setValue3(result);
                        setBean.setValue3(result);
                        showOffShelfRule(setBean);
                    }
                });
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);
            }
        };
        spannableString2.setSpan(clickableSpan2, ind4, ind4 + value1.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString2.setSpan(clickableSpan3, ind5, ind5 + value2.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString2.setSpan(clickableSpan4, ind6, ind6 + value3.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        valueTextView.setText(spannableString2);
        valueTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Renders the product-card rule as tappable text. Each tap opens an editor, writes the result
     * to both robotSet and bean, then calls this method again so the spans are rebuilt from the
     * new values.
     */
    private void showProductCardRule(final RobotSetBean bean) {
        final String time1 = bean.getTime1();

        tipText = "亲~设置规则后，机器人店长即可自动提醒员工查看新上架的产品卡项啦~";
        tipTextView.setText(tipText);

        String timeStr = "产品卡项启用上架后的" + time1 + "分钟";
        SpannableString spannableString = new SpannableString(timeStr);
        // The prefix holds no digits, so a numeric time1 is found at the end of the prefix. The
        // span runs two characters past time1 to cover "分钟", so time1 must be non-null.
        int start = timeStr.indexOf(time1);
        // 可点击范围包含时间值及其后的“分钟”两个字
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showTimeEditDialog(time1, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        robotSet.setTime1(time);
                        bean.setTime1(time);
                        // Rebuilding is required because each span captured the old final values
                        // when it was created.
                        showProductCardRule(bean);
                    }
                });

            }
        }, start, start + time1.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        morningCheckView.getTitleTextView().setText(spannableString);
        // A ClickableSpan receives taps only when the TextView uses LinkMovementMethod.
        morningCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
        morningCheckView.setVisibility(View.VISIBLE);
        // In this mode only the title text of the morning check view is shown, and its checkbox is
        // hidden.
        morningCheckView.getCheckBoxEx().setVisibility(View.GONE);
        afternoonCheckView.setVisibility(View.GONE);
        holidayCheckView.setVisibility(View.GONE);


        final String value1 = bean.getValue1();
        final String value2 = bean.getValue2();
        final String value3 = bean.getValue3();

        // The three values are joined around fixed labels. For example, "A【门店名称】B【产品名称】C" gives
        // spans at 0, 7 and 14.
        String value = value1 + "【门店名称】" + value2 + "【产品名称】" + value3;
        // indexOf returns the first match. If a value also appears earlier in the text, for
        // example when value2 equals value1, its span lands on that earlier occurrence, so the
        // values need to be distinct.
        int index1 = value.indexOf(value1);
        final int index2 = value.indexOf(value2);
        int index3 = value.indexOf(value3);

        SpannableString spannableString2 = new SpannableString(value);
        spannableString2.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showEditDialog(value1, new IEditLisenter() {
                    @Override
                    public void getResult(String result) {
                        robotSet.setValue1(result);
                        bean.setValue1(result);
                        showProductCardRule(bean);
                    }
                });
            }
        }, index1, index1 + value1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString2.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showEditDialog(value2, new IEditLisenter() {
                    @Override
                    public void getResult(String result) {
                        robotSet.setValue2(result);
                        bean.setValue2(result);
                        showProductCardRule(bean);
                    }
                });
            }
        }, index2, index2 + value2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString2.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showEditDialog(value3, new IEditLisenter() {
                    @Override
                    public void getResult(String result) {
                        robotSet.setValue3(result);
                        bean.setValue3(result);
                        showProductCardRule(bean);
                    }
                });
            }
        }, index3, index3 + value3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        valueTextView.setText(spannableString2);
        valueTextView.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * Hides the time, selection and duty sections and lists the rule's answer items from the
     * server.
     */
    private void showHumanAnswerRule(RobotSetBean bean) {
        tipText = "亲~设置规则后，机器人店长即可像人一样回答业务问题啦~";
        tipTextView.setText(tipText);

        ViewUtil.hide(timeLayout);
        ViewUtil.hide(footerView);
        ViewUtil.hide(bottomView);
        ViewUtil.hide(contentLine);
        ViewUtil.hide(multiSelectionView);
        ViewUtil.hide(dutyPanel);

        // Clearing the container before the request keeps repeated calls from stacking duplicate
        // items.
        basisContainer.removeAllViews();

        // The query needs a current company and a non-null store.
        addHttpHandler(LogicHttpImpl.create(getActivity()).queryRobotBasis(InitDataUtil.getInstance().getCurrentCompanyBean().getCid(), store.getSid(), null, true, new IInterFace.IGetRobotBasisLisenter() {
            @Override
            public void getResult(List<RobotBasis> basises) {
                if (basises != null) {
                    for (RobotBasis basis : basises) {
                        addBasisItemView(basis, basisContainer);
                    }
                }
                // The add entry is appended last, even when the list is null, so it is always
                // present.
                addAddItemView(basisContainer);
            }
        }));
    }

    /**
     * Binds the morning-meeting rule in the bean to the views. Every edit callback below writes
     * the new value and calls this again, so the spans, captured values and listeners are rebuilt
     * from the updated bean.
     */
    private void bindRobotSet(final RobotSetBean bean) {

        tipText = "亲~设置规则后，机器人店长即可自动主持晨会啦~";
        tipTextView.setText(tipText);
        // The defaults are written into the bean itself, before the day lookup below, so that
        // lookup always gets a value. A later rebind keeps any value that is not empty.
        if (TextUtils.isEmpty(bean.getSdate1())) {
            bean.setSdate1("1");
        }
        if (TextUtils.isEmpty(bean.getEdate1())) {
            bean.setEdate1("7");
        }
        if (TextUtils.isEmpty(bean.getTime1())) {
            bean.setTime1("8:00");
        }
        if (TextUtils.isEmpty(bean.getValue2())) {
            bean.setValue2("各位美女，大家早上好！一天之计在于晨，又是新的美好的一天啦。" +
                    "很高兴由小鸽子主持今天的晨会。现在，请大家准备跟小鸽子一起，拿出最佳的状态，用饱满的激情，激励自己。" +
                    "三二一，开始：我很健康，我很快乐，我充满活力。\n" +
                    "今天的晨会，分为3个部分：第一部分，总结昨天的业绩，发布业绩排行榜。" +
                    "第二部分，安排今天的工作。第三部分：一起跳热身舞蹈");
        }
        if (TextUtils.isEmpty(bean.getValue3())) {
            bean.setValue3("现在，开始晨会的第一部分：总结昨天的业绩，发布业绩排行榜。" +
                    "昨天，咱们青禾美容会所的总销售额是10万，其中，新客户业绩是5万，老客户耗卡业绩是5万。" +
                    "昨天全天的业绩，【已完成的场景1：完成了本周销售目标的20%，达到了平均日销量的要求，还是不错的，为大家点赞；" +
                    "未完成的场景2：没有达到平均日销量的要求，大家一定要重视，要继续努力。】" +
                    "昨天的销售冠军是小龙女，亚军是范冰冰，第三名是花千骨，第四名是李莫愁。" +
                    "各位美女同事，作为主持人，小鸽子需要说几句心里话和大家共勉。" +
                    "小鸽子需要说的心里话是：大家牢牢记住我们的最高执行力--为目标而活。" +
                    "昨天做得好的同事，再接再厉；做得不理想的同事，也没有关系，知耻后勇，今天迎头追上。");
        }
        if (TextUtils.isEmpty(bean.getValue4())) {
            bean.setValue4("现在，开始晨会的第二部分：小鸽子要安排今天的工作了。" +
                    "美容师范冰冰，上午十点要预约客户张子怡、刘诗诗到店做护理；范冰冰今天要完成业绩1万元，拓8个有效的新客。" +
                    "美容师小龙女，上午十点要预约客户周芷若、任盈盈到店做护理；小龙女今天要完成业绩2万元，拓5个有效的新客。" +
                    "顾问花千骨，今天需要回访客户白子画。店长李莫愁，今天需要完成业绩5万。");
        }
        if (TextUtils.isEmpty(bean.getValue5())) {
            bean.setValue5("接下来，是晨会的最后一个环节：跳舞。在跳舞之前，提醒大家一下，跳舞结束10分钟之后，请大家集体搞卫生，请店长检查卫生。");
        }
        if (TextUtils.isEmpty(bean.getValue6())) {
            bean.setValue6("好啦~现在，开始晨会的第三部分：跟晓鸽子一起跳热身舞蹈。大家准备好，三二一，开始：");
        }


        // Stored days are 1-based strings from "1" to "7", so "1" maps to 周一 and "7" to 周日. A
        // value that is not a number throws NumberFormatException, and a number outside 1..7
        // throws ArrayIndexOutOfBoundsException.
        String sdate1 = weekdayNames[Integer.valueOf(bean.getSdate1()) - 1];
        String edate1 = weekdayNames[Integer.valueOf(bean.getEdate1()) - 1];
        final String time1 = bean.getTime1();

        // With the defaults this reads "周一到周日的8:00". The three span ranges below are offsets into
        // this exact string.
        String monStartWeek = sdate1 + "到" + edate1 + "的" + time1;

        SpannableString spannableString = new SpannableString(
                monStartWeek);

        //处理高亮

        int startIndex = monStartWeek.indexOf(sdate1);
        // indexOf returns the first match. If the start and end day are the same, endIndex equals
        // startIndex, and both day spans land on the first name.
        int endIndex = monStartWeek.indexOf(edate1);
        // Weekday names contain no digits, so the time can only match at its own position after
        // "的".
        int weekIndex = monStartWeek.indexOf(time1);

        ClickableSpan clickableSpan = new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Drawn in the theme highlight color with no underline, so the editable parts
                // stand out without looking like web links.
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showWeekDayMenu(new BottomMenuDialog.OnItemClickLisenter() {
                    @Override
                    public void onItemClick(BottomMenuBean item, View view) {
                        // Both robotSet and the bean are updated so they stay in step, then the
                        // rebind makes the span text and its captured values show the new day.
                        robotSet.setSdate1(String.valueOf(item.getId()));
                        bean.setSdate1(String.valueOf(item.getId()));
                        bindRobotSet(bean);
                    }
                });
            }
        };
        // The label string is built once and never edited, so the flag only sets the span bounds.
        // The start span covers just the start day's characters.
        spannableString.setSpan(clickableSpan, startIndex, startIndex + sdate1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                // The time shown now is passed in as the picker's starting value. The captured
                // time1 only stays current because every change triggers a rebind.
                showTimePicker(time1, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time1) {
                        robotSet.setTime1(time1);
                        bean.setTime1(time1);
                        bindRobotSet(bean);
                    }
                });
            }
        }, weekIndex, weekIndex + time1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan clickableSpan3 = new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showWeekDayMenu(new BottomMenuDialog.OnItemClickLisenter() {
                    @Override
                    public void onItemClick(BottomMenuBean item, View view) {
                        robotSet.setEdate1(String.valueOf(item.getId()));
                        bean.setEdate1(String.valueOf(item.getId()));
                        bindRobotSet(bean);
                    }
                });
            }
        };
        spannableString.setSpan(clickableSpan3, endIndex, endIndex + edate1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        morningCheckView.getTitleTextView().setText(spannableString);
        morningCheckView.setVisibility(View.VISIBLE);
        // ClickableSpan.onClick only fires when the TextView has LinkMovementMethod set, so
        // without this line the day and time labels do not respond to taps.
        morningCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
        afternoonCheckView.getTitleTextView().setText("节假日照常主持晨会");
        afternoonCheckView.setVisibility(View.VISIBLE);


        final String value1 = bean.getValue1();
        final String value2 = bean.getValue2();
        final String value3 = bean.getValue3();
        final String value4 = bean.getValue4();
        final String value5 = bean.getValue5();
        final String value6 = bean.getValue6();

        // An empty value leaves the view's current text in place rather than clearing it.
        if (!TextUtils.isEmpty(value1)) {
            firstSectionLabel.setText(value1);
        }
        if (!TextUtils.isEmpty(value2)) {
            detailSummaryText.setText(value2);
        }
        if (!TextUtils.isEmpty(value5)) {
            statusText.setText(value5);
        }
        if (!TextUtils.isEmpty(value6)) {
            descriptionText.setText(value6);
        }

        new SpannableString("好啦~现在开始晨会的第三部分：跟晓鸽子一起跳热身舞蹈。大家准备好，三二一，开始：");
        "好啦~现在开始晨会的第三部分：跟晓鸽子一起跳热身舞蹈。大家准备好，三二一，开始：".indexOf(value4);
        statusText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditDialog(value3, new IEditLisenter() {
                    @Override
                    public void getResult(String text) {
                        robotSet.setValue3(text);
                        bean.setValue3(text);
                        bindRobotSet(bean);
                    }
                });

            }
        });
        detailSummaryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // value2 is passed in as the dialog's starting text and was captured at bind time.
                // It stays current because saving triggers a rebind.
                showEditDialog(value2, new IEditLisenter() {
                    @Override
                    public void getResult(String text) {
                        robotSet.setValue2(text);
                        bean.setValue2(text);
                        bindRobotSet(bean);
                    }
                });

            }
        });

        dayRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Each duty box is given the radio-button pair of images for its checked and unchecked
        // states.
        dutyCheck1.setCheckedDrawable(ResourceUtil.getDrawableById(R.drawable.plugcommon_radiobutton_p));
        dutyCheck1.setUncheckDrawable(ResourceUtil.getDrawableById(R.drawable.plugcommon_radiobutton_n));
        dutyCheck2.setCheckedDrawable(ResourceUtil.getDrawableById(R.drawable.plugcommon_radiobutton_p));
        dutyCheck2.setUncheckDrawable(ResourceUtil.getDrawableById(R.drawable.plugcommon_radiobutton_n));
        dutyCheck3.setCheckedDrawable(ResourceUtil.getDrawableById(R.drawable.plugcommon_radiobutton_p));
        dutyCheck3.setUncheckDrawable(ResourceUtil.getDrawableById(R.drawable.plugcommon_radiobutton_n));
        dutyCheck4.setCheckedDrawable(ResourceUtil.getDrawableById(R.drawable.plugcommon_radiobutton_p));
        dutyCheck4.setUncheckDrawable(ResourceUtil.getDrawableById(R.drawable.plugcommon_radiobutton_n));
        dutyCheck5.setCheckedDrawable(ResourceUtil.getDrawableById(R.drawable.plugcommon_radiobutton_p));
        dutyCheck5.setUncheckDrawable(ResourceUtil.getDrawableById(R.drawable.plugcommon_radiobutton_n));
        dutyCheck6.setCheckedDrawable(ResourceUtil.getDrawableById(R.drawable.plugcommon_radiobutton_p));
        dutyCheck6.setUncheckDrawable(ResourceUtil.getDrawableById(R.drawable.plugcommon_radiobutton_n));
        // An empty duty string means every duty box starts checked.
        if (!TextUtils.isEmpty(bean.getInnermsgduty())) {
            // Expects exactly six comma-separated flags, mapped in order to dutyCheck1..6. Only
            // "1" checks a box. String.split drops trailing empty strings, so "1,0,1,0,1," gives
            // five parts and falls through to all checked.
            String[] dutyStrings = bean.getInnermsgduty().split(",");
            if (dutyStrings != null && dutyStrings.length == 6) {
                dutyCheck1.setChecked(dutyStrings[0].equals("1") ? true : false);
                dutyCheck2.setChecked(dutyStrings[1].equals("1") ? true : false);
                dutyCheck3.setChecked(dutyStrings[2].equals("1") ? true : false);
                dutyCheck4.setChecked(dutyStrings[3].equals("1") ? true : false);
                dutyCheck5.setChecked(dutyStrings[4].equals("1") ? true : false);
                dutyCheck6.setChecked(dutyStrings[5].equals("1") ? true : false);
            } else {
                dutyCheck1.setChecked(true);
                dutyCheck2.setChecked(true);
                dutyCheck3.setChecked(true);
                dutyCheck4.setChecked(true);
                dutyCheck5.setChecked(true);
                dutyCheck6.setChecked(true);
            }

        } else {
            dutyCheck1.setChecked(true);
            dutyCheck2.setChecked(true);
            dutyCheck3.setChecked(true);
            dutyCheck4.setChecked(true);
            dutyCheck5.setChecked(true);
            dutyCheck6.setChecked(true);
        }

        // A click only toggles the box. Nothing here writes the new state back to the bean or to
        // robotSet.
        dutyCheck1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dutyCheck1.isChecked()) {
                    dutyCheck1.setChecked(false);
                } else {
                    dutyCheck1.setChecked(true);
                }

            }
        });
        dutyCheck2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dutyCheck2.isChecked()) {
                    dutyCheck2.setChecked(false);
                } else {
                    dutyCheck2.setChecked(true);
                }

            }
        });
        dutyCheck3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dutyCheck3.isChecked()) {
                    dutyCheck3.setChecked(false);
                } else {
                    dutyCheck3.setChecked(true);
                }

            }
        });
        dutyCheck4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dutyCheck4.isChecked()) {
                    dutyCheck4.setChecked(false);
                } else {
                    dutyCheck4.setChecked(true);
                }

            }
        });
        dutyCheck5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dutyCheck5.isChecked()) {
                    dutyCheck5.setChecked(false);
                } else {
                    dutyCheck5.setChecked(true);
                }

            }
        });
        dutyCheck6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dutyCheck6.isChecked()) {
                    dutyCheck6.setChecked(false);
                } else {
                    dutyCheck6.setChecked(true);
                }

            }
        });


        // Fixes which rows are visible for the morning-meeting layout. This runs on every rebind,
        // so the visibility is set again after each edit.
        ViewUtil.hide(bottomView);
        ViewUtil.hide(contentLine);
        ViewUtil.hide(multiSelectionView);
        ViewUtil.hide(dutyPanel);
        ViewUtil.hide(holidayCheckView);

        ViewUtil.show(firstRuleView);
        ViewUtil.show(customerRow);
        ViewUtil.show(headerView);
        ViewUtil.show(memberRow);
        ViewUtil.show(holidayMeetingRow);
        ViewUtil.show(optionRowEight);
        ViewUtil.show(customMeetingRow);
        ViewUtil.show(middleDivider);
        ViewUtil.show(emptyView);
        ViewUtil.show(optionRowTen);
        ViewUtil.show(loadingView);
        ViewUtil.show(optionRowEleven);
    }

    /**
     * Builds the red packet rule from bean: a tip with a clickable lead time, morning and
     * afternoon windows with clickable start and end times, and a message with two editable parts.
     * Every getter read here must return non-null, because concatenation turns null into "null"
     * and String.indexOf(null) throws NullPointerException. All three rule methods write into the
     * same shared views, so the last one called decides what is shown.
     */
    private void showRedPacketRule(final RobotSetBean bean) {
        final String time1 = bean.getTime1();
        tipText = "亲~设置规则后，\n机器人店长在《集体发红包》倒计时提前" + time1 + "分钟即可自动提醒员工啦~";
        SpannableString ss = new SpannableString(tipText);
        // The span starts at the first occurrence of time1 and ends two characters past it, so the
        // following "分钟" is clickable as well. The prefix holds no digits, so a numeric time is
        // found where it was inserted.
        int index1 = tipText.indexOf(time1);
        ss.setSpan(new ClickableSpan() {
            // Every span in this class draws in font_color_M and turns off the underline that
            // ClickableSpan draws by default.
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                // The new value is written to both robotSet and bean, and then the whole method
                // runs again. Every span captures time1 and the other locals as final values when
                // it is built. Without the rebuild, the screen and the next dialog would still
                // show the old value.
                showTimeEditDialog(time1, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        robotSet.setTime1(time);
                        bean.setTime1(time);
                        showRedPacketRule(bean);
                    }
                });
            }
        }, index1, index1 + time1.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipTextView.setText(ss);
        // ClickableSpan only receives taps when its TextView uses LinkMovementMethod. Without this
        // line the lead time would be colored but would not respond.
        tipTextView.setMovementMethod(LinkMovementMethod.getInstance());

        final String sdate1 = bean.getSdate1();
        final String edate1 = bean.getEdate1();
        final String sdate2 = bean.getSdate2();
        final String edate2 = bean.getEdate2();
        bean.getTime2();
        // Worked example: sdate1 "08:00" and edate1 "12:00" give "上午08:00到12:00". The start span
        // covers indexes 2 to 7 and the end span covers 8 to 13. Both are found with indexOf,
        // which returns the first occurrence in the string.
        String morning = "上午" + sdate1 + "到" + edate1;
        String afternoon = "下午" + sdate2 + "到" + edate2;
        SpannableString ss1 = new SpannableString(morning);
        SpannableString ss2 = new SpannableString(afternoon);
        int startIndex1 = morning.indexOf(sdate1);
        int endIndex1 = morning.indexOf(edate1);
        ss1.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showTimePicker(sdate1, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        robotSet.setSdate1(time);
                        bean.setSdate1(time);
                        showRedPacketRule(bean);
                    }
                });
            }
        }, startIndex1, startIndex1 + sdate1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ss1.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showTimePicker(edate1, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        robotSet.setEdate1(time);
                        bean.setEdate1(time);
                        showRedPacketRule(bean);
                    }
                });
            }
        }, endIndex1, endIndex1 + edate1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        morningCheckView.getTitleTextView().setText(ss1);
        morningCheckView.setVisibility(View.VISIBLE);

        int startIndex2 = afternoon.indexOf(sdate2);
        int endIndex2 = afternoon.indexOf(edate2);
        ss2.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showTimePicker(sdate2, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        robotSet.setSdate2(time);
                        bean.setSdate2(time);
                        showRedPacketRule(bean);
                    }
                });
            }
        }, startIndex2, startIndex2 + sdate2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss2.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showTimePicker(edate2, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        robotSet.setEdate2(time);
                        bean.setEdate2(time);
                        showRedPacketRule(bean);
                    }
                });
            }
        }, endIndex2, endIndex2 + edate2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        afternoonCheckView.getTitleTextView().setText(ss2);
        // This gives the afternoon spans their taps. The same call is what makes any span in a
        // title respond.
        afternoonCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
        afternoonCheckView.setVisibility(View.VISIBLE);
        // The holiday row carries a fixed label with no span, so it has nothing to tap and no
        // movement method is set.
        holidayCheckView.getTitleTextView().setText("节假日提醒");
        holidayCheckView.setVisibility(View.VISIBLE);

        final String value1 = bean.getValue1();
        final String value2 = bean.getValue2();
        // The message is value1, a fixed placeholder, then value2. Each editable part is found by
        // its first occurrence in the combined string. If value2 also appears inside value1 or the
        // placeholder, its span lands on that earlier copy.
        String value = value1 + "【店长/老板】【时间】" + value2;

        int index3 = value.indexOf(value1);
        int index4 = value.indexOf(value2);
        SpannableString ss3 = new SpannableString(value);
        ss3.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showEditDialog(value1, new IEditLisenter() {
                    @Override
                    public void getResult(String result) {
                        robotSet.setValue1(result);
                        bean.setValue1(result);
                        showRedPacketRule(bean);
                    }
                });
            }
        }, index3, index3 + value1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ss3.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showEditDialog(value2, new IEditLisenter() {
                    @Override
                    public void getResult(String result) {
                        robotSet.setValue2(result);
                        bean.setValue2(result);
                        showRedPacketRule(bean);
                    }
                });
            }
        }, index4, index4 + value2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        valueTextView.setText(ss3);
        valueTextView.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * 限时优惠拓客
     */
    private void showLimitDiscountRule(final RobotSetBean bean) {
        // Same layout and editing flow as showRedPacketRule; only the tip text differs. Each
        // callback calls this method again, so an edit keeps this rule's texts and does not switch
        // to the red packet ones.
        final String time1 = bean.getTime1();
        // As in the red packet tip, the lead time is followed by "分钟", and the +2 in the span end
        // below covers those two characters.
        tipText = "亲~设置规则后，\n机器人店长在《集体发限时优惠拓客》倒计时提前" + time1 + "分钟即可自动提醒员工啦~";
        SpannableString ss = new SpannableString(tipText);
        int index1 = tipText.indexOf(time1);
        ss.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showTimeEditDialog(time1, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        robotSet.setTime1(time);
                        bean.setTime1(time);
                        showLimitDiscountRule(bean);
                    }
                });
            }
        }, index1, index1 + time1.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipTextView.setText(ss);
        tipTextView.setMovementMethod(LinkMovementMethod.getInstance());

        final String sdate1 = bean.getSdate1();
        final String edate1 = bean.getEdate1();
        final String sdate2 = bean.getSdate2();
        final String edate2 = bean.getEdate2();
        bean.getTime2();
        String morning = "上午" + sdate1 + "到" + edate1;
        String afternoon = "下午" + sdate2 + "到" + edate2;
        SpannableString ss1 = new SpannableString(morning);
        SpannableString ss2 = new SpannableString(afternoon);
        int startIndex1 = morning.indexOf(sdate1);
        int endIndex1 = morning.indexOf(edate1);
        ss1.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showTimePicker(sdate1, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        robotSet.setSdate1(time);
                        bean.setSdate1(time);
                        showLimitDiscountRule(bean);
                    }
                });
            }
        }, startIndex1, startIndex1 + sdate1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ss1.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showTimePicker(edate1, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        robotSet.setEdate1(time);
                        bean.setEdate1(time);
                        showLimitDiscountRule(bean);
                    }
                });
            }
        }, endIndex1, endIndex1 + edate1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        morningCheckView.getTitleTextView().setText(ss1);
        morningCheckView.setVisibility(View.VISIBLE);

        int startIndex2 = afternoon.indexOf(sdate2);
        int endIndex2 = afternoon.indexOf(edate2);
        ss2.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showTimePicker(sdate2, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        robotSet.setSdate2(time);
                        bean.setSdate2(time);
                        showLimitDiscountRule(bean);
                    }
                });
            }
        }, startIndex2, startIndex2 + sdate2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss2.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showTimePicker(edate2, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        robotSet.setEdate2(time);
                        bean.setEdate2(time);
                        showLimitDiscountRule(bean);
                    }
                });
            }
        }, endIndex2, endIndex2 + edate2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        afternoonCheckView.getTitleTextView().setText(ss2);
        afternoonCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
        afternoonCheckView.setVisibility(View.VISIBLE);
        holidayCheckView.getTitleTextView().setText("节假日提醒");
        holidayCheckView.setVisibility(View.VISIBLE);

        final String value1 = bean.getValue1();
        final String value2 = bean.getValue2();
        String value = value1 + "【店长/老板】【时间】" + value2;

        int index3 = value.indexOf(value1);
        int index4 = value.indexOf(value2);
        SpannableString ss3 = new SpannableString(value);
        ss3.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showEditDialog(value1, new IEditLisenter() {
                    @Override
                    public void getResult(String result) {
                        robotSet.setValue1(result);
                        bean.setValue1(result);
                        showLimitDiscountRule(bean);
                    }
                });
            }
        }, index3, index3 + value1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ss3.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showEditDialog(value2, new IEditLisenter() {
                    @Override
                    public void getResult(String result) {
                        robotSet.setValue2(result);
                        bean.setValue2(result);
                        showLimitDiscountRule(bean);
                    }
                });
            }
        }, index4, index4 + value2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        valueTextView.setText(ss3);
        valueTextView.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * 通知/文件下发未被查看
     */
    private void showNoticeRule(final RobotSetBean bean) {
        // Shows a plain, non-clickable tip. The clickable lead time goes into the morning row
        // instead, and that row's checkbox is hidden. The afternoon and holiday rows are hidden,
        // and the message has three editable parts.
        final String time1 = bean.getTime1();
        tipText = "亲~设置规则后，机器人店长即可自动提醒员工查看通知和文件啦~";
        tipTextView.setText(tipText);
        String value = "发《通知和文件》后的" + time1 + "分钟";
        SpannableString ss = new SpannableString(value);
        // Worked example: the prefix "发《通知和文件》后的" is 10 characters long. With time1 "30" the span
        // runs from 10 to 14, which is the end of the string and covers "30分钟".
        int index1 = value.indexOf(time1);
        ss.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showTimeEditDialog(time1, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        robotSet.setTime1(time);
                        bean.setTime1(time);
                        showNoticeRule(bean);
                    }
                });
            }
        }, index1, index1 + time1.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        morningCheckView.getTitleTextView().setText(ss);
        // Unlike the tip, the lead time here lives in the morning title, so that TextView needs
        // the movement method for its span to respond.
        morningCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
        morningCheckView.setVisibility(View.VISIBLE);
        // The other two rule methods do not touch this checkbox, so they do not show it again
        // after this call.
        morningCheckView.getCheckBoxEx().setVisibility(View.GONE);
        // 不显示下午和节假日
        afternoonCheckView.setVisibility(View.GONE);
        holidayCheckView.setVisibility(View.GONE);
        final String value1 = bean.getValue1();
        final String value2 = bean.getValue2();
        final String value3 = bean.getValue3();

        // Three editable parts sit around two fixed labels. Each is found by its first occurrence
        // in val, so the spans are only right when no part repeats text that comes before it.
        String val = value1 + "【店长/BOSS】" + value2 + "通知/文件" + value3;
        int index2 = val.indexOf(value1);
        int index3 = val.indexOf(value2);
        int index4 = val.indexOf(value3);

        SpannableString ss3 = new SpannableString(val);
        ss3.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showEditDialog(value1, new IEditLisenter() {
                    @Override
                    public void getResult(String result) {
                        robotSet.setValue1(result);
                        bean.setValue1(result);
                        // Each edit rebuilds through showNoticeRule, so the afternoon and holiday
                        // rows stay hidden and the tip stays plain.
                        showNoticeRule(bean);
                    }
                });
            }
        }, index2, index2 + value1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ss3.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showEditDialog(value2, new IEditLisenter() {
                    @Override
                    public void getResult(String result) {
                        robotSet.setValue2(result);
                        bean.setValue2(result);
                        showNoticeRule(bean);
                    }
                });
            }
        }, index3, index3 + value2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ss3.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showEditDialog(value3, new IEditLisenter() {
                    @Override
                    public void getResult(String result) {
                        robotSet.setValue3(result);
                        bean.setValue3(result);
                        showNoticeRule(bean);
                    }
                });
            }
        }, index4, index4 + value3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        valueTextView.setText(ss3);
        valueTextView.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * 绑定集体发红包提示语
     */
    private void bindRedPacketRemindText(final RobotSetBean bean) {
        // Each getter read here is captured by the click handlers below. All of them must be
        // non-null, since the indexOf calls throw on null.
        final String time1 = bean.getTime1();
        tipText = "亲~设置规则后，\n机器人店长在《集体发红包》命令" + time1 + "分钟后即可自动提醒员工啦~";
        SpannableString spannableString = new SpannableString(tipText);
        // indexOf returns the first match, so time1 must not occur earlier in the text. It must
        // also be non-null: concatenation would print "null", but indexOf(null) throws.
        int num = tipText.indexOf(time1);
        // The span runs from the number through the two characters after it, so "分钟" is tappable
        // too. With time1 "30" the prefix is 24 characters long, so the span covers [24, 28),
        // which is "30分钟".
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showTimeEditDialog(time1, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String bindObject) {
                        // Both the fragment's robotSet and the displayed bean take the new value.
                        // The method then re-binds, because every span captured the old final
                        // strings when it was created.
                        robotSet.setTime1(bindObject);
                        bean.setTime1(bindObject);
                        // Re-binding rebuilds all spans and texts from the updated bean. Patching
                        // a single span is not enough, since the closures hold the previous
                        // values.
                        bindRedPacketRemindText(bean);
                    }
                });
            }
        }, num, num + time1.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipTextView.setText(spannableString);
        // ClickableSpan receives taps only when the TextView uses LinkMovementMethod. Without this
        // the highlighted time shows but cannot be tapped.
        tipTextView.setMovementMethod(LinkMovementMethod.getInstance());
        //上下午的时间段信息
        final String sdate1 = bean.getSdate1();
        final String edate1 = bean.getEdate1();
        final String sdate2 = bean.getSdate2();
        final String edate2 = bean.getEdate2();
        bean.getTime2();
        String morningText = "上午" + sdate1 + "到" + edate1;
        String afternoonText = "下午" + sdate2 + "到" + edate2;
        SpannableString morningSpannableString = new SpannableString(morningText);
        SpannableString afternoonSpannaleString = new SpannableString(afternoonText);
        //上午
        int sdate1Index = morningText.indexOf(sdate1);
        int edate1Index = morningText.indexOf(edate1);
        morningSpannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                //变更了时间，相应变更绑定信息
                showTimePicker(sdate1, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String bindObject) {
                        robotSet.setSdate1(bindObject);
                        bean.setSdate1(bindObject);
                        bindRedPacketRemindText(bean);
                    }
                });
            }
        }, sdate1Index, sdate1Index + sdate1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        morningSpannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                //变更了时间，相应变更绑定信息
                showTimePicker(edate1, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String bindObject) {
                        robotSet.setEdate1(bindObject);
                        bean.setEdate1(bindObject);
                        bindRedPacketRemindText(bean);
                    }
                });
            }
        }, edate1Index, edate1Index + edate1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        morningCheckView.getTitleTextView().setText(morningSpannableString);
        // Needed so the start and end spans on the title can take taps.
        morningCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
        // The check view is shown only after its title holds the bound morning range.
        morningCheckView.setVisibility(View.VISIBLE);
        //下午
        int sdate2Index = afternoonText.indexOf(sdate2);
        int edate2Index = afternoonText.indexOf(edate2);
        afternoonSpannaleString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showTimePicker(sdate2, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String bindObject) {
                        robotSet.setSdate2(bindObject);
                        bean.setSdate2(bindObject);
                        bindRedPacketRemindText(bean);
                    }
                });
            }
        }, sdate2Index, sdate2Index + sdate2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        afternoonSpannaleString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showTimePicker(edate2, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String bindObject) {
                        robotSet.setEdate2(bindObject);
                        bean.setEdate2(bindObject);
                        bindRedPacketRemindText(bean);
                    }
                });
            }
        }, edate2Index, edate2Index + edate2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        afternoonCheckView.getTitleTextView().setText(afternoonSpannaleString);
        afternoonCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
        afternoonCheckView.setVisibility(View.VISIBLE);
        //假日
        holidayCheckView.getTitleTextView().setText("节假日提醒");
        holidayCheckView.setVisibility(View.VISIBLE);

        final String value1 = bean.getValue1();
        final String value2 = bean.getValue2();
        // value1 starts at 0 and "【店长/BOSS】" is 9 characters, so value2 normally starts at
        // value1.length() + 9. It starts earlier only if value2 also appears inside value1 or the
        // bracket text, because indexOf takes the first match.
        String text = value1 + "【店长/BOSS】" + value2;
        int index = text.indexOf(value1);
        int index_ = text.indexOf(value2);
        SpannableString spannableString1 = new SpannableString(text);
        spannableString1.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showEditDialog(value1, new IEditLisenter() {
                    @Override
                    public void getResult(String value) {
                        robotSet.setValue1(value);
                        bean.setValue1(value);
                        // Editing value1 or value2 goes through showRedPacketRule, not through
                        // this method.
                        showRedPacketRule(bean);
                    }
                });
            }
        }, index, index + value1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString1.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showEditDialog(value2, new IEditLisenter() {
                    @Override
                    public void getResult(String value) {
                        robotSet.setValue2(value);
                        bean.setValue2(value);
                        showRedPacketRule(bean);
                    }
                });
            }
        }, index_, index_ + value2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        valueTextView.setText(spannableString1);
        valueTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 绑定集体发限时优惠拓客提示语
     */
    private void bindLimitedOfferRemindText(final RobotSetBean bean) {
        final String time1 = bean.getTime1();
        tipText = "亲~设置规则后，\n机器人店长在《集体发限时优惠拓客》命令" + time1 + "分钟后即可自动提醒员工啦~";
        SpannableString spannableString = new SpannableString(tipText);
        // The prefix is 28 characters long, so with time1 "30" the span covers [28, 32), which is
        // "30分钟".
        int num = tipText.indexOf(time1);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showTimeEditDialog(time1, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String bindObject) {
                        robotSet.setTime1(bindObject);
                        bean.setTime1(bindObject);
                        // Re-binds so the spans capture the new time1.
                        bindLimitedOfferRemindText(bean);
                    }
                });
            }
        }, num, num + time1.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipTextView.setText(spannableString);
        tipTextView.setMovementMethod(LinkMovementMethod.getInstance());
        //上下午的时间段信息
        final String sdate1 = bean.getSdate1();
        final String edate1 = bean.getEdate1();
        final String sdate2 = bean.getSdate2();
        final String edate2 = bean.getEdate2();
        bean.getTime2();
        String morningText = "上午" + sdate1 + "到" + edate1;
        String afternoonText = "下午" + sdate2 + "到" + edate2;
        SpannableString morningSpannableString = new SpannableString(morningText);
        SpannableString afternoonSpannaleString = new SpannableString(afternoonText);
        //上午
        int sdate1Index = morningText.indexOf(sdate1);
        int edate1Index = morningText.indexOf(edate1);
        morningSpannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                //变更了时间，相应变更绑定信息
                showTimePicker(sdate1, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String bindObject) {
                        robotSet.setSdate1(bindObject);
                        bean.setSdate1(bindObject);
                        bindLimitedOfferRemindText(bean);
                    }
                });
            }
        }, sdate1Index, sdate1Index + sdate1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        morningSpannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                //变更了时间，相应变更绑定信息
                showTimePicker(edate1, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String bindObject) {
                        robotSet.setEdate1(bindObject);
                        bean.setEdate1(bindObject);
                        bindLimitedOfferRemindText(bean);
                    }
                });
            }
        }, edate1Index, edate1Index + edate1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        morningCheckView.getTitleTextView().setText(morningSpannableString);
        morningCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
        morningCheckView.setVisibility(View.VISIBLE);
        //下午
        int sdate2Index = afternoonText.indexOf(sdate2);
        int edate2Index = afternoonText.indexOf(edate2);
        afternoonSpannaleString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showTimePicker(sdate2, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String bindObject) {
                        robotSet.setSdate2(bindObject);
                        bean.setSdate2(bindObject);
                        bindLimitedOfferRemindText(bean);
                    }
                });
            }
        }, sdate2Index, sdate2Index + sdate2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        afternoonSpannaleString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showTimePicker(edate2, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String bindObject) {
                        robotSet.setEdate2(bindObject);
                        bean.setEdate2(bindObject);
                        bindLimitedOfferRemindText(bean);
                    }
                });
            }
        }, edate2Index, edate2Index + edate2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        afternoonCheckView.getTitleTextView().setText(afternoonSpannaleString);
        afternoonCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
        afternoonCheckView.setVisibility(View.VISIBLE);
        //假日
        holidayCheckView.getTitleTextView().setText("节假日提醒");
        holidayCheckView.setVisibility(View.VISIBLE);

        final String value1 = bean.getValue1();
        final String value2 = bean.getValue2();
        String text = value1 + "【店长/BOSS】" + value2;
        int index = text.indexOf(value1);
        int index_ = text.indexOf(value2);
        SpannableString spannableString1 = new SpannableString(text);
        spannableString1.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showEditDialog(value1, new IEditLisenter() {
                    @Override
                    public void getResult(String value) {
                        robotSet.setValue1(value);
                        bean.setValue1(value);
                        // Value edits re-run this whole binding, which keeps the value spans'
                        // captured strings current.
                        bindLimitedOfferRemindText(bean);
                    }
                });
            }
        }, index, index + value1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString1.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showEditDialog(value2, new IEditLisenter() {
                    @Override
                    public void getResult(String value) {
                        robotSet.setValue2(value);
                        bean.setValue2(value);
                        bindLimitedOfferRemindText(bean);
                    }
                });
            }
        }, index_, index_ + value2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        valueTextView.setText(spannableString1);
        valueTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 绑定红包未领取提示语
     */
    private void bindUnclaimedRedPacketRemindText(final RobotSetBean bean) {
        final String time1 = bean.getTime1();
        tipText = "亲~设置规则后，\n如发红包后客户在" + time1 + "小时内不领取，机器人店长即可自动提醒员工啦~~";
        SpannableString spannableString = new SpannableString(tipText);
        // The prefix is 17 characters long, so with time1 "24" the span covers [17, 21), which is
        // "24小时".
        int num = tipText.indexOf(time1);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showTimeInputDialog(time1, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String bindObject) {
                        robotSet.setTime1(bindObject);
                        bean.setTime1(bindObject);
                        // Re-binds so the tip and all spans reflect the new time1.
                        bindUnclaimedRedPacketRemindText(bean);
                    }
                });
            }
        }, num, num + time1.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipTextView.setText(spannableString);
        tipTextView.setMovementMethod(LinkMovementMethod.getInstance());
        //上下午的时间段信息
        final String sdate1 = bean.getSdate1();
        final String edate1 = bean.getEdate1();
        final String sdate2 = bean.getSdate2();
        final String edate2 = bean.getEdate2();
        bean.getTime2();
        String morningText = "上午" + sdate1 + "到" + edate1;
        String afternoonText = "下午" + sdate2 + "到" + edate2;
        SpannableString morningSpannableString = new SpannableString(morningText);
        SpannableString afternoonSpannaleString = new SpannableString(afternoonText);
        //上午
        int sdate1Index = morningText.indexOf(sdate1);
        int edate1Index = morningText.indexOf(edate1);
        morningSpannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                //变更了时间，相应变更绑定信息
                showTimePicker(sdate1, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String bindObject) {
                        robotSet.setSdate1(bindObject);
                        bean.setSdate1(bindObject);
                        bindUnclaimedRedPacketRemindText(bean);
                    }
                });
            }
        }, sdate1Index, sdate1Index + sdate1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        morningSpannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                //变更了时间，相应变更绑定信息
                showTimePicker(edate1, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String bindObject) {
                        robotSet.setEdate1(bindObject);
                        bean.setEdate1(bindObject);
                        bindUnclaimedRedPacketRemindText(bean);
                    }
                });
            }
        }, edate1Index, edate1Index + edate1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        morningCheckView.getTitleTextView().setText(morningSpannableString);
        morningCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
        morningCheckView.setVisibility(View.VISIBLE);
        //下午
        int sdate2Index = afternoonText.indexOf(sdate2);
        int edate2Index = afternoonText.indexOf(edate2);
        afternoonSpannaleString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showTimePicker(sdate2, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String bindObject) {
                        robotSet.setSdate2(bindObject);
                        bean.setSdate2(bindObject);
                        bindUnclaimedRedPacketRemindText(bean);
                    }
                });
            }
        }, sdate2Index, sdate2Index + sdate2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        afternoonSpannaleString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showTimePicker(edate2, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String bindObject) {
                        robotSet.setEdate2(bindObject);
                        bean.setEdate2(bindObject);
                        bindUnclaimedRedPacketRemindText(bean);
                    }
                });
            }
        }, edate2Index, edate2Index + edate2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        afternoonCheckView.getTitleTextView().setText(afternoonSpannaleString);
        afternoonCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
        afternoonCheckView.setVisibility(View.VISIBLE);
        //假日
        holidayCheckView.getTitleTextView().setText("节假日提醒");
        holidayCheckView.setVisibility(View.VISIBLE);

        final String value1 = bean.getValue1();
        final String value2 = bean.getValue2();
        // The bracket prefix is 15 characters long, so value1 normally starts at 15 and value2 at
        // 15 + value1.length() + 15. A value that also occurs inside the brackets would get its
        // span on that earlier match.
        String text = "【店长员工名称、店长员工名称】" + value1 + "【店长员工名称、店长员工名称】" + value2;
        int index = text.indexOf(value1);
        int index_ = text.indexOf(value2);
        SpannableString spannableString1 = new SpannableString(text);
        spannableString1.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showEditDialog(value1, new IEditLisenter() {
                    @Override
                    public void getResult(String value) {
                        robotSet.setValue1(value);
                        bean.setValue1(value);
                        // Re-running the binding rebuilds both value spans from the bean, not only
                        // the edited one.
                        bindUnclaimedRedPacketRemindText(bean);
                    }
                });
            }
        }, index, index + value1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString1.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showEditDialog(value2, new IEditLisenter() {
                    @Override
                    public void getResult(String value) {
                        robotSet.setValue2(value);
                        bean.setValue2(value);
                        bindUnclaimedRedPacketRemindText(bean);
                    }
                });
            }
        }, index_, index_ + value2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        valueTextView.setText(spannableString1);
        valueTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Renders the time-range rule: two tappable ranges, a holiday switch and a tappable message.
     * Every edit writes the new value into both robotSet and rule, then calls this method again.
     * The spans are rebuilt from scratch, because each one captures the values present when it was
     * created.
     */
    private void showTimeRules(final RobotSetBean rule){
        String time1 = rule.getTime1();
        // Replaces the tip field, so the text shown depends on which rule was rendered last.
        tipText = "亲~设置规则后，\n机器人店长即可在分配客户给员工后自动提醒员工啦~";
        final String sdate1 = rule.getSdate1();
        final String edate1 = rule.getEdate1();
        final String sdate2 = rule.getSdate2();
        final String edate2 = rule.getEdate2();
        String time2 = rule.getTime2();

        String text = "上午"+sdate1+"到"+edate1;
        String text2 = "下午"+sdate2+"到"+edate2;
        tipTextView.setText(tipText);
        final SpannableString spannableString1 = new SpannableString(text);
        final SpannableString spannableString2 = new SpannableString(text2);
        ClickableSpan clickableSpan1a = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Colors editable segments and drops the default link underline, so they read as
                // values rather than hyperlinks. The same styling is repeated in every span below.
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                // Opens the picker with the value captured at render time. The re-render in the
                // callback creates a fresh span holding the updated value.
                showTimePicker(sdate1, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        robotSet.setSdate1(time);
                        rule.setSdate1(time);
                        showTimeRules(rule);
                    }
                });
            }
        };
        ClickableSpan clickableSpan1b = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showTimePicker(edate1, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        robotSet.setEdate1(time);
                        rule.setEdate1(time);
                        showTimeRules(rule);
                    }
                });
            }
        };
        // indexOf returns the first occurrence. When sdate1 equals edate1, both spans land on the
        // same characters and the second value has no span of its own. Because "上午" is 2
        // characters, sdate1 always starts at index 2. A 5-character sdate1 spans 2..7 and puts
        // "到" at 7.
        int index1a = text.indexOf(sdate1);
        // sdate1 must be non-null. String concatenation would turn null into "null", but length()
        // throws NullPointerException.
        int lengtha = sdate1.length();
        int index1b = text.indexOf(edate1);
        int lengthb = edate1.length();
        // With EXCLUSIVE_EXCLUSIVE, text inserted at either edge stays outside the span.
        spannableString1.setSpan(clickableSpan1a,index1a ,index1a + lengtha,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString1.setSpan(clickableSpan1b,index1b,index1b + lengthb,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        morningCheckView.getTitleTextView().setText(spannableString1);
        // ClickableSpan.onClick only fires when the TextView has LinkMovementMethod set.
        morningCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
        // The check views are made visible here, and the holiday one too. showHandoverRules hides
        // the holiday view again.
        morningCheckView.setVisibility(View.VISIBLE);

        ClickableSpan clickableSpan2a = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showTimePicker(sdate2, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        robotSet.setSdate2(time);
                        rule.setSdate2(time);
                        showTimeRules(rule);
                    }
                });
            }
        };
        ClickableSpan clickableSpan2b = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showTimePicker(edate2, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        robotSet.setEdate2(time);
                        rule.setEdate2(time);
                        showTimeRules(rule);
                    }
                });
            }
        };
        int index2a = text2.indexOf(sdate2);
        int lengtha2 = sdate2.length();
        int index2b = text2.indexOf(edate2);
        int lengthb2 = edate2.length();
        spannableString2.setSpan(clickableSpan2a,index2a ,index2a + lengtha2,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString2.setSpan(clickableSpan2b,index2b,index2b + lengthb2,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        afternoonCheckView.getTitleTextView().setText(spannableString2);
        afternoonCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
        afternoonCheckView.setVisibility(View.VISIBLE);

        // The holiday row only exists for the time rule and uses plain text with no span.
        holidayCheckView.getTitleTextView().setText("节假日提醒");
        holidayCheckView.setVisibility(View.VISIBLE);

        String v1 = rule.getValue1();
        String v2 = rule.getValue2();
        String v3 = rule.getValue3();
        String v4 = rule.getValue3();
        String value1 ="【员工名称、员工名称】"+v1+"这是小鸽子第二次/最后一次提醒你"
                +v2+"【BOSS/店长/顾问名称】"+v3+"【员工名称、员工名称】"+v4;
        // The search runs over the whole message, fixed template text included. A value that also
        // occurs in the template, or earlier in the message, gets its span at that first spot.
        int indexv1 = value1.indexOf(v1);
        int indexv2 = value1.indexOf(v2);
        int indexv3 = value1.indexOf(v3);
        int indexv4 = value1.indexOf(v4);
        final SpannableString spannableString3 = new SpannableString(value1);
        ClickableSpan clickableSpan3 = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }
            @Override
            public void onClick(View widget) {
                // v1..v4 are captured by the anonymous class, so they must stay effectively final.
                showEditDialog(v1, new IEditLisenter() {
                    @Override
                    public void getResult(String value) {
                        robotSet.setValue1(value);
                        rule.setValue1(value);
                        showTimeRules(rule);
                    }
                });
            }
        };
        spannableString3.setSpan(clickableSpan3,indexv1,indexv1+v1.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpan4 = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }
            @Override
            public void onClick(View widget) {
                showEditDialog(v2, new IEditLisenter() {
                    @Override
                    public void getResult(String value) {
                        robotSet.setValue2(value);
                        rule.setValue2(value);
                        showTimeRules(rule);
                    }
                });
            }
        };
        spannableString3.setSpan(clickableSpan4,indexv2,indexv2+v2.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpan5 = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }
            @Override
            public void onClick(View widget) {
                showEditDialog(v3, new IEditLisenter() {
                    @Override
                    public void getResult(String value) {
                        robotSet.setValue3(value);
                        rule.setValue3(value);
                        showTimeRules(rule);
                    }
                });
            }
        };
        spannableString3.setSpan(clickableSpan5,indexv3,indexv3+v3.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpan6 = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }
            @Override
            public void onClick(View widget) {
                showEditDialog(v4, new IEditLisenter() {
                    @Override
                    public void getResult(String value) {
                        robotSet.setValue4(value);
                        rule.setValue4(value);
                        showTimeRules(rule);
                    }
                });
            }
        };
        spannableString3.setSpan(clickableSpan6,indexv4,indexv4+v4.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        valueTextView.setText(spannableString3);
        valueTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Renders the handover rule: tappable start day, end day and time for each of the two shifts,
     * plus one tappable message. The holiday switch is hidden here. Each edit updates robotSet and
     * rule and re-renders through this method.
     */
    private void  showHandoverRules(RobotSetBean rule){
        final String sdate1 = rule.getSdate1();
        String edate1 = rule.getEdate1();
        String time1 = rule.getTime1();
        String sdate2 = rule.getSdate2();
        String edate2 = rule.getEdate2();
        String time2 = rule.getTime2();
        // week day ids start at 1 (Monday)
        String sdate1Text = weekdayNames[Integer.valueOf(sdate1)-1];
        String edate1Text = weekdayNames[Integer.valueOf(edate1)-1];
        String sdate2Text = weekdayNames[Integer.valueOf(sdate2)-1];
        String edate2Text = weekdayNames[Integer.valueOf(edate2)-1];

        String text = "上午交接班时间："+sdate1Text+"到"+edate1Text+"上午的"+time1;
        String text2 = "下午交接班时间："+sdate2Text+"到"+edate2Text+"下午的"+time2;

        tipText = "亲~设置规则后，机器人店长即可自动提醒员工交接班啦~";
        tipTextView.setText(tipText);
        final SpannableString spannableString1 = new SpannableString(text);
        final SpannableString spannableString2 = new SpannableString(text2);
        ClickableSpan clickableSpan1a = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showWeekDayMenu(new BottomMenuDialog.OnItemClickLisenter() {
                    @Override
                    public void onItemClick(BottomMenuBean bean, View view) {
                        // The menu item's id is stored as a string and must stay in 1..7 to be
                        // valid for the weekdayNames lookup on re-render.
                        robotSet.setSdate1(String.valueOf(bean.getId()));
                        rule.setSdate1(String.valueOf(bean.getId()));
                        showHandoverRules(rule);
                    }
                });
            }
        };
        ClickableSpan clickableSpan1b = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showWeekDayMenu(new BottomMenuDialog.OnItemClickLisenter() {
                    @Override
                    public void onItemClick(BottomMenuBean bean, View view) {
                        robotSet.setEdate1(String.valueOf(bean.getId()));
                        rule.setEdate1(String.valueOf(bean.getId()));
                        showHandoverRules(rule);
                    }
                });
            }
        };
        ClickableSpan clickableSpan1c = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showTimePicker(time1, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        robotSet.setTime1(time);
                        rule.setTime1(time);
                        showHandoverRules(rule);
                    }
                });
            }
        };

        // The fixed prefix "上午交接班时间：" is 8 characters long. With sdate1 "1" and edate1 "5", "周一"
        // spans 8..10, "到" sits at 10 and "周五" spans 11..13. indexOf returns the first match, so
        // when both days are equal, both day spans cover the first occurrence.
        int index1a = text.indexOf(sdate1Text);
        int lengtha = sdate1Text.length();

        int index1b = text.indexOf(edate1Text);
        int lengthb = edate1Text.length();

        // The time follows both day names, so a match inside the prefix or the day names is only
        // possible if time1's text also occurs there.
        int index1c = text.indexOf(time1);
        int lengthc = time1.length();

        spannableString1.setSpan(clickableSpan1a,index1a ,index1a + lengtha,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString1.setSpan(clickableSpan1b,index1b,index1b + lengthb,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString1.setSpan(clickableSpan1c,index1c,index1c + lengthc,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        morningCheckView.getTitleTextView().setText(spannableString1);
        morningCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());

        ClickableSpan clickableSpan2a = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showWeekDayMenu(new BottomMenuDialog.OnItemClickLisenter() {
                    @Override
                    public void onItemClick(BottomMenuBean bean, View view) {
                        robotSet.setSdate2(String.valueOf(bean.getId()));
                        rule.setSdate2(String.valueOf(bean.getId()));
                        showHandoverRules(rule);
                    }
                });
            }
        };
        ClickableSpan clickableSpan2b = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showWeekDayMenu(new BottomMenuDialog.OnItemClickLisenter() {
                    @Override
                    public void onItemClick(BottomMenuBean bean, View view) {
                        robotSet.setEdate2(String.valueOf(bean.getId()));
                        rule.setEdate2(String.valueOf(bean.getId()));
                        showHandoverRules(rule);
                    }
                });
            }
        };
        ClickableSpan clickableSpan2c = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showTimePicker(time2, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        robotSet.setTime2(time);
                        rule.setTime2(time);
                        showHandoverRules(rule);
                    }
                });
            }
        };
        int index2a = text2.indexOf(sdate2Text);
        int lengtha2 = sdate2Text.length();
        int index2b = text2.indexOf(edate2Text);
        int lengthb2 = edate2Text.length();
        int index2c = text2.indexOf(time2);
        int lengthc2 = time2.length();

        spannableString2.setSpan(clickableSpan2a,index2a ,index2a + lengtha2,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString2.setSpan(clickableSpan2b,index2b,index2b + lengthb2,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString2.setSpan(clickableSpan2c,index2c,index2c + lengthc2,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        afternoonCheckView.getTitleTextView().setText(spannableString2);
        afternoonCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
        // Handover rules have no holiday option, so the row is hidden rather than left showing
        // stale text from showTimeRules.
        holidayCheckView.setVisibility(View.GONE);

        // In this mode the whole message is the editable value, with no surrounding template.
        String value1 = rule.getValue1();
        String value2 = rule.getValue2();

        // A string's indexOf of itself is 0 when non-null, so the span below covers the entire
        // text.
        int indexv1 = value1.indexOf(value1);

        final SpannableString spannableString3 = new SpannableString(value1);
        ClickableSpan clickableSpan3 = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }
            @Override
            public void onClick(View widget) {
                showEditDialog(value1, new IEditLisenter() {
                    @Override
                    public void getResult(String value) {
                        robotSet.setValue1(value);
                        rule.setValue1(value);
                        showHandoverRules(rule);
                    }
                });
            }
        };
        spannableString3.setSpan(clickableSpan3,indexv1,indexv1+value1.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        valueTextView.setText(spannableString3);
        valueTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    //到店前提醒：统计人数、提醒时间及内容
    private void showCountRules(final RobotSetBean bean) {
        timeLayout.setVisibility(View.GONE);
        footerView.setVisibility(View.GONE);
        customerLayout.setVisibility(View.VISIBLE);
        bottomView2.setVisibility(View.VISIBLE);
        memberLayout.setVisibility(View.VISIBLE);
        countView.setVisibility(View.VISIBLE);
        // The counts come from the fields, not from bean. For example, 12 shows as "12人".
        customerCountText.setText(customerCount + "人");
        memberCountText.setText(memberCount + "人");
        // Tapping a count opens the matching detail screen for the current store.
        customerCountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavigateUtil.startCustomerCallDetailActivity(getActivity(), store);
            }
        });
        memberCountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavigateUtil.startMemberCallDetailActivity(getActivity(), store);
            }
        });
        final String time1 = bean.getTime1();
        tipText = "亲~设置规则后，\n机器人店长即可在客户到店前" + time1 + "分钟提醒员工啦~";
        SpannableString spannableString = new SpannableString(tipText);
        // This takes the first occurrence of time1. The fixed text before it holds no digits, so a
        // numeric time1 is found at the spot where it was inserted.
        int indexOf = tipText.indexOf(time1);

        //可点击范围包含后面的"分钟"
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {
                // The dialog is seeded with time1 as it was when this view was built. After a
                // change, the rebuilt span carries the new value.
                showTimeEditDialog(time1, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        // The edit goes into both robotSet and bean. The redraw reads only from
                        // bean, while robotSet is the field the rest of the fragment holds.
                        robotSet.setTime1(time);
                        bean.setTime1(time);
                        // The whole view is rebuilt from bean, so every span and closure is made
                        // again with the new time. The old spans are dropped along with the old
                        // SpannableString.
                        showCountRules(bean);
                    }
                });
            }
        }, indexOf, indexOf + time1.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipTextView.setText(spannableString);
        // Without LinkMovementMethod the TextView does not pass touches to ClickableSpan, so the
        // spans would look coloured but never open a dialog.
        tipTextView.setMovementMethod(LinkMovementMethod.getInstance());
        //编辑内容
        final String value1 = bean.getValue1();
        final String value2 = bean.getValue2();
        final String value3 = bean.getValue3();
        final String value4 = bean.getValue4();
        // The value order in this text is value1, value2, value3, value4, each after its bracket
        // label. The span starts below depend on that order.
        final String text = "【员工名称、员工名称】" + value1 + "【客户名称】" + value2 + "【项目名称】" + value3 + "【员工名称、员工名称】" + value4;
        // Each start is the first match in the whole text. A value equal to an earlier value, or
        // contained in one of the bracket labels, gets its span on that earlier spot, and two
        // spans can then overlap.
        int start1 = text.indexOf(value1);
        int start2 = text.indexOf(value2);
        int start3 = text.indexOf(value3);
        int start4 = text.indexOf(value4);
        SpannableString spannableString1 = new SpannableString(text);
        spannableString1.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {
                // Each value span edits only its own value, then redraws with the result.
                showEditDialog(value1, new IEditLisenter() {
                    @Override
                    public void getResult(String result) {
                        robotSet.setValue1(result);
                        bean.setValue1(result);
                        showCountRules(bean);
                    }
                });
            }
        }, start1, start1 + value1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString1.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {
                showEditDialog(value2, new IEditLisenter() {
                    @Override
                    public void getResult(String result) {
                        robotSet.setValue2(result);
                        bean.setValue2(result);
                        showCountRules(bean);
                    }
                });
            }
        }, start2, start2 + value2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString1.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {
                showEditDialog(value3, new IEditLisenter() {
                    @Override
                    public void getResult(String result) {
                        robotSet.setValue3(result);
                        bean.setValue3(result);
                        showCountRules(bean);
                    }
                });
            }
        }, start3, start3 + value3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString1.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {
                showEditDialog(value4, new IEditLisenter() {
                    @Override
                    public void getResult(String result) {
                        robotSet.setValue4(result);
                        bean.setValue4(result);
                        showCountRules(bean);
                    }
                });
            }
        }, start4, start4 + value4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        valueTextView.setText(spannableString1);
        valueTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    //时间设置
    private void showTimeRules2(final RobotSetBean bean) {
        timeLayout.setVisibility(View.VISIBLE);
        footerView.setVisibility(View.VISIBLE);
        customerLayout.setVisibility(View.GONE);
        bottomView2.setVisibility(View.GONE);
        memberLayout.setVisibility(View.GONE);
        countView.setVisibility(View.GONE);
        bean.getTime1();
        // tipText is overwritten on every call, so the field always holds the tip of the last view
        // drawn.
        tipText = "亲~设置规则后，如有客户兑换积分，\n机器人店长即可自动通知啦~";
        tipTextView.setText(tipText);
        //编辑时间
        final String sdate1 = bean.getSdate1();
        final String edate1 = bean.getEdate1();
        final String sdate2 = bean.getSdate2();
        final String edate2 = bean.getEdate2();
        final String text1 = "上午" + sdate1 + "到" + edate1;
        final String text2 = "下午" + sdate2 + "到" + edate2;
        SpannableString spannableString5 = new SpannableString(text1);
        SpannableString spannableString6 = new SpannableString(text2);
        // With sdate1 "09:00" and edate1 "12:00", text1 is "上午09:00到12:00". The start span is then
        // 2 to 7 and the end span is 8 to 13. If both times are equal, both spans land on the
        // first one.
        int indexOfSdate1 = text1.indexOf(sdate1);
        int indexOfEdate1 = text1.indexOf(edate1);
        spannableString5.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {
                // The picker is seeded with the time captured when this view was built. The chosen
                // time is written to both robotSet and bean before redrawing.
                showTimePicker(sdate1, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        robotSet.setSdate1(time);
                        bean.setSdate1(time);
                        showTimeRules2(bean);
                    }
                });
            }
        }, indexOfSdate1, indexOfSdate1 + sdate1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString5.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {
                showTimePicker(edate1, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        robotSet.setEdate1(time);
                        bean.setEdate1(time);
                        showTimeRules2(bean);
                    }
                });
            }
        }, indexOfEdate1, indexOfEdate1 + edate1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The spans go onto the check view's title TextView, and the movement method is set on
        // that same TextView for the clicks to work.
        morningCheckView.getTitleTextView().setText(spannableString5);
        morningCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
        morningCheckView.setVisibility(View.VISIBLE);

        int indexOfSdate2 = text2.indexOf(sdate2);
        int indexofEdate2 = text2.indexOf(edate2);
        spannableString6.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {
                showTimePicker(sdate2, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        robotSet.setSdate2(time);
                        bean.setSdate2(time);
                        showTimeRules2(bean);
                    }
                });
            }
        }, indexOfSdate2, indexOfSdate2 + sdate2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString6.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {
                showTimePicker(edate2, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        robotSet.setEdate2(time);
                        bean.setEdate2(time);
                        showTimeRules2(bean);
                    }
                });
            }
        }, indexofEdate2, indexofEdate2 + edate2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        afternoonCheckView.getTitleTextView().setText(spannableString6);
        afternoonCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
        afternoonCheckView.setVisibility(View.VISIBLE);

        // The holiday row has a plain title with no editable part.
        holidayCheckView.getTitleTextView().setText("节假日提醒");
        holidayCheckView.setVisibility(View.VISIBLE);

        //编辑内容
        final String value1 = bean.getValue1();
        bean.getValue2();
        final String text = value1;
        // The text is value1 itself, so start1 is always 0 and the span covers the whole text.
        int start1 = text.indexOf(value1);
        SpannableString spannableString1 = new SpannableString(text);
        spannableString1.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {
                showEditDialog(value1, new IEditLisenter() {
                    @Override
                    public void getResult(String result) {
                        robotSet.setValue1(result);
                        bean.setValue1(result);
                        showTimeRules2(bean);
                    }
                });
            }
        }, start1, start1 + value1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Only value1 is shown here, and the whole text is one clickable span.
        valueTextView.setText(spannableString1);
        valueTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    //抢红包购物后提醒
    private void showHolidayRules(final RobotSetBean bean) {
        tipText = "亲~设置规则后，\n机器人店长即可在客户抢红包购物后自动提醒员工啦~";
        tipTextView.setText(tipText);
        //编辑时间
        final String sdate1 = bean.getSdate1();
        final String edate1 = bean.getEdate1();
        final String sdate2 = bean.getSdate2();
        final String edate2 = bean.getEdate2();
        // The morning and afternoon ranges are built the same way as in showTimeRules2. The start
        // and end spans are each found by their first occurrence in the text.
        final String text1 = "上午" + sdate1 + "到" + edate1;
        final String text2 = "下午" + sdate2 + "到" + edate2;
        SpannableString spannableString5 = new SpannableString(text1);
        SpannableString spannableString6 = new SpannableString(text2);
        int indexOfSdate1 = text1.indexOf(sdate1);
        int indexOfEdate1 = text1.indexOf(edate1);
        spannableString5.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {
                showTimePicker(sdate1, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        robotSet.setSdate1(time);
                        bean.setSdate1(time);
                        showHolidayRules(bean);
                    }
                });
            }
        }, indexOfSdate1, indexOfSdate1 + sdate1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString5.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {
                showTimePicker(edate1, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        robotSet.setEdate1(time);
                        bean.setEdate1(time);
                        showHolidayRules(bean);
                    }
                });
            }
        }, indexOfEdate1, indexOfEdate1 + edate1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        morningCheckView.getTitleTextView().setText(spannableString5);
        morningCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
        morningCheckView.setVisibility(View.VISIBLE);

        int indexOfSdate2 = text2.indexOf(sdate2);
        int indexofEdate2 = text2.indexOf(edate2);
        spannableString6.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {
                showTimePicker(sdate2, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        robotSet.setSdate2(time);
                        bean.setSdate2(time);
                        showHolidayRules(bean);
                    }
                });
            }
        }, indexOfSdate2, indexOfSdate2 + sdate2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString6.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {
                showTimePicker(edate2, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        robotSet.setEdate2(time);
                        bean.setEdate2(time);
                        showHolidayRules(bean);
                    }
                });
            }
        }, indexofEdate2, indexofEdate2 + edate2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        afternoonCheckView.getTitleTextView().setText(spannableString6);
        afternoonCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
        afternoonCheckView.setVisibility(View.VISIBLE);

        holidayCheckView.getTitleTextView().setText("节假日提醒");
        holidayCheckView.setVisibility(View.VISIBLE);

        //编辑内容
        final String value1 = bean.getValue1();
        final String value2 = bean.getValue2();
        final String value3 = bean.getValue3();
        // The value order in this text is value1, value2, value3. The span starts below rely on
        // each value's first occurrence in it.
        final String text = "【店长员工名称、店长员工名称】" + value1 + "这是小鸽子第二次/最后一次提醒你" + value2 + "【员工名称、员工名称】" + value3;
        int start1 = text.indexOf(value1);
        int start2 = text.indexOf(value2);
        int start3 = text.indexOf(value3);
        SpannableString spannableString1 = new SpannableString(text);
        spannableString1.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {
                // After the edit, the view is rebuilt through showHolidayRules, not through the
                // method that may have set the visible layout.
                showEditDialog(value1, new IEditLisenter() {
                    @Override
                    public void getResult(String result) {
                        robotSet.setValue1(result);
                        bean.setValue1(result);
                        showHolidayRules(bean);
                    }
                });
            }
        }, start1, start1 + value1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString1.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {
                showEditDialog(value2, new IEditLisenter() {
                    @Override
                    public void getResult(String result) {
                        robotSet.setValue2(result);
                        bean.setValue2(result);
                        showHolidayRules(bean);
                    }
                });
            }
        }, start2, start2 + value2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString1.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {
                showEditDialog(value3, new IEditLisenter() {
                    @Override
                    public void getResult(String result) {
                        robotSet.setValue3(result);
                        bean.setValue3(result);
                        showHolidayRules(bean);
                    }
                });
            }
        }, start3, start3 + value3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        valueTextView.setText(spannableString1);
        valueTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

	/**
	 * Binds the rule with one duration field and two message values. Every getter read here must
	 * return non-null, because String.indexOf(null) throws NullPointerException.
	 */
	private void bindRuleText(final RobotSetBean robotSetBean) {
		final String time1 = robotSetBean.getTime1();
		tipText = "亲~设置规则后，如客户抢红包后" + time1 + "小时内未购物，\n机器人店长即可自动提醒员工啦~";
		SpannableString sp = new SpannableString(tipText);

		// indexOf returns the first match. The prefix before time1 is 15 characters, so time1 is
		// found at index 15 unless the prefix itself contains it.
		int startPos = tipText.indexOf(time1);
		// The span ends two characters past time1 so the following "小时" is also tappable. For
		// example, time1 "24" gives span 15..19, which covers "24小时".
		sp.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View view) {
				//编辑时间规则
				showTimeEditDialog(time1, new ITimeSetListener() {
					@Override
					public void onTimeSet(String text) {
						//修改内容
						robotSet.setTime1(text);
						robotSetBean.setTime1(text);
						bindRuleText(robotSetBean);

					}
				});
			}
		}, startPos, startPos + time1.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tipTextView.setText(sp);
		// Without LinkMovementMethod, ClickableSpan.onClick is never delivered.
		tipTextView.setMovementMethod(LinkMovementMethod.getInstance());

		final String sdate1 = robotSetBean.getSdate1();
		final String edate1 = robotSetBean.getEdate1();
		final String sdate2 = robotSetBean.getSdate2();
		final String edate2 = robotSetBean.getEdate2();
		robotSetBean.getTime2();
		String morning = "上午" + sdate1 + "到" + edate1;
		String afternoon = "下午" + sdate2 + "到" + edate2;
		SpannableString spannable1 = new SpannableString(morning);

		SpannableString spannable2 = new SpannableString(afternoon);
		// Both positions are first matches in the whole line. If edate1 equals sdate1, endPos1
		// equals startPos1 and both spans cover the same characters.
		int startPos1 = morning.indexOf(sdate1);
		int endPos1 = morning.indexOf(edate1);
		// This span covers only the start time. The connecting "到" between the two times is not
		// tappable.
		spannable1.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				// Keeps the base link styling, then replaces the color and removes the underline
				// so the editable part reads as colored text.
				super.updateDrawState(ds);
				ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
				ds.setUnderlineText(false);

			}

			@Override
			public void onClick(View view) {
				showTimePicker(sdate1, new ITimeSetListener() {
					@Override
					public void onTimeSet(String text) {
						robotSet.setSdate1(text);
						robotSetBean.setSdate1(text);
						//修改内容
						bindRuleText(robotSetBean);
					}
				});
			}
		}, startPos1, startPos1 + sdate1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannable1.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View view) {
				//编辑时间规则
				showTimePicker(edate1, new ITimeSetListener() {
					@Override
					public void onTimeSet(String text) {
						robotSet.setEdate1(text);
						robotSetBean.setEdate1(text);
						//修改内容
						bindRuleText(robotSetBean);
					}
				});
			}
		}, endPos1, endPos1 + edate1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		// The spans go on the check view's title, so the title itself needs the movement method to
		// receive clicks.
		morningCheckView.getTitleTextView().setText(spannable1);
		morningCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
		morningCheckView.setVisibility(View.VISIBLE);

		int startPos2 = afternoon.indexOf(sdate2);
		int endPos2 = afternoon.indexOf(edate2);

		spannable2.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
				ds.setUnderlineText(false);

			}

			@Override
			public void onClick(View view) {
				//编辑时间规则
				showTimePicker(sdate2, new ITimeSetListener() {
					@Override
					public void onTimeSet(String text) {
						robotSet.setSdate2(text);
						robotSetBean.setSdate2(text);
						//修改内容
						bindRuleText(robotSetBean);
					}
				});
			}
		}, startPos2, startPos2 + sdate2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannable2.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View view) {
				//编辑时间规则
				showTimePicker(edate2, new ITimeSetListener() {
					@Override
					public void onTimeSet(String text) {
						robotSet.setEdate2(text);
						robotSetBean.setEdate2(text);
						//修改内容
						bindRuleText(robotSetBean);
					}
				});
			}
		}, endPos2, endPos2 + edate2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		afternoonCheckView.getTitleTextView().setText(spannable2);
		afternoonCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
		afternoonCheckView.setVisibility(View.VISIBLE);

		// The holiday row is plain text with no tappable part.
		holidayCheckView.getTitleTextView().setText("节假日提醒");
		holidayCheckView.setVisibility(View.VISIBLE);

		final String value1 = robotSetBean.getValue1();
		final String value2 = robotSetBean.getValue2();
		String nameStr1 = "【店长员工名称、店长员工名称】";
		String nameStr2 = "【店长员工名称、店长员工名称】";
		// Both message values are searched in the full line, which includes the fixed bracket
		// text. A value that also occurs inside that text is matched there instead.
		String msg = nameStr1 + value1 + nameStr2 + value2;

		// An empty value gives position 0 and a zero-length span, so nothing in the line is
		// tappable for it.
		int namePos1 = msg.indexOf(value1);
		int namePos2 = msg.indexOf(value2);

		SpannableString spannedMsg = new SpannableString(msg);
		spannedMsg.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
				ds.setUnderlineText(false);

			}

			@Override
			public void onClick(View view) {
				//编辑提醒内容
				showEditDialog(value1, new IEditLisenter() {
					@Override
					public void getResult(String text) {
						robotSet.setValue1(text);
						robotSetBean.setValue1(text);
						//修改内容
						bindRuleText(robotSetBean);
					}
				});
			}
		}, namePos1, namePos1 + value1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		spannedMsg.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View view) {
				//编辑提醒内容
				showEditDialog(value2, new IEditLisenter() {
					@Override
					public void getResult(String text) {
						robotSet.setValue2(text);
						robotSetBean.setValue2(text);
						//修改内容
						bindRuleText(robotSetBean);
					}
				});
			}
		}, namePos2, namePos2 + value2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		valueTextView.setText(spannedMsg);
		valueTextView.setMovementMethod(LinkMovementMethod.getInstance());


	}

	/**
	 * Variant of bindRuleText with a second threshold, time2, and a third message value. Edits in
	 * this view rebind through this method, so the view stays in this layout after each change.
	 */
	private void bindRuleTextWithCount(final RobotSetBean robotSetBean) {
		final String time1 = robotSetBean.getTime1();
		final String time2 = robotSetBean.getTime2();
		// Both time1 and time2 must be non-null for the indexOf calls below to succeed.
		tipText = "亲~设置规则后，如客户抢红包后" + time1 + "小时内转发人数未超过" + time2 + "个，\n机器人店长即可自动提醒员工啦~";
		SpannableString sp = new SpannableString(tipText);
		int startPos1 = tipText.indexOf(time1);
		// time2 is searched from the start of the line. If time2 equals time1, both spans start at
		// index 15.
		int startPos2 = tipText.indexOf(time2);

		sp.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View view) {
				//编辑时间规则
				showTimeEditDialog(time1, new ITimeSetListener() {
					@Override
					public void onTimeSet(String text) {
						//修改内容
						robotSet.setTime1(text);
						robotSetBean.setTime1(text);
						bindRuleTextWithCount(robotSetBean);

					}
				});
			}
		}, startPos1, startPos1 + time1.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		sp.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View view) {
				//编辑时间规则
				showTimeEditDialog(time1, new ITimeSetListener() {
					@Override
					public void onTimeSet(String text) {
						//修改内容
						robotSet.setTime2(text);
						robotSetBean.setTime2(text);
						bindRuleTextWithCount(robotSetBean);
					}
				});
			}
		}, startPos2, startPos2 + time2.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Two spans share one SpannableString. Because they are placed by first match, the ranges
		// can overlap when the values coincide.
		tipTextView.setText(sp);
		tipTextView.setMovementMethod(LinkMovementMethod.getInstance());

		final String sdate1 = robotSetBean.getSdate1();
		final String edate1 = robotSetBean.getEdate1();
		final String sdate2 = robotSetBean.getSdate2();
		final String edate2 = robotSetBean.getEdate2();
		String morning = "上午" + sdate1 + "到" + edate1;
		String afternoon = "下午" + sdate2 + "到" + edate2;
		SpannableString spannable1 = new SpannableString(morning);

		SpannableString spannable2 = new SpannableString(afternoon);
		int startPos3 = morning.indexOf(sdate1);
		int endPos1 = morning.indexOf(edate1);
		spannable1.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View view) {
				//编辑时间规则
				showTimePicker(sdate1, new ITimeSetListener() {
					@Override
					public void onTimeSet(String text) {
						robotSet.setSdate1(text);
						robotSetBean.setSdate1(text);
						//修改内容
						bindRuleTextWithCount(robotSetBean);
					}
				});
			}
		}, startPos3, startPos3 + sdate1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannable1.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View view) {
				//编辑时间规则
				showTimePicker(edate1, new ITimeSetListener() {
					@Override
					public void onTimeSet(String text) {
						robotSet.setEdate1(text);
						robotSetBean.setEdate1(text);
						//修改内容
						bindRuleTextWithCount(robotSetBean);
					}
				});
			}
		}, endPos1, endPos1 + edate1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		morningCheckView.getTitleTextView().setText(spannable1);
		morningCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
		morningCheckView.setVisibility(View.VISIBLE);

		int startPos4 = afternoon.indexOf(sdate2);
		int endPos2 = afternoon.indexOf(edate2);

		spannable2.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View view) {
				//编辑时间规则
				showTimePicker(sdate2, new ITimeSetListener() {
					@Override
					public void onTimeSet(String text) {
						robotSet.setSdate2(text);
						robotSetBean.setSdate2(text);
						//修改内容
						bindRuleTextWithCount(robotSetBean);
					}
				});
			}
		}, startPos4, startPos4 + sdate2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannable2.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View view) {
				//编辑时间规则
				showTimePicker(edate2, new ITimeSetListener() {
					@Override
					public void onTimeSet(String text) {
						robotSet.setEdate2(text);
						robotSetBean.setEdate2(text);
						//修改内容
						bindRuleTextWithCount(robotSetBean);
					}
				});
			}
		}, endPos2, endPos2 + edate2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		afternoonCheckView.getTitleTextView().setText(spannable2);
		afternoonCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
		afternoonCheckView.setVisibility(View.VISIBLE);

		holidayCheckView.getTitleTextView().setText("节假日提醒");
		holidayCheckView.setVisibility(View.VISIBLE);

		final String value1 = robotSetBean.getValue1();
		final String value2 = robotSetBean.getValue2();
		final String value3 = robotSetBean.getValue3();

		String nameStr1 = "【店长员工名称、店长员工名称】";
		String nameStr2 = "这是小鸽子第二次/最后一次提醒你";
		String nameStr3 = "【员工名称、员工名称】";
		// Three fixed segments alternate with three values. Each position is the first match in
		// the whole message, so value2 and value3 must not occur earlier in the line.
		String msg = nameStr1 + value1 + nameStr2 + value2 + nameStr3 + value3;

		// If a value is empty, indexOf returns 0 and the span is empty. The setSpan call does not
		// throw, but the value cannot be edited by tapping.
		int namePos1 = msg.indexOf(value1);
		int namePos2 = msg.indexOf(value2);
		int namePos3 = msg.indexOf(value3);

		SpannableString spannedMsg = new SpannableString(msg);
		spannedMsg.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
				ds.setUnderlineText(false);

			}

			@Override
			public void onClick(View view) {
				//编辑提醒内容
				showEditDialog(value1, new IEditLisenter() {
					@Override
					public void getResult(String text) {
						robotSet.setValue1(text);
						robotSetBean.setValue1(text);
						//修改内容
						bindRuleTextWithCount(robotSetBean);
					}
				});
			}
		}, namePos1, namePos1 + value1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		spannedMsg.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View view) {
				//编辑提醒内容
				showEditDialog(value2, new IEditLisenter() {
					@Override
					public void getResult(String text) {
						robotSet.setValue2(text);
						robotSetBean.setValue2(text);
						//修改内容
						bindRuleTextWithCount(robotSetBean);
					}
				});
			}
		}, namePos2, namePos2 + value2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		spannedMsg.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
				ds.setUnderlineText(false);

			}

			@Override
			public void onClick(View view) {
				//编辑提醒内容
				showEditDialog(value3, new IEditLisenter() {
					@Override
					public void getResult(String text) {
						robotSet.setValue3(text);
						robotSetBean.setValue3(text);
						//修改内容
						bindRuleTextWithCount(robotSetBean);
					}
				});
			}
		}, namePos3, namePos3 + value3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		valueTextView.setText(spannedMsg);
		valueTextView.setMovementMethod(LinkMovementMethod.getInstance());

	}

    /**
     * Binds the member reminder: hides the time and footer sections and shows the count rows, the
     * tip and the message template. It runs again after every edit, so each step replaces
     * visibility, text and listeners rather than adding to them.
     */
    private void bindMemberReminder(final RobotSetBean bean){
        timeLayout.setVisibility(View.GONE);
        footerView.setVisibility(View.GONE);
        customerLayout.setVisibility(View.VISIBLE);
        bottomView2.setVisibility(View.VISIBLE);
        memberLayout.setVisibility(View.VISIBLE);
        countView.setVisibility(View.VISIBLE);

        // 时间触发
        final String time1 = bean.getTime1();

        // 数量统计
        customerCountText.setText(customerCount+"人");
        // Counts are read from the fields at bind time, so a rebind also refreshes them.
        memberCountText.setText(memberCount+"人");

        // store is read when the tap happens, so the detail screen gets whatever store holds at
        // that moment.
        customerCountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateUtil.startCustomerCallDetailActivity(getActivity(),store);
            }
        });

        memberCountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateUtil.startMemberCallDetailActivity(getActivity(),store);
            }
        });
        // Rebuilt on every bind so the tip always shows the current time1.
        tipText="亲~设置规则后，机器人店长即可在客户做项目到钟前" + time1 +"分钟提醒员工啦~";
        SpannableString spannableString = new SpannableString(tipText);
        // indexOf returns the first match. If time1 also occurs in the fixed text before it, the
        // span lands there instead of on the number.
        int start = tipText.indexOf(time1);
        // The span ends two characters past time1 so that the following "分钟" is also tappable. For
        // example, "15" gives a 4-character span over "15分钟".
        spannableString.setSpan(new ClickableSpan() {
            //TextView的点击事件需要自己定义，这是响应ClickableSpan的方法
            public void onClick(View widget) {
                showTimeEditDialog(time1, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String newtime) {
                        // Both objects are updated: robotSet is the fragment's settings state, and
                        // bean is what the rebind reads. The handlers captured final copies, so
                        // without the rebind the next tap would reopen the dialog with the old
                        // value.
                        robotSet.setTime1(newtime);
                        bean.setTime1(newtime);
                        bindMemberReminder(bean);
                    }
                });
            }
            //调用此方法可以自定义Text各种属性，效果自己试
            public void updateDrawState(TextPaint ds) {
                // super applies the default link colour and underline; the two lines after it
                // override both.
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }
        }, start, start + time1.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipTextView.setText(spannableString);
        // Without LinkMovementMethod the TextView never passes taps to a ClickableSpan.
        tipTextView.setMovementMethod(LinkMovementMethod.getInstance());

        // 提醒文案
        final String value1 = bean.getValue1();
        final String value2 = bean.getValue2();
        final String value3 = bean.getValue3();
        final String value4 = bean.getValue3();
        // The template alternates editable values with fixed placeholder tags. Each value must be
        // non-null: concatenation would show it as "null", and the length() calls below would
        // throw.
        String str = value1 + "【客户名称】" + value2 + "【项目名称】"
                + value3 + "【客户名称】" + value4;
        // index1 is always 0 because str starts with value1. The other indexes are first matches,
        // so a value that also appears earlier in str gets its span at that earlier spot. An empty
        // value gives index 0 and a zero-length span.
        int index1 = str.indexOf(value1);
        int index2 = str.indexOf(value2);
        int index3 = str.indexOf(value3);
        int index4 = str.indexOf(value4);

        SpannableString editspannableString = new SpannableString(str);
        editspannableString.setSpan(new ClickableSpan() {
            //TextView的点击事件需要自己定义，这是响应ClickableSpan的方法
            public void onClick(View widget) {
                showEditDialog(value1, new IEditLisenter() {
                    @Override
                    public void getResult(String newvalue) {
                        robotSet.setValue1(newvalue);
                        bean.setValue1(newvalue);
                        bindMemberReminder(bean);
                    }
                });
            }
            //调用此方法可以自定义Text各种属性，效果自己试
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }
        }, index1, index1 + value1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        editspannableString.setSpan(new ClickableSpan() {
            //TextView的点击事件需要自己定义，这是响应ClickableSpan的方法
            public void onClick(View widget) {
                showEditDialog(value2, new IEditLisenter() {
                    @Override
                    public void getResult(String newvalue) {
                        robotSet.setValue2(newvalue);
                        bean.setValue2(newvalue);
                        bindMemberReminder(bean);
                    }
                });
            }
            //调用此方法可以自定义Text各种属性，效果自己试
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }
        }, index2, index2 + value2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        editspannableString.setSpan(new ClickableSpan() {
            //TextView的点击事件需要自己定义，这是响应ClickableSpan的方法
            public void onClick(View widget) {
                showEditDialog(value3, new IEditLisenter() {
                    @Override
                    public void getResult(String newvalue) {
                        robotSet.setValue3(newvalue);
                        bean.setValue3(newvalue);
                        bindMemberReminder(bean);
                    }
                });
            }
            //调用此方法可以自定义Text各种属性，效果自己试
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }
        }, index3, index3 + value3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        editspannableString.setSpan(new ClickableSpan() {
            //TextView的点击事件需要自己定义，这是响应ClickableSpan的方法
            public void onClick(View widget) {
                showEditDialog(value4, new IEditLisenter() {
                    @Override
                    public void getResult(String newvalue) {
                        robotSet.setValue4(newvalue);
                        bean.setValue4(newvalue);
                        bindMemberReminder(bean);
                    }
                });


            }
            //调用此方法可以自定义Text各种属性，效果自己试
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }
        }, index4, index4 + value4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Replaces the previous template text and its spans entirely, so repeated rebinds do not
        // pile up spans.
        valueTextView.setText(editspannableString);
        valueTextView.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * Same layout and template as the member reminder. It differs in the tip wording and in
     * rebinding itself after each edit.
     */
    private void bindCustomerReminder(final RobotSetBean bean){
        timeLayout.setVisibility(View.GONE);
        footerView.setVisibility(View.GONE);
        customerLayout.setVisibility(View.VISIBLE);
        bottomView2.setVisibility(View.VISIBLE);
        memberLayout.setVisibility(View.VISIBLE);
        countView.setVisibility(View.VISIBLE);

        // 时间触发
        final String time1 = bean.getTime1();

        // 数量统计
        customerCountText.setText(customerCount+"人");
        memberCountText.setText(memberCount+"人");

        customerCountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateUtil.startCustomerCallDetailActivity(getActivity(),store);
            }
        });

        memberCountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateUtil.startMemberCallDetailActivity(getActivity(),store);
            }
        });

        // Same span rule as the member tip: time1 plus the two characters "分钟".
        tipText="亲~设置规则后，机器人店长即可在客户做项目起钟" + time1 +"分钟提醒客户啦~";
        SpannableString spannableString = new SpannableString(tipText);
        int start = tipText.indexOf(time1);
        spannableString.setSpan(new ClickableSpan() {
            //TextView的点击事件需要自己定义，这是响应ClickableSpan的方法
            public void onClick(View widget) {
                showTimeEditDialog(time1, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String newtime) {
                        robotSet.setTime1(newtime);
                        bean.setTime1(newtime);
                        // Rebinds this method, not the member one, so the customer wording stays
                        // on screen after an edit.
                        bindCustomerReminder(bean);
                    }
                });
            }
            //调用此方法可以自定义Text各种属性，效果自己试
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }
        }, start, start + time1.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipTextView.setText(spannableString);
        tipTextView.setMovementMethod(LinkMovementMethod.getInstance());

        // 提醒文案
        final String value1 = bean.getValue1();
        final String value2 = bean.getValue2();
        final String value3 = bean.getValue3();
        final String value4 = bean.getValue3();
        String str = value1 + "【客户名称】" + value2 + "【项目名称】"
                + value3 + "【客户名称】" + value4;

        // As above: index1 is always 0, and the rest are first matches within str.
        int index1 = str.indexOf(value1);
        int index2 = str.indexOf(value2);
        int index3 = str.indexOf(value3);
        int index4 = str.indexOf(value4);

        SpannableString editspannableString = new SpannableString(str);
        editspannableString.setSpan(new ClickableSpan() {
            //TextView的点击事件需要自己定义，这是响应ClickableSpan的方法
            public void onClick(View widget) {
                showEditDialog(value1, new IEditLisenter() {
                    @Override
                    public void getResult(String newvalue) {
                        robotSet.setValue1(newvalue);
                        bean.setValue1(newvalue);
                        bindCustomerReminder(bean);
                    }
                });
            }
            //调用此方法可以自定义Text各种属性，效果自己试
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }
        }, index1, index1 + value1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        editspannableString.setSpan(new ClickableSpan() {
            //TextView的点击事件需要自己定义，这是响应ClickableSpan的方法
            public void onClick(View widget) {
                showEditDialog(value2, new IEditLisenter() {
                    @Override
                    public void getResult(String newvalue) {
                        robotSet.setValue2(newvalue);
                        bean.setValue2(newvalue);
                        bindCustomerReminder(bean);
                    }
                });
            }
            //调用此方法可以自定义Text各种属性，效果自己试
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }
        }, index2, index2 + value2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        editspannableString.setSpan(new ClickableSpan() {
            //TextView的点击事件需要自己定义，这是响应ClickableSpan的方法
            public void onClick(View widget) {
                showEditDialog(value3, new IEditLisenter() {
                    @Override
                    public void getResult(String newvalue) {
                        robotSet.setValue3(newvalue);
                        bean.setValue3(newvalue);
                        bindCustomerReminder(bean);
                    }
                });
            }
            //调用此方法可以自定义Text各种属性，效果自己试
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }
        }, index3, index3 + value3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        editspannableString.setSpan(new ClickableSpan() {
            //TextView的点击事件需要自己定义，这是响应ClickableSpan的方法
            public void onClick(View widget) {
                showEditDialog(value4, new IEditLisenter() {
                    @Override
                    public void getResult(String newvalue) {
                        robotSet.setValue4(newvalue);
                        bean.setValue4(newvalue);
                        bindCustomerReminder(bean);
                    }
                });
            }
            //调用此方法可以自定义Text各种属性，效果自己试
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }
        }, index4, index4 + value4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        valueTextView.setText(editspannableString);
        valueTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Binds the failure reminder: a count tip, morning and afternoon time ranges, a holiday toggle
     * and a message template. Unlike the other two binds, it leaves timeLayout, footerView and the
     * count rows as they are.
     */
    private void bindFailureReminder(final RobotSetBean bean){
        // 时间触发
        final String time1 = bean.getTime1();
        // The "\n" puts the second half of the tip on its own line.
        tipText="亲~设置规则后，如员工「发起销售」连续失败" + time1 +"次，\n机器人店长即可自动提醒Ta的上级啦~";

        SpannableString spannableString = new SpannableString(tipText);
        int start = tipText.indexOf(time1);
        // The span ends one character past time1, covering the "次" unit. For example, "3" gives
        // the 2-character span "3次".
        spannableString.setSpan(new ClickableSpan() {
            //TextView的点击事件需要自己定义，这是响应ClickableSpan的方法
            public void onClick(View widget) {
                showTimeEditDialog(time1, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String newtime) {
                        robotSet.setTime1(newtime);
                        bean.setTime1(newtime);
                        bindFailureReminder(bean);
                    }
                });
            }
            //调用此方法可以自定义Text各种属性，效果自己试
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }
        }, start, start + time1.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipTextView.setText(spannableString);
        tipTextView.setMovementMethod(LinkMovementMethod.getInstance());

        // 上午、下午时段
        final String sdate1 = bean.getSdate1();
        final String edate1 = bean.getEdate1();
        final String sdate2 = bean.getSdate2();
        final String edate2 = bean.getEdate2();
        // Example: sdate1 "09:00" and edate1 "12:00" give "上午09:00到12:00". indexl1 = 2 with span
        // 2..7, and indexl2 = 8 with span 8..13.
        String lunchStr = "上午" + sdate1+"到"+edate1;
        String dinnerStr = "下午"+ sdate2+"到"+edate2;

        SpannableString spannableString1 = new SpannableString(lunchStr);
        SpannableString spannableString2 = new SpannableString(dinnerStr);

        // If edate1 equals sdate1, indexOf finds the same position for both. The two spans then
        // cover one range, and the end time has no span of its own.
        int indexl1 = lunchStr.indexOf(sdate1);
        int indexl2 = lunchStr.indexOf(edate1);

        spannableString1.setSpan(new ClickableSpan() {
            //TextView的点击事件需要自己定义，这是响应ClickableSpan的方法
            public void onClick(View widget) {
                showTimePicker(sdate1, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String newTime) {
                        // Both copies are updated before the rebind, as in the other binds, so the
                        // picker opens on the new time next time.
                        robotSet.setSdate1(newTime);
                        bean.setSdate1(newTime);
                        bindFailureReminder(bean);
                    }
                });
            }
            //调用此方法可以自定义Text各种属性，效果自己试
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }
        }, indexl1, indexl1 + sdate1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString1.setSpan(new ClickableSpan() {
            //TextView的点击事件需要自己定义，这是响应ClickableSpan的方法
            public void onClick(View widget) {
                showTimePicker(edate1, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String newTime) {
                        robotSet.setEdate1(newTime);
                        bean.setEdate1(newTime);
                        bindFailureReminder(bean);
                    }
                });
            }
            //调用此方法可以自定义Text各种属性，效果自己试
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }
        }, indexl2, indexl2 + edate1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The spans sit on the check view's title TextView, so that view needs its own movement
        // method to react to taps.
        morningCheckView.getTitleTextView().setText(spannableString1);
        morningCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
        morningCheckView.setVisibility(View.VISIBLE);

        // Same first-match rule as the morning range, applied to the afternoon string.
        int indexd1 = dinnerStr.indexOf(sdate2);
        int indexd2 = dinnerStr.indexOf(edate2);

        spannableString2.setSpan(new ClickableSpan() {
            //TextView的点击事件需要自己定义，这是响应ClickableSpan的方法
            public void onClick(View widget) {
                showTimePicker(sdate2, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String newTime) {
                        robotSet.setSdate2(newTime);
                        bean.setSdate2(newTime);
                        bindFailureReminder(bean);
                    }
                });
            }
            //调用此方法可以自定义Text各种属性，效果自己试
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }
        }, indexd1, indexd1 + sdate2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString2.setSpan(new ClickableSpan() {
            //TextView的点击事件需要自己定义，这是响应ClickableSpan的方法
            public void onClick(View widget) {
                showTimePicker(edate2, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String newTime) {
                        robotSet.setEdate2(newTime);
                        bean.setEdate2(newTime);
                        bindFailureReminder(bean);
                    }
                });
            }
            //调用此方法可以自定义Text各种属性，效果自己试
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }
        }, indexd2, indexd2 + edate2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        afternoonCheckView.getTitleTextView().setText(spannableString2);
        afternoonCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
        afternoonCheckView.setVisibility(View.VISIBLE);

        // 节假日提醒
        holidayCheckView.getTitleTextView().setText("节假日提醒");
        // Plain text with no spans, so the holiday title has nothing to edit.
        holidayCheckView.setVisibility(View.VISIBLE);

        // 提醒文案
        final String value1 = bean.getValue1();
        final String value2 = bean.getValue2();
        final String value3 = bean.getValue3();
        final String value4 = bean.getValue4();
        // Unlike the other templates, str begins with fixed text, so index1 is not guaranteed to
        // be 0. A value that also appears in the fixed prefix or tags gets its span at that
        // earlier spot.
        String str = "【店长员工名称、店长员工名称】" + value1 + "这是小鸽子第二次/最后一次提醒你" + value2 + "【美容师员工名称】"
                + value3 + "【美容师员工名称】" + value4;
        int index1 = str.indexOf(value1);
        int index2 = str.indexOf(value2);
        int index3 = str.indexOf(value3);
        int index4 = str.indexOf(value4);

        // Values must be non-null here too; otherwise they render as "null" and the length() calls
        // below throw.
        SpannableString editspannableString = new SpannableString(str);

        editspannableString.setSpan(new ClickableSpan() {
            //TextView的点击事件需要自己定义，这是响应ClickableSpan的方法
            public void onClick(View widget) {
                showEditDialog(value1, new IEditLisenter() {
                    @Override
                    public void getResult(String newvalue) {
                        robotSet.setValue1(newvalue);
                        bean.setValue1(newvalue);
                        bindFailureReminder(bean);
                    }
                });
            }
            //调用此方法可以自定义Text各种属性，效果自己试
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }
        }, index1, index1 + value1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        editspannableString.setSpan(new ClickableSpan() {
            //TextView的点击事件需要自己定义，这是响应ClickableSpan的方法
            public void onClick(View widget) {
                showEditDialog(value2, new IEditLisenter() {
                    @Override
                    public void getResult(String newvalue) {
                        robotSet.setValue2(newvalue);
                        bean.setValue2(newvalue);
                        bindFailureReminder(bean);
                    }
                });
            }
            //调用此方法可以自定义Text各种属性，效果自己试
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }
        }, index2, index2 + value2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        editspannableString.setSpan(new ClickableSpan() {
            //TextView的点击事件需要自己定义，这是响应ClickableSpan的方法
            public void onClick(View widget) {
                showEditDialog(value3, new IEditLisenter() {
                    @Override
                    public void getResult(String newvalue) {
                        robotSet.setValue3(newvalue);
                        bean.setValue3(newvalue);
                        bindFailureReminder(bean);
                    }
                });
            }
            //调用此方法可以自定义Text各种属性，效果自己试
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }
        }, index3, index3 + value3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        editspannableString.setSpan(new ClickableSpan() {
            //TextView的点击事件需要自己定义，这是响应ClickableSpan的方法
            public void onClick(View widget) {
                showEditDialog(value4, new IEditLisenter() {
                    @Override
                    public void getResult(String newvalue) {
                        robotSet.setValue4(newvalue);
                        bean.setValue4(newvalue);
                        bindFailureReminder(bean);
                    }
                });
            }
            //调用此方法可以自定义Text各种属性，效果自己试
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }
        }, index4, index4 + value4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Replaces the template text and all of its spans in one call.
        valueTextView.setText(editspannableString);
        valueTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Binds the rule where staff are reminded once the gap between "发起销售" exceeds the set days;
     * every highlighted value can be clicked to edit it.
     */
    private void bindSaleRuleView(final RobotSetBean bean) {
        final String time1 = bean.getTime1();
        tipText = "亲~设置规则后，如员工对客户「发起销售」间隔超过" + time1 + "天，"
                + "\n机器人店长即可自动提醒督导员工啦~";

        SpannableString spannableString = new SpannableString(tipText);
        // indexOf returns the first match. The fixed text before the value has no digits, so a
        // numeric day count is found at the position where it was inserted. A null time1 throws
        // here, because indexOf and length() both need a non-null string.
        int start = tipText.indexOf(time1);
        // The clickable range ends one character past the value, so the "天" after the day count is
        // tappable and colored too. For a time1 of "3" the span covers "3天", two characters.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // super runs first so the default link styling is applied before the color is
                // replaced with font_color_M and the underline is removed.
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showTimeEditDialog(time1, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        // The new value goes into robotSet, the fragment's held settings, and also
                        // into bean, because the rebind below reads every value from bean.
                        robotSet.setTime1(time);
                        bean.setTime1(time);
                        // Rebinding rebuilds the tip, the time rows and the message. The click
                        // handlers hold only the final locals read at bind time, so without this
                        // rebind they would keep opening the dialog with the old value.
                        bindSaleRuleView(bean);
                    }
                });
            }
        }, start, start + time1.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipTextView.setText(spannableString);
        // A ClickableSpan only receives taps when its TextView uses LinkMovementMethod. Without
        // this call the value is colored but does nothing when tapped.
        tipTextView.setMovementMethod(LinkMovementMethod.getInstance());

        String sdate1 = bean.getSdate1();
        String edate1 = bean.getEdate1();
        String sdate2 = bean.getSdate2();
        String edate2 = bean.getEdate2();
        // Java string concatenation turns a null value into "null", but the indexOf and length()
        // calls below would then throw. So all four times must be non-null.
        String morningTime = "上午" + sdate1 + "到" + edate1;

        String afternoonTime = "下午" + sdate2 + "到" + edate2;

        SpannableString morning = new SpannableString(morningTime);
        SpannableString afternoon = new SpannableString(afternoonTime);

        // Each span starts at the first match of its value inside morningTime. For example, with
        // sdate1 "08:00" and edate1 "12:00", morningTime is "上午08:00到12:00". The spans then cover
        // index 2 to 7 and index 8 to 13.
        int morningStart = morningTime.indexOf(sdate1);
        int morningEnd = morningTime.indexOf(edate1);
        morning.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showTimePicker(sdate1, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        robotSet.setSdate1(time);
                        bean.setSdate1(time);
                        bindSaleRuleView(bean);
                    }
                });
            }
        }, morningStart, morningStart + sdate1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        morning.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showTimePicker(edate1, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        robotSet.setEdate1(time);
                        bean.setEdate1(time);
                        bindSaleRuleView(bean);
                    }
                });
            }
        }, morningEnd, morningEnd + edate1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The title TextView of the check view carries the spans, so the movement method has to be
        // set on that same TextView.
        morningCheckView.getTitleTextView().setText(morning);
        morningCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
        morningCheckView.setVisibility(View.VISIBLE);

        int afternoonStart = afternoonTime.indexOf(sdate2);
        int afternoonEnd = afternoonTime.indexOf(edate2);
        afternoon.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showTimePicker(sdate2, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        robotSet.setSdate2(time);
                        bean.setSdate2(time);
                        bindSaleRuleView(bean);
                    }
                });
            }
        }, afternoonStart, afternoonStart + sdate2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        afternoon.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showTimePicker(edate2, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        robotSet.setEdate2(time);
                        bean.setEdate2(time);
                        bindSaleRuleView(bean);
                    }
                });
            }
        }, afternoonEnd, afternoonEnd + edate2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        afternoonCheckView.getTitleTextView().setText(afternoon);
        afternoonCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
        afternoonCheckView.setVisibility(View.VISIBLE);
        // The holiday row is plain text with no clickable parts. It is still made visible on every
        // bind, like the two time rows.
        holidayCheckView.getTitleTextView().setText("节假日提醒");
        holidayCheckView.setVisibility(View.VISIBLE);

        final String value1 = bean.getValue1();
        final String value2 = bean.getValue2();
        final String value3 = bean.getValue3();
        // The message is fixed sample wording with the three editable values placed between its
        // parts. Each span below goes on the first match of its value in the whole string, so a
        // value that also appears earlier in the text gets its span at that earlier place.
        String contentText = "【店长员工名称、店长员工名称】" + value1 + "这是小鸽子第二次/最后一次提醒你" + value2
                + "【员工名称、员工名称】" + value3;
        int value1Start = contentText.indexOf(value1);
        int value2Start = contentText.indexOf(value2);
        int value3Start = contentText.indexOf(value3);
        SpannableString contentSpan = new SpannableString(contentText);
        contentSpan.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showEditDialog(value1, new IEditLisenter() {
                    @Override
                    public void getResult(String result) {
                        robotSet.setValue1(result);
                        bean.setValue1(result);
                        bindFailureReminder(bean);
                    }
                });
            }
        }, value1Start, value1Start + value1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentSpan.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showEditDialog(value2, new IEditLisenter() {
                    @Override
                    public void getResult(String result) {
                        robotSet.setValue2(result);
                        bean.setValue2(result);
                        bindFailureReminder(bean);
                    }
                });
            }
        }, value2Start, value2Start + value2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentSpan.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showEditDialog(value3, new IEditLisenter() {
                    @Override
                    public void getResult(String result) {
                        robotSet.setValue3(result);
                        bean.setValue3(result);
                        bindFailureReminder(bean);
                    }
                });
            }
        }, value3Start, value3Start + value3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        valueTextView.setText(contentSpan);
        valueTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Binds the rule where staff are reminded when no "发起销售" follows "做方案" within the set days;
     * every highlighted value can be clicked to edit it.
     */
    private void bindPlanRuleView(final RobotSetBean bean) {
        final String time1 = bean.getTime1();
        tipText = "亲~设置规则后，如员工对客户「做方案」后" + time1 + "天内不「发起销售」，"
                + "\n机器人店长即可自动提醒督导员工啦~";

        SpannableString spannableString = new SpannableString(tipText);
        // The same first-match rule applies here. The wording before the value has no digits, so a
        // numeric day count is found where it was inserted.
        int start = tipText.indexOf(time1);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showTimeEditDialog(time1, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        robotSet.setTime1(time);
                        bean.setTime1(time);
                        // Every edit in the plan rule, the message values included, rebuilds the
                        // screen through this method, so each new handler captures the updated
                        // value.
                        bindPlanRuleView(bean);
                    }
                });
            }
        }, start, start + time1.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipTextView.setText(spannableString);
        tipTextView.setMovementMethod(LinkMovementMethod.getInstance());

        String sdate1 = bean.getSdate1();
        String edate1 = bean.getEdate1();
        String sdate2 = bean.getSdate2();
        String edate2 = bean.getEdate2();
        String morningTime = "上午" + sdate1 + "到" + edate1;

        String afternoonTime = "下午" + sdate2 + "到" + edate2;

        SpannableString morning = new SpannableString(morningTime);
        SpannableString afternoon = new SpannableString(afternoonTime);

        int morningStart = morningTime.indexOf(sdate1);
        int morningEnd = morningTime.indexOf(edate1);
        morning.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showTimePicker(sdate1, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        robotSet.setSdate1(time);
                        bean.setSdate1(time);
                        bindPlanRuleView(bean);
                    }
                });
            }
        }, morningStart, morningStart + sdate1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        morning.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showTimePicker(edate1, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        robotSet.setEdate1(time);
                        bean.setEdate1(time);
                        bindPlanRuleView(bean);
                    }
                });
            }
        }, morningEnd, morningEnd + edate1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        morningCheckView.getTitleTextView().setText(morning);
        morningCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
        morningCheckView.setVisibility(View.VISIBLE);

        int afternoonStart = afternoonTime.indexOf(sdate2);
        int afternoonEnd = afternoonTime.indexOf(edate2);
        afternoon.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showTimePicker(sdate2, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        robotSet.setSdate2(time);
                        bean.setSdate2(time);
                        bindPlanRuleView(bean);
                    }
                });
            }
        }, afternoonStart, afternoonStart + sdate2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        afternoon.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showTimePicker(edate2, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        robotSet.setEdate2(time);
                        bean.setEdate2(time);
                        bindPlanRuleView(bean);
                    }
                });
            }
        }, afternoonEnd, afternoonEnd + edate2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        afternoonCheckView.getTitleTextView().setText(afternoon);
        afternoonCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
        afternoonCheckView.setVisibility(View.VISIBLE);
        holidayCheckView.getTitleTextView().setText("节假日提醒");
        holidayCheckView.setVisibility(View.VISIBLE);

        final String value1 = bean.getValue1();
        final String value2 = bean.getValue2();
        final String value3 = bean.getValue3();
        // This message starts with the staff-name sample, while the sale rule starts with the
        // manager-and-staff sample. The value positions are found by first match in the same way.
        String contentText = "【员工名称、员工名称】" + value1 + "这是小鸽子第二次/最后一次提醒你" + value2
                + "【员工名称、员工名称】" + value3;
        int value1Start = contentText.indexOf(value1);
        int value2Start = contentText.indexOf(value2);
        int value3Start = contentText.indexOf(value3);
        SpannableString contentSpan = new SpannableString(contentText);
        contentSpan.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showEditDialog(value1, new IEditLisenter() {
                    @Override
                    public void getResult(String result) {
                        robotSet.setValue1(result);
                        bean.setValue1(result);
                        bindPlanRuleView(bean);
                    }
                });
            }
        }, value1Start, value1Start + value1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentSpan.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showEditDialog(value2, new IEditLisenter() {
                    @Override
                    public void getResult(String result) {
                        robotSet.setValue2(result);
                        bean.setValue2(result);
                        bindPlanRuleView(bean);
                    }
                });
            }
        }, value2Start, value2Start + value2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentSpan.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showEditDialog(value3, new IEditLisenter() {
                    @Override
                    public void getResult(String result) {
                        robotSet.setValue3(result);
                        bean.setValue3(result);
                        bindPlanRuleView(bean);
                    }
                });
            }
        }, value3Start, value3Start + value3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        valueTextView.setText(contentSpan);
        valueTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Builds the deal-rule layout from bean. Every span callback writes the new value into
     * robotSet and bean, then calls this method again to rebuild all texts. The rebuild is needed
     * because each span captured the old value in a final local. Without it, the next click would
     * open its dialog with the stale value. Every getter used here must return non-null, because
     * String.indexOf(null) throws a NullPointerException.
     */
    private void showDealRuleTips(final RobotSetBean bean) {
        final String time = bean.getTime1();
        // The fixed text after the inserted time starts with the one-character unit "天". The span
        // end below depends on that character.
        tipText = "亲~设置规则后，如员工对客户建档后" + time + "天内不「分析客户」和「做方案」，\n机器人店长即可自动提醒督导员工啦~";
        SpannableString spannableString = new SpannableString(tipText);
        // indexOf returns the first match. The span therefore lands on the inserted time only if
        // that text does not also occur in the fixed prefix.
        int index = tipText.indexOf(time);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Gives the link the theme colour with no underline, in place of the default link
                // style.
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                // time is the value captured when this text was built, so the dialog opens showing
                // it.
                showTimeEditDialog(time, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        // Keep robotSet and bean in step. The redraw that follows reads only bean.
                        robotSet.setTime1(time);
                        bean.setTime1(time);
                        showDealRuleTips(bean);
                    }
                });
            }
        }, index, index + time.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipTextView.setText(spannableString);
        // Without LinkMovementMethod the TextView does not pass touches to ClickableSpan, and
        // onClick never fires.
        tipTextView.setMovementMethod(LinkMovementMethod.getInstance());

        final String sdate1 = bean.getSdate1();
        final String edate1 = bean.getEdate1();
        final String sdate2 = bean.getSdate2();
        final String edate2 = bean.getEdate2();

        String date1Str = "上午" + sdate1 + "到" + edate1;
        String date2Str = "下午" + sdate2 + "到" + edate2;

        SpannableString spannableString1 = new SpannableString(date1Str);
        SpannableString spannableString2 = new SpannableString(date2Str);

        // Both positions are first matches within date1Str. An end time identical to the start
        // time resolves to the start time's position.
        int index1 = date1Str.indexOf(sdate1);
        int index2 = date1Str.indexOf(edate1);
        spannableString1.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                // Opens the picker on the start time captured at build time. The chosen value
                // comes back through onTimeSet.
                showTimePicker(sdate1, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        robotSet.setSdate1(time);
                        bean.setSdate1(time);
                        showDealRuleTips(bean);
                    }
                });
            }
        }, index1, index1 + sdate1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString1.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showTimePicker(edate1, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        robotSet.setEdate1(time);
                        bean.setEdate1(time);
                        showDealRuleTips(bean);
                    }
                });
            }
        }, index2, index2 + edate1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        // Only the title text of the check view is replaced. Its checked state is left as it is.
        morningCheckView.getTitleTextView().setText(spannableString1);
        morningCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
        morningCheckView.setVisibility(View.VISIBLE);

        // Same first-match rule as the morning range, applied within date2Str.
        int index3 = date2Str.indexOf(sdate2);
        int index4 = date2Str.indexOf(edate2);

        spannableString2.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showTimePicker(sdate2, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        robotSet.setSdate2(time);
                        bean.setSdate2(time);
                        showDealRuleTips(bean);
                    }
                });
            }
        }, index3, index3 + sdate2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        spannableString2.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showTimePicker(edate2, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        robotSet.setEdate2(time);
                        bean.setEdate2(time);
                        showDealRuleTips(bean);
                    }
                });
            }
        }, index4, index4 + edate2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        afternoonCheckView.getTitleTextView().setText(spannableString2);
        afternoonCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
        afternoonCheckView.setVisibility(View.VISIBLE);
        // The holiday label is plain text and has no editable part.
        holidayCheckView.getTitleTextView().setText("节假日提醒");
        holidayCheckView.setVisibility(View.VISIBLE);

        final String value1 = bean.getValue1();
        final String value2 = bean.getValue2();
        final String value3 = bean.getValue3();
        // The fixed fragments sit around three editable values. Each value gets its own span,
        // located by searching for its text in the assembled string.
        String value = "【员工名称、员工名称】"
                + value1 + "这是小鸽子第二次/最后一次提醒你"
                + value2 + "【员工名称、员工名称】"
                + value3;
        // Each index is the first match in value. When two values have the same text, both spans
        // start at the first occurrence. An empty value matches at 0 and produces a zero-length
        // span.
        int index5 = value.indexOf(value1);
        int index6 = value.indexOf(value2);
        int index7 = value.indexOf(value3);


        SpannableString spannableString3 = new SpannableString(value);

        spannableString3.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);

            }

            @Override
            public void onClick(View widget) {
                // The dialog opens on the value captured at build time. The entered text comes
                // back through getResult.
                showEditDialog(value1, new IEditLisenter() {
                    @Override
                    public void getResult(String content) {
                        // Same pattern as the time callbacks: update both copies, then rebuild
                        // everything from bean.
                        robotSet.setValue1(content);
                        bean.setValue1(content);
                        showDealRuleTips(bean);
                    }
                });
            }
        }, index5, index5 + value1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString3.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);

            }

            @Override
            public void onClick(View widget) {
                showEditDialog(value2, new IEditLisenter() {
                    @Override
                    public void getResult(String content) {
                        robotSet.setValue2(content);
                        bean.setValue2(content);
                        showDealRuleTips(bean);
                    }
                });
            }
        }, index6, index6 + value2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString3.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);

            }

            @Override
            public void onClick(View widget) {
                showEditDialog(value3, new IEditLisenter() {
                    @Override
                    public void getResult(String content) {
                        robotSet.setValue3(content);
                        bean.setValue3(content);
                        showDealRuleTips(bean);
                    }
                });
            }
        }, index7, index7 + value3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        valueTextView.setText(spannableString3);
        valueTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Builds the new-customer rule layout. It uses the same views, spans and rebuild-on-edit
     * pattern as showDealRuleTips, but the message text has only two editable values.
     */
    private void showNewCustomerRuleTips(final RobotSetBean bean) {

        final String time1 = bean.getTime1();

        // As in the deal-rule tip, the inserted time is followed directly by "天", which the span
        // below includes.
        tipText = "亲~设置规则后，如员工获得新客户" + time1 + "天内不「建档」，\n机器人店长即可自动提醒督导员工啦~";

        SpannableString spannableString1 = new SpannableString(tipText);
        // The first match of time1 in tipText gives the span start.
        int indexOfTime1 = tipText.indexOf(time1);

        spannableString1.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showTimeEditDialog(time1, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        robotSet.setTime1(time);
                        bean.setTime1(time);
                        // The callback redraws with this method, not showDealRuleTips, so the
                        // layout stays on the new-customer text.
                        showNewCustomerRuleTips(bean);
                    }
                });

            }
        }, indexOfTime1, indexOfTime1 + time1.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tipTextView.setText(spannableString1);
        tipTextView.setMovementMethod(LinkMovementMethod.getInstance());

        final String sdate1 = bean.getSdate1();
        final String edate1 = bean.getEdate1();
        final String sdate2 = bean.getSdate2();
        final String edate2 = bean.getEdate2();

        final String str1 = "上午" + sdate1 + "到" + edate1;
        String str2 = "下午" + sdate2 + "到" + edate2;
        SpannableString spannableString2 = new SpannableString(str1);
        SpannableString spannableString3 = new SpannableString(str2);

        // First-match positions within str1. A matching start and end time resolve to the same
        // index.
        int indexOfSdate1 = str1.indexOf(sdate1);
        int indexOfEdate1 = str1.indexOf(edate1);


        spannableString2.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showTimePicker(sdate1, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        robotSet.setSdate1(time);
                        bean.setSdate1(time);
                        // Each callback here redraws through showNewCustomerRuleTips so edits keep
                        // this layout.
                        showNewCustomerRuleTips(bean);
                    }
                });
            }
        }, indexOfSdate1, indexOfSdate1 + sdate1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString2.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showTimePicker(edate1, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        robotSet.setEdate1(time);
                        bean.setEdate1(time);
                        showNewCustomerRuleTips(bean);
                    }
                });
            }
        }, indexOfEdate1, indexOfEdate1 + edate1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        morningCheckView.getTitleTextView().setText(spannableString2);
        morningCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
        morningCheckView.setVisibility(View.VISIBLE);

        int indexOfSdate2 = str2.indexOf(sdate2);
        int indexOfEdate2 = str2.indexOf(edate2);

        spannableString3.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showTimePicker(sdate2, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        robotSet.setSdate2(time);
                        bean.setSdate2(time);
                        showNewCustomerRuleTips(bean);
                    }
                });
            }
        }, indexOfSdate2, indexOfSdate2 + sdate2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString3.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showTimePicker(edate2, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        robotSet.setEdate2(time);
                        bean.setEdate2(time);
                        showNewCustomerRuleTips(bean);

                    }
                });
            }
        }, indexOfEdate2, indexOfEdate2 + edate2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        afternoonCheckView.getTitleTextView().setText(spannableString3);
        afternoonCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
        afternoonCheckView.setVisibility(View.VISIBLE);
        holidayCheckView.getTitleTextView().setText("节假日提醒");
        holidayCheckView.setVisibility(View.VISIBLE);

        final String value1 = bean.getValue1();
        final String value2 = bean.getValue2();
        final String value3 = bean.getValue3();
        // Two editable values, each placed after a fixed fragment.
        String value = "【员工名称、员工名称】"
                + value1
                + "【员工名称、员工名称】"
                + value2;

        // First matches in value. If value2 has the same text as value1, it resolves to value1's
        // position.
        int index6 = value.indexOf(value1);
        int index7 = value.indexOf(value2);

        SpannableString spannableString4 = new SpannableString(value);

        spannableString4.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);

            }

            @Override
            public void onClick(View widget) {
                showEditDialog(value1, new IEditLisenter() {
                    @Override
                    public void getResult(String content) {
                        robotSet.setValue1(content);
                        bean.setValue1(content);
                        showNewCustomerRuleTips(bean);
                    }
                });
            }
        }, index6, index6 + value1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString4.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);

            }

            @Override
            public void onClick(View widget) {
                showEditDialog(value2, new IEditLisenter() {
                    @Override
                    public void getResult(String content) {
                        robotSet.setValue2(content);
                        bean.setValue2(content);
                        showNewCustomerRuleTips(bean);
                    }
                });
            }
        }, index7, index7 + value2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        valueTextView.setText(spannableString4);
        valueTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Builds the on-shelf layout. The tip line here is plain text with no clickable part. The time
     * ranges and holiday toggle match the other layouts, and the message is value1 alone.
     */
    private void showOnShelfTips(final RobotSetBean bean) {
        final String time1 = bean.getTime1();
        tipText = "亲~设置规则后，如上架产品，\n机器人店长即可自动通知啦~";
        // Set as a plain String, so no spans are attached to the tip line.
        tipTextView.setText(tipText);

        final String sdate1 = bean.getSdate1();
        final String edate1 = bean.getEdate1();
        final String sdate2 = bean.getSdate2();
        final String edate2 = bean.getEdate2();

        String str1 = "上午" + sdate1 + "到" + edate1;
        String str2 = "下午" + sdate2 + "到" + edate2;
        SpannableString spannableString2 = new SpannableString(str1);
        SpannableString spannableString3 = new SpannableString(str2);

        // First-match positions within str1, as in the other layouts.
        int indexOfSdate1 = str1.indexOf(sdate1);
        int indexOfEdate1 = str1.indexOf(edate1);


        spannableString2.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showTimePicker(sdate1, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        robotSet.setSdate1(time);
                        bean.setSdate1(time);
                        // Redraws through showOnShelfTips so the on-shelf layout is kept after an
                        // edit.
                        showOnShelfTips(bean);
                    }
                });
            }
        }, indexOfSdate1, indexOfSdate1 + sdate1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString2.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showTimePicker(edate1, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        robotSet.setEdate1(time);
                        bean.setEdate1(time);
                        showOnShelfTips(bean);
                    }
                });
            }
        }, indexOfEdate1, indexOfEdate1 + edate1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        morningCheckView.getTitleTextView().setText(spannableString2);
        morningCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
        morningCheckView.setVisibility(View.VISIBLE);

        int indexOfSdate2 = str2.indexOf(sdate2);
        int indexOfEdate2 = str2.indexOf(edate2);

        spannableString3.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showTimePicker(sdate2, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        robotSet.setSdate2(time);
                        bean.setSdate2(time);
                        showOnShelfTips(bean);
                    }
                });
            }
        }, indexOfSdate2, indexOfSdate2 + sdate2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString3.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showTimePicker(edate2, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        robotSet.setEdate2(time);
                        bean.setEdate2(time);
                        showOnShelfTips(bean);

                    }
                });
            }
        }, indexOfEdate2, indexOfEdate2 + edate2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        afternoonCheckView.getTitleTextView().setText(spannableString3);
        afternoonCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
        afternoonCheckView.setVisibility(View.VISIBLE);
        holidayCheckView.getTitleTextView().setText("节假日提醒");
        holidayCheckView.setVisibility(View.VISIBLE);

        final String value1 = bean.getValue1();
        // A string always matches itself at 0, so the span covers the whole of value1. For "abc",
        // the span is 0 to 3.
        int index6 = value1.indexOf(value1);

        // The shown text is value1 alone, with no fixed fragments around it.
        SpannableString spannableString4 = new SpannableString(value1);

        spannableString4.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);

            }

            @Override
            public void onClick(View widget) {
                // The edit dialog opens on the value1 captured at build time.
                showEditDialog(value1, new IEditLisenter() {
                    @Override
                    public void getResult(String content) {
                        robotSet.setValue1(content);
                        bean.setValue1(content);
                        showOnShelfTips(bean);
                    }
                });
            }
        }, index6, index6 + value1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The whole message text is a single link that opens the edit dialog.
        valueTextView.setText(spannableString4);
        valueTextView.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * Binds the member rule. This includes a day range with a time, and three editable reminder
     * texts placed between fixed text.
     */
    private void bindMemberRule(final RobotSetBean ruleBean) {
        memberLayout.setVisibility(View.VISIBLE);
        countView.setVisibility(View.VISIBLE);
        memberCountText.setText(memberCount+"\u4eba");
        // setOnClickListener replaces the previous listener, so binding again does not stack
        // handlers.
        memberCountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateUtil.startMemberCallDetailActivity(getActivity(), store);
            }
        });
        String sdate1 = ruleBean.getSdate1();
        String edate1 = ruleBean.getEdate1();
        String time1 = ruleBean.getTime1();
        // sdate1 and edate1 must be numeric strings from "1" to "7". The array index is the day
        // number minus one, so "3" gives index 2. A value outside that range throws
        // ArrayIndexOutOfBoundsException, and null or non-numeric text throws
        // NumberFormatException.
        final String startDayText = weekdayNames[Integer.valueOf(sdate1)-1];
        final String endDayText = weekdayNames[Integer.valueOf(edate1)-1];

        String ruleText = startDayText+"\u5230"+endDayText+"\u4e0b\u5348\u7684"+time1;
        // tipText is overwritten on each bind, and the last rule that was bound decides what the
        // tip shows.
        tipText = "\u4eb2~\u8bbe\u7f6e\u89c4\u5219\u540e\uff0c\u673a\u5668\u4eba\u5e97\u957f\u5373\u53ef\u81ea\u52a8\u63d0\u9192\u5e97\u957f\u63d0\u4ea4\u300a\u65e5\u62a5\u8868\u300b\u5566~";
        tipTextView.setText(tipText);
        SpannableString spannable = new SpannableString(ruleText);
        // indexOf returns the first match, so each day name and time1 must first appear at their
        // own place in ruleText. A value that is not found gives -1, and setSpan then throws. A
        // value that appears earlier puts the span over the earlier text instead.
        int s1 = ruleText.indexOf(startDayText);
        int e1 = ruleText.indexOf(endDayText);
        int t1 = ruleText.indexOf(time1);
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                // super applies the default link color and underline, so the overrides must come
                // after it. If the order were swapped, super would undo them.
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showWeekDayMenu(new BottomMenuDialog.OnItemClickLisenter() {
                    @Override
                    public void onItemClick(BottomMenuBean bean, View view) {
                        // The pick is written to robotSet and to ruleBean, and then the whole rule
                        // is rebound. The span offsets were computed from the old strings, so a
                        // new value with a different length would no longer line up with the old
                        // spans.
                        robotSet.setSdate1(String.valueOf(bean.getId()));
                        ruleBean.setSdate1(String.valueOf(bean.getId()));
                        bindMemberRule(ruleBean);
                    }
                });
            }
        }, s1, s1+startDayText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showWeekDayMenu(new BottomMenuDialog.OnItemClickLisenter() {
                    @Override
                    public void onItemClick(BottomMenuBean bean, View view) {
                        robotSet.setEdate1(String.valueOf(bean.getId()));
                        ruleBean.setEdate1(String.valueOf(bean.getId()));
                        bindMemberRule(ruleBean);
                    }
                });
            }
        }, e1, e1+endDayText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置时间
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                // time1 is passed as the starting value, so the picker opens on the time currently
                // shown.
                showTimePicker(time1, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        robotSet.setTime1(time);
                        ruleBean.setTime1(time);
                        bindMemberRule(ruleBean);
                    }
                });
            }
        }, t1, t1+time1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        morningCheckView.getTitleTextView().setText(spannable);
        // ClickableSpan only receives taps when the TextView uses LinkMovementMethod. Without this
        // line the spans are drawn in color but never respond.
        morningCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
        // The member rule hides the checkbox on the morning row and hides the other two rows.
        // bindOrderRule makes the three rows visible again.
        morningCheckView.getCheckBoxEx().setVisibility(View.GONE);
        afternoonCheckView.setVisibility(View.GONE);
        holidayCheckView.setVisibility(View.GONE);
        String value1 = ruleBean.getValue1();
        String value2 = ruleBean.getValue2();
        String value3 = ruleBean.getValue3();
        // value1, value2 and value3 are placed between fixed text. Their positions in this string
        // are what the three spans below depend on.
        String valueText = "\u3010\u5e97\u957f\u5458\u5de5\u540d\u79f0\u3001\u5e97\u957f\u5458\u5de5\u540d\u79f0\u3011"+value1+"\u8fd9\u662f\u5c0f\u9e3d\u5b50\u7b2c\u4e8c\u6b21/\u6700\u540e\u4e00\u6b21\u63d0\u9192\u4f60"+value2+"\u3010\u5e97\u957f\u5458\u5de5\u540d\u79f0\u3001\u5e97\u957f\u5458\u5de5\u540d\u79f0\u3011"+value3;
        // These offsets come from indexOf on the joined text, so each value must be non-null and
        // must first appear at its own slot. If value1 is empty, indexOf returns 0 and the span
        // has zero length, so there is nothing to tap.
        int v1 = valueText.indexOf(value1);
        int v2 = valueText.indexOf(value2);
        int v3 = valueText.indexOf(value3);
        SpannableString valueSpannable = new SpannableString(valueText);
        valueSpannable.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showEditDialog(value1, new IEditLisenter() {
                    @Override
                    public void getResult(String text) {
                        robotSet.setValue1(text);
                        ruleBean.setValue1(text);
                        bindMemberRule(ruleBean);
                    }
                });
            }
        }, v1, v1+value1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        valueSpannable.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showEditDialog(value2, new IEditLisenter() {
                    @Override
                    public void getResult(String text) {
                        robotSet.setValue2(text);
                        ruleBean.setValue2(text);
                        bindMemberRule(ruleBean);
                    }
                });
            }
        }, v2, v2+value2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        valueSpannable.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showEditDialog(value3, new IEditLisenter() {
                    @Override
                    public void getResult(String text) {
                        robotSet.setValue3(text);
                        ruleBean.setValue3(text);
                        bindMemberRule(ruleBean);
                    }
                });
            }
        }, v3, v3+value3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        valueTextView.setText(valueSpannable);
        valueTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Binds the care rule. It hides the time rows and the footer, shows both the customer count
     * and the member count, and lays out six editable texts.
     */
    private void bindCareRule(final RobotSetBean ruleBean) {
        timeLayout.setVisibility(View.GONE);
        footerView.setVisibility(View.GONE);
        customerLayout.setVisibility(View.VISIBLE);
        bottomView2.setVisibility(View.VISIBLE);
        memberLayout.setVisibility(View.VISIBLE);
        countView.setVisibility(View.VISIBLE);
        ruleBean.getTime1();
        customerCountText.setText(customerCount+"\u4eba");
        memberCountText.setText(memberCount+"\u4eba");
        customerCountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateUtil.startCustomerCallDetailActivity(getActivity(), store);
            }
        });
        memberCountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateUtil.startMemberCallDetailActivity(getActivity(), store);
            }
        });
        tipText = "\u4eb2~\u8bbe\u7f6e\u89c4\u5219\u540e\uff0c\u673a\u5668\u4eba\u5e97\u957f\u5373\u53ef\u81ea\u52a8\u63d0\u9192\u5458\u5de5\u505a\u300a\u62a4\u7406\u8bb0\u5f55\u300b\u5566~";
        tipTextView.setText(tipText);
        String value1 = ruleBean.getValue1();
        String value2 = ruleBean.getValue2();
        String value3 = ruleBean.getValue3();
        String value4 = ruleBean.getValue4();
        String value5 = ruleBean.getValue5();
        String value6 = ruleBean.getValue6();
        // The order of the values here must match the v1 to v6 lookups and the six spans below.
        // Each span's offset comes from searching this exact string.
        String valueText = "\u3010\u5458\u5de5\u540d\u79f0\u3001\u5458\u5de5\u540d\u79f0\u3011"+value1+"\u8fd9\u662f\u5c0f\u9e3d\u5b50\u7b2c\u4e8c\u6b21/\u6700\u540e\u4e00\u6b21\u63d0\u9192\u4f60\uff0c"
                +value2+"\u3010\u5ba2\u6237\u79f0\u547c\u3011"+value3+"\u3010\u9879\u76ee\u540d\u79f0\u3011"+value4+"\u3010\u5ba2\u6237\u540d\u79f0\u3011"
        +value5+"\u3010\u5458\u5de5\u540d\u79f0\u3001\u5458\u5de5\u540d\u79f0\u3011"+value6;
        // Each of the six values must be non-null and must first occur at its own slot in
        // valueText. If one value also appears inside another value or inside the fixed text
        // before it, its span lands on that earlier text.
        int v1 = valueText.indexOf(value1);
        int v2 = valueText.indexOf(value2);
        int v3 = valueText.indexOf(value3);
        int v4 = valueText.indexOf(value4);
        int v5 = valueText.indexOf(value5);
        int v6 = valueText.indexOf(value6);
        SpannableString valueSpannable = new SpannableString(valueText);
        valueSpannable.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showEditDialog(value1, new IEditLisenter() {
                    @Override
                    public void getResult(String text) {
                        robotSet.setValue1(text);
                        ruleBean.setValue1(text);
                        bindCareRule(ruleBean);
                    }
                });
            }
        }, v1, v1+value1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        valueSpannable.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showEditDialog(value2, new IEditLisenter() {
                    @Override
                    public void getResult(String text) {
                        robotSet.setValue2(text);
                        ruleBean.setValue2(text);
                        bindCareRule(ruleBean);
                    }
                });
            }
        }, v2, v2+value2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        valueSpannable.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showEditDialog(value3, new IEditLisenter() {
                    @Override
                    public void getResult(String text) {
                        robotSet.setValue3(text);
                        ruleBean.setValue3(text);
                        bindCareRule(ruleBean);
                    }
                });
            }
        }, v3, v3+value3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        valueSpannable.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showEditDialog(value4, new IEditLisenter() {
                    @Override
                    public void getResult(String text) {
                        robotSet.setValue4(text);
                        ruleBean.setValue4(text);
                        bindCareRule(ruleBean);
                    }
                });
            }
        }, v4, v4+value4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        valueSpannable.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showEditDialog(value5, new IEditLisenter() {
                    @Override
                    public void getResult(String text) {
                        robotSet.setValue5(text);
                        ruleBean.setValue5(text);
                        bindCareRule(ruleBean);
                    }
                });
            }
        }, v5, v5+value5.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        valueSpannable.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showEditDialog(value6, new IEditLisenter() {
                    @Override
                    public void getResult(String text) {
                        robotSet.setValue6(text);
                        ruleBean.setValue6(text);
                        bindCareRule(ruleBean);
                    }
                });
            }
        }, v6, v6+value6.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        valueTextView.setText(valueSpannable);
        valueTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Binds the order rule. It builds a tappable tip, morning and afternoon time ranges, a holiday
     * row and one editable text.
     */
    private void bindOrderRule(final RobotSetBean ruleBean) {
        final String time1 = ruleBean.getTime1();
        tipText = "\u4eb2~\u8bbe\u7f6e\u89c4\u5219\u540e\uff0c\u5982\u6709\u5fae\u5546\u57ce\u65b0\u8ba2\u5355\uff0c\n\u673a\u5668\u4eba\u5e97\u957f\u5373\u53ef\u81ea\u52a8\u62a5\u559c\u5566~";
        SpannableString tipSpannable = new SpannableString(tipText);
        int i1 = tipText.indexOf(time1);
        tipSpannable.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showTimeEditDialog(time1, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        robotSet.setTime1(time);
                        ruleBean.setTime1(time);
                        bindOrderRule(ruleBean);
                    }
                });
            }
        }, i1, i1+time1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipTextView.setText(tipSpannable);
        tipTextView.setMovementMethod(LinkMovementMethod.getInstance());
        //设置时间
        //上午
        final String sdate1 = ruleBean.getSdate1();
        final String edate1 = ruleBean.getEdate1();
        final String sdate2 = ruleBean.getSdate2();
        final String edate2 = ruleBean.getEdate2();
        // Here sdate and edate hold times that are shown as they are, not day numbers. They are
        // passed to showTimePicker and replaced with the picked time.
        String time1Text = "\u4e0a\u5348"+sdate1+"\u5230"+edate1;
        String time2Text = "\u4e0b\u5348"+sdate2+"\u5230"+edate2;
        SpannableString spannable1 = new SpannableString(time1Text);
        SpannableString spannable2 = new SpannableString(time2Text);
        // If sdate1 and edate1 are equal, indexOf finds the same position for both. The two spans
        // then cover the same text.
        int u1 = time1Text.indexOf(sdate1);
        int u2 = time1Text.indexOf(edate1);
        spannable1.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showTimePicker(sdate1, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        robotSet.setSdate1(time);
                        ruleBean.setSdate1(time);
                        bindOrderRule(ruleBean);
                    }
                });
            }
        }, u1, u1+sdate1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable1.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showTimePicker(edate1, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        robotSet.setEdate1(time);
                        ruleBean.setEdate1(time);
                        bindOrderRule(ruleBean);
                    }
                });
            }
        }, u2, u2+edate1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The morning and afternoon rows and the holiday row are made visible here, because
        // bindMemberRule may have hidden them.
        morningCheckView.getTitleTextView().setText(spannable1);
        morningCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
        morningCheckView.setVisibility(View.VISIBLE);
        //下午
        int u3 = time2Text.indexOf(sdate2);
        int u4 = time2Text.indexOf(edate2);
        spannable2.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showTimePicker(sdate2, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        robotSet.setSdate2(time);
                        ruleBean.setSdate2(time);
                        bindOrderRule(ruleBean);
                    }
                });
            }
        }, u3, u3+sdate2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable2.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showTimePicker(edate2, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        robotSet.setEdate2(time);
                        ruleBean.setEdate2(time);
                        bindOrderRule(ruleBean);
                    }
                });
            }
        }, u4, u4+edate2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        afternoonCheckView.getTitleTextView().setText(spannable2);
        afternoonCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
        afternoonCheckView.setVisibility(View.VISIBLE);
        holidayCheckView.getTitleTextView().setText("\u8282\u5047\u65e5\u63d0\u9192");
        holidayCheckView.setVisibility(View.VISIBLE);
        //提醒文案
        final String value1 = ruleBean.getValue1();
        // This is 0 for any non-null value1, so the span covers the whole text that is shown.
        int v1 = value1.indexOf(value1);
        SpannableString valueSpannable = new SpannableString(value1);
        valueSpannable.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showEditDialog(value1, new IEditLisenter() {
                    @Override
                    public void getResult(String text) {
                        robotSet.setValue1(text);
                        ruleBean.setValue1(text);
                        showNewCustomerRuleTips(ruleBean);
                    }
                });
            }
        }, v1, v1+value1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The whole value1 text is the single tappable span for this rule.
        valueTextView.setText(valueSpannable);
        valueTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

	/**
	 * Renders the no-reply rule: a tip with a clickable minute count, clickable morning and
	 * afternoon ranges, and a message with three clickable inserts. Each edit writes the new value
	 * into robotSet and robotSetBean and then calls this method again. This is needed because
	 * every listener captured the old values as finals, and the span offsets depend on their
	 * lengths.
	 */
	private void showNoReplyRule(final RobotSetBean robotSetBean) {
		final String time1 = robotSetBean.getTime1();
		// time1 sits directly before the two-character "分钟", so the span below ends two characters
		// past time1. Example: time1 "30" yields a span over "30分钟", four characters.
		tipText = "亲~设置规则后，如微信粉丝发来消息" + time1 + "分钟未回复，\n机器人店长即可自动提醒督导员工啦~";
		SpannableString spannableString = new SpannableString(tipText);
		int time1Index = tipText.indexOf(time1);
		spannableString.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				// super applies the default link color and underline. The next two lines replace
				// the color with font_color_M and turn the underline off. The same pattern is used
				// in every span below.
				super.updateDrawState(ds);
				ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View widget) {
				showTimeEditDialog(time1, new ITimeSetListener() {
					@Override
					public void onTimeSet(String time) {
						// The field robotSet receives the edit as well as the bean that is passed
						// back in for the redraw.
						robotSet.setTime1(time);
						robotSetBean.setTime1(time);
						showNoReplyRule(robotSetBean);
					}
				});
			}
		}, time1Index, time1Index + time1.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tipTextView.setText(spannableString);
		// Without LinkMovementMethod the TextView does not pass touches to ClickableSpan, so the
		// highlighted text would not respond.
		tipTextView.setMovementMethod(LinkMovementMethod.getInstance());
		final String sdate1 = robotSetBean.getSdate1();
		final String edate1 = robotSetBean.getEdate1();
		final String sdate2 = robotSetBean.getSdate2();
		final String edate2 = robotSetBean.getEdate2();
		// Example: sdate1 "08:00" and edate1 "12:00" give "上午08:00到12:00". sdate1 starts at 2 and
		// edate1 at 8.
		String morning = "上午" + sdate1 + "到" + edate1;
		String after = "下午" + sdate2 + "到" + edate2;
		SpannableString morningString = new SpannableString(morning);
		SpannableString afterString = new SpannableString(after);
		int sdate1Index = morning.indexOf(sdate1);
		// indexOf returns the first match. When edate1 equals sdate1, both spans land on the start
		// time.
		int edate1Index = morning.indexOf(edate1);
		morningString.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View widget) {
				showTimePicker(sdate1, new ITimeSetListener() {
					@Override
					public void onTimeSet(String time) {
						robotSet.setSdate1(time);
						robotSetBean.setSdate1(time);
						showNoReplyRule(robotSetBean);
					}
				});
			}
		}, sdate1Index, sdate1Index + sdate1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		morningString.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View widget) {
				showTimePicker(edate1, new ITimeSetListener() {
					@Override
					public void onTimeSet(String time) {
						robotSet.setEdate1(time);
						robotSetBean.setEdate1(time);
						showNoReplyRule(robotSetBean);
					}
				});
			}
		}, edate1Index, edate1Index + edate1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		morningCheckView.getTitleTextView().setText(morningString);
		morningCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
		morningCheckView.setVisibility(View.VISIBLE);

		// The index variables are reused here and now hold positions in the afternoon string, not
		// the morning string.
		sdate1Index = after.indexOf(sdate2);
		edate1Index = after.indexOf(edate2);
		afterString.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View widget) {
				showTimePicker(sdate2, new ITimeSetListener() {
					@Override
					public void onTimeSet(String time) {
						robotSet.setSdate2(time);
						robotSetBean.setSdate2(time);
						showNoReplyRule(robotSetBean);
					}
				});
			}
		}, sdate1Index, sdate1Index + sdate2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		afterString.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View widget) {
				showTimePicker(edate2, new ITimeSetListener() {
					@Override
					public void onTimeSet(String time) {
						robotSet.setEdate2(time);
						robotSetBean.setEdate2(time);
						showNoReplyRule(robotSetBean);
					}
				});
			}
		}, edate1Index, edate1Index + edate2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		afternoonCheckView.getTitleTextView().setText(afterString);
		afternoonCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
		afternoonCheckView.setVisibility(View.VISIBLE);

		holidayCheckView.getTitleTextView().setText("节假日提醒");
		holidayCheckView.setVisibility(View.VISIBLE);

		final String value1 = robotSetBean.getValue1();
		final String value2 = robotSetBean.getValue2();
		final String value3 = robotSetBean.getValue3();

		// The three values sit between fixed bracketed text. Each span is located by searching for
		// the value's text, so a value that also occurs earlier in the string, or equals another
		// value, is highlighted at that earlier spot.
		String value = "【店长员工名称、店长员工名称】" + value1 + "这是小鸽子第二次/最后一次提醒你，" + value2 + "【店长员工名称、店长员工名称】" + value3;
		sdate1Index = value.indexOf(value1);
		edate1Index = value.indexOf(value2);
		// Position of value3. The names sdate1Index and edate1Index are reused above for the
		// positions of value1 and value2.
		int  deate1Index  = value.indexOf(value3);
		SpannableString valueString = new SpannableString(value);
		valueString.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View widget) {
				showEditDialog(value1, new IEditLisenter() {
					@Override
					public void getResult(String result) {
						robotSet.setValue1(result);
						robotSetBean.setValue1(result);
						showNoReplyRule(robotSetBean);
					}
				});
			}
		}, sdate1Index, sdate1Index + value1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		valueString.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View widget) {
				showEditDialog(value2, new IEditLisenter() {
					@Override
					public void getResult(String result) {
						robotSet.setValue2(result);
						robotSetBean.setValue2(result);
						showNoReplyRule(robotSetBean);
					}
				});
			}
		}, edate1Index, edate1Index + value2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		valueString.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View widget) {
				showEditDialog(value3, new IEditLisenter() {
					@Override
					public void getResult(String result) {
						robotSet.setValue3(result);
						robotSetBean.setValue3(result);
						showNoReplyRule(robotSetBean);
					}
				});
			}
		}, deate1Index, deate1Index + value3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		valueTextView.setText(valueString);
		valueTextView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * Renders the bonus rule. It uses the same layout as the no-reply rule, except the tip
	 * sentence is fixed and the message is value1 alone. Each edit writes both objects and
	 * re-enters this method.
	 */
	private void showBonusRule(final RobotSetBean robotSetBean) {
		final String time1 = robotSetBean.getTime1();
		tipText = "亲~设置规则后，如下级微商城连锁店分红达到1000元，\n机器人店长即可自动报喜啦~";
		SpannableString spannableString = new SpannableString(tipText);
		// The span below starts at the first occurrence of time1 in the fixed sentence and runs
		// one character past its end.
		int time1Index = tipText.indexOf(time1);
		spannableString.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View widget) {
				showTimeEditDialog(time1, new ITimeSetListener() {
					@Override
					public void onTimeSet(String time) {
						robotSet.setTime1(time);
						robotSetBean.setTime1(time);
						showBonusRule(robotSetBean);
					}
				});
			}
		}, time1Index, time1Index + time1.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tipTextView.setText(spannableString);
		tipTextView.setMovementMethod(LinkMovementMethod.getInstance());
		final String sdate1 = robotSetBean.getSdate1();
		final String edate1 = robotSetBean.getEdate1();
		final String sdate2 = robotSetBean.getSdate2();
		final String edate2 = robotSetBean.getEdate2();
		String morning = "上午" + sdate1 + "到" + edate1;
		String after = "下午" + sdate2 + "到" + edate2;
		SpannableString morningString = new SpannableString(morning);
		SpannableString afterString = new SpannableString(after);
		int sdate1Index = morning.indexOf(sdate1);
		int edate1Index = morning.indexOf(edate1);
		morningString.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View widget) {
				showTimePicker(sdate1, new ITimeSetListener() {
					@Override
					public void onTimeSet(String time) {
						robotSet.setSdate1(time);
						robotSetBean.setSdate1(time);
						showBonusRule(robotSetBean);
					}
				});
			}
		}, sdate1Index, sdate1Index + sdate1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		morningString.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View widget) {
				showTimePicker(edate1, new ITimeSetListener() {
					@Override
					public void onTimeSet(String time) {
						robotSet.setEdate1(time);
						robotSetBean.setEdate1(time);
						showBonusRule(robotSetBean);
					}
				});
			}
		}, edate1Index, edate1Index + edate1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		morningCheckView.getTitleTextView().setText(morningString);
		morningCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
		morningCheckView.setVisibility(View.VISIBLE);

		sdate1Index = after.indexOf(sdate2);
		edate1Index = after.indexOf(edate2);
		afterString.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View widget) {
				showTimePicker(sdate2, new ITimeSetListener() {
					@Override
					public void onTimeSet(String time) {
						robotSet.setSdate2(time);
						robotSetBean.setSdate2(time);
						showBonusRule(robotSetBean);
					}
				});
			}
		}, sdate1Index, sdate1Index + sdate2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		afterString.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View widget) {
				showTimePicker(edate2, new ITimeSetListener() {
					@Override
					public void onTimeSet(String time) {
						robotSet.setEdate2(time);
						robotSetBean.setEdate2(time);
						showBonusRule(robotSetBean);
					}
				});
			}
		}, edate1Index, edate1Index + edate2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		afternoonCheckView.getTitleTextView().setText(afterString);
		afternoonCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
		afternoonCheckView.setVisibility(View.VISIBLE);

		holidayCheckView.getTitleTextView().setText("节假日提醒");
		holidayCheckView.setVisibility(View.VISIBLE);

		final String value1 = robotSetBean.getValue1();
		// A string always contains itself at index 0, so the span covers the whole of value1. An
		// empty value1 gives an empty span.
		sdate1Index = value1.indexOf(value1);
		SpannableString valueString = new SpannableString(value1);
		valueString.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View widget) {
				showEditDialog(value1, new IEditLisenter() {
					@Override
					public void getResult(String result) {
						robotSet.setValue1(result);
						robotSetBean.setValue1(result);
						showBonusRule(robotSetBean);
					}

				});
			}
		}, sdate1Index, sdate1Index + value1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		valueTextView.setText(valueString);
		valueTextView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * Renders the product rule. The tip here is plain text with no span, so only the time ranges
	 * and the message inserts can be clicked. Each edit writes both objects and re-enters this
	 * method.
	 */
	private void showProductRule(final RobotSetBean robotSetBean) {
		robotSetBean.getTime1();
		tipText = "亲~设置规则后，如下架产品，\n机器人店长即可自动通知啦~";
		tipTextView.setText(tipText);
		final String sdate1 = robotSetBean.getSdate1();
		final String edate1 = robotSetBean.getEdate1();
		final String sdate2 = robotSetBean.getSdate2();
		final String edate2 = robotSetBean.getEdate2();

		String morning = "上午" + sdate1 + "到" + edate1;
		String after = "下午" + sdate2 + "到" + edate2;
		SpannableString morningString = new SpannableString(morning);
		SpannableString afterString = new SpannableString(after);
		int sdate1Index = morning.indexOf(sdate1);
		int edate1Index = morning.indexOf(edate1);
		morningString.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View widget) {
				showTimePicker(sdate1, new ITimeSetListener() {
					@Override
					public void onTimeSet(String time) {
						robotSet.setSdate1(time);
						robotSetBean.setSdate1(time);
						showProductRule(robotSetBean);
					}
				});
			}
		}, sdate1Index, sdate1Index + sdate1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		morningString.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View widget) {
				showTimePicker(edate1, new ITimeSetListener() {
					@Override
					public void onTimeSet(String time) {
						robotSet.setEdate1(time);
						robotSetBean.setEdate1(time);
						showProductRule(robotSetBean);
					}
				});
			}
		}, edate1Index, edate1Index + edate1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		morningCheckView.getTitleTextView().setText(morningString);
		morningCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
		morningCheckView.setVisibility(View.VISIBLE);

		sdate1Index = after.indexOf(sdate2);
		edate1Index = after.indexOf(edate2);
		afterString.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View widget) {
				showTimePicker(sdate2, new ITimeSetListener() {
					@Override
					public void onTimeSet(String time) {
						robotSet.setSdate2(time);
						robotSetBean.setSdate2(time);
						showProductRule(robotSetBean);
					}
				});
			}
		}, sdate1Index, sdate1Index + sdate2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		afterString.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View widget) {
				showTimePicker(edate2, new ITimeSetListener() {
					@Override
					public void onTimeSet(String time) {
						robotSet.setEdate2(time);
						robotSetBean.setEdate2(time);
						showProductRule(robotSetBean);
					}
				});
			}
		}, edate1Index, edate1Index + edate2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		afternoonCheckView.getTitleTextView().setText(afterString);
		afternoonCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
		afternoonCheckView.setVisibility(View.VISIBLE);

		holidayCheckView.getTitleTextView().setText("节假日提醒");
		holidayCheckView.setVisibility(View.VISIBLE);

		final String value1 = robotSetBean.getValue1();
		final String value2 = robotSetBean.getValue2();

		// Example: value1 "A" and value2 "B" give "A【微商城名称】B". value1 covers index 0 to 1 and
		// value2 starts at 8.
		String value = value1 + "【微商城名称】" + value2;
		sdate1Index = value.indexOf(value1);
		edate1Index = value.indexOf(value2);
		SpannableString valueString = new SpannableString(value);
		valueString.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View widget) {
				showEditDialog(value1, new IEditLisenter() {
					@Override
					public void getResult(String result) {
						robotSet.setValue1(result);
						robotSetBean.setValue1(result);
						showProductRule(robotSetBean);
					}
				});
			}
		}, sdate1Index, sdate1Index + value1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		valueString.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View widget) {
				showEditDialog(value2, new IEditLisenter() {
					@Override
					public void getResult(String result) {
						robotSet.setValue2(result);
						robotSetBean.setValue2(result);
						showProductRule(robotSetBean);
					}
				});
			}
		}, edate1Index, edate1Index + value2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		valueTextView.setText(valueString);
		valueTextView.setMovementMethod(LinkMovementMethod.getInstance());
	}

    /**
     * 客户新增提醒功能
     */
    private void showCustomerRule(RobotSetBean b) {
        b.getTime1();

        tipText = "亲~设置规则后，\n机器人店长在新拓了客户后即可自动提醒员工啦~";
        // tipText is reassigned on every render, so the field holds the text of the layout shown
        // last.
        tipTextView.setText(tipText);

        // for morning
        final String morningStartTime = b.getSdate1();
        final String morningEndTime = b.getEdate1();
        // for afternoon
        final String afternoonStartTime = b.getSdate2();
        final String afternoonEndTime = b.getEdate2();

        String morningStr = "上午" + morningStartTime + "到" + morningEndTime;
        String afternoonStr = "下午" + afternoonStartTime + "到" + afternoonEndTime;
        SpannableString morningSpan = new SpannableString(morningStr);
        SpannableString afternoonSpan = new SpannableString(afternoonStr);
        // indexOf returns the first match, so each span lands on its own time only while the two
        // times differ. With "上午08:00到12:00" the start span covers [2, 7) and the end span covers
        // [8, 13), because "上午" is two characters and "到" is one. Both times must be non-null:
        // concatenation would print "null", but indexOf(null) throws.
        int morningStartStart = morningStr.indexOf(morningStartTime);
        int morningEndStart = morningStr.indexOf(morningEndTime);

        // Each span captures the values read during this render. An edit rebuilds the whole line
        // with fresh spans, so a captured old value is never reused after the update.
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing over text inserted at its edges.
        morningSpan.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                // super sets the default link color and underline first, so the color and
                // underline set after it take effect. Calling super last would undo them.
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showTimePicker(morningStartTime, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        // Both beans get the new value, and b is updated before the re-render
                        // because showCustomerRule rebuilds every span from b. Re-rendering first
                        // would redraw the old time.
                        robotSet.setSdate1(time);
                        b.setSdate1(time);
                        // Re-rendering replaces the title texts and their spans, so the index math
                        // above runs again against the new strings.
                        showCustomerRule(b);
                    }
                });
            }
        }, morningStartStart, morningStartStart + morningStartTime.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        morningSpan.setSpan(new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showTimePicker(morningEndTime, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        robotSet.setEdate1(time);
                        b.setEdate1(time);
                        showCustomerRule(b);
                    }
                });
            }
        }, morningEndStart, morningEndStart + morningEndTime.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        morningCheckView.getTitleTextView().setText(morningSpan);
        // ClickableSpan.onClick fires only when the TextView has a LinkMovementMethod. Without it
        // the times render colored but do nothing when tapped.
        morningCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
        // The rows are made visible on every render. No shown path hides them again.
        morningCheckView.setVisibility(View.VISIBLE);


        int afternoonStartStart = afternoonStr.indexOf(afternoonStartTime);
        int afternoonEndStart = afternoonStr.indexOf(afternoonEndTime);
        afternoonSpan.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showTimePicker(afternoonStartTime, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        robotSet.setSdate2(time);
                        b.setSdate2(time);
                        showCustomerRule(b);
                    }
                });
            }
        }, afternoonStartStart, afternoonStartStart + afternoonStartTime.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        afternoonSpan.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showTimePicker(afternoonEndTime, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        robotSet.setEdate2(time);
                        b.setEdate2(time);
                        showCustomerRule(b);
                    }
                });
            }
        }, afternoonEndStart, afternoonEndStart + afternoonEndTime.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        afternoonCheckView.getTitleTextView().setText(afternoonSpan);
        afternoonCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
        afternoonCheckView.setVisibility(View.VISIBLE);

        // 节假日提醒
        holidayCheckView.getTitleTextView().setText("节假日提醒");
        holidayCheckView.setVisibility(View.VISIBLE);

        // editable reminder text
        final String value1 = b.getValue1();
        final String value2 = b.getValue2();
        final String value3 = b.getValue3();

        // The fixed prefix is 15 characters, so start1 is 15 when value1 does not occur inside the
        // prefix. value2 is searched from the start of the whole string, so if it equals value1 or
        // occurs in the prefix or the middle text, its span lands on that earlier match.
        String needModifyStr = "【店长员工名称、店长员工名称】" + value1 + "这是小鸽子第二次/最后一次提醒你" + value2 + "【店长员工名称、店长员工名称】" + value3;
        int start1 = needModifyStr.indexOf(value1);
        int start2 = needModifyStr.indexOf(value2);
        needModifyStr.indexOf(value3);

        SpannableString valueSpan = new SpannableString(needModifyStr);
        valueSpan.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showEditDialog(value1, new IEditLisenter() {
                    @Override
                    public void getResult(String result) {
                        robotSet.setValue1(result);
                        // The same order applies here: update the bean, then re-render from it, so
                        // the edited text appears in the rebuilt line.
                        b.setValue1(result);
                        showCustomerRule(b);
                    }
                });
            }
        }, start1, start1 + value1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        valueSpan.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showEditDialog(value2, new IEditLisenter() {
                    @Override
                    public void getResult(String result) {
                        robotSet.setValue2(result);
                        b.setValue2(result);
                        showCustomerRule(b);
                    }
                });
            }
        }, start2, start2 + value2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        valueTextView.setText(valueSpan);
        valueTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 粉丝新增提醒功能
     */
    private void showFanRule(RobotSetBean b) {
        // This has the same steps as showCustomerRule apart from the tip text and the method it
        // recurses into. A change to one layout usually has to be mirrored in the other two.
        b.getTime1();

        tipText = "亲~设置规则后，\n机器人店长在新增微信粉丝后即可自动提醒员工啦~";
        tipTextView.setText(tipText);

        // for morning
        final String morningStartTime = b.getSdate1();
        final String morningEndTime = b.getEdate1();
        // for afternoon
        final String afternoonStartTime = b.getSdate2();
        final String afternoonEndTime = b.getEdate2();

        String morningStr = "上午" + morningStartTime + "到" + morningEndTime;
        String afternoonStr = "下午" + afternoonStartTime + "到" + afternoonEndTime;
        SpannableString morningSpan = new SpannableString(morningStr);
        SpannableString afternoonSpan = new SpannableString(afternoonStr);
        int morningStartStart = morningStr.indexOf(morningStartTime);
        int morningEndStart = morningStr.indexOf(morningEndTime);

        morningSpan.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showTimePicker(morningStartTime, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        robotSet.setSdate1(time);
                        b.setSdate1(time);
                        // This must recurse into showFanRule, not showCustomerRule, or an edit
                        // would switch the page to the customer layout and its tip text.
                        showFanRule(b);
                    }
                });
            }
        }, morningStartStart, morningStartStart + morningStartTime.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        morningSpan.setSpan(new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showTimePicker(morningEndTime, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        robotSet.setEdate1(time);
                        b.setEdate1(time);
                        showFanRule(b);
                    }
                });
            }
        }, morningEndStart, morningEndStart + morningEndTime.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        morningCheckView.getTitleTextView().setText(morningSpan);
        morningCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
        morningCheckView.setVisibility(View.VISIBLE);


        int afternoonStartStart = afternoonStr.indexOf(afternoonStartTime);
        int afternoonEndStart = afternoonStr.indexOf(afternoonEndTime);
        afternoonSpan.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showTimePicker(afternoonStartTime, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        robotSet.setSdate2(time);
                        b.setSdate2(time);
                        showFanRule(b);
                    }
                });
            }
        }, afternoonStartStart, afternoonStartStart + afternoonStartTime.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        afternoonSpan.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showTimePicker(afternoonEndTime, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        robotSet.setEdate2(time);
                        b.setEdate2(time);
                        showFanRule(b);
                    }
                });
            }
        }, afternoonEndStart, afternoonEndStart + afternoonEndTime.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        afternoonCheckView.getTitleTextView().setText(afternoonSpan);
        afternoonCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
        afternoonCheckView.setVisibility(View.VISIBLE);

        // 节假日提醒
        holidayCheckView.getTitleTextView().setText("节假日提醒");
        holidayCheckView.setVisibility(View.VISIBLE);

        // editable reminder text
        final String value1 = b.getValue1();
        final String value2 = b.getValue2();
        final String value3 = b.getValue3();

        String needModifyStr = "【店长员工名称、店长员工名称】" + value1 + "这是小鸽子第二次/最后一次提醒你" + value2 + "【店长员工名称、店长员工名称】" + value3;
        int start1 = needModifyStr.indexOf(value1);
        int start2 = needModifyStr.indexOf(value2);
        needModifyStr.indexOf(value3);

        SpannableString valueSpan = new SpannableString(needModifyStr);
        valueSpan.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showEditDialog(value1, new IEditLisenter() {
                    @Override
                    public void getResult(String result) {
                        robotSet.setValue1(result);
                        b.setValue1(result);
                        showFanRule(b);
                    }
                });
            }
        }, start1, start1 + value1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        valueSpan.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showEditDialog(value2, new IEditLisenter() {
                    @Override
                    public void getResult(String result) {
                        robotSet.setValue2(result);
                        b.setValue2(result);
                        showFanRule(b);
                    }
                });
            }
        }, start2, start2 + value2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        valueTextView.setText(valueSpan);
        valueTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 下级连锁店新增报喜功能
     */
    private void showChainRule(RobotSetBean b) {
        // The chain layout shares the time rows, but its editable text is value1 alone, with no
        // fixed prefix.
        b.getTime1();

        tipText = "亲~设置规则后，如新增下级微商城连锁店，\n机器人店长即可自动报喜啦~";
        tipTextView.setText(tipText);

        // for morning
        final String morningStartTime = b.getSdate1();
        final String morningEndTime = b.getEdate1();
        // for afternoon
        final String afternoonStartTime = b.getSdate2();
        final String afternoonEndTime = b.getEdate2();

        String morningStr = "上午" + morningStartTime + "到" + morningEndTime;
        String afternoonStr = "下午" + afternoonStartTime + "到" + afternoonEndTime;
        SpannableString morningSpan = new SpannableString(morningStr);
        SpannableString afternoonSpan = new SpannableString(afternoonStr);
        int morningStartStart = morningStr.indexOf(morningStartTime);
        int morningEndStart = morningStr.indexOf(morningEndTime);

        morningSpan.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showTimePicker(morningStartTime, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        robotSet.setSdate1(time);
                        b.setSdate1(time);
                        // As in the other layouts, this recurses into its own method so the chain
                        // layout stays on screen after an edit.
                        showChainRule(b);
                    }
                });
            }
        }, morningStartStart, morningStartStart + morningStartTime.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        morningSpan.setSpan(new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showTimePicker(morningEndTime, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        robotSet.setEdate1(time);
                        b.setEdate1(time);
                        showChainRule(b);
                    }
                });
            }
        }, morningEndStart, morningEndStart + morningEndTime.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        morningCheckView.getTitleTextView().setText(morningSpan);
        morningCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
        morningCheckView.setVisibility(View.VISIBLE);


        int afternoonStartStart = afternoonStr.indexOf(afternoonStartTime);
        int afternoonEndStart = afternoonStr.indexOf(afternoonEndTime);
        afternoonSpan.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showTimePicker(afternoonStartTime, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        robotSet.setSdate2(time);
                        b.setSdate2(time);
                        showChainRule(b);
                    }
                });
            }
        }, afternoonStartStart, afternoonStartStart + afternoonStartTime.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        afternoonSpan.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showTimePicker(afternoonEndTime, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        robotSet.setEdate2(time);
                        b.setEdate2(time);
                        showChainRule(b);
                    }
                });
            }
        }, afternoonEndStart, afternoonEndStart + afternoonEndTime.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        afternoonCheckView.getTitleTextView().setText(afternoonSpan);
        afternoonCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
        afternoonCheckView.setVisibility(View.VISIBLE);

        // 节假日提醒
        holidayCheckView.getTitleTextView().setText("节假日提醒");
        holidayCheckView.setVisibility(View.VISIBLE);

        // editable reminder text
        final String value1 = b.getValue1();

        // The whole text is value1, so start1 is 0 and the span covers the full line. value1 must
        // be non-null, or indexOf throws.
        String needModifyStr = value1;
        int start1 = needModifyStr.indexOf(value1);

        SpannableString valueSpan = new SpannableString(needModifyStr);
        valueSpan.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showEditDialog(value1, new IEditLisenter() {
                    @Override
                    public void getResult(String result) {
                        robotSet.setValue1(result);
                        b.setValue1(result);
                        showChainRule(b);
                    }
                });
            }
        }, start1, start1 + value1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        valueTextView.setText(valueSpan);
        valueTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

	/**
	 * Store reminder mode: hides the time rows and footer, and shows the customer and member
	 * counters. Getters on bean must not return null, because each value is inserted into a
	 * sentence and its length() is then called.
	 */
	private void showStoreRemind(final RobotSetBean bean) {
		timeLayout.setVisibility(View.GONE);
		footerView.setVisibility(View.GONE);
		customerLayout.setVisibility(View.VISIBLE);
		bottomView2.setVisibility(View.VISIBLE);
		memberLayout.setVisibility(View.VISIBLE);
		countView.setVisibility(View.VISIBLE);
		final String time1 = bean.getTime1();
		// Counts are shown with the "人" suffix, e.g. 3 becomes "3人". Tapping opens the detail
		// screen for the current store.
		tvNumber.setText(customerCount + "人");
		tvMemberNumber.setText(memberCount + "人");
		tvNumber.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NavigateUtil.startCustomerCallDetailActivity(getActivity(), store);
			}
		});
		tvMemberNumber.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NavigateUtil.startMemberCallDetailActivity(getActivity(), store);
			}
		});

		// time1 is placed after fixed text that contains no digits. For time1 "2" the span covers
		// just that "2", in front of "小时".
		tipText = "亲~设置规则后，如员工未打开晓鸽子如超过" + time1 + "小时，\n机器人店长即可自动提醒督导员工啦~";

		SpannableString spannableStringTime = new SpannableString(tipText);
		// indexOf returns the first match, so the span only lands on the inserted value while that
		// value does not also occur earlier in the sentence.
		int indexTime = tipText.indexOf(time1);
		spannableStringTime.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {

				// Draws the link as highlighted text with no underline, so it reads as an editable
				// field.
				super.updateDrawState(ds);
				ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
				ds.setUnderlineText(false);

			}

			@Override
			public void onClick(View widget) {
				// time1 is captured as final, so the dialog opens with the value from when the
				// text was built. Re-running showStoreRemind rebuilds the spans so the next tap
				// sees the new value.
				showTimeEditDialog(time1, new ITimeSetListener() {
					@Override
					public void onTimeSet(String time) {
						robotSet.setTime1(time);
						bean.setTime1(time);
						showStoreRemind(bean);
					}
				});
			}
		}, indexTime, indexTime + time1.length(), 33);
		tipTextView.setText(spannableStringTime);
		// Without LinkMovementMethod the TextView does not pass touches to ClickableSpan.
		tipTextView.setMovementMethod(LinkMovementMethod.getInstance());
		final String value1 = bean.getValue1();
		final String value2 = bean.getValue2();
		final String value3 = bean.getValue3();
		final String value4 = bean.getValue4();
		String valueText = "【店长员工名称、店长员工名称】" + value1 + "这是小鸽子第二次/最后一次提醒你" +
				value2 + "晓鸽子机器人店长/者晓鸽子销售大师" +
				value3 + "【员工名称、员工名称】" + value4;
		// All four spans use the first match. If a value equals an earlier value, or equals part
		// of the fixed bracketed text before it, two spans overlap or a span sits on fixed text.
		int indexValue1 = valueText.indexOf(value1);
		int indexValue2 = valueText.indexOf(value2);
		int indexValue3 = valueText.indexOf(value3);
		int indexValue4 = valueText.indexOf(value4);
		SpannableString spannableStringValue = new SpannableString(valueText);
		spannableStringValue.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View widget) {
				showEditDialog(value1, new IEditLisenter() {
					@Override
					public void getResult(String value) {
						robotSet.setValue1(value);
						bean.setValue1(value);
						showFanRule(bean);
					}
				});
			}
		}, indexValue1, indexValue1 + value1.length(), 33);
		spannableStringValue.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View widget) {
				showEditDialog(value2, new IEditLisenter() {
					@Override
					public void getResult(String value) {
						robotSet.setValue2(value);
						bean.setValue2(value);
						showFanRule(bean);
					}
				});
			}
		}, indexValue2, indexValue2 + value2.length(), 33);
		spannableStringValue.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View widget) {
				showEditDialog(value3, new IEditLisenter() {
					@Override
					public void getResult(String value) {
						robotSet.setValue3(value);
						bean.setValue3(value);
						showFanRule(bean);
					}
				});
			}
		}, indexValue3, indexValue3 + value3.length(), 33);
		spannableStringValue.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View widget) {
				showEditDialog(value4, new IEditLisenter() {
					@Override
					public void getResult(String value) {
						robotSet.setValue4(value);
						bean.setValue4(value);
						showFanRule(bean);
					}
				});
			}
		}, indexValue4, indexValue4 + value4.length(), 33);
		valueTextView.setText(spannableStringValue);
		valueTextView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * Weekly task reminder mode. Only the first check row is used, as a time label with its
	 * checkbox hidden. The afternoon and holiday rows are hidden.
	 */
	private void showEmployeeTask(final RobotSetBean bean) {
		final String time1 = bean.getTime1();

		tipText = "亲~设置规则后，机器人店长即可自动提醒员工查看新发布的周工作任务啦~";
		tipTextView.setText(tipText);

		// The template puts time1 directly before the two-character unit "分钟".
		String morningName = " 发布《周工作任务》后的" + time1 + "分钟";
		SpannableString spannableStringTime = new SpannableString(morningName);
		int indexTime = morningName.indexOf(time1);
		spannableStringTime.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {

				super.updateDrawState(ds);
				ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
				ds.setUnderlineText(false);

			}

			@Override
			public void onClick(View widget) {
				showTimeEditDialog(time1, new ITimeSetListener() {
					@Override
					public void onTimeSet(String time) {
						robotSet.setTime1(time);
						bean.setTime1(time);
						showEmployeeTask(bean);
					}
				});
			}
		}, indexTime, indexTime + time1.length() + 2, 33);
		morningCheckView.getTitleTextView().setText(spannableStringTime);
		morningCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
		morningCheckView.setVisibility(View.VISIBLE);
		morningCheckView.getCheckBoxEx().setVisibility(View.GONE);
		afternoonCheckView.setVisibility(View.GONE);
		holidayCheckView.setVisibility(View.GONE);

		final String value1 = bean.getValue1();
		final String value2 = bean.getValue2();
		final String value3 = bean.getValue3();
		// value1 begins the string, so its span starts at 0 unless the value is empty.
		String valueText = value1 + "【店长/BOSS】" + value2 + "这个礼拜的工作任务。" + value3;
		int indexValue1 = valueText.indexOf(value1);
		int indexValue2 = valueText.indexOf(value2);
		int indexValue3 = valueText.indexOf(value3);
		SpannableString spannableStringValue = new SpannableString(valueText);
		spannableStringValue.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View widget) {
				showEditDialog(value1, new IEditLisenter() {
					@Override
					public void getResult(String value) {
						robotSet.setValue1(value);
						bean.setValue1(value);
						showEmployeeTask(bean);
					}
				});
			}
		}, indexValue1, indexValue1 + value1.length(), 33);
		spannableStringValue.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View widget) {
				showEditDialog(value2, new IEditLisenter() {
					@Override
					public void getResult(String value) {
						robotSet.setValue2(value);
						bean.setValue2(value);
						showEmployeeTask(bean);
					}
				});
			}
		}, indexValue2, indexValue2 + value2.length(), 33);
		spannableStringValue.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View widget) {
				showEditDialog(value3, new IEditLisenter() {
					@Override
					public void getResult(String value) {
						robotSet.setValue3(value);
						bean.setValue3(value);
						showEmployeeTask(bean);
					}
				});
			}
		}, indexValue3, indexValue3 + value3.length(), 33);
		valueTextView.setText(spannableStringValue);
		valueTextView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * Customer call mode: a morning and an afternoon time range, plus a holiday row with a fixed
	 * title. Each of the four boundaries is a separate clickable span that opens a clock time
	 * dialog.
	 */
	private void showCustomerCall(final RobotSetBean bean) {
		customerLayout.setVisibility(View.VISIBLE);
		bottomView2.setVisibility(View.VISIBLE);
		tvNumber.setText(customerCount + "人");
		tvNumber.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NavigateUtil.startCustomerCallDetailActivity(getActivity(), store);
			}
		});
		bean.getTime1();

		tipText = "亲~设置规则后，机器人店长即可自动定时打电话提醒客户使用居家产品啦~";
		tipTextView.setText(tipText);
		final String sdate1 = bean.getSdate1();
		final String edate1 = bean.getEdate1();
		final String sdate2 = bean.getSdate2();
		final String edate2 = bean.getEdate2();
		// For example, sdate1 "9:00" and edate1 "12:00" give "上午9:00到12:00". The start time sits
		// at index 2, after the two-character prefix.
		final String date1 = "上午" + sdate1 + "到" + edate1;
		final String date2 = "下午" + sdate2 + "到" + edate2;
		SpannableString spannable1 = new SpannableString(date1);
		SpannableString spannable2 = new SpannableString(date2);
		int indexTime1 = date1.indexOf(sdate1);
		// indexOf finds the first match. If the end time equals the start time, or occurs inside
		// it, both spans cover the same characters.
		int indexTime2 = date1.indexOf(edate1);
		spannable1.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {

				super.updateDrawState(ds);
				ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
				ds.setUnderlineText(false);

			}

			@Override
			public void onClick(View widget) {
				// After a pick, both the saved settings and the bean are updated. The rows are
				// then rebuilt so the spans capture the new times.
				showTimePicker(sdate1, new ITimeSetListener() {
					@Override
					public void onTimeSet(String time) {
						robotSet.setSdate1(time);
						bean.setSdate1(time);
						showCustomerCall(bean);
					}
				});
			}
		}, indexTime1, indexTime1 + sdate1.length(), 33);
		spannable1.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {

				super.updateDrawState(ds);
				ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
				ds.setUnderlineText(false);

			}

			@Override
			public void onClick(View widget) {
				showTimePicker(edate1, new ITimeSetListener() {
					@Override
					public void onTimeSet(String time) {
						robotSet.setEdate1(time);
						bean.setEdate1(time);
						showCustomerCall(bean);
					}
				});
			}
		}, indexTime2, indexTime2 + edate1.length(), 33);
		morningCheckView.getTitleTextView().setText(spannable1);
		morningCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
		morningCheckView.setVisibility(View.VISIBLE);
		// Same layout as the morning row, with the prefix "下午".
		int indexTime3 = date2.indexOf(sdate2);
		int indexTime4 = date2.indexOf(edate2);
		spannable2.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View widget) {
				showTimePicker(sdate2, new ITimeSetListener() {
					@Override
					public void onTimeSet(String time) {
						robotSet.setSdate2(time);
						bean.setSdate2(time);
						showCustomerCall(bean);
					}
				});
			}
		}, indexTime3, indexTime3 + sdate2.length(), 33);
		spannable2.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View widget) {
				showTimePicker(edate2, new ITimeSetListener() {
					@Override
					public void onTimeSet(String time) {
						robotSet.setEdate2(time);
						bean.setEdate2(time);
						showCustomerCall(bean);
					}
				});
			}
		}, indexTime4, indexTime4 + edate2.length(), 33);
		afternoonCheckView.getTitleTextView().setText(spannable2);
		afternoonCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
		afternoonCheckView.setVisibility(View.VISIBLE);
		// The holiday row keeps a plain title. It has no editable span.
		holidayCheckView.getTitleTextView().setText("节假日提醒");
		holidayCheckView.setVisibility(View.VISIBLE);

		final String value1 = bean.getValue1();
		final String value2 = bean.getValue2();
		final String value3 = bean.getValue3();
		final String value4 = bean.getValue4();
		// The value fields alternate with bracketed placeholder labels. Each edit re-runs
		// showCustomerCall, which rebuilds the time rows as well as this text.
		String valueText = value1 + "【客户称呼】：" + value2 + "【员工称呼】" + value3 + "【客户称呼】" + value4;
		int indexValue1 = valueText.indexOf(value1);
		int indexValue2 = valueText.indexOf(value2);
		int indexValue3 = valueText.indexOf(value3);
		int indexValue4 = valueText.indexOf(value4);
		SpannableString spannableStringValue = new SpannableString(valueText);
		spannableStringValue.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View widget) {
				showEditDialog(value1, new IEditLisenter() {
					@Override
					public void getResult(String value) {
						robotSet.setValue1(value);
						bean.setValue1(value);
						showCustomerCall(bean);
					}
				});
			}
		}, indexValue1, indexValue1 + value1.length(), 33);
		spannableStringValue.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View widget) {
				showEditDialog(value2, new IEditLisenter() {
					@Override
					public void getResult(String value) {
						robotSet.setValue2(value);
						bean.setValue2(value);
						showCustomerCall(bean);
					}
				});
			}
		}, indexValue2, indexValue2 + value2.length(), 33);
		spannableStringValue.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View widget) {
				showEditDialog(value3, new IEditLisenter() {
					@Override
					public void getResult(String value) {
						robotSet.setValue3(value);
						bean.setValue3(value);
						showCustomerCall(bean);
					}
				});
			}
		}, indexValue3, indexValue3 + value3.length(), 33);
		spannableStringValue.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View widget) {
				showEditDialog(value4, new IEditLisenter() {
					@Override
					public void getResult(String value) {
						robotSet.setValue4(value);
						bean.setValue4(value);
						showCustomerCall(bean);
					}
				});
			}
		}, indexValue4, indexValue4 + value4.length(), 33);
		valueTextView.setText(spannableStringValue);
		valueTextView.setMovementMethod(LinkMovementMethod.getInstance());


	}

    /**
     * Shows the scheduled-call mode: two clickable time ranges, a holiday switch and a six-part
     * message template. Each clickable part edits one field of bean and robotSet, then redraws the
     * view by calling this method again.
     */
    private void showScheduledCallRule(final RobotSetBean bean) {
        customerLayout.setVisibility(View.VISIBLE);
        bottomView2.setVisibility(View.VISIBLE);
        customerCountText.setText(customerCount + "人");
        // setOnClickListener replaces the earlier listener, so each redraw leaves exactly one
        // listener on this view.
        customerCountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateUtil.startCustomerCallDetailActivity(getActivity(), store);
            }
        });
        // The return value is discarded; only the getter call happens here.
        bean.getTime1();
        tipText = "亲~设置规则后，机器人店长即可自动定时打电话预约客户做护理啦~";
        tipTextView.setText(tipText);

        //需要设置点击变色的字体
        final String startTime1 = bean.getSdate1();
        final String edate1 = bean.getEdate1();
        final String sdate2 = bean.getSdate2();
        final String edate2 = bean.getEdate2();
        String text = "上午" + startTime1 + "到" + edate1;
        String text1 = "下午" + sdate2 + "到" + edate2;

        // ss holds the morning range and ss1 the afternoon range. Their spans use offsets into
        // text and text1.
        SpannableString ss = new SpannableString(text);
        SpannableString ss1 = new SpannableString(text1);

        // Span positions come from indexOf, which finds the first match. Example: "上午09:00到12:00"
        // gives start 2 and end 8, so the spans are [2,7) and [8,13). If both times are equal, end
        // is also 2 and both spans sit on the first time.
        int start = text.indexOf(startTime1);
        int end = text.indexOf(edate1);

        // Start time of the morning range; the picker opens with the value shown when this span
        // was built.
        ss.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));//设置文本超链接颜色
                ds.setUnderlineText(false);//去掉下划线
            }

            @Override
            public void onClick(View widget) {
                showTimePicker(startTime1, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        // Write the new value to both robotSet and bean, then rebuild the whole
                        // view. The captured finals still hold the old text, and every span offset
                        // depends on the lengths of all the values.
                        robotSet.setSdate1(time);
                        bean.setSdate1(time);
                        showScheduledCallRule(bean);
                    }
                });
            }
        }, start, start + startTime1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ss.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));//设置文本超链接颜色
                ds.setUnderlineText(false);//去掉下划线
            }

            @Override
            public void onClick(View widget) {
                showTimePicker(edate1, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        robotSet.setEdate1(time);
                        bean.setEdate1(time);
                        showScheduledCallRule(bean);
                    }
                });
            }
        }, end, end + edate1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        morningCheckView.getTitleTextView().setText(ss);
        // A ClickableSpan receives taps only while the TextView uses LinkMovementMethod. Without
        // this line the times show in color but cannot be clicked.
        morningCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
        morningCheckView.setVisibility(View.VISIBLE);

        // The same first-match rule applies to the afternoon times within text1.
        int start1 = text1.indexOf(sdate2);
        int end1 = text1.indexOf(edate2);

        ss1.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));//设置文本超链接颜色
                ds.setUnderlineText(false);//去掉下划线
            }

            @Override
            public void onClick(View widget) {
                showTimePicker(sdate2, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        robotSet.setSdate2(time);
                        bean.setSdate2(time);
                        showScheduledCallRule(bean);
                    }
                });
            }
        }, start1, start1 + sdate2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ss1.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));//设置文本超链接颜色
                ds.setUnderlineText(false);//去掉下划线
            }

            @Override
            public void onClick(View widget) {
                showTimePicker(edate2, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        robotSet.setEdate2(time);
                        bean.setEdate2(time);
                        showScheduledCallRule(bean);
                    }
                });
            }
        }, end1, end1 + edate2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Afternoon row, built the same way as the morning row from sdate2 and edate2.
        afternoonCheckView.getTitleTextView().setText(ss1);
        afternoonCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
        afternoonCheckView.setVisibility(View.VISIBLE);

        // The holiday row shows only a fixed title and no clickable parts.
        holidayCheckView.getTitleTextView().setText("节假日提醒");
        holidayCheckView.setVisibility(View.VISIBLE);

        final String value1 = bean.getValue1();
        final String value2 = bean.getValue2();
        final String value3 = bean.getValue3();
        final String value4 = bean.getValue4();
        final String value5 = bean.getValue5();
        final String value6 = bean.getValue6();
        // Only value1..value6 are clickable. The 【】 markers between them are fixed text, and two
        // of them are the same 【客户称呼】.
        String value = value1 + "【客户称呼】" + value2 + "【员工称呼】" + value3 + "【项目名称】" + value4 + "【员工名称】" + value5 + "【客户称呼】" + value6;
        // Each begin is the first place its value occurs in the whole string. A value that also
        // occurs earlier, in another value or in a 【】 marker, gets its span at that earlier spot.
        // A null value prints as "null" in the text, but indexOf(null) throws a
        // NullPointerException.
        int begin1 = value.indexOf(value1);
        int begin2 = value.indexOf(value2);
        int begin3 = value.indexOf(value3);
        int begin4 = value.indexOf(value4);
        int begin5 = value.indexOf(value5);
        int begin6 = value.indexOf(value6);
        // ss2 builds the template in valueTextView; each span below opens the edit dialog for one
        // value.
        SpannableString ss2 = new SpannableString(value);
        ss2.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));//设置文本超链接颜色
                ds.setUnderlineText(false);//去掉下划线
            }

            @Override
            public void onClick(View widget) {
                showEditDialog(value1, new IEditLisenter() {
                    @Override
                    public void getResult(String str) {
                        robotSet.setValue1(str);
                        bean.setValue1(str);
                        showScheduledCallRule(bean);
                    }
                });
            }
        }, begin1, begin1 + value1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ss2.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));//设置文本超链接颜色
                ds.setUnderlineText(false);//去掉下划线
            }

            @Override
            public void onClick(View widget) {
                showEditDialog(value2, new IEditLisenter() {
                    @Override
                    public void getResult(String str) {
                        robotSet.setValue2(str);
                        bean.setValue2(str);
                        showScheduledCallRule(bean);
                    }
                });
            }
        }, begin2, begin2 + value2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ss2.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));//设置文本超链接颜色
                ds.setUnderlineText(false);//去掉下划线
            }

            @Override
            public void onClick(View widget) {
                showEditDialog(value3, new IEditLisenter() {
                    @Override
                    public void getResult(String str) {
                        robotSet.setValue3(str);
                        bean.setValue3(str);
                        showScheduledCallRule(bean);
                    }
                });
            }
        }, begin3, begin3 + value3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ss2.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));//设置文本超链接颜色
                ds.setUnderlineText(false);//去掉下划线
            }

            @Override
            public void onClick(View widget) {
                showEditDialog(value4, new IEditLisenter() {
                    @Override
                    public void getResult(String str) {
                        robotSet.setValue4(str);
                        bean.setValue4(str);
                        showScheduledCallRule(bean);
                    }
                });
            }
        }, begin4, begin4 + value4.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ss2.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));//设置文本超链接颜色
                ds.setUnderlineText(false);//去掉下划线
            }

            @Override
            public void onClick(View widget) {
                showEditDialog(value5, new IEditLisenter() {
                    @Override
                    public void getResult(String str) {
                        robotSet.setValue5(str);
                        bean.setValue5(str);
                        showScheduledCallRule(bean);
                    }
                });
            }
        }, begin5, begin5 + value5.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ss2.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));//设置文本超链接颜色
                ds.setUnderlineText(false);//去掉下划线
            }

            @Override
            public void onClick(View widget) {
                showEditDialog(value6, new IEditLisenter() {
                    @Override
                    public void getResult(String str) {
                        robotSet.setValue6(str);
                        bean.setValue6(str);
                        showScheduledCallRule(bean);
                    }
                });
            }
        }, begin6, begin6 + value6.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod is needed again here so the template spans receive taps.
        valueTextView.setText(ss2);
        valueTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Shows the birthday-call mode: one clickable call time, an editable content line and a
     * three-part template. The afternoon and holiday rows are hidden, along with the morning row's
     * checkbox.
     */
    private void showBirthdayCallRule(final RobotSetBean bean) {
        timeLayout.setVisibility(View.VISIBLE);
        footerView.setVisibility(View.VISIBLE);
        customerLayout.setVisibility(View.VISIBLE);
        bottomView2.setVisibility(View.VISIBLE);
        birthdaySection.setVisibility(View.VISIBLE);
        bossNameLine.setVisibility(View.VISIBLE);
        // Both counts are shown with the suffix "人". Tapping them opens the customer or member
        // call detail for store.
        customerCountText.setText(customerCount + "人");
        memberCountText.setText(memberCount + "人");
        customerCountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateUtil.startCustomerCallDetailActivity(getActivity(), store);
            }
        });

        memberCountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateUtil.startMemberCallDetailActivity(getActivity(), store);
            }
        });

        // time and getContent are captured when the view is built. After an edit, only the redraw
        // below shows the new value.
        final String time = bean.getTime1();
        final String getContent = bean.getContent();
        bossNameText.setText(getContent);
        bossNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens with the content captured at build time. The result is written
                // to robotSet and bean before the redraw.
                showEditDialog(getContent, new IEditLisenter() {
                    @Override
                    public void getResult(String str) {
                        robotSet.setContent(str);
                        bean.setContent(str);
                        showBirthdayCallRule(bean);
                    }
                });
            }
        });

        // tipText is reassigned in each mode, so it holds the tip of whichever mode was drawn
        // last.
        tipText = "亲~设置规则后，机器人店长即可自动提醒员工预约客户啦~";
        tipTextView.setText(tipText);

        // The leading space is part of text and shifts every offset in it by one.
        final String text = " 根据客户的生日日期，上午" + time + "点钟打电话";
        SpannableString ss = new SpannableString(text);

        // The prefix before the time holds 13 characters and no digits, so a numeric time such as
        // "9" is found at 13 and the span covers [13,14).
        int start = text.indexOf(time);
        ss.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));//设置文本超链接颜色
                ds.setUnderlineText(false);//去掉下划线
            }

            @Override
            public void onClick(View widget) {
                // The inner parameter time shadows the captured one; the setters receive the newly
                // chosen value.
                showTimeEditDialog(time, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String time) {
                        robotSet.setTime1(time);
                        bean.setTime1(time);
                        showBirthdayCallRule(bean);
                    }
                });
            }
        }, start, start + time.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Reuses the morning row for the single call time. The checkbox is hidden, so only the
        // text can be tapped.
        morningCheckView.getTitleTextView().setText(ss);
        morningCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
        morningCheckView.getCheckBoxEx().setVisibility(View.GONE);

        // These rows are set VISIBLE in scheduled mode and hidden here, so switching modes depends
        // on each method setting visibility for the shared rows.
        afternoonCheckView.setVisibility(View.GONE);
        holidayCheckView.setVisibility(View.GONE);
        final String value1 = bean.getValue1();
        final String value2 = bean.getValue2();
        final String value3 = bean.getValue3();
        // The three values sit around the fixed 【客户称呼】 and 【自动显示】 markers. Offsets follow the same
        // first-match rule as in scheduled mode.
        String value = value1 + "【客户称呼】" + value2 + "【自动显示】" + value3;
        int begin1 = value.indexOf(value1);
        int begin2 = value.indexOf(value2);
        int begin3 = value.indexOf(value3);
        SpannableString ss2 = new SpannableString(value);
        ss2.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));//设置文本超链接颜色
                ds.setUnderlineText(false);//去掉下划线
            }

            @Override
            public void onClick(View widget) {
                showEditDialog(value1, new IEditLisenter() {
                    @Override
                    public void getResult(String str) {
                        robotSet.setValue1(str);
                        bean.setValue1(str);
                        showConsumeRule(bean);
                    }
                });
            }
        }, begin1, begin1 + value1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ss2.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));//设置文本超链接颜色
                ds.setUnderlineText(false);//去掉下划线
            }

            @Override
            public void onClick(View widget) {
                showEditDialog(value2, new IEditLisenter() {
                    @Override
                    public void getResult(String str) {
                        robotSet.setValue2(str);
                        bean.setValue2(str);
                        showConsumeRule(bean);
                    }
                });
            }
        }, begin2, begin2 + value2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ss2.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));//设置文本超链接颜色
                ds.setUnderlineText(false);//去掉下划线
            }

            @Override
            public void onClick(View widget) {
                showEditDialog(value3, new IEditLisenter() {
                    @Override
                    public void getResult(String str) {
                        robotSet.setValue3(str);
                        bean.setValue3(str);
                        showConsumeRule(bean);
                    }
                });
            }
        }, begin3, begin3 + value3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        valueTextView.setText(ss2);
        valueTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Draws the reminder rule. It shows every section, makes the start hour editable, and makes
     * four text values editable inside one sentence.
     */
    private void showRemindRule(RobotSetBean setBean) {
        timeLayout.setVisibility(View.VISIBLE);
        footerView.setVisibility(View.VISIBLE);
        customerLayout.setVisibility(View.VISIBLE);
        bottomView2.setVisibility(View.VISIBLE);
        memberLayout.setVisibility(View.VISIBLE);
        countView.setVisibility(View.VISIBLE);
        // The counts are read from the fields at draw time. Calling a show method again picks up
        // any new counts.
        customerCountText.setText(customerCount + "人");
        memberCountText.setText(memberCount + "人");
        // Every redraw sets these click listeners again. setOnClickListener replaces the previous
        // one, so they do not pile up.
        customerCountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateUtil.startCustomerCallDetailActivity(getActivity(), store);
            }
        });
        memberCountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateUtil.startMemberCallDetailActivity(getActivity(), store);
            }
        });

        final String time1 = setBean.getTime1();
        tipText = "亲~设置规则后，机器人店长即可自动提醒员工预约客户啦~";
        tipTextView.setText(tipText);
        // The hour appears after the fixed wording "上午" and is followed by "点钟开始".
        String timeText = "根据客户购买的卡项产品预设的提醒日期，上午" + time1 + "点钟开始";
        final SpannableString spanableInfo = new SpannableString(timeText);
        int start = timeText.indexOf(time1);
        ClickableSpan timeClickSpan = new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint ds) {
                // ClickableSpan's default drawing applies the link colour and an underline.
                // Setting the colour after super replaces the link colour, and the underline is
                // then turned off.
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {
                // time1 is captured when the text is drawn, so the dialog always opens with the
                // value from the latest redraw.
                showTimeEditDialog(time1, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String timeStr) {
                        robotSet.setTime1(timeStr);
                        // The edit is written to both robotSet and the bean being shown, then the
                        // whole rule is redrawn. The redraw rebuilds the text, the spans and the
                        // captured values.
                        setBean.setTime1(timeStr);
                        showRemindRule(setBean);
                    }
                });
            }
        };
        // The span runs two characters past the time to take in the "点钟" that follows it, so
        // tapping the hour word also opens the editor. With time1 "9", the span covers "9点钟",
        // three characters from start.
        spanableInfo.setSpan(timeClickSpan, start, start + time1.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        morningCheckView.getTitleTextView().setText(spanableInfo);
        // ClickableSpan receives taps only when the TextView uses LinkMovementMethod.
        morningCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
        // The checkbox is hidden so this row shows only the editable sentence.
        morningCheckView.getCheckBoxEx().setVisibility(View.GONE);
        // This rule uses only the first row, so the other two rows are hidden.
        afternoonCheckView.setVisibility(View.GONE);
        holidayCheckView.setVisibility(View.GONE);
        // Each value must be non-null. Concatenation would print "null", but length() in the
        // setSpan calls would throw.
        final String value1 = setBean.getValue1();
        final String value2 = setBean.getValue2();
        final String value3 = setBean.getValue3();
        final String value4 = setBean.getValue4();
        String textStr = "【员工名称、员工名称】" + value1 + "这是小鸽子第二次/最后一次提醒你，"
                + value2 + "【客户名称】"
                + value3 + "【项目名称】"
                + value4;
        // Each span starts at the first occurrence of its value. A value that also appears in the
        // fixed wording, or equals an earlier value, gets its span on that earlier copy. The fixed
        // prefix "【员工名称、员工名称】" is 11 characters long, so value1 normally starts at 11.
        int start1 = textStr.indexOf(value1);
        int start2 = textStr.indexOf(value2);
        int start3 = textStr.indexOf(value3);
        int start4 = textStr.indexOf(value4);
        final SpannableString contentTv = new SpannableString(textStr);
        ClickableSpan clickSpan1 = new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {
                showEditDialog(value1, new IEditLisenter() {
                    @Override
                    public void getResult(String time) {
                        // The parameter is named time but holds the edited text of value1.
                        robotSet.setValue1(time);
                        setBean.setValue1(time);
                        showRemindRule(setBean);
                    }
                });
            }
        };
        ClickableSpan clickSpan2 = new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {
                showEditDialog(value2, new IEditLisenter() {
                    @Override
                    public void getResult(String time) {
                        robotSet.setValue2(time);
                        setBean.setValue2(time);
                        showRemindRule(setBean);
                    }
                });
            }
        };
        ClickableSpan clickSpan3 = new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {
                showEditDialog(value3, new IEditLisenter() {
                    @Override
                    public void getResult(String time) {
                        robotSet.setValue3(time);
                        setBean.setValue3(time);
                        showRemindRule(setBean);
                    }
                });
            }
        };
        ClickableSpan clickSpan4 = new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {
                showEditDialog(value4, new IEditLisenter() {
                    @Override
                    public void getResult(String time) {
                        robotSet.setValue4(time);
                        setBean.setValue4(time);
                        showRemindRule(setBean);
                    }
                });
            }
        };
        // The text is an immutable SpannableString, so the exclusive flags only fix the exact
        // ranges. No later insertion happens.
        contentTv.setSpan(clickSpan1, start1, start1 + value1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentTv.setSpan(clickSpan2, start2, start2 + value2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentTv.setSpan(clickSpan3, start3, start3 + value3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentTv.setSpan(clickSpan4, start4, start4 + value4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        valueTextView.setText(contentTv);
        // LinkMovementMethod is needed here too, or the value spans cannot be tapped.
        valueTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    // 消费确认
    private void showConsumeRule(RobotSetBean setBean) {
        timeLayout.setVisibility(View.GONE);
        footerView.setVisibility(View.GONE);
        customerLayout.setVisibility(View.VISIBLE);
        bottomView2.setVisibility(View.VISIBLE);
        memberLayout.setVisibility(View.VISIBLE);
        countView.setVisibility(View.VISIBLE);
        customerCountText.setText(customerCount + "人");
        memberCountText.setText(memberCount + "人");
        customerCountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateUtil.startCustomerCallDetailActivity(getActivity(), store);
            }
        });
        memberCountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateUtil.startMemberCallDetailActivity(getActivity(), store);
            }
        });

        setBean.getTime1();
        // Only the tip text differs in wording from the reminder rule. The section layout differs
        // through the visibility calls above.
        tipText = "亲~设置规则后，机器人店长即可自动提醒员工发《消费凭证和点评单》给客户啦~";
        tipTextView.setText(tipText);
        final String value1 = setBean.getValue1();
        final String value2 = setBean.getValue2();
        final String value3 = setBean.getValue3();
        final String value4 = setBean.getValue4();
        final String value5 = setBean.getValue5();
        final String value6 = setBean.getValue6();
        String textStr = "【员工名称、员工名称】" + value1 + "这是小鸽子第二次/最后一次提醒你" + value2 + "【客户名称】"
                + value3 + "【项目名称】"
                + value4 + "【客户名称】" + value5
                + "【员工名称、员工名称】" + value6;
        // The same first-match rule applies to all six values. The values and fixed labels are
        // laid out in the order shown above.
        int start1 = textStr.indexOf(value1);
        int start2 = textStr.indexOf(value2);
        int start3 = textStr.indexOf(value3);
        int start4 = textStr.indexOf(value4);
        int start5 = textStr.indexOf(value5);
        int start6 = textStr.indexOf(value6);
        final SpannableString contentTv = new SpannableString(textStr);
        ClickableSpan clickSpan1 = new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {
                showEditDialog(value1, new IEditLisenter() {
                    @Override
                    public void getResult(String time) {
                        robotSet.setValue1(time);
                        setBean.setValue1(time);
                        showConsumeRule(setBean);
                    }
                });
            }
        };
        ClickableSpan clickSpan2 = new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {
                showEditDialog(value2, new IEditLisenter() {
                    @Override
                    public void getResult(String time) {
                        robotSet.setValue2(time);
                        setBean.setValue2(time);
                        showConsumeRule(setBean);
                    }
                });
            }
        };
        ClickableSpan clickSpan3 = new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {
                showEditDialog(value3, new IEditLisenter() {
                    @Override
                    public void getResult(String time) {
                        robotSet.setValue3(time);
                        setBean.setValue3(time);
                        showConsumeRule(setBean);
                    }
                });
            }
        };
        ClickableSpan clickSpan4 = new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {
                showEditDialog(value4, new IEditLisenter() {
                    @Override
                    public void getResult(String time) {
                        robotSet.setValue4(time);
                        setBean.setValue4(time);
                        showConsumeRule(setBean);
                    }
                });
            }
        };
        ClickableSpan clickSpan5 = new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {
                showEditDialog(value5, new IEditLisenter() {
                    @Override
                    public void getResult(String time) {
                        robotSet.setValue5(time);
                        setBean.setValue5(time);
                        showConsumeRule(setBean);
                    }
                });
            }
        };
        ClickableSpan clickSpan6 = new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {
                showEditDialog(value6, new IEditLisenter() {
                    @Override
                    public void getResult(String time) {
                        robotSet.setValue6(time);
                        setBean.setValue6(time);
                        showConsumeRule(setBean);
                    }
                });
            }
        };
        contentTv.setSpan(clickSpan1, start1, start1 + value1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentTv.setSpan(clickSpan2, start2, start2 + value2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentTv.setSpan(clickSpan3, start3, start3 + value3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentTv.setSpan(clickSpan4, start4, start4 + value4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentTv.setSpan(clickSpan5, start5, start5 + value5.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentTv.setSpan(clickSpan6, start6, start6 + value6.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        valueTextView.setText(contentTv);
        valueTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Draws the meeting rule, with the start weekday, end weekday and time editable in the title
     * and value1 editable below. It sets no visibility on timeLayout, footerView or the count
     * rows, so they keep their current state.
     */
    private void showMorningMeetingRule(RobotSetBean setBean) {
        tipText = "亲~设置规则后，机器人店长即可自动提醒员工开夕会啦~";
        final String startDate = setBean.getSdate1();
        final String endDate = setBean.getEdate1();
        final String time = setBean.getTime1();
        // sdate1 and edate1 are 1-based weekday numbers, "1" for Monday through "7" for Sunday. A
        // non-numeric value throws NumberFormatException, and one outside 1..7 throws
        // ArrayIndexOutOfBoundsException.
        String startWeek = weekdayNames[Integer.valueOf(startDate)-1];
        String endWeek  = weekdayNames[Integer.valueOf(endDate)-1];
        // With sdate1 "1" and edate1 "5", the label reads "开晨会时间：周一到周五早上的" followed by the time.
        String allDate = "开晨会时间：" + startWeek + "到" + endWeek+ "早上的" + time;
        tipTextView.setText(tipText);
        final SpannableString spanableInfo = new SpannableString(allDate);
        int startDateIndex = allDate.indexOf(startWeek);
        // indexOf returns the first match, so when start and end are the same weekday, both spans
        // land on the first name.
        int endDateIndex = allDate.indexOf(endWeek);
        int timeIndex = allDate.indexOf(time);

        ClickableSpan startDateClickSpan = new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {
                showWeekDayMenu(new BottomMenuDialog.OnItemClickLisenter() {
                    @Override
                    public void onItemClick(BottomMenuBean bottomMenu, View view) {
                        // The menu id is stored as a string and read back on redraw as a 1-based
                        // index into weekdayNames, so it must lie in 1..7.
                        robotSet.setSdate1(String.valueOf(bottomMenu.getId()));
                        setBean.setSdate1(String.valueOf(bottomMenu.getId()));
                        showMorningMeetingRule(setBean);
                    }
                });
            }
        };
        spanableInfo.setSpan(startDateClickSpan, startDateIndex, startWeek.length()+startDateIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan endDateClickSpan = new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {
                showWeekDayMenu(new BottomMenuDialog.OnItemClickLisenter() {
                    @Override
                    public void onItemClick(BottomMenuBean bottomMenu, View view) {
                        robotSet.setEdate1(String.valueOf(bottomMenu.getId()));
                        setBean.setEdate1(String.valueOf(bottomMenu.getId()));
                        showMorningMeetingRule(setBean);
                    }
                });
            }
        };
        spanableInfo.setSpan(endDateClickSpan, endDateIndex, endWeek.length()+endDateIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan timeClickSpan = new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {
                // The chosen time is stored as time1 and shown after "早上的" on the next draw.
                showTimePicker(time, new ITimeSetListener() {
                    @Override
                    public void onTimeSet(String timeStr) {
                        robotSet.setTime1(timeStr);
                        setBean.setTime1(timeStr);
                        showMorningMeetingRule(setBean);
                    }
                });
            }
        };
        // The time is the last part of the label, but indexOf still finds its first occurrence.
        spanableInfo.setSpan(timeClickSpan, timeIndex, time.length()+timeIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        morningCheckView.getTitleTextView().setText(spanableInfo);
        morningCheckView.getCheckBoxEx().setVisibility(View.GONE);
        morningCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());

        afternoonCheckView.setVisibility(View.GONE);
        holidayCheckView.setVisibility(View.GONE);
        final String value1 = setBean.getValue1();

        // This is always 0 for a non-null value1, because a string always finds itself at its own
        // start, so the span covers the whole text.
        int value1Index = value1.indexOf(value1);
        // The value text is shown alone, with no fixed wording around it.
        final SpannableString contentTv = new SpannableString(value1);
        ClickableSpan value1ClickSpan = new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {
                showEditDialog(value1, new IEditLisenter() {
                    @Override
                    public void getResult(String time) {
                        robotSet.setValue1(time);
                        setBean.setValue1(time);
                        showMorningMeetingRule(setBean);
                    }
                });
            }
        };
        contentTv.setSpan(value1ClickSpan,value1Index,value1Index+value1.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        valueTextView.setText(contentTv);
        valueTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 会议安排
     */
    private void showMeetingSchedule(RobotSetBean ruleBean) {
        // Uses the current field value rather than a fixed meeting text. Its content depends on
        // which schedule method ran last.
        tipTextView.setText(tipText);

        //获取时间数据
        String sdate1 = ruleBean.getSdate1();
        String edate1 = ruleBean.getEdate1();
        String time1 = ruleBean.getTime1();

        // Day fields hold 1-based day numbers as strings, so "1" maps to index 0 "周一" and "7" to
        // index 6 "周日". A value outside 1–7 throws ArrayIndexOutOfBoundsException, and a
        // non-numeric or null value makes Integer.valueOf throw before any view is touched.
        String sdate2 = weekdayNames[Integer.valueOf(sdate1) - 1];
        String edate2 = weekdayNames[Integer.valueOf(edate1) - 1];

        // Only one start day, end day and time are used here. The second set of day and time
        // fields is neither read nor shown in this layout.
        String morningTime = "开夕会时间：" + sdate2 + "到" + edate2 + "晚上的" + time1;


        //调整文字布局操作
        SpannableString morningSpannableString = new SpannableString(morningTime);


        // Span offsets come from indexOf, which finds the first match. With sdate1 "1", edate1 "5"
        // and time1 "19:00", the text "开夕会时间：周一到周五晚上的19:00" gives sdStart 6 (span 6–8), edStart 9
        // (span 9–11) and timeStart 14 (span 14–19). When start and end are the same day, both
        // spans fall on the first day name.
        int sdStart = morningTime.indexOf(sdate2);
        int edStart = morningTime.indexOf(edate2);
        int timeStart = morningTime.indexOf(time1);

        morningSpannableString.setSpan(new ClickableSpan() {
                                           @Override
                                           public void updateDrawState(TextPaint ds) {
                                               // super applies the default link colour and
                                               // underline first, and the two lines after it
                                               // override both. Calling super last would put the
                                               // underline back.
                                               super.updateDrawState(ds);
                                               ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                                               //不要下划线
                                               ds.setUnderlineText(false);
                                           }

                                           @Override
                                           public void onClick(View v) {

                                               showWeekDayMenu(new BottomMenuDialog.OnItemClickLisenter() {
                                                   @Override
                                                   public void onItemClick(BottomMenuBean bottomMenuBean, View view) {
                                                       // The chosen menu id is written to both robotSet and
                                                       // ruleBean as a string. The redraw below parses it
                                                       // again and uses it as a 1-based index into
                                                       // weekdayNames, so it has to be 1–7.
                                                       robotSet.setSdate1(String.valueOf(bottomMenuBean.getId()));
                                                       ruleBean.setSdate1(String.valueOf(bottomMenuBean.getId()));
                                                       // Each pick rebuilds the whole text and every span
                                                       // from ruleBean instead of patching the shown
                                                       // string. That keeps all offsets matched to the new
                                                       // day name, whose position may have moved.
                                                       showMeetingSchedule(ruleBean);
                                                   }
                                               });
                                           }
                                       }
                , sdStart, sdStart + sdate2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        morningSpannableString.setSpan(new ClickableSpan() {
                                           @Override
                                           public void updateDrawState(TextPaint ds) {
                                               super.updateDrawState(ds);
                                               ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                                               //不要下划线
                                               ds.setUnderlineText(false);
                                           }

                                           @Override
                                           public void onClick(View v) {
                                               showWeekDayMenu(new BottomMenuDialog.OnItemClickLisenter() {
                                                   @Override
                                                   public void onItemClick(BottomMenuBean bottomMenuBean, View view) {
                                                       robotSet.setEdate1(String.valueOf(bottomMenuBean.getId()));
                                                       ruleBean.setEdate1(String.valueOf(bottomMenuBean.getId()));
                                                       showMeetingSchedule(ruleBean);
                                                   }
                                               });
                                           }
                                       }
                , edStart, edStart + edate2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        morningSpannableString.setSpan(new ClickableSpan() {
                                           @Override
                                           public void updateDrawState(TextPaint ds) {
                                               super.updateDrawState(ds);
                                               ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                                               //不要下划线
                                               ds.setUnderlineText(false);
                                           }

                                           @Override
                                           public void onClick(View v) {
                                               // time1 is captured when this text is built. Since
                                               // every change redraws, the picker opens with the
                                               // value on screen.
                                               showTimePicker(time1, new ITimeSetListener() {
                                                   @Override
                                                   public void onTimeSet(String timeStr) {
                                                       robotSet.setTime1(timeStr);
                                                       ruleBean.setTime1(timeStr);
                                                       showMeetingSchedule(ruleBean);
                                                   }
                                               });
                                           }
                                       }
                , timeStart, timeStart + time1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The meeting layout uses only the first row and hides that row's checkbox. The afternoon
        // and holiday rows are hidden below.
        morningCheckView.getTitleTextView().setText(morningSpannableString);
        morningCheckView.getCheckBoxEx().setVisibility(View.GONE);
        // ClickableSpan.onClick only fires when the TextView has a LinkMovementMethod. Without
        // this line the coloured words show but do nothing when tapped.
        morningCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
        afternoonCheckView.setVisibility(View.GONE);
        holidayCheckView.setVisibility(View.GONE);
        final String value1 = ruleBean.getValue1();
        // A string's indexOf of itself is always 0 for a non-null value, so the span covers the
        // whole duration text. A null value1 throws here.
        final int mettingDurationStart = value1.indexOf(value1);

        // The value is shown bare, with no prefix, so the whole text is the tap target for the
        // edit dialog.
        SpannableString durationSpannable = new SpannableString(value1);
        durationSpannable.setSpan(new ClickableSpan() {
                                      @Override
                                      public void updateDrawState(TextPaint ds) {
                                          super.updateDrawState(ds);
                                          ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                                          //不要下划线
                                          ds.setUnderlineText(false);

                                      }

                                      @Override
                                      public void onClick(View v) {
                                          // value1 is final so the anonymous listener can capture
                                          // it. The dialog opens with the text as it was when the
                                          // view was built.
                                          showEditDialog(value1, new IEditLisenter() {
                                              @Override
                                              public void getResult(String info) {
                                                  robotSet.setValue1(info);
                                                  ruleBean.setValue1(info);
                                                  showMeetingSchedule(ruleBean);

                                              }
                                          });
                                      }
                                  }
                , mettingDurationStart, mettingDurationStart + value1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The duration or value row is shared by all three layouts, and each one replaces its text
        // and spans here.
        valueTextView.setText(durationSpannable);
        valueTextView.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * 上班安排
     */
    private void showOnDutySchedule(RobotSetBean ruleBean) {
        // Only the holiday row is hidden here. Visibility of the afternoon row and of the morning
        // checkbox is not restored, so it stays as the previous layout left it.
        holidayCheckView.setVisibility(View.GONE);
        //获取时间数据
        String sdate1 = ruleBean.getSdate1();
        String edate1 = ruleBean.getEdate1();
        String time1 = ruleBean.getTime1();

        String sdate2 = ruleBean.getSdate2();
        String edate2 = ruleBean.getEdate2();
        String time2 = ruleBean.getTime2();

        // The same 1–7 rule applies to all four day fields. The afternoon fields sdate2 and edate2
        // are parsed here too, so a malformed second set fails even for the morning row.
        String morningSD = weekdayNames[ Integer.valueOf(sdate1)-1];
        String morningED = weekdayNames[ Integer.valueOf(edate1)-1];

        String afternoonSD = weekdayNames[ Integer.valueOf(sdate2)-1];
        String afternoonED = weekdayNames[ Integer.valueOf(edate2)-1];


        // With morning days "1" to "5" the text reads "上午上班时间：周一到周五早上的" followed by time1. The
        // prefix is 7 characters, so sdStart is 7.
        String onDutyMT = "上午上班时间：" + morningSD + "到" + morningED + "早上的" + time1;
        String onDutyAT = "下午上班时间：" + afternoonSD + "到" + afternoonED + "下午的" + time2;
        tipText="亲~设置规则后，机器人店长即可自动提醒员工上班啦~";
        tipTextView.setText(tipText);

        //调整文字布局操作
        SpannableString onDutyMSPS = new SpannableString(onDutyMT);
        SpannableString onDutyASPS = new SpannableString(onDutyAT);


        // These offsets index onDutyMT only. The afternoon offsets are taken separately from
        // onDutyAT, so the same day name in both rows does not clash.
        int sdStart = onDutyMT.indexOf(morningSD);
        int edStart = onDutyMT.indexOf(morningED);
        int timeStart = onDutyMT.indexOf(time1);

        onDutyMSPS.setSpan(new ClickableSpan() {
                               @Override
                               public void updateDrawState(TextPaint ds) {
                                   super.updateDrawState(ds);
                                   ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                                   //不要下划线
                                   ds.setUnderlineText(false);
                               }

                               @Override
                               public void onClick(View v) {

                                   showWeekDayMenu(new BottomMenuDialog.OnItemClickLisenter() {
                                       @Override
                                       public void onItemClick(BottomMenuBean bottomMenuBean, View view) {
                                           // A morning start-day pick changes only sdate1. The
                                           // afternoon fields are left as they were.
                                           robotSet.setSdate1(String.valueOf( bottomMenuBean.getId()));
                                           ruleBean.setSdate1(String.valueOf( bottomMenuBean.getId()));
                                           showOnDutySchedule(ruleBean);
                                       }
                                   });
                               }
                           }
                , sdStart, sdStart + morningSD.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        onDutyMSPS.setSpan(new ClickableSpan() {
                               @Override
                               public void updateDrawState(TextPaint ds) {
                                   super.updateDrawState(ds);
                                   ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                                   //不要下划线
                                   ds.setUnderlineText(false);
                               }

                               @Override
                               public void onClick(View v) {
                                   showWeekDayMenu(new BottomMenuDialog.OnItemClickLisenter() {
                                       @Override
                                       public void onItemClick(BottomMenuBean bottomMenuBean, View view) {

                                           robotSet.setEdate1(String.valueOf(bottomMenuBean.getId()));
                                           ruleBean.setEdate1(String.valueOf(bottomMenuBean.getId()));
                                           showOnDutySchedule(ruleBean);

                                       }
                                   });
                               }
                           }
                , edStart, edStart + morningED.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        onDutyMSPS.setSpan(new ClickableSpan() {
                               @Override
                               public void updateDrawState(TextPaint ds) {
                                   super.updateDrawState(ds);
                                   ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                                   //不要下划线
                                   ds.setUnderlineText(false);
                               }

                               @Override
                               public void onClick(View v) {
                                   showTimePicker(time1, new ITimeSetListener() {
                                       @Override
                                       public void onTimeSet(String timeStr) {
                                           robotSet.setTime1(timeStr);
                                           ruleBean.setTime1(timeStr);
                                           showOnDutySchedule(ruleBean);
                                       }
                                   });
                               }
                           }
                , timeStart, timeStart + time1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        morningCheckView.getTitleTextView().setText(onDutyMSPS);
        morningCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());

        // The offsets are recomputed against the afternoon string, whose prefix "下午上班时间：" is also
        // 7 characters. Spans from one SpannableString never apply to the other.
        int sdStart2 = onDutyAT.indexOf(afternoonSD);
        int edStart2 = onDutyAT.indexOf(afternoonED);
        int timeStart2 = onDutyAT.indexOf(time2);

        onDutyASPS.setSpan(new ClickableSpan() {
                               @Override
                               public void updateDrawState(TextPaint ds) {
                                   super.updateDrawState(ds);
                                   ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                                   //不要下划线
                                   ds.setUnderlineText(false);
                               }

                               @Override
                               public void onClick(View v) {
                                   showWeekDayMenu(new BottomMenuDialog.OnItemClickLisenter() {
                                       @Override
                                       public void onItemClick(BottomMenuBean bottomMenuBean, View view) {
                                           robotSet.setSdate2(String.valueOf(bottomMenuBean.getId()));
                                           ruleBean.setSdate2(String.valueOf(bottomMenuBean.getId()));
                                           showOnDutySchedule(ruleBean);
                                       }
                                   });
                               }
                           }
                , sdStart2, sdStart2 + afternoonSD.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        onDutyASPS.setSpan(new ClickableSpan() {
                               @Override
                               public void updateDrawState(TextPaint ds) {
                                   super.updateDrawState(ds);
                                   ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                                   //不要下划线
                                   ds.setUnderlineText(false);
                               }

                               @Override
                               public void onClick(View v) {
                                   showWeekDayMenu(new BottomMenuDialog.OnItemClickLisenter() {
                                       @Override
                                       public void onItemClick(BottomMenuBean bottomMenuBean, View view) {
                                           robotSet.setEdate2(String.valueOf(bottomMenuBean.getId()));
                                           ruleBean.setEdate2(String.valueOf(bottomMenuBean.getId()));
                                           showOnDutySchedule(ruleBean);
                                       }
                                   });
                               }
                           }
                , edStart2, edStart2 + afternoonED.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        onDutyASPS.setSpan(new ClickableSpan() {
                               @Override
                               public void updateDrawState(TextPaint ds) {
                                   super.updateDrawState(ds);
                                   ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                                   //不要下划线
                                   ds.setUnderlineText(false);
                               }

                               @Override
                               public void onClick(View v) {
                                   showTimePicker(time1, new ITimeSetListener() {
                                       @Override
                                       public void onTimeSet(String timeStr) {
                                           // The afternoon time picker's result goes to time2,
                                           // which the redraw shows in the afternoon row.
                                           robotSet.setTime2(timeStr);
                                           ruleBean.setTime2(timeStr);
                                           showOnDutySchedule(ruleBean);
                                       }
                                   });
                               }
                           }
                , timeStart2, timeStart2 + time2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        afternoonCheckView.getTitleTextView().setText(onDutyASPS);
        afternoonCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
        // value1 is shared with the meeting layout. An edit made in either layout sets the same
        // field on robotSet and ruleBean.
        final String value1=ruleBean.getValue1();
        final int mettingDurationStart = value1.indexOf(value1);

        SpannableString durationSpannable = new SpannableString(value1);
        durationSpannable.setSpan(new ClickableSpan() {
                                      @Override
                                      public void updateDrawState(TextPaint ds) {
                                          super.updateDrawState(ds);
                                          ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                                          //不要下划线
                                          ds.setUnderlineText(false);

                                      }

                                      @Override
                                      public void onClick(View v) {
                                          showEditDialog(value1, new IEditLisenter() {
                                              @Override
                                              public void getResult(String info) {
                                                  robotSet.setValue1(info);
                                                  ruleBean.setValue1(info);
                                                  showOnDutySchedule(ruleBean);

                                              }
                                          });
                                      }
                                  }
                , mettingDurationStart, mettingDurationStart + value1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        valueTextView.setText(durationSpannable);
        valueTextView.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * 下班安排
     */
    private void showOffDutySchedule(RobotSetBean ruleBean) {
        // The structure is the same as showOnDutySchedule, with off-duty texts. It keeps the same
        // rules: day fields 1–7, first-match offsets, and a full redraw after each change.
        holidayCheckView.setVisibility(View.GONE);
        //获取时间数据
        String sdate1 = ruleBean.getSdate1();
        String edate1 = ruleBean.getEdate1();
        String time1 = ruleBean.getTime1();

        String sdate2 = ruleBean.getSdate2();
        String edate2 = ruleBean.getEdate2();
        String time2 = ruleBean.getTime2();

        // Any day field outside 1–7 or non-numeric throws here, before the tip text or any row is
        // updated.
        String morningSD = weekdayNames[Integer.valueOf(sdate1) - 1];
        String morningED = weekdayNames[Integer.valueOf(edate1) - 1];

        String afternoonSD = weekdayNames[Integer.valueOf(sdate2) - 1];
        String afternoonED = weekdayNames[Integer.valueOf(edate2) - 1];

        // "上午下班时间：" is 7 characters, so with morning days "2" to "6" the day spans are 7–9 and
        // 10–12.
        String offDutyMT = "上午下班时间：" + morningSD + "到" + morningED + "早上的" + time1;
        String offDutyAt = "下午下班时间：" + afternoonSD + "到" + afternoonED + "下午的" + time2;
        // Sets the shared tip to the off-duty reminder. A later meeting redraw shows this text
        // too.
        tipText = "亲~设置规则后，机器人店长即可自动提醒员工下班啦~";
        tipTextView.setText(tipText);

        //调整文字布局操作
        SpannableString offDutyMSPS = new SpannableString(offDutyMT);
        SpannableString offDutyASPS = new SpannableString(offDutyAt);


        // Offsets for the morning row's spans, taken from offDutyMT.
        int sdStart = offDutyMT.indexOf(morningSD);
        int edStart = offDutyMT.indexOf(morningED);
        int timeStart = offDutyMT.indexOf(time1);

        offDutyMSPS.setSpan(new ClickableSpan() {
                                @Override
                                public void updateDrawState(TextPaint ds) {
                                    super.updateDrawState(ds);
                                    ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                                    //不要下划线
                                    ds.setUnderlineText(false);
                                }

                                @Override
                                public void onClick(View v) {

                                    showWeekDayMenu(new BottomMenuDialog.OnItemClickLisenter() {
                                        @Override
                                        public void onItemClick(BottomMenuBean bottomMenuBean, View view) {
                                            robotSet.setSdate1(String.valueOf(bottomMenuBean.getId()));
                                            ruleBean.setSdate1(String.valueOf(bottomMenuBean.getId()));
                                            showOffDutySchedule(ruleBean);
                                        }
                                    });
                                }
                            }
                , sdStart, sdStart + morningSD.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        offDutyMSPS.setSpan(new ClickableSpan() {
                                @Override
                                public void updateDrawState(TextPaint ds) {
                                    super.updateDrawState(ds);
                                    ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                                    //不要下划线
                                    ds.setUnderlineText(false);
                                }

                                @Override
                                public void onClick(View v) {
                                    showWeekDayMenu(new BottomMenuDialog.OnItemClickLisenter() {
                                        @Override
                                        public void onItemClick(BottomMenuBean bottomMenuBean, View view) {

                                            robotSet.setEdate1(String.valueOf(bottomMenuBean.getId()));
                                            ruleBean.setEdate1(String.valueOf(bottomMenuBean.getId()));
                                            showOffDutySchedule(ruleBean);

                                        }
                                    });
                                }
                            }
                , edStart, edStart + morningED.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        offDutyMSPS.setSpan(new ClickableSpan() {
                                @Override
                                public void updateDrawState(TextPaint ds) {
                                    super.updateDrawState(ds);
                                    ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                                    //不要下划线
                                    ds.setUnderlineText(false);
                                }

                                @Override
                                public void onClick(View v) {
                                    showTimePicker(time1, new ITimeSetListener() {
                                        @Override
                                        public void onTimeSet(String timeStr) {
                                            robotSet.setTime1(timeStr);
                                            ruleBean.setTime1(timeStr);
                                            showOffDutySchedule(ruleBean);
                                        }
                                    });
                                }
                            }
                , timeStart, timeStart + time1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        morningCheckView.getTitleTextView().setText(offDutyMSPS);
        morningCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
        // The afternoon offsets come from offDutyAt, separate from the morning string above.
        int sdStart2 = offDutyAt.indexOf(afternoonSD);
        int edStart2 = offDutyAt.indexOf(afternoonED);
        int timeStart2 = offDutyAt.indexOf(time2);


        offDutyASPS.setSpan(new ClickableSpan() {
                                @Override
                                public void updateDrawState(TextPaint ds) {
                                    super.updateDrawState(ds);
                                    ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                                    //不要下划线
                                    ds.setUnderlineText(false);
                                }

                                @Override
                                public void onClick(View v) {
                                    showWeekDayMenu(new BottomMenuDialog.OnItemClickLisenter() {
                                        @Override
                                        public void onItemClick(BottomMenuBean bottomMenuBean, View view) {
                                            robotSet.setSdate2(String.valueOf(bottomMenuBean.getId()));
                                            ruleBean.setSdate2(String.valueOf(bottomMenuBean.getId()));
                                            showOffDutySchedule(ruleBean);
                                        }
                                    });
                                }
                            }
                , sdStart2, sdStart2 + afternoonSD.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        offDutyASPS.setSpan(new ClickableSpan() {
                                @Override
                                public void updateDrawState(TextPaint ds) {
                                    super.updateDrawState(ds);
                                    ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                                    //不要下划线
                                    ds.setUnderlineText(false);
                                }

                                @Override
                                public void onClick(View v) {
                                    showWeekDayMenu(new BottomMenuDialog.OnItemClickLisenter() {
                                        @Override
                                        public void onItemClick(BottomMenuBean bottomMenuBean, View view) {
                                            robotSet.setEdate2(String.valueOf(bottomMenuBean.getId()));
                                            ruleBean.setEdate2(String.valueOf(bottomMenuBean.getId()));
                                            showOffDutySchedule(ruleBean);
                                        }
                                    });
                                }
                            }
                , edStart2, edStart2 + afternoonED.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        offDutyASPS.setSpan(new ClickableSpan() {
                                @Override
                                public void updateDrawState(TextPaint ds) {
                                    super.updateDrawState(ds);
                                    ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                                    //不要下划线
                                    ds.setUnderlineText(false);
                                }

                                @Override
                                public void onClick(View v) {
                                    showTimePicker(time1, new ITimeSetListener() {
                                        @Override
                                        public void onTimeSet(String timeStr) {
                                            robotSet.setTime2(timeStr);
                                            ruleBean.setTime2(timeStr);
                                            showOffDutySchedule(ruleBean);
                                        }
                                    });
                                }
                            }
                , timeStart2, timeStart2 + time2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        afternoonCheckView.getTitleTextView().setText(offDutyASPS);
        afternoonCheckView.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());

        final String value1 = ruleBean.getValue1();
        // As in the other layouts, this is always 0, so the edit span covers the whole value text.
        final int meetingDurationStart = value1.indexOf(value1);

        SpannableString offDutyHeadsSS = new SpannableString(value1);

        offDutyHeadsSS.setSpan(new ClickableSpan() {
                @Override
                 public void updateDrawState(TextPaint ds) {
                 super.updateDrawState(ds);
                    ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                 //不要下划线
                    ds.setUnderlineText(false);

                        }

                        @Override
                        public void onClick(View v) {
                                showEditDialog(value1, new IEditLisenter() {
                                @Override
                                 public void getResult(String info) {
                                   robotSet.setValue1(info);
                                     ruleBean.setValue1(info);
                                        showOffDutySchedule(ruleBean);

                                }
                                    });
                                    }
                                        }
                , meetingDurationStart, meetingDurationStart + value1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Replaces whatever value text the previous layout set on the shared row.
        valueTextView.setText(offDutyHeadsSS);
        valueTextView.setMovementMethod(LinkMovementMethod.getInstance());


    }

    private void initViews(){
        //顶部提示文字
        tipTextView = (TextView) contentView.findViewById(com.ralrimex.wq.message.R.id.tv_title);
        tipTextView.setText(tipText);
        getTopBar().setTopBarTitle("规则详情");
        // Lets any link spans in the tip text respond to taps.
        tipTextView.setMovementMethod(LinkMovementMethod.getInstance());
        morningCheckView = (SingleCheckView) contentView.findViewById(com.ralrimex.wq.message.R.id.sing_check_view1);
        afternoonCheckView = (SingleCheckView) contentView.findViewById(com.ralrimex.wq.message.R.id.sing_check_view2);
        holidayCheckView = (SingleCheckView) contentView.findViewById(com.ralrimex.wq.message.R.id.sing_check_view3);
        // All three check rows start out checked.
        morningCheckView.getCheckBoxEx().setChecked(true);
        afternoonCheckView.getCheckBoxEx().setChecked(true);
        holidayCheckView.getCheckBoxEx().setChecked(true);
        bottomView = contentView.findViewById(com.ralrimex.wq.message.R.id.content_layout);
        contentLine = contentView.findViewById(com.ralrimex.wq.message.R.id.content_line);
        basisContainer = (LinearLayout) contentView.findViewById(com.ralrimex.wq.message.R.id.qaalayout);

        dutyPanel = contentView.findViewById(com.ralrimex.wq.message.R.id.send_line);

        // Tapping anywhere on the row flips its checkbox, not only the box itself.
        morningCheckView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(morningCheckView.getCheckBoxEx().isChecked()){
                    morningCheckView.getCheckBoxEx().setChecked(false);
                }else {
                    morningCheckView.getCheckBoxEx().setChecked(true);
                }
            }
        });
        afternoonCheckView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(afternoonCheckView.getCheckBoxEx().isChecked()){
                    afternoonCheckView.getCheckBoxEx().setChecked(false);
                }else {
                    afternoonCheckView.getCheckBoxEx().setChecked(true);
                }
            }
        });
        holidayCheckView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(holidayCheckView.getCheckBoxEx().isChecked()){
                    holidayCheckView.getCheckBoxEx().setChecked(false);
                }else {
                    holidayCheckView.getCheckBoxEx().setChecked(true);
                }
            }
        });
        morningCheckView.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
        afternoonCheckView.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
        holidayCheckView.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
        valueTextView = (TextView) contentView.findViewById(com.ralrimex.wq.message.R.id.shopping_des);
        multiSelectionView = (NewFlowMulitSelectionView) contentView.findViewById(com.ralrimex.wq.message.R.id.shopping_send);

        customerLayout = (LinearLayout) contentView.findViewById(com.ralrimex.wq.message.R.id.customer_name_layout);
        memberLayout = (LinearLayout) contentView.findViewById(com.ralrimex.wq.message.R.id.employee_name_layout);
        birthdaySection = (LinearLayout) contentView.findViewById(com.ralrimex.wq.message.R.id.boss_name_layout);
        bottomView2 = contentView.findViewById(com.ralrimex.wq.message.R.id.custom_name_line);
        countView = contentView.findViewById(com.ralrimex.wq.message.R.id.employee_name_line);
        bossNameLine = contentView.findViewById(com.ralrimex.wq.message.R.id.boss_name_line);

        customerCountText = (TextView) contentView.findViewById(com.ralrimex.wq.message.R.id.customer_right_text_view);
        memberCountText = (TextView) contentView.findViewById(com.ralrimex.wq.message.R.id.employee_right_text_view);
        bossNameText = (TextView) contentView.findViewById(com.ralrimex.wq.message.R.id.boss_name_textview);
        timeLayout = (LinearLayout) contentView.findViewById(com.ralrimex.wq.message.R.id.time_layout);
        footerView = contentView.findViewById(com.ralrimex.wq.message.R.id.time_line);

        // The preview entry is hidden on this page.
        contentView.findViewById(com.ralrimex.wq.message.R.id.preview).setVisibility(View.GONE);
        cancelButton = (TextView) contentView.findViewById(com.quarefen.zerocode.R.id.cancel);
        hintTextView = (TextView) contentView.findViewById(com.ralrimex.wq.message.R.id.submit);

        dayRow = contentView.findViewById(com.ralrimex.wq.message.R.id.step1_item_layout);
        firstRuleView = contentView.findViewById(com.ralrimex.wq.message.R.id.step1_layout);
        customerRow = contentView.findViewById(com.ralrimex.wq.message.R.id.step1_line);
        headerView = contentView.findViewById(com.ralrimex.wq.message.R.id.step2_layout);
        memberRow = contentView.findViewById(com.ralrimex.wq.message.R.id.step2_line);
        holidayMeetingRow = contentView.findViewById(com.ralrimex.wq.message.R.id.step3_layout);
        optionRowEight = contentView.findViewById(com.ralrimex.wq.message.R.id.step3_line);
        customMeetingRow = contentView.findViewById(com.ralrimex.wq.message.R.id.step4_layout);
        middleDivider = contentView.findViewById(com.ralrimex.wq.message.R.id.step4_line);
        emptyView = contentView.findViewById(com.ralrimex.wq.message.R.id.step5_layout);
        step5Line = contentView.findViewById(com.ralrimex.wq.message.R.id.step5_line);
        loadingView = contentView.findViewById(com.ralrimex.wq.message.R.id.step6_layout);
        optionRowEleven = contentView.findViewById(com.ralrimex.wq.message.R.id.step6_line);
        firstSectionLabel = (TextView) contentView.findViewById(com.ralrimex.wq.message.R.id.step1_value);
        detailSummaryText = (TextView) contentView.findViewById(com.ralrimex.wq.message.R.id.step2_value);
        countText = (TextView) contentView.findViewById(com.ralrimex.wq.message.R.id.step3_value);
        step4Value = (TextView) contentView.findViewById(com.ralrimex.wq.message.R.id.step4_value);
        statusText = (TextView) contentView.findViewById(com.ralrimex.wq.message.R.id.step5_value);
        descriptionText = (TextView) contentView.findViewById(com.ralrimex.wq.message.R.id.step6_value);

        dutyCheck1 = (CheckBoxEx) contentView.findViewById(com.ralrimex.wq.message.R.id.step1_check);
        dutyCheck2 = (CheckBoxEx) contentView.findViewById(com.ralrimex.wq.message.R.id.step2_check);
        dutyCheck3 = (CheckBoxEx) contentView.findViewById(com.ralrimex.wq.message.R.id.step3_check);
        dutyCheck4 = (CheckBoxEx) contentView.findViewById(com.ralrimex.wq.message.R.id.step4_check);
        dutyCheck5 = (CheckBoxEx) contentView.findViewById(com.ralrimex.wq.message.R.id.step5_check);
        dutyCheck6 = (CheckBoxEx) contentView.findViewById(com.ralrimex.wq.message.R.id.step6_check);



        ViewUtil.setTextFontSize(getActivity(), multiSelectionView.getTitleTextView(), com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_C);
        multiSelectionView.setMarginLeftAndRight(10);
        multiSelectionView.setHiddenLayoutVisible(false);
        multiSelectionView.setTilte("消息同步发送对象");

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        hintTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // robotSet and its setid must be non-null before the save button is tapped. Set id
                // "1000" shows the success toast and closes the page without sending anything.
                if(robotSet.getSetid().equals("1000")){
                    showToast("保存成功！", false);
                    getActivity().finish();
                }else {
                    // Only set id "007" stores the step flags. Every other id stores role codes
                    // taken from the selection view.
                    if(robotSet.getSetid().equals("007")){
                        //六个步骤的勾选状态，1/0 以逗号分隔
                        String duty = (dutyCheck1.isChecked() ? "1" : "0") + ","
                                + (dutyCheck2.isChecked() ? "1" : "0") + ","
                                + (dutyCheck3.isChecked() ? "1" : "0") + ","
                                + (dutyCheck4.isChecked() ? "1" : "0") + ","
                                + (dutyCheck5.isChecked() ? "1" : "0") + ","
                                + (dutyCheck6.isChecked() ? "1" : "0");
                        // Flag order follows dutyCheck1 to dutyCheck6. With only steps 1 and 3
                        // checked the value is "1,0,1,0,0,0".
                        robotSet.setInnermsgduty(duty);
                    }else {
                        // labelsToCodes returns an empty string for null or empty input, so an
                        // empty selection is saved as "".
                        robotSet.setInnermsgduty(labelsToCodes(multiSelectionView.getSelectAll(",")));
                    }
                    // The sid comes from store, so store must be assigned before saving.
                    robotSet.setSid(store.getSid());
                    Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).updateRobotMsgTemplte(robotSet, true,
                            new IInterFace.IOkOrFailureLisenter() {
                        @Override
                        public void getResult(boolean success) {
                            if(success){
                                showToast("保存成功！", false);
                                // Event code 236 is posted only after a successful save, and
                                // before the page finishes.
                                EventBus.getDefault().post(new EventBusBean(236));
                                getActivity().finish();
                            }else {
                                // On failure the page stays open with the user's edits, so saving
                                // can be tried again.
                                showToast("保存失败！", false);
                            }
                        }
                    });
                    addHttpHandler(cancelable);
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(com.ralrimex.wq.message.R.layout.wc_robot_send_message_templte, null);
        // Top padding equal to the top bar height keeps the content below the bar. Inflating with
        // a null parent means the root's own layout_ attributes are not applied.
        contentView.setPadding(0,getTopBarHeight(),0,0);
        return contentView;
    }

    private void showEditDialog(String content, final IEditLisenter editListener){
        final Dialog dialog = new Dialog(getActivity(), com.ralrimex.wq.message.R.style.MapShowDialog);
        dialog.setContentView(com.ralrimex.wq.message.R.layout.wc_edit_text_dialog_layout);
        // Not cancelable, so the back key does not close the dialog; only the two buttons dismiss
        // it.
        dialog.setCancelable(false);
        int width = CustomViewUtil.getScreenWidth(getActivity());
        LinearLayout linearLayout = (LinearLayout) dialog.findViewById(com.zenralia.phone.R.id.layout);
        // The dialog box is 9/10 of the screen width, with integer division. A 1080 px wide screen
        // gives 972.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0,0,0, CustomViewUtil.computeDimension(getActivity(), 80));
        linearLayout.setLayoutParams(layoutParams);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        TextView rightButton = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);
        TextView leftButton = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
        final EditText contentEditText = (EditText) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et);
        contentEditText.setText(content);
        // content must be non-null here. The cursor is placed after the preset text.
        contentEditText.setSelection(content.length());
        dialog.findViewById(com.zenralia.phone.R.id.title).setVisibility(View.GONE);

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = contentEditText.getText().toString();
                // Empty input keeps the dialog open and shows a toast, so the listener only ever
                // receives non-empty text.
                if(!TextUtils.isEmpty(content)){
                    if(editListener != null){
                        editListener.getResult(content);
                    }
                    dialog.dismiss();
                }else {
                    showToast("内容不能为空！", false);
                }
            }
        });
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Every dismissal path goes through here, so the keyboard is hidden however the dialog
        // closes.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.hideInputMethod(getActivity(), contentEditText);
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The keyboard is requested 300 ms after the dialog is shown rather than at once.
                contentEditText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtil.showInputMethod(getActivity(), contentEditText);
                    }
                }, 300);
            }
        });
        dialog.show();
    }

    /**
     * code转文字描述
     * @param code
     * @return
     */
    private String codesToLabels(String code){
        // Null or empty input returns an empty string.
        StringBuffer codesString = new StringBuffer();
        if(!TextUtils.isEmpty(code)){
            String [] codeList = code.split(",");
            if(codeList != null){
                for (int i = 0;i < codeList.length;i ++){
                    // Integer.valueOf throws NumberFormatException for any entry that is not a
                    // plain integer, such as " 1" with a space or the empty middle entry of
                    // "1,,2".
                    int code1 = Integer.valueOf(codeList[i]);
                    // Codes are not array indexes: 3 maps to dutyRoleNames[6], 5 to [3], 6 to [5]
                    // and 9 to [7], while 0, 1, 2 and 4 map to the same index. labelsToCodes holds
                    // the inverse table, so the two must change together. For example, "1,5" gives
                    // dutyRoleNames[1] + "," + dutyRoleNames[3].
                    switch (code1){
                        case 0:
                            codesString.append(dutyRoleNames[0]);
                            break;
                        case 1:
                            codesString.append(dutyRoleNames[1]);
                            break;
                        case 2:
                            codesString.append(dutyRoleNames[2]);
                            break;
                        case 3:
                            codesString.append(dutyRoleNames[6]);
                            break;
                        case 4:
                            codesString.append(dutyRoleNames[4]);
                            break;
                        case 5:
                            codesString.append(dutyRoleNames[3]);
                            break;
                        case 6:
                            codesString.append(dutyRoleNames[5]);
                            break;
                        case 9:
                            codesString.append(dutyRoleNames[7]);
                            break;
                    }
                    // The separator is added for every entry even when its code hit no case. So
                    // "0,7" yields the first label followed by a lone comma.
                    if(i < codeList.length -1){
                        codesString.append(",");
                    }
                }
            }
        }
        return codesString.toString();
    }

    /**
     * 文字描述转code
     * @param labels
     * @return
     */
    private String labelsToCodes(String labels){
        // Inverse of codesToLabels. Null or empty input returns an empty string.
        StringBuffer codeString = new StringBuffer();
        if(!TextUtils.isEmpty(labels)){
            String [] label = labels.split(",");
            if(label != null){
                // A label that matches no entry appends no code but still gets its comma, so two
                // unknown labels give ",". For example, dutyRoleNames[6] and dutyRoleNames[3] give
                // "3,5".
                for (int i = 0;i < label.length;i ++){
                    String label1 = label[i];
                    if(label1.equals(dutyRoleNames[0])){
                        codeString.append("0");
                    }else if(label1.equals(dutyRoleNames[1])){
                        codeString.append("1");
                    }else if(label1.equals(dutyRoleNames[2])){
                        codeString.append("2");
                    }else if(label1.equals(dutyRoleNames[3])){
                        codeString.append("5");
                    }else if(label1.equals(dutyRoleNames[4])){
                        codeString.append("4");
                    }else if(label1.equals(dutyRoleNames[5])){
                        codeString.append("6");
                    }else if(label1.equals(dutyRoleNames[6])){
                        codeString.append("3");
                    }else if(label1.equals(dutyRoleNames[7])){
                        codeString.append("9");
                    }

                    if(i < label.length -1){
                        codeString.append(",");
                    }
                }
            }
        }
        return codeString.toString();
    }

    private void showWeekDayMenu(BottomMenuDialog.OnItemClickLisenter onItemClickLisenter){
        BottomMenuDialog dialog = new BottomMenuDialog(getActivity());
        List<BottomMenuBean> dataplate = new ArrayList<BottomMenuBean>();
        // Ids run from 1 for Monday to 7 for Sunday.
        BottomMenuBean monday = new BottomMenuBean(1, "周一");
        BottomMenuBean tuesday = new BottomMenuBean(2, "周二");
        BottomMenuBean wednesday = new BottomMenuBean(3, "周三");
        BottomMenuBean thursday = new BottomMenuBean(4, "周四");
        BottomMenuBean friday = new BottomMenuBean(5, "周五");
        BottomMenuBean saturday = new BottomMenuBean(6, "周六");
        BottomMenuBean sunday = new BottomMenuBean(7, "周日");

        dataplate.add(monday);
        dataplate.add(tuesday);
        dataplate.add(wednesday);
        dataplate.add(thursday);
        dataplate.add(friday);
        dataplate.add(saturday);
        dataplate.add(sunday);

        dialog.setDatas(dataplate);

        dialog.setOnItemClickLisenter(onItemClickLisenter);
        dialog.show();
    }

    private void showMessageActionMenu(BottomMenuDialog.OnItemClickLisenter onItemClickLisenter){
        BottomMenuDialog dialog = new BottomMenuDialog(getActivity());
        List<BottomMenuBean> dataplate = new ArrayList<BottomMenuBean>();
        BottomMenuBean monday = new BottomMenuBean(1, "删除");
        BottomMenuBean tuesday = new BottomMenuBean(2, "转发给微信好友");
        BottomMenuBean wednesday = new BottomMenuBean(3, "转发给QQ好友");
        BottomMenuBean thursday = new BottomMenuBean(4, "转发给短信");


        dataplate.add(monday);
        dataplate.add(tuesday);
        dataplate.add(wednesday);
        dataplate.add(thursday);

        dialog.setDatas(dataplate);

        dialog.setOnItemClickLisenter(onItemClickLisenter);
        dialog.show();
    }

    private void showAddMenu(BottomMenuDialog.OnItemClickLisenter onItemClickLisenter){
        BottomMenuDialog dialog = new BottomMenuDialog(getActivity());
        List<BottomMenuBean> dataplate = new ArrayList<BottomMenuBean>();
        BottomMenuBean monday = new BottomMenuBean(1, "从手机导入");
        BottomMenuBean tuesday = new BottomMenuBean(2, "新建");
        BottomMenuBean wednesday = new BottomMenuBean(3, "从知识库中选");

        dataplate.add(monday);
        dataplate.add(tuesday);
        dataplate.add(wednesday);

        dialog.setDatas(dataplate);

        dialog.setOnItemClickLisenter(onItemClickLisenter);
        dialog.show();
    }

    private void showTimePicker(String minuteHour, final ITimeSetListener timeSetListener){
        // minuteHour must have the form hour:minute with numeric parts, e.g. "08:30" gives hour 8
        // and minute 30. Without a colon this throws ArrayIndexOutOfBoundsException, and
        // non-digits throw NumberFormatException.
        String [] minuteHourList = minuteHour.split(":");
        int hour = Integer.valueOf(minuteHourList[0]);
        int minute = Integer.valueOf(minuteHourList[1]);

        PickerDataSet dateTimePickerData = new PickerDataSet();
        dateTimePickerData.setHour(hour);
        dateTimePickerData.setMinute(minute);
        dateTimePickerData.setTimeVisible(true);
        // Only the time wheels are shown; the date part is hidden.
        dateTimePickerData.setDateVisible(false);
        LunarCalendarPickerDialog dialog = new LunarCalendarPickerDialog(
                getActivity(),
                0,
                new LunarCalendarPickerDialog.OnDateTimeSetListener() {
                    @Override
                    public void onDateTimeSet(LunarCalendarPicker datePicker, TimePicker timePicker, PickerDataSet date) {

                        int hour = date.getHour();
                        int minute = date.getMinute();
                        String hourString = DateUtil.getDataTimeString(hour);
                        String minuteString = DateUtil.getDataTimeString(minute);
                        // The picked time is joined back as hour ":" minute, each part formatted
                        // by DateUtil, so the listener gets the same colon form this method
                        // parses.
                        String content = hourString + ":" + minuteString;
                        if (timeSetListener != null) {
                            timeSetListener.onTimeSet(content);
                        }
                    }
                },
                dateTimePickerData,
                5);
        dialog.setOrangeTheme(true);

        dialog.show();
    }

    /**
     * Bottom-anchored numeric input dialog prefilled with title. The text is passed to lisenter
     * only when it is non-empty.
     */
    private void showTimeEditDialog(String title, final ITimeSetListener lisenter) {
        final Dialog dialog = new Dialog(getActivity(), com.ralrimex.wq.message.R.style.MapShowDialog);
        dialog.setContentView(com.ralrimex.wq.message.R.layout.wc_edit_text_dialog_layout);

        // With this off, back and outside touches do not close the dialog, so it closes only
        // through cancel or an OK with non-empty text.
        dialog.setCancelable(false);
        int mScreenWidth = CustomViewUtil.getScreenWidth(getActivity());
        LinearLayout layout = (LinearLayout) dialog.findViewById(com.zenralia.phone.R.id.layout);
        // Dialog width is 90% of the screen width, with integer division; a 1080 px screen gives
        // 1080 * 9 / 10 = 972 px.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mScreenWidth * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity(), 80));
        layout.setLayoutParams(params);

        dialog.getWindow().setGravity(Gravity.BOTTOM);
        final TextView ok = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);
        TextView cancel = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
        final EditText et = (EditText) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et);
        et.setInputType(InputType.TYPE_CLASS_NUMBER);
        et.setText(title);
        // Puts the cursor after the prefilled text. A null title throws here.
        et.setSelection(title.length());
        dialog.findViewById(com.zenralia.phone.R.id.title).setVisibility(View.GONE);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String value = et.getText().toString();
                // Empty input keeps the dialog open and shows a toast. A null listener still lets
                // the dialog close.
                if (!TextUtils.isEmpty(value)) {
                    if (lisenter != null) {
                        lisenter.onTimeSet(value);
                    }
                    dialog.dismiss();
                } else {
                    RobotSetFragment.this.showToast("不能为空！", false);
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Every way of closing goes through here, so the keyboard is always hidden on close.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.hideInputMethod(getActivity(), et);
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The keyboard request runs 300 ms after the dialog is shown, not inside onShow.
                et.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtil.showInputMethod(getActivity(), et);
                    }
                }, 300);
            }
        });
        dialog.show();
    }

    /**
     * Same dialog as showTimeEditDialog, except the cursor is not moved to the end of the
     * prefilled text.
     */
    private void showTimeInputDialog(String hint, final ITimeSetListener lisenter) {

        final Dialog dialog = new Dialog(getActivity(), com.ralrimex.wq.message.R.style.MapShowDialog);
        dialog.setContentView(com.ralrimex.wq.message.R.layout.wc_edit_text_dialog_layout);

        dialog.setCancelable(false);
        int mScreenWidth = CustomViewUtil.getScreenWidth(getActivity());
        LinearLayout layout = (LinearLayout) dialog.findViewById(com.zenralia.phone.R.id.layout);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mScreenWidth * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity(), 80));
        layout.setLayoutParams(params);

        dialog.getWindow().setGravity(Gravity.BOTTOM);
        final TextView ok = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);
        TextView cancel = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
        final EditText et = (EditText) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et);
        et.setInputType(InputType.TYPE_CLASS_NUMBER);
        et.setText(hint);
        dialog.findViewById(com.zenralia.phone.R.id.title).setVisibility(View.GONE);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String value = et.getText().toString();
                if (!TextUtils.isEmpty(value)) {
                    if (lisenter != null) {
                        lisenter.onTimeSet(value);
                    }
                    dialog.dismiss();
                } else {
                    RobotSetFragment.this.showToast("不能为空！", false);
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.hideInputMethod(getActivity(), et);
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                et.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtil.showInputMethod(getActivity(), et);
                    }
                }, 300);
            }
        });
        dialog.show();
    }

    private void addBasisItemView(final RobotBasis basis, ViewGroup vparent) {
        // This local rootView hides the field of the same name; only this row's view is used here.
        View rootView = LayoutInflater.from(vparent.getContext()).inflate(com.ralrimex.wq.message.R.layout.wc_qaa_item_layout, null);
        vparent.addView(rootView);
        // The index is taken after addView, so the label counts every earlier child of vparent,
        // not just basis rows; the third child shows "业务问题3".
        int index = vparent.indexOfChild(rootView);
        TextView title = (TextView) rootView.findViewById(com.ralrimex.wq.message.R.id.qaa_title);
        TextView value = (TextView) rootView.findViewById(com.ralrimex.wq.message.R.id.qaa_value);
        ImageView iv = (ImageView) rootView.findViewById(com.ralrimex.wq.message.R.id.qaa_iv);

        title.setText("业务问题" + (index + 1));
        value.setText(basis.getName());

        //更多选项(菜单)
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMessageActionMenu(new BottomMenuDialog.OnItemClickLisenter() {
                    @Override
                    public void onItemClick(BottomMenuBean bean, View view) {
                        // Menu item id 1 deletes the entry. Any other id only shows an
                        // "unsupported" toast.
                        if (bean.getId() == 1) {
                            LogicHttpImpl.create(getActivity()).deleteRobotBasis(basis, true, new IInterFace.IOkOrFailureLisenter() {
                                @Override
                                public void getResult(boolean success) {
                                    if (success) {
                                        showToast("删除成功", false);
                                        // After a successful delete the list is rebuilt from
                                        // robotSet. On failure the row stays as it is.
                                        showHumanAnswerRule(robotSet);
                                    } else {
                                        showToast("删除失败", false);
                                    }
                                }
                            });
                        } else {
                            showToast("暂不支持" + bean.getName(), false);
                        }
                    }
                });
            }
        });

        //点击条目打开编辑页面
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the editor for this existing entry, together with the current store.
                NavigateUtil.startEditRobotAnswerActivity(getActivity(), basis, RobotSetFragment.this.store);
            }
        });
    }

    private void addAddItemView(ViewGroup vparent) {
        View rootView = LayoutInflater.from(vparent.getContext()).inflate(com.ralrimex.wq.message.R.layout.wc_qaa_add_layout, null);
        // The add row is appended after any rows already in vparent, so callers add it last to
        // keep it at the end.
        vparent.addView(rootView);
        rootView.findViewById(com.zenralia.phone.R.id.add_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddMenu(new BottomMenuDialog.OnItemClickLisenter() {
                    @Override
                    public void onItemClick(BottomMenuBean bean, View view) {
                        // Only menu item id 2 creates an entry. It opens the editor with a null
                        // basis, which marks it as a new entry.
                        if (bean.getId() == 2) {
                            NavigateUtil.startEditRobotAnswerActivity(getActivity(), null, RobotSetFragment.this.store);
                        } else {
                            showToast("暂不支持" + bean.getName(), false);
                        }
                    }
                });
            }
        });
    }

}
