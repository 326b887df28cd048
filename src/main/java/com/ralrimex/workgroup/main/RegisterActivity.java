/*
 * Drives a sign-up screen that collects a phone number with a dialling code, a password, a
 * nickname, an optional occupation and inviter phone, and an avatar, and then hands a filled
 * UserBean to ValidateActivity. Text watchers on the phone, password, nickname and occupation
 * fields enable the register button only while those fields look complete. The avatar comes from a
 * picker (request 23) or from the camera once the CAMERA permission is granted under code 4
 * (result 3023). Both paths end in a crop (result 3021) that writes to croppedPhotoPath, and that
 * file is then compressed, masked and shown. Pressing register goes to checkInviter, which can
 * first confirm the inviter and share into the inviter's first work group; register then validates
 * the fields, and checkPhoneRegistered asks the server whether the number is still free. photoFile
 * and croppedPhotoPath are kept in the saved instance state so that results arriving after the
 * activity is recreated still find their files.
 */
package com.ralrimex.workgroup.main;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.http.logic.HttpPostManager;
import com.ralrimex.apkplug.common.view.CheckBoxEx;
import com.ralrimex.apkplug.common.view.DropDoubleListPopupWindow;
import com.ralrimex.apkplug.common.view.PopupMenu;
import com.ralrimex.apkplug.common.view.TopBar;
import com.ralrimex.apkplug.menu.MenuHelper;
import com.ralrimex.apkplug.utils.ToastUtils;
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.WebViewBean;
import com.ralrimex.workgroup.baselibrary.user.Msg;
import com.ralrimex.workgroup.baselibrary.user.Base64JsonCodec;
import com.ralrimex.workgroup.baselibrary.util.BitmapCompressor;
import com.ralrimex.workgroup.baselibrary.util.CallExtern;
import com.ralrimex.workgroup.baselibrary.util.ContactsPhotoUtil;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.beans.CountyCode;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.im.beans.UserBean;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.utils.Utils;
import com.ralrimex.wq.message.R;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import debug.BaseApplication;
import debug.MainApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.task.Priority;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class RegisterActivity extends BaseActivity {
    public static final String CLASS_NAME = RegisterActivity.class.getName();
    // 拍照图片的缓存目录
    private static final File CAMERA_CACHE_DIR = new File(MainApplication.getContext().getCacheDir() + "/Camera");
    /**
     * Bundle key that onSaveInstanceState uses to store photoFile's absolute path and that
     * onCreate reads back; the crop path uses the literal key "cropped_photo_path" instead.
     */
    private final String photoFilePathKey = "photo_file_path_key";
    private ImageButton topbarExit;
    private TextView topbarTitle;
    private EditText nationalityEdit;
    private EditText phoneEdit;
    private EditText passwordEdit;
    private Button registerButton;
    private CheckBoxEx agreementCheckBox;


    /**
     * Target file for a camera shot. It is created in the photo menu before the permission
     * request, passed to doTakePhoto and to the crop in the 3023 case, and deleted once the crop
     * result (3021) comes back.
     */
    private File photoFile;
    /**
     * Output path for the crop, set by createCropTempPath just before each crop starts.
     * loadCroppedPhoto reads the file from here and register copies the path into the UserBean, so
     * it stays null until a crop has been prepared.
     */
    private String croppedPhotoPath;
    /**
     * Tracks whether the password is shown as plain text; it flips on every tap of the eye icon
     * and always matches passValidate's selected state.
     */
    private boolean passwordVisible = false;

    /**
     * Dialling code without the plus sign, shown as "+86" by default and replaced from the country
     * picker's result. If it is empty, register returns without showing any message.
     */
    private String nationalityCode = "86";
    private EditText nickEdit;
    private EditText occupationEdit;
    private EditText introduceEdit;
    /**
     * Filled in pixels by loadDimens; stays 0 if the dimension resource cannot be found.
     */
    private int fixedTextWidth;
    private int fixedTextHeight;
    private TextView imageTextHint;
    private ImageView headImage;
    private ImageView passValidate;
    private ImageView phoneValidate;
    private TextView xieyiText;
    private RelativeLayout nicknameLayout;
    private TextView nickTv;
    private RelativeLayout usernameLayout;
    private RelativeLayout userPassLayout;
    private TextView passTv;
    private TextView occupationTv;
    private RelativeLayout occupationLayout;
    private View phoneLine;
    private View passLine;
    private View nicknameLine;
    private View jobLine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first launch the screen closes at once, and the early return skips inflating the
        // layout, so no view fields are assigned in that case.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            finish();
            return;
        }
        // Restores the camera target and the crop output path, so a camera or crop result
        // delivered to a recreated activity still refers to the same files.
        if (savedInstanceState != null) {
            String filePath = savedInstanceState.getString(photoFilePathKey);
            if (!TextUtils.isEmpty(filePath)) {
                photoFile = new File(filePath);
            }
            croppedPhotoPath = savedInstanceState.getString("cropped_photo_path");
        }


        // The body is padded by the top bar's height so the form starts below the custom bar
        // instead of underneath it.
        setBodyLayout(R.layout.wc_people_register).setPadding(0, getTopBarHeight(), 0, 0);
        //用来加载自定义的topbar
        LayoutInflater inflater = (LayoutInflater) getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        //加载自定义的layout,用于在标题栏显示的自定义view。
        View topBarView = inflater.inflate(R.layout.wc_login_top_layout, null);

        agreementCheckBox = (CheckBoxEx) findViewById(com.zenralia.phone.R.id.check_box);
        xieyiText = (TextView) findViewById(R.id.xieyi_text);
        String source = ResourceUtil.getStringById(R.string.people_register_agreement_hint);
        SpannableString spannableString = new SpannableString(source);
        // Both link ranges come from indexOf on the full hint text, and each span covers exactly
        // the length of its substring. For example, a substring found at index 7 with length 4 is
        // spanned from 7 to 11, end exclusive.
        int start = source.indexOf(ResourceUtil.getStringById(R.string.people_register_agreement_hint1));
        int end = source.indexOf(ResourceUtil.getStringById(R.string.people_register_agreement_hint2));
        // The first link opens the service agreement page in the in-app web view through
        // NavigateUtil.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                WebViewBean bean = new WebViewBean();
                bean.setUrl("http://www.app-portal.example/PubServer/app/service.html");
                bean.setTopBarString("星桥软件许可及服务协议");
                bean.setType(WebViewBean.SHOW_WEBPAGE);
                NavigateUtil.startWebViewForHtml(RegisterActivity.this, bean);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Keeps the default link drawing, then recolours and underlines the text so both
                // links look the same.
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(true);
            }
        }, start, start + ResourceUtil.getStringById(R.string.people_register_agreement_hint1).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The second span opens the privacy policy page in the same way and with the same styling.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebViewBean bean = new WebViewBean();
                bean.setUrl("http://www.app-portal.example/PubServer/app/policy.html");
                bean.setType(WebViewBean.SHOW_WEBPAGE);
                bean.setTopBarString("星桥隐私政策");
                NavigateUtil.startWebViewForHtml(RegisterActivity.this, bean);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(true);
            }
        }, end, end + ResourceUtil.getStringById(R.string.people_register_agreement_hint2).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        // LinkMovementMethod is what passes taps to the ClickableSpans; without it the links would
        // be drawn but would not respond.
        xieyiText.setMovementMethod(LinkMovementMethod.getInstance());
        xieyiText.setText(spannableString);
        // 点击时切换服务协议的勾选状态
        agreementCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agreementCheckBox.setChecked(!agreementCheckBox.isChecked());
            }
        });


        // The exit button lives in the custom top bar view, not in the body, so it is looked up on
        // topBarView.
        topbarExit = (ImageButton) topBarView.findViewById(com.zenralia.phone.R.id.topbar_batch_exit);
        topbarExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topbarTitle = ((TextView) topBarView.findViewById(com.zenralia.phone.R.id.topbar_title_panel));
        topbarTitle.setText(R.string.people_xiangxin_userinfo);
        //设置标题栏的自定义样式为自制view
        getTopBar().setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_CUSTOM_STYLE);
        getTopBar().setTopBarCustomView(topBarView);

        initViews();
        loadDimens();

    }

    /**
     * Binds the form fields and installs the listeners that decide when the register button is
     * enabled. Several listeners use fields that are assigned further down, such as passwordEdit,
     * nickEdit, registerButton and the row layouts. This works because those listeners only fire
     * on later user input, after this method has finished.
     */
    private void initViews() {
        imageTextHint = (TextView) findViewById(R.id.imageTextHint);

        occupationTv = (TextView) findViewById(R.id.occupation_tv);
        occupationLayout = (RelativeLayout) findViewById(R.id.reg_occupation_layout);
        occupationEdit = (EditText) findViewById(R.id.occupation_edit);
        introduceEdit = (EditText) findViewById(R.id.introduce_edit);
        phoneLine = findViewById(R.id.phone_line);
        passLine = findViewById(R.id.pass_line);
        nicknameLine = findViewById(R.id.nicheng_line);
        jobLine = findViewById(R.id.job_line);

        // The occupation field does two things: a click opens the picker through clickListener,
        // and its text watcher re-evaluates the register button.
        occupationEdit.setOnClickListener(clickListener);
        occupationEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    // A non-empty occupation enables the button only when the password and
                    // nickname are filled and the phone field holds exactly 11 characters;
                    // otherwise the button gets the disabled drawable.
                    if (!TextUtils.isEmpty(passwordEdit.getText().toString()) && !TextUtils.isEmpty(nickEdit.getText().toString()) && !TextUtils.isEmpty(phoneEdit.getText().toString()) && phoneEdit.getText().length() == 11) {
                        // The enabled look is a pressed/normal selector built at runtime, while
                        // every disabled path sets one drawable on the bt_rgst id.
                        registerButton.setBackgroundDrawable(ViewUtil.getDrawableSelector(RegisterActivity.this, com.zenralia.phone.R.drawable.wc_btn_shape_press, com.zenralia.phone.R.drawable.wc_btn_shape));
                        registerButton.setEnabled(true);
                    } else {
                        ViewUtil.setBackground(RegisterActivity.this, R.id.bt_rgst, R.drawable.wc_register_shape_press);
                        registerButton.setEnabled(false);
                    }


                } else {
                    ViewUtil.setBackground(RegisterActivity.this, R.id.bt_rgst, R.drawable.wc_register_shape_press);
                    registerButton.setEnabled(false);
                }
            }
        });
        registerButton = (Button) findViewById(R.id.bt_rgst);
        registerButton.setOnClickListener(clickListener);
        nationalityEdit = (EditText) findViewById(R.id.nationality_tv);
        nationalityEdit.setOnClickListener(clickListener);
        // Displays the code with a leading plus; onActivityResult rewrites the field in the same
        // format when a country is chosen.
        nationalityEdit.setText("+" + this.nationalityCode);
        phoneEdit = (EditText) findViewById(R.id.tv_rgst_phone);
        phoneEdit.setHintTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Z));
        // A prefilled username longer than 11 characters keeps only its last 11, so a 13-character
        // value loses its first 2. setText runs before the phone watcher is added, so the prefill
        // does not re-evaluate the button.
        String username = getIntent().getStringExtra("username");
        if (!TextUtils.isEmpty(username) && username.length() > 11) {
            username = username.substring(username.length() - 11, username.length());
        }
        phoneEdit.setText(username);
        // Focusing the phone field highlights its row and divider and resets the password and
        // nickname rows to the normal look. The password and nickname focus listeners below do the
        // same for their own rows.
        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    usernameLayout.setBackgroundResource(R.drawable.login_edit_bg_press);
                    phoneLine.setBackgroundColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.xxtx_header_color));
                    userPassLayout.setBackgroundResource(R.drawable.wc_login_edit_bg);
                    passLine.setBackgroundColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Z));
                    nicknameLayout.setBackgroundResource(R.drawable.wc_login_edit_bg);
                    nicknameLine.setBackgroundColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Z));
                }
            }
        });
        phoneEdit.setOnClickListener(clickListener);
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text that is not a mobile number disables the button straight away. The error
                // text appears only from 11 characters on, so a number still being typed is not
                // flagged.
                if (!Utils.isMobile(s.toString())) {
                    if (s.length() >= 11) {
                        CharSequence phoneError = Utils.getTextErrorColor(getString(R.string.people_phone_error));
                        phoneEdit.setError(phoneError);
                    }

                    ViewUtil.setBackground(RegisterActivity.this, R.id.bt_rgst, R.drawable.wc_register_shape_press);
                    registerButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // afterTextChanged runs after onTextChanged, so this full check sets the final
                // state. It needs a filled password and nickname and a phone that is a mobile
                // number of exactly 11 characters.
                if (!TextUtils.isEmpty(passwordEdit.getText().toString()) && !TextUtils.isEmpty(nickEdit.getText()) &&
                    !TextUtils.isEmpty(s.toString()) && Utils.isMobile(s.toString()) && s.toString().length() == 11) {
                    registerButton.setBackgroundDrawable(ViewUtil.getDrawableSelector(RegisterActivity.this, com.zenralia.phone.R.drawable.wc_btn_shape_press, com.zenralia.phone.R.drawable.wc_btn_shape));
                    registerButton.setEnabled(true);
                } else {
                    ViewUtil.setBackground(RegisterActivity.this, R.id.bt_rgst, R.drawable.wc_register_shape_press);
                    registerButton.setEnabled(false);
                }
            }
        });
        passwordEdit = (EditText) findViewById(R.id.et_rgst_pwd);
        passwordEdit.setOnClickListener(clickListener);
        passwordEdit.setHintTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Z));
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // With text present, the button depends on the nickname and on an 11-character
                // mobile phone. Clearing the password shows its "write password" error and
                // disables the button.
                if (!TextUtils.isEmpty(s.toString())) {
                    if (!TextUtils.isEmpty(nickEdit.getText().toString()) && !TextUtils.isEmpty(phoneEdit.getText().toString()) && Utils.isMobile(phoneEdit.getText().toString()) && phoneEdit.getText().length() == 11) {
                        registerButton.setBackgroundDrawable(ViewUtil.getDrawableSelector(RegisterActivity.this, com.zenralia.phone.R.drawable.wc_btn_shape_press, com.zenralia.phone.R.drawable.wc_btn_shape));
                        registerButton.setEnabled(true);
                    } else {
                        ViewUtil.setBackground(RegisterActivity.this, R.id.bt_rgst, R.drawable.wc_register_shape_press);
                        registerButton.setEnabled(false);
                    }
                } else {
                    CharSequence passwordError = Utils.getTextErrorColor(getString(R.string.people_pwd_write));
                    passwordEdit.setError(passwordError);
                    ViewUtil.setBackground(RegisterActivity.this, R.id.bt_rgst, R.drawable.wc_register_shape_press);
                    registerButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        passwordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {


            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    userPassLayout.setBackgroundResource(R.drawable.login_edit_bg_press);
                    passLine.setBackgroundColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.xxtx_header_color));
                    usernameLayout.setBackgroundResource(R.drawable.wc_login_edit_bg);
                    phoneLine.setBackgroundColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Z));
                    nicknameLayout.setBackgroundResource(R.drawable.wc_login_edit_bg);
                    nicknameLine.setBackgroundColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Z));
                }
            }
        });


        // The eye icon and the clear icon both go through clickListener, which tells them apart by
        // view id.
        passValidate = (ImageView) findViewById(R.id.pass_validate);
        passValidate.setOnClickListener(clickListener);
        phoneValidate = (ImageView) findViewById(R.id.phone_validate);
        phoneValidate.setOnClickListener(clickListener);
        usernameLayout = (RelativeLayout) findViewById(R.id.reg_username_layout);
        userPassLayout = (RelativeLayout) findViewById(R.id.reg_userpass_layout);
        passTv = (TextView) findViewById(R.id.pass_tv);


        nicknameLayout = (RelativeLayout) findViewById(R.id.reg_nickname_layout);
        nickEdit = (EditText) findViewById(R.id.nick_edit);
        nickEdit.setHintTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Z));
        nickTv = (TextView) findViewById(R.id.nick_tv);
        nickEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // With text present, the button depends on the password and on an 11-character
                // mobile phone. Clearing the nickname shows its error and disables the button with
                // the enrollment-next drawable.
                if (!TextUtils.isEmpty(s.toString())) {
                    if (!TextUtils.isEmpty(passwordEdit.getText().toString()) && !TextUtils.isEmpty(phoneEdit.getText().toString()) && Utils.isMobile(phoneEdit.getText().toString()) && phoneEdit.getText().length() == 11) {
                        registerButton.setBackgroundDrawable(ViewUtil.getDrawableSelector(RegisterActivity.this, com.zenralia.phone.R.drawable.wc_btn_shape_press, com.zenralia.phone.R.drawable.wc_btn_shape));
                        registerButton.setEnabled(true);
                    } else {
                        ViewUtil.setBackground(RegisterActivity.this, R.id.bt_rgst, R.drawable.wc_register_shape_press);
                        registerButton.setEnabled(false);
                    }
                } else {
                    CharSequence nickError = Utils.getTextErrorColor(getString(R.string.people_nick_write));
                    nickEdit.setError(nickError);
                    ViewUtil.setBackground(RegisterActivity.this, R.id.bt_rgst, R.drawable.wc_people_enrollment_next);
                    registerButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This runs after onTextChanged, so a nickname longer than 9 characters disables
                // the button even if the check above has just enabled it. For example, 10
                // characters show the too-long error.
                if (s.toString().length() > 9) {
                    nickEdit.setError(getString(R.string.people_LKM_ERROR_NICKNAME_ERROR_TOLOGNER));
                    ViewUtil.setBackground(RegisterActivity.this, R.id.bt_rgst, R.drawable.wc_register_shape_press);
                    registerButton.setEnabled(false);
                }
            }
        });
        nickEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    nicknameLayout.setBackgroundResource(R.drawable.login_edit_bg_press);
                    nicknameLine.setBackgroundColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.xxtx_header_color));
                    usernameLayout.setBackgroundResource(R.drawable.wc_login_edit_bg);
                    phoneLine.setBackgroundColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Z));
                    userPassLayout.setBackgroundResource(R.drawable.wc_login_edit_bg);
                    passLine.setBackgroundColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Z));
                }
            }
        });

        headImage = (ImageView) findViewById(R.id.headIV);

        // Starts with the stranger placeholder portrait; loadCroppedPhoto replaces it after a
        // successful crop.
        headImage.setImageResource(com.zenralia.phone.R.drawable.wc_people_contact_picture_stranger_head_portrait);
        headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPhotoMenu(v);
            }
        });
    }

    /**
     * Reads the fixed text dimension in pixels and truncates it to int. A missing resource is
     * caught and ignored, so both fields keep 0.
     */
    private void loadDimens() {
        try {
            fixedTextWidth = (int) getResources().getDimension(
                R.dimen.edit_fixedtext_width);
            fixedTextHeight = (int) getResources().getDimension(
                R.dimen.edit_fixedtext_width);
        } catch (Resources.NotFoundException e) {

        }
    }

    /**
     * Shows a two-item dialog. Item 1 opens the image picker for result 23; item 2 prepares
     * photoFile and requests the camera permission under code 4. The camera itself starts only
     * from onCameraPermissionGranted.
     */
    private void showPhotoMenu(View v) {
        if (v == null) {
            return;
        }
        PopupMenu popup = new PopupMenu(this);
        popup.setAutoPopup(false);
        popup.setView(v);
        popup.setPopupMenuListener(new PopupMenu.PopupMenuListener() {
            @Override
            public void registerMenu(Menu menu) {
                // Items use ids 1 and 2 in group 1; onMenuItemSelected tests only for id 1, so any
                // other selection takes the camera path.
                menu.add(1, 1, 0, RegisterActivity.this.getString(com.zenralia.phone.R.string.people_selectPic));
                menu.add(1, 2, 0, RegisterActivity.this.getString(com.zenralia.phone.R.string.people_take_photo));
            }

            @Override
            public void onPrepareMenu(Menu menu) {

            }

            @Override
            public boolean onMenuItemSelected(MenuItem item, MenuItem firstItem) {
                if (item.getItemId() == 1) {
                    // The picker sends the chosen file back in the "path" extra, which the 23 case
                    // of onActivityResult reads.
                    Intent intent = new Intent(RegisterActivity.this, ChoiceImagesActivity.class);
                    intent.putExtra("type", 2);
                    RegisterActivity.this.startActivityForResult(intent, 23);
                } else {
                    // The app cache Camera directory is used when external storage exists and is
                    // readable, and it is created if missing; otherwise the fixed /udisk directory
                    // is used.
                    File dir = CAMERA_CACHE_DIR;
                    if (Environment.getExternalStorageDirectory().exists()
                        && Environment.getExternalStorageDirectory().canRead()) {
                        dir = CAMERA_CACHE_DIR;
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                    } else {//没得sdcard
                        dir = new File("/udisk");
                    }
                    // photoFile is set before the permission request so that both the grant
                    // handler and the later 3023 result can use it. Its name is time-stamped to
                    // the second.
                    photoFile = new File(dir, RegisterActivity.this.createPhotoFileName());
                    // The permission request is issued only when
                    // shouldShowRequestPermissionRationale returns false for code 4. The proxy
                    // maps that code's grant and denial to the two annotated methods further down.
                    if (!MPermissions.shouldShowRequestPermissionRationale(RegisterActivity.this, Manifest.permission.CAMERA,
                        4)) {
                        MPermissions.requestPermissions(RegisterActivity.this, 4,
                            Manifest.permission.CAMERA);
                    }
                }
                return true;
            }
        });

        popup.setArrowOrientation(MenuHelper.ArrowOrientation.Left_Up);
        popup.setOrangeTheme(false);
        popup.showAsDialog(getResources().getString(com.zenralia.phone.R.string.people_setting_photo));

    }



    /**
     * Validates in a fixed order: nationality, phone length 11, password, nickname of 3 to 9
     * characters, agreement checked. The first failure shows its error and stops. An empty nationalityCode
     * returns with no message at all. cid and master are the inviter's group id and phone text;
     * cid is null when no inviter was confirmed.
     */
    private void register(String cid, String master) {
        String username = phoneEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        String nickname = nickEdit.getText().toString();
        UserBean bean = new UserBean();
        // The bean is filled step by step as each check passes, so a field is set only after every
        // earlier check has succeeded.
        if (!TextUtils.isEmpty(nationalityCode)) {
            bean.setNationality(nationalityCode);
            // croppedPhotoPath is still null here when no avatar has been cropped.
            bean.setPhoto(croppedPhotoPath);
            if (username.length() == 11) {
                bean.setUsername(username);
                if (!TextUtils.isEmpty(password)) {
                    bean.setPassword(password);
                    if (!TextUtils.isEmpty(nickname)) {
                        // Two characters or fewer is too short and ten or more is too long. For
                        // example, "ab" and a 10-character name are rejected and "abc" is
                        // accepted.
                        if (nickname.length() <= 2) {
                            nickEdit.setError(getString(R.string.people_LKM_ERROR_NICKNAME_ERROR));
                        } else if (nickname.length() > 9) {
                            nickEdit.setError(getString(R.string.people_LKM_ERROR_NICKNAME_ERROR_TOLOGNER));
                        } else {
                            bean.setByname(nickname);
                            if (agreementCheckBox.isChecked()) {
                                bean.setCid(cid);
                                bean.setMaster(master);
                                // The progress dialog opened here is closed by the success, error
                                // and cancel callbacks of checkPhoneRegistered's request.
                                showMprogress("", getString(R.string.verifying_mobile_phone_number));
                                checkPhoneRegistered(bean);
                            } else {
                                showToast("请勾选软件服务协议", false);
                            }

                        }
                    } else {
                        nickEdit.setError(getString(R.string.people_LKM_ERROR_NICKNAME_EMPTY));
                    }
                } else {
                    CharSequence passwordError = Utils.getTextErrorColor(getString(R.string.people_pwd_write));
                    passwordEdit.setError(passwordError);
                }
            } else {
                CharSequence phoneError = Utils.getTextErrorColor(getString(R.string.people_phone_error));
                phoneEdit.setError(phoneError);
            }
        }
    }

    /**
     * Asks the server whether this phone number and nationality already have an account, by
     * posting a queryUser message encoded with Base64JsonCodec. A total of 0 means the number is
     * free, and the full bean moves on to ValidateActivity.
     */
    private void checkPhoneRegistered(final UserBean user) {
        JSONObject json = new JSONObject();
        try {

            // Only the username and nationality go into the query bean; the password, nickname and
            // photo stay in the caller's bean.
            UserBean queryBean = new UserBean();
            queryBean.setUsername(user.getUsername());
            queryBean.setNationality(user.getNationality());
            Msg msg = new Msg("xxtx_reg", "userinfoWebService", "queryUser");
            msg.getParaList().add(queryBean);
            json.put("json", Base64JsonCodec.encode(msg));

        } catch (JSONException e) {
            // If encoding fails, json stays empty and the request body is sent as "{}".
            e.printStackTrace();
        }
        RequestParams resquestParmas = new RequestParams(HttpPostManager.HOST_POST);
        resquestParmas.setPriority(Priority.UI_TOP);
        // Connect timeout in milliseconds, so the connection gets 30 seconds.
        resquestParmas.setConnectTimeout(30000);
        resquestParmas.setBodyContent(json.toString());
        Callback.CommonCallback<String> sSubmitDataCallBack = new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // The reply is decoded with the same codec. A null result skips both branches,
                    // and only the progress dialog is closed.
                    JSONObject jsonobj = Base64JsonCodec.decode(new JSONObject(result));
                    if (jsonobj != null) {
                        try {
                            if (jsonobj.getInt("total") == 0) {
                                ValidateActivity.start(RegisterActivity.this, user);
                            } else {
                                CharSequence phoneError = Utils.getTextErrorColor(getString(R.string.people_phone_registered));
                                phoneEdit.setError(phoneError);
                                Toast.makeText(RegisterActivity.this, getString(R.string.people_phone_registered),
                                    Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            showToast("网络异常，请稍后再试", false);
                            e.printStackTrace();
                        }

                    }
                } catch (Exception e) {
                    // Any other failure while parsing, such as a body that is not JSON, shows the
                    // network toast.
                    showToast("网络异常，请稍后再试", false);
                }
                stopMprogress();

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // An error or a cancellation only closes the progress dialog; no message is shown
                // here.
                stopMprogress();
            }

            @Override

            public void onCancelled(Callback.CancelledException cex) {
                stopMprogress();
            }

            @Override
            public void onFinished() {


            }
        };
        // The post is asynchronous, so register returns before the result is known, and the
        // callbacks above carry on the flow.
        x.http().post(resquestParmas, sSubmitDataCallBack);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 23: {

                if (data != null) {
                    if (data != null) {
                        // The picked image's file path arrives in the "path" extra.
                        final String path = data.getStringExtra("path");
                        Bitmap map = BitmapFactory.decodeFile(path);
                        int orignDim;
                        // The crop size is the shorter side of the decoded image; for example, a
                        // 1080×1920 image gives 1080. If the file cannot be decoded, 200 is used.
                        // The bitmap is recycled at once because only its size is needed.
                        if (map != null) {
                            orignDim = map.getWidth() < map.getHeight() ? map.getWidth() : map
                                    .getHeight();
                            map.recycle();
                        } else
                            orignDim = 200;

                        // A fresh croppedPhotoPath is chosen before each crop, so each crop writes
                        // to a new time-stamped file.
                        createCropTempPath();
                        Intent intent = CallExtern.createCropPhotoIntent(this,
                                new File(path),
                                orignDim, orignDim, croppedPhotoPath, false);
                        startActivityForResult(intent, 3021);

                    }
                }

                break;
            }
            case 3021: {
                // The raw camera shot is deleted once the crop is back, and its path is passed to
                // the media scanner so the media index can catch up with the deletion. After a
                // picker crop, photoFile may be null or already gone, and this step is skipped.
                if (photoFile != null && photoFile.exists()) {
                    photoFile.delete();
                    MediaScannerConnection.scanFile(MainApplication.getContext(),
                            new String[]{photoFile.getAbsolutePath()},
                            new String[]{null}, null);
                }
                // loadCroppedPhoto reads the file at croppedPhotoPath; the intent passed in is not
                // read.
                loadCroppedPhoto(data);
                break;
            }
            case 3023: {
                try {
                    // Camera shots are cropped to a square whose side is the screen width in
                    // pixels.
                    int orignDim = CustomViewUtil.getScreenWidth(this);
                    createCropTempPath();
                    CallExtern.doCropPhoto(this, photoFile, 3021,
                            orignDim, orignDim, false, croppedPhotoPath);
                } catch (Exception e) {
                    // If the crop cannot be started, the "photo picker not found" toast is shown.
                    ToastUtils.showLengthShort(this, getString(com.zenralia.phone.R.string.people_photoPickerNotFoundText));
                    e.printStackTrace();
                }
                break;
            }
            case 1001: {
                // The picker returns a CountyCode under "code", and its phone code loses its last
                // two characters, so "1234" becomes "12". If no usable code comes back, the
                // previous value is kept and shown again.
                CountyCode country = (CountyCode) data.getSerializableExtra("code");
                if (country!=null&&!TextUtils.isEmpty(country.getPhoneCode())) {
                    nationalityCode = country.getPhoneCode().substring(0, country.getPhoneCode().length() - 2);
                }
                nationalityEdit.setText("+" + nationalityCode);

            }
            default:
                break;
        }
    }

    /**
     * Builds the name as IMG_ followed by the date and time to the second and ".jpg", in the
     * default time zone. Two shots taken within the same second get the same name.
     */
    private String createPhotoFileName() {
        long dateTaken = System.currentTimeMillis();
        String filename;
        Date date = new Date(dateTaken);
        SimpleDateFormat
                dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        filename = dateFormat.format(date) + ".jpg";
        return (filename);
    }

    /**
     * Only chooses the path: a time-stamped jpg with a ContactPhoto- prefix under imgTmp on
     * external storage. It creates that directory when needed and stores the result in
     * croppedPhotoPath; the crop activity writes the file itself.
     */
    private void createCropTempPath() {
        String filename;
        long dateTaken = System.currentTimeMillis();
        Date date = new Date(dateTaken);
        SimpleDateFormat
                dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        filename = "ContactPhoto-" + dateFormat.format(date) + ".jpg";
        File tempDir = new File(
                Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "imgTmp");
        tempDir.mkdirs();
        File croppedFile = new File(tempDir, filename);
        croppedPhotoPath = croppedFile.getAbsolutePath();
    }

    /**
     * Loads the crop output, compresses it first when it is large, applies the mask drawable and
     * shows the result in place of the hint text.
     */
    private void loadCroppedPhoto(Intent data) {
        Bitmap maskedPhoto = null;
        Bitmap croppedPhoto = null;
        File croppedPhotoFile = new File(croppedPhotoPath);
        try {

            // length/1024 is integer division, so compression starts only at 101 KB. For example,
            // 103424 bytes gives 101 and is compressed, while 102400 bytes gives 100 and is not.
            if (croppedPhotoFile.length() / 1024 > 100)//裁剪后大于100kb 再次压缩 为100kb
            {
                BitmapCompressor.compressBitmap(croppedPhotoPath, 100);
            }
            FileInputStream photoStream = new FileInputStream(croppedPhotoFile);

            BitmapFactory.Options opts = new BitmapFactory.Options();
            // inJustDecodeBounds is false, so the whole bitmap is decoded, not only its size.
            opts.inJustDecodeBounds = false;
            croppedPhoto = BitmapFactory.decodeStream(photoStream,
                    null, opts);

            photoStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // A missing or unreadable crop leaves the current avatar and the hint unchanged.
        if (croppedPhoto == null)
            return;

        // 处理图片，加蒙版
        if (croppedPhoto != null) {
            maskedPhoto = ContactsPhotoUtil.createMaskBitmap(
                    getApplicationContext(),
                    com.zenralia.phone.R.drawable.wc_ku_people_list_info_photo_mask, croppedPhoto);

        }

        // Hides the hint text and shows the masked image only when a mask was produced and the
        // view exists.
        if (maskedPhoto != null && headImage != null) {
            imageTextHint.setVisibility(View.INVISIBLE);
            headImage.setImageBitmap(maskedPhoto);
            headImage.setVisibility(View.VISIBLE);
        }
        // croppedPhoto is recycled after maskedPhoto has been handed to the view.
        if (croppedPhoto != null)
            croppedPhoto.recycle();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves both paths for onCreate to restore; croppedPhotoPath is stored even when it is
        // null.
        super.onSaveInstanceState(outState);
        if (photoFile != null) {
            outState.putString(photoFilePathKey, photoFile.getAbsolutePath());
        }
        outState.putString("cropped_photo_path", croppedPhotoPath);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the eye toggle is off, the password is masked again on every resume. When the
        // toggle is on, the plain-text view is left as it is.
        if (!passValidate.isSelected())
            passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    /**
     * 获取到照相权限
     */
    @PermissionGrant(4)
    public void onCameraPermissionGranted() {
        // Opens the camera to write into photoFile. Its result comes back as 3023, which starts
        // the crop.
        CallExtern.doTakePhoto(RegisterActivity.this, photoFile, 3023);
    }

    /**
     * 照相权限被拒绝
     */
    @PermissionDenied(4)
    public void onCameraPermissionDenied() {
        // Shows the shared permission-denied dialog, with the camera-access phrase filled into its
        // hint text.
        showPermissionDineDialog(ResourceUtil.getStringById(R.string.permission_denied_hint, "访问相机"));
    }

    /**
     * One click handler for the register button, the eye and clear icons, the nationality field
     * and the occupation field, told apart by view id. Clicks on the phone and password fields are
     * ignored.
     */
    protected View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.bt_rgst) {
                // A register press goes to checkInviter, which decides whether to verify the
                // inviter before register runs.
                checkInviter();
            } else if (id == R.id.tv_rgst_phone || id == R.id.et_rgst_pwd) {
                // 手机号与密码输入框的点击不做处理
            } else if (id == R.id.pass_validate) {
                if (!passwordVisible) {
                    // HideReturnsTransformationMethod shows the password as plain text. The icon's
                    // selected state is what onResume checks when it decides whether to mask
                    // again.
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passValidate.setSelected(true);
                } else {
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passValidate.setSelected(false);
                }
                passwordVisible = !passwordVisible;

                // Forces a redraw so the new transformation shows at once.
                passwordEdit.postInvalidate();
            } else if (id == R.id.phone_validate) {
                // Emptying the phone field also fires the phone watcher, whose afterTextChanged
                // disables the button because the text is empty.
                phoneEdit.setText("");
            } else if (id == R.id.nationality_tv) {
                CountryCodenActivity.start(RegisterActivity.this);
            } else if (id == R.id.occupation_edit) {
                // Clears focus from the three text fields so that none of them keeps a highlighted
                // row while the occupation row is highlighted.
                phoneEdit.clearFocus();
                passwordEdit.clearFocus();
                nickEdit.clearFocus();
                occupationLayout.setBackgroundResource(R.drawable.login_edit_bg_press);
                jobLine.setBackgroundColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.xxtx_header_color));
                new DropDoubleListPopupWindow(RegisterActivity.this);
            }
        }
    };

    /**
     * Receives the outcome of checkUserExists; exists is true for any non-zero total in the
     * queryUser reply.
     */
    private interface UserCheckCallback {
        void onResult(boolean exists);
    }

    /**
     * Asks whether a username exists, by username only with no nationality. The callback runs only
     * when the response decodes and carries "total". On error, cancel or a malformed reply it is
     * never called; on error or a malformed reply a toast is shown, and on cancel only the
     * progress dialog is closed.
     */
    private void checkUserExists(String username, final UserCheckCallback callback) {
        JSONObject json = new JSONObject();
        try {

            UserBean queryBean = new UserBean();
            queryBean.setUsername(username);
            Msg msg = new Msg("xxtx_reg", "userinfoWebService", "queryUser");
            msg.getParaList().add(queryBean);
            json.put("json", Base64JsonCodec.encode(msg));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams resquestParmas = new RequestParams(HttpPostManager.HOST_POST);
        resquestParmas.setPriority(Priority.UI_TOP);
        resquestParmas.setConnectTimeout(30000);
        resquestParmas.setBodyContent(json.toString());
        Callback.CommonCallback<String> sSubmitDataCallBack = new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonobj = Base64JsonCodec.decode(new JSONObject(result));
                    if (jsonobj != null) {
                        try {
                            if (jsonobj.getInt("total") == 0) {
                                if (callback != null)
                                    callback.onResult(false);
                            } else {
                                if (callback != null)
                                    callback.onResult(true);
                            }

                        } catch (JSONException e) {
                            showToast("网络异常，请稍后再试", false);
                            e.printStackTrace();
                        }

                    }
                } catch (Exception e) {
                    showToast("网络异常，请稍后再试", false);
                }
                stopMprogress();

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToast("网络异常，请稍后再试", false);
                stopMprogress();
            }

            @Override

            public void onCancelled(Callback.CancelledException cex) {
                stopMprogress();
            }

            @Override
            public void onFinished() {


            }
        };
        x.http().post(resquestParmas, sSubmitDataCallBack);
    }

    /**
     * Runs register's checks as one boolean: a non-empty nationality, an 11-character phone, a
     * non-empty password, a nickname of 3 to 9 characters and a ticked agreement. This keeps the
     * inviter requests from running for a form that register would then reject.
     */
    private boolean isFormReady() {
        String nickname = nickEdit.getText().toString();
        return !TextUtils.isEmpty(nationalityCode) && phoneEdit.getText().length() == 11
            && !TextUtils.isEmpty(passwordEdit.getText().toString())
            && nickname.length() > 2 && nickname.length() <= 9 && agreementCheckBox.isChecked();
    }

    /**
     * The inviter phone is optional. A valid 11-character mobile number starts a chain: the
     * inviter must exist, must have at least one work group, and sharing into the first group must
     * succeed. Only then does register run, with that group's cid and the inviter phone. Any other
     * text, or a form that register would reject, skips the chain and goes to register with a null cid.
     */
    private void checkInviter() {
        final String phone = introduceEdit.getText().toString();
        // The inviter chain runs only for an 11-character mobile number together with a form that
        // passes isFormReady.
        if (!TextUtils.isEmpty(phone) && phone.length() == 11 && Utils.isMobile(phone) && isFormReady()) {
            checkUserExists(phone, new UserCheckCallback() {
                @Override
                public void onResult(boolean exists) {
                    if (exists) {
                        // Looks up the inviter's work groups. Only the first group in the returned
                        // list is used.
                        Callback.Cancelable cancelable = LogicHttpImpl.create(RegisterActivity.this).QueryUserWorkGroups(phone, true, new IInterFace.IQueryUserWorkGroupsLisenter() {
                            @Override
                            public void getResult(final List<CompanyBean> list) {
                                if (list != null && list.size() > 0) {
                                    // Shares into the inviter's first group before registering,
                                    // passing the inviter phone and the number currently typed in
                                    // phoneEdit.
                                    Callback.Cancelable sh = LogicHttpImpl.create(RegisterActivity.this).addUserSharing(phone, phoneEdit.getText().toString(), list.get(0).getCid(), true, new IInterFace.IExcuteResultLisenter() {
                                        @Override
                                        public void getResult(boolean result) {
                                            if (result) {
                                                // register reads the form again at this point, so
                                                // any edits made while the requests were running are
                                                // the ones that get validated.
                                                register(list.get(0).getCid(), phone);
                                            } else {
                                                showToast("网络异常，请稍后再试", false);
                                            }
                                        }
                                    });
                                    addHttpHandler(sh);
                                } else {
                                    // An inviter who exists but has no work group stops the flow
                                    // with a toast, and register is not called.
                                    showToast("介绍人未开通会员账号，请重新输入", false);
                                }
                            }

                        });
                        addHttpHandler(cancelable);
                    } else {
                        // An inviter number that is not registered stops the flow with a toast
                        // asking for a new number.
                        showToast("介绍人号码未注册，请重新输入", false);
                    }
                }
            });

        } else {
            // On this path register gets a null cid but still receives the typed inviter text as
            // master, even when that text is empty or is not a phone number.
            register(null, phone);
        }
    }
}
