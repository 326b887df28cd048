package com.ralrimex.workgroup.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import com.ralrimex.workgroup.WechatFuns.beans.WechatFunsBeans;
import com.ralrimex.workgroup.WechatFuns.fragment.WechatFunsClassisListFragment;
import com.ralrimex.workgroup.WechatFuns.fragment.WechatFunsSingleChoiceFragment;
import com.ralrimex.workgroup.activity.ContactDetailImageShowerActivity;
import com.ralrimex.workgroup.activity.SelectMemberOrCustomerFragmentActivity;
import com.ralrimex.workgroup.activity.SendForwardActivity;
import com.ralrimex.workgroup.activity.WebViewActivity;
import com.ralrimex.workgroup.baselibrary.beans.DepartmentBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.MessageBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.beans.WebViewBean;
import com.ralrimex.workgroup.baselibrary.manager.InitMessageDatas;
import com.ralrimex.workgroup.baselibrary.message.util.SendMessageUtil;
import com.ralrimex.workgroup.baselibrary.util.MusicUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.baselibrary.view.RecordUtilAnimotion;
import com.ralrimex.workgroup.beans.NotifyBean;
import com.ralrimex.workgroup.fragment.ChooseStoreListFragment;
import com.ralrimex.workgroup.fragment.SingleSelectContactTabFragment;
import com.ralrimex.workgroup.main.SingleFragmentActivity;
import com.ralrimex.workgroup.member.activity.MemberDetailActivity;
import com.ralrimex.workgroup.member.activity.SingleChoiceMemberFragmentActivity;
import com.ralrimex.workgroup.member.activity.WeChatFunsDetailActivity;
import com.ralrimex.workgroup.member.fragment.AddEmployeeFragment;
import com.ralrimex.workgroup.member.fragment.MemberContactsSingleSelectFragment;
import com.ralrimex.workgroup.member.fragment.MemberMemoFragment;
import com.ralrimex.workgroup.member.fragment.PersonnelInformationShareFragment;
import com.ralrimex.workgroup.message.base.ChattingActivity;
import com.ralrimex.workgroup.store.fragment.StoreListFragment;
import com.ralrimex.workgroup.store.fragment.StoreSelectFragment;
import com.ralrimex.wq.message.R;
import com.zhy.m.permission.MPermissions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

// Static helpers that build intents and start the app's screens and phone calls.
public class NavigateUtil {
    private static Context mCallContext;
    private static String mCallPhone;

