package com.ralrimex.workgroup.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.ralrimex.apkplug.common.view.CheckBoxEx;
import com.ralrimex.apkplug.common.view.PopupMenu;
import com.ralrimex.apkplug.menu.MenuHelper;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.IFragmentRequestPermission;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerTypeBean;
import com.ralrimex.workgroup.baselibrary.beans.GoodsBean;
import com.ralrimex.workgroup.baselibrary.beans.GoodsTypeBean;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.baselibrary.view.HeadImageManagerView;
import com.ralrimex.workgroup.beans.ConsumerRebateBean;
import com.ralrimex.workgroup.beans.WeChatGoodsAttributes;
import com.ralrimex.workgroup.beans.WeChatGoodsTags;
import com.ralrimex.workgroup.beans.WeChatGoodsTypes;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.utils.ChoiceImageUtil;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.views.ConsumerBebateItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

/**
 * Editing screen for one goods record. isEditMode and isCopy decide whether the type label and
 * rebates are filled from the existing goods. Permission results reach it through onSuccess.
 */
public class EditGoodsFragment extends BaseFragment implements IFragmentRequestPermission {


    private String sid;
    private String typeId;
    private CompanyBean company;
    private boolean isEditMode;
    private boolean isCopy;
    private GoodsBean goods;


    private EditText goodsNameEdit;
    private TextView goodsStarImage;
    private HeadImageManagerView headImageView;
    private TextView typeView;
    private TextView categoryView;
    private LinearLayout attributeContainer;
    private TextView brandValueView;
    private TextView commissionAmountText;
    private TextView serviceHintView;
    private RelativeLayout commissionPercentLayout;
    private LinearLayout rebateLayout;
    private LinearLayout consumerLevelLayout;
    private LinearLayout consumerSpecialLayout;
    private List<WeChatGoodsTags> wechatTags = new ArrayList<WeChatGoodsTags>();
    /**
     * Rebates keyed by consumer level id. Entries that already exist are never overwritten when
     * saved rebates load.
     */
    private Map<String, ConsumerRebateBean> rebateMap = new HashMap<String, ConsumerRebateBean>();

    /**
     * Set to false only when no saved rebates exist and the server reports no default; after that
     * the rebate dialog is never opened.
     */
    private boolean rebateEnabled = true;
    /**
     * Rebates for individual consumers, which carry no level id. The order must match the child
     * views in consumerSpecialLayout, because deletion uses one index for both.
     */
    private List<ConsumerRebateBean> rebateList = new ArrayList<ConsumerRebateBean>();
    private List<GoodsTypeBean> goodsTypes;
    private List<WeChatGoodsAttributes> wechatAttributes = new ArrayList<WeChatGoodsAttributes>();
    private String cameraImagePath;
    private LinearLayoutManager layoutManager;
    private Dialog dialog;
    private RelativeLayout functionRow;
    /**
     * Comma-separated ids of attributes that start out selected; an empty value selects none.
     */
    private String wcAttributeId = "";
    private TextView titleView;


