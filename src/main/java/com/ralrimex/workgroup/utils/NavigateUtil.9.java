package com.ralrimex.workgroup.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import com.ralrimex.workgroup.authority.activity.AddRoleDialogActivity;
import com.ralrimex.workgroup.authority.fragment.AuthorityRoleListFragment;
import com.ralrimex.workgroup.authority.fragment.MemberModelAuthorityFragment;
import com.ralrimex.workgroup.authority.fragment.ModelAuthorityFragment;
import com.ralrimex.workgroup.authority.fragment.RoleAuthorityListFragment;
import com.ralrimex.workgroup.baselibrary.beans.AuthorityModelBean;
import com.ralrimex.workgroup.baselibrary.beans.ChooseBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.beans.RoleBean;
import com.ralrimex.workgroup.beans.ServiceAccountBean;
import com.ralrimex.workgroup.beans.StoreReportsBean;
import com.ralrimex.workgroup.beans.VenditionAccountBean;
import com.ralrimex.workgroup.customer.fragment.ServerRecordOrderDetailFragment;
import com.ralrimex.workgroup.customer.fragment.TradeRecordOrderDetailFragment;
import com.ralrimex.workgroup.main.SingleFragmentActivity;
import com.ralrimex.workgroup.nursing.activity.NursingRecordOrderDialogActivity;
import com.ralrimex.workgroup.nursing.activity.NursingSaleRecordDialogActivity;
import com.ralrimex.workgroup.nursing.fragment.NursingStartSaleDealFragment;
import com.ralrimex.workgroup.nursing.fragment.NursingStartSaleNoDealFragment;
import com.ralrimex.workgroup.redbag.beans.RedBagsCountBean;
import com.ralrimex.workgroup.redbag.beans.RedBagsTasteBean;
import com.ralrimex.workgroup.redbag.beans.StaffRedRewardBean;
import com.ralrimex.workgroup.redbag.fragment.RedBagSettingFragment;
import com.ralrimex.workgroup.redbag.fragment.StoreArriveRedBagRecordFragment;
import com.ralrimex.workgroup.redbag.fragment.StoreReceviverRedBagRecordFragment;
import com.ralrimex.workgroup.redbag.fragment.StoreSendRedBagRecordFragment;
import com.ralrimex.workgroup.redpaper.activity.CollectiveTransmitRewardActivity;
import com.ralrimex.workgroup.redpaper.activity.EmloyeeTransmitRewardActivity;
import com.ralrimex.workgroup.redpaper.fragment.RedBagStoreDePlayInfoFragment;
import com.ralrimex.workgroup.reports.fragment.ReportTimeHintDialogAvtivity;
import com.ralrimex.workgroup.reports.fragment.ReportsSettingFragment;
import com.ralrimex.workgroup.reports.fragment.StoreDetailReportsFragment;
import com.ralrimex.wq.message.R;

import java.io.Serializable;
import java.util.List;

/**
 * Static helpers that build and fire intents. Most open SingleFragmentActivity, which uses
 * "fragment_key" (a fully qualified class name) to pick the fragment and "activity_title_key" for
 * the title. Every other key is read back by the target under the exact spelling used here, so
 * renaming a key on one side only leaves the target with a missing extra. Each launch sits in a
 * catch that only prints the stack trace, so a screen that cannot start fails silently and the
 * caller gets no onActivityResult.
 */
