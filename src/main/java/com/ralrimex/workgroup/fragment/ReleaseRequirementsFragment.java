/*
 * Collects a networking request through a form (category, contact target, title, content, reward,
 * payment mode, number visibility and a start/end date range) and saves it to the app database as
 * an InformationBean. Click handlers and dialogs write user choices straight into the shared
 * informationBean and the startTime/endTime fields as the user goes. The publish button in the
 * custom bottom bar checks these values in a fixed order, fills in the rest of the bean from the
 * current user, and saves it. Views must be found and listeners bound in onActivityCreated before
 * any handler runs, because every handler reads the view fields.
 */
package com.ralrimex.workgroup.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.BottomBar;
import com.ralrimex.apkplug.view.picker.LunarCalendarPicker;
import com.ralrimex.apkplug.view.picker.LunarCalendarPickerDialog;
import com.ralrimex.apkplug.view.picker.PickerDataSet;
import com.ralrimex.apkplug.view.picker.TimePicker;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.beans.BottomMenuBean;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.beans.InformationBean;
import com.ralrimex.workgroup.im.beans.UserBean;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.views.BottomMenuDialog;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;
import debug.MainApplication;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.xutils.ex.DbException;

/**
 * <p>发布人脉需求页面</p>
 */
public class ReleaseRequirementsFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Inflated in onCreateView; findViews and bindClickListeners look up every other view through
     * it, so they only work after onCreateView has run.
     */
    private View rootView;
    private TextView typeView;
    private BottomMenuDialog typeMenuDialog;
    private EditText titleEdit, contentEdit, connectToEdit;
    private TextView returnPayText;
    private TextView allPayText, fenqiPayText, fenqiDetailText;
    private View boilLayout;
    private TextView boilText;
    private TextView startTimeText, endTimeText, validityText;
    private TextView showText, hideText;
    /**
     * Shared draft written by the click handlers and the reward dialog, then completed and saved
     * by the publish button; created in initDataWhenOnCreate.
     */
    private InformationBean informationBean;

    private View bottomButtonView;
    /**
     * Epoch millis at local midnight of the picked dates; 0 means the date has not been picked
     * yet, which both the publish checks and the pickers' ordering checks rely on.
     */
    private long startTime, endTime;
    /**
     * Holds the last result of DateUtil.computeDayOffset(endTime, startTime), shown after the
     * validity label; it is set only once both dates are picked.
     */
    private String dayOffset;

    private void findViews() {
        typeView = (TextView) rootView.findViewById(R.id.type_view);
        titleEdit = (EditText) rootView.findViewById(R.id.title_et);
        contentEdit = (EditText) rootView.findViewById(R.id.content_et);
        connectToEdit = (EditText) rootView.findViewById(R.id.connect_to_et);
        returnPayText = (TextView) rootView.findViewById(R.id.return_pay_text);
        allPayText = (TextView) rootView.findViewById(R.id.all_pay);
        fenqiPayText = (TextView) rootView.findViewById(R.id.fenqi_pay);
        fenqiDetailText = (TextView) rootView.findViewById(R.id.fenqi_detail);
        boilLayout = rootView.findViewById(R.id.boil_layout);
        boilText = (TextView) rootView.findViewById(R.id.boil_text);
        startTimeText = (TextView) rootView.findViewById(R.id.start_time);
        endTimeText = (TextView) rootView.findViewById(R.id.end_time);
        validityText = (TextView) rootView.findViewById(R.id.youxiaoqi);
        showText = (TextView) rootView.findViewById(R.id.show);
        hideText = (TextView) rootView.findViewById(R.id.hide);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.wc_add_information_layout, container, false);
        // Top and bottom padding come from getTopBarHeight and getBottomBarHeight, so the form is
        // laid out between the bars.
        rootView.setPadding(0, getTopBarHeight(), 0, getBottomBarHeight());
        return rootView;
    }

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // Starting values: payway "1" matches the all-pay choice set in onClick, and shownumber
        // false matches the hide choice.
        informationBean = new InformationBean();
        informationBean.setPayway("1");
        informationBean.setShownumber(false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When this returns early, findViews and bindClickListeners are skipped, so none of the
        // view fields are set and no click handler is attached.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        if (BaseApplication.getInstance().isFirstLaunch()) {
            getActivity().finish();
            return;
        }
        findViews();
        bindClickListeners();

        setupBottomButton();
    }

    private void bindClickListeners() {
        typeView.setOnClickListener(this);
        returnPayText.setOnClickListener(this);
        allPayText.setOnClickListener(this);
        fenqiPayText.setOnClickListener(this);
        fenqiDetailText.setOnClickListener(this);
        startTimeText.setOnClickListener(this);
        endTimeText.setOnClickListener(this);
        showText.setOnClickListener(this);
        hideText.setOnClickListener(this);
    }

    /**
     * The bottom bar gets a single visible button: the left button and its divider are hidden and
     * the right one is labelled "publish".
     */
    private void setupBottomButton() {
        bottomButtonView = getActivity().getLayoutInflater().inflate(R.layout.wc_bottom_button_dialog_layout, null);
        Button leftButton = (Button) bottomButtonView.findViewById(com.zenralia.phone.R.id.bottom_left_btn);
        Button rightButton = (Button) bottomButtonView.findViewById(com.zenralia.phone.R.id.bottom_right_btn);
        View lineView = bottomButtonView.findViewById(com.zenralia.phone.R.id.line1);
        ViewUtil.hide(leftButton);
        ViewUtil.hide(lineView);
        rightButton.setText("发布");

        // Checks run in a fixed order and stop at the first failure with one toast, so the user
        // fixes one field at a time: category, contact target, title, content, reward, start time,
        // end time.
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Menu ids run from 1 to 7, so a type of 0 means no category has been picked yet.
                if (informationBean.getType() == 0) {
                    showToast("请选择分类", false);
                    return;
                }
                if (TextUtils.isEmpty(connectToEdit.getText().toString())) {
                    showToast("请输入人脉对象", false);
                    return;
                }
                if (TextUtils.isEmpty(titleEdit.getText().toString())) {
                    showToast("请输入标题", false);
                    return;
                }
                if (TextUtils.isEmpty(contentEdit.getText().toString())) {
                    showToast("请输入事情内容", false);
                    return;
                }
                // The reward dialog stores "0" when its input is empty, so "0" is treated as
                // missing, the same as null or empty.
                if (TextUtils.isEmpty(informationBean.getReturnpay()) || informationBean.getReturnpay().equals("0")) {
                    showToast("请输入酬金", false);
                    return;
                }
                // These checks only confirm that both dates were picked; the date pickers already
                // refuse a start that is not before the end.
                if (startTime == 0L) {
                    showToast("请选择开始时间", false);
                    return;
                }
                if (endTime == 0L) {
                    showToast("请选择结束时间", false);
                    return;
                }

                //赋值
                informationBean.setConnectto(connectToEdit.getText().toString());
                informationBean.setTitle(titleEdit.getText().toString());
                informationBean.setContenttext(contentEdit.getText().toString());
                // Times are stored as decimal strings of epoch millis. The send time is the moment
                // of publishing, not a picked date.
                informationBean.setStarttime(startTime + "");
                informationBean.setEndtime(endTime + "");
                informationBean.setSendtime(System.currentTimeMillis() + "");

                // Sender fields come from the current user. Face talk, rating "3.5", place "长沙"
                // and bail "1000" are fixed values written on every publish.
                UserBean userBean = MainApplication.getInstance().getCurrentUser();
                informationBean.setFacetalk(true);
                informationBean.setSendrating("3.5");
                informationBean.setSendplace("长沙");
                informationBean.setSendpeoplename(userBean.getByname());
                informationBean.setSendpeople(userBean.getUsername());
                informationBean.setBail("1000");
                // The mini photo is preferred; the full photo is used only when the mini photo is
                // null or empty.
                if (!TextUtils.isEmpty(userBean.getMiniPhoto())) {
                    informationBean.setSendpeoplephoto(userBean.getMiniPhoto());
                } else {
                    informationBean.setSendpeoplephoto(userBean.getPhoto());
                }
                try {
                    // If saving fails, the exception is printed and the method returns before the
                    // success toast, finish() and the event below.
                    BaseApplication.getInstance().getDbManager().save(informationBean);
                } catch (DbException e) {
                    e.printStackTrace();
                    showToast("发布失败", false);
                    return;
                }
                // Runs only after a successful save. The activity is finished first, then event
                // 110 is posted on the default EventBus.
                showToast("发布成功", false);
                getActivity().finish();

                EventBusBean eventBusBean = new EventBusBean(110);
                EventBus.getDefault().post(eventBusBean);
            }
        });

        // Switching to the custom style before setting the custom view and calling show makes the
        // bar display bottomButtonView in place of its standard layout.
        getBottomBar().setBottomBarStyle(BottomBar.BottomBarStyle.BOTTOM_BAR_CUSTOM_STYLE);
        getBottomBar().setBottomBarCustomView(bottomButtonView);
        getBottomBar().show();
    }

    /**
     * 显示设置酬金界面
     */
    public void showReturnPayDialog(final TextView returnPayView) {
        // The dialog is anchored to the bottom of the window and is 9/10 of the screen wide, for
        // example 972 px on a 1080 px screen. Its bottom margin comes from
        // CustomViewUtil.computeDimension with 80.
        final Dialog dialog = new Dialog(getActivity(), R.style.MapShowDialog);
        dialog.setContentView(R.layout.wc_grn_change_box_dialog_layout);
        LinearLayout layout = (LinearLayout) dialog.findViewById(com.zenralia.phone.R.id.layout);

        int width = CustomViewUtil.getScreenWidth(getActivity());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width * 9 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity().getApplicationContext(), 80));

        layout.setLayoutParams(layoutParams);
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        final EditText inputEdit = (EditText) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et);
        final TextView cancelView = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
        final TextView confirmView = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);

        inputEdit.setHint("请输入酬金数额");
        inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        inputEdit.setHintTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));

        // Puts the cursor at the end of the field's current text.
        Editable editable = inputEdit.getText();
        Selection.setSelection(editable, editable.length());

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed text is kept as a string, not parsed. An input starting with "." is
                // rejected with an error on the field and the dialog stays open.
                String returnPay = inputEdit.getText().toString();
                if (!TextUtils.isEmpty(returnPay) && returnPay.startsWith(".")) {
                    showToast(getString(R.string.input_error), false);
                    inputEdit.setError(ResourceUtil.getStringById(R.string.input_error));
                    return;
                }

                // An empty confirm clears the reward to "0", which the publish check and the fenqi
                // detail check both treat as no reward. For example, confirming "200" shows 200
                // and stores "200".
                if (TextUtils.isEmpty(returnPay)) {
                    returnPayView.setText("0");
                    informationBean.setReturnpay("0");

                } else {
                    returnPayView.setText(returnPay);
                    informationBean.setReturnpay(returnPay);
                }
                dialog.dismiss();
            }
        });

        // Hides the keyboard on every dismissal path: cancel, confirm, or closing the dialog by
        // other means.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.hideInputMethod(getActivity(), inputEdit);
            }
        });

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The keyboard is requested 300 ms after the dialog is shown, not at once, so the
                // request comes once the dialog window is up.
                inputEdit.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtil.showInputMethod(getActivity(), inputEdit);
                    }
                }, 300);
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view id. Each branch updates the visible state and the
        // matching informationBean field together.
        int clickId = v.getId();
        if (clickId == R.id.type_view) {
            // The category menu is built once and reused; later clicks only show it again, keeping
            // the same listener and items.
            if (typeMenuDialog == null) {
                typeMenuDialog = new BottomMenuDialog(getActivity());
                typeMenuDialog.setOnItemClickLisenter(new BottomMenuDialog.OnItemClickLisenter() {
                    @Override
                    public void onItemClick(BottomMenuBean data, View itemView) {
                        typeView.setText(data.getName());
                        informationBean.setType(data.getId());
                    }
                });

                // Ids 1 to 7 become informationBean's type through the item listener above, so
                // their order and values decide what is saved.
                List<BottomMenuBean> datas = new ArrayList<>();
                BottomMenuBean menu_gong = new BottomMenuBean(1, "工程");
                BottomMenuBean menu_xiao = new BottomMenuBean(2, "销售");
                BottomMenuBean menu_gongying = new BottomMenuBean(3, "供应");
                BottomMenuBean menu_caigou = new BottomMenuBean(4, "采购");
                BottomMenuBean menu_xunren = new BottomMenuBean(5, "寻人");
                BottomMenuBean menu_zhaoping = new BottomMenuBean(6, "求职");
                BottomMenuBean menu_zhaopin = new BottomMenuBean(7, "招聘");
                datas.add(menu_gong);
                datas.add(menu_xiao);
                datas.add(menu_gongying);
                datas.add(menu_caigou);
                datas.add(menu_xunren);
                datas.add(menu_zhaoping);
                datas.add(menu_zhaopin);
                typeMenuDialog.setDatas(datas);
            }
            typeMenuDialog.show();
        } else if (clickId == R.id.return_pay_text) {
            // The clicked view is passed in, and the dialog writes the confirmed amount back into
            // it.
            showReturnPayDialog((TextView) v);

        } else if (clickId == R.id.fenqi_detail) {
            // The fenqi detail screen opens only once a non-zero reward is set, and it gets the
            // draft bean as it is now.
            if (TextUtils.isEmpty(informationBean.getReturnpay()) || informationBean.getReturnpay().equals("0")) {
                showToast("先输入酬金，才可选择分期", false);
                return;
            }
            NavigateUtil.startToFenqiDetailActivity(getActivity(), informationBean);

        } else if (clickId == R.id.all_pay) {
            // The two payment options act as a radio pair: one is drawn orange with the checked
            // icon and the other grey with the unchecked icon. setBounds is needed because
            // setCompoundDrawables does not size drawables itself.
            allPayText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
            Drawable allPayDrawable = ResourceUtil.getDrawableById(R.drawable.wc_checked);
            allPayDrawable.setBounds(0, 0, allPayDrawable.getMinimumWidth(), allPayDrawable.getMinimumHeight());
            allPayText.setCompoundDrawables(allPayDrawable, null, null, null);

            fenqiPayText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
            Drawable fenqiPayDrawable = ResourceUtil.getDrawableById(R.drawable.wc_unchecked);
            fenqiPayDrawable.setBounds(0, 0, fenqiPayDrawable.getMinimumWidth(), fenqiPayDrawable.getMinimumHeight());
            fenqiPayText.setCompoundDrawables(fenqiPayDrawable, null, null, null);

            // All-pay is stored as payway "1", and the fenqi option below as "0".
            informationBean.setPayway("1");

        } else if (clickId == R.id.fenqi_pay) {
            allPayText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
            Drawable allPayDrawable = ResourceUtil.getDrawableById(R.drawable.wc_unchecked);
            allPayDrawable.setBounds(0, 0, allPayDrawable.getMinimumWidth(), allPayDrawable.getMinimumHeight());
            allPayText.setCompoundDrawables(allPayDrawable, null, null, null);

            fenqiPayText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
            Drawable fenqiPayDrawable = ResourceUtil.getDrawableById(R.drawable.wc_checked);
            fenqiPayDrawable.setBounds(0, 0, fenqiPayDrawable.getMinimumWidth(), fenqiPayDrawable.getMinimumHeight());
            fenqiPayText.setCompoundDrawables(fenqiPayDrawable, null, null, null);

            informationBean.setPayway("0");

        } else if (clickId == R.id.hide) {
            // Besides the look of the two options, shownumber is set back to false here.
            informationBean.setShownumber(false);
            hideText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
            Drawable checkedDrawable = ResourceUtil.getDrawableById(R.drawable.wc_checked);
            checkedDrawable.setBounds(0, 0, checkedDrawable.getMinimumWidth(), checkedDrawable.getMinimumHeight());
            hideText.setCompoundDrawables(checkedDrawable, null, null, null);

            showText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
            Drawable uncheckDrawable = ResourceUtil.getDrawableById(R.drawable.wc_unchecked);
            uncheckDrawable.setBounds(0, 0, uncheckDrawable.getMinimumWidth(), uncheckDrawable.getMinimumHeight());
            showText.setCompoundDrawables(uncheckDrawable, null, null, null);

        } else if (clickId == R.id.show) {
            // Showing the number sets shownumber to true and swaps the checked and unchecked look
            // of the two options.
            informationBean.setShownumber(true);
            hideText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
            Drawable checkedDrawable = ResourceUtil.getDrawableById(R.drawable.wc_unchecked);
            checkedDrawable.setBounds(0, 0, checkedDrawable.getMinimumWidth(), checkedDrawable.getMinimumHeight());
            hideText.setCompoundDrawables(checkedDrawable, null, null, null);

            showText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
            Drawable uncheckDrawable = ResourceUtil.getDrawableById(R.drawable.wc_checked);
            uncheckDrawable.setBounds(0, 0, uncheckDrawable.getMinimumWidth(), uncheckDrawable.getMinimumHeight());
            showText.setCompoundDrawables(uncheckDrawable, null, null, null);

        } else if (clickId == R.id.start_time) {
            // The picker opens on today's date with the time and minute columns hidden. Its month
            // is zero-based, hence the minus 1 here and the plus 1 in the callback.
            PickerDataSet pickerDataSet = new PickerDataSet();
            Date date = new Date();
            pickerDataSet.setYear(DateUtil.getYearOfNow(date));
            pickerDataSet.setMonth(DateUtil.getMonthOfNow(date) - 1);
            pickerDataSet.setDay(DateUtil.getDayOfMonth(date));
            pickerDataSet.setHour(DateUtil.getHourOfDay(date));
            pickerDataSet.setTimeVisible(false);
            pickerDataSet.setMinitueVisible(false);
            LunarCalendarPickerDialog calendarPickerDialog = new LunarCalendarPickerDialog(getActivity(), 0,
                    new LunarCalendarPickerDialog.OnDateTimeSetListener() {
                        @Override
                        public void onDateTimeSet(LunarCalendarPicker picker, TimePicker timePicker, PickerDataSet pickerDateTime) {
                            int y = pickerDateTime.getYear();
                            // m is the calendar month from 1 to 12, used for display; for example,
                            // picker month 2 gives m = 3, shown as y-3-d without zero padding, and
                            // m - 1 goes back to Calendar's zero-based month.
                            int m = pickerDateTime.getMonth() + 1;
                            int d = pickerDateTime.getDay();

                            Calendar gc = Calendar.getInstance(Locale.CHINA);
                            gc.set(y, m - 1, d);
                            // Clearing hour, minute, second and millisecond gives midnight in the
                            // device's default time zone, so two picks of the same day give equal
                            // values.
                            gc.set(Calendar.HOUR_OF_DAY, 0);
                            gc.set(Calendar.MINUTE, 0);
                            gc.set(Calendar.SECOND, 0);
                            gc.set(Calendar.MILLISECOND, 0);
                            long pickedStart = gc.getTimeInMillis();

                            // The order check runs only if an end date already exists. Without
                            // one, any start is accepted and the validity text is left as it is.
                            if (endTime > 0L) {
                                // Because both values are midnights, picking the same day as the
                                // end counts as equal and is rejected. On rejection startTime and
                                // its text stay unchanged.
                                if (pickedStart >= endTime) {
                                    showToast("开始时间不能大于或等于结束时间", false);

                                } else {
                                    startTime = pickedStart;
                                    // The offset is recomputed from the new start and the existing
                                    // end, then shown after the validity label.
                                    dayOffset = DateUtil.computeDayOffset(endTime, startTime);
                                    startTimeText.setText(y + "-" + m + "-" + d);
                                    startTimeText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                                    validityText.setText("有效期" + dayOffset);
                                }

                            } else {
                                startTime = pickedStart;
                                startTimeText.setText(y + "-" + m + "-" + d);
                                startTimeText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                            }
                        }
                    }, pickerDataSet, 5);
            calendarPickerDialog.setOrangeTheme(true);
            calendarPickerDialog.show();

        } else if (clickId == R.id.end_time) {
            PickerDataSet pickerDataSet = new PickerDataSet();
            Date date = new Date();
            pickerDataSet.setYear(DateUtil.getYearOfNow(date));
            pickerDataSet.setMonth(DateUtil.getMonthOfNow(date) - 1);
            pickerDataSet.setDay(DateUtil.getDayOfMonth(date));
            pickerDataSet.setHour(DateUtil.getHourOfDay(date));
            pickerDataSet.setTimeVisible(false);
            pickerDataSet.setMinitueVisible(false);
            LunarCalendarPickerDialog calendarPickerDialog = new LunarCalendarPickerDialog(getActivity(), 0,
                    new LunarCalendarPickerDialog.OnDateTimeSetListener() {
                        @Override
                        public void onDateTimeSet(LunarCalendarPicker picker, TimePicker timePicker, PickerDataSet pickerDateTime) {
                            int y = pickerDateTime.getYear();
                            int m = pickerDateTime.getMonth() + 1;
                            int d = pickerDateTime.getDay();

                            Calendar gc = Calendar.getInstance(Locale.CHINA);
                            gc.set(y, m - 1, d);
                            gc.set(Calendar.HOUR_OF_DAY, 0);
                            gc.set(Calendar.MINUTE, 0);
                            gc.set(Calendar.SECOND, 0);
                            gc.set(Calendar.MILLISECOND, 0);
                            long pickedEnd = gc.getTimeInMillis();

                            // Mirrors the start picker: the order check applies only after a start
                            // date exists. A rejected end leaves endTime and its text unchanged.
                            if (startTime > 0L) {
                                if (pickedEnd <= startTime) {
                                    showToast("结束时间不能小于或等于开始时间", false);

                                } else {
                                    endTime = pickedEnd;
                                    // Same argument order as in the start picker: end first, then
                                    // start.
                                    dayOffset = DateUtil.computeDayOffset(endTime, startTime);
                                    endTimeText.setText(y + "-" + m + "-" + d);
                                    endTimeText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                                    validityText.setText("有效期" + dayOffset);
                                }

                            } else {
                                // With no start yet, any end is accepted. The order is checked
                                // later when a start is picked, since that path compares against
                                // this endTime.
                                endTime = pickedEnd;
                                endTimeText.setText(y + "-" + m + "-" + d);
                                endTimeText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                            }
                        }
                    }, pickerDataSet, 5);
            calendarPickerDialog.setOrangeTheme(true);
            calendarPickerDialog.show();

        }
    }
}
