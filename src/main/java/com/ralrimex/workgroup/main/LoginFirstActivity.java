/*
 * Runs the phone-number login screen and its WeChat and QQ sign-in buttons. A password login goes
 * from attemptLogin, through a device check and an optional SMS code step, into doLogin, then
 * checkAccountRegistered, then the account-status query, and finally
 * LoginManager.loginWithAccount. LoginManager reports the outcome to loginStatus, which opens
 * MainActivity and stores the credentials. A third-party login goes from thirdPartyLogin to
 * handleThirdPartyUser. That path either calls loginWithUser on the same LoginManager route or
 * opens BindUserActivity when no account is linked. The fields loginAccount, loginPassword,
 * verificationCode and countdownSeconds are shared between these asynchronous callbacks and the UI
 * handlers.
 */
package com.ralrimex.workgroup.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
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
import com.ralrimex.share.AppLoginLisenter;
import com.ralrimex.share.LoginHelper;
import com.ralrimex.share.WxRegistry;
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.httplogic.HttpRequest;
import com.ralrimex.workgroup.baselibrary.message.util.SystemPreferences;
import com.ralrimex.workgroup.baselibrary.user.Base64JsonCodec;
import com.ralrimex.workgroup.baselibrary.user.Msg;
import com.ralrimex.workgroup.baselibrary.user.UserDaoImpl;
import com.ralrimex.workgroup.baselibrary.util.NetUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.beans.CountyCode;
import com.ralrimex.workgroup.beans.OftencentBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.httplogic.UserLogicHttpImpl;
import com.ralrimex.workgroup.im.beans.UserBean;
import com.ralrimex.workgroup.im.lisenter.LoginStatusListener;
import com.ralrimex.workgroup.im.login.LoginManager;
import com.ralrimex.workgroup.im.session.ImSession;
import com.ralrimex.workgroup.im.utils.DeviceInfo;
import com.ralrimex.workgroup.im.utils.PreferenceStore;
import com.ralrimex.workgroup.im.utils.XmppPortUtils;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.utils.VXXEncryptTools;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;
import debug.MainApplication;

import java.util.Date;

import org.json.JSONException;
import org.xutils.common.Callback;
import org.xutils.common.task.Priority;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Registers itself with LoginManager as the LoginStatusListener just before each login call, so
 * the final result arrives in loginStatus on this instance; onDestroy clears that registration
 * again.
 */
public class LoginFirstActivity extends BaseActivity implements LoginStatusListener {

    private ProgressDialog progressDialog;
    /**
     * Written by doLogin or loginWithUser right before the login request and read later in
     * loginStatus, so these two fields must hold the credentials of the login that is in flight.
     */
    private String loginAccount;
    private String loginPassword;
    /**
     * Set from the "loginToLoginFirst" extra in onCreate; when it is non-empty, the back button
     * and the back key return to LoginIActivity instead of the home screen.
     */
    public String loginSource = null;

    /**
     * Reused between initViews and loginStatus as the request object for getSelfUserInfo; it is
     * created lazily and only its username is set here.
     */
    public UserBean userBean = null;

    private Intent loginIntent;
    private EditText usernameInput, passwordInput, nationalityInput;
    private LinearLayout qqLoginLayout, wxLoginLayout, validateLayout;
    private TextView getVerifiedButton, loginFirstButton, registerButton, loginFirstQuestion, passwordHintText, codeTimeText;
    private ImageButton topBarBackButton;
    private TextImage topBarActionText;
    private TextView topBarTitle;
    private RelativeLayout usernameLayout, passwordLayout;
    private ImageView cleanTextButton, passwordToggle;
    private View phoneLine, passwordLine;
    private EditText validateCodeInput;
    /**
     * Tracks whether the password is currently shown in plain text; the toggle click flips it
     * after swapping the transformation method, and passwordToggle's selected state mirrors it.
     */
    private boolean passwordVisible = false;
    /**
     * Dialing code without the plus sign; it is shown as "+86" in nationalityInput, replaced in
     * onActivityResult and saved under "Nationality" after each login result.
     */
    private String countryCode = "86";// 默认中国区号

    /**
     * Filled by doLogin with the typed number; initViews only acts on it when it is non-empty,
     * which it is not on a fresh instance because of this empty default.
     */
    private String pendingUsername = "";

