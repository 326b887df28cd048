/*
 * Renders a stock-in request message. initView inflates the layout, fills the two-column header
 * and finds eight fixed product rows, which start hidden. show parses the message JSON into a
 * StockLayInAccountBean, fills the text fields and passes the product list to setProductList,
 * which shows at most eight rows plus a "more" view that opens a dialog listing every product.
 * show also sets up the button bar from the message status and direction, and sets the status
 * icon. The agree and refuse buttons send a handling message carrying the serialized bean. show
 * stores the Activity that the "more" dialog is built with, so show must run before that view is
 * clicked.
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

import com.ralrimex.apkplug.dialog.AlertDialog;
import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.apkplug.utils.ToastUtils;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.StockLayInAccountBean;
import com.ralrimex.inoutstock.beans.StockLayInBean;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.workgroup.baselibrary.beans.MessageBean;
import com.ralrimex.workgroup.baselibrary.message.util.SendMessageUtil;
import com.ralrimex.workgroup.baselibrary.user.JsonBuilder;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息视图：入库申请单消息视图
 */
public class PutInStorageMessageView extends LinearLayout {
    private Context mContext;
    private View mView;
    private TextView mNoteTextView;
    private TextView mWareHouseManTextView;
    private TextView mOrderNumberTextView;
    private TextView mRefuseButton;
    private TextView mAgreeButton;
    private LinearLayout mContentLayout;
    private TextView mAfterCommunocationButton;
    private ImageView mStatusImageView;
    /**
     * Filled in parallel with itemIds, so there are exactly eight slots; this is why the visible
     * product rows are capped at eight.
     */
    private View[] itemViews;
    private int[] itemIds = {R.id.om_view1, R.id.om_view2, R.id.om_view3,
            R.id.om_view4, R.id.om_view5, R.id.om_view6, R.id.om_view7,
            R.id.om_view8};
    private TextView mHeadTextView;
    private TextView mDocumentMarkerTextView;
    private LinearLayout mHeadLayout;
    private LinearLayout mMoreLayout;
    private LinearLayout mButtomLayout;
    /**
     * Set by show and used as the owner of the "more" dialog.
     */
    private Activity mActivity;

    public PutInStorageMessageView(Context context) {
        super(context);
        this.initView(context);
    }

