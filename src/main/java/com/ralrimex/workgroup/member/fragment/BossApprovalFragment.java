/*
 * Shows the members of an invitation for approval, lets the approver choose which ones to accept
 * and set each one's duty and superior, then submits the accepted members and sends messages about
 * the result. Fragment arguments supply the invitation bean and the message it came from.
 * onActivityCreated builds a header and one row per member, installs the bottom bar and prefetches
 * the company's duty list. Row listeners share state through the current member, text view and
 * image view fields: a duty tap opens a bottom dialog whose item click writes back through them,
 * and a superior tap opens a member picker whose result returns in onActivityResult. What the
 * grant button submits is whatever selectedMembers holds at that moment.
 */
package com.ralrimex.workgroup.member.fragment;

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
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.BottomBar;
import com.ralrimex.apkplug.common.view.CheckBoxEx;
import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.workgroup.baselibrary.user.JsonBuilder;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.MessageBean;
import com.ralrimex.workgroup.baselibrary.cache.MemberCache;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.message.util.SendMessageUtil;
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
    /**
     * Company id of the signed-in user, read once at creation; both duty queries pass it.
     */
    private String      companyId;
    private InviteMemberBean inviteMemberBean;
    private MessageBean messageBean;
    private View        rootView;
    private TextView    hintTextView;
    private LinearLayout    headLayout;
    private LinearLayout    dynamicLayout;

    /**
     * Replaced in loadMembers by the invitation's own list, so the beans edited through
     * currentMember are the same objects later submitted from selectedMembers.
     */
    private List<MemberBean> members;
    /**
     * Keyed by the member's username parsed as a long; a key being present means the row is
     * checked. A username that is not a decimal long makes Long.valueOf throw
     * NumberFormatException wherever a key is built.
     */
    private LongSparseArray<MemberBean> selectedMembers;
    private SelectionChecker selectionChecker;
    /**
     * These three fields are set by a row's listener just before the duty dialog or member picker
     * opens. The later callbacks read them back, so they always refer to the row tapped last.
     */
    private MemberBean currentMember;
    private TextView currentTextView;
    private ImageView currentImageView;

    /**
     * Starts empty and is replaced only by a non-empty server response, so an empty reply keeps
     * the previous list.
     */
    private List<DutyBean> dutys;
    /**
     * Kept so that showDutyDialog can dismiss an earlier dialog and a duty click can close the
     * current one.
     */
    private Dialog dutyDialog;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {

        // Both arguments, "invite_member" and "message_bean", must be present, because later code
        // dereferences the beans without null checks.
        members = new ArrayList<MemberBean>();
        dutys = new ArrayList<DutyBean>();

        Bundle data = getArguments();
        inviteMemberBean = (InviteMemberBean)data.getSerializable("invite_member");
        messageBean = (MessageBean)data.getSerializable("message_bean");

        selectedMembers = new LongSparseArray<MemberBean>();

        companyId = PersonInfoManager.getInstance().getCompanyBean().getCid();

        // A member counts as selected exactly when a bean is stored under its numeric username.
        selectionChecker = new SelectionChecker(){
            public boolean isSelected(long username){
                MemberBean member = selectedMembers.get(username);
                if (member != null){
                    return true;
                }
                return false;
            }
        };

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with attachToRoot false; the fragment framework attaches the returned view
        // itself.
        rootView = inflater.inflate(R.layout.wc_boss_approval_fragment_layout,container,false);

        // Top and bottom padding keep the content clear of the host's top bar and bottom bar.
        rootView.setPadding(0, getTopBarHeight(), 0, getBottomBarHeight());

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // When isFirstLaunch() is true, no views, members, bottom bar or duties are set up.
        if (BaseApplication.getInstance().isFirstLaunch() ){
            return;
        }

        // initViews must run before loadMembers, because addMemberItem appends rows to
        // dynamicLayout, which initViews looks up.
        initViews();
        loadMembers();
        initBottomBar();
        loadDuties();
    }

    /**
     * 初始化UI
     * */
    private void initViews() {

        hintTextView = (TextView)rootView.findViewById(com.quarefen.zerocode.R.id.hint_textview);
        headLayout = (LinearLayout)rootView.findViewById(R.id.head_layout);
        dynamicLayout = (LinearLayout)rootView.findViewById(R.id.dynamic_layout);

        hintTextView.setText(ResourceUtil.getStringById(R.string.noviec_boos_approval_hint));

        initHeader();
    }

    /**
     * 加载成员列表
     * */
    private void loadMembers() {

        // Each member is put into selectedMembers before its row is built, so every row starts
        // checked. With three invitees, three checked rows appear and the grant button submits all
        // three unless some are tapped off.
        members = inviteMemberBean.getDatas();
        for (MemberBean memberBean : members) {
            long key = Long.valueOf(memberBean.getUsername()).longValue();
            selectedMembers.put(key,memberBean);
            addMemberItem(memberBean);
        }
    }

    /**
     * 初始化底部操作按钮
     * */
    private void initBottomBar() {

        // The custom button view is inflated without a parent and handed to the shared bottom bar
        // further down.
        View customView = LayoutInflater.from(getActivity()).inflate(R.layout.wc_bottom_button_layout,null);
        final TextView leftButton = (TextView)customView.findViewById(com.zenralia.phone.R.id.bottom_left_btn);
        TextView rightButton = (TextView)customView.findViewById(com.zenralia.phone.R.id.bottom_right_btn);

        leftButton.setText(ResourceUtil.getStringById(R.string.not_to_know));
        rightButton.setText(ResourceUtil.getStringById(R.string.grant));

        // Declining only closes the activity; no request is sent and no message goes out.
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The selection is copied at click time. LongSparseArray keeps its keys sorted
                // ascending, so members are submitted in numeric username order, not in invitation
                // order.
                List<MemberBean> list = new ArrayList<MemberBean>();
                for (int i = 0; i < selectedMembers.size(); i++) {
                        MemberBean memberBean = selectedMembers.valueAt(i);
                        list.add(memberBean);
                }

                // 执行同意后的入驻流程操作
                if (list.size() > 0){
                    submitApproval(list);
                }
            }
        });

        // The bar is switched to its custom style and given the two-button view before being
        // shown.
        getBottomBar().setBottomBarStyle(BottomBar.BottomBarStyle.BOTTOM_BAR_CUSTOM_STYLE);
        getBottomBar().setBottomBarCustomView(customView);
        getBottomBar().show();

    }

    /**
     * 填充头部固定文字
     * */
    private void initHeader() {

        // The header reuses the row layout's item_data ids and fills them with column titles for
        // name, duty and superior.
        View headView = ViewInflater.inflateHeadView(headLayout);

        TextView item_data1_tv = (TextView)headView.findViewById(R.id.item_data1);
        TextView item_data2_tv = (TextView)headView.findViewById(R.id.item_data2);
        TextView item_data3_tv = (TextView)headView.findViewById(R.id.item_data3);

        item_data1_tv.setText(ResourceUtil.getStringById(R.string.name));
        item_data2_tv.setText(ResourceUtil.getStringById(R.string.duty));
        item_data3_tv.setText(ResourceUtil.getStringById(R.string.employ_superior));

    }


    /**
     * 添加一个列表项
     * */
    private void addMemberItem(final MemberBean member){

        // Rows are appended to dynamicLayout in the order of the invitation list.
        View itemView = ViewInflater.inflateItemView(dynamicLayout);

        final LinearLayout chooseLayout = (LinearLayout) itemView.findViewById(R.id.choose_layout);
        final CheckBoxEx checkBox = (CheckBoxEx) itemView.findViewById(com.zenralia.phone.R.id.single_check_checkbox);
        final MarqueeControllableTextView nameView = (MarqueeControllableTextView) itemView.findViewById(com.zenralia.phone.R.id.single_check_tv);
        final TextView dutyView = (TextView) itemView.findViewById(R.id.item_data2);
        final TextView superiorView = (TextView)itemView.findViewById(R.id.item_data3);

        final ImageView dutyArrow = (ImageView)itemView.findViewById(R.id.item_data2_image);
        final ImageView superiorArrow = (ImageView)itemView.findViewById(R.id.item_data3_image);

        // 可点击的文字显示样式
        dutyView.setHintTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
        superiorView.setHintTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));

        checkBox.setCheckedDrawable(ResourceUtil.getDrawableById(com.zenralia.phone.R.drawable.plugcommon_radiobutton_p));
        checkBox.setUncheckDrawable(ResourceUtil.getDrawableById(com.zenralia.phone.R.drawable.plugcommon_radiobutton_n));
        // This unchecked state is overwritten a few lines down once the selection lookup is done.
        checkBox.setChecked(false);

        // The display name falls back to the username when the member has no name.
        if (!TextUtils.isEmpty(member.getName())) {
            nameView.setText(member.getName());
        }else{
            nameView.setText(member.getUsername());
        }
        nameView.setControllable(true);

        // Exactly one of the duty text and the duty arrow is visible: the text when a duty name
        // exists, otherwise the arrow, which invites the user to pick one.
        if (!TextUtils.isEmpty(member.getDutiename())){

            dutyView.setText(member.getDutiename());
            ViewUtil.show(dutyView);
            ViewUtil.hide(dutyArrow);
        }else{
            ViewUtil.hide(dutyView);
            ViewUtil.show(dutyArrow);
        }

        if (!TextUtils.isEmpty(member.getSuperior())){

            // The superior is looked up in the member cache by its stored value. The display
            // prefers the cached member's name, then the cached username, and finally the raw
            // superior value when the cache has no entry.
            MemberBean superiorMember = MemberCache.getInstance().getMemberBean(member.getSuperior());

            if (superiorMember != null){
                if (!TextUtils.isEmpty(superiorMember.getName())){
                    superiorView.setText(superiorMember.getName());
                }else{
                    superiorView.setText(superiorMember.getUsername());
                }
            }else{
                superiorView.setText(member.getSuperior());
            }

            ViewUtil.show(superiorView);
            ViewUtil.hide(superiorArrow);
        } else{
            ViewUtil.hide(superiorView);
            ViewUtil.show(superiorArrow);
        }

        // 填充checkbox选中状态
        long memberItemKey = Long.valueOf(member.getUsername()).longValue();
        // Read through selectionChecker so the initial checkbox and name color match the
        // pre-selection made in loadMembers.
        boolean isChecked = selectionChecker.isSelected(memberItemKey);
        checkBox.setChecked(isChecked);

        if (isChecked){
            nameView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
        }else{
            nameView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
        }

        // 点击列表项时切换该成员的选中状态
        chooseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The key is recomputed from the captured member. A tap adds the member if absent
                // and removes it if present, so repeated taps alternate the checkbox and the name
                // color between orange and the normal color.
                long memberItemKey = Long.valueOf(member.getUsername()).longValue();

                MemberBean tempMember = selectedMembers.get(memberItemKey);
                if (tempMember == null) {
                    selectedMembers.put(memberItemKey,member);
                }else{
                    selectedMembers.remove(memberItemKey);
                }

                boolean isChecked = selectionChecker.isSelected(memberItemKey);
                checkBox.setChecked(isChecked);

                if (isChecked){
                    nameView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                }else{
                    nameView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
                }

            }
        });

        // 绑定一个对应职务的点击事件
        dutyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The duty text and the duty arrow both set the same current fields and open the
                // same dialog, so either view edits this row.
                currentMember = member;
                currentTextView = dutyView;
                currentImageView = dutyArrow;
                showDutyDialog();

            }
        });
        dutyArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentMember = member;
                currentTextView = dutyView;
                currentImageView = dutyArrow;
                showDutyDialog();

            }
        });

        // 绑定上级的点击事件
        superiorArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentMember = member;
                currentTextView = superiorView;
                currentImageView = superiorArrow;

                // Level passed to the member picker depends on the member's duty code: "4" gives
                // "5", "3" or "2" gives "1", anything else, including no duty code, gives "2".
                // The result comes back in onActivityResult under request
                // 1001.
                String level = "2";
                        if ("4".equals(currentMember.getDuties())){
                            level = "5";
                        }else if ("3".equals(currentMember.getDuties())
                                || "2".equals(currentMember.getDuties())){
                            level = "1";
                        }

                NavigateUtil.startSingleChoiceMemberListActivity(getActivity(), 1001, member.getEoid(),level);
            }
        });

        // The superior text behaves like the superior arrow: same level rule and the same request
        // code 1001, so either view leads to the same picker.
        superiorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentMember = member;
                currentTextView = superiorView;
                currentImageView = superiorArrow;

                String level = "2";
                        if ("4".equals(currentMember.getDuties())){
                            level = "5";
                        }else if ("3".equals(currentMember.getDuties())
                                || "2".equals(currentMember.getDuties())){
                            level = "1";
                        }

                NavigateUtil.startSingleChoiceMemberListActivity(getActivity(), 1001, member.getEoid(),level);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK reply to request 1001 is handled. A cancelled picker leaves the row
        // unchanged.
        if (Activity.RESULT_OK == resultCode ){
            if (requestCode == 1001){
                // 选择上级成员完成后的回调
                MemberBean memberBean = (MemberBean)data.getSerializableExtra("memberbean");
                String name = memberBean.getName();
                String username = memberBean.getUsername();

                if (currentMember != null){
                    // The chosen member's username is stored as the superior, while the row shows
                    // the chosen member's name when it has one.
                    currentMember.setSuperior(username);
                }

                if (!TextUtils.isEmpty(name)){

                    currentTextView.setText(name);
                }else{

                    currentTextView.setText(username);
                }
                // Once a superior is set, the text replaces the arrow, as in addMemberItem.
                ViewUtil.show(currentTextView);
                ViewUtil.hide(currentImageView);
            }
        }

    }

    /**
     * 提交审批结果
     * */
    private void submitApproval(final List<MemberBean> members){

        // The request is registered through addHttpHandler, and only the callback below acts on
        // its result.
        addHttpHandler(LogicHttpImpl.create(getActivity()).addMultipleStaff(members
                , new IInterFace.addMultipleStaffListener() {
                    @Override
                    public void getResult(List<String> datas, int state, int code) {

                        // Only state 1 is handled. Any other state leaves the screen open with
                        // nothing sent.
                        if (state == 1){

                            for(MemberBean member : members){

                                // Members whose username appears in datas get no success message.
                                // When datas is null or empty, every submitted member is messaged.
                                if (datas == null || datas.isEmpty() || !datas.contains(member.getUsername())){

                                    String duties = member.getDutiename();
                                    String belongsttext = member.getName();
                                    // The current time is formatted anew for each member, so the
                                    // timestamps can differ slightly between members.
                                    String currentime = DateUtil.getCurrentDateTime("yyyy-MM-dd HH:mm:ss");

                                    String bossUid = messageBean.getUid();
                                    // The boss is shown by uid unless the member cache has an
                                    // entry, in which case that entry's name is used.
                                    String bossName = bossUid;

                                    MemberBean bossMember = MemberCache.getInstance().getMemberBean(bossUid);
                                    if (bossMember != null){
                                        bossName = bossMember.getName();
                                    }

                                    // getDate is treated as epoch milliseconds by the Date
                                    // constructor.
                                    String messageDatetime = DateUtil.getDateString(new Date(messageBean.getDate()), "yyyy-MM-dd HH:mm:ss");
                                    // The third argument joins name and duty name. For example,
                                    // name Ann and duty Manager give "Ann(Manager)", and a missing
                                    // duty name gives "Ann(null)" through string concatenation.
                                    String message = ResourceUtil.getStringById(R.string.apply_join_workcircle_boss_agree, bossName
                                            , messageDatetime, belongsttext + "("+ duties +")", currentime);

                                    String success = ResourceUtil.getStringById(R.string.apply_join_workcircle_emylee_boss_agree_success
                                    , bossName, messageDatetime, currentime);

                                    SendMessageUtil.getInstance().sendInviteMemberSuccessMessage(member.getUsername(), message, belongsttext, success, bossUid);
                                }
                            }

                            // The invitation's status is set from a string resource, the whole
                            // bean is serialized to JSON, and the JSON is sent back to the
                            // original message's sender against its packet id and tcid.
                            inviteMemberBean.setStatus(ResourceUtil.getStringById(R.string.one));
                            String json = JsonBuilder.objectToJson(inviteMemberBean).toString();
                            LogUtil.d("json", json);

                            SendMessageUtil.getInstance()
                                    .sendHandleMessage(messageBean.getUid(),
                                            messageBean.getChatType(),
                                            1,
                                            messageBean.getPacketId(),
                                            json,
                                            messageBean.getTcid());

                            // The activity closes only on state 1, after all messages have been
                            // handed to SendMessageUtil.
                            getActivity().finish();
                        }

                    }
                }));

    }

    /**
     * 获取职务数据和初始化职务对话框的职务数据
     * */
    private void loadDuties() {

        // Prefetches duties so the dialog can usually open with data. An empty or null response is
        // ignored here.
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectEnterpriseDutyByCid(companyId
                , false, new IInterFace.QueryStationListener() {
                    @Override
                    public void getResult(List<DutyBean> datas) {

                        if (datas != null && datas.size() > 0){
                            dutys = datas;
                        }
                    }
                }));

    }


    /**
     * 显示职务对话框
     * */
    private void showDutyDialog(){

        // A dialog from an earlier tap is dismissed first, so only one duty dialog is open at a
        // time.
        if (dutyDialog != null){
            dutyDialog.dismiss();
        }

        dutyDialog = new Dialog(getActivity(), R.style.MapShowDialog);
        dutyDialog.setContentView(R.layout.wc_boss_approval_duty_dialog_layout);
        Window window = dutyDialog.getWindow();
        // The dialog sits at the bottom of the screen.
        window.setGravity(Gravity.BOTTOM);

        final ScrollView scrollView = (ScrollView) dutyDialog.findViewById(R.id.scroll_view);

        final LinearLayout itemLayout = (LinearLayout)dutyDialog.findViewById(R.id.dynamic_layout);

        // With cached duties the items are added at once. Otherwise the duty query runs again and
        // items are added when it answers.
        if (dutys.size() > 0){

            for (DutyBean dutyBean : dutys){
                // Duties whose id prints as "1" are not offered.
                if (!String.valueOf(dutyBean.getId()).equals("1")){
                    addDutyItem(dutyBean, itemLayout);
                }
            }

            // Posting delays the sizing until after layout, when getMeasuredHeight returns real
            // values; measured before layout, the heights would be zero.
            scrollView.post(new Runnable() {
                @Override
                public void run() {

                    int scrollHieght;
                    int scrollChildCount;
                    int scrollChildHeightSum = 0;

                    scrollHieght = CustomViewUtil.getScreenHeight(mApplicationContext);

                    scrollChildCount = scrollView.getChildCount();
                    if (scrollChildCount < 1 ){
                        return;
                    }

                    for (int i = 0; i < scrollChildCount; i++) {
                        View view = scrollView.getChildAt(i);
                        if (view != null){
                            int viewHeight = view.getMeasuredHeight();
                            scrollChildHeightSum += viewHeight;
                        }
                    }

                    // The scroll view's height is the content height capped at half the screen.
                    // For example, on a 1920-pixel screen the cap is 960: content of 1200 is
                    // clamped to 960, while content of 600 keeps 600.
                    int maxheight = scrollHieght/2;
                    if (scrollChildHeightSum > maxheight){
                        ViewGroup.LayoutParams params = scrollView.getLayoutParams();
                        params.height = maxheight;
                        scrollView.setLayoutParams(params);
                    }else{
                        ViewGroup.LayoutParams params = scrollView.getLayoutParams();
                        params.height = scrollChildHeightSum;
                        scrollView.setLayoutParams(params);
                    }
                }
            });

        }else{

            // In this branch the dialog is shown empty at once and items appear when the response
            // arrives. An empty response leaves the dialog with no items.
            addHttpHandler(LogicHttpImpl.create(getActivity()).selectEnterpriseDutyByCid(companyId
                    , false, new IInterFace.QueryStationListener() {
                        @Override
                        public void getResult(List<DutyBean> datas) {

                            if (datas != null && datas.size() > 0){
                                dutys = datas;

                                for (DutyBean dutyBean : dutys){
                                    if (!String.valueOf(dutyBean.getId()).equals("1")){
                                        addDutyItem(dutyBean, itemLayout);
                                    }
                                }

                                scrollView.post(new Runnable() {
                                    @Override
                                    public void run() {

                                        int scrollHieght;
                                        int scrollChildCount;
                                        int scrollChildHeightSum = 0;

                                        scrollHieght = CustomViewUtil.getScreenHeight(mApplicationContext);

                                        scrollChildCount = scrollView.getChildCount();
                                        if (scrollChildCount < 1 ){
                                            return;
                                        }

                                        for (int i = 0; i < scrollChildCount; i++) {
                                            View view = scrollView.getChildAt(i);
                                            if (view != null){
                                                int viewHeight = view.getMeasuredHeight();
                                                scrollChildHeightSum += viewHeight;
                                            }
                                        }

                                        int maxheight = scrollHieght/2;
                                        if (scrollChildHeightSum > maxheight){
                                            ViewGroup.LayoutParams params = scrollView.getLayoutParams();
                                            params.height = maxheight;
                                            scrollView.setLayoutParams(params);
                                        }else{
                                            ViewGroup.LayoutParams params = scrollView.getLayoutParams();
                                            params.height = scrollChildHeightSum;
                                            scrollView.setLayoutParams(params);
                                        }
                                    }
                                });

                            }
                        }
                    }));

        }

        // Reached in both branches, so the dialog opens before any refetch completes.
        dutyDialog.show();
    }

    /**
     * 添加职务对话框的职务项
     * */
    private void addDutyItem(final DutyBean duty, final LinearLayout parentItem){

        // Each duty becomes a centered text row followed by a one-pixel divider.
        final TextView textView = new TextView(getActivity());

        textView.setText(duty.getName());
        textView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
        textView.setGravity(Gravity.CENTER);

        ViewUtil.setTextViewSize(getActivity(), textView, R.dimen.BASIC_FONT_SIZE_FIXED_ITEM);

        View splitLineView = new View(getActivity());
        splitLineView.setBackgroundColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Z));

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,1);

        // The row height is 50 units converted through computeDimension; the divider uses a fixed
        // height of 1.
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CustomViewUtil.computeDimension(getActivity(),50));
        // A click stores the duty id as a string and the duty name on currentMember. Because the
        // superior listeners read getDuties to choose the picker level, choosing duty "4" first
        // makes a later superior pick use level "5".
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 设置职务到情景的UI上,添加到内存数据
                currentMember.setDuties(String.valueOf(duty.getId()));
                currentMember.setDutiename(duty.getName());
                currentTextView.setText(duty.getName());

                ViewUtil.show(currentTextView);
                ViewUtil.hide(currentImageView);
                if (dutyDialog != null){
                    // A failure while dismissing is printed rather than thrown, so the duty is
                    // still recorded on the member and the row.
                    try {
                        dutyDialog.dismiss();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });

        // The text is added before its divider, so every item, including the last, ends with a
        // divider line.
        parentItem.addView(textView, contentParams);
        parentItem.addView(splitLineView, params);


    }

    /**
     * Each helper inflates a layout with no parent and then adds it to the given root, so the root
     * view's own layout_ attributes are not applied and the container's default layout parameters
     * are used instead.
     */
    private static class ViewInflater{

        public static View inflateHeadView(ViewGroup root){

            ViewGroup viewGroup =(ViewGroup) LayoutInflater.from(root.getContext()).inflate(R.layout.wc_boss_approval_head_layout, null);

            root.addView(viewGroup);

            return viewGroup;
        }

        public static View inflateItemView(ViewGroup root){
            ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(root.getContext()).inflate(R.layout.wc_boss_approval_item_layout, null);
            root.addView(viewGroup);
            return viewGroup;
        }

    }

    /**
     * Answers whether the member with the given numeric username is currently in the selection;
     * addMemberItem uses it to set a row's checkbox and name color.
     */
    private interface SelectionChecker{

        public boolean isSelected(long username);
    }

}
