/*
 * Shows a bottom-anchored form that registers a company, or a personal name when the
 * isNewEnterprise extra is false. It collects the company name, an address picked on a map
 * (request 1002), an optional responsible person (request 1000) and a referee (request 1001);
 * onActivityResult stores those picks in fields. The next button runs validateInput and then
 * submitRegistration, which builds a CompanyBean and sends it through LogicHttpImpl. Each returned
 * Cancelable is kept in pendingRequests and cancelled in onDestroy. Location permission results
 * pass through MPermissions to the methods annotated with code 2.
 */
package com.ralrimex.workgroup.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.telephony.PhoneNumberUtils;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.message.dao.CompanyBeanDao;
import com.ralrimex.workgroup.baselibrary.message.util.SendMessageUtil;
import com.ralrimex.workgroup.baselibrary.user.XxtxUserCheckManager;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.im.beans.UserBean;
import com.ralrimex.workgroup.main.MainActivity;
import com.ralrimex.workgroup.map.AmpLocationActivity;
import com.ralrimex.workgroup.utils.LocationUtil;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import debug.MainApplication;

import java.util.HashSet;
import java.util.Set;

import org.xutils.common.Callback;

public class BusinessRegisterActivity extends Activity {
    private RadioGroup isMeRadioGroup;
    private RadioGroup chainRadioGroup;
    private String bid;
    /**
     * Holds "1" or "0" and is copied straight into setIschain; the default "1" matches the chain
     * button checked in onCreate.
     */
    private String isChain = "1";
    /**
     * True when the current user is responsible. It selects the branch in submitRegistration and
     * decides whether validateInput requires responsibleUsername.
     */
    private boolean isMe = true;
    public UserBean currentUser;
    private RadioButton isMeRadioButton ;
    private RadioButton isNotMeRadioButton;
    private RadioButton isChainRadioButton ;
    private RadioButton isNotChainRadioButton;
    private EditText companyEdit;
    private TextView addressText;
    private ImageView locationImage;
    private Button nextButton;
    private Button cancelButton;
    private TextView responsibleText;
    private TextView companyText;
    private View dividerView;
    private TextView refereesNameText;//推荐人
    private TextView refereesTelText;
    private EditText refereesNameEdit;//推荐人姓名
    private EditText refereesTelEdit;
    private ImageView refereesNameImage;
    /**
     * latitude and longitude are set only by a 1002 map result, so they stay null in the submitted
     * bean if no location was picked.
     */
    private String latitude;
    private String longitude;
    private String address;
    /**
     * Set from a 1000 picker result (separators stripped) or from a prefilled companyBean whose
     * responsible differs from the current user.
     */
    private String responsibleUsername;
    private String companyName;
    /**
     * refereeName and refereeTel come from a 1001 picker result, or from the edit fields in
     * validateInput, but only while still empty.
     */
    private String refereeName;
    private String refereeTel;
    private boolean isNewEnterprise = true;
    private boolean isShowProbate = true;
    /**
     * Requests started by submitRegistration, cancelled and cleared in onDestroy so callbacks do
     * not reach a destroyed activity.
     */
    public Set<Callback.Cancelable> pendingRequests = new HashSet<Callback.Cancelable>();
    /**
     * Kept so showPermissionDialog can refuse to stack a second dialog over one already showing.
     */
    private AlertDialog permissionDialog;
    /**
     * Optional prefill from the "companyBean" extra; null means the form starts empty.
     */
    private CompanyBean companyBean;

