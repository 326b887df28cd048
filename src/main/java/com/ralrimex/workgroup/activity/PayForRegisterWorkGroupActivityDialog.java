/*
 * Shows a bottom-anchored purchase dialog for the goods returned by selectGoods, then pays for
 * them on behalf of the company passed in the intent. The flow is: onCreate sizes the window,
 * initViews wires the buttons and calls loadGoods, and that callback fills in unitPrice, quantity
 * and goods before the totals are shown. The plus and minus buttons change quantity and redraw the
 * total. Confirm calls pay, and a successful payment either registers one store through addStores
 * and a success dialog, or hands the quantity to the add-store screen. Every HTTP request is
 * tracked in cancelables so onDestroy can cancel it.
 */
package com.ralrimex.workgroup.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.http.logic.HttpPostManager;
import com.ralrimex.apkplug.utils.ToastUtils;
import com.ralrimex.share.PayResultLisenter;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.GoodsBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.utils.NumberUtil;
import com.ralrimex.workgroup.utils.PayUtils;
import com.ralrimex.wq.message.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.xutils.common.Callback;

/**
 * 创建工作组弹出框
 */

public class PayForRegisterWorkGroupActivityDialog extends Activity implements View.OnClickListener {

    private TextView buyAmountText;
    private ImageView minusButton;
    private TextView chooseNumber;
    private ImageView plusButton;
    private TextView buyPrice;
    private TextView cancelButton;
    private TextView confirmButton;
    private TextView subject;

    /**
     * Price of one unit, parsed from the selected goods; it is multiplied by quantity both for the
     * displayed total and for the amount string sent to payment.
     */
    private float unitPrice;
    /**
     * Units to buy; set to 1 once goods load, never taken below 0 by the minus button, and given
     * no upper limit by the plus button.
     */
    private int quantity;
    private GoodsBean goods;
    private CompanyBean company;
    private String goodsId;

