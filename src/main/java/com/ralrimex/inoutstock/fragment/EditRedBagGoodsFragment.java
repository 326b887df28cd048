/*
 * Builds a long form for creating or editing one goods record and saving it to the server.
 * onActivityCreated looks up every view, reads the goods, store and store id from the fragment
 * arguments, and then fills each section from the shared mGoodsBean. Each section attaches
 * editors, mostly bottom-anchored dialogs, that write back into that bean; price and commission
 * edits also recompute the commission amounts and the total cost row. Saving runs isCheck, which
 * validates required fields and copies the remaining view text into the bean, then adds or updates
 * the goods. Only after that request succeeds are consumer rebates and service-item links sent
 * with the goods id. onActivityResult feeds in picked customers, stores, service items, a template
 * goods or card item, and uploaded photos or video.
 */
package com.ralrimex.inoutstock.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.apkplug.common.view.BottomBar;
import com.ralrimex.apkplug.common.view.CommonSwitch;
import com.ralrimex.apkplug.common.view.FlowLayout;
import com.ralrimex.apkplug.common.view.PopupMenu;
import com.ralrimex.apkplug.menu.MenuHelper;
import com.ralrimex.apkplug.view.picker.TimePicker;
import com.ralrimex.apkplug.view.picker.TimePickerDialog;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.ConsumerRebateBean;
import com.ralrimex.inoutstock.beans.EnterpriseDutyBean;
import com.ralrimex.inoutstock.beans.EventBusBean;
import com.ralrimex.inoutstock.beans.GoodsFunctionDetailsBean;
import com.ralrimex.inoutstock.beans.GoodsFunctionTypeBean;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl;
import com.ralrimex.apkplug.utils.CustomViewUtil;
import com.ralrimex.inoutstock.utils.NavigateUtil;
import com.ralrimex.inoutstock.utils.NumberUtil;
import com.ralrimex.inoutstock.utils.SystemPreferences;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.inoutstock.view.ConsumerBebateItem;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.IFragmentRequestPermission;
import com.ralrimex.workgroup.baselibrary.base.SingleBean;
import com.ralrimex.workgroup.baselibrary.beans.AuthorityBean;
import com.ralrimex.workgroup.baselibrary.beans.CardItemBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerTypeBean;
import com.ralrimex.workgroup.baselibrary.beans.GoodsBean;
import com.ralrimex.workgroup.baselibrary.beans.GoodsTypeBean;
import com.ralrimex.workgroup.baselibrary.beans.ItemBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.RadioItemBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.beans.WarehouseBean;
import com.ralrimex.workgroup.baselibrary.beans.gcRemindSet;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ChoiceImageUtil;
import com.ralrimex.workgroup.baselibrary.util.RecordVoiceUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ServerInterfaceUtil;
import com.ralrimex.workgroup.baselibrary.util.SingleBitmapUtils;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.baselibrary.view.ExtendedEditText;
import com.ralrimex.workgroup.baselibrary.view.FlowRadioItemView;
import com.ralrimex.workgroup.baselibrary.view.HeadImageManagerView;
import com.ralrimex.workgroup.baselibrary.view.PlayVoiceView;
import com.ralrimex.workgroup.baselibrary.view.RecordDiallog;
import com.ralrimex.workgroup.baselibrary.view.SingleCheckView;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.x;

/**
 * @desc 商品编辑，修改
 */

public class EditRedBagGoodsFragment extends BaseFragment implements IFragmentRequestPermission{
    /**
     * Company of the signed-in person, read from PersonInfoManager in initData; its cid goes into
     * almost every request and into the rebate, service-item and reminder beans built here.
     */
    private CompanyBean mCompanyBean;
    private StoreBean mStoreBean;
    /**
     * The single bean that every section reads in initView and every editor writes into; save
     * sends it as it stands after isCheck. onActivityResult can replace it with a fresh bean
     * copied from a picked template, after which initView repaints everything.
     */
    private GoodsBean mGoodsBean;
    private Button mLeftBottomView,mRightBottomView;
    private View mBottomView;
    /**
     * Set when the passed goods already carries a goods id, and again after a successful add. It
     * chooses add or update in save, the bottom-bar labels, and whether sections such as stock,
     * reminder defaults and rebates load existing values.
     */
    private boolean isModify; // 是否是修改商品
    /**
     * Server paths of the goods images. isCheck requires at least one and joins them with commas
     * into the bean's photos field; removal in the image view deletes the matching path by value.
     */
    private List<String> mPhotos;
    private TextView mStoreTextView,mStoreTextViewIm ,mGoodsNameIm;
    private TextView mTypeView,mTypeViewIm;
    private TextView mFunctionTypeViewIm,mPhotoTextViewIm;
    private TextView mFunctionTypeView;
    private EditText mGoodsName;
    private ImageView mAddImageView,mVideoPlayerView;
    private EditText mDescriptionEditText;
    private TextView mDescriptionTextView;
    private TextView mSpecificationsLeftTextView; // 单位左边的数字
    private TextView mSpecificationsLeftCompanyTextView; // 单位
    private TextView mSpecificationsRightTextView;  //换算单位的数字
    private TextView mSpecificationsRightCompanyTextView; // 单位
    private LinearLayout mSpecificationsLeftLayout,mSpecificationsRightLayout;
    private LinearLayout mVideoView;
    private View mServLine;
    private HeadImageManagerView mPhotoManagerView;
    private TextView mPurchaseEditText,mGoodsUnitprice;
    private TextView mManualCommissionPerTextView,mCommissionPerTextView;
    private TextView mManualCommissionAmountTextView,mCommissionAmountTextView;
    private TextView mCostUnitView;
    private TextView mPriceUnitView;
    private TextView mStockSizeUnitView;
    private TextView mSafeStockUnitView,mSafeStockUnitViewIm;
    private RelativeLayout mCommissionPerLayout,mManualCommissionPerLayout;
    private LinearLayout mCommissionAmountLayout,mManualCommissionAmountLayout;
    private LinearLayout mTotalCostLayout;
    private TextView mTotalCostTextView,mPurchaseTextIm;
    private View mTotalCostLineView;
    private LinearLayout mCostItemLinearLayout;
    private LinearLayout mCostLinearLayout;
    private View mCostLineView;
    private TextView mCommissionStarTextView;
    private TextView mManualCommissionStarTextView,mGoodsUnitpriceIm;
    private TextView mManualCommissionHineTextView;
    private TextView mCommissionHineTextView;
    private LinearLayout mManualCommissionLayout,mCommissionLayout;
    private View mCommisionLine;
    private LinearLayout mHintServiceTimeLayout, mVisitTimeLayout;
    private TextView mHintServiceTimeView,mVisitTimeView;
    private TextView mServiceTimesView;
    private FlowRadioItemView mCoinFlowRadioView;
    private FrameLayout mVideoPlayerLayout;
    private EditText mStockEditView;
    private EditText mProducerName;
    private CommonSwitch mEnableCommonSwitch;
    private EditText mProfileEditText;
    private PlayVoiceView mProfileVoiceView;
    /**
     * Zero means no category was picked on this screen, and isCheck then leaves the bean's
     * existing type id untouched.
     */
    private int typeId =0 ;// 商品分类的ID
    /**
     * Cache of categories filled by queryGoodsType; while it is empty, tapping the category row
     * queries again and opens the picker from that result.
     */
    private List<GoodsTypeBean> mTypeBeans;
    private EditText mBarCodeView;
    private TextView mGoodCangKu;
    private View mMianView;
    private EditText mSafeStockEditView;
    /**
     * Store id in use. It starts from the "sid" argument, is replaced by the goods' sid when
     * editing, by the store bean in setStoreView, and by the store picker; it keys the producer
     * history and is stamped on rebates and service items at save.
     */
    private String mSid;
    /**
     * The one selection dialog kept for category and unit choices; each builder dismisses the
     * previous one before creating a new one, so at most one of these is open.
     */
    private Dialog mDialog;
    /**
     * Reminder settings sent with the goods. setHintServiceTime builds or loads it and the
     * clickable spans edit it in place; isCheck attaches it as is, so it stays null when the
     * service count never goes above zero.
     */
    private gcRemindSet mRemindSetBean;
    /**
     * Becomes true once any duty is tapped in a duty dialog and is never reset, so a later duty
     * dialog confirms with the previously tapped mDutyBean even if nothing new was tapped.
     */
    private boolean choiced;
    private EnterpriseDutyBean mDutyBean;
    /**
     * Duties loaded asynchronously by selectDuty; it stays null until that request returns, and is
     * used to turn a stored duty id into a name and to list choices in the duty dialog.
     */
    private List<EnterpriseDutyBean> mEnterpriseDutyBeans;
    /**
     * Cleared only when editing and the rebate lookup returned neither rows nor success.
     */
    private boolean isUpdateConsumerBebate =true;
    /**
     * Service-item links for this goods, either loaded for an existing goods or rebuilt from the
     * picker; insertGoodsFuntionDetails stamps them with goods, store and company ids and sends
     * them after save.
     */
    private List<GoodsFunctionDetailsBean> mFunctionDetailsBeans;
    /**
     * Rebate per customer level, keyed by level id. Keys come from the level list or from stored
     * rows; each edit in a level row replaces the entry for that id.
     */
    private Map<String, ConsumerRebateBean> reBateMap = new HashMap<>();
    /**
     * Rebates for individually picked customers, in display order; a row's position in
     * mSpecialConsumerLayout equals its index here, which the delete handler relies on.
     */
    private List<ConsumerRebateBean> specialMap = new ArrayList<>();
    /**
     * Set when an existing goods has no stored rebate rows, so submitConsumerRebate adds new rows
     * instead of updating missing ones.
     */
    private boolean isInsertConsumerBebate;
    /**
     * Request codes for screens started for a result; onActivityResult branches on them and treats
     * any other code as an image or video pick.
     */
    private static final int CHOICE_CONSUMER = 1002;
    private static final int CHOICE_GOODS_OR_CARDLTEM = 1000;
    private static final int CHOICE_STORE = 1001;
    private static final int CHOICE_CANGKU = 1003;
    private static final int CHOICE_GOODS_FUNCTION = 1004;
    private View mStockView;
    private View mSafeStockView;
    private View mCustomerDiscountLineView;
    private LinearLayout mCustomerDiscountLinearLayout;
    private LinearLayout mGoodConsumerLeverLayout;
    private LinearLayout mSpecialConsumerLayout;
    private TextView mAddSpecialConsumer;
    /**
     * Unit names from a resource array, read when the fragment object is created. Index 0 is the
     * default main unit and index 5 the default conversion unit used in setSpecifications.
     */
    private String[] mCompanyStrings = ResourceUtil.getStringArrayById(R.array.goods_unit);
    private View mEnableLayout;
    /**
     * Goods id used for the follow-up rebate and service-item requests; taken from the passed
     * goods, or from the add result in save.
     */
    private String goodsId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept because every findViewById and the padding in initContentView
        // go through it.
        mMianView = inflater.inflate(R.layout.wc_redbag_goods_edit_layout,container,false);
        return mMianView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Returns before any view or data is set up when BaseApplication.getInstance().isFirstLaunch() is true.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        // Order matters: initContentView fills all view fields, initData then sets mGoodsBean and
        // mSid, and initView reads both.
        initContentView();
        initData();
        initView();
        // Pan mode moves the window above the keyboard instead of resizing it, so the padded
        // layout and custom bottom bar keep their size while a field is edited.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    private void initContentView() {
        getTopBar().setTopBarTitle(R.string.add_redbag_goods);
        findViewByID();

