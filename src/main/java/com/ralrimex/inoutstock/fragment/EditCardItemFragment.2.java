package com.ralrimex.inoutstock.fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.ralrimex.apkplug.common.view.CommonSwitch;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.CardItemGoodsBean;
import com.ralrimex.inoutstock.beans.EventBusBean;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.IFragmentRequestPermission;
import com.ralrimex.workgroup.baselibrary.beans.CardItemBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ChoiceImageUtil;
import com.ralrimex.workgroup.baselibrary.view.FlowRadioItemView;
import com.ralrimex.workgroup.baselibrary.view.HeadImageManagerView;
import com.ralrimex.workgroup.baselibrary.view.PlayVoiceView;
import com.ralrimex.workgroup.baselibrary.view.RoundCornerImageView;
import com.ralrimex.workgroup.baselibrary.view.SingleCheckView;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen for creating, copying or editing one card item. initData() builds the working
 * CardItemBean, and initView() fills the rows from it.
 */
public class EditCardItemFragment extends BaseFragment implements IFragmentRequestPermission {

    private View mMianView;
    private TextView mStoreTextView;
    private TextView mStoreNameView;
    private EditText mNameEditText;
    private TextView mNameEditTextIm;
    private TextView mTypeTextView;
    private TextView mTypeView;
    private LinearLayout mTypeLayout;
    private TextView mTotalCostView;
    private LinearLayout mGoodsLinearLayout;
    private LinearLayout mGoodsOtherLayout;
    private TextView mGoodsOtherEditView;
    private TextView mIncludeTotalCostView;
    private ImageView mIncludeAddGoodsIv;
    private TextView mPictureName;
    private LinearLayout mPhotoLinearLayout;
    private SingleCheckView mTimeCheckView1;
    private SingleCheckView mTimeCheckView2;
    private SingleCheckView mTimeCheckView3;
    private SingleCheckView mTimeCheckView4;
    private TextView mTimeTextViewIm;
    private TextView mCountEditText;
    private TextView mCountEditTextIm;
    private View mFuncationTypeLayout;
    private TextView mFunctionTypeView;
    private TextView mFunctionTypeViewIm;
    private LinearLayout mFunctionTypeLayout;
    private View mFunctionTypeLine;
    private View mWTagsLayout;
    private View mWTagsLine;
    private TextView mUnitPriceEditText;
    private TextView mUnitPriceTextIm;
    private TextView mTotalPrice;
    private LinearLayout mManualServiceLayout;
    private TextView mManualServiceView;
    private LinearLayout mManualCommissionLayout;
    private RelativeLayout mManualCommissionPerLayout;
    private View mManualLine;
    private TextView mManualCommissionPerTextView;
    private TextView mManualCommissionStarTextView;
    private TextView mManualCommissionAmountTextView;
    private LinearLayout mManualCommissionAmountLayout;
    private TextView mManualCommissionHineTextView;
    private TextView mCommissionPerTextView;
    private TextView mCommissionHintTextView;
    private TextView mCommissionAmountTextView;
    private LinearLayout mCommissionLayout;
    private View mCommissionLineView;
    private LinearLayout mTotalCostLayout;
    private View mTotalCostLineView;
    private TextView mProfitView;
    private FlowRadioItemView mCoinFlowRadioItemView;
    private TextView mServiceTimesView;
    private View mServicelayout;
    private View mValidityLayout;
    private View mValidityLine;
    private SingleCheckView mCheckTermView2;
    private SingleCheckView mCheckTermView3;
    private SingleCheckView mCheckTermView4;
    private EditText mProfileEditText;
    private View mIntroduceLayout;
    private View mIntroduceLine;
    private PlayVoiceView mProfileVoiceView;
    private LinearLayout mCarditemEnableLayout;
    private CommonSwitch mEnableCommonSwitch;
    private LinearLayout mAddGoodsTextView;
    private TextView mWAttributeContentView;
    private LinearLayout mWAttributeImgLayout;
    private TextView mWattributeWenhao;
    private View mIncludGoodsLayout;
    private TextView mWCategorysContentView;
    private TextView mWCategorysView;
    private LinearLayout mWCategorysImgLayout;
    private View mWAttributeLayout;
    private TextView mWTagsContentView;
    private TextView mWTagsView;
    private LinearLayout mWTagsImgLayout;
    private HeadImageManagerView mPhotoManagerView;
    private String mCtid;
    private String mSid;
    private CompanyBean mCompanyBean;
    private CardItemBean mCardItemBean;
    private StoreBean mStoreBean;
    private List<CardItemGoodsBean> mCardItemGoodsBeans;
    private List<String> mPhotos;
    /**
     * True only when an existing card item was passed in and isCopy is false. A copy always starts
     * as a new card item.
     */
    private boolean isModify = false;
    private boolean isCopy;
    private boolean isWechat;
    /**
     * Read from the "copyCtid" argument only when isCopy is true; otherwise it stays null.
     */
    private String mCopyCtid;
    private String type;
    private String typename;
    private LinearLayout mSpecialConsumerLayout;
    private TextView mAddSpecialConsumer;
    private LinearLayout mCustomerDiscountLinearLayout;
    private View mCustomerDiscountLineView;
    private View mGoldCoinLayout;
    private View mGoldCoinLine;
    private View mServLine;
    private TextView mHintServiceTimeView;
    private LinearLayout mHintServiceTimeLayout;

