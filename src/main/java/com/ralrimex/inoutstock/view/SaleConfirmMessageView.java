/*
 * Shows a sale-confirmation chat message as one compound view: the header, payment-method rows,
 * staff names, remark, total, up to eight product rows and the approve/refuse buttons. Each
 * constructor calls initView, which inflates the layout into this view and caches every child.
 * show() then parses the message's JSON into a VenditionAccountBean and fills the cached children,
 * delegating product rows to setProductList and setItemView. Click listeners set in show read the
 * shared mActivity and sellCode fields at click time, so show must run before any of them is used.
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

import com.ralrimex.apkplug.dialog.AlertDialog;
import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.apkplug.utils.ToastUtils;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.SaleCommissionIntentBean;
import com.ralrimex.inoutstock.beans.VenditionAccountBean;
import com.ralrimex.inoutstock.beans.VenditionBean;
import com.ralrimex.inoutstock.utils.NavigateUtil;
import com.ralrimex.inoutstock.utils.NumberUtil;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.MessageBean;
import com.ralrimex.workgroup.baselibrary.message.util.SendMessageUtil;
import com.ralrimex.workgroup.baselibrary.user.JsonBuilder;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import com.ralrimex.workgroup.baselibrary.view.PlayVoiceView;
import com.ralrimex.workgroup.im.lisenter.SendJIMResultLisenter;

import java.math.BigDecimal;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 销售消息框
 */
public class SaleConfirmMessageView extends LinearLayout {
    private Context mContext;
    /**
     * Set only by show(); stays null until then, and the "more" dialog, detail, modify and award
     * navigation all use it.
     */
    private Activity mActivity;
    private View mView;

    private TextView mHeadTextView;//头名称
    private TextView mSalerTextView;
    private TextView mOrderTextView;
    /**
     * The three check rows display cash, arrears and card payment in that order; for a free order
     * only the third is used, as the free label.
     */
    private MarqueeSingleCheckView mSingCheck1;
    private MarqueeSingleCheckView mSingCheck2;
    private MarqueeSingleCheckView mSingCheck3;
    /**
     * Shows the integral amount followed by the number-unit string; left untouched when the bean
     * has no integral.
     */
    private TextView mGiveCoin;//赠送集币
    private TextView mRemarkTextView;//备注
    private PlayVoiceView mRemarkVoiceView;
    private TextView mDocumentMakerView; //制单人
    private TextView mCustomerTextView;
    private TextView mSaleTextView;


    private TextView mModifyButton; //修改
    private TextView mRefuseButton; //拒绝
    private View mRefuseLine;
    private TextView mAgreeButton; //同意
    private View mAgreeLine;
    private TextView mAfterCommunocationButton;//稍后沟通
    private LinearLayout mButtomLayout;//底部按钮显示
    private LinearLayout mHeadLayout;//列表头

    private LinearLayout mContentLayout;//挂载信息的位置
    private TextView mIntroducerTextView; //介绍人
    private TextView mArrearsTextView; //欠款
    private View mArrearsLineView;
    private LinearLayout mArrearsLinearLayout;

    private LinearLayout mMoreLayout;
    private View mMoreLineView;


    /**
     * Holds the order total formatted through the RMB_unit_s string.
     */
    private MarqueeControllableTextView totalView;


    //消息详情
    private TextView mDetailView;
    /**
     * Read by the detail click listener when the click happens rather than captured, so it
     * reflects the latest show() call; a parse failure sets it to null, which turns that click
     * into a no-op.
     */
    private String sellCode;

    /**
     * 0 处理中， 1 通过， 2 拒绝
     */
    private ImageView mStatusImageView;
    /**
     * Hidden or shown together with mRemarkLineView, depending on whether a text or voice remark
     * exists.
     */
    private LinearLayout mRemarLinearLayout;
    private View mRemarkLineView;


