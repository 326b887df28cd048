/*
 * Builds the signed-in user's account screen: a header with avatar and names, rows for profile,
 * nickname, private number, password, edition and workgroup switching, help, updates, legal pages,
 * account deletion and logout. onCreate inflates the layout and calls setupViews, which wires
 * every row through one setup method each and keeps the rows that later need data in fields.
 * onResume then calls refreshUserInfo to fill those fields from the current user, so the setup
 * methods must have run first. EventBus delivers "refresh_banben" strings to onEventMainThread,
 * which redraws the edition subtitle while the activity is registered between onCreate and
 * onDestroy.
 */
package com.ralrimex.workgroup.me.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.apkplug.common.view.TopBar;
import com.ralrimex.apkplug.dialog.AlertDialog;
import com.ralrimex.apkplug.utils.ToastUtils;
import com.ralrimex.workgroup.activity.AboutUsActivity;
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.WebViewBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.message.util.SystemPreferences;
import com.ralrimex.workgroup.baselibrary.photo.LoadPhotoManager;
import com.ralrimex.workgroup.baselibrary.util.AppInfoUtil;
import com.ralrimex.workgroup.baselibrary.util.NetUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.ContactsTextView;
import com.ralrimex.workgroup.beans.VersionProp;
import com.ralrimex.workgroup.fragment.QuestionFragment;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.httplogic.UserLogicHttpImpl;
import com.ralrimex.workgroup.im.beans.UserBean;
import com.ralrimex.workgroup.im.login.LoginManager;
import com.ralrimex.workgroup.im.utils.PreferenceStore;
import com.ralrimex.workgroup.main.LoginFirstActivity;
import com.ralrimex.workgroup.main.LoginIActivity;
import com.ralrimex.workgroup.main.SingleFragmentActivity;
import com.ralrimex.workgroup.manager.InitDataUtil;
import com.ralrimex.workgroup.me.fragment.ModifyPassAndEmailFragment;
import com.ralrimex.workgroup.me.fragment.ModifyPrivateFragment;
import com.ralrimex.workgroup.me.fragment.ModifyPrivateNoAndNickNameFragment;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;
import debug.MainApplication;

/**
 * Turns off the lint check that flags resource ids being passed where a color value is expected.
 */
@SuppressLint("ResourceAsColor")
public class MyAccountActivity extends BaseActivity {
    /**
     * The row fields are assigned by the setup methods. bindPhoneRow, privateNumberRow and
     * nickNameRow are written again by refreshUserInfo, so they must not be null by the first
     * onResume.
     */
    private ContactsTextView bindEmailRow;
    private ContactsTextView bindPhoneRow;
    private ContactsTextView businessCardRow;
    private ContactsTextView changeEditionRow;
    private ContactsTextView changeNumberRow;
    private ImageView clearImageView;
    /**
     * dialogHintTextView, passwordEditText and clearImageView belong to whichever password dialog
     * was opened last. Both the password row and the email row replace them each time their dialog
     * is built.
     */
    private TextView dialogHintTextView;
    private TextView exitLoginView;
    private ContactsTextView modifyInfoRow;
    private ContactsTextView modifyPasswordRow;
    private ContactsTextView nickNameRow;
    private LinearLayout nickHeadLayout;
    /**
     * Set in onCreate before setupViews because setupNickHeadRow draws the avatar through it
     * straight away. refreshUserInfo uses it again on every resume.
     */
    private LoadPhotoManager photoLoader;
    /**
     * The header avatar, name and phone views are found in setupNickHeadRow and updated in
     * refreshUserInfo.
     */
    private ImageView avatarImageView;
    private TextView nickNameTextView;
    private TextView nickPhoneTextView;
    private EditText passwordEditText;
    private ContactsTextView privateNumberRow;
    private ContactsTextView privateSettingRow;
    private ContactsTextView updateRow;

    private String activityName = MyAccountActivity.class.getName();

