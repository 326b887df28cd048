package com.ralrimex.workgroup.baselibrary.util;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.ralrimex.apkplug.utils.BadgeNumberUtils;
import com.ralrimex.workgroup.baselibrary.R;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.MessageBean;
import com.ralrimex.workgroup.baselibrary.manager.InitMessageDatas;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.message.bean.RedBagNotifyBean;
import com.ralrimex.workgroup.baselibrary.message.cache.MessageCache;
import com.ralrimex.workgroup.baselibrary.message.dao.CompanyBeanDao;
import com.ralrimex.workgroup.baselibrary.message.dao.ContactDao;
import com.ralrimex.workgroup.baselibrary.message.dao.MessageDao;
import com.ralrimex.workgroup.baselibrary.message.util.SystemPreferences;
import com.ralrimex.workgroup.baselibrary.view.MessageVoiceSeekBar;

import debug.BaseApplication;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.xutils.common.Callback;
import org.xutils.common.task.Priority;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 通知栏Toast等提示工具类
 */
public class MessageImpUitl {
	/**
	 * sendNotification(通知)
	 * 
	 * @param nickName
	 * @param intent
	 * @param extendPlay
	 *            是否震动加声音
	 * @param lastMessage
	 */
	public static void sendNotification(MessageBean lastMessage,String nickName, Intent intent,boolean extendPlay) {
		showNotification(lastMessage,nickName, intent,extendPlay);
	}

