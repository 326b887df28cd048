package com.ralrimex.workgroup.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.ralrimex.apkplug.common.view.CheckBoxEx;
import com.ralrimex.apkplug.utils.CustomViewUtil;
import com.ralrimex.apkplug.view.picker.LunarCalendarPicker;
import com.ralrimex.apkplug.view.picker.LunarCalendarPickerDialog;
import com.ralrimex.apkplug.view.picker.PickerDataSet;
import com.ralrimex.apkplug.view.picker.TimePicker;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.IFragmentRequestPermission;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.GoodsBean;
import com.ralrimex.workgroup.baselibrary.beans.RadioItemBean;
import com.ralrimex.workgroup.baselibrary.beans.gcRemindSet;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.FlowRadioItemView;
import com.ralrimex.workgroup.baselibrary.view.SingleCheckView;
import com.ralrimex.workgroup.beans.EnterpriseDutyBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import java.util.ArrayList;
import java.util.List;

public class EditGoodsFragment extends BaseFragment implements IFragmentRequestPermission {

    private LinearLayout priceLayout;
    private TextView priceLabelView;
    private View coverLayout;
    private TextView brokerageUnitLabelView;
    private LinearLayout attributesLayout;
    private TextView serviceTimeView;
    private View serviceLayout;
    private View serviceBottomDivider;
    private LinearLayout needServeTimeHint;
    private TextView needServeTimeText;
    private LinearLayout needVisitTimeHint;
    private View hintServeLine;
    private FlowRadioItemView flowRadioView;
    private View goldCoinLayout;
    private View goldCoinLine;

    private gcRemindSet remindSet;  //提前预约

    private List<EnterpriseDutyBean> dutyBeans;

    private boolean isReadOnly;

    private CompanyBean company;

    private GoodsBean goods;

    private boolean isEditMode;

    class AttributeViewHolder extends RecyclerView.ViewHolder {
        private CheckBoxEx checkBox;
        private TextView nameView;
        private TextView priceView;
        private EditText attributeEdit;

        public AttributeViewHolder(View itemView) {
            super(itemView);
            // The check box id comes from the phone resources and the other views from the message
            // resources; both must exist in the item layout.
            checkBox = (CheckBoxEx) itemView.findViewById(com.zenralia.phone.R.id.check_box);
            nameView = (TextView) itemView.findViewById(com.ralrimex.wq.message.R.id.name_view);
            priceView = (TextView) itemView.findViewById(com.ralrimex.wq.message.R.id.price_view);
            attributeEdit = (EditText) itemView.findViewById(com.ralrimex.wq.message.R.id.add_attribute_edit);

            // Radio-button drawables give the check box a single-choice look.
            checkBox.setCheckedDrawable(ResourceUtil.getDrawableById(com.zenralia.phone.R.drawable.plugcommon_radiobutton_p));
            checkBox.setUncheckDrawable(ResourceUtil.getDrawableById(com.zenralia.phone.R.drawable.plugcommon_radiobutton_n));
        }
    }

    class AddViewHolder extends RecyclerView.ViewHolder {
        private ImageView addIcon;

        public AddViewHolder(View itemView) {
            super(itemView);
            addIcon = (ImageView) itemView.findViewById(com.ralrimex.wq.message.R.id.add);
        }
    }

