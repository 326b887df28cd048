package com.ralrimex.inoutstock.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.ralrimex.workgroup.baselibrary.beans.CardItemBean;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.ExtendedEditText;

/**
 * 词条内容编辑
 */

public class EditCardItemFragment extends BaseFragment implements IFragmentRequestPermission {
    /**
     * This is the fragment's unit price field. The commission watchers flag it with an error when
     * the card item has no usable unit price.
     */
    private TextView mUnitPriceEditText;
    /**
     * This is the card item being edited. Its unit price drives the commission calculations, and
     * the commission values are written back to it.
     */
    private CardItemBean mCardItemBean;

    /**
     * This is a bottom dialog for a unit in-price. The button bound to cancel writes the value,
     * formatted by NumberUtil.numBerUnit, into tv_inprice and refreshes the total cost. The button
     * bound to confirm only dismisses.
     */
    private void InpriceDialogs(final TextView tv_inprice) {
        final Dialog dialogs = new Dialog(getActivity(), R.style.MapShowDialog);
        dialogs.setContentView(R.layout.wc_grn_change_box_dialog_layout);
        TextView title = (TextView) dialogs.findViewById(R.id.title);
        title.setVisibility(View.GONE);
        LinearLayout layoutChange = (LinearLayout) dialogs.findViewById(R.id.layout);
        int width = CustomViewUtil.getScreenWidth(getActivity());
        // The dialog box is 90 percent of the screen width, for example 972 px on a 1080 px
        // screen. It is anchored to the bottom, with a margin from CustomViewUtil.computeDimension
        // for 80 below it.
        FrameLayout.LayoutParams answerLayoutParams = new FrameLayout.LayoutParams(width * 9 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
        answerLayoutParams.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity().getApplicationContext(), 80));
        layoutChange.setLayoutParams(answerLayoutParams);
        dialogs.getWindow().setGravity(Gravity.BOTTOM);
        final EditText mEditText = (EditText) dialogs.findViewById(R.id.grn_change_dialog_et);
        TextView confirm = (TextView) dialogs.findViewById(R.id.grn_change_dialog_left);
        TextView cancel = (TextView) dialogs.findViewById(R.id.grn_change_dialog_right);
        // The hint is set when the field is empty or zero. Float.valueOf throws
        // NumberFormatException on non-numeric text.
        if (TextUtils.isEmpty(mEditText.getText().toString()) || Float.valueOf(mEditText.getText().toString()) == 0) {
            mEditText.setHint(ResourceUtil.getStringById(R.string.input_one_time_in_price));
            mEditText.setHintTextColor(ResourceUtil.getColorById(R.color.font_color_D));
        }
        // The cursor is moved to the end of any existing text.
        Editable etext = mEditText.getText();
        int position = etext.length();
        Selection.setSelection(etext, position);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogs.dismiss();

            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input leaves the dialog open and tv_inprice unchanged.
                if (!TextUtils.isEmpty(mEditText.getText().toString())) {
                    tv_inprice.setText(NumberUtil.numBerUnit(mEditText.getText().toString()));
                    dialogs.dismiss();
                    setTotalCostView();
                }

            }
        });
        // The keyboard is hidden when the dialog closes, by any route.
        dialogs.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.hideInputMethod(EditCardItemFragment.this.getActivity(), mEditText);
            }
        });
        dialogs.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                ViewUtil.showInputMethod(EditCardItemFragment.this.getActivity(), mEditText);
            }
        });
        dialogs.show();
    }


    /**
     * 输入佣金%数和佣金金额
     */
    public void editTextDialogs(final TextView textper, final TextView textService) {
        // Commission is kept as a pair of values, percent and money, each derived from the other
        // through the card item's unit price. The button bound to cancel stores both through
        // setCommissionscale and setCommissions. The button bound to confirm dismisses without
        // storing.
        final Dialog dialogs = new Dialog(getActivity(),
                R.style.MapShowDialog);

        dialogs.setContentView(R.layout.wc_good_commission_input_dialog_layout);

        LinearLayout layoutChange = (LinearLayout) dialogs.findViewById(R.id.layout);

        int width = CustomViewUtil.getScreenWidth(getActivity());
        FrameLayout.LayoutParams answerLayoutParams = new FrameLayout.LayoutParams(width * 9 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
        answerLayoutParams.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity().getApplicationContext(), 80));

        layoutChange.setLayoutParams(answerLayoutParams);
        dialogs.getWindow().setGravity(Gravity.BOTTOM);

        final ExtendedEditText mPerEditText = (ExtendedEditText) dialogs.findViewById(R.id.commision_per_ed);
        final ExtendedEditText mMoneyEditText = (ExtendedEditText) dialogs.findViewById(R.id.commission_monery_ed);
        // A non-zero existing amount is copied in; otherwise the empty field shows a hint.
        // Float.valueOf throws NumberFormatException on non-numeric text.
        if (!TextUtils.isEmpty(textService.getText().toString()) && Float.valueOf(textService.getText().toString()) != 0) {
            mMoneyEditText.setText(textService.getText().toString());
        } else {
            mMoneyEditText.setHint(ResourceUtil.getStringById(R.string.input_commission_amount));
            mMoneyEditText.setHintTextColor(ResourceUtil.getColorById(R.color.font_color_D));
        }
        Editable etext = mPerEditText.getText();
        int position = etext.length();
        Selection.setSelection(etext, position);

        Editable etext1 = mMoneyEditText.getText();
        int position1 = etext1.length();
        Selection.setSelection(etext1, position1);
        TextView confirm = (TextView) dialogs.findViewById(R.id.grn_change_dialog_left);
        TextView cancel = (TextView) dialogs.findViewById(R.id.grn_change_dialog_right);

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogs.dismiss();

            }
        });

        mPerEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {   //获取焦点
                if (hasFocus) {
                    // Clearing the money field's watchers before adding the percent watcher keeps
                    // only one direction live. The money text set below then cannot recompute the
                    // percent and feed back into this field.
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
                            String percent = s.toString();
                            // Nothing is derived while the unit price is empty or zero. A toast is
                            // shown and the unit price field is flagged with an error instead.
                            if (TextUtils.isEmpty(mCardItemBean.getUnitprice()) || Float.valueOf(mCardItemBean.getUnitprice()) == 0) {
                                showToast(R.string.please_input_card_single_price, false);
                                mUnitPriceEditText.setError(ResourceUtil.getStringById(R.string.input_empty));
                            } else {

                                // Text starting with "." is flagged as an error and not parsed, so
                                // the money field keeps its last value.
                                if (!TextUtils.isEmpty(percent) && percent.startsWith(".")) {
                                    mPerEditText.setError(ResourceUtil.getStringById(R.string.input_error));
                                } else {
                                    // An empty field counts as 0, which gives 0 money and so an
                                    // empty money field.
                                    percent = TextUtils.isEmpty(percent) ? "0" : percent;

                                    String price = mCardItemBean.getUnitprice();
                                    price = TextUtils.isEmpty(price) ? "0" : price;
                                    // Money is the percentage of the unit price. For example, 10
                                    // percent of a unit price of 25 gives 2.5.
                                    float money = Float.valueOf(percent) * Float.valueOf(price) / 100;
                                    mMoneyEditText.setText(NumberUtil.numBerUnit(money));
                                    // A zero result clears the field so its hint shows instead of
                                    // a formatted zero.
                                    if (money == 0) {
                                        mMoneyEditText.setText("");
                                    }
                                }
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
            public void onFocusChange(View v, boolean hasFocus) {//获取焦点
                if (hasFocus) {
                    // This follows the same one-way rule as the percent field. The percent
                    // watchers are removed before the money watcher is added, so writing the
                    // percent does not loop back into the money field.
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
                            // This is the same guard as on the percent side. An empty or zero unit
                            // price stops the division below and flags the unit price field.
                            if (TextUtils.isEmpty(mCardItemBean.getUnitprice()) || Float.valueOf(mCardItemBean.getUnitprice()) == 0) {
                                showToast(R.string.please_input_card_single_price, false);
                                mUnitPriceEditText.setError(ResourceUtil.getStringById(R.string.input_empty));
                            } else {
                                String money = s.toString();
                                if (!TextUtils.isEmpty(money) && money.startsWith(".")) {
                                    mMoneyEditText.setError(ResourceUtil.getStringById(R.string.input_error));
                                } else {
                                    money = TextUtils.isEmpty(money) ? "0" : money;

                                    String price = mCardItemBean.getUnitprice();
                                    price = TextUtils.isEmpty(price) ? "0" : price;
                                    // Percent is the money as a share of the unit price. For
                                    // example, 3 against a unit price of 60 gives 5.
                                    float percent = Float.valueOf(money) / Float.valueOf(price) * 100;
                                    mPerEditText.setText(NumberUtil.numBerUnit(percent));
                                    // A zero percent clears the field so its hint shows.
                                    if (percent == 0) {
                                        mPerEditText.setText("");
                                    }
                                }
                            }
                        }
                    });
                } else {
                    mMoneyEditText.clearTextChangedListeners();
                }
            }
        });

        // The money field is made unfocusable before focus is requested, so the percent field
        // takes the initial focus and its watcher is the live one.
        mMoneyEditText.clearFocus();
        mMoneyEditText.setFocusable(false);
        mPerEditText.requestFocus();

        // Focusability comes back on the first touch. Returning false lets the touch go on to
        // normal handling, so the field can then take focus.
        mMoneyEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mMoneyEditText.setFocusable(true);
                mMoneyEditText.setFocusableInTouchMode(true);//设置触摸聚焦
                return false;
            }

        });

        // A non-zero value from the caller's field is reused; otherwise the percent starts at 10.
        // selectAll lets the first keystroke replace it. Float.valueOf throws
        // NumberFormatException if the text is not a number.
        if (!TextUtils.isEmpty(textper.getText().toString()) && Float.valueOf(textper.getText().toString()) != 0) {
            mPerEditText.setText(textper.getText().toString());

            mPerEditText.selectAll();
        } else {
            mPerEditText.setText("10");
            mPerEditText.selectAll();
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String per = mPerEditText.getText().toString();
                String money = mMoneyEditText.getText().toString();

                // The raw strings are stored on the card item, while the caller's views get them
                // formatted by NumberUtil.numBerUnit. setTotalCostView then refreshes the total
                // from the new values.
                mCardItemBean.setCommissionscale(per);
                mCardItemBean.setCommissions(money);

                textper.setText(NumberUtil.numBerUnit(per));
                textService.setText(NumberUtil.numBerUnit(money));
                setTotalCostView();
                dialogs.dismiss();
            }
        });


        // The keyboard is hidden for both fields on dismiss, whichever of them held it.
        dialogs.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.hideInputMethod(EditCardItemFragment.this.getActivity(), mPerEditText);
                ViewUtil.hideInputMethod(EditCardItemFragment.this.getActivity(), mMoneyEditText);
            }
        });
        dialogs.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The keyboard is requested 300 ms after the dialog is shown, once for each field.
                mPerEditText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtil.showInputMethod(EditCardItemFragment.this.getActivity(), mPerEditText);
                    }
                }, 300l);
                mMoneyEditText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtil.showInputMethod(EditCardItemFragment.this.getActivity(), mMoneyEditText);
                    }
                }, 300l);
            }
        });
        dialogs.show();
    }

    /**
     * 输入佣金%数和金额
     */
    public void editManulDialogs(final TextView textper, final TextView textService) {
        // This uses the same pair of fields as editTextDialogs, but stores them through
        // setHcommissionscale and setHcommissions. Here the money field is the one given focus.
        final Dialog dialogs = new Dialog(getActivity(),
                R.style.MapShowDialog);

        dialogs.setContentView(R.layout.wc_good_commission_input_dialog_layout);

        LinearLayout layoutChange = (LinearLayout) dialogs.findViewById(R.id.layout);

        int width = CustomViewUtil.getScreenWidth(getActivity());
        FrameLayout.LayoutParams answerLayoutParams = new FrameLayout.LayoutParams(width * 9 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
        answerLayoutParams.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity().getApplicationContext(), 80));

        layoutChange.setLayoutParams(answerLayoutParams);
        dialogs.getWindow().setGravity(Gravity.BOTTOM);

        final ExtendedEditText mPerEditText = (ExtendedEditText) dialogs.findViewById(R.id.commision_per_ed);
        final ExtendedEditText mMoneyEditText = (ExtendedEditText) dialogs.findViewById(R.id.commission_monery_ed);
        // A non-zero existing percent is copied in; otherwise the empty field shows a hint.
        if (!TextUtils.isEmpty(textper.getText().toString()) && Float.valueOf(textper.getText().toString()) != 0) {
            mPerEditText.setText(textper.getText().toString());
        } else {
            mPerEditText.setHint(ResourceUtil.getStringById(R.string.input_commission_per));
            mPerEditText.setHintTextColor(ResourceUtil.getColorById(R.color.font_color_D));
        }
        Editable etext = mPerEditText.getText();
        int position = etext.length();
        Selection.setSelection(etext, position);

        Editable etext1 = mMoneyEditText.getText();
        int position1 = etext1.length();
        Selection.setSelection(etext1, position1);
        TextView confirm = (TextView) dialogs.findViewById(R.id.grn_change_dialog_left);
        TextView cancel = (TextView) dialogs.findViewById(R.id.grn_change_dialog_right);

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogs.dismiss();

            }
        });

        mPerEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {   //获取焦点
                if (hasFocus) {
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
                            String percent = s.toString();
                            // Only an empty unit price stops the calculation here. A toast asks
                            // for the sale price and the unit price field is flagged.
                            if (TextUtils.isEmpty(mCardItemBean.getUnitprice())) {
                                showToast(R.string.please_input_goods_sale_price, false);
                                mUnitPriceEditText.setError(ResourceUtil.getStringById(R.string.input_empty));
                            } else {

                                if (!TextUtils.isEmpty(percent) && percent.startsWith(".")) {
                                    mPerEditText.setError(ResourceUtil.getStringById(R.string.input_error));
                                } else {
                                    percent = TextUtils.isEmpty(percent) ? "0" : percent;

                                    String price = mCardItemBean.getUnitprice();
                                    price = TextUtils.isEmpty(price) ? "0" : price;
                                    float money = Float.valueOf(percent) * Float.valueOf(price) / 100;
                                    mMoneyEditText.setText(NumberUtil.numBerUnit(money));
                                    if (money == 0) {
                                        mMoneyEditText.setText("");
                                    }
                                }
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
            public void onFocusChange(View v, boolean hasFocus) {//获取焦点
                if (hasFocus) {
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
                            if (TextUtils.isEmpty(mCardItemBean.getUnitprice())) {
                                showToast(R.string.please_input_goods_sale_price, false);
                                mUnitPriceEditText.setError(ResourceUtil.getStringById(R.string.input_empty));
                            } else {
                                String money = s.toString();
                                if (!TextUtils.isEmpty(money) && money.startsWith(".")) {
                                    mMoneyEditText.setError(ResourceUtil.getStringById(R.string.input_error));
                                } else {
                                    money = TextUtils.isEmpty(money) ? "0" : money;

                                    String price = mCardItemBean.getUnitprice();
                                    price = TextUtils.isEmpty(price) ? "0" : price;
                                    float percent = Float.valueOf(money) / Float.valueOf(price) * 100;
                                    mPerEditText.setText(NumberUtil.numBerUnit(percent));
                                    if (percent == 0) {
                                        mPerEditText.setText("");
                                    }
                                }
                            }
                        }
                    });
                } else {
                    mPerEditText.clearTextChangedListeners();
                }
            }
        });

        // The money field takes focus here; the percent field's focusability is left unchanged.
        mMoneyEditText.requestFocus();

        if (!TextUtils.isEmpty(textService.getText().toString()) && Float.valueOf(textService.getText().toString()) != 0) {
            mMoneyEditText.setText(textService.getText().toString());
            mMoneyEditText.selectAll();
        } else {
            // A non-zero caller value is reused; otherwise the money starts at 10. It is selected
            // so typing replaces it.
            mMoneyEditText.setText("10");
            mMoneyEditText.selectAll();
        }
        mPerEditText.selectAll();
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String per = mPerEditText.getText().toString();
                String money = mMoneyEditText.getText().toString();

                // The raw strings go to the H-prefixed commission fields of the card item, and the
                // formatted ones go to the caller's views.
                mCardItemBean.setHcommissionscale(per);
                mCardItemBean.setHcommissions(money);

                textper.setText(NumberUtil.numBerUnit(per));
                textService.setText(NumberUtil.numBerUnit(money));
                setTotalCostView();
                dialogs.dismiss();
            }
        });


        dialogs.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.hideInputMethod(EditCardItemFragment.this.getActivity(), mPerEditText);
                ViewUtil.hideInputMethod(EditCardItemFragment.this.getActivity(), mMoneyEditText);
            }
        });
        dialogs.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                mPerEditText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtil.showInputMethod(EditCardItemFragment.this.getActivity(), mPerEditText);
                    }
                }, 300l);
                mMoneyEditText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtil.showInputMethod(EditCardItemFragment.this.getActivity(), mMoneyEditText);
                    }
                }, 300l);
            }
        });
        dialogs.show();
    }
}
