/*
 * Shows an approval message for opening a card in a chat item. show() parses the message's JSON
 * content into a VenditionAccountBean and calls setTextViews to fill the amount, discount,
 * commission, staff, payment and customer fields. It then picks the action buttons from the
 * message status and direction and sets the status stamp. The agree and refuse handlers change the
 * status on that shared bean and send it back as JSON through SendMessageUtil, while modify opens
 * the card activity with the same bean. Every constructor runs initView first, since all other
 * methods rely on the child views it looks up.
 */
package com.ralrimex.inoutstock.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.apkplug.utils.ToastUtils;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.SaleCommissionIntentBean;
import com.ralrimex.inoutstock.beans.VenditionAccountBean;
import com.ralrimex.inoutstock.beans.VenditionBean;
import com.ralrimex.inoutstock.utils.NavigateUtil;
import com.ralrimex.inoutstock.utils.NumberUtil;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.workgroup.baselibrary.beans.MessageBean;
import com.ralrimex.workgroup.baselibrary.message.util.SendMessageUtil;
import com.ralrimex.workgroup.baselibrary.user.JsonBuilder;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.workgroup.baselibrary.view.PlayVoiceView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开卡消息View
 */
public class OpenCardMessageView extends LinearLayout
{
    
    // 上下文对象
    private Context mContext;
    
    // 本控件对象
    private View mView;
    
    /**
     * 拒绝按钮
     */
    private TextView mRefuseButton;
    
    /**
     * 同意按钮
     */
    private TextView mAgreeButton;
    
    // 缴费类型
    private MarqueeSingleCheckView mPayTypeView;
    // 缴费类型
    private MarqueeSingleCheckView mPayTypeView2;
    
    /**
     * 操作按钮布局
     */
    private LinearLayout mButtomLayout;
    /**
     * show() sets its label and then hides it in both pending branches; outside code can reach it
     * through the getter and setter at the end of the class.
     */
    private TextView mAfterCommunocationButton;
    /**
     * 美容师
     */
    private LinearLayout beauticianLayout;
    
    /**
     * Divider shown or hidden together with beauticianLayout, depending on whether the message has
     * a beautician name.
     */
    private View beauticianLine;
    
    /**
     * Holds the beautician name; only set when that name is non-empty.
     */
    private TextView beauticianView;
    /**
     * 顾问
     */
    private LinearLayout adviserLayout;
    
    /**
     * Divider toggled together with adviserLayout when an adviser name is or is not present.
     */
    private View adviserLine;
    
    /**
     * Holds the adviser name; only set when that name is non-empty.
     */
    private TextView adviserView;
    
    /**
     * 审核状态
     */
    private ImageView mStatusImageView;
    
    /**
     * Set by show() and used by the detail click listener to start the order detail screen, so it
     * is null until show() has run.
     */
    private Activity mActivity;
    
    /**
     * 修改按钮
     */
    private TextView mModifyButton;
    
    /**
     * 门店
     */
    private TextView storeView;
    
    /**
     * 收款
     */
    private TextView sumsView;
    
    /**
     * 赠送金额
     */
    private TextView giveMoneyView;
    
    /**
     * 员工
     */
    private TextView salerView;
    
    /**
     * 市场人员
     */
    private TextView marketerView;
    
    /**
     * Text remark; a recorded remark is handled separately by memoVoiceView.
     */
    private TextView memoView;
    
    /**
     * 备注语音
     */
    private PlayVoiceView memoVoiceView;
    
    /**
     * Shows the commission amount and percentage, or a no-commission text; tapping it opens the
     * commission dialog when the first vendition has a cbsid.
     */
    private TextView commisonView;
    
    /**
     * 赠送金币
     */
    private TextView giveCoinView;
    
    /**
     * 顾客类型
     */
    private TextView customTypeView;
    
    /**
     * 会员等级
     */
    private TextView customLevelView;
    
    /**
     * 消费折扣
     */
    private TextView discountView;
    
    /**
     * Sales order code; marquee scrolling is enabled only when the layout supplies a
     * MarqueeControllableTextView here.
     */
    private TextView salesorderView;
    
    /**
     * 开卡电子卡
     */
    private TextView vipNameView;
    
