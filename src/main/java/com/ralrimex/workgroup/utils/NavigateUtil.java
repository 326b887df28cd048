package com.ralrimex.workgroup.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.workgroup.WechatFuns.beans.CustomerProfileBean;
import com.ralrimex.workgroup.WechatFuns.beans.WechatFunsBeans;
import com.ralrimex.workgroup.activity.EditRedBagGoodsActivity;
import com.ralrimex.workgroup.activity.NoCommentReminderMoreDialogActivity;
import com.ralrimex.workgroup.activity.PlayVideoActivity;
import com.ralrimex.workgroup.activity.ShowUpdateDialog;
import com.ralrimex.workgroup.activity.TopBarDropFragmentActivity;
import com.ralrimex.workgroup.activity.TransferRedBagReceiveLocaseLimitActivity;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.GoodsBean;
import com.ralrimex.workgroup.baselibrary.beans.MessageBean;
import com.ralrimex.workgroup.baselibrary.beans.NursingBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.beans.AdvertorialBasicsBean;
import com.ralrimex.workgroup.beans.AdvertorialExecuteBean;
import com.ralrimex.workgroup.beans.InviteMemberBean;
import com.ralrimex.workgroup.beans.RegulationsBean;
import com.ralrimex.workgroup.beans.ServiceItemBean;
import com.ralrimex.workgroup.beans.VersionProp;
import com.ralrimex.workgroup.customer.activity.ShowCustomerProfileTabActivity;
import com.ralrimex.workgroup.customer.fragment.CustomerContactsMultiSelectFragment;
import com.ralrimex.workgroup.customer.fragment.CustomerMemoRecordTabFragment;
import com.ralrimex.workgroup.fragment.FileManagementFragment;
import com.ralrimex.workgroup.fragment.ManagementSystemSettingFragment;
import com.ralrimex.workgroup.fragment.RedBagUsedGoodsListFragment;
import com.ralrimex.workgroup.fragment.RewardManagementFragment;
import com.ralrimex.workgroup.fragment.WechatFunsForwardRedbagRecordFragment;
import com.ralrimex.workgroup.main.SingleFragmentActivity;
import com.ralrimex.workgroup.member.fragment.BossApprovalFragment;
import com.ralrimex.workgroup.member.fragment.MembersContactsMultiSelectFragment;
import com.ralrimex.workgroup.morningmeeting.activity.AddMorningMeetingDetailActivityDialog;
import com.ralrimex.workgroup.morningmeeting.beans.MorningMeetingBean;
import com.ralrimex.workgroup.nursing.activity.NursingRecordActivity;
import com.ralrimex.workgroup.redbag.beans.RedBagsUsedBean;
import com.ralrimex.workgroup.redpaper.activity.TransparentActivityForSendRedBag;
import com.ralrimex.workgroup.shoutu.beans.MemberWallet;
import com.ralrimex.workgroup.shoutu.fragment.EditPayPasswordFragment;
import com.ralrimex.workgroup.shoutu.fragment.PayPasswordSettingFragment;
import com.ralrimex.workgroup.softtalk.AcvertorailTalkDetailFragment;
import com.ralrimex.workgroup.softtalk.AdsDetailPreviewActivity;
import com.ralrimex.workgroup.softtalk.CompanyAdvertisingDetaiActivity;
import com.ralrimex.workgroup.softtalk.EmploeeAdvertorialTalkFragment;
import com.ralrimex.workgroup.softtalk.SoftTalkActivity;
import com.ralrimex.workgroup.zeroDetails.AllSoftTalkActivity;
import com.ralrimex.wq.message.R;

import java.io.Serializable;
import java.util.List;

/**
 * 用于页面之间跳转
 */
public class NavigateUtil {

	private static String mCallPhone;
	private static Context mCallContext;

	public static void startPlayVideoActivity(Activity activity, String resId) {
		Intent intent = new Intent(activity, PlayVideoActivity.class);
		intent.putExtra("path", resId);
		activity.startActivity(intent);
		// This must follow startActivity directly for the enter and exit animations to apply to
		// this transition.
		activity.overridePendingTransition(R.anim.slide_bottom_in, R.anim.alpha_out);
	}


