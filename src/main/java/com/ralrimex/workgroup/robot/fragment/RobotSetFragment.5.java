package com.ralrimex.workgroup.robot.fragment;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;
import com.zenralia.phone.R;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.NewFlowMulitSelectionView;
import com.ralrimex.workgroup.baselibrary.view.SingleCheckView;
import com.ralrimex.workgroup.robot.beans.RobotSetBean;

/**
 * 机器人设置
 */

public class RobotSetFragment extends BaseFragment {

    private NewFlowMulitSelectionView multiSelectionView;

    private StoreBean store;//店铺

    private View contentView;

    private TextView valueTextView;//内容

    private TextView tipTextView;//示例文字

    private SingleCheckView morningCheckView;//上午

    private SingleCheckView afternoonCheckView;//下午

    private SingleCheckView holidayCheckView;//节假日

    private View bottomView;

    private View rootView;

    /**
     * Default tip text. Every bind method replaces it with a rule-specific text.
     */
    private String tipText = "亲~设置规则后，机器人店长即可自动提醒员工上班啦~";

    private RobotSetBean robotSet;

    /**
     * Receives the time string chosen in a time dialog or picker.
     */
    public interface ITimeSetListener {
        void onTimeSet(String time);
    }

    /**
     * Receives the text entered in an edit dialog.
     */
    public interface IEditLisenter {
        void getResult(String result);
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

}
