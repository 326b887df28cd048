/*
 * Shows either a password change panel or an email panel, chosen by the item_key argument: 4
 * selects password and 5 selects email. initViews finds the fields, adds focus highlighting to
 * each input row and fills the phone field from stored preferences. The top bar save item triggers
 * onMenuItemSelected. For password mode it validates the two password fields and sends a UserBean
 * through submitUserUpdate. When the update succeeds and a network is present, the user is logged
 * out and sent to the login screen.
 */
package com.ralrimex.workgroup.me.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.utils.ToastUtils;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.IFragmentBottomMenu;
import com.ralrimex.workgroup.baselibrary.base.IFragmentMenu;
import com.ralrimex.workgroup.baselibrary.util.NetUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.im.beans.UserBean;
import com.ralrimex.workgroup.im.login.LoginManager;
import com.ralrimex.workgroup.im.utils.PreferenceStore;
import com.ralrimex.workgroup.main.LoginIActivity;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.zeroDetails.utrls.StringUtils;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;
import debug.MainApplication;

public class ModifyPassAndEmailFragment extends BaseFragment implements IFragmentBottomMenu, IFragmentMenu {

    private LinearLayout modifyPassLayout;
    private LinearLayout modifyEmailLayout;
    private EditText phoneEdit;
    private EditText emailEdit;
    private EditText passwordEdit;
    private EditText confirmPasswordEdit;
    private ImageView passwordToggle;
    private ImageView confirmPasswordToggle;
    private LinearLayout lineOne,lineTwo,lineThree,lineFour;
    private TextView lineOneText,lineTwoText,lineThreeText;
    private View phoneLine,passwordLine,confirmPasswordLine,emailLine;
    private String tag = ModifyPassAndEmailFragment.class.getName();
    /**
     * Stays 0 when no arguments were set. No switch case matches 0, so both panels keep their
     * visibility from the layout.
     */
    private int itemType = 0;
    /**
     * Flipped only in the pass_validate_yes branch. It tracks whether the confirm field currently
     * shows plain text.
     */
    private boolean passwordVisible = false;
    /**
     * Flipped only in the pass_validate_pass branch. It tracks whether the password field
     * currently shows plain text.
     */
    private boolean confirmPasswordVisible = false;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // getInt returns 0 when item_key is missing, which leads to the same no-match case as
        // having no bundle.
        Bundle bundle = getArguments();
        if (bundle != null){
            itemType = bundle.getInt("item_key");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On first launch the top and bottom bars are not invalidated.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }

