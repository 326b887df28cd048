/*
 * Runs the launch screen and decides where the app goes next. Unless the activity was only brought
 * to the front, it waits 500 ms, then shows a consent dialog until the user has agreed once, and
 * after that calls navigateToNextPage. That method chooses the guide pages, a login screen, or the
 * main screen from the stored version code and saved credentials. When both credentials are saved,
 * it first asks for the account's device registration and logs out if another device holds it. The
 * launching intent is kept in a field and retargeted for each next screen, and both permission
 * callbacks lead to the same navigation.
 */
package com.ralrimex.workgroup.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralrimex.workgroup.activity.GuidepageActivity;
import com.ralrimex.workgroup.baselibrary.beans.WebViewBean;
import com.ralrimex.workgroup.baselibrary.message.util.SystemPreferences;
import com.ralrimex.workgroup.baselibrary.user.UserDaoImpl;
import com.ralrimex.workgroup.baselibrary.util.AppInfoUtil;
import com.ralrimex.workgroup.baselibrary.util.NetUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.im.beans.UserBean;
import com.ralrimex.workgroup.im.login.LoginManager;
import com.ralrimex.workgroup.im.session.ImSession;
import com.ralrimex.workgroup.im.utils.DeviceInfo;
import com.ralrimex.workgroup.im.utils.PreferenceStore;
import com.ralrimex.workgroup.im.utils.XmppPortUtils;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import debug.MainApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.x;

public class WelcomeActivity extends Activity {
	/**
	 * The launching intent. navigateToNextPage and enterMainActivity retarget this same object
	 * with setClassName rather than building a new one, so its extras and flags carry over to the
	 * next screen.
	 */
	private Intent intent;
	private boolean initialized = false;
	/**
	 * True only when the launching intent has action MAIN and the LAUNCHER category. It is cleared
	 * once the main screen starts.
	 */
	private boolean launchedFromLauncher = false;
	private HashMap<String, String> stringCache = new HashMap<String, String>();
	