    /**
     * Rebuilds one row per rebateList entry. Views are cleared first so repeated calls don't stack
     * duplicate rows.
     */
    protected void refreshRebateItems() {
        consumerSpecialLayout.removeAllViews();
        for (int i = 0; i < rebateList.size(); i++) {
            final ConsumerRebateBean rebate = rebateList.get(i);
            final ConsumerBebateItem item = new ConsumerBebateItem(getActivity());
            item.setType(1);
            if (!TextUtils.isEmpty(rebate.getConsumername())) {
                item.setItemName(rebate.getConsumername());
            } else {
                item.setItemName(rebate.getConsumer());
            }
            item.setRebate(rebate.getRebate());
            // Each edit is written straight back into the bean, so rebateList always holds the
            // text as typed without a separate save step.
            item.geEditText().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    rebate.setRebate(s.toString());
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Inserting at i keeps the view order identical to rebateList, which the delete
            // handler depends on.
            consumerSpecialLayout.addView(item, i, params);
            // This id is the position at build time only; it goes stale after any row is removed.
            item.getImageView().setId(i);
            item.getImageView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // views and list entries are removed in step, so the current position is looked up
                    int index = consumerSpecialLayout.indexOfChild(item);
                    consumerSpecialLayout.removeViewAt(index);
                    rebateList.remove(index);
                }
            });
        }
    }

    private List<WeChatGoodsTypes> wechatTypes = new ArrayList<WeChatGoodsTypes>();

    private void loadWechatTypes(final boolean show) {

        // With show set, the type dialog opens only after the list has arrived.
        Callback.Cancelable mCancelable = LogicHttpImpl.create(getActivity()).selectWechatGoodsTypes(company.getCid(), sid, null, false,
                false, new IInterFace.IGetWechatGoodsTypesLisenter() {

                    @Override
                    public void getResult(List<WeChatGoodsTypes> goodstypes) {
                        wechatTypes.clear();
                        if (goodstypes != null) {
                            wechatTypes.addAll(goodstypes);
                            if (!TextUtils.isEmpty(typeId)) {
                                for (WeChatGoodsTypes types : goodstypes) {
                                    if (types.getId().equals(typeId)) {
                                        // A fresh list replaces wechatAttributes rather than
                                        // clearing it. If several types share typeId, the last
                                        // match wins.
                                        wechatAttributes = new ArrayList<WeChatGoodsAttributes>();
                                        if (types.getWechatgoodsattributes() != null) {
                                            wechatAttributes.addAll(types.getWechatgoodsattributes());
                                        }
                                    }
                                }
                            }
                        }
                        // The "other" entry is always appended, even when the request returned
                        // null, so the dialog never gets an empty list.
                        WeChatGoodsTypes types = new WeChatGoodsTypes();
                        types.setName(ResourceUtil.getStringById(com.zenralia.phone.R.string.other));
                        wechatTypes.add(types);
                        if (show) {
                            showWeChatGoodsTypeDialog(wechatTypes);
                        }
                    }
                });

        addHttpHandler(mCancelable);

    }

    private void loadWechatAttributes(final boolean show) {
        Callback.Cancelable mCancelable = LogicHttpImpl.create(getActivity()).selectWechatGoodsAttributes(company.getCid(), sid, typeId,
                false, new IInterFace.IGetWechatGoodsAttributesLisenter() {

                    @Override
                    public void getResult(List<WeChatGoodsAttributes> attributes) {
                        // The list is cleared even on a null result, so a failed load leaves no
                        // stale attributes.
                        wechatAttributes.clear();
                        if (attributes != null) {
                            wechatAttributes.addAll(attributes);
                        }

                        if (show) {
                            showAttributeDialog(wechatAttributes);
                        }

                    }
                });
        addHttpHandler(mCancelable);
    }

    private void loadWechatTags(final boolean show) {
        Callback.Cancelable mCancelable = LogicHttpImpl.create(getActivity()).selectWechatGoodsTags(company.getCid(), sid, false,
                new IInterFace.IGetWechatGoodsTagsLisenter() {

                    @Override
                    public void getResult(List<WeChatGoodsTags> tags) {
                        wechatTags.clear();
                        if (tags != null) {
                            //--------------- 积分兑换 tag is left out of the list
                            for (WeChatGoodsTags tag : tags) {
                                // The break right after the removal is required: continuing the
                                // for-each over a modified list would throw
                                // ConcurrentModificationException. Only the first tag with this
                                // name is dropped.
                                if (tag.getName().equals("积分兑换")) {
                                    tags.remove(tag);
                                    break;
                                }
                            }
                            wechatTags.addAll(tags);
                        }
                        // A trailing "other" tag is added in every case, as with the types.
                        WeChatGoodsTags tag = new WeChatGoodsTags();
                        tag.setName(ResourceUtil.getStringById(com.zenralia.phone.R.string.other));
                        wechatTags.add(tag);
                        if (show) {
                            showTagDialog(wechatTags);
                        }
                    }
                });
        addHttpHandler(mCancelable);
    }

    private void loadGoodsTypes(final boolean show) {
        Callback.Cancelable mCancelable = LogicHttpImpl.create(getActivity()).QueryGoodsType(company.getCid(), null, null,
                new IInterFace.QueryGoodsTypeListener() {

                    @Override
                    public void getResult(List<GoodsTypeBean> types) {

                        // On a null result goodsTypes keeps its previous contents and no dialog is
                        // shown.
                        if (types != null) {
                            goodsTypes.clear();
                            goodsTypes.addAll(types);
                            if (isEditMode || isCopy) {
                                for (GoodsTypeBean type : types) {
                                    // Only in edit or copy mode is the current type's name shown.
                                    // The first match wins.
                                    if (type.getId() == goods.getTypeid()) {
                                        typeView.setText(type.getName());
                                        break;
                                    }
                                }
                            }
                            GoodsTypeBean type = new GoodsTypeBean();
                            type.setName(ResourceUtil.getStringById(com.zenralia.phone.R.string.other));
                            // goodsTypes was just cleared and refilled from types, so index
                            // types.size() is its end, and "other" comes last.
                            goodsTypes.add(types.size(), type);
                            if (show) {
                                showGoodsTypeDialog(goodsTypes);
                            }
                        }
                    }
                });

        addHttpHandler(mCancelable);
    }

    private boolean isFirstLoad = true;

    /**
     * Loads the customer levels first. In edit mode it then loads the saved rebates for this goods
     * before opening the dialog.
     */
    private void loadCustomerRebates() {
        Callback.Cancelable mCancelable = LogicHttpImpl.create(getActivity()).qureyCustomerLevelByCid(company.getCid(), false, new IInterFace.ICustomerGroupListener() {

            @Override
            public void getResult(final List<CustomerTypeBean> customers) {

                if (customers == null) {
                    return;
                }
                // In new mode every level starts at a rebate of "0", keyed by level id.
                // isFirstLoad guards this seeding, so entries already in rebateMap are overwritten
                // only while it is true.
                for (CustomerTypeBean customer : customers) {
                    if (!isEditMode) {
                        if (isFirstLoad) {
                            ConsumerRebateBean rebate = new ConsumerRebateBean();
                            rebate.setConsumerlevelid(customer.getId());
                            rebate.setRebate("0");
                            rebateMap.put(customer.getId(), rebate);
                        }
                    }
                }

                // New goods have nothing saved, so the dialog opens at once. Editing waits for the
                // nested request below.
                if (!isEditMode) {
                    consumerLevelLayout.removeAllViews();
                    showCustomerRebateDialog(customers);
                } else {

                    Callback.Cancelable mCancelable = LogicHttpImpl.create(getActivity())
                            .selectConsumerRebate(company.getCid(), goods.getSid(), goods.getGoodsid(), false,
                                    new IInterFace.ICustomerRebateIsSuccessListener() {

                                        @Override
                                        public void getResult(boolean isDefault, List<ConsumerRebateBean> rebates) {

                                            if (rebates != null && rebates.size() > 0) {
                                                for (ConsumerRebateBean rebate : rebates) {
                                                    // Rebates with a level id go into rebateMap, keeping
                                                    // any entry that is already there. Rebates without
                                                    // one are individual consumer rebates and go into
                                                    // rebateList, but only when they name a consumer;
                                                    // blank ones are dropped.
                                                    if (StringUtil.isNotEmpty(rebate.getConsumerlevelid())) {
                                                        if (!rebateMap.containsKey(rebate
                                                                .getConsumerlevelid())) {
                                                            rebateMap.put(rebate.getConsumerlevelid(), rebate);
                                                        }
                                                    } else {
                                                        if (!TextUtils.isEmpty(rebate.getConsumer())) {
                                                            rebateList.add(rebate);
                                                        }
                                                    }
                                                }
                                            } else {

                                                // No saved rebates: if the server says defaults
                                                // apply, every level gets "0" and the default flag
                                                // is set. Otherwise rebates are disabled, so the
                                                // call below shows nothing.
                                                if (isDefault) {

                                                    for (CustomerTypeBean customer : customers) {
                                                        ConsumerRebateBean rebate = new ConsumerRebateBean();
                                                        rebate.setConsumerlevelid(customer.getId());
                                                        rebate.setRebate("0");
                                                        rebateMap.put(customer.getId(), rebate);
                                                    }
                                                    customerRebateFromDefault = true;
                                                } else {
                                                    rebateEnabled = false;
                                                }
                                            }

                                            showCustomerRebateDialog(customers);
                                        }
                                    });

                    // The nested request is registered as well, so it is managed together with the
                    // outer one.
                    addHttpHandler(mCancelable);
                }

            }
        });
        addHttpHandler(mCancelable);
    }

    private void showCustomerRebateDialog(List<CustomerTypeBean> customers) {
        if (rebateEnabled) {
            // 1005 is the request code used to match the result of this activity.
            NavigateUtil.startCustomerRebateDialogActivity(getActivity(), customers, rebateMap,
                    1005);
        }
    }

    /**
     * type 1 updates only the service hint. Any other value updates the price, size and stock unit
     * labels. The dialog closes only on success, so a failed insert leaves it open.
     */
    private void addUnitAndUpdate(final String unit, final Dialog dialog, final int type) {
        String remarks = ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.unit_string);
        Callback.Cancelable mCancelable = LogicHttpImpl.create(getActivity()).insertCustom(sid, company.getCid(), unit, "N", remarks, true,
                new IInterFace.IOkOrFailureLisenter() {

                    @Override
                    public void getResult(boolean result) {
                        if (result) {
                            String s = ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.unit_hint_s, unit);
                            goods.setUnit(unit);
                            // The goods unit is changed only after the server accepts the new
                            // unit.
                            if (type == 1) {
                                serviceHintView.setText(s);
                            } else {
                                brandValueView.setText(s);
                                purchasePriceCompanyText.setText(s);
                                unitHintView3.setText(s);
                                sizeCompanyText.setText(unit);
                                safeStockUnitText.setText(unit);
                            }
                            dialog.dismiss();
                        }
                    }
                });
        addHttpHandler(mCancelable);
    }

    private TextView purchasePriceCompanyText;
    private TextView unitHintView3;
    private TextView sizeCompanyText;
    private TextView safeStockUnitText;

    /**
     * Same insert as addUnitAndUpdate, but it always updates the price, size and stock labels and
     * uses the unit_hint text.
     */
    private void addUnit(final String unit, final Dialog dialog) {
        String remarks = ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.unit_string);
        Callback.Cancelable mCancelable = LogicHttpImpl.create(getActivity()).insertCustom(sid, company.getCid(), unit, "N", remarks, true,
                new IInterFace.IOkOrFailureLisenter() {

                    @Override
                    public void getResult(boolean result) {
                        if (result) {
                            String s = ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.unit_hint, unit);
                            goods.setUnit(unit);
                            purchasePriceCompanyText.setText(s);
                            unitHintView3.setText(s);
                            sizeCompanyText.setText(unit);
                            safeStockUnitText.setText(unit);
                            // This closes the fragment's dialog field, not the dialog passed in.
                            EditGoodsFragment.this.dialog.dismiss();
                        }
                    }
                });
        addHttpHandler(mCancelable);
    }

    /**
     * Shows options as a popup anchored to view, and writes the picked option into it. A null list
     * shows nothing.
     */
    private void showPopupOptions(final EditText view, final List<String> options) {

        if (options == null) {
            return;
        }

        PopupMenu menu = new PopupMenu(getActivity());
        menu.setView(view);
        menu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {
            @Override
            public void registerMenu(Menu menu) {
                super.registerMenu(menu);
                for (int i = 0; i < options.size(); i++) {
                    // Item ids start at 1, so no option uses 0 (Menu.NONE). The selection handler
                    // maps id i + 1 back to options.get(i).
                    menu.add(0, i + 1, 0, options.get(i));
                }
            }

            @Override
            public boolean onMenuItemSelected(MenuItem item2, MenuItem bottomMenuItem) {
                int id = item2.getItemId();

                for (int i = 0; i < options.size(); i++) {
                    if (id == i + 1) {
                        view.setText(options.get(i));
                    }
                }
                return true;
            }

        });
        menu.setOrangeTheme(false);
        menu.setArrowOrientation(MenuHelper.ArrowOrientation.Right_Up);
        menu.setAutoPopup(false);
        menu.show();
    }

    private boolean customerRebateFromDefault;

    /**
     * Every camera capture goes to the same cache.jpg under imgTmp, so each new picture overwrites
     * the previous one.
     */
    private void initImageTempPath() {
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "imgTmp");
        if (!dir.exists()) {
            dir.mkdirs();
        }

        File mCameraImageFile = new File(dir, "cache.jpg");
        cameraImagePath = mCameraImageFile.getAbsolutePath();
    }

    @Override
    public void onSuccess(int flag) {
        // Only flag 4 is passed on to ChoiceImageUtil; other grant flags are ignored here.
        if (flag == 4) {
            ChoiceImageUtil.getInstance().requestPermissionSuccess();
        }
    }

    @Override
    public void initDataWhenOnCreate(Bundle bundle) {
    }


    class AddViewHolder extends RecyclerView.ViewHolder {

        private ImageView addIcon;

        public AddViewHolder(View itemView) {
            super(itemView);
            addIcon = (ImageView) itemView.findViewById(com.ralrimex.wq.message.R.id.add);
        }
    }

    class AttributeViewHolder extends RecyclerView.ViewHolder {
        private CheckBoxEx checkBox;
        private TextView nameView;
        private TextView priceView;
        private EditText attributeEdit;

        public AttributeViewHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBoxEx) itemView.findViewById(com.zenralia.phone.R.id.check_box);
            nameView = (TextView) itemView.findViewById(com.ralrimex.wq.message.R.id.name_view);
            priceView = (TextView) itemView.findViewById(com.ralrimex.wq.message.R.id.price_view);
            attributeEdit = (EditText) itemView.findViewById(com.ralrimex.wq.message.R.id.add_attribute_edit);


            checkBox.setCheckedDrawable(ResourceUtil.getDrawableById(com.zenralia.phone.R.drawable.plugcommon_radiobutton_p));
            checkBox.setUncheckDrawable(ResourceUtil.getDrawableById(com.zenralia.phone.R.drawable.plugcommon_radiobutton_n));
        }

    }

    /**
     * Lists attributes plus one trailing "add" row. That row sits at position
     * attributeItems.size(), so getItemCount is always one more than the data.
     */
    private class AttributeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<WeChatGoodsAttributes> attributeItems;
        private int viewMode = 0;
        final List<WeChatGoodsAttributes> selectedAttributes = new ArrayList<WeChatGoodsAttributes>();
        // ids of the attributes that start out selected
        private List<String> selectedIds;

        public AttributeAdapter() {
            attributeItems = new ArrayList<WeChatGoodsAttributes>();
            selectedIds = new ArrayList<>();

            String[] ids = null;
            if (!TextUtils.isEmpty(wcAttributeId)) {
                // String.split drops trailing empty strings, so a trailing comma adds no empty id.
                ids = wcAttributeId.split(",");
            }
            if (ids != null) {
                for (int i = 0; i < ids.length; i++) {
                    selectedIds.add(ids[i]);
                }
            }
        }

        /**
         * A new attribute is flagged as added, tied to the current type, sid and company, and
         * selected at once. It is inserted just before the add row, which moves to the new end.
         */
        public void addAttribute() {
            WeChatGoodsAttributes attr = new WeChatGoodsAttributes();
            attr.setAdd(true);
            attr.setTypeId(typeId);
            attr.setSid(sid);
            attr.setCid(company.getCid());
            attributeItems.add(attr);
            selectedAttributes.add(attr);
            notifyItemInserted(attributeItems.size() - 1);
            layoutManager.scrollToPosition(attributeItems.size() - 1);
        }

        /**
         * The adapter keeps the passed list itself. Earlier selections stay selected, and only
         * attributes whose id is in selectedIds are added to the selection. contains() stops the
         * same object being added twice.
         */
        public void setAttributes(List<WeChatGoodsAttributes> attributes) {
            this.attributeItems = attributes;
            for (WeChatGoodsAttributes attr : attributes) {
                if (selectedIds.contains(attr.getId()) && !selectedAttributes.contains(attr)) {
                    selectedAttributes.add(attr);
                }
            }
            notifyDataSetChanged();
        }

        public List<WeChatGoodsAttributes> getSelectedAttributes() {
            return selectedAttributes;
        }

        @Override
        public int getItemViewType(int position) {
            // The position one past the data is the add row; every other position is an attribute.
            if (position == attributeItems.size()) {
                return 1;
            } else {
                return 0;
            }
        }

        /**
         * Returns null for the add row; call it only for view type 0.
         */
        private WeChatGoodsAttributes getAttributeAt(int position) {
            switch (getItemViewType(position)) {
                case 0:
                    return attributeItems.get(position);
                case 1:
                default:
                    return null;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case 0:
                    View view = LayoutInflater.from(parent.getContext()).inflate(com.ralrimex.wq.message.R.layout.wc_choice_attribute_item_layout, null);
                    AttributeViewHolder holder = new AttributeViewHolder(view);
                    return holder;
                case 1:
                    View v = LayoutInflater.from(parent.getContext()).inflate(com.ralrimex.wq.message.R.layout.wc_choice_attribute_add_item_layout, null);
                    AddViewHolder holder1 = new AddViewHolder(v);
                    return holder1;

            }
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            switch (getItemViewType(position)) {
                case 0:
                    final AttributeViewHolder attrHolder = (AttributeViewHolder) holder;
                    final WeChatGoodsAttributes attribute = getAttributeAt(position);

                    if (selectedAttributes.contains(attribute)) {
                        attrHolder.checkBox.setChecked(true);
                        attrHolder.nameView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                    } else {
                        attrHolder.checkBox.setChecked(false);
                        attrHolder.nameView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                    }

                    if (!TextUtils.isEmpty(attribute.getName())) {
                        attrHolder.nameView.setText(attribute.getName());
                    } else {
                        attrHolder.nameView.setText("点击输入");
                    }
                    // Only attributes added here get a click handler for editing the name.
                    if (attribute.isAdd()) {
                        attrHolder.nameView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showAttributeInputDialog((TextView) v, attribute, 1);
                            }
                        });
                    }

                    // An empty price shows as zero for added attributes and as the original price
                    // for loaded ones.
                    if (TextUtils.isEmpty(attribute.getPrice())) {
                        if (attribute.isAdd()) {
                            attrHolder.priceView.setText("0元");
                        } else {
                            attrHolder.priceView.setText("原价");
                        }
                    } else {
                        attrHolder.priceView.setText(attribute.getPrice() + "元");
                    }
                    attrHolder.priceView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showAttributeInputDialog((TextView) v, attribute, 0);
                        }
                    });
                    // Tapping the row toggles its selection and rebinds only that row. Items are
                    // only ever inserted before the add row at the end, so existing positions stay
                    // valid.
                    attrHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (selectedAttributes.contains(attribute)) {
                                selectedAttributes.remove(attribute);
                            } else {
                                selectedAttributes.add(attribute);
                            }
                            notifyItemChanged(position);
                        }
                    });
                    break;
                case 1:
                default:
                    final AddViewHolder holder1 = (AddViewHolder) holder;
                    holder1.addIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            addAttribute();
                        }
                    });
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return attributeItems.size() + 1;
        }


    }


}
