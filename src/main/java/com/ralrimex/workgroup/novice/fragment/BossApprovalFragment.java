/*
 * Shows a list of invited members, one row each with a check box, a duty cell and a superior cell,
 * lets the user change each member's duty and superior, and submits the checked members in one
 * request. The invite bean and the message bean come from the fragment arguments.
 * onActivityCreated then builds the header, adds a row per member with every member pre-checked,
 * installs the bottom buttons and fetches the company's duty list in the background. Row clicks
 * toggle entries in selectedMembers. The duty and superior cells store the tapped row in
 * currentMember, currentTextView and currentImageView, which the duty dialog and onActivityResult
 * then write into. After a successful submit it sends notices, marks the invitation handled and
 * closes the activity.
 */
package com.ralrimex.workgroup.novice.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.LongSparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.BottomBar;
import com.ralrimex.apkplug.common.view.CheckBoxEx;
import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.MessageBean;
import com.ralrimex.workgroup.baselibrary.cache.MemberCache;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.message.util.SendMessageUtil;
import com.ralrimex.workgroup.baselibrary.user.JsonBuilder;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.workgroup.beans.DutyBean;
import com.ralrimex.workgroup.beans.InviteMemberBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BossApprovalFragment extends BaseFragment {

    private View contentView;
    private TextView hintTextView;
    private LinearLayout headLayout;
    private LinearLayout dynamicLayout;

    /**
     * Replaced by the invite bean's own list in loadMembers, so the rows, the duty and superior
     * edits and the submitted list all share the same MemberBean objects.
     */
    private List<MemberBean> members;

    /**
     * Keyed by the member's username parsed as a long; a key is present exactly when that row is
     * checked, so two members with the same username would share one entry.
     */
    private LongSparseArray<MemberBean> selectedMembers;  // 勾选的人员

    /**
     * Backed by selectedMembers; each row asks it for its check state and name colour, both when
     * built and after every toggle.
     */
    private MemberSelectionChecker selectionChecker;


    /**
     * Set by a row's duty or superior click just before the dialog or picker opens; the duty item
     * click and onActivityResult write into whatever these three point to, so they always target
     * the last row tapped.
     */
    private MemberBean currentMember;
    private TextView currentTextView;
    private ImageView currentImageView;

    /**
     * Starts empty and is only replaced when a fetch returns a non-empty list, so an empty or
     * failed fetch keeps the earlier list.
     */
    private List<DutyBean> duties;
    private String companyId;

    /**
     * Kept so an open dialog can be dismissed before a new one is built and so choosing a duty can
     * close it.
     */
    private Dialog dutyDialog;
    /**
     * Its uid, date, chat type, packet id and tcid feed the success notices and the handled-status
     * message sent after a submit.
     */
    private MessageBean message;
    private InviteMemberBean inviteMember;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        members = new ArrayList<MemberBean>();
        duties=new ArrayList<DutyBean>();
        Bundle arguments = getArguments();
        inviteMember = (InviteMemberBean) arguments.getSerializable("invite_member");
        message = (MessageBean) arguments.getSerializable("message_bean");

        selectedMembers = new LongSparseArray<MemberBean>();

        companyId = PersonInfoManager.getInstance().getCompanyBean().getCid();

        selectionChecker = new MemberSelectionChecker() {
            @Override
            public boolean isSelected(long memberId) {
                return selectedMembers.get(memberId) != null;
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.wc_boss_approval_fragment_layout, container, false);
        // Pads the content by the top and bottom bar heights from BaseFragment so rows are not
        // drawn under either bar.
        contentView.setPadding(0, getTopBarHeight(), 0, getBottomBarHeight());
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (BaseApplication.getInstance().isFirstLaunch())return;

        if (BaseApplication.getInstance().isFirstLaunch())return;
        initViews();

        loadMembers();

        initBottomBar();
        loadDuties();
    }

    private void initViews() {
        hintTextView = (TextView) contentView.findViewById(com.quarefen.zerocode.R.id.hint_textview);
        headLayout = (LinearLayout) contentView.findViewById(R.id.head_layout);
        dynamicLayout = (LinearLayout) contentView.findViewById(R.id.dynamic_layout);

        hintTextView.setText(ResourceUtil.getStringById(R.string.noviec_boos_approval_hint));

        initHeadLayout();
    }

    /**
     * Every member starts checked because it is put into selectedMembers before its row is built,
     * and addMemberItem reads the check state from that map. For example, username "10086" becomes
     * key 10086L; a non-numeric username makes Long.valueOf throw NumberFormatException.
     */
    private void loadMembers() {
        members = inviteMember.getDatas();
        for (MemberBean member : members) {
            final long eoid = Long.valueOf(member.getUsername());
            selectedMembers.put(eoid, member);
            addMemberItem(member);
        }
    }

    /**
     * Fills the shared bottom bar with two buttons. The left button only finishes the activity.
     * The right button collects the checked members and submits them, and does nothing when no
     * member is checked.
     */
    private void initBottomBar() {
        View bottomBarContentView = LayoutInflater.from(getActivity()).inflate(R.layout.wc_bottom_button_layout, null);
        TextView leftButton = (TextView) bottomBarContentView.findViewById(com.zenralia.phone.R.id.bottom_left_btn);
        TextView rightButton = (TextView) bottomBarContentView.findViewById(com.zenralia.phone.R.id.bottom_right_btn);

        leftButton.setText(ResourceUtil.getStringById(R.string.not_to_know));
        rightButton.setText(ResourceUtil.getStringById(R.string.grant));

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<MemberBean> list = new ArrayList<MemberBean>();
                // LongSparseArray keeps its keys in ascending order, so the submitted list is
                // sorted by parsed username, not by row order.
                for (int i = 0; i < selectedMembers.size(); i++) {
                    list.add(selectedMembers.valueAt(i));
                }

                if (list.size() > 0) {
                    inviteMembers(list);
                }
            }
        });

        getBottomBar().setBottomBarStyle(BottomBar.BottomBarStyle.BOTTOM_BAR_CUSTOM_STYLE);
        getBottomBar().setBottomBarCustomView(bottomBarContentView);
        getBottomBar().show();
    }

    /**
     * The header row labels the three columns: name, duty and superior.
     */
    private void initHeadLayout() {
        View headLayoutView = ViewRowInflater.inflateHeadLayout(headLayout);
        TextView name = (TextView) headLayoutView.findViewById(R.id.item_data1);
        TextView duty = (TextView) headLayoutView.findViewById(R.id.item_data2);
        TextView superior = (TextView) headLayoutView.findViewById(R.id.item_data3);

        name.setText(ResourceUtil.getStringById(R.string.name));
        duty.setText(ResourceUtil.getStringById(R.string.duty));
        superior.setText(ResourceUtil.getStringById(R.string.employ_superior));
    }

    /**
     * Adds one row to dynamicLayout. The name falls back to the username when empty. A missing
     * duty or superior shows the image placeholder instead of the text, and the text and image of
     * each cell open the same editor.
     */
    private void addMemberItem(final MemberBean member) {
        View itemLayoutView = ViewRowInflater.inflateItemLayout(dynamicLayout);
        LinearLayout row = (LinearLayout) itemLayoutView.findViewById(R.id.choose_layout);
        final CheckBoxEx checkBox = (CheckBoxEx) itemLayoutView.findViewById(com.zenralia.phone.R.id.single_check_checkbox);
        final MarqueeControllableTextView nameView = (MarqueeControllableTextView) itemLayoutView.findViewById(com.zenralia.phone.R.id.single_check_tv);
        final TextView duty = (TextView) itemLayoutView.findViewById(R.id.item_data2);
        final TextView superior = (TextView) itemLayoutView.findViewById(R.id.item_data3);
        final ImageView duty_image = (ImageView) itemLayoutView.findViewById(R.id.item_data2_image);
        final ImageView superior_image = (ImageView) itemLayoutView.findViewById(R.id.item_data3_image);

        duty.setHintTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
        superior.setHintTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));

        checkBox.setCheckedDrawable(ResourceUtil.getDrawableById(com.zenralia.phone.R.drawable.plugcommon_radiobutton_p));
        checkBox.setUncheckDrawable(ResourceUtil.getDrawableById(com.zenralia.phone.R.drawable.plugcommon_radiobutton_n));
        // This initial state is overwritten below from selectionChecker once the member's key is
        // known.
        checkBox.setChecked(false);

        if (!TextUtils.isEmpty(member.getName())) {
            nameView.setText(member.getName());
        } else {
            nameView.setText(member.getUsername());
        }
        nameView.setControllable(true);

        if (!TextUtils.isEmpty(member.getDutiename())) {
            duty.setText(member.getDutiename());
            ViewUtil.show(duty);
            ViewUtil.hide(duty_image);
        } else {
            ViewUtil.hide(duty);
            ViewUtil.show(duty_image);
        }

        if (!TextUtils.isEmpty(member.getSuperior())) {
            // The superior value is looked up in MemberCache. The row shows the cached name, then
            // the cached username, and shows the raw superior value when the cache has no entry.
            MemberBean superiorMemberBean = MemberCache.getInstance().getMemberBean(member.getSuperior());
            if (superiorMemberBean != null) {
                if (!TextUtils.isEmpty(superiorMemberBean.getName())) {
                    superior.setText(superiorMemberBean.getName());
                } else {
                    superior.setText(superiorMemberBean.getUsername());
                }
            } else {
                superior.setText(member.getSuperior());
            }
            ViewUtil.show(superior);
            ViewUtil.hide(superior_image);
        } else {
            ViewUtil.hide(superior);
            ViewUtil.show(superior_image);
        }

        // Uses the same username-to-long key as loadMembers, so the lookup matches the entry put
        // there.
        final long eoid = Long.valueOf(member.getUsername());

        boolean selected = selectionChecker.isSelected(eoid);
        checkBox.setChecked(selected);

        if (selected) {
            nameView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
        } else {
            nameView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
        }

        // Toggles membership in selectedMembers, then re-reads the state through selectionChecker
        // so the check box and name colour (orange when checked) always match the map.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long eoid = Long.valueOf(member.getUsername());
                MemberBean bean = selectedMembers.get(eoid);
                if (bean != null) {
                    selectedMembers.remove(eoid);
                } else {
                    selectedMembers.put(eoid, member);
                }

                boolean selected = selectionChecker.isSelected(eoid);
                checkBox.setChecked(selected);
                if (selected) {
                    nameView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                } else {
                    nameView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
                }
            }
        });

        // The row's member and duty views are stored first because showDutyDialog and
        // addDutyItem's click read them from the fields, not from parameters.
        duty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentMember = member;
                currentTextView = duty;
                currentImageView = duty_image;
                showDutyDialog();
            }
        });
        duty_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentMember = member;
                currentTextView = duty;
                currentImageView = duty_image;
                showDutyDialog();
            }
        });
        // Request code 1001 is the only code onActivityResult handles; the picker also gets this
        // member's eoid and the value chosen from the duties code.
        superior_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentMember = member;
                currentTextView = superior;
                currentImageView = superior_image;
                // The value passed to the picker depends on the member's duties code: "4" gives
                // "5", "2" or "3" gives "1", and anything else, including no duty code, gives "2".
                String extract = "2";
                if ("4".equals(currentMember.getDuties())) {
                    extract = "5";
                } else if ("3".equals(currentMember.getDuties()) ||
                        "2".equals(currentMember.getDuties())) {
                    extract = "1";
                }
                NavigateUtil.startSingleChoiceMemberListActivity(getActivity(), 1001, member.getEoid(), extract);
            }
        });
        // Identical to the superior image click, so tapping either the text or the placeholder
        // opens the same picker.
        superior.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentMember = member;
                currentTextView = superior;
                currentImageView = superior_image;
                String extract = "2";
                if ("4".equals(currentMember.getDuties())) {
                    extract = "5";
                } else if ("3".equals(currentMember.getDuties()) ||
                        "2".equals(currentMember.getDuties())) {
                    extract = "1";
                }
                NavigateUtil.startSingleChoiceMemberListActivity(getActivity(), 1001, member.getEoid(), extract);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == 1001) {
                MemberBean contact = (MemberBean) data.getSerializableExtra("memberbean");
                String name = contact.getName();
                String username = contact.getUsername();

                if (currentMember != null) {
                    currentMember.setSuperior(username);
                }
                if (!TextUtils.isEmpty(name)) {
                    currentTextView.setText(name);
                } else {
                    currentTextView.setText(username);
                }
                ViewUtil.show(currentTextView);
                ViewUtil.hide(currentImageView);
            }
        }
    }

    /**
     * Sends all invitees in one addMultipleStaff call, registered through addHttpHandler. Only
     * responseCode 1 is acted on; any other code leaves the screen as it is.
     */
    private void inviteMembers(final List<MemberBean> invitees) {
        final LogicHttpImpl logicHttp = LogicHttpImpl.create(getActivity());
        addHttpHandler(logicHttp.addMultipleStaff(invitees, new IInterFace.addMultipleStaffListener() {
            @Override
            public void getResult(List<String> result, int responseCode, int customResponseCode) {
                if (responseCode == 1) {
                    for (MemberBean member : invitees) {
                        // Usernames returned in result are skipped, so notices go only to invitees
                        // not listed there. A null or empty result sends a notice to every
                        // invitee.
                        if (result != null && !result.isEmpty() && result.contains(member.getUsername())) {
                            continue;
                        }

                        /* 添加成功通知  */
                        String duty = member.getDutiename();
                        String memberName = member.getName();
                        String time = DateUtil.getCurrentDateTime("yyyy-MM-dd HH:mm:ss");

                        // The original message's sender uid is used as the company text, and its
                        // cached member name replaces it when there is one. The message date,
                        // formatted like the current time, fills the limit slot of both notice
                        // strings.
                        String eid = message.getUid();

                        String company = eid;
                        MemberBean memberBean = MemberCache.getInstance().getMemberBean(eid);
                        if (null != memberBean) {
                            company = memberBean.getName();
                        }

                        String limit = DateUtil.getDateString(new Date(message.getDate()), "yyyy-MM-dd HH:mm:ss");

                        String bossMres = ResourceUtil.getStringById(R.string.apply_join_workcircle_boss_agree, company, limit, memberName + "(" + duty + ")", time);
                        String emylee = ResourceUtil.getStringById(R.string.apply_join_workcircle_emylee_boss_agree_success, company, limit, time);
                        SendMessageUtil.getInstance().sendInviteMemberSuccessMessage(member.getUsername(), bossMres, memberName, emylee, eid);
                    }

                    /*更新此邀请信息的状态*/
                    inviteMember.setStatus(ResourceUtil.getStringById(R.string.one));
                    String json = JsonBuilder.valueToJson(inviteMember);
                    LogUtil.d("json", json);
                    SendMessageUtil.getInstance().sendHandleMessage(message.getUid(), message.getChatType(), 1,
                            message.getPacketId(), json, message.getTcid());

                    getActivity().finish();
                }
            }
        }));
    }

    /**
     * Prefetches the company's duties so the dialog can fill at once; a null or empty result
     * leaves duties unchanged.
     */
    private void loadDuties() {
        final LogicHttpImpl logicHttp = LogicHttpImpl.create(getActivity());
        addHttpHandler(logicHttp.selectEnterpriseDutyByCid(companyId, false, new IInterFace.QueryStationListener() {
            @Override
            public void getResult(List<DutyBean> duty) {
                if (duty != null && duty.size() > 0) {
                    duties = duty;
                }
            }
        }));
    }

    /**
     * Dismisses any earlier dialog, then builds a new one anchored to the bottom of the screen.
     * When duties are already known, the rows are added at once. Otherwise it fetches them and
     * fills the dialog, which is already showing, when they arrive; if that fetch returns nothing
     * the dialog stays empty.
     */
    private void showDutyDialog() {
        if (dutyDialog != null) {
            dutyDialog.dismiss();
        }

        dutyDialog = new Dialog(getActivity(), R.style.MapShowDialog);
        dutyDialog.setContentView(R.layout.wc_boss_approval_duty_dialog_layout);
        dutyDialog.getWindow().setGravity(Gravity.BOTTOM);

        final ScrollView scrollView = (ScrollView) dutyDialog.findViewById(R.id.scroll_view);
        final LinearLayout layout = (LinearLayout) dutyDialog.findViewById(R.id.dynamic_layout);

        if (duties.size() > 0) {
            for (DutyBean bean : duties) {
                // The duty whose id is "1" is never offered.
                if (String.valueOf(bean.getId()).equals("1")) {
                    continue;
                }
                addDutyItem(bean, layout);
            }

            // Posted so it runs after layout, when measured heights exist. It sums the measured
            // heights of the scroll view's children and caps the scroll view's height at half the
            // screen. For example, on a 1920-pixel screen, content of 1200 is set to 960, and
            // content of 600 stays at 600.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    int screenHeight = CustomViewUtil.getScreenHeight(mApplicationContext);

                    int count = scrollView.getChildCount();
                    if (count < 1) {
                        return;
                    }

                    int totalHeight = 0;

                    for (int i = 0; i < count; i++) {
                        View child = scrollView.getChildAt(i);
                        if (child != null) {
                            totalHeight += child.getMeasuredHeight();
                        }
                    }

                    if (totalHeight > screenHeight / 2) {
                        ViewGroup.LayoutParams layoutParams = scrollView.getLayoutParams();
                        layoutParams.height = screenHeight / 2;
                        scrollView.setLayoutParams(layoutParams);
                    } else {
                        ViewGroup.LayoutParams layoutParams = scrollView.getLayoutParams();
                        layoutParams.height = totalHeight;
                        scrollView.setLayoutParams(layoutParams);
                    }
                }
            });
        } else {
            final LogicHttpImpl logicHttp = LogicHttpImpl.create(getActivity());
            // Same filtering and height sizing as the branch above, but run when the fetch
            // returns; the result also becomes the cached duties for later dialogs.
            addHttpHandler(logicHttp.selectEnterpriseDutyByCid(companyId, false, new IInterFace.QueryStationListener() {
                @Override
                public void getResult(List<DutyBean> duty) {
                    if (duty != null && duty.size() > 0) {
                        duties = duty;

                        for (DutyBean bean : duties) {
                            if (!String.valueOf(bean.getId()).equals("1")) {
                                addDutyItem(bean, layout);
                            }
                        }

                        scrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                // 获取屏幕高度
                                int screenHeight = CustomViewUtil.getScreenHeight(mApplicationContext);


                                int count = scrollView.getChildCount();
                                if (count < 1) {
                                    return;
                                }

                                int totalHeight = 0;

                                for (int i = 0; i < count; i++) {
                                    View child = scrollView.getChildAt(i);
                                    if (child != null) {
                                        totalHeight += child.getMeasuredHeight();
                                    }
                                }

                                if (totalHeight > screenHeight / 2) {
                                    ViewGroup.LayoutParams layoutParams = scrollView.getLayoutParams();
                                    layoutParams.height = screenHeight / 2;
                                    scrollView.setLayoutParams(layoutParams);
                                } else {
                                    ViewGroup.LayoutParams layoutParams = scrollView.getLayoutParams();
                                    layoutParams.height = totalHeight;
                                    scrollView.setLayoutParams(layoutParams);
                                }
                            }
                        });
                    }
                }
            }));
        }
        // Shown at once, even when its rows are still being fetched.
        dutyDialog.show();
    }

    /**
     * Appends one centred duty label, with a height from CustomViewUtil.computeDimension for 50,
     * and a one-pixel divider below it. A click writes the duty id and name into currentMember,
     * shows the name in place of the placeholder and closes the dialog; an exception from dismiss
     * is caught and printed.
     */
    private void addDutyItem(final DutyBean bean,final LinearLayout layout) {
        final TextView text = new TextView(getActivity());
        text.setText(bean.getName());
        text.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
        text.setGravity(Gravity.CENTER);
        ViewUtil.setTextViewSize(getActivity(), text, R.dimen.BASIC_FONT_SIZE_FIXED_ITEM);

        View divider = new View(getActivity());
        divider.setBackgroundColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Z));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CustomViewUtil.computeDimension(getActivity(), 50));

        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentMember.setDuties(String.valueOf(bean.getId()));
                currentMember.setDutiename(bean.getName());
                currentTextView.setText(bean.getName());
                ViewUtil.show(currentTextView);
                ViewUtil.hide(currentImageView);
                if (dutyDialog != null) {
                    try{
                        dutyDialog.dismiss();
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });

        layout.addView(text, layoutParams2);
        layout.addView(divider, layoutParams);
    }

    /**
     * Both methods inflate with a null root and then add the view to the given layout, so the XML
     * root's layout attributes are dropped and the parent's default layout params are used.
     */
    private static class ViewRowInflater {

        public static View inflateHeadLayout(ViewGroup layout) {
            ViewGroup layoutView = (ViewGroup) LayoutInflater.from(layout.getContext()).inflate(
                    R.layout.wc_boss_approval_head_layout, null);
            layout.addView(layoutView);
            return layoutView;
        }

        public static View inflateItemLayout(ViewGroup layout) {
            ViewGroup layoutView = (ViewGroup) LayoutInflater.from(layout.getContext()).inflate(
                    R.layout.wc_boss_approval_item_layout, null);
            layout.addView(layoutView);
            return layoutView;
        }
    }

    /**
     * Implemented inline in initDataWhenOnCreate as a lookup in selectedMembers.
     */
    private interface MemberSelectionChecker {
        boolean isSelected(long eoid);
    }
}
