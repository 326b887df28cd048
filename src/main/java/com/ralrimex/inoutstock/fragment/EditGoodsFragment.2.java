package com.ralrimex.inoutstock.fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.ralrimex.apkplug.common.view.CommonSwitch;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.GoodsFunctionDetailsBean;
import com.ralrimex.inoutstock.beans.WeChatGoodsAttributes;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.IFragmentRequestPermission;
import com.ralrimex.workgroup.baselibrary.base.SingleBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.GoodsBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.view.FlowRadioItemView;
import com.ralrimex.workgroup.baselibrary.view.HeadImageManagerView;
import com.ralrimex.workgroup.baselibrary.view.PlayVoiceView;
import java.util.ArrayList;
import java.util.List;

/**
 * Form for adding a new goods item, editing an existing one, or adding one based on a copied item.
 * initData picks the mode from the fragment arguments, and initView fills each section of the form
 * from mGoodsBean.
 */
public class EditGoodsFragment extends BaseFragment implements IFragmentRequestPermission {

    private View mMianView;
    //定义添加商品的view
    private EditText mGoodsName;
    private TextView mGoodsNameIm;
    private TextView mTypeView;
    private TextView mTypeViewIm;
    private LinearLayout mTypeNameLayout;
    private TextView mFunctionTypeView;
    private TextView mFunctionTypeViewIm;
    private LinearLayout mFunctionTypeLayout;
    private HeadImageManagerView mPhotoManagerView;
    private TextView mGoodsUnitprice;
    private TextView mWAttributeView;
    private LinearLayout mWAttributeImgLayout;
    private TextView mWAttributeContentView;
    private View mWAttributeLayout;
    private View mWAttributeLine;
    private TextView mWTagsView;
    private LinearLayout mWTagsImgLayout;
    private TextView mWTagsContentView;
    private View mWTagsLayout;
    private View mWTagsLine;
    private EditText mProducerName;
    private TextView mCostUnitView;
    private TextView mPriceUnitView;
    private EditText mBarCodeView;
    private EditText mStockEditView;
    private LinearLayout mStockUntiLayout;
    private TextView mGoodCangKu;
    private EditText mSafeStockEditView;
    private LinearLayout mSafeStockUntiLayout;
    private TextView mSafeStockUnitViewIm;
    private TextView mStockSizeUnitView;
    private TextView mSafeStockUnitView;
    private EditText mProfileEditText;
    private PlayVoiceView mProfileVoiceView;
    private TextView mStoreTextView;
    private TextView mStoreTextViewIm;
    private TextView mPictureName;
    private TextView mPurchaseTextIm;
    private TextView mGoodsUnitpriceIm;
    private TextView mProfitView;
    private CommonSwitch mEnableCommonSwitch;
    private View mIntroduceLine, mIntroduceLayout;
    private TextView w_attribute_wenhao;
    private LinearLayout mGoodConsumerLeverLayout, mSpecialConsumerLayout;
    private TextView mAddSpecialConsumer;
    private List<String> mPhotos;// 照片的路径
    private boolean isModify = false;
    private boolean isWechat;
    private List<GoodsFunctionDetailsBean> mFunctionDetailsBeans;
    private boolean isCopy;
    private String mSid;
    private String goodsId; // 商品id
    private GoodsBean mGoodsBean;
    private String type;
    private String typename;
    private View mServieLayout;
    private View mServiceLine;
    private TextView mManualServiceView;
    private LinearLayout mManualServiceLayout;
    private TextView mServiceTimesView;
    private LinearLayout mHintServiceTimeLayout;
    private TextView mHintServiceTimeView;
    private LinearLayout mVisitTimeLayout;
    private TextView mVisitTimeView;
    private View mServLine;
    private StoreBean mStoreBean;
    private String mCopyGoodId;
    private List<SingleBean> mUnitBeans;
    private View mCangkuLayout;
    private View mCangkuLine;
    private FlowRadioItemView mCoinFlowRadioItemView;
    private View goldLayout;   // 金币 布局
    private View goldLine;  // 金币线
    private EditText mIntegralEdit;
    private TextView mIntegralTextView;
    private View mIntegralLine;
    private ImageView mGoodConsumerImageView;
    private View mSafeStockView;
    private View mSafeStockLine;
    private View mStockLine;
    private View mStockView;
    private View mCustomerDiscountLineView;
    private View mEnableLayout;
    private LinearLayout mCustomerDiscountLinearLayout;
    private TextView mConsumerRebateDetail;
    private String wctype;
    private List<WeChatGoodsAttributes> mWechatAttributesList = new ArrayList<>();
    private CompanyBean mCompanyBean;
    private LinearLayout mCostItemLinearLayout;
    private LinearLayout mCostLinearLayout;
    private View mCostLineView;
    private LinearLayout mGoodsPriceUnitLayout;
    private TextView mCommissionHineTextView;
    private LinearLayout mCommissionLayout;
    private View mCommisionLine;
    private TextView mCommissionPerTextView;
    private RelativeLayout mCommissionPerLayout;
    private TextView mCommissionAmountTextView;
    private LinearLayout mCommissionAmountLayout;
    private TextView mManualCommissionStarTextView;
    private TextView mManualCommissionHineTextView;
    private LinearLayout mManualCommissionLayout;
    private View mManualLine;
    private TextView mManualCommissionPerTextView;
    private RelativeLayout mManualCommissionPerLayout;
    private TextView mManualCommissionAmountTextView;
    private LinearLayout mManualCommissionAmountLayout;
    private LinearLayout mTotalCostLayout;
    private View mTotalCostLineView;
    private TextView mTotalCostTextView;
    private TextView mSpecificationsLeftTextView;
    private LinearLayout mSpecificationsLeftLayout;
    private TextView mSpecificationsLeftCompanyTextView;
    private TextView mSpecificationsRightTextView;
    private LinearLayout mSpecificationsRightLayout;
    private TextView mSpecificationsRightCompanyTextView;
    private TextView mPurchaseEditText;
    private View supplierLayout; // 供应商 布局
    private View supplierLine; // 供应商 线

