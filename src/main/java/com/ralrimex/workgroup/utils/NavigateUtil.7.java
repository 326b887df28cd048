package com.ralrimex.workgroup.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import com.ralrimex.inoutstock.beans.IntentSendBean;
import com.ralrimex.inoutstock.fragment.SaleProductConfirmFragment;
import com.ralrimex.workgroup.BusinessFact.fragment.BusinessFactTobFragment;
import com.ralrimex.workgroup.activity.TopBarDropFragmentActivity;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.beans.TimePickerBean;
import com.ralrimex.workgroup.bespoke.activity.BespokeFragmentActivity;
import com.ralrimex.workgroup.bespoke.fragment.BespokeForBossFragment;
import com.ralrimex.workgroup.bespoke.fragment.ConsumerBespokeFragment;
import com.ralrimex.workgroup.bespoke.fragment.PersonBespokeFragment;
import com.ralrimex.workgroup.bespoke.fragment.StoreBespokeFragment;
import com.ralrimex.workgroup.main.SingleFragmentActivity;
import com.ralrimex.workgroup.member.activity.SingleChoiceMemberFragmentActivity;
import com.ralrimex.workgroup.morningmeeting.fragment.MorningMeetingFregment;
import com.ralrimex.workgroup.nursing.activity.NursingRecordFragmentActivity;
import com.ralrimex.workgroup.nursing.fragment.ConsumerNursingRecordFragment;
import com.ralrimex.workgroup.nursing.fragment.NursingRecordFregment;
import com.ralrimex.workgroup.nursing.fragment.StoreNursingRecordFragment;
import com.ralrimex.workgroup.objectives.fragment.ObjectivesTabFragement;
import com.ralrimex.workgroup.opencard.activity.OpenCardFragmentActivity;
import com.ralrimex.workgroup.opencard.fragment.OpenCardForBossFragment;
import com.ralrimex.workgroup.opencard.fragment.StoreOpenCradFragment;
import com.ralrimex.workgroup.recharge.activity.RechargeFragmentActivity;
import com.ralrimex.workgroup.recharge.fragment.RechargeForBossFragment;
import com.ralrimex.workgroup.recharge.fragment.StoreRechargeFragment;
import com.ralrimex.workgroup.sale.activity.SaleFragmentActivity;
import com.ralrimex.workgroup.sale.fragment.SaleForBossFragment;
import com.ralrimex.workgroup.sale.fragment.StoreSaleFragment;
import com.ralrimex.workgroup.servicelist.activity.ServiceListFragmentActivity;
import com.ralrimex.workgroup.servicelist.fragment.ConsumerServiceListFragment;
import com.ralrimex.workgroup.servicelist.fragment.PersonServiceListFragment;
import com.ralrimex.workgroup.servicelist.fragment.ServiceListForBossFragment;
import com.ralrimex.workgroup.servicelist.fragment.StoreServiceListFragment;
import com.ralrimex.workgroup.softtalk.AdvertorailsLibraryFragment;
import com.ralrimex.wq.message.R;

/**
 * Static launchers, one per screen. Each builds an Intent and starts it inside a try/catch, so a
 * failed launch is only printed and never reaches the caller.
 */
public class NavigateUtil {


