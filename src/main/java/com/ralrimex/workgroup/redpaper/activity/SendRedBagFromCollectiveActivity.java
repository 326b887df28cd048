/*
 * Runs as a bottom-anchored dialog that builds one red bag (RedBagsBasicBean) for a collective
 * batch and returns it to the caller. onCreate fills the sender and company from
 * PersonInfoManager, reads the "batchid" and "send_type" extras, then calls initViews,
 * initValidityDate and loadRedSets in that order. The server's set values (count, money, validity)
 * arrive through applyRedSets and are written into both the bean and the labels. The user picks a
 * customer (request 1000) and may move the expiry date. The bottom button then either opens the
 * PYQ dialog (request 1001) or inserts the bag over HTTP. The result goes back with
 * "RedBagsBasicBean" and "share" extras; every request is kept in requestCancelables until
 * onDestroy.
 */
package com.ralrimex.workgroup.redpaper.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.apkplug.view.picker.LunarCalendarPicker;
import com.ralrimex.apkplug.view.picker.LunarCalendarPickerDialog;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.redbag.beans.CollectiveRedSetBean;
import com.ralrimex.workgroup.redbag.beans.RedBagsBasicBean;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.utils.NumberUtil;
import com.ralrimex.wq.message.R;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.xutils.common.Callback;

/**
 * Holds all form state in fields shared by the click listeners and the async callbacks, so
 * redBagBean is only complete once the user presses the bottom button.
 */
public class SendRedBagFromCollectiveActivity extends Activity {


    private RelativeLayout closeLayout;
    private TextView customerNameText;
    private ImageView addImage;
    private EditText redPaperNameEdit;
    private TextView moneyText;
    private TextView amountText;
    private TextView termOfValidityText;
    private Button bottomButton;
    /**
     * Taken from the set beans in applyRedSets, so it stays null until the sets load; it is passed
     * to the customer picker and written to the bean before sending.
     */
    private String sid;
    private String companyId;
    /**
     * Only assigned from the customer picker result; until then it is the empty bean created in
     * onCreate.
     */
    private CustomerBean customerBean;
    private MemberBean memberBean;
    private RedBagsBasicBean redBagBean;
    /**
     * The code compares this against "QQ", "WX", "PYQ" and "DX". Any other value keeps the
     * layout's button text, and pressing the button then sends nothing.
     */
    private String sendType; //微信，QQ,DX,PYQ

    /**
     * Filled through addCancelable; onDestroy cancels every entry and clears the set.
     */
    public Set<Callback.Cancelable> requestCancelables = new HashSet<Callback.Cancelable>();

    // 有效期天数
    private int validDays = 0;
    // 当前日期
    private int nowYear;
    private int nowMonth;
    private int nowDay;
    /**
     * Later parsed with the pattern "yyyy-MM-dd" as the base for every day count and day offset.
     */
    private String todayDate;

    // 有效期选择的日期
    private int validYear, validMonth, validDay;
    /**
     * validityText is the zero-padded expiry date sent as uneffectivedate; validityDesc is the
     * relative wording shown in parentheses after it.
     */
    private String validityText, validityDesc;

    private String batchId;//集卡活动批次id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.wc_send_red_bag_from_collective_layout);

