/*
 * Chat fragment for a single conversation whose parameters come from the host activity's intent.
 * initDataWhenOnCreate reads the target number, name, chat type, contact id and the iswechatfuns
 * flag, and the ChattingFragment hooks return these fields. The remaining hooks get fixed answers:
 * no search mode, events hidden, no extend filter, no hidden type, and no header or empty view. On
 * refreshData it closes the chat when no number was given; otherwise it turns off parts of the
 * shared ChatListConfig based on the number, the flag and the account's authority.
 */
package com.ralrimex.workgroup.message.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.cache.MemberCache;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.message.dao.ContactDao;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.message.base.ChatListConfig;

import debug.BaseApplication;

public class NormalChattingFragment extends ChattingFragment {

    private String phoneNumber;
    private String contactName;
    /**
     * Taken from the chattype extra, 0 when the extra is absent, and returned to getLayoutId
     * through buildCommonFunctionOptions.
     */
    private int chatType2;
    private String contactId;
    private boolean wechatFuns;

    @Override
    protected String getSessionId() {
        return contactId;
    }

    @Override
    protected boolean isGroupChat() {
      return wechatFuns;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
    }

    private void readChatArguments() {
        Intent intent = getActivity().getIntent();
        phoneNumber = intent.getStringExtra("tonumber");
        contactName = intent.getStringExtra("toname");
        chatType2 = intent.getIntExtra("chattype", 0);
        contactId = intent.getStringExtra("tcid");
        // Looks the name up by phone only when the intent gave a number but no name; initInputBox
        // tries again later with more sources.
        if (TextUtils.isEmpty(contactName) && !TextUtils.isEmpty(phoneNumber)) {
            contactName = ContactDao.getIntance(getActivity()).getContactNameByPhone(phoneNumber);
        }
        // Also answers isGroupChat, besides hiding the input box and bottom view in
        // readIntentExtras.
        wechatFuns = intent.getBooleanExtra("iswechatfuns", false);
    }

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        super.initDataWhenOnCreate(savedInstanceState);
        readChatArguments();

    }

    @Override
    protected String getTargetNumber() {
        return phoneNumber;
    }

    @Override
    protected int buildCommonFunctionOptions() {
        return chatType2;
    }

    @Override
    protected String initInputBox() {
        // Resolves the name in order: the intent's name, then ContactDao by phone, then the
        // MemberCache member's name, and finally the number itself. The result is kept in
        // contactName, so later calls skip the lookups. For example, a number with no contact and
        // no member gives the number as the name.
        if (StringUtil.isEmpty(contactName)) {
            String name = ContactDao.getIntance(getContext()).getContactNameByPhone(phoneNumber);
            if (StringUtil.isEmpty(name)) {
                MemberBean memberBean = MemberCache.getInstance().getMemberBean(phoneNumber);
                if (memberBean != null)
                    contactName = memberBean.getName();
                else
                    contactName = phoneNumber;
            }else {
                contactName = name;
            }
        }
        return contactName;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 标识处理
     */
    @Override
    protected void readIntentExtras() {
        // 如果没有设置电话号码，关闭当前Activity
        if (TextUtils.isEmpty(phoneNumber)) {
            // The activity's back handling asks this fragment's handleBackPressed before it
            // closes.
            getActivity().onBackPressed();
        } else {
            // The literal "NOTIFYMESSAGE" in place of a number hides both the input box and the
            // head view.
            if (phoneNumber.equals("NOTIFYMESSAGE")) {
                ChatListConfig.getInstance().setInputBoxVisible(false);
                ChatListConfig.getInstance().setHeadViewVisible(false);
            }
            if (wechatFuns) {
                ChatListConfig.getInstance().setInputBoxVisible(false);
                ChatListConfig.getInstance().setButtomViewVisible(false);
            }
            // 没有权限101时隐藏输入框
            if (AuthorityManager.getInstance().getMyAuthorityBean(101) == null) {
                ChatListConfig.getInstance().setInputBoxVisible(false);
            }
        }

    }

    @Override
    protected boolean initWebOnlineCheck() {
        return false;
    }

    @Override
    protected String refreshChatConfig() {
        return null;
    }

    @Override
    protected boolean initViews() {
        return true;
    }

    @Override
    protected View initAudioModeView() {
        return null;
    }

    @Override

    protected View initRecyclerView() {
        return null;
    }

    @Override

    protected boolean updateUnreadHint() {
        return false;
    }

}
