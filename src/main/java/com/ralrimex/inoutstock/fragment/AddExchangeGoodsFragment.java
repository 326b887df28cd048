/*
 * Builds the form that creates or edits a goods item exchanged for points in the WeChat store,
 * then checks it and sends it to the server. initData reads the fragment arguments into mGoodsBean
 * and isModify, and initView then binds each view and fills it from that bean, so initData must
 * run first. Pickers, dialogs, a function-type activity and an image-crop round trip write their
 * choices into mGoodsBean or into the wc* fields. isCheck validates the form and copies those
 * fields into the bean, and save sends the bean with addGoods or updateGoods. Requests started on
 * load fetch the WeChat types and resolve wctag, which save cannot do without.
 */
package com.ralrimex.inoutstock.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.apkplug.common.view.CheckBoxEx;
import com.ralrimex.apkplug.common.view.CommonSwitch;
import com.ralrimex.apkplug.common.view.FlowLayout;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.EventBusBean;
import com.ralrimex.inoutstock.beans.GoodsFunctionDetailsBean;
import com.ralrimex.inoutstock.beans.GoodsFunctionTypeBean;
import com.ralrimex.inoutstock.beans.WeChatGoodsAttributes;
import com.ralrimex.inoutstock.beans.WeChatGoodsCategorys;
import com.ralrimex.inoutstock.beans.WeChatGoodsTags;
import com.ralrimex.inoutstock.beans.WeChatGoodsTypes;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl;
import com.ralrimex.apkplug.utils.CustomViewUtil;
import com.ralrimex.inoutstock.utils.NavigateUtil;
import com.ralrimex.inoutstock.utils.NumberUtil;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.IFragmentRequestPermission;
import com.ralrimex.workgroup.baselibrary.base.SingleBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.GoodsBean;
import com.ralrimex.workgroup.baselibrary.beans.GoodsTypeBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.CallExtern;
import com.ralrimex.workgroup.baselibrary.util.ChoiceImageUtil;
import com.ralrimex.workgroup.baselibrary.util.FileCacheUtils;
import com.ralrimex.workgroup.baselibrary.util.RecordVoiceUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ServerInterfaceUtil;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.baselibrary.view.HeadImageManagerView;
import com.ralrimex.workgroup.baselibrary.view.SingleCheckView;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

/**
 * Implements IFragmentRequestPermission so the base permission flow can report a granted request
 * through onSuccess at the end of the class.
 */
public class AddExchangeGoodsFragment extends BaseFragment implements IFragmentRequestPermission {

    /**
     * Editable goods name; isCheck rejects an empty value and then copies the text into
     * mGoodsBean.setName.
     */
    private EditText mGoodsName;

    /**
     * Label for the name field, given a red asterisk in setGoodsNameView to mark it as required.
     */
    private TextView mGoodsNameIm;

    /**
     * Image picker in single-image mode; it shows only mPhotos.get(0) and its take-photo and
     * pick-picture areas start the ChoiceImageUtil flows.
     */
    private HeadImageManagerView mPhotoManagerView;

    //商品图片名
    private TextView mPictureName;

    //成本
    private TextView mPurchaseEditText;
    /**
     * Shows the unit hint beside the cost; every unit pick updates it together with
     * mStockSizeUnitView and mGoodsBean's unit.
     */
    private TextView mCostUnitView;
    /**
     * Cost label, rendered with the required-field asterisk in setPurchaseView.
     */
    private TextView mPurchaseTextIm;
    /**
     * Tapping this row calls selectUnti(0), so the unit list opens in the mode that writes the
     * picked unit back to the bean.
     */
    private LinearLayout mCostItemLinearLayout;
    /**
     * Looked up in findViewById but given no listener or content in this class.
     */
    private LinearLayout mCostLinearLayout;


    //兑换积分

    private TextView mJifenTitle;

    /**
     * Shows the points price as the number followed by "积分"; the value that is saved lives in
     * mGoodsBean.getBuyintegral, not in this text, and a tap opens editTextDialogs in mode 1.
     */
    private TextView mJifenNumber;

    /**
     * Fixed note that one point costs 0.1 yuan; isCheck applies the matching ratio when it derives
     * the unit price.
     */
    private TextView mJifenChengben;


    //库存
    private TextView mStockSizeUnitView;
    /**
     * Stock input; isCheck stores its text both as the integer stocksize and as the string
     * integralstock, and in edit mode setStockView fills it from integralstock.
     */
    private EditText mStockEditView;
    /**
     * Tapping the stock unit row calls the no-argument selectUnti, which uses the unit hint format
     * unit_hint rather than unit_hint_s.
     */
    private LinearLayout mStockUntiLayout;
    /**
     * Stock label that setStockView renders with the required-field asterisk.
     */
    private TextView mStockTitle;

    //是否开放销售
    private CommonSwitch mEnableCommonSwitch;


    /**
     * Cancel closes the host activity without saving anything.
     */
    private TextView mCancelText;
    /**
     * Confirm runs save, which validates through isCheck before any request is made.
     */
    private TextView mConfirmText;

    /**
     * Current company taken from PersonInfoManager in initData; its cid goes into every server
     * request and every new bean this fragment builds.
     */
    private CompanyBean mCompanyBean;
    /**
     * Store id: first the "sid" argument, then the store bean's sid when that is empty, and in
     * edit mode the goods bean's own sid replaces both.
     */
    private String mSid;
    /**
     * Store passed in the "store_bean" argument; used only to supply a store id.
     */
    private StoreBean mStoreBean;
    /**
     * Goods being edited, or a fresh bean for a new item; after initData it is never null and all
     * pickers write into it.
     */
    private GoodsBean mGoodsBean;
    /**
     * Id of the goods in edit mode; after a successful add it is set to the id the server
     * returned.
     */
    private String goodsId;
    //商品分类新增的数据
    private TextView mTypeView;

    /**
     * Label for the type field, rendered with the required-field asterisk in setTypeView.
     */
    private TextView mTypeViewIm;
    /**
     * Placeholder row shown while no type is picked; setTypeView and the type pickers keep exactly
     * one of it and mTypeView visible.
     */
    private LinearLayout mTypeNameLayout;

    /**
     * Goods-type list filled by queryGoodsType with an "other" entry appended at the end, then
     * shown by setTypeDialogView.
     */
    private List<GoodsTypeBean> mTypeBeans;

    /**
     * Request code for the function-type picker activity; onActivityResult matches it to read the
     * chosen functions.
     */
    private static final int CHOICE_GOODS_FUNCTION = 1004;
    /**
     * Function details built in onActivityResult from the picker result, one per chosen function
     * type, each stamped with the company and store ids.
     */
    private List<GoodsFunctionDetailsBean> mFunctionDetailsBeans;
    //商品功能分类
    private TextView mFunctionTypeView;
    /**
     * Label for the function-type field, rendered with the required-field asterisk in
     * setFunctionTypeView.
     */
    private TextView mFunctionTypeViewIm;
    /**
     * Placeholder row for an empty function choice; tapping it or mFunctionTypeView opens the
     * function-type activity.
     */
    private LinearLayout mFunctionTypeLayout;


    /**
     * Dialog shared by most pickers: each one dismisses whatever is stored here before creating
     * its own, so only one such picker is open at a time.
     */
    private Dialog mDialog;
    /**
     * Server paths of uploaded goods images; isCheck requires at least one and joins them with
     * commas into the bean's photos.
     */
    private List<String> mPhotos;
    /**
     * Root view inflated in onCreateView; every findViewById call and the xUtils injection go
     * through it.
     */
    private View mView;
    /**
     * Result code passed to the cropper for album picks, so the cropped image comes back to
     * onActivityResult under this code.
     */
    private static final int REQUEST_CODE_ATTACH_IMAGE = 23;

    /**
     * Path of the crop output file set by createCroppedPhotoFile; it is uploaded and then deleted
     * once the crop result arrives.
     */
    private String mCroppedPhotoPath;
    /**
     * Source image handed to the cropper; on a PHOTO_PICKED_WITH_DATA result it is deleted if it
     * still exists.
     */
    private File mImageFile;
    /**
     * Result code passed to the cropper for every pick that is not an album pick.
     */
    private static final int PHOTO_PICKED_WITH_DATA = 3021;
    /**
     * Unit names from the goods_unit array; the first entry is the default unit when the bean has
     * none.
     */
    private String[] mCompanyStrings = ResourceUtil.getStringArrayById(R.array.goods_unit);
    /**
     * True when a goods bean came in the arguments; it switches the form to edit mode, changes the
     * title and chooses updateGoods over addGoods in save.
     */
    private boolean isModify;
    /**
     * Units returned by selectCustom; the picker dialogs append an "other" entry to this list
     * before showing it.
     */
    private List<SingleBean> mUnitBeans;
    /**
     * Question-mark icon beside the WeChat attribute row; tapping it opens showHintDialog.
     */
    private TextView w_attribute_wenhao;
    //微商城对象
    private List<WeChatGoodsTypes> mWcTypeBeans = new ArrayList<>();
    private List<WeChatGoodsCategorys> mWcCategoryBeans = new ArrayList<>();
    private List<WeChatGoodsTags> mWcTagsBeans = new ArrayList<>();
    /**
     * Id of the chosen WeChat type; the attribute picker refuses to open while it is empty, and
     * new attributes are created under it.
     */
    private String wctype;
    /**
     * Comma-joined ids of the chosen attributes; wcatname and wcatprice hold the names and prices
     * in the same order, so index n of each describes one attribute.
     */
    private String wcattribute = "";
    private String wcatname = "";//商品属性名
    /**
     * Name of the tag queryGoodsTags looks for; the id of the tag with this exact name becomes
     * wctag.
     */
    private String wctgname = "积分兑换";//商品标签

