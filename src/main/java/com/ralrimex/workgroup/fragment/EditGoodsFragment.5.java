package com.ralrimex.workgroup.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.ralrimex.apkplug.common.view.CheckBoxEx;
import com.ralrimex.apkplug.common.view.FlowLayout;
import com.ralrimex.apkplug.utils.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.IFragmentRequestPermission;
import com.ralrimex.workgroup.baselibrary.base.SingleBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.GoodsBean;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.HeadImageManagerView;
import com.ralrimex.workgroup.baselibrary.view.SingleCheckView;
import com.ralrimex.workgroup.beans.WeChatGoodsTags;
import com.ralrimex.workgroup.beans.WeChatGoodsTypes;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.utils.NumberUtil;
import java.util.List;

/**
 * Fragment for editing a goods record. It sets unit, price and cost display, and opens bottom
 * dialogs to pick units or to add types, tags and WeChat types for the current company.
 */
public class EditGoodsFragment extends BaseFragment implements IFragmentRequestPermission {

    private HeadImageManagerView headImageView;
    private EditText goodsNameEdit;
    private TextView titleView;
    private TextView brandValueView, serviceHintView;
    private TextView costStarView;
    private TextView purchasePriceCompanyText, unitHintView3, sizeCompanyText, safeStockUnitText;
    private TextView labelView;
    private View costLine, bottomDivider;
    private LinearLayout contentLayout;
    private LinearLayout attributeLayout;
    private LinearLayout attributeContainer;

    private Dialog dialog;
    private GoodsBean goods;
    private CompanyBean company;
    private String sid;

    private String[] unitArray;

    private RelativeLayout functionRow;


    {
        // Loaded once per instance. refreshPriceAndUnit falls back to unitArray[0] when the goods
        // has no unit, so the goods_unit array must not be empty.
        unitArray = ResourceUtil.getStringArrayById(com.ralrimex.wq.message.R.array.goods_unit);
    }

    class AddViewHolder extends RecyclerView.ViewHolder {

        private ImageView addIcon;

        public AddViewHolder(View itemView) {
            super(itemView);

            addIcon = (ImageView) itemView.findViewById(com.ralrimex.wq.message.R.id.add);
        }
    }

    class AttributeViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private TextView priceView;
        private EditText attributeEdit;
        private CheckBoxEx checkBox;