    /**
     * Every constructor funnels into initView, so the children are cached whichever inflation path
     * creates the view.
     */
    public SaleConfirmMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public SaleConfirmMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SaleConfirmMessageView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * By the time this runs from a constructor, Java has already run the field initializers, so
     * itemIds is populated before the loop below reads it, even though it is declared further
     * down.
     */
    private void initView(Context context) {
        mContext = context;
        // Inflating with this as the root attaches the layout's children directly to this
        // LinearLayout, which is why mView can simply be this.
        LayoutInflater.from(context).cloneInContext(context).inflate(R.layout.wc_sale_confirm_message_item_layout, this);

        mView = this;
        mHeadTextView = (TextView) mView.findViewById(R.id.head_view);

        mSalerTextView = (TextView) mView.findViewById(R.id.saler_name_value);

        mOrderTextView = (TextView) mView.findViewById(R.id.order_name_value);

        mSingCheck1 = (MarqueeSingleCheckView) mView.findViewById(R.id.single_check1);
        mSingCheck2 = (MarqueeSingleCheckView) mView.findViewById(R.id.single_check2);
        mSingCheck3 = (MarqueeSingleCheckView) mView.findViewById(R.id.single_check3);
        // Each check row gets title font E and subtitle font F; the free branch in show re-applies
        // E to the third title.
        ViewUtil.setTextViewSize(mContext, mSingCheck3.getTitleTextView(), R.dimen.BASIC_FONT_SIZE_FIXED_E);
        ViewUtil.setTextViewSize(mContext, mSingCheck3.getSubTextView(), R.dimen.BASIC_FONT_SIZE_FIXED_F);
        ViewUtil.setTextViewSize(mContext, mSingCheck2.getTitleTextView(), R.dimen.BASIC_FONT_SIZE_FIXED_E);
        ViewUtil.setTextViewSize(mContext, mSingCheck2.getSubTextView(), R.dimen.BASIC_FONT_SIZE_FIXED_F);
        ViewUtil.setTextViewSize(mContext, mSingCheck1.getTitleTextView(), R.dimen.BASIC_FONT_SIZE_FIXED_E);
        ViewUtil.setTextViewSize(mContext, mSingCheck1.getSubTextView(), R.dimen.BASIC_FONT_SIZE_FIXED_F);


        mGiveCoin = (TextView) mView.findViewById(R.id.give_coin);
        mRemarkTextView = (TextView) mView.findViewById(R.id.remark_view_value);
        mRemarkVoiceView = (PlayVoiceView) mView.findViewById(R.id.remark_view_voice);
        mRemarLinearLayout = (LinearLayout) mView.findViewById(R.id.remark_layout);
        mRemarkLineView = mView.findViewById(R.id.remark_line);
        mDocumentMakerView = (TextView) mView.findViewById(R.id.documentmaker_value);
        mCustomerTextView = (TextView) mView.findViewById(R.id.customer_title);
        mContentLayout = (LinearLayout) mView.findViewById(R.id.content_layout);

        mIntroducerTextView = (TextView) mView.findViewById(R.id.introducer_name_value);
        mArrearsTextView = (TextView) mView.findViewById(R.id.arrears_name_value);
        mArrearsLineView = mView.findViewById(R.id.arrears_line);
        mArrearsLinearLayout = (LinearLayout) mView.findViewById(R.id.arrears_layout);

        totalView = (MarqueeControllableTextView) mView.findViewById(R.id.ocm_total);
        // Enables the controllable marquee mode of the total text.
        totalView.setControllable(true);

        mModifyButton = (TextView) mView.findViewById(R.id.modify_button);
        mRefuseButton = (TextView) mView.findViewById(R.id.refuse_button);
        mRefuseLine = mView.findViewById(R.id.refuse_line);
        mAgreeButton = (TextView) mView.findViewById(R.id.agree_button);
        mAgreeLine = mView.findViewById(R.id.agree_line);
        mAfterCommunocationButton = (TextView) mView.findViewById(R.id.after_communication_button);

        mHeadLayout = (LinearLayout) mView.findViewById(R.id.head_layout);


        mMoreLayout = (LinearLayout) mView.findViewById(R.id.more_view);
        mMoreLineView = mView.findViewById(R.id.more_line_view);

        mButtomLayout = (LinearLayout) mView.findViewById(R.id.bottom_button_layout);
        mDetailView = (TextView) mView.findViewById(R.id.detail);
        // Needs mHeadLayout found first; it fills the five column titles once, since they do not
        // change per message.
        setHeadView(mHeadLayout);
        mStatusImageView = (ImageView) mView.findViewById(R.id.status_view);


        // The array has exactly as many slots as itemIds (eight), and slot i always holds the row
        // for itemIds[i].
        itemViews = new View[itemIds.length];
        for (int i = 0; i < itemViews.length; i++) {
            itemViews[i] = mView.findViewById(itemIds[i]);
        }
        // All product rows and the "more" divider start hidden; show reveals only the rows a
        // message actually uses.
        ViewUtil.hide(itemViews);
        ViewUtil.hide(mMoreLineView);
    }

