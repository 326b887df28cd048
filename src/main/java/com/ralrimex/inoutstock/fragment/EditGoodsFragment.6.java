package com.ralrimex.inoutstock.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.ralrimex.apkplug.common.view.FlowLayout;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.WeChatGoodsAttributes;
import com.ralrimex.inoutstock.beans.WeChatGoodsTags;
import com.ralrimex.inoutstock.beans.WeChatGoodsTypes;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl;
import com.ralrimex.inoutstock.utils.CustomViewUtil;
import com.ralrimex.inoutstock.utils.NumberUtil;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.IFragmentRequestPermission;
import com.ralrimex.workgroup.baselibrary.base.SingleBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.GoodsBean;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.SingleCheckView;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述： 编辑商品界面
 */
public class EditGoodsFragment extends BaseFragment implements IFragmentRequestPermission {

    private CompanyBean mCompanyBean; // 公司信息
    private String mSid;
    private GoodsBean mGoodsBean;
    private TextView mPurchaseTextIm;
    private TextView mPurchaseEditText, mCostUnitView, mPriceUnitView, mStockSizeUnitView, mSafeStockUnitView;
    private LinearLayout mCostLinearLayout, mCostItemLinearLayout;
    private View mCostLineView;
    private TextView mSpecificationsLeftCompanyTextView, mSpecificationsRightCompanyTextView;
    /**
     * Loaded when the fragment is constructed, so the string array must be resolvable then; index
     * 0 is the fallback unit.
     */
    private String mCompanyStrings[] = ResourceUtil.getStringArrayById(R.array.goods_unit);// 库存单位，默认值
    /**
     * Holds the single open unit picker, so opening a new one first dismisses the old one.
     */
    private Dialog mDialog;

    /**
     * 添加商品分类，服务费等
     *
     */
    private void showTypeOthersDialogView(final int type) {

        final Dialog dialog = new Dialog(getActivity(), R.style.MapShowDialog);
        dialog.setContentView(R.layout.wc_goods_add_others_dialog_layout);
        TextView textView = (TextView) dialog.findViewById(R.id.title);
        textView.setVisibility(View.GONE);

        LinearLayout mLayout = (LinearLayout) dialog.findViewById(R.id.layout);
        int width = CustomViewUtil.getScreenWidth(getActivity());
        // The dialog is 90% of the screen width, e.g. 972 px on a 1080 px screen, anchored to the
        // bottom.
        FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams(width * 9 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearParams.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity()
                .getApplicationContext(), 80));
        mLayout.setLayoutParams(linearParams);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        final EditText mEditText = (EditText) dialog.findViewById(R.id.grn_change_dialog_et);
        final TextView left = (TextView) dialog.findViewById(R.id.grn_change_dialog_left);
        final TextView right = (TextView) dialog.findViewById(R.id.grn_change_dialog_right);
        mEditText.setHint(ResourceUtil.getStringById(R.string.input_type));
        mEditText.setHintTextColor(ResourceUtil.getColorById(R.color.font_color_D));

        Editable editable = mEditText.getText();

        if (type == 1) {

            dialog.findViewById(R.id.second_layout).setVisibility(View.VISIBLE);
            EditText mEditText1 = (EditText) dialog.findViewById(R.id.second_edit);
            mEditText1.setHint("请输入价格");
            mEditText1.setHintTextColor(ResourceUtil.getColorById(R.color.font_color_D));
        }

