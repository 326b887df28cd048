package com.ralrimex.workgroup.baselibrary.message.fragment;

import android.os.Bundle;

import com.ralrimex.workgroup.baselibrary.message.util.SendMessageUtil;
import com.ralrimex.workgroup.customer.fragment.SchemeConfirmChatFragment;

import debug.BaseApplication;

/**
 * Chat with an approver, opened with a request ("tonumber" the approver, "toname" the title,
 * "extendtype" and the request's JSON "msg"). On start it sends the request as an extended
 * message of that type, as the scheme confirmation chat sends its scheme.
 */
public class ExtendMessageChattingFragment extends SchemeConfirmChatFragment {
    private String toNumber;
    private String toName;
    private boolean sent;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        super.initDataWhenOnCreate(savedInstanceState);
        toNumber = getArguments().getString("tonumber");
        toName = getArguments().getString("toname");
        if (savedInstanceState != null) {
            sent = savedInstanceState.getBoolean("extend_message_sent", false);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("extend_message_sent", sent);
    }

    @Override
    protected String getTargetNumber() {
        return toNumber;
    }

    @Override
    protected String initInputBox() {
        return toName;
    }

    /** Sends once, when the chat is first resumed: by then it is registered to show the row it sends. */
    @Override
    public void onResume() {
        super.onResume();
        if (sent || BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        sent = true;
        SendMessageUtil.getInstance(getActivity()).sendExtendMessage(toNumber,
                getArguments().getString("extendtype"), 0, getArguments().getString("msg"), true,
                chatAccount, null);
    }
}
