package com.ralrimex.inoutstock.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.CardItemGoodsBean;
import com.ralrimex.inoutstock.beans.EnterpriseDutyBean;
import com.ralrimex.inoutstock.utils.CustomViewUtil;
import com.ralrimex.inoutstock.utils.NumberTextWatcher;
import com.ralrimex.inoutstock.utils.NumberUtil;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.IFragmentRequestPermission;
import com.ralrimex.workgroup.baselibrary.beans.CardItemBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.gcRemindSet;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.SingleCheckView;
import java.util.List;
import org.xutils.x;

/**
 * Fragment for editing a card item; its dialogs write user input both into the bound views and
 * into mCardItemBean, then refresh the cost total.
 */
public class EditCardItemFragment extends BaseFragment implements
        IFragmentRequestPermission {
    private CompanyBean mCompanyBean;
    /**
     * Raw total entered in the one-time price dialog, kept so a later change of service count can
     * re-divide it into a unit price.
     */
    private String mtotal;
    private LinearLayout mHintServiceTimeLayout;
    private TextView mHintServiceTimeView;
    private View mServLine;
    private gcRemindSet mRemindSetBean;
    private List<EnterpriseDutyBean> mEnterpriseDutyBeans;
    private CardItemBean mCardItemBean;
    private TextView mTotalPrice;
    private SingleCheckView mCheckTermView1;
    private SingleCheckView mCheckTermView2;
    private SingleCheckView mCheckTermView3;
    private SingleCheckView mCheckTermView4;
    private boolean isCopy;
    private boolean isModify = false;

    // from: 0 card price, 1 one-time price, 2 service count, 3 term, 4 handling cost, 5 item count, 6 other cost
    private void editTextDialogs(final TextView mView, final int from) {
        // Opens a bottom input dialog for one field of mCardItemBean, chosen by from; the confirm
        // button parses the text, updates mView and the bean, and closes.
        final Dialog dialogs = new Dialog(getActivity(), R.style.MapShowDialog);
        dialogs.setContentView(R.layout.wc_grn_change_box_dialog_layout);
        TextView mEditTextDialogTitle = (TextView) dialogs.findViewById(R.id.title);
        mEditTextDialogTitle.setVisibility(View.GONE);

        LinearLayout mEditTextDialogContentLayout = (LinearLayout) dialogs
                .findViewById(R.id.layout);
        int widths = CustomViewUtil.getScreenWidth(getActivity());
        // Dialog content is 9/10 of the screen width, e.g. 972 px on a 1080 px screen.
        FrameLayout.LayoutParams ps = new FrameLayout.LayoutParams(widths * 9 / 10,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ps.setMargins(0, 0, 0, CustomViewUtil.computeDimension(
                getActivity().getApplicationContext(), 80));
        mEditTextDialogContentLayout.setLayoutParams(ps);
        dialogs.getWindow().setGravity(Gravity.BOTTOM);
        final EditText mEditText = (EditText) dialogs
                .findViewById(R.id.grn_change_dialog_et);
        final Editable etext = mEditText.getText();
        // Puts the cursor after any existing text.
        Selection.setSelection(etext, etext.length());
        TextView left = (TextView) dialogs.findViewById(R.id.grn_change_dialog_left);
        TextView right = (TextView) dialogs.findViewById(R.id.grn_change_dialog_right);
        if (from == 0) {
            mEditText.setHint(ResourceUtil.getStringById(R.string.input_open_card_price));
        } else if (from == 1) {
            mEditText.setHint(ResourceUtil.getStringById(R.string.input_one_time_price));
            mEditText.addTextChangedListener(new NumberTextWatcher(mEditText));
        } else if (from == 2) {
            mEditText.setHint(ResourceUtil.getStringById(R.string.input_count));
            mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
            mEditText.addTextChangedListener(new NumberTextWatcher(mEditText, 0, 9));
        } else if (from == 3) {
            mEditText.setHint(ResourceUtil.getStringById(R.string.input_term));
        } else if (from == 5) {
            mEditText.setHint("请输入品项数量");
        } else if (from == 6) {
            mEditText.setHint("请输入其他成本");
        }
        mEditText.setHintTextColor(ResourceUtil.getColorById(R.color.font_color_D));
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogs.dismiss();
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String string = etext.toString();
                // Values starting or ending with "." are rejected and the dialog stays open, so
                // the number parsing below never sees them.
                if (!TextUtils.isEmpty(string) && string.startsWith(".")) {
                    showToast(R.string.input_error, false);
                    mEditText.setError(ResourceUtil.getStringById(R.string.input_error));
                    return;
                }
                if (!TextUtils.isEmpty(string) && string.endsWith(".")) {
                    showToast(R.string.input_error, false);
                    mEditText.setError(ResourceUtil.getStringById(R.string.input_error));
                    return;
                }
                if (from == 0) {
                    if (TextUtils.isEmpty(string)) {
                        string = "0";
                    }
                    mView.setText(ResourceUtil.getStringById(R.string.RMB_unit_s,
                            NumberUtil.numBerUnit(string)));
                    mView.setError(null);
                    mCardItemBean.setCardprice(string);
                } else if (from == 1) {
                    if (TextUtils.isEmpty(string)) {
                        mView.setText(ResourceUtil.getStringById(R.string.RMB_unit_s,
                                "0"));
                        mCardItemBean.setUnitprice("0");
                    } else {
                        // In this branch the entered amount is a total, and the stored unit price
                        // is that total divided by the service count.
                        if (!PersonInfoManager.getInstance().isCommon()) {
                            mView.setText(ResourceUtil.getStringById(R.string.RMB_unit_s,
                                    NumberUtil.numBerUnit(string)));
                            if (!TextUtils.isEmpty(mCardItemBean.getServertime())) {
                                // A count of "0" keeps the total as the unit price and clears the
                                // per-use label, so the division never runs with a zero divisor.
                                if ("0".equals(mCardItemBean.getServertime())) {
                                    mTotalPrice.setText("");
                                    mCardItemBean.setUnitprice(string);
                                } else {
                                    Integer times = Integer.valueOf(mCardItemBean.getServertime());
                                    // Rounded to 2 decimals, e.g. a total of 100 over 3 uses gives
                                    // 33.33.
                                    float f = NumberUtil.getFloatByDecimal(Float.valueOf(string) / times, 2);
                                    mCardItemBean.setUnitprice(String.valueOf(f));
                                    mTotalPrice.setText("单次价：" + mCardItemBean.getUnitprice());
                                }
                            } else {
                                mCardItemBean.setUnitprice(string);
                            }
                            // Stored only when input is non-empty, so an empty entry keeps the
                            // previous total for later count changes.
                            mtotal = string;
                            mView.setError(null);
                        } else {
                            mView.setText(ResourceUtil.getStringById(R.string.RMB_unit_s,
                                    NumberUtil.numBerUnit(string)));
                            mCardItemBean.setUnitprice(string);
                            mtotal = string;
                            mView.setError(null);
                        }
                    }
                    // An empty scale is replaced with "0" so the Float.valueOf call below does not
                    // throw NumberFormatException.
                    if (TextUtils.isEmpty(mCardItemBean.getCommissionscale())) {
                        mCardItemBean.setCommissionscale("0");
                    }
                    // Commission is unit price times scale as a percentage, e.g. 33.33 at 10 gives
                    // 3.333.
                    float mComPostTotal = Float.valueOf(mCardItemBean.getUnitprice()) *
                            Float.valueOf(mCardItemBean.getCommissionscale()) / 100;
                    mCardItemBean.setCommissions(String.valueOf(mComPostTotal));
                    setTotalCostView();
                } else if (from == 2) {
                    if (TextUtils.isEmpty(string)) {
                        string = "0";
                    }
                    mView.setText(ResourceUtil.getStringById(R.string.server_times_im,
                            NumberUtil.numBerUnit(string)));
                    // If a total was entered earlier, changing the count re-derives the unit price
                    // from it, e.g. 100 over 4 gives 25.0.
                    if (!TextUtils.isEmpty(mtotal)) {
                        if ("0".equals(string)) {
                            mTotalPrice.setText("");
                            mCardItemBean.setUnitprice(mtotal);
                        } else {
                            float f = NumberUtil.getFloatByDecimal(Float.valueOf
                                    (mtotal) / Integer.valueOf(string), 2);
                            mCardItemBean.setUnitprice(String.valueOf(f));
                            mTotalPrice.setText("单次价：" + mCardItemBean.getUnitprice());
                        }
                    }
                    // The count is stored after the unit price is recomputed from the new string.
                    mCardItemBean.setServertime(string);
                    mView.setError(null);
                    setTotalCostView();
                } else if (from == 3) {
                    // Empty input leaves the term unchanged; otherwise the fourth check view is
                    // checked and highlighted as the custom term, and the other three are cleared.
                    if (!TextUtils.isEmpty(string)) {
                        mCheckTermView1.getTitleTextView()
                                .setTextColor(ResourceUtil
                                        .getColorById(R.color.font_color_D));
                        mCheckTermView2.getTitleTextView()
                                .setTextColor(ResourceUtil
                                        .getColorById(R.color.font_color_D));
                        mCheckTermView3.getTitleTextView()
                                .setTextColor(ResourceUtil
                                        .getColorById(R.color.font_color_D));
                        mCheckTermView4.getTitleTextView()
                                .setTextColor(ResourceUtil
                                        .getColorById(R.color.font_color_orange));
                        mView.setText("其他：" + string + "年");
                        mCheckTermView1.getCheckBoxEx().setChecked(false);
                        mCheckTermView2.getCheckBoxEx().setChecked(false);
                        mCheckTermView3.getCheckBoxEx().setChecked(false);
                        mCheckTermView4.getCheckBoxEx().setChecked(true);
                        mCardItemBean.setTerm(string);
                    }
                } else if (from == 4) {
                    // Empty handling cost is stored as "0" so the total cost can still be
                    // computed.
                    if (TextUtils.isEmpty(string)) {
                        mView.setText("0");
                        mCardItemBean.setHandingcost("0");
                    } else {
                        mCardItemBean.setHandingcost(string);
                        mView.setText(NumberUtil.numBerUnit(string));
                    }
                    setTotalCostView();
                }  else if (from == 5) {
                    if (TextUtils.isEmpty(string)) {
                        mView.setText("1");
                    }
                } else if (from == 6) {
                    // Empty input leaves the stored other cost and the view unchanged.
                    if (!TextUtils.isEmpty(string)) {
                        mView.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, string));
                        mCardItemBean.setOthercost(string);
                        setTotalCostView();
                    }
                }
                dialogs.dismiss();
            }
        });
        dialogs.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Hides the keyboard on every kind of dismissal, including back press and both
                // buttons.
                ViewUtil.hideInputMethod(getActivity(), mEditText);
            }
        });
        dialogs.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Shows the keyboard 100 ms after the dialog is shown, giving the window time to
                // attach so the EditText can take focus.
                x.task().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtil.showInputMethod(getActivity(), mEditText);
                    }
                }, 100);
            }
        });
        dialogs.show();
    }

    /**
     * Dialog that edits the quantity of one included goods entry, scales that entry's cost, and
     * recomputes the card's in-price from all entries.
     */
    private void editTextDialogs(final View mView, final CardItemGoodsBean goodsBean, final List<CardItemGoodsBean> beans) {
        final Dialog dialogs = new Dialog(getActivity(), R.style.MapShowDialog);
        dialogs.setContentView(R.layout.wc_grn_change_box_dialog_layout);
        TextView mEditTextDialogTitle = (TextView) dialogs.findViewById(R.id.title);
        mEditTextDialogTitle.setVisibility(View.GONE);
        LinearLayout mEditTextDialogContentLayout = (LinearLayout) dialogs
                .findViewById(R.id.layout);
        int widths = CustomViewUtil.getScreenWidth(getActivity());
        FrameLayout.LayoutParams ps = new FrameLayout.LayoutParams(widths * 9 / 10,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ps.setMargins(0, 0, 0, CustomViewUtil.computeDimension(
                getActivity().getApplicationContext(), 80));
        mEditTextDialogContentLayout.setLayoutParams(ps);
        dialogs.getWindow().setGravity(Gravity.BOTTOM);
        final EditText mEditText = (EditText) dialogs
                .findViewById(R.id.grn_change_dialog_et);
        // Only whole numbers are accepted, since the amount is parsed with Integer.valueOf.
        mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        final Editable etext = mEditText.getText();
        Selection.setSelection(etext, etext.length());
        TextView left = (TextView) dialogs.findViewById(R.id.grn_change_dialog_left);
        TextView right = (TextView) dialogs.findViewById(R.id.grn_change_dialog_right);

        mEditText.setHint("请输入品项数量");
        mEditText.setHintTextColor(ResourceUtil.getColorById(R.color.font_color_D));
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogs.dismiss();
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String string = etext.toString();
                if (!TextUtils.isEmpty(string) && string.startsWith(".")) {
                    showToast(R.string.input_error, false);
                    mEditText.setError(ResourceUtil.getStringById(R.string.input_error));
                    return;
                }

                // Per-unit cost must be taken before setAmount overwrites the old amount. It
                // relies on the stored amount being a nonzero integer string. For example, cost 30
                // with amount 3 gives 10.
                Float oneTotal = Float.valueOf(goodsBean.getCost()) / Integer.valueOf(goodsBean.getAmount());
                if (TextUtils.isEmpty(string)) {
                    // Empty input resets the quantity to 1, so the cost becomes the per-unit cost.
                    goodsBean.setAmount("1");
                    goodsBean.setCost(NumberUtil.subZeroAndDot(String.valueOf(oneTotal)));
                } else {
                    goodsBean.setAmount(string);
                    // The new cost is the per-unit cost times the new amount, e.g. 10 × 5 gives
                    // 50.
                    goodsBean.setCost(NumberUtil.subZeroAndDot(String.valueOf(oneTotal * Integer.valueOf(goodsBean.getAmount()))));
                }
                float totalPrice = 0;
                // The sum includes this entry's updated cost only if goodsBean is one of the
                // objects in beans.
                for (CardItemGoodsBean bean : beans) {
                    totalPrice += Float.valueOf(bean.getCost());
                }

                mCardItemBean.setInprice("" + totalPrice);

                setTotalCostView();
                // Refreshes the goods views after the in-price and total cost are updated.
                refreshIncludGoodsView(mView, goodsBean, beans);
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
                ViewUtil.showInputMethod(getActivity(), mEditText);
            }
        });
        dialogs.show();
    }

    private void setHintServiceTime() {
        // Copies the company id onto the reminder settings of the current card item.
        mRemindSetBean = mCardItemBean.getGcRemindSet();
        mRemindSetBean.setCid(mCompanyBean.getCid());
        // The reminder is linked to the card's id only when editing or copying an existing card.
        if (isModify || isCopy) {
            mRemindSetBean.setGcid(mCardItemBean.getCtid());
        }
        mRemindSetBean.setClassName("GCRemindSet");

        String inteval = "3";
        String time = "10:00";
        String duty = ResourceUtil.getStringById(R.string.beautician);
        mServLine.setVisibility(View.VISIBLE);
        mHintServiceTimeLayout.setVisibility(View.VISIBLE);
        // A new card always gets the defaults: interval 3, time 10:00 and duty id "4", shown as
        // the beautician label.
        if (!isModify) {
            inteval = "3";
            time = "10:00";
            duty = ResourceUtil.getStringById(R.string.beautician);
            mRemindSetBean.setInterval(inteval);
            mRemindSetBean.setTime(time);
            mRemindSetBean.setDuty("4");
        } else {
            // When modifying, empty stored values fall back to the defaults set above.
            mRemindSetBean = mCardItemBean.getGcRemindSet();
            if (mRemindSetBean == null) {
                return;
            }
            if (TextUtils.isEmpty(mRemindSetBean.getInterval())) {
                inteval = "3";
            } else {
                inteval = mRemindSetBean.getInterval();
            }
            if (!TextUtils.isEmpty(mRemindSetBean.getTime())) {
                time = mRemindSetBean.getTime();
            }
            if (!TextUtils.isEmpty(mRemindSetBean.getDuty())
                    && mEnterpriseDutyBeans != null && mEnterpriseDutyBeans.size() > 0) {
                // No break, so the last duty with a matching id supplies the name; if none
                // matches, the beautician label is kept.
                for (EnterpriseDutyBean bean : mEnterpriseDutyBeans) {
                    if (bean.getId().equals(mRemindSetBean.getDuty())) {
                        duty = bean.getName();
                    }
                }
            } else {
                duty = ResourceUtil.getStringById(R.string.beautician);
            }
        }

        // The hint text is built with the interval, which is highlighted within it.
        setTextHightLight(ResourceUtil.getStringById(R.string.hint_server_content,
                inteval), inteval, mHintServiceTimeView, mRemindSetBean);

    }


}
