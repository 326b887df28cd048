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
        if(BaseApplication.getInstance().isRestarting()){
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
                                showScheduleRule(robotSetBean);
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
                                showOnShelfRule(robotSetBean);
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

}
