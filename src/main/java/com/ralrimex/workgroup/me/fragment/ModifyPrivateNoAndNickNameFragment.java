/*
 * Edits either the user's private number (item type 2) or nickname (item type 3), chosen by an int
 * argument; any other value closes the activity. onCreateView hides the section that is not in
 * use, and it relies on itemType having been read by initDataWhenOnCreate first. onResume fills
 * the fields from the app-wide current user and splits the stored ownname into a two-character
 * prefix and the editable rest. The save menu item checks the input for the active type and sends
 * a UserBean through updateUserInfo. On success the app-wide current user is updated and the
 * activity finishes.
 */
package com.ralrimex.workgroup.me.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.apkplug.utils.ToastUtils;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.IFragmentMenu;
import com.ralrimex.workgroup.baselibrary.photo.LoadPhotoManager;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.im.beans.UserBean;
import com.ralrimex.workgroup.im.utils.PreferenceStore;
import com.ralrimex.workgroup.utils.Utils;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;
import debug.MainApplication;

public class ModifyPrivateNoAndNickNameFragment extends BaseFragment implements IFragmentMenu {
    private String TAG = ModifyPrivateNoAndNickNameFragment.class.getName();
    /**
     * Stays 0 when no argument arrives. Only 2 and 3 show a section; every other value finishes
     * the activity.
     */
    private int itemType = 0;
    private LinearLayout privateNoLayout;
    private LinearLayout nickNameLayout;
    private TextView accountNameView;
    private ImageView avatarView;
    private TextView privateNoHintView;
    private EditText privateNoEditText;
    private EditText nickNameEditText;
    /**
     * Taken from the application in onResume. While it is null, saving a private number does
     * nothing.
     */
    private UserBean currentUser = null;
    /**
     * Null until onResume finds a non-empty ownname. Save treats null as an empty prefix.
     */
    private String ownnamePrefix;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if(bundle!=null){
            // getInt returns 0 when the key is missing, so a bundle without "item_key" ends in the
            // default branch and closes the screen.
            itemType = bundle.getInt("item_key");
            LogUtil.e(TAG +":"+ itemType);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        getBaseActivity().invalidateTopBar();
        getBaseActivity().invalidateBottomBar();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wc_people_account_info_private_no_layout, null);
        view.setPadding(0, getTopBarHeight(), 0, getBottomBarHeight());
        initViews(view);
        switch (itemType){
            case 2:
                privateNoLayout.setVisibility(View.VISIBLE);
                nickNameLayout.setVisibility(View.GONE);
                break;
            case 3:
                privateNoLayout.setVisibility(View.GONE);
                nickNameLayout.setVisibility(View.VISIBLE);
                break;
            default:
                // The activity is asked to finish, but the inflated view is still returned.
                getActivity().finish();
                break;
        }
        return view;
    }

    private void initViews(View view) {
        privateNoLayout = (LinearLayout) view.findViewById(R.id.private_no_layout);
        nickNameLayout = (LinearLayout) view.findViewById(R.id.update_nickName_layout);
        avatarView = (ImageView) view.findViewById(R.id.account_iv);
        accountNameView = (TextView) view.findViewById(R.id.account_name);
        privateNoHintView = (TextView) view.findViewById(R.id.privateNoEditHint);
        privateNoEditText = (EditText) view.findViewById(R.id.privateNoEdit);
        privateNoEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, so the hint is visible exactly while the current text fails
                // Utils.isPrivateNo.
                if(!Utils.isPrivateNo(s.toString())){
                    privateNoHintView.setVisibility(View.VISIBLE);
                }else{
                    privateNoHintView.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        privateNoEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap always shows the hint, even for valid text. The next edit hides it again
                // if the text passes.
                privateNoHintView.setVisibility(View.VISIBLE);
            }
        });
        nickNameEditText = (EditText) view.findViewById(R.id.update_nickName_edit);
    }

    @Override
    public void onCreateMenu(Menu menu) {

    }

    @Override
    public void onPrepareMenu(Menu menu) {
        // The string resource id serves as both the item id and the title, which is how
        // onMenuItemSelected recognises the save item.
        MenuItem item = menu.add(1, R.string.people_private_number, 0,
                R.string.people_private_number);
        item.setIcon(ViewUtil.getDrawable(mApplicationContext,com.zenralia.phone.R.drawable.plugcommon_topbar_icon_save));
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onMenuItemSelected(MenuItem selectedItem, MenuItem mainItem) {
        // Returns true for every item, whether or not it was the save item.
        if (selectedItem.getItemId() == R.string.people_private_number) {
            switch (itemType){
                case 2:
                    String ownname = privateNoEditText.getText().toString();
                    if(currentUser!=null) {
                        if (Utils.isPrivateNo(ownname)) {
                            // Example: a stored ownname "ab12345" gives prefix "ab" and field
                            // "12345". Editing the field to "12399" compares "ab12399" with
                            // "ab12345", ignoring case. They differ, so a request is sent.
                            String prefix = ownnamePrefix == null ? "" : ownnamePrefix;
                            // A value equal to the stored one gets the same field error as an
                            // invalid one, so no request is made.
                            if (!(prefix + ownname).equalsIgnoreCase(currentUser.getOwnname())) {
                                // A fresh bean carries only the username, the new ownname,
                                // owncount "1" and the nationality. currentUser itself is changed
                                // only after the server reports success.
                                UserBean user = new UserBean();
                                user.setUsername(currentUser.getUsername());
                                user.setOwnname(prefix + ownname);
                                user.setOwncount("1");
                                user.setNationality(currentUser.getNationality());
                                updatePrivateNo(user);
                            } else {
                                privateNoEditText.setError(Utils.getTextErrorColor(getString(R
                                        .string.privateNoEditHint)));
                            }
                        } else {
                            privateNoEditText.setError(Utils.getTextErrorColor(getString(R
                                    .string.privateNoEditHint)));
                        }
                    }
                    break;
                case 3:
                    // This path writes byname straight into currentUser before sending, so the
                    // object keeps the new nickname even if the update fails.
                    if(!TextUtils.isEmpty(nickNameEditText.getText().toString())) {
                        currentUser.setByname(nickNameEditText.getText().toString());
                        if(TextUtils.isEmpty(currentUser.getUsername())){
                            // When the current user has no username, the value saved under
                            // "account_username" in PreferenceStore is used so the update names an
                            // account.
                            currentUser.setUsername(PreferenceStore.getString2("account_username"));
                        }
                        updateNickName(currentUser);
                    }else{
                        nickNameEditText.setError(Utils.getTextErrorColor("不能为空"));
                    }
                    break;
                default:
                    getActivity().finish();
                    break;
            }
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume and overwrites both fields from the stored user, so any unsaved
        // typing is replaced.
        if(MainApplication.getInstance().getCurrentUser()!=null){
            currentUser = MainApplication.getInstance().getCurrentUser();
            if(!TextUtils.isEmpty(currentUser.getByname())){
                nickNameEditText.setText(currentUser.getByname());
                accountNameView.setText(currentUser.getByname());
            }
            if(TextUtils.isEmpty(currentUser.getMiniPhoto())){
                String fileName = currentUser.getPhoto();
                // A full photo is loaded only when no mini photo is set and a photo file name
                // exists. Otherwise the avatar is not set here.
                if(!TextUtils.isEmpty(fileName)){
                    LoadPhotoManager.getInstanceWithContext(getActivity())
                            .displayPhotoWithFallback(avatarView,currentUser.getUsername(),
                                    fileName);
                }
            }
            if(!TextUtils.isEmpty(currentUser.getOwnname())){
                String ownname = currentUser.getOwnname();
                // The first two characters are a prefix kept apart from the editable number
                ownnamePrefix = ownname.substring(0,2);
                // Assumes the stored ownname has at least two characters. Only the part after the
                // prefix is shown for editing.
                String privateNo = ownname.substring(2, ownname.length());
                privateNoEditText.setText(privateNo);

            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * On success the sent ownname is copied into the current user, which stays the current user.
     * The activity then closes. A failed result leaves the screen open and shows
     * no message.
     */
    public void updatePrivateNo(final UserBean user){
        addHttpHandler(LogicHttpImpl.create(getActivity()).updateUserInfo(user, false, new IInterFace.IExcuteResultLisenter() {
            @Override
            public void getResult(boolean result) {
                if(result){
                    currentUser.setOwnname(user.getOwnname());
                    MainApplication.getInstance().setCurrentUser(currentUser);
                    getActivity().finish();
                    // The toast uses the application context, so it can still appear after the
                    // activity has been asked to finish.
                    ToastUtils.showLengthLong(mApplicationContext,"修改成功");
                }
            }
        }));
    }

    /**
     * On success the sent bean becomes the app-wide current user; the nickname path passes
     * currentUser itself. A failed result leaves the screen open and shows no message.
     */
    public void updateNickName(final UserBean user){
        addHttpHandler(LogicHttpImpl.create(getActivity()).updateUserInfo(user, false, new IInterFace.IExcuteResultLisenter() {
            @Override
            public void getResult(boolean result) {
                if(result){
                    MainApplication.getInstance().setCurrentUser(user);
                    getActivity().finish();
                    ToastUtils.showLengthLong(mApplicationContext,"修改成功");
                }
            }
        }));
    }
}
