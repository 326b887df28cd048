package com.ralrimex.workgroup.robot.fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.NewFlowMulitSelectionView;
import com.ralrimex.workgroup.baselibrary.view.SingleCheckView;
import com.ralrimex.workgroup.beans.BottomMenuBean;
import com.ralrimex.workgroup.robot.beans.RobotSetBean;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.views.BottomMenuDialog;

/**
 * Screen for one robot rule. Each bind method rewrites the same shared views for its rule kind and
 * sets their visibility. Every editable value is shown as a tappable span, and an edit rebinds the
 * rule so the text and spans are rebuilt together.
 */
public class RobotSetFragment extends BaseFragment {

    private StoreBean store;
    private RobotSetBean robotSet;
    private NewFlowMulitSelectionView multiSelectionView;
    private TextView tipTextView;
    private TextView customerCountText;
    private TextView memberCountText;
    private TextView bossNameText;
    private SingleCheckView morningCheckView;
    private SingleCheckView afternoonCheckView;
    private SingleCheckView holidayCheckView;
    private TextView valueTextView;
    private View headerView;
    private View contentView;
    private View footerView;
    private LinearLayout timeLayout;
    private LinearLayout customerLayout;
    private View bottomView2;
    private LinearLayout memberLayout;
    private View countView;
    /**
     * Shown as the number followed by a fixed suffix. Tapping the count opens the matching detail
     * screen for store.
     */
    private int customerCount;
    private int memberCount;

    private String tipText = "\u4eb2~\u8bbe\u7f6e\u89c4\u5219\u540e\uff0c\u673a\u5668\u4eba\u5e97\u957f\u5373\u53ef\u81ea\u52a8\u63d0\u9192\u5458\u5de5\u4e0a\u73ed\u5566~";
    /**
     * Seven entries, indexed by day number minus one.
     */
    private String[] weekdayNames = {"\u5468\u4e00", "\u5468\u4e8c", "\u5468\u4e09", "\u5468\u56db", "\u5468\u4e94",
            "\u5468\u516d", "\u5468\u65e5"};

    /**
     * Receives the time string the user picked. Callers store it as they got it in the bean and
     * then rebind.
     */
    public interface ITimeSetListener {
        void onTimeSet(String time);
    }

    /**
     * Receives the edited text from showEditDialog. Callers store it and then rebind so the spans
     * are rebuilt around the new text.
     */
    public interface IEditLisenter {
        void getResult(String text);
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

}
