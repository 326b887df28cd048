package com.ralrimex.workgroup.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.ralrimex.apkplug.common.view.CheckBoxEx;
import com.ralrimex.apkplug.utils.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.IFragmentRequestPermission;
import com.ralrimex.workgroup.baselibrary.beans.GoodsBean;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.ExtendedEditText;
import com.ralrimex.workgroup.utils.NumberUtil;

/**
 * @description: 编辑商品
 */
public class EditGoodsFragment extends BaseFragment implements IFragmentRequestPermission {

    /**
     * Loaded once when the fragment instance is created; index 0 is the default unit.
     */
    private String[] unitArray = ResourceUtil.getStringArrayById(com.ralrimex.wq.message.R.array.goods_unit);
    private GoodsBean goods;

    private TextView goodsCodeView, categoryView, nameView, nameLabel, brandValueView;

    private TextView priceLabelView, unitHintView3;
    private LinearLayout priceLayout, extraLayout, brandLayout, attributeLayout, attributeContainer, commissionLayout, manualCommissionLayout, handlingCostLayout;

    private TextView handlingCostView,hCommissionView,hCommissionScaleView,codeValueView,commissionAmountText,manualCommissionLabel;
    private View bottomDivider,commissionDivider,manualCommissionDivider;

    private Dialog dialog ;

    class AddViewHolder extends RecyclerView.ViewHolder {
        private ImageView addView;

        public AddViewHolder(View view) {
            super(view);
            addView = (ImageView) view.findViewById(com.ralrimex.wq.message.R.id.add);
        }
    }

    class AttributeViewHolder extends RecyclerView.ViewHolder {
        private CheckBoxEx checkBox;
        private TextView nameText;
        private TextView priceText;
        private EditText attributeEdit;

        public AttributeViewHolder(View view) {
            super(view);
            checkBox = (CheckBoxEx) view.findViewById(com.zenralia.phone.R.id.check_box);
            nameText = (TextView) view.findViewById(com.ralrimex.wq.message.R.id.name_view);
            priceText = (TextView) view.findViewById(com.ralrimex.wq.message.R.id.price_view);
            attributeEdit = (EditText) view.findViewById(com.ralrimex.wq.message.R.id.add_attribute_edit);
            // Radio-style drawables make the checkbox look like a single-choice marker.
            checkBox.setCheckedDrawable(ResourceUtil.getDrawableById(com.zenralia.phone.R.drawable.plugcommon_radiobutton_p));
            checkBox.setUncheckDrawable(ResourceUtil.getDrawableById(com.zenralia.phone.R.drawable.plugcommon_radiobutton_n));
        }
    }

