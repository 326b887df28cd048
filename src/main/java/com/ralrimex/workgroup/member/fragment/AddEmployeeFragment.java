/*
 * An Android fragment that collects a member's name, phone, duty and superior, then submits them
 * to the server either as a new employee or as an update to an existing member.
 * initDataWhenOnCreate reads the arguments, picks storeId and chooses edit mode. onActivityCreated
 * appends the form rows to dynamicContainer in a fixed order. validateAndSubmit checks the inputs
 * and copies them into employee, then either resolves a typed duty name on the server first or
 * calls saveEmployee directly. Click handlers, picker results and network callbacks all change the
 * shared fields employee, dutyId, dutyName and superiorMember.
 */
package com.ralrimex.workgroup.member.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.apkplug.common.view.BottomBar;
import com.ralrimex.apkplug.common.view.FlowLayout;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.MessageBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.cache.MemberCache;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.SingleCheckView;
import com.ralrimex.workgroup.beans.DutyBean;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.beans.NotifyBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.manager.InitDataUtil;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.utils.NumberUtil;
import com.ralrimex.workgroup.utils.Utils;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

public class AddEmployeeFragment extends BaseFragment {

    /**
     * Starts empty and is replaced by a MemberCache lookup, by picker result 1002 or by
     * loadSuperiorByDuty; its username is copied to employee on submit only when non-empty.
     */
    private MemberBean superiorMember;

    /**
     * Set from the "store_bean" argument, the default store, the only store when exactly one
     * exists, a store query on employee's eoid, or picker result 1001.
     */
    private StoreBean selectedStore;
    private View rootView;
    private LinearLayout dynamicContainer;
    private TextView superiorValueView;
    private EditText nameEditText;
    private EditText phoneEditText;
    private ImageView superiorImageView;
    private View superiorItemView;
    private EditText dutyEditText;

    /**
     * When present, its name and username override the typed ones, and the phone row is shown
     * read-only.
     */
    private NotifyBean joinBean;

    /**
     * The chosen duty id; 0 means none. For non-common users, validateAndSubmit stops on any value
     * <= 0.
     */
    private int dutyId;

    private String dutyName;
    private MessageBean messageBean;
    /**
     * Becomes employee's eoid on submit for common users and for duties other than 1 and 3.
     */
    private String storeId;
    /**
     * The bean sent to the server; in edit mode it is the member passed in the arguments.
     */
    private MemberBean employee;
    private StoreBean storeBean;
    private CompanyBean companyBean;

    private View stationItemView;
    private View bottomButtonView;
    private Button confirmButton;
    /**
     * True only when a "memberbean" argument was given; saveEmployee then updates instead of
     * adding.
     */
    private boolean isEditMode;

