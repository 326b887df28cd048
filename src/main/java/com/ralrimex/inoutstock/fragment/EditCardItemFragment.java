package com.ralrimex.inoutstock.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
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
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.CardItemAssortmentBean;
import com.ralrimex.inoutstock.beans.CardItemDurationBean;
import com.ralrimex.inoutstock.beans.CardItemGoodsBean;
import com.ralrimex.inoutstock.beans.ConsumerRebateBean;
import com.ralrimex.inoutstock.beans.EnterpriseDutyBean;
import com.ralrimex.inoutstock.beans.WeChatGoodsAttributes;
import com.ralrimex.inoutstock.beans.WeChatGoodsCategorys;
import com.ralrimex.inoutstock.beans.WeChatGoodsTags;
import com.ralrimex.inoutstock.beans.WeChatGoodsTypes;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl;
import com.ralrimex.inoutstock.utils.NavigateUtil;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.IFragmentRequestPermission;
import com.ralrimex.workgroup.baselibrary.beans.CardItemBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.beans.gcRemindSet;
import com.ralrimex.workgroup.baselibrary.photo.LoadPhotoManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.FlowRadioItemView;
import com.ralrimex.workgroup.baselibrary.view.HeadImageManagerView;
import com.ralrimex.workgroup.baselibrary.view.PlayVoiceView;
import com.ralrimex.workgroup.baselibrary.view.RoundCornerImageView;
import com.ralrimex.workgroup.baselibrary.view.SingleCheckView;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xutils.common.Callback;
import org.xutils.x;

/**
 * Form for adding a card item, or copying an existing one when isCopy is set. When isWechat is
 * set, it also shows the WeChat goods function, group and attribute fields.
 */
