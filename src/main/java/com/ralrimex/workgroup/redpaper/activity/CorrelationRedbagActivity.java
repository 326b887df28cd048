/*
 * Builds one red-bag record from settings, the signed-in member and the user's choices, then
 * submits it and returns the saved record to the caller. onCreate fills redBagBasic from the
 * member, company and store; initViews wires the widgets; initDates records today. loadRedBagSets
 * then fetches settings asynchronously, and applySetBeans applies them to the money, head-count
 * and validity views. Each share button copies the title, validity and demand text into
 * redBagBasic and calls submitRedBag. On a non-null response submitRedBag hands back the saved
 * bean and a share code through setResult. Every request is kept in pendingRequests so onDestroy
 * can cancel the ones still running.
 */
package com.ralrimex.workgroup.redpaper.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.apkplug.common.view.CheckBoxEx;
import com.ralrimex.apkplug.view.picker.LunarCalendarPicker;
import com.ralrimex.apkplug.view.picker.LunarCalendarPickerDialog;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.beans.BottomMenuBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.redbag.beans.RedBagsBasicBean;
import com.ralrimex.workgroup.redbag.beans.RedBagsSetBean;
import com.ralrimex.workgroup.utils.NumberUtil;
import com.ralrimex.workgroup.views.BottomMenuDialog;
import com.ralrimex.workgroup.views.ProvinceCityChoiceDialog;
import com.ralrimex.wq.message.R;

import debug.MainApplication;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.xutils.common.Callback;

/**
 * Activity shown as a bottom-anchored dialog; it keeps one RedBagsBasicBean, redBagBasic, that
 * every edit writes into and that the share buttons finally submit.
 */
public class CorrelationRedbagActivity extends Activity {
    private TextView titleText;
    private TextView moneyText;
    private Dialog inputDialog;
    private TextView personNumText;
    private TextView validityText;
    private RelativeLayout closeLayout;
    /**
     * selectedYear, selectedMonth and selectedDay hold the expiry date; the month is 1-based,
     * because the picker's 0-based month is shifted by one before it is stored here.
     */
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;
    private int sendType;
    /**
     * Cancelables of in-flight HTTP requests, added through addPendingRequest and all cancelled in
     * onDestroy.
     */
    public Set<Callback.Cancelable> pendingRequests = new HashSet<>();
    /**
     * Today rendered through term_of_validity_times; DateUtil later parses it with the
     * "yyyy-MM-dd" pattern, so that resource has to produce that shape.
     */
    private String startDateText;
    /**
     * Expiry date with month and day padded by updateValidityText; it is sent as the bean's
     * uneffectivedate.
     */
    private String validUntilText;
    private String termDescription;
    /**
     * Days from the start date to the expiry; it stays 0 until a validity setting or a picked date
     * sets it, and it is sent as effectivedate.
     */
    private int validDays = 0;


    private MemberBean member;
    private StoreBean store;
    private String storeId;
    private String companyId;
    private RedBagsBasicBean redBagBasic;

    /**
     * Set from authority lookups in onCreate; they decide whether tapping the money or head-count
     * text opens the edit dialog or only shows a toast.
     */
    private boolean hasSumAuthority;
    private boolean hasAmountAuthority;

    private int currentYear;
    private int currentMonth;
    private int currentDay;
    private CheckBoxEx firstCheck;
    private CheckBoxEx secondCheck;

    private TextView demandText1;
    private TextView demandText2;
    private TextView demandText3;
    private TextView demandText4;
    private TextView demandText5;
    private TextView demandText6;
    private TextView demandText7;

    private Button qqButton;
    private Button weixinButton;
    private Button messageButton;