    /**
     * Looks up every form control under mMianView, so mMianView must already be inflated when this
     * runs. If any of these lookups is moved after initView, the setters there will hit null
     * fields.
     */
    private void findViewByID() {
        mProfitView = (TextView) mMianView.findViewById(R.id.profit_view);
        mStoreTextView = (TextView) mMianView.findViewById(R.id.store_name);
        mStoreTextViewIm = (TextView) mMianView.findViewById(R.id.store_star_im);
        mGoodsName = (EditText) mMianView.findViewById(R.id.goods_name);
        mGoodsNameIm = (TextView) mMianView.findViewById(R.id.goods_star_im);
        mPhotoManagerView = (HeadImageManagerView) mMianView.findViewById(R.id.picture_views);
        mPictureName = (TextView) mMianView.findViewById(R.id.picture_name);
        mFunctionTypeView = (TextView) mMianView.findViewById(R.id.function_type);
        mFunctionTypeViewIm = (TextView) mMianView.findViewById(R.id.function_type_im);
        mFunctionTypeLayout = (LinearLayout) mMianView.findViewById(R.id.function_type_img_layout);
        mTypeView = (TextView) mMianView.findViewById(R.id.type_name);
        mTypeViewIm = (TextView) mMianView.findViewById(R.id.type_star_im);
        mTypeNameLayout = (LinearLayout) mMianView.findViewById(R.id.type_name_img_layout); // 商品分类
        mWAttributeContentView = (TextView) mMianView.findViewById(R.id.w_attribute_content);
        mWAttributeView = (TextView) mMianView.findViewById(R.id.w_attribute);
        mWAttributeImgLayout = (LinearLayout) mMianView.findViewById(R.id.w_attribute_img_layout);
        mWAttributeLayout = mMianView.findViewById(R.id.w_attribute_layout);
        mWAttributeLine = mMianView.findViewById(R.id.w_attribute_line);
        w_attribute_wenhao = (TextView) mMianView.findViewById(R.id.w_attribute_wenhao);
        mWTagsLayout = mMianView.findViewById(R.id.w_tags_layout);
        mWTagsLine = mMianView.findViewById(R.id.w_tags_line);
        mWTagsContentView = (TextView) mMianView.findViewById(R.id.w_tags_content); // 商品标签 现实类容
        mWTagsView = (TextView) mMianView.findViewById(R.id.w_tags);
        mWTagsImgLayout = (LinearLayout) mMianView.findViewById(R.id.w_tags_img_layout);

        mPurchaseEditText = (TextView) mMianView.findViewById(R.id.purchase_price_textview);
        mPurchaseTextIm = (TextView) mMianView.findViewById(R.id.cost_title); // 采购价格
        mCostLinearLayout = (LinearLayout)  mMianView.findViewById(R.id.cost_layout); //成本价格选择布局 控件
        mCostItemLinearLayout = (LinearLayout)  mMianView.findViewById(R.id.ga_company_select); // 成本计价单位 布局控件

        mSpecificationsLeftTextView = (TextView) mMianView.findViewById(R.id.specifications_left_text);
        mSpecificationsLeftLayout = (LinearLayout) mMianView.findViewById(R.id.specifications_left_layout);
        mSpecificationsLeftCompanyTextView = (TextView) mMianView.findViewById(R.id.specifications_left_company); // 规格左边部分
        mSpecificationsRightTextView = (TextView) mMianView.findViewById(R.id.specifications_right_text);
        mSpecificationsRightLayout = (LinearLayout) mMianView.findViewById(R.id.specifications_right_layout);
        mSpecificationsRightCompanyTextView = (TextView) mMianView.findViewById(R.id.specifications_right_company); // 规格右边部分
        mCostLineView = mMianView.findViewById(R.id.cost_line);
        mGoodsUnitprice = (TextView) mMianView.findViewById(R.id.add_goods_unitprice);
        mGoodsPriceUnitLayout = (LinearLayout) mMianView.findViewById(R.id.unitprice_company_select); // 商品单价计价单位 布局控件
        mGoodsUnitpriceIm = (TextView) mMianView.findViewById(R.id.price_title); //商品价格标题右上角* 号

        mCommissionHineTextView = (TextView) mMianView.findViewById(R.id.comission_hint); //商品提成 提示标题
        mCommissionLayout = (LinearLayout) mMianView.findViewById(R.id.commission_layout);// 商品提成 布局容器
        mCommisionLine = mMianView.findViewById(R.id.commision_line);
        mCommissionPerTextView = (TextView) mMianView.findViewById(R.id.comission_percent); // 商品提成比例 ， 提成比例可编辑文本框
        mCommissionPerLayout = (RelativeLayout)  mMianView.findViewById(R.id.comission_percent_layout); // 商品提成比例 ， 提成比例控件容器布局
        mCommissionAmountTextView = (TextView) mMianView.findViewById(R.id.comission_amount); // 商品提成金额 ，提成金额可编辑文本框
        mCommissionAmountLayout = (LinearLayout)  mMianView.findViewById(R.id.comission_amount_layout); // 商品提成金额 ，提成 提成金额控件容器布局

        mManualCommissionStarTextView = (TextView) mMianView.findViewById(R.id.manual_commission_star); //商品定额提成 是否必填 *
        mManualCommissionHineTextView = (TextView) mMianView.findViewById(R.id.manual_comission_hint);
        mManualCommissionLayout = (LinearLayout)  mMianView.findViewById(R.id.manual_commission_layout); // 商品定额提成 控件容器布局
        mManualLine = mMianView.findViewById(R.id.manual_commision_line);
        mManualCommissionPerTextView = (TextView) mMianView.findViewById(R.id.manual_comission_percent); // 商品定额提成比例 ，提成比例可编辑文本框
        mManualCommissionPerLayout = (RelativeLayout) mMianView.findViewById(R.id.manual_comission_percent_layout); // 商品定额提成比例 ，提成比例 控件容器布局
        mManualCommissionAmountTextView = (TextView) mMianView.findViewById(R.id.manual_comission_amount); // 商品定额提成金额 ，提成金额可编辑文本框
        mManualCommissionAmountLayout = (LinearLayout)  mMianView.findViewById(R.id.manual_comission_amount_layout); // 商品定额提成金额 ，提成金额 控件容器布局
        mTotalCostLayout = (LinearLayout) mMianView.findViewById(R.id.goods_totalcost_layout); //商品总成本 控件容器
        mTotalCostLineView = mMianView.findViewById(R.id.total_cost_line);
        mTotalCostTextView = (TextView) mMianView.findViewById(R.id.goods_totalcost_text); //商品总成本 值
        mManualServiceLayout = (LinearLayout) mMianView.findViewById(R.id.manual_service_layout);
        mManualServiceView = (TextView) mMianView.findViewById(R.id.manual_service); // 上门服务控件
        mServiceTimesView = (TextView) mMianView.findViewById(R.id.service_times);
        mServieLayout = mMianView.findViewById(R.id.service_layout);
        mServiceLine = mMianView.findViewById(R.id.service_line);
        mHintServiceTimeLayout = (LinearLayout) mMianView.findViewById(R.id.need_sever_time_hint);
        mHintServiceTimeView = (TextView) mMianView.findViewById(R.id.need_sever_time_tv);
        mVisitTimeLayout = (LinearLayout) mMianView.findViewById(R.id.need_visit_time_hint);
        mVisitTimeView = (TextView) mMianView.findViewById(R.id.need_visit_time_tv);
        mServLine = mMianView.findViewById(R.id.hint_sever_line);
        mCoinFlowRadioItemView = (FlowRadioItemView) mMianView.findViewById(R.id.worth_gold_coin_type);
        goldLayout = mMianView.findViewById(R.id.gold_coin_layout);
        goldLine = mMianView.findViewById(R.id.gold_coin_line);
        mProducerName = (EditText) mMianView.findViewById(R.id.add_producer);
        mCostUnitView = (TextView) mMianView.findViewById(R.id.ga_purchaseprice_company); //采购价格 计价单位
        mPriceUnitView = (TextView) mMianView.findViewById(R.id.add_goods_unitprice_type); // 商品单价 计价单位
        mStockSizeUnitView = (TextView) mMianView.findViewById(R.id.ga_size_company); // 库存计价单位
        mSafeStockUnitView = (TextView) mMianView.findViewById(R.id.safe_stock_number_unit); // 安全计价单位
        mSafeStockUnitViewIm = (TextView) mMianView.findViewById(R.id.safe_stock_number_star_im); //安全数量 * 号
        mBarCodeView = (EditText) mMianView.findViewById(R.id.bar_code_view);// 货品编号
        mStockEditView = (EditText) mMianView.findViewById(R.id.stock_number_editview);
        mStockUntiLayout = (LinearLayout) mMianView.findViewById(R.id.ga_size_company_select);
        mGoodCangKu = (TextView) mMianView.findViewById(R.id.cangku_add);
        mCangkuLayout = mMianView.findViewById(R.id.cangku_layout);
        mCangkuLine = mMianView.findViewById(R.id.cangku_line);
        mSafeStockEditView = (EditText) mMianView.findViewById(R.id.safe_stock_number_editview); // 安全数量控件
        mSafeStockUntiLayout = (LinearLayout) mMianView.findViewById(R.id.ga_safe_size_company_select);

        mProfileEditText = (EditText) mMianView.findViewById(R.id.introduce_edit); // 商品介绍 文本输入
        mIntroduceLayout = mMianView.findViewById(R.id.goods_introduce);  //商品介绍 布局
        mIntroduceLine = mMianView.findViewById(R.id.goods_introduce_line);

        mProfileVoiceView = (PlayVoiceView) mMianView.findViewById(R.id.introduce_voice); // 商品介绍  语音播放
        mEnableCommonSwitch = (CommonSwitch) mMianView.findViewById(R.id.carditem_enable_button); // 是否向顾客公开
        mEnableLayout = (View) mMianView.findViewById(R.id.carditem_enable_layout);

        mSafeStockView = (View) mMianView.findViewById(R.id.safe_stock_number_layout);
        mSafeStockLine = (View) mMianView.findViewById(R.id.view1);
        mStockLine = (View) mMianView.findViewById(R.id.stock_number_line);
        mStockView = (View) mMianView.findViewById(R.id.stock_number_layout);

        mCustomerDiscountLinearLayout = (LinearLayout) mMianView.findViewById(R.id.customer_set_discount_layout); // 特殊客户折扣
        mCustomerDiscountLineView = (View) mMianView.findViewById(R.id.discount_line);
        mGoodConsumerImageView = (ImageView) mMianView.findViewById(R.id.add_customer_rebate_dialog); // 特殊客户折扣 加号
        mConsumerRebateDetail = (TextView) mMianView.findViewById(R.id.customer_rebate_detail); //添加特殊客户

        ////////////////////////////////////////////////顾客等级 折扣/////////
        mGoodConsumerLeverLayout = (LinearLayout) mMianView.findViewById(R.id.consumer_lever_layout); // 顾客等级折扣
        mSpecialConsumerLayout = (LinearLayout) mMianView.findViewById(R.id.consumer_special_layout);  // 特殊客户折扣

        // 赠送积分
        mIntegralEdit = (EditText) mMianView.findViewById(R.id.integral_edit);
        mIntegralLine = (View) mMianView.findViewById(R.id.integral_line);
        mIntegralTextView = (TextView) mMianView.findViewById(R.id.integral_title);
        mAddSpecialConsumer = (TextView) mMianView.findViewById(R.id.add_special);

        // 供应商
        supplierLayout = mMianView.findViewById(R.id.supplier_layout); // 供应商 布局
        supplierLine = mMianView.findViewById(R.id.supplier_line);
    }