	List<String> pendingPermissions = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// When the task already exists and this activity is only being brought to the front,
		// finishing at once leaves the existing screens showing, and return skips all setup.
		if ((this.getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			Log.d("welocom", "onCreate:finish() +flag" + this.getIntent().getFlags());
			finish();
			return;
		}

		Log.d("welcome", "welcomeActivity onCreate");
		// From API 28, lets the layout extend into the display cutout along the short edges.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
			layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
			getWindow().setAttributes(layoutParams);
		}
		setContentView(R.layout.wc_people_welcome_layout);
		intent = getIntent();
		Intent lIntent = getIntent();
		// Each part is null-checked first because an intent may lack categories or an action. For
		// example, MAIN with LAUNCHER sets the flag, while MAIN with no categories leaves it
		// false.
		if (lIntent != null && lIntent.getCategories() != null
				&& lIntent.getAction() != null
				&& lIntent.getAction().equals("android.intent.action.MAIN")) {
			this.launchedFromLauncher = lIntent.getCategories().contains(
					Intent.CATEGORY_LAUNCHER);
		}
		// After 500 ms, the stored agreement flag decides the path. If it is set, navigation
		// starts at once; otherwise the dialog is shown and navigation waits for its confirm
		// button.
		x.task().postDelayed(new Runnable() {
			@Override
			public void run() {
				/* 弹框未同意情况下 再加这个弹框 */
				if (SystemPreferences.getBoolean("isAgreeService", false)) {
					navigateToNextPage();
				} else {
					showPrivacyDialog();
				}
			}
		}, 500);
	}
	
	/**
	 * Builds a consent dialog whose text carries two tappable titles, each opening a web page in
	 * the in-app viewer. Confirming saves the agreement and continues, while cancelling finishes
	 * the activity.
	 */
	private void showPrivacyDialog(){
		final Dialog personInfocerttypeDialog = new Dialog(this,
				R.style.MapShowDialog);
		personInfocerttypeDialog
				.setContentView(R.layout.wc_yinsipermision_notice_layout);
		// An outside touch cannot close the dialog, and the key listener below consumes back by
		// returning true, so only the two buttons leave it.
		personInfocerttypeDialog.setCanceledOnTouchOutside(false);
		personInfocerttypeDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			/* back键 */
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					return true;

				}
				return false;
			}
		});
		personInfocerttypeDialog
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface d) {

					}
				});
		personInfocerttypeDialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
		final TextView cancel = (TextView) personInfocerttypeDialog
				.findViewById(R.id.cancel_tv);// 取消
		final TextView confirm = (TextView) personInfocerttypeDialog
				.findViewById(R.id.confrim_tv); // 确定
		final TextView content = (TextView) personInfocerttypeDialog
				.findViewById(R.id.content_tv);
		String contentString="请您务必审慎阅读、充分理解“服务协议”和“隐私政策”各条款，包括但不限于：为了向您提供即时通讯、内容分享等服务，我们需要收集您的设备信息、操作日志等个人信息。您可以在“设置”中查看、变更、删除个人信息并管理您的授权。\n您可阅读《服务协议》和《隐私政策》了解详细信息。如您同意，请点击“同意”开始接受我们的服务。";
		SpannableString ss = new SpannableString(contentString);
		String service="《服务协议》";
		// Both bracketed titles occur in the constant text, so indexOf finds them. Each span
		// covers [start, start + length); for example, a 6-character title at index 80 covers 80
		// to 85.
		int serviceStartIndex = contentString.indexOf(service);
		String policy="《隐私政策》";
		int policyStartIndex = contentString.indexOf(policy);
		ClickableSpan serviceSpan=new ClickableSpan(){

			@Override
			public void onClick(@NonNull View widget) {
				WebViewBean mDatas = new WebViewBean();
				mDatas.setUrl("http://www.app-vendor.example/PubServer/app/service.html");
				mDatas.setTopBarString("云讯软件许可及服务协议");
				mDatas.setType(WebViewBean.SHOW_WEBPAGE);
				NavigateUtil.startWebViewForHtml(WelcomeActivity.this, mDatas, false);
			}

			@Override
			public void updateDrawState(@NonNull TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
				ds.setUnderlineText(false);
			}

		};
		ss.setSpan(serviceSpan,serviceStartIndex,serviceStartIndex+service.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ClickableSpan policySpan=new ClickableSpan(){

			@Override
			public void onClick(View widget) {
				WebViewBean mDatas = new WebViewBean();
				mDatas.setUrl("http://www.app-vendor.example/PubServer/app/policy.html");
				mDatas.setType(WebViewBean.SHOW_WEBPAGE);
				mDatas.setTopBarString("云讯隐私政策");
				NavigateUtil.startWebViewForHtml(WelcomeActivity.this, mDatas, false);
			}

			@Override
			public void updateDrawState(@NonNull TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
				ds.setUnderlineText(false);
			}
		};
		ss.setSpan(policySpan,policyStartIndex,policyStartIndex+policy.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		content.setText(ss);
		//设置局部点击事件。
		//先设置Linkmovementmethod.
		content.setMovementMethod(LinkMovementMethod.getInstance());

		confirm.setOnClickListener(new View.OnClickListener() {
			/* 确定 */
			public void onClick(View v) {
				// The flag is saved before navigating, so on later launches the check in onCreate
				// skips this dialog.
				SystemPreferences.save("isAgreeService", true);
				personInfocerttypeDialog.dismiss();
				navigateToNextPage();
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing is saved here, so the dialog appears again on the next launch.
				finish();
			}
		});
		personInfocerttypeDialog.show();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		Log.d("welcome", "welcomeActivity onStart");
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		// Passes the result to MPermissions so that results for request code 1 reach
		// onPermissionGranted or onPermissionDenied.
		MPermissions.onRequestPermissionsResult(this, requestCode, permissions,
				grantResults);
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * Grant and denial continue the same way, so startup does not depend on the outcome.
	 */
	@PermissionGrant(1)
	public void onPermissionGranted() {
		navigateToNextPage();
	}

	@PermissionDenied(1)
	public void onPermissionDenied() {
		navigateToNextPage();
	}

	/**
	 * Picks the next screen from stored state: first the version check, then which credentials are
	 * saved. An empty username with a saved password matches no branch and starts nothing.
	 */
	public void navigateToNextPage() {
		Log.d("welcome", "start initFrame");
		final String username = PreferenceStore.getString2("account_username");
		final String pwd = PreferenceStore.getString2("account_password");
		int versionCode = SystemPreferences.getInt("first_installation");
		// For example, stored 5 against installed 6 opens the guide pages. An equal or higher
		// stored value goes on to the account checks.
		if (versionCode < AppInfoUtil.getVersionCode(getApplicationContext())) {
			Log.d("welcome", "start GuidePageActivity");
			NavigateUtil.launcher(this, GuidepageActivity.class.getName(), null, null);
		} else {
			// With both credentials saved, the server's device registration for the username is
			// checked before the main screen opens.
			if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(pwd)) {
				Log.d("welcome", "username and pass is not null");
				XmppPortUtils.requestDeviceInfo(new XmppPortUtils.IGetXmppDeviceInfoLisenter() {
					@Override
					public void getResult(String deviceRegno, final String deviceName) {
						// A non-empty registration number that differs from this device's id means
						// another device holds the account. The password is removed and the
						// session logged out, so the next launch reaches LoginIActivity with the
						// username kept. An empty number is treated as a match.
						if (!TextUtils.isEmpty(deviceRegno) && !deviceRegno.equals(DeviceInfo.getDeviceId())) {
							PreferenceStore.removeValue("account_password");
							LoginManager.getInstance(WelcomeActivity.this).logout();
							LoginManager.pendingLogin = false;
							// 提示被踢出
							new Handler(Looper.getMainLooper()).post(new Runnable() {
								@Override
								public void run() {
									if (ImSession.getXmppConfig().stateIntent != null) {
										ImSession.getXmppConfig().stateIntent.putExtra("devicename", deviceName);
										startActivity(ImSession.getXmppConfig().stateIntent);
									}
								}
							});
						} else {
							enterMainActivity(username, pwd);
						}
					}
				}, PreferenceStore.getString2("account_username"));
			} else if (!TextUtils.isEmpty(username) && TextUtils.isEmpty(pwd)) {
				Log.d("welcome", "launcher LoginIActivity");
				intent.setClassName(this, LoginIActivity.class.getName());
				startActivity(intent);
				finish();
			} else if (TextUtils.isEmpty(username) && TextUtils.isEmpty(pwd)) {
				Log.d("welcome", "launcher LoginFristActivity");
				intent.setClassName(this, LoginFirstActivity.class.getName());
				startActivity(intent);
				finish();
			}

		}

		// Runs on every path, including before the asynchronous device check has answered.
		MainApplication.getInstance().setLaunching(false);
	}

	/**
	 * Starts the login first, then opens the main screen on the reused launching intent with a
	 * scale transition. Finishing removes this screen from the back stack.
	 */
	private void enterMainActivity(String username, String pwd){
		loadUserAndLogin(username, pwd, SystemPreferences.getString("Nationality"));
		Log.d("welcome", "launcher MainActivity");
		new Intent();
		intent.setClassName(this, MainActivity.class.getName());
		startActivity(intent);
		overridePendingTransition(R.anim.wc_scale_center_in, R.anim.wc_scale_center_out);
		launchedFromLauncher = false;
		finish();
	}

	/**
	 * Uses the locally stored user when one exists; otherwise a new bean holds only the given
	 * name, password and nationality. The current user is set at once and replaced when the
	 * refreshed profile arrives. Login and the refresh are skipped when getNetworkState returns 0
	 * or either credential is empty.
	 */
	private void loadUserAndLogin(String username, String pwd, String nationality) {
		UserBean bean = UserDaoImpl.getInstance(MainApplication.getContext()).queryUser(username);
		if (bean == null) {
			bean = new UserBean();
			bean.setUsername(username);
			bean.setPassword(pwd);
			bean.setNationality(nationality);
		}
		MainApplication.getInstance().setCurrentUser(bean);
		if (NetUtil.getNetworkState(MainApplication.getContext()) != 0
				&& !TextUtils.isEmpty(username) && !TextUtils.isEmpty(pwd)) {
			LoginManager.getInstance(MainApplication.getContext()).loginWithAccount(MainApplication.getContext(), username,
					pwd);

			// 更新用户信息缓存
			UserDaoImpl.getInstance(MainApplication.getContext()).getSelfUserInfo(bean, new UserDaoImpl.IXxtxUserListener() {
				@Override
				public void getUser(UserBean bean2) {
					MainApplication.getInstance().setCurrentUser(bean2);
				}

			});
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		Log.d("welcome", "WelcomeActivity onStop");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d("welcome", "welcomeActivity onDestroy");
	}

	/**
	 * The body is empty and super is not called, so back never finishes this screen while it waits
	 * or navigates.
	 */
	@Override
	public void onBackPressed() {
		// 屏蔽返回键
	}

}
