/*
 * Shows a read-only detail screen for one card item and offers exit, modify and delete actions.
 * onCreate finds the views, then initData gets the item from the intent or fetches it by id, and
 * initView runs a fixed sequence of setters. Most setters write the bean's own fields straight
 * into their views. Others start requests (store, duration, category, included goods, WeChat
 * attributes) whose callbacks fill text in later; each returned Cancelable is handed to
 * addHttpHandler. When the item's iswechat flag is "1", several sections are hidden. Authority
 * checks decide which cost, commission, rebate and bottom-bar parts appear.
 */
package com.ralrimex.inoutstock.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.BottomBar;
import com.ralrimex.apkplug.common.view.CommonSwitch;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.CardItemAssortmentBean;
import com.ralrimex.inoutstock.beans.CardItemDurationBean;
import com.ralrimex.inoutstock.beans.CardItemGoodsBean;
import com.ralrimex.inoutstock.beans.ConsumerRebateBean;
import com.ralrimex.inoutstock.beans.EventBusBean;
import com.ralrimex.inoutstock.beans.WeChatGoodsAttributes;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl.ICustomerGroupListener;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl.ICustomerRebateIsSuccessListener;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl.IGetCardItemAssorMentBeanLisenter;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl.IGetCardItemDurationBeanLisenter;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl.IGetWechatGoodsAttributesLisenter;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl.IOkOrFailureLisenter;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl.ISelectCardItemByAnyListener;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl.ISelectCardItemGoodsLisenter;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl.QueryStoresListener;
import com.ralrimex.inoutstock.utils.NavigateUtil;
import com.ralrimex.inoutstock.utils.NumberUtil;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.inoutstock.view.ConsumerBebateItemTextView;
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.beans.AuthorityBean;
import com.ralrimex.workgroup.baselibrary.beans.CardItemBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerTypeBean;
import com.ralrimex.workgroup.baselibrary.beans.ItemBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.HeadImageManagerView;
import com.ralrimex.workgroup.baselibrary.view.PlayVoiceView;

import de.greenrobot.event.EventBus;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Detail screen built on BaseActivity; it reads mCardItemBean and only changes it by defaulting
 * othercost to "0".
 */
public class CardItemDetailActivity extends BaseActivity {
	/*
	 * 门店
	 */
	private TextView mStoreTextView;
	/*
	 * 项目名称
	 */
	private TextView mNameEditText;
	/*
	 * 项目类别
	 */
	private TextView mTypeTextView;
	
	/**
	 * 包含商品区域
	 */
	private LinearLayout mIncludeGoodsLinearLayout;
	/**
	 * Container that receives the header row and one row per included goods once that request
	 * returns.
	 */
	private LinearLayout mGoodsLinearLayout;
	
	/*
	 * 项目展示照片
	 */
	private HeadImageManagerView mPhotoManagerView;
	/*
	 * 服务时长
	 */
	private TextView mTimeTextView;
	/*
	 * 服务次数
	 */
	private TextView mCountEditText;
	/*
	 * 单次销售价
	 */
	private TextView mUnitPriceEditText;
	/**
	 * 服务费
	 */
	private TextView mManualService;
	/**
	 * 服务总价提示
	 */
	private TextView mManualServiceHint;

	/**
	 * 总成本layout
	 */
	private LinearLayout mTotalCostLinearLayout;
	private TextView mProfitView;
	/**
	 * 成本线
	 */
	private View mCostLineView;
	/**
	 * 默认提成比例
	 */
	private TextView mCommissionPerTextView;
	/**
	 * 默认提成金额
	 */
	private TextView mCommissionAmountTextView;
	
	/**
	 * 提成总layout
	 */
	private LinearLayout mCommissionLayout;
	private TextView mManualCommissionTextView;
	private LinearLayout mManualCommissionLayout;
	
	private View mCommisionLine;
	private View mManualCommisionLine;
	
	/**
	 * 包含其他费用
	 */
	private View mIncludeOtherLayout;
	private TextView mIncludeTotalCostView;
	
	
	/**
	 * 项目可兑换的金币区域显示
	 **/
	private TextView mCoinTextView;
	/**
	 * 项目可兑换的金币区域
	 */
	private View mCoinLayout;
	private View mCoinLine;
	/**
	 * 消费者折扣优惠设置的区域单击显示项目
	 */
	private LinearLayout mCustomerDiscountLinearLayout;
	/**
	 * 消费者折扣优惠设置的区域显示
	 */
	private LinearLayout mGoodConsumerLeverLayout, mSpecialConsumerLayout;
	/**
	 * 消费者折扣优惠设置的区域设置线
	 */
	private View mCustomerDiscountLineView;
	/*
	 * 门店加项目的有限期
	 */
	private TextView mValidityPeriodTextView;
	private View mValidityLayout;
	private View mValidityLine;
	/**
	 * 项目简介文字版
	 */
	private TextView mProfileEditText;
	private View mProfileLayout;
	private View mProfileLine;
	/**
	 * 项目简介语音播放版
	 */
	private PlayVoiceView mProfileVoiceView;
	private CommonSwitch mEnableCommonSwitch;
	private View mEnableLayout;
	/**
	 * Root body view from setBodyLayout; every findViewById in findView searches under it.
	 */
	private View mView;
	private View mFunctionLine;
	private View mFunctionTypeLayout;
	/**
	 * 微同城功能显示
	 */
	private TextView mFunctionTypeView;
	/*
	 * 微同城属性显示内容
	 */
	private TextView mAttribute;
	private View mwAttributeLayout;
	private View mWTagsLayout;
	private View mWTagsLine;
	/**
	 * 微同城标签同步的内容
	 */
	private TextView mTagsview;
	private TextView mGoodsOtherEditView;
	