    /**
     * Total amount with the currency unit; the cast in initView requires the layout to declare
     * this exact view type.
     */
    private MarqueeControllableTextView totalView;
    
    /**
     * 客户
     */
    private TextView customView;
    
    /**
     * This divider and the next two sit between the bottom buttons and are hidden in the
     * pending-message paths of show().
     */
    private View mFirstLineView;
    
    private View mSencondLineView;
    
    private View mThirdLineView;
    
    /**
     * Tapping it opens the order detail for sellCode; the listener is set only when the message
     * state is neither 2 nor 3.
     */
    private TextView mDetailView;
    
    private TextView cardBalanceView;
    
    /**
     * Copied from the parsed bean in show(); the detail listener reads the field when clicked, so
     * it always uses the latest value.
     */
    private String sellCode;
    
    /**
     * Each constructor passes straight to the LinearLayout constructor and then inflates the
     * layout through initView.
     */
    public OpenCardMessageView(Context context)
    {
        super(context);
        initView(context);
        
    }
    
    public OpenCardMessageView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView(context);
        
    }
    
    public OpenCardMessageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
        
    }
    
    /**
     * 初始化数据
     *
     * @param context
     */
    private void initView(Context context)
    {
        mContext = context;
        // Passing this as root attaches the layout's children to this LinearLayout, so mView is
        // this view itself and every lookup below searches its children.
        mView =
            LayoutInflater.from(mContext).cloneInContext(mContext).inflate(R.layout.wc_open_card_message_item_layout,
                this);
        
        // 店仓
        storeView = (TextView)mView.findViewById(R.id.store_view);
        
        // 收款
        sumsView = (TextView)mView.findViewById(R.id.ocm_sums);
        
        // 赠送金额
        giveMoneyView = (TextView)mView.findViewById(R.id.give_money);
        
        // 赠送金币
        giveCoinView = (TextView)mView.findViewById(R.id.give_coin);
        
        // 顾客类型
        customTypeView = (TextView)mView.findViewById(R.id.ocm_customtype);
        
        // 客户等级
        customLevelView = (TextView)mView.findViewById(R.id.ocm_customLevel);
        
        // 折扣
        discountView = (TextView)mView.findViewById(R.id.ocm_discount);
        
        // 提成
        commisonView = (TextView)mView.findViewById(R.id.ocm_sales_commission);
        // The commission colour is set once here; setTextViews only changes the text.
        commisonView.setTextColor(ResourceUtil.getColorById(R.color.font_color_M));
        // 开卡电子卡
        vipNameView = (TextView)mView.findViewById(R.id.vip_card_name);
        
        beauticianLayout = (LinearLayout)mView.findViewById(R.id.beautician_layout);
        
        beauticianLine = mView.findViewById(R.id.beautician_line);
        
        beauticianView = (TextView)mView.findViewById(R.id.ocm_beautician);
        
        adviserLayout = (LinearLayout)mView.findViewById(R.id.adviser_layout);
        
        adviserLine = mView.findViewById(R.id.adviser_line);
        
        adviserView = (TextView)mView.findViewById(R.id.ocm_adviser);
        
        // 员工
        salerView = (TextView)mView.findViewById(R.id.ocm_saler);
        
        // 市场人员
        marketerView = (TextView)mView.findViewById(R.id.ocm_marketer);
        
        // 销售单号
        salesorderView = (TextView)mView.findViewById(R.id.ocm_salesorder);
        // The layout may declare a plain TextView for the order code, so the type check avoids a
        // ClassCastException and skips marquee control in that case.
        if (salesorderView instanceof MarqueeControllableTextView)
        {
            ((MarqueeControllableTextView)salesorderView).setControllable(true);
        }
        // 备注
        memoView = (TextView)mView.findViewById(R.id.ocm_memo);
        
        // 备注语音
        memoVoiceView = (PlayVoiceView)mView.findViewById(R.id.ocm_memo_voice);
        
        // The ocm_payType1 row is used for arrears; the ocm_payType row below is used for cash or
        // for a free order.
        mPayTypeView2 = (MarqueeSingleCheckView)mView.findViewById(R.id.ocm_payType1);
        
        mPayTypeView = (MarqueeSingleCheckView)mView.findViewById(R.id.ocm_payType);
        
        // Both payment rows use size E for the title and size F for the sub text.
        ViewUtil.setTextViewSize(mContext,
            mPayTypeView2.getTitleTextView(),
            R.dimen.BASIC_FONT_SIZE_FIXED_E);
        ViewUtil.setTextViewSize(mContext,
            mPayTypeView2.getSubTextView(),
            R.dimen.BASIC_FONT_SIZE_FIXED_F);
        
        ViewUtil.setTextViewSize(mContext, mPayTypeView.getTitleTextView(), R.dimen.BASIC_FONT_SIZE_FIXED_E);
        ViewUtil.setTextViewSize(mContext, mPayTypeView.getSubTextView(), R.dimen.BASIC_FONT_SIZE_FIXED_F);
        
        // Unlike the order code, this cast is unchecked, so the layout must provide a
        // MarqueeControllableTextView with this id.
        totalView = (MarqueeControllableTextView)mView.findViewById(R.id.ocm_total);
        totalView.setControllable(true);
        
        // 客户
        customView = (TextView)mView.findViewById(R.id.ocm_custom);
        
        // 拒绝
        mRefuseButton = (TextView)mView.findViewById(R.id.ocm_refuse_button);
        
        // 同意
        mAgreeButton = (TextView)mView.findViewById(R.id.ocm_agree_button);
        
        // 修改
        mModifyButton = (TextView)mView.findViewById(R.id.ocm_modify_button);
        
        // Looked up here but always hidden by show() in the pending paths.
        mAfterCommunocationButton = (TextView)mView.findViewById(R.id.ocm_after_communication_button);
        // 审核状态
        mStatusImageView = (ImageView)mView.findViewById(R.id.status_view);
        
        // 同意拒绝按钮布局
        mButtomLayout = (LinearLayout)mView.findViewById(R.id.bottom_button_layout);
        
        mFirstLineView = mView.findViewById(R.id.first_line);
        mSencondLineView = mView.findViewById(R.id.sencond_line);
        mThirdLineView = mView.findViewById(R.id.thirt_line);
        
        // Clicks are wired in show() and depend on the message state.
        mDetailView = (TextView)mView.findViewById(R.id.detail);
        
    }
    
    /**
     * 
     * @param message
     */
    private void setTextViews(final VenditionAccountBean message)
    {
        
        // Precondition: getVenditions() must hold at least one entry, or get(0) throws; only the
        // first vendition is read here and again below.
        final VenditionBean venditionBean = message.getVenditions().get(0);
        
        float cardBalance = 0;
        if (!TextUtils.isEmpty(message.getTotal()) && !TextUtils.isEmpty(venditionBean.getRebate()))
        {
            // Worked example: total "900" and rebate "9" give 900 * 10 / 9 = 1000; float division
            // by a rebate of "0" gives Infinity instead of throwing.
            cardBalance =
                (Float.valueOf(message.getTotal()) * 10) / Float.valueOf(venditionBean.getRebate());
        }
        
        // Rounds to two decimals, for example 333.3333 becomes 333.33.
        cardBalance = NumberUtil.getFloatByDecimal(cardBalance, 2);
        
        // Unlike the gift amount below, rcmoney is passed without an empty check.
        sumsView.setText(ResourceUtil.getStringById(R.string.RMB_until,
            NumberUtil.numBerUnit(message.getRcmoney())));
        
        if (!TextUtils.isEmpty(message.getGmoney()))
        {
            giveMoneyView.setText(ResourceUtil.getStringById(R.string.RMB_until,
                NumberUtil.numBerUnit(message.getGmoney())));
        }
        else
        {
            // An empty gift amount still shows the currency unit with "0".
            giveMoneyView.setText(ResourceUtil.getStringById(R.string.RMB_until, "0"));
        }
        if (!TextUtils.isEmpty(message.getIntegral()))
        {
            giveCoinView.setText(NumberUtil.numBerUnit(message.getIntegral()));
        }
        else
        {
            // An empty integral shows a bare "0".
            giveCoinView.setText("0");
        }
        customTypeView.setText(message.getConsumerType());
        
        customLevelView.setText(message.getConsumerLevel());
        // An empty or zero discount is written back to the bean as "10", so the JSON sent on agree
        // or refuse carries "10". A non-numeric value throws NumberFormatException, which show()
        // does not catch.
        if (TextUtils.isEmpty(message.getShowrebate()) || Float.valueOf(message.getShowrebate()) == 0)
        {
            message.setShowrebate("10");
            
        }
        
        discountView.setText(NumberUtil.numBerUnit(message.getShowrebate())
            + ResourceUtil.getStringById(R.string.rebate_unit));
        
        final VenditionBean vendition = message.getVenditions().get(0);
        // The blank commission fields are set to "0" on the bean itself, so Float.valueOf below
        // never gets an empty string and the sent JSON carries the defaults.
        if (TextUtils.isEmpty(vendition.getCommision()))
        {
            vendition.setCommision("0");
        }
        if (TextUtils.isEmpty(vendition.getCommisionscale()))
        {
            vendition.setCommisionscale("0");
        }
        if (TextUtils.isEmpty(vendition.getCommissionPersons()))
        {
            vendition.setCommissionPersons("0");
        }
        // Only when both the amount and the scale parse to zero is the no-commission text shown.
        if (0 == Float.valueOf(vendition.getCommision())
            && 0 == Float.valueOf(vendition.getCommisionscale()))
        {
            commisonView.setText(ResourceUtil.getStringById(R.string.not_commission));
        }
        else
        {
            
            // After the defaults above, persons is never empty here, so the branch depends only on
            // whether it equals "0".
            if (TextUtils.isEmpty(vendition.getCommissionPersons())
                || "0".equals(vendition.getCommissionPersons()))
            {
                commisonView.setText(ResourceUtil.getStringById(R.string.RMB_unit_s,
                    NumberUtil.numBerUnit(vendition.getCommision()))
                    + "/"
                    + NumberUtil.numBerUnit(vendition.getCommisionscale())
                    + "%");
                
            }
            else
            {
                // Example: persons "2", commission "50" and scale "5" give people_util with 2, a
                // space, RMB_unit_s with 50, then "/5%".
                commisonView.setText(ResourceUtil.getStringById(R.string.people_util,
                    vendition.getCommissionPersons())
                    + " "
                    + ResourceUtil.getStringById(R.string.RMB_unit_s,
                        NumberUtil.numBerUnit(vendition.getCommision()))
                    + "/"
                    + NumberUtil.numBerUnit(vendition.getCommisionscale())
                    + "%");
            }
        }
        
        // The listener captures message and vendition, so it reads their values at click time,
        // after the defaults set later in this method.
        commisonView.setOnClickListener(new OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                if (TextUtils.isEmpty(vendition.getCbsid()))
                {
                    ToastUtils.showLengthShort(mContext,
                        ResourceUtil.getStringById(R.string.not_commission_set));
                    
                }
                else
                {
                    SaleCommissionIntentBean intentBean = new SaleCommissionIntentBean();
                    // The total has already been set to "0" if it was empty, because that default
                    // runs before any click can happen.
                    intentBean.setPrice(String.valueOf(message.getTotal()));
                    intentBean.setId(vendition.getCtid());
                    intentBean.setName(vendition.getCtname());
                    NavigateUtil.startCommissionDialogActivity(mContext,
                        false,
                        vendition.getCbsid(),
                        intentBean,
                        null,
                        vendition.getSid(),
                        null);
                }
            }
        });
        // The beautician row and its divider appear only when a name is present; the adviser row
        // below follows the same rule.
        if (!TextUtils.isEmpty(message.getBeauticianName()))
        {
            beauticianView.setText(message.getBeauticianName());
            ViewUtil.show(beauticianLayout);
            ViewUtil.show(beauticianLine);
            
        }
        else
        {
            ViewUtil.hide(beauticianLayout);
            ViewUtil.hide(beauticianLine);
        }
        if (!TextUtils.isEmpty(message.getAdviserName()))
        {
            adviserView.setText(message.getAdviserName());
            ViewUtil.show(adviserLayout);
            ViewUtil.show(adviserLine);
        }
        else
        {
            ViewUtil.hide(adviserLayout);
            ViewUtil.hide(adviserLine);
            
        }
        salerView.setText(message.getSname());
        marketerView.setText(message.getOname());
        
        vipNameView.setText(message.getVipcardname());
        
        salesorderView.setText(message.getSellcode());
        
        memoView.setText(message.getRemark());
        
        // init receives the remark voice path; the click handler plays only when the view reports
        // a non-empty path.
        memoVoiceView.init(mContext, message.getRemarkvoice());
        memoVoiceView.setOnClickListener(new OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                if (!TextUtils.isEmpty(memoVoiceView.getVoicePath()))
                {
                    memoVoiceView.play();
                }
            }
        });
        // Cash and arrears default to "0", so the checks below read "no payment of this kind" the
        // same way for blank and zero values.
        if (TextUtils.isEmpty(message.getCash()))
        {
            message.setCash("0");
        }
        if (TextUtils.isEmpty(message.getArrears()))
        {
            message.setArrears("0");
        }
        
        // A free order ("1") uses the first row alone: orange free title, box checked, no sub
        // text, not clickable, and the arrears row hidden.
        if (!TextUtils.isEmpty(message.getIsfree()) && "1".equals(message.getIsfree()))
        {
            mPayTypeView.getTitleTextView().setText(ResourceUtil.getStringById(R.string.free_single));
            mPayTypeView.getTitleTextView()
                .setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
            mPayTypeView.getCheckBoxEx().setChecked(true);
            ViewUtil.hide(mPayTypeView.getSubTextView());
            mPayTypeView.setClickable(false);
            
            ViewUtil.hide(mPayTypeView2);
            ViewUtil.show(mPayTypeView);
            
        }
        else
        {
            // Otherwise each row shows only when its amount is not exactly "0". Example: cash "0"
            // and arrears "200" hide the cash row and show only the arrears row; "0.00" would
            // still count as an amount.
            if (!TextUtils.isEmpty(message.getCash()) && !"0".equals(message.getCash()))
            {
                mPayTypeView.getTitleTextView()
                    .setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
                // The amount is wrapped in a font tag whose colour is the int returned by
                // Color.parseColor, then rendered through Html.fromHtml.
                String cash =
                    "<font color='"
                        + Color.parseColor("#FFFF3824")
                        + "'>"
                        + ResourceUtil.getStringById(R.string.RMB_unit_s,
                            NumberUtil.numBerUnit(message.getCash()))
                        + "</font>";
                mPayTypeView.getTitleTextView().setText(ResourceUtil.getStringById(R.string.carsh));
                mPayTypeView.getCheckBoxEx().setChecked(true);
                ViewUtil.show(mPayTypeView.getSubTextView());
                mPayTypeView.getSubTextView().setText(Html.fromHtml(cash));
                
                mPayTypeView.setClickable(false);
                ViewUtil.show(mPayTypeView);
            }
            else
            {
                ViewUtil.hide(mPayTypeView);
            }
            
            if (!TextUtils.isEmpty(message.getArrears()) && !"0".equals(message.getArrears()))
            {
                mPayTypeView2.getTitleTextView()
                    .setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
                // Built the same way as the cash text, with the arrears amount.
                String arrears =
                    "<font color='"
                        + Color.parseColor("#FFFF3824")
                        + "'>"
                        + ResourceUtil.getStringById(R.string.RMB_unit_s,
                            NumberUtil.numBerUnit(message.getArrears()))
                        + "</font>";
                mPayTypeView2.getTitleTextView()
                    .setText(ResourceUtil.getStringById(R.string.arrears));
                mPayTypeView2.getCheckBoxEx().setChecked(true);
                ViewUtil.show(mPayTypeView2.getSubTextView());
                mPayTypeView2.getSubTextView().setText(Html.fromHtml(arrears));
                mPayTypeView2.setClickable(false);
                ViewUtil.show(mPayTypeView2);
            }
            else
            {
                ViewUtil.hide(mPayTypeView2);
            }
            
        }
        // The total is set to "0" before it is shown; the commission click listener reads the same
        // value later.
        if (TextUtils.isEmpty(message.getTotal()))
        {
            message.setTotal("0");
        }
        totalView.setText(ResourceUtil.getStringById(R.string.RMB_unit_s,
            NumberUtil.numBerUnit(message.getTotal())));
        
        // The default remainder is stored on the bean only, so the value is present when the bean
        // is serialised on agree or refuse.
        if (TextUtils.isEmpty(message.getRemainder()))
        {
            message.setRemainder(ResourceUtil.getStringById(R.string.zero));
        }
        String vipText;
        // The customer name is used when present and the consumer field otherwise; either one is
        // wrapped in a coloured font tag and placed into customer_account_hint_s1 together with
        // the vip_card string.
        if(!TextUtils.isEmpty(message.getConsumername())){
            vipText =ResourceUtil.getStringById(R.string.customer_account_hint_s1,
                "<font color='" + Color.parseColor("#FF39b4de") 
                + "'>" + message.getConsumername() + "</font>",ResourceUtil.getStringById(R.string.vip_card));
        }else{
           vipText =ResourceUtil.getStringById(R.string.customer_account_hint_s1,
               "<font color='" + Color.parseColor("#FF39b4de") 
               + "'>" + message.getConsumer() + "</font>",ResourceUtil.getStringById(R.string.vip_card));
        }
        customView.setText(Html.fromHtml(vipText));
        // The store name is only written when non-empty; otherwise the view keeps whatever text it
        // had.
        if (!TextUtils.isEmpty(message.getStorename()))
        {
            storeView.setText(message.getStorename());
        }
        
    }
    
    /**
     * 设置审核状态
     *
     * @param status
     */
    private void setStatus(int status)
    {
        // The stamp is made visible first; a status other than 0, 1 or 2 leaves it visible with
        // its previous image.
        ViewUtil.show(mStatusImageView);
        // 审批中
        if (status == 0)
        {
            mStatusImageView.setImageResource(R.drawable.plugcommon_ing);
        }
        // 已通过
        else if (status == 1)
        {
            mStatusImageView.setImageResource(R.drawable.plugcommon_pass);
        }
        // 已拒绝
        else if (status == 2)
        {
            mStatusImageView.setImageResource(R.drawable.plugcommon_not_pass);
        }
    }
    
    /**
     * Entry point. A JSONException from parsing the content is only printed, and in that case no
     * fields, buttons or status stamp are updated.
     */
    public void show(final MessageBean messageBean, final Activity activity, final boolean hideAction)
    {
        try
        {
            String content = messageBean.getContentjsons();
            mActivity = activity;
            final VenditionAccountBean accountBean = new VenditionAccountBean(new JSONObject(content));
            setTextViews(accountBean);
            // Set after setTextViews, so the detail listener sees the code from this message.
            sellCode = accountBean.getSellcode();
            if (messageBean.getState() != 3 && messageBean.getState() != 2)
            {
                mDetailView.setOnClickListener(new OnClickListener()
                {
                    
                    @Override
                    public void onClick(View v)
                    {
                        if (!TextUtils.isEmpty(sellCode))
                        {
                            NavigateUtil.startSingleOrderDetailActivity(mActivity, sellCode);
                        }
                        
                    }
                });
            }
            // Only status 0 (pending approval) can show buttons; any other status hides the whole
            // bottom layout.
            if (messageBean.getStatus() == 0)
            {
                mButtomLayout.setVisibility(View.VISIBLE);
                // 待审批(0)：1、查看人为消息发送人：不显示同意、拒绝、修改按钮；2：不是消息发起人：显示同意、拒绝按钮；
                if (messageBean.getMsgDirection() == 0)
                {
                    // 不显示按钮布局
                    mButtomLayout.setVisibility(GONE);
                    
                    // In the sender's own view (direction 0) the agree button gets the modify
                    // label and an empty listener, but it stays hidden along with the whole
                    // layout.
                    mAgreeButton.setText(R.string.modify);
                    
                    mRefuseButton.setVisibility(GONE);
                    
                    mAgreeButton.setVisibility(GONE);
                    
                    mModifyButton.setVisibility(GONE);
                    
                    mAfterCommunocationButton.setText(R.string.afterCommunication);
                    
                    mAgreeButton.setOnClickListener(new OnClickListener()
                    {
                        
                        @Override
                        public void onClick(View v)
                        {
                            
                        }
                        
                    });
                    ViewUtil.hide(mAfterCommunocationButton);
                    ViewUtil.hide(mFirstLineView);
                    ViewUtil.hide(mSencondLineView);
                    ViewUtil.hide(mThirdLineView);
                }
                else
                {
                    // In the receiver's view only agree and refuse are visible; modify and
                    // after-communication are hidden, and so are the second and third dividers.
                    mAgreeButton.setText(R.string.agree);
                    mRefuseButton.setText(R.string.refuse);
                    mModifyButton.setText(ResourceUtil.getStringById(R.string.modify));
                    mAgreeButton.setVisibility(VISIBLE);
                    mModifyButton.setVisibility(GONE);
                    mRefuseButton.setVisibility(VISIBLE);
                    mAfterCommunocationButton.setVisibility(GONE);
                    ViewUtil.hide(mSencondLineView);
                    ViewUtil.hide(mThirdLineView);
                    mAfterCommunocationButton.setText(R.string.afterCommunication);
                    
                    // hideAction hides the after-communication button and the second divider
                    // again; the first divider is never hidden in this branch.
                    if (hideAction)
                    {
                        ViewUtil.hide(mAfterCommunocationButton);
                        ViewUtil.hide(mSencondLineView);
                    }
                    
                    // 同意按钮点击事件
                    mAgreeButton.setOnClickListener(new OnClickListener()
                    {
                        
                        @Override
                        public void onClick(View v)
                        {
                            // Sets status "1" on the bean that is shared with the other handlers,
                            // serialises it and sends it with handle type 1; the changed status
                            // stays on the bean for any later click.
                            accountBean.setStatus("1");
                            
                            String json = JsonBuilder.valueToJson(accountBean);
                            LogUtil.d("json", json);
                            SendMessageUtil.getInstance().sendHandleMessage(messageBean.getUid(),
                                messageBean.getChatType(),
                                1,
                                messageBean.getPacketId(),
                                json,
                                messageBean.getTcid());
                        }
                    });
                    
                    // 拒绝按钮点击事件
                    mRefuseButton.setOnClickListener(new OnClickListener()
                    {
                        
                        @Override
                        public void onClick(View v)
                        {
                            // Refusing sets status "-1" and sends handle type 2 with the same uid,
                            // chat type, packet id and tcid.
                            accountBean.setStatus("-1");
                            String json = JsonBuilder.valueToJson(accountBean);
                            SendMessageUtil.getInstance().sendHandleMessage(messageBean.getUid(),
                                messageBean.getChatType(),
                                2,
                                messageBean.getPacketId(),
                                json,
                                messageBean.getTcid());
                        }
                    });
                    
                    // 修改按钮点击事件
                    mModifyButton.setOnClickListener(new OnClickListener()
                    {
                        
                        @Override
                        public void onClick(View v)
                        {
                            // Opens the card activity with the original message and the shared
                            // bean, including any defaults and status changes made earlier.
                            NavigateUtil.startOpenVipCardActivity(mContext, messageBean, accountBean);
                            
                        }
                        
                    });
                    
                }
                
            }
            else
            {
                // 不显示按钮布局
                mButtomLayout.setVisibility(GONE);
            }
            
            // 设置状态
            setStatus(messageBean.getStatus());
        }
        catch (JSONException e)
        {
            // Only the stack trace is printed; the view keeps whatever state it had before this
            // call.
            e.printStackTrace();
        }
        
    }
    
    public TextView getmRefuseButton()
    {
        return mRefuseButton;
    }
    
    /**
     * The setters only replace the field reference; the view in the layout stays the same, but
     * show() configures the replacement if it runs afterwards.
     */
    public void setmRefuseButton(TextView mRefuseButton)
    {
        this.mRefuseButton = mRefuseButton;
    }
    
    public TextView getmAgreeButton()
    {
        return mAgreeButton;
    }
    
    public void setmAgreeButton(TextView mAgreeButton)
    {
        this.mAgreeButton = mAgreeButton;
    }
    
    public TextView getmAfterCommunocationButton()
    {
        return mAfterCommunocationButton;
    }
    
    public void setmAfterCommunocationButton(TextView mAfterCommunocationButton)
    {
        this.mAfterCommunocationButton = mAfterCommunocationButton;
    }
    
}
