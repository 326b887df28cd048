package com.ralrimex.inoutstock.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.WeChatGoodsAttributes;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl;
import com.ralrimex.inoutstock.utils.CustomViewUtil;
import com.ralrimex.inoutstock.utils.NumberUtil;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.IFragmentRequestPermission;
import com.ralrimex.workgroup.baselibrary.beans.GoodsBean;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.ExtendedEditText;
import java.util.List;

/**
 * Fragment whose bottom dialogs edit the prices and commissions in mGoodsBean and keep the total
 * cost and profit rate views in step with them.
 */
public class EditGoodsFragment extends BaseFragment implements IFragmentRequestPermission {

    private TextView mTotalCostTextView;
    private TextView mProfitView;

    /**
     * Shared by all dialogs. Prices are held as strings, and an empty string counts as 0 in the
     * cost sum.
     */
    private GoodsBean mGoodsBean;
    private View mServiceLine;
    private View mServieLayout;

    private LinearLayout mTotalCostLayout;
    private View mTotalCostLineView;
    private TextView mGoodsUnitprice ;

    /**
     * 编辑佣金金额、佣金对话框
     * @param commissionPer 显示佣金比例的TextView
     * @param commissionAmount 显示佣金金额的TextView
     */
    public void editManulDialogs(final TextView commissionPer , final TextView commissionAmount) {

        final Dialog dialogs = new Dialog(getActivity(), R.style.MapShowDialog);
        dialogs.setContentView(R.layout.wc_good_commission_input_dialog_layout);

        LinearLayout linearLayout = (LinearLayout) dialogs.findViewById(R.id.layout);

        int width = CustomViewUtil.getScreenWidth(getActivity());
        // The dialog is 90% of the screen width, for example 972 px on a 1080 px screen, and sits
        // at the bottom with a bottom margin of 80 from computeDimension.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width* 9/10,ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0,0,0, CustomViewUtil.computeDimension(getActivity().getApplicationContext(),80));
        linearLayout.setLayoutParams(params);

        Window win = dialogs.getWindow();
        win.setGravity(Gravity.BOTTOM);
        final ExtendedEditText mPerEditText  = (ExtendedEditText) dialogs.findViewById(R.id.commision_per_ed);
        final ExtendedEditText mMoneyEditText = (ExtendedEditText) dialogs.findViewById(R.id.commission_monery_ed);
        //默认佣金金额文本输入框可以编辑
        mMoneyEditText.setFocusable(true);
        mMoneyEditText.setFocusableInTouchMode(true);
        //默认佣金比例输入框不可编辑
        mPerEditText.setFocusable(false);
        mPerEditText.setFocusableInTouchMode(false);
        mPerEditText.clearFocus();
        //佣金占比输入框点击时变可编辑
        mPerEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPerEditText.setFocusable(true);
                mPerEditText.setFocusableInTouchMode(true);
                mPerEditText.requestFocus();
            }
        });

        // The percentage field is pre-filled only when the shown percentage is non-empty and not
        // zero; otherwise the hint is shown.
        if (!TextUtils.isEmpty(commissionPer.getText().toString()) && Float.valueOf(commissionPer.getText().toString()) != 0) {
            mPerEditText.setText(commissionPer.getText().toString());
        } else {
            mPerEditText.setHint(ResourceUtil.getStringById(R.string.input_commission_per));
            mPerEditText.setHintTextColor(ResourceUtil.getColorById(R.color.font_color_D));
        }


        Editable etPerEpd = mPerEditText.getText();
        Selection.setSelection(etPerEpd, etPerEpd.length());

        Editable etMoneyEpd = mMoneyEditText.getText();
        Selection.setSelection(etMoneyEpd, etMoneyEpd.length());

        TextView leftTextView =  (TextView)dialogs.findViewById(R.id.grn_change_dialog_left);
        TextView rightTextView =  (TextView)dialogs.findViewById(R.id.grn_change_dialog_right);


        leftTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogs.dismiss();
            }
        });

        /**
         * 设置佣金占比的文本改变监听
         * 当佣金比例输入框得到焦点时，清除佣金金额的TextChangedListener，并给佣金比例添加TextChangedListener
         * 否则，当输入框失去焦点的时候，把佣金金额的TextChangedListener清除
         */
        mPerEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    //清除佣金金额的监听，避免两个输入框互相触发
                    mMoneyEditText.clearTextChangedListeners();
                    mPerEditText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            final String per = s.toString();
                            //售价为空时不能输入佣金比例
                            if (TextUtils.isEmpty(mGoodsBean.getUnitprice())) {
                                showToast(R.string.please_input_goods_sale_price, false);
                                mGoodsUnitprice.setError(ResourceUtil.getStringById(R.string.input_empty));
                                return;
                            }

                            // Text starting with "." is flagged as invalid and no amount is
                            // computed.
                            if (!TextUtils.isEmpty(per) && per.startsWith(".")) {
                                mPerEditText.setError(ResourceUtil.getStringById(R.string.input_error));
                                return;
                            }

                            String perStr = TextUtils.isEmpty(per) ? "0" : per;
                            String unitPriceStr = mGoodsBean.getUnitprice();
                            String unitPrice = TextUtils.isEmpty(unitPriceStr) ? "0" : unitPriceStr;
                            // The amount is the percentage of the sale price, for example 5 (%) of
                            // 200 gives 5 * 200 / 100 = 10. An empty percentage counts as 0.
                            float amount = Float.valueOf(perStr) * Float.valueOf(unitPrice) / 100;
                            mMoneyEditText.setText(NumberUtil.numBerUnit(amount));
                            // A zero amount is shown as empty text rather than "0", so the hint
                            // appears instead.
                            if (amount == 0) {
                                mMoneyEditText.setText("");
                            }
                        }
                    });
                } else {
                    mMoneyEditText.clearTextChangedListeners();
                }
            }
        });
        /**
         * 设置佣金金额文本改变监听
         * 当佣金金额输入框得到焦点时，清除佣金比例的TextChangedListener，并给佣金金额添加TextChangedListener
         * 否则，当输入框失去焦点的时候，把佣金比例的TextChangedListener清除
         */
        mMoneyEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Mirror of the percentage side: percentage watchers are removed before the
                    // amount watcher is attached, so writing the percentage here does not feed
                    // back into the amount.
                    mPerEditText.clearTextChangedListeners();
                    mMoneyEditText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            //售价为空时不能输入佣金
                            if (TextUtils.isEmpty(mGoodsBean.getUnitprice())) {
                                showToast(R.string.please_input_goods_sale_price, false);
                                mGoodsUnitprice.setError(ResourceUtil.getStringById(R.string.input_empty));
                                return;
                            }

                            final String amount = s.toString();

                            if (!TextUtils.isEmpty(amount) && amount.startsWith(".")) {
                                mMoneyEditText.setError(ResourceUtil.getStringById(R.string.input_error));
                                return;
                            }

                            String amounStr = TextUtils.isEmpty(amount) ? "0" : amount;
                            String unitPriceStr = mGoodsBean.getUnitprice();
                            String unitPrice = TextUtils.isEmpty(unitPriceStr) ? "0" : unitPriceStr;
                            // The percentage is the amount over the sale price times 100, for
                            // example 10 of 200 gives 10 / 200 * 100 = 5. The sale price was
                            // already checked as non-empty above.
                            float per = Float.valueOf(amounStr) / Float.valueOf(unitPrice) * 100;
                            mPerEditText.setText(NumberUtil.numBerUnit(per));
                            // A zero percentage is shown as empty text rather than "0", so the
                            // hint appears instead.
                            if (per == 0) {
                                mPerEditText.setText("");
                            }
                        }
                    });
                } else {
                    mPerEditText.clearTextChangedListeners();
                }
            }
        });
        //显示对话框时默认是对佣金金额进行编辑
        mMoneyEditText.requestFocus();
        if (!TextUtils.isEmpty(commissionAmount.getText().toString()) && Float.valueOf(commissionAmount.getText().toString()) != 0) {
            mMoneyEditText.setText(commissionAmount.getText().toString());
            mMoneyEditText.selectAll();
        } else {
            // With no usable existing amount, the dialog starts at 10. Selecting all lets the
            // first keystroke replace it.
            mMoneyEditText.setText("10");
            mMoneyEditText.selectAll();
        }


        rightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String getPer = mPerEditText.getText().toString();
                String getAmount = mMoneyEditText.getText().toString();
                // The bean keeps the raw text typed by the user, while the views show it formatted
                // through numBerUnit.
                mGoodsBean.setHcommissionscale(getPer);
                mGoodsBean.setHcommissions(getAmount);
                commissionPer.setText(NumberUtil.numBerUnit(getPer));
                commissionAmount.setText(NumberUtil.numBerUnit(getAmount));
                //重新计算成本价
                setTotalCostView();
                dialogs.dismiss();
            }
        });

        dialogs.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Both fields may have opened the keyboard, so it is hidden through each of them
                // on dismiss.
                ViewUtil.hideInputMethod(getActivity(), mPerEditText);
                ViewUtil.hideInputMethod(getActivity(), mMoneyEditText);
            }
        });

        dialogs.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Showing the keyboard is delayed until the dialog window has had time to take
                // focus. Both runnables use the same delay; the amount field's is posted last, so
                // it runs last.
                mPerEditText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtil.showInputMethod(getActivity(), mPerEditText);
                    }
                }, 300);

                mMoneyEditText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtil.showInputMethod(getActivity(), mMoneyEditText);
                    }
                }, 300);
            }
        });

        dialogs.show();

    }
    /**
     * 编辑TextView对应的内容，0表示编辑进货成本，1表示编辑售价，2表示编辑商品价格，3表示直接编辑文本，4表示编辑Handingcost
     * @param Text 显示编辑结果的TextView
     * @param id 编辑类型
     */
    public void editTextDialogs(final TextView Text , final int id) {

        final Dialog dialogs = new Dialog(getActivity(), R.style.MapShowDialog);
        dialogs.setContentView(R.layout.wc_grn_change_box_dialog_layout);
        TextView tv_title = (TextView) dialogs.findViewById(R.id.title);
        tv_title.setVisibility(View.GONE);

        LinearLayout linearLayout = (LinearLayout) dialogs.findViewById(R.id.layout);

        int width = CustomViewUtil.getScreenWidth(getActivity());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width* 9/10,ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0,0,0, CustomViewUtil.computeDimension(getActivity().getApplicationContext(),80));
        linearLayout.setLayoutParams(params);

        Window win = dialogs.getWindow();
        win.setGravity(Gravity.BOTTOM);
        final EditText mEditText  = (EditText) dialogs.findViewById(R.id.grn_change_dialog_et);
        TextView leftTextView =  (TextView)dialogs.findViewById(R.id.grn_change_dialog_left);
        TextView rightTextView =  (TextView)dialogs.findViewById(R.id.grn_change_dialog_right);

        if (id == 0) {
            mEditText.setHint(ResourceUtil.getStringById(R.string.input_purchaseprice));
        } else if (id == 1) {
            mEditText.setHint(ResourceUtil.getStringById(R.string.input_unitprice));
        } else if (id == 2) {
            mEditText.setHint("请输入商品价格");
        }

        mEditText.setHintTextColor(ResourceUtil.getColorById(R.color.font_color_D));

        Editable etEpd = mEditText.getText();
        Selection.setSelection(etEpd, etEpd.length());


        leftTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogs.dismiss();
            }
        });

        rightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String editContent = mEditText.getText().toString();
                // Input starting with "." is rejected and the dialog stays open so the user can
                // correct it.
                if (!TextUtils.isEmpty(editContent) && editContent.startsWith(".")) {
                    showToast(R.string.input_error, false);
                    mEditText.setError(ResourceUtil.getStringById(R.string.input_error));
                    return;
                }
                String getAmount = editContent;
                if (id == 0) {
                    // Empty input is stored as "0" rather than an empty string, so later
                    // Float.valueOf calls on the purchase price get a number.
                    if (TextUtils.isEmpty(getAmount)) {
                        Text.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, "0"));
                        mGoodsBean.setPurchaseprice("0");
                    } else {
                        Text.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, getAmount));
                        mGoodsBean.setPurchaseprice(getAmount);
                    }
                    setTotalCostView();
                } else if (id == 1) {
                    if (TextUtils.isEmpty(getAmount)) {
                        Text.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, "0"));
                        mGoodsBean.setUnitprice("0");
                    } else {
                        Text.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, getAmount));
                        mGoodsBean.setUnitprice(getAmount);
                        // Clears the error that the commission dialog sets on the price view when
                        // the price was empty.
                        Text.setError(null);
                    }

                    //根据佣金比例和售价重新计算佣金金额
                    String unitPrice = mGoodsBean.getUnitprice();
                    if (TextUtils.isEmpty(mGoodsBean.getCommissionscale())) {
                        mGoodsBean.setCommissionscale("0");
                    }
                    // The commission is recomputed from the stored scale and the new price, for
                    // example 200 * 5 / 100 = 10. A missing scale is first stored as "0", so the
                    // commission becomes 0.
                    float commissionAmount = Float.valueOf(unitPrice) * Float.valueOf(mGoodsBean.getCommissionscale()) / 100;
                    mGoodsBean.setCommissions(String.valueOf(commissionAmount));

                    setCommissionView();

                    //更新成本和利润率
                    setTotalCostView();

                } else if (id == 2) {
                    // Types 2 and 3 only change the shown text; mGoodsBean is not touched.
                    if (TextUtils.isEmpty(getAmount)) {
                        Text.setText("0元");
                    } else {
                        Text.setText(getAmount + "元");
                    }
                } else if (id == 3) {
                    if (TextUtils.isEmpty(getAmount)) {
                        Text.setText("0");
                    } else {
                        Text.setText(getAmount);
                    }
                } else if (id == 4) {
                    // Handing cost is stored in the bean, but setTotalCostView is not called here.
                    if (TextUtils.isEmpty(getAmount)) {
                        Text.setText("0");
                        mGoodsBean.setHandingcost("0");
                    } else {
                        mGoodsBean.setHandingcost(getAmount);
                        Text.setText(NumberUtil.numBerUnit(getAmount));
                    }
                }
                dialogs.dismiss();
            }
        });

        dialogs.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.hideInputMethod(getActivity(), mEditText);
            }
        });

        dialogs.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                mEditText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtil.showInputMethod(getActivity(), mEditText);
                    }
                }, 300);
            }
        });

        dialogs.show();

    }


    /**
     * 编辑对应的属性(商品价格和二级分类)
     * @param Text 显示编辑结果的TextView
     * @param wcGoodsAttributes 被编辑的属性
     * @param type 0表示商品价格，其他表示二级分类
     */
    public void editTextDialogs(final TextView Text , final WeChatGoodsAttributes wcGoodsAttributes , final int type) {

        final Dialog dialogs = new Dialog(getActivity(), R.style.MapShowDialog);
        dialogs.setContentView(R.layout.wc_grn_change_box_dialog_layout);
        TextView tv_title = (TextView) dialogs.findViewById(R.id.title);
        tv_title.setVisibility(View.GONE);

        LinearLayout linearLayout = (LinearLayout) dialogs.findViewById(R.id.layout);

        int width = CustomViewUtil.getScreenWidth(getActivity());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width* 9/10,ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0,0,0, CustomViewUtil.computeDimension(getActivity().getApplicationContext(),80));
        linearLayout.setLayoutParams(params);

        Window win = dialogs.getWindow();
        win.setGravity(Gravity.BOTTOM);
        final EditText mEditText  = (EditText) dialogs.findViewById(R.id.grn_change_dialog_et);
        TextView leftTextView =  (TextView)dialogs.findViewById(R.id.grn_change_dialog_left);
        TextView rightTextView =  (TextView)dialogs.findViewById(R.id.grn_change_dialog_right);

        if (type == 0) {
            mEditText.setHint("请输入商品价格");
            // TYPE_CLASS_NUMBER without the decimal flag requests a digits-only keyboard.
            mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            mEditText.setInputType(InputType.TYPE_CLASS_TEXT);
            mEditText.setHint("请输入二级分类");
        }

        mEditText.setHintTextColor(ResourceUtil.getColorById(R.color.font_color_D));

        Editable etEpd = mEditText.getText();
        Selection.setSelection(etEpd, etEpd.length());


        leftTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogs.dismiss();
            }
        });

        rightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String editContent = mEditText.getText().toString();
                if (!TextUtils.isEmpty(editContent) && editContent.startsWith(".")) {
                    showToast(R.string.input_error, false);
                    mEditText.setError(ResourceUtil.getStringById(R.string.input_error));
                    return;
                }
                String content = editContent;
                if (type == 0) {
                    if (TextUtils.isEmpty(content)) {
                        Text.setText("0元");
                        wcGoodsAttributes.setPrice("0");
                    } else {
                        Text.setText(content + "元");
                        wcGoodsAttributes.setPrice(content);
                    }

                    // An attribute with an id is also updated remotely. The dialog closes only on
                    // a non-null result; on null it stays open with the new price already set
                    // locally. An attribute without an id is only changed locally.
                    if (!TextUtils.isEmpty(wcGoodsAttributes.getId())) {
                        IInOutStockImpl.getInstance(getActivity())
                                .updateWechatGoodsAttributes(wcGoodsAttributes, true, new IInOutStockImpl.IGetWechatGoodsAttributesLisenter() {
                                    @Override
                                    public void getResult(List<WeChatGoodsAttributes> goodsTypeList) {
                                        if (null != goodsTypeList) {
                                            // After a successful update, both the attribute list
                                            // and the type list are queried again.
                                            queryWcGoodsAttribute(false);
                                            queryWcGoodsType(false);
                                            dialogs.dismiss();
                                        } else {
                                            showToast("修改失败", false);
                                        }
                                    }
                                });
                    } else {
                        dialogs.dismiss();
                    }
                } else {
                    //对属性内容进行修改
                    if (TextUtils.isEmpty(content)) {
                        // Empty names are refused and the dialog stays open, unlike prices, where
                        // empty input becomes "0".
                        showToast("内容不能为空", false);
                    } else {
                        Text.setText(content);
                        wcGoodsAttributes.setName(content);
                        dialogs.dismiss();
                    }
                }

            }
        });

        dialogs.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.hideInputMethod(getActivity(), mEditText);
            }
        });

        dialogs.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                mEditText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtil.showInputMethod(getActivity(), mEditText);
                    }
                }, 300);
            }
        });

        dialogs.show();

    }



    /**
     * 设置总成本和利润率
     */
    private void setTotalCostView() {
        // When getMyAuthorityBean(307) returns null, the cost rows are hidden, but the cost is
        // still computed and written into mGoodsBean below.
        if(AuthorityManager.getInstance().getMyAuthorityBean(307)==null){
            ViewUtil.hide(mTotalCostLayout);
            ViewUtil.hide(mTotalCostLineView);
        }

        String purchasePrice = mGoodsBean.getPurchaseprice();
        String commission = mGoodsBean.getCommissions();
        String manual_commission = mGoodsBean.getHcommissions();
        float purchasePriceF = !TextUtils.isEmpty(purchasePrice) ? Float.valueOf(purchasePrice) : 0f;
        float commissionF = !TextUtils.isEmpty(commission) ? Float.valueOf(commission) : 0f;
        float manual_commissionF = !TextUtils.isEmpty(manual_commission) ? Float.valueOf(manual_commission) : 0f;
        // Total cost is purchase price plus commission plus manual commission, for example 100 +
        // 10 + 5 = 115. Empty fields count as 0. Handing cost is not part of this sum.
        float totalCost = purchasePriceF + commissionF + manual_commissionF;
        String total_cost = ResourceUtil.getStringById(R.string.total_cost_text,
                "<font color='" + Color.parseColor("#FF39b4de") + "'>¥" + NumberUtil.numBerUnit(purchasePriceF) + "</font>",
                "<font color='" + Color.parseColor("#FF39b4de") + "'>¥" + NumberUtil.numBerUnit(commissionF + manual_commissionF) + "</font>",
                "<font color='" + Color.parseColor("#FF39b4de") + "'>¥" + NumberUtil.numBerUnit(totalCost) + "</font>");
        mTotalCostTextView.setText(Html.fromHtml(total_cost));
        // The cost is stored as String.valueOf(float), so 115 is stored as "115.0".
        mGoodsBean.setCost(String.valueOf(totalCost));

        // The profit rate is only refreshed when a sale price exists; otherwise the previous text
        // stays. For example, with price 200 and cost 115, profit 85 gives a ratio of 0.425, shown
        // as "利润率42.5%".
        if (!TextUtils.isEmpty(mGoodsBean.getUnitprice())) {
            float profit = Float.valueOf(mGoodsBean.getUnitprice()) - totalCost;
            float ratio = profit / Float.valueOf(mGoodsBean.getUnitprice());
            mProfitView.setText("利润率" + NumberUtil.subZeroAndDot(ratio * 100 + "") + "%");
        }
    }
    /**
     * 隐藏服务时间布局并设置服务时间提示
     */
    private void setServiceTimeView(){
        ViewUtil.hide(mServieLayout);
        ViewUtil.hide(mServiceLine);
        setHintServiceTime();
    }

}
