/*
 * Shows one WeChat follower's profile as label/value rows in dynamicContainer, plus bottom buttons
 * that open a chat or merge the follower with a member or customer. initDataWhenOnCreate reads the
 * serialized follower and the current company, and onActivityCreated then builds the rows through
 * tryLoadProfile and populateDetails. The silver-remainder row queries the customer record
 * asynchronously, and the edit dialog reads the shared customerBean and integralView fields that
 * this query fills. The merge button starts a picker with request code 1555; onActivityResult
 * first checks that the picked contact is not already linked, then links it, updates wechatFuns,
 * rebuilds the rows and posts an EventBus event.
 */
package com.ralrimex.workgroup.WechatFuns.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.workgroup.WechatFuns.beans.WechatFunsBeans;
import com.ralrimex.workgroup.base.IFragmentRefeash;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.cache.MemberCache;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.beans.WeChatPubNo;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.manager.InitDataUtil;
import com.ralrimex.workgroup.member.activity.WeChatFunsDetailActivity;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.utils.NumberUtil;
import com.ralrimex.workgroup.utils.ViewGroupUtils;
import com.ralrimex.workgroup.views.PartialScrollView;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.util.List;

import org.xutils.common.Callback;

/**
 * Implements isReadyForPull for the partial scroll view adapter, and refreashView for
 * IFragmentRefeash.
 */
public class CustomerWechatProfileFragment extends BaseFragment implements IFragmentRefeash, PartialScrollView.IPartialScrollViewAdapter {
    public static final String CLASS_NAME = "com.ralrimex.workgroup.WechatFuns.fragment.CustomerWechatProfileFragment";
    /**
     * The view inflated in onCreateView; rootLayout and dynamicContainer are looked up inside it.
     */
    private View contentView;
    /**
     * Parent of every profile row and of the bottom buttons; populateDetails empties it before
     * refilling it.
     */
    private LinearLayout dynamicContainer;
    /**
     * Its vertical scroll offset decides isReadyForPull.
     */
    ViewGroup rootLayout;
    /**
     * Current company from InitDataUtil; its cid goes into every chat, query, modify and merge
     * call.
     */
    private CompanyBean companyBean;
    /**
     * Follower being shown; the merge callbacks change its member or username field in place
     * before the rows are rebuilt.
     */
    private WechatFunsBeans wechatFuns;
    /**
     * Null until the username query returns a customer; replaced by the server's copy after each
     * integral edit.
     */
    private CustomerBean customerBean;
    /**
     * Value view of the silver-remainder row; each rebuild reassigns it, and callbacks read the
     * field when they run, so they write into the newest row.
     */
    private TextView integralView;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // Precondition: the arguments must carry a serializable "wechatfuns" entry, because every
        // row builder dereferences wechatFuns without a null check.
        Bundle bundle = getArguments();
        // Read once at creation; later company changes are not picked up by this fragment.
        companyBean = InitDataUtil.getInstance().getCurrentCompanyBean();
        wechatFuns = (WechatFunsBeans) bundle.getSerializable("wechatfuns");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean isReadyForPull() {
        // Null before onCreateView runs, which makes the answer false.
        ViewGroup contentParent = rootLayout;
        // Pulling is allowed only at the top: a scrollY of 0 gives true and 120 gives false.
        return contentParent != null && contentParent.getScrollY() <= 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        contentView = inflater.inflate(R.layout.wc_colleague_detail_information, container, false);
        rootLayout = (ViewGroup) contentView.findViewById(R.id.people_profile_detail_information_root);
        dynamicContainer = (LinearLayout) contentView.findViewById(R.id.detail_dynamic);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On the application's first launch nothing is built here, so the container keeps only
        // what the layout itself holds.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        tryLoadProfile();
    }

    private void tryLoadProfile() {
        // Every later request needs companyBean.getCid(), so without a company the rows are not
        // built.
        if (companyBean == null || companyBean == null) {
            return;
        }
        populateDetails();
    }

