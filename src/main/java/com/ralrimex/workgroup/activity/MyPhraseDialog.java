/*
 * Shows a dialog-styled screen where the user edits saved info phrases and their own profile
 * fields. onCreate loads the phrases from CaptionBeanDao, drops the free-text "编辑短语" entry, fills
 * profile-backed entries from the current user, and hands the list to MyInfoEditTextView. On
 * confirm, the edited list is read back, a new free phrase is inserted if one was typed, and the
 * bank-card entry's content is rebuilt. Everything is then written back to the DAO and broadcast
 * locally. Finally the edited user profile is posted to the server, and the screen closes once a
 * reply parses.
 */
package com.ralrimex.workgroup.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.http.logic.HttpPostManager;
import com.ralrimex.apkplug.common.view.TopBar;
import com.ralrimex.apkplug.dialog.ProgressDialog;
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.beans.MyInfoPhrase;
import com.ralrimex.workgroup.baselibrary.beans.PhraseBean;
import com.ralrimex.workgroup.baselibrary.message.dao.CaptionBeanDao;
import com.ralrimex.workgroup.baselibrary.user.Base64JsonCodec;
import com.ralrimex.workgroup.baselibrary.user.Msg;
import com.ralrimex.workgroup.baselibrary.util.NetUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.im.beans.UserBean;
import com.ralrimex.workgroup.views.MyInfoEditTextView;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;
import debug.MainApplication;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyPhraseDialog extends BaseActivity implements View.OnClickListener {

    private MyInfoEditTextView phraseListView;
    private List<MyInfoPhrase> phraseList;
    private TextView topBarView, cancelView, confirmView;
    /**
     * Kept for the activity's lifetime, so repeated saves reuse one progress dialog instead of
     * creating a new one each time.
     */
    ProgressHelper progressHelper = new ProgressHelper();
    private CaptionBeanDao captionDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first launch the activity closes right away, before any layout or DAO work is done.
        if(BaseApplication.getInstance().isFirstLaunch()) {
            finish();
            return;
        }
        View rootView = setBodyLayout(R.layout.wc_activity_my_phrase_dialog);
        getTopBar().setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_GONE_STYLE);

        // The flag defaults to false. When true, both the custom top bar view and the base TopBar
        // turn orange, and the flag is also passed to the list view's initView.
        boolean isWorkgroup = getIntent().getBooleanExtra("isWorkgroup", false);
        topBarView = (TextView)rootView.findViewById(R.id.top_bar);
        if(isWorkgroup){
            topBarView.setBackgroundColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
            getTopBar().setTopBarBackgroundColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
        }
        cancelView = (TextView)rootView.findViewById(R.id.myphrase_cancel);
        confirmView = (TextView)rootView.findViewById(R.id.myphrase_confirm);
        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        phraseListView = (MyInfoEditTextView)rootView.findViewById(R.id.myphrase_lv);
        phraseListView.initView(this, isWorkgroup);

        captionDao = CaptionBeanDao.getInstance(MainApplication.getContext());
        phraseList = captionDao.queryAllMyInfoPhrase();
        // Drops the first entry whose name contains "编辑短语". The break straight after remove means
        // the for-each iterator is never advanced past the change.
        for (MyInfoPhrase item : phraseList){
            if(item.getName() != null && item.getName().contains("编辑短语")){
                phraseList.remove(item);
                break;
            }
        }
        // Only entries with a non-empty name reach fillPhraseContent, which calls
        // getName().contains and so needs a non-null name.
        for (MyInfoPhrase item : phraseList){
            if(!TextUtils.isEmpty(item.getName())){
                fillPhraseContent(item);
            }
        }
        phraseListView.setList(phraseList);

    }

    /**
     * The name is tested against localized labels in a fixed order, and the first label it
     * contains wins. The matching user field is copied into the content only when non-empty, so an
     * empty profile value keeps the stored content. With no current user, nothing changes.
     * Example: a name containing the email label gets self.getEmail(), while the phone label takes
     * the username.
     */
    private void fillPhraseContent(MyInfoPhrase item) {
        UserBean self = MainApplication.getInstance().getCurrentUser();
        if(self == null) return;
        if(item.getName().contains(ResourceUtil.getStringById(com.zenralia.phone.R.string.people_my_email))){
            if(StringUtil.isNotEmpty(self.getEmail())){
                item.setContent(self.getEmail());
            }
        }else if(item.getName().contains(ResourceUtil.getStringById(com.zenralia.phone.R.string.people_my_adress))){
            if(StringUtil.isNotEmpty(self.getAddress())){
                item.setContent(self.getAddress());
            }
        }else if(item.getName().contains(ResourceUtil.getStringById(com.zenralia.phone.R.string.people_my_company))){
            if(StringUtil.isNotEmpty(self.getOrganization())){
                item.setContent(self.getOrganization());
            }
        }else if(item.getName().contains(ResourceUtil.getStringById(com.zenralia.phone.R.string.people_my_wechat))){
            if(StringUtil.isNotEmpty(self.getWechat())){
                item.setContent(self.getWechat());
            }
        }else if(item.getName().contains(ResourceUtil.getStringById(com.zenralia.phone.R.string.people_my_QQ))){
            if(StringUtil.isNotEmpty(self.getQq())){
                item.setContent(self.getQq());
            }
        }else if(item.getName().contains(ResourceUtil.getStringById(com.zenralia.phone.R.string.people_my_duty))){
            if(StringUtil.isNotEmpty(self.getPosition())){
                item.setContent(self.getPosition());
            }
        }else if(item.getName().contains(ResourceUtil.getStringById(com.zenralia.phone.R.string.people_my_phone))){
            if(StringUtil.isNotEmpty(self.getUsername())){
                item.setContent(self.getUsername());
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cancel closes the screen without saving anything and then hides the soft keyboard.
        if (id == R.id.myphrase_cancel) {
                finish();
                hideInputMethod(v);
        } else if (id == R.id.myphrase_confirm) {
                hideInputMethod(v);
                // Stays "" when no edit entry is found or its content is empty, and that value is
                // still passed to queryByContent below.
                String phrase = "";
                phraseList = phraseListView.getList();
                // The edit entry's typed content, if non-empty, is inserted as a new phrase. The
                // entry is then removed, so it is not stored along with the info phrases by
                // updateAllMyInfoPhrase.
                for (MyInfoPhrase item : phraseList){
                    if(item.getName() != null && item.getName().contains("编辑短语")){
                        phrase = item.getContent();
                        if(phrase != null && !phrase.equals("")){
                            captionDao.insert(phrase);
                        }
                        phraseList.remove(item);
                        break;
                    }else {
                        if(item.getName() != null && item.getName().equals("")){
                        }

                    }
                }
                // Rebuilds the first bank-card entry's content from card id, holder name and bank,
                // skipping null or empty parts. Example: id "6222", name "X", empty bank gives
                // "6222 开户名：X". With no id the text starts with a space.
                for (MyInfoPhrase item : phraseList){
                    if(item.getName() != null && item.getName().contains("我的银行卡")){
                        String mark = "";
                        if(item.getCartId() != null && !item.getCartId().equals("")){
                            mark = mark + item.getCartId();
                        }
                        if(item.getCardname() != null && !item.getCardname().equals("")){
                            mark = mark + " 开户名：" + item.getCardname();
                        }
                        if(item.getCardbank() != null && !item.getCardbank().equals("")){
                            mark = mark + " 开户行：" + item.getCardbank();
                        }
                        item.setContent(mark);
                        break;
                    }
                }
                // The list is persisted first, and then the phrase is looked up, so receivers get
                // the stored PhraseBean for the typed text.
                captionDao.updateAllMyInfoPhrase(phraseList);
                PhraseBean bean = captionDao.queryByContent(phrase);
                // Sent through LocalBroadcastManager, so only in-process receivers of
                // "PhraseAddAndUpdateListViewData" see it. The list goes in as Serializable, so
                // its runtime class must implement Serializable or the cast throws.
                Intent intent = new Intent();
                intent.setAction("PhraseAddAndUpdateListViewData");
                Bundle bundle = new Bundle();
                bundle.putSerializable("PhraseBean",bean);//序列化
                intent.putExtra("bundle",bundle);
                intent.putExtra("list",(Serializable) phraseList);
                LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(MainApplication.getContext());
                localBroadcastManager.sendBroadcast(intent);

                // saveUserContent must run before getSaveUserBean so the returned bean holds the
                // edited profile fields.
                phraseListView.saveUserContent();
                UserBean bean1 = phraseListView.getSaveUserBean();
                saveUserInfo(bean1);
        }
    }

    /**
     * 保存个人信息
     */
    private void saveUserInfo(final UserBean bean1) {
        // A network state other than 0 counts as connected. When it is 0, nothing is sent, no
        // message is shown and the screen stays open.
        Context context = MainApplication.getContext();
        if(NetUtil.getNetworkState(context) != 0) {
            JSONObject reqObj = new JSONObject();
            try {
                // The user bean is the single parameter of an updateUser call. The whole Msg is
                // Base64JsonCodec-encoded under the "json" key. If that put fails, the body posted
                // is just "{}".
                Msg msg = new Msg("xxtx_reg", "userinfoWebService", "updateUser");
                msg.getParaList().add(bean1);
                reqObj.put("json", (Object) Base64JsonCodec.encode(msg));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RequestParams params2 = new RequestParams(HttpPostManager.HOST_POST);
            params2.setBodyContent(reqObj.toString());
            progressHelper.showProgress(this);
            x.http().post(params2, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    progressHelper.hideProgress();
                    JSONObject jsonResult = null;
                    try {
                        jsonResult = new JSONObject(result);
                        // The decoded reply code 1 means the server accepted the update, and only
                        // then is the local copy of the user replaced. Any other code still closes
                        // the screen.
                        int code = Base64JsonCodec.decode(jsonResult).getInt("code");
                        if (code == 1) {
                            // 更新本地保存的用户信息
                            MainApplication.getInstance().saveUser(bean1);
                        }
                        finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showToast(R.string.people_save_to_file_error, false);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // On a network error the progress is hidden and the same save-error toast is
                    // shown. The screen stays open.
                    progressHelper.hideProgress();
                    showToast(R.string.people_save_to_file_error, false);
                }

                @Override
                public void onCancelled(CancelledException cex) {
                    progressHelper.hideProgress();
                }

                @Override
                public void onFinished() {
                }
            });
        }
    }

    /**
     * Creates its ProgressDialog lazily on the first show and re-shows that same instance
     * afterwards. hideProgress cancels only a dialog that is showing and ignores any exception
     * that cancel throws.
     */
    static class ProgressHelper{
        ProgressDialog progressDialog;
        void showProgress(Context context){
            if(progressDialog == null){
                progressDialog = ProgressDialog.show(context, null , context.getString(R.string.people_contacts_saving_people));
            }else{
                progressDialog.show();
            }
        }

        void hideProgress(){
            if (progressDialog != null && progressDialog.isShowing()) {
                try {
                    progressDialog.cancel();
                }catch (Exception e){

                }
            }
        }
    }

}