        // A tap outside the dialog window does not finish the activity, so the user can only leave
        // through close, send or a child result.
        setFinishOnTouchOutside(false);
        //动态修改宽度
        int mWidth = CustomViewUtil.getScreenWidth(getApplicationContext());
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.main_dialog_view);
        // The dialog width is 90% of the screen (a 1080 px screen gives 972), and the bottom
        // margin is 80 converted by CustomViewUtil.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(mWidth * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getApplicationContext(), 80));
        linearLayout.setLayoutParams(lp);
        getWindow().setGravity(Gravity.BOTTOM);


        memberBean = PersonInfoManager.getInstance().getMemberBean();
        CompanyBean companyBean = PersonInfoManager.getInstance().getCompanyBean();

        // Expects the launching intent to carry extras; getExtras() returns null when there are
        // none.
        Bundle bundle = this.getIntent().getExtras();
        batchId=bundle.getString("batchid");
        sendType=bundle.getString("send_type");
        // This bean gathers sender, company, set values, customer and validity until the send
        // step.
        redBagBean = new RedBagsBasicBean();
        companyId = companyBean.getCid();
        redBagBean.setCid(companyId);
        redBagBean.setSendphone(memberBean.getUsername());
        redBagBean.setSendpeople(memberBean.getName());

        // The order matters: applyRedSets writes into the views created here and reads todayDate
        // and validityDesc from initValidityDate, so both must run before loadRedSets.
        initViews();

        initValidityDate();

        loadRedSets();

        // customerBean has not been assigned yet at this point, so an empty bean is created; the
        // refresh happens later through onActivityResult.
        if (customerBean == null) {
            customerBean = new CustomerBean();
        } else {
            refreshCustomerInfo();
        }
    }

    /**
     * 获取当前的时间
     */
    private void initValidityDate() {

        Date now = new Date();
        nowYear = DateUtil.getYearOfNow(now);
        nowMonth = DateUtil.getMonthOfNow(now);
        nowDay = DateUtil.getDayOfMonth(now);
        todayDate = ResourceUtil.getStringById(R.string.term_of_validity_times,
                nowYear, nowMonth, nowDay);

        // Called with today's own date, so every diff is 0 and validityDesc starts as an empty
        // string.
        updateValidity(nowYear, nowMonth, nowDay);
    }

    /**
     * Stores the chosen date and describes it relative to today by comparing year, month and day
     * fields separately rather than counting days.
     */
    private void updateValidity(int validYear, int validMonth, int validDay) {

        this.validYear = validYear;
        this.validMonth = validMonth;
        this.validDay = validDay;
        int diffY = this.validYear - nowYear;
        int diffM = this.validMonth - nowMonth;
        int diffD = this.validDay - nowDay;
        // A matching day of month gives a month- or year-based description. Any other day falls
        // through to the day count held in validDays.
        if (diffD == 0) {
            if (diffY == 0) {
                // Same year: a month difference of 6 reads as half a year, 0 gives an empty
                // description, and any other difference reads as N months.
                if (diffM == 6) {
                    validityDesc = ResourceUtil.getStringById(R.string.half_a_year);
                } else if (diffM == 0) {
                    validityDesc = "";
                } else {
                    String month = String.valueOf(diffM);
                    validityDesc = ResourceUtil.getStringById(R.string.several_months, month);
                }

            } else if (diffY > 0) {
                String year = String.valueOf(diffY);
                // Counts whole months across years. From month 10 to month 4 of the next year this
                // gives 12 - 10 + 4 = 6, which is half a year. From month 3 to month 5 two years
                // later it gives 24 - 3 + 5 = 26 months.
                String month = String.valueOf(diffY * 12 - nowMonth + this.validMonth);
                if ((diffY * 12 - nowMonth + this.validMonth) == 6) {
                    validityDesc = ResourceUtil.getStringById(R.string.half_a_year);
                } else if (diffM == 0) {
                    validityDesc = ResourceUtil.getStringById(R.string.several_years, year);
                } else {
                    validityDesc = ResourceUtil.getStringById(R.string.several_months, month);
                }
            }
        } else {
            // Relies on validDays having been updated by the caller before this runs.
            String tv_validDays = String.valueOf(validDays);
            validityDesc = ResourceUtil.getStringById(R.string.red_bag_time_type, tv_validDays);
        }

        // Single-digit months get the R.string.zero text as a prefix (3 gets it, 11 doesn't); days
        // are handled the same way below.
        StringBuffer monthStrBuffer = new StringBuffer();
        if (this.validMonth < 10) {
            monthStrBuffer.append(ResourceUtil.getStringById(R.string.zero));
        }
        monthStrBuffer.append(String.valueOf(this.validMonth));


        StringBuffer dayStrBuffer = new StringBuffer();
        if (this.validDay < 10) {
            dayStrBuffer.append(ResourceUtil.getStringById(R.string.zero));
        }
        dayStrBuffer.append(String.valueOf(this.validDay));


        validityText = ResourceUtil.getStringById(
                R.string.term_of_validity_times, String.valueOf(this.validYear), monthStrBuffer.toString(), dayStrBuffer.toString());
    }

    private void initViews() {

        closeLayout = (RelativeLayout) findViewById(R.id.close);//返回按钮
        customerNameText = (TextView) findViewById(R.id.customer_name);//用户姓名
        addImage = (ImageView) findViewById(R.id.add);
        redPaperNameEdit = (EditText) findViewById(R.id.red_paper_name);//红包名称
        moneyText = (TextView) findViewById(R.id.money_text);
        amountText = (TextView) findViewById(R.id.amount_text);
        termOfValidityText = (TextView) findViewById(R.id.term_of_validity_text);
        bottomButton = (Button) findViewById(R.id.bottom_button);

        // This color comes from a different R class than the layout and strings.
        redPaperNameEdit.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));

        closeLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                SendRedBagFromCollectiveActivity.this.finish();
            }
        });

        // 客户选择
        addImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Request code 1000 is matched in onActivityResult. sid can still be null here if
                // the sets have not loaded yet.
                NavigateUtil.startSingleChoiceCustomerWithContact(SendRedBagFromCollectiveActivity.this, 1000, sid);
            }
        });
        //根据类型显示按钮文字
        if("QQ".equals(sendType))
        {
            bottomButton.setText(ResourceUtil.getStringById(R.string.send_qq));
        }
        else if("WX".equals(sendType))
            bottomButton.setText(ResourceUtil.getStringById(R.string.send_weixin));
        else if("PYQ".equals(sendType))
            bottomButton.setText(ResourceUtil.getStringById(R.string.send_pengyouquan));
        else if("DX".equals(sendType))
            bottomButton.setText(ResourceUtil.getStringById(R.string.send_message));

        // 发送红包
        bottomButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // These fields are written for every send type. The PYQ branch skips the customer
                // and name checks and hands the bean to its own dialog under request 1001.
                redBagBean.setCollectbatchid(batchId);
                redBagBean.setRbname(redPaperNameEdit.getText().toString());
                redBagBean.setEffectivedate(String.valueOf(validDays));
                redBagBean.setUneffectivedate(validityText);
                redBagBean.setSid(sid);
                if ("PYQ".equals(sendType)) {
                    redBagBean.setRbname(redPaperNameEdit.getText().toString());
                    redBagBean.setEffectivedate(String.valueOf(validDays));
                    redBagBean.setUneffectivedate(validityText);
                    NavigateUtil.startSendPengYouQuanDialogActivity(SendRedBagFromCollectiveActivity.this, redBagBean, 1001);
                } else {
                    // reconsumer is only set by refreshCustomerInfo, so a customer must be picked
                    // before a QQ, WX or DX send.
                    if (TextUtils.isEmpty(redBagBean.getReconsumer())) {
                        Toast.makeText(SendRedBagFromCollectiveActivity.this, ResourceUtil.getStringById(R.string.please_choose_red_bage_customer), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (TextUtils.isEmpty(redPaperNameEdit.getText().toString())) {
                        Toast.makeText(SendRedBagFromCollectiveActivity.this, ResourceUtil.getStringById(R.string.red_paper_name_hint), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    redBagBean.setRbname(redPaperNameEdit.getText().toString());
                    redBagBean.setEffectivedate(String.valueOf(validDays));
                    redBagBean.setUneffectivedate(validityText);
                    // 发送红包
                    if("QQ".equals(sendType))
                    {
                        sendRedBag(redBagBean,1);
                    }
                    else if("WX".equals(sendType))
                        sendRedBag(redBagBean,2);
                    else if("DX".equals(sendType))
                        sendRedBag(redBagBean,3);
                }
            }
        });
    }

    /**
     * 应用红包设置
     *
     * @param collectiveRedSetBeans
     */
    private void applyRedSets(List<CollectiveRedSetBean> collectiveRedSetBeans) {

        CollectiveRedSetBean money = null;
        CollectiveRedSetBean amount = null;
        CollectiveRedSetBean validity = null;

        if (collectiveRedSetBeans != null) {
            // 获取金额、个数、有效期的设置
            for (CollectiveRedSetBean collectiveRedSetBean : collectiveRedSetBeans) {
                sid = collectiveRedSetBean.getSid();
                String setId = collectiveRedSetBean.getSetid();
                if ("0011".equals(setId)) {
                    amount = collectiveRedSetBean;
                } else if ("0012".equals(setId)) {
                    money = collectiveRedSetBean;
                } else if ("0013".equals(setId)) {
                    validity = collectiveRedSetBean;
                }
            }
        }

        // 金额
        if (null != money) {
            redBagBean.setMoney(money.getValue());
            // The raw value goes into the bean; only the label uses the NumberUtil-formatted text.
            String moneyStr = NumberUtil.numBerUnit(money.getValue());
            String redPaperMoneyStr = ResourceUtil.getStringById(R.string.red_bag_money_type, moneyStr);
            moneyText.setText(redPaperMoneyStr);
        }
        // 个数
        if (null != amount) {
            redBagBean.setAmount(amount.getValue());
            String amountStr = NumberUtil.numBerUnit(amount.getValue());
            String amountLableStr = ResourceUtil.getStringById(R.string.red_bag_amount_type, amountStr);
            amountText.setText(amountLableStr);
        }
        // 有效期
        if (null != validity) {
            if (TextUtils.isEmpty(validity.getValue())) {
                // An empty validity value shows today's date with the current validityDesc, which
                // is still empty after initValidityDate.
                termOfValidityText.setText(todayDate + "  (" + validityDesc + ")");
            } else {
                String validityValue = validity.getValue();
                // The value must be a decimal day count, otherwise Integer.valueOf throws. For
                // example, "30" sets validDays to 30, and the year, month and day 30 days after
                // todayDate are fetched separately.
                validDays = Integer.valueOf(validityValue);
                validYear = Integer.valueOf(DateUtil.getSpecifiedDayAfter(todayDate, "yyyy-MM-dd", "yyyy", validDays));
                validMonth = Integer.valueOf(DateUtil.getSpecifiedDayAfter(todayDate, "yyyy-MM-dd", "MM", validDays));
                validDay = Integer.valueOf(DateUtil.getSpecifiedDayAfter(todayDate, "yyyy-MM-dd", "dd", validDays));
                updateValidity(validYear, validMonth, validDay);
                termOfValidityText.setText(validityText + "  (" + validityDesc + ")");
            }

            // The date picker is only attached when a validity setting exists.
            termOfValidityText.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    // 选择日期
                    LunarCalendarPickerDialog dialog = new LunarCalendarPickerDialog(SendRedBagFromCollectiveActivity.this, 3, new LunarCalendarPickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(LunarCalendarPicker view, int year, int monthOfYear, int dayOfMonth, boolean isLunar, boolean changed) {

                            // The picker reports months starting at 0, so 1 is added here and
                            // validMonth - 1 is passed back when the picker opens.
                            monthOfYear += 1;
                            String dateTime = ResourceUtil.getStringById(R.string.term_of_validity_times, year, monthOfYear, dayOfMonth);

                            int days = DateUtil.getDaysNumBetweenTwoDate(todayDate, dateTime, "yyyy-MM-dd");

                            // An earlier date is rejected with a toast and keeps the old validity.
                            // A count of 0 (today) is accepted.
                            if (days >= 0) {
                                validYear = year;
                                validMonth = monthOfYear;
                                validDay = dayOfMonth;
                                validDays = days;
                                updateValidity(validYear, validMonth, validDay);
                                termOfValidityText.setText(validityText + "  (" + validityDesc + ")");
                            } else {
                                Toast.makeText(SendRedBagFromCollectiveActivity.this, ResourceUtil.getStringById(R.string.term_of_validity_times_error), Toast.LENGTH_LONG).show();
                            }

                        }
                    }, validYear, validMonth - 1, validDay, false, true, 1);
                    dialog.setOrangeTheme(true);
                    dialog.show();
                }
            });
        }
    }

    /**
     * 加载集卡活动红包设置
     *
     */
    private void loadRedSets() {

        // This request is added to requestCancelables, so onDestroy cancels it. A null
        // or empty result leaves the default labels and validity untouched.
        addCancelable(LogicHttpImpl.create(this).selectCollectiveRedSet(companyId, null, batchId, false, true, new IInterFace.ISelectCollectiveRedSetListener() {

            @Override
            public void getResult(List<CollectiveRedSetBean> redSetBeans) {

                if (redSetBeans != null && redSetBeans.size() > 0) {

                    applyRedSets(redSetBeans);
                }
            }
        }));
    }
    /**
     * Cancels every tracked HTTP request when the activity goes away, then empties the set.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestCancelables.size() > 0) {
            for (Callback.Cancelable cancelable : requestCancelables) {
                cancelable.cancel();
            }

            requestCancelables.clear();
        }
    }

    /**
     * Null cancelables returned by the request factory are ignored.
     */
    protected void addCancelable(Callback.Cancelable c) {
        if (requestCancelables != null && c != null) {
            requestCancelables.add(c);
        }
    }
    /**
     * 生成红包
     * @param redBagsBasicBean
     */
    private void sendRedBag(RedBagsBasicBean redBagsBasicBean,int type) {
        // On a non-null result this returns the server's bean and the share type, then closes. A
        // null result leaves the dialog open and shows no message.
        addCancelable(LogicHttpImpl.create(this).insertRedBagsBasic(redBagsBasicBean, true, new IInterFace.IInsertRedBagsBasicListener() {
            @Override
            public void getResult(RedBagsBasicBean redBagsBasicBean) {
                if (redBagsBasicBean != null) {
                    Intent intent=new Intent();
                    intent.putExtra("RedBagsBasicBean",redBagsBasicBean);
                    intent.putExtra("share",type);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        }));
    }

    /**
     * Any non-OK result finishes this activity, including a cancelled customer pick.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1000) {
                // On RESULT_OK, data is expected to be non-null.
                customerBean = (CustomerBean) data.getSerializableExtra("CustomerBean");
                refreshCustomerInfo();
            }
            else if(requestCode == 1001)
            {
                RedBagsBasicBean redBagsBasicBean=(RedBagsBasicBean)data.getSerializableExtra("RedBagsBasicBean");
                // Relays the PYQ dialog's result unchanged, with share defaulting to 4 when that
                // dialog set none.
                int type=data.getIntExtra("share",4);
                Intent intent=new Intent();
                intent.putExtra("RedBagsBasicBean",redBagsBasicBean);
                intent.putExtra("share",type);
                setResult(RESULT_OK, intent);
                finish();

            }

        } else {
            finish();
        }
    }

    /**
     * Shows the customer's name, or their username when the name is empty. It builds the default
     * title from red_bag_title_hint using the member name (or "") and that customer text, and
     * stores the title in the bean.
     */
    private void refreshCustomerInfo() {

        String redBagName = null;
        int index;
        if (!TextUtils.isEmpty(customerBean.getName())) {
            customerNameText.setText(customerBean.getName());
            if (!TextUtils.isEmpty(memberBean.getName())) {

                redBagName = ResourceUtil.getStringById(R.string.red_bag_title_hint, memberBean.getName(), customerBean.getName());
            } else {
                redBagName = ResourceUtil.getStringById(R.string.red_bag_title_hint, "", customerBean.getName());
            }

            // The cursor is placed at the start of the customer's text inside the title so it can
            // be edited directly.
            index = redBagName.indexOf(customerBean.getName());
        } else if (!TextUtils.isEmpty("")) {
            customerNameText.setText("");
            if (!TextUtils.isEmpty(memberBean.getName())) {

                redBagName = ResourceUtil.getStringById(R.string.red_bag_title_hint, memberBean.getName(), "");
            } else {
                redBagName = ResourceUtil.getStringById(R.string.red_bag_title_hint, "", "");
            }

            index = redBagName.indexOf("");
        } else {
            customerNameText.setText(customerBean.getUsername());
            if (!TextUtils.isEmpty(memberBean.getName())) {

                redBagName = ResourceUtil.getStringById(R.string.red_bag_title_hint, memberBean.getName(), customerBean.getUsername());
            } else {
                redBagName = ResourceUtil.getStringById(R.string.red_bag_title_hint, "", customerBean.getUsername());
            }

            index = redBagName.indexOf(customerBean.getUsername());
        }

        redPaperNameEdit.setText(redBagName);

        if (index != -1) {

            redPaperNameEdit.setFocusable(true);
            redPaperNameEdit.setFocusableInTouchMode(true);
            redPaperNameEdit.setSelection(index);
            // The keyboard is opened 500 ms later rather than at once, after the new text and
            // selection are set.
            redPaperNameEdit.postDelayed(new Runnable() {

                @Override
                public void run() {

                    ViewUtil.showInputMethod(SendRedBagFromCollectiveActivity.this, redPaperNameEdit);
                }
            }, 500);
        }

        redBagBean.setRbname(redBagName);
        // reconsumer is always the username, which is the field the send button checks.
        // consumername is taken from getName() in every branch, even when that is empty.
        redBagBean.setReconsumer(customerBean.getUsername());
        if (!TextUtils.isEmpty(customerBean.getName())) {
            redBagBean.setConsumername(customerBean.getName());
        } else if (!TextUtils.isEmpty("")) {
            redBagBean.setConsumername("");
        } else {
            redBagBean.setConsumername(customerBean.getName());
        }
    }
}