    /**
     * Pending requests registered through addCancelable; onDestroy cancels and clears them so
     * their callbacks no longer reach this screen's views after it closes.
     */
    public Set<Callback.Cancelable> cancelables = new HashSet<Callback.Cancelable>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.wc_pay_for_register_workgroup_activity_dialog);
        // A tap outside the window does not close it, so only the cancel button or the end of the
        // payment flow finishes this activity.
        setFinishOnTouchOutside(false);
        int screenWidth = CustomViewUtil
                .getScreenWidth(getApplicationContext());

        LinearLayout layout = (LinearLayout) findViewById(com.zenralia.phone.R.id.layout);
        // Width is nine tenths of the screen, so a 1080 px screen gives 972 px; the height wraps
        // the content.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                screenWidth * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Lifts the panel 80 units, converted by computeDimension, above the bottom edge of the
        // window it is anchored to.
        params.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getApplicationContext(), 80));
        layout.setLayoutParams(params);
        getWindow().setGravity(Gravity.BOTTOM);
        initViews();
    }

    private void initViews() {
        buyAmountText = (TextView) findViewById(R.id.buy_amount_text);
        minusButton = (ImageView) findViewById(R.id.minus_button);
        chooseNumber = (TextView) findViewById(R.id.choose_number);
        plusButton = (ImageView) findViewById(R.id.plus_button);
        buyPrice = (TextView) findViewById(R.id.buy_price);
        cancelButton = (TextView) findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
        confirmButton = (TextView) findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);
        subject = (TextView) findViewById(R.id.subject);

        minusButton.setOnClickListener(this);
        plusButton.setOnClickListener(this);
        buyAmountText.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        // Runs last, so every view the load callback writes to is already found.
        loadGoods();
    }


    private void loadGoods() {
        // The company comes from the "companyBean" extra; if it is absent, pay shows the failure
        // toast without starting a payment.
        company= (CompanyBean) getIntent().getSerializableExtra("companyBean");
        addCancelable(LogicHttpImpl.create(this).selectGoods(null, null, null, false, new IInterFace.ISelectGoodsLisenter() {
            @Override
            public void getResult(List<GoodsBean> mList) {
                if (mList != null && mList.size() > 0) {
                    goods=mList.get(1);
                    // A fresh load resets the count to 1 and parses the unit price from the goods'
                    // string price before the totals are drawn.
                    quantity = 1;
                    goodsId=goods.getGoodsid();
                    unitPrice=Float.valueOf(goods.getUnitprice());
                    subject.setText(goods.getName());
                    refreshViews();
                } else {
                    ToastUtils.showLengthShort(getApplicationContext(), ResourceUtil.getStringById(com.zenralia.phone.R.string.http_exception));
                    finish();
                }
            }
        }));
    }

    private void refreshViews() {
        buyAmountText.setText("购买数量");
        chooseNumber.setText(String.valueOf(quantity));
        // The total is quantity times unitPrice, formatted by numBerUnit and placed in the
        // RMB_unit_s string.
        buyPrice.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(quantity * unitPrice)));
        confirmButton.setText(ResourceUtil.getStringById(R.string.one_key_pay));
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();

        if (id == R.id.minus_button) {
            // From 1, one click gives 0 and a total of 0 × unitPrice; further clicks at 0 land in
            // the else branch, which keeps quantity at 0, writes a zero total and leaves the count
            // text as it is.
            if (quantity > 0) {
                quantity--;
                chooseNumber.setText(String.valueOf(quantity));
                buyPrice.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(quantity * unitPrice)));
            } else {
                quantity = 0;
                buyPrice.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(0.0F)));
            }
        } else if (id == R.id.plus_button) {
            quantity++;
            chooseNumber.setText(String.valueOf(quantity));

            buyPrice.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(quantity * unitPrice)));
        } else if (id == com.zenralia.phone.R.id.grn_change_dialog_left) {
            finish();
        }else if (id == com.zenralia.phone.R.id.grn_change_dialog_right) {
            pay(v);
        }

    }

    /**
     * 支付
     *
     * @param view
     */
    private void pay(final View view) {
        // A payment starts only when both goods and company are loaded; otherwise it falls through
        // to the failure toast below.
        if(goods!=null&&company!=null){
            // The amount is sent as a string: a unit price of 12.5 and a quantity of 3 give
            // "37.5".
            PayUtils.getInstance().Pay(this,company.getCreator(),goods.getName(),String.valueOf(unitPrice*quantity),company.getCid(),quantity,goodsId,new PayResultLisenter() {
                @Override
                public void getResult(boolean status) {
                    if(status){
                        ToastUtils.showLengthShort(getApplicationContext(),"支付成功");
                        // For one unit the store is registered here from the company's cid,
                        // responsible person and name; any other count opens the add-store screen
                        // with that quantity, and this screen closes.
                        if(quantity==1){
                            List<StoreBean>list=new ArrayList<>();
                            StoreBean storeBean=new StoreBean();
                            storeBean.setCid(company.getCid());
                            storeBean.setResponsible(company.getResponsible());
                            storeBean.setName(company.getName());
                            list.add(storeBean);
                            addStores(list);
                        }else{
                            NavigateUtil.startAddStoreDialogActivity(PayForRegisterWorkGroupActivityDialog.this,company,quantity);
                            finish();
                        }

                    }else{
                        ToastUtils.showLengthShort(getApplicationContext(),"支付失败");
                    }
                }
            });
            return;
        }
        ToastUtils.showLengthShort(getApplicationContext(),"支付失败");
    }

    /**
     *  仓库增加
     * @param list
     */
    private void addStores(List<StoreBean> list) {
        // Posts the store list to BASE_POST_API. Success shows the hint dialog, and this activity
        // closes only when that dialog's button is tapped. Failure shows a long toast and leaves
        // the activity open.
        addCancelable(LogicHttpImpl.create(this).IncreaseInStores(list, HttpPostManager.BASE_POST_API, true, new IInterFace.IOkOrFailureLisenter() {
            @Override
            public void getResult(boolean status) {
                if (status) {
                    showSuccessDialog();

                } else {
                    Toast.makeText(PayForRegisterWorkGroupActivityDialog.this, ResourceUtil.getStringById(R.string.insert_faile), Toast.LENGTH_LONG).show();
                }
            }
        }));
    }
    /**
     * 显示成功增加提示dialog
     */
    private void showSuccessDialog() {
        // The hint dialog sits at the bottom, and its left button is its only exit: it dismisses
        // the dialog and finishes the activity.
        final Dialog dialog = new Dialog(PayForRegisterWorkGroupActivityDialog.this,
                R.style.MapShowDialog);
        dialog.setContentView(R.layout.wc_add_store_hint_dialog_layout);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        TextView hintContent = (TextView) dialog.findViewById(com.zenralia.phone.R.id.hint_content);
        TextView hintLeftBtn = (TextView) dialog.findViewById(com.zenralia.phone.R.id.dialog_left);
        hintLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        String phone = "000-000-0000";
        String allContent = ResourceUtil.getStringById(R.string.pay_is_success_hint, phone);
        SpannableString spannableString = new SpannableString(allContent);
        //找到电话号码在spannableString对象中的位置
        int start = allContent.indexOf(phone);
        // start and end mark the phone text inside the formatted hint, so only that range gets the
        // span.
        int end = start + phone.length();

        // Tapping the span does nothing; it only changes how the phone text is drawn, using the
        // font_color_M color and no underline.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);
            }
        };
        spannableString.setSpan(clickableSpan,
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView would not pass touches to the ClickableSpan.
        hintContent.setMovementMethod(LinkMovementMethod.getInstance());
        hintContent.setText(spannableString);
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cancelables.size() > 0) {
            for (Callback.Cancelable c : cancelables) {
                c.cancel();
            }
            cancelables.clear();
        }
    }

    /**
     * Null requests are skipped, so the set holds only real cancelables.
     */
    protected void addCancelable(Callback.Cancelable c) {
        if (cancelables != null && c != null)
            cancelables.add(c);
    }

}
