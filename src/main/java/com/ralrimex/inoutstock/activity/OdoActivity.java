/*
 * Shows a summary of an outbound stock order that arrives as the serialized IntentOutStorageBean
 * extra "out_storage_bean": title, memo, warehouse keeper, order number, consignee (or an add
 * button), and one inflated row per product with its quantity and total price. onCreate must read
 * that bean before initView and setViews, because both of them read it. Tapping a row's quantity
 * opens a bottom dialog that asks for a number. A value of zero or less replaces that dialog with
 * a second confirmation dialog held in the same mDialog field. Confirm passes the same bean,
 * unchanged, to NavigateUtil.startOdoChatActivity.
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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.IntentOutStorageBean;
import com.ralrimex.inoutstock.beans.OutStorageBean;
import com.ralrimex.apkplug.utils.CustomViewUtil;
import com.ralrimex.inoutstock.utils.NavigateUtil;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;

import java.util.List;

public class OdoActivity extends Activity {
    private TextView mCancelView;
    private TextView mConfirmView;

    private TextView mTitleView;
    private TextView mConsigneeView;
    private TextView mAddConsigneeButton;

    private LinearLayout mDynamicLayout;
    private TextView mMemoView;
    private TextView mWarehouseKeeperView;
    private TextView mOrderView;

    /**
     * Holds whichever dialog is open now. showDeleteDialogView dismisses the dialog stored here
     * and overwrites the field, so listeners that read mDialog when clicked always act on the
     * newest dialog.
     */
    private Dialog mDialog;
    private ScrollView mScrollView;

    /**
     * Kept from onCreate so initView can read the "activity_title_key" extra.
     */
    private Intent intent;

    private IntentOutStorageBean outStorageBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wc_odo_layout);
        intent = getIntent();

        // The launching screen has to supply this extra, because initView and setViews read the
        // bean without a null check.
        outStorageBean = (IntentOutStorageBean)intent.getSerializableExtra("out_storage_bean");

        mCancelView = (TextView) findViewById(R.id.odo_cancel);
        mConfirmView = (TextView) findViewById(R.id.odo_confirm);
        mScrollView = (ScrollView) findViewById(R.id.scrollView);

        // initView must run first: it looks up mDynamicLayout, which setViews fills with rows.
        initView();
        setViews(outStorageBean.getBeans());

        mCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mConfirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtil.avoidViewDoubleClick(mConfirmView);
                // Forwards the bean received in onCreate as it is, with true as the second
                // argument.
                NavigateUtil.startOdoChatActivity(OdoActivity.this, true, outStorageBean);
            }
        });
    }

    private void initView() {
        mTitleView = (TextView) findViewById(R.id.odo_title_tv);
        mConsigneeView = (TextView) findViewById(R.id.odo_consignee_tv);
        mAddConsigneeButton = (TextView) findViewById(R.id.odo_add_tv);
        mDynamicLayout = (LinearLayout) findViewById(R.id.odo_detail_dynamic);
        mMemoView = (TextView) findViewById(R.id.odo_note_tv);
        mWarehouseKeeperView = (TextView) findViewById(R.id.odo_warehouseman);
        mOrderView = (TextView) findViewById(R.id.odo_order_number);

        mTitleView.setText(intent.getStringExtra("activity_title_key"));
        mMemoView.setText(outStorageBean.getMemo());
        mWarehouseKeeperView.setText(outStorageBean.getWarehouseKeeper());
        mOrderView.setText(outStorageBean.getOrder());

        // A null or empty consignee shows the add button in place of the name, so exactly one of
        // the two views is visible after this branch.
        if (TextUtils.isEmpty(outStorageBean.getConsignee())) {
            mConsigneeView.setVisibility(View.GONE);
            mAddConsigneeButton.setVisibility(View.VISIBLE);
            mAddConsigneeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //暂无操作
                }
            });
        } else {
            mAddConsigneeButton.setVisibility(View.GONE);
            mConsigneeView.setVisibility(View.VISIBLE);
            mConsigneeView.setText(outStorageBean.getConsignee());
        }
    }

    /**
     * Adds one row per bean, in list order. A null list returns before touching the layout, and an
     * empty list adds no rows.
     */
    private void setViews(List<OutStorageBean> beans) {
        if (beans == null) {
            return;
        }
        for (OutStorageBean bean : beans) {
            View itemView = OdoViewUtil.addProductItemView(mDynamicLayout);
            setProductTextView(itemView, bean);
        }
    }

    private void setProductTextView(View itemView, OutStorageBean bean) {

        TextView productView = (TextView) itemView.findViewById(R.id.op_product);
        TextView numberView = (TextView) itemView.findViewById(R.id.op_number);
        TextView priceView = (TextView) itemView.findViewById(R.id.op_price);

        productView.setText(bean.getProduct());
        numberView.setText(bean.getNumber());
        //改变数量
        numberView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChangeDialogView();
            }
        });
        // The total is quantity times unit price, both parsed from strings and formatted with
        // RMB_unit. For example, number "3" and price "2000" give 6000. Both strings must hold
        // decimal integers, or Integer.valueOf throws NumberFormatException.
        priceView.setText(ResourceUtil.getStringById(R.string.RMB_unit,
                Integer.valueOf(bean.getNumber()) * Integer.valueOf(bean.getPrice())));
    }

    /**
     * Builds a new dialog on each call and stores it in mDialog. The dialog sits at the bottom of
     * the screen, 90% of the screen wide, with a bottom margin from computeDimension(80). Width
     * multiplies before dividing, so a 1080 px screen gives 9720 / 10 = 972 px.
     */
    private void showChangeDialogView() {
        mDialog = new Dialog(this, R.style.MapShowDialog);
        mDialog.setContentView(R.layout.wc_grn_change_box_dialog_layout);
        LinearLayout contentLayout = (LinearLayout) mDialog.findViewById(R.id.layout);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                CustomViewUtil.getScreenWidth(getApplicationContext()) * 9/10, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0,0,0, CustomViewUtil.computeDimension(getApplicationContext(), 80));
        contentLayout.setLayoutParams(params);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);

        final EditText mEditText = (EditText) mDialog.findViewById(R.id.grn_change_dialog_et);
        TextView leftView = (TextView) mDialog.findViewById(R.id.grn_change_dialog_left);
        TextView rightView = (TextView) mDialog.findViewById(R.id.grn_change_dialog_right);

        Editable etext = mEditText.getText();
        // Puts the caret after any existing text so that typing appends to it.
        Selection.setSelection(etext, etext.length());
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input shows a toast and keeps the dialog open.
                if (TextUtils.isEmpty(mEditText.getText().toString())) {
                    Toast.makeText(OdoActivity.this, "输入不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Text that does not parse as an int keeps the dialog open and shows a toast. Zero
                // or less swaps this dialog for the delete confirmation instead of closing.
                int quantity;
                try {
                    quantity = Integer.valueOf(mEditText.getText().toString());
                } catch (NumberFormatException e) {
                    Toast.makeText(OdoActivity.this, R.string.input_err1, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (quantity <= 0) {
                    showDeleteDialogView();
                    return;
                }
                // A positive value just closes the dialog.
                mDialog.dismiss();
            }
        });

        // Hides the keyboard on every way the dialog can close, including the dismiss done by
        // showDeleteDialogView.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.hideInputMethod(OdoActivity.this, mEditText);
            }
        });

        // Asks for the keyboard from onShow, after the dialog window exists.
        mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                ViewUtil.showInputMethod(OdoActivity.this, mEditText);
            }
        });
        mDialog.show();
    }

    /**
     * Dismisses the quantity dialog first, which also hides the keyboard through its dismiss
     * listener. It then builds a confirmation dialog with the same width, margin and gravity in
     * mDialog. Both of its buttons only dismiss it.
     */
    private void showDeleteDialogView() {
        mDialog.dismiss();
        mDialog = new Dialog(this, R.style.MapShowDialog);
        mDialog.setContentView(R.layout.wc_grn_dialog_item_layout);
        LinearLayout contentLayout = (LinearLayout) mDialog.findViewById(R.id.layout);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                CustomViewUtil.getScreenWidth(getApplicationContext()) * 9/10, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0,0,0, CustomViewUtil.computeDimension(getApplicationContext(), 80));
        contentLayout.setLayoutParams(params);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);

        TextView leftView = (TextView) mDialog.findViewById(R.id.grn_dialog_left);
        TextView rightView = (TextView) mDialog.findViewById(R.id.grn_dialog_right);
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mDialog.dismiss();
            }
        });
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }


    /**
     * Inflates a product row with a null parent, so the row root's layout params are not applied.
     * It then appends the row to parent and returns it for the caller to fill.
     */
    private static class OdoViewUtil {

        public static View addProductItemView(ViewGroup parent) {
            ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.wc_odo_product_item_layout,
                            null);
            parent.addView(viewGroup);
            return viewGroup;
        }
    }
}
