package com.ralrimex.workgroup.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.workgroup.authority.fragment.MemberAuthorityListFragment;
import com.ralrimex.workgroup.authority.fragment.RoleManagerFragment;
import com.ralrimex.workgroup.baselibrary.beans.ChooseBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.beans.WebViewBean;
import com.ralrimex.workgroup.baselibrary.manager.InitMessageDatas;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.beans.RankBean;
import com.ralrimex.workgroup.beans.ReminderBean;
import com.ralrimex.workgroup.beans.TimePickerBean;
import com.ralrimex.workgroup.comment.activity.CommentFragmentActivity;
import com.ralrimex.workgroup.comment.fragment.CommentForBossFragment;
import com.ralrimex.workgroup.comment.fragment.PersonCommentFragment;
import com.ralrimex.workgroup.comment.fragment.StoreCommentFragment;
import com.ralrimex.workgroup.main.SingleFragmentActivity;
import com.ralrimex.workgroup.morningmeeting.activity.AddOneWheelScheduleActivityDialoag;
import com.ralrimex.workgroup.morningmeeting.activity.ChangeMorningMeetingScheduleActivityDialog;
import com.ralrimex.workgroup.morningmeeting.activity.MoringMeetingChangeContentActivityDialog;
import com.ralrimex.workgroup.morningmeeting.activity.MorningMeetingDetailActivityDialog;
import com.ralrimex.workgroup.morningmeeting.activity.MorningMeetingTimeSetingActivityDialog;
import com.ralrimex.workgroup.morningmeeting.beans.MorningMeetingBean;
import com.ralrimex.workgroup.morningmeeting.fragment.StoreMorningMeetingFragment;
import com.ralrimex.workgroup.nursing.activity.NursingRecordActivity;
import com.ralrimex.workgroup.nursing.activity.NursingRecordFragmentActivity;
import com.ralrimex.workgroup.nursing.fragment.PersonNursingRecordFragment;
import com.ralrimex.workgroup.nursing.fragment.StoreNursingRecordFragment;
import com.ralrimex.workgroup.rank.fragment.StoreRankDetailFragment;
import com.ralrimex.workgroup.redbag.activity.RedBagFragmentActivity;
import com.ralrimex.workgroup.redbag.fragment.RedBagTabFragment;
import com.ralrimex.workgroup.reports.fragment.ReportsTabFragment;
import com.ralrimex.workgroup.reports.fragment.StoreDetailReportsFragment;
import com.ralrimex.workgroup.softtalk.AdvertorialTalkFragment;
import com.ralrimex.workgroup.softtalk.AdvertorialTalkSettingFragment;
import com.ralrimex.workgroup.softtalk.SoftWriteTitleFragment;
import com.ralrimex.workgroup.softtalk.StoreAdvertorialTalkFragment;
import com.ralrimex.wq.message.R;

/**
 * Launch helpers for the app's screens. Each method builds an explicit Intent and starts it from
 * the given Activity or Context. Any exception from the start call, such as a missing or
 * undeclared target, is caught and only printed. The caller is never told whether the screen
 * opened.
 */
public class NavigateUtil {