    private SingleCheckView mCheckTermView1;
    private LinearLayout photoLayout;
    private TextView photoTags;
    private View photoTagsLine;
    private RoundCornerImageView photoImgView;
    private View photoImgLayout;
    private View serviline;
    private LinearLayout mGoodConsumerLeverLayout;
    private ImageView mGoodConsumerImageView;
    private TextView mConsumerRebateDetail;
    /**
     * Set when the picker is opened from the goods photo view, so that a pick can be told apart
     * from other image picks.
     */
    private boolean isCommoditySelect = false;

    /**
     * Every lookup goes through mMianView, so this must run after that view is inflated. Otherwise
     * each call throws a NullPointerException.
     */
    private void findViewByID() {
        mStoreTextView = (TextView) mMianView.findViewById(R.id.mendian_edit);
        mStoreNameView = (TextView) mMianView.findViewById(R.id.mendian_edit_im);
        mNameEditText = (EditText) mMianView.findViewById(R.id.name_edit);
        mNameEditTextIm = (TextView) mMianView.findViewById(R.id.name_edit_im);
        mTypeTextView = (TextView) mMianView.findViewById(R.id.carditem_type_text);
        mTypeView = (TextView) mMianView.findViewById(R.id.carditem_type_text_im);
        mTypeLayout = (LinearLayout) mMianView.findViewById(R.id.carditem_type_img_layout);
        mTotalCostView = (TextView) mMianView.findViewById(R.id.cost_view);
        mGoodsLinearLayout = (LinearLayout) mMianView.findViewById(R.id.include_goods);
        mGoodsOtherLayout = (LinearLayout) mMianView.findViewById(R.id.include_goods_other);
        mGoodsOtherEditView = (TextView) mMianView.findViewById(R.id.include_goods_other_edit);
        mIncludeTotalCostView = (TextView) mMianView.findViewById(R.id.include_goods_total_price);
        mIncludeAddGoodsIv = (ImageView) mMianView.findViewById(R.id.add_goods_iv);
        mFunctionTypeView = (TextView) mMianView.findViewById(R.id.function_type);
        mFunctionTypeViewIm = (TextView) mMianView.findViewById(R.id.function_type_im);
        mFunctionTypeLayout = (LinearLayout) mMianView.findViewById(R.id.function_type_img_layout);
        mFuncationTypeLayout = mMianView.findViewById(R.id.function_type_layout);
        mFunctionTypeLine = mMianView.findViewById(R.id.function_type_line);
        mWTagsLayout = mMianView.findViewById(R.id.w_tags_layout);
        mWTagsLine = mMianView.findViewById(R.id.w_tags_line);
        mPhotoLinearLayout = (LinearLayout) mMianView.findViewById(R.id.picture_layout);
        mTimeCheckView1 = (SingleCheckView) mMianView.findViewById(R.id.check_time_1);
        mTimeCheckView2 = (SingleCheckView) mMianView.findViewById(R.id.check_time_2);
        mTimeCheckView3 = (SingleCheckView) mMianView.findViewById(R.id.check_time_3);
        mTimeCheckView4 = (SingleCheckView) mMianView.findViewById(R.id.check_time_4);
        mTimeTextViewIm = (TextView) mMianView.findViewById(R.id.carditem_time_text_im);
        mCountEditText = (TextView) mMianView.findViewById(R.id.count_edit);
        mCountEditTextIm = (TextView) mMianView.findViewById(R.id.count_edit_im);
        mUnitPriceEditText = (TextView) mMianView.findViewById(R.id.price_one_edit);
        mUnitPriceTextIm = (TextView) mMianView.findViewById(R.id.price_one_edit_im);
        mTotalPrice = (TextView) mMianView.findViewById(R.id.total_price);
        mManualServiceLayout = (LinearLayout) mMianView.findViewById(R.id.manual_service_layout);
        mManualServiceView = (TextView) mMianView.findViewById(R.id.manual_service);
        mCommissionPerTextView = (TextView) mMianView.findViewById(R.id.comission_percent);
        mCommissionHintTextView = (TextView) mMianView.findViewById(R.id.comission_hint);
        mCommissionAmountTextView = (TextView) mMianView.findViewById(R.id.comission_amount);
        mCommissionLayout = (LinearLayout) mMianView.findViewById(R.id.commission_layout);
        mCommissionLineView = mMianView.findViewById(R.id.commission_line);
        mManualCommissionPerTextView = (TextView) mMianView.findViewById(R.id.manual_comission_percent);
        mManualCommissionPerLayout = (RelativeLayout) mMianView.findViewById(R.id.manual_comission_percent_layout);
        mManualCommissionAmountTextView = (TextView) mMianView.findViewById(R.id.manual_comission_amount);
        mManualCommissionAmountLayout = (LinearLayout) mMianView.findViewById(R.id.manual_comission_amount_layout);
        mManualCommissionStarTextView = (TextView) mMianView.findViewById(R.id.manual_commission_star);
        mManualCommissionHineTextView = (TextView) mMianView.findViewById(R.id.manual_comission_hint);
        mManualCommissionLayout = (LinearLayout) mMianView.findViewById(R.id.manual_commission_layout);
        mManualLine = mMianView.findViewById(R.id.manual_commision_line);
        mTotalCostLayout = (LinearLayout) mMianView.findViewById(R.id.carditem_totalcost);
        mTotalCostLineView = mMianView.findViewById(R.id.total_cost_line);
        mProfitView = (TextView) mMianView.findViewById(R.id.profit_view);
        mCoinFlowRadioItemView = (FlowRadioItemView) mMianView.findViewById(R.id.worth_gold_coin_type);
        mGoldCoinLayout = mMianView.findViewById(R.id.gold_coin_layout);
        mGoldCoinLine = mMianView.findViewById(R.id.gold_coin_line);
        mServiceTimesView = (TextView) mMianView.findViewById(R.id.service_times);
        mHintServiceTimeLayout = (LinearLayout) mMianView.findViewById(R.id.need_sever_time_hint);
        mHintServiceTimeView = (TextView) mMianView.findViewById(R.id.need_sever_time_tv);
        mServLine = mMianView.findViewById(R.id.hint_sever_line);
        mServicelayout = mMianView.findViewById(R.id.service_layout);
        serviline = mMianView.findViewById(R.id.service_line);
        mGoodConsumerLeverLayout = (LinearLayout) mMianView.findViewById(R.id.consumer_lever_layout);
        mGoodConsumerImageView = (ImageView) mMianView.findViewById(R.id.add_customer_rebate_dialog);
        mConsumerRebateDetail = (TextView) mMianView.findViewById(R.id.customer_rebate_detail);
        mSpecialConsumerLayout = (LinearLayout) mMianView.findViewById(R.id.consumer_special_layout);
        mCustomerDiscountLinearLayout = (LinearLayout) mMianView.findViewById(R.id.customer_dicount_set_layout);
        mCustomerDiscountLineView = mMianView.findViewById(R.id.customer_dicount_line);
        mAddSpecialConsumer = (TextView) mMianView.findViewById(R.id.add_special);
        mCheckTermView1 = (SingleCheckView) mMianView.findViewById(R.id.check_Term_1);
        mCheckTermView2 = (SingleCheckView) mMianView.findViewById(R.id.check_Term_2);
        mCheckTermView3 = (SingleCheckView) mMianView.findViewById(R.id.check_Term_3);
        mCheckTermView4 = (SingleCheckView) mMianView.findViewById(R.id.check_Term_4);
        mValidityLayout = mMianView.findViewById(R.id.validity_period_layout);
        mValidityLine = mMianView.findViewById(R.id.validity_period_line);
        mProfileEditText = (EditText) mMianView.findViewById(R.id.introduce_edit);
        mIntroduceLayout = mMianView.findViewById(R.id.carditem_introduce);
        mIntroduceLine = mMianView.findViewById(R.id.introduce_line);
        mProfileVoiceView = (PlayVoiceView) mMianView.findViewById(R.id.introduce_voice);
        mCarditemEnableLayout = (LinearLayout) mMianView.findViewById(R.id.carditem_enable_layout);
        mEnableCommonSwitch = (CommonSwitch) mMianView.findViewById(R.id.carditem_enable_button);
        mAddGoodsTextView = (LinearLayout) mMianView.findViewById(R.id.add_goods);
        mWAttributeContentView = (TextView) mMianView.findViewById(R.id.carditem_w_attribute_text);
        mWAttributeImgLayout = (LinearLayout) mMianView.findViewById(R.id.carditem_w_attribute_img_layout);
        mWattributeWenhao = (TextView) mMianView.findViewById(R.id.w_attribute_wenhao);
        mIncludGoodsLayout = mMianView.findViewById(R.id.include_goods_layout);
        mWCategorysContentView = (TextView) mMianView.findViewById(R.id.carditem_w_category_text);
        mWCategorysView = (TextView) mMianView.findViewById(R.id.carditem_w_category);
        mWCategorysImgLayout = (LinearLayout) mMianView.findViewById(R.id.carditem_w_category_img_layout);
        mWAttributeLayout = mMianView.findViewById(R.id.carditem_w_attribute_layout);
        mWTagsContentView = (TextView) mMianView.findViewById(R.id.w_tags_content);
        mWTagsView = (TextView) mMianView.findViewById(R.id.w_tags);
        mWTagsImgLayout = (LinearLayout) mMianView.findViewById(R.id.w_tags_img_layout);
        mPhotoManagerView = (HeadImageManagerView) mMianView.findViewById(R.id.picture_views);
        mPictureName = (TextView) mMianView.findViewById(R.id.picture_name);
        photoLayout = (LinearLayout) mMianView.findViewById(R.id.photo_layout);
        photoTags = (TextView) mMianView.findViewById(R.id.photo_tags);
        photoTagsLine = mMianView.findViewById(R.id.photo_tags_line);
        photoImgLayout = mMianView.findViewById(R.id.photo_img_layout);
        photoImgView = (RoundCornerImageView) mMianView.findViewById(R.id.photo_img_view);
    }