    /**
     * Entry point of the login button, with two stages. The first tap checks that both fields are
     * non-empty and runs the device check. Once the SMS layout is visible, a later tap must supply
     * a code equal to verificationCode before doLogin runs.
     */
    private void attemptLogin() {
        // While the code layout is visible, the username and password are not rechecked here;
        // doLogin checks them again and only stops the progress dialog if either is empty.
        if (validateLayout.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(validateCodeInput.getText().toString())) {
                showToast("请先输入验证码", false);
                return;
            } else if (!validateCodeInput.getText().toString().equals(verificationCode)) {
                showToast("验证码错误", false);
                return;
            }
            showMprogress("", getString(R.string.people_in_the_login));
            doLogin();
        } else if (!TextUtils.isEmpty(usernameInput.getText().toString())
                && !TextUtils.isEmpty(passwordInput.getText().toString())) {
            showMprogress("", getString(R.string.people_in_the_login));
            if (usernameInput.getText().toString().equals("13800000000")) {
                doLogin();
            } else {
                //获取当前用户设备信息，如果有不相同就显示手机号短信码验证码界面
                XmppPortUtils.requestDeviceInfo(new XmppPortUtils.IGetXmppDeviceInfoLisenter() {
                    @Override
                    public void getResult(String v, String v1) {
                        if (!TextUtils.isEmpty(v) && !v.equals(DeviceInfo.getDeviceId())) {
                            // The progress dialog is closed before the hint dialog opens, because
                            // the user now has to act; it is reopened by the next attemptLogin
                            // tap.
                            stopMprogress();
                            ViewUtil.showHintDialog(LoginFirstActivity.this, "系统检测到您已更换设备登录，本次登录须短信验证.", "算了", "去验证", null, null, null, new ViewUtil.onBottomBtnClickLisenter() {

                                @Override
                                public void onClick(View view) {
                                    // Showing validateLayout switches attemptLogin into its
                                    // code-checking branch for the next tap.
                                    validateLayout.setVisibility(View.VISIBLE);
                                    // Resets the countdown to 60 and fires the first tick at once.
                                    // The handler counts down 59..0 once per second and shows the
                                    // resend button again when the count passes below zero.
                                    countdownSeconds = 60;
                                    countdownHandler.sendEmptyMessage(1);
                                    UserBean userVerify = new UserBean();
                                    userVerify.setUsername(usernameInput.getText().toString());
                                    sendVerifyCode(userVerify);
                                }
                            }, null);
                        } else {
                            doLogin();
                        }
                    }
                }, usernameInput.getText().toString());
            }
        } else {
            stopMprogress();
            Toast.makeText(getApplicationContext(), R.string.people_account_pass_null, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //如果已登录，直接结束当前界面
        if (BaseApplication.getInstance().isFirstLaunch()) {
            finish();
            return;
        }
        // Kept for loginStatus, which reuses this same intent, extras included, to launch
        // MainActivity.
        loginIntent = getIntent();
        // Top padding equal to the top bar height keeps the body content from sitting under the
        // custom top bar set below.
        setBodyLayout(R.layout.wc_people_login_first_layout).setPadding(0, getTopBarHeight(), 0, 0);
        loginSource = getIntent().getStringExtra("loginToLoginFirst");
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View topBarView = inflater.inflate(R.layout.wc_login_top_layout, null);
        topBarBackButton = (ImageButton) topBarView.findViewById(com.zenralia.phone.R.id.topbar_batch_exit);
        topBarBackButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same navigation as the back key in onKeyDown: return to LoginIActivity when
                // loginSource is set, otherwise send the app to the home screen.
                if (!TextUtils.isEmpty(loginSource)) {
                    NavigateUtil.launcher(LoginFirstActivity.this, LoginIActivity.class.getName(), null,
                            null);
                } else {
                    // A HOME-category main intent with FLAG_ACTIVITY_NEW_TASK puts the launcher in
                    // front instead of finishing this activity.
                    Intent home = new Intent();
                    home.setAction(Intent.ACTION_MAIN);
                    home.addCategory(Intent.CATEGORY_HOME);
                    home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(home);
                }
            }
        });
        topBarActionText = (TextImage) topBarView.findViewById(com.zenralia.phone.R.id.topbar_batch_op);
        topBarActionText.setText(getString(R.string.register));
        // The register action is wired but kept INVISIBLE, so registration is reached through the
        // register TextView in the body instead.
        topBarActionText.setVisibility(View.INVISIBLE);
        topBarActionText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(LoginFirstActivity.this, RegisterActivity.class);
                startActivity(intent);
            }
        });
        topBarTitle = ((TextView) topBarView.findViewById(com.zenralia.phone.R.id.topbar_title_panel));
        topBarTitle.setText(R.string.login);
        getTopBar().setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_CUSTOM_STYLE);
        getTopBar().setTopBarCustomView(topBarView);
        // The views must be bound before the "login" extra is checked, and initViews needs the
        // body layout set above.
        initViews();
        // The "login" extra reports where the user came from; only "findpass" and "register"
        // produce a toast, and any other value is ignored.
        if (loginIntent.hasExtra("login")) {
            String loignTemp = loginIntent.getStringExtra("login");
            if (loignTemp != null && loignTemp.equals("findpass")) {
                Toast.makeText(this, "密码找回成功，请重新登录。", Toast.LENGTH_LONG).show();
            } else if (loignTemp != null && loignTemp.equals("register")) {
                Toast.makeText(this, "注册成功，请登录。", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * SMS code returned by the server in sendVerifyCode and checked on the client in attemptLogin;
     * it stays empty until a request succeeds.
     */
    private String verificationCode = "";

    /**
     * 发送验证码
     */
    private void sendVerifyCode(UserBean user) {
        showMprogress("", "验证码获取中...");
        String url = HttpPostManager.HOST_POST;
        org.json.JSONObject json = new org.json.JSONObject();
        try {
            Msg msg = new Msg("xxtx_reg", "userinfoWebService", "sendVarifyCode");
            msg.getParaList().add(user);
            // If encoding throws, the exception is only printed and the request still goes out
            // with an empty JSON body.
            json.put("json", (Object) Base64JsonCodec.encode(msg));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(url);
        //设置SSL校验
        params.setSslSocketFactory(HttpRequest.getSslContext(WxRegistry.getContext(), "httpskey120").getSocketFactory());
        params.setBodyContent(json.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                stopMprogress();
                // A null result or a decode that yields null ends with a toast or nothing, and
                // verificationCode keeps its previous value, so an older code still passes the
                // check.
                if (result != null) {
                    try {
                        org.json.JSONObject jo = new org.json.JSONObject(result);
                        jo = Base64JsonCodec.decode(jo);
                        if (null == jo) {
                            showToast("验证码获取失败", false);
                        } else if (1 == jo.getInt("code")) {
                            if (null != jo.get("datas")) {
                                org.json.JSONArray datas = jo.getJSONArray("datas");
                                if (datas.length() > 0) {
                                    for (int i = 0; i < datas.length(); i++) {
                                        UserBean user = new UserBean(datas.getJSONObject(i));
                                        if (!TextUtils.isEmpty(user.getRadomcode())) {
                                            verificationCode = user.getRadomcode();
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // JSON errors, including a missing "datas" key that makes getJSONArray
                        // throw, end up here with the failure toast.
                        showToast("验证码获取失败", false);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On a network error only a toast is shown; the countdown started by the caller
                // still runs to zero before the resend button returns.
                stopMprogress();
                Toast.makeText(LoginFirstActivity.this, getString(com.zenralia.phone.R.string.people_network_settings), Toast.LENGTH_LONG)
                        .show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Binds the body views and their listeners. The username, password and code inputs share a
     * highlight scheme in which focus marks one field and its underline and resets the other two.
     * Each field's layout is looked up after the focus listeners are set, which is safe only
     * because focus changes happen after onCreate returns.
     */
    private void initViews() {
        loginFirstButton = ((TextView) findViewById(R.id.login_first_btn));
        loginFirstButton.setOnClickListener(clickListener);
        registerButton = ((TextView) findViewById(R.id.register));
        registerButton.setOnClickListener(clickListener);
        loginFirstQuestion = ((TextView) findViewById(R.id.login_first_question));
        loginFirstQuestion.setOnClickListener(clickListener);
        nationalityInput = ((EditText) findViewById(R.id.login_nationality));
        nationalityInput.setOnClickListener(clickListener);
        // Shows the default dialing code with a plus sign; onActivityResult rewrites the field the
        // same way.
        nationalityInput.setText("+" + countryCode);
        usernameInput = ((EditText) findViewById(R.id.user_first_name));
        usernameInput.setOnClickListener(clickListener);
        usernameInput.setHighlightColor(getResources().getColor(com.zenralia.phone.R.color.font_color_Z));
        phoneLine = findViewById(R.id.phone_line);
        passwordLine = findViewById(R.id.pass_line);
        getVerifiedButton = (TextView) findViewById(R.id.get_verified);
        // The resend button starts hidden and only the countdown handler shows it again, once the
        // count has gone below zero.
        getVerifiedButton.setVisibility(View.GONE);
        getVerifiedButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty number is ignored with no message, so no request or countdown starts.
                if (!TextUtils.isEmpty(usernameInput.getText().toString())) {
                    countdownSeconds = 60;
                    countdownHandler.sendEmptyMessage(1);
                    UserBean userVerify = new UserBean();
                    userVerify.setUsername(usernameInput.getText().toString());
                    sendVerifyCode(userVerify);
                }
            }
        });

        validateLayout = (LinearLayout) findViewById(R.id.validate_layout);
        codeTimeText = (TextView) findViewById(R.id.code_time);
        validateCodeInput = ((EditText) findViewById(R.id.validate));// 验证码输入框
        // Only runs when pendingUsername already holds a number. It keeps that number's last 11
        // characters, so a value shorter than 11 characters would throw here. For example, a
        // 13-character value keeps characters 2 to 12.
        if (!TextUtils.isEmpty(pendingUsername)) {

            pendingUsername = pendingUsername.substring(pendingUsername.length() - 11, pendingUsername.length());
            usernameInput.setText(pendingUsername);
            if (userBean == null) {
                userBean = new UserBean();
                userBean.setUsername(pendingUsername);
            }
            // Prefers the locally stored user; only when none is found does it ask the server and
            // then store the returned user before making it current.
            UserBean ub = UserDaoImpl.getInstance(this).queryUser(pendingUsername);
            if (ub != null) {
                MainApplication.getInstance().setCurrentUser(ub);
            } else {
                UserDaoImpl.getInstance(this).getSelfUserInfo(userBean, new UserDaoImpl.IXxtxUserListener() {
                    @Override
                    public void getUser(UserBean selfUser) {
                        if (selfUser != null) {
                            UserDaoImpl.getInstance(MainApplication.getContext()).insetUser(selfUser);
                            MainApplication.getInstance().setCurrentUser(selfUser);
                        }
                    }
                });
            }
        }

        usernameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only gaining focus repaints; losing focus changes nothing, because the field
                // that gains focus repaints all three fields itself.
                if (hasFocus) {
                    usernameLayout.setBackgroundResource(R.drawable.wc_login_button_shape_bg_press1);
                    phoneLine.setBackgroundColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.xxtx_header_color));
                    passwordLine.setBackgroundColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Z));
                    passwordLayout.setBackgroundResource(R.drawable.wc_login_button_shape_bg);
                    findViewById(R.id.validate_content_layout).setBackgroundResource(R.drawable.wc_login_button_shape_bg);
                    findViewById(R.id.validate_line).setBackgroundColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Z));
                }
            }
        });
        passwordInput = (EditText) findViewById(R.id.user_pass);
        passwordInput.setHintTextColor(getResources().getColor(com.zenralia.phone.R.color.font_color_Z));
        passwordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    phoneLine.setBackgroundColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Z));
                    passwordLine.setBackgroundColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.xxtx_header_color));
                    passwordLayout.setBackgroundResource(R.drawable.wc_login_button_shape_bg_press1);
                    usernameLayout.setBackgroundResource(R.drawable.wc_login_button_shape_bg);
                    findViewById(R.id.validate_content_layout).setBackgroundResource(R.drawable.wc_login_button_shape_bg);
                    findViewById(R.id.validate_line).setBackgroundColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Z));

                }
            }
        });

        validateCodeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    phoneLine.setBackgroundColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Z));
                    passwordLine.setBackgroundColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Z));
                    passwordLayout.setBackgroundResource(R.drawable.wc_login_button_shape_bg);
                    usernameLayout.setBackgroundResource(R.drawable.wc_login_button_shape_bg);
                    findViewById(R.id.validate_content_layout).setBackgroundResource(R.drawable.wc_login_button_shape_bg_press1);
                    findViewById(R.id.validate_line).setBackgroundColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.xxtx_header_color));
                }
            }
        });

        qqLoginLayout = (LinearLayout) findViewById(R.id.qq_login);
        wxLoginLayout = (LinearLayout) findViewById(R.id.wx_login);
        qqLoginLayout.setOnClickListener(clickListener);
        wxLoginLayout.setOnClickListener(clickListener);
        // Neither watcher changes any state: the username watcher only converts the text to a
        // string, and the password watcher is empty.
        usernameInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                s.toString();
            }
        });

        passwordInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        passwordToggle = ((ImageView) findViewById(R.id.pass_validate_iv));
        passwordToggle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // HideReturnsTransformationMethod shows the characters and
                // PasswordTransformationMethod masks them again; the selected state of the icon is
                // what onResume reads later.
                if (!passwordVisible) {
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordToggle.setSelected(true);
                } else {
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordToggle.setSelected(false);
                }

                passwordVisible = !passwordVisible;
                passwordInput.postInvalidate();
            }
        });

        // These layouts get their initial backgrounds here; the focus listeners above replace them
        // with the shared press and normal shapes once a field gains focus.
        passwordLayout = ((RelativeLayout) findViewById(R.id.user_pass_layout));
        passwordLayout.setBackgroundResource(R.drawable.wc_people_enrollment);
        usernameLayout = ((RelativeLayout) findViewById(R.id.user_name_layout));
        usernameLayout.setBackgroundResource(com.zenralia.phone.R.drawable.plugcommon_bottombar_background);
        passwordHintText = (TextView) findViewById(R.id.user_pass_tv);
        cleanTextButton = ((ImageView) findViewById(R.id.clean_text_iv));
        cleanTextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clears only the number; the password field and any SMS code are kept.
                usernameInput.setText("");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes a dialog left over from before the pause, if one exists.
        if (progressDialog != null)
            progressDialog.cancel();
        // Masks the password again on return unless the toggle icon is selected, so a shown
        // password stays shown across a pause.
        if (!passwordToggle.isSelected()) {
            passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the progress dialog and detaches this activity from LoginManager, so a late login
        // result is not sent to a finished screen.
        stopMprogress();
        LoginManager.getInstance(this).clearLoginStatusListener();
    }

    /**
     * One listener for several body views that dispatches on the view id; the username and
     * password inputs are deliberately routed here to do nothing on click.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.login_first_btn) {// 登录按钮
                attemptLogin();
            } else if (id == R.id.register) {// 注册按钮
                Intent intent = new Intent();
                intent.setClass(LoginFirstActivity.this, RegisterActivity.class);
                // Passes the typed number, which may be empty, to the registration screen.
                intent.putExtra("username", usernameInput.getText().toString());
                startActivity(intent);
            } else if (id == R.id.login_first_question) {// 登录遇到问题
                Intent findPasswodIntent = new Intent(LoginFirstActivity.this, ToFindPasswordActivity.class);
                // Both extras are added only when non-empty; the dialing code travels under the
                // key "naotionacode".
                if (!TextUtils.isEmpty(countryCode)) {
                    findPasswodIntent.putExtra("naotionacode", countryCode);
                }
                if (!TextUtils.isEmpty(usernameInput.getText().toString())) {
                    findPasswodIntent.putExtra("username", usernameInput.getText().toString());
                }
                startActivity(findPasswodIntent);
            } else if (id == R.id.user_first_name || id == R.id.user_pass) {
                // 用户名、密码输入框点击不做处理
            } else if (id == R.id.login_nationality) {// 选择国籍
                // The chosen code comes back through onActivityResult, which expects request code
                // 1001 and a "code" extra.
                CountryCodenActivity.start(LoginFirstActivity.this);
            } else if (id == R.id.qq_login) {
                qqLogin();
            } else if (id == R.id.wx_login) {
                wxLogin();
            }
        }
    };

    /**
     * Count shared by both places that start the SMS countdown; each start resets it to 60 before
     * sending the first message.
     */
    private int countdownSeconds = 60;
    /**
     * Bound to the main looper so it can change views from the posted ticks. Each what==1 message
     * lowers the count and either reposts itself one second later or stops at -1. Starting from 60
     * this gives 60 ticks, with 59 down to 0 shown.
     */
    protected Handler countdownHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            // Skips ticks that arrive before codeTimeText has been bound.
            if (msg.what == 1 && codeTimeText != null) {
                countdownSeconds--;
                if (countdownSeconds < 0) {
                    // Drops any tick still queued so the count does not go on below -1.
                    removeMessages(1);
                    getVerifiedButton.setVisibility(View.VISIBLE);
                    codeTimeText.setVisibility(View.GONE);
                } else {
                    getVerifiedButton.setVisibility(View.GONE);
                    codeTimeText.setVisibility(View.VISIBLE);
                    codeTimeText.setText(String.format(getResources().getString(R.string.people_accept_verification_code), countdownSeconds + ""));
                    sendMessageDelayed(obtainMessage(1), 1000);// 延时1秒
                }
            }
        }
    };

    /**
     * QQ登陆
     */
    private void qqLogin() {
        // The type 1 used here picks the QQ branch in thirdPartyLogin, and 0 picks WeChat.
        thirdPartyLogin(1, true);
    }

    /*
     * 微信登陆
     */
    private void wxLogin() {

        thirdPartyLogin(0, true);
    }

    /**
     * Asks the server for the account with a queryUser Msg and reports a "total" of 0 as not
     * registered and any other total as registered. When the reply cannot be parsed or decoded,
     * the callback is not called; the progress dialog is stopped and, except on onError or
     * onCancelled, a network toast is shown.
     */
    private void checkAccountRegistered(final String account, final ResultCallback callback) {
        org.json.JSONObject json = new org.json.JSONObject();
        try {
            UserBean user = new UserBean();
            user.setUsername(account);
            Msg msg = new Msg("xxtx_reg", "userinfoWebService", "queryUser");
            msg.getParaList().add(user);
            json.put("json", (Object) Base64JsonCodec.encode(msg));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(HttpPostManager.HOST_POST);
        // UI_TOP priority and a 30-second connect timeout apply to this check only.
        params.setPriority(Priority.UI_TOP);
        params.setConnectTimeout(30000);
        params.setBodyContent(json.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    org.json.JSONObject jo = new org.json.JSONObject(result);
                    jo = Base64JsonCodec.decode(jo);
                    if (null != jo) {
                        try {
                            // A missing "total" throws here and is handled like a bad reply
                            // instead of counting as not registered.
                            if (jo.getInt("total") == 0) {
                                if (callback != null) {
                                    callback.onResult(false);
                                }
                            } else {
                                if (callback != null) {
                                    callback.onResult(true);
                                }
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
                stopMprogress();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                stopMprogress();
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Runs the password login once both fields are non-empty. It resets ImSession and the
     * LoginManager flags, checks the network, checks that the number is registered and checks the
     * account status before asking LoginManager to log in. Each branch that stops early closes the
     * progress dialog that attemptLogin opened.
     */
    private void doLogin() {
        if (!TextUtils.isEmpty(usernameInput.getText().toString())
                && !TextUtils.isEmpty(passwordInput.getText().toString())) {

            // The session and LoginManager flags are cleared before a new attempt, so state from
            // an earlier login does not carry into this one.
            ImSession.setInitialized(false);
            LoginManager.loginDebug = false;
            LoginManager.pendingLogin = false;

            LogUtil.i("onClick--------->正在登录中请稍候");
            // Keeps the typed number for initViews, which reads pendingUsername.
            pendingUsername = usernameInput.getText().toString();
            // A network state of 0 is treated as offline and takes the else branch without any
            // request.
            if (NetUtil.getNetworkState(LoginFirstActivity.this) != 0) {
                // The credentials are captured now, before the asynchronous checks, and
                // loginStatus later stores these values, not whatever is in the fields at that
                // time.
                loginAccount = usernameInput.getText().toString();
                loginPassword = passwordInput.getText().toString();
                checkAccountRegistered(loginAccount, new ResultCallback() {
                    @Override
                    public void onResult(boolean isRegistered) {
                        if (isRegistered) {

                            // Second check after registration: a logOff of 1 stops with an
                            // "account cancelled" toast, and any other value proceeds to the IM
                            // login.
                            Callback.Cancelable mCancelable = UserLogicHttpImpl.create(LoginFirstActivity.this).queryAccountStatus(loginAccount, false, new IInterFace.IQueryAccountStatusListener() {

                                @Override
                                public void getResult(UserBean result) {
                                    if (result != null) {
                                        if (result.getLogOff() == 1) {
                                            showToast("该账号已注销，请联系系统管理员", false);
                                            stopMprogress();
                                        } else {
                                            // The listener must be set before loginWithAccount,
                                            // otherwise the result would not reach loginStatus.
                                            LoginManager.getInstance(LoginFirstActivity.this).setLoginStatusListener(LoginFirstActivity.this);
                                            LoginManager.getInstance(MainApplication.getContext()).loginWithAccount(MainApplication.getContext(), loginAccount, loginPassword);//登录
                                        }
                                    } else {
                                        showToast("账号校验失败", false);
                                        stopMprogress();
                                    }
                                }
                            });
                            // Registers the request with the base activity through addHttpHandler
                            // so the base class can handle it with the screen's other requests.
                            addHttpHandler(mCancelable);
                        } else {
                            stopMprogress();
                            showToast("该号码未注册！", false);
                        }
                    }
                });
            } else {
                stopMprogress();
                // With no network, any saved password is removed.
                if (!TextUtils.isEmpty(PreferenceStore.getString2("account_password"))) {
                    PreferenceStore.removeValue("account_password");
                }
                LogUtil.i("onClick--------->网络连接异常");
                Toast.makeText(getApplicationContext(), com.zenralia.phone.R.string.people_network_settings, Toast.LENGTH_SHORT).show();
            }
        } else {// 密码或者用户名为空
            stopMprogress();
        }

    }

    /**
     * Single-method callback used by checkAccountRegistered; it is only invoked when the server's
     * reply was decoded.
     */
    private interface ResultCallback {
        void onResult(boolean isRegistered);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the country picker result (request 1001 with RESULT_OK), and reads "code"
        // without a null check on the data intent.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            CountyCode countyCode = (CountyCode) data.getSerializableExtra("code");
            if (countyCode != null && !TextUtils.isEmpty(countyCode.getPhoneCode())) {
                // Drops the last two characters of the picked phone code before storing it. For
                // example, a five-character value keeps its first three. A value shorter than two
                // characters would throw.
                this.countryCode = countyCode.getPhoneCode().substring(0, countyCode.getPhoneCode().length() - 2);
            }
            // Redraws the field and saves the code even when the picker returned nothing usable,
            // in which case the previous code is saved again.
            nationalityInput.setText("+" + this.countryCode);
            SystemPreferences.save("Nationality", countryCode);
        }
    }

    @Override
    public void loginStatus(Boolean success) {
        // The dialog opened before the request is closed here for both success and failure.
        stopMprogress();
        if (success) {
            // Reuses the launch intent, extras included, retargeted at MainActivity with "login"
            // set to "login".
            loginIntent.putExtra("login", "login");
            loginIntent.setClassName(this, MainActivity.class.getName());
            startActivity(loginIntent);
            finish();
            LogUtil.i("loginStatus--------->登录成功no LoginSaveInfoBean");
            // The account, password and a password copy are saved after startActivity and finish,
            // so these writes and the user fetch below still run on the finishing instance.
            PreferenceStore.putValue("account_username", (Object) loginAccount);
            PreferenceStore.putValue("account_password", (Object) loginPassword);
            PreferenceStore.putValue("account_password_copy", (Object) loginPassword);
            if (userBean == null) {
                userBean = new UserBean();
            }
            userBean.setUsername(loginAccount);
            // Loads the logged-in user's profile in the background and makes it the current user
            // when it returns.
            UserDaoImpl.getInstance(this).getSelfUserInfo(userBean, new UserDaoImpl.IXxtxUserListener() {
                @Override
                public void getUser(UserBean selfUser) {
                    if (selfUser != null) {
                        MainApplication.getInstance().setCurrentUser(selfUser);
                    }
                }
            });

        } else {
            LogUtil.i("loginStatus--------->登录失败");
            // On failure only the saved password is cleared; the account name and the copy stay.
            PreferenceStore.removeValue("account_password");
        }
        // Runs for both outcomes, so the chosen dialing code is remembered even after a failed
        // login.
        SystemPreferences.save("Nationality", countryCode);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first cancels a visible progress dialog; only a second press leaves the screen,
        // using the same rule as the top-bar back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.cancel();
            } else {
                if (!TextUtils.isEmpty(loginSource)) {
                    NavigateUtil.launcher(this, LoginIActivity.class.getName(), null,
                            null);
                } else {
                    Intent home = new Intent();
                    home.setAction(Intent.ACTION_MAIN);
                    home.addCategory(Intent.CATEGORY_HOME);
                    home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(home);
                }
            }

            // Returning true consumes the key, so the default back handling never finishes this
            // activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Starts the platform sign-in through LoginHelper with 0 for WeChat and 1 for QQ. On success
     * it prefixes the openid with the platform name, so ids from the two platforms can't collide,
     * and hands the profile fields to handleThirdPartyUser. A failed sign-in is ignored with no
     * message.
     */
    private void thirdPartyLogin(final int type, boolean isShowProgressDialog) {
        LoginHelper.login(this, type, false, new AppLoginLisenter() {

            @Override
            public void getResult(boolean isSuccess, Object... obj) {

                if (isSuccess) {
                    if (type == 0) {
                        // The WeChat result array is laid out as openid, nickname, avatar, sex and
                        // address, and the single avatar is passed as both photo arguments below.
                        String openid = (String) obj[0];
                        String username = (String) obj[1];
                        String logo = (String) obj[2];
                        String sex = (String) obj[3];
                        String address = (String) obj[4];
                        openid = "WeChat" + openid;
                        Log.e("weixin", "微信登陆成功openid" + openid + "username" + username + "imgurl" + logo);
                        handleThirdPartyUser(openid, username, logo, logo, address, sex, "WeChat");
                    } else {
                        // The QQ result array has six entries: openid, nickname, large photo,
                        // 50-pixel photo, address and sex; the large photo goes into the miniPhoto
                        // slot and the 50-pixel one into the photo slot.
                        String openid = (String) obj[0];
                        String username = (String) obj[1];
                        String photo = (String) obj[2];
                        String photo50 = (String) obj[3];
                        String address = (String) obj[4];
                        String sex = (String) obj[5];
                        Log.d("qq登录", "QQ登陆成功openid" + openid + "username" + username + "imgurl" + photo);
                        openid = "QQ" + openid;
                        handleThirdPartyUser(openid, username, photo, photo50, address, sex, "QQ");
                    }
                }
            }
        });
    }

    /**
     * Looks up the account bound to a prefixed openid. A bound account has its password decrypted
     * from the returned code and is logged in through loginWithUser. A successful lookup with no
     * bound user opens BindUserActivity with the profile, openid and platform type. A failed
     * lookup shows the network toast.
     */
    private void handleThirdPartyUser(final String openid, final String username, final String miniPhoto, final String photo, final String address, final String sex, final String type) {
        Callback.Cancelable queryOftencentInfo = LogicHttpImpl.create(LoginFirstActivity.this).QueryOftencentInfo(openid, true, new IInterFace.IGetOftencentListerner() {

            @Override
            public void getResult(OftencentBean result, boolean isSuccess) {

                if (result != null && result.getUserInfo() != null && isSuccess) {
                    final UserBean user = result.getUserInfo();
                    try {
                        // Decrypts the returned code with VXXEncryptTools.decryptAES to get the
                        // password for the IM login. If decryption throws, the exception is only
                        // printed and nothing is shown to the user.
                        String userPassword = VXXEncryptTools.decryptAES(result.getCode(), "YOUR_AES_KEY", "YOUR_AES_IV");
                        user.setPassword(userPassword);
                        // The user becomes the current user before the login result is known.
                        MainApplication.getInstance().setCurrentUser(user);
                        loginWithUser(user);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (isSuccess && (result == null || result.getUserInfo() == null)) {
                    // Builds the profile that BindUserActivity receives; only nickname, photos,
                    // address and sex are filled, and the openid and platform travel as separate
                    // extras.
                    UserBean userBean = new UserBean();
                    userBean.setByname(username);
                    userBean.setPhoto(photo);
                    userBean.setMiniPhoto(miniPhoto);
                    userBean.setAddress(address);
                    userBean.setSex(sex);
                    Intent intent = new Intent(LoginFirstActivity.this, BindUserActivity.class);
                    intent.putExtra("UserBean", userBean);
                    intent.putExtra("openId", openid);
                    intent.putExtra("type", type);
                    startActivity(intent);
                    Log.d("第三方openid查询失败", "跳转绑定界面");
                } else {
                    showToast(com.zenralia.phone.R.string.people_network_settings, false);
                }
            }
        });
        // Registers the lookup through addHttpHandler, as the account-status query in doLogin
        // does.
        addHttpHandler(queryOftencentInfo);
    }

    /**
     * 登录
     */
    private void loginWithUser(UserBean user) {
        if (!TextUtils.isEmpty(user.getUsername()) && !TextUtils.isEmpty(user.getPassword())) {
            loginAccount = user.getUsername();
            loginPassword = user.getPassword();
            ImSession.setInitialized(false);
            LoginManager.loginDebug = false;
            LoginManager.pendingLogin = false;

            System.out.println("登录开始:" + new Date(System.currentTimeMillis()));
            showMprogress("", getString(R.string.people_in_the_login));
            LogUtil.i("onClick--------->正在登录中请稍候");
            user.getUsername();
            // Same offline handling as doLogin: with no network, stop the dialog, remove any saved
            // password and show the network toast.
            if (NetUtil.getNetworkState(LoginFirstActivity.this) != 0) {
                final String username = user.getUsername();
                final String password = user.getPassword();

                checkAccountRegistered(username, new ResultCallback() {
                    @Override
                    public void onResult(boolean isRegistered) {
                        if (isRegistered) {
                            // The listener is set right before loginWithAccount so that
                            // loginStatus, not an earlier listener, receives this result.
                            LoginManager.getInstance(LoginFirstActivity.this).setLoginStatusListener(LoginFirstActivity.this);
                            LoginManager.getInstance(MainApplication.getContext()).loginWithAccount(MainApplication.getContext(), username, password);
                            System.out.println("登录中:" + new Date(System.currentTimeMillis()));
                        } else {
                            stopMprogress();
                            showToast("该号码未注册！", false);
                        }
                    }
                });
            } else {
                stopMprogress();
                if (!TextUtils.isEmpty(PreferenceStore.getString2("account_password"))) {
                    PreferenceStore.removeValue("account_password");
                }
                LogUtil.i("onClick--------->网络连接异常");
                Toast.makeText(getApplicationContext(), com.zenralia.phone.R.string.people_network_settings, Toast.LENGTH_SHORT).show();
            }
        } else {// 密码或者用户名为空
            stopMprogress();
        }
    }
}
