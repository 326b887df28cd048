package com.ralrimex.workgroup.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.BottomBar;
import com.ralrimex.apkplug.common.view.CheckBoxEx;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.IFragmentRequestPermission;
import com.ralrimex.workgroup.baselibrary.base.SingleBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.GoodsBean;
import com.ralrimex.workgroup.baselibrary.beans.GoodsFunctionDetailsBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.HeadImageManagerView;
import com.ralrimex.workgroup.beans.ConsumerRebateBean;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.beans.WeChatGoodsAttributes;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.utils.NavigateUtil;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditGoodsFragment extends BaseFragment implements IFragmentRequestPermission {
    private CompanyBean company;

    /** 商品对象 */
    private GoodsBean goods;
    /** 商品所属门店 */
    private StoreBean store;
    private boolean isCopy, isEditMode, isReadOnly;
    /** 门店编号、商品编号与被复制商品的编号 */
    private String sid, goodsId, copiedGoodsId;
    /** 为真时客户折扣按新增提交，否则按更新提交 */
    private boolean customerRebateFromDefault;
    /**
     * A false value blocks the success path of an update in saveGoods.
     */
    private boolean rebateEnabled = true;
    private String goodsTypeId;
    private String goodsTypeName;
    private String typeId;
    private String wcAttributeId = "";
    private String attributeNames = "";
    private List<String> attributeNames2;

    /** 商品功能分类 */
    private List<GoodsFunctionDetailsBean> functionDetailList;
    /** 客户列表 */
    private List<SingleBean> customerList;
    private List<WeChatGoodsAttributes> wechatAttributes = new ArrayList<WeChatGoodsAttributes>();
    private Map<String, ConsumerRebateBean> rebateMap = new HashMap<String, ConsumerRebateBean>();
    private List<ConsumerRebateBean> rebateList = new ArrayList<ConsumerRebateBean>();

    /** 页面控件 */
    private HeadImageManagerView headImageManagerView;
    private TextView typeContentView;
    private TextView typeLabelView;
    private RelativeLayout typeLayout;
    private TextView attributeContent;
    private TextView attributeLabelView;
    private RelativeLayout attributeImgLayout;
    private View attributeLayout3;
    private View attributeLine;
    private TextView attributeHelpIcon;
    private TextView specLabelView;
    private TextView specContentView;
    private LinearLayout specLayout;
    private TextView unitLabelView;
    private TextView unitContentView;
    private LinearLayout unitLayout;
    private LinearLayout priceLayout;
    private TextView priceView;
    private LinearLayout handlingCostLayout;
    private TextView handlingCostLabelView;
    private TextView handlingCostView;
    private LinearLayout saleCommissionLayout;
    private View saleCommissionDivider;
    private TextView saleCommissionView;
    private LinearLayout manualCommissionLayout;
    private TextView manualCommissionLabelView;
    private TextView manualCommissionView;
    private LinearLayout serviceTimeLayout;
    private View serviceTimeDivider;
    private TextView serviceTimeView;
    private LinearLayout voucherLayout;
    private EditText integralEdit;
    private TextView integralLabel;

    /** 底部栏视图与按钮 */
    private View bottomBarView, bottomDivider, bottomDividerView;
    private Button bottomLeftButton, bottomRightButton;

    /**
     * Requires arguments to be set. When a goods is passed with isCopy, it is not treated as an
     * edit. It goes through the add branch, keeping the passed object and its sid.
     */
    private void loadArguments() {
        Bundle bundle = getArguments();
        company = PersonInfoManager.getInstance().getCompanyBean();
        goods = (GoodsBean) bundle.getSerializable("goods_bean");
        store = (StoreBean) bundle.getSerializable("store_bean");
        sid = bundle.getString("sid");
        goodsTypeId = bundle.getString("goods_type");
        goodsTypeName = bundle.getString("goods_type_name");
        isCopy = bundle.getBoolean("isCopy", false);
        isReadOnly = bundle.getBoolean("isWechat", false);
        attributeNames2 = new ArrayList<String>();

        // An existing list is kept, so details gathered earlier survive a repeated call.
        if (functionDetailList == null) {
            functionDetailList = new ArrayList<GoodsFunctionDetailsBean>();
        }
        if (isCopy) {
            copiedGoodsId = bundle.getString("goodsid");
        }

        //	如果传入了商品对象，则认为是编辑商品
        if (goods != null && !isCopy) {
            isEditMode = true;
            sid = goods.getSid();
            goodsId = goods.getGoodsid();
            // A goods whose iswechat is "1" is read-only even if the isWechat argument was false.
            if (!TextUtils.isEmpty(goods.getIswechat()) && goods.getIswechat().equals("1")) {
                isReadOnly = true;
            }
            getTopBar().setTopBarTitle(com.ralrimex.wq.message.R.string.modify_goods);
        }
        else {//	如果没有传入商品对象，则认为是添加商品
            if (goods == null) {
                goods = new GoodsBean();
                // A new goods records the read-only flag as "1" or "0" in iswechat.
                goods.setIswechat(isReadOnly ? "1" : "0");//	和微信对应
            }
            if (store != null) {//	如果传入了门店对象
                goods.setSid(store.getSid());
            }
            else {//	如果没传入门店对象
                // A sid argument wins over the goods' sid. The goods' sid is used only when the
                // argument is empty, and sid may still end up null.
                if (TextUtils.isEmpty(sid)) {
                    if (!TextUtils.isEmpty(goods.getSid())) {
                        sid = goods.getSid();
                    }
                }
                /** 按门店编号封装门店对象 */
                store = new StoreBean();
                store.setSid(sid);
                goods.setSid(sid);
            }
        }

        // Runs after the edit branch, so a copy always gets this title.
        if (isCopy) {
            getTopBar().setTopBarTitle("从产品卡项库中上传商品");
        }

        // Starts empty on every load. The loaders below fill it only on a non-empty result.
        customerList = new ArrayList<SingleBean>();
        loadEnterpriseDuties();
    }

    /** 加载客户列表 */
    private void loadCustomers(){
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectCustom(null,
                null, company.getCid(), null, "N", false, new IInterFace.ISelectCustomLisenter() {

                    @Override
                    public void getResult(List<SingleBean> singleBeans) {
                        if (null != singleBeans && singleBeans.size() > 0) {
                            // The old list is emptied and then replaced by the returned list.
                            // loadCustomersAndBind instead refills the same list object.
                            customerList.clear();
                            customerList = singleBeans;
                            showSimpleUnitDialog(customerList);
                        }
                    }
                }));
    }
    /** 加载客户，用于适用客户 */
    private void loadCustomersAndBind(final int pos) {
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectCustom(null, null,
                company.getCid(), null, "N", false, new IInterFace.ISelectCustomLisenter() {

                    @Override
                    public void getResult(List<SingleBean> singleBeans) {
                        // An empty or null result leaves the list unchanged and shows no dialog.
                        if (null != singleBeans && singleBeans.size() > 0) {
                            customerList.clear();
                            customerList.addAll(singleBeans);

                            showUnitDialog(customerList, pos);
                        }
                    }

                }));

    }


    /**
     * Runs after the views are bound and after loadArguments has set goods and isEditMode.
     * initBottomBar reads isEditMode.
     */
    private void initViews2() {
        initNameField();
        initPhotoSection();
        initFunctionSection();
        initTypeSection();
        initWechatCategory();
        hideOptionalDividers();
        fillSpecViews();
        refreshPriceAndUnit();
        bindPriceViews();
        bindHandlingCostViews();
        bindSaleCommissionViews();
        bindManualCommissionViews();
        updateTotalCost();
        refreshServiceTime();
        refreshVoucherOptions();
        initFunctionEntry();
        initProducer();
        initStockSize();
        initSafeStock();
        initDescription();
        initEnabledSwitch();
        fillBarcode();
        loadWarehouse();
        initBottomBar();
        initIntegral();
    }

    private void initIntegral(){
        // Color.parseColor returns an int, so the attribute holds its decimal form, -51164 for
        // #FFFF3824. The star goes in front of the label.
        String name = "<font color='" + Color.parseColor("#FFFF3824") + "'>*</font>赠送积分";
        integralLabel.setText(Html.fromHtml(name));
        if (!TextUtils.isEmpty(goods.getIntegral())) {
            integralEdit.setText(goods.getIntegral());
        } else {
            // An empty integral is shown as 0 rather than left blank.
            integralEdit.setText("0");
        }
    }

    /**
     * 属性
     */
    private void initWechatCategory(){
        attributeLayout3.setVisibility(View.GONE);
        attributeLine.setVisibility(View.GONE);

        // These overwrite the "" defaults and may become null if the goods has no attribute.
        wcAttributeId = goods.getWcattributeid();
        attributeNames = goods.getWcatname();
        // When a name is already set, the image layout gets no listener and only the text opens
        // the dialog. Either way, clicks do nothing unless isReadOnly, and typeId must be chosen
        // first.
        if (!TextUtils.isEmpty(goods.getWcatname())){
            attributeContent.setText(goods.getWcatname());
        }else{
            attributeImgLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isReadOnly){
                        if (TextUtils.isEmpty(typeId)){
                            showToast("请先选择商品分类", false);
                        }else{
                            showAttributeDialog(wechatAttributes);
                        }
                    }
                }
            });
        }
        attributeContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isReadOnly){
                    if (TextUtils.isEmpty(typeId)){
                        showToast("请先选择商品分类", false);
                    }else{
                        showAttributeDialog(wechatAttributes);
                    }
                }
            }
        });

        attributeHelpIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCategoryHint();
            }
        });
    }

    private void showCategoryHint(){
        final Dialog dialog = new Dialog(getActivity(), com.ralrimex.wq.message.R.style.MapShowDialog);
        dialog.setContentView(com.ralrimex.wq.message.R.layout.wc_add_store_hint_dialog_layout);
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        // The content and button IDs come from a different R class than the layout.
        TextView hintContentView = (TextView) dialog.findViewById(com.zenralia.phone.R.id.hint_content);
        TextView hintButtonView = (TextView) dialog.findViewById(com.zenralia.phone.R.id.dialog_left);

        hintContentView.setText("若商品有不同的[型号]、[颜色]、[款式]、[尺码]，请点击[>]后点击[+]，添加二级分类。\n如无，可不填写。");

        hintButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void hideOptionalDividers(){
        bottomDivider.setVisibility(View.GONE);
        bottomDividerView.setVisibility(View.GONE);
    }

    private void initBottomBar() {
        // Inflated with no parent, so the root's XML layout params are not applied until BottomBar
        // attaches the view.
        bottomBarView = getActivity().getLayoutInflater().inflate(com.ralrimex.wq.message.R.layout.wc_bottom_button_layout, null);
        bottomLeftButton = (Button) bottomBarView.findViewById(com.zenralia.phone.R.id.bottom_left_btn);
        bottomRightButton = (Button) bottomBarView.findViewById(com.zenralia.phone.R.id.bottom_right_btn);

        bottomLeftButton.setText(com.zenralia.phone.R.string.cancel);
        bottomRightButton.setText(com.ralrimex.wq.message.R.string.done);

        // In add mode, left saves and closes, and right saves and opens another add screen. In
        // edit mode, left closes without saving and right saves.
        if (!isEditMode) {
            bottomLeftButton.setText(com.ralrimex.wq.message.R.string.done);
            bottomRightButton.setText(com.ralrimex.wq.message.R.string.done_and_add);
        }

        bottomLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEditMode) {
                    getActivity().finish();
                }
                else {
                    saveGoods(false);
                }
            }
        });

        bottomRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEditMode) {
                    saveGoods(false);
                }
                else {
                    saveGoods(true);
                }
            }
        });

        getBottomBar().setBottomBarStyle(BottomBar.BottomBarStyle.BOTTOM_BAR_CUSTOM_STYLE);
        getBottomBar().setBottomBarCustomView(bottomBarView);
        getBottomBar().show();
    }

    /**
     * Runs validateAndFill first and stops if it fails. A new or copied goods is added, and an
     * existing one is updated. Each success sets the result and closes the screen.
     */
    protected void saveGoods(final boolean addAnother) {
        if (!validateAndFill()) {
            return;
        }

        if (!isEditMode) {
            goods.setCid(company.getCid());
            if (isCopy) {
                // A copy keeps the source goods' fields but clears goodsid and productid, so the
                // add request creates a new record instead of reusing the source IDs.
                goods.setGoodsid(null);
                goods.setProductid(null);
            }
            addHttpHandler(LogicHttpImpl.create(getActivity()).addGoods(company.getCid(), goods, true, new IInterFace.IGoodsLisenter() {
                @Override
                public void getResult(GoodsBean goodsBean) {
                    if (goodsBean != null) {
                        String gid = goodsBean.getGoodsid();
                        goodsId = gid;
                        goods.setGoodsid(gid);
                        // From here on the goods has an ID and the screen is in edit mode, so any
                        // further save goes through the update branch.
                        isEditMode = true;
                        /** 如果是直接添加到微信，则无需添加分类与客户折扣 */
                        if (!isReadOnly) {
                            /** 新增分类 */
                            if (functionDetailList.size() > 0) {
                                saveFunctionDetails(gid, true);
                            }

                            saveConsumerRebates(gid, true);
                        }
                        // Adding posts events 1000 and 1013, while updating posts only 1000.
                        EventBus.getDefault().post(new EventBusBean(1000));
                        EventBus.getDefault().post(new EventBusBean(1013));
                        // The next add screen opens with the same store before this screen
                        // finishes.
                        if (addAnother) {
                            NavigateUtil.startGoodsAddActivity(getActivity(), store);
                        }
                        Intent data = new Intent();
                        data.putExtra("goods_bean", goodsBean);
                        // Adding returns the server's GoodsBean, while updating returns the local
                        // goods object.
                        getActivity().setResult(getActivity().RESULT_OK, data);
                        getActivity().finish();
                    }
                    else {
                        showToast(com.ralrimex.wq.message.R.string.add_failure, false);
                    }
                }
            }));
        }
        else {
            goods.setCid(company.getCid());
            addHttpHandler(LogicHttpImpl.create(getActivity()).updateGoods(company.getCid(), goods, true, new IInterFace.IOkOrFailureLisenter() {
                @Override
                public void getResult(boolean b) {
                    // When rebateEnabled is false, even a successful update keeps the screen open
                    // and shows the discount failure toast. If both conditions fail, both toasts
                    // appear.
                    if (b && rebateEnabled) {
                        if (!isReadOnly) {
                            /** 更新商品分类 */
                            saveFunctionDetails(goodsId, false);

                            saveConsumerRebates(goodsId, false);
                        }

                        EventBus.getDefault().post(new EventBusBean(1000));
                        Intent data = new Intent();
                        data.putExtra("goods_bean", goods);
                        getActivity().setResult(getActivity().RESULT_OK, data);
                        getActivity().finish();
                    }
                    else {
                        if (!b) {
                            showToast(com.ralrimex.wq.message.R.string.update_failure, false);
                        }
                        if (!rebateEnabled) {
                            showToast(com.ralrimex.wq.message.R.string.consumer_discount_update_failure, false);
                        }
                    }

                }
            }));
        }
    }

    /**
     * Every entry is stamped with the screen's sid, the given goods ID and the company ID. This
     * changes the shared list in place.
     */
    private void saveFunctionDetails(String goodsId, boolean isNewGoods) {
        for (GoodsFunctionDetailsBean fun : functionDetailList) {
            fun.setSid(sid);
            fun.setGoodsid(goodsId);
            fun.setCid(company.getCid());
        }

        LogicHttpImpl.create(getActivity()).insertGoodFunctiondetails(functionDetailList, true,
                new IInterFace.IOkOrFailureLisenter() {
                    @Override
                    public void getResult(boolean b) {
                        if (!b) {
                            showToast(com.ralrimex.wq.message.R.string.functiontype_insert_failure, false);
                        }
                    }
                });
    }

    /** 设置折扣客户 */
    private void saveConsumerRebates(String id, boolean isAdd) {
        // Map values come first, then list entries. Both get the goods ID and sid, and nothing is
        // deduplicated.
        List<ConsumerRebateBean> rebates = new ArrayList<ConsumerRebateBean>();
        for (String k : rebateMap.keySet()) {
            ConsumerRebateBean co = rebateMap.get(k);
            co.setGoodsid(id);
            co.setSid(sid);
            rebates.add(co);
        }

        for (ConsumerRebateBean crb : rebateList) {
            crb.setGoodsid(id);
            crb.setSid(sid);
            rebates.add(crb);
        }

        // With no rebates, no request is made.
        if (rebates.size() == 0) {
            return;
        }

        // A new goods, or rebates flagged as coming from the default, are sent as additions.
        // Everything else is sent as an update.
        if (isAdd || customerRebateFromDefault) {
            addHttpHandler(LogicHttpImpl.create(getActivity()).addConsumerRebate(rebates, true, new IInterFace.IOkOrFailureLisenter() {
                @Override
                public void getResult(boolean b) {
                    if (!b) {
                        showToast(com.ralrimex.wq.message.R.string.consumer_discount_insert_failure, false);
                    }
                }
            }));
        }
        else {
            LogicHttpImpl.create(getActivity()).updateConsumerRebate(rebates, true,
                    new IInterFace.IOkOrFailureLisenter() {
                        @Override
                        public void getResult(boolean b) {
                            if (!b) {
                                showToast(com.ralrimex.wq.message.R.string.consumer_discount_update_failure, false);
                            }
                        }
                    });
        }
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
        private TextView nameView, priceView;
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

}
