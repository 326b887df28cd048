package com.ralrimex.workgroup.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.ralrimex.apkplug.common.view.CommonSwitch;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.IFragmentRequestPermission;
import com.ralrimex.workgroup.baselibrary.base.SingleBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.GoodsBean;
import com.ralrimex.workgroup.baselibrary.beans.GoodsFunctionDetailsBean;
import com.ralrimex.workgroup.baselibrary.beans.GoodsTypeBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.beans.gcRemindSet;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.FlowRadioItemView;
import com.ralrimex.workgroup.baselibrary.view.HeadImageManagerView;
import com.ralrimex.workgroup.baselibrary.view.PlayVoiceView;
import com.ralrimex.workgroup.beans.ConsumerRebateBean;
import com.ralrimex.workgroup.beans.EnterpriseDutyBean;
import com.ralrimex.workgroup.beans.WeChatGoodsAttributes;
import com.ralrimex.workgroup.beans.WeChatGoodsCategorys;
import com.ralrimex.workgroup.beans.WeChatGoodsTags;
import com.ralrimex.workgroup.beans.WeChatGoodsTypes;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Goods editing details interface
 */
public class EditGoodsFragment extends BaseFragment implements IFragmentRequestPermission {
    private TextView storeName;
    private TextView storeStarImage;
    private EditText goodsNameEdit;
    private TextView goodsStarImage;

    private TextView functionText;
    private TextView attributeText;
    private TextView categoryView;
    private TextView functionLabel;
    private TextView typeView;

    private TextView attributeContent;
    private TextView priceView;
    private TextView nameLabel;

    /**
     * Unit view
     */
    private TextView sizeCompanyText;

    /**
     * Measure unit view
     */
    private TextView unitHintView3;


    /**
     * Purchase display of measurement units
     */
    private TextView purchasePriceCompanyText;


    private TextView serviceHintView;

    private TextView serviceTimeView;
    private TextView needServeTimeText, needVisitTimeText;
    private FlowRadioItemView flowRadioView;

    private TextView attributeHelpIcon;
    private TextView priceHintView;
    private TextView colorValueView;
    private TextView labelView;
    private TextView costStarView;
    private TextView attributeTitle;
    private TextView brandValueView;
    private TextView purchasePriceView;

    /**
     * Commission percentage
     */
    private TextView codeValueView;
    private EditText descriptionEdit;
    private PlayVoiceView introduceVoiceView;
    private TextView warehouseAddText;

    private CommonSwitch enabledSwitch;
    private EditText stockEdit;
    private TextView handlingCostView;
    private TextView totalCostText;
    private TextView commissionAmountText;
    private TextView rebateDetailText;
    private ImageView addRebateImage;
    private EditText producerEdit;
    private EditText barCodeEdit;
    private TextView safeStockLabelText;
    private TextView safeStockUnitText;
    private EditText safeStockEdit;
    private TextView profitRateView;
    private EditText integralEdit;
    private TextView integralLabel;
    private TextView priceLabelView;
    private TextView addSpecialText;
    private TextView manualCommissionLabel;
    private TextView hCommissionScaleView;
    private TextView manualCommissionHint;
    private TextView hCommissionView;
    private TextView commissionHint;

    private HeadImageManagerView headImageView;
    private View safeStockLayout;
    private View safeStockLabelView;
    private View descriptionTitleView;
    private View descriptionLayout;
    private View warehouseLayout;
    private View warehouseDivider;
    private View goldCoinLayout;
    private View goldCoinLine;
    private View integralLayout;
    private View integralLine;
    private View stockNumberLayout;
    private View stockNumberLine;
    private View serviceLayout;
    private View commissionDivider;
    private View serviceBottomDivider;
    private View discountLine;
    private View profitDivider;
    private View hintServeLine;
    private View manualCommissionDivider;
    private View attributeLine;