    /**
     * Works out the mode and the store id. Fragment arguments are required here, because
     * getArguments() is dereferenced without a null check. The store id is chosen in this order:
     * the "sid" argument, then the store bean's sid, and in modify mode the goods bean's sid
     * overrides both.
     */
    private void initData() {
        Bundle arguments = getArguments();
        mCompanyBean = PersonInfoManager.getInstance().getCompanyBean();
        // In copy mode the bean passed in is kept as the starting data but is still treated as a
        // new item. isModify stays false in that case.
        mGoodsBean = (GoodsBean) arguments.getSerializable("goods_bean");
        mStoreBean = (StoreBean) arguments.getSerializable("store_bean");
        mSid = arguments.getString("sid");
        if (mStoreBean !=null){
            mSid = mStoreBean.getSid();
        }
        type = arguments.getString("goods_type");
        typename = arguments.getString("goods_type_name");
        isCopy = arguments.getBoolean("isCopy", false);
        isWechat = arguments.getBoolean("isWechat", false);
        mPhotos = new ArrayList<>(); // 新增图片
        if (mFunctionDetailsBeans == null)
            mFunctionDetailsBeans = new ArrayList<>();
        if (isCopy)
            mCopyGoodId = arguments.getString("goodsid");
        // Edit mode needs a goods bean and a false isCopy flag. Only in this mode are isModify and
        // goodsId set.
        if (mGoodsBean != null && !isCopy) {
            isModify = true;
            mSid = mGoodsBean.getSid();
            goodsId = mGoodsBean.getGoodsid();
            // A stored iswechat of "1" can turn isWechat on. Any other value, including empty,
            // leaves the value from the arguments in place, so it can never turn the flag off.
            if (!TextUtils.isEmpty(mGoodsBean.getIswechat()) && mGoodsBean.getIswechat().equals("1")) {
                isWechat = true;
            }
            getTopBar().setTopBarTitle(R.string.modify_goods);
        } else {
            // A brand-new bean records the isWechat argument as "1" or "0", so the flag is stored
            // with the item from the start.
            if (mGoodsBean == null) {
                mGoodsBean = new GoodsBean();
                mGoodsBean.setIswechat(isWechat ? "1" : "0");
            }
            if (mStoreBean != null) {
                mGoodsBean.setSid(mStoreBean.getSid());
            } else {
                if (TextUtils.isEmpty(mSid) && !TextUtils.isEmpty(mGoodsBean.getSid())) {
                    mSid = mGoodsBean.getSid();
                }
                mStoreBean = new StoreBean();
                mStoreBean.setSid(mSid);
                mGoodsBean.setSid(mSid);
            }
        }
        // In copy mode the branch above never set a title, so this is the only title set for that
        // mode.
        if (isCopy)
            getTopBar().setTopBarTitle("从产品卡项库中上传商品");
        // Must be created before any unit lookup, because both selectUnti callbacks call
        // mUnitBeans.clear().
        mUnitBeans = new ArrayList<>();
        selectDuty();
    }

