/*
 * Edits the red bag deduction proportion for one store in a bottom-anchored dialog. onCreate takes
 * the store from the "store_bean" extra, binds the views and starts loadGoods, which puts the
 * first saved record into goodsBean and the edit field. The right button accepts the number only
 * if it is not 0 and not above 100. It then sends goodsBean with gcid "-1" and closes when the
 * result is 1. Products picked through request 9999 are added to goodsList, and only their names
 * are shown, in the add label. Pending requests are cancelled in onDestroy.
 */
package com.ralrimex.workgroup.redpaper.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.workgroup.baselibrary.beans.CardItemBean;
import com.ralrimex.workgroup.baselibrary.beans.ChooseBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.StockBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.redbag.beans.RedBagsGoodsBean;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.utils.NumberUtil;
import com.ralrimex.wq.message.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.xutils.common.Callback;

/**
 * 红包抵扣比例设置
 */
public class RedBageMortgageProportionData1Activity extends Activity {
    /**
     * Hidden in initViews together with its divider line.
     */
    private LinearLayout productLayout;
    private TextView addProductText;
    private EditText proportionEdit;

    private Button leftButton;
    private Button rightButton;

    /**
     * Required extra; its sid is read at once and the bean is passed to the product picker.
     */
    private StoreBean store;

    /**
     * Collects picked products across picker results; it is never cleared, so a second pick
     * appends to the first.
     */
    private List<RedBagsGoodsBean> goodsList;

    private String storeSid;

    /**
     * Starts as an empty bean so that a submit works even if loadGoods returns nothing; it is
     * replaced by the first loaded record and then changed in place by submitProportion.
     */
    private RedBagsGoodsBean goodsBean;

