/*
 * Shows a dialog-style screen, anchored to the bottom, where a store's two penalty rules are
 * viewed and edited; each rule has an hour count and a money amount. On creation it reads the
 * store from the intent and loads the rules from the server. The first two returned beans, and
 * their values, are copied into fields that start with default values. Tapping any of the four
 * texts opens a small input dialog that overwrites the matching field and redraws the texts. The
 * right button writes the four fields back into the two beans and submits them, and each request
 * handle is kept so onDestroy can cancel it.
 */
package com.ralrimex.workgroup.redpaper.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.beans.OutofContactBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.wq.message.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.xutils.common.Callback;

public class TransmitPunishDialogActivity extends Activity implements View.OnClickListener {

    private StoreBean storeBean;
    private TextView noReceivePunishText,noReceivePunishMoneyText,noUsedPunishText,noUsedPunishMoneyText,
            leftButton,rightButton;
    /**
     * The two rule beans. They are replaced by the server beans at index 0 and 1 when those exist;
     * otherwise they stay as fresh empty beans and are submitted that way, filled with the edited
     * values.
     */
    private OutofContactBean noReceiveContact,noUsedContact;
    /**
     * Values are kept as strings both for display and for submission; the defaults show until the
     * load returns, and stay if it returns nothing. User input is stored verbatim, with no numeric
     * parsing.
     */
    private String noReceiveHours="2",noReceiveMoney="10",noUsedHours = "6",noUsedMoney="10";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wc_transmit_punish_dialog_activty_layout);
        /** 计算控件的中的位置 */
        int screenWidth = CustomViewUtil.getScreenWidth(getApplicationContext());
        LinearLayout layout = (LinearLayout) this.findViewById(com.zenralia.phone.R.id.layout);
        // Panel width is nine tenths of the screen width, e.g. a 1080 px screen gives 972 px; the
        // height wraps the content.
        FrameLayout.LayoutParams margin = new FrameLayout.LayoutParams((screenWidth * 9 / 10), FrameLayout.LayoutParams.WRAP_CONTENT);

        // The bottom margin, computed from 80 by computeDimension, lifts the panel off the bottom
        // edge of the window.
        margin.setMargins(0, 0, 0, CustomViewUtil.computeDimension(this.getApplicationContext(), 80));
        layout.setLayoutParams(margin);
        /**
         * 获取Activity管理的Window的引用。
         * 并设置它的布局方式
         */
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);

        /** 设置宽度适配屏幕 */
        layout.setLayoutParams(margin);

        // A missing extra falls back to an empty StoreBean, so the later getCid and getSid calls
        // have an object to read from.
        storeBean = (StoreBean) getIntent().getSerializableExtra("store_bean");
        if(storeBean == null){
            storeBean = new StoreBean();
        }
        // Created before the load so a submit has beans to fill even if the load fails or returns
        // fewer than two rules.
        noReceiveContact = new OutofContactBean();
        noUsedContact = new OutofContactBean();

        // Views must be bound before the load starts because its callback calls updatePunishTexts,
        // which writes into these fields.
        bindViews();

        loadOutofContacts();
    }

    private void bindViews() {
        noReceivePunishText = (TextView) this.findViewById(R.id.no_receive_punish);
        noReceivePunishMoneyText = (TextView) this.findViewById(R.id.no_receive_punish_money);
        noUsedPunishText = (TextView) this.findViewById(R.id.no_used_punish);
        noUsedPunishMoneyText = (TextView) this.findViewById(R.id.no_used_punish_money);
        leftButton = (TextView) this.findViewById(R.id.left_bnt);
        rightButton = (TextView) this.findViewById(R.id.right_bnt);

        noReceivePunishText.setOnClickListener(this);
        noReceivePunishMoneyText.setOnClickListener(this);
        noUsedPunishText.setOnClickListener(this);
        noUsedPunishMoneyText.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    /**
     * 获取配置界面的配置内容
     */
    private void loadOutofContacts() {
        // Fetches the rule list for the store's cid and sid; the returned handle is registered so
        // onDestroy can cancel a request still running.
        addCancelable(LogicHttpImpl.create(this).selectRedbagOutofContact(storeBean.getCid(),storeBean.getSid(), false,new IInterFace.IOutofContactLisenter() {
            @Override
            public void getResult(List<OutofContactBean> beans) {
                // The bean at index 0 is taken as the not-received rule and the one at index 1 as
                // the not-used rule; any further beans are ignored. value1 supplies hours and
                // value2 supplies money, each replacing the default only when its own emptiness
                // check passes.
                if(beans != null && beans.size()>0){
                    for(int i=0 ;i<beans.size(); i++){
                        OutofContactBean contactBean = beans.get(i);
                        if(i==0){
                            noReceiveContact = contactBean;
                            if(!TextUtils.isEmpty(contactBean.getItem1())){
                                noReceiveHours = contactBean.getValue1();
                            }
                            if (!TextUtils.isEmpty(contactBean.getValue2())){
                                noReceiveMoney = contactBean.getValue2();
                            }
                        }else if(i==1){
                            noUsedContact = contactBean;

                            if(!TextUtils.isEmpty(contactBean.getItem2())){
                                noUsedHours = contactBean.getValue1();
                            }
                            if (!TextUtils.isEmpty(contactBean.getValue2())){
                                noUsedMoney = contactBean.getValue2();
                            }
                        }
                    }
                    updatePunishTexts();
                }else {
                    // The texts are redrawn on a null or empty result too, so the default values
                    // appear.
                    updatePunishTexts();
                }
            }
        }));
    }

    private void updatePunishTexts() {
        // Each text formats a string resource with an HTML font span around the value, and
        // Html.fromHtml renders the span in colour. Hours go through the time_hour_unit resource
        // first, and money gets a yuan sign in front, e.g. noReceiveMoney "10" puts "¥10" inside
        // the span.
        String noReceiveHoursRichText = ResourceUtil.getStringById(R.string.customer_no_receive_redbag_punish, "<font color='"+Color.parseColor("#39b4de")+"'>"
                + ResourceUtil.getStringById(R.string.time_hour_unit,noReceiveHours)+"</font>");
        String noUsedHoursRichText = ResourceUtil.getStringById(R.string.customer_no_used_redbag_punish,"<font color='"+Color.parseColor("#39b4de")+"'>"
                + ResourceUtil.getStringById(R.string.time_hour_unit,noUsedHours)+"</font>");
        String noReceiveMoneyRichText = ResourceUtil.getStringById(R.string.punish_money, "<font color='"+Color.parseColor("#39b4de")+"'>"+"\u00a5"+noReceiveMoney+"</font>");
        String noUsedMoneyRichText = ResourceUtil.getStringById(R.string.punish_money, "<font color='"+Color.parseColor("#39b4de")+"'>"+"\u00a5"+noUsedMoney+"</font>");

        noReceivePunishText.setText(Html.fromHtml(noReceiveHoursRichText));
        noReceivePunishMoneyText.setText(Html.fromHtml(noReceiveMoneyRichText));
        noUsedPunishText.setText(Html.fromHtml(noUsedHoursRichText));
        noUsedPunishMoneyText.setText(Html.fromHtml(noUsedMoneyRichText));
    }

    @Override
    public void onClick(View v) {
        // Each of the four texts maps to an edit type from 0 to 3, which showEditDialog uses to
        // choose both the hint and the field to overwrite.
        int id = v.getId();
        if (id == R.id.no_receive_punish) {
            showEditDialog(0);
        } else if (id == R.id.no_receive_punish_money) {
            showEditDialog(1);
        } else if (id == R.id.no_used_punish) {
            showEditDialog(2);
        } else if (id == R.id.no_used_punish_money) {
            showEditDialog(3);
        } else if (id == R.id.left_bnt) {
            this.finish();
        } else if (id == R.id.right_bnt) {
            submitOutofContacts();
        }
    }

    /**新增或编辑Dialog*/
    private void showEditDialog(final int type){
        // Builds the input dialog from a shared layout and hides its title.
        final Dialog dialog = new Dialog(this, R.style.MapShowDialog);
        dialog.setContentView(R.layout.wc_grn_change_box_dialog_layout);
        dialog.findViewById(com.zenralia.phone.R.id.title).setVisibility(View.GONE);

        /**
         * 获取Activity管理的Window的引用。
         * 并设置它的布局方式
         */
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialog.findViewById(com.zenralia.phone.R.id.title).setVisibility(View.GONE);

        final EditText et = (EditText) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et);
        TextView left = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
        TextView right = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);

        // Types 0 and 2 edit hours and get the time hint; types 1 and 3 edit money and get the
        // money hint.
        switch (type){
            case 0:
                et.setHint(ResourceUtil.getStringById(R.string.input_time));
                break;
            case 1:
                et.setHint(ResourceUtil.getStringById(R.string.input_money));
                break;
            case 2:
                et.setHint(ResourceUtil.getStringById(R.string.input_time));
                break;
            case 3:
                et.setHint(ResourceUtil.getStringById(R.string.input_money));
                break;
        }
        et.setHintTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));

        Editable etext = et.getText();
        // Puts the cursor at the end of the text; the field starts empty here, so it lands at
        // position 0.
        Selection.setSelection(etext, etext.length());

        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String input = et.getText().toString();
                // Empty input keeps the dialog open and shows an error on the field. Non-empty
                // input is stored as typed, without range or number checks, and then the texts are
                // redrawn.
                if(!TextUtils.isEmpty(input)){
                    if(type == 0){
                        noReceiveHours = input;
                    }else if (type == 1){
                        noReceiveMoney = input;
                    }else if (type == 2){
                        noUsedHours = input;
                    }else if (type == 3){
                        noUsedMoney = input;
                    }
                    updatePunishTexts();
                    dialog.dismiss();
                }else {
                    et.setError(ResourceUtil.getStringById(R.string.input_is_empty));
                }
            }
        });

        // Hiding the keyboard on dismiss and showing it on show means it opens with the dialog and
        // closes whichever button ends it.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.hideInputMethod(TransmitPunishDialogActivity.this, et);
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                ViewUtil.showInputMethod(TransmitPunishDialogActivity.this, et);
            }
        });

        dialog.show();
    }

    /**提交编辑*/
    private void submitOutofContacts() {
        // List order is not-received first, then not-used, which mirrors the index 0 and 1 order
        // used when loading.
        List<OutofContactBean> beans = new ArrayList<>();
        noReceiveContact.setValue1(noReceiveHours);
        noReceiveContact.setValue2(noReceiveMoney);
        beans.add(noReceiveContact);

        noUsedContact.setValue1(noUsedHours);
        noUsedContact.setValue2(noUsedMoney);
        beans.add(noUsedContact);

        // On success the screen finishes; on failure it shows a toast and stays open, so the user
        // can submit again.
        addCancelable(LogicHttpImpl.create(this).updateRedbagOutofContact(beans, false, new IInterFace.IOkOrFailureLisenter() {
            @Override
            public void getResult(boolean isOk) {
                if(isOk){
                    TransmitPunishDialogActivity.this.finish();
                }else {
                    Toast.makeText(TransmitPunishDialogActivity.this, ResourceUtil.getStringById(R.string.updata_faile), Toast.LENGTH_LONG).show();
                }

            }
        }));
    }

    /**
     * Holds the handle of every request started through addCancelable, until onDestroy cancels
     * them.
     */
    public Set<Callback.Cancelable> cancelables = new HashSet<Callback.Cancelable>();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each handle is cancelled and the set is then cleared, so a handle is never cancelled a
        // second time.
        if (cancelables.size() > 0) {
            for (Callback.Cancelable cancelable : cancelables) {
                cancelable.cancel();
            }
            cancelables.clear();
        }
    }

    protected void addCancelable(Callback.Cancelable cancelable) {
        // Null handles are ignored.
        if (cancelables == null || cancelable == null) {
            return;
        }
        cancelables.add(cancelable);
    }



}
