/*
 * Opens a one-to-one chat with a marketing scheme's approver and sends the scheme once as a JSON
 * extended message of type ConsumerSchemaApply. The approver comes from the scheme argument, or
 * from the current company's responsible person when there is none. The approver is the chat
 * target, and the company cid is the session id. The input box is hidden, and the remaining hooks
 * return fixed values.
 */
package com.ralrimex.workgroup.customer.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.message.util.SendMessageUtil;
import com.ralrimex.workgroup.baselibrary.user.JsonBuilder;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.customer.beans.MaketingSchemeDetailBean;
import com.ralrimex.workgroup.manager.InitDataUtil;
import com.ralrimex.workgroup.message.base.ChatListConfig;
import com.ralrimex.workgroup.message.fragment.ChattingFragment;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

public class SchemeConfirmChatFragment extends ChattingFragment{
    private CompanyBean company;
    private String approver;
    private Bundle arguments;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        super.initDataWhenOnCreate(savedInstanceState);
        arguments = this.getArguments();
        // company comes from InitDataUtil rather than from the arguments. It is needed for both
        // the fallback approver and the session id.
        this.company = InitDataUtil.getInstance().getCurrentCompanyBean();
        MaketingSchemeDetailBean scheme = (MaketingSchemeDetailBean) arguments.getSerializable("scheme_goods_bean");
        // A missing scheme and a scheme with an empty approver both fall back to the company's
        // responsible person.
        if(scheme != null){
            this.approver = scheme.getApprover();
            if(TextUtils.isEmpty(approver)){
                approver = company.getResponsible();
            }
        }else{
            approver = company.getResponsible();
        }
    }

    @Override
    protected String getSessionId() {
        return company.getCid();
    }

    @Override
    protected String refreshChatConfig() {
        return null;
    }

    @Override
    protected String getTargetNumber() {
        return approver;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On first launch the fragment neither refreshes the config nor sends anything.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }

        if (arguments != null) {
            ChatListConfig.getInstance().refreshPhone();
            MaketingSchemeDetailBean scheme = (MaketingSchemeDetailBean) arguments
                    .getSerializable("scheme_goods_bean");
            if (scheme != null && !arguments.getBoolean("scheme_message_sent", false)) {
                // The whole scheme bean is serialized to JSON as the message body. A message is
                // sent once; the flag kept in the arguments survives recreation.
                arguments.putBoolean("scheme_message_sent", true);
                String content = JsonBuilder.valueToJson(scheme);
                LogUtil.d("jsons", content);
                // The message goes to the approver from chatAccount, which is inherited from
                // ChattingFragment. The flag is set before this call, so this fragment does not
                // send again if the send fails.
                SendMessageUtil.getInstance(getActivity()).sendExtendMessage(approver,
                        "ConsumerSchemaApply", 0, content, true,
                        chatAccount, null);
            }
        }
    }

    @Override
    protected String initInputBox() {
        return ResourceUtil.getStringById(R.string.scheme_chat);
    }

    @Override
    protected void readIntentExtras() {
        // Reading extras here only hides the input box in the shared ChatListConfig.
        ChatListConfig.getInstance().setInputBoxVisible(false);
    }

    @Override
    protected View initRecyclerView() {
        return null;
    }

    @Override
    protected View initAudioModeView() {
        return null;
    }

    @Override
    protected int buildCommonFunctionOptions() {
        return 0;
    }

    @Override
    protected boolean initWebOnlineCheck() {
        return false;
    }

    @Override
    protected boolean updateUnreadHint() {
        return true;
    }

    @Override
    protected boolean initViews() {
        return false;
    }

    @Override
    protected boolean isGroupChat() {
        return false;
    }


}
