package com.ralrimex.workgroup.robot.fragment;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.zenralia.phone.R;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.NewFlowMulitSelectionView;
import com.ralrimex.workgroup.baselibrary.view.SingleCheckView;
import com.ralrimex.workgroup.robot.beans.RobotSetBean;
import com.ralrimex.workgroup.utils.NavigateUtil;

/**
 * This fragment shows and edits one RobotSetBean. Each rule view replaces the tip and content
 * text, and edits are written back to robotSet.
 */
public class RobotSetFragment extends BaseFragment {

    private View rootView;
    private RobotSetBean robotSet;
    private NewFlowMulitSelectionView multiSelectionView;
    private SingleCheckView morningCheckView;
    private SingleCheckView afternoonCheckView;
    private TextView tipTextView;

    private String ruleName;
    private LinearLayout timeLayout;
    private LinearLayout customerLayout;
    private LinearLayout memberLayout;
    //客流统计
    private int customerCount;
    //会员统计
    private int memberCount;
    private TextView customerCountText;
    private TextView memberCountText;
    private View bottomView2;

    private View countView;
    private TextView valueTextView;

    private String ruleType;
    private StoreBean store;
    private SingleCheckView holidayCheckView;
    //规则说明
    private String tipText = "亲~设置规则后，机器人店长即可自动提醒员工上班啦~";

    private View contentView;
    private View footerView;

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
     * This interface receives the text entered in the edit dialog. Callers store it in both
     * robotSet and the bean and then redraw.
     */
    public interface IEditLisenter {
        void getResult(String value);
    }

    /**
     * This interface receives the chosen time as a string, in the same form the bean getters
     * return and the spans are built from.
     */
    public interface ITimeSetListener {
        void onTimeSet(String time);
    }

}
