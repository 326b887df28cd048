package com.ralrimex.inoutstock.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.utils.CustomViewUtil;
import com.ralrimex.inoutstock.utils.NumberUtil;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.IFragmentRequestPermission;
import com.ralrimex.workgroup.baselibrary.beans.GoodsBean;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.ExtendedEditText;

/**
 * Fragment for editing a GoodsBean: retail price and unit, handling cost, commission and manual
 * commission. Edits made through its dialogs are written straight into mGoodsBean.
 */
public class EditGoodsFragment extends BaseFragment implements IFragmentRequestPermission {
    /**
     * Loaded when the fragment is constructed. Index 0 is the default unit used when the bean has
     * none.
     */
    private String[] mCompanyStrings = ResourceUtil.getStringArrayById(R.array.goods_unit);
    private Dialog mDialog;
    private GoodsBean mGoodsBean;
    //零售价
    private TextView mGoodsUnitprice;
    //零售价标签
    private TextView mGoodsUnitpriceIm;
    //零售单位
    private LinearLayout mGoodsPriceUnitLayout;
    //零售单位
    private TextView mPriceUnitView;
    //人工服务费输入框
    private TextView mManualServiceView;
    //人工服务费布局
    private LinearLayout mManualServiceLayout;
    //佣金百分比
    private TextView mCommissionPerTextView;
    //佣金金额
    private TextView mCommissionAmountTextView;
    //佣金布局
    private LinearLayout mCommissionLayout;
    private View mCommisionLine;
    //人工佣金标题
    private TextView mManualCommissionStarTextView;
    //人工佣金百分比
    private TextView mManualCommissionPerTextView;
    //人工佣金金额
    private TextView mManualCommissionAmountTextView;
    //人工佣金布局
    private LinearLayout mManualCommissionLayout;
    private View mManualLine;

