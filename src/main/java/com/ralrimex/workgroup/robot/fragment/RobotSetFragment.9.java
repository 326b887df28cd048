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
 * Settings screen for the robot reminder rules. Each bind method turns the editable parts of a
 * rule into tappable coloured spans. Every edit is written back into robotSet and the bean, and
 * then the same bind method is called again.
 */
public class RobotSetFragment extends BaseFragment{
    private StoreBean store;
    private RobotSetBean robotSet;
    private String tipText = "亲~设置规则后，机器人店长即可自动提醒员工上班啦~";
    private int customerCount;
    private int memberCount;

    private SingleCheckView morningCheckView;
    private SingleCheckView afternoonCheckView;
    private SingleCheckView holidayCheckView;

    private TextView tipTextView;
    private TextView valueTextView;
    private TextView customerCountText;
    private TextView memberCountText;

    private View headerView;
    private View contentView;
    private View footerView;
    private NewFlowMulitSelectionView multiSelectionView;
    private LinearLayout timeLayout;
    private LinearLayout customerLayout;
    private LinearLayout memberLayout;
    private View countView;
    private View bottomView2;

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
     * Receives the text entered in the edit dialog for one template value.
     */
    public interface IEditLisenter{
        void getResult(String newValue);
    }

    /**
     * Receives a new time as a String. It is used both for the count or minutes in the tip and for
     * the start and end times of the ranges.
     */
    public interface ITimeSetListener{
        void onTimeSet(String newTime);
    }
}