    /**
     * Loads the unit list for the current company and passes it to the unit dialog. A null or
     * empty result leaves the previous list in place and opens no dialog. mCompanyBean must be set
     * by initData first, or the getCid() call fails.
     */
    private void selectUnti() {
        addHttpHandler(IInOutStockImpl.getInstance(getActivity()).selectCustom(null, null, mCompanyBean.getCid(), null, "N", false, new IInOutStockImpl.ISelectCustomLisenter() {
            @Override
            public void getResult(List<SingleBean> beans) {
                if (beans != null && beans.size() > 0) {
                    // After the clear, the field points at the list returned by the callback, not
                    // at the old list. Any earlier reference to the old list now sees it empty.
                    mUnitBeans.clear();
                    mUnitBeans = beans;
                    setCompanyDialogView(mUnitBeans);
                }
            }
        }));
    }

    /**
     * Same lookup, but selcctType is passed to the dialog so the picked unit goes to the matching
     * field. Unlike the overload above, this one keeps the same list object and refills it.
     */
    private void selectUnti(final int selcctType) {
        addHttpHandler(IInOutStockImpl.getInstance(getActivity()).selectCustom(null, null, mCompanyBean.getCid(), null, "N", false, new IInOutStockImpl.ISelectCustomLisenter() {
            @Override
            public void getResult(List<SingleBean> beans) {
                if (beans != null && beans.size() > 0) {
                    mUnitBeans.clear();
                    mUnitBeans.addAll(beans);
                    setCompanyDialogView(mUnitBeans,selcctType);
                }
            }
        }));
    }

