package com.ralrimex.workgroup.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import com.ralrimex.workgroup.WechatFuns.fragment.WechatFunsManagerListFragment;
import com.ralrimex.workgroup.activity.AddStoreDialogActivity;
import com.ralrimex.workgroup.activity.BusinessRegisterActivity;
import com.ralrimex.workgroup.activity.PayForAddStoreActivityDialog;
import com.ralrimex.workgroup.activity.PayForRegisterWorkGroupActivityDialog;
import com.ralrimex.workgroup.activity.WebViewActivity;
import com.ralrimex.workgroup.activity.WebViewActivityDialog;
import com.ralrimex.workgroup.activity.WorkGroupListActivity;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.beans.WebViewBean;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.fragment.AuthorityAidMemberListFragment;
import com.ralrimex.workgroup.fragment.ChooseStoreListFragment;
import com.ralrimex.workgroup.fragment.CommonSettingFragment;
import com.ralrimex.workgroup.fragment.CommonSettingStoreManagerFragment;
import com.ralrimex.workgroup.fragment.CompanyDetailFragment;
import com.ralrimex.workgroup.fragment.EmployeeSettingFragment;
import com.ralrimex.workgroup.fragment.MicroMarketingSettingFragment;
import com.ralrimex.workgroup.fragment.NoviceAddEmployeeForBossFragment;
import com.ralrimex.workgroup.fragment.NoviceInviteEmployeeFragment;
import com.ralrimex.workgroup.main.MainActivity;
import com.ralrimex.workgroup.main.PayBossActivity;
import com.ralrimex.workgroup.main.PayMemberActivity;
import com.ralrimex.workgroup.main.PayStoreCompanyDataActivity;
import com.ralrimex.workgroup.main.SingleFragmentActivity;
import com.ralrimex.workgroup.member.activity.SingleChoiceMemberFragmentActivity;
import com.ralrimex.workgroup.member.fragment.MemberContactsMultiSelectFragment;
import com.ralrimex.workgroup.member.fragment.MemberContactsSingleSelectFragment;
import com.ralrimex.workgroup.member.fragment.MemberNumberGroupListFragment;
import com.ralrimex.workgroup.message.base.ChattingActivity;
import com.ralrimex.workgroup.redbag.fragment.RedBagSettingFragment;
import com.ralrimex.workgroup.sendweixin.activity.SendWeiXinMainActivity;
import com.ralrimex.workgroup.sendweixin.fragment.SendWeiXinMainFragment;
import com.ralrimex.workgroup.store.fragment.AddStoreFragment;
import com.ralrimex.workgroup.store.fragment.StoreDetailsFragment;
import com.ralrimex.workgroup.tuoke.beans.StoreCompanyData;
import com.ralrimex.wq.message.R;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * These are static launchers. Most open SingleFragmentActivity with "fragment_key" set to a
 * fragment's full class name and "activity_title_key" set to the screen title. Most catch launch
 * exceptions and only print them, so the caller is not told when a screen fails to open.
 */
