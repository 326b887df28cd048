/*
 * Runs a novice setup screen where the user lists, per duty, the employees of one store, invites
 * colleagues into those duties and picks their superiors; on confirm it sends the invitees as a
 * JSON extended message to the company's responsible person. After the activity is created, the
 * views and bottom bar are built and loadDuties runs, which chains into loadMembers, which adds
 * one row per shown duty to dynamicLayout. Each row callback records currentDuty, currentItemView
 * and editing fields before starting a picker activity, and onActivityResult reads those fields by
 * request code (2000 single, 1000 multiple, 1001 superior). memberCount is a running total shown
 * in the top bar title and is changed by every add and delete.
 */
package com.ralrimex.workgroup.fragment;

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
import com.ralrimex.workgroup.views.NoviceAddEmployeeItemView;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Also implements KeyEvent.Callback; all four key methods return false, so no key event is
 * consumed here.
 */
public class NoviceInviteEmployeeFragment extends BaseFragment implements KeyEvent.Callback {

    /**
     * Container that holds the add-duty button row built in initViews.
     */
    private LinearLayout listLayout;

    /**
     * Receives the inflated column title row from fillHeadTitles.
     */
    private LinearLayout headLayout;

    /**
     * One entry per duty returned by the server plus any custom duty added through the dialog,
     * kept in display order.
     */
    private List<NoviceAddEmployeeBean> dutyBeans;

    /**
     * One NoviceAddEmployeeItemView row is appended here per shown duty.
     */
    private LinearLayout dynamicLayout;//动态布局

    private View rootView;

    private MemberBean currentMember;

    private String companyId;

    private String storeId;

    private StoreBean store;

    /**
     * Only these members are serialized and sent when the confirm button is pressed; existing
     * employees are never added here.
     */
    private List<MemberBean> invitedMembers;//邀请的人员集合

    /**
     * Existing employees plus every invitee, handed to the contact pickers; deletes remove entries
     * again.
     */
    private List<MemberBean> selectedMembers;//返回已经被选择的好友集合

    /**
     * Existing employees of the shown duties plus invitees; duties 1 and 9 are left out of the
     * count because their rows are skipped.
     */
    private int memberCount = 0;

    private MemberBean superiorMember; //角色为1的成员

    private MemberBean secondMember; //角色为2的成员，作为默认上级

    /**
     * Row and duty of the last add or delete click; onActivityResult and the delete dialog write
     * into them, so they must be set before either runs.
     */
    private NoviceAddEmployeeItemView currentItemView;

    private NoviceAddEmployeeBean currentDuty;

    /**
     * Member, label and layout of the last superior click, used when request 1001 returns.
     */
    private MemberBean editingMember;

    private TextView editingTextView;

    private RelativeLayout editingLayout;

    /**
     * Single field shared by the add-duty and delete dialogs, so opening one dismisses the other.
     */
    private Dialog dialog;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // Requires a StoreBean under "store_bean" in the arguments; storeId and every server call
        // built on it depend on this.
        store = (StoreBean) getArguments().getSerializable("store_bean");
        currentMember = PersonInfoManager.getInstance().getMemberBean();
        companyId = PersonInfoManager.getInstance().getCompanyBean().getCid();
        storeId = store.getSid();