	/**
	 * Store passed in the intent; when present, setStoreView takes mSid from it.
	 */
	private StoreBean mStoreBean;
	/**
	 * Store id used by most requests; a bean in the intent, and later mStoreBean, override the
	 * "sid" extra.
	 */
	private String mSid;
	/**
	 * Card item id, used to fetch the bean when none was passed and to select its included goods.
	 */
	private String mCtid;
	/**
	 * The item shown. Every setter called from initView reads it, so it must be set before
	 * initView runs.
	 */
	private CardItemBean mCardItemBean;
	private CompanyBean mCompanyBean;
	
	/**
	 * Photo URLs in display order; the image viewer is opened with a position index into this
	 * list.
	 */
	private List<String> mPhotos;
	/**
	 * 修改项目请求码
	 */
	private final int MODIFY_CARD = 1000;
	private View mBottomView;
	private Button mLeftBottomView;
	private Button mMiddleBottomView;
	private Button mRightBottomView;
	/**
	 * Rebates keyed by consumer level id, filled by queryConsumerType and handed to the rebate
	 * dialog.
	 */
	private Map<String, ConsumerRebateBean> reBateMap = new HashMap<String,ConsumerRebateBean>();
	/**
	 * Rebates that have no level id but do name a consumer; queryConsumerType appends to it.
	 */
	private List<ConsumerRebateBean> specialMap = new ArrayList<ConsumerRebateBean>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// findView must run before initData, because initData may call initView at once and every
		// setter writes into the views found there.
		super.onCreate(savedInstanceState);
		initContentView();
		initData();
	}

	private void initContentView() {
		mView = setBodyLayout(R.layout.wc_carditem_detail_layout);
		getTopBar().setTopBarTitle(R.string.carditem_detail);
		// Leaves room for the top and bottom bars; setBottomView removes the bottom inset when no
		// bar will be shown.
		mView.setPadding(0, getTopBarHeight(), 0, getBottomBarHeight());
		findView();
	}

	private void findView() {
		// Each lookup casts to the view type the setters expect, so a layout id bound to a
		// different widget type fails here with a ClassCastException.
		mStoreTextView = (TextView) mView.findViewById(R.id.mendian_edit);
		mNameEditText = (TextView) mView.findViewById(R.id.name_edit);
		mTypeTextView = (TextView) mView.findViewById(R.id.carditem_type_text);
		mIncludeGoodsLinearLayout = (LinearLayout) mView.findViewById(R.id.include_goods_layout);
		mGoodsLinearLayout = (LinearLayout) mView.findViewById(R.id.include_goods);
		mPhotoManagerView = (HeadImageManagerView) mView.findViewById(R.id.picture_views);
		mTimeTextView = (TextView) mView.findViewById(R.id.carditem_time_text);
		mCountEditText = (TextView) mView.findViewById(R.id.count_edit);
		mUnitPriceEditText = (TextView) mView.findViewById(R.id.price_one_edit);
		mIncludeOtherLayout=mView.findViewById(R.id.include_goods_other);
		mManualService=(TextView) mView.findViewById(R.id.manual_service);
		mManualServiceHint=(TextView) mView.findViewById(R.id.manual_service_hint);
		mTotalCostLinearLayout=(LinearLayout)mView.findViewById(R.id.carditem_totalcost);
		mProfitView=(TextView)mView.findViewById(R.id.profit_view);
		mCostLineView=mView.findViewById(R.id.cost_line);
		mCommissionPerTextView=(TextView)mView.findViewById(R.id.comission_percent);
		mCommissionAmountTextView=(TextView)mView.findViewById(R.id.comission_amount);
		mCommissionLayout=(LinearLayout)mView.findViewById(R.id.commission_layout);
		mCommisionLine=mView.findViewById(R.id.commision_line);
		mManualCommissionTextView=(TextView)mView.findViewById(R.id.manual_commission_textview);
		mManualCommissionLayout=(LinearLayout)mView.findViewById(R.id.manul_commission_layout);
		mManualCommisionLine=mView.findViewById(R.id.manual_commision_line);
		mCoinTextView = (TextView) mView.findViewById(R.id.worth_gold_coin_type);
		mCoinLayout = mView.findViewById(R.id.gold_coin_layout);
		mCoinLine = mView.findViewById(R.id.gold_coin_line);
		mCustomerDiscountLinearLayout = (LinearLayout) mView.findViewById(R.id.customer_set_discount_layout);
		mCustomerDiscountLineView = mView.findViewById(R.id.customer_discount_line);
		mGoodConsumerLeverLayout = (LinearLayout) mView.findViewById(R.id.consumer_lever_layout);
		mSpecialConsumerLayout = (LinearLayout) mView.findViewById(R.id.consumer_special_layout);
		mValidityPeriodTextView = (TextView) mView.findViewById(R.id.validity_period_text);
		mValidityLayout = mView.findViewById(R.id.validity_period_layout);
		mValidityLine = mView.findViewById(R.id.validity_period_line);
		mProfileEditText = (TextView) mView.findViewById(R.id.introduce_edit);
		mProfileLayout = mView.findViewById(R.id.carditem_introduce);
		mProfileLine = mView.findViewById(R.id.carditem_line);
		mProfileVoiceView = (PlayVoiceView) mView.findViewById(R.id.introduce_voice);
		mEnableCommonSwitch = (CommonSwitch) mView.findViewById(R.id.carditem_enable_button);
		mEnableLayout = mView.findViewById(R.id.carditem_enable_layout);
		mFunctionTypeView = (TextView) mView.findViewById(R.id.function_type);
		mFunctionTypeLayout = mView.findViewById(R.id.function_type_layout);
		mFunctionLine = mView.findViewById(R.id.function_type_line);
		mAttribute = (TextView) mView.findViewById(R.id.w_attribute_name);
		mwAttributeLayout = mView.findViewById(R.id.w_attribute_layout);
		mWTagsLayout = mView.findViewById(R.id.w_tags_layout);
		mWTagsLine = mView.findViewById(R.id.w_tags_line);
		mTagsview = (TextView) mView.findViewById(R.id.w_tags_content);
		mGoodsOtherEditView = (TextView) mView.findViewById(R.id.include_goods_other_edit);
		mIncludeTotalCostView=(TextView) mView.findViewById(R.id.include_goods_total_price);
		mTotalCostView=(TextView)mView.findViewById(R.id.cost_view);
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == MODIFY_CARD && resultCode == Activity.RESULT_OK) {
			setResult(Activity.RESULT_OK, getIntent());
			finish();
		}
	}
	
	private void initData() {
		Intent intent = getIntent();
		mCompanyBean = PersonInfoManager.getInstance().getCompanyBean();
		// A bean from the intent wins over the separate "carditem_id" and "sid" extras, because
		// its sid and ctid overwrite them below.
		mCardItemBean = (CardItemBean) intent.getSerializableExtra("carditem_bean");
		mCtid = intent.getStringExtra("carditem_id");
		mStoreBean = (StoreBean) intent.getSerializableExtra("store_bean");
		mSid = intent.getStringExtra("sid");
		if (mCardItemBean != null) {
			mSid = mCardItemBean.getSid();
			mCtid = mCardItemBean.getCtid();
		}
		
		// With no bean but an id, the item is fetched first and initView waits for the callback.
		// An empty or null result shows a failure toast and closes the screen.
		if (mCardItemBean == null && !TextUtils.isEmpty(mCtid)) {
			Callback.Cancelable cancelable = IInOutStockImpl.getInstance(this).selectCardItemByAny(null,
					mCtid, mSid, null,null,null,true,new ISelectCardItemByAnyListener() {
						@Override
						public void getResult(List<CardItemBean> mCardItems) {
							if (mCardItems != null && mCardItems.size()>0) {
								mCardItemBean = mCardItems.get(0);
								initView();
							} else {
								showToast(R.string.failure, false);
								finish();
							}
						}
					});
			 addHttpHandler(cancelable);
		} else {
			// A bean was supplied, so the view is filled at once with no request.
			initView();
		}
	}

	/**
	 * setStoreView comes first because it can replace mSid from mStoreBean, and the requests
	 * started by later setters read mSid.
	 */
	private void initView() {
		setStoreView();
		setCardNameView();
		setTypeNameView();
		setIncludeGoodsView();
		setPicturesView();
		setTimeView();
		setCountView();
		setUnitPriceView();
		setManualServiceView();
		setCommissionView();
		setManulCommissionView();
		setTotalCostView();
		setCoinView();
		setRebateView();
		setValidityPeriod();
		setProfileView();
		setEnableView();
		setBottomView();
	}

	/**
	 * 修改项目的view -偏向查看项目页面
	 */
	private void setBottomView() {
		// Authorities 316 and 315 are looked up. With neither, no bottom bar is built and the
		// body's bottom padding drops to zero.
		AuthorityBean authorityDelete = AuthorityManager.getInstance().getMyAuthorityBean(316);
		AuthorityBean authorityUpdate = AuthorityManager.getInstance().getMyAuthorityBean(315);
		if(authorityUpdate == null && authorityDelete == null){
			mView.setPadding(0, getTopBarHeight(), 0, 0);
			return;
		}
		// Inflated with a null parent and later installed as the bottom bar's custom view.
		mBottomView = getLayoutInflater().inflate(R.layout.wc_bottom_dialog_button_layout, null);
		mLeftBottomView = (Button) mBottomView.findViewById(R.id.bottom_left_btn);
		mMiddleBottomView = (Button) mBottomView.findViewById(R.id.bottom_middle_btn);
		mRightBottomView = (Button) mBottomView.findViewById(R.id.bottom_right_btn);
		View line1=mBottomView.findViewById(R.id.line1);
		View line2=mBottomView.findViewById(R.id.line2);
		// Missing authority 316 hides the middle button, the one labelled modify below. Missing
		// authority 315 hides the right button, labelled delete, together with its divider.
		if(authorityDelete == null){
			ViewUtil.hide(mMiddleBottomView);
			ViewUtil.hide(line1);
		}
		if(authorityUpdate == null){
			ViewUtil.hide(mRightBottomView);
			ViewUtil.hide(line2);
		}
		mLeftBottomView.setText(R.string.exit);
		mMiddleBottomView.setText(R.string.modify);
		mRightBottomView.setText(R.string.delete);
		// Exit just finishes; no result is set, so the caller sees the default cancelled result.
		mLeftBottomView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mMiddleBottomView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			// Opens the modify screen with request code MODIFY_CARD, so onActivityResult can
			// recognise its result.
			NavigateUtil.startCardItemModifyActivity(CardItemDetailActivity.this, mCardItemBean, MODIFY_CARD);
			}
		});
		mRightBottomView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deletes by company id, the bean's sid and its ctid. On success it posts an
				// EventBusBean with code 1006 to the default bus, shows a toast, returns RESULT_OK
				// and closes. On failure nothing happens and the screen stays open.
				Callback.Cancelable cancelable = IInOutStockImpl.getInstance(CardItemDetailActivity.this).deleteCardItem(mCompanyBean.getCid(),mCardItemBean.getSid(),mCardItemBean.getCtid(),false ,new IOkOrFailureLisenter() {
					@Override
					public void getResult(boolean ok) {
						if (ok) {
							EventBusBean bean = new EventBusBean(1006);
							EventBus.getDefault().post(bean);
							showToast(R.string.detele_sucess, false);
							setResult(Activity.RESULT_OK, getIntent());
							finish();
						}
					}
				});
				addHttpHandler(cancelable);
			}
		});
		// The custom style must be set before the custom view is installed and the bar shown.
		this.getBottomBar().setBottomBarStyle(BottomBar.BottomBarStyle.BOTTOM_BAR_CUSTOM_STYLE);
		this.getBottomBar().setBottomBarCustomView(mBottomView);
		this.getBottomBar().show();
	}
	
	/**
	 * With no StoreBean but a sid, the store name comes later from queryStore's callback. With
	 * neither, the store field stays blank.
	 */
	private void setStoreView() {
		if (mStoreBean != null) {
			mStoreTextView.setText(mStoreBean.getName());
			mSid = mStoreBean.getSid();
		} else if (!TextUtils.isEmpty(mSid)) {
			queryStore();
		}
	}

	private void setCardNameView() {
		if (!TextUtils.isEmpty(mCardItemBean.getName())) {
			mNameEditText.setText(mCardItemBean.getName());
		}
	}
	private void setTypeNameView() {
		// WeChat items show the function count and list, the WeChat category name and the
		// attribute text. Other items hide those rows and look up their category through
		// queryCardType. The tags row is hidden in both branches.
		if (!TextUtils.isEmpty(mCardItemBean.getIswechat()) && mCardItemBean.getIswechat().equals("1")) {
			if (!TextUtils.isEmpty(mCardItemBean.getFunctions())) {
				// The count is the number of comma-separated entries, e.g. "wash,cut,dry" gives 3.
				// The raw string follows on a new line.
				String[] functions = mCardItemBean.getFunctions().split(",");
				mFunctionTypeView.setText(ResourceUtil.getStringById(R.string.function_hints,functions.length)+"\n"+ mCardItemBean.getFunctions());
			}
			if (!TextUtils.isEmpty(mCardItemBean.getWctpname())) {
				mTypeTextView.setText(mCardItemBean.getWctpname());
			}
			if(!TextUtils.isEmpty(mCardItemBean.getWcattributeid())){
				queryWcGoodsAttribute(mCardItemBean.getWctypeid(),mAttribute,mCardItemBean.getWcattributeid());
			}
			if(!TextUtils.isEmpty(mCardItemBean.getWctgname())){
				mTagsview.setText(mCardItemBean.getWctgname());
			}
			mWTagsLayout.setVisibility(View.GONE);
			mWTagsLine.setVisibility(View.GONE);
		}else {
			mwAttributeLayout.setVisibility(View.GONE);
			mWTagsLayout.setVisibility(View.GONE);
			mWTagsLine.setVisibility(View.GONE);
			mFunctionTypeLayout.setVisibility(View.GONE);
			mFunctionLine.setVisibility(View.GONE);
			queryCardType(false);
		}
		
	}

	/**
	 * Fetches the WeChat goods attributes for the given type in this store. It then concatenates
	 * "name*goodsnum" for each attribute whose id appears in the comma-separated attributes
	 * string.
	 */
	private void queryWcGoodsAttribute(String type, final TextView textView, final String attributes) {
		Callback.Cancelable cancelable =  IInOutStockImpl.getInstance(this).selectWechatGoodsAttributes(mCompanyBean.getCid(), mSid, type,false,new IGetWechatGoodsAttributesLisenter() {
			@Override
			public void getResult(List<WeChatGoodsAttributes> wcGoodsAttributes) {
				if (wcGoodsAttributes != null) {
					String[] attributeNames = attributes.split(",");
					String attribute = "";
					// Output order follows the server list, while the comma depends on the id's
					// place in the attributes string. E.g. ids "7,9" with a list giving 7 (Red, 2)
					// then 9 (Blue, 1) produce "Red*2,Blue*1".
					for (WeChatGoodsAttributes weChatGoodsAttributes : wcGoodsAttributes) {
						if (attributeNames.length > 0) {
							for (int i = 0; i < attributeNames.length; i++) {
								if (weChatGoodsAttributes.getId().equals(attributeNames[i])) {
									if (i < attributeNames.length-1) {
										attribute +=weChatGoodsAttributes.getName()+"*"+weChatGoodsAttributes.getGoodsnum()+",";
									}else {
										attribute +=weChatGoodsAttributes.getName()+"*"+weChatGoodsAttributes.getGoodsnum();
									}
								}
							}
						}
					}
					// A null list leaves the text view unchanged, while a list with no matching id
					// clears it to "".
					textView.setText(attribute);
				}
			}
		});
		addHttpHandler(cancelable);
	}
	
	/*
	 * 设置项目设计的产品
	 */
	private void setIncludeGoodsView() {
		// WeChat items show the attribute row instead of the goods list. Other items start with
		// the "other costs" row hidden, and it appears only when at least one included goods comes
		// back.
		if (!TextUtils.isEmpty(mCardItemBean.getIswechat()) && mCardItemBean.getIswechat().equals("1")) {
			mIncludeGoodsLinearLayout.setVisibility(View.GONE);
			mwAttributeLayout.setVisibility(View.VISIBLE);
		}else {
			mIncludeGoodsLinearLayout.setVisibility(View.VISIBLE);
			mwAttributeLayout.setVisibility(View.GONE);
			mIncludeOtherLayout.setVisibility(View.GONE);
			IInOutStockImpl.getInstance(CardItemDetailActivity.this).selectCardItemGoods(mCompanyBean.getCid(), mSid, mCtid, null,false, new ISelectCardItemGoodsLisenter() {
				@Override
				public void getResult(List<CardItemGoodsBean> data) {
					if (data != null && data.size() > 0) {
						mIncludeOtherLayout.setVisibility(View.VISIBLE);
						// The header row is added once, before the goods rows, so column titles
						// appear only when there is data.
						addHeadItemView(mGoodsLinearLayout);
						int size = data.size();
						int i=0;
						for (final CardItemGoodsBean  cardItemGoodsBean: data) {
							View view = addItemView(mGoodsLinearLayout);
							setIncludGoodsView(view, cardItemGoodsBean, data, i);
							i++;
						}
					}
				}
			});
		}
	}
	
	/*
	 * 设置项目包含的商品控制项目信息
	 */
	private void setIncludGoodsView(View contentView, final CardItemGoodsBean cardItemGoodsBean, final List<CardItemGoodsBean> data, int i) {
		// Fills one inflated goods row; in this method only contentView and cardItemGoodsBean are
		// read.
		TextView goodsAttribute = (TextView) contentView.findViewById(R.id.goods_name);
		TextView goodsAmount = (TextView) contentView.findViewById(R.id.goods_amount);
		TextView goodsCost = (TextView) contentView.findViewById(R.id.cost);
		View deleteImage = contentView.findViewById(R.id.delete_img);
		View bottomLineView = contentView.findViewById(R.id.bottom_line);
		// The delete icon from the shared row layout is hidden because this screen is read-only.
		deleteImage.setVisibility(View.GONE);
		goodsAttribute.setText(cardItemGoodsBean.getGoodsname());
		goodsAmount.setText(cardItemGoodsBean.getAmount());
		// The cost is prefixed with "¥" after NumberUtil.numBerUnit formatting.
		goodsCost.setText("¥" + NumberUtil.numBerUnit(cardItemGoodsBean.getCost()));
		goodsAttribute.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping a goods name opens that goods' detail for the same store id.
				NavigateUtil.startGoodsDetailActivity(CardItemDetailActivity.this,cardItemGoodsBean.getGoodsid(),mSid);
			}
		});
	};
	
	/*
	 * 设置图片展示区域
	 */
	private void setPicturesView() {
		// Hides the view's head text and two divider lines.
		mPhotoManagerView.getHeadTextView().setVisibility(View.GONE);
		mPhotoManagerView.getBottomLineView().setVisibility(View.GONE);
		mPhotoManagerView.getMidLineView().setVisibility(View.GONE);
		mPhotoManagerView.setHeadOnItemClickListener(new HeadImageManagerView.IHeadOnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
				// mPhotos is built in the same order as itemBeans, so the tapped position indexes
				// the same URL.
				NavigateUtil.startMsgDetailImageActivity(CardItemDetailActivity.this, mPhotos, position, false);
			}
			@Override
			public void addItemClick() {
			}
			@Override
			public void removeItemClick(HeadImageManagerView.ImageAdapter adapter, int poistion, ItemBean itemBean) {
			}
		});
		ArrayList<ItemBean> itemBeans = new ArrayList<ItemBean>();
		String sharedphotos = mCardItemBean.getPhotos();
		// Empty segments are skipped, e.g. "a.jpg,,b.jpg" yields two photos. When the photos
		// string is empty, mPhotos stays null and no images are set.
		if (!TextUtils.isEmpty(sharedphotos)) {
			String[] urls = sharedphotos.split(",");
			mPhotos = new ArrayList<String>();
			if (urls.length > 0) {
				for (String photo : urls) {
					if (TextUtils.isEmpty(photo)) {
						continue;
					}
					mPhotos.add(photo);
					ItemBean bean = new ItemBean();
					bean.url = photo;
					bean.object = photo;
					itemBeans.add(bean);
				}
				mPhotoManagerView.setData(itemBeans, 4, false);
			}
		}
	}
	
	/*
	 * 设置项目的时间
	 */
	private void setTimeView() {
		queryCardTime(false);
	}
	/*
	 * 设置项目的次数
	 */
	private void setCountView() {
		// The service count is shown as-is through NumberUtil.numBerUnit, without a unit suffix.
		mCountEditText.setText(NumberUtil.numBerUnit(mCardItemBean.getServertime()));
	}
	/*
	 * 设置项目的单次销售价格
	 */
	private void setUnitPriceView() {
		mUnitPriceEditText.setText(ResourceUtil.getStringById(R.string.RMB_unit_s,NumberUtil.numBerUnit(mCardItemBean.getUnitprice())));
		if(!TextUtils.isEmpty(mCardItemBean.getServertime()) && !TextUtils.isEmpty(mCardItemBean.getUnitprice())){
			// Total hint = service count × unit price, e.g. 10 × 35.5 = 355 before formatting. It
			// is computed only when both strings are non-empty.
			float multiply =Float.valueOf(mCardItemBean.getServertime()) * Float.valueOf((mCardItemBean.getUnitprice()));
			mManualServiceHint.setText("总价￥"+NumberUtil.numBerUnit(multiply));
		}
	}
	/**
	 * 设置服务费
	 */
	private void setManualServiceView(){
		if(!TextUtils.isEmpty(mCardItemBean.getHandingcost())){
			mManualService.setText(ResourceUtil.getStringById(R.string.RMB_unit_s,NumberUtil.numBerUnit(mCardItemBean.getHandingcost())));
		}
	}
	
	
	/**
	 * 添加提成 显示
	 * 
	 * 提成设置初始为显示控制
	 */
	private void setCommissionView(){
		// Without authority 313 the commission row and its line are hidden. They are still filled
		// so the values stay consistent.
		if(AuthorityManager.getInstance().getMyAuthorityBean(313) == null){
			ViewUtil.hide(mCommissionLayout);
			ViewUtil.hide(mCommisionLine);
		}
		// Both fields start as "0" in font_color_Y; the bean's commission and scale replace them
		// only when present.
		mCommissionPerTextView.setText("0");
		mCommissionPerTextView.setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
		mCommissionAmountTextView.setText("0");
		mCommissionAmountTextView.setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
		if(!TextUtils.isEmpty(mCardItemBean.getCommissions())){
			mCommissionAmountTextView.setText(NumberUtil.numBerUnit(mCardItemBean.getCommissions()));
		}
		if(!TextUtils.isEmpty(mCardItemBean.getCommissionscale())){
			mCommissionPerTextView.setText(NumberUtil.numBerUnit(mCardItemBean.getCommissionscale()));
		}
	}
	/**
	 * 设置手动输入比例的提成金额
	 */
	private void setManulCommissionView(){
		if(AuthorityManager.getInstance().getMyAuthorityBean(313) == null){
			ViewUtil.hide(mManualCommissionLayout);
			ViewUtil.hide(mManualCommisionLine);
		}
		String hCommissions;
		String hCommissionScale;
		// Empty values fall back to "0", so the hint always gets two numbers: the scale first,
		// then the amount.
		if(TextUtils.isEmpty(mCardItemBean.getHcommissions())){
			hCommissions="0";
		}else{
			hCommissions=mCardItemBean.getHcommissions();
		}
		if(TextUtils.isEmpty(mCardItemBean.getHcommissionscale())){
			hCommissionScale="0";
		}else{
			hCommissionScale=mCardItemBean.getHcommissionscale();
		}
		mManualCommissionTextView.setText(ResourceUtil.getStringById(R.string.commision_monery_hint,NumberUtil.numBerUnit(hCommissionScale),NumberUtil.numBerUnit(hCommissions)));
	}
	/**
	 * 項目設計的总成本栏
	 */
	private TextView mTotalCostView;
	private void setTotalCostView() {
		// Without authority 307 the cost section is hidden, but the totals below are still
		// computed and written.
		if(AuthorityManager.getInstance().getMyAuthorityBean(307) == null){
			ViewUtil.hide(mTotalCostLinearLayout);
			ViewUtil.hide(mCostLineView);
		}
		float goodcost=0;
		float totalCommission = 0;
		float totalmanualCommission=0;
		float totalPrice=0;
		String goodsPrice;
		// Included goods cost comes from the bean's inprice; empty counts as 0.
		if(TextUtils.isEmpty(mCardItemBean.getInprice())){
			goodsPrice="0";
		}else{
			goodsPrice=mCardItemBean.getInprice();
		}
		goodcost=Float.valueOf(goodsPrice);
		totalPrice+=goodcost;
		mIncludeTotalCostView.setText("￥"+NumberUtil.numBerUnit(goodcost));
		if(TextUtils.isEmpty(mCardItemBean.getOthercost())){
			// Defaults othercost to "0" on the bean itself, and this same object is later passed
			// to the modify screen. Othercost is displayed but not added to totalPrice.
			mCardItemBean.setOthercost("0");
		}
		mGoodsOtherEditView.setText("￥"+NumberUtil.numBerUnit(mCardItemBean.getOthercost()));
		
		if(!TextUtils.isEmpty(mCardItemBean.getCommissions())){
			totalCommission +=Float.valueOf(mCardItemBean.getCommissions());
		}
		// The per-service commission is multiplied by the service count when one exists. E.g.
		// hcommissions 2.5 with servertime 10 adds 25, while with no servertime it adds just 2.5.
		if(!TextUtils.isEmpty(mCardItemBean.getHcommissions())){
			if (!TextUtils.isEmpty(mCardItemBean.getServertime())) {
				
				totalmanualCommission =totalmanualCommission+(Float.valueOf(mCardItemBean.getHcommissions())*Integer.valueOf(mCardItemBean.getServertime()));
			}else {
				totalmanualCommission +=Float.valueOf(mCardItemBean.getHcommissions());
				
			}
		} 
		// Total cost = goods cost + fixed commission + per-service commission total. E.g. 20 + 5 +
		// 25 = 50.
		totalPrice=totalPrice+totalCommission+totalmanualCommission;
		// The HTML string is rendered through Html.fromHtml, showing the goods cost, the
		// commission sum and the total in separate font tags.
		String allCost="包含商品成本"+"<font color='"+Color.parseColor("#FF39b4de")+"'>¥"+NumberUtil.numBerUnit(goodcost)+"</font>"
				+"+提成"+"<font color='"+Color.parseColor("#FF39b4de")+"'>¥"+NumberUtil.numBerUnit(totalCommission+totalmanualCommission)+"</font>"
				+"="+"<font color='"+Color.parseColor("#FF39b4de")+"'>"+"¥"+NumberUtil.numBerUnit(totalPrice)+"</font>";
		mTotalCostView.setText(Html.fromHtml(allCost));
		
		if(!TextUtils.isEmpty(mCardItemBean.getUnitprice())){
			// Sale total = unit price × service count, parsed with Integer.valueOf, so the count
			// must be a whole number.
			float monery = ((Float.valueOf(mCardItemBean.getUnitprice())*Integer.valueOf(mCardItemBean.getServertime())));
			float profit=monery-totalPrice;
			// A zero sale total (an empty unit price or service count reads as "0") makes this float
			// division give NaN or Infinity rather than throwing, so no rate is shown then.
			float profitRate=profit/monery;
			// Continuing the example: sale 10 × 10 = 100 and profit 100 − 50 = 50 give a rate of
			// 0.5, so "50.0" goes to NumberUtil.subZeroAndDot.
			String profitRateStr=NumberUtil.subZeroAndDot(""+profitRate * 100);
			mProfitView.setText(monery != 0 ? "利润率"+profitRateStr+"%" : "");
		}
	}

	/*
	 * 设置项目可兑换的金币
	 */
	private void setCoinView() {
		// WeChat items hide the coin row. Otherwise an empty or "0" coin value shows the
		// unenable_worth text, and any other value fills the enable_worth template.
		if (!TextUtils.isEmpty(mCardItemBean.getIswechat()) && mCardItemBean.getIswechat().equals("1")) {
			mCoinLayout.setVisibility(View.GONE);
			mCoinLine.setVisibility(View.GONE);
		}else {
			String coin = mCardItemBean.getGoldcoin();
			if (TextUtils.isEmpty(coin) || coin.equals("0")) {
				mCoinTextView.setText(ResourceUtil.getStringById(R.string.unenable_worth));
			} else {
				String hint = ResourceUtil.getStringById(R.string.enable_worth,coin);
				mCoinTextView.setText(hint);
			}
		}
	}

	/*
	 * 设置项目的折扣比例
	 */
	private void setRebateView() {
		if (!TextUtils.isEmpty(mCardItemBean.getIswechat()) && mCardItemBean.getIswechat().equals("1")) {
			ViewUtil.hide(mCustomerDiscountLinearLayout);
			ViewUtil.hide(mCustomerDiscountLineView);
		}else {
			// Without authority 312 the discount row is hidden. The click listener below is still
			// attached but cannot be reached.
			if (AuthorityManager.getInstance().getMyAuthorityBean(312) == null) {
				ViewUtil.hide(mCustomerDiscountLinearLayout);
				ViewUtil.hide(mCustomerDiscountLineView);
			}
			mCustomerDiscountLinearLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
						// Each tap starts a fresh pair of requests before the rebate dialog opens.
						queryConsumerType();
				}
			});
		}
	}

	/*
	 * 设置项目的有效期
	 */
	private void setValidityPeriod() {
		if (!TextUtils.isEmpty(mCardItemBean.getIswechat()) && mCardItemBean.getIswechat().equals("1")) {
			mValidityLayout.setVisibility(View.GONE);
			mValidityLine.setVisibility(View.GONE);
		}else {
			// Shows the term followed by the year character; the term is shown unvalidated.
			mValidityPeriodTextView.setText(mCardItemBean.getTerm() + "年");
		}
	}

	/*
	 * 设置项目的简介内容
	 */
	private void setProfileView() {
		if (!TextUtils.isEmpty(mCardItemBean.getIswechat()) && mCardItemBean.getIswechat().equals("1")) {
			mProfileLayout.setVisibility(View.GONE);
			mProfileLine.setVisibility(View.GONE);
		}else {
			mProfileEditText.setText(mCardItemBean.getSummary());
			// The voice player is initialised and made tappable only when a summary voice exists;
			// otherwise it is hidden.
			if (!TextUtils.isEmpty(mCardItemBean.getSummaryvoice())) {
				mProfileVoiceView.init(this, mCardItemBean.getSummaryvoice());
				mProfileVoiceView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						mProfileVoiceView.play();
					}
				});
			} else {
				ViewUtil.hide(mProfileVoiceView);
			}
		}
	}

	private void setEnableView() {
		if (!TextUtils.isEmpty(mCardItemBean.getIswechat()) && mCardItemBean.getIswechat().equals("1")) {
			mEnableLayout.setVisibility(View.GONE);
		}else {
			// The switch only displays whether cardopen equals "1". It is disabled so the user
			// cannot toggle it here.
			mEnableCommonSwitch.setTrackDrawable(ResourceUtil
					.getDrawableById(R.drawable.wc_widget_switch_track_selector));
			if ("1".equals(mCardItemBean.getCardopen())) {
				mEnableCommonSwitch.setChecked(true);
			} else {
				mEnableCommonSwitch.setChecked(false);
			}
			mEnableCommonSwitch.setEnabled(false);
		}
	}

	/**
	 * 设置图片播放控件数据
	 */
	protected void initPhotos() {
		// Needs mPhotos to be non-null, which holds only after setPicturesView found a non-empty
		// photos string.
		ArrayList<ItemBean> itemBeans = new ArrayList<ItemBean>();
		for (String url : mPhotos) {
			if (TextUtils.isEmpty(url)) {
				continue;
			}
			ItemBean itemBean = new ItemBean();
			itemBean.object = url;
			itemBean.url = url;
			itemBeans.add(itemBean);
		}
		mPhotoManagerView.setData(itemBeans, 3,true);
	}

	// 查询门店
	private void queryStore() {
		// Fetches the store by company id and sid and shows the first result's name. An empty or
		// null result leaves the field blank.
		Callback.Cancelable cancelable = IInOutStockImpl.getInstance(this).selectStore(mCompanyBean.getCid(), mSid,
				 null, null,null,null ,false,new QueryStoresListener() {
					@Override
					public void getResult(List<StoreBean> mStoreBeans) {
						if (mStoreBeans != null && mStoreBeans.size() > 0) {
							if (mStoreTextView != null) {
								mStoreTextView.setText(mStoreBeans.get(0).getName());
							}
						}
					}
				});
		addHttpHandler(cancelable);

	}
	private void queryCardTime(boolean useCache) {
		// Loads all service durations for the store and shows the one whose id, as a string,
		// equals the item's cidid. With no break, the last match is the one left on screen.
		Callback.Cancelable cancelable = IInOutStockImpl.getInstance(this).selectCardItemDurationBean(mCompanyBean.getCid(),mSid,useCache,new IGetCardItemDurationBeanLisenter() {
			@Override
			public void getResult(List<CardItemDurationBean> cardItemDurations) {
				if (cardItemDurations != null) {
					for (CardItemDurationBean cardItemDurationBean : cardItemDurations) {
						if (mCardItemBean.getCidid().equals(""+cardItemDurationBean.getId())) {
							mTimeTextView.setText(ResourceUtil.getStringById(R.string.time_hour_unit,NumberUtil.numBerUnit(cardItemDurationBean.getDuration())));

						}
					}
				}
			}
		});
		 addHttpHandler(cancelable);
	}
	
	private void queryCardType(boolean useCache) {
		// Loads the item categories for the store; the first one whose id matches the item's ciaid
		// supplies the category name.
		Callback.Cancelable cancelable = IInOutStockImpl.getInstance(this).selectCardItemAssortMentBean(mSid, null, null, useCache, new IGetCardItemAssorMentBeanLisenter() {
			@Override
			public void getResult(List<CardItemAssortmentBean> cardItemAssortments) {
				if (cardItemAssortments != null) {
					for (CardItemAssortmentBean cardItemAssortmentBean : cardItemAssortments) {
						if (mCardItemBean.getCiaid().equals(""+cardItemAssortmentBean.getId())) {
							mTypeTextView.setText(cardItemAssortmentBean.getName());
							break;
						}
					}
				}
			}
		});
		addHttpHandler(cancelable);
	}

	/*
	 * 初始化特定消费者显示
	 */
	protected void initSpecialItem() {
		// Rebuilds the special-consumer list from scratch, one row per specialMap entry. Each
		// row's image view gets its index as id and is hidden.
		mSpecialConsumerLayout.removeAllViews();
		for (int i = 0; i < specialMap.size(); i++) {
			ConsumerRebateBean consumerRebateBean = specialMap.get(i);
			ConsumerBebateItemTextView tv = new ConsumerBebateItemTextView(this);
			tv.setType(1);
			tv.setItemName(consumerRebateBean.getConsumername());
			tv.setRebate(consumerRebateBean.getRebate());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			mSpecialConsumerLayout.addView(tv, i, params);
			tv.getImageView().setId(i);
			tv.getImageView().setVisibility(View.GONE);
		}
	}
	
	/**
	 * Inflating with a null parent means the row's XML layout_ attributes are not applied. addView
	 * then gives it the parent's default layout params.
	 */
	public View addHeadItemView( ViewGroup parentContent) {
		LayoutInflater inflater = LayoutInflater.from(parentContent.getContext());
		View view = inflater.inflate(R.layout.wc_card_includegoods_head_item_layout, null);
		parentContent.addView(view);
		return view;
	}
	
	
	/**
	 * Same inflation as the header row, using the goods row layout; the caller fills the returned
	 * view.
	 */
	public View addItemView( ViewGroup parentContent) {
		LayoutInflater inflater = LayoutInflater.from(parentContent.getContext());
		View view = inflater.inflate(R.layout.wc_card_includgoods_item_layout, null);
		parentContent.addView(view);
		return view;
	}
	
	private void queryConsumerType() {
	// Chains two requests: first the company's customer levels, then this item's rebates. The
	// dialog opens only from the inner callback, so both results are available.
	Callback.Cancelable cancelable = IInOutStockImpl.getInstance(this).qureyCustomerLevelByCid(mCompanyBean.getCid(), false, new ICustomerGroupListener() {
		
		@Override
		public void getResult(final List<CustomerTypeBean> levelBeans) {
			Callback.Cancelable cancelable = IInOutStockImpl.getInstance(CardItemDetailActivity.this).selectConsumerRebateByCtid(mCardItemBean.getSid(), mCardItemBean.getCtid(),false,new ICustomerRebateIsSuccessListener() {
				
				@Override
				public void getResult(boolean isSuccess, List<ConsumerRebateBean> list) {
					// Level rebates are keyed by level id, and a key already in reBateMap is not
					// overwritten. Rebates with no level but a consumer go to specialMap. Both are
					// fields, so entries from earlier taps remain.
					if(list!=null){
						for (ConsumerRebateBean rebate : list) {
							if (!TextUtils.isEmpty(rebate.getConsumerlevelid())) {
								if (!reBateMap.containsKey(rebate.getConsumerlevelid())) {
									reBateMap.put(rebate.getConsumerlevelid(), rebate);
								}
							} else if (!TextUtils.isEmpty(rebate.getConsumer())){
								specialMap.add(rebate);
							}
						}
					}else if (isSuccess) {
						// When the rebate list is null but the call succeeded, every level gets a
						// rebate of "0", which replaces any earlier entry for that level.
						for (CustomerTypeBean levelBean : levelBeans) {
							ConsumerRebateBean rebate = new ConsumerRebateBean();
							rebate.setConsumerlevelid(levelBean.getId());
							rebate.setRebate("0");
							reBateMap.put(levelBean.getId(), rebate);
						}
					}
					// Runs whether or not rebates were found, so the dialog always opens after the
					// inner request returns.
					initRebateItemView(levelBeans);
				}
			});	
			addHttpHandler(cancelable);
		}
	});
	addHttpHandler(cancelable);
	}
	/**
	 * Passes the levels and the shared reBateMap to the rebate dialog.
	 */
	private void initRebateItemView(List<CustomerTypeBean> levelBeans) {
        // 打开消费者类型折扣设置
		NavigateUtil.startCustomerRebateDialogActivity(this, levelBeans,reBateMap);
	}
	

}