    /**
     * Maps the chain radio buttons to the "1"/"0" string sent to the server; other ids leave
     * isChain unchanged.
     */
    private RadioGroup.OnCheckedChangeListener chainCheckListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId == R.id.is_chain_radiobtn) {
                isChain = "1";
            } else if (checkedId == R.id.is_not_chain_radiobtn) {
                isChain = "0";
            }

        }
    };

    private RadioGroup.OnCheckedChangeListener meCheckListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId == R.id.is_me_radiobtn) {
                isMe = true;
                ViewUtil.hide(responsibleText);
                ViewUtil.hide(dividerView);
            } else if (checkedId == R.id.is_not_me_radiobtn) {
                isMe = false;
                ViewUtil.hide(responsibleText);
                ViewUtil.hide(dividerView);
            }
        }
    };

    /**
     * Shared by the location icon, next, cancel, responsible and referee views. Request codes
     * 1000, 1001 and 1002 tie each launch to its branch in onActivityResult.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.location_iv) {// 获取商家位置
                // Resolves the current address first, then opens the map picker prefilled with it;
                // the chosen point comes back as request 1002.
                LocationUtil.getLocation(BusinessRegisterActivity.this, true, new LocationUtil.IGetAddress() {
                    @Override
                    public void getResult(String addr) {
                        Intent addrIntent = new Intent(BusinessRegisterActivity.this, AmpLocationActivity.class);
                        addrIntent.putExtra("address", addr);
                        startActivityForResult(addrIntent, 1002);
                    }
                });
            } else if (viewId == R.id.next_one) {// 提交企业创建
                // Submission happens only when every check in validateInput passes; otherwise the
                // failing field shows an error.
                if (validateInput()) {
                    submitRegistration();
                }
            } else if (viewId == R.id.choice_resposible) {// 选择负责人
                // Same contact picker as the referee icon; only the request code (1000 vs 1001)
                // decides which fields the result fills.
                NavigateUtil.startSingleAddContact(BusinessRegisterActivity.this, 1000);
            } else if (viewId == R.id.cannel) {// 退出
                finish();
            } else if (viewId == R.id.referees_name_iv) {// 推荐人
                NavigateUtil.startSingleAddContact(BusinessRegisterActivity.this, 1001);
            }

        }
    };

    /**
     * Looks up the remaining views. It must run after setContentView and before onCreate attaches
     * listeners or sets text, or those calls would hit null fields.
     */
    private void initViews() {
        isMeRadioButton = (RadioButton) findViewById(R.id.is_me_radiobtn);
        isNotMeRadioButton = (RadioButton) findViewById(R.id.is_not_me_radiobtn);
        chainRadioGroup = (RadioGroup) findViewById(R.id.chain_radiogroup);
        isChainRadioButton = (RadioButton) findViewById(R.id.is_chain_radiobtn);
        isNotChainRadioButton = (RadioButton) findViewById(R.id.is_not_chain_radiobtn);
        addressText = (TextView) findViewById(R.id.address_edit);
        locationImage = (ImageView) findViewById(R.id.location_iv);
        nextButton = (Button) findViewById(R.id.next_one);
        cancelButton = (Button) findViewById(R.id.cannel);
        responsibleText = (TextView) findViewById(R.id.choice_resposible);
        companyText = (TextView) findViewById(R.id.company_tv);
        // The divider and the outer layout come from the com.zenralia.phone resource package, not
        // from the message module's R.
        dividerView = findViewById(com.zenralia.phone.R.id.divider);
        refereesNameText = (TextView) findViewById(R.id.referees_name);//推荐人
        refereesNameEdit = (EditText) findViewById(R.id.referees_name_edittext);
        refereesNameImage = (ImageView) findViewById(R.id.referees_name_iv);
        refereesTelText = (TextView) findViewById(R.id.referees_tel);
        refereesTelEdit = (EditText) findViewById(R.id.referees_tel_edittext);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wc_business_register_layout);
        companyEdit = (EditText) findViewById(R.id.company_edittext);
        isMeRadioGroup = (RadioGroup) findViewById(R.id.is_me_radiogroup);
        // Guards against a missing intent or extras; in that case isNewEnterprise stays true.
        if (getIntent() != null && getIntent().getExtras() != null) {
            isNewEnterprise = getIntent().getExtras().getBoolean("isNewEnterprise", true);
        }

        initViews();

        // For a personal registration only the label changes; the same fields and submission path
        // are used.
        if (!isNewEnterprise) {
            // 表示是创建个人名称
            companyText.setText("个人名称");
        }

        isShowProbate = getIntent().getBooleanExtra("isShowProbate", true);
        companyBean = (CompanyBean) getIntent().getSerializableExtra("companyBean");
        //添加以下两句可以使布局占大部分屏幕
        setFinishOnTouchOutside(false);
        int screenWidth = CustomViewUtil.getScreenWidth(getApplicationContext());
        LinearLayout layout = (LinearLayout) findViewById(com.zenralia.phone.R.id.layout);
        // Width is 90% of the screen in integer math, for example 1080 px becomes 972 px. The 80
        // passed to computeDimension is converted by that helper into the bottom margin.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(screenWidth * 9 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getApplicationContext(), 80));
        layout.setLayoutParams(lp);
        getWindow().setGravity(Gravity.BOTTOM);

        //定位
        locationImage.setImageDrawable(ResourceUtil.getDrawableById(R.drawable.wc_location_gress));

        //点击事件
        nextButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
        locationImage.setOnClickListener(clickListener);
        responsibleText.setOnClickListener(clickListener);
        // Starts with the current user selected as responsible, matching the default isMe = true.
        isMeRadioGroup.check(R.id.is_me_radiobtn);
        refereesNameImage.setOnClickListener(clickListener);

        //是否是加盟
        chainRadioGroup.setOnCheckedChangeListener(chainCheckListener);
        // The listener is attached first, so this check fires it and sets isChain to "1"
        // explicitly.
        chainRadioGroup.check(R.id.is_chain_radiobtn);

        // Stays hidden until validateInput needs it to show the missing-responsible error.
        ViewUtil.hide(responsibleText);//默认自己为负责人
        // Orange marks the selected responsible option and font_color_D the other; the click
        // handlers below and fillCompanyInfo swap them the same way.
        isNotMeRadioButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
        isMeRadioButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));

        // A click on the group area resets the choice to the current user, restoring colors and
        // isMe by hand.
        isMeRadioGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isNotMeRadioButton.setChecked(false);
                isMeRadioButton.setChecked(true);
                isNotMeRadioButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                isMeRadioButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                isMe = true;
            }
        });

        // Choosing someone else opens the contact picker at once. If it is cancelled,
        // responsibleUsername stays empty and validateInput blocks submission.
        isNotMeRadioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isNotMeRadioButton.setChecked(true);
                isMeRadioButton.setChecked(false);
                isMeRadioButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                isNotMeRadioButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                isMe = false;
                NavigateUtil.startSingleAddContact(BusinessRegisterActivity.this, 1000);
            }
        });

        // The 200 ms delay lets the layout settle before the keyboard is shown for the company
        // name.
        companyEdit.postDelayed(new Runnable() {//弹出输入框
            @Override
            public void run() {
                ViewUtil.showInputMethod(BusinessRegisterActivity.this, companyEdit);
            }
        }, 200);

        // Must be set before fillCompanyInfo below, which compares the prefilled responsible
        // against this user's username.
        currentUser = MainApplication.getInstance().getCurrentUser();

        // Prefixes the referee phone label with a colored asterisk built as HTML and rendered by
        // Html.fromHtml.
        String text = "<font color='" + Color.parseColor("#FFFF3824") + "'>* </font>"
                + ResourceUtil.getStringById(R.string.referees_tel);
        refereesTelText.setText(Html.fromHtml(text));//推荐人

        fillCompanyInfo();
    }

    /**
     * Copies only non-empty prefill values, so empty ones keep the layout defaults. If the
     * prefilled responsible equals the current username, the "me" option is selected; otherwise
     * "not me" is selected and the name is stored in responsibleUsername.
     */
    private void fillCompanyInfo() {
        if (companyBean != null) {
            if (!TextUtils.isEmpty(companyBean.getAddress()))
                addressText.setText(companyBean.getAddress());
            if (!TextUtils.isEmpty(companyBean.getName())) {
                companyEdit.setText(companyBean.getName());
            }
            if (!TextUtils.isEmpty(companyBean.getIntroname())) {
                refereesNameEdit.setText(companyBean.getIntroname());
            }
            if (!TextUtils.isEmpty(companyBean.getIntroducer())) {
                refereesTelEdit.setText(companyBean.getIntroducer());
            }
            if (!TextUtils.isEmpty(companyBean.getResponsible())) {
                // For example, a responsible of "1234" with current user "1234" selects "me";
                // "5678" selects "not me" and stores "5678" as is, without stripping separators.
                if (companyBean.getResponsible().equals(currentUser.getUsername())) {
                    isMeRadioButton.setChecked(true);
                    isNotMeRadioButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                    isMeRadioButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                    isNotMeRadioButton.setChecked(false);
                    isMe = true;
                } else {
                    isNotMeRadioButton.setChecked(true);
                    isMeRadioButton.setChecked(false);
                    isMeRadioButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                    isNotMeRadioButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                    isMe = false;
                    responsibleUsername = companyBean.getResponsible();
                }
            }
        }
    }

    /**
     * 输入验证
     */
    private boolean validateInput() {

        // Re-read on every attempt, so edits after a failed validation are picked up.
        address = addressText.getText().toString();
        companyName = companyEdit.getText().toString();

        // A value from the 1001 picker wins; the edit text is read only while refereeTel is still
        // empty. The same rule applies to the name below.
        if (TextUtils.isEmpty(refereeTel) && !TextUtils.isEmpty(refereesTelEdit.getText().toString())) {
            refereeTel = refereesTelEdit.getText().toString();
        }

        if (TextUtils.isEmpty(refereeName) && !TextUtils.isEmpty(refereesNameEdit.getText().toString())) {
            refereeName = refereesNameEdit.getText().toString();
        }
        // Checks run in order: company name, address, responsible. The first failure sets an error
        // on its view and returns false.
        if (TextUtils.isEmpty(companyName)) {
            companyEdit.setError(getString(R.string.parameter_null, getString(R.string.company_name_s)));
            return false;
        }

        if (TextUtils.isEmpty(address)) {
            addressText.setError(getString(R.string.parameter_null, getString(R.string.address)));
            return false;
        }

        // responsibleUsername is set by a successful 1000 picker result or a prefilled company.
        if (!isMe && TextUtils.isEmpty(responsibleUsername)) {
            // The responsible view is hidden by default, so it is revealed here for the error to
            // be visible.
            ViewUtil.show(responsibleText);
            responsibleText.setError(getString(R.string.parameter_null, getString(R.string.person_in_charge)));
            return false;
        }

        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 取消http请求
        if (pendingRequests.size() > 0) {
            for (Callback.Cancelable cancelable : pendingRequests) {
                cancelable.cancel();
            }
            pendingRequests.clear();
        }
    }

    /**
     * Null requests are skipped, so the set only holds real Cancelables.
     */
    protected void trackRequest(Callback.Cancelable request) {
        if (pendingRequests != null && request != null) {
            pendingRequests.add(request);
        }
    }

    /**
     * 提交注册表
     */
    protected void submitRegistration() {
        // 提交注册信息到服务

        String userName = PhoneNumberUtils.stripSeparators(currentUser.getUsername());
        CompanyBean registerBean = new CompanyBean();
        registerBean.setName(companyName);
        registerBean.setAddress(address);
        registerBean.setLatitude(latitude);
        registerBean.setLongitude(longitude);
        registerBean.setBid(bid);
        registerBean.setCreator(userName);
        registerBean.setUsname(currentUser.getUsername());
        registerBean.setOwnerid(currentUser.getByname());
        registerBean.setIschain(isChain);
        registerBean.setIntroname(refereeName);
        registerBean.setIntroducer(refereeTel);

        boolean selectPkg = isNewEnterprise;

        // The proxy flag is always sent as "0" from this form.
        registerBean.setIsproxy("0");
        if (isMe) {
            registerBean.setResponsible(userName);
            // A null company in the callback means creation failed and only a toast is shown; on
            // success the cached current company is updated and MainActivity is opened with the
            // new company.
            trackRequest(LogicHttpImpl.create(this).InsertCompanyBeanForPay(registerBean, true, new IInterFace.IGetCompanyBeanLisenter() {

                @Override
                public void getRessult(CompanyBean company) {
                    if (company != null) {
                        Toast.makeText(BusinessRegisterActivity.this, "创建成功", Toast.LENGTH_SHORT).show();
                        //更新缓存
                        CompanyBeanDao.getInstance().updataCurrentCompany(MainApplication.getInstance().getCurrentUser().getUsername(), company);
                        // 自己是负责人--跳到主界面
                        Intent intent = new Intent(BusinessRegisterActivity.this, MainActivity.class);
                        intent.putExtra("companyBean", company);
                        startActivity(intent);
                        finish();
                    } else {
                        Toast.makeText(BusinessRegisterActivity.this, R.string.create_work_group_failure, Toast.LENGTH_SHORT).show();
                    }
                }
            }));
        } else {
            // When someone else is responsible, their stripped number from the picker, or the
            // prefilled value, goes to the server.
            registerBean.setResponsible(responsibleUsername);
            trackRequest(LogicHttpImpl.create(this).InsertCompanyBeanForPay(registerBean, true, new IInterFace.IGetCompanyBeanLisenter() {

                @Override
                public void getRessult(final CompanyBean company) {
                    if (company != null) {
                        // Checks whether the responsible number belongs to a known user. If so, an
                        // in-app message with the new company's cid is sent; if not, an SMS is
                        // sent instead. Either way the activity finishes.
                        XxtxUserCheckManager.checkUser(responsibleUsername, new XxtxUserCheckManager.XxtxUserCheckLisetener() {
                            @Override
                            public void checkResult(UserBean bean) {
                                if (null != bean) {
                                    LogUtil.d("SendMessageUtil", "sendCreateWgToBoss");
                                    SendMessageUtil.getInstance().sendCreateWgToBoss(bean.getUsername(), company.getCid());
                                } else {
                                    LogUtil.d("SendMessageUtil", "sendCreateWGSmsToBoss");
                                    SendMessageUtil.getInstance().sendCreateWGSmsToBoss(responsibleUsername, false);
                                }
                                // Returns RESULT_OK with the original intent to the caller instead
                                // of opening MainActivity.
                                setResult(Activity.RESULT_OK, getIntent());
                                finish();
                                finish();
                            }
                        });
                    } else {
                        Toast.makeText(BusinessRegisterActivity.this, R.string.create_work_group_failure, Toast.LENGTH_SHORT).show();
                    }
                }
            }));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 选择负责人
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK && data != null) {

            String lastName = null, number = null;
            MemberBean bean = (MemberBean) data.getSerializableExtra("memberbean");
            if (bean != null) {
                lastName = bean.getName();
                number = bean.getUsername();
            }
            // A number is required. Without one a toast is shown and the previous choice is kept.
            if (TextUtils.isEmpty(number)) {
                Toast.makeText(BusinessRegisterActivity.this, ResourceUtil.getStringById(R.string.contact_number_cannot_be_empty), Toast.LENGTH_LONG).show();
                return;
            }

            // The "not me" button shows the contact's name, or the number when the name is empty.
            if (!TextUtils.isEmpty(lastName)) {
                isNotMeRadioButton.setText(lastName);
            } else {
                isNotMeRadioButton.setText(number);
            }
            responsibleUsername = PhoneNumberUtils.stripSeparators(number);
        } else if (requestCode == 1001 && resultCode == Activity.RESULT_OK && data != null) {
            // Result from the referee picker. The name overwrites the edit field only when
            // non-empty, while the number always replaces both the field and refereeTel.
            String lastName = null, number = null;
            MemberBean bean = (MemberBean) data.getSerializableExtra("memberbean");
            if (bean != null) {
                lastName = bean.getName();
                number = bean.getUsername();
            }
            if (TextUtils.isEmpty(number)) {
                Toast.makeText(BusinessRegisterActivity.this, ResourceUtil.getStringById(R.string.contact_number_cannot_be_empty), Toast.LENGTH_LONG).show();
                return;
            }
            if (!TextUtils.isEmpty(lastName)) {
                refereesNameEdit.setText(lastName);
                refereeName = lastName;
            }
            refereeTel = PhoneNumberUtils.stripSeparators(number);
            refereesTelEdit.setText(refereeTel);

        } else if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                addressText.setText(data.getStringExtra("address"));
                latitude = data.getDoubleExtra("latitude", 0.0) + "";
                longitude = data.getDoubleExtra("longitude", 0.0) + "";
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // MPermissions dispatches to the methods annotated with the matching request code, here 2
        // for location.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @PermissionGrant(2)
    public void onLocationPermissionGranted() {
        // Lets LocationUtil continue the location lookup it started before the permission prompt.
        LocationUtil.requestPermissionSuccess();
    }

    @PermissionDenied(2)
    public void onLocationPermissionDenied() {
        // Explains the denial in a dialog that can send the user to system settings.
        showPermissionDialog(ResourceUtil.getStringById(R.string.permission_denied_hint, "访问位置信息"));
    }

    /**
     * Does nothing while a dialog is already showing. "yes" opens this app's details page in
     * system settings, and "no" just dismisses the dialog.
     */
    public void showPermissionDialog(String message) {
        if (permissionDialog != null && permissionDialog.isShowing()) {
            return;
        }
        permissionDialog = new AlertDialog.Builder(this)
                .setMessage(message)
                .setNegativeButton("no", null)
                .setPositiveButton("yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", MainApplication.getContext().getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                })
                .create();
        permissionDialog.show();
    }
}
