/*
 * Assigns members to the company's duties for one store and submits new members in one batch.
 * After the activity is created it loads the company duties and swaps the entries with ids "4" and
 * "5". It then loads the store's members and builds one row per duty except "1", keeping the rid
 * "1" member as boss and the rid "2" members as superiors. Row callbacks set currentBean,
 * currentItemView and the editing fields before opening a picker, and onActivityResult reads them
 * back to add picked members or set a superior. New picks sit in both addedMembers and allMembers
 * until the bottom OK button sends addedMembers to the server, and a preference keyed by the
 * username marks the step done once two members exist.
 */
package com.ralrimex.workgroup.novice.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.BottomBar;
import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.ChoiceMemberBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.message.util.SendMessageUtil;
import com.ralrimex.workgroup.baselibrary.message.util.SystemPreferences;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.beans.DutyBean;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.novice.beans.NoviceAddEmployeeBean;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.view.NoviceAddEmployeeItemView;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Expects arguments holding a serializable "store_bean" StoreBean and the booleans "is_boss" and
 * "is_from_contact"; isFromContact changes both the bottom button labels and what happens after a
 * successful submit.
 */
public class NoviceAddEmployeeForBossFragment extends BaseFragment implements KeyEvent.Callback {
    /**
     * 岗位数据
     */
    private List<NoviceAddEmployeeBean> dutyBeans;
    private LinearLayout linearLayout;
    private LinearLayout headLayout;
    private TextView hintTextView;
    /**
     * Holds one NoviceAddEmployeeItemView per duty row, appended by loadMembers for loaded duties
     * and by addDuty for duties created in the dialog.
     */
    private LinearLayout dynamicLayout;