    /**
     * storeId is overwritten in the order sid, store_bean, memberbean, message_bean, so the last
     * non-empty source wins. Example: sid "A" plus a message eoid "B" gives "B".
     */
    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {

        Bundle args = getArguments();
        MemberBean members = null;
        if (args != null) {
            dutyName = args.getString("duties");
            storeBean = (StoreBean) args.getSerializable("store_bean");
            storeId = args.getString("sid");
            if (storeBean != null && !TextUtils.isEmpty(storeBean.getSid())) {
                storeId = storeBean.getSid();
            }
            members = (MemberBean) args.getSerializable("memberbean");
            if (members != null && !TextUtils.isEmpty(members.getEoid())) {
                storeId = members.getEoid();
            }
            joinBean = (NotifyBean) args.getSerializable("join_bean");
            messageBean = (MessageBean) args.getSerializable("message_bean");
            if (messageBean != null && !TextUtils.isEmpty(messageBean.getEoid())) {
                storeId = messageBean.getEoid();
            }
            selectedStore = storeBean;
        }
        // Supplies the cid for every server request this fragment makes.
        companyBean = InitDataUtil.getInstance().getCurrentCompanyBean();

        // Both start as empty beans so later getters can be called on them without null checks.
        superiorMember = new MemberBean();
        employee = new MemberBean();
        if (members != null) {
            employee = members;
            isEditMode = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without a parent; the padding keeps the content clear of the top and bottom
        // bars.
        rootView = inflater.inflate(R.layout.wc_add_customer_layout, null);
        rootView.setPadding(0, getTopBarHeight(), 0, getBottomBarHeight());
        dynamicContainer = (LinearLayout) rootView.findViewById(R.id.ac_detail_dynamic);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        // On first launch no rows and no bottom button are built.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        initViews();
        // The soft keyboard pans the window instead of resizing it, so the bottom bar stays where
        // it is.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * Each init method appends its row to dynamicContainer, so call order is row order: station,
     * superior, name, phone. The superior row exists before any duty option can be tapped, because
     * duty options arrive asynchronously.
     */
    private void initViews() {

        initStore();
        initStationView();
        initSuperiorView();
        initNameView();
        initPhoneView();
        initBottomButton();

    }

    private void initStationView() {

        // The duty held by employee takes precedence over the "duties" argument. Duty 1 skips the
        // station row entirely. Example: duties "1" leaves dutyId at 1 and builds no row, so for a
        // common user dutyEditText stays null and the duty checks in validateAndSubmit are
        // skipped.
        if (!TextUtils.isEmpty(employee.getDuties())) {
            dutyName = employee.getDutiename();
            try {
                // If parsing fails, dutyId keeps its previous value, which is 0 for a fresh
                // fragment.
                dutyId = Integer.valueOf(employee.getDuties());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (dutyId == 1) {
                return;
            }

        } else if (!TextUtils.isEmpty(dutyName)) {
            // The "duties" argument is read as a numeric id here, even though it is held in
            // dutyName.
            dutyId = Integer.valueOf(dutyName);
            if (dutyId == 1) {
                return;
            }
        }

        // Common users type a free-text duty name, which is later looked up or created on the
        // server. Other users pick from a server list drawn asynchronously into a check row.
        if (PersonInfoManager.getInstance().isCommon()) {
            stationItemView = ItemViewFactory.createEditItem(dynamicContainer);
            TextView label = (TextView) stationItemView.findViewById(R.id.item_name);
            dutyEditText = (EditText) stationItemView.findViewById(R.id.item_value);
            // The HTML prefix puts a colored asterisk before the label text; the same pattern is
            // used for each starred row.
            label.setText(Html.fromHtml("<font color='" + Color.parseColor("#f36d2e") + "'>*</font>" + ResourceUtil.getStringById(R.string.employ_station)));
            if (!TextUtils.isEmpty(dutyName)) {
                dutyEditText.setText(dutyName);
                // Places the cursor after the prefilled text.
                dutyEditText.setSelection(dutyName.length());
            }

        } else {
            stationItemView = ItemViewFactory.createCheckItem(dynamicContainer);
            loadDutyList();
        }
    }

    private void initBottomButton() {

        // Only the left button is shown, as the submit button; the right button and the divider
        // are hidden.
        bottomButtonView = getActivity().getLayoutInflater().inflate(R.layout.wc_bottom_button_layout, null);
        confirmButton = (Button) bottomButtonView.findViewById(com.zenralia.phone.R.id.bottom_left_btn);
        bottomButtonView.findViewById(com.zenralia.phone.R.id.bottom_right_btn).setVisibility(View.GONE);
        confirmButton.setText(R.string.confirm_and_submit);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateAndSubmit();
            }
        });
        bottomButtonView.findViewById(com.zenralia.phone.R.id.line).setVisibility(View.GONE);
        getBottomBar().setBottomBarStyle(BottomBar.BottomBarStyle.BOTTOM_BAR_CUSTOM_STYLE);
        getBottomBar().setBottomBarCustomView(bottomButtonView);
        getBottomBar().show();
    }

