/*
 * Builds a screen for configuring and submitting a batch of collective red-bag settings for one
 * store. On start it loads the store's setting beans from the server and routes each one, by its
 * setid code, to a binder that fills one row and wires its click. Rows change their bean in place
 * in one of three ways: through a shared bottom input dialog, through a date-time picker, or by
 * launching another activity whose result returns to onActivityResult and is written into
 * currentRedSet. Send-channel check views toggle short codes in a SparseArray. Confirm runs
 * submitRedBag, which checks the product, execute time and channels, stamps company, channel and
 * executor fields on every loaded bean, and posts the whole list.
 */
package com.ralrimex.workgroup.redbag.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.apkplug.common.view.BottomBar;
import com.ralrimex.apkplug.view.picker.LunarCalendarPicker;
import com.ralrimex.apkplug.view.picker.LunarCalendarPickerDialog;
import com.ralrimex.apkplug.view.picker.PickerDataSet;
import com.ralrimex.apkplug.view.picker.TimePicker;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.ChoiceMemberBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.ContactsTextView;
import com.ralrimex.workgroup.baselibrary.view.SingleCheckView;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.redbag.beans.CollectiveRedSetBean;
import com.ralrimex.workgroup.redbag.beans.StaffRedRewardBean;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;
import debug.MainApplication;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 集中派发红包页面
 */

public class CollectiveSendRedBagFragment extends BaseFragment implements View.OnClickListener{
    /**
     * Layout used to store the execute time in collectivedate, to parse it back into picker fields
     * and to render the current time for comparisons, so every stored execute time must follow it.
     */
    private static final String SIMPLE_TIME_FORMAT = "yyyy-MM-dd HH:mm";
    private ContactsTextView employeeView;
    private ContactsTextView moneyView;
    private ContactsTextView amountView;
    private ContactsTextView limitView;
    private ContactsTextView limitReceiveView;
    private ContactsTextView productView;
    private ContactsTextView executeTimeView;
    private ContactsTextView rewardView;
    private ContactsTextView punishView;
    private ContactsTextView transmitRewardView;

    /**
     * Today's date as read by initDate; setDate measures the selected date against these values.
     */
    private int currentYear;
    private int currentMonth;
    private int currentDay;
    /**
     * Last date passed to setDate; initDate seeds it with today.
     */
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;
    /**
     * Only read by setDate, where it fills the message shown when the selected day differs from
     * today's day.
     */
    private int timeType = 0;
    /**
     * Store passed in under the argument key store_bean; its sid scopes the server load, and it is
     * forwarded to each child activity.
     */
    private StoreBean storeBean;
    private MemberBean selfMember;
    /**
     * Members passed in under list_memberbean; replaced by the selection returned for request code
     * 1111.
     */
    private List<MemberBean> memberList;
    private View rootView;
    private Activity activity;
    private String validityText;
    private String todayText;
    private String validityDateText;
    private String companyId;
    /**
     * One picker state shared by every opening of the execute-time picker; the apply methods seed
     * it from the stored time before each opening.
     */
    private PickerDataSet pickerData = new PickerDataSet();

    /**
     * The single value-input dialog; showInputDialog dismisses the previous one before building a
     * new one.
     */
    private Dialog dialog;
    /**
     * Chosen send channels, keyed by the clicked check view id, with the channel code as value; an
     * id present here means that channel is checked.
     */
    private SparseArray<String> sendTypeNames = new SparseArray<>();
    /**
     * Set up in initDataWhenOnCreate; onClick uses its return value to decide the new check state.
     */
    private SelectionToggleListener selectionListener;

    /**
     * Every setting bean from the last successful load; submitRedBag sends this whole list,
     * including beans that no row edited.
     */
    private List<CollectiveRedSetBean> redSetList;
    /**
     * Bean of the row whose child activity was launched last; onActivityResult writes the returned
     * value into it, so it must be assigned just before each launch.
     */
    private CollectiveRedSetBean currentRedSet;
    /**
     * Becomes true only when a product result arrives for request code 1000; submitRedBag refuses
     * to continue while it is false.
     */
    private boolean productSelected;

    /**
     * Channel check views; onClick maps their ids to the codes WX, QQ, PYQ and DX.
     */
    private SingleCheckView wechatCheck;
    private SingleCheckView qqCheck;
    private SingleCheckView pyqCheck;
    private SingleCheckView smsCheck;