	/**
	 * 显示通知栏消息
	 * 
	 * @param nickName
	 * @param intent
	 * @param extendPlay
	 *            是否震动加声音
	 * @param lastMessage
	 */
	@SuppressLint("ServiceCast")
	private static void showNotification(MessageBean lastMessage,String nickName, Intent intent,
			boolean extendPlay) {
		String jid=lastMessage.getUid();
		String content=lastMessage.getContent();
		int chatType=lastMessage.getChatType();
		int contentType=lastMessage.getContentType();
		boolean isFire=lastMessage.isFire();
		
		NotificationManager manager = (NotificationManager) BaseApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder builder=new NotificationCompat.Builder(BaseApplication.getContext());
		// Request code 0 with FLAG_UPDATE_CURRENT means all notifications share one PendingIntent,
		// and the newest intent's extras replace older ones.
		PendingIntent pIntent = PendingIntent.getActivity(BaseApplication.getContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		String fromUsername = "";
		// A chatType of 0 is single chat. In group chat, listed content types show a placeholder,
		// and any other type keeps the raw content.
		if (chatType != 0) {
			String conversationName = ContactDao.getIntance(BaseApplication.getContext()).getContactNameByPhone(jid, chatType);
			// 没有群名称时显示默认内容
			fromUsername = conversationName == null ? ResourceUtil.getStringById(R.string.people_wg_notify_groupchat_message) : conversationName;
			if (isFire) {
				// 阅后即焚消息通知栏提示
				content = "[阅后即焚消息]";
			} else if (contentType == 4) {
				content = "[文件]";
			} else if (contentType == 1) {
				content = "[图片]";
			} else if (contentType == 2) {
				content = "[语音]";
			}  else if (contentType == 3) {
				content = "[位置]";
			}  else if (contentType == 5) {
				content = "[动画表情]";
			}
		} else {// 单聊
			if (isFire) {
				// 阅后即焚消息通知栏提示
				fromUsername = nickName;
				content = ResourceUtil.getStringById(R.string.people_notify_fire_message);
			} else if (contentType == 16) {
				fromUsername="通知消息";
			} else if (contentType == 1) {
				fromUsername = nickName;
				content = ResourceUtil.getStringById(R.string.people_notify_picture_message);
			} else if (contentType == 2) {
				fromUsername = nickName;
				content = ResourceUtil.getStringById(R.string.people_notify_voice_message);
			}  else if (contentType == 3) {
				fromUsername = nickName;
				content = ResourceUtil.getStringById(R.string.people_notify_map_message);
			}  else if (contentType == 4) {
				fromUsername = nickName;
				content = ResourceUtil.getStringById(R.string.people_notify_file_message);
			}  else if (contentType == 5) {
				fromUsername = nickName;
				content = ResourceUtil.getStringById(R.string.people_notify_gif_message);
			} else {
				fromUsername = nickName;
			}
		}
		// 群聊消息内容前加上发送者昵称
		if (chatType != 0) {
			// For example, nickName "A" with an image gives "(A)[图片]".
			content = "(" + nickName + ")" + content;
		}

		Resources res = BaseApplication.getContext().getResources();
		Bitmap largeIcon = BitmapFactory.decodeResource(res, R.drawable.ic_launcher);// 获得要显示的大图
		builder.setContentTitle(fromUsername).setContentIntent(pIntent)
		.setTicker(fromUsername+"：" + content)
		.setContentText( content)
		.setWhen(System.currentTimeMillis())
		.setPriority(Notification.PRIORITY_MAX)
		.setSmallIcon(R.drawable.ic_launcher)
		.setLargeIcon(largeIcon);
		// isDefaultRing may already have put a custom sound on the builder. DEFAULT_SOUND would
		// override it, so it is only added when the method returns true.
		if (!isDefaultRing(lastMessage,builder)) {
			 builder.setDefaults(Notification.DEFAULT_LIGHTS);
		}else {
			builder.setDefaults(Notification.DEFAULT_SOUND|Notification.DEFAULT_LIGHTS);
			 
		}
		//自定义震动效果
		long[] vibrationPattern = {0, 300, 500, 700};  
		// The pattern is: wait 0 ms, vibrate 300, pause 500, vibrate 700.
		builder.setVibrate(vibrationPattern);
		builder.setAutoCancel(true);//一个布尔实例标志，点击该通知时自动取消
		Notification notification=builder.build();
		// 设置未读消息数
		int number = 0;
		//全部未读消息数量
		InitMessageDatas.getInstance().getTopActivity();
		int allUnReadCount = MessageCache.getInstance().getAllUnreadTotal();
		//当前用户，当前企业的消息数量
		int currentCompanyUnreadCount = getCurrentCompanyUnreadCount();
		// The badge shows the overall unread total plus the current company's count.
		number = allUnReadCount + currentCompanyUnreadCount;

		String manufacturer = android.os.Build.MANUFACTURER;
		String displayVersion = Build.DISPLAY;
		// On this manufacturer's ROM, the count is set on the notification by reflection. Any
		// reflection failure is only logged, and no badge is set.
		if (manufacturer.equalsIgnoreCase("Xiaomi") || displayVersion.contains("MIUI")) {
			try {
				Field field = notification.getClass().getDeclaredField("extraNotification");
				Object extraNotification = field.get(notification);
				Method method = extraNotification.getClass().getDeclaredMethod("setMessageCount", int.class);
				method.invoke(extraNotification, number);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			BadgeNumberUtils.sendBadgeNumber(BaseApplication.getContext(), number);
		}

		if (extendPlay) {// 发送通知是否播放声音？震动？
			// The fixed id means each new notification replaces the previous one, so at most one
			// shows at a time.
			manager.notify(101010, notification);

		} else {

			// With extendPlay false, the notification is built and the badge is updated, but
			// nothing is posted. The device only vibrates once: off 100 ms, on 300, off 100, on
			// 300, and -1 means no repeat.
			Vibrator vibrator=(Vibrator) BaseApplication.getContext().getSystemService(Context.VIBRATOR_SERVICE);//获取系统震动服务
			long[] vibratorArray={100,300,100,300};//设置震动方式
			vibrator.vibrate(vibratorArray, -1);//震动
		}
		
	}
	/**判断是否使用默认的铃声
	 * @param lastMessage
	 * @param builder
	 * @return
	 */
	public static boolean isDefaultRing(MessageBean lastMessage, NotificationCompat.Builder builder) {
		// Only content types 12 and 16 can get a custom sound. All other types use the default
		// sound. If the VoiceBroadcastReminder preference (default true) is off, false is
		// returned, so only lights are used. An empty or unlisted extendtype returns true.
		if (lastMessage.getContentType()==12||lastMessage.getContentType()==16) {
			  //是否发送语音播报
		 		boolean boolean1 = SystemPreferences.getBoolean("VoiceBroadcastReminder", true);
		 		if (boolean1) {
		 			//播放语听语音播报
		 			if (StringUtil.isNotEmpty(lastMessage.getExtendtype())) {
		 				//判断是否是老板，是否是超级管理员
		 				boolean isBossRid=false;
		 				MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
		 				// Rid "1" or "10" selects the boss/admin variant of each sound.
		 				if (memberBean!=null&&(memberBean.getRid().equals("1")||memberBean.getRid().equals("10"))) {
		 					 if (memberBean.getRid().equals("1")) {//老板判断
		 						isBossRid=true; 
		 					}else if (memberBean.getRid().equals("10")) {//超级管理员判断
		 						isBossRid=true; 
							}
						}
		 				 if (lastMessage.getExtendtype().equals("AddWeChatIntVenditionAccount")||lastMessage.getExtendtype().equals("AddWeChatVenditionAccount")) {//新增微信会员
		 					if (isBossRid) {//老板和管理员
		 						builder.setSound(Uri.parse("android.resource://" + BaseApplication.getContext().getPackageName() + "/" + R.raw.add_order_boss));
							}else {//其他员工
								builder.setSound(Uri.parse("android.resource://" + BaseApplication.getContext().getPackageName() + "/" + R.raw.add_order_other));
							}
							return false;
						}else if (lastMessage.getExtendtype().equals("RedBagReceive")) {//微信客户领取红包
		 					if (isBossRid) {//老板和管理员
		 						builder.setSound(Uri.parse("android.resource://" + BaseApplication.getContext().getPackageName() + "/" + R.raw.receive_reabag_boss));
							}else {
								builder.setSound(Uri.parse("android.resource://" + BaseApplication.getContext().getPackageName() + "/" + R.raw.receive_reabag_other));
							}
		 					return false;
		 				}else if (lastMessage.getExtendtype().equals("RedBagUsed")) {//微信客户使用红包
		 					if (isBossRid) {//老板和管理员
		 						builder.setSound(Uri.parse("android.resource://" + BaseApplication.getContext().getPackageName() + "/" + R.raw.redbag_used_boss));
							}else {
								builder.setSound(Uri.parse("android.resource://" + BaseApplication.getContext().getPackageName() + "/" + R.raw.redbag_used_other));

							}
		 					return false;
		 				}else if (lastMessage.getExtendtype().equals("AssignRedBagConsumer")||lastMessage.getExtendtype().equals("AssignNormalConsumer")) {
		 					RedBagNotifyBean redBagNotifyBean = null;
		 					try {
		 						redBagNotifyBean = new RedBagNotifyBean(lastMessage.getContentjsons());
							} catch (JSONException e) {
								e.printStackTrace();
							}
		 					// A parse failure leaves the bean null. A null bean, a null dutyid or
		 					// an unlisted dutyid all play the same sound as dutyid "1".
		 					if (redBagNotifyBean!=null&&redBagNotifyBean.getDutyid()!=null) {//dutyuid为空则为老板分配
		 						//1为老板，2为店长
								if (redBagNotifyBean.getDutyid().equals("1")) {
									builder.setSound(Uri.parse("android.resource://" + BaseApplication.getContext().getPackageName() + "/" + R.raw.laobanfenpeikehu));
								}else if (redBagNotifyBean.getDutyid().equals("2")) {
									builder.setSound(Uri.parse("android.resource://" + BaseApplication.getContext().getPackageName() + "/" + R.raw.dianzhangfenpeikehu));
								}else if (redBagNotifyBean.getDutyid().equals("5")) {
									builder.setSound(Uri.parse("android.resource://" + BaseApplication.getContext().getPackageName() + "/" + R.raw.guwenfenpeikehu));
								}else {
									builder.setSound(Uri.parse("android.resource://" + BaseApplication.getContext().getPackageName() + "/" + R.raw.laobanfenpeikehu));
								}
		 					}else {
								builder.setSound(Uri.parse("android.resource://" + BaseApplication.getContext().getPackageName() + "/" + R.raw.laobanfenpeikehu));
							}
		 					return false;
		 				}else {
		 					return true;
						}
					}else {
	 					return true;
					}
				}else {
					return false;
				}
				
		}else {
			return true;
		}
	}
	/**
	 * 当前用户，当前企业的消息数量
	 * @return
	 */
	private static int getCurrentCompanyUnreadCount() {
		// Only the part before the first "@" is used as the user key. A name without "@" is used
		// whole.
		String userName = BaseApplication.getInstance().getJid();
		String[] split = userName.split("@");
		String userName2 = split[0];
		CompanyBean currentCompany = CompanyBeanDao.getInstance().getCurrentCompany(userName2);
		if (currentCompany==null) {
			currentCompany = CompanyBeanDao.getInstance().getCurrentCompany(userName2);
		}
		if (currentCompany==null) {
			return 0;
		}
		String companyId = currentCompany.getCid();
		//企业联系人消息数量
		long YunContactTabMsgCount = SystemPreferences.getInt("YunContactTabMsgCount" + userName2 + companyId);
		//微营销消息数量
		long MicroMarketingMsgCount = SystemPreferences.getInt("MicroMarketingMsgCount" + userName2 + companyId);
		//消息数量
		long countNum = MessageDao.getInstance().getAllUnreadMessageCount(companyId, userName2);
		// Keys are the prefix plus the user plus the company id. The sum of the three counts is
		// narrowed to int.
		return (int) (YunContactTabMsgCount+MicroMarketingMsgCount+countNum);
	}
	/**
	 * 语音自动加载
	 * @param url
	 * @param mSavePath
	 * @param singleVoiceSeekBar
	 */
	public void saveVoiceMessageToLocal(String url, final String mSavePath, final MessageVoiceSeekBar singleVoiceSeekBar) {
		String rawUrlString = UriUtils.codeUriForXutils(url);
		RequestParams params = new RequestParams(rawUrlString);
		params.setPriority(Priority.BG_LOW);//优先级
		params.setSaveFilePath(mSavePath);//文件下载路径
		x.http().get(params, new Callback.ProgressCallback<File>() {
			@Override
			public void onWaiting() {

			}

			@Override
			public void onStarted() {
				if (singleVoiceSeekBar != null) {
					singleVoiceSeekBar.setRoundProgressVisibilty(true);
				}
			}

			/**
			 * 文件下载成功后执行
			 */
			@Override
			public void onSuccess(File result) {
				if (singleVoiceSeekBar != null) {
					singleVoiceSeekBar.setProgress(100);
					// The progress ring is hidden on the main thread 500 ms after it reaches 100.
					Handler mHandler = new Handler(Looper.getMainLooper());
					mHandler.postDelayed(new Runnable() {
						public void run() {
							singleVoiceSeekBar.setRoundProgressVisibilty(false);
						}
					}, 500);
				}

			}

			/**
			 * 下载失败之后执行
			 */
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
			    // Any partial file at the save path is removed on failure.
			    File file1 = new File(mSavePath);
			    if (file1.isFile() && file1.exists()) {
			    	try {
						file1.delete();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (singleVoiceSeekBar != null) {
					singleVoiceSeekBar.setRoundProgressVisibilty(false);
				}
				Toast.makeText(InitMessageDatas.getInstance().getContext(), "语音加载失败，请稍后再试...", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onLoading(long total, long current, boolean isDownloading) {
				if (singleVoiceSeekBar != null) {
					// For example, 512 of 2048 bytes gives 25.
					singleVoiceSeekBar.setProgress((int) (((double) current / (double) total) * 100));
				}
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		});
	}
}