    private String wcatprice = "";//商品属性价格
    private String wctpname;
    private String wccategory;
    private String wccaname;
    /**
     * Id of the tag named by wctgname; while the lookup has not succeeded it stays null and
     * isCheck blocks saving with a network error toast.
     */
    private String wctag;
    private TextView mWAttributeContentView;
    private TextView mWAttributeView;
    private LinearLayout mWAttributeImgLayout;
    /**
     * Goods-type id picked in setTypeDialogView; 0 means nothing was picked there, and isCheck
     * then leaves the bean's typeid unchanged.
     */
    private int typeId = 0;
    /**
     * Layout manager of the attribute list, kept in a field so the adapter's addItem can scroll to
     * the newly added row.
     */
    LinearLayoutManager layoutManager;
    /**
     * Attributes of the chosen WeChat type; the adapter uses this same list object as its rows, so
     * rows added in the dialog also appear here until they are removed.
     */
    private List<WeChatGoodsAttributes> mWechatAttributesList = new ArrayList<>();
    private String type;
    private String typename;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, then padded at the top by the top bar height so the content
        // is not hidden under the bar.
        mView = View.inflate(getActivity(), R.layout.wc_add_exchange_goods, null);
        mView.setPadding(0, getTopBarHeight(), 0, 0);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On the first launch of the application the method returns at once, so no view is bound
        // and no listener is set.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        // Pan mode moves the window instead of resizing it when the keyboard opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // xUtils injection runs before initView so annotated views under mView are bound first.
        x.view().inject(mView);
        // initData has to run before initView because every setXxxView method reads isModify and
        // mGoodsBean.
        initData();
        initView();
    }

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {

    }

    /**
     * Reads the "store_bean", "goods_bean" and "sid" arguments; getArguments must not be null here
     * because it is used without a check.
     */
    private void initData() {
        Bundle bundle = getArguments();
        mCompanyBean = PersonInfoManager.getInstance().getCompanyBean();
        mStoreBean = (StoreBean) bundle.getSerializable("store_bean");
        mGoodsBean = (GoodsBean) bundle.getSerializable("goods_bean");
        mSid = bundle.getString("sid");
        // Example: with no "sid" argument but a store bean whose sid is "s1", mSid becomes "s1".
        if (TextUtils.isEmpty(mSid) && mStoreBean != null) {
            mSid = mStoreBean.getSid();
        }
        // A passed goods bean switches to edit mode; its own sid overrides any store id read above
        // and its id is kept in goodsId.
        if (mGoodsBean != null) {
            isModify = true;
            mSid = mGoodsBean.getSid();
            goodsId = mGoodsBean.getGoodsid();
            getTopBar().setTopBarTitle(R.string.modify_goods);
        } else {
            // For a new item the fresh bean gets the store's sid when a store was passed,
            // otherwise the resolved mSid.
            mGoodsBean = new GoodsBean();
            if (mStoreBean != null) {
                mGoodsBean.setSid(mStoreBean.getSid());
            } else {
                mGoodsBean.setSid(mSid);
            }
        }
        // Both lists start empty; in edit mode setGoodsPicturesView replaces mPhotos with the
        // first saved photo.
        mPhotos = new ArrayList<>();
        mUnitBeans = new ArrayList<>();
    }

    /**
     * Binds every view field from mView; initView calls it first, before any method that touches
     * these fields.
     */
    private void findViewById() {
        //商品名称
        mGoodsName = (EditText) mView.findViewById(R.id.goods_name);
        mGoodsNameIm = (TextView) mView.findViewById(R.id.goods_star_im);
        //商品图片
        mPhotoManagerView = (HeadImageManagerView) mView.findViewById(R.id.picture_views);
        //商品图片名
        mPictureName = (TextView) mView.findViewById(R.id.picture_name);

        //商品成本
        mPurchaseEditText = (TextView) mView.findViewById(R.id.purchase_price_textview);
        mCostUnitView = (TextView) mView.findViewById(R.id.ga_purchaseprice_company);
        mPurchaseTextIm = (TextView) mView.findViewById(R.id.cost_title);
        mCostItemLinearLayout = (LinearLayout) mView.findViewById(R.id.ga_company_select);
        mCostLinearLayout = (LinearLayout) mView.findViewById(R.id.cost_layout);


        //兑换积分
        mJifenTitle = (TextView) mView.findViewById(R.id.duihuanjifen_text);

        mJifenNumber = (TextView) mView.findViewById(R.id.jifen_number);

        mJifenChengben = (TextView) mView.findViewById(R.id.jifen_chengben);


        //库存
        mStockSizeUnitView = (TextView) mView.findViewById(R.id.ga_size_company);
        mStockEditView = (EditText) mView.findViewById(R.id.stock_number_editview);
        mStockUntiLayout = (LinearLayout) mView.findViewById(R.id.ga_size_company_select);
        mStockUntiLayout = (LinearLayout) mView.findViewById(R.id.ga_size_company_select);
        mStockTitle = (TextView) mView.findViewById(R.id.stock_title);

        //开放销售
        mEnableCommonSwitch = (CommonSwitch) mView.findViewById(R.id.carditem_enable_button);


        mCancelText = (TextView) mView.findViewById(R.id.cancel);
        mConfirmText = (TextView) mView.findViewById(R.id.submit);
        //商品分类
        mTypeView = (TextView) mView.findViewById(R.id.type_name);

        mTypeViewIm = (TextView) mView.findViewById(R.id.type_star_im);

        mTypeNameLayout = (LinearLayout) mView.findViewById(R.id.type_name_img_layout);
        //微商城属性
        mWAttributeContentView = (TextView) mView.findViewById(R.id.w_attribute_content);
        mWAttributeView = (TextView) mView.findViewById(R.id.w_attribute);
        mWAttributeImgLayout = (LinearLayout) mView.findViewById(R.id.w_attribute_img_layout);
        //商品功能分类
        mFunctionTypeView = (TextView) mView.findViewById(R.id.function_type);
        mFunctionTypeViewIm = (TextView) mView.findViewById(R.id.function_type_im);
        mFunctionTypeLayout = (LinearLayout) mView.findViewById(R.id.function_type_img_layout);
        //微商城属性
        w_attribute_wenhao = (TextView) mView.findViewById(R.id.w_attribute_wenhao);
    }

    /**
     * Binds the views, fills each section from mGoodsBean, then starts the tag lookup and wires
     * the bottom buttons; setTypeView also starts a WeChat type prefetch.
     */
    private void initView() {
        findViewById();
        setGoodsNameView();//商品名
        setGoodsPicturesView();//商品图片
        setTypeView();//商品类型
        setFunctionTypeView();//商品功能分类
        setWAttributesView();//微商城商品属性
        setPurchaseView();//商品成本
        setStockView();//库存
        setGoodsOpenView();//开放销售
        setJifenView();

        // Starts the lookup of the tag id that isCheck requires; saving is blocked until its
        // response arrives.
        queryGoodsTags();//自动查标签
        initBottomView();
    }

    /**
     * Puts the required-field asterisk before the "兑换积分" label and shows the saved points in edit
     * mode, or "0积分" otherwise.
     */
    private void setJifenView() {
        String s = "<font color='" + Color.parseColor("#FFFF3824") + "'>" + "*" + "</font>" + "兑换积分";
        mJifenTitle.setText(Html.fromHtml(s));
        // Only the text is set here; in edit mode the bean already holds buyintegral, so isCheck
        // passes without reopening the dialog.
        if(isModify&&!TextUtils.isEmpty(mGoodsBean.getBuyintegral())){
            mJifenNumber.setText(mGoodsBean.getBuyintegral()+"积分");
            mJifenChengben.setText("每个积分成本0.1元");
        }else {
            mJifenNumber.setText("0积分");
            mJifenChengben.setText("每个积分成本0.1元");
        }

        mJifenNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editTextDialogs(mJifenNumber,1);
            }
        });

    }

    /**
     * Cancel finishes the activity with nothing saved; confirm defers everything to save.
     */
    private void initBottomView() {
        mCancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        mConfirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure with a toast or field
     * error: name, photo, type, functions, points, stock, tag id, then purchase price present and
     * not negative. Only when all pass does it copy the form and wc* fields into mGoodsBean and
     * return true.
     */
    protected boolean isCheck() {
        if (TextUtils.isEmpty(mGoodsName.getText().toString())) {
            mGoodsName.setError(ResourceUtil.getStringById(R.string.please_input_goods_name));
            showToast(R.string.please_input_goods_name, false);
            return false;
        } else if (mPhotos == null || mPhotos.size() == 0) {
            showToast("请选择商品图片", false);
            return false;
        } else if (mTypeView.getText().toString().equals("+") || TextUtils.isEmpty(mTypeView.getText().toString())) {
            showToast(ResourceUtil.getStringById(R.string.please_select_good_type), false);
            return false;
        } else if (TextUtils.isEmpty(mGoodsBean.getFunctions())) {
            showToast("请输入功能分类", false);
            return false;
        } else if (TextUtils.isEmpty(mGoodsBean.getBuyintegral())) {
            showToast("请输入兑换积分", false);
            return false;
        } else if (TextUtils.isEmpty(mStockEditView.getText().toString())) {
            showToast("请输入库存", false);
            return false;
        }
        else if (TextUtils.isEmpty(wctag)) {
            showToast("网络异常，请稍后再试！", false);
            return false;
        } else if (TextUtils.isEmpty(mGoodsBean.getPurchaseprice())) {
            mPurchaseEditText.setError(ResourceUtil.getStringById(R.string.input_empty));
            return false;
        } else if (Float.valueOf(mGoodsBean.getPurchaseprice()) < 0) {
            mPurchaseEditText.setError(ResourceUtil.getStringById(R.string.input_err1));
            return false;
        } else {
            // From here on validation has passed, and the bean receives the store id, class name,
            // name and all WeChat type, attribute and tag fields.
            mGoodsBean.setSid(mSid);
            mGoodsBean.setClassName("Goods");
            String name = mGoodsName.getText().toString();
            mGoodsBean.setName(name);
            String purchaseprice = mGoodsBean.getPurchaseprice();
            mGoodsBean.setPurchaseprice(purchaseprice);
            mGoodsBean.setWctypeid(wctype);
            mGoodsBean.setWctpname(wctpname);
            mGoodsBean.setWcattributeid(wcattribute);
            mGoodsBean.setWcatname(wcatname);
            mGoodsBean.setWcatprice(wcatprice);
            mGoodsBean.setWctagid(wctag);
            mGoodsBean.setWctgname(wctgname);

            // typeId is set only by setTypeDialogView, so a type chosen in the WeChat type picker
            // leaves the bean's typeid unchanged.
            if (typeId != 0) {
                mGoodsBean.setTypeid(typeId);
            }
            // New items get the current time in milliseconds as their identifier; edited items
            // keep the one they already have.
            if (!isModify) {
                String identifier = String.valueOf(System.currentTimeMillis());
                mGoodsBean.setIdentifier(identifier);
            }
            //积分兑换价格
            String buyintegral = mGoodsBean.getBuyintegral();
            if(!TextUtils.isEmpty(buyintegral)){
                // Integer division by 10 turns points into the unit price, matching the 0.1 yuan
                // per point note: 25 points gives 2, because the remainder is dropped.
                int unitprice = Integer.valueOf(buyintegral) / 10;
                mGoodsBean.setUnitprice(unitprice+"");
            }

            // Saves whatever mTypeView displays, which may be the WeChat type name chosen in
            // setWctypeDialogView.
            mGoodsBean.setTypename(mTypeView.getText().toString());
            //商品来源图片
            String photos = StringUtil.join(",", mPhotos);
            mGoodsBean.setPhotos(photos);
            String stocksize = mStockEditView.getText().toString();
            if (TextUtils.isEmpty(stocksize)) {
                stocksize = "0";
            }
            // An empty box would become "0" here, although the check above already stops an empty
            // stock.
            mGoodsBean.setStocksize(Integer.valueOf(stocksize));
            mGoodsBean.setIntegralstock(stocksize);
            // The switch drives two flags in opposite senses: checked saves enabled "1" and
            // integralisuse "0"; unchecked saves enabled "0" and integralisuse "1".
            // setGoodsOpenView reads integralisuse "0" back as checked.
            mGoodsBean.setEnabled(mEnableCommonSwitch.isChecked() ? "1" : "0");
            mGoodsBean.setIntegralisuse(mEnableCommonSwitch.isChecked() ? "0" : "1");
            // Marks the item as a points-exchange goods listed in the WeChat store on every save.
            mGoodsBean.setIsintegral("1");
            mGoodsBean.setIswechat("1");
        }
        return true;
    }

    /**
     * isCheck runs first and also fills the bean, so nothing is sent when any field fails.
     */
    protected void save() {
        if (!isCheck()) {
            return;
        }
        if (!isModify) {
            mGoodsBean.setCid(mCompanyBean.getCid());
            // A new item is sent with addGoods; a non-null returned bean means success, and its
            // goodsid is kept before the activity closes.
            addHttpHandler(IInOutStockImpl.getInstance(getActivity()).addGoods(mCompanyBean.getCid(), mGoodsBean, true, new IInOutStockImpl.IGoodsLisenter() {
                @Override
                public void getResult(GoodsBean bean) {
                    if (bean != null) {
                        String goodsid = bean.getGoodsid();
                        goodsId = goodsid;
                        // Posts an EventBusBean with code 109 on the default bus before closing,
                        // for subscribers elsewhere in the program.
                        EventBus.getDefault().post(new EventBusBean(109));
                        getActivity().finish();
                    } else {
                        showToast(R.string.add_failure, false);
                    }
                }
            }));
        } else {
            mGoodsBean.setCid(mCompanyBean.getCid());
            // An edit is sent with updateGoods, which reports only success or failure.
            addHttpHandler(IInOutStockImpl.getInstance(getActivity()).updateGoods(mCompanyBean.getCid(), mGoodsBean, true, new IInOutStockImpl.IOkOrFailureLisenter() {
                @Override
                public void getResult(boolean ok) {
                    if (ok) {
                        EventBus.getDefault().post(new EventBusBean(109));
                        Intent intent = new Intent();
                        intent.putExtra("goods_bean", mGoodsBean);
                        // On success the edited bean is returned to the caller through RESULT_OK
                        // under the key "goods_bean".
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        getActivity().finish();
                    } else {
                        showToast(R.string.update_failure, false);
                    }
                }
            }));
        }
    }

    //设置商品功能分类详情表
    private void insertGoodsFuntionDetails(final String goodsid, final boolean isAdd) {
        // Stamps each function detail with the store id, the given goods id and the company id
        // before sending them all in one request; a failure is shown only as a toast.
        for (GoodsFunctionDetailsBean detailsbean : mFunctionDetailsBeans) {
            detailsbean.setSid(mSid);
            detailsbean.setGoodsid(goodsid);
            detailsbean.setCid(mCompanyBean.getCid());

        }
        IInOutStockImpl.getInstance(getActivity()).insertGoodFunctiondetails(mFunctionDetailsBeans, true, new IInOutStockImpl.IOkOrFailureLisenter() {
            @Override
            public void getResult(boolean ok) {
                if (!ok) {
                    showToast(R.string.functiontype_insert_failure, false);
                }

            }
        });
    }


    /**
     * Sets the switch track drawable and the initial state: for an edited item checked exactly
     * when integralisuse is "0", for a new item checked.
     */
    private void setGoodsOpenView() {

        mEnableCommonSwitch.setTrackDrawable(ResourceUtil.getDrawableById(R.drawable.wc_widget_switch_track_selector));

        if (isModify) {
            // equals is called on getIntegralisuse directly, so an edited bean must carry a
            // non-null value.
            if (mGoodsBean.getIntegralisuse().equals("0")) {
                mEnableCommonSwitch.setChecked(true);
            } else {
                mEnableCommonSwitch.setChecked(false);
            }
        } else {
            mEnableCommonSwitch.setChecked(true);
        }
        // Each toggle updates enabled at once; isCheck sets enabled and integralisuse again from
        // the switch state at save time.
        mEnableCommonSwitch.setOnCheckedChangeListener(new CommonSwitch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CommonSwitch switchView, boolean isChecked) {
                if (isChecked) {
                    mGoodsBean.setEnabled("1");
                } else {
                    mGoodsBean.setEnabled("0");
                }
            }
        });


    }

    //单位选择框
    private void setCompanyDialogView(List<SingleBean> mBeans) {
        // Builds the unit picker: closes the previous shared dialog, lays out one option per unit
        // plus "other" in a flow layout, and shows the result at the bottom of the screen.
        if (mDialog != null) {
            mDialog.dismiss();
        }
        mDialog = new Dialog(getActivity(), R.style.MapShowDialog);
        mDialog.setContentView(R.layout.wc_goods_add_dialog_layout);
        LinearLayout mLayout = (LinearLayout) mDialog
                .findViewById(R.id.layout);
        // The dialog panel is 90% of the screen width, e.g. 972 px on a 1080 px screen, with an
        // 80-unit bottom margin converted by computeDimension.
        int screenWidth = CustomViewUtil.getScreenWidth(getActivity());
        FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams(
                screenWidth * 9 / 10,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        mParams.setMargins(0, 0, 0, CustomViewUtil.computeDimension(
                getActivity().getApplicationContext(), 80));
        mLayout.setLayoutParams(mParams);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        final FlowLayout flowLayout = (FlowLayout) mDialog.findViewById(R.id.flow_single_selection);
        ViewGroup.MarginLayoutParams mItemParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int computeDimension = CustomViewUtil.computeDimension(mApplicationContext, 8);
        mItemParams.topMargin = computeDimension;
        mItemParams.bottomMargin = computeDimension;
        mItemParams.leftMargin = computeDimension;
        mItemParams.rightMargin = computeDimension;
        // A null list returns after the dialog is created but before it is shown, so nothing
        // appears.
        if (mBeans == null) {
            return;
        }
        //添加其他
        SingleBean o = new SingleBean();
        o.setName(ResourceUtil.getStringById(R.string.other));
        mBeans.add(o);
        for (final SingleBean b : mBeans) {
            final SingleCheckView sv = new SingleCheckView(getActivity());
            sv.getTitleTextView().setText(b.getName());
            sv.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_D));
            flowLayout.addView(sv, mItemParams);
            sv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the check mark and highlight on every option before the tapped one is
                    // processed, so at most one option looks selected.
                    int childCount = flowLayout.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        View childAt = flowLayout.getChildAt(i);
                        if (childAt instanceof SingleCheckView) {
                            SingleCheckView singleCheckView = (SingleCheckView) childAt;
                            singleCheckView.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_D));
                            singleCheckView.getCheckBoxEx().setChecked(false);
                        }
                    }
                    // Options are matched by their display text: the localized "other" opens the
                    // free-text unit dialog instead of selecting anything.
                    if (ResourceUtil.getStringById(R.string.other).equals(b.getName())) {
                        showCompanyOthersDialogView();
                    } else {
                        sv.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_Y));
                        sv.getCheckBoxEx().setChecked(true);
                        mDialog.dismiss();
                        // The picked unit is written to the bean and shown as the cost hint and
                        // the stock unit label together, so the two labels always agree.
                        String unit = sv.getTitleTextView().getText().toString();
                        String unitHint = ResourceUtil.getStringById(R.string.unit_hint, unit);
                        mGoodsBean.setUnit(unit);
                        mCostUnitView.setText(unitHint);
                        mStockSizeUnitView.setText(unit);
                        mDialog.dismiss();
                    }
                }
            });
        }
        mDialog.show();
    }

    /**
     * Text dialog for a new unit name; it is stored in mDialog, which is what the two-argument
     * insertCustom closes on success.
     */
    private void showCompanyOthersDialogView() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        mDialog = new Dialog(getActivity(), R.style.MapShowDialog);
        mDialog.setContentView(R.layout.wc_goods_add_others_dialog_layout);
        TextView title = (TextView) mDialog.findViewById(R.id.title);
        title.setVisibility(View.GONE);
        LinearLayout mLayout = (LinearLayout) mDialog
                .findViewById(R.id.layout);
        int screenWidth = CustomViewUtil.getScreenWidth(getActivity());
        FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams(
                screenWidth * 9 / 10,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        mParams.setMargins(0, 0, 0, CustomViewUtil.computeDimension(
                getActivity().getApplicationContext(), 80));
        mLayout.setLayoutParams(mParams);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        final EditText editText = (EditText) mDialog.findViewById(R.id.grn_change_dialog_et);
        TextView leftButton = (TextView) mDialog.findViewById(R.id.grn_change_dialog_left);
        TextView rightButton = (TextView) mDialog.findViewById(R.id.grn_change_dialog_right);
        editText.setHint(ResourceUtil.getStringById(R.string.input_until));
        editText.setHintTextColor(ResourceUtil.getColorById(R.color.font_color_D));
        Editable text = editText.getText();
        // Puts the cursor at the end of the text box.
        Selection.setSelection(text, text.length());
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty name shows a toast and a field error and keeps the dialog open.
                if (TextUtils.isEmpty(editText.getText().toString())) {
                    showToast(R.string.input_empty, false);
                    editText.setError(ResourceUtil.getStringById(R.string.input_empty));
                } else {
                    String unit = editText.getText().toString();
                    insertCustom(unit, mDialog);

                }
            }
        });
        // Hides the keyboard on every dismiss, whether by cancel or after a successful save.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.hideInputMethod(getActivity(), editText);
            }
        });

        mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The keyboard is requested 300 ms after the dialog appears, giving the text box
                // time to be laid out before it gets focus.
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

    /**
     * Saves a new custom unit for the store and company, passing the flag "N" and the unit_string
     * resource as its category. On success the unit becomes the bean's unit and both unit labels
     * update; a failure leaves the dialog open with no message.
     */
    private void insertCustom(final String customname, final Dialog dialog) {
        String type = ResourceUtil.getStringById(R.string.unit_string);
        addHttpHandler(IInOutStockImpl.getInstance(getActivity()).insertCustom(mSid, mCompanyBean.getCid(), customname, "N", type, true, new IInOutStockImpl.IOkOrFailureLisenter() {
            @Override
            public void getResult(boolean ok) {
                if (ok) {
                    String unitHint = ResourceUtil.getStringById(R.string.unit_hint, customname);
                    mGoodsBean.setUnit(customname);
                    mCostUnitView.setText(unitHint);
                    mStockSizeUnitView.setText(customname);
                    mDialog.dismiss();
                }
            }
        }));
    }

    /**
     * Loads the company's custom units with the flag "N" and opens the unit picker; an empty or
     * null result opens nothing.
     */
    private void selectUnti() {
        addHttpHandler(IInOutStockImpl.getInstance(getActivity()).selectCustom(null,null,mCompanyBean.getCid(),null, "N",false,new IInOutStockImpl.ISelectCustomLisenter() {
            @Override
            public void getResult(List<SingleBean> beans) {
                if (beans != null && beans.size() > 0) {
                    mUnitBeans.clear();
                    // The response list replaces mUnitBeans outright after the clear, so the
                    // picker appends "other" to the server's own list.
                    mUnitBeans = beans;
                    setCompanyDialogView(mUnitBeans);
                }
            }
        }));
    }

    /**
     * Renders the stock label, shows the bean's unit or the first default unit, wires the unit
     * picker and, in edit mode, fills the stock count from integralstock.
     */
    private void setStockView() {

        String s = "<font color='" + Color.parseColor("#FFFF3824") + "'>" + "*" + "</font>" + ResourceUtil.getStringById(R.string.stock);
        mStockTitle.setText(Html.fromHtml(s));
        // The default is set first and then overwritten when the bean already has a unit.
        mStockSizeUnitView.setText(mCompanyStrings[0]);
        if (!TextUtils.isEmpty(mGoodsBean.getUnit())) {
            mStockSizeUnitView.setText(mGoodsBean.getUnit());

        }
        mStockUntiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectUnti();
            }
        });
        // A new item starts with an empty stock box, which isCheck rejects until a number is
        // typed.
        if (isModify) {
            if (!TextUtils.isEmpty(mGoodsBean.getIntegralstock())) {
                mStockEditView.setText(mGoodsBean.getIntegralstock());
            }
        }
    }

    /**
     * Same picker as the one-argument version, but it adds list ids and a mode: mode 0 writes the
     * unit to the bean and both labels using unit_hint_s, and mode 1 only closes the dialog.
     */
    private void setCompanyDialogView(List<SingleBean> mBeans, final int type) {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        mDialog = new Dialog(getActivity(), R.style.MapShowDialog);
        mDialog.setContentView(R.layout.wc_goods_add_dialog_layout);
        LinearLayout mLayout = (LinearLayout) mDialog
                .findViewById(R.id.layout);
        int screenWidth = CustomViewUtil.getScreenWidth(getActivity());
        FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams(
                screenWidth * 9 / 10,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        mParams.setMargins(0, 0, 0, CustomViewUtil.computeDimension(
                getActivity().getApplicationContext(), 80));
        mLayout.setLayoutParams(mParams);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        final FlowLayout flowLayout = (FlowLayout) mDialog.findViewById(R.id.flow_single_selection);
        LinearLayout.LayoutParams mItemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int computeDimension = CustomViewUtil.computeDimension(getActivity(), 8);
        mItemParams.topMargin = computeDimension;
        mItemParams.bottomMargin = computeDimension;
        mItemParams.leftMargin = computeDimension;
        mItemParams.rightMargin = computeDimension;
        if (mBeans == null) {
            return;
        }
        //添加其他
        SingleBean o = new SingleBean();
        // The "other" entry gets the current list size as its id, one past the last server entry's
        // index: with 4 units it gets id 4.
        o.setId(mBeans.size());
        o.setName(ResourceUtil.getStringById(R.string.other));
        mBeans.add(o);
        for (final SingleBean b : mBeans) {
            // Logs each option name under the "SingleBean" tag while the list is built.
            Log.d("SingleBean", b.getName());
            final SingleCheckView sv = new SingleCheckView(getActivity());
            sv.getTitleTextView().setText(b.getName());
            sv.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_D));
            flowLayout.addView(sv, mItemParams);
            sv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int childCount = flowLayout.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        View childAt = flowLayout.getChildAt(i);
                        if (childAt instanceof SingleCheckView) {
                            SingleCheckView singleCheckView = (SingleCheckView) childAt;
                            singleCheckView.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_D));
                            singleCheckView.getCheckBoxEx().setChecked(false);
                        }
                    }
                    if (ResourceUtil.getStringById(R.string.other).equals(b.getName())) {
                        showCompanyOthersDialogView(type);
                    } else {
                        sv.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_Y));
                        sv.getCheckBoxEx().setChecked(true);
                        mDialog.dismiss();
                        String unit = sv.getTitleTextView().getText().toString();
                        String unitHint = ResourceUtil.getStringById(R.string.unit_hint_s, unit);
                        // Only mode 0 changes state; the stock, cost and bean unit update together
                        // in that branch.
                        switch (type) {
                            case 0:
                                mGoodsBean.setUnit(unit);
                                mCostUnitView.setText(unitHint);
                                mStockSizeUnitView.setText(unit);
                                break;
                            case 1:
                                break;
                        }
                        mDialog.dismiss();
                    }
                }
            });

        }
        mDialog.show();
    }

    /**
     * Free-text unit dialog for the mode-based picker; it uses a local dialog rather than mDialog
     * and closes the shared picker first.
     */
    private void showCompanyOthersDialogView(final int type) {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        final Dialog dialog = new Dialog(getActivity(), R.style.MapShowDialog);
        dialog.setContentView(R.layout.wc_goods_add_others_dialog_layout);
        TextView title = (TextView) dialog.findViewById(R.id.title);
        title.setVisibility(View.GONE);
        LinearLayout mLayout = (LinearLayout) dialog
                .findViewById(R.id.layout);
        int screenWidth = CustomViewUtil.getScreenWidth(getActivity());
        FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams(
                screenWidth * 9 / 10,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        mParams.setMargins(0, 0, 0, CustomViewUtil.computeDimension(
                getActivity().getApplicationContext(), 80));
        mLayout.setLayoutParams(mParams);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        final EditText editText = (EditText) dialog.findViewById(R.id.grn_change_dialog_et);
        TextView leftButton = (TextView) dialog.findViewById(R.id.grn_change_dialog_left);
        TextView rightButton = (TextView) dialog.findViewById(R.id.grn_change_dialog_right);
        editText.setHint(ResourceUtil.getStringById(R.string.input_until));
        editText.setHintTextColor(ResourceUtil.getColorById(R.color.font_color_D));
        Editable text = editText.getText();
        Selection.setSelection(text, text.length());
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty name shows only a field error here, without the toast the one-argument
                // dialog shows.
                if (TextUtils.isEmpty(editText.getText().toString())) {
                    editText.setError(ResourceUtil.getStringById(R.string.input_empty));
                } else {
                    String unit = editText.getText().toString();
                    // The dialog itself is passed on so insertCustom can close exactly this dialog
                    // once the server accepts the unit.
                    insertCustom(unit, dialog, type);

                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.hideInputMethod(getActivity(), editText);
            }
        });

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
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
        dialog.show();
    }

    /**
     * Like the two-argument version, but it formats the cost hint with unit_hint_s and closes the
     * dialog passed in; the mode is received but not consulted.
     */
    private void insertCustom(final String customname, final Dialog dialog2, final int type) {
        String type1 = ResourceUtil.getStringById(R.string.unit_string);
        addHttpHandler(IInOutStockImpl.getInstance(getActivity()).insertCustom(mSid, mCompanyBean.getCid(), customname, "N", type1, true, new IInOutStockImpl.IOkOrFailureLisenter() {
            @Override
            public void getResult(boolean ok) {
                if (ok) {
                    String unitHint = ResourceUtil.getStringById(R.string.unit_hint_s, customname);
                    mGoodsBean.setUnit(customname);
                    mCostUnitView.setText(unitHint);
                    mStockSizeUnitView.setText(customname);
                    dialog2.dismiss();
                }
            }
        }));

    }

    /**
     * Loads the company's units into mUnitBeans by clear and addAll, keeping the same list object,
     * then opens the mode-based picker.
     */
    private void selectUnti(final int type) {
        addHttpHandler(IInOutStockImpl.getInstance(getActivity()).selectCustom(null,null,mCompanyBean.getCid(),null, "N",false,new IInOutStockImpl.ISelectCustomLisenter() {
            @Override
            public void getResult(List<SingleBean> beans) {
                if (beans != null && beans.size() > 0) {
                    mUnitBeans.clear();
                    mUnitBeans.addAll(beans);
                    setCompanyDialogView(mUnitBeans, type);
                }
            }
        }));
    }

    /**
     * Renders the cost label, shows the purchase price in yuan (or 0) and the unit hint, and wires
     * the unit picker and the price dialog.
     */
    private void setPurchaseView() {
        String s = "<font color='" + Color.parseColor("#FFFF3824") + "'>" + "*" + "</font>" + ResourceUtil.getStringById(R.string.cost_star);
        mPurchaseTextIm.setText(Html.fromHtml(s));
        // The stored price is formatted by NumberUtil.numBerUnit before it is placed into the
        // RMB_unit_s template.
        if (!TextUtils.isEmpty(mGoodsBean.getPurchaseprice())) {
            mPurchaseEditText.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(mGoodsBean.getPurchaseprice())));
        } else {
            mPurchaseEditText.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, "0"));
        }
        // A bean with no unit gets the first default unit both on screen and in the bean, so save
        // always sends a unit.
        if (!TextUtils.isEmpty(mGoodsBean.getUnit())) {
            String unit = mGoodsBean.getUnit();
            String unitHint = ResourceUtil.getStringById(R.string.unit_hint, unit);
            mCostUnitView.setText(unitHint);
        } else {
            String unit = mCompanyStrings[0];
            String unitHint = ResourceUtil.getStringById(R.string.unit_hint, unit);
            mCostUnitView.setText(unitHint);
            mGoodsBean.setUnit(unit);
        }
        mCostItemLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectUnti(0);
            }
        });
        mPurchaseEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The price box opens in mode 0, which writes both the label and the bean's
                // purchase price.
                editTextDialogs(mPurchaseEditText, 0);

            }
        });


    }

    /**
     * Shared numeric dialog whose mode decides where the value goes: 0 purchase price, 1 points, 2
     * and 3 only the given label, and 4 handling cost. Each mode sets its own label and bean field
     * on confirm.
     */
    public void editTextDialogs(final TextView textView, final int i) {
        final Dialog mDialog = new Dialog(getActivity(), R.style.MapShowDialog);
        mDialog.setContentView(R.layout.wc_grn_change_box_dialog_layout);
        TextView title = (TextView) mDialog.findViewById(R.id.title);
        title.setVisibility(View.GONE);
        LinearLayout mLayout = (LinearLayout) mDialog
                .findViewById(R.id.layout);
        int screenWidth = CustomViewUtil.getScreenWidth(getActivity());
        FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams(
                screenWidth * 9 / 10,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        mParams.setMargins(0, 0, 0, CustomViewUtil.computeDimension(
                getActivity().getApplicationContext(), 80));
        mLayout.setLayoutParams(mParams);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        final EditText mEditText = (EditText) mDialog.findViewById(R.id.grn_change_dialog_et);
        TextView leftButton = (TextView) mDialog.findViewById(R.id.grn_change_dialog_left);
        TextView rightButton = (TextView) mDialog.findViewById(R.id.grn_change_dialog_right);
        // Mode 1 forces a number keyboard; mode 0 keeps the layout's own input type and only
        // changes the hint.
        if (i == 0) {
            mEditText.setHint(ResourceUtil.getStringById(R.string.input_purchaseprice));
        } else if (i == 1) {
            mEditText.setHint("请输入积分");
            mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        mEditText.setHintTextColor(ResourceUtil.getColorById(R.color.font_color_D));
        Editable text = mEditText.getText();
        Selection.setSelection(text, text.length());
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String edtext = mEditText.getText().toString();

                // Input starting with "." such as ".5" is rejected in every mode and the dialog
                // stays open.
                if (!TextUtils.isEmpty(edtext) && edtext.startsWith(".")) {
                    showToast(R.string.input_error, false);
                    mEditText.setError(ResourceUtil.getStringById(R.string.input_error));
                } else {
                    // An empty purchase price saves "0", so the price check in isCheck passes
                    // afterwards.
                    if (i == 0) {
                        if (TextUtils.isEmpty(edtext)) {
                            textView.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, "0"));
                            mGoodsBean.setPurchaseprice("0");
                        } else {
                            textView.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, edtext));

                            mGoodsBean.setPurchaseprice(edtext);
                        }
                    } else if (i == 1) {
                        // Points must be non-empty and not exactly "0"; returning here keeps the
                        // dialog open with the error shown.
                        if (TextUtils.isEmpty(edtext)||edtext.equals("0")) {
                            showToast("兑换积分数必须大于0", false);
                            mEditText.setError("兑换积分数必须大于0");
                            return;
                        }
                        mJifenNumber.setText(edtext + "积分");
                        mJifenChengben.setText("每个积分成本0.1元");

                        //商品兑换积分
                        mGoodsBean.setBuyintegral(edtext);
                    } else if (i == 2) {
                        // Modes 2 and 3 change only the given label, showing "0" for empty input;
                        // the attribute dialog uses mode 2 for its price boxes.
                        if (TextUtils.isEmpty(edtext)) {
                            textView.setText("0");
                        } else {
                            textView.setText(edtext);
                        }
                    }else if (i == 3) {
                        if (TextUtils.isEmpty(edtext)) {
                            textView.setText("0");
                        } else {
                            textView.setText(edtext);
                        }
                    }
                    else if(i==4){
                        // Handling cost is stored raw in the bean but shown formatted by
                        // NumberUtil.numBerUnit; empty input stores and shows "0".
                        if (TextUtils.isEmpty(edtext)) {
                            textView.setText("0");
                            mGoodsBean.setHandingcost("0");
                        } else {
                            mGoodsBean.setHandingcost(edtext);
                            textView.setText( NumberUtil.numBerUnit(edtext));
                        }
                    }
                    // Reached for every mode except a rejected points entry, which returned above.
                    mDialog.dismiss();
                }
            }
        });
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.hideInputMethod(getActivity(), mEditText);
            }
        });
        mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                mEditText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtil.showInputMethod(getActivity(), mEditText);
                    }
                }, 300);
            }
        });
        mDialog.show();
    }


    /**
     * In edit mode with saved attribute names it restores the three wc attribute fields and shows
     * the names; otherwise it shows the placeholder. Both views open the same attribute dialog.
     */
    private void setWAttributesView() {
        if (!TextUtils.isEmpty(mGoodsBean.getWcatname())) {
            ViewUtil.show(mWAttributeContentView);
            ViewUtil.hide(mWAttributeImgLayout);
            wcattribute = mGoodsBean.getWcattributeid();
            wcatname = mGoodsBean.getWcatname();
            wcatprice = mGoodsBean.getWcatprice();
            mWAttributeContentView.setText(mGoodsBean.getWcatname());
        } else {
            ViewUtil.hide(mWAttributeContentView);
            ViewUtil.show(mWAttributeImgLayout);
        }
        mWAttributeImgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Attributes belong to a WeChat type, so the picker needs wctype first and
                // otherwise asks for a type.
                if (TextUtils.isEmpty(wctype)) {
                    showToast("请先选择商品分类", false);
                    return;
                } else {
                    setWcattributeDialogView(mWechatAttributesList);
                }
            }
        });
        mWAttributeContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(wctype)) {
                    showToast("请先选择商品分类", false);
                    return;
                } else {
                    setWcattributeDialogView(mWechatAttributesList);
                }
            }
        });

        w_attribute_wenhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHintDialog();
            }
        });
    }


    /**
     * Help dialog for the attribute row; its text tells the user to add second-level categories
     * for different models, colours, styles or sizes, and that the row may be left blank.
     */
    private void showHintDialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.MapShowDialog);
        dialog.setContentView(R.layout.wc_add_store_hint_dialog_layout);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        TextView hint_content = (TextView) dialog.findViewById(R.id.hint_content);
        TextView dialog_left = (TextView) dialog.findViewById(R.id.dialog_left);
        String content = "若商品有不同的[型号]、[颜色]、[款式]、[尺码]，请点击[>]后点击[+]，添加二级分类。\n如无，可不填写。";
        hint_content.setText(content);
        dialog_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Renders the "产品" label with the required-field asterisk and, in edit mode, restores the
     * saved name.
     */
    private void setGoodsNameView() {

        String s = "<font color='" + Color.parseColor("#FFFF3824") + "'>" + "*" + "</font>" + "产品";
        mGoodsNameIm.setText(Html.fromHtml(s));
        if (isModify) {
            if (!TextUtils.isEmpty(mGoodsBean.getName())) {
                mGoodsName.setText(mGoodsBean.getName());
            }
        }
    }


    /**
     * Sets the image picker to single mode with its header and lines hidden and wires the take,
     * pick, preview and delete actions; in edit mode it loads the first saved photo.
     */
    private void setGoodsPicturesView() {
        String s = "<font color='" + Color.parseColor("#FFFF3824") + "'>" + "*" + "</font>" + "图片";
        mPictureName.setText(Html.fromHtml(s));

        mPhotoManagerView.getHeadTextView().setVisibility(View.GONE);
        mPhotoManagerView.getBottomLineView().setVisibility(View.GONE);
        mPhotoManagerView.setSingleMode(true);
        mPhotoManagerView.getMidLineView().setVisibility(View.GONE);

        mPhotoManagerView.getTakePhotoLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChoiceImageUtil.getInstance().takePhoto(getActivity());
            }
        });
        mPhotoManagerView.getTakePicktureLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChoiceImageUtil.getInstance().takePickture(getActivity());
            }
        });
        mPhotoManagerView.getSingleImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the image viewer on mPhotos starting at index 0.
                NavigateUtil.startMsgDetailImageActivity(getActivity(), mPhotos, 0, false);
            }
        });
        mPhotoManagerView.getSingleDeleteView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting clears every stored path, so isCheck fails again until a new image is
                // uploaded.
                mPhotos.clear();
                mPhotoManagerView.setSinglePath(null);
            }
        });

        // Only the first comma-separated path is kept: "a.jpg,b.jpg" yields mPhotos ["a.jpg"].
        if (isModify) {
            String photos = mGoodsBean.getPhotos();
            String[] split = null;
            if (!TextUtils.isEmpty(photos)) {
                split = photos.split(",");
            }
            mPhotos = new ArrayList<>();
            if (split != null && split.length > 0) {
                mPhotos.add(split[0]);
                mPhotoManagerView.setSinglePath(mPhotos.get(0));

            }
        }
    }

    /**
     * Reloads the current type's attributes into the shared list, keeping the same list object so
     * an open adapter sees the new rows; with isShowDate true it then opens the attribute dialog.
     */
    private void queryWcGoodsAttribute(final boolean isShowDate) {
        addHttpHandler(IInOutStockImpl.getInstance(getActivity()).selectWechatGoodsAttributes(mCompanyBean.getCid(), mSid, wctype, false, new IInOutStockImpl.IGetWechatGoodsAttributesLisenter() {
            @Override
            public void getResult(List<WeChatGoodsAttributes> attributesList) {
                mWechatAttributesList.clear();
                if (attributesList != null) {
                    mWechatAttributesList.addAll(attributesList);
                }
                if (isShowDate) {
                    setWcattributeDialogView(mWechatAttributesList);
                }
            }
        }));
    }

    /**
     * Checkable list of the type's attributes plus an add row. Cancel drops unsaved new rows;
     * confirm sends complete new rows to the server, then rebuilds wcattribute, wcatname and
     * wcatprice from the checked rows and closes the dialog.
     */
    private void setWcattributeDialogView(final List<WeChatGoodsAttributes> mBeans) {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        // The adapter is created before the dialog; its constructor reads wcattribute so the
        // current choice starts checked.
        final ChoiceAttributeRecycleAdapter recycleAdapter = new ChoiceAttributeRecycleAdapter();
        mDialog = new Dialog(getActivity(), R.style.MapShowDialog);
        mDialog.setContentView(R.layout.wc_choice_wc_attribute_dialog_layout);
        LinearLayout mLayout = (LinearLayout) mDialog
                .findViewById(R.id.layout);
        int screenWidth = CustomViewUtil.getScreenWidth(getActivity());
        FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams(
                screenWidth * 9 / 10,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        mParams.setMargins(0, 0, 0, CustomViewUtil.computeDimension(
                getActivity().getApplicationContext(), 80));
        mLayout.setLayoutParams(mParams);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        // A null list returns before the buttons are wired and before the dialog is shown.
        if (mBeans == null) {
            return;
        }
        TextView leftButton = (TextView) mDialog.findViewById(R.id.grn_change_dialog_left);
        TextView rightButton = (TextView) mDialog.findViewById(R.id.grn_change_dialog_right);
        final TextView title_view = (TextView) mDialog.findViewById(R.id.title_view);
        title_view.setText("兑换积分");
        RecyclerView recyclerView = (RecyclerView) mDialog.findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(recycleAdapter);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // New rows added in the dialog live in the shared list, so cancel removes every
                // row flagged as new; stepping i back keeps the next row from being skipped after
                // a removal.
                for (int i = 0; i < mWechatAttributesList.size(); i++) {
                    WeChatGoodsAttributes attributesBean = mWechatAttributesList.get(i);
                    if (attributesBean.isAdd()) {
                        mWechatAttributesList.remove(i);
                        i--;
                    }
                }
                mDialog.dismiss();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The joined strings are rebuilt from scratch on every confirm.
                wcattribute = "";
                wcatname = "";
                wcatprice = "";
                final List<WeChatGoodsAttributes> checkList = recycleAdapter.getCheckList();
                List<WeChatGoodsAttributes> addObj = new ArrayList<>();
                int i = 0;
                for (; i < checkList.size(); i++) {
                    WeChatGoodsAttributes attributesBean = checkList.get(i);
                    // A checked new row with both name and price moves to addObj and out of the
                    // check list; a checked new row missing either one stops the confirm with a
                    // toast.
                    if (attributesBean.isAdd() && !TextUtils.isEmpty(attributesBean.getName()) && !TextUtils.isEmpty(attributesBean.getPrice())) {
                        addObj.add(attributesBean);
                        checkList.remove(i);
                        i--;
                    } else if (attributesBean.isAdd() &&
                            (TextUtils.isEmpty(attributesBean.getName()) || TextUtils.isEmpty(attributesBean.getPrice()))) {
                        showToast("有已选择的新增项未填写", false);
                        return;
                    }
                }
                // New rows are inserted first; the rows the server returns then join the check
                // list so their server ids end up in wcattribute.
                if (addObj.size() > 0) {
                    IInOutStockImpl.getInstance(getActivity()).insertWechatGoodsAttributes(addObj, true, new IInOutStockImpl.IGetWechatGoodsAttributesLisenter() {
                        @Override
                        public void getResult(List<WeChatGoodsAttributes> book_wechatgoodsattributesList) {
                            if (book_wechatgoodsattributesList != null) {
                                // Refreshes the attribute list and the type list so later dialogs
                                // show the inserted rows.
                                queryWcGoodsAttribute(false);
                                queryWcGoodsType(false);
                                checkList.addAll(book_wechatgoodsattributesList);
                                // Each entry but the last gets a trailing comma: checked rows A
                                // (id 5, price 10) and B (id 7, price 12) give "5,7", "A,B" and
                                // "10,12".
                                for (WeChatGoodsAttributes attributes : checkList) {
                                    if (checkList.indexOf(attributes) < checkList.size() - 1) {
                                        wcattribute = wcattribute + attributes.getId() + ",";
                                        wcatname = wcatname + attributes.getName() + ",";
                                        wcatprice = wcatprice + attributes.getPrice() + ",";
                                    } else {
                                        wcattribute += attributes.getId();
                                        wcatname += attributes.getName();
                                        wcatprice += attributes.getPrice();
                                    }
                                }

                                mWAttributeContentView.setText(wcatname);
                                // The names label shows when anything was chosen, otherwise the
                                // placeholder returns.
                                if (checkList.size() > 0) {
                                    ViewUtil.show(mWAttributeContentView);
                                    ViewUtil.hide(mWAttributeImgLayout);
                                } else {
                                    ViewUtil.hide(mWAttributeContentView);
                                    ViewUtil.show(mWAttributeImgLayout);
                                }
                                mDialog.dismiss();
                            } else {
                                showToast(R.string.add_failure, false);
                            }
                        }
                    });
                } else {
                    // With no new rows to send, any unfinished new rows are removed from the
                    // shared list before the checked rows are joined.
                    for (int j = 0; j < mWechatAttributesList.size(); j++) {
                        WeChatGoodsAttributes attributesBean = mWechatAttributesList.get(j);
                        if (attributesBean.isAdd()) {
                            mWechatAttributesList.remove(j);
                            j--;
                        }
                    }
                    // Same comma join as in the insert branch; an empty check list leaves all
                    // three strings empty.
                    for (WeChatGoodsAttributes attributes : checkList) {
                        if (checkList.indexOf(attributes) < checkList.size() - 1) {
                            wcattribute = wcattribute + attributes.getId() + ",";
                            wcatname = wcatname + attributes.getName() + ",";
                            wcatprice = wcatprice + attributes.getPrice() + ",";
                        } else {
                            wcattribute = wcattribute + attributes.getId();
                            wcatname = wcatname + attributes.getName();
                            wcatprice = wcatprice + attributes.getPrice();
                        }
                    }
                    mWAttributeContentView.setText(wcatname);
                    if (checkList.size() > 0) {
                        ViewUtil.show(mWAttributeContentView);
                        ViewUtil.hide(mWAttributeImgLayout);
                    } else {
                        ViewUtil.hide(mWAttributeContentView);
                        ViewUtil.show(mWAttributeImgLayout);
                    }
                    mDialog.dismiss();
                }


            }
        });
        // Data is given to the adapter after the listeners are wired, right before the dialog is
        // shown.
        recycleAdapter.setDatas(mBeans);
        mDialog.show();
    }

    /**
     * Dialog with three name boxes and three price labels for new second-level categories; the two
     * "same as above" buttons copy a price from the row above.
     */
    private void showAddWcAttributeDialogView() {
        final Dialog dialog = new Dialog(getActivity(), R.style.MapShowDialog);
        dialog.setContentView(R.layout.wc_add_wc_attribute_dialog_layout);
        LinearLayout mLayout = (LinearLayout) dialog
                .findViewById(R.id.layout);
        int screenWidth = CustomViewUtil.getScreenWidth(getActivity());
        FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams(
                screenWidth * 9 / 10,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        mParams.setMargins(0, 0, 0, CustomViewUtil.computeDimension(
                getActivity().getApplicationContext(), 80));
        mLayout.setLayoutParams(mParams);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        TextView leftButton = (TextView) dialog.findViewById(R.id.grn_change_dialog_left);
        TextView rightButton = (TextView) dialog.findViewById(R.id.grn_change_dialog_right);
        final EditText editText1 = (EditText) dialog.findViewById(R.id.add_attribute_edit1);
        final EditText editText2 = (EditText) dialog.findViewById(R.id.add_attribute_edit2);
        final EditText editText3 = (EditText) dialog.findViewById(R.id.add_attribute_edit3);
        final TextView price1 = (TextView) dialog.findViewById(R.id.add_attribute_price1);
        final TextView price2 = (TextView) dialog.findViewById(R.id.add_attribute_price2);
        final TextView price3 = (TextView) dialog.findViewById(R.id.add_attribute_price3);
        TextView tongshang1 = (TextView) dialog.findViewById(R.id.add_attribute_tongshang1);
        TextView tongshang2 = (TextView) dialog.findViewById(R.id.add_attribute_tongshang2);
        price1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Price labels open the shared dialog in mode 2, which changes only the tapped
                // label's text.
                editTextDialogs(price1, 2);
            }
        });
        price2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editTextDialogs(price2, 2);
            }
        });
        price3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editTextDialogs(price3, 2);
            }
        });
        //同上：复制上一行价格
        tongshang1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the first row's price text into the second row as shown, including any
                // unit text.
                price2.setText(price1.getText().toString());
            }
        });
        tongshang2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                price3.setText(price2.getText().toString());
            }
        });
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At least one of the three names must be filled; rows with an empty name are
                // skipped.
                if (TextUtils.isEmpty(editText1.getText().toString())
                        && TextUtils.isEmpty(editText2.getText().toString())
                        && TextUtils.isEmpty(editText3.getText().toString())) {
                    Toast.makeText(getActivity(), "请至少输入一个二级分类", Toast.LENGTH_SHORT).show();
                } else {
                    List<WeChatGoodsAttributes> attributesList = new ArrayList<>();
                    if (!TextUtils.isEmpty(editText1.getText().toString())) {
                        WeChatGoodsAttributes attributes = new WeChatGoodsAttributes();
                        attributes.setName(editText1.getText().toString());
                        attributes.setCid(mCompanyBean.getCid());
                        attributes.setSid(mSid);
                        attributes.setTypeId(wctype);
                        // Each price is read from its label with the "元" suffix removed, e.g.
                        // "12元" becomes "12".
                        attributes.setPrice(price1.getText().toString().replace("元", ""));
                        attributesList.add(attributes);
                    }
                    if (!TextUtils.isEmpty(editText2.getText().toString())) {
                        WeChatGoodsAttributes attributes = new WeChatGoodsAttributes();
                        attributes.setName(editText2.getText().toString());
                        attributes.setCid(mCompanyBean.getCid());
                        attributes.setSid(mSid);
                        attributes.setTypeId(wctype);
                        attributes.setPrice(price2.getText().toString().replace("元", ""));
                        attributesList.add(attributes);
                    }
                    if (!TextUtils.isEmpty(editText3.getText().toString())) {
                        WeChatGoodsAttributes attributes = new WeChatGoodsAttributes();
                        attributes.setName(editText3.getText().toString());
                        attributes.setCid(mCompanyBean.getCid());
                        attributes.setSid(mSid);
                        attributes.setTypeId(wctype);
                        attributes.setPrice(price3.getText().toString().replace("元", ""));
                        attributesList.add(attributes);
                    }
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                ViewUtil.hideInputMethod(getActivity(), editText1);
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                editText1.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtil.showInputMethod(getActivity(), editText1);
                    }
                }, 300);
            }
        });
        dialog.show();
    }

    /**
     * Row holder for an attribute: check box, name and price, with the check drawables set once at
     * creation.
     */
    class AttItemHolder extends RecyclerView.ViewHolder {
        private EditText nameEdit;
        private CheckBoxEx checkView;
        private TextView nameView;
        private TextView priceView;

        public AttItemHolder(View itemView) {
            super(itemView);
            nameEdit = (EditText) itemView.findViewById(R.id.add_attribute_edit);
            checkView = (CheckBoxEx) itemView.findViewById(R.id.check_box);
            nameView = (TextView) itemView.findViewById(R.id.name_view);
            priceView = (TextView) itemView.findViewById(R.id.price_view);
            checkView.setCheckedDrawable(ResourceUtil.getDrawableById(R.drawable.plugcommon_radiobutton_p));
            checkView.setUncheckDrawable(ResourceUtil.getDrawableById(R.drawable.plugcommon_radiobutton_n));
        }
    }

    /**
     * Holder for the trailing add row; its only view is the add button.
     */
    class AttAddItemHolder extends RecyclerView.ViewHolder {
        private ImageView add;

        public AttAddItemHolder(View addView) {
            super(addView);
            add = (ImageView) addView.findViewById(R.id.add);
        }
    }

    /**
     * Adapter for the attribute dialog: one row per attribute plus a final add row, with the
     * checked rows kept in mCheckList.
     */
    private class ChoiceAttributeRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Checked rows; lookups use contains and remove, so they depend on WeChatGoodsAttributes
         * equality. The dialog's confirm reads and changes this list.
         */
        final List<WeChatGoodsAttributes> mCheckList = new ArrayList<>();
        /**
         * Rows shown; setDatas makes it the caller's list itself, so addItem appends to the
         * fragment's shared attribute list as well.
         */
        private List<WeChatGoodsAttributes> mlist = new ArrayList<>();
        /**
         * Attribute ids split from wcattribute when the adapter is created; setDatas checks rows
         * whose id is in it.
         */
        private List<String> mattList = new ArrayList<>();
        private static final int TYPE_ITEM = 0;
        private static final int TYPE_BOTTOM = 1;
        private int ontextChangeCount = 0;

        /**
         * Example: wcattribute "5,7" gives the id list ["5", "7"]; an empty wcattribute leaves it
         * empty.
         */
        public ChoiceAttributeRecycleAdapter() {
            String[] split = null;
            if (!TextUtils.isEmpty(wcattribute)) {
                split = wcattribute.split(",");
            }
            if (split != null) {
                for (int i = 0; i < split.length; i++) {
                    mattList.add(split[i]);
                }
            }
        }

        /**
         * Appends a blank row flagged as new for the current type, store and company, checks it at
         * once and scrolls to it.
         */
        public void addItem() {
            WeChatGoodsAttributes attObj = new WeChatGoodsAttributes();
            attObj.setAdd(true);
            attObj.setTypeId(wctype);
            attObj.setSid(mSid);
            attObj.setCid(mCompanyBean.getCid());
            mlist.add(attObj);
            mCheckList.add(attObj);
            notifyItemInserted(mlist.size() - 1);
            layoutManager.scrollToPosition(mlist.size() - 1);
        }

        /**
         * Adopts the given list as rows and adds each row whose id was in the previous choice to
         * the check list, skipping rows already there.
         */
        public void setDatas(final List<WeChatGoodsAttributes> datas) {
            mlist = datas;
            for (WeChatGoodsAttributes attributes : datas) {
                if (mattList.contains(attributes.getId())) {
                    if (!mCheckList.contains(attributes)) {
                        mCheckList.add(attributes);
                    }
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Position equal to the row count is the add row; every earlier position is an attribute.
         */
        @Override
        public int getItemViewType(int position) {
            //最后一项为“添加”按钮
            if (mlist.size() == position) {
                return TYPE_BOTTOM;
            } else {
                return TYPE_ITEM;
            }
        }

        /**
         * Returns null for the add row position and the attribute for any other position.
         */
        private WeChatGoodsAttributes getContact(int position) {
            return (getItemViewType(position) == TYPE_ITEM) ? mlist.get(position) : null;
        }

        public List<WeChatGoodsAttributes> getCheckList() {
            return mCheckList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            switch (viewType) {
                case TYPE_ITEM:
                    // Both row layouts are inflated with no parent.
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_choice_attribute_item_layout, null);
                    holder = new AttItemHolder(view);
                    break;
                default:
                    View vAdd = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_choice_attribute_add_item_layout, null);
                    holder = new AttAddItemHolder(vAdd);
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // Checked rows get the orange name colour and unchecked rows the default colour,
            // chosen on every bind so recycled holders are reset.
            if (holder instanceof AttItemHolder) {
                AttItemHolder holders = (AttItemHolder) holder;
                final WeChatGoodsAttributes bean = mlist.get(position);
                if (mCheckList.contains(bean)) {
                    holders.checkView.setChecked(true);
                    holders.nameView.setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
                } else {
                    holders.checkView.setChecked(false);
                    holders.nameView.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                }
                if (!TextUtils.isEmpty(bean.getName())) {
                    holders.nameView.setText(bean.getName());
                } else {
                    holders.nameView.setText("点击输入");
                }
                // Only new rows open the name editor; existing rows keep their server name.
                if (bean.isAdd()) {
                    holders.nameView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            editTextDialogs((TextView) v, bean, 1);
                        }
                    });
                }

                // An empty price shows "0元" on a new row and "原价" on an existing row; any other
                // price shows as the value followed by "元".
                if (TextUtils.isEmpty(bean.getPrice())) {
                    if (bean.isAdd()) {
                        holders.priceView.setText("0元");
                    } else {
                        holders.priceView.setText("原价");
                    }
                } else {
                    holders.priceView.setText(bean.getPrice() + "元");
                }
                holders.priceView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Every row's price opens the attribute price editor, which saves at once
                        // for rows that already have a server id.
                        editTextDialogs((TextView) v, bean, 0);
                    }
                });

                // Tapping a row toggles it in the check list and rebinds just that row at the
                // position captured when it was bound.
                holders.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mCheckList.contains(bean)) {
                            mCheckList.remove(bean);
                        } else {
                            mCheckList.add(bean);
                        }
                        notifyItemChanged(position);
                    }
                });
            } else {
                AttAddItemHolder holders = (AttAddItemHolder) holder;
                holders.add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The add row appends a blank row through addItem.
                        ChoiceAttributeRecycleAdapter.this.addItem();
                    }
                });
            }
        }

        /**
         * One more than the row count, for the trailing add row.
         */
        @Override
        public int getItemCount() {
            return mlist.size() + 1;
        }

    }

    /**
     * Reloads the company's WeChat types into mWcTypeBeans and appends an "other" entry with no
     * id; with isShowDate true it then opens the type picker.
     */
    private void queryWcGoodsType(final boolean isShowDate) {
        addHttpHandler(IInOutStockImpl.getInstance(getActivity()).selectWechatGoodsTypes(mCompanyBean.getCid(), mSid, null, false, false, new IInOutStockImpl.IGetWechatGoodsTypesLisenter() {
            @Override
            public void getResult(List<WeChatGoodsTypes> wechatgoodstypes) {
                mWcTypeBeans.clear();
                if (wechatgoodstypes != null) {
                    mWcTypeBeans.addAll(wechatgoodstypes);
                    // When a type is already chosen, its freshly loaded attribute list replaces
                    // the shared list, as the object itself rather than a copy.
                    if (!TextUtils.isEmpty(wctype)) {
                        for (WeChatGoodsTypes types : wechatgoodstypes) {
                            if (types.getId().equals(wctype)) {
                                if (types.getWechatgoodsattributes() != null) {
                                    mWechatAttributesList = types.getWechatgoodsattributes();
                                }
                            }
                        }
                    }
                }
                // The "other" entry is added even when the request returned null, so the list is
                // never empty afterwards.
                WeChatGoodsTypes obj = new WeChatGoodsTypes();
                obj.setName(ResourceUtil.getStringById(R.string.other));
                mWcTypeBeans.add(obj);
                if (isShowDate) {
                    setWctypeDialogView(mWcTypeBeans);
                }

            }
        }));
    }

    /**
     * Type picker: tapping a type stores its id and name, copies its attributes and preselects the
     * first one; "other" opens the new-type dialog in mode 3.
     */
    private void setWctypeDialogView(List<WeChatGoodsTypes> mBeans) {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        mDialog = new Dialog(getActivity(), R.style.MapShowDialog);
        mDialog.setContentView(R.layout.wc_goods_add_dialog_layout);
        LinearLayout mLayout = (LinearLayout) mDialog
                .findViewById(R.id.layout);
        int screenWidth = CustomViewUtil.getScreenWidth(getActivity());
        FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams(
                screenWidth * 9 / 10,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        mParams.setMargins(0, 0, 0, CustomViewUtil.computeDimension(
                getActivity().getApplicationContext(), 80));
        mLayout.setLayoutParams(mParams);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        final FlowLayout flowLayout = (FlowLayout) mDialog.findViewById(R.id.flow_single_selection);
        ViewGroup.MarginLayoutParams mItemParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int computeDimension = CustomViewUtil.computeDimension(mApplicationContext, 8);
        mItemParams.topMargin = computeDimension;
        mItemParams.bottomMargin = computeDimension;
        mItemParams.leftMargin = computeDimension;
        mItemParams.rightMargin = computeDimension;
        if (mBeans == null) {
            return;
        }
        for (final WeChatGoodsTypes b : mBeans) {
            final SingleCheckView sv = new SingleCheckView(getActivity());
            sv.getTitleTextView().setText(b.getName());
            sv.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_D));
            flowLayout.addView(sv, mItemParams);
            sv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int childCount = flowLayout.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        View childAt = flowLayout.getChildAt(i);
                        if (childAt instanceof SingleCheckView) {
                            SingleCheckView singleCheckView = (SingleCheckView) childAt;
                            singleCheckView.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_D));
                            singleCheckView.getCheckBoxEx().setChecked(false);
                        }
                    }
                    // As in the other pickers, the "other" entry is recognized by its display
                    // text.
                    if (ResourceUtil.getStringById(R.string.other).equals(b.getName())) {
                        showTypeOthersDialogView(3);
                    } else {
                        sv.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_Y));
                        sv.getCheckBoxEx().setChecked(true);
                        mDialog.dismiss();
                        mTypeView.setText(sv.getTitleTextView().getText());
                        // The chosen type's attributes are copied into a new list, so later edits
                        // to the shared list do not touch the type bean.
                        wctype = b.getId();
                        wctpname = b.getName();
                        mWechatAttributesList = new ArrayList<>();
                        if (b.getWechatgoodsattributes() != null) {
                            mWechatAttributesList.addAll(b.getWechatgoodsattributes());
                        }
                        // The first attribute becomes the default choice: one attribute with id
                        // "9", name "M" and price "20" gives wcattribute "9", wcatname "M" and
                        // wcatprice "20".
                        if (mWechatAttributesList.size() > 0) {
                            WeChatGoodsAttributes wechatGoodsAttributes = mWechatAttributesList.get(0);
                            wcattribute = wechatGoodsAttributes.getId();
                            wcatname = wechatGoodsAttributes.getName();
                            wcatprice = wechatGoodsAttributes.getPrice();
                            mWAttributeContentView.setText(wcatname);
                            ViewUtil.show(mWAttributeContentView);
                            ViewUtil.hide(mWAttributeImgLayout);
                        } else {
                            // A type with no attributes clears all three fields to null and shows
                            // the placeholder again.
                            wcattribute = null;
                            wcatname = null;
                            wcatprice = null;
                            mWAttributeContentView.setText("");
                            ViewUtil.hide(mWAttributeContentView);
                            ViewUtil.show(mWAttributeImgLayout);
                        }
                        ViewUtil.show(mTypeView);
                        ViewUtil.hide(mTypeNameLayout);

                    }
                }
            });

        }
        mDialog.show();
    }

    /**
     * Free-text dialog for a new type: mode 0 inserts a goods type and reopens the goods-type
     * picker, mode 3 inserts a WeChat type and reopens the WeChat type picker; mode 1 also shows a
     * price box.
     */
    private void showTypeOthersDialogView(final int type) {
        // The dialog is local, not stored in mDialog, so the pickers' dismiss of mDialog never
        // closes it; finalMDialog captures it for the listeners.
        Dialog mDialog = new Dialog(getActivity(), R.style.MapShowDialog);
        mDialog.setContentView(R.layout.wc_goods_add_others_dialog_layout);
        TextView title = (TextView) mDialog.findViewById(R.id.title);
        title.setVisibility(View.GONE);
        LinearLayout mLayout = (LinearLayout) mDialog
                .findViewById(R.id.layout);
        int screenWidth = CustomViewUtil.getScreenWidth(getActivity());
        FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams(
                screenWidth * 9 / 10,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        mParams.setMargins(0, 0, 0, CustomViewUtil.computeDimension(
                getActivity().getApplicationContext(), 80));
        mLayout.setLayoutParams(mParams);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        final EditText mEditText = (EditText) mDialog.findViewById(R.id.grn_change_dialog_et);
        TextView leftButton = (TextView) mDialog.findViewById(R.id.grn_change_dialog_left);
        TextView rightButton = (TextView) mDialog.findViewById(R.id.grn_change_dialog_right);

        mEditText.setHint(ResourceUtil.getStringById(R.string.input_type));
        mEditText.setHintTextColor(ResourceUtil.getColorById(R.color.font_color_D));
        Editable text = mEditText.getText();
        if (type == 1) {
            mDialog.findViewById(R.id.second_layout).setVisibility(View.VISIBLE);
            EditText second_edit = (EditText) mDialog.findViewById(R.id.second_edit);
            second_edit.setHint("请输入价格");
            second_edit.setHintTextColor(ResourceUtil.getColorById(R.color.font_color_D));
        }
        Selection.setSelection(text, text.length());
        final Dialog finalMDialog = mDialog;
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalMDialog.dismiss();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty name shows a short toast and keeps the dialog open.
                if (TextUtils.isEmpty(mEditText.getText().toString())) {
                    Toast.makeText(getActivity(), R.string.input_empty, Toast.LENGTH_SHORT).show();
                } else {
                    String edtext = mEditText.getText().toString();

                    // On success the goods types are reloaded with isShowDate true, which opens
                    // the picker again with the new type listed.
                    if (type == 0) {
                        IInOutStockImpl.getInstance(getActivity()).insertGoodsType(mCompanyBean.getCid(), edtext, false, new IInOutStockImpl.IOkOrFailureLisenter() {
                            @Override
                            public void getResult(boolean ok) {
                                if (ok) {
                                    queryGoodsType(true);
                                    finalMDialog.dismiss();
                                } else {
                                    showToast(R.string.add_failure, false);
                                }
                            }

                        });
                    } else if (type == 1) {

                    } else if (type == 3) {
                        // The typed name is also used as the remark, and the new type gets the
                        // company and store ids before it is sent.
                        WeChatGoodsTypes bean = new WeChatGoodsTypes();
                        bean.setName(edtext);
                        bean.setRemark(edtext);
                        bean.setCid(mCompanyBean.getCid());
                        bean.setSid(mSid);
                        IInOutStockImpl.getInstance(getActivity()).insertWechatGoodsTypes(bean, true, new IInOutStockImpl.IOkOrFailureLisenter() {
                            @Override
                            public void getResult(boolean ok) {
                                if (ok) {
                                    queryWcGoodsType(true);
                                    finalMDialog.dismiss();
                                } else {
                                    showToast(R.string.add_failure, false);
                                }
                            }
                        });
                    }
                }
            }
        });

        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.hideInputMethod(getActivity(), mEditText);
            }
        });

        mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                mEditText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtil.showInputMethod(getActivity(), mEditText);
                    }
                }, 300);
            }
        });
        mDialog.show();

    }

    /**
     * Handles three results when the code is RESULT_OK: the function-type picker, the two crop
     * results that upload the cropped file, and any other code, taken as an image pick that is
     * sent to the cropper.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CHOICE_GOODS_FUNCTION && data != null) {
                // The picker returns a serializable list of function types under
                // "goods_functions_bean"; an empty or missing list clears the functions and shows
                // the placeholder.
                List<GoodsFunctionTypeBean> typeBeans = (List<GoodsFunctionTypeBean>) data.getSerializableExtra("goods_functions_bean");
                if (typeBeans != null && typeBeans.size() > 0) {
                    StringBuffer functionBuffer = new StringBuffer();
                    boolean isFirst = true;
                    List<GoodsFunctionDetailsBean> mDetailsList = new ArrayList<>();
                    for (GoodsFunctionTypeBean typeBean : typeBeans) {
                        if (isFirst) {
                            isFirst = false;
                        } else {
                            functionBuffer.append(",");
                        }
                        // Names are wrapped in 【】 and joined with commas: functions "A" and "B"
                        // give "【A】,【B】".
                        String name1 = "【" + typeBean.getFunctionname() + "】";
                        functionBuffer.append(name1);
                        GoodsFunctionDetailsBean goodsFunctionDetailsBean = new GoodsFunctionDetailsBean();
                        goodsFunctionDetailsBean.setFunctiontypeid(typeBean.getFunctionid());
                        goodsFunctionDetailsBean.setFunctiontypename(typeBean.getFunctionname());
                        goodsFunctionDetailsBean.setCid(mCompanyBean.getCid());
                        goodsFunctionDetailsBean.setSid(mSid);
                        mDetailsList.add(goodsFunctionDetailsBean);
                    }
                    mGoodsBean.setFunctions(functionBuffer.toString());
                    mFunctionDetailsBeans = mDetailsList;
                    // The hint shows the chosen count from function_hints, then the joined names
                    // on a new line in a second colour.
                    String string = ResourceUtil.getStringById(R.string.function_hints, mFunctionDetailsBeans.size()) + "<br/>" + "<font color='" + Color.parseColor("#FF39b4de") + "'>" + functionBuffer.toString() + "</font>";
                    mFunctionTypeView.setText(Html.fromHtml(string));
                    mFunctionTypeView.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                    ViewUtil.show(mFunctionTypeView);
                    ViewUtil.hide(mFunctionTypeLayout);

                } else {
                    mGoodsBean.setFunctions("");
                    ViewUtil.hide(mFunctionTypeView);
                    ViewUtil.show(mFunctionTypeLayout);
                }
            } else if (requestCode == PHOTO_PICKED_WITH_DATA) {
                // The crop source from the photo branch is deleted before the cropped file is
                // uploaded.
                if (mImageFile != null) {
                    if (mImageFile.exists()) {
                        mImageFile.delete();
                    }
                }
                if (!TextUtils.isEmpty(mCroppedPhotoPath)) {
                    // Uploads the cropped file for the company; a non-null server path is added to
                    // mPhotos, shown, and then the local crop file is deleted.
                    ServerInterfaceUtil.uploadImage(getActivity(), mCroppedPhotoPath, mCompanyBean.getCid(), new ServerInterfaceUtil.uploadFileLisenter() {
                        @Override
                        public void getServerPath(String serverpath) {
                            if (serverpath != null) {
                                mPhotos.add(serverpath);
                                // initPhotos always shows the first entry of mPhotos, so the image
                                // on screen changes only when the list was empty before this
                                // upload.
                                initPhotos();
                                File croppfile = new File(mCroppedPhotoPath);
                                if (croppfile.exists()) {
                                    croppfile.delete();
                                }
                            }
                        }
                    }, true, 30);
                }

            } else if (requestCode == REQUEST_CODE_ATTACH_IMAGE) {
                if (!TextUtils.isEmpty(mCroppedPhotoPath)) {
                    ServerInterfaceUtil.uploadImage(getActivity(), mCroppedPhotoPath, mCompanyBean.getCid(), new ServerInterfaceUtil.uploadFileLisenter() {
                        @Override
                        public void getServerPath(String serverpath) {
                            if (serverpath != null) {
                                mPhotos.add(serverpath);
                                initPhotos();
                                File croppfile = new File(mCroppedPhotoPath);
                                if (croppfile.exists()) {
                                    croppfile.delete();
                                }
                            }
                        }
                    }, true, 30);
                }
            } else {
                // Resolves the picked image path, then chooses the code the crop result will come
                // back under.
                String path = ChoiceImageUtil.getInstance().getPath(getActivity(), requestCode, data);
                int code;
                //相册选图裁剪后按附件图片处理，其余按拍照处理
                if (requestCode == 1178) {
                    code = REQUEST_CODE_ATTACH_IMAGE;
                } else {
                    code = PHOTO_PICKED_WITH_DATA;
                }
                try {
                    // The crop target path must exist before the cropper starts, since the crop
                    // result handlers read mCroppedPhotoPath.
                    createCroppedPhotoFile();
                    mImageFile = new File(path);
                    if (mImageFile != null && mImageFile.exists()) {
                        int screenWidth = CustomViewUtil.getScreenWidth(getActivity());
                        // Crops a square whose side equals the screen width, e.g. 1080 by 1080 px,
                        // writing to mCroppedPhotoPath.
                        CallExtern.doCropPhoto(getActivity(), mImageFile, code, screenWidth, screenWidth, false, mCroppedPhotoPath);
                    }

                } catch (Exception e) {
                    // Any failure here, such as a null path, is only printed and nothing is
                    // cropped.
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Shows the saved WeChat type name in edit mode, otherwise the placeholder; both views open
     * the type picker. A background load of the types runs at the end.
     */
    private void setTypeView() {
        String s = "<font color='" + Color.parseColor("#FFFF3824") + "'>" + "*" + "</font>" + "商品分类";
        mTypeViewIm.setText(Html.fromHtml(s));
        // The list is replaced by an empty one, so a tap before the prefetch returns triggers a
        // fresh request that opens the picker.
        mWcTypeBeans = new ArrayList<>();
        // A saved type name restores wctype and wctpname, which the attribute picker and isCheck
        // need.
        if (!TextUtils.isEmpty(mGoodsBean.getWctpname())) {
            ViewUtil.show(mTypeView);
            ViewUtil.hide(mTypeNameLayout);
            wctype = mGoodsBean.getWctypeid();
            wctpname = mGoodsBean.getWctpname();
            mTypeView.setText(mGoodsBean.getWctpname());
        } else {
            ViewUtil.hide(mTypeView);
            ViewUtil.show(mTypeNameLayout);
            mTypeNameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps load the type list only while it is empty; once loaded, the cached list
                    // opens at once.
                    if (mWcTypeBeans == null || mWcTypeBeans.size() == 0) {
                        queryWcGoodsType(true);
                    } else {
                        setWctypeDialogView(mWcTypeBeans);
                    }
                }
            });
        }

        mTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWcTypeBeans == null || mWcTypeBeans.size() == 0) {
                    queryWcGoodsType(true);
                } else {
                    setWctypeDialogView(mWcTypeBeans);
                }
            }
        });
        // The prefetch does not open a dialog; it fills mWcTypeBeans and, for a saved type,
        // refreshes mWechatAttributesList.
        queryWcGoodsType(false);
    }

    /**
     * Searches the store's WeChat tags for the exact name in wctgname and keeps the first match's
     * id in wctag; a null response or no match leaves wctag unset.
     */
    private void queryGoodsTags() {
        addHttpHandler(IInOutStockImpl.getInstance(getActivity()).selectWechatGoodsTags(mCompanyBean.getCid(), mSid, false, new IInOutStockImpl.IGetWechatGoodsTagsLisenter() {
            @Override
            public void getResult(List<WeChatGoodsTags> tags) {
                if (tags != null) {
                    for (WeChatGoodsTags t : tags) {
                        if (t.getName().equals(wctgname)) {
                            wctag = t.getId();
                            return;
                        }
                    }

                }
            }
        }));
    }

    /**
     * Loads the company's goods types into mTypeBeans; in edit mode it shows the name of the type
     * whose id equals the bean's typeid, and it always appends "other" at the end before an
     * optional picker.
     */
    private void queryGoodsType(final boolean isShowDate) {
        addHttpHandler(IInOutStockImpl.getInstance(getActivity()).QueryGoodsType(mCompanyBean.getCid(), null, null, new IInOutStockImpl.QueryGoodsTypeListener() {
            @Override
            public void getResult(List<GoodsTypeBean> types) {
                if (types != null) {
                    mTypeBeans.clear();
                    mTypeBeans.addAll(types);
                    if (isModify) {
                        for (GoodsTypeBean bean : types) {
                            // Ids are compared with ==, so the match works for primitive ids; the
                            // first match wins.
                            if (bean.getId() == mGoodsBean.getTypeid()) {
                                ViewUtil.show(mTypeView);
                                ViewUtil.hide(mTypeNameLayout);

                                mTypeView.setText(bean.getName());
                                break;
                            }
                        }
                    }
                    GoodsTypeBean obj = new GoodsTypeBean();
                    obj.setName(ResourceUtil.getStringById(R.string.other));
                    // Inserting at types.size() puts "other" right after the server entries, which
                    // is the end of the list after the clear and addAll.
                    mTypeBeans.add(types.size(), obj);
                    if (isShowDate) {
                        setTypeDialogView(mTypeBeans);
                    }

                }
            }
        }));
    }

    /**
     * Goods-type picker: tapping a type shows its name and stores its id in typeId for isCheck;
     * "other" opens the new-type dialog in mode 0.
     */
    private void setTypeDialogView(List<GoodsTypeBean> mBeans) {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        mDialog = new Dialog(getActivity(), R.style.MapShowDialog);
        mDialog.setContentView(R.layout.wc_goods_add_dialog_layout);
        LinearLayout mLayout = (LinearLayout) mDialog
                .findViewById(R.id.layout);
        int screenWidth = CustomViewUtil.getScreenWidth(getActivity());
        FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams(
                screenWidth * 9 / 10,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        mParams.setMargins(0, 0, 0, CustomViewUtil.computeDimension(
                getActivity().getApplicationContext(), 80));
        mLayout.setLayoutParams(mParams);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        final FlowLayout flowLayout = (FlowLayout) mDialog.findViewById(R.id.flow_single_selection);
        ViewGroup.MarginLayoutParams mItemParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int computeDimension = CustomViewUtil.computeDimension(mApplicationContext, 8);
        mItemParams.topMargin = computeDimension;
        mItemParams.bottomMargin = computeDimension;
        mItemParams.leftMargin = computeDimension;
        mItemParams.rightMargin = computeDimension;
        if (mBeans == null) {
            return;
        }
        for (final GoodsTypeBean b : mBeans) {
            final SingleCheckView sv = new SingleCheckView(getActivity());
            sv.getTitleTextView().setText(b.getName());
            sv.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_D));
            flowLayout.addView(sv, mItemParams);
            sv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int childCount = flowLayout.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        View childAt = flowLayout.getChildAt(i);
                        if (childAt instanceof SingleCheckView) {
                            SingleCheckView singleCheckView = (SingleCheckView) childAt;
                            singleCheckView.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_D));
                            singleCheckView.getCheckBoxEx().setChecked(false);
                        }
                    }
                    if (ResourceUtil.getStringById(R.string.other).equals(b.getName())) {
                        showTypeOthersDialogView(0);
                    } else {
                        sv.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_Y));
                        sv.getCheckBoxEx().setChecked(true);
                        mDialog.dismiss();
                        mTypeView.setText(sv.getTitleTextView().getText());
                        // typeId now differs from 0 only when the server id does, and isCheck
                        // copies it into the bean only in that case.
                        typeId = b.getId();
                        ViewUtil.show(mTypeView);
                        ViewUtil.hide(mTypeNameLayout);
                    }
                }
            });

        }
        mDialog.show();
    }

    //设置商品功能分类

    private void setFunctionTypeView() {
        // Renders the function label with the required-field asterisk and, when the bean already
        // has functions, shows their count and names; both views open the function-type picker.
        String s = "<font color='" + Color.parseColor("#FFFF3824") + "'>" + "*" + "</font>" + ResourceUtil.getStringById(R.string.function_star);
        mFunctionTypeViewIm.setText(Html.fromHtml(s));
        if (!TextUtils.isEmpty(mGoodsBean.getFunctions())) {
            // The count is the number of comma-separated parts: "【A】,【B】" counts as 2.
            String[] split = mGoodsBean.getFunctions().split(",");
            String string = ResourceUtil.getStringById(R.string.function_hints, split.length) + "<br/>" + "<font color='" + Color.parseColor("#FF39b4de") + "'>" + mGoodsBean.getFunctions() + "</font>";
            mFunctionTypeView.setText(Html.fromHtml(string));
            mFunctionTypeView.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
            ViewUtil.show(mFunctionTypeView);
            ViewUtil.hide(mFunctionTypeLayout);
        }
        mFunctionTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker gets the company and store ids and replies under
                // CHOICE_GOODS_FUNCTION, read in onActivityResult.
                NavigateUtil.startGoodsFunctionTypeActivity(getActivity(), CHOICE_GOODS_FUNCTION, mCompanyBean.getCid(), mSid);
            }
        });
        mFunctionTypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateUtil.startGoodsFunctionTypeActivity(getActivity(), CHOICE_GOODS_FUNCTION, mCompanyBean.getCid(), mSid);
            }
        });
    }

    /**
     * Shows mPhotos.get(0) in the single-image view; callers add a path first, since an empty list
     * would fail here.
     */
    protected void initPhotos() {
        List<String> paths = new ArrayList<>();
        mPhotoManagerView.setSinglePath(mPhotos.get(0));
    }

    /**
     * Points mCroppedPhotoPath at cache.jpg in an imgTmp folder on external storage, creating the
     * folder when missing.
     */
    private void createCroppedPhotoFile() {
        FileCacheUtils.getInstance().getSavePerpetualFileDirectoryPath("imageCache");
        File file1 = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "imgTmp");
        if (!file1.exists()) {
            file1.mkdirs();
        }
        // The same file name is reused every time, so each crop overwrites the last one; the
        // upload handlers delete it afterwards.
        File file = new File(file1, "cache.jpg");
        mCroppedPhotoPath = file.getAbsolutePath();
    }

    /**
     * Editor for one attribute row: mode 0 edits the price with a number keyboard, any other mode
     * edits the name. A price change on a row with a server id is saved at once, while new rows
     * keep their values until the attribute dialog is confirmed.
     */
    public void editTextDialogs(final TextView textView, final WeChatGoodsAttributes bean, final int i) {
        final Dialog mDialog = new Dialog(getActivity(), R.style.MapShowDialog);
        mDialog.setContentView(R.layout.wc_grn_change_box_dialog_layout);
        TextView title = (TextView) mDialog.findViewById(R.id.title);
        title.setVisibility(View.GONE);
        LinearLayout mLayout = (LinearLayout) mDialog
                .findViewById(R.id.layout);
        int screenWidth = CustomViewUtil.getScreenWidth(getActivity());
        FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams(
                screenWidth * 9 / 10,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        mParams.setMargins(0, 0, 0, CustomViewUtil.computeDimension(
                getActivity().getApplicationContext(), 80));
        mLayout.setLayoutParams(mParams);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        final EditText mEditText = (EditText) mDialog.findViewById(R.id.grn_change_dialog_et);
        TextView leftButton = (TextView) mDialog.findViewById(R.id.grn_change_dialog_left);
        TextView rightButton = (TextView) mDialog.findViewById(R.id.grn_change_dialog_right);
        // Mode 0 forces a number keyboard; other modes use plain text for the category name.
        if (i == 0) {
            mEditText.setHint("请输入商品价格");
            mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            mEditText.setInputType(InputType.TYPE_CLASS_TEXT);
            mEditText.setHint("请输入二级分类");
        }

        mEditText.setHintTextColor(ResourceUtil.getColorById(R.color.font_color_D));
        Editable text = mEditText.getText();
        Selection.setSelection(text, text.length());
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String edtext = mEditText.getText().toString();
                // Input starting with "." is rejected and the dialog stays open.
                if (!TextUtils.isEmpty(edtext)&&edtext.startsWith(".")) {
                    showToast(R.string.input_error, false);
                    mEditText.setError(ResourceUtil.getStringById(R.string.input_error));
                } else {
                    if (i == 0) {
                        // An empty price is stored as "0" and shown as "0元".
                        if (TextUtils.isEmpty(edtext)) {
                            textView.setText("0元");
                            bean.setPrice("0");
                        } else {
                            textView.setText(edtext + "元");
                            bean.setPrice(edtext);
                        }
                        // Rows with a server id are updated right away and the attribute and type
                        // lists are reloaded; a failure shows a toast and the dialog stays open.
                        if (!TextUtils.isEmpty(bean.getId())) {
                            IInOutStockImpl.getInstance(getActivity()).updateWechatGoodsAttributes(bean, true, new IInOutStockImpl.IGetWechatGoodsAttributesLisenter() {
                                @Override
                                public void getResult(List<WeChatGoodsAttributes> newbeansList) {
                                    if (newbeansList != null) {
                                        queryWcGoodsAttribute(false);
                                        queryWcGoodsType(false);
                                        mDialog.dismiss();
                                    } else {
                                        showToast("修改失败", false);
                                    }
                                }
                            });
                        } else {
                            mDialog.dismiss();
                        }
                    } else {
                        // An empty name is refused with a toast; otherwise the name is set on the
                        // row and shown in its label.
                        if (TextUtils.isEmpty(edtext)) {
                            showToast("内容不能为空", false);
                        } else {
                            textView.setText(edtext);
                            bean.setName(edtext);
                            mDialog.dismiss();
                        }
                    }
                }

            }
        });

        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.hideInputMethod(getActivity(), mEditText);
            }
        });
        mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                mEditText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtil.showInputMethod(getActivity(), mEditText);
                    }
                }, 300);
            }
        });
        mDialog.show();
    }

    /**
     * Called with the granted request code; only code 3 is handled, by passing success on to
     * RecordVoiceUtil.
     */
    @Override
    public void onSuccess(int requestCode) {
        if (requestCode == 3) {
            RecordVoiceUtil.requestRecordSuccess();
        }
    }
}