    public void onEventMainThread(EventBusBean event) {
        int id = event.getId();
        // event 1011 reloads the card types
        if (1011 == id) {
            queryCardType(false);
        }
    }

    /**
     * Order matters here. The store id is settled first, because the card item's sid is taken from
     * it when a new card item is built below.
     */
    private void initData() {
        Bundle bundle = getArguments();
        mCompanyBean = PersonInfoManager.getInstance().getCompanyBean();
        mCardItemBean = (CardItemBean) bundle.getSerializable("carditem_bean");
        mStoreBean = (StoreBean) bundle.getSerializable("store_bean");
        isCopy = bundle.getBoolean("isCopy", false);
        isWechat = bundle.getBoolean("isWechat", false);
        // Store id precedence: the store_bean argument wins, then the "sid" argument, then the sid
        // of the passed card item. If all three are empty, mStoreBean stays null.
        mSid = bundle.getString("sid");
        if (mStoreBean != null) {
            mSid = mStoreBean.getSid();
        } else {
            if (!TextUtils.isEmpty(mSid)) {
                // A bare StoreBean carrying only the sid, so later code can read the store from
                // mStoreBean without a full store object.
                mStoreBean = new StoreBean();
                mStoreBean.setSid(mSid);
            } else if (mCardItemBean != null && !TextUtils.isEmpty(mCardItemBean.getSid())) {
                mSid = mCardItemBean.getSid();
                mStoreBean = new StoreBean();
                mStoreBean.setSid(mSid);
            }

        }


        type = bundle.getString("goods_type");
        typename = bundle.getString("goods_type_name");
        mCardItemGoodsBeans = new ArrayList<>();
        mPhotos = new ArrayList<>();
        // The copy source id is kept separately, because a copy discards the passed card item and
        // builds a fresh one.
        if (isCopy) {
            mCopyCtid = bundle.getString("copyCtid");
        }
        // Both a missing card item and a copy lead to a new bean. For a copy, the passed card's
        // fields are not carried into mCardItemBean, and mCtid stays null.
        if (mCardItemBean == null || isCopy) {
            mCardItemBean = new CardItemBean();
            // Only "1" or "0" is stored, taken from the isWechat argument.
            mCardItemBean.setIswechat(isWechat ? "1" : "0");
            // mStoreBean is null here only when no store id was found at all. In that case mSid is
            // also empty, so the sid set is empty too.
            if (mStoreBean != null) {
                mCardItemBean.setSid(mStoreBean.getSid());
            } else {
                mCardItemBean.setSid(mSid);
            }
            // A new card item starts with an in-price of "0" rather than null.
            mCardItemBean.setInprice("0");
        } else {
            isModify = true;
            // When editing, the card item's own sid replaces any store id resolved above, even one
            // from the store_bean argument. mStoreBean is left unchanged, so the two can differ.
            mSid = mCardItemBean.getSid();
            mCtid = mCardItemBean.getCtid();
            // The isEmpty check guards against a null flag before equals. The flag can only switch
            // isWechat on: an existing "0" does not clear a true isWechat argument.
            if (!TextUtils.isEmpty(mCardItemBean.getIswechat()) && mCardItemBean.getIswechat().equals("1")) {
                isWechat = true;
            }
            getTopBar().setTopBarTitle(R.string.modify_cards);
        }
        // This title is set after the modify branch. A copy never takes that branch, so each path
        // sets its title exactly once.
        if (isCopy) {
            getTopBar().setTopBarTitle("从产品卡项库中上传卡项");
        }
        // Runs last, after the card item, store id and flags are all settled.
        selectDuty();
    }