    /**
     * Labels the header columns in order: goods, number, discount, subtotal, commission, and gives
     * them a fixed small font and divider color.
     */
    private void setHeadView(LinearLayout item) {
        TextView item1 = (TextView) item.findViewById(R.id.item_data1);
        TextView item2 = (TextView) item.findViewById(R.id.item_data2);
        TextView item3 = (TextView) item.findViewById(R.id.item_data3);
        TextView item4 = (TextView) item.findViewById(R.id.item_data4);
        TextView item5 = (TextView) item.findViewById(R.id.item_data5);

        item1.setText(R.string.goods);
        item2.setText(ResourceUtil.getStringById(R.string.number));
        item3.setText(R.string.goods_discount);
        item4.setText(R.string.subtotal);
        item5.setText(R.string.commission);
        item.findViewById(R.id.bottom_line).setBackgroundColor(ResourceUtil.getColorById(R.color.font_color_Z));


        ViewUtil.setTextViewSize(mContext, item1, R.dimen.BASIC_FONT_SIZE_FIXED_F);
        ViewUtil.setTextViewSize(mContext, item2, R.dimen.BASIC_FONT_SIZE_FIXED_F);
        ViewUtil.setTextViewSize(mContext, item5, R.dimen.BASIC_FONT_SIZE_FIXED_F);
        ViewUtil.setTextViewSize(mContext, item3, R.dimen.BASIC_FONT_SIZE_FIXED_F);
        ViewUtil.setTextViewSize(mContext, item4, R.dimen.BASIC_FONT_SIZE_FIXED_F);
        item.findViewById(R.id.bottom_line).setBackgroundColor(ResourceUtil.getColorById(R.color.font_color_Z));
    }


    /**
     * Fixed pool of eight product-row views reused for every message; anything beyond eight is
     * reachable only through the "more" dialog.
     */
    private View[] itemViews; //商品行
    /**
     * The order of these ids is the display order of products.
     */
    private int[] itemIds = {R.id.om_view1, R.id.om_view2, R.id.om_view3, R.id.om_view4, R.id.om_view5, R.id.om_view6, R.id.om_view7, R.id.om_view8};


    /**
     * Fills up to eight product rows from the bean's venditions. For example, 11 venditions fill
     * rows 0 to 7 and reveal the "more" entry and divider. Exactly 8 fill every row and hide it. A
     * null bean returns before anything is touched.
     */
    private void setProductList(final VenditionAccountBean bean) {
        if (bean == null)
            return;
        List<VenditionBean> venditions = bean.getVenditions();
        if (venditions.size() > 8) {
            ViewUtil.show(mMoreLayout);
            ViewUtil.show(mMoreLineView);
        } else {
            ViewUtil.hide(mMoreLayout);
            ViewUtil.hide(mMoreLineView);
        }

        // The break at index 8 keeps i inside the eight-slot itemViews array; without it a ninth
        // vendition would throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < venditions.size(); i++) {
            if (i >= 8)
                break;

            setItemView(itemViews[i], venditions.get(i));
            ViewUtil.show(itemViews[i]);
        }

