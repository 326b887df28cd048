/*
 * Builds a screen where the user fills each duty of a store with colleagues to invite. After the
 * activity is created, the duty list is fetched and ids 4 and 5 are put in order. Only then are
 * the store's members fetched, grouped by duty and drawn as one row per duty except ids 1 and 9.
 * Adding or picking members opens a picker whose result comes back through onActivityResult, which
 * builds new MemberBean records, puts them in invitedMembers, chosenMembers and the row's list,
 * and updates the row count and the title total kept in personCount. The bottom button sends
 * invitedMembers as one JSON message to the company's responsible user and closes the activity;
 * row clicks set the shared current* fields that the later result and dialog callbacks read.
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
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.InitMessageDatas;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.message.util.SendMessageUtil;
import com.ralrimex.workgroup.baselibrary.message.util.SystemPreferences;
import com.ralrimex.workgroup.baselibrary.user.JsonBuilder;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.beans.DutyBean;
import com.ralrimex.workgroup.beans.InviteMemberBean;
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
 * 新手入门请别录入同事信息
 */
public class NoviceInviteEmployeeFragment extends BaseFragment implements KeyEvent.Callback {

    /**
     * Inflated in onCreateView and searched by initViews, so initViews can only run after
     * onCreateView has returned.
     */
    private View rootView;

    /**
     * Read from the "store_bean" argument; its sid scopes the member query and the invite, and it
     * is passed to the superior picker.
     */
    private StoreBean storeBean;
    private LinearLayout contentLayout;

    private LinearLayout headLayout;
    private LinearLayout dynamicLayout;
    /**
     * One entry per duty, in the order the duty query returned them after the 4/5 swap; duties
     * created through the dialog are appended at the end.
     */
    private List<NoviceAddEmployeeBean> noviceBeans;

    /**
     * Holds only members created on this screen from picker results; the bottom button sends this
     * list alone, and nothing is sent while it is empty.
     */
    private List<MemberBean> invitedMembers;//邀请的同事
    /**
     * Holds both the members already on a duty, from the member query, and the ones added here; it
     * is passed to both contact pickers, and a delete removes from it too.
     */
    private List<MemberBean> chosenMembers;// 用来多选和单选的
    /**
     * Set to a member whose rid is "1" in the member query, the last one if several match; it is
     * the default superior for duties 2 and 3.
     */
    private MemberBean bossMember;

    /**
     * Its username is part of the preference key saved both on stop and on send.
     */
    private MemberBean currentMember;
    private String sid, cid;
    /**
     * currentItemView and currentBean record which row started a picker or a delete, because
     * onActivityResult only receives a request code and must know which row to update; every row
     * click overwrites them.
     */
    private NoviceAddEmployeeItemView currentItemView;
    private NoviceAddEmployeeBean currentBean;

    /**
     * The member whose superior is being picked through request 1001, set by the row's click
     * listener together with superiorTextView and superiorLayout.
     */
    private MemberBean editingMember;
    private TextView superiorTextView;
    private RelativeLayout superiorLayout;
    /**
     * Members with rid "2", without repeats by equals, rebuilt on every member query result; a
     * default superior is taken from it only when it holds exactly one member.
     */
    private List<MemberBean> managers;

    /**
     * Title total: members already on rows other than duties 1 and 9, plus each member added here,
     * minus each one deleted.
     */
    private int personCount = 0;

