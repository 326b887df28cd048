/*
 * Bottom-anchored, dialog-style activity for buying stores. It loads the first goods item from
 * selectGoods, lets the user adjust a quantity with plus and minus, and shows quantity times unit
 * price. The pay button passes the total to PayUtils.PayStore. A successful payment posts an
 * EventBus event with code 222, shows a success toast, opens the add-store screen and closes this
 * one. A failure only shows a toast. Any cancelables kept in pendingCallbacks are cancelled when
 * the activity is destroyed.
 */
package com.ralrimex.workgroup.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.utils.ToastUtils;
import com.ralrimex.share.PayResultLisenter;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.GoodsBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.utils.NumberUtil;
import com.ralrimex.workgroup.utils.PayUtils;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.xutils.common.Callback;

public class PayForAddStoreActivityDialog extends Activity implements View.OnClickListener {

    private ImageView plusButton;
    private ImageView minusButton;
    private TextView leftButton;
    private TextView rightButton;
    private TextView amountText;
    private TextView numberText;
    private TextView priceText;


    /**
     * Starts at 0 and is set to 1 only after goods load. It is never negative, because minus stops
     * at 0.
     */
    private int count;

    private GoodsBean goods;
    private CompanyBean company;
    private String goodsId;
    /**
     * Parsed from the goods' unit-price string with Float.valueOf, so a non-numeric value throws
     * NumberFormatException inside the load callback.
     */
    private float unitPrice;

    public Set<Callback.Cancelable> pendingCallbacks = new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.wc_pay_for_register_workgroup_activity_dialog);

        setFinishOnTouchOutside(false);
        // Same sizing as the other bottom dialogs: nine tenths of the screen width plus an 80-unit
        // bottom margin.
        int screenWidth = CustomViewUtil.getScreenWidth(getApplicationContext());
        LinearLayout linearLayout = (LinearLayout) findViewById(com.zenralia.phone.R.id.layout);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getApplicationContext(), 80));
        linearLayout.setLayoutParams(params);
        getWindow().setGravity(Gravity.BOTTOM);

        initViews();
    }

    private void initViews() {
        amountText=(TextView)findViewById(R.id.buy_amount_text);
        minusButton=(ImageView)findViewById(R.id.minus_button);
        numberText=(TextView)findViewById(R.id.choose_number);
        plusButton=(ImageView)findViewById(R.id.plus_button);
        priceText=(TextView)findViewById(R.id.buy_price);
        leftButton=(TextView)findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
        rightButton=(TextView)findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);

        minusButton.setOnClickListener(this);
        plusButton.setOnClickListener(this);
        amountText.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        loadGoods();
    }

    private void loadGoods(){
        getIntent();
        // The company is read once here, before goods arrive. pay() needs both company and goods
        // to be non-null.
        company = PersonInfoManager.getInstance().getCompanyBean();
        LogicHttpImpl.create(PayForAddStoreActivityDialog.this).selectGoods(null, null, null,false, new IInterFace.ISelectGoodsLisenter() {
            @Override
            public void getResult(List<GoodsBean> beans) {
                // Only the first returned goods item is used. A null or empty result shows the
                // network-error toast and closes the dialog.
                if(beans != null && beans.size() > 0){
                    goods = beans.get(0);
                    count =1;
                    goodsId = goods.getGoodsid();
                    unitPrice = Float.valueOf(goods.getUnitprice());
                    refreshViews();
                }else {
                    ToastUtils.showLengthShort(getApplicationContext(), ResourceUtil.getStringById(com.zenralia.phone.R.string.http_exception));
                    finish();
                }

            }
        });
    }

    /**
     * Shows count and total. Example: count 1 and unitPrice 99.5 give NumberUtil.numBerUnit(99.5)
     * formatted into RMB_unit_s.
     */
    private void refreshViews(){
        String format = "<font color='" + Color.parseColor("#39b4de") + "'>" + count + "</font>";
        String string = ResourceUtil.getStringById(R.string.buy_number_store, format);
        amountText.setText("购买门店");
        numberText.setText(String.valueOf(count));
        priceText.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(count*unitPrice)));
        rightButton.setText(ResourceUtil.getStringById(R.string.one_key_pay));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.minus_button) {
                // Decrements down to 0. Once count is 0, further taps only reset the price text to
                // the formatted value of 0f, and the number text already shows 0.
                if(count>0){
                    count--;
                    numberText.setText(String.valueOf(count));
                    priceText.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(count*unitPrice)));
                }else {
                    count=0;
                    priceText.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(0f)));
                }
        } else if (id == R.id.plus_button) {
                // There is no upper bound. Each tap recomputes the total from count and unitPrice,
                // e.g. 2 × 99.5 = 199.0.
                count++;
                numberText.setText(String.valueOf(count));
                priceText.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(count*unitPrice)));
        } else if (id == com.zenralia.phone.R.id.grn_change_dialog_left) {
                finish();
        } else if (id == com.zenralia.phone.R.id.grn_change_dialog_right) {
                pay(v);
        }
    }

    private void pay(View v){
        // The amount is sent as String.valueOf(unitPrice*count), e.g. 199.0 gives "199.0",
        // together with the company creator, cid, count and goods id. If goods or company is
        // missing, the failure toast is shown without any payment call.
        if(goods != null && company != null){
            PayUtils.getInstance().PayStore(PayForAddStoreActivityDialog.this, company.getCreator(), goods.getName(),
                    String.valueOf(unitPrice*count), company.getCid(), count, goodsId,
                    new PayResultLisenter() {
                        @Override
                        public void getResult(boolean success) {
                            if(success){
                                EventBusBean eventBusBean=new EventBusBean(222);
                                EventBus.getDefault().post(eventBusBean);
                                ToastUtils.showLengthShort(getApplicationContext(),"支付成功");
                                NavigateUtil.toAddStoreActivity(PayForAddStoreActivityDialog.this);
                                finish();
                            }else {
                                ToastUtils.showLengthShort(getApplicationContext(),"支付失败");
                            }
                        }
                    });
        }else {
            ToastUtils.showLengthShort(getApplicationContext(),"支付失败");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every pending request is cancelled and the set is cleared, so callbacks do not outlive
        // the activity.
        if (pendingCallbacks.size()>0){
            for (Callback.Cancelable call:pendingCallbacks) {
                call.cancel();
            }
            pendingCallbacks.clear();
        }
    }
}
