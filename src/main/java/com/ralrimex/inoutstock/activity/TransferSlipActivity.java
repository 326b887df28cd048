/*
 * Shows a slip built from the IntentOutStorageBean passed under "out_storage_bean": header texts
 * come from that bean and from the "activity_title_key" extra, and each OutStorageBean in its list
 * gets one inflated row with product, quantity and a computed price line. Tapping a row's quantity
 * opens a bottom dialog for a new count. A count of zero or less replaces that dialog with a
 * second confirmation dialog, and both dialogs share the mDialog field. Cancel finishes the
 * activity, and confirm hands the same bean to the chat screen through NavigateUtil with a true
 * flag.
 */
package com.ralrimex.inoutstock.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.IntentOutStorageBean;
import com.ralrimex.inoutstock.beans.OutStorageBean;
import com.ralrimex.apkplug.utils.CustomViewUtil;
import com.ralrimex.inoutstock.utils.NavigateUtil;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;

import java.math.BigInteger;
import java.util.List;

public class TransferSlipActivity extends Activity {


    private TextView mTitleView;
    private TextView mConsigneeView;

    private LinearLayout mDynamicLayout;
    private TextView mMemoView;
    private TextView mCancelView;
    private TextView mConfirmView;

    /**
     * Kept so that initView can read the title extra after onCreate has stored it.
     */
    private Intent intent;

    /**
     * The extra must be present and must be an IntentOutStorageBean, because onCreate and initView
     * dereference it without a null check.
     */
    private IntentOutStorageBean outStorageBean;
    private TextView mWarehouseKeeperView;
    private TextView mOrderView;