	public static void startSingleChoiceMemberActivity(Activity activity,int requestCode,String sid,String duty_id,boolean is_query_free){
		Intent intent = new Intent(activity, SingleChoiceMemberFragmentActivity.class);
		intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.choice_employee));
		intent.putExtra("is_query_free", is_query_free);
		intent.putExtra("sid", sid);
		intent.putExtra("duty_id", duty_id);
		try {
			// If the launch throws, the exception is only printed, so onActivityResult never fires
			// for this requestCode. A negative requestCode makes this behave like a plain
			// startActivity, with no result returned.
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}
	
	public static void startSingleChoiceMemberActivity(Activity activity,int requestCode,String sid,String duty_id,boolean is_query_free,String title){
		Intent intent = new Intent(activity, SingleChoiceMemberFragmentActivity.class);
		// Unlike the overload above, the title is the caller's text as given. A null title puts a
		// null extra.
		intent.putExtra("activity_title_key", title);
		intent.putExtra("is_query_free", is_query_free);
		intent.putExtra("sid", sid);
		intent.putExtra("duty_id", duty_id);
		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}

	/******************************************
	 * 业绩事实
	 *******************************************/
	public static void startBusinessFactActivity(Activity activity) {
		Intent intent = new Intent(activity, TopBarDropFragmentActivity.class);

		// The host receives the fragment as its fully qualified class name. Renaming or moving the
		// fragment class changes this string.
		intent.putExtra("fragment_key", BusinessFactTobFragment.class.getName());
		Bundle bundle = new Bundle();
		bundle.putBoolean("isNotForBottomTab", true);
		// putExtras merges the bundle into the intent's extras, so "fragment_key" and
		// "isNotForBottomTab" arrive in the same extras. A key repeated in the bundle would
		// overwrite the value set by putExtra.
		intent.putExtras(bundle);

		try {
			// Request code 1 is shared by every fixed-code launcher in this class, so the caller's
			// onActivityResult cannot tell these screens apart by code alone.
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * 启动报销系统
	 * 
	 * @param activity
	 */
	public static void startExpensActivity(Activity activity) {

		Intent intent = new Intent();
		// The target is named only by a string, so the compiler cannot check it. If no such
		// activity exists, startActivityForResult throws ActivityNotFoundException, the catch
		// below prints it, and the method returns as if the launch had worked.
		intent.setClassName(activity, "com.ralrimex.expens.activity.ExpensMianActivity");
		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/********************************************
	 * 晨会
	 *********************************************/
	public static void startMorningMeetingActivity(Activity activity) {
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", MorningMeetingFregment.class.getName());
		// The title is resolved to text here, from a string resource, and sent as a String, not as
		// a resource id.
		intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.morning_conference));
		Bundle bundle = new Bundle();
		intent.putExtras(bundle);

		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/********************************************
	 * 核心目标
	 *********************************************/
	public static void startObjectivesActivity(Activity activity) {
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", ObjectivesTabFragement.class.getName());
		intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.core_objectives));
		Bundle bundle = new Bundle();
		bundle.putBoolean("isNotForBottomTab", true);
		bundle.putInt("index", 1);
		intent.putExtras(bundle);

		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/********************************************
	 * 会员充值
	 *********************************************/

	public static void startCustomerVOCardActivity(Activity activity, CustomerBean customerBean) {
		Intent intent = new Intent();
		intent.setClassName(activity, "com.ralrimex.inoutstock.activity.RechargeActivity");
		// The customer travels under the key "CustomerBean". The schedule, appointment and nursing
		// launchers below use "customer_bean" instead, so the receiving side must read the exact
		// spelling used here.
		intent.putExtra("CustomerBean", customerBean);
		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/********************************************
	 * 售卖页面
	 *********************************************/

	public static void startSaleProductConfirmActivity(Activity activity, IntentSendBean bean, CustomerBean customerBean,
			String sid, String storeName) {
		// Fully qualified because the imported SingleFragmentActivity is the workgroup one. This
		// launch goes to the inoutstock host with the same simple name.
		Intent intent = new Intent(activity, com.ralrimex.inoutstock.activity.SingleFragmentActivity.class);
		intent.putExtra(
				"fragment_key",
				SaleProductConfirmFragment.class.getName());
		intent.putExtra("activity_title_key",
				ResourceUtil.getStringById(R.string.open_sales_confirm));

		Bundle extras = new Bundle();
		extras.putString("sid", sid);
		extras.putString("storename", storeName);
		extras.putSerializable("CustomerBean", customerBean);
		extras.putSerializable("sale_detail_bean", bean);
		intent.putExtras(extras);
		try {
			// Started with startActivity, so no result comes back to the caller, unlike the
			// recharge and open-card launchers that use request code 1.
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/********************************************
	 * 门店产品列表
	 *********************************************/

	public static void startStoreProductListActivity(Activity activity, String sid, CustomerBean customerBean) {

		Intent intent = new Intent();
		intent.setClassName(activity, "com.ralrimex.inoutstock.activity.ChooseProductFragmentActivity");

		Bundle extras = new Bundle();
		// sid goes in through putSerializable here but through putString in
		// startSaleProductConfirmActivity. Both store the same String under "sid".
		extras.putSerializable("sid", sid);
		extras.putSerializable("CustomerBean", customerBean);
		extras.putBoolean("isOpen", true);
		extras.putInt("allIndex", 0);
		intent.putExtras(extras);
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/********************************************
	 * 开卡
	 *********************************************/

	public static void startCustomerACCardActivity(Activity activity, CustomerBean customerBean) {

		Intent intent = new Intent();
		intent.setClassName(activity, "com.ralrimex.inoutstock.activity.OpenVipCradActivity");
		intent.putExtra("CustomerBean", customerBean);
		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 共享仓库调拨-门店体验
	public static void startTransferActivityForStoreExperience(Activity activity, StoreBean storeBean,CustomerBean customerBean,boolean is_single_store) {
		// The store, customer and single-store flag all go into one bundle. is_single_store is a
		// primitive boolean, so it is always present, while either bean may be null.
		Intent intent = new Intent();
		intent.setClassName(activity, "com.ralrimex.inoutstock.activity.TransferActivityForStoreExperience");

		Bundle bundle = new Bundle();
		bundle.putSerializable("CustomerBean", customerBean);
		bundle.putSerializable("store_bean", storeBean);
		bundle.putBoolean("is_single_store", is_single_store);
		intent.putExtras(bundle);

		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 个人排班
	public static void startPersonServiceListFragmentActivity(Activity activity, StoreBean storeBean, String beautician) {
		Intent intent = new Intent(activity, ServiceListFragmentActivity.class);
		intent.putExtra("fragment_key", PersonServiceListFragment.class.getName());

		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", storeBean);
		bundle.putString("beautician", beautician);
		intent.putExtras(bundle);

		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 顾客排班
	public static void startConsumerServiceListFragmentActivity(Activity activity, StoreBean storeBean, CustomerBean customerBean) {
		Intent intent = new Intent(activity, ServiceListFragmentActivity.class);
		intent.putExtra("fragment_key", ConsumerServiceListFragment.class.getName());

		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", storeBean);
		bundle.putSerializable("customer_bean", customerBean);
		intent.putExtras(bundle);

		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 门店排班
	public static void startStoreServiceListFragmentActivity(Activity activity, StoreBean storeBean) {
		Intent intent = new Intent(activity, ServiceListFragmentActivity.class);
		intent.putExtra("fragment_key", StoreServiceListFragment.class.getName());

		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", storeBean);
		intent.putExtras(bundle);

		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 门店排班
	public static void startStoreServiceListFragmentActivity(Activity activity, StoreBean storeBean, TimePickerBean timePickerBean) {
		Intent intent = new Intent(activity, ServiceListFragmentActivity.class);
		intent.putExtra("fragment_key", StoreServiceListFragment.class.getName());

		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", storeBean);
		// The two-argument overload of this method sends no "time_picker_bean" key at all rather
		// than a null one, so the receiver must handle both the absent and the present case.
		bundle.putSerializable("time_picker_bean", timePickerBean);
		intent.putExtras(bundle);

		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 老板端排班
	public static void startServiceListForBossFragmentActivity(Activity activity) {
		// Boss-side launchers send only "fragment_key". No store, customer or time bean is passed.
		Intent intent = new Intent(activity, ServiceListFragmentActivity.class);
		intent.putExtra("fragment_key", ServiceListForBossFragment.class.getName());
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 个人预约
	public static void startPersonBespokeFragmentActivity(Activity activity, StoreBean storeBean) {
		Intent intent = new Intent(activity, BespokeFragmentActivity.class);
		intent.putExtra("fragment_key", PersonBespokeFragment.class.getName());

		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", storeBean);
		intent.putExtras(bundle);

		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 顾客预约
	public static void startPersonBespokeFragmentActivity(Activity activity, StoreBean storeBean, CustomerBean customerBean) {
		// This three-argument overload opens ConsumerBespokeFragment, not PersonBespokeFragment,
		// even though it shares the method name. Which fragment runs depends on the argument
		// count.
		Intent intent = new Intent(activity, BespokeFragmentActivity.class);
		intent.putExtra("fragment_key", ConsumerBespokeFragment.class.getName());

		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", storeBean);
		bundle.putSerializable("customer_bean", customerBean);
		intent.putExtras(bundle);

		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 门店预约
	public static void startStoreBespokeFragmentActivity(Activity activity, StoreBean storeBean) {
		Intent intent = new Intent(activity, BespokeFragmentActivity.class);
		intent.putExtra("fragment_key", StoreBespokeFragment.class.getName());

		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", storeBean);
		intent.putExtras(bundle);

		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 门店预约
	public static void startStoreBespokeFragmentActivity(Activity activity, StoreBean storeBean, TimePickerBean timePickerBean) {
		Intent intent = new Intent(activity, BespokeFragmentActivity.class);
		intent.putExtra("fragment_key", StoreBespokeFragment.class.getName());

		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", storeBean);
		bundle.putSerializable("time_picker_bean", timePickerBean);
		intent.putExtras(bundle);

		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 老板端预约
	public static void startBespokeForBossFragmentActivity(Activity activity) {
		Intent intent = new Intent(activity, BespokeFragmentActivity.class);
		intent.putExtra("fragment_key", BespokeForBossFragment.class.getName());

		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 门店护理
	public static void startStoreNursingRecordFragmentActivity(Activity activity, StoreBean storeBean, TimePickerBean timePickerBean) {
		Intent intent = new Intent(activity, NursingRecordFragmentActivity.class);
		intent.putExtra("fragment_key", StoreNursingRecordFragment.class.getName());

		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", storeBean);
		bundle.putSerializable("time_picker_bean", timePickerBean);
		intent.putExtras(bundle);

		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 顾客护理
	public static void startConsumerNursingRecordFragmentActivity(Activity activity, StoreBean storeBean, CustomerBean customerBean) {
		Intent intent = new Intent(activity, NursingRecordFragmentActivity.class);
		intent.putExtra("fragment_key", ConsumerNursingRecordFragment.class.getName());

		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", storeBean);
		bundle.putSerializable("customer_bean", customerBean);
		intent.putExtras(bundle);

		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 老板端护理
	public static void startNuringRecordFregmentActivity(Activity activity) {
		Intent intent = new Intent(activity, NursingRecordFragmentActivity.class);
		intent.putExtra("fragment_key", NursingRecordFregment.class.getName());

		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 老板端开卡
	public static void startOpenCardForBossFragmentActivity(Activity activity) {
		Intent intent = new Intent(activity, OpenCardFragmentActivity.class);
		intent.putExtra("fragment_key", OpenCardForBossFragment.class.getName());

		Bundle bundle = new Bundle();
		intent.putExtras(bundle);

		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 门店开卡
	public static void startStoreOpenCradFragmentActivity(Activity activity, StoreBean storeBean) {
		Intent intent = new Intent(activity, OpenCardFragmentActivity.class);
		intent.putExtra("fragment_key", StoreOpenCradFragment.class.getName());

		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", storeBean);
		intent.putExtras(bundle);

		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 门店开卡
	public static void startStoreOpenCradFragmentActivity(Activity activity, StoreBean storeBean, TimePickerBean timePickerBean) {
		Intent intent = new Intent(activity, OpenCardFragmentActivity.class);
		intent.putExtra("fragment_key", StoreOpenCradFragment.class.getName());

		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", storeBean);
		bundle.putSerializable("time_picker_bean", timePickerBean);
		intent.putExtras(bundle);

		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 老板端充值
	public static void startRechargeForBossFragmentActivity(Activity activity) {
		Intent intent = new Intent(activity, RechargeFragmentActivity.class);
		intent.putExtra("fragment_key", RechargeForBossFragment.class.getName());

		Bundle bundle = new Bundle();
		intent.putExtras(bundle);

		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 门店充值
	public static void startStoreRechargeFragmentActivity(Activity activity, StoreBean storeBean) {
		Intent intent = new Intent(activity, RechargeFragmentActivity.class);
		intent.putExtra("fragment_key", StoreRechargeFragment.class.getName());

		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", storeBean);
		intent.putExtras(bundle);

		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 门店充值
	public static void startStoreRechargeFragmentActivity(Activity activity, StoreBean storeBean, TimePickerBean timePickerBean) {
		Intent intent = new Intent(activity, RechargeFragmentActivity.class);
		intent.putExtra("fragment_key", StoreRechargeFragment.class.getName());

		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", storeBean);
		bundle.putSerializable("time_picker_bean", timePickerBean);
		intent.putExtras(bundle);

		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 门店销售单
	public static void startStoreSaleActivity(Activity activity, StoreBean storeBean) {
		Intent intent = new Intent(activity, SaleFragmentActivity.class);
		intent.putExtra("fragment_key", StoreSaleFragment.class.getName());

		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", storeBean);
		intent.putExtras(bundle);

		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 软文库
	public static void startAdvertorialLibsActivity(Activity activity, int requestCode) {
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", AdvertorailsLibraryFragment.class.getName());
		intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.release_new_soft_library));
		Bundle bundle = new Bundle();
		intent.putExtras(bundle);
		try {
			// The requestCode comes from the caller, unlike the fixed 1 used elsewhere, so the
			// caller can match the result to this screen.
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 软文库
	public static void startAdvertorialLibsActivity(Activity activity, int requestCode, String isNewVersion) {
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", AdvertorailsLibraryFragment.class.getName());
		intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.release_new_soft_library));
		Bundle bundle = new Bundle();
		bundle.putString("isnewversion", isNewVersion);
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 通知提醒软文库
		public static void startAdvertorialLibsActivityForNotice(Activity activity, int requestCode) {
			Intent intent = new Intent(activity, SingleFragmentActivity.class);
			intent.putExtra("fragment_key", AdvertorailsLibraryFragment.class.getName());
			intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.release_new_soft_library));
			Bundle bundle = new Bundle();
			// "isnewversion" is a String, not a boolean, so the receiver must read it with
			// getString. This entry always sends "1" together with notice=true.
			bundle.putString("isnewversion", "1");
			bundle.putBoolean("notice", true);
			intent.putExtras(bundle);
			try {
				activity.startActivityForResult(intent, requestCode);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	
	// 门店销售单
	public static void startStoreSaleActivity(Activity activity, StoreBean storeBean, TimePickerBean timePickerBean) {
		Intent intent = new Intent(activity, SaleFragmentActivity.class);
		intent.putExtra("fragment_key", StoreSaleFragment.class.getName());

		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", storeBean);
		bundle.putSerializable("time_picker_bean", timePickerBean);
		intent.putExtras(bundle);

		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 老板端销售单
	public static void startSaleForBossFragmentActivity(Activity activity) {
		Intent intent = new Intent(activity, SaleFragmentActivity.class);
		intent.putExtra("fragment_key", SaleForBossFragment.class.getName());

		Bundle bundle = new Bundle();
		intent.putExtras(bundle);

		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
