/*
 * Shows one stock-check message as a card: a title, up to five product rows with paper and actual
 * totals, the checker, warehouse keeper and order fields, a status icon, and either action buttons
 * or a reapply view. init inflates the layout into this view, caches its children and hides the
 * product rows. show then parses the message's JSON content into an IntentCheckStockMenuBean,
 * passes it to setProductList, picks the buttons from the message direction and sets the icon
 * through setStatus. Because show writes into the same cached views each time, a reused view keeps
 * any field that a later message does not overwrite.
 */
package com.ralrimex.inoutstock.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.CheckStockMenuBean;
import com.ralrimex.inoutstock.beans.IntentCheckStockMenuBean;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.workgroup.baselibrary.beans.MessageBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 盘点消息View
 */
public class CheckStorageMessageView extends LinearLayout {

    /**
     * Saved in init and passed by setHeadView to ViewUtil, so it must be set before setHeadView
     * runs.
     */
    private Context mContext;
    private View mView;
    /**
     * Filled in init from itemIds, in the same order and with the same length.
     */
    private View[] itemViews;
    private LinearLayout mHeadLayout;
    private LinearLayout mMoreLayout;
    private TextView mTitleView;
    private TextView mNumberTotalView;
    private TextView mCheckNumTotalView;
    private TextView mCheckerView;
    private TextView mWarehouseKeeperView;
    private ImageView mStatusImageView;
    private TextView mOrderView;
    private TextView mRefuseButton;
    private TextView mAgreeButton;
    private TextView mAfterCommunocationButton;
    private TextView mApplyForAgainView;
    /**
     * Five row IDs; setProductList caps rows at 5 to match this length, so changing the count here
     * means changing that cap too, or itemViews[i] can go out of range.
     */
    private int[] itemIds = new int[]{
            R.id.csm_product_view1,
            R.id.csm_product_view2,
            R.id.csm_product_view3,
            R.id.csm_product_view4,
            R.id.csm_product_view5};

    /**
     * JSON keys read by show; a key that is absent or JSON null leaves the matching value unset.
     */
    private static final String TITLE = "title";
    private static final String PRODUCT_LIST = "beans";
    private static final String CHECKER = "checker";
    private static final String WAREHOUSEKEEPER = "warehouseKeeper";
    private static final String ORDER = "order";

    public CheckStorageMessageView(Context context) {
        super(context);
        init(context);
    }

    public CheckStorageMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CheckStorageMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 初始化
     * @param context
     */
    private void init(Context context) {
        this.mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context).cloneInContext(context);
        // With a non-null root, inflate attaches the layout's views to this LinearLayout and
        // returns the root, so mView is this view itself.
        mView = inflater.inflate(R.layout.wc_check_storage_message_item_layout, this);

        mTitleView = (TextView) mView.findViewById(R.id.csm_title_tv);
        mHeadLayout = (LinearLayout) mView.findViewById(R.id.csm_head_layout);
        mNumberTotalView = (TextView) mView.findViewById(R.id.csm_paper_total_tv);
        mCheckNumTotalView = (TextView) mView.findViewById(R.id.csm_actually_total_tv);
        mCheckerView = (TextView) mView.findViewById(R.id.csm_add);
        mWarehouseKeeperView = (TextView) mView.findViewById(R.id.csm_warehouseman);
        mOrderView = (TextView) mView.findViewById(R.id.csm_order_number);

        mRefuseButton = (TextView) mView.findViewById(R.id.refuse_button);
        mAgreeButton = (TextView) mView.findViewById(R.id.agree_button);
        mAfterCommunocationButton = (TextView) mView.findViewById(R.id.after_communication_button);
        mApplyForAgainView = (TextView) mView.findViewById(R.id.applyFor_Again);
        mMoreLayout = (LinearLayout) mView.findViewById(R.id.more_view);