    /**
     * Dialog for typing a custom unit. Any earlier instance held in the field is dismissed first,
     * so only one is kept.
     */
    private void showOthersDialog(){
        if(dialog != null) dialog.dismiss();
        dialog = new Dialog(getActivity(),com.ralrimex.wq.message.R.style.MapShowDialog);
        dialog.setContentView(com.ralrimex.wq.message.R.layout.wc_goods_add_others_dialog_layout);
        TextView title = (TextView)dialog.findViewById(com.zenralia.phone.R.id.title);
        title.setVisibility(View.GONE);
        final LinearLayout contentLayout = (LinearLayout)dialog.findViewById(com.zenralia.phone.R.id.layout);
        int width = CustomViewUtil.getScreenWidth(getActivity());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity().getApplicationContext(), 80));
        contentLayout.setLayoutParams(layoutParams);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        final EditText inputEdit = (EditText)dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et);
        final TextView leftBtn = (TextView)dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
        final TextView rightBtn = (TextView)dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);
        inputEdit.setHint(ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.input_until));
        inputEdit.setHintTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
        final Editable editable = inputEdit.getText();
        Selection.setSelection(editable, editable.length());
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input keeps the dialog open with a toast and an inline error. Otherwise
                // the dialog is handed to addUnit along with the text.
                if (TextUtils.isEmpty(inputEdit.getText().toString())) {
                    showToast(com.ralrimex.wq.message.R.string.input_empty, false);
                    inputEdit.setError(ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.input_empty));
                }else {
                    String unit = inputEdit.getText().toString();
                    addUnit(unit, dialog);
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.hideInputMethod(getActivity(),inputEdit);
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {// 监听dialog显示
            @Override
            public void onShow(DialogInterface dialog) {
                // The 300 ms delay lets the dialog finish showing before the keyboard is
                // requested.
                inputEdit.postDelayed(new Runnable() {//dialog的edittext 显示软键盘
                    public void run() {
                        ViewUtil.showInputMethod(getActivity(),inputEdit);
                    }
                }, 300);
            }
        });
        dialog.show();
    }

    private void bindPriceViews() {
        //价格
        StringBuilder builder = new StringBuilder();
        // The red asterisk marks the price as required.
        builder.append("<font color='").append(Color.parseColor("#FFFF3824")).append("'>*</font>").append(ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.price_star));
        nameLabel.setText(Html.fromHtml(builder.toString()));

        // A missing price is shown as 0 but not written to the goods.
        if (!TextUtils.isEmpty(goods.getUnitprice())) {
            priceLabelView.setText(ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.RMB_unit_s, NumberUtil.numBerUnit(goods.getUnitprice())));
        } else {
            priceLabelView.setText(ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.RMB_unit_s, "0"));
        }
        if (!TextUtils.isEmpty(goods.getUnit())) {
            StringBuilder builder2 = new StringBuilder();
            builder2.append("<font color='").append(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y)).append("'>/</font>").append(goods.getUnit());
            unitHintView3.setText(Html.fromHtml(builder2.toString()));
        } else {
            // With no unit, the first entry of goods_unit is shown and also written to the goods,
            // so that array must not be empty.
            String unit = unitArray[0];
            StringBuilder builder2 = new StringBuilder();
            builder2.append("<font color='").append(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y)).append("'>/</font>").append(unit);
            unitHintView3.setText(Html.fromHtml(builder2.toString()));
            goods.setUnit(unit);
        }
        priceLabelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNumberInputDialog(priceLabelView, 1);
            }
        });
        priceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               loadCustomersAndBind(0);
            }
        });
    }

    /**
     * 绑定商品的手动加操作费
     */
    private void bindHandlingCostViews() {
        handlingCostLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNumberInputDialog(handlingCostView, 4);
            }
        });
        // A missing handling cost is shown as "0"; the goods itself is left unchanged.
        if (!TextUtils.isEmpty(goods.getHandingcost())) {
            handlingCostView.setText(NumberUtil.numBerUnit(goods.getHandingcost()));
        } else
            handlingCostView.setText("0");
    }

    /**
     * 绑定商品的销售提成
     */
    private void bindSaleCommissionViews() {
        // Without authority bean 313 the row and its divider are hidden. The values below are
        // still bound.
        if (AuthorityManager.getInstance().getMyAuthorityBean(313) == null) {
            ViewUtil.hide(commissionLayout);
            ViewUtil.hide(commissionDivider);
        }
        // Reset to "0" in the grey colour first, then overwritten below only when the goods has a
        // value.
        codeValueView.setText("0");
        codeValueView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
        commissionAmountText.setText("0");
        commissionAmountText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));

        commissionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The commission dialog converts between percentage and amount through the unit
                // price. So it only opens once the price is set and non-zero.
                if(TextUtils.isEmpty(goods.getUnitprice()) || Float.valueOf(goods.getUnitprice()) == 0){
                    priceLabelView.setError(ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.please_input_goods_sale_price));
                    showToast(com.ralrimex.wq.message.R.string.please_input_goods_sale_price, false);
                    return;
                }
                showCommissionDialog(codeValueView,commissionAmountText);
            }
        });

        if (!TextUtils.isEmpty(goods.getCommissions())) {
            commissionAmountText.setText(NumberUtil.numBerUnit(goods.getCommissions()));
        }
        if (!TextUtils.isEmpty(goods.getCommissionscale())) {
            codeValueView.setText(NumberUtil.numBerUnit(goods.getCommissionscale()));
        }

    }

    /**
     * 绑定商品的手动加提成功能选项
     */
    private void bindManualCommissionViews() {
        String man = ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.manual_commission);
        manualCommissionLabel.setText(Html.fromHtml(man));
        // Same authority check as the sale commission row.
        if (AuthorityManager.getInstance().getMyAuthorityBean(313) == null) {
          ViewUtil.hide(manualCommissionLayout);
          ViewUtil.hide(manualCommissionDivider);
        }
        // Defaults to "0" unless the goods carries a manual commission scale or amount.
        hCommissionScaleView.setText("0");
        hCommissionScaleView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
        hCommissionView.setText("0");
        hCommissionView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));

        manualCommissionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same price precondition as the sale commission row, since showCommissionDialog2
                // is opened with the same kind of pair.
                if(TextUtils.isEmpty(goods.getUnitprice()) || Float.valueOf(goods.getUnitprice()) == 0){
                    showToast(com.ralrimex.wq.message.R.string.please_input_goods_sale_price,false);
                    priceLabelView.setError(ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.please_input_goods_sale_price));
                    return;
                }
                showCommissionDialog2(hCommissionScaleView,hCommissionView);
            }
        });

        if (!TextUtils.isEmpty(goods.getHcommissions())) {
            hCommissionView.setText(NumberUtil.numBerUnit(goods.getHcommissions()));
        }
        if (!TextUtils.isEmpty(goods.getHcommissionscale())) {
            hCommissionScaleView.setText(NumberUtil.numBerUnit(goods.getHcommissionscale()));
        }
    }

    /**
     * Two-way commission editor: a percentage of the unit price and the matching amount, kept in
     * step while typing. codeView and moneyView supply the starting values and receive the
     * confirmed ones.
     */
    public void showCommissionDialog(final TextView codeView,final TextView moneyView) {
        Dialog dialog = new Dialog(getActivity(),com.ralrimex.wq.message.R.style.MapShowDialog);
        dialog.setContentView(com.ralrimex.wq.message.R.layout.wc_good_commission_input_dialog_layout);
        final LinearLayout contentLayout = (LinearLayout) dialog.findViewById(com.zenralia.phone.R.id.layout);
        int width = CustomViewUtil.getScreenWidth(getActivity());
        // Dialog content is 90% of the screen width, e.g. 972 for a 1080-wide screen. It sits at
        // the bottom with a bottom margin.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity().getApplicationContext(), 80));
        contentLayout.setLayoutParams(layoutParams);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        final Dialog finalDialog = dialog;
        final ExtendedEditText codeEdit = (ExtendedEditText)dialog.findViewById(com.ralrimex.wq.message.R.id.commision_per_ed);
        final ExtendedEditText commisionEdit = (ExtendedEditText)dialog.findViewById(com.ralrimex.wq.message.R.id.commission_monery_ed);
        codeEdit.setFocusable(true);
        codeEdit.setFocusableInTouchMode(true);
        // The amount field starts unfocusable so the percentage field takes the first focus and
        // its watcher is the one attached. A tap on the amount field makes it focusable and hands
        // focus over.
        commisionEdit.setFocusable(false);
        commisionEdit.setFocusableInTouchMode(false);
        commisionEdit.clearFocus();
        commisionEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commisionEdit.setFocusable(true);
                commisionEdit.setFocusableInTouchMode(true);
                commisionEdit.requestFocus();
            }
        });
        // An empty or zero current value leaves the field blank with a hint rather than prefilling
        // "0".
        if (TextUtils.isEmpty(codeView.getText().toString()) || (Float.valueOf(codeView.getText().toString()) == 0) ) {
            codeEdit.setHint(ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.input_commission_per));
            codeEdit.setHintTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
        }else
            codeEdit.setText(codeView.getText().toString());
        if (TextUtils.isEmpty(moneyView.getText().toString()) || (Float.valueOf(moneyView.getText().toString()) == 0)) {
            commisionEdit.setHint(ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.input_commission_amount));
            commisionEdit.setHintTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
        }else
            commisionEdit.setText(moneyView.getText().toString());
        // Puts the caret after any prefilled text.
        final  Editable editable = codeEdit.getText();
        Selection.setSelection(editable, editable.length());
        final  Editable editable2 = commisionEdit.getText();
        Selection.setSelection(editable2, editable2.length());
        final TextView leftBtn = (TextView)dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
        final TextView rightBtn = (TextView)dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalDialog.dismiss();
            }
        });
        // Whichever field gains focus drives the other. The other field's watchers are removed
        // first, so its setText here does not fire a watcher that writes back into this field and
        // loops.
        codeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    commisionEdit.clearTextChangedListeners();
                    codeEdit.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            String cur = s.toString();
                            // Nothing is recomputed until the goods has a non-zero sale price. The
                            // error is shown on the price label, not on this field.
                            if(TextUtils.isEmpty(goods.getUnitprice()) || Float.valueOf(goods.getUnitprice()) == 0){
                                priceLabelView.setError(ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.input_empty));
                                showToast(com.ralrimex.wq.message.R.string.please_input_goods_sale_price,false);
                                return;
                            }
                            // Text starting with "." is rejected with an error, and the other
                            // field keeps its old value.
                            if(!TextUtils.isEmpty(cur) && cur.startsWith(".")){
                                showToast(com.ralrimex.wq.message.R.string.input_error, false);
                                codeEdit.setError(ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.input_error));
                                return ;
                            }
                            // A cleared field counts as 0, so the derived field is emptied as
                            // well.
                            if(TextUtils.isEmpty(cur))
                                cur = "0";
                            String unitPrice = goods.getUnitprice();
                            unitPrice = TextUtils.isEmpty(unitPrice)? "0":unitPrice;
                            float unitPriceF = Float.valueOf(unitPrice);
                            float current = Float.valueOf(cur);
                            // Percentage to amount against the unit price. For example, 10 at a
                            // price of 25 gives 10 * 25 / 100 = 2.5.
                            float result = current * unitPriceF / 100;
                            commisionEdit.setText(NumberUtil.numBerUnit(result));
                            // A zero result leaves the derived field empty so its hint shows
                            // instead of "0".
                            if(result == 0)
                                commisionEdit.setText("");
                        }
                    });
                }else
                    commisionEdit.clearTextChangedListeners();
            }
        });
        commisionEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    codeEdit.clearTextChangedListeners();
                    commisionEdit.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            if(TextUtils.isEmpty(goods.getUnitprice()) || Float.valueOf(goods.getUnitprice()) == 0){
                                showToast(com.ralrimex.wq.message.R.string.please_input_goods_sale_price,false);
                                priceLabelView.setError(ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.input_empty));
                                return;
                            }
                            String cur = s.toString();
                            if(!TextUtils.isEmpty(cur) && cur.startsWith(".")){
                                showToast(com.ralrimex.wq.message.R.string.input_error, false);
                                commisionEdit.setError(ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.input_error));
                                return ;
                            }
                            if(TextUtils.isEmpty(cur))
                                cur = "0";
                            String unitPrice = goods.getUnitprice();
                            unitPrice = TextUtils.isEmpty(unitPrice)? "0":unitPrice;
                            float unitPriceF = Float.valueOf(unitPrice);
                            float current = Float.valueOf(cur);
                            // Amount back to percentage. For example, 2.5 at a price of 25 gives
                            // 2.5 / 25 * 100 = 10. The unit-price check above keeps unitPriceF
                            // from being zero here.
                            float result = current / unitPriceF * 100 ;
                            codeEdit.setText(NumberUtil.numBerUnit(result));
                            if(result == 0){
                                codeEdit.setText("");
                            }
                        }
                    });
                } else
                    commisionEdit.clearTextChangedListeners();
            }
        });
        // Confirm stores the text of both fields on the goods exactly as typed, which may be
        // empty. It mirrors that text into the row views and recomputes the total before closing.
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = codeEdit.getText().toString();
                String error = commisionEdit.getText().toString();
                goods.setCommissionscale(code);
                goods.setCommissions(error);
                codeView.setText(code);
                moneyView.setText(error);
                updateTotalCost();
                finalDialog.dismiss();
            }
        });


        // Either field may own the soft keyboard, so both are asked to hide it.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.hideInputMethod(getActivity(),codeEdit);
                ViewUtil.hideInputMethod(getActivity(),commisionEdit);
            }
        });
        // The keyboard is requested after a 300 ms delay so the dialog window is showing first.
        // Both requests use the same delay and are queued in this order.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {// 监听dialog显示
            @Override
            public void onShow(final DialogInterface dialog) {
                codeEdit.postDelayed(new Runnable() {//dialog的edittext 显示软键盘
                    public void run() {
                        ViewUtil.showInputMethod(getActivity(),codeEdit);
                    }
                }, 300);
                commisionEdit.postDelayed(new Runnable() {//dialog的edittext 显示软键盘
                    public void run() {
                        ViewUtil.showInputMethod(getActivity(),commisionEdit);
                    }
                }, 300);
            }
        });

        dialog.show();
    }

}
