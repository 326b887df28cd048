package com.ralrimex.workgroup.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;
import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.inoutstock.activity.CardItemDetailActivity;
import com.ralrimex.inoutstock.activity.EditCardItemActivity;
import com.ralrimex.inoutstock.activity.EditGoodsActivity;
import com.ralrimex.workgroup.BusinessFact.activity.BusinessFactFragmentActivity;
import com.ralrimex.workgroup.BusinessFact.fragment.BusinessFactSetFragment;
import com.ralrimex.workgroup.BusinessFact.fragment.StoreBusinessFactCustomerNumFragment;
import com.ralrimex.workgroup.BusinessFact.fragment.StoreBusinessFactInBusinessFragment;
import com.ralrimex.workgroup.BusinessFact.fragment.StoreBusinessFactNewResultsFragment;
import com.ralrimex.workgroup.activity.CardItemAddDialogActivity;
import com.ralrimex.workgroup.activity.ChooseProductFragmentActivity;
import com.ralrimex.workgroup.activity.CustomerRebateDialogActivity;
import com.ralrimex.workgroup.baselibrary.beans.BespokingBean;
import com.ralrimex.workgroup.baselibrary.beans.CardItemBean;
import com.ralrimex.workgroup.baselibrary.beans.ChooseBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerTypeBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.beans.CardItemAssortmentBean;
import com.ralrimex.workgroup.beans.CardItemDurationBean;
import com.ralrimex.workgroup.beans.ConsumerRebateBean;
import com.ralrimex.workgroup.beans.InformationBean;
import com.ralrimex.workgroup.beans.TargetBean;
import com.ralrimex.workgroup.beans.TargetInstallBean;
import com.ralrimex.workgroup.beans.TimePickerBean;
import com.ralrimex.workgroup.beans.VenditionAccountBean;
import com.ralrimex.workgroup.customer.activity.CustomerDetailActivity;
import com.ralrimex.workgroup.main.SingleFragmentActivity;
import com.ralrimex.workgroup.member.fragment.PersonnelInformationShareFragment;
import com.ralrimex.workgroup.nursing.activity.NursingRecordActivity;
import com.ralrimex.workgroup.objectives.activity.CoreObjectivesActivity;
import com.ralrimex.workgroup.objectives.activity.ObjectivesTimeHintDialogActivity;
import com.ralrimex.workgroup.objectives.activity.ObjecttivesFragmentActivity;
import com.ralrimex.workgroup.objectives.activity.ResolvePersonActivity;
import com.ralrimex.workgroup.objectives.activity.ResolveStoreActivity;
import com.ralrimex.workgroup.objectives.activity.RewarkPenaltyActivity;
import com.ralrimex.workgroup.objectives.activity.RewarkPenaltyUnifiedActivity;
import com.ralrimex.workgroup.objectives.fragment.TargetDetailFragment;
import com.ralrimex.workgroup.softtalk.AcvertorailTalkDetailFragment;
import com.ralrimex.workgroup.store.fragment.StoreListFragment;
import com.ralrimex.wq.message.R;

import debug.MainApplication;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Static helpers that build intents and start activities or fragments
 * for the various screens of the work group.
 */
public class NavigateUtil {
	
	// Copies the trimmed text to the system clipboard
	public static void copy(Context cxt,String content){ 
		   // A null content throws at trim(), since nothing here is guarded. Only leading and
		   // trailing whitespace is removed, so "  ab c \n" is copied as "ab c". "simple text" is
		   // the clip's label, not its content.
		   ClipboardManager cmb = (ClipboardManager)cxt.getSystemService(Context.CLIPBOARD_SERVICE);
		   ClipData mClipData=ClipData.newPlainText("simple text", content.trim());
		   cmb.setPrimaryClip(mClipData);
		}
	 
	public static void startToFenqiDetailActivity(Activity activity, InformationBean bean) {
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("activity_title_key", "\u5206\u671f\u652f\u4ed8");
		intent.putExtra("infromation", bean);
		activity.startActivity(intent);
	}
	
