/*
 * Collects and submits a customer profile for the fan passed in the intent extra "wechatfuns".
 * onCreate first runs bindViews, which builds the form and starts one asynchronous option-list
 * request per selector. It then runs loadData, which requests any saved profile and the company's
 * source list. When the profile query returns a record, existingProfile and editMode are set and
 * fillForm copies the record into the form; fillForm runs again as each later option list arrives,
 * so selections can be checked once their items exist. Voice recordings, relation and store
 * friends write into the shared profileBean as the user acts, while text and selections are copied
 * in only on confirm, which inserts or updates the dossier and, on success, posts
 * EventBusBean(501) and finishes.
 */
package com.ralrimex.workgroup.WechatFuns.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.BottomBar;
import com.ralrimex.apkplug.common.view.PopupMenu;
import com.ralrimex.apkplug.menu.MenuHelper;
import com.ralrimex.apkplug.view.picker.LunarCalendarPicker;
import com.ralrimex.apkplug.view.picker.LunarCalendarPickerDialog;
import com.ralrimex.apkplug.view.picker.PickerDataSet;
import com.ralrimex.apkplug.view.picker.TimePicker;
import com.ralrimex.workgroup.WechatFuns.beans.CustomerProfileBean;
import com.ralrimex.workgroup.WechatFuns.beans.WechatFunsBeans;
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.base.SingleBean;
import com.ralrimex.workgroup.baselibrary.beans.ChoiceMemberBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.RecordVoiceUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.FlowMulitSelectionView;
import com.ralrimex.workgroup.baselibrary.view.FlowRadioView;
import com.ralrimex.workgroup.baselibrary.view.PlayVoiceView;
import com.ralrimex.workgroup.baselibrary.view.RecordDiallog;
import com.ralrimex.workgroup.beans.ConsumerSourceBean;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.manager.InitDataUtil;
import com.ralrimex.workgroup.utils.LocationUtil;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import org.xutils.common.Callback.Cancelable;

import de.greenrobot.event.EventBus;