    /**
     * Rebuilds the whole list; the order of the add calls below is the top-to-bottom order on
     * screen.
     */
    private void populateDetails() {
        if (dynamicContainer != null) {
            // Clearing first keeps a second call, after a successful merge, from stacking
            // duplicate rows.
            dynamicContainer.removeAllViews();
        }
        addNicknameItem();
        addRegionItem();
        addGenderItem();
        addFollowDateItem();
        addSilverRemainderItem();
        if (getActivity() instanceof WeChatFunsDetailActivity) {

            if (TextUtils.isEmpty(wechatFuns.getMember())) {
                if (!TextUtils.isEmpty(wechatFuns.getUsername())) {
                }
            }

        }
        // Added after all rows so the buttons sit at the bottom of the container.
        addBottomButtons();
    }

    private void addNicknameItem() {
        // addItermView appends a new row to the container and returns it; each row has text_name
        // and text_value views.
        View itemView = ViewGroupUtils.addItermView(dynamicContainer);
        TextView nameText = (TextView) itemView.findViewById(R.id.text_name);
        TextView valueText = (TextView) itemView.findViewById(R.id.text_value);
        nameText.setText("昵称");
        valueText.setText(wechatFuns.getName());
    }

    private void addRegionItem() {
        View itemView = ViewGroupUtils.addItermView(dynamicContainer);
        TextView nameText = (TextView) itemView.findViewById(R.id.text_name);
        TextView valueText = (TextView) itemView.findViewById(R.id.text_value);
        nameText.setText("所在区域");
        // Parts are joined with single spaces, so an empty province gives two spaces in a row, and
        // a null part prints as the text "null" under Java string concatenation.
        valueText.setText(wechatFuns.getCountry() + " " + wechatFuns.getProvince()
                + " " + wechatFuns.getCity());
    }

    private void addGenderItem() {
        View itemView = ViewGroupUtils.addItermView(dynamicContainer);
        TextView nameText = (TextView) itemView.findViewById(R.id.text_name);
        TextView valueText = (TextView) itemView.findViewById(R.id.text_value);
        nameText.setText("性别");
        // Any sex value other than "1" or "2", for example "0", keeps this default; getSex()
        // itself must be non-null because equals is called on it.
        String sex = "未知";
        //性别 1 表示男 2表示女
        if (wechatFuns.getSex().equals("1")) {
            sex = "男";
        } else if (wechatFuns.getSex().equals("2")) {
            sex = "女";
        }

        valueText.setText(sex);
    }

