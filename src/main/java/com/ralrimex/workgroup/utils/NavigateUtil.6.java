package com.ralrimex.workgroup.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.workgroup.BusinessFact.activity.BusinessFactFragmentActivity;
import com.ralrimex.workgroup.BusinessFact.fragment.StoreBusinessFactUsedCardFragment;
import com.ralrimex.workgroup.baselibrary.beans.CardItemBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.StockBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.beans.TimePickerBean;
import com.ralrimex.workgroup.customer.activity.CustomerSingleChoiceFragmentActivity;
import com.ralrimex.workgroup.customer.fragment.AddCustomerFragment;
import com.ralrimex.workgroup.main.SingleFragmentActivity;
import com.ralrimex.workgroup.robot.activity.RobotMainActivity;
import com.ralrimex.workgroup.robot.activity.RobotSetActivity;
import com.ralrimex.workgroup.robot.beans.RobotBasis;
import com.ralrimex.workgroup.robot.beans.RobotProductIntroduceBean;
import com.ralrimex.workgroup.robot.beans.RobotSetBean;
import com.ralrimex.workgroup.robot.fragment.CustomerCallDetailFragment;
import com.ralrimex.workgroup.robot.fragment.MemberCallDetailFragment;
import com.ralrimex.workgroup.robot.fragment.ProductCommentaryDetailFragment;
import com.ralrimex.workgroup.robot.fragment.ProductCommentaryFragment;
import com.ralrimex.workgroup.robot.fragment.RobotAnswerEditFragment;
import com.ralrimex.workgroup.robot.fragment.RobotMainFragment;
import com.ralrimex.workgroup.robot.fragment.RobotManualClassFragment;
import com.ralrimex.workgroup.robot.fragment.RobotManualYanshiFragment;
import com.ralrimex.workgroup.robot.fragment.RobotQRPaySettingFragment;
import com.ralrimex.workgroup.robot.fragment.RobotSettingFragment;
import com.ralrimex.workgroup.robot.fragment.RobotSpeakDetailCommonFragment;
import com.ralrimex.workgroup.robot.fragment.RobotVoiceControlFragment;
import com.ralrimex.workgroup.robotattendance.activity.RobotAttendanceFragmentActivity;
import com.ralrimex.workgroup.robotattendance.fragment.RobotAttendanceFragment;
import com.ralrimex.workgroup.robotattendance.fragment.RobotAttendancePersonFragment;
import com.ralrimex.workgroup.robotattendance.fragment.RobotAttendanceSetFragment;
import com.ralrimex.workgroup.robotattendance.fragment.RobotFaceSetFragment;
import com.ralrimex.wq.message.R;

/**
 * Every method builds an explicit Intent and starts it at once. The target page is chosen by the
 * "fragment_key" extra, and the title by "activity_title_key". Extra keys are case-sensitive, and
 * their spelling differs between methods ("bicode" and "biCode", "sid" and "storeId"), so a key
 * must match exactly what the receiving page reads.
 */
public class NavigateUtil {
	public static void startBespokeDetailFragmentActivity(Activity activity,StoreBean storeBean,String bicode){
		Intent intent = new Intent();
		// The target is named by a string in another package, so the compiler does not check it
		// and renaming the class will not update it. If it cannot be resolved,
		// startActivityForResult throws ActivityNotFoundException, which the catch below only
		// prints.
		intent.setClassName(activity, "com.ralrimex.inoutstock.activity.SingleFragmentActivity");
		intent.putExtra("fragment_key", "com.ralrimex.inoutstock.fragment.BespokeDetailFragment");
		// The title id comes from the inoutstock module's R, not the local R used elsewhere. The
		// string is resolved now, in the caller's process, before the launch.
		intent.putExtra("activity_title_key", ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.arrangement_detail));

		intent.putExtra("store_bean", storeBean);
		intent.putExtra("bicode", bicode);

