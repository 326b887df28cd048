/*
 * Binds a phone-number account to the openId and type passed in the launching intent, then logs
 * that account in. The code button asks the server for a verification code, keeps it in mUserBean
 * and starts a 60-second countdown. Confirm first settles an inviter, either an existing sharing
 * for the typed phone or an inviter number entered in a field shown on demand, then checks the
 * form and looks up the phone. A known account is linked with AddOftencentInfo, its photo is
 * possibly re-hosted, and it is updated; an unknown phone is linked and saved as a new user. Each
 * branch ends in loginWithUser, whose result comes back through loginStatus. The username and
 * password fields and mUserBean carry state across this chain of asynchronous callbacks.
 */
package com.ralrimex.workgroup.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.http.logic.HttpPostManager;
import com.ralrimex.apkplug.common.view.CheckBoxEx;
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.WebViewBean;
import com.ralrimex.workgroup.baselibrary.message.util.SystemPreferences;
import com.ralrimex.workgroup.baselibrary.user.Msg;
import com.ralrimex.workgroup.baselibrary.user.Base64JsonCodec;
import com.ralrimex.workgroup.baselibrary.user.UserCache;
import com.ralrimex.workgroup.baselibrary.util.FileCacheUtils;
import com.ralrimex.workgroup.baselibrary.util.NetUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ServerInterfaceUtil;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.im.beans.UserBean;
import com.ralrimex.workgroup.im.lisenter.LoginStatusListener;
import com.ralrimex.workgroup.im.login.LoginManager;
import com.ralrimex.workgroup.im.session.ImSession;
import com.ralrimex.workgroup.im.utils.PreferenceStore;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.utils.Utils;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;
import debug.MainApplication;

import java.io.File;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.task.Priority;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Acts as its own click handler for the confirm and code buttons, and as the LoginStatusListener
 * that receives the result of the login started in loginWithUser.
 */