    /**
     * 取消请求标识
     */
    public Set<Callback.Cancelable> cancelables = new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wc_red_bage_mortgage_proportion_data1_layout);
        // Outside touches do not close the dialog; only the two buttons or a successful submit
        // finish it.
        this.setFinishOnTouchOutside(false);
        int screenWidth = CustomViewUtil
                .getScreenWidth(getApplicationContext());
        LinearLayout mainDialogView = (LinearLayout) findViewById(R.id.main_dialog_view);
        // Same sizing as the send-detail dialog: 90% of the screen width with an 80-unit bottom
        // margin.
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(
                screenWidth * 9 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
        params1.setMargins(0, 0, 0,
                CustomViewUtil.computeDimension(getApplicationContext(), 80));
        mainDialogView.setLayoutParams(params1);
        getWindow().setGravity(Gravity.BOTTOM);
        goodsList = new ArrayList<>();
        goodsBean = new RedBagsGoodsBean();

        // The store extra must be present, because storeSid is read from it on the next line.
        store = (StoreBean) getIntent().getExtras()
                .getSerializable("store_bean");

        storeSid = store.getSid();

        initViews();
    }

    private void initViews() {

        this.productLayout = (LinearLayout) findViewById(R.id.product_layout);
        ViewUtil.hide(productLayout);
        findViewById(R.id.product_line).setVisibility(View.GONE);
        this.addProductText = (TextView) findViewById(R.id.add);
        this.proportionEdit = (EditText) findViewById(R.id.proportion_edit);
        this.leftButton = (Button) findViewById(com.zenralia.phone.R.id.bottom_left_btn);
        this.rightButton = (Button) findViewById(com.zenralia.phone.R.id.bottom_right_btn);

        // Starts the request before the listeners are set; the edit field is filled later, when
        // the response arrives.
        loadGoods();
        addProductText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 9999 is matched in onActivityResult.
                NavigateUtil
                        .startChooseProductFragmentActivity(
                                RedBageMortgageProportionData1Activity.this,
                                store, 9999
                        );
            }
        });

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input that is not a number, including an empty field, throws
                // NumberFormatException and is treated as 0, which the range check rejects.
                float editText;
                try {
                    editText = Float.valueOf(proportionEdit.getText().toString());
                } catch (NumberFormatException e) {
                    // 非数字输入按无效比例处理
                    editText = 0;
                }
                // Only exactly 0 and values above 100 are rejected; e.g. 101 shows the toast,
                // while 50 is sent as the string "50.0" from String.valueOf.
                if (editText > 100 || editText == 0) {
                    Toast.makeText(RedBageMortgageProportionData1Activity.this,
                            ResourceUtil.getStringById(R.string.please_right_input_proportion), Toast.LENGTH_SHORT)
                            .show();
                } else {
                    submitProportion(String.valueOf(editText));
                }

            }
        });
    }

    /**
     * Puts the proportion, a gcid of "-1" and the store sid into goodsBean and sends it as a
     * one-item list.
     */
    private void submitProportion(String proportion) {
        List<RedBagsGoodsBean> goodsBeanList = new ArrayList<>();
        goodsBean.setRebatscale(proportion);
        goodsBean.setGcid("-1");
        goodsBean.setSid(storeSid);
        goodsBeanList.add(goodsBean);
        addCancelable(LogicHttpImpl.create(this).updateRedBagsGoods(goodsBeanList, true, new IInterFace.IUpdateRedBagsGoodsListener() {
            @Override
            public void getResult(int result) {
                // Only a result of 1 closes the dialog; any other result leaves it open and shows
                // no message.
                if (result == 1) {
                    finish();
                }
            }
        }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cancelables.size() > 0) {
            // Cancels every pending request, so no callback writes into the edit field after
            // destruction.
            for (Callback.Cancelable cancelable : cancelables) {
                cancelable.cancel();
            }
            cancelables.clear();
        }
    }

    protected void addCancelable(Callback.Cancelable cancelable) {
        if (cancelables != null && cancelable != null)
            cancelables.add(cancelable);
    }

    private void loadGoods() {
        // The company id for the query comes from the PersonInfoManager singleton.
        CompanyBean companyBean = PersonInfoManager.getInstance().getCompanyBean();
        addCancelable(LogicHttpImpl.create(this).selectRedBagsGoods(companyBean.getCid()
                , storeSid, true, new IInterFace.ISelectRedBagsGoodsListener() {
                    @Override
                    public void getResult(List<RedBagsGoodsBean> redBagsGoodsBeen) {
                        // Only the first record is used; its rebatscale is formatted by
                        // floatNumberManages into the edit field.
                        if (redBagsGoodsBeen != null && !redBagsGoodsBeen.isEmpty()) {
                            goodsBean = redBagsGoodsBeen.get(0);
                            proportionEdit.setText(NumberUtil.floatNumberManages(goodsBean.getRebatscale()));
                        }
                    }
                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs only for the picker's request code with RESULT_OK; the picks arrive in the
        // "list_stock_bean" extra.
        if (resultCode == RESULT_OK && requestCode == 9999) {
            List<ChooseBean> beanList = (List<ChooseBean>) data.getSerializableExtra("list_stock_bean");
            for (ChooseBean beanAll : beanList) {
                RedBagsGoodsBean goodsBean = new RedBagsGoodsBean();
                goodsBean.setSid(storeSid);
                // A stock pick gives its goods id and status resource "one"; a card pick gives its
                // ctid and status resource "zero".
                if (beanAll.isStockBean()) {
                    StockBean bean = beanAll.getStockBean();
                    goodsBean.setGcid(bean.getGoodsid());
                    goodsBean.setName(bean.getGoodsname());
                    goodsBean.setUnitprice(bean.getUnitprice());
                    goodsBean.setStatus(ResourceUtil.getStringById(R.string.one));
                } else {
                    CardItemBean bean = beanAll.getCardItemBean();
                    goodsBean.setGcid(bean.getCtid());
                    goodsBean.setName(bean.getName());
                    goodsBean.setUnitprice(bean.getUnitprice());
                    goodsBean.setStatus(ResourceUtil.getStringById(R.string.zero));
                }

                goodsList.add(goodsBean);
            }

            // Joins all product names with commas; the flag skips the separator before the first
            // name, so A and B give "A,B".
            StringBuilder nameText = new StringBuilder();
            boolean isFrist = false;
            for (RedBagsGoodsBean bean : goodsList) {
                if (!isFrist) {
                    isFrist = true;
                } else {
                    nameText.append(",");
                }
                nameText.append(bean.getName());
            }

            addProductText.setText(nameText.toString());
        }
    }
}