    public PutInStorageMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context);
    }

    public PutInStorageMessageView(Context context, AttributeSet attrs,
                                   int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initView(context);
    }

    private void initView(Context context) {
        this.mContext = context;
        // Inflates with an inflater cloned for mContext and attaches the layout to this view.
        mView = LayoutInflater.from(mContext).cloneInContext(mContext).inflate(R.layout.wc_apply_put_instoreage_message_item_layout, this);
        mNoteTextView = (TextView) mView.findViewById(R.id.grn_note_tv);
        mWareHouseManTextView = (TextView) mView.findViewById(R.id.grn_warehouseman);
        mOrderNumberTextView = (TextView) mView.findViewById(R.id.grn_order_number);
        mHeadTextView = (TextView) mView.findViewById(R.id.head_view);
        mContentLayout = (LinearLayout) mView.findViewById(R.id.content_layout);
        mRefuseButton = (TextView) mView.findViewById(R.id.refuse_button);
        mAgreeButton = (TextView) mView.findViewById(R.id.agree_button);
        mAfterCommunocationButton = (TextView) mView.findViewById(R.id.after_communication_button);
        mDocumentMarkerTextView = (TextView) mView.findViewById(R.id.operator);
        mHeadLayout = (LinearLayout) mView.findViewById(R.id.afa_head_layout);
        mMoreLayout = (LinearLayout) mView.findViewById(R.id.more_view);
        mButtomLayout = (LinearLayout) mView.findViewById(R.id.bottom_button_layout);
        setHeadView(mHeadLayout);
        mStatusImageView = (ImageView) mView.findViewById(R.id.status_view);
        itemViews = new View[itemIds.length];
        for (int i = 0; i < itemViews.length; i++) {
            itemViews[i] = mView.findViewById(itemIds[i]);
        }
        // Every product row stays hidden until setProductList shows the ones it fills.
        ViewUtil.hide(itemViews);
    }

    /**
     * Labels the two header columns with goods and number at a fixed font size, and colours the
     * header's bottom line. The parameter shadows the field of the same name.
     */
    private void setHeadView(LinearLayout mHeadLayout) {
        TextView item_data1 = (TextView) mHeadLayout
                .findViewById(R.id.item_data1);
        TextView item_data2 = (TextView) mHeadLayout
                .findViewById(R.id.item_data2);
        item_data1.setText(R.string.goods);
        item_data2.setText(R.string.number);
        ViewUtil.setTextViewSize(mContext, item_data1,
                R.dimen.BASIC_FONT_SIZE_FIXED_C);
        ViewUtil.setTextViewSize(mContext, item_data2,
                R.dimen.BASIC_FONT_SIZE_FIXED_C);
        mHeadLayout.findViewById(R.id.bottom_line).setBackgroundColor(
                ResourceUtil.getColorById(R.color.font_color_Z));
    }

    /**
     * A null bean returns at once and leaves the rows as they were.
     */
    public void setProductList(final StockLayInAccountBean accountBean) {
        if (accountBean == null) {
            return;
        }
        List<StockLayInBean> productBeans = accountBean.getStockLayIns();
        // Hiding every row first clears rows left from an earlier bind: if 5 rows were shown
        // before and the new list has 3, rows 3 and 4 are hidden.
        ViewUtil.hide(itemViews);
        // The "more" view appears only past eight products. With 10 products, rows 0 to 7 are
        // filled and "more" is visible; with exactly 8 it is hidden.
        if (productBeans.size() > 8) {
            ViewUtil.show(mMoreLayout);
        } else {
            ViewUtil.hide(mMoreLayout);
        }
        for (int i = 0; i < productBeans.size() && i < 8; i++) {
            setItemView(itemViews[i], productBeans.get(i));
            ViewUtil.show(itemViews[i]);
        }
        // The listener captures this accountBean and is replaced on each call. It is set even when
        // the "more" view is hidden.
        mMoreLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses mActivity from show rather than this view's context as the dialog owner.
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                PutInStorageMoreView mUseMultiView = new PutInStorageMoreView(getContext());
                mUseMultiView.setData(accountBean);
                builder.setOrangeTheme(true);
                builder.setView(mUseMultiView);
                // The negative button is labelled confirm and the positive one cancel; neither has
                // a listener.
                builder.setNegativeButton(ResourceUtil.getStringByName("confirm"), null);
                builder.setPositiveButton(ResourceUtil.getStringByName("cancel"), null);
                builder.show();
            }
        });

    }

    /**
     * Fills the name, amount and unit of one row. The acceptance column is hidden but still sized,
     * like the other texts.
     */
    private void setItemView(View itemView, final StockLayInBean productBean) {
        TextView name = (TextView) itemView.findViewById(R.id.grn_item_name);
        TextView number = (TextView) itemView.findViewById(R.id.grn_item_number);
        TextView unit = (TextView) itemView.findViewById(R.id.unit);
        TextView acceptance = (TextView) itemView
                .findViewById(R.id.grn_item_acceptance);
        name.setText(productBean.getGoodsname());
        number.setText(productBean.getAmount());
        ViewUtil.hide(acceptance);
        unit.setText(productBean.getUnit());
        ViewUtil.setTextViewSize(mContext, name,
                R.dimen.BASIC_FONT_SIZE_FIXED_C);
        ViewUtil.setTextViewSize(mContext, number,
                R.dimen.BASIC_FONT_SIZE_FIXED_C);
        ViewUtil.setTextViewSize(mContext, acceptance,
                R.dimen.BASIC_FONT_SIZE_FIXED_C);
    }

    /**
     * Binds a message whose content is JSON for a StockLayInAccountBean. Any JSONException is
     * thrown before the first view update; the catch then clears the texts and hides the rows,
     * the "more" view, the buttons and the status.
     */
    public void show(final MessageBean msgBean, Activity context,
                     boolean isHiddenSendButton) {
        // Kept so the "more" dialog opened later has an Activity.
        this.mActivity = context;
        String jsonStr = msgBean.getContentjsons();
        try {
            JSONObject jsObject = new JSONObject(jsonStr);
            final StockLayInAccountBean productBean = new StockLayInAccountBean(jsObject);
            // A null store name becomes an empty string on the bean that the agree and refuse
            // handlers serialize later.
            if (productBean.getStorename() == null) {
                productBean.setStorename("");
            }
            // The head, order number and warehouseman texts change only when the value is
            // non-empty, so on a reused view an empty value leaves the old text in place. The
            // operator and memo below are always overwritten.
            if (!TextUtils.isEmpty(productBean.getWarehousename())) {
                mHeadTextView.setText(ResourceUtil.getStringById(R.string.apply_for_approval, productBean.getWarehousename()));
            }
            if (!TextUtils.isEmpty(productBean.getSlaid())) {
                mOrderNumberTextView.setText(productBean.getSlaid());
            }
            if (!TextUtils.isEmpty(productBean.getWarehousekeepername())) {
                mWareHouseManTextView.setText(productBean.getWarehousekeepername());
            }
            mDocumentMarkerTextView.setText(productBean.getOperatorname());
            mNoteTextView.setText(productBean.getMemo());
            setProductList(productBean);
            // Only the after-communication button follows this flag; the agree and refuse buttons
            // depend on status and direction.
            if (isHiddenSendButton) {
                ViewUtil.hide(mAfterCommunocationButton);
            } else {
                ViewUtil.show(mAfterCommunocationButton);
            }
            // Status 0 shows the button bar. Direction 0 gets a single modify button that only
            // shows a toast; any other direction gets agree and refuse.
            if (msgBean.getStatus() == 0) {
                mButtomLayout.setVisibility(View.VISIBLE);
                if (msgBean.getMsgDirection() == 0) {
                    mAgreeButton.setText(R.string.modify);
                    // Direction 0 has no refuse action, so the button is removed from the layout.
                    mRefuseButton.setVisibility(View.GONE);
                    mAfterCommunocationButton.setText(R.string.afterCommunication);
                    mAgreeButton.setOnClickListener(new OnClickListener() {
                        // 修改
                        @Override
                        public void onClick(View arg0) {
                            ToastUtils.showLengthShort(getContext(), ResourceUtil.getStringById(
                                            R.string.coding));
                        }
                    });
                } else {
                    mAgreeButton.setText(R.string.agree);
                    mRefuseButton.setText(R.string.refuse);
                    mRefuseButton.setVisibility(View.VISIBLE);
                    mAfterCommunocationButton.setText(R.string.afterCommunication);
                    mAgreeButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View arg0) { // 同意
                            // Sets the captured bean's status to the resource string "one" before
                            // serializing it. The bean is shared with the refuse handler, so each
                            // click serializes the status just set. The handle code passed is 1
                            // here and 2 for refuse.
                            productBean.setStatus(ResourceUtil.getStringById(R.string.one));
                            final String json = JsonBuilder.valueToJson(productBean);
                            LogUtil.d("json", json);
                            SendMessageUtil.getInstance().sendHandleMessage(msgBean.getUid(), msgBean.getChatType(),
                                    1, msgBean.getPacketId(), json, msgBean.getTcid());
                        }
                    });
                    mRefuseButton.setOnClickListener(new OnClickListener() {
                        // 拒绝
                        @Override
                        public void onClick(View arg0) {
                            // Same as agree, but with the resource string "zero" and handle code
                            // 2.
                            productBean.setStatus(ResourceUtil.getStringById(R.string.zero));
                            final String json = JsonBuilder.valueToJson(productBean);
                            SendMessageUtil.getInstance().sendHandleMessage(msgBean.getUid(), msgBean.getChatType(),
                                    2, msgBean.getPacketId(), json, msgBean.getTcid());
                        }
                    });
                }
            } else {
                // Any status other than 0 hides the whole button bar, and with it the buttons it
                // contains.
                mButtomLayout.setVisibility(View.GONE);
            }
            // Runs on every successful parse, whatever the status.
            setStatus(msgBean.getStatus());
        } catch (JSONException e) {
            e.printStackTrace();
            mHeadTextView.setText("");
            mOrderNumberTextView.setText("");
            mWareHouseManTextView.setText("");
            mDocumentMarkerTextView.setText("");
            mNoteTextView.setText("");
            ViewUtil.hide(itemViews);
            ViewUtil.hide(mMoreLayout);
            mButtomLayout.setVisibility(View.GONE);
            mStatusImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Maps 0, 1 and 2 to the in-progress, pass and not-pass icons. Any other value still makes the
     * view visible but leaves whatever image it had before.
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
     * Expose the inner views so callers can restyle them or read their text.
     */
    public TextView getmNoteTextView() {
        return mNoteTextView;
    }

    public TextView getmWareHouseManTextView() {
        return mWareHouseManTextView;
    }

    public TextView getmOrderNumberTextView() {
        return mOrderNumberTextView;
    }

    public TextView getRefuseButton() {
        return mRefuseButton;
    }

    public TextView getAgreeButton() {
        return mAgreeButton;
    }

    public TextView getAfterCommunocationButton() {
        return mAfterCommunocationButton;
    }

    public TextView getHeadTextView() {
        return mHeadTextView;
    }

    public LinearLayout getContentLayout() {
        return mContentLayout;
    }

}
