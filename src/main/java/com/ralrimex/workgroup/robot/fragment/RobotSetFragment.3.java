package com.ralrimex.workgroup.robot.fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.zenralia.phone.R;
import com.ralrimex.apkplug.common.view.CheckBoxEx;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.NewFlowMulitSelectionView;
import com.ralrimex.workgroup.baselibrary.view.SingleCheckView;
import com.ralrimex.workgroup.beans.BottomMenuBean;
import com.ralrimex.workgroup.robot.beans.RobotSetBean;
import com.ralrimex.workgroup.views.BottomMenuDialog;

/**
 * 机器人设置
 */

public class RobotSetFragment extends BaseFragment {

    private CheckBoxEx dutyCheck1, dutyCheck2, dutyCheck3, dutyCheck4, dutyCheck5, dutyCheck6;
    private SingleCheckView morningCheckView, afternoonCheckView, holidayCheckView;
    private TextView tipTextView, statusText, detailSummaryText, firstSectionLabel, descriptionText;
    private View bottomView, contentLine, memberRow, holidayMeetingRow, emptyView, customerRow, dayRow;
    private View headerView, middleDivider, firstRuleView, customMeetingRow, loadingView;
    private View optionRowEleven, optionRowTen, optionRowEight, dutyPanel;
    private NewFlowMulitSelectionView multiSelectionView;

    private String[] dutyRoleNames = {"所有员工", "BOSS", "店长", "对应顾问", "对应美容师", "前台", "巡店经理", "股东"};
    private String tipText = "亲~设置规则后，机器人店长即可自动提醒员工上班啦~";

    private String[] weekdayNames = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    private RobotSetBean robotSet;


    /**
     * Callback that receives the time chosen in the time picker.
     */
    public interface ITimeSetListener {
        void onTimeSet(String time);

    }

    /**
     * Callback that receives the text entered in the edit dialog.
     */
    public interface IEditLisenter {

        void getResult(String result);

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

}
