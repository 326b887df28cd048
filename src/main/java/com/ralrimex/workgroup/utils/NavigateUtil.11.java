package com.ralrimex.workgroup.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;
import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.util.ApkUtils;
import com.ralrimex.workgroup.activity.AddDepartmentActivityDialog;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.DepartmentBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.MessageBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.beans.RevisitDetailBean;
import com.ralrimex.workgroup.customer.activity.CustomerTradeNoteActivity;
import com.ralrimex.workgroup.customer.beans.MaketingSchemeDetailBean;
import com.ralrimex.workgroup.customer.fragment.CustomerClassificationFregment;
import com.ralrimex.workgroup.customer.fragment.CustomerCorrRedbagDetailRecordFragment;
import com.ralrimex.workgroup.customer.fragment.CustomerMembersFregment;
import com.ralrimex.workgroup.customer.fragment.CustomerServiceRecordFragment;
import com.ralrimex.workgroup.customer.shopsale.activity.AddCustomerAnalyzeAndDoSchemeActivity;
import com.ralrimex.workgroup.customer.shopsale.activity.CustomerAnalyzeAndSchemeDetailActivity;
import com.ralrimex.workgroup.customer.shopsale.fragment.AddCustomerSaleFailureFragment;
import com.ralrimex.workgroup.customer.shopsale.fragment.AddCustomerSaleSucceseFragment;
import com.ralrimex.workgroup.customer.shopsale.fragment.CustomerMarketingFragment;
import com.ralrimex.workgroup.customer.shopsale.fragment.CustomerRevisitRecordFragment;
import com.ralrimex.workgroup.customer.shopsale.fragment.CustomerRevisitTabFragment;
import com.ralrimex.workgroup.customer.shopsale.fragment.CustomerSaleTabFragment;
import com.ralrimex.workgroup.customer.shopsale.fragment.CustomerSchemeCountFragment;
import com.ralrimex.workgroup.main.SingleFragmentActivity;
import com.ralrimex.workgroup.member.fragment.DepartmentListFragment;
import com.ralrimex.workgroup.member.fragment.DepartmentMemberListFragment;
import com.ralrimex.workgroup.novice.fragment.NoviceAddCustomerTabFragment;
import com.ralrimex.workgroup.redbag.beans.RedBagsReceiveBean;
import com.ralrimex.workgroup.robotrain.activity.AddTrainBookFragmentActivity;
import com.ralrimex.workgroup.robotrain.activity.TestNoPassActivityDialog;
import com.ralrimex.workgroup.robotrain.activity.TestPassActivityDialog;
import com.ralrimex.workgroup.robotrain.beans.TrainContents;
import com.ralrimex.workgroup.robotrain.beans.TrainTestResult;
import com.ralrimex.workgroup.robotrain.fragment.AddTrainBookFragment;
import com.ralrimex.workgroup.robotrain.fragment.RobotTrainResultFragment;
import com.ralrimex.workgroup.robotrain.fragment.RobotTrainSettingFragment;
import com.ralrimex.workgroup.robotrain.fragment.TrainBookSetFragment;
import com.ralrimex.workgroup.robotrain.fragment.TrainMainTabFragment;
import com.ralrimex.workgroup.robotrain.fragment.TrainPapgerEditFragment;
import com.ralrimex.workgroup.robotrain.fragment.TrainTestFragment;
import com.ralrimex.wq.message.R;

import java.io.Serializable;
import java.util.List;

/**
 * Static helpers that build intents for screens. Most open SingleFragmentActivity: "fragment_key"
 * carries the fragment's fully qualified class name, and "activity_title_key" carries the title
 * text. Helpers with a try block swallow start failures, so the caller gets no signal. Helpers
 * without one let the exception propagate.
 */