    /**
     * This variant keeps the dialog local and passes type through to insertCustom. It still
     * dismisses any dialog held in mDialog first. Empty input shows only a field error.
     */
    private void showCompanyOthersDialogView(final int type) {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        final Dialog dialog = new Dialog(getActivity(), R.style.MapShowDialog);
        dialog.setContentView(R.layout.wc_goods_add_others_dialog_layout);
        TextView titleTextView = (TextView) dialog.findViewById(R.id.title);
        titleTextView.setVisibility(View.GONE);
        LinearLayout linearLayout = (LinearLayout) dialog.findViewById(R.id.layout);
        int width = CustomViewUtil.getScreenWidth(getActivity()) * 9 / 10;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity().getApplicationContext(), 80));
        linearLayout.setLayoutParams(params);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        final EditText editText = (EditText) dialog.findViewById(R.id.grn_change_dialog_et);
        TextView leftButton = (TextView) dialog.findViewById(R.id.grn_change_dialog_left);
        TextView rightButton = (TextView) dialog.findViewById(R.id.grn_change_dialog_right);
        editText.setHint(ResourceUtil.getStringById(R.string.input_until));
        editText.setHintTextColor(ResourceUtil.getColorById(R.color.font_color_D));
        // Places the cursor at the end of any existing text.
        CharSequence charSequence = editText.getText();
        Spannable spanText = (Spannable) charSequence;
        Selection.setSelection(spanText, charSequence.length());
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(editText.getText().toString())) {
                    editText.setError(ResourceUtil.getStringById(R.string.input_empty));
                } else {
                    String unit = editText.getText().toString();
                    insertCustom(unit, dialog, type);
                }
            }
        });
        // Hides the keyboard on every dismiss, whether cancelled or confirmed.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.hideInputMethod(getActivity(), editText);
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The keyboard request is delayed 300 ms after the dialog is shown.
                editText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtil.showInputMethod(getActivity(), editText);
                    }
                }, 300);

            }
        });
        dialog.show();
    }

    /**
     * This variant stores the dialog in mDialog, replacing and dismissing any earlier one. Empty
     * input shows both a toast and a field error.
     */
    private void showCompanyOthersDialogView() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        mDialog = new Dialog(getActivity(), R.style.MapShowDialog);
        mDialog.setContentView(R.layout.wc_goods_add_others_dialog_layout);
        TextView titleTextView = (TextView) mDialog.findViewById(R.id.title);
        titleTextView.setVisibility(View.GONE);
        LinearLayout linearLayout = (LinearLayout) mDialog.findViewById(R.id.layout);
        int width = CustomViewUtil.getScreenWidth(getActivity()) * 9 / 10;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity().getApplicationContext(), 80));
        linearLayout.setLayoutParams(params);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        final EditText editText = (EditText) mDialog.findViewById(R.id.grn_change_dialog_et);
        TextView leftButton = (TextView) mDialog.findViewById(R.id.grn_change_dialog_left);
        TextView rightButton = (TextView) mDialog.findViewById(R.id.grn_change_dialog_right);
        editText.setHint(ResourceUtil.getStringById(R.string.input_until));
        editText.setHintTextColor(ResourceUtil.getColorById(R.color.font_color_D));
        CharSequence charSequence = editText.getText();
        Spannable spanText = (Spannable) charSequence;
        Selection.setSelection(spanText, charSequence.length());
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(editText.getText().toString())) {
                    showToast(R.string.input_empty, false);
                    editText.setError(ResourceUtil.getStringById(R.string.input_empty));
                } else {
                    String unit = editText.getText().toString();
                    insertCustom(unit, mDialog);
                }
            }
        });
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.hideInputMethod(getActivity(), editText);

            }
        });
        mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                editText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtil.showInputMethod(getActivity(), editText);
                    }
                }, 300);

            }
        });
        mDialog.show();
    }

    /*设置零售单位*/
    private void setGoodsSalePriceView() {

        String priceText = "<font color='" + Color.parseColor("#FFFF3824") + "'>*</font>" + ResourceUtil.getStringById(R.string.price_star);
        mGoodsUnitpriceIm.setText(Html.fromHtml(priceText));
        // An empty retail price shows as 0 rather than blank.
        if (!TextUtils.isEmpty(mGoodsBean.getUnitprice())) {
            mGoodsUnitprice.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(mGoodsBean.getUnitprice())));
        } else {
            mGoodsUnitprice.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, "0"));
        }
        if (!TextUtils.isEmpty(mGoodsBean.getUnit())) {
            String hintString = mGoodsBean.getUnit();
            String hintNumString = ResourceUtil.getStringById(R.string.unit_hint, hintString);
            mPriceUnitView.setText(hintNumString);
        } else {
            // An unset unit falls back to the first goods_unit entry and is written back. After
            // this runs the bean always has a unit.
            String hintString = mCompanyStrings[0];
            String hintNumString = ResourceUtil.getStringById(R.string.unit_hint, hintString);
            mPriceUnitView.setText(hintNumString);
            mGoodsBean.setUnit(hintString);
        }
        mGoodsUnitprice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editTextDialogs(mGoodsUnitprice, 1);
            }
        });
        mGoodsPriceUnitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选择单位
                selectUnti(0);
            }
        });
    }

    /*人工服务费*/
    private void manualServiceView() {
        mManualServiceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editTextDialogs(mManualServiceView, 4);
            }
        });
        // An empty handling cost shows as "0".
        if (!TextUtils.isEmpty(mGoodsBean.getHandingcost())) {
            mManualServiceView.setText(NumberUtil.numBerUnit(mGoodsBean.getHandingcost()));
        } else {
            mManualServiceView.setText("0");
        }
    }

    /*佣金*/
    private void setCommissionView() {
        // The commission row is hidden when the user has no authority bean 313. The click listener
        // is still attached.
        if (AuthorityManager.getInstance().getMyAuthorityBean(313) == null) {
            ViewUtil.hide(mCommissionLayout);
            ViewUtil.hide(mCommisionLine);
        }
        // Both labels start at "0" and are overwritten below only when the bean holds a non-empty
        // value.
        mCommissionPerTextView.setText("0");
        mCommissionPerTextView.setTextColor(ResourceUtil.getColorById(R.color.font_color_M));
        mCommissionAmountTextView.setText("0");
        mCommissionAmountTextView.setTextColor(ResourceUtil.getColorById(R.color.font_color_M));
        mCommissionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Commission is derived from the retail price, so editing is refused until the
                // price is non-empty and non-zero.
                if (TextUtils.isEmpty(mGoodsBean.getUnitprice()) || Float.valueOf(mGoodsBean.getUnitprice()) == 0) {
                    mGoodsUnitprice.setError(ResourceUtil.getStringById(R.string.please_input_goods_sale_price));
                    showToast(R.string.please_input_goods_sale_price, false);
                } else {
                    editTextDialogs(mCommissionPerTextView, mCommissionAmountTextView);
                }
            }
        });
        if (!TextUtils.isEmpty(mGoodsBean.getCommissions())) {
            mCommissionAmountTextView.setText(NumberUtil.numBerUnit(mGoodsBean.getCommissions()));
        }
        if (!TextUtils.isEmpty(mGoodsBean.getCommissionscale())) {
            mCommissionPerTextView.setText(NumberUtil.numBerUnit(mGoodsBean.getCommissionscale()));
        }
    }

    /*人工佣金*/
    private void setManualCommissionView() {
        String star = ResourceUtil.getStringById(R.string.manual_commission);
        mManualCommissionStarTextView.setText(Html.fromHtml(star));
        // Hidden under the same authority check as the commission row.
        if (AuthorityManager.getInstance().getMyAuthorityBean(313) == null) {
            ViewUtil.hide(mManualCommissionLayout);
            ViewUtil.hide(mManualLine);
        }
        mManualCommissionPerTextView.setText("0");
        mManualCommissionPerTextView.setTextColor(ResourceUtil.getColorById(R.color.font_color_M));
        mManualCommissionAmountTextView.setText("0");
        mManualCommissionAmountTextView.setTextColor(ResourceUtil.getColorById(R.color.font_color_M));
        mManualCommissionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same price precondition as commission, since manual commission is edited against
                // the retail price as well.
                if (TextUtils.isEmpty(mGoodsBean.getUnitprice()) || Float.valueOf(mGoodsBean.getUnitprice()) == 0) {
                    showToast(R.string.please_input_goods_sale_price, false);
                    mGoodsUnitprice.setError(ResourceUtil.getStringById(R.string.please_input_goods_sale_price));
                } else {
                    editManulDialogs(mManualCommissionPerTextView, mManualCommissionAmountTextView);
                }
            }
        });
        if (!TextUtils.isEmpty(mGoodsBean.getHcommissions())) {
            mManualCommissionAmountTextView.setText(NumberUtil.numBerUnit(mGoodsBean.getHcommissions()));
        }
        if (!TextUtils.isEmpty(mGoodsBean.getHcommissionscale())) {
            mManualCommissionPerTextView.setText(NumberUtil.numBerUnit(mGoodsBean.getHcommissionscale()));
        }
    }

    /**
     * 编辑佣金
     */
    public void editTextDialogs(final TextView commissionPerTextView, final TextView commissionAmountTextView) {

        final Dialog dialogs = new Dialog(getActivity(), R.style.MapShowDialog);
        dialogs.setContentView(R.layout.wc_good_commission_input_dialog_layout);
        LinearLayout linearLayout = (LinearLayout) dialogs.findViewById(R.id.layout);
        // The dialog is 90 percent of the screen width, for example 972 px on a 1080 px screen. It
        // sits at the bottom with a bottom margin.
        int width = CustomViewUtil.getScreenWidth(getActivity()) * 9 / 10;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity().getApplicationContext(), 80));
        linearLayout.setLayoutParams(params);
        dialogs.getWindow().setGravity(Gravity.BOTTOM);
        final ExtendedEditText mPerEditText = (ExtendedEditText) dialogs.findViewById(R.id.commision_per_ed);
        final ExtendedEditText mMoneyEditText = (ExtendedEditText) dialogs.findViewById(R.id.commission_monery_ed);
        mPerEditText.setFocusable(true);
        mPerEditText.setFocusableInTouchMode(true);
        // The amount field starts non-focusable so the percent field takes the initial focus and
        // drives the calculation. The click and touch listeners make it focusable again on demand.
        mMoneyEditText.setFocusable(false);
        mMoneyEditText.setFocusableInTouchMode(false);

        mMoneyEditText.clearFocus();

        mMoneyEditText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                mMoneyEditText.setFocusable(true);
                mMoneyEditText.setFocusableInTouchMode(true);
                mMoneyEditText.requestFocus();
            }
        });
        // Only a stored non-zero amount is copied in; otherwise the hint is shown. The label text
        // must parse as a float, since Float.valueOf throws NumberFormatException otherwise.
        if (!TextUtils.isEmpty(commissionAmountTextView.getText().toString()) && Float.valueOf(commissionAmountTextView.getText().toString()) != 0) {
            mMoneyEditText.setText(commissionAmountTextView.getText().toString());

        } else {
            mMoneyEditText.setHint(ResourceUtil.getStringById(R.string.input_commission_amount));
            mMoneyEditText.setHintTextColor(ResourceUtil.getColorById(R.color.font_color_D));
        }

        CharSequence charSequence = mPerEditText.getText();
        Spannable spanText = (Spannable) charSequence;
        Selection.setSelection(spanText, charSequence.length());

        CharSequence charSequenceMoney = mMoneyEditText.getText();
        Spannable spanTextMoney = (Spannable) charSequenceMoney;
        Selection.setSelection(spanTextMoney, charSequenceMoney.length());

        TextView leftButton = (TextView) dialogs.findViewById(R.id.grn_change_dialog_left);
        TextView rightButton = (TextView) dialogs.findViewById(R.id.grn_change_dialog_right);
        leftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogs.dismiss();
            }
        });

        mPerEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Drops the amount field's watchers before the percent watcher is attached.
                    // Writing the computed amount then cannot start the reverse calculation and
                    // loop back into this field.
                    mMoneyEditText.clearTextChangedListeners();
                    mPerEditText.addTextChangedListener(new TextWatcher() {

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void afterTextChanged(Editable arg0) {
                            if (!TextUtils.isEmpty(mGoodsBean.getUnitprice()) && Float.valueOf(mGoodsBean.getUnitprice()) != 0) {
                                String str_percent = arg0.toString();
                                // Input starting with "." is rejected with an error and the amount
                                // is left unchanged.
                                if (!TextUtils.isEmpty(str_percent) && str_percent.startsWith(".")) {
                                    showToast(R.string.input_error, false);
                                    mPerEditText.setError(ResourceUtil.getStringById(R.string.input_error));
                                } else {
                                    str_percent = TextUtils.isEmpty(str_percent) ? "0" : str_percent;
                                    String str_price = mGoodsBean.getUnitprice();
                                    str_price = TextUtils.isEmpty(str_price) ? "0" : str_price;

                                    // The amount is percent of the retail price. For example, a
                                    // price of 200 at 10 percent gives 200 * 10 / 100 = 20. An
                                    // empty percent counts as 0.
                                    float money = Float.valueOf(str_percent) * Float.valueOf(str_price) / 100;
                                    mMoneyEditText.setText(NumberUtil.numBerUnit(money));
                                    // A zero result clears the field so its hint shows instead of
                                    // "0".
                                    if (money == 0) {
                                        mMoneyEditText.setText("");
                                    }
                                }
                            } else {
                                mGoodsUnitprice.setError(ResourceUtil.getStringById(R.string.input_empty));
                                showToast(R.string.please_input_goods_sale_price, false);
                            }
                        }
                    });
                } else {
                    mMoneyEditText.clearTextChangedListeners();
                }
            }
        });
        mMoneyEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Mirror of the percent branch. The percent field's watchers are removed so
                    // writing the derived percent does not recompute the amount.
                    mPerEditText.clearTextChangedListeners();
                    mMoneyEditText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            if (!TextUtils.isEmpty(mGoodsBean.getUnitprice()) && Float.valueOf(mGoodsBean.getUnitprice()) != 0) {

                                String str_money = s.toString();
                                if (!TextUtils.isEmpty(str_money) && str_money.startsWith(".")) {
                                    showToast(R.string.input_error, false);
                                    mMoneyEditText.setError(ResourceUtil.getStringById(R.string.input_error));
                                } else {
                                    str_money = TextUtils.isEmpty(str_money) ? "0" : str_money;
                                    String str_price = mGoodsBean.getUnitprice();
                                    str_price = TextUtils.isEmpty(str_price) ? "0" : str_price;

                                    // The percent is the amount as a share of the retail price.
                                    // For example, an amount of 20 at a price of 200 gives 20 /
                                    // 200 * 100 = 10. The guard above keeps the price non-zero
                                    // here.
                                    float per = (Float.valueOf(str_money) / Float.valueOf(str_price)) * 100;

                                    mPerEditText.setText(NumberUtil.numBerUnit(per));
                                    if (per == 0) {
                                        mPerEditText.setText("");
                                    }
                                }
                            } else {
                                showToast(R.string.please_input_goods_sale_price, false);
                                mGoodsUnitprice.setError(ResourceUtil.getStringById(R.string.input_empty));
                            }
                        }
                    });
                } else {
                    mMoneyEditText.clearTextChangedListeners();
                }
            }
        });
        // Runs only after both focus listeners are attached. Focusing the percent field installs
        // its watcher, so the default or stored percent set below already fills in the amount. The
        // amount field is made non-focusable again so this request cannot land on it.
        mMoneyEditText.clearFocus();
        mMoneyEditText.setFocusable(false);
        mPerEditText.requestFocus();
        // Only re-enables focus and returns false, so the touch still reaches the EditText and
        // focuses it normally.
        mMoneyEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mMoneyEditText.setFocusable(true);
                mMoneyEditText.setFocusableInTouchMode(true);
                return false;
            }
        });
        // Reuses a stored non-zero percent, otherwise defaults to 10. This must run after the
        // focus setup above so the watcher turns it into an amount. selectAll lets the first
        // keystroke replace it.
        if (!TextUtils.isEmpty(commissionPerTextView.getText().toString()) && Float.valueOf(commissionPerTextView.getText().toString()) != 0) {
            mPerEditText.setText(commissionPerTextView.getText().toString());
            mPerEditText.selectAll();
        } else {
            mPerEditText.setText("10");
            mPerEditText.selectAll();
        }

        // Saves both values as typed into the bean and the row labels, then refreshes totals
        // before closing.
        rightButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String per = mPerEditText.getText().toString();
                String amount = mMoneyEditText.getText().toString();

                mGoodsBean.setCommissionscale(per);
                mGoodsBean.setCommissions(amount);
                commissionPerTextView.setText(per);
                commissionAmountTextView.setText(amount);
                setTotalCostView();
                dialogs.dismiss();
            }
        });

        // Hides the keyboard for both fields whichever button closed the dialog.
        dialogs.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.hideInputMethod(getActivity(), mPerEditText);
                ViewUtil.hideInputMethod(getActivity(), mMoneyEditText);
            }
        });

        // The keyboard is requested 300 ms after the dialog is shown, for each field in turn.
        dialogs.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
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
}
