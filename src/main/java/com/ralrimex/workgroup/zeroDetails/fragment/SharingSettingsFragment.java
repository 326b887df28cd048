/*
 * Lets a user view and edit the reward-sharing setting for one article. On first visibility it
 * asks the server for any stored setting and for the wallet balance, fills the form, and tracks
 * the two radio groups in fields. Amounts and the people limit are typed into a bottom dialog,
 * dates come from two lazily built day pickers, and the region comes from a province/city/area
 * picker built from cached data. Confirm validates the form, parses the amounts and compares total
 * with per-person cap, then sends every field with saveMode, which becomes update once a stored
 * setting has been loaded.
 */
package com.ralrimex.workgroup.zeroDetails.fragment;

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
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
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
import com.ralrimex.workgroup.zeroDetails.RechargeActivity;
import com.ralrimex.workgroup.zeroDetails.RewardPersonnelActivity;
import com.ralrimex.workgroup.zeroDetails.RewardRuleActivity;
import com.ralrimex.workgroup.zeroDetails.base.BaseUIFragment;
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
 * 知识裂变分享设置，分享设置的钱
 *
 */
public class SharingSettingsFragment extends BaseUIFragment {
    @BindView(com.quarefen.zerocode.R.id.get_back)
    LinearLayout getBack;
    @BindView(com.quarefen.zerocode.R.id.tv_tt)
    TextView tvTt;
    @BindView(R.id.iv_num)
    RelativeLayout ivNum;
    @BindView(R.id.total_bonus_layout)
    LinearLayout totalBonusLayout;
    @BindView(R.id.tv_sha)
    TextView tvSha;
    @BindView(R.id.tv_sex1)
    RadioButton tvSex1;
    @BindView(R.id.tv_sex2)
    RadioButton tvSex2;
    @BindView(R.id.share_sex_layout)
    RadioGroup shareSexLayout;
    @BindView(R.id.tv_time1)
    TextView tvTime1;
    @BindView(R.id.tv_six)
    TextView tvSix;
    @BindView(R.id.tv_time2)
    TextView tvTime2;
    @BindView(R.id.tv_jjje)
    TextView tvJjje;
    @BindView(R.id.tv_cz)
    TextView tvCz;
    @BindView(R.id.iv_ads)
    MarqueeControllableTextView ivAds;

    @BindView(R.id.tv_ads)
    TextView tvAds;
    @BindView(R.id.balance_amount)
    TextView balanceAmount;
    @BindView(com.quarefen.zerocode.R.id.rl_all)
    RelativeLayout rlAll;
    @BindView(R.id.tv_jjsx)
    TextView tvJjsx;
    @BindView(R.id.tv_rssx)
    TextView tvRssx;
    @BindView(R.id.tv_queren)
    TextView tvQueren;
    @BindView(com.quarefen.zerocode.R.id.jiantouImg)
    ImageView jiantouImg;
    @BindView(R.id.ed_yjj)
    TextView edYjj;
    @BindView(com.ralrimex.inoutstock.R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_yjljg)
    TextView tvYjljg;
    @BindView(R.id.ed_jjze)
    TextView edJjze;
    @BindView(R.id.ed_jjsx)
    TextView edJjsx;
    @BindView(R.id._ed_rs)
    TextView EdRs;
    @BindView(R.id.ed_rssx)
    TextView edRssx;
    @BindView(R.id.bonus_cap_layout)
    LinearLayout bonusCapLayout;
    @BindView(R.id.maximum_Number_Of_People_layout)
    LinearLayout maximumNumberOfPeopleLayout;
    @BindView(R.id.tv_yjlrs)
    TextView tvYjlrs;
    @BindView(R.id.tv_quxiao)
    TextView tvQuxiao;
    @BindView(R.id.tv_num)
    TextView tvNum;
    /**
     * Built on the first tap of tvTime1 and reused afterwards, so its selectable range starts at
     * the day it was built; endTimePicker works the same way for tvTime2.
     */
    private TimePickerView startTimePicker;
    private TimePickerView endTimePicker;
    @BindView(R.id.share_account_layout)
    RadioGroup shareAccountLayout;
    @BindView(R.id.tv_yg)
    RadioButton tvYg;
    @BindView(R.id.tv_hy)
    RadioButton tvHy;
    /**
     * Read once in initViews; loadWalletBalance needs it for the username, and insert mode reads
     * the creator from it.
     */
    private CompanyBean companyBean;//当前登录工作圈账号