    /**
     * 初始化View之前的准备工作
     */
    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // The fragment must be created with a StoreBean under "store_bean"; without it the getSid
        // call below has no object to read from.
        storeBean = (StoreBean) getArguments().getSerializable("store_bean");
        currentMember = PersonInfoManager.getInstance().getMemberBean();
        cid = PersonInfoManager.getInstance().getCompanyBean().getCid();
        sid = storeBean.getSid();
        // The lists are created here, before onActivityCreated starts any query, so every callback
        // can append to them.
        noviceBeans = new ArrayList<NoviceAddEmployeeBean>();
        invitedMembers = new ArrayList<MemberBean>();
        chosenMembers = new ArrayList<MemberBean>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.wc_novice_add_employee_fragment_layout, container, false);
        // Padding by the top and bottom bar heights keeps the content clear of the host's bars.
        rootView.setPadding(0, getTopBarHeight(), 0, getBottomBarHeight());
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When the application reports a first launch, the views, bottom bar and queries are all
        // skipped, leaving only the inflated layout.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        // Order matters: initViews finds dynamicLayout and adds the header, and loadDuties later
        // fills dynamicLayout with rows.
        initViews();
        initBottomBar();
        loadDuties();
    }

    private void initViews() {
        contentLayout = (LinearLayout) rootView.findViewById(R.id.linear_layout);
        headLayout = (LinearLayout) rootView.findViewById(R.id.head_layout);
        dynamicLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_layout);

        // A full-width tap area, 50 high as scaled by CustomViewUtil.computeDimension, with an 18
        // by 18 plus icon centred in it; tapping it opens the new-duty dialog.
        RelativeLayout layout = new RelativeLayout(getActivity());

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, CustomViewUtil.computeDimension(getActivity(), 50));
        ImageView image = new ImageView(getActivity());
        image.setImageResource(com.ralrimex.inoutstock.R.drawable.wc_add_image);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);

        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
                CustomViewUtil.computeDimension(getActivity(), 18), CustomViewUtil.computeDimension(getActivity(), 18));

        imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.addView(image, imageParams);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddDutyDialog();
            }
        });
        // The tap area goes into contentLayout, apart from the header and the rows.
        contentLayout.addView(layout, params);
        initTableHeader();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Same preference key and EventBus event as the bottom button, so stopping the fragment
        // marks this step done for the current username even if nothing was sent.
        SystemPreferences.save("NoviceOnTheRoad" + currentMember.getUsername() + "NoviceAddEmployee", true);
        EventBus.getDefault().post("NoviceOnTheRoad");
    }

    private void initBottomBar() {
        // The custom bottom bar shows only the relabelled left button; the right button and the
        // divider line are hidden.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.wc_bottom_button_layout, null);
        TextView cancelTextView = (TextView) view.findViewById(com.zenralia.phone.R.id.bottom_left_btn);
        cancelTextView.setText(ResourceUtil.getStringById(R.string.people_ok));

        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemPreferences.save("NoviceOnTheRoad" + currentMember.getUsername() + "NoviceAddEmployee", true);
                EventBus.getDefault().post("NoviceOnTheRoad");

                // Only members added on this screen are sent; members already on a duty before it
                // are not in invitedMembers.
                if (invitedMembers.size() > 0) {
                    // The bean gets status "-1", the invited list and the store sid, is turned
                    // into JSON and sent as a "NoviceInviteColleagues" extended message to the
                    // company's responsible user, after which the activity closes.
                    InviteMemberBean inviteMemberBean = new InviteMemberBean();
                    inviteMemberBean.setStatus("-1");
                    inviteMemberBean.setDatas(invitedMembers);
                    inviteMemberBean.setSid(sid);
                    String text = JsonBuilder.valueToJson(inviteMemberBean);
                    LogUtil.d("NoviceInviteColleagues", text);
                    CompanyBean companyBean = PersonInfoManager.getInstance().getCompanyBean();
                    SendMessageUtil.getInstance().sendExtendMessage(companyBean.getResponsible(), "NoviceInviteColleagues", 0, text, true, InitMessageDatas.getInstance().getCid(), null);
                    showToast(R.string.invite_colleagues_message_sended, false);
                    getActivity().finish();
                } else {
                    // With nothing to send the user sees a hint and stays on the screen, although
                    // the step was already marked done above.
                    showToast(R.string.invite_colleagues_hint, false);
                }
            }
        });
        TextView cutTextView = (TextView) view.findViewById(com.zenralia.phone.R.id.bottom_right_btn);
        ViewUtil.hide(cutTextView);
        view.findViewById(com.zenralia.phone.R.id.line).setVisibility(View.GONE);
        getBottomBar().setBottomBarStyle(BottomBar.BottomBarStyle.BOTTOM_BAR_CUSTOM_STYLE);
        getBottomBar().setBottomBarCustomView(view);
        getBottomBar().show();
    }

    private void loadDuties() {
        // Only a non-null, non-empty duty list builds row data and goes on to loadMembers;
        // otherwise the table keeps just its header and no member query runs.
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectEnterpriseDutyByCid(cid, true, new IInterFace.QueryStationListener() {
            @Override
            public void getResult(List<DutyBean> datas) {
                if (datas != null && datas.size() > 0) {
                    // Both indices start at -1, and the swap happens only when both duty ids are
                    // found. For example, ids [1, 5, 4] give fourIndex 2 and fiveIndex 1, and the
                    // list becomes [1, 4, 5]; ids [1, 2, 5] are left as they are.
                    int fiveIndex = -1;
                    int fourIndex = -1;
                    for (int i = 0; i < datas.size(); i++) {
                        if (String.valueOf(datas.get(i).getId()).equals("4")) {
                            fourIndex = i;
                        }
                        if (String.valueOf(datas.get(i).getId()).equals("5")) {
                            fiveIndex = i;
                        }
                    }

                    if (fourIndex >= 0 && fiveIndex >= 0) {
                        // swapDuties changes the list in place, so the reassignment keeps the same
                        // list.
                        datas = swapDuties(datas, fourIndex, fiveIndex);
                    }

                    // Each duty becomes a NoviceAddEmployeeBean with its name and its id as a
                    // string, in list order after the swap.
                    for (DutyBean bean : datas) {
                        NoviceAddEmployeeBean noviceAddEmployeeBean = new NoviceAddEmployeeBean();
                        noviceAddEmployeeBean.setDutyname(bean.getName());
                        noviceAddEmployeeBean.setDutyid(String.valueOf(bean.getId()));
                        noviceBeans.add(noviceAddEmployeeBean);
                    }
                    // Members are queried only after noviceBeans is filled, because the matching
                    // in loadMembers walks noviceBeans.
                    loadMembers();
                }
            }
        }));
    }

    /**
     * 交换两个岗位在列表中的位置
     */
    private List<DutyBean> swapDuties(List<DutyBean> datas, int fourIndex, int fiveIndex) {
        // Both indices must be valid positions in datas; the two entries trade places through the
        // temporary dutyBean.
        DutyBean dutyBean = datas.get(fourIndex);
        datas.set(fourIndex, datas.get(fiveIndex));
        datas.set(fiveIndex, dutyBean);
        return datas;
    }

    private void loadMembers() {
        // managers is rebuilt on every result, even a null or empty one, so a second query never
        // keeps old managers.
        addHttpHandler(LogicHttpImpl.create(getActivity()).QueryMemberUnderTheDepartment(sid, cid,
                ResourceUtil.getStringById(R.string.one), new IInterFace.QueryMemberUnderTheDepartmentListener() {
                    @Override
                    public void getResult(List<MemberBean> memberBeans) {
                        managers = new ArrayList<MemberBean>();
                        if (memberBeans != null && memberBeans.size() > 0) {
                            for (NoviceAddEmployeeBean noviceBean : noviceBeans) {
                                String dutyId = noviceBean.getDutyid();
                                // The inner loop runs once per duty, so bossMember is reassigned
                                // and managers rechecked on every pass; contains keeps managers
                                // free of repeats.
                                for (MemberBean memberBean : memberBeans) {
                                    if (memberBean.getRid().equals("1")) {
                                        bossMember = memberBean;
                                    }
                                    if (memberBean.getRid().equals("2") && !managers.contains(memberBean)) {
                                        managers.add(memberBean);
                                    }
                                    // A member belongs to a row when its duties string equals the
                                    // duty id exactly; these pre-existing members go to
                                    // getAlreadyHasBeans, kept apart from getMemberBeans, which
                                    // only holds members added here.
                                    if (dutyId.equals(memberBean.getDuties())) {
                                        chosenMembers.add(memberBean);
                                        noviceBean.getAlreadyHasBeans().add(memberBean);
                                    }
                                }

                                // Duties 1 and 9 get no row and their members are not counted,
                                // though they still join chosenMembers. Example: duty 1 with one
                                // member, duty 2 with two, duty 4 with one gives rows for 2 and 4
                                // and a total of 3.
                                if (!dutyId.equals("1") && !dutyId.equals("9")) {
                                    addDutyItemView(noviceBean);
                                    personCount += noviceBean.getAlreadyHasBeans().size();
                                }
                            }
                            // The title is set once after all rows are drawn; a null or empty
                            // member list draws no rows at all.
                            getTopBar().setTopBarTitle(ResourceUtil.getStringById(R.string.noviec_upload_emplyoee) + ResourceUtil.getStringById(R.string.noviec_person_number, personCount));
                        }
                    }
                }));
    }

    /**
     * 添加表格头部
     */
    private void initTableHeader() {
        // Five header columns are labelled; the fifth, delete, and the second divider line are
        // then hidden.
        View headView = HeadLayoutHelper.inflateHead(headLayout);
        TextView tv1 = (TextView) headView.findViewById(R.id.item_data1);
        TextView tv2 = (TextView) headView.findViewById(R.id.item_data2);
        TextView tv3 = (TextView) headView.findViewById(R.id.item_data3);
        TextView tv4 = (TextView) headView.findViewById(R.id.item_data4);
        TextView tv5 = (TextView) headView.findViewById(R.id.item_data5);

        tv1.setText(ResourceUtil.getStringById(R.string.noviec_duty));
        tv2.setText(ResourceUtil.getStringById(R.string.noviec_people));
        tv3.setText(ResourceUtil.getStringById(R.string.noviec_superior));
        tv4.setText(ResourceUtil.getStringById(R.string.noviec_distribution_custom));
        tv5.setText(ResourceUtil.getStringById(R.string.delete));
        tv5.setVisibility(View.GONE);
        headView.findViewById(R.id.item_line2).setVisibility(View.GONE);
    }

    private void addDutyItemView(final NoviceAddEmployeeBean noviceBean) {
        // Each row captures its own noviceBean and itemView; the listener copies them into the
        // current* fields so the shared onActivityResult knows which row to update.
        final NoviceAddEmployeeItemView itemView = new NoviceAddEmployeeItemView(getActivity());
        itemView.setData(getActivity(), noviceBean);
        itemView.setOnItemClickListener(new NoviceAddEmployeeItemView.OnItemClickListener() {
            @Override
            public void onClick(MemberBean memberBean, TextView tv, RelativeLayout superiorLayout, int position) {
                currentBean = noviceBean;
                editingMember = memberBean;
                superiorTextView = tv;
                // Position 0 only records the current fields; position 1 opens the single-choice
                // superior picker with request 1001.
                switch (position) {
                    case 0:
                        break;
                    case 1:
                        NoviceInviteEmployeeFragment.this.superiorLayout = superiorLayout;
                        // Picker rid: "5" for duty 4, "1" for duties 2 and 3, otherwise "2"; for
                        // example a duty 6 row asks with rid "2".
                        String rid = "2";
                        if (currentBean.getDutyid().equals("4")) {
                            rid = "5";
                        } else if (currentBean.getDutyid().equals("2") || currentBean.getDutyid().equals("3")) {
                            rid = "1";
                        }
                        NavigateUtil.startSingleChoiceMemberListActivity(getActivity(), 1001, rid, storeBean, false);
                }
            }

            @Override
            public void onAddClick(List<MemberBean> memberBeans) {
                currentItemView = itemView;
                currentBean = noviceBean;
                // Duties 1, 2, 3 and 6 take one member through request 2000, all others several
                // through request 1000; chosenMembers is handed to the picker in both cases.
                if ("1".equals(noviceBean.getDutyid()) || "2".equals(noviceBean.getDutyid()) || "3".equals(noviceBean.getDutyid()) || "6".equals(noviceBean.getDutyid())) {
                    NavigateUtil.startSingleChoiceMemberContacts(getActivity(), chosenMembers, 2000);
                } else {
                    NavigateUtil.startMultiChoiceMemberContacts(getActivity(), chosenMembers, 1000);
                }
            }

            @Override
            public void onDeleteClick(View view, MemberBean memberBean) {
                currentItemView = itemView;
                currentBean = noviceBean;
                // Rows for duty 1 refuse deletion with a toast; any other row asks for
                // confirmation first.
                if ("1".equals(noviceBean.getDutyid())) {
                    showToast(ResourceUtil.getStringById(R.string.noviec_cannot_delete_boss), false);
                } else {
                    confirmDeleteMember(itemView, view, memberBean);
                }
            }
        });
        dynamicLayout.addView(itemView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled picker, changes nothing.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 1000:
                    // Each picked contact is copied into a new MemberBean bound to this company
                    // and store, carrying the current row's duty id and name.
                    ChoiceMemberBean choiceMemberBean = (ChoiceMemberBean) data.getSerializableExtra("list_memberbean");
                    for (MemberBean memberBean : choiceMemberBean.getChoiceBeans()) {

                        MemberBean member = new MemberBean();
                        member.setCid(cid);
                        member.setEoid(sid);

                        member.setName(memberBean.getName());
                        member.setUsername(memberBean.getUsername());
                        member.setDuties(currentBean.getDutyid());
                        member.setDutiename(currentBean.getDutyname());
                        // Default superior: the boss for duties 2 and 3; the only manager for duty
                        // 5; the only manager for any other duty except 4 and 9. With no boss,
                        // duties 2 and 3 fall through to the single-manager rule; with two
                        // managers, only duties 2 and 3 get a default.
                        if ((currentBean.getDutyid().equals("2") || currentBean.getDutyid().equals("3")) && bossMember != null) {
                            member.setSuperior(bossMember.getUsername());
                        } else if (currentBean.getDutyid().equals("5") && managers != null && managers.size() == 1) {
                            member.setSuperior(managers.get(0).getUsername());
                        } else if (!currentBean.getDutyid().equals("4") && !currentBean.getDutyid().equals("9") && managers != null && managers.size() == 1) {
                            member.setSuperior(managers.get(0).getUsername());
                        }
                        // The new member goes into all three lists, so it is sent, passed to later
                        // pickers and counted on its row.
                        invitedMembers.add(member);
                        chosenMembers.add(member);
                        currentBean.getMemberBeans().add(member);
                        currentItemView.setItemView(member);
                        personCount++;
                    }

                    // Row count is members added here plus members already there, e.g. 2 existing
                    // and 3 picked show 5.
                    currentItemView.getmNumTextView().setText(ResourceUtil.getStringById(R.string.noviec_person_number, currentBean.getMemberBeans().size() + currentBean.getAlreadyHasBeans().size()));
                    getTopBar().setTopBarTitle(ResourceUtil.getStringById(R.string.noviec_upload_emplyoee) + ResourceUtil.getStringById(R.string.noviec_person_number, personCount));
                    break;

                case 2000: {
                    // Same build as request 1000, but for the one member a single-choice picker
                    // returns.
                    MemberBean memberBean = (MemberBean) data.getSerializableExtra("memberbean");
                    MemberBean member = new MemberBean();
                    member.setCid(cid);
                    member.setEoid(sid);
                    member.setName(memberBean.getName());
                    member.setUsername(memberBean.getUsername());
                    member.setDuties(currentBean.getDutyid());
                    member.setDutiename(currentBean.getDutyname());
                    if ((currentBean.getDutyid().equals("2") || currentBean.getDutyid().equals("3")) && bossMember != null) {
                        member.setSuperior(bossMember.getUsername());
                    } else if (currentBean.getDutyid().equals("5") && managers != null && managers.size() == 1) {
                        member.setSuperior(managers.get(0).getUsername());
                    } else if (!currentBean.getDutyid().equals("4") && !currentBean.getDutyid().equals("9") && managers != null && managers.size() == 1) {
                        member.setSuperior(managers.get(0).getUsername());
                    }
                    invitedMembers.add(member);
                    chosenMembers.add(member);
                    currentBean.getMemberBeans().add(member);
                    currentItemView.setItemView(member);
                    // After the member is added, the first child of the row's member list loses
                    // its bottom line and the add area is hidden, so the row takes no second
                    // member until a delete shows the add area again.
                    View view = currentItemView.getmDynamicLayout().getChildAt(0);
                    View bottomLine = view.findViewById(com.zenralia.phone.R.id.bottom_line);
                    if (bottomLine != null) {
                        bottomLine.setVisibility(View.GONE);
                    }
                    ViewUtil.hide(currentItemView.getmAddLayout());
                    currentItemView.getmNumTextView().setText(ResourceUtil.getStringById(R.string.noviec_person_number, currentBean.getMemberBeans().size() + currentBean.getAlreadyHasBeans().size()));
                    personCount++;
                    getTopBar().setTopBarTitle(ResourceUtil.getStringById(R.string.noviec_upload_emplyoee) + ResourceUtil.getStringById(R.string.noviec_person_number, personCount));
                    break;
                }
                case 1001: {
                    MemberBean memberBean = (MemberBean) data.getSerializableExtra("memberbean");
                    // superior is the picked member's display name and superiorName its username;
                    // the username is stored on the member, and the display name is shown when it
                    // is not empty.
                    final String superior = memberBean.getName();
                    final String superiorName = memberBean.getUsername();
                    if (editingMember != null) {
                        editingMember.setSuperior(superiorName);
                    }

                    // A member with a non-zero id is saved to the server first and the label
                    // changes only on success; a member with id 0 is only changed locally and its
                    // label updates at once.
                    if (editingMember.getId() != 0) {
                        updateSuperior(editingMember, superior, superiorName);
                    } else {
                        ViewUtil.hide(superiorLayout);
                        ViewUtil.show(superiorTextView);
                        if (!TextUtils.isEmpty(superior)) {
                            superiorTextView.setText(superior);
                        } else {
                            superiorTextView.setText(superiorName);
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * 更新上级
     */
    private void updateSuperior(final MemberBean memberBean, final String superior, final String superiorName) {
        // Sends the whole member with its new superior; on failure the label and layout stay as
        // they were, while the member object keeps the superior set before this call.
        addHttpHandler(LogicHttpImpl.create(getActivity()).updateWorkGroupUserInfo(memberBean,
                false, new IInterFace.IOkOrFailureLisenter() {
                    @Override
                    public void getResult(boolean result) {
                        if (result) {
                            ViewUtil.hide(superiorLayout);
                            ViewUtil.show(superiorTextView);
                            if (!TextUtils.isEmpty(superior)) {
                                superiorTextView.setText(superior);
                            } else {
                                superiorTextView.setText(superiorName);
                            }
                        }
                    }
                }));
    }

    /**
     * Only one duty dialog is kept; opening another dismisses the previous one first.
     */
    private Dialog dutyDialog;

    private void showAddDutyDialog() {
        if (dutyDialog != null) {
            dutyDialog.dismiss();
        }
        int width = CustomViewUtil.getScreenWidth(getActivity());
        dutyDialog = new Dialog(getActivity(), R.style.MapShowDialog);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.wc_novice_add_employee_dialog_layout, null);
        dutyDialog.getWindow().setGravity(Gravity.BOTTOM);

        // The content is nine tenths of the screen width, e.g. 720 px gives 648, wraps its height
        // and sits above a bottom margin of computeDimension(80).
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity().getApplicationContext(), 80));
        dutyDialog.setContentView(view, params);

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
                // Empty text only shows a hint; otherwise the text is sent as the new duty's name,
                // and the dialog stays open until the server returns a duty.
                if (!TextUtils.isEmpty(dutyEdit.getText().toString())) {
                    addStandDuty3(dutyEdit.getText().toString(), dutyDialog);
                } else {
                    showToast(R.string.please_input, false);
                }
            }
        });

        // Hiding the keyboard on dismiss and showing it on show ties it to the dialog, whichever
        // way the dialog closes.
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
     * 删除成员
     */
    private void confirmDeleteMember(final NoviceAddEmployeeItemView itemView, final View memberview, final MemberBean memberBean) {
        // Only the right button gets a listener, so the left one just closes the dialog.
        showDoubleButtonDialog(getActivity(), "确定删除吗？", null,
                new onBottomBtnClickLisenter() {
                    @Override
                    public void onClick(View btn) {
                        // currentBean and currentItemView were set by onDeleteClick to this row.
                        // Removal uses MemberBean equals; the member leaves all three lists, both
                        // counts drop by one, its view leaves the row and the add area returns.
                        invitedMembers.remove(memberBean);
                        chosenMembers.remove(memberBean);
                        currentBean.getMemberBeans().remove(memberBean);
                        currentItemView.getmNumTextView().setText(ResourceUtil.getStringById(R.string.noviec_person_number, currentBean.getMemberBeans().size() + currentBean.getAlreadyHasBeans().size()));
                        personCount--;
                        getTopBar().setTopBarTitle(ResourceUtil.getStringById(R.string.noviec_upload_emplyoee) + ResourceUtil.getStringById(R.string.noviec_person_number, personCount));
                        itemView.removeView(memberview);
                        ViewUtil.show(itemView.getmAddLayout());
                    }

                });

    }

    /**
     * Callback for one dialog button; it receives the clicked view.
     */
    public interface onBottomBtnClickLisenter {

        public void onClick(View view);

    }

    /**
     * 显示一个拥有左右按钮的对话框，点击任一按钮后自动关闭
     */
    public static void showDoubleButtonDialog(Activity activity, String messageStr, final onBottomBtnClickLisenter leftClickLisenter, final onBottomBtnClickLisenter rightClickLisenter) {
        // Each call builds a new dialog; either button runs its listener, if one was given, and
        // then dismisses, so a listener never has to close the dialog itself.
        final Dialog dialog = new Dialog(activity, R.style.MapShowDialog);
        dialog.setContentView(com.zenralia.phone.R.layout.wc_double_botton_hint_dialog_layout);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        TextView hint_content = (TextView) dialog.findViewById(com.zenralia.phone.R.id.hint_content);
        TextView dialog_cancel = (TextView) dialog
                .findViewById(com.zenralia.phone.R.id.dialog_left);
        TextView dialog_sure = (TextView) dialog
                .findViewById(com.zenralia.phone.R.id.dialog_right);
        hint_content.setText(messageStr);
        dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftClickLisenter != null) {
                    leftClickLisenter.onClick(v);
                }
                dialog.dismiss();
            }
        });
        dialog_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightClickLisenter != null) {
                    rightClickLisenter.onClick(v);
                }
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * 添加通用岗位
     */
    private void addStandDuty3(String name, final Dialog dialog) {
        // Creates the duty for the whole company; a returned bean becomes a new row appended at
        // the end and closes the dialog, while a null bean leaves the dialog open with no message.
        addHttpHandler(LogicHttpImpl.create(getActivity()).addStandDuty(cid, name, false, new IInterFace.AddStandDutyLisenter() {
            @Override
            public void getResult(DutyBean bean, String status) {
                if (bean != null) {
                    NoviceAddEmployeeBean noviceBean = new NoviceAddEmployeeBean();
                    noviceBean.setDutyid(String.valueOf(bean.getId()));
                    noviceBean.setDutyname(bean.getName());
                    noviceBeans.add(noviceBean);
                    addDutyItemView(noviceBean);
                    dialog.dismiss();
                }
            }
        }));
    }

    private static class HeadLayoutHelper {

        public static View inflateHead(ViewGroup parent) {
            // Inflated without a parent and then added, so the head view is placed with the
            // parent's default layout params.
            ViewGroup layout = (ViewGroup) LayoutInflater
                    .from(parent.getContext()).inflate(
                            R.layout.wc_novice_add_employee_head_layout,
                            null);
            parent.addView(layout);
            return layout;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // All four KeyEvent.Callback methods return false, so this fragment never reports a key as
        // handled.
        return false;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int count, KeyEvent event) {
        return false;
    }
}