    @Override
    protected TopBar.TopBarStyle getActivityTopBarStyle() {
        // Standard top bar. onCreate then pads the body by the bar height.
        return TopBar.TopBarStyle.TOP_BAR_NOTMAL_STYLE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a first launch the activity closes before registering with EventBus or inflating
        // anything, so none of the view fields get assigned.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            finish();
            return;
        }
        // Registration makes onEventMainThread receive posted String events. onDestroy removes it
        // again.
        EventBus.getDefault().register(this);
        View myAccountRoot = setBodyLayout(R.layout.wc_people_my_account_layout);
        // Top padding equal to the top bar height starts the body content below the bar.
        myAccountRoot.setPadding(0, getTopBarHeight(), 0, 0);
        getTopBar().setTopBarTitle(R.string.people_sms_my_accout);
        this.photoLoader = LoadPhotoManager.getInstanceWithContext(this);
        // Must come after photoLoader is assigned, because setupNickHeadRow uses the loader during
        // setup.
        setupViews(myAccountRoot);
    }

    /**
     * Sets up the fixed footer (version label and two underlined legal links) and the
     * account-deletion button, then calls one setup method per row. Every row that refreshUserInfo
     * touches is created here, so onResume depends on this having completed.
     */
    private void setupViews(View root) {
        ((TextView) root.findViewById(R.id.version_text)).setText("Version:" + AppInfoUtil.getVersionName(this));
        TextView service = (TextView) root.findViewById(R.id.service_text);
        TextView secert = (TextView) root.findViewById(R.id.yinsitext);
        // setFlags replaces the whole paint flag set, which also clears anti-aliasing. That is why
        // setAntiAlias(true) is applied again right after each underline.
        service.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        service.getPaint().setAntiAlias(true);
        secert.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        secert.getPaint().setAntiAlias(true);
        service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each legal link builds a WebViewBean with a fixed URL, a top-bar title and
                // SHOW_WEBPAGE type, then hands it to NavigateUtil to open in the in-app web view.
                WebViewBean bean = new WebViewBean();
                bean.setUrl("http://www.vendor.example/pub/service.html");
                bean.setTopBarString("晓鸽子软件许可及服务协议");
                bean.setType(WebViewBean.SHOW_WEBPAGE);
                NavigateUtil.startWebViewForHtml(MyAccountActivity.this, bean);
            }
        });
        secert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewBean bean = new WebViewBean();
                bean.setUrl("http://www.vendor.example/pub/policy.html");
                bean.setType(WebViewBean.SHOW_WEBPAGE);
                bean.setTopBarString("晓鸽子隐私政策");
                NavigateUtil.startWebViewForHtml(MyAccountActivity.this, bean);
            }
        });
        ((TextView) root.findViewById(R.id.delete_user)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for confirmation first; the request is sent only from the confirm-button
                // callback. The three nulls and the trailing null are unused options of
                // ViewUtil.showHintDialog in this call.
                ViewUtil.showHintDialog(MyAccountActivity.this, "注销账号后将无法再登录，是否继续注销？", "算了", "注销", null, null, null, new ViewUtil.onBottomBtnClickLisenter() {
                    @Override
                    public void onClick(View v2) {
                        // Sends the delete request through UserLogicHttpImpl. The listener
                        // receives only a success flag: true runs the sign-out sequence, false
                        // shows a failure toast and leaves the session untouched.
                        org.xutils.common.Callback.Cancelable handle = UserLogicHttpImpl.create(MyAccountActivity.this).deleteSelfUserAccount(true, new IInterFace.IExcuteResultLisenter() {
                            @Override
                            public void getResult(boolean isSuccess) {
                                if (isSuccess) {
                                    MyAccountActivity.this.showToast("注销成功", false);
                                    // The first login screen is started before the session is
                                    // cleared. The cleanup that follows is the same as in
                                    // setupExitLoginRow: clear the current user, log out, reset
                                    // PersonInfoManager, and blank the saved branch selection.
                                    NavigateUtil.launcher(MyAccountActivity.this, LoginFirstActivity.class.getName(), null, null);
                                    MainApplication.getInstance().setCurrentUser(null);
                                    LoginManager.getInstance(MainApplication.getContext()).logout();
                                    PersonInfoManager.getInstance().resetClear();
                                    // Both branch keys are reset to empty strings and the flag to
                                    // false, so the next account starts with no branch chosen.
                                    SystemPreferences.save("selectBranchSid", "");
                                    SystemPreferences.save("selectBranchName", "");
                                    SystemPreferences.save("isBranchSid", false);
                                    return;
                                }
                                MyAccountActivity.this.showToast("系统异常，注销失败", false);
                            }
                        });
                        // The request handle is passed to the base activity's addHttpHandler, like
                        // every other request this screen sends.
                        MyAccountActivity.this.addHttpHandler(handle);
                    }
                }, null);
            }
        });
        // All rows are set up here, before the first onResume. refreshUserInfo writes into
        // bindPhoneRow, privateNumberRow, nickNameRow and the header views, so those setup calls
        // must stay in this path.
        setupBusinessCardRow(root);
        setupBindPhoneRow(root);
        setupPrivateNumberRow(root);
        setupNickNameRow(root);
        setupModifyPasswordRow(root);
        setupBindEmailRow(root);
        setupPrivateSettingRow(root);
        setupExitLoginRow(root);
        setupNickHeadRow(root);
        setupChangeEditionRow(root);
        setupChangeNumberRow(root);
        setupQuestionRow(root);
        setupCustomerServiceRow(root);
        setupUpdateRow(root);
        setupModifyInfoRow(root);
    }

    /**
     * Sets up the edition row. The arrow shows only when the member's role id is "1", and the
     * subtitle names the edition chosen from the company's stype.
     */
    private void setupChangeEditionRow(View root) {
        this.changeEditionRow = (ContactsTextView) root.findViewById(R.id.change_banben);
        this.changeEditionRow.setText("切换版本");
        this.changeEditionRow.getTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
        ViewUtil.setTextViewSize(this, this.changeEditionRow.getTextView(), com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_C);
        // Only members with role "1" may switch the edition
        MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
        // A missing member bean is treated like a non-"1" role: the arrow is hidden and clicks
        // only show a toast.
        if (memberBean != null) {
            if (memberBean.getRid().equals("1")) {
                this.changeEditionRow.getRightImageView().setVisibility(View.VISIBLE);
            } else {
                this.changeEditionRow.getRightImageView().setVisibility(View.GONE);
            }
        } else {
            this.changeEditionRow.getRightImageView().setVisibility(View.GONE);
        }
        this.changeEditionRow.getCenterTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
        // memberBean is read once during setup and captured by the listener. A role change made
        // while this screen is open has no effect until the activity is recreated.
        this.changeEditionRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (memberBean != null) {
                    if (memberBean.getRid().equals("1")) {
                        // Members with role "1" get the edition choice dialog from InitDataUtil.
                        // Picking an edition there is expected to post "refresh_banben", which
                        // onEventMainThread handles.
                        InitDataUtil.getInstance().showChoiceBanbenDialog(MyAccountActivity.this);
                        return;
                    }
                    MyAccountActivity.this.showToast(" 仅BOSS可操作", false);
                    return;
                }
                MyAccountActivity.this.showToast(" 仅BOSS可操作", false);
            }
        });
        TextView subTextView2 = this.changeEditionRow.getSubTextView();
        CompanyBean companyBean = PersonInfoManager.getInstance().getCompanyBean();
        if (companyBean != null) {
            subTextView2.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.xxtx_header_color));
            // An empty stype or any value other than "currencyset" shows the store-edition label;
            // only "currencyset" shows the general-edition label. For example, a null stype gives
            // the store label. onEventMainThread repeats this expression, so change both together.
            subTextView2.setText("正使用：" + ((TextUtils.isEmpty(companyBean.getStype()) || !companyBean.getStype().equals("currencyset")) ? "美容保健门店版" : "通用版"));
            subTextView2.setVisibility(View.VISIBLE);
            ViewUtil.setTextViewSize(this, subTextView2, com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_E);
        }
        this.changeEditionRow.setShowBottomLine(false);
    }

    /**
     * Sets up the check-for-updates row. It is visible only when the app_name string resource
     * equals one specific name; otherwise it is hidden.
     */
    private void setupUpdateRow(View root) {
        this.updateRow = (ContactsTextView) root.findViewById(R.id.update);
        String appName = ResourceUtil.getStringById(com.quarefen.zerocode.R.string.app_name);
        if (appName.equals("晓鸽子")) {
            this.updateRow.setVisibility(View.VISIBLE);
        } else {
            this.updateRow.setVisibility(View.GONE);
        }
        this.updateRow.setText("检查更新");
        this.updateRow.getTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
        ViewUtil.setTextViewSize(this, this.updateRow.getTextView(), com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_C);
        this.updateRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The installed version code is read when the row is clicked and compared with the
                // server's code in the callback.
                final int versionCode = AppInfoUtil.getVersionCode(MyAccountActivity.this);
                org.xutils.common.Callback.Cancelable handle = LogicHttpImpl.create(MyAccountActivity.this).QueryJungeUpate(true, new IInterFace.IGetJungeUpdateLisenter() {
                    @Override
                    public void getResult(VersionProp result) {
                        if (result != null) {
                            // Only a strictly higher server code opens the update dialog. For
                            // example, local 12 and server 13 prompt an update; server 12, or a
                            // null result, shows the up-to-date toast.
                            if (result.getVersioncode() > versionCode) {
                                NavigateUtil.startUpdateDialogActivity(MyAccountActivity.this, result);
                            } else {
                                Toast.makeText(MyAccountActivity.this, "当前版本已是最新版", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(MyAccountActivity.this, "当前版本已是最新版", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                MyAccountActivity.this.addHttpHandler(handle);
            }
        });
        this.updateRow.setShowBottomLine(false);
    }

    /**
     * Called by EventBus on the main thread for every posted String. Only "refresh_banben" is
     * handled: it redraws the edition subtitle from the current company bean with the same rule as
     * setupChangeEditionRow. Nothing changes when there is no company bean.
     */
    public void onEventMainThread(String message) {
        if (message.equals("refresh_banben")) {
            CompanyBean companyBean = PersonInfoManager.getInstance().getCompanyBean();
            if (companyBean != null) {
                TextView subTextView = this.changeEditionRow.getSubTextView();
                subTextView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.xxtx_header_color));
                subTextView.setText("正使用：" + ((TextUtils.isEmpty(companyBean.getStype()) || !companyBean.getStype().equals("currencyset")) ? "美容保健门店版" : "通用版"));
                subTextView.setVisibility(View.VISIBLE);
                ViewUtil.setTextViewSize(this, subTextView, com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_E);
            }
        }
    }

    /**
     * Sets up the switch-workgroup row, which opens the workgroup list. It shows the total unread
     * count from InitDataUtil as a badge and the current company name as the subtitle.
     */
    private void setupChangeNumberRow(View root) {
        this.changeNumberRow = (ContactsTextView) root.findViewById(R.id.change_number);
        this.changeNumberRow.setText(R.string.change_workgroup);
        this.changeNumberRow.getTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
        ViewUtil.setTextViewSize(this, this.changeNumberRow.getTextView(), com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_C);
        String totalUnread = InitDataUtil.getInstance().getTotalUnread();
        // The badge is set only for a non-empty count other than "0". For example, "3" shows a
        // badge, while "" or "0" leaves the row without one. The value is read once at setup, so
        // it is not updated while the screen stays open.
        if (!TextUtils.isEmpty(totalUnread) && !totalUnread.equals("0")) {
            this.changeNumberRow.setUnread(totalUnread);
        }
        this.changeNumberRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateUtil.startWorkGroupListActivity(MyAccountActivity.this);
            }
        });
        TextView subTextView1 = this.changeNumberRow.getSubTextView();
        CompanyBean companyBean = PersonInfoManager.getInstance().getCompanyBean();
        if (companyBean != null) {
            subTextView1.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.xxtx_header_color));
            if (!TextUtils.isEmpty(companyBean.getStype()) && companyBean.getStype().equals("currencyset")) {
            }
            // The subtitle is shown only when a company bean exists. For example, a company named
            // "Sales" shows the prefix followed by "Sales".
            subTextView1.setText("正使用：" + companyBean.getName());
            subTextView1.setVisibility(View.VISIBLE);
            ViewUtil.setTextViewSize(this, subTextView1, com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_E);
        }
        this.changeNumberRow.setShowBottomLine(false);
    }

    /**
     * Opens SingleFragmentActivity and passes it the QuestionFragment class name and a title under
     * the keys it reads.
     */
    private void setupQuestionRow(View root) {
        ContactsTextView questionRow = (ContactsTextView) root.findViewById(R.id.question);
        questionRow.setText("常见问题");
        questionRow.getTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
        ViewUtil.setTextViewSize(this, questionRow.getTextView(), com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_C);
        questionRow.getCenterTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
        questionRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyAccountActivity.this, SingleFragmentActivity.class);
                intent.putExtra("fragment_key", QuestionFragment.class.getName());
                intent.putExtra("activity_title_key", "常见问题");
                MyAccountActivity.this.startActivity(intent);
            }
        });
        questionRow.setShowBottomLine(false);
    }

    /**
     * The customer-service row simply opens AboutUsActivity.
     */
    private void setupCustomerServiceRow(View root) {
        ContactsTextView customerServiceRow = (ContactsTextView) root.findViewById(R.id.contact_customer_service);
        customerServiceRow.setText("联系客服");
        customerServiceRow.getTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
        ViewUtil.setTextViewSize(this, customerServiceRow.getTextView(), com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_C);
        customerServiceRow.getCenterTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
        customerServiceRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyAccountActivity.this, AboutUsActivity.class);
                MyAccountActivity.this.startActivity(intent);
            }
        });
        customerServiceRow.setShowBottomLine(false);
    }

    /**
     * Sets up the logout text. It is hidden when the app's package name equals one specific id.
     */
    private void setupExitLoginRow(View root) {
        this.exitLoginView = (TextView) root.findViewById(R.id.exit_login);
        String packageName = MainApplication.getContext().getPackageName();
        if (packageName.equals("com.zenvozo.xiaorenmai")) {
            this.exitLoginView.setVisibility(View.GONE);
        }
        this.exitLoginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A network state of 0 counts as offline. In that case logout is refused with a
                // long toast, and the user stays signed in.
                int netState = NetUtil.getNetworkState(MyAccountActivity.this);
                if (netState != 0) {
                    // Starts the login screen first, then clears the session with the same steps
                    // as the account-deletion success path.
                    NavigateUtil.launcher(MyAccountActivity.this, LoginIActivity.class.getName(), null, null);
                    MainApplication.getInstance().setCurrentUser(null);
                    LoginManager.getInstance(MainApplication.getContext()).logout();
                    PersonInfoManager.getInstance().resetClear();
                    SystemPreferences.save("selectBranchSid", "");
                    SystemPreferences.save("selectBranchName", "");
                    SystemPreferences.save("isBranchSid", false);
                    return;
                }
                ToastUtils.showLengthLong(MyAccountActivity.this, "断网状态不能退出,请检查你的网络状态");
            }
        });
    }

    /**
     * Shows the avatar and sets up the header. A click opens the profile editor when the user has
     * no byname, and the profile detail otherwise. With no current user, the avatar is left alone
     * here.
     */
    private void setupNickHeadRow(View root) {
        UserBean userBean = MainApplication.getInstance().getCurrentUser();
        this.avatarImageView = (ImageView) root.findViewById(R.id.nickImageView);
        if (userBean != null) {
            String avatarUrl = userBean.getMiniPhoto();
            // Prefers the mini photo and falls back to the full photo when the mini one is empty.
            if (StringUtil.isEmpty(avatarUrl)) {
                avatarUrl = userBean.getPhoto();
            }
            // A non-null URL is parsed and loaded. A null URL draws the loader's default contact
            // photo, using zero ids.
            if (avatarUrl != null) {
                Uri avatarUri = Uri.parse(avatarUrl);
                this.photoLoader.displayPhotoWithUri(this.avatarImageView, avatarUri, 0L, null, false, false);
            } else {
                this.photoLoader.displayContactPhoto(this.avatarImageView, 0L, 0L, 0, null, false, false, 1);
            }
        }
        this.nickNameTextView = (TextView) root.findViewById(R.id.nickName);
        this.nickPhoneTextView = (TextView) root.findViewById(R.id.nickPhone);
        this.nickHeadLayout = (LinearLayout) root.findViewById(R.id.nickHeadLayout);
        this.nickHeadLayout.setBackgroundDrawable(ViewUtil.getCommonSelector(getApplicationContext()));
        this.nickHeadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserBean userBean2 = MainApplication.getInstance().getCurrentUser();
                // An empty byname sends the user to MyProfileEditActivity. Any other case,
                // including a null current user, goes to MyProfileDetailMainActivity with whatever
                // bean was read.
                if (userBean2 != null && StringUtil.isEmpty(userBean2.getByname())) {
                    Intent intent = new Intent();
                    intent.setClass(MyAccountActivity.this, MyProfileEditActivity.class);
                    intent.putExtra("user_bean", userBean2);
                    MyAccountActivity.this.startActivity(intent);
                    return;
                }
                Intent intent2 = new Intent(MyAccountActivity.this, MyProfileDetailMainActivity.class);
                intent2.putExtra("user_bean", userBean2);
                MyAccountActivity.this.startActivity(intent2);
            }
        });
    }

    /**
     * The bind-phone row shows the username on the right, filled in by refreshUserInfo. The arrow
     * is hidden and the right text is shown.
     */
    private void setupBindPhoneRow(View root) {
        this.bindPhoneRow = (ContactsTextView) root.findViewById(R.id.bind_phone_number);
        this.bindPhoneRow.setText(R.string.people_bind_phone);
        applyListNameStyle(this.bindPhoneRow.getTextView());
        applyListNameStyle(this.bindPhoneRow.getRightTextView());
        this.bindPhoneRow.setBackgroundDrawable(ViewUtil.getCommonSelector(getApplicationContext()));
        this.bindPhoneRow.getRightImageView().setVisibility(View.GONE);
        this.bindPhoneRow.getRightTextView().setVisibility(View.VISIBLE);
        this.bindPhoneRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Sets up the private-number row. Its right text holds the trimmed private number set by
     * refreshUserInfo; the subtitle shows a hint.
     */
    private void setupPrivateNumberRow(View root) {
        this.privateNumberRow = (ContactsTextView) root.findViewById(R.id.private_number);
        this.privateNumberRow.setShowBottomLine(false);
        this.privateNumberRow.setText(getString(R.string.people_private_number));
        this.privateNumberRow.setSubText(R.string.privateNoModifyHint);
        // Text sizes are resolved through the application context rather than this activity.
        ViewUtil.setTextViewSize(MainApplication.getContext(), this.privateNumberRow.getSubTextView(), com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_D);
        ViewUtil.setTextViewSize(MainApplication.getContext(), this.privateNumberRow.getRightTextView(), com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_D);
        applyListNameStyle(this.privateNumberRow.getTextView());
        this.privateNumberRow.getSubTextView().setTextColor(getResources().getColor(com.zenralia.phone.R.color.font_color_D));
        this.privateNumberRow.getRightTextView().setTextColor(getResources().getColor(com.zenralia.phone.R.color.font_color_D));
        // Left-aligns the number in the right text view, vertically centered.
        this.privateNumberRow.getRightTextView().setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        this.privateNumberRow.getRightImageView().setVisibility(View.GONE);
        this.privateNumberRow.getRightTextView().setVisibility(View.VISIBLE);
        this.privateNumberRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline clicks (state 0) show the network-settings toast. Online clicks continue
                // only for the case below.
                int netState = NetUtil.getNetworkState(MyAccountActivity.this);
                if (netState != 0) {
                    UserBean userBean = MainApplication.getInstance().getCurrentUser();
                    // The editor opens only when owncount equals "0". The null checks come first
                    // so a missing user or owncount ends the click quietly. Any other owncount
                    // value returns without doing anything.
                    if (userBean != null && userBean.getOwncount() != null && userBean.getOwncount().equals("0")) {
                        // Passes the row's own label as the page title.
                        MyAccountInfoActivity.start(MyAccountActivity.this, ModifyPrivateNoAndNickNameFragment.class, MyAccountActivity.this.privateNumberRow.getTextView().getText().toString(), 2);
                        return;
                    }
                    return;
                }
                ToastUtils.showLengthLong(MyAccountActivity.this.getApplicationContext(), MyAccountActivity.this.getString(com.zenralia.phone.R.string.people_network_settings));
            }
        });
    }

    /**
     * Sets up the nickname row, which opens the nickname editor when online. The right text starts
     * as a single space and is replaced by refreshUserInfo only when byname is non-empty.
     */
    private void setupNickNameRow(View root) {
        this.nickNameRow = (ContactsTextView) root.findViewById(R.id.nick_name);
        this.nickNameRow.setText(R.string.people_nickname);
        applyListNameStyle(this.nickNameRow.getTextView());
        applyListNameStyle(this.nickNameRow.getRightTextView());
        this.nickNameRow.setBackgroundDrawable(ViewUtil.getCommonSelector(getApplicationContext()));
        this.nickNameRow.getRightImageView().setVisibility(View.GONE);
        this.nickNameRow.setRightTextViewText(" ");
        this.nickNameRow.getRightTextView().setVisibility(View.VISIBLE);
        this.nickNameRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int netState = NetUtil.getNetworkState(MyAccountActivity.this);
                if (netState != 0) {
                    MyAccountInfoActivity.start(MyAccountActivity.this, ModifyPrivateNoAndNickNameFragment.class, MyAccountActivity.this.getString(R.string.people_update_nick_name), 3);
                } else {
                    ToastUtils.showLengthLong(MyAccountActivity.this.getApplicationContext(), MyAccountActivity.this.getString(com.zenralia.phone.R.string.people_network_settings));
                }
            }
        });
    }

    /**
     * Sets up the change-password row. An online click opens a dialog that asks for the current
     * password before the password editor opens.
     */
    private void setupModifyPasswordRow(View root) {
        this.modifyPasswordRow = (ContactsTextView) root.findViewById(R.id.modify_password);
        this.modifyPasswordRow.setShowBottomLine(false);
        this.modifyPasswordRow.setText(R.string.people_modify_password);
        applyListNameStyle(this.modifyPasswordRow.getTextView());
        applyListNameStyle(this.modifyPasswordRow.getRightTextView());
        this.modifyPasswordRow.setShowBottomLine(false);
        this.modifyPasswordRow.getRightImageView().setVisibility(View.VISIBLE);
        this.modifyPasswordRow.setRightTextViewText(" ");
        this.modifyPasswordRow.getRightTextView().setVisibility(View.VISIBLE);
        this.modifyPasswordRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int netState = NetUtil.getNetworkState(MyAccountActivity.this);
                if (netState != 0) {
                    // The dialog views are inflated anew on every click and stored in the activity
                    // fields, so the clear button and the positive button act on this dialog's
                    // EditText.
                    final AlertDialog.Builder builder = new AlertDialog.Builder(MyAccountActivity.this);
                    builder.setTitle(R.string.people_modify_password);
                    View dialogView = View.inflate(MyAccountActivity.this, R.layout.wc_people_modify_password_dialog, null);
                    MyAccountActivity.this.dialogHintTextView = (TextView) dialogView.findViewById(R.id.modify_dailog_tv);
                    MyAccountActivity.this.dialogHintTextView.setText(R.string.people_modifypass_dailog_hint);
                    MyAccountActivity.this.passwordEditText = (EditText) dialogView.findViewById(R.id.modify_dailog_xdt);
                    MyAccountActivity.this.clearImageView = (ImageView) dialogView.findViewById(R.id.clean);
                    MyAccountActivity.this.clearImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            MyAccountActivity.this.passwordEditText.setText("");
                        }
                    });
                    builder.setView(dialogView);
                    builder.setNegativeButton(com.zenralia.phone.R.string.cansell, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            builder.setCancelable(true);
                        }
                    });
                    builder.setPositiveButton(R.string.people_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            // The current password must be confirmed before it can be changed
                            if (MyAccountActivity.this.passwordEditText.getText().toString().equals(PreferenceStore.getString2("account_password"))) {
                                // The typed text is compared with the password saved under
                                // "account_password" in PreferenceStore. Only an exact match opens
                                // the password editor; anything else shows a toast and the
                                // dialog's button handling ends there.
                                MyAccountInfoActivity.start(MyAccountActivity.this, ModifyPassAndEmailFragment.class, MyAccountActivity.this.getString(R.string.people_modify_password), 4);
                            } else {
                                ToastUtils.showLengthLong(MyAccountActivity.this.getApplicationContext(), "密码错误");
                            }
                        }
                    });
                    builder.create();
                    builder.setOrangeTheme(true);
                    builder.show();
                    return;
                }
                ToastUtils.showLengthLong(MyAccountActivity.this.getApplicationContext(), MyAccountActivity.this.getString(com.zenralia.phone.R.string.people_network_settings));
            }
        });
    }

    /**
     * Sets up the edit-profile row. Unlike the header and business-card rows, it always opens
     * MyProfileEditActivity, whatever the byname is.
     */
    private void setupModifyInfoRow(View root) {
        this.modifyInfoRow = (ContactsTextView) root.findViewById(R.id.modify_accountinfo);
        this.modifyInfoRow.setShowBottomLine(false);
        this.modifyInfoRow.setText("修改个人信息");
        applyListNameStyle(this.modifyInfoRow.getTextView());
        this.modifyInfoRow.setShowBottomLine(false);
        this.modifyInfoRow.getRightImageView().setVisibility(View.VISIBLE);
        this.modifyInfoRow.setRightTextViewText(" ");
        this.modifyInfoRow.getRightTextView().setVisibility(View.VISIBLE);
        this.modifyInfoRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent bintent = new Intent();
                bintent.setClass(MyAccountActivity.this, MyProfileEditActivity.class);
                // The extra is the current user as read at click time, which may be null.
                bintent.putExtra("user_bean", MainApplication.getInstance().getCurrentUser());
                MyAccountActivity.this.startActivity(bintent);
            }
        });
    }

    /**
     * Sets up the email row, which is hidden right after setup. Its online click shows the same
     * password dialog layout as the password row.
     */
    private void setupBindEmailRow(View root) {
        this.bindEmailRow = (ContactsTextView) root.findViewById(R.id.bind_email);
        this.bindEmailRow.setText(R.string.people_email_address);
        applyListNameStyle(this.bindEmailRow.getTextView());
        applyListNameStyle(this.bindEmailRow.getRightTextView());
        this.bindEmailRow.setBackgroundDrawable(ViewUtil.getCommonSelector(getApplicationContext()));
        this.bindEmailRow.getRightImageView().setVisibility(View.GONE);
        this.bindEmailRow.setRightTextViewText(" ");
        this.bindEmailRow.getRightTextView().setVisibility(View.VISIBLE);
        this.bindEmailRow.setVisibility(View.GONE);
        this.bindEmailRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int netState = NetUtil.getNetworkState(MyAccountActivity.this);
                if (netState != 0) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(MyAccountActivity.this);
                    builder.setTitle(R.string.people_modify_password);
                    View dialogView = View.inflate(MyAccountActivity.this, R.layout.wc_people_modify_password_dialog, null);
                    MyAccountActivity.this.dialogHintTextView = (TextView) dialogView.findViewById(R.id.modify_dailog_tv);
                    MyAccountActivity.this.dialogHintTextView.setText(R.string.people_modifypass_dailog_hint);
                    MyAccountActivity.this.passwordEditText = (EditText) dialogView.findViewById(R.id.modify_dailog_xdt);
                    MyAccountActivity.this.clearImageView = (ImageView) dialogView.findViewById(R.id.clean);
                    MyAccountActivity.this.clearImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            MyAccountActivity.this.passwordEditText.setText("");
                        }
                    });
                    builder.setView(dialogView);
                    builder.setNegativeButton(com.zenralia.phone.R.string.cansell, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            builder.setCancelable(true);
                        }
                    });
                    builder.setPositiveButton(R.string.people_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            // The positive button opens the email page with the email title,
                            // without looking at the typed text.
                            MyAccountInfoActivity.start(MyAccountActivity.this, ModifyPassAndEmailFragment.class, MyAccountActivity.this.getString(R.string.people_emial_addres), 5);
                        }
                    });
                    builder.create();
                    builder.show();
                    return;
                }
                ToastUtils.showLengthLong(MyAccountActivity.this.getApplicationContext(), MyAccountActivity.this.getString(com.zenralia.phone.R.string.people_network_settings));
            }
        });
    }

    /**
     * Sets up the privacy-settings row, which is hidden after setup. A click opens the privacy
     * editor titled with the private-number row's label, read at click time.
     */
    private void setupPrivateSettingRow(View root) {
        this.privateSettingRow = (ContactsTextView) root.findViewById(R.id.private_setting);
        this.privateSettingRow.setText(R.string.people_private);
        applyListNameStyle(this.privateSettingRow.getTextView());
        applyListNameStyle(this.privateSettingRow.getRightTextView());
        this.privateSettingRow.setBackgroundDrawable(ViewUtil.getCommonSelector(getApplicationContext()));
        this.privateSettingRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyAccountInfoActivity.start(MyAccountActivity.this, ModifyPrivateFragment.class, MyAccountActivity.this.privateNumberRow.getTextView().getText().toString(), 0);
            }
        });
        this.privateSettingRow.setVisibility(View.GONE);
    }

    /**
     * Applies ViewUtil's list-name text style using the view's own context.
     */
    private void applyListNameStyle(TextView orientationTextView) {
        ViewUtil.setListNameStyle(orientationTextView.getContext(), orientationTextView);
    }

    /**
     * Sets up the business-card row with its icon. A click follows the same byname rule as the
     * header: empty byname opens the editor, otherwise the detail page.
     */
    private void setupBusinessCardRow(View root) {
        this.businessCardRow = (ContactsTextView) root.findViewById(R.id.my_business_card);
        this.businessCardRow.setText(R.string.people_my_business_card);
        applyListNameStyle(this.businessCardRow.getTextView());
        this.businessCardRow.setBackgroundDrawable(ViewUtil.getCommonSelector(getApplicationContext()));
        this.businessCardRow.setLeftImageViewResource(R.drawable.wc_people_my_business_card);
        this.businessCardRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserBean userBean = MainApplication.getInstance().getCurrentUser();
                if (userBean != null && StringUtil.isEmpty(userBean.getByname())) {
                    Intent intent = new Intent();
                    intent.setClass(MyAccountActivity.this, MyProfileEditActivity.class);
                    intent.putExtra("user_bean", userBean);
                    MyAccountActivity.this.startActivity(intent);
                    return;
                }
                Intent intent2 = new Intent(MyAccountActivity.this, MyProfileDetailMainActivity.class);
                intent2.putExtra("user_bean", userBean);
                MyAccountActivity.this.startActivity(intent2);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        UserBean userBean = MainApplication.getInstance().getCurrentUser();
        refreshUserInfo(userBean);
    }

    /**
     * Copies the current user into the header and rows. A null user leaves every view as it was.
     * Empty ownname or byname values leave their rows unchanged instead of clearing them.
     */
    private void refreshUserInfo(UserBean userBean) {
        if (userBean != null) {
            String avatarUrl = userBean.getMiniPhoto();
            if (StringUtil.isEmpty(avatarUrl)) {
                avatarUrl = userBean.getPhoto();
            }
            // Both URLs empty, for example an empty mini photo and a null photo, means the default
            // contact photo is drawn instead of a URI.
            if (!StringUtil.isEmpty(avatarUrl)) {
                Uri avatarUri = Uri.parse(avatarUrl);
                this.photoLoader.displayPhotoWithUri(this.avatarImageView, avatarUri, 0L, null, false, false);
            } else {
                this.photoLoader.displayContactPhoto(this.avatarImageView, 0L, 0L, 0, null, false, false, 1);
            }
            // The username appears twice: as the bind-phone row value and as the header phone
            // line.
            this.bindPhoneRow.setRightTextViewText(userBean.getUsername());
            this.nickPhoneTextView.setText(userBean.getUsername());
            if (!TextUtils.isEmpty(userBean.getOwnname())) {
                // Drop the two-character prefix of the private number
                String owncount = userBean.getOwnname();
                // For example, an ownname of "ab1234" shows "1234".
                String ownphone = owncount.substring(2, owncount.length());
                this.privateNumberRow.setRightTextViewText(ownphone);
            }
            // A non-empty byname fills both the nickname row and the header name.
            if (!TextUtils.isEmpty(userBean.getByname())) {
                this.nickNameRow.setRightTextViewText(userBean.getByname());
                this.nickNameTextView.setText(userBean.getByname());
            }
        }
    }

    @Override
    public void onPrepareMenu(Menu menu) {
    }

    @Override
    public boolean onMenuItemSelected(MenuItem menuItem, MenuItem menu) {
        return true;
    }
}