public class NavigateUtil {
    public static void startMultiChoiceMemberContacts(Activity activity, List<MemberBean> unselectMemberlist,
                                                      int requestCode) {
        Intent intent = new Intent(activity, SingleFragmentActivity.class);
        // The key holds the class name as a String, so renaming or moving the fragment class
        // changes this value.
        intent.putExtra("fragment_key", MemberContactsMultiSelectFragment.class.getName());
        intent.putExtra("activity_title_key", "新增员工");
        Bundle bundle = new Bundle();
        // List is an interface, so this cast is checked at run time: a list type that is not
        // Serializable throws ClassCastException here, before the try, and the caller gets the
        // exception. A null list passes through.
        bundle.putSerializable("unselect_list_member_bean", (Serializable) unselectMemberlist);
        intent.putExtras(bundle);
        try {
            // The result comes back to activity under the caller's requestCode.
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startSingleChoiceMemberContacts(Activity activity, List<MemberBean> unselectMemberlist,
                                                       int requestCode) {
        Intent intent = new Intent(activity, SingleFragmentActivity.class);
        intent.putExtra("fragment_key", MemberContactsSingleSelectFragment.class.getName());
        intent.putExtra("activity_title_key", ResourceUtil
                .getStringById(R.string.choice_employee));
        Bundle bundle = new Bundle();
        bundle.putSerializable("unselect_list_member_bean", (Serializable) unselectMemberlist);
        intent.putExtras(bundle);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startRedbagSettingActivity(Activity activity, StoreBean storeBean) {
        Intent intent = new Intent(activity, SingleFragmentActivity.class);
        intent.putExtra("fragment_key", RedBagSettingFragment.class.getName());
        intent.putExtra("store_bean", storeBean);
        intent.putExtra("activity_title_key", "自动拓客设置");
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startMemberNumberGroupActivity(Activity activity, List<MemberBean> memberList, String title) {
        Intent intent = new Intent(activity, SingleFragmentActivity.class);
        intent.putExtra("fragment_key", MemberNumberGroupListFragment.class.getName());
        intent.putExtra("activity_title_key", title);
        Bundle bundle = new Bundle();
        // The cast is checked at run time before the try; a non-Serializable list throws
        // ClassCastException to the caller.
        bundle.putSerializable("list_memberbean", (Serializable) memberList);
        intent.putExtras(bundle);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startSingleChoiceMemberListActivity(Activity activity, int requestCode, String duties,
                                                           StoreBean storeBean, boolean isQueryFree,
                                                           List<MemberBean> unselectMemberlist) {
        Intent intent = new Intent(activity, SingleChoiceMemberFragmentActivity.class);
        // This target is its own activity, not SingleFragmentActivity, so no fragment_key is sent.
        intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.choice_employee));
        intent.putExtra("duties", duties);
        intent.putExtra("store_bean", storeBean);
        intent.putExtra("is_query_free", isQueryFree);
        // The cast has the same run-time check as in startMultiChoiceMemberContacts; here the list
        // goes straight into the Intent without a Bundle.
        intent.putExtra("unselect_list_member_bean", (Serializable) unselectMemberlist);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startAuthrityAidMemberListSettingActivity(Activity activity, int aid, StoreBean storeBean) {
        Intent intent = new Intent(activity, SingleFragmentActivity.class);
        intent.putExtra("fragment_key", AuthorityAidMemberListFragment.class.getName());
        intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string
                .authrity_member));
        Bundle bundle = new Bundle();
        bundle.putSerializable("store_bean", storeBean);
        // aid goes in as a String, so the receiving side must read it with getString; getInt on
        // this key would not find an int.
        bundle.putString("aid", String.valueOf(aid));
        intent.putExtras(bundle);
        try {
            // Request code 1 is shared by most launchers in this class, so onActivityResult cannot
            // tell which screen returned from the code alone.
            activity.startActivityForResult(intent, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startToPayStoreActivity(Activity activity) {
        // There is no try/catch here, so a launch failure such as ActivityNotFoundException
        // reaches the caller.
        activity.startActivity(new Intent(activity, PayForAddStoreActivityDialog.class));

    }

    public static void startEmployeeSettingActivity(Activity activity, StoreBean storeBean) {
        Intent intent = new Intent(activity, SingleFragmentActivity.class);
        intent.putExtra("fragment_key", EmployeeSettingFragment.class.getName());
        intent.putExtra("activity_title_key", ResourceUtil
                .getStringById(R.string.employees_manage_setting));
        Bundle bundle = new Bundle();
        bundle.putSerializable("store_bean", storeBean);
        intent.putExtras(bundle);
        try {
            activity.startActivityForResult(intent, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startStoreDetailsActivity(Activity activity, StoreBean storeBean) {
        Intent intent = new Intent(activity, SingleFragmentActivity.class);
        intent.putExtra("fragment_key", StoreDetailsFragment.class.getName());
        intent.putExtra("activity_title_key", ResourceUtil
                .getStringById(R.string.store_detail));
        Bundle bundle = new Bundle();
        bundle.putSerializable("store_bean", storeBean);
        intent.putExtras(bundle);
        try {
            activity.startActivityForResult(intent, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startCommonSettingStoreManagerActivity(Activity activity) {
        Intent intent = new Intent(activity, SingleFragmentActivity.class);
        intent.putExtra("fragment_key", CommonSettingStoreManagerFragment.class.getName());
        // The title comes from com.ralrimex.inoutstock.R, not this module's R, so the string must
        // exist in that package.
        intent.putExtra("activity_title_key", ResourceUtil
                .getStringById(com.ralrimex.inoutstock.R.string.store_setting));
        try {
            activity.startActivityForResult(intent, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 汉字乱码编码处理
     */
    public static String decodeChForBD(String ch, String encoding) {
        // Null or empty input returns "" without calling the encoder.
        if (ch == null || ch.length() == 0) {
            return "";
        }
        String result = "";
        try {
            // This percent-encodes rather than decodes. For example, "a b" with "UTF-8" gives
            // "a+b", and 汉 gives "%E6%B1%89". An unknown encoding name prints the trace and
            // returns "", the same as empty input.
            result = URLEncoder.encode(ch, encoding);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 打开网页
     */
    public static void startWebViewForHtml(Activity activity, WebViewBean webViewBean) {
        // A null bean or a null or empty URL returns without starting anything, so callers get no
        // feedback for a missing URL.
        if (webViewBean == null || TextUtils.isEmpty(webViewBean.getUrl()) || webViewBean.getUrl().length() == 0) {
            return;
        }
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("webViewbean", webViewBean);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开网页
     */
    public static void startWebViewForHtml(Activity activity, WebViewBean webViewBean, boolean isCheckFirstLanch) {
        // Same guard as the two-argument overload; isCheckFirstLanch is sent only when a URL is
        // present.
        if (webViewBean == null || TextUtils.isEmpty(webViewBean.getUrl()) || webViewBean.getUrl().length() == 0) {
            return;
        }
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("webViewbean", webViewBean);
        intent.putExtra("isCheckFirstLanch", isCheckFirstLanch);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startWebVieActivity(Activity activity, WebViewBean webViewBean) {
        // Unlike startWebViewForHtml, there is no check on the bean or its URL here; a null bean
        // is sent as is.
        Intent intent = new Intent(activity, WebViewActivityDialog.class);
        intent.putExtra("webViewbean", webViewBean);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 增加门店
     */
    public static void startAddStoreDialogActivity(Activity activity, CompanyBean companyBean, int amount) {
        Intent intent = new Intent(activity, AddStoreDialogActivity.class);
        intent.putExtra("companyBean", companyBean);
        // amount is sent as an int extra and must be read with getIntExtra.
        intent.putExtra("amount", amount);
        try {
            activity.startActivityForResult(intent, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 付款弹窗
     */
    public static void startPayWorkGroup(Activity activity, CompanyBean companyBean) {
        Intent intent = new Intent(activity, PayForRegisterWorkGroupActivityDialog.class);
        intent.putExtra("companyBean", companyBean);
        try {
            activity.startActivityForResult(intent, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * boss 成为vip
     */
    public static void startPayVip(Activity activity, String sid, boolean isshowaddmemberdialog) {
        Intent intent = new Intent(activity, PayBossActivity.class);
        // This overload sends only sid. The list overload sends only store_list_bean, so the
        // receiver sees one or the other.
        intent.putExtra("sid", sid);
        intent.putExtra("isshowaddmemberdialog", isshowaddmemberdialog);
        try {
            activity.startActivityForResult(intent, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * boss 成为vip
     */
    public static void startPayVip(Activity activity, List<StoreBean> storeBeans,boolean isshowaddmemberdialog) {
        Intent intent = new Intent(activity, PayBossActivity.class);
        intent.putExtra("isshowaddmemberdialog", isshowaddmemberdialog);
        // The Serializable cast runs before the try, so a list type that is not Serializable
        // throws to the caller.
        intent.putExtra("store_list_bean",(Serializable)storeBeans);
        try {
            activity.startActivityForResult(intent, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 员工 成为vip
     */
    public static void startPayMember(Activity activity, MemberBean memberBean) {
        Intent intent = new Intent(activity, PayMemberActivity.class);
        intent.putExtra("member_bean", memberBean);
        try {
            activity.startActivityForResult(intent, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 门店统计
     */
    public static void startPayStoreCompanyData(Activity activity, StoreCompanyData storeCompanyData, StoreBean storeBean, String title) {
        Intent intent = new Intent(activity, PayStoreCompanyDataActivity.class);
        intent.putExtra("storecompanydata", storeCompanyData);
        intent.putExtra("store_bean", storeBean);
        intent.putExtra("title", title);
        try {
            activity.startActivityForResult(intent, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开微信营销
     */
    public static void startSendWeiXinActivity(Activity activity, StoreBean storeBean) {
        Intent intent = new Intent(activity, SendWeiXinMainActivity.class);
        // fragment_key is sent to SendWeiXinMainActivity as well, not only to
        // SingleFragmentActivity.
        intent.putExtra("fragment_key", SendWeiXinMainFragment.class.getName());
        intent.putExtra("store_bean", storeBean);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开微信粉丝
     */
    public static void startWeChatFunsActivity(Activity activity, StoreBean storeBean) {
        Intent intent = new Intent(activity, SingleFragmentActivity.class);
        intent.putExtra("fragment_key", WechatFunsManagerListFragment.class.getName());
        intent.putExtra("activity_title_key", "微信粉丝");
        intent.putExtra("store_bean", storeBean);
        // This launch is not wrapped in try/catch, unlike the similar launchers, so failures
        // propagate.
        activity.startActivity(intent);
    }

    /**
     * 打开门店选择列表
     */
    public static void startChooseStoreListActivity(Activity activity,int choice_store_type,String startpage) {
        Intent intent = new Intent(activity, SingleFragmentActivity.class);
        intent.putExtra("fragment_key", ChooseStoreListFragment.class.getName());
        intent.putExtra("activity_title_key", "所有分支机构");
        Bundle bundle=new Bundle();
        // choice_store_type is an int in the Bundle and must be read as an int.
        bundle.putInt("choice_store_type", choice_store_type);
        // A null startpage is stored as null; the receiver must handle a missing value.
        bundle.putString("startpage",startpage);
        intent.putExtras(bundle);
        try {
            activity.startActivityForResult(intent, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开微信营销
     */
    public static void startSendWeiXinActivity(Activity activity, StoreBean storeBean,String startpage) {
        Intent intent = new Intent(activity, SendWeiXinMainActivity.class);
        intent.putExtra("fragment_key", SendWeiXinMainFragment.class.getName());
        intent.putExtra("store_bean", storeBean);
        // startpage is set here and again through the Bundle under the same key with the same
        // value, so the extra holds startpage either way.
        intent.putExtra("startpage", startpage);
        Bundle bundle=new Bundle();
        bundle.putString("startpage", startpage);
        intent.putExtras(bundle);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //调用系统短信发送
    public static void sendSms( Activity activity,String number,String msg){
        // number is appended without encoding; a null number becomes the literal text
        // "smsto:null".
        Uri smsToUri = Uri.parse("smsto:" + number);
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        intent.putExtra("sms_body", msg);
        // An ActivityNotFoundException from a device with no app for SENDTO reaches the caller,
        // because this overload has no try/catch.
        activity.startActivity(intent);
    }

    //调用系统短信发送
    public static void sendSms( Activity activity,String number){
        Uri smsToUri = Uri.parse("smsto:" + number);
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendSmsWithBody(Context mContext, String phone, String apkPath) {
        Intent msg = new Intent(Intent.ACTION_SENDTO);
        msg.setData(Uri.parse("smsto:" + phone));
        // apkPath is used only as the text of the message body.
        msg.putExtra("sms_body", apkPath);
        try {
            // No FLAG_ACTIVITY_NEW_TASK is added, so mContext should be an Activity. With another
            // Context the launch throws, the catch only prints it, and nothing opens.
            mContext.startActivity(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendSmsWithBody(Context context, String content) {
        // No recipient is set; the SMS app chosen by this MIME type asks the user for one.
        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
        sendIntent.putExtra("sms_body", content);
        sendIntent.setType("vnd.android-dir/mms-sms");
        try {
            // As above, context should be an Activity; otherwise the launch fails into the catch
            // and the user sees nothing.
            context.startActivity(sendIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startMicroMarketingCommonSettingActivity(Activity activity, StoreBean storeBean) {
        Intent intent = new Intent(activity, SingleFragmentActivity.class);
        intent.putExtra("fragment_key", MicroMarketingSettingFragment.class.getName());
        intent.putExtra("activity_title_key", "微商城设置");
        Bundle bundle = new Bundle();
        bundle.putSerializable("store_bean", storeBean);
        intent.putExtras(bundle);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startNoviceAddEmployeeActivity(Activity activity, StoreBean storeBean, boolean isBoss,boolean is_from_contact) {
        Intent intent = new Intent(activity, SingleFragmentActivity.class);
        intent.putExtra("fragment_key", NoviceAddEmployeeForBossFragment.class.getName());
        // isBoss picks the title and is also sent as is_boss, so both stay consistent.
        if (isBoss) {
            intent.putExtra("activity_title_key",
                    ResourceUtil.getStringById(R.string.noviec_upload_emplyoee_for_boss));
        } else {
            intent.putExtra("activity_title_key",
                    ResourceUtil.getStringById(R.string.noviec_upload_emplyoee));
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("store_bean", storeBean);
        bundle.putBoolean("is_boss", isBoss);
        bundle.putBoolean("is_from_contact", is_from_contact);
        intent.putExtras(bundle);
        try {
            activity.startActivityForResult(intent, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startNoviceInviteEmployeeActivity(Activity activity, StoreBean storeBean) {
        Intent intent = new Intent(activity, SingleFragmentActivity.class);
        intent.putExtra("fragment_key", NoviceInviteEmployeeFragment.class.getName());
        intent.putExtra("activity_title_key",
                ResourceUtil.getStringById(R.string.noviec_upload_emplyoee));

        Bundle bundle = new Bundle();
        bundle.putSerializable("store_bean", storeBean);
        intent.putExtras(bundle);
        try {
            activity.startActivityForResult(intent, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startBusinessRegisterActivity(Activity activity) {
        Intent intent = new Intent(activity, BusinessRegisterActivity.class);
        try {
            // 1553 differs from the 1 used elsewhere, so this result can be told apart in
            // onActivityResult.
            activity.startActivityForResult(intent, 1553);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 工作圈详情
     */
    public static void startCompanyDetailActivity(Context ctx, CompanyBean bean, boolean is_show_add_company) {
        Intent intent = new Intent(ctx, SingleFragmentActivity.class);
        intent.putExtra("fragment_key", CompanyDetailFragment.class.getName());
        // bean is dereferenced before the try, so a null bean throws NullPointerException to the
        // caller instead of being caught.
        intent.putExtra("activity_title_key", bean.getName());
        Bundle bundle = new Bundle();
        bundle.putSerializable("companyBean", bean);
        bundle.putBoolean("is_show_add_company", is_show_add_company);
        intent.putExtras(bundle);
        // The caller may pass a non-Activity Context such as the application context, and Android
        // refuses to start an activity from one without FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            ctx.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 工作圈详情
     */
    public static void startCompanyDetailActivity(Context ctx, CompanyBean bean) {
        Intent intent = new Intent(ctx, SingleFragmentActivity.class);
        intent.putExtra("fragment_key", CompanyDetailFragment.class.getName());
        intent.putExtra("activity_title_key", bean.getName());
        Bundle bundle = new Bundle();
        bundle.putSerializable("companyBean", bean);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            ctx.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 打开常规设置
     */
    public static void startCommonSettingActivity(Activity activity) {
        Intent intent = new Intent(activity, SingleFragmentActivity.class);
        intent.putExtra("fragment_key", CommonSettingFragment.class.getName());
        intent.putExtra("activity_title_key",
                ResourceUtil.getStringById(R.string.common_setting));

        try {
            activity.startActivityForResult(intent, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void toAddStoreActivity(Activity activity) {
        Intent intent = new Intent(activity, SingleFragmentActivity.class);
        intent.putExtra("fragment_key", AddStoreFragment.class.getName());
        intent.putExtra("activity_title_key",
                ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.add_store));
        // The Bundle is empty, so putExtras adds nothing beyond the two extras above.
        Bundle bm = new Bundle();
        intent.putExtras(bm);
        try {
            activity.startActivityForResult(intent, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startWorkGroupListActivity(Activity activity) {
        Intent intent = new Intent(activity, WorkGroupListActivity.class);
        // iscanback is always true from this launcher.
        intent.putExtra("iscanback", true);
        try {
            // The result arrives under MainActivity.REQUEST_CODE_ONE, not the 1 used by the other
            // launchers.
            activity.startActivityForResult(intent, MainActivity.REQUEST_CODE_ONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startChatting(Activity activity, String toNumber, String toName , int chattype,String tcid,boolean wechatfuns) {
        Intent intent = new Intent(activity, ChattingActivity.class);
        intent.putExtra("tonumber", toNumber);
        intent.putExtra("toname",toName);
        intent.putExtra("chattype",chattype);
        intent.putExtra("tcid",tcid);
        intent.putExtra("iswechatfuns",wechatfuns);
        // There is no try/catch, so a failed launch propagates to the caller.
        activity.startActivity(intent);
    }

}