        // Top and bottom padding equal to the bar heights keeps the form from sitting under the
        // top bar and the custom bottom bar.
        mMianView.setPadding(0, getTopBarHeight(), 0, getBottomBarHeight());
    }
    /**
     * Assigns every view field from mMianView; all later setters assume these are non-null, so any
     * new view field must be looked up here before initView runs.
     */
    private void findViewByID() {
        // 门店名称
        mStoreTextView = (TextView) mMianView.findViewById(R.id.store_name);
        mStoreTextViewIm = (TextView) mMianView.findViewById(R.id.store_star_im);
        // 商品名称
        mGoodsNameIm = (TextView) mMianView.findViewById(R.id.goods_star_im);
        mGoodsName = (EditText) mMianView.findViewById(R.id.goods_name);
        mAddImageView = (ImageView) mMianView.findViewById(R.id.add_goods);
        // 商品描述
        mDescriptionEditText = (EditText) mMianView.findViewById(R.id.description_edit);
        mDescriptionTextView = (TextView) mMianView.findViewById(R.id.description_textview);
        // 商品规格1
        mSpecificationsLeftTextView = (TextView) mMianView.findViewById(R.id.specifications_left_text);
        mSpecificationsLeftLayout = (LinearLayout) mMianView.findViewById(R.id.specifications_left_layout);
        mSpecificationsLeftCompanyTextView = (TextView) mMianView.findViewById(R.id.specifications_left_company);
        // 商品规格2
        mSpecificationsRightTextView = (TextView) mMianView.findViewById(R.id.specifications_right_text);
        mSpecificationsRightLayout = (LinearLayout) mMianView.findViewById(R.id.specifications_right_layout);
        mSpecificationsRightCompanyTextView = (TextView) mMianView.findViewById(R.id.specifications_right_company);
        // 视频
        mVideoView = (LinearLayout) mMianView.findViewById(R.id.video_layout);
        mVideoPlayerView = (ImageView) mMianView.findViewById(R.id.video_player_view);
        mVideoPlayerLayout = (FrameLayout) mMianView.findViewById(R.id.video_palyer_layout);
        // 商品图片
        mPhotoTextViewIm = (TextView) mMianView.findViewById(R.id.picture_star);
        mPhotoManagerView = (HeadImageManagerView) mMianView.findViewById(R.id.picture_views);
        // 服务项目
        mFunctionTypeView = (TextView) mMianView.findViewById(R.id.function_type);
        mFunctionTypeViewIm = (TextView) mMianView.findViewById(R.id.function_type_im);
        // 商品分类
        mTypeView = (TextView) mMianView.findViewById(R.id.type_name);
        mTypeViewIm = (TextView) mMianView.findViewById(R.id.type_star_im);
        // 成本
        mPurchaseTextIm = (TextView) mMianView.findViewById(R.id.cost_title);
        mCostItemLinearLayout = (LinearLayout) mMianView.findViewById(R.id.ga_company_select);
        mCostLinearLayout = (LinearLayout) mMianView.findViewById(R.id.cost_layout);
        mCostLineView = mMianView.findViewById(R.id.cost_line);
        // 售价
        mGoodsUnitprice = (TextView) mMianView.findViewById(R.id.add_goods_unitprice);
        mGoodsUnitpriceIm = (TextView) mMianView.findViewById(R.id.price_title);
        // 销售提成
        mCommissionStarTextView = (TextView) mMianView.findViewById(R.id.sales_commission_star);
        mCommissionHineTextView = (TextView) mMianView.findViewById(R.id.sales_comission_hint);
        mCommissionLayout = (LinearLayout) mMianView.findViewById(R.id.sales_commission_layout);
        mCommisionLine = mMianView.findViewById(R.id.commision_line);
        mCommissionPerTextView = (TextView) mMianView.findViewById(R.id.sales_comission_percent);
        mCommissionPerLayout = (RelativeLayout) mMianView.findViewById(R.id.sales_comission_percent_layout);
        mCommissionAmountTextView = (TextView) mMianView.findViewById(R.id.sales_comission_amount);
        mCommissionAmountLayout = (LinearLayout) mMianView.findViewById(R.id.sales_comission_amount_layout);

        // 手工提成
        mManualCommissionStarTextView = (TextView) mMianView.findViewById(R.id.manual_commission_star);
        mManualCommissionHineTextView = (TextView) mMianView.findViewById(R.id.manual_comission_hint);
        mManualCommissionLayout = (LinearLayout) mMianView.findViewById(R.id.manual_commission_layout);
        mManualCommissionPerTextView = (TextView) mMianView.findViewById(R.id.manual_comission_percent);
        mManualCommissionPerLayout = (RelativeLayout) mMianView.findViewById(R.id.manual_comission_percent_layout);
        mManualCommissionAmountTextView = (TextView) mMianView.findViewById(R.id.manual_comission_amount);
        mManualCommissionAmountLayout = (LinearLayout) mMianView.findViewById(R.id.manual_comission_amount_layout);
        // 商品成本
        mTotalCostLayout = (LinearLayout) mMianView.findViewById(R.id.goods_totalcost_layout);
        mTotalCostLineView = mMianView.findViewById(R.id.total_cost_line);
        mTotalCostTextView = (TextView) mMianView.findViewById(R.id.goods_totalcost_text);

        // 服务时间
        mServiceTimesView = (TextView) mMianView.findViewById(R.id.service_times);
        mHintServiceTimeLayout = (LinearLayout) mMianView.findViewById(R.id.need_sever_time_hint);
        mHintServiceTimeView = (TextView) mMianView.findViewById(R.id.need_sever_time_tv);
        mVisitTimeLayout = (LinearLayout) mMianView.findViewById(R.id.need_visit_time_hint);
        mVisitTimeView = (TextView) mMianView.findViewById(R.id.need_visit_time_tv);
        mServLine = mMianView.findViewById(R.id.hint_sever_line);
        // 可返回价值
        mCoinFlowRadioView = (FlowRadioItemView) mMianView.findViewById(R.id.worth_gold_coin_type);
        // 生产厂家
        mProducerName = (EditText) mMianView.findViewById(R.id.add_producer);
        // 单位
        mCostUnitView = (TextView) mMianView.findViewById(R.id.ga_purchaseprice_company);
        mPriceUnitView = (TextView) mMianView.findViewById(R.id.add_goods_unitprice_type);
        mStockSizeUnitView = (TextView) mMianView.findViewById(R.id.ga_size_company);
        mSafeStockUnitView = (TextView) mMianView.findViewById(R.id.safe_stock_number_unit);
        mSafeStockUnitViewIm = (TextView) mMianView.findViewById(R.id.safe_stock_number_star_im);
        // 条形码
        mBarCodeView = (EditText) mMianView.findViewById(R.id.bar_code_view);
        // 商品库存
        mStockEditView = (EditText) mMianView.findViewById(R.id.stock_number_editview);
        // 安全库存
        mSafeStockEditView = (EditText) mMianView.findViewById(R.id.safe_stock_number_editview);
        // 商品简介
        mProfileEditText = (EditText) mMianView.findViewById(R.id.introduce_edit);
        mProfileVoiceView = (PlayVoiceView) mMianView.findViewById(R.id.introduce_voice);
        mGoodCangKu = (TextView) mMianView.findViewById(R.id.cangku_add);
        // 禁用启用开关
        mEnableCommonSwitch = (CommonSwitch) mMianView.findViewById(R.id.carditem_enable_button);
        mEnableLayout = mMianView.findViewById(R.id.carditem_enable_layout);
        // 安全库存
        mSafeStockView = mMianView.findViewById(R.id.safe_stock_number_layout);
        mStockView = mMianView.findViewById(R.id.stock_number_layout);
        // 消费折扣
        mCustomerDiscountLinearLayout = (LinearLayout) mMianView.findViewById(R.id.customer_set_discount_layout);
        mCustomerDiscountLineView = mMianView.findViewById(R.id.discount_line);
        mGoodConsumerLeverLayout = (LinearLayout) mMianView.findViewById(R.id.consumer_lever_layout);
        mSpecialConsumerLayout = (LinearLayout) mMianView.findViewById(R.id.consumer_special_layout);
        mAddSpecialConsumer = (TextView) mMianView.findViewById(R.id.add_special);

        // Despite its name this is a TextView; tapping it opens the price dialog in
        // setPurchaseView, and isCheck sets its error when the purchase price is missing.
        mPurchaseEditText = (TextView) mMianView.findViewById(R.id.purchase_price_textview);
    }

    private void initData() {
        // getArguments must be non-null here, since the bundle is read without a check.
        Bundle bundle =getArguments();
        mCompanyBean = PersonInfoManager.getInstance().getCompanyBean();
        mGoodsBean = (GoodsBean) bundle.getSerializable("goods_bean");
        mStoreBean = (StoreBean) bundle.getSerializable("store_bean");
        mSid = bundle.getString("sid");
        mPhotos = new ArrayList<>();
        mFunctionDetailsBeans = new ArrayList<>();
        // A passed goods with a non-empty goods id is edited; a passed goods without one only
        // prefills the form and is still saved as new, although the title switches to the modify
        // text in both cases.
        if (mGoodsBean != null) {
            if (!TextUtils.isEmpty(mGoodsBean.getGoodsid())) {
                isModify = true;
            }
            mSid = mGoodsBean.getSid();
            goodsId = mGoodsBean.getGoodsid();
            getTopBar().setTopBarTitle(R.string.modify_goods);
        } else {
            // New goods: the store id comes from the store bean, or from the "sid" argument when
            // the store bean lacks one, and is written into both beans so isCheck's store check
            // passes.
            mGoodsBean = new GoodsBean();
            if (mStoreBean != null) {
                if (TextUtils.isEmpty(mStoreBean.getSid()) && !TextUtils.isEmpty(mSid))
                    mStoreBean.setSid(mSid);
                mGoodsBean.setSid(mStoreBean.getSid());
            } else {
                // Without a store bean a bare one holding only the id is created, so in the
                // new-goods path mStoreBean is always non-null and setStoreView shows its name
                // rather than querying.
                mStoreBean = new StoreBean();
                mGoodsBean.setSid(mSid);
                mStoreBean.setSid(mSid);
            }
        }
        // Created here and filled by selectUnti each time the unit picker opens.
        mUnitBeans = new ArrayList<>();
        // The duty list is requested early because setHintServiceTime resolves duty names from it;
        // the reply is asynchronous, so that method still falls back to a default name if it runs
        // first.
        selectDuty();
    }
    private void initView() {
        // Each setter reads mGoodsBean; calling initView again, as onActivityResult does after a
        // template pick, repaints from the new bean and attaches listeners and issues queries
        // again.
        setStoreView();
        setGoodsNameView();
        setSpecifications();
        setDescription();
        setVideoView();
        setGoodsPicturesView();
        setFunctionTypeView();
        setTypeView();
        setPurchaseView();
        // setGoodsSalePriceView writes the default unit into an empty bean unit, so setStockView
        // and setSafeStockView, which run later, show it; the earlier specification and cost
        // setters fall back to the same default by themselves.
        setGoodsSalePriceView();
        setCommissionView();
        setManualCommissionView();
        setTotalCostView();
        setServiceTimeView();
        setCoinView();
        setRebateView();
        setProducerView();
        setStockView();
        setSafeStockView();
        setProfileView();

        setGoodsOpenView();
        setBarCodeView();
        setWareHouseView();
        // Runs last so the bar labels reflect isModify as settled by initData.
        initBottomView();
    }

    private void initBottomView() {
        mBottomView = getActivity().getLayoutInflater().inflate(R.layout.wc_bottom_button_layout, null);
        mLeftBottomView = (Button) mBottomView.findViewById(R.id.bottom_left_btn);
        mRightBottomView = (Button) mBottomView.findViewById(R.id.bottom_right_btn);
        // Edit mode shows cancel and done; new goods relabel the pair as done and done-and-add.
        mRightBottomView.setText(R.string.done);
        mLeftBottomView.setText(R.string.cancel);
        if (!isModify) {
            mLeftBottomView.setText(R.string.done);
            mRightBottomView.setText(R.string.done_and_add);
        }
        // New goods: save and close. Edit mode: close without saving.
        mLeftBottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isModify)
                    save(false);
                else
                    getActivity().finish();
            }
        });
        // New goods: save and open another add screen. Edit mode: save and close.
        mRightBottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isModify)
                    save(true);
                else
                    save(false);
            }
        });
        getBottomBar().setBottomBarStyle(BottomBar.BottomBarStyle.BOTTOM_BAR_CUSTOM_STYLE);
        getBottomBar().setBottomBarCustomView(mBottomView);
        getBottomBar().show();
    }
    /**
     * Sends the goods to the server; isNeedAddMore opens a fresh add screen after a successful
     * add. Nothing is sent when isCheck fails.
     */
    protected void save(final boolean isNeedAddMore) {
        // isCheck both validates and copies view text into mGoodsBean, so it must run before the
        // bean is sent.
        if (!isCheck())
            return;
        if (!isModify) {
            mGoodsBean.setCid(mCompanyBean.getCid());
            addHttpHandler(IInOutStockImpl.getInstance(getActivity()).addRedBagGoods(mCompanyBean.getCid(), mGoodsBean,   true, new IInOutStockImpl.IGoodsLisenter() {
                @Override
                public void getResult(GoodsBean bean) {
                    // A null bean from the add call is the failure case and only shows a toast;
                    // the screen stays open.
                    if (bean != null) {
                        String goodId = bean.getGoodsid();
                        // The new id is stored before the follow-up calls because both rebates and
                        // service items need it.
                        goodsId = goodId;
                        mGoodsBean.setGoodsid(goodId);
                        // isSync true makes submitConsumerRebate add rows; these follow-up
                        // requests are not awaited, and the activity finishes right after, so
                        // their failure only shows a toast.
                        submitConsumerRebate(goodId, true);
                        insertGoodsFuntionDetails(goodId, true);
                        isModify = true;
                        // Posts two event codes for other screens listening on EventBus; the
                        // update path posts the first plus a different code carrying the goods id.
                        EventBus.getDefault().post(new EventBusBean(1000));
                        EventBus.getDefault().post(new EventBusBean(1013));
                        // The next add screen is started before finish so the user lands on it
                        // instead of the previous screen.
                        if (isNeedAddMore) {
                            NavigateUtil.startRedBagGoodsAddActivity(getActivity(), mStoreBean);
                        }
                        getActivity().finish();
                    } else {
                        showToast(R.string.add_failure, false);
                    }
                }
            }));
        } else {
            mGoodsBean.setCid(mCompanyBean.getCid());
            // Update path: uses the goodsId field for the follow-up calls, and isSync false lets
            // submitConsumerRebate choose update unless no rows existed.
            addHttpHandler(IInOutStockImpl.getInstance(getActivity()).updateRedBagGoods(mCompanyBean.getCid(), mGoodsBean, true, new IInOutStockImpl.IOkOrFailureLisenter() {
                @Override
                public void getResult(boolean success) {
                    if (success) {
                        submitConsumerRebate(goodsId, false);
                        insertGoodsFuntionDetails(goodsId, false);
                        EventBus.getDefault().post(new EventBusBean(1000));
                        // This event carries the goods id as its object so listeners can tell
                        // which goods changed.
                        EventBusBean modify = new EventBusBean(1012);
                        modify.setObject(mGoodsBean.getGoodsid());
                        EventBus.getDefault().post(modify);
                        getActivity().finish();
                    } else {
                        showToast(R.string.update_failure, false);
                    }
                }
            }));
        }
    }
    /**
     * Sends the current service-item links for the saved goods; an empty list is still sent.
     */
    private void insertGoodsFuntionDetails(final String goodsId, boolean isSync) {
        // Each link is stamped in place with the current store, goods and company ids, so links
        // picked before a store change carry the new store.
        for (GoodsFunctionDetailsBean fucnDetails :mFunctionDetailsBeans) {
            fucnDetails.setSid(mSid);
            fucnDetails.setGoodsid(goodsId);
            fucnDetails.setCid(mCompanyBean.getCid());
        }
        IInOutStockImpl.getInstance(getActivity()).insertGoodFunctiondetails(mFunctionDetailsBeans, true, new IInOutStockImpl.IOkOrFailureLisenter() {
            @Override
            public void getResult(boolean success) {
                 if (!success) {
                    showToast(R.string.functiontype_insert_failure, false);
                }
            }
        });
    }
    private void submitConsumerRebate(String goodsId, boolean isSync) {
        // Collects level rebates from reBateMap and then per-customer rebates from specialMap into
        // one list, stamping goods and store ids into the held beans themselves.
        List<ConsumerRebateBean> list = new ArrayList<>();
        for (String in : reBateMap.keySet()) {
            ConsumerRebateBean consumerRebateBean = reBateMap.get(in);
            consumerRebateBean.setGoodsid(goodsId);
            consumerRebateBean.setSid(mSid);
            list.add(consumerRebateBean);
        }
        for (ConsumerRebateBean consumerRebateBean1 : specialMap) {
            consumerRebateBean1.setGoodsid(goodsId);
            consumerRebateBean1.setSid(mSid);
            list.add(consumerRebateBean1);
        }
        // Add when the goods is new or when the edit found no stored rows; otherwise update.
        // Example: editing a goods whose rebate lookup succeeded with no rows sets
        // isInsertConsumerBebate, so this adds.
        if (isSync || isInsertConsumerBebate) {
            addHttpHandler(IInOutStockImpl.getInstance(getActivity()).addConsumerRebate(list, true, new IInOutStockImpl.IOkOrFailureLisenter() {
                @Override
                public void getResult(boolean success) {
                    if (!success) {
                        showToast(R.string.consumer_discount_insert_failure, false);
                    }
                }
            }));
        } else {
            IInOutStockImpl.getInstance(getActivity()).updateConsumerRebate(list, true, new IInOutStockImpl.IOkOrFailureLisenter() {
                @Override
                public void getResult(boolean success) {
                    if (!success) {
                        showToast(R.string.consumer_discount_update_failure, false);
                    }
                }
            });
        }
    }



    /**
     * Returns false at the first failing check, after a toast and usually a field error; checks
     * run in order store, name, sale price, photos, then purchase price. Only after all pass are
     * view values copied into mGoodsBean.
     */
    protected boolean isCheck() {
        if (TextUtils.isEmpty(mGoodsBean.getSid())) {
            showToast(R.string.choice_store_hint, false);
            return false;
        }
        if (TextUtils.isEmpty(mGoodsName.getText().toString())) {
            showToast(R.string.please_input_goods_name, false);
            mGoodsName.setError(ResourceUtil.getStringById(R.string.please_input_goods_name));
            return false;
        }
        // The sale price is read from the bean, not the view, because the view holds formatted
        // currency text written by editTextDialogs.
        if (TextUtils.isEmpty(mGoodsBean.getUnitprice())) {
            showToast(R.string.please_input_goods_sale_price, false);
            mGoodsUnitprice.setError(ResourceUtil.getStringById(R.string.input_empty));
            return false;
        }
        if (mPhotos.size() <= 0) {
            showToast(R.string.choice_one_photos_hint, false);
            return false;
        }
        // The purchase price is required only when AuthorityManager returns a bean for 307,
        // matching when setPurchaseView shows that row.
        if (AuthorityManager.getInstance().getMyAuthorityBean(307)!=null) {
            if (TextUtils.isEmpty(mGoodsBean.getPurchaseprice())) {
                showToast(R.string.please_input_goods_in_price, false);
                mPurchaseEditText.setError(ResourceUtil.getStringById(R.string.input_empty));
                return false;
            } else if (Float.valueOf(mGoodsBean.getPurchaseprice())<0) {
                mPurchaseEditText.setError(ResourceUtil.getStringById(R.string.input_err1));
                return false;
            }
        }
        mGoodsBean.setSid(mSid);
        mGoodsBean.setClassName("Goods");
        String goodsName = mGoodsName.getText().toString();
        mGoodsBean.setName(goodsName);
        // Stored as four comma-separated parts: left number, left unit label, right number, right
        // unit label, e.g. "1,<label>,12,<label>". The labels are the formatted unit text, and
        // setSpecifications reads back parts 0, 2 and 3.
        String specifications = mSpecificationsLeftTextView.getText().toString() + "," + mSpecificationsLeftCompanyTextView.getText().toString() + "," + mSpecificationsRightTextView.getText().toString() + "," + mSpecificationsRightCompanyTextView.getText().toString();
        mGoodsBean.setSpecifications(specifications);
        String unitPrice = mGoodsBean.getUnitprice();
        mGoodsBean.setUnitprice(unitPrice);
        String purchaseprice = mGoodsBean.getPurchaseprice();
        mGoodsBean.setPurchaseprice(purchaseprice);
        // Only a category picked on this screen replaces the type id; the label text is always
        // copied below.
        if (typeId != 0)
            mGoodsBean.setTypeid(typeId);
        mGoodsBean.setTypename(mTypeView.getText().toString());
        // Commission values come from the labels, which the commission setters keep formatted with
        // NumberUtil.
        String commissions = mCommissionAmountTextView.getText().toString();
        mGoodsBean.setCommissions(commissions);
        String commissionscale = mCommissionPerTextView.getText().toString();
        mGoodsBean.setCommissionscale(commissionscale);
        // 手工提成
        String hcommissions = mManualCommissionAmountTextView.getText().toString();
        mGoodsBean.setHcommissions(hcommissions);
        String hcommissionscale = mManualCommissionPerTextView.getText().toString();
        mGoodsBean.setHcommissionscale(hcommissionscale);
        // 厂家
        String producer = mProducerName.getText().toString();
        mGoodsBean.setProducer(producer);

        // Only new goods get an identifier, the current time in milliseconds as text.
        if (!isModify) {
            String identifier = String.valueOf(System.currentTimeMillis());
            mGoodsBean.setIdentifier(identifier);
        }
        String remark = mDescriptionEditText.getText().toString();
        mGoodsBean.setRemark(remark);
        String description = mProfileEditText.getText().toString();
        mGoodsBean.setDescription(description);
        String photos = StringUtil.join(",", mPhotos);
        mGoodsBean.setPhotos(photos);
        String barCode = mBarCodeView.getText().toString();
        mGoodsBean.setBarcode(barCode);
        String stock = mStockEditView.getText().toString();
        // An empty stock field saves 168; text that is not an integer makes Integer.valueOf throw
        // NumberFormatException.
        if (TextUtils.isEmpty(stock))
            stock = "168";
        mGoodsBean.setStocksize(Integer.valueOf(stock));
        mGoodsBean.setEnabled(mEnableCommonSwitch.isChecked() ?"1":"0");
        String safeStock = mSafeStockEditView.getText().toString();
        // An empty safe-stock field leaves the bean's previous limit in place.
        if (!TextUtils.isEmpty(safeStock))
            mGoodsBean.setStocklesslimit(Integer.valueOf(safeStock));
        mGoodsBean.setRebate(10f);
        // May be null when the service count never went above zero.
        mGoodsBean.setGcRemindSet(mRemindSetBean);
        return true;
    }


    /**
     * Picks the first warehouse of the current store as the goods' default warehouse and shows its
     * name.
     */
    private void setWareHouseView() {
        // Skipped when no store id is known yet; the store picker in onActivityResult repeats this
        // lookup for a newly chosen store.
        if (!TextUtils.isEmpty(mSid))
            IInOutStockImpl.getInstance(getActivity()).queryAllWarehouse(null, mSid, null, false, new IInOutStockImpl.QueryAllWarehouseLisenter() {
                @Override
                public void getResult(List<WarehouseBean> list) {
                    if (list!=null&&list.size() > 0) {
                        if (mGoodsBean != null) {
                            mGoodsBean.setDeProtId(list.get(0).getDid());
                        }
                        if (mGoodCangKu != null) {
                            mGoodCangKu.setText(list.get(0).getName());
                        }
                    }
                }
            });
    }


    private void setBarCodeView() {
        if (!TextUtils.isEmpty(mGoodsBean.getBarcode()))
            mBarCodeView.setText(mGoodsBean.getBarcode());
    }
    /**
     * 门店名称
     */

    private void setStoreView() {
        // Required-field label: an HTML font tag colors the leading asterisk, and Html.fromHtml
        // turns it into styled text. The same pattern marks the other required fields.
        String storeName = "<font color='" + Color.parseColor("#FFFF3824") + "'>*</font>"+ResourceUtil.getStringById(R.string.store_star);
        mStoreTextViewIm.setText(Html.fromHtml(storeName));
        // A known store supplies the name and becomes the source of mSid; otherwise the store is
        // queried by mSid.
        if (mStoreBean!=null) {
            mStoreTextView.setText(mStoreBean.getName());
            mSid = mStoreBean.getSid();
        } else
            queryStore();
    }

    /**
     * 商品名称
     */

    private void setGoodsNameView() {
        String goodsName = "<font color='" + Color.parseColor("#FFFF3824") + "'>*</font>"+ResourceUtil.getStringById(R.string.goods_is_name);
        mGoodsNameIm.setText(Html.fromHtml(goodsName));
        if (!TextUtils.isEmpty(mGoodsBean.getName())) {
            mGoodsName.setText(mGoodsBean.getName());
        }
        // In edit mode the template picker is hidden, since picking a template replaces mGoodsBean
        // with a fresh bean.
        if (isModify) {
            ViewUtil.hide(mAddImageView);
        }
        mAddImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the goods or card-item picker; the choice returns through onActivityResult
                // with CHOICE_GOODS_OR_CARDLTEM, and mStoreBean must be non-null here.
                NavigateUtil.startStoreProductFragmentActivity(getActivity(), mSid, mStoreBean.getName(), mStoreBean.getCid(),true, 0,CHOICE_GOODS_OR_CARDLTEM);
            }
        });
    }

    /**
     * 商品描述
     */
    private void setDescription() {
        if (!TextUtils.isEmpty(mGoodsBean.getRemark())) {
            mDescriptionEditText.setText(mGoodsBean.getRemark());
        }
        // The keyboard request is posted 500 ms later so it runs after this setup pass, once the
        // field is attached and laid out.
        mDescriptionEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewUtil.showInputMethod(getActivity(),mDescriptionEditText);
            }
        },500);
    }

    /**
     * 商品规格
     */
    private void setSpecifications() {
        // Only edit mode parses stored specifications; new goods start from the defaults below.
        if (isModify) {
            // Parses only when a comma exists past the first character and the first comma is not
            // the last character. Example: "1,<label>,12,<label>" gives left number 1, right
            // number 12 and the right label; it expects the four parts isCheck writes.
            if (!TextUtils.isEmpty(mGoodsBean.getSpecifications()) && mGoodsBean.getSpecifications().indexOf(",") > 0 && mGoodsBean.getSpecifications().indexOf(",") != mGoodsBean.getSpecifications().length() - 1) {
                String[] spec = mGoodsBean.getSpecifications().split(",");
                mSpecificationsLeftTextView.setText(spec[0]);
                mSpecificationsRightTextView.setText(spec[2]);
                mSpecificationsRightCompanyTextView.setText(spec[3]);
            }
        }
        // The left unit label follows the bean's unit, or the first unit in the resource array
        // when the bean has none.
        if (!TextUtils.isEmpty(mGoodsBean.getUnit())) {
            String unit = mGoodsBean.getUnit();
            String unitString = ResourceUtil.getStringById(R.string.unit_hint_s,unit);
            mSpecificationsLeftCompanyTextView.setText(unitString);
        }else {
            String defaultUnit = mCompanyStrings[0];
            String unitString = ResourceUtil.getStringById(R.string.unit_hint_s,defaultUnit);
            mSpecificationsLeftCompanyTextView.setText(unitString);
        }
        // The conversion unit defaults to the sixth array entry only when nothing was parsed.
        if (TextUtils.isEmpty(mSpecificationsRightCompanyTextView.getText().toString())) {
            String defaultUnit = mCompanyStrings[5];
            String unitString = ResourceUtil.getStringById(R.string.unit_hint_s,defaultUnit);
            mSpecificationsRightCompanyTextView.setText(unitString);
        }
        // Both quantities default to 1, so an untouched form saves specifications like
        // "1,<label>,1,<label>".
        if (TextUtils.isEmpty(mSpecificationsLeftTextView.getText().toString())) {
            mSpecificationsLeftTextView.setText("1");
        }
        if (TextUtils.isEmpty(mSpecificationsRightTextView.getText().toString())) {
            mSpecificationsRightTextView.setText("1");
        }
        // Tapping a unit opens the unit picker with index 0 for the main unit or 1 for the
        // conversion unit; tapping a number opens the numeric dialog with type 2 or 3.
        mSpecificationsLeftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectUnti(0);
            }
        });
        mSpecificationsRightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectUnti(1);
            }
        });
        mSpecificationsLeftTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editTextDialogs(mSpecificationsLeftTextView, 2);
            }
        });
        mSpecificationsRightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editTextDialogs(mSpecificationsRightTextView, 3);
            }
        });
    }

    private void setVideoView() {
        // The video field holds "videoUrl;thumbnailUrl" as written by the upload in
        // onActivityResult; the player is shown only when the field contains an http or https
        // address.
        String vedio = mGoodsBean.getVedio();
        if (!TextUtils.isEmpty(vedio) && (vedio.contains("http://") || vedio.contains("https://"))) {
            String[] vedioArray = vedio.split(";");
            if (vedioArray != null && vedioArray.length > 0) {
                ViewUtil.show(mVideoPlayerLayout);
                ViewUtil.hide(mVideoView);
            }
            // A second part is the thumbnail, loaded into the player image with xUtils.
            if (vedioArray != null && vedioArray.length > 1) {
                String image = vedioArray[1];
                x.image().bind(mVideoPlayerView, image);
                ViewUtil.show(mVideoPlayerLayout);
                ViewUtil.hide(mVideoView);
            }
        } else {
            // Without a usable address the add-video button is shown instead.
            ViewUtil.show(mVideoView);
        }
        mVideoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChoiceImageUtil.getInstance().takeVideo(getActivity());
            }
        });
        // Reads the bean again at click time so a video replaced after setup plays; the first part
        // is opened with any app that handles video.
        mVideoPlayerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String vedio = mGoodsBean.getVedio();
                if (!TextUtils.isEmpty(vedio) && (vedio.contains("http://") || vedio.contains("https://"))) {
                    String[] vedioArray = vedio.split(";");
                    if (vedioArray != null && vedioArray.length > 0) {
                        String videoUrl = vedioArray[0];
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Uri url = Uri.parse(videoUrl);
                        intent.setDataAndType(url, "video/*");
                        startActivity(intent);
                    }
                }
            }
        });
        // Long press offers replace or delete for the video through showPopUpMenu.
        mVideoPlayerLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showPopUpMenu(v, false);
                return false;
            }
        });
    }

    /**
     * Shared replace and delete menu for the video (isVoice false) and the voice profile (isVoice
     * true); item ids are the string resource ids so the handler can compare them directly.
     */
    protected void showPopUpMenu(View view, final boolean isVoice) {
        PopupMenu menu=new PopupMenu(getActivity());
        menu.setView(view);
        PopupMenu.PopupMenuListener menuListener =new PopupMenu.PopupMenuListener() {
            @Override
            public void registerMenu(Menu menu) {
                super.registerMenu(menu);
                menu.add(1, R.string.replace, 1, R.string.replace);
                menu.add(2, R.string.delete, 2, R.string.delete);
            }
            @Override
            public boolean onMenuItemSelected(MenuItem menuItem, MenuItem i) {
                int id = menuItem.getItemId();
                if (id == R.string.replace) {
                    // Replacing the voice records a new clip and stores its server path; replacing
                    // the video starts capture, whose result arrives in onActivityResult.
                    if (isVoice) {
                        MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
                        RecordVoiceUtil.StartRecord(getActivity(), memberBean.getUsername(), new RecordDiallog.RecordAudioLisenter() {
                            @Override
                            public void getServerPath(String newServerPath) {
                                mGoodsBean.setSummaryvoice(newServerPath);
                                mProfileVoiceView.init(getActivity(), newServerPath);
                            }
                        });
                    } else {
                        ChoiceImageUtil.getInstance().takeVideo(getActivity());
                    }
                } else if (id == R.string.delete) {
                    // Deleting the voice stores "0", which setProfileView treats as no voice
                    // because it does not start with http; deleting the video clears the field and
                    // shows the add button again.
                    if (isVoice) {
                        mGoodsBean.setSummaryvoice("0");
                        mProfileVoiceView.init(getActivity(), null);
                    } else {
                        mGoodsBean.setVedio("");
                        ViewUtil.hide(mVideoPlayerLayout);
                        ViewUtil.show(mVideoView);
                    }
                }
                return true;
            }
        };
        menu.setPopupMenuListener(menuListener);
        menu.setOrangeTheme(false);
        menu.setArrowOrientation(MenuHelper.ArrowOrientation.None);
        menu.showAsDialogNoTitle();
    }

    /**
     * Paints the manual commission row; it runs again from editTextDialogs after the sale price
     * changes, so the labels are reset before the bean values are applied.
     */
    private void setManualCommissionView() {
        String manualCommissionSutr = ResourceUtil.getStringById(R.string.manual_commission);
        mManualCommissionStarTextView.setText(Html.fromHtml(manualCommissionSutr));
        // The row is hidden when AuthorityManager returns no bean for 313; the same check hides
        // the sales commission row.
        if (AuthorityManager.getInstance().getMyAuthorityBean(313) == null) {
            ViewUtil.hide(mManualCommissionLayout);
        }
        // Labels reset to 0 first, so a bean without manual commission values shows 0 instead of
        // stale text from a previous run.
        mManualCommissionPerTextView.setText("0");
        mManualCommissionPerTextView.setTextColor(ResourceUtil.getColorById(R.color.font_color_M));
        mManualCommissionAmountTextView.setText("0");
        mManualCommissionAmountTextView.setTextColor(ResourceUtil.getColorById(R.color.font_color_M));

        mManualCommissionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The percent and amount conversion divides by the sale price, so the dialog opens
                // only when a non-zero price is set.
                if (!TextUtils.isEmpty(mGoodsBean.getUnitprice())&& Float.valueOf(mGoodsBean.getUnitprice())!=0) {
                    editManulDialogs(mManualCommissionPerTextView, mManualCommissionAmountTextView);
                } else {
                    showToast(R.string.please_input_goods_sale_price, false);
                    mGoodsUnitprice.setError(ResourceUtil.getStringById(R.string.please_input_goods_sale_price));
                }
            }
        });
        // Stored values override the zero defaults, formatted through NumberUtil.
        if (!TextUtils.isEmpty(mGoodsBean.getHcommissions()))
            mManualCommissionAmountTextView.setText(NumberUtil.numBerUnit(mGoodsBean.getHcommissions()));
        if (!TextUtils.isEmpty(mGoodsBean.getHcommissionscale())) {
            mManualCommissionPerTextView.setText(NumberUtil.numBerUnit(mGoodsBean.getHcommissionscale()));
        }
    }

    /**
     * Sets up the image grid: camera and gallery buttons, removal, preview, and the initial images
     * from the bean.
     */
    private void setGoodsPicturesView() {
        String purchase = "<font color='" + Color.parseColor("#FFFF3824") + "'>*</font>"+ResourceUtil.getStringById(R.string.picture);
        mPhotoTextViewIm.setText(Html.fromHtml(purchase));
        mPhotoManagerView.getHeadTextView().setVisibility(View.GONE);
        mPhotoManagerView.getBottomLineView().setVisibility(View.GONE);
        mPhotoManagerView.setPicktureMode(true);
        mPhotoManagerView.getMidLineView().setVisibility(View.GONE);
        mPhotoManagerView.getTakePhotoLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChoiceImageUtil.getInstance().takePhoto(getActivity());
            }
        });
        mPhotoManagerView.getTakePicktureLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChoiceImageUtil.getInstance().takePickture(getActivity());
            }
        });

        final ArrayList<ItemBean> headItems = new ArrayList<>();
        mPhotoManagerView.setHeadOnItemClickListener(new HeadImageManagerView.IHeadOnItemClickListener() {

            @Override
            public void removeItemClick(HeadImageManagerView.ImageAdapter adapter, int pos, ItemBean itemBean) {
                // Removal drops the adapter item and the first path in mPhotos equal to the item's
                // stored path.
                if (itemBean != null) {
                    adapter.remove(pos);
                    String image = (String) itemBean.object;
                    mPhotos.remove(image);
                }

            }

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Opens a full-screen preview of all photos starting at the tapped position.
                NavigateUtil.startMsgDetailImageActivity(getActivity(), mPhotos, arg2, false);
            }

            @Override
            public void addItemClick() {
                // Adding opens the image chooser; the picked file is uploaded in onActivityResult
                // and then shown through initPhotos.
                ChoiceImageUtil.getInstance().init(getActivity());
            }
        });
        // When editing or when the bean has photos, mPhotos is rebuilt from the comma list with
        // empty pieces skipped; "a.jpg,,b.jpg" gives two entries and two grid items.
        if (isModify || !TextUtils.isEmpty(mGoodsBean.getPhotos())) {
            String photos = mGoodsBean.getPhotos();
            String[] photoArray = null;
            if (!TextUtils.isEmpty(photos))
                photoArray = photos.split(",");
            mPhotos = new ArrayList<>();
            if (photoArray != null && photoArray.length > 0) {
                for (String photo : photoArray) {
                    if (!TextUtils.isEmpty(photo)) {
                        mPhotos.add(photo);
                        ItemBean item = new ItemBean();
                        item.url = photo;
                        item.object = photo;
                        headItems.add(item);
                    }
                }
            }
        }
        mPhotoManagerView.setData(headItems, 4, true);
    }

    /**
     * Shows the service items linked to the goods and opens the picker on tap; only goods that
     * already have an id query existing links.
     */
    private void setFunctionTypeView() {
        String functionType = "<font color='" + Color.parseColor("#FFFF3824") + "'>*</font>"+ResourceUtil.getStringById(R.string.function_star);
        mFunctionTypeViewIm.setText(Html.fromHtml(functionType));
        if (!TextUtils.isEmpty(mGoodsBean.getGoodsid())) {
            IInOutStockImpl.getInstance(getActivity()).selectGoodFunctiondetails(mCompanyBean.getCid(),mSid, mGoodsBean.getGoodsid(), false, new IInOutStockImpl.ISelectGoodsFunctionDetailsLisenter() {
                @Override
                public void getResult(List<GoodsFunctionDetailsBean> list) {
                    if (list != null && list.size() > 0) {
                        // Names are wrapped in 【】 and joined with commas, e.g. two items give
                        // "【A】,【B】", passed with the count into the function_hint text.
                        StringBuffer stringBuffer = new StringBuffer();
                        boolean first = true;
                        for (GoodsFunctionDetailsBean detailsBean : list) {
                            if (first) {
                                first = false;
                            } else {
                                stringBuffer.append(",");
                            }
                            String functionTypeName = "【" + detailsBean.getFunctiontypename() + "】";
                            stringBuffer.append(functionTypeName);
                        }
                        // The loaded links become the list save sends again, so an edit without
                        // opening the picker keeps them.
                        mFunctionDetailsBeans = list;
                        mFunctionTypeView.setText(ResourceUtil.getStringById(R.string.function_hint,list.size(),stringBuffer.toString()));
                        mFunctionTypeView.setTextColor(ResourceUtil.getColorById(R.color.font_color_M));
                    } else {
                        // An empty result shows a "+" in the orange color as the call to add
                        // items.
                        mFunctionTypeView.setText("+");
                        mFunctionTypeView.setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
                    }
                }
            });
        }
        mFunctionTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateUtil.startGoodsFunctionTypeActivity(getActivity(), CHOICE_GOODS_FUNCTION,mCompanyBean.getCid(),mSid);
            }
        });
    }

    /**
     * 商品分类
     */
    private void setTypeView() {
        String typeTitle = "<font color='" + Color.parseColor("#FFFF3824") + "'>*</font>"+ResourceUtil.getStringById(R.string.type_star);
        mTypeViewIm.setText(Html.fromHtml(typeTitle));
        // The cache is reset on each repaint, so a tap before the query below returns fetches
        // again with the dialog.
        mTypeBeans = new ArrayList<>();
        if (!TextUtils.isEmpty(mGoodsBean.getTypename())) {
            mTypeView.setText(mGoodsBean.getTypename());
        }
        mTypeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // An empty cache fetches and then opens the picker; otherwise the picker gets a
                // copy, because setTypeDialogView appends an "Other" entry to the list it
                // receives.
                if (mTypeBeans == null || mTypeBeans.size() == 0) {
                    queryGoodsType(true);
                } else {
                    setTypeDialogView(new ArrayList<GoodsTypeBean>(mTypeBeans));
                }
            }
        });
        // Prefetches categories without opening the picker, and in edit mode resolves the label
        // from the type id.
        queryGoodsType(false);
    }

    /**
     * Opens a single-choice dialog of category chips from the given list, which it extends with an
     * "Other" entry.
     */
    private void setTypeDialogView(final List<GoodsTypeBean> list) {

        // The "Other" entry has only a name, and a tap is recognized by comparing names with the
        // same string resource.
        GoodsTypeBean mOtherBean = new GoodsTypeBean();
        mOtherBean.setName(ResourceUtil.getStringById(R.string.other));
        list.add(mOtherBean);
        if (mDialog != null)
            mDialog.dismiss();
        mDialog = new Dialog(getActivity(), R.style.MapShowDialog);
        mDialog.setContentView(R.layout.wc_goods_add_dialog_layout);
        LinearLayout layout = (LinearLayout) mDialog.findViewById(R.id.layout);
        int screenWidth = CustomViewUtil.getScreenWidth(getActivity());
        // The dialog body is 90% of the screen width, e.g. 972 px on a 1080 px screen, anchored at
        // the bottom with an 80 margin computed by CustomViewUtil.computeDimension; the other
        // dialogs here use the same layout.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
        int bottomMargin = CustomViewUtil.computeDimension(getActivity().getApplicationContext(),80);
        params.setMargins(0, 0, 0, bottomMargin);
        layout.setLayoutParams(params);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        final FlowLayout flowLayout = (FlowLayout) mDialog.findViewById(R.id.flow_single_selection);
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
                ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        int margin = CustomViewUtil.computeDimension(mApplicationContext, 8);
        layoutParams.topMargin = margin;
        layoutParams.bottomMargin = margin;
        layoutParams.leftMargin = margin;
        layoutParams.rightMargin = margin;
        if (list == null) {
            return;
        }
        for (final GoodsTypeBean bean : list) {
            final SingleCheckView checkView =  new SingleCheckView(getActivity());
            checkView.getTitleTextView().setText(bean.getName());
            checkView.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_D));
            flowLayout.addView(checkView, layoutParams);
            checkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Single choice: every chip is unchecked and recolored before the tapped one
                    // is marked.
                    int count = flowLayout.getChildCount();
                    for (int i = 0; i < count; i++) {
                        View view1 = flowLayout.getChildAt(i);
                        if (view1 instanceof SingleCheckView) {
                            SingleCheckView cv = (SingleCheckView) view1;
                            cv.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_D));
                            cv.getCheckBoxEx().setChecked(false);
                        }
                    }
                    // "Other" opens a text dialog for a new category and leaves this picker open;
                    // a real category closes it, sets the label and records its id in typeId.
                    if (ResourceUtil.getStringById(R.string.other).equals(bean.getName())) {
                        showTypeOthersDialogView();
                    } else {
                        checkView.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_Y));
                        checkView.getCheckBoxEx().setChecked(true);
                        mDialog.dismiss();
                        mTypeView.setText(checkView.getTitleTextView().getText());
                        typeId = bean.getId();
                    }
                }
            });
        }
        mDialog.show();
    }
    /**
     * Asks for a new category name, creates it on the server and refreshes the cached category
     * list.
     */
    private void showTypeOthersDialogView() {
        final Dialog dialog = new Dialog(getActivity(), R.style.MapShowDialog);
        dialog.setContentView(R.layout.wc_goods_add_others_dialog_layout);
        TextView titleTextView = (TextView) dialog.findViewById(R.id.title);
        titleTextView.setVisibility(View.GONE);
        LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.layout);
        int screenWidth = CustomViewUtil.getScreenWidth(getActivity());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
        int bottomMargin = CustomViewUtil.computeDimension(getActivity().getApplicationContext(),80);
        params.setMargins(0, 0, 0, bottomMargin);
        layout.setLayoutParams(params);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        final EditText mEditText = (EditText) dialog.findViewById(R.id.grn_change_dialog_et);
        TextView leftBtn = (TextView) dialog.findViewById(R.id.grn_change_dialog_left);
        TextView rightBtn = (TextView) dialog.findViewById(R.id.grn_change_dialog_right);
        mEditText.setHint(ResourceUtil.getStringById(R.string.input_type));
        mEditText.setHintTextColor(ResourceUtil.getColorById(R.color.font_color_D));
        Editable etText = mEditText.getText();
        Selection.setSelection(etText, etText.length());
        leftBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        rightBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty name only shows a toast; a successful insert refreshes the cache
                // silently and closes this dialog, while a failure keeps it open.
                if (TextUtils.isEmpty(mEditText.getText().toString())) {
                    Toast.makeText(getActivity(), R.string.input_empty, Toast.LENGTH_SHORT).show();
                } else {
                    String typename = mEditText.getText().toString();
                    IInOutStockImpl.getInstance(getActivity()).insertGoodsType(mCompanyBean.getCid(), typename, false, new IInOutStockImpl.IOkOrFailureLisenter() {

                        @Override
                        public void getResult(boolean success) {
                            if (success) {
                                queryGoodsType(false);
                                dialog.dismiss();
                            } else {
                                showToast(R.string.add_failure, false);
                            }
                        }
                    });
                }
            }

        });
        // The keyboard is hidden on dismiss and shown 300 ms after the dialog appears; the other
        // input dialogs here use the same pair of listeners.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.hideInputMethod(getActivity(), mEditText);
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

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
        dialog.show();
    }

    /**
     * 进价
     */
    private void setPurchaseView() {
        String purchase = "<font color='" + Color.parseColor("#FFFF3824") + "'>*</font>"+ResourceUtil.getStringById(R.string.cost_star);
        mPurchaseTextIm.setText(Html.fromHtml(purchase));
        // The cost row is hidden when AuthorityManager returns no bean for 307, and isCheck only
        // requires the purchase price when that bean exists.
        if (AuthorityManager.getInstance().getMyAuthorityBean(307) == null) {
            ViewUtil.hide(mCostLinearLayout);
            ViewUtil.hide(mCostLineView);
        }
        // The label shows the stored price in the currency template, or 0 when none is stored; the
        // bean is changed only through the dialog.
        if (!TextUtils.isEmpty(mGoodsBean.getPurchaseprice())) {
            mPurchaseEditText.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(mGoodsBean.getPurchaseprice())));
        } else {
            mPurchaseEditText.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, "0"));
        }
        if (!TextUtils.isEmpty(mGoodsBean.getUnit())) {
            String unit = mGoodsBean.getUnit();
            String unitString = ResourceUtil.getStringById(R.string.unit_hint_s,unit);
            mCostUnitView.setText(unitString);
        }else {
            String defaultUnit = mCompanyStrings[0];
            String unitString = ResourceUtil.getStringById(R.string.unit_hint_s,defaultUnit);
            mCostUnitView.setText(unitString);
        }
        mPurchaseEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 0 makes the shared dialog store the purchase price and refresh the total
                // cost.
                editTextDialogs(mPurchaseEditText, 0);
            }
        });
    }
    /**
     * Unit choices from the last selectUnti reply; setCompanyDialogView appends its "Other" entry
     * to this same list.
     */
    private List<SingleBean> mUnitBeans;

    /**
     * Fetches the company's units each time the picker is opened; index says which unit the choice
     * will set.
     */
    private void selectUnti(final int index) {
        addHttpHandler(IInOutStockImpl.getInstance(getActivity()).selectCustom(null, null, mCompanyBean.getCid(), null, "N", false, new IInOutStockImpl.ISelectCustomLisenter() {

            @Override
            public void getResult(List<SingleBean> list) {
                // Only a non-empty reply opens the picker, so with no units nothing appears.
                if (list != null && list.size() > 0) {
                    mUnitBeans.clear();
                    mUnitBeans.addAll(list);
                    setCompanyDialogView(mUnitBeans, index);
                }
            }
        }));
    }

    /**
     * Shows unit chips plus "Other"; a real unit updates the main unit (index 0) or the conversion
     * unit (index 1).
     */
    private void setCompanyDialogView(List<SingleBean> list, final int index) {
        if (mDialog != null)
            mDialog.dismiss();
        mDialog = new Dialog(getActivity(), R.style.MapShowDialog);
        mDialog.setContentView(R.layout.wc_goods_add_dialog_layout);
        LinearLayout layout = (LinearLayout) mDialog.findViewById(R.id.layout);
        int screenWidth = CustomViewUtil.getScreenWidth(getActivity());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
        int bottomMargin = CustomViewUtil.computeDimension(getActivity().getApplicationContext(),80);
        params.setMargins(0, 0, 0, bottomMargin);
        layout.setLayoutParams(params);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        final FlowLayout flowLayout = (FlowLayout) mDialog.findViewById(R.id.flow_single_selection);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        int margin = CustomViewUtil.computeDimension(getActivity(), 8);
        layoutParams.topMargin = margin;
        layoutParams.bottomMargin = margin;
        layoutParams.leftMargin = margin;
        layoutParams.rightMargin = margin;
        if (list == null) {
            return;
        }
        // "Other" gets the list size as its id, one past the last index, and is recognized by name
        // on tap.
        SingleBean objectBean = new SingleBean();
        objectBean.setId(list.size());
        objectBean.setName(ResourceUtil.getStringById(R.string.other));
        list.add(objectBean);
        for (final SingleBean bean : list) {
            Log.d("SingleBean",bean.getName());
            final SingleCheckView checkView =  new SingleCheckView(getActivity());
            checkView.getTitleTextView().setText(bean.getName());
            checkView.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_D));
            flowLayout.addView(checkView, layoutParams);
            checkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int count = flowLayout.getChildCount();
                    for (int i = 0; i < count; i++) {
                        View view1 = flowLayout.getChildAt(i);
                        if (view1 instanceof SingleCheckView) {
                            SingleCheckView cv = (SingleCheckView) view1;
                            cv.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_D));
                            cv.getCheckBoxEx().setChecked(false);
                        }
                    }
                    if (ResourceUtil.getStringById(R.string.other).equals(bean.getName())) {
                        showCompanyOthersDialogView(index);
                    } else {
                        checkView.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_Y));
                        checkView.getCheckBoxEx().setChecked(true);
                        mDialog.dismiss();
                        String text = checkView.getTitleTextView().getText().toString();
                        String unitString = ResourceUtil.getStringById(R.string.unit_hint_s, text);
                        // The main unit is stored in the bean and shown in every unit label:
                        // specification, cost and price with the template, stock and safe stock as
                        // raw text.
                        if (index == 0) {
                            mGoodsBean.setUnit(text);
                            mSpecificationsLeftCompanyTextView.setText(unitString);
                            mCostUnitView.setText(unitString);
                            mPriceUnitView.setText(unitString);
                            mStockSizeUnitView.setText(text);
                            mSafeStockUnitView.setText(text);
                        }else if (index == 1) {
                            mSpecificationsRightCompanyTextView.setText(unitString);
                        }
                        mDialog.dismiss();
                    }
                }
            });
        }
        mDialog.show();
    }

    /**
     * Asks for a new unit name; type follows the picker index, 1 for the conversion unit and
     * anything else for the main unit.
     */
    private void showCompanyOthersDialogView(final int type) {
        if (mDialog != null)
            mDialog.dismiss();
        final Dialog dialog = new Dialog(getActivity(), R.style.MapShowDialog);
        dialog.setContentView(R.layout.wc_goods_add_others_dialog_layout);
        TextView titleTextView = (TextView) dialog.findViewById(R.id.title);
        titleTextView.setVisibility(View.GONE);
        LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.layout);
        int screenWidth = CustomViewUtil.getScreenWidth(getActivity());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
        int bottomMargin = CustomViewUtil.computeDimension(getActivity().getApplicationContext(),80);
        params.setMargins(0, 0, 0, bottomMargin);
        layout.setLayoutParams(params);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        final EditText mEditText = (EditText) dialog.findViewById(R.id.grn_change_dialog_et);
        TextView leftBtn = (TextView) dialog.findViewById(R.id.grn_change_dialog_left);
        TextView rightBtn = (TextView) dialog.findViewById(R.id.grn_change_dialog_right);
        mEditText.setHint(ResourceUtil.getStringById(R.string.input_until));
        mEditText.setHintTextColor(ResourceUtil.getColorById(R.color.font_color_D));
        Editable etText = mEditText.getText();
        Selection.setSelection(etText, etText.length());
        leftBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        rightBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty name only marks the field; otherwise insertCustom saves it and closes
                // this dialog only on success.
                if (TextUtils.isEmpty(mEditText.getText().toString())) {
                    mEditText.setError(ResourceUtil.getStringById(R.string.input_empty));
                } else {
                    String unit = mEditText.getText().toString();
                    insertCustom(unit,dialog,type);
                }
            }

        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.hideInputMethod(getActivity(), mEditText);
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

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
        dialog.show();

    }

    /**
     * 售价
     */
    private void setGoodsSalePriceView() {
        String purchase = "<font color='" + Color.parseColor("#FFFF3824") + "'>*</font>"+ResourceUtil.getStringById(R.string.price_star);
        mGoodsUnitpriceIm.setText(Html.fromHtml(purchase));
        // The label shows the price in the currency template, or 0 when none is stored.
        if (!TextUtils.isEmpty(mGoodsBean.getUnitprice())) {
            mGoodsUnitprice.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(mGoodsBean.getUnitprice())));
        } else {
            mGoodsUnitprice.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, "0"));
        }
        if (!TextUtils.isEmpty(mGoodsBean.getUnit())) {
            String unit = mGoodsBean.getUnit();
            String unitString = ResourceUtil.getStringById(R.string.unit_hint_s,unit);
            mPriceUnitView.setText(unitString);
        }else {
            // Without a unit the first array entry is also written into the bean, so the later
            // stock setters and save use it.
            String defaultUnit = mCompanyStrings[0];
            String unitString = ResourceUtil.getStringById(R.string.unit_hint_s,defaultUnit);
            mPriceUnitView.setText(unitString);
            mGoodsBean.setUnit(defaultUnit);
        }
        mGoodsUnitprice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 1 makes the shared dialog store the sale price and recompute both
                // commissions.
                editTextDialogs(mGoodsUnitprice, 1);
            }
        });
    }

    /**
     * 销售提成
     */

    private void setCommissionView() {
        String commissionSutr = "<font color='" + Color.parseColor("#FFFF3824") + "'>*</font>"+ResourceUtil.getStringById(R.string.sales_commission);
        mCommissionStarTextView.setText(Html.fromHtml(commissionSutr));
        if (AuthorityManager.getInstance().getMyAuthorityBean(313) == null) {
            ViewUtil.hide(mCommissionLayout);
            ViewUtil.hide(mCommisionLine);
        }
        mCommissionPerTextView.setText("0");
        mCommissionPerTextView.setTextColor(ResourceUtil.getColorById(R.color.font_color_M));
        mCommissionAmountTextView.setText("0");
        mCommissionAmountTextView.setTextColor(ResourceUtil.getColorById(R.color.font_color_M));
        mCommissionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the percent-first dialog only when a non-zero sale price exists, since the
                // conversion divides by it.
                if (!TextUtils.isEmpty(mGoodsBean.getUnitprice())&&Float.valueOf(mGoodsBean.getUnitprice())!=0) {
                    editTextDialogs(mCommissionPerTextView , mCommissionAmountTextView );
                } else {
                    showToast(R.string.please_input_goods_sale_price, false);
                    mGoodsUnitprice.setError(ResourceUtil.getStringById(R.string.please_input_goods_sale_price));
                }
            }
        });
        if (!TextUtils.isEmpty(mGoodsBean.getCommissions()))
            mCommissionAmountTextView.setText(NumberUtil.numBerUnit(mGoodsBean.getCommissions()));

        if (!TextUtils.isEmpty(mGoodsBean.getCommissionscale())) {
            mCommissionPerTextView.setText(NumberUtil.numBerUnit(mGoodsBean.getCommissionscale()));
        }
    }

    /**
     * Two-field dialog for the manual commission: the focused field drives the other. amount =
     * price × percent / 100 and percent = amount / price × 100; confirm stores both as entered and
     * refreshes the total cost.
     */
    public void editManulDialogs(final TextView mCommissionPerTextView, final TextView mCommissionAmountTextView) {
        // 编辑信息
        final Dialog dialog = new Dialog(getActivity(), R.style.MapShowDialog);
        dialog.setContentView(R.layout.wc_good_commission_input_dialog_layout);

        LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.layout);

        int screenWidth = CustomViewUtil.getScreenWidth(getActivity());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
        int bottomMargin = CustomViewUtil.computeDimension(getActivity().getApplicationContext(),80);
        params.setMargins(0, 0, 0, bottomMargin);
        layout.setLayoutParams(params);
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        final ExtendedEditText editText = (ExtendedEditText) dialog.findViewById(R.id.commision_per_ed);
        final ExtendedEditText editText1 = (ExtendedEditText) dialog.findViewById(R.id.commission_monery_ed);
        // The amount field starts focusable and the percent field does not; a tap on the percent
        // field makes it focusable and focuses it, which switches the conversion direction.
        editText1.setFocusable(true);
        editText1.setFocusableInTouchMode(true);
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
        editText.clearFocus();
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();
            }
        });
        // An existing non-zero percent is prefilled; otherwise a hint is shown.
        if (!TextUtils.isEmpty(mCommissionPerTextView.getText().toString())&&Float.valueOf(mCommissionPerTextView.getText().toString())!=0)
            editText.setText(mCommissionPerTextView.getText().toString());
        else {
            editText.setHint(ResourceUtil.getStringById(R.string.input_commission_per));
            editText.setHintTextColor(ResourceUtil.getColorById(R.color.font_color_D));
        }
        Editable etText = editText.getText();
        Selection.setSelection(etText, etText.length());
        Editable etText1 = editText1.getText();
        Selection.setSelection(etText1, etText1.length());

        TextView leftBtn = (TextView) dialog.findViewById(R.id.grn_change_dialog_left);
        TextView rightBtn = (TextView) dialog.findViewById(R.id.grn_change_dialog_right);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    // Gaining focus moves conversion to this field: clearTextChangedListeners is
                    // called on the other field and a watcher here rewrites the other from this
                    // value.
                    editText1.clearTextChangedListeners();
                    editText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            String  editText0 = s.toString();
                            if (TextUtils.isEmpty(mGoodsBean.getUnitprice())) {
                                showToast(R.string.please_input_goods_sale_price, false);
                                mGoodsUnitprice.setError(ResourceUtil.getStringById(R.string.input_empty));
                                return;
                            }
                            if (!TextUtils.isEmpty(editText0)&&editText0.startsWith(".")) {
                                editText.setError(ResourceUtil.getStringById(R.string.input_error));
                            }
                            float comission = 0;
                            String scale = TextUtils.isEmpty(editText0)?"0":editText0;
                            String unitprice = TextUtils.isEmpty(mGoodsBean.getUnitprice())?"0":mGoodsBean.getUnitprice();
                            // Example: price 200 and 5 percent give an amount of 10; a zero result
                            // empties the amount so its hint shows.
                            comission = Float.valueOf(unitprice)* Float.valueOf(scale)/100;
                            editText1.setText(NumberUtil.numBerUnit(comission));
                            if(comission==0)
                                editText1.setText("");
                        }
                    });
                } else editText1.clearTextChangedListeners();
            }
        });
        editText1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    editText.clearTextChangedListeners();
                    editText1.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            if (TextUtils.isEmpty(mGoodsBean.getUnitprice())) {
                                showToast(R.string.please_input_goods_sale_price, false);
                                mGoodsUnitprice.setError(ResourceUtil.getStringById(R.string.input_empty));
                                return;
                            }
                            String  moneyStr = s.toString();
                            if (!TextUtils.isEmpty(moneyStr)&&moneyStr.startsWith(".")) {
                                editText1.setError(ResourceUtil.getStringById(R.string.input_error));
                                return;
                            }
                            float comission = 0;
                            String moneyText = TextUtils.isEmpty(moneyStr)?"0":moneyStr;
                            String unitprice = TextUtils.isEmpty(mGoodsBean.getUnitprice())?"0":mGoodsBean.getUnitprice();
                            // Example: amount 10 at price 200 gives 5 percent.
                            comission = Float.valueOf(moneyText)/Float.valueOf(unitprice)*100;
                            editText.setText(NumberUtil.numBerUnit(comission));
                            if(comission==0)
                                editText.setText("");

                        }
                    });
                } else editText1.clearTextChangedListeners();
            }
        });
        // The dialog opens on the amount field, prefilled from the label when non-zero or with 10,
        // cursor at the end.
        editText1.requestFocus();
        if (!TextUtils.isEmpty(mCommissionAmountTextView.getText().toString())&&Float.valueOf(mCommissionAmountTextView.getText().toString())!=0) {
            editText1.setText(mCommissionAmountTextView.getText().toString());
            editText1.setSelection(mCommissionAmountTextView.getText().toString().length());
        } else {
            editText1.setText("10");
            editText1.setSelection(2);
        }
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both texts go into the bean as typed, while the labels get the NumberUtil form;
                // setTotalCostView then sums the new amounts.
                String commisionPer = editText.getText().toString();
                String commisionAmount = editText1.getText().toString();
                mGoodsBean.setHcommissionscale(commisionPer);
                mGoodsBean.setHcommissions(commisionAmount);
                mCommissionPerTextView.setText(NumberUtil.numBerUnit(commisionPer));
                mCommissionAmountTextView.setText(NumberUtil.numBerUnit(commisionAmount));
                setTotalCostView();
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.hideInputMethod(getActivity(), editText);
                ViewUtil.hideInputMethod(getActivity(), editText1);
            }
        });
        // Each field asks for the keyboard 300 ms after the dialog appears.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                editText.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        ViewUtil.showInputMethod(getActivity(), editText);
                    }
                }, 300);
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
     * Percent-first twin of editManulDialogs for the sales commission: the percent field opens
     * focused with the stored value or 5, and confirm writes the sales commission fields of the
     * bean.
     */
    public void editTextDialogs(final TextView mCommissionPerTextView, final TextView mCommissionAmountTextView) {
        // 编辑信息
        final Dialog dialog = new Dialog(getActivity(), R.style.MapShowDialog);
        dialog.setContentView(R.layout.wc_good_commission_input_dialog_layout);

        LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.layout);

        int screenWidth = CustomViewUtil.getScreenWidth(getActivity());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
        int bottomMargin = CustomViewUtil.computeDimension(getActivity().getApplicationContext(),80);
        params.setMargins(0, 0, 0, bottomMargin);
        layout.setLayoutParams(params);
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        final ExtendedEditText editText = (ExtendedEditText) dialog.findViewById(R.id.commision_per_ed);
        final ExtendedEditText editText1 = (ExtendedEditText) dialog.findViewById(R.id.commission_monery_ed);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        // The amount field starts unfocusable so the percent field drives the conversion until the
        // amount field is tapped.
        editText1.setFocusable(false);
        editText1.setFocusableInTouchMode(false);
        editText1.clearFocus();
        editText1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editText1.setFocusable(true);
                editText1.setFocusableInTouchMode(true);
                editText1.requestFocus();
            }
        });
        if (!TextUtils.isEmpty(mCommissionAmountTextView.getText().toString())&&Float.valueOf(mCommissionAmountTextView.getText().toString())!=0)
            editText1.setText(mCommissionAmountTextView.getText().toString());
        else {
            editText1.setHint(ResourceUtil.getStringById(R.string.input_commission_amount));
            editText1.setHintTextColor(ResourceUtil.getColorById(R.color.font_color_D));
        }
        Editable etText = editText.getText();
        Selection.setSelection(etText, etText.length());
        Editable etText1 = editText1.getText();
        Selection.setSelection(etText1, etText1.length());

        TextView leftBtn = (TextView) dialog.findViewById(R.id.grn_change_dialog_left);
        TextView rightBtn = (TextView) dialog.findViewById(R.id.grn_change_dialog_right);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    editText1.clearTextChangedListeners();
                    editText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            String  editText0 = s.toString();

                            // Both watchers stop when the price is empty or zero, so no conversion
                            // divides by a zero price.
                            if (TextUtils.isEmpty(mGoodsBean.getUnitprice())||Float.valueOf(mGoodsBean.getUnitprice())==0) {
                                showToast(R.string.please_input_goods_sale_price, false);
                                mGoodsUnitprice.setError(ResourceUtil.getStringById(R.string.input_empty));
                                return;
                            }
                            if (!TextUtils.isEmpty(editText0)&&editText0.startsWith(".")) {
                            editText.setError(ResourceUtil.getStringById(R.string.input_error));
                        }
                            float comission = 0;
                            String scale = TextUtils.isEmpty(editText0)?"0":editText0;
                            String unitprice = TextUtils.isEmpty(mGoodsBean.getUnitprice())?"0":mGoodsBean.getUnitprice();
                            // Example: price 200 and 5 percent give 10.
                            comission = Float.valueOf(unitprice)* Float.valueOf(scale)/100;
                            editText1.setText(NumberUtil.numBerUnit(comission));
                            if(comission==0)
                                editText1.setText("");
                        }
                    });
                } else editText1.clearTextChangedListeners();
            }
        });
        editText1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    editText.clearTextChangedListeners();
                    editText1.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            if (TextUtils.isEmpty(mGoodsBean.getUnitprice())||Float.valueOf(mGoodsBean.getUnitprice())==0) {
                                showToast(R.string.please_input_goods_sale_price, false);
                                mGoodsUnitprice.setError(ResourceUtil.getStringById(R.string.input_empty));
                                return;
                            }
                            String  moneyStr = s.toString();
                            if (!TextUtils.isEmpty(moneyStr)&&moneyStr.startsWith(".")) {
                                editText1.setError(ResourceUtil.getStringById(R.string.input_error));
                                return;
                            }

                            float comission = 0;
                            String moneyText = TextUtils.isEmpty(moneyStr)?"0":moneyStr;
                            String unitprice = TextUtils.isEmpty(mGoodsBean.getUnitprice())?"0":mGoodsBean.getUnitprice();
                            // Example: amount 15 at price 300 gives 5 percent.
                            comission = Float.valueOf(moneyText)/Float.valueOf(unitprice)*100;
                            editText.setText(NumberUtil.numBerUnit(comission));
                            if(comission==0)
                                editText.setText("");
                        }
                    });
                } else editText1.clearTextChangedListeners();
            }
        });
        // The amount field is made unfocusable again after the listeners are set, and the touch
        // listener re-enables focus; returning false lets the touch continue to normal handling,
        // so the field can take focus.
        editText1.clearFocus();
        editText1.setFocusable(false);
        editText.requestFocus();
        editText1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                editText1.setFocusable(true);
                editText1.setFocusableInTouchMode(true);
                return false;
            }
        });
        // Prefilled from the label when non-zero, else 5 with the cursor after that single
        // character.
        if (!TextUtils.isEmpty(mCommissionPerTextView.getText().toString())&&Float.valueOf(mCommissionPerTextView.getText().toString())!=0) {
            editText.setText(mCommissionPerTextView.getText().toString());
            editText.setSelection(mCommissionPerTextView.getText().toString().length());
        } else {
            editText.setText("5");
            editText.setSelection(1);
        }
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String commisionPer = editText.getText().toString();
                String commisionAmount = editText1.getText().toString();
                mGoodsBean.setCommissionscale(commisionPer);
                mGoodsBean.setCommissions(commisionAmount);
                mCommissionPerTextView.setText(NumberUtil.numBerUnit(commisionPer));
                mCommissionAmountTextView.setText(NumberUtil.numBerUnit(commisionAmount));
                setTotalCostView();
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.hideInputMethod(getActivity(), editText);
                ViewUtil.hideInputMethod(getActivity(), editText1);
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
     * One-field numeric dialog; type 0 sets the purchase price, 1 the sale price, 2 the left
     * specification number and 3 the right one.
     */
    public void editTextDialogs(final TextView textView, final int type) {
        final Dialog dialog = new Dialog(getActivity(), R.style.MapShowDialog);
        dialog.setContentView(R.layout.wc_grn_change_box_dialog_layout);

        TextView title = (TextView) dialog.findViewById(R.id.title);
        title.setVisibility(View.GONE);
        LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.layout);

        int screenWidth = CustomViewUtil.getScreenWidth(getActivity());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
        int bottomMargin = CustomViewUtil.computeDimension(getActivity().getApplicationContext(),80);
        params.setMargins(0, 0, 0, bottomMargin);
        layout.setLayoutParams(params);
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        final EditText editText = (EditText) dialog.findViewById(R.id.grn_change_dialog_et);
        TextView leftBtn = (TextView) dialog.findViewById(R.id.grn_change_dialog_left);
        TextView rightBtn = (TextView) dialog.findViewById(R.id.grn_change_dialog_right);

        if (type == 0)
            editText.setHint(ResourceUtil.getStringById(R.string.input_purchaseprice));
        else if (type == 1)
            editText.setHint(ResourceUtil.getStringById(R.string.input_unitprice));
        else if (type == 2 || type == 3)
            editText.setHint(ResourceUtil.getStringById(R.string.input_amount));
        editText.setHintTextColor(ResourceUtil.getColorById(R.color.font_color_D));
        Editable etText = editText.getText();
        Selection.setSelection(etText, etText.length());
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String etStr = editText.getText().toString();
                 // Empty text and text starting with a dot are rejected with a field error and the
                 // dialog stays open.
                 if (TextUtils.isEmpty(etStr)) {
                    editText.setError(ResourceUtil.getStringById(R.string.input_empty));
                    return;
                }
                if (!TextUtils.isEmpty(etStr)&&etStr.startsWith(".")) {
                    editText.setError(ResourceUtil.getStringById(R.string.input_error));
                    return;
                }
                String text = editText.getText().toString();
                // The purchase label shows the text as typed, while the bean stores the NumberUtil
                // form; the total cost is then recomputed.
                if (type == 0) {
                    if (TextUtils.isEmpty(text)) {
                        textView.setText(ResourceUtil.getStringById(R.string.RMB_unit_s,"0"));
                        mGoodsBean.setPurchaseprice("0");
                    } else {
                        textView.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, text));
                        mGoodsBean.setPurchaseprice(NumberUtil.numBerUnit(text));
                    }
                    setTotalCostView();
                } else if (type == 1) {
                    float commision;
                    float manualCommision;
                    if (TextUtils.isEmpty(text)) {
                        textView.setText(ResourceUtil.getStringById(R.string.RMB_unit_s,"0"));
                        mGoodsBean.setUnitprice("0");
                    } else {
                        textView.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(text)));
                        mGoodsBean.setUnitprice(text);
                        textView.setError(null);
                    }
                    String text1 = mGoodsBean.getUnitprice();
                    if (TextUtils.isEmpty(mGoodsBean.getCommissionscale())){
                        mGoodsBean.setCommissionscale("0");
                    }
                    commision = Float.valueOf(text1)* Float.valueOf(mGoodsBean.getCommissionscale())/100;
                    mGoodsBean.setCommissions(String.valueOf(commision));
                    if (TextUtils.isEmpty(mGoodsBean.getHcommissionscale())) {
                        mGoodsBean.setHcommissionscale("0");
                    }
                    manualCommision =Float.valueOf(text1)* Float.valueOf(mGoodsBean.getHcommissionscale())/100;
                    mGoodsBean.setHcommissions(String.valueOf(manualCommision));
                    setCommissionView();
                    setManualCommissionView();
                    setTotalCostView();
                } else if (type == 2) {
                    if (TextUtils.isEmpty(text)) {
                        textView.setText("0");
                    } else {
                        textView.setText(text);
                    }
                } else if (type == 3) {
                    if (TextUtils.isEmpty(text)) {
                        textView.setText("0");
                    } else {
                        textView.setText(text);
                    }
                }
                dialog.dismiss();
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
     * 商品总成本
     */

    private void setTotalCostView() {
        if (AuthorityManager.getInstance().getMyAuthorityBean(307) == null) {
            ViewUtil.hide(mTotalCostLayout);
            ViewUtil.hide(mTotalCostLineView);
        }
        float unitPrice = 0;
        float commision = 0;
        float manualCommision = 0;
        String text1 = mGoodsBean.getPurchaseprice();
        String text2 = mGoodsBean.getCommissions();
        String text3 = mGoodsBean.getHcommissions();
        if (!TextUtils.isEmpty(text1))
            unitPrice = Float.valueOf(text1);
        if (!TextUtils.isEmpty(text2))
            commision = Float.valueOf(text2);
        if (!TextUtils.isEmpty(text3))
            manualCommision = Float.valueOf(text3);
        float totalCost = unitPrice+ commision+ manualCommision;
        // The text shows three highlighted currency amounts: cost, both commissions together, and
        // the total.
        String textHintCost = "<font color='"+Color.parseColor("#FF39b4de")+"'>¥"+NumberUtil.numBerUnit(unitPrice)+"</font>";
        String textHintCommision = "<font color='"+Color.parseColor("#FF39b4de")+"'>¥"+NumberUtil.numBerUnit(commision+manualCommision)+"</font>";
        String textHintAll = "<font color='"+Color.parseColor("#FF39b4de")+"'>¥"+NumberUtil.numBerUnit(totalCost)+"</font>";
        String totalCostString = ResourceUtil.getStringById(R.string.total_cost_text,textHintCost,textHintCommision,textHintAll);
        mTotalCostTextView.setText(Html.fromHtml(totalCostString));
        mGoodsBean.setCost(String.valueOf(totalCost));
    }

    /**
     * 服务时间
     */
    private void setServiceTimeView() {
        mServLine.setVisibility(View.GONE);
        if (TextUtils.isEmpty(mGoodsBean.getServicetimes())|| Float.valueOf(mGoodsBean.getServicetimes())<=0){
            mGoodsBean.setServicetimes("0");
            ViewUtil.hide(mHintServiceTimeLayout);
            ViewUtil.hide(mServLine);
        }else{
            ViewUtil.show(mHintServiceTimeLayout);
            ViewUtil.show(mServLine);
            setHintServiceTime();
        }
        // The visit reminder row is hidden here every time.
        ViewUtil.hide(mVisitTimeLayout);
        // The count is highlighted inside the enable_service_time text; tapping it opens the count
        // dialog.
        String servceTimeText = ResourceUtil.getStringById(R.string.enable_service_time,"<font color='"+Color.parseColor("#FF39b4de")+"'>"+mGoodsBean.getServicetimes()+"</font>");
        mServiceTimesView.setText(Html.fromHtml(servceTimeText));
        mServiceTimesView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                seviceTimeDialogs();
            }
        });
    }

    /**
     * Edits the service count, stores it as typed and shows or hides the reminder row by whether
     * it is above zero.
     */
    public void seviceTimeDialogs() {
        final  Dialog dialog = new Dialog(getActivity(), R.style.MapShowDialog);
        dialog.setContentView(R.layout.wc_grn_change_box_dialog_layout);

        TextView title = (TextView) dialog.findViewById(R.id.title);
        title.setVisibility(View.GONE);
        LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.layout);

        int screenWidth = CustomViewUtil.getScreenWidth(getActivity());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
        int bottomMargin = CustomViewUtil.computeDimension(getActivity().getApplicationContext(),80);
        params.setMargins(0, 0, 0, bottomMargin);
        layout.setLayoutParams(params);
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        final EditText editText = (EditText) dialog.findViewById(R.id.grn_change_dialog_et);
        editText.setHint(ResourceUtil.getStringById(R.string.input_ervice_time));
        editText.setHintTextColor(ResourceUtil.getColorById(R.color.font_color_D));
        Editable etText = editText.getText();
        Selection.setSelection(etText, etText.length());
        TextView leftBtn = (TextView) dialog.findViewById(R.id.grn_change_dialog_left);
        TextView rightBtn = (TextView) dialog.findViewById(R.id.grn_change_dialog_right);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(editText.getText().toString())) {
                    showToast(R.string.input_empty,false);
                    editText.setError(ResourceUtil.getStringById(R.string.input_empty));
                }else {
                    mGoodsBean.setServicetimes(editText.getText().toString());
                    String servceTimeText = ResourceUtil.getStringById(R.string.enable_service_time, "<font color='" + Color.parseColor("#FF39b4de") + "'>" + mGoodsBean.getServicetimes() + "</font>");
                    mServiceTimesView.setText(Html.fromHtml(servceTimeText));
                    // A positive count rebuilds the reminder through setHintServiceTime, which for
                    // new goods resets it to its defaults.
                    if (Float.valueOf(mGoodsBean.getServicetimes()) > 0) {
                        ViewUtil.show(mHintServiceTimeLayout);
                        ViewUtil.show(mServLine);
                        setHintServiceTime();
                    } else {
                        ViewUtil.hide(mHintServiceTimeLayout);
                        ViewUtil.hide(mServLine);
                    }
                    dialog.dismiss();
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
     * Builds the service reminder and its clickable text; sets the home flag to 1 and starts a
     * fresh reminder bean with company id, plus goods id when editing.
     */
    private void setHintServiceTime() {
        mGoodsBean.setIshome("1");//这里默认值为1
        mRemindSetBean = new gcRemindSet();
        mRemindSetBean.setCid(mCompanyBean.getCid());
        if (isModify)
            mRemindSetBean.setGcid(mGoodsBean.getGoodsid());
        mRemindSetBean.setClassName("GCRemindSet");
        mServLine.setVisibility(View.VISIBLE);
        mHintServiceTimeLayout.setVisibility(View.VISIBLE);
        mVisitTimeLayout.setVisibility(View.GONE);
        String hintTextStr = null;
        String interval = null;
        String time = null;
        String dutyString = null;
        // New goods get interval 3, time 10:00 and duty "4", with the beautician text as the shown
        // duty name.
        if (!isModify) {
            dutyString = ResourceUtil.getStringById(R.string.beautician);
            interval = "3";
            time = "10:00";
            mRemindSetBean.setInterval(interval);
            mRemindSetBean.setTime(time);
            mRemindSetBean.setDuty("4");
        } else {
            // Editing replaces the fresh bean with the stored reminder; without one the method
            // returns before any text is built, leaving mRemindSetBean null.
            mRemindSetBean = mGoodsBean.getGcRemindSet();
            if (mRemindSetBean == null) {
                dutyString = ResourceUtil.getStringById(R.string.beautician);
                return;
            }
            // Missing interval or time show 3 and 10:00 but are not written back into the bean
            // here.
            interval = TextUtils.isEmpty(mRemindSetBean.getInterval()) ? "3" : mRemindSetBean.getInterval();
            time = TextUtils.isEmpty(mRemindSetBean.getTime()) ? "10:00" : mRemindSetBean.getTime();
            // The duty name is resolved from mEnterpriseDutyBeans by id; if that list has not
            // loaded or holds no match, the beautician text is shown.
            if (!TextUtils.isEmpty(mRemindSetBean.getDuty()) && mEnterpriseDutyBeans != null && mEnterpriseDutyBeans.size() > 0) {
                for (EnterpriseDutyBean dutyBean : mEnterpriseDutyBeans) {
                    if (dutyBean.getId().equals(mRemindSetBean.getDuty()))
                        dutyString = dutyBean.getName();
                }
            } else {
                dutyString = ResourceUtil.getStringById(R.string.beautician);
            }
            if (dutyString == null)
                dutyString = ResourceUtil.getStringById(R.string.beautician);
        }
        // The hint text embeds interval, time and duty name; setTextHightLight then makes each of
        // them clickable.
        hintTextStr = ResourceUtil.getStringById(R.string.hint_server_content, interval, time, dutyString);
        setTextHightLight(hintTextStr, interval, time, dutyString, mHintServiceTimeView, mRemindSetBean);
    }
    /**
     * Visit counterpart of setHintServiceTime: home flag 0, defaults interval 2, time 10:00 and
     * duty "5" with the adviser text.
     */
    private void setHintVisitTime() {
        mGoodsBean.setIshome("0");
        mRemindSetBean = new gcRemindSet();
        mRemindSetBean.setCid(mCompanyBean.getCid());
        mRemindSetBean.setClassName("GCRemindSet");
        if (isModify)
            mRemindSetBean.setGcid(mGoodsBean.getGoodsid());
        mServLine.setVisibility(View.VISIBLE);
        mVisitTimeLayout.setVisibility(View.VISIBLE);
        mHintServiceTimeLayout.setVisibility(View.GONE);
        String hintTextStr = null;
        String interval = null;
        String time = null;
        String dutyString = null;
        if (!isModify) {
            dutyString = ResourceUtil.getStringById(R.string.adviser);
            interval = "2";
            time = "10:00";
            mRemindSetBean.setInterval(interval);
            mRemindSetBean.setTime(time);
            mRemindSetBean.setDuty("5");
            mRemindSetBean.setIshome("0");
        } else {
            mRemindSetBean = mGoodsBean.getGcRemindSet();
            if (mRemindSetBean == null) {
                dutyString = ResourceUtil.getStringById(R.string.adviser);
                interval = "2";
                mRemindSetBean.setInterval("2");
                time = "10:00";
                mRemindSetBean.setTime("10:00");
                mRemindSetBean.setDuty("5");
                mRemindSetBean.setIshome("0");
            } else {
                // Missing interval or time are filled with 2 and 10:00 in the stored bean too.
                if (TextUtils.isEmpty(mRemindSetBean.getInterval())) {
                    interval = "2";
                    mRemindSetBean.setInterval("2");
                } else
                    interval = mRemindSetBean.getInterval();
                if (TextUtils.isEmpty(mRemindSetBean.getTime())) {
                    time = "10:00";
                    mRemindSetBean.setTime("10:00");
                } else
                    time = mRemindSetBean.getTime();
                // A stored duty not found in the loaded list is reset to "5" and shown with the
                // adviser text.
                if (!TextUtils.isEmpty(mRemindSetBean.getDuty()) && mEnterpriseDutyBeans != null && mEnterpriseDutyBeans.size() > 0) {
                    boolean isFinded = false;
                    for (EnterpriseDutyBean dutyBean : mEnterpriseDutyBeans) {
                        if (dutyBean.getId().equals(mRemindSetBean.getDuty())) {
                            dutyString = dutyBean.getName();
                            isFinded = true;
                            break;
                        }
                    }
                    if (!isFinded) {
                        dutyString = ResourceUtil.getStringById(R.string.adviser);
                        mRemindSetBean.setDuty("5");
                    }
                } else {
                    dutyString = ResourceUtil.getStringById(R.string.adviser);
                }
            }
        }
        hintTextStr = ResourceUtil.getStringById(R.string.hint_server_content, interval, time, dutyString, mRemindSetBean);
        setTextHightLight(hintTextStr, interval, time, dutyString, mVisitTimeView, mRemindSetBean);
    }
    /**
     * Makes the interval, time and duty parts of hintTextStr clickable. Each editor writes the new
     * value into bean, the shared reminder, and calls this method again to rebuild the whole text.
     */
    private void setTextHightLight(String hintTextStr, final String day, final String time, final String who,
                                   final TextView textView, final gcRemindSet bean) {
        // The time is searched from the end of the interval and the duty from the end of the time,
        // so an earlier equal substring is skipped. Example: "every 3 days at 10:00, beautician"
        // spans "3", then "10:00", then "beautician".
        final int dayStart = hintTextStr.indexOf(day);
        final int dayEnd = dayStart + day.length();
        SpannableString spanddString = new SpannableString(hintTextStr);
        spanddString.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                final Dialog dialog = new Dialog(getActivity(), R.style.MapShowDialog);
                dialog.setContentView(R.layout.wc_grn_change_box_dialog_layout);
                dialog.findViewById(R.id.title).setVisibility(View.GONE);
                LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.layout);
                int screenWidth = CustomViewUtil.getScreenWidth(getActivity());
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
                int bottomMargin = CustomViewUtil.computeDimension(getActivity().getApplicationContext(),80);
                params.setMargins(0, 0, 0, bottomMargin);
                layout.setLayoutParams(params);
                dialog.getWindow().setGravity(Gravity.BOTTOM);
                final EditText editText = (EditText) dialog.findViewById(R.id.grn_change_dialog_et);
                // Digits only; the interval must be a non-empty, non-zero whole number.
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                TextView leftBtn = (TextView) dialog.findViewById(R.id.grn_change_dialog_left);
                TextView rightBtn = (TextView) dialog.findViewById(R.id.grn_change_dialog_right);
                leftBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                rightBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.isEmpty(editText.getText().toString())) {
                            editText.setError(ResourceUtil.getStringById(R.string.input_empty));
                            return;
                        }
                        // Zero is rejected; the accepted value is stored as text in the bean and
                        // the hint is rebuilt with it.
                        if (Integer.valueOf(editText.getText().toString()) == 0) {
                            editText.setError(ResourceUtil.getStringById(R.string.input_err1));
                            return;
                        }
                        String hintTextStr = ResourceUtil.getStringById(R.string.hint_server_content, editText.getText().toString(), time, who);
                        bean.setInterval(editText.getText().toString());
                        setTextHightLight(hintTextStr, editText.getText().toString(), time, who, textView, bean);
                        dialog.dismiss();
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

            @Override
            public void updateDrawState(TextPaint ds) {
                // Each part keeps the span click behavior but uses the M font color without an
                // underline.
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }
        }, dayStart, dayEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what lets ClickableSpan receive taps in a TextView.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        final int timeStart = hintTextStr.indexOf(time, dayEnd);
        final int timeEnd = timeStart + time.length();
        // Each SpannableString copy keeps the spans of the previous one, so the final text carries
        // all three clickable parts.
        SpannableString spanhString = new SpannableString(spanddString);
        spanhString.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                // The stored time is "HH:mm" and seeds a 24-hour picker; the chosen values are
                // zero-padded, e.g. 9 and 5 become "09:05".
                String[] s = time.split(":");
                int hour = Integer.valueOf(s[0]);
                int minute = Integer.valueOf(s[1]);
                new TimePickerDialog(getActivity(), 3, new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHour) {
                        String hour = hourOfDay >= 10 ? String.valueOf(hourOfDay) : "0" + String.valueOf(hourOfDay);
                        String minute = minuteOfHour >= 10 ? String.valueOf(minuteOfHour) : "0" + String.valueOf(minuteOfHour);
                        String time = hour + ":" + minute;
                        String hintTextStr = ResourceUtil.getStringById(R.string.hint_server_content,day,time,who);
                        bean.setTime(time);
                        setTextHightLight(hintTextStr, day, time, who, textView, bean);
                    }
                }, hour, minute, true, true).show();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }
        }, timeStart, timeEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        final int whoStart = hintTextStr.indexOf(who, timeEnd);
        final int whoEnd = whoStart + who.length();
        SpannableString spanwString = new SpannableString(spanhString);
        spanwString.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                final Dialog dialog = new Dialog(getActivity(), R.style.MapShowDialog);
                dialog.setContentView(R.layout.wc_choice_duty_dialog_layout);
                View layout = dialog.findViewById(R.id.layout);
                final FlowLayout flowLayout = (FlowLayout) dialog.findViewById(R.id.flow_single_selection);
                int screenWidth = CustomViewUtil.getScreenWidth(getActivity());
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
                int bottomMargin = CustomViewUtil.computeDimension(getActivity(),80);
                params.setMargins(0, 0, 0, bottomMargin);
                layout.setLayoutParams(params);
                dialog.getWindow().setGravity(Gravity.BOTTOM);
                ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
                int margin = CustomViewUtil.computeDimension(getActivity(), 16);
                lp.topMargin = margin;
                lp.bottomMargin = margin;
                lp.leftMargin = margin;
                lp.rightMargin = margin;
                // Lists every loaded duty as a chip; a tap records it in mDutyBean and choiced,
                // which the confirm button reads.
                for (final EnterpriseDutyBean dutyBean :mEnterpriseDutyBeans
                ) {
                    final SingleCheckView checkView = new SingleCheckView(getActivity());
                    checkView.getTitleTextView().setText(dutyBean.getName());
                    checkView.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_D));
                    flowLayout.addView(checkView, lp);
                    checkView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int childCount = flowLayout.getChildCount();
                            for (int i = 0; i < childCount; i++) {
                                View childAt = flowLayout.getChildAt(i);
                                if (childAt instanceof SingleCheckView) {
                                    SingleCheckView checkView1 = (SingleCheckView) childAt;
                                    checkView1.getCheckBoxEx().setChecked(false);
                                    checkView1.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_D));
                                }
                            }
                            checkView.getTitleTextView().setTextColor(getResources().getColor(R.color.font_color_Y));
                            checkView.getCheckBoxEx().setChecked(true);
                            mDutyBean = dutyBean;
                            choiced = true;
                        }
                    });
                }
                dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirm stores the duty id in the reminder and shows its name; without a
                        // choice the dialog just closes.
                        if (choiced) {
                            String hintTextStr = ResourceUtil.getStringById(R.string.hint_server_content, day, time, mDutyBean.getName());
                            bean.setDuty(mDutyBean.getId());
                            setTextHightLight(hintTextStr, day, time, mDutyBean.getName(), textView, bean);
                            dialog.dismiss();
                        } else {
                            dialog.dismiss();
                        }
                    }
                });
                dialog.show();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }
        }, whoStart, whoEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spanwString);
    }

    /**
     * Loads the company's duties for the reminder texts and the duty dialog.
     */
    private void selectDuty() {
        addHttpHandler(IInOutStockImpl.getInstance(getActivity()).selectEnterpriseDutyByCid(mCompanyBean.getCid(), false, new IInOutStockImpl.IselectEnterpriseDutyByCidListener() {
            @Override
            public void getResult(List<EnterpriseDutyBean> list) {
                // A null reply becomes an empty list, so later lookups see no duties rather than
                // null.
                if (list != null){
                    mEnterpriseDutyBeans = list;
                }else {
                    mEnterpriseDutyBeans = new ArrayList<>();
                }

            }
        }));
    }

    /**
     * 纺金币开关显示方式
     */

    private void setCoinView() {
        final List<RadioItemBean> beans = new ArrayList<>();
        RadioItemBean coinRadioItemBean = new RadioItemBean();
        coinRadioItemBean.setId("0");
        coinRadioItemBean.setHighlight("0");
        coinRadioItemBean.setName(ResourceUtil.getStringById(R.string.enable_worth,coinRadioItemBean.highlight));
        coinRadioItemBean.object = ResourceUtil.getStringById(R.string.enable_worth);
        beans.add(coinRadioItemBean);
        RadioItemBean gradeRadioItemBean = new RadioItemBean();
        gradeRadioItemBean.setName(ResourceUtil.getStringById(R.string.unenable_worth));
        gradeRadioItemBean.setId("1");
        gradeRadioItemBean.object = ResourceUtil.getStringById(R.string.unenable_worth);
        beans.add(gradeRadioItemBean);
        mCoinFlowRadioView.setList(beans);
        // A non-empty value other than "0" checks the enable option.
        if (!TextUtils.isEmpty(mGoodsBean.getVouchers())&&!"0".equals(mGoodsBean.getVouchers())) {
            mCoinFlowRadioView.setCheck(coinRadioItemBean);
        } else
            mCoinFlowRadioView.setCheck(gradeRadioItemBean);
        mCoinFlowRadioView.setSelectLisenter(new FlowRadioItemView.ISelectLisenter() {
            @Override
            public void getSelect(RadioItemBean pos) {
                // Choosing enable stores the current percentage and opens the dialog; choosing
                // disable stores "0".
                if (pos.id.equals("0")) {
                    mGoodsBean.setVouchers(pos.highlight);
                    coinDialogs(pos, beans);
                } else if (pos.id.equals("1")) {
                    mGoodsBean.setVouchers("0");
                }
            }
        });
    }

    /**
     * Edits the percentage for the enable option; cancelling keeps the value stored when the
     * option was picked.
     */
    public void coinDialogs( final RadioItemBean radioItemBean, final List<RadioItemBean> list) {
        final Dialog dialog = new Dialog(getActivity(), R.style.MapShowDialog);
        dialog.setContentView(R.layout.wc_grn_change_box_dialog_layout);

        LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.layout);

        int screenWidth = CustomViewUtil.getScreenWidth(getActivity());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
        int bottomMargin = CustomViewUtil.computeDimension(getActivity().getApplicationContext(),80);
        params.setMargins(0, 0, 0, bottomMargin);
        layout.setLayoutParams(params);
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        final EditText editText = (EditText) dialog.findViewById(R.id.grn_change_dialog_et);
        editText.setText(radioItemBean.getHighlight());
        Editable etText = editText.getText();
        Selection.setSelection(etText, etText.length());
        TextView leftBtn = (TextView) dialog.findViewById(R.id.grn_change_dialog_left);
        TextView rightBtn = (TextView) dialog.findViewById(R.id.grn_change_dialog_right);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(editText.getText().toString()))
                    editText.setError(ResourceUtil.getStringById(R.string.input_empty));
                else {
                    // Accepts 0 to 100 inclusive: 100 passes, 100.5 or -1 gets an error and the
                    // dialog stays open.
                    if (Float.valueOf(editText.getText().toString())<0 || Float.valueOf(editText.getText().toString())>100){
                        editText.setError(ResourceUtil.getStringById(R.string.input_err3));
                        return;
                    }else{
                        // The option's name is rebuilt with the new value and the list is reset,
                        // so the radio view shows the new text with the option checked.
                        radioItemBean.setHighlight(editText.getText().toString());
                        String name =  ResourceUtil.getStringById(R.string.enable_worth,radioItemBean.highlight);
                        radioItemBean.setName(name);
                        mCoinFlowRadioView.setList(list);
                        mCoinFlowRadioView.setCheck(radioItemBean);
                        mGoodsBean.setVouchers(editText.getText().toString());
                        dialog.dismiss();
                    }

                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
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


    private void setRebateView() {
        // The discount section is hidden when AuthorityManager returns no bean for 312, but
        // rebates are still queried and submitted at save.
        if (AuthorityManager.getInstance().getMyAuthorityBean(312) == null) {
            ViewUtil.hide(mCustomerDiscountLinearLayout);
            ViewUtil.hide(mCustomerDiscountLineView);
        }
        queryConsumerType();
        mAddSpecialConsumer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Picks one customer; onActivityResult turns the pick into a special rebate row.
                NavigateUtil.startSingleChoiceCustomer(getActivity(), CHOICE_CONSUMER,mSid);
            }
        });
    }

    /**
     *  生产厂家
     */
    private void setProducerView() {
        if (!TextUtils.isEmpty(mGoodsBean.getProducer()))
            mProducerName.setText(mGoodsBean.getProducer());
        // Producer history is a comma-joined string kept in SystemPreferences under the store id
        // plus "producters"; it is read once, so names saved while typing do not appear in this
        // screen's suggestions.
        final String producters = SystemPreferences.getString(mSid + "producters");
        final List<String> list = splitToStringArray(producters, ",");
        mProducerName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
                // Each non-blank change pops up the saved names as suggestions.
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    showProduterPopoMenu(mProducerName, list);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The save uses the string read at setup, so each keystroke overwrites the stored
                // value with that string plus the current text; typing "ab" after history "x" ends
                // as "x,ab". Text already contained in the history string is not added.
                if (!TextUtils.isEmpty(s.toString().trim()) && !producters.contains(s.toString().trim())) {
                    SystemPreferences.save(mSid + "producters", producters + "," + s.toString().trim());
                }
            }
        });

    }

    /**
     * Splits source and drops empty pieces, e.g. "a,,b" gives [a, b]; returns null for empty
     * source or null division. The division is a regular expression, as String.split expects.
     */
    public static List<String> splitToStringArray(String source, String division) {
        if (TextUtils.isEmpty(source) || division == null)
            return null;
        String[] subStrings = source.split(division);
        long[] ret = new long[subStrings.length];
        List<String> list = new ArrayList<>();
        for (int i = 0; i < subStrings.length; i++) {
            if (!TextUtils.isEmpty(subStrings[i]))
                list.add(subStrings[i]);
        }
        return list;
    }

    private void setStockView() {
        // The unit label starts with the default unit and follows the bean's unit when one is set.
        mStockSizeUnitView.setText(mCompanyStrings[0]);
        // Editing fills the current stock and hides the row, so isCheck saves that value back
        // unchanged.
        if (isModify) {
            mStockEditView.setText(""+mGoodsBean.getStocksize());
            ViewUtil.hide(mStockView);
        }
        if (!TextUtils.isEmpty(mGoodsBean.getUnit())) {
            mStockSizeUnitView.setText(mGoodsBean.getUnit());
        }
    }

    private void setSafeStockView() {
        String puStar = ResourceUtil.getStringById(R.string.safe_stock_number_star);
        String safeStar = "<font color='" + Color.parseColor("#FFFF3824") + "'>*</font>"+puStar;
        mSafeStockUnitViewIm.setText(Html.fromHtml(safeStar));
        // Same unit rule as the stock row; editing prefills the stored lower limit.
        mSafeStockUnitView.setText(mCompanyStrings[0]);
        if (isModify)
            mSafeStockEditView.setText(""+mGoodsBean.getStocklesslimit());
        if (!TextUtils.isEmpty(mGoodsBean.getUnit())) {
            mSafeStockUnitView.setText(mGoodsBean.getUnit());
        }
    }
    /**
     * 商品简介
     */

    private void setProfileView() {
        if (!TextUtils.isEmpty(mGoodsBean.getDescription())) {
            mProfileEditText.setText(mGoodsBean.getDescription());
        }
        // Only a path starting with "http" is playable; anything else, including the "0" written
        // on delete, shows an empty player.
        if (!TextUtils.isEmpty(mGoodsBean.getSummaryvoice())&&mGoodsBean.getSummaryvoice().startsWith("http"))
            mProfileVoiceView.init(getActivity(), mGoodsBean.getSummaryvoice());
        else
            mProfileVoiceView.init(getActivity(), null);
        // A new recording replaces the stored voice path and reloads the player.
        mProfileVoiceView.setRecordListener(new PlayVoiceView.IRecordListener() {

            @Override
            public void onRecord() {
                MemberBean member = PersonInfoManager.getInstance().getMemberBean();
                RecordVoiceUtil.StartRecord(getActivity(), member.getUsername(), new RecordDiallog.RecordAudioLisenter() {
                    @Override
                    public void getServerPath(String serverPath) {
                        mGoodsBean.setSummaryvoice(serverPath);
                        mProfileVoiceView.init(getActivity(), serverPath);
                    }
                });
            }
        });
        mProfileVoiceView.setOnLongClickLisenter(new PlayVoiceView.onPlayViewOnLongClickLisenter() {
            @Override
            public void onLongClick(View v) {
                showPopUpMenu(v, true);
            }
        });
    }
    /**
     * 启用禁用
     */

    private void setGoodsOpenView() {
        // The switch row is hidden when AuthorityManager returns no bean for 317; new goods start
        // enabled only when that bean exists, edited goods follow the stored "1" or other value.
        AuthorityBean myAuthorityBean = AuthorityManager.getInstance().getMyAuthorityBean(317);
        if (myAuthorityBean == null) {
            ViewUtil.hide( mEnableLayout);
        }
        mEnableCommonSwitch.setTrackDrawable(ResourceUtil.getDrawableById(R.drawable.wc_widget_switch_track_selector));
        if (isModify) {
            if ("1".equals(mGoodsBean.getEnabled()))
                mEnableCommonSwitch.setChecked(true);
            else
                mEnableCommonSwitch.setChecked(false);
        }else {
            if (myAuthorityBean != null) {
                mEnableCommonSwitch.setChecked(true);
            } else {
                mEnableCommonSwitch.setChecked(false);
            }
        }
        // The bean follows the switch right away, and isCheck writes the switch state again at
        // save.
        mEnableCommonSwitch.setOnCheckedChangeListener(new CommonSwitch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CommonSwitch buttonView, boolean isChecked) {
                if (isChecked)
                    mGoodsBean.setEnabled("1");
                else
                    mGoodsBean.setEnabled("0");
            }
        });
    }

    // 查询门店
    private void queryStore() {
        // Looks up the store by mSid and shows the name of the first store returned.
        addHttpHandler(IInOutStockImpl.getInstance(getActivity()).selectStore(mCompanyBean.getCid(), mSid, null, null, null, null, false, new IInOutStockImpl.QueryStoresListener() {

            @Override
            public void getResult(List<StoreBean> beans) {
                if (beans != null&&mStoreTextView!=null)
                   mStoreTextView.setText(beans.get(0).getName());
            }

        }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CHOICE_CONSUMER && data != null) {
                // A picked customer becomes a per-customer rebate row with an empty rebate, named
                // by the customer's name or, when that is empty, the username.
                CustomerBean customerBean = (CustomerBean) data.getSerializableExtra("CustomerBean");
                ConsumerRebateBean consumerRebateBean = new ConsumerRebateBean();
                consumerRebateBean.setConsumer(customerBean.getUsername());
                if (TextUtils.isEmpty(customerBean.getName()))
                    consumerRebateBean.setConsumername(customerBean.getUsername());
                else
                    consumerRebateBean.setConsumername(customerBean.getName());
                consumerRebateBean.setRebate("");
                specialMap.add(consumerRebateBean);
                initSpecialItem();
            }else if (requestCode == CHOICE_STORE && data != null) {
                // A new store updates the goods' store id and mSid, then loads its first warehouse
                // as the default.
                StoreBean bean = (StoreBean) data.getSerializableExtra("store_bean");
                mGoodsBean.setSid(bean.getSid());
                mSid = bean.getSid();
                mStoreTextView.setText(bean.getName());
                addHttpHandler(IInOutStockImpl.getInstance(getActivity()).queryAllWarehouse(null,bean.getSid() , null, false, new IInOutStockImpl.QueryAllWarehouseLisenter() {
                    @Override
                    public void getResult(List<WarehouseBean> list) {
                        if (list!=null&&list.size() > 0) {
                            mGoodsBean.setDeProtId(list.get(0).getDid());
                            mGoodCangKu.setText(list.get(0).getName());
                        }
                    }
                }));
            } else if (requestCode == CHOICE_CANGKU) {
                // 仓库选择结果不在此处处理
            } else if (requestCode == CHOICE_GOODS_FUNCTION && data != null) {
                // The picked service items replace mFunctionDetailsBeans entirely; goods ids are
                // added when save sends them.
                List<GoodsFunctionTypeBean> goodsFunctionTypeBeans = (List<GoodsFunctionTypeBean>) data.getSerializableExtra("goods_functions_bean");
                if (goodsFunctionTypeBeans != null && goodsFunctionTypeBeans.size() > 0) {
                    StringBuffer stringBuffer = new StringBuffer();
                    boolean first = true;
                    List<GoodsFunctionDetailsBean> detailsBeans = new ArrayList<>();
                    for (GoodsFunctionTypeBean bean : goodsFunctionTypeBeans) {
                        if (first) {
                            first = false;
                        } else {
                            stringBuffer.append(",");
                        }
                        String functionTypeName = "【" + bean.getFunctionname() + "】";
                        stringBuffer.append(functionTypeName);
                        GoodsFunctionDetailsBean functionDetailsBean = new GoodsFunctionDetailsBean();
                        functionDetailsBean.setFunctiontypeid(bean.getFunctionid());
                        functionDetailsBean.setFunctiontypename(bean.getFunctionname());
                        functionDetailsBean.setCid(mCompanyBean.getCid());
                        functionDetailsBean.setSid(mSid);
                        detailsBeans.add(functionDetailsBean);
                    }
                    mFunctionDetailsBeans = detailsBeans;
                    mFunctionTypeView.setText(ResourceUtil.getStringById(R.string.function_hint,detailsBeans.size(),stringBuffer.toString()));
                    mFunctionTypeView.setTextColor(ResourceUtil.getColorById(R.color.font_color_M));
                } else {
                    mFunctionTypeView.setText("+");
                    mFunctionTypeView.setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
                }
            } else if (requestCode == CHOICE_GOODS_OR_CARDLTEM && data != null) {
                // A template replaces mGoodsBean with a fresh bean holding only the copied fields,
                // with the source id in gcid: goods set status "1", card items status "0" and use
                // the card's inprice as the price; initView then repaints everything.
                boolean isModel = data.getBooleanExtra("isGoods", false);
                if (isModel) {
                    GoodsBean goodsBean = (GoodsBean) data.getSerializableExtra("stock_bean");
                    if (goodsBean != null) {
                        mGoodsBean = new GoodsBean();
                        mGoodsBean.setName(goodsBean.getName());
                        mGoodsBean.setPhotos(goodsBean.getPhotos());
                        mGoodsBean.setProducer(goodsBean.getProducer());
                        mGoodsBean.setStocksize(goodsBean.getStocksize());
                        mGoodsBean.setStocklesslimit(goodsBean.getStocklesslimit());
                        mGoodsBean.setDescription(goodsBean.getDescription());
                        mGoodsBean.setDeProtId(goodsBean.getDeProtId());
                        mGoodsBean.setSid(mSid);
                        mGoodsBean.setGcid(goodsBean.getGoodsid());
                        mGoodsBean.setStatus("1");
                        mGoodsBean.setUnitprice(goodsBean.getUnitprice());
                        initView();

                    }

                } else {
                    CardItemBean cardItemBean = (CardItemBean) data.getSerializableExtra("stock_bean");
                    if (cardItemBean != null) {
                        mGoodsBean = new GoodsBean();
                        mGoodsBean.setName(cardItemBean.getName());
                        mGoodsBean.setPhotos(cardItemBean.getPhotos());
                        mGoodsBean.setGcid(cardItemBean.getCtid());
                        mGoodsBean.setStatus("0");
                        mGoodsBean.setSid(mSid);
                        mGoodsBean.setUnitprice(cardItemBean.getInprice());
                        initView();
                    }
                }
            } else {
                // Any other request code is an image or video pick, resolved to a local file path
                // by ChoiceImageUtil.
                String filePath = ChoiceImageUtil.getInstance().getPath(getActivity(), requestCode, data);
                // 3100：视频返回
                if (requestCode == 3100) {
                    if (!TextUtils.isEmpty(filePath)) {
                        Log.d(ChoiceImageUtil.class.getSimpleName(), "path--->" + filePath);
                        ServerInterfaceUtil.upload(getActivity(), filePath, mCompanyBean.getCid(), new ServerInterfaceUtil.uploadFileLisenter() {

                            @Override
                            public void getServerPath(String serverPath) {
                                if (serverPath != null) {
                                    // The upload returns "videoUrl;thumbnailUrl"; the player is
                                    // shown, the thumbnail loaded, and the whole string stored in
                                    // the video field that setVideoView and the player click
                                    // parse.
                                    String[] vedioArray = serverPath.split(";");
                                    if (vedioArray != null && vedioArray.length > 0) {
                                        String vedio = vedioArray[0];
                                        int vedioImageIndex = vedio.lastIndexOf("/") + 1;
                                        String vedioStr = vedio.substring(vedioImageIndex);
                                        ViewUtil.show(mVideoPlayerLayout);
                                        ViewUtil.hide(mVideoView);
                                    }
                                    if (vedioArray != null && vedioArray.length > 1) {
                                        String image = vedioArray[1];
                                        int vedioImageIndex = image.lastIndexOf("/");
                                        String imageStr = image.substring(vedioImageIndex);
                                        x.image().bind(mVideoPlayerView, image, SingleBitmapUtils.getSingleOptions(getActivity()));
                                        ViewUtil.show(mVideoPlayerLayout);
                                        ViewUtil.hide(mVideoView);
                                    }
                                    mGoodsBean.setVedio(serverPath);
                                }
                            }
                        }, true, ResourceUtil.getStringById(R.string.uploading));
                    }
                } else if (!TextUtils.isEmpty(filePath)) {
                    // A picked image is uploaded and its server path appended to mPhotos before
                    // the grid is rebuilt.
                    ServerInterfaceUtil.uploadImage(getActivity(), filePath, mCompanyBean.getCid(), new ServerInterfaceUtil.uploadFileLisenter() {

                        @Override
                        public void getServerPath(String serverPath) {
                            if (serverPath != null) {
                                mPhotos.add(serverPath);
                                initPhotos();
                            }

                        }
                    }, true, 30);
                }
            }
        }
    }

    /**
     * Rebuilds the whole image grid from mPhotos, skipping empty paths.
     */
    protected void initPhotos() {
        ArrayList<ItemBean> headItems = new ArrayList<>();
        for (String photo : mPhotos) {
            if(TextUtils.isEmpty(photo))
                continue;
            ItemBean item = new ItemBean();
            item.object = photo;
            item.url = photo;
            headItems.add(item);
        }

        mPhotoManagerView.setData(headItems, 4 , true);

    }

    /**
     * Rebuilds all per-customer rebate rows from specialMap; each typed rebate is written straight
     * into that row's bean.
     */
    protected void initSpecialItem() {
        mSpecialConsumerLayout.removeAllViews();
        for (int i =0 ; i< specialMap.size(); i++) {
            final ConsumerRebateBean consumerRebateBean =  specialMap.get(i);
            ConsumerBebateItem consumerBebateItem = new ConsumerBebateItem(getActivity());
            consumerBebateItem.setType(1);
            consumerBebateItem.setItemName(consumerRebateBean.getConsumername());
            consumerBebateItem.setRebate(consumerRebateBean.getRebate());
            consumerBebateItem.geEditText().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    consumerRebateBean.setRebate(s.toString());
                }
            });
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            mSpecialConsumerLayout.addView(consumerBebateItem,i,layoutParams);
            // The delete icon's id is the row index; deleting removes that index from the layout
            // and the list, and the rebuild renumbers the rest. Example: deleting row 1 of three
            // leaves rows 0 and 1.
            consumerBebateItem.getImageView().setId(i);
            consumerBebateItem.getImageView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mSpecialConsumerLayout.removeViewAt(view.getId());
                    specialMap.remove(view.getId());
                    initSpecialItem();
                }
            });
        }
    }


    /**
     * Refreshes the category cache; in edit mode the label follows the name matching the stored
     * type id, and isShowDate opens the picker on a copy of the fresh list.
     */
    private void queryGoodsType(final boolean isShowDate) {
        addHttpHandler(IInOutStockImpl.getInstance(getActivity()).QueryGoodsType(mCompanyBean.getCid(), null, null, new IInOutStockImpl.QueryGoodsTypeListener() {

            @Override
            public void getResult(List<GoodsTypeBean> list) {
                if (list != null) {
                    mTypeBeans.clear();
                    mTypeBeans.addAll(list);
                    if (isModify) {
                        for (GoodsTypeBean bean : list) {
                            if (bean.getId() == mGoodsBean.getTypeid()) {
                                mTypeView.setText(bean.getName());
                                break;
                            }
                        }

                    }
                    if (isShowDate)
                        setTypeDialogView(new ArrayList<GoodsTypeBean>(mTypeBeans));
                }
            }

        }));
    }
    /**
     * Loads customer levels and the rebates for them, then builds the level rows and the
     * per-customer rows.
     */
    private void queryConsumerType() {
        addHttpHandler(IInOutStockImpl.getInstance(getActivity()).qureyCustomerLevelByCid(mCompanyBean.getCid(), false,new IInOutStockImpl.ICustomerGroupListener() {
            @Override
            public void getResult(final List<CustomerTypeBean> levelBeans) {
                if (levelBeans == null)
                    return;
                for (CustomerTypeBean levelBean : levelBeans) {
                    // New goods get a "0" rebate for each level id; a repeated id overwrites the
                    // earlier entry.
                    if (!isModify) {
                        ConsumerRebateBean bean = new ConsumerRebateBean();
                        bean.setConsumerlevelid(levelBean.getId());
                        bean.setRebate("0");
                        reBateMap.put(levelBean.getId(),bean);
                    }
                }
                if (!isModify) {
                    mGoodConsumerLeverLayout.removeAllViews();
                    initRebateItemView(levelBeans);
                    initSpecialItem();
                } else {
                    // Editing loads stored rebate rows: rows with a level id fill reBateMap unless
                    // that id is already present, the rest become per-customer rows.
                    Callback.Cancelable handler = IInOutStockImpl.getInstance(getActivity()).selectConsumerRebate(mCompanyBean.getCid(), mGoodsBean.getSid(), mGoodsBean.getGoodsid(), false, new IInOutStockImpl.ICustomerRebateIsSuccessListener() {
                        @Override
                        public void getResult(boolean isSuccess, List<ConsumerRebateBean> list) {
                            if (list != null && list.size() > 0) {
                                for (ConsumerRebateBean bean : list) {
                                    if (StringUtil.isNotEmpty(bean.getConsumerlevelid())) {
                                        if (!reBateMap.containsKey(bean.getConsumerlevelid()))
                                            reBateMap.put(bean.getConsumerlevelid(), bean);
                                    }else {
                                        specialMap.add(bean);
                                    }

                                }
                            } else if (isSuccess) {
                                for (CustomerTypeBean levelBean : levelBeans) {
                                    ConsumerRebateBean bean = new ConsumerRebateBean();
                                    bean.setConsumerlevelid(levelBean.getId());
                                    bean.setRebate("0");
                                    reBateMap.put(levelBean.getId(),bean);
                                }
                                isInsertConsumerBebate =true;
                            } else {
                                isUpdateConsumerBebate = false;
                            }
                            mGoodConsumerLeverLayout.removeAllViews();
                            initRebateItemView(levelBeans);
                            initSpecialItem();
                        }
                    });
                    // The nested request is registered after creation so it is handled like the
                    // outer one.
                    addHttpHandler(handler);
                }
            }
        }));
    }

    /**
     * Adds one editable row per level, skipping types whose typeId and id are both null, prefilled
     * from reBateMap.
     */
    private void initRebateItemView(List<CustomerTypeBean> levelBeans) {
        for (final CustomerTypeBean typeBean : levelBeans) {
            if (typeBean.getTypeId() == null && typeBean.getId() == null) {
                continue;
            }
            ConsumerBebateItem consumerBebateItem = new ConsumerBebateItem(getActivity());
            consumerBebateItem.setType(0);
            consumerBebateItem.setItemName(typeBean.getName());
            if (reBateMap.containsKey(typeBean.getId())) {
                consumerBebateItem.setRebate(reBateMap.get(typeBean.getId()).getRebate());
            }
            consumerBebateItem.geEditText().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    ConsumerRebateBean consumerRebateBean;
                    // Each edit stores the text in the level's bean, creating one with
                    // consumertypeid from getLevelId and consumerlevelid from getId when the map
                    // has none.
                    if (reBateMap.containsKey(typeBean.getId())) {
                        consumerRebateBean =  reBateMap.get(typeBean.getId());
                        reBateMap.remove(typeBean.getId());
                        consumerRebateBean.setRebate(s.toString());
                    }else {
                        consumerRebateBean = new ConsumerRebateBean();
                        consumerRebateBean.setConsumertypeid(typeBean.getLevelId());
                        consumerRebateBean.setConsumerlevelid(typeBean.getId());
                        consumerRebateBean.setRebate(s.toString());
                    }
                    reBateMap.put(typeBean.getId(), consumerRebateBean);
                }
            });
            mGoodConsumerLeverLayout.addView(consumerBebateItem);
        }
    }

    /**
     * Saves a new unit for the store and company; on success applies it like a picker choice (type
     * 1 for the conversion label, otherwise the main unit everywhere) and closes the dialog, on
     * failure leaves it open.
     */
    private void insertCustom(final String unit, final Dialog dialog, final int type) {
        String funtionString = ResourceUtil.getStringById(R.string.unit_string);
        addHttpHandler(IInOutStockImpl.getInstance(getActivity()).insertCustom(mSid,mCompanyBean.getCid(), unit,"N",funtionString, true, new IInOutStockImpl.IOkOrFailureLisenter() {
            @Override
            public void getResult(boolean success) {
                if (!success)
                    return;
                String unitString = ResourceUtil.getStringById(R.string.unit_hint_s,unit);

                if (type == 1) {
                    mSpecificationsRightCompanyTextView.setText(unitString);
                }else {
                    mGoodsBean.setUnit(unit);
                    mSpecificationsLeftCompanyTextView.setText(unitString);
                    mCostUnitView.setText(unitString);
                    mPriceUnitView.setText(unitString);
                    mStockSizeUnitView.setText(unit);
                    mSafeStockUnitView.setText(unit);
                }
                dialog.dismiss();
            }
        }));
    }


    /**
     * Shows saved producer names under the field; with no history there is no list and no menu.
     */
    private void showProduterPopoMenu(final EditText editText, final List<String> list) {
        if (list == null)
            return;
        PopupMenu menu=new PopupMenu(getActivity());
        menu.setView(editText);
        PopupMenu.PopupMenuListener menuListener =new PopupMenu.PopupMenuListener() {
            @Override
            public void registerMenu(Menu menu) {
                super.registerMenu(menu);
                // Item ids are the list index plus one, and selection maps them back: id 3 sets
                // the text to list.get(2).
                for (int i=0; i<list.size();i++) {
                    menu.add(0, i + 1, 0, list.get(i));
                }
            }
            @Override
            public boolean onMenuItemSelected(MenuItem menuItem, MenuItem i) {
                int id = menuItem.getItemId();
                for(int i1=0; i1<list.size();i1++) {
                    if (id==i1+1) {
                        editText.setText(list.get(i1));
                    }
                }
                return true;
            }
        };
        menu.setPopupMenuListener(menuListener);
        menu.setOrangeTheme(false);
        menu.setArrowOrientation(MenuHelper.ArrowOrientation.Right_Up);
        menu.setAutoPopup(false);
        menu.show();
    }



    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {

    }

    /**
     * Called back with a request code; code 3 is passed on to RecordVoiceUtil so recording can
     * start.
     */
    @Override
    public void onSuccess(int code) {
        if (code == 3) {
            RecordVoiceUtil.requestRecordSuccess();
        }
    }


}