    private int index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wc_corr_redbag_layout);
        setFinishOnTouchOutside(false);
        int screenWidth = CustomViewUtil.getScreenWidth(getApplicationContext());
        LinearLayout jll = (LinearLayout) findViewById(R.id.main_dialog_view);
        // The content panel is sized to 9/10 of the screen width with a bottom margin of 80 passed
        // through computeDimension, and the window is pinned to the bottom.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getApplicationContext(), 80));
        jll.setLayoutParams(layoutParams);
        getWindow().setGravity(Gravity.BOTTOM);

        member = PersonInfoManager.getInstance().getMemberBean();
        CompanyBean company = PersonInfoManager.getInstance().getCompanyBean();
        // Having authority 1002 unlocks editing of the money value; having authority 1003 unlocks
        // editing of the head count.
        if (AuthorityManager.getInstance().getMyAuthorityBean(1002) != null) {
            hasSumAuthority = true;
        }
        if (AuthorityManager.getInstance().getMyAuthorityBean(1003) != null) {
            hasAmountAuthority = true;
        }
        // The launching intent must carry extras, because the bundle is read without a null check;
        // "store_bean" is optional, and "sid" is the fallback.
        Bundle bundle = getIntent().getExtras();
        store = (StoreBean) bundle.getSerializable("store_bean");
        index = bundle.getInt("index");

        sendType = bundle.getInt("send_redbug_type");

        redBagBasic = new RedBagsBasicBean();
        // The store id comes from the passed StoreBean when one is present; otherwise it comes
        // from the plain "sid" extra.
        if (store != null) {
            storeId = store.getSid();
        } else {
            storeId = bundle.getString("sid");
        }
        // The company bean is dereferenced directly, so a signed-in company is a precondition.
        companyId = company.getCid();
        redBagBasic.setSid(storeId);
        redBagBasic.setCid(companyId);
        redBagBasic.setIsconsolidation("1");
        redBagBasic.setReconsumer("11111111111");
        redBagBasic.setSendphone(member.getUsername());
        redBagBasic.setSendpeople(member.getName());
        // The order matters: applySetBeans, run when the settings arrive, writes into the views
        // that initViews binds and reads startDateText and termDescription, which initDates sets.
        initViews();
        initDates();
        loadRedBagSets();
    }

    /**
     * Reads today's date into the current fields and builds startDateText. It then calls
     * updateValidityText with today, which sets the selected date to today and termDescription to
     * an empty string, because the year, month and day differences are all zero.
     */
    private void initDates() {
        Date newDate = new Date();
        currentYear = DateUtil.getYearOfNow(newDate);
        currentMonth = DateUtil.getMonthOfNow(newDate);
        currentDay = DateUtil.getDayOfMonth(newDate);
        startDateText = ResourceUtil.getStringById(R.string.term_of_validity_times, currentYear, currentMonth, currentDay);
        updateValidityText(currentYear, currentMonth, currentDay);

    }

    /**
     * Stores the given date as the expiry and derives termDescription from the fields set by
     * initDates. A changed day of the month is described by validDays, so callers must update
     * validDays first. The same day in the same year is described as a half year when 6 months
     * ahead, as empty when in the same month, and otherwise as a month count. A later year is
     * described by total months. For example, a current month of 10 and a selected month of 4 one
     * year on gives 12 - 10 + 4 = 6, which reads as half a year.
     */
    private void updateValidityText(int year, int month, int day) {
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
        int yearDistance = selectedYear - currentYear;
        int monthDistance = selectedMonth - currentMonth;
        if (selectedDay - currentDay == 0) {
            if (yearDistance == 0) {
                if (monthDistance == 6) {
                    termDescription = ResourceUtil.getStringById(R.string.half_a_year);
                } else if (monthDistance == 0) {
                    termDescription = "";
                } else {
                    termDescription = ResourceUtil.getStringById(R.string.several_months, String.valueOf(monthDistance));
                }
            } else if (yearDistance > 0) {
                int totalMonthDistance = 12 * yearDistance;
                if (totalMonthDistance - currentMonth + selectedMonth == 6) {
                    termDescription = ResourceUtil.getStringById(R.string.half_a_year);
                } else if (monthDistance == 0) {
                    termDescription = ResourceUtil.getStringById(R.string.several_years, String.valueOf(yearDistance));
                } else {
                    termDescription = ResourceUtil.getStringById(R.string.several_months, String.valueOf(totalMonthDistance - currentMonth + selectedMonth));
                }
            }
        } else {
            termDescription = ResourceUtil.getStringById(R.string.red_bag_time_type, String.valueOf(validDays));
        }
        // The month and day are padded with the zero string resource when below 10, so they always
        // occupy two characters in validUntilText.
        StringBuffer monthBuffer = new StringBuffer();
        if (selectedMonth < 10) {
            monthBuffer.append(ResourceUtil.getStringById(R.string.zero));
        }
        monthBuffer = monthBuffer.append(String.valueOf(selectedMonth));

        StringBuffer dayBuffer = new StringBuffer();
        if (selectedDay < 10) {
            dayBuffer.append(ResourceUtil.getStringById(R.string.zero));
        }
        dayBuffer = dayBuffer.append(String.valueOf(selectedDay));
        validUntilText = ResourceUtil.getStringById(R.string.term_of_validity_times, String.valueOf(selectedYear), monthBuffer.toString(), dayBuffer.toString());

    }

    /**
     * Rebuilds the title that is later submitted as the bag name. With the first check box on, it
     * uses the amount, the chosen city and a noun picked from the gender text ("女性" selects 闺蜜,
     * anything else selects 兄弟). Otherwise it uses a generic friends wording. It is called after
     * every change to amount, money, city, age, gender or check state.
     */
    private void refreshDemandText() {
        if (firstCheck.isChecked()) {
            titleText.setText("邀请"+ redBagBasic.getAmount() + "个" + demandText2.getText().toString()
                    + "的" + (demandText6.getText().toString().equals("女性")?"闺蜜":"兄弟") + ",一起抢现金红包，每人获￥"
                    + redBagBasic.getMoney() + "嗨翻天");
        }else {
            titleText.setText("邀请" + redBagBasic.getAmount()
                    + "个好友，一起抢现金红包，每人获￥"
                    + redBagBasic.getMoney() + "嗨翻天");
        }
    }

    private void initViews() {

        closeLayout = (RelativeLayout) findViewById(R.id.close);
        titleText = (TextView) findViewById(R.id.cor_title_text);
        moneyText = (TextView) findViewById(R.id.money_text);
        personNumText = (TextView) findViewById(R.id.cor_per_num);
        validityText = (TextView) findViewById(R.id.cor_qixian_text);
        qqButton = (Button) findViewById(R.id.QQ);
        weixinButton = (Button) findViewById(R.id.weixin);
        messageButton = (Button) findViewById(com.quarefen.zerocode.R.id.message);

        // The two CheckBoxEx views act as an exclusive pair: each click listener checks its own
        // box and unchecks the other. The first box starts checked.
        firstCheck = (CheckBoxEx) findViewById(R.id.cor_check1);
        secondCheck = (CheckBoxEx) findViewById(R.id.cor_check2);

        demandText1 = (TextView) findViewById(R.id.cor_che_text1);
        demandText2 = (TextView) findViewById(R.id.cor_che_text2);
        demandText3 = (TextView) findViewById(R.id.cor_che_text3);
        demandText4 = (TextView) findViewById(R.id.cor_che_text4);
        demandText5 = (TextView) findViewById(R.id.cor_che_text5);
        demandText6 = (TextView) findViewById(R.id.cor_che_text6);
        demandText7 = (TextView) findViewById(R.id.cor_che_text7);


        firstCheck.setChecked(true);
        secondCheck.setChecked(false);
        // Choosing the structured demand colours texts 1 to 6 in alternating Y and M colours to
        // highlight them, and dims text 7 with the D colour.
        firstCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firstCheck.setChecked(true);
                secondCheck.setChecked(false);
                demandText1.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
                demandText2.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                demandText3.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
                demandText4.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                demandText5.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
                demandText6.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                demandText7.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));

                refreshDemandText();

            }
        });
        // Choosing the free demand dims texts 1 to 6 and highlights text 7; the title is then
        // rebuilt without the city and gender.
        secondCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firstCheck.setChecked(false);
                secondCheck.setChecked(true);
                demandText1.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                demandText2.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                demandText3.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                demandText4.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                demandText5.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                demandText6.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                demandText7.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
                refreshDemandText();
            }
        });
        // Only the city name is kept, both in the view and in redBagBasic; the province from the
        // dialog is dropped.
        demandText2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProvinceCityChoiceDialog dialog = new ProvinceCityChoiceDialog(CorrelationRedbagActivity.this);
                dialog.setOnFinishLisenter(new ProvinceCityChoiceDialog.OnFinishLisenter() {
                    @Override
                    public void getResult(String provinceName, String cityName) {
                        demandText2.setText(cityName);
                        redBagBasic.setCity(cityName);
                        refreshDemandText();
                    }
                });
                dialog.show();
            }
        });
        // The age menu fills only the visible text; the listener reads getName alone, so the
        // repeated id 3 on later items does not change what is shown. The age reaches the server
        // only through the concatenated demand string.
        demandText4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final BottomMenuDialog dialog = new BottomMenuDialog(CorrelationRedbagActivity.this);
                dialog.setOnItemClickLisenter(new BottomMenuDialog.OnItemClickLisenter() {
                    @Override
                    public void onItemClick(BottomMenuBean menu, View view) {
                        demandText4.setText(menu.getName());
                        refreshDemandText();
                    }
                });
                List<BottomMenuBean> datas = new ArrayList<BottomMenuBean>();
                BottomMenuBean bean1 = new BottomMenuBean(1, "18岁");
                BottomMenuBean bean2 = new BottomMenuBean(2, "20岁");
                BottomMenuBean bean3 = new BottomMenuBean(3, "25岁");
                BottomMenuBean bean4 = new BottomMenuBean(3, "28岁");
                BottomMenuBean bean5 = new BottomMenuBean(3, "30岁");
                BottomMenuBean bean6 = new BottomMenuBean(3, "35岁");
                BottomMenuBean bean7 = new BottomMenuBean(3, "38岁");
                BottomMenuBean bean8 = new BottomMenuBean(3, "40岁");
                BottomMenuBean bean9 = new BottomMenuBean(3, "45岁");
                BottomMenuBean bean0 = new BottomMenuBean(3, "50岁");
                datas.add(bean1);
                datas.add(bean2);
                datas.add(bean3);
                datas.add(bean4);
                datas.add(bean5);
                datas.add(bean6);
                datas.add(bean7);
                datas.add(bean8);
                datas.add(bean9);
                datas.add(bean0);
                dialog.setDatas(datas);
                dialog.show();
            }
        });
        // Gender choice; only its visible text is used, both by refreshDemandText and by the
        // demand string.
        demandText6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final BottomMenuDialog dialog = new BottomMenuDialog(CorrelationRedbagActivity.this);
                dialog.setOnItemClickLisenter(new BottomMenuDialog.OnItemClickLisenter() {
                    @Override
                    public void onItemClick(BottomMenuBean menu, View view) {
                        demandText6.setText(menu.getName());
                        refreshDemandText();
                    }
                });
                List<BottomMenuBean> datas = new ArrayList<BottomMenuBean>();
                BottomMenuBean bean1 = new BottomMenuBean(1, "男性");
                BottomMenuBean bean2 = new BottomMenuBean(2, "女性");
                datas.add(bean1);
                datas.add(bean2);
                dialog.setDatas(datas);
                dialog.show();
            }
        });

        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The QQ, WX and DX buttons share the same steps: snapshot the title, validDays,
        // validUntilText and the demand into redBagBasic, then submit with share codes 1, 2 and 3
        // respectively. The demand is texts 1 to 6 joined when the first box is checked, else text
        // 7 alone.
        qqButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redBagBasic.setRbname(titleText.getText().toString());
                redBagBasic.setEffectivedate(String.valueOf(validDays));
                redBagBasic.setUneffectivedate(validUntilText);
                redBagBasic.setDemand(firstCheck.isChecked() ? demandText1.getText().toString() + demandText2.getText().toString() + demandText3.getText().toString() + demandText4.getText().toString() + demandText5.getText().toString() + demandText6.getText().toString()
                        : demandText7.getText().toString());
                redBagBasic.setSendmode("QQ");

                // Submission needs the money, head-count and validity texts to be non-empty. A
                // hint such as "-" is not text, so settings that never arrived block sending and
                // show the not-set toast.
                if (!TextUtils.isEmpty(moneyText.getText().toString()) && !TextUtils.isEmpty(personNumText.getText().toString()) && !TextUtils.isEmpty(validityText.getText().toString())) {
                    submitRedBag(redBagBasic, 1);
                } else {
                    Toast.makeText(CorrelationRedbagActivity.this, ResourceUtil.getStringById(R.string.hava_no_set_red_bage), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Same flow as QQ with send mode "WX" and share code 2; setting the send mode before the
        // demand has no effect on the result.
        weixinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redBagBasic.setRbname(titleText.getText().toString());
                redBagBasic.setEffectivedate(String.valueOf(validDays));
                redBagBasic.setUneffectivedate(validUntilText);
                redBagBasic.setSendmode("WX");
                redBagBasic.setDemand(firstCheck.isChecked() ? demandText1.getText().toString() + demandText2.getText().toString() + demandText3.getText().toString() + demandText4.getText().toString() + demandText5.getText().toString() + demandText6.getText().toString()
                        : demandText7.getText().toString());
                if (!TextUtils.isEmpty(moneyText.getText().toString()) && !TextUtils.isEmpty(personNumText.getText().toString()) && !TextUtils.isEmpty(validityText.getText().toString())) {
                    submitRedBag(redBagBasic, 2);
                } else {
                    Toast.makeText(CorrelationRedbagActivity.this, ResourceUtil.getStringById(R.string.hava_no_set_red_bage), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Same flow with send mode "DX" and share code 3.
        messageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redBagBasic.setRbname(titleText.getText().toString());
                redBagBasic.setEffectivedate(String.valueOf(validDays));
                redBagBasic.setUneffectivedate(validUntilText);
                redBagBasic.setSendmode("DX");
                redBagBasic.setDemand(firstCheck.isChecked() ? demandText1.getText().toString() + demandText2.getText().toString() + demandText3.getText().toString() + demandText4.getText().toString() + demandText5.getText().toString() + demandText6.getText().toString()
                        : demandText7.getText().toString());
                if (!TextUtils.isEmpty(moneyText.getText().toString()) && !TextUtils.isEmpty(personNumText.getText().toString()) && !TextUtils.isEmpty(validityText.getText().toString())) {
                    submitRedBag(redBagBasic, 3);
                } else {
                    Toast.makeText(CorrelationRedbagActivity.this, ResourceUtil.getStringById(R.string.hava_no_set_red_bage), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Applies server settings keyed by setid. When an id appears more than once, the last bean in
     * the list wins, because each match overwrites the local.
     */
    private void applySetBeans(List<RedBagsSetBean> setBeans) {
        RedBagsSetBean personSet = null;
        RedBagsSetBean moneySet = null;
        RedBagsSetBean validitySet = null;
        if (setBeans != null) {
            // 0001: 人数, 0002: 金额, 0003: 有效天数
            for (RedBagsSetBean bean : setBeans) {
                String setId = bean.getSetid();
                if ("0001".equals(setId)) {
                    personSet = bean;
                } else if ("0002".equals(setId)) {
                    moneySet = bean;
                } else if ("0003".equals(setId)) {
                    validitySet = bean;
                }
            }
        }

        // Money and head count each go into both the bean and the view, formatted through
        // NumberUtil.numBerUnit and a string resource; a missing setting leaves both untouched.
        if (moneySet != null) {
            redBagBasic.setMoney(moneySet.getValue());
            moneyText.setText(ResourceUtil.getStringById(R.string.corr_red_money, NumberUtil.numBerUnit(moneySet.getValue())));
        }

        if (personSet != null) {
            redBagBasic.setAmount(personSet.getValue());
            personNumText.setText(ResourceUtil.getStringById(R.string.corr_red_person, NumberUtil.numBerUnit(personSet.getValue())));
        }
        // The edit listeners are attached even when no setting arrived, so a user with the
        // authority can still type the value in; type 2 edits money and type 1 edits head count.
        moneyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasSumAuthority) {
                    showEditDialog(moneyText, ResourceUtil.getStringById(R.string.red_paper_sum), 2);
                } else {
                    Toast.makeText(CorrelationRedbagActivity.this, ResourceUtil.getStringById(R.string.have_no_authority_to_update_red_paper_sum), Toast.LENGTH_SHORT).show();
                }
            }
        });
        personNumText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasAmountAuthority) {
                    showEditDialog(personNumText, "规定人数", 1);
                } else {
                    Toast.makeText(CorrelationRedbagActivity.this, ResourceUtil.getStringById(R.string.have_no_authority_to_update_red_paper_amount), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Without edit authority and without a setting, the field can never get text; the "-" hint
        // marks that, and the share check rejects it.
        if (!hasSumAuthority && moneySet==null) {
            moneyText.setHint("-");
        }
        if (!hasAmountAuthority && personSet==null) {
            personNumText.setHint("-");
        }

        // Validity is wired only when a 0003 setting exists; otherwise the validity text and its
        // picker stay unset.
        if (validitySet != null) {
            // An empty value shows the start date with the description from initDates, which is
            // empty at that point.
            if (TextUtils.isEmpty(validitySet.getValue())) {
                validityText.setText(startDateText + "  (" + termDescription + ")");
            } else {
                // A numeric value is a day count; a non-numeric value would throw
                // NumberFormatException here. The expiry is start plus that many days, with each
                // part read through getSpecifiedDayAfter. For example, 30 days from the 10th of a
                // 30-day month lands on the 10th of the next month. Because the day matches, that
                // is described as 1 month rather than as 30 days.
                int validDay = Integer.valueOf(validitySet.getValue());
                validDays = validDay;
                selectedYear = Integer.valueOf(DateUtil.getSpecifiedDayAfter(startDateText, "yyyy-MM-dd", "yyyy", validDay));
                selectedMonth = Integer.valueOf(DateUtil.getSpecifiedDayAfter(startDateText, "yyyy-MM-dd", "MM", validDay));
                selectedDay = Integer.valueOf(DateUtil.getSpecifiedDayAfter(startDateText, "yyyy-MM-dd", "dd", validDay));
                updateValidityText(selectedYear, selectedMonth, selectedDay);
                validityText.setText(validUntilText + "  (" + termDescription + ")");
            }
            validityText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the picker at the current expiry, passing selectedMonth - 1 because
                    // the picker's month is 0-based; 3 and the trailing flags are passed through
                    // unchanged.
                    LunarCalendarPickerDialog dialog = new LunarCalendarPickerDialog(CorrelationRedbagActivity.this, 3, new LunarCalendarPickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(LunarCalendarPicker view, int year, int month,
                                              int dayOfMonth, boolean isLunar, boolean stillHasDay) {
                            String str = ResourceUtil.getStringById(R.string.term_of_validity_times, year, month + 1, dayOfMonth);
                            // The days between start and the picked date must be zero or more;
                            // dates before today only show a toast and leave the current expiry in
                            // place.
                            int betweenDays = DateUtil.getDaysNumBetweenTwoDate(startDateText, str, "yyyy-MM-dd");
                            if (betweenDays >= 0) {
                                selectedYear = year;
                                selectedMonth = month + 1;
                                selectedDay = dayOfMonth;
                                // validDays is set before updateValidityText because that method
                                // reads it whenever the picked day of the month differs from
                                // today's.
                                validDays = betweenDays;
                                updateValidityText(selectedYear, selectedMonth, selectedDay);
                                validityText.setText(validUntilText + "  (" + termDescription + ")");
                            } else {
                                Toast.makeText(CorrelationRedbagActivity.this, ResourceUtil.getStringById(R.string.term_of_validity_times_error), Toast.LENGTH_LONG).show();
                            }
                        }
                    }, selectedYear, selectedMonth - 1, selectedDay, false, true, 1);
                    dialog.setOrangeTheme(true);
                    dialog.show();
                }
            });


        }
        // Refreshes the title once so the loaded amount and money show in it.
        refreshDemandText();
    }

    /**
     * Requests the settings for this company and store; the two null arguments and the true flag
     * are passed as they are. A null result leaves the views as initViews left them.
     */
    private void loadRedBagSets() {
        addPendingRequest(LogicHttpImpl.create(CorrelationRedbagActivity.this).selectRedBagsSet(companyId, storeId, null, null, true, new IInterFace.IInsertRedBagsSetListener() {
            @Override
            public void getResult(List<RedBagsSetBean> beans) {
                if (beans != null) {
                    applySetBeans(beans);
                }
            }
        }));
    }


    /**
     * Cancels every request still registered so no callback touches views after destruction, then
     * empties the set.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pendingRequests.size() > 0) {
            for (Callback.Cancelable cb : pendingRequests) {
                cb.cancel();
            }
            pendingRequests.clear();
        }
    }

    /**
     * Ignores null cancelables, so callers can pass the request result without checking it.
     */
    protected void addPendingRequest(Callback.Cancelable cancelable) {
        if (pendingRequests != null && cancelable != null) {
            pendingRequests.add(cancelable);
        }
    }


    /**
     * Sends the bean; a non-null response finishes the activity with RESULT_OK, the returned bean
     * under "RedBagsBasicBean" and the share code (1 QQ, 2 WX, 3 DX) under "share". A null
     * response leaves the activity open with no message.
     */
    private void submitRedBag(RedBagsBasicBean bean, final int share) {
        /* 上传 */
        Callback.Cancelable uploadRedBagBasic = LogicHttpImpl.create(CorrelationRedbagActivity.this).insertRedBagsBasic(bean, true, new IInterFace.IInsertRedBagsBasicListener() {
            @Override
            public void getResult(RedBagsBasicBean bean) {
                if (bean != null) {
                    Intent intent = new Intent();
                    intent.putExtra("RedBagsBasicBean", bean);
                    intent.putExtra("share", share);
                    setResult(RESULT_OK, intent);
                    CorrelationRedbagActivity.this.finish();
                }
            }
        });
        addPendingRequest(uploadRedBagBasic);
    }


    /**
     * Only delegates to the superclass; this activity starts no activities for a result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 显示数值输入对话框
     */
    private void showEditDialog(final TextView textView, String title, final int type) {
        // Only one input dialog exists at a time: an open one is dismissed before a new one
        // replaces it. type 1 edits the head count and type 2 edits the money.
        if (inputDialog != null) {
            inputDialog.dismiss();
        }
        inputDialog = new Dialog(CorrelationRedbagActivity.this, R.style.MapShowDialog);
        inputDialog.setContentView(R.layout.wc_grn_change_box_dialog_layout);
        LinearLayout jll = (LinearLayout) inputDialog.findViewById(com.zenralia.phone.R.id.layout);
        int screenWidth = CustomViewUtil.getScreenWidth(MainApplication.getContext());
        FrameLayout.LayoutParams ll = new FrameLayout.LayoutParams(screenWidth * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
        ll.setMargins(0, 0, 0, CustomViewUtil.computeDimension(MainApplication.getContext(), 80));
        jll.setLayoutParams(ll);
        Window window = inputDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);// 设置弹出菜单位置在底部

        TextView textTitle = (TextView) inputDialog.findViewById(com.zenralia.phone.R.id.title);
        textTitle.setText(title);
        final EditText input = (EditText) inputDialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et);
        TextView tvLeft = (TextView) inputDialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
        TextView tvRight = (TextView) inputDialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);

        // Number-only input allows digits only, but a long entry can still exceed int range, which
        // the head-count branch catches.
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        Editable etext = input.getText();
        Selection.setSelection(etext, etext.length());
        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputDialog.dismiss();
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message = input.getText().toString();
                if (TextUtils.isEmpty(message)) {
                    Toast.makeText(CorrelationRedbagActivity.this, ResourceUtil.getStringById(R.string.input_is_empty), Toast.LENGTH_SHORT).show();
                } else {
                    if (1 == type) {
                        int amount;
                        try {
                            // Overflow is reported as too many people; for example, "99999999999"
                            // is above 2147483647, so parsing throws and the dialog stays open.
                            amount = Integer.valueOf(message);
                        } catch (NumberFormatException e) {
                            Toast.makeText(getApplication(), "红包人数过多", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The head count must be at least 2. The raw string, not the parsed int,
                        // is stored, so "05" passes as 5 and is saved as "05".
                        if (amount < 2) {
                            Toast.makeText(getApplication(), "红包人数不能少于两人", Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            textView.setText(ResourceUtil.getStringById(R.string.corr_red_person, NumberUtil.numBerUnit(message)));
                            redBagBasic.setAmount(message);
                            refreshDemandText();
                        }
                    } else if (2 == type) {
                        // Money has no range check beyond being non-empty digits; the text goes
                        // into the view and the bean unchanged.
                        textView.setText(ResourceUtil.getStringById(R.string.corr_red_money, NumberUtil.numBerUnit(message)));
                        redBagBasic.setMoney(message);
                        refreshDemandText();
                    }
                    // The dialog closes only after a successful edit; every rejected case returns
                    // earlier and keeps it open.
                    inputDialog.dismiss();
                }
            }
        });
        // The soft keyboard is shown when the dialog appears and hidden whenever it is dismissed,
        // whether by cancel, by success or by replacement with a new dialog.
        inputDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.hideInputMethod(CorrelationRedbagActivity.this, input);
            }
        });
        inputDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                ViewUtil.showInputMethod(CorrelationRedbagActivity.this, input);
            }
        });
        inputDialog.show();
    }


}
