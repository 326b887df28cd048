package com.ralrimex.workgroup.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.beans.WebViewBean;
import com.ralrimex.workgroup.baselibrary.message.bean.RedBagNotifyBean;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.customer.activity.CustomerMultiChoiceFragmentActivity;
import com.ralrimex.workgroup.customer.activity.CustomerRedBagSingleSelectActivity;
import com.ralrimex.workgroup.customer.activity.SchemeGoogsListActivity;
import com.ralrimex.workgroup.customer.beans.MaketingSchemeGoodsBean;
import com.ralrimex.workgroup.customer.fragment.CustomerNumbersGroupFragment;
import com.ralrimex.workgroup.customer.shopsale.fragment.CustomerShopSaleTabFragment;
import com.ralrimex.workgroup.main.SingleFragmentActivity;
import com.ralrimex.workgroup.member.activity.SingleChoiceAssitMemberFragmentActivity;
import com.ralrimex.workgroup.redbag.beans.RedBagsBasicBean;
import com.ralrimex.workgroup.redbag.beans.RedBagsCountBean;
import com.ralrimex.workgroup.redbag.beans.RedBagsUsedCountBean;
import com.ralrimex.workgroup.redbag.beans.RedbagRelayRewardBean;
import com.ralrimex.workgroup.redbag.fragment.CollectiveSendRedBagFragment;
import com.ralrimex.workgroup.redbag.fragment.OperationAuthorityFragment;
import com.ralrimex.workgroup.redbag.fragment.StoreExpenseRedBagRecordFragment;
import com.ralrimex.workgroup.redbag.fragment.TransmitRewardMemoFregment;
import com.ralrimex.workgroup.redpaper.activity.AwardABonusActivity;
import com.ralrimex.workgroup.redpaper.activity.BuyPartProductCardActivity;
import com.ralrimex.workgroup.redpaper.activity.CorrelationRedbagActivity;
import com.ralrimex.workgroup.redpaper.activity.RedBagSendDetailActivity;
import com.ralrimex.workgroup.redpaper.activity.RedBageMortgageProportionData1Activity;
import com.ralrimex.workgroup.redpaper.activity.RedBageMortgageProportionData2Activity;
import com.ralrimex.workgroup.redpaper.activity.SendPengYouQuanDialogActivity;
import com.ralrimex.workgroup.redpaper.activity.SendRedBagFromCollectiveActivity;
import com.ralrimex.workgroup.redpaper.activity.TransmitPunishDialogActivity;
import com.ralrimex.workgroup.redpaper.activity.TransmitRewardActivity;
import com.ralrimex.workgroup.redpaper.activity.TransparentActivityForCollectiveSendRedBag;
import com.ralrimex.wq.message.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/*
 * Static helpers that build intents and launch the screens of the workgroup app.
 */
public class NavigateUtil {

