/*
 * Shows and submits a customer's profile ("dossier") form for the current company. onCreate reads
 * the customer from the intent and the company from InitDataUtil, and initViews wires the views
 * and starts one option-list request per type code. loadCustomerData then asks the server for an
 * existing dossier and for the company's source list. These replies arrive in any order, so the
 * profile fill and each option loader re-apply saved choices on their own. Voice recordings write
 * their URLs into profileBean as soon as they return, while text and choices are copied only on
 * submit, which inserts a new dossier or updates the found one and then finishes.
 */
package com.ralrimex.workgroup.newCustomer;

import android.content.Intent;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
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

public class AddCustomerProfileActivity extends BaseActivity implements
        View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {

    /**
     * Body layout returned by setBodyLayout; onCreate pads it so the content clears the top bar
     * and the bottom submit bar.
     */
    private View bodyView;
    private Button bottomLeftButton;
    private View bottomButtonView;

    private TextView titleText, editTimeText, editPersonText;
    private EditText consumptionEdit, addressEdit, familyConditionEdit,
            habbitsEdit, taboosEdit, ageLimitEdit, satisfiedEdit,
            discontentEdit, remarkEdit;
    private TextView storeFriendsText, relationText;
    private ImageView storeFriendsIcon, locationIcon, birthdayIcon,
            relationIcon;

    private PlayVoiceView addressVoiceView, satisfiedVoiceView,
            discontentVoiceView, remarkVoiceView, storeFriendsVoiceView,
            habbitsVoiceView, taboosVoiceView, relationVoiceView,
            familyConditionVoiceView;
    private FlowMulitSelectionView customerFromView, buyDecisionView,
            impressionView, activityView;
    private FlowRadioView consumptionLevelView, sexView, maleAgeView,
            femaleAgeView, jobView, homeAssetView;

    private TextView birthdayText, ageText;

    /**
     * Customer passed in the intent extra "CustomerBean"; it gives the phone number, display name,
     * adviser, source name and store ids used across this screen.
     */
    private CustomerBean customerBean;
    private CompanyBean companyBean;
    /**
     * Record that is sent on submit. Voice callbacks write URLs into it at once, and the submit
     * handler copies text and choices into it only when pressed, so it holds state from both
     * paths.
     */
    private CustomerProfileBean profileBean;
    /**
     * Dossier returned by the server for this customer, or null while none has arrived or none
     * exists. Its presence skips validation on submit and lets the option loaders and the source
     * loader re-select saved values.
     */
    private CustomerProfileBean existingProfile;

    /**
     * Customer username with separators removed; it is the dossier key for the query, the username
     * written on submit, and the owner passed to every voice recording.
     */
    private String phoneNumber;
    /**
     * Set to true only together with existingProfile; chooses the update request instead of insert
     * on submit.
     */
    private boolean isEditMode;
    /**
     * Copy of the "L" option list, kept so a typed yearly amount can be mapped to a level. It
     * stays empty until that list arrives, and the amount watcher skips mapping while it is empty.
     */
    private List<SingleBean> consumptionLevels = new ArrayList<>();
    /**
     * Male and female options built locally by buildSexOptions rather than loaded from the server.
     */
    private List<SingleBean> sexOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Ends the activity right away, before any layout or request, when the application reports
        // its first launch.
        if (MainApplication.getInstance().isFirstLaunch()) {
            finish();
            return;
        }
        bodyView = setBodyLayout(R.layout.wc_addcustomer_layout);
        getTopBar().setTopBarTitle("客户档案");
        // Top and bottom padding equal to the bar heights keeps the form from sitting under the
        // title bar and the submit bar.
        bodyView.setPadding(0, getTopBarHeight(), 0, getBottomBarHeight());

        // A fresh, empty record per activity instance; voice callbacks may fill it before the user
        // ever presses submit.
        profileBean = new CustomerProfileBean();
        customerBean = (CustomerBean) getIntent().getSerializableExtra(
                "CustomerBean");
        // Must be set before initViews, because the option loaders started there read the company
        // cid.
        companyBean = InitDataUtil.getInstance().getCurrentCompanyBean();
        // initViews runs first so that the views exist before loadCustomerData writes the title
        // and before any server reply tries to fill them.
        initViews();
        loadCustomerData();
        setupBottomBar();

        // Pans the window instead of resizing it when the keyboard opens, so the bottom bar keeps
        // its place.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * Builds the custom bottom bar with a single submit button. Pressing it copies the form into
     * profileBean and sends an insert or an update; only a successful reply closes the screen.
     */
    private void setupBottomBar() {
        // Inflated without a parent; it is attached later through setBottomBarCustomView.
        bottomButtonView = getLayoutInflater().inflate(
                R.layout.wc_bottom_button_layout, null);
        bottomLeftButton = (Button) bottomButtonView
                .findViewById(com.zenralia.phone.R.id.bottom_left_btn);
        // The right button is hidden so the bar shows one full submit action.
        bottomButtonView.findViewById(com.zenralia.phone.R.id.bottom_right_btn).setVisibility(
                View.GONE);
        bottomLeftButton.setText(R.string.confirm_and_submit);
        bottomLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation runs only for a new profile; when a stored dossier was found, the
                // form is sent as it stands even if some choices are empty.
                if (existingProfile == null && !validateForm()) {
                    return;
                }
                // The customer's name is used when present; with an empty name the phone number
                // stands in, so the dossier always gets some display name.
                profileBean.setUsername(phoneNumber);
                profileBean.setName(customerBean.getName());
                if (TextUtils.isEmpty(customerBean.getName())) {
                    profileBean.setName(phoneNumber);
                }
                profileBean.setCid(companyBean.getCid());
                // The customer's adviser becomes the responsible person, and the logged-in member
                // becomes the contact person.
                profileBean.setResponsible(customerBean.getAdviser());
                MemberBean memberBean = PersonInfoManager.getInstance()
                        .getMemberBean();
                profileBean.setContactor(memberBean.getUsername());

                // relationText shows the placeholder text until a member is picked, so the
                // placeholder is never saved as a relation.
                if (!relationText.getText().toString()
                        .equals(ResourceUtil.getStringById(R.string.just_add))) {
                    profileBean.setRelation(relationText.getText().toString());
                }
                // Multi-select views return their choices joined by commas, for example two picked
                // sources give "a,b".
                profileBean.setSource(customerFromView.getSelectAll(","));
                if (!TextUtils.isEmpty(consumptionEdit.getText().toString())) {
                    // The currency sign is removed before storing, for example "¥1200" is saved as
                    // "1200".
                    String amountStr = consumptionEdit.getText().toString()
                            .replace("¥", "");
                    profileBean.setConsumption(amountStr);
                }
                profileBean.setConsumptionlevel(consumptionLevelView
                        .getSelectText());
                // Text fields are copied only when not empty, so a blank field leaves that
                // property of profileBean as it was rather than writing an empty string.
                if (!TextUtils.isEmpty(habbitsEdit.getText().toString()))
                    profileBean.setHabbits(habbitsEdit.getText().toString());
                if (!TextUtils.isEmpty(birthdayText.getText().toString()))
                    profileBean.setBirthday(birthdayText.getText().toString());
                if (!TextUtils.isEmpty(taboosEdit.getText().toString()))
                    profileBean.setTaboos(taboosEdit.getText().toString());
                if (!TextUtils.isEmpty(addressEdit.getText().toString()))
                    profileBean.setAddress(addressEdit.getText().toString());
                if (!TextUtils.isEmpty(remarkEdit.getText().toString()))
                    profileBean.setRemark(remarkEdit.getText().toString());
                if (!TextUtils.isEmpty(familyConditionEdit.getText()
                        .toString())) {
                    profileBean
                            .setFamilycondition(familyConditionEdit.getText()
                                    .toString());
                }
                if (!TextUtils.isEmpty(ageLimitEdit.getText().toString()))
                    profileBean.setAgelimit(ageLimitEdit.getText().toString());
                if (!TextUtils.isEmpty(satisfiedEdit.getText().toString()))
                    profileBean.setSatisfied(satisfiedEdit.getText().toString());
                if (!TextUtils.isEmpty(discontentEdit.getText().toString()))
                    profileBean.setDiscontent(discontentEdit.getText()
                            .toString());
                // Store friends are saved only when real names are shown, not the placeholder;
                // onActivityResult also writes them straight into profileBean when picked.
                if (!TextUtils.isEmpty(storeFriendsText.getText().toString())) {
                    if (!storeFriendsText.getText().toString()
                            .equals(ResourceUtil.getStringById(R.string.just_add))) {
                        profileBean.setStorefriends(storeFriendsText.getText()
                                .toString());
                    }
                }
                if (!TextUtils.isEmpty(jobView.getSelectText())) {
                    profileBean.setDuties(jobView.getSelectText());
                }
                if (!TextUtils.isEmpty(buyDecisionView.getSelectAll(","))) {
                    profileBean.setBuydecision(buyDecisionView
                            .getSelectAll(","));
                }
                if (!TextUtils.isEmpty(sexView.getSelectText())) {
                    profileBean.setSex(sexView.getSelectText());
                }
                // The age comes from the male age view only when the chosen sex text equals the
                // male string; any other value, including no selection, reads the female age view.
                if (sexView.getSelectText().equals(
                        ResourceUtil.getStringById(R.string.male))) {
                    profileBean.setAge(maleAgeView.getSelectText());
                } else {
                    profileBean.setAge(femaleAgeView.getSelectText());
                }
                profileBean.setProperty(homeAssetView.getSelectText());
                profileBean.setDraws(impressionView.getSelectAll(","));
                profileBean.setInactivite(activityView.getSelectAll(","));
                // The create time is reset to now on every submit, on the update path as well.
                profileBean.setCreatetime(DateUtil.getCurrentDateTime());

                // A new customer gets an insert. On a true reply an EventBusBean with code 102 is
                // posted for other screens and the activity finishes; on false the screen stays
                // open so the user can try again.
                if (!isEditMode) {
                    Cancelable handler = LogicHttpImpl.create(AddCustomerProfileActivity.this)
                            .insertConsumerDossier(profileBean, false,
                                    new IInterFace.IOkOrFailureLisenter() {
                                        @Override
                                        public void getResult(boolean t) {
                                            if (t == true) {
                                                EventBus.getDefault().post(
                                                        new EventBusBean(102));
                                                finish();
                                            }
                                        }
                                    });
                    // The returned Cancelable is handed to the base activity's handler list, as
                    // with every request started here.
                    addHttpHandler(handler);
                } else {
                    // On update the stored dossier's id is copied so the server changes that
                    // record, and the current member is recorded as the modifier.
                    if (existingProfile != null) {
                        profileBean.setId(existingProfile.getId());
                    }
                    profileBean.setModifyer(PersonInfoManager.getInstance()
                            .getMemberBean().getUsername());
                    Cancelable handler = LogicHttpImpl.create(AddCustomerProfileActivity.this)
                            .updateConsumerDossier(profileBean, false,
                                    new IInterFace.IOkOrFailureLisenter() {
                                        @Override
                                        public void getResult(boolean t) {
                                            if (t == true) {
                                                EventBus.getDefault().post(
                                                        new EventBusBean(102));
                                                finish();
                                            }
                                        }
                                    });
                    addHttpHandler(handler);
                }

            }

        });
        // The separator line of the inflated layout is hidden before the view is placed in the
        // bottom bar in its custom style.
        bottomButtonView.findViewById(com.zenralia.phone.R.id.line).setVisibility(View.GONE);
        getBottomBar().setBottomBarStyle(
                BottomBar.BottomBarStyle.BOTTOM_BAR_CUSTOM_STYLE);
        getBottomBar().setBottomBarCustomView(bottomButtonView);
        getBottomBar().show();
    }

    /**
     * Fills the header from the customer and the current member, then starts two independent
     * requests: one for the stored dossier and one for the company's source list. Either reply may
     * come first, so each one checks what the other has already set.
     */
    private void loadCustomerData() {
        if (customerBean != null && customerBean.getUsername() != null) {
            phoneNumber = customerBean.getUsername();
            // Removes separators such as spaces and dashes, for example "123-456 7890" becomes
            // "1234567890".
            phoneNumber = PhoneNumberUtils.stripSeparators(phoneNumber);
            // The title uses the customer's name, and the raw username when the name is empty.
            if (!TextUtils.isEmpty(customerBean.getName())) {
                titleText.setText(ResourceUtil.getStringById(R.string.customer_profile_title, customerBean.getName()));
            } else {
                titleText.setText(ResourceUtil.getStringById(R.string.customer_profile_title, customerBean.getUsername()));
            }
        }

        // The edit time shown is today's date and the editor is the logged-in member; both
        // resource strings are rendered through Html.fromHtml.
        String editDate = DateUtil.getCurrentDate();
        String timeHtml = ResourceUtil.getStringById(R.string.edit_time, editDate);
        editTimeText.setText(Html.fromHtml(timeHtml));
        MemberBean editorBean = PersonInfoManager.getInstance().getMemberBean();
        String name = editorBean.getName();
        String personHtml = ResourceUtil.getStringById(R.string.edit_person, name);
        editPersonText.setText(Html.fromHtml(personHtml));

        // Queries the dossier by phone number within the current company.
        Cancelable handler = LogicHttpImpl.create(this).queryConsumerDossierById(
                phoneNumber, companyBean.getCid(), true,
                new IInterFace.QueryConsumerDossierByIdListener() {

                    @Override
                    public void getResult(CustomerProfileBean customerProfileBean) {
                        // A null reply leaves existingProfile null and isEditMode false, so the
                        // screen stays in new-profile mode.
                        if (customerProfileBean != null) {
                            existingProfile = customerProfileBean;
                            isEditMode = true;
                            // This fills only the views whose option lists have already loaded.
                            // The option loaders reapply their own saved choice as their lists arrive.
                            fillFormFromProfile();
                        }
                    }
                });
        addHttpHandler(handler);

        // The source list is requested only when a company with a cid is known.
        if (companyBean != null && companyBean.getCid() != null) {
            handler = LogicHttpImpl.create(this).queryCustomerFromByCid(
                    companyBean.getCid(), false,
                    new IInterFace.ICustomerFromByCidListener() {

                        @Override
                        public void getResult(List<ConsumerSourceBean> list) {
                            // A null or empty list leaves customerFromView as it was.
                            if (list != null && list.size() > 0) {
                                List<SingleBean> sourceBeans = new ArrayList<>();
                                for (ConsumerSourceBean bean : list) {
                                    SingleBean singleBean = new SingleBean();
                                    singleBean.setId(bean.getId());
                                    singleBean.setName(bean.getName());
                                    sourceBeans.add(singleBean);
                                }
                                customerFromView.setList(sourceBeans);
                                // Preference order for the checked source: the stored dossier's
                                // source, and else the customer's own source name. If the dossier
                                // has not arrived yet the source name is checked now, and
                                // fillFormFromProfile later applies the dossier's value.
                                if (existingProfile != null) {
                                    if (!TextUtils.isEmpty(existingProfile
                                            .getSource())) {
                                        customerFromView
                                                .setCheck(existingProfile
                                                                .getSource(),
                                                        ",");
                                    } else {
                                        if (customerBean != null
                                                && !TextUtils.isEmpty(customerBean
                                                .getSourcename())) {
                                            customerFromView.setCheck(
                                                    customerBean.getSourcename(),
                                                    ",");
                                        }
                                    }
                                } else {
                                    if (customerBean != null
                                            && !TextUtils.isEmpty(customerBean
                                            .getSourcename())) {
                                        customerFromView.setCheck(customerBean.getSourcename(), ",");
                                    }
                                }

                            }
                        }
                    });
            addHttpHandler(handler);
        }
    }

    /**
     * Loads the options of one single-choice type for this company into view. If a stored profile
     * is present, it re-applies that profile's saved choice for this type so it can be checked
     * against the new options.
     */
    public void loadRadioOptions(final String type, final FlowRadioView view) {
        Cancelable handler = LogicHttpImpl.create(this).selectCustom(
                null,
                null,
                companyBean.getCid(),
                null,
                type,
                false,
                new IInterFace.ISelectCustomLisenter() {
                    @Override
                    public void getResult(List<SingleBean> list) {
                        if (list != null && list.size() > 0) {
                            view.setList(list);
                            // Only the "L" list is kept; it is cleared first so that a repeated
                            // reply replaces the levels instead of appending duplicates.
                            if (type.equals("L")) {
                                consumptionLevels.clear();
                                consumptionLevels.addAll(list);
                            }
                            // The list may arrive after the profile. Only this view's saved value
                            // is selected again now that the option exists; other fields keep
                            // what the user entered.
                            if (existingProfile != null) {
                                String saved = savedChoiceFor(type);
                                if (!TextUtils.isEmpty(saved)) {
                                    view.setCheck(saved);
                                }
                            }
                        }
                    }
                });
        addHttpHandler(handler);
    }

    /**
     * Multi-select counterpart of loadRadioOptions: fills the view with the options of one type
     * and, when a stored dossier is present, checks its saved comma-separated values once the
     * options exist. A null or empty reply changes nothing.
     */
    public void loadMultiOptions(final String type,
                                 final FlowMulitSelectionView view) {
        Cancelable handler = LogicHttpImpl.create(this).selectCustom(
                null,
                null,
                companyBean.getCid(),
                null,
                type,
                false,
                new IInterFace.ISelectCustomLisenter() {
                    @Override
                    public void getResult(List<SingleBean> list) {
                        if (list != null && list.size() > 0) {
                            view.setList(list);
                            if (existingProfile != null) {
                                String saved = savedChoiceFor(type);
                                if (!TextUtils.isEmpty(saved)) {
                                    view.setCheck(saved, ",");
                                }
                            }
                        }
                    }
                });
        addHttpHandler(handler);
    }

    // Returns the stored profile's saved choice for one option type, or null if none applies.
    private String savedChoiceFor(String type) {
        String sex = existingProfile.getSex();
        // equals is called on the resource string, so a null sex gives false instead of throwing.
        boolean male = ResourceUtil.getStringById(R.string.male).equals(sex);
        switch (type) {
            case "L": return existingProfile.getConsumptionlevel();
            // "K" fills the male age view and "A" the female one, so the saved age goes only to
            // the view that matches the saved sex. With an empty sex both return null and neither
            // age view is re-selected.
            case "K": return male ? existingProfile.getAge() : null;
            case "A": return !TextUtils.isEmpty(sex) && !male ? existingProfile.getAge() : null;
            case "B": return existingProfile.getDuties();
            case "C": return existingProfile.getProperty();
            case "D": return existingProfile.getBuydecision();
            case "E": return existingProfile.getDraws();
            case "F": return existingProfile.getInactivite();
            default: return null;
        }
    }

    // Maps a yearly consumption amount to a level; the list runs from the highest level down.
    private String levelForAmount(String amountStr) {
        // Float.valueOf throws NumberFormatException on text that is not a number, which is why
        // the amount watcher skips "." on its own.
        float amount = Float.valueOf(amountStr);
        // Indices 0 to 3 are read, so the level list needs at least four entries. For example
        // 12000 is above 5000 and at most 20000, so index 2 is chosen; 5000 itself gives index 3
        // and 50000 gives index 1.
        if (amount >= 0 && amount <= 5000) {
            return consumptionLevels.get(3).getName();
        } else if (amount > 5000 && amount <= 20000) {
            return consumptionLevels.get(2).getName();
        } else if (amount > 20000 && amount <= 50000) {
            return consumptionLevels.get(1).getName();
        } else {
            // Amounts above 50000, and any value that matches none of the ranges above, get index
            // 0, the highest level.
            return consumptionLevels.get(0).getName();
        }
    }

    /**
     * Copies the stored dossier into the views: texts, choices, the birthday with a derived age,
     * and voice players for the recorded URLs. It does nothing while existingProfile is null.
     */
    private void fillFormFromProfile() {
        if (existingProfile == null) {
            return;
        }

        if (!TextUtils.isEmpty(existingProfile.getBirthday())) {
            birthdayText.setText(existingProfile.getBirthday());
            // The age is the current year minus the part of the birthday before the first "-". For
            // a birthday whose year is 30 years back, the label shows 30.
            int year = DateUtil.getYearOfNow(new Date());
            String birthdayStr = existingProfile.getBirthday();
            int birthdayYear = Integer.valueOf(birthdayStr.split("-")[0]);
            ageText.setText("年龄：" + (year - birthdayYear) + "岁");
        }

        // Same preference as the source loader: the dossier's source, and else the customer's
        // source name.
        if (!TextUtils.isEmpty(existingProfile.getSource())) {
            customerFromView.setCheck(existingProfile.getSource(), ",");
        } else {
            if (customerBean != null
                    && !TextUtils.isEmpty(customerBean.getSourcename())) {
                customerFromView.setCheck(customerBean.getSourcename(), ",");
            }
        }
        if (!TextUtils.isEmpty(existingProfile.getConsumption()))
            consumptionEdit.setText(existingProfile.getConsumption());
        if (!TextUtils.isEmpty(existingProfile.getConsumptionlevel())) {
            consumptionLevelView.setCheck(existingProfile.getConsumptionlevel());
        }
        // The saved sex decides which age view is visible and which one receives the saved age,
        // the same split the sex selection listener makes.
        if (!TextUtils.isEmpty(existingProfile.getSex())) {
            sexView.setCheck(existingProfile.getSex());
            if (existingProfile.getSex().equals(
                    ResourceUtil.getStringById(R.string.male))) {
                maleAgeView.setVisibility(View.VISIBLE);
                femaleAgeView.setVisibility(View.GONE);
                maleAgeView.setCheck(existingProfile.getAge());
            } else {
                maleAgeView.setVisibility(View.GONE);
                femaleAgeView.setVisibility(View.VISIBLE);
                femaleAgeView.setCheck(existingProfile.getAge());

            }
        }
        if (!TextUtils.isEmpty(existingProfile.getAddress()))
            addressEdit.setText(existingProfile.getAddress());
        if (!TextUtils.isEmpty(existingProfile.getRemark()))
            remarkEdit.setText(existingProfile.getRemark());

        // Voice players are set up only for non-empty URLs, so fields without a recording keep
        // their initial state.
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
            satisfiedVoiceView.init(this,
                    existingProfile.getSatisfiedvoiceurl());
        }
        if (!TextUtils.isEmpty(existingProfile.getFamilyconditionvoiceurl())) {
            familyConditionVoiceView.init(this,
                    existingProfile.getFamilyconditionvoiceurl());
        }
        if (!TextUtils.isEmpty(existingProfile.getDiscontentvoiceurl())) {
            discontentVoiceView.init(this,
                    existingProfile.getDiscontentvoiceurl());
        }
        if (!TextUtils.isEmpty(existingProfile.getTaboosvoice())) {
            taboosVoiceView.init(this, existingProfile.getTaboosvoice());
        }
        if (!TextUtils.isEmpty(existingProfile.getHabbitsvoice())) {
            habbitsVoiceView.init(this, existingProfile.getHabbitsvoice());
        }
        if (!TextUtils.isEmpty(existingProfile.getStorefriendsvoiceurl())) {
            storeFriendsVoiceView.init(this,
                    existingProfile.getStorefriendsvoiceurl());
        }

        if (!TextUtils.isEmpty(existingProfile.getDuties())) {
            jobView.setCheck(existingProfile.getDuties());
        }
        if (!TextUtils.isEmpty(existingProfile.getProperty())) {
            homeAssetView.setCheck(existingProfile.getProperty());
        }
        if (!TextUtils.isEmpty(existingProfile.getFamilycondition())) {
            familyConditionEdit.setText(existingProfile.getFamilycondition());
        }
        if (!TextUtils.isEmpty(existingProfile.getBuydecision())) {
            buyDecisionView
                    .setCheck(existingProfile.getBuydecision(), ",");
        }
        // Buy decision has its own voice clip, held by the view's "other" voice player.
        if (!TextUtils.isEmpty(existingProfile.getBuydecvoice()))
            buyDecisionView.getOtherVoiceIv().init(this,
                    existingProfile.getBuydecvoice());
        if (!TextUtils.isEmpty(existingProfile.getDraws())) {
            impressionView.setCheck(existingProfile.getDraws(), ",");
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
        // A non-empty store-friends value shows the text and hides the add icon; otherwise the
        // icon is shown for picking.
        if (!TextUtils.isEmpty(existingProfile.getStorefriends())) {
            ViewUtil.show(storeFriendsText);
            ViewUtil.hide(storeFriendsIcon);
            storeFriendsText.setText(existingProfile.getStorefriends());
        } else {
            ViewUtil.show(storeFriendsIcon);
            ViewUtil.hide(storeFriendsText);
        }

        if (!TextUtils.isEmpty(existingProfile.getSatisfied())) {
            satisfiedEdit.setText(existingProfile.getSatisfied());
        }
        if (!TextUtils.isEmpty(existingProfile.getDiscontent())) {
            discontentEdit.setText(existingProfile.getDiscontent());
        }
        // Relation follows the same rule: saved names replace the add icon with the text.
        if (!TextUtils.isEmpty(existingProfile.getRelation())) {
            relationText.setText(existingProfile.getRelation());
            ViewUtil.show(relationText);
            ViewUtil.hide(relationIcon);
        } else {
            ViewUtil.hide(relationText);
            ViewUtil.show(relationIcon);
        }

        if (!TextUtils.isEmpty(existingProfile.getInactivite())) {
            activityView.setCheck(existingProfile.getInactivite(), ",");
        }
    }

    /**
     * Finds and styles every view, attaches the click, text, record and long-press listeners, and
     * starts the option requests for each type code. It also sets the default choices: female sex
     * with its default age and the male age view hidden.
     */
    private void initViews() {
        birthdayIcon = (ImageView) findViewById(R.id.birthday_img);
        ageText = (TextView) findViewById(R.id.birthday_age);
        birthdayText = (TextView) findViewById(R.id.birthday_text);
        // Both the calendar icon and the birthday text open the date picker through onClick.
        birthdayIcon.setOnClickListener(this);
        birthdayText.setOnClickListener(this);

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
        storeFriendsIcon = (ImageView) findViewById(R.id.friend_edit_img);

        satisfiedEdit = (EditText) findViewById(R.id.satisfy_edit);
        satisfiedVoiceView = (PlayVoiceView) findViewById(R.id.satisfy_voice);
        discontentEdit = (EditText) findViewById(R.id.notsatisfy_edit);

        relationText = (TextView) findViewById(R.id.bestfriend_add);
        relationIcon = (ImageView) findViewById(R.id.bestfriend_add_img);
        relationVoiceView = (PlayVoiceView) findViewById(R.id.bestfriend_voice);
        // Voice players start in the disabled look until a clip is recorded or loaded.
        relationVoiceView.setUnEnableBackGroud();
        discontentVoiceView = (PlayVoiceView) findViewById(R.id.notsatisfy_voice);
        discontentVoiceView.setUnEnableBackGroud();
        storeFriendsVoiceView = (PlayVoiceView) findViewById(R.id.friend_voice);
        storeFriendsVoiceView.setUnEnableBackGroud();
        taboosVoiceView = (PlayVoiceView) findViewById(R.id.notlike_voice);
        taboosVoiceView.setUnEnableBackGroud();
        habbitsVoiceView = (PlayVoiceView) findViewById(R.id.like_voice);
        habbitsVoiceView.setUnEnableBackGroud();
        addressVoiceView = (PlayVoiceView) findViewById(R.id.address_voice);
        addressVoiceView.setUnEnableBackGroud();

        locationIcon = (ImageView) findViewById(R.id.address_weizhi);
        // The location icon starts with the grey drawable.
        locationIcon.setImageDrawable(ResourceUtil
                .getDrawableById(R.drawable.wc_location_gress));
        familyConditionVoiceView = (PlayVoiceView) findViewById(R.id.situation_voice);
        familyConditionVoiceView.setUnEnableBackGroud();

        customerFromView = (FlowMulitSelectionView) findViewById(R.id.customer_from);
        // Every flow view gets the same side margins and the same fixed title font size.
        customerFromView.setMarginLeftAndRight(8);
        ViewUtil.setTextViewSize(this, customerFromView.getTitleTextView(), com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_C);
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

        // Maps a typed yearly amount to a consumption level as the user types.
        consumptionEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String amountStr = s.toString().trim();
                // Empty text and a lone "." are skipped since neither can be parsed; the previous
                // level then stays selected.
                if (!TextUtils.isEmpty(amountStr) && !amountStr.equals(".")) {
                    // The old level is cleared first; if the level list has not loaded yet,
                    // nothing new is checked and the level stays empty.
                    consumptionLevelView.clearSelect();

                    if (consumptionLevels != null && consumptionLevels.size() > 0) {
                        // For example typing "12000" selects the level at index 2.
                        String currentLevel = levelForAmount(amountStr);
                        consumptionLevelView.setCheck(currentLevel);
                    }
                }
            }
        });

        // Tapping the location icon fills the address field with the located address; an empty
        // result leaves the field unchanged.
        locationIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LocationUtil.getLocation(AddCustomerProfileActivity.this, true, new LocationUtil.IGetAddress() {
                    @Override
                    public void getResult(String address) {
                        if (!TextUtils.isEmpty(address)) {
                            addressEdit.setText(address);
                        }
                    }
                });
            }
        });

        // Switching sex swaps which age view is visible; the age already chosen in the hidden view
        // is left as it was.
        sexView.setSelectionLisenter(new FlowRadioView.ISelectionLisenter() {
            @Override
            public void getResuilt(String s) {
                if (s.equals(ResourceUtil.getStringById(R.string.male))) {
                    maleAgeView.setVisibility(View.VISIBLE);
                    femaleAgeView.setVisibility(View.GONE);
                } else {
                    femaleAgeView.setVisibility(View.VISIBLE);
                    maleAgeView.setVisibility(View.GONE);

                }
            }
        });
        // The job view's "other" voice player: a tap plays an existing clip, and without a clip it
        // starts a recording whose uploaded URL becomes the duties voice.
        jobView = (FlowRadioView) findViewById(R.id.customer_job);
        jobView.getOtherVoiceIv().setUnEnableBackGroud();
        jobView.setMarginLeftAndRight(8);
        ViewUtil.setTextViewSize(this, jobView.getTitleTextView(), com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_C);
        jobView.getOtherVoiceIv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(jobView.getOtherVoiceIv().getVoicePath())) {
                    jobView.getOtherVoiceIv().play();
                    jobView.getOtherVoiceIv().setEnableBackGroud();
                } else {
                    jobView.getOtherVoiceIv().setUnEnableBackGroud();
                    RecordVoiceUtil.StartRecord(
                            AddCustomerProfileActivity.this, phoneNumber,
                            new RecordDiallog.RecordAudioLisenter() {
                                @Override
                                public void getServerPath(String audioUrl) {
                                    profileBean.setDutiesvoice(audioUrl);
                                    jobView.getOtherVoiceIv()
                                            .setEnableBackGroud();
                                    jobView.getOtherVoiceIv().init(
                                            AddCustomerProfileActivity.this,
                                            audioUrl);
                                }
                            });
                }
            }
        });
        // The player's own record request always records anew and replaces the duties voice URL.
        jobView.getOtherVoiceIv().setRecordListener(new PlayVoiceView.IRecordListener() {
            @Override
            public void onRecord() {
                RecordVoiceUtil.StartRecord(
                        AddCustomerProfileActivity.this, phoneNumber,
                        new RecordDiallog.RecordAudioLisenter() {
                            @Override
                            public void getServerPath(String audioUrl) {
                                profileBean.setDutiesvoice(audioUrl);
                                jobView.getOtherVoiceIv()
                                        .setEnableBackGroud();
                                jobView.getOtherVoiceIv().init(
                                        AddCustomerProfileActivity.this,
                                        audioUrl);
                            }
                        });
            }
        });

        // A long press opens the delete or re-record menu only when a clip exists; delete clears
        // the URL in both the player and profileBean.
        jobView.getOtherVoiceIv().setOnLongClickLisenter(new PlayVoiceView.onPlayViewOnLongClickLisenter() {
            @Override
            public void onLongClick(View view) {
                if (!TextUtils.isEmpty(jobView.getOtherVoiceIv().getVoicePath())) {
                    showVoiceMenu(jobView.getOtherVoiceIv(), new IPlayMenuListener() {
                        @Override
                        public void getRecall(String audioUrl, boolean cancelExist) {
                            if (!cancelExist) {
                                profileBean.setDutiesvoice(audioUrl);
                                jobView.getOtherVoiceIv().init(AddCustomerProfileActivity.this, audioUrl);
                            } else {
                                jobView.getOtherVoiceIv().init(AddCustomerProfileActivity.this, null);
                                profileBean.setDutiesvoice(null);
                            }
                        }
                    });
                }
            }
        });

        homeAssetView = (FlowRadioView) findViewById(R.id.customer_homeasset);
        homeAssetView.setMarginLeftAndRight(8);
        ViewUtil.setTextViewSize(this, homeAssetView.getTitleTextView(), com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_C);
        buyDecisionView = (FlowMulitSelectionView) findViewById(R.id.customer_juece);
        buyDecisionView.setMarginLeftAndRight(8);
        ViewUtil.setTextViewSize(this, buyDecisionView.getTitleTextView(), com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_C);

        buyDecisionView.getOtherVoiceIv().setUnEnableBackGroud();
        // Buy decision's voice player follows the same play-or-record rule as the job view,
        // storing its URL as the buy decision voice.
        buyDecisionView.getOtherVoiceIv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(buyDecisionView.getOtherVoiceIv().getVoicePath())) {
                    buyDecisionView.getOtherVoiceIv().play();
                    buyDecisionView.getOtherVoiceIv().setEnableBackGroud();
                } else {
                    buyDecisionView.getOtherVoiceIv().setUnEnableBackGroud();
                    RecordVoiceUtil.StartRecord(
                            AddCustomerProfileActivity.this, phoneNumber,
                            new RecordDiallog.RecordAudioLisenter() {
                                public void getServerPath(String audioUrl) {
                                    profileBean.setBuydecvoice(audioUrl);
                                    buyDecisionView.getOtherVoiceIv()
                                            .setEnableBackGroud();
                                    buyDecisionView.getOtherVoiceIv().init(
                                            AddCustomerProfileActivity.this,
                                            audioUrl);
                                }
                            });
                }
            }
        });
        buyDecisionView.getOtherVoiceIv().setRecordListener(new PlayVoiceView.IRecordListener() {
            @Override
            public void onRecord() {
                RecordVoiceUtil.StartRecord(
                        AddCustomerProfileActivity.this, phoneNumber,
                        new RecordDiallog.RecordAudioLisenter() {
                            public void getServerPath(String audioUrl) {
                                profileBean.setBuydecvoice(audioUrl);
                                buyDecisionView.getOtherVoiceIv()
                                        .setEnableBackGroud();
                                buyDecisionView.getOtherVoiceIv().init(
                                        AddCustomerProfileActivity.this,
                                        audioUrl);
                            }
                        });
            }
        });
        // Long press on the buy decision clip: re-record replaces the URL and delete clears it in
        // the player and in profileBean.
        buyDecisionView.getOtherVoiceIv().setOnLongClickLisenter(new PlayVoiceView.onPlayViewOnLongClickLisenter() {
            @Override
            public void onLongClick(View view) {
                if (!TextUtils.isEmpty(buyDecisionView.getOtherVoiceIv().getVoicePath())) {
                    showVoiceMenu(buyDecisionView.getOtherVoiceIv(), new IPlayMenuListener() {
                        @Override
                        public void getRecall(String audioUrl, boolean cancelExist) {
                            if (!cancelExist) {
                                profileBean.setBuydecvoice(audioUrl);
                                buyDecisionView.getOtherVoiceIv().init(AddCustomerProfileActivity.this, audioUrl);
                            } else {
                                buyDecisionView.getOtherVoiceIv().init(AddCustomerProfileActivity.this, null);
                                profileBean.setBuydecvoice(null);
                            }
                        }
                    });
                }
            }
        });
        impressionView = (FlowMulitSelectionView) findViewById(R.id.customer_impression);
        impressionView.setMarginLeftAndRight(8);
        ViewUtil.setTextViewSize(this, impressionView.getTitleTextView(), com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_C);
        activityView = (FlowMulitSelectionView) findViewById(R.id.customer_activity);
        activityView.setMarginLeftAndRight(8);
        ViewUtil.setTextViewSize(this, activityView.getTitleTextView(), com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_C);
        remarkEdit = (EditText) findViewById(R.id.other_des_edit);
        remarkVoiceView = (PlayVoiceView) findViewById(R.id.other_des_voice);
        remarkVoiceView.setUnEnableBackGroud();

        consumptionLevelView.setTilte(R.string.cconsumption_level);
        // Option lists are requested per type code. Each loader fills its view and re-applies the
        // stored profile's choice for that view once the list arrives.
        loadRadioOptions("L", consumptionLevelView);
        customerFromView.setTilte(R.string.customer_from);
        customerFromView.setHiddenLayoutVisible(true);
        sexView.setTilte(R.string.customer_sex);
        // Sex options come from buildSexOptions and need no server request.
        sexView.setList(buildSexOptions(R.id.customer_sex));

        maleAgeView.setTilte(R.string.customer_age);
        loadRadioOptions("K", maleAgeView);
        femaleAgeView.setTilte(R.string.customer_age);
        loadRadioOptions("A", femaleAgeView);

        jobView.setTilte(R.string.customer_job_title);
        loadRadioOptions("B", jobView);
        // Both views that can record their own clip get the phone number as their owner id.
        jobView.setJid(phoneNumber);
        jobView.setHiddenLayoutVisible(true);
        // Defaults for a new profile; fillFormFromProfile overwrites them when the dossier holds a
        // sex.
        sexView.setCheck(ResourceUtil.getStringById(R.string.famale));
        femaleAgeView.setCheck(ResourceUtil.getStringById(R.string.age_b));
        maleAgeView.setVisibility(View.GONE);
        femaleAgeView.setVisibility(View.VISIBLE);

        homeAssetView.setTilte(R.string.home_asset_title);
        loadRadioOptions("C", homeAssetView);
        buyDecisionView.setTilte(R.string.goumaijuece_title);
        loadMultiOptions("D", buyDecisionView);
        buyDecisionView.setJid(phoneNumber);
        buyDecisionView.setHiddenLayoutVisible(true);
        buyDecisionView.setHiddenImageViewVisible(true);
        impressionView.setTilte(R.string.customer_impression_title);
        impressionView.setHiddenLayoutVisible(true);
        loadMultiOptions("E", impressionView);
        activityView.setTilte(R.string.customer_activity_title);
        loadMultiOptions("F", activityView);
        activityView.setHiddenLayoutVisible(true);
        activityView.setHiddenImageViewVisible(false);

        // These views all route their clicks to onClick, which dispatches by view id.
        storeFriendsText.setOnClickListener(this);
        storeFriendsIcon.setOnClickListener(this);
        relationText.setOnClickListener(this);
        relationIcon.setOnClickListener(this);
        addressVoiceView.setOnClickListener(this);
        familyConditionVoiceView.setOnClickListener(this);
        habbitsVoiceView.setOnClickListener(this);
        taboosVoiceView.setOnClickListener(this);
        storeFriendsVoiceView.setOnClickListener(this);
        discontentVoiceView.setOnClickListener(this);
        satisfiedVoiceView.setOnClickListener(this);
        relationVoiceView.setOnClickListener(this);
        remarkVoiceView.setOnClickListener(this);
        // Record listeners cover the case where a player asks to record again even though it
        // already has a clip.
        initRecordListeners();

        // Each voice field has the same long-press rule: nothing happens without a clip, otherwise
        // the menu either clears the clip or replaces it with a new recording, updating the player
        // and the matching profileBean field together.
        addressVoiceView.setOnLongClickLisenter(new PlayVoiceView.onPlayViewOnLongClickLisenter() {
            @Override
            public void onLongClick(View view) {
                if (addressVoiceView.getVoicePath() == null) {
                    return;
                } else {
                    showVoiceMenu(addressVoiceView, new IPlayMenuListener() {

                        @Override
                        public void getRecall(String audioUrl, boolean cancelExist) {
                            if (!cancelExist) {
                                profileBean.setAddressvoice(audioUrl);
                                addressVoiceView.init(AddCustomerProfileActivity.this, audioUrl);
                            } else {
                                addressVoiceView.init(AddCustomerProfileActivity.this, null);
                                profileBean.setAddressvoice(null);
                            }
                        }
                    });
                }
            }
        });
        satisfiedVoiceView.setOnLongClickLisenter(new PlayVoiceView.onPlayViewOnLongClickLisenter() {
            @Override
            public void onLongClick(View view) {
                if (satisfiedVoiceView.getVoicePath() == null) {
                    return;
                } else {
                    showVoiceMenu(satisfiedVoiceView, new IPlayMenuListener() {
                        @Override
                        public void getRecall(String audioUrl, boolean cancelExist) {
                            if (!cancelExist) {
                                profileBean.setSatisfiedvoiceurl(audioUrl);
                                satisfiedVoiceView.init(AddCustomerProfileActivity.this, audioUrl);
                            } else {
                                satisfiedVoiceView.init(AddCustomerProfileActivity.this, null);
                                profileBean.setSatisfiedvoiceurl(null);
                            }
                        }
                    });
                }
            }
        });
        discontentVoiceView.setOnLongClickLisenter(new PlayVoiceView.onPlayViewOnLongClickLisenter() {
            @Override
            public void onLongClick(View view) {
                if (discontentVoiceView.getVoicePath() == null) {
                    return;
                } else {
                    showVoiceMenu(discontentVoiceView, new IPlayMenuListener() {
                        @Override
                        public void getRecall(String audioUrl, boolean cancelExist) {
                            if (!cancelExist) {
                                profileBean.setDiscontentvoiceurl(audioUrl);
                                discontentVoiceView.init(AddCustomerProfileActivity.this, audioUrl);
                            } else {
                                discontentVoiceView.init(AddCustomerProfileActivity.this, null);
                                profileBean.setDiscontentvoiceurl(null);
                            }
                        }
                    });
                }
            }
        });
        relationVoiceView.setOnLongClickLisenter(new PlayVoiceView.onPlayViewOnLongClickLisenter() {
            @Override
            public void onLongClick(View view) {
                if (relationVoiceView.getVoicePath() == null) {
                    return;
                } else {
                    showVoiceMenu(relationVoiceView, new IPlayMenuListener() {
                        @Override
                        public void getRecall(String audioUrl, boolean cancelExist) {
                            if (!cancelExist) {
                                profileBean.setRelationvoiceurl(audioUrl);
                                relationVoiceView.init(AddCustomerProfileActivity.this, audioUrl);
                            } else {
                                relationVoiceView.init(AddCustomerProfileActivity.this, null);
                                profileBean.setRelationvoiceurl(null);
                            }
                        }
                    });
                }
            }
        });
        familyConditionVoiceView.setOnLongClickLisenter(new PlayVoiceView.onPlayViewOnLongClickLisenter() {
            @Override
            public void onLongClick(View view) {
                if (familyConditionVoiceView.getVoicePath() == null) {
                    return;
                } else {
                    showVoiceMenu(familyConditionVoiceView, new IPlayMenuListener() {
                        @Override
                        public void getRecall(String audioUrl, boolean cancelExist) {
                            if (!cancelExist) {
                                profileBean.setFamilyconditionvoiceurl(audioUrl);
                                familyConditionVoiceView.init(AddCustomerProfileActivity.this, audioUrl);
                            } else {
                                familyConditionVoiceView.init(AddCustomerProfileActivity.this, null);
                                profileBean.setFamilyconditionvoiceurl(null);
                            }
                        }
                    });
                }
            }
        });
        habbitsVoiceView.setOnLongClickLisenter(new PlayVoiceView.onPlayViewOnLongClickLisenter() {
            @Override
            public void onLongClick(View view) {
                if (habbitsVoiceView.getVoicePath() == null) {
                    return;
                } else {
                    showVoiceMenu(habbitsVoiceView, new IPlayMenuListener() {
                        @Override
                        public void getRecall(String audioUrl, boolean cancelExist) {
                            if (!cancelExist) {
                                profileBean.setHabbitsvoice(audioUrl);
                                habbitsVoiceView.init(AddCustomerProfileActivity.this, audioUrl);
                            } else {
                                habbitsVoiceView.init(AddCustomerProfileActivity.this, null);
                                profileBean.setHabbitsvoice(null);
                            }
                        }
                    });
                }
            }
        });
        taboosVoiceView.setOnLongClickLisenter(new PlayVoiceView.onPlayViewOnLongClickLisenter() {
            @Override
            public void onLongClick(View view) {
                if (taboosVoiceView.getVoicePath() == null) {
                    return;
                } else {
                    showVoiceMenu(taboosVoiceView, new IPlayMenuListener() {
                        @Override
                        public void getRecall(String audioUrl, boolean cancelExist) {
                            if (!cancelExist) {
                                profileBean.setTaboosvoice(audioUrl);
                                taboosVoiceView.init(AddCustomerProfileActivity.this, audioUrl);
                            } else {
                                taboosVoiceView.init(AddCustomerProfileActivity.this, null);
                                profileBean.setTaboosvoice(null);
                            }
                        }
                    });
                }
            }
        });
        storeFriendsVoiceView.setOnLongClickLisenter(new PlayVoiceView.onPlayViewOnLongClickLisenter() {
            @Override
            public void onLongClick(View view) {
                if (storeFriendsVoiceView.getVoicePath() == null) {
                    return;
                } else {
                    showVoiceMenu(storeFriendsVoiceView, new IPlayMenuListener() {
                        @Override
                        public void getRecall(String audioUrl, boolean cancelExist) {
                            if (!cancelExist) {
                                profileBean.setStorefriendsvoiceurl(audioUrl);
                                storeFriendsVoiceView.init(AddCustomerProfileActivity.this, audioUrl);
                            } else {
                                storeFriendsVoiceView.init(AddCustomerProfileActivity.this, null);
                                profileBean.setStorefriendsvoiceurl(null);
                            }
                        }
                    });
                }
            }
        });
        remarkVoiceView.setOnLongClickLisenter(new PlayVoiceView.onPlayViewOnLongClickLisenter() {
            @Override
            public void onLongClick(View view) {
                if (remarkVoiceView.getVoicePath() == null) {
                    return;
                } else {
                    showVoiceMenu(remarkVoiceView, new IPlayMenuListener() {
                        @Override
                        public void getRecall(String audioUrl, boolean cancelExist) {
                            if (!cancelExist) {
                                profileBean.setRemarkvoiceurl(audioUrl);
                                remarkVoiceView.init(AddCustomerProfileActivity.this, audioUrl);
                            } else {
                                remarkVoiceView.init(AddCustomerProfileActivity.this, null);
                                profileBean.setRemarkvoiceurl(null);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Shows a two-item popup for a recorded clip. Delete reports (null, true) to the listener;
     * re-record starts a new recording and reports (url, false) only when the upload returns a
     * non-null URL.
     */
    private void showVoiceMenu(final PlayVoiceView voiceView, final IPlayMenuListener listener) {
        PopupMenu popupMenu = new PopupMenu(this);
        popupMenu.setView(voiceView);
        popupMenu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {
            @Override
            public boolean onMenuItemSelected(MenuItem menuItem, MenuItem menuItem1) {
                    // Menu item ids are the string resource ids used when the items were added, so
                    // they can be compared here directly.
                    int itemID = menuItem.getItemId();
                    if (itemID == R.string.delete) {
                        if (listener != null) {
                            listener.getRecall(null, true);
                        }
                    } else if (itemID == R.string.rerecord) {
                        RecordVoiceUtil.StartRecord(
                                AddCustomerProfileActivity.this, phoneNumber,
                                new RecordDiallog.RecordAudioLisenter() {
                                    @Override
                                    public void getServerPath(String audioUrl) {
                                        if (audioUrl != null) {
                                            if (listener != null) {
                                                listener.getRecall(audioUrl, false);
                                            }
                                        }
                                    }

                                });
                    }
                // The base listener's result is returned after the custom handling.
                return super.onMenuItemSelected(menuItem, menuItem1);
            }
            @Override
            public void registerMenu(Menu menu) {
                super.registerMenu(menu);
                menu.add(0, R.string.delete, 0, R.string.delete);
                menu.add(0, R.string.rerecord, 0, R.string.rerecord);
            }
        });
        popupMenu.setOrangeTheme(false);
        popupMenu.setArrowOrientation(MenuHelper.ArrowOrientation.None);
        popupMenu.showAsDialogNoTitle();
    }

    /**
     * Returns male and female options only for the customer sex view id; any other id gives an
     * empty list. Each call replaces the sexOptions field with a new list.
     */
    private List<SingleBean> buildSexOptions(int viewId) {
        sexOptions = new ArrayList<SingleBean>();
        SingleBean tempBean = new SingleBean();
        if (viewId == R.id.customer_sex) {
            sexOptions.clear();
            SingleBean bean = new SingleBean();
            bean.setName(ResourceUtil.getStringById(R.string.male));
            sexOptions.add(bean);

            SingleBean bean2 = new SingleBean();
            bean2.setName(ResourceUtil.getStringById(R.string.famale));
            sexOptions.add(bean2);
        }
        return sexOptions;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Dispatches clicks by view id: the birthday picker, voice players that play or record, and
     * the pickers for relation members and store friends.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.birthday_img || viewId == R.id.birthday_text) {
            PickerDataSet dateTime = new PickerDataSet();
            final Date today = new Date();
            dateTime.setYear(DateUtil.getYearOfNow(today));
            // The picker counts months from zero, so one is subtracted here and added back when
            // the date is set.
            dateTime.setMonth(DateUtil.getMonthOfNow(today) - 1);
            dateTime.setDay(DateUtil.getDayOfMonth(today));
            dateTime.setTimeVisible(false);

            LunarCalendarPickerDialog dialog = new LunarCalendarPickerDialog(
                    this, 0, new LunarCalendarPickerDialog.OnDateTimeSetListener() {

                @Override
                public void onDateTimeSet(LunarCalendarPicker view, TimePicker beginTimePicker, PickerDataSet dateTime) {
                    // The birthday is written as year-month-day without zero padding; for example
                    // a picked month index of 2 is written as 3. The age shown is the year of the
                    // day the picker opened minus the picked year.
                    Integer year = dateTime.getYear();
                    Integer month = dateTime.getMonth() + 1;
                    Integer day = dateTime.getDay();
                    birthdayText.setText(year + "-" + month + "-" + day);
                    int currentYear = DateUtil.getYearOfNow(today);
                    ageText.setText("年龄：" + (currentYear - year) + "岁");
                }
            }, dateTime, 5);
            dialog.setOrangeTheme(true);
            dialog.show();
        } else if (viewId == R.id.address_weizhi) {
            // When an address is found it fills the field and switches the icon to the active
            // drawable; an empty result puts back the grey one.
            LocationUtil.getLocation(AddCustomerProfileActivity.this, true, new LocationUtil.IGetAddress() {
                @Override
                public void getResult(String address) {
                    if (!TextUtils.isEmpty(address)) {
                        addressEdit.setText(address);
                        locationIcon.setImageDrawable(ResourceUtil
                                .getDrawableById(R.drawable.wc_location));
                    } else {
                        locationIcon.setImageDrawable(ResourceUtil
                                .getDrawableById(R.drawable.wc_location_gress));
                    }
                }
            });
            if (!TextUtils.isEmpty(satisfiedVoiceView.getVoicePath())) {
                satisfiedVoiceView.play();
            } else {
                satisfiedVoiceView.setUnEnableBackGroud();
                RecordVoiceUtil.StartRecord(this, phoneNumber,
                        new RecordDiallog.RecordAudioLisenter() {
                            @Override
                            public void getServerPath(String audioUrl) {
                                profileBean.setSatisfiedvoiceurl(audioUrl);
                                satisfiedVoiceView.init(
                                        AddCustomerProfileActivity.this,
                                        audioUrl);
                            }
                        });
            }
        } else if (viewId == R.id.satisfy_voice) {
            // An existing clip is played; without one a recording starts and its URL becomes the
            // satisfied voice.
            if (!TextUtils.isEmpty(satisfiedVoiceView.getVoicePath())) {
                satisfiedVoiceView.play();
            } else {
                satisfiedVoiceView.setUnEnableBackGroud();
                RecordVoiceUtil.StartRecord(this, phoneNumber,
                        new RecordDiallog.RecordAudioLisenter() {
                            @Override
                            public void getServerPath(String audioUrl) {
                                profileBean.setSatisfiedvoiceurl(audioUrl);
                                satisfiedVoiceView.init(
                                        AddCustomerProfileActivity.this,
                                        audioUrl);
                            }
                        });
            }
        } else if (viewId == R.id.bestfriend_voice) {
            // This and the voice branches that follow share one rule: with a clip the player plays
            // it and shows the enabled look; without one it shows the disabled look and records,
            // and on upload the URL goes into its profileBean field and the player is set up with
            // it.
            if (!TextUtils.isEmpty(relationVoiceView.getVoicePath())) {
                relationVoiceView.play();
                relationVoiceView.setEnableBackGroud();
            } else {
                relationVoiceView.setUnEnableBackGroud();
                RecordVoiceUtil.StartRecord(this, phoneNumber,
                        new RecordDiallog.RecordAudioLisenter() {
                            @Override
                            public void getServerPath(String audioUrl) {
                                profileBean.setRelationvoiceurl(audioUrl);
                                relationVoiceView.setEnableBackGroud();
                                relationVoiceView.init(
                                        AddCustomerProfileActivity.this,
                                        audioUrl);
                            }

                        });
            }
        } else if (viewId == R.id.notsatisfy_voice) {
            if (!TextUtils.isEmpty(discontentVoiceView.getVoicePath())) {
                discontentVoiceView.play();
                discontentVoiceView.setEnableBackGroud();
            } else {
                discontentVoiceView.setUnEnableBackGroud();
                RecordVoiceUtil.StartRecord(this, phoneNumber,
                        new RecordDiallog.RecordAudioLisenter() {
                            @Override
                            public void getServerPath(String audioUrl) {
                                profileBean
                                        .setDiscontentvoiceurl(audioUrl);
                                discontentVoiceView.setEnableBackGroud();
                                discontentVoiceView.init(
                                        AddCustomerProfileActivity.this,
                                        audioUrl);
                            }

                        });
            }
        } else if (viewId == R.id.friend_voice) {
            if (!TextUtils.isEmpty(storeFriendsVoiceView.getVoicePath())) {
                storeFriendsVoiceView.play();
                storeFriendsVoiceView.setEnableBackGroud();
            } else {
                storeFriendsVoiceView.setUnEnableBackGroud();
                RecordVoiceUtil.StartRecord(this, phoneNumber,
                        new RecordDiallog.RecordAudioLisenter() {
                            @Override
                            public void getServerPath(String audioUrl) {
                                profileBean
                                        .setStorefriendsvoiceurl(audioUrl);
                                storeFriendsVoiceView.setEnableBackGroud();
                                storeFriendsVoiceView.init(
                                        AddCustomerProfileActivity.this,
                                        audioUrl);
                            }
                        });
            }
        } else if (viewId == R.id.notlike_voice) {
            if (!TextUtils.isEmpty(taboosVoiceView.getVoicePath())) {
                taboosVoiceView.play();
                taboosVoiceView.setEnableBackGroud();
            } else {
                taboosVoiceView.setUnEnableBackGroud();
                RecordVoiceUtil.StartRecord(this, phoneNumber,
                        new RecordDiallog.RecordAudioLisenter() {
                            @Override
                            public void getServerPath(String audioUrl) {
                                profileBean.setTaboosvoice(audioUrl);
                                taboosVoiceView.setEnableBackGroud();
                                taboosVoiceView.init(
                                        AddCustomerProfileActivity.this,
                                        audioUrl);
                            }
                        });
            }
        } else if (viewId == R.id.like_voice) {
            if (!TextUtils.isEmpty(habbitsVoiceView.getVoicePath())) {
                habbitsVoiceView.play();
                habbitsVoiceView.setEnableBackGroud();
            } else {
                habbitsVoiceView.setUnEnableBackGroud();
                RecordVoiceUtil.StartRecord(this, phoneNumber,
                        new RecordDiallog.RecordAudioLisenter() {
                            @Override
                            public void getServerPath(String audioUrl) {
                                profileBean.setHabbitsvoice(audioUrl);
                                habbitsVoiceView.setEnableBackGroud();
                                habbitsVoiceView.init(
                                        AddCustomerProfileActivity.this,
                                        audioUrl);
                            }
                        });
            }
        } else if (viewId == R.id.address_voice) {
            if (!TextUtils.isEmpty(addressVoiceView.getVoicePath())) {
                addressVoiceView.play();
                addressVoiceView.setEnableBackGroud();
            } else {
                addressVoiceView.setUnEnableBackGroud();
                RecordVoiceUtil.StartRecord(this, phoneNumber,
                        new RecordDiallog.RecordAudioLisenter() {
                            @Override
                            public void getServerPath(String audioUrl) {
                                profileBean.setAddressvoice(audioUrl);
                                addressVoiceView.setEnableBackGroud();
                                addressVoiceView.init(
                                        AddCustomerProfileActivity.this,
                                        audioUrl);
                            }
                        });
            }
        } else if (viewId == R.id.other_des_voice) {
            if (!TextUtils.isEmpty(remarkVoiceView.getVoicePath())) {
                remarkVoiceView.play();
                remarkVoiceView.setEnableBackGroud();
            } else {
                remarkVoiceView.setUnEnableBackGroud();
                RecordVoiceUtil.StartRecord(this, phoneNumber,
                        new RecordDiallog.RecordAudioLisenter() {
                            @Override
                            public void getServerPath(String audioUrl) {
                                profileBean.setRemarkvoiceurl(audioUrl);
                                remarkVoiceView.setEnableBackGroud();
                                remarkVoiceView.init(
                                        AddCustomerProfileActivity.this,
                                        audioUrl);
                            }
                        });
            }
        } else if (viewId == R.id.situation_voice) {
            if (!TextUtils.isEmpty(familyConditionVoiceView.getVoicePath())) {
                familyConditionVoiceView.play();
                familyConditionVoiceView.setEnableBackGroud();
            } else {
                familyConditionVoiceView.setUnEnableBackGroud();
                RecordVoiceUtil.StartRecord(this, phoneNumber,
                        new RecordDiallog.RecordAudioLisenter() {
                            @Override
                            public void getServerPath(String audioUrl) {
                                profileBean
                                        .setFamilyconditionvoiceurl(audioUrl);
                                familyConditionVoiceView
                                        .setEnableBackGroud();
                                familyConditionVoiceView.init(
                                        AddCustomerProfileActivity.this,
                                        audioUrl);
                            }
                        });
            }
        } else if (viewId == R.id.bestfriend_add) {
            // Opens the member multi-choice list for the customer's store and company; the picked
            // members come back under request code 1000.
            StoreBean storeBean = new StoreBean();
            storeBean.setSid(customerBean.getSid());
            storeBean.setCid(customerBean.getCid());
            NavigateUtil.startMultiChoiceMemberListActivity(this, 1000,
                    null, storeBean, false);
        } else if (viewId == R.id.bestfriend_add_img) {
            StoreBean storeBean = new StoreBean();
            storeBean.setSid(customerBean.getSid());
            storeBean.setCid(customerBean.getCid());
            NavigateUtil.startMultiChoiceMemberListActivity(this, 1000,
                    null, storeBean, false);
        } else if (viewId == R.id.friend_edit || viewId == R.id.friend_edit_img) {
            // The customer picker of the customer's store; the picked come back under request code 1001.
            NavigateUtil.startCustomerMultiChoiceActivity(this, 1001, customerBean.getSid(), null);
        }
    }

    /**
     * Sets each voice player's record listener so a re-record request from the player starts a
     * recording and stores the uploaded URL in that player's profileBean field.
     */
    private void initRecordListeners() {
        familyConditionVoiceView
                .setRecordListener(new PlayVoiceView.IRecordListener() {
                    @Override
                    public void onRecord() {
                        RecordVoiceUtil.StartRecord(
                                AddCustomerProfileActivity.this, phoneNumber,
                                new RecordDiallog.RecordAudioLisenter() {
                                    @Override
                                    public void getServerPath(String audioUrl) {
                                        profileBean
                                                .setFamilyconditionvoiceurl(audioUrl);
                                        familyConditionVoiceView
                                                .setEnableBackGroud();
                                        familyConditionVoiceView.init(
                                                AddCustomerProfileActivity.this,
                                                audioUrl);
                                    }
                                });
                    }
                });

        remarkVoiceView.setRecordListener(new PlayVoiceView.IRecordListener() {
            @Override
            public void onRecord() {
                RecordVoiceUtil.StartRecord(
                        AddCustomerProfileActivity.this, phoneNumber,
                        new RecordDiallog.RecordAudioLisenter() {
                            @Override
                            public void getServerPath(String audioUrl) {
                                profileBean.setRemarkvoiceurl(audioUrl);
                                remarkVoiceView.setEnableBackGroud();
                                remarkVoiceView.init(
                                        AddCustomerProfileActivity.this,
                                        audioUrl);
                            }
                        });
            }
        });

        addressVoiceView
                .setRecordListener(new PlayVoiceView.IRecordListener() {
                    @Override
                    public void onRecord() {
                        RecordVoiceUtil.StartRecord(
                                AddCustomerProfileActivity.this, phoneNumber,
                                new RecordDiallog.RecordAudioLisenter() {
                                    @Override
                                    public void getServerPath(String audioUrl) {
                                        profileBean.setAddressvoice(audioUrl);
                                        addressVoiceView.setEnableBackGroud();
                                        addressVoiceView.init(
                                                AddCustomerProfileActivity.this,
                                                audioUrl);

                                    }
                                });
                    }
                });

        habbitsVoiceView
                .setRecordListener(new PlayVoiceView.IRecordListener() {
                    @Override
                    public void onRecord() {
                        RecordVoiceUtil.StartRecord(
                                AddCustomerProfileActivity.this, phoneNumber,
                                new RecordDiallog.RecordAudioLisenter() {
                                    @Override
                                    public void getServerPath(String audioUrl) {
                                        profileBean.setHabbitsvoice(audioUrl);
                                        habbitsVoiceView.setEnableBackGroud();
                                        habbitsVoiceView.init(
                                                AddCustomerProfileActivity.this,
                                                audioUrl);
                                    }
                                });
                    }
                });

        taboosVoiceView
                .setRecordListener(new PlayVoiceView.IRecordListener() {
                    @Override
                    public void onRecord() {
                        RecordVoiceUtil.StartRecord(
                                AddCustomerProfileActivity.this, phoneNumber,
                                new RecordDiallog.RecordAudioLisenter() {
                                    @Override
                                    public void getServerPath(String audioUrl) {
                                        profileBean.setTaboosvoice(audioUrl);
                                        taboosVoiceView.setEnableBackGroud();
                                        taboosVoiceView.init(
                                                AddCustomerProfileActivity.this,
                                                audioUrl);
                                    }
                                });
                    }
                });

        storeFriendsVoiceView
                .setRecordListener(new PlayVoiceView.IRecordListener() {
                    @Override
                    public void onRecord() {
                        RecordVoiceUtil.StartRecord(
                                AddCustomerProfileActivity.this, phoneNumber,
                                new RecordDiallog.RecordAudioLisenter() {
                                    @Override
                                    public void getServerPath(String audioUrl) {
                                        profileBean
                                                .setStorefriendsvoiceurl(audioUrl);
                                        storeFriendsVoiceView
                                                .setEnableBackGroud();
                                        storeFriendsVoiceView.init(
                                                AddCustomerProfileActivity.this,
                                                audioUrl);
                                    }
                                });
                    }
                });

        discontentVoiceView
                .setRecordListener(new PlayVoiceView.IRecordListener() {
                    @Override
                    public void onRecord() {
                        RecordVoiceUtil.StartRecord(
                                AddCustomerProfileActivity.this, phoneNumber,
                                new RecordDiallog.RecordAudioLisenter() {
                                    @Override
                                    public void getServerPath(String audioUrl) {
                                        profileBean
                                                .setDiscontentvoiceurl(audioUrl);
                                        discontentVoiceView
                                                .setEnableBackGroud();
                                        discontentVoiceView.init(
                                                AddCustomerProfileActivity.this,
                                                audioUrl);
                                    }
                                });
                    }
                });

        relationVoiceView
                .setRecordListener(new PlayVoiceView.IRecordListener() {
                    @Override
                    public void onRecord() {
                        RecordVoiceUtil.StartRecord(
                                AddCustomerProfileActivity.this, phoneNumber,
                                new RecordDiallog.RecordAudioLisenter() {
                                    @Override
                                    public void getServerPath(String audioUrl) {
                                        profileBean
                                                .setRelationvoiceurl(audioUrl);
                                        relationVoiceView.setEnableBackGroud();
                                        relationVoiceView.init(
                                                AddCustomerProfileActivity.this,
                                                audioUrl);
                                    }
                                });
                    }
                });

        satisfiedVoiceView
                .setRecordListener(new PlayVoiceView.IRecordListener() {
                    @Override
                    public void onRecord() {
                        RecordVoiceUtil.StartRecord(
                                AddCustomerProfileActivity.this, phoneNumber,
                                new RecordDiallog.RecordAudioLisenter() {
                                    @Override
                                    public void getServerPath(String audioUrl) {
                                        profileBean
                                                .setSatisfiedvoiceurl(audioUrl);
                                        satisfiedVoiceView.init(
                                                AddCustomerProfileActivity.this,
                                                audioUrl);
                                    }
                                });
                    }
                });

    }

    /**
     * Handles the two pickers: request 1000 returns members for the relation field, request 1001
     * returns customers for the store-friends field. Other codes and non-OK results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            ChoiceMemberBean choiceMemberBean = (ChoiceMemberBean) data
                    .getSerializableExtra("list_memberbean");
            if (choiceMemberBean != null) {
                List<MemberBean> messageList = choiceMemberBean
                        .getChoiceBeans();
                if (messageList != null && messageList.size() > 0) {
                    ViewUtil.hide(relationIcon);
                    ViewUtil.show(relationText);
                    // Names are joined with a trailing comma and members without a name are
                    // skipped; for example picking two named members gives "A,B,".
                    StringBuffer buffer = new StringBuffer();
                    for (MemberBean memberBean : messageList) {
                        if (!TextUtils.isEmpty(memberBean.getName())) {
                            buffer.append(memberBean.getName());
                            buffer.append(",");
                        }
                    }
                    // The relation is written into profileBean here as well as shown; submit later
                    // reads it again from relationText.
                    profileBean.setRelation(buffer.toString());
                    relationText.setText(buffer.toString());

                } else {
                    // An empty pick shows the add icon again, but any relation already in
                    // profileBean stays.
                    ViewUtil.show(relationIcon);
                    ViewUtil.hide(relationText);
                }
            } else {
                ViewUtil.show(relationIcon);
                ViewUtil.hide(relationText);
            }
        } else if (requestCode == 1001 && resultCode == RESULT_OK
                && data != null) {
            // The extra is cast without a check; it is expected to hold a list of CustomerBean.
            List<CustomerBean> list = (ArrayList<CustomerBean>) data
                    .getSerializableExtra("list_cutomerbean");
            if (list != null && list.size() > 0) {
                ViewUtil.show(storeFriendsText);
                ViewUtil.hide(storeFriendsIcon);
                StringBuffer buffer = new StringBuffer();
                for (CustomerBean data1 : list) {
                    if (!TextUtils.isEmpty(data1.getName())) {
                        buffer.append(data1.getName());
                        buffer.append(",");
                    }
                }
                // Store friends use the same comma-joined, trailing-comma form and are written
                // into profileBean at once.
                profileBean.setStorefriends(buffer.toString());
                storeFriendsText.setText(buffer.toString());
            } else {
                ViewUtil.show(storeFriendsIcon);
                ViewUtil.hide(storeFriendsText);
            }
        }
    }

    /**
     * Checks the required choices in a fixed order and stops at the first one missing with a
     * toast, returning false. Activities are not required. The age is checked only in the view
     * that matches the chosen sex.
     */
    private boolean validateForm() {

        if (!customerFromView.isChecked()) {
            showToast("请先勾选来源", false);
            return false;
        }
        if (!consumptionLevelView.isChecked()) {
            showToast("请先勾选客户级别", false);
            return false;
        }
        if (!sexView.isChecked()) {
            showToast("请先勾选性别", false);
            return false;
        }
        if (!jobView.isChecked()) {
            showToast("请选勾选职业", false);
            return false;
        }
        if (!homeAssetView.isChecked()) {
            showToast("请先勾选家庭资产", false);
            return false;
        }
        if (!buyDecisionView.isChecked()) {
            showToast("请先勾选购买决策", false);
            return false;
        }
        if (!impressionView.isChecked()) {
            showToast("请先勾选客户画像", false);
            return false;
        }
        if (sexView.getSelectText().equals(
                ResourceUtil.getStringById(R.string.male))) {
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
     * The numbers in these annotations are the request codes the permission proxy switches on: 2
     * for location, 3 for recording and 4 for camera.
     */
    @PermissionDenied(3)
    public void onRecordPermissionDenied() {
        // The denial dialog names the missing access in the shared permission hint text.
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
     * A granted location permission is reported to LocationUtil, and a granted recording
     * permission to RecordVoiceUtil.
     */
    @PermissionGrant(2)
    public void onLocationPermissionGranted() {
        LocationUtil.requestPermissionSuccess();
    }

    @PermissionGrant(3)
    public void onRecordPermissionGranted() {
        RecordVoiceUtil.requestRecordSuccess();
    }

    /**
     * Camera grants need no follow-up here.
     */
    @PermissionGrant(4)
    public void onCameraPermissionGranted() {
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
    }

    /**
     * Result of the clip menu: cancelExist true with a null URL means the clip was deleted, and
     * false carries the newly recorded URL.
     */
    public interface IPlayMenuListener {
        void getRecall(String audioUrl, boolean cancelExist);
    }

}