    /**
     * Fills every section of the form from mGoodsBean. Run it only after initData, because several
     * setters read mGoodsBean, isWechat and mSid without null checks.
     */
    private void initView() {
        setGoodsNameView();
        setGoodsPicturesView();
        setFunctionTypeView();
        setTypeView();
        setWAttributesView();
        setWTagsView();

        setSpecifications();//规格
        setPurchaseView();// 成本
        setGoodsSalePriceView();

        manualServiceView();
        setCommissionView();
        setManualCommissionView();

        setTotalCostView();
        setCoinView();
        setRebateView();
        setProducerView();
        setStockView();
        setSafeStockView();
        setProfileView();
        setGoodsOpenView();
        setBarCodeView();
        setWareHouseView();
        initBottomView();

        setIntegralView();
    }

    /**
     * 赠送积分
     */
    private void setIntegralView() {
      // The red star marks gift points as required. The colour is the int from Color.parseColor
      // written into the markup as decimal text.
      String fontStyle = "<font color='" + Color.parseColor("#FFFF3824") + "'>*</font>赠送积分";
      mIntegralTextView.setText(Html.fromHtml(fontStyle));

      // A missing or empty value shows as 0, so the field is never left blank.
      if (!TextUtils.isEmpty(mGoodsBean.getIntegral())){
          mIntegralEdit.setText(mGoodsBean.getIntegral());
      }else {
          mIntegralEdit.setText("0");
      }

    }