	// 开启现金开支流水详单界面
	public static void StartStoreExpenseRedBagRecordActivity(Activity activity,
			RedBagsUsedCountBean redBagsUsedCountBean) {
		// Every launcher here catches launch exceptions and only prints them, so callers get no
		// signal that the screen failed to open. Exceptions raised while building the intent, such
		// as the title lookup, still propagate.
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		// SingleFragmentActivity receives the fragment as a fully qualified class name under
		// fragment_key. Renaming or moving the fragment class changes this value.
		intent.putExtra("fragment_key",
				StoreExpenseRedBagRecordFragment.class.getName());
		intent.putExtra("activity_title_key",
				ResourceUtil.getStringById(R.string.red_paper));
		Bundle bundle = new Bundle();
		bundle.putSerializable("RedBagsExpenceBean", redBagsUsedCountBean);
		intent.putExtras(bundle);
		try {
			// Request code 1 is shared by most launchers in this class. An onActivityResult that
			// receives 1 cannot tell which of these screens returned.
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 播放红包视频
	public static void startWebViewActivity(Activity activity, String url,
			String title) {
		// A null or empty url returns before any intent is built, so nothing is launched.
		if (null == url || url.length() == 0) {
			return;
		}
		Intent intent = new Intent();
		// setDataAndType is needed because setData clears any type and setType clears any data.
		// Two separate calls would leave the view intent with only one of them.
		intent.setDataAndType(
				Uri.parse("http://media.example/WorkCircleServer/user/video/RedbagClass.mp4"),
				"video/mp4");
		intent.setAction(Intent.ACTION_VIEW);
		// FLAG_ACTIVITY_NEW_TASK puts the resolving player in its own task. If no installed app
		// handles video/mp4, startActivity throws ActivityNotFoundException, and the catch below
		// only prints it.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 权限界面
	public static void startOperationAuthorityActivity(Activity activity,
			StoreBean storeBean) {
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key",
				OperationAuthorityFragment.class.getName());
		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", storeBean);
		intent.putExtras(bundle);
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 转发悬赏界面
	public static void startTransmitRewardActivity(Activity activity,
			StoreBean storeBean) {
		Intent intent = new Intent(activity, TransmitRewardActivity.class);
		// store_bean goes in as a direct extra here. The empty bundle that follows adds no keys.
		intent.putExtra("store_bean", storeBean);
		Bundle bundle = new Bundle();
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 转发惩罚界面
	public static void startTransmitPunishActivity(Activity activity,
			StoreBean storeBean) {
		Intent intent = new Intent(activity, TransmitPunishDialogActivity.class);
		intent.putExtra("store_bean", storeBean);
		Bundle bundle = new Bundle();
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 分页转发悬赏界面
	public static void startTransmitRewardMemoActivity(Activity activity,
			List<RedbagRelayRewardBean> list, String kid, String typeid,
			StoreBean storeBean) {
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key",
				TransmitRewardMemoFregment.class.getName());
		Bundle bundle = new Bundle();
		bundle.putString("kid", kid);
		bundle.putString("typeid", typeid);
		// The cast only succeeds for Serializable list implementations such as ArrayList. Anything
		// else throws ClassCastException before the launch, and this catch does not cover it.
		bundle.putSerializable("RedbagRelayRewardBean", (Serializable) list);
		bundle.putSerializable("store_bean", storeBean);
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 红包抵款画图数据2
	public static void startRedBageMortgageProportionData2Activity(
			Activity activity, StoreBean storeBean) {
		Intent intent = new Intent(activity,
				RedBageMortgageProportionData2Activity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", storeBean);
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 红包抵款画图数据1
	public static void startRedBageMortgageProportionData1Activity(
			Activity activity, StoreBean storeBean) {
		Intent intent = new Intent(activity,
				RedBageMortgageProportionData1Activity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", storeBean);
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 红包购买部分商品卡
	public static void startBuyPartProductCardActivity(Activity activity,
			StoreBean store_bean) {
		Intent intent = new Intent(activity, BuyPartProductCardActivity.class);
		Bundle bundle = new Bundle();

		bundle.putSerializable("store_bean", store_bean);
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This overload uses startActivity, so no result comes back. Use the requestCode overload when
	 * the caller needs one.
	 */
	public static void startCollectiveSendRedBagActivity(Activity activity,
			StoreBean storeBean, List<MemberBean> list) {
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key",
				CollectiveSendRedBagFragment.class.getName());
		intent.putExtra("activity_title_key",
				ResourceUtil.getStringById(R.string.collective_send_redbag));
		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", storeBean);
		// The list must be a Serializable implementation, or the cast throws here, outside the
		// try.
		bundle.putSerializable("list_memberbean", (Serializable) list);
		intent.putExtras(bundle);
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void startCollectiveSendRedBagActivity(Activity activity,
			StoreBean storeBean, List<MemberBean> list, int requestCode) {
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key",
				CollectiveSendRedBagFragment.class.getName());
		intent.putExtra("activity_title_key",
				ResourceUtil.getStringById(R.string.collective_send_redbag));
		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", storeBean);
		// Same Serializable requirement on the list as the overload above.
		bundle.putSerializable("list_memberbean", (Serializable) list);
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void startAwardABonusActivity(Activity activity,
			StoreBean storeBean, int requestCode, int sendType) {
		Intent intent = new Intent(activity, AwardABonusActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", storeBean);
		// The key is spelled send_redbug_type, and the receiving screen must read this exact
		// spelling.
		bundle.putInt("send_redbug_type", sendType);
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void startSendPengYouQuanDialogActivity(Activity activity,
			RedBagsBasicBean redBagsBasicBean, int requestCode) {
		Intent intent = new Intent(activity, SendPengYouQuanDialogActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("redBagsBasicBean", redBagsBasicBean);
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Started with startActivity, so the caller gets no result.
	 */
	public static void startTransparentActivityForCollectiveSendRedBag(
			Activity activity, StoreBean storeBean) {
		Intent intent = new Intent(activity, TransparentActivityForCollectiveSendRedBag.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", storeBean);
		intent.putExtras(bundle);
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void startSendCorrRedBagActivity(Activity activity,
			StoreBean storeBean, int requestCode) {
		Intent intent = new Intent(activity, CorrelationRedbagActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", storeBean);
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void startAssignMemberListActivity(Activity activity,
			String sid, CustomerBean customerBean, RedBagNotifyBean notifybean) {
		Intent intent = new Intent(activity,
				SingleChoiceAssitMemberFragmentActivity.class);
		intent.putExtra("activity_title_key",
				ResourceUtil.getStringById(R.string.choice_employee));
		intent.putExtra("sid", sid);
		// The two lists are read pairwise by index: the first role label goes with id "5" and the
		// second with id "4". Adding or reordering an entry in one list without the other
		// mismatches them.
		List<Integer> integerlist = new ArrayList<Integer>();
		integerlist.add(R.string.guwen);
		integerlist.add(R.string.meirongshi);
		List<String> idlist = new ArrayList<String>();
		idlist.add("5");
		idlist.add("4");
		Bundle bundle = new Bundle();
		bundle.putIntegerArrayList("select_memberrole_list", (ArrayList<Integer>) integerlist);
		bundle.putStringArrayList("select_memberrole_idlist", (ArrayList<String>) idlist);
		bundle.putString("sid", sid);
		bundle.putSerializable("customer_bean", customerBean);
		bundle.putSerializable("notifybean", notifybean);
		bundle.putBoolean("is_assign", true);
		intent.putExtras(bundle);
		// These direct extras use the same keys as the bundle above. They replace those entries
		// with equal values, so the target sees one value per key.
		intent.putExtra("customer_bean", customerBean);
		intent.putExtra("notifybean", notifybean);
		intent.putExtra("is_assign", true);
		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 大红包详情
	public static void startRedBagSendDetailActivity(Activity activity,
			RedBagsCountBean redBagsCountBean, String sid, boolean is_RePeople) {
		Intent intent = new Intent(activity, RedBagSendDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("RedBagsCountBean",
				redBagsCountBean);
		bundle.putString("sid", sid);
		bundle.putBoolean("is_RePeople", is_RePeople);
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// 大红包详情
		public static void startRedBagSendDetailActivity(Activity activity,
				String starttime, String endtime,String sid, boolean is_RePeople) {
			// Only sid and is_RePeople are common to all three overloads. This one passes
			// startTime and endTime instead of a RedBagsCountBean or a consumer, so the receiver
			// sees only the keys the chosen overload set.
			Intent intent = new Intent(activity, RedBagSendDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("sid", sid);
			bundle.putString("startTime", starttime);
			bundle.putString("endTime", endtime);
			bundle.putBoolean("is_RePeople", is_RePeople);
			intent.putExtras(bundle);
			try {
				activity.startActivityForResult(intent, 1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		public static void startRedBagSendDetailActivity(Activity activity,
				String sid, String consumer, boolean is_RePeople) {
			// This overload passes Receive_Consumer and sets neither the count bean nor the time
			// range.
			Intent intent = new Intent(activity, RedBagSendDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("sid", sid);
			bundle.putString("Receive_Consumer", consumer);
			bundle.putBoolean("is_RePeople", is_RePeople);
			intent.putExtras(bundle);
			try {
				activity.startActivityForResult(intent, 1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	public static void startCustomerNumbersListActivity(Activity activity,
			ArrayList<String> numbers, String comein) {
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key",
				CustomerNumbersGroupFragment.class.getName());
		// comein is used directly as the screen title.
		intent.putExtra("activity_title_key", comein);
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("numbers", numbers);
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void startSingleChoiceCustomerWithContact(Activity activity,
			int requestCode, String sid) {
		Intent intent = new Intent(activity,
				CustomerRedBagSingleSelectActivity.class);
		intent.putExtra("activity_title_key",
				ResourceUtil.getStringById(R.string.choice_consumer));
		Bundle bundle = new Bundle();
		bundle.putString("sid", sid);
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void startChooseProductFragmentActivity(Activity activity,
			StoreBean storeBean, int requestCode) {
		Intent intent = new Intent();
		// The target is named only by a string, so a rename of that class is not caught at compile
		// time. If no activity matches, the failure is caught and logged rather than thrown.
		intent.setClassName(activity,
				"com.ralrimex.inoutstock.activity.ChooseProductFragmentActivity");
		final Bundle bundle = new Bundle();
		// The flag key is spelled is_slect_not_for_sale, and the receiver must read this exact
		// spelling.
		bundle.putBoolean("is_slect_not_for_sale", true);
		bundle.putSerializable("store_bean", storeBean);
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.d("Exception", e.getMessage());
		}
	}

	public static void startEditRedBagGoodsActivity(Activity activity,
			StoreBean storeBean) {
		Intent intent = new Intent();
		// Named by string as well, so a rename or a missing manifest entry shows up only as a
		// printed exception at run time.
		intent.setClassName(activity,
				"com.ralrimex.inoutstock.activity.EditRedBagGoodsActivity");
		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", storeBean);
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void startAwardABonusActivityFromSalerOrder(Activity activity,
			String sid, CustomerBean customerBean, boolean is_from_saler_order,int requestCode) {
		Intent intent = new Intent(activity, AwardABonusActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("customer_bean", customerBean);
		bundle.putString("sid",sid);
		// index is always 1 on this path and in startAwardABonusbyCustomerBeanActivity.
		bundle.putInt("index", 1);
		bundle.putBoolean("is_from_saler_order", is_from_saler_order);
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void startSendRedBagActivityFromCollective(Activity activity,
			String send_type,String batchid,int requestCode) {
		Intent intent = new Intent(activity, SendRedBagFromCollectiveActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("send_type", send_type);
		bundle.putString("batchid",batchid);
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void startSchemeGoogsListActivity(Activity activity,CustomerBean customerBean,
			List<MaketingSchemeGoodsBean> list,String cmsid,int requestCode){
		Intent intent = new Intent(activity, SchemeGoogsListActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("CustomerBean", customerBean);
		// The goods list must be a Serializable implementation, or the cast throws before the
		// launch.
		bundle.putSerializable("maketing_scheme_goods_bean", (Serializable) list);
		bundle.putString("cmsid", cmsid);
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void startCustomerMultiChoiceActivity(Activity activity,int requestcode,String store_id,StoreBean storebean,List<String> numberlist){
		Intent intent = new Intent(activity, CustomerMultiChoiceFragmentActivity.class);
		intent.putExtra("activity_title_key",ResourceUtil.getStringById(R.string.multi_choice_employee));
		intent.putExtra("sid", store_id);
		intent.putExtra("store_bean", storebean);
		// The cast needs numberlist to be an ArrayList or null. Any other List type throws
		// ClassCastException here, outside the try, so the exception reaches the caller.
		intent.putStringArrayListExtra("except_numbers", (ArrayList<String>)numberlist);
		try {
			activity.startActivityForResult(intent, requestcode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same as the overload above except that nothing is put under except_numbers.
	 */
	public static void startCustomerMultiChoiceActivity(Activity activity,int requestcode,String store_id,StoreBean storebean){
		Intent intent = new Intent(activity, CustomerMultiChoiceFragmentActivity.class);
		intent.putExtra("activity_title_key",ResourceUtil.getStringById(R.string.multi_choice_employee));
		intent.putExtra("sid", store_id);
		intent.putExtra("store_bean", storebean);
		try {
			activity.startActivityForResult(intent, requestcode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void startCustomerMultiChoiceActivity(Activity activity, int requestcode,
													String store_id, MemberBean memberBean,boolean ischoicenobelong,boolean ischoiceforsms) {
		Intent intent = new Intent(activity, CustomerMultiChoiceFragmentActivity.class);
		intent.putExtra("activity_title_key",ResourceUtil.getStringById(R.string.multi_choice_employee));
		intent.putExtra("sid", store_id);
		Bundle bundle = new Bundle();
		// sid is also set as an extra above. putExtras merges by key, so a single value ends up
		// under sid.
		bundle.putString("sid", store_id);
		bundle.putBoolean("ischoicenobelong",ischoicenobelong);
		bundle.putBoolean("ischoiceforsms",ischoiceforsms);
		bundle.putSerializable("member_bean", memberBean);
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, requestcode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void call360Engine(Activity activity, String pro) {
		// A null or empty pro opens nothing; otherwise pro becomes the page URL.
		if (null == pro || pro.length() == 0) {
			return;
		}
		Intent intent = new Intent();
		// WebViewActivity is resolved by name at run time, so a rename is not caught at compile
		// time.
		intent.setClassName(activity, "com.ralrimex.workgroup.activity.WebViewActivity");
		WebViewBean webViewBean = new WebViewBean();
		webViewBean.setTheme(WebViewBean.ORANGE);
		webViewBean.setType(WebViewBean.SERACH_NUMBER);
		webViewBean.setUrl(pro);
		intent.putExtra("webViewbean", webViewBean);
		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void startCustomerShopSaleTabFragment(Activity activity, CustomerBean customerBean) {
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", CustomerShopSaleTabFragment.class.getName());
		intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.marketing));
		Bundle bundle = new Bundle();
		bundle.putSerializable("CustomerBean", customerBean);
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	//现金红包派发
	public static void startAwardABonusbyCustomerBeanActivity(Activity activity,String sid,CustomerBean customerBean,int requestcode) {
		Intent intent = new Intent(activity, AwardABonusActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("customer_bean", customerBean);
		bundle.putString("sid",sid);
		bundle.putInt("index", 1);
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, requestcode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

}
