/*
 * Screen where the current member sets up a paid contact entry: a name, the wechat field, a
 * description of what they do, a recorded voice clip, and an on/off state shown by whetherOpenImg.
 * initView fills four pricing rule lines from intent extras. It then calls loadPayToMeStatus,
 * which asks the server whether an entry exists and, if so, loads it into the fields and the voice
 * view. Saving first runs an address search, whose province, city and area feed saveInfo, which
 * inserts or updates depending on exists. The saved, voiceChanged, voiceMemo and payToMeBean
 * fields are shared by the edit watchers, the voice callbacks and hasUnsavedChanges, which puts a
 * save-or-discard prompt in front of leaving the screen.
 */
package com.ralrimex.workgroup.me.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrimex.apkplug.common.view.PopupMenu;
import com.ralrimex.apkplug.menu.MenuHelper;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.RecordVoiceUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.baselibrary.view.PlayVoiceView;
import com.ralrimex.workgroup.baselibrary.view.RecordDiallog;
import com.ralrimex.workgroup.beans.ConsumerMemoBean;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.im.beans.UserBean;
import com.ralrimex.workgroup.me.model.PayContactMe;
import com.ralrimex.workgroup.retrofitUtil.RetrofitHttpRequest;
import com.ralrimex.workgroup.retrofitUtil.Utrls.JsonUtrls;
import com.ralrimex.workgroup.retrofitUtil.base.BaseRequest;
import com.ralrimex.workgroup.retrofitUtil.error.ApiException;
import com.ralrimex.workgroup.retrofitUtil.module.RequestModule;
import com.ralrimex.workgroup.retrofitUtil.module.RequestTotalModule;
import com.ralrimex.workgroup.retrofitUtil.response.ICallBack;
import com.ralrimex.workgroup.retrofitUtil.response.ICallTotalBack;
import com.ralrimex.workgroup.retrofitUtil.response.Response;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.zeroDetails.Listener.MsgDialogListener;
import com.ralrimex.workgroup.zeroDetails.base.FromBaseActivity;
import com.ralrimex.workgroup.zeroDetails.dialog.PromptPopupMsgDialog;
import com.ralrimex.workgroup.zeroDetails.utrls.ActivityLauncher;
import com.ralrimex.workgroup.zeroDetails.utrls.BigDecimalUtil;
import com.ralrimex.workgroup.zeroDetails.utrls.SearchAddresUtrls;
import com.ralrimex.workgroup.zeroDetails.utrls.SpannableStringUtrls;
import com.ralrimex.workgroup.zeroDetails.utrls.StringUtils;
import com.ralrimex.wq.message.R;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import debug.BaseApplication;
import debug.MainApplication;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class PayContactMeActivity extends FromBaseActivity {

    /**
     * Four rule lines filled in initView, each with one amount highlighted in color_00c6c3.
     */
    @BindView(R.id.pay_title)
    TextView payTitle;
    @BindView(R.id.pay_title2)
    TextView payTitle2;
    @BindView(R.id.pay_title3)
    TextView payTitle3;
    @BindView(R.id.pay_title4)
    TextView payTitle4;
    /**
     * Its selected state mirrors the server status, where selected means status "1". A tap does
     * not set it; it is flipped only after a toggle save succeeds, or set when the stored status
     * loads.
     */
    @BindView(R.id.whether_open_img)
    ImageView whetherOpenImg;
    @BindView(R.id.your_wechat_edit)
    EditText yourWechatEdit;
    @BindView(R.id.your_name_edit)
    EditText yourNameEdit;
    @BindView(R.id.your_doing_what_edit)
    EditText yourDoingWhatEdit;
    @BindView(R.id.your_partner_layout)
    RelativeLayout yourPartnerLayout;

    @Override
    protected int layoutResID() {
        return R.layout.activity_pay_contact_me;
    }

    @Override
    public void initView() {
        setIsViewHeadline(true);
        setTitleLeftViewTxt("设置付费联系我");
        baseTitleView.setTitleLeftViewColor(com.zenralia.phone.R.color.color_00c6c3);
        // Cached member; saveInfo and loadPayToMeStatus fetch it again from PersonInfoManager if
        // it is still null.
        member = PersonInfoManager.getInstance().getMemberBean();

        Intent intent = getIntent();
        // Amounts arrive as float extras that default to 0 when absent, and pass through
        // BigDecimalUtil.subZeroAndDot before being placed in the rule strings. The two run counts
        // are plain ints and also default to 0.
        String countTotal = BigDecimalUtil.subZeroAndDot(intent.getFloatExtra("countTotal", 0f));
        String priceCount = BigDecimalUtil.subZeroAndDot(intent.getFloatExtra("priceCount", 0f));
        int priceCountRun = intent.getIntExtra("priceCountRun", 0);
        int priceCustomernumRun = intent.getIntExtra("priceCustomernumRun", 0);
        String priceCustomernum = BigDecimalUtil.subZeroAndDot(intent.getFloatExtra("priceCustomernum", 0f));
        String p1 = getResources().
                getString(R.string.pay_contact_me_calculation_rules1, countTotal + "");
        String p2 = getResources().
                getString(R.string.pay_contact_me_calculation_rules2,
                        priceCustomernumRun + "", priceCustomernum + "");
        String p3 = getResources().
                getString(R.string.pay_contact_me_calculation_rules3,
                        priceCountRun + "", priceCount + "");
        String p4 = getResources().
                getString(R.string.pay_contact_me_calculation_rules4,
                        priceCustomernum + "", priceCount + "", countTotal + "");
        // These are the substrings handed to fil1Color for highlighting. The first wraps the total
        // in ¥ and 元; the others only append 元.
        String countTotal1 = "¥" + countTotal + "元";
        String priceCustomernum1 = priceCustomernum + "元";
        String priceCount1 = priceCount + "元";
        String countTotal2 = countTotal + "元";
        payTitle.setText(SpannableStringUtrls.getInstance().fil1Color(p1, countTotal1, com.zenralia.phone.R.color.color_00c6c3, this));
        payTitle2.setText(SpannableStringUtrls.getInstance().fil1Color(p2, priceCustomernum1, com.zenralia.phone.R.color.color_00c6c3, this));
        payTitle3.setText(SpannableStringUtrls.getInstance().fil1Color(p3, priceCount1, com.zenralia.phone.R.color.color_00c6c3, this));
        payTitle4.setText(SpannableStringUtrls.getInstance().fil1Color(p4, countTotal2, com.zenralia.phone.R.color.color_00c6c3, this));

        // The player starts with no clip. initVoiceView then turns it into a record/play control,
        // and loadPayToMeStatus may later replace the clip with the stored one.
        mVoiceView.init(this, null);
        initVoiceView();
        loadPayToMeStatus();
    }

    @Override
    public void loadData() {
    }

    @Override
    public void bindEvent() {
        // An edit to any of the three fields clears saved, so hasUnsavedChanges compares again
        // after a save. The setText calls in loadPayToMeStatus also trigger these watchers.
        yourDoingWhatEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                saved = false;
            }
        });
        yourNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                saved = false;
            }
        });
        yourWechatEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                saved = false;
            }
        });
    }

    @OnClick({R.id.whether_open_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.whether_open_layout:
                // A search still held from before is cancelled with cloneSearch before another is
                // started.
                if (addressSearch != null) {
                    addressSearch.cloneSearch();
                }
                addressSearch = new SearchAddresUtrls();
                // The member's own address is preferred; the selected branch's address is used
                // when it is empty.
                String address = member.getAddress();
                if (StringUtils.isEmpty(address)) {
                    address = ActivityLauncher.getSelectBranchSid().getAddress();
                }
                // A tap on the switch does not flip it here. The search result goes to
                // onAddressSelected, which saves with forPrompt false, and the image flips only
                // when that save succeeds.
                addressSearch.doSearchQuery(address, "", null, this, this::onAddressSelected);
                break;
            default:
                break;
        }
    }

    /**
     * Switch-tap path into saveInfo; forPrompt false makes it send the inverted status and stay on
     * screen.
     */
    private void onAddressSelected(String province, String city, String area, boolean result) {
        saveInfo(province, city, area, result, false);
    }

    /**
     * Validates the form, then posts it. Checks run in the order wechat, name, description, voice,
     * and the first empty one shows a toast and nothing is sent. forPrompt true is save-and-leave
     * from the exit prompt: the current switch state is sent and the screen closes on success.
     * forPrompt false is a switch tap: the opposite state is sent and the image flips on success.
     */
    private void saveInfo(String province, String city, String area, boolean result, boolean forPrompt) {
        String yourname = yourNameEdit.getText().toString();
        String yourwechat = yourWechatEdit.getText().toString();
        String yourDoingWhat = yourDoingWhatEdit.getText().toString();
        if (StringUtils.isEmpty(yourwechat)) {
            showToast("请输入您的微信");
        } else if (StringUtils.isEmpty(yourname)) {
            showToast("请输入您的姓名");
        } else if (StringUtils.isEmpty(yourDoingWhat)) {
            showToast("请输入您是做什么的");
        } else if (voiceMemo == null || StringUtils.isEmpty(voiceMemo.getMemourl())) {
            showToast("请输入您有哪些项目想找合作伙伴的录音");
        } else {
            if (member == null) {
                member = PersonInfoManager.getInstance().getMemberBean();
            }
            // The photo falls back from mini photo to full photo, then to the username, each time
            // the previous one is empty.
            UserBean userBean = MainApplication.getInstance().getCurrentUser();
            String phot = userBean.getMiniPhoto();
            if (StringUtil.isEmpty(phot))
                phot = userBean.getPhoto();
            if (StringUtil.isEmpty(phot))
                phot = member.getUsername();
            String address = member.getAddress();
            if (StringUtils.isEmpty(address)) {
                address = ActivityLauncher.getSelectBranchSid().getAddress();
            }
            Map<String, String> map = new HashMap();
            map.put("username", member.getUsername());
            map.put("name", yourname);
            map.put("wxno", yourwechat);
            map.put("voiceurl", voiceMemo.getMemourl());
            // Example: the switch is shown on (selected). Saving from the prompt sends "1".
            // Tapping the switch sends "0", and after success the image becomes unselected.
            if (forPrompt) {                       //保存资料
                map.put("status", whetherOpenImg.isSelected() ? "1" : "0");
            } else {                                    //开关
                map.put("status", whetherOpenImg.isSelected() ? "0" : "1");
            }
            map.put("phone", member.getUsername());
            map.put("photo", phot);
            map.put("memo", voiceMemo.getMemo());
            map.put("address", address);
            // Missing location parts are sent as empty strings rather than left out of the map.
            if (StringUtils.isEmpty(province)) {
                province = "";
            }
            map.put("province", province);
            if (StringUtils.isEmpty(city)) {
                city = "";
            }
            map.put("city", city);
            if (StringUtils.isEmpty(area)) {
                area = "";
            }
            map.put("area", area);
            map.put("working", yourDoingWhat);
            map.put("cid", member.getCid());
            map.put("companyname", ActivityLauncher.getSelectBranchSid().getName());
            // exists comes from loadPayToMeStatus. When it is true the entry is updated, with
            // payToMeBean's id added if a record was loaded.
            if (exists) {
                if (payToMeBean != null) {
                    map.put("id", payToMeBean.getId() + "");
                }
                // JsonUtrls.toBase64Json builds the request body from the service name, the method
                // name and the map. The same map serves insert and update; only the id differs.
                String json = JsonUtrls.toBase64Json("workcircle", "payToMeWebService", "updatePayToMe", map);
                RequestModule.getInstance().baseRequest(RetrofitHttpRequest.getInstance().getRequest()
                        .updatePayToMe(json), this, true, new ICallBack<List<PayContactMe>>() {
                    @Override
                    public void onSuccess(List<PayContactMe> data) {
                        // RESULT_OK tells the caller something was saved. saved is set before
                        // finishActivity so the unsaved-changes check lets the screen close
                        // instead of prompting again.
                        setResult(RESULT_OK);
                        showToast("修改成功");
                        saved = true;
                        if (forPrompt) {
                            finishActivity();
                        } else {
                            // Switch path: flip the image to match the status just sent.
                            whetherOpenImg.setSelected(!whetherOpenImg.isSelected());
                        }
                    }

                    @Override
                    public void onFail(@NotNull ApiException e) {

                    }
                });
            } else {
                String json = JsonUtrls.toBase64Json("workcircle", "payToMeWebService", "insertPayToMe", map);
                RequestModule.getInstance().baseRequest(RetrofitHttpRequest.getInstance().getRequest()
                        .insertPayToMe(json), this, true, new ICallBack<List<PayContactMe>>() {
                    @Override
                    public void onSuccess(List<PayContactMe> data) {
                        setResult(RESULT_OK);
                        showToast("修改成功");
                        saved = true;
                        // After the first insert, later saves on this screen go through
                        // updatePayToMe.
                        exists = true;
                        if (forPrompt) {
                            finishActivity();
                        } else {
                            whetherOpenImg.setSelected(!whetherOpenImg.isSelected());
                        }
                    }

                    @Override
                    public void onFail(@NotNull ApiException e) {

                    }
                });
            }

        }
    }

    /**
     * Entry loaded by getPayToMeStatus; it stays null until that request returns a record with a
     * payToMe part. It is the baseline hasUnsavedChanges compares the text fields against, and it
     * supplies the id for updates.
     */
    private PayContactMe payToMeBean;
    /**
     * Fetches the member's consumer memos and keeps those with memotype "2". One match loads that
     * clip into the player. Several matches make a click on the player open the member memo
     * screen. None, or an empty response, puts the player back into record mode through
     * initVoiceView.
     */
    private void loadConsumerMemo() {
        Map<String, String> map = new HashMap();
        map.put("cid", member.getCid());
        map.put("sid", member.getEoid());
        map.put("consumer", member.getUsername());
        String json = JsonUtrls.toBase64Json("xxtx_wc", "consumerMemoWebService", "selectConsumerMemo", map);
        RequestModule.getInstance().baseRequest(RetrofitHttpRequest.getInstance().getRequest()
                .selectConsumerMemo(json), this, true, new ICallBack<List<ConsumerMemoBean>>() {
            @Override
            public void onSuccess(List<ConsumerMemoBean> data) {
                if (data != null && data.size() > 0) {
                    memoList = new ArrayList<>();
                    for (ConsumerMemoBean tempBean : data) {
                        if ("2".equals(tempBean.getMemotype())) {
                            memoList.add(tempBean);
                        }
                    }
                    // Stops if the voice view is not bound.
                    if (mVoiceView == null)
                        return;
                    if (memoList != null && memoList.size() > 0) {
                        if (memoList.size() == 1) {
                            mVoiceView.setEnableBackGroud();
                            mVoiceView.init(PayContactMeActivity.this, memoList.get(0).getMemourl());
                        } else {
                            mVoiceView.setEnableBackGroud();
                            mVoiceView.setVisibility(View.VISIBLE);
                            mVoiceView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    NavigateUtil.startMemberMemoActivity(PayContactMeActivity.this, member, true);                        }
                            });
                        }
                    } else {
                        initVoiceView();
                    }
                } else {
                    initVoiceView();
                }
            }

            @Override
            public void onFail(@NotNull ApiException e) {

            }
        });
    }

    /**
     * Runs two chained requests. checkObjectIsExists sets exists from the first message, and
     * getPayToMeStatus runs only when that is true, to fetch the record. A false answer leaves the
     * fields as they are, and saveInfo will then insert.
     */
    private void loadPayToMeStatus() {
        if (member == null) {
            member = PersonInfoManager.getInstance().getMemberBean();
        }
        Map<String, String> map = new HashMap<>();
        map.put("cid", member.getCid());
        map.put("username", member.getUsername());
        String json = JsonUtrls.toBase64Json("workcircle", "payToMeWebService", "checkObjectIsExists", map);
        RequestTotalModule.getInstance().baseRequest(RetrofitHttpRequest.getInstance().getRequest().payToMeWebService(json),
                this, true, new ICallTotalBack<List<BaseRequest>>() {
                    @Override
                    public void onSuccess(Response<List<BaseRequest>> data) {
                        exists = data.getFirstMsg();
                        if (exists) {
                            Map<String, String> map = new HashMap<>();
                            map.put("cid", member.getCid());
                            map.put("username", member.getUsername());
                            String json = JsonUtrls.toBase64Json("workcircle", "payToMeWebService", "getPayToMeStatus", map);
                            RequestModule.getInstance().baseRequest(RetrofitHttpRequest.getInstance().getRequest().getPayToMeStatus(json), PayContactMeActivity.this, true, new ICallBack<List<PayContactMe>>() {
                                @Override
                                public void onSuccess(List<PayContactMe> data) {
                                    // No record, or a record without a payToMe part, shows the
                                    // switch off.
                                    if (data == null || data.size() == 0) {
                                        whetherOpenImg.setSelected(false);
                                    } else {
                                        payToMeBean = data.get(0).getPayToMe();
                                        if (payToMeBean == null) {
                                            whetherOpenImg.setSelected(false);
                                        } else {
                                            // Only status "1" counts as on; any other value,
                                            // including null, shows off.
                                            whetherOpenImg.setSelected("1".equals(payToMeBean.getStatus()));
                                            // Each field is filled only when the server value is
                                            // non-empty, and its cursor is moved to the end.
                                            if (!StringUtils.isEmpty(payToMeBean.getName())) {
                                                yourNameEdit.setText(payToMeBean.getName());
                                                yourNameEdit.setSelection(payToMeBean.getName().length());
                                            }
                                            if (!StringUtils.isEmpty(payToMeBean.getWxNo())) {
                                                yourWechatEdit.setText(payToMeBean.getWxNo());
                                                yourWechatEdit.setSelection(payToMeBean.getWxNo().length());
                                            }
                                            if (!StringUtils.isEmpty(payToMeBean.getWorking())) {
                                                yourDoingWhatEdit.setText(payToMeBean.getWorking());
                                                yourDoingWhatEdit.setSelection(payToMeBean.getWorking().length());
                                            }
                                            // Rebuilds voiceMemo from the stored voice url and
                                            // memo so saveInfo passes validation without recording
                                            // again. The time is stamped now, not taken from the
                                            // server.
                                            voiceMemo = new ConsumerMemoBean();
                                            voiceMemo.setMemotype("2");
                                            voiceMemo.setConsumer(member.getUsername());
                                            voiceMemo.setTime(DateUtil.getDateString(new Date(), "yyyy-MM-dd HH:mm:ss.SSS"));
                                            voiceMemo.setSid(member.getEoid());
                                            voiceMemo.setCid(member.getCid());
                                            voiceMemo.setMemourl(payToMeBean.getVoiceUrl());
                                            voiceMemo.setMemo(payToMeBean.getMemo());
                                            mVoiceView.setEnableBackGroud();
                                            mVoiceView.init(PayContactMeActivity.this, voiceMemo.getMemourl());
                                            // With hasVoice true, a click plays the clip instead
                                            // of starting a recording.
                                            hasVoice = true;
                                        }
                                    }
                                }

                                @Override
                                public void onFail(@NotNull ApiException e) {

                                }
                            });
                        }
                    }

                    @Override
                    public void onFail(@NotNull ApiException e) {

                    }
                });
    }

    /**
     * Puts the player in record mode: an unenabled background, clicks routed to onVoiceClick, and
     * a long press that opens the delete/re-record menu. onVoiceClick checks hasVoice on each
     * click, so one listener serves both recording and playback.
     */
    private void initVoiceView() {
        mVoiceView.setUnEnableBackGroud();
        mVoiceView.setVisibility(View.VISIBLE);
        mVoiceView.setPlayViewOnClickLisenter(this::onVoiceClick);
        mVoiceView.setOnLongClickLisenter(new PlayVoiceView.onPlayViewOnLongClickLisenter() {
            @Override
            public void onLongClick(View v) {
                showVoiceMenu(mVoiceView, new IPlayMenuListener() {
                    @Override
                    public void getRecall(String tempPath, long time, boolean isDelete) {
                        // Delete keeps the voiceMemo object but clears its url, which saveInfo
                        // treats as no recording.
                        if (isDelete) {
                            if (voiceMemo != null) {
                                voiceMemo.setMemourl(null);
                            }
                            mVoiceView.setUnEnableBackGroud();
                            hasVoice = false;
                        } else if (!TextUtils.isEmpty(tempPath)) {
                            hasVoice = true;
                            voiceMemo = new ConsumerMemoBean();
                            voiceMemo.setMemotype("2");
                            voiceMemo.setConsumer(member.getUsername());
                            voiceMemo.setTime(DateUtil.getDateString(new Date(), "yyyy-MM-dd HH:mm:ss.SSS"));
                            voiceMemo.setSid(member.getEoid());
                            voiceMemo.setCid(member.getCid());
                            voiceMemo.setMemourl(tempPath);
                            voiceMemo.setMemo(String.valueOf(time));
                            mVoiceView.setEnableBackGroud();
                            hasVoice = true;
                        }
                        // Both outcomes, even a re-record that returns an empty path, mark the
                        // voice as changed, so leaving prompts to save.
                        voiceChanged = true;
                        // Reloads the player with the current url, or with null after a delete.
                        mVoiceView.init(PayContactMeActivity.this, voiceMemo == null ? null : voiceMemo.getMemourl());
                    }
                });
            }
        });
    }

    /**
     * Plays when a clip is present; otherwise starts a recording whose result arrives in
     * onVoiceRecorded.
     */
    private void onVoiceClick(View v) {
        if (hasVoice) {
            mVoiceView.play();
        } else {
            RecordVoiceUtil.StartRecordNeedTime(this, member.getUsername(), this::onVoiceRecorded);
        }
    }

    /**
     * An empty path keeps the previous clip but still sets voiceChanged.
     */
    private void onVoiceRecorded(String tempPath, long time) {
        if (!TextUtils.isEmpty(tempPath)) {
            hasVoice = true;
            voiceMemo = new ConsumerMemoBean();
            voiceMemo.setMemotype("2");
            voiceMemo.setConsumer(member.getUsername());
            voiceMemo.setTime(DateUtil.getDateString(new Date(), "yyyy-MM-dd HH:mm:ss.SSS"));
            voiceMemo.setSid(member.getEoid());
            voiceMemo.setCid(member.getCid());
            voiceMemo.setMemourl(tempPath);
            voiceMemo.setMemo(String.valueOf(time));
            mVoiceView.setEnableBackGroud();
            mVoiceView.init(PayContactMeActivity.this, voiceMemo.getMemourl());
        }
        voiceChanged = true;
    }


    /**
     * Menu item ids are the string resource ids of their labels, and the switch below matches on
     * them. Delete calls the listener at once with a null path. Re-record starts a new recording
     * and passes its path and time on with isDelete false.
     */
    private void showVoiceMenu(PlayVoiceView mVoiceView, final IPlayMenuListener listener) {
        PopupMenu popupMenu = new PopupMenu(this);
        popupMenu.setView(mVoiceView);
        popupMenu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {

            @Override
            public boolean onMenuItemSelected(MenuItem item, MenuItem menuItem) {
                switch (item.getItemId()) {
                    case R.string.delete:
                        if (listener != null)
                            listener.getRecall(null, 0L, true);
                        break;
                    case R.string.rerecord:
                        RecordVoiceUtil.StartRecordNeedTime(PayContactMeActivity.this, member.getUsername(), new RecordDiallog.RecordLisenter() {

                            @Override
                            public void getResult(String tempPath, long time) {
                                listener.getRecall(tempPath, time, false);
                            }
                        });
                        break;
                    default:
                        break;
                }
                return super.onMenuItemSelected(item, menuItem);
            }

            @Override
            public void registerMenu(Menu menuHelp) {
                super.registerMenu(menuHelp);
                // Both items use the label's string id as the item id, which onMenuItemSelected
                // relies on.
                menuHelp.add(0, R.string.delete, 0, R.string.delete);
                menuHelp.add(0, R.string.rerecord, 0, R.string.rerecord);
            }
        });
        popupMenu.setOrangeTheme(false);
        popupMenu.setArrowOrientation(MenuHelper.ArrowOrientation.None);
        popupMenu.showAsDialogNoTitle();
    }

    /**
     * A storage grant, request code 1, needs no follow-up here.
     */
    @PermissionGrant(1)
    public void onStoragePermissionGranted() {
    }

    /**
     * Hands the grant for request code 3 to RecordVoiceUtil.requestRecordSuccess.
     */
    @PermissionGrant(3)
    public void onRecordPermissionGranted() {
        RecordVoiceUtil.requestRecordSuccess();
    }

    /**
     * Denials show a dialog whose hint string is filled with a short label naming the refused
     * access.
     */
    @PermissionDenied(1)
    public void onStoragePermissionDenied() {
        showPermissionDialog(ResourceUtil.getStringById(R.string.permission_denied_hint, "访问手机存储"));
    }

    @PermissionDenied(3)
    public void onRecordPermissionDenied() {
        showPermissionDialog(ResourceUtil.getStringById(R.string.permission_denied_hint, "访问麦克风"));
    }

    private AlertDialog alertDialog;
    /**
     * Returns early while a previous dialog is still showing, so repeated denials do not stack
     * dialogs. "yes" opens the system app-details settings page for this package; "no" only closes
     * the dialog.
     */
    public void showPermissionDialog(String message) {
        if (alertDialog != null && alertDialog.isShowing()) {
            return;
        }
        alertDialog = new AlertDialog.Builder(this)
                .setMessage(message)
                .setNegativeButton("no", null)
                .setPositiveButton("yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        Uri uri = Uri.fromParts("package", BaseApplication.getInstance().getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                })
                .create();
        alertDialog.show();
    }

    /**
     * Cached member whose cid, username, eoid and address feed every request and voice memo.
     */
    private MemberBean member;
    private ArrayList<ConsumerMemoBean> memoList;
    /**
     * Current address search; it is cancelled when replaced or on destroy.
     */
    private SearchAddresUtrls addressSearch;
    /**
     * True after a successful save or a discard, and cleared by any text edit. It short-circuits
     * hasUnsavedChanges.
     */
    private boolean saved;
    /**
     * The exit prompt, dismissed in onDestroy.
     */
    private PromptPopupMsgDialog showDialog;
    /**
     * Whether the server already has an entry; it decides between update and insert in saveInfo.
     */
    private boolean exists;
    /**
     * Leaving goes through a prompt while hasUnsavedChanges is true. Discard sets saved and calls
     * finishActivity again, which now closes. Save runs the address search, then saveInfo with
     * forPrompt true; its success sets saved and calls finishActivity once more. A failed
     * validation only shows a toast, and the screen stays open with the prompt dismissed.
     */
    @Override
    public void finishActivity() {
        if (hasUnsavedChanges()) {
            showDialog = new PromptPopupMsgDialog(this, "提示", new MsgDialogListener() {
                @Override
                public void onCancel() {
                    saved = true;
                    finishActivity();
                }

                @Override
                public void onAffirm() {
                    if (addressSearch != null) {
                        addressSearch.cloneSearch();
                    }
                    addressSearch = new SearchAddresUtrls();
                    String address = member.getAddress();
                    if (StringUtils.isEmpty(address)) {
                        address = ActivityLauncher.getSelectBranchSid().getAddress();
                    }
                    addressSearch.doSearchQuery(address, "", null, PayContactMeActivity.this, this::onSearchResult);
                    showDialog.dismiss();
                }

                private void onSearchResult(String province, String city, String area, boolean result) {
                    saveInfo(province, city, area, result, true);
                }
            });
            showDialog.show();
            showDialog.setRightButtonText("保存")
                    .setLeftButtonText("放弃").setHintContent("是否保存本次修改的内容？");
        } else {
            super.finishActivity();
        }
    }

    /**
     * Same prompt as finishActivity. Discard re-enters onBackPressed, which now reaches super. A
     * save that succeeds closes through finishActivity rather than the back path.
     */
    @Override
    public void onBackPressed() {
        if (hasUnsavedChanges()) {
            showDialog = new PromptPopupMsgDialog(this, "提示", new MsgDialogListener() {
                @Override
                public void onCancel() {
                    saved = true;
                    onBackPressed();
                }

                @Override
                public void onAffirm() {
                    if (addressSearch != null) {
                        addressSearch.cloneSearch();
                    }
                    addressSearch = new SearchAddresUtrls();
                    String address = member.getAddress();
                    if (StringUtils.isEmpty(address)) {
                        address = ActivityLauncher.getSelectBranchSid().getAddress();
                    }
                    addressSearch.doSearchQuery(address, "", null, PayContactMeActivity.this, this::onSearchResult);
                    showDialog.dismiss();
                }

                private void onSearchResult(String province, String city, String area, boolean result) {
                    saveInfo(province, city, area, result, true);
                }
            });
            showDialog.show();
            showDialog.setRightButtonText("保存")
                    .setLeftButtonText("放弃").setHintContent("是否保存本次修改的内容？");
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Whether the player holds a clip; it decides whether a click plays or records.
     */
    private boolean hasVoice;
    /**
     * Set by any record, re-record or delete. Once set, hasUnsavedChanges reports true until saved
     * is set.
     */
    private boolean voiceChanged;
    /**
     * The clip to be saved; saveInfo sends its memourl as voiceurl and its memo as memo.
     */
    private ConsumerMemoBean voiceMemo;
    @BindView(R.id.detail_voice)
    PlayVoiceView mVoiceView;

    /**
     * Order matters: saved wins over everything, then a voice change, then a text comparison. With
     * a loaded entry, each field is compared with its server value, reading null as "". Example:
     * stored name "abc" edited to "abd" gives true, while an empty field against a null value
     * gives false. Without a loaded entry, any non-empty field or any voiceMemo counts as a
     * change.
     */
    private boolean hasUnsavedChanges() {
        if (saved) {
            return false;
        }
        if (voiceChanged) {
            return true;
        } else if (payToMeBean != null) {
            return !yourWechatEdit.getText().toString().equals(payToMeBean.getWxNo() == null ? "" : payToMeBean.getWxNo())
                    || !yourNameEdit.getText().toString().equals(payToMeBean.getName() == null ? "" : payToMeBean.getName())
                    || !yourDoingWhatEdit.getText().toString().equals(payToMeBean.getWorking() == null ? "" : payToMeBean.getWorking());
        } else {
            if (StringUtils.isEmpty(yourWechatEdit.getText().toString())
                    && StringUtils.isEmpty(yourNameEdit.getText().toString())
                    && StringUtils.isEmpty(yourDoingWhatEdit.getText().toString())
                    && voiceMemo == null) {
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the @OnClick handler to this activity's views after
        // super.onCreate.
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player, cancels any pending address search and dismisses the exit prompt.
        mVoiceView.releaseVoice();
        if (addressSearch != null) {
            addressSearch.cloneSearch();
        }
        if (showDialog != null) {
            showDialog.dismiss();
            showDialog = null;
        }
    }

    /**
     * Reloads the voice memos when an event with id 221 arrives, as long as the member is already
     * known.
     */
    public void onEventMainThread(EventBusBean event) {
        if (event.getId() == 221) {
            if (member == null) {
                return;
            }
            loadConsumerMemo();
        }
    }

    /**
     * Callback from the voice menu. Delete gives isDelete true with a null path; re-record gives a
     * new path and its time value with isDelete false.
     */
    public interface IPlayMenuListener {
        void getRecall(String tempPath, long time, boolean isDelete);
    }
}