import debug.MainApplication;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AddWechatFunsProfileActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Fan identifier, assigned in loadData from the intent bean. It is the dossier username, the
     * key of the profile query and the owner passed to every recording. It is still null while
     * bindViews runs, so listeners read it only when they fire.
     */
    private String openid;
    /**
     * Current company from InitDataUtil. Its cid scopes every server query and is stored on the
     * submitted profile.
     */
    private CompanyBean companyBean;
    /**
     * Profile being built for submission. Voice paths, relation and store friends are written here
     * as the user acts. The remaining fields are copied in by the confirm handler.
     */
    private CustomerProfileBean profileBean;
    private View bodyView;
    private Button confirmButton;
    /**
     * Reassigned to a new list on each buildSexOptions call.
     */
    private List<SingleBean> singleBeanOptions;
    private TextView editTimeText;
    private TextView editPersonText;
    private EditText consumptionEdit;
    private EditText addressEdit;
    private EditText familyConditionEdit;
    private EditText habbitsEdit;
    private EditText taboosEdit;
    private EditText ageLimitEdit;
    /**
     * Its text is compared with the just_add string on confirm, so that label is never stored as a
     * friend list.
     */
    private TextView storeFriendsText;
    private ImageView storeFriendsImage;
    private EditText satisfiedEdit;
    private EditText discontentEdit;
    /**
     * Relation label; confirm uses the same just_add check on it as on the store-friends label.
     */
    private TextView relationText;
    private ImageView relationImage;
    private EditText remarkEdit;
    private PlayVoiceView relationVoiceView;
    private TextView titleText;
    /**
     * True only after the profile query returns a record. It makes confirm call
     * updateConsumerDossier instead of insertConsumerDossier.
     */
    private boolean editMode;
    /**
     * Profile already saved on the server for this fan, or null. While it is non-null, confirm
     * skips validateInput and each option-list callback re-runs fillForm.
     */
    private CustomerProfileBean existingProfile;
    private FlowMulitSelectionView sourceSelectionView;
    private FlowRadioView consumptionLevelView;
    private FlowRadioView maleAgeView;
    private FlowRadioView femaleAgeView;
    private FlowRadioView sexView;
    private FlowRadioView dutiesView;
    private FlowRadioView propertyView;
    private FlowMulitSelectionView buyDecisionView;
    private FlowMulitSelectionView inactiveView;
    private FlowMulitSelectionView drawsView;
    private PlayVoiceView familyConditionVoiceView;
    private PlayVoiceView addressVoiceView;
    private PlayVoiceView habbitVoiceView;
    private PlayVoiceView tabooVoiceView;
    private PlayVoiceView storeFriendsVoiceView;
    private PlayVoiceView discontentVoiceView;
    private PlayVoiceView satisfiedVoiceView;
    private ImageView locationImage;
    private WechatFunsBeans wechatFunsBean;
    private PlayVoiceView remarkVoiceView;
    private TextView birthdayAgeText;
    private TextView birthdayText;
    private ImageView birthdayImage;
    private View bottomButtonView;
    /**
     * Copy of the options loaded for type "L". levelOf reads indexes 0 to 3 from it, so it needs
     * at least four entries in that order.
     */
    private List<SingleBean> consumptionLevels = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On the app's first launch the screen closes before any layout is set, so nothing below
        // runs.
        if (MainApplication.getInstance().isFirstLaunch()) {
            finish();
            return;
        }
        bodyView = setBodyLayout(R.layout.wc_addcustomer_layout);

        getTopBar().setTopBarTitle("粉丝档案");
        // The padding keeps the form clear of the top and bottom bars drawn over it.
        bodyView.setPadding(0, getTopBarHeight(), 0, getBottomBarHeight());

        // Starts empty and is filled from the form, the pickers and the recordings.
        profileBean = new CustomerProfileBean();
        // This is null when the extra is absent; loadData checks for that before reading it.
        wechatFunsBean = (WechatFunsBeans) getIntent().getSerializableExtra("wechatfuns");
        companyBean = InitDataUtil.getInstance().getCurrentCompanyBean();

        // bindViews has to come before loadData, because loadData sets the jid on views found
        // there and its callbacks fill those views.
        bindViews();

        loadData();

        // The bottom bar is installed last; its confirm handler reads the views and beans set up
        // above.
        initBottomBar8();

        // Pan mode moves the window so that a focused field stays above the keyboard, instead of
        // resizing the form.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * Replaces the standard bottom bar with a custom view that holds one confirm button. The
     * right-hand button and the divider line are hidden.
     */
    private void initBottomBar8() {
        bottomButtonView = getLayoutInflater().inflate(R.layout.wc_bottom_button_layout, null);
        confirmButton = (Button) bottomButtonView.findViewById(com.zenralia.phone.R.id.bottom_left_btn);
        bottomButtonView.findViewById(com.zenralia.phone.R.id.bottom_right_btn).setVisibility(View.GONE);
        confirmButton.setText(R.string.confirm_and_submit);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A form for an already saved profile is submitted without validateInput. A new
                // one must first pass every required-selection check.
                if ((existingProfile != null || validateInput())) {
                    profileBean.setUsername(openid);
                    // The fan's name is used as the profile name, falling back to openid when the
                    // name is empty.
                    profileBean.setName(wechatFunsBean.getName());
                    if (TextUtils.isEmpty(wechatFunsBean.getName()))
                        profileBean.setName(openid);
                    profileBean.setCid(companyBean.getCid());
                    profileBean.setResponsible(wechatFunsBean.getAdviser());
                    // The logged-in member is recorded as the contactor.
                    MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
                    profileBean.setContactor(memberBean.getUsername());
                    // The relation label shows the just_add string when nothing was chosen, so
                    // only real text is copied. onActivityResult may already have set the same
                    // value.
                    if (!(relationText.getText().toString().equals(ResourceUtil.getStringById(R.string.just_add)))) {
                        profileBean.setRelation(relationText.getText().toString());
                    }
                    // Multi-selections are stored as one comma-joined string, the same form
                    // fillForm later passes back to setCheck with ",".
                    profileBean.setSource(sourceSelectionView.getSelectAll(","));
                    if (!TextUtils.isEmpty(consumptionEdit.getText().toString())) {
                        // The yuan sign is stripped so only the number is sent. For example,
                        // "¥3000" becomes "3000".
                        String consumption = consumptionEdit.getText().toString().replace("¥","");
                        profileBean.setConsumption(consumption);
                    }
                    profileBean.setConsumptionlevel(consumptionLevelView.getSelectText());
                    // Optional text fields are copied only when non-empty, so a blank field leaves
                    // its profileBean value unset.
                    if (!TextUtils.isEmpty(habbitsEdit.getText().toString())) {
                        profileBean.setHabbits(habbitsEdit.getText().toString());
                    }
                    if (!TextUtils.isEmpty(taboosEdit.getText().toString())) {
                        profileBean.setTaboos(taboosEdit.getText().toString());
                    }
                    if (!TextUtils.isEmpty(addressEdit.getText().toString())) {
                        profileBean.setAddress(addressEdit.getText().toString());
                    }
                    if (!TextUtils.isEmpty(remarkEdit.getText().toString())) {
                        profileBean.setRemark(remarkEdit.getText().toString());
                    }
                    if (!TextUtils.isEmpty(familyConditionEdit.getText().toString())) {
                        profileBean.setFamilycondition(familyConditionEdit.getText().toString());
                    }
                    if (!TextUtils.isEmpty(ageLimitEdit.getText().toString())) {
                        profileBean.setAgelimit(ageLimitEdit.getText().toString());
                    }
                    if (!TextUtils.isEmpty(satisfiedEdit.getText().toString())) {
                        profileBean.setSatisfied(satisfiedEdit.getText().toString());
                    }
                    if (!TextUtils.isEmpty(discontentEdit.getText().toString())) {
                        profileBean.setDiscontent(discontentEdit.getText().toString());
                    }
                    // The store-friends text is stored only when it is non-empty and not the
                    // just_add string.
                    if (!TextUtils.isEmpty(storeFriendsText.getText().toString())
                            && !storeFriendsText.getText().toString().equals(ResourceUtil.getStringById(R.string.just_add))) {
                        profileBean.setStorefriends(storeFriendsText.getText().toString());
                    }
                    // Duties, buy decision and sex are copied only when a value is selected.
                    if (!TextUtils.isEmpty(dutiesView.getSelectText())) {
                        profileBean.setDuties(dutiesView.getSelectText());
                    }
                    if (!TextUtils.isEmpty(buyDecisionView.getSelectAll(","))) {
                        profileBean.setBuydecision(buyDecisionView.getSelectAll(","));
                    }
                    if (!TextUtils.isEmpty(sexView.getSelectText())) {
                        profileBean.setSex(sexView.getSelectText());
                    }
                    // Age comes from the age view that matches the chosen sex. Male reads
                    // maleAgeView; any other text reads femaleAgeView, mirroring which view is
                    // shown.
                    if (sexView.getSelectText().equals(ResourceUtil.getStringById(R.string.male))) {
                        profileBean.setAge(maleAgeView.getSelectText());
                    } else {
                        profileBean.setAge(femaleAgeView.getSelectText());
                    }
                    if (!TextUtils.isEmpty(birthdayText.getText().toString())) {
                        profileBean.setBirthday(birthdayText.getText().toString());
                    }
                    // Property, draws and inactivity are copied as the selectors return them, with
                    // no emptiness check.
                    profileBean.setProperty(propertyView.getSelectText());
                    profileBean.setDraws(drawsView.getSelectAll(","));
                    profileBean.setInactivite(inactiveView.getSelectAll(","));
                    // Creation time is set to now on both insert and update.
                    profileBean.setCreatetime(DateUtil.getCurrentDateTime());
                    // editMode, set by the profile query in loadData, decides which request is
                    // sent. A save made before that query answers goes out as an insert.
                    if (!editMode) {
                        Cancelable t = LogicHttpImpl.create(AddWechatFunsProfileActivity.this).insertConsumerDossier(profileBean, false, new IInterFace.IOkOrFailureLisenter() {
                            @Override
                            public void getResult(boolean b) {
                                if (b) {
                                    // Event 501 is posted and the screen closes only on success.
                                    // On failure the form stays open with its input.
                                    EventBus.getDefault().post(new EventBusBean(501));
                                    finish();
                                }
                            }
                        });
                        // Each request's Cancelable is handed to the base activity through
                        // addHttpHandler, as every request in this activity does.
                        addHttpHandler(t);
                    } else {
                        if (existingProfile != null) {
                            // The saved record's id identifies which dossier is updated.
                            profileBean.setId(existingProfile.getId());
                        }
                        // The current member is recorded as the modifier, and only on updates.
                        profileBean.setModifyer(PersonInfoManager.getInstance().getMemberBean().getUsername());
                        Cancelable t = LogicHttpImpl.create(AddWechatFunsProfileActivity.this).updateConsumerDossier(profileBean, false, new IInterFace.IOkOrFailureLisenter() {
                            @Override
                            public void getResult(boolean b) {
                                if (b) {
                                    EventBus.getDefault().post(new EventBusBean(501));
                                    finish();
                                }
                            }
                        });
                        addHttpHandler(t);
                    }

                }
            }

        });
        // The divider in the custom view is hidden before the view becomes the bar's content.
        bottomButtonView.findViewById(com.zenralia.phone.R.id.line).setVisibility(View.GONE);
        getBottomBar().setBottomBarStyle(BottomBar.BottomBarStyle.BOTTOM_BAR_CUSTOM_STYLE);
        getBottomBar().setBottomBarCustomView(bottomButtonView);
        getBottomBar().show();

    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Without a fan bean, openid stays null and the title keeps its layout text.
        if (wechatFunsBean != null) {
            openid = wechatFunsBean.getOpenid();
            // The jid set here replaces the null passed in bindViews, which ran before openid was
            // known.
            dutiesView.setJid(openid);
            buyDecisionView.setJid(openid);
            if (!TextUtils.isEmpty(wechatFunsBean.getName()))
                titleText.setText(ResourceUtil.getStringById(R.string.customer_profile_title, wechatFunsBean.getName()));
        }
        // Edit time and editor name are built from string resources and rendered as HTML.
        String time = ResourceUtil.getStringById(R.string.edit_time, DateUtil.getCurrentDate());
        editTimeText.setText(Html.fromHtml(time));
        String editPersonName = ResourceUtil.getStringById(R.string.edit_person, PersonInfoManager.getInstance().getMemberBean().getName());
        editPersonText.setText(Html.fromHtml(editPersonName));

        // 查询是否已经添加了客户档案，如果添加了，即为编辑模式
        Cancelable t = LogicHttpImpl.create(this).queryConsumerDossierById(openid, companyBean.getCid(), true, new IInterFace.QueryConsumerDossierByIdListener() {
            @Override
            public void getResult(CustomerProfileBean profile) {
                // A returned profile switches the screen to edit mode. fillForm runs now and again
                // as option lists arrive, because a selector can only check items it already
                // holds.
                if (profile != null) {
                    existingProfile = profile;
                    editMode = true;
                    fillForm();
                }
            }
        });
        addHttpHandler(t);

        // Source options are requested only when a company id is available.
        if ((companyBean != null) && (companyBean.getCid() != null)) {
            // 查询客户来源
            Cancelable cus = LogicHttpImpl.create(this).queryCustomerFromByCid(companyBean.getCid(), false, new IInterFace.ICustomerFromByCidListener() {
                @Override
                public void getResult(List<ConsumerSourceBean> list) {
                    // A null or empty source list leaves the selector unchanged.
                    if ((list != null) && (list.size() > 0)) {
                        // Each source is converted to a SingleBean carrying its id and name for
                        // the selector.
                        List<SingleBean> singleBeens = new ArrayList<SingleBean>();
                        for (ConsumerSourceBean bean : list) {
                            SingleBean single = new SingleBean();
                            single.setId(bean.getId());
                            single.setName(bean.getName());
                            singleBeens.add(single);
                        }

                        sourceSelectionView.setList(singleBeens);

                        // The source list may arrive after the profile, so saved sources are
                        // checked here too. A value of "A,B" checks both items.
                        if ((existingProfile != null) && (!TextUtils.isEmpty(existingProfile.getSource())))
                            sourceSelectionView.setCheck(existingProfile.getSource(), ",");
                    }
                }
            });
            addHttpHandler(cus);
        }
    }

    /**
     *  加载单选项：客户级别 年龄 职务 家庭资产
     */
    public void loadRadioOptions(final String type, final FlowRadioView radioView) {
        // Fetches the options for one type code into a radio view; the "L" list is also cached for
        // levelOf. A null or empty result leaves the view as it is.
        Cancelable t = LogicHttpImpl.create(this).selectCustom(null, null, companyBean.getCid(), null, type, false, new IInterFace.ISelectCustomLisenter() {
            @Override
            public void getResult(List<SingleBean> list) {
                if ((list != null) && (list.size() > 0)) {
                    radioView.setList(list);
                    // Only the consumption-level list feeds the amount-to-level mapping. clear and
                    // addAll keep the same list instance in the field.
                    if (type.equals("L")) {
                        consumptionLevels.clear();
                        consumptionLevels.addAll(list);
                    }
                    // The profile may have been applied before these options existed, so the whole
                    // form is refilled to check the saved choice.
                    if(existingProfile!=null) {
                        fillForm();
                    }
                }
            }
        });
        addHttpHandler(t);
    }


    /**
     *  加载多选项：购买决策 客户画像 客户活跃度
     */
    public void loadMultiOptions(final String type, final FlowMulitSelectionView view) {
        // Same flow as loadRadioOptions, but for multi-select views and without any caching.
        Cancelable t = LogicHttpImpl.create(this).selectCustom(null, null, companyBean.getCid(), null, type, false, new IInterFace.ISelectCustomLisenter() {
            @Override
            public void getResult(List<SingleBean> list) {
                if ((list != null) && (list.size() > 0)) {
                    view.setList(list);
                    if(existingProfile!=null) {
                        fillForm();
                    }
                }
            }
        });
        addHttpHandler(t);
    }

    /**
     * Maps a yearly amount to a level name by its index in consumptionLevels. 0 to 5000 gives
     * index 3; above 5000 up to 20000 gives index 2; above 20000 up to 50000 gives index 1.
     * Anything higher, or a negative amount, gives index 0. For example, 12000 picks index 2 and
     * 80000 picks index 0.
     */
    private String levelOf(String source) {
        // Float.valueOf throws NumberFormatException for text that is not a number, such as
        // "1.2.3".
        Float value = Float.valueOf(source);
        // With fewer than four cached levels, List.get throws IndexOutOfBoundsException for the
        // higher indexes.
        if ((value >= 0.0f) && (value <= 5000.0f))
            return consumptionLevels.get(3).getName();
        else if ((value > 5000.0f) && (value <= 20000.0f))
            return consumptionLevels.get(2).getName();
        else if ((value > 20000.0f) && (value <= 50000.0f))
            return consumptionLevels.get(1).getName();
        else
            return consumptionLevels.get(0).getName();

    }

    /**
     * Copies existingProfile into the form field by field, and does nothing when no profile
     * exists. It can run several times, each time writing the same values.
     */
    private void fillForm() {
        if (existingProfile != null) {
            if (!TextUtils.isEmpty(existingProfile.getBirthday())) {
                birthdayText.setText(existingProfile.getBirthday());
                Date date = new Date();
                int currentYear = DateUtil.getYearOfNow(date);
                // Only the part before the first dash is read as the birth year, so months and
                // days are ignored. A stored year of 1990 gives the current year minus 1990.
                int birthyearTemp = Integer.valueOf(existingProfile.getBirthday().split("-")[0]);
                int age = currentYear - birthyearTemp;
                birthdayAgeText.setText("年龄：" + age + "岁");
            }
            if (!TextUtils.isEmpty(existingProfile.getSource())) {
                sourceSelectionView.setCheck(existingProfile.getSource(), ",");
            }
            if (!TextUtils.isEmpty(existingProfile.getConsumption())) {
                consumptionEdit.setText(existingProfile.getConsumption());
            }
            if (!TextUtils.isEmpty(existingProfile.getConsumptionlevel())) {
                // setCheck works only once the level options have loaded, which is why option
                // callbacks call this method again.
                consumptionLevelView.setCheck(existingProfile.getConsumptionlevel());
            }
            // Sex also decides which age view is visible and which one gets the saved age checked.
            if (!TextUtils.isEmpty(existingProfile.getSex())) {
                sexView.setCheck(existingProfile.getSex());
                if (existingProfile.getSex().equals(ResourceUtil.getStringById(R.string.male))) {
                    maleAgeView.setVisibility(View.VISIBLE);
                    femaleAgeView.setVisibility(View.GONE);
                    maleAgeView.setCheck(existingProfile.getAge());
                } else {
                    maleAgeView.setVisibility(View.GONE);
                    femaleAgeView.setVisibility(View.VISIBLE);
                    femaleAgeView.setCheck(existingProfile.getAge());
                }
            }
            if (!TextUtils.isEmpty(existingProfile.getAddress())) {
                addressEdit.setText(existingProfile.getAddress());
            }
            if (!TextUtils.isEmpty(existingProfile.getRemark())) {
                remarkEdit.setText(existingProfile.getRemark());
            }
            // Each saved voice URL is loaded into its player; an empty URL leaves that player as
            // it was set up in bindViews.
            if (!TextUtils.isEmpty(existingProfile.getRemarkvoiceurl())) {
                remarkVoiceView.init(this, existingProfile.getRemarkvoiceurl());
            }
            if (!TextUtils.isEmpty(existingProfile.getAddressvoice())) {
                addressVoiceView.init(this, existingProfile.getAddressvoice());
            }
            if (!TextUtils.isEmpty(existingProfile.getRelationvoiceurl())) {
                relationVoiceView.init(this, existingProfile.getRelationvoiceurl());
            }
            if (!TextUtils.isEmpty(existingProfile.getSatisfiedvoiceurl())) {
                satisfiedVoiceView.init(this, existingProfile.getSatisfiedvoiceurl());
            }
            if (!TextUtils.isEmpty(existingProfile.getFamilyconditionvoiceurl())) {
                familyConditionVoiceView.init(this, existingProfile.getFamilyconditionvoiceurl());
            }
            if (!TextUtils.isEmpty(existingProfile.getDiscontentvoiceurl())) {
                discontentVoiceView.init(this, existingProfile.getDiscontentvoiceurl());
            }
            if (!TextUtils.isEmpty(existingProfile.getTaboosvoice())) {
                tabooVoiceView.init(this, existingProfile.getTaboosvoice());
            }
            if (!TextUtils.isEmpty(existingProfile.getHabbitsvoice())) {
                habbitVoiceView.init(this, existingProfile.getHabbitsvoice());
            }
            if (!TextUtils.isEmpty(existingProfile.getStorefriendsvoiceurl())) {
                storeFriendsVoiceView.init(this, existingProfile.getStorefriendsvoiceurl());
            }
            if (!TextUtils.isEmpty(existingProfile.getDuties())) {
                dutiesView.setCheck(existingProfile.getDuties());
            }
            // The voice players inside the duties and buy-decision selectors get their saved
            // recordings the same way.
            if (!TextUtils.isEmpty(existingProfile.getDutiesvoice())) {
                dutiesView.getOtherVoiceIv().init(this, existingProfile.getDutiesvoice());
            }
            if (!TextUtils.isEmpty(existingProfile.getProperty())) {
                propertyView.setCheck(existingProfile.getProperty());
            }
            if (!TextUtils.isEmpty(existingProfile.getFamilycondition())) {
                familyConditionEdit.setText(existingProfile.getFamilycondition());
            }
            if (!TextUtils.isEmpty(existingProfile.getBuydecision())) {
                // Saved multi-selections are split on "," to check each item.
                buyDecisionView.setCheck(existingProfile.getBuydecision(), ",");
            }
            if (!TextUtils.isEmpty(existingProfile.getBuydecvoice())) {
                buyDecisionView.getOtherVoiceIv().init(this, existingProfile.getBuydecvoice());
            }
            if (!TextUtils.isEmpty(existingProfile.getDraws())) {
                drawsView.setCheck(existingProfile.getDraws(), ",");
            }
            if (!TextUtils.isEmpty(existingProfile.getHabbits())) {
                habbitsEdit.setText(existingProfile.getHabbits());
            }
            if (!TextUtils.isEmpty(existingProfile.getTaboos())) {
                taboosEdit.setText(existingProfile.getTaboos());
            }
            if (!TextUtils.isEmpty(existingProfile.getAgelimit())) {
                ageLimitEdit.setText(existingProfile.getAgelimit());
            }
            // Saved store friends are shown as text; otherwise the add image is shown in the
            // text's place.
            if (!TextUtils.isEmpty(existingProfile.getStorefriends())) {
                ViewUtil.show(storeFriendsText);
                ViewUtil.hide(storeFriendsImage);
                storeFriendsText.setText(existingProfile.getStorefriends());
            } else {
                ViewUtil.show(storeFriendsImage);
                ViewUtil.hide(storeFriendsText);
            }
            if (!TextUtils.isEmpty(existingProfile.getSatisfied())) {
                satisfiedEdit.setText(existingProfile.getSatisfied());
            }
            if (!TextUtils.isEmpty(existingProfile.getDiscontent())) {
                discontentEdit.setText(existingProfile.getDiscontent());
            }
            // Relation follows the same text-or-image rule as store friends.
            if (!TextUtils.isEmpty(existingProfile.getRelation())) {
                relationText.setText(existingProfile.getRelation());
                ViewUtil.show(relationText);
                ViewUtil.hide(relationImage);
            } else {
                ViewUtil.hide(relationText);
                ViewUtil.show(relationImage);
            }
            if (!TextUtils.isEmpty(existingProfile.getInactivite())) {
                inactiveView.setCheck(existingProfile.getInactivite(), ",");
            }
        }
    }

    /**
     * Looks up every form view, applies shared margins and title sizes, installs click, long-click
     * and record listeners, and starts the option-list requests. openid is still null during this
     * method.
     */
    private void bindViews() {
        titleText = (TextView) findViewById(R.id.customer_title);
        editTimeText = (TextView) findViewById(R.id.edit_time);
        editPersonText = (TextView) findViewById(R.id.edit_person);
        consumptionEdit = (EditText) findViewById(R.id.consume_year_edit);
        addressEdit = (EditText) findViewById(R.id.address_edit);
        familyConditionEdit = (EditText) findViewById(R.id.situation_edit);
        habbitsEdit = (EditText) findViewById(R.id.like_edit);
        taboosEdit = (EditText) findViewById(R.id.notlike_edit);
        ageLimitEdit = (EditText) findViewById(R.id.jindian_edit);
        storeFriendsText = (TextView) findViewById(R.id.friend_edit);
        storeFriendsImage = (ImageView) findViewById(R.id.friend_edit_img);
        satisfiedEdit = (EditText) findViewById(R.id.satisfy_edit);
        satisfiedVoiceView = (PlayVoiceView) findViewById(R.id.satisfy_voice);
        discontentEdit = (EditText) findViewById(R.id.notsatisfy_edit);
        relationText = (TextView) findViewById(R.id.bestfriend_add);
        relationImage = (ImageView) findViewById(R.id.bestfriend_add_img);
        relationVoiceView = (PlayVoiceView) findViewById(R.id.bestfriend_voice);
        // Voice players start with the disabled background until they hold a recording.
        relationVoiceView.setUnEnableBackGroud();
        discontentVoiceView = (PlayVoiceView) findViewById(R.id.notsatisfy_voice);
        discontentVoiceView.setUnEnableBackGroud();
        storeFriendsVoiceView = (PlayVoiceView) findViewById(R.id.friend_voice);
        storeFriendsVoiceView.setUnEnableBackGroud();
        tabooVoiceView = (PlayVoiceView) findViewById(R.id.notlike_voice);
        tabooVoiceView.setUnEnableBackGroud();
        habbitVoiceView = (PlayVoiceView) findViewById(R.id.like_voice);
        habbitVoiceView.setUnEnableBackGroud();
        addressVoiceView = (PlayVoiceView) findViewById(R.id.address_voice);
        addressVoiceView.setUnEnableBackGroud();
        locationImage = (ImageView) findViewById(R.id.address_weizhi);
        // The location icon starts in its inactive drawable.
        locationImage.setImageDrawable(ResourceUtil.getDrawableById(R.drawable.wc_location_gress));
        familyConditionVoiceView = (PlayVoiceView) findViewById(R.id.situation_voice);
        familyConditionVoiceView.setUnEnableBackGroud();
        sourceSelectionView = (FlowMulitSelectionView) findViewById(R.id.customer_from);
        // Each selector gets an 8-unit side margin and the fixed C title font size.
        sourceSelectionView.setMarginLeftAndRight(8);
        ViewUtil.setTextViewSize(this, sourceSelectionView.getTitleTextView(), com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_C);
        consumptionLevelView = (FlowRadioView) findViewById(R.id.customer_level);
        consumptionLevelView.setMarginLeftAndRight(8);
        ViewUtil.setTextViewSize(this, consumptionLevelView.getTitleTextView(), com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_C);
        maleAgeView = (FlowRadioView) findViewById(R.id.customer_age);
        maleAgeView.setMarginLeftAndRight(8);
        ViewUtil.setTextViewSize(this, maleAgeView.getTitleTextView(), com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_C);
        femaleAgeView = (FlowRadioView) findViewById(R.id.customer_age_female);
        femaleAgeView.setMarginLeftAndRight(8);
        ViewUtil.setTextViewSize(this, femaleAgeView.getTitleTextView(), com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_C);
        sexView = (FlowRadioView) findViewById(R.id.customer_sex);
        sexView.setMarginLeftAndRight(8);
        ViewUtil.setTextViewSize(this, sexView.getTitleTextView(), com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_C);
        birthdayImage = (ImageView) findViewById(R.id.birthday_img);
        birthdayAgeText= (TextView) findViewById(R.id.birthday_age);
        birthdayText=(TextView)findViewById(R.id.birthday_text);
        birthdayImage.setOnClickListener(this);
        birthdayText.setOnClickListener(this);
        // Keeps the level selector in step with the typed yearly amount.
        consumptionEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString().trim();
                // A lone "." is skipped because it cannot be parsed. Any other text clears the
                // level and, once levels are loaded, checks the one levelOf picks; typing "60000"
                // checks the first level.
                if (!TextUtils.isEmpty(content) && !content.equals(".")) {
                    consumptionLevelView.clearSelect();
                    if (consumptionLevels != null && consumptionLevels.size() > 0)
                        consumptionLevelView.setCheck(levelOf(content));
                }

            }
        });
        // The location lookup fills the address field only when it returns text. An empty result
        // keeps what was typed.
        locationImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocationUtil.getLocation(AddWechatFunsProfileActivity.this, true, new LocationUtil.IGetAddress() {
                    @Override
                    public void getResult(String addressStr) {
                        if (!TextUtils.isEmpty(addressStr)) {
                            addressEdit.setText(addressStr);
                        }
                    }
                });
            }
        });
        // Switching sex shows the matching age view and hides the other, without clearing the
        // hidden view's choice.
        sexView.setSelectionLisenter(new FlowRadioView.ISelectionLisenter() {
            @Override
            public void getResuilt(String name) {
                if (name.equals(ResourceUtil.getStringById(R.string.male))) {
                    maleAgeView.setVisibility(View.VISIBLE);
                    femaleAgeView.setVisibility(View.GONE);
                } else {
                    femaleAgeView.setVisibility(View.VISIBLE);
                    maleAgeView.setVisibility(View.GONE);
                }
            }
        });
        dutiesView = (FlowRadioView) findViewById(R.id.customer_job);
        // The duties selector's own voice player starts disabled, like the plain players.
        dutiesView.getOtherVoiceIv().setUnEnableBackGroud();
        dutiesView.setMarginLeftAndRight(8);
        ViewUtil.setTextViewSize(this, dutiesView.getTitleTextView(), com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_C);
        // A tap plays an existing recording. Without one, it starts a recording under openid; when
        // the path comes back, it is stored as the duties voice and loaded into the player.
        dutiesView.getOtherVoiceIv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(dutiesView.getOtherVoiceIv().getVoicePath())) {
                    dutiesView.getOtherVoiceIv().play();
                    dutiesView.getOtherVoiceIv().setEnableBackGroud();
                } else {

                    dutiesView.getOtherVoiceIv().setUnEnableBackGroud();
                    RecordVoiceUtil.StartRecord(AddWechatFunsProfileActivity.this, openid, new RecordDiallog.RecordAudioLisenter() {
                        @Override
                        public void getServerPath(String localPath) {
                            profileBean.setDutiesvoice(localPath);
                            dutiesView.getOtherVoiceIv().setEnableBackGroud();
                            dutiesView.getOtherVoiceIv().init(AddWechatFunsProfileActivity.this, localPath);
                        }
                    });
                }
            }
        });
        // The player's own record action re-records and stores the new path the same way.
        dutiesView.getOtherVoiceIv().setRecordListener(new PlayVoiceView.IRecordListener() {
            @Override
            public void onRecord() {
                RecordVoiceUtil.StartRecord(AddWechatFunsProfileActivity.this, openid, new RecordDiallog.RecordAudioLisenter() {
                    @Override
                    public void getServerPath(String localPath) {
                        profileBean.setDutiesvoice(localPath);
                        dutiesView.getOtherVoiceIv().setEnableBackGroud();
                        dutiesView.getOtherVoiceIv().init(AddWechatFunsProfileActivity.this, localPath);
                    }
                });
            }
        });
        // A long press opens the delete/re-record menu only when a recording exists. Delete clears
        // both the player and the profile field; re-record replaces both.
        dutiesView.getOtherVoiceIv().setOnLongClickLisenter(new PlayVoiceView.onPlayViewOnLongClickLisenter() {
            @Override
            public void onLongClick(View v) {
                if (!TextUtils.isEmpty(dutiesView.getOtherVoiceIv().getVoicePath())) {
                    showVoiceMenu(dutiesView.getOtherVoiceIv(), new IPlayMenuListener() {
                        @Override
                        public void getRecall(String voicePath, boolean isDelete) {
                            if (!isDelete) {
                                profileBean.setDutiesvoice(voicePath);
                                dutiesView.getOtherVoiceIv().init(AddWechatFunsProfileActivity.this, voicePath);
                            } else {
                                dutiesView.getOtherVoiceIv().init(AddWechatFunsProfileActivity.this, null);
                                profileBean.setDutiesvoice(null);
                            }
                        }
                    });
                }
            }
        });
        propertyView = (FlowRadioView) findViewById(R.id.customer_homeasset);
        propertyView.setMarginLeftAndRight(8);
        ViewUtil.setTextViewSize(this, propertyView.getTitleTextView(), com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_C);
        buyDecisionView = (FlowMulitSelectionView) findViewById(R.id.customer_juece);
        buyDecisionView.setMarginLeftAndRight(8);
        ViewUtil.setTextViewSize(this, buyDecisionView.getTitleTextView(), com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_C);
        buyDecisionView.getOtherVoiceIv().setUnEnableBackGroud();
        // Same play-or-record flow as the duties player, but the path is stored as the
        // buy-decision voice.
        buyDecisionView.getOtherVoiceIv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(buyDecisionView.getOtherVoiceIv().getVoicePath())) {
                    buyDecisionView.getOtherVoiceIv().play();
                    buyDecisionView.getOtherVoiceIv().setEnableBackGroud();
                } else {

                    buyDecisionView.getOtherVoiceIv().setUnEnableBackGroud();
                    RecordVoiceUtil.StartRecord(AddWechatFunsProfileActivity.this, openid, new RecordDiallog.RecordAudioLisenter() {
                        @Override
                        public void getServerPath(String localPath) {
                            profileBean.setBuydecvoice(localPath);
                            buyDecisionView.getOtherVoiceIv().setEnableBackGroud();
                            buyDecisionView.getOtherVoiceIv().init(AddWechatFunsProfileActivity.this, localPath);
                        }
                    });
                }
            }
        });
        // Re-recording from the player replaces the buy-decision voice path.
        buyDecisionView.getOtherVoiceIv().setRecordListener(new PlayVoiceView.IRecordListener() {
            @Override
            public void onRecord() {
                RecordVoiceUtil.StartRecord(AddWechatFunsProfileActivity.this, openid, new RecordDiallog.RecordAudioLisenter() {
                    @Override
                    public void getServerPath(String localPath) {
                        profileBean.setBuydecvoice(localPath);
                        buyDecisionView.getOtherVoiceIv().setEnableBackGroud();
                        buyDecisionView.getOtherVoiceIv().init(AddWechatFunsProfileActivity.this, localPath);
                    }
                });
            }
        });
        // Long-press menu for the buy-decision recording, with the same delete and replace
        // handling as duties.
        buyDecisionView.getOtherVoiceIv().setOnLongClickLisenter(new PlayVoiceView.onPlayViewOnLongClickLisenter() {
            @Override
            public void onLongClick(View v) {
                if (!TextUtils.isEmpty(buyDecisionView.getOtherVoiceIv().getVoicePath())) {
                    showVoiceMenu(buyDecisionView.getOtherVoiceIv(), new IPlayMenuListener() {
                        @Override
                        public void getRecall(String voicePath, boolean isDelete) {
                            if (!isDelete) {
                                profileBean.setBuydecvoice(voicePath);
                                buyDecisionView.getOtherVoiceIv().init(AddWechatFunsProfileActivity.this, voicePath);
                            } else {
                                buyDecisionView.getOtherVoiceIv().init(AddWechatFunsProfileActivity.this, null);
                                profileBean.setBuydecvoice(null);
                            }
                        }
                    });
                }
            }
        });
        drawsView = (FlowMulitSelectionView) findViewById(R.id.customer_impression);
        drawsView.setMarginLeftAndRight(8);
        ViewUtil.setTextViewSize(this, drawsView.getTitleTextView(), com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_C);
        inactiveView = (FlowMulitSelectionView) findViewById(R.id.customer_activity);
        inactiveView.setMarginLeftAndRight(8);
        ViewUtil.setTextViewSize(this, inactiveView.getTitleTextView(), com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_C);
        remarkEdit = (EditText) findViewById(R.id.other_des_edit);
        remarkVoiceView = (PlayVoiceView) findViewById(R.id.other_des_voice);
        remarkVoiceView.setUnEnableBackGroud();
        // Each selector gets its title and an asynchronous option request by type code: "L" level,
        // "K" male age, "A" female age, "B" duties, "C" property, "D" buy decision, "E" draws and
        // "F" inactivity. The responses may arrive in any order.
        consumptionLevelView.setTilte(R.string.cconsumption_level);
        loadRadioOptions("L", consumptionLevelView);
        sourceSelectionView.setTilte(R.string.customer_from);
        sourceSelectionView.setHiddenLayoutVisible(true);
        sexView.setTilte(R.string.customer_sex);
        // Sex options are built locally, so the sex selector is filled at once rather than by a
        // request.
        List<SingleBean> sexList = buildSexOptions(R.id.customer_sex);
        sexView.setList(sexList);
        maleAgeView.setTilte(R.string.customer_age);
        loadRadioOptions("K", maleAgeView);
        femaleAgeView.setTilte(R.string.customer_age);
        loadRadioOptions("A", femaleAgeView);
        dutiesView.setTilte(R.string.customer_job_title);
        loadRadioOptions("B", dutiesView);
        dutiesView.setJid(openid);
        dutiesView.setHiddenLayoutVisible(true);
        // Defaults for a new profile are female with age_b checked, and only the female age view
        // visible. fillForm overrides these for a saved profile.
        sexView.setCheck(ResourceUtil.getStringById(R.string.famale));
        femaleAgeView.setCheck(ResourceUtil.getStringById(R.string.age_b));
        maleAgeView.setVisibility(View.GONE);
        femaleAgeView.setVisibility(View.VISIBLE);
        propertyView.setTilte(R.string.home_asset_title);
        loadRadioOptions("C", propertyView);
        buyDecisionView.setTilte(R.string.goumaijuece_title);
        loadMultiOptions("D", buyDecisionView);
        buyDecisionView.setJid(openid);
        buyDecisionView.setHiddenLayoutVisible(true);
        buyDecisionView.setHiddenImageViewVisible(true);
        drawsView.setTilte(R.string.customer_impression_title);
        drawsView.setHiddenLayoutVisible(true);
        loadMultiOptions("E", drawsView);
        inactiveView.setTilte(R.string.customer_activity_title);
        loadMultiOptions("F", inactiveView);
        inactiveView.setHiddenLayoutVisible(true);
        inactiveView.setHiddenImageViewVisible(false);
        // These views share the activity's onClick, which dispatches by view id.
        storeFriendsText.setOnClickListener(this);
        storeFriendsImage.setOnClickListener(this);
        relationText.setOnClickListener(this);
        relationImage.setOnClickListener(this);
        addressVoiceView.setOnClickListener(this);
        familyConditionVoiceView.setOnClickListener(this);
        habbitVoiceView.setOnClickListener(this);
        tabooVoiceView.setOnClickListener(this);
        storeFriendsVoiceView.setOnClickListener(this);
        discontentVoiceView.setOnClickListener(this);
        satisfiedVoiceView.setOnClickListener(this);
        relationVoiceView.setOnClickListener(this);
        remarkVoiceView.setOnClickListener(this);
        // Record actions are wired after the click listeners, so each player has both a tap route
        // and a record route.
        setRecordListeners();
        // Long-press menus for the plain voice players. Each does nothing until its player holds a
        // recording; then delete or re-record updates both the player and its profile field.
        addressVoiceView.setOnLongClickLisenter(new PlayVoiceView.onPlayViewOnLongClickLisenter() {
            @Override
            public void onLongClick(View v) {
                if (addressVoiceView.getVoicePath() == null) {
                    return;
                }
                showVoiceMenu(addressVoiceView, new IPlayMenuListener() {
                    @Override
                    public void getRecall(String voicePath, boolean isDelete) {
                        if (!isDelete) {
                            profileBean.setAddressvoice(voicePath);
                            addressVoiceView.init(AddWechatFunsProfileActivity.this, voicePath);
                        } else {
                            addressVoiceView.init(AddWechatFunsProfileActivity.this, null);
                            profileBean.setAddressvoice(null);
                        }

                    }
                });

            }
        });
        // Satisfied recording: delete clears satisfiedvoiceurl, re-record replaces it.
        satisfiedVoiceView.setOnLongClickLisenter(new PlayVoiceView.onPlayViewOnLongClickLisenter() {
            @Override
            public void onLongClick(View v) {
                if (satisfiedVoiceView.getVoicePath() == null) {
                    return;
                }
                showVoiceMenu(satisfiedVoiceView, new IPlayMenuListener() {
                    @Override
                    public void getRecall(String voicePath, boolean isDelete) {
                        if (!isDelete) {
                            profileBean.setSatisfiedvoiceurl(voicePath);
                            satisfiedVoiceView.init(AddWechatFunsProfileActivity.this, voicePath);
                        } else {
                            satisfiedVoiceView.init(AddWechatFunsProfileActivity.this, null);
                            profileBean.setSatisfiedvoiceurl(null);
                        }
                    }
                });
            }
        });
        // Discontent recording, handled the same way.
        discontentVoiceView.setOnLongClickLisenter(new PlayVoiceView.onPlayViewOnLongClickLisenter() {
            @Override
            public void onLongClick(View v) {
                if (discontentVoiceView.getVoicePath() == null) {
                    return;
                }
                showVoiceMenu(discontentVoiceView, new IPlayMenuListener() {
                    @Override
                    public void getRecall(String voicePath, boolean isDelete) {
                        if (!isDelete) {
                            profileBean.setDiscontentvoiceurl(voicePath);
                            discontentVoiceView.init(AddWechatFunsProfileActivity.this, voicePath);
                        } else {
                            discontentVoiceView.init(AddWechatFunsProfileActivity.this, null);
                            profileBean.setDiscontentvoiceurl(null);
                        }
                    }
                });
            }
        });
        // Relation recording, handled the same way.
        relationVoiceView.setOnLongClickLisenter(new PlayVoiceView.onPlayViewOnLongClickLisenter() {
            @Override
            public void onLongClick(View v) {
                if (relationVoiceView.getVoicePath() == null) {
                    return;
                }
                showVoiceMenu(relationVoiceView, new IPlayMenuListener() {
                    @Override
                    public void getRecall(String voicePath, boolean isDelete) {
                        if (!isDelete) {
                            profileBean.setRelationvoiceurl(voicePath);
                            relationVoiceView.init(AddWechatFunsProfileActivity.this, voicePath);
                        } else {
                            relationVoiceView.init(AddWechatFunsProfileActivity.this, null);
                            profileBean.setRelationvoiceurl(null);
                        }
                    }
                });
            }
        });
        // Family-condition recording, handled the same way.
        familyConditionVoiceView.setOnLongClickLisenter(new PlayVoiceView.onPlayViewOnLongClickLisenter() {
            @Override
            public void onLongClick(View v) {
                if (familyConditionVoiceView.getVoicePath() == null) {
                    return;
                }
                showVoiceMenu(familyConditionVoiceView, new IPlayMenuListener() {
                    @Override
                    public void getRecall(String voicePath, boolean isDelete) {
                        if (!isDelete) {
                            profileBean.setFamilyconditionvoiceurl(voicePath);
                            familyConditionVoiceView.init(AddWechatFunsProfileActivity.this, voicePath);
                        } else {
                            familyConditionVoiceView.init(AddWechatFunsProfileActivity.this, null);
                            profileBean.setFamilyconditionvoiceurl(null);
                        }
                    }
                });
            }
        });
        // Habits recording, handled the same way.
        habbitVoiceView.setOnLongClickLisenter(new PlayVoiceView.onPlayViewOnLongClickLisenter() {
            @Override
            public void onLongClick(View v) {
                if (habbitVoiceView.getVoicePath() == null) {
                    return;
                }
                showVoiceMenu(habbitVoiceView, new IPlayMenuListener() {
                    @Override
                    public void getRecall(String voicePath, boolean isDelete) {
                        if (!isDelete) {
                            profileBean.setHabbitsvoice(voicePath);
                            habbitVoiceView.init(AddWechatFunsProfileActivity.this, voicePath);
                        } else {
                            habbitVoiceView.init(AddWechatFunsProfileActivity.this, null);
                            profileBean.setHabbitsvoice(null);
                        }
                    }
                });
            }
        });
        // Taboos recording, handled the same way.
        tabooVoiceView.setOnLongClickLisenter(new PlayVoiceView.onPlayViewOnLongClickLisenter() {
            @Override
            public void onLongClick(View v) {
                if (tabooVoiceView.getVoicePath() == null) {
                    return;
                }
                showVoiceMenu(tabooVoiceView, new IPlayMenuListener() {
                    @Override
                    public void getRecall(String voicePath, boolean isDelete) {
                        if (!isDelete) {
                            profileBean.setTaboosvoice(voicePath);
                            tabooVoiceView.init(AddWechatFunsProfileActivity.this, voicePath);
                        } else {
                            tabooVoiceView.init(AddWechatFunsProfileActivity.this, null);
                            profileBean.setTaboosvoice(null);
                        }
                    }
                });
            }
        });
        // Store-friends recording, handled the same way.
        storeFriendsVoiceView.setOnLongClickLisenter(new PlayVoiceView.onPlayViewOnLongClickLisenter() {
            @Override
            public void onLongClick(View v) {
                if (storeFriendsVoiceView.getVoicePath() == null) {
                    return;
                }
                showVoiceMenu(storeFriendsVoiceView, new IPlayMenuListener() {
                    @Override
                    public void getRecall(String voicePath, boolean isDelete) {
                        if (!isDelete) {
                            profileBean.setStorefriendsvoiceurl(voicePath);
                            storeFriendsVoiceView.init(AddWechatFunsProfileActivity.this, voicePath);
                        } else {
                            storeFriendsVoiceView.init(AddWechatFunsProfileActivity.this, null);
                            profileBean.setStorefriendsvoiceurl(null);
                        }
                    }
                });
            }
        });
        // Remark recording, handled the same way.
        remarkVoiceView.setOnLongClickLisenter(new PlayVoiceView.onPlayViewOnLongClickLisenter() {
            @Override
            public void onLongClick(View v) {
                if (remarkVoiceView.getVoicePath() == null) {
                    return;
                }
                showVoiceMenu(remarkVoiceView, new IPlayMenuListener() {
                    @Override
                    public void getRecall(String voicePath, boolean isDelete) {
                        if (!isDelete) {
                            profileBean.setRemarkvoiceurl(voicePath);
                            remarkVoiceView.init(AddWechatFunsProfileActivity.this, voicePath);
                        } else {
                            remarkVoiceView.init(AddWechatFunsProfileActivity.this, null);
                            profileBean.setRemarkvoiceurl(null);
                        }
                    }
                });
            }
        });

    }

    /**
     * Shows a dialog-style popup for a voice player with Delete and Re-record items. Delete
     * reports (null, true). Re-record starts a new recording and reports (path, false), but only
     * for a non-null path.
     */
    private void showVoiceMenu(PlayVoiceView view, final IPlayMenuListener menuListener) {
        PopupMenu menu = new PopupMenu(this);
        menu.setView(view);
        menu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {
            @Override
            public void registerMenu(Menu menu) {
                super.registerMenu(menu);
                // The item ids reuse the string resource ids, so onMenuItemSelected compares
                // against the same constants.
                menu.add(0, R.string.delete, 0, R.string.delete);
                menu.add(0, R.string.rerecord, 0, R.string.rerecord);
            }

            @Override
            public boolean onMenuItemSelected(MenuItem item, MenuItem item1) {
                int resId = item.getItemId();
                if (resId == R.string.delete) {
                    if (menuListener != null)
                        menuListener.getRecall(null, true);
                } else if (resId == R.string.rerecord) {
                    RecordVoiceUtil.StartRecord(AddWechatFunsProfileActivity.this, openid, new RecordDiallog.RecordAudioLisenter() {
                        @Override
                        public void getServerPath(String localPath) {
                            if (localPath != null) {
                                if (menuListener != null)
                                    menuListener.getRecall(localPath, false);
                            }
                        }
                    });
                }
                // After handling, the selection is still passed to the base listener.
                return super.onMenuItemSelected(item, item1);
            }
        });
        menu.setOrangeTheme(false);
        menu.setArrowOrientation(MenuHelper.ArrowOrientation.None);
        menu.showAsDialogNoTitle();
    }

    /**
     * Returns male then female for the sex selector's id. Any other id yields an empty list.
     */
    private List<SingleBean> buildSexOptions(int id) {
        singleBeanOptions = new ArrayList<SingleBean>();
        SingleBean single = new SingleBean();
        if (id == R.id.customer_sex) {
            singleBeanOptions.clear();
            single = new SingleBean();
            single.setName(ResourceUtil.getStringById(R.string.male));
            singleBeanOptions.add(single);
            single = new SingleBean();
            single.setName(ResourceUtil.getStringById(R.string.famale));
            singleBeanOptions.add(single);
        }
        return singleBeanOptions;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Dispatches taps by view id: the birthday picker, the voice players, the relation picker and
     * the store-friends picker.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.birthday_img||id==R.id.birthday_text) {
            // The picker starts at today's date, with its time part hidden.
            final PickerDataSet dataSet = new PickerDataSet();
            final Date date=new Date();
            dataSet.setYear(DateUtil.getYearOfNow(date));
            // Picker months are zero-based, as the +1 on the way back out shows.
            dataSet.setMonth(DateUtil.getMonthOfNow(date) -1);
            dataSet.setDay(DateUtil.getDayOfMonth(date));
            dataSet.setTimeVisible(false);

            LunarCalendarPickerDialog rootDialog = new LunarCalendarPickerDialog(this, 0, new LunarCalendarPickerDialog.OnDateTimeSetListener() {
                @Override
                public void onDateTimeSet(LunarCalendarPicker lunarCalendarPicker, TimePicker timePicker, PickerDataSet pickerDataSet) {
                    int year = pickerDataSet.getYear();
                    int month = pickerDataSet.getMonth() + 1;
                    int day = pickerDataSet.getDay();
                    // The text is written as year-month-day without zero padding, which is the
                    // form fillForm splits on "-" to recover the year.
                    birthdayText.setText(year+"-"+month+"-"+day);
                    int currentYear = DateUtil.getYearOfNow(date);
                    // Age is a difference of years only, so a birthday still to come this year
                    // already counts as a full year.
                    int age = currentYear - year;
                    birthdayAgeText.setText("年龄：" + age + "岁");
                }
            }, dataSet, 5);

            rootDialog.setOrangeTheme(true);
            rootDialog.show();
        } else if (id == R.id.address_weizhi) {
            LocationUtil.getLocation(this, true, new LocationUtil.IGetAddress() {
                @Override
                public void getResult(String result) {
                    if (!TextUtils.isEmpty(result)) {
                        addressEdit.setText(result);
                        locationImage.setImageDrawable(ResourceUtil.getDrawableById(R.drawable.wc_location));
                    } else
                        locationImage.setImageDrawable(ResourceUtil.getDrawableById(R.drawable.wc_location_gress));
                }
            });
            if (!TextUtils.isEmpty(satisfiedVoiceView.getVoicePath())) {
                satisfiedVoiceView.play();
            } else {
                satisfiedVoiceView.setUnEnableBackGroud();
                RecordVoiceUtil.StartRecord(AddWechatFunsProfileActivity.this, openid, new RecordDiallog.RecordAudioLisenter() {
                    @Override
                    public void getServerPath(String localPath) {
                        profileBean.setSatisfiedvoiceurl(localPath);
                        satisfiedVoiceView.init(AddWechatFunsProfileActivity.this, localPath);
                    }
                });
            }

        } else if (id == R.id.satisfy_voice) {
            if (!TextUtils.isEmpty(satisfiedVoiceView.getVoicePath())) {
                satisfiedVoiceView.play();
            } else {
                satisfiedVoiceView.setUnEnableBackGroud();
                RecordVoiceUtil.StartRecord(AddWechatFunsProfileActivity.this, openid, new RecordDiallog.RecordAudioLisenter() {
                    @Override
                    public void getServerPath(String localPath) {
                        profileBean.setSatisfiedvoiceurl(localPath);
                        satisfiedVoiceView.init(AddWechatFunsProfileActivity.this, localPath);
                    }
                });
            }

        } else if (id == R.id.bestfriend_voice) {
            if (!TextUtils.isEmpty(relationVoiceView.getVoicePath())) {
                relationVoiceView.play();
                relationVoiceView.setEnableBackGroud();
            } else {
                relationVoiceView.setUnEnableBackGroud();
                RecordVoiceUtil.StartRecord(AddWechatFunsProfileActivity.this, openid, new RecordDiallog.RecordAudioLisenter() {
                    @Override
                    public void getServerPath(String localPath) {
                        profileBean.setRelationvoiceurl(localPath);
                        relationVoiceView.setEnableBackGroud();
                        relationVoiceView.init(AddWechatFunsProfileActivity.this, localPath);
                    }
                });
            }
        } else if (id == R.id.notsatisfy_voice) {
            if (!TextUtils.isEmpty(discontentVoiceView.getVoicePath())) {
                discontentVoiceView.play();
                discontentVoiceView.setEnableBackGroud();
            } else {
                discontentVoiceView.setUnEnableBackGroud();
                RecordVoiceUtil.StartRecord(AddWechatFunsProfileActivity.this, openid, new RecordDiallog.RecordAudioLisenter() {
                    @Override
                    public void getServerPath(String localPath) {
                        profileBean.setDiscontentvoiceurl(localPath);
                        discontentVoiceView.setEnableBackGroud();
                        discontentVoiceView.init(AddWechatFunsProfileActivity.this, localPath);
                    }
                });
            }
        } else if (id == R.id.friend_voice) {
            if (!TextUtils.isEmpty(storeFriendsVoiceView.getVoicePath())) {
                storeFriendsVoiceView.play();
                storeFriendsVoiceView.setEnableBackGroud();
            } else {
                storeFriendsVoiceView.setUnEnableBackGroud();
                RecordVoiceUtil.StartRecord(AddWechatFunsProfileActivity.this, openid, new RecordDiallog.RecordAudioLisenter() {
                    @Override
                    public void getServerPath(String localPath) {
                        profileBean.setStorefriendsvoiceurl(localPath);
                        storeFriendsVoiceView.setEnableBackGroud();
                        storeFriendsVoiceView.init(AddWechatFunsProfileActivity.this, localPath);
                    }
                });
            }
        } else if (id == R.id.notlike_voice) {
            if (!TextUtils.isEmpty(tabooVoiceView.getVoicePath())) {
                tabooVoiceView.play();
                tabooVoiceView.setEnableBackGroud();
            } else {
                tabooVoiceView.setUnEnableBackGroud();
                RecordVoiceUtil.StartRecord(AddWechatFunsProfileActivity.this, openid, new RecordDiallog.RecordAudioLisenter() {
                    @Override
                    public void getServerPath(String localPath) {
                        profileBean.setTaboosvoice(localPath);
                        tabooVoiceView.setEnableBackGroud();
                        tabooVoiceView.init(AddWechatFunsProfileActivity.this, localPath);
                    }
                });
            }
        } else if (id == R.id.like_voice) {
            if (!TextUtils.isEmpty(habbitVoiceView.getVoicePath())) {
                habbitVoiceView.play();
                habbitVoiceView.setEnableBackGroud();
            } else {
                habbitVoiceView.setUnEnableBackGroud();
                RecordVoiceUtil.StartRecord(AddWechatFunsProfileActivity.this, openid, new RecordDiallog.RecordAudioLisenter() {
                    @Override
                    public void getServerPath(String localPath) {
                        profileBean.setHabbitsvoice(localPath);
                        habbitVoiceView.setEnableBackGroud();
                        habbitVoiceView.init(AddWechatFunsProfileActivity.this, localPath);
                    }
                });
            }
        } else if (id == R.id.address_voice) {
            if (!TextUtils.isEmpty(addressVoiceView.getVoicePath())) {
                addressVoiceView.play();
                addressVoiceView.setEnableBackGroud();
            } else {
                addressVoiceView.setUnEnableBackGroud();
                RecordVoiceUtil.StartRecord(AddWechatFunsProfileActivity.this, openid, new RecordDiallog.RecordAudioLisenter() {
                    @Override
                    public void getServerPath(String localPath) {
                        profileBean.setAddressvoice(localPath);
                        addressVoiceView.setEnableBackGroud();
                        addressVoiceView.init(AddWechatFunsProfileActivity.this, localPath);
                    }
                });
            }
        } else if (id == R.id.other_des_voice) {
            if (!TextUtils.isEmpty(remarkVoiceView.getVoicePath())) {
                remarkVoiceView.play();
                remarkVoiceView.setEnableBackGroud();
            } else {
                remarkVoiceView.setUnEnableBackGroud();
                RecordVoiceUtil.StartRecord(AddWechatFunsProfileActivity.this, openid, new RecordDiallog.RecordAudioLisenter() {
                    @Override
                    public void getServerPath(String localPath) {
                        profileBean.setRemarkvoiceurl(localPath);
                        remarkVoiceView.setEnableBackGroud();
                        remarkVoiceView.init(AddWechatFunsProfileActivity.this, localPath);
                    }
                });
            }
        } else if (id == R.id.situation_voice) {
            if (!TextUtils.isEmpty(familyConditionVoiceView.getVoicePath())) {
                familyConditionVoiceView.play();
                familyConditionVoiceView.setEnableBackGroud();
            } else {
                familyConditionVoiceView.setUnEnableBackGroud();
                RecordVoiceUtil.StartRecord(AddWechatFunsProfileActivity.this, openid, new RecordDiallog.RecordAudioLisenter() {
                    @Override
                    public void getServerPath(String localPath) {
                        profileBean.setFamilyconditionvoiceurl(localPath);
                        familyConditionVoiceView.setEnableBackGroud();
                        familyConditionVoiceView.init(AddWechatFunsProfileActivity.this, localPath);
                    }
                });
            }
        } else if (id == R.id.bestfriend_add || id == R.id.bestfriend_add_img) {
            // The member picker is scoped by the fan's store and company ids. Its choice returns
            // under request code 1000.
            StoreBean storeBean = new StoreBean();
            storeBean.setSid(wechatFunsBean.getSid());
            storeBean.setCid(wechatFunsBean.getCid());
            NavigateUtil.startMultiChoiceMemberListActivity(AddWechatFunsProfileActivity.this, 1000, null, storeBean, false);
        } else if (id == R.id.friend_edit || id == R.id.friend_edit_img) {
            // The customer picker of the fan's store; its result arrives under request code 1001.
            NavigateUtil.startCustomerMultiChoiceActivity(AddWechatFunsProfileActivity.this, 1001, wechatFunsBean.getSid(), null);
        }
    }

    /**
     * Wires each plain player's record action to re-record, using the same callbacks as the
     * matching onClick branches.
     */
    private void setRecordListeners() {
        familyConditionVoiceView.setRecordListener(new PlayVoiceView.IRecordListener() {
            @Override
            public void onRecord() {
                RecordVoiceUtil.StartRecord(AddWechatFunsProfileActivity.this, openid, new RecordDiallog.RecordAudioLisenter() {
                    @Override
                    public void getServerPath(String localPath) {
                        profileBean.setFamilyconditionvoiceurl(localPath);
                        familyConditionVoiceView.setEnableBackGroud();
                        familyConditionVoiceView.init(AddWechatFunsProfileActivity.this, localPath);
                    }
                });
            }
        });
        remarkVoiceView.setRecordListener(new PlayVoiceView.IRecordListener() {
            @Override
            public void onRecord() {
                RecordVoiceUtil.StartRecord(AddWechatFunsProfileActivity.this, openid, new RecordDiallog.RecordAudioLisenter() {
                    @Override
                    public void getServerPath(String localPath) {
                        profileBean.setRemarkvoiceurl(localPath);
                        remarkVoiceView.setEnableBackGroud();
                        remarkVoiceView.init(AddWechatFunsProfileActivity.this, localPath);
                    }
                });
            }
        });
        addressVoiceView.setRecordListener(new PlayVoiceView.IRecordListener() {
            @Override
            public void onRecord() {
                RecordVoiceUtil.StartRecord(AddWechatFunsProfileActivity.this, openid, new RecordDiallog.RecordAudioLisenter() {
                    @Override
                    public void getServerPath(String localPath) {
                        profileBean.setAddressvoice(localPath);
                        addressVoiceView.setEnableBackGroud();
                        addressVoiceView.init(AddWechatFunsProfileActivity.this, localPath);
                    }
                });
            }
        });
        habbitVoiceView.setRecordListener(new PlayVoiceView.IRecordListener() {
            @Override
            public void onRecord() {
                RecordVoiceUtil.StartRecord(AddWechatFunsProfileActivity.this, openid, new RecordDiallog.RecordAudioLisenter() {
                    @Override
                    public void getServerPath(String localPath) {
                        profileBean.setHabbitsvoice(localPath);
                        habbitVoiceView.setEnableBackGroud();
                        habbitVoiceView.init(AddWechatFunsProfileActivity.this, localPath);
                    }
                });
            }
        });
        tabooVoiceView.setRecordListener(new PlayVoiceView.IRecordListener() {
            @Override
            public void onRecord() {
                RecordVoiceUtil.StartRecord(AddWechatFunsProfileActivity.this, openid, new RecordDiallog.RecordAudioLisenter() {
                    @Override
                    public void getServerPath(String localPath) {
                        profileBean.setTaboosvoice(localPath);
                        tabooVoiceView.setEnableBackGroud();
                        tabooVoiceView.init(AddWechatFunsProfileActivity.this, localPath);
                    }
                });
            }
        });
        storeFriendsVoiceView.setRecordListener(new PlayVoiceView.IRecordListener() {
            @Override
            public void onRecord() {
                RecordVoiceUtil.StartRecord(AddWechatFunsProfileActivity.this, openid, new RecordDiallog.RecordAudioLisenter() {
                    @Override
                    public void getServerPath(String localPath) {
                        profileBean.setStorefriendsvoiceurl(localPath);
                        storeFriendsVoiceView.setEnableBackGroud();
                        storeFriendsVoiceView.init(AddWechatFunsProfileActivity.this, localPath);
                    }
                });
            }
        });
        discontentVoiceView.setRecordListener(new PlayVoiceView.IRecordListener() {
            @Override
            public void onRecord() {
                RecordVoiceUtil.StartRecord(AddWechatFunsProfileActivity.this, openid, new RecordDiallog.RecordAudioLisenter() {
                    @Override
                    public void getServerPath(String localPath) {
                        profileBean.setDiscontentvoiceurl(localPath);
                        discontentVoiceView.setEnableBackGroud();
                        discontentVoiceView.init(AddWechatFunsProfileActivity.this, localPath);
                    }
                });
            }
        });
        relationVoiceView.setRecordListener(new PlayVoiceView.IRecordListener() {
            @Override
            public void onRecord() {
                RecordVoiceUtil.StartRecord(AddWechatFunsProfileActivity.this, openid, new RecordDiallog.RecordAudioLisenter() {
                    @Override
                    public void getServerPath(String localPath) {
                        profileBean.setRelationvoiceurl(localPath);
                        relationVoiceView.setEnableBackGroud();
                        relationVoiceView.init(AddWechatFunsProfileActivity.this, localPath);
                    }
                });
            }
        });
        // The satisfied player stores and loads the new path without setting the enabled
        // background, as in its onClick branch.
        satisfiedVoiceView.setRecordListener(new PlayVoiceView.IRecordListener() {
            @Override
            public void onRecord() {
                RecordVoiceUtil.StartRecord(AddWechatFunsProfileActivity.this, openid, new RecordDiallog.RecordAudioLisenter() {
                    @Override
                    public void getServerPath(String localPath) {
                        profileBean.setSatisfiedvoiceurl(localPath);
                        satisfiedVoiceView.init(AddWechatFunsProfileActivity.this, localPath);
                    }
                });
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {

    }

    /**
     * Applies picker results. Other request codes, or any result other than RESULT_OK, change
     * nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == 1000) && (resultCode == RESULT_OK)) {// 成员
            // Non-empty member names are joined with a trailing comma, so two members give "A,B,".
            // A null or empty choice restores the add image.
            ChoiceMemberBean bean = (ChoiceMemberBean) data.getSerializableExtra("list_memberbean");
            if (bean != null) {
                List<MemberBean> memberBeens = bean.getChoiceBeans();
                if ((memberBeens != null) && (memberBeens.size() > 0)) {
                    ViewUtil.hide(relationImage);
                    ViewUtil.show(relationText);
                    StringBuffer buffer = new StringBuffer();
                    for (MemberBean member : memberBeens) {
                        if (!TextUtils.isEmpty(member.getName()))
                            buffer.append(member.getName()).append(",");
                    }
                    profileBean.setRelation(buffer.toString());
                    relationText.setText(buffer.toString());
                } else {
                    ViewUtil.show(relationImage);
                    ViewUtil.hide(relationText);
                }
            } else {
                ViewUtil.show(relationImage);
                ViewUtil.hide(relationText);
            }

        } else if ((requestCode == 1001) && (resultCode == RESULT_OK) && (data != null)) {
            List<CustomerBean> customerBeens = (ArrayList<CustomerBean>) data.getSerializableExtra("list_cutomerbean");
            if ((customerBeens != null) && (customerBeens.size() > 0)) {
                ViewUtil.show(storeFriendsText);
                ViewUtil.hide(storeFriendsImage);
                StringBuffer buffer = new StringBuffer();
                for (CustomerBean customer : customerBeens) {
                    if (!TextUtils.isEmpty(customer.getName()))
                        buffer.append(customer.getName()).append(",");
                }
                profileBean.setStorefriends(buffer.toString());
                storeFriendsText.setText(buffer.toString());
            } else {
                ViewUtil.show(storeFriendsImage);
                ViewUtil.hide(storeFriendsText);
            }

        }
    }

    /**
     * Checks the required selections in a fixed order and stops at the first missing one with a
     * toast: source, level, sex, duties, property, buy decision, draws, and then age from the view
     * matching the sex. Inactivity and the text fields are not required.
     */
    private boolean validateInput() {
        if (!sourceSelectionView.isChecked()) {
            showToast("请先勾选来源", false);
            return false;
        } else if (!consumptionLevelView.isChecked()) {
            showToast("请先勾选客户级别", false);
            return false;
        } else if (!sexView.isChecked()) {
            showToast("请先勾选性别", false);
            return false;
        } else if (!dutiesView.isChecked()) {
            showToast("请选勾选职业", false);
            return false;
        } else if (!propertyView.isChecked()) {
            showToast("请先勾选家庭资产", false);
            return false;
        } else if (!buyDecisionView.isChecked()) {
            showToast("请先勾选购买决策", false);
            return false;
        } else if (!drawsView.isChecked()) {
            showToast("请先勾选客户画像", false);
            return false;
        }
        if (sexView.getSelectText().equals(ResourceUtil.getStringById(R.string.male))) {
            if (!maleAgeView.isChecked()) {
                showToast("请先勾选年龄", false);
                return false;
            }
        } else {
            if (!femaleAgeView.isChecked()) {
                showToast("请先勾选年龄", false);
                return false;
            }
        }

        return true;
    }

    /**
     * Callback from showVoiceMenu: isDelete is true with a null path after a delete, and false
     * with the new path after a re-record.
     */
    public interface IPlayMenuListener {
        void getRecall(String voicePath, boolean isDelete);
    }

    /**
     * Each denied handler shows the permission dialog naming the blocked resource: code 3 for the
     * microphone, 4 for the camera and 2 for location.
     */
    @PermissionDenied(3)
    public void onRecordPermissionDenied() {
        showPermissionDineDialog(ResourceUtil.getStringById(R.string.permission_denied_hint, "访问麦克风"));
    }

    @PermissionDenied(4)
    public void onCameraPermissionDenied() {
        showPermissionDineDialog(ResourceUtil.getStringById(R.string.permission_denied_hint, "访问相机"));
    }

    @PermissionDenied(2)
    public void onLocationPermissionDenied() {
        showPermissionDineDialog(ResourceUtil.getStringById(R.string.permission_denied_hint, "访问位置信息"));
    }

    /**
     * Grants are reported to LocationUtil and RecordVoiceUtil; the camera grant takes no action.
     */
    @PermissionGrant(2)
    public void onLocationPermissionGranted() {
        LocationUtil.requestPermissionSuccess();
    }

    @PermissionGrant(3)
    public void onRecordPermissionGranted() {
        RecordVoiceUtil.requestRecordSuccess();
    }

    @PermissionGrant(4)
    public void onCameraPermissionGranted() {

    }
}
