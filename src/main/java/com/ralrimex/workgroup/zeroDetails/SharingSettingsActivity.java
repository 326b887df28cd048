/*
 * Edits and saves one article's sharing-reward setting, with the amounts, date range, region, sex
 * and sharer type, and shows the wallet balance. loadData sends a select request and a wallet
 * query; the select reply fills the form fields and the views, sets settingLoaded, and switches
 * saveMode to "update" when a row exists. Pickers and number dialogs write into the views and into
 * the prescription and region fields. The confirm click validates the views, copies them into the
 * fields and calls saveSetting with saveMode. After a successful insert, saveSetting selects again
 * so that the next confirm updates the same row.
 */
package com.ralrimex.workgroup.zeroDetails;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.ralrimex.apkplug.utils.CustomViewUtil;
import com.ralrimex.inoutstock.utils.NumberTextWatcher;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.user.Base64JsonCodec;
import com.ralrimex.workgroup.baselibrary.user.Msg;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.workgroup.retrofitUtil.RetrofitHttpRequest;
import com.ralrimex.workgroup.retrofitUtil.Utrls.JsonUtrls;
import com.ralrimex.workgroup.retrofitUtil.Utrls.ToastUtils;
import com.ralrimex.workgroup.retrofitUtil.error.ApiException;
import com.ralrimex.workgroup.retrofitUtil.module.RequestModule;
import com.ralrimex.workgroup.retrofitUtil.response.ICallBack;
import com.ralrimex.workgroup.tuoke.beans.Area;
import com.ralrimex.workgroup.tuoke.beans.City;
import com.ralrimex.workgroup.tuoke.beans.Province;
import com.ralrimex.workgroup.tuoke.dao.PcMemberCache;
import com.ralrimex.workgroup.zeroDetails.base.FromBaseActivity;
import com.ralrimex.workgroup.zeroDetails.dialog.LoadingDialog;
import com.ralrimex.workgroup.shoutu.beans.MemberWallet;
import com.ralrimex.workgroup.zeroDetails.entity.SharingSetting;
import com.ralrimex.workgroup.zeroDetails.utrls.StringUtils;
import com.ralrimex.workgroup.zeroDetails.utrls.TimeUtils;
import com.ralrimex.wq.message.R;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 分润设置
 */

public class SharingSettingsActivity extends FromBaseActivity {

    //奖金总额
    @BindView(R.id.ed_jjze)
    TextView edJjze;
    //奖金上限
    @BindView(R.id.ed_jjsx)
    TextView edJjsx;
    //人数上限
    @BindView(R.id._ed_rs)
    TextView EdRs;
    //人数范围
    @BindView(R.id.ed_rssx)
    TextView edRssx;
    /**
     * Shows prescriptionEnd; it is written by the end-date picker and by the select reply, and
     * tapping it opens the end picker.
     */
    @BindView(R.id.tv_time2)
    TextView tvTime2;
    /**
     * Holds the region text that the city picker builds; the confirm click checks it is non-empty
     * and copies it into region.
     */
    @BindView(R.id.iv_ads)
    MarqueeControllableTextView ivAds;

    /**
     * Checked when the loaded sex is anything but "0"; selecting it sets sex to "1".
     */
    @BindView(R.id.tv_sex2)
    RadioButton tvSex2;

    /**
     * Selecting it sets sharePerson to "1"; it is checked on load when sharePerson is not "0".
     */
    @BindView(R.id.tv_hy)
    RadioButton tvHy;
    /**
     * Shows prescriptionStart; it is written by the start-date picker and by the select reply.
     */
    @BindView(R.id.tv_time1)
    TextView tvTime1;
    @BindView(com.quarefen.zerocode.R.id.tv_tt)
    TextView tvTt;
    /**
     * Selecting it sets sharePerson to "0".
     */
    @BindView(R.id.tv_yg)
    RadioButton tvYg;
    /**
     * Selecting it sets sex to "0"; it is checked on load when sex is "0".
     */
    @BindView(R.id.tv_sex1)
    RadioButton tvSex1;

    @BindView(R.id.share_account_layout)
    RadioGroup shareAccountLayout;

