/*
 * Compound view that inflates its layout into itself and shows one recharge message. show parses
 * the message JSON into a VenditionAccountBean, fills the text fields, wires the detail link and,
 * for pending incoming messages, the agree, refuse and modify buttons, then sets the status icon.
 * Agree and refuse change the same bean's status and send it back as JSON through SendMessageUtil.
 * Each listener captures the message and bean from the latest successful show call.
 */
package com.ralrimex.inoutstock.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.VenditionAccountBean;
import com.ralrimex.inoutstock.utils.NavigateUtil;
import com.ralrimex.inoutstock.utils.NumberUtil;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.workgroup.baselibrary.beans.MessageBean;
import com.ralrimex.workgroup.baselibrary.message.util.SendMessageUtil;
import com.ralrimex.workgroup.baselibrary.user.JsonBuilder;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值消息View：显示一张充值单（充值金额、赠送金额、充值后余额、付款、销售人员、单号和备注）。
 * 待审批时，发起人看不到按钮，审批人可以同意或拒绝，回复时带上单据。
 */
public class RechargeMessageView extends LinearLayout {

    /**
     * mContext comes from the constructor and is used by modify, while mActivity comes from show
     * and is used by the detail link.
     */
    private Context mContext;
    private Activity mActivity;
    private TextView customView;
    private TextView sumsView;
    private TextView giveMoneyView;
    private TextView remainderView;
    private TextView totalView;
    private TextView payTypeView;
    private TextView salerView;
    private TextView salesorderView;
    private TextView memoView;
    private TextView mDetailView;
    private ImageView mStatusImageView;
    private LinearLayout mButtomLayout;
    private TextView mAgreeButton;
    private TextView mRefuseButton;
    private TextView mModifyButton;

    public RechargeMessageView(Context context) {
        super(context);
        initView(context);
    }