		try {
			// Request code 1 is shared with the appointment and add-customer launches. A caller
			// that starts more than one of them cannot tell the results apart in onActivityResult
			// by request code alone.
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void startCustomerAppointmentActivity(Activity activity,CardItemBean cb,CustomerBean customerBean) {
		Intent intent = new Intent();
		intent.setClassName(activity, "com.ralrimex.inoutstock.activity.SingleFragmentActivity");
		intent.putExtra("fragment_key", "com.ralrimex.inoutstock.fragment.ReservationFragment");
		intent.putExtra("activity_title_key", "开预约单");

		Bundle bundle =new Bundle();
		// This overload and the StockBean one differ only in this key. The receiver gets either
		// "carditem_bean" or "stock_bean", never both. Both beans must be Serializable for
		// putSerializable to compile.
		bundle.putSerializable("carditem_bean", cb);
		bundle.putSerializable("CustomerBean", customerBean);
		intent.putExtras(bundle);

		try {
			activity.startActivityForResult(intent,1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	public static void startCustomerAppointmentActivity(Activity activity,StockBean stockBean,CustomerBean customerBean) {
		Intent intent = new Intent();
		intent.setClassName(activity, "com.ralrimex.inoutstock.activity.SingleFragmentActivity");
		intent.putExtra("fragment_key", "com.ralrimex.inoutstock.fragment.ReservationFragment");
		intent.putExtra("activity_title_key", "开预约单");

		Bundle bundle =new Bundle();
		// Counterpart of the CardItemBean overload. Only the key "stock_bean" tells the two
		// launches apart.
		bundle.putSerializable("stock_bean", stockBean);
		bundle.putSerializable("CustomerBean", customerBean);
		intent.putExtras(bundle);

		try {
			activity.startActivityForResult(intent,1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/****************************** 老板确定员工提成  *****************************/

	/**
	 * 开始启动服务项目详情页面
	 * @param activity
	 */
	public static void startServiceItemDetailActivity(Activity activity, String said,String bicode,String startEndTime){
		Intent intent = new Intent();
        intent.setClassName(activity, "com.ralrimex.inoutstock.activity.SingleFragmentActivity");
        intent.putExtra("fragment_key", "com.ralrimex.inoutstock.fragment.ServiceItemDetailFragment");
        // Title taken from the local R, while the target activity lives in the inoutstock package.
        intent.putExtra("activity_title_key", ResourceUtil.getStringById (R.string.business_fact_in_business_servicelist));

        Bundle bundle=new Bundle();
        bundle.putString("said",said);
        // Capital C here, unlike "bicode" in the bespoke and comment launches.
        bundle.putString("biCode", bicode);
		bundle.putString("startEndTime",startEndTime);

        intent.putExtras(bundle);

        try {
        	activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 开始启动修改预约时间页面
	 * @param activity
	 */
	public static void startTransferActivityForUpdateBespokeTime(Activity activity,String bicode,boolean ModifyTime) {
        Intent intent = new Intent();
        // The string names the activity itself, not a fragment host, so no "fragment_key" is sent.
        intent.setClassName(activity, "com.ralrimex.inoutstock.activity.TransferActivityForUpdateBespokeTime");		
		Bundle bundle = new Bundle();
		// The key name does not follow the parameter name. The receiver reads
		// "is_can_be_modified_stime".
		bundle.putBoolean("is_can_be_modified_stime", ModifyTime);
		bundle.putString("bicode", bicode);	
		intent.putExtras(bundle);
        
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			// The message is logged after the stack trace. Nothing is rethrown, so the caller
			// cannot detect a failed launch.
			LogUtil.d("Exception", e.getMessage());
		}
	}

	/**
	 * 开始护理记录详情页面 ->预选
	 * @param activity
	 */
    public static void startNursingRecordDeatailActivity(Activity activity,String nursingId,String biCode,String startEndTime){
        Intent intent = new Intent();
        // This string names the same class as the imported SingleFragmentActivity, but it is not
        // checked by the compiler the way the .class form is. No title extra is sent for this
        // page.
        intent.setClassName(activity, "com.ralrimex.workgroup.main.SingleFragmentActivity");
        intent.putExtra("fragment_key", "com.ralrimex.workgroup.nursing.fragment.NursingRecordDeatailFragment");

        Bundle bundle=new Bundle();
        bundle.putString("nursingid",nursingId);
        bundle.putString("biCode", biCode);
		bundle.putString("startEndTime",startEndTime);

        intent.putExtras(bundle);

        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * 开始护理记录详情页面->非预选
	 * @param activity
	 */
	public static void startNursingRecordDeatailActivity(Activity activity,String nursingId,String sellCode,String biCode,String startEndTime){
		Intent intent = new Intent();
		intent.setClassName(activity, "com.ralrimex.workgroup.main.SingleFragmentActivity");
		// Same target as the four-argument overload. The only difference is the extra "sellcode"
		// key, which that overload never sets.
		intent.putExtra("fragment_key", "com.ralrimex.workgroup.nursing.fragment.NursingRecordDeatailFragment");

		Bundle bundle=new Bundle();
		bundle.putString("nursingid",nursingId);
		bundle.putString("sellcode", sellCode);
		bundle.putString("biCode", biCode);
		bundle.putString("startEndTime",startEndTime);

		intent.putExtras(bundle);

		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 开始启动服务顾客详情三级页面
	 * @param activity
	 */
	public static void startBusinessFactCustomerListFragment(Activity activity, String sid, String username, String eduty, String style, String startTime, String endTime) {
		Intent intent = new Intent();
		intent.setClassName(activity, "com.ralrimex.workgroup.main.SingleFragmentActivity");
		// All seven values are passed as strings, including the start and end times. Any parsing
		// is left to the receiver.
		intent.putExtra("fragment_key", "com.ralrimex.workgroup.fragment.BusinessFactCustomerListFragment");
		intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.customer));

		Bundle bundle=new Bundle();
		bundle.putString("sid",sid);
		bundle.putString("username",username);
		bundle.putString("eduty", eduty);
		bundle.putString("style", style);
		bundle.putString("startTime", startTime);
		bundle.putString("endTime", endTime);

		intent.putExtras(bundle);

		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 跳转点评单详情
	 * @param activity
	 * @param customName
	 * @param customUsername
	 * @param biCode
	 * @param commentId
	 * @param time
	 * @param item
	 * @param itemName
	 * @param beautician
	 * @param beauticianName
	 */
	public static void startCustomerCommiteRecordActivity(Activity activity, String customName, String customUsername, String biCode, String commentId,
			String time, String item, String itemName, String beautician, String beauticianName) {
		Intent intent = new Intent();
		intent.setClassName(activity, "com.ralrimex.inoutstock.activity.SingleFragmentActivity");
		intent.putExtra("fragment_key", "com.ralrimex.inoutstock.fragment.CustomerCommiteRecordFragment");
		// A literal title instead of a string resource, so it is not localized.
		intent.putExtra("activity_title_key", "点评单详情");

		Bundle bundle=new Bundle();
		bundle.putString("customName",customName);
		bundle.putString("customUsername",customUsername);
		bundle.putString("biCode",biCode);
		// Lower-case key "commentid", although the parameter is commentId.
		bundle.putString("commentid",commentId);
		bundle.putString("time",time);
		bundle.putString("item",item);
		bundle.putString("itemName",itemName);
		bundle.putString("beautician",beautician);
		bundle.putString("beauticianName",beauticianName);

		intent.putExtras(bundle);

		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/****************************** 护士话术 *****************************/
	/**
	 * 开始启动顾客点评页面
	 * @param activity
	 */
	public static void startTransferActivityForCustomerCommentActivity(Activity activity, String bicode) {
		Intent intent = new Intent();
		intent.setClassName(activity, "com.ralrimex.inoutstock.activity.TransferActivityForCustomerComment");

		Bundle bundle = new Bundle();
		bundle.putString("bicode", bicode);
		intent.putExtras(bundle);

		// There is no try/catch here. An unresolved target class throws straight to the caller,
		// unlike the guarded launches in this class.
		activity.startActivity(intent);
	}

	/***************销售中心**************/
	/*****************      单据详情二级页面  ******************/
	/**
	 * 跳转单据详情二级页面
	 * @param activity
	 * @param saleId
	 */
	public static void startSingleOrderDetailActivity(Activity activity, String saleId) {

		Intent intent = new Intent();
        intent.setClassName(activity, "com.ralrimex.inoutstock.activity.SingleFragmentActivity");
        intent.putExtra("fragment_key", "com.ralrimex.inoutstock.fragment.SingleOrderDetailFragment");
        intent.putExtra("activity_title_key", ResourceUtil.getStringById (R.string.sale_detail));

        Bundle bundle=new Bundle();
        bundle.putString("saleid",saleId);

        intent.putExtras(bundle);

        try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*****************    业务大屏用卡相关页面的启动  ********************/
	/**
	 * 开始启动业务业务大屏用卡页面
	 * @param activity
	 */
	public static void startStoreBusinessFactUsedCardFragmentActivity(Activity activity, StoreBean storeBean, TimePickerBean timePickerBean){
		Intent intent = new Intent(activity,BusinessFactFragmentActivity.class);
		// Uses class.getName(), so renaming the fragment updates the key automatically, unlike the
		// string literals above.
		intent.putExtra("fragment_key", StoreBusinessFactUsedCardFragment.class.getName());

		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", storeBean);
		bundle.putSerializable("time_picker_bean", timePickerBean);
		// Tells the page whether the top bar's height must include the status bar.
		bundle.putBoolean("isPaddingTopbar", true);//topbar是否要加上状态栏的高度

		intent.putExtras(bundle);

		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 开始机器人聊天室
	 *
	 * @param activity
	 * @param storeBean
	 */
	public static void startRobotActivity(Activity activity,StoreBean storeBean) {

		Intent intent = new Intent(activity, RobotMainActivity.class);
		// RobotMainActivity hosts several pages. The fragment_key alone decides whether the chat
		// page or the Yanshi page opens.
		intent.putExtra("fragment_key", RobotMainFragment.class.getName());
		intent.putExtra("store_bean",storeBean);
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 开始机器人眼视
	 *
	 * @param activity
	 * @param storeBean
	 */
	public static void startRobotYanshiActivity(Activity activity,StoreBean storeBean) {

		Intent intent = new Intent(activity, RobotMainActivity.class);
		intent.putExtra("fragment_key", RobotManualYanshiFragment.class.getName());
		intent.putExtra("store_bean",storeBean);
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/****************************************机器人考勤******************************************/

	/**
	 * 启动机器人Activity（跳转至考勤设置页）
	 * @param activity
     */
	public static void startRobotAttencedanceSetActivity(Activity activity, StoreBean storeBean){
		Intent intent=new Intent(activity,SingleFragmentActivity.class);
		intent.putExtra("fragment_key", RobotAttendanceSetFragment.class.getName());

		Bundle bundle = new Bundle();
		// The title goes into the bundle rather than onto the intent. putExtras merges the bundle
		// into the intent extras, so the receiver reads it under the same key either way.
		bundle.putString("activity_title_key","考勤设置");
		bundle.putSerializable("store_bean", storeBean);
		intent.putExtras(bundle);

		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 启动机器人Activity（跳转至考勤人脸设置页）
	 * @param activity
	 */
	public static void startRobotFaceSetActivity(Activity activity, StoreBean storeBean){
		Intent intent=new Intent(activity,SingleFragmentActivity.class);
		intent.putExtra("fragment_key", RobotFaceSetFragment.class.getName());

		Bundle bundle = new Bundle();
		bundle.putString("activity_title_key","考勤人脸设置");
		bundle.putSerializable("store_bean", storeBean);
		intent.putExtras(bundle);

		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 启动机器人Activity（跳转考勤首页-老板）
	 * @param activity
     */
	public static void startRobotAttenceBossFragmentActivity(Activity activity, StoreBean storeBean){
		// This uses the attendance-specific host, not SingleFragmentActivity. The boss and person
		// pages differ only in fragment_key and the "username" extra.
		Intent intent = new Intent(activity,RobotAttendanceFragmentActivity.class);
		intent.putExtra("fragment_key", RobotAttendanceFragment.class.getName());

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
	 * 启动机器人Activity（跳转考勤首页-员工）
	 * @param activity
     */
	public static void startRobotAttencePersonFragmentActivity(Activity activity, StoreBean storeBean,String username){
		Intent intent = new Intent(activity,RobotAttendanceFragmentActivity.class);
		intent.putExtra("fragment_key", RobotAttendancePersonFragment.class.getName());

		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", storeBean);
		bundle.putString("username",username);

		intent.putExtras(bundle);

		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/******************************智能机器人**************************/
	/**
	 * 产品介绍详情
	 *
	 * @param activity 当前actitity
	 * @param robotProductIntroduceBean 产品介绍的实体
	 */
	public static void startRobotProductIntroduceDetailActivit(Activity activity,
															   RobotProductIntroduceBean robotProductIntroduceBean) {
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", ProductCommentaryDetailFragment.class.getName());
		intent.putExtra("robot_product_introduce",robotProductIntroduceBean);
		// getGcname() dereferences the bean, so a null bean throws NullPointerException before
		// anything is launched. No try/catch guards the launch either.
		intent.putExtra("activity_title_key",robotProductIntroduceBean.getGcname());
		activity.startActivity(intent);
	}

	/**
	 * 智能产品介绍
	 * @param activity
	 * @param storeBean
     */
	public static void startRobotProductIntroduceActivit(Activity activity, StoreBean storeBean,String mTopbar) {
		Intent intent = new Intent(activity, SingleFragmentActivity.class);

		intent.putExtra("fragment_key", ProductCommentaryFragment.class.getName());
		intent.putExtra("store_bean", storeBean);
		intent.putExtra("activity_title_key",mTopbar);

		activity.startActivity(intent);
	}

	/**
	 * 语音控制 回复问候 假期通知 提醒设置  机器人营销  开机欢迎
	 * @param activity
	 * @param mTopbar 标题
	 *
     */
	public static void startRobotVoiceControlActivity(Activity activity, StoreBean storeBean,String mTopbar) {
		// Several settings pages share RobotVoiceControlFragment. The same text goes into both the
		// title and "moudle_name", and "moudle_name" is how the pages can tell each other apart.
		// Keep that key's spelling exactly as written.
		Intent intent = new Intent(activity, RobotSetActivity.class);

		intent.putExtra("activity_title_key", mTopbar);
		intent.putExtra("fragment_key", RobotVoiceControlFragment.class.getName());
		intent.putExtra("store_bean", storeBean);
		intent.putExtra("moudle_name", mTopbar);

		activity.startActivity(intent);
	}

	/**
	 * 设置详情
	 * @param activity
	 * @param ryBean
	 */
	public static void startRobotSpeakDetailCommonActivity(Activity activity, RobotSetBean ryBean) {
		Intent intent = new Intent(activity, SingleFragmentActivity.class);

		intent.putExtra("fragment_key", RobotSpeakDetailCommonFragment.class.getName());
		intent.putExtra("robot_set_bean",ryBean);
		// A null ryBean throws here, before the launch, because the title is read from it.
		intent.putExtra("activity_title_key",ryBean.getSetname());

		activity.startActivity(intent);
	}

	/**
	 * 人机问答
	 *
	 * @param activity
	 */
	public static void startRobotManualClassActivity(Activity activity, StoreBean storeBean,String mTopbar) {
		Intent intent = new Intent(activity, RobotSetActivity.class);
		intent.putExtra("activity_title_key", mTopbar);
		// Same host and extras as the voice-control launch. Only the fragment differs.
		intent.putExtra("fragment_key", RobotManualClassFragment.class.getName());
		intent.putExtra("store_bean", storeBean);
		intent.putExtra("moudle_name", mTopbar);

		activity.startActivity(intent);
	}

	/**
	 * 机器人支付设置
	 * @param activity
	 */
	public static void startRobotQRPaySettingActivity(Activity activity, StoreBean storeBean) {

		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("activity_title_key", "机器人支付");
		intent.putExtra("fragment_key", RobotQRPaySettingFragment.class.getName());
		intent.putExtra("store_bean", storeBean);

		activity.startActivity(intent);
	}

	/**
	 * 编辑机器人问答
	 *
	 * @param activity
	 */
	public static void startEditRobotAnswerActivity(Activity activity, RobotBasis robot_basisid, StoreBean storeBean) {
		Intent intent = new Intent(activity, SingleFragmentActivity.class);

		intent.putExtra("fragment_key", RobotAnswerEditFragment.class.getName());
		intent.putExtra("activity_title_key", "编辑机器人问答");


		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", storeBean);
		// The key is "robot_basisid", but the value is the whole Serializable RobotBasis object,
		// not an id.
		bundle.putSerializable("robot_basisid", robot_basisid);

		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	/**
	 * 启动机器人设置页面
	 * @param activity
	 */
	public static void startRobotSettingActivity(Activity activity, StoreBean storeBean){
		Intent intent = new Intent(activity,SingleFragmentActivity.class);
		intent.putExtra("fragment_key", RobotSettingFragment.class.getName());
		intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.setting));
		intent.putExtra("store_bean", storeBean);

		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 启动单选顾人
	 *
	 * @param activity
	 * @param request_code
	 */
	public static void startSingleChoiceCustomer(Activity activity, int request_code, String storeId) {
		// Starts the host activity directly, with no fragment_key. The store id travels under
		// "sid". The result comes back to this activity with the caller's request_code.
		Intent intent = new Intent(activity, CustomerSingleChoiceFragmentActivity.class);
		intent.putExtra("activity_title_key", ResourceUtil.getStringById (R.string.choice_consumer));

		Bundle bundle = new Bundle();
		bundle.putString("sid", storeId);
		intent.putExtras(bundle);

		try {
			activity.startActivityForResult(intent, request_code);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 启动单选顾人
	 *
	 * @param activity
	 * @param request_code
	 */
	public static void startSingleChoiceCustomer(Activity activity, int request_code, String storeId, String title) {
		Intent intent = new Intent(activity, CustomerSingleChoiceFragmentActivity.class);
		// Same as the three-argument overload, but the caller supplies the title instead of the
		// choice_consumer string resource.
		intent.putExtra("activity_title_key", title);

		Bundle bundle = new Bundle();
		bundle.putString("sid", storeId);
		intent.putExtras(bundle);

		try {
			activity.startActivityForResult(intent, request_code);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 开始新增顾客
	 *
	 * @param activity
	 */
	public static void startAddCustomerActivity(Activity activity) {
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", AddCustomerFragment.class.getName());
		intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.add_customer));

		Bundle bundle = new Bundle();
		// The bundle is empty, so this launch carries no "store_bean". That absence is the only
		// thing separating it from the StoreBean overload.
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//开始新增顾客 带门店
	public static void startAddCustomerActivity(Activity activity,StoreBean storeBean) {
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", AddCustomerFragment.class.getName());
		intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.add_customer));

		Bundle bundle = new Bundle();
		// The only difference from the no-store overload is this extra.
		bundle.putSerializable("store_bean", storeBean);
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*********************************通话详情部分：***************************************/
	/**
	 * 会员通话详情
	 * @param activity
	 */
	public static void startCustomerCallDetailActivity(Activity activity,StoreBean storeBean){
		Intent intent = new Intent(activity,SingleFragmentActivity.class);
		intent.putExtra("fragment_key",CustomerCallDetailFragment.class.getName());
		// This call and startMemberCallDetailActivity differ only in fragment and title resource.
		// Both pass the store under "store_bean".
		intent.putExtra("activity_title_key",ResourceUtil.getStringById(R.string.smsrobot_customer_call_detail));
		intent.putExtra("store_bean",storeBean);

		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	/**
	 * 会员预约通话详情
	 * @param activity
	 */
	public static void startMemberCallDetailActivity(Activity activity,StoreBean storeBean){
		Intent intent = new Intent(activity,SingleFragmentActivity.class);
		intent.putExtra("fragment_key",MemberCallDetailFragment.class.getName());
		intent.putExtra("activity_title_key",ResourceUtil.getStringById(R.string.smsrobot_member_call_detail));
		intent.putExtra("store_bean",storeBean);

		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	//*******************************通话部分结束********************************//


}
