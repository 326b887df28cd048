package com.ralrimex.inoutstock.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.CommissionSchemeBean;
import com.ralrimex.inoutstock.beans.SaleCommissionIntentBean;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl;
import com.ralrimex.inoutstock.utils.CustomViewUtil;
import com.ralrimex.inoutstock.utils.NavigateUtil;
import com.ralrimex.inoutstock.utils.NumberUtil;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.CardItemBean;
import com.ralrimex.workgroup.baselibrary.beans.ChooseBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StockBean;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.MarqueeControllableTextView;
import java.util.HashSet;
import java.util.List;

/**
 * Confirmation screen for a sale. Each chosen goods or card item becomes a row showing count,
 * price, an editable discount, subtotal and commission.
 */
public class SaleProductConfirmFragment extends BaseFragment {

    private CustomerBean mCustomerBean;

    private String Sid;

    private MemberBean salerBean;

    //当前设置提成的商品或服务id
    private String productid;

    private Dialog mDialog;

    /**
     * The goods and card items currently on the order. Deleting a row removes its bean from this
     * set.
     */
    private HashSet<ChooseBean> productBeans;

    /**
     * 添加一条商品或服务的视图
     */
    private void setItemView(LinearLayout goodsItems, final ChooseBean bean) {
        // Builds one row. Stock beans and card item beans fill the same views but read from
        // different beans and open different detail and commission screens.
        final View itemView = SaleProductConfirmViewUtil.addItemView(goodsItems);
        final TextView textView = (TextView) itemView.findViewById(R.id.item_name);
        ImageView deleteImage = (ImageView) itemView.findViewById(R.id.detele_imag);
        // The marquee can only be controlled when the layout actually uses that view type.
        if (textView instanceof MarqueeControllableTextView) {
            ((MarqueeControllableTextView) textView).setControllable(true);
        }
        final TextView countPriceView = (TextView) itemView.findViewById(R.id.item_count);
        final TextView PriceView = (TextView) itemView.findViewById(R.id.item_goods_price);
        final TextView dicountTextView = (TextView) itemView.findViewById(R.id.item_goods_discount);
        final TextView subtotalTextView = (TextView) itemView.findViewById(R.id.item_customer_discount);
        final TextView commissionTextView = (TextView) itemView.findViewById(R.id.item_commission);

        // This cast assumes the layout always supplies a MarqueeControllableTextView for this id.
        final MarqueeControllableTextView commissionCaleView = (MarqueeControllableTextView) itemView.findViewById(R.id.item_commissioncale);
        commissionCaleView.setControllable(true);

        final LinearLayout commissiongLayout = (LinearLayout) itemView.findViewById(R.id.commission_layout);
        //颜色
        dicountTextView.setTextColor(ResourceUtil.getColorById(R.color.font_color_M));
        subtotalTextView.setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
        commissionTextView.setTextColor(ResourceUtil.getColorById(R.color.font_color_M));
        textView.setTextColor(ResourceUtil.getColorById(R.color.font_color_M));
        itemView.findViewById(R.id.bottom_line).setBackgroundColor(ResourceUtil.getColorById(R.color.font_color_Z));
        commissionTextView.setHint(R.string.add);
        commissionTextView.setHintTextColor(ResourceUtil.getColorById(R.color.font_color_Z));
        // Stays null unless the item has commission persons. It is read by the delete listener.
        String cbsidTemp = null;
        //当传进来的是商品的时候
        if (bean.isStockBean()) {
            itemView.setTag(bean.getStockBean().getGoodsid());
            textView.setText(bean.getStockBean().getGoodsname());
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    NavigateUtil.startGoodsDetailActivity(getActivity(), bean.getStockBean().getGoodsid(), bean.getStockBean().getSid());
                }
            });
            // The count text is the chosen count followed directly by the unit text, with no
            // separator.
            String count = bean.getStockBean().getChooseCount() + bean.getStockBean().getUnit();
            String price = ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(bean.getStockBean().getUnitprice()));

            countPriceView.setText(count);
            PriceView.setText(price);
            //单个goods的购买价格
            float subtotal = 0;
            float count_TV = Float.valueOf(bean.getStockBean().getChooseCount());
            float pice = Float.valueOf(bean.getStockBean().getUnitprice());
            // An empty rebate, or one that formats as the zero string, is replaced by the
            // R.string.ten value before the subtotal is computed. The replacement is written back
            // into the bean, so later reads see it as well.
            if (TextUtils.isEmpty(bean.getStockBean().getCustomerRebate()) || ResourceUtil.getStringById(R.string.zero).equals(NumberUtil.numBerUnit(bean.getStockBean().getCustomerRebate()))) {
                bean.getStockBean().setCustomerRebate(ResourceUtil.getStringById(R.string.ten));
            }
            float customerRebate = Float.valueOf(bean.getStockBean().getCustomerRebate());
            LogUtil.d("customerRebate ==>", customerRebate + "");
            // The rebate is on a ten-point scale, so dividing by 10 turns it into a factor. For
            // example, 3 units at 20 with rebate 8 gives 3 * 20 * 8 / 10 = 48.
            subtotal = count_TV * pice * (customerRebate) / 10;
            dicountTextView.setText(ResourceUtil.getStringById(R.string.list_item_item_discount, NumberUtil.numBerUnit(bean.getStockBean().getCustomerRebate())));
            subtotalTextView.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(subtotal)));

            // Order matters here: without a scheme id the scale is forced to zero first. Then any
            // empty scale is filled so that Float.valueOf below never receives an empty string,
            // which would throw NumberFormatException.
            if (TextUtils.isEmpty(bean.getStockBean().getCbsid())) {
                bean.getStockBean().setCommisionscale(ResourceUtil.getStringById(R.string.zero));
            }

            if (TextUtils.isEmpty(bean.getStockBean().getCommisionscale())) {
                bean.getStockBean().setCommisionscale(ResourceUtil.getStringById(R.string.zero));
            }
            //有提成人员时才显示提成方案
            float commision = Float.valueOf(bean.getStockBean().getCommisionscale());
            String persons = bean.getStockBean().getCommissionPersons();

            if (TextUtils.isEmpty(persons)) {
                ViewUtil.hide(commissionCaleView);
            } else {
                // The scheme id is captured only when commission persons exist. Without persons,
                // the delete button passes null instead of the bean's scheme id.
                cbsidTemp = bean.getStockBean().getCbsid();
                ViewUtil.show(commissionCaleView);
                commissionCaleView.setText(ResourceUtil.getStringById(R.string.persons_commissioncale, bean.getStockBean().getCommissionPersons(), NumberUtil.getPercent(commision / 100)));
                // The commission scale is a percentage of the discounted subtotal. For example,
                // subtotal 48 with scale 5 shows 48 * 5 / 100 = 2.4.
                commissionTextView.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(subtotal * commision / 100)));
            }
            commissiongLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    //提成方案
                    if (mCustomerBean == null) {
                        showToast(R.string.choice_consumer_hint, false);
                        return;
                    }
                    // Records which item the commission screen is opened for, before the activity
                    // starts.
                    productid = bean.getStockBean().getGoodsid();
                    SaleCommissionIntentBean saleCommissionIntentBean = getGoodSaleCommissionIntentBean(bean);
                    if (!TextUtils.isEmpty(bean.getStockBean().getCbsid())) {
                        // The first flag says an existing scheme id is being edited and the second
                        // marks goods. Goods use request code 1003 and card items use 1004.
                        NavigateUtil.startCommissionSetActivity(getActivity(), true, true, bean.getStockBean().getCbsid(),
                                saleCommissionIntentBean, null, Sid, null, salerBean,
                                1003);
                    } else {
                        NavigateUtil.startCommissionSetActivity(getActivity(), false, true, null,
                                saleCommissionIntentBean, null, Sid, null, salerBean,
                                1003);
                    }
                }
            });
        } else {
            itemView.setTag(bean.getCardItemBean().getCtid());
            textView.setText(bean.getCardItemBean().getName());
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    NavigateUtil.startCardItemsDetailActivity(getActivity(), bean.getCardItemBean().getCtid(), bean.getCardItemBean().getSid());
                }
            });
            // Final because the card-item commission listener below reads it.
            final String count = bean.getCardItemBean().getChooseCount() + ResourceUtil.getStringById(R.string.second);
            String price = ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(bean.getCardItemBean().getUnitprice()));

            countPriceView.setText(count);
            PriceView.setText(price);
            //单个cardItem的购买价格
            float subtotal = 0;
            float count_TV = Float.valueOf(bean.getCardItemBean().getChooseCount());
            float pice = Float.valueOf(bean.getCardItemBean().getUnitprice());
            if (TextUtils.isEmpty(bean.getCardItemBean().getCustomerRebate()) || ResourceUtil.getStringById(R.string.zero).equals(NumberUtil.numBerUnit(bean.getCardItemBean().getCustomerRebate()))) {
                bean.getCardItemBean().setCustomerRebate(ResourceUtil.getStringById(R.string.ten));
            }
            float customerRebate = Float.valueOf(bean.getCardItemBean().getCustomerRebate());
            subtotal = count_TV * pice * (customerRebate) / 10;
            dicountTextView.setText(ResourceUtil.getStringById(R.string.list_item_item_discount, NumberUtil.numBerUnit(bean.getCardItemBean().getCustomerRebate())));

            subtotalTextView.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(subtotal)));

            if (TextUtils.isEmpty(bean.getCardItemBean().getCommissionscale())) {
                bean.getCardItemBean().setCommissionscale(ResourceUtil.getStringById(R.string.zero));
            }

            if (TextUtils.isEmpty(bean.getCardItemBean().getCbsid())) {
                bean.getCardItemBean().setCommissionscale(ResourceUtil.getStringById(R.string.zero));
            }

            float commision = Float.valueOf(bean.getCardItemBean().getCommissionscale());
            String persons = bean.getCardItemBean().getCommissionPersons();

            if (TextUtils.isEmpty(persons)) {
                ViewUtil.hide(commissionCaleView);
            } else {
                cbsidTemp = bean.getCardItemBean().getCbsid();
                ViewUtil.show(commissionCaleView);
                commissionCaleView.setText(ResourceUtil.getStringById(R.string.persons_commissioncale, bean.getCardItemBean().getCommissionPersons(), NumberUtil.getPercent(commision / 100)));
                commissionTextView.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(subtotal * commision / 100)));
            }
            commissiongLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    //提成方案
                    if (mCustomerBean == null) {
                        showToast(R.string.choice_consumer_hint, false);
                        return;
                    }
                    productid = bean.getCardItemBean().getCtid();
                    SaleCommissionIntentBean saleCommissionIntentBean = getCardSaleCommissionIntentBean(bean);
                    if (!TextUtils.isEmpty(bean.getCardItemBean().getCbsid())) {
                        NavigateUtil.startCommissionSetActivity(getActivity(), true, false, bean.getCardItemBean().getCbsid(),
                                null, saleCommissionIntentBean, Sid, null, salerBean,
                                1004);
                    } else {
                        NavigateUtil.startCommissionSetActivity(getActivity(), false, false, count,
                                null, saleCommissionIntentBean, Sid, null, salerBean,
                                1004);
                    }
                }
            });
        }

        dicountTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                showChangeDialogView(dicountTextView, subtotalTextView, commissionTextView, bean);
            }

        });
        // This is a final copy so the delete listener can read it. It is fixed when the row is
        // built, so a scheme set later does not reach this listener.
        final String finalCbsid = cbsidTemp;
        deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Removal from the set relies on ChooseBean's equals and hashCode.
                productBeans.remove(bean);
                //当有分佣时，删除分佣方案
                deleteCommisionSchem(finalCbsid);
            }
        });
    }


    /**
     * Opens a bottom-anchored input dialog for the tapped field. The id of that field decides
     * whether the input is treated as an arrears amount or as an item discount.
     */
    private void showChangeDialogView(final TextView dicountTextView, final TextView subtotalTextView, final TextView commissionTextView, final ChooseBean bean) {
        // Any earlier dialog is closed so that only one edit dialog is open at a time.
        if (mDialog != null) {
            mDialog.dismiss();
        }

        mDialog = new Dialog(getActivity(), R.style.MapShowDialog);
        mDialog.setContentView(R.layout.wc_grn_change_box_dialog_layout);
        LinearLayout layout = (LinearLayout) mDialog.findViewById(R.id.layout);
        int screenWidth = CustomViewUtil.getScreenWidth(getActivity());
        // The dialog is 90% of the screen width. For example, a 1080-pixel-wide screen gives 972.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth * 9 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Lifts the dialog 80 units above the bottom edge, where the window gravity places it.
        params.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity().getApplicationContext(), 80));
        layout.setLayoutParams(params);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);

        final EditText mEditText = (EditText) mDialog.findViewById(R.id.grn_change_dialog_et);
        TextView mTextView1 = (TextView) mDialog.findViewById(R.id.grn_change_dialog_left);
        TextView mTextView2 = (TextView) mDialog.findViewById(R.id.grn_change_dialog_right);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);

        Editable ea = mEditText.getText();
        Selection.setSelection(ea, ea.length());// 光标置于文本末端

        mTextView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                mDialog.dismiss();
            }
        });

        mTextView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                String value = "";
                if (!TextUtils.isEmpty(mEditText.getText().toString())) {
                    value = mEditText.getText().toString();
                }

                // The arrears field accepts any non-empty text and only reformats it as an amount.
                if (dicountTextView.getId() == R.id.arrears) {
                    if (TextUtils.isEmpty(value)) {
                        Toast.makeText(getActivity(), ResourceUtil.getStringById(R.string.input_error), Toast.LENGTH_SHORT).show();
                    } else {
                        //直接设置新的值即可
                        dicountTextView.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(value)));
                        mDialog.dismiss();
                    }
                } else {
                    //折扣不能为空且不能大于10
                    if (TextUtils.isEmpty(value) || Float.valueOf(value) > 10) {
                        Toast.makeText(getActivity(), ResourceUtil.getStringById(R.string.input_error), Toast.LENGTH_SHORT).show();
                    } else {
                        if (bean == null) {
                            return;
                        }
                        float subtotal;
                        String Scbsid;
                        // This local Sid shadows the field of the same name; the field is left
                        // unchanged.
                        String Sid = "";
                        // Only the per-item discount field triggers a recalculation. Other ids
                        // just close the dialog.
                        if (dicountTextView.getId() == R.id.item_goods_discount) {
                            //商品和服务是分别处理的
                            if (bean.isStockBean()) {
                                // With a commission scheme, the new discount goes through the
                                // server query path, because commissions depend on it. Without
                                // one, everything is recomputed locally and the order total is
                                // refreshed.
                                if (!TextUtils.isEmpty(bean.getStockBean().getCbsid())) {
                                    Scbsid = bean.getStockBean().getCbsid();
                                    Sid = bean.getStockBean().getSid();
                                    String goodsid = bean.getStockBean().getGoodsid();
                                    // The request is asynchronous. The dialog is dismissed below
                                    // before the result arrives.
                                    queryCommisionSchemeFromSever(dicountTextView, subtotalTextView, commissionTextView, bean, true, value, Scbsid, Sid, goodsid, null);
                                } else {
                                    bean.getStockBean().setCustomerRebate(value);
                                    float count = Float.valueOf(bean.getStockBean().getChooseCount());
                                    float pice = Float.valueOf(bean.getStockBean().getUnitprice());
                                    float customerRebate = Float.valueOf(bean.getStockBean().getCustomerRebate());
                                    subtotal = count * pice * (customerRebate) / 10;
                                    dicountTextView.setText(ResourceUtil.getStringById(R.string.list_item_item_discount, NumberUtil.numBerUnit(value)));
                                    subtotalTextView.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(subtotal)));
                                    conculateTotalPrice();
                                }
                            } else {
                                if (!TextUtils.isEmpty(bean.getCardItemBean().getCbsid())) {
                                    Scbsid = bean.getCardItemBean().getCbsid();
                                    Sid = bean.getCardItemBean().getSid();
                                    String cardid = bean.getCardItemBean().getCtid();
                                    queryCommisionSchemeFromSever(dicountTextView, subtotalTextView, commissionTextView, bean, true, value, Scbsid, Sid, null, cardid);
                                } else {
                                    bean.getCardItemBean().setCustomerRebate(value);
                                    float count = Float.valueOf(bean.getCardItemBean().getChooseCount());
                                    float pice = Float.valueOf(bean.getCardItemBean().getUnitprice());
                                    float customerRebate = Float.valueOf(bean.getCardItemBean().getCustomerRebate());
                                    subtotal = count * pice * (customerRebate) / 10;
                                    dicountTextView.setText(ResourceUtil.getStringById(R.string.list_item_item_discount, NumberUtil.numBerUnit(value)));
                                    subtotalTextView.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(subtotal)));
                                    conculateTotalPrice();
                                }
                            }

                        }
                        mDialog.dismiss();
                    }
                }
            }
        });

        // 弹出框关闭时收起键盘，显示时弹出键盘
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                ViewUtil.hideInputMethod(getActivity(), mEditText);
            }
        });

        mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                ViewUtil.showInputMethod(getActivity(), mEditText);
            }
        });
        mDialog.show();
    }

    //查询商品或服务的分佣方案
    private void queryCommisionSchemeFromSever(
            final TextView dicountTextView,
            final TextView subtotalTextView,
            final TextView commissionTextView,
            final ChooseBean chooseBean,
            final boolean isRebate,
            final String number, final String cbsid, String sid, String goodsid, String cardid) {
        // Fetches the commission scheme for this item, then recalculates the commission amounts
        // with the new discount and sends them on to be saved.
        addHttpHandler(IInOutStockImpl.getInstance(getActivity()).queryCommisionScheme(ResourceUtil.getStringById(R.string.one), ResourceUtil.getStringById(R.string.zero), cbsid, sid, null, null, null, goodsid, cardid, true, new IInOutStockImpl.IQueryCommisionSchemeListener() {

            @Override
            public void getResult(List<CommissionSchemeBean> list) {
                // A null or empty list ends here: nothing is recalculated or inserted, and the row
                // views keep their old values.
                if (list != null && list.size() > 0) {
                    if (chooseBean.isStockBean()) {
                        StockBean stockBean = chooseBean.getStockBean();
                        // Empty or zero rebates are normalised to 10 in the bean before the
                        // recalculation. The new discount itself is taken from the number
                        // argument.
                        if (TextUtils.isEmpty(stockBean.getRebate()) || (Float.valueOf(stockBean.getRebate()) == 0)) {
                            stockBean.setRebate(String.valueOf(10));
                        }
                        if (TextUtils.isEmpty(stockBean.getCustomerRebate()) || (Float.valueOf(stockBean.getCustomerRebate()) == 0)) {
                            stockBean.setCustomerRebate(String.valueOf(10));
                        }
                        float pice = Float.valueOf(stockBean.getUnitprice());
                        float Rebate = Float.valueOf(number);
                        // Unit price after the new discount, using the value just typed rather
                        // than the stored customer rebate. For example, price 20 and discount 8
                        // gives 8 / 10 * 20 = 16.
                        float subtotal = Rebate / 10 * Float.valueOf(pice);
                        // Despite its name, this is the whole line amount after the discount. For
                        // example, 3 units at 16 gives 48.
                        float count = chooseBean.getStockBean().getChooseCount() * subtotal;

                        //按新折扣重新计算对应商品的提成金额
                        for (CommissionSchemeBean bean : list) {
                            if (bean.getGoodsid().equals(chooseBean.getStockBean().getGoodsid())) {
                                // Commission is the scheme's percentage of the discounted line
                                // amount. For example, scale 5 on 48 gives 2.4. Only entries for
                                // this goods id are changed; the other entries in the scheme are
                                // passed on as they came.
                                bean.setCommision(String.valueOf(Float.valueOf(bean.getCommisionscale()) * count / 100));
                            }
                        }
                    } else {

                        CardItemBean cardItemBean = chooseBean.getCardItemBean();
                        if (TextUtils.isEmpty(cardItemBean.getRebate()) || (Float.valueOf(cardItemBean.getRebate()) == 0)) {
                            cardItemBean.setRebate(String.valueOf(10));
                        }
                        if (TextUtils.isEmpty(cardItemBean.getCustomerRebate()) || (Float.valueOf(cardItemBean.getCustomerRebate()) == 0)) {
                            cardItemBean.setCustomerRebate(String.valueOf(10));
                        }
                        float pice = Float.valueOf(cardItemBean.getUnitprice());
                        float Rebate = Float.valueOf(number);
                        float subtotal = Rebate / 10 * Float.valueOf(pice);
                        float count = cardItemBean.getChooseCount() * subtotal;

                        //按新折扣重新计算对应服务的提成金额
                        for (CommissionSchemeBean bean : list) {
                            // Card items are matched by ctid, where goods are matched by goods id.
                            if (bean.getCtid().equals(chooseBean.getCardItemBean().getCtid())) {
                                bean.setCommision(String.valueOf(Float.valueOf(bean.getCommisionscale()) * count / 100));
                            }
                        }
                    }
                    // Hands the recalculated scheme list on, together with the new discount value
                    // and the row views, so they can be updated after the insert.
                    insertCommisionSchemeToSever(dicountTextView, subtotalTextView, commissionTextView, chooseBean, isRebate, number, list);
                }
            }
        }));
    }
}