        mStatusImageView = (ImageView) mView.findViewById(R.id.status_view);
        mMoreLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Runs after mContext is set at the top of init, because setHeadView passes it to
        // ViewUtil.
        setHeadView(mHeadLayout);
        // Rows start hidden; show hides them again and shows only the ones it fills.
        itemViews = new View[itemIds.length];
        for(int i = 0; i < itemIds.length; i++){
            itemViews[i] = mView.findViewById(itemIds[i]);
        }
        ViewUtil.hide(itemViews);
    }
    /**
     * 设置头部
     * @param layout
     */
    private void setHeadView( LinearLayout layout){
        // The four header cells are looked up inside the given head layout, so these IDs must
        // exist within it.
        TextView name_item = (TextView) layout.findViewById(R.id.csm_head_name_item);
        TextView paper_item = (TextView) layout.findViewById(R.id.csm_head_paper_item);
        TextView actually_item = (TextView) layout.findViewById(R.id.csm_head_actually_item);
        TextView note_item = (TextView) layout.findViewById(R.id.csm_head_note_item);
        name_item.setText(R.string.product);
        paper_item.setText(R.string.paper);
        actually_item.setText(R.string.actual);
        note_item.setText(R.string.memo);
        ViewUtil.setTextViewSize(mContext,name_item,R.dimen.BASIC_FONT_SIZE_FIXED_C);
        ViewUtil.setTextViewSize(mContext,paper_item,R.dimen.BASIC_FONT_SIZE_FIXED_C);
        ViewUtil.setTextViewSize(mContext,actually_item,R.dimen.BASIC_FONT_SIZE_FIXED_C);
        ViewUtil.setTextViewSize(mContext,note_item,R.dimen.BASIC_FONT_SIZE_FIXED_C);
    }

    /**
     * 处理商品列表
     */
    private void setProductList(IntentCheckStockMenuBean menuProductBeanIntent){
        // A null argument leaves every view unchanged.
        if(menuProductBeanIntent == null){
            return;
        }
        List<CheckStockMenuBean> beans = menuProductBeanIntent.getBeans();
        // E.g. seven beans: ViewUtil.show runs on the more layout, rows 0 to 4 take the first five
        // beans, and the totals below still add up all seven.
        if(beans.size() > 5){
            ViewUtil.show(mMoreLayout);
        }else {
            mMoreLayout.setVisibility(View.GONE);
        }
        // Both bounds are needed: with fewer than five beans the remaining rows stay hidden from
        // show, and more than five would run past itemViews.
        for(int i = 0; i < beans.size() && i < 5; i++){
            setProductTextView(itemViews[i], beans.get(i));
            ViewUtil.show(itemViews[i]);
        }

        // Totals include every bean, not only the rows shown, and empty values add nothing, e.g.
        // numbers "3", "" and "4.5" sum to 7.5.
        float numberTotal = 0;
        float checkNumTotal = 0;
        for(int i = 0; i < beans.size(); i++){
            if (!TextUtils.isEmpty(beans.get(i).getNumber())) {
                // A non-numeric value throws NumberFormatException. That exception is not caught
                // in show(), so it leaves the method. Sums are floats, so "3" and "4" display as
                // "7.0".
                numberTotal += Float.valueOf(beans.get(i).getNumber());
            }
            if(!TextUtils.isEmpty(beans.get(i).getCheckNum())){
                checkNumTotal += Float.valueOf(beans.get(i).getCheckNum());
            }
        }
        mNumberTotalView.setText(String.valueOf(numberTotal));
        mCheckNumTotalView.setText(String.valueOf(checkNumTotal));
        // Empty values clear whatever text the view already has, including text from an earlier
        // message on a reused view.
        if(!TextUtils.isEmpty(menuProductBeanIntent.getWarehouseKeeper())){
            mWarehouseKeeperView.setText(menuProductBeanIntent.getWarehouseKeeper());
        }else {
            mWarehouseKeeperView.setText("");
        }
        if(!TextUtils.isEmpty(menuProductBeanIntent.getChecker())){
            mCheckerView.setText(menuProductBeanIntent.getChecker());
        }else {
            mCheckerView.setText("");
        }
        if(!TextUtils.isEmpty(menuProductBeanIntent.getOrder())){
            mOrderView.setText(menuProductBeanIntent.getOrder());
        }else {
            mOrderView.setText("");
        }


    }

    /**
     * 设置单个商品行
     * @param view
     * @param bean
     */
    private void setProductTextView(View view,CheckStockMenuBean bean){
        // Each row view must contain these six IDs; they are looked up again on every call.
        TextView id_item = (TextView) view.findViewById(R.id.csm_product_id_item);
        TextView name_item = (TextView) view.findViewById(R.id.csm_product_name_item);
        TextView paper_item = (TextView) view.findViewById(R.id.csm_product_paper_item);
        TextView actually_item = (TextView) view.findViewById(R.id.csm_product_actually_item);
        TextView status_item = (TextView) view.findViewById(R.id.csm_product_status_item);
        TextView note_item = (TextView) view.findViewById(R.id.csm_product_note_item);
        // Unlike the other fields, the id has no empty check and is written as String.valueOf
        // renders it.
        id_item.setText(String.valueOf(bean.getId()));
        if(!TextUtils.isEmpty(bean.getProduct())){
            name_item.setText(bean.getProduct());
        }else {
            name_item.setText("");
        }
        // Empty fields clear the row's previous text, as with the summary fields.
        if(!TextUtils.isEmpty(bean.getNumber())){
            paper_item.setText(bean.getNumber());
        }else {
            paper_item.setText("");
        }
        if(!TextUtils.isEmpty(bean.getCheckNum())){
            actually_item.setText(bean.getCheckNum());
        }else {
            actually_item.setText("");
        }
        if(!TextUtils.isEmpty(bean.getMargin())){
            // The status column shows the bean's margin value.
            status_item.setText(bean.getMargin());
        }else {
            status_item.setText("");
        }
        if(!TextUtils.isEmpty(bean.getMemo())){
            note_item.setText(bean.getMemo());
        }else {
            note_item.setText("");
        }
    }

    /**
     * 设置状态
     * @param statusCode 0：待处理，1：通过；2：拒绝；
     */
    private void setStatus(int statusCode){
        // ViewUtil.show runs for every code; a code other than 0, 1 or 2 leaves whatever image the
        // view already had, such as one from an earlier message.
        ViewUtil.show(mStatusImageView);
        if(statusCode == 0){
            mStatusImageView.setImageResource(R.drawable.plugcommon_ing);
        }else if(statusCode == 1){
            mStatusImageView.setImageResource(R.drawable.plugcommon_pass);
        }else if(statusCode == 2){
            mStatusImageView.setImageResource(R.drawable.plugcommon_not_pass);
        }
    }

    /**
     * 显示
     * @param baseMessageBean
     */
    public void show(MessageBean baseMessageBean){
        // Clears rows from an earlier message before parsing, so the rows stay hidden if parsing
        // fails.
        ViewUtil.hide(itemViews);
        String body = baseMessageBean.getContentjsons();
        IntentCheckStockMenuBean intentCheckStockMenuBean = new IntentCheckStockMenuBean();
        // Any JSONException skips every later step, buttons and status included, and only prints
        // the stack trace; views set before the failure keep their new values and the others keep
        // their old ones.
        try {
            JSONObject json = new JSONObject(body);
            // A missing title keeps the previous title text rather than clearing it.
            if(!json.isNull(TITLE)){
                String title = json.getString(TITLE);
                mTitleView.setText(title);
            }

            if(!json.isNull(PRODUCT_LIST)){
                JSONArray jsonArray = json.getJSONArray(PRODUCT_LIST);
                List<CheckStockMenuBean> beans = new ArrayList<>();
                for(int i = 0; i < jsonArray.length(); i++){
                    // getJSONObject throws JSONException for an element that is not an object,
                    // which ends the whole parse.
                    CheckStockMenuBean menuBean = new CheckStockMenuBean(jsonArray.getJSONObject(i));
                    beans.add(menuBean);
                }
                intentCheckStockMenuBean.setBeans(beans);
            }
            if(!json.isNull(CHECKER)){
                intentCheckStockMenuBean.setChecker(json.getString(CHECKER));
            }
            if(!json.isNull(WAREHOUSEKEEPER)){
                intentCheckStockMenuBean.setWarehouseKeeper(json.getString(WAREHOUSEKEEPER));
            }
            if(!json.isNull(ORDER)){
                intentCheckStockMenuBean.setOrder(json.getString(ORDER));
            }
            // Called only after all keys are read, so the bean is complete before any summary view
            // changes.
            setProductList(intentCheckStockMenuBean);
            // Direction 0 shows only the reapply view; every other value shows the agree, refuse
            // and after-communication buttons with their labels.
            if(baseMessageBean.getMsgDirection() == 0){
                mApplyForAgainView.setVisibility(View.VISIBLE);
                mApplyForAgainView.setText(R.string.applyForAgain);
                mAgreeButton.setVisibility(View.GONE);
                mRefuseButton.setVisibility(View.GONE);
                mAfterCommunocationButton.setVisibility(View.GONE);
            }else {
                // The action buttons are shown again and the reapply view hidden, so a reused
                // view does not keep the visibility of an earlier direction-0 message.
                mApplyForAgainView.setVisibility(View.GONE);
                mAgreeButton.setVisibility(View.VISIBLE);
                mRefuseButton.setVisibility(View.VISIBLE);
                mAfterCommunocationButton.setVisibility(View.VISIBLE);
                mAgreeButton.setText(R.string.agree);
                mRefuseButton.setText(R.string.refuse);
                mAfterCommunocationButton.setText(R.string.afterCommunication);
            }
            // Set last inside the try, so a parse failure leaves the icon as it was.
            setStatus(baseMessageBean.getStatus());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public TextView getmTitleView() {
        return mTitleView;
    }

    /**
     * Setters replace only the field: later show calls write to the given view, while the view
     * from the layout stays in place and keeps its last text.
     */
    public void setmTitleView(TextView mTitleView) {
        this.mTitleView = mTitleView;
    }

    public LinearLayout getmHeadLayout() {
        return mHeadLayout;
    }

    public void setmHeadLayout(LinearLayout mHeadLayout) {
        this.mHeadLayout = mHeadLayout;
    }

    public TextView getmNumberTotalView() {
        return mNumberTotalView;
    }

    public void setmNumberTotalView(TextView mNumberTotalView) {
        this.mNumberTotalView = mNumberTotalView;
    }

    public TextView getmCheckNumTotalView() {
        return mCheckNumTotalView;
    }

    public void setmCheckNumTotalView(TextView mCheckNumTotalView) {
        this.mCheckNumTotalView = mCheckNumTotalView;
    }

    public TextView getmCheckerView() {
        return mCheckerView;
    }

    public void setmCheckerView(TextView mCheckerView) {
        this.mCheckerView = mCheckerView;
    }

    public TextView getmWarehouseKeeperView() {
        return mWarehouseKeeperView;
    }

    /**
     * The warehouse keeper text is written by setProductList, and an empty value clears it.
     */
    public void setmWarehouseKeeperView(TextView mWarehouseKeeperView) {
        this.mWarehouseKeeperView = mWarehouseKeeperView;
    }

    public TextView getmOrderView() {
        return mOrderView;
    }

    public void setmOrderView(TextView mOrderView) {
        this.mOrderView = mOrderView;
    }

    public TextView getmRefuseButton() {
        return mRefuseButton;
    }

    public void setmRefuseButton(TextView mRefuseButton) {
        this.mRefuseButton = mRefuseButton;
    }

    public TextView getmAgreeButton() {
        return mAgreeButton;
    }

    public void setmAgreeButton(TextView mAgreeButton) {
        this.mAgreeButton = mAgreeButton;
    }

    public TextView getmAfterCommunocationButton() {
        return mAfterCommunocationButton;
    }

    public void setmAfterCommunocationButton(TextView mAfterCommunocationButton) {
        this.mAfterCommunocationButton = mAfterCommunocationButton;
    }

    /**
     * show sets this view's visibility from the message direction and gives it text only for
     * direction 0.
     */
    public TextView getmApplyForAgainView() {
        return mApplyForAgainView;
    }

    /**
     * As with the other setters, the given view is not added to the layout; show only changes its
     * visibility and text.
     */
    public void setmApplyForAgainView(TextView mApplyForAgainView) {
        this.mApplyForAgainView = mApplyForAgainView;
    }
}