        // Puts the cursor after any text already in the field.
        Selection.setSelection(editable, editable.length());

        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty string is rejected; a name made of spaces passes.
                if (TextUtils.isEmpty(mEditText.getText().toString())) {
                    Toast.makeText(getActivity(), R.string.input_empty, Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    String text = mEditText.getText().toString();
                    if (type == 0) {//  add 商品分类
                        IInOutStockImpl.getInstance(getActivity()).insertGoodsType(mCompanyBean.getCid(), text, false, new IInOutStockImpl.IOkOrFailureLisenter() {
                            @Override
                            public void getResult(boolean result) {
                                // The dialog closes only on success, so after a failure the typed
                                // text stays for another try.
                                if (result) {
                                    // Re-queries the list so the new entry appears.
                                    queryGoodsType(true);
                                    dialog.dismiss();
                                } else {
                                    showToast(R.string.add_failure, false);
                                }
                            }
                        });

                    } else if (type == 2) {// 新增商品标签
                        WeChatGoodsTags tags = new WeChatGoodsTags();
                        tags.setName(text);
                        tags.setCid(mCompanyBean.getCid());
                        tags.setSid(mSid);
                        IInOutStockImpl.getInstance(getActivity()).insertWechatGoodsTags(tags, true, new IInOutStockImpl.IOkOrFailureLisenter() {
                            @Override
                            public void getResult(boolean result) {
                                if (result) {
                                    queryWcGoodsTags(true);
                                    dialog.dismiss();
                                } else {
                                    showToast(R.string.add_failure, false);
                                }
                            }
                        });

                    } else if (type == 3) {// 新增二级微信类型
                        WeChatGoodsTypes types = new WeChatGoodsTypes();
                        types.setName(text);
                        // The same text is stored as both name and remark.
                        types.setRemark(text);
                        types.setCid(mCompanyBean.getCid());
                        types.setSid(mSid);
                        IInOutStockImpl.getInstance(getActivity()).insertWechatGoodsTypes(types, true, new IInOutStockImpl.IOkOrFailureLisenter() {
                            @Override
                            public void getResult(boolean result) {
                                if (result) {
                                    queryWcGoodsType(true);
                                    dialog.dismiss();
                                } else {
                                    showToast(R.string.add_failure, false);
                                }
                            }
                        });

                    }
                }
            }
        });

        // Hides the keyboard however the dialog closes, cancel, success or back key.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                ViewUtil.hideInputMethod(getActivity(), mEditText);
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // The 300 ms delay lets the dialog window take focus before the keyboard is
                // requested.
                mEditText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtil.showInputMethod(getActivity(), mEditText);
                    }
                }, 300);
            }
        });

        dialog.show();

    }

    /**
     * Type id given to every attribute built in the attribute dialog; whatever value it holds when
     * 确定 is tapped is used.
     */
    private String wctype;

    /**
     * 添加二级微信属性
     */
    private void showAddWcAttributeDialogView() {

        final Dialog dialog = new Dialog(getActivity(), R.style.MapShowDialog);
        dialog.setContentView(R.layout.wc_add_wc_attribute_dialog_layout);
        LinearLayout mLayout = (LinearLayout) dialog.findViewById(R.id.layout);
        int width = CustomViewUtil.getScreenWidth(getActivity());
        FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams(width * 9 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearParams.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity()
                .getApplicationContext(), 80));
        mLayout.setLayoutParams(linearParams);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        final TextView left = (TextView) dialog.findViewById(R.id.grn_change_dialog_left);
        final TextView right = (TextView) dialog.findViewById(R.id.grn_change_dialog_right);

        final EditText sizeEditText_1 = (EditText) dialog.findViewById(R.id.add_attribute_edit1);
        final EditText sizeEditText_2 = (EditText) dialog.findViewById(R.id.add_attribute_edit2);
        final EditText sizeEditText_3 = (EditText) dialog.findViewById(R.id.add_attribute_edit3);

        final TextView price_1 = (TextView) dialog.findViewById(R.id.add_attribute_price1);
        final TextView price_2 = (TextView) dialog.findViewById(R.id.add_attribute_price2);
        final TextView price_3 = (TextView) dialog.findViewById(R.id.add_attribute_price3);

        TextView tongshang_1 = (TextView) dialog.findViewById(R.id.add_attribute_tongshang1);
        TextView tongshang_2 = (TextView) dialog.findViewById(R.id.add_attribute_tongshang2);
        price_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editTextDialogs(price_1, 2);
            }
        });
        price_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editTextDialogs(price_2, 2);
            }
        });
        price_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editTextDialogs(price_3, 2);
            }
        });

        tongshang_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the displayed text, 元 suffix included, from price 1 to price 2; the
                // suffix is stripped when attributes are built.
                price_2.setText(price_1.getText().toString());
            }
        });
        tongshang_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same copy from price 2 to price 3.
                price_3.setText(price_2.getText().toString());
            }
        });

        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Names are required for at least one row; prices may stay empty.
                if (TextUtils.isEmpty(sizeEditText_1.getText().toString()) && TextUtils.isEmpty(sizeEditText_2.getText().toString()) &&
                        TextUtils.isEmpty(sizeEditText_3.getText().toString())) {
                    Toast.makeText(getActivity(), "请至少输入一个二级分类", Toast.LENGTH_SHORT).show();
                    return;
                }
                List<WeChatGoodsAttributes> attributes = new ArrayList<>();
                // A row is used only if its name is filled, so an unnamed row's price is ignored.
                if (!TextUtils.isEmpty(sizeEditText_1.getText().toString())) {
                    WeChatGoodsAttributes attribute = new WeChatGoodsAttributes();
                    attribute.setName(sizeEditText_1.getText().toString());
                    attribute.setCid(mCompanyBean.getCid());
                    attribute.setSid(mSid);
                    attribute.setTypeId(wctype);
                    // Strips the unit suffix from the shown price, e.g. "12.5元" becomes "12.5"; an
                    // empty price stays empty.
                    attribute.setPrice(price_1.getText().toString().replace("元", ""));
                    attributes.add(attribute);
                }
                if (!TextUtils.isEmpty(sizeEditText_2.getText().toString())) {
                    WeChatGoodsAttributes attribute = new WeChatGoodsAttributes();
                    attribute.setName(sizeEditText_2.getText().toString());
                    attribute.setCid(mCompanyBean.getCid());
                    attribute.setSid(mSid);
                    attribute.setTypeId(wctype);
                    attribute.setPrice(price_2.getText().toString().replace("元", ""));
                    attributes.add(attribute);
                }
                if (!TextUtils.isEmpty(sizeEditText_3.getText().toString())) {
                    WeChatGoodsAttributes attribute = new WeChatGoodsAttributes();
                    attribute.setName(sizeEditText_3.getText().toString());
                    attribute.setCid(mCompanyBean.getCid());
                    attribute.setSid(mSid);
                    attribute.setTypeId(wctype);
                    attribute.setPrice(price_3.getText().toString().replace("元", ""));
                    attributes.add(attribute);
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Only the first field is passed when hiding the keyboard.
                ViewUtil.hideInputMethod(getActivity(), sizeEditText_1);
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                sizeEditText_1.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtil.showInputMethod(getActivity(), sizeEditText_1);
                    }
                }, 300);
            }
        });

        dialog.show();


    }

    /**
     * 成本设置
     *
     */
    private void setPurchaseView() {

        // 移动端权限配置 成本价
        String text = "<font color='" + Color.parseColor("#FFFF3824") + "'>*</font>" + ResourceUtil.getStringById(R.string.cost_star);
        mPurchaseTextIm.setText(Html.fromHtml(text));

        // 权限
        if (AuthorityManager.getInstance().getMyAuthorityBean(307) == null) {
            ViewUtil.hide(mCostLinearLayout);
            ViewUtil.hide(mCostLineView);
        }

        if (!TextUtils.isEmpty(mGoodsBean.getPurchaseprice())) {
            mPurchaseEditText.setText(ResourceUtil.getStringById(R.string.RMB_unit_s,
                    NumberUtil.numBerUnit(mGoodsBean.getPurchaseprice())));
        } else mPurchaseEditText.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, "0"));


        // 成本单位
        if (!TextUtils.isEmpty(mGoodsBean.getUnit())) {
            String unit = mGoodsBean.getUnit();
            String hit = ResourceUtil.getStringById(R.string.unit_hint, unit);
            mCostUnitView.setText(hit);
        } else {
            // The first default unit is only displayed here; mGoodsBean keeps its empty unit until
            // one is picked.
            String unit = mCompanyStrings[0];
            String hit = ResourceUtil.getStringById(R.string.unit_hint, unit);
            mCostUnitView.setText(hit);
        }

        // 成本设置
        mCostItemLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                selectUnti(0);
            }
        });

        // 价格/元 设置
        mPurchaseEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                editTextDialogs(mPurchaseEditText, 0);
            }
        });


    }


    /**
     * 解析数据
     *
     * @param type 0 商品单位 other 规格单位用 1
     */
    private void setCompanyDialogView(final List<SingleBean> singleBeans, final int type) {
        // Dismisses any picker still open before a new one replaces it in mDialog.
        if (mDialog != null)
            mDialog.dismiss();
        mDialog = new Dialog(getActivity(), R.style.MapShowDialog);
        mDialog.setContentView(R.layout.wc_goods_add_dialog_layout);

        LinearLayout mLayout = (LinearLayout) mDialog.findViewById(R.id.layout);
        int width = CustomViewUtil.getScreenWidth(getActivity());
        FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams(width * 9 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearParams.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity()
                .getApplicationContext(), 80));
        mLayout.setLayoutParams(linearParams);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);

        // Every chip shares one LayoutParams with an 8-unit margin on each side.
        final FlowLayout mFlowLayout = (FlowLayout) mDialog.findViewById(R.id.flow_single_selection);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout
                .LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int margins = CustomViewUtil.computeDimension(getActivity(), 8);
        layoutParams.topMargin = margins;
        layoutParams.bottomMargin = margins;
        layoutParams.leftMargin = margins;
        layoutParams.rightMargin = margins;

        // With a null list the previous picker is already dismissed and this new one is never
        // shown.
        if (singleBeans == null) {
            return;
        }

        SingleBean bean_other = new SingleBean();
        // The id is the list size before the append, which is the index this entry takes; with
        // five units it gets id 5.
        bean_other.setId(singleBeans.size());
        bean_other.setName(ResourceUtil.getStringById(R.string.other));
        // This appends to the caller's list itself, so that list grows by one on every call.
        singleBeans.add(bean_other);

        for (final SingleBean bean : singleBeans) {
            Log.d("SingleBean", bean.getName());
            final SingleCheckView singleCheckView = new SingleCheckView(getActivity());
            singleCheckView.getTitleTextView().setText(bean.getName());
            singleCheckView.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_D));
            mFlowLayout.addView(singleCheckView, layoutParams);


            singleCheckView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clears every chip before deciding, so at most one stays checked; choosing 其他
                    // leaves them all unchecked and this picker open under the next dialog.
                    int count = mFlowLayout.getChildCount();
                    for (int i = 0; i < count; i++) {
                        View childAt = mFlowLayout.getChildAt(i);
                        if (childAt instanceof SingleCheckView) {
                            SingleCheckView checkView = (SingleCheckView) childAt;
                            checkView.getTitleTextView().setTextColor(getResources().getColor(R.color
                                    .font_color_D));
                            checkView.getCheckBoxEx().setChecked(false);
                        }
                    }
                    // The extra entry is recognised by its name, not its id, so a real unit whose
                    // name equals R.string.other also opens the custom-unit dialog.
                    if (ResourceUtil.getStringById(R.string.other).equals(bean.getName())) {
                        // 跳转

                        showCompanyOthersDialogView(type);
                    } else {

                        singleCheckView.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_Y));
                        singleCheckView.getCheckBoxEx().setChecked(true);
                        // Closes the picker before labels are updated; the second dismiss below
                        // has no further effect on a dismissed dialog.
                        mDialog.dismiss();

                        String unit = singleCheckView.getTitleTextView().getText().toString();
                        // This overload formats with unit_hint_s, while the one without a type
                        // uses unit_hint.
                        String hit = ResourceUtil.getStringById(R.string.unit_hint_s, unit);

                        // Type 0 changes the goods unit and every label that shows it; type 1 only
                        // relabels the right spec unit and leaves mGoodsBean alone.
                        if (type == 0) {
                            mGoodsBean.setUnit(unit);
                            mSpecificationsLeftCompanyTextView.setText(hit);
                            mCostUnitView.setText(hit);
                            mPriceUnitView.setText(hit);
                            mStockSizeUnitView.setText(unit);
                            mSafeStockUnitView.setText(unit);
                        } else if (type == 1) {
                            mSpecificationsRightCompanyTextView.setText(hit);

                        }

                        mDialog.dismiss();
                    }

                }
            });
        }
        mDialog.show();
    }

    /**
     * Picker for the goods unit only; it always updates the unit in mGoodsBean.
     */
    private void setCompanyDialogView(final List<SingleBean> singleBeans) {
        if (mDialog != null)
            mDialog.dismiss();
        mDialog = new Dialog(getActivity(), R.style.MapShowDialog);
        mDialog.setContentView(R.layout.wc_goods_add_dialog_layout);

        LinearLayout mLayout = (LinearLayout) mDialog.findViewById(R.id.layout);
        int width = CustomViewUtil.getScreenWidth(getActivity());
        FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams(width * 9 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearParams.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity()
                .getApplicationContext(), 80));
        mLayout.setLayoutParams(linearParams);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);

        final FlowLayout mFlowLayout = (FlowLayout) mDialog.findViewById(R.id.flow_single_selection);
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup
                .MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        int margins = CustomViewUtil.computeDimension(mApplicationContext, 8);
        layoutParams.topMargin = margins;
        layoutParams.bottomMargin = margins;
        layoutParams.leftMargin = margins;
        layoutParams.rightMargin = margins;

        if (singleBeans == null) {
            return;
        }


        // Unlike the typed overload, this entry gets no id.
        SingleBean bean_other = new SingleBean();
        bean_other.setName(ResourceUtil.getStringById(R.string.other));
        singleBeans.add(bean_other);

        for (final SingleBean bean : singleBeans) {
            final SingleCheckView singleCheckView = new SingleCheckView(getActivity());
            singleCheckView.getTitleTextView().setText(bean.getName());
            singleCheckView.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_D));
            mFlowLayout.addView(singleCheckView, layoutParams);

            singleCheckView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int count = mFlowLayout.getChildCount();
                    for (int i = 0; i < count; i++) {
                        View childAt = mFlowLayout.getChildAt(i);
                        if (childAt instanceof SingleCheckView) {
                            SingleCheckView checkView = (SingleCheckView) childAt;
                            checkView.getTitleTextView().setTextColor(getResources().getColor(R.color
                                    .font_color_D));
                            checkView.getCheckBoxEx().setChecked(false);
                        }
                    }
                    if (ResourceUtil.getStringById(R.string.other).equals(bean.getName())) {
                        // 跳转
                        showCompanyOthersDialogView();
                    } else {

                        singleCheckView.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_Y));
                        singleCheckView.getCheckBoxEx().setChecked(true);
                        mDialog.dismiss();

                        String unit = singleCheckView.getTitleTextView().getText().toString();
                        String hit = ResourceUtil.getStringById(R.string.unit_hint, unit);
                        // Updates the goods unit and the cost, price and stock labels, but not the
                        // spec unit labels.
                        mGoodsBean.setUnit(unit);
                        mCostUnitView.setText(hit);
                        mPriceUnitView.setText(hit);
                        mStockSizeUnitView.setText(unit);
                        mSafeStockUnitView.setText(unit);

                        mDialog.dismiss();
                    }

                }
            });
        }
        mDialog.show();
    }
}