    @BindView(R.id.share_sex_layout)
    RadioGroup shareSexLayout;
    /**
     * Defaults sent on insert when the user never touches the radio groups: sex "1" and
     * sharePerson "0". articleId is fixed and goes with every request.
     */
    private String sex = "1";
    private String articleId = "2";
    private String sharePerson = "0";

    /**
     * Server-backed fields. The select reply fills all of them. The confirm click overwrites
     * totalBonus, personBonusCap, upperLimitPerson and region, and the pickers set the
     * prescription dates. The rest are sent back as loaded, or as null or 0 on insert.
     */
    private String region;
    private int personNum;
    private int personBonusCap;
    /**
     * Id of the saved row, taken from the select reply; it stays null until a row exists.
     */
    private String sharingId;
    private String prescriptionEnd;

    private String emptyText = "";
    private int totalBonus;

    private String prescriptionStart;
    private String rewardRules;
    private int bonus;
    private String className;

    /**
     * Each picker is built on its first tap and then reused.
     */
    private TimePickerView startTimePicker;
    private TimePickerView endTimePicker;
    /**
     * Set in initView; saveSetting and loadWalletMoney both read it, and when it is null the
     * creator fields are left unset and the wallet query is skipped.
     */
    private CompanyBean companyBean;
    private int upperLimitPerson;

    @Override
    protected int layoutResID() {
        return R.layout.activity_content;
    }

    @Override
    public void initView() {
        // Must run before loadData, because both requests read companyBean.
        companyBean = PersonInfoManager.getInstance().getCompanyBean();
        tvTt.setText("分享设置");
        ivAds.setControllable(true);
    }