	public static void callPhone(Activity activity, String phone) {
		Intent intent = new Intent(Intent.ACTION_DIAL);
		// ACTION_DIAL only opens the dialer with the number filled in and never places the call.
		// The prefix is concatenated as is, so a null phone gives "tel:null". There is no try
		// here, so a device with no dialer throws ActivityNotFoundException to the caller.
		Uri data = Uri.parse("tel:" + phone);
		intent.setData(data);
		activity.startActivity(intent);
	}

	public static void startAdvertorialTalkDetailFragmentActivity(Activity activity, AdvertorialExecuteBean advertorialExecuteBean) {
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		// fragment_key holds the fragment's class name as a string, so the fragment is chosen at
		// run time rather than by a compile-time reference.
		intent.putExtra("fragment_key", AcvertorailTalkDetailFragment.class.getName());
		intent.putExtra("activity_title_key", "阅读详情");
		Bundle bundle = new Bundle();
		bundle.putSerializable("advertorial_execute_bean", advertorialExecuteBean);
		intent.putExtras(bundle);
		// Any launch failure, including a missing target, is only printed. The caller gets no
		// signal that nothing opened.
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * 打开软文的各个商圈界面
	 * 
	 * @param activity
	 * @param storeBean
	 */
	public static void startSoftTalkActivity(Activity activity, StoreBean storeBean) {
		Intent intent = new Intent(activity, SoftTalkActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", storeBean);
		intent.putExtras(bundle);
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 打开软文的三级界面
	 * 
	 * @param activity
	 * @param storeBean
	 */
	public static void startAllSoftTalkActivity(Activity activity, StoreBean storeBean) {
		Intent intent = new Intent(activity, AllSoftTalkActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", storeBean);
		intent.putExtras(bundle);
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void startEmlployeeAdvertorialTalkFragmentActivity(Activity activity, AdvertorialExecuteBean advertorialExecuteBean) {
		Intent intent = new Intent(activity, TopBarDropFragmentActivity.class);
		intent.putExtra("fragment_key", EmploeeAdvertorialTalkFragment.class.getName());
		intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.advertorial_talk));
		Bundle bundle = new Bundle();
		bundle.putSerializable("advertorial_execute_bean", advertorialExecuteBean);
		intent.putExtras(bundle);
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void startPreviewDetailActivity(Activity activity, AdvertorialBasicsBean advertorialBasicsBean) {
		Intent intent = new Intent(activity, AdsDetailPreviewActivity.class);
		intent.putExtra("advertorial_basics_bean", advertorialBasicsBean);
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void startShowCompanyAdvertisingDetaiActivity(Activity activity, AdvertorialBasicsBean advertorialBasicsBean, int requestCode) {
		Intent intent = new Intent(activity, CompanyAdvertisingDetaiActivity.class);
		intent.putExtra("advertorial_basics_bean", advertorialBasicsBean);
		try {
			// The result returns to activity's onActivityResult with the caller's requestCode. The
			// overload below starts the same screen with no result expected.
			activity.startActivityForResult(intent,requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void startShowCompanyAdvertisingDetaiActivity(Activity activity, AdvertorialBasicsBean advertorialBasicsBeans) {
		Intent intent = new Intent(activity, CompanyAdvertisingDetaiActivity.class);
		intent.putExtra("advertorial_basics_bean", advertorialBasicsBeans);
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void startMultiChoiceMembersListActivity(Activity activity, String sid, int requestCode) {
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", MembersContactsMultiSelectFragment.class.getName());

		Bundle bundle = new Bundle();
		bundle.putString("sid", sid);
		// The title goes in the bundle rather than directly on the intent. After putExtras both
		// end up in the same extras, so it is found under the same key either way.
		bundle.putString("activity_title_key", ResourceUtil.getStringById(R.string.multi_choice_employee));
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 通过Activity方式弹出Dialog用来更新
	 * 
	 * @param context
	 * @param prop
	 */
	public static void startUpdateDialogActivity(Context context, VersionProp prop) {
		Intent intent = new Intent(context, ShowUpdateDialog.class);
		// The context may be a non-Activity one here, and starting an activity from such a context
		// without FLAG_ACTIVITY_NEW_TASK throws. This call is not wrapped in a try, so any launch
		// failure reaches the caller.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("VersionProp", prop);
		context.startActivity(intent);
	}
	
	/**
	 * Context must be an Activity, because no FLAG_ACTIVITY_NEW_TASK is set. A start from any
	 * other context fails inside the try and opens nothing.
	 */
	public static void startPayPasswordSettingActivity(Context context,MemberWallet wallet){
		Intent intent = new Intent(context, SingleFragmentActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("wallet", wallet);
		intent.putExtras(bundle);
		intent.putExtra("fragment_key",PayPasswordSettingFragment.class.getName());
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same precondition on context as above. editType is passed through as an int with no range
	 * check here.
	 */
	public static void startEditPayPasswordActivity(Context context,int editType,MemberWallet wallet){
		Intent intent = new Intent(context, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", EditPayPasswordFragment.class.getName());
		
		Bundle bundle = new Bundle();
		bundle.putInt("editType", editType);
		bundle.putSerializable("wallet", wallet);
		intent.putExtras(bundle);
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	

	public static void startSingleChoiceMember(Activity activity,int requestCode, String sid, String duty_id) {
		Intent intent = new Intent();
		// setClassName with the caller's package resolves the target by its name string at run
		// time, so the compiler does not catch a renamed class. An undeclared target throws
		// ActivityNotFoundException, which the catch below absorbs.
		intent.setClassName(activity, "com.ralrimex.workgroup.member.activity.SingleChoiceMemberFragmentActivity");

		String activity_title_key = ResourceUtil.getStringById(R.string.choice_employee);
		intent.putExtra("activity_title_key", activity_title_key);
		Bundle bundle = new Bundle();
		bundle.putString("sid", sid);
		bundle.putString("duty_id", duty_id);
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent,requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void startSingleChoiceMember(Activity activity,int requestCode, String sid, String duty_id,String title) {
		Intent intent = new Intent();
		// This overload opens the same target as the one above. The caller's title is used
		// verbatim in place of the choice_employee string.
		intent.setClassName(activity, "com.ralrimex.workgroup.member.activity.SingleChoiceMemberFragmentActivity");

		String activity_title_key = title;
		intent.putExtra("activity_title_key", activity_title_key);
		Bundle bundle = new Bundle();
		bundle.putString("sid", sid);
		bundle.putString("duty_id", duty_id);
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent,requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void startFileManagementActivity(Activity activity, RegulationsBean regulationsBean) {
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", FileManagementFragment.class.getName());

		// getName() is called before the try, so a null regulationsBean throws
		// NullPointerException to the caller.
		String activity_title_key = regulationsBean.getName();
		intent.putExtra("activity_title_key", activity_title_key);
		Bundle bundle = new Bundle();
		bundle.putSerializable("regulations_bean", regulationsBean);
		intent.putExtras(bundle);
		try {
			// The request code is always 1 here, as in several other methods. A caller launching
			// more than one of them cannot tell the results apart by request code alone.
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void startRewardManagementActivity(Activity activity, RegulationsBean regulationsBean) {
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", RewardManagementFragment.class.getName());

		String activity_title_key = regulationsBean.getName();
		intent.putExtra("activity_title_key", activity_title_key);
		Bundle bundle = new Bundle();
		bundle.putSerializable("regulations_bean", regulationsBean);
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void startManagementSystemSettingActivity(Activity activity, StoreBean storeBean) {
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", ManagementSystemSettingFragment.class.getName());
		String activity_title_key = ResourceUtil.getStringById(R.string.management_system);
		intent.putExtra("activity_title_key", activity_title_key);

		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", storeBean);
		intent.putExtras(bundle);

		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void startManagementSystemSettingActivity(Context context, StoreBean storeBean) {
		Intent intent = new Intent(context, SingleFragmentActivity.class);
		// setFlags replaces any flags already on the intent. NEW_TASK lets this overload start
		// from a non-Activity context, which the Activity overload above does not need.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("fragment_key", ManagementSystemSettingFragment.class.getName());
		String activity_title_key = ResourceUtil.getStringById(R.string.management_system);
		intent.putExtra("activity_title_key", activity_title_key);

		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", storeBean);
		intent.putExtras(bundle);

		try {
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void startMultiChoiceContacts(Activity activity, List<CustomerBean> excludeCustomerBeans, int requestCode) {
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", CustomerContactsMultiSelectFragment.class.getName());
		intent.putExtra("activity_title_key", "新增客户");
		intent.putExtra("isAddCustomer", true);
		// The exclusion list goes through IntentDataUtils rather than the intent, so it is not
		// serialized into the extras; it must be set before the launch below so the picker can
		// find it when it opens.
		IntentDataUtils.getInstance().setExcludeBeans(excludeCustomerBeans);
		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 选择客户共享
	 * 
	 * @param activity
	 * @param excludeCustomerBeans
	 * @param requestCode
	 */
	public static void startMultiChoiceContactsToShare(Activity activity, List<CustomerBean> excludeCustomerBeans, int requestCode) {
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", CustomerContactsMultiSelectFragment.class.getName());
		intent.putExtra("activity_title_key", "选择要共享的人");
		// Same hand-off as the add-customer picker; this variant differs only in its title and in
		// leaving out isAddCustomer.
		IntentDataUtils.getInstance().setExcludeBeans(excludeCustomerBeans);
		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @param context
	 * @param messageBean
	 * @param nursingBean
	 *            <br>
	 *            打开修改护理记录界面
	 */
	public static void startNursingRecordActivity(Context context, MessageBean messageBean, NursingBean nursingBean) {
		// Context must be an Activity for the same reason, since no NEW_TASK flag is set.
		Intent intent = new Intent(context, NursingRecordActivity.class);
		intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.modify_nursing));
		intent.putExtra("message_bean", messageBean);
		intent.putExtra("nursing_bean", nursingBean);
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 透明界面SendRedActivity 跳转编辑页面
	 * 
	 * @param activity
	 * @param send_type
	 * @param batchid
	 */
	public static void startTransparentActivityForSendRedBag(Activity activity, String send_type, String batchid) {
		Intent intent = new Intent(activity, TransparentActivityForSendRedBag.class);
		Bundle bundle = new Bundle();
		bundle.putString("send_type", send_type);
		bundle.putString("batchid", batchid);
		intent.putExtras(bundle);
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 接收空投当地限制
	 * 
	 * @param acitvity
	 * @param contentJson
	 * @param bottomname
	 */
	public static void startTransferRedBagReceiveLocaseLimitActivity(Activity acitvity, String contentJson, String bottomname) {
		// contentJson is passed on as a raw string and is not parsed here.
		Intent intent = new Intent(acitvity, TransferRedBagReceiveLocaseLimitActivity.class);
		intent.putExtra("contentJson", contentJson);
		intent.putExtra("bottomname", bottomname); 
		try {  
			acitvity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 继续跳转到点击进入的窗口
	 */
	public static void startNoCommentReminderMoreDialogActivity(Activity activity, List<ServiceItemBean> listServiceItemBean) {
		Intent intent = new Intent(activity, NoCommentReminderMoreDialogActivity.class);
		Bundle bundle = new Bundle();
		// The cast is checked at run time and sits outside the try, so a list type that is not
		// Serializable throws ClassCastException to the caller instead of being swallowed.
		bundle.putSerializable("list_service_item_bean", (Serializable) listServiceItemBean);
		intent.putExtras(bundle);
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 闹钟
	 * 
	 * @param activity
	 * @param messageBean
	 * @param id
	 * @param isStartBell
	 */
	public static void startTransferActivityForTimePicker(Activity activity, MessageBean messageBean, String id, boolean isStartBell) {
		Intent intent = new Intent();
		// The component package is taken from activity, so this class from another package must be
		// declared in this app's manifest to resolve. The id is stored under "bicode".
		intent.setClassName(activity, "com.ralrimex.inoutstock.timepickview.TransferActivityForTimePicker");

		Bundle bundle = new Bundle();
		bundle.putSerializable("message_bean", messageBean);
		bundle.putBoolean("is_start_bell", isStartBell);
		bundle.putString("bicode", id);
		intent.putExtras(bundle);
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			// e.getMessage() can be null, for example for an exception built without a message.
			LogUtil.d("Exception",e.getMessage());
		}
	}

	public static void startCloudExamineActivity(Activity activity) {
		Intent intent = new Intent();
		// This target is resolved by name in the same way, and the request code is fixed at 1.
		intent.setClassName(activity, "com.ralrimex.cloudexamine.activity.CloudExamineMianActivity");
		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void startMorningMeetingDetailActivityDialog(Activity activity, MorningMeetingBean morningMeetingBean, MessageBean messageBean) {
		Intent intent = new Intent(activity, AddMorningMeetingDetailActivityDialog.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("morning_meeting_bean", morningMeetingBean);
		intent.putExtra("message_bean", messageBean);

		Bundle bundle = new Bundle();
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void startBossApprovalActivity(Activity activity, InviteMemberBean invite_member, MessageBean messageBean) {
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", BossApprovalFragment.class.getName());
		String activity_title = ResourceUtil.getStringById(R.string.noviec_boos_approval);
		intent.putExtra("activity_title_key", activity_title);

		Bundle bundle = new Bundle();
		bundle.putSerializable("invite_member", invite_member);
		bundle.putSerializable("message_bean", messageBean);
		intent.putExtras(bundle);

		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	public static void startRedBagUsedGoodsListFragmentActivity(Activity activity, RedBagsUsedBean redBagsUsedBean) {
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", RedBagUsedGoodsListFragment.class.getName());
		String activity_title = ResourceUtil.getStringById(R.string.goods);
		intent.putExtra("activity_title_key", activity_title);

		Bundle bundle = new Bundle();
		bundle.putSerializable("RedBagsExpenceBean", redBagsUsedBean);
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent,1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void startCustomerMemoRecordActivity(Activity activity, CustomerBean customerBean2) {
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", CustomerMemoRecordTabFragment.class.getName());
		intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.red_bag_record));
		Bundle bundle = new Bundle();
		// This sets the customer mode for the memo-record fragment. The WeChat overload below sets
		// is_wechat_consumerredbag_record and wechatfuns instead, with the same fragment and
		// title.
		bundle.putBoolean("isNotForBottomTab", true);
		bundle.putSerializable("customer_bean", customerBean2);
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent,1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void startCustomerProfileActivity(Activity activity, CustomerBean customerBean, CustomerProfileBean profileBean) {
		Intent intent = new Intent(activity, ShowCustomerProfileTabActivity.class);
		// putExtras below copies the bundle's "CustomerBean" entry over this one; both hold the
		// same reference.
		intent.putExtra("CustomerBean", customerBean);

		Bundle bundle = new Bundle();
		bundle.putSerializable("CustomerBean", customerBean);
		bundle.putSerializable("profile_bean", profileBean);
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent,1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	public static void startCustomerMemoRecordActivity(Activity activity, WechatFunsBeans wechatFunsBeans) {
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", CustomerMemoRecordTabFragment.class.getName());
		intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.red_bag_record));
		Bundle bundle = new Bundle();
		bundle.putBoolean("is_wechat_consumerredbag_record", true);
		bundle.putSerializable("wechatfuns", wechatFunsBeans);
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent,1);  
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static void startWechatFunsForwardRedbagRecordActivity(Activity activity, WechatFunsBeans wechatFunsBeans) {
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", WechatFunsForwardRedbagRecordFragment.class.getName());
		intent.putExtra("activity_title_key", "红包转发记录");
		Bundle bundle = new Bundle();
		bundle.putSerializable("wechatfuns", wechatFunsBeans);
		intent.putExtras(bundle);
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 修改红包商品
	 * @param activity
	 * @param goodsBean
	 */
	public static void startRedBagGoodsModifyActivity(Activity activity,GoodsBean goodsBean){
		Intent intent = new Intent(activity, EditRedBagGoodsActivity.class);

		Bundle bundle = new Bundle();
		bundle.putSerializable("goods_bean", goodsBean);
		intent.putExtras(bundle);
		
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