	//跳转到软文设置界面
	public static void startAdvertorialTalkSettingFragmentActivity(Activity activity, StoreBean bean) {
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		// SingleFragmentActivity reads "fragment_key" as a fragment class name and
		// "activity_title_key" as its title. The key strings must match what the host reads.
		intent.putExtra("fragment_key", AdvertorialTalkSettingFragment.class.getName());
		intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.advertorial_talk_setting));
		
		Bundle bundle = new Bundle();
		// The bean is serialized into the intent, so the started screen works on a copy. Changes
		// made there do not reach the caller's object.
		bundle.putSerializable("store_bean", bean);
		intent.putExtras(bundle);
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void startWriteAdvertorialTitleFragmentActivity(Activity activity, int requestCode) {
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", SoftWriteTitleFragment.class.getName());
		intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.advertorial_talk_title));
		
		try {
			// The caller's requestCode is passed through unchanged. Android returns a result to
			// onActivityResult only when the code is 0 or more.
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void startStoreAdvertorialTalkFragmentActivity(Activity activity, StoreBean bean) {
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", StoreAdvertorialTalkFragment.class.getName());
		intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.advertorial_talk));
		
		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", bean);
		intent.putExtras(bundle);
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void startAdvertorialTalkFragmentActivity(Activity activity) {
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
		intent.putExtra("fragment_key", AdvertorialTalkFragment.class.getName());
		intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.advertorial_talk));
		
		Bundle bundle = new Bundle();
		intent.putExtras(bundle);
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void startCommentForBossFragmentActivity(Activity activity) {
		Intent intent = new Intent(activity, CommentFragmentActivity.class);
		intent.putExtra("fragment_key", CommentForBossFragment.class.getName());
		
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void startPersonCommentFragmentActivity(Activity activity, StoreBean bean) {
		Intent intent = new Intent(activity, CommentFragmentActivity.class);
		// CommentFragmentActivity is handed only the fragment name here. No title extra is set,
		// unlike the SingleFragmentActivity launches.
		intent.putExtra("fragment_key", PersonCommentFragment.class.getName());
		
		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", bean);
		intent.putExtras(bundle);
		
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void startStoreCommentFragmentActivity(Activity activity, StoreBean bean) {
		Intent intent = new Intent(activity, CommentFragmentActivity.class);
		intent.putExtra("fragment_key", StoreCommentFragment.class.getName());
		
		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", bean);
		intent.putExtras(bundle);
		
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same as the two-argument version plus "time_picker_bean". The other version leaves that key
	 * absent, so the receiver reads null for it.
	 */
	public static void startStoreCommentFragmentActivity(Activity activity, StoreBean bean, TimePickerBean timePickerBean) {
		Intent intent = new Intent(activity, CommentFragmentActivity.class);
		intent.putExtra("fragment_key", StoreCommentFragment.class.getName());
		
		Bundle bundle = new Bundle();
		bundle.putSerializable("store_bean", bean);
		bundle.putSerializable("time_picker_bean", timePickerBean);
		intent.putExtras(bundle);
		
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void startStoreProductFragmentActivity(Activity activity,  String storeId, String storeName, String companyId) {
		Intent intent = new Intent();
		// The target is named by string, so it is resolved at launch, not at compile time.
		// setClassName(Context, String) pairs the name with the caller's own package, so the class
		// must be declared in this application. A wrong name fails only at runtime, inside the
		// catch below.
		intent.setClassName(activity , "com.ralrimex.inoutstock.activity.StoreProductFragmentActivity");
		Bundle bundle = new Bundle();
		bundle.putString("storename", storeName);
		bundle.putString("cid", companyId);
		bundle.putString("sid", storeId);
		intent.putExtras(bundle);
		try {
			// The request code is fixed at 1 here and in most helpers below. The caller's
			// onActivityResult cannot tell these screens apart by code alone.
			activity.startActivityForResult(intent , 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	 /**
	  * Adds "isOpen" and "allIndex". In the four-argument version these keys are absent, so a
	  * Bundle getter returns false and 0 unless the receiver passes its own default.
	  */
	 public static void startStoreProductFragmentActivity(Activity activity,  String storeId, String storeName, String companyId, boolean isOpen, int allIndex)
	   {
	      Intent intent = new Intent();
	      intent.setClassName(activity , "com.ralrimex.inoutstock.activity.StoreProductFragmentActivity");
	       Bundle bundle = new Bundle();
	       bundle.putString("storename", storeName);
	       bundle.putString("cid", companyId);
	       bundle.putString("sid", storeId);
	       bundle.putBoolean("isOpen", isOpen);
	       bundle.putInt("allIndex", allIndex);
	      intent.putExtras(bundle);
	      try {
	         activity.startActivityForResult(intent , 1);
	      } catch (Exception e) {
	         e.printStackTrace();
	      }
	   }
    
	 public static void startStoreGoodsInfoActivity(Activity activity, boolean isOpen, int allIndex) {
		  Intent intent = new Intent();
		  intent.setClassName(activity, "com.ralrimex.inoutstock.activity.SingleFragmentActivity");
		  // The fragment is named by string and resolved by the host activity. A misspelled name
		  // fails only at runtime.
		  intent.putExtra("fragment_key", "com.ralrimex.inoutstock.fragment.CommodityListFragment");
		  intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.product_card_item));
		  
		  Bundle bundle = new Bundle();
		  bundle.putBoolean("isOpen", isOpen);
		  bundle.putInt("allIndex", allIndex);
		  intent.putExtras(bundle);
		  try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	 }
     
	 public static void startBusinessReportActivity(Activity activity) {
		 Intent intent = new Intent(activity, SingleFragmentActivity.class);
		  intent.putExtra("fragment_key", ReportsTabFragment.class.getName());
		  intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.business_report));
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
	 
	 public static void startStoreDetailReportsActivity(Activity activity, ReminderBean reminderBean, boolean is_modify){
		 Intent intent = new Intent(activity, SingleFragmentActivity.class);
		  intent.putExtra("fragment_key", StoreDetailReportsFragment.class.getName());
		  intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.business_report));
		  Bundle bundle = new Bundle();
		  bundle.putSerializable("reminder_bean", reminderBean);
		  bundle.putBoolean("is_modify", is_modify);
		  bundle.putInt("index", 1);
		  intent.putExtras(bundle);
		  try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	 }
	 
	 /**
	  * 有返回值跳转
	  */
	 public static void startRoleManagerActivity(Activity activity){
		  // This version is picked for an Activity-typed argument and reports back with request
		  // code 1.
		  Intent intent = new Intent(activity, SingleFragmentActivity.class);
		  intent.putExtra("fragment_key", RoleManagerFragment.class.getName());
		  intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.duty_manager));
		  try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	 }
	 
	 /**
	  * 无返回值跳转
	  */
	 public static void startRoleManagerActivity(Context context){
		  // Overloads are chosen at compile time. A caller whose variable is typed Context gets
		  // this version even when it holds an Activity, and no result comes back.
		  Intent intent = new Intent(context, SingleFragmentActivity.class);
		  // Starting from a non-Activity Context without NEW_TASK makes Android throw. The catch
		  // below would swallow that, so the screen would simply not open.
		  intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		  intent.putExtra("fragment_key", RoleManagerFragment.class.getName());
		  intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.duty_manager));
		  try {
			  context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	 }
	 
	 // 跳转到红包
	 public static void startRedPaperActivity(Activity activity) {
		 Intent intent = new Intent(activity, RedBagFragmentActivity.class);
		 intent.putExtra("fragment_key", RedBagTabFragment.class.getName());
		 intent.putExtra("activity_title_key", "");
		 Bundle bundle = new Bundle();
		 bundle.putBoolean("isNotForBottomTab", true);
		 intent.putExtras(bundle);
		 try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	 }
	 
	// 跳转至个人权限设置界面
	  public static void startPersonAuthorityActivity(Activity activity, MemberBean bean) {
		  Intent intent = new Intent(activity,SingleFragmentActivity.class);
		  intent.putExtra("fragment_key", MemberAuthorityListFragment.class.getName());
		  intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.person_authority));
		  Bundle bundle = new Bundle();
		  bundle.putSerializable("memberbean", bean);
		  intent.putExtras(bundle);
		  try {
			  activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	  }
	  
	   // 跳转至云店铺网页
	   public static void startCloudStoreActivity(Activity activity, String companyId) {
		  // cid is appended without URL encoding. A null companyId becomes the literal text "null"
		  // in the query.
		  String url = InitMessageDatas.getInstance().WorkCircleHost() +"/WorkCircleServer/redbags/yunWork.html?cid=" + companyId;
		  Intent intent = new Intent();
		  intent.setClassName(activity, "com.ralrimex.junge.contacts.main.WebViewActivity");
		  WebViewBean webViewBean = new WebViewBean();
	      webViewBean.setTheme(WebViewBean.ORANGE);
	      webViewBean.setType(WebViewBean.SHOW_WEBPAGE);
	      webViewBean.setUrl(url);
	      webViewBean.setTopBarString(ResourceUtil.getStringById(R.string.cloud_shop));
	      // The bean is put directly on the intent, so WebViewBean must be Serializable or
	      // Parcelable for this putExtra call to compile.
	      intent.putExtra("webViewbean", webViewBean);
		  try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	  }
	   

		  
     // 跳转到门店护理记录界面
			  public static void startStoreNursingRecordFragmentActivity(Activity activity,StoreBean storeBean) {
				// NursingRecordFragmentActivity gets the fragment name and store bean but no title
				// extra.
				Intent intent = new Intent(activity, NursingRecordFragmentActivity.class);
							
					intent.putExtra("fragment_key", StoreNursingRecordFragment.class.getName());
					Bundle bundle = new Bundle();
				    bundle.putSerializable("store_bean", storeBean);
				    intent.putExtras(bundle);
				try {
					activity.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			  
	 // 跳转到个人护理记录界面
	 public static void startPersonNursingRecordFragmentActivity(Activity activity,StoreBean storeBean) {
		Intent intent = new Intent(activity, NursingRecordFragmentActivity.class);
					
			intent.putExtra("fragment_key", PersonNursingRecordFragment.class.getName());
			Bundle bundle = new Bundle();
		    bundle.putSerializable("store_bean", storeBean);
		    intent.putExtras(bundle);
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	 
	 // 跳转到指定美容师的个人护理记录界面
	 public static void startPersonNursingRecordFragmentActivity(Activity activity, StoreBean storeBean, String beautician, TimePickerBean timePickerBean) {
		Intent intent = new Intent(activity, NursingRecordFragmentActivity.class);
			
			intent.putExtra("fragment_key", PersonNursingRecordFragment.class.getName());
			Bundle bundle = new Bundle();
			bundle.putSerializable("store_bean", storeBean);
			bundle.putString("beautician", beautician);
			bundle.putSerializable("time_picker_bean", timePickerBean);
			intent.putExtras(bundle);
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	 
	   // 跳转到店面详情
    	public static void startStoreDetailsRankActivity(Activity activity, RankBean rankBean) {
		Intent intent = new Intent(activity, SingleFragmentActivity.class);
					
			intent.putExtra("fragment_key", StoreRankDetailFragment.class.getName());
			intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.store_detail));
			Bundle bundle = new Bundle();
		    bundle.putSerializable("store_rank_bean", rankBean);
		    intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	  }
	   
	  // 跳转到预约页面
	  public static void startYuyueInfoActivity(Activity activity) {
		  Intent intent = new Intent();
		  intent.setClassName(activity, "com.ralrimex.inoutstock.activity.SingleFragmentActivity");
		  intent.putExtra("fragment_key", "com.ralrimex.inoutstock.fragment.BespokeFragment");
		  intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.yuyue));
		  Bundle bundle = new Bundle();
		  bundle.putBoolean("isSingle", true);
		  intent.putExtras(bundle);
		  try {
				activity.startActivityForResult(intent, 1);
			} catch (Exception e) {
				e.printStackTrace();
			}
	  }
	  
	  // 早会
	  public static void startStoreMorningConferenceActivity(Activity activity, MorningMeetingBean morningMeetingBean, boolean is_employee) {
		  Intent intent = new Intent(activity, SingleFragmentActivity.class);
		  intent.putExtra("fragment_key", StoreMorningMeetingFragment.class.getName());
		  intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.morning_conference));
		  Bundle bundle = new Bundle();
		  bundle.putBoolean("is_employee", is_employee); 
		  bundle.putSerializable("morning_meeting_bean", morningMeetingBean);
		  intent.putExtras(bundle);
		  try {
			activity.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	  }
	
       // 添加一轮排班
	  public static void startAddOneWheelScheduleActivityDialog(Activity activity, int requestCode, MorningMeetingBean morningMeetingBean) {
		  // The bean travels as a direct intent extra under "morning_meeting_bean", the same key
		  // the other morning meeting dialogs use.
		  Intent intent = new Intent(activity, AddOneWheelScheduleActivityDialoag.class);
		  intent.putExtra("morning_meeting_bean", morningMeetingBean);
		  Bundle bundle = new Bundle();
		  intent.putExtras(bundle);
		  try {
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	  }
	  
	  // 修改早会内容
	  public static void startMoringMeetingChangeContentActivityDialog(Activity activity, int requestCode, MorningMeetingBean morningMeetingBean) {
		  Intent intent = new Intent(activity, MoringMeetingChangeContentActivityDialog.class);
		  Bundle bundle = new Bundle();
		  intent.putExtra("morning_meeting_bean", morningMeetingBean);
		  intent.putExtras(bundle);
		  try {
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	  }
	  
	 // 早会时间设置
	  public static void startMorningMeetingTimeSettingActivityDialog(Activity activity, int requestCode, MorningMeetingBean morningMeetingBean) {
		  Intent intent = new Intent(activity, MorningMeetingTimeSetingActivityDialog.class);
		  intent.putExtra("morning_meeting_bean", morningMeetingBean);
		  Bundle bundle = new Bundle();
		  intent.putExtras(bundle);
		  try {
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	  }
	  
	 // 添加早会排班
	  public static void startAddMorningMeetingScheduleActivityDialog(Activity activity, int requestCode, MorningMeetingBean morningMeetingBean) {
		  Intent intent = new Intent(activity, ChangeMorningMeetingScheduleActivityDialog.class);
		  intent.putExtra("morning_meeting_bean", morningMeetingBean);
		  Bundle bundle = new Bundle();
		  intent.putExtras(bundle);
		  try {
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	  }
	  
	  // 查看早会排班详情
	  public static void startMorningMeetingDetailActivityDialog(Activity activity, int requestCode, MorningMeetingBean morningMeetingBean) {
		  Intent intent = new Intent(activity, MorningMeetingDetailActivityDialog.class);
		  intent.putExtra("morning_meeting_bean", morningMeetingBean);
		  Bundle bundle = new Bundle();
		  intent.putExtras(bundle);
		  try {
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	  }
	  
	  // 跳转到消费者选择列表
	  public static void startSingleChoiceCardCustomer(Activity activity, int requestCode, String storeId) {
		  Intent intent = new Intent();
		  // This screen is in the workgroup package but is still named by string, so it has the
		  // same runtime-only resolution as the other string targets.
		  intent.setClassName(activity, "com.ralrimex.workgroup.customer.activity.SingleChoiceCardCustomerFragmentActivity");
		  intent.putExtra("activity_title_key", ResourceUtil.getStringById(R.string.choice_unused_card_consumer));
		  Bundle bundle = new Bundle();
		  bundle.putString("sid", storeId);
		  intent.putExtras(bundle);
		  try {
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	  }
	  
	  public static void startChoiceUnusedCard(Activity activity, String user_id, StoreBean storeBean, int requestCode) {
		  Intent intent = new Intent();
		  intent.setClassName(activity, "com.ralrimex.inoutstock.activity.ChooseProductFragmentActivity");
		  Bundle bundle = new Bundle();
		  bundle.putSerializable("store_bean", storeBean);
		  // The user_id argument is stored under the key "username", which is the name the
		  // receiving screen reads.
		  bundle.putString("username", user_id);
		  bundle.putBoolean("is_choice_unused_card", true);
		  intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, requestCode);
			// This logs only when startActivityForResult returned without throwing. It means the
			// intent was dispatched, not that the target finished.
			LogUtil.d("startChoiceUnusedCard", "-->");
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.d("startChoiceUnusedCard", e.getMessage());
		}
	  }
	  
	  // 开预约单跳转
	  public static void startReservationActivity(Activity activity, StoreBean storeBean, CustomerBean customerBean, ChooseBean chooseBean) {
		  Intent intent = new Intent();
		  intent.setClassName(activity, "com.ralrimex.inoutstock.activity.SingleFragmentActivity");
		  intent.putExtra("fragment_key", "com.ralrimex.inoutstock.fragment.ReservationFragment");
		  // The title is a fixed literal rather than a string resource, so it shows the same text
		  // in every locale.
		  intent.putExtra("activity_title_key", "开预约单");
		  // These keys ("store_bean", "CustomerBean", "ChooseBean") are the ones the reservation
		  // fragment reads. The nursing record screen below uses "customer_bean" instead, so the
		  // keys differ by target and must not be unified.
		  intent.putExtra("store_bean", storeBean);
		  intent.putExtra("CustomerBean", customerBean);
		  intent.putExtra("ChooseBean", chooseBean);
		  Bundle bundle = new Bundle();
		  intent.putExtras(bundle);
		  try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	  }
	  
	  // 开护理记录跳转
	  public static void startNursingRecordActivity(Activity activity, StoreBean storeBean, CustomerBean customerBean, ChooseBean chooseBean) {
		  Intent intent = new Intent(activity, NursingRecordActivity.class);
		  // NursingRecordActivity reads "customer_bean", not the "CustomerBean" key used for
		  // reservations.
		  intent.putExtra("store_bean", storeBean);
		  intent.putExtra("customer_bean", customerBean);
		  intent.putExtra("ChooseBean", chooseBean);
		  Bundle bundle = new Bundle();
		  intent.putExtras(bundle);
		  try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	  }
}