    /**
     * Uses the same codes as the sex radio listener, where tvSex2 gives "1"; overwritten by a
     * loaded setting or by a radio change.
     */
    private String sexCode = "1";
    /**
     * Fixed article id, sent with every settings request and passed to RewardRuleActivity under
     * the key "articleid".
     */
    private String articleId = "2";
    private int personBonusCap;//单人总奖金上限
    private int upperLimitPerson;//分享人数上限
    /**
     * Set only from a loaded setting; no form control changes it, and it is sent back unchanged.
     */
    private int personNum;
    private String region;
    private String id;//本条设置信息的id
    private String prescriptionEnd;//结束时间
    private String prescriptionStart;//起始时间
    /**
     * Whole amount; confirm parses the text with intValueExact, so a fractional total is refused
     * there.
     */
    private int totalBonus;//总奖金
    private String rewardRules;//奖励规则
    /**
     * Written by the share-account radio listener: tvYg gives "0", tvHy gives "1".
     */
    private String sharePerson = "0";//是否是员工，0就是员工
    private int bonus;  //分享人获得奖励
    private String className;
    /**
     * Constant that is sent unchanged as createperson on every insert or update.
     */
    private String createPerson = "10000000000";//创建人
    @BindView(R.id.tv_jj)
    TextView tvJj;
    @BindView(R.id.tv_jlgz)
    TextView tvJlgz;
    /**
     * Built on first use in showAreaPicker and kept, so later taps only show it again.
     */
    private OptionsPickerView areaPicker; // 区域选择弹框
    /**
     * These three lists run in parallel: provinces.get(p) owns cities.get(p), and
     * areas.get(p).get(c) holds the areas of city c in province p, the nested shape the
     * three-level options picker reads.
     */
    private List<Province> provinces = new ArrayList<>();
    private ArrayList<ArrayList<City>> cities = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<Area>>> areas = new ArrayList<>();
    /**
     * Starts as "insert"; a select that returns a row switches it to "update", so confirm then
     * updates that row by its id.
     */
    private String saveMode = "insert";//保存设置的方式


    /**
     * initViews must run first, because loadWalletBalance reads companyBean and stops with a toast
     * when it is null.
     */
    @Override
    public void onFirstUserVisible() {
        initViews();
        loadSettings();
        bindListeners();
    }

    @Override
    public void onUserVisible() {

    }

    @Override
    public void onFirstUserInvisible() {

    }

    @Override
    public void onUserInvisible() {

    }

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {

    }