        // The listener is replaced on every call and captures this call's bean, so the dialog
        // lists the full vendition list of the message currently shown.
        mMoreLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);

                // 加载更多
                SaleConfirmMoreView view = new SaleConfirmMoreView(mContext);
                view.setData(bean);

                builder.setView(view);
                builder.setOrangeTheme(true);
                // Both buttons pass a null listener, so they carry only labels.
                builder.setNegativeButton(ResourceUtil.getStringByName("confirm"), null);
                builder.setPositiveButton(ResourceUtil.getStringByName("cancel"), null);
                builder.show();
            }
        });
    }

    /**
     * Binds one vendition to a row. The name, amount, customer rebate, total and commission go to
     * text views; the price column and its divider stay hidden. A click on the commission cell
     * opens the commission dialog for either the goods or the card item.
     */
    private void setItemView(View item, final VenditionBean bean) {
        // 没有卡项名称时按商品处理
        boolean qoodFrom = TextUtils.isEmpty(bean.getCtname());


        TextView item1 = (TextView) item.findViewById(R.id.item_name);
        TextView item2 = (TextView) item.findViewById(R.id.item_count);
        TextView item3 = (TextView) item.findViewById(R.id.item_price);
        TextView item4 = (TextView) item.findViewById(R.id.item_goods_discount);
        TextView item5 = (TextView) item.findViewById(R.id.item_customer_discount);
        TextView totalTextView = (TextView) item.findViewById(R.id.item_commission);
        TextView item7 = (TextView) item.findViewById(R.id.item_commissioncale);

        // Only a MarqueeControllableTextView supports setControllable, so a plain TextView from
        // the layout is left as is.
        if (item7 instanceof MarqueeControllableTextView) {
            ((MarqueeControllableTextView) item7).setControllable(true);
        }


        item4.setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
        item5.setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
        totalTextView.setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
        item.findViewById(R.id.bottom_line).setBackgroundColor(ResourceUtil.getColorById(R.color.font_color_Z));

        ViewUtil.hide(item3);
        item.findViewById(R.id.price_line).setVisibility(View.GONE);

        ViewUtil.setTextViewSize(mContext, item1, R.dimen.BASIC_FONT_SIZE_FIXED_D);
        ViewUtil.setTextViewSize(mContext, item2, R.dimen.BASIC_FONT_SIZE_FIXED_D);
        ViewUtil.setTextViewSize(mContext, item3, R.dimen.BASIC_FONT_SIZE_FIXED_D);
        ViewUtil.setTextViewSize(mContext, item4, R.dimen.BASIC_FONT_SIZE_FIXED_D);
        ViewUtil.setTextViewSize(mContext, totalTextView, R.dimen.BASIC_FONT_SIZE_FIXED_D);

        // qoodFrom picks the display name: goodsname when ctname is empty, otherwise ctname.
        if (qoodFrom) {
            item1.setText(bean.getGoodsname());
        } else {
            item1.setText(bean.getCtname());
        }
        String cont = String.valueOf(bean.getAmount());
        String t1 = ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(bean.getPrice()));

        item2.setText(cont);

        // An empty rebate displays the zero string rather than a blank cell.
        if (TextUtils.isEmpty(bean.getCustomerRebate())) {
            item4.setText(ResourceUtil.getStringById(R.string.zero));
        } else {
            item4.setText(NumberUtil.numBerUnit(bean.getCustomerRebate()));
        }


        // Each factor defaults to 0 when its string is empty, which forces subTotal to 0 in that
        // case.
        float a1 = 0.00f;
        float a2 = 0.00f;
        float a3 = 0.00f;
        if (!TextUtils.isEmpty(bean.getAmount())) {
            a1 = Float.valueOf(bean.getAmount());
        }
        if (!TextUtils.isEmpty(bean.getPrice())) {
            a2 = Float.valueOf(bean.getPrice());
        }
        if (!TextUtils.isEmpty(bean.getCustomerRebate())) {
            a3 = Float.valueOf(bean.getCustomerRebate());
        }
        // The rebate is read as tenths. Amount 2, price 50 and rebate 9 give 2 * 50 * 9 / 10 = 90.
        // The value is not displayed; it only becomes the price passed to the commission dialog.
        final float subTotal = a1 * a2 * a3 / 10; // 计算每一行小计

        // This cell shows the bean's own total, not the subTotal computed above.
        item5.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(bean.getTotal()))); //这里直接显示总价
        if (!TextUtils.isEmpty(bean.getCommision())) {
            totalTextView.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(bean.getCommision())));
        } else {
            totalTextView.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, ResourceUtil.getStringById(R.string.zero)));
        }

        // The commission scale is a percentage. A scale of 5 becomes 5 / 100 = 0.05 when passed to
        // getPercent below.
        float showNum = 0.00f;
        if (!TextUtils.isEmpty(bean.getCommisionscale())) {
            showNum = Float.valueOf(bean.getCommisionscale());
        }

        // Three cases. With no commission persons, the bean's persons field is set to the zero
        // string and the ratio line is hidden. With a zero scale or a missing or zero commission,
        // the ratio is hidden and the commission cell shows the not_commission text. Otherwise the
        // ratio line shows the persons and the percentage.
        if (TextUtils.isEmpty(bean.getCommissionPersons())) {
            bean.setCommissionPersons(ResourceUtil.getStringById(R.string.zero));
            ViewUtil.hide(item7);
        } else if (0.00f == showNum || TextUtils.isEmpty(bean.getCommision()) || 0.00f == Float.valueOf(bean.getCommision())) {
            ViewUtil.hide(item7);
            totalTextView.setText(ResourceUtil.getStringById(R.string.not_commission));

        } else { //表示商品有有提成比例
            ViewUtil.show(item7);
            String text = ResourceUtil.getStringById(R.string.persons_commissioncale, bean.getCommissionPersons(), NumberUtil.getPercent(showNum / 100));
            item7.setText(text);
        }

        item.findViewById(R.id.bottom_line).setBackgroundColor(ResourceUtil.getColorById(R.color.font_color_Z));

        // Without a cbsid only a toast is shown. Otherwise a goods item passes its intent bean in
        // the goods slot, and a card item passes it in the card slot, with the other slot null.
        totalTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(bean.getCbsid())) {
                    ToastUtils.showLengthShort(mContext, ResourceUtil.getStringById(R.string.not_commission_set));
                } else {
                    SaleCommissionIntentBean intentBean = new SaleCommissionIntentBean();
                    // subTotal is captured as final when the row is bound, so the dialog receives
                    // the value computed from this vendition.
                    intentBean.setPrice(String.valueOf(subTotal));
                    if (qoodFrom) { //商品
                        intentBean.setId(bean.getGoodsid());
                        intentBean.setName(bean.getGoodsname());
                        NavigateUtil.startCommissionDialogActivity(mContext, qoodFrom, bean.getCbsid(), intentBean, null, bean.getSid(), null);
                    } else {
                        intentBean.setId(bean.getCtid());
                        intentBean.setName(bean.getCtname());
                        NavigateUtil.startCommissionDialogActivity(mContext, qoodFrom, bean.getCbsid(), null, intentBean, bean.getSid(), null);
                    }
                }
            }
        });
    }


    /**
     * Maps 0 to the in-progress image, 1 to passed and 2 to not passed. Any other value still
     * makes the image visible but keeps whatever drawable it already had.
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
     * Fills the view from a message's JSON content. On a JSONException the trace is printed, the
     * texts are cleared and the payment rows, remark, "more" entry, buttons and status are hidden.
     * When isAdd is true the "communicate later" button is hidden.
     */
    public void show(MessageBean messageBean, Activity activity, boolean isAdd) {

        // Assigned first, because the listeners created below and in setProductList read this
        // field.
        this.mActivity = activity;
        // Rows are hidden before refilling. Without this, a view reused for a 3-item message after
        // a 6-item one would keep rows 3 to 5 visible.
        ViewUtil.hide(itemViews);

        String json = messageBean.getContentjsons();
        try {
            JSONObject jsonObject = new JSONObject(json);
            final VenditionAccountBean bean = new VenditionAccountBean(jsonObject);
            // A null store name becomes an empty string before it reaches the header text.
            if (bean.getStorename() == null) {
                bean.setStorename("");
            }

            sellCode = bean.getSellcode();

            // state 不为2和3时，点击详情查看订单
            if (messageBean.getState() != 3 && messageBean.getState() != 2) {
                mDetailView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(sellCode)) {
                            NavigateUtil.startSingleOrderDetailActivity(mActivity, sellCode);
                        }
                    }
                });
            }


            // With a linked consumer, the hint embeds the customer name, or the consumer id when
            // the name is empty, in a font tag and renders it through Html.fromHtml.
            if (!TextUtils.isEmpty(bean.getConsumer())) { //有关联消费者
                mHeadTextView.setText(bean.getStorename());
                String str = "";
                if (!TextUtils.isEmpty(bean.getCname())) {
                    str = ResourceUtil.getStringById(R.string.customer_account_hint_s, "<font color='" + Color.parseColor("#FF39b4de") + "'>" + bean.getCname() + "</font>", ResourceUtil.getStringById(R.string.sale));
                } else {
                    str = ResourceUtil.getStringById(R.string.customer_account_hint_s, "<font color='" + Color.parseColor("#FF39b4de") + "'>" + bean.getConsumer() + "</font>", ResourceUtil.getStringById(R.string.sale));
                }
                mCustomerTextView.setText(Html.fromHtml(str));
            } else {
                mHeadTextView.setText(bean.getStorename());
                mCustomerTextView.setText(ResourceUtil.getStringById(R.string.fit_comsumer_apply));
            }


            mOrderTextView.setText(bean.getSellcode());

            // 支付方式显示
            String cash = "0";
            String arrears = "0";
            String pos = "0";

            if (!TextUtils.isEmpty(bean.getCash())) {
                cash = bean.getCash();
            }
            if (!TextUtils.isEmpty(bean.getArrears())) {
                arrears = bean.getArrears();
            }
            if (!TextUtils.isEmpty(bean.getMispos())) {
                pos = bean.getMispos();
            }

            // A free order (isfree "1") shows only the third row, relabelled as free with its
            // amount hidden; cash, arrears and card logic are skipped entirely.
            if (!TextUtils.isEmpty(bean.getIsfree()) && bean.getIsfree().equals("1")) { //有提交数据且为免单

                ViewUtil.hide(mSingCheck1);
                ViewUtil.hide(mSingCheck2);
                ViewUtil.show(mSingCheck3);
                mSingCheck3.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
                String t3 = ResourceUtil.getStringById(R.string.free);
                mSingCheck3.getTitleTextView().setText(t3);
                mSingCheck3.getCheckBoxEx().setChecked(true);
                ViewUtil.hide(mSingCheck3.getSubTextView());
                ViewUtil.setTextViewSize(mContext, mSingCheck3.getTitleTextView(), R.dimen.BASIC_FONT_SIZE_FIXED_E);
                mSingCheck3.setClickable(false);
            } else {

                // This is a plain string comparison. Only the exact text "0" hides the row, so a
                // value like "0.00" still displays a cash row.
                if (!"0".equals(cash)) { //有数据
                    ViewUtil.show(mSingCheck1);
                    mSingCheck1.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
                    String t1 = "<font color='" + Color.parseColor("#FFFF3824") + "'>" + ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(cash)) + "</font>";
                    String t1title = ResourceUtil.getStringById(R.string.carsh);
                    mSingCheck1.getTitleTextView().setText(t1title);
                    mSingCheck1.getCheckBoxEx().setChecked(true);

                    ViewUtil.show(mSingCheck1.getSubTextView());
                    mSingCheck1.getSubTextView().setText(Html.fromHtml(t1));
                    mSingCheck1.setClickable(false);
                } else {
                    ViewUtil.hide(mSingCheck1);
                }

                if (!"0".equals(arrears)) {//赊欠
                    ViewUtil.show(mSingCheck2);
                    mSingCheck2.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
                    String t2 = "<font color='" + Color.parseColor("#FFFF3824") + "'>" + ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(arrears)) + "</font>";
                    String t1title = ResourceUtil.getStringById(R.string.arrears);
                    mSingCheck2.getTitleTextView().setText(t1title);
                    mSingCheck2.getCheckBoxEx().setChecked(true);

                    ViewUtil.show(mSingCheck2.getSubTextView());
                    mSingCheck2.getSubTextView().setText(Html.fromHtml(t2));
                    mSingCheck2.setClickable(false);
                } else {
                    ViewUtil.hide(mSingCheck2);
                }

                // The card amount is derived, not stored: total minus arrears minus cash. For
                // example, 300 - 50 - 100 = 150.
                if (!"1".equals(bean.getIspaycard())) { //ispaycard 不为1时显示刷卡支付
                    /**
                     * 用总价减去现金和欠款得出刷卡支付的金额
                     */
                    ViewUtil.show(mSingCheck3);
                    float temp = 0.00f;
                    if (!TextUtils.isEmpty(bean.getTotal())) {
                        // BigDecimal keeps the subtraction exact before the final float
                        // conversion. With an empty total the row stays visible and shows 0.
                        BigDecimal rest = new BigDecimal(bean.getTotal()).subtract(new BigDecimal(arrears)).subtract(new BigDecimal(cash));
                        temp = rest.floatValue();
                        // signum() treats "0.00" as zero, unlike the string checks above. The row
                        // is hidden, but its texts are still set below.
                        if (rest.signum() == 0) {
                            //金额为0时隐藏刷卡支付信息
                            ViewUtil.hide(mSingCheck3);
                        }
                    }

                    mSingCheck3.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
                    String t3 = "<font color='" + Color.parseColor("#FFFF3824") + "'>" + ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(temp)) + "</font>";
                    String t1title = ResourceUtil.getStringById(R.string.pay_card);
                    mSingCheck3.getTitleTextView().setText(t1title);
                    mSingCheck3.getCheckBoxEx().setChecked(true);

                    ViewUtil.show(mSingCheck3.getSubTextView());
                    mSingCheck3.getSubTextView().setText(Html.fromHtml(t3));
                    mSingCheck3.setClickable(false);
                } else {
                    ViewUtil.hide(mSingCheck3);
                }


            }

            mSalerTextView.setText(bean.getSname()); //设置售货员

            mIntroducerTextView.setText(bean.getIname());
            mDocumentMakerView.setText(bean.getOname());

            // The arrears row ends up hidden in both branches; its text is filled only when
            // arrears is present.
            if (!TextUtils.isEmpty(bean.getArrears())) { //有欠款
                mArrearsTextView.setText(bean.getArrears());

                ViewUtil.hide(mArrearsLinearLayout);
                ViewUtil.hide(mArrearsLineView);
            } else {
                ViewUtil.hide(mArrearsLinearLayout);
                ViewUtil.hide(mArrearsLineView);
            }


            if (!TextUtils.isEmpty(bean.getIntegral())) {
                mGiveCoin.setText(NumberUtil.numBerUnit(bean.getIntegral()) + ResourceUtil.getStringById(R.string.number_unit));
            }
            if (!TextUtils.isEmpty(bean.getRemark())) {
                mRemarkTextView.setText(bean.getRemark());
            }

            // The voice view is always initialised with the remark voice, but a click plays it
            // only when that voice value is non-empty.
            mRemarkVoiceView.init(mContext, bean.getRemarkvoice());
            mRemarkVoiceView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(bean.getRemarkvoice())) {
                        mRemarkVoiceView.play();
                    }
                }
            });
            // 备注为空时隐藏
            if (TextUtils.isEmpty(bean.getRemark()) && TextUtils.isEmpty(bean.getRemarkvoice())) {
                // The remark row and its divider are hidden only when both the text and the voice
                // remark are empty.
                ViewUtil.hide(mRemarLinearLayout);
                ViewUtil.hide(mRemarkLineView);
            } else {
                ViewUtil.show(mRemarLinearLayout);
                ViewUtil.show(mRemarkLineView);
            }

            totalView.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(bean.getTotal())));

            // Runs after mActivity is assigned, since the "more" dialog built there depends on it.
            this.setProductList(bean);

            // isAdd hides the communicate-later button and the agree divider. A pending incoming
            // message later hides that button again, whatever isAdd was.
            if (isAdd) {
                ViewUtil.hide(mAfterCommunocationButton);
                ViewUtil.hide(mAgreeLine);
            } else {
                ViewUtil.show(mAfterCommunocationButton);
            }

            // Only status 0 (pending) shows buttons. Direction 0 then hides the whole bottom
            // layout. Any other direction shows agree and refuse, keeps modify hidden but its
            // divider visible, and hides communicate-later.
            if (messageBean.getStatus() == 0) {
                mButtomLayout.setVisibility(View.VISIBLE);
                if (messageBean.getMsgDirection() == 0) {

                    mButtomLayout.setVisibility(View.GONE);
                    mAgreeButton.setVisibility(View.GONE);
                    mRefuseButton.setVisibility(View.GONE);
                    ViewUtil.hide(mAgreeLine);
                    ViewUtil.hide(mRefuseLine);
                    mModifyButton.setVisibility(View.GONE);
                    mView.findViewById(R.id.modify_line).setVisibility(View.GONE);
                    mAfterCommunocationButton.setText(R.string.afterCommunication);
                } else {
                    mAgreeButton.setText(R.string.agree);
                    mRefuseButton.setText(R.string.refuse);
                    mRefuseButton.setVisibility(View.VISIBLE);
                    mAgreeButton.setVisibility(View.VISIBLE);
                    mModifyButton.setText(R.string.modify);
                    mModifyButton.setVisibility(View.GONE);
                    mAfterCommunocationButton.setVisibility(View.GONE);
                    mView.findViewById(R.id.modify_line).setVisibility(View.VISIBLE);
                    mModifyButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NavigateUtil.startSaleProductMotifyActivity(mActivity, messageBean);
                        }
                    });

                    mAfterCommunocationButton.setText(R.string.afterCommunication);
                    // Agree sets the bean status to the "one" string, serialises the whole bean
                    // and sends it with handle type 1. Only a successful send opens the customer
                    // award page, using the activity argument and the bean's name, consumer and
                    // sid.
                    mAgreeButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bean.setStatus(ResourceUtil.getStringById(R.string.one));
                            String s = JsonBuilder.valueToJson(bean);
                            LogUtil.d("json", s);
                            SendMessageUtil.getInstance().sendHandleMessage(messageBean.getUid(), messageBean.getChatType(), 1, messageBean.getPacketId(), s, messageBean.getTcid(), new SendJIMResultLisenter() {
                                @Override
                                public void getResult(boolean state, long timers) {
                                    if (state) { //发送成功后打开客户奖励页面
                                        CustomerBean aCustomer = new CustomerBean();

                                        aCustomer.setName(bean.getCname());
                                        aCustomer.setUsername(bean.getConsumer());
                                        aCustomer.setSid(bean.getSid());
                                        NavigateUtil.startAwardABonusbyCustomerBeanActivity(activity, bean.getSid(), aCustomer);
                                    }
                                }
                            });
                        }
                    });
                    // Refuse sets the status to the "zero" string and sends handle type 2; no
                    // result callback follows.
                    mRefuseButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bean.setStatus(ResourceUtil.getStringById(R.string.zero));
                            String s = JsonBuilder.valueToJson(bean);
                            SendMessageUtil.getInstance().sendHandleMessage(messageBean.getUid(), messageBean.getChatType(), 2, messageBean.getPacketId(), s, messageBean.getTcid());
                        }
                    });
                }

            } else {
                // Any non-pending status removes the whole button bar.
                mButtomLayout.setVisibility(View.GONE);
            }
            // setStatus runs for every status, so the status image becomes visible even for values
            // it has no drawable for.
            setStatus(messageBean.getStatus());

        } catch (JSONException e) {
            e.printStackTrace();
            // Clearing sellCode makes an existing detail listener do nothing. The product rows
            // stay hidden from the start of show.
            sellCode = null;
            mHeadTextView.setText("");
            mCustomerTextView.setText("");
            mOrderTextView.setText("");
            mSalerTextView.setText("");
            mIntroducerTextView.setText("");
            mDocumentMakerView.setText("");
            mGiveCoin.setText("");
            mRemarkTextView.setText("");
            totalView.setText("");
            ViewUtil.hide(mSingCheck1);
            ViewUtil.hide(mSingCheck2);
            ViewUtil.hide(mSingCheck3);
            ViewUtil.hide(mRemarLinearLayout);
            ViewUtil.hide(mRemarkLineView);
            ViewUtil.hide(mMoreLayout);
            ViewUtil.hide(mMoreLineView);
            mButtomLayout.setVisibility(View.GONE);
            mStatusImageView.setVisibility(View.GONE);
        }


    }

    public TextView getSaleTextView() {
        return mSaleTextView;
    }

    /**
     * Returns the cached refuse button; for a pending incoming message, show has already attached
     * the listener that sends handle type 2.
     */
    public TextView getRefuseButton() {
        return mRefuseButton;
    }

    /**
     * Returns the cached agree button; for a pending incoming message, show has already attached
     * the listener that sends handle type 1.
     */
    public TextView getAgreeButton() {
        return mAgreeButton;
    }

    public TextView getAfterCommunocationButton() {
        return mAfterCommunocationButton;
    }

    public TextView getHeadTextView() {
        return mHeadTextView;
    }

    /**
     * Returns the content container found in initView; show itself never adds children to it.
     */
    public LinearLayout getContentLayout() {
        return mContentLayout;
    }
}
