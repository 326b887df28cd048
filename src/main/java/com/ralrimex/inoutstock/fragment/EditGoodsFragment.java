package com.ralrimex.inoutstock.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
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
import com.ralrimex.inoutstock.beans.ConsumerRebateBean;
import com.ralrimex.inoutstock.beans.EnterpriseDutyBean;
import com.ralrimex.inoutstock.beans.GoodsFunctionDetailsBean;
import com.ralrimex.inoutstock.beans.WeChatGoodsAttributes;
import com.ralrimex.inoutstock.beans.WeChatGoodsCategorys;
import com.ralrimex.inoutstock.beans.WeChatGoodsTags;
import com.ralrimex.inoutstock.beans.WeChatGoodsTypes;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.IFragmentRequestPermission;
import com.ralrimex.workgroup.baselibrary.base.SingleBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.GoodsBean;
import com.ralrimex.workgroup.baselibrary.beans.GoodsTypeBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.beans.gcRemindSet;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.FlowRadioItemView;
import com.ralrimex.workgroup.baselibrary.view.HeadImageManagerView;
import com.ralrimex.workgroup.baselibrary.view.PlayVoiceView;

import debug.BaseApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen for editing a goods item. When isCopy is set, the item named by mCopyGoodId is loaded
 * first and the views are built only once it arrives.
 */