        getBaseActivity().invalidateTopBar();
        getBaseActivity().invalidateBottomBar();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wc_people_account_info_pass_email_layout, null);
        // The top and bottom padding equal the bar heights, which keeps the content clear of both
        // bars.
        view.setPadding(0, getTopBarHeight(), 0,getBottomBarHeight());
        initViews(view);
        // 4: modify password, 5: modify email
        switch (itemType){
            case 4:
                modifyPassLayout.setVisibility(View.VISIBLE);
                modifyEmailLayout.setVisibility(View.GONE);
                break;
            case 5:
                modifyPassLayout.setVisibility(View.GONE);
                modifyEmailLayout.setVisibility(View.VISIBLE);
                break;
        }
        return view;
    }

    private void initViews(View view) {
        modifyPassLayout = (LinearLayout) view.findViewById(R.id.modify_pass_layout);
        modifyEmailLayout = (LinearLayout) view.findViewById(R.id.modify_email_layout);
        lineOne = (LinearLayout) view.findViewById(R.id.line_one);
        lineTwo = (LinearLayout) view.findViewById(R.id.line_two);
        lineThree = (LinearLayout) view.findViewById(R.id.line_three);
        lineFour = (LinearLayout) view.findViewById(R.id.line_four);
        lineOneText = (TextView) view.findViewById(R.id.line_one_tv);
        lineTwoText = (TextView) view.findViewById(R.id.line_two_tv);
        lineThreeText = (TextView) view.findViewById(R.id.line_three_tv);
        lineThreeText = (TextView) view.findViewById(R.id.line_three_tv);
        phoneLine = view.findViewById(R.id.phone_line);
        passwordLine = view.findViewById(R.id.password_line);
        confirmPasswordLine = view.findViewById(R.id.comfirmpwd_line);
        emailLine = view.findViewById(R.id.email_line);
        phoneEdit = (EditText) view.findViewById(R.id.modify_pass_phone);
        // While a field has focus, its row gets the pressed background and an orange underline,
        // and both return to normal when focus leaves. The password, confirm and email fields
        // follow the same pattern.
        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b){
                    lineOne.setBackgroundResource(R.drawable.wc_login_edit_bg_press);
                    phoneLine.setBackgroundColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                }else {
                    lineOne.setBackgroundResource(R.drawable.wc_login_edit_bg);
                    phoneLine.setBackgroundColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Z));
                }
            }
        });

        passwordToggle = (ImageView) view.findViewById(R.id.pass_validate_pass);
        confirmPasswordToggle = (ImageView) view.findViewById(R.id.pass_validate_yes);
        // One listener serves the two eye icons and the edit fields. Clicks on edit fields land in
        // no-op cases.
        passwordToggle.setOnClickListener(toggleClickListener);
        confirmPasswordToggle.setOnClickListener(toggleClickListener);
        phoneEdit.setOnClickListener(toggleClickListener);


        passwordEdit = (EditText) view.findViewById(R.id.modify_pass_pass);
        // Both password fields start masked. The eye icons swap the transformation to reveal the
        // text.
        passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        passwordEdit.setOnClickListener(toggleClickListener);
        passwordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b){
                    lineTwo.setBackgroundResource(R.drawable.wc_login_edit_bg_press);
                    passwordLine.setBackgroundColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                }else {
                    lineTwo.setBackgroundResource(R.drawable.wc_login_edit_bg);
                    passwordLine.setBackgroundColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Z));
                }
            }
        });
        confirmPasswordEdit = (EditText) view.findViewById(R.id.modify_pass_yes);
        confirmPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        confirmPasswordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b){
                    lineThree.setBackgroundResource(R.drawable.wc_login_edit_bg_press);
                    confirmPasswordLine.setBackgroundColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                }else {
                    lineThree.setBackgroundResource(R.drawable.wc_login_edit_bg);
                    confirmPasswordLine.setBackgroundColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Z));
                }
            }
        });
        confirmPasswordEdit.setOnClickListener(toggleClickListener);

        emailEdit = (EditText) view.findViewById(R.id.modify_pass_email);
        emailEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b){
                    lineFour.setBackgroundResource(R.drawable.wc_login_edit_bg_press);
                    emailLine.setBackgroundColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));

                }else {
                    lineFour.setBackgroundResource(R.drawable.wc_login_edit_bg);
                    emailLine.setBackgroundColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Z));
                }
            }
        });
        // Prefills the phone field with the stored account username. This field's text is later
        // sent as the username.
        if (!TextUtils.isEmpty(PreferenceStore.getString2("account_username"))) {
            phoneEdit.setText(PreferenceStore.getString2("account_username"));
        }
    }

    /**
     * Swapping to HideReturnsTransformationMethod shows the text as typed, and setSelected changes
     * the icon state. For example, the first click on pass_validate_pass with its flag false
     * reveals the password and sets the flag true. A second click masks it again.
     */
    private View.OnClickListener toggleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                // Clicks on the input fields need no action here.
                case R.id.modify_pass_phone:
                case R.id.modify_pass_pass:
                case R.id.modify_pass_yes:
                case R.id.modify_pass_email:
                    break;
                case R.id.pass_validate_yes:
                    if (!passwordVisible){
                        confirmPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        confirmPasswordToggle.setSelected(true);
                    }else {
                        confirmPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        confirmPasswordToggle.setSelected(false);
                    }
                    passwordVisible = !passwordVisible;
                    confirmPasswordEdit.postInvalidate();
                    break;
                case R.id.pass_validate_pass:
                    if (!confirmPasswordVisible){
                        passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        passwordToggle.setSelected(true);
                    }else {
                        passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        passwordToggle.setSelected(false);
                    }
                    confirmPasswordVisible = !confirmPasswordVisible;
                    passwordEdit.postInvalidate();
                    break;
            }
        }
    };
    @Override
    public void onCreateMenu(Menu menu) {

    }

    @Override
    public void onPrepareMenu(Menu menu) {
        // The string resource id also serves as the menu item id, which is what onMenuItemSelected
        // checks.
        MenuItem menuOut = menu.add(Menu.FIRST, R.string.people_emial_addres, Menu.NONE, R.string.people_emial_addres);
        menuOut.setIcon(ViewUtil.getDrawable(mApplicationContext, com.zenralia.phone.R.drawable.plugcommon_topbar_icon_save));
        menuOut.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onMenuItemSelected(MenuItem topMenuItem, MenuItem bottomMenuItem) {
        if (topMenuItem.getItemId() == R.string.people_emial_addres) {
            switch (itemType){


                case 4:

                    //获取地域信息
                    String nationality = MainApplication.getInstance().getCurrentUser().getNationality();
                    if (StringUtils.isEmpty(nationality)){
                        nationality = "86";
                    }
                   String password = passwordEdit.getText().toString();
                   String confirmPassword = confirmPasswordEdit.getText().toString();
                   String username = phoneEdit.getText().toString();
                   // Only an exact, non-empty match is submitted. An empty password or a mismatch
                   // shows a toast and sends nothing.
                   if (TextUtils.isEmpty(password)){
                       ToastUtils.showLengthLong(mApplicationContext,"密码不能为空");
                   }else if (password.equals(confirmPassword)){
                       // A fresh bean carries only the username, the new password and the
                       // nationality to the update call.
                       UserBean bean = new UserBean();
                       bean.setUsername(username);
                       bean.setPassword(password);
                       bean.setNationality(nationality);
                       submitUserUpdate(bean);
                   }else {
                       ToastUtils.showLengthLong(mApplicationContext,"两次密码不相同");
                   }
                    break;
                case 5:
                    // In email mode the save item only shows a toast with the item's label.
                    ToastUtils.showLengthLong(mApplicationContext,getString(R.string.people_emial_addres));
                    break;
            }

        }
        // Always returns false, whichever item was selected.
        return false;
    }

    public void submitUserUpdate(final UserBean user){
        // The handle returned by updateUserInfo is registered through addHttpHandler.
        LogicHttpImpl impl = LogicHttpImpl.create(getActivity());
        addHttpHandler(impl.updateUserInfo(user, false, new IInterFace.IExcuteResultLisenter() {
            @Override
            public void getResult(boolean excuteResult) {
                // The callback receives only a boolean from the update call.
                if (excuteResult) {
                     // network state 0 means no network
                     if (NetUtil.getNetworkState(getActivity()) != 0) {
                         ToastUtils.showLengthLong(mApplicationContext, getString(R.string.people_modify_password_success));
                         // Logout and clearing the current user happen before launching the login
                         // screen, so no stale session carries over after the password change.
                         LoginManager.getInstance(MainApplication.getContext()).logout();
                         MainApplication.getInstance().setCurrentUser(null);

                         // The extras login and changepass are handed to NavigateUtil together
                         // with the LoginIActivity class name.
                         NavigateUtil.launcher(
                                 getActivity(),
                                 LoginIActivity.class.getName(),
                                 "login",
                                 "changepass"
                         );
                     }else{
                         ToastUtils.showLengthLong(
                                 mApplicationContext,
                                 getString(com.zenralia.phone.R.string.http_exception)
                         );
                     }
                }else{
                     ToastUtils.showLengthLong(
                             mApplicationContext,
                             getString(com.zenralia.phone.R.string.http_exception)
                     );

                }
            }
        }));
    }

    //底部菜单
    @Override
    public void onCreateBottomMenu(Menu menu) {

    }

    @Override
    public boolean onBottomMenuItemSelected(MenuItem topMenuItem, MenuItem bottomMenuItem) {
        // The bottom menu is empty, so selections are never handled here.
        return false;
    }

    @Override
    public void onPrepareBottomMenu(Menu menu) {

    }
}