public class BindUserActivity extends BaseActivity implements View.OnClickListener, LoginStatusListener {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a first launch the activity closes before any layout, extras or listeners are set up,
        // so no other method here runs afterwards except the lifecycle teardown.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            finish();
        } else {
            bodyView = this.setBodyLayout(R.layout.wc_people_bind_user);
            this.getTopBar().setTopBarTitle("绑定手机号码");
            // Offsets the body by the top bar's height so its content starts beneath the bar.
            this.bodyView.setPadding(0, this.getTopBarHeight(), 0, 0);
            this.readIntentExtras();
            this.initViews();
            this.bindListeners();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the setLoginStatusListener(this) call made in loginWithUser.
        LoginManager.getInstance(this).clearLoginStatusListener();
    }

    private void bindListeners() {
        confirmButton.setOnClickListener(this);
        verificationCodeButton.setOnClickListener(this);
    }

    private void readIntentExtras() {
        intent = getIntent();
        // Stays null if the extra is absent, in which case validateAndRegister only logs.
        // Otherwise it receives the server's code and serves as the fallback source of nickname,
        // photo and password.
        mUserBean = (UserBean) intent.getSerializableExtra("UserBean");
        openId = intent.getStringExtra("openId");
        type = intent.getStringExtra("type");
    }

    private void initViews() {
        telInput = (EditText) findViewById(R.id.user_tel);
        passwordInput = (EditText) findViewById(R.id.user_pass);
        verificationCodeInput = (EditText) findViewById(R.id.bind_user_verification_code_input);
        verificationCodeButton = (TextView) findViewById(R.id.bind_user_verification_code);
        confirmButton = (Button) findViewById(R.id.bind_user_confirm);
        introduceLayout = findViewById(R.id.reg_introduce_layout);
        introduceInput = (EditText) findViewById(R.id.introduce_edit);
        checkBox = (CheckBoxEx) findViewById(com.zenralia.phone.R.id.check_box);
        xieYiTextView = (TextView) findViewById(R.id.xieyi_text);
        //注册协议以及隐私政策超链接
        String text = ResourceUtil.getStringById(R.string.people_register_agreement_hint);
        SpannableString spannableString = new SpannableString(text);
        //软件服务协议
        int index1 = text.indexOf(ResourceUtil.getStringById(R.string.people_register_agreement_hint1));
        // Makes the agreement phrase open the service agreement page in the in-app web view, drawn
        // underlined in the font_color_M colour.
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                WebViewBean webViewBean = new WebViewBean();
                webViewBean.setUrl("http://www.service.example/PubServer/service.html");
                webViewBean.setTopBarString("示例软件许可及服务协议");
                webViewBean.setType(WebViewBean.SHOW_WEBPAGE);
                NavigateUtil.startWebViewForHtml(BindUserActivity.this, webViewBean);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(true);
            }
        };

        spannableString.setSpan(clickableSpan1, index1, index1 + ResourceUtil.getStringById(R.string.people_register_agreement_hint1)
                .length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //隐私政策
        int index2 = text.indexOf(ResourceUtil.getStringById(R.string.people_register_agreement_hint2));
        // Same as the first span, but for the privacy policy phrase. hint2 must also occur in the
        // full text.
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebViewBean webViewBean = new WebViewBean();
                webViewBean.setUrl("http://www.service.example/PubServer/policy.html");
                webViewBean.setType(WebViewBean.SHOW_WEBPAGE);
                webViewBean.setTopBarString("示例隐私政策");
                NavigateUtil.startWebViewForHtml(BindUserActivity.this, webViewBean);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(true);
            }
        };
        spannableString.setSpan(clickableSpan2, index2, index2 + ResourceUtil.getStringById(R.string.people_register_agreement_hint2)
                .length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not dispatch taps to the ClickableSpans.
        xieYiTextView.setMovementMethod(LinkMovementMethod.getInstance());
        xieYiTextView.setText(spannableString);

        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the box on every click. validateAndRegister reads isChecked and refuses to
                // register until it is ticked.
                checkBox.setChecked(!checkBox.isChecked());
            }
        });
    }

    /**
     * Asks the registration service whether a user with this phone exists. It sends a queryUser
     * Msg, Base64/JSON-encoded under the "json" key, with top UI priority and a 30-second connect
     * timeout. The callback gets false when the decoded reply has total 0 and true for any other
     * total. If the reply can't be parsed, decodes to null or lacks "total", only a toast is shown
     * and the callback is never called.
     */
    private void checkUserExists(String phone, ResultCallback callback) {
        JSONObject parmJsonObject = new JSONObject();
        try {
            UserBean queryBean = new UserBean();
            queryBean.setUsername(phone);
            Msg msg = new Msg("xxtx_reg", "userinfoWebService", "queryUser");
            msg.getParaList().add(queryBean);
            parmJsonObject.put("json", (Object) Base64JsonCodec.encode(msg));
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        RequestParams params = new RequestParams(HttpPostManager.HOST_POST);
        params.setPriority(Priority.UI_TOP);
        params.setConnectTimeout(30000);
        params.setBodyContent(parmJsonObject.toString());
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String dataJson) {
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(dataJson);
                    JSONObject dataJsonObject = Base64JsonCodec.decode(jsonObject);
                    if (dataJsonObject != null) {
                        try {
                            // For example, total 0 gives onResult(false) and total 3 gives
                            // onResult(true). A null callback makes the lookup silent.
                            if (dataJsonObject.getInt("total") == 0) {
                                if (callback != null)
                                    callback.onResult(false);
                            } else {
                                if (callback != null)
                                    callback.onResult(true);
                            }
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                            showToast("网络异常，请稍后再试", false);
                        }
                    } else {
                        showToast("网络异常，请稍后再试", false);
                    }
                } catch (Exception e) {
                    showToast("网络异常，请稍后再试", false);
                }
                // Runs after the callback returns, so it closes the progress even if the callback
                // has already started further requests.
                stopMprogress();
            }

            @Override
            public void onError(Throwable ex, boolean arg1) {
                stopMprogress();
                showToast("网络异常，请稍后再试", false);
            }

            @Override
            public void onCancelled(CancelledException arg0) {
                stopMprogress();
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Decides who the inviter is, then hands over to validateAndRegister with a company id and a
     * master. With the inviter field hidden, it first asks the server for an existing sharing on
     * the typed phone. If there is none, it reveals the field, so the next confirm click takes the
     * inviter branch.
     */
    private void submitInviter() {
        if (introduceLayout.getVisibility() == View.VISIBLE) {
            //查询邀友码是否有效
            final String phone = introduceInput.getText().toString();
            // The inviter number must be non-empty, exactly 11 characters and pass Utils.isMobile.
            // Otherwise only the toast below is shown.
            if (!TextUtils.isEmpty(phone) && phone.length() == 11 && Utils.isMobile(phone)) {
                checkUserExists(phone, new ResultCallback() {
                    @Override
                    public void onResult(boolean isExist) {
                        if (isExist) {
                            // The inviter must be registered and belong to at least one workgroup.
                            // Only the first workgroup's cid is used.
                            org.xutils.common.Callback.Cancelable cancelable = LogicHttpImpl.create(BindUserActivity.this).QueryUserWorkGroups(phone, true, new IInterFace.IQueryUserWorkGroupsLisenter() {
                                @Override
                                public void getResult(List<CompanyBean> workgroups) {
                                    if (workgroups != null && workgroups.size() > 0) {
                                        // The sharing between inviter and typed phone is recorded
                                        // before validateAndRegister checks the code, password and
                                        // agreement box.
                                        org.xutils.common.Callback.Cancelable cancelable = LogicHttpImpl.create(BindUserActivity.this)
                                                .addUserSharing(phone, telInput.getText().toString(), workgroups.get(0).getCid(), true, new IInterFace.IExcuteResultLisenter() {
                                                    @Override
                                                    public void getResult(boolean isSuccess) {
                                                        if (isSuccess) {
                                                            // Hiding the field sends later confirm clicks down
                                                            // the queryUserSharing branch.
                                                            introduceLayout.setVisibility(View.GONE);
                                                            validateAndRegister(workgroups.get(0).getCid(), phone);
                                                        } else {
                                                            showToast("网络异常，请稍后再试", false);
                                                        }
                                                    }
                                                });
                                        addHttpHandler(cancelable);
                                    } else {
                                        showToast("介绍人未开通会员账号，请重新输入", false);
                                    }
                                }
                            });
                            addHttpHandler(cancelable);
                        } else {
                            showToast("介绍人号码未注册，请重新输入", false);
                        }
                    }
                });
            } else {
                showToast("请输入正确的介绍人手机号码", false);
            }

        } else {
            org.xutils.common.Callback.Cancelable cancelable = LogicHttpImpl.create(BindUserActivity.this)
                    .queryUserSharing(telInput.getText().toString(), true, new IInterFace.IQueryUserSharingLisetner() {
                        @Override
                        public void getResult(String cid, String master) {
                            // Both cid and master must be non-empty to skip asking for an inviter.
                            if (!TextUtils.isEmpty(cid) && !TextUtils.isEmpty(master)) {
                                validateAndRegister(cid, master);
                            } else {
                                showToast("请输入介绍人手机号码", false);
                                introduceLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    });
            addHttpHandler(cancelable);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bind_user_confirm) {
            // 点击确认验证
            submitInviter();//邀友码检查

        } else if (id == R.id.bind_user_verification_code) {
            // 点击获取验证码
            username = telInput.getText().toString();
            password = passwordInput.getText().toString();
            verificationCode = verificationCodeInput.getText().toString();
            UserBean mUser = new UserBean();
            mUser.setUsername(username);
            mUser.setPassword(password);
            // 判断是否输入手机号码
            if (!TextUtils.isEmpty(username)) {
                // 判断是否输入合法手机号
                if (!Utils.isMobile(username)) {
                    showToast("请填写正确的手机号码", false);
                } else {
                    // The reply's first bean supplies the code. An empty or null list ends the
                    // handler without starting the countdown.
                    org.xutils.common.Callback.Cancelable cancelable = LogicHttpImpl.create(BindUserActivity.this)
                            .GetVerificationCode(mUser, true, new IInterFace.IGetVerificationCodeLisenter() {
                                @Override
                                public void getResult(List<UserBean> userbeans) {
                                    if (userbeans == null || userbeans.isEmpty()) {
                                        return;
                                    }
                                    UserBean userBean = userbeans.get(0);
                                    // Writing into mUserBean lets validateAndRegister compare the
                                    // typed code against radomcode later. A new request overwrites
                                    // the earlier code.
                                    BindUserActivity.this.mUserBean.setUsername(userBean.getUsername());
                                    BindUserActivity.this.mUserBean.setRadomcode(userBean.getRadomcode());
                                    startCountdown();
                                }
                            });
                    addHttpHandler(cancelable);
                }
            } else {
                Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Greys out and disables the code button, then counts down on a background thread. Each step
     * sleeps one second and posts the label update to the UI thread, since views may only be
     * touched there. With i from 59 down to 0, the label reads "59秒" after the first second and
     * the button is restored and enabled after 60 seconds.
     */
    private void startCountdown() {
        // 获取到验证码后自身不可点击并且按钮字体颜色发生改变
        verificationCodeButton.setTextColor(getResources().getColor(com.zenralia.phone.R.color.font_color_L));
        verificationCodeButton.setEnabled(false);
        new Thread() {
            public void run() {
                for (int i = 59; i >= 0; i--) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    final int num = i;
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // The last pass (num 0) puts back the original label and re-enables
                            // the button. Every earlier pass only shows the seconds left.
                            if (num <= 0) {
                                verificationCodeButton.setTextColor(getResources().getColor(com.zenralia.phone.R.color.font_color_L));
                                verificationCodeButton.setText("获取验证码");
                                verificationCodeButton.setEnabled(true);
                            } else {
                                verificationCodeButton.setTextColor(getResources().getColor(com.zenralia.phone.R.color.font_color_L));
                                verificationCodeButton.setText(num + "秒");
                            }
                        }
                    });
                }
            }

            ;
        }.start();
    }

    /**
     * Refreshes username, password and verificationCode from the inputs, then checks them in
     * order. These checks are: a bean exists, a code was typed, account and password are
     * non-empty, the code equals the stored radomcode, and the agreement box is ticked. The first
     * failed check shows its own message and stops. On success the bean gets the typed
     * credentials, the company id and the master, and the account lookup starts.
     */
    private void validateAndRegister(String cid, String master) {
        username = telInput.getText().toString();
        password = passwordInput.getText().toString();
        verificationCode = verificationCodeInput.getText().toString();
        if (mUserBean != null) {
            if (!TextUtils.isEmpty(verificationCode)) {
                if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
                    // The typed code must match exactly the radomcode copied from the code request
                    // in onClick. With no code ever requested the radomcode stays empty and this
                    // check fails.
                    if (!TextUtils.isEmpty(mUserBean.getRadomcode()) &&
                            mUserBean.getRadomcode().equals(verificationCode) && !mUserBean.getRadomcode().equals("")) {
                        if (checkBox.isChecked()) {
                            mUserBean.setUsername(username);
                            mUserBean.setPassword(password);
                            mUserBean.setCid(cid);
                            mUserBean.setMaster(master);
                            fetchJungeUserInfo(username, mUserBean);
                        } else {
                            showToast("请勾选软件服务协议", false);
                        }
                    } else {
                        Toast.makeText(this, "验证码输入有误", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "账号或密码不能为空", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            }

        } else {
            Log.d("mUserBean为null情况", String.valueOf(mUserBean));
        }
    }

    /**
     * Looks the phone up on the server. If a user comes back, the server's bean is used from here
     * on. Its nickname and photo are filled from the local bean only where the server has none,
     * and photoUpdated records that the photo came from the local bean. The password always comes
     * from the local bean. If no user comes back, the local bean is registered as new with
     * nationality "86".
     */
    private void fetchJungeUserInfo(String phoneNum, UserBean mUserBean) {
        org.xutils.common.Callback.Cancelable cancelable = LogicHttpImpl.create(BindUserActivity.this).QuerySingleJungeUserInfo(phoneNum, true, new IInterFace.IGetQueryJunGeUserLisenter() {

            @Override
            public void getResult(List<UserBean> userbeans) {
                if (userbeans != null && userbeans.size() > 0) {
                    UserBean userbean = userbeans.get(0);
                    String serverUserName = userbean.getUsername();
                    if (TextUtils.isEmpty(userbean.getByname())) {
                        userbean.setByname(mUserBean.getByname());
                        byNameUpdated = true;
                    }
                    if (TextUtils.isEmpty(userbean.getPhoto())) {
                        // photoUpdated set here later makes addContactAndUpdate download and
                        // re-upload this photo instead of just updating the profile.
                        userbean.setMiniPhoto(mUserBean.getMiniPhoto());
                        userbean.setPhoto(mUserBean.getPhoto());
                        photoUpdated = true;
                    }
                    userbean.setPassword(mUserBean.getPassword());
                    Log.d("username", serverUserName);
                    addContactAndUpdate(userbean);

                } else {//设置nationality
                    mUserBean.setNationality("86");
                    registerNewUser(mUserBean);
                }
            }
        });

        addHttpHandler(cancelable);
    }

    /**
     * Links the existing account to openId and type using the username and password fields, not
     * the bean's. The login progress stays up across the chain. On a successful link, a photo
     * taken from the local bean goes through download and upload; otherwise the profile is updated
     * and the user is logged in. A failed link or update stops the progress and shows the
     * network-settings message.
     */
    private void addContactAndUpdate(final UserBean user) {

        showMprogress("", getString(R.string.people_in_the_login));
        org.xutils.common.Callback.Cancelable cancelable = LogicHttpImpl.create(BindUserActivity.this)
                .AddOftencentInfo(openId, username, type, password, false, new IInterFace.IGetOftencentInfoListerner() {
                    @Override
                    public void getResult(boolean result) {
                        if (result) {
                            if (photoUpdated) {
                                downloadUserPhoto(user);
                            } else {
                                org.xutils.common.Callback.Cancelable cancelable1 = LogicHttpImpl.create(BindUserActivity.this).updateUserInfo(user, false, new IInterFace.IExcuteResultLisenter() {
                                    @Override
                                    public void getResult(boolean isSuccess) {
                                        stopMprogress();
                                        if (isSuccess) {
                                            loginWithUser(user);
                                        } else {
                                            Toast.makeText(BindUserActivity.this, com.zenralia.phone.R.string.people_network_settings, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                                addHttpHandler(cancelable1);
                            }
                        } else {
                            stopMprogress();
                            Toast.makeText(BindUserActivity.this, com.zenralia.phone.R.string.people_network_settings, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        addHttpHandler(cancelable);
    }

    /**
     * Downloads the photo URL to userphoto/cache.jpg in the perpetual cache directory, so each
     * download overwrites the previous one. On success the bean's photo becomes that local path
     * and the upload follows. A download error or a missing file logs in with the bean unchanged.
     */
    private void downloadUserPhoto(final UserBean user) {
        RequestParams params = new RequestParams(user.getPhoto());
        params.setSaveFilePath(FileCacheUtils.getInstance().getSavePerpetualFileDirectoryPath("userphoto") + File.separator + "cache.jpg");
        x.http().get(params, new org.xutils.common.Callback.CommonCallback<File>() {

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                loginWithUser(user);
            }

            @Override
            public void onCancelled(CancelledException arg0) {
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(File arg0) {
                if (arg0 == null || !arg0.exists()) {
                    loginWithUser(user);
                    return;
                }
                user.setPhoto(arg0.getAbsolutePath());
                uploadUserPhoto(user);
            }
        });
    }

    /**
     * Makes the bean the application's current user even when the check below then rejects it. It
     * needs a non-empty username and password. It resets the session and login flags, shows
     * progress, and with a network starts an account login whose result is delivered to
     * loginStatus.
     */
    private void loginWithUser(UserBean mUserBean) {
        MainApplication.getInstance().setCurrentUser(mUserBean);
        if (TextUtils.isEmpty(mUserBean.getUsername()) || TextUtils.isEmpty(mUserBean.getPassword())) {
            stopMprogress();
            Toast.makeText(getApplicationContext(), R.string.people_account_pass_null, Toast.LENGTH_SHORT).show();
            return;
        }
        ImSession.setInitialized(false);
        LoginManager.loginDebug = false;
        LoginManager.pendingLogin = false;
        System.out.println("登录开始:" + new Date(System.currentTimeMillis()));
        showMprogress("",
                getString(R.string.people_in_the_login));
        mUserBean.getUsername();
        // A network state of 0 is treated as offline. The saved password is dropped and no login
        // is tried.
        if (NetUtil.getNetworkState(this) == 0) {
            stopMprogress();
            if (!TextUtils.isEmpty(PreferenceStore.getString2("account_password")))
                PreferenceStore.removeValue("account_password");
            Toast.makeText(getApplicationContext(), com.zenralia.phone.R.string.people_network_settings, Toast.LENGTH_SHORT).show();
        } else {
            String username = mUserBean.getUsername();
            String password = mUserBean.getPassword();
            // The listener must be registered before loginWithAccount so that loginStatus can
            // receive the result.
            LoginManager.getInstance(this).setLoginStatusListener(this);
            LoginManager.getInstance(MainApplication.getContext()).loginWithAccount(MainApplication.getContext(), username, password);
            System.out.println("登录中:" + new Date(System.currentTimeMillis()));
        }
    }

    /**
     * The new-user counterpart of addContactAndUpdate. It links openId and type with the username
     * and password fields, then downloads the photo to the same cache.jpg path if there is one,
     * and then saves the user. A download error or missing file still saves the user with the
     * photo left as it was. A failed link only stops the progress.
     */
    private void registerNewUser(final UserBean user) {
        showMprogress("", getString(R.string.people_in_the_login));
        LogicHttpImpl.create(BindUserActivity.this)
                .AddOftencentInfo(openId, username, type, password, false, new IInterFace.IGetOftencentInfoListerner() {
                    @Override
                    public void getResult(boolean result) {
                        if (result) {
                            if (TextUtils.isEmpty(user.getPhoto())) {
                                saveNewUser(user);
                                return;
                            }
                            RequestParams params = new RequestParams(user.getPhoto());
                            params.setSaveFilePath(FileCacheUtils.getInstance().getSavePerpetualFileDirectoryPath("userphoto") + File.separator + "cache.jpg");
                            x.http().get(params, new org.xutils.common.Callback.CommonCallback<File>() {

                                @Override
                                public void onError(Throwable arg0, boolean arg1) {
                                    saveNewUser(user);
                                }

                                @Override
                                public void onCancelled(CancelledException arg0) {
                                }

                                @Override
                                public void onFinished() {
                                }

                                @Override
                                public void onSuccess(File arg0) {
                                    if (arg0 == null || !arg0.exists()) {
                                        saveNewUser(user);
                                        return;
                                    }
                                    user.setPhoto(arg0.getAbsolutePath());
                                    saveNewUser(user);
                                }
                            });
                        } else {
                            stopMprogress();
                        }
                    }
                });
    }

    /**
     * Sends a saveUser Msg carrying the bean, encoded the same way as queryUser in
     * checkUserExists. Any reply that decodes to a non-null object counts as success and moves on
     * to the photo upload. Its contents are not inspected.
     */
    private void saveNewUser(final UserBean user) {
        JSONObject parmJsonObject = new JSONObject();
        try {
            Msg msg = new Msg("xxtx_reg", "userinfoWebService", "saveUser");
            msg.getParaList().add(user);
            parmJsonObject.put("json", (Object) Base64JsonCodec.encode(msg));

        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        RequestParams params = new RequestParams(HttpPostManager.HOST_POST);
        params.setBodyContent(parmJsonObject.toString());
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String dataJson) {
                try {
                    Log.i("result:", dataJson);
                    org.json.JSONObject jsonObject = new org.json.JSONObject(dataJson);
                    org.json.JSONObject dataJsonObject = Base64JsonCodec.decode(jsonObject);
                    if (dataJsonObject != null) {
                        uploadUserPhoto(user);
                    } else {
                        stopMprogress();
                        showToast("网络异常，请稍后再试", false);
                    }
                } catch (Exception e) {
                    stopMprogress();
                    showToast("网络异常，请稍后再试", false);
                }
            }

            @Override
            public void onError(Throwable ex, boolean arg1) {
                stopMprogress();
                showToast("网络异常，请稍后再试", false);
            }

            @Override
            public void onCancelled(CancelledException arg0) {
            }

            @Override
            public void onFinished() {
            }
        });
    }


    /**
     * Uploads the bean's photo file and then logs in. Offline, with no photo, or with an empty
     * server path, it logs in straight away with the bean as it is.
     */
    private void uploadUserPhoto(final UserBean mUserBean) {
        if (NetUtil.getNetworkState(getApplicationContext()) == 0 || TextUtils.isEmpty(mUserBean.getPhoto())) {
            loginWithUser(mUserBean);
        } else {
            ServerInterfaceUtil.upload(this, mUserBean.getPhoto(), mUserBean.getUsername(), new ServerInterfaceUtil.uploadFileLisenter() {
                @Override
                public void getServerPath(String filePath) {
                    if (!TextUtils.isEmpty(filePath)) {
                        // The local copy is deleted once the server path is known, and both photo
                        // fields then point at the server path.
                        File file = new File(mUserBean.getPhoto());
                        file.delete();
                        mUserBean.setPhoto(filePath);
                        mUserBean.setMiniPhoto(filePath);
                        UserCache.getInstance().cacheUser(mUserBean);
                        saveUserInfo(mUserBean);
                        // Posts an EventBusBean with code 999 right after the upload. saveUserInfo
                        // posts the same code again when the profile update succeeds.
                        final EventBusBean eventBusBean = new EventBusBean(999);
                        EventBus.getDefault().post(eventBusBean);
                    } else {
                        loginWithUser(mUserBean);
                    }
                }
            });
        }
    }

    /**
     * Pushes the updated profile to the server and then logs in whatever the outcome. Only a
     * success also refreshes the current user and posts the 999 event. Offline it returns without
     * logging in or posting anything.
     */
    private void saveUserInfo(final UserBean mUserBean) {
        if (NetUtil.getNetworkState(this) == 0) {
            return;
        }
        LogicHttpImpl.create(BindUserActivity.this).updateUserInfo(mUserBean, true, new IInterFace.IExcuteResultLisenter() {
            @Override
            public void getResult(boolean isSuccess) {
                if (isSuccess) {
                    MainApplication.getInstance().setCurrentUser(mUserBean);
                    EventBusBean eventBusBean = new EventBusBean(999);
                    EventBus.getDefault().post(eventBusBean);
                    loginWithUser(mUserBean);
                } else {
                    loginWithUser(mUserBean);
                }
            }
        });
    }

    private EditText passwordInput;
    private EditText verificationCodeInput;
    private Button confirmButton;

    private EditText telInput;
    /**
     * Comes from the launching intent. It receives the verification code, the typed credentials,
     * the company id and the master before registration or lookup.
     */
    private UserBean mUserBean;
    private TextView verificationCodeButton;
    /**
     * Set from the inputs in onClick and validateAndRegister. Read by both AddOftencentInfo calls
     * and saved by loginStatus after a successful login.
     */
    private String username;
    private String password;
    private String verificationCode;

    private View bodyView;

    private View introduceLayout;
    private EditText introduceInput;
    private CheckBoxEx checkBox;
    private TextView xieYiTextView;
    private Intent intent;
    private String openId;
    private String type;

    boolean byNameUpdated = false;
    /**
     * Set only in fetchJungeUserInfo. It decides between the photo re-upload and the plain profile
     * update in addContactAndUpdate.
     */
    boolean photoUpdated = false;


    private Intent loginIntent;
    /**
     * Written to SystemPreferences under "Nationality" at the end of every loginStatus call.
     */
    private String nationality = "86";

    private String cachedText = "";

    private boolean loginRedirect = false;

    /**
     * Called back with the result of the login started in loginWithUser. Success opens the next
     * screen and stores the typed account and password, plus a copy of the password. Failure shows
     * the wrong-password message and drops the stored password, as the offline path in
     * loginWithUser does.
     */
    @Override
    public void loginStatus(Boolean result) {
        stopMprogress();
        if (result) {
            // 登录成功
            loginIntent = new Intent();
            // With loginRedirect set, the bare loginIntent carrying a "login" extra is started and
            // this activity finishes. Otherwise MainActivity is launched with the same extra.
            if (loginRedirect) {
                // 指向到别的页面执行登录时
                loginIntent.putExtra("login", "login");
                startActivity(loginIntent);
                finish();
            } else {
                // 本页面执行登录时
                NavigateUtil.launcher(BindUserActivity.this, MainActivity.class.getName(),
                        "login", "login");
            }

            // 保存上次登录账号和密码
            PreferenceStore.putValue("account_username", (Object) username);
            PreferenceStore.putValue("account_password", (Object) password);
            PreferenceStore.putValue("account_password_copy", (Object) password);
        } else {
            Toast.makeText(getApplicationContext(),
                    R.string.people_account_pass_wrong, Toast.LENGTH_SHORT).show();
            PreferenceStore.removeValue("account_password");
        }
        SystemPreferences.save("Nationality", nationality);
    }

    /**
     * Gets true when the queryUser reply reports a non-zero total, and false when it reports 0.
     */
    private interface ResultCallback {
        void onResult(boolean isExist);
    }
}