    public RechargeMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        // Inflating with this as the root attaches the layout's children directly to this
        // LinearLayout, so the lookups below search its own subtree.
        View view = LayoutInflater.from(mContext).inflate(R.layout.wc_recharge_message_item_layout, this);
        customView = (TextView) view.findViewById(R.id.ocm_custom);
        sumsView = (TextView) view.findViewById(R.id.ocm_sums);
        giveMoneyView = (TextView) view.findViewById(R.id.give_money);
        remainderView = (TextView) view.findViewById(R.id.ocm_remainder);
        totalView = (TextView) view.findViewById(R.id.ocm_total);
        payTypeView = (TextView) view.findViewById(R.id.ocm_payType);
        salerView = (TextView) view.findViewById(R.id.ocm_saler);
        salesorderView = (TextView) view.findViewById(R.id.ocm_salesorder);
        memoView = (TextView) view.findViewById(R.id.ocm_memo);
        mDetailView = (TextView) view.findViewById(R.id.detail);
        mStatusImageView = (ImageView) view.findViewById(R.id.status_view);
        mButtomLayout = (LinearLayout) view.findViewById(R.id.bottom_button_layout);
        mAgreeButton = (TextView) view.findViewById(R.id.ocm_agree_button);
        mRefuseButton = (TextView) view.findViewById(R.id.ocm_refuse_button);
        mModifyButton = (TextView) view.findViewById(R.id.ocm_modify_button);
    }

    private void setTextViews(VenditionAccountBean message) {
        // Falls back to the consumer field when consumername is empty; if both are empty the
        // generic recharge title is shown.
        String name = !TextUtils.isEmpty(message.getConsumername()) ? message.getConsumername() : message.getConsumer();
        customView.setText(TextUtils.isEmpty(name) ? ResourceUtil.getStringById(R.string.recharge_apply)
                : ResourceUtil.getStringById(R.string.recharge_order_name, name));
        // Only empty amounts become "0"; Float.valueOf below still requires numeric text.
        String rcmoney = TextUtils.isEmpty(message.getRcmoney()) ? "0" : message.getRcmoney();
        String gmoney = TextUtils.isEmpty(message.getGmoney()) ? "0" : message.getGmoney();
        String remainder = TextUtils.isEmpty(message.getRemainder()) ? "0" : message.getRemainder();
        sumsView.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(rcmoney)));
        giveMoneyView.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(gmoney)));
        // 充值后余额 = 充值 + 赠送 + 原余额
        float balance = Float.valueOf(rcmoney) + Float.valueOf(gmoney) + Float.valueOf(remainder);
        // Worked example: rcmoney "100", gmoney "20" and remainder "50" give 170.0, which is
        // passed to numBerUnit.
        remainderView.setText(ResourceUtil.getStringById(R.string.consumer_reminder_no, NumberUtil.numBerUnit(balance)));
        totalView.setText(ResourceUtil.getStringById(R.string.RMB_unit_s,
                NumberUtil.numBerUnit(TextUtils.isEmpty(message.getTotal()) ? "0" : message.getTotal())));
        // Pay type precedence: free when isfree is "1"; otherwise cash plus arrears when arrears
        // is non-empty and not the string "0"; otherwise cash alone. Because the test is a string
        // match, "0.00" counts as arrears.
        if ("1".equals(message.getIsfree())) {
            payTypeView.setText(R.string.free_single);
        } else if (!TextUtils.isEmpty(message.getArrears()) && !"0".equals(message.getArrears())) {
            payTypeView.setText(ResourceUtil.getStringById(R.string.carsh) + " "
                    + ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(
                    TextUtils.isEmpty(message.getCash()) ? "0" : message.getCash()))
                    + "  " + ResourceUtil.getStringById(R.string.arrears) + " "
                    + ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(message.getArrears())));
        } else {
            payTypeView.setText(ResourceUtil.getStringById(R.string.carsh) + " "
                    + ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(
                    TextUtils.isEmpty(message.getCash()) ? "0" : message.getCash())));
        }
        // The saler line shows the bean's sname value.
        salerView.setText(message.getSname());
        salesorderView.setText(message.getSellcode());
        memoView.setText(message.getRemark());
    }

    /**
     * Statuses 0, 1 and 2 map to the ing, pass and not_pass images; any other value still shows
     * the icon but keeps its previous image.
     */
    private void setStatus(int status) {
        ViewUtil.show(mStatusImageView);
        if (status == 0) {
            mStatusImageView.setImageResource(R.drawable.plugcommon_ing);
        } else if (status == 1) {
            mStatusImageView.setImageResource(R.drawable.plugcommon_pass);
        } else if (status == 2) {
            mStatusImageView.setImageResource(R.drawable.plugcommon_not_pass);
        }
    }

    /**
     * Fills the bill from the message JSON; a malformed payload leaves the view as it was.
     */
    public void show(final MessageBean messageBean, final Activity activity, final boolean hideAction) {
        // A JSONException skips every step below, including the listeners, so listeners set by an
        // earlier show stay attached.
        try {
            mActivity = activity;
            final VenditionAccountBean accountBean = new VenditionAccountBean(new JSONObject(messageBean.getContentjsons()));
            setTextViews(accountBean);
            // Captured once; an empty sell code makes a tap on the detail link do nothing.
            final String sellCode = accountBean.getSellcode();
            mDetailView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(sellCode)) {
                        NavigateUtil.startSingleOrderDetailActivity(mActivity, sellCode);
                    }
                }
            });
            // 待审批时，只有审批人（收到的消息）显示同意、拒绝
            if (messageBean.getStatus() == 0 && messageBean.getMsgDirection() != 0 && !hideAction) {
                // msgDirection other than 0 counts as received, and hideAction lets the caller
                // suppress the buttons even then.
                mButtomLayout.setVisibility(VISIBLE);
                mAgreeButton.setText(R.string.agree);
                mRefuseButton.setText(R.string.refuse);
                mModifyButton.setText(R.string.modify);
                mAgreeButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The status is written into the shared bean before it is serialized, so a
                        // later tap on modify passes the bean with this status already set.
                        accountBean.setStatus("1");
                        String json = JsonBuilder.valueToJson(accountBean);
                        LogUtil.d("json", json);
                        // Agree is sent with handle code 1 and the bean JSON, addressed by the
                        // original message's uid, chat type, packet id and tcid.
                        SendMessageUtil.getInstance().sendHandleMessage(messageBean.getUid(), messageBean.getChatType(),
                                1, messageBean.getPacketId(), json, messageBean.getTcid());
                    }
                });
                mRefuseButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Refuse stores "-1" in the bean but sends handle code 2.
                        accountBean.setStatus("-1");
                        String json = JsonBuilder.valueToJson(accountBean);
                        SendMessageUtil.getInstance().sendHandleMessage(messageBean.getUid(), messageBean.getChatType(),
                                2, messageBean.getPacketId(), json, messageBean.getTcid());
                    }
                });
                mModifyButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The editor opens from the constructor's context, with the same message
                        // and bean.
                        NavigateUtil.startRechargeActivity(mContext, messageBean, accountBean);
                    }
                });
            } else {
                // Hidden for sent messages, for messages already handled and whenever hideAction
                // is true.
                mButtomLayout.setVisibility(GONE);
            }
            // The icon follows the message's status, not the status field inside the parsed bean.
            setStatus(messageBean.getStatus());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
