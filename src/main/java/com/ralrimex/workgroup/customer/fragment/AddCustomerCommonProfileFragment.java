/*
 * Builds the customer profile form, fills it from a saved profile when one is present, and submits
 * the result. The fragment inflates a long form of text fields, single- and multi-choice option
 * groups, tappable number spans and voice-note players. Two profile beans are shared by every
 * handler. originalProfile holds the saved record shown for editing. profile is the draft that
 * dialogs, pickers and recordings write into. Setup runs in order: initViews, then fillEditData,
 * then fillHeader. Option lists can arrive later from the server, and each arrival applies the
 * saved values again. submit validates the form, copies the widgets into the draft and sends an
 * insert or an update depending on the editing flag.
 */
package com.ralrimex.workgroup.customer.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.telephony.PhoneNumberUtils;
import android.text.Html;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.apkplug.common.view.PopupMenu;
import com.ralrimex.apkplug.menu.MenuHelper;
import com.ralrimex.apkplug.utils.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.WechatFuns.beans.CustomerProfileBean;
import com.ralrimex.workgroup.activity.SearchCompanyActivity;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.IFragmentRequestPermission;
import com.ralrimex.workgroup.baselibrary.base.SingleBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.RecordVoiceUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.FlowMulitSelectionView;
import com.ralrimex.workgroup.baselibrary.view.FlowRadioView;
import com.ralrimex.workgroup.baselibrary.view.PlayVoiceView;
import com.ralrimex.workgroup.baselibrary.view.RecordDiallog;
import com.ralrimex.workgroup.beans.ConsumerSourceBean;
import com.ralrimex.workgroup.customer.beans.AICompanyBase;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.manager.InitDataUtil;
import com.ralrimex.workgroup.utils.LocationUtil;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.views.SingleCheckView;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener for the voice players, picker icons and introducer views
 * registered in initViews. Implements IFragmentRequestPermission so that the recording-permission
 * result reaches RecordVoiceUtil through onSuccess.
 */
