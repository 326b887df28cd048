/*
 * Login screen for a returning user whose account name was saved earlier. The user types a
 * password. login() asks checkAccountStatus whether the account exists, then asks
 * queryAccountStatus for its log-off flag, and only an account that is not logged off reaches
 * LoginManager.loginWithAccount. The third-party buttons go through LoginHelper to
 * handleThirdPartyUser, which logs a known openid in through loginWithUser or sends an unknown one
 * to BindUserActivity. LoginManager reports back through loginStatus, which relies on the username
 * and password fields set earlier in the same flow and on the "login" extra of launchIntent, which
 * also picks the hint shown in onResume.
 */
package com.ralrimex.workgroup.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.http.logic.HttpPostManager;
import com.ralrimex.apkplug.common.view.TextImage;
import com.ralrimex.apkplug.common.view.TopBar;
import com.ralrimex.apkplug.dialog.ProgressDialog;
import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.apkplug.utils.ToastUtils;
import com.ralrimex.share.AppLoginLisenter;
import com.ralrimex.share.LoginHelper;
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.message.util.SystemPreferences;
import com.ralrimex.workgroup.baselibrary.photo.LoadPhotoManager;
import com.ralrimex.workgroup.baselibrary.user.Msg;
import com.ralrimex.workgroup.baselibrary.user.UserDaoImpl;
import com.ralrimex.workgroup.baselibrary.user.Base64JsonCodec;
import com.ralrimex.workgroup.baselibrary.util.NetUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.beans.OftencentBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.httplogic.UserLogicHttpImpl;
import com.ralrimex.workgroup.im.beans.UserBean;
import com.ralrimex.workgroup.im.lisenter.LoginStatusListener;
import com.ralrimex.workgroup.im.login.LoginManager;
import com.ralrimex.workgroup.im.login.XmppSessionManager;
import com.ralrimex.workgroup.im.session.ImSession;
import com.ralrimex.workgroup.im.utils.PreferenceStore;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.utils.VXXEncryptTools;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;
import debug.MainApplication;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.task.Priority;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 登录
 *
 */
public class LoginIActivity extends BaseActivity implements TextView.OnEditorActionListener, LoginStatusListener {

	public static int defaultRequestCode = 1002;
	public static int secondRequestCode = 1002;
	private TextView loginButton;
	private TextView registerButton;
	private TextView loginQuestionView;
	private ImageView userAvatar;
	private ImageView passwordToggle;
	private TextView usernameView;
	private EditText passwordEdit;
	private LinearLayout qqLoginLayout;
	private LinearLayout wxLoginLayout;
	private RelativeLayout passwordLayout;
	private TextImage topBarOpButton;
	private ImageButton topBarExitButton;
	private TextView topBarTitle;
	private TextView loginHintText;
	private TextView passwordLabel;
	private View passwordLine;
	private Intent launchIntent;

	private String username;
	private String password;
	private ProgressDialog progressDialog;
	/**
	 * Created on first use in loginStatus and filled with only the username before asking
	 * UserDaoImpl for the full profile.
	 */
	public UserBean userInfo = null;
	/**
	 * True while the password is shown as plain text; the toggle branch in clickListener flips it
	 * after each click.
	 */
	private boolean passwordVisible = false;
	/**
	 * Country code sent to the password recovery screen under "naotionacode". It starts as "86"
	 * and initViews replaces it with the saved "Nationality" preference when that is non-empty.
	 */
	private String nationalityCode = "86";
	/**
	 * Mode of the top bar button, kept by the password TextWatcher: 0 while the password is empty,
	 * so the button switches accounts; 1 once text exists, so the button logs in.
	 */
	private int actionState = 0;

