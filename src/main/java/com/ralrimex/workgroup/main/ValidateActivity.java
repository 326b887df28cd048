/*
 * Runs the code-verification step for the phone number carried in a UserBean, then either
 * registers a new account or sets a new password. onCreate reads the intent extras, asks the
 * server to send a code through sendVerifyCode, and starts a 60-second countdown on timerHandler;
 * the server's reply puts the expected code into userBean's radomcode. submit compares the typed
 * code with that value. In new-password mode it calls updateUserInfo and returns to
 * LoginIActivity. In register mode the chain is register, then uploadPhotoThenSave, then
 * saveUserInfo (only when a photo is uploaded), then login, with loginStatus choosing the next
 * screen. userBean, photoPath, countdown and progressDialog are shared and changed along that
 * chain.
 */
package com.ralrimex.workgroup.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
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
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.manager.InitMessageDatas;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.message.util.SystemPreferences;
import com.ralrimex.workgroup.baselibrary.user.Msg;
import com.ralrimex.workgroup.baselibrary.user.Base64JsonCodec;
import com.ralrimex.workgroup.baselibrary.user.UserCache;
import com.ralrimex.workgroup.baselibrary.util.NetUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ServerInterfaceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.im.beans.UserBean;
import com.ralrimex.workgroup.im.lisenter.LoginStatusListener;
import com.ralrimex.workgroup.im.login.LoginManager;
import com.ralrimex.workgroup.im.utils.PreferenceStore;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.utils.Utils;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;
import debug.MainApplication;

import java.io.File;
import java.util.Date;

import org.json.JSONException;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Acts as the click listener for validate_btn and new_pass_iv, and as the LoginStatusListener that
 * login() registers so that loginStatus receives the login result.
 */
public class ValidateActivity extends BaseActivity implements View.OnClickListener, LoginStatusListener {

    /**
     * 验证码
     */
    private TextView phoneText;
    private EditText codeEdit;
    private Button nextButton;
    private TextView getCodeText;
    private TextView codeTimeText;
    private View codeLine;
    private TextView sendHitText;
    private LinearLayout codeLayout;
    private TextView validateText;

    /**
     * 新密码
     */
    private RelativeLayout newPassLayout;
    private TextView newPassText;
    private ImageView newPassIcon;
    private EditText newPassEdit;
    private View newPassLine;