    private LinearLayout priceLayout;
    private LinearLayout brandLayout;
    private LinearLayout attributeLayout;
    private LinearLayout safeSizeCompanySelect;
    private LinearLayout consumerSpecialLayout;
    private LinearLayout consumerLevelLayout;
    private LinearLayout totalCostLayout;
    private LinearLayout manualCommissionAmountLayout;
    private LinearLayout manualCommissionLayout;
    private LinearLayout commissionAmountLayout;
    private LinearLayout commissionLayout;
    private LinearLayout needServeTimeHint;
    private LinearLayout needVisitTimeHint;
    private LinearLayout discountLayout;
    private LinearLayout attributesLayout;
    private LinearLayout specLayout;
    private LinearLayout attributeContainer;
    private LinearLayout sizeCompanySelect;

    private RelativeLayout attributeImgLayout;
    private RelativeLayout attributeLayout2;
    private View attributeLayout3;
    private RelativeLayout functionRow;
    private RelativeLayout commissionPercentLayout;
    private RelativeLayout manualCommissionPercentLayout;
    private View producerTitleView;
    private View producerLayout;
    private View enableLayout;
    private View costLine;
    private View bottomDividerView;
    private View bottomDivider;
    private String goodsTypeName;
    private String attributeIdsText = "";
    private String tagIdsText = "";
    private String categoryIdsText = "";
    private String typeId;
    private String selectedCategoryName;
    private String wechatTypeIdText;
    private String wechatTypeNameText;

    private boolean rebateEnabled = true;
    private View rootView;

    private gcRemindSet remindSet;


    private GoodsBean goods;
    /**
     * This is the id of the goods whose details are fetched when isCopy is set. After loading,
     * goodsId holds the loaded goods' own id.
     */
    private String copiedGoodsId;
    /**
     * This starts from the arguments and is overwritten with the loaded goods' sid when copying.
     */
    private String sid;
    private String goodsId;
    private List<EnterpriseDutyBean> dutyBeans;
    private List<SingleBean> customerList;
    private CompanyBean company;
    private List<GoodsTypeBean> goodsTypes;
    private boolean isCopy;
    private boolean isEditMode;
    /**
     * Besides its display role, this flag sets the WeChat flag written onto a copied goods.
     */
    private boolean isReadOnly;
    private String goodsTypeId;
    private int goodsTypeId2 = 0;
    /**
     * This is filled only when the function query returns at least one entry, and stays null
     * otherwise.
     */
    private List<GoodsFunctionDetailsBean> functionDetailList;
    private Dialog dialog;
    private String cameraImagePath;
    private File imageFile;

    /**
     * These lists start empty rather than null so they can be read before the WeChat requests
     * return.
     */
    private List<WeChatGoodsTypes> wechatTypes = new ArrayList<>();
    private List<WeChatGoodsCategorys> wechatCategories = new ArrayList<>();
    private List<WeChatGoodsTags> wechatTags = new ArrayList<>();
    private LinearLayoutManager layoutManager;

    private List<String> attributeNames2;

    private LinearLayout handlingCostLayout;

    private Map<String, ConsumerRebateBean> rebateMap = new HashMap<>();
    private List<ConsumerRebateBean> rebateList = new ArrayList<>();

    private boolean isFirstLoad = true;

    private boolean customerRebateFromDefault;

    /**
     * The unit names are read when the fragment object is constructed, before any view exists, so
     * the resources must already be available through ResourceUtil.
     */
    private String[] unitArray = ResourceUtil.getStringArrayById(R.array.goods_unit);
    private List<WeChatGoodsAttributes> wechatAttributes = new ArrayList<>();
    private StoreBean store;
    private View bottomBarView;
    private Button bottomLeftButton, bottomRightButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.wc_goods_edit_layout, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // While the application is restarting, all view setup and loading is skipped. The inflated
        // layout stays empty and no request is sent.
        if (BaseApplication.getInstance().isRestarting()) {
            return;
        }
        if (BaseApplication.getInstance().isRestarting()) {
            return;
        }
        // Views must be bound and the arguments read before either branch below, because both
        // branches use the bound fields and the loaded flags such as isCopy and company.
        initTitleAndViews();
        loadArguments();
        // When copying, initViews2 waits until the source goods has been fetched. Otherwise the
        // views are filled at once from the arguments.
        if (isCopy) {
            loadGoodsDetail();
        } else {
            initViews2();
        }
        // ADJUST_PAN shifts the window so the focused field stays above the soft keyboard instead
        // of resizing the layout. The top and bottom padding set on rootView therefore keeps its
        // size.
        getActivity().