	/**
	 * One listener shared by the login, register, question, password toggle, QQ and WeChat views;
	 * it dispatches on the clicked view's id.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.login_btn) {
				login();
			} else if (id == R.id.register) {
				Intent intent = new Intent();
				intent.setClass(LoginIActivity.this, RegisterActivity.class);
				startActivity(intent);
			} else if (id == R.id.login_question) {
				// Passes the country code and the shown account name so the recovery screen can
				// start prefilled; each extra is added only when non-empty.
				Intent intent = new Intent(LoginIActivity.this, ToFindPasswordActivity.class);
				if (!TextUtils.isEmpty(nationalityCode))
					intent.putExtra("naotionacode", nationalityCode);
				if (!TextUtils.isEmpty(usernameView.getText().toString()))
					intent.putExtra("username", usernameView.getText().toString());
				startActivity(intent);
			} else if (id == R.id.user_iv) {
			} else if (id == R.id.user_pass) {
				// Makes the password field focusable and focused, and switches its frame and
				// underline to the highlighted look.
				passwordEdit.setFocusable(true);
				passwordEdit.setFocusableInTouchMode(true);
				passwordEdit.requestFocus();
				passwordLayout.setBackgroundResource(R.drawable.wc_login_edit_bg_press);
				passwordLine.setBackgroundColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
			} else if (id == R.id.pass_validate_iv) {

				// HideReturnsTransformationMethod shows the typed characters and
				// PasswordTransformationMethod masks them again; the selected state of the toggle
				// image follows the choice.
				if (!passwordVisible) {
					passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					passwordToggle.setSelected(true);
				} else {
					passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
					passwordToggle.setSelected(false);
				}
				// Puts the caret back at the end of the text after the transformation is swapped.
				passwordEdit.setSelection(passwordEdit.getText().toString().length());
				passwordVisible = !passwordVisible;
				passwordEdit.postInvalidate();
			} else if (id == R.id.qq_login) {
				qqLogin();
			} else if (id == R.id.wx_login) {
				wxLogin();
			}
		}
	};

	/**
	 * QQ登录 :type:: 0微信登录 1：QQ登录
	 */
	private void qqLogin() {
		// Type 1 takes the non-zero branch of startThirdPartyLogin, which reads the QQ result
		// layout.
		int type = 1;
		boolean isBind = true;
		startThirdPartyLogin(type, isBind);
	}

	/**
	 * 微信登录:type:: 0微信登录 1：QQ登录
	 */
	private void wxLogin() {
		int type = 0;
		boolean isBind = true;
		startThirdPartyLogin(type, isBind);
	}


	/**
	 * Both callers pass isBind true, so a progress dialog is always shown here. That dialog is
	 * cancelled in onResume or by the back key. An unsuccessful result from LoginHelper does
	 * nothing further in this method.
	 */
	private void startThirdPartyLogin(int type, boolean isBind) {
		if (isBind)
			progressDialog = ProgressDialog.show(this, "", getString(R.string.login_dialog_hint));
		LoginHelper.login(this, type, false, new AppLoginLisenter() {

			@Override
			public void getResult(boolean isSuccess, Object... objects) {
				if (isSuccess) {
					String openid = null;
					String username = null;
					String mphoto = null;
					String bphoto = null;
					String ip = null;
					String sex = null;
					String loginWay = null;
					// The result arrives as a positional array. For type 0, indexes 0–4 are read:
					// openid, name, small photo, sex at 3 and ip at 4, and index 2 also fills the
					// big photo. The QQ branch reads indexes 0–5, so it needs at least six
					// elements.
					if (type == 0) {
						// 微信登录
						openid = (String) objects[0];
						username = (String) objects[1];
						mphoto = (String) objects[2];
						bphoto = (String) objects[2];
						ip = (String) objects[4];
						sex = (String) objects[3];
						loginWay = "WeChat";
						// Concatenating with "" makes openid a String that is never null; a null
						// element becomes the text "null".
						openid = "" + openid;
						Log.e("weixin", "微信登陆成功" + "openid" + openid + "username" + username + "" + mphoto);
						handleThirdPartyUser(openid, username, mphoto, bphoto, ip, sex, loginWay);
					} else {
						// QQ登录
						openid = (String) objects[0];
						username = (String) objects[1];
						mphoto = (String) objects[2];
						bphoto = (String) objects[3];
						ip = (String) objects[4];
						sex = (String) objects[5];
						loginWay = "QQ";
						Log.d("", openid + "" + "username" + username + "" + mphoto);
						openid = "" + openid;
						handleThirdPartyUser(openid, username, mphoto, bphoto, ip, sex, loginWay);

					}
				}
			}
		});
	}