public class EditCardItemFragment extends BaseFragment implements
		IFragmentRequestPermission {
	private CardItemBean mCardItemBean;
	private String type;
	private String typename;
	private String mSid;
	private String mtotal;
	private String mCopyCtid;

	private CompanyBean mCompanyBean;

	/**
	 * Request codes tell returning results apart, so every value here must stay distinct.
	 */
	private static final int REQUEST_CODE_ATTACH_IMAGE = 23;
	private static final int REQUEST_CODE_ATTACH_COMMODITY_IMAGE = 24;
	private static final int CHOICE_GOODS_FUNCTION = 1004;
	private static final int CHOICE_STORE = 1011;
	private static final int CHOICE_CONSUMER = 1012;
	private static final int CHOICE_GOODS = 1013;
	private static final int CUSTOMER_REBATE_CODE = 1014;//顾客消费返佣
	private static final int CHOICE_GOODS_FOR_WECHAT_ATTRIBUTE = 1015;//选择商品类型及属性
	private static final int PHOTO_PICKED_WITH_DATA = 3021;
	private static final int PHOTO_PICKED_WITH_COMMODITY_DATA = 3022;
	private File mImageFile;

	private int dayNow;
	private int monthNow;
	private int yearNow;
	private boolean isCopy;
	private boolean isInsertConsumerBebate;
	private boolean isWechat;
	LinearLayoutManager layoutManager;
	private LinearLayout mAddGoodsTextView;
	private TextView mAddSpecialConsumer;
	private List<CardItemAssortmentBean> mAssortmentBeans;
	private View mBottomView;
	private List<CardItemGoodsBean> mCardItemGoodsBeans;
	private LinearLayout mCarditemEnableLayout;
	private SingleCheckView mCheckTermView1;
	private SingleCheckView mCheckTermView2;
	private SingleCheckView mCheckTermView3;
	private SingleCheckView mCheckTermView4;
	private FlowRadioItemView mCoinFlowRadioItemView;
	private TextView mCommissionAmountTextView;
	private TextView mCommissionHintTextView;
	private LinearLayout mCommissionLayout;
	private View mCommissionLineView;
	private TextView mCommissionPerTextView;
	private TextView mConsumerRebateDetail;
	private TextView mCountEditText;
	private TextView mCountEditTextIm;
	private String mCroppedPhotoPath;
	private String mCtid;
	private View mCustomerDiscountLineView;
	private LinearLayout mCustomerDiscountLinearLayout;
	private Dialog mDialog;
	private List<CardItemDurationBean> mDurationBeans;
	private CommonSwitch mEnableCommonSwitch;
	private List<EnterpriseDutyBean> mEnterpriseDutyBeans;
	private View mFuncationTypeLayout;
	private LinearLayout mFunctionTypeLayout;
	private View mFunctionTypeLine;
	private TextView mFunctionTypeView;
	private TextView mFunctionTypeViewIm;
	private View mGoldCoinLayout;
	private View mGoldCoinLine;
	private ImageView mGoodConsumerImageView;
	private LinearLayout mGoodConsumerLeverLayout;
	private LinearLayout mGoodsLinearLayout;
	private TextView mGoodsOtherEditView;
	private LinearLayout mGoodsOtherLayout;
	private LinearLayout mHintServiceTimeLayout;
	private TextView mHintServiceTimeView;
	private View mInCludeHeadHintView;
	private View mIncludCardView;
	private View mIncludGoodsLayout;
	private ImageView mIncludeAddGoodsIv;
	private TextView mIncludeTotalCostView;
	private View mIntroduceLayout;
	private View mIntroduceLine;
	private Button mLeftBottomView;
	private LinearLayout mManualCommissionAmountLayout;
	private TextView mManualCommissionAmountTextView;
	private TextView mManualCommissionHineTextView;
	private LinearLayout mManualCommissionLayout;
	private RelativeLayout mManualCommissionPerLayout;
	private TextView mManualCommissionPerTextView;
	private TextView mManualCommissionStarTextView;
	private View mManualLine;
	private LinearLayout mManualServiceLayout;
	private TextView mManualServiceView;
	private View mMianView;
	private EditText mNameEditText;
	private TextView mNameEditTextIm;
	private LinearLayout mPhotoLinearLayout;
	private HeadImageManagerView mPhotoManagerView;
	private List<String> mPhotos;
	private TextView mPictureName;
	private EditText mProfileEditText;
	private PlayVoiceView mProfileVoiceView;
	private TextView mProfitView;
	private gcRemindSet mRemindSetBean;
	private Button mRightBottomView;
	private View mServLine;
	private TextView mServiceTimesView;
	private View mServicelayout;
	private LinearLayout mSpecialConsumerLayout;
	private StoreBean mStoreBean;
	private TextView mStoreNameView;
	private TextView mStoreTextView;
	private SingleCheckView mTimeCheckView1;
	private SingleCheckView mTimeCheckView2;
	private SingleCheckView mTimeCheckView3;
	private SingleCheckView mTimeCheckView4;
	private TextView mTimeTextViewIm;
	private LinearLayout mTotalCostLayout;
	private View mTotalCostLineView;
	private TextView mTotalCostView;
	private TextView mTotalPrice;
	private LinearLayout mTypeLayout;
	private TextView mTypeTextView;
	private TextView mTypeView;
	private TextView mUnitPriceEditText;
	private TextView mUnitPriceTextIm;
	private View mValidityLayout;
	private View mValidityLine;
	private TextView mWAttributeContentView;
	private LinearLayout mWAttributeImgLayout;
	private View mWAttributeLayout;
	private View mWAttributeLine;
	private TextView mWCategorysContentView;
	private LinearLayout mWCategorysImgLayout;
	private TextView mWCategorysView;
	private TextView mWTagsContentView;
	private LinearLayout mWTagsImgLayout;
	private View mWTagsLayout;
	private View mWTagsLine;
	private TextView mWTagsView;
	private TextView mWattributeWenhao;
	private View photoImgLayout;
	private RoundCornerImageView photoImgView;
	private LinearLayout photoLayout;
	private LoadPhotoManager photoManager;
	private TextView photoTags;
	private View photoTagsLine;
	ChoiceAttributeRecycleAdapter recycleAdapter;
	RecyclerView recyclerView;
	private View serviline;
	private float totalCost;
	private String wcatname;
	private String wcattribute;
	private String wccaname;
	private String wccategory;
	private String wctag;
	private String wctgname;
	private String wctpname;
	private String wctype;
	public Set<Callback.Cancelable> mHttpHandlers = new HashSet<>();
	private boolean isModify = false;
	private boolean isHasMap = true;
	private boolean isCommoditySelect = false;
	private Map<String, ConsumerRebateBean> reBateMap = new HashMap<>();
	private List<ConsumerRebateBean> specialMap = new ArrayList<>();
	private boolean isUpdateConsumerBebate = true;
	private List<WeChatGoodsTypes> mWcTypeBeans = new ArrayList<>();
	private List<WeChatGoodsCategorys> mWcCategoryBeans = new ArrayList<>();
	private List<WeChatGoodsTags> mWcTagsBeans = new ArrayList<>();
	/**
	 * An empty string means the chosen WeChat attribute has no price.
	 */
	private String wcatprice = "";
	private List<WeChatGoodsAttributes> mWechatAttributesList = new ArrayList<>();

	@Override
	public void onActivityCreated(Bundle arg0) {
		super.onActivityCreated(arg0);
		// Setup below runs only when isReady() reports false. Otherwise the fragment keeps its
		// inflated layout with no views bound, no data loaded and no EventBus registration.
		if(BaseApplication.getInstance().isReady()){
			return;
		}
		// Must come before initData and initView, because it injects and looks up the views they
		// fill.
		initContentView();
		initData();
		//查询卡券
		if (isCopy) { //复制商品
			// 根据ctid查询商品
			queryCardItem();

		} else {
			initView();
		}
		// ADJUST_PAN shifts the window so the focused field stays visible, instead of resizing the
		// layout.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}


	/**
	 * 查询卡券
	 */
	private void queryCardItem() {
		Callback.Cancelable cancelable = IInOutStockImpl.getInstance(getActivity()).selectCardItemByAny(null, mCtid, mSid, mCompanyBean.getCid(),
				null, null, true, new IInOutStockImpl.ISelectCardItemByAnyListener() {
					@Override
					public void getResult(List<CardItemBean> list) {
						if (list != null && list.size() > 0) {
							// Only the first match is used. mSid and mCtid are then replaced with
							// the fetched item's own values.
							mCardItemBean = list.get(0);
							mSid = mCardItemBean.getSid();
							mCtid = mCardItemBean.getCtid();
                            // The WeChat flag is stored as the string "1" or "0".
                            mCardItemBean.setIswechat(isWechat?"1":"0");
							// The group request is asynchronous, so initView runs first.
							// setIncludeGoodsView refreshes the goods part when the group data
							// arrives.
							synchroWechatGoodsType();
							initView();
						} else {
							// On this path initView is never called, so the form stays unbuilt.
							showToast(R.string.failure, false);
							getActivity();
						}
					}
				});
		addHttpHandler(cancelable);
	}

	/**
	 * 同步微信商品分组信息
	 */
	private void synchroWechatGoodsType() {
		Callback.Cancelable cancelable = IInOutStockImpl.getInstance(getActivity()).selectWechatGoodsTypes(mCompanyBean.getCid(), mSid,
				mCardItemBean.getCiaid(), false,true, new IInOutStockImpl.IGetWechatGoodsTypesLisenter() {
					@Override
					public void getResult(List<WeChatGoodsTypes> list) {
						if (list != null) {
							mWcTypeBeans = list;
							// Only the first group, and below only its first attribute, are copied
							// onto the item.
							WeChatGoodsTypes types = list.get(0);
							mCardItemBean.setWctypeid(types.getId());
							mCardItemBean.setWctpname(types.getName());
							List<WeChatGoodsAttributes> attributeses = types.getWechatgoodsattributes();
							if(attributeses != null){
								WeChatGoodsAttributes attributes = attributeses.get(0);
								mCardItemBean.setWcattributeid(attributes.getId());
								// The label is name and count joined by "*". For example, name
								// "Box" with goodsnum "6" gives "Box*6".
								mCardItemBean.setWcatname(attributes.getName()+"*"+attributes.getGoodsnum());
								if(!TextUtils.isEmpty(attributes.getPrice())){
									wcatprice = attributes.getPrice();
								} else {
									// Reset to "" so a price from an earlier attribute does not
									// carry over.
									wcatprice = "";
								}
								if(!TextUtils.isEmpty(attributes.getInprice())){
									// The stored in-price is the unit in-price times goodsnum. For
									// example, "2.5" and "6" give 15.0, stored as "15.0". When
									// inprice is empty, the previous value is kept.
									float inprice =Float.valueOf(attributes.getInprice())*Integer.valueOf(attributes.getGoodsnum());
									mCardItemBean.setInprice(""+inprice);
								}
								// The goods view is refreshed only when an attribute was applied.
								setIncludeGoodsView();
							}
						}
					}
				});
		addHttpHandler(cancelable);
	}




	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Kept in mMianView because initContentView injects into it later, in onActivityCreated.
		mMianView = inflater.inflate(R.layout.wc_carditem_edit_layout, container, false);
		return mMianView;
	}

	/**
	 * 隐藏微信商品标签栏
	 */
	private void setWTagsView(){
		mWTagsLayout.setVisibility(View.GONE);
		mWTagsLine.setVisibility(View.GONE);
	}

	/**
	 * 根据是否是微信商品设置功能类型栏
	 */
	private void setFunctionTypeView(){
		if(isWechat){
			// Prefixes a red "*" to mark the function field as required for WeChat items.
			String funstar = "<font color='"+Color.parseColor("#FFFF3824")+"'>*</font>"+ResourceUtil.getStringById(R.string.function_star);
			mFunctionTypeViewIm.setText(Html.fromHtml(funstar));
			if(!TextUtils.isEmpty(mCardItemBean.getFunctions())){
				// The hint count is the number of comma-separated names. For example, "a,b,c"
				// gives 3.
				String[] names = mCardItemBean.getFunctions().split(",");
				int count = names.length;
				String hints = ResourceUtil.getStringById(R.string.function_hints,count)+
						"<br/>"+"<font color='"+Color.parseColor("#FF39b4de")+"'>"+mCardItemBean.getFunctions()+"</font>";
				mFunctionTypeView.setText(Html.fromHtml(hints));
				mFunctionTypeView.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
				// Once functions are chosen, the summary text replaces the empty picker row.
				ViewUtil.show(mFunctionTypeView);
				ViewUtil.hide(mFunctionTypeLayout);
			}
		} else {
			// Non-WeChat items hide the function row. The click listeners below are still attached
			// in both cases.
			mFuncationTypeLayout.setVisibility(View.GONE);
			mFunctionTypeLine.setVisibility(View.GONE);
		}
		// Both the summary and the empty row open the same picker. Its result comes back under
		// CHOICE_GOODS_FUNCTION.
		mFunctionTypeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NavigateUtil.startGoodsFunctionTypeActivity(getActivity(),
						CHOICE_GOODS_FUNCTION, mCompanyBean.getCid(), mSid);
			}
		});
		mFunctionTypeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NavigateUtil.startGoodsFunctionTypeActivity(getActivity(),
						CHOICE_GOODS_FUNCTION, mCompanyBean.getCid(), mSid);
			}
		});
	}

	private void initContentView() {
		getTopBar().setTopBarTitle(R.string.add_carditem);
		x.view().inject(this, mMianView);
		// The padding reserves room so the content sits between the top and bottom bars.
		mMianView.setPadding(0, getTopBarHeight(), 0, getBottomBarHeight());
		findViewByID();
		// Must run only once per fragment instance, since EventBus throws when the same subscriber
		// registers twice.
		EventBus.getDefault().register(this);
	}
}