	/**
	 * Launch failures such as a missing activity are printed and swallowed. The caller then gets
	 * no result callback for requestCode.
	 */
	public static void startCardItemModifyActivity(Activity activity, CardItemBean cardItemBean, int requestCode) {
    	Intent goodsModifyIntent = new Intent(activity, EditCardItemActivity.class);
    	Bundle modifyBundle = new Bundle();
    	modifyBundle.putSerializable("carditem_bean", cardItemBean);

    	goodsModifyIntent.putExtras(modifyBundle);
    	try {
			activity.startActivityForResult(goodsModifyIntent, requestCode);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
	
	/**
	 * The casts to Serializable run before the try. A list or map type that is not Serializable
	 * throws ClassCastException to the caller. Failures to start are swallowed without any trace.
	 */
	public static void startCustomerRebateDialogActivity(Activity activity, List<CustomerTypeBean> customerTypeBeans, Map<String, ConsumerRebateBean> map) {
		Intent chargeCardIntent = new Intent(activity, CustomerRebateDialogActivity.class);

		Bundle bundle = new Bundle();
		// Extra keys are plain strings with no shared constant. A key renamed here but not where
		// it is read yields null or the default there, with no error.
		bundle.putSerializable("CustomerTypeBean",(Serializable)customerTypeBeans);
		bundle.putSerializable("map",(Serializable)map);
		bundle.putBoolean("ismodify", false);
		chargeCardIntent.putExtras(bundle);
		try {
			activity.startActivity(chargeCardIntent);
		} catch (Exception e) {
		}
	}
	/**
	 * This is the same payload as the overload above, but marked as a modification and started for
	 * a result.
	 */
	public static void startCustomerRebateDialogActivity(Activity activity, List<CustomerTypeBean> customerTypeBeans, Map<String, ConsumerRebateBean> map,int requestCode) {
		Intent chargeCardIntent = new Intent(activity, CustomerRebateDialogActivity.class);

		Bundle bundle = new Bundle();
		bundle.putSerializable("CustomerTypeBean",(Serializable)customerTypeBeans);
		bundle.putSerializable("map",(Serializable)map);
		bundle.putBoolean("ismodify", true);
		chargeCardIntent.putExtras(bundle);
		try {
			activity.startActivityForResult(chargeCardIntent, requestCode);
		} catch (Exception e) {
		}
	}
	
	/**
	 * The phone number travels under the key "sid", not under a phone key.
	 */
	public static void startAddCardItemsActivity(Activity activity, String phone_number) {
    	Intent cardItemIntent = new Intent(activity, EditCardItemActivity.class);
    	cardItemIntent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.add_carditem));
	    Bundle careItemBundle = new Bundle();
	    careItemBundle.putString("sid", phone_number);

	    cardItemIntent.putExtras(careItemBundle);
    	try {
			activity.startActivity(cardItemIntent);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
	
	/**
	 * activityResult is both the "type" extra and the request code. The opened dialog can tell the
	 * kind of list it got, and the caller's onActivityResult receives the same number back.
	 */
	public static void startCardTypeaddItemActivity(Activity activity, List<CardItemAssortmentBean> assortment, int activityResult, String objectId){
		Intent intent = new Intent(activity,CardItemAddDialogActivity.class);
		intent.putExtra("data",(Serializable)assortment);
		intent.putExtra("type", activityResult);
		intent.putExtra("sid", objectId);
		try {
			activity.startActivityForResult(intent, activityResult);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void startChoiceGoods(Activity activity, StoreBean storeBean, int requestCode) {
		Intent intent = new Intent(activity, ChooseProductFragmentActivity.class);

		Bundle bundle = new Bundle();

		bundle.putSerializable("store_bean", storeBean);
		bundle.putBoolean("is_choice_goods", true);
		
		intent.putExtras(bundle);

		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();	
		}
	}
	
	/**
	 * Here the store id string goes under "store_bean", the key the other methods use for a
	 * serialized StoreBean. A reader of this extra must expect a String in this case.
	 */
	public static void startCardItemsDetailActivity(Activity activity, CardItemBean bean, String storeId) {
    	Intent intent = new Intent(activity, CardItemDetailActivity.class);
    	intent.putExtra("carditem_bean", bean);
    	intent.putExtra("store_bean", storeId);
    	try {
			activity.startActivity(intent);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
	

	
	/**
	 * This variant passes only the store and expects no result.
	 */
	public static void startGoodsAddActivity(Activity activity, StoreBean storeBean) {
    	Intent goodsModifyIntent = new Intent(activity, EditGoodsActivity.class);
    	Bundle modifyBundle = new Bundle();

    	modifyBundle.putSerializable("store_bean", storeBean);

    	goodsModifyIntent.putExtras(modifyBundle);
    	try {
			activity.startActivity(goodsModifyIntent);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
	
	/**
	 * Same screen as above, with the goods type and its name added, started for a result.
	 */
	public static void startGoodsAddActivity(Activity activity, StoreBean storeBean, String type, String type_name, int requestCode) {
    	Intent goodsModifyIntent = new Intent(activity, EditGoodsActivity.class);
    	Bundle modifyBundle = new Bundle();

    	modifyBundle.putSerializable("store_bean", storeBean);
    	modifyBundle.putString("goods_type", type);
    	modifyBundle.putString("goods_type_name", type_name);

    	goodsModifyIntent.putExtras(modifyBundle);
    	try {
			activity.startActivityForResult(goodsModifyIntent, requestCode);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
	
	/**
	 * Only an id is passed, under "sid". No store bean is sent in this case.
	 */
	public static void startGoodsAddActivity(Activity activity, String id ) {
    	Intent goodsModifyIntent = new Intent(activity, EditGoodsActivity.class);
    	Bundle modifyBundle = new Bundle();

    	modifyBundle.putString("sid", id);

    	goodsModifyIntent.putExtras(modifyBundle);
    	try {
			activity.startActivity(goodsModifyIntent);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
	
	/**
	 * This is the same dialog as the assortment variant, without "sid". A failure to start is not
	 * caught here, so it propagates to the caller.
	 */
	public static void startCardTimeaddItemActivity(Activity activity, List<CardItemDurationBean> duration, int activityResult) {
   		   	Intent intent = new Intent(activity,CardItemAddDialogActivity.class);
   		   	intent.putExtra("data",(Serializable)duration);
   		   	intent.putExtra("type", activityResult);
   		   	activity.startActivityForResult(intent, activityResult);
    }

	public static void startChoiceStoreListActivity(Activity activity, int choiceType){
		Intent intent = new Intent(activity, SingleFragmentActivity.class);

		intent.putExtra("fragment_key", StoreListFragment.class.getName());
		intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.choice_store));

		Bundle bundle = new Bundle();
		bundle.putInt("choice_store_type", choiceType);

		intent.putExtras(bundle);

		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * ChattingActivity is named by string, so nothing checks at compile time that it exists.
	 * venditionAccountBean is dereferenced before the try, so passing null throws to the caller
	 * instead of being caught.
	 */
	public static void startChattingActivity(Activity activity, String from,
			String extendtype, boolean iscustomer,
			VenditionAccountBean venditionAccountBean, String USERID) {
		Intent intent = new Intent();

		intent.setClassName(MainApplication.g(), "com.ralrimex.workgroup.message.base.ChattingActivity");

		Bundle bundle = new Bundle();

		intent.putExtra("tonumber", venditionAccountBean.getAuditperson());
		intent.putExtra("extendtype", extendtype);
		intent.putExtra("tcid", USERID);
		// Android requires FLAG_ACTIVITY_NEW_TASK whenever the starting Context is not an
		// Activity. This start goes through MainApplication.g() rather than the passed activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtras(bundle);

		try {
			MainApplication.g().startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The context may be any Context, hence FLAG_ACTIVITY_NEW_TASK. setFlags replaces any flags
	 * already on the intent; it does not add to them.
	 */
	public static void startCustomerDetailActivity(Context context, String phone){
		Intent intent = new Intent(context, CustomerDetailActivity.class);

		intent.putExtra("phone_number", phone);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		try {
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * An empty username opens the source screen, but only when both openid and softid are
	 * non-empty. Otherwise a toast is shown and nothing starts. A non-empty username opens the
	 * detail screen for result with request code 1. A null customerBean throws at the first check.
	 */
	public static void startCustomerDetailActivity(Activity activity, CustomerBean customerBean){
		if (TextUtils.isEmpty(customerBean.getUsername())) {
			if (TextUtils.isEmpty(customerBean.getOpenid()) || TextUtils.isEmpty(customerBean.getSoftid())) {
				Toast.makeText(activity, "\u65e7\u7248\u672c\u8f6f\u6587\u62d3\u5ba2\u83b7\u5f97\u7684\u5ba2\u6237\u6682\u4e0d\u652f\u6301\u67e5\u770b\uff0c\u53ef\u91cd\u65b0\u53d1\u5e03\u8f6f\u6587\u62d3\u5ba2", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent intent = new Intent(activity, SingleFragmentActivity.class);
			intent.putExtra("fragment_key", AcvertorailTalkDetailFragment.class.getName());
			intent.putExtra("activity_title_key", "\u5ba2\u6237\u6765\u6e90");

			Bundle bundle = new Bundle();
			bundle.putString("softid", customerBean.getSoftid());
			bundle.putString("userid", customerBean.getOpenid());

			intent.putExtras(bundle);

			// Unlike the other branch, this start has no try, so a failure to launch reaches the
			// caller.
			activity.startActivity(intent);
		} else {
			Intent intent = new Intent(activity, CustomerDetailActivity.class);
			intent.putExtra("CustomerBean", customerBean);
			try {
				activity.startActivityForResult(intent, 1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * resourceId must be a string resource id, because it is resolved into the title.
	 */
	public static void startPersonnelInformationShareActivity(Activity activity, CustomerBean customerBean, int resourceId, boolean isSafeShare, int requestCode){
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", PersonnelInformationShareFragment.class.getName());
		intent.putExtra("activity_title_key", ResourceUtil.getStringById(resourceId));

		Bundle bundle = new Bundle();
		bundle.putSerializable("customer_bean", customerBean);
		bundle.putBoolean("is_safe_share", isSafeShare);

		intent.putExtras(bundle);

		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void startNursingRecordActivity(Activity activity, BespokingBean bespokingBean){
		Intent intent = new Intent(activity, NursingRecordActivity.class);
		intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.nursing));

		intent.putExtra("bespoking_bean", bespokingBean);

		try {
			activity.startActivity(intent);
		} catch (Exception e) {

			e.printStackTrace();
		}
	}
	
	public static void startBusinessFactSetActivity(Activity activity) {
		Intent intent = new Intent(activity, SingleFragmentActivity.class);

		intent.putExtra("fragment_key", BusinessFactSetFragment.class.getName());
		intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.business_fact_set));

		Bundle bundle = new Bundle();

		intent.putExtras(bundle);

		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Request code 1 is fixed here and in several other launchers. A caller that opens more than
	 * one of them must tell the results apart by other means.
	 */
	public static void startObjectivesTimeHintDialogActivity(Activity activity) {
		Intent intent = new Intent(activity, ObjectivesTimeHintDialogActivity.class);
		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void startCoreObjectivesActivity(Activity activity ,String stype){
		Intent intent = new Intent(activity, CoreObjectivesActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("stype", stype);
		
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void startTargetDetailActivity(Activity activity ,String sid,String startTime,String endTime,String stype,String spread){
		Intent intent = new Intent(activity, ObjecttivesFragmentActivity.class);

		intent.putExtra("fragment_key", TargetDetailFragment.class.getName());
		intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.to_people));

		Bundle bundle = new Bundle();

		bundle.putString("sid", sid);
		bundle.putString("startTime", startTime);
		bundle.putString("endTime", endTime);
		bundle.putString("stype", stype);
		bundle.putString("spread", spread);


		intent.putExtras(bundle);

		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void startResolveStoreActivity(Activity activity, TargetInstallBean targetInstallBean,int requestCode) {
		Intent intent = new Intent(activity, ResolveStoreActivity.class);
		Bundle bundle = new Bundle();
		
		bundle.putSerializable("targetInstallBean", targetInstallBean);
		
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static void startRewarkPenaltyUnifiedActivity(Activity activity, TargetInstallBean targetInstallBean,int requestCode) {
		Intent intent = new Intent(activity, RewarkPenaltyUnifiedActivity.class);
		Bundle bundle = new Bundle();
		
		bundle.putSerializable("targetInstallBean", targetInstallBean);
		
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static void startRewarkPenaltyActivity(Activity activity, TargetInstallBean targetInstallBean,int requestCode) {
		Intent intent = new Intent(activity, RewarkPenaltyActivity.class);
		Bundle bundle = new Bundle();
		
		bundle.putSerializable("targetInstallBean", targetInstallBean);
		
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The list goes onto the intent directly and stype through a bundle. Both end up in the same
	 * extras map.
	 */
	public static void startCoreObjectivesActivity(Activity activity ,String stype, List<TargetBean> targetbeanlist){
		Intent intent = new Intent(activity, CoreObjectivesActivity.class);
		intent.putExtra("targetbeanlist", (Serializable) targetbeanlist);
		Bundle bundle = new Bundle();
		bundle.putString("stype", stype);
		
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void startResolvePersonActivity(Activity activity, TargetBean targetBean, int request, boolean isFirstTime){
		Intent intent = new Intent(activity, ResolvePersonActivity.class);
		Bundle bundle = new Bundle();
		
		bundle.putSerializable("targetBean", targetBean);
		bundle.putBoolean("is_first_time", isFirstTime);
		
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, request);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The three business-fact launchers differ only in fragment_key. Each passes the store, the
	 * time picker and isPaddingTopbar set to true.
	 */
	public static void startStoreBusinessFactCustomerNumFragmentActivity(Activity activity, StoreBean storeBean,
			TimePickerBean timePickerBean) {
		Intent intent = new Intent(activity,BusinessFactFragmentActivity.class);

		intent.putExtra("fragment_key", StoreBusinessFactCustomerNumFragment.class.getName());

		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", storeBean);
		bundle.putSerializable("time_picker_bean", timePickerBean);
		bundle.putBoolean("isPaddingTopbar", true);

		intent.putExtras(bundle);

		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void startStoreBusinessFactInBusinessFragmentActivity(Activity activity, StoreBean storeBean,
			TimePickerBean timePickerBean) {
		Intent intent = new Intent(activity,BusinessFactFragmentActivity.class);

		intent.putExtra("fragment_key", StoreBusinessFactInBusinessFragment.class.getName());

		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", storeBean);
		bundle.putSerializable("time_picker_bean", timePickerBean);
		bundle.putBoolean("isPaddingTopbar", true);

		intent.putExtras(bundle);

		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void startStoreBusinessFactNewResultsFragmentActivity(Activity activity, StoreBean storeBean,
			TimePickerBean timePickerBean) {
		Intent intent = new Intent(activity,BusinessFactFragmentActivity.class);

		intent.putExtra("fragment_key", StoreBusinessFactNewResultsFragment.class.getName());

		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", storeBean);
		bundle.putSerializable("time_picker_bean", timePickerBean);
		bundle.putBoolean("isPaddingTopbar", true);

		intent.putExtras(bundle);

		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The fragment is named by string and is resolved only when the screen opens. setClassName
	 * takes the package from the passed activity.
	 */
	public static void startStoreExperienceActivity(Activity activity,
			StoreBean storeBean, CustomerBean customerBean,
			List<ChooseBean> stockBeans,String biCode,String startEndTime) {
		Intent intent = new Intent();
		intent.setClassName(activity, SingleFragmentActivity.class.getName());
		intent.putExtra("fragment_key", "com.ralrimex.inoutstock.fragment.StoreExperienceFragment");
		intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.add_service_item));

		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", storeBean);
		bundle.putSerializable("customer_bean", customerBean);
		bundle.putSerializable("list_stock_bean", (Serializable) stockBeans);
		bundle.putString("biCode", biCode);
		bundle.putString("startEndTime", startEndTime);
		
		intent.putExtras(bundle);

		try {
			activity.startActivityForResult(intent,1);
			// This is logged only when the start call returned without throwing.
			LogUtil.d("startStoreExperienceActivity", "--->");
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.d("startStoreExperienceActivity", e.getMessage());
		}
	}
	
	/**
	 * This targets the inoutstock SingleFragmentActivity by name, not the imported workgroup one.
	 * Its key "bicode" is lowercase, while startStoreExperienceActivity uses "biCode". Extra keys
	 * are case-sensitive.
	 */
	public static void startServiceStartStopForAchievementActivity(Activity activity, String biCode) {
		Intent intent = new Intent();
		intent.setClassName(activity, "com.ralrimex.inoutstock.activity.SingleFragmentActivity");
		intent.putExtra("fragment_key", "com.ralrimex.inoutstock.fragment.ServiceStartStopForAchievementFragment");
		intent.putExtra("activity_title_key", "\u4eca\u65e5\u4e1a\u7ee9\u4e2d\u8ffd\u52a0\u7684\u670d\u52a1\u8d77\u6b62\u5355");

		Bundle bundle = new Bundle();
		bundle.putString("bicode", biCode);

		intent.putExtras(bundle);

		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * store_bean and bicode are put on the intent directly. The title comes from the inoutstock
	 * module's resources.
	 */
	public static void startBespokeModifyFragmentActivity(Activity activity, StoreBean storeBean ,String biCode){
		Intent intent = new Intent();
        intent.setClassName(activity, "com.ralrimex.inoutstock.activity.SingleFragmentActivity");
        intent.putExtra("fragment_key", "com.ralrimex.inoutstock.fragment.BespokeModifyFragment");

        intent.putExtra("activity_title_key", ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.arrangement_detail));
        intent.putExtra("store_bean", storeBean);
        intent.putExtra("bicode", biCode);


		try {
			activity.startActivityForResult(intent,1);
		} catch (Exception e) {
			e.printStackTrace();

		}
	}
}