    /**
     * Reads the arguments and the logged-in company and member before any view exists, so these
     * values are ready for the later load and submit steps.
     */
    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // getArguments must carry both keys; a missing bundle or key leaves these fields null and
        // later calls on them fail.
        storeBean = (StoreBean) bundle.getSerializable("store_bean");
        memberList = (List<MemberBean>) bundle.getSerializable("list_memberbean");
        // The company id scopes the server load and is stamped on every bean at submit time.
        companyId = PersonInfoManager.getInstance().getCompanyBean().getCid();
        selfMember = PersonInfoManager.getInstance().getMemberBean();
        // The toggle reports the new state: it removes an existing key and returns false, or
        // stores the name and returns true, so two clicks on the same view return to unchecked.
        selectionListener = new SelectionToggleListener() {
            @Override
            public boolean toggleSelection(int resId,String typeName) {
                if (sendTypeNames.get(resId) != null){
                    sendTypeNames.remove(resId);
                    return false;
                }
                sendTypeNames.put(resId,typeName);
                return true;
            }
        };
    }

    /**
     * Inflates the page layout and pads it by the top and bottom bar heights so its content is not
     * drawn under either bar.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.wc_collective_send_redbag_fragment_layout,container,false);
        rootView.setPadding(0,getTopBarHeight(),0,getBottomBarHeight());
        return rootView;
    }

    /**
     * Runs the setup chain in a fixed order: views must exist before loadRedSets, because its
     * callback binds values into them.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When the application reports its first launch, none of the dates, views, bottom bar or
        // server load are set up.
        if (BaseApplication.getInstance().isFirstLaunch()){
            return;
        }
        initDate();
        initActivity();
        initBottomBar();
        loadRedSets();
    }

    /**
     * Captures today's year, month and day once, builds the today label and seeds the selected
     * date with today.
     */
    private void initDate() {
        Date currentDate = new Date();
        currentYear= DateUtil.getYearOfNow(currentDate);
        currentMonth= DateUtil.getMonthOfNow(currentDate);
        currentDay= DateUtil.getDayOfMonth(currentDate);
        todayText = ResourceUtil.getStringById(R.string.term_of_validity_times,currentYear,currentMonth,currentDay);
        // With today passed in, every difference in setDate is zero, so validityText ends up
        // empty.
        setDate(currentYear,currentMonth,currentDay);
    }

    private void initActivity() {
        activity = getActivity();
        initContactViews();
    }

    /**
     * Looks up each row, gives it a fixed label and finishes with the send-type checks; the
     * employee row shows the member count from the arguments straight away, while the other rows
     * wait for the server load.
     */
    private void initContactViews() {

        employeeView = (ContactsTextView) rootView.findViewById(R.id.collective_send_redbag_employee);
        employeeView.setText(R.string.collective_send_redbag_employee);
        employeeView.getCenterTextView().setText(ResourceUtil.getStringById(R.string.collective_send_redbag_employee_unit,memberList.size()));

        moneyView = (ContactsTextView) rootView.findViewById(R.id.collective_send_redbag_money);
        moneyView.setText(R.string.collective_send_redbag_money);

        amountView = (ContactsTextView) rootView.findViewById(R.id.collective_send_redbag_amount);
        amountView.setText(R.string.collective_send_redbag_amount);

        limitView = (ContactsTextView) rootView.findViewById(R.id.collective_send_redbag_limit);
        limitView.setText(R.string.collective_send_redbag_limit);

        limitReceiveView = (ContactsTextView) rootView.findViewById(R.id.collective_send_redbag_limit_receive_amount);
        limitReceiveView.setText(R.string.collective_send_redbag_limit_receive_amount);

        productView = (ContactsTextView) rootView.findViewById(R.id.collective_send_redbag_product);
        productView.setText(R.string.collective_send_redbag_product);

        executeTimeView = (ContactsTextView) rootView.findViewById(R.id.collective_send_redbag_execute_time);
        executeTimeView.setText(R.string.collective_send_redbag_execute_time);

        rewardView = (ContactsTextView) rootView.findViewById(R.id.collective_send_redbag_employee_ward);
        rewardView.setText(R.string.collective_send_redbag_employee_ward);

        punishView = (ContactsTextView) rootView.findViewById(R.id.collective_send_redbag_employee_punish);
        punishView.setText(R.string.collective_send_redbag_employee_punish);

        transmitRewardView = (ContactsTextView) rootView.findViewById(R.id.collective_send_redbag_transmit_reward);
        transmitRewardView.setText(R.string.collective_send_redbag_transmit_reward);

        // These two rows stay hidden even after their binders run.
        ViewUtil.hide(punishView);
        ViewUtil.hide(transmitRewardView);

        initSendTypeViews();
    }

    /**
     * Installs a custom two-button bar whose clicks go to this fragment's onClick, where
     * bottom_cancel finishes the activity and bottom_confirm submits.
     */
    private void initBottomBar() {
        View bottomView = LayoutInflater.from(getActivity()).inflate(R.layout.wc_collective_send_red_bag_bottom_buttom_layout,null);

        TextView cancelView = (TextView) bottomView.findViewById(R.id.bottom_cancel);
        TextView confirmView = (TextView) bottomView.findViewById(R.id.bottom_confirm);
        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);

        getBottomBar().setBottomBarStyle(BottomBar.BottomBarStyle.BOTTOM_BAR_CUSTOM_STYLE);
        getBottomBar().setBottomBarCustomView(bottomView);
        getBottomBar().show();
    }

    /**
     * Fetches the store's setting beans and binds each to its row; an empty or null result leaves
     * redSetList unset and every row without a value or click handler.
     */
    private void loadRedSets(){
        LogicHttpImpl.create(getActivity()).selectCollectiveRedSet(companyId, storeBean.getSid(), null, true, true, new IInterFace.ISelectCollectiveRedSetListener() {
            @Override
            public void getResult(List<CollectiveRedSetBean> setBeen) {
                if (setBeen == null  || setBeen.size() <= 0 ) return;
                redSetList = setBeen;
                // Beans with an empty setid, or with a code not listed here, stay in redSetList
                // without any row; each listed code is bound by exactly one binder.
                for (CollectiveRedSetBean set : setBeen){
                    String setid = set.getSetid();
                    if (!TextUtils.isEmpty(setid)){
                        if ("0021".equals(setid)){
                            bindEmployee(set);
                        }else if ("0011".equals(setid)){
                            bindAmount(set);
                        }else if ("0012".equals(setid)){
                            bindMoney(set);
                        }else if ("0013".equals(setid)){
                            bindLimit(set);
                        }else if ("0017".equals(setid)){
                            bindLimitReceive(set);
                        }else if ("0025".equals(setid)){
                            bindProduct(set);
                        }else if ("0022".equals(setid)){
                            bindExecuteTime(set);
                        }else if ("0023".equals(setid)){
                            bindReward(set);
                        }else if ("0024".equals(setid)){
                            bindPunish(set);
                        }else if ("0020".equals(setid)){
                            bindTransmitReward(set);
                        }
                    }
                }
            }
        });
    }

    /**
     * Shows the bean's value in the money row and lets the input dialog overwrite it; the same
     * pattern repeats for amount, limit and limit-receive.
     */
    private void bindMoney(final CollectiveRedSetBean set){
        moneyView.getCenterTextView().setText(ResourceUtil.getStringById(R.string.collective_send_redbag_money_unit,set.getValue()));
        moneyView.getCenterTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
        moneyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInputDialog(new ValueInputListener() {
                    @Override
                    public void onValueInput(String value) {
                        set.setValue(value);
                        moneyView.getCenterTextView().setText(ResourceUtil.getStringById(R.string.collective_send_redbag_money_unit,set.getValue()));
                    }
                });
            }
        });

    }

    /**
     * Prefills the bean with the comma-joined usernames of the current members and opens member
     * selection on click under request code 1111.
     */
    private void bindEmployee(final CollectiveRedSetBean set){
        employeeView.getCenterTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
        StringBuffer sb = new StringBuffer();
        // The flag turns true after the first name, so commas go only between names: members with
        // usernames a and b give "a,b".
        boolean isFirstItem = false;
        for (MemberBean memberBean : memberList){
            if (isFirstItem){
                sb.append(",");
            }else {
                isFirstItem = true;
            }
            sb.append(memberBean.getUsername());
        }
        set.setValue(sb.toString());
        employeeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recorded before launching so the 1111 result in onActivityResult updates this
                // bean.
                currentRedSet = set;
                NavigateUtil.startMultiChoiceMemberListActivity(getActivity(), 1111, null, storeBean, false);
            }
        });
    }

    /**
     * Same edit flow as bindMoney, applied to the amount row and its unit string.
     */
    private void bindAmount(final CollectiveRedSetBean set){
        amountView.getCenterTextView().setText(ResourceUtil.getStringById(R.string.collective_send_redbag_amount_unit,set.getValue()));
        amountView.getCenterTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
        amountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInputDialog(new ValueInputListener() {
                    @Override
                    public void onValueInput(String value) {
                        set.setValue(value);
                        amountView.getCenterTextView().setText(ResourceUtil.getStringById(R.string.collective_send_redbag_amount_unit,set.getValue()));
                    }
                });
            }
        });
    }

    /**
     * Same edit flow as bindMoney, applied to the limit row and its unit string.
     */
    private void bindLimit(final CollectiveRedSetBean set){
        limitView.getCenterTextView().setText(ResourceUtil.getStringById(R.string.collective_send_redbag_limit_unit,set.getValue()));
        limitView.getCenterTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
        limitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInputDialog(new ValueInputListener() {
                    @Override
                    public void onValueInput(String value) {
                        set.setValue(value);
                        limitView.getCenterTextView().setText(ResourceUtil.getStringById(R.string.collective_send_redbag_limit_unit,set.getValue()));
                    }
                });
            }
        });
    }

    /**
     * Same edit flow as bindMoney, applied to the limit-receive row and its unit string.
     */
    private void bindLimitReceive(final CollectiveRedSetBean set){
        limitReceiveView.getCenterTextView().setText(ResourceUtil.getStringById(R.string.collective_send_redbag_limit_receive_amount_unit,set.getValue()));
        limitReceiveView.getCenterTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
        limitReceiveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInputDialog(new ValueInputListener() {
                    @Override
                    public void onValueInput(String value) {
                        set.setValue(value);
                        limitReceiveView.getCenterTextView().setText(ResourceUtil.getStringById(R.string.collective_send_redbag_limit_receive_amount_unit,set.getValue()));
                    }
                });
            }
        });
    }

    /**
     * Starts the product row at a count of zero and opens goods selection under request code 1000;
     * only that result sets productSelected.
     */
    private void bindProduct(final CollectiveRedSetBean set){
        productView.getCenterTextView().setText(ResourceUtil.getStringById(R.string.collective_send_redbag_product_unit,0));
        productView.getCenterTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
        productView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentRedSet = set;
                NavigateUtil.startMultiChooseStoreRedBagGoodsActivity(getActivity(), storeBean, 1000);
            }
        });
    }

    /**
     * Derives the default execute time from the bean's value, taken as a number of days ahead, and
     * opens a date-time picker that only accepts times that are not in the past.
     */
    private void bindExecuteTime(final CollectiveRedSetBean set){
        executeTimeView.getCenterTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
        // An empty value falls back to 7, so the default execute time is now plus seven days in
        // SIMPLE_TIME_FORMAT; a non-numeric value makes Integer.valueOf throw.
        if (TextUtils.isEmpty(set.getValue())){
            set.setValue("7");
        }
        String limitDaysToExecute = set.getValue();
        set.setCollectivedate(DateUtil.getSpecifiedDayAfter(new Date(),Integer.valueOf(limitDaysToExecute), SIMPLE_TIME_FORMAT));
        executeTimeView.getCenterTextView().setText(set.getCollectivedate());
        // Both picker flags are set on the shared pickerData, so every later opening shows hour
        // and minute fields.
        pickerData.setTimeVisible(true);
        pickerData.setHourStyle(true);
        executeTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Splits the stored time into its fields and seeds the picker with them, so the
                // dialog reopens at the last accepted time rather than at today.
                String dateString = set.getCollectivedate();
                final String oldYear = formatDate(dateString,"yyyy");
                final String oldMonth = formatDate(dateString,"MM");
                final String oldDay = formatDate(dateString,"dd");
                final String oldHour = formatDate(dateString,"HH");
                final String oldMinute = formatDate(dateString,"mm");
                applyYear(oldYear);
                applyMonth(oldMonth);
                applyDay(oldDay);
                applyHour(oldHour);
                applyMinute(oldMinute);
                LunarCalendarPickerDialog dialog = new LunarCalendarPickerDialog(getActivity(), 3, new LunarCalendarPickerDialog.OnDateTimeSetListener() {
                    @Override
                    public void onDateTimeSet(LunarCalendarPicker view, TimePicker timePicker, final PickerDataSet pickerData) {
                        int year = pickerData.getYear();
                        // The picker month is zero-based: applyMonth stores text 03 as 2, and here
                        // 2 + 1 gives 3 back.
                        int month = pickerData.getMonth()+1;
                        int day = pickerData.getDay();
                        int hour = pickerData.getHour();
                        int minute = pickerData.getMinute();
                        String executeTimeString = formatExecuteTime(year,month,day,hour,minute);

                        String currentTime = DateUtil.getString(new Date(),SIMPLE_TIME_FORMAT);
                        // Both times are strings in the same layout, so the interval is computed
                        // from text; an equal minute gives 0 and is accepted.
                        long minuteInterval = DateUtil.getMinutesBetweenTwoDate(currentTime,executeTimeString,SIMPLE_TIME_FORMAT);
                        boolean isValidTimeArea = (minuteInterval >= 0);

                        // A rejected time leaves collectivedate and the row text unchanged and
                        // only shows a toast.
                        if (isValidTimeArea){
                            set.setCollectivedate(executeTimeString);
                            executeTimeView.getCenterTextView().setText(executeTimeString);
                        }else {
                            Toast.makeText(getActivity(), ResourceUtil.getStringById(R.string.term_of_validity_times_error),Toast.LENGTH_LONG).show();
                        }
                    }
                }, pickerData, 4);
                dialog.setOrangeTheme(true);
                dialog.show();
                dialog.setTitle(ResourceUtil.getStringById(R.string.people_popup_menu_settingDate));
            }
        });
    }

    /**
     * Opens the reward editor under request code 1001, passing along any rewards the bean already
     * holds so they can be edited.
     */
    private void bindReward(final CollectiveRedSetBean set){
        rewardView.getCenterTextView().setText(ResourceUtil.getStringById(R.string.collective_send_redbag_details));
        rewardView.getCenterTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
        rewardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentRedSet = set;
                if (set.getRewards().size() > 0){
                    List<StaffRedRewardBean> transmitRewards = new ArrayList<>();
                    // Only elements that are StaffRedRewardBean are forwarded; any others in the
                    // rewards list are dropped from the copy but stay in the bean.
                    for (Object bean : set.getRewards()){
                        if (bean instanceof StaffRedRewardBean){
                            transmitRewards.add((StaffRedRewardBean) bean);
                        }
                    }
                    NavigateUtil.startCollectiveTransmitRewardActivity(getActivity(), storeBean,transmitRewards, 1001);
                }else {
                    // With no stored rewards the editor starts empty.
                    NavigateUtil.startCollectiveTransmitRewardActivity(getActivity(), storeBean, 1001);
                }
            }
        });
    }

    /**
     * Fills the hidden punish row with a details label; its click handler does nothing.
     */
    private void bindPunish(final CollectiveRedSetBean set){
        punishView.getCenterTextView().setText(ResourceUtil.getStringById(R.string.collective_send_redbag_details));
        punishView.getCenterTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
        punishView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Fills the hidden transmit-reward row with a details label; its click handler does nothing.
     */
    private void bindTransmitReward(final CollectiveRedSetBean set){
        transmitRewardView.getCenterTextView().setText(ResourceUtil.getStringById(R.string.collective_send_redbag_details));
        transmitRewardView.getCenterTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
        transmitRewardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

   /**
    * Labels and styles the four channel check views in the same way and sends their clicks to
    * onClick, where each toggles its code in sendTypeNames.
    */
   private void initSendTypeViews() {
      ((TextView) rootView.findViewById(R.id.send_type_mian_textview)).setText(ResourceUtil.getStringById(R.string.send_type));
      View sendTypeView = rootView.findViewById(R.id.send_type);
      wechatCheck = (SingleCheckView) sendTypeView.findViewById(R.id.check_wechat);
      qqCheck = (SingleCheckView) sendTypeView.findViewById(R.id.check_qq);
      pyqCheck = (SingleCheckView) sendTypeView.findViewById(R.id.check_pyq);
      smsCheck = (SingleCheckView) sendTypeView.findViewById(R.id.check_xx);
      wechatCheck.getTitleTextView().setText(ResourceUtil.getStringById(R.string.send_weixin));
      qqCheck.getTitleTextView().setText(ResourceUtil.getStringById(R.string.send_qq));
      pyqCheck.getTitleTextView().setText(ResourceUtil.getStringById(R.string.send_pengyouquan));
      smsCheck.getTitleTextView().setText(ResourceUtil.getStringById(R.string.send_message));
      wechatCheck.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
      qqCheck.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
      pyqCheck.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
      smsCheck.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
      ViewUtil.setTextViewSize(getActivity(), wechatCheck.getTitleTextView(), R.dimen.BASIC_FONT_SIZE_FIXED_ITEM);
      ViewUtil.setTextViewSize(getActivity(), qqCheck.getTitleTextView(), R.dimen.BASIC_FONT_SIZE_FIXED_ITEM);
      ViewUtil.setTextViewSize(getActivity(), pyqCheck.getTitleTextView(), R.dimen.BASIC_FONT_SIZE_FIXED_ITEM);
      ViewUtil.setTextViewSize(getActivity(), smsCheck.getTitleTextView(), R.dimen.BASIC_FONT_SIZE_FIXED_ITEM);
      wechatCheck.setOnClickListener(this);
      qqCheck.setOnClickListener(this);
      pyqCheck.setOnClickListener(this);
      smsCheck.setOnClickListener(this);
   }

    /**
     * Shows a bottom-anchored text dialog and passes its non-empty text to the listener; the
     * listener alone decides which bean and row receive the value.
     */
    private void showInputDialog(final ValueInputListener listener){
        // Only one input dialog exists at a time; a second open closes the first, so its pending
        // listener is never called.
        if (dialog != null){
            dialog.dismiss();
        }
        dialog = new Dialog(getActivity(), R.style.MapShowDialog);
        dialog.setContentView(R.layout.wc_grn_change_box_dialog_layout);
        LinearLayout layout = (LinearLayout) dialog.findViewById(com.zenralia.phone.R.id.layout);
        int fullScreenWidth = CustomViewUtil.getScreenWidth(MainApplication.getContext());
        Window dialogWindow = null;
        // Width is nine tenths of the screen, for example 1080 px gives 972 px, and the bottom
        // margin lifts the box above the screen edge.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(fullScreenWidth*9/10, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0,0,0,CustomViewUtil.computeDimension(MainApplication.getContext(),80));
        layout.setLayoutParams(lp);
        dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        TextView title = (TextView) dialog.findViewById(com.zenralia.phone.R.id.title);
        final EditText editText = (EditText) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et);
        TextView confirmTV = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
        TextView cancelTV = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);
        Editable spanText = editText.getText();
        // Puts the cursor after any text already in the field.
        Selection.setSelection(spanText, spanText.length());
        // The view found as grn_change_dialog_left only closes the dialog, so the listener is not
        // called and no bean changes.
        confirmTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The view found as grn_change_dialog_right reads the text, rejects an empty string with a
        // toast while keeping the dialog open, and otherwise hands the text over unchanged before
        // closing.
        cancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String value = editText.getText().toString();
                if (TextUtils.isEmpty(value)){
                    Toast.makeText(getActivity(), ResourceUtil.getStringById(R.string.input_is_empty), Toast.LENGTH_SHORT).show();
                }else {
                    listener.onValueInput(value);
                    dialog.dismiss();
                }
            }
        });

        // The keyboard is raised when the dialog appears and hidden whenever it closes, whichever
        // button closed it.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.hideInputMethod(getActivity(),editText);
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                ViewUtil.showInputMethod(getActivity(),editText);
            }
        });
        dialog.show();
    }

    /**
     * Stores the selected date, derives a validity label from its distance to today, and builds a
     * zero-padded date label.
     */
    private void setDate(int year, int month, int day) {
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;

        // Each difference is taken field by field, not as a span of days.
        int dYear = selectedYear - currentYear;
        int dMonth = selectedMonth - currentMonth;
        int dDay = selectedDay - currentDay;
        // A named span is produced only when the day of month matches today; any other day uses
        // the red_bag_time_type message with timeType. A selected year earlier than today's, with
        // the same day, leaves validityText unchanged.
        if (dDay == 0) {
            if (dYear == 0) {
                if (dMonth == 6) {
                    validityText = ResourceUtil.getStringById(R.string.half_a_year);
                } else if (dMonth == 0) {
                    validityText = "";
                } else {
                    validityText = ResourceUtil.getStringById(R.string.several_months, String.valueOf(dMonth));
                }
            } else if (dYear > 0) {
                // Total month difference is dYear * 12 - currentMonth + selectedMonth; with
                // current month 7, one year ahead and selected month 1, that gives 12 - 7 + 1 = 6,
                // which is half a year.
                int months = dYear * 12;
                if (months - currentMonth + selectedMonth == 6) {
                    validityText = ResourceUtil.getStringById(R.string.half_a_year);
                } else if (dMonth == 0) {
                    // Reached when the total is not 6 but the months match, for example two years
                    // ahead in the same month, which gives several_years with 2.
                    validityText = ResourceUtil.getStringById(R.string.several_years, String.valueOf(dYear));
                } else {
                    validityText = ResourceUtil.getStringById(R.string.several_months, String.valueOf(months - currentMonth + selectedMonth));
                }
            }
        } else {
            validityText = ResourceUtil.getStringById(R.string.red_bag_time_type, String.valueOf(timeType));
        }

        // Months and days below 10 get the zero resource in front, so month 3 becomes the zero
        // string followed by 3.
        StringBuffer buffer = new StringBuffer();
        if (selectedMonth < 10) {
            buffer.append(ResourceUtil.getStringById(R.string.zero));
        }
        buffer.append(String.valueOf(selectedMonth));

        StringBuffer sb = new StringBuffer();
        if (selectedDay < 10) {
            sb.append(ResourceUtil.getStringById(R.string.zero));
        }
        sb.append(String.valueOf(selectedDay));

        validityDateText = ResourceUtil.getStringById(R.string.term_of_validity_times, String.valueOf(year), buffer.toString(), sb.toString());
    }

    /**
     * Callback from showInputDialog carrying the non-empty text the user confirmed.
     */
    private interface ValueInputListener{
        void onValueInput(String value);
    }

    /**
     * Toggles one channel and returns whether it is selected after the call.
     */
    private interface SelectionToggleListener{
        boolean toggleSelection(int resId, String typeName);
    }

    /**
     * Parses oldDate with SIMPLE_TIME_FORMAT and returns it re-rendered in format, so "yyyy"
     * yields only the year digits; input in another layout depends on how DateUtil handles a
     * failed parse.
     */
    private String formatDate(String oldDate ,String format){
        return DateUtil.changeDateFormat(oldDate, SIMPLE_TIME_FORMAT, format);
    }

    /**
     * Zero-pads month, day, hour and minute to two digits and places them in a string resource;
     * the result is later parsed with SIMPLE_TIME_FORMAT, so that resource must produce the same
     * layout.
     */
    private String formatExecuteTime(int year,int month,int day,int hour,int minute){
        StringBuffer monthBuf = new StringBuffer();
        if (month < 10) {
            monthBuf.append(ResourceUtil.getStringById(R.string.zero));
        }
        monthBuf.append(String.valueOf(month));

        StringBuffer dayBuf = new StringBuffer();
        if (day < 10) {
            dayBuf.append(ResourceUtil.getStringById(R.string.zero));
        }
        dayBuf.append(String.valueOf(day));

        StringBuffer hourBuf = new StringBuffer();
        if (hour < 10) {
            hourBuf.append(ResourceUtil.getStringById(R.string.zero));
        }
        hourBuf.append(String.valueOf(hour));

        StringBuffer minuteBuf = new StringBuffer();
        if (minute < 10) {
            minuteBuf.append(ResourceUtil.getStringById(R.string.zero));
        }
        minuteBuf.append(String.valueOf(minute));

        String timeString = ResourceUtil.getStringById(R.string.collective_execute_time_format,String.valueOf(year),monthBuf.toString(),dayBuf.toString(),hourBuf.toString(),minuteBuf.toString());

        return timeString;
    }



    /**
     * Each apply method ignores empty text and otherwise parses it as an integer into pickerData,
     * leaving that field at its previous value when the text is empty.
     */
    private void applyYear(String value){
        if (TextUtils.isEmpty(value)){
            return;
        }
        int year = Integer.valueOf(value);
        pickerData.setYear(year);
    }

    private void applyMonth(String value){
        if (TextUtils.isEmpty(value)){
            return;
        }
        int month = Integer.valueOf(value);
        // Turns the one-based month from the date text into the zero-based month the picker holds.
        month--;
        pickerData.setMonth(month);
    }
    private void applyDay(String value){
        if (TextUtils.isEmpty(value)){
            return;
        }
        int day = Integer.valueOf(value);
        pickerData.setDay(day);
    }

    private void applyHour(String value){
        if (TextUtils.isEmpty(value)){
            return;
        }
        int hour = Integer.valueOf(value);
        pickerData.setHour(hour);
    }

    private void applyMinute(String value){
        if (TextUtils.isEmpty(value)){
            return;
        }
        int minute = Integer.valueOf(value);
        pickerData.setMinute(minute);
    }


    /**
     * Validates in a fixed order, product first, then execute time, then the time window, then at
     * least one channel, showing a toast and stopping at the first failure, and only then sends
     * the list.
     */
    private void submitRedBag(){
        if (!productSelected){
            showToast(R.string.please_set_collective_send_redbag_product,false);
            return;
        }

        // The shown row text, not the bean, is the source checked here; it is empty only when the
        // execute-time binder never ran.
        if (TextUtils.isEmpty(executeTimeView.getCenterTextView().getText())){
            showToast(R.string.please_set_collective_execute_time,false);
            return;
        }else {
            // Breaks the shown time into parts and rebuilds it through formatExecuteTime, so the
            // compared string has the same zero-padded form the picker produces.
            String executeTimeString = executeTimeView.getCenterTextView().getText().toString();
            String oldYear = formatDate(executeTimeString,"yyyy");
            String oldMonth = formatDate(executeTimeString,"MM");
            String oldDay = formatDate(executeTimeString,"dd");
            String oldHour = formatDate(executeTimeString,"HH");
            String oldMinute = formatDate(executeTimeString,"mm");

            int realYear = Integer.valueOf(oldYear);
            int realMonth = Integer.valueOf(oldMonth);
            int realDay = Integer.valueOf(oldDay);
            int realHour = Integer.valueOf(oldHour);
            int realMinute = Integer.valueOf(oldMinute);
            String formattedTimeString = formatExecuteTime(realYear,realMonth,realDay,realHour,realMinute);

            String currentTime = DateUtil.getString(new Date(),SIMPLE_TIME_FORMAT);
            // Unlike the picker, which compares minutes, this check is on the day count, so a time
            // earlier on the current day can pass here.
            long daysInterval = DateUtil.getDaysNumBetweenTwoDate(currentTime,formattedTimeString,SIMPLE_TIME_FORMAT);
            boolean isValidTimeArea = (daysInterval >= 0);
            if (isValidTimeArea){
                int sendTypesSize = sendTypeNames.size();
                if (sendTypesSize == 0){
                    showToast(R.string.please_choose_collective_send_type,false);
                }else {
                    // Every loaded bean gets the same company, class name, channel string and
                    // executor, taken from the logged-in member.
                    for (CollectiveRedSetBean set : redSetList){
                        set.setCid(companyId);
                        set.setClassName("CollectiveRedSet");
                        // The channel string does not depend on the bean, so each iteration builds
                        // the same value.
                        String typeNames = buildSendTypes(sendTypesSize);
                        set.setSendtype(typeNames);
                        set.setExecute(selfMember.getUsername());
                        set.setExecutename(selfMember.getName());
                    }
                    // Both outcomes close the activity: a null or empty reply shows the failure
                    // toast, any other reply the success toast.
                    LogicHttpImpl.create(getActivity()).insertCollectiveRedSet(redSetList, true, new IInterFace.ISelectCollectiveRedSetListener() {
                        @Override
                        public void getResult(List<CollectiveRedSetBean> setBeen) {
                            if (setBeen == null || setBeen.size() <= 0){
                                showToast(R.string.send_faile,false);
                                getActivity().finish();
                            }else {
                                showToast(com.ralrimex.inoutstock.R.string.send_success,false);
                                getActivity().finish();
                            }
                        }
                    });
                }
            }else {
                showToast(R.string.collective_execute_time_error,false);
            }
        }

    }

    /**
     * Routes clicks from the bottom bar and the four channel views by view id; any other id is
     * ignored.
     */
    @Override
    public void onClick(View v) {
        int resId = v.getId();
        if (resId == R.id.bottom_cancel){
            getActivity().finish();
        }else if (resId == R.id.bottom_confirm){
            submitRedBag();
        }else if (resId == R.id.check_wechat){
            // The toggle's return value drives the view, so the SparseArray and the displayed
            // check stay in step.
            boolean checked = selectionListener.toggleSelection(resId,"WX");
            setCheckState(wechatCheck,checked);
        }else if (resId == R.id.check_qq){
            boolean checked1 = selectionListener.toggleSelection(resId,"QQ");
            setCheckState(qqCheck,checked1);
        }else if (resId == R.id.check_pyq){
            boolean checked2 = selectionListener.toggleSelection(resId,"PYQ");
            setCheckState(pyqCheck,checked2);
        }else if (resId == R.id.check_xx){
            boolean checked3 = selectionListener.toggleSelection(resId,"DX");
            setCheckState(smsCheck,checked3);
        }
    }

    /**
     * Joins the first size channel codes with commas; SparseArray keeps keys sorted, so the order
     * follows the view ids rather than the click order.
     */
    private String buildSendTypes(int size) {
        boolean isFirst = false;
        StringBuffer sb = new StringBuffer();
        // size comes from sendTypeNames.size() at the call site, so each index is in range.
        for (int i = 0;i < size;i++){
            String typeName = sendTypeNames.valueAt(i);
            if (isFirst){
                sb.append(",");
            }else {
                isFirst = true;
            }
            sb.append(typeName);
        }
        return sb.toString();
    }

    /**
     * Checked channels get the orange title colour and a ticked box; unchecked ones go back to the
     * default colour and an empty box.
     */
    private void setCheckState(SingleCheckView checkView, boolean checked){
        if (checked){
            checkView.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
        }else {
            checkView.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
        }
        checkView.getCheckBoxEx().setChecked(checked);
    }

    /**
     * Writes a child activity's result into currentRedSet and refreshes the matching row;
     * cancelled or failed results change nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode){
            switch (requestCode){
                // Goods selection returns comma-separated names in value; the row shows the count,
                // for example "a,b,c" shows 3, the bean keeps the raw string and productSelected
                // turns true.
                case 1000:
                    String choicedMemberNames = data.getStringExtra("value");
                    String[] nameArray = choicedMemberNames.split(",");
                    productView.getCenterTextView().setText(ResourceUtil.getStringById(R.string.collective_send_redbag_product_unit,nameArray.length));
                    currentRedSet.setValue(choicedMemberNames);
                    productSelected = true;
                    break;
                // Member selection replaces memberList and rewrites the bean with the comma-joined
                // usernames, the same way bindEmployee fills it first.
                case 1111:
                    ChoiceMemberBean choiceMemberBean = (ChoiceMemberBean) data.getSerializableExtra("list_memberbean");
                    memberList = choiceMemberBean.getChoiceBeans();
                    StringBuffer sbValue = new StringBuffer();
                    boolean isFirstItem = false;
                    for (MemberBean memberBean : memberList){
                        if (isFirstItem){
                            sbValue.append(",");
                        }else {
                            isFirstItem = true;
                        }
                        sbValue.append(memberBean.getUsername());
                    }
                    currentRedSet.setValue(sbValue.toString());
                    employeeView.getCenterTextView().setText(ResourceUtil.getStringById(R.string.collective_send_redbag_employee_unit,memberList.size()));
                    break;
                // Reward editing replaces the bean's reward list in place: the list is cleared and
                // refilled from the returned extra, so the list object itself stays the same.
                case 1001:
                    List<StaffRedRewardBean> transmitReward = (List<StaffRedRewardBean>) data.getSerializableExtra("staffred_reward_bean");
                    currentRedSet.setClassName("CollectiveRedSet");
                    currentRedSet.getRewards().clear();
                    currentRedSet.getRewards().addAll(transmitReward);
                    break;
            }
        }
    }
}