	/**
	 * The server lookup by openid has three outcomes. When result is true and a user comes back,
	 * that user is logged in. When result is true but no user comes back, the binding screen
	 * opens. When result is false, a network toast is shown.
	 */
	private void handleThirdPartyUser(final String openid, final String username, final String mphoto, final String bphoto, final String ip, final String sex, final String loginWay) {
		Callback.Cancelable cancelable = LogicHttpImpl.create(this).QueryOftencentInfo(openid, true, new IInterFace.IGetOftencentListerner() {
			public void getResult(OftencentBean body, boolean result) {
				if (body != null && body.getUserInfo() != null && result) {
					UserBean bean = body.getUserInfo();
					try {
						// The stored password is taken from the body's code. Any exception from
						// here through loginWithUser is only printed, so no login happens on that
						// path.
						String password = VXXEncryptTools.decryptAES(body.getCode(), "", "");
						bean.setPassword(password);
						MainApplication.getInstance().setCurrentUser(bean);
						loginWithUser(bean);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					if (result && (body == null || body
							.getUserInfo() == null)) {
						// Builds a partial profile from the third-party data so BindUserActivity
						// can prefill it, along with the openid and the login way ("WeChat" or
						// "QQ").
						UserBean bean = new UserBean();
						bean.setByname(username);
						bean.setPhoto(bphoto);
						bean.setMiniPhoto(mphoto);
						bean.setAddress(ip);
						bean.setSex(sex);
						Intent intent = new Intent(LoginIActivity.this, BindUserActivity.class);
						intent.putExtra("UserBean", bean);
						intent.putExtra("openId", openid);
						intent.putExtra("type", loginWay);
						startActivity(intent);
						Log.d("第三方openid查询失败", "跳转绑定界面");
					} else {
						showToast(com.zenralia.phone.R.string.people_network_settings, false);
					}
				}

			}
		});
		// Hands the request handle to BaseActivity's addHttpHandler.
		addHttpHandler(cancelable);
	}

	/**
	 * Logs in with a complete UserBean from the third-party path. An empty username or password
	 * stops the flow with a toast before any state changes.
	 */
	private void loginWithUser(UserBean body) {
		if (TextUtils.isEmpty(body.getUsername()) || TextUtils.isEmpty(body.getPassword())) {
			stopMprogress();
			Toast.makeText(getApplicationContext(), R.string.people_account_pass_null, Toast.LENGTH_SHORT).show();
			return;
		}
		// Resets the static session and LoginManager flags before a new login, so results from an
		// earlier attempt do not carry over.
		ImSession.setInitialized(false);
		LoginManager.loginDebug = false;
		LoginManager.pendingLogin = false;

		String username = body.getUsername();
		String password = body.getPassword();
		// Kept in fields because loginStatus, which LoginManager calls later, saves these values
		// to PreferenceStore.
		this.username = username;
		this.password = password;
		System.out.println("" + new Date(System.currentTimeMillis()));
		showMprogress("", getString(R.string.people_in_the_login));
		LogUtil.i("onClick--------->正在登录中请稍候");
		final String account = body.getUsername();
		int netType = NetUtil.getNetworkState(LoginIActivity.this);
		// A network state of 0 is treated as offline.
		if (netType != 0) {
			String accountInput = body.getUsername();
			String passwordInput = body.getPassword();
			// Registers this activity so LoginManager calls loginStatus when the attempt ends.
			LoginManager.getInstance(this).setLoginStatusListener(this);
			LoginManager.getInstance(MainApplication.getContext()).loginWithAccount(MainApplication.getContext(), accountInput, passwordInput);
			System.out.println("" + new Date(System.currentTimeMillis()));
		} else {
			stopMprogress();
			// When offline, any saved password is dropped, leaving only the saved username.
			if (!TextUtils.isEmpty(PreferenceStore.getString2("account_password")))
				PreferenceStore.removeValue("account_password");
			LogUtil.i("");
			Toast.makeText(getApplicationContext(), com.zenralia.phone.R.string.people_network_settings, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On first launch the activity closes before any layout is set. Because finish() is called
		// inside onCreate, onResume, which uses the views, is not reached.
		if (BaseApplication.getInstance().isFirstLaunch()) {
			finish();
			return;
		}
		launchIntent = getIntent();
		// Pads the body by the top bar height so the custom top bar does not cover the content.
		setBodyLayout(R.layout.wc_people_login_already).setPadding(0, this.getTopBarHeight(), 0, 0);
		initViews();
	}

	private void initViews() {

		LayoutInflater inflater = (LayoutInflater) this.getSystemService(this.LAYOUT_INFLATER_SERVICE);
		View viewtop = inflater.inflate(R.layout.wc_login_top_layout, null);
		topBarExitButton = (ImageButton) viewtop.findViewById(com.zenralia.phone.R.id.topbar_batch_exit);
		// Exit sends the user to the home screen instead of finishing this activity.
		topBarExitButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent();
				i.setAction(Intent.ACTION_MAIN);
				i.addCategory(Intent.CATEGORY_HOME);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
			}
		});

		topBarOpButton = (TextImage) viewtop.findViewById(com.zenralia.phone.R.id.topbar_batch_op);
		topBarOpButton.setText(getString(R.string.people_switching_accounts));
		topBarOpButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// actionState decides what the top bar button does: with no password typed it
				// opens the first-login screen; with text it logs in.
				if (actionState == 0) {
					NavigateUtil.launcher(LoginIActivity.this, LoginFirstActivity.class.getName(), "loginToLoginFirst", "loginToLoginFirst");
					return;
				}
				if (actionState == 1) {
					login();
				}
			}
		});

		topBarTitle = ((TextView) viewtop.findViewById(com.zenralia.phone.R.id.topbar_title_panel));
		topBarTitle.setText(R.string.login);

		getTopBar().setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_CUSTOM_STYLE);
		getTopBar().setTopBarCustomView(viewtop);
		loginButton = (TextView) findViewById(R.id.login_btn);
		loginButton.setOnClickListener(clickListener);
		registerButton = (TextView) findViewById(R.id.register);
		registerButton.setOnClickListener(clickListener);
		loginQuestionView = (TextView) findViewById(R.id.login_question);
		loginQuestionView.setOnClickListener(clickListener);
		userAvatar = ((ImageView) findViewById(R.id.user_iv));
		passwordToggle = ((ImageView) findViewById(R.id.pass_validate_iv));
		passwordToggle.setOnClickListener(clickListener);
		usernameView = ((TextView) findViewById(R.id.user_name));
		passwordEdit = ((EditText) findViewById(R.id.user_pass));
		loginHintText = ((TextView) findViewById(R.id.login_hint_text));
		passwordLine = findViewById(R.id.pwd_line);
		passwordEdit.setOnEditorActionListener(this);
		// Keeps actionState and the top bar label in step with whether the password field is
		// empty, on every edit.
		passwordEdit.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
				if (paramCharSequence.toString().length() > 0) {
					actionState = 1;
					topBarOpButton.setText(getString(R.string.login));
				} else {
					actionState = 0;
					topBarOpButton.setText(getString(R.string.people_switching_accounts));
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
			                              int after) {
			}

		});
		// Highlights the password frame on focus only; losing focus does not restore the frame.
		passwordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					passwordLayout.setBackgroundResource(R.drawable.login_edit_bg_press);
					passwordLine.setBackgroundColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.xxtx_header_color));
				}
			}
		});

		if (!TextUtils.isEmpty(SystemPreferences.getString("Nationality")))
			nationalityCode = SystemPreferences.getString("Nationality");
		// passwordLayout is assigned here, after the focus listener that uses it is set. No focus
		// event can reach that listener before this method returns.
		passwordLayout = (RelativeLayout) findViewById(R.id.user_pass_layout);
		passwordLabel = (TextView) findViewById(R.id.user_pass_tv);
		qqLoginLayout = (LinearLayout) findViewById(R.id.qq_login);
		wxLoginLayout = (LinearLayout) findViewById(R.id.wx_login);
		qqLoginLayout.setOnClickListener(clickListener);
		wxLoginLayout.setOnClickListener(clickListener);
	}


	protected void onPause() {
		super.onPause();
	}

	/**
	 * Cancels any third-party dialog and masks the password again unless the toggle is selected.
	 * It then shows the saved username and its avatar. With no saved username, it moves on to the
	 * first-login screen.
	 */
	protected void onResume() {
		super.onResume();
		if (progressDialog != null)
			progressDialog.cancel();
		if (!passwordToggle.isSelected()) {
			passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
		if (!TextUtils.isEmpty(PreferenceStore.getString2("account_username"))) {
			String userName = PreferenceStore.getString2("account_username");
			usernameView.setText(userName);
			LoadPhotoManager.getInstance().displayPhotoWithFallback(userAvatar, userName, null);
			// launchIntent is replaced in onNewIntent, so this hint follows the latest launch.
			// Values: "findpass" means the password was recovered; "conflict" means the account
			// was used on another device, named when "devicename" is set; "changepass" means the
			// password was changed; "registerlogin" shows empty text; "passnull" asks the user to
			// confirm the password.
			String tempStr = launchIntent.getStringExtra("login");
			if ((tempStr != null) && (tempStr.equals("findpass"))) {
				loginHintText.setVisibility(View.VISIBLE);
				loginHintText.setText("密码找回成功，请用新密码登录。");
				loginHintText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.xxtx_main_color));
			} else {
				if ((tempStr != null) && (tempStr.equals("conflict"))) {
					loginHintText.setVisibility(View.VISIBLE);
					String deviceName = launchIntent.getStringExtra("devicename");
					if (!TextUtils.isEmpty(deviceName)) {
						loginHintText.setText("您的账号在一台[" + deviceName + "]设备上登录，如非本人操作，请尽快修改密码。");
					} else {
						loginHintText.setText("您的账号在另外一台设备上登录，如非本人操作，请尽快修改密码。");
					}
					loginHintText.setTextColor(ResourceUtil.getColorById(R.color.red));
				} else {
					if ((tempStr != null) && (tempStr.equals("changepass"))) {
						loginHintText.setVisibility(View.VISIBLE);
						loginHintText.setText("密码修改成功，请用新密码登录。");
						loginHintText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.xxtx_main_color));
					} else if ((tempStr != null) && (tempStr.equals("registerlogin"))) {
						loginHintText.setVisibility(View.VISIBLE);
						loginHintText.setText("");
						loginHintText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.xxtx_main_color));
					} else if ((tempStr != null) && (tempStr.equals("passnull"))) {
						loginHintText.setVisibility(View.VISIBLE);
						loginHintText.setText("抱歉！处于安全考虑，我们需要验证您的密码。");
						loginHintText.setTextColor(ResourceUtil.getColorById(R.color.red));
					}
				}
			}
		} else {
			NavigateUtil.launcher(this, LoginFirstActivity.class.getName(), "loginToLoginFirst", "loginToLoginFirst");
		}
	}

	/**
	 * Storing the new intent matters because onResume, which follows, reads the "login" and
	 * "devicename" extras from launchIntent.
	 */
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		launchIntent = intent;
	}


	/**
	 * Runs two server checks in sequence before the real login. Empty input is handled locally
	 * without any network call.
	 */
	private void login() {
		if (!TextUtils.isEmpty(usernameView.getText().toString()) && !TextUtils.isEmpty(passwordEdit.getText().toString())) {
			// Unlike loginWithUser, this path resets only pendingLogin and leaves the ImSession
			// and loginDebug flags as they are.
			LoginManager.pendingLogin = false;
			showMprogress("", getString(R.string.people_in_the_login));
			LogUtil.i("onClick--------->正在登录中请稍候");
			final String account = usernameView.getText().toString();
			final String password2 = passwordEdit.getText().toString();
			this.username = account;
			this.password = password2;
			int netType = NetUtil.getNetworkState(this);
			if (netType != 0) {
				// Check that the account exists, then its status, before logging in again
				checkAccountStatus(account, new LoginCallback() {
					@Override
					public void onResult(boolean status) {
						if(status) {
							// Reads the username and password fields, which hold the account and
							// password2 values set just above.
							Callback.Cancelable http_queryAccount = UserLogicHttpImpl.create(LoginIActivity.this).queryAccountStatus(LoginIActivity.this.username, false, new IInterFace.IQueryAccountStatusListener() {
								@Override
								public void getResult(UserBean body) {
									if (null != body) {
										int logoff = body.getLogOff();
										if (logoff == 1) {
											showToast("", false);
											stopMprogress();
										} else {
											XmppSessionManager.getInstance().disconnect();
											LoginManager.getInstance(LoginIActivity.this).setLoginStatusListener(LoginIActivity.this);
											LoginManager.getInstance(MainApplication.getContext()).loginWithAccount(MainApplication.getContext(), LoginIActivity.this.username, LoginIActivity.this.password);
										}
									} else {
										showToast("", false);
										stopMprogress();
									}
								}
							});
							addHttpHandler(http_queryAccount);
						} else {
							stopMprogress();
							showToast("", false);
							return ;
						}
					}
				});
			} else {
				stopMprogress();
				LogUtil.i("");
				Toast.makeText(MainApplication.getContext(), com.zenralia.phone.R.string.people_network_settings,
						Toast.LENGTH_SHORT).show();
			}
		} else {
			// Empty input also drops any saved password. The toast reports an empty password
			// first; if the password is filled, the empty account gets the generic failure
			// message.
			if (!TextUtils.isEmpty(PreferenceStore.getString2("account_password"))) {
				PreferenceStore.removeValue("account_password");
			}
			if (TextUtils.isEmpty(passwordEdit.getText().toString())) {
				Toast.makeText(MainApplication.getContext(), getResources().getString(R.string.people_pass_null), Toast.LENGTH_SHORT)
						.show();
			} else {
				Toast.makeText(MainApplication.getContext(), getResources().getString(R.string.people_login_lose), Toast.LENGTH_SHORT)
						.show();
			}
			LogUtil.i("onClick--------->登录失败");
		}
	}

	/**
	 * Single-result callback used by checkAccountStatus: true when the server finds at least one
	 * matching user.
	 */
	private interface LoginCallback {
		void onResult(boolean status);
	}

	/**
	 * Wraps a UserBean holding only the username in a Msg addressed to
	 * "userinfoWebService"/"queryUser". It encodes the Msg with Base64JsonCodec under the "json"
	 * key and posts it to HostPostManager.HOST_POST. If building the JSON fails, the post is still
	 * sent without that key.
	 */
	private void checkAccountStatus(String username, final LoginCallback callback) {
		JSONObject jsonObj = new JSONObject();
		try {
			UserBean user =  new UserBean();
			user.setUsername(username);
			Msg msg = new Msg("", "userinfoWebService", "queryUser");
			msg.getParaList().add(user);
			String json = Base64JsonCodec.encode(msg);
			jsonObj.put("json", json);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		RequestParams params = new RequestParams(HttpPostManager.HOST_POST);
		// UI_TOP priority puts this request ahead of lower-priority xUtils tasks.
		params.setPriority(Priority.UI_TOP);
		/*设置连接超时*/
		params.setConnectTimeout(30 * 1000);
		params.setBodyContent(jsonObj.toString());
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				/*获取数据*/
				try {
					JSONObject jsonObj = Base64JsonCodec.decode(new JSONObject(result));
					if (jsonObj != null) {
						try {
							// getInt throws when "total" is missing. That case ends in the catch
							// below, stops the progress dialog and shows a toast, and the callback
							// is never called.
							int total = jsonObj.getInt("total");
							if ((total == 0)) {
								if(null != callback) {
									callback.onResult(false);
								}
							} else if (null != callback){
								callback.onResult(true);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							stopMprogress();
							showToast(com.zenralia.phone.R.string.people_network_settings, false);
						}
					} else {
						stopMprogress();
						showToast(com.zenralia.phone.R.string.people_network_settings, false);
					}
				} catch (Exception e) {
					stopMprogress();
					showToast(com.zenralia.phone.R.string.people_network_settings, false);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// A transport error only hides the progress dialog; no toast is shown and the
				// callback is not called.
				stopMprogress();
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				/*用户取消网络请求*/
				stopMprogress();
			}

			@Override
			public void onFinished() {
				/*网络请求完成*/
			}

		});
	}

	/**
	 * Called by LoginManager after an attempt started by login() or loginWithUser. It uses the
	 * username and password stored by those methods.
	 */
	public void loginStatus(Boolean paramBoolean) {
		stopMprogress();
		if (paramBoolean) {
			// In the "passnull" re-verify case, this saves the credentials and finishes without
			// opening MainActivity.
			if ((launchIntent.getStringExtra("login") != null) && (launchIntent.getStringExtra("login").equals("passnull"))) {
				PreferenceStore.putValue("account_username", username);
				PreferenceStore.putValue("account_password", password);
				ToastUtils.showLengthLong(getApplicationContext(), getString(R.string.people_login_success));
				finish();
			} else {
				// Reuses launchIntent, retargeted to MainActivity with "login" set to "loginI", so
				// any other extras are passed along.
				launchIntent.putExtra("login", "loginI");
				launchIntent.setClassName(LoginIActivity.this, MainActivity.class.getName());
				startActivity(launchIntent);
				finish();
				LogUtil.e("loginStatus--------->登录成功no LoginSaveInfoBean");
				PreferenceStore.putValue("account_username", username);
				PreferenceStore.putValue("account_password", password);
				// The password is saved under a second key as well as "account_password".
				PreferenceStore.putValue("account_password_copy", password);
				ToastUtils.showLengthLong(getApplicationContext(), getString(R.string.people_login_success));
				LogUtil.i("loginStatus--------->登录成功");
			}
			// On either success path, the full profile is fetched for the username and becomes the
			// application's current user when one is returned.
			if (userInfo == null)
				userInfo = new UserBean();
			userInfo.setUsername(username);
			UserDaoImpl usrDaoImpl = UserDaoImpl.getInstance(this);
			usrDaoImpl.getSelfUserInfo(userInfo,
					new UserDaoImpl.IXxtxUserListener() {

						@Override
						public void getUser(UserBean bean) {
							if (bean != null) {
								MainApplication.getInstance().setCurrentUser(bean);
							}
						}
					});
		} else {
			// On failure only the saved password is removed. The saved username stays, so onResume
			// still shows this screen.
			PreferenceStore.removeValue("account_password");
			LogUtil.i("loginStatus--------->登录失败");
		}
	}


	/**
	 * Back behaves like the exit button: it cancels any dialog, goes to the home screen and
	 * returns true so the activity is not finished.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (progressDialog != null)
				progressDialog.cancel();
			Intent i = new Intent();
			i.setAction(Intent.ACTION_MAIN);
			i.addCategory(Intent.CATEGORY_HOME);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	protected void onDestroy() {
		super.onDestroy();
		// Unregisters this activity from LoginManager, pairing with the setLoginStatusListener
		// calls made before each login.
		LoginManager.getInstance(this).clearLoginStatusListener();
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// The keyboard's Go action logs in. The method returns true for every action id, so all
		// editor actions are consumed.
		if (actionId == EditorInfo.IME_ACTION_GO) {
			login();
		}
		return true;
	}
}