    private void addBottomButtons() {
        View itemView = ViewGroupUtils.addWechatProfileBottom(dynamicContainer);
        Button callBtn = (Button) itemView.findViewById(R.id.hebing);
        Button speakBtn = (Button) itemView.findViewById(R.id.send_wechat);
        View heBingView = itemView.findViewById(R.id.hebing_layout);
        View sendWechatLayout = itemView.findViewById(R.id.send_wechat_layout);

        // The merge area shows only while the follower has no member, username or consumer link; a
        // successful merge sets one of these, and the rebuild then hides it.
        if (TextUtils.isEmpty(wechatFuns.getMember())
                && TextUtils.isEmpty(wechatFuns.getUsername())
                && TextUtils.isEmpty(wechatFuns.getConsumer())) {
            ViewUtil.show(heBingView);
        } else {
            ViewUtil.hide(heBingView);
        }

        // The send area is visible for every follower, whatever the permission check in its click
        // handler later decides.
        ViewUtil.show(sendWechatLayout);

        callBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onActivityResult matches the same request code 1555, so both places must change
                // together.
                NavigateUtil.startSingleChoiceCustomerAndMember(getActivity(), 1555, wechatFuns.getSid());
            }
        });
        speakBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Chat opens in three cases: the current user is the assigned beautician; there is
                // no beautician and the user is the adviser; or neither is assigned and the user's
                // rid is "1" or "2". With beautician "u3" and current user "u7", none of the cases
                // holds and the hint is shown.
                final MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
                // 判断是否是公众号的专属美容师
                if ((wechatFuns != null && !TextUtils.isEmpty(wechatFuns.getBeautician()) && memberBean.getUsername().equals(wechatFuns.getBeautician()))
                        ||  (wechatFuns != null && TextUtils.isEmpty(wechatFuns.getBeautician())
                        && !TextUtils.isEmpty(wechatFuns.getAdviser())
                        && wechatFuns.getAdviser().equals(memberBean.getUsername()))
                        || (wechatFuns != null && TextUtils.isEmpty(wechatFuns.getAdviser())
                        && TextUtils.isEmpty(wechatFuns.getBeautician())
                        && (memberBean.getRid().equals("1") || memberBean.getRid().equals("2")))) {
                    // Opens the chat keyed by the follower's openid, with the follower's name as
                    // the title and the current company's cid.
                    NavigateUtil.startChatting(getActivity(),
                            wechatFuns.getOpenid(),
                            wechatFuns.getName(),
                            0,
                            companyBean.getCid(),true);
                } else {
                    // Stays empty when neither role is assigned, so the hint dialog then opens
                    // with blank text.
                    String msg = "";
                    // When both are assigned, the message names both people; each username is
                    // replaced by its cached member name and kept as the raw username on a cache
                    // miss.
                    if ((!TextUtils.isEmpty(wechatFuns.getBeautician()) && !TextUtils.isEmpty(wechatFuns.getAdviser()))) {
                        String beaut = wechatFuns.getBeautician();
                        String adv = wechatFuns.getAdviser();
                        MemberBean beauMemberBean = MemberCache.getInstance().getMemberBean(wechatFuns.getBeautician());
                        MemberBean advMemberBean = MemberCache.getInstance().getMemberBean(wechatFuns.getAdviser());
                        beaut = beauMemberBean != null ? beauMemberBean.getName() : beaut;
                        adv = advMemberBean != null ? advMemberBean.getName() : adv;
                        msg = ResourceUtil.getStringById(R.string.send_wechatmsg_hint, adv, beaut);
                    } else if (!TextUtils.isEmpty(wechatFuns.getAdviser())) {
                        String adv = wechatFuns.getAdviser();
                        MemberBean advMemberBean = MemberCache.getInstance().getMemberBean(wechatFuns.getAdviser());
                        adv = advMemberBean != null ? advMemberBean.getName() : adv;
                        msg = ResourceUtil.getStringById(R.string.send_wechatmsg_adviser_hint, adv);
                    } else if (!TextUtils.isEmpty(wechatFuns.getBeautician())) {
                        String beaut = wechatFuns.getBeautician();
                        MemberBean beauMemberBean = MemberCache.getInstance().getMemberBean(wechatFuns.getBeautician());
                        beaut = beauMemberBean != null ? beauMemberBean.getName() : beaut;
                        msg = ResourceUtil.getStringById(R.string.send_wechatmsg_beatu_hint, beaut);
                    }
                    showWechatMsgDialog(getActivity(), msg);
                }
            }
        });
    }

    /**
     * Static, so it needs only an Activity: a bottom-anchored dialog whose text is msg and whose
     * single left button closes it.
     */
    public static void showWechatMsgDialog(final Activity activity, String msg) {
        final Dialog dialog = new Dialog(activity, R.style.MapShowDialog);
        dialog.setContentView(R.layout.wc_add_store_hint_dialog_layout);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        TextView contentText = (TextView) dialog.findViewById(com.zenralia.phone.R.id.hint_content);
        TextView leftBtn = (TextView) dialog.findViewById(com.zenralia.phone.R.id.dialog_left);
        contentText.setText(msg);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    //修改银粉余额
    private void showIntegralEditDialog(String integralValue) {
        // Opened only when customerBean is non-null with a username, because the save handler
        // writes to customerBean directly.
        final Dialog dialog = new Dialog(getActivity(), R.style.MapShowDialog);
        dialog.setContentView(R.layout.wc_grn_change_box_dialog_layout);
        // Not cancelable, so back and outside taps do nothing; only the two buttons close it.
        dialog.setCancelable(false);

        int width = CustomViewUtil.getScreenWidth(getActivity());
        //修改dialog参数
        LinearLayout frameLayout = (LinearLayout) dialog.findViewById(com.zenralia.phone.R.id.layout);
        // The panel gets 90% of the screen width by integer math, so 1080 px gives 972 px, and
        // sits 80 units above the bottom.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width * 9 / 10, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity(), 80));
        frameLayout.setLayoutParams(params);
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        final TextView yesBtn = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);
        TextView noBtn = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
        final EditText editText = (EditText) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et);
        View title = dialog.findViewById(com.zenralia.phone.R.id.title);
        title.setVisibility(View.GONE);
        editText.setText(integralValue);
        // The current value is preselected so that typing replaces it, and the numeric input type
        // restricts the keyboard to digits.
        editText.selectAll();
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String value = editText.getText().toString();
                // An empty field is saved as "0" rather than as an empty integral.
                if (!TextUtils.isEmpty(value)) {
                    // The local bean is changed before the request, and the whole bean is sent to
                    // modifyCustomerInfo.
                    customerBean.setIntegral(value);
                } else {
                    customerBean.setIntegral("0");
                }
                Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity())
                        .modifyCustomerInfo(companyBean.getCid(), customerBean, true, new IInterFace.IModifyCustomerInfoListener() {
                            @Override
                            public void getResult(CustomerBean bean) {
                                // The server's returned bean replaces the local one, and its
                                // integral is shown through NumberUtil.numBerUnit; the dialog has
                                // already closed, because dismiss does not wait for this callback.
                                customerBean = bean;
                                integralView.setText(NumberUtil.numBerUnit(customerBean.getIntegral()));

                            }
                        });
                // Each request's Cancelable is handed to BaseFragment.addHttpHandler, as with
                // every request in this class.
                addHttpHandler(cancelable);
                dialog.dismiss();
            }
        });
        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Runs on every dismissal, from either button, so the keyboard never outlives the
                // dialog.
                ViewUtil.hideInputMethod(getActivity(), editText);
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // The keyboard is requested 300 ms after the dialog is shown, not directly in
                // onShow.
                editText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtil.showInputMethod(getActivity(), editText);
                    }
                }, 300);
            }
        });
        dialog.show();
    }

    /**
     * Shown instead of the edit dialog when the integral cannot be edited; it names the user and
     * the public account the follower belongs to.
     */
    private void showUpdateIntegralHint() {
        final Dialog dialog = new Dialog(getActivity(), R.style.MapShowDialog);
        dialog.setContentView(R.layout.wc_add_store_hint_dialog_layout);
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        TextView contentText = (TextView) dialog.findViewById(com.zenralia.phone.R.id.hint_content);
        TextView leftBtn = (TextView) dialog.findViewById(com.zenralia.phone.R.id.dialog_left);
        String userName = null, mySid = null;
        // Prefers the loaded customer's name and sid, and falls back to the follower's own.
        if (customerBean != null) {
            userName = customerBean.getName();
            mySid = customerBean.getSid();
        } else if (wechatFuns != null) {
            userName = wechatFuns.getName();
            mySid = wechatFuns.getSid();
        }
        // With no sid the dialog is built but never shown.
        if (mySid == null) {
            return;
        }
        String mpName = null;
        List<WeChatPubNo> wechatList = InitDataUtil.getInstance().getAllWeChatPubNo();
        // Scans every public account and keeps the last one whose sid matches, so on duplicate
        // sids the later entry's name is used.
        for (WeChatPubNo info : wechatList) {
            if (info.getSid().equals(mySid)) {
                mpName = info.getName();
            }
        }
        // If no account matches, the method returns silently and nothing is shown.
        if (mpName == null) {
            return;
        }
        contentText.setText(ResourceUtil.getStringById(R.string.update_customer_integral_hint, userName, mpName));
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Builds the silver-remainder row, which shows "0" until the customer query returns, and wires
     * its click to the edit dialog or the hint.
     */
    private void addSilverRemainderItem() {

        View itemView = ViewGroupUtils.addItermView(dynamicContainer);

        TextView nameText = (TextView) itemView.findViewById(R.id.text_name);
        ImageView arrowImg = (ImageView) itemView.findViewById(R.id.item_right_img);
        nameText.setText(ResourceUtil.getStringById(R.string.silverremainder));

        itemView.setFocusable(false);

        integralView = (TextView) itemView.findViewById(R.id.text_value);
        arrowImg.setVisibility(View.VISIBLE);
        integralView.setVisibility(View.VISIBLE);
        integralView.setText("0");
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
                // Only users whose rid is "1" or "2" get a response; for anyone else the click
                // does nothing.
                if (memberBean != null) {
                    String rid = memberBean.getRid();
                    if ("1".equals(rid) || rid.equals("2")) {
                        // Editing needs a loaded customer with a username; otherwise, for example
                        // while the query is still pending, the hint explains why editing is
                        // unavailable.
                        if (customerBean == null || TextUtils.isEmpty(customerBean.getUsername()) || wechatFuns == null) {
                            showUpdateIntegralHint();
                        } else {
                            showIntegralEditDialog(customerBean.getIntegral());
                        }
                    }
                }
            }
        });
        // Without a follower username no query runs, so customerBean stays null and clicks always
        // lead to the hint.
        if (!TextUtils.isEmpty(wechatFuns.getUsername())) {
            Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).qureyCustomerInfoByUsername(companyBean.getCid(), wechatFuns.getUsername(), false, new IInterFace.ICustomerListener() {
                @Override
                public void getResult(List<CustomerBean> customerBeans) {
                    if (customerBeans != null && !customerBeans.isEmpty()) {
                        // Only the first matching customer is used; an empty or null list leaves
                        // the row at "0".
                        customerBean = customerBeans.get(0);
                        integralView.setText(NumberUtil.numBerUnit(customerBean.getIntegral()));
                    }
                }
            });
            addHttpHandler(cancelable);
        }
    }

    private void addFollowDateItem() {
        View itemView = ViewGroupUtils.addItermView(dynamicContainer);
        TextView nameText = (TextView) itemView.findViewById(R.id.text_name);
        TextView valueText = (TextView) itemView.findViewById(R.id.text_value);
        nameText.setText("吸粉时间");
        // Turns an ISO-style "yyyy-MM-ddTHH:mm:ss" into "yyyy-MM-dd HH:mm:ss"; getFollowdate()
        // must be non-null.
        String entryTime = wechatFuns.getFollowdate().replace("T", " ");
        valueText.setText(entryTime);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the picker started from the merge button, and only a confirmed result that
        // has data.
        if (requestCode == 1555 && resultCode == Activity.RESULT_OK && data != null) {
            // The "type" extra chooses the flow: 0, or a missing extra, means a member was picked;
            // any other value means the "memberbean" or "CustomerBean" extra is read.
            if (data.getIntExtra("type", 0) == 0) {
                final MemberBean memberBean = (MemberBean) data.getSerializableExtra("memberbean");
                if (memberBean != null) {
                    String memberName = memberBean.getName();
                    if (TextUtils.isEmpty(memberName)) {
                        memberName = wechatFuns.getName();
                    }
                    final MemberBean info = memberBean;
                    // First asks whether this member's username is already linked to some
                    // follower; a non-empty result stops the merge and shows a toast naming that
                    // follower.
                    Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).selectWechatFuns(memberBean.getCid(), null, null, memberBean.getUsername(), null, true, new IInterFace.IGetWechatFunsLisenter() {
                        @Override
                        public void getResult(List<WechatFunsBeans> beanList) {
                            if (beanList != null && beanList.size() > 0) {
                                showToast("当前选择的联系人已与微信粉丝" + beanList.get(0).getName() + "合并", false);
                            } else {
                                // Links the follower's sid and openid to the member's username and
                                // rid, in the member's company.
                                Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).insertWechatFunsAndMember(info.getCid(), wechatFuns.getSid(), info.getUsername(), wechatFuns.getOpenid(), info.getRid(), true, new IInterFace.IOkOrFailureLisenter() {
                                    @Override
                                    public void getResult(boolean result) {
                                        if (result) {
                                            // The local model is updated before the rebuild, so
                                            // populateDetails sees the link and hides the merge
                                            // button; the EventBus post tells other subscribers
                                            // that a merge happened.
                                            wechatFuns.setMember(info.getUsername());
                                            showToast("合并成功", false);
                                            populateDetails();
                                            EventBus.getDefault().post(new EventBusBean(233));
                                        } else {
                                            showToast("合并失败", false);
                                        }
                                    }
                                });
                                addHttpHandler(cancelable);
                            }
                        }
                    });
                    addHttpHandler(cancelable);
                }
            } else {
                // Both extras are read, and a non-null member wins over the customer when both are
                // present.
                final CustomerBean customerBeanTemp = (CustomerBean) data.getSerializableExtra("CustomerBean");
                final MemberBean info = (MemberBean) data.getSerializableExtra("memberbean");

                if (info != null) {
                    String memberName = info.getName();
                    // The display name falls back to the follower's nickname when the picked
                    // member has no name.
                    if (StringUtil.isEmpty(memberName)) {
                        memberName = wechatFuns.getName();
                    }
                    final MemberBean info2 = info;
                    final String finalDisplayName = memberName;
                    // Unlike the member-only branch, the username goes in the third argument here,
                    // and the follower lookup is not flagged like the other one.
                    Callback.Cancelable cancelable2 = LogicHttpImpl.create(getActivity()).selectWechatFuns(info2.getCid(), null, info2.getUsername(), null,null, false, new IInterFace.IGetWechatFunsLisenter() {
                        @Override
                        public void getResult(List<WechatFunsBeans> beanList) {
                            if (beanList != null && beanList.size() > 0) {
                                showToast("当前选择的联系人已与微信粉丝" + beanList.get(0).getName() + "合并", false);
                            } else {
                                // Merges through unionConsumerWx using the member's own cid and
                                // sid together with the follower's openid.
                                Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity())
                                        .unionConsumerWx(info2.getUsername(), info2.getCid(), info2.getSid(), finalDisplayName,
                                                wechatFuns.getOpenid(), true, new IInterFace.IOkOrFailureLisenter() {
                                            @Override
                                            public void getResult(boolean result) {
                                                if (result) {
                                                    // Sets username rather than member, which also makes
                                                    // addSilverRemainderItem query the customer on the
                                                    // rebuild.
                                                    wechatFuns.setUsername(info2.getUsername());
                                                    showToast("合并成功", false);
                                                    populateDetails();
                                                    EventBus.getDefault().post(new EventBusBean(233));
                                                } else {
                                                    showToast("合并失败", false);
                                                }
                                            }
                                        });
                                addHttpHandler(cancelable);
                            }
                        }
                    });
                    addHttpHandler(cancelable2);
                } else if (customerBeanTemp != null) {
                    String memberName = customerBeanTemp.getName();
                    if (StringUtil.isEmpty(memberName)) {
                        memberName = wechatFuns.getName();
                    }
                    final CustomerBean info3 = customerBeanTemp;
                    final String finalDisplayName = memberName;
                    Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity())
                            .selectWechatFuns(companyBean.getCid(), null, info3.getUsername(), null, null,false, new IInterFace.IGetWechatFunsLisenter() {
                                @Override
                                public void getResult(List<WechatFunsBeans> beanList) {
                                    if (beanList != null && beanList.size() > 0) {
                                        showToast("当前选择的联系人已与微信粉丝" + beanList.get(0).getName() + "合并", false);
                                    } else {
                                        // Unlike the member branch, this passes the follower's sid
                                        // rather than one from the picked record.
                                        Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity())
                                                .unionConsumerWx(info3.getUsername(), companyBean.getCid(), wechatFuns.getSid(), finalDisplayName,
                                                        wechatFuns.getOpenid(), true, new IInterFace.IOkOrFailureLisenter() {
                                                    @Override
                                                    public void getResult(boolean result) {
                                                        if (result) {
                                                            wechatFuns.setUsername(info3.getUsername());
                                                            showToast("合并成功", false);
                                                            populateDetails();
                                                            EventBus.getDefault().post(new EventBusBean(233));
                                                        } else {
                                                            showToast("合并失败", false);
                                                        }
                                                    }
                                                });
                                        addHttpHandler(cancelable);
                                    }
                                }
                            });
                    addHttpHandler(cancelable);
                }
            }
        }
    }

    /**
     * Calls through IFragmentRefeash leave this fragment unchanged.
     */
    @Override
    public void refreashView(CustomerBean customerBean) {

    }
}