    /**
     * 微信粉丝分类选择
     *
     * @param activity
     * @param storeBean
     * @param listBeans
     * @param title
     */
    public static void startWechatFunsClassificationFregment(Activity activity, StoreBean storeBean, List<WechatFunsBeans> listBeans, String title) {

        Intent intent = new Intent(activity, SingleFragmentActivity.class);
        intent.putExtra("fragment_key", WechatFunsClassisListFragment.class.getName());
        intent.putExtra("activity_title_key", title);
        Bundle bundle = new Bundle();
        bundle.putSerializable("store_bean", storeBean);
        // The cast needs a Serializable list implementation such as ArrayList. It runs before the
        // try, so a failure reaches the caller.
        bundle.putSerializable("list_cutomerbean", (Serializable) listBeans);
        intent.putExtras(bundle);
        // Launch errors are printed and swallowed, so the caller gets no signal that nothing
        // opened. The same pattern repeats in most methods below.
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 单选联系人,用作合并
     *
     * @param activity
     * @param requestCode
     */
    public static void startSingleChoiceMemberToHebing(Activity activity, int requestCode, String sid) {
        Intent intent = new Intent(activity, SingleFragmentActivity.class);
        intent.putExtra("fragment_key", SingleSelectContactTabFragment.class.getName());
        intent.putExtra("activity_title_key", "选择要合并的联系人");
        Bundle bundle = new Bundle();
        bundle.putString("sid", sid);
        intent.putExtras(bundle);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 微信粉丝详情启动(用作传递参数)
     *
     * @param activity
     * @param wechatFunsBeans
     */
    public static void startWeChatFunsDetailActivity(Activity activity, WechatFunsBeans wechatFunsBeans) {

        Intent intent = new Intent(activity, WeChatFunsDetailActivity.class);
        intent.putExtra("wechatfuns", wechatFunsBeans);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void startWeChatFunsDetailActivity(Activity activity, String openid, String sid) {

        Intent intent = new Intent(activity, WeChatFunsDetailActivity.class);
        intent.putExtra("openid", openid);
        intent.putExtra("sid", sid);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void startChooseStoreListActivity(Activity activity, int choiceStoreType) {
        Intent intent = new Intent(activity, SingleFragmentActivity.class);
        intent.putExtra("fragment_key", ChooseStoreListFragment.class.getName());
        intent.putExtra("activity_title_key", "所有分支机构");

        Bundle bundle = new Bundle();
        bundle.putInt("choice_store_type", choiceStoreType);
        intent.putExtras(bundle);

        try {
            // The request code is fixed at 1, so the caller's onActivityResult must check for 1.
            // Several launchers below also use 1.
            activity.startActivityForResult(intent, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private static void startRecordVoice(Activity activity, Context context, final String username, final String name, final String tcid) {

        RecordUtilAnimotion recordUtilAnimotion = RecordUtilAnimotion.getInstance(context);
        // The listener is set before the dialog is shown, so a recording finished in the dialog
        // already has a handler.
        recordUtilAnimotion.setRecrodFullScreenListener(new RecordUtilAnimotion.RecrodFullScreenListener() {

            @Override
            public void sendVoice(String path, int lenth, boolean readed, int mediaLength) {
                // Integer division drops the remainder, so a length of 2500 is sent as 2.
                SendMessageUtil.getInstance().sendAudio(username, path, lenth / 1000, readed, 0, name, tcid, false);
            }
        });
        recordUtilAnimotion.showVoiceFullScreenDialog(activity, InitMessageDatas.getInstance().getRecordPath(), false, false, false, 0);


    }

    /**
     * 录音发送
     *
     * @param activity
     * @param context
     * @param username
     * @param name
     * @param tcid
     */
    public static void startSendVoiceContact(Activity activity, Context context, final String username, final String name, final String tcid) {

        // Playback is stopped before the recorder opens, so a playing clip does not run during
        // recording.
        MusicUtil.stopMediaPlay(context);

        startRecordVoice(activity, context, username, name, tcid);

    }


    /**
     * add employee to department
     *
     * @param activity
     */
    public static void addEmployeeToDepartmentActivity(Activity activity, DepartmentBean departmentBean) {
        Intent intent = new Intent(activity, SingleFragmentActivity.class);
        intent.putExtra("fragment_key", AddEmployeeFragment.class.getName());
        intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.title_add_emloyee));

        Bundle bundle = new Bundle();
        bundle.putSerializable("department_bean", departmentBean);
        intent.putExtras(bundle);
        try {
            activity.startActivityForResult(intent, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 启动聊天
     *
     * @param activity
     * @param tonumber
     * @param toname
     * @param chattype
     * @param msgKey
     */
    public static void startChatting(Activity activity, String tonumber, String toname, int chattype, String msgKey, String tcid, long firstDate, boolean isWechatFuns) {

        Intent intent = new Intent(activity, ChattingActivity.class);
        intent.putExtra("tonumber", tonumber);
        intent.putExtra("toname", toname);
        intent.putExtra("chattype", chattype);
        intent.putExtra("message_searchKey", msgKey);
        intent.putExtra("tcid", tcid);
        intent.putExtra("iswechatfuns", isWechatFuns);
        intent.putExtra("first_Date", firstDate);
        // Unlike most launchers here, this start is not wrapped in try, so a failure propagates to
        // the caller.
        activity.startActivity(intent);

    }

    public static void startChatting(Activity activity, String tonumber, String toname, int chattype, String tcid) {

        // Shorter variant: no search key, first date or wechat-fans flag is sent.
        Intent intent = new Intent(activity, ChattingActivity.class);
        intent.putExtra("tonumber", tonumber);
        intent.putExtra("toname", toname);
        intent.putExtra("chattype", chattype);
        intent.putExtra("tcid", tcid);
        activity.startActivity(intent);

    }


    /**
     * 单选联系人
     *
     * @param activity
     */
    public static void startSingleAddContact(Activity activity, int requestCode) {

        Intent intent = new Intent(activity, SingleFragmentActivity.class);
        intent.putExtra("fragment_key", MemberContactsSingleSelectFragment.class.getName());
        intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.choice_employee));

        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 选择员工——单选
     *
     * @param activity
     * @param requestCode
     * @param dutyId      职务
     */
    public static void startSingleChoiceMemberListActivity(Activity activity, int requestCode, String sid, String dutyId) {
        Intent intent = new Intent(activity, SingleChoiceMemberFragmentActivity.class);
        // The empty check comes first, so a null dutyId never reaches equals. Duties "5" and "4"
        // each get their own title; any other value, including null or empty, gets the generic
        // employee title.
        if (!TextUtils.isEmpty(dutyId) && dutyId.equals("5")) {
            intent.putExtra("activity_title_key", "请选择顾问");
        } else if (!TextUtils.isEmpty(dutyId) && dutyId.equals("4")) {
            intent.putExtra("activity_title_key", "请选择美容师");
        } else {
            intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.choice_employee));
        }

        intent.putExtra("sid", sid);
        intent.putExtra("duty_id", dutyId);

        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 选择员工——单选
     *
     * @param activity
     * @param requestCode
     * @param dutyId      职务
     */
    public static void startSingleChoiceMemberListActivity(Activity activity, int requestCode, String sid, String dutyId,String fragmentTitle) {
        Intent intent = new Intent(activity, SingleChoiceMemberFragmentActivity.class);

        // A null or empty fragmentTitle falls back to the generic employee title.
        if(!TextUtils.isEmpty(fragmentTitle)){
            intent.putExtra("activity_title_key", fragmentTitle);
        }else {
            intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.choice_employee));
        }
        intent.putExtra("sid", sid);
        intent.putExtra("duty_id", dutyId);

        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 选择员工——单选
     *
     * @param activity
     * @param requestCode
     * @param duties      职务
     */
    public static void startSingleChoiceMemberListActivity(Activity activity, int requestCode, String duties, StoreBean storeBean, boolean isQueryFree) {
        Intent intent = new Intent(activity, SingleChoiceMemberFragmentActivity.class);
        intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.choice_employee));
        intent.putExtra("duties", duties);
        intent.putExtra("store_bean", storeBean);
        intent.putExtra("is_query_free", isQueryFree);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 启动门店列表
     *
     * @param activity
     */
    public static void startStoreListActivity(Activity activity, boolean isMultiSelect, int requestCode, List<StoreBean> unselectBeans) {

        Intent intent = new Intent(activity, SingleFragmentActivity.class);
        intent.putExtra("fragment_key", StoreSelectFragment.class.getName());
        intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.store_choice));

        Bundle bundle = new Bundle();
        bundle.putBoolean("is_multi_select", isMultiSelect);
        // Same Serializable requirement on unselectBeans; a null list passes the cast and is
        // stored as null.
        bundle.putSerializable("unselect_list_store_bean", (Serializable) unselectBeans);
        intent.putExtras(bundle);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void startStoreListActivity(Activity activity, boolean isMultiSelect) {

        Intent intent = new Intent(activity, SingleFragmentActivity.class);
        intent.putExtra("fragment_key", StoreListFragment.class.getName());
        intent.putExtra("activity_title_key", ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.store_setting));

        Bundle bundle = new Bundle();
        bundle.putBoolean("is_multi_select", isMultiSelect);
        intent.putExtras(bundle);
        try {
            activity.startActivityForResult(intent, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public static void startPersonnelInformationShareActivity(Activity activity, MemberBean memberBean, int titleResId, boolean isSafeShare, int responseCode) {

        Intent intent = new Intent(activity, SingleFragmentActivity.class);
        intent.putExtra("fragment_key", PersonnelInformationShareFragment.class.getName());
        intent.putExtra("activity_title_key", ResourceUtil.getStringById(titleResId));

        Bundle bundle = new Bundle();
        bundle.putSerializable("member_bean", memberBean);
        bundle.putBoolean("is_safe_share", isSafeShare);
        intent.putExtras(bundle);
        try {
            // responseCode is used as the request code for the result.
            activity.startActivityForResult(intent, responseCode);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void startMemberMemoActivity(Activity activity, MemberBean memberBean, boolean isvoice) {

        Intent intent = new Intent(activity, SingleFragmentActivity.class);
        // No title key is passed to this screen.
        intent.putExtra("fragment_key", MemberMemoFragment.class.getName());

        Bundle bundle = new Bundle();
        bundle.putSerializable("member_bean", memberBean);
        bundle.putBoolean("isvoice", isvoice);
        intent.putExtras(bundle);
        try {
            activity.startActivityForResult(intent, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void startMemberMemoActivity(Activity activity, MemberBean memberBean) {

        // Unlike the overload above, no isvoice extra is passed.
        Intent intent = new Intent(activity, SingleFragmentActivity.class);
        intent.putExtra("fragment_key", MemberMemoFragment.class.getName());

        Bundle bundle = new Bundle();
        bundle.putSerializable("member_bean", memberBean);
        intent.putExtras(bundle);
        try {
            activity.startActivityForResult(intent, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 微信粉丝合并
     *
     * @param activity
     * @param requestCode
     * @param sid
     */
    public static void startSingleChoiceWechatFuns(Activity activity, int requestCode, String sid) {

        Intent intent = new Intent(activity, SingleFragmentActivity.class);
        intent.putExtra("fragment_key", WechatFunsSingleChoiceFragment.class.getName());
        intent.putExtra("activity_title_key", "选择微信粉丝合并");
        Bundle bundle = new Bundle();
        bundle.putString("sid", sid);
        intent.putExtras(bundle);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void startShowContactLargePhoto(Activity activity, String photoUri, String username) {
        // Opens only if at least one of photoUri or username is non-empty; with both empty,
        // nothing happens. Launch errors are not caught here.
        if (!StringUtil.isEmpty(photoUri) || !StringUtil.isEmpty(username)) {
            Intent startImageShower = new Intent(activity,
                    ContactDetailImageShowerActivity.class);
            startImageShower.putExtra("forImageMsg", false);
            startImageShower.putExtra("username", username);
            startImageShower.putExtra("photoUri", photoUri);
            activity.startActivityForResult(startImageShower, 1);
        }
    }

    /**
     * 编辑员工个人信息
     *
     * @param activity
     * @param memberBean
     */
    public static void startEditEmployeeInfoActivity(Activity activity, MemberBean memberBean) {

        // Reuses the add-employee fragment. Of the launchers in this class, only this one passes
        // ismodify=true, with the member under "memberbean".
        Intent intent = new Intent(activity, SingleFragmentActivity.class);
        intent.putExtra("fragment_key", AddEmployeeFragment.class.getName());
        intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.edit_employee_info));

        Bundle bundle = new Bundle();
        bundle.putSerializable("memberbean", memberBean);
        bundle.putBoolean("ismodify", true);
        intent.putExtras(bundle);
        try {
            activity.startActivityForResult(intent, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 选择员工/客户
     *
     * @param activity
     * @param requestCode
     */
    public static void startSingleChoiceMemberOrCustomerListActivity(Activity activity, int requestCode) {
        // No extras are sent; only the request code tells results apart.
        Intent intent = new Intent(activity, SelectMemberOrCustomerFragmentActivity.class);

        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void startSingleChoiceMemberOrCustomerListActivity(Activity activity, boolean addmsg) {
        // Plain start, so no result comes back to the caller; addmsg travels in the bundle.
        Intent intent = new Intent(activity, SelectMemberOrCustomerFragmentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("addmsg", addmsg);
        intent.putExtras(bundle);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 添加员工
     *
     * @param activity
     */
    public static void startAddEmployeeActivity(Activity activity, StoreBean storeBean) {
        Intent intent = new Intent(activity, SingleFragmentActivity.class);
        intent.putExtra("fragment_key", AddEmployeeFragment.class.getName());
        intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.add_employee));

        Bundle bundle = new Bundle();
        // The store goes directly on the intent rather than into the bundle.
        intent.putExtra("store_bean", storeBean);
        intent.putExtras(bundle);

        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 添加员工
     *
     * @param activity
     */
    public static void startAddEmployeeActivity(Activity activity, NotifyBean notifyBean, MessageBean messageBean) {
        Intent intent = new Intent(activity, SingleFragmentActivity.class);
        // Of the add-employee variants, only this one sets FLAG_ACTIVITY_NEW_TASK; it passes the
        // notice and message under join_bean and message_bean.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("fragment_key", AddEmployeeFragment.class.getName());
        intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.add_employee));

        Bundle bundle = new Bundle();
        intent.putExtra("join_bean", notifyBean);
        intent.putExtra("message_bean", messageBean);
        intent.putExtras(bundle);
        try {
            activity.startActivityForResult(intent, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 添加员工
     *
     * @param activity
     */
    public static void startAddEmployeeActivity(Activity activity, int requestCode, String duties, StoreBean storeBean) {
        Intent intent = new Intent(activity, SingleFragmentActivity.class);
        intent.putExtra("fragment_key", AddEmployeeFragment.class.getName());
        intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.add_employee));
        intent.putExtra("duties", duties);
        intent.putExtra("store_bean", storeBean);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加员工
     *
     * @param activity
     */
    public static void startAddEmployeeActivity(Activity activity, int requestCode, String duties, String sid) {
        Intent intent = new Intent(activity, SingleFragmentActivity.class);
        intent.putExtra("fragment_key", AddEmployeeFragment.class.getName());
        intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.add_employee));
        intent.putExtra("duties", duties);
        intent.putExtra("sid", sid);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 拨打电话
     */
    public static void requestCallPermissionSuccuss() {
        // Uses whatever the most recent callPhone stored. A null context or an empty number makes
        // this a no-op.
        if (mCallContext != null && !TextUtils.isEmpty(mCallPhone)) {
            Intent intent = new Intent();
            // ACTION_CALL places the call directly instead of opening the dialer, which is why
            // CALL_PHONE has to be granted first. For example, number 123 gives the URI tel:123.
            intent.setAction("android.intent.action.CALL");
            intent.setData(Uri.parse("tel:" + mCallPhone));
            mCallContext.startActivity(intent);
        }
    }

    /**
     * Stores the context and number in static fields so requestCallPermissionSuccuss can dial
     * later, once the grant arrives outside this call. A later call overwrites both. The context
     * must be an Activity, or the cast throws ClassCastException.
     */
    public static void callPhone(Context context, String phoneNumber) {
        mCallContext = context;
        mCallPhone = phoneNumber;
        Activity activity = (Activity) context;
        boolean hasPermissionDismiss = false;//权限曾被拒绝
        // Request code 6 must match the one the grant callback is registered for. When a rationale
        // is due, no request is made here and nothing is dialled.
        if (MPermissions.shouldShowRequestPermissionRationale(activity, "android.permission.CALL_PHONE", 6)) {
            hasPermissionDismiss = true;
        }
        if (!hasPermissionDismiss) {
            //没有申请权限，此时直接请求授权
            MPermissions.requestPermissions(activity, 6, "android.permission.CALL_PHONE");
        }
    }

    public static void callHettpEngine(Context context, String bxurl) {
        // A null or empty URL returns before any intent is built.
        if (bxurl == null || bxurl.length() == 0) {
            return;
        }
        // No new-task flag is set, so the context passed in should be an Activity.
        Intent intent = new Intent(context, WebViewActivity.class);
        WebViewBean webViewBean = new WebViewBean();
        webViewBean.setTheme(WebViewBean.ORANGE);
        webViewBean.setType(WebViewBean.SERACH_NUMBER);
        webViewBean.setUrl(bxurl);
        intent.putExtra("webViewbean", webViewBean);
        context.startActivity(intent);

    }

    public static void startMsgDetailImageActivity(Context context, List<String> list,
                                                   int pos, boolean isForAccount) {
        Intent startImageShower = new Intent(context,
                ContactDetailImageShowerActivity.class);
        startImageShower.putExtra("forImageMsg", true);
        // isForAccout is put only when true, so for false the key is absent rather than set to
        // false.
        if (isForAccount) {
            startImageShower.putExtra("isForAccout", true);
        }
        // The list must actually be an ArrayList, or this cast throws ClassCastException. The
        // context must be an Activity for the result call below.
        startImageShower.putStringArrayListExtra("path", (ArrayList<String>) list);
        startImageShower.putExtra("pos", pos);
        ((Activity) context).startActivityForResult(startImageShower, 1);
    }

    /**
     * 显示图片
     *
     * @param context
     * @param pos
     * @param isForAccount
     */
    public static void startMsgDetailImageActivity(Context context,
                                                   int pos, boolean isForAccount) {
        // This overload sends only the position, with no path list.
        Intent startImageShower = new Intent(context,
                ContactDetailImageShowerActivity.class);
        startImageShower.putExtra("forImageMsg", true);
        if (isForAccount) {
            startImageShower.putExtra("isForAccout", true);
        }
        startImageShower.putExtra("pos", pos);
        ((Activity) context).startActivityForResult(startImageShower, 1);
    }

    /**
     * 转发消息
     *
     * @param messageBean
     */
    public static void startForwardMessage(Activity activity, MessageBean messageBean) {

        Intent intent = new Intent(activity, SendForwardActivity.class);
        intent.putExtra("message_bean", messageBean);
        // Not wrapped in try; launch errors reach the caller.
        activity.startActivityForResult(intent, 1);
    }


    /**
     * 启动会员详情
     *
     * @param activity
     * @param memberBean
     */
    public static void startMemberDetailActivity(Activity activity, MemberBean memberBean) {
        Intent intent = new Intent(activity, MemberDetailActivity.class);
        intent.putExtra("memberbean", memberBean);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void startMemberDetailActivity(Activity activity, MemberBean memberBean, StoreBean storeBean) {
        Intent intent = new Intent(activity, MemberDetailActivity.class);
        intent.putExtra("memberbean", memberBean);
        intent.putExtra("store_bean", storeBean);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 启动会员详情
     *
     * @param context
     */
    public static void startMemberDetailActivity(Context context, String phoneNumber) {
        // The Activity cast sits inside the try, so with a non-Activity context the
        // ClassCastException is logged and nothing opens.
        Intent intent = new Intent();
        intent.setClass(context, MemberDetailActivity.class);
        intent.putExtra("phone_number", phoneNumber);
        try {
            ((Activity) context).startActivityForResult(intent, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * className is resolved inside the calling activity's package. Start failures are not caught
     * here. The caller is finished right after the new screen starts, so it leaves the back stack.
     */
    public static void launcher(Activity activity, String className, String startParamKey, String startParamValue) {
        Intent intent = new Intent();
        intent.setClassName(activity, className);
        // The extra is added only for a non-empty key; startParamValue may still be null.
        if (!TextUtils.isEmpty(startParamKey)) {
            intent.putExtra(startParamKey, startParamValue);
        }
        activity.startActivity(intent);
        activity.finish();
    }

}