    /**
     * Order of calls follows the form from top to bottom.
     */
    private void initView() {
        setCardNameView();
        setFunctionTypeView();
        setWTagsView();
        setIncludeGoodsView();
        setPicturesView();

        // For a common account, the service time and count rows are hidden and their setters are
        // not called. Those rows keep their layout defaults.
        if (!PersonInfoManager.getInstance().isCommon()) {
            setTimeView();
            setCountView();
        } else {
            // These rows are found through getView() rather than mMianView. This needs the
            // fragment's root view to exist and to contain these ids.
            getView().findViewById(R.id.carditem_time).setVisibility(View.GONE);
            getView().findViewById(R.id.time_line).setVisibility(View.GONE);
            getView().findViewById(R.id.carditem_count).setVisibility(View.GONE);
            getView().findViewById(R.id.count_line).setVisibility(View.GONE);
        }
        setUnitPriceView();
        manualServiceView();
        setCommissionView();
        setManualCommissionView();
        setTotalCostView();
        // This uses the same isCommon split as above. The service time hint and its divider are
        // shown only for non-common accounts.
        if (!PersonInfoManager.getInstance().isCommon()) {
            ViewUtil.show(mHintServiceTimeLayout);
            ViewUtil.show(mServLine);
            setHintServiceTime();
        } else {
            ViewUtil.hide(mHintServiceTimeLayout);
            ViewUtil.hide(mServLine);
        }
        // These steps run for every account type.
        setCoinView();
        setRebateView();
        setValidityPeriod();
        setProfileView();
        setEnableView();
        setBottomView();
        setPhotpView();
    }

    /*商品图片选择*/
    private void setPhotpView() {
        // Only this view gets a listener here. The flag is set before the picker starts, so it is
        // already true whenever an image comes back from this pick.
        photoImgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCommoditySelect = true;
                ChoiceImageUtil.getInstance().init(getActivity());
            }
        });
    }


}