    private TextImage topRightButton;
    private ImageButton topBackButton;
    private TextView titleText;
    /**
     * Seconds left before a new code may be requested. The handler counts it down; the get-code
     * link resets it to 60. Starting from 60, the ticks show 59 down to 0, and the next tick takes
     * it to -1, which stops the timer.
     */
    private int countdown = 60;
    /**
     * Bound to the main looper because each tick changes views. Every message with what == 1
     * schedules the next one 1000 ms later, so exactly one chain must be running. Returning early
     * when codeTimeText is unset ends the chain without rescheduling.
     */
    protected Handler timerHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (codeTimeText == null)
                    return;
                countdown--;
                // Once the count goes below zero, no new message is queued, and the link replaces
                // the countdown text.
                if (countdown < 0) {
                    removeMessages(1);
                    getCodeText.setVisibility(View.VISIBLE);
                    codeTimeText.setVisibility(View.GONE);
                } else {
                    getCodeText.setVisibility(View.GONE);
                    codeTimeText.setVisibility(View.VISIBLE);
                    // The countdown is passed to the format resource as a string argument, so the
                    // resource needs a matching %s placeholder.
                    codeTimeText.setText(String.format(getResources().getString(R.string.people_accept_verification_code), "" + countdown));
                    sendMessageDelayed(this.obtainMessage(1), 1000);
                }
            }
        }
    };
    /**
     * Comes from the intent and may be null. It is changed in place: sendVerifyCode stores
     * radomcode, submit stores the new password, and the upload stores photo URLs.
     */
    private UserBean userBean = null;
    /**
     * True shows the new-password field and makes submit update the password; false makes submit
     * register.
     */
    private boolean isNewPass = false;
    /**
     * Static, so it is cleared at the start of every onCreate. It holds the local photo path taken
     * off userBean so registration goes out without it and the file is uploaded afterwards.
     */
    private static String photoPath = "";
    /**
     * Tracks whether the new password is shown in clear text. onClick flips it after applying the
     * matching transformation.
     */
    private boolean passwordVisible = false;
    /**
     * Created only in uploadPhotoThenSave. saveUserInfo cancels it, so saveUserInfo is only
     * reached after that dialog has been shown.
     */
    private ProgressDialog progressDialog;

    /**
     * 找回密码入口
     */

    public static void startWithNewPass(Activity activiy, UserBean userBean, boolean newpass) {
        // Password-reset entry point. Passing newpass true makes onCreate show the new-password
        // field and label the buttons as submit.
        Intent i = new Intent(activiy, ValidateActivity.class);
        i.putExtra("userBean", userBean);
        i.putExtra("newpass", newpass);
        activiy.startActivity(i);
    }

    /**
     * 注册入口
     */
    public static void start(Activity activiy, UserBean userBean) {
        // Registration entry point. With no newpass extra, getBooleanExtra falls back to false.
        Intent i = new Intent(activiy, ValidateActivity.class);
        i.putExtra("userBean", userBean);
        activiy.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first launch the screen finishes before reading extras or building views, so none of
        // the fields below are set.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            finish();
            return;
        }
        userBean = (UserBean) getIntent().getSerializableExtra("userBean");
        isNewPass = getIntent().getBooleanExtra("newpass", false);

        // The top padding equals the top bar height so the body is not drawn under the custom bar
        // installed below.
        setBodyLayout(R.layout.wc_people_validate).setPadding(0, getTopBarHeight(), 0, 0);
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The bar view is inflated without a parent, then handed to the TopBar as its custom view
        // once the custom style is selected.
        View mTop = mInflater.inflate(R.layout.wc_login_top_layout, null);
        topBackButton = (ImageButton) mTop
                .findViewById(com.zenralia.phone.R.id.topbar_batch_exit);
        topBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        topRightButton = (TextImage) mTop
                .findViewById(com.zenralia.phone.R.id.topbar_batch_op);
        // This label is replaced by the mode-specific text further down.
        topRightButton.setText(getString(R.string.people_next));

        // The top-right button and nextButton both lead to submit, so both entry points run the
        // same checks.
        topRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        titleText = (TextView) mTop.findViewById(com.zenralia.phone.R.id.topbar_title_panel);
        titleText.setText(R.string.people_xiangxin_validate);

        getTopBar().setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_CUSTOM_STYLE);
        getTopBar().setTopBarCustomView(mTop);

        initViews();
        // Cleared before reading because the static value could still hold an earlier screen's
        // path.
        photoPath = "";
        if (userBean != null) {
            // The photo is moved off the bean so the saveUser request carries an empty photo;
            // uploadPhotoThenSave uploads it after registration.
            if (!TextUtils.isEmpty(userBean.getPhoto())) {
                photoPath = userBean.getPhoto();
                userBean.setPhoto("");
            }
            // The number is shown, a code requested and the countdown started only when both parts
            // are present; otherwise none of these happen.
            if (TextUtils.isEmpty(userBean.getNationality()) || TextUtils.isEmpty(userBean.getUsername())) {

            } else {
                // For example, nationality "1" and username "5550100" display as "+15550100".
                phoneText.setText("+" + userBean.getNationality() + userBean.getUsername());
                sendVerifyCode(userBean);//获取验证码
                // The first tick comes after one second. The resend path instead fires its first
                // tick at once.
                timerHandler.sendEmptyMessageDelayed(1, 1000);
            }

        }
        // Both the body button and the top-right button take the mode's label, and the
        // new-password row appears only in reset mode.
        if (isNewPass) {
            newPassLayout.setVisibility(View.VISIBLE);
            nextButton.setText(R.string.people_submit);
            topRightButton.setText(getString(R.string.people_submit));
        } else {
            newPassLayout.setVisibility(View.GONE);
            nextButton.setText(R.string.people_next);
            topRightButton.setText(getString(R.string.people_next));
        }
        invalidateTopBar();
    }

    @Override
    protected void onDestroy() {
        // Clears pending ticks so the self-rescheduling handler stops touching views once the
        // activity is gone.
        timerHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 状态颜色初始化
     */
    private void initViews() {
        // Looks up views in the body layout, so it must run after setBodyLayout. It also wires the
        // focus styling, the countdown link and the password toggle.
        phoneText = (TextView) findViewById(R.id.validate_phone);
        codeEdit = (EditText) findViewById(R.id.validate);
        nextButton = (Button) findViewById(R.id.validate_btn);
        codeLine = findViewById(R.id.yanzhengma_line);
        newPassLine = findViewById(R.id.new_pass_line);
        nextButton.setOnClickListener(this);
        // The button starts unclickable and becomes clickable once the code field has text.
        nextButton.setClickable(false);
        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Any non-empty text enables the button. Emptying the field only restores the grey
                // background; submit still checks the code against radomcode either way.
                if (s.length() > 0) {
                    nextButton.setClickable(true);
                    nextButton.setBackgroundResource(R.drawable.wc_btn_selector_orange);
                } else {
                    ViewUtil.setBackground(ValidateActivity.this, R.id.validate_btn, R.drawable.wc_people_enrollment_next);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        getCodeText = (TextView) findViewById(R.id.get_verified);
        // Hidden while the first countdown runs; the handler shows it again when the count drops
        // below zero.
        getCodeText.setVisibility(View.GONE);
        codeTimeText = (TextView) findViewById(R.id.code_time);
        getCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Resending resets the count, shows the countdown with an immediate tick, and
                // requests a fresh code, which replaces radomcode when it arrives.
                countdown = 60;
                if (userBean != null) {
                    if (TextUtils.isEmpty(userBean.getNationality()) || TextUtils.isEmpty(userBean.getUsername())) {

                    } else {
                        phoneText.setText("+" + userBean.getNationality() + userBean.getUsername());
                        timerHandler.sendEmptyMessage(1);
                        sendVerifyCode(userBean);//获取验证码
                    }
                }
            }
        });

        sendHitText = (TextView) findViewById(R.id.people_send_hit);
        String text = sendHitText.getText().toString();
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        // Colours characters 7 to 9 (the end index is exclusive) of the layout's hint text. That
        // text must have at least 10 characters, or setSpan throws.
        ssb.setSpan(new ForegroundColorSpan(ResourceUtil.getColorById(com.zenralia.phone.R.color.xxtx_header_color)), 7, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sendHitText.setText(ssb);

        codeLayout = (LinearLayout) findViewById(R.id.validate_layout);
        validateText = (TextView) findViewById(R.id.validate_tv);

        codeLayout.setBackgroundResource(R.drawable.wc_people_enrollment);

        codeEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        //验证码获取焦点
        codeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // With focus, the field's box and underline turn orange; without focus, they go
                // back to the plain background and the normal underline colour.
                if (hasFocus) {
                    codeLayout.setBackgroundResource(R.drawable.wc_login_edit_bg_press);
                    codeLine.setBackgroundColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                } else {
                    codeLayout.setBackgroundResource(R.drawable.wc_login_edit_bg);
                    codeLine.setBackgroundColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Z));
                }
            }
        });

        newPassLayout = (RelativeLayout) findViewById(R.id.new_pass_layout);
        newPassText = (TextView) findViewById(R.id.new_pass_tv);
        newPassIcon = (ImageView) findViewById(R.id.new_pass_iv);
        // Clicks on the eye icon go to onClick, which switches the new password between masked and
        // plain text.
        newPassIcon.setOnClickListener(this);
        newPassEdit = (EditText) findViewById(R.id.new_pass_edit);
        newPassEdit.setOnClickListener(this);
        newPassEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Uses the same focus styling as the code field, applied to the new-password row
                // and its underline.
                if (hasFocus) {
                    newPassLayout.setBackgroundResource(R.drawable.wc_login_edit_bg_press);
                    newPassLine.setBackgroundColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                } else {
                    newPassLayout.setBackgroundResource(R.drawable.wc_login_edit_bg);
                    newPassLine.setBackgroundColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Z));
                }
            }
        });
    }

    /**
     * 发送验证码
     */
    private void sendVerifyCode(UserBean userBean) {
        // Wraps userBean in a Msg naming the service and method, encodes it with Base64JsonCodec
        // into a "json" field, and posts it to HOST_POST. The parameter shadows the field, but the
        // callback writes the result onto the activity's own userBean. If encoding throws, the
        // exception is only printed and the request is still sent.
        org.json.JSONObject jobj = new org.json.JSONObject();
        try {

            Msg msg = new Msg("xxtx_reg", "userinfoWebService", "sendVarifyCode");
            msg.getParaList().add(userBean);
            jobj.put("json", (Object) Base64JsonCodec.encode(msg));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(com.http.logic.HttpPostManager.HOST_POST);
        params.setBodyContent(jobj.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    if (result != null) {
                        org.json.JSONObject jResult = Base64JsonCodec
                                .decode(new org.json.JSONObject(result));
                        if (jResult != null) {
                            int code = jResult.getInt("code");
                            // Only code 1 is treated as success; any other code leaves radomcode
                            // unchanged and shows nothing.
                            if (code == 1) {
                                // org.json's get throws when "datas" is absent, so a missing key
                                // ends in the catch and shows the network toast.
                                if (jResult.get("datas") != null) {
                                    org.json.JSONArray array = jResult.getJSONArray("datas");
                                    if (array.length() > 0) {
                                        // Each entry with a non-empty radomcode overwrites the
                                        // stored one, so the last such entry wins.
                                        for (int i = 0; i < array.length(); i++) {
                                            UserBean user = new UserBean(array.getJSONObject(i));
                                            if (!TextUtils.isEmpty(user.getRadomcode())) {
                                                ValidateActivity.this.userBean.setRadomcode(user.getRadomcode());
                                            }
                                        }
                                    }
                                }

                            }
                        }
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                    Toast.makeText(ValidateActivity.this, getString(com.zenralia.phone.R.string.people_network_settings), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network failures only show a toast. radomcode keeps its earlier value, so a code
                // from an earlier request still passes submit.
                Toast.makeText(ValidateActivity.this, getString(com.zenralia.phone.R.string.people_network_settings), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Both validate_btn and the top-right button call submit, so the checks live in one place.
        if (id == R.id.validate_btn) {//提交按钮前一步
            submit();
        } else if (id == R.id.new_pass_iv) {//密码可见
            if (!passwordVisible) {
                newPassEdit.setTransformationMethod(HideReturnsTransformationMethod
                        .getInstance());
                newPassIcon.setSelected(true);
            } else {
                // 否则隐藏密码
                newPassEdit
                        .setTransformationMethod(PasswordTransformationMethod
                                .getInstance());
                newPassIcon.setSelected(false);
            }
            // Puts the cursor back at the end of the text after the display mode changes.
            newPassEdit.setSelection(newPassEdit.getText().toString().length());
            // Flipped after the branch so the branch reads the old state: false shows the text,
            // true masks it.
            passwordVisible = !passwordVisible;
            newPassEdit.postInvalidate();
        }
    }

    /**
     * Both modes need userBean and a typed code that exactly equals radomcode. For example, stored
     * "4821" against typed "4821 " fails and sets an error on codeEdit. If the code matches but a
     * required field is empty, nothing happens.
     */
    private void submit() {
        if (isNewPass) {
            if (userBean != null) {
                if (!TextUtils.isEmpty(userBean.getRadomcode()) && userBean.getRadomcode().equals(codeEdit.getText().toString())) {
                    if (!TextUtils.isEmpty(userBean.getNationality()) && !TextUtils.isEmpty(userBean.getUsername())
                            && !TextUtils.isEmpty(newPassEdit.getText().toString())
                            && !TextUtils.isEmpty(userBean.getRadomcode())) {
                        // The new password is written into the bean before the update request is
                        // sent. updateUserInfo gets false here and true in saveUserInfo.
                        userBean.setPassword(newPassEdit.getText().toString());
                        showMprogress("", getString(R.string.people_setting_newpass));
                        //修改密码
                        addHttpHandler(LogicHttpImpl.create(this).updateUserInfo(userBean, false, new IInterFace.IExcuteResultLisenter() {
                            @Override
                            public void getResult(boolean result) {
                                stopMprogress();
                                if (result) {
                                    // After a successful reset, the username and nationality are
                                    // saved for the login screen. LoginIActivity is then launched
                                    // through NavigateUtil with the arguments login and findpass.
                                    PreferenceStore.putValue("account_username", userBean.getUsername());//保存当前登录用户 修改密码 手机号为登陆名
                                    SystemPreferences.save("Nationality", userBean.getNationality());
                                    NavigateUtil.launcher(ValidateActivity.this, LoginIActivity.class.getName(),
                                            "login", "findpass");
                                    LogUtil.e("找回密码-------->ContactMainActivity");

                                } else {
                                    Toast.makeText(ValidateActivity.this, "修改失败", Toast.LENGTH_LONG).show();
                                }
                            }
                        }));
                    }
                } else {
                    codeEdit.setError(Utils.getTextErrorColor(getString(R.string.verification_code_error)));
                }
            }
        } else {
            if (userBean != null) {
                if (!TextUtils.isEmpty(userBean.getRadomcode()) && userBean.getRadomcode().equals(codeEdit.getText().toString())) {
                    // Registration needs a password already set on the bean, because this mode has
                    // no password field.
                    if (!TextUtils.isEmpty(userBean.getNationality()) && !TextUtils.isEmpty(userBean.getUsername())
                            && !TextUtils.isEmpty(userBean.getPassword())
                            && !TextUtils.isEmpty(userBean.getRadomcode())) {
                        // The progress shown here is stopped by register's callbacks; on success,
                        // login later shows its own progress.
                        showMprogress("", getString(R.string.people_registered));
                        register(userBean);

                    }
                } else {
                    codeEdit.setError(Utils.getTextErrorColor(getString(R.string.verification_code_error)));
                }
            }
        }
    }

    /**
     * 注册用户
     */

    private void register(UserBean userBean) {
        // Sends the same encoded envelope as sendVerifyCode, but for saveUser. The bean's photo
        // was blanked in onCreate.
        org.json.JSONObject jobj = new org.json.JSONObject();
        try {

            Msg msg = new Msg("xxtx_reg", "userinfoWebService", "saveUser");
            msg.getParaList().add(userBean);
            jobj.put("json", (Object) Base64JsonCodec.encode(msg));
        } catch (JSONException e) {
            e.printStackTrace();
        }


        RequestParams params = new RequestParams(HttpPostManager.HOST_POST);

        params.setBodyContent(jobj.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                stopMprogress();
                try {
                    if (result != null) {
                        Log.i("result:", result);
                        org.json.JSONObject jResult = Base64JsonCodec
                                .decode(new org.json.JSONObject(result));
                        // Success needs a decoded body with code 1. A body that decodes to null
                        // skips both branches, so the only feedback is the earlier stopMprogress.
                        if (jResult != null && jResult.getInt("code") == 1) {
                            UserBean user = new UserBean(jResult);
                            Toast.makeText(ValidateActivity.this, getString(R.string.people_xiangxin_register_s), Toast.LENGTH_SHORT).show();
                            //注册成功后就把那注册用户数据应用到程序里面去
                            MainApplication.getInstance().setCurrentUser(ValidateActivity.this.userBean);

                            //注册成功
                            //上传头像
                            uploadPhotoThenSave();
                        } else {
                            stopMprogress();
                            Toast.makeText(ValidateActivity.this, getString(R.string.people_xiangxin_register_f), Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception exception) {
                    // A parse or decode error is reported the same way as a server rejection.
                    stopMprogress();
                    Toast.makeText(ValidateActivity.this, getString(R.string.people_xiangxin_register_f), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                stopMprogress();
                Toast.makeText(ValidateActivity.this, getString(R.string.people_xiangxin_register_f), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private void saveUserInfo(final UserBean user) {

        // A network state of 0 skips the update. In every branch the dialog is cancelled and login
        // runs, so a failed update never blocks login.
        if (NetUtil.getNetworkState(this) != 0) {
            LogicHttpImpl.create(this).updateUserInfo(user, true, new IInterFace.IExcuteResultLisenter() {
                @Override
                public void getResult(boolean result) {
                    progressDialog.cancel();
                    if (result) {
                        // Only a successful update replaces the current user and posts
                        // EventBusBean 999 before logging in.
                        MainApplication.getInstance().setCurrentUser(user);
                        EventBusBean eventBusBean = new EventBusBean(999);
                        EventBus.getDefault().post(eventBusBean);
                        login();
                    } else {
                        //上传失败 暂定为不管
                        login();
                    }
                }
            });
        } else {
            progressDialog.cancel();
            login();
        }

    }

    /**
     * 上传头像，成功后保存用户信息，然后登录
     */
    private void uploadPhotoThenSave() {
        // Uploads only when the network state is non-zero and a local path was saved in onCreate;
        // otherwise it goes straight to login.
        if (NetUtil.getNetworkState(getApplicationContext()) != 0 && !TextUtils.isEmpty(photoPath)) {
            progressDialog = ProgressDialog.show(this, "", "处理中，请稍候...");
            // The bean's username is passed to the upload along with the local file path.
            ServerInterfaceUtil.upload(this, photoPath, userBean.getUsername(), new ServerInterfaceUtil.uploadFileLisenter() {
                @Override
                public void getServerPath(String serverPath) {
                    if (!TextUtils.isEmpty(serverPath)) {
                        //上传成功
                        File oldFile = new File(photoPath);
                        // After the server returns a path, the local file is deleted and both
                        // photo and mini photo point to the server path before the user is cached
                        // and saved.
                        oldFile.delete();
                        userBean.setPhoto(serverPath);
                        userBean.setMiniPhoto(serverPath);
                        UserCache.getInstance().cacheUser(userBean);//缓存头像
                        saveUserInfo(userBean);
                        EventBusBean eventBusBean = new EventBusBean(999);
                        EventBus.getDefault().post(eventBusBean);
                    } else {
                        // An empty server path counts as a failed upload. The dialog is closed and
                        // login continues without a photo.
                        progressDialog.cancel();
                        //上传失败 暂定为不管
                        login();
                    }
                }
            });
        } else {
            login();
        }
    }

    /**
     * 登录操作
     */
    private void login() {
        // Sets the current user again, since this can be reached without going through
        // saveUserInfo's success branch. The username and password must both be non-empty, or only
        // a toast is shown.
        MainApplication.getInstance().setCurrentUser(userBean);
        /**
         * 判断密码为空吗
         */
        if (!TextUtils.isEmpty(userBean.getUsername())
                && !TextUtils.isEmpty(userBean.getPassword())) {
            // Resets LoginManager's static debug and pending flags before starting a new login.
            LoginManager.loginDebug = false;
            LoginManager.pendingLogin = false;
            /**
             * 登录开始的时间点
             */
            System.out.println("登录开始:" + new Date(System.currentTimeMillis()));

            showMprogress("", getString(R.string.people_in_the_login));
            LogUtil.i("onClick--------->正在登录中请稍候");
            // When online, the stored ids in InitMessageDatas and PersonInfoManager are cleared
            // and this activity is registered as listener before loginWithAccount, so loginStatus
            // receives the result.
            if (NetUtil.getNetworkState(this) != 0) {
                LoginManager.getInstance((Activity) this)
                        .setLoginStatusListener(this);
                InitMessageDatas.getInstance().setCid(null);
                PersonInfoManager.getInstance().setCid(null);
                LoginManager.getInstance(MainApplication.getContext()).loginWithAccount(
                        MainApplication.getContext(), userBean.getUsername(),
                        userBean.getPassword());
                System.out.println("登录中:" + new Date(System.currentTimeMillis()));
            } else {
                // Offline, the progress just shown is closed and any saved password is removed.
                stopMprogress();

                if (!TextUtils.isEmpty(PreferenceStore
                        .getString2("account_password"))) {
                    PreferenceStore.removeValue("account_password");
                }
                LogUtil.i("onClick--------->网络连接异常");
                Toast.makeText(getApplicationContext(),
                        com.zenralia.phone.R.string.people_network_settings,
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            stopMprogress();
            Toast.makeText(getApplicationContext(),
                    R.string.people_account_pass_null, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * 登录状态在这里进行回调的处理
     */
    @Override
    public void loginStatus(Boolean status) {
        // On success it opens MainActivity and saves the username and password. On failure it
        // removes the saved password, keeps the username and opens LoginIActivity with the
        // arguments login and registerlogin. The nationality is saved in both cases.
        stopMprogress();
        if (status) {
            NavigateUtil.launcher(this, MainActivity.class.getName(),
                    "login", "login");
            PreferenceStore.putValue("account_username",
                    userBean.getUsername());
            PreferenceStore.putValue("account_password",
                    userBean.getPassword());
        } else {
            LogUtil.i("loginStatus--------->登录失败");
            PreferenceStore
                    .removeValue("account_password");
            PreferenceStore.putValue("account_username",
                    userBean.getUsername());
            NavigateUtil.launcher(this, LoginIActivity.class.getName(),
                    "login", "registerlogin");
        }
        SystemPreferences.save("Nationality", userBean.getNationality());
    }
}