        dutyBeans = new ArrayList<NoviceAddEmployeeBean>();
        invitedMembers = new ArrayList<MemberBean>();
        selectedMembers = new ArrayList<MemberBean>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.wc_novice_add_employee_fragment_layout, container, false);
        // Pads the root so content sits between the top bar and the bottom bar instead of under
        // them.
        rootView.setPadding(0, getTopBarHeight(), 0, getBottomBarHeight());
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When the application reports a first launch, the method returns before any view, bottom
        // bar or load is set up, leaving the screen empty.
        if (BaseApplication.getInstance().isFirstLaunch())
            return;
        if (BaseApplication.getInstance().isFirstLaunch())
            return;
        initViews();
        initBottomBar();
        loadDuties();
    }

    /**
     * Builds a full-width row 50 units high, computed by CustomViewUtil, with an 18 by 18 add icon
     * centered in it; tapping the row opens the add-duty dialog, then the column titles are
     * filled.
     */
    private void initViews() {
        listLayout = (LinearLayout) rootView.findViewById(R.id.linear_layout);
        headLayout = (LinearLayout) rootView.findViewById(R.id.head_layout);
        dynamicLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_layout);
        RelativeLayout mLayout = new RelativeLayout(getActivity());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CustomViewUtil.computeDimension(getActivity(), 50));
        //添加进listLayout
        ImageView imageView = new ImageView(getActivity());
        //设置图标
        imageView.setImageResource(com.ralrimex.inoutstock.R.drawable.wc_add_image);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        android.widget.RelativeLayout.LayoutParams imageParams = new android.widget.RelativeLayout.LayoutParams(CustomViewUtil.computeDimension(getActivity(), 18), CustomViewUtil.computeDimension(getActivity(), 18));
        imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mLayout.addView(imageView, imageParams);
        //设置监听
        mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //弹出自定义dialog,添加自定义的duty
                showAddDutyDialog();
            }
        });
        listLayout.addView(mLayout, layoutParams);
        fillHeadTitles();
    }

    @Override
    public void onStop() {
        super.onStop();
        //保存标记
        SystemPreferences.save("NoviceOnTheRoad" + currentMember.getUsername() + "NoviceAddEmployee", true);
        //分发出标记消息
        EventBus.getDefault().post("NoviceOnTheRoad");
    }

    /**
     * 初始化底部导航栏
     */
    private void initBottomBar() {
        // Reuses the two-button bottom layout with the right button and divider hidden, leaving
        // one full-width confirm button.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.wc_bottom_button_layout, null);
        TextView leftBtn = (TextView) view.findViewById(com.zenralia.phone.R.id.bottom_left_btn);
        leftBtn.setText(ResourceUtil.getStringById(R.string.people_ok));
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //保存标记
                SystemPreferences.save("NoviceOnTheRoad" + currentMember.getUsername() + "NoviceAddEmployee", true);
                //分发出标记消息
                EventBus.getDefault().post("NoviceOnTheRoad");
                //然后发消息邀请同事
                if (invitedMembers.size() > 0) {
                    InviteMemberBean datas = new InviteMemberBean();
                    // The request carries status "-1", all invitees and the store id, serialized
                    // by JsonBuilder into the message body.
                    datas.setStatus("-1");
                    datas.setDatas(invitedMembers);
                    datas.setSid(storeId);
                    String messageDatas = JsonBuilder.valueToJson(datas);
                    LogUtil.d("NoviceInviteColleagues", messageDatas);
                    CompanyBean companyBean = PersonInfoManager.getInstance().getCompanyBean();
                    // The message goes to the company's responsible user with type
                    // "NoviceInviteColleagues"; the activity is then finished, so invitees cannot
                    // be edited after sending.
                    SendMessageUtil
                            .getInstance().sendExtendMessage(companyBean.getResponsible(), "NoviceInviteColleagues", 0, messageDatas, true, InitMessageDatas
                            .getInstance().getCid(), null);
                    showToast(R.string.invite_colleagues_message_sended, false);
                    getActivity().finish();
                } else {
                    showToast(R.string.invite_colleagues_hint, false);
                }
            }
        });
        ViewUtil.hide((TextView) view.findViewById(com.zenralia.phone.R.id.bottom_right_btn));
        view.findViewById(com.zenralia.phone.R.id.line).setVisibility(View.GONE);
        getBottomBar().setBottomBarStyle(BottomBar.BottomBarStyle.BOTTOM_BAR_CUSTOM_STYLE);
        getBottomBar().setBottomBarCustomView(view);
        getBottomBar().show();
    }

    /**
     * Fetches the company's duties; only a non-empty result fills dutyBeans and goes on to
     * loadMembers, so an empty or null list shows no rows and keeps the title unchanged.
     */
    private void loadDuties() {
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectEnterpriseDutyByCid(companyId, true, new IInterFace.QueryStationListener() {
            @Override
            public void getResult(List<DutyBean> datas) {
                if (datas != null && datas.size() > 0) {
                    int boss = -1;
                    int secondBoss = -1;
                    // The loop has no break, so if an id repeats, the last index wins. Example:
                    // ids [1, 4, 5] give boss 1 and secondBoss 2, and the display order becomes
                    // [1, 5, 4].
                    for (int i = 0; i < datas.size(); i++) {
                        if (String.valueOf(datas.get(i).getId()).equals("4"))
                            boss = i;
                        if (String.valueOf(datas.get(i).getId()).equals("5"))
                            secondBoss = i;
                    }
                    // Both indices start at -1, so the swap happens only when ids "4" and "5" are
                    // both found; otherwise the order is unchanged.
                    List<DutyBean> datas1 = datas;
                    if (boss >= 0 && secondBoss >= 0) {
                        datas1 = swapDuties(datas, boss, secondBoss);//把职位4与职位5的位置交换
                    }
                    // Ids are stored as strings so they can later be compared with
                    // MemberBean.getDuties() and the literal ids used throughout the class.
                    for (DutyBean dutyBeanTemp : datas1) {
                        NoviceAddEmployeeBean dutyBean = new NoviceAddEmployeeBean();
                        dutyBean.setDutyname(dutyBeanTemp.getName());
                        dutyBean.setDutyid(String.valueOf(dutyBeanTemp.getId()));
                        dutyBeans.add(dutyBean);
                    }
                    loadMembers();
                }
            }
        }));
    }

    /**
     * 调换显示的位置
     */
    private List<DutyBean> swapDuties(List<DutyBean> datas, int boss, int secondBoss) {
        DutyBean bossTemp = datas.get(boss);
        datas.set(boss, datas.get(secondBoss));
        datas.set(secondBoss, bossTemp);
        return datas;
    }

    /**
     * Loads the store's current members and matches them against dutyBeans by duty id; it must run
     * after dutyBeans is filled, which loadDuties guarantees by calling it last.
     */
    private void loadMembers() {
        addHttpHandler(LogicHttpImpl.create(getActivity()).QueryMemberUnderTheDepartment(storeId, companyId, "1", new IInterFace.QueryMemberUnderTheDepartmentListener() {
            @Override
            public void getResult(List<MemberBean> membersDatas) {
                if (membersDatas != null && membersDatas.size() > 0) {
                    // The inner loop walks every member during the first duty's pass, so
                    // superiorMember and secondMember are already final (the last member with each
                    // role) when the skip check below runs, even for the first duty.
                    for (NoviceAddEmployeeBean dutyBean : dutyBeans) {
                        String dutyId = dutyBean.getDutyid();
                        for (MemberBean member : membersDatas) {
                            //记录角色为1与角色为2的成员
                            if (member.getRid().equals("1")) {
                                superiorMember = member;
                            }
                            if (member.getRid().equals("2")) {
                                secondMember = member;
                            }
                            // A member joins a duty when its duties string equals the duty id
                            // exactly, so a member whose duties string matches no duty id joins no
                            // row.
                            if (dutyId.equals(member.getDuties())) {
                                selectedMembers.add(member);//需要知道那些已经被选择了，要显示数量
                                dutyBean.getAlreadyHasBeans().add(member);//直接把人员添加上
                            }
                        }
                        //职位1、9以及已有角色2成员时的职位2不显示
                        if (dutyId.equals("1") || dutyId.equals("9") || (secondMember != null && dutyId.equals("2"))) {
                            continue;
                        }
                        addDutyItem(dutyBean);
                        memberCount += dutyBean.getAlreadyHasBeans().size();
                    }
                    //设置总人数
                    getTopBar().setTopBarTitle(ResourceUtil.getStringById(R.string.noviec_upload_emplyoee) + ResourceUtil.getStringById(R.string.noviec_person_number, memberCount));
                }
            }
        }));
    }

    /**
     * Fills the five column titles in order: duty, people, superior, custom assignment and delete.
     */
    private void fillHeadTitles() {
        View headView = HeadLayoutInflater.inflateHeadLayout(headLayout);
        TextView data1 = (TextView) headView.findViewById(R.id.item_data1);
        TextView data2 = (TextView) headView.findViewById(R.id.item_data2);
        TextView data3 = (TextView) headView.findViewById(R.id.item_data3);
        TextView data4 = (TextView) headView.findViewById(R.id.item_data4);
        TextView data5 = (TextView) headView.findViewById(R.id.item_data5);
        data1.setText(ResourceUtil.getStringById(R.string.noviec_duty));
        data2.setText(ResourceUtil.getStringById(R.string.noviec_people));
        data3.setText(ResourceUtil.getStringById(R.string.noviec_superior));
        data4.setText(ResourceUtil.getStringById(R.string.noviec_distribution_custom));
        data5.setText(ResourceUtil.getStringById(R.string.delete));
    }

    /**
     * Creates the row for one duty and binds its three callbacks; the row is appended after any
     * existing rows, so custom duties show up at the bottom.
     */
    private void addDutyItem(final NoviceAddEmployeeBean dutyItemBean) {
        final NoviceAddEmployeeItemView itemView = new NoviceAddEmployeeItemView(getActivity());
        itemView.setData(getActivity(), dutyItemBean);
        itemView.setOnItemClickListener(new NoviceAddEmployeeItemView.OnItemClickListener() {
            @Override
            public void onClick(MemberBean clickMember, TextView editTextView, RelativeLayout editLayout, int which) {
                currentDuty = dutyItemBean;
                editingMember = clickMember;
                editingTextView = editTextView;
                // Only which == 1 (superior) is handled; other values still update currentDuty,
                // editingMember and editingTextView but start nothing.
                switch (which) {
                    case 1://上级
                        editingLayout = editLayout;
                        //进入上级选择界面
                        NavigateUtil.startSingleChoiceMemberListActivity(getActivity(), 1001, null, null, false);
                        break;
                }
            }

            @Override
            public void onAddClick(List<MemberBean> addedMembers) {
                currentItemView = itemView;
                currentDuty = dutyItemBean;
                // Duties 1, 2, 3 and 6 take one person through the single picker (request 2000);
                // all others use the multi picker (request 1000). selectedMembers is passed so the
                // picker sees who is already taken.
                if ("1".equals(dutyItemBean.getDutyid()) || "2".equals(dutyItemBean.getDutyid()) || "3".equals(dutyItemBean.getDutyid()) || "6".equals(dutyItemBean.getDutyid())) {//单选
                    NavigateUtil.startSingleChoiceMemberContacts(getActivity(), selectedMembers, 2000);
                } else {//多选
                    NavigateUtil.startMultiChoiceMemberContacts(getActivity(), selectedMembers, 1000);
                }
            }

            @Override
            public void onDeleteClick(View memberView, MemberBean member) {
                currentItemView = itemView;
                currentDuty = dutyItemBean;
                // Duty 1 rows refuse every delete with a toast; any other duty asks for
                // confirmation first.
                if ("1".equals(dutyItemBean.getDutyid())) { //如果是老板不允许删除
                    showToast(ResourceUtil.getStringById(R.string.noviec_cannot_delete_boss), false);
                } else {
                    showDeleteMemberDialog(itemView, memberView, member);
                }
            }
        });
        dynamicLayout.addView(itemView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so a cancelled picker leaves all lists and
        // counts unchanged.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 2000://邀请单个同事
                    MemberBean memberBeanTemp = (MemberBean) data.getSerializableExtra("memberbean");
                    // A new bean is built instead of storing the picked one, carrying this
                    // company, store and current duty so the server knows where the invitee goes.
                    MemberBean member = new MemberBean();
                    member.setCid(companyId);
                    member.setEoid(storeId);
                    member.setName(memberBeanTemp.getName());
                    member.setUsername(memberBeanTemp.getUsername());
                    member.setDuties(currentDuty.getDutyid());//设置该成员拥有的职位
                    member.setDutiename(currentDuty.getDutyname()); //设置该成员拥有的职位名称
                    // Superior rule: duty 2 gets the role-1 member; duty 5 gets the role-2 member;
                    // duties 4 and 9 get none; any other duty gets the role-2 member. If duty 2
                    // has no role-1 member but a role-2 member exists, the third branch applies
                    // and the role-2 member becomes its superior.
                    if (currentDuty.getDutyid().equals("2") && superiorMember != null) {
                        member.setSuperior(superiorMember.getUsername());
                    } else if (currentDuty.getDutyid().equals("5") && secondMember != null) {
                        member.setSuperior(secondMember.getUsername());
                    } else if (!currentDuty.getDutyid().equals("4") && !currentDuty.getDutyid().equals("9") && secondMember != null) {
                        member.setSuperior(secondMember.getUsername());
                    }
                    invitedMembers.add(member);//添加到要发送邀请的人员集合
                    selectedMembers.add(member);
                    currentDuty.getMemberBeans().add(member);
                    currentItemView.setItemView(member);
                    //隐藏底边
                    View view = currentItemView.getmDynamicLayout().getChildAt(0).findViewById(com.zenralia.phone.R.id.bottom_line);
                    if (view != null) view.setVisibility(View.GONE);
                    // Single-choice duties hold one invitee, so the add button stays hidden until
                    // that invitee is deleted.
                    ViewUtil.hide(currentItemView.getmAddLayout());//邀请一个之后，就直接隐藏添加按钮了
                    // The row count is invitees plus existing employees of the duty, for example 1
                    // + 2 shows 3.
                    currentItemView.getmNumTextView().setText(ResourceUtil.getStringById(R.string.noviec_person_number, currentDuty.getMemberBeans().size() + currentDuty
                            .getAlreadyHasBeans().size()));
                    memberCount++;
                    getTopBar().setTopBarTitle(ResourceUtil.getStringById(R.string.noviec_upload_emplyoee) + ResourceUtil.getStringById(R.string.noviec_person_number, memberCount));
                    break;
                case 1000://邀请多个同事
                    ChoiceMemberBean choiceMemberBean = (ChoiceMemberBean) data.getSerializableExtra("list_memberbean");
                    List<MemberBean> memberBeans = choiceMemberBean.getChoiceBeans();
                    // Each picked member gets the same copy and superior rule as the single case,
                    // and the add button stays visible so more can be added later.
                    for (MemberBean memberBeanTemp2 : memberBeans) {
                        MemberBean memberTemp2 = new MemberBean();
                        memberTemp2.setCid(companyId);
                        memberTemp2.setEoid(storeId);
                        memberTemp2.setName(memberBeanTemp2.getName());
                        memberTemp2.setUsername(memberBeanTemp2.getUsername());
                        memberTemp2.setDuties(currentDuty.getDutyid());//设置该成员拥有的职位
                        memberTemp2.setDutiename(currentDuty.getDutyname()); //设置该成员拥有的职位名称
                        if (currentDuty.getDutyid().equals("2") && superiorMember != null) {
                            memberTemp2.setSuperior(superiorMember.getUsername());
                        } else if (currentDuty.getDutyid().equals("5") && secondMember != null) {
                            memberTemp2.setSuperior(secondMember.getUsername());
                        } else if (!currentDuty.getDutyid().equals("4") && !currentDuty.getDutyid().equals("9") && secondMember != null) {
                            memberTemp2.setSuperior(secondMember.getUsername());
                        }
                        invitedMembers.add(memberTemp2);//添加到邀请人员集合
                        selectedMembers.add(memberTemp2);
                        currentDuty.getMemberBeans().add(memberTemp2);
                        currentItemView.setItemView(memberTemp2);
                        memberCount++;
                    }
                    currentItemView.getmNumTextView().setText(ResourceUtil.getStringById(R.string.noviec_person_number, currentDuty.getMemberBeans().size() + currentDuty
                            .getAlreadyHasBeans().size()));
                    getTopBar().setTopBarTitle(ResourceUtil.getStringById(R.string.noviec_upload_emplyoee) + ResourceUtil.getStringById(R.string.noviec_person_number, memberCount));
                    break;
                // Superior choice from the row's superior column; the picked member's username is
                // stored as the superior and its name is preferred for display.
                case 1001:
                    MemberBean memberTemp = (MemberBean) data.getSerializableExtra("memberbean");
                    String name = memberTemp.getName();
                    String username = memberTemp.getUsername();
                    if (editingMember != null) {
                        // The superior is set on editingMember before any server call, so the
                        // local bean keeps the new value even if the update later fails.
                        editingMember.setSuperior(username);//把选中的上司重新设置给editingMember
                    }
                    if (editingMember == null) {
                        break;
                    }
                    //新邀请的成员直接显示上级
                    if (editingMember.getId() == 0) {
                        ViewUtil.hide(editingLayout);
                        ViewUtil.show(editingTextView);
                        if (!TextUtils.isEmpty(name)) {
                            editingTextView.setText(name);
                        } else {
                            editingTextView.setText(username);
                        }
                    } else {//更新员工上级
                        updateMemberInfo(editingMember, name, username);
                    }
                    break;
            }

        }
    }

    /**
     * Sends the changed member to the server and swaps the editing layout for the text label only
     * on success, showing the name or, when empty, the username.
     */
    private void updateMemberInfo(final MemberBean editingMember, final String name, final String username) {
        addHttpHandler(LogicHttpImpl.create(getActivity()).updateWorkGroupUserInfo(editingMember, false, new IInterFace.IOkOrFailureLisenter() {
            @Override
            public void getResult(boolean okOrfailure) {
                if (okOrfailure) { //如果是修改已经有的员工上司，修改成功之后更新数据
                    // The views are read from the fields when the response arrives, so a superior
                    // click on another row before the reply redirects the update to that row's
                    // views.
                    ViewUtil.hide(editingLayout);
                    ViewUtil.show(editingTextView);
                    if (!TextUtils.isEmpty(name)) {
                        editingTextView.setText(name);
                    } else {
                        editingTextView.setText(username);
                    }
                }
            }
        }));
    }

    /**
     * 添加岗位弹窗
     */
    private void showAddDutyDialog() {
        // Any open dialog, including a delete dialog, is closed because both share the dialog
        // field.
        if (dialog != null) {
            dialog.dismiss();
        }
        int w = CustomViewUtil.getScreenWidth(getActivity());
        dialog = new Dialog(getActivity(), R.style.MapShowDialog);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.wc_novice_add_employee_dialog_layout, null);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // Content width is 90 percent of the screen; on a 1080-pixel-wide screen that gives 972.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (w * 0.9), LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(view, params);
        final EditText dutyEdit = (EditText) dialog.findViewById(R.id.duty_edit);
        Button bn1 = (Button) dialog.findViewById(com.zenralia.phone.R.id.bottom_left_btn);
        Button bn2 = (Button) dialog.findViewById(com.zenralia.phone.R.id.bottom_right_btn);
        bn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        bn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty text only shows a prompt; non-empty text is sent to the server, and the
                // dialog stays open until addDuty succeeds.
                if (!TextUtils.isEmpty(dutyEdit.getText().toString())) {
                    addDuty(dutyEdit.getText().toString(), dialog);
                } else {
                    showToast(R.string.please_input, false);
                }
            }
        });
        // The keyboard is shown when the dialog appears and hidden when it closes, by any button
        // or by cancel.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                ViewUtil.hideInputMethod(getActivity(), dutyEdit);
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                ViewUtil.showInputMethod(getActivity(), dutyEdit);
            }
        });
        dialog.show();
    }

    /**
     * 移除成员时弹窗提示
     */
    private void showDeleteMemberDialog(final NoviceAddEmployeeItemView itemView, final View memberView, final MemberBean member) {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new Dialog(getActivity(), R.style.MapShowDialog);
        dialog.setContentView(R.layout.wc_grn_dialog_item_layout);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        TextView leftTextView = (TextView) dialog.findViewById(R.id.grn_dialog_left);
        TextView rightTextView = (TextView) dialog.findViewById(R.id.grn_dialog_right);
        leftTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        rightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the member from the invite list, the picker exclusions and the duty,
                // then lowers the row count and the title total by one.
                invitedMembers.remove(member);//从邀请名单集合中移除
                selectedMembers.remove(member);
                currentDuty.getMemberBeans().remove(member);
                currentItemView.getmNumTextView().setText(ResourceUtil.getStringById(R.string.noviec_person_number, currentDuty.getMemberBeans().size() + currentDuty
                        .getAlreadyHasBeans().size()));
                memberCount--;
                getTopBar().setTopBarTitle(ResourceUtil.getStringById(R.string.noviec_upload_emplyoee) + ResourceUtil.getStringById(R.string.noviec_person_number, memberCount));
                itemView.removeView(memberView);
                // The add button is shown again because single-choice duties hide it after one
                // invitee.
                ViewUtil.show(itemView.getmAddLayout());
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 添加自定的岗位
     */
    private void addDuty(String dutyName, final Dialog mDialog) {
        // Creates a custom duty for the company; only a non-null result adds a row and closes the
        // dialog, so a failed request keeps the typed name on screen.
        addHttpHandler(LogicHttpImpl.create(getActivity()).addStandDuty(companyId, dutyName, false, new IInterFace.AddStandDutyLisenter() {
            @Override
            public void getResult(DutyBean dutyBean, String netErrorInfo) {
                if (dutyBean != null) {
                    NoviceAddEmployeeBean dutybean = new NoviceAddEmployeeBean();
                    dutybean.setDutyid(String.valueOf(dutyBean.getId()));
                    dutybean.setDutyname(dutyBean.getName());
                    // The new duty starts with no employees, so memberCount and the title stay
                    // unchanged.
                    dutyBeans.add(dutybean);
                    addDutyItem(dutybean);
                    mDialog.dismiss();
                }
            }
        }));
    }

    private static class HeadLayoutInflater {

        /**
         * Inflates the column title layout, appends it to the given parent and returns it so the
         * caller can find the title views.
         */
        public static View inflateHeadLayout(ViewGroup parent) {
            ViewGroup child = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_novice_add_employee_head_layout, null);
            parent.addView(child);
            return child;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int count, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }
}