public class NavigateUtil {

	
	//开始进销存页面
	public static void startStockBeanActivity(Activity activity,CustomerBean mCustomerBean, int requestCode) {
		Intent intent = new Intent();
		// The target is named by a string rather than a class literal, so nothing checks at build
		// time that this activity exists. If no matching activity is installed, the start call
		// below throws, and the catch absorbs it.
		intent.setClassName(activity, "com.ralrimex.inoutstock.activity.ChooseProductFragmentActivity");
	
		Bundle bundle = new Bundle();
		// Stored under "CustomerBean" alongside its sid. The caller's requestCode is passed
		// through, so the result arrives with that code.
		bundle.putSerializable("CustomerBean", mCustomerBean);
		bundle.putBoolean("is_slect_not_for_sale", true);
		// The sid is copied out of the bean into its own extra, so mCustomerBean must be non-null.
		// A null bean throws here, outside the try block, and reaches the caller.
		bundle.putString("sid", mCustomerBean.getSid());
		intent.putExtras(bundle);

		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
			// Besides the printed stack trace, the exception message goes to the log. It is logged
			// under the tag "Exception".
			LogUtil.d("Exception", e.getMessage());
		}

	}
	
	
	/**
	 * 开始转发、领取详情
	 * @param activity
	 * @param mRedBagsReceiveBean
	 */
	public static void startCustomerCorrDetailRecordFragment(Activity activity, final RedBagsReceiveBean mRedBagsReceiveBean ){
		Intent intent = new Intent(activity,SingleFragmentActivity.class);
		intent.putExtra("fragment_key", CustomerCorrRedbagDetailRecordFragment.class.getName());
		Bundle bundle = new Bundle();
		bundle.putSerializable("redbagsrecivie", mRedBagsReceiveBean);
		intent.putExtras(bundle);
		try {
			// Many helpers here use the fixed request code 1. A caller's onActivityResult cannot
			// tell these screens apart by request code alone.
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * 交易记录页面
	 * @param mCustomerBean
	 */
	public static void startCustomerTradeRecordActivity(Activity activity,final CustomerBean mCustomerBean){
		Intent intent = new Intent(activity, CustomerTradeNoteActivity.class);
		intent.putExtra("CustomerBean", mCustomerBean);
		try {
			// This overload adds no "tradetype" extra, so the receiver's
			// getStringExtra("tradetype") returns null.
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 交易记录页面
	 * @param mCustomerBean
	 */
	public static void startCustomerTradeRecordActivity(Activity activity,final CustomerBean mCustomerBean,final String tradetype){
		Intent intent = new Intent(activity, CustomerTradeNoteActivity.class);
		intent.putExtra("CustomerBean", mCustomerBean);
		// tradetype is passed as given; a null value is stored as a null string extra.
		intent.putExtra("tradetype", tradetype);
		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
	
	/**
	 * 跳转到客户分类列表
	 * 
	 * @param activity
	 * @param storeBean
	 */
	public static void startCustomerClassificationFregment(
			Activity activity, final StoreBean storeBean,
			final List<CustomerBean> customerBeans, String groupName ,final String typeId) {
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key",
				CustomerClassificationFregment.class.getName());
		// groupName is shown as the screen title as given. A null value leaves the title extra
		// null.
		intent.putExtra("activity_title_key", groupName);
		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", storeBean);
		// The list is cast to Serializable so it can go into the bundle. The caller must pass a
		// list type that implements Serializable, such as ArrayList, or a ClassCastException is
		// thrown here, outside the try block.
		bundle.putSerializable("customer_bean", (Serializable) customerBeans);
		bundle.putString("typeId", typeId);
		intent.putExtras(bundle);
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
	
	/**
	 * 跳转到员工下客户列表
	 * 
	 * @param activity
	 * @param storeBean
	 */
	public static void startMemberCustomersFregment(
			Activity activity, final StoreBean storeBean,
			final MemberBean mMemberBean) {
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key",
				CustomerClassificationFregment.class.getName());
		// mMemberBean must be non-null, since getName() is called before the try block. A null
		// name is concatenated as the text "null", giving "null的客户".
		intent.putExtra("activity_title_key", mMemberBean.getName()+"的客户");
		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", storeBean);
		bundle.putSerializable("member_bean", mMemberBean);
		intent.putExtras(bundle);
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 开始我的客户分类列表
	 * 
	 * @param activity
	 * @param mMemberBean
	 */
	public static void startCustomerMembersFregment(
			Activity activity, 
			final MemberBean mMemberBean) {
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key",
				CustomerMembersFregment.class.getName());
		// Same title rule as the member customer list: the bean must be non-null, and a null name
		// shows as "null的客户".
		intent.putExtra("activity_title_key", mMemberBean.getName()+"的客户");
		Bundle bundle = new Bundle();
		bundle.putSerializable("member_bean", mMemberBean);
		intent.putExtras(bundle);
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	
	}

	/**
	 * 客户分析营销方案页面
	 * 
	 * @param activity
	 * @param customerBean
	 */
	public static void startCustomerSchemeEditActivity(Activity activity,
			final CustomerBean customerBean) {
		Intent intent = new Intent(activity,AddCustomerAnalyzeAndDoSchemeActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("CustomerBean", customerBean);
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * 开始客户销售界面
	 * @param activity
	 * @param mCustomerBean
	 */
	public static void startCustomerSaleActivity(Activity activity,final CustomerBean mCustomerBean){
		Intent intent = new Intent(activity,SingleFragmentActivity.class);
		intent.putExtra("fragment_key", CustomerSaleTabFragment.class.getName());
		// The title text is resolved from resources when the intent is built, not when the screen
		// opens.
		intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.turnover));
		Bundle bundle = new Bundle();
		bundle.putSerializable("CustomerBean", mCustomerBean);
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 开始客户销售界面
	 * @param activity
	 * @param mCustomerBean
	 */
	public static void startCustomerSaleActivity(Activity activity,final CustomerBean mCustomerBean,final String cvaid){
		// Differs from the two-argument overload only by the "cvaid" extra. Without it, the
		// receiver's getString("cvaid") returns null.
		Intent intent = new Intent(activity,SingleFragmentActivity.class);
		intent.putExtra("fragment_key", CustomerSaleTabFragment.class.getName());
		intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.turnover));
		Bundle bundle = new Bundle();
		bundle.putSerializable("CustomerBean", mCustomerBean);
		bundle.putString("cvaid", cvaid);
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
	
	
	/**
	 * 开始客户回访界面
	 * @param activity
	 * @param mCustomerBean
	 */
	public static void startCustomerRevisitActivity(Activity activity,final CustomerBean mCustomerBean){
		Intent intent = new Intent(activity,SingleFragmentActivity.class);
		intent.putExtra("fragment_key", CustomerRevisitTabFragment.class.getName());
		intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.customerserver));
		Bundle bundle = new Bundle();
		bundle.putSerializable("CustomerBean", mCustomerBean);
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 开始客户回访界面
	 * @param activity
	 * @param mCustomerBean
	 */
	public static void startCustomerRevisitActivity(Activity activity,final CustomerBean mCustomerBean,final String cvaid){
		// Differs from the two-argument overload only by the "cvaid" extra.
		Intent intent = new Intent(activity,SingleFragmentActivity.class);
		intent.putExtra("fragment_key", CustomerRevisitTabFragment.class.getName());
		intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.customerserver));
		Bundle bundle = new Bundle();
		bundle.putSerializable("CustomerBean", mCustomerBean);
		bundle.putString("cvaid", cvaid);
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 营销方案统计
	 * @param activity
	 * @param mCustomerBean
	 */
	public static void startCustomerSchemeCountFragment(Activity activity,final CustomerBean mCustomerBean){
		Intent intent = new Intent(activity,SingleFragmentActivity.class);
		intent.putExtra("fragment_key", CustomerSchemeCountFragment.class.getName());
		Bundle bundle = new Bundle();
		bundle.putSerializable("CustomerBean", mCustomerBean);
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
	public static void startCustomerServiceRecordActivity(Activity activity,final CustomerBean mCustomerBean){
		Intent intent = new Intent(activity,SingleFragmentActivity.class);
		intent.putExtra("fragment_key", CustomerServiceRecordFragment.class.getName());
		intent.putExtra("activity_title_key", "服务记录");
		Bundle bundle = new Bundle();
		bundle.putSerializable("CustomerBean", mCustomerBean);
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * 跳转到回访记录详情页面
	 * @param activity
	 * @param revisitDetailBean
	 * @param customerBean
	 */
	public static void startCustomerRevisitDealitActivity(Activity activity,RevisitDetailBean revisitDetailBean,final CustomerBean customerBean){
		Intent intent = new Intent(activity,SingleFragmentActivity.class);
		intent.putExtra("fragment_key", CustomerRevisitRecordFragment.class.getName());
		Bundle bundle = new Bundle();
		// The beans go straight onto the intent as extras, not into the bundle. The receiver still
		// finds them under these keys through the intent's extras.
		intent.putExtra("revisit_detail_bean", revisitDetailBean);
		intent.putExtra("CustomerBean", customerBean);
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
	
	/**
	 * 开启客户销售成功页面
	 * @param activity
	 * @param customerBean
	 */
	public static void startAddCustomerSakeSucceseFragment(Activity activity,final CustomerBean customerBean,boolean isInsert,String saletimes,String index,String cvaid){
		Intent intent = new Intent(activity,SingleFragmentActivity.class);
		intent.putExtra("fragment_key", AddCustomerSaleSucceseFragment.class.getName());
		Bundle bundle = new Bundle();
		// This screen reads the customer under "customer_bean". The sale and revisit tabs use
		// "CustomerBean". Keys are case-sensitive and must match what the receiving screen reads.
		bundle.putSerializable("customer_bean", customerBean);
		bundle.putBoolean("is_insert", isInsert);
		bundle.putString("saletimes", saletimes);
		// saletimes and index are passed as strings. The receiver parses them if it needs numbers.
		bundle.putString("index", index);
		bundle.putString("cvaid", cvaid);
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 开启客户销售失败页面
	 * @param activity
	 * @param customerBean
	 */
	public static void startAddCustomerSaleFailureFragment(Activity activity,final CustomerBean customerBean,boolean isInsert,String saletimes,String index,String cvaid){
		Intent intent = new Intent(activity,SingleFragmentActivity.class);
		intent.putExtra("fragment_key", AddCustomerSaleFailureFragment.class.getName());
		Bundle bundle = new Bundle();
		// Uses the same keys as the sale success screen, so both screens read one shape of
		// arguments. Only the fragment differs.
		bundle.putSerializable("customer_bean", customerBean);
		bundle.putBoolean("is_insert", isInsert);
		bundle.putString("saletimes", saletimes);
		bundle.putString("index", index);
		bundle.putString("cvaid", cvaid);
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 跳转到营销方案详情
	 * @param activity
	 * @param mmMaketingSchemeDetailBean
	 */
	public static void startCustomerAnalyzeAndSchemeDetailActivity(Activity activity,MaketingSchemeDetailBean mmMaketingSchemeDetailBean){
		Intent intent = new Intent(activity,CustomerAnalyzeAndSchemeDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("Maketing_Scheme_Detail_Bean", mmMaketingSchemeDetailBean);
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 开始营销方案
	 * @param activity
	 * @param mCustomerBean
	 * @param mmMaketingSchemeDetailBean
	 */
	public static void startCustomerMarketingFragment(Activity activity,final CustomerBean mCustomerBean,final MaketingSchemeDetailBean mmMaketingSchemeDetailBean){
		Intent intent = new Intent(activity,SingleFragmentActivity.class);
		intent.putExtra("fragment_key", CustomerMarketingFragment.class.getName());
		intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.marketing));
		Bundle bundle = new Bundle();
		bundle.putSerializable("CustomerBean", mCustomerBean);
		bundle.putSerializable("Maketing_Scheme_Detail_Bean", mmMaketingSchemeDetailBean);
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 添加部门页面
	 * @param activity
	 * @param cid
	 */
	public static void toAddDepartmentActivityDialog(Activity activity,final String cid){
		Intent intent = new Intent(activity,AddDepartmentActivityDialog.class);
		intent.putExtra("cid", cid);
		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 开始部门列表页面
	 * @param activity
	 * @param requestCode
	 * @param isShowStore
	 */
	public static void startSingleChoiceDepartment(Activity activity,int requestCode,boolean isShowStore){
		Intent intent = new Intent(activity,SingleFragmentActivity.class);
		intent.putExtra("fragment_key",DepartmentListFragment.class.getName());
		intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.choice_department));
		Bundle bundle = new Bundle();
		// Always true here; only the store visibility comes from the caller. The caller's
		// requestCode routes the chosen department back to its onActivityResult.
		bundle.putBoolean("single_department", true);
		bundle.putBoolean("is_show_store", isShowStore);
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 开始部门成员列表页面
	 * @param activity
	 * @param departmentBean
	 */
	public static void startDepartmentMemberList(Activity activity,DepartmentBean departmentBean){
		Intent intent = new Intent(activity,SingleFragmentActivity.class);
		intent.putExtra("fragment_key", DepartmentMemberListFragment.class.getName());
		// The department name becomes the title, so departmentBean must be non-null. That call
		// runs outside the try block.
		intent.putExtra("activity_title_key", departmentBean.getName());
		Bundle bundle = new Bundle();
		// Same as the revisit detail helper: the department bean is put directly on the intent,
		// not into the bundle.
		intent.putExtra("department_bean", departmentBean);
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	

	
	public static void startEventDiscountFragment(Activity activity, StoreBean mStoreBean) {
	}
	
	
	
	public static void startNoticeFileMainFragment(Activity activity) {
	}
	
	
	
	
	/**
	 * 新手向导添加客户页面
	 * @param activity
	 * @param storebean
	 * @param isboss
	 * @param isFromContact
	 */
	public static void startNoviceAddCustomerActivity(Activity activity,StoreBean storebean,boolean isboss,boolean isFromContact) {
		Intent intent = new Intent(activity,SingleFragmentActivity.class);
		intent.putExtra("fragment_key", NoviceAddCustomerTabFragment.class.getName());
		intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.noviec_upload_customer));
		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", storebean);
		// Both flags are always written, so the receiver sees false rather than an absent key when
		// the caller passes false.
		bundle.putBoolean("is_boss", isboss);
		bundle.putBoolean("is_from_contact", isFromContact);
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void startWriteFavorableTitleFragmentActivity(Activity activity,int requestCode) {
	}
	
	
	
	public static void startSmsRobotMainActivity(Activity activity, StoreBean storeBean) {
	}
	
	
	/**
	 * 开始问句结果修改页面
	 * @param activity
	 * @param storeBean
	 * @param mTrainContents
	 * @param requestCode
	 */
	public static void startEditPaperActivity(Activity activity,StoreBean storeBean,TrainContents mTrainContents,int requestCode){
		Intent intent = new Intent(activity,SingleFragmentActivity.class);
		intent.putExtra("fragment_key", TrainPapgerEditFragment.class.getName());
		intent.putExtra("store_bean", storeBean);
		intent.putExtra("trainContents",mTrainContents);
		// No try block here, so a failure to start the activity propagates to the caller. The same
		// holds for the training helpers below.
		activity.startActivityForResult(intent,requestCode);
	}
	
	
	
	/**
	 * 开始问句结果统计页面
	 * @param activity
	 * @param trainContents
	 * @param storeBean
	 */
	public static void startTrainResultCountActivity(Activity activity,TrainContents trainContents,StoreBean storeBean){
		Intent intent = new Intent(activity,SingleFragmentActivity.class);
		intent.putExtra("fragment_key", RobotTrainResultFragment.class.getName());
		intent.putExtra("trainContents",trainContents);
		intent.putExtra("store_bean", storeBean);
		activity.startActivity(intent);
	}
	
	/**
	 * 开始机器人训练问句列表页面
	 * @param activity
	 * @param storeBean
	 */
	public static void startAddTrainBookActivity(Activity activity,StoreBean storeBean,TrainContents content){
		// The fragment name is passed to AddTrainBookFragmentActivity, not to
		// SingleFragmentActivity. That activity must read "fragment_key" itself.
		Intent intent = new Intent(activity,AddTrainBookFragmentActivity.class);
		intent.putExtra("fragment_key", AddTrainBookFragment.class.getName());
		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", storeBean);
		bundle.putSerializable("trainContents", content);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}
	/**
	 * 修改训练本配置
	 * @param activity
	 * @param storeBean
	 * @param content
	 */
	public static void startSetTrainBookActivity(Activity activity,StoreBean storeBean,TrainContents content){
		Intent intent = new Intent(activity,SingleFragmentActivity.class);
		intent.putExtra("fragment_key",TrainBookSetFragment.class.getName());
		// The store and training contents go straight onto the intent. No bundle is built here.
		intent.putExtra("store_bean", storeBean);
		intent.putExtra("trainContents", content);
		activity.startActivity(intent);
	}
	
	/**
	 * 机器人训练测试合格页面
	 * @param activity
	 * @param trainTestResult
	 */
	public static void startTrainTestPassActivity(Activity activity,TrainTestResult trainTestResult,TrainContents content){
		Intent intent = new Intent(activity,TestPassActivityDialog.class);
		// The pass and no-pass dialogs take the same two keys, so either helper can serve the same
		// caller data.
		intent.putExtra("trainTestResultBean", trainTestResult);
		intent.putExtra("trainContents", content);
		activity.startActivity(intent);
	}
	/**
	 * 机器人训练测试不合格页面
	 * @param activity
	 * @param trainTestResult
	 */
	public static void startTrainTestNoPassActivity(Activity activity,TrainTestResult trainTestResult,TrainContents content){
		Intent intent = new Intent(activity,TestNoPassActivityDialog.class);
		intent.putExtra("trainTestResultBean", trainTestResult);
		intent.putExtra("trainContents", content);
		activity.startActivity(intent);
	}
	
	
	
	/**
	 * 机器人训练测试页面
	 * @param activity
	 * @param testType
	 * @param trainContents
	 * @param trainTestResult
	 * @param messageBean
	 */
	public static void startTrainTestActivity(Activity activity,int testType,TrainContents trainContents,TrainTestResult trainTestResult,MessageBean messageBean){
		Intent intent = new Intent(activity,SingleFragmentActivity.class);
		intent.putExtra("fragment_key", TrainTestFragment.class.getName());
		// Stored as an int extra, so the receiver must read it with an int getter. A string or
		// long getter will not find it.
		intent.putExtra("testType", testType);
		intent.putExtra("trainTestResultBean", trainTestResult);
		intent.putExtra("trainContents", trainContents);
		// The message bean travels with the result and contents. The test screen receives all
		// three under separate keys.
		intent.putExtra("trainMessageBean", messageBean);
		activity.startActivity(intent);
	}
	
	
	public static void startTrainMainTabActivity(Activity activity,StoreBean storeBean){
		Intent intent = new Intent(activity,SingleFragmentActivity.class);
		intent.putExtra("fragment_key", TrainMainTabFragment.class.getName());
		intent.putExtra("store_bean", storeBean);
		activity.startActivity(intent);
	}
	
	
	public static void startRobotTrainSettingActivity(Activity activity) {
		Intent intent = new Intent(activity,SingleFragmentActivity.class);
		intent.putExtra("fragment_key", RobotTrainSettingFragment.class.getName());
		activity.startActivity(intent);
	}
	
	
	/**
	 * 打开微信应用
	 * 
	 * @param context
	 */
	public static void startWechatApplication(Context context) {
		// If the package is missing, the market page is opened first and then the toast is shown.
		// Otherwise the installed app is launched by its package name.
		if (!ApkUtils.isAvilible(context, "com.tencent.mm")) {
			ApkUtils.goToMarket(context, "com.tencent.mm");
			Toast.makeText(
					context,
					R.string.people_quick_wechat_not_installed_toast,
					Toast.LENGTH_SHORT).show();
		} else {
			ApkUtils.startAPPFromPackageName(context, "com.tencent.mm");
		}
	}

	
	
}
