/*
 * Shows one chat message that carries a marketing scheme for confirmation: a goods table of up to
 * five rows, the store, customer, total, creator and order number, a status image and action
 * buttons. The layout is inflated and its row and header views are looked up once at construction.
 * show() is then called for each message; it parses the message's JSON content into a scheme bean
 * that feeds both setGoodsList() and initData(). The agree and refuse click handlers capture that
 * same bean, change its status and send it back as JSON through SendMessageUtil, so values that
 * initData() writes onto the bean go out with the reply.
 */
package com.ralrimex.workgroup.view;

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
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.MessageBean;
import com.ralrimex.workgroup.baselibrary.message.util.SendMessageUtil;
import com.ralrimex.workgroup.baselibrary.user.JsonBuilder;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.customer.beans.MaketingSaleBean;
import com.ralrimex.workgroup.customer.beans.MaketingSchemeDetailBean;
import com.ralrimex.workgroup.customer.beans.MaketingSchemeGoodsBean;
import com.ralrimex.workgroup.manager.InitDataUtil;
import com.ralrimex.workgroup.utils.NumberUtil;
import com.ralrimex.wq.message.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SchemeConfirmMessageView extends LinearLayout {

    private Context mContext;
    private TextView mStoreName;
    private TextView mCustomerName;
    private TextView mPromotion;
    private TextView mSchemeTotal;
    private TextView mSchemeCreator;
    /**
     * Action views, exposed through getters; show() sets their text and visibility and, for agree
     * and refuse, their click listeners.
     */
    private TextView mRefuseButton;
    private TextView mAgreeButton;
    private TextView mAfterCommunication;
    private LinearLayout mMoreLayout;
    private LinearLayout mButtomLayout;
    private LinearLayout mHeadLayout;
    private TextView mCitems;
    private ImageView mStatusImageView;

    /**
     * Five goods rows in the order of itemIds, looked up in initView() and kept hidden until
     * setGoodsList() shows the ones in use.
     */
    private View[] itemViews;

    /**
     * Row ids in display order; their count of five must match the limit of five used in
     * setGoodsList().
     */
    private int[] itemIds = new int[]{R.id.om_view1, R.id.om_view2, R.id.om_view3, R.id.om_view4, R.id.om_view5};

    public SchemeConfirmMessageView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public SchemeConfirmMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public SchemeConfirmMessageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }

    /**
     * Inflates the layout with this view as root, so the inflated children are attached here, then
     * caches the child views and labels the header. Every constructor calls it once; another call
     * would attach a second copy of the layout.
     */
    public void initView() {
        // The clone is bound to mContext, so the inflated views resolve resources and themes
        // through that context.
        LayoutInflater mInflater = LayoutInflater.from(mContext).cloneInContext(mContext);
        View view = mInflater.inflate(R.layout.wc_scheme_confirm_message_view_layout, this);
        mStoreName = (TextView) view.findViewById(R.id.store_name);
        mCustomerName = (TextView) view.findViewById(R.id.customer_name_and_level);
        mPromotion = (TextView) view.findViewById(R.id.scheme_promotion);
        mSchemeTotal = (TextView) view.findViewById(R.id.scheme_total);
        mSchemeCreator = (TextView) view.findViewById(R.id.scheme_creator);
        mCitems = (TextView) view.findViewById(R.id.customer_citems);

        mAgreeButton = (TextView) view.findViewById(R.id.agree);
        mRefuseButton = (TextView) view.findViewById(R.id.refuse);
        mAfterCommunication = (TextView) view.findViewById(R.id.afterCommunication);
        mMoreLayout = (LinearLayout) view.findViewById(R.id.more_view);
        mButtomLayout = (LinearLayout) view.findViewById(R.id.bottom_button_layout);
        mHeadLayout = (LinearLayout) view.findViewById(R.id.head_layout);
        setHeadView(mHeadLayout);
        mStatusImageView = (ImageView) view.findViewById(R.id.status_view);
        itemViews = new View[itemIds.length];
        for (int i = 0; i < itemViews.length; i++) {
            itemViews[i] = view.findViewById(itemIds[i]);
        }
        // Rows start hidden; only setGoodsList() reveals them.
        ViewUtil.hide(itemViews);
    }

    /**
     * Labels the four header columns to match the four cells that setItemView() fills in each row.
     * It also gives them the fixed F font size and tints the header's bottom divider.
     */
    private void setHeadView(LinearLayout head) {
        TextView nameText = (TextView) head.findViewById(R.id.item_data1);
        TextView countText = (TextView) head.findViewById(R.id.item_data2);
        TextView priceText = (TextView) head.findViewById(R.id.item_data3);
        TextView itemdiscountText = (TextView) head.findViewById(R.id.item_data4);
        nameText.setText(R.string.goodsname);
        countText.setText(R.string.amount);
        priceText.setText(R.string.price);
        itemdiscountText.setText(com.ralrimex.inoutstock.R.string.rebate);
        ViewUtil.setTextViewSize(mContext, nameText, com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_F);
        ViewUtil.setTextViewSize(mContext, countText, com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_F);
        ViewUtil.setTextViewSize(mContext, priceText, com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_F);
        ViewUtil.setTextViewSize(mContext, itemdiscountText, com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_F);
        head.findViewById(com.zenralia.phone.R.id.bottom_line).setBackgroundColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Z));
    }

    /**
     * Fills and shows at most five rows. With seven goods, rows 0 to 4 show the first five items
     * and the more layout appears for the other two. A null list leaves every row hidden, and rows
     * past the list size keep the hidden state that show() set.
     */
    private void setGoodsList(List<MaketingSchemeGoodsBean> list) {

        if (list == null)  {
            return;
        }

        if (list.size() > 5) {
            ViewUtil.show(mMoreLayout);
        }
        // The i < 5 bound keeps the index inside itemViews when the list is longer than five.
        for (int i = 0; i < list.size() && i < 5; i++) {
            setItemView(itemViews[i], list.get(i));
            ViewUtil.show(itemViews[i]);
        }
    }


    /**
     * Writes one goods entry into a row. The count is the raw amount, and the price is formatted
     * by NumberUtil and placed in the RMB_unit string.
     */
    private void setItemView(View view, MaketingSchemeGoodsBean goodsBean) {

        TextView nameText = (TextView) view.findViewById(R.id.item_name);
        TextView countText = (TextView) view.findViewById(R.id.item_count);
        TextView priceText = (TextView) view.findViewById(R.id.item_price);
        TextView discountText = (TextView) view.findViewById(R.id.item_goods_discount);
        // Falls back to the ctname value when the goods name is null or empty.
        if (!TextUtils.isEmpty(goodsBean.getGoodsname())){
            nameText.setText(goodsBean.getGoodsname());
        }else {
            nameText.setText(goodsBean.getCtname());
        }

        countText.setText(String.valueOf(goodsBean.getAmount()));
        priceText.setText(ResourceUtil.getStringById(R.string.RMB_unit, NumberUtil.numBerUnit(goodsBean.getUnitprice())));
        discountText.setText(goodsBean.getRebate());
        ViewUtil.setTextViewSize(mContext, nameText, com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_D);
        ViewUtil.setTextViewSize(mContext, countText, com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_D);
        ViewUtil.setTextViewSize(mContext, priceText, com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_D);
        ViewUtil.setTextViewSize(mContext, discountText, com.zenralia.phone.R.dimen.BASIC_FONT_SIZE_FIXED_D);
        view.findViewById(com.zenralia.phone.R.id.bottom_line).setBackgroundColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Z));
    }

    /**
     * Binds a message; the same view can be bound again to another message. It resets row and
     * more-layout visibility first, because otherwise rows from an earlier message with more goods
     * would stay visible. When isCommunicationList is true, the after-communication action is
     * hidden.
     */
    public void show(final MessageBean messageBean, boolean isCommunicationList) {
        ViewUtil.hide(itemViews);
        ViewUtil.hide(mMoreLayout);

        // Without a message nothing is bound and no status image is set; only the button bar is
        // hidden.
        if (messageBean == null) {
            mButtomLayout.setVisibility(View.GONE);
        } else {
            // The message content is a JSON object holding the scheme detail, which both the goods
            // table and the text fields read.
            String json = messageBean.getContentjsons();

            JSONObject mapJson = null;
            try {
                mapJson = new JSONObject(json);
            } catch (JSONException e) {

                e.printStackTrace();
            }
            final MaketingSchemeDetailBean bean = new MaketingSchemeDetailBean(mapJson);
            setGoodsList(bean.getMarkingGoods());
            initData(bean);

            // Status 0 is the only state that shows the button bar; any other status hides it.
            if (messageBean.getStatus() == 0) {
                mButtomLayout.setVisibility(View.VISIBLE);
                if (isCommunicationList) {
                    ViewUtil.hide(mAfterCommunication);
                } else {
                    ViewUtil.show(mAfterCommunication);
                }
                // Direction 0 shows a single modify action and hides refuse; any other direction
                // shows both agree and refuse.
                if (messageBean.getMsgDirection() == 0) {
                    mAgreeButton.setText(R.string.modify);
                    mRefuseButton.setVisibility(View.GONE);
                    mAfterCommunication.setText(R.string.afterCommunication);
                    mAgreeButton.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {

                        }
                    });

                } else {
                    mAgreeButton.setText(R.string.agree);
                    mRefuseButton.setText(R.string.refuse);

                    mRefuseButton.setVisibility(View.VISIBLE);
                    mAfterCommunication.setText(R.string.afterCommunication);
                    // Agree marks the scheme status "1" and attaches a ConsumerVenditionAccount
                    // sale record. The record is built from the current company's cid and the
                    // scheme's consumer, creator, sid, name and cmsid. The bean is then sent as
                    // JSON with action code 1.
                    mAgreeButton.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            bean.setStatus("1");
                            CompanyBean company = InitDataUtil.getInstance().getCurrentCompanyBean();
                            MaketingSaleBean maketingSaleBean = new MaketingSaleBean();
                            maketingSaleBean.setIndexs("1");
                            maketingSaleBean.setCid(company.getCid());
                            maketingSaleBean.setConsumer(bean.getConsumer());
                            maketingSaleBean.setSalesperson(bean.getCreator());
                            maketingSaleBean.setSid(bean.getSid());
                            maketingSaleBean.setRemark(bean.getName());
                            maketingSaleBean.setCmsid(bean.getCmsid());
                            maketingSaleBean.setClassName("ConsumerVenditionAccount");
                            bean.setCvaBean(maketingSaleBean);
                            String json = JsonBuilder.valueToJson(bean);
                            LogUtil.d("json", json);
                            // The reply is addressed with the original message's uid, chat type,
                            // packet id and tcid.
                            SendMessageUtil.getInstance().sendHandleMessage(messageBean.getUid(), messageBean.getChatType(), 1, messageBean.getPacketId(), json, messageBean.getTcid());
                        }
                    });
                    // Refuse sets status "0", attaches no sale record and sends the bean with
                    // action code 2.
                    mRefuseButton.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            bean.setStatus("0");
                            String json = JsonBuilder.valueToJson(bean);
                            LogUtil.d("json", json);
                            SendMessageUtil.getInstance().sendHandleMessage(messageBean.getUid(), messageBean.getChatType(), 2, messageBean.getPacketId(), json, messageBean.getTcid());
                        }
                    });
                }
            } else {
                mButtomLayout.setVisibility(View.GONE);
            }
        }
        // The status image follows the message status whether or not the buttons are shown.
        if (messageBean != null) {
            setStatus(messageBean.getStatus());
        }
    }

    /**
     * Maps status 0, 1 and 2 to the pending, passed and not-passed images. Any other value still
     * makes the image visible but leaves the image it last showed.
     */
    private void setStatus(int status) {
        ViewUtil.show(mStatusImageView);
        if (status == 0) {
            mStatusImageView.setImageResource(com.zenralia.phone.R.drawable.plugcommon_ing);
        } else if (status == 1) {
            mStatusImageView.setImageResource(com.zenralia.phone.R.drawable.plugcommon_pass);
        } else if (status == 2) {
            mStatusImageView.setImageResource(com.zenralia.phone.R.drawable.plugcommon_not_pass);
        }
    }

    /**
     * Fills the text fields from the scheme bean; show() calls it right after filling the goods
     * list.
     */
    public void initData(MaketingSchemeDetailBean bean) {

        mStoreName.setText(bean.getStorename());

        String name =null;
        // The customer is shown as consumerName when present, otherwise as the raw consumer value.
        // It is coloured through an HTML font tag and joined to the scheme name.
        if (!TextUtils.isEmpty(bean.getConsumerName())){
            name = "<font color='" + Color.parseColor("#FF39b4de") + "'>" +bean.getConsumerName()+ "</font>" + "的"+bean.getName();
        }else {
            name = "<font color='" + Color.parseColor("#FF39b4de") + "'>" +bean.getConsumer()+ "</font>" + "的"+bean.getName();
        }
        // An empty or null remainder is stored back on the bean as "0". The click handlers
        // serialize this same bean, so replies carry "0" instead of an empty value.
        if (TextUtils.isEmpty(bean.getRemainder())) {
            bean.setRemainder("0");
        }
        mCustomerName.setText(Html.fromHtml(name));

        mPromotion.setText(bean.getPromotion());
        // The total is formatted by NumberUtil, wrapped in a font tag, substituted into the
        // goods_total string and rendered as HTML.
        String goodstotal = "<font color='" + Color.parseColor("#FFFF3824") + "'>" + NumberUtil.numBerUnit(bean.getTotal()) + "</font>";
        String total = ResourceUtil.getStringById(R.string.goods_total, goodstotal);

        mSchemeTotal.setText(Html.fromHtml(total));
        mSchemeCreator.setText(ResourceUtil.getStringById(R.string.scheme_creator, bean.getCreatorName()));
        mCitems.setText(ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.order_number, bean.getCmsid()));

    }

    /**
     * show() overwrites the text and visibility of these returned views each time it runs, so
     * changes a caller makes can be replaced on the next bind.
     */
    public TextView getRefuseButton() {
        return mRefuseButton;
    }

    public TextView getAgreeButton() {
        return mAgreeButton;
    }

    public TextView getAfterCommunocationButton() {
        return mAfterCommunication;
    }
}