public class AddCustomerCommonProfileFragment extends BaseFragment implements View.OnClickListener, IFragmentRequestPermission {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent. The root is kept in rootView because initViews
        // and switchProfileType look up every child view from it.
        rootView = inflater.inflate(R.layout.wc_addcommoncustomer_layout, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On the application's first launch the method returns before the title is set, initViews
        // runs or any data is filled, so none of the view fields are assigned on that pass.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        getTopBar().setTopBarTitle(R.string.customer_profile);
        // initViews must run first: it assigns every view field and starts the option loads that
        // fillEditData and fillHeader then work against.
        initViews();

        // Saved values are pushed into the widgets only when a saved profile exists. A new profile
        // keeps the defaults chosen in initViews, such as female, the youngest age band and the
        // personal type.
        if (originalProfile != null) {
            fillEditData();
        }
        // fillHeader runs last because it derives phoneNumber, which the recorders and the job and
        // buy-decision groups use, and then requests the company's source options.
        fillHeader();
    }

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // A fresh draft is created on each create. Dialogs, pickers and recordings write into it
        // as the user works, and submit copies the remaining widget values into it.
        profile = new CustomerProfileBean();
        // The customer comes from the host activity's intent extra "CustomerBean". submit,
        // fillEditData and the picker launches dereference it without a null check, so the extra
        // has to be present for those paths.
        customer = (CustomerBean) getActivity().getIntent().getSerializableExtra("CustomerBean");
        // The current company supplies the cid used for option requests and for the submitted
        // profile.
        company = InitDataUtil.getInstance().getCurrentCompanyBean();
        // SOFT_INPUT_ADJUST_PAN pans the window rather than resizing it when the keyboard opens
        // over the long form.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public void onSuccess(int requesetCode) {
        // Only request code 3, the recording-permission request, is handled here; other codes are
        // ignored.
        if (requesetCode == 3) {
            //执行录音操作
            RecordVoiceUtil.requestRecordSuccess();
        }
    }

    /**
     * Does nothing unless a draft profile is present. If validation fails, a toast is shown and
     * the listener is never called. Empty text fields are skipped, so values set earlier from
     * picker results remain in the draft.
     */
    public void submit(final ISubmitLisenter lisenter) {
        if (profile != null) {
            if (!validateForm()) {
                return;
            }
            // The username is the separator-free number set in fillHeader. If fillHeader found no
            // customer username, this value is null.
            profile.setUsername(phoneNumber);
            profile.setName(customer.getName());
            // The name falls back to the number. For example, a customer with an empty name and
            // the number 5550100 is saved under the name 5550100.
            if (TextUtils.isEmpty(customer.getName())) {
                profile.setName(phoneNumber);
            }
            // The company and the current member bean must be non-null here. The responsible
            // person is the customer's adviser, while the contactor is the member doing the edit.
            profile.setCid(company.getCid());
            profile.setResponsible(customer.getAdviser());
            MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
            profile.setContactor(memberBean.getUsername());

            // Multi-choice groups join their picks with commas, so two picked sources become
            // "a,b". Single-choice groups return their one selected label.
            profile.setSource(customerSource.getSelectAll(","));
            profile.setConsumptionlevel(customerLevel.getSelectText());
            // The personal form is stored as "gr" and any other state as "qy". fillEditData maps
            // "qy" back to the enterprise layout and every other value, including empty, to the
            // personal one.
            profile.setPftype(personalTypeCheck.getCheckBoxEx().isChecked() ? "gr" : "qy");
            // Registered capital is stored as a type letter plus an amount. With the paid box on
            // and paidCapital "120" the value is "s,120". With the subscribed box on it is
            // "r,120". If the checked box has no amount, the draft keeps whatever showEditDialog
            // last set, which may be nothing.
            if (paidCapitalCheck.getCheckBoxEx().isChecked() && !TextUtils.isEmpty(paidCapital)) {
                profile.setRegmoney("s," + paidCapital);
            } else if (subscribedCapitalCheck.getCheckBoxEx().isChecked() && !TextUtils.isEmpty(subscribedCapital)) {
                profile.setRegmoney("r," + subscribedCapital);
            }
            // The enterprise text fields are read whichever type is chosen. Text left in a row
            // hidden by switchProfileType is still submitted, as long as it is non-empty.
            if (!TextUtils.isEmpty(companyNameEdit.getText().toString())) {
                profile.setEname(companyNameEdit.getText().toString());
            }
            if (!TextUtils.isEmpty(responsibleNameEdit.getText().toString())) {
                profile.setResponsname(responsibleNameEdit.getText().toString());
            }
            if (!TextUtils.isEmpty(inPersonEdit.getText().toString())) {
                profile.setInperson(inPersonEdit.getText().toString());
            }
            if (!TextUtils.isEmpty(employeesEdit.getText().toString())) {
                profile.setEmembers(employeesEdit.getText().toString());
            }
            if (!TextUtils.isEmpty(habitsEdit.getText().toString())) {
                profile.setHabbits(habitsEdit.getText().toString());
            }
            if (!TextUtils.isEmpty(addressEdit.getText().toString())) {
                profile.setAddress(addressEdit.getText().toString());
            }
            if (!TextUtils.isEmpty(familyConditionEdit.getText().toString())) {
                profile.setFamilycondition(familyConditionEdit.getText().toString());
            }
            if (!TextUtils.isEmpty(mobileEdit.getText().toString())) {
                profile.setMobile(mobileEdit.getText().toString());
            }
            if (!TextUtils.isEmpty(wechatEdit.getText().toString())) {
                profile.setWeichat(wechatEdit.getText().toString());
            }
            if (!TextUtils.isEmpty(emailEdit.getText().toString())) {
                profile.setEmail(emailEdit.getText().toString());
            }
            // Pain points use the no-argument getSelectAll form, whereas the source, buy-decision,
            // impression and activity groups pass "," explicitly.
            profile.setTongdian(painPoints.getSelectAll());
            profile.setYixiang(intention.getSelectText());
            // The introducer text is the comma-joined list set by the 1001 picker result, so this
            // repeats the value onActivityResult already stored when the text is non-empty.
            if (!TextUtils.isEmpty(introducerText.getText().toString())) {
                profile.setIntroducer(introducerText.getText().toString());
            }
            // Status stores the label text of whichever status box is checked. fillEditData can
            // restore it only while the labels set in initViews stay unchanged. With no box
            // checked, the draft keeps its earlier status.
            if (statusPassCheck.getCheckBoxEx().isChecked()) {
                profile.setStatus(statusPassCheck.getTitleTextView().getText().toString());
            } else if (statusIncompleteCheck.getCheckBoxEx().isChecked()) {
                profile.setStatus(statusIncompleteCheck.getTitleTextView().getText().toString());
            } else if (statusFailCheck.getCheckBoxEx().isChecked()) {
                profile.setStatus(statusFailCheck.getTitleTextView().getText().toString());
            }
            if (!TextUtils.isEmpty(satisfiedEdit.getText().toString())) {
                profile.setSatisfied(satisfiedEdit.getText().toString());
            }
            if (!TextUtils.isEmpty(discontentEdit.getText().toString())) {
                profile.setDiscontent(discontentEdit.getText().toString());
            }
            // Duties, buy decision, sex, owned type and owned area are written only when a choice
            // exists. Age, property, impressions and activities below are written even when their
            // selection is empty.
            if (!TextUtils.isEmpty(job.getSelectText())) {
                profile.setDuties(job.getSelectText());
            }
            if (!TextUtils.isEmpty(buyDecision.getSelectAll(","))) {
                profile.setBuydecision(buyDecision.getSelectAll(","));
            }
            if (!TextUtils.isEmpty(sex.getSelectText())) {
                profile.setSex(sex.getSelectText());
            }
            if (!TextUtils.isEmpty(ownedCustomerType.getSelectText())) {
                profile.setOwnctype(ownedCustomerType.getSelectText());
            }
            if (!TextUtils.isEmpty(ownedCustomerArea.getSelectText())) {
                profile.setOwncarea(ownedCustomerArea.getSelectText());
            }
            profile.setAge(age.getSelectText());

            profile.setProperty(homeAsset.getSelectText());
            profile.setDraws(impression.getSelectAll(","));
            profile.setInactivite(activity.getSelectAll(","));
            // The creation time is stamped on every submit, including the update branch, so an
            // update carries the time of the edit.
            profile.setCreatetime(DateUtil.getCurrentDateTime());

            // The editing flag chooses between insert and update. Both report only a boolean to
            // the caller's listener. addHttpHandler hands each request to the fragment base.
            if (!editing) {
                addHttpHandler(LogicHttpImpl.create(getActivity()).insertConsumerDossier(profile, false, new IInterFace.IOkOrFailureLisenter() {
                    @Override
                    public void getResult(boolean result) {
                        lisenter.onResult(result);
                    }
                }));
            } else {
                // Without a saved profile, the update request carries no id.
                if (originalProfile != null) {
                    profile.setId(originalProfile.getId());
                }
                // The current member is recorded as modifier only on updates.
                profile.setModifyer(PersonInfoManager.getInstance().getMemberBean().getUsername());
                addHttpHandler(LogicHttpImpl.create(getActivity()).updateConsumerDossier(profile, false, new IInterFace.IOkOrFailureLisenter() {
                    @Override
                    public void getResult(boolean result) {
                        lisenter.onResult(result);
                    }
                }));
            }
        }
    }

    /**
     * Callback for submit that receives the server's success flag. It is not called when no draft
     * exists or when validation fails.
     */
    public interface ISubmitLisenter {
        void onResult(boolean result);
    }

    /**
     * Derives phoneNumber from the customer's username and sets the header title, edit time and
     * editor. Then it starts loading the source options. With no customer or no username,
     * phoneNumber stays null and the title keeps its layout text.
     */
    private void fillHeader() {
        if (customer != null && customer.getUsername() != null) {
            // stripSeparators keeps only dialable characters, so "555 0100" becomes "5550100".
            // This number tags every recording and is the jid of the job and buy-decision groups.
            phoneNumber = PhoneNumberUtils.stripSeparators(customer.getUsername());
            // initViews already called setJid on both groups while phoneNumber was still null, so
            // the jid is set again here once the number is known.
            job.setJid(phoneNumber);
            buyDecision.setJid(phoneNumber);
            if (!TextUtils.isEmpty(customer.getName())) {
                // With a name the title shows it. Otherwise it shows the raw username, not the
                // stripped number.
                customerTitle.setText(ResourceUtil.getStringById(R.string.customer_profile_title, customer.getName()));
            } else {
                customerTitle.setText(ResourceUtil.getStringById(R.string.customer_profile_title, customer.getUsername()));
            }
        }
        // Both header strings go through Html.fromHtml, so their format resources may carry
        // markup. The edit time is today's date, not the saved profile's date.
        String editTime = ResourceUtil.getStringById(R.string.edit_time, DateUtil.getCurrentDate());
        editTimeText.setText(Html.fromHtml(editTime));
        String editPerson = ResourceUtil.getStringById(R.string.edit_person, PersonInfoManager.getInstance().getMemberBean().getName());
        editPersonText.setText(Html.fromHtml(editPerson));

        loadCustomerSources();
    }

    /*
    * 动态加载来源选项
    * */
    private void loadCustomerSources() {
        // Nothing is requested without a company id. The reply's id and name pairs are copied into
        // SingleBean options. A null or empty reply leaves the source group unchanged.
        if (company != null && company.getCid() != null) {
            addHttpHandler(LogicHttpImpl.create(getActivity()).queryCustomerFromByCid(company.getCid(), true, new IInterFace.ICustomerFromByCidListener() {
                @Override
                public void getResult(List<ConsumerSourceBean> list) {
                    if (list != null && list.size() > 0) {
                        List<SingleBean> beans = new ArrayList<>();
                        for (ConsumerSourceBean bean : list) {
                            SingleBean singleBean = new SingleBean();
                            singleBean.setId(bean.getId());
                            singleBean.setName(bean.getName());
                            beans.add(singleBean);
                        }
                        customerSource.setList(beans);
                        // The saved profile's source wins over the customer's own source name.
                        // With no saved profile, the customer's source name is pre-checked. Both
                        // are split on commas to match several options.
                        if (originalProfile != null) {
                            if (!TextUtils.isEmpty(originalProfile.getSource())) {
                                customerSource.setCheck(originalProfile.getSource(), ",");
                            } else if (customer != null && !TextUtils.isEmpty(customer.getSourcename())) {
                                customerSource.setCheck(customer.getSourcename(), ",");
                            }
                        } else if (customer != null && !TextUtils.isEmpty(customer.getSourcename())) {
                            customerSource.setCheck(customer.getSourcename(), ",");
                        }
                    }
                }
            }));
        }
    }

    public void loadRadioOptions(String type, final FlowRadioView radioView) {
        if (type.equals("A")) {
            String ages = "年轻人（20-30岁）,青年（30-45岁）,中年（45-55岁）,中老年（55岁上）";
            // Ids are list positions. For A, the four age bands split on commas get ids 0 to 3,
            // and those ids are not server ids.
            String[] items = ages.split(",");
            List<SingleBean> lisenters = new ArrayList<>();
            for (int i = 0; i < items.length; i++) {
                SingleBean bean = new SingleBean();
                bean.setId(i);
                bean.setName(items[i]);
                lisenters.add(bean);
            }
            radioView.setList(lisenters);
            if (originalProfile != null) {
                fillEditData();
            }
        } else if (type.equals("H")) {
            // H is the intention scale, from strong interest down to no interest. It fills the
            // intention group.
            String ages = "很有意向,意向一般,不大想做,明确无兴趣";
            String[] items = ages.split(",");
            List<SingleBean> lisenters = new ArrayList<>();
            for (int i = 0; i < items.length; i++) {
                SingleBean bean = new SingleBean();
                bean.setId(i);
                bean.setName(items[i]);
                lisenters.add(bean);
            }
            radioView.setList(lisenters);
            if (originalProfile != null) {
                fillEditData();
            }
        } else if (type.equals("I")) {
            String ownctypes = "主要是个人客户,个人客户+企业客户,企业客户";
            String[] items = ownctypes.split(",");
            List<SingleBean> lisenters = new ArrayList<>();
            for (int i = 0; i < items.length; i++) {
                SingleBean bean = new SingleBean();
                bean.setId(i);
                bean.setName(items[i]);
                lisenters.add(bean);
            }
            radioView.setList(lisenters);
            if (originalProfile != null) {
                fillEditData();
            }
        } else if (type.equals("J")) {
            // J lists where owned customers are, from nationwide to a single county. One entry
            // asks for a voice note on which provinces.
            String ownctypes = "全国都有客户,部分省份（请语音备注）,本省,本市,本县";
            String[] items = ownctypes.split(",");
            List<SingleBean> lisenters = new ArrayList<>();
            for (int i = 0; i < items.length; i++) {
                SingleBean bean = new SingleBean();
                bean.setId(i);
                bean.setName(items[i]);
                lisenters.add(bean);
            }
            radioView.setList(lisenters);
            if (originalProfile != null) {
                fillEditData();
            }
        } else {
            // The server path needs a non-null company. A null or empty reply leaves the group
            // unchanged and skips the fillEditData rerun.
            addHttpHandler(LogicHttpImpl.create(getActivity()).selectCustom(null, null, company.getCid(), null, type, false, new IInterFace.ISelectCustomLisenter() {
                @Override
                public void getResult(List<SingleBean> list) {
                    if (list != null && list.size() > 0) {
                        radioView.setList(list);
                        // Type L is the customer-level group loaded in initViews. Its options are
                        // also copied into buyDecisionItems, replacing any earlier copy.
                        if (type.equals("L")) {
                            buyDecisionItems.clear();
                            buyDecisionItems.addAll(list);
                        }
                        if (originalProfile != null) {
                            fillEditData();
                        }
                    }
                }
            }));
        }
    }

    /**
     * Same pattern for multi-choice groups: D, F and G are local lists and other codes come from
     * the server. D differs: its list depends on the profile type, and it restores only the saved
     * buy decision instead of rerunning fillEditData.
     */
    public void loadMultiOptions(String type, final FlowMulitSelectionView radioView) {
        if (type.equals("D")) {
            String ownctypes;
            // The enterprise list differs from the personal one only in its second entry:
            // influence by shareholders rather than by family. switchProfileType reloads D after
            // flipping the type boxes so the list matches the new type.
            if (enterpriseTypeCheck.getCheckBoxEx().isChecked()) {
                ownctypes = "自己决策,受股东影响,受员工影响,受朋友影响";
            } else {
                ownctypes = "自己决策,受家人影响,受员工影响,受朋友影响";
            }
            String[] items = ownctypes.split(",");
            List<SingleBean> lisenters = new ArrayList<>();
            for (int i = 0; i < items.length; i++) {
                SingleBean bean = new SingleBean();
                bean.setId(i);
                bean.setName(items[i]);
                lisenters.add(bean);
            }
            radioView.setList(lisenters);
            // setCanEditHis is applied before setCheck so the restored picks follow the
            // history-edit flag.
            if (originalProfile != null && !TextUtils.isEmpty(originalProfile.getBuydecision())) {
                radioView.setCanEditHis(canEditHistory);
                radioView.setCheck(originalProfile.getBuydecision(), ",");
            }
        } else if (type.equals("F")) {
            // F is the activity list with two entries. The second entry is a catch-all.
            String ownctypes = "招商会,其他";
            String[] items = ownctypes.split(",");
            List<SingleBean> lisenters = new ArrayList<>();
            for (int i = 0; i < items.length; i++) {
                SingleBean bean = new SingleBean();
                bean.setId(i);
                bean.setName(items[i]);
                lisenters.add(bean);
            }
            radioView.setList(lisenters);
            if (originalProfile != null) {
                fillEditData();
            }
        } else if (type.equals("G")) {
            // G lists the pain points: poor results, looking for a new project, lacking customers
            // and lacking sales.
            String ages = "效益不好,想找新项目,缺客源,缺业绩";
            String[] items = ages.split(",");
            List<SingleBean> lisenters = new ArrayList<>();
            for (int i = 0; i < items.length; i++) {
                SingleBean bean = new SingleBean();
                bean.setId(i);
                bean.setName(items[i]);
                lisenters.add(bean);
            }
            radioView.setList(lisenters);
            if (originalProfile != null) {
                fillEditData();
            }
        } else {
            // Server options for other multi-choice codes, such as E for impressions. A null or
            // empty reply changes nothing.
            addHttpHandler(LogicHttpImpl.create(getActivity()).selectCustom(null, null, company.getCid(), null, type, false, new IInterFace.ISelectCustomLisenter() {
                @Override
                public void getResult(List<SingleBean> list) {
                    if (list != null && list.size() > 0) {
                        radioView.setList(list);
                        if (originalProfile != null) {
                            fillEditData();
                        }
                    }
                }
            }));
        }
    }

    /**
     * Redraws the capital row from the draft's "type,amount" value after dialog type 3 changes it.
     * Only the amount is a link, and tapping it reselects that box and reopens dialog type 3. An
     * empty draft value leaves the row as it is.
     */
    private void fillRegMoney() {
        if (!TextUtils.isEmpty(profile.getRegmoney())) {
            // Split example: "s,120" gives items "s" and "120". Any first item other than "s" is
            // treated as subscribed. The value must contain a comma so that items[1] exists.
            String[] items = profile.getRegmoney().split(",");
            if (items[0].equals("s")) {
                paidCapitalCheck.setCheck(true);
                subscribedCapitalCheck.setCheck(false);

                // Worked span for "s,120": the text is "实缴 120 万". indexOf("120") is 3 because the
                // prefix is two characters plus a space, so the link covers characters 3 to 6.
                String targetPaidCapital = "实缴 " + items[1] + " 万";
                int start = targetPaidCapital.indexOf(items[1]);
                SpannableString ss = new SpannableString(targetPaidCapital);
                ClickableSpan clickText = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // The lock applies only when the saved profile already had a capital value
                        // and history editing is off. The toast says the profile is past its edit
                        // time. originalProfile must be non-null when this link is tapped.
                        if (!TextUtils.isEmpty(originalProfile.getRegmoney()) && !canEditHistory) {
                            showToast("档案表已过编辑时间，不可编辑", false);
                            return;
                        }
                        paidCapitalCheck.setCheck(true);
                        subscribedCapitalCheck.setCheck(false);
                        showEditDialog(3);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                        int color = ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M);
                        ds.setColor(color);
                    }
                };
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps the link from growing if text is inserted at
                // either edge of the amount.
                ss.setSpan(clickText, start, start + items[1].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                paidCapitalCheck.getTitleTextView().setText(ss);
                // LinkMovementMethod is what routes taps to the ClickableSpan. Without it the
                // amount would only be colored.
                paidCapitalCheck.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                // Only the label of the box matching the type gets new text. The other box keeps
                // its earlier label and amount.
                paidCapitalCheck.setCheck(false);
                subscribedCapitalCheck.setCheck(true);
                String targetPaidCapital = "认缴 " + items[1] + " 万";
                int start = targetPaidCapital.indexOf(items[1]);
                SpannableString ss = new SpannableString(targetPaidCapital);
                ClickableSpan clickText = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (!TextUtils.isEmpty(originalProfile.getRegmoney()) && !canEditHistory) {
                            showToast("档案表已过编辑时间，不可编辑", false);
                            return;
                        }
                        subscribedCapitalCheck.setCheck(true);
                        paidCapitalCheck.setCheck(false);
                        showEditDialog(3);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                        int color = ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M);
                        ds.setColor(color);
                    }
                };
                ss.setSpan(clickText, start, start + items[1].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                subscribedCapitalCheck.getTitleTextView().setText(ss);
                subscribedCapitalCheck.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }

    /**
     * Shows the draft's years as a tappable number followed by the year unit, using "0" when
     * unset. Tapping the number opens dialog type 4. For "8" the text is "8 年" and the link covers
     * characters 0 to 1.
     */
    private void fillRegYear() {
        String targetTeam1 = profile.getRegyear();
        if (TextUtils.isEmpty(targetTeam1)) {
            targetTeam1 = "0";
        }
        String targetTeam = targetTeam1 + " 年";
        int start = targetTeam.indexOf(targetTeam1);
        SpannableString ss = new SpannableString(targetTeam);
        ClickableSpan clickText = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Locked only when the saved profile already had a year value and history editing
                // is off. A profile that had none stays editable.
                if (!TextUtils.isEmpty(originalProfile.getRegyear()) && !canEditHistory) {
                    showToast("档案表已过编辑时间，不可编辑", false);
                    return;
                }
                showEditDialog(4);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                int color = ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M);
                ds.setColor(color);
            }
        };
        ss.setSpan(clickText, start, start + targetTeam1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        regYearText.setText(ss);
        regYearText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Shows the draft's owned-customer count inside a fixed sentence, using "0" when unset.
     * Tapping the count opens dialog type 2. For "30" the text is "总共 30 个客户", indexOf gives 3 and
     * the link covers 3 to 5.
     */
    private void fillOwnedCount() {
        String targetTeam1 = profile.getOwnccount();
        if (TextUtils.isEmpty(targetTeam1)) {
            targetTeam1 = "0";
        }
        String targetTeam = "总共 " + targetTeam1 + " 个客户";
        int start = targetTeam.indexOf(targetTeam1);
        SpannableString ss = new SpannableString(targetTeam);
        ClickableSpan clickText = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (!TextUtils.isEmpty(originalProfile.getOwnccount()) && !canEditHistory) {
                    showToast("档案表已过编辑时间，不可编辑", false);
                    return;
                }
                showEditDialog(2);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                int color = ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M);
                ds.setColor(color);
            }
        };
        ss.setSpan(clickText, start, start + targetTeam1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ownedCountText.setText(ss);
        ownedCountText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Renders the draft's "total,marketing" team value as two separate links. The first link opens
     * dialog type 0 and the second opens type 1. A value that does not split into exactly two
     * parts leaves the row unchanged.
     */
    private void fillTeam() {
        String targetTeam1 = profile.getTeam();
        // An unset team is shown as "0,0" so both links still have a digit to tap.
        if (TextUtils.isEmpty(profile.getTeam())) {
            targetTeam1 = "0,0";
        }
        String[] teams = targetTeam1.split(",");
        if (teams.length == 2) {
            String targetTeam = teams[0] + " 人，营销人员 " + teams[1] + " 人";
            // lastIndexOf finds the second number even when both numbers are equal. For "0,0" the
            // text is "0 人，营销人员 0 人": indexOf gives 0 and lastIndexOf gives 9, so each link covers
            // its own digit. For "5,2" the links cover 0 to 1 and 9 to 10.
            int start = targetTeam.indexOf(teams[0]);
            int end = targetTeam.lastIndexOf(teams[1]);

            SpannableString ss = new SpannableString(targetTeam);
            ClickableSpan clickText = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Both halves share one lock, based on whether the saved profile had any team
                    // value.
                    if (!TextUtils.isEmpty(originalProfile.getTeam()) && !canEditHistory) {
                        showToast("档案表已过编辑时间，不可编辑", false);
                        return;
                    }
                    showEditDialog(0);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                    int color = ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M);
                    ds.setColor(color);
                }
            };
            ss.setSpan(clickText, start, start + teams[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            ClickableSpan clickText2 = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (!TextUtils.isEmpty(originalProfile.getTeam()) && !canEditHistory) {
                        showToast("档案表已过编辑时间，不可编辑", false);
                        return;
                    }
                    showEditDialog(1);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                    int color = ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M);
                    ds.setColor(color);
                }
            };
            ss.setSpan(clickText2, end, end + teams[1].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            teamText.setText(ss);
            teamText.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Pushes the saved profile into every widget. Each field is filled only when its saved value
     * is non-empty, and most filled fields are then enabled or disabled by canEditHistory. Saved
     * data stays read-only unless history editing is allowed, while empty fields remain editable.
     * It runs from onActivityCreated and again after each option list loads, so it runs several
     * times per screen.
     */
    private void fillEditData() {
        if (originalProfile != null) {
            // The saved source wins. If it is empty, the customer's own source name is checked
            // instead, still under the history flag.
            if (!TextUtils.isEmpty(originalProfile.getSource())) {
                customerSource.setCanEditHis(canEditHistory);
                customerSource.setCheck(originalProfile.getSource(), ",");
            } else if (customer != null && !TextUtils.isEmpty(customer.getSourcename())) {
                customerSource.setCanEditHis(canEditHistory);
                customerSource.setCheck(customer.getSourcename(), ",");
            }

            if (!TextUtils.isEmpty(originalProfile.getConsumptionlevel())) {
                customerLevel.setCanEditHis(canEditHistory);
                customerLevel.setCheck(originalProfile.getConsumptionlevel());
            }

            if (!TextUtils.isEmpty(originalProfile.getSex())) {
                sex.setCanEditHis(canEditHistory);
                sex.setCheck(originalProfile.getSex());
            }
            // Age is made visible before any saved band is checked, and the default band from
            // initViews stays if none was saved.
            age.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(originalProfile.getAge())) {
                age.setCheck(originalProfile.getAge());
            }

            if (!TextUtils.isEmpty(originalProfile.getOwnctype())) {
                ownedCustomerType.setCanEditHis(canEditHistory);
                ownedCustomerType.setCheck(originalProfile.getOwnctype());
            }
            if (!TextUtils.isEmpty(originalProfile.getOwncarea())) {
                ownedCustomerArea.setCanEditHis(canEditHistory);
                ownedCustomerArea.setCheck(originalProfile.getOwncarea());
            }
            if (!TextUtils.isEmpty(originalProfile.getEname())) {
                companyNameEdit.setText(originalProfile.getEname());
                companyNameEdit.setEnabled(canEditHistory);
            }
            if (!TextUtils.isEmpty(originalProfile.getResponsname())) {
                responsibleNameEdit.setText(originalProfile.getResponsname());
                responsibleNameEdit.setEnabled(canEditHistory);
            }
            if (!TextUtils.isEmpty(originalProfile.getInperson())) {
                inPersonEdit.setText(originalProfile.getInperson());
                inPersonEdit.setEnabled(canEditHistory);
            }
            if (!TextUtils.isEmpty(originalProfile.getEmembers())) {
                employeesEdit.setText(originalProfile.getEmembers());
                employeesEdit.setEnabled(canEditHistory);
            }

            // Saved voice URLs are loaded into their players, so a tap plays them instead of
            // starting a new recording.
            if (!TextUtils.isEmpty(originalProfile.getTeamvoice())) {
                teamVoice.init(getActivity(), originalProfile.getTeamvoice());
            }
            if (!TextUtils.isEmpty(originalProfile.getOwncvoice())) {
                ownedCountVoice.init(getActivity(), originalProfile.getOwncvoice());
            }
            // Same rendering as fillTeam, but from the saved profile rather than the draft, which
            // is still empty at this point. Example: saved "12,3" gives "12 人，营销人员 3 人" with links
            // at 0 to 2 and 10 to 11.
            String targetTeam1 = originalProfile.getTeam();
            if (TextUtils.isEmpty(originalProfile.getTeam())) {
                targetTeam1 = "0,0";
            }
            String[] teams = targetTeam1.split(",");
            if (teams.length == 2) {
                final String targetTeam = teams[0] + " 人，营销人员 " + teams[1] + " 人";
                int start = targetTeam.indexOf(teams[0]);
                int end = targetTeam.lastIndexOf(teams[1]);

                SpannableString ss = new SpannableString(targetTeam);
                ClickableSpan clickText = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (!TextUtils.isEmpty(originalProfile.getTeam()) && !canEditHistory) {
                            showToast("档案表已过编辑时间，不可编辑", false);
                            return;
                        }
                        showEditDialog(0);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                        int color = ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M);
                        ds.setColor(color);
                    }
                };
                ss.setSpan(clickText, start, start + teams[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                ClickableSpan clickText2 = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (!TextUtils.isEmpty(originalProfile.getTeam()) && !canEditHistory) {
                            showToast("档案表已过编辑时间，不可编辑", false);
                            return;
                        }
                        showEditDialog(1);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                        int color = ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M);
                        ds.setColor(color);
                    }
                };
                ss.setSpan(clickText2, end, end + teams[1].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                teamText.setText(ss);
                teamText.setMovementMethod(LinkMovementMethod.getInstance());
            }

            // The owned count row is drawn from the saved value, using "0" when unset. With "30"
            // the link covers characters 3 to 5.
            String targetTeam2 = originalProfile.getOwnccount();
            if (TextUtils.isEmpty(targetTeam2)) {
                targetTeam2 = "0";
            }
            final String targetTeam = "总共 " + targetTeam2 + " 个客户";
            int start = targetTeam.indexOf(targetTeam2);
            SpannableString ss = new SpannableString(targetTeam);
            ClickableSpan clickText = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (!TextUtils.isEmpty(originalProfile.getOwnccount()) && !canEditHistory) {
                        showToast("档案表已过编辑时间，不可编辑", false);
                        return;
                    }
                    showEditDialog(2);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                    int color = ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M);
                    ds.setColor(color);
                }
            };
            ss.setSpan(clickText, start, start + targetTeam2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ownedCountText.setText(ss);
            ownedCountText.setMovementMethod(LinkMovementMethod.getInstance());

            /* 注册资本区的控件 */
            if (!TextUtils.isEmpty(originalProfile.getRegmoney())) {
                // Same encoding as fillRegMoney: "s,…" checks the paid box and anything else
                // checks the subscribed box. The saved value must contain a comma.
                String[] items = originalProfile.getRegmoney().split(",");
                if (items[0].equals("s")) {
                    paidCapitalCheck.setCheck(true);
                    subscribedCapitalCheck.setCheck(false);

                    String targetPaidCapital = "实缴 " + items[1] + " 万";
                    int start2 = targetPaidCapital.indexOf(items[1]);
                    SpannableString ss2 = new SpannableString(targetPaidCapital);
                    ClickableSpan clickText2 = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            if (!TextUtils.isEmpty(originalProfile.getRegmoney()) && !canEditHistory) {
                                showToast("档案表已过编辑时间，不可编辑", false);
                                return;
                            }
                            paidCapitalCheck.setCheck(true);
                            subscribedCapitalCheck.setCheck(false);
                            showEditDialog(3);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setUnderlineText(false);
                            int color = ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M);
                            ds.setColor(color);
                        }
                    };
                    ss2.setSpan(clickText2, start2, start2 + items[1].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    paidCapitalCheck.getTitleTextView().setText(ss2);
                    paidCapitalCheck.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    paidCapitalCheck.setCheck(false);
                    subscribedCapitalCheck.setCheck(true);
                    String targetPaidCapital = "认缴 " + items[1] + " 万";
                    int start2 = targetPaidCapital.indexOf(items[1]);
                    SpannableString ss2 = new SpannableString(targetPaidCapital);
                    ClickableSpan clickText2 = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            if (!TextUtils.isEmpty(originalProfile.getRegmoney()) && !canEditHistory) {
                                showToast("档案表已过编辑时间，不可编辑", false);
                                return;
                            }
                            subscribedCapitalCheck.setCheck(true);
                            paidCapitalCheck.setCheck(false);
                            showEditDialog(3);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setUnderlineText(false);
                            int color = ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M);
                            ds.setColor(color);
                        }
                    };
                    ss2.setSpan(clickText2, start2, start2 + items[1].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    subscribedCapitalCheck.getTitleTextView().setText(ss2);
                    subscribedCapitalCheck.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
                }
            } else {
                // With no saved capital, both boxes show a zero link and stay unchecked, as
                // initViews left them. The zero is at index 3 in both labels, so the index
                // computed from the paid label also fits the subscribed one. Tapping a zero checks
                // its own box before the dialog opens.
                String targetTeam5 = "实缴 0 万";
                int start2 = targetTeam5.indexOf("0");
                SpannableString ss2 = new SpannableString(targetTeam5);
                ClickableSpan clickText5 = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (!TextUtils.isEmpty(originalProfile.getRegmoney()) && !canEditHistory) {
                            showToast("档案表已过编辑时间，不可编辑", false);
                            return;
                        }
                        paidCapitalCheck.setCheck(true);
                        subscribedCapitalCheck.setCheck(false);
                        showEditDialog(3);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                        int color = ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M);
                        ds.setColor(color);
                    }
                };
                ss2.setSpan(clickText5, start2, start2 + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                paidCapitalCheck.getTitleTextView().setText(ss2);
                paidCapitalCheck.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());

                start2 = "实缴 0 万".indexOf("0");
                SpannableString ss6 = new SpannableString("认缴 0 万");
                ClickableSpan clickText6 = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (!TextUtils.isEmpty(originalProfile.getRegmoney()) && !canEditHistory) {
                            showToast("档案表已过编辑时间，不可编辑", false);
                            return;
                        }
                        subscribedCapitalCheck.setCheck(true);
                        paidCapitalCheck.setCheck(false);
                        showEditDialog(3);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                        int color = ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M);
                        ds.setColor(color);
                    }
                };
                ss6.setSpan(clickText6, start2, start2 + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                subscribedCapitalCheck.getTitleTextView().setText(ss6);
                subscribedCapitalCheck.getTitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
            }

            /* 经营年限区的处理 */
            String targetTeam3 = originalProfile.getRegyear();
            // Years are shown from the saved profile, using "0" when unset. With "8" the link
            // covers 0 to 1 of "8 年".
            if (TextUtils.isEmpty(targetTeam3)) {
                targetTeam3 = "0";
            }
            final String targetTeam4 = targetTeam3 + " 年";
            int start3 = targetTeam4.indexOf(targetTeam3);
            SpannableString ss3 = new SpannableString(targetTeam4);
            ClickableSpan clickText3 = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (!TextUtils.isEmpty(originalProfile.getRegyear()) && !canEditHistory) {
                        showToast("档案表已过编辑时间，不可编辑", false);
                        return;
                    }
                    showEditDialog(4);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                    int color = ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M);
                    ds.setColor(color);
                }
            };
            ss3.setSpan(clickText3, start3, start3 + targetTeam3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            regYearText.setText(ss3);
            regYearText.setMovementMethod(LinkMovementMethod.getInstance());
            // The address text and its location icon are locked together, so a saved address
            // cannot be replaced by locating either.
            if (!TextUtils.isEmpty(originalProfile.getAddress())) {
                addressEdit.setText(originalProfile.getAddress());
                addressEdit.setEnabled(canEditHistory);
                addressLocationIcon.setEnabled(canEditHistory);
            }
            if (!TextUtils.isEmpty(originalProfile.getAddressvoice())) {
                addressVoice.init(getActivity(), originalProfile.getAddressvoice());
            }

            // Each saved voice note loads into its player. Players inside option groups are
            // reached through getOtherVoiceIv.
            if (!TextUtils.isEmpty(originalProfile.getSatisfiedvoiceurl())) {
                satisfiedVoice.init(getActivity(), originalProfile.getSatisfiedvoiceurl());
            }
            if (!TextUtils.isEmpty(originalProfile.getFamilyconditionvoiceurl())) {
                situationVoice.init(getActivity(), originalProfile.getFamilyconditionvoiceurl());
            }
            if (!TextUtils.isEmpty(originalProfile.getDiscontentvoiceurl())) {
                discontentVoice.init(getActivity(), originalProfile.getDiscontentvoiceurl());
            }
            if (!TextUtils.isEmpty(originalProfile.getTongdianvoice())) {
                painPoints.getOtherVoiceIv().init(getActivity(), originalProfile.getTongdianvoice());
            }
            if (!TextUtils.isEmpty(originalProfile.getYixiangvoice())) {
                intention.getOtherVoiceIv().init(getActivity(), originalProfile.getYixiangvoice());
            }
            if (!TextUtils.isEmpty(originalProfile.getStatusvoice())) {
                statusVoice.init(getActivity(), originalProfile.getStatusvoice());
            }
            if (!TextUtils.isEmpty(originalProfile.getHabbitsvoice())) {
                habitsVoice.init(getActivity(), originalProfile.getHabbitsvoice());
            }
            if (!TextUtils.isEmpty(originalProfile.getDuties())) {
                job.setCanEditHis(canEditHistory);
                job.setCheck(originalProfile.getDuties());
            }
            if (!TextUtils.isEmpty(originalProfile.getDutiesvoice())) {
                job.getOtherVoiceIv().init(getActivity(), originalProfile.getDutiesvoice());
            }
            if (!TextUtils.isEmpty(originalProfile.getProperty())) {
                homeAsset.setCanEditHis(canEditHistory);
                homeAsset.setCheck(originalProfile.getProperty());
            }

            // Family condition, habits, satisfaction and discontent text are restored and locked
            // in the same way as the other saved text.
            if (!TextUtils.isEmpty(originalProfile.getFamilycondition())) {
                familyConditionEdit.setText(originalProfile.getFamilycondition());
                familyConditionEdit.setEnabled(canEditHistory);
            }
            if (!TextUtils.isEmpty(originalProfile.getBuydecision())) {
                buyDecision.setCanEditHis(canEditHistory);
                buyDecision.setCheck(originalProfile.getBuydecision(), ",");
            }
            if (!TextUtils.isEmpty(originalProfile.getBuydecvoice())) {
                buyDecision.getOtherVoiceIv().init(getActivity(), originalProfile.getBuydecvoice());
            }
            if (!TextUtils.isEmpty(originalProfile.getDraws())) {
                impression.setCanEditHis(canEditHistory);
                impression.setCheck(originalProfile.getDraws(), ",");
            }
            if (!TextUtils.isEmpty(originalProfile.getHabbits())) {
                habitsEdit.setEnabled(canEditHistory);
                habitsEdit.setText(originalProfile.getHabbits());
            }

            if (!TextUtils.isEmpty(originalProfile.getSatisfied())) {
                satisfiedEdit.setText(originalProfile.getSatisfied());
                satisfiedEdit.setEnabled(canEditHistory);
            }
            if (!TextUtils.isEmpty(originalProfile.getDiscontent())) {
                discontentEdit.setText(originalProfile.getDiscontent());
                discontentEdit.setEnabled(canEditHistory);
            }

            if (!TextUtils.isEmpty(originalProfile.getInactivite())) {
                activity.setCanEditHis(canEditHistory);
                activity.setCheck(originalProfile.getInactivite(), ",");
            }
            // The name always shows the customer's name and is disabled here. The mobile falls
            // back to the customer's raw username, and in that case no lock is applied.
            nameEdit.setText(customer.getName());
            nameEdit.setEnabled(false);
            if (!TextUtils.isEmpty(originalProfile.getMobile())) {
                mobileEdit.setText(originalProfile.getMobile());
                mobileEdit.setEnabled(canEditHistory);
            } else {
                mobileEdit.setText(customer.getUsername());
            }
            if (!TextUtils.isEmpty(originalProfile.getWeichat())) {
                wechatEdit.setText(originalProfile.getWeichat());
                wechatEdit.setEnabled(canEditHistory);
            }
            if (!TextUtils.isEmpty(originalProfile.getEmail())) {
                emailEdit.setText(originalProfile.getEmail());
                emailEdit.setEnabled(canEditHistory);
            }
            if (!TextUtils.isEmpty(originalProfile.getTongdian())) {
                painPoints.setCanEditHis(canEditHistory);
                painPoints.setCheck(originalProfile.getTongdian(), ",");
            }
            if (!TextUtils.isEmpty(originalProfile.getYixiang())) {
                intention.setCanEditHis(canEditHistory);
                intention.setCheck(originalProfile.getYixiang());
            }
            // The saved status is matched against the three box labels. Text that matches none of
            // them checks no box.
            if (!TextUtils.isEmpty(originalProfile.getStatus())) {
                if (originalProfile.getStatus().equals(statusPassCheck.getTitleTextView().getText().toString())) {
                    statusPassCheck.setCheck(true);
                } else if (originalProfile.getStatus().equals(statusIncompleteCheck.getTitleTextView().getText().toString())) {
                    statusIncompleteCheck.setCheck(true);
                } else if (originalProfile.getStatus().equals(statusFailCheck.getTitleTextView().getText().toString())) {
                    statusFailCheck.setCheck(true);
                }
            }

            // "qy" switches to the enterprise layout. Any other or empty value asks for personal,
            // which does nothing while the personal box is already checked.
            if (!TextUtils.isEmpty(originalProfile.getPftype())) {
                if (originalProfile.getPftype().equals("qy")) {
                    switchProfileType(1);
                } else {
                    switchProfileType(0);
                }
            } else {
                switchProfileType(0);
            }
        }
    }

    /**
     * Opens a numeric-input dialog at the bottom of the screen and routes the number by type: 0 is
     * the total team size, 1 the marketing staff count, 2 the owned customers, 3 the registered
     * capital and 4 the years. Valid input updates the draft and redraws the matching row.
     */
    private void showEditDialog(final int type) {
        final Dialog dialog = new Dialog(getActivity(), R.style.MapShowDialog);
        dialog.setContentView(R.layout.wc_grn_change_box_dialog_layout);
        // The dialog is not cancelable, so only the two buttons close it.
        dialog.setCancelable(false);
        int width = CustomViewUtil.getScreenWidth(getActivity());
        LinearLayout layout = (LinearLayout) dialog.findViewById(com.zenralia.phone.R.id.layout);
        // The panel is 90 percent of the screen width, for example 972 px on a 1080 px screen. Its
        // bottom margin is computed from 80 by CustomViewUtil.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity(), 80));
        layout.setLayoutParams(lp);
        // Together with the bottom margin, bottom gravity keeps the panel just above the screen's
        // lower edge.
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        final TextView bt_ok = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);
        TextView bt_cancel = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
        final EditText editText = (EditText) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        dialog.findViewById(com.zenralia.phone.R.id.title).setVisibility(View.GONE);
        // 点击确定按钮
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String content = editText.getText().toString();
                // A leading or trailing dot is rejected with an input-error toast, and the dialog
                // stays open for correction.
                if (content.startsWith(".") || content.endsWith(".")) {
                    showToast(R.string.input_error, false);
                    return;
                }
                // Empty input or exactly "0" closes the dialog without changing anything, so this
                // dialog cannot set a value to zero. Input such as "00" passes this test.
                if (TextUtils.isEmpty(content) || "0".equals(content)) {
                    dialog.dismiss();
                    return;
                }
                switch (type) {
                    case 0: {
                        // Types 0 and 1 keep the other half of the pair. With a saved team of
                        // "5,2", entering 7 as type 0 gives "7,2" and entering 7 as type 1 gives
                        // "5,7". Both the saved and draft profiles are updated, so originalProfile
                        // must be non-null and later taps build on the new pair.
                        String targetTeam1 = originalProfile.getTeam();
                        if (TextUtils.isEmpty(targetTeam1)) {
                            targetTeam1 = "0,0";
                        }
                        String[] teams = targetTeam1.split(",");
                        originalProfile.setTeam(content + "," + teams[1]);
                        profile.setTeam(content + "," + teams[1]);
                        fillTeam();
                    }
                    break;
                    case 1: {
                        String targetTeam1 = originalProfile.getTeam();
                        if (TextUtils.isEmpty(targetTeam1)) {
                            targetTeam1 = "0,0";
                        }
                        String[] teams = targetTeam1.split(",");
                        profile.setTeam(teams[0] + "," + content);

                        originalProfile.setTeam(teams[0] + "," + content);
                        fillTeam();
                    }
                    break;
                    case 2: {
                        // Only the draft changes here, so the lock in the owned-count link still
                        // follows the saved profile's original value.
                        profile.setOwnccount(content);
                        fillOwnedCount();
                    }
                    break;
                    case 3: {
                        // The checked capital box decides the prefix. The amount is also kept in
                        // paidCapital or subscribedCapital, which submit uses to rebuild the
                        // value. Entering 50 with the paid box checked gives "s,50".
                        if (paidCapitalCheck.getCheckBoxEx().isChecked()) {
                            profile.setRegmoney("s," + content);
                            paidCapital = content;
                        } else {
                            profile.setRegmoney("r," + content);
                            subscribedCapital = content;
                        }
                        fillRegMoney();
                    }
                    break;
                    case 4: {
                        // Years go to the draft only, then the row is redrawn from it.
                        profile.setRegyear(content);
                        fillRegYear();
                    }
                    break;
                }
                dialog.dismiss();
            }
        });
        // 点击取消按钮
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The keyboard is hidden on any dismissal, including the early returns for empty
                // or zero input.
                com.ralrimex.inoutstock.utils.ViewUtil.hideInputMethod(getActivity(), editText);
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The keyboard is requested 300 ms after the dialog is shown rather than
                // immediately.
                editText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        com.ralrimex.inoutstock.utils.ViewUtil.showInputMethod(getActivity(), editText);
                    }
                }, 300);
            }
        });
        dialog.show();
    }

    /**
     * Assigns every view field, styles the option groups, wires the click, record and long-press
     * handlers, and starts the option loads. Locally built lists fill immediately, while server
     * lists arrive later and reapply saved values through fillEditData.
     */
    private void initViews() {
        customerTitle = (TextView) rootView.findViewById(R.id.customer_title);
        editTimeText = (TextView) rootView.findViewById(R.id.edit_time);
        editPersonText = (TextView) rootView.findViewById(R.id.edit_person);
        addressEdit = (EditText) rootView.findViewById(R.id.address_edit);
        familyConditionEdit = (EditText) rootView.findViewById(R.id.situation_edit);
        habitsEdit = (EditText) rootView.findViewById(R.id.like_edit);
        nameEdit = (EditText) rootView.findViewById(R.id.name_edit);
        mobileEdit = (EditText) rootView.findViewById(R.id.mobile_edit);
        wechatEdit = (EditText) rootView.findViewById(R.id.wechat_edit);
        emailEdit = (EditText) rootView.findViewById(R.id.email_edit);
        painPoints = (FlowMulitSelectionView) rootView.findViewById(R.id.customer_tongdian);
        intention = (FlowRadioView) rootView.findViewById(R.id.customer_yixiang);
        introducerText = (TextView) rootView.findViewById(R.id.introduce_edit);
        introducerImage = (ImageView) rootView.findViewById(R.id.friend_edit_img);

        approvalLayout = rootView.findViewById(R.id.shenhe_layout);
        approvalLine = rootView.findViewById(R.id.shenhe_line);

        statusVoice = (PlayVoiceView) rootView.findViewById(R.id.shenpi_voice);
        statusPassCheck = (SingleCheckView) rootView.findViewById(R.id.check1);
        statusIncompleteCheck = (SingleCheckView) rootView.findViewById(R.id.check2);
        statusFailCheck = (SingleCheckView) rootView.findViewById(R.id.check3);
        personalTypeCheck = (SingleCheckView) rootView.findViewById(R.id.type_check1);
        enterpriseTypeCheck = (SingleCheckView) rootView.findViewById(R.id.type_check2);
        paidCapitalCheck = (SingleCheckView) rootView.findViewById(R.id.reg_check1);
        subscribedCapitalCheck = (SingleCheckView) rootView.findViewById(R.id.reg_check2);

        companyNameEdit = (EditText) rootView.findViewById(R.id.qiye_name_edit);
        responsibleNameEdit = (EditText) rootView.findViewById(R.id.respon_name_edit);
        inPersonEdit = (EditText) rootView.findViewById(R.id.inperson_edit);
        employeesEdit = (EditText) rootView.findViewById(R.id.emembers_edit);
        companyInput = (TextView) rootView.findViewById(R.id.lanren_input);
        teamText = (TextView) rootView.findViewById(R.id.team_text);
        ownedCountText = (TextView) rootView.findViewById(R.id.ownc_text);
        regYearText = (TextView) rootView.findViewById(R.id.regyear_text);
        responsibleRightIcon = (ImageView) rootView.findViewById(R.id.respon_right);
        inPersonRightIcon = (ImageView) rootView.findViewById(R.id.inperson_right);
        employeesRightIcon = (ImageView) rootView.findViewById(R.id.emmebers_right);

        teamVoice = (PlayVoiceView) rootView.findViewById(R.id.team_voice);
        ownedCountVoice = (PlayVoiceView) rootView.findViewById(R.id.ownc_voice);
        ownedCustomerType = (FlowRadioView) rootView.findViewById(R.id.ownc_ctype);
        ownedCustomerArea = (FlowRadioView) rootView.findViewById(R.id.ownc_area);

        satisfiedEdit = (EditText) rootView.findViewById(R.id.satisfy_edit);
        satisfiedVoice = (PlayVoiceView) rootView.findViewById(R.id.satisfy_voice);
        discontentEdit = (EditText) rootView.findViewById(R.id.notsatisfy_edit);
        discontentVoice = (PlayVoiceView) rootView.findViewById(R.id.notsatisfy_voice);
        // These players start with the inactive background until a recording is loaded.
        discontentVoice.setUnEnableBackGroud();
        habitsVoice = (PlayVoiceView) rootView.findViewById(R.id.like_voice);
        habitsVoice.setUnEnableBackGroud();
        addressVoice = (PlayVoiceView) rootView.findViewById(R.id.address_voice);
        addressVoice.setUnEnableBackGroud();
        addressLocationIcon = (ImageView) rootView.findViewById(R.id.address_weizhi);
        // The location icon starts grey, the same drawable used when a lookup returns no address.
        addressLocationIcon.setImageDrawable(ResourceUtil.getDrawableById(R.drawable.wc_location_gress));
        situationVoice = (PlayVoiceView) rootView.findViewById(R.id.situation_voice);
        situationVoice.setUnEnableBackGroud();

        customerSource = (FlowMulitSelectionView) rootView.findViewById(R.id.customer_from);
        customerSource.setMarginLeftAndRight(8);
        ViewUtil.setTextViewSize(getActivity(), customerSource.getTitleTextView(), com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_C);

        customerLevel = (FlowRadioView) rootView.findViewById(R.id.customer_level);
        customerLevel.setMarginLeftAndRight(8);
        ViewUtil.setTextViewSize(getActivity(), customerLevel.getTitleTextView(), com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_C);

        age = (FlowRadioView) rootView.findViewById(R.id.customer_age_female);
        age.setMarginLeftAndRight(8);
        ViewUtil.setTextViewSize(getActivity(), age.getTitleTextView(), com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_C);

        sex = (FlowRadioView) rootView.findViewById(R.id.customer_sex);
        sex.setMarginLeftAndRight(8);
        ViewUtil.setTextViewSize(getActivity(), sex.getTitleTextView(), com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_C);
        // Tapping the location icon asks LocationUtil for the current address. A non-empty result
        // replaces the address text, and an empty one leaves the field alone.
        addressLocationIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LocationUtil.getLocation(getActivity(), true, new LocationUtil.IGetAddress() {
                    @Override
                    public void getResult(String address) {
                        if (!TextUtils.isEmpty(address)) {
                            addressEdit.setText(address);
                        }
                    }
                });
            }
        });
        age.setVisibility(View.VISIBLE);

        job = (FlowRadioView) rootView.findViewById(R.id.customer_job);
        job.getOtherVoiceIv().setUnEnableBackGroud();
        job.setMarginLeftAndRight(8);
        ViewUtil.setTextViewSize(getActivity(), job.getTitleTextView(), com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_C);

        painPoints.getOtherVoiceIv().setUnEnableBackGroud();
        painPoints.setMarginLeftAndRight(8);
        ViewUtil.setTextViewSize(getActivity(), painPoints.getTitleTextView(), com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_C);
        intention.getOtherVoiceIv().setUnEnableBackGroud();

        // Tap behaviour shared by the group voice icons. With a recording, the icon plays it and
        // shows as active. Without one, it starts a recording tagged with this customer's number,
        // then stores the uploaded server path in the draft and loads it into the player.
        painPoints.getOtherVoiceIv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(painPoints.getOtherVoiceIv().getVoicePath())) {
                    painPoints.getOtherVoiceIv().play();
                    painPoints.getOtherVoiceIv().setEnableBackGroud();
                } else {
                    painPoints.getOtherVoiceIv().setUnEnableBackGroud();
                    RecordVoiceUtil.StartRecord(getActivity(), phoneNumber, new RecordDiallog.RecordAudioLisenter() {
                        @Override
                        public void getServerPath(String path) {
                            profile.setTongdianvoice(path);
                            painPoints.getOtherVoiceIv().setEnableBackGroud();
                            painPoints.getOtherVoiceIv().init(getActivity(), path);
                        }
                    });
                }
            }
        });
        // Same tap pattern for the intention voice icon. The uploaded path goes to the intention
        // voice field of the draft.
        intention.getOtherVoiceIv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(intention.getOtherVoiceIv().getVoicePath())) {
                    intention.getOtherVoiceIv().play();
                    intention.getOtherVoiceIv().setEnableBackGroud();
                } else {
                    intention.getOtherVoiceIv().setUnEnableBackGroud();
                    RecordVoiceUtil.StartRecord(getActivity(), phoneNumber, new RecordDiallog.RecordAudioLisenter() {
                        @Override
                        public void getServerPath(String path) {
                            profile.setYixiangvoice(path);
                            intention.getOtherVoiceIv().setEnableBackGroud();
                            intention.getOtherVoiceIv().init(getActivity(), path);
                        }
                    });
                }
            }
        });
        intention.setMarginLeftAndRight(8);
        ViewUtil.setTextViewSize(getActivity(), intention.getTitleTextView(), com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_C);

        // Same tap pattern for the job voice icon. The path goes to the duties voice field.
        job.getOtherVoiceIv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(job.getOtherVoiceIv().getVoicePath())) {
                    job.getOtherVoiceIv().play();
                    job.getOtherVoiceIv().setEnableBackGroud();
                } else {
                    job.getOtherVoiceIv().setUnEnableBackGroud();
                    RecordVoiceUtil.StartRecord(getActivity(), phoneNumber, new RecordDiallog.RecordAudioLisenter() {
                        @Override
                        public void getServerPath(String path) {
                            profile.setDutiesvoice(path);
                            job.getOtherVoiceIv().setEnableBackGroud();
                            job.getOtherVoiceIv().init(getActivity(), path);
                        }
                    });
                }
            }
        });
        // The record listener is a second entry point that the player itself can fire. It records
        // whether or not a path already exists, and stores the result the same way the tap handler
        // does.
        job.getOtherVoiceIv().setRecordListener(new PlayVoiceView.IRecordListener() {
            @Override
            public void onRecord() {
                RecordVoiceUtil.StartRecord(getActivity(), phoneNumber, new RecordDiallog.RecordAudioLisenter() {
                    @Override
                    public void getServerPath(String path) {
                        profile.setDutiesvoice(path);
                        job.getOtherVoiceIv().setEnableBackGroud();
                        job.getOtherVoiceIv().init(getActivity(), path);
                    }
                });
            }
        });
        painPoints.getOtherVoiceIv().setRecordListener(new PlayVoiceView.IRecordListener() {
            @Override
            public void onRecord() {
                RecordVoiceUtil.StartRecord(getActivity(), phoneNumber, new RecordDiallog.RecordAudioLisenter() {
                    @Override
                    public void getServerPath(String path) {
                        profile.setTongdianvoice(path);
                        painPoints.getOtherVoiceIv().setEnableBackGroud();
                        painPoints.getOtherVoiceIv().init(getActivity(), path);
                    }
                });
            }
        });
        intention.getOtherVoiceIv().setRecordListener(new PlayVoiceView.IRecordListener() {
            @Override
            public void onRecord() {
                RecordVoiceUtil.StartRecord(getActivity(), phoneNumber, new RecordDiallog.RecordAudioLisenter() {
                    @Override
                    public void getServerPath(String path) {
                        profile.setYixiangvoice(path);
                        intention.getOtherVoiceIv().setEnableBackGroud();
                        intention.getOtherVoiceIv().init(getActivity(), path);
                    }
                });
            }
        });
        // A long press opens the delete and re-record menu, but only when a recording exists. A
        // voice note that was already in the saved profile is locked with a toast unless history
        // editing is on, while newly made recordings stay editable.
        job.getOtherVoiceIv().setOnLongClickLisenter(new PlayVoiceView.onPlayViewOnLongClickLisenter() {
            @Override
            public void onLongClick(View view) {
                if (originalProfile != null && !TextUtils.isEmpty(originalProfile.getDutiesvoice()) && !canEditHistory) {
                    Toast.makeText(BaseApplication.getContext(), "内容不可编辑", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!TextUtils.isEmpty(job.getOtherVoiceIv().getVoicePath())) {
                    showVoiceMenu(job.getOtherVoiceIv(), new IPlayMenuListener() {
                        @Override
                        public void getRecall(String path, boolean delete) {
                            // Re-record stores the new path. Delete clears both the player and the
                            // draft field, so the empty value is what gets submitted.
                            if (!delete) {
                                profile.setDutiesvoice(path);
                                job.getOtherVoiceIv().init(getActivity(), path);
                            } else {
                                job.getOtherVoiceIv().init(getActivity(), null);
                                profile.setDutiesvoice(null);
                            }
                        }
                    });
                }
            }
        });
        painPoints.getOtherVoiceIv().setOnLongClickLisenter(new PlayVoiceView.onPlayViewOnLongClickLisenter() {
            @Override
            public void onLongClick(View view) {
                if (originalProfile != null && !TextUtils.isEmpty(originalProfile.getTongdianvoice()) && !canEditHistory) {
                    Toast.makeText(BaseApplication.getContext(), "内容不可编辑", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!TextUtils.isEmpty(painPoints.getOtherVoiceIv().getVoicePath())) {
                    showVoiceMenu(painPoints.getOtherVoiceIv(), new IPlayMenuListener() {
                        @Override
                        public void getRecall(String path, boolean delete) {
                            if (!delete) {
                                profile.setTongdianvoice(path);
                                painPoints.getOtherVoiceIv().init(getActivity(), path);
                            } else {
                                painPoints.getOtherVoiceIv().init(getActivity(), null);
                                profile.setTongdianvoice(null);
                            }
                        }
                    });
                }
            }
        });
        intention.getOtherVoiceIv().setOnLongClickLisenter(new PlayVoiceView.onPlayViewOnLongClickLisenter() {
            @Override
            public void onLongClick(View view) {
                if (originalProfile != null && !TextUtils.isEmpty(originalProfile.getYixiangvoice()) && !canEditHistory) {
                    Toast.makeText(BaseApplication.getContext(), "内容不可编辑", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!TextUtils.isEmpty(intention.getOtherVoiceIv().getVoicePath())) {
                    showVoiceMenu(intention.getOtherVoiceIv(), new IPlayMenuListener() {
                        @Override
                        public void getRecall(String path, boolean delete) {
                            if (!delete) {
                                profile.setYixiangvoice(path);
                                intention.getOtherVoiceIv().init(getActivity(), path);
                            } else {
                                intention.getOtherVoiceIv().init(getActivity(), null);
                                profile.setYixiangvoice(null);
                            }
                        }
                    });
                }
            }
        });

        homeAsset = (FlowRadioView) rootView.findViewById(R.id.customer_homeasset);
        homeAsset.setMarginLeftAndRight(8);
        ViewUtil.setTextViewSize(getActivity(), homeAsset.getTitleTextView(), com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_C);

        buyDecision = (FlowMulitSelectionView) rootView.findViewById(R.id.customer_juece);
        buyDecision.setMarginLeftAndRight(8);
        ViewUtil.setTextViewSize(getActivity(), buyDecision.getTitleTextView(), com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_C);
        buyDecision.getOtherVoiceIv().setUnEnableBackGroud();
        // Buy-decision voice follows the same tap, record and long-press pattern. Its path goes to
        // the buy-decision voice field.
        buyDecision.getOtherVoiceIv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(buyDecision.getOtherVoiceIv().getVoicePath())) {
                    buyDecision.getOtherVoiceIv().play();
                    buyDecision.getOtherVoiceIv().setEnableBackGroud();
                } else {
                    buyDecision.getOtherVoiceIv().setUnEnableBackGroud();
                    RecordVoiceUtil.StartRecord(getActivity(), phoneNumber, new RecordDiallog.RecordAudioLisenter() {
                        @Override
                        public void getServerPath(String path) {
                            profile.setBuydecvoice(path);
                            buyDecision.getOtherVoiceIv().setEnableBackGroud();
                            buyDecision.getOtherVoiceIv().init(getActivity(), path);
                        }
                    });
                }
            }
        });
        buyDecision.getOtherVoiceIv().setRecordListener(new PlayVoiceView.IRecordListener() {
            @Override
            public void onRecord() {
                RecordVoiceUtil.StartRecord(getActivity(), phoneNumber, new RecordDiallog.RecordAudioLisenter() {
                    @Override
                    public void getServerPath(String path) {
                        profile.setBuydecvoice(path);
                        buyDecision.getOtherVoiceIv().setEnableBackGroud();
                        buyDecision.getOtherVoiceIv().init(getActivity(), path);
                    }
                });
            }
        });
        buyDecision.getOtherVoiceIv().setOnLongClickLisenter(new PlayVoiceView.onPlayViewOnLongClickLisenter() {
            @Override
            public void onLongClick(View view) {
                if (originalProfile != null && !TextUtils.isEmpty(originalProfile.getBuydecvoice()) && !canEditHistory) {
                    Toast.makeText(BaseApplication.getContext(), "内容不可编辑", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!TextUtils.isEmpty(buyDecision.getOtherVoiceIv().getVoicePath())) {
                    showVoiceMenu(buyDecision.getOtherVoiceIv(), new IPlayMenuListener() {
                        @Override
                        public void getRecall(String path, boolean delete) {
                            if (!delete) {
                                profile.setBuydecvoice(path);
                                buyDecision.getOtherVoiceIv().init(getActivity(), path);
                            } else {
                                buyDecision.getOtherVoiceIv().init(getActivity(), null);
                                profile.setBuydecvoice(null);
                            }
                        }
                    });
                }
            }
        });

        impression = (FlowMulitSelectionView) rootView.findViewById(R.id.customer_impression);
        impression.setMarginLeftAndRight(8);
        ViewUtil.setTextViewSize(getActivity(), impression.getTitleTextView(), com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_C);

        activity = (FlowMulitSelectionView) rootView.findViewById(R.id.customer_activity);
        activity.setMarginLeftAndRight(8);
        ViewUtil.setTextViewSize(getActivity(), activity.getTitleTextView(), com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_C);

        // The owned-type and owned-area groups sit inside the owned-customers row, so their own
        // titles and title lines are hidden.
        ViewUtil.hide(ownedCustomerType.getTitleTextView());
        ViewUtil.hide(ownedCustomerType.getmTitleLineView());
        ViewUtil.hide(ownedCustomerArea.getTitleTextView());
        ViewUtil.hide(ownedCustomerArea.getmTitleLineView());

        loadRadioOptions("I", ownedCustomerType);
        loadRadioOptions("J", ownedCustomerArea);

        customerLevel.setTilte("级别");
        // L is fetched from the server. Its reply also refreshes buyDecisionItems.
        loadRadioOptions("L", customerLevel);
        customerSource.setTilte(R.string.customer_from);
        customerSource.setHiddenLayoutVisible(true);

        sex.setTilte(R.string.customer_sex);
        // The sex list is built locally from string resources, with names only.
        sex.setList(createSexOptions(R.id.customer_sex));
        age.setTilte(R.string.customer_age);
        loadRadioOptions("A", age);
        job.setTilte(R.string.customer_job_title);
        loadRadioOptions("B", job);
        // phoneNumber is still null here. fillHeader sets the jid again later.
        job.setJid(phoneNumber);
        job.setHiddenLayoutVisible(true);

        // The defaults are female and the youngest age band. fillEditData overrides them when the
        // saved profile has values.
        sex.setCheck(ResourceUtil.getStringById(R.string.famale));
        age.setCheck("年轻人（20-30岁）");
        age.setVisibility(View.VISIBLE);

        homeAsset.setTilte(R.string.home_asset_title);
        loadRadioOptions("C", homeAsset);

        buyDecision.setTilte(R.string.goumaijuece_title);
        // The D list is chosen by the enterprise box, and the type boxes are only set further down
        // in this method. switchProfileType reloads D whenever the type changes.
        loadMultiOptions("D", buyDecision);
        buyDecision.setJid(phoneNumber);
        buyDecision.setHiddenLayoutVisible(true);
        buyDecision.setHiddenImageViewVisible(true);

        impression.setTilte(R.string.customer_impression_title);
        impression.setHiddenLayoutVisible(true);
        // E has no local list, so impressions always come from the server.
        loadMultiOptions("E", impression);

        activity.setTilte(R.string.customer_activity_title);
        loadMultiOptions("F", activity);
        activity.setHiddenLayoutVisible(false);

        // The asterisks mark pain points and intention as required. validateForm enforces them
        // only for enterprise profiles.
        painPoints.setTilte("*痛点");
        loadMultiOptions("G", painPoints);
        painPoints.setHiddenLayoutVisible(true);
        painPoints.setHiddenImageViewVisible(false);

        intention.setTilte("*意向");
        loadRadioOptions("H", intention);
        intention.setHiddenLayoutVisible(true);
        activity.setHiddenImageViewVisible(false);


        personalTypeCheck.getTitleTextView().setText("个人客户档案表");
        enterpriseTypeCheck.getTitleTextView().setText("企业客户档案表");
        // New forms start as personal. fillEditData can switch to enterprise afterwards.
        personalTypeCheck.setCheck(true);
        enterpriseTypeCheck.setCheck(false);
        // Tapping an already-checked type box does nothing. Otherwise switchProfileType flips both
        // boxes and the visible rows.
        personalTypeCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (personalTypeCheck.getCheckBoxEx().isChecked()) {
                    return;
                }
                switchProfileType(0);
            }
        });
        enterpriseTypeCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (enterpriseTypeCheck.getCheckBoxEx().isChecked()) {
                    return;
                }
                switchProfileType(1);
            }
        });

        // Both capital boxes start unchecked with zero labels. Tapping one checks it and unchecks
        // the other, so at most one is checked; amounts are set only through the dialog.
        paidCapitalCheck.getTitleTextView().setText("实缴 0 万");
        subscribedCapitalCheck.getTitleTextView().setText("认缴 0 万");
        paidCapitalCheck.setCheck(false);
        subscribedCapitalCheck.setCheck(false);
        paidCapitalCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (paidCapitalCheck.getCheckBoxEx().isChecked()) {
                    return;
                }
                paidCapitalCheck.setCheck(true);
                subscribedCapitalCheck.setCheck(false);
            }
        });
        subscribedCapitalCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (subscribedCapitalCheck.getCheckBoxEx().isChecked()) {
                    return;
                }
                subscribedCapitalCheck.setCheck(true);
                paidCapitalCheck.setCheck(false);
            }
        });

        // These labels are also the stored status values, which submit writes and fillEditData
        // matches against. The three boxes are kept mutually exclusive by the listeners below.
        statusPassCheck.getTitleTextView().setText("合格");
        statusPassCheck.setCheck(false);
        statusIncompleteCheck.getTitleTextView().setText("不完整，继续做");
        statusIncompleteCheck.setCheck(false);
        statusFailCheck.getTitleTextView().setText("不合格，重做");
        statusFailCheck.setCheck(false);
        statusPassCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (statusPassCheck.getCheckBoxEx().isChecked()) {
                    return;
                }

                statusPassCheck.setCheck(true);
                statusIncompleteCheck.setCheck(false);
                statusFailCheck.setCheck(false);
            }
        });
        statusIncompleteCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (statusIncompleteCheck.getCheckBoxEx().isChecked()) {
                    return;
                }

                statusIncompleteCheck.setCheck(true);
                statusPassCheck.setCheck(false);
                statusFailCheck.setCheck(false);
            }
        });
        statusFailCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (statusFailCheck.getCheckBoxEx().isChecked()) {
                    return;
                }

                statusFailCheck.setCheck(true);
                statusPassCheck.setCheck(false);
                statusIncompleteCheck.setCheck(false);
            }
        });

        // Only members whose rid is "1" see the approval status block. For others it is removed
        // from the layout. The member bean and its rid must be non-null.
        MemberBean bean = PersonInfoManager.getInstance().getMemberBean();
        if (bean.getRid().equals("1")) {
            approvalLine.setVisibility(View.VISIBLE);
            approvalLayout.setVisibility(View.VISIBLE);
        } else {
            approvalLayout.setVisibility(View.GONE);
            approvalLine.setVisibility(View.GONE);
        }

        // These players and picker views share the fragment's onClick, which dispatches on view
        // id.
        addressVoice.setOnClickListener(this);
        statusVoice.setOnClickListener(this);
        situationVoice.setOnClickListener(this);
        habitsVoice.setOnClickListener(this);
        discontentVoice.setOnClickListener(this);
        satisfiedVoice.setOnClickListener(this);

        introducerImage.setOnClickListener(this);
        introducerText.setOnClickListener(this);
        companyInput.setOnClickListener(this);
        inPersonRightIcon.setOnClickListener(this);
        employeesRightIcon.setOnClickListener(this);
        responsibleRightIcon.setOnClickListener(this);

        teamVoice.setOnClickListener(this);
        ownedCountVoice.setOnClickListener(this);
        // Standalone players also get record listeners that always record a new note.
        bindRecordListeners();

        // The address long press returns silently when there is no recording, then applies the
        // lock for a saved address voice before showing the menu.
        addressVoice.setOnLongClickLisenter(new PlayVoiceView.onPlayViewOnLongClickLisenter() {
            @Override
            public void onLongClick(View view) {
                if (addressVoice.getVoicePath() == null) {
                    return;
                }
                if (originalProfile != null && !TextUtils.isEmpty(originalProfile.getAddressvoice()) && !canEditHistory) {
                    Toast.makeText(BaseApplication.getContext(), "内容不可编辑", Toast.LENGTH_SHORT).show();
                    return;
                }

                showVoiceMenu(addressVoice, new IPlayMenuListener() {
                    @Override
                    public void getRecall(String path, boolean isDel) {
                        if (!isDel) {
                            profile.setAddressvoice(path);
                            addressVoice.init(getActivity(), path);
                        } else {
                            addressVoice.init(getActivity(), null);
                            profile.setAddressvoice(null);
                        }
                    }
                });
            }
        });
        teamVoice.setOnLongClickLisenter(new PlayVoiceView.onPlayViewOnLongClickLisenter() {
            @Override
            public void onLongClick(View view) {
                if (teamVoice.getVoicePath() == null) {
                    return;
                }
                if (originalProfile != null && !TextUtils.isEmpty(originalProfile.getTeamvoice()) && !canEditHistory) {
                    Toast.makeText(BaseApplication.getContext(), "内容不可编辑", Toast.LENGTH_SHORT).show();
                    return;
                }

                showVoiceMenu(teamVoice, new IPlayMenuListener() {
                    @Override
                    public void getRecall(String path, boolean isDel) {
                        if (!isDel) {
                            profile.setTeamvoice(path);
                            teamVoice.init(getActivity(), path);
                        } else {
                            teamVoice.init(getActivity(), null);
                            profile.setTeamvoice(null);
                        }
                    }
                });
            }
        });
        ownedCountVoice.setOnLongClickLisenter(new PlayVoiceView.onPlayViewOnLongClickLisenter() {
            @Override
            public void onLongClick(View view) {
                if (ownedCountVoice.getVoicePath() == null) {
                    return;
                }
                if (originalProfile != null && !TextUtils.isEmpty(originalProfile.getOwncvoice()) && !canEditHistory) {
                    Toast.makeText(BaseApplication.getContext(), "内容不可编辑", Toast.LENGTH_SHORT).show();
                    return;
                }

                showVoiceMenu(ownedCountVoice, new IPlayMenuListener() {
                    @Override
                    public void getRecall(String path, boolean isDel) {
                        if (!isDel) {
                            profile.setOwncvoice(path);
                            ownedCountVoice.init(getActivity(), path);
                        } else {
                            ownedCountVoice.init(getActivity(), null);
                            profile.setOwncvoice(null);
                        }
                    }
                });
            }
        });
        // For these players the lock is checked before the path test, so a locked saved note
        // toasts even when its player has no path.
        satisfiedVoice.setOnLongClickLisenter(new PlayVoiceView.onPlayViewOnLongClickLisenter() {
            @Override
            public void onLongClick(View view) {
                if (originalProfile != null && !TextUtils.isEmpty(originalProfile.getSatisfiedvoiceurl()) && !canEditHistory) {
                    Toast.makeText(BaseApplication.getContext(), "内容不可编辑", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (satisfiedVoice.getVoicePath() == null) {
                    return;
                }
                showVoiceMenu(satisfiedVoice, new IPlayMenuListener() {
                    @Override
                    public void getRecall(String path, boolean isDel) {
                        if (!isDel) {
                            profile.setSatisfiedvoiceurl(path);
                            satisfiedVoice.init(getActivity(), path);
                        } else {
                            satisfiedVoice.init(getActivity(), null);
                            profile.setSatisfiedvoiceurl(null);
                        }
                    }
                });
            }
        });
        discontentVoice.setOnLongClickLisenter(new PlayVoiceView.onPlayViewOnLongClickLisenter() {
            @Override
            public void onLongClick(View view) {
                if (originalProfile != null && !TextUtils.isEmpty(originalProfile.getDiscontentvoiceurl()) && !canEditHistory) {
                    Toast.makeText(BaseApplication.getContext(), "内容不可编辑", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (discontentVoice.getVoicePath() == null) {
                    return;
                }
                showVoiceMenu(discontentVoice, new IPlayMenuListener() {
                    @Override
                    public void getRecall(String path, boolean isDel) {
                        if (!isDel) {
                            profile.setDiscontentvoiceurl(path);
                            discontentVoice.init(getActivity(), path);
                        } else {
                            discontentVoice.init(getActivity(), null);
                            profile.setDiscontentvoiceurl(null);
                        }
                    }
                });
            }
        });
        statusVoice.setOnLongClickLisenter(new PlayVoiceView.onPlayViewOnLongClickLisenter() {
            @Override
            public void onLongClick(View view) {
                if (originalProfile != null && !TextUtils.isEmpty(originalProfile.getStatusvoice()) && !canEditHistory) {
                    Toast.makeText(BaseApplication.getContext(), "内容不可编辑", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (statusVoice.getVoicePath() == null) {
                    return;
                }
                showVoiceMenu(statusVoice, new IPlayMenuListener() {
                    @Override
                    public void getRecall(String path, boolean isDel) {
                        if (!isDel) {
                            profile.setStatusvoice(path);
                            statusVoice.init(getActivity(), path);
                        } else {
                            statusVoice.init(getActivity(), null);
                            profile.setStatusvoice(null);
                        }
                    }
                });
            }
        });
        situationVoice.setOnLongClickLisenter(new PlayVoiceView.onPlayViewOnLongClickLisenter() {
            @Override
            public void onLongClick(View view) {
                if (originalProfile != null && !TextUtils.isEmpty(originalProfile.getFamilyconditionvoiceurl()) && !canEditHistory) {
                    Toast.makeText(BaseApplication.getContext(), "内容不可编辑", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (situationVoice.getVoicePath() == null) {
                    return;
                }
                showVoiceMenu(situationVoice, new IPlayMenuListener() {
                    @Override
                    public void getRecall(String path, boolean isDel) {
                        if (!isDel) {
                            profile.setFamilyconditionvoiceurl(path);
                            situationVoice.init(getActivity(), path);
                        } else {
                            situationVoice.init(getActivity(), null);
                            profile.setFamilyconditionvoiceurl(null);
                        }
                    }
                });
            }
        });
        habitsVoice.setOnLongClickLisenter(new PlayVoiceView.onPlayViewOnLongClickLisenter() {
            @Override
            public void onLongClick(View view) {
                if (originalProfile != null && !TextUtils.isEmpty(originalProfile.getHabbitsvoice()) && !canEditHistory) {
                    Toast.makeText(BaseApplication.getContext(), "内容不可编辑", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (habitsVoice.getVoicePath() == null) {
                    return;
                }
                showVoiceMenu(habitsVoice, new IPlayMenuListener() {
                    @Override
                    public void getRecall(String path, boolean isDel) {
                        if (!isDel) {
                            profile.setHabbitsvoice(path);
                            habitsVoice.init(getActivity(), path);
                        } else {
                            habitsVoice.init(getActivity(), null);
                            profile.setHabbitsvoice(null);
                        }
                    }
                });
            }
        });
    }

    /**
     * Index 0 shows the personal rows and hides the enterprise ones; any other index does the
     * reverse. It acts only when the target box is not yet checked and rootView exists, so asking
     * for the current type does nothing. Both branches reload the buy-decision list after the
     * boxes flip, so D matches the new type.
     */
    private void switchProfileType(int index) {
        if (index == 0) {
            if (!personalTypeCheck.getCheckBoxEx().isChecked() && rootView != null) {
                personalTypeCheck.setCheck(true);
                enterpriseTypeCheck.setCheck(false);
                rootView.findViewById(R.id.name_layout).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.name_line).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.qiye_name_layout).setVisibility(View.GONE);
                rootView.findViewById(R.id.qiye_name_line).setVisibility(View.GONE);
                rootView.findViewById(R.id.respon_name_layout).setVisibility(View.GONE);
                rootView.findViewById(R.id.respon_name_line).setVisibility(View.GONE);
                TextView addreTV = (TextView) rootView.findViewById(R.id.address_txt);
                // The address label is set to the same text for both types.
                addreTV.setText("地址");
                rootView.findViewById(R.id.team_layout).setVisibility(View.GONE);
                rootView.findViewById(R.id.team_line).setVisibility(View.GONE);
                rootView.findViewById(R.id.inperson_layout).setVisibility(View.GONE);
                rootView.findViewById(R.id.inperson_line).setVisibility(View.GONE);
                rootView.findViewById(R.id.emembers_layout).setVisibility(View.GONE);
                rootView.findViewById(R.id.emembers_line).setVisibility(View.GONE);
                rootView.findViewById(R.id.ownconsumer_layout).setVisibility(View.GONE);
                rootView.findViewById(R.id.owncconsumer_line).setVisibility(View.GONE);
                rootView.findViewById(R.id.regmoney_layout).setVisibility(View.GONE);
                rootView.findViewById(R.id.regmoney_line).setVisibility(View.GONE);
                rootView.findViewById(R.id.regyear_layout).setVisibility(View.GONE);
                rootView.findViewById(R.id.regyear_line).setVisibility(View.GONE);

                // Personal rows that enterprise mode hides are level, job, family situation and
                // home asset, each with its divider line.
                customerLevel.setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.level_line).setVisibility(View.VISIBLE);
                job.setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.job_line).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.situation_layout).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.situation_line).setVisibility(View.VISIBLE);
                homeAsset.setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.homeasset_line).setVisibility(View.VISIBLE);

                loadMultiOptions("D", buyDecision);
                // The introducer row is shown only for personal profiles.
                rootView.findViewById(R.id.introduce_layout).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.introduce_line).setVisibility(View.VISIBLE);
            }
        } else {
            if (!enterpriseTypeCheck.getCheckBoxEx().isChecked() && rootView != null) {
                enterpriseTypeCheck.setCheck(true);
                personalTypeCheck.setCheck(false);
                rootView.findViewById(R.id.name_layout).setVisibility(View.GONE);
                rootView.findViewById(R.id.name_line).setVisibility(View.GONE);
                rootView.findViewById(R.id.qiye_name_layout).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.qiye_name_line).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.respon_name_layout).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.respon_name_line).setVisibility(View.VISIBLE);
                TextView addreTV = (TextView) rootView.findViewById(R.id.address_txt);
                addreTV.setText("地址");
                rootView.findViewById(R.id.team_layout).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.team_line).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.inperson_layout).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.inperson_line).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.emembers_layout).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.emembers_line).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.ownconsumer_layout).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.owncconsumer_line).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.regmoney_layout).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.regmoney_line).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.regyear_layout).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.regyear_line).setVisibility(View.VISIBLE);

                customerLevel.setVisibility(View.GONE);
                rootView.findViewById(R.id.level_line).setVisibility(View.GONE);
                job.setVisibility(View.GONE);
                rootView.findViewById(R.id.job_line).setVisibility(View.GONE);
                rootView.findViewById(R.id.situation_layout).setVisibility(View.GONE);
                rootView.findViewById(R.id.situation_line).setVisibility(View.GONE);
                homeAsset.setVisibility(View.GONE);
                rootView.findViewById(R.id.homeasset_line).setVisibility(View.GONE);

                loadMultiOptions("D", buyDecision);
                rootView.findViewById(R.id.introduce_layout).setVisibility(View.GONE);
                rootView.findViewById(R.id.introduce_line).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows a two-item popup, delete and re-record, for a player. Delete reports a null path with
     * the delete flag. Re-record starts a new recording and reports the path only when the upload
     * returns one. String resource ids double as the menu item ids.
     */
    private void showVoiceMenu(final PlayVoiceView voiceView, final IPlayMenuListener lisenter) {
        PopupMenu menu = new PopupMenu(getActivity());
        menu.setView(voiceView);
        menu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {
            @Override
            public boolean onMenuItemSelected(MenuItem item, MenuItem checkableItem) {
                final int itemId = item.getItemId();
                if (itemId == R.string.delete) {
                    if (lisenter != null) {
                        lisenter.getRecall(null, true);
                    }
                } else if (itemId == R.string.rerecord) {
                    RecordVoiceUtil.StartRecord(getActivity(), phoneNumber, new RecordDiallog.RecordAudioLisenter() {
                        @Override
                        public void getServerPath(String path) {
                            if (path != null) {
                                if (lisenter != null) {
                                    lisenter.getRecall(path, false);
                                }
                            }
                        }
                    });
                }
                // The selection is also passed to the base listener after the action has been
                // started.
                return super.onMenuItemSelected(item, checkableItem);
            }

            @Override
            public void registerMenu(Menu menu) {
                super.registerMenu(menu);
                menu.add(0, R.string.delete, 0, R.string.delete);
                menu.add(0, R.string.rerecord, 0, R.string.rerecord);
            }
        });
        menu.setOrangeTheme(false);
        menu.setArrowOrientation(MenuHelper.ArrowOrientation.None);
        menu.showAsDialogNoTitle();
    }

    /**
     * Builds the male and female options, names only without ids, for the sex group. Any other id
     * gives an empty list. The list is also stored in the options field.
     */
    private List<SingleBean> createSexOptions(int id) {
        options = new ArrayList<>();
        SingleBean optionsBean = new SingleBean();
        if (id == R.id.customer_sex) {
            options.clear();
            optionsBean = new SingleBean();
            optionsBean.setName(ResourceUtil.getStringById(R.string.male));
            options.add(optionsBean);
            optionsBean = new SingleBean();
            optionsBean.setName(ResourceUtil.getStringById(R.string.famale));
            options.add(optionsBean);
        }
        return options;
    }

    /**
     * Dispatches clicks from the views registered in initViews. Picker entries check the lock
     * first, then start a chooser whose result arrives in onActivityResult under request code 24
     * or 1001 to 1004. Voice entries play an existing note or record a new one.
     */
    @Override
    public void onClick(View view) {
        final int id = view.getId();
        if (id == R.id.lanren_input) {
            // The lock blocks only when the saved profile already has a company name and history
            // editing is off.
            if (originalProfile != null && !TextUtils.isEmpty(originalProfile.getEname()) && !canEditHistory) {
                Toast.makeText(BaseApplication.getContext(), "内容不可编辑", Toast.LENGTH_SHORT).show();
                return;
            }
            // The company search screen receives the customer's raw username as "number". Its
            // result comes back under request code 24.
            Intent intent = new Intent(getActivity(), SearchCompanyActivity.class);
            intent.putExtra("number", customer.getUsername());
            startActivityForResult(intent, 24);
        } else if (id == R.id.respon_right) {
            if (originalProfile != null && !TextUtils.isEmpty(originalProfile.getResponsname()) && !canEditHistory) {
                Toast.makeText(BaseApplication.getContext(), "内容不可编辑", Toast.LENGTH_SHORT).show();
                return;
            }
            // Codes 1002, 1003 and 1004 open the customer multi-choice screen scoped to the
            // customer's sid. The picked names fill the responsible person, in-person and employee
            // fields.
            NavigateUtil.startCustomerMultiChoiceActivity(getActivity(), 1002, customer.getSid(), null);
        } else if (id == R.id.inperson_right) {
            if (originalProfile != null && !TextUtils.isEmpty(originalProfile.getInperson()) && !canEditHistory) {
                Toast.makeText(BaseApplication.getContext(), "内容不可编辑", Toast.LENGTH_SHORT).show();
                return;
            }
            NavigateUtil.startCustomerMultiChoiceActivity(getActivity(), 1003, customer.getSid(), null);
        } else if (id == R.id.emmebers_right) {
            if (originalProfile != null && !TextUtils.isEmpty(originalProfile.getEmembers()) && !canEditHistory) {
                Toast.makeText(BaseApplication.getContext(), "内容不可编辑", Toast.LENGTH_SHORT).show();
                return;
            }
            NavigateUtil.startCustomerMultiChoiceActivity(getActivity(), 1004, customer.getSid(), null);
        } else if (id == R.id.address_weizhi) {
            if (originalProfile != null && !TextUtils.isEmpty(originalProfile.getAddress()) && !canEditHistory) {
                Toast.makeText(BaseApplication.getContext(), "内容不可编辑", Toast.LENGTH_SHORT).show();
                return;
            }
            // A non-empty address fills the field and switches to the active location icon. An
            // empty one shows the grey icon.
            LocationUtil.getLocation(getActivity(), true, new LocationUtil.IGetAddress() {
                @Override
                public void getResult(String address) {
                    if (!TextUtils.isEmpty(address)) {
                        addressEdit.setText(address);
                        addressLocationIcon.setImageDrawable(ResourceUtil.getDrawableById(R.drawable.wc_location));
                    } else {
                        addressLocationIcon.setImageDrawable(ResourceUtil.getDrawableById(R.drawable.wc_location_gress));
                    }
                }
            });
            if (!TextUtils.isEmpty(satisfiedVoice.getVoicePath())) {
                satisfiedVoice.play();
            } else {
                satisfiedVoice.setUnEnableBackGroud();
                RecordVoiceUtil.StartRecord(getActivity(), phoneNumber, new RecordDiallog.RecordAudioLisenter() {
                    @Override
                    public void getServerPath(String path) {
                        profile.setSatisfiedvoiceurl(path);
                        satisfiedVoice.init(getActivity(), path);
                    }
                });
            }
        } else if (id == R.id.satisfy_voice) {
            // Unlike the other players, recording here does not switch the satisfaction player's
            // background to active after upload.
            if (!TextUtils.isEmpty(satisfiedVoice.getVoicePath())) {
                satisfiedVoice.play();
            } else {
                satisfiedVoice.setUnEnableBackGroud();
                RecordVoiceUtil.StartRecord(getActivity(), phoneNumber, new RecordDiallog.RecordAudioLisenter() {
                    @Override
                    public void getServerPath(String path) {
                        profile.setSatisfiedvoiceurl(path);
                        satisfiedVoice.init(getActivity(), path);
                    }
                });
            }
        } else if (id == R.id.team_voice) {
            // Team, owned-count, status, discontent, habits, address and situation players all
            // follow this pattern. Each stores its upload in its own draft field.
            if (!TextUtils.isEmpty(teamVoice.getVoicePath())) {
                teamVoice.play();
                teamVoice.setEnableBackGroud();
            } else {
                teamVoice.setUnEnableBackGroud();
                RecordVoiceUtil.StartRecord(getActivity(), phoneNumber, new RecordDiallog.RecordAudioLisenter() {
                    @Override
                    public void getServerPath(String path) {
                        profile.setTeamvoice(path);
                        teamVoice.setEnableBackGroud();
                        teamVoice.init(getActivity(), path);
                    }
                });
            }
        } else if (id == R.id.ownc_voice) {
            if (!TextUtils.isEmpty(ownedCountVoice.getVoicePath())) {
                ownedCountVoice.play();
                ownedCountVoice.setEnableBackGroud();
            } else {
                ownedCountVoice.setUnEnableBackGroud();
                RecordVoiceUtil.StartRecord(getActivity(), phoneNumber, new RecordDiallog.RecordAudioLisenter() {
                    @Override
                    public void getServerPath(String path) {
                        profile.setOwncvoice(path);
                        ownedCountVoice.setEnableBackGroud();
                        ownedCountVoice.init(getActivity(), path);
                    }
                });
            }
        } else if (id == R.id.shenpi_voice) {
            if (!TextUtils.isEmpty(statusVoice.getVoicePath())) {
                statusVoice.play();
                statusVoice.setEnableBackGroud();
            } else {
                statusVoice.setUnEnableBackGroud();
                RecordVoiceUtil.StartRecord(getActivity(), phoneNumber, new RecordDiallog.RecordAudioLisenter() {
                    @Override
                    public void getServerPath(String path) {
                        profile.setStatusvoice(path);
                        statusVoice.setEnableBackGroud();
                        statusVoice.init(getActivity(), path);
                    }
                });
            }
        } else if (id == R.id.notsatisfy_voice) {
            if (!TextUtils.isEmpty(discontentVoice.getVoicePath())) {
                discontentVoice.play();
                discontentVoice.setEnableBackGroud();
            } else {
                discontentVoice.setUnEnableBackGroud();
                RecordVoiceUtil.StartRecord(getActivity(), phoneNumber, new RecordDiallog.RecordAudioLisenter() {
                    @Override
                    public void getServerPath(String path) {
                        profile.setDiscontentvoiceurl(path);
                        discontentVoice.setEnableBackGroud();
                        discontentVoice.init(getActivity(), path);
                    }
                });
            }
        } else if (id == R.id.like_voice) {
            if (!TextUtils.isEmpty(habitsVoice.getVoicePath())) {
                habitsVoice.play();
                habitsVoice.setEnableBackGroud();
            } else {
                habitsVoice.setUnEnableBackGroud();
                RecordVoiceUtil.StartRecord(getActivity(), phoneNumber, new RecordDiallog.RecordAudioLisenter() {
                    @Override
                    public void getServerPath(String path) {
                        profile.setHabbitsvoice(path);
                        habitsVoice.setEnableBackGroud();
                        habitsVoice.init(getActivity(), path);
                    }
                });
            }
        } else if (id == R.id.address_voice) {
            if (!TextUtils.isEmpty(addressVoice.getVoicePath())) {
                addressVoice.play();
                addressVoice.setEnableBackGroud();
            } else {
                addressVoice.setUnEnableBackGroud();
                RecordVoiceUtil.StartRecord(getActivity(), phoneNumber, new RecordDiallog.RecordAudioLisenter() {
                    @Override
                    public void getServerPath(String path) {
                        profile.setAddressvoice(path);
                        addressVoice.setEnableBackGroud();
                        addressVoice.init(getActivity(), path);
                    }
                });
            }
        } else if (id == R.id.situation_voice) {
            if (!TextUtils.isEmpty(situationVoice.getVoicePath())) {
                situationVoice.play();
                situationVoice.setEnableBackGroud();
            } else {
                situationVoice.setUnEnableBackGroud();
                RecordVoiceUtil.StartRecord(getActivity(), phoneNumber, new RecordDiallog.RecordAudioLisenter() {
                    @Override
                    public void getServerPath(String path) {
                        profile.setFamilyconditionvoiceurl(path);
                        situationVoice.setEnableBackGroud();
                        situationVoice.init(getActivity(), path);
                    }
                });
            }
        } else if (id == R.id.introduce_edit) {
            // The introducer text and its image share the same lock and both open the picker under
            // code 1001.
            if (originalProfile != null && !TextUtils.isEmpty(originalProfile.getIntroducer()) && !canEditHistory) {
                Toast.makeText(BaseApplication.getContext(), "内容不可编辑", Toast.LENGTH_SHORT).show();
                return;
            }
            NavigateUtil.startCustomerMultiChoiceActivity(getActivity(), 1001, customer.getSid(), null);
        } else if (id == R.id.friend_edit_img) {
            if (originalProfile != null && !TextUtils.isEmpty(originalProfile.getIntroducer()) && !canEditHistory) {
                Toast.makeText(BaseApplication.getContext(), "内容不可编辑", Toast.LENGTH_SHORT).show();
                return;
            }
            NavigateUtil.startCustomerMultiChoiceActivity(getActivity(), 1001, customer.getSid(), null);
        }
    }

    /**
     * Gives each standalone voice player a record listener that always records anew and writes the
     * uploaded path into the matching draft field. The tap handlers in onClick record only when no
     * path exists yet.
     */
    private void bindRecordListeners() {
        situationVoice.setRecordListener(new PlayVoiceView.IRecordListener() {
            @Override
            public void onRecord() {
                RecordVoiceUtil.StartRecord(getActivity(), phoneNumber, new RecordDiallog.RecordAudioLisenter() {
                    @Override
                    public void getServerPath(String path) {
                        profile.setFamilyconditionvoiceurl(path);
                        situationVoice.setEnableBackGroud();
                        situationVoice.init(getActivity(), path);
                    }
                });
            }
        });
        teamVoice.setRecordListener(new PlayVoiceView.IRecordListener() {
            @Override
            public void onRecord() {
                RecordVoiceUtil.StartRecord(getActivity(), phoneNumber, new RecordDiallog.RecordAudioLisenter() {
                    @Override
                    public void getServerPath(String path) {
                        profile.setTeamvoice(path);
                        teamVoice.setEnableBackGroud();
                        teamVoice.init(getActivity(), path);
                    }
                });
            }
        });
        ownedCountVoice.setRecordListener(new PlayVoiceView.IRecordListener() {
            @Override
            public void onRecord() {
                RecordVoiceUtil.StartRecord(getActivity(), phoneNumber, new RecordDiallog.RecordAudioLisenter() {
                    @Override
                    public void getServerPath(String path) {
                        profile.setOwncvoice(path);
                        ownedCountVoice.setEnableBackGroud();
                        ownedCountVoice.init(getActivity(), path);
                    }
                });
            }
        });
        statusVoice.setRecordListener(new PlayVoiceView.IRecordListener() {
            @Override
            public void onRecord() {
                RecordVoiceUtil.StartRecord(getActivity(), phoneNumber, new RecordDiallog.RecordAudioLisenter() {
                    @Override
                    public void getServerPath(String path) {
                        profile.setStatusvoice(path);
                        statusVoice.setEnableBackGroud();
                        statusVoice.init(getActivity(), path);
                    }
                });
            }
        });
        addressVoice.setRecordListener(new PlayVoiceView.IRecordListener() {
            @Override
            public void onRecord() {
                RecordVoiceUtil.StartRecord(getActivity(), phoneNumber, new RecordDiallog.RecordAudioLisenter() {
                    @Override
                    public void getServerPath(String path) {
                        profile.setAddressvoice(path);
                        addressVoice.setEnableBackGroud();
                        addressVoice.init(getActivity(), path);
                    }
                });
            }
        });
        habitsVoice.setRecordListener(new PlayVoiceView.IRecordListener() {
            @Override
            public void onRecord() {
                RecordVoiceUtil.StartRecord(getActivity(), phoneNumber, new RecordDiallog.RecordAudioLisenter() {
                    @Override
                    public void getServerPath(String path) {
                        profile.setHabbitsvoice(path);
                        habitsVoice.setEnableBackGroud();
                        habitsVoice.init(getActivity(), path);
                    }
                });
            }
        });
        discontentVoice.setRecordListener(new PlayVoiceView.IRecordListener() {
            @Override
            public void onRecord() {
                RecordVoiceUtil.StartRecord(getActivity(), phoneNumber, new RecordDiallog.RecordAudioLisenter() {
                    @Override
                    public void getServerPath(String path) {
                        profile.setDiscontentvoiceurl(path);
                        discontentVoice.setEnableBackGroud();
                        discontentVoice.init(getActivity(), path);
                    }
                });
            }
        });
        satisfiedVoice.setRecordListener(new PlayVoiceView.IRecordListener() {
            @Override
            public void onRecord() {
                RecordVoiceUtil.StartRecord(getActivity(), phoneNumber, new RecordDiallog.RecordAudioLisenter() {
                    @Override
                    public void getServerPath(String path) {
                        // The satisfaction listener loads the path but leaves the background
                        // unchanged, matching its tap handler.
                        profile.setSatisfiedvoiceurl(path);
                        satisfiedVoice.init(getActivity(), path);
                    }
                });
            }
        });
    }


    /**
     * Applies picker results. Only RESULT_OK with non-null data is handled, so a cancelled picker
     * leaves every field unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) { //介绍人
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    List<CustomerBean> customerBeen = (List<CustomerBean>) data.getSerializableExtra("list_cutomerbean");
                    // A non-empty pick shows the introducer text and hides the placeholder image.
                    // An empty list swaps them back without clearing the draft's introducer.
                    if (customerBeen != null && customerBeen.size() > 0) {
                        ViewUtil.show(introducerText);
                        ViewUtil.hide(introducerImage);
                        // Names are joined with a trailing comma and blank names are skipped, so
                        // picks "A" and "B" give "A,B,". The string goes to both the draft and the
                        // text view.
                        StringBuffer stringBuffer = new StringBuffer();
                        for (CustomerBean bean : customerBeen) {
                            if (!TextUtils.isEmpty(bean.getName())) {
                                stringBuffer.append(bean.getName()).append(",");
                            }
                        }
                        profile.setIntroducer(stringBuffer.toString());
                        introducerText.setText(stringBuffer.toString());
                    } else {
                        ViewUtil.show(introducerImage);
                        ViewUtil.hide(introducerText);
                    }

                }
            }
        } else if (requestCode == 24) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // The company search returns an AICompanyBase. Each non-empty field fills its
                    // edit and moves the cursor to the end, while empty fields keep their current
                    // text.
                    AICompanyBase base = (AICompanyBase) data.getSerializableExtra("company");
                    if (base != null) {
                        if (!TextUtils.isEmpty(base.getCompanyname())) {
                            companyNameEdit.setText(base.getCompanyname());
                            companyNameEdit.setSelection(base.getCompanyname().length());
                        }
                        if (!TextUtils.isEmpty(base.getLegalpersonname())) {
                            responsibleNameEdit.setText(base.getLegalpersonname());
                            responsibleNameEdit.setSelection(base.getLegalpersonname().length());
                        }
                        if (!TextUtils.isEmpty(base.getReglocation())) {
                            addressEdit.setText(base.getReglocation());
                            addressEdit.setSelection(base.getReglocation().length());
                        }
                    }
                }
            }
        } else if (requestCode == 1002) {//负责人
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    List<CustomerBean> customerBeen = (List<CustomerBean>) data.getSerializableExtra("list_cutomerbean");
                    if (customerBeen != null && customerBeen.size() > 0) {
                        StringBuffer stringBuffer = new StringBuffer();
                        for (CustomerBean bean : customerBeen) {
                            if (!TextUtils.isEmpty(bean.getName())) {
                                stringBuffer.append(bean.getName()).append(",");
                            }
                        }
                        // Written to both the draft and the edit. submit copies the edit text into
                        // the draft again, so a later manual edit wins.
                        profile.setResponsname(stringBuffer.toString());
                        responsibleNameEdit.setText(stringBuffer.toString());
                    }
                }
            }
        } else if (requestCode == 1003) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    List<CustomerBean> customerBeen = (List<CustomerBean>) data.getSerializableExtra("list_cutomerbean");
                    if (customerBeen != null && customerBeen.size() > 0) {
                        StringBuffer stringBuffer = new StringBuffer();
                        for (CustomerBean bean : customerBeen) {
                            if (!TextUtils.isEmpty(bean.getName())) {
                                stringBuffer.append(bean.getName()).append(",");
                            }
                        }
                        profile.setInperson(stringBuffer.toString());
                        inPersonEdit.setText(stringBuffer.toString());
                    }
                }
            }
        } else if (requestCode == 1004) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    List<CustomerBean> customerBeen = (List<CustomerBean>) data.getSerializableExtra("list_cutomerbean");
                    if (customerBeen != null && customerBeen.size() > 0) {
                        StringBuffer stringBuffer = new StringBuffer();
                        for (CustomerBean bean : customerBeen) {
                            if (!TextUtils.isEmpty(bean.getName())) {
                                stringBuffer.append(bean.getName()).append(",");
                            }
                        }
                        profile.setEmembers(stringBuffer.toString());
                        employeesEdit.setText(stringBuffer.toString());
                    }
                }
            }
        }
    }

    /**
     * Checks the required choices for the selected profile type and stops at the first missing one
     * with a toast. Personal profiles need eight groups, including level, job and home asset.
     * Enterprise profiles need seven, including pain points and intention but not level, job or
     * home asset. With neither type box checked, nothing is required.
     */
    private boolean validateForm() {
        if (personalTypeCheck.getCheckBoxEx().isChecked()) {
            if (!customerSource.isChecked()) {
                showToast("请先勾选来源", false);
                return false;
            }

            if (!customerLevel.isChecked()) {
                showToast("请先勾选客户级别", false);
                return false;
            }

            if (!sex.isChecked()) {
                showToast("请先勾选性别", false);
                return false;
            }

            if (!job.isChecked()) {
                showToast("请选勾选职业", false);
                return false;
            }

            if (!homeAsset.isChecked()) {
                showToast("请先勾选家庭资产", false);
                return false;
            }

            if (!buyDecision.isChecked()) {
                showToast("请先勾选购买决策", false);
                return false;
            }

            if (!impression.isChecked()) {
                showToast("请先勾选客户画像", false);
                return false;
            }

            if (!age.isChecked()) {
                showToast("请先勾选年龄", false);
                return false;
            }
        } else if (enterpriseTypeCheck.getCheckBoxEx().isChecked()) {
            if (!customerSource.isChecked()) {
                showToast("请先勾选来源", false);
                return false;
            }

            if (!sex.isChecked()) {
                showToast("请先勾选性别", false);
                return false;
            }

            if (!buyDecision.isChecked()) {
                showToast("请先勾选购买决策", false);
                return false;
            }

            if (!impression.isChecked()) {
                showToast("请先勾选客户画像", false);
                return false;
            }

            if (!age.isChecked()) {
                showToast("请先勾选年龄", false);
                return false;
            }

            if (!painPoints.isChecked()) {
                showToast("请先选择痛点", false);
                return false;
            }

            if (!intention.isChecked()) {
                showToast("请先选择意向", false);
                return false;
            }

        }
        return true;
    }

    /**
     * Result of the voice menu: a new server path with isDel false, or null with isDel true.
     */
    public interface IPlayMenuListener {
        void getRecall(String path, boolean isDel);
    }

    /**
     * The last list built by createSexOptions.
     */
    private List<SingleBean> options;
    private CompanyBean company;
    /**
     * originalProfile is the saved record the form locks against. profile is the draft that submit
     * sends.
     */
    private CustomerProfileBean originalProfile, profile;
    private CustomerBean customer;

    /**
     * A copy of the last non-empty L option list, replaced on each reply.
     */
    private List<SingleBean> buyDecisionItems = new ArrayList<>();

    private View rootView;
    private TextView customerTitle, editTimeText, editPersonText, introducerText;
    private ImageView introducerImage;
    private TextView teamText, ownedCountText, regYearText, companyInput;
    private EditText addressEdit, familyConditionEdit, habitsEdit, nameEdit, mobileEdit, wechatEdit, emailEdit, satisfiedEdit, discontentEdit,
            companyNameEdit, responsibleNameEdit, inPersonEdit, employeesEdit;
    private ImageView responsibleRightIcon, inPersonRightIcon, employeesRightIcon, addressLocationIcon;
    private PlayVoiceView addressVoice, statusVoice, satisfiedVoice, discontentVoice, situationVoice, habitsVoice, teamVoice, ownedCountVoice;
    private FlowMulitSelectionView painPoints, buyDecision, impression, activity, customerSource;
    private FlowRadioView intention, job, homeAsset, customerLevel, ownedCustomerType, ownedCustomerArea, sex, age;
    private View approvalLayout, approvalLine;
    private SingleCheckView statusPassCheck, statusIncompleteCheck, statusFailCheck, personalTypeCheck, enterpriseTypeCheck, paidCapitalCheck, subscribedCapitalCheck;
    /**
     * When false, any field whose saved value is non-empty is disabled, and its picker, link or
     * voice menu shows a lock toast. Fields with no saved value stay editable.
     */
    private boolean canEditHistory = false;
    /**
     * Selects update rather than insert in submit.
     */
    private boolean editing;
    /**
     * The last amounts entered through dialog type 3. They start empty, so submit adds no capital
     * prefix until the dialog sets one.
     */
    private String paidCapital = "", subscribedCapital = "";
    /**
     * The customer's number without separators, set in fillHeader. It tags every recording and is
     * passed as the jid of the job and buy-decision groups.
     */
    private String phoneNumber;

}