    @Override
    public void bindEvent() {
        // Maps the checked radio id to sex, tvSex1 to "0" and tvSex2 to "1"; any other id leaves
        // sex unchanged.
        shareSexLayout.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.tv_sex1) {
                    sex = "0";
                } else if (checkedId == R.id.tv_sex2) {
                    sex = "1";
                }
            }
        });

        // Maps the checked radio id to sharePerson, tvYg to "0" and tvHy to "1".
        shareAccountLayout.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.tv_yg) {
                    sharePerson = "0";
                } else if (checkedId == R.id.tv_hy) {
                    sharePerson = "1";
                }
            }
        });
    }


    @Override
    public void loadData() {
        // Both requests are asynchronous and independent. The select reply decides saveMode and
        // fills the form, and the wallet reply only sets the balance text.
        saveSetting("selectByAsid");
        loadWalletMoney();
    }

    /**
     * Stays "insert" until a select reply returns at least one row; the confirm click passes it to
     * saveSetting as the action.
     */
    private String saveMode = "insert";

    /**
     * True once the select has answered, so saveMode reflects the saved row.
     */
    private boolean settingLoaded;

    /**
     * Builds a Msg for the given action with a single SharingSetting that always carries
     * articleId, encodes it with Base64JsonCodec and posts it. The reply is handled by branching
     * on the same action string.
     */
    private void saveSetting(final String action) {
        Msg msg = new Msg("workcircle", "advertorialSettingWebService", action);
        SharingSetting sharingSetting = new SharingSetting();
        sharingSetting.setArticleid(articleId);
        // Only insert and update carry the form values; selectByAsid sends just the article id.
        if (action.equals("insert") || action.equals("update")) {
            Log.e("insert", "update");
            sharingSetting.setRegion(region);
            sharingSetting.setSex(sex);
            sharingSetting.setPersonNum(personNum);
            sharingSetting.setPersonBonusCap(personBonusCap);
            sharingSetting.setId(sharingId);
            sharingSetting.setPrescriptionEnd(prescriptionEnd);
            sharingSetting.setPrescriptionStart(prescriptionStart);
            sharingSetting.setTotalBonus(totalBonus);
            sharingSetting.setRewardRules(rewardRules);
            sharingSetting.setSharePerson(sharePerson);
            sharingSetting.setBonus(bonus);
            sharingSetting.setClassName(className);
            if (companyBean != null) {
                sharingSetting.setCreateperson(companyBean.getCreator());
            }
            sharingSetting.setUpperLimitPerson(upperLimitPerson);

            if (action.equals("insert") && companyBean != null) {
                sharingSetting.setCreator(companyBean.getCreator());
            }
        }
        msg.getParaList().add(sharingSetting);
        String msgJson = Base64JsonCodec.encode(msg);
        RequestModule.getInstance().baseRequest(RetrofitHttpRequest.getInstance().getRequest().getNewToken(msgJson),
                SharingSettingsActivity.this, new ICallBack<List<SharingSetting>>() {
                    @Override
                    public void onSuccess(List<SharingSetting> sharingSettings) {
                        handleResult(sharingSettings);
                    }

                    public void handleResult(List<SharingSetting> fissionBean) {
                        Log.e("fissionBean", "fissionBean" + fissionBean);
                        // A select marks the setting as loaded even with no rows, so the confirm
                        // click can then insert. An empty or null list leaves saveMode and the
                        // form as they were.
                        if (action.equals("selectByAsid")) {
                            settingLoaded = true;
                            if (fissionBean != null && fissionBean.size() > 0) {
                                // Only the first returned row is used.
                                saveMode = "update";
                                sex = fissionBean.get(0).getSex();
                                personNum = fissionBean.get(0).getPersonNum();
                                personBonusCap = fissionBean.get(0).getPersonBonusCap();
                                region = fissionBean.get(0).getRegion();
                                sharingId = fissionBean.get(0).getId();
                                prescriptionEnd = fissionBean.get(0).getPrescriptionEnd();
                                prescriptionStart = fissionBean.get(0).getPrescriptionStart();
                                totalBonus = fissionBean.get(0).getTotalBonus();
                                rewardRules = fissionBean.get(0).getRewardRules();
                                sharePerson = fissionBean.get(0).getSharePerson();
                                bonus = fissionBean.get(0).getBonus();
                                className = fissionBean.get(0).getClassName();
                                upperLimitPerson = fissionBean.get(0).getUpperLimitPerson();

                                tvTime1.setText(prescriptionStart);
                                tvTime2.setText(prescriptionEnd);
                                // Integers are shown through string concatenation, so 500 becomes
                                // "500". EdRs shows upperLimitPerson, not personNum.
                                edJjze.setText(totalBonus + "");
                                edJjsx.setText(personBonusCap + "");
                                EdRs.setText(upperLimitPerson + "");
                                ivAds.setText(region);

                                // Any sex other than "0", including null, checks tvSex2; the same
                                // rule applies to sharePerson below.
                                if ("0".equals(sex)) {
                                    tvSex1.setChecked(true);
                                } else {
                                    tvSex2.setChecked(true);
                                }
                                if ("0".equals(sharePerson)) {
                                    tvYg.setChecked(true);
                                } else {
                                    tvHy.setChecked(true);
                                }
                            }
                        } else {
                            // Success of an insert or an update. An insert then clears
                            // settingLoaded and selects again to get the new row's id and switch
                            // saveMode to "update"; until that reply arrives the confirm click is
                            // blocked.
                            ToastUtils.showShort(mContext, "保存成功");
                            if (action.equals("insert")) {
                                settingLoaded = false;
                                saveSetting("selectByAsid");
                            }

                        }
                    }

                    @Override
                    public void onFail(@NotNull ApiException e) {
                        // Failures are logged and shown. Form state and saveMode stay as they were.
                        Log.e("ApiException", "异常", e);
                        ToastUtils.showShort(mContext, "请求失败，请重试");
                        // A failed select clears the flag, so the next confirm click retries the
                        // select instead of saving.
                        if (action.equals("selectByAsid")) {
                            settingLoaded = false;
                        }
                    }
                });
    }

    /**
     * One handler serves every listed click id, and the switch dispatches on the clicked view's
     * id.
     */
    @OnClick({2131298379, 2131297764, 2131299626, 2131300664, 2131300665, 2131298366, 2131298373, 2131300639,
            2131300551, 2131296572, 2131298663, 2131300606, 2131300638, 2131300663, 2131300681, 2131300682})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_yjlrs:
                startActivity(new Intent(SharingSettingsActivity.this, RewardPersonnelActivity.class));
                break;
            case R.id.tv_yjljg:
                startActivity(new Intent(SharingSettingsActivity.this, RewardPersonnelActivity.class));
                break;
            case R.id.tv_quxiao:
                finish();
                break;
            case R.id.tv_cz:
                // Request code 1021 is matched in onActivityResult to read the new balance.
                launcherResult(1021, this, RechargeActivity.class);
                break;
            case R.id.tv_queren:
                // Checks run in order: total bonus, bonus cap, person limit, start date, end date,
                // region. The first failure shows a toast and stops.
                if (StringUtils.isEmpty(edJjze.getText().toString())) {
                    showToast("请输入奖金总额");
                    return;
                }
                if (StringUtils.isEmpty(edJjsx.getText().toString())) {
                    showToast("请输入奖金上限");
                    return;
                }
                if (StringUtils.isEmpty(EdRs.getText().toString())) {
                    showToast("请输入人数上限");
                    return;
                }
                if (StringUtils.isEmpty(prescriptionStart)) {
                    showToast("请选择开始日期");
                    return;
                }
                if (StringUtils.isEmpty(prescriptionEnd)) {
                    showToast("请选择结束日期");
                    return;
                }
                if (StringUtils.isEmpty(ivAds.getText().toString())) {
                    showToast("请选择省市区域");
                    return;
                }

                try {
                    // intValueExact throws ArithmeticException on a nonzero fraction or int
                    // overflow. For example, "12.0" gives 12 and "12.5" is refused. parseInt
                    // refuses any decimal point, so "3.0" fails.
                    totalBonus = new BigDecimal(edJjze.getText().toString()).intValueExact();
                    personBonusCap = new BigDecimal(edJjsx.getText().toString()).intValueExact();
                    upperLimitPerson = Integer.parseInt(EdRs.getText().toString());
                } catch (NumberFormatException | ArithmeticException e) {
                    showToast(getResources().getString(R.string.input_error));
                    return;
                }
                region = ivAds.getText().toString();

                // For example, a total of 100 with a cap of 200 is refused, while equal values
                // pass.
                if (totalBonus < personBonusCap) {
                    showToast("输入的奖励总额小于每人奖金上限");
                    return;
                }
                // Saving waits for a select reply so saveMode matches the server. Otherwise a row
                // that is still loading could be inserted twice.
                if (!settingLoaded) {
                    showToast("正在加载设置，请稍后重试");
                    saveSetting("selectByAsid");
                    return;
                }
                saveSetting(saveMode);
                break;
            case com.quarefen.zerocode.R.id.jiantouImg:
                finish();
                break;
            case R.id.tv_time1:
                // The picker is built once and then shown, on this tap and on every later one.
                if (startTimePicker == null)
                    showTimePicker("1");
                if (startTimePicker != null) {
                    startTimePicker.show();
                }
                break;
            case R.id.tv_time2:
                if (endTimePicker == null)
                    showTimePicker("2");
                if (endTimePicker != null) {
                    endTimePicker.show();
                }
                break;
            case R.id.iv_num:
                // The reward rule screen receives the same fixed article id under the key
                // "articleid".
                Bundle args = new Bundle();
                args.putString("articleid", articleId);
                launcher(this, RewardRuleActivity.class, args);
                break;

            case R.id.total_bonus_layout:
                // Type 1 opens a decimal amount input; type 2 opens an integer count input.
                showNumberInputDialog(1, edJjze);
                break;

            case R.id.bonus_cap_layout:
                showNumberInputDialog(1, edJjsx);
                break;

            case R.id.maximum_Number_Of_People_layout:
                showNumberInputDialog(2, EdRs);
                break;

            case R.id.iv_ads:
                showCityPicker();
                break;

            default:
        }
    }

    /**
     * Built only after the region data arrives. The three lists are parallel and indexed by
     * province, then city, then area.
     */
    private OptionsPickerView cityPicker;

    private List<Province> provinces = new ArrayList<>();
    private ArrayList<ArrayList<City>> cities = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<Area>>> areas = new ArrayList<>();

    /**
     * On the first tap, loads the provinces behind a loading dialog and builds the picker from
     * them. Later taps reuse the built picker.
     */
    private void showCityPicker() {
        if (cityPicker == null) {
            final LoadingDialog dialog = new LoadingDialog(this, "加载中...");
            dialog.show();
            PcMemberCache.getInstance().loadProvinces(this, new PcMemberCache.IGetProvinceLisenter() {
                @Override
                public void getProvince(List<Province> datas) {
                    if (dialog != null)
                        dialog.dismiss();
                    // With no data the picker stays null, so the next tap loads again.
                    if (datas == null) {
                        showToast("获取全国数据异常,请重试");
                    } else {
                        for (Province item : datas) {
                            provinces.add(item);
                            List<City> c = item.getCitys();
                            ArrayList<ArrayList<Area>> areaTemp = new ArrayList<>();
                            // A province with no city list gets empty entries in cities and areas.
                            if (c != null) {
                                for (City cc : c) {
                                    // Each city's areas are copied into a new list so the picker
                                    // gets ArrayLists at every level.
                                    ArrayList<Area> areaL = new ArrayList<>(cc.getAreas());
                                    areaTemp.add(areaL);
                                }
                            }
                            areas.add(areaTemp);
                            // Adds one entry per province even when it has no cities, so the
                            // cities and areas indexes stay aligned with the provinces.
                            cities.add(c != null ? new ArrayList<>(c) : new ArrayList<City>());
                        }
                        initCityPicker();
                    }
                }
            });
        } else {
            cityPicker.show();
        }
    }

    private void initCityPicker() {
        // Joins the chosen province, city and area names with no separator. For example, selection
        // (0, 1, 2) yields province 0 + city 1 of that province + area 2 of that city. A level
        // with no entries adds "".
        cityPicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                StringBuilder city = new StringBuilder("");
                city.append(provinces.size() > 0 ? provinces.get(options1).getProvince() : "");
                city.append(cities.size() > 0 && cities.get(options1).size() > 0 ?
                        cities.get(options1).get(option2).getCity() : "");
                city.append(cities.size() > 0 && areas.get(options1).size() > 0 &&
                        areas.get(options1).get(option2).size() > 0 ? areas.get(options1).get(option2).get(options3).getArea() : "");
                ivAds.setText(city.toString());
            }
        })
                .setTitleText("城市选择")
                .setOutSideCancelable(true)
                .d(16)
                .d(16)
                .setTitleColor(getResources().getColor(R.color.color_F28000))
                .setSubmitColor(getResources().getColor(com.zenralia.phone.R.color.color_00c6c3))
                .setCancelColor(getResources().getColor(com.zenralia.phone.R.color.color_00c6c3))
                .setTextColorCenter(getResources().getColor(com.zenralia.phone.R.color.color_00c6c3))
                .setTextColorOut(getResources().getColor(R.color.text_color_66))
                .setContentTextSize(16)
                .setLineSpacingMultiplier(2.0f)
                .setItemVisibleCount(8)
                .build();

        // The three-level data links each option column to the one selected before it.
        cityPicker.setPicker(provinces, cities, areas);
        cityPicker.show();
    }

    /**
     * Index "1" builds the start picker; any other value builds the end picker. Both show only
     * year, month and day, open on today, and limit the choice to dates from now up to endDate.
     */
    private void showTimePicker(String index) {
        Calendar selectedDate = Calendar.getInstance();
        final Calendar currentDate = Calendar.getInstance();
        currentDate.setTime(new Date(System.currentTimeMillis()));
        Calendar endDate = Calendar.getInstance();
        endDate.set(2099, 12, 30);
        if (index.equals("1")) {
            startTimePicker = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View view) {//选中事件回调
                    // When the other date is not set yet, the choice is accepted at once.
                    // Otherwise both strings are parsed with the same pattern and compared in
                    // milliseconds.
                    String time = formatDate(date);
                    String time2 = prescriptionEnd;
                    if (StringUtils.isEmpty(time2) || StringUtils.isEmpty(time)) {
                        tvTime1.setText(time);
                        prescriptionStart = time;
                        return;
                    }
                    long millis = TimeUtils.string2Millis(time, "yyyy.MM.dd");
                    long endMillis = TimeUtils.string2Millis(time2, "yyyy.MM.dd");

                    // A start after the end is refused and the old start is kept; the same day is
                    // allowed.
                    if (millis > endMillis) {
                        showToast("您选择的开始日期不能大于结束日期");
                        return;
                    }

                    tvTime1.setText(time);
                    prescriptionStart = time;
                }
            })
                    .setType(new boolean[]{true, true, true, false, false, false})
                    .setLabel("年", "月", "日", "时", "分", "秒")
                    .setOutSideCancelable(true)
                    .d(16)
                    .d(16)
                    .setSubmitColor(getResources().getColor(com.zenralia.phone.R.color.color_00c6c3))
                    .setCancelColor(getResources().getColor(com.zenralia.phone.R.color.color_00c6c3))
                    .setTextColorCenter(getResources().getColor(com.zenralia.phone.R.color.color_00c6c3))
                    .setTextColorOut(getResources().getColor(R.color.text_color_66))
                    .setContentTextSize(16)
                    .setLineSpacingMultiplier(2.0f)
                    .setDate(selectedDate)
                    .setGravity(Gravity.CENTER)
                    .setItemVisibleCount(8)
                    .setRangDate(currentDate, endDate)
                    .setDecorView(null)
                    .build();

        } else {
            endTimePicker = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {//选中事件回调
                    String time = formatDate(date);
                    String time2 = prescriptionStart;
                    if (StringUtils.isEmpty(time2) || StringUtils.isEmpty(time)) {
                        tvTime2.setText(time);
                        prescriptionEnd = time;
                        return;
                    }
                    long millis = TimeUtils.string2Millis(time, "yyyy.MM.dd");
                    long endMillis = TimeUtils.string2Millis(time2, "yyyy.MM.dd");

                    // An end before the start is refused and the old end is kept; the same day is
                    // allowed.
                    if (millis < endMillis) {
                        showToast("您选择的结束日期不能小于开始日期");
                        return;
                    }

                    tvTime2.setText(time);
                    prescriptionEnd = time;
                }
            })
                    .setType(new boolean[]{true, true, true, false, false, false})
                    .setLabel("年", "月", "日", "时", "分", "秒")
                    .setOutSideCancelable(true)
                    .d(16)
                    .d(16)
                    .setSubmitColor(getResources().getColor(com.zenralia.phone.R.color.color_00c6c3))
                    .setCancelColor(getResources().getColor(com.zenralia.phone.R.color.color_00c6c3))
                    .setTextColorCenter(getResources().getColor(com.zenralia.phone.R.color.color_00c6c3))
                    .setTextColorOut(getResources().getColor(R.color.text_color_66))
                    .setContentTextSize(16)
                    .setLineSpacingMultiplier(2.0f)
                    .setDate(selectedDate)
                    .setItemVisibleCount(8)
                    .setRangDate(currentDate, endDate)
                    .setDecorView(null)
                    .build();
        }

    }

    /**
     * Uses the same "yyyy.MM.dd" pattern the pickers parse with, so formatted dates compare
     * correctly by day. A new formatter is created on each call.
     */
    private String formatDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
        return format.format(date);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the @OnClick handler; the bound views must already be in
        // the content view by this point.
        ButterKnife.bind(this);

    }

    /**
     * Shows the wallet balance through the balance_0 string resource.
     */
    @BindView(R.id.balance_amount)
    TextView balanceAmount;

    /**
     * Asks the wallet service for the current user's money by username. Without companyBean it
     * shows a toast and sends nothing.
     */
    private void loadWalletMoney() {
        HashMap<String, String> args = new HashMap<>();
        if (companyBean == null) {
            showToast("查询用户失败，请重新进入！！！");
            return;
        }

        args.put("username", companyBean.getUsname());
        String jsonResult = JsonUtrls.toBase64Json("xxtx_wc", "memberWalletWebService",
                "selectWalletMoney", args);
        RequestModule.getInstance().baseRequest(RetrofitHttpRequest.getInstance().getRequest().selectWalletMoney(jsonResult),
                this, true, new ICallBack<List<MemberWallet>>() {

                    @Override
                    public void onSuccess(List<MemberWallet> memberWallet) {
                        handleWallet(memberWallet);
                    }

                    public void handleWallet(List<MemberWallet> memberWallet) {
                        // Only the first wallet's money is shown; an empty or null reply leaves
                        // the balance text unchanged.
                        if (memberWallet != null && memberWallet.size() > 0) {
                            String toalsPrice = memberWallet.get(0).getMoney();
                            showBalance(toalsPrice);
                        }
                    }

                    // A failed wallet query leaves the balance text as it was.
                    @Override
                    public void onFail(@NotNull ApiException e) {
                    }
                });
    }

    /**
     * Opens a non-cancelable dialog at the bottom of the screen with one number input. On confirm
     * it checks the value by type and writes it into target; on cancel it just closes.
     */
    private void showNumberInputDialog(final int type, final TextView target) {
        final Dialog dialog = new Dialog(SharingSettingsActivity.this, R.style.MapShowDialog);
        dialog.setContentView(R.layout.wc_grn_change_box_dialog_layout);
        dialog.setCancelable(false);

        int screenW = CustomViewUtil.getScreenWidth(getApplicationContext());
        LinearLayout layout = (LinearLayout) dialog.findViewById(com.zenralia.phone.R.id.layout);
        // The width is nine tenths of the screen, so a 1080-pixel screen gives 972.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenW * 9 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getApplicationContext(), 80));
        layout.setLayoutParams(layoutParams);

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);

        final TextView tv_right = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);
        TextView tv_left = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
        final EditText inputEdit = (EditText) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et);
        // Type 2 allows digits only; other types also allow a decimal point.
        if (type == 2) {
            inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }
        inputEdit.addTextChangedListener(new NumberTextWatcher(inputEdit));
        View tvTitle = dialog.findViewById(com.zenralia.phone.R.id.title);
        tvTitle.setVisibility(View.GONE);
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String value = inputEdit.getText().toString();
                if (type == 2) {
                    if (TextUtils.isEmpty(value)) {
                        showToast("您输入的人数上限不能为空");
                        return;
                    }
                    // A person limit of exactly "0" is refused here; the confirm click parses the
                    // text later.
                    if ("0".equals(value)) {
                        showToast("您输入的人数上限不能为0");
                        return;
                    }
                } else {
                    if (TextUtils.isEmpty(value)) {
                        showToast("您输入的价格不能为空");
                        return;
                    }
                    // Amount rules: reject any value that starts with "0" or is made only of
                    // zeros and dots, then any value that starts or ends with ".". For example,
                    // "12." is rejected.
                    if (value.startsWith("0") || value.matches("[0.]+")) {
                        showToast("您输入的价格不能为0");
                        return;
                    }

                    if (value.startsWith(".") || value.endsWith(".")) {
                        showToast(getResources().getString(R.string.input_error));
                        return;
                    }
                }
                // The value reaches target only after every check passes; a refused value leaves
                // the dialog open.
                target.setText(value);
                dialog.dismiss();
            }
        });

        tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Hides the keyboard on every close, whether from confirm or cancel.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                //隐藏软键盘
                ViewUtil.hideInputMethod(mContext, inputEdit);
            }
        });

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                //显示软键盘
                inputEdit.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtil.showInputMethod(mContext, inputEdit);
                    }
                }, 300);
            }
        });
        dialog.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful recharge that returns data updates the balance, using the "toalsPrice"
        // extra.
        if (requestCode == 1021 && resultCode == Activity.RESULT_OK) {
            //充值成功
            if (data != null) {
                String toalsPrice = data.getStringExtra("toalsPrice");
                showBalance(toalsPrice);
            }
        }
    }

    /**
     * A null or empty amount is shown as "0.00".
     */
    private void showBalance(String toalsPrice) {
        if (StringUtils.isEmpty(toalsPrice))
            toalsPrice = "0.00";
        balanceAmount.setText(getResources().getString(R.string.balance_0, toalsPrice));
    }
}