        public AttributeViewHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBoxEx) itemView.findViewById(com.zenralia.phone.R.id.check_box);
            nameView = (TextView) itemView.findViewById(com.ralrimex.wq.message.R.id.name_view);
            priceView = (TextView) itemView.findViewById(com.ralrimex.wq.message.R.id.price_view);
            attributeEdit = (EditText) itemView.findViewById(com.ralrimex.wq.message.R.id.add_attribute_edit);
            // The check box is given radio-button images, since these rows allow a single choice.
            checkBox.setCheckedDrawable(ResourceUtil.getDrawableById(com.zenralia.phone.R.drawable.plugcommon_radiobutton_p));
            checkBox.setUncheckDrawable(ResourceUtil.getDrawableById(com.zenralia.phone.R.drawable.plugcommon_radiobutton_n));
        }
    }

    private void showAddItemDialog(final int flag) {
        final Dialog addDialog = new Dialog(getActivity(), com.ralrimex.wq.message.R.style.MapShowDialog);
        addDialog.setContentView(com.ralrimex.wq.message.R.layout.wc_goods_add_others_dialog_layout);

        TextView title = (TextView) addDialog.findViewById(com.zenralia.phone.R.id.title);
        title.setVisibility(View.GONE);

        LinearLayout linearLayout = (LinearLayout) addDialog.findViewById(com.zenralia.phone.R.id.layout);
        int screenWidth = CustomViewUtil.getScreenWidth(getActivity());
        // The dialog body takes 90% of the screen width, e.g. 972 px on a 1080 px screen. The
        // bottom margin plus Gravity.BOTTOM hold it just above the screen's lower edge.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth * 9 / 10, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity().getApplicationContext(), 80));
        linearLayout.setLayoutParams(layoutParams);

        Window window = addDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);

        final EditText text = (EditText) addDialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et);
        final TextView cancel = (TextView) addDialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
        final TextView confirm = (TextView) addDialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);

        text.setHint(ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.input_type));
        text.setHintTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));

        Editable text2 = text.getText();


        // Only flag 1 shows the second field for a price, so the other flags see a single input.
        if (flag == 1) {//商品价格
            View secondLayout = addDialog.findViewById(com.ralrimex.wq.message.R.id.second_layout);
            secondLayout.setVisibility(View.VISIBLE);

            EditText secondEdit = (EditText) addDialog.findViewById(com.ralrimex.wq.message.R.id.second_edit);
            secondEdit.setHint("请输入价格");
            secondEdit.setHintTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
        }

        // Places the caret at the end of whatever text the field holds.
        Selection.setSelection(text2, text2.length());

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addDialog.dismiss();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input only shows a toast and sends no request. The dialog stays open so
                // the user can type again.
                if (TextUtils.isEmpty(text.getText().toString())) {
                    Toast.makeText(getActivity(), com.ralrimex.wq.message.R.string.input_empty, Toast.LENGTH_SHORT).show();
                } else {
                    final String name = text.getText().toString();
                    // The flag picks what the entered name creates. 0 makes a goods type, 2 a
                    // WeChat tag, and 3 a WeChat type; each reloads its own list on success.
                    if (flag == 0) {
                        LogicHttpImpl.create(getActivity()).insertGoodsType(company.getCid(), name, false,
                                new IInterFace.IOkOrFailureLisenter() {
                                    @Override
                                    public void getResult(boolean success) {
                                        // On success the matching list is reloaded from the server
                                        // and the dialog closes. On failure it stays open with the
                                        // text kept, so the user can retry.
                                        if (success) {
                                            //刷新
                                            loadGoodsTypes(true);
                                            addDialog.dismiss();
                                        } else {
                                            showToast(com.ralrimex.wq.message.R.string.add_failure, false);
                                        }
                                    }
                                });
                    } else if (flag == 1) {

                    } else if (flag == 2) {
                        WeChatGoodsTags tags = new WeChatGoodsTags();
                        tags.setName(name);
                        tags.setCid(company.getCid());
                        tags.setSid(sid);

                        LogicHttpImpl.create(getActivity()).insertWechatGoodsTags(tags, true,
                                new IInterFace.IOkOrFailureLisenter() {
                                    @Override
                                    public void getResult(boolean success) {
                                        if (success) {
                                            loadWechatTags(true);
                                            addDialog.dismiss();
                                        } else {
                                            showToast(com.ralrimex.wq.message.R.string.add_failure, false);
                                        }
                                    }
                                });
                    } else if (flag == 3) {
                        WeChatGoodsTypes wcgt = new WeChatGoodsTypes();
                        wcgt.setName(name);
                        wcgt.setRemark(name);
                        wcgt.setCid(company.getCid());
                        wcgt.setSid(sid);

                        LogicHttpImpl.create(getActivity()).insertWechatGoodsTypes(wcgt, true,
                                new IInterFace.IOkOrFailureLisenter() {
                                    @Override
                                    public void getResult(boolean success) {
                                        if (success) {
                                            loadWechatTypes(true);
                                            addDialog.dismiss();
                                        } else {
                                            showToast(com.ralrimex.wq.message.R.string.add_failure, false);
                                        }
                                    }
                                });
                    }

                }
            }
        });

        // Hides the keyboard on every kind of close, including cancel, back and a successful add,
        // so it does not stay on screen over the fragment.
        addDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.hideInputMethod(getActivity(), text);
            }
        });

        addDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The keyboard is requested 300 ms after the dialog is shown rather than at once,
                // giving the window time to take focus so the request is not dropped.
                text.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtil.showInputMethod(getActivity(), text);
                    }
                }, 300);
            }
        });

        addDialog.show();
    }


    private void refreshPriceAndUnit() {
        // Builds a red asterisk in front of the cost label to mark the field as required.
        String data = "<font color='" + Color.parseColor("#FFFF3824") + "'>*</font>"
                + ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.cost_star);
        costStarView.setText(Html.fromHtml(data));

        //权限-成本
        if (AuthorityManager.getInstance().getMyAuthorityBean(307) == null) {
            ViewUtil.hide(attributeLayout);
            ViewUtil.hide(costLine);
        }

        // An empty purchase price is shown as "0" instead of an empty amount.
        if (!TextUtils.isEmpty(goods.getPurchaseprice())) {
            labelView.setText(ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.RMB_unit_s, NumberUtil.numBerUnit(goods.getPurchaseprice())));
        } else {
            labelView.setText(ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.RMB_unit_s, "0"));
        }

        // A "/" separator in the highlight colour is placed before the unit. Without a unit on the
        // goods, the first entry of goods_unit is shown, though the goods itself is not updated.
        if (!TextUtils.isEmpty(goods.getUnit())) {
            String sizeCompany = "<font color='" + ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y) + "'>/</font>"
                    + goods.getUnit();
            purchasePriceCompanyText.setText(Html.fromHtml(sizeCompany));
        } else {
            String unitCompany = unitArray[0];
            String sizeCompany = "<font color='" + ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y) + "'>/</font>"
                    + unitCompany;
            purchasePriceCompanyText.setText(Html.fromHtml(sizeCompany));
        }


        // setOnClickListener replaces any earlier listener, so calling this method again does not
        // stack handlers.
        attributeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCustomersAndBind(0);
            }
        });

        labelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNumberInputDialog(labelView, 0);
            }
        });

    }

    private void showUnitDialog(List<SingleBean> list, final int flag) {
        // Only one picker is kept in the dialog field. Any previous one is dismissed before it is
        // replaced.
        if (dialog != null) dialog.dismiss();
        dialog = new Dialog(getActivity(), com.ralrimex.wq.message.R.style.MapShowDialog);
        dialog.setContentView(com.ralrimex.wq.message.R.layout.wc_goods_add_dialog_layout);

        LinearLayout linearLayout = (LinearLayout) dialog.findViewById(com.zenralia.phone.R.id.layout);
        int screenWidth = CustomViewUtil.getScreenWidth(getActivity());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth * 9 / 10, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity().getApplicationContext(), 80));
        linearLayout.setLayoutParams(layoutParams);

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);

        final FlowLayout flowLayout = (FlowLayout) dialog.findViewById(com.zenralia.phone.R.id.flow_single_selection);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int computeDimension = CustomViewUtil.computeDimension(getActivity(), 8);
        params.topMargin = computeDimension;
        params.bottomMargin = computeDimension;
        params.leftMargin = computeDimension;
        params.rightMargin = computeDimension;

        // With a null list the method returns before show(), so nothing appears. The previous
        // shared dialog has already been dismissed, so the user sees no picker at all.
        if (list == null) return;

        // Appends an "other" entry to the caller's own list. Its id is the list size before the
        // add, so it matches its index: for three units it gets id 3.
        SingleBean singleBean2 = new SingleBean();
        singleBean2.setId(list.size());
        singleBean2.setName(ResourceUtil.getStringById(com.zenralia.phone.R.string.other));
        list.add(singleBean2);
        for (final SingleBean item : list) {
            Log.d("SingleBean", item.getName());
            final SingleCheckView bodyCheckView = new SingleCheckView(getActivity());
            bodyCheckView.getTitleTextView().setText(item.getName());
            bodyCheckView.getTitleTextView().setTextColor(getResources().getColor(com.zenralia.phone.R.color.font_color_D));
            flowLayout.addView(bodyCheckView, params);

            bodyCheckView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every chip is reset before the clicked one is marked, so at most one item
                    // looks checked at a time. The reset also runs when "other" is tapped, leaving
                    // no chip checked.
                    int childCount = flowLayout.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        View childAt = flowLayout.getChildAt(i);
                        if (childAt instanceof SingleCheckView) {
                            SingleCheckView childAt2 = (SingleCheckView) childAt;
                            childAt2.getTitleTextView().setTextColor(getResources().getColor(com.zenralia.phone.R.color.font_color_D));
                            childAt2.getCheckBoxEx().setChecked(false);
                        }
                    }

                    // The "other" entry is recognised by its display name, not its id. A real unit
                    // whose name equals this string would also open the custom input dialog
                    // instead of being selected.
                    if (ResourceUtil.getStringById(com.zenralia.phone.R.string.other).equals(item.getName())) {
                        showCustomInputDialog(flag);
                    } else {
                        bodyCheckView.getTitleTextView().setTextColor(getResources().getColor(com.zenralia.phone.R.color.font_color_Y));
                        bodyCheckView.getCheckBoxEx().setChecked(true);
                        dialog.dismiss();
                        String unit = bodyCheckView.getTitleTextView().getText().toString();
                        String unitHint = ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.unit_hint_s, unit);
                        // Flag 0 sets the goods unit and refreshes all five unit labels. Flag 1
                        // only changes the service hint and leaves the goods unchanged.
                        if (flag == 0) {
                            goods.setUnit(unit);//商品单位
                            brandValueView.setText(unitHint);
                            purchasePriceCompanyText.setText(unitHint);
                            unitHintView3.setText(unitHint);
                            sizeCompanyText.setText(unit);
                            safeStockUnitText.setText(unit);
                        } else if (flag == 1) {
                            serviceHintView.setText(unitHint);
                        }
                        dialog.dismiss();
                    }
                }
            });

        }
        dialog.show();
    }

    private void showSimpleUnitDialog(List<SingleBean> list) {
        // Same shared picker as showUnitDialog, with two differences. A chosen unit always updates
        // the goods, using the unit_hint format. "other" opens showOthersDialog instead of the
        // custom input dialog.
        if (dialog != null) dialog.dismiss();
        dialog = new Dialog(getActivity(), com.ralrimex.wq.message.R.style.MapShowDialog);
        dialog.setContentView(com.ralrimex.wq.message.R.layout.wc_goods_add_dialog_layout);

        LinearLayout linearLayout = (LinearLayout) dialog.findViewById(com.zenralia.phone.R.id.layout);
        int screenWidth = CustomViewUtil.getScreenWidth(getActivity());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth * 9 / 10, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity().getApplicationContext(), 80));
        linearLayout.setLayoutParams(layoutParams);

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);

        final FlowLayout flowLayout = (FlowLayout) dialog.findViewById(com.zenralia.phone.R.id.flow_single_selection);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        int computeDimension = CustomViewUtil.computeDimension(mApplicationContext, 8);
        params.topMargin = computeDimension;
        params.bottomMargin = computeDimension;
        params.leftMargin = computeDimension;
        params.rightMargin = computeDimension;

        if (list == null) return;

        SingleBean singleBean2 = new SingleBean();
        // Unlike showUnitDialog, this "other" entry gets no id, and it is still added to the
        // caller's list.
        singleBean2.setName(ResourceUtil.getStringById(com.zenralia.phone.R.string.other));
        list.add(singleBean2);
        for (final SingleBean item : list) {
            final SingleCheckView bodyCheckView = new SingleCheckView(getActivity());
            bodyCheckView.getTitleTextView().setText(item.getName());
            bodyCheckView.getTitleTextView().setTextColor(getResources().getColor(com.zenralia.phone.R.color.font_color_D));
            flowLayout.addView(bodyCheckView, params);

            bodyCheckView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int childCount = flowLayout.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        View childAt = flowLayout.getChildAt(i);
                        if (childAt instanceof SingleCheckView) {
                            SingleCheckView childAt2 = (SingleCheckView) childAt;
                            childAt2.getTitleTextView().setTextColor(getResources().getColor(com.zenralia.phone.R.color.font_color_D));
                            childAt2.getCheckBoxEx().setChecked(false);
                        }
                    }

                    if (ResourceUtil.getStringById(com.zenralia.phone.R.string.other).equals(item.getName())) {
                        showOthersDialog();
                    } else {
                        bodyCheckView.getTitleTextView().setTextColor(getResources().getColor(com.zenralia.phone.R.color.font_color_Y));
                        bodyCheckView.getCheckBoxEx().setChecked(true);
                        dialog.dismiss();
                        String unit = bodyCheckView.getTitleTextView().getText().toString();
                        String unitHint = ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.unit_hint, unit);
                        goods.setUnit(unit);//商品单位
                        purchasePriceCompanyText.setText(unitHint);
                        unitHintView3.setText(unitHint);
                        sizeCompanyText.setText(unit);
                        safeStockUnitText.setText(unit);
                        dialog.dismiss();
                    }
                }
            });

        }
        dialog.show();
    }

    private void showCustomInputDialog(final int flag) {
        // Closes the shared unit picker first. The input dialog is kept in a local rather than in
        // the dialog field, so a later picker call does not dismiss it.
        if (dialog != null) dialog.dismiss();
        final Dialog dialog2 = new Dialog(getActivity(), com.ralrimex.wq.message.R.style.MapShowDialog);
        dialog2.setContentView(com.ralrimex.wq.message.R.layout.wc_goods_add_others_dialog_layout);

        TextView title = (TextView) dialog2.findViewById(com.zenralia.phone.R.id.title);
        title.setVisibility(View.GONE);

        LinearLayout linearLayout = (LinearLayout) dialog2.findViewById(com.zenralia.phone.R.id.layout);
        int screenWidth = CustomViewUtil.getScreenWidth(getActivity());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth * 9 / 10, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity().getApplicationContext(), 80));
        linearLayout.setLayoutParams(layoutParams);

        Window window = dialog2.getWindow();
        window.setGravity(Gravity.BOTTOM);

        final EditText text = (EditText) dialog2.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et);
        final TextView cancel = (TextView) dialog2.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
        final TextView confirm = (TextView) dialog2.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);

        text.setHint(ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.input_until));
        text.setHintTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));

        Editable text2 = text.getText();
        Selection.setSelection(text2, text2.length());

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.dismiss();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input shows an inline error and keeps the dialog open. Otherwise
                // addUnitAndUpdate receives dialog2 so that it can decide when to close it.
                if (TextUtils.isEmpty(text.getText().toString())) {
                    text.setError(ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.input_empty));
                } else {
                    String name = text.getText().toString();
                    addUnitAndUpdate(name, dialog2, flag);
                }
            }
        });

        dialog2.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.hideInputMethod(getActivity(), text);
            }
        });

        dialog2.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                text.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtil.showInputMethod(getActivity(), text);
                    }
                }, 300);
            }
        });
        dialog2.show();
    }
}