    /**
     * Sets up the WeChat attribute row. When isWechat is false the row is hidden, but the
     * listeners below are still attached. Those listeners check isWechat themselves and do nothing
     * when it is false.
     */
    private void setWAttributesView() {

        if (!isWechat){
            mWAttributeLayout.setVisibility(View.GONE);
            mWAttributeLine.setVisibility(View.GONE);
        }

        // Copies the stored attribute id and name into working fields, so a later choice from the
        // dialog can replace them.
        wcattribute = mGoodsBean.getWcattributeid();
        wcatname = mGoodsBean.getWcatname();

        // If the item already has an attribute name, that name is shown in place of the add
        // button. The add button's listener is only attached when no name is set yet.
        if (!TextUtils.isEmpty(mGoodsBean.getWcatname())){
            ViewUtil.show(mWAttributeContentView);
            ViewUtil.hide(mWAttributeImgLayout);
            mWAttributeContentView.setText(mGoodsBean.getWcatname());
        }else {
            ViewUtil.hide(mWAttributeContentView);
            ViewUtil.show(mWAttributeImgLayout);
            mWAttributeImgLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isWechat){
                        // The attribute dialog depends on the WeChat category chosen first. An
                        // empty wctype shows a toast asking the user to choose the category, and
                        // no dialog opens.
                        if (TextUtils.isEmpty(wctype)){
                            showToast("请先选择商品分类", false);
                        }else {
                            setWcattributeDialogView(mWechatAttributesList);
                        }
                    }
                }
            });
        }

        // Attached in both cases, so an attribute that is already shown can still be changed. It
        // applies the same category check as the add button.
        mWAttributeContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isWechat){
                    if (TextUtils.isEmpty(wctype)){
                        showToast("请先选择商品分类", false);
                    } else {
                        setWcattributeDialogView(mWechatAttributesList);
                    }
                }
            }
        });

        // The question-mark label opens a help dialog. This works whether or not the item is a
        // WeChat item.
        w_attribute_wenhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHintDialog();
            }
        });
    }

}