    /**
     * Kept because initViews looks up its children later, in onActivityCreated, after onCreateView
     * has returned.
     */
    private View rootView;
    private String companyId;
    private String storeId;
    /**
     * Logged-in member; its username is part of both novice preference keys built in this class.
     */
    private MemberBean currentMember;
    /**
     * Members picked on this screen and not yet sent; each is also in allMembers, and removeMember
     * drops it from both.
     */
    private List<MemberBean> addedMembers;
    /**
     * Loaded store members that match a duty row, plus every new pick; the OK handler, addMembers
     * and markNoviceCompleted take their totals from it, and it is handed to the contact pickers.
     */
    private List<MemberBean> allMembers;
    private StoreBean store;
    /**
     * Distinct loaded members whose rid is "2"; a superior is filled in automatically only when
     * this list has exactly one entry.
     */
    private List<MemberBean> superiors;
    /**
     * Last loaded member with rid "1"; while null, picks for duties "2" and "3" cannot get the
     * boss as superior.
     */
    private MemberBean boss;
    /**
     * Row whose add or delete button was pressed last; onActivityResult and removeMember write
     * into this row, so it must be set before the picker or dialog opens.
     */
    private NoviceAddEmployeeItemView currentItemView;
    private NoviceAddEmployeeBean currentBean;
    /**
     * Member, label and layout captured when a row's superior cell (position 1) is tapped, and
     * read back when request 1001 returns.
     */
    private MemberBean editingMember;
    private TextView editingTextView;
    private RelativeLayout editingLayout;
    private boolean isFromContact;
    private boolean isBoss;
    /**
     * Count shown in the top bar title: loaded members of rows other than duty "1", plus each
     * pick, minus each confirmed delete.
     */
    private int memberCount = 0;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // getArguments must be non-null and hold "store_bean", because storeId is read from it a
        // few lines below.
        Bundle bundle = getArguments();
        store = (StoreBean) bundle.getSerializable("store_bean");
        currentMember = PersonInfoManager.getInstance().getMemberBean();
        isBoss = bundle.getBoolean("is_boss");
        isFromContact = bundle.getBoolean("is_from_contact");
        // companyId and storeId scope every server call here and are copied into each new
        // MemberBean.
        companyId = PersonInfoManager.getInstance().getCompanyBean().getCid();
        storeId = store.getSid();
        dutyBeans = new ArrayList<>();
        addedMembers = new ArrayList<>();
        allMembers = new ArrayList<MemberBean>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.wc_novice_add_employee_fragment_layout, container, false);
        this.rootView = rootView;
        // Pads the root by the bar heights so content is not drawn under the top bar or the bottom
        // bar.
        rootView.setPadding(0, getTopBarHeight(), 0, getBottomBarHeight());
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On first launch the method returns before any view is bound, so rows, the bottom bar and
        // the network loads are all skipped.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        // initViews must run before loadDuties, because the load callbacks add rows to
        // dynamicLayout, which is found here.
        initViews();
        initBottomBar();
        // Starts the duties-then-members chain; loadMembers is called only from the duties
        // callback, so rows are never built before dutyBeans is filled.
        loadDuties();
    }

    private void initViews() {
        hintTextView = (TextView) rootView.findViewById(com.quarefen.zerocode.R.id.hint_textview);
        linearLayout = (LinearLayout) rootView.findViewById(R.id.linear_layout);
        headLayout = (LinearLayout) rootView.findViewById(R.id.head_layout);
        dynamicLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_layout);
        hintTextView.setText(ResourceUtil.getStringById(R.string.noviec_upload_emplyoee_for_boss));
        // Builds a full-width row, 50 units high via computeDimension, with an 18 by 18 add icon
        // centered in it; a tap anywhere on the row opens the new-duty dialog.
        RelativeLayout addLayout = new RelativeLayout(getActivity());
        LinearLayout.LayoutParams addLayoutParams = new LinearLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, CustomViewUtil.computeDimension(getActivity(), 50));
        ImageView addImageView = new ImageView(getActivity());
        addImageView.setImageResource(com.ralrimex.inoutstock.R.drawable.wc_add_image);
        addImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        RelativeLayout.LayoutParams addImageViewParams = new RelativeLayout.LayoutParams
                (CustomViewUtil.computeDimension(getActivity(), 18),
                        CustomViewUtil.computeDimension(getActivity(), 18));
        addImageViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addLayout.addView(addImageView, addImageViewParams);
        addLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddDutyDialog();
            }
        });
        linearLayout.addView(addLayout, addLayoutParams);
        initHeadLayout();
    }

    /**
     * onStop also runs while a picker activity covers this screen, so only members already in the
     * store are counted here. From contacts it is never saved here.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (!isFromContact) {
            markNoviceCompleted();
        }
    }

    /**
     * Marks the novice step as done once at least two members already exist in the store; picks
     * not yet submitted are not counted. The preference key is built the same way in the OK
     * handler and in addMembers, and
     * all three must stay identical.
     */
    private void markNoviceCompleted() {
        LogUtil.d("NoviceOnTheRoad", "=====onKeyBackDown");
        // Subtracting the unsent picks leaves only loaded members. Example: 3 loaded and 2 picked
        // gives 5 − 2 = 3, so the flag is saved; 1 loaded and 4 picked gives 5 − 4 = 1, so nothing
        // is saved. A lower count never clears the flag.
        int count = allMembers.size() - addedMembers.size();
        if (count >= 2) {
            SystemPreferences.save("NoviceOnTheRoad" + currentMember.getUsername() + "NoviceAddEmployee", true);
            // The plain string "NoviceOnTheRoad" is posted on the default EventBus, so subscribers
            // receive it by its String type.
            EventBus.getDefault().post("NoviceOnTheRoad");
        }
    }

    private void initBottomBar() {
        // Inflated without a parent and handed to the bottom bar as its custom view at the end of
        // this method.
        View bottomContentView = LayoutInflater.from(getActivity()).inflate(R.layout.wc_bottom_button_layout, null);
        TextView cancelBtn = (TextView) bottomContentView.findViewById(com.zenralia.phone.R.id.bottom_left_btn);
        TextView okBtn = (TextView) bottomContentView.findViewById(com.zenralia.phone.R.id.bottom_right_btn);
        ViewUtil.hide(cancelBtn);
        bottomContentView.findViewById(com.zenralia.phone.R.id.line).setVisibility(View.GONE);
        // True while the NoviceAddCustomer flag for this username is unset. It is read once, when
        // the bar is built, and decides both the labels below and whether the add-customer screen
        // opens after this step.
        boolean needCustomerStep = !SystemPreferences.getBoolean("NoviceOnTheRoad" + currentMember
                .getUsername() + "NoviceAddCustomer", false);
        // Three label cases: from contacts, OK only; customer step already done, Cancel plus OK;
        // otherwise a single next-step button. Cancel only finishes the activity.
        if (isFromContact) {
            okBtn.setText(ResourceUtil.getStringById(R.string.people_ok));
        } else if (!needCustomerStep) {
            ViewUtil.show(cancelBtn);
            cancelBtn.setText(ResourceUtil.getStringById(R.string.people_cancel));
            okBtn.setText(ResourceUtil.getStringById(R.string.people_ok));
        } else {
            okBtn.setText(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.next_step));
        }
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // allMembers holds loaded members and picks, so this branch covers every case in
                // which at least one member exists.
                if (allMembers.size() > 0) {
                    if (addedMembers.size() > 0) {
                        // One pick with an empty username blocks the whole submit and shows a
                        // toast; nothing is sent and the lists are kept.
                        boolean needToast = false;
                        for (MemberBean memberBean : addedMembers) {
                            if (TextUtils.isEmpty(memberBean.getUsername())) {
                                needToast = true;
                            }
                        }
                        if (!needToast) {
                            addMembers(addedMembers, needCustomerStep);
                        } else {
                            showToast(R.string.please_fill_in_the_complete, false);
                        }
                    } else {
                        // With nothing new to send, OK finishes without a server call; from
                        // contacts it only posts EventBusBean(101).
                        if (isFromContact) {
                            EventBus.getDefault().post(new EventBusBean(101));
                        } else {
                            // Here addedMembers is empty, so allMembers holds only loaded members;
                            // two or more saves the flag under the same key and rule as
                            // markNoviceCompleted.
                            int count = allMembers.size();
                            if (count >= 2) {
                                SystemPreferences.save("NoviceOnTheRoad" + currentMember.getUsername()
                                        + "NoviceAddEmployee", true);
                                EventBus.getDefault().post("NoviceOnTheRoad");
                            }
                            if (needCustomerStep) {
                                NavigateUtil.startNoviceAddCustomerActivity(getActivity(), store, isBoss, false);
                            }
                        }
                        getActivity().finish();
                    }
                } else {
                    // With no member at all, a toast asks for an employee first.
                    if (addedMembers.size() == 0) {
                        showToast(R.string.please_add_employee_first, false);
                    } else {
                        if (addedMembers.size() >= 2) {
                            boolean needToast = false;
                            for (MemberBean memberBean : addedMembers) {
                                if(TextUtils.isEmpty(memberBean.getUsername())) {
                                    needToast = true;
                                }
                            }
                            if (!needToast) {
                                addMembers(addedMembers, needCustomerStep);
                            } else {
                                showToast(R.string.please_fill_in_the_complete, false);
                            }
                        }
                    }
                }
            }
        });
        getBottomBar().setBottomBarStyle(BottomBar.BottomBarStyle.BOTTOM_BAR_CUSTOM_STYLE);
        getBottomBar().setBottomBarCustomView(bottomContentView);
        getBottomBar().show();
    }

    private void loadDuties() {
        // Requests the company's duties; a null or empty result does nothing, so no rows appear
        // and loadMembers is never called.
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectEnterpriseDutyByCid(companyId, true,
                new IInterFace.QueryStationListener() {
                    @Override
                    public void getResult(List<DutyBean> dutyBeen) {
                        if (dutyBeen != null && dutyBeen.size() > 0) {
                            int customerPosition = -1;
                            int schedulePosition = -1;
                            for (int i = 0; i < dutyBeen.size(); i++) {
                                // Ids are compared as strings, so this does not depend on the
                                // numeric type of getId. The last index with id "4" and the last
                                // with id "5" are swapped. If either id is missing, the order is
                                // kept.
                                if (String.valueOf(dutyBeen.get(i).getId()).equals("4")) {
                                    customerPosition = i;
                                }
                                if (String.valueOf(dutyBeen.get(i).getId()).equals("5")) {
                                    schedulePosition = i;
                                }
                            }
                            // Example: ids in the order 3, 4, 6, 5 give customerPosition 1 and
                            // schedulePosition 3, and the list becomes 3, 5, 6, 4.
                            if (customerPosition >= 0 && schedulePosition >= 0) {
                                dutyBeen = swapDuties(dutyBeen, customerPosition, schedulePosition);
                            }
                            // Each duty becomes a row bean whose id is stored as a string; later
                            // checks compare it with literals such as "1", "2", "4" and "5".
                            for (DutyBean dutyBean : dutyBeen) {
                                NoviceAddEmployeeBean noviceAddEmployeeBean = new NoviceAddEmployeeBean();
                                noviceAddEmployeeBean.setDutyname(dutyBean.getName());
                                noviceAddEmployeeBean.setDutyid(String.valueOf(dutyBean.getId()));
                                dutyBeans.add(noviceAddEmployeeBean);
                            }
                            loadMembers();
                        }
                    }
                }));
    }

    // 交换 id 为 4 与 5 的岗位位置
    private List<DutyBean> swapDuties(List<DutyBean> dutyBeen, int customerPosition, int schedulePosition) {
        // Swaps in place on the list passed in and returns that same list, so the caller's
        // reassignment still refers to the same object.
        DutyBean temp = dutyBeen.get(customerPosition);
        dutyBeen.set(customerPosition, dutyBeen.get(schedulePosition));
        dutyBeen.set(schedulePosition, temp);
        return dutyBeen;
    }

    private void loadMembers() {
        // Queries the store's members with the string resource "one" as the third argument;
        // members are then grouped by matching each one's getDuties value to a row's duty id.
        addHttpHandler(LogicHttpImpl.create(getActivity()).QueryMemberUnderTheDepartment(storeId, companyId,
                ResourceUtil.getStringById(R.string.one), new IInterFace.QueryMemberUnderTheDepartmentListener() {
                    @Override
                    public void getResult(List<MemberBean> memberBeanList) {
                        // Recreated on each result, so it holds only superiors from this response.
                        superiors = new ArrayList<>();
                        if (memberBeanList != null && memberBeanList.size() > 0) {
                            for (NoviceAddEmployeeBean noviceAddEmployeeBean : dutyBeans) {
                                String did = noviceAddEmployeeBean.getDutyid();
                                // The boss and superior checks sit inside the duty loop and repeat
                                // once per duty; contains stops a rid "2" member from being added
                                // twice. getRid must not be null here.
                                for (MemberBean memberBean : memberBeanList) {
                                    if (memberBean.getRid().equals("1")) {
                                        boss = memberBean;
                                    }
                                    if (memberBean.getRid().equals("2") && !superiors.contains(memberBean)) {
                                        superiors.add(memberBean);
                                    }
                                    // A member enters allMembers once for each row whose duty id
                                    // equals its getDuties value, and is also added to that row's
                                    // already-has list.
                                    if (did.equals(memberBean.getDuties())) {
                                        allMembers.add(memberBean);
                                        noviceAddEmployeeBean.getAlreadyHasBeans().add(memberBean);
                                    }
                                }
                                // Duty "1" gets no row and adds nothing to memberCount, but its
                                // members are already in allMembers and count toward the novice
                                // total.
                                if (did.equals("1")) {
                                    continue;
                                }
                                addItemView(noviceAddEmployeeBean);
                                memberCount += noviceAddEmployeeBean.getAlreadyHasBeans().size();
                            }
                            // Title is the screen title followed by the formatted person count; it
                            // is not set when the member list is null or empty.
                            getTopBar().setTopBarTitle(ResourceUtil.getStringById
                                    (R.string.noviec_upload_emplyoee_for_boss) + ResourceUtil.getStringById
                                    (R.string.noviec_person_number, memberCount));
                        }
                    }
                }));

    }

    private void initHeadLayout() {
        // The header has five columns; the fifth (delete) column and the second divider are
        // hidden, leaving four labeled columns.
        View headViewlayout = HeadLayoutHelper.inflate5(headLayout);
        TextView titleTextView1 = (TextView) headViewlayout.findViewById(R.id.item_data1);
        TextView titleTextView2 = (TextView) headViewlayout.findViewById(R.id.item_data2);
        TextView titleTextView3 = (TextView) headViewlayout.findViewById(R.id.item_data3);
        TextView titleTextView4 = (TextView) headViewlayout.findViewById(R.id.item_data4);
        TextView titleTextView5 = (TextView) headViewlayout.findViewById(R.id.item_data5);
        titleTextView1.setText(ResourceUtil.getStringById(R.string.noviec_duty));
        titleTextView2.setText(ResourceUtil.getStringById(R.string.noviec_people));
        titleTextView3.setText(ResourceUtil.getStringById(R.string.noviec_superior));
        titleTextView4.setText(ResourceUtil.getStringById(R.string.noviec_distribution_custom));
        titleTextView5.setText(ResourceUtil.getStringById(R.string.delete));
        titleTextView5.setVisibility(View.GONE);
        View line2 = headViewlayout.findViewById(R.id.item_line2);
        line2.setVisibility(View.GONE);
    }

    private void addItemView(final NoviceAddEmployeeBean noviceAddEmployeeBean) {
        // The row gets its data first, then a listener whose callbacks capture this row and bean
        // so that a later picker result can be routed back to it.
        final NoviceAddEmployeeItemView noviceAddEmployeeItemView = new NoviceAddEmployeeItemView(getActivity());
        noviceAddEmployeeItemView.setData(getActivity(), noviceAddEmployeeBean);
        noviceAddEmployeeItemView.setOnItemClickListener(new NoviceAddEmployeeItemView.OnItemClickListener() {
            @Override
            public void onClick(MemberBean memberBean, final TextView textView, RelativeLayout frameLayout, int
                    position) {
                // Position 1 is the superior cell; any other position only records the bean,
                // member and label.
                currentBean = noviceAddEmployeeBean;
                editingMember = memberBean;
                editingTextView = textView;
                switch (position) {
                    case 1:
                        editingLayout = frameLayout;
                        // The picker argument defaults to "2"; row "4" asks for "5" and row "2"
                        // asks for "1". The chosen member returns in onActivityResult under
                        // request code 1001.
                        String memberDuty = "2";
                        if (currentBean.getDutyid().equals("4")) {
                            memberDuty = "5";
                        }else if (currentBean.getDutyid().equals("2")) {
                            memberDuty = "1";
                        }
                        NavigateUtil.startSingleChoiceMemberListActivity(getActivity(), 1001, memberDuty, store, false);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onAddClick(List<MemberBean> memberBeanList) {
                currentItemView = noviceAddEmployeeItemView;
                currentBean = noviceAddEmployeeBean;
                // Duties "1", "2" and "3" open the single-choice picker (request 2000); every
                // other duty opens the multi-choice picker (request 1000). allMembers is passed to
                // the picker in both cases.
                if ("1".equals(noviceAddEmployeeBean.getDutyid()) || "2".equals(noviceAddEmployeeBean.getDutyid()) || "3".equals(noviceAddEmployeeBean.getDutyid())) {
                    NavigateUtil.startSingleChoiceMemberContacts(getActivity(), allMembers, 2000);
                } else {
                    NavigateUtil.startMultiChoiceMemberContacts(getActivity(), allMembers, 1000);
                }
            }

            @Override
            public void onDeleteClick(View itemChildView, MemberBean member) {
                currentItemView = noviceAddEmployeeItemView;
                currentBean = noviceAddEmployeeBean;
                // Rows with duty id "1" refuse deletion with a toast; other rows ask for
                // confirmation first.
                if(!"1".equals(noviceAddEmployeeBean.getDutyid())){
                    removeMember(noviceAddEmployeeItemView, itemChildView, member);
                }else {
                    showToast(ResourceUtil.getStringById(R.string.noviec_cannot_delete_boss), false);
                }
            }
        });
        dynamicLayout.addView(noviceAddEmployeeItemView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as backing out of the picker, leaves every list
        // and view unchanged.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 1000:
                    //多选
                    ChoiceMemberBean choiceMemberBean = (ChoiceMemberBean) data.getSerializableExtra("list_memberbean");
                    for (MemberBean memberBean : choiceMemberBean.getChoiceBeans()) {
                        MemberBean memberBean1 = new MemberBean();
                        memberBean1.setCid(companyId);
                        memberBean1.setEoid(storeId);
                        memberBean1.setName(memberBean.getName());
                        memberBean1.setUsername(memberBean.getUsername());
                        memberBean1.setDuties(currentBean.getDutyid());
                        memberBean1.setDutiename(currentBean.getDutyname());
                        // Duties "2" and "3" get the boss when one is known; otherwise they fall
                        // through. Duty "5" and any other duty except "4" and "9" get the sole
                        // superior when exactly one exists. Example: duty "6" with superiors [A]
                        // gets A, and with [A, B] it gets none.
                        if (currentBean.getDutyid().equals("2") && boss != null) {
                            memberBean1.setSuperior(boss.getUsername());
                        } else if (currentBean.getDutyid().equals("3") && boss != null) {
                            memberBean1.setSuperior(boss.getUsername());
                        } else if (currentBean.getDutyid().equals("5") && superiors != null && superiors.size
                                () == 1) {

                            memberBean1.setSuperior(superiors.get(0).getUsername());
                        } else if (!currentBean.getDutyid().equals("4") && !currentBean.getDutyid().equals("9")) {
                            if (superiors != null && superiors.size() == 1) {
                                memberBean1.setSuperior(superiors.get(0).getUsername());
                            }
                        }
                        // The pick joins both lists and the row's new-member list, and the row
                        // draws it; memberCount rises by one per pick.
                        addedMembers.add(memberBean1);
                        allMembers.add(memberBean1);
                        currentBean.getMemberBeans().add(memberBean1);
                        currentItemView.setItemView(memberBean1);
                        memberCount++;
                    }
                    // The row count is new picks plus the row's loaded members; for example, 2
                    // loaded and 3 picked shows 5.
                    currentItemView.getmNumTextView().setText(ResourceUtil.getStringById(R.string
                            .noviec_person_number, currentBean.getMemberBeans().size() +
                            currentBean.getAlreadyHasBeans().size()));
                    if (currentItemView.getmDynamicLayout().getChildCount() > 0) {
                        currentItemView.getAddImageView().setImageResource(com.ralrimex.inoutstock.R.drawable.wc_add_image);
                    } else {
                        currentItemView.getAddImageView().setImageResource(com.ralrimex.inoutstock.R.drawable.wc_add_image);
                    }
                    getTopBar().setTopBarTitle(ResourceUtil.getStringById(R.string
                            .noviec_upload_emplyoee_for_boss) + ResourceUtil.getStringById(R.string
                            .noviec_person_number, memberCount));
                    break;
                case 2000:
                    //单选
                    MemberBean choiceMemberBean1 = (MemberBean) data.getSerializableExtra("memberbean");
                    MemberBean memberBean2 = new MemberBean();
                    memberBean2.setCid(companyId);
                    memberBean2.setEoid(storeId);
                    memberBean2.setName(choiceMemberBean1.getName());
                    memberBean2.setUsername(choiceMemberBean1.getUsername());
                    memberBean2.setDuties(currentBean.getDutyid());
                    memberBean2.setDutiename(currentBean.getDutyname());
                    // Unlike the multi-choice path, only duties "2" and "3" (with a known boss)
                    // and "5" (with exactly one superior) get a superior here; every other duty
                    // gets none.
                    if (currentBean.getDutyid().equals("2") && boss != null) {
                        memberBean2.setSuperior(boss.getUsername());
                    } else if (currentBean.getDutyid().equals("3") && boss != null) {
                        memberBean2.setSuperior(boss.getUsername());
                    } else if (currentBean.getDutyid().equals("5") && superiors != null && superiors.size() ==
                            1) {
                        memberBean2.setSuperior(superiors.get(0).getUsername());
                    }
                    addedMembers.add(memberBean2);
                    allMembers.add(memberBean2);
                    currentBean.getMemberBeans().add(memberBean2);
                    currentItemView.setItemView(memberBean2);
                    // Hides the bottom line of the row's first child, then the add layout, so the
                    // row takes no further pick until removeMember shows the add layout again.
                    View bottomLine1 = currentItemView.getmDynamicLayout().getChildAt(0)
                            .findViewById(com.zenralia.phone.R.id.bottom_line);
                    if (bottomLine1 != null) {
                        bottomLine1.setVisibility(View.GONE);
                    }
                    ViewUtil.hide(currentItemView.getmAddLayout());
                    currentItemView.getmNumTextView().setText(ResourceUtil.getStringById
                            (R.string.noviec_person_number, currentBean.getMemberBeans().size() +
                                    currentBean.getAlreadyHasBeans().size()));
                    memberCount++;
                    getTopBar().setTopBarTitle(ResourceUtil.getStringById(R.string
                            .noviec_upload_emplyoee_for_boss) + ResourceUtil.getStringById(R.string
                            .noviec_person_number, memberCount));
                    break;
                case 1001:
                    //选择上级
                    MemberBean memberBean3 = (MemberBean) data.getSerializableExtra("memberbean");
                    // The label shows the name when it is non-empty, otherwise the username; the
                    // superior stored on the bean is always the username.
                    final String placeName = memberBean3.getName();
                    final String superiorname = memberBean3.getUsername();
                    if (editingMember != null) {
                        editingMember.setSuperior(superiorname);
                    }
                    // A non-zero id goes through updateSuperior, which changes the label only
                    // after the server reports success; a zero id changes only the bean and
                    // updates the label at once.
                    if (editingMember.getId() != 0) {
                        updateSuperior(editingMember, placeName, superiorname);
                    } else {
                        ViewUtil.hide(editingLayout);
                        ViewUtil.show(editingTextView);
                        if (!TextUtils.isEmpty(placeName)) {
                            editingTextView.setText(placeName);
                        } else {
                            editingTextView.setText(superiorname);
                        }
                    }

                    break;
            }
        }
    }

    private void addMembers(final List<MemberBean> memberBeanList, final boolean needCustomerStep) {
        // Sends all picks in one request. Only result 1 is handled, so for any other result the
        // screen stays open and the picks are kept.
        addHttpHandler(LogicHttpImpl.create(getActivity()).addMultipleStaff(memberBeanList, new IInterFace
                .addMultipleStaffListener() {
            @Override
            public void getResult(List<String> resultNames, int result, int oldMemberCount) {
                if (result == 1) {
                    if (isFromContact) {
                        EventBus.getDefault().post(new EventBusBean(101));
                        // From contacts, each member either gets an already-exists toast, when its
                        // username is in resultNames, or a success system message built from the
                        // current time, its name and its duty name in parentheses.
                        for (MemberBean memberBean : memberBeanList) {
                            if (resultNames != null && !resultNames.isEmpty() && resultNames.contains
                                    (memberBean.getUsername())) {
                                //已存在
                                showToast(ResourceUtil.getStringById(R.string.already_existence, memberBean
                                        .getUsername()), false);
                            } else {
                                // 发送系统成功消息
                                String dutiname = memberBean.getDutiename();
                                String desc = memberBean.getName();
                                String content = ResourceUtil.getStringById(R.string.apply_join_workcircle_success,
                                        DateUtil.getCurrentDateTime("yyyy-MM-dd HH:mm:ss"), desc, "(" + dutiname + ")");
                                SendMessageUtil.getInstance().sendInviteMemberSuccessMessage
                                        (memberBean.getUsername(), content, desc);
                            }
                        }
                    } else {
                        // This count is the member total: existing store members plus those sent.
                        int count = allMembers.size();
                        if (count >= 2) {
                            SystemPreferences.save("NoviceOnTheRoad" + currentMember.getUsername()
                                    + "NoviceAddEmployee", true);
                            EventBus.getDefault().post("NoviceOnTheRoad");
                        }
                        // After a successful batch, the add-customer screen opens only while that
                        // step's flag is unset.
                        if (needCustomerStep) {
                            NavigateUtil.startNoviceAddCustomerActivity(getActivity(), store, isBoss, false);
                        }
                    }
                    // Both the contacts path and the novice path finish the activity after result
                    // 1.
                    getActivity().finish();
                }
            }
        }));
    }

    private void updateSuperior(final MemberBean memberBean, final String placeName, final String superiorname) {
        // Sends the edited member with false as the second argument. On failure nothing on screen
        // changes, although the bean already holds the new superior from onActivityResult.
        addHttpHandler(LogicHttpImpl.create(getActivity()).updateWorkGroupUserInfo(memberBean, false,
                new IInterFace.IOkOrFailureLisenter() {
                    @Override
                    public void getResult(boolean success) {
                        if (success) {
                            ViewUtil.hide(editingLayout);
                            ViewUtil.show(editingTextView);
                            if (!TextUtils.isEmpty(placeName)) {
                                editingTextView.setText(placeName);
                            } else {
                                editingTextView.setText(superiorname);
                            }
                        }
                    }
                }));
    }

    /**
     * 添加岗位
     */
    private Dialog dutyDialog;

    /**
     * Only one duty dialog exists at a time: an open one is dismissed before a new one is built.
     */
    private void showAddDutyDialog() {
        if (dutyDialog != null)
            dutyDialog.dismiss();
        dutyDialog = new Dialog(getActivity(), R.style.MapShowDialog);
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.wc_novice_add_employee_dialog_layout,
                null);
        int screenWidth = CustomViewUtil.getScreenWidth(getActivity().getApplicationContext());
        // The dialog is 90% of the screen width (a 1080-wide screen gives 972) and sits at the
        // bottom with an 80-unit bottom margin from computeDimension.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(screenWidth * 9 / 10,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity()
                .getApplicationContext(), 80));
        dutyDialog.setContentView(dialogView, lp);
        dutyDialog.getWindow().setGravity(Gravity.BOTTOM);
        final EditText dutyEdit = (EditText) dutyDialog.findViewById(R.id.duty_edit);
        Button leftButton = (Button) dutyDialog.findViewById(com.zenralia.phone.R.id.bottom_left_btn);
        Button rightButton = (Button) dutyDialog.findViewById(com.zenralia.phone.R.id.bottom_right_btn);

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dutyDialog.dismiss();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only text passes isEmpty and is sent; the dialog stays open until
                // addDuty receives a duty back.
                if (!TextUtils.isEmpty(dutyEdit.getText().toString())) {
                    addDuty(dutyEdit.getText().toString(), dutyDialog);
                } else {
                    showToast(R.string.please_input, false);
                }
            }
        });
        // The keyboard is shown when the dialog appears and hidden on every dismiss, whether from
        // cancel or from success.
        dutyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.hideInputMethod(getActivity(), dutyEdit);
            }
        });
        dutyDialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                ViewUtil.showInputMethod(getActivity(), dutyEdit);
            }
        });
        dutyDialog.show();
    }

    /**
     * Callback for the two buttons of showDoubleButtonDialog; either one may be passed as null.
     */
    public interface onBottomBtnClickLisenter {
        void onClick(View v);
    }

    private void removeMember(final NoviceAddEmployeeItemView noviceAddEmployeeItemView, final View
            itemChildView, final MemberBean memberBean) {
        // Only the right button has an action; the left button just dismisses the dialog.
        showDoubleButtonDialog(getActivity(), "确定删除吗？", null, new onBottomBtnClickLisenter() {
            @Override
            public void onClick(View v) {
                // Relies on currentBean and currentItemView having just been set by onDeleteClick;
                // the row count is then recomputed from that bean's two lists.
                addedMembers.remove(memberBean);
                allMembers.remove(memberBean);
                currentBean.getMemberBeans().remove
                        (memberBean);
                currentItemView.getmNumTextView
                        ().setText(ResourceUtil.getStringById(R.string.noviec_person_number, currentBean.getMemberBeans().size() + currentBean.getAlreadyHasBeans().size()));
                if (currentItemView.getmDynamicLayout().getChildCount() > 0) {
                    currentItemView.getAddImageView().setImageResource(com.ralrimex.inoutstock.R.drawable
                            .wc_add_image);
                } else {
                    currentItemView.getAddImageView().setImageResource(com.ralrimex.inoutstock.R.drawable
                            .wc_add_image);
                }
                // memberCount falls by one for every confirmed delete, and the title is rebuilt
                // from it.
                memberCount--;
                getTopBar().setTopBarTitle(ResourceUtil.getStringById(R.string
                        .noviec_upload_emplyoee_for_boss) + ResourceUtil.getStringById(R.string
                        .noviec_person_number, memberCount));
                // The member's child view is removed from the row and the add layout is shown
                // again, which lets single-choice rows take a new pick.
                noviceAddEmployeeItemView.removeView(itemChildView);
                ViewUtil.show(noviceAddEmployeeItemView.getmAddLayout());
            }
        });
    }

    /**
     * @param title         提示内容
     * @param leftListener  左键
     * @param rightListener 右键
     */
    public static void showDoubleButtonDialog(Activity activity, String title,
                                              final onBottomBtnClickLisenter leftListener,
                                              final onBottomBtnClickLisenter rightListener) {
        // Static, so it depends only on the activity passed in; the dialog is placed at the bottom
        // of the screen.
        final Dialog dialog = new Dialog(activity, R.style.MapShowDialog);
        dialog.setContentView(com.zenralia.phone.R.layout.wc_double_botton_hint_dialog_layout);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        TextView tvTitle = (TextView) dialog.findViewById(com.zenralia.phone.R.id.hint_content);
        TextView leftBtn = (TextView) dialog.findViewById(com.zenralia.phone.R.id.dialog_left);
        TextView rightBtn = (TextView) dialog.findViewById(com.zenralia.phone.R.id.dialog_right);
        tvTitle.setText(title);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button runs its listener, if there is one, before dismissing the dialog.
                if (leftListener != null) {
                    leftListener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightListener != null) {
                    rightListener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void addDuty(String name, final Dialog dialog) {
        // Creates the duty on the server for this company; a null duty leaves the dialog open, and
        // no message is shown here.
        addHttpHandler(LogicHttpImpl.create(getActivity()).addStandDuty(companyId, name, false,
                new IInterFace.AddStandDutyLisenter() {
            @Override
            public void getResult(DutyBean dutyBean, String status) {
                if (dutyBean != null) {
                    // The new duty becomes a row at the end with no loaded members; it joins
                    // dutyBeans, but memberCount and the title are unchanged.
                    NoviceAddEmployeeBean noviceAddEmployeeBean = new NoviceAddEmployeeBean();
                    noviceAddEmployeeBean.setDutyid(String.valueOf(dutyBean.getId()));
                    noviceAddEmployeeBean.setDutyname(dutyBean.getName());
                    dutyBeans.add(noviceAddEmployeeBean);
                    addItemView(noviceAddEmployeeBean);
                    dialog.dismiss();
                }
            }
        }));

    }

    private static class HeadLayoutHelper {

        public static View inflate5(ViewGroup vg) {
            // Inflating without a parent ignores the layout's own root layout parameters; addView
            // then gives the header the parent's default parameters.
            ViewGroup view = (ViewGroup) LayoutInflater.from(vg.getContext()).inflate(R.layout
                    .wc_novice_add_employee_head_layout, null);
            vg.addView(view);
            return view;
        }
    }

    /**
     * All four KeyEvent.Callback methods return false, so no key event is consumed here.
     */
    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