    private TextView mAddConsigneeButton;
    /**
     * Holds whichever dialog is current. Listeners read this field at click time, so after
     * showDeleteDialogView replaces it, any dismiss call acts on the newer dialog.
     */
    private Dialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wc_odo_layout);

        intent = getIntent();
        outStorageBean = (IntentOutStorageBean) intent.getSerializableExtra("out_storage_bean");
        mCancelView = (TextView) findViewById(R.id.odo_cancel);
        mConfirmView = (TextView) findViewById(R.id.odo_confirm);

        // initView must run before setViews, because it assigns mDynamicLayout, which setViews
        // appends rows to.
        initView();
        setViews(outStorageBean.getBeans());
        mCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The bean is forwarded exactly as it was received in onCreate.
        mConfirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //发送给聊天界面
                NavigateUtil.startTransferSlipChatActivity(
                        TransferSlipActivity.this,true, outStorageBean);
            }
        });
    }

    private void initView() {
        mTitleView = (TextView)findViewById(R.id.odo_title_tv);
        mConsigneeView = (TextView)findViewById(R.id.odo_consignee_tv);
        mAddConsigneeButton = (TextView)findViewById(R.id.odo_add_tv);
        mDynamicLayout = (LinearLayout)findViewById(R.id.odo_detail_dynamic);
        mMemoView = (TextView)findViewById(R.id.odo_note_tv);
        mWarehouseKeeperView = (TextView)findViewById(R.id.odo_warehouseman);
        mOrderView = (TextView)findViewById(R.id.odo_order_number);

        // A missing extra yields null, which the TextView shows as empty text.
        mTitleView.setText(intent.getStringExtra("activity_title_key"));
        mMemoView.setText(outStorageBean.getMemo());
        mWarehouseKeeperView.setText(outStorageBean.getWarehouseKeeper());
        mOrderView.setText(outStorageBean.getOrder());
        // Exactly one of the consignee text and the add button is visible. A null or empty
        // consignee shows the button, and anything else shows the name.
        if(TextUtils.isEmpty(outStorageBean.getConsignee())){
            mConsigneeView.setVisibility(View.GONE);
            mAddConsigneeButton.setVisibility(View.VISIBLE);

            mAddConsigneeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }else{
            mAddConsigneeButton.setVisibility(View.GONE);
            mConsigneeView.setVisibility(View.VISIBLE);
            mConsigneeView.setText(outStorageBean.getConsignee());
        }
    }

    /**
     * A null list leaves the detail layout empty. Otherwise rows are appended in list order, one
     * per bean.
     */
    private void setViews(List<OutStorageBean>list) {
        if(list == null)return;
        for (OutStorageBean bean :list){
            //生成View
            View productView = OdoViewUtil.addProductItemView(mDynamicLayout);
            setProductTextView(productView, bean);
        }
    }

    /**
     * 添加产品信息
     */
    private void setProductTextView(View view, final OutStorageBean bean) {

        // The lookups run inside the row view, so each row binds its own three TextViews rather
        // than the first match in the activity.
        TextView productText = (TextView)view.findViewById(R.id.op_product);
        TextView numberText = (TextView)view.findViewById(R.id.op_number);
        TextView priceText = (TextView)view.findViewById(R.id.op_price);

        productText.setText(bean.getProduct());
        numberText.setText(bean.getNumber());
        // Every row opens the same dialog, and no reference to this row's bean is passed to it.
        numberText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChangeDialogView();
            }
        });
        // Both strings are parsed as ints and multiplied, and the product is formatted into the
        // RMB_unit string; for example, number "3" and price "2000" give 6000. A non-numeric value
        // throws NumberFormatException, and a product above Integer.MAX_VALUE wraps around
        // silently.
        priceText.setText(ResourceUtil.getStringById(R.string.RMB_unit,
                Integer.valueOf(bean.getNumber()) * Integer.valueOf(bean.getPrice())));
    }


    /**
     * Builds a fresh dialog on each tap and overwrites mDialog, so nothing from a previous dialog
     * is reused.
     */
    private void showChangeDialogView(){
        mDialog = new Dialog(this, R.style.MapShowDialog);
        mDialog.setContentView(R.layout.wc_grn_change_box_dialog_layout);

        final LinearLayout dialogLayout = (LinearLayout)mDialog.findViewById(R.id.layout);

        // 设置宽度为屏幕的9/10
        int screenWidth = CustomViewUtil.getScreenWidth(getApplicationContext());
        // The width is nine tenths of the screen in integer math, so a 1080-pixel-wide screen
        // gives 972. The bottom margin comes from CustomViewUtil.computeDimension with 80.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth * 9 / 10,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getApplicationContext(), 80));
        dialogLayout.setLayoutParams(params);

        Window window = mDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);

        final EditText mEditText = (EditText)mDialog.findViewById(R.id.grn_change_dialog_et);
        TextView leftView = (TextView)mDialog.findViewById(R.id.grn_change_dialog_left);
        TextView rightView = (TextView)mDialog.findViewById(R.id.grn_change_dialog_right);


        Editable text = mEditText.getText();
        // Places the cursor after any existing text, so typing appends to it.
        Selection.setSelection(text, text.length());

        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty or non-numeric input only shows a toast and keeps the dialog open.
                // Otherwise the text is read as a whole number, and zero or less goes to the
                // delete confirmation.
                if(TextUtils.isEmpty(mEditText.getText().toString())){
                    Toast.makeText(TransferSlipActivity.this,"输入不能为空",Toast.LENGTH_SHORT).show();
                }else if(!mEditText.getText().toString().matches("[+-]?\\d+")){
                    Toast.makeText(TransferSlipActivity.this,R.string.input_error,Toast.LENGTH_SHORT).show();
                }else if(new BigInteger(mEditText.getText().toString()).signum() <= 0){
                    showDeleteDialogView();
                }else{
                    mDialog.dismiss();
                }
            }
        });

        // The keyboard is requested here and again in onShow, and the dismiss listener hides it.
        ViewUtil.showInputMethod(TransferSlipActivity.this, mEditText);

        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                ViewUtil.hideInputMethod(TransferSlipActivity.this, mEditText);
            }
        });
        mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                ViewUtil.showInputMethod(TransferSlipActivity.this, mEditText);
            }
        });
        mDialog.show();
    }

    /**
     * The change dialog is dismissed before the field is reassigned, because afterwards the old
     * instance is no longer reachable. Unlike the change dialog, this one sets no bottom margin.
     */
    private void showDeleteDialogView(){
        mDialog.dismiss();
        mDialog = new Dialog(this, R.style.MapShowDialog);
        mDialog.setContentView(R.layout.wc_grn_dialog_item_layout);

        final LinearLayout dialogLayout = (LinearLayout)mDialog.findViewById(R.id.layout);

        // 设置宽度为屏幕的9/10
        int screenWidth = CustomViewUtil.getScreenWidth(getApplicationContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth * 9 / 10,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        dialogLayout.setLayoutParams(params);
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);

        TextView leftView = (TextView)mDialog.findViewById(R.id.grn_dialog_left);
        TextView rightView = (TextView)mDialog.findViewById(R.id.grn_dialog_right);

        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        // Both buttons only dismiss the dialog.
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    /**         订单详情
     */
    private static class OdoViewUtil{
        public static View addProductItemView(ViewGroup layout){
            // Inflating with a null parent drops the item root's layout_ attributes, so addView
            // gives the row the LinearLayout's default parameters.
            ViewGroup viewGroup = (ViewGroup)LayoutInflater.from(layout.getContext()).inflate(
                    R.layout.wc_odo_product_item_layout, null);
            layout.addView(viewGroup);
            return viewGroup;
        }
    }
}