    /**
     * 刷新预约设置
     */
    private void refreshServiceTime() {
        // Read-only mode hides every service-time row and sets no click listener, so the value
        // cannot be changed.
        if (isReadOnly) {
            ViewUtil.hide(needServeTimeHint);
            ViewUtil.hide(hintServeLine);
            ViewUtil.hide(serviceLayout);
            ViewUtil.hide(serviceBottomDivider);
            return;
        }
        hintServeLine.setVisibility(View.GONE);
        // Empty or non-positive service times are normalised to "0", so the label always shows a
        // number. For example, "0.5" shows the remind hint, while "" is stored as "0" and hides
        // it.
        if (!TextUtils.isEmpty(goods.getServicetimes()) && Float.valueOf(goods.getServicetimes()) > 0) {
            ViewUtil.show(needServeTimeHint);
            ViewUtil.show(hintServeLine);
            refreshRemindSetting();
        } else {
            goods.setServicetimes("0");
            ViewUtil.hide(needServeTimeHint);
            ViewUtil.hide(hintServeLine);
        }
        ViewUtil.hide(needVisitTimeHint);

        String serviceTimes = ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.enable_service_time, "<font color='"+Color.parseColor("#FF39b4de") +"'>"+goods.getServicetimes() + "</font>");
        serviceTimeView.setText(Html.fromHtml(serviceTimes));
        serviceTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showServiceTimeDialog();
            }
        });
    }

    public void showServiceTimeDialog() {
        final Dialog dialog = new Dialog(getActivity(), com.ralrimex.wq.message.R.style.MapShowDialog);
        dialog.setContentView(com.ralrimex.wq.message.R.layout.wc_grn_change_box_dialog_layout);
        TextView title = (TextView) dialog.findViewById(com.zenralia.phone.R.id.title);
        title.setVisibility(View.GONE);
        LinearLayout layout = (LinearLayout) dialog.findViewById(com.zenralia.phone.R.id.layout);
        int width = CustomViewUtil.getScreenWidth(getActivity());
        // The dialog is 90% of the screen width (for example, 1080 px gives 972) and sits at the
        // bottom, raised by computeDimension(80).
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(width * 9 / 10, LinearLayout.LayoutParams.WRAP_CONTENT);
        param.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity().getApplicationContext(), 80));
        layout.setLayoutParams(param);

        dialog.getWindow().setGravity(Gravity.BOTTOM);

        final EditText et = (EditText) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et);
        et.setHint(ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.input_ervice_time));
        et.setHintTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
        Editable editable = et.getText(); //获取EditText的文字
        // Puts the cursor after any existing text.
        Selection.setSelection(editable, editable.length());
        TextView leftbtn = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
        final TextView rightbtn = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);
        leftbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        rightbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(et.getText().toString())) {
                    showToast(com.ralrimex.wq.message.R.string.input_empty, false);
                    et.setError(ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.input_empty));
                } else {
                    // The text is stored exactly as typed; it is parsed only for the positive
                    // check below.
                    goods.setServicetimes(et.getText().toString());
                    String serviceTimes = ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.enable_service_time, "<font color='"+Color.parseColor("#FF39b4de") +"'>"+ goods.getServicetimes() + "</font>");
                    serviceTimeView.setText(Html.fromHtml(serviceTimes));

                    // The same rule as refreshServiceTime: only a positive value shows the remind
                    // hint and rebuilds the remind setting.
                    if (Float.valueOf(goods.getServicetimes()) > 0) {
                        ViewUtil.show(needServeTimeHint);
                        ViewUtil.show(hintServeLine);
                        refreshRemindSetting();
                    } else {
                        ViewUtil.hide(needServeTimeHint);
                        ViewUtil.hide(hintServeLine);
                    }
                    dialog.dismiss();
                }
            }
        });
        // Hides the keyboard on every dismissal, whether the user cancels or confirms.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                ViewUtil.hideInputMethod(getActivity(), et);
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // The keyboard is requested 300 ms after the dialog is shown.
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
     * 刷新提前预约
     */
    private void refreshRemindSetting() {
        goods.setIshome("1");
        // The cid is always set. The gcid is set only in edit mode, and the class name is fixed.
        remindSet = new gcRemindSet();
        remindSet.setCid(company.getCid());
        if (isEditMode) remindSet.setGcid(goods.getGoodsid());
        remindSet.setClassName("GCRemindSet");

        hintServeLine.setVisibility(View.VISIBLE);
        needServeTimeHint.setVisibility(View.VISIBLE);
        needVisitTimeHint.setVisibility(View.GONE);
        String duty = null;
        String interval;
        String time;

        // In add mode every call starts a new setting with defaults, so reopening the service-time
        // dialog discards earlier changes to interval, time and duty.
        if (!isEditMode) { //添加模式
            duty = ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.beautician);
            interval = "3";
            time = "10:00";
            remindSet.setInterval(interval);
            remindSet.setTime(time);
            remindSet.setDuty("4");
        } else { //编辑模式
            // In edit mode the fresh object built above is replaced by the one already held by the
            // goods, so the cid and gcid set above apply only in add mode. If the goods has none,
            // the hint stays visible with its old text.
            remindSet = goods.getGcRemindSet();
            if (remindSet == null) {
                ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.beautician);
                return;
            }
            // Empty stored fields fall back to the same defaults that add mode uses: interval "3"
            // and time "10:00".
            interval = TextUtils.isEmpty(remindSet.getInterval())?"3":remindSet.getInterval();
            time = TextUtils.isEmpty(remindSet.getTime())?"10:00":remindSet.getTime();
            // The stored duty is an id; it is shown by the matching name from the loaded duties.
            // With no stored duty or no loaded duties, the beautician label is used.
            if (!TextUtils.isEmpty(remindSet.getDuty()) && dutyBeans != null && dutyBeans.size() > 0) {
                for (EnterpriseDutyBean dutyBean : dutyBeans) {
                    if (dutyBean.getId().equals(remindSet.getDuty())) duty = dutyBean.getName();
                }
            } else {
                duty = ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.beautician);
            }
        }
        String content = ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.hint_server_content, interval, time, duty);
        setRemindContent(content, interval, time, duty, needServeTimeText, remindSet);
    }

    /**
     * 转化可点击的字符串
     */
    private void setRemindContent(final String content, final String interval, final String time, final String duty, final TextView target, final gcRemindSet remind) {
        // The three clickable fields are located by text search, so the hint_server_content
        // template must hold interval, time and duty in that order. Time is searched only from the
        // end of the interval and duty only from the end of the time, so an interval such as "1"
        // cannot claim the "1" inside "10:00". If a field is not found its index is -1 and setSpan
        // throws.
        int startIndex = content.indexOf(interval);
        int endIndex = startIndex + interval.length();
        SpannableString spanna = new SpannableString(content);
        spanna.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(getActivity(), com.ralrimex.wq.message.R.style.MapShowDialog);
                dialog.setContentView(com.ralrimex.wq.message.R.layout.wc_grn_change_box_dialog_layout);
                LinearLayout layout = (LinearLayout) dialog.findViewById(com.zenralia.phone.R.id.layout);
                int width = CustomViewUtil.getScreenWidth(getActivity());
                FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(width * 9 / 10, LinearLayout.LayoutParams.WRAP_CONTENT);
                param.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity().getApplicationContext(), 80));
                layout.setLayoutParams(param);
                dialog.getWindow().setGravity(Gravity.BOTTOM);

                dialog.findViewById(com.zenralia.phone.R.id.title).setVisibility(View.GONE);

                final EditText et = (EditText) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et);
                et.setInputType(InputType.TYPE_CLASS_NUMBER);
                TextView leftbtn = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
                TextView rightbtn = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);
                leftbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                rightbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String etContent = et.getText().toString();
                        if (TextUtils.isEmpty(etContent)) {
                            et.setError(ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.input_empty));
                        } else {
                            // The input type is numeric, so only digits reach this point. Zero is
                            // rejected because the interval must be at least 1.
                            if (Integer.valueOf(etContent) == 0) {
                                et.setError(ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.input_err1));
                                return;
                            }
                            // Only the interval is replaced; time and duty come from this call's
                            // captured values. The interval is also written into remind, so the
                            // rebuilt text and the saved setting stay in step.
                            String newContent = ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.hint_server_content, etContent, time, duty);
                            remind.setInterval(etContent);
                            setRemindContent(newContent, etContent, time, duty, target, remind);
                            dialog.dismiss();
                        }
                    }
                });
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        ViewUtil.hideInputMethod(getActivity(), et);
                    }
                });
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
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

            @Override
            public void updateDrawState(TextPaint ds) {
                // Spans use font_color_M without an underline, so they read as coloured text
                // rather than links.
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);
            }
        }, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what delivers taps to the ClickableSpans. Without it the spans
        // draw but never receive clicks.
        target.setMovementMethod(LinkMovementMethod.getInstance());
        //指定时间点击
        final int timeIndex = content.indexOf(time, endIndex);
        int timeEndIndex = timeIndex + time.length();
        // Copying the previous SpannableString keeps the spans already set on it, so spanna2 ends
        // up carrying all three clickable ranges.
        SpannableString spanna1 = new SpannableString(spanna);
        spanna1.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // Time must be "HH:mm". times[0] is the hour and times[1] the minute, despite the
                // variable names. For example, "10:00" gives hour 10 and minute 0.
                String[] times = time.split(":");
                int minute = Integer.valueOf(times[0]);
                int second = Integer.valueOf(times[1]);
                PickerDataSet dateTimeSet = new PickerDataSet();
                dateTimeSet.setHour(minute);
                dateTimeSet.setMinute(second);
                dateTimeSet.setTimeVisible(true);
                dateTimeSet.setDateVisible(false);

                LunarCalendarPickerDialog dialog = new LunarCalendarPickerDialog(getActivity(), 0, new LunarCalendarPickerDialog.OnDateTimeSetListener() {

                    @Override
                    public void onDateTimeSet(LunarCalendarPicker calendarView, TimePicker timePicker, PickerDataSet dateTimeSet) {

                        int hour = dateTimeSet.getHour();
                        int minute = dateTimeSet.getMinute();
                        // Pads each part to two digits so the text keeps the "HH:mm" form that the
                        // click handler later splits. For example, hour 9 and minute 5 give
                        // "09:05".
                        String newTime = hour >= 10 ? String.valueOf(hour) : "0" + String.valueOf(hour);
                        newTime = newTime + ":" + (minute >= 10 ? String.valueOf(minute) : ("0" + String.valueOf(minute)));
                        String newContent = ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.hint_server_content, interval, newTime, duty);
                        remind.setTime(newTime);
                        setRemindContent(newContent, interval, newTime, duty, target, remind);
                    }
                }, dateTimeSet, 5);
                dialog.setOrangeTheme(true);
                dialog.show();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);
            }
        }, timeIndex, timeEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        target.setMovementMethod(LinkMovementMethod.getInstance());
        //点击指定职务
        final int dutyIndex = content.indexOf(duty, timeEndIndex);
        int dutyEndIndex = dutyIndex + duty.length();
        SpannableString spanna2 = new SpannableString(spanna1);
        spanna2.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(getActivity(), com.ralrimex.wq.message.R.style.MapShowDialog);
                dialog.setContentView(com.ralrimex.wq.message.R.layout.wc_hint_duty_dialog_layout);
                dialog.setCancelable(true);
                LinearLayout layout = (LinearLayout) dialog.findViewById(com.zenralia.phone.R.id.layout);
                int width = CustomViewUtil.getScreenWidth(getActivity());
                FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(width * 9 / 10, LinearLayout.LayoutParams.WRAP_CONTENT);
                param.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity().getApplicationContext(), 80));
                layout.setLayoutParams(param);

                dialog.getWindow().setGravity(Gravity.BOTTOM);

                final LinearLayout dynamicLayout = (LinearLayout) dialog.findViewById(com.ralrimex.wq.message.R.id.dynamic_layout);
                ViewGroup.MarginLayoutParams itemParam = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                int vMargin = CustomViewUtil.computeDimension(getActivity(), 12);
                itemParam.topMargin = vMargin;
                itemParam.bottomMargin = vMargin;
                itemParam.leftMargin = vMargin;
                itemParam.rightMargin = vMargin;
                // The list is filled by loadEnterpriseDuties; after its callback it is never null,
                // only possibly empty.
                for (final EnterpriseDutyBean dutyBean : dutyBeans) {
                    final SingleCheckView singleCheckView = new SingleCheckView(getActivity());
                    singleCheckView.getTitleTextView().setTextColor(getResources().getColor(com.zenralia.phone.R.color.font_color_D));
                    singleCheckView.setMinimumHeight(CustomViewUtil.computeDimension(getActivity(), 50));
                    singleCheckView.getTitleTextView().setText(dutyBean.getName());
                    dynamicLayout.addView(singleCheckView, itemParam);
                    singleCheckView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Single choice: every row is cleared and greyed first, then only the
                            // tapped row is checked and highlighted.
                            int size = dynamicLayout.getChildCount();
                            for (int i = 0; i < size; i++) {
                                View childView = dynamicLayout.getChildAt(i);
                                if (childView instanceof SingleCheckView) {
                                    SingleCheckView scv = (SingleCheckView) childView;
                                    scv.getCheckBoxEx().setChecked(false);
                                    scv.getTitleTextView().setTextColor(getResources().getColor(com.zenralia.phone.R.color.font_color_D));
                                }
                            }
                            singleCheckView.getTitleTextView().setTextColor(getResources().getColor(com.zenralia.phone.R.color.font_color_Y));
                            singleCheckView.getCheckBoxEx().setChecked(true);
                            // The duty id is stored in the setting, while the name is what the
                            // hint text shows.
                            remind.setDuty(dutyBean.getId());
                            String newDuty = dutyBean.getName();
                            String newContent = ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.hint_server_content, interval, time, newDuty);
                            setRemindContent(newContent, interval, time, newDuty, target, remind);
                            dialog.dismiss();
                        }
                    });
                }
                dialog.show();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);
            }
        }, dutyIndex, dutyEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        target.setMovementMethod(LinkMovementMethod.getInstance());
        target.setText(spanna2);
    }

    /**
     * 加载企业职务
     */
    private void loadEnterpriseDuties() {
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectEnterpriseDutyByCid(company.getCid(), false, new IInterFace.IselectEnterpriseDutyByCidListener() {
            @Override
            public void getResult(List<EnterpriseDutyBean> result) {
                // A null result becomes an empty list, so code run after the callback can iterate
                // without a null check. Before the callback arrives the field is still null.
                if (result != null) {
                    dutyBeans = result;
                } else {
                    dutyBeans = new ArrayList<EnterpriseDutyBean>();
                }
            }
        }));
    }

    /**
     * 刷新消费券选项
     */
    private void refreshVoucherOptions() {
        if (isReadOnly) {
            goldCoinLayout.setVisibility(View.GONE);
            goldCoinLine.setVisibility(View.GONE);
            return;
        }
        final List<RadioItemBean> list = new ArrayList<>();
        // Option id "0" enables vouchers and shows the current amount, or "0" when none is set.
        // Its object holds the label without the amount.
        RadioItemBean radio1 = new RadioItemBean();
        if (!TextUtils.isEmpty(goods.getVouchers())){
            radio1.setId("0");
            radio1.setHighlight(goods.getVouchers());
        } else {
            radio1.setId("0");
            radio1.setHighlight("0");
        }
        radio1.setName(ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.enable_worth, radio1.highlight));
        radio1.object = ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.enable_worth);
        list.add(radio1);
        RadioItemBean radio2 = new RadioItemBean();
        radio2.setName(ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.unenable_worth));
        radio2.setId("1");
        radio2.object = ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.unenable_worth);
        list.add(radio2);
        flowRadioView.setList(list);
        // The enable option is preselected only for a non-empty amount other than "0". "0" means
        // no vouchers, matching what selecting option "1" stores.
        if (!TextUtils.isEmpty(goods.getVouchers()) && !"0".equals(goods.getVouchers())) { //有消费券
            flowRadioView.setCheck(radio1);
        } else { //无消费券
            flowRadioView.setCheck(radio2);
        }
        flowRadioView.setSelectLisenter(new FlowRadioItemView.ISelectLisenter() {
            @Override
            public void getSelect(RadioItemBean radioItem) {
                if (radioItem.id.equals("0")) {
                    // The highlighted amount is stored first, then the dialog opens for the user
                    // to change it.
                    goods.setVouchers(radioItem.highlight);
                    showVouchersDialog(radioItem, list);
                } else if (radioItem.id.equals("1")) {
                   goods.setVouchers("0");
                }
            }
        });
    }

}
