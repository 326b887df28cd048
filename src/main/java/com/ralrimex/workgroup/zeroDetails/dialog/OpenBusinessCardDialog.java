/*
 * Shows a dialog at the bottom of the screen for opening a card for username. It offers a login
 * password (icode) and, in aiMallMode, a card id. onCreate starts two asynchronous requests that
 * fill the shared fields icode and cardId. The click handlers read these fields, so until the
 * replies arrive they see null and -1. Confirm either shares a path built from cardId, or copies
 * icode and opens WeChat.
 */
package com.ralrimex.workgroup.zeroDetails.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenralia.phone.R;
import com.ralrimex.workgroup.retrofitUtil.RetrofitNetHttpRequest;
import com.ralrimex.workgroup.retrofitUtil.RetrofitPubHttpRequest;
import com.ralrimex.workgroup.retrofitUtil.Utrls.JsonUtrls;
import com.ralrimex.workgroup.retrofitUtil.Utrls.ToastUtils;
import com.ralrimex.workgroup.retrofitUtil.error.ApiException;
import com.ralrimex.workgroup.retrofitUtil.module.RequestModule;
import com.ralrimex.workgroup.retrofitUtil.module.RequestNetModule;
import com.ralrimex.workgroup.retrofitUtil.response.ICallBack;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.utils.ShareUtils;
import com.ralrimex.workgroup.zeroDetails.entity.OpenCard;
import com.ralrimex.workgroup.zeroDetails.utrls.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public class OpenBusinessCardDialog extends Dialog {
    private Activity activity;
    /**
     * icode stays null until requestIcode succeeds, and becomes "" when the reply holds no usable
     * value.
     */
    private String username,icode;

    private TextView hintTitleView, hintContentView, leftButtonView, rightButtonView, cancelView, confirmView;
    /**
     * -1 marks the card id as not loaded yet. onConfirmClicked refuses to share while it is still
     * -1.
     */
    private int cardId=-1;
    /**
     * Chooses which branch onConfirmClicked takes and whether requestCardInfo runs at all.
     */
    private boolean aiMallMode;
    /**
     * Called only on the non-aiMallMode confirm path, after the copy and the app launch and before
     * dismiss.
     */
    private View.OnClickListener clickListener;

    public OpenBusinessCardDialog(@NonNull Activity activity, String username, boolean aiMallMode, @NonNull View.OnClickListener clickListener) {
        super(activity, R.style.MapShowDialogStyle);
        this.activity = activity;
        this.username = username;
        this.aiMallMode = aiMallMode;
        this.clickListener = clickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.ralrimex.wq.message.R.layout.dialog_open_business_card);
        // Throws NullPointerException if the dialog has no window.
        Objects.requireNonNull(getWindow()).setGravity(Gravity.BOTTOM);
        hintTitleView = findViewById(com.ralrimex.wq.message.R.id.hint_title);
        hintContentView = findViewById(R.id.hint_content);
        leftButtonView = findViewById(R.id.dialog_left);
        rightButtonView = findViewById(R.id.dialog_right);
        cancelView = findViewById(com.ralrimex.wq.message.R.id.reward_cancel);
        confirmView = findViewById(com.ralrimex.wq.message.R.id.reward_confirm);
        ImageView closeView = findViewById(R.id.close_view);

        // icode has not been fetched yet at this point; onSuccess in requestIcode sets this label
        // again once the reply arrives.
        leftButtonView.setText(getContext().getResources().getString(com.ralrimex.wq.message.R.string.login_password, icode));
        cancelView.setOnClickListener(this::onCancelClicked);
        closeView.setOnClickListener(this::onCloseClicked);
        rightButtonView.setOnClickListener(this::onCopyClicked);
        confirmView.setOnClickListener(this::onConfirmClicked);

        // Both requests start on every onCreate, and their callbacks write the fields later.
        requestIcode();
        if(aiMallMode){
            requestCardInfo(username);
        }
    }

    /**
     * Cancel and close both only dismiss, without calling clickListener.
     */
    private void onCancelClicked(View view) {
        dismiss();
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    private void onCopyClicked(View view) {
        // Copies icode only once the request has filled it with a non-empty value.
        if (StringUtils.isEmpty(icode)) {
            ToastUtils.showShort(activity, "密码为空，请联系示例客服");
            return;
        }
        NavigateUtil.copy(getContext(), icode);
        ToastUtils.showShort(activity, "已复制密码");
    }

    private void onConfirmClicked(View view) {
        // Example: with cardId 42 this shares "pages/card/card?cardId=42&Userid=0".
        if(aiMallMode){
            if(cardId==-1){
                ToastUtils.showShort(getContext(), "开通AI商城有误，请重试或联系示例客服");
                return;
            }
            ShareUtils.shareWx(getContext(), "pages/card/card?cardId="+cardId+"&Userid=0");
        }else {
            // Outside aiMallMode the password must be loaded first; after that the toast, copy,
            // app launch, callback and dismiss run in that order.
            if (StringUtils.isEmpty(icode)) {
                ToastUtils.showShort(activity, "密码为空，请联系示例客服");
                return;
            }else {
                ToastUtils.showShort(activity, "请在微信搜索公众号示例CRM");
                NavigateUtil.copy(getContext(), icode);
                NavigateUtil.startWechatApplication(getContext());
                if (null != clickListener) {
                    clickListener.onClick(view);
                }
                dismiss();
            }
        }
    }

    /**
     * 获取icode
     */
    private void requestIcode() {
        Map<String, String> mParams = new HashMap<>();
        // The request carries a single parameter, username, wrapped by JsonUtrls.toBase64Json
        // together with the service and method names.
        mParams.put("username", username);
        String query = JsonUtrls.toBase64Json("xxtx_wc", "userWebService", "queryIcode", mParams);
        RequestModule.getInstance().baseRequest(RetrofitPubHttpRequest.getInstance().getRequest().queryIcode(query), new ICallBack<List<OpenCard>>() {
            @Override
            public void onSuccess(List<OpenCard> list) {
                // Only the first entry of the list is read. A null or empty list leaves icode
                // unchanged.
                if (null != list&&list.size()>0) {
                    icode = list.get(0).getIcode();
                }
                // Turns a null or empty icode into "", so the label and the isEmpty checks see an
                // empty string.
                if (StringUtils.isEmpty(icode)) {
                    icode = "";
                }
                leftButtonView.setText(getContext().getResources().getString(com.ralrimex.wq.message.R.string.login_password, icode));
            }

            // On failure icode keeps its current value, so copy and confirm show the
            // empty-password toast while it is still null.
            @Override
            public void onFail(@NotNull ApiException e) {

            }
        });
    }

    /**
     * The argument passed from onCreate is username.
     */
    private void requestCardInfo(String id){
        RequestNetModule.getInstance().baseRequest(RetrofitNetHttpRequest.getInstance().getRequest().getPersonal(id), new ICallBack<OpenCard>() {
            @Override
            public void onSuccess(OpenCard card) {
                // A null reply leaves cardId at -1, so confirm keeps showing the retry toast.
                if (card==null) return;
                cardId = card.getCardId();
            }

            @Override
            public void onFail(@NotNull ApiException e) {

            }
        });
    }
}
