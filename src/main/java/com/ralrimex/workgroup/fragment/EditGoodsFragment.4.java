package com.ralrimex.workgroup.fragment;

import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.ralrimex.apkplug.common.view.CheckBoxEx;
import com.ralrimex.apkplug.common.view.FlowLayout;
import com.ralrimex.apkplug.utils.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.IFragmentRequestPermission;
import com.ralrimex.workgroup.baselibrary.beans.GoodsBean;
import com.ralrimex.workgroup.baselibrary.beans.GoodsTypeBean;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.SingleCheckView;
import com.ralrimex.workgroup.beans.WeChatGoodsAttributes;
import com.ralrimex.workgroup.beans.WeChatGoodsTags;
import com.ralrimex.workgroup.beans.WeChatGoodsTypes;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import java.util.ArrayList;
import java.util.List;

/**
 * 编辑商品页面fragment
 */
public class EditGoodsFragment extends BaseFragment implements
        IFragmentRequestPermission {
    /**
     * Set from the edited goods elsewhere; fillSpecViews reads it without a null check, so it must
     * be assigned before that call.
     */
    private GoodsBean goods;
    private TextView typeView;
    /**
     * Stays 0 until a goods type is picked in showGoodsTypeDialog.
     */
    private int goodsTypeId2 = 0;// 物品类型id
    private EditText goodsNameEdit;
    private RelativeLayout functionRow;
    private TextView goodsStarImage;
    private TextView serviceHintView;
    private LinearLayout attributesLayout;
    private TextView labelView;
    private LinearLayout brandLayout;
    private TextView brandValueView;//单位
    private LinearLayout specLayout;
    private TextView attributeTitle;
    private TextView purchasePriceView;
    private TextView attributeContent;//公众号的属性
    private TextView priceHintView;
    private LinearLayout extraLayout;
    /**
     * Comma-joined ids of the confirmed attributes, in the same order as attributeNames and
     * attributePrices, e.g. "3,7" with "大,小" and "2,5".
     */
    private String wcAttributeId = "";//拼接微信端的属性id
    private String attributeNames = "";//属性名称拼接的串
    /**
     * fillSpecViews reads index 0 and index 5, so the goods_unit array must hold at least six
     * entries.
     */
    private String[] unitArray = ResourceUtil
            .getStringArrayById(com.ralrimex.wq.message.R.array.goods_unit);
    private String attributePrices = "";//属性价格拼接的串
    private List<WeChatGoodsAttributes> wechatAttributes = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    private String tagIdsText;//选中的标签id
    private String tagName;//选中的标签名称
    /**
     * Null until a WeChat goods type is picked; "other" never sets it.
     */
    private String typeId;//选中的微信商品类型id
    /**
     * Shared by every picker below; each show method dismisses the previous one first, so only one
     * picker is open at a time.
     */
    private Dialog dialog;
    private String selectedCategoryName;//当前选中的类型名称

    /**
     * 展示微信商品类型
     */
    private void showWeChatGoodsTypeDialog(List<WeChatGoodsTypes> typeBeens) {
        // The dialog field is about to be replaced; without this the old window would stay on
        // screen with nothing left to dismiss it.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new Dialog(getActivity(), com.ralrimex.wq.message.R.style.MapShowDialog);
        dialog.setContentView(com.ralrimex.wq.message.R.layout.wc_goods_add_dialog_layout);
        final LinearLayout layout = (LinearLayout) dialog.findViewById(com.zenralia.phone.R.id.layout);
        final int screenWidth = CustomViewUtil.getScreenWidth(getActivity());
        final int screenHeight = CustomViewUtil.getScreenHeight(getActivity());
        // The panel is 90% of the screen wide and half of it high, e.g. 972 x 960 on a 1080 x 1920
        // screen.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                screenWidth * 9 / 10, screenHeight / 2);
        params.setMargins(
                0,
                0,
                0,
                CustomViewUtil.computeDimension(getActivity()
                        .getApplicationContext(), 80));
        layout.setLayoutParams(params);
        // Together with the 80 bottom margin, the panel sits just above the bottom edge.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // 找到flowView
        final FlowLayout flowLayout = (FlowLayout) dialog
                .findViewById(com.zenralia.phone.R.id.flow_single_selection);
        // This one params instance is passed for every chip, so each chip gets the same 8 margin
        // on all four sides.
        ViewGroup.MarginLayoutParams params1 = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int textMargin = CustomViewUtil.computeDimension(mApplicationContext, 8);
        params1.topMargin = textMargin;
        params1.bottomMargin = textMargin;
        params1.leftMargin = textMargin;
        params1.rightMargin = textMargin;
        // On a null list the dialog is built and assigned but never shown.
        if (typeBeens == null) {
            return;
        }

        for (final WeChatGoodsTypes goodsTypeBean2 : typeBeens) {
            final SingleCheckView view = new SingleCheckView(getActivity());
            // 将名称添加进去
            view.getTitleTextView().setText(goodsTypeBean2.getName());
            view.getTitleTextView().setTextColor(
                    getResources().getColor(com.zenralia.phone.R.color.font_color_D));
            flowLayout.addView(view, params1);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears every chip before marking the tapped one, so at most one stays
                    // checked.
                    int count = flowLayout.getChildCount();
                    for (int i = 0; i < count; i++) {
                        View childAt = flowLayout.getChildAt(i);
                        if (childAt instanceof SingleCheckView) {
                            SingleCheckView checkView = (SingleCheckView) childAt;
                            checkView.getTitleTextView().setTextColor(
                                    getResources().getColor(
                                            com.zenralia.phone.R.color.font_color_D));
                            checkView.getCheckBoxEx().setChecked(false);
                        }
                    }
                    // 如果选择了其他按钮.显示对话框
                    if (ResourceUtil.getStringById(com.zenralia.phone.R.string.other).equals(
                            goodsTypeBean2.getName())) {
                        showAddItemDialog(3);
                    } else {
                        // 改变文字颜色
                        view.getTitleTextView().setTextColor(
                                getResources().getColor(com.zenralia.phone.R.color.font_color_Y));
                        view.getCheckBoxEx().setChecked(true);
                        dialog.dismiss();
                        typeView.setText(view.getTitleTextView().getText());
                        // typeView, typeId and selectedCategoryName are set together only on a
                        // real pick, never for "other".
                        typeId = goodsTypeBean2.getId();
                        selectedCategoryName = goodsTypeBean2.getName();
                    }
                }
            });
        }
        dialog.show();
    }

    /**
     * 展示微信商品属性
     */
    private void showAttributeDialog(
            List<WeChatGoodsAttributes> attributesBeanList) {
        if (dialog != null) {
            dialog.dismiss();
        }
        // The adapter is created before the buttons so both click handlers can read its selection.
        final AttributeAdapter adapter = new AttributeAdapter();
        dialog = new Dialog(getActivity(), com.ralrimex.wq.message.R.style.MapShowDialog);
        dialog.setContentView(com.ralrimex.wq.message.R.layout.wc_choice_wc_attribute_dialog_layout);
        final LinearLayout layout = (LinearLayout) dialog.findViewById(com.zenralia.phone.R.id.layout);
        final int screenWidth = CustomViewUtil.getScreenWidth(getActivity());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                screenWidth * 9 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(
                0,
                0,
                0,
                CustomViewUtil.computeDimension(getActivity()
                        .getApplicationContext(), 80));
        layout.setLayoutParams(params);
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        // On a null list the dialog is built but never shown and the buttons get no listeners.
        if (attributesBeanList == null) {
            return;
        }

        TextView grnChangeDialogLeft = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
        TextView grnChangeDialogRight = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);
        final RecyclerView rvGoodsAttribute = (RecyclerView) dialog.findViewById(com.zenralia.phone.R.id.recycler_view);

        layoutManager = new LinearLayoutManager(getActivity());
        rvGoodsAttribute.setLayoutManager(layoutManager);
        rvGoodsAttribute.setAdapter(adapter);
        // 取消: 移除wechatAttributes中新增的项
        grnChangeDialogLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing at k shifts later items left, so k is stepped back to examine the item
                // that moved into slot k.
                for (int k = 0; k < wechatAttributes.size(); k++) {
                    if (wechatAttributes.get(k).isAdd()) {
                        wechatAttributes.remove(k);
                        k--;
                    }
                }
                dialog.dismiss();
            }
        });
        // 添加确定(修改wechatAttributes)-回填
        grnChangeDialogRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared before joining so a second confirm does not append to the previous
                // result.
                wcAttributeId = "";
                attributeNames = "";
                attributePrices = "";
                final List<WeChatGoodsAttributes> list = adapter
                        .getSelectedAttributes();
                List<WeChatGoodsAttributes> tempList = new ArrayList<>();
                // Ready new rows move out of the selected list, so only the server's returned
                // copies are joined later and nothing is counted twice.
                for (int i = 0; i < list.size(); i++) {
                    WeChatGoodsAttributes wechatAttributes = list.get(i);
                    // 新增且已填写的项移到tempList, 稍后通过接口提交
                    if (wechatAttributes.isAdd()
                            && !TextUtils.isEmpty(wechatAttributes.getName())&&!TextUtils.isEmpty(wechatAttributes.getPrice())) {
                        tempList.add(wechatAttributes);
                        list.remove(i);
                        i--;
                        //添加属性为空时提示用户
                    } else if (wechatAttributes.isAdd() && (TextUtils.isEmpty(wechatAttributes.getName())||TextUtils.isEmpty(wechatAttributes.getPrice()))){
                        showToast("有已选择的新增项未填写", false);
                        return;
                    }
                }
                // New rows are saved first; the joined strings are built only after the callback,
                // from the returned objects.
                if (tempList.size() > 0) {
                    LogicHttpImpl.create(getActivity()).insertWechatGoodsAttributes(tempList, true, new IInterFace.IGetWechatGoodsAttributesLisenter() {
                        @Override
                        public void getResult(List<WeChatGoodsAttributes> list2) {
                            // A null result means the save failed: a toast is shown and the dialog
                            // stays open.
                            if (list2 != null) {
                                loadWechatAttributes(false);
                                loadWechatTypes(false);
                                // Saved rows go to the end, so new attributes follow the existing
                                // selection in the joined strings.
                                list.addAll(list2);
                                for (WeChatGoodsAttributes wechatAttributes : list) {
                                    //如果不是最后一个项,拼接一个','
                                    if (list.indexOf(wechatAttributes) < list.size() - 1) {
                                        wcAttributeId += wechatAttributes.getId() + ",";
                                        attributeNames += wechatAttributes.getName() + ",";
                                        attributePrices += wechatAttributes.getPrice() + ",";
                                    } else {
                                        wcAttributeId += wechatAttributes.getId();
                                        attributeNames += wechatAttributes.getName();
                                        attributePrices += wechatAttributes.getPrice();
                                    }
                                }
                                attributeContent.setText(attributeNames);
                                list.size();
                                dialog.dismiss();
                            } else {
                                showToast(com.ralrimex.wq.message.R.string.add_failure, false);
                            }
                        }
                    });
                } else {
                    // With nothing new to save, unsaved new rows are dropped from the field list,
                    // as Cancel does.
                    for (int k = 0; k < wechatAttributes.size(); k++) {
                        if (wechatAttributes.get(k).isAdd()) {
                            wechatAttributes.remove(k);
                            k--;
                        }
                    }
                    // Same joining rule as above; an empty selection leaves all three strings
                    // empty.
                    for (WeChatGoodsAttributes attributesBean : list) {
                        if (list.indexOf(attributesBean) < list.size() - 1) {
                            wcAttributeId += attributesBean.getId() + ",";
                            attributeNames += attributesBean.getName() + ",";
                            attributePrices += attributesBean.getPrice() + ",";
                        } else {
                            wcAttributeId += attributesBean.getId();
                            attributeNames += attributesBean.getName();
                            attributePrices += attributesBean.getPrice();
                        }
                    }
                    attributeContent.setText(attributeNames);
                    list.size();
                    dialog.dismiss();
                }
            }
        });

        // The data is set after the layout manager and adapter are attached, just before showing.
        adapter.setAttributes(attributesBeanList);
        dialog.show();
    }

    /**
     * 选择标签对话框
     */
    private void showTagDialog(List<WeChatGoodsTags> list) {
        // Replaces any open picker; see the dialog field.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new Dialog(getActivity(), com.ralrimex.wq.message.R.style.MapShowDialog);
        dialog.setContentView(com.ralrimex.wq.message.R.layout.wc_goods_add_dialog_layout);
        final LinearLayout layout = (LinearLayout) dialog.findViewById(com.zenralia.phone.R.id.layout);
        final int screenWidth = CustomViewUtil.getScreenWidth(getActivity());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                screenWidth * 9 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(
                0,
                0,
                0,
                CustomViewUtil.computeDimension(getActivity()
                        .getApplicationContext(), 80));
        layout.setLayoutParams(params);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        final FlowLayout flowLayout = (FlowLayout) dialog.findViewById(com.zenralia.phone.R.id.flow_single_selection);
        ViewGroup.MarginLayoutParams params1 = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int textMargin = CustomViewUtil.computeDimension(mApplicationContext, 8);
        params1.topMargin = textMargin;
        params1.bottomMargin = textMargin;
        params1.leftMargin = textMargin;
        params1.rightMargin = textMargin;

        // On a null list the dialog is built but never shown.
        if (list == null) {
            return;
        }

        for (final WeChatGoodsTags tagsBean : list) {
            final SingleCheckView view = new SingleCheckView(getActivity());
            // 将标签名称添加进去
            view.getTitleTextView().setText(tagsBean.getName());
            view.getTitleTextView().setTextColor(
                    getResources().getColor(com.zenralia.phone.R.color.font_color_D));
            flowLayout.addView(view, params1);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears every tag chip first so only one tag is selected.
                    int count = flowLayout.getChildCount();
                    for (int i = 0; i < count; i++) {
                        View childAt = flowLayout.getChildAt(i);
                        if (childAt instanceof SingleCheckView) {
                            SingleCheckView checkView = (SingleCheckView) childAt;
                            checkView.getTitleTextView().setTextColor(
                                    getResources().getColor(
                                            com.zenralia.phone.R.color.font_color_D));
                            checkView.getCheckBoxEx().setChecked(false);
                        }
                    }
                    // 如果选择了其他按钮.显示对话框
                    if (ResourceUtil.getStringById(com.zenralia.phone.R.string.other).equals(
                            tagsBean.getName())) {
                        showAddItemDialog(2);
                    } else {
                        // 改变文字颜色
                        view.getTitleTextView().setTextColor(
                                getResources().getColor(com.zenralia.phone.R.color.font_color_Y));
                        view.getCheckBoxEx().setChecked(true);
                        dialog.dismiss();
                        // A chosen tag is shown in priceHintView, which is made visible while
                        // specLayout is hidden.
                        priceHintView.setText(view.getTitleTextView()
                                .getText());
                        // Tag id and name are set only on a real pick, never for "other".
                        tagIdsText = tagsBean.getId();
                        tagName = tagsBean.getName();
                        ViewUtil.show(priceHintView);
                        ViewUtil.hide(specLayout);
                    }
                }
            });
        }
        dialog.show();
    }

    /**
     * 选择商品类型
     */
    private void showGoodsTypeDialog(List<GoodsTypeBean> list) {
        // Replaces any open picker; see the dialog field.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new Dialog(getActivity(), com.ralrimex.wq.message.R.style.MapShowDialog);
        dialog.setContentView(com.ralrimex.wq.message.R.layout.wc_goods_add_dialog_layout);
        final LinearLayout layout = (LinearLayout) dialog.findViewById(com.zenralia.phone.R.id.layout);
        final int screenWidth = CustomViewUtil.getScreenWidth(getActivity());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                screenWidth * 9 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(
                0,
                0,
                0,
                CustomViewUtil.computeDimension(getActivity()
                        .getApplicationContext(), 80));
        layout.setLayoutParams(params);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // 找到flowView
        final FlowLayout flowLayout = (FlowLayout) dialog
                .findViewById(com.zenralia.phone.R.id.flow_single_selection);
        ViewGroup.MarginLayoutParams params1 = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int textMargin = CustomViewUtil.computeDimension(mApplicationContext, 8);
        params1.topMargin = textMargin;
        params1.bottomMargin = textMargin;
        params1.leftMargin = textMargin;
        params1.rightMargin = textMargin;
        // On a null list the dialog is built but never shown.
        if (list == null) {
            return;
        }
        for (final GoodsTypeBean goodsTypeBean : list) {
            final SingleCheckView view = new SingleCheckView(getActivity());
            // 将商品名称添加进去
            view.getTitleTextView().setText(goodsTypeBean.getName());
            view.getTitleTextView().setTextColor(
                    getResources().getColor(com.zenralia.phone.R.color.font_color_D));
            flowLayout.addView(view, params1);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears every chip first so only one goods type is selected.
                    int count = flowLayout.getChildCount();
                    for (int i = 0; i < count; i++) {
                        View childAt = flowLayout.getChildAt(i);
                        if (childAt instanceof SingleCheckView) {
                            SingleCheckView checkView = (SingleCheckView) childAt;
                            checkView.getTitleTextView().setTextColor(
                                    getResources().getColor(
                                            com.zenralia.phone.R.color.font_color_D));
                            checkView.getCheckBoxEx().setChecked(false);
                        }
                    }
                    // 如果选择了其他按钮.显示对话框
                    if (ResourceUtil.getStringById(com.zenralia.phone.R.string.other).equals(
                            goodsTypeBean.getName())) {
                        showAddItemDialog(0);
                    } else {
                        // 改变文字颜色
                        view.getTitleTextView().setTextColor(
                                getResources().getColor(com.zenralia.phone.R.color.font_color_Y));
                        view.getCheckBoxEx().setChecked(true);
                        dialog.dismiss();
                        typeView.setText(view.getTitleTextView().getText());
                        // Shares typeView with the WeChat type picker, so the label shows
                        // whichever pick came last.
                        goodsTypeId2 = goodsTypeBean.getId();
                    }
                }
            });
        }
        dialog.show();
    }

    /**
     * Holder for the add-row cell that only carries the add icon.
     */
    class AddViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivAdd;

        public AddViewHolder(View itemView) {
            super(itemView);
            ivAdd = (ImageView) itemView.findViewById(com.ralrimex.wq.message.R.id.add);
        }
    }

    /**
     * Holder for one attribute row; the checkbox images are set once when the holder is created,
     * not on each bind.
     */
    class AttributeViewHolder extends RecyclerView.ViewHolder {
        private CheckBoxEx checkBoxEx;
        private TextView attributeNameView;
        private TextView attributePriceView;
        private EditText attributeEdit;

        public AttributeViewHolder(View itemView) {
            super(itemView);
            checkBoxEx = (CheckBoxEx) itemView.findViewById(com.zenralia.phone.R.id.check_box);
            attributeNameView = (TextView) itemView.findViewById(com.ralrimex.wq.message.R.id.name_view);
            attributePriceView = (TextView) itemView.findViewById(com.ralrimex.wq.message.R.id.price_view);
            attributeEdit = (EditText) itemView.findViewById(com.ralrimex.wq.message.R.id.add_attribute_edit);
            checkBoxEx.setCheckedDrawable(ResourceUtil
                    .getDrawableById(com.zenralia.phone.R.drawable.plugcommon_radiobutton_p));// 设置背景选中时
            checkBoxEx.setUncheckDrawable(ResourceUtil
                    .getDrawableById(com.zenralia.phone.R.drawable.plugcommon_radiobutton_n));// 设置背景未选中时
        }
    }

    /**
     * Fills the spec and unit views from goods, falls back to defaults for anything still empty,
     * and wires the click handlers.
     */
    private void fillSpecViews() {
        // 填充规格
        if (!TextUtils.isEmpty(goods.getSpecifications())&&goods.getSpecifications().indexOf(",") > 0
                && goods.getSpecifications().indexOf(",") != goods.getSpecifications().length() - 1) {
            String[] spec = goods.getSpecifications().split(",");
            attributeTitle.setText(spec[0]);
            purchasePriceView.setText(spec[2]);
            serviceHintView.setText(spec[3]);
        }
        // 这是编辑时候那个单位
        if (!TextUtils.isEmpty(goods.getUnit())) {
            String unit = ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.unit_hint_s,
                    goods.getUnit());
            brandValueView.setText(unit);
        } else {
            String unit = ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.unit_hint_s,
                    unitArray[0]);
            brandValueView.setText(unit);
        }
        // Runs after parsing, so the index-5 unit is used only when the spec string gave none.
        if (TextUtils.isEmpty(serviceHintView.getText().toString())) {
            String unit = ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.unit_hint_s,
                    unitArray[5]);
            serviceHintView.setText(unit);
        }
        // Both numbers default to "1" when the spec string did not set them.
        if (TextUtils.isEmpty(attributeTitle.getText().toString())) {
            attributeTitle.setText("1");
        }
        if (TextUtils.isEmpty(purchasePriceView.getText().toString())) {
            purchasePriceView.setText("1");
        }
        brandLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCustomersAndBind(0);
            }
        });
        attributesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadCustomersAndBind(1);
            }
        });
        attributeTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both number fields use the same input dialog with the same argument 3.
                showNumberInputDialog(attributeTitle, 3);
            }
        });
        purchasePriceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNumberInputDialog(purchasePriceView, 3);
            }
        });
    }
}