    @Override
    protected void setData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_share_setting;
    }

    /**
     * Caches the logged-in company account and sets the title; setControllable is turned on for
     * the region text.
     */
    public void initViews() {
        companyBean = PersonInfoManager.getInstance().getCompanyBean();
        tvTt.setText("分享设置");
        ivAds.setControllable(true);
    }

    /**
     * 保存或查询分享设置
     *
     * @param mode insert/update/selectByAsid
     */
    private void saveSetting(final String mode) {

        // The mode string is sent as the method of the settings web service, so one call shape
        // serves query, insert and update.
        Msg msg = new Msg("workcircle",
                "advertorialSettingWebService", mode);
        SharingSetting setting = new SharingSetting();
        setting.setArticleid(articleId);
        // For selectByAsid only the article id is filled, so the server looks the setting up by
        // article alone.
        if (mode.equals("insert") || mode.equals("update")) {
            Log.e("insert", "update");
            setting.setRegion(region);
            setting.setSex(sexCode);//性别
            setting.setPersonNum(personNum);//总人数
            setting.setPersonBonusCap(personBonusCap);//每人奖金上限
            setting.setId(id);//本条设置对应的id
            setting.setPrescriptionEnd(prescriptionEnd);//本次活动结束时间
            setting.setPrescriptionStart(prescriptionStart);//本次活动开始时间
            setting.setTotalBonus(totalBonus);//奖励总额
            setting.setRewardRules(rewardRules);//奖励规则
            setting.setSharePerson(sharePerson);
            setting.setBonus(bonus);
            setting.setClassName(className);
            setting.setCreateperson(createPerson);
            setting.setUpperLimitPerson(upperLimitPerson);
            // Only a new row gets a creator; an update identifies its row through the id loaded
            // earlier.
            if (mode.equals("insert")) {
                setting.setCreator(companyBean.getCreator());
            }
        }
        msg.getParaList().add(setting);

        // The whole message is encoded by Base64JsonCodec and sent through the getNewToken
        // request.
        String json = Base64JsonCodec.encode(msg);

        RequestModule.getInstance().baseRequest(RetrofitHttpRequest
                .getInstance().getRequest().getNewToken(json), this, new ICallBack() {

            @Override
            public void onSuccess(Object o) {
                // The response is cast without a check, so the server must return a list of
                // SharingSetting for every mode.
                handleSettings((List<SharingSetting>) o);
            }

            public void handleSettings(List<SharingSetting> list) {
                Log.e("fissionBean", "fissionBean" + list);

                // mode is captured by this callback, so the same handler tells a lookup reply from
                // a save reply.
                if (mode.equals("selectByAsid")) {
                    // A null or empty list leaves saveMode as "insert" and the form blank, so the
                    // next confirm creates a row.
                    if (list != null && list.size() > 0) {
                        saveMode = "update";
                        // Only the first row is used; every field is copied so that a later update
                        // sends back values the form does not show.
                        sexCode = list.get(0).getSex();
                        personNum = list.get(0).getPersonNum();
                        personBonusCap = list.get(0).getPersonBonusCap();
                        region = list.get(0).getRegion();
                        id = list.get(0).getId();
                        prescriptionEnd = list.get(0).getPrescriptionEnd();
                        prescriptionStart = list.get(0).getPrescriptionStart();
                        totalBonus = list.get(0).getTotalBonus();
                        rewardRules = list.get(0).getRewardRules();
                        sharePerson = list.get(0).getSharePerson();
                        bonus = list.get(0).getBonus();
                        className = list.get(0).getClassName();
                        upperLimitPerson = list.get(0).getUpperLimitPerson();

                        // The stored dates go straight into the fields the pickers compare, and
                        // those checks parse them with the pattern yyyy.MM.dd.
                        tvTime1.setText(prescriptionStart);
                        tvTime2.setText(prescriptionEnd);
                        // Integers are turned into text by concatenation; personNum and bonus are
                        // kept in fields but not shown.
                        edJjze.setText("" + totalBonus);
                        edJjsx.setText("" + personBonusCap);
                        EdRs.setText("" + upperLimitPerson);
                        ivAds.setText(region);

                        // tv_sex1 对应 "0"，与选择监听保持一致
                        if ("0".equals(sexCode)) {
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
                    // Any mode other than selectByAsid counts as a save, and success only shows a
                    // toast; the form keeps its values.
                    ToastUtils.showShort(mContent, "保存成功");
                }
            }

            @Override
            public void onFail(@NotNull ApiException e) {
                // A failed request is only logged, so the form stays as it was with no message to
                // the user.
                Log.e("ApiException", "异常", e);
            }
        });
    }

    /**
     * Keeps sexCode and sharePerson in step with the radio groups; a checked id that matches
     * neither button leaves the value unchanged.
     */
    public void bindListeners() {
        shareSexLayout.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.tv_sex1) {
                    sexCode = "0";

                } else if (i == R.id.tv_sex2) {
                    sexCode = "1";
                }
            }
        });
        shareAccountLayout.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.tv_yg) {
                    sharePerson = "0";//0代表员工

                } else if (i == R.id.tv_hy) {
                    sharePerson = "1";
                }
            }
        });
    }

    /**
     * Starts two independent requests; their replies may come back in either order, and each one
     * fills its own views.
     */
    public void loadSettings() {
        saveSetting("selectByAsid");
        loadWalletBalance();
    }

    /**
     * Single click handler for the listed views; the view id picks the action.
     */
    @OnClick({2131300663, R.id.tv_queren, R.id.tv_quxiao, R.id.iv_num, R.id.bonus_cap_layout, R.id.maximum_Number_Of_People_layout, R.id.tv_cz, R.id.tv_yjlrs, R.id.tv_yjljg, R.id.total_bonus_layout, R.id.tv_time1, R.id.tv_time2, R.id.iv_ads})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.total_bonus_layout://奖励总额
                // Type 1 allows decimal input; the chosen text is written into edJjze only when
                // the dialog confirms it.
                showInputDialog(1, edJjze);
                break;
            case R.id.iv_num://输入分享规则
                Bundle saveBundle = new Bundle();
                saveBundle.putString("articleid", articleId);
                launcher(mActivity, RewardRuleActivity.class, saveBundle);
                break;
            case R.id.bonus_cap_layout://每人奖励上限
                showInputDialog(1, edJjsx);
                break;
            case R.id.maximum_Number_Of_People_layout://最大人数上限
                // Type 2 allows digits only, for the people limit.
                showInputDialog(2, EdRs);
                break;
            case R.id.tv_cz://充值
                // Request code 1021 is matched in onActivityResult, which reads the new balance
                // from the result.
                launcherResult(1021, mActivity, RechargeActivity.class);
                break;

            case R.id.tv_yjljg://奖励记录结果
                launcher(mActivity, RewardPersonnelActivity.class);
                break;

            case R.id.tv_yjlrs://奖励记录人数
                launcher(mActivity, RewardPersonnelActivity.class);
                break;
            case R.id.tv_queren:
                // Checks run in order and the first missing value shows its toast and stops; both
                // dates are checked on the fields, not on the text views.
                if (StringUtils.isEmpty(edJjze.getText().toString())) {
                    showToast("请输入奖金总额");
                    return;
                } else if (StringUtils.isEmpty(edJjsx.getText().toString())) {
                    showToast("请输入奖金上限");
                    return;
                } else if (StringUtils.isEmpty(EdRs.getText().toString())) {
                    showToast("请输入人数上限");
                    return;
                } else if (StringUtils.isEmpty(prescriptionStart)) {
                    showToast("请选择开始日期");
                    return;
                } else if (StringUtils.isEmpty(prescriptionEnd)) {
                    showToast("请选择结束日期");
                    return;
                } else if (StringUtils.isEmpty(ivAds.getText().toString())) {
                    showToast("请选择省市区域");
                    return;
                }
                // intValueExact throws ArithmeticException when the value has a fractional part or
                // does not fit an int: "12.0" gives 12, "12.5" is refused. Malformed text throws
                // NumberFormatException, and both cases show the input error.
                try {
                    totalBonus = new BigDecimal(edJjze.getText().toString()).intValueExact();
                    personBonusCap = new BigDecimal(edJjsx.getText().toString()).intValueExact();
                } catch (NumberFormatException | ArithmeticException e) {
                    showToast(getResources().getString(R.string.input_error));
                    return;
                }
                upperLimitPerson = Integer.parseInt(EdRs.getText().toString());
                // The region is taken from the text the area picker wrote, which is the province,
                // city and area names joined.
                region = ivAds.getText().toString();

                // Equal values pass: a total of 100 with a cap of 100 is saved, while a total of
                // 100 with a cap of 150 is refused.
                if (totalBonus < personBonusCap) {
                    showToast("输入的奖励总额小于每人奖金上限");
                    return;
                }

                // saveMode decides whether this confirm inserts a new row or updates the loaded
                // one.
                saveSetting(saveMode);
                break;
            case R.id.tv_quxiao:
                finishActivity();
                break;

            case R.id.tv_time1:
                // The picker is built on first use and reused afterwards; the second null check
                // only shows it once it exists.
                if (startTimePicker == null) {
                    initTimePicker("1");
                }
                if (startTimePicker != null) {
                    startTimePicker.show();
                }
                break;
            case R.id.tv_time2:
                if (endTimePicker == null) {
                    initTimePicker("2");
                }
                if (endTimePicker != null) {
                    endTimePicker.show();
                }
                break;

            case R.id.iv_ads: // 弹出选择省市区弹框
                showAreaPicker();
                break;
        }
    }

    /**
     * On the first call it shows a loading dialog, loads provinces through PcMemberCache, fills
     * the three parallel lists and builds the picker; later calls just show the existing picker.
     */
    private void showAreaPicker() {
        if (areaPicker == null) {
            LoadingDialog dialog = new LoadingDialog(mActivity, "加载中...");
            dialog.show();
            PcMemberCache.getInstance().loadProvinces(mActivity,
                    new PcMemberCache.IGetProvinceLisenter() {

                        @Override
                        public void getProvince(List<Province> ps) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            // On a null result the lists stay empty and areaPicker stays null, so
                            // the next tap tries the load again.
                            if (ps == null) {
                                showToast("获取全国数据异常,请重试");
                                return;
                            }
                            // Every province adds exactly one entry to each of the three lists,
                            // which keeps the province indexes aligned across them.
                            for (Province p : ps) {
                                provinces.add(p);
                                List<City> list = p.getCitys();
                                ArrayList<ArrayList<Area>> childAs = new ArrayList<ArrayList<Area>>();
                                if (list != null) {
                                    for (City c : list) {
                                        childAs.add(new ArrayList<>(c.getAreas()));
                                    }
                                }
                                areas.add(childAs);
                                // A province without a city list still gets empty city and area
                                // lists, so the indexes of later provinces do not shift.
                                cities.add(list != null ? new ArrayList<City>(list) : new ArrayList<City>());
                            }
                            initAreaPicker();
                        }
                    });

        } else {
            areaPicker.show();
        }
    }

    /**
     * Builds the three-level options picker over the parallel lists and shows it straight away;
     * selecting writes the region text.
     */
    private void initAreaPicker() {
        areaPicker = new OptionsPickerBuilder(mActivity,
                new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2,
                                                int options3, View v) {
                        // The names are joined with no separator, so a selected province, city and
                        // area become one string in ivAds.
                        String total = "";
                        // Each part falls back to "" when its list is empty, so an empty level
                        // adds nothing to the text.
                        String tx = provinces.size() > 0 ? provinces.get(options1).getProvince() : "";
                        total += tx;
                        tx = cities.size() > 0 && cities.get(options1).size() > 0 ? cities.get(options1)
                                .get(options2).getCity() : "";
                        total += tx;
                        tx = cities.size() > 0 && areas.get(options1).size() > 0 && areas.get(options1).get(options2).size() > 0 ? areas.get(options1)
                                .get(options2).get(options3).getArea() : "";
                        total += tx;
                        ivAds.setText(total);
                    }
                }).setTitleText("城市选择").setOutSideCancelable(true).d(16).d(16).setTitleColor(getResources().getColor(R.color.color_F28000))
                .setSubmitColor(getResources().getColor(com.zenralia.phone.R.color.color_00c6c3))
                .setCancelColor(getResources().getColor(com.zenralia.phone.R.color.color_00c6c3))
                .setTextColorCenter(getResources().getColor(com.zenralia.phone.R.color.color_00c6c3))
                .setTextColorOut(getResources().getColor(R.color.text_color_66)).setContentTextSize(16)
                .setLineSpacingMultiplier(2.0f)
                .setItemVisibleCount(8).build();
        // The picker reads the three lists directly, so they must be filled before this runs.
        areaPicker.setPicker(provinces, cities, areas);
        areaPicker.show();

    }

    /**
     * Type "1" builds the start picker and any other value builds the end picker. Both show only
     * year, month and day, start at today's date and allow dates from now onward, and each
     * selection is formatted as yyyy.MM.dd before it is checked against the other date.
     */
    private void initTimePicker(String type) {
        //时间选择器
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Date dateNow = new Date(System.currentTimeMillis());
        startDate.setTime(dateNow);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2099, 12, 30);
        if (type.equals("1")) {
            startTimePicker = new TimePickerBuilder(mContent, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    String time = formatDate(date);
                    // A start later than the chosen end is refused and the field keeps its old
                    // value; the same day for both is allowed.
                    if (!StringUtils.isEmpty(prescriptionEnd) && !StringUtils.isEmpty(time)) {
                        if (TimeUtils.string2Millis(time, "yyyy.MM.dd") > TimeUtils.string2Millis(prescriptionEnd, "yyyy.MM.dd")) {
                            showToast("您选择的开始日期不能大于结束日期");
                            return;
                        }
                    }
                    tvTime1.setText(time);
                    prescriptionStart = time;//本次活动开始时间

                }
            })
                    .setType(new boolean[]{true, true, true, false, false, false})
                    .setLabel("年", "月", "日", "时", "分", "秒")
                    .setOutSideCancelable(true)
                    .d(16).d(16).setSubmitColor(getResources().getColor(com.zenralia.phone.R.color.color_00c6c3))
                    .setCancelColor(getResources().getColor(com.zenralia.phone.R.color.color_00c6c3)).setTextColorCenter(getResources().getColor(com.zenralia.phone.R.color.color_00c6c3))
                    .setTextColorOut(getResources().getColor(R.color.text_color_66)).setContentTextSize(16)
                    .setLineSpacingMultiplier(2.0f)
                    .setDate(selectedDate)
                    .setGravity(Gravity.CENTER)
                    .setItemVisibleCount(8).setRangDate(startDate, endDate)
                    .setDecorView(null)
                    .build();
        } else {
            endTimePicker = new TimePickerBuilder(mContent, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    String time = formatDate(date);
                    if (!StringUtils.isEmpty(prescriptionStart) && !StringUtils.isEmpty(time)) {
                        // An end earlier than the chosen start is refused; an equal day passes,
                        // matching the start picker's check.
                        if (TimeUtils.string2Millis(time, "yyyy.MM.dd") < TimeUtils.string2Millis(prescriptionStart, "yyyy.MM.dd")) {
                            showToast("您选择的结束日期不能小于开始日期");
                            return;
                        }
                    }
                    tvTime2.setText(time);
                    prescriptionEnd = time;//本次活动结束时间

                }
            })
                    .setType(new boolean[]{true, true, true, false, false, false})
                    .setLabel("年", "月", "日", "时", "分", "秒")
                    .setOutSideCancelable(true)
                    .d(16).d(16).setSubmitColor(getResources().getColor(com.zenralia.phone.R.color.color_00c6c3))
                    .setCancelColor(getResources().getColor(com.zenralia.phone.R.color.color_00c6c3)).setTextColorCenter(getResources().getColor(com.zenralia.phone.R.color.color_00c6c3))
                    .setTextColorOut(getResources().getColor(R.color.text_color_66)).setContentTextSize(16)
                    .setLineSpacingMultiplier(2.0f)
                    .setDate(selectedDate)
                    .setItemVisibleCount(8).setRangDate(startDate, endDate)
                    .setDecorView(null)
                    .build();
        }

    }

    /**
     * Gives the yyyy.MM.dd text that both pickers later parse back with the same pattern for their
     * order checks; a new SimpleDateFormat is made on each call, with the default locale and time
     * zone.
     */
    private String formatDate(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
        return simpleDateFormat.format(date);
    }

    /**
     * 查询钱包余额
     */
    private void loadWalletBalance() {
        HashMap<String, String> paramMap = new HashMap<>();
        if (companyBean == null) {
            showToast("查询用户失败，请重新进入！！！");


            return;
        }
        paramMap.put("username", companyBean.getUsname());

        // Packs the service name, method name and parameter map into the JSON request body.
        String json = JsonUtrls.toBase64Json("xxtx_wc", "memberWalletWebService", "selectWalletMoney", paramMap);
        RequestModule.getInstance().baseRequest(RetrofitHttpRequest.getInstance()
                .getRequest().selectWalletMoney(json), this, true, new ICallBack() {

            @Override
            public void onSuccess(Object o) {
                handleWallets((List<MemberWallet>) o);
            }

            public void handleWallets(List<MemberWallet> list) {

                if (list != null && list.size() > 0) {
                    String money = list.get(0).getMoney();
                    showBalance(money);
                }
            }

            @Override
            public void onFail(@NotNull ApiException e) {
            }
        });
    }

    /**
     * Shows a bottom dialog that edits one value and writes it into target only when confirmed.
     * Type 2 takes a whole, non-zero people limit; any other type takes a non-zero amount that may
     * have a decimal part. setCancelable(false) means only the two buttons close it.
     */
    private void showInputDialog(final int type, final TextView target) {

        final Dialog dialog = new Dialog(mActivity, R.style.MapShowDialog);
        dialog.setContentView(R.layout.wc_grn_change_box_dialog_layout);
        dialog.setCancelable(false);
        int width = CustomViewUtil.getScreenWidth(mContent);

        LinearLayout layout = (LinearLayout) dialog
                .findViewById(com.zenralia.phone.R.id.layout);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                width * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, CustomViewUtil.computeDimension(mActivity, 80));
        layout.setLayoutParams(params);

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);

        final TextView confirmButton = (TextView) dialog
                .findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);
        TextView cancelBtn = (TextView) dialog
                .findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
        final EditText editText = (EditText) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et);
        if (type == 2) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            editText.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL
                    | InputType.TYPE_CLASS_NUMBER);
        }
        editText.addTextChangedListener(new NumberTextWatcher(editText));
        View tvTitle = dialog.findViewById(com.zenralia.phone.R.id.title);
        // The dialog layout's title view is hidden, so the dialog shows only the input and the two
        // buttons.
        tvTitle.setVisibility(View.GONE);
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String edit = editText.getText().toString();
                if (type == 2) {
                    if (TextUtils.isEmpty(edit)) {
                        showToast("您输入的人数上限不能为空");
                        return;
                    } else if ("0".equals(edit)) {
                        showToast("您输入的人数上限不能为0");

                        return;
                    }
                } else {
                    if (TextUtils.isEmpty(edit)) {
                        showToast("您输入的价格不能为空");

                        return;
                    } else if (edit.matches("0+(\\.0*)?")) {
                        showToast("您输入的价格不能为0");
                        return;
                    } else if (edit.startsWith(".") || edit.endsWith(".")) {
                        showToast(getResources().getString(
                                R.string.input_error));
                        return;
                    }
                }

                // The target view holds the only copy of the value until confirm parses it.
                target.setText(edit);
                dialog.dismiss();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Hiding the keyboard on dismiss covers both buttons, since each closes the dialog this
        // way.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.hideInputMethod(mContent, editText);
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The keyboard request is posted 300 ms after the dialog is shown.
                editText.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        ViewUtil.showInputMethod(mContent, editText);
                    }
                }, 300);
            }
        });
        dialog.show();

    }

    /**
     * Reacts only to the recharge request 1021 finishing with RESULT_OK and data; the extra
     * "toalsPrice" is shown as the new balance, and when it is missing showBalance falls back to
     * 0.00.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1021 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String balance = data.getStringExtra("toalsPrice");
                showBalance(balance);
            }
        }
    }

    /**
     * 显示余额，如果为空或null或则显示0.00
     *
     * @param balance
     */
    private void showBalance(String balance) {
        if (StringUtils.isEmpty(balance)) {
            balance = "0.00";
        }
        // The value is put into the balance_0 string resource, so the text around the number comes
        // from resources.
        balanceAmount.setText(getResources().getString(R.string.balance_0,
                balance));
    }
}