                getWindow().

                setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

    }

    private void loadGoodsDetail() {
        // Runs only when copying. It fetches the goods named by copiedGoodsId, and the null
        // arguments leave the other query filters unset.
        LogicHttpImpl.getInstance(getActivity()).queryGoods(company.getCid(), sid, copiedGoodsId, null, null, null, null, null, null, true,
                new IInterFace.QueryGoodsLisenter() {
                    @Override
                    public void getResult(List<GoodsBean> infos) {
                        if (infos != null) {
                            goods = infos.get(0);
                            // sid and goodsId are replaced with the loaded goods' own values
                            // before the two follow-up requests below. Both requests read sid, so
                            // this assignment must stay ahead of them.
                            sid = goods.getSid();
                            goodsId = goods.getGoodsid();
                            // The copy's WeChat flag is not kept from the loaded goods; it is
                            // overwritten from this fragment's isReadOnly, "1" when read-only and
                            // "0" otherwise.
                            goods.setIswechat(isReadOnly ? "1" : "0");

                            // Both loads are asynchronous. initViews2 runs right away with the
                            // copied goods, and each callback later overwrites part of goods and
                            // refreshes only its own section.
                            loadWechatGoodsTypes();
                            loadGoodsFunctions();
                            initViews2();

                        } else {
                            // A null result shows a failure toast and finishes the host activity,
                            // so no half-filled copy screen is left open.
                            showToast("失败", false);
                            getActivity().finish();
                        }
                    }
                });
    }

    private void loadWechatGoodsTypes() {
        // The type id is sent as text: a numeric id such as 12 becomes "12". The returned handler
        // is registered through addHttpHandler with the fragment.
        addHttpHandler(LogicHttpImpl.getInstance(getActivity()).selectWechatGoodsTypes(company.getCid(), sid, goods.getTypeid() + "", false, false, new IInterFace.IGetWechatGoodsTypesLisenter() {
            @Override
            public void getResult(List<WeChatGoodsTypes> infos) {
                if (infos != null) {
                    // The empty list set at construction is replaced by the server list here, so
                    // wechatTypes is never null.
                    wechatTypes = infos;
                    // Only the first returned type is used. Its id and name become the goods'
                    // WeChat type before the type section is redrawn.
                    WeChatGoodsTypes type = wechatTypes.get(0);
                    goods.setWctypeid(type.getId());
                    goods.setWctpname(type.getName());
                    type.getWechatgoodsattributes();
                    initTypeSection();
                }
            }
        }));
    }

    private void loadGoodsFunctions() {
        addHttpHandler(LogicHttpImpl.getInstance(getActivity()).selectGoodFunctiondetails(company.getCid(), sid, goods.getGoodsid(), false, new IInterFace.ISelectGoodsFunctionDetailsLisenter() {
            @Override
            public void getResult(List<GoodsFunctionDetailsBean> list) {
                // A null or empty list leaves goods.getFunctions() and functionDetailList
                // unchanged, and the function section is not redrawn.
                if (list != null && list.size() > 0) {
                    StringBuffer buffer = new StringBuffer();
                    boolean first = true;
                    for (GoodsFunctionDetailsBean bean : list) {
                        if (first) {
                            first = false;
                        } else {
                            buffer.append(",");
                        }
                        // Each name is wrapped in 【】 with a comma between entries. For example,
                        // the names Wash and Dry give "【Wash】,【Dry】", and a null name gives
                        // "【null】".
                        buffer.append("【" + bean.getFunctiontypename() + "】");
                    }
                    // The beans are kept next to the joined display text so both come from the
                    // same response.
                    functionDetailList = list;
                    goods.setFunctions(buffer.toString());
                    initFunctionSection();
                }
            }
        }));
    }




    private void initTitleAndViews() {
        // The title is always the add-goods string, for both a new entry and a copy.
        getTopBar().setTopBarTitle(R.string.add_goods);
        initViews();
        // The top and bottom padding equal the bar heights so the first and last rows are not
        // drawn under the title bar or the bottom bar.
        rootView.setPadding(0, getTopBarHeight(), 0, getBottomBarHeight());
    }

    private void initViews() {
        // Every lookup runs against rootView, so this must be called after onCreateView has
        // inflated it. An id missing from the layout leaves its field null.
        sizeCompanyText = (TextView) rootView.findViewById(R.id.ga_size_company);
        unitHintView3 = (TextView) rootView.findViewById(R.id.add_goods_unitprice_type);

        commissionDivider = rootView.findViewById(R.id.commision_line);

        purchasePriceCompanyText = (TextView) rootView.findViewById(R.id.ga_purchaseprice_company);

        commissionLayout = (LinearLayout) rootView.findViewById(R.id.commission_layout);
        commissionHint = (TextView) rootView.findViewById(R.id.comission_hint);
        nameLabel = (TextView) rootView.findViewById(R.id.price_title);
        priceLayout = (LinearLayout) rootView.findViewById(R.id.unitprice_company_select);
        attributeLine = rootView.findViewById(R.id.w_attribute_line);
        attributeLayout3 = rootView.findViewById(R.id.w_attribute_layout);
        attributeText = (TextView) rootView.findViewById(R.id.w_attribute);
        attributeImgLayout = (RelativeLayout) rootView.findViewById(R.id.w_attribute_img_layout);
        attributeContent = (TextView) rootView.findViewById(R.id.w_attribute_content);
        storeName = (TextView) rootView.findViewById(R.id.store_name);
        storeStarImage = (TextView) rootView.findViewById(R.id.store_star_im);
        goodsNameEdit = (EditText) rootView.findViewById(R.id.goods_name);
        goodsStarImage = (TextView) rootView.findViewById(R.id.goods_star_im);
        headImageView = (HeadImageManagerView) rootView.findViewById(R.id.picture_views);
        categoryView = (TextView) rootView.findViewById(R.id.picture_name);
        functionText = (TextView) rootView.findViewById(R.id.function_type);
         functionLabel = (TextView) rootView.findViewById(R.id.function_type_im);
         functionRow = (RelativeLayout) rootView.findViewById(R.id.function_type_img_layout);
          // This id comes from com.zenralia.phone.R rather than the module's R. It must still name a
          // view inside wc_goods_edit_layout, or typeView stays null.
          typeView = (TextView) rootView.findViewById(com.zenralia.phone.R.id.type_name);
            priceView = (TextView) rootView.findViewById(R.id.type_star_im);
            attributeLayout2 = (RelativeLayout) rootView.findViewById(R.id.type_name_img_layout);
            attributeHelpIcon = (TextView) rootView.findViewById(R.id.w_attribute_wenhao);
            bottomDivider = rootView.findViewById(R.id.w_tags_layout);
            bottomDividerView = rootView.findViewById(R.id.w_tags_line);
            priceHintView = (TextView) rootView.findViewById(R.id.w_tags_content);
            colorValueView = (TextView) rootView.findViewById(R.id.w_tags);
            specLayout = (LinearLayout) rootView.findViewById(R.id.w_tags_img_layout);
            labelView = (TextView) rootView.findViewById(R.id.purchase_price_textview);
            costStarView = (TextView) rootView.findViewById(R.id.cost_title);
            attributeContainer = (LinearLayout) rootView.findViewById(R.id.ga_company_select);
            attributeLayout = (LinearLayout) rootView.findViewById(R.id.cost_layout);
            attributeTitle = (TextView) rootView.findViewById(R.id.specifications_left_text);
            brandLayout = (LinearLayout) rootView.findViewById(R.id.specifications_left_layout);
            brandValueView = (TextView) rootView.findViewById(R.id.specifications_left_company);
            purchasePriceView = (TextView) rootView.findViewById(R.id.specifications_right_text);
            attributesLayout = (LinearLayout) rootView.findViewById(R.id.specifications_right_layout);
            serviceHintView = (TextView) rootView.findViewById(R.id.specifications_right_company);
            costLine = rootView.findViewById(R.id.cost_line);
            priceLabelView = (TextView) rootView.findViewById(R.id.add_goods_unitprice);
            codeValueView = (TextView) rootView.findViewById(R.id.comission_percent);
            commissionPercentLayout = (RelativeLayout) rootView.findViewById(R.id.comission_percent_layout);
            commissionAmountText = (TextView) rootView.findViewById(R.id.comission_amount);
            commissionAmountLayout = (LinearLayout) rootView.findViewById(R.id.comission_amount_layout);
            manualCommissionLabel = (TextView) rootView.findViewById(R.id.manual_commission_star);
            manualCommissionHint = (TextView) rootView.findViewById(R.id.manual_comission_hint);
            manualCommissionLayout = (LinearLayout) rootView.findViewById(R.id.manual_commission_layout);
            manualCommissionDivider = rootView.findViewById(R.id.manual_commision_line);
            hCommissionScaleView = (TextView) rootView.findViewById(R.id.manual_comission_percent);
            manualCommissionPercentLayout = (RelativeLayout) rootView.findViewById(R.id.manual_comission_percent_layout);
            hCommissionView = (TextView) rootView.findViewById(R.id.manual_comission_amount);
            manualCommissionAmountLayout = (LinearLayout) rootView.findViewById(R.id.manual_comission_amount_layout);
            totalCostLayout = (LinearLayout) rootView.findViewById(R.id.goods_totalcost_layout);
            profitDivider = rootView.findViewById(R.id.total_cost_line);
            totalCostText = (TextView) rootView.findViewById(R.id.goods_totalcost_text);
            handlingCostLayout = (LinearLayout) rootView.findViewById(R.id.manual_service_layout);
            handlingCostView = (TextView) rootView.findViewById(R.id.manual_service);
            serviceTimeView = (TextView) rootView.findViewById(R.id.service_times);
            serviceLayout = rootView.findViewById(R.id.service_layout);
            serviceBottomDivider = rootView.findViewById(R.id.service_line);
            needServeTimeHint = (LinearLayout) rootView.findViewById(R.id.need_sever_time_hint);
            needServeTimeText = (TextView) rootView.findViewById(R.id.need_sever_time_tv);
            needVisitTimeHint = (LinearLayout) rootView.findViewById(R.id.need_visit_time_hint);
            needVisitTimeText = (TextView) rootView.findViewById(R.id.need_visit_time_tv);
            hintServeLine = rootView.findViewById(R.id.hint_sever_line);
            flowRadioView = (FlowRadioItemView) rootView.findViewById(R.id.worth_gold_coin_type);
            goldCoinLayout = rootView.findViewById(R.id.gold_coin_layout);
            goldCoinLine = rootView.findViewById(R.id.gold_coin_line);
            producerEdit = (EditText) rootView.findViewById(R.id.add_producer);
            safeStockUnitText = (TextView) rootView.findViewById(R.id.safe_stock_number_unit);
            safeStockLabelText = (TextView) rootView.findViewById(R.id.safe_stock_number_star_im);
            barCodeEdit = (EditText) rootView.findViewById(R.id.bar_code_view);
            stockEdit = (EditText) rootView.findViewById(R.id.stock_number_editview);
            sizeCompanySelect = (LinearLayout) rootView.findViewById(R.id.ga_size_company_select);
            safeStockEdit = (EditText) rootView.findViewById(R.id.safe_stock_number_editview);
            safeSizeCompanySelect = (LinearLayout) rootView.findViewById(R.id.ga_safe_size_company_select);
            descriptionEdit = (EditText) rootView.findViewById(R.id.introduce_edit);
            descriptionTitleView = rootView.findViewById(R.id.goods_introduce);
            descriptionLayout = rootView.findViewById(R.id.goods_introduce_line);
            introduceVoiceView = (PlayVoiceView) rootView.findViewById(R.id.introduce_voice);
            warehouseAddText = (TextView) rootView.findViewById(R.id.cangku_add);
            warehouseLayout = rootView.findViewById(R.id.cangku_layout);
            warehouseDivider = rootView.findViewById(R.id.cangku_line);
            enabledSwitch = (CommonSwitch) rootView.findViewById(R.id.carditem_enable_button);
            enableLayout = rootView.findViewById(R.id.carditem_enable_layout);
            safeStockLayout = rootView.findViewById(R.id.safe_stock_number_layout);
            // This id also comes from com.zenralia.phone.R. The same rule applies: without a matching
            // view in the inflated layout, safeStockLabelView is null.
            safeStockLabelView = rootView.findViewById(com.zenralia.phone.R.id.view1);
            stockNumberLine = rootView.findViewById(R.id.stock_number_line);
            stockNumberLayout = rootView.findViewById(R.id.stock_number_layout);
            discountLayout = (LinearLayout) rootView.findViewById(R.id.customer_set_discount_layout);
            discountLine = rootView.findViewById(R.id.discount_line);
            addRebateImage = (ImageView) rootView.findViewById(R.id.add_customer_rebate_dialog);
            rebateDetailText = (TextView) rootView.findViewById(R.id.customer_rebate_detail);
            consumerLevelLayout = (LinearLayout) rootView.findViewById(R.id.consumer_lever_layout);
            consumerSpecialLayout = (LinearLayout) rootView.findViewById(R.id.consumer_special_layout);
            integralLayout = rootView.findViewById(R.id.integral_layout);
            integralEdit = (EditText) rootView.findViewById(R.id.integral_edit);
            integralLine = rootView.findViewById(R.id.integral_line);
            integralLabel = (TextView) rootView.findViewById(R.id.integral_title);
            profitRateView = (TextView) rootView.findViewById(R.id.profit_view);
            addSpecialText = (TextView) rootView.findViewById(R.id.add_special);
            producerTitleView = rootView.findViewById(R.id.supplier_layout);
            producerLayout = rootView.findViewById(R.id.supplier_line);


    }


    /**
     * Splits the text by the given separator and drops empty pieces; null for empty text or a null separator.
     */
    public static List<String> splitToList(String str, String splitString) {
        if (!TextUtils.isEmpty(str) && splitString != null) {
            // String.split treats the separator as a regular expression, so characters such as "|"
            // or "." must be escaped by the caller. Trailing empty pieces are already removed by
            // split itself.
            String[] ss = str.split(splitString);
            long[] typeIds = new long[ss.length];
            List<String> list = new ArrayList();
            for (int i = 0; i < ss.length; i++) {
                // Empty pieces inside the text are dropped. For example, "a,,b" with "," gives [a,
                // b], and ",a" gives [a].
                if (!TextUtils.isEmpty(ss[i])) {
                    list.add(ss[i]);
                }
            }
            // A new list is returned on every call. Callers must still handle the null returned
            // for empty text or a null separator.
            return list;
        }
        return null;
    }

    /**
     * As an inner class, each holder keeps a reference to the enclosing fragment. The item layout
     * must contain an R.id.add image, or addIcon is null.
     */
    class AddViewHolder extends RecyclerView.ViewHolder {
        private ImageView addIcon;

        public AddViewHolder(View itemView) {
            super(itemView);
            addIcon = (ImageView) itemView.findViewById(R.id.add);
        }
    }

}