public class EditGoodsFragment extends BaseFragment implements
		IFragmentRequestPermission {
	
	/**
	 * Request codes used to tell apart results returned to this fragment. Each must stay distinct.
	 */
	private final static int CHOICE_STORE = 1001;
	private final static int CHOICE_CONSUMER = 1002;//选择用户对商品的折扣等级
	private final static int CHOICE_CANGKU = 1003;//选择商品所在的仓库
	private final static int CHOICE_GOODS_FUNCTION = 1004;//选择功能
	private final static int CUSTOMER_REBATE_CODE = 1005;
	private final static int REQUEST_CODE_ATTACH_IMAGE = 23;
	private final static int PHOTO_PICKED_WITH_DATA = 3021;
	
	private boolean isWechat, isCopy;
	private String mSid, goodsId;
	private CompanyBean mCompanyBean;
	private GoodsBean mGoodsBean;
	private StoreBean mStoreBean;
	private List<GoodsTypeBean> mTypeBeans;
	private List<EnterpriseDutyBean> mEnterpriseDutyBeans;
	private List<SingleBean> mUnitBeans;
	private Dialog mDialog;
	
	private PlayVoiceView mProfileVoiceView;
	private EditText mProducerName, mGoodsName, mStockEditView, mSafeStockEditView, mProfileEditText, mIntegralEdit;
	private TextView mWTagsContentView, mWAttributeContentView, mPurchaseEditText;
	private View mWTagsLayout, mWTagsLine, mWAttributeLayout, mWAttributeLine;
	private TextView mPriceUnitView, mServiceTimesView, mHintServiceTimeView, mGoodsUnitprice;
	private LinearLayout mHintServiceTimeLayout;
	private TextView mAddSpecialConsumer;
	private LinearLayout mCommissionLayout;
	private RelativeLayout mCommissionPerLayout;
	private TextView mCommissionPerTextView;
	private TextView mCommissionAmountTextView;
	private TextView mManualCommissionPerTextView;
	private TextView mManualCommissionAmountTextView;
	private TextView mManualCommissionHineTextView;
	private TextView mManualCommissionStarTextView;
	private TextView mCommissionHineTextView;
	private LinearLayout mCommissionAmountLayout;
	private LinearLayout mManualCommissionAmountLayout;
	private RelativeLayout mManualCommissionPerLayout;
	private LinearLayout mManualCommissionLayout;
	private TextView mProfitView;
	private TextView mSafeStockUnitView;
	private TextView mStockSizeUnitView;
	
	private HeadImageManagerView mPhotoManagerView;
	
	private List<String> mPhotos;
	
	private EditText mBarCodeView;
	
	private LinearLayout mTypeNameLayout, mGoodsPriceUnitLayout, mStockUntiLayout, mSafeStockUntiLayout;
	private LinearLayout mGoodConsumerLeverLayout;
	
	private Button mLeftBottomView;
	private Button mRightBottomView;
	
	private View mMianView, mServLine, mServieLayout, mBottomView;
	
	private CommonSwitch mEnableCommonSwitch;
	private TextView mVisitTimeView, mManualServiceView;
	private LinearLayout mVisitTimeLayout,mManualServiceLayout;
	private View mServiceLine, mManualLine;
	private ImageView mGoodConsumerImageView;
	
	private String type;
	private int typeId = 0;
	private String typename;
	
	private View mEnableLayout, mStockLine;
	private View mSafeStockLine;
	private View mStockView;
	private View mSafeStockView;
	private View mCangkuLayout, mCangkuLine;
	private String mCopyGoodId;
	private List<WeChatGoodsTypes> mWcTypeBeans = new ArrayList<WeChatGoodsTypes>();
	private List<WeChatGoodsCategorys> mWcCategoryBeans = new ArrayList<WeChatGoodsCategorys>();
	private List<WeChatGoodsTags> mWcTagsBeans = new ArrayList<WeChatGoodsTags>();
	private LinearLayout mWTagsImgLayout, mWAttributeImgLayout;
	private String wctpname, wctgname, wctag, wctype;
	private TextView mTypeView;
	private LinearLayout mSpecificationsLeftLayout, mSpecificationsRightLayout;
	private TextView mSpecificationsLeftTextView, mSpecificationsRightTextView;
	private TextView mSpecificationsLeftCompanyTextView, mSpecificationsRightCompanyTextView;
	private TextView mGoodCangKu;
	
	private TextView mTypeViewIm;
	private TextView mGoodsNameIm;
	private TextView mGoodsUnitpriceIm;
	private TextView mSafeStockUnitViewIm;
	private TextView mPurchaseTextIm;
	private TextView mStoreTextViewIm;
	private TextView mFunctionTypeViewIm;
	private TextView mFunctionTypeView;
	private TextView mWAttributeView, mWTagsView;
	private TextView w_attribute_wenhao;
	/**
	 * Read once when the fragment is constructed, from the goods_unit array resource.
	 */
	private String[] mCompanyStrings = ResourceUtil.getStringArrayById(R.array.goods_unit);
	private List<WeChatGoodsAttributes> mWechatAttributesList = new ArrayList<WeChatGoodsAttributes>();
	private TextView mStoreTextView;
	private LinearLayout mFunctionTypeLayout;
	
	private boolean isInsertConsumerBebate;//是否对商品进行了优惠的设置
	private boolean isUpdateConsumerBebate = true;//默认不作任何修改
	private boolean isModify;
	private File mImageFile;
	private String mCroppedPhotoPath, wcattribute = "", wcatname = "", wcatprice = "";
	private LinearLayout mTotalCostLayout;
	private TextView mTotalCostTextView;
	private View mTotalCostLineView;
	private View mCostLineView;
	private LinearLayout mCostLinearLayout;
	private TextView mCostUnitView;
	private LinearLayout mCostItemLinearLayout;
	private LinearLayout mCustomerDiscountLinearLayout;
	private View mCustomerDiscountLineView;
	private View mCommisionLine, mIntegralLine;
	private View mIntroduceLayout, mIntroduceLine;
	private View supplierLayout, supplierLine;
	private TextView mPictureName;
	private TextView mConsumerRebateDetail;
	
	private Map<String, ConsumerRebateBean> reBateMap = new HashMap<String, ConsumerRebateBean>();
	private List<ConsumerRebateBean> specialMap = new ArrayList<ConsumerRebateBean>();
	private boolean isHasMap = true;
	private LinearLayout mSpecialConsumerLayout;
	private View goldLayout,goldLine;
	private TextView mIntegralTextView;
	private LinearLayoutManager layoutManager;
	private gcRemindSet mRemindSetBean;
	
	private FlowRadioItemView mCoinFlowRadioItemView;
	
	/** Splits the text by the given regex and keeps the non-empty parts; null for empty text or a null regex. */
	public static List<String> splitToStringArray(String source, String regex) {
		// Empty parts from leading or doubled separators are dropped, so "a,,b" with "," gives [a,
		// b]. The regex is passed to String.split, so "|" or "." must be escaped. Callers get
		// null, not an empty list, for empty input.
		if (!TextUtils.isEmpty(source) && regex != null) {
			String[] parts = source.split(regex);
			long[] values = new long[parts.length];
			List<String> list = new ArrayList<String>();
			for (int i = 0; i < parts.length; i++) {
				if (!TextUtils.isEmpty(parts[i])) {
					list.add(parts[i]);
				}
			}
			return list;
		}
		return null;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mMianView = inflater.inflate(R.layout.wc_goods_edit_layout,
				container, false);
		return mMianView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// When this returns true, the method stops here, so none of the views, data or soft input
		// mode below are set up.
		if (BaseApplication.f().a()) {
			return;
		}
		initContentView();
		initData();
		// On the copy path initView waits for the query result, so the views are filled from the
		// fetched goods. Otherwise the views are built right away.
		if (isCopy) {
			queryGoods();
		} else {
			initView();
		}

		// With pan mode the window shifts to keep the focused field visible instead of resizing
		// the layout.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}

	private void queryGoods() {
		IInOutStockImpl.getInstance(getActivity()).queryGoods(
				mCompanyBean.getCid(), mSid, mCopyGoodId, null, null,
				null, null, null, null, true,
				new IInOutStockImpl.QueryGoodsLisenter() {

					@Override
					public void getResult(List<GoodsBean> list) {
						if (list != null) {
							// Only the first returned item is used. Its sid and goodsid replace
							// the fragment's own, so the later lookups use the copied item's keys.
							mGoodsBean = list.get(0);
							mSid = mGoodsBean.getSid();
							goodsId=mGoodsBean.getGoodsid();
							// The copied item's WeChat flag is overridden by this screen's
							// isWechat, stored as "1" or "0".
							mGoodsBean.setIswechat(isWechat?"1":"0");
							// Each of these lookups refreshes its own view in its callback
							// (setTypeView, setFunctionTypeView), so initView is not made to wait
							// for them.
							synchroWechatGoodsType();
							synchroFuntionType();
							initView();
						}else{
							// A null result ends the whole activity, since there is nothing to
							// copy from.
							showToast("失败" , false);
							getActivity().finish();
						}
					}

				});
	}

	/**
	 * Copies the first returned WeChat type's id and name into the goods bean. The first attribute
	 * with isown "1" then becomes the bean's attribute, and the loop stops there.
	 */
	private void synchroWechatGoodsType() {
		addHttpHandler(IInOutStockImpl.getInstance(getActivity())
				.selectWechatGoodsTypes(mCompanyBean.getCid(), mSid,
						mGoodsBean.getTypeid() + "", false,false, new IInOutStockImpl.IGetWechatGoodsTypesLisenter() {

							@Override
							public void getResult(List<WeChatGoodsTypes> mWechatGoodsTypesList) {
						        if (mWechatGoodsTypesList != null) {
						        	mWcTypeBeans = mWechatGoodsTypesList;
						            WeChatGoodsTypes wechatGoodsTypes = mWechatGoodsTypesList.get(0);
						            mGoodsBean.setWctypeid(wechatGoodsTypes.getId());
						            mGoodsBean.setWctpname(wechatGoodsTypes.getName());
						            List<WeChatGoodsAttributes> attributes = wechatGoodsTypes.getWechatgoodsattributes();
						            if (attributes != null) {
						              for (WeChatGoodsAttributes attribute : attributes) {
						                if ((!TextUtils.isEmpty(attribute.getIsown())) && (attribute.getIsown().equals("1"))) {
						                  mGoodsBean.setWcattributeid(attribute.getId());
						                  mGoodsBean.setWcatname(attribute.getName());
						                  if (!TextUtils.isEmpty(attribute.getPrice())) {
						                    wcatprice = attribute.getPrice();
						                  } else {
						                    // Cleared so a price from an earlier match does not
						                    // carry over when this attribute has none.
						                    wcatprice = "";
						                  }
						                  setWAttributesView();
						                  break;
						                }
						              }
						            }
						            // This runs whether or not an owned attribute was found.
						            setTypeView();
						        }
							}
				}));
	}
	
	/**
	 * Builds the functions text from the goods' function details. For names A and B it gives
	 * "【A】,【B】". A null or empty result leaves both the bean and mFunctionDetailsBeans unchanged.
	 */
	private void synchroFuntionType(){
		addHttpHandler(IInOutStockImpl.getInstance(getActivity()).selectGoodFunctiondetails(mCompanyBean.getCid(), mSid,
		        mGoodsBean.getGoodsid(),false, new IInOutStockImpl.ISelectGoodsFunctionDetailsLisenter() {
					
					@Override
					public void getResult(List<GoodsFunctionDetailsBean> functionDetailsList) {
						if (functionDetailsList != null && functionDetailsList.size()>0) {
		                    StringBuffer s = new StringBuffer();
		                    boolean first = true;
		                    for (GoodsFunctionDetailsBean goodsFunctionDetails : functionDetailsList) {
		                    	// Commas go only between items, never before the first.
		                    	if (first){first = false;} else {s.append(",");}
		                    	s.append("【").append(goodsFunctionDetails.getFunctiontypename()).append("】");
		                    }
		                    // The list is kept so the current functions can be shown when choosing
		                    // again.
		                    mFunctionDetailsBeans = functionDetailsList;
		                    mGoodsBean.setFunctions(s.toString());
		                    setFunctionTypeView();
		                }
					}
				}));
	}
	
	/**选择的功能*/
	private List<GoodsFunctionDetailsBean> mFunctionDetailsBeans;
	
	
	private void initContentView() {
		getTopBar().setTopBarTitle(R.string.add_goods);
		// Views must be looked up before the padding and any later view setup touch them.
		findViewByID();
		// The padding keeps the content from sitting under the top and bottom bars.
		mMianView.setPadding(0, getTopBarHeight(), 0, getBottomBarHeight());
	}

}