    /**
     * The add path sets cid and acts only on a non-null result: it returns the first member and
     * dutyName to the calling activity, posts events 501/1 and 101, and finishes. The update path
     * first clears the noinvalidDuty flag, then shows a success or failure toast, and posts 101
     * and finishes on success.
     */
    private void saveEmployee() {

        if (!isEditMode) {
            employee.setCid(companyBean.getCid());
            Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).AddEmployee(employee, true, new IInterFace.AddEmployeeListener() {
                @Override
                public void getResult(List<MemberBean> members) {
                    if (members != null) {
                        Toast.makeText(getActivity(), ResourceUtil.getStringById(R.string.add_success), Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        intent.putExtra("memberbean", members.get(0));
                        intent.putExtra("duties", dutyName);
                        getActivity().setResult(Activity.RESULT_OK, intent);

                        EventBus.getDefault().post(new EventBusBean(501, 1));

                        EventBus.getDefault().post(new EventBusBean(101));
                        getActivity().finish();
                    }
                }
            });
            // As with every request here, the returned Cancelable is passed to addHttpHandler.
            addHttpHandler(cancelable);
        } else {
            employee.setNoinvalidDuty(false);
            Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).updateWorkGroupUserInfo(employee, true, new IInterFace.IOkOrFailureLisenter() {
                @Override
                public void getResult(boolean isSucceed) {
                    if (isSucceed) {
                        Toast.makeText(getActivity(), ResourceUtil.getStringById(R.string.modify_success), Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post(new EventBusBean(101));
                        getActivity().finish();
                    } else {
                        Toast.makeText(getActivity(), ResourceUtil.getStringById(R.string.modify_failure), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            addHttpHandler(cancelable);
        }


    }

    /**
     * The employee is saved only inside a callback, once a duty id is known. The first duty whose
     * name matches is used; if there is none, addStandDuty creates one. Both paths write the same
     * id into duties and rid. Example: a typed "Cashier" with no match becomes new duty 7, giving
     * duties "7" and rid "7". If addStandDuty returns null, nothing further happens.
     */
    private void queryOrCreateDuty() {

        Callback.Cancelable query = LogicHttpImpl.create(getActivity()).selectEnterpriseDutyByName(companyBean.getCid(), dutyEditText.getText().toString(), true, new IInterFace.QueryStationListener() {
            @Override
            public void getResult(List<DutyBean> stations) {

                if (stations != null && stations.size() > 0) {
                    DutyBean station = stations.get(0);

                    employee.setDutiename(station.getName());
                    employee.setDuties(String.valueOf(station.getId()));
                    employee.setRid(String.valueOf(station.getId()));
                    saveEmployee();
                } else {

                    Callback.Cancelable addDuty = LogicHttpImpl.create(getActivity()).addStandDuty(companyBean.getCid(), dutyEditText.getText().toString(), true, new IInterFace.AddStandDutyLisenter() {

                        @Override
                        public void getResult(DutyBean duty, String msg) {
                            if (duty != null) {
                                employee.setDutiename(duty.getName());
                                employee.setDuties(String.valueOf(duty.getId()));
                                employee.setRid(String.valueOf(duty.getId()));
                                saveEmployee();
                            }
                        }
                    });
                    addHttpHandler(addDuty);

                }
            }
        });
        addHttpHandler(query);

    }

    /**
     * Each failed check shows an error and returns. Fields already copied into employee stay
     * changed, so a later attempt starts from them.
     */
    private void validateAndSubmit() {

        if (TextUtils.isEmpty(nameEditText.getText().toString())) {
            nameEditText.setError(ResourceUtil.getStringById(R.string.input_is_empty));
            return;
        }

        // phoneEditText exists only when the phone row is editable, so the phone is checked only
        // for new members without a join bean. Separators are stripped, e.g. "138-0000-0000"
        // becomes "13800000000".
        if (phoneEditText != null) {
            String phone = phoneEditText.getText().toString();
            if (!Utils.isMobile(phone)) {
                phoneEditText.setError(ResourceUtil.getStringById(R.string.people_phone_error));
                return;
            }
            employee.setUsername(PhoneNumberUtils.stripSeparators(phone));
        }
        // A join bean's username replaces any phone typed above.
        if (joinBean != null) {
            employee.setUsername(PhoneNumberUtils.stripSeparators(joinBean.getUsername()));
        }
        employee.setName(nameEditText.getText().toString());
        // An empty superior leaves employee's existing superior untouched.
        if (!TextUtils.isEmpty(superiorMember.getUsername())) {
            employee.setSuperior(superiorMember.getUsername());
        }
        if (TextUtils.isEmpty(superiorMember.getName())) {
        }

        // For non-common users the duty comes from dutyId. Duties 1 and 3 get the company cid as
        // eoid and an empty superior, overriding the value copied above. Any other duty needs a
        // storeId. Example: dutyId 2 with storeId "S1" gives duties "2", rid "2" and eoid "S1".
        if (!PersonInfoManager.getInstance().isCommon()) {

            if (dutyId <= 0) {
                showToast(R.string.please_chioce_duty, false);
                employee.setEoid(companyBean.getCid());
                return;
            } else {
                String dutyIdStr = String.valueOf(dutyId);
                employee.setDuties(dutyIdStr);
                employee.setRid(dutyIdStr);
                if (dutyIdStr.equals("1") || dutyIdStr.equals("3")) {
                    employee.setEoid(companyBean.getCid());
                    employee.setSuperior("");
                } else {
                    if (TextUtils.isEmpty(storeId)) {
                        showToast(R.string.please_add_store, false);
                        return;
                    } else {
                        employee.setEoid(storeId);
                    }
                }
            }

        } else if (dutyEditText != null) {
            if (TextUtils.isEmpty(dutyEditText.getText().toString())) {
                showToast("请输入职位", false);
                return;
            }

            if (dutyEditText.getText().toString().equals("BOSS")) {
                showToast("职位名不能为BOSS", false);
                return;
            }
            employee.setEoid(storeId);
        }

        // Common users with a duty row resolve the typed name first. Everyone else saves directly,
        // including common users whose duty 1 suppressed the row.
        if (PersonInfoManager.getInstance().isCommon() && dutyEditText != null) {
            queryOrCreateDuty();
        } else {
            saveEmployee();
        }

    }

    /**
     * Fetches every duty of the company and keeps only the allowed ids. On a null result no
     * options are drawn and the row label is never set.
     */
    private void loadDutyList() {

        Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).selectEnterpriseDutyByCid(companyBean.getCid(), false, new IInterFace.QueryStationListener() {
            @Override
            public void getResult(List<DutyBean> stations) {

                if (stations != null) {
                    List<DutyBean> showStations = new ArrayList<DutyBean>();
                    for (DutyBean station : stations) {
                        // only duties 1, 2, 4 and 5 are offered
                        if (station.getId() == 1
                                || station.getId() == 2 || station.getId() == 4 || station.getId() == 5) {
                            showStations.add(station);
                        }
                    }
                    DutyBean mDutyBean = new DutyBean();
                    mDutyBean.setCid(companyBean.getCid());
                    mDutyBean.setId(-1);
                    mDutyBean.setName("缺省");
                    showDutyOptions(showStations);
                }
            }
        });
        addHttpHandler(cancelable);
    }

    /**
     * Builds one SingleCheckView per duty inside the flow layout, each with a margin of 8 passed
     * through computeDimension. The option equal to dutyId starts checked and highlighted. Tapping
     * an option makes it the only checked one and records its id and name.
     */
    private void showDutyOptions(List<DutyBean> stations) {

        TextView label = (TextView) stationItemView.findViewById(R.id.item_name);
        final FlowLayout layout = (FlowLayout) stationItemView.findViewById(com.zenralia.phone.R.id.flow_single_selection);
        label.setText(Html.fromHtml("<font color='" + Color.parseColor("#f36d2e") + "'>*</font>" + ResourceUtil.getStringById(R.string.employ_station)));

        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
                ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        int margin = CustomViewUtil.computeDimension(getActivity(), 8);
        lp.topMargin = margin;
        lp.bottomMargin = margin;
        lp.leftMargin = margin;
        lp.rightMargin = margin;


        // The label and layout params are already set, so a null list still leaves a labelled row.
        if (stations == null) {
            return;
        }

        MemberBean mine = PersonInfoManager.getInstance().getMemberBean();
        boolean isRegistered = false;
        // isRegistered is true only when employee's rid is exactly "1".
        if (!TextUtils.isEmpty(employee.getRid()) && "1".equals(employee.getRid())) {
            isRegistered = true;
        }
        for (final DutyBean station : stations) {
            // duty 1 is only listed when the edited member already holds it
            if (station.getId() == 1 && !isRegistered) {
                continue;
            }
            final SingleCheckView item = new SingleCheckView(getActivity());
            item.getTitleTextView().setText(station.getName());
            item.getTitleTextView().setTextColor(getResources().getColor(com.zenralia.phone.R.color.font_color_D));
            layout.addView(item, lp);

            // Reads employee's duty again on each pass, so an edited member's own duty is
            // preselected. For a new member, dutyId keeps the value set in initStationView.
            if (!TextUtils.isEmpty(employee.getDuties())) {
                dutyName = employee.getDutiename();
                try {
                    dutyId = Integer.valueOf(employee.getDuties());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            if (dutyId == station.getId()) {
                item.getCheckBoxEx().setChecked(true);
                item.getTitleTextView().setTextColor(getResources().getColor(com.zenralia.phone.R.color.font_color_Y));
            }


            item.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Single selection is done by hand: every SingleCheckView child is reset
                    // before the tapped one is marked.
                    int count = layout.getChildCount();
                    int i = 0;
                    while (i < count) {
                        View child = layout.getChildAt(i);
                        if (child instanceof SingleCheckView) {
                            SingleCheckView subItem = (SingleCheckView) child;
                            subItem.getTitleTextView().setTextColor(getResources().getColor(com.zenralia.phone.R.color.font_color_D));
                            subItem.getCheckBoxEx().setChecked(false);
                        }
                        i++;
                    }
                    item.getTitleTextView().setTextColor(getResources().getColor(com.zenralia.phone.R.color.font_color_orange));
                    item.getCheckBoxEx().setChecked(true);
                    dutyId = station.getId();

                    dutyName = station.getName();
                    // Duty 1 hides the superior row. Duty 2 proposes the first duty-1 member in
                    // the whole company. Duty 5 proposes the first duty-2 member in storeId. Duty
                    // 3 and all other duties just show the row. Example: tapping duty 5 with
                    // storeId "S1" queries duty "2" members whose eoid is "S1".
                    if (String.valueOf(dutyId).equals("1")) {
                        ViewUtil.hide(superiorItemView);
                    } else if (String.valueOf(dutyId).equals("3")) {
                        ViewUtil.show(superiorItemView);
                    } else if (String.valueOf(dutyId).equals("2")) {
                        loadSuperiorByDuty("1");
                        ViewUtil.show(superiorItemView);
                    } else if (String.valueOf(dutyId).equals("5")) {
                        loadSuperiorByDuty("2");
                        ViewUtil.show(superiorItemView);
                    } else {
                        ViewUtil.show(superiorItemView);
                    }

                }
            });


        }
    }

    /**
     * For duty "1" the eoid filter is null, so the search is not limited to a store; for other
     * duties it is limited to storeId.
     */
    private void loadSuperiorByDuty(String duty) {

        String eoid = storeId;
        if (duty.equals("1")) {
            eoid = null;
        }
        Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).selectEnterpriseMemberByDuty(companyBean.getCid(), eoid, duty, false, new IInterFace.IQueryMemberBeanLisenter() {
            @Override
            public void getResult(List<MemberBean> members) {
                // The first member with a non-empty name becomes superiorMember and its name is
                // shown, so this is the superior that gets submitted.
                if (members != null && members.size() > 0 && !TextUtils.isEmpty(members.get(0).getName())) {
                    superiorMember = members.get(0);
                    superiorValueView.setText(members.get(0).getName());
                    ViewUtil.hide(superiorImageView);
                    ViewUtil.show(superiorValueView);
                }
            }
        });
        addHttpHandler(cancelable);
    }

    /**
     * Store precedence: the argument store if it has a name, else the default store, else the
     * single store when exactly one exists. With two or more stores and no default, the value from
     * initDataWhenOnCreate stays. If employee already has an eoid, a later asynchronous query
     * replaces the choice with the first store returned.
     */
    private void initStore() {

        if (storeBean != null && !TextUtils.isEmpty(storeBean.getName())) {
            selectedStore = storeBean;
        } else {
            StoreBean defaultStoreBean = PersonInfoManager.getInstance().getStoreBean();
            List<StoreBean> storeBeans = PersonInfoManager.getInstance().getStoreBeans();
            if (null != defaultStoreBean) {
                selectedStore = defaultStoreBean;
            } else {
                if (storeBeans != null && storeBeans.size() == 1) {
                    selectedStore = storeBeans.get(0);
                }
            }
        }
        if (!TextUtils.isEmpty(employee.getEoid())) {
            Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).QueryStoresByCid(companyBean.getCid(),
                    employee.getEoid(), null, null, null, "1", false, new IInterFace.QueryStoresListener() {
                        @Override
                        public void getResult(List<StoreBean> stores) {
                            if (stores != null && stores.size() > 0) {
                                selectedStore = stores.get(0);
                            }
                        }
                    });
            addHttpHandler(cancelable);
        }


    }

    /**
     * Both the value text and the image open the member picker with request 1002, whose result
     * onActivityResult handles. The row is hidden when employee's rid is "1".
     */
    private void initSuperiorView() {

        superiorItemView = ItemViewFactory.createTextItem(dynamicContainer);
        TextView label = (TextView) superiorItemView.findViewById(R.id.item_name);
        superiorValueView = (TextView) superiorItemView.findViewById(R.id.item_value);
        label.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
        label.setText(R.string.employ_superior);
        superiorImageView = (ImageView) superiorItemView.findViewById(R.id.item_image);
        superiorValueView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
        superiorValueView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NavigateUtil.startSingleChoiceMemberListActivity(getActivity(),
                        1002, null, null, false);
            }
        });

        superiorImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                NavigateUtil.startSingleChoiceMemberListActivity(getActivity(), 1002, null, null, false);
            }
        });


        if (!TextUtils.isEmpty(employee.getRid()) && employee.getRid().equals("1")) {
            ViewUtil.hide(superiorItemView);
        }


        // An existing superior is looked up in MemberCache. If it is not cached, a bean holding
        // only the username keeps the superior for submission, but the value text stays empty. The
        // value text is shown when a superior exists; otherwise only the image is.
        if (!TextUtils.isEmpty(employee.getSuperior())) {

            superiorMember = MemberCache.getInstance().getMemberBean(employee.getSuperior());
            if (superiorMember != null) {
                superiorValueView.setText(superiorMember.getName());
            } else {
                superiorMember = new MemberBean();
                superiorMember.setUsername(employee.getSuperior());
            }
            ViewUtil.hide(superiorImageView);
            ViewUtil.show(superiorValueView);
        } else {
            ViewUtil.hide(superiorValueView);
            ViewUtil.show(superiorImageView);
        }


    }

    private void initNameView() {

        View item = ItemViewFactory.createEditItem(dynamicContainer);
        TextView label = (TextView) item.findViewById(R.id.item_name);
        TextView action = (TextView) item.findViewById(R.id.item_add);
        nameEditText = (EditText) item.findViewById(R.id.item_value);

        action.setVisibility(View.VISIBLE);
        Drawable icon = ResourceUtil.getDrawableById(com.ralrimex.inoutstock.R.drawable.wc_add);
        // setCompoundDrawables draws nothing unless bounds are set, so bounds are given here, from
        // (1,1) to the intrinsic size.
        icon.setBounds(1, 1, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        action.setCompoundDrawables(null, null, icon, null);
        action.setText("");

        label.setText(Html.fromHtml("<font color='" + Color.parseColor("#f36d2e") + "'>*</font>" + ResourceUtil.getStringById(R.string.employees_name)));
        nameEditText.setHint(R.string.click_input_name);
        nameEditText.setHintTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Z));

        // Opens the contact picker with request 1003, whose result fills the name and phone
        // fields.
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateUtil.startSingleAddContact(getActivity(), 1003);
            }
        });

        if (!TextUtils.isEmpty(employee.getName())) {
            nameEditText.setText(employee.getName());
            ViewUtil.hide(action);
        }

        // Applied after the employee name, so a join bean's name wins; in both cases the contact
        // button is hidden.
        if (joinBean != null) {
            nameEditText.setText(joinBean.getName());
            ViewUtil.hide(action);
        }
    }

    private void initPhoneView() {

        // The phone is editable only for a member with no username and no join bean. Otherwise a
        // read-only row shows the join bean's username, or failing that employee's. In those two
        // cases phoneEditText stays null.
        if (TextUtils.isEmpty(employee.getUsername()) && joinBean == null) {
            View phoneItem = ItemViewFactory.createEditItem(dynamicContainer);
            TextView phoneLabel = (TextView) phoneItem.findViewById(R.id.item_name);
            TextView action = (TextView) phoneItem.findViewById(R.id.item_add);
            phoneEditText = (EditText) phoneItem.findViewById(R.id.item_value);
            phoneLabel.setText(Html.fromHtml("<font color='" + Color.parseColor("#f36d2e") + "'>*</font>" + ResourceUtil.getStringById(R.string.employees_phone)));
            phoneEditText.setInputType(InputType.TYPE_CLASS_PHONE);
            phoneEditText.setHint(R.string.click_input_number);
            phoneEditText.setHintTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Z));
            ViewUtil.hideInvisible(action);
        } else if (joinBean != null) {

            View phoneItem = ItemViewFactory.createTextItem(dynamicContainer);
            TextView phoneLabel = (TextView) phoneItem.findViewById(R.id.item_name);
            TextView phoneValue = (TextView) phoneItem.findViewById(R.id.item_value);
            phoneLabel.setText(Html.fromHtml("<font color='" + Color.parseColor("#f36d2e") + "'>*</font>" + ResourceUtil.getStringById(R.string.employees_phone)));
            phoneValue.setText(joinBean.getUsername());
            ImageView actionImage = (ImageView) phoneItem.findViewById(R.id.item_image);
            ViewUtil.hide(actionImage);
        } else {

            View phoneItem = ItemViewFactory.createTextItem(dynamicContainer);
            TextView phoneLabel = (TextView) phoneItem.findViewById(R.id.item_name);
            TextView phoneValue = (TextView) phoneItem.findViewById(R.id.item_value);
            phoneLabel.setText(Html.fromHtml("<font color='" + Color.parseColor("#f36d2e") + "'>*</font>" + ResourceUtil.getStringById(R.string.employees_phone)));
            phoneValue.setText(employee.getUsername());
            ImageView actionImage = (ImageView) phoneItem.findViewById(R.id.item_image);
            ViewUtil.hide(actionImage);
        }

    }

    /**
     * Request 1001 stores the picked store. Request 1002 sets the superior unless its username
     * equals employee's, which for a new member is filled only once validateAndSubmit has run.
     * Request 1003 copies a contact's name and phone.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            selectedStore = (StoreBean) data.getSerializableExtra("store_bean");
            StoreBean storeBean = selectedStore;


        } else if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {

            MemberBean chosenSuperior = (MemberBean) data.getSerializableExtra("memberbean");
            if (chosenSuperior.getUsername().equals(employee.getUsername())) {
                showToast(ResourceUtil.getStringById(R.string.myself_not_my_superior), false);
                return;
            }
            superiorMember = chosenSuperior;
            superiorValueView.setText(superiorMember.getName());
            ViewUtil.hide(superiorImageView);
            ViewUtil.show(superiorValueView);

        } else if (requestCode == 1003 && resultCode == Activity.RESULT_OK) {

            MemberBean memberBean;
            memberBean = (MemberBean) data.getSerializableExtra("memberbean");
            String name = null;
            String phone = null;
            if (memberBean != null) {
                name = memberBean.getName();
                phone = memberBean.getUsername();
            }
            // With no "memberbean" extra, name is null and the name field is cleared.
            nameEditText.setText(name);

            // The phone is replaced by NumberUtil's result, and is written only when an editable
            // phone field exists.
            phone = NumberUtil.isStartWithCountryCodeOrIPCode(phone);
            if (phoneEditText != null) {
                phoneEditText.setText(phone);
            }
        }

    }

    /**
     * Each method inflates a row layout without a parent and appends it to the container, so rows
     * appear in creation order; the row is returned so callers can look up its children.
     */
    private static class ItemViewFactory {

        public static View createTextItem(ViewGroup dynamicContainer) {
            ViewGroup item = (ViewGroup) LayoutInflater.from(dynamicContainer.getContext()).inflate(R.layout.wc_add_customer_textview_item_layout, null);
            dynamicContainer.addView(item);
            return item;
        }

        public static View createCheckItem(ViewGroup dynamicContainer) {
            ViewGroup item = (ViewGroup) LayoutInflater.from(dynamicContainer.getContext()).inflate(R.layout.wc_add_customer_single_check_view_item_layout, null);
            dynamicContainer.addView(item);
            return item;
        }

        public static View createEditItem(ViewGroup dynamicContainer) {
            ViewGroup item = (ViewGroup) LayoutInflater.from(dynamicContainer.getContext()).inflate(R.layout.wc_add_employ_edittext_item_layout, null);
            dynamicContainer.addView(item);
            return item;
        }
    }
}