public class NavigateUtil {
	// ******************************** 护理页面 fragment ********************************
	public static void startNursingStartSaleDealFragment(Activity activity, CustomerBean customerBean, String cva_id, int requestCode) {
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", NursingStartSaleDealFragment.class.getName());
		intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.start_sale_deal));
		Bundle bundle = new Bundle();
		bundle.putSerializable("customer_bean", customerBean);
		bundle.putString("cvaid", cva_id);
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same extras as the deal screen; only the fragment and the title differ.
	 */
	public static void startNursingStartSaleNoDealFragment(Activity activity, CustomerBean customerBean, String cva_id, int requestCode) {
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", NursingStartSaleNoDealFragment.class.getName());
		intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.start_sale_no_deal));
		Bundle bundle = new Bundle();
		bundle.putSerializable("customer_bean", customerBean);
		bundle.putString("cvaid", cva_id);
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// ******************************** 护理销货记录 ********************************
	// 查看护理销货记录框
	public static void startNursingSaleRecordDialogActivity(Activity activity, int requestCode,
															CustomerBean customerBean) {
		Intent intent = new Intent(activity, NursingSaleRecordDialogActivity.class);
		// The customer goes straight onto the intent as a Serializable extra, not through a
		// Bundle. The dialog reads it under "customer_bean".
		intent.putExtra("customer_bean", customerBean);

		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 说明记录
	public static void startNursingRecordOrderDialogActivity(Activity activity, int requestCode,
															 CustomerBean customerBean) {
		Intent intent = new Intent(activity, NursingRecordOrderDialogActivity.class);
		intent.putExtra("customer_bean", customerBean);

		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void startStoreMulitChooseProductListActivity(Activity activity, StoreBean storeBean,
																List<ChooseBean> chooseBeans, boolean is_choice_card, boolean is_choice_goods,
																int requestCode) {
		Intent intent = new Intent();
		// The target is named by a string, so the compiler does not check it. If no activity with
		// this name is declared in the app's manifest, startActivityForResult throws
		// ActivityNotFoundException, which the catch below swallows. This holds for every
		// setClassName target in this class.
		intent.setClassName(activity, "com.ralrimex.inoutstock.activity.MulitChooseProductFragmentActivity");
		Bundle bundle = new Bundle();
		bundle.putBoolean("is_show_shopping_cart", false);// 是否显示购物车
		bundle.putSerializable("store_bean", storeBean);
		bundle.putBoolean("is_choice_card", is_choice_card);// 是否选择次卡
		bundle.putBoolean("is_choice_goods", is_choice_goods);// 是否选择商品
		// The title goes on the intent directly while the rest goes in the bundle. putExtras
		// merges both into the same extras, so the target reads them the same way.
		intent.putExtra("activity_title_key", "请选择品项");// 标题
		// List is not Serializable as a type, so this cast is checked at run time. A list
		// implementation that isn't Serializable throws ClassCastException here, outside the try,
		// and reaches the caller. An ArrayList or null passes.
		bundle.putSerializable("macth_choose_bean", (Serializable) chooseBeans);
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Started without a result. The customer key here is "CustomerBean", not the "customer_bean"
	 * used by the nursing screens.
	 */
	public static void startTransferActivityForStoreNusring(Activity activity, StoreBean storeBean,
															CustomerBean customerBean, boolean isSingleStore) {
		Intent intent = new Intent();
		intent.setClassName(activity, "com.ralrimex.inoutstock.activity.TransferActivityForStoreNursing");
		Bundle bundle = new Bundle();
		bundle.putSerializable("CustomerBean", customerBean);
		bundle.putSerializable("store_bean", storeBean);
		bundle.putBoolean("is_single_store", isSingleStore);
		intent.putExtras(bundle);

		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// ******************************** 客户页面 fragment ********************************

	/**
	 * 客户页面销售,需要结果
	 * 
	 * @param activity
	 * @param customerBean
	 */
	public static void startCustomerSalerActivity(Activity activity, CustomerBean customerBean) {
		Intent intent = new Intent();
		intent.setClassName(activity, "com.ralrimex.inoutstock.activity.ChooseProductFragmentActivity");
		Bundle bundle = new Bundle();
		bundle.putSerializable("CustomerBean", customerBean);
		intent.putExtras(bundle);
		try {
			// The request code is fixed at 1 here and in most methods below. A caller launching
			// several of these cannot tell from the request code alone which screen returned.
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// ******************************** 库存页面 fragment ********************************
	public static void startInoutstockActivity(Activity activity, String type) {
		Intent intent = new Intent();
		intent.setClassName(activity, "com.ralrimex.inoutstock.activity.InOutStockMainActivity");
		intent.putExtra("inoutstock_type", type);
		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same target as above with a customer added. The other overload leaves "customer_bean"
	 * absent, so the target reads null for it.
	 */
	public static void startInoutstockActivity(Activity activity, CustomerBean customerBean, String type) {
		Intent intent = new Intent();
		intent.setClassName(activity, "com.ralrimex.inoutstock.activity.InOutStockMainActivity");
		intent.putExtra("inoutstock_type", type);
		intent.putExtra("customer_bean", customerBean);
		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void startMemberAuthorityAllActivity(Activity activity, MemberBean memberBean) {
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		// The same fragment is opened for a role further down. Here it gets the member under
		// "memberbean" and no "role_bean".
		intent.putExtra("fragment_key", RoleAuthorityListFragment.class.getName());
		// getName() runs before the try, so a null memberBean throws NullPointerException to the
		// caller rather than being swallowed. The same applies to getModel() and getName() on the
		// beans in the methods below.
		intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.member_authrity_title, memberBean.getName()));
		Bundle bundle = new Bundle();
		bundle.putSerializable("memberbean", memberBean);
		intent.putExtras(bundle);

		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void startMemberModelAuthorityActivity( Activity activity, AuthorityModelBean authorityModelbean) {
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", MemberModelAuthorityFragment.class.getName());
		intent.putExtra("activity_title_key", authorityModelbean.getModel());
		Bundle bundle = new Bundle();
		bundle.putSerializable("AuthorityModelBean", authorityModelbean);
		intent.putExtras(bundle);

		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * ModelAuthorityFragment is reached by three overloads that differ only in their extras. This
	 * one sets isRoleAuthority and role_bean, the next sets memberbean and AuthorityValue, and the
	 * third sets is_add_new_role. Keys an overload leaves out read as Bundle defaults (false or
	 * null) in the fragment.
	 */
	public static void startModelAuthorityActivity( Activity activity, AuthorityModelBean authorityModelbean,RoleBean roleBean,boolean isRoleAuthority,int requestCode) {
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", ModelAuthorityFragment.class.getName());
		intent.putExtra("activity_title_key", authorityModelbean.getModel());
		Bundle bundle = new Bundle();
		bundle.putSerializable("AuthorityModelBean", authorityModelbean);
		bundle.putBoolean("isRoleAuthority", isRoleAuthority);
		bundle.putSerializable("role_bean", roleBean);
		intent.putExtras(bundle);

		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void startModelAuthorityActivity( Activity activity, AuthorityModelBean authorityModelbean,MemberBean memberBean,String authorityValue,int requestCode) {
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", ModelAuthorityFragment.class.getName());
		intent.putExtra("activity_title_key", authorityModelbean.getModel());
		Bundle bundle = new Bundle();
		bundle.putSerializable("AuthorityModelBean", authorityModelbean);
		bundle.putSerializable("memberbean", memberBean);
		bundle.putString("AuthorityValue", authorityValue);
		intent.putExtras(bundle);

		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void startModelAuthorityActivity( Activity activity, AuthorityModelBean authorityModelbean,boolean is_add_new_role,int requestCode) {
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", ModelAuthorityFragment.class.getName());
		intent.putExtra("activity_title_key", authorityModelbean.getModel());
		Bundle bundle = new Bundle();
		bundle.putSerializable("AuthorityModelBean", authorityModelbean);
		bundle.putBoolean("is_add_new_role", is_add_new_role);
		intent.putExtras(bundle);

		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void startAddNewRoleDialogActivity(Activity activity,int requestCode) {
		// No extras are passed, so the dialog opens with nothing preselected.
		Intent intent = new Intent(activity, AddRoleDialogActivity.class);
		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void startRoleMembersActivity( Activity activity, RoleBean roleBean) {
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", AuthorityRoleListFragment.class.getName());
		intent.putExtra("activity_title_key", roleBean.getName());
		Bundle bundle = new Bundle();
		bundle.putSerializable("role_bean", roleBean);
		intent.putExtras(bundle);

		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The title is built from member_authrity_title with the role name. The overload below uses
	 * the bare role name instead, adds is_add_new_role, and takes a caller-chosen request code.
	 */
	public static void startRoleAuthorityListAllActivity(Activity activity, RoleBean roleBean) {
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", RoleAuthorityListFragment.class.getName());
		intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.member_authrity_title, roleBean.getName()));
		Bundle bundle = new Bundle();
		bundle.putSerializable("role_bean", roleBean);
		intent.putExtras(bundle);

		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void startRoleAuthorityListAllActivity(Activity activity, RoleBean roleBean,boolean is_add_new_role,int requestCode) {
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", RoleAuthorityListFragment.class.getName());
		intent.putExtra("activity_title_key", roleBean.getName());
		Bundle bundle = new Bundle();
		bundle.putSerializable("role_bean", roleBean);
		bundle.putBoolean("is_add_new_role", is_add_new_role);
		intent.putExtras(bundle);

		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void startStoreDetailsReportsActivity( Activity activity, StoreReportsBean storeReportsBean) {
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", StoreDetailReportsFragment.class.getName());
		intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.store_report_detail));
		Bundle bundle = new Bundle();
		bundle.putSerializable("reports_bean", storeReportsBean);
		intent.putExtras(bundle);

		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void startReportTimHintDailogActivity( Activity activity, StoreBean storeBean) {
		Intent intent = new Intent(activity, ReportTimeHintDialogAvtivity.class);
		intent.putExtra("store_bean", storeBean);

		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void startReportsSettingFragment( Activity activity, StoreBean storeBean) {
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", ReportsSettingFragment.class.getName());
		intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.setting));
		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", storeBean);
		intent.putExtras(bundle);

		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The key is all lower case, unlike "serviceAccountBean" in the next method. Each target reads
	 * its own spelling.
	 */
	public static void startCustomerTradeRecordOrderActivity( Activity activity, VenditionAccountBean venditionAccountBean) {
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", TradeRecordOrderDetailFragment.class.getName());
		intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.trade_record_order));
		Bundle bundle = new Bundle();
		bundle.putSerializable("venditionaccountbean", venditionAccountBean);
		intent.putExtras(bundle);

		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void startCustomerServerRecordOrderActivity( Activity activity, ServiceAccountBean serviceAccountBean) {
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", ServerRecordOrderDetailFragment.class.getName());
		intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.server_record_order));
		Bundle bundle = new Bundle();
		bundle.putSerializable("serviceAccountBean", serviceAccountBean);
		intent.putExtras(bundle);

		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void startRedBagSetingActivity( Activity activity, StoreBean storeBean) {
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", RedBagSettingFragment.class.getName());
		intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.red_paper_set));
		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", storeBean);
		intent.putExtras(bundle);

		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void StartStoreArriveRedBagRecordActivity( Activity activity, RedBagsTasteBean redBagsTasteBean) {
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", StoreArriveRedBagRecordFragment.class.getName());
		intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.red_paper));
		Bundle bundle = new Bundle();
		// The key says Arrive but holds a RedBagsTasteBean, so the fragment must cast the value to
		// that type.
		bundle.putSerializable("RedBagsArriveBean", redBagsTasteBean);
		intent.putExtras(bundle);

		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void startMultiChooseStoreRedBagGoodsActivity( Activity activity, StoreBean storeBean, int requestCode) {
		Intent intent = new Intent();
		// This is the SingleFragmentActivity of the inoutstock package, not the one imported
		// above. Its fragment is also given by string, so neither name is checked at compile time.
		intent.setClassName(activity, "com.ralrimex.inoutstock.activity.SingleFragmentActivity");
		intent.putExtra("fragment_key", "com.ralrimex.inoutstock.fragment.MultiChooseStoreRedBagGoodsFragment");
		intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.talk_goods));
		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", storeBean);
		intent.putExtras(bundle);

		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens without a staff list. The overload below adds one under "staffred_reward_bean", with
	 * the same run-time Serializable cast as the product list above.
	 */
	public static void startCollectiveTransmitRewardActivity( Activity activity, StoreBean storeBean,int requestCode) {
		Intent intent = new Intent(activity, CollectiveTransmitRewardActivity.class);
		intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.employee_collective_transmit_reward));
		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", storeBean);
		intent.putExtras(bundle);

		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void startCollectiveTransmitRewardActivity( Activity activity, StoreBean storeBean,List<StaffRedRewardBean> staffRedRewardBeans,int requestCode) {
		Intent intent = new Intent(activity, CollectiveTransmitRewardActivity.class);
		intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.employee_collective_transmit_reward));
		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", storeBean);
		bundle.putSerializable("staffred_reward_bean", (Serializable) staffRedRewardBeans);
		intent.putExtras(bundle);

		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void startEmloyeeTransmitRewardActivity( Activity activity, StoreBean storeBean) {
		Intent intent = new Intent(activity, EmloyeeTransmitRewardActivity.class);
		intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.employee_transmit_reward));
		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", storeBean);
		intent.putExtras(bundle);

		try {
			// Started without a result, unlike the collective screen, so nothing comes back to the
			// caller.
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void startStoreInformationForRedBagActivity( Activity activity, StoreBean storeBean) {
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", RedBagStoreDePlayInfoFragment.class.getName());
		intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.store_information_for_customers));
		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", storeBean);
		intent.putExtras(bundle);

		try {
			// Started without a result, so the caller is not notified when this screen closes.
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shares the key and bean type with the receiver screen below; only the fragment differs.
	 */
	public static void StartStoreSendRedBagRecordActivity( Activity activity, RedBagsCountBean redBagsCountBean) {
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", StoreSendRedBagRecordFragment.class.getName());
		intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.red_paper));
		Bundle bundle = new Bundle();
		bundle.putSerializable("RedBagsCountBean", redBagsCountBean);
		intent.putExtras(bundle);

		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void StartStoreReceiverRedBagRecordActivity( Activity activity, RedBagsCountBean redBagsCountBean) {
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", StoreReceviverRedBagRecordFragment.class.getName());
		intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.red_paper));
		Bundle bundle = new Bundle();
		bundle.putSerializable("RedBagsCountBean", redBagsCountBean);
		intent.putExtras(bundle);

		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
